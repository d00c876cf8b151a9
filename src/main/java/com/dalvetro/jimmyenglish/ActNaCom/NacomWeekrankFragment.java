/*
 * Shows a weekly star ranking: two GET requests to the same api.php endpoint fetch the signed-in
 * user's own weekly stars and place (code 1077) and the full ranking array (code 1078), filling a
 * header TextView and a RecyclerView. The list ncwList is both the adapter's backing data and the
 * buffer that getRank clears and refills, after which the adapter is told to redraw. Each row
 * shows rank, avatar, nickname, weekly stars and a grade badge decoded from a grade string whose
 * first two letters pick the grade and whose remainder picks the class. Tapping a row opens a
 * popup card that flips in, redraws that badge with a grade background and reveals its stars one
 * by one on timers.
 */
package com.dalvetro.jimmyenglish.ActNaCom;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

/**
 * Views are created in onCreateView, and both network calls are started there. So the header text
 * and the list fill in whenever each response arrives, in either order.
 */
public class NacomWeekrankFragment extends Fragment {
    TextView tvMyInfo;
    RecyclerView rcvRank;
    private RecyclerView.LayoutManager mLayoutManager;
    private MyAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter in initView and refilled in place by
     * getRank, so the adapter always sees the latest ranking without a copy being made.
     */
    ArrayList<NCWbean> ncwList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nacom_weekrank, container, false);
        // initView must run before the two requests start, because their callbacks write into
        // tvMyInfo and call mAdapter, which would still be null otherwise.
        initView(view);
        // Both requests are asynchronous and independent, so the view is returned at once with an
        // empty list and whatever text the layout gives tvMyInfo.
        getUserRank();
        getRank();
        return view;
    }

    private void initView(View view) {
        tvMyInfo = (TextView) view.findViewById(R.id.nac_week_tvMyInfo);
        rcvRank = (RecyclerView) view.findViewById(R.id.nac_week_rcvRank);
        // A vertical, non-reversed linear layout, so index 0 of ncwList (rank 1) is drawn at the
        // top.
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // The adapter starts with the still-empty shared list; getItemCount returns 0 until
        // getRank has filled it.
        mAdapter = new MyAdapter(ncwList);
        rcvRank.setLayoutManager(mLayoutManager);
        rcvRank.setAdapter(mAdapter);
    }

    /**
     * Binds one NCWbean per row, and the row's index doubles as its rank (index 0 is rank 1), so
     * the server's array order decides the ranking shown.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        /**
         * Caches every child view of one row so binding does no lookups. Because holders are
         * recycled, every visibility or image that one branch changes must be reset on the next
         * bind.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout rlClick;
            ImageView mIvHead;
            RelativeLayout mMyKuang;
            TextView mStar;
            ImageView mPositionTop3;
            TextView mPosition;
            TextView mNickName;

            /**
             * Despite the names, mTvGrade and mTvGrageClass are ImageViews that show the grade and
             * class as drawables, and mIvStar1 to mIvStar5 form the star row inside llStar.
             */
            ImageView mIconGrage, mIvStar1, mIvStar2, mIvStar3, mIvStar4, mIvStar5, mTvGrade, mTvGrageClass;
            LinearLayout llStar;
            RelativeLayout rlWZStar;
            TextView tvWZStarNum;

            public ViewHolder(View itemView) {
                super(itemView);
                rlClick = (RelativeLayout) itemView.findViewById(R.id.item_ncRank_rlClick);
                mIvHead = (ImageView) itemView.findViewById(R.id.item_ncRank_head);
                mMyKuang = (RelativeLayout) itemView.findViewById(R.id.item_ncRank_RL_head);
                mStar = (TextView) itemView.findViewById(R.id.item_ncRank_starNum);
                mPositionTop3 = (ImageView) itemView.findViewById(R.id.item_ncRank_position_top3);
                mPosition = (TextView) itemView.findViewById(R.id.item_ncRank_position);
                mNickName = (TextView) itemView.findViewById(R.id.item_ncRank_nickname);

                mIconGrage = (ImageView) itemView.findViewById(R.id.item_nctodaystar_icon_garde);
                mIvStar1 = (ImageView) itemView.findViewById(R.id.item_nctodaystar_star1);
                mIvStar2 = (ImageView) itemView.findViewById(R.id.item_nctodaystar_star2);
                mIvStar3 = (ImageView) itemView.findViewById(R.id.item_nctodaystar_star3);
                mIvStar4 = (ImageView) itemView.findViewById(R.id.item_nctodaystar_star4);
                mIvStar5 = (ImageView) itemView.findViewById(R.id.item_nctodaystar_star5);
                mTvGrade = (ImageView) itemView.findViewById(R.id.item_nctodaystar_tvGrade);
                mTvGrageClass = (ImageView) itemView.findViewById(R.id.item_nctodaystar_tvGradeClass);
                llStar = (LinearLayout) itemView.findViewById(R.id.item_ll_nctodaystar);
                rlWZStar = (RelativeLayout) itemView.findViewById(R.id.item_rl_ncWZstar);
                tvWZStarNum = (TextView) itemView.findViewById(R.id.item_nctodaystar_tvNum);
            }
        }

        /**
         * Points at the fragment's ncwList after construction; updateData can swap it for another
         * list.
         */
        private List<NCWbean> mData;

        public MyAdapter(List<NCWbean> data) {
            mData = data;
        }

        /**
         * Replaces the reference and redraws every row. getRank passes the same list it just
         * refilled, so here it only triggers the full refresh.
         */
        public void updateData(List<NCWbean> data) {
            mData = data;
            notifyDataSetChanged();
        }

        @Override
        public NacomWeekrankFragment.MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ncrank, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The rank number is position + 1, for example position 4 shows "5". For the first
            // three rows it is hidden further down and replaced by an image.
            holder.mPosition.setText(position + 1 + "");
            holder.mStar.setText(mData.get(position).getWeekScore() + "");
            // A weekly score of "-1" is shown as 0 stars; any other string, including "" from a
            // missing field, is shown as it came.
            if ("-1".equals(mData.get(position).getWeekScore())){
                holder.mStar.setText("0");
            }
            holder.mNickName.setText(mData.get(position).getNickName());
            // Newlines are stripped so a multi-line nickname stays on one line in the row. This
            // overwrites the text set on the line before.
            holder.mNickName.setText(mData.get(position).getNickName().replace("\n",""));
            // The signed-in user's own row gets the highlighted head frame and blue text, and all
            // other rows get the plain frame and brown text. Both branches set all three values,
            // so a recycled row never keeps the other style.
            if (WebAccess.userId.equals(mData.get(position).getUserId())) {
                holder.mMyKuang.setBackgroundResource(R.drawable.today_head_mine);
                holder.mNickName.setTextColor(0xff17519f);
                holder.mStar.setTextColor(0xff17519f);
            } else {
                holder.mMyKuang.setBackgroundResource(R.drawable.today_head);
                holder.mNickName.setTextColor(0xff8a5629);
                holder.mStar.setTextColor(0xff8a5629);
            }
            // Positions 0, 1 and 2 show the chart_1, chart_2 and chart_3 drawables in place of the
            // number. Every later row hides that image and shows the text, which undoes the
            // top-three state when a holder is reused further down.
            if (position == 0) {
                holder.mPositionTop3.setVisibility(View.VISIBLE);
                holder.mPosition.setVisibility(View.INVISIBLE);
                holder.mPositionTop3.setImageResource(R.drawable.chart_1);
            } else if (position == 1) {
                holder.mPositionTop3.setVisibility(View.VISIBLE);
                holder.mPosition.setVisibility(View.INVISIBLE);
                holder.mPositionTop3.setImageResource(R.drawable.chart_2);
            } else if (position == 2) {
                holder.mPositionTop3.setVisibility(View.VISIBLE);
                holder.mPosition.setVisibility(View.INVISIBLE);
                holder.mPositionTop3.setImageResource(R.drawable.chart_3);
            } else {
                holder.mPositionTop3.setVisibility(View.INVISIBLE);
                holder.mPosition.setVisibility(View.VISIBLE);
                holder.mPosition.setText((position + 1) + "");
            }
            // Loads the avatar from the server base path plus the relative imageUrl, cropped to a
            // circle. No disk cache is used, so every bind fetches it again. A half-size thumbnail
            // is shown first, and default_head covers loading, failure and a null URL.
            Glide.with(getActivity())
                    .load(WebAccess.httpUrlPath + mData.get(position).getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)//不使用磁盘缓存
                    .bitmapTransform(new CropCircleTransformation(getActivity()))
                    .thumbnail( 0.5f)
                    .placeholder(R.drawable.default_head)
                    .priority(Priority.LOW)
                    .error(R.drawable.default_head)
                    .fallback(R.drawable.default_head)//url为空的时候
                    .dontAnimate()
                    .into(holder.mIvHead);

            // The grade string needs at least two characters, or substring throws. For "bs3",
            // grade is "bs" and gradeClass is "3". For "wz" the class is "".
            String grade = mData.get(position).getGrade().substring(0, 2);
            String gradeClass = mData.get(position).getGrade().substring(2);
            // Stays 0 whenever totalScore cannot be parsed or GradeClass throws, since the
            // exception is swallowed. For example, a missing totalScore arrives as "" and yields
            // an empty star row.
            int showStar = 0;
            try {
                showStar= GradeClass.getGradeStarNum(mData.get(position).getGrade(), Integer.parseInt(mData.get(position).getTotalScore()));
            } catch (Exception e){
            }
            // These three resets undo what a previous bind of this recycled holder may have done:
            // the "wz" case hides the class image, and more than five stars swaps the star row for
            // the number badge.
            holder.mTvGrageClass.setVisibility(View.VISIBLE);
            holder.llStar.setVisibility(View.VISIBLE);
            holder.rlWZStar.setVisibility(View.INVISIBLE);
            // Sets the grade icon and grade text image for the five known codes. A code outside
            // them leaves whatever images the holder last showed.
            switch (grade) {
                case "st":
                    holder.mIconGrage.setImageResource(R.drawable.ncgrade_icon_st);
                    holder.mTvGrade.setImageResource(R.drawable.ncgrade_text_st);
                    break;
                case "xb":
                    holder.mIconGrage.setImageResource(R.drawable.ncgrade_icon_xb);
                    holder.mTvGrade.setImageResource(R.drawable.ncgrade_text_xb);
                    break;
                case "bs":
                    holder.mIconGrage.setImageResource(R.drawable.ncgrade_icon_bs);
                    holder.mTvGrade.setImageResource(R.drawable.ncgrade_text_bs);
                    break;
                case "tc":
                    holder.mIconGrage.setImageResource(R.drawable.ncgrade_icon_tc);
                    holder.mTvGrade.setImageResource(R.drawable.ncgrade_text_tc);
                    break;
                // "wz" has no class image, so it is hidden here after being made visible above.
                case "wz":
                    holder.mIconGrage.setImageResource(R.drawable.ncgrade_icon_wz);
                    holder.mTvGrade.setImageResource(R.drawable.ncgrade_text_wz);
                    holder.mTvGrageClass.setVisibility(View.GONE);
                    break;
            }
            // Class digits "1" to "5" pick the class text image. Any other remainder, such as ""
            // for "wz", changes nothing.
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
            // All five stars are made visible first, because the "st" and "xb" cases below hide
            // some of them on a holder that may be reused for another grade.
            holder.mIvStar1.setVisibility(View.VISIBLE);
            holder.mIvStar2.setVisibility(View.VISIBLE);
            holder.mIvStar3.setVisibility(View.VISIBLE);
            holder.mIvStar4.setVisibility(View.VISIBLE);
            holder.mIvStar5.setVisibility(View.VISIBLE);
            // Stars are filled left to right: n stars uses star_1 to star_n in the first n slots
            // and star_0 in the rest. For example, 3 gives star_1, star_2, star_3, star_0, star_0.
            // Values above 5 match no case and are covered by the badge below.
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
            // The star row length depends on the grade: "st" keeps 3 stars, "xb" keeps 4, and the
            // other grades keep all 5.
            switch (grade) {
                case "st":
                    holder.mIvStar4.setVisibility(View.GONE);
                    holder.mIvStar5.setVisibility(View.GONE);
                    break;
                case "xb":
                    holder.mIvStar5.setVisibility(View.GONE);
                    break;
            }
            // More than five stars cannot fit the row, so the row is hidden and the count is shown
            // as a number instead. For example, showStar 8 shows "8" in the number badge.
            if (showStar>5) {
                holder.llStar.setVisibility(View.INVISIBLE);
                holder.rlWZStar.setVisibility(View.VISIBLE);
                holder.tvWZStarNum.setText("" + showStar);
            }
            // position is final and captured at bind time, so the click opens the popup with the
            // data of the row as it was last bound.
            holder.rlClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ncShowGradePop(mData.get(position).getGrade(), mData.get(position).getTotalScore(), mData.get(position).getImageUrl(), mData.get(position).getNickName());
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list, possible only through updateData, shows as an empty list instead of
            // failing.
            return mData == null ? 0 : mData.size();
        }
    }

    /**
     * Requests the signed-in user's own weekly stars and rank, and writes them into the header
     * text. On error or cancel it only logs, so the header keeps its previous text.
     */
    public void getUserRank() {
        // The request body is a JSON object with code "1077" and the user id. It travels as the
        // "param" query value, not as a POST body.
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1077");
            jo.put("userId", WebAccess.userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri = new Uri.Builder().scheme("https").authority(WebAccess.urlPath)
                .path("api")
                .appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();
        LogUtils.i("WebA", "获取用户周排名网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        // xUtils runs the GET in the background and reports through these four callbacks.
        // onFinished is logged after success, error or cancel alike.
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "获取用户周排名成功" + results.toString());
                String json = results;
                LogUtils.i("UUU", "获取用户周排名....成功" + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // optString returns "" for a missing key, so a reply without these fields
                    // still produces a sentence with empty numbers instead of throwing.
                    String order = jsonObject.optString("order");
                    String weekScore = jsonObject.optString("weekScore");
                    jsonObject.optString("totalScore");
                    // The sentence reads "this week you earned X stars, ranked Y".
                    tvMyInfo.setText("您本周获得" + weekScore + "颗星星排名第" + order + "位");
                    // Same "-1" rule as the list rows: that value is shown as 0 stars. The first
                    // setText is overwritten in that case.
                    if ("-1".equals(weekScore)){
                        tvMyInfo.setText("您本周获得0颗星星排名第" + order + "位");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "获取用户周排名失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "获取用户周排名取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "获取用户周排名结束");
            }
        });
    }

    /**
     * Fetches the full weekly ranking (code 1078, no user id) and rebuilds ncwList from it in
     * server order, which the adapter takes as rank order.
     */
    public void getRank() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1078");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri = new Uri.Builder().scheme("https").authority(WebAccess.urlPath)
                .path("api")
                .appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();
        LogUtils.i("WebA", "获取所有周排名网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "获取所有周排名成功" + results.toString());
                String json = results;
                LogUtils.i("UUU", "获取所有周排名....成功" + json);
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    // getJSONArray throws when "scoreArray" is missing or not an array. Because
                    // that happens before clear(), the old list stays on screen in that case.
                    JSONArray ja = jsonObj.getJSONArray("scoreArray");
                    // The shared list is emptied and refilled in place, so repeated calls replace
                    // entries instead of appending duplicates.
                    ncwList.clear();
                    for (int i = 0; i < ja.length(); i++) {
                        // Each field is copied as a string. Missing fields become "", which the
                        // adapter then shows as-is, or, for totalScore, turns into 0 stars.
                        JSONObject joo = ja.optJSONObject(i);
                        NCWbean fhb = new NCWbean();
                        fhb.setUserId(joo.optString("userId"));
                        fhb.setNickName(joo.optString("nickName"));
                        fhb.setImageUrl(joo.optString("imageUrl"));
                        fhb.setWeekScore(joo.optString("weekScore"));
                        fhb.setTotalScore(joo.optString("totalScore"));
                        fhb.setGrade(joo.optString("grade"));
                        ncwList.add(fhb);
                    }
                    // Passes the same list the adapter already holds, which just forces a full
                    // redraw with the new entries.
                    mAdapter.updateData(ncwList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "获取所有周排名失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "获取所有周排名取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "获取所有周排名结束");
            }
        });
    }

    /**
     * One ranking entry, holding the server fields exactly as strings. weekScore "-1" is treated
     * by the views as zero, and grade is a two-letter grade code followed by an optional class
     * digit.
     */
    class NCWbean {
        String userId;
        String nickName;
        String imageUrl;
        String weekScore;
        String totalScore;
        String grade;

        public String getWeekScore() {
            return weekScore;
        }

        public void setWeekScore(String weekScore) {
            this.weekScore = weekScore;
        }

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
     * Builds and shows a centred popup card for one ranking entry: it plays a sound, dims the
     * background, flips the card in, loads the avatar and nickname, then draws the grade badge and
     * animated stars through setGradeView. The popup closes on the back key, the close button, a
     * tap on its outer layout or an outside touch.
     */
    void ncShowGradePop(String userNacGrade, String userTotalScore, String imageUrl, String nickName) {
        // Plays a UI sound by file name through PublicManager as the card starts to flip.
        PublicManager.playUIVoice("翻转.mp3");
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View contentview = inflater.inflate(R.layout.pop_ncshowcardgrade,
                null);
        // The content view must be focusable in touch mode to receive key events, which the
        // back-key listener below depends on.
        contentview.setFocusable(true); // 这个很重要
        contentview.setFocusableInTouchMode(true);
        // The popup sizes itself to its content and is created new on every click, so nothing
        // carries over from an earlier card.
        final PopupWindow popupWindow = new PopupWindow(contentview, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // An outside-touch dismiss on a PopupWindow needs a background drawable to be set, so an
        // empty BitmapDrawable is supplied.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //使其聚集
        popupWindow.setFocusable(true);
        //设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        // Called with 0.5 when the card opens and with 1 by poponDismissListener when it closes,
        // so every way of closing goes through the same reset.
        backgroundAlpha(0.5f);
        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new poponDismissListener());
        // Back is consumed and closes only the popup. Every other key returns false and passes on.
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
        // This is the card's close button, despite the variable name.
        Button btnContienue = (Button) contentview.findViewById(R.id.pop_nchome_back);


        final ImageView mIconGrage, mIvStar1, mIvStar2, mIvStar3, mIvStar4, mIvStar5, mTvGrade, mTvGrageClass, mIvBG, mIvHead;
        final TextView mTvNickName;
        final LinearLayout llStar;
        final RelativeLayout rlparent, rlInside, rlWZStar;
        final TextView tvWZStarNum;
        mIconGrage = (ImageView) contentview.findViewById(R.id.item_nctodaystar_icon_garde);
        mIvStar1 = (ImageView) contentview.findViewById(R.id.item_nctodaystar_star1);
        mIvStar2 = (ImageView) contentview.findViewById(R.id.item_nctodaystar_star2);
        mIvStar3 = (ImageView) contentview.findViewById(R.id.item_nctodaystar_star3);
        mIvStar4 = (ImageView) contentview.findViewById(R.id.item_nctodaystar_star4);
        mIvStar5 = (ImageView) contentview.findViewById(R.id.item_nctodaystar_star5);
        mTvGrade = (ImageView) contentview.findViewById(R.id.item_nctodaystar_tvGrade);
        mTvGrageClass = (ImageView) contentview.findViewById(R.id.item_nctodaystar_tvGradeClass);
        mIvBG = (ImageView) contentview.findViewById(R.id.item_nctodaystar_cardBG);
        mIvHead = (ImageView) contentview.findViewById(R.id.item_showgrade_head);
        mTvNickName = (TextView) contentview.findViewById(R.id.item_showgrade_tvNickName);
        llStar = (LinearLayout) contentview.findViewById(R.id.item_ll_nctodaystar);
        rlWZStar = (RelativeLayout) contentview.findViewById(R.id.item_rl_ncWZstar);
        tvWZStarNum = (TextView) contentview.findViewById(R.id.item_nctodaystar_tvNum);

        rlparent = (RelativeLayout) contentview.findViewById(R.id.pop_showgrade_parent);
        rlInside = (RelativeLayout) contentview.findViewById(R.id.pop_showgrade_inside);


        // Runs the flip-in animation on the inner card over 300 ms. Like the star timers, it
        // starts before the popup is shown.
        AnimUtil.FlipAnimatorXViewShow(rlInside, rlInside, 300);
        btnContienue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // A tap anywhere on the outer layout closes the card, which together with outside touch
        // makes the whole screen a close area.
        rlparent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Same avatar loading rules as the list rows: circle crop, no disk cache, and default_head
        // for loading, error or a null URL.
        Glide.with(getActivity()).load(WebAccess.httpUrlPath+imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)//不使用磁盘缓存
                .bitmapTransform(new CropCircleTransformation(getActivity()))
                .thumbnail( 0.5f)
                .placeholder(R.drawable.default_head)
                .priority(Priority.LOW)
                .error(R.drawable.default_head)
                .fallback(R.drawable.default_head)//url为空的时候
                .dontAnimate()
                .into(mIvHead);
        // nickName must be non-null here; list rows always pass the "" or string from optString.
        mTvNickName.setText(nickName.replace("\n",""));


         String uploadGrade=userNacGrade;
         String uploadTotalScore=userTotalScore;
                LogUtils.i("ADGN","还没有增减的"+uploadGrade+"..."+uploadTotalScore);
                // The grade and total score are passed on unchanged as strings, and setGradeView
                // parses the score itself.
                setGradeView(uploadGrade,uploadTotalScore,mIconGrage,mTvGrade,mTvGrageClass,mIvBG,mIvStar1,mIvStar2,mIvStar3,mIvStar4,mIvStar5,llStar,rlWZStar,tvWZStarNum);
        //得到一个View作为它的父控件用于show出pop窗口
        popupWindow.showAtLocation(tvMyInfo, Gravity.CENTER, 0, 0);
    }

    /**
     * Draws the grade badge on the popup card: the same grade, class and star rules as the list
     * rows, plus a grade-specific card background. It ends by handing off to setStarView for the
     * timed reveal.
     */
    void setGradeView(String gradeAndClass, String TotalScore, ImageView mIconGrage, ImageView mTvGrade, ImageView mTvGrageClass, ImageView mIvBG, ImageView mIvStar1, ImageView mIvStar2, ImageView mIvStar3, ImageView mIvStar4, ImageView mIvStar5, LinearLayout llStar, RelativeLayout rlWZStar, TextView tvWZStarNum) {
        // Needs at least two characters, as in the list rows. For example, "tc2" gives grade "tc"
        // and class "2".
        String grade = gradeAndClass.substring(0, 2);
        String gradeClass = gradeAndClass.substring(2);
        // Falls back to 0 stars when TotalScore does not parse or GradeClass throws, since the
        // exception is ignored.
        int showStar = 0;
        try {
            showStar = GradeClass.getGradeStarNum(gradeAndClass, Integer.parseInt(TotalScore));
        } catch (Exception e) {

        }
        // Each known grade picks its own card background from bg_todaystar0 to bg_todaystar4,
        // along with the icon and text images. An unknown code leaves the layout defaults.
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
            // Only "wz" hides the class image. No reset is needed here because the card is freshly
            // inflated on every click.
            case "wz":
                mIvBG.setBackgroundResource(R.drawable.bg_todaystar0);
                mIconGrage.setImageResource(R.drawable.ncgrade_icon_wz);
                mTvGrade.setImageResource(R.drawable.ncgrade_text_wz);
                mTvGrageClass.setVisibility(View.GONE);
                break;
        }
        // Class digits "1" to "5" pick the class text image. The empty class of "wz" matches none
        // of them.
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

        // All stars are made visible before filling. The grade checks below hide the slots a grade
        // does not use, and setStarView then hides the used slots again for its timed reveal.
        mIvStar1.setVisibility(View.VISIBLE);
        mIvStar2.setVisibility(View.VISIBLE);
        mIvStar3.setVisibility(View.VISIBLE);
        mIvStar4.setVisibility(View.VISIBLE);
        mIvStar5.setVisibility(View.VISIBLE);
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
        // For a two-letter grade, contains acts as equality: "xb" shows 4 stars and "st" shows 3,
        // matching the list rows.
        if (grade.contains("xb")) {
            mIvStar5.setVisibility(View.GONE);
        }
        if (grade.contains("st")) {
            mIvStar4.setVisibility(View.GONE);
            mIvStar5.setVisibility(View.GONE);
        }

        // More than five stars replaces the star row with the numeric badge, as in the list rows.
        // setStarView still runs, but its reveal happens inside the hidden row.
        if (showStar>5) {
            llStar.setVisibility(View.INVISIBLE);
            rlWZStar.setVisibility(View.VISIBLE);
            tvWZStarNum.setText("" + showStar);
        }

        // Runs last, so it overrides the visibilities just set for the slots it animates.
        setStarView(grade, mIvStar1, mIvStar2, mIvStar3, mIvStar4, mIvStar5);
    }

    /**
     * Reveals a grade's stars one at a time: the used slots are hidden, then one is shown every
     * 300 ms. So "st" finishes its 3 stars at 900 ms, "xb" its 4 at 1200 ms, and "bs" and "tc"
     * their 5 at 1500 ms. Slots already GONE for short grades are left untouched.
     */
    void setStarView(String grade, final ImageView mIvStar1, final ImageView mIvStar2, final ImageView mIvStar3, final ImageView mIvStar4, final ImageView mIvStar5) {
        try {
            // Each new Handler() is bound to the calling thread's Looper, which here is the UI
            // thread that opened the popup. The callbacks still fire if the card is closed first,
            // and then only change detached views.
            switch (grade) {
                // "wz" gets no reveal, so its stars keep the state setGradeView gave them.
                case "wz":
                    break;
                // Only slots 1 to 3 are hidden and revealed, because slots 4 and 5 stay GONE for
                // this grade.
                case "st":
                    mIvStar1.setVisibility(View.INVISIBLE);
                    mIvStar2.setVisibility(View.INVISIBLE);
                    mIvStar3.setVisibility(View.INVISIBLE);
                    // The delays are counted from this call, not chained, so the three stars
                    // appear at 300, 600 and 900 ms even if one callback runs late.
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
                // Four slots are revealed up to 1200 ms, and slot 5 remains GONE from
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
                // All five slots are revealed at 300 ms intervals, ending at 1500 ms. The "tc"
                // case below follows the same timing.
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
                // Same five-step reveal as "bs", ending at 1500 ms.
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
            }
        } catch (Exception e) {
        }
    }

    /**
     * Restores full background alpha whenever the popup closes, which covers back, the close
     * button, a parent tap and an outside touch.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Receives 0.5 when a card opens and 1 when it closes, and is called from ncShowGradePop and
     * poponDismissListener.
     */
    public void backgroundAlpha(float bgAlpha) {
        //bgAlpha 1表示不透明
    }
}
