/*
 * Lets the user hear the current daily sentence, record themselves reading it, get an iFlytek
 * pronunciation score and upload the recording. onCreate takes the first entry of
 * PublicManager.publicSentenceZipList, builds the sentence folder and recording path from the
 * overridable getBaseFolder and getCourseCode, requests the record permission and plays the
 * original audio. Tapping the microphone switches between StartSpeak and stopEvaluating. The
 * evaluator writes the recording to youVoicePath, and its final result reaches parseScore, which
 * stores sScore and enables upload and playback of the recording. Uploading posts the file,
 * reports url, score and length through WebAccess.uploadMySentence, and closes the screen.
 * isChallenging and isUploading gate the buttons while a recording or an upload is running.
 */
package com.dalvetro.jimmyenglish.ActDayilySentence;

import android.Manifest;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.rxpermisson.PermissionAppCompatActivity;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.sunflower.FlowerCollector;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.iflyutils.Result;
import com.dalvetro.jimmyenglish.iflyutils.XmlResultParser;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.PublicManager;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.umeng.analytics.MobclickAgent;
import com.vondear.rxtools.RxFileTool;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.io.IOException;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import rx.Subscriber;

/**
 * 每日一句配音: 显示今天的句子和图片, 播放原音, 录音并用讯飞评测打分,
 * 上传录音后通过1047提交, 这样就会出现在句子排行榜里.
 * 句子来自 PublicManager.publicSentenceZipList.get(0), 文件在 getFileStreamPath(getBaseFolder())/每日一句-<ClassDay>/.
 * DailySentenceReActivity 只改了文件夹和课程号.
 */
public class DailySentenceActivity extends PermissionAppCompatActivity {
    private static String TAG = "DailySentence";
    /**
     * Preference file read by setParams. Any key missing from it falls back to the default given
     * there.
     */
    private static final String PREFER_NAME = "ise_settings";

    Button btnBack, btnPlay, btnPlayMine, btnUpload;
    ImageView ivRec, ivSentence;
    TextView tvEnglish, tvChinese, tvScore, tvState;
    RatingBar rbScore;

    // 语音评测对象
    private SpeechEvaluator mIse;
    // 上次评测的返回结果
    private String mLastResult;
    /**
     * One Toast is reused by showTip, so each tip updates the same toast's text.
     */
    private Toast mToast;
    /**
     * True from the start of an evaluation until its result or error arrives.
     */
    boolean isChallenging = false;
    /**
     * Score of the last finished evaluation on iFlytek's 0-5 scale, below 0 while there is none.
     */
    float sScore = -0.1f;
    /**
     * True from the start of an upload until its onFinished. While it is set, the microphone and
     * the upload button do nothing.
     */
    boolean isUploading = false;
    /**
     * The player started by playVoice, or null when nothing plays. stopVoice releases it before
     * each new playback and in onPause, and the completion listener clears it.
     */
    MediaPlayer mediaPlayer;

    /**
     * The sentence on screen. It is set once in onCreate from publicSentenceZipList, whose get(0)
     * needs at least one element.
     */
    SentenceZipBean sentenceBean;
    /**
     * 句子文件夹, 例如 <files>/Class/每日一句-3/
     */
    String dirSentencePath;
    /**
     * 录音保存路径, iFlytek 把评测的录音写到这里
     */
    String youVoicePath;

    /**
     * 每日一句所在的文件夹, getFileStreamPath 的参数.
     */
    protected String getBaseFolder() {
        // Called from onCreate before any path is built, so an override changes every sentence
        // file path on this screen.
        return "Class";
    }

    /**
     * 上传和排行榜用的课程号, SentenceRanking2Activity 用的是 "course"+nowDayClass.
     */
    protected String getCourseCode() {
        // Used in the recording's file name, the upload's courseCode and uploadMySentence. For
        // example, nowDayClass 5 gives "course5" and ".../每日一句/course5.wav".
        return "course" + PublicManager.nowDayClass;
    }

    // 评测监听接口
    private EvaluatorListener mEvaluatorListener = new EvaluatorListener() {
        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            LogUtils.i(TAG, "evaluator result :" + isLast);
            // Only the final callback is handled, so parseScore runs at most once per evaluation
            // and earlier partial callbacks are ignored.
            if (isLast) {
                StringBuilder builder = new StringBuilder();
                builder.append(result.getResultString());
                if (!TextUtils.isEmpty(builder)) {
                    LogUtils.i(TAG, "评测builder结果" + builder.toString());
                }
                mLastResult = builder.toString();
                parseScore();
            }
        }

        @Override
        public void onError(SpeechError error) {
            // An error ends the evaluation. The message is shown and reported through
            // portIflyError, and the microphone returns to idle so a new recording can start.
            // sScore keeps the value StartSpeak gave it, so upload stays blocked.
            if (error != null) {
                showTip(error.getErrorDescription());
                WebAccess accessService = new WebAccess(DailySentenceActivity.this);
                accessService.portIflyError(error.getErrorCode() + "", error.getErrorDescription());
                isChallenging = false;
                ivRec.setImageResource(R.drawable.speak_rec);
                tvState.setText("点击话筒开始录音");
            } else {
                LogUtils.i(TAG, "evaluator over");
            }
        }

        @Override
        public void onBeginOfSpeech() {
            LogUtils.i(TAG, "evaluator begin");
        }

        @Override
        public void onEndOfSpeech() {
            LogUtils.i(TAG, "evaluator stoped");
        }

        @Override
        public void onVolumeChanged(int v, byte[] data) {
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_sentence);
        //评测初始化
        mIse = SpeechEvaluator.createEvaluator(DailySentenceActivity.this, null);
        mToast = Toast.makeText(this, "", Toast.LENGTH_LONG);

        sentenceBean = PublicManager.publicSentenceZipList.get(0);
        // With base "Class" and ClassDay 3, this gives "<files>/Class/每日一句-3/".
        dirSentencePath = getFileStreamPath(getBaseFolder()).getPath() + "/每日一句-" + sentenceBean.getClassDay() + "/";
        String dirYouVoice = getExternalFilesDir("YouVoice").getPath() + "/每日一句/";
        RxFileTool.createOrExistsDir(dirYouVoice);
        // There is one file per course code, so each new recording for the same course overwrites
        // the previous one.
        youVoicePath = dirYouVoice + getCourseCode() + ".wav";

        findViews();
        setViews();
        // The subscriber's callbacks are all empty, so nothing here depends on whether the
        // permission is granted.
        checkPermission(R.string.speak_permission, Manifest.permission.RECORD_AUDIO)
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object o) {
                    }
                });
        //进入时播放一遍原音
        playVoice(dirSentencePath + sentenceBean.getEnglishAudioName());
    }

    private void findViews() {
        btnBack = (Button) findViewById(R.id.dailysentence_back);
        btnPlay = (Button) findViewById(R.id.dailysentence_btn_play);
        btnPlayMine = (Button) findViewById(R.id.dailysentence_btn_playmine);
        btnUpload = (Button) findViewById(R.id.dailysentence_btn_upload);
        ivRec = (ImageView) findViewById(R.id.dailysentence_iv_rec);
        ivSentence = (ImageView) findViewById(R.id.dailysentence_iv);
        tvEnglish = (TextView) findViewById(R.id.dailysentence_tv_en);
        tvChinese = (TextView) findViewById(R.id.dailysentence_tv_ch);
        tvScore = (TextView) findViewById(R.id.dailysentence_tv_score);
        tvState = (TextView) findViewById(R.id.dailysentence_tv_state);
        rbScore = (RatingBar) findViewById(R.id.dailysentence_ratingBar);
    }

    private void setViews() {
        tvEnglish.setText(sentenceBean.getWord());
        tvChinese.setText(sentenceBean.getChineseWord());
        try {
            // The font is optional; any failure to load it leaves the default typeface.
            Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/American Typewriter Bold.ttf");
            tvEnglish.setTypeface(typeFace);
        } catch (Exception e) {
        }
        Glide.with(this).load(dirSentencePath + sentenceBean.getImage())
                .bitmapTransform(new RoundedCornersTransformation(this, 30, 0, RoundedCornersTransformation.CornerType.ALL))
                .into(ivSentence);
        // Three stars, filled in by parseScore's score steps.
        rbScore.setNumStars(3);
        rbScore.setMax(3);
        rbScore.setRating(0f);
        tvScore.setText("");
        ivRec.setImageResource(R.drawable.speak_rec);
        tvState.setText("点击话筒开始录音");
        // Both buttons stay disabled until parseScore has a score, which also means the recording
        // file exists.
        btnUpload.setEnabled(false);
        btnPlayMine.setEnabled(false);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while an evaluation runs, so the original audio plays only
                // between recordings.
                if (!isChallenging) {
                    playVoice(dirSentencePath + sentenceBean.getEnglishAudioName());
                }
            }
        });
        btnPlayMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isChallenging) {
                    playVoice(youVoicePath);
                }
            }
        });
        ivRec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUploading) {
                    return;
                }
                // The second tap only stops the recording. isChallenging stays true until onResult
                // or onError clears it, so more taps in that gap just call stop again.
                if (isChallenging) {
                    //再点一次结束录音, 结果随后回调
                    if (mIse != null) {
                        mIse.stopEvaluating();
                    }
                    tvState.setText("正在评分...");
                } else {
                    // Playback is released before recording begins.
                    stopVoice();
                    StartSpeak();
                }
            }
        });
        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sScore is at least 0 only after a parsed result, because StartSpeak sets it to
                // -0.1. An unscored or failed recording therefore cannot be uploaded.
                if (!isChallenging && !isUploading && sScore >= 0) {
                    upLoadSentenceVoice(new File(youVoicePath));
                }
            }
        });
    }

    /**
     * Same evaluator settings as SpeakActivity, with the sentence category.
     */
    private void setParams() {
        // Each parameter below comes from the stored value, or else from the default shown
        // (vad_bos "2000", vad_eos "500", speech_timeout "-1").
        SharedPreferences pref = getSharedPreferences(PREFER_NAME, MODE_PRIVATE);
        String language = pref.getString("language", "en_us");
        String result_level = pref.getString("result_level", "complete");
        String vad_bos = pref.getString("vad_bos", "2000");
        String vad_eos = pref.getString("vad_eos", "500");
        String speech_timeout = pref.getString("speech_timeout", "-1");
        mIse.setParameter("language", language);
        // 句子评测
        mIse.setParameter("category", "read_sentence");
        mIse.setParameter("text_encoding", "utf-8");
        mIse.setParameter("vad_bos", vad_bos);
        mIse.setParameter("vad_eos", vad_eos);
        mIse.setParameter("speech_timeout", speech_timeout);
        mIse.setParameter("result_level", result_level);
        // 设置音频保存格式和路径
        mIse.setParameter("audio_format", "wav");
        // Points the evaluator's recording at youVoicePath. The play-mine button, getVoiceLength
        // and the upload all read that file.
        mIse.setParameter("ise_audio_path", youVoicePath);
    }

    void StartSpeak() {
        // mIse is null when createEvaluator failed or after onDestroy. In that case only a tip is
        // shown and no recording starts.
        if (mIse == null) {
            LogUtils.i(TAG, "mIse为空,不执行");
            showTip("创建对象失败，请确认 libmsc.so 放置正确，且有调用 createUtility 进行初始化");
            return;
        }
        // The text handed to the evaluator is a "[content]" line followed by the sentence.
        String evaText = "[content]" + "\n" + sentenceBean.getWord();
        mLastResult = null;
        // Reset before starting, so an older score or an enabled upload button cannot carry over
        // to the new recording.
        sScore = -0.1f;
        btnUpload.setEnabled(false);
        setParams();
        mIse.startEvaluating(evaText, null, mEvaluatorListener);
        isChallenging = true;
        ivRec.setImageResource(R.drawable.listen_animation);
        tvState.setText("正在录音, 读完后再点一次话筒");
        LogUtils.i(TAG, "开始评测" + evaText);
    }

    /**
     * Keeps the latest score, shows it as 0-100 with 0-3 stars (SpeakActivity's steps) and allows
     * the upload.
     */
    void parseScore() {
        // Runs on every final result, so the microphone returns to idle even if parsing fails
        // below. On an empty or unparsable result, sScore stays -0.1 and upload stays disabled.
        isChallenging = false;
        ivRec.setImageResource(R.drawable.speak_rec);
        tvState.setText("点击话筒重新录音");
        if (TextUtils.isEmpty(mLastResult)) {
            return;
        }
        XmlResultParser resultParser = new XmlResultParser();
        Result result = resultParser.parse(mLastResult);
        if (null == result) {
            showTip("解析结果为空");
            return;
        }
        LogUtils.i(TAG, "评测结果为" + result.toString());
        sScore = result.total_score;
        tvScore.setText(getShowScore() + "");
        // The steps on the 0-5 score are: below 2.8 no star, below 3.5 one star, below 4 two
        // stars, otherwise three. For example, 3.5 shows 70 with two stars, and 2.5 shows 50 with
        // none.
        if (sScore < 2.8) {
            rbScore.setRating(0f);
        } else if (sScore < 3.5) {
            rbScore.setRating(1f);
        } else if (sScore < 4f) {
            rbScore.setRating(2f);
        } else {
            rbScore.setRating(3f);
        }
        btnUpload.setEnabled(true);
        btnPlayMine.setEnabled(true);
    }

    int getShowScore() {
        // Maps the 0-5 scale to 0-100 by multiplying by 20, and the int cast truncates toward
        // zero. For example, 3.5 becomes 70.
        return (int) (sScore * 20 / 1);
    }

    /**
     * Posts the recording to the upload endpoint (multipart, like the avatar upload). The reply
     * names the stored file's url; 1047 then reports url, score and length for the rankings.
     */
    void upLoadSentenceVoice(File file) {
        // Score and length are captured before the request, so the values reported after the
        // upload belong to this recording.
        final String score = getShowScore() + "";
        final String length = getVoiceLength(file.getPath()) + "";
        isUploading = true;
        btnUpload.setEnabled(false);
        tvState.setText("正在上传...");
        RequestParams param = new RequestParams(WebAccess.headPath);
        // xUtils 3.8 sends a file part only in a multipart body, which it makes only when asked
        param.setMultipart(true);
        param.addBodyParameter("code", "1047");
        param.addBodyParameter("userId", WebAccess.userId);
        param.addBodyParameter("courseCode", getCourseCode());
        param.addBodyParameter("voice", file);
        LogUtils.i("WebA", "上传句子配音文件" + file.getPath() + "...分数" + score + "...长度" + length);
        x.http().post(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "上传句子配音文件成功" + results);
                String url = "";
                try {
                    JSONObject jo = new JSONObject(results);
                    // Only result "1" yields a url. Any other result, a missing url or invalid
                    // JSON leaves url empty and ends with a failure tip, after which onFinished
                    // re-enables the button.
                    if ("1".equals(jo.optString("result"))) {
                        url = jo.optString("url");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if ("".equals(url)) {
                    showTip("上传失败,请稍后再试");
                    return;
                }
                // 和头像的 imageUrl 一样, 相对路径要加上域名; 排行榜直接下载这个地址
                if (url.startsWith("/")) {
                    // For example, "/voice/a.wav" becomes httpUrlPath + "/voice/a.wav". A url not
                    // starting with "/" is kept as it is.
                    url = WebAccess.httpUrlPath + url;
                }
                WebAccess accessService = new WebAccess(DailySentenceActivity.this);
                accessService.uploadMySentence(url, getCourseCode(), score, length);
                Toast.makeText(DailySentenceActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                // Closing here makes isFinishing true, so onFinished leaves the views alone.
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "上传句子配音文件失败");
                showTip("上传失败,请检查网络");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "上传句子配音文件取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "上传句子配音文件结束");
                isUploading = false;
                // Runs after success, error or cancel. The button and state text are restored only
                // when the activity is not closing, that is, after a failed or cancelled upload.
                if (!isFinishing()) {
                    btnUpload.setEnabled(true);
                    tvState.setText("点击话筒重新录音");
                }
            }
        });
    }

    /**
     * 录音长度, 整秒, 最少1秒
     */
    int getVoiceLength(String path) {
        // Starts at 1, so a file that fails to load still reports 1 second.
        int seconds = 1;
        MediaPlayer lengthPlayer = new MediaPlayer();
        try {
            lengthPlayer.setDataSource(path);
            lengthPlayer.prepare();
            // Rounds to whole seconds: 2600 ms gives 3, and 400 ms gives 0, which the check below
            // raises to 1.
            seconds = Math.round(lengthPlayer.getDuration() / 1000f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Released whether or not loading succeeded.
        lengthPlayer.release();
        if (seconds < 1) {
            seconds = 1;
        }
        return seconds;
    }

    void playVoice(String path) {
        // Only one playback runs at a time, because any earlier player is released first.
        stopVoice();
        mediaPlayer = new MediaPlayer();
        try {
            LogUtils.i("TFFF", "音乐路径" + path);
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    // Clears the field only if it still holds this player; a later playVoice may
                    // already have replaced it.
                    if (mediaPlayer == mp) {
                        mediaPlayer = null;
                    }
                }
            });
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
            // Cleared after release, so stopVoice will not release the same failed player again.
            mediaPlayer = null;
        }
    }

    void stopVoice() {
        if (mediaPlayer != null) {
            try {
                // Any exception from release is swallowed, and the field is cleared either way.
                mediaPlayer.release();
            } catch (Exception e) {
            }
            mediaPlayer = null;
        }
    }

    private void showTip(String str) {
        // Null or empty messages show no toast.
        if (!TextUtils.isEmpty(str)) {
            mToast.setText(str);
            mToast.show();
        }
    }

    @Override
    protected void onResume() {
        FlowerCollector.onResume(DailySentenceActivity.this);
        FlowerCollector.onPageStart(TAG);
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        FlowerCollector.onPageEnd(TAG);
        FlowerCollector.onPause(DailySentenceActivity.this);
        MobclickAgent.onPause(this);
        // Stops playback when the screen leaves the foreground.
        stopVoice();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mIse) {
            // Frees the evaluator. The null assignment makes StartSpeak's null check refuse any
            // later start.
            mIse.destroy();
            mIse = null;
        }
    }
}
