/*
 * Runs a breathing test on the connected wearable, shows its progress and result, and forwards the
 * last result to BreatheTestShareActivity for sharing. btn_test either starts or stops the test
 * through DeviceOptManager, and testFlag records which of the two the next tap does. Test
 * callbacks do not change views themselves: they post numbered messages to MyHandler, which calls
 * the matching show method on the activity. A connection listener is registered in onResume and
 * removed in onPause, so a disconnect while the screen is visible resets the test display.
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
import com.eltavel.fitup.deviceopt.listener.TestBreatheListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.CircleView;
import com.evmero.protocol.model.datas.BreathData;
import com.evmero.protocol.model.enums.EDeviceStatus;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;

public class BreatheTestActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back, ib_share;

    private Button btn_test;

    private TextView tv_breathe_value, tv_test_status, tv_test_des;

    private CircleView cv_test;

    /**
     * Created in initDate with the no-argument Handler constructor, so it is bound to the main
     * thread's looper; messages sent from test callbacks are therefore handled where views may be
     * changed.
     */
    private Handler myHandler;

    // true:测试中, false:测试停止
    private boolean testFlag;

    // 测试结果
    private int breathe;

    /**
     * Kept so that onPause can unregister the same object onResume registered; a new listener is
     * made on each resume while the device is connected.
     */
    private ConnectListener listener;

    private final String tag = "BreatheTestActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_breathe_test);
        //更改状态栏颜色
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_breathe_status_bar);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        initView();
        initDate();
        addListener();

    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_share = (ImageButton) findViewById(R.id.ib_share);
        cv_test = (CircleView) findViewById(R.id.cv_test);
        tv_breathe_value = (TextView) findViewById(R.id.tv_breathe_value);
        tv_test_status = (TextView) findViewById(R.id.tv_test_status);
        tv_test_des = (TextView) findViewById(R.id.tv_test_des);
        btn_test = (Button) findViewById(R.id.btn_test);
    }

    private void initDate() {
        setFont();
        myHandler = new MyHandler(this);
    }

    private void setFont() {
        tv_breathe_value.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
    }

    /**
     * Registers for connection events only when a device exists and is connected at resume time;
     * otherwise listener keeps whatever value it had before.
     */
    private void addConnectStatusListener() {
        Devices device = ((MyApplication) getApplication()).getMyDevices();
        if (device != null && device.isConnect()) {
            String rssi = device.getRssi();
            DeviceInfoBean deviceInfoBean = new DeviceInfoBean(device.getName(),
                    rssi.isEmpty() ? 0 : Integer.parseInt(rssi), device.getMac());
            listener = new ConnectListener() {
                @Override
                public void onConnectSuccess() {

                }

                // A lost connection ends any running test locally and puts the button back to its
                // begin text rather than the re-test text.
                @Override
                public void onDisconnect() {
                    testFlag = false;
                    tv_breathe_value.setText("--");
                    cv_test.stop();
                    tv_test_status.setText("");
                    btn_test.setText(getResources().getString(R.string.app_begin));
                    showInfoToast(getString(R.string.app_device_unconnect));
                }

                @Override
                public void onConnectFail() {

                }

                @Override
                public void onBindError() {

                }

                @Override
                public void onSocial(SocialMsg socialMsg) {

                }

                // Switch settings pushed by the device are cached in DeviceDataManager; a null
                // value is ignored.
                @Override
                public void onSwitchSetting(SwitchSetting switchSetting) {
                    if (switchSetting != null) {
                        DeviceDataManager.getInstance().setCustomSettingData(switchSetting);
                    }
                }

                @Override
                public void onDeviceFunction(DeviceFunction deviceFunction) {

                }

                @Override
                public void onPwd(PwdInfo pwdInfo) {

                }
            };
            DeviceOptManager.getInstance(this).addConnectListener(deviceInfoBean, listener);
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
        addConnectStatusListener();
    }


    /**
     * stop() only resets the flag and the views and sends nothing to the device, so returning to
     * the screen shows the failed status until a new test starts.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // 退出页面重置状态
        stop();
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
        int id = v.getId();
        if (id == R.id.btn_test) { // 测试
            testBreathe();
        } else if (id == R.id.ib_back) { // 后退
            finish();
        } else if (id == R.id.ib_share) { // 分享
            // Sharing is refused while a test runs, and also when breathe is 0. That covers both
            // the case where no test has finished and a finished test whose value was 0.
            if (testFlag) {
                showInfoToast(getString(R.string.app_testing));
            } else {
                if (breathe == 0) {
                    showInfoToast(getString(R.string.app_breathe_test_first));
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, BreatheTestShareActivity.class);
                    intent.putExtra("breathe", breathe);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Each tap acts on testFlag. While a test runs, it asks the device to stop and resets only on
     * onStopSuccess. Otherwise it starts a test and switches the screen to the testing state at
     * once. Without a device or a connection it only shows the not-connected toast.
     */
    private void testBreathe() {
        Devices device = ((MyApplication) getApplication()).getMyDevices();
        if (device != null) {
            if (device.isConnect()) {
                if (testFlag) {
                    // testFlag stays true until the stop succeeds; onStopFail does nothing, so a
                    // failed stop leaves the screen in the testing state.
                    DeviceOptManager.getInstance(this).stopTestBreathe(new TestBreatheListener() {
                        @Override
                        public void onTestBreathe(BreathData breathData) {

                        }

                        @Override
                        public void onStopSuccess() {
                            myHandler.sendEmptyMessage(1);
                        }

                        @Override
                        public void onStopFail() {

                        }
                    });
                } else {
                    DeviceOptManager.getInstance(this).startTestBreathe(new TestBreatheListener() {
                        @Override
                        public void onTestBreathe(BreathData breathData) {
                            if (breathData != null) {
                                Logger.i(tag, breathData.toString());
                                // Data arriving after testFlag was cleared is dropped, so late
                                // packets cannot overwrite a reset or finished screen.
                                if (testFlag) {
                                    EDeviceStatus mEDeviceState = breathData.getDeviceStateEnum();
                                    // FREE with progress below 100 posts message 2 with the
                                    // percentage. FREE at 100 or more posts message 3 with the
                                    // result. UNPASS_WEAR posts 5, and any other state posts 4.
                                    // For example, progress 40 updates the percent text, while
                                    // progress 100 with value 18 shows 18 as the result.
                                    if (mEDeviceState == EDeviceStatus.FREE) {
                                        int progress = breathData.getProgressValue();
                                        if (progress < 100) {
                                            Message message = new Message();
                                            message.what = 2;
                                            message.obj = progress;
                                            myHandler.sendMessage(message);
                                        } else {
                                            Message message = new Message();
                                            message.what = 3;
                                            message.obj = breathData.getValue();
                                            myHandler.sendMessage(message);
                                        }
                                    } else if (mEDeviceState == EDeviceStatus.UNPASS_WEAR) {
                                        myHandler.sendEmptyMessage(5);
                                    } else {
                                        myHandler.sendEmptyMessage(4);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onStopSuccess() {

                        }

                        @Override
                        public void onStopFail() {

                        }
                    });
                    // The test counts as running as soon as the start request is issued; no
                    // confirmation from the device is awaited before the UI switches.
                    testFlag = true;
                    tv_breathe_value.setText("--");
                    cv_test.start();
                    tv_test_status.setText(getResources().getString(R.string.app_testing));
                    btn_test.setText(getResources().getString(R.string.app_test_finish));
                }
            } else {
                showInfoToast(getResources().getString(R.string.app_device_unconnect));
            }
        } else {
            showInfoToast(getResources().getString(R.string.app_device_unconnect));
        }
    }


    /**
     * Holds the activity weakly, so a message still queued after the activity is gone does nothing
     * instead of keeping it alive. msg.what selects the show method, and msg.obj carries an
     * Integer for codes 2 and 3.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<BreatheTestActivity> reference;

        public MyHandler(BreatheTestActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BreatheTestActivity activity = reference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1: // 停止测试
                    activity.stop();
                    break;
                case 2: // 进度更新
                    activity.showBreatheProgress((Integer) msg.obj);
                    break;
                case 3: // 显示测试结果
                    activity.showBreatheValue((Integer) msg.obj);
                    break;
                case 4: // 测试失败
                    activity.showTestFail();
                    break;
                case 5: // 佩戴错误
                    activity.showWearError();
            }
        }
    }

    /**
     * Wear errors and test failures reset the same views and differ only in the toast they show.
     */
    private void showWearError() {
        testFlag = false;
        cv_test.stop();
        tv_breathe_value.setText("--");
        tv_test_des.setText("");
        tv_test_status.setText(getResources().getString(R.string.app_spo2_test_fail));
        btn_test.setText(getResources().getString(R.string.app_re_test));
        showInfoToast(getString(R.string.app_wear_error));
    }

    private void showTestFail() {
        testFlag = false;
        cv_test.stop();
        tv_breathe_value.setText("--");
        tv_test_des.setText("");
        tv_test_status.setText(getResources().getString(R.string.app_spo2_test_fail));
        btn_test.setText(getResources().getString(R.string.app_re_test));
        showInfoToast(getString(R.string.app_device_do_other_detect));
    }

    /**
     * Builds the status from the testing label, the percent prefix, the number and the percent
     * suffix. The value field stays "--" until the result message arrives, and testFlag is set
     * again on every update.
     */
    private void showBreatheProgress(int progress) {
        tv_breathe_value.setText("--");
        testFlag = true;
        tv_test_status.setText(getString(R.string.app_breath_testing) + getString(R.string.app_percent_pre) + progress + getString(R.string.app_percent_suf));
        tv_test_des.setText(getString(R.string.app_spo2_check_des2));
    }

    /**
     * Stores and shows the breathing result that share uses.
     */
    private void showBreatheValue(int breathe) {
        testFlag = false;
        this.breathe = breathe;
        // A stored result of 0 or less is shown as "--", and a 0 also makes the share button
        // refuse.
        if (breathe > 0) {
            tv_breathe_value.setText("" + breathe);
        } else {
            tv_breathe_value.setText("--");
        }
        cv_test.stop();
        tv_test_status.setText(getString(R.string.app_fatigue_test_finish));
        tv_test_des.setText("");
        btn_test.setText(getResources().getString(R.string.app_re_test));
    }

    /**
     * Clears testFlag, stops the animation and shows the failure status with a re-test button. The
     * last breathe value and its text are kept, so a finished result can still be shared
     * afterwards.
     */
    private void stop() {
        testFlag = false;
        cv_test.stop();
        tv_test_status.setText(getResources().getString(R.string.app_spo2_test_fail));
        tv_test_des.setText("");
        btn_test.setText(getResources().getString(R.string.app_re_test));
    }

}
