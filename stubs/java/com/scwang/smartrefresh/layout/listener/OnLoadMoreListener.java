// Small stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh 1.x), written for
// this app: only the members the app calls.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Called on the main thread when the content is pulled up past its bottom. */
public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
