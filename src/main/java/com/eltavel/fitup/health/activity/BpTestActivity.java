/*
 * Runs a blood pressure measurement on the connected device and shows its progress, the result and
 * an offer to save it. onResume registers a connection listener and reads the device's private
 * reference values. The test button goes through testBp and startTest, which set testFlag and send
 * the start command. Device callbacks are posted to MyHander, which routes them to dearBp
 * (progress or result) or to testFailed plus stopTest. testFlag is the shared state that blocks
 * mode changes, sharing and settings while a measurement runs, and signMode picks which of the two
 * modes start and stop use.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.BpSettingListener;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.TestBpListener;
import com.eltavel.fitup.deviceopt.model.BpTest;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PrivateBpSetting;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.health.dao.BloodPressureDao;
import com.eltavel.fitup.health.model.BloodPressureBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.CircleView;
import com.eltavel.fitup.widget.ConfirmDialog2;
import com.evmero.protocol.model.enums.EBPDetectStatus;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.Random;

/**
 * Holds the per-screen state: testFlag marks a running measurement, signMode follows the private
 * tab, and lastData keeps the last accepted reading for sharing and saving.
 */
public class BpTestActivity extends BaseActivity implements View.OnClickListener {

    private final String tag = "BpTestActivity";

    /**
     * Created in initData on the UI thread, so device callbacks sent through it are handled on
     * that thread, whatever thread the callback arrives on.
     */
    private Handler handler;
    /**
     * Stays null when no device was connected at the last onResume; onPause removes it only if it
     * is set.
     */
    private ConnectListener listener;

    private RelativeLayout rl_test_mode;
    private RadioGroup rg_bp_mode;
    private RadioButton rb_normal_mode, rb_private_mode;
    private ImageButton ib_back, ib_share, ib_bp_set;
    private Button btn_test;
    private CircleView cv_test;
    private TextView tv_bp_status, tv_bp_percent, tv_percent_unit, tv_percent_unit2, tv_bp_value;
    private TextView tv_test_status;

    private RelativeLayout rl_test_percent, rl_test_result;

    /**
     * True from startTest until a result, a failure, a cancel or a disconnect; while set, share,
     * settings and mode switching are refused.
     */
    private boolean testFlag;
    /**
     * Defaults 120/80 are sent to the settings screen unless readPrivateBp replaces them with
     * nonzero values read from the device.
     */
    private int high = 120, low = 80;
    /**
     * True while the private tab is selected; it starts false, so the screen always opens on the
     * normal tab.
     */
    private boolean signMode;
    /**
     * Only set for a reading that passed the range checks in dearBp; testBp clears it, and
     * onStopSuccess treats null as "no result arrived".
     */
    private BpTest lastData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData and addListener, because both use the views it looks
        // up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bp_test);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_bp_status_bar);
        // The screen is kept on so it does not lock while a measurement is running.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initView();
        initData();
        addListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registered on every resume and re-read each time, including after returning from the
        // private settings screen.
        addConnectStatusListener();
        readPrivateBp();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != listener) {
            // Pairs with the registration in onResume so no callbacks reach this screen while it
            // is paused.
            DeviceOptManager.getInstance(BpTestActivity.this).removeConnectListener(listener);
        }
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a finished activity
     * alive.
     */
    private static class MyHander extends Handler {
        private WeakReference<BpTestActivity> reference;

        public MyHander(BpTestActivity activity) {
            reference = new WeakReference<BpTestActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BpTestActivity bpTestActivity = reference.get();
            // Messages that arrive after the activity is gone or finishing are dropped.
            if (bpTestActivity == null || bpTestActivity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                // What 1 carries a BpTest with normal status; what 2 is sent for a busy or any
                // other status and ends the test as failed.
                case 1:
                    BpTest bpTest = (BpTest) msg.obj;
                    bpTestActivity.dearBp(bpTest);
                    break;
                case 2:
                    bpTestActivity.testFailed();
                    bpTestActivity.stopTest();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_share = (ImageButton) findViewById(R.id.ib_share);
        btn_test = (Button) findViewById(R.id.btn_test);
        rl_test_mode = (RelativeLayout) findViewById(R.id.rl_test_mode);
        rg_bp_mode = (RadioGroup) findViewById(R.id.rg_bp_mode);
        rb_normal_mode = (RadioButton) findViewById(R.id.rb_normal_mode);
        rb_private_mode = (RadioButton) findViewById(R.id.rb_private_mode);
        ib_bp_set = (ImageButton) findViewById(R.id.ib_bp_set);

        cv_test = (CircleView) findViewById(R.id.cv_test);
        rl_test_percent = (RelativeLayout) findViewById(R.id.rl_test_percent);
        tv_bp_percent = (TextView) findViewById(R.id.tv_bp_percent);
        tv_percent_unit = (TextView) findViewById(R.id.tv_percent_unit);
        tv_percent_unit2 = (TextView) findViewById(R.id.tv_percent_unit2);

        rl_test_result = (RelativeLayout) findViewById(R.id.rl_test_result);
        tv_bp_value = (TextView) findViewById(R.id.tv_bp_value);
        tv_bp_status = (TextView) findViewById(R.id.tv_bp_status);
        tv_test_status = (TextView) findViewById(R.id.tv_test_status);
    }

    private void initData() {
        handler = new MyHander(BpTestActivity.this);
        setFont();
        // Diameters of 182.3dp and 250dp are converted to pixels and halved, so on a screen with
        // density 2 the minimum radius is about 182 px and the maximum 250 px.
        cv_test.setMinRadius(ScreenUtil.dip2px(this, 182.3f) / 2.0f);
        cv_test.setMaxRadius(ScreenUtil.dip2px(this, 250f) / 2.0f);
        // signMode is still false on first creation, so this normally selects the normal tab and
        // hides the settings button.
        if (signMode) {
            rg_bp_mode.check(R.id.rb_private_mode);
            ib_bp_set.setVisibility(View.VISIBLE);
        } else {
            rg_bp_mode.check(R.id.rb_normal_mode);
            ib_bp_set.setVisibility(View.INVISIBLE);
        }
        rl_test_percent.setVisibility(View.VISIBLE);
        rl_test_result.setVisibility(View.INVISIBLE);

        DeviceFunction function = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        // Without function data the mode selector stays visible; it is hidden only when private
        // testing is reported unsupported or unknown.
        if (function != null) {
            EFunctionStatus eFunctionStatus = function.getPrivateBpTest();
            if (eFunctionStatus == EFunctionStatus.UNSUPPORT || eFunctionStatus == EFunctionStatus.UNKONW) {
                rl_test_mode.setVisibility(View.INVISIBLE);
            }
        }

        if (testFlag) {
            btn_test.setText(getString(R.string.app_cancel));
        } else {
            btn_test.setText(getString(R.string.app_begin));
        }
    }

    private void setFont() {
        tv_bp_percent.setTypeface(TypeFaceUtil.getInstance(BpTestActivity.this).getDinot_medium());
        tv_percent_unit.setTypeface(TypeFaceUtil.getInstance(BpTestActivity.this).getDinot_medium());
        tv_percent_unit2.setTypeface(TypeFaceUtil.getInstance(BpTestActivity.this).getDinot_medium());
        tv_bp_value.setTypeface(TypeFaceUtil.getInstance(BpTestActivity.this).getDinot_medium());
    }

    private void addConnectStatusListener() {
        // Registers only for a device that is connected now; an empty RSSI string becomes 0,
        // otherwise it is parsed as an integer.
        Devices currentDevice = ((MyApplication) getApplication()).getMyDevices();
        if (currentDevice != null && currentDevice.isConnect()) {
            String deviceAddress = currentDevice.getMac();
            String rssiStr = currentDevice.getRssi();
            int rssi = rssiStr.isEmpty() ? 0 : Integer.parseInt(rssiStr);
            String deviceName = currentDevice.getName();
            final DeviceInfoBean bean = new DeviceInfoBean(deviceName, rssi, deviceAddress);

            listener = new ConnectListener() {
                @Override
                public void onDisconnect() {
                    // A disconnect resets the display to its idle state, warns the user and sends
                    // a stop through cancelTest.
                    tv_bp_percent.setText(getString(R.string.app_bp_default_value));
                    cv_test.stop();
                    rl_test_percent.setVisibility(View.VISIBLE);
                    rl_test_result.setVisibility(View.INVISIBLE);
                    btn_test.setText(getString(R.string.app_begin));
                    showInfoToast(getString(R.string.app_device_unconnect));
                    testFlag = false;
                    cancelTest();
                }

                @Override
                public void onBindError() {

                }

                @Override
                public void onPwd(PwdInfo pwd) {

                }

                @Override
                public void onDeviceFunction(DeviceFunction function) {

                }

                @Override
                public void onSwitchSetting(SwitchSetting setting) {
                    // Switch settings received here are stored in the shared DeviceDataManager;
                    // null is ignored.
                    if (setting != null) {
                        DeviceDataManager.getInstance().setCustomSettingData(setting);
                    }
                }

                @Override
                public void onSocial(SocialMsg socialMsg) {

                }

                @Override
                public void onConnectSuccess() {
                }

                @Override
                public void onConnectFail() {
                }
            };

            DeviceOptManager.getInstance(BpTestActivity.this).addConnectListener(bean, listener);
        }
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        ib_share.setOnClickListener(this);
        btn_test.setOnClickListener(this);
        rb_private_mode.setOnClickListener(this);
        rb_normal_mode.setOnClickListener(this);
        ib_bp_set.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                // Any running test is stopped on the device before the screen closes.
                cancelTest();
                finish();
                break;
            case R.id.ib_share:
                // Sharing needs an accepted reading and no test in progress.
                if (testFlag) {
                    showInfoToast(getString(R.string.app_testing));
                    return;
                }
                if (lastData == null) {
                    showInfoToast(getString(R.string.app_begin_test));
                    return;
                }
                int hData = lastData.getHighBp();
                int lData = lastData.getLowBp();
                Intent intent = new Intent();
                intent.setClass(this, BpTestShareActivity.class);
                String value = hData + "/" + lData;
                String status;
                // Same rule as dearBp: 118/78 is normal, 110/55 is low (inside the upper limits
                // but under 80 or 60), and 125/70 is high because one value exceeds its limit.
                if (hData <= 120 && lData <= 80) {
                    if (hData >= 80 && lData >= 60) {
                        status = getString(R.string.app_bp_normal);
                    } else {
                        status = getString(R.string.app_bp_low);
                    }
                } else {
                    status = getString(R.string.app_bp_high);
                }
                intent.putExtra("bpValue", value);
                intent.putExtra("bpStatus", status);
                startActivity(intent);
                break;
            case R.id.btn_test:
                // The previous completed or failed text is hidden on every press.
                tv_test_status.setVisibility(View.INVISIBLE);
                if (testFlag) {
                    cancelTest();
                } else {
                    testBp();
                }
                break;
            case R.id.rb_normal_mode:
                // The RadioGroup has already moved the check, so during a test the tab matching
                // signMode is checked again to undo the click.
                if (testFlag) {
                    if (signMode) {
                        rg_bp_mode.check(R.id.rb_private_mode);
                    } else {
                        rg_bp_mode.check(R.id.rb_normal_mode);
                    }
                    showInfoToast(getString(R.string.app_cant_change_mode));
                    return;
                }
                // Acts only on an actual change: the tab colours swap and the settings button is
                // hidden.
                if (signMode) {
                signMode = false;
                SkinManager.get().setTextViewColor(rb_normal_mode, R.color.nor_cl_bp_tab_select);
                SkinManager.get().setTextViewColor(rb_private_mode, R.color.nor_cl_bp_tab_normal);
                rg_bp_mode.check(R.id.rb_normal_mode);
                ib_bp_set.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.rb_private_mode:
                if (testFlag) {
                    if (signMode) {
                        rg_bp_mode.check(R.id.rb_private_mode);
                    } else {
                        rg_bp_mode.check(R.id.rb_normal_mode);
                    }
                    showInfoToast(getString(R.string.app_cant_change_mode));
                    return;
                }
                // Mirror of the normal tab case: switching to private shows the settings button.
                if(!signMode){
                signMode = true;
                SkinManager.get().setTextViewColor(rb_normal_mode, R.color.nor_cl_bp_tab_normal);
                SkinManager.get().setTextViewColor(rb_private_mode, R.color.nor_cl_bp_tab_select);
                rg_bp_mode.check(R.id.rb_private_mode);
                ib_bp_set.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ib_bp_set:
                // Settings cannot be opened while measuring.
                if (testFlag) {
                    showInfoToast(getString(R.string.app_testing));
                    return;
                }
                Intent intentSet = new Intent();
                intentSet.setClass(this, PrivateBpSettingActivity.class);
                // Sends the current reference values, which are 120/80 unless the device returned
                // nonzero ones.
                intentSet.putExtra("bpHigh", high);
                intentSet.putExtra("bpLow", low);

                // "adjust" is added only when the device is confirmed and reports the angio
                // adjuster as SUPPORT or SUPPORT_OPEN.
                if (DeviceDataManager.getInstance().isConfirmed()) {
                    DeviceFunction functionData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                    if (functionData != null) {
                        EFunctionStatus adjusterStatus = functionData.getAngioAdjuster();
                        if (adjusterStatus == EFunctionStatus.SUPPORT || adjusterStatus == EFunctionStatus.SUPPORT_OPEN) {
                            intentSet.putExtra("adjust", true);
                        }
                    }
                }
                startActivity(intentSet);
                break;
            default:
                break;
        }

    }

    /**
     * 点击测试血压
     */
    private void testBp() {
        // Cleared first so an earlier result cannot be shared and onStopSuccess can tell that no
        // new result came.
        lastData = null;
        Devices device = ((MyApplication) getApplication()).getMyDevices();
        if (device != null) {
            if (device.isConnect()) {
                // From the test button this branch is not reached, because onClick calls testBp
                // only when testFlag is false.
                if (testFlag) {
                    showInfoToast(getString(R.string.app_testing));
                } else {
                    PwdInfo pwd = DeviceDataManager.getInstance().getPwdData();
                    // Without password data, or for a device number outside getUkNums, the test
                    // starts at once; listed devices are blocked while low power is set or while
                    // the battery status is 1.
                    if (pwd != null) {
                        int pwdDeviceNumber = pwd.getDeviceNumber();
                        if (DeviceDataManager.getInstance().getUkNums().contains(pwdDeviceNumber)) {
                            if (DeviceDataManager.getInstance().isLowPower()) {
                                showInfoToast(getString(R.string.app_uk_low_power_des));
                            } else {
                                int batteryState = pwd.getBatteryStatus();
                                //1: in charging
                                if (batteryState == 1) {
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
                showInfoToast(getString(R.string.app_device_unconnect));
            }
        } else {
            showInfoToast(getString(R.string.app_device_unconnect));
        }
    }

    /**
     * 开始血压测试
     */
    private void startTest() {
        // The UI switches to the running state and testFlag is set before the start command is
        // sent.
        cv_test.start();
        rl_test_percent.setVisibility(View.VISIBLE);
        rl_test_result.setVisibility(View.INVISIBLE);
        btn_test.setText(getString(R.string.app_cancel));
        testFlag = true;

        // Passes true for the normal tab and false for the private tab; stopTest passes the same
        // value.
        DeviceOptManager.getInstance(BpTestActivity.this).startTestBp(!signMode, new TestBpListener() {

            @Override
            public void onTestBp(BpTest bpData) {
                // A null reading is ignored and the test keeps running.
                if (bpData != null) {
                    Logger.i(tag, "bpData=" + bpData.toString());
                    EBPDetectStatus status = bpData.getStatus();

                    // Only STATE_BP_NORMAL readings go on to dearBp; STATE_BP_BUSY and every other
                    // status post message 2, which marks the test failed and sends a stop.
                    if (status == EBPDetectStatus.STATE_BP_NORMAL) {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = bpData;
                        handler.sendMessage(msg);
                    } else if (status == EBPDetectStatus.STATE_BP_BUSY) {
                        handler.sendEmptyMessage(2);
                    } else {
                        handler.sendEmptyMessage(2);
                    }

                }
            }

            @Override
            public void onStopFail() {
                // A failed stop resets the screen to idle without showing a failure message.
                testFailed2();
            }

            @Override
            public void onStopSuccess() {
                // After a successful stop, the result view is kept when a reading was stored;
                // otherwise the screen returns to idle.
                if (lastData == null) {
                    testFailed2();
                }
            }
        });
    }

    /**
     * Neutral reset: unlike testFailed it hides the status text and restores the Begin label
     * instead of Re-test.
     */
    private void testFailed2() {
        cv_test.stop();
        tv_bp_percent.setText(getString(R.string.app_bp_default_value));
        rl_test_percent.setVisibility(View.VISIBLE);
        rl_test_result.setVisibility(View.INVISIBLE);
        tv_test_status.setVisibility(View.INVISIBLE);
        btn_test.setText(getString(R.string.app_begin));
        testFlag = false;
    }

    private void dearBp(BpTest data) {
        // Progress 0 with 30/20 fails. At progress 100, 0/0 or values outside 60–300 systolic or
        // 20–200 diastolic fail. Other progress values are shown as a number, so progress 45
        // displays "45".
        int pro = data.getProgress();
        int hData = data.getHighBp();
        int lData = data.getLowBp();
        if (pro == 0 && hData == 30 && lData == 20) {
            testFailed();
            stopTest();
        } else if (pro == 100) {
            // A finished reading with both values zero counts as failed.
            if (hData == 0 && lData == 0) {
                testFailed();
                stopTest();
                return;
            }
            // For example, 250/210 at 100% fails because 210 exceeds 200, while 130/85 is accepted
            // and shown as high.
            if (hData < 60 || hData > 300 || lData < 20 || lData > 200) {
                testFailed();
                stopTest();
            } else {
                // Stored before stopTest so a later onStopSuccess finds a result and keeps the
                // result view.
                lastData = data;
                cv_test.stop();

                tv_bp_percent.setText(getString(R.string.app_bp_default_value));
                rl_test_percent.setVisibility(View.INVISIBLE);
                rl_test_result.setVisibility(View.VISIBLE);
                tv_bp_value.setText(hData + "/" + lData);
                if (hData <= 120 && lData <= 80) {
                    if (hData >= 80 && lData >= 60) {
                        tv_bp_status.setText(getString(R.string.app_bp_normal));
                    } else {
                        tv_bp_status.setText(getString(R.string.app_bp_low));
                    }
                } else {
                    tv_bp_status.setText(getString(R.string.app_bp_high));
                }
                tv_test_status.setText(getString(R.string.app_test_complite));
                tv_test_status.setVisibility(View.VISIBLE);
                btn_test.setText(getString(R.string.app_re_test));
                stopTest();
                testFlag = false;
                DeviceFunction deviceFunction =DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                // The save offer appears only when blood pressure support is exactly SUPPORT.
                if(deviceFunction!=null && deviceFunction.getBp()==EFunctionStatus.SUPPORT){
                    showDialog(lastData);
                }

            }

        } else {
            // Reached for any progress other than 100, including progress 0 without the 30/20
            // values.
            tv_bp_percent.setText("" + pro);
        }
    }

    private void testFailed() {
        // Shows the failure text and a Re-test label, and clears testFlag so a new test can be
        // started.
        cv_test.stop();
        tv_bp_percent.setText(getString(R.string.app_bp_default_value));
        rl_test_percent.setVisibility(View.VISIBLE);
        rl_test_result.setVisibility(View.INVISIBLE);
        tv_test_status.setText(getString(R.string.app_test_fail));
        tv_test_status.setVisibility(View.VISIBLE);
        btn_test.setText(getString(R.string.app_re_test));
        testFlag = false;

    }

    private void stopTest() {
        // signMode cannot change while testFlag is set, so the stop uses the same mode flag as the
        // start; this listener ignores every callback.
        DeviceOptManager.getInstance(BpTestActivity.this).stopTestBp(!signMode, new TestBpListener() {

            @Override
            public void onTestBp(BpTest test) {

            }

            @Override
            public void onStopSuccess() {
            }

            @Override
            public void onStopFail() {
            }
        });
    }


    /**
     * Sends the stop command, then resets the display to idle.
     */
    private void cancelTest() {
        stopTest();
        testFailed2();
    }

    /**
     * Created on the first save offer and reused for later ones.
     */
    private ConfirmDialog2 dialog;

    private void showDialog(final BpTest data) {
        if (dialog == null) {
            dialog = new ConfirmDialog2(this);
        }
        // listeners are set on every call so the save action uses the current result
        dialog.setNegativeOpt(getString(R.string.app_dont_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissConfirmDialog();

            }
        });
        dialog.setActiveOpt(getString(R.string.app_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissConfirmDialog();
                // Saved as a manual reading (isManual 1) that has not been uploaded (uploaded 0),
                // stamped with the current time and the date DateUtil derives from it.
                BloodPressureBean bp = new BloodPressureBean();
                bp.setHighPressure(data.getHighBp());
                bp.setLowPressure(data.getLowBp());
                bp.setIsManual(1);
                bp.setUploaded(0);
                Long timeLong = System.currentTimeMillis();
                bp.setDate(DateUtil.getDate(timeLong));
                bp.setTime(timeLong);
                if (bpd == null) {
                    bpd = new BloodPressureDao(BpTestActivity.this);
                }
                bpd.save(bp);
            }
        });
        // The message embeds the reading, for example "120/80", between the two string resources.
        String content = getString(R.string.app_test_bp) + data.getHighBp() + "/" + data.getLowBp() + getString(R.string.app_is_save);
        dialog.setContent(content);

        dialog.show();
    }

    private void dismissConfirmDialog() {
        // Dismisses only a dialog that exists and is showing, so it is harmless to call from both
        // buttons.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void readPrivateBp(){
        DeviceOptManager.getInstance(BpTestActivity.this).readPrivateBp(new BpSettingListener() {
            @Override
            public void onBpSetting(PrivateBpSetting bpSetting) {
                // A null setting is ignored, and a zero for either value keeps the current one, so
                // a reply of 0/85 changes only the low value.
                if(bpSetting!=null){
                    int high = bpSetting.getHigh();
                    int low = bpSetting.getLow();
                    if(high!=0){
                        BpTestActivity.this.high = high;
                    }
                    if(low!=0){
                        BpTestActivity.this.low = low;
                    }
                }
            }
        });
    }

    /**
     * Created on the first save and reused for later saves.
     */
    private BloodPressureDao bpd;
}
