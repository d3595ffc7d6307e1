// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh, not served by the registry): the
// refresh layout as seen by listeners and headers.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    boolean isRefreshing();
}
