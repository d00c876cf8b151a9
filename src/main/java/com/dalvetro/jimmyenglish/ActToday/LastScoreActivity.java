/*
 * Shows the result screen for the current lesson (the lesson index in PublicManager.nowDayClass):
 * test score, stars, speaking score, time spent and wrong words, plus a check-in button. onCreate
 * first loads lesson state from static PublicManager fields and SharedPreferences. findViews then
 * fills in the time and speaking score. After that, SetViews either scores the local test, submits
 * it through WebAccess and saves it on a background thread, or SetViews2 redraws a result cached
 * as JSON when the intent extra isGetScoreFromWeb is true. Check-in goes either through SugarDaka
 * directly or through a WeChat share, coordinated by static PublicManager flags that onResume and
 * SugarDaka consume to decide when to show the reward popup.
 */
package com.dalvetro.jimmyenglish.ActToday;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalvetro.jimmyenglish.Bean.TodayClassBean;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.ScoreSfenActivity;
import com.dalvetro.jimmyenglish.utils.ByteUtils;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.MyTimeManager;
import com.dalvetro.jimmyenglish.utils.PublicManager;
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.vondear.rxtools.RxFileTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most lesson state lives in static PublicManager fields shared with other screens; the fields
 * here hold the views, the computed scores and this screen's check-in state.
 */
public class LastScoreActivity extends AppCompatActivity {
    IWXAPI api;
    ImageView ivHead;
    TextView tvNickName;
    Button btnWenhao, btnBack, btnDaka, btnTodayCard, btnMistakeCard, btnMessage;
    TextView tvScore, tvTime, tvSpeakScore;
    ImageView ivStar1, ivStar2, ivStar3;
    EditText etMessage;
    PublicManager publicManager;
    /**
     * Set once the current course is known to be checked in, either from the stored DakaedCourse
     * list or from the cached result's checkIn; while true, the check-in click does nothing.
     */
    boolean isDakeed = false;
    /**
     * Number of words in the lesson; onCreate overwrites it with the size of
     * publicTodayClassBeanList, and SetViews uses it as the denominator for the test score.
     */
    public static int SetShowNum = 15;//本课单词数
    /**
     * Beans for the words answered wrongly, built by matching wrong-word strings against
     * publicSpeakClassBeanList; passed to ScoreSfenActivity by the mistake button and saved by
     * SaveToadayTestScore.
     */
    List<TodayClassBean> mistakeBeanList = new ArrayList<TodayClassBean>();//错误单词列表 bean
    /**
     * Sum of the five stored per-stage durations for this lesson, computed in findViews and sent
     * with the submitted score.
     */
    int learnedTime = 0;
    /**
     * Speaking score: 20 times the mean of the stored per-word speaking scores, left at 0 when
     * none are stored.
     */
    int speakScore = 0;
    /**
     * Read from the intent extra; true selects SetViews2, which shows the cached result, instead
     * of SetViews.
     */
    Boolean isGetScoreFromWeb = false;

    /**
     * Runs after onCreate each time the screen returns to the front, so the views are already
     * bound here. It re-checks the stored check-in list so that a check-in recorded while the
     * screen was hidden updates the button, and it shows the reward popup when the shared flags
     * call for it.
     */
    @Override
    protected void onResume() {
        // Paired with MobclickAgent.onPause in onPause so the analytics library can measure time
        // spent on this screen.
        MobclickAgent.onResume(this);          //统计时长
        super.onResume();
        List<String> DakaedCourse = SharedPrefsStrListUtil.getStrListValue(LastScoreActivity.this, "DakaedCourse");
        boolean nowIsDakaed = false;
        String nowCourse = "course" + PublicManager.nowDayClass;
        //如果已经打过卡了
        for (int i = 0; i < DakaedCourse.size(); i++) {
            // A stored entry equal to "course" plus the lesson index marks this lesson as checked
            // in; for example, lesson 3 looks for "course3".
            if (nowCourse.equals(DakaedCourse.get(i))) {//如果打过卡
                nowIsDakaed = true;
            }
        }
        if (nowIsDakaed) {
            btnDaka.setBackgroundResource(R.drawable.score_dakaed);
            isDakeed = true;
        }
        // Reward handshake: a check-in click sets isStartReward, and isGetReward is set once the
        // check-in is recorded. When both are true the popup shows; isStartReward is cleared in
        // either case, so a later resume will not show the popup for this attempt.
        if (PublicManager.isStartReward) {//如果发起过打卡
            if (PublicManager.isGetReward) {
                showRewardPop();
                PublicManager.isStartReward = false;
                PublicManager.isGetReward = false;
            } else {
                PublicManager.isStartReward = false;
            }
        }
        // The nickname falls back to a fixed default string when none is stored.
        tvNickName.setText(SharedPrefsStrListUtil.getStringValue(LastScoreActivity.this, "userNickName", "宝宝"));
        //显示头像
        SharedPreferences spere = getSharedPreferences("HeadData", 0);
        String fileName = spere.getString("fileName", "");
        LogUtils.i("MMM", "获得保存的文件名是" + fileName);
        // Fallback directory. It is replaced below by getExternalFilesDir("Head"); if that call
        // returns null, getPath throws, the empty catch swallows the exception and this path is
        // kept.
        String myDir = "/storage/emulated/0/Android/data/com.dalvetro.jimmyenglish/files/Head/";
        try {
            myDir = getExternalFilesDir("Head").getPath() + "/";
        } catch (Exception e) {
        }
        if (!"".equals(fileName) && RxFileTool.fileExists(myDir + fileName)) {
            LogUtils.i("MMM", "有这个文件,显示成功");
            // Loads the local file cropped to a circle with disk caching off, so each resume
            // decodes the file again. The default head drawable covers loading, errors and a null
            // source.
            Glide.with(LastScoreActivity.this)
                    .load(myDir + fileName)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .bitmapTransform(new CropCircleTransformation(LastScoreActivity.this))
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.default_head)
                    .priority(Priority.LOW)
                    .error(R.drawable.default_head)
                    .fallback(R.drawable.default_head)
                    .dontAnimate()
                    .into(ivHead);
        } else {
            LogUtils.i("MMM", "没有找到这个文件");
        }
    }

    /**
     * Order matters here. The mistake list and speaking beans must be loaded before findViews and
     * SetViews read them, and findViews must run before SetViews because it sets speakScore, which
     * SetViews uses in the star score.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_score);
        Intent intent = getIntent();
        if (intent != null) {
            isGetScoreFromWeb = intent.getBooleanExtra("isGetScoreFromWeb", false);
        }
        publicManager = new PublicManager();
        // The wrong-word list is reloaded from storage only when the shared list is empty; the key
        // matches the one SaveToadayTestScore writes.
        if (PublicManager.LastMistakeList.size() < 1) {
            PublicManager.LastMistakeList = SharedPrefsStrListUtil.getStrListValue(LastScoreActivity.this, "CourseTestScoreMistake" + PublicManager.nowDayClass);
        }
        // SetShowNum now equals the number of beans in the lesson's word list.
        SetShowNum = PublicManager.publicTodayClassBeanList.size();
        LogUtils.i("俩列表的长度是" + PublicManager.LastMistakeList.size() + ".." + PublicManager.LastRigtList.size());
        for (int q = 0; q < PublicManager.publicSpeakClassBeanList.size(); q++) {
            LogUtils.i("CCCCCC", PublicManager.publicSpeakClassBeanList.get(q).getWord() + "..." + PublicManager.publicSpeakClassBeanList.get(q).getSpeakScore());
        }
        //从存储中读取本课的发音成绩列表
        LogUtils.i("ADGN", "本次没有语音成绩,从存储中拿");
        // The stored speaking beans for this lesson always replace whatever list was shared. If
        // fewer than 2 are stored, the lesson's word beans are used instead, so the wrong-word
        // matching still has words to match against.
        PublicManager.publicSpeakClassBeanList = SharedPrefsStrListUtil.loadSharedPreferencesTodayClassBeanList(this, "SpeakScore_Today" + PublicManager.nowDayClass);
        if (PublicManager.publicSpeakClassBeanList.size() < 2) {//如果存储中没有
            //直接用todaybean
            LogUtils.i("ADGN", "存储中也没有,直接用Todaybean好了");
            PublicManager.publicSpeakClassBeanList = PublicManager.publicTodayClassBeanList;
        }
        for (int q = 0; q < PublicManager.publicSpeakClassBeanList.size(); q++) {
            LogUtils.i("DDDDDD", PublicManager.publicSpeakClassBeanList.get(q).getWord() + "..." + PublicManager.publicSpeakClassBeanList.get(q).getSpeakScore());
        }
        findViews();
        if (isGetScoreFromWeb) {
            SetViews2();
        } else {
            SetViews();
        }
        // Creates the WeChat API handle that the check-in click uses to send the share request.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        // Fires two WebAccess requests; nothing in this method waits for their results.
        new WebAccess(LastScoreActivity.this).learnDayport();
        new WebAccess(LastScoreActivity.this).learnWordNumport();
        // Posts the first-lesson tip 1000 ms later on the main thread; any exception from building
        // or showing it is swallowed, and the screen continues without the tip.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    setStartCourseTipsPop();
                } catch (Exception e) {
                }
            }
        }, 1000);
    }



    void putScore() {
    }

    /**
     * 保存本次测试的错误和正确单词 后台保存
     */
    void SaveToadayTestScore() {
        // Writes four keys, each suffixed with the lesson index: the wrong-word beans, a "saved"
        // marker set to "true", and PublicManager's right and wrong word-string lists. The
        // wrong-word list key is the one onCreate reads back when the shared list is empty.
        // SetViews calls this on a background thread after mistakeBeanList has been built.
        SharedPrefsStrListUtil.saveSharedPreferencesTodayClassBeanList(this, mistakeBeanList, "Course_Today_Mistake" + PublicManager.nowDayClass);
        SharedPrefsStrListUtil.putStringValue(this, "Course_Today_Mistake" + PublicManager.nowDayClass + "saved", "true");
        SharedPrefsStrListUtil.putStrListValue(this, "CourseTestScoreRight" + PublicManager.nowDayClass, PublicManager.LastRigtList);
        SharedPrefsStrListUtil.putStrListValue(this, "CourseTestScoreMistake" + PublicManager.nowDayClass, PublicManager.LastMistakeList);
    }


    /**
     * Binds the views and computes two values from storage, learnedTime and speakScore; it must
     * run before SetViews, which reads speakScore.
     */
    private void findViews() {
        ivHead = (ImageView) findViewById(R.id.score_iv_head);
        tvNickName = (TextView) findViewById(R.id.score_tv_name);

        btnBack = (Button) findViewById(R.id.score_back);
        btnWenhao = (Button) findViewById(R.id.score_wenhao);

        tvScore = (TextView) findViewById(R.id.lastScore_score);
        tvTime = (TextView) findViewById(R.id.lastScore_time);
        tvSpeakScore = (TextView) findViewById(R.id.lastScore_speak_score);
        ivStar1 = (ImageView) findViewById(R.id.lastScore_star1);
        ivStar2 = (ImageView) findViewById(R.id.lastScore_star2);
        ivStar3 = (ImageView) findViewById(R.id.lastScore_star3);

        btnDaka = (Button) findViewById(R.id.lastScore_daka);
        btnTodayCard = (Button) findViewById(R.id.lastScore_todayCard);
        btnMistakeCard = (Button) findViewById(R.id.lastScore_mistakeCard);

        //花费时间
        int xuexi = SharedPrefsStrListUtil.getIntValue(this, "课程" + PublicManager.nowDayClass + "学习花费时间", 0);
        int muxie = SharedPrefsStrListUtil.getIntValue(this, "课程" + PublicManager.nowDayClass + "拼写花费时间", 0);
        int muluo = SharedPrefsStrListUtil.getIntValue(this, "课程" + PublicManager.nowDayClass + "朗读花费时间", 0);
        int wuguan = SharedPrefsStrListUtil.getIntValue(this, "课程" + PublicManager.nowDayClass + "闯关花费时间", 0);
        int cehsi = SharedPrefsStrListUtil.getIntValue(this, "课程" + PublicManager.nowDayClass + "测试花费时间", 0);
        LogUtils.i("LSA", "花费的时间分别是" + xuexi + ".." + muxie + ".." + muluo + ".." + wuguan + ".." + cehsi);
        // The stored durations cover five stages (learning, spelling, reading aloud, levels, test)
        // and each defaults to 0. The label shows whole minutes by integer division; for example,
        // 90+60+0+30+20 = 200 seconds shows 3.
        learnedTime = xuexi + muxie + muluo + wuguan + cehsi;
        tvTime.setText((xuexi + muxie + muluo + wuguan + cehsi) / 60 + "");
        // Per-word speaking scores are stored as strings, and each one is parsed as a float before
        // summing.
        List<String> speakList = SharedPrefsStrListUtil.getStrListValue(this, "speakScoreList" + PublicManager.nowDayClass);
        float SpeakSum = 0;
        for (int j = 0; j < speakList.size(); j++) {
            SpeakSum = SpeakSum + Float.parseFloat(speakList.get(j));//发音分数总和
        }
        LogUtils.i("ADGN", "speakList 的大小是" + speakList.size() + "全部分 是" + SpeakSum);
        // speakScore is 20 times the mean, truncated. For example, scores 4.0, 3.5 and 5.0 sum to
        // 12.5, the mean is about 4.17, and the result is 83; a mean of 5 gives 100. An empty list
        // leaves speakScore at its previous value, which is 0 on first creation.
        if (speakList.size() > 0)
            speakScore = (int) (20f * SpeakSum / speakList.size());
        //设置语音成绩
        tvSpeakScore.setText(speakScore + "");
    }

    /**
     * Builds the result of the test just taken: collects the wrong words, scores them, sets the
     * stars, may submit the score, wires the buttons and saves the result in the background.
     */
    void SetViews() {
        String MistakeWord = "";
        mistakeBeanList.clear();//重置一下
        LogUtils.i("LSA", "publicManager.LastMistakeList的大小" + publicManager.LastMistakeList.size());
        // Every bean whose word equals a wrong word is added, in wrong-word order, so a word
        // listed twice or present in two beans adds more than one entry. MistakeWord collects the
        // same words, each prefixed with a comma.
        for (int k = 0; k < publicManager.LastMistakeList.size(); k++) {
            for (int i = 0; i < publicManager.publicSpeakClassBeanList.size(); i++) {
                if (publicManager.publicSpeakClassBeanList.get(i).getWord().equals(publicManager.LastMistakeList.get(k))) {
                    mistakeBeanList.add(publicManager.publicSpeakClassBeanList.get(i));
                    LogUtils.i("LSA", "添加了publicManager.LastMistakeList的第" + k + "个:::" + publicManager.LastMistakeList.get(k));
                    LogUtils.i("LSA", "当前传递mistakeBeanList的大小" + mistakeBeanList.size());
                    MistakeWord = MistakeWord + "," + publicManager.publicSpeakClassBeanList.get(i).getWord();
                }
            }
        }
        //设置监听器
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnWenhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                daKaSmPop();
            }
        });
        //设置成绩和星星
        int score = (SetShowNum - mistakeBeanList.size()) * 100 / SetShowNum;//本轮成绩
        // score counts only the test, while youScore, which decides the stars, averages the test
        // and speaking scores with each half truncated. With 15 words, 3 wrong and speakScore 70:
        // score = 12*100/15 = 80, and youScore = 1200/2/15 + 35 = 40 + 35 = 75, which gives two
        // stars.
        int youScore = (SetShowNum - mistakeBeanList.size()) * 100 / 2 / SetShowNum + speakScore / 2;
        int star = 0;
        tvScore.setText(score + "");
        // Star bands on youScore: below 60 gives none, 60 to 69 gives one, 70 to 84 gives two, and
        // 85 or more gives three; the resulting star count is sent with the score.
        if (youScore < 60) {
            ivStar1.setVisibility(View.INVISIBLE);
            ivStar2.setVisibility(View.INVISIBLE);
            ivStar3.setVisibility(View.INVISIBLE);
            star = 0;
        } else if (youScore >= 60 && youScore < 70) {
            ivStar1.setVisibility(View.VISIBLE);
            ivStar2.setVisibility(View.INVISIBLE);
            ivStar3.setVisibility(View.INVISIBLE);
            star = 1;
        } else if (youScore >= 70 && youScore < 85) {
            ivStar1.setVisibility(View.VISIBLE);
            ivStar2.setVisibility(View.VISIBLE);
            ivStar3.setVisibility(View.INVISIBLE);
            star = 2;
        } else if (youScore >= 85) {
            ivStar1.setVisibility(View.VISIBLE);
            ivStar2.setVisibility(View.VISIBLE);
            ivStar3.setVisibility(View.VISIBLE);
            star = 3;
        }
        //  "," 分割错误单词
        String fomateMistakeword = "";
        // Drops the leading comma and replaces each space with $, so ",apple,ice cream" becomes
        // "apple,ice$cream"; with no wrong words the string stays empty.
        if (!"".equals(MistakeWord)) {
            fomateMistakeword = MistakeWord.substring(0, 1).replace(",", "") + MistakeWord.substring(1, MistakeWord.length());
        }
        fomateMistakeword = fomateMistakeword.replace(" ", "$");
        LogUtils.i("ADGN", "错误单词String是" + MistakeWord);
        LogUtils.i("ADGN", "formate错误单词String是" + fomateMistakeword);
        //提交本次成绩
        if (publicManager.isZhekeXveLe) {
            // Submission only happens while PublicManager's isZhekeXveLe flag is set, and the flag
            // is cleared afterwards, so recreating this screen does not submit again unless the
            // flag is set anew. Even with the flag set, the submit is skipped when speakScore is 0
            // and temp_LearnOver is true.
            if (speakScore != 0 || !publicManager.temp_LearnOver) {//当存在发音成绩, 或者是这不是因为退出而产生的打卡,就发出来
                new WebAccess(LastScoreActivity.this).submitStudyScore("course" + PublicManager.nowDayClass, score + "", star + "", learnedTime + "", speakScore + "", fomateMistakeword);
            }
            publicManager.isZhekeXveLe = false;
        }
        //设置查看 mistake  以及today 列表
        for (int q = 0; q < publicManager.publicTodayClassBeanList.size(); q++) {
            LogUtils.i("AAAAA", publicManager.publicTodayClassBeanList.get(q).getWord() + "..." + publicManager.publicTodayClassBeanList.get(q).getSpeakScore());
        }

        ArrayList<TodayClassBean> bbb = (ArrayList<TodayClassBean>) SharedPrefsStrListUtil.loadSharedPreferencesTodayClassBeanList(this, "Course_Today" + PublicManager.nowDayClass);
        for (int q = 0; q < bbb.size(); q++) {
            LogUtils.i("AAAAA", bbb.get(q).getWord() + bbb.get(q).getChineseWord() + bbb.get(q).getSpeakScore());
        }
        btnTodayCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ScoreSfenActivity with the full speaking-bean list under the ScoreDate
                // extra; the mistake button below sends mistakeBeanList under the same key.
                Intent intent = new Intent(LastScoreActivity.this, ScoreSfenActivity.class);
                intent.putExtra("ScoreDate", (Serializable) PublicManager.publicSpeakClassBeanList);
                startActivity(intent);
                for (int q = 0; q < PublicManager.publicSpeakClassBeanList.size(); q++) {
                    LogUtils.i("AAAAA", PublicManager.publicSpeakClassBeanList.get(q).getWord() + "..." + PublicManager.publicSpeakClassBeanList.get(q).getSpeakScore());
                }

            }
        });
        btnMistakeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LastScoreActivity.this, ScoreSfenActivity.class);
                intent.putExtra("ScoreDate", (Serializable) mistakeBeanList);
                startActivity(intent);

            }
        });
        //设置打卡监听
        btnDaka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the lesson is known to be checked in, clicks fall through without doing
                // anything.
                if (!isDakeed) {
                    //区分糖果和微信打卡
                    if (PublicManager.isSUGAR) {//如果是糖果同学
                        // Direct path: sets the shared flags and course code, then SugarDaka
                        // records the check-in immediately and, because isStartReward is set,
                        // shows the reward popup within the same call.
                        PublicManager.isStartReward = true;
                        PublicManager.isDaka = true;
                        String nowCourse = "course" + PublicManager.nowDayClass;
                        PublicManager.DakaCourse = nowCourse;
                        SugarDaka(LastScoreActivity.this);
                    } else {//如果是微信同学
                        if (!PublicManager.isWeixinAvilible(LastScoreActivity.this)) {
                            Toast.makeText(LastScoreActivity.this, "请登录微信后进行打卡。", Toast.LENGTH_SHORT).show();
                        }
                        // Share path: marks the attempt and posts a webpage to WeChat. isDakeed is
                        // not set here; onResume or SugarDaka updates the button once DakaedCourse
                        // contains this course.
                        PublicManager.isStartReward = true;
                        //发送分享To微信
                        String userId = WebAccess.userId;//用户id
                        String daysCount = WebAccess.userlearnedDays;//用户学习天数
                        String wordsCount = WebAccess.userlearnedWords;//用户学习单词数
                        String courseCode = "course" + PublicManager.nowDayClass;//本次学习的课程
                        String game = "0";//通关游戏数
                        WXWebpageObject webpage = new WXWebpageObject();
                        String userNickName = SharedPrefsStrListUtil.getStringValue(LastScoreActivity.this, "userNickName", "宝宝");
                        String CONTENT = "我家" + userNickName + "已经通过”吉米猫英语”累计学习了" + WebAccess.userlearnedWords + "个单词";
                        // The page URL carries a single param value, a JSON-shaped string built by
                        // concatenation, for example
                        // param={"userId":"42","daysCount":"5","wordsCount":"60","courseCode":"course3","game":"0"}.
                        webpage.webpageUrl = WebAccess.wxSharePath + "?param={\"userId\":\"" + userId + "\",\"daysCount\":\"" + daysCount + "\",\"wordsCount\":\"" + wordsCount + "\",\"courseCode\":\"" + courseCode + "\",\"game\":\"" + game + "\"}";
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = CONTENT;
                        msg.description = CONTENT;
                        // The same text is used for both title and description, and the thumbnail
                        // is a bundled drawable converted to bytes by ByteUtils.
                        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sharehead);
                        msg.thumbData = ByteUtils.bmpToByteArray(thumb, true);

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The current time in milliseconds serves as the request's transaction id.
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        // Targets the timeline (Moments) scene rather than a chat.
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        api.sendReq(req);
                        PublicManager.isDaka = true;
                        // isDaka and DakaCourse remain set after the request is sent.
                        PublicManager.DakaCourse = courseCode;

                    }

                }
            }
        });
        //数据存储
        new Thread() {
            @Override
            public void run() {
                // The storage writes run off the main thread and read mistakeBeanList and the
                // PublicManager lists, which are filled earlier in this method.
                SaveToadayTestScore();
            }
        }.start();

    }

    void sendRewaedMessag2Web() {

    }

    /**
     * 糖果打卡
     * @param context
     */
    void SugarDaka(Context context) {
        // When isDaka is set, records a lesson check-in: calls WebAccess.punchIn, appends
        // DakaCourse to the stored DakaedCourse list without checking for an existing entry,
        // clears isDaka, and sets isGetReward if the attempt was started from a click.
        if (PublicManager.isDaka) {//如果要打卡
            new WebAccess(context).punchIn(PublicManager.DakaCourse);
            List<String> DakaedCourse = SharedPrefsStrListUtil.getStrListValue(context, "DakaedCourse");
            DakaedCourse.add(PublicManager.DakaCourse);
            SharedPrefsStrListUtil.putStrListValue(context,"DakaedCourse",DakaedCourse);
            PublicManager.isDaka = false;
            if (PublicManager.isStartReward) {//如果发起过打卡
                PublicManager.isGetReward = true;
            }
        }
        // The weekly check-in uses the fixed course code "course0" and appends today's date string
        // to the stored WeekDakaedDay list.
        if (PublicManager.isWeekDaka) {//如果周打卡
            new WebAccess(context).punchIn("course0");
            List<String> WeekDakaedDay = SharedPrefsStrListUtil.getStrListValue(context, "WeekDakaedDay");
            String timeStr = MyTimeManager.getTodayyyyMMddTime();
            WeekDakaedDay.add(timeStr);
            SharedPrefsStrListUtil.putStrListValue(context,"WeekDakaedDay",WeekDakaedDay);
            PublicManager.isWeekDaka = false;
            if (PublicManager.isStartReward) {//如果发起过打卡
                PublicManager.isGetReward = true;
            }
        }
        // Repeats onResume's check so the button changes and the reward popup shows straight away,
        // without waiting for a resume.
        List<String> DakaedCourse = SharedPrefsStrListUtil.getStrListValue(LastScoreActivity.this, "DakaedCourse");
        boolean nowIsDakaed = false;
        String nowCourse = "course" + PublicManager.nowDayClass;
        //如果已经打过卡了
        for (int i = 0; i < DakaedCourse.size(); i++) {
            if (nowCourse.equals(DakaedCourse.get(i))) {//如果打过卡
                nowIsDakaed = true;
            }
        }
        if (nowIsDakaed) {
            btnDaka.setBackgroundResource(R.drawable.score_dakaed);
            isDakeed = true;
        }
        if (PublicManager.isStartReward) {//如果发起过打卡
            if (PublicManager.isGetReward) {
                showRewardPop();
                PublicManager.isStartReward = false;
                PublicManager.isGetReward = false;
            } else {
                PublicManager.isStartReward = false;
            }
        }
    }
    /**
     * 从web直接获取成绩用
     */
    void SetViews2() {
        //设置监听器
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnWenhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                daKaSmPop();
            }
        });
        //设置成绩和星星
        String WebSavejson = SharedPrefsStrListUtil.getStringValue(this, "WebScorecourse" + PublicManager.nowDayClass, "");
        // SetViews2 redraws a result cached under "WebScorecourse" plus the lesson index. If
        // parsing fails, fields read before the error keep their parsed values and the rest keep
        // the defaults set below, such as score "0" and costTime "0".
        LogUtils.i("ADGN", "成绩按钮 查询json,关键字WebScorecourse" + PublicManager.nowDayClass + "    |||   结果" + SharedPrefsStrListUtil.getStringValue(this, "WebScorecourse" + PublicManager.nowDayClass, ""));
        LogUtils.i("ADGN", "WebSavejson :" + WebSavejson);
        String score = "0";//分数
        String star = "";//星级
        String costTime = "0";//用时 秒
        String oralScore = "";//表述分数
        String checkIn = "";//是否打卡
        String wrongWords = "";//错词
        String courseCode = "";//课程名
        try {
            JSONObject jo = new JSONObject(WebSavejson);

            courseCode = jo.getString("courseCode");
            score = jo.getString("score");
            star = jo.getString("star");
            costTime = jo.getString("costTime");
            oralScore = jo.getString("oralScore");
            checkIn = jo.getString("checkIn");
            wrongWords = jo.getString("wrongWords");
            LogUtils.i("ADGN", "解析成功" + courseCode + score + star + costTime + oralScore + checkIn + wrongWords);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.i("ADGN", "解析出错" + e.toString());
        }

        Integer.parseInt(score);
        tvScore.setText(score);
        tvSpeakScore.setText(oralScore);
        // costTime is in seconds, and integer division shows whole minutes; for example, "150"
        // shows 2.
        tvTime.setText(Integer.parseInt(costTime) / 60 + "");
        // A checkIn value of "1" marks the lesson as checked in, which turns the check-in click
        // into a no-op.
        if ("1".equals(checkIn)) {
            btnDaka.setBackgroundResource(R.drawable.score_dakaed);
            isDakeed = true;
        }
        // Only the values "0" to "3" change the stars; any other value, including the empty
        // default, leaves the stars as the layout set them.
        if ("0".equals(star)) {
            ivStar1.setVisibility(View.INVISIBLE);
            ivStar2.setVisibility(View.INVISIBLE);
            ivStar3.setVisibility(View.INVISIBLE);
        } else if ("1".equals(star)) {
            ivStar1.setVisibility(View.VISIBLE);
            ivStar2.setVisibility(View.INVISIBLE);
            ivStar3.setVisibility(View.INVISIBLE);
        } else if ("2".equals(star)) {
            ivStar1.setVisibility(View.VISIBLE);
            ivStar2.setVisibility(View.VISIBLE);
            ivStar3.setVisibility(View.INVISIBLE);
        } else if ("3".equals(star)) {
            ivStar1.setVisibility(View.VISIBLE);
            ivStar2.setVisibility(View.VISIBLE);
            ivStar3.setVisibility(View.VISIBLE);
        }
        String MistakeWord = "";
        mistakeBeanList.clear();//重置一下
        // wrongWords is split on commas; an empty string yields one empty entry, which can only
        // match a bean whose word is empty.
        String[] wrongWordslist = wrongWords.split(",");
        List<String> LastMistakeList = new ArrayList<String>();
        for (int i = 0; i < wrongWordslist.length; i++) {
            LastMistakeList.add(wrongWordslist[i]);
        }
        LogUtils.i("LSA", "LastMistakeList的大小" + LastMistakeList.size());
        // Uses the same matching as SetViews, but against this local list;
        // PublicManager.LastMistakeList is left untouched.
        for (int k = 0; k < LastMistakeList.size(); k++) {
            for (int i = 0; i < PublicManager.publicSpeakClassBeanList.size(); i++) {
                if (PublicManager.publicSpeakClassBeanList.get(i).getWord().equals(LastMistakeList.get(k))) {
                    mistakeBeanList.add(PublicManager.publicSpeakClassBeanList.get(i));
                    LogUtils.i("LSA", "添加了.LastMistakeList的第" + k + "个:::" + LastMistakeList.get(k));
                    LogUtils.i("LSA", "当前传递mistakeBeanList的大小" + mistakeBeanList.size());
                    MistakeWord = MistakeWord + "," + PublicManager.publicSpeakClassBeanList.get(i).getWord();
                }
            }
        }


        //  "," 分割错误单词
        String fomateMistakeword = "";
        // Formatted the same way as in SetViews but only logged; this path neither submits nor
        // saves the result.
        if (!"".equals(MistakeWord)) {
            fomateMistakeword = MistakeWord.substring(0, 1).replace(",", "") + MistakeWord.substring(1, MistakeWord.length());
        }
        fomateMistakeword = fomateMistakeword.replace(" ", "$");
        LogUtils.i("ADGN", "错误单词String是" + MistakeWord);
        LogUtils.i("ADGN", "formate错误单词String是" + fomateMistakeword);
        // Clears the submit flag without submitting, so a later SetViews in this process will not
        // submit unless the flag is set again.
        if (publicManager.isZhekeXveLe) {
            publicManager.isZhekeXveLe = false;
        }
        //设置查看 mistake  以及today 列表
        for (int q = 0; q < publicManager.publicTodayClassBeanList.size(); q++) {
            LogUtils.i("AAAAA", publicManager.publicTodayClassBeanList.get(q).getWord() + "..." + publicManager.publicTodayClassBeanList.get(q).getSpeakScore());
        }

        ArrayList<TodayClassBean> bbb = (ArrayList<TodayClassBean>) SharedPrefsStrListUtil.loadSharedPreferencesTodayClassBeanList(this, "Course_Today" + PublicManager.nowDayClass);
        for (int q = 0; q < bbb.size(); q++) {
            LogUtils.i("AAAAA", bbb.get(q).getWord() + bbb.get(q).getChineseWord() + bbb.get(q).getSpeakScore());
        }
        btnTodayCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LastScoreActivity.this, ScoreSfenActivity.class);
                intent.putExtra("ScoreDate", (Serializable) PublicManager.publicSpeakClassBeanList);
                startActivity(intent);
                for (int q = 0; q < PublicManager.publicSpeakClassBeanList.size(); q++) {
                    LogUtils.i("AAAAA", PublicManager.publicSpeakClassBeanList.get(q).getWord() + "..." + PublicManager.publicSpeakClassBeanList.get(q).getSpeakScore());
                }

            }
        });
        btnMistakeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LastScoreActivity.this, ScoreSfenActivity.class);
                intent.putExtra("ScoreDate", (Serializable) mistakeBeanList);
                startActivity(intent);

            }
        });
        //设置打卡监听
        btnDaka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same check-in flow as in SetViews, gated the same way by isDakeed.
                if (!isDakeed) {
                    //区分糖果和微信打卡
                    if (PublicManager.isSUGAR) {//如果是糖果同学
                        PublicManager.isStartReward = true;
                        PublicManager.isDaka = true;
                        String nowCourse = "course" + PublicManager.nowDayClass;
                        PublicManager.DakaCourse = nowCourse;
                        SugarDaka(LastScoreActivity.this);
                    } else {//如果是微信同学
                        if (!PublicManager.isWeixinAvilible(LastScoreActivity.this)) {
                            Toast.makeText(LastScoreActivity.this, "请登录微信后进行打卡。", Toast.LENGTH_SHORT).show();
                        }
                        PublicManager.isStartReward = true;
                        //发送分享To微信
                        String userId = WebAccess.userId;//用户id
                        String daysCount = WebAccess.userlearnedDays;//用户学习天数
                        String wordsCount = WebAccess.userlearnedWords;//用户学习单词数
                        String courseCode = "course" + PublicManager.nowDayClass;//本次学习的课程
                        String game = "0";//通关游戏数
                        WXWebpageObject webpage = new WXWebpageObject();
                        String userNickName = SharedPrefsStrListUtil.getStringValue(LastScoreActivity.this, "userNickName", "宝宝");
                        String CONTENT = "我家" + userNickName + "已经通过”吉米猫英语”累计学习了" + WebAccess.userlearnedWords + "个单词";
                        webpage.webpageUrl = WebAccess.wxSharePath + "?param={\"userId\":\"" + userId + "\",\"daysCount\":\"" + daysCount + "\",\"wordsCount\":\"" + wordsCount + "\",\"courseCode\":\"" + courseCode + "\",\"game\":\"" + game + "\"}";
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = CONTENT;
                        msg.description = CONTENT;
                        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sharehead);
                        msg.thumbData = ByteUtils.bmpToByteArray(thumb, true);

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        api.sendReq(req);
                        PublicManager.isDaka = true;
                        PublicManager.DakaCourse = courseCode;

                    }

                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * The back key finishes the screen and still passes the event on to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 打卡说明pop
     */
    private void daKaSmPop() {
        // Full-screen popup explaining check-in. The focusable content lets the back key dismiss
        // it, and touches outside it do not.
        Context mContext = this;
        // 一个自定义的布局，作为显示的内容
        View contentView = ((LayoutInflater) getSystemService(mContext.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.pop_daka_sm, null);
        //使其聚焦
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);

        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);//点到外面不消失
        popupWindow.setAnimationStyle(R.style.PopupYYYAnimation);
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        // 设置按钮的点击事件
        Button btnClose = (Button) contentView.findViewById(R.id.dakasm_btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });
        ImageView ivBg = (ImageView) contentView.findViewById(R.id.dakasm_bg);
        // The background image is loaded from WebAccess.httpUrlPath plus /checkIn.png; the bundled
        // score_checkin drawable shows while loading, on error and for a null source.
        Glide.with(this)
                .load(WebAccess.httpUrlPath + "/checkIn.png")
                .placeholder(R.drawable.score_checkin)
                .error(R.drawable.score_checkin)
                .fallback(R.drawable.score_checkin)
                .into(ivBg);
        // 设置好参数之后再show
        popupWindow.showAtLocation(btnWenhao, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 打卡奖励pop
     */
    void showRewardPop() {
        // Reward popup built the same way; only its close button or the back key dismisses it.
        Context mContext = this;
        // 一个自定义的布局，作为显示的内容
        View contentView = ((LayoutInflater) getSystemService(mContext.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.pop_getreward, null);
        //使其聚焦
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);

        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);//点到外面不消失
        popupWindow.setAnimationStyle(R.style.PopupYYYAnimation);
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        // 设置按钮的点击事件
        Button btnClose = (Button) contentView.findViewById(R.id.getreward_btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });
        // 设置好参数之后再show
        popupWindow.showAtLocation(btnWenhao, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics session started in onResume.
        MobclickAgent.onPause(this);
    }

    /**
     * 第一课首次进入成绩页时的起始课程提示pop
     */
    private void setStartCourseTipsPop() {
        // Shows the starting-course tip at most once. The marker is written as "1" before the
        // check, so if the first visit to this screen is not lesson 1, the tip never appears
        // afterwards.
        String psc = SharedPrefsStrListUtil.getStringValue(this, "last_psc", "");
        SharedPrefsStrListUtil.putStringValue(this, "last_psc", "1");
        if ("".equals(psc)) {
            if (PublicManager.nowDayClass == 1) {
                Context mContext = this;
                // 一个自定义的布局，作为显示的内容
                View contentView = ((LayoutInflater) getSystemService(mContext.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.pop_startcourse_sm, null);
                //使其聚焦
                contentView.setFocusable(true);
                contentView.setFocusableInTouchMode(true);

                final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(false);//点到外面不消失
                popupWindow.setAnimationStyle(R.style.PopupYYYAnimation);
                contentView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            popupWindow.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
                TextView tvTips = (TextView) contentView.findViewById(R.id.psc_text);
                // The tip tells the user they can choose a different starting course from the
                // profile's course settings if this one is too easy.
                tvTips.setText("如果当前课程对您过于简单，您可以在【我的信息】-【课程内容】中选择合适的起始课程");
                // 设置按钮的点击事件
                Button btnSure = (Button) contentView.findViewById(R.id.psc_sure);
                btnSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();

                    }
                });
                // 设置好参数之后再show
                popupWindow.showAtLocation(btnBack, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }

    }

}
