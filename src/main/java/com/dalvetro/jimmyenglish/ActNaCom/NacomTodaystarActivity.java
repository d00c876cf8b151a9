/*
 * Shows a two-column grid of ranked users fetched from a server, plus a popup card with one user's
 * grade details. onCreate builds the grid over the shared ncwList through MyAdapter, then getRank
 * sends the request, and its success callback refills ncwList and asks the adapter to redraw. Each
 * grade string is split into a two-character code and a class suffix. The code picks the
 * background, icon and text images and how many star slots appear; GradeClass.getGradeStarNum
 * turns grade and score into a star count. Tapping a card calls ncShowGradePop, which fills a
 * fresh popup through setGradeView and setStarView and dims the window until poponDismissListener
 * restores it.
 */
package com.dalvetro.jimmyenglish.ActNaCom;

import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.utils.GradeClass;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.PublicManager;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.dalvetro.jimmyenglish.viewutils.AnimUtil;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NacomTodaystarActivity extends AppCompatActivity {

    /**
     * Grid that lists one card per entry of ncwList; its layout manager and adapter are installed
     * in initView.
     */
    RecyclerView rcvRank;
    Button btnBack;
    /**
     * Single list shared by reference with mAdapter, so both always read the same entries; only
     * getRank's success callback clears and refills it.
     */
    ArrayList<NCWbean> ncwList = new ArrayList<>();

    private RecyclerView.LayoutManager mLayoutManager;
    private MyAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nacom_todaystar);
        // initView must run before getRank, because getRank's success callback calls
        // mAdapter.updateData, and mAdapter only exists once initView has created it.
        initView();
        getRank();
    }

    private void initView() {
        rcvRank = findViewById(R.id.nctodaystar_rcy);
        btnBack = findViewById(R.id.nctodaystar_back);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The adapter keeps this same list object rather than a copy, so later changes to ncwList
        // are what it binds.
        mAdapter = new MyAdapter(ncwList);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Two cards per row; this grid manager is the one the list actually uses.
        rcvRank.setLayoutManager(new GridLayoutManager(this, 2));
        rcvRank.setAdapter(mAdapter);
    }

    //获取今日之星
    public void getRank() {
        //1089
        JSONObject jo = new JSONObject();
        try {
            // The whole request is this one-field JSON object, sent as text in the query string
            // rather than in a body.
            jo.put("code", "1089");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The address has scheme https, host WebAccess.urlPath and path api/api.php, plus one
        // query parameter named param; appendQueryParameter encodes the JSON text so its braces
        // and quotes survive in the URL.
        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(WebAccess.urlPath)
                .path("api").appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();
        LogUtils.i("WebA", "获取今日之星网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        // Asynchronous GET through xUtils; the outcome arrives in exactly one of onSuccess,
        // onError or onCancelled, and onFinished only logs the end.
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("WebA", "获取今日之星成功" + s.toString());

                try {
                    String str = s;
                    LogUtils.i("UUU", "获取今日之星....成功" + str);
                    // If the body is not valid JSON, this throws before ncwList is cleared, so the
                    // grid keeps showing the previous ranking.
                    JSONObject jb = new JSONObject(str);
                    // A missing or non-array scoreArray gives null; the loop guard then skips
                    // every step, so ncwList ends up empty and the grid shows no cards.
                    JSONArray ja = jb.optJSONArray("scoreArray");

                    // Clearing first is needed because the same list is reused on every call;
                    // without it a second response would append duplicates after the old entries.
                    ncwList.clear();
                    for (int i = 0; ja != null && i < ja.length(); i++) {
                        JSONObject joo = ja.optJSONObject(i);
                        NCWbean fhb = new NCWbean();
                        // optString turns missing keys into empty strings instead of null, so each
                        // bean field holds text even for incomplete entries.
                        fhb.setUserId(joo.optString("userId"));
                        fhb.setNickName(joo.optString("nickName"));
                        fhb.setImageUrl(joo.optString("imageUrl"));
                        fhb.setTotalScore(joo.optString("totalScore"));
                        fhb.setGrade(joo.optString("grade"));
                        ncwList.add(fhb);
                    }
                    // Because ncwList is already the adapter's mData, this mainly triggers
                    // notifyDataSetChanged so every visible card is rebound with the new entries.
                    mAdapter.updateData(ncwList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Errors and cancellation only log; ncwList and the grid are left as they were.
                LogUtils.i("WebA", "获取今日之星失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                LogUtils.i("WebA", "获取今日之星取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "获取今日之星结束");
            }

        });
    }

    //弹出evaluate分数页面
    void ncShowGradePop(String userNacGrade, String userTotalScore, String imageUrl, String nickName) {
        // Plays the card-flip sound each time a popup opens.
        PublicManager.playUIVoice("翻转.mp3");
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated anew for every call, so all popup views start from their layout state and need
        // none of the visibility resets that recycled list rows require.
        View contentview = inflater.inflate(R.layout.pop_ncshowcardgrade, null);
        // 让popwindow获得焦点
        contentview.setFocusable(true);
        contentview.setFocusableInTouchMode(true);
        final PopupWindow popupWindow = new PopupWindow(contentview, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable together with focusable and outsideTouchable lets a tap outside
        // the card close the popup and lets it receive key events.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Dims the whole activity to half opacity; the dismiss listener set next is what undoes
        // this, so every way of closing the popup restores full brightness.
        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new poponDismissListener());
        contentview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returns true only for the back key, consuming it so the press closes the popup
                // instead of reaching the activity; every other key passes on unhandled.
                boolean ka = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    ka = true;
                }
                return ka;
            }
        });

        Button btnContienue = contentview.findViewById(R.id.pop_nchome_back);
        ImageView mIconGrage = contentview.findViewById(R.id.item_nctodaystar_icon_garde);
        ImageView mIvStar1 = contentview.findViewById(R.id.item_nctodaystar_star1);
        ImageView mIvStar2 = contentview.findViewById(R.id.item_nctodaystar_star2);
        ImageView mIvStar3 = contentview.findViewById(R.id.item_nctodaystar_star3);
        ImageView mIvStar4 = contentview.findViewById(R.id.item_nctodaystar_star4);
        ImageView mIvStar5 = contentview.findViewById(R.id.item_nctodaystar_star5);
        ImageView mTvGrade = contentview.findViewById(R.id.item_nctodaystar_tvGrade);
        ImageView mTvGrageClass = contentview.findViewById(R.id.item_nctodaystar_tvGradeClass);
        ImageView mIvBG = contentview.findViewById(R.id.item_nctodaystar_cardBG);
        ImageView mIvHead = contentview.findViewById(R.id.item_showgrade_head);
        TextView mTvNickName = contentview.findViewById(R.id.item_showgrade_tvNickName);
        LinearLayout llStar = contentview.findViewById(R.id.item_ll_nctodaystar);
        RelativeLayout rlWZStar = contentview.findViewById(R.id.item_rl_ncWZstar);
        TextView tvWZStarNum = contentview.findViewById(R.id.item_nctodaystar_tvNum);

        RelativeLayout rlparent = contentview.findViewById(R.id.pop_showgrade_parent);
        RelativeLayout rlInside = contentview.findViewById(R.id.pop_showgrade_inside);
        AnimUtil.FlipAnimatorXViewShow(rlInside, rlInside, 300);

        btnContienue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The continue button is one of several dismiss paths; all of them run
                // poponDismissListener and restore the background alpha.
                popupWindow.dismiss();
            }
        });


        // Tapping the outer container of the popup layout also closes it, in addition to taps
        // outside the window.
        rlparent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });


        // Same image setup as the list rows: the user image URL is appended to
        // WebAccess.httpUrlPath, nothing is cached on disk, the picture is cropped to a circle,
        // and default_head stands in while loading, on error and when the model is null.
        Glide.with(this)
                .load(WebAccess.httpUrlPath + imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .bitmapTransform(new CropCircleTransformation(this))
                .thumbnail(0.5f)
                .placeholder(R.drawable.default_head)    //设置占位图
                .priority(Priority.LOW)
                .error(R.drawable.default_head)
                .fallback(R.drawable.default_head)
                .dontAnimate()
                .into(mIvHead);
        // Removes line breaks so a nickname that contains newlines shows on a single line.
        mTvNickName.setText(nickName.replace("\n", ""));

        String uploadGrade = userNacGrade;
        String uploadTotalScore = userTotalScore;
        LogUtils.i("ADGN", "还没有增减的" + uploadGrade + "..." + uploadTotalScore);
        // setGradeView also calls setStarView, which hides the stars and posts delayed reveals;
        // those delays start counting here, just before the popup is shown.
        setGradeView(uploadGrade, uploadTotalScore,
                mIconGrage,
                mTvGrade,
                mTvGrageClass,
                mIvBG,
                mIvStar1,
                mIvStar2,
                mIvStar3,
                mIvStar4,
                mIvStar5,
                llStar,
                rlWZStar,
                tvWZStarNum);
        // btnBack only supplies a window token for the popup; Gravity.CENTER with zero offsets
        // places the card in the middle of the window.
        popupWindow.showAtLocation(btnBack, Gravity.CENTER, 0, 0);
    }

    /**
     * Fills one grade card from the raw grade string and score, splitting the grade, choosing
     * images, setting star slots and then starting the staggered reveal. Example: grade "tc4" with
     * score "120" gives code "tc", class "4", bg_todaystar4, the tc icon and text images,
     * ncgrade_text_4, and as many lit stars as GradeClass returns.
     */
    void setGradeView(String gradeAndClass, String TotalScore,
                      ImageView mIconGrage,
                      ImageView mTvGrade,
                      ImageView mTvGrageClass,
                      ImageView mIvBG,
                      ImageView mIvStar1,
                      ImageView mIvStar2,
                      ImageView mIvStar3,
                      ImageView mIvStar4,
                      ImageView mIvStar5,
                      LinearLayout llStar,
                      RelativeLayout rlWZStar,
                      TextView tvWZStarNum) {
        // The grade must hold at least two characters, otherwise substring throws
        // StringIndexOutOfBoundsException. For "wz" the code is "wz" and the class part is the
        // empty string.
        String grade = gradeAndClass.substring(0, 2);
        String gradeClass = gradeAndClass.substring(2);
        int showStar = 0;
        try {
            // If the score is not a whole number, parseInt throws and the empty catch leaves
            // showStar at 0, so every slot shows star_0; the same fallback applies to any
            // exception from getGradeStarNum.
            showStar = GradeClass.getGradeStarNum(gradeAndClass, Integer.parseInt(TotalScore));
        } catch (Exception e) {
        }
        // A code other than the five listed matches no case, so the card keeps the images from its
        // layout.
        switch (grade) {
            case "st":
                mIvBG.setBackgroundResource(R.drawable.bg_todaystar1);
                mIconGrage.setImageResource(R.drawable.ncgrade_icon_st);
                mTvGrade.setImageResource(R.drawable.ncgrade_text_st);
                break;
            case "xb":
                mIvBG.setBackgroundResource(R.drawable.bg_todaystar2);
                mIconGrage.setImageResource(R.drawable.ncgrade_icon_xb);
                mTvGrade.setImageResource(R.drawable.ncgrade_text_xb);
                break;
            case "bs":
                mIvBG.setBackgroundResource(R.drawable.bg_todaystar3);
                mIconGrage.setImageResource(R.drawable.ncgrade_icon_bs);
                mTvGrade.setImageResource(R.drawable.ncgrade_text_bs);
                break;
            case "tc":
                mIvBG.setBackgroundResource(R.drawable.bg_todaystar4);
                mIconGrage.setImageResource(R.drawable.ncgrade_icon_tc);
                mTvGrade.setImageResource(R.drawable.ncgrade_text_tc);
                break;
            case "wz":
                mIvBG.setBackgroundResource(R.drawable.bg_todaystar0);
                mIconGrage.setImageResource(R.drawable.ncgrade_icon_wz);
                mTvGrade.setImageResource(R.drawable.ncgrade_text_wz);
                // For "wz" the class image is hidden; its class part, often empty, matches none of
                // the class cases below.
                mTvGrageClass.setVisibility(View.GONE);
                break;
        }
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


        //初始化星星
        mIvStar1.setVisibility(View.VISIBLE);
        mIvStar2.setVisibility(View.VISIBLE);
        mIvStar3.setVisibility(View.VISIBLE);
        mIvStar4.setVisibility(View.VISIBLE);
        mIvStar5.setVisibility(View.VISIBLE);
        // A count n from 0 to 5 lights the first n slots with star_1 up to star_n and leaves the
        // rest as star_0; for example 3 gives star_1, star_2, star_3, star_0, star_0. Counts
        // outside 0 to 5 match no case and leave the images unchanged.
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
        // "xb" cards use four slots and "st" cards three; since grade is exactly two characters,
        // contains acts as an equality test here.
        if (grade.contains("xb")) {
            mIvStar5.setVisibility(View.GONE);
        }
        if (grade.contains("st")) {
            mIvStar4.setVisibility(View.GONE);
            mIvStar5.setVisibility(View.GONE);
        }
        // Above five stars the slot row is replaced by a number: the row turns INVISIBLE, keeping
        // its space, and the count shows as text, so a count of 8 displays "8".
        if (showStar > 5) {
            llStar.setVisibility(View.INVISIBLE);
            rlWZStar.setVisibility(View.VISIBLE);
            tvWZStarNum.setText(showStar + "");
        }
        // Must come after the GONE changes above, because setStarView only toggles the slots each
        // grade keeps, so hidden slots stay hidden.
        setStarView(grade, mIvStar1, mIvStar2, mIvStar3, mIvStar4, mIvStar5);
    }

    /**
     * Reveals the kept star slots one by one: it first makes them invisible, then posts one
     * Runnable per slot at 300 ms steps. For "bs" the slots appear at 300, 600, 900, 1200 and 1500
     * ms. new Handler() binds to the calling thread's looper, here the UI thread, so each Runnable
     * runs there.
     */
    void setStarView(String grade, final ImageView mIvStar1, final ImageView mIvStar2, final ImageView mIvStar3,
                     final ImageView mIvStar4, final ImageView mIvStar5) {
        try {
            switch (grade) {
                // Three slots appear at 300, 600 and 900 ms; slots four and five were set GONE in
                // setGradeView and are not touched.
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
                // Four slots appear at 300 ms steps up to 1200 ms; slot five was set GONE in
                // setGradeView.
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
                // All five slots appear, the last at 1500 ms.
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
                // Same five-step timing as "bs".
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
                // No reveal for "wz"; its slots keep the visibility that setGradeView left.
                case "wz":
                    break;
            }
        } catch (Exception e) {
        }
    }


    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changing alpha in the window attributes fades the whole activity window: 0.5 dims it
        // behind the popup and 1 restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        // The attributes object is only a copy until it is set back; without this call the alpha
        // change has no visible effect.
        getWindow().setAttributes(lp);
    }

    /**
     * 弹窗关闭的事件，主要是为了将背景透明度改回来
     *
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Runs on every dismissal, whether by button, back key, parent tap or outside touch,
            // so the dimming from ncShowGradePop never stays behind.
            backgroundAlpha(1f);
        }

    }


    /**
     * One ranked entry as read from scoreArray; every field stays as text, and totalScore is
     * parsed only when stars are computed.
     */
    class NCWbean {
        String userId;
        String nickName;
        String imageUrl;
        String totalScore;
        /**
         * Holds a two-character grade code followed by a class suffix, which setGradeView and
         * onBindViewHolder split with substring.
         */
        String grade;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(String totalScore) {
            this.totalScore = totalScore;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

    }

    /**
     * Binds each NCWbean to a card showing the nickname, a round user image, grade images and
     * stars, and opens the popup on tap.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private List<NCWbean> mData;

        public MyAdapter(List<NCWbean> data) {
            // Keeps the given list by reference, so it reflects later changes to ncwList.
            mData = data;
        }

        //更新数据替换原有数据
        public void updateData(List<NCWbean> items) {
            // Replaces the list reference and rebinds everything; when called from getRank the new
            // list is the same ncwList object.
            mData = items;
            notifyDataSetChanged();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * Lookups are done once per inflated item and reused every time the holder is rebound
             * to another entry.
             */
            ImageView mIvBG, mIconGrage, mIvStar1, mIvStar2, mIvStar3, mIvStar4, mIvStar5, mTvGrade, mTvGrageClass;
            ImageView mIvHead;
            TextView mNikename;
            LinearLayout llStar;
            RelativeLayout rlWZStar;
            TextView tvWZStarNum;

            public ViewHolder(View itemView) {
                super(itemView);
                mIvBG = itemView.findViewById(R.id.item_nctodaystar_cardBG);
                mIvHead = itemView.findViewById(R.id.item_nctodaystar_head);
                mNikename = itemView.findViewById(R.id.item_nctodaystar_tvNickName);
                mIconGrage = itemView.findViewById(R.id.item_nctodaystar_icon_garde);
                mIvStar1 = itemView.findViewById(R.id.item_nctodaystar_star1);
                mIvStar2 = itemView.findViewById(R.id.item_nctodaystar_star2);
                mIvStar3 = itemView.findViewById(R.id.item_nctodaystar_star3);
                mIvStar4 = itemView.findViewById(R.id.item_nctodaystar_star4);
                mIvStar5 = itemView.findViewById(R.id.item_nctodaystar_star5);
                mTvGrade = itemView.findViewById(R.id.item_nctodaystar_tvGrade);
                mTvGrageClass = itemView.findViewById(R.id.item_nctodaystar_tvGradeClass);
                llStar = itemView.findViewById(R.id.item_ll_nctodaystar);
                rlWZStar = itemView.findViewById(R.id.item_rl_ncWZstar);
                tvWZStarNum = itemView.findViewById(R.id.item_nctodaystar_tvNum);
            }
        }

        //判断是否有数据，没有数据返回0
        @Override
        public int getItemCount() {
            // A null list counts as empty, so the grid shows no cards instead of failing.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but attachToRoot false gives the card the grid's layout
            // parameters while leaving the RecyclerView to attach it.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nctodaystar, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;

        }


        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Appending an empty string turns a null nickname into the text "null" instead of
            // passing null to setText.
            holder.mNikename.setText(mData.get(position).getNickName() + "");
            Glide.with(NacomTodaystarActivity.this)
                    .load(WebAccess.httpUrlPath + mData.get(position).getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .bitmapTransform(new CropCircleTransformation(NacomTodaystarActivity.this))
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.default_head)    //设置占位图
                    .priority(Priority.LOW)
                    .error(R.drawable.default_head)
                    .fallback(R.drawable.default_head)
                    .dontAnimate()
                    .into(holder.mIvHead);
            // Same split as in setGradeView, with the same precondition that the grade holds at
            // least two characters.
            String grade = mData.get(position).getGrade().substring(0, 2);
            String gradeClass = mData.get(position).getGrade().substring(2);
            int showStar = 0;
            try {
                // A non-numeric score or any exception from GradeClass leaves showStar at 0, so
                // the card shows all empty stars.
                showStar = GradeClass.getGradeStarNum(mData.get(position).getGrade(), Integer.parseInt(mData.get(position).getTotalScore()));
            } catch (Exception e) {
            }

            // The position is captured at bind time, and the listener reads mData when tapped;
            // after updateData every visible card is rebound, so the captured position matches the
            // current list.
            holder.mIvBG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ncShowGradePop(mData.get(position).getGrade(),
                            mData.get(position).getTotalScore(),
                            mData.get(position).getImageUrl(),
                            mData.get(position).getNickName());
                }
            });
            // Holders are recycled, so views a previous entry changed (the class image hidden for
            // "wz", the star row swapped for a number) are reset before this entry is applied.
            holder.mTvGrageClass.setVisibility(View.VISIBLE);
            holder.llStar.setVisibility(View.VISIBLE);
            holder.rlWZStar.setVisibility(View.INVISIBLE);
            switch (grade) {
                case "st":
                    holder.mIvBG.setBackgroundResource(R.drawable.bg_todaystar1);
                    holder.mIconGrage.setImageResource(R.drawable.ncgrade_icon_st);
                    holder.mTvGrade.setImageResource(R.drawable.ncgrade_text_st);
                    break;
                case "xb":
                    holder.mIvBG.setBackgroundResource(R.drawable.bg_todaystar2);
                    holder.mIconGrage.setImageResource(R.drawable.ncgrade_icon_xb);
                    holder.mTvGrade.setImageResource(R.drawable.ncgrade_text_xb);
                    break;
                case "bs":
                    holder.mIvBG.setBackgroundResource(R.drawable.bg_todaystar3);
                    holder.mIconGrage.setImageResource(R.drawable.ncgrade_icon_bs);
                    holder.mTvGrade.setImageResource(R.drawable.ncgrade_text_bs);
                    break;
                case "tc":
                    holder.mIvBG.setBackgroundResource(R.drawable.bg_todaystar4);
                    holder.mIconGrage.setImageResource(R.drawable.ncgrade_icon_tc);
                    holder.mTvGrade.setImageResource(R.drawable.ncgrade_text_tc);
                    break;
                case "wz":
                    holder.mIvBG.setBackgroundResource(R.drawable.bg_todaystar0);
                    holder.mIconGrage.setImageResource(R.drawable.ncgrade_icon_wz);
                    holder.mTvGrade.setImageResource(R.drawable.ncgrade_text_wz);
                    holder.mTvGrageClass.setVisibility(View.GONE);
                    break;
            }
            switch (gradeClass) {
                case "1":
                    holder.mTvGrageClass.setImageResource(R.drawable.ncgrade_text_1);
                    break;
                case "2":
                    holder.mTvGrageClass.setImageResource(R.drawable.ncgrade_text_2);
                    break;
                case "3":
                    holder.mTvGrageClass.setImageResource(R.drawable.ncgrade_text_3);
                    break;
                case "4":
                    holder.mTvGrageClass.setImageResource(R.drawable.ncgrade_text_4);
                    break;
                case "5":
                    holder.mTvGrageClass.setImageResource(R.drawable.ncgrade_text_5);
                    break;
            }

            //初始化星星
            holder.mIvStar1.setVisibility(View.VISIBLE);
            holder.mIvStar2.setVisibility(View.VISIBLE);
            holder.mIvStar3.setVisibility(View.VISIBLE);
            holder.mIvStar4.setVisibility(View.VISIBLE);
            holder.mIvStar5.setVisibility(View.VISIBLE);
            // Same mapping as in setGradeView: a count of n lights the first n slots, and counts
            // outside 0 to 5 change no image.
            switch (showStar) {
                case 0:
                    holder.mIvStar1.setImageResource(R.drawable.star_0);
                    holder.mIvStar2.setImageResource(R.drawable.star_0);
                    holder.mIvStar3.setImageResource(R.drawable.star_0);
                    holder.mIvStar4.setImageResource(R.drawable.star_0);
                    holder.mIvStar5.setImageResource(R.drawable.star_0);
                    break;
                case 1:
                    holder.mIvStar1.setImageResource(R.drawable.star_1);
                    holder.mIvStar2.setImageResource(R.drawable.star_0);
                    holder.mIvStar3.setImageResource(R.drawable.star_0);
                    holder.mIvStar4.setImageResource(R.drawable.star_0);
                    holder.mIvStar5.setImageResource(R.drawable.star_0);

                    break;
                case 2:
                    holder.mIvStar1.setImageResource(R.drawable.star_1);
                    holder.mIvStar2.setImageResource(R.drawable.star_2);
                    holder.mIvStar3.setImageResource(R.drawable.star_0);
                    holder.mIvStar4.setImageResource(R.drawable.star_0);
                    holder.mIvStar5.setImageResource(R.drawable.star_0);
                    break;
                case 3:
                    holder.mIvStar1.setImageResource(R.drawable.star_1);
                    holder.mIvStar2.setImageResource(R.drawable.star_2);
                    holder.mIvStar3.setImageResource(R.drawable.star_3);
                    holder.mIvStar4.setImageResource(R.drawable.star_0);
                    holder.mIvStar5.setImageResource(R.drawable.star_0);
                    break;
                case 4:
                    holder.mIvStar1.setImageResource(R.drawable.star_1);
                    holder.mIvStar2.setImageResource(R.drawable.star_2);
                    holder.mIvStar3.setImageResource(R.drawable.star_3);
                    holder.mIvStar4.setImageResource(R.drawable.star_4);
                    holder.mIvStar5.setImageResource(R.drawable.star_0);
                    break;
                case 5:
                    holder.mIvStar1.setImageResource(R.drawable.star_1);
                    holder.mIvStar2.setImageResource(R.drawable.star_2);
                    holder.mIvStar3.setImageResource(R.drawable.star_3);
                    holder.mIvStar4.setImageResource(R.drawable.star_4);
                    holder.mIvStar5.setImageResource(R.drawable.star_5);
                    break;
            }

            // Same slot hiding as in setGradeView, but list cards show their stars at once without
            // the staggered reveal of setStarView.
            switch (grade) {
                case "st":
                    holder.mIvStar4.setVisibility(View.GONE);
                    holder.mIvStar5.setVisibility(View.GONE);
                    break;
                case "xb":
                    holder.mIvStar5.setVisibility(View.GONE);
                    break;
            }
            // Above five stars the row is hidden and the count shown as a number; the resets at
            // the start of binding undo this when the holder is reused for an entry with fewer
            // stars.
            if (showStar > 5) {
                holder.llStar.setVisibility(View.INVISIBLE);
                holder.rlWZStar.setVisibility(View.VISIBLE);
                holder.tvWZStarNum.setText(showStar + "");
            }
        }
    }
}
