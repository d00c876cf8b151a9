/*
 * Drives the challenge home screen: the count of five daily attempts still left, the grade badge
 * with its star row, and buttons leading to the rank, rule, today-star, word-card, preview and
 * challenge activities. onResume redraws the count from SharedPreferences. While
 * PublicManager.isNotNeedNCSearch is false, it also requests the grade and attempt count from the
 * server, then sets that flag. Preview and start both go through getUserChallengeCourse, then
 * gettChallengeCourse123, which fills PublicManager.RandomDayClass1 to 3, then
 * startChallengeOrPreview, which opens the next activity and calls upUserChallengeCourse. Each
 * request is a GET to api/api.php whose param query parameter holds JSON with a code and
 * WebAccess.userId.
 */
package com.dalvetro.jimmyenglish.ActNaCom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvetro.jimmyenglish.Bean.TodayClassBean;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.utils.GradeClass;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.MyTimeManager;
import com.dalvetro.jimmyenglish.utils.PublicManager;
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.dalvetro.jimmyenglish.viewutils.AnimUtil;
import com.vondear.rxtools.view.dialog.RxDialogLoading;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NacomHomeFragment extends Fragment {
    /**
     * Screen buttons, wired once in initView; preview and start run the course lookup, while the
     * others only open their activity.
     */
    Button btnNacRank,btnNacRule,btnNacPreview,btnCardList,btnStartNaCom,btnTodayStar;
    /**
     * Grade image for the two-letter grade code; it starts GONE, is set by setUserGradeAndClass on
     * each grade reply, and is the anchor view passed to showAtLocation in ncHomePop.
     */
    ImageView ivNaGrage;
    /**
     * Class-number image beside the grade; it stays GONE until a grade reply and is hidden again
     * for the "wz" code, which has no class image.
     */
    ImageView IvNaGrageClass;
    RelativeLayout rlHomeClick;
    /**
     * llStar holds the star slots, and rlWZStar with tvWZStarNum shows a plain number instead;
     * setGradeStar makes llStar visible and rlWZStar invisible, then swaps them when the star
     * count is above five.
     */
    LinearLayout llStar;
    RelativeLayout rlWZStar;
    /**
     * tvNum shows either the remaining attempts or the finished-for-today message; tvWZStarNum
     * holds the star number shown in place of the row.
     */
    TextView tvNum,tvWZStarNum;
    ImageView ivStar1,ivStar2,ivStar3,ivStar4,ivStar5;
    /**
     * Chooses the destination in startChallengeOrPreview: "preview" opens the preview activity and
     * any other value the download or detail activity. It is set just before
     * getUserChallengeCourse, so when the course comes over the network, the value current when
     * the reply arrives decides.
     */
    String btnTag="start";
    /**
     * A single Toast that showTip reuses through setText; it is created in onCreateView, so it is
     * null before the view exists.
     */
    private Toast mToast;


    /**
     * Runs on every return to this fragment. updateView runs first so the label shows the locally
     * stored count while any request is pending; the server refresh follows only when the flag
     * allows it.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateView();
        // The flag is set right after the requests are sent, not when they succeed, so a failed
        // refresh is not repeated on later resumes. The start button sets it back to false, so
        // returning from a challenge refreshes grade and count again.
        if(!PublicManager.isNotNeedNCSearch){
            getUserGrade();
            getNaComNum();
            PublicManager.isNotNeedNCSearch=true;
        }
    }
    /**
     * Loading dialog, created only on the network branch of getUserChallengeCourse. It is null
     * when the cached-course branch runs, which is why both dismiss calls sit in try blocks.
     */
    RxDialogLoading rxDialogLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The Toast is made before inflation with empty text; showTip later swaps in the message.
        mToast=Toast.makeText(getActivity(),"",Toast.LENGTH_SHORT);
        View v=inflater.inflate(R.layout.fragment_nacom_home,container,false);
        initView(v);
        return v;
    }
    /**
     * Binds the views, hides the grade badge and star row until getUserGrade's reply draws them,
     * and attaches the click handlers. It is called from onCreateView, so every field it sets
     * exists before onResume uses them.
     */
    void initView(View v){
        btnNacRank= (Button) v.findViewById(R.id.nacomHome_rank);
        btnNacRule= (Button) v.findViewById(R.id.nacomHome_rule);
        btnNacPreview= (Button) v.findViewById(R.id.nacomHome_preview);
        btnCardList= (Button) v.findViewById(R.id.nacomHome_cardlist);
        btnStartNaCom= (Button) v.findViewById(R.id.nacomHome_btnStart);
        btnTodayStar= (Button) v.findViewById(R.id.nacomHome_todaystar);
        ivNaGrage = (ImageView) v.findViewById(R.id.nchome_icon_grade);
        IvNaGrageClass = (ImageView) v.findViewById(R.id.nchome_icon_grade_class);
        rlHomeClick = (RelativeLayout)v.findViewById(R.id.nchome_rl_grade);
        rlHomeClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ncHomePop();
            }
        });
        ivStar1 = (ImageView)v.findViewById(R.id.nchome_star1);
        ivStar2 = (ImageView)v.findViewById(R.id.nchome_star2);
        ivStar3 = (ImageView)v.findViewById(R.id.nchome_star3);
        ivStar4 = (ImageView)v.findViewById(R.id.nchome_star4);
        ivStar5 = (ImageView)v.findViewById(R.id.nchome_star5);
        llStar = (LinearLayout)v.findViewById(R.id.nchome_rl_star);
        rlWZStar = (RelativeLayout)v.findViewById(R.id.nchome_rl_WZstar);
        tvWZStarNum = (TextView)v.findViewById(R.id.nchome_WZstar_tvNum);
        // The star containers use INVISIBLE, which keeps their layout space, while the badge
        // images and single stars use GONE.
        llStar.setVisibility(View.INVISIBLE);
        rlWZStar.setVisibility(View.INVISIBLE);
        ivNaGrage.setVisibility(View.GONE);
        IvNaGrageClass.setVisibility(View.GONE);
        ivStar1.setVisibility(View.GONE);
        ivStar2.setVisibility(View.GONE);
        ivStar3.setVisibility(View.GONE);
        ivStar4.setVisibility(View.GONE);
        ivStar5.setVisibility(View.GONE);
             btnTodayStar.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     Intent intent=new Intent(getActivity(),NacomTodaystarActivity.class);
                     startActivity(intent);
                 }
             });
        tvNum= (TextView) v.findViewById(R.id.nacomHome_tv_challengeNum);
        btnNacRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),NacomRankActivity.class);
                startActivity(intent);
            }
        });


        btnNacRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),NacomRuleActivity.class);
                startActivity(intent);
            }
        });
        // Preview skips the isCanChallenge check and leaves PublicManager.isNotNeedNCSearch
        // untouched. It therefore still works after all five attempts are used and does not force
        // a refresh on return.
        btnNacPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnTag="preview";
                getUserChallengeCourse();
            }
        });
        btnCardList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),WordCardActivity.class);
                startActivity(intent);
            }
        });
        // The flag is cleared before the check, so the next onResume refreshes grade and count
        // even when this attempt is refused.
        btnStartNaCom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicManager.isNotNeedNCSearch=false;
                // The course lookup starts only while fewer than five attempts are recorded for
                // today; otherwise the finished-for-today text is shown as a toast.
                if (isCanChallenge()){
                    btnTag="start";
                    getUserChallengeCourse();
                }else{
                    showTip("您已完成今日挑战，明天可以继续挑战");
                }
            }
        });
    }
    /**
     * Reads today's counter (0 when absent) and reports whether 5 minus it is positive. Example:
     * stored 3 leaves 2 and gives true; stored 5 or 6 leaves 0 or -1 and gives false.
     */
    boolean isCanChallenge(){
        boolean result=false;
        // The key is NaComChallengeNum followed by the date string from
        // MyTimeManager.getTodayyyyMMdd. Each new date therefore reads a key not yet written and
        // starts from the default 0.
        int cn= SharedPrefsStrListUtil.getIntValue(getActivity(),"NaComChallengeNum"+ MyTimeManager.getTodayyyyMMdd(),0);
        int shenyuCC=5-cn;
        if (shenyuCC>0){
            result=true;
        }else{
            result=false;
        }
        return result;
    }
    /**
     * Shows the remaining attempts from the same per-day key that isCanChallenge reads; any
     * exception is ignored, leaving the label as it was.
     */
    void updateView(){
        try{
            int fn= SharedPrefsStrListUtil.getIntValue(getActivity(), "NaComChallengeNum" + MyTimeManager.getTodayyyyMMdd(), 0);
            int cn=5-fn;
            // A stored count above five would give a negative remainder, so it is clamped to 0.
            // Example: stored 7 gives -2, shown as 0, and the finished message then replaces the
            // text.
            if (cn<0){
                cn=0;
            }
            tvNum.setText("今天还有"+cn+"次挑战机会");
            // The second setText overrides the first whenever nothing is left.
            if (cn<=0){
                tvNum.setText("您已完成今日挑战，明天可以继续挑战");
            }
        }catch (Exception e){

        }
    }

    /**
     * 获取全国大赛挑战次数
     */
    public void getNaComNum(){
        // The JSON carries request code 1076 and the user id. A JSONException only prints a trace,
        // and the request goes out with whatever was already added.
        JSONObject jo=new JSONObject();
        try{
            jo.put("code","1076");
            jo.put("userId", WebAccess.userId);
        }catch(JSONException e){
            e.printStackTrace();
        }
        // Builds an https URI with authority WebAccess.urlPath, path api/api.php and the JSON text
        // as the encoded param query parameter. Every request in this fragment uses the same
        // shape.
        Uri uri=new Uri.Builder().scheme("https").authority(WebAccess.urlPath).path("api")
                .appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();
        LogUtils.i("WebA","获取全国大赛挑战次数网址是"+uri.toString());
        RequestParams param=new RequestParams();
        param.setUri(uri.toString());
        // The reply arrives in this callback. Only onSuccess changes state; the other three
        // methods only log.
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA","获取全国大赛挑战次数成功"+results.toString());
                String json=results;
                LogUtils.i("UUU","获取全国大赛挑战次数....成功"+json);
                try{
                    JSONObject jsonObject=new JSONObject(json);
                    String num=jsonObject.optString("num");
                    // The server value is stored only when it exceeds the local one, so today's
                    // counter never goes down. Example: local 3 and server 2 keep 3; server 4
                    // replaces it with 4.
                    int cnsave=SharedPrefsStrListUtil.getIntValue(getActivity(), "NaComChallengeNum" + MyTimeManager.getTodayyyyMMdd(), 0);
                    if (Integer.parseInt(num)>cnsave){
                        SharedPrefsStrListUtil.putIntValue(getActivity(), "NaComChallengeNum" + MyTimeManager.getTodayyyyMMdd(), Integer.parseInt(num));
                    }
                    LogUtils.i("WebA","保存了NaComChallengeNum" + MyTimeManager.getTodayyyyMMdd()+":"+num);
                    // Re-reads the key after the possible write and redraws tvNum the same way
                    // updateView does.
                    int fn= SharedPrefsStrListUtil.getIntValue(getActivity(),"NaComChallengeNum"+ MyTimeManager.getTodayyyyMMdd(),0);
                    int cn=5-fn;
                    if (cn<0){
                        cn=0;
                    }
                    tvNum.setText("今天还有"+cn+"次挑战机会");
                    if (cn<=0){
                        tvNum.setText("您已完成今日挑战，明天可以继续挑战");
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA","获取全国大赛挑战次数失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtils.i("WebA","获取全国大赛挑战次数取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA","获取全国大赛挑战次数结束");
            }
        });

    }

    /**
     * 获取全国大赛挑战等级
     */
    public void getUserGrade(){
        JSONObject jo=new JSONObject();
        try{
            // Request code 1085 returns grade and totalScore in one JSON object.
            jo.put("code","1085");
            jo.put("userId", WebAccess.userId);
        }catch(JSONException e){
            e.printStackTrace();
        }
        Uri uri=new Uri.Builder().scheme("https").authority(WebAccess.urlPath).path("api")
                .appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();
        LogUtils.i("WebA","全国大赛等级查询网址是"+uri.toString());
        RequestParams param=new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA","全国大赛等级查询成功"+results.toString());
                String json=results;
                LogUtils.i("UUU","全国大赛等级查询....成功"+json);
                try{
                    JSONObject jsonObject=new JSONObject(json);
                    // grade is a two-letter code followed by a class digit, such as "bs3", which
                    // is the form the substring calls in setUserGradeAndClass and setGradeView
                    // expect.
                    String grade=jsonObject.optString("grade");
                    jsonObject.optString("weekScore");
                    String totalScore=jsonObject.optString("totalScore");


                    /**
                     * 保存用户等级
                     */
                    if(grade!=null&&!"".equals(grade)){
                        SharedPrefsStrListUtil.putStringValue(getActivity(),"userNacGrade",grade);
                    }
                    /**
                     * 保存用户星星数量
                     */
                    if(totalScore!=null&&!"".equals(totalScore)){
                        SharedPrefsStrListUtil.putStringValue(getActivity(),"userTotalScore",totalScore);
                    }
                    // Both values are cached before drawing, so a later ncHomePop reads this
                    // reply. The three calls then set the badge images, draw the star row with its
                    // staged reveal, and flip the badge when the grade differs from the previous
                    // reply.
                    setUserGradeAndClass(grade);
                    setGradeStar(grade, Integer.parseInt(totalScore), ivStar1, ivStar2, ivStar3, ivStar4,ivStar5, llStar, rlWZStar, tvWZStarNum);
                    gradefz(grade);
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA","全国大赛等级查询失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtils.i("WebA","全国大赛等级查询取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA","全国大赛等级查询结束");
            }
        });

    }
    /**
     * Splits the code into its first two characters and the rest, e.g. "xb3" into "xb" and "3",
     * then sets the grade image from the code and the class image from the digit. Valid classes
     * are 1 to 3 for "st", 1 to 4 for "xb", and 1 to 5 for "bs" and "tc". A class outside that
     * range, or an unknown code, leaves the image as it was, though both views become visible. The
     * string must have at least two characters.
     */
    private void setUserGradeAndClass(String gradeClass){
        String grade=gradeClass.substring(0,2);
        String gclass=gradeClass.substring(2);
        LogUtils.i("ADGN",grade+"..."+gclass);
        ivNaGrage.setVisibility(View.VISIBLE);
        IvNaGrageClass.setVisibility(View.VISIBLE);
        switch (grade){
            case "st":
                ivNaGrage.setImageResource(R.drawable.text_shentong);
                // Each grade first maps the class text to a zero-based index, which stays -1 when
                // unmatched, then picks the drawable from that index; -1 matches no case.
                int shentongPos=-1;
                switch (gclass){
                    case "1":
                        shentongPos=0;
                        break;
                    case "2":
                        shentongPos=1;
                        break;
                    case "3":
                        shentongPos=2;
                        break;
                }
                switch (shentongPos){
                    case 0:
                        IvNaGrageClass.setImageResource(R.drawable.text_shentong_1);
                        break;
                    case 1:
                        IvNaGrageClass.setImageResource(R.drawable.text_shentong_2);
                        break;
                    case 2:
                        IvNaGrageClass.setImageResource(R.drawable.text_shentong_3);
                        break;
                }
                break;
            case "xb":
                ivNaGrage.setImageResource(R.drawable.text_xveba);
                int xueyuanPos=-1;
                switch (gclass){
                    case "1":
                        xueyuanPos=0;
                        break;
                    case "2":
                        xueyuanPos=1;
                        break;
                    case "3":
                        xueyuanPos=2;
                        break;
                    case "4":
                        xueyuanPos=3;
                        break;
                }
                switch (xueyuanPos){
                    case 0:
                        IvNaGrageClass.setImageResource(R.drawable.text_xveba_1);
                        break;
                    case 1:
                        IvNaGrageClass.setImageResource(R.drawable.text_xveba_2);
                        break;
                    case 2:
                        IvNaGrageClass.setImageResource(R.drawable.text_xveba_3);
                        break;
                    case 3:
                        IvNaGrageClass.setImageResource(R.drawable.text_xveba_4);
                        break;
                }

                break;
            case "bs":
                ivNaGrage.setImageResource(R.drawable.text_boshi);
                int boshiPos=-1;
                switch (gclass){
                    case "1":
                        boshiPos=0;
                        break;
                    case "2":
                        boshiPos=1;
                        break;
                    case "3":
                        boshiPos=2;
                        break;
                    case "4":
                        boshiPos=3;
                        break;
                    case "5":
                        boshiPos=4;
                        break;
                }
                switch (boshiPos){
                    case 0:
                        IvNaGrageClass.setImageResource(R.drawable.text_boshi_1);
                        break;
                    case 1:
                        IvNaGrageClass.setImageResource(R.drawable.text_boshi_2);
                        break;
                    case 2:
                        IvNaGrageClass.setImageResource(R.drawable.text_boshi_3);
                        break;
                    case 3:
                        IvNaGrageClass.setImageResource(R.drawable.text_boshi_4);
                        break;
                    case 4:
                        IvNaGrageClass.setImageResource(R.drawable.text_boshi_5);
                        break;

                }
                break;
            case "tc":
                ivNaGrage.setImageResource(R.drawable.text_tiancai);
                int tiancaiPos=-1;
                switch (gclass){
                    case "1":
                        tiancaiPos=0;
                        break;
                    case "2":
                        tiancaiPos=1;
                        break;
                    case "3":
                        tiancaiPos=2;
                        break;
                    case "4":
                        tiancaiPos=3;
                        break;
                    case "5":
                        tiancaiPos=4;
                        break;
                }
                switch (tiancaiPos){
                    case 0:
                        IvNaGrageClass.setImageResource(R.drawable.text_tiancai_1);
                        break;
                    case 1:
                        IvNaGrageClass.setImageResource(R.drawable.text_tiancai_2);
                        break;
                    case 2:
                        IvNaGrageClass.setImageResource(R.drawable.text_tiancai_3);
                        break;
                    case 3:
                        IvNaGrageClass.setImageResource(R.drawable.text_tiancai_4);
                        break;
                    case 4:
                        IvNaGrageClass.setImageResource(R.drawable.text_tiancai_5);
                        break;

                }
                break;
            case "wz":
                // "wz" has no class image, so the class view is hidden again after being made
                // visible above.
                ivNaGrage.setImageResource(R.drawable.text_wangzhe);
                IvNaGrageClass.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Draws up to five stars for the grade. Counts 0 to 5 from GradeClass.getGradeStarNum fill
     * that many slots with the numbered star images and the rest with star_0; e.g. 3 gives star_1,
     * star_2, star_3, star_0, star_0. Slots the grade lacks are then hidden, counts above five
     * switch to the number view, and setStarView replays the reveal.
     */
    void setGradeStar(String grade,int star,ImageView ivStar1,ImageView ivStar2,ImageView ivStar3,ImageView ivStar4,ImageView ivStar5,LinearLayout llStar,RelativeLayout rlWZStar,TextView tvWZStarNum){
        int showStar= GradeClass.getGradeStarNum(grade,star);
        // All five slots are made visible first, because an earlier call for another grade may
        // have hidden some.
        llStar.setVisibility(View.VISIBLE);
        rlWZStar.setVisibility(View.INVISIBLE);
        ivStar1.setVisibility(View.VISIBLE);
        ivStar2.setVisibility(View.VISIBLE);
        ivStar3.setVisibility(View.VISIBLE);
        ivStar4.setVisibility(View.VISIBLE);
        ivStar5.setVisibility(View.VISIBLE);
        switch (showStar){
            case 0:
                ivStar1.setImageResource(R.drawable.star_0);
                ivStar2.setImageResource(R.drawable.star_0);
                ivStar3.setImageResource(R.drawable.star_0);
                ivStar4.setImageResource(R.drawable.star_0);
                ivStar5.setImageResource(R.drawable.star_0);
                break;
            case 1:
                ivStar1.setImageResource(R.drawable.star_1);
                ivStar2.setImageResource(R.drawable.star_0);
                ivStar3.setImageResource(R.drawable.star_0);
                ivStar4.setImageResource(R.drawable.star_0);
                ivStar5.setImageResource(R.drawable.star_0);
                break;
            case 2:
                ivStar1.setImageResource(R.drawable.star_1);
                ivStar2.setImageResource(R.drawable.star_2);
                ivStar3.setImageResource(R.drawable.star_0);
                ivStar4.setImageResource(R.drawable.star_0);
                ivStar5.setImageResource(R.drawable.star_0);
                break;
            case 3:
                ivStar1.setImageResource(R.drawable.star_1);
                ivStar2.setImageResource(R.drawable.star_2);
                ivStar3.setImageResource(R.drawable.star_3);
                ivStar4.setImageResource(R.drawable.star_0);
                ivStar5.setImageResource(R.drawable.star_0);
                break;
            case 4:
                ivStar1.setImageResource(R.drawable.star_1);
                ivStar2.setImageResource(R.drawable.star_2);
                ivStar3.setImageResource(R.drawable.star_3);
                ivStar4.setImageResource(R.drawable.star_4);
                ivStar5.setImageResource(R.drawable.star_0);
                break;
            case 5:
                ivStar1.setImageResource(R.drawable.star_1);
                ivStar2.setImageResource(R.drawable.star_2);
                ivStar3.setImageResource(R.drawable.star_3);
                ivStar4.setImageResource(R.drawable.star_4);
                ivStar5.setImageResource(R.drawable.star_5);
                break;
            // A negative count matches no case and keeps the images from the previous call.
            default:
        }
        // The test is contains rather than a prefix check: a code holding "xb" keeps four slots
        // and one holding "st" keeps three.
        if (grade.contains("xb")){
            ivStar5.setVisibility(View.GONE);
        }
        if (grade.contains("st")){
            ivStar4.setVisibility(View.GONE);
            ivStar5.setVisibility(View.GONE);
        }

        // Above five, the slots cannot show the count, so the row is hidden and tvWZStarNum shows
        // the number itself, e.g. 8.
        if (showStar>5){
            llStar.setVisibility(View.INVISIBLE);
            rlWZStar.setVisibility(View.VISIBLE);
            tvWZStarNum.setText(""+showStar);
        }
        // Called last so the reveal works on the slots that the hiding above left visible.
        setStarView(grade,ivStar1,ivStar2,ivStar3,ivStar4,ivStar5);
    }


    /**
     * 获取用户应做关卡
     */
    public void getUserChallengeCourse(){
        // The cache holds "courseN,time" as written after a fetch; with nothing cached, the
        // default pairs course1 with 86400 (24*60*60).
        String savedgetUserChallengeCourse=SharedPrefsStrListUtil.getStringValue(getActivity(),"getUserChallengeCourse","course1,"+ 24 * 60 * 60 + "");
        // Index 0 is the course code and index 1 the time value; both come from splitting one
        // string, so the stored value must contain a comma.
        String savedCourse=savedgetUserChallengeCourse.split(",")[0];
        String savedTime=savedgetUserChallengeCourse.split(",")[1];
        String ymdtoday=MyTimeManager.getTodayyyyMMdd();
        String ymdsaved=MyTimeManager.getyyyyMMddTime(savedTime);
        LogUtils.i("今天时间"+ymdtoday+"服务器/本地 时间"+ymdsaved);
        // The cached course is reused only when MyTimeManager.getyyyyMMddTime turns the stored
        // time into today's date string; then no dialog is shown and no request is sent.
        if(ymdtoday.equals(ymdsaved)){
            webGetChallengeCourse(savedCourse,savedTime);
        }else{
            // Otherwise a loading dialog stays up while request 1087 asks the server for the
            // course code and time.
            rxDialogLoading = new RxDialogLoading(getActivity());
            rxDialogLoading.setLoadingText("正在请求数据...");
            rxDialogLoading.show();
            JSONObject jo=new JSONObject();
            try{
                jo.put("code","1087");
                jo.put("userId", WebAccess.userId);
            }catch(JSONException e){
                e.printStackTrace();
            }
            Uri uri=new Uri.Builder().scheme("https").authority(WebAccess.urlPath).path("api")
                    .appendPath("api.php")
                    .appendQueryParameter("param", jo.toString())
                    .build();
            LogUtils.i("WebA","获取用户挑战课程网址是"+uri.toString());
            RequestParams param=new RequestParams();
            param.setUri(uri.toString());
            x.http().get(param, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String results) {
                    LogUtils.i("WebA","获取用户挑战课程成功"+results.toString());
                    String json=results;
                    LogUtils.i("UUU","获取用户挑战课程....成功"+json);
                    try{
                        JSONObject jsonObject=new JSONObject(json);
                        String courseCode=jsonObject.optString("courseCode");
                        String time=jsonObject.optString("time");//保存的时间
                        LogUtils.i("WebA","88.全国大赛出题课程查询"+courseCode+" 时间:"+time);
                        // Empty fields fall back to "course1" and "0", so webGetChallengeCourse
                        // always gets a course code and the cache always gets both parts.
                        if("".equals(courseCode)){courseCode="course1";}
                        if("".equals(time)){time=0+"";}
                        // Cached before continuing, so the next tap on the same date takes the
                        // no-request branch, provided the server time maps to today.
                        SharedPrefsStrListUtil.putStringValue(getActivity(), "getUserChallengeCourse", courseCode + "," + time);
                        webGetChallengeCourse(courseCode,time);
                    }catch(JSONException e){
                        e.printStackTrace();
                    }
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // After an error or cancel, no activity is opened and the user has to tap
                    // again.
                    LogUtils.i("WebA","获取用户挑战课程失败");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    LogUtils.i("WebA","获取用户挑战课程取消");
                }

                @Override
                public void onFinished() {
                    LogUtils.i("WebA","获取用户挑战课程结束");
                    // Dismissed here whatever the outcome; startChallengeOrPreview also dismisses
                    // it on success, and the try block absorbs any failure from the extra call.
                    try{
                        rxDialogLoading.dismiss();
                    }catch (Exception e){}
                }
            });
        }

    }

    /**
     * 提交用户挑战课程
     */
    public void upUserChallengeCourse(){
        // Reports the course at most once per date. The last successful report date is stored
        // under lastUpChallengeyyMMdd, and its default "0" differs from any date string, so the
        // first call always sends.
        String lastUpChallengeyyMMdd = SharedPrefsStrListUtil.getStringValue(getActivity(),"lastUpChallengeyyMMdd", "0");
        final String todayyyMMdd = MyTimeManager.getTodayyyyMMdd();
        LogUtils.i("ADGN","lastUpChallengeyyMMdd"+lastUpChallengeyyMMdd+"  todayyyMMdd"+todayyyMMdd);
        if (todayyyMMdd.equals(lastUpChallengeyyMMdd)){
            LogUtils.i("ADGN","提交过了用户挑战课程,return");
        }else {
            // Takes the third slot, falling back to the second and then the first when a slot
            // holds -1, as gettChallengeCourse123 sets it when nowDayClass is 3 or less. Example:
            // nowDayClass 2 gives slots 1, 2, -1, so the code sent is "course2".
            int cc=PublicManager.RandomDayClass3;
            if (cc<0){
                cc=PublicManager.RandomDayClass2;
            }
            if (cc<0){
                cc=PublicManager.RandomDayClass1;
            }
            String courseCode="course"+cc;
            if ("course".equals(courseCode)){courseCode="course"+0;}
            JSONObject jo=new JSONObject();
            try{
                jo.put("code","1086");
                jo.put("userId", WebAccess.userId);
                jo.put("courseCode", courseCode);
            }catch(JSONException e){
                e.printStackTrace();
            }
            Uri uri=new Uri.Builder().scheme("https").authority(WebAccess.urlPath).path("api")
                    .appendPath("api.php")
                    .appendQueryParameter("param", jo.toString())
                    .build();
            LogUtils.i("WebA","提交用户挑战课程网址是"+uri.toString());
            RequestParams param=new RequestParams();
            param.setUri(uri.toString());
            x.http().get(param, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String results) {
                    LogUtils.i("WebA","提交用户挑战课程成功"+results.toString());
                    String json=results;
                    LogUtils.i("UUU","提交用户挑战课程....成功"+json);
                    // The date is stored only on success, so a failed report is sent again by the
                    // next call.
                    SharedPrefsStrListUtil.putStringValue(getActivity(), "lastUpChallengeyyMMdd", todayyyMMdd);
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    LogUtils.i("WebA","提交用户挑战课程失败");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    LogUtils.i("WebA","提交用户挑战课程取消");
                }

                @Override
                public void onFinished() {
                    LogUtils.i("WebA","提交用户挑战课程结束");
                }
            });
        }
    }
    void webGetChallengeCourse(String courseCode,String time){
              // Strips "course" and parses the rest, e.g. "course12" gives 12; the code must end
              // in an integer.
              int webCC=Integer.parseInt(courseCode.replace("course",""));
                gettChallengeCourse123(webCC,time);
    }

    /**
     * 获取当前关卡，用来出题
     * @param courseNum 上次关卡关号
     */
    void gettChallengeCourse123(int courseNum,String time){
        // Chooses the base handed to the one-argument overload, whose slots start at base + 1. On
        // the same date as the stored time, it steps back three so the trio ending at the stored
        // course is rebuilt; on another date, the stored course itself is the base, giving the
        // next three class days.
        String  today = MyTimeManager.getTodayyyyMMdd();
        String saved = MyTimeManager.getyyyyMMddTime(time);
        LogUtils.i("今天时间" + today + "服务器/本地 时间" + saved);
        if(today.equals(saved)){//同一天-->看三个关卡课程是否已经全部做完
            // A rebuild happens only when the slots are exactly 1, 2, 3 or when any slot is 0;
            // with other values, the slots are kept and that trio is reused.
            if(PublicManager.RandomDayClass1==1&PublicManager.RandomDayClass2==2&PublicManager.RandomDayClass3==3){//代表已经做完
                // A stored course of 1 or 2 means the trio wrapped past nowDayClass, so the base
                // is counted back from nowDayClass. Example: course 1 and nowDayClass 10 give base
                // 8, which the overload turns into slots 9, 10, 1.
                if(courseNum<3&courseNum>0){//大于0小于3
                    if(PublicManager.nowDayClass>3){
                        gettChallengeCourse123(PublicManager.nowDayClass-(3-courseNum));
                    }else{
                        gettChallengeCourse123(0);
                    }
                }else if(courseNum<=0) {//关卡小于等于0
                    gettChallengeCourse123(0);
                }else{
                    // Example: stored course 9 gives base 6; with nowDayClass 20, the overload
                    // yields 7, 8, 9, the same trio as before.
                    gettChallengeCourse123(courseNum-3);
                }
            }else if(PublicManager.RandomDayClass1==0||PublicManager.RandomDayClass2==0||PublicManager.RandomDayClass3==0){//代表没做完
                // Here courseNum below 3 includes 0 and negatives. With nowDayClass 10, a stored 0
                // gives base 7 and slots 8, 9, 10, the last three.
                if(courseNum<3){//关卡小于3
                    if(PublicManager.nowDayClass>3){
                        gettChallengeCourse123(PublicManager.nowDayClass-(3-courseNum));
                    }else{
                        gettChallengeCourse123(0);
                    }
                }else{
                    gettChallengeCourse123(courseNum-3);
                }
            }
        }else {//不同一天-->从下关卡开始做
            // Example: stored course 9 and nowDayClass 20 give slots 10, 11, 12.
            gettChallengeCourse123(courseNum);
        }
        // Runs once the slots are settled, whichever branch was taken, including when no branch
        // changed them.
        startChallengeOrPreview();
    }
    /**
     * Fills RandomDayClass1 to 3 from the base. When nowDayClass is 3 or less, it uses 1, 2, 3 cut
     * to nowDayClass, with -1 for the slots beyond it. When the trio would reach nowDayClass, it
     * wraps to 1; otherwise the slots are base + 1 to base + 3.
     */
    void gettChallengeCourse123(int courseNum){
        // Example: nowDayClass 2 gives 1, 2, -1; nowDayClass 3 gives 1, 2, 3; 0 or less gives 1,
        // -1, -1.
        if(PublicManager.nowDayClass<=3){
            PublicManager.RandomDayClass1=1;
            PublicManager.RandomDayClass2=-1;
            PublicManager.RandomDayClass3=-1;
            if(PublicManager.nowDayClass==2){
                PublicManager.RandomDayClass2=2;
            }else if(PublicManager.nowDayClass==3){
                PublicManager.RandomDayClass2=2;
                PublicManager.RandomDayClass3=3;
            }
        }else if(PublicManager.nowDayClass<=courseNum+3){
            // A base already past nowDayClass restarts at 1, 2, 3.
            if(PublicManager.nowDayClass<courseNum){
                PublicManager.RandomDayClass1=1;
                PublicManager.RandomDayClass2=2;
                PublicManager.RandomDayClass3=3;
            }else if(PublicManager.nowDayClass>225) {
                switch ((courseNum+3)-(PublicManager.nowDayClass-1)) {
                    case 1:
                        PublicManager.RandomDayClass1 = courseNum + 1;
                        PublicManager.RandomDayClass2 = courseNum + 2;
                        PublicManager.RandomDayClass3 = 1;
                        break;
                    case 2:
                        PublicManager.RandomDayClass1 = courseNum + 1;
                        PublicManager.RandomDayClass2 = 1;
                        PublicManager.RandomDayClass3 = 2;
                        break;
                    case 3:
                        PublicManager.RandomDayClass1 = 1;
                        PublicManager.RandomDayClass2 = 2;
                        PublicManager.RandomDayClass3 = 3;
                        break;
                    case 4:
                        PublicManager.RandomDayClass1 = 1;
                        PublicManager.RandomDayClass2 = 2;
                        PublicManager.RandomDayClass3 = 3;
                        break;
                    default:

                }

            }else{
                // The key is how far base + 3 goes past nowDayClass, 0 to 3, and slots past that
                // point continue from 1. Example: nowDayClass 50 and base 48 give key 1 and slots
                // 49, 50, 1.
                switch (courseNum + 3 - PublicManager.nowDayClass) {
                    case 0:
                        PublicManager.RandomDayClass1 = courseNum + 1;
                        PublicManager.RandomDayClass2 = courseNum + 2;
                        PublicManager.RandomDayClass3 = courseNum + 3;
                        break;
                    case 1:
                        PublicManager.RandomDayClass1 = courseNum + 1;
                        PublicManager.RandomDayClass2 = courseNum + 2;
                        PublicManager.RandomDayClass3 = 1;
                        break;
                    case 2:
                        PublicManager.RandomDayClass1 = courseNum + 1;
                        PublicManager.RandomDayClass2 = 1;
                        PublicManager.RandomDayClass3 = 2;
                        break;
                    case 3:
                        PublicManager.RandomDayClass1 = 1;
                        PublicManager.RandomDayClass2 = 2;
                        PublicManager.RandomDayClass3 = 3;
                        break;
                    default:
                }
            }
        }else{
            // Far from nowDayClass, the slots are simply the next three, e.g. base 9 gives 10, 11,
            // 12.
            PublicManager.RandomDayClass1=courseNum+1;
            PublicManager.RandomDayClass2=courseNum+2;
            PublicManager.RandomDayClass3=courseNum+3;
        }
    }
    /**
     * Dismisses the loading dialog if there is one, opens the preview or challenge activity
     * according to btnTag, then reports the course. The report therefore follows previews as well
     * as challenges.
     */
    void startChallengeOrPreview(){
        try{
            rxDialogLoading.dismiss();
        }catch (Exception e){}
        if ("preview".equals(btnTag)){
            Intent intent=new Intent(getActivity(),NacomPreviewActivity.class);
            intent.putExtra("tag","preview");
            startActivity(intent);
        }else{
            // A challenge starts at the download activity unless all of today's class days are
            // already held, in which case the detail activity opens directly; both get the extra
            // tag "challenge".
            Intent intent=new Intent(getActivity(),NacomDownloadActivity.class);
            if (isCanSkipDownlaod()){
                intent=new Intent(getActivity(),NacomDetailActivity.class);
            }

            intent.putExtra("tag","challenge");
            startActivity(intent);
        }
        upUserChallengeCourse();
    }

    /**
     * 是否可以跳过下载进入挑战界面，只有有数据而且新数据的id是和生成的id是一样的
     */
    boolean isCanSkipDownlaod(){
        // Tells whether every slot's class day is already in
        // PublicManager.publicNaComClassBeanList, comparing each slot number as text with
        // getClassDay. Example: slots 4, 5, 6 and beans for "4", "5", "6" give true; without "6"
        // the result is false. PublicManager.stopDownloadNCCourse forces false.
        boolean isSkeep=false;
        boolean isSkeep1=false;
        boolean isSkeep2=false;
        boolean isSkeep3=false;
        List<TodayClassBean> tempList = PublicManager.publicNaComClassBeanList;
        LogUtils.i("templist的大小"+tempList.size());
        // An empty in-memory list is reloaded from SharedPreferences and stored back into
        // PublicManager, so later calls find it in memory.
        if (tempList.size()<1){//内存中没有数据，从本地读取
            PublicManager.publicNaComClassBeanList= SharedPrefsStrListUtil.loadSharedPreferencesTodayClassBeanList(getActivity(),"publicNaComClassBeanList");
            LogUtils.i("PublicManager.publicTodayClassBeanList的值为空!!!");
            tempList = PublicManager.publicNaComClassBeanList;
        }
        if(tempList.size()>0){
            for(int i=0;i<tempList.size();i++){
                if((""+PublicManager.RandomDayClass1).equals(tempList.get(i).getClassDay())){
                    isSkeep1=true;
                }
                if((""+PublicManager.RandomDayClass2).equals(tempList.get(i).getClassDay())){
                    isSkeep2=true;
                }
                if((""+PublicManager.RandomDayClass3).equals(tempList.get(i).getClassDay())){
                    isSkeep3=true;
                }
            }
            if (isSkeep1&isSkeep2&isSkeep3){
                isSkeep=true;
            }
        }
        // When nowDayClass is 1 or 2, the unused slots hold -1, so these checks require only slot
        // 1, or slots 1 and 2. The flags set by the loop above carry over into them.
        if(PublicManager.nowDayClass==1){
            for(int i=0;i<tempList.size();i++){
                if((""+PublicManager.RandomDayClass1).equals(tempList.get(i).getClassDay())){
                    isSkeep1=true;
                }
            }
            if (isSkeep1){
                isSkeep=true;
            }
        }
        if(PublicManager.nowDayClass==2){
            for(int i=0;i<tempList.size();i++){
                if((""+PublicManager.RandomDayClass1).equals(tempList.get(i).getClassDay())){
                    isSkeep1=true;
                }
                if((""+PublicManager.RandomDayClass2).equals(tempList.get(i).getClassDay())){
                    isSkeep2=true;
                }
            }
            if (isSkeep1&isSkeep2){
                isSkeep=true;
            }
        }
        // Checked last so it overrides any match found above.
        if (PublicManager.stopDownloadNCCourse){
            isSkeep=false;
        }
        return isSkeep;
    }
    /**
     * Opens a full-screen popup with the grade icon, grade and class text and stars, built from
     * the values cached by getUserGrade. With nothing cached, it shows "st1" with a score of 1.
     * The popup closes through the back key or its button.
     */
    void ncHomePop() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentview = inflater.inflate(R.layout.pop_nchomegrade, null);
        contentview.setFocusable( true );
        contentview.setFocusableInTouchMode( true );
        // MATCH_PARENT in both directions makes the popup cover the screen; the view is inflated
        // without a parent, so the popup supplies its layout.
        final PopupWindow popupWindow = new PopupWindow(contentview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The popup takes focus, so the focusable content view gets the back key and
        // dismisses it.
        popupWindow.setFocusable(true);
        // Outside touches do not dismiss it, leaving the back key and the button as the ways to
        // close.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.PopupTopFastAnimation);

        // Returning true consumes the back key so it closes only the popup; other keys return
        // false and pass on.
        contentview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ( keyCode == KeyEvent.KEYCODE_BACK ) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        Button btnContienue = (Button)contentview.findViewById(R.id.pop_nchome_back);
        ImageView mIconGrage = (ImageView)contentview.findViewById(R.id.item_nctodaystar_icon_garde);
        ImageView mIvStar1 = (ImageView)contentview.findViewById(R.id.item_nctodaystar_star1);
        ImageView mIvStar2 = (ImageView)contentview.findViewById(R.id.item_nctodaystar_star2);
        ImageView mIvStar3 = (ImageView)contentview.findViewById(R.id.item_nctodaystar_star3);
        ImageView mIvStar4 = (ImageView)contentview.findViewById(R.id.item_nctodaystar_star4);
        ImageView mIvStar5 = (ImageView)contentview.findViewById(R.id.item_nctodaystar_star5);
        ImageView mTvGrade = (ImageView)contentview.findViewById(R.id.item_nctodaystar_tvGrade);
        ImageView mTvGrageClass = (ImageView)contentview.findViewById(R.id.item_nctodaystar_tvGradeClass);
        LinearLayout llStar = (LinearLayout) contentview.findViewById(R.id.item_ll_nctodaystar);
        RelativeLayout rlWZStar = (RelativeLayout)contentview.findViewById(R.id.item_rl_ncWZstar);
        TextView tvWZStarNum = (TextView)contentview.findViewById(R.id.item_nctodaystar_tvNum);
        btnContienue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });


        String userNacGrade=SharedPrefsStrListUtil.getStringValue(getActivity(),"userNacGrade","st1");
        String userTotalScore=SharedPrefsStrListUtil.getStringValue(getActivity(),"userTotalScore","1");

        String uploadGrade=userNacGrade;
        String uploadTotalScore=userTotalScore;
        LogUtils.i("ADGN","还没有增减的" + uploadGrade + "..." + uploadTotalScore);

        setGradeView(uploadGrade, uploadTotalScore, mIconGrage, mTvGrade, mTvGrageClass, mIvStar1, mIvStar2, mIvStar3, mIvStar4, mIvStar5, llStar, rlWZStar, tvWZStarNum);
        // ivNaGrage only supplies the window; BOTTOM with CENTER_HORIZONTAL and zero offsets
        // places the popup at the bottom centre of that window.
        popupWindow.showAtLocation(ivNaGrage, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    /**
     * Fills the popup's grade views using the same code format and star rules as
     * setUserGradeAndClass and setGradeStar, but without the staged reveal. The class image is
     * chosen by digit alone, 1 to 5, for any grade; the code must have at least two characters.
     */
    void setGradeView(String gradeAndClass,String TotalScore,ImageView mIconGrage,ImageView mTvGrade,ImageView mTvGrageClass,ImageView mIvStar1,ImageView mIvStar2,ImageView mIvStar3,ImageView mIvStar4,ImageView mIvStar5,LinearLayout llStar,RelativeLayout rlWZStar,TextView tvWZStarNum){
        String grade=gradeAndClass.substring(0,2);
        String gradeClass=gradeAndClass.substring(2);
        int showStar=0;
        try{
            // GradeClass.getGradeStarNum gets the full code, e.g. "bs3". A missing or non-numeric
            // score lands in the catch and shows 0 stars.
            showStar= GradeClass.getGradeStarNum(gradeAndClass, Integer.parseInt(TotalScore));
        }catch (Exception e){
            showStar=0;
        }
        switch (grade){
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
                mTvGrageClass.setVisibility(View.GONE);
                break;
        }
        switch (gradeClass){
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

        mIvStar1.setVisibility(View.VISIBLE);
        mIvStar2.setVisibility(View.VISIBLE);
        mIvStar3.setVisibility(View.VISIBLE);
        mIvStar4.setVisibility(View.VISIBLE);
        mIvStar5.setVisibility(View.VISIBLE);
        switch (showStar){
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
        // Slot limits match setGradeStar but use the exact two-letter code: "st" keeps three
        // stars, "xb" four, and every other code five.
        switch (grade){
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
        }
        // Counts above five replace the row with the number, as in setGradeStar; for five or
        // fewer, the containers keep the visibility the popup layout gives them.
        if (showStar>5){
            llStar.setVisibility(View.INVISIBLE);
            rlWZStar.setVisibility(View.VISIBLE);
            tvWZStarNum.setText(showStar+"");
        }
    }
    /**
     * Grade from the previous reply; it stays empty until the first reply, so that reply never
     * triggers the flip.
     */
    String tempSaveGrade="";
    int aaa=0;
    /**
     * Compares the new grade with the one from the last reply and, on a change, flips rlHomeClick
     * through AnimUtil.FlipAnimatorXViewShow with 300L. Example: "bs2" followed by "bs3" flips;
     * "bs3" twice does not. The memory belongs to this fragment instance, so a new instance starts
     * empty.
     */
    void gradefz(String webgrade){
        LogUtils.i("ADGN","当前tempSaveGrade:" + tempSaveGrade + "  webgrade:" + webgrade);
        if("".equals(tempSaveGrade)){
            tempSaveGrade=webgrade;
        }
        if (!tempSaveGrade.equals(webgrade)){//两者等级不一样--->执行翻转动画
            try{
                AnimUtil.FlipAnimatorXViewShow(rlHomeClick,rlHomeClick,300L);
            }catch(Exception e){}
        }
        tempSaveGrade=webgrade;
    }
    /**
     * Hides the grade's visible slots and shows them again one by one, 300 ms apart, e.g. for "xb"
     * at 300, 600, 900 and 1200 ms. The two-letter prefix sets how many: three for "st", four for
     * "xb", five for "bs" and "tc", none for "wz". A grade shorter than two characters keeps the
     * full string and matches no case.
     */
    void setStarView(String grade,final ImageView mIvStar1,final ImageView mIvStar2,final ImageView mIvStar3,final ImageView mIvStar4,final ImageView mIvStar5){
        String temp_grade=grade;
        try{
            temp_grade=grade.substring(0,2);
        }catch (Exception e){

        }
        try{
            switch (temp_grade){
                case "st":
                    mIvStar1.setVisibility(View.INVISIBLE);
                    mIvStar2.setVisibility(View.INVISIBLE);
                    mIvStar3.setVisibility(View.INVISIBLE);
                    // Each new Handler binds to the calling thread's Looper, so the delayed
                    // visibility changes run on that thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mIvStar1.setVisibility(View.VISIBLE);
                        }
                    }, 300);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mIvStar2.setVisibility(View.VISIBLE);
                        }
                    }, 300 * 2);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mIvStar3.setVisibility(View.VISIBLE);
                        }
                    }, 300 * 3);
                    break;
                case "xb":
                    mIvStar1.setVisibility(View.INVISIBLE);
                    mIvStar2.setVisibility(View.INVISIBLE);
                    mIvStar3.setVisibility(View.INVISIBLE);
                    mIvStar4.setVisibility(View.INVISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mIvStar1.setVisibility(View.VISIBLE);
                        }
                    }, 300);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mIvStar2.setVisibility(View.VISIBLE);
                        }
                    }, 300 * 2);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mIvStar3.setVisibility(View.VISIBLE);
                        }
                    }, 300 * 3);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mIvStar4.setVisibility(View.VISIBLE);
                        }
                    }, 300 * 4);
                    break;
                case "bs":
                    mIvStar1.setVisibility(View.INVISIBLE);
                    mIvStar2.setVisibility(View.INVISIBLE);
                    mIvStar3.setVisibility(View.INVISIBLE);
                    mIvStar4.setVisibility(View.INVISIBLE);
                    mIvStar5.setVisibility(View.INVISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mIvStar1.setVisibility(View.VISIBLE);
                        }
                    }, 300);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mIvStar2.setVisibility(View.VISIBLE);
                        }
                    }, 300 * 2);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mIvStar3.setVisibility(View.VISIBLE);
                        }
                    }, 300 * 3);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mIvStar4.setVisibility(View.VISIBLE);
                        }
                    }, 300 * 4);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mIvStar5.setVisibility(View.VISIBLE);
                        }
                    }, 300 * 5);
                    break;
                case "tc":
                    mIvStar1.setVisibility(View.INVISIBLE);
                    mIvStar2.setVisibility(View.INVISIBLE);
                    mIvStar3.setVisibility(View.INVISIBLE);
                    mIvStar4.setVisibility(View.INVISIBLE);
                    mIvStar5.setVisibility(View.INVISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mIvStar1.setVisibility(View.VISIBLE);
                        }
                    }, 300);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mIvStar2.setVisibility(View.VISIBLE);
                        }
                    }, 300 * 2);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mIvStar3.setVisibility(View.VISIBLE);
                        }
                    }, 300 * 3);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mIvStar4.setVisibility(View.VISIBLE);
                        }
                    }, 300 * 4);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mIvStar5.setVisibility(View.VISIBLE);
                        }
                    }, 300 * 5);
                    break;
                // No reveal for "wz"; the slots keep the visibility that setGradeStar gave them.
                case "wz":

                    break;
            }
        }catch (Exception e){
            LogUtils.i("ADGN","星星动画出错"+e.toString()+"..."+e.getMessage());
        }
    }
    /**
     * Shows str through the shared Toast and ignores null or empty text. Any exception, such as
     * mToast still being null before onCreateView, is swallowed and nothing appears.
     */
    private void showTip(final String str) {
        if(!TextUtils.isEmpty(str)) {
            try{
                mToast.setText(str);
                mToast.show();
            }catch (Exception e){}
        }
    }

}
