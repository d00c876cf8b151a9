/*
 * Shows a chosen user's header (nickname and round avatar) above two switchable ranking lists, one
 * for the accounts that user follows and one for that user's fans, both filled from the server.
 * findViews reads the user id, nickname and avatar path from the launching intent, wires the back
 * button and the two tab buttons, attaches a FriendAdapter and a FansAdapter to their
 * RecyclerViews, then starts both fetches. Each fetch packs a JSON request into the query string
 * of an HTTPS GET through xUtils, refills its activity-owned list in place on success and tells
 * the matching adapter to redraw. Tapping a row opens FavorActivity for that entry, and
 * giveAttention sends a follow/unfollow request and shows a toast when the server does not report
 * success.
 */
package com.dalvetro.jimmyenglish.ActMine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalvetro.jimmyenglish.ActRecord.FavorActivity;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.PublicManager;
import com.dalvetro.jimmyenglish.utils.WebAccess;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 这个界面根据用户的userId前往别的用户查看其好友关注的榜单
 */
public class TaFriendActivity extends AppCompatActivity {
    /**
     * Tab buttons: btnAttention shows recAttention and btnFans shows recFans. Each click also
     * re-requests that list from the server.
     */
    Button btnBack;
    Button btnAttention;
    Button btnFans;
    RecyclerView recAttention;
    RecyclerView recFans;
    private TaFriendActivity.FriendAdapter mFriendAdapter;
    private TaFriendActivity.FansAdapter mFansAdaper;
    ImageView ivHead;
    TextView tvNickName;
    /**
     * Header values passed in by the launching screen. They are only displayed and never sent to
     * the server.
     */
    String upNickName;
    String upHeadUrl;
    /**
     * These two lists are the same objects handed to the adapters in findViews. The fetch
     * callbacks clear and refill them in place, so the adapters see new rows as soon as updateData
     * triggers a redraw.
     */
    List<WeekRankBean> friendRankList = new ArrayList<WeekRankBean>();
    List<WeekRankBean> fansRankList = new ArrayList<WeekRankBean>();
    /**
     * Id of the user whose lists are shown. It comes from the "userId" intent extra and goes into
     * every request this screen sends, so a missing extra results in requests without a usable id.
     */
    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All view lookup, listener wiring and the first network requests happen in findViews, so
        // onCreate only has to inflate the layout first.
        setContentView(R.layout.activity_my_friend);
        findViews();
    }

    private void findViews() {
        Intent intent = getIntent();
        // The three extras are read before any view is touched because the header and both
        // requests depend on them.
        userId = intent.getStringExtra("userId");
        upNickName = intent.getStringExtra("nickName");
        upHeadUrl = intent.getStringExtra("imageUrl");

        btnBack = (Button) findViewById(R.id.friend_back);
        btnAttention = (Button) findViewById(R.id.friend_btn_myAttention);
        btnFans = (Button) findViewById(R.id.friend_btn_myFans);
        recAttention = (RecyclerView) findViewById(R.id.friend_recAttention);
        recFans = (RecyclerView) findViewById(R.id.friend_recFans);
        ivHead = (ImageView) findViewById(R.id.friend_head);
        tvNickName = (TextView) findViewById(R.id.friend_tv_name);


        tvNickName.setText(upNickName);
        // The avatar path from the intent is appended to WebAccess.httpUrlPath. Nothing is cached
        // on disk, a half-size thumbnail is shown first, and default_head stands in while loading
        // or on error. The result is cropped to a circle.
        Glide.with(this).load(WebAccess.httpUrlPath + upHeadUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .bitmapTransform(new CropCircleTransformation(this))
                .thumbnail(0.5f)
                .placeholder(R.drawable.default_head)
                .priority(Priority.LOW)
                .error(R.drawable.default_head)
                .fallback(R.drawable.default_head)
                .dontAnimate().into(ivHead);
        // Starting state is the follow tab. The fans list is INVISIBLE rather than GONE, so it
        // keeps its layout space while hidden.
        recAttention.setVisibility(View.VISIBLE);
        recFans.setVisibility(View.INVISIBLE);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Button backgrounds mark the selected tab: the "_in" drawable for the active tab and
        // "_un" for the other. Both click handlers set the pair together so the two buttons never
        // disagree.
        btnAttention.setBackgroundResource(R.drawable.btn_taattention_in);
        btnFans.setBackgroundResource(R.drawable.btn_tafans_un);
        btnAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab click re-fetches its list, so the rows shown are refreshed every time
                // the user switches back to that tab.
                getFriendRankList();
                btnAttention.setBackgroundResource(R.drawable.btn_taattention_in);
                btnFans.setBackgroundResource(R.drawable.btn_tafans_un);

                recAttention.setVisibility(View.VISIBLE);
                recFans.setVisibility(View.INVISIBLE);

            }
        });
        btnFans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the follow tab: it re-fetches fans, swaps the button backgrounds and
                // flips which RecyclerView is visible.
                getFansRankList();

                btnAttention.setBackgroundResource(R.drawable.btn_taattention_un);
                btnFans.setBackgroundResource(R.drawable.btn_tafans_in);
                recAttention.setVisibility(View.INVISIBLE);
                recFans.setVisibility(View.VISIBLE);
            }
        });

        RecyclerView.LayoutManager mFriendLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The adapter must be assigned before getFriendRankList runs, because the response
        // callback calls mFriendAdapter.updateData.
        mFriendAdapter = new TaFriendActivity.FriendAdapter(friendRankList);
        recAttention.setLayoutManager(mFriendLayoutManager);
        recAttention.setAdapter(mFriendAdapter);
        //联网获取数据
        getFriendRankList();

        // Both lists are requested at start-up, so the fans tab already has data when first
        // opened, and its tab click only refreshes it.
        RecyclerView.LayoutManager mFansLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mFansAdaper = new TaFriendActivity.FansAdapter(fansRankList);
        recFans.setLayoutManager(mFansLayoutManager);
        recFans.setAdapter(mFansAdaper);
        //联网获取数据
        getFansRankList();


    }

    public void getFriendRankList() {
        JSONObject jo = new JSONObject();
        try {
            // The request is a JSON object with a "code" selecting the server operation and the
            // viewed user's id. With userId "42" the query parameter is
            // {"code":"1068","userId":"42"}, which Uri.Builder URL-encodes into ?param=.
            jo.put("code", "1068");
            jo.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //访问服务器
        Uri uri = new Uri.Builder()
                .scheme("https")//https模式
                .authority(WebAccess.urlPath)//主机名
                .path("api")//相对路径
                .appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();

        LogUtils.i("WebA", "关注成绩排行访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());

        // The GET runs asynchronously and findViews returns at once. Results arrive through the
        // four callbacks, and onFinished is logged after success, error or cancel.
        x.http().get(param, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "关注成绩排行访问成功" + results.toString());
                try {
                    JSONObject jo = new JSONObject(results);
                    // The follow list is read from "rankArray". Each entry's friId, nickName,
                    // imageUrl and score are copied into a WeekRankBean, and optString turns a
                    // missing key into an empty string rather than failing.
                    JSONArray ja = jo.getJSONArray("rankArray");
                    // The list is cleared only after "rankArray" is found, so a reply without that
                    // key leaves the previous rows in place. A malformed entry part-way through
                    // leaves only the entries before it.
                    friendRankList.clear();
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject joo = ja.getJSONObject(i);
                        WeekRankBean cb = new WeekRankBean();
                        cb.setUserId(joo.optString("friId"));
                        cb.setNickName(joo.optString("nickName"));
                        cb.setImageUrl(joo.optString("imageUrl"));
                        cb.setScore(joo.optString("score"));
                        friendRankList.add(cb);

                        if (i == 1) {
                            LogUtils.i("WebA", "添加了一个对象" + joo.optString("nickName") + joo.optString("imageUrl") + joo.optString("score"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Redraw runs even when parsing failed, and any exception it throws is caught and
                // ignored so it does not escape the callback.
                try {
                    mFriendAdapter.updateData(friendRankList);
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On network error or cancel only a log line is written; the list and the screen
                // keep whatever they showed before.
                LogUtils.i("WebA", "关注成绩排行访问失败");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                LogUtils.i("WebA", "关注成绩排行访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "关注成绩排行访问结束");
            }

        });
    }

    public void getFansRankList() {
        JSONObject jo = new JSONObject();
        try {
            // Same request shape as the follow list, but with its own code and a reply read from a
            // different array key.
            jo.put("code", "1067");
            jo.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //访问服务器
        Uri uri = new Uri.Builder()
                .scheme("https")//https模式
                .authority(WebAccess.urlPath)//主机名
                .path("api")//相对路径
                .appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();

        LogUtils.i("WebA", "我的粉丝排行访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());

        x.http().get(param, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "我的粉丝排行访问成功" + results.toString());
                try {
                    JSONObject jo = new JSONObject(results);
                    // Fans come back under "friArray". Each entry's id is still read from "friId"
                    // and stored as the bean's userId.
                    JSONArray ja = jo.getJSONArray("friArray");
                    // As with the follow list, clearing happens only after the array is found, so
                    // a bad reply keeps the old fans rows.
                    fansRankList.clear();
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject joo = ja.getJSONObject(i);
                        WeekRankBean cb = new WeekRankBean();
                        cb.setUserId(joo.optString("friId"));
                        cb.setNickName(joo.optString("nickName"));
                        cb.setImageUrl(joo.optString("imageUrl"));
                        cb.setScore(joo.optString("score"));
                        fansRankList.add(cb);
                        if (i == 0) {
                            LogUtils.i("WebA", "添加了一个对象" + joo.optString("nickName") + joo.optString("imageUrl") + joo.optString("score"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    // Redraw runs after any parse outcome, and exceptions from it are swallowed.
                    mFansAdaper.updateData(fansRankList);
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failure and cancel only log; no message is shown to the user.
                LogUtils.i("WebA", "我的粉丝排行访问失败");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                LogUtils.i("WebA", "我的粉丝排行访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "我的粉丝排行访问结束");
            }

        });
    }

    class FansAdapter extends RecyclerView.Adapter<TaFriendActivity.FansAdapter.ViewHolder> {
        /**
         * Holds the same list object as fansRankList. getItemCount treats null as zero rows.
         */
        private List<WeekRankBean> mData;

        public FansAdapter(List<WeekRankBean> data) {
            mData = data;
        }


        public void updateData(List<WeekRankBean> data) {
            // When given the activity's list this only reassigns the same reference;
            // notifyDataSetChanged is what makes the RecyclerView rebind every visible row.
            mData = data;
            notifyDataSetChanged();
        }

        @Override
        public TaFriendActivity.FansAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Both adapters inflate the same row layout, so the two tabs look alike.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.iteam_friend_rank, parent, false);
            TaFriendActivity.FansAdapter.ViewHolder viewHolder = new TaFriendActivity.FansAdapter.ViewHolder(v);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final TaFriendActivity.FansAdapter.ViewHolder holder, final int position) {
            // Display rank is 1-based. Position 0 gets rank 1 and the chart_1 image, and position
            // 4 shows the text "5" with the cup image hidden.
            int mRank = position + 1;
            if (mRank == 1) {
                holder.mIvCup.setVisibility(View.VISIBLE);
                holder.mIvCup.setImageResource(R.drawable.chart_1);
                // Rows are recycled, so the rank text is blanked for the top three and the cup
                // hidden for the rest. Otherwise a reused row could show a stale number or image.
                holder.mTvCharts.setText("");
            } else if (mRank == 2) {
                holder.mIvCup.setVisibility(View.VISIBLE);
                holder.mIvCup.setImageResource(R.drawable.chart_2);
                holder.mTvCharts.setText("");
            } else if (mRank == 3) {
                holder.mIvCup.setVisibility(View.VISIBLE);
                holder.mIvCup.setImageResource(R.drawable.chart_3);
                holder.mTvCharts.setText("");
            } else {
                holder.mIvCup.setVisibility(View.INVISIBLE);
                holder.mTvCharts.setText(mRank + "");
            }
            // The click handler reads mData at this bound position when tapped, and passes the
            // display rank as the "position" extra, e.g. "1" for the first row.
            final int finalMRank = mRank;
            holder.mClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets the shared static flag in PublicManager before FavorActivity starts.
                    PublicManager.WeekRankOtherClick = false;
                    Intent intent = new Intent(TaFriendActivity.this, FavorActivity.class);
                    intent.putExtra("userId", mData.get(position).getUserId());
                    intent.putExtra("nickName", mData.get(position).getNickName());
                    intent.putExtra("imageUrl", mData.get(position).getImageUrl());
                    intent.putExtra("score", mData.get(position).getScore());
                    intent.putExtra("rank", mData.get(position).getRank());
                    intent.putExtra("position", finalMRank + "");
                    startActivity(intent);
                }
            });

            // Each row's avatar uses the same Glide settings as the header: no disk cache,
            // half-size thumbnail, default_head placeholder and error image, circular crop.
            Glide.with(TaFriendActivity.this).load(WebAccess.httpUrlPath + mData.get(position).getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .bitmapTransform(new CropCircleTransformation(TaFriendActivity.this))
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.default_head)
                    .priority(Priority.LOW)
                    .error(R.drawable.default_head)
                    .fallback(R.drawable.default_head)
                    .dontAnimate().into(holder.mIvHead);
            // Line breaks are stripped before measuring, so a name containing one doesn't take two
            // lines.
            String nickName = mData.get(position).getNickName().replace("\n", "");
            int nicklength = nickName.length();
            // Size is reset to 18 first because recycled rows keep the last size set. Lengths 1–3
            // stay 18, 4–5 use 15, 6–7 use 12 and 8 or more use 10. For example a 5-character name
            // gets 15.
            holder.mNickName.setTextSize(18);
            if (nicklength > 3 && nicklength <= 5) {
                holder.mNickName.setTextSize(15);
            } else if (nicklength > 5 && nicklength <= 7) {
                holder.mNickName.setTextSize(12);
            } else if (nicklength > 7) {
                holder.mNickName.setTextSize(10);
            }
            holder.mNickName.setText(nickName);
            holder.mScore.setText(mData.get(position).getScore());

        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null list instead of throwing, so an empty or missing list just
            // shows no rows.
            return mData == null ? 0 : mData.size();
        }

        /**
         * Caches the row's child views once per inflated row, so binding doesn't repeat
         * findViewById.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            ImageView mIvCup;
            TextView mTvCharts;
            TextView mNickName;
            ImageView mIvHead;
            TextView mScore;
            RelativeLayout mMyKuang;
            View mClick;

            public ViewHolder(View itemView) {
                super(itemView);
                mIvCup = (ImageView) itemView.findViewById(R.id.friendRank_cup);
                mTvCharts = (TextView) itemView.findViewById(R.id.friendRank_chart);
                mNickName = (TextView) itemView.findViewById(R.id.friendRank_NickName);
                mIvHead = (ImageView) itemView.findViewById(R.id.friendRank_head);
                mScore = (TextView) itemView.findViewById(R.id.friendRank_score);
                mMyKuang = (RelativeLayout) itemView.findViewById(R.id.RL_friendRank_head);
                mClick = itemView.findViewById(R.id.for_item_click);

            }
        }
    }

    /**
     * Adapter for the follow list. It behaves like FansAdapter and shares its row layout, but
     * reads from friendRankList.
     */
    class FriendAdapter extends RecyclerView.Adapter<TaFriendActivity.FriendAdapter.ViewHolder> {
        private List<WeekRankBean> mData;

        public FriendAdapter(List<WeekRankBean> data) {
            mData = data;
        }


        /**
         * Called from the follow-list callback with the same list it already holds.
         * notifyDataSetChanged forces a full rebind.
         */
        public void updateData(List<WeekRankBean> data) {
            mData = data;
            notifyDataSetChanged();
        }

        @Override
        public TaFriendActivity.FriendAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.iteam_friend_rank, parent, false);
            TaFriendActivity.FriendAdapter.ViewHolder viewHolder = new TaFriendActivity.FriendAdapter.ViewHolder(v);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final TaFriendActivity.FriendAdapter.ViewHolder holder, final int position) {
            // Same rank rule as the fans list: the first three rows get cup images, and later rows
            // show their 1-based number as text.
            int mRank = position + 1;
            if (mRank == 1) {
                holder.mIvCup.setVisibility(View.VISIBLE);
                holder.mIvCup.setImageResource(R.drawable.chart_1);
                holder.mTvCharts.setText("");
            } else if (mRank == 2) {
                holder.mIvCup.setVisibility(View.VISIBLE);
                holder.mIvCup.setImageResource(R.drawable.chart_2);
                holder.mTvCharts.setText("");
            } else if (mRank == 3) {
                holder.mIvCup.setVisibility(View.VISIBLE);
                holder.mIvCup.setImageResource(R.drawable.chart_3);
                holder.mTvCharts.setText("");
            } else {
                holder.mIvCup.setVisibility(View.INVISIBLE);
                holder.mTvCharts.setText(mRank + "");
            }
            // The tapped row's data is read by position at click time and sent to FavorActivity
            // along with the 1-based display rank.
            final int finalMRank = mRank;
            holder.mClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PublicManager.WeekRankOtherClick = false;
                    Intent intent = new Intent(TaFriendActivity.this, FavorActivity.class);
                    intent.putExtra("userId", mData.get(position).getUserId());
                    intent.putExtra("nickName", mData.get(position).getNickName());
                    intent.putExtra("imageUrl", mData.get(position).getImageUrl());
                    intent.putExtra("score", mData.get(position).getScore());
                    intent.putExtra("rank", mData.get(position).getRank());
                    intent.putExtra("position", finalMRank + "");
                    startActivity(intent);
                }
            });

            // Avatar URL is WebAccess.httpUrlPath followed by the entry's imageUrl from the server
            // reply.
            Glide.with(TaFriendActivity.this).load(WebAccess.httpUrlPath + mData.get(position).getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .bitmapTransform(new CropCircleTransformation(TaFriendActivity.this))
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.default_head)
                    .priority(Priority.LOW)
                    .error(R.drawable.default_head)
                    .fallback(R.drawable.default_head)
                    .dontAnimate().into(holder.mIvHead);
            // Same name handling as the fans list: newlines removed, then the text shrinks in
            // steps as the name gets longer.
            String nickName = mData.get(position).getNickName().replace("\n", "");
            int nicklength = nickName.length();
            holder.mNickName.setTextSize(18);
            if (nicklength > 3 && nicklength <= 5) {
                holder.mNickName.setTextSize(15);
            } else if (nicklength > 5 && nicklength <= 7) {
                holder.mNickName.setTextSize(12);
            } else if (nicklength > 7) {
                holder.mNickName.setTextSize(10);
            }
            holder.mNickName.setText(nickName);
            holder.mScore.setText(mData.get(position).getScore());

        }

        @Override
        public int getItemCount() {
            return mData == null ? 0 : mData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            ImageView mIvCup;
            TextView mTvCharts;
            TextView mNickName;
            ImageView mIvHead;
            TextView mScore;
            RelativeLayout mMyKuang;
            View mClick;

            public ViewHolder(View itemView) {
                super(itemView);
                mIvCup = (ImageView) itemView.findViewById(R.id.friendRank_cup);
                mTvCharts = (TextView) itemView.findViewById(R.id.friendRank_chart);
                mNickName = (TextView) itemView.findViewById(R.id.friendRank_NickName);
                mIvHead = (ImageView) itemView.findViewById(R.id.friendRank_head);
                mScore = (TextView) itemView.findViewById(R.id.friendRank_score);
                mMyKuang = (RelativeLayout) itemView.findViewById(R.id.RL_friendRank_head);
                mClick = itemView.findViewById(R.id.for_item_click);

            }
        }
    }


    //关注/取消关注
    public void giveAttention(final String friId, final String operate) {
        // Sends a follow or unfollow request for friId on behalf of userId. The operate value is
        // passed through unchanged, and the server's "result" field decides whether an error toast
        // appears.
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1065");
            jo.put("userId", userId);
            jo.put("friId", friId);
            jo.put("operate", operate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //访问服务器
        Uri uri = new Uri.Builder()
                .scheme("https")//https模式
                .authority(WebAccess.urlPath)//主机名
                .path("api")//相对路径
                .appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();

        LogUtils.i("WebA", "关注/取消关注网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());

        x.http().get(param, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String results) {
                // The reply is logged twice, under the "WebA" and "UUU" tags.
                LogUtils.i("WebA", "关注/取消关注成功" + results.toString());
                String json = results;
                LogUtils.i("UUU", "关注/取消关注" + "...." + "成功" + json);
                try {
                    JSONObject jo = new JSONObject(json);
                    String result = jo.optString("result");
                    // Only "1" counts as success, and then nothing is shown. Any other value,
                    // including a missing "result" (optString gives ""), shows the "操作失败" toast. A
                    // reply that isn't JSON only prints a stack trace.
                    if ("1".equals(result)) {//提交成功
                    } else {
                        Toast.makeText(TaFriendActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "关注/取消关注失败");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                LogUtils.i("WebA", "关注/取消关注取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "关注/取消关注结束");

            }

        });
    }

    //榜单中的单个用户
    class WeekRankBean {
        /**
         * One entry in a ranking list. The fetches here fill only userId, nickName, imageUrl and
         * score, and the row click also reads rank.
         */
        Boolean isAttention;
        String userId;
        String nickName;
        String imageUrl;
        String score;
        String rank;
        String page;
        String userRank;

        public Boolean getAttention() {
            return isAttention;
        }

        public void setAttention(Boolean attention) {
            isAttention = attention;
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

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public String getUserRank() {
            return userRank;
        }

        public void setUserRank(String userRank) {
            this.userRank = userRank;
        }
    }

}
