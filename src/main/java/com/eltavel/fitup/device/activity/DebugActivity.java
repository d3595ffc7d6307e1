/*
 * Debug screen whose buttons send test commands to the paired device: heart-rate notifications on
 * or off, debug notifications on or off, and an exercise-lack command. Each command reports its
 * outcome in a toast. onCreate inflates the layout, looks up the views and only then registers
 * this activity as the click listener for all of them, and onClick routes each click by view id.
 * The notification toggles get a boolean back from DeviceOptManager at once, while the
 * exercise-lack command reports later through an OptListener callback.
 */
package com.eltavel.fitup.device.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.UkOptManager;
import com.eltavel.fitup.deviceopt.listener.OptListener;
import com.wind.me.xskinloader.SkinManager;

public class DebugActivity extends BaseActivity implements View.OnClickListener {

    private final String tag = "DebugActivity";

    private ImageButton ib_back;

    private Button btn_open_hr_notify;

    private Button btn_close_hr_notify;

    private Button btn_open_debug_notify;

    private Button btn_close_debug_notify;

    private Button btn_exercise_lack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);

        // initView must run before addListener, because addListener calls setOnClickListener on
        // the fields initView fills; in the other order those fields are still null and the first
        // call throws a NullPointerException.
        initView();
        initData();
        addListener();
    }

    private void initView(){
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        btn_open_hr_notify = (Button) findViewById(R.id.btn_open_hr_notify);
        btn_close_hr_notify = (Button) findViewById(R.id.btn_close_hr_notify);
        btn_open_debug_notify = (Button) findViewById(R.id.btn_open_debug_notify);
        btn_close_debug_notify = (Button) findViewById(R.id.btn_close_debug_notify);
        btn_exercise_lack = (Button) findViewById(R.id.btn_exercise_lack);
    }

    private void initData(){

    }

    private void addListener(){
        ib_back.setOnClickListener(this);
        btn_open_hr_notify.setOnClickListener(this);
        btn_close_hr_notify.setOnClickListener(this);
        btn_open_debug_notify.setOnClickListener(this);
        btn_close_debug_notify.setOnClickListener(this);
        btn_exercise_lack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every view registered in addListener has a case here; any other id falls through and
        // does nothing.
        switch (v.getId()){
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_open_hr_notify:
                setHrNotify(true);
                break;
            case R.id.btn_close_hr_notify:
                setHrNotify(false);
                break;
            case R.id.btn_open_debug_notify:
                setDebugNotify(true);
                break;
            case R.id.btn_close_debug_notify:
                setDebugNotify(false);
                break;
            case R.id.btn_exercise_lack:
                setExerciseLack();
                break;
        }
    }

    /**
     * The flag goes straight to setHrNotify, true from the open button and false from the close
     * button, and the boolean it returns picks the success or the failure toast.
     */
    private void setHrNotify(boolean success){
        if(DeviceOptManager.getInstance(this).setHrNotify(success)){
            showSuccessToast(getString(R.string.app_setting_success));
        }else {
            showInfoToast(getString(R.string.app_setting_fail));
        }
    }

    /**
     * Works like setHrNotify: true comes from the open button, false from the close button, and
     * the returned boolean picks the toast.
     */
    private void setDebugNotify(boolean success){
        if(DeviceOptManager.getInstance(this).setDebugNotify(success)){
            showSuccessToast(getString(R.string.app_setting_success));
        }else {
            showInfoToast(getString(R.string.app_setting_fail));
        }
    }

    /**
     * Unlike the two toggles, the result arrives through the OptListener, so the toast appears
     * only when UkOptManager calls onSuccess or onFail.
     */
    private void setExerciseLack(){
        UkOptManager.getInstance(this).setExerciseLack(new OptListener() {
            @Override
            public void onSuccess() {
                showSuccessToast(getString(R.string.app_setting_success));
            }

            @Override
            public void onFail() {
                showInfoToast(getString(R.string.app_setting_fail));
            }
        });
    }
}
