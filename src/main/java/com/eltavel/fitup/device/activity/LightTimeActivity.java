/*
 * Lets the user choose how many seconds the device screen stays lit: a fixed 5 seconds in auto
 * mode, or a value picked on a seek bar, with each choice sent through DeviceOptManager. onCreate
 * reads the current time and allowed range from the Intent and restores the saved mode from SpUtil
 * in initData. It attaches listeners last, so the setChecked call there does not fire the switch
 * listener. Seconds and bar positions are converted with an integer factor equal to 100 divided by
 * the width of the range.
 */
package com.eltavel.fitup.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ScreenLightTimeListener;
import com.eltavel.fitup.deviceopt.model.ScreenLightTime;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.CustomSeekBar;
import com.evmero.protocol.model.enums.EScreenLightTime;
import com.wind.me.xskinloader.SkinManager;

public class LightTimeActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "LightTimeActivity";
    private ImageButton ib_back;
    private Switch sb_auto_adjust;
    private RelativeLayout rl_hand_adjust;
    private TextView tv_time_value;
    private CustomSeekBar sb_light_time;
    /**
     * Current screen-on time in seconds, clamped to minDuration..maxDuration before it is shown.
     */
    private int time = 5;
    private int maxDuration;
    private int minDuration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_time);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            time = intent.getIntExtra("time", 5);
            maxDuration = intent.getIntExtra("maxDuration", 9);
            minDuration = intent.getIntExtra("minDuration", 3);
        }
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        sb_auto_adjust = findViewById(R.id.sb_auto_adjust);
        rl_hand_adjust = findViewById(R.id.rl_hand_adjust);
        tv_time_value = findViewById(R.id.tv_time_value);
        sb_light_time = findViewById(R.id.sb_light_time);
    }

    private void initData() {
        Logger.i(TAG,"time = "+time);
        if (time < minDuration) time = minDuration;
        else if (time > maxDuration) time = maxDuration;
        // Auto mode pins the time to 5 seconds, and the device is rewritten without a toast only
        // when the incoming time differs from 5.
        if (SpUtil.getAutoLightDuration(getApplicationContext())) {
            sb_auto_adjust.setChecked(true);
            rl_hand_adjust.setVisibility(View.INVISIBLE);
            // the seek bar runs 0-100; map seconds onto it
            sb_light_time.setCur(Math.round((5 - minDuration) * (100 / (maxDuration - minDuration))));
            tv_time_value.setText("(5S)");
            if (time != 5) {
                time = 5;
                setScreenTime(5, false);
            }
        } else {
            sb_auto_adjust.setChecked(false);
            rl_hand_adjust.setVisibility(View.VISIBLE);
            // With range 3..9 the factor is 100 / 6 = 16 in integer arithmetic, so 7 seconds maps
            // to bar position (7 - 3) * 16 = 64.
            sb_light_time.setCur(Math.round((time - minDuration) * (100 / (maxDuration - minDuration))));
            tv_time_value.setText("(" + time + "S)");
        }
    }

    private void addListener() {


        ib_back.setOnClickListener(this);

        sb_auto_adjust.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Enabling auto resets the time to 5 seconds and pushes it with a toast; disabling
                // only reveals the manual row and does not change the device.
                if (isChecked) {
                    rl_hand_adjust.setVisibility(View.INVISIBLE);
                    time = 5;
                    tv_time_value.setText("(" + time + "S)");
                    sb_light_time.setCur(Math.round((time - minDuration) * (100 / (maxDuration - minDuration))));
                    setScreenTime(time, true);
                } else {
                    rl_hand_adjust.setVisibility(View.VISIBLE);
                }
                // The mode is saved on every toggle so that initData restores it the next time the
                // screen opens.
                SpUtil.setAutoLightDuration(getApplicationContext(), isChecked);

            }
        });

        sb_light_time.setListener(new CustomSeekBar.CustomProgressListener() {
            @Override
            public void onProgressChanged(int progress) {
                // Reverses the setCur mapping: with range 3..9 the factor is 16, so progress 50
                // gives 50 / 16 = 3 and a time of 6 seconds; the clamp then holds the result
                // inside the range.
                time = Math.round(progress / (100 / (maxDuration - minDuration))) + minDuration;
                Logger.i(TAG, "cur=" + progress + "time=" + time);
                if (time < minDuration) time = minDuration;
                else if (time > maxDuration) time = maxDuration;
                tv_time_value.setText("(" + time + "S)");

                setScreenTime(time, true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_back) {
            finish();

        }
    }

    /**
     * Sends the seconds through DeviceOptManager. When isTip is true, a success toast appears only
     * for SETTING_SUCCESS, and any other status or a null result shows nothing.
     */
    private void setScreenTime(int time, final boolean isTip) {
        DeviceOptManager.getInstance(LightTimeActivity.this).setScreenLightTime(time, new ScreenLightTimeListener() {
            @Override
            public void onScreenLightTime(ScreenLightTime screenLightTime) {
                if (isTip) {
                    if (screenLightTime != null && screenLightTime.getStatus() == EScreenLightTime.SETTING_SUCCESS) {
                        showSuccessToast(getString(R.string.app_setting_success));
                    }
                }
            }
        });
    }

}
