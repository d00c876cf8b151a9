/*
 * Runs the speaking step of a day's course, one word of PublicManager.publicTodayClassBeanList at
 * a time. For each word it shows the picture and plays the reference audio, and when that audio
 * ends it starts the iFlytek SpeechEvaluator to record and score the learner. When the evaluator's
 * last result arrives, the learner's own recording is replayed, then the reference audio, and only
 * after both finish is the parsed score shown as a number and 0–3 stars. The best score for the
 * current word (sMaxScore) gates moving on: refreshUI stores it, uploads it and advances
 * showWordNum, and after the last word it marks course progress and opens a follow-up dialog. A
 * self-rescheduling Handler message counts seconds in costTime, and nextStepLog saves how far the
 * learner got so the next visit can resume there.
 */
package com.dalvetro.jimmyenglish.ActToday;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.rxpermisson.PermissionAppCompatActivity;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.sunflower.FlowerCollector;
import com.dalvetro.jimmyenglish.ActMine.CoursePurchaseActivity;
import com.dalvetro.jimmyenglish.ActMine.GGCourseActivity;
import com.dalvetro.jimmyenglish.Bean.StepLogBean;
import com.dalvetro.jimmyenglish.Bean.TodayClassBean;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.iflyutils.Result;
import com.dalvetro.jimmyenglish.iflyutils.XmlResultParser;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.MyTimeManager;
import com.dalvetro.jimmyenglish.utils.PhoneticSymbolUtils;
import com.dalvetro.jimmyenglish.utils.PublicManager;
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;
import com.dalvetro.jimmyenglish.utils.StepLogBeanDataSave;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.umeng.analytics.MobclickAgent;
import com.vondear.rxtools.RxFileTool;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import rx.Subscriber;

public class SpeakActivity extends PermissionAppCompatActivity {

    ImageView btnStartSpeak;
    Button btnPlay;
    Button btnBack;
    Button btnAnimation;
    Button btnNext;
    /**
     * True from the moment an evaluation is started until an error arrives or ShowSScore runs
     * after the replay; while true, the record, play and next buttons and the swipe do nothing.
     */
    boolean isChallenging;
    TextView tvWordName;
    ImageView ivWordShow;
    TextView tvScore;
    MediaPlayer mediaPlayer;
    MediaPlayer youvoiceplayer;
    MediaPlayer player2;
    MediaPlayer mediaWordPlayer;
    PhoneticSymbolUtils psu;
    AnimationDrawable animationDrawable;
    ImageView ivStar0;
    ImageView ivStar1;
    ImageView ivStar2;
    RatingBar rbScore;
    ProgressBar pbWord;
    TextView tvPb;
    /**
     * When false, setRatingStar still updates the stars, but showScorePopupWindow shows no prize
     * popup and plays no praise sound; btnAnimation toggles it.
     */
    boolean isAnimation = true;
    /**
     * Index of the word on screen in publicTodayClassBeanList and publicAnswerBeanList. onCreate
     * may resume it from the saved step log, and refreshUI increments it; it reaches size() only
     * after the last word is saved.
     */
    int showWordNum = 0;


    /**
     * Last MOVE position of the current touch on the background layout, compared with the DOWN
     * position (mPosX, mPosY) to detect a left swipe.
     */
    float mCurPosX;
    float mCurPosY;
    float mPosX;
    float mPosY;
    /**
     * SharedPreferences file whose values setParams reads as evaluator settings; missing keys fall
     * back to the defaults given there.
     */
    private static final String PREFER_NAME = "ise_settings";
    //评测
    // 评测语言
    private String language;
    // 评测题型
    private String category;
    // 结果等级
    private String result_level;
    private Toast mToast;
    // 语音评测对象
    private SpeechEvaluator mIse;
    // 上次评测的返回结果
    private String mLastResult;
    private static final int REQUEST_CODE_SETTINGS = 1;
    /**
     * Public static and reassigned from PublicManager.nowDayClass on every onCreate: dirFilePath
     * holds the word images, dirFileVoicePath the reference audio, and dirYouVoiceFilePath the
     * learner's recordings, one WAV per word.
     */
    public static String dirFilePath;
    public static String dirFileVoicePath;
    public static String dirYouVoiceFilePath;
    /**
     * Holds only the prize popup built by initPopupWindow; the other dialogs use local PopupWindow
     * variables with the same name, so onDestroy dismisses only this one.
     */
    private PopupWindow popupWindow;
    View popipWindow_view;
    /**
     * Used by onKeyDown so the volume keys change the music stream while this screen is open.
     */
    private static AudioManager am;
    private static String TAG = "SPEAK";
    // 本次评测成绩
    float sScore;
    // 当前单词的最高成绩,小于0表示还没有成绩
    float sMaxScore = -0.1f;
    /**
     * Best score of each finished word, appended by refreshUI as a float string in finishing
     * order, and saved under speakScoreList plus the course number once the last word is done.
     */
    ArrayList<String> speakScoreList = new ArrayList<>();

    // 评测监听接口
    private EvaluatorListener mEvaluatorListener = new EvaluatorListener() {
        // Only the final callback (isLast) is handled. The replay is started before parseScore,
        // but playback is asynchronous, so sScore is already updated by the time ShowSScore runs
        // at the end of the replay.
        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            Log.d(TAG, "evaluator result :" + isLast);
            if (isLast) {
                playYousaysAndWordVoice();
                StringBuilder builder = new StringBuilder();
                builder.append(result.getResultString());
                if (!TextUtils.isEmpty(builder)) {
                    // 评测成功
                    LogUtils.i(TAG, "评测builder结果" + builder.toString());
                }
                //保存返回信息
                mLastResult = builder.toString();
                //解析评测返回的xml数据，并转化成对应的单词成绩
                parseScore();
            }
        }

        @Override
        public void onError(SpeechError error) {
            // On failure the UI is reset through parseErrorScore so recording can be retried.
            // sMaxScore is left as it was, so a failed try neither unlocks nor locks the next
            // word. Every error is reported with its code and description through WebAccess.
            if (error != null) {
                showTip(error.getErrorDescription());
                // Detected by the description text containing 启动录音失败 (failed to start recording),
                // not by error code, so only that message opens the help popup.
                if (error.getErrorDescription().contains("启动录音失败")) {
                    File2StartRecPop();
                }
                WebAccess accessService = new WebAccess(SpeakActivity.this);
                accessService.portIflyError(error.getErrorCode() + "", error.getErrorDescription());
                parseErrorScore();
            } else {
                // A null error is treated as the normal end of evaluation and is only logged.
                Log.d(TAG, "evaluator over");
            }
        }

        @Override
        public void onBeginOfSpeech() {
            Log.d(TAG, "evaluator begin");
        }

        @Override
        public void onEndOfSpeech() {
            Log.d(TAG, "evaluator stoped");
        }

        @Override
        public void onVolumeChanged(int v, byte[] data) {
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };

    /**
     * Reuses the single Toast created in initUI, so a new message replaces the previous one
     * instead of stacking; null or empty text is ignored.
     */
    private void showTip(String str) {
        if (!TextUtils.isEmpty(str)) {
            mToast.setText(str);
            mToast.show();
        }
    }

    /**
     * Clears isChallenging and restores the idle microphone image without touching sScore or
     * sMaxScore.
     */
    void parseErrorScore() {
        isChallenging = false;
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        btnStartSpeak.setImageResource(R.drawable.speak_rec);
    }

    /**
     * Stops the listening animation, then parses mLastResult with XmlResultParser. total_score
     * becomes sScore, and sMaxScore is raised when it is not higher than sScore. Because sMaxScore
     * starts at -0.1, even a score of 0 sets it to 0 and unlocks the next word. A null parse
     * result shows a tip and leaves both scores unchanged.
     */
    void parseScore() {
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        btnStartSpeak.setImageResource(R.drawable.speak_rec);
        if (!TextUtils.isEmpty(mLastResult)) {
            XmlResultParser resultParser = new XmlResultParser();
            // 解析xml

            Result result = resultParser.parse(mLastResult);

            if (null != result) {
                LogUtils.i(TAG, "评测结果为" + result.toString());
                //单词评测成绩存入全局变量sScore,并和之前的最高分对比.如果大于就记录
                sScore = result.total_score;
                // Example: tries scoring 3.2, then 4.1, then 2.5 leave sMaxScore at 4.1 while
                // sScore ends at 2.5, so the score shown is from the last try but the one saved is
                // the best.
                if (sMaxScore <= sScore) {
                    sMaxScore = sScore;
                }
            } else {
                showTip("解析结果为空");
            }
        }
    }

    /**
     * Configures the evaluator before each start. The recording path is built as
     * dirYouVoiceFilePath + word + ".wav", the same formula playYousaysAndWordVoice uses to replay
     * it, so the two must change together; a word with spaces keeps them in the file name.
     */
    private void setParams(String speakwords) {
        SharedPreferences pref = getSharedPreferences(PREFER_NAME, MODE_PRIVATE);
        // 设置评测语言
        language = pref.getString("language", "en_us");
        // 设置需要评测的类型
        category = pref.getString("category", "read_word");
        // 设置结果等级
        result_level = pref.getString("result_level", "complete");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        String vad_bos = pref.getString("vad_bos", "2000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
        // 自动停止录音
        String vad_eos = pref.getString("vad_eos", "500");
        // 语音输入超时时间，即用户最多可以连续说多长时间；
        String speech_timeout = pref.getString("speech_timeout", "-1");
        mIse.setParameter("language", language);
        mIse.setParameter("category", category);
        // 设置编码格式
        mIse.setParameter("text_encoding", "utf-8");
        mIse.setParameter("vad_bos", vad_bos);
        mIse.setParameter("vad_eos", vad_eos);
        mIse.setParameter("speech_timeout", speech_timeout);
        // 设置结果等级
        mIse.setParameter("result_level", result_level);

        // 设置音频保存格式和路径
        mIse.setParameter("audio_format", "wav");
        mIse.setParameter("ise_audio_path", dirYouVoiceFilePath + speakwords + ".wav");
    }

    //返回键弹窗,音量键调节音量
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys adjust STREAM_MUSIC with the system volume UI and are consumed. The back key
        // opens the confirm popup through backPop and then still passes the event to
        // super.onKeyDown, as all other keys do.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                backPop();
                break;
            case KeyEvent.KEYCODE_VOLUME_UP://增大音量键
                am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;

            case KeyEvent.KEYCODE_VOLUME_DOWN://减小音量键
                am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speak);
        //评测初始化
        mIse = SpeechEvaluator.createEvaluator(SpeakActivity.this, null);

        isAnimation = true;
        // Paths depend on PublicManager.nowDayClass, which must be set before this screen opens.
        // With day 3, images come from files/Class/课程-3/ and reference audio from its voice/
        // folder, while recordings go to the app's external YouVoice/课程3/, created here if absent.
        dirFilePath = getFileStreamPath("Class").getPath() + "/课程-" + PublicManager.nowDayClass + "/";
        dirFileVoicePath = getFileStreamPath("Class").getPath() + "/课程-" + PublicManager.nowDayClass + "/voice/";
        dirYouVoiceFilePath = getExternalFilesDir("YouVoice").getPath() + "/课程" + PublicManager.nowDayClass + "/";
        RxFileTool.createOrExistsDir(dirYouVoiceFilePath);

        am = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        //判断用户当前学到第几个单词了
        StepLogBean slb = new StepLogBeanDataSave(this).getDataBean("CourseStepLog" + PublicManager.nowDayClass);
        // Resumes at the saved step only when it lies inside the list. With 10 words, a saved step
        // of 4 opens the fifth word, while a saved step of 10 (course finished) starts again at
        // the first word.
        int now3step = slb.getNow3Step();
        int SetShowNum = PublicManager.publicTodayClassBeanList.size();
        if (now3step < SetShowNum) {
            showWordNum = now3step;
        }
        LogUtils.i("NEXT", "now3step:" + now3step + "   SetShowNum:" + SetShowNum);

        // initUI also creates mToast and starts the first word's audio, whose completion starts
        // the first evaluation.
        initUI();
        // The result of the RECORD_AUDIO request is received but not acted on.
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
                        Boolean aBoolean = (Boolean) o;
                        if (aBoolean) {

                        }
                    }
                });

        //记住总的花费时间
        Message message = new Message();
        // Starts the once-per-second costTime counter. The handler reschedules the same what code,
        // so every exit path calls removeMessages(88888) to stop the chain.
        message.what = 88888;
        handler.sendMessage(message);
    }

    /**
     * Binds the views, wires the buttons and the swipe, and shows the word at showWordNum,
     * auto-playing its audio from publicAnswerBeanList. The progress bar and label are 1-based:
     * index 4 of 10 words shows 5/10.
     */
    private void initUI() {
        ivStar0 = (ImageView) findViewById(R.id.rating_star0);
        ivStar1 = (ImageView) findViewById(R.id.rating_star1);
        ivStar2 = (ImageView) findViewById(R.id.rating_star2);

        pbWord = (ProgressBar) findViewById(R.id.speak_progressBar);
        pbWord.setMax(PublicManager.publicTodayClassBeanList.size());
        pbWord.setProgress(showWordNum + 1);

        tvPb = (TextView) findViewById(R.id.speak_tv_pb);
        tvPb.setText((showWordNum + 1) + "/" + PublicManager.publicTodayClassBeanList.size());

        tvScore = (TextView) findViewById(R.id.speak_score);

        ivWordShow = (ImageView) findViewById(R.id.speak_iv);
        btnStartSpeak = (ImageView) findViewById(R.id.speak_btn_speak);
        btnPlay = (Button) findViewById(R.id.btnplay);

        btnAnimation = (Button) findViewById(R.id.btnAnimation);

        btnNext = (Button) findViewById(R.id.speak_btn_next);
        btnBack = (Button) findViewById(R.id.speak_back);
        tvWordName = (TextView) findViewById(R.id.speak_tv_name);
        // A missing or unreadable font is ignored and the default typeface stays.
        try {
            Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/American Typewriter Bold.ttf");
            tvWordName.setTypeface(typeFace);
        } catch (Exception ee) {
        }

        rbScore = (RatingBar) findViewById(R.id.ratingBar);//设置ratingBar最多分3星
        rbScore.setNumStars(3);
        rbScore.setMax(3);

        //第一次配音自动播放
        playWordVoice(PublicManager.publicAnswerBeanList.get(showWordNum).getShowWordVoice());

        btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(SpeakActivity.this, R.anim.btn_scale_up);
                v.startAnimation(animation);
                PublicManager.playUIVoice("点击.wav"); //返回提示
                backPop();

                // Only logs each word with its stored speaking score from both shared lists; it
                // changes no state.
                for (int i = 0; i < PublicManager.publicTodayClassBeanList.size(); i++) {
                    LogUtils.i("AAAAA", PublicManager.publicTodayClassBeanList.get(i).getWord() + "..." + PublicManager.publicTodayClassBeanList.get(i).getSpeakScore());
                }
                for (int i = 0; i < PublicManager.publicSpeakClassBeanList.size(); i++) {
                    LogUtils.i("BBBBBB", PublicManager.publicSpeakClassBeanList.get(i).getWord() + "..." + PublicManager.publicSpeakClassBeanList.get(i).getSpeakScore());
                }
            }
        });
        mToast = Toast.makeText(SpeakActivity.this, "", Toast.LENGTH_LONG);

        // Same steps as dobtnStartSpeak. Any playing prompt or word audio is released first, and
        // the start is delayed 200 ms when something was stopped, 0 ms otherwise.
        btnStartSpeak.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isChallenging) {
                    //如果播放中,停止它
                    Integer deTime = 0;
                    try {
                        if (mediaPlayer != null) {
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.release();
                                deTime = 200;
                            }
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (mediaWordPlayer != null && mediaWordPlayer.isPlaying()) {
                            mediaWordPlayer.release();
                            deTime = 200;
                        }
                    } catch (Exception e) {
                    }
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            try {
                                //开始评测
                                StartSpeak();
                                if (mIse == null) {
                                    return;
                                }
                                LogUtils.i(TAG, "点击开始评测");
                                // Set only after StartSpeak ran with a usable evaluator; if mIse
                                // is null, the check above returns and the button stays idle.
                                isChallenging = true;
                                btnStartSpeak.setImageResource(R.drawable.listen_animation);
                                animationDrawable = (AnimationDrawable) btnStartSpeak.getDrawable();
                                animationDrawable.start();
                            } catch (Exception e) {
                            }
                        }
                    }, deTime);
                }
            }
        });
        // Replays the reference audio on a new local player without starting evaluation; ignored
        // while an evaluation is in progress.
        btnPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isChallenging) {
                    Animation animation = AnimationUtils.loadAnimation(SpeakActivity.this, R.anim.btn_scale_up);
                    v.startAnimation(animation);
                    //播放声音
                    try {
                        playPlayWordVoice(PublicManager.publicAnswerBeanList.get(showWordNum).getShowWordVoice());
                    } catch (Exception e) {
                    }
                }
            }
        });
        btnAnimation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换是否显示评分动画
                if (isAnimation) {
                    isAnimation = false;
                    btnAnimation.setBackgroundResource(R.drawable.btn_animation_un);
                } else {
                    isAnimation = true;
                    btnAnimation.setBackgroundResource(R.drawable.btn_animation_in);
                }
            }
        });

        // Next is refused with a shake sound until the current word has at least one score
        // (sMaxScore >= 0); otherwise refreshUI saves the score and advances.
        btnNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isChallenging) {
                    //判断分数,如果还没有成绩就不允许切换下个单词
                    if (sMaxScore < 0) {
                        playUIVoice("抖动.wav");
                    } else {
                        Animation animation = AnimationUtils.loadAnimation(SpeakActivity.this, R.anim.btn_scale_up);
                        v.startAnimation(animation);
                        PublicManager.playUIVoice("点击.wav");  //下一题提示
                        refreshUI();
                    }
                }
            }
        });

        //首次显示单词图片
        tvWordName.setText(PublicManager.publicTodayClassBeanList.get(showWordNum).getWord());
        // Images are loaded from dirFilePath with rounded corners of radius 30 and no margin.
        Glide.with(this).load(dirFilePath + PublicManager.publicTodayClassBeanList.get(showWordNum).getImage3())
                .bitmapTransform(new RoundedCornersTransformation(this, 30, 0, RoundedCornersTransformation.CornerType.ALL))
                .into(ivWordShow);
        //初始化星级
        rbScore.setRating(0f);
        // Starts at zero stars: setRatingStar(0) hides all three star images and shows no popup.
        setRatingStar(0);
        tvScore.setText("");

        //判断滑动效果
        RelativeLayout allBg = (RelativeLayout) findViewById(R.id.speak_All_bg);
        ImageView ivLeft = (ImageView) findViewById(R.id.speak_left);
        // Returning true consumes every event, which keeps MOVE and UP arriving here after DOWN.
        // The arrow ivLeft is shown during a qualifying drag and hidden on release.
        allBg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: // 按下
                        mPosX = event.getX();
                        mPosY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurPosX = event.getX();
                        mCurPosY = event.getY();
                        // Counts as a left swipe only when X decreased by more than 30 px. Down at
                        // (400,500) and move to (300,540) qualifies, and so does a purely
                        // horizontal move.
                        if (mCurPosX - mPosX < 0 && (Math.abs(mCurPosX - mPosX) > 30)) {
                            ivLeft.setVisibility(View.VISIBLE);
                        } else {
                            ivLeft.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case MotionEvent.ACTION_UP: //抬起
                        ivLeft.setVisibility(View.INVISIBLE);
                        // The release test uses the last MOVE position. A swipe advances under the
                        // same guards as the Next button, but with no sound when no score exists
                        // yet.
                        if (mCurPosX - mPosX < 0 && (Math.abs(mCurPosX - mPosX) > 30)) {
                            //切换下一个单词
                            if (!isChallenging) {
                                //判断最大分数,如果小于0分,不允许切换下个单词
                                if (sMaxScore >= 0) {
                                    refreshUI();
                                }
                            }
                        }
                        break;
                }
                return true;
            }
        });

    }

    /**
     * Called when the reference audio finishes, to start evaluation automatically. It matches the
     * record button's handler: it releases any playing prompt or word player, waits 200 ms if it
     * did, then calls StartSpeak and starts the listening animation. Skipped while an evaluation
     * is already running.
     */
    void dobtnStartSpeak() {
        if (!isChallenging) {
            //如果播放中,停止它
            Integer deTime = 0;
            try {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.release();
                        deTime = 200;
                    }
                }
            } catch (Exception e) {
            }
            try {
                if (mediaWordPlayer != null && mediaWordPlayer.isPlaying()) {
                    mediaWordPlayer.release();
                    deTime = 200;
                }
            } catch (Exception e) {
            }
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    //开始评测
                    try {
                        StartSpeak();
                        if (mIse == null) {
                            return;
                        }
                        LogUtils.i(TAG, "点击开始评测");
                        isChallenging = true;
                        btnStartSpeak.setImageResource(R.drawable.listen_animation);
                        animationDrawable = (AnimationDrawable) btnStartSpeak.getDrawable();
                        animationDrawable.start();
                    } catch (Exception e) {
                    }
                }
            }, deTime);
        }
    }

    /**
     * 保存成绩并切换到下一个单词
     */
    void refreshUI() {
        //没有成绩不保存
        if (sMaxScore < 0) {
            // The Next button and the swipe already check the score; this check also covers any
            // other caller.
            playUIVoice("抖动.wav");
            return;
        }
        //单词评测成绩
        speakScoreList.add(sMaxScore + "");

        // The pattern ##0.0 keeps one decimal, so a best score of 3.456 is saved and uploaded as
        // "3.5". The upload sends the word with each space turned into a literal $, so "ice cream"
        // becomes "ice$cream".
        DecimalFormat fnum = new DecimalFormat("##0.0");
        String ddsScore = fnum.format(sMaxScore);
        //上传答案
        WebAccess accssService = new WebAccess(SpeakActivity.this);
        accssService.speakScore(PublicManager.publicTodayClassBeanList.get(showWordNum).getWord().replaceAll(" ", "\\$"), ddsScore);

        //把第showWordNum个数据的成绩改掉,保存
        ArrayList<TodayClassBean> speakTempList = new ArrayList<TodayClassBean>();
        // This is the same list object as publicTodayClassBeanList, and bean is the element
        // itself. setSpeakScore therefore changes the shared today list in place, and
        // publicSpeakClassBeanList ends up pointing to that same list.
        speakTempList = (ArrayList<TodayClassBean>) PublicManager.publicTodayClassBeanList;
        TodayClassBean bean = new TodayClassBean();
        bean = PublicManager.publicTodayClassBeanList.get(showWordNum);
        // A missing or non-numeric stored score counts as 0. The stored score is replaced only by
        // a higher one: a stored "4.2" and a new "3.9" keeps 4.2.
        float tempSpeakScore = 0;
        try {
            tempSpeakScore = Float.parseFloat(bean.getSpeakScore());
        } catch (Exception e) {
        }
        LogUtils.i("ADGN", "原先的口语成绩" + tempSpeakScore + "..现在的口语成绩" + ddsScore);
        if (Float.parseFloat(ddsScore) > tempSpeakScore) {
            bean.setSpeakScore(ddsScore);
        }
        speakTempList.set(showWordNum, bean);
        PublicManager.publicSpeakClassBeanList = speakTempList;

        for (int i = 0; i < PublicManager.publicSpeakClassBeanList.size(); i++) {
            LogUtils.i("AAAAA", PublicManager.publicSpeakClassBeanList.get(i).getWord() + "..." + PublicManager.publicSpeakClassBeanList.get(i).getSpeakScore());
        }

        // Persists the whole list, with the updated score, under SpeakScore_Today plus the course
        // number after every word.
        SharedPrefsStrListUtil.saveSharedPreferencesTodayClassBeanList(this, PublicManager.publicSpeakClassBeanList, "SpeakScore_Today" + PublicManager.nowDayClass);

        // Resetting to -0.1 locks Next again until the new word is scored.
        sMaxScore = -0.1f;

        //判断步骤
        showWordNum++;
        // Past the last word, progress is raised to at least 4 and persisted under the day number
        // plus Level. The per-word list and the study log are then saved and nextDialog runs,
        // while the word views stay as they were.
        if (showWordNum >= PublicManager.publicTodayClassBeanList.size()) {
            //更改当前课程进度
            if (PublicManager.nowClassProgress < 4) {
                PublicManager.nowClassProgress = 4;
                SharedPrefsStrListUtil.putStringValue(SpeakActivity.this, PublicManager.nowDayClass + "Level", PublicManager.nowClassProgress + "");
            }
            //保存成绩
            SharedPrefsStrListUtil.putStrListValue(SpeakActivity.this, "speakScoreList" + PublicManager.nowDayClass, speakScoreList);
            WebAccess accessService = new WebAccess(SpeakActivity.this);
            // Step "3" marks this speaking step, the same code nextStepLog uses for it.
            accessService.submitStudyLog("course" + PublicManager.nowDayClass, "3");

            nextDialog();
        } else {
            //更新ProgressBar
            pbWord.setProgress(showWordNum + 1);
            tvPb.setText((showWordNum + 1) + "/" + PublicManager.publicTodayClassBeanList.size());
            tvWordName.setText(PublicManager.publicTodayClassBeanList.get(showWordNum).getWord());
            Glide.with(this).load(dirFilePath + PublicManager.publicTodayClassBeanList.get(showWordNum).getImage3())
                    .bitmapTransform(new RoundedCornersTransformation(this, 30, 0, RoundedCornersTransformation.CornerType.ALL))
                    .into(ivWordShow);
            //初始化星级
            rbScore.setRating(0f);
            setRatingStar(0);
            tvScore.setText("");
            //点击下一个，单词会自动播放
            playWordVoice(PublicManager.publicTodayClassBeanList.get(showWordNum).getEnglishAudioName());
            // animationDrawable was assigned when an evaluation started, which must have happened
            // for a score to exist.
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            btnStartSpeak.setImageResource(R.drawable.speak_rec);
            //切换单词时，停止正在播放的提示音
            try {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.release();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shown after the last word. It first saves the step log (showWordNum now equals the word
     * count) and the seconds in costTime. It then shows the purchase popup only when isg3day is
     * true for the saved FisrtUse value, the user has not paid, and the day number exceeds the
     * saved I3DC value (default 1). For example, day 2 with I3DC 1 on an unpaid account gets the
     * buy popup and no redo/next choice.
     */
    private void nextDialog() {
        //保存每一个页面的数据
        nextStepLog(showWordNum);
        //总时间
        SharedPrefsStrListUtil.putIntValue(this, "课程" + PublicManager.nowDayClass + "朗读花费时间", costTime);
        //判断是否购买
        boolean isBuy = MyTimeManager.isUserPayCourser();
        String savedFirstDay = SharedPrefsStrListUtil.getStringValue(SpeakActivity.this, "FisrtUse", "0");
        //弹窗
        boolean isG3day = MyTimeManager.isg3day(savedFirstDay);
        int savedI3DC = SharedPrefsStrListUtil.getIntValue(SpeakActivity.this, "I3DC", 1);
        if (isG3day && !isBuy
                && PublicManager.nowDayClass > savedI3DC) {
            showBuyPop();
            return;
        }
        //利用layoutInflater获得View
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentview = inflater.inflate(R.layout.pop_reornext, null);
        //监听Menu键盘
        contentview.setFocusable(true); // 这个很重要
        contentview.setFocusableInTouchMode(true);
        //创建PopupWindow
        final PopupWindow popupWindow = new PopupWindow(contentview, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        //必须设置，否则监听不到Menu
        popupWindow.setFocusable(true);
        // 设置点击外围不关闭
        popupWindow.setOutsideTouchable(false);
        //设置popWindow弹出窗体动画效果
        popupWindow.setAnimationStyle(R.style.PopupYYYAnimation);

        //退出屏幕
        contentview.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {//点击返回键窗口消失
                    popupWindow.dismiss();
                    return true;
                } else
                    return false;
            }
        });


        Button pClose = (Button) contentview.findViewById(R.id.reornext_btnClose);
        Button pRe = (Button) contentview.findViewById(R.id.reornext_btnRe);
        Button pNext = (Button) contentview.findViewById(R.id.reornext_btnNext);

        pClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Redo restarts this screen with its own intent. nextStepLog has already stored the full
        // count, so the new instance starts from the first word.
        pRe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                //重新学习，页面刷新
                Intent intent = getIntent();
                startActivity(intent);
                handler.removeMessages(88888);
                finish();
            }
        });
        // Next goes straight to TodayTestActivity only when steps 0–2 of the course are all
        // complete; otherwise skipDialog asks whether to skip to the test anyway.
        pNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                //判断是否前面几步都学完了
                if (isWSPlearnOver()) {
                    //都学完了
                    Intent intent = new Intent(SpeakActivity.this, TodayTestActivity.class);
                    startActivity(intent);
                    handler.removeMessages(88888);
                    finish();
                } else {
                    //没有学完
                    skipDialog();
                }
            }
        });

        //显示popuWindow
        popupWindow.showAtLocation(btnBack, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Confirm dialog built on pop_general. Sure stops the timer, opens TodayTestActivity and
     * finishes; close and cancel only dismiss, leaving the user on this finished screen.
     */
    private void skipDialog() {
        LogUtils.i("NEXT", "开始显示skip弹窗");
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentview = inflater.inflate(R.layout.pop_general, null);
        //监听Menu键盘
        contentview.setFocusable(true); // 这个很重要
        contentview.setFocusableInTouchMode(true);
        //创建PopupWindow
        final PopupWindow skipPopupWindow = new PopupWindow(contentview, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        //必须设置，否则监听不到Menu
        skipPopupWindow.setFocusable(true);
        // 设置点击外围不关闭
        skipPopupWindow.setOutsideTouchable(false);
        //设置popWindow弹出窗体动画效果
        skipPopupWindow.setAnimationStyle(R.style.PopupYYYAnimation);

        //实例化
        Button btnPopClose = (Button) contentview.findViewById(R.id.general_close);
        Button btnPopSure = (Button) contentview.findViewById(R.id.general_sure);
        Button btnPopCancle = (Button) contentview.findViewById(R.id.general_cancle);
        TextView tvText = (TextView) contentview.findViewById(R.id.general_text);
        tvText.setText("您还有课程没有学完,是否跳过直接进入测试?");

        LogUtils.i("NEXT", "开始显示skip弹窗111");
        //事件
        btnPopClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹窗消失
                skipPopupWindow.dismiss();
            }
        });
        btnPopSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹窗消失
                skipPopupWindow.dismiss();
                Intent intent = new Intent(SpeakActivity.this, TodayTestActivity.class);
                startActivity(intent);
                handler.removeMessages(88888);
                finish();
            }
        });
        btnPopCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹窗消失
                skipPopupWindow.dismiss();
            }
        });

        LogUtils.i("NEXT", "开始显示skip弹窗222");
        //显示窗口
        skipPopupWindow.showAtLocation(btnBack, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        LogUtils.i("NEXT", "开始显示skip弹窗333");
    }

    /**
     * 播放自己的录音,然后播放单词
     */
    void playYousaysAndWordVoice() {
        // First link of the replay chain after evaluation: it plays the learner's recording from
        // the path set in setParams, and its completion plays the reference audio through
        // playYouWordVoice, whose completion calls ShowSScore. Each player releases itself when
        // done. If the recording cannot be loaded, the IOException is only logged.
        youvoiceplayer = new MediaPlayer();

        String path = dirYouVoiceFilePath + PublicManager.publicTodayClassBeanList.get(showWordNum).getWord() + ".wav";
        LogUtils.i("SSS", "录音路径是" + path);
        try {
            youvoiceplayer.setDataSource(path);
            youvoiceplayer.prepare();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        youvoiceplayer.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playYouWordVoice(PublicManager.publicTodayClassBeanList.get(showWordNum).getEnglishAudioName());
                youvoiceplayer.release();
            }
        });
        youvoiceplayer.start();
    }

    /**
     * Plays the word's reference audio and then shows the score and stars. Any exception from
     * ShowSScore is swallowed, so the player is still released.
     */
    void playYouWordVoice(String Word) {
        player2 = new MediaPlayer();
        try {
            String path = dirFileVoicePath + Word;
            LogUtils.i("TFFF", "音乐路径" + path);
            player2.reset();
            player2.setDataSource(path);
            player2.prepare();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        player2.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                try {
                    ShowSScore();
                } catch (Exception e) {
                }
                player2.release();
            }
        });
        player2.start();
    }

    /**
     * Ends the attempt: clears isChallenging, stops the animation and shows sScore times 20 as a
     * whole number, so 4.37 shows 87 (87.4 truncated).
     */
    void ShowSScore() {
        DecimalFormat fnum = new DecimalFormat("##0.00");
        String ddsScore = fnum.format(sScore);
        //显示分数

        isChallenging = false;
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        btnStartSpeak.setImageResource(R.drawable.speak_rec);
        tvScore.setText(((int) (sScore * 20 / 1)) + "");
        //更改星级评测
        if (sScore < 2.8) {
            rbScore.setRating(0f);
            setRatingStar(0);
        } else if (sScore >= 2.8 && sScore < 3.5) {
            rbScore.setRating(1f);
            setRatingStar(1);
        } else if (sScore >= 3.5 && sScore < 4f) {
            rbScore.setRating(2f);
            setRatingStar(2);
        } else {
            rbScore.setRating(3f);
            setRatingStar(3);
        }
    }

    /**
     * Shows the first num of the three star images, and any count from 1 to 3 also triggers
     * showScorePopupWindow. So 0 shows no popup, and values outside 0–3 change nothing.
     */
    void setRatingStar(int num) {
        switch (num) {
            case 0:
                ivStar0.setVisibility(View.INVISIBLE);
                ivStar1.setVisibility(View.INVISIBLE);
                ivStar2.setVisibility(View.INVISIBLE);
                break;
            case 1:
                ivStar0.setVisibility(View.VISIBLE);
                ivStar1.setVisibility(View.INVISIBLE);
                ivStar2.setVisibility(View.INVISIBLE);
                showScorePopupWindow(1);
                break;
            case 2:
                ivStar0.setVisibility(View.VISIBLE);
                ivStar1.setVisibility(View.VISIBLE);
                ivStar2.setVisibility(View.INVISIBLE);
                showScorePopupWindow(2);
                break;
            case 3:
                ivStar0.setVisibility(View.VISIBLE);
                ivStar1.setVisibility(View.VISIBLE);
                ivStar2.setVisibility(View.VISIBLE);
                showScorePopupWindow(3);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when isAnimation is off. Each level shows its prize image through
     * initPopupWindow, schedules the popup to close after 500 ms with DisPopupWindow, and plays
     * the matching sound from the UI voice assets.
     */
    void showScorePopupWindow(int score) {
        if (isAnimation) {
            switch (score) {
                case 1:
                    //0.5秒后自动消失
                    initPopupWindow(1);
                    DisPopupWindow();
                    playUIVoice("good.mp3");
                    break;
                case 2:
                    initPopupWindow(2);
                    DisPopupWindow();
                    playUIVoice("great.mp3");
                    break;
                case 3:
                    initPopupWindow(3);
                    DisPopupWindow();
                    playUIVoice("verygood.mp3");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 播放界面提示音
     *
     * @param wordVoice
     */
    void playUIVoice(String wordVoice) {
        // Plays a file from the asset folder SpellActivity.dirUIVoicePath on a new player kept in
        // mediaPlayer, so the record button and refreshUI can stop only the latest prompt. The
        // player releases itself on completion or when opening fails.
        mediaPlayer = new MediaPlayer();
        try {
            AssetFileDescriptor fd = getAssets().openFd(SpellActivity.dirUIVoicePath + File.separator + wordVoice);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
        } catch (IOException e1) {
            e1.printStackTrace();
            mediaPlayer.release();
        }
    }

    /**
     * 播放单词声音,播完后自动开始评测
     *
     * @param wordVoice
     */
    void playWordVoice(String wordVoice) {
        // Loads reference audio from dirFileVoicePath into mediaWordPlayer, and on completion
        // starts evaluation through dobtnStartSpeak. If the file cannot be opened, the player is
        // released and no evaluation starts automatically, so the user must press record.
        mediaWordPlayer = new MediaPlayer();
        try {
            String path = dirFileVoicePath + wordVoice;
            LogUtils.i("TFFF", "音乐路径" + path);
            mediaWordPlayer.reset();
            mediaWordPlayer.setDataSource(path);
            mediaWordPlayer.prepare();
            mediaWordPlayer.start();
            mediaWordPlayer.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    dobtnStartSpeak();
                    mediaWordPlayer.release();
                }
            });
        } catch (IOException e1) {
            e1.printStackTrace();
            mediaWordPlayer.release();
        }
    }

    /**
     * 播放单词声音
     *
     * @param wordVoice
     */
    void playPlayWordVoice(String wordVoice) {
        // Same loading as playWordVoice but on a local player with no follow-up, so pressing play
        // never starts evaluation and the record button cannot stop it.
        MediaPlayer mediaplayPlayer = new MediaPlayer();
        try {
            String path = dirFileVoicePath + wordVoice;
            LogUtils.i("TFFF", "音乐路径" + path);
            mediaplayPlayer.reset();
            mediaplayPlayer.setDataSource(path);
            mediaplayPlayer.prepare();
            mediaplayPlayer.start();
            mediaplayPlayer.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaplayPlayer.release();
                }
            });
        } catch (IOException e1) {
            e1.printStackTrace();
            mediaplayPlayer.release();
        }
    }

    /**
     * Sends the current word in text form as a [word] line followed by the word. mLastResult is
     * cleared first, so parseScore never reuses the previous word's result.
     */
    void StartSpeak() {
        // 判断是否为空
        if (mIse == null) {
            LogUtils.i("mIse为空,不执行");
            // 创建对象失败
            this.showTip("创建对象失败，请确认 libmsc.so 放置正确，且有调用 createUtility 进行初始化");
            return;
        }
        //开始评测要念的单词
        String evaText = "[word]" + "\n" + PublicManager.publicTodayClassBeanList.get(showWordNum).getWord();
        mLastResult = null;
        // 设置参数
        setParams(PublicManager.publicTodayClassBeanList.get(showWordNum).getWord());
        // 开始评测
        mIse.startEvaluating(evaText, null, mEvaluatorListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Page and session tracking for the iFlytek and Umeng analytics libraries, paired with the
     * calls in onPause under the same TAG.
     */
    @Override
    protected void onResume() {
        //移动数据统计分析
        FlowerCollector.onResume(SpeakActivity.this);
        FlowerCollector.onPageStart(TAG);
        MobclickAgent.onResume(SpeakActivity.this);

        super.onResume();
    }

    @Override
    protected void onPause() {
        FlowerCollector.onPageEnd(TAG);
        FlowerCollector.onPause(SpeakActivity.this);
        MobclickAgent.onPause(SpeakActivity.this);
        super.onPause();
    }

    /**
     * Stops the timer, closes the prize popup if one is held, and destroys the evaluator. mIse is
     * nulled so any later StartSpeak call shows the tip instead of using it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(88888);
        if (popupWindow != null)
            popupWindow.dismiss();

        //评测==============
        if (null != mIse) {
            // 退出时释放连接
            mIse.destroy();
            mIse = null;
        }
    }

    //初始化评分popupwindow==========>>
    protected void initPopupWindow(int score) {
        // Builds and shows a full-screen focusable popup, kept in the popupWindow field, with the
        // prize image for levels 1–3; other values leave the layout's image. Touching it dismisses
        // it at once and clears the field, which DisPopupWindow's delayed check relies on.
        LogUtils.i("ADGN", "显示PopupWindow");
        popipWindow_view = getLayoutInflater().inflate(R.layout.pop_class, null, false);
        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        int height = LinearLayout.LayoutParams.MATCH_PARENT;
        popupWindow = new PopupWindow(popipWindow_view, width, height, true);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);//动画
        popipWindow_view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((popipWindow_view != null) && (popipWindow_view.isShown())) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });

        ImageView ivPrize = (ImageView) popipWindow_view.findViewById(R.id.pop_speak_prize);
        //设置属性
        switch (score) {
            case 1:
                ivPrize.setImageResource(R.drawable.good);
                break;
            case 2:
                ivPrize.setImageResource(R.drawable.great);
                break;
            case 3:
                ivPrize.setImageResource(R.drawable.verygood);
                break;
            default:
                break;
        }
        //设置透明背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(00000000));
        //展现
        popupWindow.showAsDropDown(popipWindow_view);
    }

    /**
     * Closes the prize popup 500 ms later unless a touch has already cleared the field. It reads
     * the field when it runs, so if another prize popup was created in the meantime, that one is
     * closed instead.
     */
    void DisPopupWindow() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        }, 500);
    }

    /**
     * Timer: each 88888 message adds one to costTime and posts the next one a second later. The
     * first message is sent immediately from onCreate, so after 10 full seconds costTime is 11.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 88888:
                    Message message2 = Message.obtain();
                    message2.arg1 = 0;
                    message2.arg2 = 1;
                    message2.what = 88888;
                    costTime++;
                    LogUtils.i("当前costTime==" + costTime);
                    sendMessageDelayed(message2, 1000);// 每秒计时一次
                    break;
            }
        }
    };
    /**
     * Seconds counted by handler; nextDialog saves it, and nextStepLog uploads it when the last
     * word is done.
     */
    public int costTime = 0;

    /**
     * Saves progress first, so the current index is recorded even if the user then chooses Cancel.
     * Sure stops the timer and finishes; close and cancel only dismiss. Errors while showing the
     * popup are swallowed.
     */
    void backPop() {
        //保存每一个页面的数据
        nextStepLog(showWordNum);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentview = inflater.inflate(R.layout.pop_general, null);
        //监听Menu键盘
        contentview.setFocusable(true); // 这个很重要
        contentview.setFocusableInTouchMode(true);
        //创建PopupWindow
        final PopupWindow backPopupWindow = new PopupWindow(contentview, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        //必须设置，否则监听不到Menu
        backPopupWindow.setFocusable(true);
        // 设置点击外围不关闭
        backPopupWindow.setOutsideTouchable(false);
        //设置popWindow弹出窗体动画效果
        backPopupWindow.setAnimationStyle(R.style.PopupYYYAnimation);

        //实例化
        Button btnPopClose = (Button) contentview.findViewById(R.id.general_close);
        Button btnPopSure = (Button) contentview.findViewById(R.id.general_sure);
        Button btnPopCancle = (Button) contentview.findViewById(R.id.general_cancle);
        //事件
        btnPopClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹窗消失
                backPopupWindow.dismiss();
            }
        });
        btnPopSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹窗消失
                backPopupWindow.dismiss();
                handler.removeMessages(88888);
                finish();
            }
        });
        btnPopCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹窗消失
                backPopupWindow.dismiss();
            }
        });

        //显示窗口
        try {
            backPopupWindow.showAtLocation(btnBack, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } catch (Exception ee) {
        }
    }

    /**
     * 判断前面几步是否都学完了
     */
    boolean isWSPlearnOver() {
        // True only when steps 0, 1 and 2 in this course's saved step log have each reached
        // allStepNum, for example 10, 10 and 10 of 10; step 3, this screen, is not checked.
        boolean islearnOver = false;
        StepLogBeanDataSave stepLogBeanDataSave = new StepLogBeanDataSave(this);
        StepLogBean slbean = stepLogBeanDataSave.getDataBean("CourseStepLog" + PublicManager.nowDayClass);
        int allStepNum = slbean.getAllStepNum(); //课程单词总数
        int step0 = slbean.getNow0Step();
        int step1 = slbean.getNow1Step();
        int step2 = slbean.getNow2Step();

        if (step0 >= allStepNum && step1 >= allStepNum && step2 >= allStepNum) {
            islearnOver = true;
        }
        LogUtils.i("NEXT", "是否学完" + islearnOver + ".." + step0 + " " + step1 + " " + step2 + " 预订单词数" + allStepNum);
        return islearnOver;
    }

    /**
     * Help popup for a failure to start recording, anchored to btnPlay. It also clears
     * PublicManager.isPayASuccess, and characters 65 to 77 of its message are coloured blue.
     */
    private void File2StartRecPop() {
        PublicManager.isPayASuccess = false;
        LogUtils.i("ADGN", "开始弹出pop");
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentview = inflater.inflate(R.layout.pop_filetostartrec, null);
        //监听Menu键盘
        contentview.setFocusable(true); // 这个很重要
        contentview.setFocusableInTouchMode(true);

        LogUtils.i("ADGN", "开始弹出pop111");
        //创建PopupWindow
        final PopupWindow popupWindow = new PopupWindow(contentview, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        //必须设置，否则监听不到Menu
        popupWindow.setFocusable(true);
        // 设置点击外围不关闭
        popupWindow.setOutsideTouchable(false);
        LogUtils.i("ADGN", "开始弹出pop222");
        //设置popWindow弹出窗体动画效果
        popupWindow.setAnimationStyle(R.style.PopupYYYAnimation);

        //退出屏幕
        contentview.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {//点击返回键窗口消失
                    popupWindow.dismiss();
                    return true;
                } else
                    return false;
            }
        });

        //显示文字
        TextView tvMemberTime = (TextView) contentview.findViewById(R.id.pop_member_text);
        //改变字体颜色
        SpannableString textSpanned1 = new SpannableString("启动录音失败的解决办法:\n  在桌面找到手机管家,点击权限管理,找到吉米猫英语并给予录音权限.\n  若未解决,可添加吉米猫老师微信123-4567-8900寻求帮助.");
        textSpanned1.setSpan(new ForegroundColorSpan(Color.BLUE), 65, 78, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMemberTime.setText(textSpanned1);
        LogUtils.i("ADGN", "开始弹出pop33333");
        Button btnSure = (Button) contentview.findViewById(R.id.pop_member_sure);
        btnSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹窗消失
                popupWindow.dismiss();

            }
        });

        LogUtils.i("ADGN", "开始弹出pop44444");
        //显示窗口
        popupWindow.showAtLocation(btnPlay, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        LogUtils.i("ADGN", "开始弹出pop55555");
    }

    /**
     * 记录并上传当前学到第几个单词
     *
     * @param nowNum
     */
    public void nextStepLog(int nowNum) {
        // Records progress for step 3 locally and on the server, but never moves it backward: with
        // a saved step of 6, a call with 4 does nothing. A call for a word index uploads 0 as the
        // time, while the finished call uploads costTime and stores the word count as both current
        // step and total.
        String no = nowNum + "";
        int SetShowNum = PublicManager.publicTodayClassBeanList.size();
        LogUtils.i("NEXT", "当前页面" + no);
        //判断存的是不是比传的大
        StepLogBeanDataSave stepLogBeanDataSave = new StepLogBeanDataSave(this);
        StepLogBean slbean = stepLogBeanDataSave.getDataBean("CourseStepLog" + PublicManager.nowDayClass);
        int savedStep = slbean.getNow3Step();
        if (Integer.parseInt(no) < savedStep) {  //已保存的进度大于现在的进度
            LogUtils.i("NEXT", "这课的这个step上传过了,不上传,现在是" + no + ".已上传是" + savedStep);
            return;
        }
        // An index of size or more counts as finished. With 10 words, index 9 stores 9 and index
        // 10 stores 10.
        if (nowNum >= SetShowNum) {
            LogUtils.i("NEXT", "SetShowNum" + SetShowNum + "...花费时间" + costTime);
            LogUtils.i("NEXT", "学完第" + no + "个单词");
            WebAccess accessService = new WebAccess(this);
            accessService.submitStudyStepLog("course" + PublicManager.nowDayClass, "3", SetShowNum + "", costTime + "");
            //存本地新数据
            StepLogBean slbean2 = stepLogBeanDataSave.getDataBean("CourseStepLog" + PublicManager.nowDayClass);
            slbean2.setCourse(PublicManager.nowDayClass);
            slbean2.setNow3Step(SetShowNum);
            slbean2.setAllStepNum(SetShowNum);
            stepLogBeanDataSave.setDataBean("CourseStepLog" + PublicManager.nowDayClass, slbean2);
        } else {
            LogUtils.i("NEXT", "学完第" + no + "个单词");
            WebAccess accessService = new WebAccess(this);
            accessService.submitStudyStepLog("course" + PublicManager.nowDayClass, "3", no, "0");
            //存本地新数据
            StepLogBean slbean2 = stepLogBeanDataSave.getDataBean("CourseStepLog" + PublicManager.nowDayClass);
            slbean2.setCourse(PublicManager.nowDayClass);
            slbean2.setNow3Step(no);
            slbean2.setAllStepNum(SetShowNum);
            stepLogBeanDataSave.setDataBean("CourseStepLog" + PublicManager.nowDayClass, slbean2);
        }
    }

    //弹出购买提示
    private void showBuyPop() {
        // Purchase prompt. Close dismisses it; buy opens CoursePurchaseActivity, or
        // GGCourseActivity when PublicManager.isGooglePay is set, without finishing this screen.
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentview = inflater.inflate(R.layout.pop_duehint, null);
        //监听Menu键盘
        contentview.setFocusable(true); // 这个很重要
        contentview.setFocusableInTouchMode(true);
        //创建PopupWindow
        final PopupWindow popupWindow = new PopupWindow(contentview, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        //必须设置，否则监听不到Menu
        popupWindow.setFocusable(true);
        // 设置点击外围不关闭
        popupWindow.setOutsideTouchable(false);
        //设置popWindow弹出窗体动画效果
        popupWindow.setAnimationStyle(R.style.PopupYYYAnimation);

        //退出屏幕
        contentview.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {//点击返回键窗口消失
                    popupWindow.dismiss();
                    return true;
                } else
                    return false;
            }
        });

        //事件
        Button btnClose = (Button) contentview.findViewById(R.id.pop_duehint_btnClose);
        btnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹窗消失
                popupWindow.dismiss();
            }
        });
        Button btnBuy = (Button) contentview.findViewById(R.id.pop_duehint_btnKaiTong);
        btnBuy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹窗消失
                popupWindow.dismiss();
                //跳转
                Intent intent = new Intent(SpeakActivity.this, CoursePurchaseActivity.class);
                if (PublicManager.isGooglePay) {
                    intent = new Intent(SpeakActivity.this, GGCourseActivity.class);
                }
                startActivity(intent);
            }
        });
        //显示窗口
        popupWindow.showAtLocation(btnBack, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }
}
