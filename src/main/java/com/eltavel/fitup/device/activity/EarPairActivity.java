/*
 * Shows a screen whose only active control is a back button that closes it.
 */
package com.eltavel.fitup.device.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.wind.me.xskinloader.SkinManager;

//耳机配对界面
public class EarPairActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ear_pair);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        initView();
        initData();
        addListener();
    }

    void initView(){
        ib_back = (ImageButton)findViewById(R.id.ib_back);
    }
    /**
     * Empty, so this screen loads nothing.
     */
    void initData(){

    }
    void addListener(){
        ib_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only ib_back is registered with this listener, so this is the only id handled.
        switch (v.getId()){
            case R.id.ib_back:
                finish();
                break;
        }
    }
}
