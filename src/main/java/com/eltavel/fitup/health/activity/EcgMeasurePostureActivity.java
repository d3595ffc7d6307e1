/*
 * Shows the ECG measuring-posture instructions. The illustration and text are chosen from the
 * device name saved in preferences, and the back button closes the screen.
 */
package com.eltavel.fitup.health.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.utils.SpUtil;
import com.wind.me.xskinloader.SkinManager;

/**
 * ECG检测姿势界面
 */

public class EcgMeasurePostureActivity extends BaseActivity implements View.OnClickListener {

    private RadioButton rb_back;
    private ImageView iv_ecg;
    private TextView tv_ecg_measure_des;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecg_measure_posture);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        initView();
        initData();
        addListener();
    }

    private void initView() {
        rb_back = findViewById(R.id.rb_back);
        iv_ecg = findViewById(R.id.iv_ecg);
        tv_ecg_measure_des = findViewById(R.id.tv_ecg_measure_des);
    }

    private void initData() {
        // these devices use a different measuring posture
        String deviceName = SpUtil.getDeviceName(getApplicationContext());
        // Names are matched case-insensitively against four models. A null or unmatched name gets
        // the default image and text.
        if (deviceName != null && ((deviceName.equalsIgnoreCase("gt2")) || (deviceName.equalsIgnoreCase("h1"))
                || (deviceName.equalsIgnoreCase("c7")) || (deviceName.equalsIgnoreCase("wa-8")))) {
            SkinManager.get().setImageDrawable(iv_ecg, R.drawable.img_ecg_gt2);
            tv_ecg_measure_des.setText(getString(R.string.app_ecg_measure_des3));
        } else {
            SkinManager.get().setImageDrawable(iv_ecg, R.drawable.img_ecg);
            tv_ecg_measure_des.setText(getString(R.string.app_ecg_measure_des));
        }
    }

    private void addListener() {
        rb_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered, so this is the only case handled.
        switch (v.getId()) {
            case R.id.rb_back:
                finish();
                break;
        }
    }
}
