/*
 * Runs an on-demand heart-rate measurement on the connected device and shows its progress. A click
 * on the test button goes through testRate, which checks the device held by MyApplication and
 * either stops a running test or starts one through DeviceOptManager. For device numbers in
 * getUkNums, it first checks low power and charging. Measurement callbacks are posted to MyHandler
 * as message 1 (stopped) or 2 (a reading), which calls stop or showRate. testFlag says whether a
 * test is running and rate holds the latest reading, which the share button hands to
 * RateTestShareActivity when it is above zero.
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

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.HrMeasurementListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.HeartRate;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.CircleView;
import com.evmero.protocol.model.enums.EHeartStatus;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;

public class RateTestActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back;
    private ImageButton ib_share;
    private CircleView cv_test;
    private TextView tv_rate_value;
    private TextView tv_test_status;
    private Button btn_test;

    /**
     * True from startTest until a stop message, a disconnect or a failing status clears it;
     * onClick, onPause, testRate and showRate all branch on it.
     */
    private boolean testFlag;
    /**
     * Reset to 0 when a test starts or the device disconnects, set by showRate from normal or
     * initial readings; sharing is allowed only while it is above zero.
     */
    private int rate;
    /**
     * Registered in onResume and removed in onPause; stays null if no device was connected at the
     * first resume.
     */
    private ConnectListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_test);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_hr_status_bar);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initView();
        // Also creates myHandler, which has to exist before any test starts because the
        // measurement callbacks post to it.
        initDate();
        addListener();
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_share = (ImageButton) findViewById(R.id.ib_share);
        cv_test = (CircleView) findViewById(R.id.cv_test);
        tv_rate_value = (TextView) findViewById(R.id.tv_rate_value);
        tv_test_status = (TextView) findViewById(R.id.tv_test_status);
        btn_test = (Button) findViewById(R.id.btn_test);
    }

    private void initDate() {
        setFont();
        // Built here in onCreate on the main thread, so its messages are handled on that thread's
        // looper.
        myHandler = new MyHandler(this);
    }

    private void setFont(){
        tv_rate_value.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
    }

    /**
     * Registers a listener only when the app's device is connected at this moment; otherwise
     * nothing is registered and the field keeps its previous value.
     */
    private void addConnectStatusListener() {
        final Devices devices = ((MyApplication) getApplication()).getMyDevices();
        if (devices != null ) {
            if(devices.isConnect()) {
                String res = devices.getRssi();
                // An empty RSSI string becomes 0, otherwise it is parsed, e.g. "-60" gives -60.
                DeviceInfoBean deviceInfoBean = new DeviceInfoBean(devices.getName(), res.isEmpty() ? 0 : Integer.parseInt(res), devices.getMac());
                listener = new ConnectListener() {
                    @Override
                    public void onConnectSuccess() {

                    }

                    @Override
                    public void onConnectFail() {
                    }

                    @Override
                    public void onBindError() {
                    }

                    @Override
                    public void onDisconnect() {
                        // A disconnect ends the test like a stop, and clears rate as well, so the
                        // share button then refuses.
                        testFlag = false;
                        cv_test.stop();
                        tv_rate_value.setText("--");
                        rate = 0;
                        tv_test_status.setText("");
                        btn_test.setText(getResources().getString(R.string.app_begin));
                        showInfoToast(getString(R.string.app_device_unconnect));
                    }

                    @Override
                    public void onPwd(PwdInfo pwdInfo) {

                    }

                    @Override
                    public void onDeviceFunction(DeviceFunction deviceFunction) {

                    }

                    @Override
                    public void onSwitchSetting(SwitchSetting switchSetting) {
                        if(switchSetting!=null) {
                            // Non-null switch settings received on this connection are stored in
                            // DeviceDataManager.
                            DeviceDataManager.getInstance().setCustomSettingData(switchSetting);
                        }
                    }

                    @Override
                    public void onSocial(SocialMsg socialMsg) {

                    }
                };
                DeviceOptManager.getInstance(this).addConnectListener(deviceInfoBean,listener);
            }
        }
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        ib_share.setOnClickListener(this);
        btn_test.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered on every resume, paired with the removal in onPause.
        addConnectStatusListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen during a test goes through testRate, which with a connected device
        // calls stopTest; the stop callback then ends the test through message 1.
        if (testFlag) {
            testRate();
        }
        if (listener!=null){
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
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_share:
                // Sharing is refused while measuring, and afterwards unless a positive rate was
                // recorded.
                if (testFlag) {
                    showInfoToast(getString(R.string.app_stop_measure_first));
                } else {
                    if (rate > 0) {
                        Intent intent = new Intent();
                        intent.setClass(this, RateTestShareActivity.class);
                        // The "rate" key is the one getData in RateTestShareActivity reads.
                        intent.putExtra("rate", rate);
                        startActivity(intent);
                    } else {
                        showInfoToast(getString(R.string.app_rate_test_first));
                    }
                }

                break;
            case R.id.btn_test:
                testRate();
                break;
        }
    }

    /**
     * Toggles the test: with a connected device it stops a running test or starts a new one; with
     * no device or a disconnected one it only shows the disconnected state.
     */
    private void testRate() {
        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        if (devices != null) {
            if (devices.isConnect()) {
                if (testFlag) {
                    stopTest();
                } else {
                    PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                    if (pwdInfo != null){
                        int deviceNumber = pwdInfo.getDeviceNumber();
                        // Only device numbers listed in getUkNums get the power checks; other
                        // devices, and a missing PwdInfo, start the test at once.
                        if (DeviceDataManager.getInstance().getUkNums().contains(deviceNumber)) {
                            if (DeviceDataManager.getInstance().isLowPower()) {
                                showInfoToast(getString(R.string.app_uk_low_power_des));
                            } else if (pwdInfo.getBatteryStatus() == 1) {
                                showInfoToast(getString(R.string.app_charging_hint));
                            } else {
                                startTest();
                            }
                        } else {
                            startTest();
                        }
                    }else {
                        startTest();
                    }

                }
            } else {
                // Same display reset as for a missing device in the outer else below; testFlag and
                // rate are not changed here.
                cv_test.stop();
                tv_rate_value.setText("--");
                tv_test_status.setText(getResources().getString(R.string.app_device_unconnect));
                btn_test.setText(getResources().getString(R.string.app_begin));
                showInfoToast(getResources().getString(R.string.app_device_unconnect));
            }
        } else {
            cv_test.stop();
            tv_rate_value.setText("--");
            tv_test_status.setText(getResources().getString(R.string.app_device_unconnect));
            btn_test.setText(getResources().getString(R.string.app_begin));
            showInfoToast(getResources().getString(R.string.app_device_unconnect));
        }
    }

    private void startTest() {
        // Readings are posted as message 2 and either stop callback as message 1, so the screen
        // ends the test whether stopping succeeded or not.
        DeviceOptManager.getInstance(this).startHrMeasurement( new HrMeasurementListener() {
            @Override
            public void onHrMeasurement(HeartRate heartRate) {
                Message msg = new Message();
                msg.what = 2;
                msg.obj = heartRate;
                myHandler.sendMessage(msg);
            }

            @Override
            public void onStopSuccess() {
                myHandler.sendEmptyMessage(1);
            }

            @Override
            public void onStopFail() {
                myHandler.sendEmptyMessage(1);
            }
        });
        // The local state is reset after the request is sent, so each test begins with "--" and
        // rate 0.
        rate = 0;
        tv_rate_value.setText("--");
        testFlag = true;
        cv_test.start();
        tv_test_status.setText(getResources().getString(R.string.app_testing));
        btn_test.setText(getResources().getString(R.string.app_test_finish));
    }

    private void stopTest() {
        // testFlag stays true here; it is cleared only when message 1 reaches stop from
        // onStopSuccess or onStopFail.
        DeviceOptManager.getInstance(this).stopHrMeasurement( new HrMeasurementListener() {
            @Override
            public void onStopSuccess() {
                myHandler.sendEmptyMessage(1);
            }

            @Override
            public void onStopFail() {
                myHandler.sendEmptyMessage(1);
            }

            @Override
            public void onHrMeasurement(HeartRate heartRate) {

            }
        });

    }

    private Handler myHandler;

    /**
     * Holds the activity through a WeakReference so queued messages do not keep it in memory; what
     * 1 ends the test and what 2 carries a HeartRate in obj.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<RateTestActivity> reference;

        public MyHandler(RateTestActivity rateTestActivity) {
            reference = new WeakReference<>(rateTestActivity);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RateTestActivity activity = reference.get();
            switch (msg.what) {
                case 1:
                    activity.stop();
                    break;
                case 2:
                    HeartRate heartData = (HeartRate) msg.obj;
                    activity.showRate(heartData);
                    break;
            }
        }
    }

    /**
     * Normal and initial statuses update rate only while testing, and the label only for a value
     * above zero, e.g. 72 shows "72" while 0 keeps "--". Busy or detecting and wear-error statuses
     * end the test as failed with different toasts. Any other status is ignored.
     */
    private void showRate(HeartRate heartData) {
        if(heartData!=null) {
            Logger.i("RateTestActivity","heartData="+heartData.toString());
            EHeartStatus status = heartData.getStatus();
            if(status==EHeartStatus.STATE_HEART_NORMAL||status==EHeartStatus.STATE_INIT){
                if(testFlag) {
                    rate = heartData.getRateValue();
                    if (rate > 0) {
                        tv_rate_value.setText(rate + "");
                    }
                }
            }else if(status==EHeartStatus.STATE_HEART_BUSY||status==EHeartStatus.STATE_HEART_DETECT){
                testFlag = false;
                cv_test.stop();
                tv_rate_value.setText("--");
                tv_test_status.setText(getString(R.string.app_test_fail));
                btn_test.setText(getResources().getString(R.string.app_re_test));
                showInfoToast(getString(R.string.app_device_do_other_detect));
            }else if(status==EHeartStatus.STATE_HEART_WEAR_ERROR){
                testFlag = false;
                cv_test.stop();
                tv_rate_value.setText("--");
                tv_test_status.setText(getString(R.string.app_test_fail));
                btn_test.setText(getResources().getString(R.string.app_re_test));
                showInfoToast(getString(R.string.app_wear_error));
            }
        }
    }

    /**
     * Unlike a failure, this keeps the shown value and rate, so a completed reading can be shared.
     */
    private void stop() {
        testFlag = false;
        cv_test.stop();
        tv_test_status.setText(getResources().getString(R.string.app_test_complite));
        btn_test.setText(getResources().getString(R.string.app_re_test));
    }

}
