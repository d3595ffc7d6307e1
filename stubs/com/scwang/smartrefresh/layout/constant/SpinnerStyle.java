// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh, not served by the registry): how a
// header moves while pulled.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale, FixedBehind
}
