/*
 * Runs a timed pronunciation challenge over a stack of word cards. On creation it loads one round
 * of cards from the stored course list in the background, then starts a 3-2-1-GO countdown that
 * launches the challenge. Each card goes through the same loop: its reference audio plays, then
 * the learner's speech is scored by the iFlytek speech evaluator and played back. After that the
 * card is swiped away, its stars are added to today's total, and the next card starts 500 ms
 * later. The top card is always element 0 of the adapter list. Stopping early, pressing back or
 * emptying the stack shows a summary popup of this round's and today's stars.
 */
package com.dalvetro.jimmyenglish.ActCard;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.rxpermisson.PermissionAppCompatActivity;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.dalvetro.jimmyenglish.Bean.HFengBean;
import com.dalvetro.jimmyenglish.Bean.TodayClassBean;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.iflyutils.XmlResultParser;
import com.dalvetro.jimmyenglish.swipecaredview.SwipeFlingAdapterView;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.MyTimeManager;
import com.dalvetro.jimmyenglish.utils.PublicManager;
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.umeng.analytics.MobclickAgent;
import com.vondear.rxtools.RxFileTool;
import com.vondear.rxtools.RxTool;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import rx.Subscriber;

/**
 * Acts as the card view's fling and click listener; only removeFirstObjectInAdapter and
 * onAdapterAboutToEmpty change state, which keeps the adapter's element 0 in step with the card on
 * top.
 */
public class WordCardChallengeActivity extends PermissionAppCompatActivity implements SwipeFlingAdapterView.onFlingListener, SwipeFlingAdapterView.OnItemClickListener {
    ImageView ivDownbg;
    /**
     * One-based position of the current card in the round; it is shown as "n/total" and never goes
     * above everyChallengeNum.
     */
    int cardChallengeNum = 1;
    /**
     * Cards per round; loadWordData lowers it to the course size when the stored course has 10 or
     * fewer words.
     */
    int everyChallengeNum = 10;
    private int cardWidth;
    private int cardHeight;
    /**
     * Becomes true once any challenge has started and is never reset; it stops onResume from
     * restarting the countdown and lets the end-of-stack popup appear.
     */
    boolean isChallenged = false;
    /**
     * True only while a challenge is running; each callback in the audio/evaluation loop checks it
     * before moving on to the next step.
     */
    boolean isChallenge = false;//是否开启挑战模式

    private MyInnerAdapter myInnerAdapter;
    Button btnStartChallenge;
    Button btnBack;
    ProgressBar pbCard;
    TextView tvPb;
    TextView tvWordName;
    TextView tvTodayStarNum;
    ImageView ivStar1, ivStar2, ivStar3;

    private SwipeFlingAdapterView swipeView;
    /**
     * Static folders filled in by initView; the card image and reference audio paths are built by
     * appending a class-day value and a file name to them.
     */
    public static String dirFileVoicePath;
    public static String dirFilePath;
    public static String dirYouVoiceFilePath;    //用户语音文件夹
    MediaPlayer player2, Yousaysplayer;
    /**
     * Full stored course list, searched by String2Bean to find the bean whose reference audio is
     * played.
     */
    List<TodayClassBean> allBeanList;
    ImageView ivListen;
    TextView tvDown;

    /**
     * Listening animation on ivListen; StartSpeak starts it and playYousaysWordVoice stops it.
     */
    AnimationDrawable animationDrawable;
    Animation aniDown;


    //语音评测
    private SpeechEvaluator mIse;
    // 评测语言
    private String language;
    // 评测题型
    private String category;
    // 结果等级
    private String result_level;

    private static final String PREFER_NAME = "ise_settings";
    private static final int REQUEST_CODE_SETTINGS = 1;
    private static String TAG = "SPEAK";

    /**
     * Receives evaluator callbacks. Only the last result chunk is used: it is scored, played back
     * when a challenge is running, and reported with the top card's word.
     */
    private EvaluatorListener mEvaluatorListener = new EvaluatorListener() {

        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            Log.d(TAG, "evaluator result :" + isLast);

            // Partial results are ignored; the whole XML result comes with the final chunk.
            if (isLast) {
                StringBuilder builder = new StringBuilder();
                builder.append(result.getResultString());
                if (!TextUtils.isEmpty(builder))
                    LogUtils.i(TAG, "评测builder结果" + builder.toString());
                mLastResult = builder.toString();
                parseScore();
                // Playback of the recording drives the next card, so a stopped challenge scores
                // the current word but does not advance.
                if (isChallenge) {
                    playYousaysWordVoice();
                }
                // The score is formatted with one decimal place, for example 3.456 becomes "3.5"
                // and 4 becomes "4.0".
                DecimalFormat fnum = new DecimalFormat("##0.0");
                String ddsScore = fnum.format(sScore);
                // Spaces in multi-word entries are replaced with "$" before reporting, so "ice
                // cream" is sent as "ice$cream".
                new WebAccess(WordCardChallengeActivity.this).speakScore(myInnerAdapter.objs.get(0).getWord().replaceAll(" ", "\\$"), ddsScore);//报告评测结果
            }
        }

        @Override
        public void onError(SpeechError error) {
            if (error != null) {
                showTip(error.getErrorDescription());

                // A failure to start recording opens a help popup as well as the toast.
                if (error.getErrorDescription().contains("启动录音失败")) {
                    File2StartRecPop();
                }
                // Any evaluator error ends the running challenge and resets the button, because
                // the loop cannot continue without a result.
                if (isChallenge) {
                    btnStartChallenge.setBackgroundResource(R.drawable.wordcardchallenge_start);
                    isChallenge = false;
                }
                new WebAccess(WordCardChallengeActivity.this).portIflyError("" + error.getErrorCode(), error.getErrorDescription());

            } else {
                Log.d(TAG, "evaluator over");
            }
        }

        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            Log.d(TAG, "evaluator begin");
        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            Log.d(TAG, "evaluator stoped");

        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }

    };

    /**
     * One toast is reused, so a new tip replaces the text of one still on screen instead of
     * queueing another.
     */
    private Toast mToast;

    //小动画的执行
    public void small() {
        // Resetting first lets the countdown animation restart on every tick even while the
        // previous run is still playing.
        aniDown.reset();
        tvDown.startAnimation(aniDown);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        switch (keyCode) {
            // Back behaves like the close button: during a challenge it stops evaluation and shows
            // the summary popup; otherwise it cancels any pending countdown tick and closes the
            // screen.
            case KeyEvent.KEYCODE_BACK:
                if (isChallenge) {
                    btnStartChallenge.setBackgroundResource(R.drawable.wordcardchallenge_start);
                    isChallenge = false;
                    showThisStarPop();
                    if (mIse != null) {
                        mIse.stopEvaluating();
                    }
                } else {
                    handler.removeMessages(0);
                    finish();
                }
                ret = true;
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;

    }


    /**
     * Empty or null text is skipped, so errors without a description show no toast.
     */
    private void showTip(final String str) {
        if (!TextUtils.isEmpty(str)) {
            mToast.setText(str);
            mToast.show();
        }
    }


    /**
     * Raw XML from the last evaluation; StartSpeak clears it before each new recording.
     */
    private String mLastResult;


    /**
     * Turns the last evaluator XML into sScore and sStar and updates the star images. Boundaries:
     * below 2.5 gives 0 stars, 2.5 up to 3.5 gives 1, 3.5 up to 4 gives 2, and 4 or more gives 3;
     * for example 3.7 gives 2 stars. sStar is set to 0 first, so an empty result adds no stars.
     */
    void parseScore() {
        sStar = 0;
        String result = mLastResult;
        if (!TextUtils.isEmpty(result)) {
            XmlResultParser resultParser = new XmlResultParser();
            com.dalvetro.jimmyenglish.iflyutils.Result sResult = resultParser.parse(result);
            if (sResult != null) {
                LogUtils.i(TAG, "评测结果为" + sResult.toString());
                sScore = sResult.total_score;
                if (sResult.total_score < 2.5) {
                    sStar = 0;
                    setStarNum(0);
                } else if (sResult.total_score >= 2.5 && sResult.total_score < 3.5) {
                    sStar = 1;
                    setStarNum(1);
                } else if (sResult.total_score >= 3.5 && sResult.total_score < 4) {
                    sStar = 2;
                    setStarNum(2);
                } else {
                    sStar = 3;
                    setStarNum(3);
                }

            } else {
                showTip("解析结果为空");
            }

        }
    }


    /**
     * Total score of the last parsed evaluation; it is formatted and reported in onResult.
     */
    float sScore;

    /**
     * Configures the evaluator before each recording. Values come from the "ise_settings"
     * preferences, and the defaults are US English, single-word reading, complete result level,
     * 2000 ms leading silence, 500 ms trailing silence and a timeout of -1.
     */
    private void setParams(String vword) {
        // 初始化参数
        SharedPreferences pref = getSharedPreferences(PREFER_NAME,
                Activity.MODE_PRIVATE);
        language = pref.getString(SpeechConstant.LANGUAGE, "en_us");
        category = pref.getString(SpeechConstant.ISE_CATEGORY, "read_word");
        result_level = pref.getString(SpeechConstant.RESULT_LEVEL, "complete");
        String vad_bos = pref.getString(SpeechConstant.VAD_BOS, "2000");
        String vad_eos = pref.getString(SpeechConstant.VAD_EOS, "500");
        String speech_timeout = pref.getString(SpeechConstant.KEY_SPEECH_TIMEOUT, "-1");

        mIse.setParameter(SpeechConstant.LANGUAGE, language);
        mIse.setParameter(SpeechConstant.ISE_CATEGORY, category);
        mIse.setParameter(SpeechConstant.TEXT_ENCODING, "utf-8");
        mIse.setParameter(SpeechConstant.VAD_BOS, vad_bos);
        mIse.setParameter(SpeechConstant.VAD_EOS, vad_eos);
        mIse.setParameter(SpeechConstant.KEY_SPEECH_TIMEOUT, speech_timeout);
        mIse.setParameter(SpeechConstant.RESULT_LEVEL, result_level);


        // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        mIse.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        // Every card records to the same WAV file, which playYousaysWordVoice then plays back, so
        // each recording overwrites the previous one.
        mIse.setParameter(SpeechConstant.ISE_AUDIO_PATH, dirYouVoiceFilePath + "CardWord.wav");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before loadWordData, because the background task's onPostExecute fills
        // myInnerAdapter and the progress views that initView creates.
        setContentView(R.layout.activity_word_card_challenge);
        initView();
        loadWordData();
        getAllBeanList();
        getRecordAudioPermission();
    }

    void initView() {
        // Card images and reference audio share the same base folder under internal storage; a
        // class day and file name are appended later.
        dirFilePath = getFileStreamPath("Class").getPath() + "/课程-";
        dirFileVoicePath = getFileStreamPath("Class").getPath() + "/课程-";

        // Folder where the learner's recordings are saved.
        dirYouVoiceFilePath = getExternalFilesDir("YouVoice").getPath() + "/临时音频/";

        btnStartChallenge = (Button) findViewById(R.id.cardchallenge_btnStartChallenge);
        // Kept hidden until the countdown finishes so a challenge cannot start early.
        btnStartChallenge.setVisibility(View.INVISIBLE);
        btnBack = (Button) findViewById(R.id.cardchallenge_btnBack);
        pbCard = (ProgressBar) findViewById(R.id.cardchallenge_pb);
        pbCard.setMax(everyChallengeNum);
        pbCard.setProgress(cardChallengeNum);
        tvPb = (TextView) findViewById(R.id.cardchallenge_tv_pb);
        tvPb.setText(cardChallengeNum + "/" + everyChallengeNum);

        tvTodayStarNum = (TextView) findViewById(R.id.cardchallenge_tvStarNum);
        // Today's star total for this mode, stored under a key built from "WordCardCard" plus
        // WebAccess.NowTime; playback completion adds to it and saves it back.
        AllStar = SharedPrefsStrListUtil.getIntValue(this, "WordCardCard" + WebAccess.NowTime, 0);//今天得了多少颗星

        tvTodayStarNum.setText(AllStar + "");

        ivStar1 = (ImageView) findViewById(R.id.cardchallenge_star1);
        ivStar2 = (ImageView) findViewById(R.id.cardchallenge_star2);
        ivStar3 = (ImageView) findViewById(R.id.cardchallenge_star3);

        ivListen = (ImageView) findViewById(R.id.cardchallenge_listen);
        ivListen.setImageResource(R.drawable.picword_play);

        tvWordName = (TextView) findViewById(R.id.cardchallenge_tvName);
        try {
            Typeface typeFace = Typeface.createFromAsset(RxTool.getContext().getAssets(), "fonts/American Typewriter Bold.ttf");
            tvWordName.setTypeface(typeFace);
        } catch (Exception ignored) {

        }
        tvDown = (TextView) findViewById(R.id.cardchallenge_tvDown);
        try {
            Typeface typeFace = Typeface.createFromAsset(RxTool.getContext().getAssets(), "fonts/American Typewriter Bold.ttf");
            tvDown.setTypeface(typeFace);
        } catch (Exception ignored) {

        }
        ivDownbg = (ImageView) findViewById(R.id.cardchallenge_Downbg);
        aniDown = AnimationUtils.loadAnimation(this, R.anim.countdown_text);
        //开启Handler更新数据
        handler.sendEmptyMessageDelayed(0, 500);


        //语音评测的
        mIse = SpeechEvaluator.createEvaluator(RxTool.getContext(), null);
        mToast = Toast.makeText(RxTool.getContext(), "", Toast.LENGTH_LONG);


        // Cards fill the screen width minus 56 dp and nearly the full height; on a 1080 x 1920 px
        // screen at density 3 that is 912 x 1917 px.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        cardWidth = (int) (dm.widthPixels - 56 * density);
        cardHeight = (int) (dm.heightPixels - 1 * density);
        swipeView = (SwipeFlingAdapterView) findViewById(R.id.cardchallenge_swip);
        if (swipeView != null) {
            // Manual swiping is turned off, so cards leave only through swipeLeft after a
            // recording is played back.
            swipeView.setIsNeedSwipe(false);
            swipeView.setFlingListener(this);
            swipeView.setOnItemClickListener(this);
            myInnerAdapter = new MyInnerAdapter();
            // The adapter starts empty; loadWordData's onPostExecute adds the cards.
            swipeView.setAdapter(myInnerAdapter);//空的数据
        }
        //关闭按钮
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A single button press either stops the running challenge with the summary popup
                // or closes the screen.
                if (isChallenge) {
                    btnStartChallenge.setBackgroundResource(R.drawable.wordcardchallenge_start);
                    isChallenge = false;
                    showThisStarPop();
                    if (mIse != null) {
                        mIse.stopEvaluating();
                    }
                } else {
                    handler.removeMessages(0);
                    finish();
                }
            }
        });

        //点击开始事件
        btnStartChallenge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starting or stopping counts as having challenged, so onResume will not start the
                // countdown again.
                isChallenged = true;
                if (isChallenge) {
                    btnStartChallenge.setBackgroundResource(R.drawable.wordcardchallenge_start);
                    isChallenge = false;
                    showThisStarPop();
                    if (mIse != null) {
                        mIse.stopEvaluating();
                    }
                } else {
                    try {
                        // Permission is asked again on each start; the challenge goes ahead
                        // without waiting for the answer.
                        getRecordAudioPermission();
                        isChallenge = true;
                        sStar = 0;//当前还没有星星
                        setStarNum(0);//清空星星
                        StartChallenge();
                        btnStartChallenge.setBackgroundResource(R.drawable.btn_stopchallge);
                    } catch (Exception e) {

                    }


                }
            }
        });
    }

    /**
     * A challenge step always begins with the top card's reference audio; its completion listener
     * starts the recording.
     */
    void StartChallenge() {
        playCardWordVoice();
    }

    /**
     * Records the learner saying the top card's word. The evaluation text is the "[word]" header,
     * a newline and the word itself, as the read_word category expects.
     */
    void StartSpeak() {
        ivListen.setImageResource(R.drawable.listen_animation);
        animationDrawable = (AnimationDrawable) ivListen.getDrawable();
        animationDrawable.start();


        if (mIse == null) {
            LogUtils.i("mIse为空,不执行");
            showTip("创建对象失败，请确认 libmsc.so 放置正确，且有调用 createUtility 进行初始化");
        } else {
            // Element 0 is the top card because each swipe removes index 0.
            String topWord = myInnerAdapter.objs.get(0).getWord();
            String evaText = "[word]\n" + topWord;
            // Clearing the previous result stops a stale XML string from being parsed if this run
            // returns nothing.
            mLastResult = null;
            setParams(topWord);
            mIse.startEvaluating(evaText, null, mEvaluatorListener);
        }
    }


    //拖动事件
    @Override
    public void onLeftCardExit(Object dataObject) {

        LogUtils.i("CardSuo", "单词名:" + ((TodayClassBean) dataObject).getWord() + "单词中文名:" + ((TodayClassBean) dataObject).getChineseWord() + "单词英文发音:" + ((TodayClassBean) dataObject).getEnglishAudioName() + "单词中文发音:" + ((TodayClassBean) dataObject).getChineseAudioName() + "单词错误单词:" + ((TodayClassBean) dataObject).getImage3() + "单词错误单词:" + ((TodayClassBean) dataObject).getImage2() + "单词错误单词:" + ((TodayClassBean) dataObject).getImage1());
    }


    //简单事件
    @Override
    public void onItemClicked(MotionEvent event, View v, Object dataObject) {
    }

    /**
     * Called by the card view when the top card leaves; removing index 0 moves the next word to
     * the front.
     */
    @Override
    public void removeFirstObjectInAdapter() {
        myInnerAdapter.remove(0);
    }


    @Override
    public void onRightCardExit(Object dataObject) {
    }

    @Override
    public void onAdapterAboutToEmpty(int itemsInAdapter) {
        // The popup appears only once the stack is fully empty and a challenge has run, not when
        // the adapter is empty before loading.
        if (itemsInAdapter == 0 && isChallenged) {
            showThisStarPop();
        }
    }

    @Override
    public void onScroll(float progress, float scrollXProgress) {
    }


    private static class MyViewHolder {
        ImageView portraitView;
        TextView nameView;
        CheckedTextView collectView;
        Button playBtn;
    }

    /**
     * Holds the round's cards. The card view reads it through getView, and the activity reads
     * objs.get(0) directly as the current word.
     */
    private class MyInnerAdapter extends BaseAdapter {

        ArrayList<TodayClassBean> objs;

        public MyInnerAdapter() {
            objs = new ArrayList<>();
        }


        /**
         * Notifies only when the list was empty before; later additions are picked up by the next
         * change notification.
         */
        public void addAll(Collection<TodayClassBean> collection) {
            if (isEmpty()) {
                objs.addAll(collection);
                notifyDataSetChanged();
            } else {
                objs.addAll(collection);
            }
        }

        public void clear() {
            objs.clear();
            notifyDataSetChanged();
        }

        @Override
        public boolean isEmpty() {
            return objs.isEmpty();
        }

        /**
         * Indexes out of range are ignored.
         */
        public void remove(int index) {
            if (index > -1 && index < objs.size()) {
                objs.remove(index);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return objs.size();
        }

        @Override
        public TodayClassBean getItem(int position) {
            // Returns null when the list is empty; otherwise the position is used unchecked.
            return objs == null || objs.size() == 0 ? null : objs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TodayClassBean todayClassBean = getItem(position);
            MyViewHolder holder;
            // New card views get a holder and are sized to the computed card dimensions; reused
            // views keep the size they already have.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_suo_item, parent, false);
                holder = new MyViewHolder();
                convertView.setTag(holder);
                holder.portraitView = (ImageView) convertView.findViewById(R.id.portrait);
                holder.portraitView.getLayoutParams().height = cardHeight;
                holder.portraitView.getLayoutParams().width = cardWidth;
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }

            // Loads the card picture named by getImage3 from the class-day folder with 30-pixel
            // rounded corners.
            Glide.with(RxTool.getContext()).load(dirFilePath + todayClassBean.getClassDay() + "/" + todayClassBean.getImage3())
                    .bitmapTransform(new RoundedCornersTransformation(RxTool.getContext(), 30, 0, RoundedCornersTransformation.CornerType.ALL)).into(holder.portraitView);
            return convertView;
        }
    }


    /**
     * Picks this round's words off the main thread. It continues from today's stored offset and
     * wraps to the start when too few words remain, then saves the new offset. With 25 words, 10
     * per round and a stored offset of 20, 10 + 20 > 25 resets the offset to 0, items 0-9 are
     * taken and 10 is saved.
     */
    private void loadWordData() {
        new AsyncTask<Void, Void, List<TodayClassBean>>() {
            @Override
            protected List<TodayClassBean> doInBackground(Void... params) {
                List<TodayClassBean> list = SharedPrefsStrListUtil.loadSharedPreferencesTodayClassBeanList(RxTool.getContext(), "AllCourse");
                int allBeanSize = list.size();
                // The offset is kept per day under "challengeNum" plus today's date, so it starts
                // at 0 on a new day.
                int nowBeanSize = SharedPrefsStrListUtil.getIntValue(WordCardChallengeActivity.this, "challengeNum" + MyTimeManager.getTodayyyyMMddTime(), 0);
                //从AllCourse中接着今天的进度取出everyChallengeNum个item，不够时从头开始
                if (everyChallengeNum + nowBeanSize > allBeanSize) {
                    nowBeanSize = 0;
                }
                List<TodayClassBean> thisList = new ArrayList<>();
                // Small courses shrink the round: with 6 words the offset always resets to 0,
                // everyChallengeNum becomes 6, items 0-5 are used and 6 is saved.
                if (list.size() <= everyChallengeNum) {
                    everyChallengeNum = list.size();
                }
                for (int i = 0; i < everyChallengeNum; i++) {
                    thisList.add(list.get(nowBeanSize + i));
                }
                SharedPrefsStrListUtil.putIntValue(WordCardChallengeActivity.this, "challengeNum" + MyTimeManager.getTodayyyyMMddTime(), (everyChallengeNum + nowBeanSize));
                return thisList;
            }


            @Override
            protected void onPostExecute(List<TodayClassBean> list) {
                super.onPostExecute(list);
                // Progress is set again here because everyChallengeNum may have been lowered in
                // the background.
                myInnerAdapter.addAll(list);
                pbCard.setMax(everyChallengeNum);
                pbCard.setProgress(cardChallengeNum);
                tvPb.setText(cardChallengeNum + "/" + everyChallengeNum);
                if (!list.isEmpty()) {
                    // Shows the first card's word; later words are set after each swipe.
                    tvWordName.setText(list.get(0).getWord());
                }
            }
        }.execute();
        // Runs right after execute, so it may still show the count from before the background task
        // lowered it; onPostExecute sets it again.
        try {
            pbCard.setMax(everyChallengeNum);
            pbCard.setProgress(cardChallengeNum);
            tvPb.setText(cardChallengeNum + "/" + everyChallengeNum);
        } catch (Exception ignored) {

        }

    }

    //播放单词音频
    void playWordVoice(TodayClassBean bean) {
        // Plays a card's English audio once with its own player, which is released when playback
        // completes; an IOException is only logged.
        final MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            String path = dirFileVoicePath + bean.getClassDay() + "/voice/" + bean.getEnglishAudioName();
            LogUtils.i("TFFF", "音乐路径" + path);
            mediaPlayer.reset();// 重置为初始状态
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();// 缓冲
            mediaPlayer.start();// 开始或恢复播放
            //播放结束监听
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.release();// 释放资源
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Plays back the learner's recording of the current word. Its completion moves the round
     * forward.
     */
    void playYousaysWordVoice() {
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        ivListen.setImageResource(R.drawable.picword_play);
        Yousaysplayer = new MediaPlayer();
        // This is the file setParams told the evaluator to write.
        String path = dirYouVoiceFilePath + "CardWord.wav";
        LogUtils.i("SSS", "录音路径是" + path);
        try {
            Yousaysplayer.setDataSource(path);
            Yousaysplayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //播放结束监听
        Yousaysplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The swipe triggers removeFirstObjectInAdapter, so objs.get(0) is already the
                // next word when the delayed runnable reads it.
                swipeView.swipeLeft();
                // The current card's stars are added to both today's total and this round's total,
                // and today's total is saved at once.
                AllStar += sStar;
                CurrentStar = CurrentStar + sStar;
                SharedPrefsStrListUtil.putIntValue(WordCardChallengeActivity.this, "WordCardCard" + WebAccess.NowTime, AllStar);//今天所有模式总共获得多少星星
                tvTodayStarNum.setText("" + AllStar);
                saveStars(AllStar + "");//同时写入保存历史星星到flist
                // Capped at the round size, so the last card still shows, for example, 10/10.
                if (cardChallengeNum < everyChallengeNum) {
                    cardChallengeNum++;
                }
                pbCard.setMax(everyChallengeNum);
                pbCard.setProgress(cardChallengeNum);
                tvPb.setText(cardChallengeNum + "/" + everyChallengeNum);
                // The 500 ms delay gives the swipe time to finish before the next word is shown
                // and played. Exceptions are swallowed, which covers the empty list after the last
                // card.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            tvWordName.setText(myInnerAdapter.objs.get(0).getWord());
                            setStarNum(0);//清空星星
                            if (isChallenge) {
                                StartChallenge();
                            }
                        } catch (Exception e) {

                        }

                    }
                }, 500);

                // The player is released after the listener logic, so each card uses a fresh
                // player.
                Yousaysplayer.release();
            }
        });
        Yousaysplayer.start();
    }

    //移动星星到今日进度
    void moveStar() {
        // Animates all three star images over 1000 ms to the same fixed pixel position, 580 x and
        // -50 y, starting from where each one currently is.
        float fX = ivStar1.getX();
        float fY = ivStar1.getY();

        float f1X = 580;
        float f1Y = -50;

        float f2X = 580;
        float f2Y = -50;

        float f3X = 580;
        float f3Y = -50;


        //1秒时间移动到目标位置
        LogUtils.i("ADGN", "当前star1的坐标是 " + ivStar1.getX() + ".." + ivStar1.getY() + "当前star2的坐标是 " + ivStar2.getX() + ".." + ivStar2.getY() + "当前star3的坐标是 " + ivStar3.getX() + ".." + ivStar3.getY());
        ObjectAnimator moveYS_y = ObjectAnimator.ofFloat(ivStar1, "y", ivStar1.getY(), f1Y);
        ObjectAnimator moveYS_x = ObjectAnimator.ofFloat(ivStar1, "x", ivStar1.getX(), f1X);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(moveYS_x, moveYS_y);
        set.setDuration(1000);
        set.start();


        ObjectAnimator moveYS_y2 = ObjectAnimator.ofFloat(ivStar2, "y", ivStar2.getY(), f2Y);
        ObjectAnimator moveYS_x2 = ObjectAnimator.ofFloat(ivStar2, "x", ivStar2.getX(), f2X);

        AnimatorSet set2 = new AnimatorSet();
        set2.playTogether(moveYS_x2, moveYS_y2);
        set2.setDuration(1000);
        set2.start();


        ObjectAnimator moveYS_y3 = ObjectAnimator.ofFloat(ivStar3, "y", ivStar3.getY(), f3Y);
        ObjectAnimator moveYS_x3 = ObjectAnimator.ofFloat(ivStar3, "x", ivStar3.getX(), f3X);

        AnimatorSet set3 = new AnimatorSet();
        set3.playTogether(moveYS_x3, moveYS_y3);
        set3.setDuration(1000);
        set3.start();

    }


    /**
     * Shows 0 to 3 lit stars, filling from the left; values outside 0-3 leave the images
     * unchanged.
     */
    void setStarNum(int num) {
        switch (num) {
            case 0:
                ivStar1.setBackgroundResource(R.drawable.star_00);
                ivStar2.setBackgroundResource(R.drawable.star_00);
                ivStar3.setBackgroundResource(R.drawable.star_00);
                break;
            case 1:
                ivStar1.setBackgroundResource(R.drawable.star_01);
                ivStar2.setBackgroundResource(R.drawable.star_00);
                ivStar3.setBackgroundResource(R.drawable.star_00);
                break;
            case 2:
                ivStar1.setBackgroundResource(R.drawable.star_01);
                ivStar2.setBackgroundResource(R.drawable.star_02);
                ivStar3.setBackgroundResource(R.drawable.star_00);
                break;
            case 3:
                ivStar1.setBackgroundResource(R.drawable.star_01);
                ivStar2.setBackgroundResource(R.drawable.star_02);
                ivStar3.setBackgroundResource(R.drawable.star_03);
                break;
        }
    }


    /**
     * Countdown counter: ticks at 3, 2, 1 and 0 show "3", "2", "1" and "GO", and the tick after
     * that, at -1, starts the challenge.
     */
    private int downCount = 3;
    int sStar = 0;
    /**
     * Drives the countdown with message 0. Each tick re-posts itself after 1000 ms until the
     * counter goes below zero.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:    //挑战模式
                    // Once the countdown is over, the overlay is hidden, the start button appears
                    // as a stop button and the first card's audio begins.
                    if (downCount < 0) {//开始挑战
                        handler.removeMessages(0);
                        btnStartChallenge.setVisibility(View.VISIBLE);
                        tvDown.setVisibility(View.INVISIBLE);
                        ivDownbg.setVisibility(View.INVISIBLE);
                        try {
                            isChallenged = true;
                            isChallenge = true;
                            sStar = 0;//当前还没有星星
                            setStarNum(0);
                            StartChallenge();
                            btnStartChallenge.setBackgroundResource(R.drawable.btn_stopchallge);
                        } catch (Exception e) {

                        }

                    } else {
                        tvDown.setVisibility(View.VISIBLE);
                        ivDownbg.setVisibility(View.VISIBLE);
                        if (downCount == 0) {
                            tvDown.setText("GO");
                        } else {
                            tvDown.setText(downCount + "");
                        }
                        // The next tick is queued before the counter is decreased, so onPause can
                        // cancel it with removeMessages(0) and onResume can post it again.
                        handler.sendEmptyMessageDelayed(0, 1000);
                        small();
                        downCount--;
                    }
                    break;
                default:
                    break;
            }
        }
    };


    void getAllBeanList() {
        allBeanList = SharedPrefsStrListUtil.loadSharedPreferencesTodayClassBeanList(RxTool.getContext(), "AllCourse");
    }


    /**
     * Linear search by word text. If more than one entry matches, the last match wins; if none
     * matches, or the list is empty, null is returned.
     */
    TodayClassBean String2Bean(String voiceName) {
        TodayClassBean tbean = null;
        if (allBeanList.size() >= 1) {
            for (int i = 0; i < allBeanList.size(); i++) {
                if (voiceName.equals(allBeanList.get(i).getWord())) {
                    tbean = allBeanList.get(i);
                }
            }
        }
        return tbean;
    }


    void playCardWordVoice() {
        // The top card is looked up again in the full course list by its word, and the audio path
        // is built from the match.
        TodayClassBean bean = String2Bean(myInnerAdapter.objs.get(0).getWord());
        player2 = new MediaPlayer();
        try {
            String path = dirFileVoicePath + bean.getClassDay() + "/voice/" + bean.getEnglishAudioName();
            LogUtils.i("TFFF", "音乐路径" + path);
            player2.reset();// 重置为初始状态
            player2.setDataSource(path);
            player2.prepare();// 缓冲
        } catch (IOException e) {
            e.printStackTrace();
        }
        //播放结束监听
        player2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The recording starts only after the reference audio ends, and only if the
                // challenge was not stopped meanwhile.
                if (isChallenge) {
                    StartSpeak();
                }
                player2.release();
            }
        });
        player2.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtils.i("ADGN", "播放card音频出现错误" + what + "..." + extra);
                // Returning false lets MediaPlayer go on to call the completion listener after an
                // error, so the loop can still move to recording.
                return false;
            }
        });
        player2.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);// 不能漏掉
        LogUtils.i("CSF", "CardSuoFragment的生命周期--pause");
        // The pending countdown tick is cancelled; onResume posts it again if no challenge has
        // started.
        handler.removeMessages(0);
        //停止掉说话
        if (isChallenge) {
            btnStartChallenge.setBackgroundResource(R.drawable.wordcardchallenge_start);
            isChallenge = false;
        }
        try {
            if (mIse != null) {
                mIse.stopEvaluating();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Requests RECORD_AUDIO through the base activity's observable; the result is not acted on
     * here.
     */
    public void getRecordAudioPermission() {
        checkPermission(R.string.speak_permission, Manifest.permission.RECORD_AUDIO).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                if ((boolean) o) {

                } else {

                }
            }
        });
    }


    /**
     * Records today's star total in the "HistoryStar" list. An entry for today's date keeps the
     * larger of its stored count and num, compared as integers: a stored "12" becomes "15", but a
     * stored "12" stays when num is "9". Without an entry for today, a new one is added. The list
     * is saved back in every case.
     */
    void saveStars(String num) {
        LogUtils.i("ADGN", "来保存" + num);
        boolean isAdded = false;
        List<HFengBean> tempAdd = SharedPrefsStrListUtil.loadSharedPreferencesHFengBeanList(RxTool.getContext(), "HistoryStar");
        for (int i = 0; i < tempAdd.size(); i++) {
            LogUtils.i("StarLL", "当前" + i + ".." + "系统时间" + MyTimeManager.getTodayyyyMMddTime() + "获取时间" + tempAdd.get(i).getDate());
            if (MyTimeManager.getTodayyyyMMddTime().equals(tempAdd.get(i).getDate())) {
                isAdded = true;
                LogUtils.i("ADGN", "这天之前的star数量" + tempAdd.get(i).getStarNum());
                if (Integer.parseInt(num) > Integer.parseInt(tempAdd.get(i).getStarNum())) {
                    tempAdd.get(i).setStarNum(num);
                    LogUtils.i("StarLL", "修改了star日历数据" + num);
                }

            }
        }

        // A new dated entry is added only when no entry for today was found, so each date appears
        // at most once per call.
        if (!isAdded) {
            HFengBean hf = new HFengBean();
            hf.setStarNum(num);
            hf.setDate(MyTimeManager.getTodayyyyMMddTime());
            tempAdd.add(hf);
            LogUtils.i("StarLL", "添加了star日历数据" + num + "..." + MyTimeManager.getTodayyyyMMddTime() + "当前list大小" + tempAdd.size());
        }

        SharedPrefsStrListUtil.saveSharedPreferencesHFengBeanList(RxTool.getContext(), tempAdd, "HistoryStar");
    }

    /**
     * Today's star total across this mode, loaded in initView and saved after each card.
     */
    int AllStar = 0;
    /**
     * Stars earned since this screen opened; it is reported and shown in the summary.
     */
    int CurrentStar = 0;

    /**
     * Saves today's total, reports this round's stars when there are any, and shows a full-screen
     * summary. The summary can only be left through its buttons, both of which close this screen.
     */
    void showThisStarPop() {
        saveStars(AllStar + "");
        if (CurrentStar != 0) {
            new WebAccess(this).wordCardScore("" + CurrentStar);
        }

        final LayoutInflater inflater = (LayoutInflater) RxTool.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentview = inflater.inflate(R.layout.pop_currentcartstar, null);
        contentview.setFocusable(true);
        contentview.setFocusableInTouchMode(true);
        // The popup is focusable and ignores outside touches, so the screen behind it cannot be
        // used while it is open.
        final PopupWindow popupWindow = new PopupWindow(contentview, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.PopupYYYAnimation);
        contentview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed so the summary cannot be dismissed without choosing a button.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        Button btnClose = (Button) contentview.findViewById(R.id.current_back);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                handler.removeMessages(0);
                finish();
            }
        });
        ImageView ivHead = (ImageView) contentview.findViewById(R.id.current_head);
        TextView tvName = (TextView) contentview.findViewById(R.id.current_name);
        TextView tvCurrentStar = (TextView) contentview.findViewById(R.id.current_StarNum);
        TextView tvTodayStar = (TextView) contentview.findViewById(R.id.current_todayStarNum);
        Button btnTodayCharts = (Button) contentview.findViewById(R.id.current_btnTodayCharts);
        //显示Head
        SharedPreferences sharedata = RxTool.getContext().getSharedPreferences("HeadData", 0);
        String fileName = sharedata.getString("fileName", "");
        LogUtils.i("MMM", "获得保存的文件名是" + fileName);
        // Fallback folder used only if the app's external "Head" folder cannot be resolved.
        String dirFilePath = "/storage/emulated/0/Android/data/com.dalvetro.jimmyenglish/files/Head/";
        try {
            dirFilePath = RxTool.getContext().getExternalFilesDir("Head").getPath() + "/";
        } catch (Exception ignored) {

        }
        // The avatar is loaded only when a file name was saved and that file exists; otherwise the
        // layout's default image stays.
        if (!"".equals(fileName) && RxFileTool.fileExists(dirFilePath + fileName)) {
            LogUtils.i("MMM", "有这个文件,显示成功");

            Glide.with(RxTool.getContext()).load(dirFilePath + fileName)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .bitmapTransform(new CropCircleTransformation(RxTool.getContext()))
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.default_head)
                    .priority(Priority.LOW)
                    .error(R.drawable.default_head)
                    .fallback(R.drawable.default_head)
                    .dontAnimate()
                    .into(ivHead);
        } else {
            LogUtils.i("MMM", "没有找到这个文件");
            LogUtils.i("MMM", "文件名有么" + !"".equals(fileName));
            LogUtils.i("MMM", "文件存在么" + RxFileTool.fileExists(dirFilePath + fileName) + ".." + dirFilePath + fileName);
        }
        // The nickname falls back to "宝宝" when none is stored.
        String sNick = SharedPrefsStrListUtil.getStringValue(this, "userNickName", "宝宝");
        tvName.setText(sNick);
        tvCurrentStar.setText(CurrentStar + "");
        tvTodayStar.setText(AllStar + "");
        btnTodayCharts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen is closed before the charts screen opens, so back from the charts
                // does not return here.
                handler.removeMessages(0);
                finish();
                //跳转到总榜单
                final Intent intent = new Intent(WordCardChallengeActivity.this, TodayStarChartsActivity.class);
                startActivity(intent);
            }
        });
        // The button only supplies a window token for the popup; the popup fills the screen.
        popupWindow.showAtLocation(btnStartChallenge, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }


    @Override
    protected void onResume() {
        super.onResume();        //友盟需要埋的坑
        MobclickAgent.onResume(this);
        // The countdown restarts only before any challenge has started and when no tick is already
        // queued, so it carries on from the current downCount instead of starting again at 3.
        if (!isChallenged && !handler.hasMessages(0)) {
            handler.sendEmptyMessageDelayed(0, 500);
        }
    }


    /**
     * Shows a full-screen help popup after the evaluator fails to start recording. Back and the
     * confirm button both just close it.
     */
    private void File2StartRecPop() {
        // Clears the shared PublicManager.isPayASuccess flag before the popup is shown.
        PublicManager.isPayASuccess = false;
        LogUtils.i("ADGN", "开始弹出pop");
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentview = inflater.inflate(R.layout.pop_filetostartrec, null);
        contentview.setFocusable(true);
        contentview.setFocusableInTouchMode(true);
        LogUtils.i("ADGN", "开始弹出pop111");
        final PopupWindow popupWindow = new PopupWindow(contentview, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        LogUtils.i("ADGN", "开始弹出pop222");
        popupWindow.setAnimationStyle(R.style.PopupYYYAnimation);
        contentview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });

        TextView tvMemberTime = (TextView) contentview.findViewById(R.id.pop_member_text);

        SpannableString textSpanned1 = new SpannableString("启动录音失败的解决办法:\n  在桌面找到手机管家,点击权限管理,找到吉米猫英语并给予录音权限.\n  若未解决,可添加吉米猫老师微信100-0000-0000寻求帮助.");

        // 将联系号码标为蓝色
        textSpanned1.setSpan(new ForegroundColorSpan(Color.BLUE), 65, 78, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The highlighted span uses fixed character offsets into the text above, so editing that
        // text moves which characters turn blue.
        tvMemberTime.setText(textSpanned1);

        LogUtils.i("ADGN", "开始弹出pop33333");
        Button btnSure = (Button) contentview.findViewById(R.id.pop_member_sure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        LogUtils.i("ADGN", "开始弹出pop44444");

        // btnBack only supplies the window token for the popup.
        popupWindow.showAtLocation(btnBack, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        LogUtils.i("ADGN", "开始弹出pop55555");
    }
}
