/*
 * Saves and loads app data in SharedPreferences, opening the named file afresh through sp on every
 * call, so the class keeps no state of its own. Every write goes through apply, so the new value
 * can be read at once in this process while the disk write finishes in the background. Every list
 * load passes through loadArray, which turns an absent or unparsable value into an empty array.
 * Every bean field passes through str, which maps a missing field to null. Each bean is written
 * and rebuilt field by field under matching key names, so a new bean field needs the same key in
 * both its save and its load method.
 */
package com.dalvetro.jimmyenglish.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvetro.jimmyenglish.ActDayilySentence.SentenceZipBean;
import com.dalvetro.jimmyenglish.Bean.HFengBean;
import com.dalvetro.jimmyenglish.Bean.TodayClassBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's SharedPreferences store: single strings and ints, string lists, and lists of the
 * three beans. Lists are kept as JSON arrays, so order and duplicates survive. Every list type
 * has its own preferences file: the same key ("AllCourse", "Course_Today" + N) holds a word list
 * (TodayClassBean) and a sentence list (SentenceZipBean) side by side.
 * A list that was never saved loads as an empty ArrayList, never null.
 */
public class SharedPrefsStrListUtil {
    /**
     * Tag for this class's log lines, which go out through LogUtils.
     */
    private static final String TAG = "SharedPrefsStrListUtil";

    /**
     * Each kind of value has its own file name. Renaming one leaves the data stored under the old
     * name unread, and those lists would then load empty.
     */
    private static final String FILE_VALUES = "SharedPrefsStrListUtil";
    private static final String FILE_STR_LIST = "SharedPrefsStrList";
    private static final String FILE_TODAY_CLASS = "SharedPrefsTodayClassBeanList";
    private static final String FILE_SENTENCE_ZIP = "SharedPrefsSentenceZipBeanList";
    private static final String FILE_HFENG = "SharedPrefsHFengBeanList";

    /**
     * Looks the file up by name on each call. The platform returns the same instance for the same
     * name within a process, so reads see earlier applied writes.
     */
    private static SharedPreferences sp(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * Single strings and ints share FILE_VALUES, so a string and an int written under one key
     * replace each other.
     */
    public static void putStringValue(Context context, String key, String value) {
        sp(context, FILE_VALUES).edit().putString(key, value).apply();
    }

    public static String getStringValue(Context context, String key, String defValue) {
        return sp(context, FILE_VALUES).getString(key, defValue);
    }

    public static void putIntValue(Context context, String key, int value) {
        sp(context, FILE_VALUES).edit().putInt(key, value).apply();
    }

    public static int getIntValue(Context context, String key, int defValue) {
        return sp(context, FILE_VALUES).getInt(key, defValue);
    }

    /**
     * Each null element becomes JSON null so that getStrListValue can hand it back as null. The
     * whole list replaces whatever the key held before.
     */
    public static void putStrListValue(Context context, String key, List<String> strList) {
        JSONArray ja = new JSONArray();
        for (String s : strList) {
            ja.put(s == null ? JSONObject.NULL : s);
        }
        sp(context, FILE_STR_LIST).edit().putString(key, ja.toString()).apply();
    }

    /**
     * Returns a new mutable list on each call, so a caller can add to it and write it back, as the
     * punch-in lists in WXEntryActivity do.
     */
    public static List<String> getStrListValue(Context context, String key) {
        List<String> list = new ArrayList<>();
        JSONArray ja = loadArray(context, FILE_STR_LIST, key);
        for (int i = 0; i < ja.length(); i++) {
            // isNull is checked first so that a stored JSON null comes back as a Java null rather
            // than as text from optString.
            list.add(ja.isNull(i) ? null : ja.optString(i));
        }
        return list;
    }

    /**
     * Builds the whole array before writing anything, so a failure part way through stores
     * nothing.
     */
    public static void saveSharedPreferencesTodayClassBeanList(Context context, List<TodayClassBean> list, String key) {
        JSONArray ja = new JSONArray();
        try {
            // Array order follows list order, and the load method rebuilds the beans in that same
            // order.
            for (TodayClassBean b : list) {
                JSONObject jo = new JSONObject();
                // These sixteen key names must stay equal to the ones read at load time. If a key
                // is renamed, data already stored loads as null for that field.
                jo.put("ClassDay", b.getClassDay());
                jo.put("Word", b.getWord());
                jo.put("ChineseWord", b.getChineseWord());
                jo.put("Image1", b.getImage1());
                jo.put("Image2", b.getImage2());
                jo.put("Image3", b.getImage3());
                jo.put("EnglishAudioName", b.getEnglishAudioName());
                jo.put("ChineseAudioName", b.getChineseAudioName());
                jo.put("MistakeChineseWord0", b.getMistakeChineseWord0());
                jo.put("MistakeChineseWord1", b.getMistakeChineseWord1());
                jo.put("MistakeChineseWord2", b.getMistakeChineseWord2());
                jo.put("MistakeChineseAudioName0", b.getMistakeChineseAudioName0());
                jo.put("MistakeChineseAudioName1", b.getMistakeChineseAudioName1());
                jo.put("MistakeChineseAudioName2", b.getMistakeChineseAudioName2());
                jo.put("YouSpeakPath", b.getYouSpeakPath());
                jo.put("SpeakScore", b.getSpeakScore());
                ja.put(jo);
            }
        } catch (JSONException e) {
            // Returns before writing, so the list stored earlier under this key stays as it was.
            LogUtils.i(TAG, "saveTodayClassBeanList " + key + ": " + e);
            return;
        }
        // An empty list is stored as an empty array and loads back as an empty list.
        sp(context, FILE_TODAY_CLASS).edit().putString(key, ja.toString()).apply();
    }

    public static List<TodayClassBean> loadSharedPreferencesTodayClassBeanList(Context context, String key) {
        List<TodayClassBean> list = new ArrayList<>();
        // Never null, so when nothing is stored the loop below runs zero times.
        JSONArray ja = loadArray(context, FILE_TODAY_CLASS, key);
        for (int i = 0; i < ja.length(); i++) {
            JSONObject jo = ja.optJSONObject(i);
            // An element that is not a JSON object is skipped, so the returned list can be shorter
            // than the stored array.
            if (jo == null) {
                continue;
            }
            TodayClassBean b = new TodayClassBean();
            b.setClassDay(str(jo, "ClassDay"));
            b.setWord(str(jo, "Word"));
            b.setChineseWord(str(jo, "ChineseWord"));
            b.setImage1(str(jo, "Image1"));
            b.setImage2(str(jo, "Image2"));
            b.setImage3(str(jo, "Image3"));
            b.setEnglishAudioName(str(jo, "EnglishAudioName"));
            b.setChineseAudioName(str(jo, "ChineseAudioName"));
            b.setMistakeChineseWord0(str(jo, "MistakeChineseWord0"));
            b.setMistakeChineseWord1(str(jo, "MistakeChineseWord1"));
            b.setMistakeChineseWord2(str(jo, "MistakeChineseWord2"));
            b.setMistakeChineseAudioName0(str(jo, "MistakeChineseAudioName0"));
            b.setMistakeChineseAudioName1(str(jo, "MistakeChineseAudioName1"));
            b.setMistakeChineseAudioName2(str(jo, "MistakeChineseAudioName2"));
            b.setYouSpeakPath(str(jo, "YouSpeakPath"));
            // Whatever type the getter returned at save time, the value comes back through
            // optString as text; for example, a stored number 5 loads as "5".
            b.setSpeakScore(str(jo, "SpeakScore"));
            list.add(b);
        }
        return list;
    }

    /**
     * Same layout as the word-list pair above, with five fields. Its own file keeps a sentence
     * list and a word list under the same key apart.
     */
    public static void saveSharedPreferencesSentenceZipBeanList(Context context, List<SentenceZipBean> list, String key) {
        JSONArray ja = new JSONArray();
        try {
            for (SentenceZipBean b : list) {
                JSONObject jo = new JSONObject();
                jo.put("ClassDay", b.getClassDay());
                jo.put("Word", b.getWord());
                jo.put("ChineseWord", b.getChineseWord());
                jo.put("EnglishAudioName", b.getEnglishAudioName());
                jo.put("Image", b.getImage());
                ja.put(jo);
            }
        } catch (JSONException e) {
            LogUtils.i(TAG, "saveSentenceZipBeanList " + key + ": " + e);
            return;
        }
        // Replaces only the sentence list under key; a word list with the same key lives in
        // another file and is untouched.
        sp(context, FILE_SENTENCE_ZIP).edit().putString(key, ja.toString()).apply();
    }

    /**
     * Rebuilds the sentences in stored order and skips elements that are not objects.
     */
    public static List<SentenceZipBean> loadSharedPreferencesSentenceZipBeanList(Context context, String key) {
        List<SentenceZipBean> list = new ArrayList<>();
        JSONArray ja = loadArray(context, FILE_SENTENCE_ZIP, key);
        for (int i = 0; i < ja.length(); i++) {
            JSONObject jo = ja.optJSONObject(i);
            if (jo == null) {
                continue;
            }
            SentenceZipBean b = new SentenceZipBean();
            b.setClassDay(str(jo, "ClassDay"));
            b.setWord(str(jo, "Word"));
            b.setChineseWord(str(jo, "ChineseWord"));
            b.setEnglishAudioName(str(jo, "EnglishAudioName"));
            b.setImage(str(jo, "Image"));
            list.add(b);
        }
        return list;
    }

    /**
     * Each entry holds just a date and a star count, in list order.
     */
    public static void saveSharedPreferencesHFengBeanList(Context context, List<HFengBean> list, String key) {
        JSONArray ja = new JSONArray();
        try {
            for (HFengBean b : list) {
                JSONObject jo = new JSONObject();
                jo.put("Date", b.getDate());
                jo.put("StarNum", b.getStarNum());
                ja.put(jo);
            }
        } catch (JSONException e) {
            LogUtils.i(TAG, "saveHFengBeanList " + key + ": " + e);
            return;
        }
        sp(context, FILE_HFENG).edit().putString(key, ja.toString()).apply();
    }

    public static List<HFengBean> loadSharedPreferencesHFengBeanList(Context context, String key) {
        List<HFengBean> list = new ArrayList<>();
        JSONArray ja = loadArray(context, FILE_HFENG, key);
        for (int i = 0; i < ja.length(); i++) {
            JSONObject jo = ja.optJSONObject(i);
            if (jo == null) {
                continue;
            }
            HFengBean b = new HFengBean();
            b.setDate(str(jo, "Date"));
            // StarNum is read back as text through str, whatever type was saved.
            b.setStarNum(str(jo, "StarNum"));
            list.add(b);
        }
        return list;
    }

    /** The stored JSON array, or an empty one when nothing (or nothing readable) is stored. */
    private static JSONArray loadArray(Context context, String file, String key) {
        // A key that was never saved gives null here.
        String json = sp(context, file).getString(key, null);
        if (json == null) {
            return new JSONArray();
        }
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            // Stored text that is not a valid JSON array is logged and treated as empty, so the
            // load methods never throw because of bad stored data.
            LogUtils.i(TAG, "unreadable list " + key + ": " + e);
            return new JSONArray();
        }
    }

    /** A null field was left out when saving (JSONObject.put drops nulls), so it comes back null. */
    private static String str(JSONObject jo, String name) {
        return jo.isNull(name) ? null : jo.optString(name);
    }
}
