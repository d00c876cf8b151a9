/*
 * Shows the weekly challenge leaderboard. onCreate shows a loading dialog and calls
 * GetWordCardCharts, which sends a GET request and appends each returned user to
 * WeekChallengeChartsList, the same list the RecyclerView adapter reads. MyAdapter binds rank,
 * avatar, nickname and cost time, and marks the first three rows with cup images. Tapping an
 * avatar calls headUserInformation, which fetches that user's rank data and opens FavorActivity
 * with it. Both requests share rxDialogLoading, so it must exist before either request starts, and
 * their callbacks dismiss it.
 */
package com.dalvetro.jimmyenglish.ActWeek;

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
import com.dalvetro.jimmyenglish.utils.MyTimeManager;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.umeng.analytics.MobclickAgent;
import com.vondear.rxtools.RxTool;
import com.vondear.rxtools.view.dialog.RxDialogLoading;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WeekChallengeChartsActivity extends AppCompatActivity {


    RecyclerView mRecyclerView;
    /**
     * Copied from WebAccess.urlPath when the class loads and used as the host of both request
     * URIs.
     */
    public static String urlPath = WebAccess.urlPath;
    /**
     * The adapter holds this list by reference. GetWordCardCharts only appends to it, so calling
     * it again without clearing would list every user twice.
     */
    List<WeekChallengeChartsActivity.WeekChallengeChartsBean> WeekChallengeChartsList = new ArrayList<>();
    private RecyclerView.LayoutManager mLayoutManager;
    private WeekChallengeChartsActivity.MyAdapter mAdapter;
    Button btnBack;
    /**
     * A single dialog serves both the leaderboard load and the avatar lookup.
     */
    RxDialogLoading rxDialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_challenge_charts);
        findViews();
        setViews();
        // Created after setViews but before the request, because the request callbacks dismiss it.
        rxDialogLoading = new RxDialogLoading(this);
        rxDialogLoading.setLoadingText("正在请求数据...");
        rxDialogLoading.show();
        GetWordCardCharts();
    }

    private void findViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.charts_recycler);
        btnBack = (Button) findViewById(R.id.charts_btnBack);

    }

    private void setViews() {
        mLayoutManager = new LinearLayoutManager(RxTool.getContext(), RecyclerView.VERTICAL, false);
        mAdapter = new WeekChallengeChartsActivity.MyAdapter(WeekChallengeChartsList);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);


        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * The row index doubles as the rank, so the order of userList in the server response decides
     * the ranking.
     */
    class MyAdapter extends RecyclerView.Adapter<WeekChallengeChartsActivity.MyAdapter.ViewHolder> {
        private List<WeekChallengeChartsActivity.WeekChallengeChartsBean> mData;

        public MyAdapter(List<WeekChallengeChartsActivity.WeekChallengeChartsBean> data) {
            mData = data;
        }

        /**
         * Swaps the list reference and redraws every row; when given the list it already holds,
         * only the redraw has any effect.
         */
        public void updateData(List<WeekChallengeChartsActivity.WeekChallengeChartsBean> data) {
            this.mData = data;
            notifyDataSetChanged();
        }

        @Override
        public WeekChallengeChartsActivity.MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.charts_wordcard_item, parent, false);
            WeekChallengeChartsActivity.MyAdapter.ViewHolder viewHolder = new WeekChallengeChartsActivity.MyAdapter.ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final WeekChallengeChartsActivity.MyAdapter.ViewHolder holder, final int position) {
            // The displayed rank is the index plus one, so the row at position 4 reads 5; for the
            // top three rows this number is hidden below.
            holder.mTvChartNum.setText(position + 1 + "");
            holder.mTvNick.setText(mData.get(position).getNickName());


            // The server's avatar path is appended to WebAccess.httpUrlPath, cropped to a circle
            // and never written to the disk cache; default_head shows while the image loads and
            // when loading fails.
            Glide.with(WeekChallengeChartsActivity.this)
                    .load(WebAccess.httpUrlPath + mData.get(position).getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .bitmapTransform(new CropCircleTransformation(WeekChallengeChartsActivity.this))
                    .thumbnail(
                            0.5f)
                    .placeholder(R.drawable.default_head)
                    .priority(
                            Priority.LOW)
                    .error(R.drawable.default_head)
                    .fallback(R.drawable.default_head)
                    .dontAnimate()
                    .into(holder.mIvhead);
            // The listener reads mData at click time using the position bound here, then shows the
            // shared dialog, which headUserInformation dismisses when its request ends.
            holder.mIvhead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    headUserInformation(mData.get(position).getUserId(),

                            mData.get(position).getNickName(),
                            mData.get(position).getImageUrl());
                    try {
                        rxDialogLoading.setLoadingText("正在获取用户信息");
                        rxDialogLoading.show();

                    } catch (Exception e) {

                    }

                }
            });

            // costTime must be a decimal integer string, otherwise Integer.parseInt throws while
            // this row binds.
            holder.mTvTime.setText(MyTimeManager.secToTime(Integer.parseInt(mData.get(position).getCostTime())));
            // Rows are recycled, so every branch sets the visibility of both the number and the
            // cup. Positions 0, 1 and 2 get cups chart_1 to chart_3; later rows show their number
            // instead.
            if (position == 0) {
                holder.mTvChartNum.setVisibility(View.GONE);
                holder.mIvCup.setVisibility(View.VISIBLE);
                holder.mIvCup.setImageResource(R.drawable.chart_1);
            } else if (position == 1) {
                holder.mTvChartNum.setVisibility(View.GONE);
                holder.mIvCup.setVisibility(View.VISIBLE);
                holder.mIvCup.setImageResource(R.drawable.chart_2);

            } else if (position == 2) {
                holder.mTvChartNum.setVisibility(View.GONE);
                holder.mIvCup.setVisibility(View.VISIBLE);
                holder.mIvCup.setImageResource(R.drawable.chart_3);

            } else {
                holder.mTvChartNum.setVisibility(View.VISIBLE);
                holder.mIvCup.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null list instead of throwing.
            return mData == null ? 0 : mData.size();
        }

        /**
         * Looks up the five row views once per inflated item so that rebinding does not search the
         * view tree again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            ImageView mIvCup;
            TextView mTvChartNum;
            ImageView mIvhead;
            TextView mTvNick;
            TextView mTvTime;


            public ViewHolder(View itemView) {
                super(itemView);
                mIvCup = (ImageView) itemView.findViewById(R.id.charts_wordcard_item_cup);
                mTvChartNum = (TextView) itemView.findViewById(R.id.charts_wordcard_item_chart);
                mIvhead = (ImageView) itemView.findViewById(R.id.charts_wordcard_item_head);
                mTvNick = (TextView) itemView.findViewById(R.id.charts_wordcard_item_NickName);
                mTvTime = (TextView) itemView.findViewById(R.id.charts_wordcard_item_Time);
            }
        }

    }

    public void GetWordCardCharts() {


        JSONObject jo = new JSONObject();
        // A JSONException here is only printed, and the request is still sent with whatever fields
        // were already put.
        try {
            jo.put("code", "1015");
            jo.put("sundayTime", MyTimeManager.Date2WeekTimeStamp());


        } catch (JSONException e) {
            e.printStackTrace();
        }


        // appendQueryParameter percent-encodes the JSON text, so its braces and quotes survive in
        // the query string.
        Uri uri = new Uri.Builder().scheme("https")
                .authority(urlPath)
                .path("api").appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();
        LogUtils.i("WebA", "获取周末排行榜访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {

                LogUtils.i("WebA", "获取排行榜访问成功" + results.toString());


                // Each element of userList becomes one bean. optString yields an empty string for
                // an absent key, so a missing field does not stop parsing.
                try {
                    JSONObject jb = new JSONObject(results);
                    JSONArray ja = jb.getJSONArray("userList");
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject joo = ja.getJSONObject(i);
                        WeekChallengeChartsActivity.WeekChallengeChartsBean cb = new WeekChallengeChartsActivity.WeekChallengeChartsBean();

                        cb.setNickName(joo.optString("nickName"));
                        cb.setImageUrl(joo.optString("imageUrl"));
                        cb.setCostTime(joo.optString("costTime"));
                        cb.setUserId(joo.optString("userId"));
                        // If a later element fails to parse, the beans added before it stay in the
                        // list and are still shown.
                        WeekChallengeChartsList.add(cb);

                        LogUtils.i("WebA", "添加了一个对象" + joo.optString("nickName") + joo.optString("imageUrl") + joo.optString("costTime"));


                    }


                } catch (JSONException e) {
                    LogUtils.i("ADGN", "报错!!" + e.toString() + "..." + e.getMessage());
                }
                // Runs after the catch, so the list is redrawn even when parsing stopped early.
                mAdapter.updateData(WeekChallengeChartsList);
                try {
                    rxDialogLoading.dismiss();

                } catch (Exception e) {

                }


            }

            // Failures only log: the list stays as it was and no message reaches the user.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "获取排行榜访问失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "获取排行榜访问取消");
            }

            // xUtils calls onFinished after success, error or cancel, so this closes the dialog
            // when the request fails; after a success it is a second dismiss.
            @Override
            public void onFinished() {
                LogUtils.i("WebA", "获取排行榜访问结束");
                try {
                    rxDialogLoading.dismiss();
                } catch (Exception e) {

                }

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * Holds one leaderboard row; each field keeps the string value taken from the response.
     */
    class WeekChallengeChartsBean {
        String nickName;
        String imageUrl;
        String costTime;
        String userId;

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

        public String getCostTime() {
            return costTime;
        }

        public void setCostTime(String costTime) {
            this.costTime = costTime;
        }
    }


    /**
     * *
     * 发送点击头像，获取用户当前排行，积分，单词学习名次等等数据
     */


    public void headUserInformation(final String headUserId, final String Nickname, final String headUrl) {

        // Sends request code 1060 and the tapped userId the same way GetWordCardCharts sends its
        // request.
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1060");
            jo.put("userId", headUserId);


        } catch (JSONException e) {
            e.printStackTrace();
        }


        Uri uri = new Uri.Builder().scheme("https")
                .authority(urlPath)
                .path("api").appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();
        LogUtils.i("WebA", "指定用户排名信息网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String results) {
                try {
                    // The dialog is dismissed before parsing, so it closes even if the response is
                    // not valid JSON.
                    rxDialogLoading.dismiss();

                } catch (Exception e) {

                }

                LogUtils.i("WebA", "指定用户排名信息成功" + results.toString());
                String json = results;
                LogUtils.i("UUU", "指定用户排名信息....成功" + json);

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Missing keys become empty strings, so FavorActivity receives empty extras
                    // rather than nulls.
                    String todayRank = jsonObject.optString("todayRank");
                    String preRank = jsonObject.optString("preRank");
                    String score = jsonObject.optString("score");
                    Intent intent = new Intent(WeekChallengeChartsActivity.this, FavorActivity.class);
                    intent.putExtra("userId", headUserId);
                    intent.putExtra("nickName", Nickname);
                    intent.putExtra("imageUrl", headUrl);
                    intent.putExtra("score", score);
                    // The extra named rank carries preRank, and the extra named position carries
                    // todayRank.
                    intent.putExtra("rank", preRank);
                    intent.putExtra("position", todayRank);
                    startActivity(intent);


                } catch (JSONException e) {
                    // If the response is not a JSON object, nothing is opened and only a stack
                    // trace is printed.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "指定用户排名信息");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "指定用户排名信息");
            }

            @Override
            public void onFinished() {
                // Dismisses again whatever the outcome, which covers error and cancel, where
                // onSuccess never ran.
                LogUtils.i("WebA", "指定用户排名信息");

                try {
                    rxDialogLoading.dismiss();

                } catch (Exception e) {

                }


            }
        });

    }
}
