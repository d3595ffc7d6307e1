/*
 * Shows a static layout with a tinted status bar; the only interaction is the back button, which
 * finishes the activity. onCreate runs initView, initData and addListener in that order, and
 * addListener needs the button that initView looked up.
 */
package com.eltavel.fitup.device.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.wind.me.xskinloader.SkinManager;

/**
 * Shows how to pair the band's audio device in the phone's Bluetooth settings; it closes itself
 * when back is pressed.
 */
public class Gt3AudioPairActivity extends BaseActivity implements View.OnClickListener {
    //返回
    private ImageButton ib_back;
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_gt3_audio_pair);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        initView();
        initData();
        addListener();
    }

    void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
    }

    /**
     * Left empty; this screen loads no data.
     */
    void initData() {

    }

    void addListener() {
        ib_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so any other id falls through and
        // does nothing.
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
        }
    }
}
