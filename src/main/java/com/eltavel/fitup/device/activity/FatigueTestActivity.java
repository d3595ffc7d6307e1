/*
 * Runs a fatigue measurement on the connected wearable and offers to save the result. The start
 * button toggles between testFatigue and cancelFatigue. testFatigue asks VPOperateManager to start
 * detection and reacts to each FatigueData callback, while cancelFatigue stops it. testFlag
 * records which state the screen is in, and every stop path resets it along with the circle
 * animation and the button text. A finished test maps the device's level to a score through
 * getRandom and passes a FatigueBean to showDialog, where saving writes it through FatigueDao for
 * FatigueListActivity to read.
 */
package com.eltavel.fitup.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.dao.FatigueDao;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.device.model.FatigueBean;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.CircleView;
import com.eltavel.fitup.widget.ConfirmDialog2;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.data.IFatigueDataListener;
import com.evmero.protocol.model.datas.FatigueData;
import com.evmero.protocol.model.enums.EDeviceStatus;
import com.wind.me.xskinloader.SkinManager;

import java.util.Random;

public class FatigueTestActivity extends BaseActivity implements View.OnClickListener, IBleWriteResponse {
    private final String tag = "FatigueTestActivity";

    private ImageButton ib_back;
    private ImageButton ib_fatigu_list;
    private CircleView cv_fatigue;
    private TextView tv_fatigue_value;
    private TextView tv_test_status;
    private TextView tv_fatigue_test_des;
    private Button btn_start_test;

    //data
    private FatigueDao fDao;
    /**
     * True from a start until completion, a device error, a disconnect or a cancel; it decides
     * whether the button starts or cancels a test and whether onDestroy must stop detection.
     */
    private boolean testFlag;

    private int value;//疲劳测试有效值
    private ConfirmDialog2 dialog;
    private FatigueBean pendingBean;//待保存的测试结果

    /**
     * Kept so onPause can unregister the same instance that onResume registered; it stays null if
     * no connected device has been seen yet.
     */
    private ConnectListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fatigu_test);

        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_fatigue_status_bar);
        // Keeps the display awake while a measurement may be running.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        initView();
        initData();
        addListener();
    }


    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_fatigu_list = (ImageButton) findViewById(R.id.ib_fatigu_list);
        cv_fatigue = (CircleView) findViewById(R.id.cv_fatigue);
        tv_fatigue_value = (TextView) findViewById(R.id.tv_fatigue_value);
        tv_test_status = (TextView) findViewById(R.id.tv_test_status);
        tv_fatigue_test_des = (TextView) findViewById(R.id.tv_fatigue_test_des);
        btn_start_test = (Button) findViewById(R.id.btn_start_test);

    }

    private void initData() {
        setFont();
        // The status and description lines stay hidden until a test starts or ends.
        tv_test_status.setVisibility(View.INVISIBLE);
        tv_fatigue_test_des.setVisibility(View.INVISIBLE);
    }


    private void setFont() {
        tv_fatigue_value.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
    }

    private void addConnectStatusListener() {
        MyApplication ma = (MyApplication) getApplication();
        Devices myDevices = ma.getMyDevices();
        // Without a connected device no listener is registered, so the screen then receives no
        // disconnect callback.
        if (myDevices != null && myDevices.isConnect()) {
            String rssiStr = myDevices.getRssi();
            // An empty RSSI string becomes 0 instead of being passed to parseInt.
            int rssi = rssiStr.isEmpty() ? 0 : Integer.parseInt(rssiStr);
            DeviceInfoBean deviceInfoBean = new DeviceInfoBean(myDevices.getName(), rssi, myDevices.getMac());

            listener = (new ConnectListener() {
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
                public void onSwitchSetting(SwitchSetting switchSetting) {
                    // Switch settings that arrive while this screen is listening are forwarded to
                    // DeviceDataManager.
                    if (switchSetting != null) {
                        DeviceDataManager.getInstance().setCustomSettingData(switchSetting);
                    }
                }

                @Override
                public void onDisconnect() {
                    //停止测试并恢复初始状态
                    DeviceDataManager.getInstance().setConnecting(false);
                    DeviceDataManager.getInstance().clearDeviceData();

                    // Clearing testFlag makes the next button press start a new test rather than
                    // cancel. Unlike cancelFatigue, this path sends no stopDetectFatigue command;
                    // it only resets the UI and the shared device data.
                    testFlag = false;

                    tv_fatigue_value.setText("--");
                    tv_test_status.setText("");
                    cv_fatigue.stop();

                    btn_start_test.setText(R.string.app_start);

                    showInfoToast(getString(R.string.app_device_unconnect));
                }

                @Override
                public void onSocial(SocialMsg msg) {

                }

                @Override
                public void onPwd(PwdInfo pwdInfo) {

                }

                @Override
                public void onBindError() {

                }
            });

            DeviceOptManager.getInstance(this).addConnectListener(deviceInfoBean, listener);
        }
    }


    private void addListener() {
        ib_back.setOnClickListener(this);
        ib_fatigu_list.setOnClickListener(this);

        btn_start_test.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_fatigu_list:
                Intent intent = new Intent();
                intent.setClass(this, FatigueListActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_start_test:
                startFatigueTest();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering on every resume pairs with the removal in onPause, so this screen listens
        // for connection events only while it is in the foreground.
        addConnectStatusListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (listener != null)
            DeviceOptManager.getInstance(this).removeConnectListener(listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (testFlag) {
            // A test still running when the screen is destroyed is stopped on the device.
            cancelFatigue();
        }
    }

    @Override
    public void onResponse(int i) {

    }

    private void startFatigueTest() {
        // Pressing the button during a test acts as a cancel.
        if (testFlag) {
            cancelFatigue();
        } else {
            MyApplication ma = (MyApplication) getApplication();
            Devices myDevices = ma.getMyDevices();
            // The connection is checked from the application's device record before any command is
            // sent.
            if (myDevices != null && myDevices.isConnect()) {
                testFatigue();
            } else {
                showInfoToast(getString(R.string.app_device_unconnect));
            }
        }
    }

    private void testFatigue() {
        cv_fatigue.start();
        testFlag = true;
        btn_start_test.setText(R.string.app_give_up);
        // The score is reset so that a result from an earlier run is not kept.
        value = 0;

        tv_fatigue_value.setText("--");
        tv_test_status.setVisibility(View.VISIBLE);
        tv_fatigue_test_des.setVisibility(View.INVISIBLE);

        // Each callback carries a device state and a progress value. Only the FREE state drives
        // the test forward; any other state aborts it.
        VPOperateManager.getMangerInstance(getApplicationContext()).startDetectFatigue(this, new IFatigueDataListener() {
            @Override
            public void onFatigueDataListener(FatigueData fatigueData) {
                Logger.i(tag, fatigueData.toString());
                EDeviceStatus status = fatigueData.getDeviceState();
                if (status == EDeviceStatus.FREE) {
                    int progress = fatigueData.getProgress();
                    // Progress below 100 only updates the percentage text, for example "testing
                    // 40%".
                    if (progress >= 100) {
                        //测试完成
                        cv_fatigue.stop();
                        testFlag = false;
                        btn_start_test.setText(R.string.app_start);
                        int v = fatigueData.getValue();

                        // A level of 0 counts as an invalid reading, so no score is shown and no
                        // save dialog appears.
                        if (v == 0) {
                            tv_fatigue_value.setText("--");
                            tv_test_status.setVisibility(View.VISIBLE);
                            tv_test_status.setText(R.string.app_fatigue_test_invalid);
                            tv_fatigue_test_des.setVisibility(View.INVISIBLE);
                        } else {
                            // The device level is mapped to a score; for example, level 2 yields a
                            // score from 80 to 89.
                            value = getRandom(v);
                            tv_fatigue_value.setText("" + value);
                            tv_test_status.setVisibility(View.VISIBLE);
                            tv_test_status.setText(R.string.app_fatigue_test_finish);
                            tv_fatigue_test_des.setVisibility(View.VISIBLE);

                            FatigueBean fatigueBean = new FatigueBean();
                            // The record is stamped with today's date plus the current time, so
                            // FatigueListActivity places all of one day's tests in a single group.
                            long date = DateUtil.getDate(DateUtil.getTodayDate());
                            long time = DateUtil.getCurTime();
                            fatigueBean.setDate(date);
                            fatigueBean.setTime(time);
                            fatigueBean.setValue(value);

                            showDialog(fatigueBean);//显示是否保存

                        }

                        // Detection is stopped explicitly after a finished test, for both valid
                        // and invalid readings, and the callbacks from this stop command are
                        // ignored.
                        VPOperateManager.getMangerInstance(getApplicationContext()).stopDetectFatigue(FatigueTestActivity.this, new IFatigueDataListener() {
                            @Override
                            public void onFatigueDataListener(FatigueData fatigueData) {

                            }
                        });

                    } else {
                        tv_test_status.setText(getString(R.string.app_testing) + " " + getString(R.string.app_percent_pre) + progress + getString(R.string.app_percent_suf));
                    }
                } else if (status == EDeviceStatus.UNPASS_WEAR) {
                    //佩戴错误
                    cv_fatigue.stop();
                    // A wear error resets the screen as a cancel would, but sends no stop command,
                    // and then shows a toast.
                    testFlag = false;
                    tv_fatigue_value.setText("--");
                    tv_test_status.setVisibility(View.INVISIBLE);
                    tv_test_status.setVisibility(View.INVISIBLE);

                    btn_start_test.setText(R.string.app_start);

                    showInfoToast(getString(R.string.app_wear_error));

                } else {
                    //其他测量
                    cv_fatigue.stop();
                    // Any other device state, such as the device running a different measurement,
                    // aborts the test the same way.
                    testFlag = false;
                    tv_fatigue_value.setText("--");
                    tv_test_status.setVisibility(View.INVISIBLE);
                    tv_test_status.setVisibility(View.INVISIBLE);

                    btn_start_test.setText(R.string.app_start);

                    showInfoToast(getString(R.string.app_device_do_other_detect));
                }
            }
        });
    }

    private void cancelFatigue() {
        // Sends the stop command first, then resets the screen exactly as the error paths do.
        VPOperateManager.getMangerInstance(getApplicationContext()).stopDetectFatigue(this, new IFatigueDataListener() {
            @Override
            public void onFatigueDataListener(FatigueData fatigueData) {

            }
        });

        cv_fatigue.stop();
        testFlag = false;
        tv_fatigue_value.setText("--");
        tv_test_status.setVisibility(View.INVISIBLE);
        tv_test_status.setVisibility(View.INVISIBLE);
        btn_start_test.setText(R.string.app_start);
    }

    private int getRandom(int v) {
        int min;//最小值
        int max;//最大值

        // Levels 1 to 4 each select a score band. Any other level, for example 7 or a negative
        // value, uses the same band as level 1.
        switch (v) {
            case 1:
                min = 90;
                max = 100;
                break;
            case 2:
                min = 80;
                max = 90;
                break;
            case 3:
                min = 70;
                max = 80;
                break;
            case 4:
                min = 50;
                max = 70;
                break;
            default:
                min = 90;
                max = 100;
                break;
        }

        Random r = new Random();
        // nextInt(max - min) returns 0 to max - min - 1, so level 1 gives 90 to 99 and level 4
        // gives 50 to 69.
        return r.nextInt(max - min) + min;
    }

    private void showDialog(FatigueBean fatigueBean) {
        // Stored in a field because the dialog's click handlers are created only once and must
        // save whichever result is current at the moment of the click.
        pendingBean = fatigueBean;

        // The dialog and its two handlers are built on first use and reused for every later
        // result.
        if (dialog == null) {
            dialog = new ConfirmDialog2(this);
            dialog.setNegativeOpt(getString(R.string.app_dont_save), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.i("FatigueTestActivity", "no save");
                    dismissDialog();
                }
            });
            dialog.setActiveOpt(getString(R.string.app_save), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.i("FatigueTestActivity", "fatigueBean=" + pendingBean.toString());

                    // The DAO is created lazily on the first save.
                    if (fDao == null) fDao = new FatigueDao(FatigueTestActivity.this);
                    //add data
                    fDao.insert(pendingBean);

                    dismissDialog();
                }
            });
        }

        // The message is rebuilt on every show so that it names the current score.
        String content = getString(R.string.app_fatigue_save_des1) + fatigueBean.getValue() + getString(R.string.app_fatigue_save_des2);
        dialog.setContent(content);
        dialog.show();

    }

    private void dismissDialog() {
        // Guards against a dismiss call before any dialog has been built.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
