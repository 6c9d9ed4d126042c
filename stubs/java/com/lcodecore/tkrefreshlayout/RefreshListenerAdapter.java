package com.lcodecore.tkrefreshlayout;

/**
 * Stand-in for the RefreshListenerAdapter of TwinklingRefreshLayout, which no registry here
 * serves: the callbacks a TwinklingRefreshLayout makes when a refresh or a load more starts. Both
 * do nothing here; callers override the ones they need.
 */
public abstract class RefreshListenerAdapter {

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
