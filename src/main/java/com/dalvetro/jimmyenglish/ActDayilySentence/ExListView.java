package com.dalvetro.jimmyenglish.ActDayilySentence;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that asks for the next page when the user scrolls to its last row. One request at a
 * time: after loadMore() it waits for setLoadCompleted; setLoadCompleted(false) re-arms it,
 * setLoadCompleted(true) (an empty page came back) stops further requests. Pull-to-refresh is the
 * SwipeRefreshLayout around it.
 */
public class ExListView extends ListView {

    public interface OnLoadMoreListener {
        void loadMore();
    }

    private OnLoadMoreListener onLoadMoreListener;
    private boolean isLoading = false;
    private boolean isCompleted = false;
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

    public ExListView(Context context) {
        this(context, null);
    }

    public ExListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public ExListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                scrollState = state;
                if (state == SCROLL_STATE_IDLE) {
                    checkLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only a scroll by the user asks for more, not the first layout of a short list.
                if (scrollState != SCROLL_STATE_IDLE) {
                    checkLoadMore();
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setLoadCompleted(boolean completed) {
        isLoading = false;
        isCompleted = completed;
    }

    private void checkLoadMore() {
        if (onLoadMoreListener == null || isLoading || isCompleted || getAdapter() == null) {
            return;
        }
        int count = getAdapter().getCount();
        if (count > 0 && getLastVisiblePosition() == count - 1) {
            isLoading = true;
            onLoadMoreListener.loadMore();
        }
    }
}
