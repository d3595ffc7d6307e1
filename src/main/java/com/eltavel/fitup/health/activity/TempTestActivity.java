/*
 * Runs a body-temperature measurement on the connected device and shows the result. The button
 * goes through testRate, which checks the connection and, for device numbers listed in getUkNums,
 * low power and charging, before startTest asks DeviceOptManager to measure; stopTest asks it to
 * stop. Device callbacks are posted to MyHandler as message 1, which ends the test through stop,
 * or message 2, which shows a reading through showTemperature, so screen updates run on the
 * handler's thread. testFlag and temp are shared by these paths: testFlag tells whether a test is
 * running, and temp holds the last reading, which is passed to the share screen. A connect
 * listener is added in onResume and removed in onPause, and a running test is also stopped in
 * onPause.
 */
package com.eltavel.fitup.health.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.StartTemperatureMeasureListener;
import com.eltavel.fitup.deviceopt.listener.StopTemperatureMeasureListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.deviceopt.model.TemperatureData;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.CircleView;
import com.eltavel.fitup.widget.TipDialog3;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * tempTestActivity
 */
public class TempTestActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = TempTestActivity.class.getSimpleName();
    private ImageButton ib_back, ib_share, ib_temp_info;
    private CircleView cv_test;
    private TextView tv_temp_value, tv_temp_unit, tv_test_status, tv_temp_status;
    private Button btn_test;

    /**
     * Set in onResume only when a device is connected; the field keeps the instance so onPause can
     * remove the same listener.
     */
    private ConnectListener listener; // 连接监听

    private Handler myHandler;

    /**
     * True from startTest until stop or onDisconnect clears it. It decides whether the button
     * starts or stops a test, blocks sharing, and makes showTemperature drop late readings.
     */
    private boolean testFlag = false;
    private boolean isMetric;
    /**
     * Last raw reading in Celsius, kept even when out of range. startTest resets it to 0, so
     * sharing stays refused until a positive reading arrives.
     */
    private float temp;

    /**
     * Created on first use by showInfoDialog and reused afterwards.
     */
    private TipDialog3 spo2Dialog;//说明弹框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_test);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_temp_status_bar);
        // Keeps the display from timing out while this screen is visible during a measurement.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initView();
        // Must run after initView because it writes the unit into tv_temp_unit.
        initDate();
        addListener();
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        ib_share = findViewById(R.id.ib_share);
        cv_test = findViewById(R.id.cv_test);
        tv_temp_value = findViewById(R.id.tv_temp_value);
        tv_temp_unit = findViewById(R.id.tv_temp_unit);
        tv_test_status = findViewById(R.id.tv_test_status);
        ib_temp_info = findViewById(R.id.ib_temp_info);
        tv_temp_status = findViewById(R.id.tv_temp_status);
        btn_test = findViewById(R.id.btn_test);
    }

    private void initDate() {
        setFont();
        // Created on the main thread in onCreate, so this handler's messages are processed on that
        // thread's looper.
        myHandler = new MyHandler(this);
        // The unit preference is read only here, so a change made elsewhere takes effect only when
        // the activity is created again.
        isMetric = SpUtil.getCelsius(getApplicationContext());
        if (isMetric) {
            tv_temp_unit.setText(getString(R.string.app_temp_unit));
        } else {
            tv_temp_unit.setText(getString(R.string.app_temp_unit2));
        }
    }

    private void setFont() {
        TypeFaceUtil faceUtil = TypeFaceUtil.getInstance(this);
        tv_temp_value.setTypeface(faceUtil.getDinot_medium());
    }

    /**
     * Registers a listener only when the application reports a connected device; with no device,
     * or one that is not connected, nothing new is registered.
     */
    private void addConnectStatusListener() {
        MyApplication application = (MyApplication) getApplication();
        Devices myDevices = application.getMyDevices();
        if (myDevices != null) {
            if (myDevices.isConnect()) {
                String mac = myDevices.getMac();
                String name = myDevices.getName();
                String rssi = myDevices.getRssi();
                int r = 0;
                // An empty RSSI string becomes 0; a non-numeric one makes Integer.parseInt throw
                // NumberFormatException.
                if (!rssi.isEmpty()) {
                    r = Integer.parseInt(rssi);
                }
                DeviceInfoBean bean = new DeviceInfoBean(name, r, mac);
                listener = new ConnectListener() {
                    @Override
                    public void onConnectSuccess() {

                    }

                    @Override
                    public void onConnectFail() {

                    }

                    @Override
                    public void onDisconnect() {
                        // Clears testFlag and resets the screen to idle directly, without waiting
                        // for a stop callback, so the next press starts a new test.
                        testFlag = false;
                        cv_test.stop();
                        tv_temp_value.setText("--");
                        tv_test_status.setText("");
                        btn_test.setText(getResources().getString(R.string.app_begin));
                        tv_temp_status.setText("");
                        showInfoToast(getString(R.string.app_device_unconnect));
                    }

                    @Override
                    public void onSwitchSetting(SwitchSetting data) {
                        if (data != null) {
                            // Stores the device's switch settings in the shared DeviceDataManager.
                            DeviceDataManager.getInstance().setCustomSettingData(data);
                        }
                    }

                    @Override
                    public void onDeviceFunction(DeviceFunction function) {

                    }

                    @Override
                    public void onSocial(SocialMsg socialMsg) {

                    }

                    @Override
                    public void onBindError() {

                    }

                    @Override
                    public void onPwd(PwdInfo pwdInfo) {

                    }
                };
                DeviceOptManager.getInstance(this).addConnectListener(bean, listener);
            }
        }
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        ib_share.setOnClickListener(this);
        ib_temp_info.setOnClickListener(this);
        btn_test.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        addConnectStatusListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen with a test running calls testRate, which sends stopTest while the
        // device is connected. The stop result still reaches MyHandler, which drops it if the
        // activity has been collected.
        if (testFlag) {
            testRate();
        }
        // Removes the listener added in onResume, so disconnect events do not update this screen
        // while it is paused.
        if (listener != null) {
            DeviceOptManager.getInstance(this).removeConnectListener(listener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back: {
                finish();
                break;
            }
            case R.id.ib_share: {
                // Sharing is refused during a test and until a reading above 0 is stored. For
                // example, it is refused after startTest resets temp to 0 and before the first
                // data arrives.
                if (testFlag) {
                    showInfoToast(getString(R.string.app_stop_measure_first));
                    return;
                }
                if (temp > 0) {
                    Intent intent = new Intent();
                    intent.setClass(this, TempTestShareActivity.class);
                    // Sent as a float extra named "temp"; TempTestShareActivity reads it with 0 as
                    // the default.
                    intent.putExtra("temp", temp);
                    startActivity(intent);
                } else {
                    showInfoToast(getString(R.string.app_measure_temp_first));
                }
                break;
            }
            case R.id.ib_temp_info: {
                showInfoDialog();
                break;
            }
            case R.id.btn_test: {
                testRate();
                break;
            }
        }
    }

    /**
     * Toggles the test: it stops the test when testFlag is set, and otherwise starts one unless a
     * check blocks it. If the stored device number is found in getUkNums, low power shows a hint;
     * otherwise a battery status of 1 shows the charging hint, and only then is the start blocked.
     * With no stored PwdInfo, or a number not in the list, the test starts without these checks.
     * Without a connected device, the screen is reset to idle and a not-connected hint is shown.
     */
    private void testRate() {
        MyApplication application = (MyApplication) getApplication();
        Devices myDevices = application.getMyDevices();
        if (myDevices != null) {
            if (myDevices.isConnect()) {
                if (testFlag) {
                    stopTest();
                } else {
                    PwdInfo pwdDate = DeviceDataManager.getInstance().getPwdData();
                    if (pwdDate != null) {
                        int deviceNumber = pwdDate.getDeviceNumber();
                        List<Integer> ukNums = DeviceDataManager.getInstance().getUkNums();
                        if (ukNums.contains(deviceNumber)) {
                            boolean lowPower = DeviceDataManager.getInstance().isLowPower();
                            if (lowPower) {
                                showInfoToast(getString(R.string.app_uk_low_power_des));
                            } else {
                                int batteryStatus = pwdDate.getBatteryStatus();
                                if (batteryStatus == 1) {
                                    showInfoToast(getString(R.string.app_charging_hint));
                                } else {
                                    startTest();
                                }
                            }
                        } else {
                            startTest();
                        }
                    } else {
                        startTest();
                    }
                }
            } else {
                cv_test.stop();
                tv_temp_value.setText("--");
                tv_test_status.setText("");
                btn_test.setText(getResources().getString(R.string.app_begin));
                tv_temp_status.setText("");
                showInfoToast(getResources().getString(R.string.app_device_unconnect));
            }
        } else {
            cv_test.stop();
            tv_temp_value.setText("--");
            tv_test_status.setText("");
            btn_test.setText(getResources().getString(R.string.app_begin));
            tv_temp_status.setText("");
            showInfoToast(getResources().getString(R.string.app_device_unconnect));
        }
    }

    private void stopTest() {
        // Both outcomes post message 1, so the screen leaves the testing state whether or not the
        // device confirms the stop.
        DeviceOptManager.getInstance(this).stopTemperature(new StopTemperatureMeasureListener() {
            @Override
            public void onSuccess() {
                myHandler.sendEmptyMessage(1);
            }

            @Override
            public void onFail() {
                myHandler.sendEmptyMessage(1);
            }
        });
    }

    private void startTest() {
        // Resets the stored reading, so the share check refuses until this test delivers a
        // positive value.
        temp = 0;
        tv_temp_value.setText("--");
        DeviceOptManager.getInstance(this).startTemperatureMeasure(new StartTemperatureMeasureListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail() {
                // A failed start posts message 1, which undoes the testing state set below once
                // the request has been sent.
                myHandler.sendEmptyMessage(1);
            }

            @Override
            public void onTemperatureData(TemperatureData data) {
                // Each reading is posted as message 2 with the data in obj, so showTemperature
                // runs on the handler's thread.
                Message message = new Message();
                message.what = 2;
                message.obj = data;
                myHandler.sendMessage(message);
            }

            @Override
            public void onCharging() {
                Logger.i(tag, "onCharging");
                showInfoToast(getString(R.string.app_charging_hint));
                // Charging ends the measurement: temp is cleared so sharing is refused, and
                // message 1 stops the test on screen.
                temp = 0.0f;
                myHandler.sendEmptyMessage(1);
            }
        });
        // The screen switches to testing as soon as the request is sent, before onSuccess. onFail
        // or onCharging undo this later through message 1.
        testFlag = true;
        cv_test.start();
        tv_test_status.setText(getResources().getString(R.string.app_testing));
        tv_temp_status.setText("");
        btn_test.setText(getResources().getString(R.string.app_test_finish));
    }

    private void showTemperature(TemperatureData data) {
        // Readings that arrive after stop has cleared testFlag are ignored.
        if (data != null && testFlag) {
            float temperature = data.getTemperature();
            // Stored before the range check, so an out-of-range value such as 52 is still kept in
            // temp and passes the share check.
            temp = temperature;
            // Above 50 or below 0, the value is hidden and a high or low status is shown. For
            // example, 36.5 is shown as "36.5" when isMetric is set and converted to Fahrenheit
            // when it is not. Exactly 0 shows "--" with no status.
            if (temperature > 50) {
                tv_temp_value.setText("--");
                tv_temp_status.setText(getString(R.string.app_temp_high));
            } else if (temperature < 0) {
                tv_temp_value.setText("--");
                tv_temp_status.setText(getString(R.string.app_temp_low));
            } else {
                tv_temp_status.setText("");
                if (temp > 0) {
                    if (isMetric) {
                        tv_temp_value.setText("" + temp);
                    } else {
                        tv_temp_value.setText("" + SportMathConvetUtil.parseCentigrade2Fahrenheit(temp));
                    }
                } else {
                    tv_temp_value.setText("--");
                }
            }
        }
    }

    private static class MyHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep the activity alive; handleMessage drops
         * messages once the activity has been collected.
         */
        private final WeakReference<TempTestActivity> reference;

        public MyHandler(TempTestActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            TempTestActivity activity = reference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1: {
                    activity.stop();
                    break;
                }
                case 2: {
                    TemperatureData data = (TemperatureData) msg.obj;
                    activity.showTemperature(data);
                    break;
                }
            }
        }
    }

    /**
     * 停止测试
     */
    private void stop() {
        // Leaves the last value on screen; only the status text and button label change.
        testFlag = false;
        cv_test.stop();
        tv_test_status.setText(getResources().getString(R.string.app_test_complite));
        btn_test.setText(getResources().getString(R.string.app_re_test));
    }

    /**
     * 显示弹框
     */
    private void showInfoDialog() {
        // Built once and reused, so repeated presses show the same dialog instance.
        if (spo2Dialog == null) {
            spo2Dialog = new TipDialog3(this);
            spo2Dialog.setTitle(getString(R.string.app_tip));
            spo2Dialog.setContent(getString(R.string.app_temp_tip));
            spo2Dialog.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissInfoDialog();
                }
            });
        }
        spo2Dialog.show();
    }

    /**
     * 隐藏弹框
     */
    private void dismissInfoDialog() {
        if (spo2Dialog != null) {
            spo2Dialog.dismiss();
        }
    }
}
