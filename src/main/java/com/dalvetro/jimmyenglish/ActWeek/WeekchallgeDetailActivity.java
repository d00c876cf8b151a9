/*
 * Runs a timed review game in which words from the previous week's classes are read from stored
 * course data, and the player taps, in a 3x3 grid of pictures, the two pictures that match each
 * spoken target word. lodaData builds a target list and a list of two picture slots per word.
 * setViews fills the grid from the first nine slots, and each correct tap refills the tapped cell
 * with the next slot, moving to the next target every two hits. CountDownHandler counts the static
 * downTime down once a second; running out of time or reaching challengeWordNum * 2 hits opens
 * challengeScorePop, which grades by time left, reports the result and offers replay, home and a
 * daily check-in. The check-in either records today's date in shared preferences or shares a page
 * to WeChat, depending on PublicManager flags.
 */
package com.dalvetro.jimmyenglish.ActWeek;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalvetro.jimmyenglish.Bean.TodayClassBean;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.utils.ByteUtils;
import com.dalvetro.jimmyenglish.utils.ListDataSave;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.MyTimeManager;
import com.dalvetro.jimmyenglish.utils.PublicManager;
import com.dalvetro.jimmyenglish.utils.RadomNunManager;
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.vondear.rxtools.RxTool;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class WeekchallgeDetailActivity extends AppCompatActivity {

    /**
     * One player serves every word: playWordVoice resets it before each new file, and onDestroy
     * releases it and sets it to null.
     */
    MediaPlayer mediaPlayer;
    /**
     * Seconds left in the round, static so the handler and the score popup read the same value;
     * onCreate sets it to 360 before any tick, so the 300 here is never counted down.
     */
    public static int downTime = 300;
    Context mContext;
    CountDownHandler mCountDownHandler;
    /**
     * Both paths are the "Class" folder in app file storage plus a name prefix; a class day number
     * and then a file or "voice" subfolder are appended to reach a lesson's images or audio.
     */
    public static String dirFileVoicePath;
    public String dirFilePath;
    TextView tvWordName;
    TextView tvWordNum;

    /**
     * Target words in the order they are asked; index NowChallengeDetailRightNum / 2 is the
     * current one. It holds challengeWordNum + 5 entries, and the last five are only shown as
     * pictures, never asked.
     */
    List<TodayClassBean> WordChallengeList = new ArrayList<>();
    /**
     * Two picture slots per entry of WordChallengeList, in the same order, so slot k belongs to
     * word k / 2.
     */
    List<ChallegeBean> WordChallengeDetailList = new ArrayList<>();
    List<TodayClassBean> tempList;
    /**
     * Number of words that must each be found twice; 10 unless lodaData finds 30 or fewer stored
     * words, in which case it becomes that count.
     */
    int challengeWordNum = 10;
    ProgressBar pbChallge;

    /**
     * Index of the word whose voice last played; starting at -1 makes the first SetIvAndTag call
     * see a change and play word 0.
     */
    int NowChallengeNum = -1;
    /**
     * Index of the last slot placed in the grid; the next correct tap loads the slot after it.
     */
    int NowChallengeDetailNum = 0;
    /**
     * Correct taps so far; integer halving gives the target, so taps 0 and 1 target word 0, taps 2
     * and 3 word 1.
     */
    int NowChallengeDetailRightNum = 0;
    ImageView ivChallge0, ivChallge1, ivChallge2, ivChallge3, ivChallge4, ivChallge5, ivChallge6, ivChallge7, ivChallge8;
    TextView tvCountDownTime;
    Button btnBack;

    /**
     * Wrong taps since the last correct one that did not end the round.
     */
    int mistakeNum = 0;
    private static AudioManager am;
    private Toast mToast;

    IWXAPI api;
    /**
     * True once today's date is found in WeekDakaedDay; nothing in this class sets it back to
     * false.
     */
    boolean nowIsDakaed = false;

    //返回键结束页面，音量键调节媒体音量
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back stops the timer and finishes, then falls through to default so super still receives
        // the event; the volume keys change the media stream with the system volume UI and consume
        // the event.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                mCountDownHandler.removeMessages(88888);
                finish();
            default:
                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_VOLUME_DOWN://-
                am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP://+
                am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekchallge_detail);
        // Restores the full six-minute budget, needed because downTime is static and still holds
        // the value left by an earlier round.
        downTime = 360;
        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mContext = WeekchallgeDetailActivity.this;
        mediaPlayer = new MediaPlayer();
        dirFileVoicePath = mContext.getFileStreamPath("Class").getPath() + "/课程-";
        dirFilePath = mContext.getFileStreamPath("Class").getPath() + "/课程-";
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        // Words are loaded before any view work; when no word from the previous week is found the
        // activity closes here, so findViews never runs and the timer never starts.
        lodaData();
        if (WordChallengeList.isEmpty()) {
            finish();
            return;
        }
        findViews();
        setViews();
    }

    private void setViews() {
        // Nine indices between 0 and 8 decide which of slots 0 to 8 goes into each cell; those
        // slots cover words 0 to 3 twice and word 4 once, so the grid opens with five different
        // words.
        int[] qqq = RadomNunManager.randomArray(0, 8, 9);
        tvWordName.setText(WordChallengeList.get(0).getWord());
        tvWordNum.setText(" X 2");
        LogUtils.i("WDA", "开始设置图片");
        SetIvAndTag(ivChallge0, qqq[0]);
        SetIvAndTag(ivChallge1, qqq[1]);
        SetIvAndTag(ivChallge2, qqq[2]);
        SetIvAndTag(ivChallge3, qqq[3]);
        SetIvAndTag(ivChallge4, qqq[4]);
        SetIvAndTag(ivChallge5, qqq[5]);
        SetIvAndTag(ivChallge6, qqq[6]);
        SetIvAndTag(ivChallge7, qqq[7]);
        SetIvAndTag(ivChallge8, qqq[8]);
        // Set to 8 so the first correct tap loads slot 9, the second picture of word 4.
        NowChallengeDetailNum = 8;
        // Two correct taps are needed per word, so for example 8 words give a bar of 16.
        pbChallge.setMax(challengeWordNum * 2);
        pbChallge.setProgress(0);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                mCountDownHandler.removeMessages(88888);
            }
        });
    }

    private void SetIvAndTag(final ImageView ivPic, int challengeWordNO) {
        tvWordName.setText(WordChallengeList.get(NowChallengeDetailRightNum / 2).getWord());
        LogUtils.i("ADGN", "现在挑战" + NowChallengeDetailRightNum + ".." + NowChallengeNum);
        // The voice plays only when the target index moves on. In setViews all nine calls run with
        // zero correct taps: the first plays word 0 and the other eight take the else branch and
        // keep " X 2". After tap 1 the target is still word 0 and shows " X 1"; after tap 2 it
        // becomes word 1, whose voice plays with " X 2".
        if (NowChallengeDetailRightNum / 2 != NowChallengeNum) {
            NowChallengeNum = NowChallengeDetailRightNum / 2;
            playWordVoice(WordChallengeList.get(NowChallengeNum));
            tvWordNum.setText(" X 2");
        } else {
            tvWordNum.setText(" X 1");
            if (NowChallengeDetailRightNum == 0)
                tvWordNum.setText(" X 2");
        }
        pbChallge.setProgress(NowChallengeDetailRightNum);
        // wPic is 1, 2 or 3 and picks which of the word's three images is loaded; the disk cache
        // is off and all corners are rounded with radius 30.
        int picRandomNum = WordChallengeDetailList.get(challengeWordNO).wPic;
        TodayClassBean todayClassBean = WordChallengeDetailList.get(challengeWordNO).bean;
        switch (picRandomNum) {
            case 1:
                Glide.with(mContext)
                        .load(dirFilePath + todayClassBean.getClassDay() + "/" + todayClassBean.getImage1())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .bitmapTransform(new RoundedCornersTransformation(mContext, 30, 0, RoundedCornersTransformation.CornerType.ALL))
                        .into(ivPic);
                break;
            case 2:
                Glide.with(mContext)
                        .load(dirFilePath + todayClassBean.getClassDay() + "/" + todayClassBean.getImage2())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .bitmapTransform(new RoundedCornersTransformation(mContext, 30, 0, RoundedCornersTransformation.CornerType.ALL))
                        .into(ivPic);
                break;
            case 3:
                Glide.with(mContext)
                        .load(dirFilePath + todayClassBean.getClassDay() + "/" + todayClassBean.getImage3())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .bitmapTransform(new RoundedCornersTransformation(mContext, 30, 0, RoundedCornersTransformation.CornerType.ALL))
                        .into(ivPic);
                break;
        }
        // The word text is stored as a tag keyed by the view's own id, so the click check compares
        // text and any cell showing a picture of the target word counts as correct.
        ivPic.setTag(ivPic.getId(), todayClassBean.getWord());
        LogUtils.i("WDA", "开始设置Tag" + todayClassBean.getWord());
        ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A correct tap refills the same cell with the next slot so the grid keeps nine
                // pictures; the tap that reaches challengeWordNum * 2 opens the score popup
                // instead and leaves the grid unchanged.
                if (ivPic.getTag(ivPic.getId()).equals(WordChallengeList.get(NowChallengeDetailRightNum / 2).getWord())) {
                    NowChallengeDetailRightNum++;
                    NowChallengeDetailNum++;
                    if (NowChallengeDetailRightNum >= challengeWordNum * 2) {
                        //进入结果
                        challengeScorePop();
                    } else {
                        SetIvAndTag(ivPic, NowChallengeDetailNum);
                        mistakeNum = 0;
                        PublicManager.playUIVoice("正确.mp3");
                    }
                } else {
                    PublicManager.playUIVoice("错误.mp3");
                    mistakeNum += 1;
                    startShakeByViewAnim(v, 10, 500);
                    // From the second wrong tap on, each further miss shows the Chinese meaning as
                    // a toast and replays the target word; an exception from the hint is ignored
                    // so the replay still runs.
                    if (mistakeNum >= 2) {
                        try{
                        showTip(WordChallengeList.get(NowChallengeNum).getChineseWord());
                        }catch (Exception e){

                        }
                        playWordVoice(WordChallengeList.get(NowChallengeNum));
                    }
                }
            }
        });
    }


    private void findViews() {
        btnBack = (Button) findViewById(R.id.challge_btnback);
        pbChallge = (ProgressBar) findViewById(R.id.challge_progressBar);
        tvWordName = (TextView) findViewById(R.id.challge_tv_wordName);
        tvWordNum = (TextView) findViewById(R.id.challge_word_Num);
        ivChallge0 = (ImageView) findViewById(R.id.challge_iv_00);
        ivChallge1 = (ImageView) findViewById(R.id.challge_iv_01);
        ivChallge2 = (ImageView) findViewById(R.id.challge_iv_02);
        ivChallge3 = (ImageView) findViewById(R.id.challge_iv_03);
        ivChallge4 = (ImageView) findViewById(R.id.challge_iv_04);
        ivChallge5 = (ImageView) findViewById(R.id.challge_iv_05);
        ivChallge6 = (ImageView) findViewById(R.id.challge_iv_06);
        ivChallge7 = (ImageView) findViewById(R.id.challge_iv_07);
        ivChallge8 = (ImageView) findViewById(R.id.challge_iv_08);
        tvCountDownTime = (TextView) findViewById(R.id.challge_tvTime);
        // The timer starts here with a first tick one second later; handleMessage reads only what,
        // so arg1, arg2 and obj carry nothing it uses.
        mCountDownHandler = new CountDownHandler(WeekchallgeDetailActivity.this);
        Message message = mCountDownHandler.obtainMessage();
        message.arg1 = 0;
        message.arg2 = 1;
        message.what = 88888;
        message.obj = 100000;
        mCountDownHandler.sendMessageDelayed(message, 1000);
    }

    /**
     * Builds the target order and the picture sequence. Both lists hold challengeWordNum + 5
     * words. The 5 extra words only supply pictures so the 3x3 grid stays full while the last
     * words are targeted. An empty tempList leaves both lists empty.
     */
    void lodaData() {
        tempList = SharedPrefsStrListUtil.loadSharedPreferencesTodayClassBeanList(WeekchallgeDetailActivity.this, "AllCourse");

        // Keeps only the stored words whose class day is in the list built by TestWordList.
        tempList = WeekListManager(tempList);
        if (tempList.isEmpty()) {
            return;
        }

        LogUtils.i("WDA", "tempList的大小为" + tempList.size());
        // Example: 8 stored words give challengeWordNum 8, while 40 words leave it at 10.
        if (tempList.size() <= 30) {
            challengeWordNum = tempList.size();
        }
        int[] tempInt;
        // This branch runs exactly when 30 or fewer words exist, since challengeWordNum then
        // equals the list size. challengeWordNum indices are drawn and the first five are copied
        // to the end as the picture-only extras, so those words can show again after being asked;
        // 8 words give 13 entries whose last five repeat the first five.
        if (challengeWordNum + 5 > tempList.size()) {
            tempInt = RadomNunManager.randomArray(0, tempList.size() - 1, challengeWordNum);
            tempInt = Arrays.copyOf(tempInt, tempInt.length + 5);
            for (int j = 0; j < 5; j++) {
                int kkk = tempInt.length;
                tempInt[kkk - 5 + j] = tempInt[j];
                LogUtils.i("WDA", "temp的第" + (kkk - 5 + j) + "位添加了" + tempInt[j]);
            }
            for (int i = 0; i < tempInt.length; i++) {
                WordChallengeList.add(tempList.get(tempInt[i]));
            }
        } else {
            // With more than 30 words, 15 indices are drawn from the whole list to supply both the
            // 10 targets and the 5 extras.
            tempInt = RadomNunManager.randomArray(0, tempList.size() - 1, challengeWordNum + 5);
            for (int i = 0; i < tempInt.length; i++) {
                WordChallengeList.add(tempList.get(tempInt[i]));
            }
        }

        LogUtils.i("WDA", "挑战单词个数为" + challengeWordNum);

        // Each word gets two slots whose picture numbers come from one draw between 1 and 3. The
        // three loops run the same steps for words 0 to 3, word 4 and words 5 onward, so slots 2k
        // and 2k + 1 belong to word k and the list ends with 2 * (challengeWordNum + 5) slots.
        for (int i = 0; i < 4; i++) {
            int[] www = RadomNunManager.randomArray(1, 3, 2);
            ChallegeBean cb = new ChallegeBean();
            cb.bean = WordChallengeList.get(i);
            cb.wPic = www[0];
            WordChallengeDetailList.add(cb);
            ChallegeBean cb2 = new ChallegeBean();
            cb2.bean = WordChallengeList.get(i);
            cb2.wPic = www[1];
            WordChallengeDetailList.add(cb2);
        }
        int[] www5 = RadomNunManager.randomArray(1, 3, 2);
        ChallegeBean cb5 = new ChallegeBean();
        cb5.bean = WordChallengeList.get(4);
        cb5.wPic = www5[0];
        WordChallengeDetailList.add(cb5);
        ChallegeBean cb52 = new ChallegeBean();
        cb52.bean = WordChallengeList.get(4);
        cb52.wPic = www5[1];
        WordChallengeDetailList.add(cb52);

        for (int i = 5; i < challengeWordNum + 5; i++) {
            int[] www = RadomNunManager.randomArray(1, 3, 2);
            ChallegeBean cb = new ChallegeBean();
            cb.bean = WordChallengeList.get(i);
            cb.wPic = www[0];
            WordChallengeDetailList.add(cb);
            ChallegeBean cb2 = new ChallegeBean();
            cb2.bean = WordChallengeList.get(i);
            cb2.wPic = www[1];
            WordChallengeDetailList.add(cb2);
        }

        for (int U = 0; U < WordChallengeDetailList.size(); U++) {
            LogUtils.i("WDA", "WordChallengeDetailList的数据" + U + WordChallengeDetailList.get(U).bean.getChineseWord() + WordChallengeDetailList.get(U).bean.getWord() + WordChallengeDetailList.get(U).wPic);
        }


    }

    void playWordVoice(TodayClassBean bean) {
        String path;
        try {
            path = dirFileVoicePath + bean.getClassDay() + "/voice/" + bean.getEnglishAudioName();
            LogUtils.i("TFFF", "音乐路径" + path);
            // reset returns the player to idle so a new source can be set even while a word is
            // still playing; prepare is synchronous and blocks the UI thread until the file is
            // ready. An IOException, such as for a missing file, is logged and the word is not
            // heard.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public class CountDownHandler extends Handler {

        /**
         * The activity is held weakly so a queued tick holds no strong reference to it.
         */
        public final WeakReference<WeekchallgeDetailActivity> mainActivityWeakReference;

        public CountDownHandler(WeekchallgeDetailActivity activity) {
            mainActivityWeakReference = new WeakReference<WeekchallgeDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WeekchallgeDetailActivity mainActivity = mainActivityWeakReference.get();
            switch (msg.what) {
                case 88888:
                    // Each tick shows the current value and then counts down: the first tick shows
                    // 360 and the last shows 1, and when the value reaches 0 the score popup opens
                    // instead of another tick being posted.
                    mainActivity.getmCountNumber().setText(MyTimeManager.secToTime(downTime));
                    Message message = Message.obtain();
                    message.arg1 = 0;
                    message.arg2 = 1;
                    message.what = 88888;

                    downTime--;
                    if (downTime > 0) {
                        sendMessageDelayed(message, 1000);
                    } else {
                        challengeScorePop();
                    }

                    break;
            }
        }

    }

    private void challengeScorePop() {
        // The timer is stopped first so the time shown and reported stays fixed.
        mCountDownHandler.removeMessages(88888);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentview = inflater.inflate(R.layout.pop_weekchallengescore, null);
        // The content view must be focusable for its key listener to receive back, which only
        // dismisses the popup and leaves the activity on screen.
        contentview.setFocusable(true);
        contentview.setFocusableInTouchMode(true);
        final PopupWindow popupWindow = new PopupWindow(contentview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.PopupYYYAnimation);
        contentview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isClose = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    isClose = true;
                    popupWindow.dismiss();
                }
                return isClose;
            }
        });
        ImageView ivStar01 = (ImageView) contentview.findViewById(R.id.challengescore_star01);
        ImageView ivStar02 = (ImageView) contentview.findViewById(R.id.challengescore_star02);
        ImageView ivStar03 = (ImageView) contentview.findViewById(R.id.challengescore_star03);
        ImageView ivGoodJob = (ImageView) contentview.findViewById(R.id.challengescore_goodjob);
        TextView tvTime = (TextView) contentview.findViewById(R.id.challengescore_tvTime);
        Button btnReplay = (Button) contentview.findViewById(R.id.challengescore_re);
        Button btnHome = (Button) contentview.findViewById(R.id.challengescore_home);
        Button btnWeekdaka = (Button) contentview.findViewById(R.id.challengescore_daka);
        tvTime.setText(MyTimeManager.secToTime(360 - downTime));
        ivGoodJob.setVisibility(View.INVISIBLE);
        String starNum;
        // Grades by seconds left: 270 to 359 (1 to 90 used) gives three stars and the good-job
        // image, 240 to 269 two, 60 to 239 one, and anything else zero, including under 60 left or
        // exactly 360. Example: finishing with 250 left means 110 seconds used and two stars.
        if (downTime < 360 && downTime >= 270) {
            ivStar01.setVisibility(View.VISIBLE);
            ivStar02.setVisibility(View.VISIBLE);
            ivStar03.setVisibility(View.VISIBLE);
            ivGoodJob.setVisibility(View.VISIBLE);
            starNum = "3";
        } else if (downTime < 270 && downTime >= 240) {
            ivStar01.setVisibility(View.VISIBLE);
            ivStar02.setVisibility(View.VISIBLE);
            ivStar03.setVisibility(View.INVISIBLE);
            starNum = "2";
        } else if (downTime < 240 && downTime >= 60) {
            ivStar01.setVisibility(View.VISIBLE);
            ivStar02.setVisibility(View.INVISIBLE);
            ivStar03.setVisibility(View.INVISIBLE);
            starNum = "1";
        } else {
            ivStar01.setVisibility(View.INVISIBLE);
            ivStar02.setVisibility(View.INVISIBLE);
            ivStar03.setVisibility(View.INVISIBLE);
            starNum = "0";
        }

        // Star count and elapsed seconds are both sent as strings.
        new WebAccess(WeekchallgeDetailActivity.this).weekdayChallenge(starNum, "" + (360 - downTime));

        btnReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Relaunching with the same intent builds a new instance whose onCreate resets
                // downTime and draws new words.
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }
        });
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                finish();
            }
        });

        // When today's date is already in WeekDakaedDay the button shows its done state from the
        // start.
        List<String> dakaList = SharedPrefsStrListUtil.getStrListValue(WeekchallgeDetailActivity.this, "WeekDakaedDay");
        String nowDay = MyTimeManager.getTodayyyyMMddTime();
        for (int i = 0; i < dakaList.size(); i++) {
            if (nowDay.equals(dakaList.get(i))) {
                nowIsDakaed = true;
            }
        }
        if (nowIsDakaed) {
            btnWeekdaka.setBackgroundResource(R.drawable.btn_week_dakaed);
        }
        btnWeekdaka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!nowIsDakaed) {
                    // The list is read again on each tap, since the date may have been saved after
                    // the popup opened.
                    List<String> dakaList = SharedPrefsStrListUtil.getStrListValue(WeekchallgeDetailActivity.this, "WeekDakaedDay");
                    String nowDay = MyTimeManager.getTodayyyyMMddTime();
                    for (int i = 0; i < dakaList.size(); i++) {
                        if (nowDay.equals(dakaList.get(i))) {
                            nowIsDakaed = true;
                        }
                    }
                    if (nowIsDakaed) {
                        v.setBackgroundResource(R.drawable.btn_week_dakaed);
                    } else {
                        // The isSUGAR path records the check-in locally through SugarDaka; the
                        // other path shares to the WeChat timeline and writes no date to
                        // WeekDakaedDay, leaving isStartReward and isWeekDaka set.
                        if (PublicManager.isSUGAR) {
                            PublicManager.isStartReward = true;
                            PublicManager.isWeekDaka = true;
                            SugarDaka(WeekchallgeDetailActivity.this);
                        } else {
                            // The toast only warns; the share request below is still built and
                            // sent.
                            if (!PublicManager.isWeixinAvilible(RxTool.getContext())) {
                                Toast.makeText(RxTool.getContext(), "请登录微信后进行打卡。", Toast.LENGTH_SHORT).show();
                            }
                            PublicManager.isStartReward = true;
                            String userId = WebAccess.userId;//用户的id。
                            String daysCount = WebAccess.userlearnedDays;//用户已学习的天数。
                            String wordsCount = WebAccess.userlearnedWords;//用户学习过的单词数。
                            String courseCode = "course" + PublicManager.nowDayClass;//用户当天的课程代码。
                            String game = "1";//用户所进入的游戏。
                            WXWebpageObject webpageObject = new WXWebpageObject();
                            String userNick = SharedPrefsStrListUtil.getStringValue(WeekchallgeDetailActivity.this, "userNickName", "宝宝");
                            String shareContent = "我家" + userNick + "已经通过”吉米猫英语”累计学习了" + WebAccess.userlearnedWords + "个单词";
                            // The link carries a JSON-style object with user id, learned days,
                            // learned words, course code and game, appended as the param query
                            // value without encoding.
                            webpageObject.webpageUrl = WebAccess.wxSharePath + "?param={" + "\"userId\":\"" + userId + "\"," + "\"daysCount\":\"" + daysCount + "\"," + "\"wordsCount\":\"" + wordsCount + "\"," + "\"courseCode\":\"" + courseCode + "\"," + "\"game\":\"" + game + "\"}";
                            WXMediaMessage msg = new WXMediaMessage(webpageObject);
                            msg.title = shareContent;
                            msg.description = shareContent;
                            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sharehead);
                            msg.thumbData = ByteUtils.bmpToByteArray(thumb, true);
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            // The current time in milliseconds serves as the request's transaction
                            // id.
                            req.transaction = String.valueOf(System.currentTimeMillis());
                            req.message = msg;
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                            api.sendReq(req);
                            PublicManager.isWeekDaka = true;

                        }
                    }
                }
            }
        });
        popupWindow.showAtLocation(btnBack, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Returns the stored beans whose class day matches, grouped in the order of TestWordList's
     * result and then in stored order; the same objects are reused and the input list is left
     * unchanged. An empty day list gives an empty result, which makes onCreate finish.
     */
    List<TodayClassBean> WeekListManager(List<TodayClassBean> weekList) {
        List<TodayClassBean> myWeekList = weekList;
        List<String> isWeekClassList = TestWordList();
        List<TodayClassBean> tempWeekList = new ArrayList<>();
        for (int i = 0; i < isWeekClassList.size(); i++) {
            for (int j = 0; j < myWeekList.size(); j++) {
                if (isWeekClassList.get(i).equals(myWeekList.get(j).getClassDay())) {
                    tempWeekList.add(myWeekList.get(j));
                }
            }
        }
        return tempWeekList;
    }


    /**
     * Returns class numbers, as strings, for courses dated on the six days after the Sunday that
     * starts the previous week.
     */
    ArrayList<String> TestWordList() {
        ArrayList<String> WeekDateList = new ArrayList<String>();
        ArrayList<String> isWeekClassList = new ArrayList<String>();
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(System.currentTimeMillis())); //设置当前日期
            int min = calendar.getActualMinimum(Calendar.DAY_OF_WEEK);//本周最小
            int max = calendar.getActualMaximum(Calendar.DAY_OF_WEEK);
            int current = calendar.get(Calendar.DAY_OF_WEEK); //本周当前值
            LogUtils.i("MTM", "本周最小" + min + "本周最大" + max + "当前" + current + "...差" + (min - current));
            // The DAY_OF_WEEK minimum is Sunday (1). On a Wednesday (4) this adds 1 - 4 - 7 = -10
            // days, landing on Sunday of the week before, and the loop then yields Monday to
            // Saturday, 9 to 4 days before today; on a Sunday it moves back 7 days, giving the
            // last six days.
            calendar.add(Calendar.DAY_OF_WEEK, min - current - 7);//回到上周日
            // firstDay is only logged.
            String firstDay = MyTimeManager.getyyyyMMdd_NYRTime("" + calendar.getTime().getTime() / 1000); //上周日
            LogUtils.i("MTM", "本周日是" + firstDay);

            for (int i = 0; i < 6; i++) {
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                WeekDateList.add(MyTimeManager.getyyyyMMddTime("" + calendar.getTime().getTime() / 1000));
                LogUtils.i("MTM", "添加了" + MyTimeManager.getyyyyMMddTime("" + calendar.getTime().getTime() / 1000));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Position j in courseDate stands for course j + 1, and its dates must match the
        // getyyyyMMddTime format exactly. The first match for each day wins and unmatched days add
        // nothing, so at most six entries result.
        List<String> arr = new ListDataSave(RxTool.getContext()).getDataList("courseDate");
        for (int i = 0; i < WeekDateList.size(); i++) {
            for (int j = 0; j < arr.size(); j++) {
                if (arr.get(j).equals(WeekDateList.get(i))) {
                    LogUtils.i("这一天有课!!!!" + arr.get(j) + "课程:" + (j + 1));
                    isWeekClassList.add((j + 1) + "");
                    break;
                }
            }
        }
        return isWeekClassList;
    }


    public TextView getmCountNumber() {
        return tvCountDownTime;
    }

    /**
     * One grid picture: the word and which of its images, 1 to 3, to show.
     */
    class ChallegeBean {
        public TodayClassBean bean;
        public int wPic;
    }

    /**
     * view抖动动画
     *
     * @param view
     * @param shakeDegrees 抖动幅度（在原View旋转的基础上增加抖动）
     * @param duration
     */
    private void startShakeByViewAnim(View view, float shakeDegrees, long duration) {
        if (null != view) {
            // Rocks the view around its centre between -shakeDegrees and +shakeDegrees; for 500 ms
            // each swing takes 50 ms, and a REVERSE repeat count of 10 gives 11 swings, about 550
            // ms in all.
            Animation rotateAnim = new RotateAnimation(-shakeDegrees, shakeDegrees,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            rotateAnim.setDuration(duration / 10);
            rotateAnim.setRepeatMode(Animation.REVERSE);
            rotateAnim.setRepeatCount(10);
            AnimationSet smallAnimationSet = new AnimationSet(false);
            smallAnimationSet.addAnimation(rotateAnim);
            view.startAnimation(smallAnimationSet);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    //页面暂停
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Removes pending ticks so the handler cannot open the popup after destruction; the null
        // check covers the early finish in onCreate, when findViews never ran.
        if (mCountDownHandler != null) {
            mCountDownHandler.removeMessages(88888);
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    private void showTip(final String text) {
        // One Toast is reused, so repeated hints replace its text rather than queuing; null or
        // empty text shows nothing.
        if (!TextUtils.isEmpty(text)) {
            mToast.setText(text);
            mToast.show();
        }
    }

    void SugarDaka(Context context) {
        // Acts only while isWeekDaka is set and clears it, so a second call does nothing until the
        // flag is set again: it punches in "course0", appends today's date to WeekDakaedDay, and
        // sets isGetReward when isStartReward is set.
        if (PublicManager.isWeekDaka) {
            new WebAccess(context).punchIn("course" + 0);
            List<String> dakaList = SharedPrefsStrListUtil.getStrListValue(context, "WeekDakaedDay");
            dakaList.add(MyTimeManager.getTodayyyyMMddTime());
            SharedPrefsStrListUtil.putStrListValue(context,"WeekDakaedDay",dakaList);
            PublicManager.isWeekDaka=false;
            if (PublicManager.isStartReward) {
                PublicManager.isGetReward = true;
            }
        }

    }

}
