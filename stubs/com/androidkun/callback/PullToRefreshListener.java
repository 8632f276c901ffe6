// Stands in for com.androidkun's PullToRefreshListener (PullToRefreshRecyclerView library).
package com.androidkun.callback;

public interface PullToRefreshListener {
    void onRefresh();

    void onLoadMore();
}
