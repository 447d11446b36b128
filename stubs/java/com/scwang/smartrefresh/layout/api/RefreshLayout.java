// Small stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh 1.x), written for
// this app: only the members the app calls.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/** A container that reports pull-to-refresh and load-more gestures on its content. */
public interface RefreshLayout {
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Ends the refresh started by onRefresh, so the next pull can start another. */
    RefreshLayout finishRefresh(boolean success);

    /** Ends the load started by onLoadMore, so the next pull can start another. */
    RefreshLayout finishLoadMore(boolean success);
}
