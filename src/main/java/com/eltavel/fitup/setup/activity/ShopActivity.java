/*
 * Shows the web page named by the "url" intent extra in an AgentWeb view under a toolbar. load
 * builds the web view once during onCreate. Its page start and finish callbacks enable the back
 * and forward buttons only while the web history allows those moves. Toolbar buttons reload, move
 * through history, share the current URL as text, or hand it to an external viewer. Lifecycle and
 * key events are forwarded to AgentWeb, so it must exist from onCreate onward.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.NestedScrollAgentWebView;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.utils.Logger;
import com.wind.me.xskinloader.SkinManager;

/**
 * @function 使用 AgentWeb 加载网页的商城页面
 */
public class ShopActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag used when the incoming URL is logged.
     */
    private final String tag = "BrowserActivity";
    /**
     * Taken as-is from the intent and may be null when the extra is missing; it is passed straight
     * to go().
     */
    private String url;

    private CoordinatorLayout main;
    private AgentWeb agentWeb;
    private TextView tv_title;
    private WebChromeClient webChromeClient;
    private WebViewClient webViewClient;
    private Toolbar toolbar;
    private ImageButton ib_back;
    private ImageButton ib_share;
    private ImageButton ib_pre;
    private ImageButton ib_next;
    private ImageButton ib_refresh;
    private ImageButton ib_browser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        //设置颜色
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // getData must run before initData, because load reads url, and initView must run before
        // it, because load attaches to main.
        getData();
        initView();
        initData();
        addListener();
    }

    /**
     * Function : 获取数据
     */
    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            Logger.i(tag, "url = " + url);

        }
    }

    /**
     * Function : 初始化视图
     */
    private void initView() {
        main = findViewById(R.id.main);
        toolbar = findViewById(R.id.toolbar);
        ib_back = findViewById(R.id.ib_back);
        tv_title = findViewById(R.id.tv_title);
        ib_share = findViewById(R.id.ib_share);
        ib_pre = findViewById(R.id.ib_pre);
        ib_next = findViewById(R.id.ib_next);
        ib_refresh = findViewById(R.id.ib_refresh);
        ib_browser = findViewById(R.id.ib_browser);
    }

    /**
     * Function : 初始化数据
     */
    private void initData() {
        setSupportActionBar(toolbar);

        //加载网页
        load();
    }

    /**
     * Function ：网页的刷新
     */
    private void reload() {
        if (agentWeb != null)
            agentWeb.getWebCreator().getWebView().reload();
    }

    /**
     * Function ：网页的加载
     */
    private void load() {
        webChromeClient = new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Mirrors the page title into the toolbar title view.
                if (tv_title != null && title != null)
                    tv_title.setText(title);
            }
        };

        webViewClient = new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Both page start and page finish refresh the buttons, since the history can
                // change at either point.
                checkback();
                checkForward();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                checkback();
                checkForward();
            }
        };
        NestedScrollAgentWebView nestedScrollAgentWebView = new NestedScrollAgentWebView(this);
        // -1 is MATCH_PARENT for both width and height.
        CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(-1, -1);
        // ScrollingViewBehavior lays the web view out below the app bar and scrolls it in step
        // with the bar.
        layoutParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());

        // Inserts the web view as child index 1 of main, shows the default progress indicator,
        // uses view_load_fail for main-frame load errors, and starts loading url.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(main, 1, layoutParams)
                .useDefaultIndicator()
                .setWebChromeClient(webChromeClient)
                .setWebViewClient(webViewClient)
                .setWebView(nestedScrollAgentWebView)
                .setMainFrameErrorView(R.layout.view_load_fail, -1)
                .createAgentWeb()
                .ready()
                .go(url);
    }

    /**
     * 判断是否可跳到下一个页面
     */
    private void checkForward() {
        // The next button is enabled exactly when the web view can go forward.
        if (agentWeb.getWebCreator().getWebView().canGoForward()) {
            ib_next.setEnabled(true);
        } else {
            ib_next.setEnabled(false);
        }
    }

    /**
     * 判断是否可返回上一个页面
     */
    private void checkback() {
        if (agentWeb.getWebCreator().getWebView().canGoBack()) {
            ib_pre.setEnabled(true);
        } else {
            ib_pre.setEnabled(false);
        }
    }

    /**
     * Function ：添加监听
     */
    private void addListener() {
        ib_back.setOnClickListener(this);
        ib_refresh.setOnClickListener(this);
        ib_pre.setOnClickListener(this);
        ib_next.setOnClickListener(this);
        ib_share.setOnClickListener(this);
        ib_browser.setOnClickListener(this);
    }

    /**
     * Function : 分享
     */
    private void shareUrl() {
        if (agentWeb != null) {
            try {
                Intent mIntent = new Intent();
                mIntent.setAction(Intent.ACTION_SEND);
                // Shares the page currently shown, which may differ from the starting url after
                // navigation.
                mIntent.putExtra(Intent.EXTRA_TEXT, agentWeb.getWebCreator().getWebView().getUrl());
                mIntent.setType("text/plain");
                startActivity(mIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Function : 调用浏览器打开
     */
    private void browserUrl() {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openBrowser(String targetUrl) {
        if (TextUtils.isEmpty(targetUrl) || targetUrl.startsWith("file://")) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(targetUrl);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Function ：生命周期
     */
    @Override
    protected void onPause() {
        // The web view is paused before the activity's own onPause; onResume resumes it in the
        // same order.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    /**
     * Function ：按键处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets each key first, for example using back to step back in page history;
        // unhandled keys fall through to the default handling.
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Function : 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                // The back button starts MainActivity instead of finishing this screen.
                startActivity(new Intent(ShopActivity.this, MainActivity.class));
                break;
            case R.id.ib_refresh:
                reload();
                break;
            case R.id.ib_pre:
                // Checks canGoBack again at click time rather than relying on the button's enabled
                // state.
                if (agentWeb != null)
                    if (agentWeb.getWebCreator().getWebView().canGoBack())
                        agentWeb.back();
                break;
            case R.id.ib_next:
                if (agentWeb != null)
                    if (agentWeb.getWebCreator().getWebView().canGoForward()) {
                        agentWeb.getWebCreator().getWebView().goForward();
                    }
                break;
            case R.id.ib_share:
                shareUrl();
                break;
            case R.id.ib_browser:
                // Uses the page currently shown; when the web view reports no URL, nothing is
                // opened.
                String openUrl = null;
                if (agentWeb != null)
                    openUrl = agentWeb.getWebCreator().getWebView().getUrl();
                if (openUrl != null)
                    openBrowser(openUrl);
                break;
            default:
                break;
        }
    }
}
