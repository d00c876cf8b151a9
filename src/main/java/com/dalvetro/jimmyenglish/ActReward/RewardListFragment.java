/*
 * Shows a paged ranking of users and their totals, fetched as JSON from a remote API. onCreateView
 * inflates the layout and stores the activity context, then findViews wires the RecyclerView,
 * adapter and endless scroll listener and requests page 1. todayRewardList sends the current page
 * and appends each parsed user to rewardList, which is the same list object the adapter renders.
 * The scroll listener is an inner class: it increments the fragment's currentPage and then calls
 * onLoadMore, which fetches that page; a failed request rolls the page back and clears the
 * listener's loading flag. Tapping a row's avatar opens FavorActivity for that user.
 */
package com.dalvetro.jimmyenglish.ActReward;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalvetro.jimmyenglish.ActRecord.FavorActivity;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.WebAccess;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RewardListFragment extends Fragment {
    /**
     * Read once when the class loads and used as the URI authority (host) of every request.
     */
    public static String urlPath = WebAccess.urlPath;
    Context mContext;
    RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private MyAdapter mAdapter;
    private EndLessOnScrollListener mScrollListener;
    /**
     * Shared by reference with MyAdapter, so adding to it and calling updateData is enough to show
     * new rows.
     */
    List<RewardListBean> rewardList = new ArrayList<>();
    /**
     * One-based page number sent to the server; the scroll listener raises it and onError lowers
     * it.
     */
    int currentPage = 1;

    public RewardListFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reward_list, container, false);
        // Kept for Glide and the Intent built in the adapter, both of which run after this view is
        // created.
        mContext = getActivity();
        findViews(view);
        setViews();
        return view;
    }

    private void setViews() {

    }

    /**
     * Besides looking up views, this wires the list and starts the first fetch, so it must run
     * after mContext is set.
     */
    private void findViews(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rewardChart_rec);
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mAdapter = new MyAdapter(rewardList);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // The page argument is ignored; todayRewardList reads currentPage, which the listener has
        // already incremented.
        mScrollListener = new EndLessOnScrollListener((LinearLayoutManager) mLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                todayRewardList();
            }
        };
        mRecyclerView.addOnScrollListener(mScrollListener);
        // The fragment instance can outlive its view, so a rebuilt view starts again from page 1
        // with an empty list rather than appending a second copy of old rows.
        currentPage = 1;
        rewardList.clear();
        todayRewardList();
    }

    public void todayRewardList() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1036");
            jo.put("userId", WebAccess.userId);
            jo.put("page", "" + currentPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // path plus appendPath yields /api/api.php, and appendQueryParameter percent-encodes the
        // JSON text.
        Uri uri = new Uri.Builder().scheme("https")
                .authority(urlPath)
                .path("api")
                .appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();
        LogUtils.i("WebA", "奖学金排行访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        // Results are appended, never replaced. If a request returns no users, the item count does
        // not grow, the listener stays in its loading state, and no further pages are requested.
        // A failed request steps the page back and lets the listener fire again.
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String results) {
                LogUtils.i("WebA", "奖学金排行访问成功" + results.toString());
                try {
                    // getJSONArray throws if "userList" is missing or is not an array; the catch
                    // then leaves the list unchanged, and rows parsed before a bad element stay
                    // added.
                    JSONObject j = new JSONObject(results);
                    JSONArray ja = j.getJSONArray("userList");
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject joo = ja.getJSONObject(i);
                        RewardListBean cb = new RewardListBean();
                        cb.settUserId(joo.optString("userId"));
                        cb.settNickName(joo.optString("nickName"));
                        cb.settImageUrl(joo.optString("imageUrl"));
                        cb.settTotal(joo.optString("total"));
                        rewardList.add(cb);
                        // This runs after the item is added. optString gives "" for a missing
                        // key, so the loop goes on.
                        LogUtils.i("WebA", "添加了一个对象"
                                + joo.optString("nickName") + joo.optString("imageUrl")
                                + joo.optString("total"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs even after a parse failure; it hands back the same list and redraws every
                // row, so the scroll listener sees any growth in item count on its next scroll
                // event.
                mAdapter.updateData(rewardList);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "奖学金排行访问失败");
                // Undoes the listener's increment so the next trigger asks for the same page
                // again; clearing loading lets that trigger happen on the next scroll.
                currentPage--;
                if (mScrollListener != null) {
                    mScrollListener.loading = false;
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtils.i("WebA", "奖学金排行访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "奖学金排行访问结束");
            }
        });
    }

    /**
     * Renders one ranking row per bean; mData is the fragment's rewardList, not a copy.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private List<RewardListBean> mData;

        public MyAdapter(List<RewardListBean> data) {
            mData = data;
        }

        public void updateData(List<RewardListBean> data) {
            mData = data;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.iteam_reward_list, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Rows are recycled, so every branch sets the cup visibility, the coin image and the
            // rank text. Positions 0 to 2 show a cup and clear the number; later rows hide the cup
            // (INVISIBLE keeps its space) and show a one-based rank, so position 4 shows "5".
            if (position == 0) {
                holder.mIvCup.setVisibility(View.VISIBLE);
                holder.mIvCup.setImageResource(R.drawable.chart_1);
                holder.mIvMoney.setImageResource(R.drawable.reward_jinbi1);
                holder.mTvCharts.setText("");
            } else if (position == 1) {
                holder.mIvCup.setVisibility(View.VISIBLE);
                holder.mIvCup.setImageResource(R.drawable.chart_2);
                holder.mIvMoney.setImageResource(R.drawable.reward_jinbi2);
                holder.mTvCharts.setText("");
            } else if (position == 2) {
                holder.mIvCup.setVisibility(View.VISIBLE);
                holder.mIvCup.setImageResource(R.drawable.chart_3);
                holder.mIvMoney.setImageResource(R.drawable.reward_jinbi3);
                holder.mTvCharts.setText("");
            } else if (position == 3) {
                holder.mIvCup.setVisibility(View.INVISIBLE);
                holder.mTvCharts.setText("" + (position + 1));
                holder.mIvMoney.setImageResource(R.drawable.reward_jinbi4);
            } else {
                holder.mIvCup.setVisibility(View.INVISIBLE);
                holder.mTvCharts.setText("" + (position + 1));
                holder.mIvMoney.setImageResource(R.drawable.reward_jinbi5);
            }

            // The server returns a relative image path that is joined to WebAccess.httpUrlPath.
            // With disk caching off the avatar may be downloaded again on each bind; it is cropped
            // to a circle, and default_head covers the loading, failure and null cases.
            Glide.with(mContext)
                    .load(WebAccess.httpUrlPath + mData.get(position).gettImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .bitmapTransform(new CropCircleTransformation(mContext))
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.default_head) //加载中的显示信息，也可以设置为本地图片
                    .priority(Priority.LOW)
                    .error(R.drawable.default_head) //加载失败显示的图片
                    .fallback(R.drawable.default_head) //url或数据为null的时候显示的图片
                    .dontAnimate()//设置之后将不会动画也不会交叉淡入
                    .into(holder.mIvShow);
            // Newlines are stripped so a nickname stays on one line.
            holder.mNickName.setText(mData.get(position).gettNickName().replace("\n", ""));
            // The total is shown exactly as the server sent it, with the yuan sign added, so
            // "12.5" becomes "12.5元".
            holder.mTotal.setText(mData.get(position).gettTotal() + "元");
            // A new listener is set on every bind and captures the bind-time position; it passes
            // the user's id, nickname and image path as extras to FavorActivity.
            holder.mIvShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, FavorActivity.class);
                    try {
                        intent.putExtra("userId", mData.get(position).gettUserId());
                        intent.putExtra("nickName", mData.get(position).gettNickName());
                        intent.putExtra("imageUrl", mData.get(position).gettImageUrl());
                        startActivity(intent);
                    } catch (Exception e) {
                        intent.putExtra("userId", rewardList.get(position).gettUserId());
                        intent.putExtra("nickName", rewardList.get(position).gettNickName());
                        intent.putExtra("imageUrl", rewardList.get(position).gettImageUrl());
                        startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData == null ? 0 : mData.size();
        }

        /**
         * Looks up the six row views once per inflated row, so binding does no view lookups.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView mIvCup;
            ImageView mIvMoney;
            ImageView mIvShow;
            TextView mTvCharts;
            TextView mNickName;
            TextView mTotal;

            public ViewHolder(View itemView) {
                super(itemView);
                mIvCup = (ImageView) itemView.findViewById(R.id.rewardList_cup);
                mIvMoney = (ImageView) itemView.findViewById(R.id.rewardList_star);
                mIvShow = (ImageView) itemView.findViewById(R.id.rewardList_head);
                mTvCharts = (TextView) itemView.findViewById(R.id.rewardList_chart);
                mNickName = (TextView) itemView.findViewById(R.id.rewardList_NickName);
                mTotal = (TextView) itemView.findViewById(R.id.rewardList_total);
            }
        }
    }

    /**
     * One ranking entry. Every field is kept as the string read from JSON, and the total is never
     * parsed as a number.
     */
    class RewardListBean {
        String tUserId;
        String tImageUrl;
        String tNickName;
        String tTotal;

        public String gettUserId() {
            return tUserId;
        }

        public void settUserId(String tUserId) {
            this.tUserId = tUserId;
        }

        public String gettImageUrl() {
            return tImageUrl;
        }

        public void settImageUrl(String tImageUrl) {
            this.tImageUrl = tImageUrl;
        }

        public String gettNickName() {
            return tNickName;
        }

        public void settNickName(String tNickName) {
            this.tNickName = tNickName;
        }

        public String gettTotal() {
            return tTotal;
        }

        public void settTotal(String tTotal) {
            this.tTotal = tTotal;
        }
    }

    /**
     * Asks for the next page once the last item scrolls into view, and asks only once per load
     * until the item count grows.
     */
    public abstract class EndLessOnScrollListener extends RecyclerView.OnScrollListener {
        private int previousTotal = 0; // The total number of items in the dataset after the last load
        private boolean loading = true; // True if we are still waiting for the last set of data to load.
        private int visibleItemCount, totalItemCount, firstVisibleItem;
        private LinearLayoutManager mLinearLayoutManager;

        public EndLessOnScrollListener(LinearLayoutManager linearLayoutManager) {
            this.mLinearLayoutManager = linearLayoutManager;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Counts the attached child views, which approximates the number of rows on screen.
            visibleItemCount = recyclerView.getChildCount();
            totalItemCount = mLinearLayoutManager.getItemCount();
            firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

            // loading clears only when the count grows past the total recorded after the last
            // load, so a response that adds nothing keeps it set.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                }
            }
            // Example: 20 items, 8 attached and first visible item 12 gives 20 - 8 = 12 <= 12, so
            // currentPage goes up and the next page is requested. loading is then set so later
            // scroll events do not ask again.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem)) {
                currentPage++;
                onLoadMore(currentPage);
                loading = true;
            }
        }

        /**
         * Receives the page number after it has been incremented.
         */
        public abstract void onLoadMore(int currentPage);
    }

}
