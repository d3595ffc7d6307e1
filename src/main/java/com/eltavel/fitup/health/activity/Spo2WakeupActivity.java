/*
 * Static information screen that applies the status bar skin colour and finishes when the back
 * button is clicked.
 */
package com.eltavel.fitup.health.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.wind.me.xskinloader.SkinManager;

public class Spo2WakeupActivity extends BaseActivity implements View.OnClickListener{

    private ImageButton ib_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spo2_wakeup);
        SkinManager.get().setWindowStatusBarColor(getWindow(),R.color.nor_cl_normal_status_bar);
        initView();
        initData();
        addListener();
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
    }

    /**
     * Only the back button is registered, so this is the only id handled.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
        }
    }

    private void initData() {
    }
}
