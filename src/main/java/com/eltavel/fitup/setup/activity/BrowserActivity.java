/*
 * Shows a web page whose title and URL come in as intent extras, hosting it in an AgentWeb
 * instance placed inside fl_webFrameLayout. onCreate runs getData, initView, initDataAgent and
 * addListener in order, so the title and URL are read before the views are filled. An empty URL
 * shows a toast instead of creating AgentWeb; webView then stays null, which is why reload and
 * every lifecycle and key handler check for null. Pause, resume and destroy are passed on to
 * AgentWeb, and key presses go to AgentWeb first.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.NestedScrollAgentWebView;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.utils.Logger;
import com.wind.me.xskinloader.SkinManager;

/**
 * 浏览器Activity
 */
public class BrowserActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both come from the "title" and "url" extras and are null when the caller omits them.
     */
    private String title, url;
    private FrameLayout fl_webFrameLayout;
    private ImageButton ib_back;
    private TextView tv_title, tv_ref;
    private ProgressBar pb;
    private WebView wv_web;
    private RelativeLayout rl_load_fail;
    private AgentWeb webView;
    private boolean isLoading;
    private final String tag = "BrowserActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        SkinManager.get().setWindowStatusBarColor(getWindow(),R.color.nor_cl_normal_status_bar);
        getData();
        initView();
        initDataAgent();
        addListener();
    }

    /**
     * 获取上个界面传递过来的数据
     */
    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            url = intent.getStringExtra("url");
            // The URL is logged as received, before any check for emptiness.
            Logger.i(tag,"url = " + url);
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        fl_webFrameLayout = findViewById(R.id.fl_webFrameLayout);
        ib_back = findViewById(R.id.ib_back);
        tv_title = findViewById(R.id.tv_title);

        pb = findViewById(R.id.pb);
        wv_web = findViewById(R.id.wv_web);
        rl_load_fail = findViewById(R.id.rl_load_fail);
        tv_ref = findViewById(R.id.tv_ref);
    }

    private void initDataAgent(){
        tv_title.setText(title);
        // TextUtils.isEmpty is true for both null and "", so a missing extra takes the toast
        // branch.
        if (TextUtils.isEmpty(url)) {
            showInfoToast(getString(R.string.app_no_data));
        }else {
            NestedScrollAgentWebView nestedScrollAgentWebView = new NestedScrollAgentWebView(BrowserActivity.this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            // Adds a NestedScrollAgentWebView filling the parent at index 1 of fl_webFrameLayout,
            // with the default progress indicator and stock chrome and view clients;
            // R.layout.view_load_fail is used as the main-frame error view, and go(url) starts the
            // first load.
            webView = AgentWeb.with(this).setAgentWebParent(fl_webFrameLayout,1,layoutParams)
                    .useDefaultIndicator().setWebChromeClient(new WebChromeClient())
                    .setWebViewClient(new WebViewClient()).setWebView(nestedScrollAgentWebView)
                    .setMainFrameErrorView(R.layout.view_load_fail,-1).createAgentWeb().ready().go(url);
        }
    }

    /**
     * Reloads the page inside the AgentWeb view; it does nothing when no URL was given.
     */
    private void reload(){
        if (webView != null) {
            webView.getWebCreator().getWebView().reload();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        tv_title.setText(title);
        WebSettings settings = wv_web.getSettings();
        settings.setAppCacheEnabled(false);
        settings.setDomStorageEnabled(false);
        settings.supportMultipleWindows();
        settings.setAllowContentAccess(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(false);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);

        wv_web.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.i(tag,"reload url=" + url);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.i(tag,"load finish");
                isLoading = false;
                pb.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Logger.i(tag,"load fail");
                isLoading = false;
                wv_web.setVisibility(View.INVISIBLE);
                rl_load_fail.setVisibility(View.VISIBLE);
            }
        });

        wv_web.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    isLoading = false;
                    pb.setVisibility(View.GONE);
                }else {
                    pb.setVisibility(View.VISIBLE);
                    pb.setProgress(newProgress);
                }
            }
        });
        load();
    }

    private void load() {
        isLoading = true;
        wv_web.setVisibility(View.VISIBLE);
        rl_load_fail.setVisibility(View.INVISIBLE);
        pb.setVisibility(View.VISIBLE);
        pb.setProgress(0);
        wv_web.loadUrl(url);
    }

    /**
     * 视图点击事件监听
     */
    private void addListener() {
        ib_back.setOnClickListener(this);
        // The load-failure panel and its refresh text both lead to reload in onClick.
        rl_load_fail.setOnClickListener(this);
        tv_ref.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_load_fail:
            case R.id.tv_ref:
                reload();
                break;
        }
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            // AgentWeb is paused before super.onPause and resumed before super.onResume, keeping
            // the page in step with the activity lifecycle.
            webView.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (webView != null) {
            webView.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // AgentWeb's WebView is released before the activity finishes destroying itself.
            webView.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // handleKeyEvent returns true when AgentWeb uses the key itself, for example to go back in
        // the page history; otherwise the default handling runs, and Back closes the screen.
        if (webView != null && webView.handleKeyEvent(keyCode,event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
