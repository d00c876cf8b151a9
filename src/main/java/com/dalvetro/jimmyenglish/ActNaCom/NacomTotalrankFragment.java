/*
 * Shows a ranking list in a Fragment, together with the current user's own total and position.
 * onCreateView inflates the layout and wires a RecyclerView to MyAdapter, which is backed by the
 * shared ncwList. It then sends two asynchronous GET requests: one writes the user's total and
 * position into tvMyInfo, the other rebuilds ncwList from "scoreArray" and tells the adapter to
 * rebind. Each row shows the position (medal images for the first three), a circular avatar loaded
 * with Glide, the nickname, the score, and grade icons plus stars derived from the grade string
 * and score through GradeClass. Tapping a row opens a popup card through ncShowGradePop, which
 * fills the same grade visuals with setGradeView and then reveals the stars one by one with
 * setStarView.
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

public class NacomTotalrankFragment extends Fragment {


    /**
     * The order matters: initView must create rcvRank, tvMyInfo and mAdapter before either request
     * is sent, because both response callbacks write into those views. Each time the view is
     * recreated, both requests are sent again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nacom_totalrank, container, false);
        initView(view);
        getUserRank();
        getRank();
        return view;
    }

    /**
     * Assigned in initView. It holds the list whose adapter is mAdapter.
     */
    RecyclerView rcvRank;

    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Created once per view in initView around ncwList. getRank's callback later refills that same
     * list and calls updateData on this adapter.
     */
    private MyAdapter mAdapter;

    /**
     * Besides showing the user's own summary, it is the anchor view that ncShowGradePop uses to
     * place the popup window.
     */
    TextView tvMyInfo;

    private void initView(View view) {
        rcvRank = (RecyclerView) view.findViewById(R.id.nac_total_rcvRank);
        tvMyInfo = (TextView) view.findViewById(R.id.nac_total_tvMyInfo);
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // The adapter receives the ncwList reference itself, not a copy of its items. The list is
        // empty at this point, so getItemCount returns 0 until getRank's response fills it.
        mAdapter = new MyAdapter(ncwList);
        rcvRank.setLayoutManager(mLayoutManager);
        rcvRank.setAdapter(mAdapter);
    }

    /**
     * Sends code "1079" with the logged-in WebAccess.userId and shows the reply's "order" and
     * "totalScore" in tvMyInfo. If a put fails, the error is only printed and the request is still
     * sent with whatever keys were added.
     */
    public void getUserRank() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1079");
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
        LogUtils.i("WebA", "获取用户总排名网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        // xUtils calls onSuccess with the response body, or onError or onCancelled on failure;
        // onFinished follows in every case. Only onSuccess changes the UI.
        x.http().get(param, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "获取用户总排名成功" + results.toString());
                String json = results;
                LogUtils.i("UUU", "获取用户总排名....成功" + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // optString returns "" for a missing key instead of throwing, so a reply
                    // lacking a field still produces text, just with an empty slot.
                    String order = jsonObject.optString("order");
                    String totalScore = jsonObject.optString("totalScore");
                    tvMyInfo.setText("您累计获得" + totalScore + "颗星星排名第" + order + "位");
                    // A totalScore of "-1" is treated as having no stars. For example,
                    // {"order":"12","totalScore":"-1"} replaces the text set just above with a
                    // sentence that reports 0 stars and position 12.
                    if ("-1".equals(totalScore)) {
                        tvMyInfo.setText("您累计获得0颗星星排名第" + order + "位");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "获取用户总排名失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtils.i("WebA", "获取用户总排名取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "获取用户总排名结束");
            }
        });
    }

    /**
     * Sends code "1080" with no user id and turns each element of the reply's "scoreArray" into an
     * NCWbean in ncwList. The list order is the server's order, and the adapter's position labels
     * follow it directly.
     */
    public void getRank() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1080");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uses the same URL shape as getUserRank; only the code inside the "param" JSON differs.
        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(WebAccess.urlPath)
                .path("api")
                .appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();
        LogUtils.i("WebA", "获取所有总排名网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "获取所有总排名成功" + results.toString());
                String json = results;
                LogUtils.i("UUU", "获取所有总排名....成功" + json);
                try {
                    JSONObject jObject = new JSONObject(json);
                    // getJSONArray throws when "scoreArray" is missing or is not an array. Because
                    // that happens before clear(), such a reply keeps the previously shown rows
                    // instead of emptying the list.
                    JSONArray ja = jObject.getJSONArray("scoreArray");
                    // This clears the very list the adapter reads, so the rows must not be rebound
                    // until updateData notifies the adapter below.
                    ncwList.clear();//清理数据
                    for (int i = 0; i < ja.length(); i++) {
                        // Every field is read with optString, so a missing key becomes "" rather
                        // than an exception.
                        JSONObject joo = ja.optJSONObject(i);
                        NCWbean fhb = new NCWbean();
                        fhb.setUserId(joo.optString("userId"));
                        fhb.setNickName(joo.optString("nickName"));
                        fhb.setImageUrl(joo.optString("imageUrl"));
                        fhb.setScore(joo.optString("score"));
                        fhb.setGrade(joo.optString("grade"));
                        ncwList.add(fhb);
                    }
                    // Passes the same ncwList instance again. notifyDataSetChanged makes the
                    // RecyclerView rebind every visible row against the new contents.
                    mAdapter.updateData(ncwList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "获取所有总排名失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtils.i("WebA", "获取所有总排名取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "获取所有总排名结束");
            }
        });
    }


    /**
     * One ranking row exactly as the server sent it; all fields stay strings. The score is parsed
     * to an int only when stars are computed, and "-1" is displayed as 0.
     */
    class NCWbean {
        String userId;
        String nickName;
        String imageUrl;
        String score;
        /**
         * The first two characters are a grade code matched against "st", "xb", "bs", "tc" and
         * "wz", and the rest is a class matched against "1" to "5". For example, "bs3" splits into
         * "bs" and "3".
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

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }
    }

    /**
     * The single list shared between getRank, which writes it, and MyAdapter, which reads it
     * through mData.
     */
    ArrayList<NCWbean> ncwList = new ArrayList<NCWbean>();

    /**
     * Binds NCWbean items to item_ncrank rows. Because RecyclerView reuses holders, each bind
     * resets every visibility and image that some other case changes.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        /**
         * Set by the constructor and by updateData. In this file it always refers to ncwList.
         */
        private List<NCWbean> mData;

        /**
         * Finds each child view of a row once, when the row is inflated, so binding does no
         * lookups.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout rlClick;
            ImageView mIvHead;
            RelativeLayout mMyKuang;
            TextView mStar;
            ImageView mPositionTop3;
            TextView mPosition;
            TextView mNickName;
            ImageView mIconGrage;
            ImageView mIvStar1;
            ImageView mIvStar2;
            ImageView mIvStar3;
            ImageView mIvStar4;
            ImageView mIvStar5;
            ImageView mTvGrade;
            ImageView mTvGrageClass;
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
         * Replaces the data reference and asks the RecyclerView to rebind all rows. It is needed
         * even when the same list is passed, because the list's contents have changed.
         */
        public void updateData(List<NCWbean> data) {
            mData = data;
            notifyDataSetChanged();//刷新
        }

        public MyAdapter(List<NCWbean> data) {
            mData = data;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row itself; parent is passed
            // only so the row's layout params are resolved.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ncrank, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        /**
         * Fills one row from mData at the given position. Position 0 is displayed as rank 1, and
         * the grade and star logic matches setGradeView apart from the card background.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.mPosition.setText("" + (position + 1));
            holder.mStar.setText("" + mData.get(position).getScore());
            // A score of "-1" is displayed as "0", matching how getUserRank treats the user's own
            // total.
            if ("-1".equals(mData.get(position).getScore())) {
                holder.mStar.setText("0");
            }
            // Removes newline characters so that a nickname containing line breaks renders on one
            // line.
            holder.mNickName.setText(mData.get(position).getNickName().replace("\n", ""));
            // The row belonging to WebAccess.userId gets the today_head_mine frame and one text
            // color; all other rows get today_head and a second color. Both branches set all three
            // values, so a reused holder never keeps the highlight.
            if (WebAccess.userId.equals(mData.get(position).getUserId())) {
                holder.mMyKuang.setBackgroundResource(R.drawable.today_head_mine);
                holder.mNickName.setTextColor(0xff17519f);
                holder.mStar.setTextColor(0xff17519f);
            } else {
                holder.mMyKuang.setBackgroundResource(R.drawable.today_head);
                holder.mNickName.setTextColor(0xff8a5629);
                holder.mStar.setTextColor(0xff8a5629);
            }
            // Ranks 1 to 3 show the chart_1 to chart_3 images in place of the number. Every other
            // rank hides the image and shows the number, for example "4" at position 3.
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
                holder.mPosition.setText("" + (position + 1));
            }
            // The avatar URL is WebAccess.httpUrlPath followed by the row's imageUrl. With
            // DiskCacheStrategy.NONE nothing is written to disk, the image is cropped to a circle,
            // a half-size thumbnail is requested first, and default_head is shown while loading or
            // on error.
            Glide.with(getActivity())
                    .load(WebAccess.httpUrlPath + mData.get(position).getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .bitmapTransform(new CropCircleTransformation(getActivity()))
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.default_head)
                    .priority(Priority.LOW)
                    .error(R.drawable.default_head)
                    .fallback(R.drawable.default_head)
                    .dontAnimate()
                    .into(holder.mIvHead);

            // Splits the grade code from its class. For example, "xb2" gives "xb" and "2", and
            // "wz" alone gives "wz" and "", which matches no class case.
            String grade = mData.get(position).getGrade().substring(0, 2);
            String gradeClass = mData.get(position).getGrade().substring(2);
            // Stays 0 when the score does not parse as an int or when GradeClass throws. In that
            // case all five stars are shown as star_0.
            int showStar = 0;
            try {
                showStar = GradeClass.getGradeStarNum(mData.get(position).getGrade(), Integer.parseInt(mData.get(position).getScore()));
            } catch (Exception e) {
            }
            // Restores the defaults a previous bind may have changed: the "wz" case hides the
            // class image, and a star count above 5 swaps the star row for a number.
            holder.mTvGrageClass.setVisibility(View.VISIBLE);
            holder.llStar.setVisibility(View.VISIBLE);
            holder.rlWZStar.setVisibility(View.INVISIBLE);
            // The grade code chooses the icon and text images. Only "wz" also hides the class
            // image, since it has no class digit to show.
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
                case "wz":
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
            // All five stars are made visible first so that the grade-specific hiding below starts
            // from a known state on a reused holder.
            holder.mIvStar1.setVisibility(View.VISIBLE);
            holder.mIvStar2.setVisibility(View.VISIBLE);
            holder.mIvStar3.setVisibility(View.VISIBLE);
            holder.mIvStar4.setVisibility(View.VISIBLE);
            holder.mIvStar5.setVisibility(View.VISIBLE);
            // Fills the first showStar slots with star_1 up to star_k and the rest with star_0.
            // For example, 3 gives star_1, star_2, star_3, star_0, star_0. Values above 5 match no
            // case and are handled below.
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
            // Sets how many star slots a grade has: "st" keeps three, "xb" keeps four, and every
            // other grade keeps all five.
            switch (grade) {
                case "st":
                    holder.mIvStar4.setVisibility(View.GONE);
                    holder.mIvStar5.setVisibility(View.GONE);
                    break;
                case "xb":
                    holder.mIvStar5.setVisibility(View.GONE);
                    break;
            }
            // For more than five stars the star row is hidden and the count is shown as text
            // instead. For example, showStar 8 shows "8" in rlWZStar.
            if (showStar > 5) {
                holder.llStar.setVisibility(View.INVISIBLE);
                holder.rlWZStar.setVisibility(View.VISIBLE);
                holder.tvWZStarNum.setText("" + showStar);
            }
            // Sets a new listener on every bind. It reads mData at the position captured by this
            // bind and passes that row's raw grade, score, image path and nickname to the popup.
            holder.rlClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ncShowGradePop(mData.get(position).getGrade(), mData.get(position).getScore(), mData.get(position).getImageUrl(), mData.get(position).getNickName());

                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 when mData is null so the RecyclerView can lay out before any data
            // arrives.
            return mData == null ? 0 : mData.size();
        }
    }

    /**
     * Builds and shows a popup card for one row. It plays a sound, inflates pop_ncshowcardgrade,
     * fills the avatar, the nickname and, through setGradeView, the grade visuals, then centers
     * the popup over tvMyInfo's window. A new view tree is inflated on every call, so none of the
     * per-bind resets in MyAdapter are needed here.
     */
    void ncShowGradePop(String userNacGrade, String userTotalScore, String imageUrl, String nickName) {
        PublicManager.playUIVoice("翻转.mp3");
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentview = inflater.inflate(R.layout.pop_ncshowcardgrade, null);
        // The content view must be focusable in touch mode to receive key events, otherwise the
        // back-key listener below would never run.
        contentview.setFocusable(true);
        contentview.setFocusableInTouchMode(true);
        final PopupWindow popupWindow = new PopupWindow(contentview, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable combined with setOutsideTouchable(true) lets a touch outside the
        // popup dismiss it. setFocusable(true) gives the popup the key focus.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Dims with 0.5f on open. poponDismissListener calls the same method with 1f, and it runs
        // for every dismissal path: back key, button, parent tap or outside touch.
        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new poponDismissListener());
        contentview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                // Only the back key is consumed and closes the popup; returning false for any
                // other key lets it propagate normally.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    result = true;
                }
                return result;
            }
        });
        Button btnContienue = (Button) contentview.findViewById(R.id.pop_nchome_back);
        ImageView mIconGrage = (ImageView) contentview.findViewById(R.id.item_nctodaystar_icon_garde);
        ImageView mIvStar1 = (ImageView) contentview.findViewById(R.id.item_nctodaystar_star1);
        ImageView mIvStar2 = (ImageView) contentview.findViewById(R.id.item_nctodaystar_star2);
        ImageView mIvStar3 = (ImageView) contentview.findViewById(R.id.item_nctodaystar_star3);
        ImageView mIvStar4 = (ImageView) contentview.findViewById(R.id.item_nctodaystar_star4);
        ImageView mIvStar5 = (ImageView) contentview.findViewById(R.id.item_nctodaystar_star5);
        ImageView mTvGrade = (ImageView) contentview.findViewById(R.id.item_nctodaystar_tvGrade);
        ImageView mTvGrageClass = (ImageView) contentview.findViewById(R.id.item_nctodaystar_tvGradeClass);
        ImageView mIvHead = (ImageView) contentview.findViewById(R.id.item_showgrade_head);
        TextView mTvNickName = (TextView) contentview.findViewById(R.id.item_showgrade_tvNickName);
        ImageView mIvBG = (ImageView) contentview.findViewById(R.id.item_nctodaystar_cardBG);
        ImageView mIvHeadFinal = (ImageView) contentview.findViewById(R.id.item_showgrade_head);
        TextView mTvNickNameFinal = (TextView) contentview.findViewById(R.id.item_showgrade_tvNickName);
        LinearLayout llStar = (LinearLayout) contentview.findViewById(R.id.item_ll_nctodaystar);
        RelativeLayout rlWZStar = (RelativeLayout) contentview.findViewById(R.id.item_rl_ncWZstar);
        TextView tvWZStarNum = (TextView) contentview.findViewById(R.id.item_nctodaystar_tvNum);
        RelativeLayout rlparent = (RelativeLayout) contentview.findViewById(R.id.pop_showgrade_parent);
        RelativeLayout rlInside = (RelativeLayout) contentview.findViewById(R.id.pop_showgrade_inside);
        AnimUtil.FlipAnimatorXViewShow(rlInside, rlInside, 300);
        btnContienue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // A tap on the outer parent layout also closes the card, in addition to the button.
        rlparent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Loads the avatar with the same Glide settings as the list rows, so the popup shows the
        // same circular image with the same placeholder.
        Glide.with(getActivity())
                .load(WebAccess.httpUrlPath + imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .bitmapTransform(new CropCircleTransformation(getActivity()))
                .thumbnail(0.5f)
                .placeholder(R.drawable.default_head)
                .priority(Priority.LOW)
                .error(R.drawable.default_head)
                .fallback(R.drawable.default_head)
                .dontAnimate()
                .into(mIvHeadFinal);
        mTvNickNameFinal.setText(nickName.replace("\n", ""));

        // The grade and score are forwarded exactly as received from the row, including a score of
        // "-1" or "".
        String uploadGrade = userNacGrade;
        String uploadTotalScore = userTotalScore;
        LogUtils.i("ADGN", "还没有增减的" + uploadGrade + "..." + uploadTotalScore);
        // setGradeView sets static images and visibilities and then hands off to setStarView,
        // which starts the staggered star reveal. Both must complete before the popup is shown.
        setGradeView(uploadGrade, uploadTotalScore, mIconGrage, mTvGrade, mTvGrageClass, mIvBG, mIvStar1, mIvStar2, mIvStar3, mIvStar4, mIvStar5, llStar, rlWZStar, tvWZStarNum);
        popupWindow.showAtLocation(tvMyInfo, Gravity.CENTER, 0, 0);

    }

    /**
     * Same grade and star logic as MyAdapter.onBindViewHolder, applied to the popup's views. It
     * also picks a card background per grade: bg_todaystar1 to bg_todaystar4 for "st", "xb", "bs"
     * and "tc", and bg_todaystar0 for "wz".
     */
    void setGradeView(String gradeAndClass, String TotalScore, ImageView mIconGrage, ImageView mTvGrade, ImageView mTvGrageClass, ImageView mIvBG, ImageView mIvStar1, ImageView mIvStar2, ImageView mIvStar3, ImageView mIvStar4, ImageView mIvStar5, LinearLayout llStar, RelativeLayout rlWZStar, TextView tvWZStarNum) {
        String grade = gradeAndClass.substring(0, 2);//子串含头不含尾
        String gradeClass = gradeAndClass.substring(2);
        // Defaults to 0 stars when the score cannot be parsed or GradeClass throws.
        int showStar = 0;
        try {
            showStar = GradeClass.getGradeStarNum(gradeAndClass, Integer.parseInt(TotalScore));
        } catch (Exception e) {
        }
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
        mIvStar1.setVisibility(View.VISIBLE);
        mIvStar2.setVisibility(View.VISIBLE);
        mIvStar3.setVisibility(View.VISIBLE);
        mIvStar4.setVisibility(View.VISIBLE);
        mIvStar5.setVisibility(View.VISIBLE);
        // For example, showStar 2 gives star_1, star_2 and then three star_0 images. Counts above
        // 5 leave the images unchanged and are shown as a number below.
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
        // contains on the two-character code has the same effect as the adapter's switch: "xb"
        // keeps four slots and "st" keeps three.
        if (grade.contains("xb")) {
            mIvStar5.setVisibility(View.GONE);
        }
        if (grade.contains("st")) {
            mIvStar4.setVisibility(View.GONE);
            mIvStar5.setVisibility(View.GONE);
        }
        // More than five stars replaces the star row with the numeric count, as in the list rows.
        if (showStar > 5) {
            llStar.setVisibility(View.INVISIBLE);
            rlWZStar.setVisibility(View.VISIBLE);
            tvWZStarNum.setText("" + showStar);
        }
        // Runs last because it hides the stars that are still visible and re-shows them on a
        // timer; the slots hidden above are never touched again.
        setStarView(grade, mIvStar1, mIvStar2, mIvStar3, mIvStar4, mIvStar5);
    }

    /**
     * Reveals a grade's star slots one at a time, 300 ms apart. "st" animates stars 1 to 3, "xb"
     * stars 1 to 4, and "bs" and "tc" stars 1 to 5; for "tc", the stars appear at 300, 600, 900,
     * 1200 and 1500 ms. Each Handler is bound to the calling thread's Looper, which here is the UI
     * thread, so the runnables may change views.
     */
    void setStarView(String grade, final ImageView mIvStar1, final ImageView mIvStar2, final ImageView mIvStar3, final ImageView mIvStar4, final ImageView mIvStar5) {
        try {
            switch (grade) {
                // Slots 4 and 5 stay GONE from setGradeView, so only the three visible slots are
                // hidden and then re-shown.
                case "st": {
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
                    }, 300 * 2);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mIvStar3.setVisibility(View.VISIBLE);
                        }
                    }, 300 * 3);

                    break;
                }
                // Slot 5 stays GONE from setGradeView, so only slots 1 to 4 take part in the
                // reveal.
                case "xb": {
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
                    }, 300 * 2);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mIvStar3.setVisibility(View.VISIBLE);
                        }
                    }, 300 * 3);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mIvStar4.setVisibility(View.VISIBLE);
                        }
                    }, 300 * 4);

                    break;
                }
                case "bs": {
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
                    }, 300 * 2);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mIvStar3.setVisibility(View.VISIBLE);
                        }
                    }, 300 * 3);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mIvStar4.setVisibility(View.VISIBLE);
                        }
                    }, 300 * 4);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mIvStar5.setVisibility(View.VISIBLE);
                        }
                    }, 300 * 5);

                    break;
                }
                case "tc": {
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
                    }, 300 * 2);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mIvStar3.setVisibility(View.VISIBLE);
                        }
                    }, 300 * 3);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mIvStar4.setVisibility(View.VISIBLE);
                        }
                    }, 300 * 4);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mIvStar5.setVisibility(View.VISIBLE);
                        }
                    }, 300 * 5);

                    break;
                }
                // No reveal happens for "wz"; the stars keep the visibility setGradeView gave
                // them.
                case "wz":
                    break;
            }
        } catch (Exception e) {
        }
    }

    public void backgroundAlpha(float bgAlpha) {
    }

    /**
     * Runs whenever the popup is dismissed and passes 1f to backgroundAlpha, pairing with the 0.5f
     * passed when the popup opened.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }
}
