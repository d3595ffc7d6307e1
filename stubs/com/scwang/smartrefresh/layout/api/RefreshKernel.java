// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh, not served by the registry): the
// handle a header gets on initialisation.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
