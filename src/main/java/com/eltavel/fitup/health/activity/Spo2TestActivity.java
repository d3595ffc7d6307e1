/*
 * Runs a blood-oxygen (SpO2) measurement on the currently connected device and shows progress, the
 * result and a normal/abnormal label. The test button goes through testSpo2, which either stops a
 * running test and saves its last raw packet, or asks the device for its measurement status and
 * starts a new test only when that status is 3. Device callbacks are turned into MyHandler
 * messages 1 to 5, which call the matching UI method on the main-thread looper. testFlag,
 * checkFlag, spo2 and lastSpo2Packet are shared between those callbacks, the handler and the click
 * handlers. The connection listener is added in onResume and removed in onPause, and onPause also
 * ends a running test.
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
import com.eltavel.fitup.deviceopt.listener.CheckSpo2Listener;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.TestSpo2Listener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.health.dao.Spo2Dao;
import com.eltavel.fitup.health.model.HomeSpo2Bean;
import com.eltavel.fitup.health.util.DataUtils;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.CircleView;
import com.eltavel.fitup.widget.TipDialog;
import com.evmero.protocol.model.datas.Spo2hData;
import com.evmero.protocol.model.enums.EDeviceStatus;
import com.wind.me.xskinloader.SkinManager;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSpo2Packet;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class Spo2TestActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Log tag passed to Logger in checkTest and startTest.
     */
    private final String tag = "Spo2TestActivity";
    private ImageButton ib_back, ib_share, ib_spo2_info;
    private CircleView cv_test;
    private TextView tv_spo2_value, tv_spo2_unit, tv_test_status, tv_test_des,tv_spo2_unit2;
    private Button btn_test;
    /**
     * testFlag is set by startTest and cleared by stop, showTestFail, showUnPassWear and
     * onDisconnect, and it decides whether the test button stops or starts. checkFlag is true
     * while a check reports progress below 100; it blocks sharing and makes stop() show the
     * failure text.
     */
    private boolean testFlag, checkFlag;
    private Handler myHandler;
    private ConnectListener listener;

    private Spo2Dao spo2Dao;
    /**
     * Raw packet from the current test, overwritten by each packet and cleared when a test starts,
     * so only the newest packet of this test is saved.
     */
    private ApplicationLayerSpo2Packet lastSpo2Packet;

    private TipDialog spo2Dialog;

    /**
     * Last value passed to showSpo2Value; 0 means there is no result, and sharing is refused.
     */
    private int spo2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spo2_test);
        SkinManager.get().setWindowStatusBarColor(getWindow(),R.color.nor_cl_spo2_status_bar);
        // Keeps the display on for as long as this window is shown, so the screen does not turn
        // off mid-measurement.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initView();
        initDate();
        addListener();
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_share = (ImageButton) findViewById(R.id.ib_share);
        ib_spo2_info = (ImageButton) findViewById(R.id.ib_spo2_info);
        cv_test = (CircleView) findViewById(R.id.cv_test);
        tv_spo2_value = (TextView) findViewById(R.id.tv_spo2_value);
        tv_spo2_unit = (TextView) findViewById(R.id.tv_spo2_unit);
        tv_spo2_unit2 = findViewById(R.id.tv_spo2_unit2);
        tv_test_status = (TextView) findViewById(R.id.tv_test_status);
        tv_test_des = (TextView) findViewById(R.id.tv_test_des);
        btn_test = (Button) findViewById(R.id.btn_test);
    }

    private void initDate() {
        setFont();
        myHandler = new MyHandler(this);
    }

    private void setFont() {
        tv_spo2_value.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
        tv_spo2_unit.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
        tv_spo2_unit2.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
    }

    /**
     * Registers a listener only when a device object exists and reports connected; otherwise
     * nothing is registered and onPause has nothing new to remove.
     */
    private void addConnectStatusListener() {
        Devices mDevices = ((MyApplication) getApplication()).getMyDevices();
        if (mDevices != null && mDevices.isConnect()) {
            String rssiValue = mDevices.getRssi();
            // An empty RSSI string is passed as 0 instead of being parsed; any other non-numeric
            // text would make Integer.parseInt throw.
            DeviceInfoBean device = new DeviceInfoBean(mDevices.getName(), rssiValue.isEmpty() ? 0 : Integer.parseInt(rssiValue), mDevices.getMac());
            // Kept in a field so onPause can remove this same instance.
            listener = new ConnectListener() {

                @Override
                public void onSwitchSetting(SwitchSetting switchSetting) {
                    if (switchSetting != null) {
                        DeviceDataManager.getInstance().setCustomSettingData(switchSetting);
                    }
                }

                // Resets the screen to its idle state and zeroes spo2, so sharing stays blocked
                // until a new result arrives.
                @Override
                public void onDisconnect() {
                    testFlag = false;
                    tv_spo2_value.setText("--");
                    cv_test.stop();
                    spo2 = 0;
                    tv_test_status.setText("");
                    btn_test.setText(getResources().getString(R.string.app_begin));
                    showInfoToast(getString(R.string.app_device_unconnect));
                }

                @Override
                public void onConnectSuccess() {
                }

                @Override
                public void onConnectFail() {
                }

                @Override
                public void onDeviceFunction(DeviceFunction deviceFunction) {

                }

                @Override
                public void onBindError() {

                }

                @Override
                public void onSocial(SocialMsg socialMsg) {

                }

                @Override
                public void onPwd(PwdInfo pwdInfo) {

                }
            };
            DeviceOptManager.getInstance(this).addConnectListener(device, listener);
        }
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        ib_share.setOnClickListener(this);
        ib_spo2_info.setOnClickListener(this);
        btn_test.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, paired with the removal in onPause, so the listener is only active
        // while the screen is in front.
        addConnectStatusListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // With testFlag set, testSpo2 takes its stop branch: it stops the device test and saves
        // the last packet, but only if the device is still connected.
        if (testFlag) {
            testSpo2();
        }
        if(listener != null){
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
            case R.id.btn_test:
                testSpo2();
                break;
            case R.id.ib_share:
                // Sharing is refused while a check is in progress or when spo2 is 0. Otherwise the
                // value and a status label go to the share screen under the extras "spo2" and
                // "status".
                if(checkFlag){
                    showInfoToast(getString(R.string.app_testing));
                }else {
                    if(spo2 == 0){
                        showInfoToast(getString(R.string.app_spo2_test_first));
                    }else {
                        Intent intent = new Intent();
                        intent.setClass(Spo2TestActivity.this, Spo2TestShareActivity.class);
                        intent.putExtra("spo2",spo2);
                        // Same 95..100 range as showSpo2Value: for example, 96 gets the normal
                        // label and 94 the abnormal one.
                        if(spo2 >= 95 && spo2 <= 100){
                            intent.putExtra("status",getString(R.string.app_hypoxia_time_normal));
                        }else {
                            intent.putExtra("status",getString(R.string.app_hypoxia_time_abnormal));
                        }
                        startActivity(intent);
                    }
                }
                break;
            case R.id.ib_spo2_info:
                showInfoDialog();
                break;
        }
    }

    /**
     * Toggles the test. It shows the unconnected toast when there is no device or it is
     * disconnected, and it clears checkFlag before either branch runs.
     */
    private void testSpo2() {
        Devices mDevice = ((MyApplication) getApplication()).getMyDevices();
        if (mDevice != null) {
            if(mDevice.isConnect()){
                checkFlag = false;
                if (testFlag) {
                    stopTest();
                    saveLastSpo2();
                } else {
                    checkTest();
                }
            }else {
                showInfoToast(getResources().getString(R.string.app_device_unconnect));
            }
        } else {
            showInfoToast(getResources().getString(R.string.app_device_unconnect));
        }
    }

    /**
     * Does nothing if no raw packet arrived during the test. Otherwise the packet is stored
     * locally as a one-element list and uploaded as a one-element HomeSpo2Bean list. The DAO is
     * created on first use and reused.
     */
    private void saveLastSpo2() {
        if(lastSpo2Packet != null) {
            if (spo2Dao == null) {
                spo2Dao = new Spo2Dao(this);
            }
            HomeSpo2Bean spo2Bean = new HomeSpo2Bean(lastSpo2Packet);
            List<ApplicationLayerSpo2Packet> homeSpo2List = new ArrayList<>();
            homeSpo2List.add(lastSpo2Packet);
            spo2Dao.insertOrUpdate4(homeSpo2List);

            List<HomeSpo2Bean> spo2List = new ArrayList<>();
            spo2List.add(spo2Bean);
            DataUtils.getInstance((MyApplication)getApplication()).uploadSpo2Data(spo2List);
        }
    }

    /**
     * Only onStopSuccess reacts, by posting message 1 so stop() updates the UI. On failure the
     * screen stays in the testing state.
     */
    private void stopTest(){
        DeviceOptManager.getInstance(this).stopTestSpo2(new TestSpo2Listener() {
            @Override
            public void onStopSuccess() {
                myHandler.sendEmptyMessage(1);
            }

            @Override
            public void onStopFail() {
            }

            @Override
            public void onTestSpo2(Spo2hData spo2hData) {
            }

            @Override
            public void onTestSpo2(ApplicationLayerSpo2Packet packet) {

            }
        });
    }

    /**
     * Status 2 calls stop() directly from this callback, status 3 starts a new test, and any other
     * status leaves the screen unchanged.
     */
    private void checkTest(){
        DeviceOptManager.getInstance(this).checkSpo2MeasureStatus(new CheckSpo2Listener() {
            @Override
            public void onStatus(int status) {
                Logger.i(tag,"status ="+status);
                if(status == 2){
                    stop();
                }else if(status == 3){
                    startTest();
                }
            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail() {
            }
        });
    }

    /**
     * Clears the previous packet first, so a test that delivers no packet saves nothing instead of
     * the older one. The UI switches to the testing state right after the start request is sent,
     * without waiting for any device reply.
     */
    private void startTest(){
        lastSpo2Packet = null;
        DeviceOptManager.getInstance(this).startTestSpo2(new TestSpo2Listener() {
            @Override
            public void onTestSpo2(Spo2hData spo2) {
                if(spo2 != null){
                    Logger.i(tag,spo2.toString());
                    EDeviceStatus status = spo2.getDeviceState();
                    if(status == EDeviceStatus.FREE){
                        if(spo2.isChecking()){
                            Message m = new Message();
                            m.what = 2;
                            // Stored as an Object, so MyHandler's (int) cast needs it to be an
                            // Integer at run time.
                            m.obj = spo2.getCheckingProgress();
                            myHandler.sendMessage(m);
                        }else {
                            Message m = new Message();
                            m.what = 3;
                            m.obj = spo2.getValue();
                            myHandler.sendMessage(m);
                        }
                    }else if(status == EDeviceStatus.UNPASS_WEAR){
                        myHandler.sendEmptyMessage(5);
                    }else {
                        myHandler.sendEmptyMessage(4);
                    }
                }
            }

            @Override
            public void onStopFail() {
            }

            @Override
            public void onTestSpo2(ApplicationLayerSpo2Packet packet) {
                lastSpo2Packet = packet;
            }

            @Override
            public void onStopSuccess() {
            }
        });
        testFlag = true;
        spo2 = 0;
        tv_spo2_value.setText("--");
        cv_test.start();
        tv_test_status.setText(getResources().getString(R.string.app_testing));
        btn_test.setText(getResources().getString(R.string.app_test_finish));
    }

    /**
     * Same reset as showTestFail, plus a toast about the wear problem.
     */
    private void showUnPassWear(){
        testFlag = false;
        cv_test.stop();
        tv_spo2_value.setText("--");
        tv_test_des.setText("");
        tv_test_status.setText(getResources().getString(R.string.app_spo2_test_fail));
        btn_test.setText(getResources().getString(R.string.app_re_test));
        showInfoToast(getString(R.string.app_wear_error));
    }
    private void showTestFail(){
        testFlag = false;
        cv_test.stop();
        tv_spo2_value.setText("--");
        tv_test_des.setText("");
        tv_test_status.setText(getResources().getString(R.string.app_spo2_test_fail));
        btn_test.setText(getResources().getString(R.string.app_re_test));
    }

    /**
     * A progress of 100 or more ends the check, clearing checkFlag and showing the finish text.
     * Below that, for example 40, the text is the des1 string followed by the prefix, 40 and the
     * suffix.
     */
    private void showSpo2Check(int progress){
        tv_spo2_value.setText("--");
        if(progress >= 100){
            checkFlag = false;
            tv_test_status.setText(getString(R.string.app_spo2_check_finish));
        }else {
            checkFlag = true;
            tv_test_status.setText(getString(R.string.app_spo2_check_des1)
                    +getString(R.string.app_percent_pre) + progress + getString(R.string.app_percent_suf));
        }
        tv_test_des.setText(getString(R.string.app_spo2_check_des2));
    }

    /**
     * spo2 is stored even when it is 0 or negative, but only positive values are displayed. For
     * example, 97 shows the normal status and 93 the abnormal one. A value of 0 leaves the old
     * value and status text on screen.
     */
    private void showSpo2Value(int value){
        spo2 = value;
        if(value >0){
            tv_spo2_value.setText(""+value);
            if(value >= 95 && value <= 100){
                tv_test_status.setText(getString(R.string.app_spo2_test_normal));
            }else {
                tv_test_status.setText(getString(R.string.app_spo2_test_abnormal));
            }
        }
        tv_test_des.setText("");
    }

    /**
     * Ends the test on screen without touching spo2, so a value already shown stays shareable.
     * checkFlag picks failure text when a check was still unfinished.
     */
    private void stop(){
        testFlag = false;
        cv_test.stop();
        if(checkFlag){
            tv_test_status.setText(getResources().getString(R.string.app_spo2_test_fail));
        }else {
            tv_test_status.setText(getResources().getString(R.string.app_test_complite));
        }
        tv_test_des.setText("");
        btn_test.setText(getResources().getString(R.string.app_re_test));
    }
    /**
     * The dialog is built once on first use and reused on later clicks.
     */
    private void showInfoDialog(){
        if(spo2Dialog == null){
            spo2Dialog = new TipDialog(this);
            spo2Dialog.setContent(getString(R.string.app_spo2_test_info));
            spo2Dialog.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissInfoDialog();
                }
            });
        }
        spo2Dialog.show();
    }

    private void dismissInfoDialog(){
        if(spo2Dialog != null){
            spo2Dialog.dismiss();
        }
    }

    /**
     * Holds the activity only weakly, so queued messages do not keep a finished activity in
     * memory. Messages that arrive after it is collected are dropped.
     */
    private static class MyHandler extends Handler{

        private final WeakReference<Spo2TestActivity> reference;

        public MyHandler(Spo2TestActivity activity){
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Spo2TestActivity activity = reference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what){
                case 1:
                    activity.stop();
                    break;
                case 2:
                    // Unboxes the Integer progress placed in obj by startTest's listener.
                    int p = (int) msg.obj;
                    activity.showSpo2Check(p);
                    break;
                case 3:
                    activity.showSpo2Value((int)msg.obj);
                    break;
                case 4:
                    activity.showTestFail();
                    break;
                case 5:
                    activity.showUnPassWear();
                    break;
            }
        }
    }
}
