// Stand-in for com.scwang.smartrefresh.layout.listener.OnRefreshListener: called when a refresh
// starts (pull down past the threshold, or autoRefresh).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
