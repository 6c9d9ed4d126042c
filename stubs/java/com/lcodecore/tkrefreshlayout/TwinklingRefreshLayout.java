package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Stand-in for TwinklingRefreshLayout, which no registry here serves, built on SwipeRefreshLayout:
 * pulling down refreshes (onRefresh) and scrolling the single child down to its end loads more
 * (onLoadMore, once until finishLoadmore). A running refresh turns load more off and a running
 * load more turns refresh off; the caller turns them back on with setEnableLoadmore and
 * setEnableRefresh after the finish call.
 */
public class TwinklingRefreshLayout extends SwipeRefreshLayout {

    /** False until this class's constructor has run; children added before then are our spinner. */
    private boolean constructed;
    private RefreshListenerAdapter listener;
    private boolean enableLoadmore;
    private boolean loadingMore;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        enableLoadmore = true;
        constructed = true;
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The user's pull started a refresh.
                enableLoadmore = false;
                if (listener != null) {
                    listener.onRefresh(TwinklingRefreshLayout.this);
                }
            }
        });
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void startRefresh() {
        setRefreshing(true);
        enableLoadmore = false;
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    public void startLoadMore() {
        if (!enableLoadmore || loadingMore) {
            return;
        }
        loadingMore = true;
        setEnabled(false);
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    public void finishRefreshing() {
        setRefreshing(false);
    }

    public void finishLoadmore() {
        loadingMore = false;
    }

    public void setEnableRefresh(boolean enable) {
        setEnabled(enable);
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (constructed) {
            watchContent(child);
        }
    }

    /** Loads more when the content, scrolled downwards, can scroll down no further. */
    private void watchContent(final View content) {
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            content.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (scrollY > oldScrollY && !v.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }
}
