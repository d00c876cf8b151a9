/*
 * Provides offline translation on Android by chaining a word-dictionary stage and a sentence
 * stage, both behind permission and authorization checks. Callers first run initWordDict or
 * initWordDictWithWordConvert, which fill the shared enWordTranslator, and initLineDict, which
 * sets isLineOfflineInit. The lookup methods read both to decide which stages run. Each lookup
 * asks enWordTranslator for a word result, then lets the sentence stage supply or replace
 * translations (calls on g while getUseN is false, EnLineNMTTranslator otherwise), then may echo
 * the query itself as a translation. Results and failures reach the caller only through
 * TranslateListener callbacks, since every public lookup returns void.
 */
package com.youdao.sdk.ydtranslate;

import android.Manifest;
import android.text.TextUtils;

import com.youdao.localtransengine.LanguageConvert;
import com.youdao.localtransengine.TransEngine;
import com.youdao.sdk.app.Auth;
import com.youdao.sdk.app.Language;
import com.youdao.sdk.app.YouDaoApplication;
import com.youdao.sdk.common.AndroidUtils;
import com.youdao.sdk.common.YouDaoLog;
import com.youdao.sdk.ydofflinetranslate.other.g;

import java.util.ArrayList;
import java.util.List;

public class TranslatorOffline {

    /**
     * Set true only by initLineDict, once both of its permission checks pass. While it is false,
     * both lookup methods skip the sentence stage entirely and rely on the word result and the
     * query-echo step.
     */
    private boolean isLineOfflineInit;

    /**
     * Null until a word-dictionary initializer runs. initWordDict replaces it on each call, while
     * initWordDictWithWordConvert creates it only when absent and otherwise re-initializes the
     * existing one. Lookups treat null as having no word result.
     */
    private EnWordTranslator enWordTranslator;

    /**
     * 初始化本地词典，第一个参数为词典存放的路径，第二个参数决定是否借助应用上下文创建词典翻译器
     */
    public void initWordDict(final String useThisDict, boolean isCopyFromAssets,
                             EnWordTranslator.EnWordInitListener listener) {
        //noinspection all
        if (!AndroidUtils.isPermissionGranted(YouDaoApplication.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Missing write permission ends initialization here with a single fail callback, and
            // enWordTranslator keeps whatever value it had.
            listener.fail(TranslateErrorCode.STORAGE_PERMISSION_ERROR);
            YouDaoLog.e("Init failed, storage permission request.");
            return;
        }
        // isCopyFromAssets picks the constructor: the context-taking one when true, the path-only
        // one otherwise. The same flag is then passed on to init.
        if (isCopyFromAssets) {
            enWordTranslator = new EnWordTranslator(YouDaoApplication.getApplicationContext(), useThisDict);
        } else {
            enWordTranslator = new EnWordTranslator(useThisDict, true);
        }
        enWordTranslator.init(listener, isCopyFromAssets);
    }

    /**
     * 初始化本地词典，参数useThisDict为词典存放的路径
     */
    public synchronized void initWordDictWithWordConvert(String useThisDict, final boolean isCopyFromAssets,
                                                         WordConvert wordConvert, EnWordTranslator.EnWordInitListener listener) {
        //noinspection all
        if (!AndroidUtils.isPermissionGranted(YouDaoApplication.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            listener.fail(TranslateErrorCode.STORAGE_PERMISSION_ERROR);
            YouDaoLog.e("Init failed, storage permission request.");
            return;
        }
        // Reusing an existing instance means a second call re-initializes the same translator the
        // lookups already hold rather than swapping in a new one.
        if (enWordTranslator == null) {
            enWordTranslator = new EnWordTranslator();
        }
        enWordTranslator.init(listener, useThisDict, wordConvert, isCopyFromAssets);
    }

    /**
     * Returns false unconditionally, so every getUseN branch in this class takes the g path.
     * EnLineNMTTranslator is reached only through initLineLanguage.
     */
    public boolean getUseN() {
        return false;
    }

    /**
     * 初始化离线句子翻译
     */
    public synchronized void initLineDict(String useThisDict) {
        //noinspection all
        if (!AndroidUtils.isPermissionGranted(YouDaoApplication.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Unlike the word initializers, this one has no listener, so a missing permission is
            // only logged and isLineOfflineInit stays false.
            YouDaoLog.e("Init failed, storage permission request.");
            return;
        }
        if (getUseN()) {
            EnLineNMTTranslator.initAbsoultDictPath(useThisDict);
        } else {
            //noinspection all
            g.a(useThisDict);
        }
        //noinspection all
        if (!AndroidUtils.isPermissionGranted(YouDaoApplication.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            YouDaoLog.e("Init failed, storage permission request.");
            return;
        }
        // Reached only when the permission check passes both before and after the dictionary path
        // is handed over. Only from this point on do lookups run the sentence stage.
        isLineOfflineInit = true;
    }

    /**
     * 查询离线单词字典是否加载完毕
     *
     * @return 是否加载完毕
     */
    public static boolean isWordInited() {
        // Static and independent of enWordTranslator: the answer comes from DictParser, not from
        // whether this instance ran a word initializer.
        return DictParser.isInited();
    }

    /**
     * 查询离线离线句典是否加载完毕
     *
     * @return 是否加载完毕
     */
    public boolean isLineInited() {
        // Reports the engine's own state rather than isLineOfflineInit, so it can differ from
        // whether lookups on this instance run the sentence stage.
        if (getUseN())
            return EnLineNMTTranslator.isLineInited();
        else return g.a();
    }


    public void close() {
        // Closes only the sentence side chosen by getUseN; enWordTranslator and isLineOfflineInit
        // are left untouched.
        if (getUseN()) {
            EnLineNMTTranslator.close();
        } else {
            g.b();
        }
    }

    /**
     * Forwards to EnLineNMTTranslator.init whatever getUseN returns. With getUseN false, the
     * lookups never call EnLineNMTTranslator.lookup afterwards.
     */
    public synchronized void initLineLanguage(LanguageConvert languageConvert, EnLineNMTTranslator.EnLineInitListener listener) {
        EnLineNMTTranslator.init(languageConvert, listener);
    }

    /**
     * 离线查询
     *
     * @param query     要翻译的字符串
     * @param parameter 查询参数
     * @param hintKey   回调时一并返回的key
     * @param listener  查询的结果回调
     */
    public synchronized void lookupNative(String query, TranslateParameters parameter, String hintKey, TranslateListener listener) {
        // A null listener can only be logged, because every other outcome is delivered through it.
        // Each check below reports one error code and stops, in this order: empty, length,
        // language pair, authorization, permission.
        if (listener == null) {
            YouDaoLog.e("translate result callback is null listener!");
            return;
        }
        if (TextUtils.isEmpty(query)) {
            listener.onError(TranslateErrorCode.INPUT_PARAM_ILLEGAL, hintKey);
            YouDaoLog.e("input is null");
            return;
        }
        // The comparison is strict, so a query whose length equals TransEngine.a is accepted.
        if (query.length() > TransEngine.a) {
            YouDaoLog.e("more than the maximum characters of queries.");
            listener.onError(TranslateErrorCode.TRANS_MAX_QUERY_LENGTH_ERROR, hintKey);
            return;
        }
        // At least one side must be CHINESE. From ENGLISH to CHINESE passes, while a pair with
        // neither side CHINESE gets INPUT_PARAM_ILLEGAL_NOT_SPPORT_LANG.
        if (!(parameter.getFrom().equals(Language.CHINESE) || parameter.getTo().equals(Language.CHINESE))) {
            listener.onError(TranslateErrorCode.INPUT_PARAM_ILLEGAL_NOT_SPPORT_LANG, hintKey);
            YouDaoLog.e("from or to must be one Chinese");
            return;
        }
        if (!Auth.isOfflineAuth()) {
            YouDaoLog.e("This application may be not init or authorized,please use YouDaoApplication init");
            listener.onError(TranslateErrorCode.INPUT_PARAM_ILLEGAL_KEY_INVALID, hintKey);
            return;
        }
        //noinspection all
        if (!AndroidUtils.isPermissionGranted(YouDaoApplication.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            listener.onError(TranslateErrorCode.STORAGE_PERMISSION_ERROR, hintKey);
            YouDaoLog.e("lookup failed, storage permission request.");
            return;
        }
        Translate translate = null;

        // Word stage: without a word dictionary, translate stays null, and the sentence stage or
        // the echo step must supply the result.
        if (enWordTranslator != null) {
            translate = enWordTranslator.lookupNative(query, parameter);
        }
        // With word auto-convert off, each flag is evaluated only for its matching target: isEn2Cn
        // when the target is ENGLISH, isCn2En when it is CHINESE. If the evaluated flag is true,
        // the word result's explains become a one-item list holding the query itself. With no word
        // result, nothing is created here.
        if (!parameter.isUseAutoConvertWord()) {
            boolean isEn2Cn = false;
            boolean isCn2En = false;
            if (parameter.getTo().equals(Language.ENGLISH)) {
                isEn2Cn = TransEngine.c(query);
            }
            if (parameter.getTo().equals(Language.CHINESE)) {
                isCn2En = TransEngine.d(query);
            }
            if (isEn2Cn || isCn2En) {
                List<String> explains = new ArrayList<String>();
                explains.add(query);
                if (translate != null) {
                    translate.setExplains(explains);
                }
            }
        } else {
            // With word auto-convert on and either side ENGLISH, the result of TransEngine.c
            // overrides the requested pair. True gives ENGLISH to CHINESE, false gives CHINESE to
            // ENGLISH, and le is the ENGLISH voice code in both cases. A pair without an ENGLISH
            // side keeps what the word stage set.
            if (parameter.getTo().equals(Language.ENGLISH) || parameter.getFrom().equals(Language.ENGLISH)) {
                boolean isEn2Cn = TransEngine.c(query);
                if (isEn2Cn) {
                    if (translate != null) {
                        translate.setFrom(Language.ENGLISH.getCode());
                        translate.setTo(Language.CHINESE.getCode());
                        translate.setLe(Language.ENGLISH.getVoiceCode());
                    }
                } else {
                    if (translate != null) {
                        translate.setTo(Language.ENGLISH.getCode());
                        translate.setFrom(Language.CHINESE.getCode());
                        translate.setLe(Language.ENGLISH.getVoiceCode());
                    }
                }
            }
        }
        // Sentence stage, run only after initLineDict has succeeded on this instance.
        if (isLineOfflineInit) {
            LanguageConvert languageConvert = LanguageConvert.getLanguageConvert(
                    parameter.getFrom(), parameter.getTo());

            // Line auto-convert with an ENGLISH side forces AUTO, which the two TransEngine checks
            // then narrow. Example: for CHINESE to ENGLISH, c true gives EN2CH; c false and d true
            // gives CH2EN; both false leaves AUTO, which is passed to the engine unchanged.
            if (parameter.isUseAutoConvertLine() &&
                    (parameter.getTo().equals(Language.ENGLISH) || parameter.getFrom().equals(Language.ENGLISH))) {
                languageConvert = LanguageConvert.AUTO;
            }

            if (languageConvert == LanguageConvert.AUTO) {
                boolean isEn2Cn = TransEngine.c(query);
                boolean isCn2En = TransEngine.d(query);
                if (isEn2Cn) {
                    languageConvert = LanguageConvert.EN2CH;
                } else if (isCn2En) {
                    languageConvert = LanguageConvert.CH2EN;
                }
            }

            // A null from getLanguageConvert skips the sentence stage, so the word result passes
            // through unchanged.
            if (languageConvert != null) {
                try {
                    Translate lineTranslate;
                    if (getUseN()) {
                        lineTranslate = EnLineNMTTranslator.lookup(query, languageConvert);
                    } else {
                        lineTranslate = g.a(query, languageConvert);
                    }
                    // Merging keeps the word result as the base: its explains stay, and its
                    // translations are replaced only when the sentence stage returned something.
                    // Without a word result, the sentence result becomes the whole answer and
                    // takes its pair and le from the chosen languageConvert rather than from
                    // parameter.
                    if (translate != null) {
                        if (lineTranslate != null) {
                            translate.setTranslations(lineTranslate.getTranslations());
                        }
                    } else {
                        translate = lineTranslate;
                        translate.setFrom(languageConvert.getFrom().getCode());
                        translate.setTo(languageConvert.getTo().getCode());
                        translate.setLe(languageConvert.getTo().getVoiceCode());
                    }
                } catch (Exception e) {
                    YouDaoLog.e("line translate unspecified error occured", e);
                    // 句子翻译失败,不影响词典的翻译结果
                }
            }
        }
        // With sentence auto-convert off, a result object always exists after this block. A new
        // one copies the requested pair, with le set to the target voice code.
        if (!parameter.isUseAutoConvertLine()) {
            boolean isEn2Cn = false;
            boolean isCn2En = false;
            if (parameter.getTo().equals(Language.ENGLISH)) {
                isEn2Cn = TransEngine.c(query);
            }
            if (parameter.getTo().equals(Language.CHINESE)) {
                isCn2En = TransEngine.d(query);
            }
            if (translate == null) {
                translate = new Translate();
                translate.setFrom(parameter.getFrom().getCode());
                translate.setTo(parameter.getTo().getCode());
                translate.setLe(parameter.getTo().getVoiceCode());
                translate.setQuery(query);
            }
            // The echo overwrites any translations from the sentence stage. For a target of
            // ENGLISH with c true, translations become a one-item list holding the query.
            if (isEn2Cn || isCn2En) {
                List<String> translations = new ArrayList<String>();
                translations.add(query);
                translate.setTranslations(translations);
            }
        }


        //离线翻译在单词未命中时是结果为null, 不修改回调
        if (translate == null || (translate.getTranslations() == null && translate.getExplains() == null)) {
            // A result with neither translations nor explains counts as a miss and is reported as
            // UN_SPECIFIC_ERROR rather than as an empty result. Even when the echo step created a
            // result, it can still lack both lists and land here.
            listener.onError(TranslateErrorCode.UN_SPECIFIC_ERROR, hintKey);
            return;
        }

        listener.onResult(translate, query, hintKey);
    }


    /**
     * 批量离线查询
     *
     * @param wordList       要翻译的字符串列表
     * @param languageParams 查询参数
     * @param hintKey        回调时一并返回的key
     * @param listener       查询的结果回调
     */
    public synchronized void lookupNativeWithList(List<String> wordList, List<TranslateParameters> languageParams,
                                                  String hintKey, TranslateListener listener) {
        // Same preconditions as lookupNative, except that the language-pair check moves into the
        // loop, so one bad pair fails only its own entry. Here permission is checked before
        // authorization.
        if (listener == null) {
            YouDaoLog.e("translate result callback is null listener!");
            return;
        }
        if (wordList == null || wordList.size() == 0) {
            listener.onError(TranslateErrorCode.INPUT_PARAM_ILLEGAL, hintKey);
            YouDaoLog.e("input is null");
            return;
        }
        int tmpSize = wordList.size();
        // The bound applies to the number of entries in wordList and is compared strictly against
        // TransEngine.b. Individual word lengths are not checked in this method.
        if (tmpSize > TransEngine.b) {
            YouDaoLog.e("more than the maximum characters of queries.");
            listener.onError(TranslateErrorCode.TRANS_MAX_QUERY_LENGTH_ERROR, hintKey);
            return;
        }
        // Words and parameters are paired by index, so the two lists must have equal length; a
        // mismatch fails the whole batch.
        if (languageParams == null || tmpSize != languageParams.size()) {
            YouDaoLog.e("words size is not equal parameter size.");
            listener.onError(TranslateErrorCode.JSON_PARSE_PARAMETER_ERROR, hintKey);
            return;
        }
        //noinspection all
        if (!AndroidUtils.isPermissionGranted(YouDaoApplication.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            listener.onError(TranslateErrorCode.STORAGE_PERMISSION_ERROR, hintKey);
            YouDaoLog.e("lookup failed, storage permission request.");
            return;
        }
        if (!Auth.isOfflineAuth()) {
            YouDaoLog.e("This application may be not init or authorized,please use YouDaoApplication init");
            listener.onError(TranslateErrorCode.INPUT_PARAM_ILLEGAL_KEY_INVALID, hintKey);
            return;
        }

        // The two lists stay index-aligned with wordList: each iteration appends exactly one entry
        // to each, either a result with a null code or a null result with a code. Example: three
        // words whose second pair has no CHINESE side, with the other two hits, yield results [t0,
        // null, t2] and codes [null, INPUT_PARAM_ILLEGAL_NOT_SPPORT_LANG, null].
        List<Translate> translateList = new ArrayList<Translate>();
        List<TranslateErrorCode> translateErrorCodeList = new ArrayList<TranslateErrorCode>();
        for (int i = 0; i < tmpSize; i++) {
            String word = wordList.get(i);
            TranslateParameters parameter = languageParams.get(i);
            if (!(parameter.getFrom().equals(Language.CHINESE) || parameter.getTo().equals(Language.CHINESE))) {
                translateErrorCodeList.add(TranslateErrorCode.INPUT_PARAM_ILLEGAL_NOT_SPPORT_LANG);
                translateList.add(null);
                YouDaoLog.e("from or to must be one Chinese");
                continue;
            }

            Translate translate = null;

            if (enWordTranslator != null) {
                translate = enWordTranslator.lookupNative(word, parameter);
            }
            // The per-word stages mirror lookupNative, except that there is no word auto-convert
            // branch, so the word result's language pair is never rewritten here.
            if (!parameter.isUseAutoConvertWord()) {
                boolean isEn2Cn = false;
                boolean isCn2En = false;
                if (parameter.getTo().equals(Language.ENGLISH)) {
                    isEn2Cn = TransEngine.c(word);
                }
                if (parameter.getTo().equals(Language.CHINESE)) {
                    isCn2En = TransEngine.d(word);
                }
                if (isEn2Cn || isCn2En) {
                    List<String> explains = new ArrayList<String>();
                    explains.add(word);
                    if (translate != null) {
                        translate.setExplains(explains);
                    }
                }
            }

            if (isLineOfflineInit) {
                LanguageConvert languageConvert = LanguageConvert.getLanguageConvert(
                        parameter.getFrom(), parameter.getTo());

                if (parameter.isUseAutoConvertLine() &&
                        (parameter.getTo().equals(Language.ENGLISH) || parameter.getFrom().equals(Language.ENGLISH))) {
                    languageConvert = LanguageConvert.AUTO;
                }

                if (languageConvert == LanguageConvert.AUTO) {
                    boolean isEn2Cn = TransEngine.c(word);
                    boolean isCn2En = TransEngine.d(word);
                    if (isEn2Cn) {
                        languageConvert = LanguageConvert.EN2CH;
                    } else if (isCn2En) {
                        languageConvert = LanguageConvert.CH2EN;
                    }
                }

                if (languageConvert != null) {
                    try {
                        Translate lineTranslate;
                        if (getUseN()) {
                            lineTranslate = EnLineNMTTranslator.lookup(word, languageConvert);
                        } else {
                            lineTranslate = g.a(word, languageConvert);
                        }
                        // Without a word result, the sentence result is used as is; unlike in
                        // lookupNative, its pair and le are not set from languageConvert.
                        if (translate != null) {
                            if (lineTranslate != null) {
                                translate.setTranslations(lineTranslate.getTranslations());
                            }
                        } else {
                            translate = lineTranslate;
                        }
                    } catch (Exception e) {
                        YouDaoLog.e("line translate unspecified error occured", e);
                        // 句子翻译失败,不影响词典的翻译结果
                    }
                }
            }

            if (!parameter.isUseAutoConvertLine()) {
                boolean isEn2Cn = false;
                boolean isCn2En = false;
                if (parameter.getTo().equals(Language.ENGLISH)) {
                    isEn2Cn = TransEngine.c(word);
                }
                if (parameter.getTo().equals(Language.CHINESE)) {
                    isCn2En = TransEngine.d(word);
                }
                // A result created here carries only the query, with no pair or le, unlike the one
                // lookupNative builds.
                if (translate == null) {
                    translate = new Translate();
                    translate.setQuery(word);
                }
                if (isEn2Cn || isCn2En) {
                    List<String> translations = new ArrayList<String>();
                    translations.add(word);
                    translate.setTranslations(translations);
                }
            }
            //离线翻译在单词未命中时是结果为null, 不修改回调
            if (translate == null || (translate.getTranslations() == null && translate.getExplains() == null)) {
                // A miss marks only this entry; the loop continues, and the batch still ends in a
                // single onResult.
                translateErrorCodeList.add(TranslateErrorCode.UN_SPECIFIC_ERROR);
                translateList.add(null);
                continue;
            }
            translateList.add(translate);
            translateErrorCodeList.add(null);
        }

        // One callback covers the whole batch, even when every entry failed. Callers must read the
        // per-index codes to tell hits from misses.
        listener.onResult(translateList, wordList, translateErrorCodeList, hintKey);
    }
}
