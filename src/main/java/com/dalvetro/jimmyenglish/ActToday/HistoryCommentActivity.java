/*
 * Shows the comment board for the current day's course, or the week-challenge board (course code
 * course0), as an endlessly scrolling list, and lets a user who has set a head image and nickname
 * post a comment. courseCommentList fetches one page from server action 1017 and appends it to
 * tempList, the same list the adapter renders. EndLessOnScrollListener raises currentPage and
 * requests the next page when the end of the list comes into view. Posting runs through a
 * full-screen popup into courseComment (action 1016), whose success calls upCommentRefresh to
 * clear the list, reset paging and reload from page 1. currentPage, tempList and the listener's
 * loading and previousTotal fields are shared state that all these paths must keep in step.
 */
package com.dalvetro.jimmyenglish.ActToday;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalvetro.jimmyenglish.ActRecord.FavorActivity;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.MyTimeManager;
import com.dalvetro.jimmyenglish.utils.PublicManager;
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;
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

public class HistoryCommentActivity extends AppCompatActivity {
    /**
     * Copied once when the class loads, so later changes to WebAccess.urlPath are not seen here.
     */
    public static String urlPath = WebAccess.urlPath;
    /**
     * One-based page number sent with every list request; the scroll listener increments it and
     * onError and upCommentRefresh move it back.
     */
    int currentPage = 1;
    /**
     * The same list instance is handed to the adapter, so appending here is what the RecyclerView
     * shows once notified.
     */
    List<HistoryComment> tempList = new ArrayList<>();
    Button btnBack;
    Button btnWrite;
    private RecyclerView.LayoutManager mLayoutManager;
    RecyclerView mRecyclerView;
    private MyAdapter mAdapter;
    private EndLessOnScrollListener mScrollListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_comment);
        initView();
    }

    private void initView() {
        btnBack = ((Button) findViewById(R.id.historyComment_back));
        btnWrite = ((Button) findViewById(R.id.historyComment_write));
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting needs both a stored head-image file name and a nickname other than the
                // default "宝宝"; a missing value in either check counts as not set.
                SharedPreferences preferencesHead = RxTool.getContext().getSharedPreferences("HeadData", 0);
                String fileName = preferencesHead.getString("fileName", "");
                String nickName = SharedPrefsStrListUtil.getStringValue(RxTool.getContext(), "userNickName", "宝宝");
                if ("".equals(fileName) || "宝宝".equals(nickName)) {
                    //提示先设置头像和昵称
                    Toast.makeText(HistoryCommentActivity.this, "评论课程需要先设置头像和昵称", Toast.LENGTH_SHORT).show();
                } else {
                    myCommentPop();
                }
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.historyComment_rcv);
        mLayoutManager = new LinearLayoutManager(RxTool.getContext(), LinearLayoutManager.VERTICAL, false);
        mAdapter = new MyAdapter(tempList);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // onLoadMore ignores its argument because courseCommentList reads the outer currentPage,
        // which the listener has already incremented.
        mScrollListener = new EndLessOnScrollListener((LinearLayoutManager) mLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                if (MyTimeManager.isWeekChallenge()) {
                    //如果是周挑战日
                    courseCommentList("course0");
                } else {
                    courseCommentList("course" + PublicManager.nowDayClass);
                }
            }
        };
        // tempList is cleared and page 1 requested here; loading starts true, so the listener
        // fires nothing until this first page raises the item count above zero.
        mRecyclerView.addOnScrollListener(mScrollListener);
        tempList.clear();
        if (MyTimeManager.isWeekChallenge()) {
            //如果是周挑战日
            courseCommentList("course0");
        } else {
            courseCommentList("course" + PublicManager.nowDayClass);
        }
    }

    //课程评论列表接口，courseCode=course0也是周挑战 1017
    public void courseCommentList(String courseCode) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1017");
            jo.put("courseCode", courseCode);
            jo.put("page", currentPage + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri = new Uri.Builder()
                .scheme("https").authority(urlPath)
                .path("api").appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();
        LogUtils.i("WebA", "获取课程评论列表访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "获取课程评论列表访问成功" + results);
                JSONObject jo;
                try {
                    jo = new JSONObject(results);
                    JSONArray ja = jo.getJSONArray("commentList");
                    // Each entry is appended rather than replacing the list, so pages accumulate
                    // in server order; absent keys become empty strings via optString.
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject joo = ja.getJSONObject(i);
                        HistoryComment cb = new HistoryComment();
                        cb.sethUserId(joo.optString("userId"));
                        cb.sethNickName(joo.optString("nickName"));
                        cb.sethHead(joo.optString("imageUrl"));
                        cb.sethTime(joo.optString("time"));
                        cb.sethComment(joo.optString("content"));
                        tempList.add(cb);
                        // optString yields "" when a key is absent, so logging does not end the
                        // loop early.
                        LogUtils.i("HCA", "添加了一个对象" + joo.optString("nickName") + joo.optString("imageUrl") + joo.optString("time") + joo.optString("content"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Passing the same tempList only triggers notifyDataSetChanged; it does not swap
                // in a different list.
                mAdapter.updateData(tempList);
                if (currentPage == 1) {
                    mRecyclerView.scrollToPosition(0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "获取课程评论列表访问失败");
                // Undoing the increment and clearing loading lets the next scroll retry the same
                // page; after a failed page 1, loading stays true until the item count grows.
                if (currentPage > 1) {
                    currentPage--;
                    mScrollListener.loading = false;
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtils.i("WebA", "获取课程评论列表访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "获取课程评论列表访问结束");
            }
        });
    }

    void showHeadDialog() {
    }

    private void myCommentPop() {
        PopupWindow popupWindow;
        View mPopupWindowView;
        // The popup root must be focusable in touch mode so its key listener receives the back
        // key, which is handled there by dismissing the popup.
        LayoutInflater myInflater = (LayoutInflater)
                RxTool.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPopupWindowView = myInflater.inflate(R.layout.pop_mycomment, null);
        mPopupWindowView.setFocusable(true); // 这个很重要
        mPopupWindowView.setFocusableInTouchMode(true);
        //创建弹窗
        popupWindow = new PopupWindow(mPopupWindowView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        // With outside touches disabled, only the close button, the send button or back can
        // dismiss it.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.PopupYYYAnimation);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindowView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        Button btnClose = ((Button) mPopupWindowView.findViewById(R.id.mycomment_btnClose));
        Button btnPort = ((Button) mPopupWindowView.findViewById(R.id.mycomment_port));
        final EditText etCommet = (EditText) mPopupWindowView.findViewById(R.id.mycomment_et);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        btnPort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ss = etCommet.getText().toString();
                // Each space becomes the two characters "$!"; the backslash keeps "$" literal in
                // the regex replacement, so "hi there" is sent as "hi$!there".
                String ss_reChange = ss.replaceAll(" ", "\\$!");
                // Only spaces are stripped for this check, so "   " becomes "" and shows the
                // toast, while text holding tabs or newlines passes.
                if (!ss.replace(" ", "").equals("")) {
                    // Posted to the board on screen: course0 on a week-challenge day.
                    if (MyTimeManager.isWeekChallenge()) {
                        courseComment("course0", ss_reChange);
                    } else {
                        courseComment("course" + PublicManager.nowDayClass, ss_reChange);
                    }
                    // The popup closes as soon as the request is sent, before the server answers;
                    // a failed post only logs.
                    popupWindow.dismiss();
                } else {
                    Toast.makeText(HistoryCommentActivity.this, "您还没有评论", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // btnWrite serves only to supply a window token; the gravity places the full-screen popup
        // at the bottom centre.
        popupWindow.showAtLocation(btnWrite, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The 500 ms delay runs the reload on the Handler of the calling thread's looper, after the
     * post's success callback returns.
     */
    void upCommentRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tempList.clear();
                // Notifying after the clear removes the old rows at once instead of leaving them
                // on screen until the reload arrives.
                mAdapter.notifyDataSetChanged();
                // Without resetting previousTotal, a fresh page of, say, 10 items would never
                // exceed the old total of 30, so loading would stay true and paging would stop.
                mScrollListener.previousTotal = 0;
                mScrollListener.loading = true;
                currentPage = 1;
                if (MyTimeManager.isWeekChallenge()) {
                    //如果是周挑战日
                    courseCommentList("course0");
                } else {
                    courseCommentList("course" + PublicManager.nowDayClass);
                }
            }
        }, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
    }

    //对英语课或周挑战进行评论 1016
    public void courseComment(String courseCode, String comment) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1016");
            jo.put("userId", WebAccess.userId);
            jo.put("courseCode", courseCode);
            jo.put("comment", comment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri = new Uri.Builder()
                .scheme("https").authority(urlPath)
                .path("api").appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();
        LogUtils.i("WebA", "课程评论接口访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "课程评论接口访问成功" + results.toString());
                Toast.makeText(HistoryCommentActivity.this, "您的课程评论已提交", Toast.LENGTH_SHORT).show();
                // Reloading from page 1 is how the new comment appears; nothing is inserted into
                // the list locally.
                upCommentRefresh();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "课程评论接口访问失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtils.i("WebA", "课程评论接口访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "课程评论接口访问结束");
            }
        });
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private List<HistoryComment> mData;

        public MyAdapter(List<HistoryComment> data) {
            this.mData = data;
        }

        public void updateData(List<HistoryComment> data) {
            this.mData = data;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_usercomment, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Newlines are removed so a nickname stays on one line.
            holder.mNickName.setText(mData.get(position).gethNickName().replace("\n", ""));
            holder.mTime.setText(MyTimeManager.getMdHmTime(mData.get(position).gethTime()));
            holder.mComment.setText(mData.get(position).gethComment());
            // The server gives a relative path that is joined to httpUrlPath; with disk caching
            // off, a changed avatar is fetched again, and load failure or a null model shows the
            // default head, cropped to a circle.
            Glide.with(HistoryCommentActivity.this)
                    .load(WebAccess.httpUrlPath + mData.get(position).gethHead())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .bitmapTransform(new CropCircleTransformation(HistoryCommentActivity.this))
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.default_head)
                    .priority(Priority.LOW)
                    .error(R.drawable.default_head)
                    .fallback(R.drawable.default_head)
                    .dontAnimate()
                    .into(holder.mIvShow);
            // The click uses the position captured when this row was bound to open FavorActivity
            // with that commenter's id, nickname and image path.
            holder.mIvShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HistoryCommentActivity.this, FavorActivity.class);
                    intent.putExtra("userId", mData.get(position).gethUserId());
                    intent.putExtra("nickName", mData.get(position).gethNickName());
                    intent.putExtra("imageUrl", mData.get(position).gethHead());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns zero for a null list, which keeps the RecyclerView empty rather than
            // throwing.
            return (mData == null) ? 0 : mData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView mIvShow;
            TextView mNickName;
            TextView mTime;
            TextView mComment;

            public ViewHolder(View itemView) {
                super(itemView);
                //头像的id
                mIvShow = (ImageView) itemView.findViewById(R.id.userComment_ivHead);
                mNickName = (TextView) itemView.findViewById(R.id.userComment_tvNickName);
                mTime = (TextView) itemView.findViewById(R.id.userComment_tvTime);
                mComment = (TextView) itemView.findViewById(R.id.userComment_tvComment);
            }
        }
    }

    /**
     * Turns scroll events into page requests: it waits until a load has added items (loading
     * true), then re-arms and fires onLoadMore when the last item comes into view.
     */
    public abstract class EndLessOnScrollListener extends RecyclerView.OnScrollListener {

        /**
         * The outer activity writes this and loading directly in onError and upCommentRefresh,
         * which an inner class's private fields permit.
         */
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

            visibleItemCount = recyclerView.getChildCount();
            totalItemCount = mLinearLayoutManager.getItemCount();
            firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

            if (loading) {
                // Only growth in the item count ends the loading state; an empty later page leaves
                // the count unchanged, so loading stays true and no further pages are requested.
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                }
            }
            // With 10 items, 5 rows attached and the first visible at position 5, 10 - 5 <= 5
            // holds, so the next page is requested.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem)) {
                //不在加载中且已滚动到底部时，加载下一页
                // End has been reached
                currentPage++;
                onLoadMore(currentPage);
                // Set after onLoadMore so further scroll events during the request cannot fire a
                // second request for another page.
                loading = true;
            }
        }

        public abstract void onLoadMore(int currentPage);
    }

    /**
     * Holds one comment row as parsed from the response: user id, raw time string (formatted by
     * MyTimeManager.getMdHmTime when bound), avatar path, nickname and text.
     */
    class HistoryComment {
        String hUserId;
        String hTime;
        String hHead;
        String hNickName;
        String hComment;

        public String gethUserId() {
            return hUserId;
        }

        public void sethUserId(String hUserId) {
            this.hUserId = hUserId;
        }

        public String gethTime() {
            return hTime;
        }

        public void sethTime(String hTime) {
            this.hTime = hTime;
        }

        public String gethHead() {
            return hHead;
        }

        public void sethHead(String hHead) {
            this.hHead = hHead;
        }

        public String gethNickName() {
            return hNickName;
        }

        public void sethNickName(String hNickName) {
            this.hNickName = hNickName;
        }

        public String gethComment() {
            return hComment;
        }

        public void sethComment(String hComment) {
            this.hComment = hComment;
        }
    }
}
