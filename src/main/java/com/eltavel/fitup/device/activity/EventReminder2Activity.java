package com.eltavel.fitup.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.DrinkWaterListener;
import com.eltavel.fitup.deviceopt.listener.MedicalListener;
import com.eltavel.fitup.deviceopt.model.DrinkWater;
import com.eltavel.fitup.deviceopt.model.Medical;
import com.wind.me.xskinloader.SkinManager;

/**
 * The second kind of event reminder: the medicine and drinking-water reminders. Each row shows the
 * band's current window and state, read in onResume, and opens Event2SettingActivity with them
 * ("type" 0 medicine, 1 water). The hub opens it for the bands with these reminders (eventFunction2).
 */
public class EventReminder2Activity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back;
    private RelativeLayout rl_medical;
    private TextView tv_medical_value;
    private RelativeLayout rl_drink_water;
    private TextView tv_drink_water_value;

    private Medical medical;
    private DrinkWater drinkWater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_reminder2);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        initView();
        addListener();
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        rl_medical = findViewById(R.id.rl_medical);
        tv_medical_value = findViewById(R.id.tv_medical_value);
        rl_drink_water = findViewById(R.id.rl_drink_water);
        tv_drink_water_value = findViewById(R.id.tv_drink_water_value);
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        rl_medical.setOnClickListener(this);
        rl_drink_water.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        // Runs on every return to the front, so a band that disconnects while a settings screen is
        // open also closes this one.
        if (devices == null || !devices.isConnect()) {
            finish();
            return;
        }
        // Reread after Event2SettingActivity closes, so the rows show what the band now holds.
        DeviceOptManager.getInstance(this).readMedical(new MedicalListener() {
            @Override
            public void onMedical(Medical result) {
                // A null reading keeps the row's old text and the last stored reading, so onClick
                // sends the last values it had.
                if (result != null) {
                    medical = result;
                    tv_medical_value.setText(describe(result.isOpen(), result.getStartHour(), result.getStartMinute(),
                            result.getEndHour(), result.getEndMinute()));
                }
            }
        });
        DeviceOptManager.getInstance(this).readDrinkWater(new DrinkWaterListener() {
            @Override
            public void onDrinkWater(DrinkWater result) {
                if (result != null) {
                    drinkWater = result;
                    tv_drink_water_value.setText(describe(result.isOpen(), result.getStartHour(), result.getStartMinute(),
                            result.getEndHour(), result.getEndMinute()));
                }
            }
        });
    }

    /** "08:00-18:00" when on, the off label otherwise. */
    private String describe(boolean open, int sh, int sm, int eh, int em) {
        if (!open) {
            return getString(R.string.app_event2_off);
        }
        return pad(sh) + ":" + pad(sm) + "-" + pad(eh) + ":" + pad(em);
    }

    private static String pad(int value) {
        // Two digits for 0 to 9, e.g. 7 gives "07" and 12 stays "12".
        return value > 9 ? "" + value : "0" + value;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_back) {
            finish();
        } else if (id == R.id.rl_medical) {
            Intent intent = new Intent(this, Event2SettingActivity.class);
            intent.putExtra("type", 0);
            // Before the first reading arrives, only "type" is sent, not even "flag", and
            // Event2SettingActivity uses its defaults.
            if (medical != null) {
                putTimes(intent, medical.isOpen(), medical.getStartHour(), medical.getStartMinute(),
                        medical.getEndHour(), medical.getEndMinute(), medical.getThreshold());
            }
            startActivity(intent);
        } else if (id == R.id.rl_drink_water) {
            Intent intent = new Intent(this, Event2SettingActivity.class);
            intent.putExtra("type", 1);
            // Same rule as the medicine row: no reading means only "type" is sent.
            if (drinkWater != null) {
                putTimes(intent, drinkWater.isOpen(), drinkWater.getStartHour(), drinkWater.getStartMinute(),
                        drinkWater.getEndHour(), drinkWater.getEndMinute(), drinkWater.getThreshold());
            }
            startActivity(intent);
        }
    }

    /** The extras Event2SettingActivity reads; without a reading its defaults apply. */
    private void putTimes(Intent intent, boolean flag, int sh, int sm, int eh, int em, int threshold) {
        // Event2SettingActivity has no switch and saves the flag it is given: times set there turn the
        // reminder on. Only a reminder that is on passes its times; an unset one reads as off with
        // 00:00-00:00, and the screen's defaults (08:00-18:00, every 4 h) apply instead.
        intent.putExtra("flag", true);
        if (!flag) {
            return;
        }
        intent.putExtra("startHour", sh);
        intent.putExtra("startMin", sm);
        intent.putExtra("endHour", eh);
        intent.putExtra("endMin", em);
        intent.putExtra("threshold", threshold);
    }
}
