/*
 * Lets the user set the device's screen brightness either by hand with a seek bar or by an auto
 * switch, and sends each choice to the device through DeviceOptManager. onCreate reads the level
 * limits from the launching Intent, looks up the views, restores the saved auto or manual mode
 * from SpUtil, and only then attaches listeners, so the setChecked call in initData does not fire
 * the switch listener. Every path that changes brightness builds a ScreenLight with the same fixed
 * leading arguments plus the current limits. It then hands that object to setScreenLight, which
 * shows a result toast only when asked.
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
import com.eltavel.fitup.deviceopt.listener.ScreenLightListener;
import com.eltavel.fitup.deviceopt.model.ScreenLight;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.CustomSeekBar;
import com.evmero.protocol.model.enums.EScreenLight;
import com.wind.me.xskinloader.SkinManager;

public class LightControlActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "LightControlActivity";
    private ImageButton ib_back;
    private Switch sb_auto_adust;
    private RelativeLayout rl_hand_adjust;
    private TextView tv_light_value;
    private CustomSeekBar sb_light;
    /**
     * Current brightness level, kept between minLight and maxLight; the seek bar position is this
     * value minus minLight.
     */
    private int level = 4;
    private int minLight = 1;
    private int maxLight = 12;
    /**
     * Level applied while auto mode is on; unlike level, it is not clamped to the min/max range.
     */
    private int autoLight = 4;
    private int step = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_control);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        getData();
        initView();
        initData();
        addListener();
    }

    /**
     * Each extra falls back to the same default as its field initializer, so a missing extra
     * leaves the field as it was.
     */
    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            level = intent.getIntExtra("level", 4);
            maxLight = intent.getIntExtra("maxLight", 12);
            minLight = intent.getIntExtra("minLight", 1);
            autoLight = intent.getIntExtra("autoLight", 4);
            step = intent.getIntExtra("step", 1);
        }
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        sb_auto_adust = findViewById(R.id.sb_auto_adjust);
        rl_hand_adjust = findViewById(R.id.rl_hand_adjust);
        tv_light_value = findViewById(R.id.tv_light_value);
        sb_light = findViewById(R.id.sb_light);
    }

    /**
     * Clamps level before it is used as a seek bar offset: with minLight 1, maxLight 12 and an
     * incoming 15, level becomes 12 and the bar sits at 11 of a total of 11.
     */
    private void initData() {
        if (level < minLight) level = minLight;
        else if (level > maxLight) level = maxLight;
        sb_light.setTotal(maxLight - minLight);
        sb_light.setStep(step);
        // In saved auto mode the screen shows autoLight instead of level, and the device is
        // rewritten only when its reported level differs, with no toast.
        if (SpUtil.getAutoLightPercent(getApplicationContext())) {
            rl_hand_adjust.setVisibility(View.INVISIBLE);
            sb_auto_adust.setChecked(true);
            sb_light.setCur(autoLight - minLight);
            tv_light_value.setText("( " + autoLight + " )");
            if (level != autoLight) {
                ScreenLight screenLight = new ScreenLight(22, 0, 7, 0, 2, autoLight);
                screenLight.setMaxLevel(maxLight);
                screenLight.setMinLevel(minLight);
                screenLight.setAuto(autoLight);
                screenLight.setStep(step);
                setScreenLight(screenLight, false);
            }
        } else {
            rl_hand_adjust.setVisibility(View.VISIBLE);
            sb_auto_adust.setChecked(false);
            sb_light.setCur(level - minLight);
            tv_light_value.setText("( " + level + " )");
        }
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        sb_auto_adust.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning auto on forces level to autoLight and pushes it with a toast; turning it
                // off only reveals the manual controls and leaves the device unchanged until the
                // bar moves.
                if (isChecked) {
                    level = autoLight;
                    tv_light_value.setText("( " + level + " )");
                    sb_light.setCur(level - minLight);
                    rl_hand_adjust.setVisibility(View.INVISIBLE);
                    ScreenLight screenLight = new ScreenLight(22, 0, 7, 0, 2, level);
                    screenLight.setMaxLevel(maxLight);
                    screenLight.setMinLevel(minLight);
                    screenLight.setAuto(autoLight);
                    screenLight.setStep(step);
                    setScreenLight(screenLight, true);
                } else {
                    rl_hand_adjust.setVisibility(View.VISIBLE);
                }
                // The mode is saved on every toggle so that initData restores it the next time the
                // screen opens.
                SpUtil.setAutoLightPercent(getApplicationContext(), isChecked);
            }
        });

        sb_light.setListener(new CustomSeekBar.CustomProgressListener() {
            @Override
            public void onProgressChanged(int progress) {
                // Converts the bar offset back to a level, so progress 3 with minLight 1 gives
                // level 4; the clamp keeps any offset outside 0..maxLight-minLight inside the
                // allowed range.
                level = progress + minLight;
                if (level < minLight) level = minLight;
                else if (level > maxLight) level = maxLight;
                tv_light_value.setText("( " + level + " )");
                ScreenLight screenLight = new ScreenLight(22, 0, 7, 0, 2, level);
                screenLight.setMaxLevel(maxLight);
                screenLight.setMinLevel(minLight);
                screenLight.setAuto(autoLight);
                screenLight.setStep(step);
                setScreenLight(screenLight, true);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bar is released only if the view lookup produced one.
        if (sb_light != null) {
            sb_light.release();
        }
    }

    /**
     * Sends the setting through the DeviceOptManager singleton. When isTip is true, the callback
     * shows a success toast for SETTING_SUCCESS and a failure toast for any other status or a null
     * result. With isTip false the result is ignored.
     */
    private void setScreenLight(ScreenLight screenLight, final boolean isTip) {
        DeviceOptManager.getInstance(LightControlActivity.this).setScreenLight(screenLight, new ScreenLightListener() {
            @Override
            public void onScreenLight(ScreenLight screenLight) {
                if (isTip) {
                    if (screenLight != null) {
                        Logger.i(TAG, screenLight.toString());
                        if (screenLight.getStatus() == EScreenLight.SETTING_SUCCESS) {
                            showSuccessToast(getString(R.string.app_setting_success));
                        } else {
                            showSuccessToast(getString(R.string.app_setting_fail));
                        }
                    } else {
                        showSuccessToast(getString(R.string.app_setting_fail));
                    }

                }
            }
        });
    }
}
