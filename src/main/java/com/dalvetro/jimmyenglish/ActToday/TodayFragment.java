/*
 * Runs the screen for the course in PublicManager.nowDayClass. It makes sure that course's zip
 * archive and its daily-sentence zip archive are downloaded and extracted into the app's private
 * "Class" directory. It then parses their word.json files into bean lists, which it publishes
 * through PublicManager statics and SharedPreferences. Control runs onCreateView → initView once
 * per view, then each onResume refreshes VIP and first-use state, clears the shared lists and
 * calls getWordDate → getWebClassData; asynchronous download and extraction callbacks end in
 * parseAndGetJsonBean → showTodayClassData → initNewLockView. initNewLockView writes tags
 * ("noBuy", "noTest" or empty) onto the step buttons, and the click listeners read them to pick a
 * purchase popup, a tip or an activity. Server calls are xUtils GETs to api/api.php whose results
 * mostly land in SharedPreferences for later reads.
 */
package com.dalvetro.jimmyenglish.ActToday;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalvetro.jimmyenglish.ActDayilySentence.SentenceRanking2Activity;
import com.dalvetro.jimmyenglish.ActDayilySentence.SentenceZipBean;
import com.dalvetro.jimmyenglish.ActMine.CoursePurchaseActivity;
import com.dalvetro.jimmyenglish.ActMine.GGCourseActivity;
import com.dalvetro.jimmyenglish.ActMine.UserInformationActivity;
import com.dalvetro.jimmyenglish.ActReward.RewardActivity;
import com.dalvetro.jimmyenglish.Bean.PicAnswerBean;
import com.dalvetro.jimmyenglish.Bean.PicShowBean;
import com.dalvetro.jimmyenglish.Bean.StepLogBean;
import com.dalvetro.jimmyenglish.Bean.TodayClassBean;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.ScoreCardActivity;
import com.dalvetro.jimmyenglish.SmartJimmy.OptimizationActivity;
import com.dalvetro.jimmyenglish.SweepGradientCircleProgress.SweepGradientCircleProgressBar;
import com.dalvetro.jimmyenglish.archiver.ArchiverManager;
import com.dalvetro.jimmyenglish.archiver.IArchiverListener;
import com.dalvetro.jimmyenglish.utils.AssetsFileManager;
import com.dalvetro.jimmyenglish.utils.IsChineseManager;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.MyTimeManager;
import com.dalvetro.jimmyenglish.utils.PublicManager;
import com.dalvetro.jimmyenglish.utils.RadomNunManager;
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;
import com.dalvetro.jimmyenglish.utils.StepLogBeanDataSave;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.dalvetro.jimmyenglish.viewutils.WaveProgress;
import com.vondear.rxtools.RxFileTool;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TodayFragment extends Fragment {

    private static final String BASE_URL = WebAccess.httpUrlPath + "/apk";
    private static final String TAG = "WebClassDataUtils";
    private static AudioManager am;
    /**
     * Both directories are rebuilt in initView from PublicManager.nowDayClass. Because they are
     * public statics, they keep the course number that was current when a view was last created,
     * even if nowDayClass changes afterwards.
     */
    public static String dirFilePath;//图片的下载位置
    public static String dirFileVoicePath;//单词音频的下载位置
    public static String dirPath = "image";//文件夹名称
    public static String dirVoicePath = "voice";//文件夹名称
    /**
     * Static, so it outlives the fragment: initView passes it to RadomNunManager.returnSettedArray
     * and then overwrites it with the length of the returned array, and that length becomes the
     * input of the next call.
     */
    public static int SetShowNum = 10;// 设置显示图片的数量
    /**
     * Built once when the class loads, from the external storage root plus a separator, for
     * example "/storage/emulated/0/" on a typical device.
     */
    private static final String BASE_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator;
    public static String urlPath = WebAccess.urlPath;//网址
    AssetsFileManager assetsFileManager;
    MediaPlayer mediaPlayer;
    IsChineseManager isChineseManager;
    RelativeLayout dayRL;
    ImageView btnWord;
    ImageView btnPicSelect;
    ImageView btnSpell;
    ImageView btnSpeak;
    ImageView btnTest;
    ImageView btnScore;
    Button btnClass;
    private Button buttonDownloadFile;
    private Button buttonUnZip;
    ImageView ivJimmy;
    TextView tvTodayClassDay;
    ImageView ivMovie;
    ImageView ivComment;
    ImageView ivDayilySentence;
    ImageView ivAiTalk;
    WaveProgress waveProgress;
    SweepGradientCircleProgressBar classDaloadPB;
    /**
     * Starts at 10 and is changed only by showTodayClassData, which copies the parsed word count
     * when it is 10 or more. showBtnProgress scales step counts by it only when it exceeds 10, and
     * initNewLockView uses it to fill the step log in that same case.
     */
    int classWordNum = 10;
    RelativeLayout rlButtons;
    RelativeLayout rlDownLoading;
    RelativeLayout rlReward;
    private ImageView ivDownloading;  //下载课程的text标示:下载中 解压中
    ImageView ivHead;
    TextView tvRewardNum;
    ImageView ivTextReward;
    TextView tvNickName;
    TextView tvClassWordNum;
    String[] photos;
    String showWordVoice;

    //左边图片状态
    ImageView ivCPBword;
    ImageView ivCPBpicselect;
    ImageView ivCPBspeak;
    ImageView ivCPBspell;
    ImageView ivCPBtest;
    ImageView ivCPBscore;
    //锁住状态
    boolean suo1;
    boolean suo2;
    boolean suo3;
    boolean suo4;
    boolean suo5;
    boolean suo6;
    ImageView ivShiyong;//使用到期
    ImageView ivShiyong_shenyu;//还剩
    ImageView ivShiyong_shenyu_day;//几天
    TextView tvVIP_shenyu;//会员
    /**
     * isUserPayCourse and isG3day are recomputed in initView and again at the start of onResume,
     * because initNewLockView and getWordDate read them and must see current SharedPreferences
     * values.
     */
    boolean isUserPayCourse = false;
    boolean isG3day = false;

    private Toast mToast;

    // 临时变量
    List<PicShowBean> ShowBeanList = new ArrayList<>();
    List<PicAnswerBean> AnswerBeanList = new ArrayList<>();
    List<TodayClassBean> ClassBeanList = new ArrayList<>();
    int nowWordListShowNum = 0; //正在显示几个三个单词
    int nowWordShowNum = 0; //正在显示第几个图片
    /**
     * Set by ShowShiYongandBackbtn in its branch for non-VIP users, and read by the ivShiyong
     * click listener to decide whether tapping the badge opens the purchase popup.
     */
    boolean isShiyongdaoqi = false; // 处于使用到期
    boolean isHuiyuandaoqi = false;

    /**
     * Handler() with no arguments binds to the looper of the thread that constructs the fragment.
     * Message 1 sent by freshRewardText is therefore handled on that thread, where it may touch
     * the views.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The amount is re-read from SharedPreferences rather than taken from the
                    // message, so it relies on saveUserRewaredsNum having stored "rest" first. Any
                    // exception here is dropped, and the views keep their previous state.
                    try {
                        LogUtils.i("ADGN", "修改todayFragmet的金币数据");
                        String userRewarNum = SharedPrefsStrListUtil.getStringValue(getContext(), "UserRewardRest", "0");
                        tvRewardNum.setText("(" + userRewarNum + "元)");
                        // An amount of exactly "0" hides the number and shows the ivTextReward
                        // image instead. Any other string, such as "12.5", is shown as "(12.5元)".
                        // The else branch does not hide ivTextReward again once it has been shown.
                        if ("0".equals(userRewarNum)) {
                            tvRewardNum.setVisibility(View.INVISIBLE);
                            ivTextReward.setVisibility(View.VISIBLE);
                        } else {
                            tvRewardNum.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {

                    }
                    break;
                default:
                    break;
            }

        }
    };

    private String source = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "testRar.rar";
    private String destpath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "testRar" + File.separator;

    Context context;

    /**
     * The stored context is used for toasts, dialogs, SharedPreferences reads and starting the
     * installer. Other calls use getContext(), which is only available while the fragment is
     * attached.
     */
    public TodayFragment(Context context) {
        this.context = context;
    }

    /**
     * Thin factory over the constructor. The context comes in as a constructor argument, not
     * through fragment arguments.
     */
    public static TodayFragment newInstance(Context context) {
        TodayFragment rf = new TodayFragment(context);
        return rf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        LogUtils.i("TTT", "TodayFragment的生命周期...onCreate");
    }

    @Override
    public void onResume() {
        // Order matters here. isUserPayCourse and isG3day are refreshed first because
        // ShowShiYongandBackbtn, initNewLockView and getWordDate all branch on them, and the
        // shared lists are cleared before getWordDate rebuilds them.
        super.onResume();

        LogUtils.i("ADGN", "保存第" + PublicManager.nowDayClass + "课的进度为" + PublicManager.nowClassProgress);

        //看看是否付了学费
        isUserPayCourse = isUserPayCourser();

        // 判断是否已过3天试用期
        String savedFirstDay = SharedPrefsStrListUtil.getStringValue(getContext(), "FisrtUse", "0");
        isG3day = MyTimeManager.isg3day(savedFirstDay);

        // Recomputes the VIP or first-use badge and may hide dayRL and rlReward when
        // PublicManager.isCalendarLearn is set.
        ShowShiYongandBackbtn();
        tvNickName.setText(SharedPrefsStrListUtil.getStringValue(getContext(), "userNickName", "宝宝"));
        tvRewardNum.setText("(" + SharedPrefsStrListUtil.getStringValue(getContext(), "UserRewardRest", "0") + "元)");

        String userRewarNum = SharedPrefsStrListUtil.getStringValue(getContext(), "UserRewardRest", "0");
        if ("0".equals(userRewarNum)) {
            tvRewardNum.setVisibility(View.INVISIBLE);
            ivTextReward.setVisibility(View.VISIBLE);
        } else {
            tvRewardNum.setVisibility(View.VISIBLE);
        }

        // This first pass uses the step log already saved for the course. initNewLockView runs
        // again from showTodayClassData after parsing, so the buttons reflect a newly parsed word
        // count.
        initNewLockView();

        // After a previous parse these statics are the same ArrayList objects as ShowBeanList,
        // AnswerBeanList and ClassBeanList. Clearing them here keeps parseAndGetJsonBean, which
        // appends, from doubling the lists on each resume.
        PublicManager.publicAnswerBeanList.clear();
        PublicManager.publicShowBeanList.clear();
        PublicManager.publicTodayClassBeanList.clear();

        getWordDate();


        LogUtils.i("ADGN", "TodayFragment的生命周期...onResume");
        LogUtils.i("TTT", "TodayFragment的生命周期...onResume");

        //更新头像
        String fileName = getContext().getSharedPreferences("HeadData", Context.MODE_PRIVATE).getString("fileName", "");
        LogUtils.i("MMM", "获得保存的文件名是" + fileName);
        // Hard-coded fallback used only when getExternalFilesDir("Head") throws. Otherwise it is
        // replaced by the app's external "Head" directory with a trailing slash.
        String myDir = "/storage/emulated/0/Android/data/com.dalvetro.jimmyenglish/files/Head/";
        try {
            myDir = getContext().getExternalFilesDir("Head").getPath() + "/";
        } catch (Exception e) {

        }
        // When no file name is saved, or the saved file is gone, Glide is skipped, and ivHead
        // keeps whatever image it already shows.
        if ("".equals(fileName)  || !RxFileTool.fileExists(myDir + fileName)) {
            LogUtils.i("MMM", "没有找到这个文件");
            LogUtils.i("MMM", "文件名有么" + !"".equals(fileName));
            LogUtils.i("MMM", "文件存在么" + RxFileTool.fileExists(myDir + fileName) + ".." + myDir + fileName);
        } else {
            LogUtils.i("MMM", "有这个文件,显示成功");
            // Disk caching is off, so a new head picture saved under the same file name is decoded
            // fresh instead of served from Glide's disk cache. The image is cropped to a circle,
            // and default_head is used while loading, on error and for a null source.
            Glide.with(getContext()).load(myDir + fileName)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .bitmapTransform(new CropCircleTransformation(getContext()))
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.default_head)
                    .priority(Priority.LOW)
                    .error(R.drawable.default_head)
                    .fallback(R.drawable.default_head)
                    .dontAnimate()
                    .into(ivHead);
        }

        //进入界面后更新用户的金币数量
        UserRewardsInfo();

        //检查VIP是否到期
        UserBuyInfo();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before anything touches the views, because it performs every
        // findViewById and installs every listener. The two WebAccess calls fire network requests
        // whose results are handled inside WebAccess.
        View view = inflater.inflate(R.layout.fragment_today, container, false);
        initView(view);
        LogUtils.i("TTT", "TodayFragment的生命周期...onCreatView");
        // One Toast instance is kept for showTip, so repeated tips replace the text of the same
        // toast instead of stacking new ones.
        mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        new WebAccess(getContext()).UserRewardsInfo();
        new WebAccess(getContext()).getUserWeekRank();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Popups are posted 500 ms after onStart. Any exception from showBuyPop or showUpdate is
        // caught and dropped, including one from showUpdate's version parsing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //延迟0.5秒弹窗
                try {
                    showBuyPop();
                    showUpdate();
                } catch (Exception e) {

                }
            }
        }, 500);
    }

    void initView(View view) {
        isUserPayCourse = isUserPayCourser();

        // 判断是否已过3天试用期
        String savedFirstDay = SharedPrefsStrListUtil.getStringValue(getContext(), "FisrtUse", "0");
        isG3day = MyTimeManager.isg3day(savedFirstDay);

        //建立并获取课程文件地址
        dirFilePath = getContext().getFileStreamPath("Class").getPath() + "/课程-" + PublicManager.nowDayClass + "/";
        //建立并获取单词音频地址
        dirFileVoicePath = getContext().getFileStreamPath("Class").getPath() + "/课程-" + PublicManager.nowDayClass + "/voice/";
        Log.i("ADGN", "文件");
        RxFileTool.createOrExistsDir(dirFilePath);
        RxFileTool.createOrExistsDir(dirFileVoicePath);
        // SP获取当前课程的进度
        PublicManager.nowClassProgress = Integer.parseInt(SharedPrefsStrListUtil.getStringValue(getContext(), PublicManager.nowDayClass + "Level", "0"));

        RadomNunManager radomNunManager = new RadomNunManager();
        int[] whicePic2Show = radomNunManager.returnSettedArray(SetShowNum);

        // SetShowNum is replaced by the length of the array returned for it. If returnSettedArray
        // shortens the request, the smaller count sticks for later calls.
        SetShowNum = whicePic2Show.length;
        LogUtils.i("UUU", "Create..SetShowNum的大小是" + SetShowNum);


        int[] arcColors = {Color.parseColor("#FF7DE3"), Color.parseColor("#FF3580"), Color.parseColor("#FF7DE3"), Color.parseColor("#7AF6FF"), Color.parseColor("#FF7DE3")};

        dayRL = (RelativeLayout) view.findViewById(R.id.today_linearLayout);
        ivShiyong = (ImageView) view.findViewById(R.id.today_iv_shiyong);
        ivShiyong_shenyu = (ImageView) view.findViewById(R.id.today_iv_shiyongshenyu);
        ivShiyong_shenyu_day = (ImageView) view.findViewById(R.id.today_iv_shiyongshenyu_day);
        tvVIP_shenyu = (TextView) view.findViewById(R.id.today_tv_VIPshenyu);
        btnWord = (ImageView) view.findViewById(R.id.today_btn_start);
        btnSpell = (ImageView) view.findViewById(R.id.today_btn_spell);
        btnSpeak = (ImageView) view.findViewById(R.id.today_btn_speak);
        btnPicSelect = (ImageView) view.findViewById(R.id.today_btn_picselect);
        btnTest = (ImageView) view.findViewById(R.id.today_btn_test);
        btnScore = (ImageView) view.findViewById(R.id.today_btn_score);
        ivCPBword = (ImageView) view.findViewById(R.id.today_btn_start_p);
        ivCPBspell = (ImageView) view.findViewById(R.id.today_btn_spell_p);
        ivCPBpicselect = (ImageView) view.findViewById(R.id.today_btn_picselect_p);
        ivCPBspeak = (ImageView) view.findViewById(R.id.today_btn_speak_p);
        rlDownLoading = (RelativeLayout) view.findViewById(R.id.today_rlDaloading);

        waveProgress = (WaveProgress) view.findViewById(R.id.today_wave);
        waveProgress.setValue(0);

        classDaloadPB = (SweepGradientCircleProgressBar) view.findViewById(R.id.today_ClassDaloading);
        classDaloadPB.setArcColors(arcColors);
        // The radius is first set to 60, then overridden from R.integer.sgcb_60. If that resource
        // lookup throws, 60 remains.
        classDaloadPB.setProgress(1);
        classDaloadPB.setArcradus(60);
        try {
            classDaloadPB.setArcradus(getResources().getInteger(R.integer.sgcb_60));
        } catch (Exception e) {

        }

        rlButtons = (RelativeLayout) view.findViewById(R.id.today_rlButtons);
        rlReward = (RelativeLayout) view.findViewById(R.id.today_RL_reward);
        ivDownloading = (ImageView) view.findViewById(R.id.today_text_downloading);
        ivHead = (ImageView) view.findViewById(R.id.today_iv_head);
        tvRewardNum = (TextView) view.findViewById(R.id.today_tv_rewardNum);
        ivTextReward = (ImageView) view.findViewById(R.id.text_reward);
        // Hidden by default; the lines below make it visible only when the saved reward amount is
        // exactly "0".
        ivTextReward.setVisibility(View.GONE);
        tvNickName = (TextView) view.findViewById(R.id.today_tv_nikeName);
        tvClassWordNum = (TextView) view.findViewById(R.id.today_class_showWordNum);
        ivComment = (ImageView) view.findViewById(R.id.today_iv_comment);
        ivMovie = (ImageView) view.findViewById(R.id.today_iv_movie);
        ivDayilySentence = (ImageView) view.findViewById(R.id.today_iv_dayilysentence);
        ivAiTalk = (ImageView) view.findViewById(R.id.today_iv_aitalk);
        tvTodayClassDay = (TextView) view.findViewById(R.id.today_class_Day);
        try {
            // If the font asset cannot be loaded, the exception is dropped and tvTodayClassDay
            // keeps its default typeface.
            Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/American Typewriter Bold.ttf");
            tvTodayClassDay.setTypeface(typeFace);
        } catch (Exception e) {

        }
        tvNickName.setText(SharedPrefsStrListUtil.getStringValue(getContext(), "userNickName", "宝宝"));
        tvTodayClassDay.setText("DAY " + PublicManager.nowDayClass);
        // isShiyongdaoqi and isHuiyuandaoqi are only set by ShowShiYongandBackbtn. TextshowBuyPop
        // re-checks VIP state through MyTimeManager before opening the popup.
        ivShiyong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShiyongdaoqi || isHuiyuandaoqi) {
                    TextshowBuyPop();
                }
            }
        });


        //显示头像
        // SP获取头像地址
        String fileName = getContext().getSharedPreferences("HeadData", Context.MODE_PRIVATE).getString("fileName", "");
        LogUtils.i("MMM", "获得保存的文件名是" + fileName);
        String myDir = "/storage/emulated/0/Android/data/com.dalvetro.jimmyenglish/files/Head/";
        try {
            myDir = getContext().getExternalFilesDir("Head").getPath() + "/";
        } catch (Exception e) {

        }
        RxFileTool.createOrExistsDir(myDir);
        if ("".equals(fileName)  || !RxFileTool.fileExists(myDir + fileName)) {
            LogUtils.i("MMM", "没有找到这个文件");
            LogUtils.i("MMM", "文件名有么" + !"".equals(fileName));
            LogUtils.i("MMM", "文件存在么" + RxFileTool.fileExists(myDir + fileName) + ".." + myDir + fileName);
        } else {
            LogUtils.i("MMM", "有这个文件,显示成功");
            Glide.with(getContext()).load(myDir + fileName)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .bitmapTransform(new CropCircleTransformation(getContext()))
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.default_head)
                    .priority(Priority.LOW)
                    .error(R.drawable.default_head)
                    .fallback(R.drawable.default_head)
                    .dontAnimate()
                    .into(ivHead);
        }
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), UserInformationActivity.class);
                startActivity(intent);
            }
        });
        rlReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到领取金币页面
                Intent intent = new Intent(getContext(), RewardActivity.class);
                startActivity(intent);
            }
        });
        tvRewardNum.setText("(" + SharedPrefsStrListUtil.getStringValue(getContext(), "UserRewardRest", "0") + "元)");
        String userRewarNum = SharedPrefsStrListUtil.getStringValue(getContext(), "UserRewardRest", "0");
        if ("0".equals(userRewarNum)) {
            tvRewardNum.setVisibility(View.INVISIBLE);
            ivTextReward.setVisibility(View.VISIBLE);
        }

        ImageView ivClassWordNumbg = (ImageView) view.findViewById(R.id.today_iv_wordNUm);
        // Passes PublicManager.publicTodayClassBeanList as a Serializable extra. That list is
        // empty until parseAndGetJsonBean has published the current course's beans.
        ivClassWordNumbg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ScoreCardActivity.class);
                intent.putExtra("ScoreDate", (Serializable) PublicManager.publicTodayClassBeanList);
                startActivity(intent);
            }
        });
        ivComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到留言板界面
                Intent intent = new Intent(getContext(), HistoryCommentActivity.class);
                startActivity(intent);
            }
        });
        ivMovie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ivDayilySentence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断zip文件是否存在
                String SentenceclassFilePath = getContext().getFileStreamPath("Class").getPath() + "/每日一句-" + PublicManager.nowDayClass + ".zip";
                if (!RxFileTool.isFileExists(SentenceclassFilePath)) {
                    Toast.makeText(context, "每日一句课程仍在下载中", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getContext(), SentenceRanking2Activity.class);
                    startActivity(intent);
                }
            }
        });
        ivAiTalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), OptimizationActivity.class);
                startActivity(intent);
            }
        });
        btnClass = (Button) view.findViewById(R.id.today_class);

        // WordActivity is blocked only while the download overlay is visible; showTodayClassData
        // hides it once a course is parsed. The animation, click sound and reUploadCoursePort run
        // whether or not the activity opens.
        btnWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //正在下载中,停止点击
                if (rlDownLoading.getVisibility() != View.VISIBLE) {
                    intoWordActivity();
                } else {
                    Toast.makeText(getContext(), "稍等,仍在初始化", Toast.LENGTH_SHORT).show();
                }
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.btn_scale_up);
                v.startAnimation(animation);
                ivCPBword.setAnimation(animation);
                PublicManager.playUIVoice("点击.wav");
                reUploadCoursePort();
            }
        });
        // Unlike speak, test and score, the spell and picture-select buttons read no tag and
        // always start their activity.
        btnSpell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SpellActivity.class);
                startActivity(intent);

                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.btn_scale_up);
                v.startAnimation(animation);
                ivCPBspell.setAnimation(animation);
                PublicManager.playUIVoice("点击.wav");
                reUploadCoursePort();
            }
        });
        btnPicSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PicSelectActivity.class);
                startActivity(intent);

                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.btn_scale_up);
                v.startAnimation(animation);
                ivCPBpicselect.setAnimation(animation);
                PublicManager.playUIVoice("点击.wav");
                reUploadCoursePort();
            }
        });
        btnSpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果是3天课程,且用户没有付钱,则点击会弹窗提示用户开通VIP
                String tag = (String) v.getTag();
                if ("noBuy".equals(tag)) {
                    //弹窗
                    dueHintsPop(true);
                } else {
                    Intent intent = new Intent(getContext(), SpeakActivity.class);
                    startActivity(intent);

                    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.btn_scale_up);
                    v.startAnimation(animation);
                    ivCPBspeak.setAnimation(animation);
                    PublicManager.playUIVoice("点击.wav");
                    reUploadCoursePort();
                }

            }
        });
        PublicManager.LastRigtList.size();
        btnTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果是3天课程,且用户没有付钱,则点击会弹窗提示用户开通VIP
                String tag = (String) v.getTag();
                if ("noBuy".equals(tag)) {
                    //弹窗
                    dueHintsPop(true);
                } else if ("noTest".equals(tag)) {
                    showTip("请先完成“朗读”步骤");
                } else {
                    //没有学完则弹框询问是否跳过,否则直接进入测试
                    if (!isWSPlearnOver()) {
                        skipDialog();
                    } else {
                        Intent intent = new Intent(getContext(), TodayTestActivity.class);
                        startActivity(intent);
                        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.btn_scale_up);
                        v.startAnimation(animation);

                        PublicManager.playUIVoice("点击.wav");
                        reUploadCoursePort();
                    }


                }
            }
        });
        btnScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果是3天课程,且用户没有付钱,则点击会弹窗提示用户开通VIP
                String tag = (String) v.getTag();
                if ("noBuy".equals(tag)) {
                    //弹窗
                    dueHintsPop(true);
                } else if ("noTest".equals(tag)) {
                    showTip("请先完成“测试”步骤");
                } else {
                    LogUtils.i("ADGN", "点击成绩1");

                    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.btn_scale_up);
                    v.startAnimation(animation);
                    PublicManager.playUIVoice("点击.wav");
                    LogUtils.i("ADGN", "点击成绩2");
                    //内存中没有成绩时从SP读取,SP也没有时再看网络成绩
                    LogUtils.i("内存中PublicManager.LastRigtList.size()" + PublicManager.LastRigtList.size() + "  PublicManager.LastMistakeList.size(:" + PublicManager.LastMistakeList.size());
                    // Scores are looked up in three places, in order: the PublicManager lists in
                    // memory, then the saved lists "CourseTestScoreRight<N>" and
                    // "CourseTestScoreMistake<N>", then a non-empty "WebScorecourse<N>" string.
                    if (PublicManager.LastRigtList.size() == 0 && PublicManager.LastMistakeList.size() == 0) {
                        PublicManager.LastRigtList = SharedPrefsStrListUtil.getStrListValue(getContext(), "CourseTestScoreRight" + PublicManager.nowDayClass);
                        PublicManager.LastMistakeList = SharedPrefsStrListUtil.getStrListValue(getContext(), "CourseTestScoreMistake" + PublicManager.nowDayClass);
                        LogUtils.i("SP存储中PublicManager.LastRigtList.size()" + PublicManager.LastRigtList.size() + "  PublicManager.LastMistakeList.size(:" + PublicManager.LastMistakeList.size());
                        if (PublicManager.LastRigtList.size() == 0 && PublicManager.LastMistakeList.size() == 0) {
                            //存储都没有数据
                            LogUtils.i("ADGN", "成绩按钮 查询json,关键字WebScorecourse" + PublicManager.nowDayClass + "    |||   结果" + SharedPrefsStrListUtil.getStringValue(context, "WebScorecourse" + PublicManager.nowDayClass, ""));
                            // Only this last fallback passes isGetScoreFromWeb=true to
                            // LastScoreActivity. If all three sources are empty, a "no test yet"
                            // toast is shown instead.
                            if (!SharedPrefsStrListUtil.getStringValue(context, "WebScorecourse" + PublicManager.nowDayClass, "").equals("")) {
                                Intent intent = new Intent(getContext(), LastScoreActivity.class);
                                intent.putExtra("isGetScoreFromWeb", true);
                                startActivity(intent);
                            } else {
                                Toast.makeText(getContext(), "还没有进行过测试", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Intent intent = new Intent(getContext(), LastScoreActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        try {
                            String FAname = getActivity().getClass().getSimpleName();
                            LogUtils.i("ADGN", "父类Activity的名称是" + FAname);
                            // Under CalendarLearnedActivity the in-memory lists are replaced by
                            // the saved lists for nowDayClass even though memory was not empty.
                            // The same SharedPreferences and web fallbacks then apply.
                            if ("CalendarLearnedActivity".equals(FAname)) {
                                LogUtils.i("ADGN", "父类Activity的名称是" + FAname);
                                PublicManager.LastRigtList = SharedPrefsStrListUtil.getStrListValue(getContext(), "CourseTestScoreRight" + PublicManager.nowDayClass);
                                PublicManager.LastMistakeList = SharedPrefsStrListUtil.getStrListValue(getContext(), "CourseTestScoreMistake" + PublicManager.nowDayClass);
                                LogUtils.i("SP存储中PublicManager.LastRigtList.size()" + PublicManager.LastRigtList.size() + "  PublicManager.LastMistakeList.size(:" + PublicManager.LastMistakeList.size());
                                if (PublicManager.LastRigtList.size() == 0 && PublicManager.LastMistakeList.size() == 0) {
                                    //存储都没有数据
                                    LogUtils.i("ADGN", "成绩按钮 查询json,关键字WebScorecourse" + PublicManager.nowDayClass + "    |||   结果" + SharedPrefsStrListUtil.getStringValue(context, "WebScorecourse" + PublicManager.nowDayClass, ""));
                                    if (!SharedPrefsStrListUtil.getStringValue(context, "WebScorecourse" + PublicManager.nowDayClass, "").equals("")) {
                                        Intent intent = new Intent(getContext(), LastScoreActivity.class);
                                        intent.putExtra("isGetScoreFromWeb", true);
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(getContext(), "还没有进行过测试", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Intent intent = new Intent(getContext(), LastScoreActivity.class);
                                    startActivity(intent);
                                }
                            } else {
                                LogUtils.i("ADGN", "不是复习界面且(PublicManager.LastRigtList.size() == 0) && (PublicManager.LastMistakeList.size() == 0)");
                                {
                                    // Outside CalendarLearnedActivity, each list that is empty is
                                    // filled from SharedPreferences independently. For example, 8
                                    // right answers in memory with 0 mistakes keeps the 8 and
                                    // loads only the saved mistakes.
                                    if (PublicManager.LastRigtList.size() == 0)
                                        PublicManager.LastRigtList = SharedPrefsStrListUtil.getStrListValue(getContext(), "CourseTestScoreRight" + PublicManager.nowDayClass);
                                    if (PublicManager.LastMistakeList.size() == 0) {
                                        PublicManager.LastMistakeList = SharedPrefsStrListUtil.getStrListValue(getContext(), "CourseTestScoreMistake" + PublicManager.nowDayClass);
                                    }
                                }
                                Intent intent = new Intent(getContext(), LastScoreActivity.class);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            Intent intent = new Intent(getContext(), LastScoreActivity.class);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        ivJimmy = (ImageView) view.findViewById(R.id.today_jimmy);


        assetsFileManager = new AssetsFileManager(getContext());
        mediaPlayer = new MediaPlayer();
        isChineseManager = new IsChineseManager();
        if (PublicManager.nowSelectClass < PublicManager.nowClass) {
        }
    }

    //课程未学完时,弹框询问是否跳过直接进入测试
    private void skipDialog() {
        // The popup covers the whole screen, is focusable and ignores outside touches, so it is
        // closed only through its close, cancel or confirm buttons.
        View contentview = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_general, null);
        contentview.setFocusable(true);
        contentview.setFocusableInTouchMode(true);
        final PopupWindow skipPopupWindow = new PopupWindow(contentview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        skipPopupWindow.setFocusable(true);
        skipPopupWindow.setOutsideTouchable(false);
        skipPopupWindow.setAnimationStyle(R.style.PopupYYYAnimation);

        Button btnPopClose = (Button) contentview.findViewById(R.id.general_close);
        Button btnPopSure = (Button) contentview.findViewById(R.id.general_sure);
        Button btnPopCancle = (Button) contentview.findViewById(R.id.general_cancle);
        TextView tvText = (TextView) contentview.findViewById(R.id.general_text);

        tvText.setText("您还有课程没有学完,是否跳过直接进入测试?");

        btnPopClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipPopupWindow.dismiss();
            }
        });
        btnPopSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipPopupWindow.dismiss();

                Intent intent = new Intent(getContext(), TodayTestActivity.class);
                startActivity(intent);
            }
        });
        btnPopCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipPopupWindow.dismiss();

            }
        });
        // btnTest serves only as the anchor whose window token places the popup at the bottom
        // centre.
        skipPopupWindow.showAtLocation(btnTest, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    //判断是否完成当前课程的词书学习
    boolean isWSPlearnOver() {
        boolean islearnOver = false;
        {
            StepLogBean slbean = new StepLogBeanDataSave(getContext()).getDataBean("CourseStepLog" + PublicManager.nowDayClass);
            int allStepNum = slbean.getAllStepNum();
            int step0 = slbean.getNow0Step();
            int step1 = slbean.getNow1Step();
            int step2 = slbean.getNow2Step();
            if (step0 >= allStepNum && step1 >= allStepNum && step2 >= allStepNum) {
                islearnOver = true;
            }
        }
        return islearnOver;
    }

    /***
     * 刷新进度,锁住或解开测试和成绩按钮
     */

    void initNewLockView() {
        // Uses the same "<course>Level" key as initView. The test and score buttons are first
        // reset to locked with the "noTest" tag, so only the cases below and the overrides further
        // down unlock them.
        int nowPb = Integer.parseInt(SharedPrefsStrListUtil.getStringValue(getContext(), PublicManager.nowDayClass + "Level", "0"));
        LogUtils.i("ADGN", "LockView第" + PublicManager.nowDayClass + "课的进度是" + nowPb);
        btnTest.setImageResource(R.drawable.today_circle_test_suo);
        btnTest.setTag("noTest");
        btnScore.setImageResource(R.drawable.today_circle_score_suo);
        btnScore.setTag("noTest");
        // Levels 0–3 keep both locked. Level 4 unlocks only the test, and levels 5 and 6 unlock
        // test and score.
        switch (nowPb) {
            case 0:
            case 1:
            case 2:
            case 3:
                break;
            case 4: //可以进行测试,但是不能进行成绩
                btnTest.setImageResource(R.drawable.test_progress_0);
                btnTest.setTag("");
                btnScore.setImageResource(R.drawable.today_circle_score_suo);
                btnScore.setTag("noTest");
                break;
            case 5:
                btnTest.setImageResource(R.drawable.test_progress_10);
                btnTest.setTag("");
                btnScore.setImageResource(R.drawable.score_progress_10);
                btnScore.setTag("");
                break;
            case 6:
                btnTest.setImageResource(R.drawable.test_progress_10);
                btnTest.setTag("");
                btnScore.setImageResource(R.drawable.score_progress_10);
                btnScore.setTag("");
                break;
            // Any level outside 0–6, such as 7 or a negative number, clears the images of the
            // spell, speak and picture-select buttons and enables them. Test and score stay locked
            // unless the blocks below unlock them.
            default://把图片去掉,并且让按钮可点击
                btnSpell.setImageResource(0);
                btnSpell.setEnabled(true);
                btnSpeak.setImageResource(0);
                btnSpeak.setEnabled(true);
                btnPicSelect.setImageResource(0);
                btnPicSelect.setEnabled(true);
                suo2 = false;
                suo3 = false;
                suo4 = false;
                break;
        }


        LogUtils.i("TTTT", "设置intiview里如果temp_LearnOver表示复习时学完了" + PublicManager.temp_LearnOver);
        // PublicManager.temp_LearnOver unlocks test and score whatever the level is, and writes a
        // full step log back for the course.
        if (PublicManager.temp_LearnOver) {    // 复习时已学完，解锁测试和成绩
            btnTest.setImageResource(R.drawable.test_progress_10);
            btnScore.setImageResource(R.drawable.score_progress_10);
            btnTest.setTag("");
            btnScore.setTag("");
            suo2 = false;
            suo3 = false;
            suo4 = false;
            suo5 = false;
            suo6 = false;
            //把进度改为走满
            StepLogBean slbean = new StepLogBeanDataSave(getContext()).getDataBean("CourseStepLog" + PublicManager.nowDayClass);
            // Steps are rewritten only for courses with more than 10 words. For 15 words, steps
            // 0–3 and allStepNum all become 15. Otherwise the loaded bean is saved back unchanged.
            if (classWordNum > 10) {
                slbean.setCourse(PublicManager.nowDayClass);
                slbean.setNow0Step(classWordNum);
                slbean.setNow1Step(classWordNum);
                slbean.setNow2Step(classWordNum);
                slbean.setNow3Step(classWordNum);
                slbean.setAllStepNum(classWordNum);
            }
            new StepLogBeanDataSave(getContext()).setDataBean("CourseStepLog" + PublicManager.nowDayClass, slbean);
        }
        // Runs after any step-log rewrite above, so the progress rings match what was just saved.
        showBtnProgress();

        // I3DC defaults to 1 and is capped at 3 here. For example, a stored 5 becomes 3, so
        // courses above 3 can be locked.
        int savedI3DC = SharedPrefsStrListUtil.getIntValue(getContext(), "I3DC", 1);//获取3天课最大进度.
        if (savedI3DC > 3) {
            savedI3DC = 3;
        }
        // Example: isG3day true, not a VIP, I3DC 2 and nowDayClass 3 sets speak, test and score to
        // "noBuy" with locked images. That tag overrides the "" or "noTest" set earlier, so the
        // click listeners show the purchase popup.
        if (isG3day && !isUserPayCourse && (PublicManager.nowDayClass > savedI3DC )) {    // 试用已过期,且不是付费用户
            btnSpeak.setImageResource(R.drawable.today_circle_speak_suo);
            ivCPBspeak.setImageResource(0);
            btnSpeak.setTag("noBuy");
            btnTest.setImageResource(R.drawable.today_circle_test_suo);
            btnTest.setTag("noBuy");
            btnScore.setImageResource(R.drawable.today_circle_score_suo);
            btnScore.setTag("noBuy");
        } else {
            // This branch only enables the buttons. The images and tags chosen above stay as they
            // are.
            btnSpell.setEnabled(true);
            btnSpeak.setEnabled(true);
            btnPicSelect.setEnabled(true);
            btnTest.setEnabled(true);
            btnScore.setEnabled(true);
        }

    }

    /**
     * 获取课程数据
     */
    void getWordDate() {
        // While isG3day is false, courses 1–3 raise the stored I3DC to the highest course number
        // opened. For example, I3DC 1 and course 2 stores 2, while course 4 is not recorded.
        if (!isG3day) {    //仍在3天试用期内
            LogUtils.i("ADGN", "保存3天里下载的最大课程");
            if (PublicManager.nowDayClass <= 3) {
                int savedI3DC = SharedPrefsStrListUtil.getIntValue(getContext(), "I3DC", 1);//获取3天课最大进度.
                if (PublicManager.nowDayClass > savedI3DC) {
                    SharedPrefsStrListUtil.putIntValue(getContext(), "I3DC", PublicManager.nowDayClass);
                }
            }
        }
        if (PublicManager.publicAnswerBeanList.size() == 0 && PublicManager.publicShowBeanList.size() == 0) {
            getClassData();
        } else {
            getClassData();
        }

    }


    private void getClassData() {
        // Course 0 passes this check; only negative course numbers skip loading.
        if (PublicManager.nowDayClass > -1) {
            getWebClassData();
        }
    }

    /**
     * 下载或解压课程zip包,初始化词书和句子
     */
    void getWebClassData() {
        String urlPath = "http://course-cdn.example/课程" + PublicManager.nowDayClass + ".zip";
        // For course 4: the archive is <files>/Class/课程-4.zip, it extracts under <files>/Class/,
        // and the parse needs <files>/Class/课程-4/word.json.
        String classFilePath = getContext().getFileStreamPath("Class").getPath() + "/课程-" + PublicManager.nowDayClass + ".zip";
        String unZipPath = getContext().getFileStreamPath("Class").getPath() + "/";
        //判断json文件是否存在,解压是否完成
        String unZipJsonPath = unZipPath + "课程-" + PublicManager.nowDayClass + File.separator + "word.json";
        // The step buttons stay hidden until showTodayClassData runs after a successful parse. If
        // the download or the parse fails, they stay hidden until a later resume succeeds.
        rlButtons.setVisibility(View.INVISIBLE);
        // There are three states. With no zip, the download URL is fetched and the server step log
        // is requested. With a zip but no word.json, the archive is extracted. With both present,
        // word.json is parsed straight away.
        if (!RxFileTool.isFileExists(classFilePath)) {    //压缩包不存在的话，去获取下载地址
            parseClassDownloadPath();
            // The server step log is fetched only on this first-download path. Its callback saves
            // the steps and calls initNewLockView again.
            getStudyStepLog("course" + PublicManager.nowDayClass);
        } else if (!RxFileTool.isFileExists(unZipJsonPath)) {     //如果json文件不存在 则解压
            unZip(classFilePath, unZipPath);
        } else {      //已经下载和解压完毕
            //得到数据
            parseAndGetJsonBean(unZipJsonPath);
        }

        //每日一句的下载与解压
        String SentenceclassFilePath = getContext().getFileStreamPath("Class").getPath() + "/每日一句-" + PublicManager.nowDayClass + ".zip";
        String SentenceunZipJsonPath = unZipPath + "每日一句-" + PublicManager.nowDayClass + File.separator + "word.json";
        LogUtils.i("ADGN", "每日一句文件存在么?" + SentenceclassFilePath + ":" + RxFileTool.isFileExists(SentenceclassFilePath));
        LogUtils.i("ADGN", "每日一句文件夹存在么?" + unZipPath + "每日一句-" + PublicManager.nowDayClass + File.separator + ":" + RxFileTool.isFileExists(unZipPath + "每日一句-" + PublicManager.nowDayClass + File.separator));
        // For the sentence archive, the test after the zip is for the extracted folder rather than
        // its word.json, so an existing but partly extracted folder goes straight to parsing.
        if (!RxFileTool.isFileExists(SentenceclassFilePath)) {    //压缩包不存在的话，去获取下载地址
            DownloadSentencePath();
        } else if (!RxFileTool.isFileExists(unZipPath + "每日一句-" + PublicManager.nowDayClass + File.separator)) {     //如果解压文件夹不存在 则解压
            LogUtils.i("ADGN", "若解压文件夹不存在 || (当前课程未解压完成) 则解压");
            unSentenceZip(SentenceclassFilePath, unZipPath);
        } else {      //已经下载和解压完毕
            LogUtils.i("ADGN", "已经下载和解压完毕,但是第二次打开App,缓存的数据已经丢失,重新整理数据");
            //得到数据
            parseSentenceJsonBean(SentenceunZipJsonPath);
        }
    }

    /***
     * 解析json文件和分类json文件,处理数据
     * @param unZipJsonPath
     */
    void parseAndGetJsonBean(String unZipJsonPath) {
        // The existence check that follows only logs. Whatever getFileUTF8 returned is still
        // passed to JSONArray, and a JSONException there is printed and leaves ShowBeanList
        // without new entries.
        String fileJson = RxFileTool.getFileUTF8(unZipJsonPath);
        LogUtils.i("TFFF", "ccc=" + fileJson + "...这个json文件存在么" + RxFileTool.fileExists(unZipJsonPath));
        if (!RxFileTool.fileExists(unZipJsonPath)) {
            try {
                LogUtils.i("WebA", "课程解析出错");
            } catch (Exception e) {
            }
        }

        try {
            //得到json数据
            JSONArray jsonArray = new JSONArray(fileJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo;
                jo = jsonArray.getJSONObject(i);
                PicShowBean picShowBean = new PicShowBean();
                picShowBean.setImage3(jo.getString("Image3"));
                picShowBean.setImage2(jo.getString("Image2"));
                picShowBean.setImage1(jo.getString("Image1"));
                picShowBean.setWord(jo.getString("Word"));
                ShowBeanList.add(picShowBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //-----------------------------获取正确单词---------------------------
        if (ShowBeanList.size() >= 1) {
            for (int i = 0; i < ShowBeanList.size(); i++) {
                String showWordName = ShowBeanList.get(i).getWord();
                // Takes the text of Image3 before its first "-", for example "07" from "07-a.jpg".
                // It is only logged.
                String showWordNum = ShowBeanList.get(i).getImage3().split("-")[0];
                LogUtils.i("UUU", "序号为" + showWordNum + "单词为" + showWordName);
                RadomNunManager radomNunManager = new RadomNunManager();
                // A fresh array from randomArray(0, size - 1, size) is drawn for every word, so
                // each word gets its own order of distractor candidates.
                int[] whicePic2Show = radomNunManager.randomArray(0, ShowBeanList.size() - 1, ShowBeanList.size());
                PicAnswerBean picAnswerBean = new PicAnswerBean();
                picAnswerBean.setShowWord(ShowBeanList.get(i).getWord());      //获取单词
                try {
                    // The file is parsed again for each word, and element i is read from it. This
                    // index lines up with ShowBeanList only if ShowBeanList held nothing before
                    // this parse.
                    JSONArray jsonArray = new JSONArray(fileJson);
                    JSONObject jo = jsonArray.getJSONObject(i);
                    picAnswerBean.setCorrectWord(jo.getString("ChineseWord"));      //获取正确中文
                    picAnswerBean.setCorrectWordVoice(jo.getString("ChineseAudioName"));  //获取中文音频
                    picAnswerBean.setShowWordVoice(jo.getString("EnglishAudioName")); //获取单词音频
                    LogUtils.i("TFFF", "添加了英文音频" + jo.getString("EnglishAudioName"));
                    LogUtils.i("TFFF", "添加了中文音频" + jo.getString("ChineseAudioName"));

                    int m0 = -1;
                    int m1 = -1;
                    // Walks whicePic2Show and takes the first three values that differ from i and
                    // from the earlier picks. For i=1 and {1,3,0,3,2}: 1 is skipped, 3 and 0 are
                    // taken, the second 3 is skipped, 2 is taken, and the loop stops. The array
                    // needs three such values, or j runs past its end.
                    for (int j = 0, getMistakeWordNum = 0; getMistakeWordNum < 3; j++) {          //选出3个不同的错误中文
                        if (whicePic2Show[j] != i && whicePic2Show[j] != m0 && whicePic2Show[j] != m1) {
                            switch (getMistakeWordNum) {
                                case 0:
                                    picAnswerBean.setMistakeWord0(jsonArray.getJSONObject(whicePic2Show[j]).getString("ChineseWord"));
                                    picAnswerBean.setMistakeWordVoice0(jsonArray.getJSONObject(whicePic2Show[j]).getString("ChineseAudioName"));
                                    m0 = whicePic2Show[j];
                                    break;
                                case 1:
                                    picAnswerBean.setMistakeWord1(jsonArray.getJSONObject(whicePic2Show[j]).getString("ChineseWord"));
                                    picAnswerBean.setMistakeWordVoice1(jsonArray.getJSONObject(whicePic2Show[j]).getString("ChineseAudioName"));
                                    m1 = whicePic2Show[j];
                                    break;
                                case 2:
                                    picAnswerBean.setMistakeWord2(jsonArray.getJSONObject(whicePic2Show[j]).getString("ChineseWord"));
                                    picAnswerBean.setMistakeWordVoice2(jsonArray.getJSONObject(whicePic2Show[j]).getString("ChineseAudioName"));
                                    break;
                            }
                            getMistakeWordNum++;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The bean is added even if the JSON block above threw part-way. AnswerBeanList
                // therefore keeps one entry per ShowBeanList entry, which the merge below relies
                // on.
                AnswerBeanList.add(picAnswerBean);
            }


            //获取正确单词和发音,以及所有路径
            for (int m = 0; m < ShowBeanList.size(); m++) {
                TodayClassBean tcb = new TodayClassBean();
                tcb.setWord(ShowBeanList.get(m).getWord());
                tcb.setImage1(ShowBeanList.get(m).getImage1());
                tcb.setImage2(ShowBeanList.get(m).getImage2());
                tcb.setImage3(ShowBeanList.get(m).getImage3());
                tcb.setChineseWord(AnswerBeanList.get(m).getCorrectWord());
                tcb.setEnglishAudioName(AnswerBeanList.get(m).getShowWordVoice());
                tcb.setChineseAudioName(AnswerBeanList.get(m).getCorrectWordVoice());
                tcb.setMistakeChineseWord0(AnswerBeanList.get(m).getMistakeWord0());
                tcb.setMistakeChineseWord1(AnswerBeanList.get(m).getMistakeWord1());
                tcb.setMistakeChineseWord2(AnswerBeanList.get(m).getMistakeWord2());
                tcb.setMistakeChineseAudioName0(AnswerBeanList.get(m).getMistakeWordVoice0());
                tcb.setMistakeChineseAudioName1(AnswerBeanList.get(m).getMistakeWordVoice1());
                tcb.setMistakeChineseAudioName2(AnswerBeanList.get(m).getMistakeWordVoice2());
                tcb.setClassDay("" + PublicManager.nowDayClass);
                LogUtils.i("TFFF", "当前添加" + m + "..." + tcb.getWord() + tcb.getChineseWord() + tcb.getImage1() + tcb.getImage2() + tcb.getImage3() + tcb.getChineseAudioName() + tcb.getEnglishAudioName() + tcb.getMistakeChineseWord0());
                ClassBeanList.add(tcb);
            }

            //----------------------------------------------
            for (int n = 0; n < ClassBeanList.size(); n++) {
                TodayClassBean tcb = ClassBeanList.get(n);
                LogUtils.i("TFFF", "当前取出" + n + "..." + tcb.getWord() + tcb.getChineseWord() + tcb.getImage1() + tcb.getImage2() + tcb.getImage3() + tcb.getChineseAudioName() + tcb.getEnglishAudioName() + tcb.getMistakeChineseWord0());

            }


            // The fields are published by reference, not copied. Later changes to either side,
            // including onResume's clear(), affect both.
            PublicManager.publicTodayClassBeanList = ClassBeanList;
            PublicManager.publicShowBeanList = ShowBeanList;
            PublicManager.publicAnswerBeanList = AnswerBeanList;
            showTodayClassData();

            SharedPrefsStrListUtil.saveSharedPreferencesTodayClassBeanList(getContext(), ClassBeanList, "Course_Today" + PublicManager.nowDayClass);

            //判断是否已经保存到AllCourse课程
            List<TodayClassBean> tempAdd = SharedPrefsStrListUtil.loadSharedPreferencesTodayClassBeanList(getContext(), "AllCourse");
            boolean isAdded = false;
            for (int i = 0; i < tempAdd.size(); i++) {
                if ((PublicManager.nowDayClass + "").equals(tempAdd.get(i).getClassDay())) {
                    isAdded = true;
                }
            }
            if (!isAdded) {
                tempAdd.addAll(0, ClassBeanList);
                SharedPrefsStrListUtil.saveSharedPreferencesTodayClassBeanList(getContext(), tempAdd, "AllCourse");
            }

        }
    }

    /***
     * 课程信息,显示课程信息
     */
    void showTodayClassData() {
        // Reveals the step buttons, hides the download overlay and shows the parsed word count.
        // The count is taken from ClassBeanList, which includes any entries left from an earlier
        // parse.
        rlButtons.setVisibility(View.VISIBLE);
        rlDownLoading.setVisibility(View.INVISIBLE);
        tvClassWordNum.setText("" + ClassBeanList.size());

        // Fewer than 10 words leaves classWordNum unchanged. For example, 8 words keeps it at 10,
        // while 14 sets it to 14 for the step scaling in showBtnProgress.
        if (ClassBeanList.size() >= 10) {
            classWordNum = ClassBeanList.size();
        }
        // Recomputes locks and progress rings now that classWordNum may have changed.
        initNewLockView();
    }

    void showClassWordNumAndCommentNum() {
        tvClassWordNum.setText("单词数量");
    }

    /***
     * 使用户进入WordActivity
     */
    void intoWordActivity() {
        Intent intent = new Intent(getContext(), WordActivity.class);
        startActivity(intent);

    }

    /***
     * 解析出下载地址
     */

    private void parseClassDownloadPath() {
        // Sends request code 1011 with no other fields. The response is expected to hold a
        // "courses" string that itself parses as a JSON object keyed "course<N>".
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1011");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(WebAccess.urlPath)
                .path("api")
                .appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();
        LogUtils.i("WebA", "TF课程接口访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {

                LogUtils.i("WebA", "TF课程接口访问成功" + results.toString());
                String s = "" + results.toString();
                String Course3 = "";
                try {
                    JSONObject jsonObject = new JSONObject(results.toString());
                    JSONObject jCourse = new JSONObject(jsonObject.getString("courses"));
                    // For nowDayClass 5 the download URL is read from the key "course5".
                    Course3 = jCourse.getString("course" + PublicManager.nowDayClass);
                    LogUtils.i("WebA", "课程" + PublicManager.nowDayClass + "的下载地址是" + Course3);
                } catch (JSONException e) {
                    LogUtils.i("WebA", "TF课程解析出错" + e.toString() + "..." + e.getMessage());
                    e.printStackTrace();
                }
                LogUtils.i("WebA", "开始去下载压缩包...地址" + Course3);
                // The paths are rebuilt from nowDayClass when the response arrives, not when the
                // request was made.
                String classFilePath = getContext().getFileStreamPath("Class").getPath() + "/课程-" + PublicManager.nowDayClass + ".zip";
                String unZipPath = getContext().getFileStreamPath("Class").getPath() + "/";
                downloadFile(getContext(), Course3, classFilePath, unZipPath);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "课程接口访问失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "课程接口访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "课程接口访问结束");

            }
        });
    }

    /**
     * 下载课程压缩包
     */
    private void downloadFile(Context context, String url, String path, String unZipPath) {
        // xUtils saves the response body to path. On success the same path and target directory go
        // to unZip, which continues into parsing.
        RequestParams requestParams = new RequestParams(url);
        requestParams.setSaveFilePath(path);
        x.http().get(requestParams, new Callback.ProgressCallback<File>() {

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                waveProgress.setProgressText("正在下载");
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Percentage in whole numbers, for example 500,000 of 2,000,000 bytes gives 25.
                // Both the wave view and the circular bar show it.
                waveProgress.setValue((int) (current * 100 / total));
                classDaloadPB.setProgress((int) (current * 100 / total));
            }

            @Override
            public void onSuccess(File result) {
                unZip(path, unZipPath);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // The toast is wrapped because getContext() is gone once the fragment detaches
                // before the callback arrives.
                try {
                    Toast.makeText(getContext(), "下载失败，请检查网络和存储权限", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {

                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 解压zip文件,确认解压完成后,开始遍历,分类算法.得出ShowBeanList 与 AnswerBeanList
     */
    void unZip(String zipPath, String unZipPath) {
        // Extraction runs through ArchiverManager with the password shown. The listener updates
        // the same progress views that the download used.
        ArchiverManager.getInstance().doUnArchiver(zipPath, unZipPath, "<archive-password>",
                new IArchiverListener() {

                    @Override
                    public void onStartArchiver() {
                        Log.i(TAG, "onStartArchiver: ");

                        waveProgress.setProgressText("正在解压");
                        ivDownloading.setImageResource(R.drawable.text_unzip);
                    }

                    @Override
                    public void onProgressArchiver(int current, int total) {
                        // Same integer percentage as the download, for example 3 of 12 entries
                        // gives 25.
                        waveProgress.setValue((int) (current * 100 / total));
                        classDaloadPB.setProgress((int) (current * 100 / total));
                        Log.i(TAG, "onProgressArchiver: " + current);
                    }

                    @Override
                    public void onEndArchiver() {
                        Log.i(TAG, "onEndArchiver: ");
                        // Must match the path that getWebClassData checks, so an extracted course
                        // is parsed directly on later resumes.
                        String unZipJsonPath = unZipPath + "课程-" + PublicManager.nowDayClass + File.separator + "word.json";
                        //上传下载记录
                        try {
                            String FAname = getActivity().getClass().getSimpleName();
                            LogUtils.i("ADGN", "父类Activity的名称是" + FAname);
                            // The download record goes through WebAccess.courseport only when the
                            // host activity is not CalendarLearnedActivity. Any error, such as a
                            // detached fragment, skips the upload silently.
                            if ("CalendarLearnedActivity".equals(FAname)) {
                                LogUtils.i("ADGN", "父类Activity的名称是" + FAname + "不传下载记录");
                            } else {
                                LogUtils.i("ADGN", "父类Activity的名称是" + FAname + "上传下载记录");
                                new WebAccess(getContext()).courseport();
                            }

                        } catch (Exception e) {
                        }
                        // Parse errors are swallowed here. The screen then keeps rlButtons hidden
                        // because showTodayClassData never runs.
                        try {
                            parseAndGetJsonBean(unZipJsonPath);
                        } catch (Exception e) {

                        }
                    }
                });
    }

    /**
     * Static helper on zip4j that reads entry names as UTF-8, rejects an invalid archive with a
     * ZipException, applies passwd only when the archive is encrypted, and extracts everything
     * into dest. Errors are thrown to the caller.
     */
    public static void unzip(File zipFile, String dest, String passwd) throws ZipException {
        ZipFile zFile = new ZipFile(zipFile);
        zFile.setFileNameCharset("UTF-8");
        if (!zFile.isValidZipFile()) {
            throw new ZipException("压缩文件不合法,可能被损坏.");
        }
        File destDir = new File(dest);
        if (destDir.isDirectory() && !destDir.exists()) {
            destDir.mkdir();
        }
        if (zFile.isEncrypted()) {
            zFile.setPassword(passwd.toCharArray());
        }
        zFile.extractAll(dest);
    }

    /**
     * Same steps as unzip but with GBK entry names, and every exception, including an invalid
     * archive, is caught and dropped. The caller cannot tell success from failure.
     */
    public static void unzipFB(File zipFile, String unRarPath, String passwd) {
        try {
            ZipFile zFile = new ZipFile(zipFile);
            zFile.setFileNameCharset("GBK");
            if (!zFile.isValidZipFile()) {
                throw new ZipException("压缩文件不合法,可能被损坏.");
            }
            File destDir = new File(unRarPath);
            if (destDir.isDirectory() && !destDir.exists()) {
                destDir.mkdir();
            }
            if (zFile.isEncrypted()) {
                zFile.setPassword(passwd.toCharArray());
            }
            zFile.extractAll(unRarPath);
        } catch (Exception e) {

        }
    }

    /**
     * 课程评论
     */
    void getCommentNum() {
        //获得已有留言
        String urlPath = WebAccess.urlPath;        //服务器名称
        // Request code 1017 names the course as "course<N>". The success callback parses
        // "commetnList" but does not keep the result.
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1017");
            jo.put("courseCode", "course" + PublicManager.nowDayClass);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(urlPath)
                .path("api")
                .appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();
        LogUtils.i("WebA", "获取课程评论列表访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "获取课程评论列表访问成功" + results.toString());
                try {
                    new JSONObject(results).getJSONArray("commetnList");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "获取课程评论列表访问失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "获取课程评论列表访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "获取课程评论列表访问结束");
            }
        });

    }

    /**
     * 判断VIP是否有效
     * @return
     */
    boolean isUserPayCourser() {
        // "VipTime" is read as a whole number of seconds and compared with the current time in
        // seconds. The default "0" gives false, and a non-numeric stored value makes
        // Long.parseLong throw here.
        String savedFirstDay = SharedPrefsStrListUtil.getStringValue(getContext(), "VipTime", "0");
        Long saveL = Long.parseLong(savedFirstDay);
        Long LongNow = System.currentTimeMillis() / 1000;
        try {
            // WebAccess.WebTime replaces the device clock only when it is non-empty and later. For
            // example, a device clock of 1000 and a WebTime of 1200 compares with 1200, while a
            // WebTime of 900 keeps 1000.
            if (!"".equals(WebAccess.WebTime) && Long.parseLong(WebAccess.WebTime) > LongNow) {
                LongNow = Long.parseLong(WebAccess.WebTime);
                LogUtils.i("ADGN", "修改成网络时间,网络时间" + WebAccess.WebTime + "本地时间" + LongNow);
            } else {
                LogUtils.i("ADGN", "没有修改成网络时间,网络时间" + WebAccess.WebTime + "本地时间" + LongNow);
            }
        } catch (Exception e) {

        }
        LogUtils.i("MTM", "现在时间戳" + LongNow + "...VIP的时间戳" + saveL);
        // The expiry second itself still counts as paid, for example now 1200 and VipTime 1200
        // gives true.
        if (LongNow <= saveL) {
            return true;
        } else {
            return false;
        }
    }

    void updateManager() {
    }

    void showUpdate() {
        // The SharedPreferences keys here end with a space, and they must be read with exactly
        // these strings.
        String LastCheckVersion = SharedPrefsStrListUtil.getStringValue(context, "LastCheckVersion ", "0");
        final String TodayTime = MyTimeManager.getTodayyyyMMdd();

        //每天只检查一次
        if (!LastCheckVersion.equals(TodayTime)) {
            // Today's date is stored before any comparison, so even a check that throws further
            // down is not repeated until the next day.
            SharedPrefsStrListUtil.putStringValue(context, "LastCheckVersion ", TodayTime);

            String newVersion = SharedPrefsStrListUtil.getStringValue(context, "newVersion ", "0");
            String newUpdate = SharedPrefsStrListUtil.getStringValue(context, "newUpdate ", "");
            String newUrl = SharedPrefsStrListUtil.getStringValue(context, "newUrl ", "");
            String localVersion = getLocalVersionName(context);
            LogUtils.i("ADGN", newVersion + "..." + newUpdate + "..." + newUrl + ".------" + localVersion);
            // Takes the first two digits after removing dots: "2.3.1" becomes "231" and then 23,
            // "1.9" becomes 19. So 2.3.1 beats 1.9, while 2.3.1 and 2.3.5 compare equal. A string
            // with fewer than two digits throws, and onStart's catch absorbs it.
            int i_newVersion = Integer.parseInt(newVersion.replace(".", "").substring(0, 2));
            int i_localVersion = Integer.parseInt(localVersion.replace(".", "").substring(0, 2));
            LogUtils.i("ADGN", "新版本" + i_newVersion + " ...现在" + i_localVersion);
            if (i_newVersion > i_localVersion) {
                LogUtils.i("ADGN", "需要更新!");
                ShowDialog("发现新版本" + newVersion + "," + newUpdate + ",是否更新", newUrl, newVersion);
            }
        }

    }

    /**
     * Tapping confirm opens showProgressDialog before getFile so that the download callbacks find
     * progressDialog set. The version string name becomes the APK file name, for example
     * "2.3.1.apk".
     */
    private void ShowDialog(String strAppVersionName, final String apk_down_url, final String name) {
        final RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(context);
        rxDialogSureCancel.getContentView().setText(strAppVersionName);
        rxDialogSureCancel.getLogoView().setVisibility(View.GONE);
        rxDialogSureCancel.getTitleView().setVisibility(View.GONE);
        rxDialogSureCancel.setCanceledOnTouchOutside(false);
        rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rxDialogSureCancel.cancel();
                showProgressDialog();
                String url = apk_down_url;
                String path = RxFileTool.getDiskFileDir(context)
                        + File.separator + "update";
                getFile(url, path, name + ".apk");
            }
        });
        rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxToast.showToast(context, "已取消最新版本的下载", 500);
                rxDialogSureCancel.cancel();
            }
        });
        rxDialogSureCancel.show();
    }

    /**
     * 下载apk,完成后打开安装
     *
     * @param url      下载地址
     * @param filePath 未使用,保存位置固定
     * @param name     保存的文件名
     */
    public void getFile(final String url, String filePath, final String name) {
        RequestParams param = new RequestParams();
        // setAutoResume lets xUtils continue a partly downloaded file at the same save path
        // instead of starting over.
        param.setUri(url);
        param.setSaveFilePath("/storage/emulated/0/Android/data/com.dalvetro.jimmyenglish/files/Apk//" + name);
        param.setAutoResume(true);
        LogUtils.i("LHDH", "savesomethingapk下载地址" + url + ".....文件保存地址/storage/emulated/0/Android/data/com.dalvetro.jimmyenglish/files/Apk//" + name);

        x.http().get(param, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                LogUtils.i("LHDH", "savesomething下载apk成功");
                // The downloaded APK is opened for install only if isSignedAsThisApp accepts it.
                // Otherwise the file is deleted and nothing else happens.
                if (!isSignedAsThisApp(result)) {
                    LogUtils.i("LHDH", "apk签名与当前应用不一致");
                    try {
                        result.delete();
                    } catch (Exception e) {

                    }
                    return;
                }
                //下载APK完成，安装
                Intent i = new Intent(Intent.ACTION_VIEW);
                // FLAG_ACTIVITY_NEW_TASK is set because the intent is started from the stored
                // Context rather than from an Activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setDataAndType(Uri.parse("file:///storage/emulated/0/Android/data/com.dalvetro.jimmyenglish/files/Apk//" + name), "application/vnd.android.package-archive");
                context.startActivity(i);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("LHDH", "下载apk失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("LHDH", "下载apk取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("LHDH", "下载apk结束");
                // onFinished runs after success, error or cancel, so the progress dialog closes in
                // every case. A missing dialog is ignored.
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {

                }
            }

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                LogUtils.i("LHDH", "下载apk进度" + current + "..." + total);
                try {
                    // Progress is scaled to the 0–100 maximum that showProgressDialog sets, for
                    // example 3 MB of 12 MB gives 25.
                    progressDialog.setProgress((int) (current * 100 / total));
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Accepts the archive only if its package name equals this app's, and its signature array
     * equals the installed one element by element in the same order. A missing archive info, empty
     * signatures or any exception gives false.
     */
    private boolean isSignedAsThisApp(File apk) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (Exception e) {
            return false;
        }
    }

    private void showProgressDialog() {
        // A new dialog is built on every call with a horizontal bar from 0 to 100. Touches outside
        // do not cancel it, so it closes when getFile's onFinished dismisses it.
        progressDialog = new ProgressDialog(getActivity(), R.style.Theme_AppCompat_Light_Dialog);
        progressDialog.setProgress(0);
        progressDialog.setTitle("正在下载");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    private ProgressDialog progressDialog;      //更新进度条

    /**
     * 获取当前客户端版本信息
     */
    public static String getLocalVersionName(Context ctx) {
        // Returns an empty string when the package lookup fails.
        String localVersion = "";
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }


    /**
     * A null input is returned as is, and only one leading U+FEFF is removed.
     */
    public static String JSONTokener(String in) {
        // consume an optional byte order mark (BOM) if it exists
        if (in != null && in.startsWith("\ufeff")) {
            in = in.substring(1);
        }
        return in;
    }

    /**
     * 根据用户状态, 显示还有多长时间使用完,或者会员到期,
     * 需要什么图片,变换图片等
     */

    private void ShowShiYongandBackbtn() {
        // This calls the fragment's own isUserPayCourser, not MyTimeManager's. VIP users get the
        // trial badges hidden and a text line that depends on MyTimeManager.VipTimeLeft().
        if (isUserPayCourser()) {//是否收费
            //VIP 用户
            ivShiyong.setVisibility(View.INVISIBLE);
            ivShiyong_shenyu.setVisibility(View.INVISIBLE);
            ivShiyong_shenyu_day.setVisibility(View.INVISIBLE);
            long VIP_TimeLeft = MyTimeManager.VipTimeLeft();
            // A negative value shows the expired text. Values 0–5 show the remaining days, for
            // example 3 gives "(会员剩余3天)", and anything above 5 clears the text.
            if (VIP_TimeLeft < 0) {
                tvVIP_shenyu.setText("会员到期!");
            } else if (VIP_TimeLeft <= 5) {
                tvVIP_shenyu.setText("(会员剩余" + VIP_TimeLeft + "天)");
            } else {
                tvVIP_shenyu.setText("");
            }
        } else {
            tvVIP_shenyu.setText("");
            //免费用户       判断免费时间是否已经到期
            String savedFirstDay = SharedPrefsStrListUtil.getStringValue(getContext(), "FisrtUse", "0");
            // isG3day is recomputed here as well, and both badge flags are reset to false before
            // the branches below set one of them.
            isG3day = MyTimeManager.isg3day(savedFirstDay);
            isShiyongdaoqi = false;
            isHuiyuandaoqi = false;
            if (isG3day) {
                //试用期已到期
                ivShiyong.setVisibility(View.VISIBLE);
                ivShiyong.setImageResource(R.drawable.text_shiyongdaoqi);
                isShiyongdaoqi = true;
                ivShiyong_shenyu.setVisibility(View.INVISIBLE);
                ivShiyong_shenyu_day.setVisibility(View.INVISIBLE);

                //曾经是VIP,现在到期
                if (!"0".equals(SharedPrefsStrListUtil.getStringValue(getContext(), "VipTime", "0"))) {
                    ivShiyong.setImageResource(R.drawable.text_huiyuandaoqi);
                    isHuiyuandaoqi = true;
                }
            } else {
                //仍在试用期,显示剩余天数
                ivShiyong.setImageResource(R.drawable.text_shiyong);
                ivShiyong.setVisibility(View.INVISIBLE);
                ivShiyong_shenyu.setVisibility(View.VISIBLE);
                ivShiyong_shenyu_day.setVisibility(View.VISIBLE);
                // Only 1, 2 and 3 are mapped to digit images; any other value leaves the image
                // that ivShiyong_shenyu_day already had.
                int shenyuDay = MyTimeManager.shiyongshenyujitian(savedFirstDay);

                switch (shenyuDay) {
                    case 1:
                        ivShiyong_shenyu_day.setImageResource(R.drawable.text_1);
                        break;
                    case 2:
                        ivShiyong_shenyu_day.setImageResource(R.drawable.text_2);
                        break;
                    case 3:
                        ivShiyong_shenyu_day.setImageResource(R.drawable.text_3);
                        break;
                    default:
                        break;

                }

            }
        }
        // When PublicManager.isCalendarLearn is set, dayRL and the reward area are hidden,
        // whatever the VIP branch above did.
        if (PublicManager.isCalendarLearn) {
            //是复习界面
            dayRL.setVisibility(View.INVISIBLE);
            rlReward.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 试用到期时弹出开通提示
     */
    private void showBuyPop() {
        // Automatic counterpart to TextshowBuyPop: it passes false, so dueHintsPop shows at most
        // once while PublicManager.isThisOpenged stays set.
        if (!MyTimeManager.isUserPayCourser()) {
            String savedFirstDay = SharedPrefsStrListUtil.getStringValue(getContext(), "FisrtUse", "0");
            boolean isG3day = MyTimeManager.isg3day(savedFirstDay);
            if (isG3day) {
                dueHintsPop(false);
            }
        }
    }

    private void TextshowBuyPop() {
        if (!MyTimeManager.isUserPayCourser()) {
            String savedFirstDay = SharedPrefsStrListUtil.getStringValue(getContext(), "FisrtUse", "0");
            boolean isG3day = MyTimeManager.isg3day(savedFirstDay);
            if (isG3day) {
                dueHintsPop(true);
            }
        }
    }

    /**
     * 显示免费3天弹窗
     */
    private void dueHintsPop(boolean isBtnClick) {
        // For automatic calls the static PublicManager.isThisOpenged flag allows one popup while
        // that static stays set. Button-driven calls pass true and bypass it.
        if (!isBtnClick) {
            //判断是否已经打开过免费试用到期弹窗,如果已经打开过,则不再弹窗
            if (PublicManager.isThisOpenged) {
                return;
            }
            PublicManager.isThisOpenged = true;
        }


        View contentview = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_duehint, null);
        contentview.setFocusable(true);
        contentview.setFocusableInTouchMode(true);
        final PopupWindow popupWindow = new PopupWindow(contentview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.PopupYYYAnimation);
        // The content view takes focus so that its key listener can close the popup on Back and
        // consume that key.
        contentview.setOnKeyListener(new View.OnKeyListener() {//设置返回按键
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean back = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    back = true;
                }
                return back;
            }
        });
        Button btnClose = (Button) contentview.findViewById(R.id.pop_duehint_btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        ImageView ivdueHintText = (ImageView) contentview.findViewById(R.id.pop_duehint_text);
        //曾是VIP用户时更换提示文字
        String savedVipDay = SharedPrefsStrListUtil.getStringValue(getContext(), "VipTime", "0");
        // Users with any stored VipTime other than "0" see the popvipduehint_text image instead of
        // the layout's default text.
        if (!"0".equals(savedVipDay)) {
            ivdueHintText.setImageResource(R.drawable.popvipduehint_text);
        }
        Button btnBuy = (Button) contentview.findViewById(R.id.pop_duehint_btnKaiTong);
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(getContext(), CoursePurchaseActivity.class);
                //如果是google play,则使用另一个页面
                if (PublicManager.isGooglePay) {
                    intent = new Intent(getContext(), GGCourseActivity.class);
                }
                startActivity(intent);
            }
        });
        popupWindow.showAtLocation(btnSpell, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /***
     * 第一课的使用说明提示
     */
    private void setStartCourseTipsPop() {
        //判断是否需要显示提示框
        String psc = SharedPrefsStrListUtil.getStringValue(getContext(), "psc", "");
        // The "psc" key is written before it is tested. The tips popup can therefore appear only
        // on the first call ever, and only if that call happens on course 1.
        SharedPrefsStrListUtil.putStringValue(getContext(), "psc", "1");
        if ("".equals(psc) && PublicManager.nowDayClass == 1) {
            //是新安装的用户,并且课程为第一课,开始显示使用方法
            View contentview = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_startcourse_sm, null);
            contentview.setFocusable(true);
            contentview.setFocusableInTouchMode(true);
            final PopupWindow popupWindow = new PopupWindow(contentview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setAnimationStyle(R.style.PopupYYYAnimation);
            contentview.setOnKeyListener(new View.OnKeyListener() {//设置返回按键
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean back = false;
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        popupWindow.dismiss();
                        back = true;
                    }
                    return back;
                }
            });
            Button btnSure = (Button) contentview.findViewById(R.id.psc_sure);
            btnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            popupWindow.showAtLocation(btnWord, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 课程购买弹窗,每天最多显示一次
     */
    private void courseBuyPop() {
        //判断当前日期是否需要提示
        int issaved = SharedPrefsStrListUtil.getIntValue(getContext(), "coursebuypop_isTodayShowed" + MyTimeManager.getTodayyyyMMddTime(), 0);
        // It returns when the popup was already shown today, or when WebAccess.isNewInstal is set
        // and it was not shown yet. Otherwise the day is marked as shown before the popup is
        // built.
        if (issaved == 1 || (WebAccess.isNewInstal && issaved == 0)) {
            return;
        } else {
            SharedPrefsStrListUtil.putIntValue(getContext(), "coursebuypop_isTodayShowed" + MyTimeManager.getTodayyyyMMddTime(), 1);
        }
        View contentview = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_purse_buy, null);
        contentview.setFocusable(true);
        contentview.setFocusableInTouchMode(true);
        final PopupWindow popupWindow = new PopupWindow(contentview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.PopupYYYAnimation);
        contentview.setOnKeyListener(new View.OnKeyListener() {//设置返回按键
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean back = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    back = true;
                }
                return back;
            }
        });
        Button btnClose = (Button) contentview.findViewById(R.id.pop_course_btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        Button btn3Day = (Button) contentview.findViewById(R.id.pop_course_3day);
        // The 3day button only dismisses the popup.
        btn3Day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        Button btnBuy = (Button) contentview.findViewById(R.id.pop_course_buy);
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(getContext(), CoursePurchaseActivity.class);
                //如果是google play,则使用另一个页面
                if (PublicManager.isGooglePay) {
                    intent = new Intent(getContext(), GGCourseActivity.class);
                }
                startActivity(intent);
            }
        });
        popupWindow.showAtLocation(btnSpell, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    @Override
    public void onPause() {
        LogUtils.i("ADGN", "TodayFragment...onPause");
        super.onPause();
    }

    /***
     * 获取用户奖学金数量
     */
    void UserRewardsInfo() {
        // Request code 1035 with WebAccess.userId. "total" and "rest" stay empty when the response
        // does not parse, and saveUserRewaredsNum then keeps the old stored values.
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1035");
            jo.put("userId", WebAccess.userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(urlPath)
                .path("api")
                .appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();


        LogUtils.i("WebA", "用户奖学金数量查询的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "用户奖学金数量查询成功" + results.toString());
                String json = results;
                LogUtils.i("UUU", "用户奖学金数量查询....成功" + json);
                String total = "", rest = "";
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    total = jsonObject.getString("total");
                    rest = jsonObject.getString("rest");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Saving must happen before freshRewardText, because the handler's message 1 reads
                // "UserRewardRest" back from SharedPreferences instead of using the values passed
                // in.
                LogUtils.i("WebA", "用户奖学金数量成功,开始保存用户信息");
                //保存总数量  保存剩余数量
                saveUserRewaredsNum(total, rest);

                // 刷新金币显示
                freshRewardText(total, rest);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "用户奖学金数量查询失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "用户奖学金数量查询取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "用户奖学金数量查询结束");
            }
        });
    }

    /***
     * 保存到SP里面,空值不覆盖之前的值
     * @param total
     * @param rest
     */
    void saveUserRewaredsNum(String total, String rest) {
        // An empty string never overwrites a stored amount. For example, a failed parse leaves an
        // earlier "12" in "UserRewardRest".
        if (!"".equals(total)) {
            SharedPrefsStrListUtil.putStringValue(getContext(), "UserRewardTotal", total);
        }
        if (!"".equals(rest)) {
            SharedPrefsStrListUtil.putStringValue(getContext(), "UserRewardRest", rest);
        }
    }

    void freshRewardText(String total, String rest) {
        // The total and rest arguments are not used. The message only tells the handler to reload
        // the amount from SharedPreferences.
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);

    }

    /***
     * 获取用户购买信息,VIP,是否已经到期.
     */
    public void UserBuyInfo() {
        // Request code 1034 with WebAccess.userId. Only a "result" of "1" stores the new "vipTime"
        // under "VipTime", and the stored value is read by isUserPayCourser on the next onResume.
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1034");
            jo.put("userId", WebAccess.userId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(WebAccess.urlPath)
                .path("api")
                .appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();


        LogUtils.i("WebA", "用户信息访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();

        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "用户信息访问成功" + results.toString());
                String json = results;
                LogUtils.i("UUU", "用户信息....成功" + json);
                String result = "", desc = "", viptime = "";
                try {
                    JSONObject jsonObject = new JSONObject(json);

                    result = jsonObject.getString("result");
                    desc = jsonObject.getString("desc");
                    viptime = jsonObject.getString("vipTime");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (result.equals("1")) {
                    LogUtils.i("WebA", "用户信息成功,开始保存用户信息,显示到期时间\n到期时间是" + viptime);
                    LogUtils.i("ADGN", "转换后的到期时间是" + MyTimeManager.getyyyyMMdd_NYRTime(viptime));
                    SharedPrefsStrListUtil.putStringValue(getContext(), "VipTime", viptime);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "用户信息访问失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "用户信息访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "用户信息访问结束");
            }
        });
    }


    private void DownloadSentencePath() {
        // Request code 1048 returns a "courses" object shaped like the course response. The
        // daily-sentence URL is read from "course<N>", and an empty result is still passed on to
        // downloadSentenceFile.
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1048");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(WebAccess.urlPath)
                .path("api")
                .appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();
        LogUtils.i("WebA", "Sentence课程接口访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {

                LogUtils.i("WebA", "Sentence课程接口访问成功" + results.toString());
                String s = "" + results.toString();
                String Course3 = "";
                try {
                    JSONObject jsonObject = new JSONObject(results.toString());
                    JSONObject jCourse = new JSONObject(jsonObject.getString("courses"));
                    Course3 = jCourse.getString("course" + PublicManager.nowDayClass);
                    LogUtils.i("WebA", "Sentence课程" + PublicManager.nowDayClass + "的下载地址是" + Course3);
                } catch (JSONException e) {
                    LogUtils.i("WebA", "Sentence课程解析出错" + e.toString() + "..." + e.getMessage());
                    e.printStackTrace();
                }
                LogUtils.i("WebA", "开始去下载压缩包...地址" + Course3);
                // Saved as <files>/Class/每日一句-<N>.zip, the same path that getWebClassData and the
                // daily-sentence click listener test for.
                String classFilePath = getContext().getFileStreamPath("Class").getPath() + "/每日一句-" + PublicManager.nowDayClass + ".zip";
                String unZipPath = getContext().getFileStreamPath("Class").getPath() + "/";
                downloadSentenceFile(getContext(), Course3, classFilePath, unZipPath);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "课程接口访问失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "课程接口访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "课程接口访问结束");

            }
        });
    }

    /**
     * 下载文件 每日一句
     */
    private void downloadSentenceFile(Context context, String url, String path, String unZipPath) {
        // Same request pattern as downloadFile, except that progress is only logged; the wave view
        // gets just the "downloading" text, and success hands the file to unSentenceZip.
        RequestParams requestParams = new RequestParams(url);
        requestParams.setSaveFilePath(path);
        x.http().get(requestParams, new Callback.ProgressCallback<File>() {

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                waveProgress.setProgressText("正在下载");
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                LogUtils.i("ADGN", "下载Snetence课程" + (int) (current * 100 / total));
            }

            @Override
            public void onSuccess(File result) {
                unSentenceZip(path, unZipPath);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                try {
                    Toast.makeText(getContext(), "下载失败，请检查网络和SD卡", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {

                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 解压zip文件,并将json解析放入到databean中
     */
    void unSentenceZip(String zipPath, String unZipPath) {
        // Same archiver and password as unZip, but without progress UI or a download record. The
        // end callback parses the extracted sentence file.
        ArchiverManager.getInstance().doUnArchiver(zipPath, unZipPath, "<archive-password>",
                new IArchiverListener() {

                    @Override
                    public void onStartArchiver() {
                        Log.i(TAG, "onStartArchiver: ");
                    }

                    @Override
                    public void onProgressArchiver(int current, int total) {
                        Log.i(TAG, "onProgressArchiver: " + current);
                    }

                    @Override
                    public void onEndArchiver() {
                        Log.i(TAG, "onEndArchiver: ");
                        // Must match SentenceunZipJsonPath in getWebClassData so that later
                        // resumes parse the same file.
                        String unZipJsonPath = unZipPath + "每日一句-" + PublicManager.nowDayClass + File.separator + "word.json";
                        LogUtils.i("ADGN", "地址是" + unZipJsonPath);
                        try {
                            parseSentenceJsonBean(unZipJsonPath);
                        } catch (Exception e) {

                        }
                    }
                });
    }

    /***
     * 解析每日一句的json文件,处理数据
     * @param unZipJsonPath
     */
    void parseSentenceJsonBean(String unZipJsonPath) {
        // As with the course file, a missing file is only logged. The JSONException from a bad or
        // absent file is printed, and an empty list is then published and saved.
        String fileJson = RxFileTool.getFileUTF8(unZipJsonPath);
        LogUtils.i("TFFF", "ccc=" + fileJson + "...这个json文件存在么" + RxFileTool.fileExists(unZipJsonPath));
        if (!RxFileTool.fileExists(unZipJsonPath)) {
            try {
                LogUtils.i("WebA", "句子解析出错");
            } catch (Exception e) {

            }
        }
        ArrayList<SentenceZipBean> SentenceZipBeanList = new ArrayList<>();
        try {
            // This file is a single JSON object, not an array. optString returns "" for missing
            // keys, so a parsed object always yields exactly one bean.
            JSONObject jo = new JSONObject(fileJson);
            {
                SentenceZipBean sentenceZipBean = new SentenceZipBean();
                sentenceZipBean.setClassDay("" + PublicManager.nowDayClass);
                sentenceZipBean.setWord(jo.optString("Word"));
                sentenceZipBean.setChineseWord(jo.optString("ChineseWord"));
                sentenceZipBean.setEnglishAudioName(jo.optString("EnglishAudioName"));
                sentenceZipBean.setImage(jo.optString("Image"));
                SentenceZipBeanList.add(sentenceZipBean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Wrapped because the list is empty when parsing failed, and get(0) would then throw.
            LogUtils.i("ADGN", "看看解析 成功了吗?" + SentenceZipBeanList.get(0).getWord() + "..." + SentenceZipBeanList.get(0).getChineseWord() + "..." + SentenceZipBeanList.get(0).getEnglishAudioName() + "..." + SentenceZipBeanList.get(0).getImage());
        } catch (Exception e) {
        }


        PublicManager.publicSentenceZipList = SentenceZipBeanList;
        //单个课程
        SharedPrefsStrListUtil.saveSharedPreferencesSentenceZipBeanList(getContext(), SentenceZipBeanList, "Course_Today" + PublicManager.nowDayClass);

        //判断是否已经保存到AllCourse课程
        List<SentenceZipBean> tempAdd = SharedPrefsStrListUtil.loadSharedPreferencesSentenceZipBeanList(getContext(), "AllCourse");
        boolean isAdded = false;
        // Same check as for words: a bean with this course's classDay blocks a second insert.
        // Otherwise the new beans go to the front of the stored list.
        for (int i = 0; i < tempAdd.size(); i++) {
            if ((PublicManager.nowDayClass + "").equals(tempAdd.get(i).getClassDay())) {
                isAdded = true;
            }
        }
        if (!isAdded) {
            //加到首位
            tempAdd.addAll(0, SentenceZipBeanList);
            SharedPrefsStrListUtil.saveSharedPreferencesSentenceZipBeanList(getContext(), tempAdd, "AllCourse");
        }
    }

    /***
     * 显示提示语
     * @param info
     */
    private void showTip(String info) {
        // An empty or null message is ignored. A failing toast call is dropped, so a tip is never
        // worth a crash.
        if (!TextUtils.isEmpty(info)) {
            try {
                mToast.setText(info);
                mToast.show();
            } catch (Exception e) {

            }
        }
    }

    /***
     * 非复习界面时上传下载记录,每课最多上传5次
     */
    void reUploadCoursePort() {
        // Outside CalendarLearnedActivity, each course uploads through WebAccess.courseport at
        // most 5 times, counted under "reUploadCoursePort<N>". A count of 4 uploads once more and
        // stores 5, after which taps stop uploading.
        try {
            String FAname = getActivity().getClass().getSimpleName();
            LogUtils.i("ADGN", "父类Activity的名称是" + FAname);
            if ("CalendarLearnedActivity".equals(FAname)) {
                LogUtils.i("ADGN", "父类Activity的名称是" + FAname + "不传下载记录");
            } else {
                int reupNum = SharedPrefsStrListUtil.getIntValue(context, "reUploadCoursePort" + PublicManager.nowDayClass, 0);
                if (reupNum < 5) {
                    LogUtils.i("ADGN", "父类Activity的名称是" + FAname + "上传下载记录");
                    new WebAccess(context).courseport();


                    reupNum++;
                    SharedPrefsStrListUtil.putIntValue(context, "reUploadCoursePort" + PublicManager.nowDayClass, reupNum);
                }

            }

        } catch (Exception e) {
            LogUtils.i("ADGN", "获取父类Activity的名称出错" + e.getMessage() + e.toString());
        }
    }

    public void getStudyStepLog(String courseCode) {

        // Request code 1072 with the user id and a course code such as "course3". The response
        // arrays fill the local step log and the saved time values for the course.
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1072");
            jo.put("userId", WebAccess.userId);
            jo.put("courseCode", courseCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(urlPath)
                .path("api")
                .appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();

        LogUtils.i("NEXT", "学习进度下载访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("NEXT", "学习进度下载访问成功" + results.toString());
                try {
                    JSONObject jo = new JSONObject(results.toString());
                    JSONArray ja = jo.optJSONArray("stepArr");
                    JSONArray jaTime = jo.optJSONArray("costTimeArr");
                    // Every step and time defaults to "0", and only the first four entries of each
                    // array are used. For example, stepArr [10, 7] sets s0 = "10" and s1 = "7" and
                    // leaves s2 and s3 at "0".
                    String s0 = "0", s1 = "0", s2 = "0", s3 = "0", ti0 = "0", ti1 = "0", ti2 = "0", ti3 = "0";
                    for (int i = 0; i < ja.length(); i++) {
                        switch (i) {
                            case 0:
                                s0 = ja.getString(i);
                                break;
                            case 1:
                                s1 = ja.getString(i);
                                break;
                            case 2:
                                s2 = ja.getString(i);
                                break;
                            case 3:
                                s3 = ja.getString(i);
                                break;
                            default:
                                break;
                        }
                        LogUtils.i("第" + i + "关到了第" + ja.get(i) + "步");
                    }
                    for (int i = 0; i < jaTime.length(); i++) {
                        switch (i) {
                            case 0:
                                ti0 = jaTime.getString(i);
                                break;
                            case 1:
                                ti1 = jaTime.getString(i);
                                break;
                            case 2:
                                ti2 = jaTime.getString(i);
                                break;
                            case 3:
                                ti3 = jaTime.getString(i);
                                break;
                            default:
                                break;
                        }
                        LogUtils.i("第" + i + "关花费了" + jaTime.get(i) + "时间");
                    }
                    //保存到课程进度本地
                    StepLogBean slbean = new StepLogBeanDataSave(getContext()).getDataBean("CourseStepLog" + PublicManager.nowDayClass);
                    slbean.setCourse(PublicManager.nowDayClass);
                    slbean.setNow0Step(s0);
                    slbean.setNow1Step(s1);
                    slbean.setNow2Step(s2);
                    slbean.setNow3Step(s3);
                    // allStepNum is fixed at 10 here, whatever the word count. showBtnProgress
                    // scales by classWordNum only when it exceeds 10.
                    slbean.setAllStepNum(10);
                    new StepLogBeanDataSave(getContext()).setDataBean("CourseStepLog" + PublicManager.nowDayClass, slbean);
                    //同时保存到时间记录
                    SharedPrefsStrListUtil.putIntValue(getContext(), "课程" + PublicManager.nowDayClass + "学习花费时间", Integer.parseInt(ti0));
                    SharedPrefsStrListUtil.putIntValue(getContext(), "课程" + PublicManager.nowDayClass + "拼写花费时间", Integer.parseInt(ti1));
                    SharedPrefsStrListUtil.putIntValue(getContext(), "课程" + PublicManager.nowDayClass + "闯关花费时间", Integer.parseInt(ti2));
                    SharedPrefsStrListUtil.putIntValue(getContext(), "课程" + PublicManager.nowDayClass + "朗读花费时间", Integer.parseInt(ti3));
                    // Re-applies locks and progress rings once the server steps are saved, because
                    // this response can arrive after the first initNewLockView in onResume.
                    initNewLockView();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("NEXT", "学习进度下载访问失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("NEXT", "学习进度下载访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("NEXT", "学习进度下载访问结束");
            }
        });


    }

    void showBtnProgress() {

        // Reads the same "CourseStepLog<N>" bean that isWSPlearnOver and initNewLockView use, and
        // maps its four step counts to progress images.
        StepLogBean slbean = new StepLogBeanDataSave(getContext()).getDataBean("CourseStepLog" + PublicManager.nowDayClass);
        String step0 = slbean.getNow0Step() + "";
        String step1 = slbean.getNow1Step() + "";
        String step2 = slbean.getNow2Step() + "";
        String step3 = slbean.getNow3Step() + "";

        // 单词数超过10个时,按比例换算成10步
        if (classWordNum > 10) {
            step0 = Math.round(slbean.getNow0Step() * 10f / classWordNum) + "";
            step1 = Math.round(slbean.getNow1Step() * 10f / classWordNum) + "";
            step2 = Math.round(slbean.getNow2Step() * 10f / classWordNum) + "";
            step3 = Math.round(slbean.getNow3Step() * 10f / classWordNum) + "";
        }

        LogUtils.i("NEXT", PublicManager.nowDayClass + "today这里四小步" + step0 + "  " + step1 + "  " + step2 + "  " + step3);


        // The counts are matched as strings "0" to "10". The default branch parses any other
        // number: 10 or more shows the full ring, anything else, such as a negative count, shows
        // the empty one.
        switch (step0) {
            case "0":
                ivCPBword.setImageResource(R.drawable.word_progress_0);
                break;
            case "1":
                ivCPBword.setImageResource(R.drawable.word_progress_1);
                break;
            case "2":
                ivCPBword.setImageResource(R.drawable.word_progress_2);
                break;
            case "3":
                ivCPBword.setImageResource(R.drawable.word_progress_3);
                break;
            case "4":
                ivCPBword.setImageResource(R.drawable.word_progress_4);
                break;
            case "5":
                ivCPBword.setImageResource(R.drawable.word_progress_5);
                break;
            case "6":
                ivCPBword.setImageResource(R.drawable.word_progress_6);
                break;
            case "7":
                ivCPBword.setImageResource(R.drawable.word_progress_7);
                break;
            case "8":
                ivCPBword.setImageResource(R.drawable.word_progress_8);
                break;
            case "9":
                ivCPBword.setImageResource(R.drawable.word_progress_9);
                break;
            case "10":
                ivCPBword.setImageResource(R.drawable.word_progress_10);
                break;
            default:
                if (Integer.parseInt(step0) >= 10) {
                    ivCPBword.setImageResource(R.drawable.word_progress_10);
                } else {
                    ivCPBword.setImageResource(R.drawable.word_progress_0);
                }
                break;
        }
        switch (step1) {
            case "0":
                ivCPBspell.setImageResource(R.drawable.spell_progress_0);
                break;
            case "1":
                ivCPBspell.setImageResource(R.drawable.spell_progress_1);
                break;
            case "2":
                ivCPBspell.setImageResource(R.drawable.spell_progress_2);
                break;
            case "3":
                ivCPBspell.setImageResource(R.drawable.spell_progress_3);
                break;
            case "4":
                ivCPBspell.setImageResource(R.drawable.spell_progress_4);
                break;
            case "5":
                ivCPBspell.setImageResource(R.drawable.spell_progress_5);
                break;
            case "6":
                ivCPBspell.setImageResource(R.drawable.spell_progress_6);
                break;
            case "7":
                ivCPBspell.setImageResource(R.drawable.spell_progress_7);
                break;
            case "8":
                ivCPBspell.setImageResource(R.drawable.spell_progress_8);
                break;
            case "9":
                ivCPBspell.setImageResource(R.drawable.spell_progress_9);
                break;
            case "10":
                ivCPBspell.setImageResource(R.drawable.spell_progress_10);
                break;
            default:
                if (Integer.parseInt(step1) >= 10) {
                    ivCPBspell.setImageResource(R.drawable.spell_progress_10);
                } else {
                    ivCPBspell.setImageResource(R.drawable.spell_progress_0);
                }
                break;
        }
        switch (step2) {
            case "0":
                ivCPBpicselect.setImageResource(R.drawable.picsel_progress_0);
                break;
            case "1":
                ivCPBpicselect.setImageResource(R.drawable.picsel_progress_1);
                break;
            case "2":
                ivCPBpicselect.setImageResource(R.drawable.picsel_progress_2);
                break;
            case "3":
                ivCPBpicselect.setImageResource(R.drawable.picsel_progress_3);
                break;
            case "4":
                ivCPBpicselect.setImageResource(R.drawable.picsel_progress_4);
                break;
            case "5":
                ivCPBpicselect.setImageResource(R.drawable.picsel_progress_5);
                break;
            case "6":
                ivCPBpicselect.setImageResource(R.drawable.picsel_progress_6);
                break;
            case "7":
                ivCPBpicselect.setImageResource(R.drawable.picsel_progress_7);
                break;
            case "8":
                ivCPBpicselect.setImageResource(R.drawable.picsel_progress_8);
                break;
            case "9":
                ivCPBpicselect.setImageResource(R.drawable.picsel_progress_9);
                break;
            case "10":
                ivCPBpicselect.setImageResource(R.drawable.picsel_progress_10);
                break;
            default:
                if (Integer.parseInt(step2) >= 10) {
                    ivCPBpicselect.setImageResource(R.drawable.picsel_progress_10);
                } else {
                    ivCPBpicselect.setImageResource(R.drawable.picsel_progress_0);
                }
                break;


        }
        switch (step3) {
            case "0":
                ivCPBspeak.setImageResource(R.drawable.speak_progress_0);
                break;
            case "1":
                ivCPBspeak.setImageResource(R.drawable.speak_progress_1);
                break;
            case "2":
                ivCPBspeak.setImageResource(R.drawable.speak_progress_2);
                break;
            case "3":
                ivCPBspeak.setImageResource(R.drawable.speak_progress_3);
                break;
            case "4":
                ivCPBspeak.setImageResource(R.drawable.speak_progress_4);
                break;
            case "5":
                ivCPBspeak.setImageResource(R.drawable.speak_progress_5);
                break;
            case "6":
                ivCPBspeak.setImageResource(R.drawable.speak_progress_6);
                break;
            case "7":
                ivCPBspeak.setImageResource(R.drawable.speak_progress_7);
                break;
            case "8":
                ivCPBspeak.setImageResource(R.drawable.speak_progress_8);
                break;
            case "9":
                ivCPBspeak.setImageResource(R.drawable.speak_progress_9);
                break;
            case "10":
                ivCPBspeak.setImageResource(R.drawable.speak_progress_10);
                break;
            default:
                if (Integer.parseInt(step3) >= 10) {
                    ivCPBspeak.setImageResource(R.drawable.speak_progress_10);
                } else {
                    ivCPBspeak.setImageResource(R.drawable.speak_progress_0);
                }
                break;

        }


    }
}
