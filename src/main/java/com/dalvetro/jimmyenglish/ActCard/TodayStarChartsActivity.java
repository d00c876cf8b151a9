/*
 * Shows a ranked list of users with round avatars, nicknames and star counts. Tapping an avatar
 * opens FavorActivity for that user. initView builds the list around tempList and then starts one
 * GET request. Its callback reads the topList array of the JSON reply into TodayStarChart rows and
 * tells the adapter to redraw. Positions 0 to 2 get the cup images chart_1, chart_2 and chart_3,
 * and later rows show their 1-based rank as text.
 */
package com.dalvetro.jimmyenglish.ActCard;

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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalvetro.jimmyenglish.ActRecord.FavorActivity;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.umeng.analytics.MobclickAgent;
import com.vondear.rxtools.RxTool;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TodayStarChartsActivity extends AppCompatActivity {
    Button btnBack;
    RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private MyAdapter mAdapter;

    /**
     * Read once when the class loads, so a later change to WebAccess.urlPath is not seen here.
     */
    public static String urlPath = WebAccess.urlPath;
    /**
     * Shared by reference with the adapter. Each request appends rows to the ones already present.
     */
    List<TodayStarChart> tempList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toady_star_charts);
        initView();
    }

    /**
     * The adapter is attached before the request starts, so the callback's updateData call always
     * has an adapter to notify.
     */
    private void initView() {
        btnBack = (Button) findViewById(R.id.todaystar_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TodayStarChartsActivity.this.finish();
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.todaystar_rcv);

        // Vertical and not reversed, so the first entry of topList is drawn at the top.
        mLayoutManager = new LinearLayoutManager(RxTool.getContext(), LinearLayoutManager.VERTICAL, false);
        mAdapter = new MyAdapter(tempList);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        todayWordCardScoreList();
    }

    /**
     * Builds the request URL from a JSON parameter and loads the ranking asynchronously. The code
     * value and the field names sent match the history screen, but the reply is read from topList.
     */
    public void todayWordCardScoreList() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1024");
            jo.put("userId", WebAccess.userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // appendQueryParameter percent-encodes the whole JSON text as one param value at https,
        // host urlPath, path api/api.php.
        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(urlPath)
                .path("api")
                .appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();
        LogUtils.i("WebA", "今日单词卡排名访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "今日单词卡排名访问成功" + results.toString());
                try {
                    // A reply that is not an object, or lacks topList, throws here. The catch
                    // swallows it and the list keeps its earlier rows.
                    JSONObject jsonObject = new JSONObject(results);
                    JSONArray ja = jsonObject.getJSONArray("topList");
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject joo = ja.getJSONObject(i);
                        TodayStarChart cb = new TodayStarChart();
                        // optString returns "" for a missing key instead of throwing, so an
                        // incomplete entry is still added and one bad entry does not drop the
                        // rest. userId is stored so that a tap can open that user's page.
                        cb.settUserId(joo.optString("userId"));
                        cb.settNickName(joo.optString("nickName"));
                        cb.settHead(joo.optString("imageUrl"));
                        cb.settStar(joo.optString("star"));
                        tempList.add(cb);
                        // Like the setters above, optString gives "" for a missing key, so the
                        // log line does not end the loop.
                        LogUtils.i("WebA", "添加了一个对象" + joo.optString("nickName") + joo.optString("imageUrl") + joo.optString("star"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try block, so rows parsed before any failure are still shown.
                mAdapter.updateData(tempList);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "今日单词卡排名访问失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "今日单词卡排名访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "今日单词卡排名访问结束");
            }
        });
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private List<TodayStarChart> mData;

        public MyAdapter(List<TodayStarChart> data) {//在adapter的构造方法中将数据传入
            mData = data;
        }

        /**
         * Resets the reference and forces every visible row to rebind. The caller passes tempList,
         * the list the adapter already holds.
         */
        public void updateData(List<TodayStarChart> data) {//定义一个方法用于刷新数据
            mData = data;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.iteam_starcharts, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(MyAdapter.ViewHolder holder, final int position) {
            // Each branch sets both the cup and the rank text, because recycled rows would
            // otherwise keep an earlier position's cup or number.
            if (position == 0) {
                holder.mIvCup.setVisibility(View.VISIBLE);
                holder.mIvCup.setImageResource(R.drawable.chart_1);
                holder.mTvCharts.setText("");
            } else if (position == 1) {
                holder.mIvCup.setVisibility(View.VISIBLE);
                holder.mIvCup.setImageResource(R.drawable.chart_2);
                holder.mTvCharts.setText("");
            } else if (position == 2) {
                holder.mIvCup.setVisibility(View.VISIBLE);
                holder.mIvCup.setImageResource(R.drawable.chart_3);
                holder.mTvCharts.setText("");
            } else {
                // INVISIBLE keeps the cup's space, so position 5 shows rank 6 with the same
                // layout.
                holder.mIvCup.setVisibility(View.INVISIBLE);
                holder.mTvCharts.setText("" + (position + 1));
            }
            // The avatar loads from httpUrlPath plus the relative imageUrl, with disk caching off,
            // circle cropping and default_head as the image while loading or after a failure.
            Glide.with(TodayStarChartsActivity.this).load(WebAccess.httpUrlPath + mData.get(position).gettHead()).diskCacheStrategy(DiskCacheStrategy.NONE).bitmapTransform(new CropCircleTransformation(TodayStarChartsActivity.this)).thumbnail(0.5f)
                    .placeholder(R.drawable.default_head).priority(Priority.LOW).error(R.drawable.default_head).fallback(R.drawable.default_head).dontAnimate().into(holder.mIvShow);
            // Line breaks are stripped only at display time, so the nickname passed to
            // FavorActivity keeps them.
            holder.mNickName.setText(mData.get(position).gettNickName().replace("\n", ""));
            holder.mStar.setText(mData.get(position).gettStar());
            // The listener is replaced on every bind and captures that bind's position. A recycled
            // view therefore opens the user now shown in it.
            holder.mIvShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the id, nickname and relative avatar path under the keys userId,
                    // nickName and imageUrl.
                    Intent intent = new Intent(TodayStarChartsActivity.this, FavorActivity.class);
                    intent.putExtra("userId", mData.get(position).gettUserId());
                    intent.putExtra("nickName", mData.get(position).gettNickName());
                    intent.putExtra("imageUrl", mData.get(position).gettHead());
                    TodayStarChartsActivity.this.startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Zero rows when the list is null.
            return mData == null ? 0 : mData.size();
        }

        /**
         * Caches the five row views found in the inflated item layout, so binding reuses them.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            ImageView mIvCup;
            ImageView mIvShow;
            TextView mTvCharts;
            TextView mNickName;
            TextView mStar;

            public ViewHolder(View itemView) {
                super(itemView);
                mIvCup = (ImageView) itemView.findViewById(R.id.starCharts_cup);
                mIvShow = (ImageView) itemView.findViewById(R.id.starCharts_head);
                mTvCharts = (TextView) itemView.findViewById(R.id.starCharts_chart);
                mNickName = (TextView) itemView.findViewById(R.id.starCharts_NickName);
                mStar = (TextView) itemView.findViewById(R.id.starCharts_starNum);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPause to report the screen's visible time to the analytics agent.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * One ranking row. Every field is text copied from the reply, and any missing key leaves it as
     * "".
     */
    class TodayStarChart {
        String tUserId;
        String tHead;
        String tNickName;
        String tStar;

        public TodayStarChart() {
        }

        public String gettUserId() {
            return tUserId;
        }

        public void settUserId(String tUserId) {
            this.tUserId = tUserId;
        }

        public String gettHead() {
            return tHead;
        }

        public void settHead(String tHead) {
            this.tHead = tHead;
        }

        public String gettNickName() {
            return tNickName;
        }

        public void settNickName(String tNickName) {
            this.tNickName = tNickName;
        }

        public String gettStar() {
            return tStar;
        }

        public void settStar(String tStar) {
            this.tStar = tStar;
        }
    }
}
