/*
 * Shows a short menu of health platforms: after the layout and status bar colour are set, the rows
 * are looked up, one platform row is shown and the other hidden by system language, and a single
 * click handler routes the back button and both rows to their screens.
 */
package com.eltavel.fitup.setup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.wind.me.xskinloader.SkinManager;

/**
 * Lists the third-party health platforms the app can hand data to: WeChat sport (WeRun) on a
 * Chinese system, Google Fit on any other. Each row opens that platform's screen.
 */
public class DataAccessActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back;
    private RelativeLayout rl_google_fit;
    private RelativeLayout rl_we_run;

    /**
     * initView must run before initData and addListener, since both use the views it finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_access);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        initView();
        initData();
        addListener();
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        rl_google_fit = findViewById(R.id.rl_google_fit);
        rl_we_run = findViewById(R.id.rl_we_run);
    }

    private void initData() {
        // Both visibilities come from this one flag, so the two rows are never shown together and
        // never both hidden.
        boolean chinese = PhoneSystemUtil.isChineseSystem(this);
        rl_we_run.setVisibility(chinese ? View.VISIBLE : View.GONE);
        rl_google_fit.setVisibility(chinese ? View.GONE : View.VISIBLE);
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        rl_google_fit.setOnClickListener(this);
        rl_we_run.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One handler serves all three views, told apart by view ID; a row set to GONE receives no
        // clicks, so only the visible platform's screen can be opened.
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_google_fit:
                startActivity(new Intent(this, GoogleFitActivty.class));
                break;
            case R.id.rl_we_run:
                startActivity(new Intent(this, WeRunActivity.class));
                break;
        }
    }
}
