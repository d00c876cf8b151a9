/*
 * Shows the user's reward totals and a list of gifts, each priced against the user's remaining
 * rewards. Two xUtils GET requests go to the api.php endpoint. Code 1037 fills rewardList, which
 * MyAdapter shares and redraws. Code 1035, sent on every resume, fetches total and rest, which are
 * saved to shared preferences; a message to handler then redraws the text views and rows from the
 * saved values. Rows therefore compare prices with the last saved rest, and the adapter starts
 * FillinrewardorderActivity only for a gift whose price does not exceed it.
 */
package com.dalvetro.jimmyenglish.ActReward;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.vondear.rxtools.view.dialog.RxDialogScaleView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyRewardFragment extends Fragment {

    /**
     * Host for every request URI; it is copied from WebAccess once, when the class loads, so later
     * changes to WebAccess.urlPath are not seen here.
     */
    public static String urlPath = WebAccess.urlPath;
    Context mContext;
    TextView tvTotalRewards;//总奖学金数量
    TextView tvRestRewards;//剩余奖学金数量

    RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private MyAdapter mAdapter;
    /**
     * Shared with MyAdapter by reference: allGiftList clears and refills this same list, so the
     * adapter sees the new rows once it is notified.
     */
    List<allGiftBean> rewardList = new ArrayList<allGiftBean>();

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the reward amounts are requested again each time the page comes
        // back to the front.
        UserRewardsInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_reward, container, false);
        // mContext must be set before findViews and setViews, because setViews reads preferences
        // through it and the adapter uses it for Glide and the dialogs.
        mContext = getActivity();
        // findViews must run first, since setViews writes to the text views it looks up; it also
        // sends the gift request.
        findViews(view);
        setViews();
        return view;
    }

    /**
     * Fills both counters from preferences, showing "0" until a value has been saved; called at
     * view creation and again by handler after a fresh query.
     */
    private void setViews() {
        tvTotalRewards.setText(SharedPrefsStrListUtil.getStringValue(mContext, "UserRewardTotal", "0"));
        tvRestRewards.setText(SharedPrefsStrListUtil.getStringValue(mContext, "UserRewardRest", "0"));

    }

    private void findViews(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rec_myreward_list);
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mAdapter = new MyAdapter(rewardList);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        tvTotalRewards = (TextView) view.findViewById(R.id.tv_total_rewards);
        tvRestRewards = (TextView) view.findViewById(R.id.tv_availabe_rewards);
        // The gift list is requested once per view creation, not on resume.
        allGiftList();
    }

    /**
     * One gift row; all four values are kept as the strings read from the response, and price must
     * parse as a float when the row is bound.
     */
    class allGiftBean {
        String name, picture, price, giftCode;

        public String getGiftCode() {
            return giftCode;
        }

        public void setGiftCode(String giftCode) {
            this.giftCode = giftCode;
        }


        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }

    public void allGiftList() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1037");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(urlPath)
                .path("api").appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();
        LogUtils.i("WebA", "礼品接口访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "礼品接口访问成功" + results.toString().replace("\n", "").replace(" ", ""));
                try {
                    JSONObject j = new JSONObject(results.toString());
                    // gifts is read as a string and parsed again, which accepts it whether the
                    // server sends a JSON array or an array encoded inside a string.
                    String sGift = j.getString("gifts");
                    JSONArray ja = new JSONArray(sGift);
                    // The list is cleared only after gifts was found, so a response without it
                    // keeps the old rows; an item missing a key stops the loop, leaving the items
                    // parsed before it.
                    rewardList.clear();
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject joo = ja.getJSONObject(i);
                        allGiftBean cb = new allGiftBean();
                        cb.setName(joo.getString("name"));
                        cb.setPicture(joo.getString("picture"));
                        cb.setPrice(joo.getString("price"));
                        cb.setGiftCode(joo.getString("code"));
                        rewardList.add(cb);

                        LogUtils.i("WebA", "添加了一个对象" + joo.getString("name") + joo.getString("picture") + joo.getString("price"));

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even when parsing failed, so the adapter redraws whatever the list holds at
                // that point.
                mAdapter.updateData(rewardList);
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "礼品接口访问失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "礼品接口访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "礼品接口访问结束");
            }
        });
    }

    /**
     * Strips one leading U+FEFF byte-order mark, if present, and returns the rest unchanged; null
     * passes through as null.
     */
    public static String JSONTokener(String in) {
        if (in != null && in.startsWith("\ufeff")) {
            in = in.substring(1);
            LogUtils.i("WEBA", "修改了字符编码");
        }
        return in;
    }

    /**
     * Asks for the user's reward amounts, sending code 1035 and WebAccess.userId in the same param
     * JSON.
     */
    void UserRewardsInfo() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1035");
            jo.put("userId", WebAccess.userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(urlPath)
                .path("api").appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();
        LogUtils.i("WebA", "用户奖学金数量查询的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "用户奖学金数量查询成功" + results.toString());
                String json = results;
                LogUtils.i("UUU", "用户奖学金数量查询....成功" + json);
                // Left empty when a key is missing or the body is not JSON. If total parses but
                // rest does not, only total becomes non-empty and only it is saved.
                String total = "";
                String rest = "";
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    total = jsonObject.getString("total");
                    rest = jsonObject.getString("rest");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                LogUtils.i("WebA", "用户奖学金数量成功,开始保存用户信息");
                // Saving must come before freshRewardText, because the handler rereads the amounts
                // from preferences, not from these variables.
                saveUserRewaredsNum(total, rest);
                freshRewardText(total, rest);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "用户奖学金数量查询失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "用户奖学金数量查询取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "用户奖学金数量查询结束");
            }
        });
    }

    /**
     * Writes each amount only when it is non-empty, keeping the previous saved value otherwise.
     * Example: total "120" and rest "" store 120 and leave the saved rest as it was.
     */
    void saveUserRewaredsNum(String total, String rest) {
        if (!"".equals(total)) {
            SharedPrefsStrListUtil.putStringValue(mContext, "UserRewardTotal", total);
        }
        if (!"".equals(rest)) {
            SharedPrefsStrListUtil.putStringValue(mContext, "UserRewardRest", rest);
        }

    }

    /**
     * Posts message 1 to handler, which redraws both counters and all rows from the preferences
     * written just before this call.
     */
    void freshRewardText(String total, String rest) {
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
    }

    /**
     * Binds gifts to item_myreward rows; mData starts as the fragment's rewardList and is replaced
     * only through updateData.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {


        private List<allGiftBean> mData;

        public MyAdapter(List<allGiftBean> data) {
            mData = data;
        }

        public void updateData(List<allGiftBean> data) {
            mData = data;
            notifyDataSetChanged();

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myreward, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Loads the gift picture with no disk cache, all corners rounded at radius 30, a
            // thumbnail at 0.3 of full size first, low priority and no animation.
            Glide.with(mContext).load(mData.get(position).getPicture())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .bitmapTransform(new RoundedCornersTransformation(mContext, 30, 0, RoundedCornersTransformation.CornerType.ALL))
                    .thumbnail(0.3f)
                    .priority(Priority.LOW)
                    .dontAnimate()
                    .into(holder.mPicture);
            holder.mPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The dialog is shown at once and receives its image only when this second,
                    // full-bitmap load completes.
                    final RxDialogScaleView rd = new RxDialogScaleView(mContext);
                    Glide.with(mContext).load(mData.get(position).getPicture())
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>() {

                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    rd.setImageBitmap(resource);
                                }
                            });
                    rd.show();
                }
            });
            holder.mName.setText(mData.get(position).getName().replace("\n", ""));
            holder.mPirce.setText("(" + mData.get(position).getPrice() + "元)");
            // Shortfall = price − saved rest. Example: price "50" and rest "30" give 20.0, so
            // mHaicha shows "20.0" and btn_haicha is used; rest "60" gives −10.0, which clears the
            // text and shows btn_reward_buy. Both strings must parse as floats, or binding throws
            // NumberFormatException.
            float aaa = Float.parseFloat(SharedPrefsStrListUtil.getStringValue(mContext, "UserRewardRest", "0"));
            float bbb = Float.parseFloat(mData.get(position).getPrice());
            float ccc = bbb - aaa;
            if (ccc <= 0) {
                holder.mHaicha.setText("");
                holder.mivBuy.setBackgroundResource(R.drawable.btn_reward_buy);

            } else {
                holder.mHaicha.setText("" + ccc);
                holder.mivBuy.setBackgroundResource(R.drawable.btn_haicha);
            }

            holder.mivBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recomputed at click time from the current saved rest, so a row bound before
                    // the amounts were refreshed still checks the latest value; when price exceeds
                    // rest, the click does nothing.
                    float aaa = Float.parseFloat(SharedPrefsStrListUtil.getStringValue(mContext, "UserRewardRest", "0"));
                    float bbb = Float.parseFloat(mData.get(position).getPrice());
                    float ccc = bbb - aaa;
                    if (ccc <= 0) {
                        Intent intent = new Intent(mContext, FillinrewardorderActivity.class);
                        intent.putExtra("giftcode", mData.get(position).getGiftCode());
                        startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
            return mData == null ? 0 : mData.size();
        }

        /**
         * Looks up the five row views once per inflated row, so binding does not search the layout
         * again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView mPicture;
            TextView mName;
            TextView mPirce;
            TextView mHaicha;
            ImageView mivBuy;

            public ViewHolder(View itemView) {
                super(itemView);
                mPicture = (ImageView) itemView.findViewById(R.id.item_myreward_iv);
                mName = (TextView) itemView.findViewById(R.id.item_myreward_name);
                mPirce = (TextView) itemView.findViewById(R.id.item_myreward_price);
                mHaicha = (TextView) itemView.findViewById(R.id.item_myreward_haicha);
                mivBuy = (ImageView) itemView.findViewById(R.id.item_myreward_iv_btnbuy);
            }
        }
    }

    /**
     * Message 1 reloads both reward text views from the saved preferences, and the gift rows,
     * whose shortfall is worked out from the saved rest.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The no-argument Handler runs on the Looper of the thread that built the
                // fragment; RewardActivity creates it in onCreate, on the main thread, so these
                // view updates happen there.
                case 1:
                    setViews();
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
}
