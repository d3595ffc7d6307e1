/*
 * Shows a page whose content comes entirely from its layout. onCreate inflates the layout, sets
 * the status bar colour through SkinManager, binds the back button and registers this activity as
 * its listener, so a tap on it finishes the page.
 */
package com.eltavel.fitup.health.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.wind.me.xskinloader.SkinManager;

public class Spo2CommonActivity  extends BaseActivity implements View.OnClickListener{
    private ImageButton ib_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spo2_common);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        initView();
        initData();
        addListener();
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back button carries this listener, and its id closes the activity.
        int bid = view.getId();
        if(bid == R.id.ib_back) {
            finish();
        }
    }

    private void initData() {

    }
}
