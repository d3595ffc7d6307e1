// Stand-in for AgentWeb (com.just.agentweb, not served by the registry): the chrome client that
// apps subclass; AgentWeb forwards progress and title events to it.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
