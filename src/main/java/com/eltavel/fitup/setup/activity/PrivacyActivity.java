/*
 * Shows the app's privacy policy in a web page chosen by device language and lets the user accept
 * it. onCreate binds the views, reads the ten localized policy addresses from string resources,
 * and load() picks one and hands it to AgentWeb, which places its web view inside rl_content. The
 * inner web client tracks whether the main page failed and turns the agree button on or off.
 * Pressing agree reports consent to MobSDK, sets a result and closes the screen. Pause, resume,
 * destroy and key events are forwarded to the AgentWeb instance that load() creates during
 * onCreate.
 */
package com.eltavel.fitup.setup.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.NestedScrollAgentWebView;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.mob.MobSDK;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.utils.Logger;
import com.wind.me.xskinloader.SkinManager;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.Locale;

/**
 * 隐私政策Activity
 */

public class PrivacyActivity extends BaseActivity implements View.OnClickListener {
    /*隐私政策中文版*/
    private String PRIVACY_POLICY_ZH = "";
    /*隐私政策英文版*/
    private String PRIVACY_POLICY_EN = "";
    /*隐私政策德语版*/
    private String PRIVACY_POLICY_DE = "";
    /*隐私政策西班牙语版*/
    private String PRIVACY_POLICY_ES = "";
    /*隐私政策法语版*/
    private String PRIVACY_POLICY_FR = "";
    /*隐私政策意大利语版*/
    private String PRIVACY_POLICY_IT = "";
    /*隐私政策日语版*/
    private String PRIVACY_POLICY_JA = "";
    /*隐私政策韩语版*/
    private String PRIVACY_POLICY_KO = "";
    /*隐私政策葡萄牙语版*/
    private String PRIVACY_POLICY_PT = "";
    /*隐私政策俄语版*/
    private String PRIVACY_POLICY_RU = "";
    /*加载的网页网址*/
    private String loadUrl = "";
    /*页面管理类*/
    private AgentWeb webView;
    private ImageButton ib_back;
    private ProgressBar pb;
    private RelativeLayout rl_content;
    private WebView wv_privacy;
    private TextView tv_load_error;
    private Button btn_agree;
    private PercentRelativeLayout rl_bottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // Order matters: initData ends in load(), which attaches the web view to rl_content, and
        // its client later touches btn_agree, so both views must be looked up first.
        initView();
        initData();
        addListener();
    }

    /**
     * 获取控件
     */
    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        pb = (ProgressBar) findViewById(R.id.pb);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        wv_privacy = (WebView) findViewById(R.id.wv_privacy);
        tv_load_error = (TextView) findViewById(R.id.tv_load_error);
        btn_agree = (Button) findViewById(R.id.btn_agree);
        rl_bottom = (PercentRelativeLayout) findViewById(R.id.rl_bottom);
    }

    /**
     * 初始化网页数据
     */
    private void initData() {
        // The addresses are read here rather than in the field initializers because getString
        // needs the activity's resources, which are only ready once onCreate has started.
        PRIVACY_POLICY_ZH = getString(R.string.app_private_policy_zh);
        PRIVACY_POLICY_EN = getString(R.string.app_private_policy_en);
        PRIVACY_POLICY_DE = getString(R.string.app_private_policy_de);
        PRIVACY_POLICY_ES = getString(R.string.app_private_policy_es);
        PRIVACY_POLICY_FR = getString(R.string.app_private_policy_fr);
        PRIVACY_POLICY_IT = getString(R.string.app_private_policy_it);
        PRIVACY_POLICY_JA = getString(R.string.app_private_policy_ja);
        PRIVACY_POLICY_KO = getString(R.string.app_private_policy_ko);
        PRIVACY_POLICY_PT = getString(R.string.app_private_policy_pt);
        PRIVACY_POLICY_RU = getString(R.string.app_private_policy_ru);
        load();
    }

    /**
     * 使用AgentWeb加载网页
     */
    private void load() {
        Locale locale = null;
        // From API 24 the configuration holds a locale list whose first entry is the user's
        // primary choice; older releases expose only the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = getResources().getConfiguration().locale;
        }
        // getLanguage gives only the language code, so regional variants share one policy: zh-CN
        // and zh-TW both yield "zh".
        String systemLanguage = locale.getLanguage();
        // Each branch uses that language's address when it is non-empty and otherwise falls back
        // to English. For example, pt-BR gives "pt" and loads PRIVACY_POLICY_PT, or
        // PRIVACY_POLICY_EN if that string is empty; an unlisted language such as "nl" goes
        // straight to English.
        if (systemLanguage != null) {
            if (systemLanguage.startsWith("zh")) {
                if(PRIVACY_POLICY_ZH !=null && !PRIVACY_POLICY_ZH.isEmpty()){
                    loadUrl = PRIVACY_POLICY_ZH;
                }else{
                    loadUrl = PRIVACY_POLICY_EN;
                }
            } else if (systemLanguage.startsWith("de")) {
                if(PRIVACY_POLICY_DE !=null && !PRIVACY_POLICY_DE.isEmpty()){
                    loadUrl = PRIVACY_POLICY_DE;
                }else{
                    loadUrl = PRIVACY_POLICY_EN;
                }
            } else if (systemLanguage.startsWith("es")) {
                if(PRIVACY_POLICY_ES !=null && !PRIVACY_POLICY_ES.isEmpty()){
                    loadUrl = PRIVACY_POLICY_ES;
                }else{
                    loadUrl = PRIVACY_POLICY_EN;
                }
            } else if (systemLanguage.startsWith("fr")) {
                if(PRIVACY_POLICY_FR !=null && !PRIVACY_POLICY_FR.isEmpty()){
                    loadUrl = PRIVACY_POLICY_FR;
                }else{
                    loadUrl = PRIVACY_POLICY_EN;
                }
            } else if (systemLanguage.startsWith("it")) {
                if(PRIVACY_POLICY_IT !=null && !PRIVACY_POLICY_IT.isEmpty()){
                    loadUrl = PRIVACY_POLICY_IT;
                }else{
                    loadUrl = PRIVACY_POLICY_EN;
                }
            } else if (systemLanguage.startsWith("ja")) {
                if(PRIVACY_POLICY_JA !=null && !PRIVACY_POLICY_JA.isEmpty()){
                    loadUrl = PRIVACY_POLICY_JA;
                }else{
                    loadUrl = PRIVACY_POLICY_EN;
                }
            } else if (systemLanguage.startsWith("ko")) {
                if(PRIVACY_POLICY_KO !=null && !PRIVACY_POLICY_KO.isEmpty()){
                    loadUrl = PRIVACY_POLICY_KO;
                }else{
                    loadUrl = PRIVACY_POLICY_EN;
                }
            } else if (systemLanguage.startsWith("pt")) {
                if(PRIVACY_POLICY_PT !=null && !PRIVACY_POLICY_PT.isEmpty()){
                    loadUrl = PRIVACY_POLICY_PT;
                }else{
                    loadUrl = PRIVACY_POLICY_EN;
                }
            } else if (systemLanguage.startsWith("ru")) {
                if(PRIVACY_POLICY_RU !=null && !PRIVACY_POLICY_RU.isEmpty()){
                    loadUrl = PRIVACY_POLICY_RU;
                }else{
                    loadUrl = PRIVACY_POLICY_EN;
                }
            } else {
                loadUrl = PRIVACY_POLICY_EN;
            }
        } else {
            loadUrl = PRIVACY_POLICY_EN;
        }
        // The web view is created in code as AgentWeb's nested-scroll variant and handed to the
        // builder below.
        NestedScrollAgentWebView mAgentWebView = new NestedScrollAgentWebView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // AgentWeb inserts its view as child index 1 of rl_content, filling it, and go() starts
        // loading loadUrl at once. The returned instance is kept for the lifecycle and key
        // forwarding below.
        webView = AgentWeb.with(this)
                .setAgentWebParent(rl_content, 1, layoutParams)
                .useDefaultIndicator()
                .setWebChromeClient(new WebChromeClient())
                .setWebViewClient(new MyWebViewClient())
                .setWebView(mAgentWebView)
                .setMainFrameErrorView(R.layout.view_load_fail, -1)
                .createAgentWeb()
                .ready()
                .go(loadUrl);
    }

    /**
     * The agree button state follows the last page event. It is enabled when a page finishes
     * without an error on the page itself and disabled on any reported error, so the user can
     * only accept after a load has completed.
     */
    private class MyWebViewClient extends WebViewClient {
        /**
         * Set only by main-frame errors, cleared when each page starts, and read when the page
         * finishes.
         */
        private boolean loadFailed;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Clearing the flag here means an earlier failure does not keep the button off when a
            // later load of the page succeeds.
            loadFailed = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.d("PrivacyActivity", "加载完成");
            // Example: the main page fails, so onReceivedError sets loadFailed and the button
            // stays disabled here. If only an image failed, loadFailed is still false and the
            // button is enabled.
            btn_agree.setEnabled(!loadFailed);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // WebResourceError.getErrorCode exists only from API 23, hence the version guard
                // around the log line.
                Logger.d("PrivacyActivity", request.toString() + "\terror=" + error.getErrorCode() + "-4");
            }
            // Only a failed page, not a failed image or script on it, keeps the button off after
            // the page finishes.
            if (request.isForMainFrame()) {
                loadFailed = true;
            }
            // Disabling on every error, including sub-resources, keeps the button off while
            // loading continues; onPageFinished decides the final state.
            btn_agree.setEnabled(false);
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }


    /**
     * 增加点击事件
     */
    private void addListener() {
        ib_back.setOnClickListener(this);
        rl_content.setOnClickListener(this);
        btn_agree.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_agree:
                // Consent is reported to MobSDK before result code 3 is returned to the caller and
                // the screen closes.
                MobSDK.submitPolicyGrantResult(true, null);
                setResult(3);
                finish();
                break;
            case R.id.ib_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        // AgentWeb pauses its web view together with the activity, before the framework's own
        // pause handling.
        webView.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    protected void onResume() {
        webView.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The web view is torn down before the activity itself is destroyed.
        webView.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //优先让AgentWeb处理
        if (webView.handleKeyEvent(keyCode, event)) {
            return true;
        }
        // When AgentWeb does not consume the key, default Activity handling runs; for the back key
        // this closes the screen.
        return super.onKeyDown(keyCode, event);
    }
}
