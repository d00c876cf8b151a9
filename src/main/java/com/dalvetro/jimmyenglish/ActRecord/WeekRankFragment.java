/*
 * Shows a weekly score ranking as a paged list that grows as it scrolls and, behind a second tab,
 * a ranking of followed users, both fetched from the server API with a JSON param. On resume,
 * getUserWeekRank asks for the current user's rank, freshPureDate turns it into a page number, and
 * pureWeekRankList replaces the list with that page before the handler scrolls to the user's row.
 * EndLessOnScrollListener then appends later pages through todayweekRankList and prepends earlier
 * ones through todayPreweekRankList, while the top and mine buttons clear and reload around page 1
 * or the user's page. The page counters, previousTotal and the two scroll flags are shared by the
 * network callbacks, the handler and the listener, and PublicManager's static flags, set in
 * onCreateView and onStop, decide whether onResume reloads.
 */
package com.dalvetro.jimmyenglish.ActRecord;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * mContext is set by the one-argument constructor. Instances the framework re-creates go
 * through the no-argument one and take it from the host in onCreateView.
 */
@SuppressLint("ValidFragment")
public class WeekRankFragment extends Fragment {
    /**
     * Host for every request; the URI builders put it in the authority part and always use https.
     */
    public static String urlPath = WebAccess.urlPath;
    Button btnTop;
    Button btnMine;
    Button btnAll;
    Button btnFriend;
    /**
     * Page number of the last block appended at the bottom; the scroll listener increments it
     * before each load-more, and onError in todayweekRankList steps it back.
     */
    int currentPage=1;
    /**
     * Page number of the topmost loaded block; reaching the top of the list loads userPage-1 and
     * stores it here, and it never goes below 1 through the listener.
     */
    int userPage=1;
    /**
     * Page that holds the user's own row, computed in freshDate or freshPureDate; it stays -1
     * until a rank has produced a page, and the mine button treats -1 as nowhere to go.
     */
    int shouldPage=-1;
    /**
     * Zero-based index of the user's row inside shouldPage; rank 123 gives 122 % 50 = 22.
     */
    int shouldPositong=-1;
    RecyclerView mRecyclerView;
    RecyclerView mFriendRecyclerView;
    /**
     * 每个RecyclerView都需要LayoutMannager
     */
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * 适配器
     */
    private MyAdapter mAdapter;
    private FriendAdapter mFriendAdapter;
    //RecyclerView展示的数据集合
    List<WeekRankBean> weekRankList=new ArrayList<>();
    /**
     * Rows of the followed-users tab, filled only by friendRankList and shown by FriendAdapter.
     */
    List<WeekRankBean>friendRankList=new ArrayList<>();
    /**
     * Used for the Glide loads in both adapters; the class comment says how it is set.
     */
    Context mContext;
    /**
     * Set before a load aimed at the user's page; after the page arrives, handler message 1
     * scrolls to the user's row and clears it.
     */
    boolean isNeedScroll2UserItem=false;
    /**
     * True while the top button resets the list to page 1; while set, the scroll listener will not
     * prepend earlier pages, and it is cleared 300 ms after message 2 scrolls to position 0.
     */
    boolean isNeedScroll2Top=false;
    /**
     * Bound to the thread that creates the fragment; the network callbacks post here 100 ms after
     * updating the adapter, giving the list time to take the new rows before a scroll runs.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 follows a load aimed at the user's page.
                case 1:
                    /*加载当前页的时候跳转到 指定位置*/
                    if(weekRankList.size()<1){
                        isNeedScroll2UserItem=false;
                        break;
                    }
                    // The loop has no break, so with duplicate user ids the last matching row
                    // wins; -1 means the user is not among the loaded rows.
                    int nowUserPosition = -1;
                    for (int i = 0; i < weekRankList.size(); i++) {
                        if (WebAccess.userId.equals(weekRankList.get(i).getUserId())) {
                            nowUserPosition = i;
                        }
                    }
                    LogUtils.i("重新加载用户页nowUserPosition:" + nowUserPosition);
                    if (nowUserPosition != -1) {
                        // The cast and scroll are wrapped, so any exception only skips the jump;
                        // offset 0 puts the row at the list's top edge.
                        try {
                            ((MyLinearLayoutManager) mRecyclerView.getLayoutManager())
                                    .scrollToPositionWithOffset(nowUserPosition, 0);
                        } catch (Exception e) {
                        }

                    }
                    // After a jump to the user's page, that page is the topmost loaded one, so
                    // prepending continues from shouldPage-1.
                    userPage=shouldPage;
                    isNeedScroll2UserItem=false;
                    break;
                // Message 2 follows the page-1 load started by the top button.
                case 2:
                    /*刷新到第一页的时候 跳转到 指定位置*/
                    LogUtils.i("isNeedScroll2Top","开始handler"+isNeedScroll2Top);
                    // Only page 1 is loaded after the reset, so there is nothing above to prepend.
                    userPage=1;
                    mRecyclerView.scrollToPosition(0);
                    // isNeedScroll2Top stays true for 300 ms so the listener's previous-page
                    // branch stays disabled while this scroll settles.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isNeedScroll2Top=false;
                            LogUtils.i("isNeedScroll2Top","结束handler"+isNeedScroll2Top);
                        }
                    }, 300);
                    break;
                // Same search and scroll as message 1, but userPage is left unchanged.
                case 3:
                    if(weekRankList.size()<1){
                        isNeedScroll2UserItem=false;
                        break;
                    }
                    int pureUserPosition = -1;
                    for (int i = 0; i < weekRankList.size(); i++) {
                        if (WebAccess.userId.equals(weekRankList.get(i).getUserId())) {
                            pureUserPosition = i;
                        }
                    }
                    LogUtils.i("重新加载用户页pureUserPosition:" + pureUserPosition);
                    if (pureUserPosition != -1) {
                        try {
                            ((MyLinearLayoutManager) mRecyclerView.getLayoutManager())
                                    .scrollToPositionWithOffset(pureUserPosition, 0);
                        } catch (Exception e) {
                        }

                    }
                    isNeedScroll2UserItem=false;
                    break;
            }
        }
    };
/**
 * Used when the framework re-creates the fragment; mContext is then filled in onCreateView.
 */
public WeekRankFragment(){};
public WeekRankFragment(Context context){
    mContext=context;
}

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.i("WRF","onResume"+PublicManager.isWeekRankNeedRefresh+" "+PublicManager.WeekRankOtherClick);
        previousTotal=0;
        // -1 is set by onCreateView, meaning a new view whose lists are empty, so the rank is
        // always fetched and the list reloaded.
        if(PublicManager.isWeekRankNeedRefresh==-1){
            // Flags are cleared before the request, so another onResume before the reply does not
            // send a second one.
            try{
                PublicManager.isWeekRankNeedRefresh=0;
                PublicManager.WeekRankOtherClick=false;
                getUserWeekRank();
            }catch (Exception e){}

        }else if(PublicManager.isWeekRankNeedRefresh==1){
              // After onStop set the flag to 1, reload only when WeekRankOtherClick is true; row
              // clicks clear it before opening FavorActivity, so returning from a profile keeps
              // the current list and scroll position.
              if(PublicManager.WeekRankOtherClick){
                try{
                    PublicManager.WeekRankOtherClick=false;
                    PublicManager.isWeekRankNeedRefresh=0;
                    getUserWeekRank();
                }catch (Exception e){}
              }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i("WRF","onCreate");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.i("WRF","onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.i("WRF","onStop");
        // Marks that the screen was left; the next onResume reloads only if WeekRankOtherClick is
        // then true.
        PublicManager.isWeekRankNeedRefresh=1;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A new view starts with empty lists, so -1 makes onResume load them.
        PublicManager.isWeekRankNeedRefresh=-1;
        // Re-created instances come through the no-argument constructor and reach this point with
        // mContext null.
        if(mContext==null){
            mContext=getContext();
        }
        View view = inflater.inflate(R.layout.fragment_week_rank, container, false);
        findViews(view);
        LogUtils.i("WRF","onCreatView");
        return view;
    }

    /**
     * 设置控件
     *
     * @param view
     */
    private void findViews(View view) {
        btnTop=(Button)view.findViewById(R.id.weekrank_btn_top);
        btnMine=(Button)view.findViewById(R.id.weekrank_btn_mine);
        btnAll=(Button)view.findViewById(R.id.weekrank_btn_all);
        btnFriend=(Button)view.findViewById(R.id.weekrank_btn_friend);

        mRecyclerView=(RecyclerView)view.findViewById(R.id.weekrank_rec);
        mFriendRecyclerView=(RecyclerView)view.findViewById(R.id.myfriendrank_rec);

        // The week list must use MyLinearLayoutManager because the handler and the mine button
        // cast to it to call scrollToPositionWithOffset.
        mLayoutManager = new MyLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // The adapter starts with the same list object as weekRankList, so clearing or adding to
        // the field changes what it shows once notified.
        mAdapter=new MyAdapter(weekRankList);
        // 2.设置mRecyclerView的属性
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // Bottom reached loads currentPage, already incremented by the listener; top reached loads
        // userPage, already decremented.
        mRecyclerView.addOnScrollListener(new EndLessOnScrollListener((LinearLayoutManager) mLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                todayweekRankList();
            }

            @Override
            public void onLoadPre(int currentPage) {
                todayPreweekRankList();
            }
        });
//个人好友排行榜
        RecyclerView.LayoutManager mFriendLayoutManager=new MyLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mFriendAdapter=new FriendAdapter(friendRankList);
        mFriendRecyclerView.setLayoutManager(mFriendLayoutManager);
        mFriendRecyclerView.setAdapter(mFriendAdapter);

        // Scrolls to the first rank, reloading from page 1 when that page is not in the list.
        btnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unless shouldPage is 0, the loaded rows are searched for the page tag "1";
                // finding one means the first page is present and a smooth scroll is enough.
                if(shouldPage!=0){
                    boolean isCanzjTop=false;
                    for (int i=0; i<weekRankList.size(); i++ ){
                        if("1".equals(weekRankList.get(i).getPage())){
                            isCanzjTop=true;
                            break;
                        }
                    }
                    if(isCanzjTop){
                        mRecyclerView.smoothScrollToPosition(0);
                    }
                    else {
                        // Otherwise the list is rebuilt from page 1: end any drag, empty the rows,
                        // flag the reset so message 2 scrolls to 0, and reset previousTotal so the
                        // listener can load page 2 later.
                        forceStopRecyclerViewScroll(mRecyclerView);
                        currentPage=1;
                        weekRankList.clear();
                        isNeedScroll2Top=true;
                        previousTotal=0;
                        LogUtils.i("isNeedScroll2Top","点击了top"+isNeedScroll2Top);
                        todayweekRankList();
                    }
                }else {
                    mRecyclerView.smoothScrollToPosition(0);
                }

            }
        });
        // Jumps to the user's row, first loading the user's page when the row is not in the list.
        btnMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty list: nothing to search, and no message is shown.
                if(weekRankList.size()<1){
                    return;
                }
                int nowUserPosition = -1;
                for (int i = 0; i < weekRankList.size(); i++) {
                    if (WebAccess.userId.equals(weekRankList.get(i).getUserId())) {
                        nowUserPosition = i;
                    }
                }
                if (nowUserPosition != -1) {
                    try {
                        ((MyLinearLayoutManager) mRecyclerView.getLayoutManager())
                                .scrollToPositionWithOffset(nowUserPosition, 0);
                    } catch (Exception e) {
                    }

                }else {      /*本周未上榜*/
                        // shouldPage -1 means no rank has produced a page, so the user is told no
                        // ranking was found.
                        if(shouldPage==-1){
                            Toast.makeText(getContext(),"没有找到用户排名",Toast.LENGTH_SHORT).show();
                        }else {
                            // Replace the list with the user's page: todayweekRankList appends
                            // onto the emptied list and message 1 then scrolls to the row.
                            forceStopRecyclerViewScroll(mRecyclerView);
                            currentPage=shouldPage;
                            weekRankList.clear();
                            isNeedScroll2UserItem=true;
                            previousTotal=0;
                            todayweekRankList();
                        }
                        return;
                }
            }
        });
        // The two tabs share one area; the all tab shows the paged list with its top and mine
        // buttons, and the friend tab hides them.
        btnAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.setVisibility(View.VISIBLE);
                mFriendRecyclerView.setVisibility(View.INVISIBLE);
                btnTop.setVisibility(View.VISIBLE);
                btnMine.setVisibility(View.VISIBLE);
                btnAll.setBackgroundResource(R.drawable.btn_rank_all_in);
                btnFriend.setBackgroundResource(R.drawable.btn_rank_friend_un);
            }
        });
        btnFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.setVisibility(View.INVISIBLE);
                mFriendRecyclerView.setVisibility(View.VISIBLE);
                btnTop.setVisibility(View.INVISIBLE);
                btnMine.setVisibility(View.INVISIBLE);
                btnAll.setBackgroundResource(R.drawable.btn_rank_all_un);
                btnFriend.setBackgroundResource(R.drawable.btn_rank_friend_in);
                // The friend tab refetches on every selection, replacing friendRankList.
                friendRankList();
            }
        });
        /*加载数据*/
        friendRankList();

    }

    /**
     * Clears the list at once and then appends the right page; freshPureDate instead keeps the old
     * rows until pureWeekRankList's reply replaces them.
     */
    void freshDate() {
        forceStopRecyclerViewScroll(mRecyclerView);
        weekRankList.clear();
        LogUtils.i("ADGN", "保存的用户排名:PublicManager.userWeekRank" + PublicManager.userWeekRank);
        // -1 means not ranked this week, so start from page 1 with no scroll target.
        if (PublicManager.userWeekRank == -1) {
            currentPage = 1;
            /* 本周未上榜*/
                todayweekRankList();

        } else {
            /*计算该数据在哪一页*/
                shouldPage = (PublicManager.userWeekRank - 1) / 50 + 1;
                // With 50 rows a page, rank 123 gives page 122 / 50 + 1 = 3 and index 22; rank 50
                // gives page 1 index 49, and rank 51 gives page 2 index 0.
                shouldPositong=(PublicManager.userWeekRank-1)%50;
                // The user's page becomes both the top and the bottom loaded page, so scrolling
                // extends the list in both directions from it.
                userPage=shouldPage;
                LogUtils.i("ADGN","用户rank:" + PublicManager.userWeekRank+"  所在页数:"+shouldPage+"  所在位置:"+shouldPositong);
                currentPage=shouldPage;
                isNeedScroll2UserItem=true;
                todayweekRankList();
        }
    }
    /**
     * Same page arithmetic as freshDate; getUserWeekRank calls it once the rank has been stored.
     */
    void freshPureDate() {
        LogUtils.i("ADGN", "保存的用户排名:PublicManager.userWeekRank" + PublicManager.userWeekRank);
        if (PublicManager.userWeekRank == -1) {
            currentPage = 1;
            /* 本周未上榜*/
            pureWeekRankList();

        } else {
            /*计算该数据在哪一页*/
            shouldPage = (PublicManager.userWeekRank - 1) / 50 + 1;
            shouldPositong=(PublicManager.userWeekRank-1)%50;
            userPage=shouldPage;
            LogUtils.i("ADGN","用户rank:" + PublicManager.userWeekRank+"  所在页数:"+shouldPage+"  所在位置:"+shouldPositong);
            currentPage=shouldPage;
            // Message 1 will scroll to the user's row once pureWeekRankList has swapped in the
            // page.
            isNeedScroll2UserItem=true;
            pureWeekRankList();
        }
    }
    /**
     * 本周排行榜
     */
    public void todayweekRankList() {
        // The request is JSON carried in the param query value; code 1054 with a page number
        // answers with that page of the ranking under userList.
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1054");
            jo.put("userId", WebAccess.userId);
            jo.put("page", "" + currentPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // appendQueryParameter percent-encodes the JSON, so its quotes and braces survive in the
        // query string.
        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(urlPath).path("api")
                .appendPath("api.php")
                .appendQueryParameter("param", jo.toString()).build();
        LogUtils.i("WebA", currentPage + "本周排行排行访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "本周排行排行访问成功" + results.toString());
                try {
                    // A reply without userList adds nothing; a bad element mid-array keeps the
                    // rows parsed before it and drops the rest.
                    JSONArray ja = new JSONObject(results)
                            .getJSONArray("userList");
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject joo = ja.getJSONObject(i);
                        WeekRankBean cb = new WeekRankBean();
                        cb.setUserId(joo.optString("userId"));
                        cb.setNickName(joo.optString("nickName"));
                        cb.setImageUrl(joo.optString("imageUrl"));
                        cb.setScore(joo.optString("score"));
                        cb.setRank(joo.optString("rank"));
                        cb.setUserRank(joo.optString("userRank"));
                        // Each row is tagged with the page it came from; the top button and
                        // todayPreweekRankList read this tag to tell which pages are loaded.
                        cb.setPage(""+currentPage);
                        // Rows are appended, so the list grows downward page by page.
                        weekRankList.add(cb);
                        if (i == 1) {
                            LogUtils.i("WebA", "page" + currentPage + "添加了一个对象" + joo.optString("nickName") + joo.optString("imageUrl") + joo.optString("score"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    mAdapter.updateData(weekRankList);
                }catch (Exception e){
                }
                /*跳转到该集体的位置*/
                if (isNeedScroll2UserItem) {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessageDelayed(message, 100);
                }
                if(isNeedScroll2Top){
                    LogUtils.i("isNeedScroll2Top","数据完毕"+isNeedScroll2Top);
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessageDelayed(message, 100);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "本周排行访问失败");
                // Undo the listener's increment so the same page is requested again; previousTotal
                // 0 reopens the listener's loading gate on the next scroll.
                currentPage--;
                previousTotal=0;
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtils.i("WebA", "本周排行访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "本周排行访问结束");
            }
        });
    }
    /**
     * 加载前一页的本周排行
     */
    public void todayPreweekRankList() {
        // Fetches userPage, already decremented by the listener, into a separate list so it can be
        // placed in front of the loaded rows.
        final JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1054");
            jo.put("userId", WebAccess.userId);
            jo.put("page", "" + userPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(urlPath).path("api")
                .appendPath("api.php")
                .appendQueryParameter("param", jo.toString()).build();
        LogUtils.i("WebA", currentPage + "本周排行排行访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        // Filled by the callback and merged only after the duplicate check.
        final List<WeekRankBean>preList=new ArrayList<>();
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "本周排行排行访问成功" + results.toString());
                try {
                    JSONArray ja = new JSONObject(results)
                            .getJSONArray("userList");
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject joo = ja.getJSONObject(i);
                        WeekRankBean cb = new WeekRankBean();
                        cb.setUserId(joo.optString("userId"));
                        cb.setNickName(joo.optString("nickName"));
                        cb.setImageUrl(joo.optString("imageUrl"));
                        cb.setScore(joo.optString("score"));
                        cb.setRank(joo.optString("rank"));
                        cb.setUserRank(joo.optString("userRank"));
                        cb.setPage(""+userPage);
                        preList.add(cb);
                        if (i == 1) {
                            LogUtils.i("WebA", "page" + userPage + "添加了一个对象" + joo.optString("nickName") + joo.optString("imageUrl") + joo.optString("score"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //如果集合中存在userPage这一页就不再添加
                boolean canAdd=true;
                // Rows 0, 10, 20 and so on are checked for the userPage tag; a match means that
                // page is already loaded and the reply is dropped, so repeated top hits do not
                // insert it twice.
                for(int i=0; i<weekRankList.size(); i+=10) {
                        int itemPage = Integer.parseInt(weekRankList.get(i).getPage());
                        if (itemPage == userPage) {
                            canAdd=false;
                            break;
                        }
                }
                if(canAdd){
                    // Prepending shifts every existing row down by preList's size, so positions
                    // taken before this point refer to different rows afterwards.
                    weekRankList.addAll(0,preList);
                    mAdapter.updateData(weekRankList);
                    if(userPage>0){
                        try{
                            mRecyclerView.scrollToPosition(55);
                        }catch (Exception e){}

                    }
                    /*跳转到该集体的位置*/
                    if (isNeedScroll2UserItem) {
                        // Cleared here before the message is sent, whereas after todayweekRankList
                        // the handler clears it.
                        isNeedScroll2UserItem=false;
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessageDelayed(message, 100);
                    }

                    if(isNeedScroll2Top){
                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessageDelayed(message, 100);
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // userPage keeps its decremented value when the request fails.
                LogUtils.i("WebA", "本周排行访问失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtils.i("WebA", "本周排行访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "本周排行访问结束");
            }
        });
    }

    /**
     * 清空后重新加载本周排行
     */
    public void pureWeekRankList() {
        // Loads currentPage and replaces the whole list with it; freshPureDate uses it after a
        // fresh rank.
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1054");
            jo.put("userId", WebAccess.userId);
            jo.put("page", "" + currentPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(urlPath).path("api")
                .appendPath("api.php")
                .appendQueryParameter("param", jo.toString()).build();
        LogUtils.i("WebA", currentPage + "本周排行排行访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "本周排行排行访问成功" + results.toString());
                try {
                    JSONArray ja = new JSONObject(results)
                            .getJSONArray("userList");
                    // Clearing waits until userList has been read, so a reply without that array
                    // leaves the current rows on screen.
                    forceStopRecyclerViewScroll(mRecyclerView);
                    weekRankList.clear();
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject joo = ja.getJSONObject(i);
                        WeekRankBean cb = new WeekRankBean();
                        cb.setUserId(joo.optString("userId"));
                        cb.setNickName(joo.optString("nickName"));
                        cb.setImageUrl(joo.optString("imageUrl"));
                        cb.setScore(joo.optString("score"));
                        cb.setRank(joo.optString("rank"));
                        cb.setUserRank(joo.optString("userRank"));
                        cb.setPage(""+currentPage);
                        weekRankList.add(cb);
                        if(i==1){
                            LogUtils.i("WebA", "page" + currentPage + "添加了一个对象" + joo.optString("nickName") + joo.optString("imageUrl") + joo.optString("score"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    mAdapter.updateData(weekRankList);
                } catch (Exception e) {
                }
                /*跳转到该集体的位置*/
                if (isNeedScroll2UserItem) {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessageDelayed(message, 100);
                }
                if (isNeedScroll2Top){
                    LogUtils.i("isNeedScroll2Top","数据完毕"+isNeedScroll2Top);
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessageDelayed(message, 100);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "本周排行访问失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtils.i("WebA", "本周排行访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "本周排行访问结束");
            }
        });
    }

    /**
     * Starts a reload: fetch the user's rank, then freshPureDate picks and loads the matching
     * page.
     */
    public void getUserWeekRank() {
        // Code 1055 answers with the user's week rank in a rank field.
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1055");
            jo.put("userId", WebAccess.userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri = new Uri.Builder().scheme("https").authority(urlPath)
                .path("api").appendPath("api.php")
                .appendQueryParameter("param", jo.toString()).build();
        LogUtils.i("WebA", "用户排名的网址是" + uri.toString());
        RequestParams params = new RequestParams();
        params.setUri(uri.toString());
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "用户排名成功" + results.toString());
                LogUtils.i("UUU", "用户排名....成功" + results.toString());
                String json = results;
                // -1 is kept when the reply is not valid JSON, and freshPureDate then treats the
                // user as unranked and loads page 1.
                int rank = -1;
                try {

                    String sRank = new JSONObject(json).optString("rank");
                    rank = Integer.parseInt(sRank);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Stored in PublicManager so freshDate and freshPureDate read the same value.
                PublicManager.userWeekRank = rank;
                freshPureDate();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "用户排名失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtils.i("WebA", "用户排名取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "用户排名结束");
            }
        });

    }
    public void friendRankList() {
        // Code 1068 answers with the followed users' scores under rankArray, in the order the list
        // shows them, since FriendAdapter numbers rows by position.
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1068");
            jo.put("userId", WebAccess.userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(urlPath).path("api")
                .appendPath("api.php")
                .appendQueryParameter("param", jo.toString()).build();
        LogUtils.i("WebA", "关注成绩排行访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "关注成绩排行访问成功" + results.toString());
                try {
                    JSONArray ja = new JSONObject(results)
                            .getJSONArray("rankArray");
                    // Cleared only after rankArray is found, so a bad reply keeps the previous
                    // friend list.
                    friendRankList.clear();
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject joo = ja.getJSONObject(i);
                        WeekRankBean cb = new WeekRankBean();
                        // Friend entries carry friId as their user id and leave rank, page and
                        // userRank null.
                        cb.setUserId(joo.optString("friId"));
                        cb.setNickName(joo.optString("nickName"));
                        cb.setImageUrl(joo.optString("imageUrl"));
                        cb.setScore(joo.optString("score"));
                        friendRankList.add(cb);
                        if(i==1){
                            LogUtils.i("WebA", "添加了一个对象" + joo.optString("nickName") + joo.optString("imageUrl") + joo.optString("score"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    mFriendAdapter.updateData(friendRankList);
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "关注成绩排行访问失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtils.i("WebA", "关注成绩排行访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "关注成绩排行访问结束");
            }
        });
    }
//Adapter
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        /**
         * Starts as the same list object as weekRankList, and every updateData call in the
         * fragment passes that object again.
         */
        private List<WeekRankBean> mData;
        public MyAdapter(List<WeekRankBean> data) {
            mData = data;
        }

        /**
         * Swaps the reference and rebinds every row; prepends and appends both go through this
         * full refresh.
         */
        public void updateData(List<WeekRankBean> data) {
            mData = data;
            notifyDataSetChanged();
        }

        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.iteam_week_rank, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(MyAdapter.ViewHolder holder, final int position) {

            /*找出本页第一名的位置*/
            int start=0;
            for (int i=start; i<mData.size(); i++ )
            {
                if("1".equals(mData.get(i).getPage())){
                    start=i;
                    break;
                }
            }

            // userRank is this week's rank as text and must parse as an integer.
            int mRank = Integer.parseInt(mData.get(position).getUserRank());
            // Ranks 1 to 3 show a cup and blank the number; any other rank hides the cup and shows
            // the number, and each branch sets both views because holders are reused.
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
                holder.mTvCharts.setText(""+mRank);
            }
            //判断这个条目是否是自己
            if(WebAccess.userId.equals(mData.get(position).getUserId())){
                holder.mMyKuang.setBackgroundResource(R.drawable.today_head_mine);
                holder.mNickName.setTextColor(0xff1c8ecb);
                holder.mScore.setTextColor(0xff1c8ecb);
            }else{
                holder.mMyKuang.setBackgroundResource(R.drawable.today_head);
                holder.mNickName.setTextColor(0xff8a5629);
                holder.mScore.setTextColor(0xff8a5629);
            }
            final int finalMRank = mRank;
            // The listener uses the position captured at bind time; it sends last week's rank as
            // rank and this week's displayed rank as position, and clearing WeekRankOtherClick
            // first stops onResume from reloading on return.
            holder.mClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PublicManager.WeekRankOtherClick=false;
                    Intent intent=new Intent(WeekRankFragment.this.getContext(),FavorActivity.class);
                    intent.putExtra("userId",mData.get(position).getUserId());
                    intent.putExtra("nickName",mData.get(position).getNickName());
                    intent.putExtra("imageUrl",mData.get(position).getImageUrl());
                    intent.putExtra("score",mData.get(position).getScore());
                    intent.putExtra("rank",mData.get(position).getRank());
                    intent.putExtra("position",""+ finalMRank);
                    startActivity(intent);
                }
            });
            // Avatar URL is httpUrlPath followed by the row's imageUrl, loaded without disk
            // caching, cropped to a circle, with default_head while loading, on error and for a
            // null URL.
            Glide.with(mContext).load(WebAccess.httpUrlPath+mData.get(position).getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .bitmapTransform(new CropCircleTransformation(mContext))
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.default_head)
                    .priority(Priority.LOW)
                    .error(R.drawable.default_head)
                    .fallback(R.drawable.default_head)
                    .dontAnimate()
                    .into(holder.mIvHead);
            // Newlines are removed, then the text shrinks with length: up to 3 characters 18, 4 to
            // 5 15, 6 to 7 12, over 7 10; a 6-character name is drawn at 12.
            String nickName=mData.get(position).getNickName().replace("\n", "");
            int nicklength=nickName.length();
            holder.mNickName.setTextSize(18);
            if(nicklength>3&&nicklength<=5){
                holder.mNickName.setTextSize(15);
            }else if(nicklength>5&&nicklength<=7){
                holder.mNickName.setTextSize(12);
            }else if(nicklength>7){
                holder.mNickName.setTextSize(10);
            }
            holder.mNickName.setText(nickName);
            holder.mScore.setText(mData.get(position).getScore());
            // rank holds last week's rank, 0 meaning unranked then; now minus last gives the move,
            // so now 5 and last 8 gives -3, shown as up 3, and now 10 and last 7 gives 3, shown as
            // down 3.
            int lastRank=Integer.parseInt(mData.get(position).getRank());
            int upDownRank=mRank-lastRank;
            if(lastRank==0){
                /*本周上榜上周未上榜*/
                holder.mIvUpDown.setImageResource(R.drawable.icon_stay);
                holder.mUpDownRank.setText("");
                holder.mUpDownRank.setTextColor(0xffffe517);
                holder.mIvUpDownSmallStay.setVisibility(View.VISIBLE);
            }else{
                // A zero difference gets the same stay icon and blank number as a newcomer.
                holder.mIvUpDown.setVisibility(View.VISIBLE);
               if (upDownRank>0){
                   holder.mIvUpDown.setImageResource(R.drawable.icon_down);
                   holder.mUpDownRank.setText(""+Math.abs(upDownRank));
                   holder.mUpDownRank.setTextColor(0xff50b331);
                   holder.mIvUpDownSmallStay.setVisibility(View.INVISIBLE);
               }else if(upDownRank<0){
                   holder.mIvUpDown.setImageResource(R.drawable.icon_up);
                   holder.mUpDownRank.setText(""+Math.abs(upDownRank));
                   holder.mUpDownRank.setTextColor(0xffe71536);
                   holder.mIvUpDownSmallStay.setVisibility(View.INVISIBLE);
               }else{
                   holder.mIvUpDown.setImageResource(R.drawable.icon_stay);
                   holder.mUpDownRank.setText("");
                   holder.mUpDownRank.setTextColor(0xffffe517);
                   holder.mIvUpDownSmallStay.setVisibility(View.VISIBLE);
               }
            }

        }

        @Override
        public int getItemCount() {
            return mData == null ? 0 : mData.size();
        }

        /**
         * Looks up the row's views once so binding only sets values.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView mIvCup;
            TextView mTvCharts;
            TextView mNickName;
            ImageView mIvHead;
            TextView mScore;
            ImageView mIvUpDown;
            ImageView mIvUpDownSmallStay;
            TextView mUpDownRank;
            RelativeLayout mMyKuang;
            View mClick;

            public ViewHolder(View itemView) {
                super(itemView);

                mIvCup = (ImageView) itemView.findViewById(R.id.weekRank_cup);
                mTvCharts = (TextView) itemView.findViewById(R.id.weekRank_chart);
                mNickName = (TextView) itemView.findViewById(R.id.weekRank_NickName);
                mIvHead = (ImageView) itemView.findViewById(R.id.weekRank_head);
                mScore = (TextView) itemView.findViewById(R.id.weekRank_score);
                mIvUpDown = (ImageView) itemView.findViewById(R.id.weekRank_updown);
                mIvUpDownSmallStay=(ImageView)itemView.findViewById(R.id.week_updown_ivStay);
                mUpDownRank = (TextView) itemView.findViewById(R.id.week_updown_num);
                mMyKuang = (RelativeLayout) itemView.findViewById(R.id.RL_weekRank_head);
                mClick=itemView.findViewById(R.id.for_item_click);
            }
        }
    }
//关注好友排行Adapter
    class FriendAdapter extends RecyclerView.Adapter<FriendAdapter.ViewHolder> {
        private List<WeekRankBean> mData;

        public FriendAdapter(List<WeekRankBean> data) {
            mData = data;
        }

        public void updateData(List<WeekRankBean> data) {
            mData = data;
            notifyDataSetChanged();
        }

        @Override
        public FriendAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.iteam_friend_rank, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(FriendAdapter.ViewHolder holder, final int position) {
            // Friends have no rank field, so the position in rankArray plus one is the displayed
            // rank.
            int mRank=position+1;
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
                holder.mTvCharts.setText(""+mRank);
            }
                // No self highlight in this list; every row uses the normal frame and brown text.
                holder.mMyKuang.setBackgroundResource(R.drawable.today_head);
                holder.mNickName.setTextColor(0xff8a5629);
                holder.mScore.setTextColor(0xff8a5629);
            final int finalMRank = mRank;
            holder.mClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PublicManager.WeekRankOtherClick=false;
                    Intent intent=new Intent(WeekRankFragment.this.getContext(),FavorActivity.class);
                    intent.putExtra("userId",mData.get(position).getUserId());
                    intent.putExtra("nickName",mData.get(position).getNickName());
                    intent.putExtra("imageUrl",mData.get(position).getImageUrl());
                    intent.putExtra("score",mData.get(position).getScore());
                    intent.putExtra("rank",mData.get(position).getRank());
                    intent.putExtra("position",""+ finalMRank);
                    startActivity(intent);
                }
            });
            Glide.with(mContext).load(WebAccess.httpUrlPath+mData.get(position).getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .bitmapTransform(new CropCircleTransformation(mContext))
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.default_head)
                    .priority(Priority.LOW)
                    .error(R.drawable.default_head)
                    .fallback(R.drawable.default_head)
                    .dontAnimate()
                    .into(holder.mIvHead);
            String nickName=mData.get(position).getNickName().replace("\n", "");
            int nicklength=nickName.length();
            holder.mNickName.setTextSize(18);
            if(nicklength>3&&nicklength<=5){
                holder.mNickName.setTextSize(15);
            }else if(nicklength>5&&nicklength<=7){
                holder.mNickName.setTextSize(12);
            }else if(nicklength>7){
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
                mClick=itemView.findViewById(R.id.for_item_click);
            }
        }
    }
    /**
     * Linear layout manager with a faster smooth scroll and a layout pass that swallows
     * exceptions; the week list relies on this type for the handler's casts.
     */
    class MyLinearLayoutManager extends LinearLayoutManager {
        public MyLinearLayoutManager(Context context){
            super(context);

        }
        public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout){
            super(context, orientation, reverseLayout);

        }
        public MyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
            super(context, attrs, defStyleAttr, defStyleRes);
        }
        /**
         * Reached through RecyclerView.smoothScrollToPosition, as used by the top button.
         */
        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                           int position) {
            LinearSmoothScroller smoothScroller
                    = new LinearSmoothScroller(recyclerView.getContext()){
                private static final float SPEED = 8f;// 这个值越大，滑到指定位置的速度就越慢
                // Returns milliseconds per pixel: on a 480 dpi screen 8 / 480 is about 0.017 ms,
                // so a 3000-pixel run takes about 50 ms.
                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    return SPEED / displayMetrics.densityDpi;
                }
            };
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // Any exception thrown by the base layout is dropped and this layout pass simply ends.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (Exception e) {
            }

        }
    }
//加载更多监视器
    private int previousTotal=0;
    /**
     * Detects both ends of the list: load-more when the last row comes into view, load-previous
     * when the first row is reached again after having scrolled away from it.
     */
    public abstract class EndLessOnScrollListener extends RecyclerView.OnScrollListener {
        private int visibleItemCount, totalItemCount, firstVisibleItem;
        /**
         * True while a bottom load is pending; cleared once the item count grows beyond
         * previousTotal.
         */
        private boolean loading = true;
        /**
         * The previous-page trigger is armed only after the first row has left the screen, so
         * resting at the top does not load again and again.
         */
        private boolean preloading=true;
        private LinearLayoutManager mLinearLayoutManager;

        public EndLessOnScrollListener(LinearLayoutManager linearLayoutManager) {
            this.mLinearLayoutManager = linearLayoutManager;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Counts attached child views, which is the rows currently laid out on screen.
            visibleItemCount = recyclerView.getChildCount();
            totalItemCount = mLinearLayoutManager.getItemCount();
            firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
            if (loading) {
                LogUtils.i("之前: loaing: " + loading + "    totalItemCount:" + totalItemCount + "    previousTotal:" + previousTotal);
                // An item count above previousTotal means the pending page arrived; previousTotal
                // is a fragment field so buttons, onResume and onError can reset it.
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                }

            }
            LogUtils.i("之后: loaing: " + loading + "    totalItemCount:" + totalItemCount + "    previousTotal:" + previousTotal);
            //界面向下滑的时候
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem)) {
                // 加载更多
                currentPage++;
                // The last row is in view when the rows past the first visible one fit on screen:
                // total 50, visible 8, first 42 gives 42 <= 42, so the next page is requested.
                LogUtils.i("ADGN", "到底部加载"+currentPage);
                onLoadMore(currentPage);
                // Blocks further bottom loads until the count grows; a failed load sets
                // previousTotal to 0 so the count check passes again.
                loading = true;
            }
            //界面向下滑的时候
            if(preloading&&firstVisibleItem>=1){
                // Leaving the first row arms the top trigger, and previousTotal is set to the
                // current count as well.
                preloading = false;
                previousTotal = totalItemCount;
            }
            //界面向上滑的时候
            if (!preloading && firstVisibleItem <= 0) {
                LogUtils.i("ADGN","下拉加载前面的"+isNeedScroll2Top);
                // Prepend only outside a top reset and only when pages above exist; userPage 1 is
                // the first page.
                if(!isNeedScroll2Top&&(userPage>1)){
                    userPage--;
                    LogUtils.i("ADGN", "到顶部加载"+userPage);
                    onLoadPre(userPage);
                    // Disarms the top trigger until the first row leaves the screen again.
                    preloading=true;
                }
            }
        }

        /**
         * Both callbacks receive the page number after the listener has already updated it.
         */
        public abstract void onLoadMore(int page);
        public abstract void onLoadPre(int page);
    }
    /**
     * One ranking row with every value kept as the server's string; page is set locally to the
     * page it was loaded from.
     */
    class WeekRankBean {
        String userId;
        String nickName;
        String imageUrl;
        String score;
        String rank;
        String page;
        String userRank;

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
     * Sends a synthetic ACTION_CANCEL to the list so any drag in progress ends before the rows
     * under it are cleared or replaced.
     */
    public static void forceStopRecyclerViewScroll(RecyclerView mRecyclerView) {
        mRecyclerView.dispatchTouchEvent(
                MotionEvent.obtain(
                        SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_CANCEL,
                        0, 0, 0
                )
        );
    }
}
