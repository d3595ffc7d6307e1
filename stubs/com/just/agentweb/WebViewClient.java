// Stand-in for AgentWeb (com.just.agentweb, not served by the registry): the page-event client
// that apps subclass; AgentWeb forwards the WebView's events to it.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
