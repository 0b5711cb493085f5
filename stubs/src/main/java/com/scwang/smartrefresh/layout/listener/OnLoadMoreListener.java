// Stand-in for com.scwang.smartrefresh.layout.listener.OnLoadMoreListener: called when a load-more
// starts (pull up at the bottom past the threshold, or autoLoadMore).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
