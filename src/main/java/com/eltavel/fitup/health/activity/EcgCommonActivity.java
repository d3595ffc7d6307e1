/*
 * Shows one of three ECG explanation screens, chosen by the int extra "type" on the launching
 * Intent. onCreate reads that extra first, then binds the views, fills the title and two
 * description texts, and finally wires the back button. That order matters: initData needs both
 * type and the bound views, so it must come after getData and initView.
 */
package com.eltavel.fitup.health.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.wind.me.xskinloader.SkinManager;

public class EcgCommonActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back;
    private TextView tv_title, tv_ecg_info_des1, tv_ecg_info_des2;
    /**
     * 0 means average rate, 1 means QT, and 2 means HRV. It stays 0 when there is no Intent or no
     * extra, so the average-rate texts are the default.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecg_common);
        SkinManager.get().setWindowStatusBarColor(this.getWindow(), R.color.nor_cl_normal_status_bar);
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
        }
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        tv_title = findViewById(R.id.tv_title);
        tv_ecg_info_des1 = findViewById(R.id.tv_ecg_info_des1);
        tv_ecg_info_des2 = findViewById(R.id.tv_ecg_info_des2);
    }

    /**
     * For example, type 1 sets the QT title and both QT descriptions. A value outside 0 to 2
     * matches no branch and leaves the layout's texts unchanged.
     */
    private void initData() {
        if (type == 0) {
            tv_title.setText(getString(R.string.app_average_rate));
            tv_ecg_info_des1.setText(getString(R.string.app_ecg_rate_des));
            tv_ecg_info_des2.setText(getString(R.string.app_ecg_rate_des2));
        } else if (type == 1) {
            tv_title.setText(getString(R.string.app_ecg_qt));
            tv_ecg_info_des1.setText(getString(R.string.app_ecg_qt_des));
            tv_ecg_info_des2.setText(getString(R.string.app_ecg_qt_des2));
        } else if (type == 2) {
            tv_title.setText(getString(R.string.app_hrv));
            tv_ecg_info_des1.setText(getString(R.string.app_ecg_hrv_des));
            tv_ecg_info_des2.setText(getString(R.string.app_ecg_hrv_des2));
        }

    }

    private void addListener() {
        ib_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view given this listener, and it closes the screen.
        if (v.getId() == R.id.ib_back) {
            finish();
        }
    }
}
