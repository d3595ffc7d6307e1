// Stand-in for AgentWeb (com.just.agentweb, not served by the registry): a WebView that takes
// part in nested scrolling (e.g. under a CoordinatorLayout app bar).
package com.just.agentweb;

import android.content.Context;
import android.webkit.WebView;

public class NestedScrollAgentWebView extends WebView {
    public NestedScrollAgentWebView(Context context) {
        super(context);
        setNestedScrollingEnabled(true);
    }
}
