/*
 * Shows the result of one challenge round, moves the player's stored rank up or down, and reports
 * the outcome to the server. onCreate calls initView, which reads the pass/fail flag and step from
 * the launching Intent and bumps today's attempt counter in shared preferences. It then loads the
 * saved grade and total score and works out a promotion or demotion through getNextGarde.
 * setGradeView and setStarView then draw the rank icon, class digit and staggered stars, while
 * upUserNCGrade and upUserNCScore send fire-and-forget GET requests. The field isJinJie is set
 * during that decision and read afterwards to pick the result sound.
 */
package com.dalvetro.jimmyenglish.ActNaCom;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.utils.GradeClass;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.MyTimeManager;
import com.dalvetro.jimmyenglish.utils.PublicManager;
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;
import com.dalvetro.jimmyenglish.utils.WebAccess;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Result screen: all work happens once in onCreate; the only interaction is the continue button,
 * which closes the screen.
 */
public class NacomFinalActivity extends Activity {
    Button btnContienue;
    ImageView ivResult;

    /**
     * Forces the window alpha back to fully opaque every time the activity becomes visible,
     * overriding whatever alpha the window attributes held before.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.alpha = 1.f;
        window.setAttributes(windowParams);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nacom_final);
        initView();
    }

    /**
     * Order matters here: the rank decision sets isJinJie and the upload values before
     * setGradeView, the uploads and the sound choice read them. Grades are strings of a two-letter
     * tier plus a class digit, such as "xb2", or the bare "wz".
     */
    private void initView() {
        // Empties the shared static list as soon as the result screen is built, so any later
        // reader of PublicManager.publicNaComClassBeanList sees it empty.
        PublicManager.publicNaComClassBeanList.clear();
        btnContienue = (Button) findViewById(R.id.ncfinal_btn_continue);
        btnContienue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes this screen; nothing here is saved or sent on tap, all of that
                // already ran in initView.
                finish();
            }
        });
        ivResult = (ImageView) findViewById(R.id.ncfinal_iv_result);
        // The star and grade views are looked up before setGradeView uses them; calling
        // setGradeView earlier would dereference null fields.
        mIconGrage = (ImageView) findViewById(R.id.item_nctodaystar_icon_garde);
        mIvStar1 = (ImageView) findViewById(R.id.item_nctodaystar_star1);
        mIvStar2 = (ImageView) findViewById(R.id.item_nctodaystar_star2);
        mIvStar3 = (ImageView) findViewById(R.id.item_nctodaystar_star3);
        mIvStar4 = (ImageView) findViewById(R.id.item_nctodaystar_star4);
        mIvStar5 = (ImageView) findViewById(R.id.item_nctodaystar_star5);
        mTvGrade = (ImageView) findViewById(R.id.item_nctodaystar_tvGrade);
        mTvGrageClass = (ImageView) findViewById(R.id.item_nctodaystar_tvGradeClass);
        //加载View
        Intent intent = getIntent();
        // A missing "result" extra counts as a failed round.
        boolean boolResult = intent.getBooleanExtra("result", false);
        String step = intent.getStringExtra("step");
        // A missing "step" extra becomes "0", and that value is what upUserNCScore sends.
        if (intent.getStringExtra("step") == null) {
            step = "0";
        }
        //记录挑战次数 进行增加
        int cnsave = SharedPrefsStrListUtil.getIntValue(NacomFinalActivity.this, "NaComChallengeNum" + MyTimeManager.getTodayyyyMMdd(), 0);
        cnsave++;
        SharedPrefsStrListUtil.putIntValue(NacomFinalActivity.this, "NaComChallengeNum" + MyTimeManager.getTodayyyyMMdd(), cnsave);
        // Defaults apply on first run: grade "st1" and total score "1".
        String userNacGrade = SharedPrefsStrListUtil.getStringValue(NacomFinalActivity.this, "userNacGrade", "st1");
        String userTotalScore = SharedPrefsStrListUtil.getStringValue(NacomFinalActivity.this, "userTotalScore", "1");
        //在此处 进行等级判断 且记录 所有的变化
        String uploadGrade = userNacGrade;
        String uploadTotalScore = userTotalScore;
        LogUtils.i("ADGN", "还没有增减的" + uploadGrade + "..." + uploadTotalScore);
        // If the stored score is not a number the star count is computed from 0, while
        // uploadTotalScore keeps the raw string.
        int userTotalStar = 0;
        try {
            userTotalStar = Integer.parseInt(userTotalScore);
        } catch (Exception e) {
        }
        // Star count is taken for the grade as it was before this round; it decides whether this
        // round crosses a rank boundary.
        int showStarNum = GradeClass.getGradeStarNum(userNacGrade, userTotalStar);
        LogUtils.i("ADGN","109 判断showStarNum:"+showStarNum );
        int fullShowStarNum = 0;
        // Stars needed to rank up depend on the tier prefix: st needs 3, xb 4, bs and tc 5 (the
        // else branch). wz is last in the grade list, and its threshold is set so high that
        // promotion only fires if getGradeStarNum returns at least 999999.
        if (boolResult) {
            if (userNacGrade.contains("st")) {
                fullShowStarNum = 3;
            } else if (userNacGrade.contains("xb")) {
                fullShowStarNum = 4;
            } else if (userNacGrade.contains("wz")) {
                fullShowStarNum = 999999;
            }else{
                //其余都是5
                fullShowStarNum=5;
            }
            // Example: grade "xb4" showing 4 stars on a win reaches 4, so isJinJie becomes "1",
            // the grade becomes "bs1" and is uploaded immediately.
            if (showStarNum >= fullShowStarNum) {
                //已经填满 故而 升级 进阶变为1
                isJinJie = "1";
                //升级
                uploadGrade = getNextGarde(userNacGrade, true);
                //提交 等阶
                upUserNCGrade(uploadGrade);
            }
            //总分档次 增长
            try {
                // Score moves by one per round: "7" becomes "8". If parsing fails the exception is
                // swallowed and the old string is kept.
                uploadTotalScore = ""+(Integer.parseInt(uploadTotalScore) + 1);
            } catch (Exception e) {
            }
        } else {
            // Demotion triggers only when the old grade already shows zero stars. At "st1"
            // getNextGarde clamps to "st1", so the same grade is re-uploaded and the demotion
            // sound still plays because isJinJie is "-1".
            if (showStarNum <= 0) {
                //已经为0星 故而 降级 进阶变为-1
                isJinJie = "-1";
                //降级
                uploadGrade = getNextGarde(userNacGrade, false);
                if (userNacGrade.contains("st")) {
                } else if (userNacGrade.contains("xb")) {
                } else if (userNacGrade.contains("wz")) {
                } else {

                }
                //提交 等阶
                upUserNCGrade(uploadGrade);
            }
            //总分档次 降低
            try {
                // Nothing here stops the score from going below zero: "0" becomes "-1".
                uploadTotalScore = ""+(Integer.parseInt(uploadTotalScore) - 1);
            } catch (Exception e) {
            }

        }
        LogUtils.i("ADGN", "判断完后 等级" + uploadGrade + "...总星" + uploadTotalScore + "...step" + step + "...bool" + boolResult);
        // Draws the new grade and score, not the values read at the top, so the stars shown
        // reflect this round's change.
        setGradeView(uploadGrade, uploadTotalScore);
        //加载完成 上传新信息
        newUpNaComInfo(uploadGrade, step, boolResult);
        // Picks image and sound from both the pass flag and isJinJie, giving four outcomes: rank
        // up, plain win, rank down and plain loss.
        if (boolResult) {
            ivResult.setImageResource(R.drawable.text_ncchallenge_success);
            if ("1".equals(isJinJie)) {
                PublicManager.playUIVoice("升级.mp3");
            } else {
                PublicManager.playUIVoice("成功.mp3");
            }
        } else {
            ivResult.setImageResource(R.drawable.text_ncchallenge_fail);
            if ("-1".equals(isJinJie)) {
                PublicManager.playUIVoice("降级.mp3");
            } else {
                PublicManager.playUIVoice("失败.mp3");
            }
        }
    }

    //返回下一级是什么
    //增  返回升级
    // 差 返回降级
    String getNextGarde(String nowGrade, boolean isUp) {
        // Ordered ladder of all grades from lowest to highest; moving one step means moving one
        // index.
        String[] gradeArr = new String[]{"st1", "st2", "st3", "xb1", "xb2", "xb3", "xb4", "bs1", "bs2", "bs3", "bs4", "bs5", "tc1", "tc2", "tc3", "tc4", "tc5", "wz"};
        // A grade not in the list leaves index at 0, so it is treated as "st1": up gives "st2" and
        // down gives "st1". Grades are unique, so the loop matches at most once.
        int index = 0;
        for (int i = 0; i < gradeArr.length; i++) {
            if (gradeArr[i].equals(nowGrade)) {
                index = i;
            }
        }
        if (isUp) {
            index += 1;
        } else {
            index -= 1;
        }
        // Both ends clamp: "st1" down stays "st1", "wz" up stays "wz", and "xb4" up becomes "bs1".
        if (index < 0) {
            index = 0;
        }
        if (index > gradeArr.length - 1) {
            index = gradeArr.length - 1;
        }
        String jieGrade = gradeArr[index];
        LogUtils.i("ADGN", "进阶或降阶后的等级为" + jieGrade);
        return jieGrade;
    }

    /**
     * Maps the round's outcome to the "1"/"0" result value that upUserNCScore sends.
     */
    void newUpNaComInfo(String grade, String step, Boolean boolResult) {
        //提交信息
        if (boolResult) {
            upUserNCScore(grade, step, "1");
        } else {
            upUserNCScore(grade, step, "0");
        }
    }

    /**
     * These views come from the item_nctodaystar ids and show the tier icon, tier label, class
     * digit and up to five stars.
     */
    ImageView mIconGrage;
    ImageView mIvStar1;
    ImageView mIvStar2;
    ImageView mIvStar3;
    ImageView mIvStar4;
    ImageView mIvStar5;
    ImageView mTvGrade;
    ImageView mTvGrageClass;
    /**
     * Rank-change marker for the current screen: "0" means no change, "1" means promoted and "-1"
     * means demoted; initView sets it and reads it back when choosing the sound.
     */
    String isJinJie="0";
    /**
     * Needs a grade string of at least two characters; substring(0, 2) throws on anything shorter.
     */
    void setGradeView(String gradeAndClass, String TotalScore) {
        // Splits e.g. "bs3" into tier "bs" and class "3"; for "wz" the class is empty, so no class
        // digit image is set.
        String grade = gradeAndClass.substring(0, 2);
        String gradeClass = gradeAndClass.substring(2);
        // If TotalScore is not numeric the parse fails inside the try and the stars stay at 0.
        int showStar = 0;
        try {
            showStar = GradeClass.getGradeStarNum(gradeAndClass, Integer.parseInt(TotalScore));
        } catch (Exception e) {
        }
        // A tier outside these five cases leaves the icon and label at whatever the layout
        // supplies.
        switch (grade) {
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
        }
        // Class digit images exist only for "1" to "5"; any other value leaves the view unchanged.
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
        }
        // All stars are made visible first so that the tier-specific hiding below starts from a
        // known state.
        mIvStar1.setVisibility(View.VISIBLE);
        mIvStar2.setVisibility(View.VISIBLE);
        mIvStar3.setVisibility(View.VISIBLE);
        mIvStar4.setVisibility(View.VISIBLE);
        mIvStar5.setVisibility(View.VISIBLE);
        // Stars fill from the left, each slot using its own numbered image. A count outside 0 to 5
        // leaves the star images as they were.
        switch (showStar) {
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
        }
        // Tiers with fewer slots drop the unused ones with GONE, so st shows three slots and xb
        // shows four; bs, tc and wz keep all five.
        switch (grade) {
            case "xb":
                mIvStar5.setVisibility(View.GONE);
                break;
            case "st":
                mIvStar4.setVisibility(View.GONE);
                mIvStar5.setVisibility(View.GONE);
                break;
        }
        // Must run after the GONE step above: setStarView only toggles INVISIBLE/VISIBLE on the
        // slots for that tier, so the removed slots stay GONE.
        setStarView(grade);
    }

    /**
     * Animates the star row by hiding each slot in use and revealing them one by one, 300 ms
     * apart. wz gets no animation.
     */
    void setStarView(String grade) {
        switch (grade) {
            // Only stars 1 to 3 are touched for st, matching the three slots left by setGradeView.
            case "st":
                mIvStar1.setVisibility(View.INVISIBLE);
                mIvStar2.setVisibility(View.INVISIBLE);
                mIvStar3.setVisibility(View.INVISIBLE);
                // Handler() binds to the looper of the calling thread; called from onCreate this
                // is the main thread, so the Runnables may touch views.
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
            // wz stars keep the visibility set in setGradeView, all five visible, with no
            // staggered reveal.
            case "wz":
                break;
        }
    }


    //上传新的纳空信息 以及 全国大赛记录
    public void upUserNCScore(String grade, String step, String result) {
        // The request body is a JSON object with code "1075", the current WebAccess.userId, grade,
        // step and the "1"/"0" result. A JSONException is only printed, so the request still goes
        // out with whatever fields were added.
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1075");
            jo.put("userId", WebAccess.userId);
            jo.put("grade", grade);
            jo.put("step", step);
            jo.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(WebAccess.urlPath)
                .path("api")
                .appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();
        LogUtils.i("WebA", "提交全国大赛记录网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        // Asynchronous xUtils GET: every callback only logs, the response is not parsed, and a
        // failure is neither retried nor shown to the user.
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "提交全国大赛记录成功" + results.toString());
                String json = results;
                LogUtils.i("UUU", "提交全国大赛记录....成功" + json);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "提交全国大赛记录失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtils.i("WebA", "提交全国大赛记录取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "提交全国大赛记录结束");
            }
        });
    }

    //上传用户的等级
    public void upUserNCGrade(String grade) {
        // Same request shape as upUserNCScore, but with code "1084" and only userId and grade; it
        // is sent only when a promotion or demotion was decided.
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1084");
            jo.put("userId", WebAccess.userId);
            jo.put("grade", grade);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(WebAccess.urlPath)
                .path("api")
                .appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();
        LogUtils.i("WebA", "等级提交网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        // Fire-and-forget like the score upload; the screen does not wait for it or react to its
        // result.
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "等级提交成功" + results.toString());
                String json = results;
                LogUtils.i("UUU", "等级提交....成功" + json);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "等级提交失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtils.i("WebA", "等级提交取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "等级提交结束");
            }
        });
    }


}
