/*
 * Downloads the contest courses listed in PublicManager.RandomDayClass1 to 3, then opens the
 * challenge or line-preview screen. For each course, getWebClassData resumes from what is already
 * on disk. With no zip, it looks up the course URL on the server, then runs downloadFile, unZip
 * and parseAndGetJsonBean. A zip without word.json goes to unZip, and when both are present it
 * goes straight to parsing. Parsing builds quiz entries with three wrong Chinese answers per word,
 * saves them, appends them to the shared publicNaComClassBeanList, then moves to the next positive
 * course or to intoChallengeActivity. The static flags stopDownloadNCCourse and isToadyDateOpen,
 * set by the back key and lifecycle callbacks, gate the chain and the hand-off.
 */
package com.dalvetro.jimmyenglish.ActNaCom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvetro.jimmyenglish.Bean.PicAnswerBean;
import com.dalvetro.jimmyenglish.Bean.PicShowBean;
import com.dalvetro.jimmyenglish.Bean.TodayClassBean;
import com.dalvetro.jimmyenglish.MyApplication;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.SweepGradientCircleProgress.SweepGradientCircleProgressBar;
import com.dalvetro.jimmyenglish.archiver.ArchiverManager;
import com.dalvetro.jimmyenglish.archiver.IArchiverListener;
import com.dalvetro.jimmyenglish.utils.GradeClass;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.PublicManager;
import com.dalvetro.jimmyenglish.utils.RadomNunManager;
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.dalvetro.jimmyenglish.viewutils.HorizontalProgressBar;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 当大赛课程没下载完成时，开启该界面下载课程，下载完成后进入挑战界面。
 */
public class NacomDownloadActivity extends AppCompatActivity {

    Button btnBack;
    /**
     * The horizontal bar and the circular bar always get the same progress value from both
     * progress callbacks.
     */
    HorizontalProgressBar classDaloadHPB;
    SweepGradientCircleProgressBar classDaloadPB;
    TextView tvDcourses;
    ProgressBar pbCir;
    TextView tvState;
    /**
     * Both buttons start hidden. btnReDownload is shown by each failure path that offers a retry,
     * while btnChallenge stays GONE with an empty click handler.
     */
    Button btnChallenge,btnReDownload;
    /**
     * Number of the course being processed. It builds every directory, zip and word.json path and
     * the "course<N>" key read from the server reply. Its match against RandomDayClass1..3 decides
     * both the progress slot and the next course.
     */
    int nowDownloadCourse=1;
    /**
     * Directory paths of the current course, rewritten on every getWebClassData call; for course 7
     * they end in "/课程-7/" and "/课程-7/voice/".
     */
    public static String dirFileVoicePath,dirFilePath;
    /**
     * Working lists for one course. parseAndGetJsonBean fills these three lists and clears them at
     * its end, so the next chained course starts empty.
     */
    List<PicShowBean> ShowBeanList = new ArrayList<PicShowBean>();
    List<PicAnswerBean> AnswerBeanList = new ArrayList<PicAnswerBean>();
    List<TodayClassBean> ClassBeanList = new ArrayList<>();
    /**
     * Tag used by the unzip callbacks' log calls.
     */
    String TAG = "Archiver";
    String intentString;
    /**
     * Arguments of the last downloadFile call, kept so the retry button can repeat the same
     * download. dUrl is set to "" when the URL lookup fails, so the retry asks the server again
     * instead.
     */
    String dUrl,dPath,dUnZipPath;
    /**
     * A single Toast reused by showTip, so a new tip replaces the text of the previous one rather
     * than stacking a second toast.
     */
    private Toast mToast;
    ImageView mIconGrage;
    ImageView mTvGrade;
    ImageView mTvGrageClass;
    ImageView mIvStar1;
    ImageView mIvStar2;
    ImageView mIvStar3;
    ImageView mIvStar4;
    ImageView mIvStar5;
    LinearLayout llStar;
    RelativeLayout rlWZStar;
    TextView tvWZStarNum;


    //按返回键时停止继续下载后面的课程
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only sets the stop flag and lets the default handling run, so back still closes the
        // screen. A download already in flight goes on, but parseAndGetJsonBean checks the flag
        // after saving a course and then does not start the next one.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                PublicManager.stopDownloadNCCourse = true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the screen as foreground; intoChallengeActivity starts the next screen only while
        // this is true.
        PublicManager.isToadyDateOpen = true;
        //防止重复进入开启时重复添加
        PublicManager.publicNaComClassBeanList.clear();
        setContentView(R.layout.activity_nacom_download);
        mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        // Starts with the first course number above zero, checking RandomDayClass1, then 2, then
        // 3; values 0, 12, 5 give course 12. If all three are zero or negative, a toast is shown
        // and course 1 is used.
        nowDownloadCourse = PublicManager.RandomDayClass1;
        if (nowDownloadCourse<=0){
            nowDownloadCourse = PublicManager.RandomDayClass2;
        }
        if (nowDownloadCourse<=0){
            nowDownloadCourse = PublicManager.RandomDayClass3;
        }

        if (nowDownloadCourse<=0){
            Toast.makeText(this,"获取大赛课程出错",Toast.LENGTH_SHORT).show();
            nowDownloadCourse = 1;
        }

        // Optional "tag" extra; the value "linePreview" makes intoChallengeActivity open the line
        // preview screen instead of the detail screen.
        intentString = getIntent().getStringExtra("tag");
        initView();
        initIconView();

        // getWebClassData runs on the main thread about half a second after onCreate, once both
        // init methods have bound every view the progress and retry code touches.
        Handler handler = new Handler();
        //给当天课程下载延迟个0.5s。。保证界面调用好
        handler.postDelayed(new Runnable() {
            public void run() {
                getWebClassData();
            }
        }, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking, paired with MobclickAgent.onPause below. The flag is set
        // true again here, so coming back to the screen re-enables the hand-off to the next
        // activity.
        MobclickAgent.onResume(this);
        PublicManager.isToadyDateOpen = true;

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // While paused the flag is false, so if the last course finishes in the background,
        // intoChallengeActivity only finishes this screen and does not start the next one.
        PublicManager.isToadyDateOpen = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //初始化控件
    private void initView() {
        // Cleared on each creation so a stop requested on an earlier visit does not block this
        // visit's chain. It must run before the delayed getWebClassData.
        PublicManager.stopDownloadNCCourse = false;
        pbCir = (ProgressBar) findViewById(R.id.today_data_cirPB);
        pbCir.setVisibility(View.INVISIBLE);
        tvState = (TextView) findViewById(R.id.today_data_tvState);
        tvDcourses = (TextView) findViewById(R.id.today_Download_DaysShow);
        btnChallenge = (Button) findViewById(R.id.today_challenge);
        btnReDownload = (Button)findViewById(R.id.today_reDownload) ;
        btnBack = (Button)findViewById(R.id.downloadNCCourse_btnback);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicManager.stopDownloadNCCourse = true ;
                NacomDownloadActivity.this.finish();
            }
        });
        classDaloadHPB = (HorizontalProgressBar)findViewById(R.id.ncsdownload_hpb);

        // Shows all three chosen course numbers, including any that are zero and will be skipped.
        tvDcourses.setText("下载课程:" + PublicManager.RandomDayClass1 + "," + PublicManager.RandomDayClass2 + "," + PublicManager.RandomDayClass3);
        // Gradient colors for the circular progress arc, handed to setArcColors in this order.
        int[] arcColors = {
                Color.parseColor("#FF7DE3"),
                Color.parseColor("#FF3580"),
                Color.parseColor("#FF7DE3"),
                Color.parseColor("#7AF6FF"),

                Color.parseColor("#FF7DE3"),
        };

        classDaloadPB = (SweepGradientCircleProgressBar) findViewById(R.id.today_data_sgcpPB);
        classDaloadPB.setArcColors(arcColors);
        // Progress starts at 1 rather than 0, and the progress callbacks also raise 0 to 1.
        classDaloadPB.setProgress(1);
        // 60 is a fallback radius. The integer resource overrides it when it can be read, and any
        // failure keeps 60.
        classDaloadPB.setArcradus(60);
        try {
            classDaloadPB.setArcradus(getResources().getInteger(R.integer.sgcb_60));
        }catch (Exception e){}

        btnChallenge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        btnChallenge.setVisibility(View.GONE);

        // Retry. A stored URL means the lookup already succeeded, so only the download, unzip and
        // parse are repeated with the saved paths. Otherwise the course URL is requested again
        // through the variant that shows no tip. The button hides itself first, so it is gone
        // while the retry runs.
        btnReDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btnReDownload.setVisibility(View.GONE);
                // A null dUrl still reaches the else branch: "".equals(null) is false, so the
                // first test passes, and then dUrl!=null fails.
                if (!"".equals(dUrl)&&dUrl!=null){
                    downloadFile(dUrl,dPath,dUnZipPath);
                    LogUtils.i("ADGN","下载文件u:"+dUrl+"   p:"+dPath+"   u:"+dUnZipPath);
                }else {
                    parseClassDownloadPathNoTip();
                    LogUtils.i("ADGN","下载课程");
                }
            }
        });
        btnReDownload.setVisibility(View.GONE);

    }

    /**
     * 初始化等级和星级图标控件
     */
    private void initIconView(){
        // Binds the grade badge, grade text, class text, five star images and the alternate
        // star-count row that setGradeView fills.
        mIconGrage = (ImageView)findViewById(R.id.item_nctodaystar_icon_garde);
        mIvStar1 = (ImageView)findViewById(R.id.item_nctodaystar_star1);
        mIvStar2 = (ImageView)findViewById(R.id.item_nctodaystar_star2);
        mIvStar3 = (ImageView)findViewById(R.id.item_nctodaystar_star3);
        mIvStar4 = (ImageView)findViewById(R.id.item_nctodaystar_star4);
        mIvStar5 = (ImageView)findViewById(R.id.item_nctodaystar_star5);
        mTvGrade = (ImageView)findViewById(R.id.item_nctodaystar_tvGrade);
        mTvGrageClass = (ImageView)findViewById(R.id.item_nctodaystar_tvGradeClass) ;

        llStar = (LinearLayout)findViewById(R.id.item_ll_nctodaystar);
        rlWZStar = (RelativeLayout)findViewById(R.id.item_rl_ncWZstar);
        tvWZStarNum = (TextView)findViewById(R.id.item_nctodaystar_tvNum);


        // Grade code and total score come from SharedPreferences, defaulting to "st1" and "1" when
        // absent; a stored "xb3" with score "40" is passed on as is.
        String userNacGrade = SharedPrefsStrListUtil.getStringValue(this,"userNacGrade","st1");
        String userTotalScore = SharedPrefsStrListUtil.getStringValue(this,"userTotalScore","1");
        String uploadGrade = userNacGrade;
        String uploadTotalScore = userTotalScore ;
        LogUtils.i("ADGN","还没有增减的"+uploadGrade+"..."+uploadTotalScore);
        setGradeView(uploadGrade,uploadTotalScore,
                mIconGrage,mTvGrade,mTvGrageClass,
                mIvStar1,mIvStar2,mIvStar3,mIvStar4,mIvStar5,
                llStar,rlWZStar,tvWZStarNum);
    }



    /**
     *  设置星级和年级图标
     * @param gradeAndClass
     */

    void setGradeView(String gradeAndClass,String TotalScore,
                      ImageView mIconGrage,ImageView mTvGrade,ImageView mTvGrageClass,
                      ImageView mIvStar1,ImageView mIvStar2,ImageView mIvStar3,ImageView mIvStar4,ImageView mIvStar5,
                      LinearLayout llStar,RelativeLayout rlWZStar,TextView tvWZStarNum){
        // gradeAndClass must be at least two characters long. The first two are the grade code and
        // the rest is the class, so "st1" gives grade "st" and class "1".
        String grade = gradeAndClass.substring(0,2);
        String gradeClass = gradeAndClass.substring(2);
        // Stays 0 if TotalScore is not a number or the star lookup throws, which shows every star
        // as empty.
        int showStar = 0;
        try {
            showStar = GradeClass.getGradeStarNum(gradeAndClass, Integer.parseInt(TotalScore));
        }catch (Exception e){}
        //设置用户头像等级等
        switch (grade) {
            // Grade codes other than these five leave the badge and grade text images unchanged.
            case "st":
                mIconGrage.setImageResource(R.drawable.ncgrade_icon_st);
                mTvGrade.setImageResource(R.drawable.ncgrade_text_st);
                break;
            case "xb":
                mIconGrage.setImageResource(R.drawable.ncgrade_icon_xb);
                mTvGrade.setImageResource(R.drawable.ncgrade_text_xb);
                break;
            case "bs":
                mIconGrage.setImageResource(R.drawable.ncgrade_icon_bs);
                mTvGrade.setImageResource(R.drawable.ncgrade_text_bs);

                break;
            case "tc":
                mIconGrage.setImageResource(R.drawable.ncgrade_icon_tc);
                mTvGrade.setImageResource(R.drawable.ncgrade_text_tc);
                break;
            case "wz":
                mIconGrage.setImageResource(R.drawable.ncgrade_icon_wz);
                mTvGrade.setImageResource(R.drawable.ncgrade_text_wz);
                break;
            default:
                break;

        }
        // Class suffixes "1" to "5" select a text image. Any other suffix, such as "10" or an
        // empty string, leaves it unchanged.
        switch (gradeClass) {
            case "1":
                mTvGrageClass.setImageResource(R.drawable.ncgrade_text_1);
                break;
            case "2":
                mTvGrageClass.setImageResource(R.drawable.ncgrade_text_2);
                break;
            case "3":
                mTvGrageClass.setImageResource(R.drawable.ncgrade_text_3);
                break;
            case "4":
                mTvGrageClass.setImageResource(R.drawable.ncgrade_text_4);
                break;
            case "5":
                mTvGrageClass.setImageResource(R.drawable.ncgrade_text_5);
                break;
            default:
                break;
        }
        // All stars are made visible first, so the grade switch below hides the unused ones from a
        // known state.
        mIvStar1.setVisibility(View.VISIBLE);
        mIvStar2.setVisibility(View.VISIBLE);
        mIvStar3.setVisibility(View.VISIBLE);
        mIvStar4.setVisibility(View.VISIBLE);
        mIvStar5.setVisibility(View.VISIBLE);
        //设置star 0-5
        switch (showStar){
            // Star k gets drawable star_k when showStar is at least k and star_0 otherwise;
            // showStar 3 gives star_1, star_2, star_3, star_0, star_0. Values above 5 or below 0
            // leave the images unchanged.
            case 0:
                mIvStar1.setImageResource(R.drawable.star_0);
                mIvStar2.setImageResource(R.drawable.star_0);
                mIvStar3.setImageResource(R.drawable.star_0);
                mIvStar4.setImageResource(R.drawable.star_0);
                mIvStar5.setImageResource(R.drawable.star_0);
                break;
            case 1:
                mIvStar1.setImageResource(R.drawable.star_1);
                mIvStar2.setImageResource(R.drawable.star_0);
                mIvStar3.setImageResource(R.drawable.star_0);
                mIvStar4.setImageResource(R.drawable.star_0);
                mIvStar5.setImageResource(R.drawable.star_0);
                break;
            case 2:
                mIvStar1.setImageResource(R.drawable.star_1);
                mIvStar2.setImageResource(R.drawable.star_2);
                mIvStar3.setImageResource(R.drawable.star_0);
                mIvStar4.setImageResource(R.drawable.star_0);
                mIvStar5.setImageResource(R.drawable.star_0);
                break;
            case 3:
                mIvStar1.setImageResource(R.drawable.star_1);
                mIvStar2.setImageResource(R.drawable.star_2);
                mIvStar3.setImageResource(R.drawable.star_3);
                mIvStar4.setImageResource(R.drawable.star_0);
                mIvStar5.setImageResource(R.drawable.star_0);
                break;
            case 4:
                mIvStar1.setImageResource(R.drawable.star_1);
                mIvStar2.setImageResource(R.drawable.star_2);
                mIvStar3.setImageResource(R.drawable.star_3);
                mIvStar4.setImageResource(R.drawable.star_4);
                mIvStar5.setImageResource(R.drawable.star_0);
                break;
            case 5:
                mIvStar1.setImageResource(R.drawable.star_1);
                mIvStar2.setImageResource(R.drawable.star_2);
                mIvStar3.setImageResource(R.drawable.star_3);
                mIvStar4.setImageResource(R.drawable.star_4);
                mIvStar5.setImageResource(R.drawable.star_5);
                break;
            default:
                break;

        }

        // The grade fixes how many stars are shown: "st" keeps three, "xb" four, and every other
        // grade all five.
        switch (grade) {
            case "st":
                mIvStar4.setVisibility(View.GONE);
                mIvStar5.setVisibility(View.GONE);
                break;
            case "xb":
                mIvStar5.setVisibility(View.GONE);
                break;
            case "bs":
                break;
            case "tc":
                break;
            case "wz":
                break;
            default:
                break;
        }
        // More than five stars cannot be drawn as icons, so the star row is hidden and the count
        // is shown as a number instead; a showStar of 8 shows "8".
        if (showStar>5){
            llStar.setVisibility(View.INVISIBLE);
            rlWZStar.setVisibility(View.VISIBLE);
            tvWZStarNum.setText(""+showStar);
        }

        // Runs last, so its reveal animation starts from the visibility set above.
        setStarView(grade, mIvStar1,mIvStar2,mIvStar3,mIvStar4,mIvStar5);

    }

    /**
     * Replays the star reveal. The stars a grade uses are hidden, then made visible one by one
     * every 300 ms through handlers on the main looper; "xb" reveals stars 1 to 4 at 300, 600, 900
     * and 1200 ms. Stars that setGradeView set GONE stay gone because only the used ones are
     * touched. Any exception is swallowed.
     */
    void setStarView(String grade,final ImageView mIvStar1,final ImageView mIvStar2,final ImageView mIvStar3,final ImageView mIvStar4,final ImageView mIvStar5){
        try {
            switch (grade) {
                case "st":
                    mIvStar1.setVisibility(View.INVISIBLE);
                    mIvStar2.setVisibility(View.INVISIBLE);
                    mIvStar3.setVisibility(View.INVISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mIvStar1.setVisibility(View.VISIBLE);

                        }
                    }, 300);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mIvStar2.setVisibility(View.VISIBLE);

                        }
                    }, 600);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mIvStar3.setVisibility(View.VISIBLE);

                        }
                    }, 900);
                    break;
                case "xb":
                    mIvStar1.setVisibility(View.INVISIBLE);
                    mIvStar2.setVisibility(View.INVISIBLE);
                    mIvStar3.setVisibility(View.INVISIBLE);
                    mIvStar4.setVisibility(View.INVISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mIvStar1.setVisibility(View.VISIBLE);

                        }
                    }, 300);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mIvStar2.setVisibility(View.VISIBLE);

                        }
                    }, 600);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mIvStar3.setVisibility(View.VISIBLE);

                        }
                    }, 900);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mIvStar4.setVisibility(View.VISIBLE);
                        }
                    }, 1200);
                    break;
                case "bs":
                    mIvStar1.setVisibility(View.INVISIBLE);
                    mIvStar2.setVisibility(View.INVISIBLE);
                    mIvStar3.setVisibility(View.INVISIBLE);
                    mIvStar4.setVisibility(View.INVISIBLE);
                    mIvStar5.setVisibility(View.INVISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mIvStar1.setVisibility(View.VISIBLE);

                        }
                    }, 300);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mIvStar2.setVisibility(View.VISIBLE);

                        }
                    }, 600);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mIvStar3.setVisibility(View.VISIBLE);

                        }
                    }, 900);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mIvStar4.setVisibility(View.VISIBLE);

                        }
                    }, 1200);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mIvStar5.setVisibility(View.VISIBLE);
                        }
                    }, 1500);
                    break;
                case "tc":
                    mIvStar1.setVisibility(View.INVISIBLE);
                    mIvStar2.setVisibility(View.INVISIBLE);
                    mIvStar3.setVisibility(View.INVISIBLE);
                    mIvStar4.setVisibility(View.INVISIBLE);
                    mIvStar5.setVisibility(View.INVISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mIvStar1.setVisibility(View.VISIBLE);

                        }
                    }, 300);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mIvStar2.setVisibility(View.VISIBLE);

                        }
                    }, 600);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mIvStar3.setVisibility(View.VISIBLE);

                        }
                    }, 900);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mIvStar4.setVisibility(View.VISIBLE);

                        }
                    }, 1200);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mIvStar5.setVisibility(View.VISIBLE);
                        }
                    }, 1500);
                    break;
                // For "wz" and unknown grades there is no delayed reveal, and the stars keep the
                // visibility setGradeView gave them.
                case "wz":
                    break;
                default:
                    break;
            }
        }catch (Exception e){}

    }



    /**
     * 获取下载的课程参数，然后调用方法下载、解压课程
     */
    void getWebClassData(){
            // Paths are rebuilt from nowDownloadCourse on every call, because a chained call
            // changes the course number between calls.
            dirFilePath = MyApplication.getContext().getFileStreamPath("Class").getPath() + "/课程-"+nowDownloadCourse+"/";
            dirFileVoicePath = MyApplication.getContext().getFileStreamPath("Class").getPath() + "/课程-"+nowDownloadCourse+"/voice/";


        // Both directories are created up front, and the results are not checked.
        createOrExistsDir(dirFilePath);
        createOrExistsDir(dirFileVoicePath);

            String s = WebAccess.httpUrlPath + "/download/course-" + nowDownloadCourse + ".zip";
            String classFilePath = MyApplication.getContext().getFileStreamPath("Class").getPath() + "/课程-"+nowDownloadCourse+".zip";
            String unZipPath = MyApplication.getContext().getFileStreamPath("Class").getPath()+"/";
            // word.json is expected inside the "课程-N" folder that the archive unpacks to under the
            // Class directory.
            String unZipJsonPath = unZipPath +"课程-"+nowDownloadCourse+ File.separator +"word.json";
            // Picks where to resume. An existing zip counts as a finished download, and an
            // existing word.json counts as a finished unzip.
            if (!isFileExists(classFilePath)){

                if (nowDownloadCourse!=-1){

                    parseClassDownloadPath();

                }
            }else {
                if (isFileExists(unZipJsonPath)){
                    //把path&file名传过去进行解析
                    parseAndGetJsonBean(unZipJsonPath);
                }else {
                    unZip(classFilePath,unZipPath);
                }
            }

    }

    /**
     * 把压缩包中的json文件存储的中文英文net等地址等转存到需要的list中。
     * @param unZipJsonPath json存在的文件路径
     */
        void parseAndGetJsonBean(String unZipJsonPath){
            // Reads word.json as one UTF-8 string. A read failure yields "", which makes the
            // JSONArray parse fail and leaves ShowBeanList empty.
            String fileJson = getFileUTF8(unZipJsonPath);
            LogUtils.i("TFFF","ccc="+fileJson+"...这个json文件存在么" + fileExists(unZipJsonPath));
            boolean fileExists = fileExists(unZipJsonPath);
            try {
                // word.json must be a JSON array of objects, each holding at least Image1, Image2,
                // Image3 and Word. A missing key throws and ends the loop, keeping the entries
                // added so far.
                JSONArray jsonArray = new JSONArray(fileJson);
                for (int i = 0 ;i< jsonArray.length();i++){
                    //将 json 数组遍历，然后将数据存入list
                    JSONObject jo = jsonArray.getJSONObject(i);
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

            // With no entries the whole block is skipped: nothing is saved, no retry button
            // appears and the chain to the next course does not run.
            if (ShowBeanList.size()>=1) {
                for (int i = 0; i < ShowBeanList.size(); i++) {
                    String showWordName = ShowBeanList.get(i).getWord();
                    // The text before the first "-" in Image3, used only in the log line.
                    String showWordNum = ShowBeanList.get(i).getImage3().split("-")[0];
                    LogUtils.i("UUU", "序号为" + showWordNum + "单词为" + showWordName);
                    //打乱的序号，从中取三个错误选项
                    RadomNunManager RadomNunManager = new RadomNunManager();
                    // Supplies the order in which candidate indices are tried as wrong answers; it
                    // is generated again for every word.
                    int[] whicePic2Show = RadomNunManager.randomArray(0, ShowBeanList.size()-1, ShowBeanList.size());
                    PicAnswerBean picAnswerBean = new PicAnswerBean();
                    picAnswerBean.setShowWord(ShowBeanList.get(i).getWord());
                    int getMistakeWordNum = 0;
                    int m0 = -1, m1 = -1;
                    int j = 0;
                    // The array is parsed again for each word. The correct Chinese word and both
                    // audio names come from the entry at the same index i as the shown word.
                    try {
                        JSONArray jsonArray = new JSONArray(fileJson);
                        JSONObject jo = jsonArray.getJSONObject(i);
                        picAnswerBean.setCorrectWord(jo.getString("ChineseWord"));
                        picAnswerBean.setCorrectWordVoice(jo.getString("ChineseAudioName"));
                        picAnswerBean.setShowWordVoice(jo.getString("EnglishAudioName"));
                        LogUtils.i("TFFF", "添加了英文音频" + jo.getString("EnglishAudioName"));
                        LogUtils.i("TFFF", "添加了中文音频" + jo.getString("ChineseAudioName"));
                        // Walks whicePic2Show from the start and takes the first three indices
                        // that are neither the current word nor a wrong answer already chosen. For
                        // i=2 and order [2, 4, 1, 4, 0] it skips 2, takes 4 and 1, skips the
                        // repeated 4 and takes 0. A course needs at least four words for three
                        // distinct wrong answers to exist.
                        while (getMistakeWordNum < 3) {
                            if (whicePic2Show[j] == i||whicePic2Show[j]==m1||whicePic2Show[j]==m0) {
                            } else {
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
                                    default:
                                        break;
                                }
                                getMistakeWordNum++;
                            }
                            j++;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Added even when the JSON step stopped part way, so AnswerBeanList stays
                    // index-aligned with ShowBeanList for the merge below.
                    AnswerBeanList.add(picAnswerBean);
                }

                //合并为当天的课程list数据 并转存取出保存到sharepre中
                for (int m = 0; m < ShowBeanList.size(); m++) {
                    // Each TodayClassBean joins the word and images from ShowBeanList with the
                    // answers at the same index in AnswerBeanList, tagged with the course number
                    // as its class day.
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
                    tcb.setClassDay("" + nowDownloadCourse);
                    LogUtils.i("TFFF", "当前添加" + m + "..." + tcb.getWord() + tcb.getChineseWord() + tcb.getImage1()
                            + tcb.getImage2() + tcb.getImage3()
                            + tcb.getChineseAudioName() + tcb.getEnglishAudioName() + tcb.getMistakeChineseWord0()
                    );
                    ClassBeanList.add(tcb);
                }

                // Reads the merged list back only to log it.
                for (int n = 0; n < ClassBeanList.size(); n++) {
                    TodayClassBean tcb = ClassBeanList.get(n);
                    LogUtils.i("TFFF", "当前取出" + n + "..." + tcb.getWord() + tcb.getChineseWord() + tcb.getImage1()
                            + tcb.getImage2() + tcb.getImage3()
                            + tcb.getChineseAudioName() + tcb.getEnglishAudioName() + tcb.getMistakeChineseWord0()
                    );
                }

                // The shared list collects the entries of every course in the chain, since
                // onCreate cleared it once and each course appends here. The same entries are also
                // saved per course under "Course_Today<N>".
                PublicManager.publicNaComClassBeanList.addAll(ClassBeanList);
                SharedPrefsStrListUtil.saveSharedPreferencesTodayClassBeanList(MyApplication.getContext(), ClassBeanList, "Course_Today" + nowDownloadCourse);

                //把下完的课程再添加到总的课程里，方便后面筛出不在总课程里的
                List<TodayClassBean> tempAdd = SharedPrefsStrListUtil.loadSharedPreferencesTodayClassBeanList(MyApplication.getContext(), "AllCourse");
                // "AllCourse" gets this course's entries inserted at the front only if no stored
                // entry already has this course number as its class day, so processing a course
                // again does not duplicate it.
                boolean isAdded = false;
                for (int i = 0; i < tempAdd.size(); i++) {
                    if (("" + nowDownloadCourse).equals(tempAdd.get(i).getClassDay())) {
                        isAdded = true;
                    }
                }
                if (!isAdded) {
                    tempAdd.addAll(0, ClassBeanList);
                    SharedPrefsStrListUtil.saveSharedPreferencesTodayClassBeanList(MyApplication.getContext(), tempAdd, "AllCourse");
                }


                //把下载完成的课程添加进存储的list中实现查阅是否已经下载了该课程
                List<String> aaa = SharedPrefsStrListUtil.getStrListValue(this, "LoadedCourse");
                // "LoadedCourse" holds course numbers as strings, and the number is appended only
                // when absent, so the list acts as a set; ["3","7"] plus course 7 is saved
                // unchanged.
                boolean isNeedAddLoaded = true;
                if (aaa.size() > 0) {
                    String ddd = "" + nowDownloadCourse;
                    for (int i = 0; i < aaa.size(); i++) {
                        String ccc = aaa.get(i);
                        try {
                            if (ccc.equals(ddd)) {
                                isNeedAddLoaded = false;
                                LogUtils.i("aaa未添加" + ccc + "..." + ddd);
                            }
                        } catch (Exception e) {

                        }

                    }
                    //真确的添加
                    if (isNeedAddLoaded) {
                        String lCouser = "" + nowDownloadCourse;
                        if (lCouser != null) {
                            aaa.add(lCouser);
                            LogUtils.i("aaa添加了" + nowDownloadCourse);

                        }
                    } else {
                        LogUtils.i("aaa未添加" + nowDownloadCourse);

                    }
                } else {
                    String lCouser = "" + nowDownloadCourse;
                    if (lCouser != null) {
                        aaa.add(lCouser);
                        LogUtils.i("aaa添加了" + nowDownloadCourse);
                    }
                }

                // Written back even when nothing was added.
                SharedPrefsStrListUtil.putStrListValue(this, "LoadedCourse", aaa);


                // Cleared because the next chained course reuses these fields. The entries already
                // live on in the shared list and in SharedPreferences.
                ShowBeanList.clear();
                AnswerBeanList.clear();
                ClassBeanList.clear();


                // The stop flag is read only after the current course is saved, so a back press
                // never drops a course that finished parsing; it only ends the chain.
                if (!PublicManager.stopDownloadNCCourse) {

                    // The next course follows slot order 1, 2, 3, skipping values not above zero.
                    // With courses 4, 0, 9 the chain runs 4, then 9, then the challenge.
                    if (nowDownloadCourse == PublicManager.RandomDayClass1) {
                        nowDownloadCourse = PublicManager.RandomDayClass2;
                        if (nowDownloadCourse <= 0) {
                            nowDownloadCourse = PublicManager.RandomDayClass3;
                        }
                        if (nowDownloadCourse <= 0) {
                            intoChallengeActivity();
                        } else {
                            getWebClassData();
                        }
                    } else if (nowDownloadCourse == PublicManager.RandomDayClass2) {
                        nowDownloadCourse = PublicManager.RandomDayClass3;
                        if (nowDownloadCourse <= 0) {
                            intoChallengeActivity();
                        } else {
                            getWebClassData();
                        }

                    } else if (nowDownloadCourse == PublicManager.RandomDayClass3) {

                        intoChallengeActivity();
                    }
                }
        }
    }

    /**
     * Keeps an unshuffled copy in publicNaComClassBeanListNotShuffle before shuffling the shared
     * list in place. The copy is a separate ArrayList, so the shuffle does not reorder it. An
     * empty shared list leaves any earlier copy in place.
     */
    private void intoChallengeActivity(){
        //保存一份未打乱顺序的课程列表
        List<TodayClassBean> tempList = new ArrayList<>();
        for (int i = 0;i<PublicManager.publicNaComClassBeanList.size();i++){
            tempList.add(PublicManager.publicNaComClassBeanList.get(i));
        }
        if (tempList.size()>0){
            PublicManager.publicNaComClassBeanListNotShuffle = tempList;
        }


        disarryNCList();
        //start第一关
        Intent intent = new Intent(NacomDownloadActivity.this,NacomDetailActivity.class);
        // Any tag other than "linePreview", including none, opens NacomDetailActivity.
        if (intentString!=null){
            if ("linePreview".equals(intentString)){
                intent = new Intent(NacomDownloadActivity.this,NacomLinePreviewActivity.class);
            }
        }
        // The next screen starts only while this one is in the foreground, but finish runs either
        // way, so a chain that completes in the background closes without opening it.
        if (PublicManager.isToadyDateOpen) {
            startActivity(intent);
        }

        finish();

    }
    /**
     * Shuffles the shared list itself, so every reader of publicNaComClassBeanList sees the random
     * order.
     */
    void disarryNCList(){
        Collections.shuffle(PublicManager.publicNaComClassBeanList);
    }

    /**
     * 解压课程压缩包。
     * @param zipPath
     * @param unZipPath
     */
    void unZip(final String zipPath, final String unZipPath){
        //解压工具类
        ArchiverManager.getInstance().doUnArchiver(zipPath, unZipPath, "ARCHIVE_PASSWORD_PLACEHOLDER", new IArchiverListener() {
            // Unzips the course archive, with the given password, into the Class directory.
            // onEndArchiver then parses the word.json it is expected to contain.
            @Override
            public void onStartArchiver() {
                Log.i(TAG, "onStartArchiver: ");
            }

            @Override
            public void onProgressArchiver(int current, int total) {
                // Progress is split into three equal thirds by course slot. Within a third, the
                // download fills the first half and the unzip the second. Slot 1 with the unzip
                // half done (current/total = 0.5) gives 33.33 + 33.33 × (25 + 50) / 100 = 58.33.
                int nowDownloaded = 0;
                if (nowDownloadCourse==PublicManager.RandomDayClass1){
                    nowDownloaded = 0;
                }
                if (nowDownloadCourse==PublicManager.RandomDayClass2){
                    nowDownloaded = 1;
                }
                if (nowDownloadCourse==PublicManager.RandomDayClass3){
                    nowDownloaded = 2;
                }
                float ppp = nowDownloaded*100f/3f + 100f/3f*(current*50f/total + 50f)/100f;
                int progress = (int) ppp;
                if (ppp>100){ppp = 100;}
                //百分之几显示小数点后两位精度
                DecimalFormat fnum = new DecimalFormat("##0.00");
                // The label keeps two decimals, such as "58.33%", while the bars get the value cut
                // to an int, 58.
                String dd = fnum.format(ppp);
                dd = dd+"%";
                tvState.setText(dd);

                if (progress>=100){
                    progress = 100;
                }
                // Zero is raised to 1, matching the starting value set in initView.
                if (progress==0){
                    progress = 1 ;
                }
                classDaloadPB.setProgress(progress);
                classDaloadHPB.setProgressWithAnimation(progress);
                Log.i(TAG, "onProgressArchiver: " + current);
            }

            @Override
            public void onEndArchiver() {
                Log.i(TAG, "onEndArchiver: ");
                // Built from the course number the same way as in getWebClassData, so it points at
                // the folder the archive just unpacked.
                String unZipJsonPath = unZipPath + "课程-"+nowDownloadCourse+ File.separator +"word.json";
                // JSON errors are handled inside parseAndGetJsonBean. This catch only sees other
                // exceptions thrown while building or saving the entries, and then offers the
                // retry button.
                try {
                    parseAndGetJsonBean(unZipJsonPath);
                }catch (Exception e){
                    e.printStackTrace();
                    showTip("解析课程出错");
                    btnReDownload.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * 解析网络课程数据地址
     */
    private void parseClassDownloadPath(){
        // Requests the table of course download addresses from the api.php endpoint, passing
        // {"code":"1011"} as the "param" query value. It then starts downloadFile with the address
        // stored under "course<N>".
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

                String coursePath = "";
                // The reply must be an object whose "courses" value, read as text and parsed
                // again, holds one key per course, such as "course7". A missing key or malformed
                // reply shows a tip, clears dUrl so the retry repeats this lookup, and shows the
                // retry button.
                try {
                    //最外面解析
                    JSONObject jsonObject = new JSONObject(results.toString());
                    //再解析出courses里的，后面方便取json
                    JSONObject jCourse = new JSONObject(jsonObject.getString("courses"));
                    //最底层
                    String Course3 = jCourse.getString("course"+nowDownloadCourse);
                    LogUtils.i("WebA", "课程"+nowDownloadCourse+"的下载地址是" + Course3);
                    coursePath = Course3;
                } catch (JSONException e) {
                    LogUtils.i("WebA", "TF课程解析出错" + e.toString() + "..." + e.getMessage());
                    showTip("解析课程出错");
                    e.printStackTrace();
                    dUrl = "";
                    btnReDownload.setVisibility(View.VISIBLE);
                    return;
                }

                LogUtils.i("WebA", "开始去下载压缩包...地址" + coursePath);

                // Local paths follow the same pattern as getWebClassData, so the saved zip is
                // found there on the next run.
                String classFilePath = MyApplication.getContext().getFileStreamPath("Class").getPath() + "/课程-"+nowDownloadCourse+".zip";
                String unZipPath = MyApplication.getContext().getFileStreamPath("Class").getPath()+"/";


                //下载url ，下载存放地址path，解压缩完成后的地址
                downloadFile(coursePath,classFilePath,unZipPath);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) { //网络请求错误之后会被调用
                // A network error shows a tip and the retry button; cancellation and finish only
                // log.
                LogUtils.i("WebA", "课程接口访问失败");
                showTip("获取课程失败");
                btnReDownload.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {  //网络访问被取消之后被回调
                LogUtils.i("WebA", "课程接口访问取消");

            }

            @Override
            public void onFinished() { //在上面两个方法之后会被调用
                LogUtils.i("WebA", "课程接口访问结束");
            }

        });
    }

    /**
     * 解析网络课程数据地址
     */
    private void parseClassDownloadPathNoTip(){
        // Same lookup as parseClassDownloadPath, used by the retry button, but it shows no tip on
        // failure.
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

                String coursePath = "";
                try {
                    //最外面解析
                    JSONObject jsonObject = new JSONObject(results.toString());
                    //再解析出courses里的，后面方便取json
                    JSONObject jCourse = new JSONObject(jsonObject.getString("courses"));
                    //最底层
                    String Course3 = jCourse.getString("course"+nowDownloadCourse);
                    LogUtils.i("WebA", "课程"+nowDownloadCourse+"的下载地址是" + Course3);
                    coursePath = Course3;
                } catch (JSONException e) {
                    // On a malformed reply it only logs and still calls downloadFile, with
                    // coursePath left as "".
                    LogUtils.i("WebA", "TF课程解析出错" + e.toString() + "..." + e.getMessage());

                    e.printStackTrace();
                }

                LogUtils.i("WebA", "开始去下载压缩包...地址" + coursePath);

                String classFilePath = MyApplication.getContext().getFileStreamPath("Class").getPath() + "/课程-"+nowDownloadCourse+".zip";
                String unZipPath = MyApplication.getContext().getFileStreamPath("Class").getPath()+"/";


                //下载url ，下载存放地址path，解压缩完成后的地址
                downloadFile(coursePath,classFilePath,unZipPath);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) { //网络请求错误之后会被调用
                LogUtils.i("WebA", "课程接口访问失败");
                // Only the retry button is shown here, without a tip.
                btnReDownload.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {  //网络访问被取消之后被回调
                LogUtils.i("WebA", "课程接口访问取消");

            }

            @Override
            public void onFinished() { //在上面两个方法之后会被调用
                LogUtils.i("WebA", "课程接口访问结束");
            }

        });
    }

    /**
     * Downloads url to path and, on success, unzips it into unZipPath, which goes on to parsing
     * and the chain.
     */
    private void downloadFile(final String url, final String path, final String unZipPath){

        // Saved before the request, so the retry button can repeat this exact download if it
        // fails.
        dUrl = url ;
        dPath = path ;
        dUnZipPath = unZipPath ;

        RequestParams requestParams = new RequestParams(url);
        // The response body is written to path, so the zip that unZip later reads is the same
        // file.
        requestParams.setSaveFilePath(path);

        x.http().get(requestParams, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

                // Same slot weighting as onProgressArchiver, but the download fills only the first
                // half of its third. Slot 2 at current/total = 0.5 gives 66.67 + 33.33 × 25 / 100
                // = 75.00.
                int nowDownloaded = 0;
                if (nowDownloadCourse==PublicManager.RandomDayClass1){
                    nowDownloaded = 0;
                }
                if (nowDownloadCourse==PublicManager.RandomDayClass2){
                    nowDownloaded = 1;
                }
                if (nowDownloadCourse==PublicManager.RandomDayClass3){
                    nowDownloaded = 2;
                }
                float ppp = nowDownloaded*100f/3f + 100f/3f*(current*50f/total)/100f;
                int progress = (int) ppp;
                if (ppp>100){ppp = 100;}

                DecimalFormat fnum = new DecimalFormat("##0.00");
                String dd = fnum.format(ppp);
                dd = dd+"%";
                tvState.setText(dd);

                if (progress>=100){
                    progress = 100;
                }
                if (progress==0){
                    progress = 1 ;
                }
                classDaloadPB.setProgress(progress);
                classDaloadHPB.setProgressWithAnimation(progress);

            }



            @Override
            public void onSuccess(File result) {
                // The zip is unpacked only on success, and onEndArchiver then carries on with
                // parsing and the chain.
                unZip(path,unZipPath);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Shows a tip and the retry button. dUrl still holds this URL, so the retry
                // repeats the download without a new lookup.
                ex.printStackTrace();
                showTip("下载课程失败");
                btnReDownload.setVisibility(View.VISIBLE);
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
     * 创建目录
     * @param dirPath
     * @return
     */
    public static boolean createOrExistsDir(String dirPath){
        // Returns true when the directory already exists or is created. It returns false for a
        // null, empty or "null" path, or when a regular file of that name exists.
        return createOrExistsDir(getFileByPath(dirPath));
    }

    /**
     * 根据文件创建目录
     * @param file
     * @return
     */
    public static boolean createOrExistsDir(File file){
        // mkdirs also creates missing parent directories; an existing regular file is left in
        // place and gives false.
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

    /**
     * 根据文件路径获取文件
     * @param filePath
     * @return
     */
    public static File getFileByPath(String filePath) {
        // Empty strings and the literal text "null" yield no File, so the callers return false.
        return isNullString(filePath) ? null : new File(filePath);
    }

    /**
     * 判断字符串是否空null
     * @param s
     * @return
     */
    public static boolean isNullString(@Nullable String s) {
        // The literal text "null" counts as empty too, alongside null and zero length.
        return s == null || s.length() == 0 || "".equals(s)||"null".equals(s);
    }

    /**
     * 判断文件是否存在
     * @param file
     * @return
     */
    public static boolean isFileExists(String file){
        // A blank path counts as not existing instead of throwing.
        return isFileExists(getFileByPath(file));
    }


    /**
     * 判断文件是否存在
     * @param file
     * @return
     */
    public static boolean isFileExists(File file) {
        // Also true for a directory of that name, since only existence is tested.
        return file != null && file.exists();
    }

    /**
     * Reads the whole file with one read into a buffer sized by available() and decodes it as
     * UTF-8. Any exception, such as a missing file, returns "".
     */
    public static String getFileUTF8(String path) {
        String result = "";
        try {
            InputStream fin = new FileInputStream(path);

            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);
            fin.close();
            result = new String(buffer, "UTF-8");
        } catch (Exception e) {
        }

        return result;
    }


        /**
         * Unlike isFileExists, there is no null or blank check on the path here.
         */
        public static boolean fileExists(String filePath) {
        File file = new File(filePath);

        return file.exists();
    }

    private void showTip(String str) {

        // Empty or null text is ignored, and any exception from the toast is swallowed.
        if (!TextUtils.isEmpty(str)) {
            try {

                mToast.setText(str);
                mToast.show();
            } catch (Exception e) {
            }
        }
    }


    /**
     * 把assets中内置的课程压缩包复制到课程目录下，然后解压。
     */
    class myAssetsTask extends AsyncTask{
        /**
         * Copies the course zip bundled in assets as "课程-N.zip" to a fixed absolute files/Class
         * path on a background thread. Then onPostExecute unzips it on the main thread, which
         * leads on to the parse and chain through onEndArchiver.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {

            Context context = MyApplication.getContext();
            // The asset name and the destination both use nowDownloadCourse as it is when the task
            // runs.
            String srcPath = "课程-"+nowDownloadCourse + ".zip";
            String dstPath = "data/data/" + "com.dalvetro.jimmywatchenglish" + "/files/Class/课程-"+nowDownloadCourse + ".zip";
            LogUtils.i("TFFF","dstPath:  "+dstPath);
            try {

                // new File("/", dstPath) turns the relative dstPath into an absolute path under
                // /data/data.
                File outFile = new File("/", dstPath);
                LogUtils.i("ADGN","文件的保存地址是"+outFile.getPath());
                InputStream is = context.getAssets().open(srcPath);
                FileOutputStream fos = new FileOutputStream(outFile);
                byte[] buffer = new byte[1024];
                int byteCount = 0;
                // read returns -1 at end of stream, and each write copies only the byteCount bytes
                // actually read.
                while ((byteCount = is.read(buffer)) != -1) {// 循环从输入流读取 buffer字节
                    fos.write(buffer, 0, byteCount);// 将读取的输入流写入到输出流
                }
                fos.flush();// 刷新缓冲区
                is.close();
                fos.close();

            } catch (Exception e) {
                // A copy failure is only printed; onPostExecute still runs unZip on whatever file
                // is there.
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onProgressUpdate( Object[] values) {
            super.onProgressUpdate(values);

        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Unzips from the path built with getFileStreamPath("Class"), the same base that
            // getWebClassData and the download use.
            String classFilePath = MyApplication.getContext().getFileStreamPath("Class").getPath() + "/课程-"+nowDownloadCourse+".zip";
            String unZipPath = MyApplication.getContext().getFileStreamPath("Class").getPath()+"/";
            unZip(classFilePath,unZipPath);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }



}
