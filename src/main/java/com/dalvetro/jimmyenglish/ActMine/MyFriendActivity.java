/*
 * Shows the signed-in user's follow list and fans list as two ranked RecyclerViews on one screen.
 * Two tab buttons swap which list is visible and refetch its data. Each list is loaded by an HTTPS
 * GET to api.php, whose single "param" query value is a JSON object holding a request code and
 * WebAccess.userId. The parsed rows refill friendRankList or fansRankList, which the two adapters
 * draw. A fan's follow flag is worked out by matching its id against followed rows of
 * friendRankList, so every finished follow-list load starts a fresh fans load. A row's follow
 * button flips the flag at once and sends a follow or unfollow request, and revertAttention
 * restores the earlier flag if the server's result is not "1" or the request errors.
 */
package com.dalvetro.jimmyenglish.ActMine;

import android.content.Intent;
import android.content.SharedPreferences;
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
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.vondear.rxtools.RxFileTool;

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
 * Holds both lists and both adapters; the network callbacks write into the lists and then call the
 * adapters, so the two list fields are the state shared by parsing, binding and the follow toggle.
 */
public class MyFriendActivity extends AppCompatActivity {
    Button btnBack;
    Button btnAttention;
    Button btnFans;
    RecyclerView recAttention;
    RecyclerView recFans;
    ImageView ivHead;
    TextView tvNickName;
    /**
     * Created in findViews before any load starts; the fetch callbacks and revertAttention call
     * these adapters, so they depend on findViews having run.
     */
    private FriendAdapter mFriendAdapter;
    private FansAdapter mFansAdaper;
    /**
     * Backing list for the follow tab. The adapter holds this same list object, because both its
     * constructor and updateData receive it, so clearing and refilling it in place is what the
     * adapter draws.
     */
    List<WeekRankBean>  friendRankList = new ArrayList<>();  //关注列表
    /**
     * Backing list for the fans tab; each fan's follow flag is computed against friendRankList
     * when the fans response is parsed.
     */
    List<WeekRankBean>  fansRankList = new ArrayList<>();  //粉丝列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_friend);
        // findViews does all setup, including starting both network loads, so it has to run after
        // setContentView has inflated the views it looks up.
        findViews();
    }

    private void findViews() {
        btnBack = (Button) findViewById(R.id.friend_back);
        btnAttention = (Button) findViewById(R.id.friend_btn_myAttention);
        btnFans = (Button) findViewById(R.id.friend_btn_myFans);
        recAttention = (RecyclerView) findViewById(R.id.friend_recAttention);
        recFans = (RecyclerView) findViewById(R.id.friend_recFans);
        ivHead = (ImageView) findViewById(R.id.friend_head);
        tvNickName = (TextView) findViewById(R.id.friend_tv_name);
        // The nickname is read from the userNickName preference, with a fixed default name when
        // nothing is stored.
        tvNickName.setText(SharedPrefsStrListUtil.getStringValue(MyFriendActivity.this,"userNickName","宝宝"));

        // This fallback path is used only if the next lines throw. For example,
        // getExternalFilesDir can return null when external storage is unavailable, getPath then
        // throws, and the empty catch keeps this value.
        String myDir = "/storage/emulated/0/Android/data/com.dalvetro.jimmyenglish/files/Head/";
        try {
            myDir = this.getExternalFilesDir("Head").getPath() + "/";
        } catch (Exception e) {

        }
        // The saved avatar file name lives in the HeadData preferences; an empty string means none
        // was saved.
        SharedPreferences sp = getSharedPreferences("HeadData", MODE_PRIVATE);

        String fileName = sp.getString("fileName", "");//保存的头像文件名
        LogUtils.i("MMM", "获得保存的文件名是" + fileName);
        // The avatar is loaded only if a name is stored and that file exists under myDir;
        // otherwise ivHead keeps what the layout gives it and only a log line is written.
        if (!"".equals(fileName) && RxFileTool.fileExists(myDir + fileName)) {
            LogUtils.i("MMM", "有这个文件,显示成功");
            // Glide reads the local file with no disk cache and crops it to a circle; default_head
            // is shown while loading, on error and for a null model.
            Glide.with(MyFriendActivity.this).load(myDir + fileName)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .bitmapTransform(new CropCircleTransformation(MyFriendActivity.this)).thumbnail(0.5f)
                    .placeholder(R.drawable.default_head)
                    .priority(Priority.LOW).error(R.drawable.default_head).fallback(R.drawable.default_head)
                    .dontAnimate().into(ivHead);
        } else {
            LogUtils.i("MMM", "没有找到这个文件");
        }
        recAttention.setVisibility(View.VISIBLE);   //初始化进入时好友列表是默认显示的
        recFans.setVisibility(View.INVISIBLE);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyFriendActivity.this.finish();
            }
        });
        // Pressing the follow tab refetches the follow list, then swaps the button backgrounds and
        // visibility; the request is asynchronous, so the old rows stay on screen until the
        // response arrives.
        btnAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFriendRankList();
                btnAttention.setBackgroundResource(R.drawable.btn_myattention_in);
                btnFans.setBackgroundResource(R.drawable.btn_myfans_un);
                recAttention.setVisibility(View.VISIBLE);
                recFans.setVisibility(View.INVISIBLE);
            }
        });
        // Pressing the fans tab refetches only the fans list, so fan flags are matched against
        // whatever friendRankList holds at that moment.
        btnFans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFansRankList();
                btnAttention.setBackgroundResource(R.drawable.btn_myattention_un);
                btnFans.setBackgroundResource(R.drawable.btn_myfans_in);
                recAttention.setVisibility(View.INVISIBLE);
                recFans.setVisibility(View.VISIBLE);
            }
        });
        /**下面是关注排行的初始化****/
        RecyclerView.LayoutManager mFriendLayoutManager;
        mFriendLayoutManager = new LinearLayoutManager(MyFriendActivity.this, LinearLayoutManager.VERTICAL, false);
        mFriendAdapter = new FriendAdapter(friendRankList);     //数据是空的 刚开始就初始化数据
        recAttention.setLayoutManager(mFriendLayoutManager);
        recAttention.setAdapter(mFriendAdapter);
        // Starts the follow-list load; its success handler also starts a fans load.
        getFriendRankList();
        /**下面是粉丝排行的初始化****/
        RecyclerView.LayoutManager mFansLayoutManager;
        mFansLayoutManager = new LinearLayoutManager(MyFriendActivity.this, LinearLayoutManager.VERTICAL, false);
        mFansAdaper = new FansAdapter(fansRankList);     //数据是空的 刚开始就初始化数据
        recFans.setLayoutManager(mFansLayoutManager);
        recFans.setAdapter(mFansAdaper);
        // Both requests run at the same time. The fans list is fetched again once the follow
        // list arrives, so its followed flags match that list.
        getFansRankList();

    }
    /**
     * 查找我的好友  code:1068
     */
    public void getFriendRankList() {
        // Request code 1068 asks for the follow list of WebAccess.userId; if a put fails, only the
        // stack trace is printed and the request is still sent.
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1068");
            jo.put("userId", WebAccess.userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri = new Uri.Builder().scheme("https").authority(WebAccess.urlPath).path("api").appendPath("api.php")
                .appendQueryParameter("param", jo.toString()).build();

        LogUtils.i("WebA", "关注成绩排行访问的网址是" + uri.toString());

        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "关注成绩排行访问成功"+results.toString());
                try {
                    // A body that is not JSON, or one with no rankArray, throws before clear, so
                    // the previous rows stay; a bad element part way through leaves only the rows
                    // parsed before it.
                    JSONObject jo = new JSONObject(results);
                    JSONArray ja = jo.getJSONArray("rankArray");
                    // The list is cleared in place rather than replaced, because the adapter and
                    // the fan matching both read this same list object.
                    friendRankList.clear();
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject joo = ja.getJSONObject(i);
                        WeekRankBean cb = new WeekRankBean();
                        // optString gives an empty string for a missing key, so a row without
                        // friId gets an empty id instead of null.
                        cb.setUserId(joo.optString("friId"));
                        cb.setNickName(joo.optString("nickName"));
                        cb.setImageUrl(joo.optString("imageUrl"));
                        cb.setScore(joo.optString("score"));
                        cb.setAttention(true);   //这些网络接口都是关注用户 所以初始化设置都是true
                        friendRankList.add(cb);
                        // Only the element at index 1 is logged, as a sample of what was parsed.
                        if (i == 1) {
                            LogUtils.i("WebA", "添加了一个对象" + joo.optString("nickName") + joo.optString("imageUrl") + joo.optString("score"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    // These calls run even after a parse failure. The follow list is redrawn, then
                    // the fans list is requested so each fan's flag is recomputed against the rows
                    // just parsed; the empty catch drops any exception from either call.
                    mFriendAdapter.updateData(friendRankList);
                    getFansRankList();
                } catch (Exception e) {

                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure nothing is cleared or redrawn, so the previous rows stay as they
                // were.
                LogUtils.i("WebA", "关注成绩排行访问失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "关注成绩排行访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "关注成绩排行访问结束");

            }
        });
    }

    /**
     * 查找我的粉丝  code:1067
     */
    public void getFansRankList() {
        // Request code 1067 asks for the fans of WebAccess.userId, in the same param format as the
        // follow-list request.
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1067");
            jo.put("userId", WebAccess.userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same endpoint and encoding as getFriendRankList; only the code in the JSON differs.
        Uri uri = new Uri.Builder().scheme("https").authority(WebAccess.urlPath).path("api").appendPath("api.php")
                .appendQueryParameter("param", jo.toString()).build();

        LogUtils.i("WebA", "我的粉丝排行访问的网址是" + uri.toString());

        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "我的粉丝排行访问成功"+results.toString());
                try {
                    JSONObject jo = new JSONObject(results);
                    // The fans response carries its rows under friArray rather than rankArray, and
                    // each fan's id also under friId.
                    JSONArray ja = jo.getJSONArray("friArray");
                    fansRankList.clear();
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject joo = ja.getJSONObject(i);
                        WeekRankBean cb = new WeekRankBean();
                        cb.setUserId(joo.optString("friId"));
                        cb.setNickName(joo.optString("nickName"));
                        cb.setImageUrl(joo.optString("imageUrl"));
                        cb.setScore(joo.optString("score"));
                        cb.setAttention(true);
                        // A fan's followed flag comes from friendRankList as it stands when this
                        // response is parsed; the fans list is fetched again once the follow
                        // list arrives, so the last parse sees that list.
                        if (friendRankList.size()>0){
                            // Every row of the follow list is scanned. A fan counts as followed
                            // only if a row with the same id has its flag true, so a user
                            // unfollowed locally in the follow tab counts as not followed.
                            // Example: rows A(true) and B(false) give fan A true, and fans B and C
                            // false.
                            boolean isAttention = false;
                            for (int j=0;j<friendRankList.size();j++){
                                String friId = friendRankList.get(j).getUserId();
                                String fanId=joo.optString("friId");
                                //我关注列表id和粉丝id比对,要是找找相同的则显示已关注，否则显示没关注
                                boolean isNowAttention = friendRankList.get(j).getAttention();
                                LogUtils.i("粉丝id:"+fanId+"...我关注的id:"+friId);
                                if (friId.equals(fanId)&isNowAttention){
                                    isAttention=true;
                                }
                            }
                            // The flag set to true a few lines up is always overwritten here or in
                            // the else branch, so it never survives for a fan.
                            cb.setAttention(isAttention);
                        }else {  //要是关注列表都没有肯定是没关注的
                            LogUtils.i("关注列表=0");
                            cb.setAttention(false);
                        }
                        fansRankList.add(cb);
                        // Only the first fan, at index 0, is logged as a sample.
                        if (i==0){
                            LogUtils.i("WebA", "添加了一个对象" + joo.optString("nickName") + joo.optString("imageUrl") + joo.optString("score"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    // The fans view is redrawn even if parsing stopped part way, and shows
                    // whatever rows were added before the failure.
                    mFansAdaper.updateData(fansRankList);
                } catch (Exception e) {

                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "我的粉丝排行访问失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "我的粉丝排行访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "我的粉丝排行访问结束");

            }
        });
    }
    /**
     * 给关注同学添加一个关注或者取消了一个关注   code:1065
     */
    public void giveAttention(final String friId, final String operate) {
        // operate "1" follows friId and "0" unfollows it. The caller has already changed the local
        // flag, so friId and operate are kept final for the callback to undo that change.
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1065");
            jo.put("userId", WebAccess.userId);
            jo.put("friId", friId);
            jo.put("operate", operate);//1关注 0取消关注

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri = new Uri.Builder().scheme("https").authority(WebAccess.urlPath).path("api").appendPath("api.php")
                .appendQueryParameter("param", jo.toString()).build();

        LogUtils.i("WebA", "关注/取消关注网址是" + uri.toString());

        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "关注/取消关注成功" + results.toString());
                String json = results;
                LogUtils.i("UUU", "关注/取消关注...."+"成功"+ json);
                try {
                    JSONObject mJSONObject = new JSONObject(json);
                    // optString returns an empty string when result is missing, which the next
                    // check treats as failure.
                    String result = mJSONObject.optString("result");

                    // Any result other than "1" shows a toast and reverts the flag; a body that is
                    // not JSON only prints the stack trace and leaves the new flag in place.
                    if (!"1".equals(result)) {
                        Toast.makeText(MyFriendActivity.this, "操作失败",
                                Toast.LENGTH_SHORT).show();
                        revertAttention(friId, operate);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "关注/取消关注失败");
                // A transport error also reverts the flag changed on tap; cancellation and
                // onFinished only log.
                revertAttention(friId, operate);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "关注/取消关注取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "关注/取消关注结束");
            }
        });
    }
    private void revertAttention(String friId, String operate) {
        // The flag before the tap is the opposite of the requested operation: operate "1" (follow)
        // means the row was not followed, so previous is false, and "0" gives true.
        boolean previous = !"1".equals(operate);
        // Every bean with this id in either list is reset, so a user who appears in both tabs ends
        // up with the same flag; both adapters then redraw all their rows.
        for (WeekRankBean erb : friendRankList) {
            if (friId.equals(erb.getUserId())) {
                erb.setAttention(previous);
            }
        }
        for (WeekRankBean erb : fansRankList) {
            if (friId.equals(erb.getUserId())) {
                erb.setAttention(previous);
            }
        }
        mFriendAdapter.notifyDataSetChanged();
        mFansAdaper.notifyDataSetChanged();
    }
    /**
     * One row of either list. The two parsers fill userId, nickName, imageUrl, score and the
     * follow flag, and the adapters read them back for display and for the FavorActivity extras.
     */
    class WeekRankBean {
        String rank;
        String userRank;
        String score;
        String imageUrl;
        String nickName;
        String page;
        /**
         * A boxed Boolean that the adapters unbox; both parsers set it on every bean they build,
         * so rows drawn from parsed data always carry a value.
         */
        Boolean isAttention;  //朋友列表还是粉丝列表  以用来确定是否已关注
        String userId;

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
    /**
     * Draws the follow list with the row layout it shares with FansAdapter. Row text and images
     * come from mData, while the follow flag is read and written through friendRankList, which is
     * the same list object in the calls shown.
     */
    class FriendAdapter extends RecyclerView.Adapter<FriendAdapter.ViewHolder> {
        private List<WeekRankBean> mData;

        public FriendAdapter(List<WeekRankBean> data) {
            mData = data;
        }

        /**
         * Swaps the list reference and redraws every row; callers pass the list they just
         * refilled, so the main effect is the full redraw.
         */
        public void updateData(List<WeekRankBean> data) {
            mData = data;
            notifyDataSetChanged();
        }

        @Override
        public FriendAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.iteam_myattention_rank, parent, false);
            FriendAdapter.ViewHolder viewHolder = new FriendAdapter.ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final FriendAdapter.ViewHolder holder,
                                     final int position) {
            // The rank is the 1-based row position. Rows 1 to 3 show a trophy image and blank
            // text; later rows hide the image and show the number, e.g. position 4 shows "5". Each
            // branch sets both views because holders are recycled.
            final int mRank = position + 1;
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
            // Tapping the row opens FavorActivity with that row's fields plus its 1-based row
            // number as the position extra; PublicManager.WeekRankOtherClick is set to false
            // before the launch.
            holder.mClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /*
                    * userId  用户id
                    * nickName  用户昵称
                    * imageUrl  用户头像
                    * score   用户分数
                    * rank  用户排名
                    * **/
                    PublicManager.WeekRankOtherClick = false;
                    Intent intent = new Intent(MyFriendActivity.this, FavorActivity.class);
                    intent.putExtra("userId", mData.get(position).getUserId());
                    intent.putExtra("nickName", mData.get(position).getNickName());
                    intent.putExtra("imageUrl", mData.get(position).getImageUrl());
                    intent.putExtra("score", mData.get(position).getScore());
                    intent.putExtra("rank", mData.get(position).getRank());
                    intent.putExtra("position", mRank + "");
                    startActivity(intent);
                }
            });
            // The avatar URL is WebAccess.httpUrlPath followed by the row's imageUrl; loading uses
            // the same no-cache circle crop and default_head fallbacks as the header avatar.
            Glide.with(MyFriendActivity.this).load(WebAccess.httpUrlPath + mData.get(position).getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .bitmapTransform(new CropCircleTransformation(MyFriendActivity.this)).thumbnail(0.5f)
                    .placeholder(R.drawable.default_head)
                    .priority(Priority.LOW).error(R.drawable.default_head).fallback(R.drawable.default_head)
                    .dontAnimate().into(holder.mIvHead);

            // Newlines are removed before the length is measured; parsed rows always have a
            // non-null nickname because optString never returns null.
            String nickName = mData.get(position).getNickName().replace("\n", ""); //如果有换行的话就去掉
            int nicklength = nickName.length();/**自适应大小**/
            // The size is reset to 18 first, so a recycled holder does not keep a smaller size. Up
            // to 3 characters stays 18, 4–5 gives 15, 6–7 gives 12, and 8 or more gives 10; e.g. a
            // 6-character name gets 12.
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
            // The button background shows the state: followed rows get btn_unattention, meaning a
            // tap unfollows, and the rest get btn_attention.
            boolean isAttention = friendRankList.get(position).getAttention();
            if (isAttention){
                holder.btnNotAttention.setBackgroundResource(R.drawable.btn_unattention);
            }else {
                holder.btnNotAttention.setBackgroundResource(R.drawable.btn_attention);
            }
            holder.btnNotAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is read again at click time, so each tap acts on the current value
                    // even if the row has not been rebound yet.
                    boolean isAttention = friendRankList.get(position).getAttention();
                    if (isAttention){  //说明关注了，点击之后变成不关注
                        // The local flag flips and the row redraws before the server replies. If
                        // the server reports failure or the request fails, the flag is set
                        // back.
                        WeekRankBean erb = friendRankList.get(position);
                        // The id is taken before the request so revertAttention can find this
                        // user's beans in both lists if the server refuses.
                        String friId = erb.getUserId();
                        erb.setAttention(false);
                        friendRankList.set(position, erb);//(再引用到List）
                        //刷新这一项数据
                        mFriendAdapter.notifyItemChanged(position);
                        giveAttention(friId,"0");
                    }else {  //要是之前是不关注，点击就是关注
                        WeekRankBean erb = friendRankList.get(position);
                        String friId = erb.getUserId();
                        erb.setAttention(true);
                        friendRankList.set(position, erb);//(再引用到List）
                        //刷新这一项数据
                        mFriendAdapter.notifyItemChanged(position);
                        giveAttention(friId,"1");
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null list; the constructors shown are always given non-null lists.
            return mData == null ? 0 : mData.size();
        }

        /**
         * Each row view is looked up once, when the holder is created, using the ids of the shared
         * iteam_myattention_rank layout.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            /***
             * 奖杯的图片
             */
            ImageView mIvCup;
            /**
             * 如果不是前三，就将排行数目显示到这里
             */
            TextView mTvCharts;
            /**
             * 同学的昵称
             */
            TextView mNickName;
            /**
             * 头像ImagView
             */
            ImageView mIvHead;
            /**
             * 同学的分数
             */
            TextView mScore;
            /**
             * 整个布局的点击相应机制
             */
            View mClick;

            /**
             * 取消关注的按钮
             */
            Button  btnNotAttention;

            RelativeLayout mMyKuang;

            public ViewHolder(View itemView) {
                super(itemView);
                mIvCup = (ImageView) itemView.findViewById(R.id.attentionRank_cup);
                mTvCharts = (TextView) itemView.findViewById(R.id.attentionRank_chart);
                mNickName = (TextView) itemView.findViewById(R.id.attentionRank_NickName);
                mIvHead = (ImageView) itemView.findViewById(R.id.attentionRank_head);
                mScore = (TextView) itemView.findViewById(R.id.attentionRank_score);
                mMyKuang = (RelativeLayout) itemView.findViewById(R.id.RL_attentionRank_head);

                mClick = (View) itemView.findViewById(R.id.for_item_click);
                btnNotAttention = (Button) itemView.findViewById(R.id.attentionRank_notAttention);
            }

        }
    }
    /**
     * Uses the same rendering and click handling as FriendAdapter, but reads and writes flags
     * through fansRankList. A flip here leaves the same user's bean in friendRankList unchanged
     * until revertAttention or the next follow-list load.
     */
    class FansAdapter extends RecyclerView.Adapter<FansAdapter.ViewHolder> {
        private List<WeekRankBean> mData;

        public FansAdapter(List<WeekRankBean> data) {
            mData = data;
        }

        /**
         * Like FriendAdapter.updateData: the fans parser passes the list it just refilled, and the
         * call forces a full redraw.
         */
        public void updateData(List<WeekRankBean> data) {
            mData = data;
            notifyDataSetChanged();
        }

        @Override
        public FansAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.iteam_myattention_rank, parent, false);
            FansAdapter.ViewHolder viewHolder = new FansAdapter.ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final FansAdapter.ViewHolder holder,
                                     final int position) {
            // Same rank display as the follow list: trophies for rows 1 to 3, and the number as
            // text from row 4 on.
            final int mRank = position + 1;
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
            holder.mClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /*
                    * userId  用户id
                    * nickName  用户昵称
                    * imageUrl  用户头像
                    * score   用户分数
                    * rank  用户排名
                    * **/
                    PublicManager.WeekRankOtherClick = false;
                    Intent intent = new Intent(MyFriendActivity.this, FavorActivity.class);
                    intent.putExtra("userId", mData.get(position).getUserId());
                    intent.putExtra("nickName", mData.get(position).getNickName());
                    intent.putExtra("imageUrl", mData.get(position).getImageUrl());
                    intent.putExtra("score", mData.get(position).getScore());
                    intent.putExtra("rank", mData.get(position).getRank());
                    intent.putExtra("position", mRank + "");
                    startActivity(intent);
                }
            });
            // Loads the fan's avatar from WebAccess.httpUrlPath plus imageUrl, with default_head
            // while loading and on failure.
            Glide.with(MyFriendActivity.this).load(WebAccess.httpUrlPath + mData.get(position).getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .bitmapTransform(new CropCircleTransformation(MyFriendActivity.this)).thumbnail(0.5f)
                    .placeholder(R.drawable.default_head)
                    .priority(Priority.LOW).error(R.drawable.default_head).fallback(R.drawable.default_head)
                    .dontAnimate().into(holder.mIvHead);

            // Uses the same newline removal and the same size steps as the follow list: 18, then
            // 15, 12 or 10 as the name gets longer.
            String nickName = mData.get(position).getNickName().replace("\n", ""); //如果有换行的话就去掉
            int nicklength = nickName.length();/**自适应大小**/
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

            // This flag was fixed when the fans response was parsed by matching the fan's id
            // against the follow list, or was changed since by a tap in this tab or by
            // revertAttention.
            boolean isAttention = fansRankList.get(position).getAttention();
            if (isAttention){  //已经关注了:不显示关注按钮
                holder.btnNotAttention.setBackgroundResource(R.drawable.btn_unattention);
            }else {
                holder.btnNotAttention.setBackgroundResource(R.drawable.btn_attention);
            }
            holder.btnNotAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the current flag at click time so repeated taps alternate between
                    // unfollow and follow.
                    boolean isAttention = fansRankList.get(position).getAttention();
                    if (isAttention){  //说明关注了，点击之后变成不关注
                        // The flag is flipped and the row redrawn before giveAttention gets a
                        // reply; a refused or failed request is undone through revertAttention,
                        // which also redraws both lists.
                        WeekRankBean erb = fansRankList.get(position);
                        String friId = erb.getUserId();
                        erb.setAttention(false);
                        fansRankList.set(position, erb);//(再引用到List）
                        //刷新这一项数据
                        mFansAdaper.notifyItemChanged(position);
                        giveAttention(friId,"0");
                    }else {  //要是之前是不关注，点击就是关注
                        WeekRankBean erb = fansRankList.get(position);
                        String friId = erb.getUserId();
                        erb.setAttention(true);
                        fansRankList.set(position, erb);//(再引用到List）
                        //刷新这一项数据
                       mFansAdaper.notifyItemChanged(position);
                        giveAttention(friId,"1");
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null list; otherwise the count is the number of fans parsed from the
            // last response.
            return mData == null ? 0 : mData.size();
        }

        /**
         * Holds the same row views as FriendAdapter.ViewHolder, looked up once from the shared row
         * layout.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            /***
             * 奖杯的图片
             */
            ImageView mIvCup;
            /**
             * 如果不是前三，就将排行数目显示到这里
             */
            TextView mTvCharts;
            /**
             * 同学的昵称
             */
            TextView mNickName;
            /**
             * 头像ImagView
             */
            ImageView mIvHead;
            /**
             * 同学的分数
             */
            TextView mScore;

            /**
             * 取消关注的按钮
             */
            Button btnNotAttention;
            /**
             * 整个布局的点击相应机制
             */
            View mClick;

            RelativeLayout mMyKuang;

            /**
             * The lookups match the ids used by FriendAdapter.ViewHolder, because both adapters
             * inflate the same row layout.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                mIvCup = (ImageView) itemView.findViewById(R.id.attentionRank_cup);
                mTvCharts = (TextView) itemView.findViewById(R.id.attentionRank_chart);
                mNickName = (TextView) itemView.findViewById(R.id.attentionRank_NickName);
                mIvHead = (ImageView) itemView.findViewById(R.id.attentionRank_head);
                mScore = (TextView) itemView.findViewById(R.id.attentionRank_score);
                mMyKuang = (RelativeLayout) itemView.findViewById(R.id.RL_attentionRank_head);

                mClick = (View) itemView.findViewById(R.id.for_item_click);

                btnNotAttention = (Button) itemView.findViewById(R.id.attentionRank_notAttention);
            }

        }
    }
}
