/*
 * Runs one ECG measurement against the connected device and saves the outcome. The test button
 * checks the connection, may show a reminder dialog first, then calls startEcgMeasure, which asks
 * VPOperateManager to start detection. Detection reports info, state, result and raw ADC
 * callbacks: state updates the progress and values or stops on errors, ADC samples are drawn and
 * collected, and a result is posted to the handler 3 seconds later. The handler runs dearResult,
 * which fills EcgData and shows the save dialog; saving inserts through EcgDao and opens
 * EcgInfoActivity. testFlag and resultFlag gate the callbacks, and the connect listener is added
 * in onResume and removed in onPause.
 */
package com.eltavel.fitup.health.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.health.dao.EcgDao;
import com.eltavel.fitup.health.model.EcgData;
import com.eltavel.fitup.utils.AppInfoUtil;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.ConfirmDialog;
import com.eltavel.fitup.widget.EcgView;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.TipDialog;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.data.IECGDetectListener;
import com.evmero.protocol.model.datas.EcgDetectInfo;
import com.evmero.protocol.model.datas.EcgDetectResult;
import com.evmero.protocol.model.datas.EcgDetectState;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EDeviceStatus;
import com.evmero.protocol.model.enums.EECGResultType;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 心电测试
 */
public class EcgTestActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag passed to every Logger call in this activity.
     */
    private final String tag = "EcgTestActivity";

    private ImageButton ib_back;
    private TextView tv_test_des;
    private EcgView ev_ecg;
    private TextView tv_rate_num, tv_qt_num, tv_hrv_num;
    private Button btn_test;

    /**
     * Created in initData; carries only the delayed result message (what 1), and onDestroy clears
     * its queue.
     */
    private Handler handler;
    /**
     * Hands the delayed detection result back to the activity on the handler's thread.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<EcgTestActivity> reference;

        public MyHandler(EcgTestActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The weak reference lets the activity be collected while a delayed result is still
            // queued; get() then returns null and the message is dropped.
            super.handleMessage(msg);
            EcgTestActivity activity = reference.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    EcgDetectResult ecgDetectResult = (EcgDetectResult) msg.obj;
                    // Setting resultFlag before handling the result stops onEcgADCChange from
                    // appending further samples to originSigns, which dearResult stores as the
                    // filter signs.
                    activity.resultFlag = true;
                    activity.dearResult(ecgDetectResult);
                    break;
            }
        }
    }

    /**
     * Replaced by a new instance on each start; the info callback sets the frequencies, and
     * dearResult sets the rest before it is saved and passed to EcgInfoActivity.
     */
    private EcgData ecgData;
    /**
     * Created on first use in saveEcg.
     */
    private EcgDao ecgDao;

    /**
     * Set by startEcgMeasure; cleared by stopEcgMeasure, dearResult, onDisconnect and both save
     * dialog buttons.
     */
    private boolean testFlag;//是否在进行心电检测
    private boolean resultFlag;//是否已经获取结果
    /**
     * Start time of the current measurement, used as the record time when the result carries no
     * device time.
     */
    private long startT;
    /**
     * Unworn state reports counted since the last start; worn reports do not reset it.
     */
    private int notWearCount;
    /**
     * Raw ADC samples collected during one measurement, later stored as the record's filter signs.
     */
    private List<Integer> originSigns;

    /**
     * Holds the listener from the latest onResume so that onPause can remove that same instance.
     */
    private ConnectListener connectListener;

    /**
     * The reminder dialog and its button and checkbox are built once; the fields keep the button
     * and checkbox reachable on later calls.
     */
    private Dialog reminderDialog;
    private Button btn_ecg_measure_get;
    private CheckBox cb_reminder;

    /**
     * confirmDialog is the save dialog, resultDialog the posture question, and tipDialog the
     * failure notice.
     */
    private Dialog confirmDialog;
    private ConfirmDialog resultDialog;
    private TipDialog tipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecg_test);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_ecg_test_status_bar);
        // Keeps the screen awake for the whole screen session, so a running measurement is not cut
        // off by the display sleeping.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // initView must run first, because setFont in initData and the click listeners use the
        // views it looks up.
        initView();
        initData();
        addListener();
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        tv_test_des = findViewById(R.id.tv_test_des);
        ev_ecg = findViewById(R.id.ev_ecg);
        tv_rate_num = findViewById(R.id.tv_rate_num);
        tv_qt_num = findViewById(R.id.tv_qt_num);
        tv_hrv_num = findViewById(R.id.tv_hrv_num);
        btn_test = findViewById(R.id.btn_test);
    }

    private void initData() {
        handler = new MyHandler(EcgTestActivity.this);
        setFont();
    }

    /**
     * 设置字体为DINOT字体
     */
    private void setFont() {
        tv_rate_num.setTypeface(TypeFaceUtil.getInstance(EcgTestActivity.this).getDinot_medium());
        tv_qt_num.setTypeface(TypeFaceUtil.getInstance(EcgTestActivity.this).getDinot_medium());
        tv_hrv_num.setTypeface(TypeFaceUtil.getInstance(EcgTestActivity.this).getDinot_medium());
    }

    /**
     * Registers a listener only when a device exists and reports itself connected; otherwise
     * connectListener keeps its earlier value or stays null.
     */
    private void addConnectStatusListener() {
        Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
        if (myDevices != null) {
            boolean isConnect = myDevices.isConnect();
            if (isConnect) {
                String rssiStr = myDevices.getRssi();
                // An empty RSSI string becomes 0 instead of being parsed.
                int rssiInt = rssiStr.isEmpty() ? 0 : Integer.parseInt(rssiStr);
                DeviceInfoBean deviceInfoBean = new DeviceInfoBean(myDevices.getName(), rssiInt, myDevices.getMac());
                connectListener = new ConnectListener() {
                    @Override
                    public void onConnectSuccess() {

                    }

                    @Override
                    public void onPwd(PwdInfo pwdInfo) {

                    }

                    @Override
                    public void onDeviceFunction(DeviceFunction deviceFunction) {

                    }

                    @Override
                    public void onConnectFail() {

                    }

                    // Resets both flags, the waveform and the readouts to the idle state. No stop
                    // command is sent to the device here.
                    @Override
                    public void onDisconnect() {
                        Logger.i(tag, "on disconnect");
                        testFlag = false;
                        resultFlag = false;
                        ev_ecg.stopDrawEcg();
                        tv_test_des.setText("");
                        tv_rate_num.setText("--");
                        tv_qt_num.setText("--");
                        tv_hrv_num.setText("--");
                        btn_test.setText(getString(R.string.app_begin));
                        showInfoToast(getString(R.string.app_device_unconnect));
                    }

                    @Override
                    public void onBindError() {

                    }

                    // Stores non-null switch settings in DeviceDataManager; null values are
                    // ignored.
                    @Override
                    public void onSwitchSetting(SwitchSetting switchSetting) {
                        if (switchSetting != null) {
                            DeviceDataManager.getInstance().setCustomSettingData(switchSetting);
                        }
                    }

                    @Override
                    public void onSocial(SocialMsg socialMsg) {

                    }
                };
                DeviceOptManager.getInstance(EcgTestActivity.this).addConnectListener(deviceInfoBean, connectListener);
            }
        }
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        btn_test.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Theme value 2 selects setStatusBarDark(false); every other value selects true.
        if (SpUtil.getSelectTheme(getApplicationContext()) == 2) {
            setStatusBarDark(false);
        } else {
            setStatusBarDark(true);
        }
        // Registered on each resume so that it pairs with the removal in onPause.
        addConnectStatusListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (connectListener != null) {
            DeviceOptManager.getInstance(EcgTestActivity.this).removeConnectListener(connectListener);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops a result still waiting out its 3 second delay, so dearResult cannot run after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        // The save dialog shows after dearResult has already cleared testFlag, but the device has
        // not been told to stop yet. Checking the dialog as well makes sure stopEcgMeasure still
        // runs in that case.
        if (testFlag || (confirmDialog != null && confirmDialog.isShowing())) {
            stopEcgMeasure();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_test:
                Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
                if (myDevices != null) {
                    boolean isConnect = myDevices.isConnect();
                    if (isConnect) {
                        // The button toggles: while testing it stops the measurement, otherwise it
                        // starts one.
                        if (testFlag) {
                            stopEcgMeasure();
                        } else {
                            int ecgReminder = SpUtil.getEcgReminder(getApplicationContext());
                            // Reminder value 1 shows the reminder first, and measurement starts
                            // from its button. Any other value starts at once.
                            if (ecgReminder == 1) {
                                showReminderDialog(true);
                            } else {
                                startEcgMeasure();
                            }
                        }
                    } else {
                        showInfoToast(getResources().getString(R.string.app_device_unconnect));
                    }
                } else {
                    showInfoToast(getResources().getString(R.string.app_device_unconnect));
                }
                break;
        }
    }

    /**
     * 显示操作提醒弹窗
     *
     * @param deteFlag flag
     */
    private void showReminderDialog(final boolean deteFlag) {
        // The layout is chosen once. Device names gt2, h1, c7 and wa-8 match case-insensitively
        // (for example "GT2"), get the alternate image and text, and all other names get the
        // default.
        if (reminderDialog == null) {
            reminderDialog = new FullDialog(EcgTestActivity.this);
            View view = LayoutInflater.from(EcgTestActivity.this).inflate(R.layout.view_ecg_reminder, null);
            ImageView ecgImage = view.findViewById(R.id.iv_ecg);
            TextView measureDes = view.findViewById(R.id.tv_ecg_measure_des);
            cb_reminder = view.findViewById(R.id.cb_reminder);
            btn_ecg_measure_get = view.findViewById(R.id.btn_ecg_measure_get);
            String deviceName = SpUtil.getDeviceName(getApplicationContext());
            if (deviceName != null && (deviceName.equalsIgnoreCase("gt2") || deviceName.equalsIgnoreCase("h1") || deviceName.equalsIgnoreCase("c7") || deviceName.equalsIgnoreCase("wa-8"))) {
                SkinManager.get().setImageDrawable(ecgImage, R.drawable.img_ecg_gt2);
                measureDes.setText(getString(R.string.app_ecg_measure_des3));
            } else {
                SkinManager.get().setImageDrawable(ecgImage, R.drawable.img_ecg);
                measureDes.setText(getString(R.string.app_ecg_measure_des));
            }
            reminderDialog.setContentView(view);
        }
        // The listener is attached again on every call because deteFlag differs: true (from the
        // test button) saves the preference and starts measuring, while false (after repeated
        // non-wear) only closes the dialog.
        btn_ecg_measure_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissReminderDialog();
                if (deteFlag) {
                    boolean checked = cb_reminder.isChecked();
                    // Checking the box writes 0, so the next click in onClick skips the reminder
                    // and starts at once.
                    if (checked) {
                        SpUtil.setEcgReminder(getApplicationContext(), 0);
                    } else {
                        SpUtil.setEcgReminder(getApplicationContext(), 1);
                    }
                    startEcgMeasure();
                }
            }
        });
        if (!reminderDialog.isShowing()) {
            reminderDialog.show();
        }
    }

    /**
     * 消失操作提醒弹窗
     */
    private void dismissReminderDialog() {
        if (reminderDialog != null && reminderDialog.isShowing()) {
            reminderDialog.dismiss();
        }
    }

    /**
     * 开始测量
     */
    private void startEcgMeasure() {
        // All state is reset before startDetectECG, so the first callbacks already see the new
        // ecgData, the empty sample list and a zero non-wear count.
        testFlag = true;
        ev_ecg.startDrawEcg();
        startT = System.currentTimeMillis();
        ecgData = new EcgData();
        notWearCount = 0;
        originSigns = new ArrayList<>();
        tv_rate_num.setText("--");
        tv_qt_num.setText("--");
        tv_hrv_num.setText("--");
        resultFlag = false;
        // The listener passed here receives every callback of this measurement.
        VPOperateManager.getMangerInstance(getApplicationContext()).startDetectECG(new BleWriteResponse() {
            @Override
            public void onResponse(int status) {

            }
        }, true, new IECGDetectListener() {
            @Override
            public void onEcgDetectInfoChange(EcgDetectInfo ecgDetectInfo) {
                Logger.i(tag, "ecgDetectInfo = " + ecgDetectInfo.toString());
                // Records the sampling and drawing frequencies on this measurement's record.
                ecgData.setFrequency(ecgDetectInfo.getFrequency());
                ecgData.setDrawFrequency(ecgDetectInfo.getDrawFrequency());
            }

            @Override
            public void onEcgDetectStateChange(EcgDetectState ecgDetectState) {
                Logger.i(tag, "ecgDetectState = " + ecgDetectState.toString());
                // Once testFlag is cleared, later state reports are ignored.
                if (testFlag) {
                    EDeviceStatus deviceState = ecgDetectState.getDeviceState();
                    if (deviceState == EDeviceStatus.FREE) {
                        // Each unworn report increments the count. The 1st is silent, the 2nd to
                        // 5th show a not-worn hint and toast, and the 6th shows the failure tip,
                        // stops, and opens the reminder without starting again. The reports need
                        // not be consecutive.
                        int wear = ecgDetectState.getWear();//0:wear;1:unwear
                        if (wear == 1) {
                            notWearCount++;
                            if (notWearCount > 1) {
                                if (notWearCount > 5) {
                                    showTip();
                                    stopEcgMeasure();
                                    showReminderDialog(false);
                                } else {
                                    String tips = getString(R.string.app_ecg_not_wear);
                                    tv_test_des.setText(tips);
                                    showInfoToast(tips);
                                }
                            }
                        } else {
                            int pr = ecgDetectState.getProgress();
                            // Progress is capped at 99, so the text never shows 100%; completion
                            // is signalled when dearResult replaces the text with the finish
                            // message.
                            if (pr >= 100) {
                                pr = 99;
                            }
                            String tips = getString(R.string.app_testing);
                            tv_test_des.setText(tips + " (" + pr + "%)");
                            int rate = ecgDetectState.getHr1();
                            int qt = ecgDetectState.getQtc();
                            int hrv = ecgDetectState.getHrv();
                            // A value of 0 for heart rate and QTc, or 255 for HRV, leaves the
                            // previous readout (initially "--") unchanged.
                            if (rate != 0) {
                                tv_rate_num.setText(rate + "");
                            }
                            if (qt != 0) {
                                tv_qt_num.setText(qt + "");
                            }
                            if (hrv != 255) {
                                tv_hrv_num.setText(hrv + "");
                            }
                        }
                    } else if (deviceState == EDeviceStatus.CHARG_LOW) {
                        showInfoToast(getString(R.string.app_battery_low));
                        stopEcgMeasure();
                    } else if (deviceState == EDeviceStatus.UNPASS_WEAR) {
                        stopEcgMeasure();
                        showInfoToast(getString(R.string.app_wear_error));
                    } else {
                        stopEcgMeasure();
                        showInfoToast(getString(R.string.app_device_do_other_detect));
                    }
                }
            }

            @Override
            public void onEcgDetectResultChange(EcgDetectResult ecgDetectResult) {
                Logger.i(tag, "ecgDetectResult = " + ecgDetectResult.toString());
                if (testFlag) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = ecgDetectResult;
                    // Delayed by 3000 ms. Because resultFlag is set only when the handler runs,
                    // ADC samples from those 3 seconds are still drawn and added to originSigns.
                    handler.sendMessageDelayed(msg, 3000);
                }
            }

            @Override
            public void onEcgADCChange(int[] ints) {
                Logger.i(tag, "onEcgADCChange ");
                // Samples are accepted only while testing and before the result is handled. Each
                // int[] is boxed into one list, which feeds both the stored signal and the view.
                if (testFlag && !resultFlag) {
                    List<Integer> list = new ArrayList<>();
                    for (int value : ints) {
                        list.add(value);
                    }
                    // originSigns is replaced with a new list on each start, so samples never
                    // carry over from an earlier measurement.
                    originSigns.addAll(list);
                    ev_ecg.addAdc(list);
                }
            }
        });
        // While measuring, the button reads as the stop action.
        btn_test.setText(R.string.app_stop);
    }

    /**
     * 获取结果数据
     *
     * @param ecgDetectResult result
     */
    private void dearResult(EcgDetectResult ecgDetectResult) {
        // With a device time, the date is built as year-month-day and the record time is parsed
        // from "year-month-day hour:minute", each part made two-digit by getTwoStr. Without one,
        // today's date and startT are used.
        TimeData timeBean = ecgDetectResult.getTimeBean();
        ecgData.setDataType("ECG");
        if (timeBean != null) {
            String timeS = TimeData.getTwoStr(timeBean.year) + "-" + TimeData.getTwoStr(timeBean.month) + "-" + TimeData.getTwoStr(timeBean.day);
            ecgData.setDateStr(timeS);
            String timeString = TimeData.getTwoStr(timeBean.year) + "-" + TimeData.getTwoStr(timeBean.month) + "-" + TimeData.getTwoStr(timeBean.day) + " " + TimeData.getTwoStr(timeBean.hour) + ":" + TimeData.getTwoStr(timeBean.minute);
            long time = DateUtil.getTime(timeString);
            ecgData.setT(time);
        } else {
            ecgData.setDateStr(DateUtil.getTodayDate());
            ecgData.setT(startT);
        }
        EECGResultType resultType = ecgDetectResult.getType();
        // Maps the result source to the stored type: handler 2, auto 3, anything else 4.
        if (resultType == EECGResultType.DATA_FORM_HANDLER) {
            ecgData.setType(2);
        } else if (resultType == EECGResultType.DATA_FORM_AUTO) {
            ecgData.setType(3);
        } else {
            ecgData.setType(4);
        }
        ecgData.setDuration(ecgDetectResult.getDuration());
        ecgData.setLeadSign(ecgDetectResult.getLeadSign());
        ecgData.setAvgHr(ecgDetectResult.getAveHeart());
        ecgData.setAvgResRate(ecgDetectResult.getAveResRate());
        ecgData.setAvgQt(ecgDetectResult.getAveQT());
        ecgData.setAvgHrv(ecgDetectResult.getAveHrv());
        // The samples collected since the start, including the 3 second tail, become the record's
        // filter signs.
        ecgData.setFilterSigns(originSigns);
        ecgData.setAppName(getString(R.string.app_name));
        String appVersion = AppInfoUtil.getAppVersionName(this);
        ecgData.setAppVersion(appVersion);
        // The device version and device name are set only when their sources are non-null;
        // otherwise those fields keep whatever the new EcgData holds.
        PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
        if (pwdData != null) {
            ecgData.setDeviceVersion(pwdData.getDeviceVersion());
        }
        Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
        if (myDevices != null) {
            ecgData.setDeviceName(myDevices.getName());
        }
        ecgData.setPhoneType(AppInfoUtil.getMode());
        ecgData.setPhoneSystemVersion(AppInfoUtil.getAndroidVersion());
        // Clearing testFlag makes the device callbacks ignore further input. Detection itself
        // stops only when a save dialog button, or onDestroy, calls stopEcgMeasure.
        testFlag = false;

        tv_test_des.setText(getString(R.string.app_ecg_test_finish));
        showSaveDialog();
    }

    /**
     * 结束测量
     */
    private void stopEcgMeasure() {
        // The flag is cleared first, so callbacks that arrive while the stop command is in flight
        // are ignored. The stop command gets a listener with no actions, and the display returns
        // to its idle text.
        testFlag = false;
        ev_ecg.stopDrawEcg();
        VPOperateManager.getMangerInstance(getApplicationContext()).stopDetectECG(new BleWriteResponse() {
            @Override
            public void onResponse(int status) {

            }
        }, true, new IECGDetectListener() {
            @Override
            public void onEcgDetectInfoChange(EcgDetectInfo ecgDetectInfo) {

            }

            @Override
            public void onEcgDetectStateChange(EcgDetectState ecgDetectState) {

            }

            @Override
            public void onEcgDetectResultChange(EcgDetectResult ecgDetectResult) {

            }

            @Override
            public void onEcgADCChange(int[] ints) {

            }
        });
        tv_rate_num.setText("--");
        tv_qt_num.setText("--");
        tv_hrv_num.setText("--");
        tv_test_des.setText(getString(R.string.app_ecg_detect_des));
        btn_test.setText(R.string.app_start);
    }

    /**
     * 显示确认框
     */
    private void showConfirm() {
        // Built once. "No" only closes the dialog; "yes" closes it and opens
        // EcgMeasurePostureActivity.
        if (resultDialog == null) {
            resultDialog = new ConfirmDialog(EcgTestActivity.this);
            resultDialog.setTitle(getString(R.string.app_ecg_result_confirm));
            resultDialog.setContent(getString(R.string.app_ecg_posture));
            resultDialog.setNegativeOpt(getString(R.string.app_no), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissConfirm();
                }
            });
            resultDialog.setActiveOpt(getString(R.string.app_yes), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissConfirm();
                    Intent intent = new Intent();
                    intent.setClass(EcgTestActivity.this, EcgMeasurePostureActivity.class);
                    startActivity(intent);
                }
            });
        }
        resultDialog.show();
    }

    /**
     * 关闭确认框
     */
    private void dismissConfirm() {
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
        }
    }

    /**
     * 显示提示框
     */
    private void showTip() {
        if (tipDialog == null) {
            // Built once with the test-failure text. Its single button only closes the tip.
            tipDialog = new TipDialog(EcgTestActivity.this);
            tipDialog.setContent(getString(R.string.app_ecg_test_fail));
            tipDialog.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTip();
                }
            });
        }
        tipDialog.show();
    }

    /**
     * 关闭提示框
     */
    private void dismissTip() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    /**
     * The remarks are set on the record just before insert. When no measurement has produced
     * ecgData, nothing is written.
     */
    private void saveEcg(String remarks) {
        if (ecgDao == null) {
            ecgDao = new EcgDao(EcgTestActivity.this);
        }
        if (ecgData != null) {
            ecgData.setRemarks(remarks);
            ecgDao.insert(ecgData);
        }
    }

    private void showSaveDialog() {
        // Built once and reused for later results. It cannot be closed by touching outside, so one
        // of its two buttons must be used.
        if (confirmDialog == null) {
            confirmDialog = new FullDialog(EcgTestActivity.this);
            View view = LayoutInflater.from(EcgTestActivity.this).inflate(R.layout.view_ecg_save, null);
            ImageButton ib_clean = view.findViewById(R.id.ib_clean);
            EditText et_des = view.findViewById(R.id.et_des);
            Button btnCancel = view.findViewById(R.id.btn_cancel);
            Button btnSure = view.findViewById(R.id.btn_sure);
            et_des.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The clear button is visible only while the remark field has text.
                    if (s.toString().isEmpty()) {
                        ib_clean.setVisibility(View.INVISIBLE);
                    } else {
                        ib_clean.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            ib_clean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_des.setText("");
                }
            });
            // Cancel clears the remark and discards the record without saving. It still stops
            // device detection and resets the screen for a new test.
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_des.setText("");
                    dismissSaveDialog();
                    stopEcgMeasure();
                    tv_test_des.setText(getString(R.string.app_ecg_detect_des));
                    testFlag = false;
                    ev_ecg.stopDrawEcg();
                    btn_test.setText(R.string.app_start);
                }
            });
            // The text is trimmed before saving, so surrounding spaces are dropped. saveEcg runs
            // before ecgData is put into the intent, so the saved remarks travel with it. The
            // activity then finishes and opens EcgInfoActivity with needUpdate set to true.
            btnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String des = et_des.getText().toString().trim();
                    dismissSaveDialog();
                    stopEcgMeasure();
                    tv_test_des.setText(getString(R.string.app_ecg_detect_des));
                    testFlag = false;
                    ev_ecg.stopDrawEcg();
                    btn_test.setText(R.string.app_start);
                    saveEcg(des);
                    Intent intent = new Intent();
                    intent.setClass(EcgTestActivity.this, EcgInfoActivity.class);
                    intent.putExtra("ecgData", ecgData);
                    intent.putExtra("needUpdate", true);
                    finish();
                    startActivity(intent);
                }
            });
            confirmDialog.setContentView(view);
            confirmDialog.setCanceledOnTouchOutside(false);
        }
        confirmDialog.show();
    }

    /**
     * 关闭保存框
     */
    private void dismissSaveDialog() {
        // Called by both save dialog buttons before they stop detection and reset the screen.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }
}
