/*
 * Screen that checks a connected watch for newer firmware, downloads it when needed and drives the
 * over-the-air update while the user watches progress. On creation it reads the device details
 * from the launching intent and picks a path. Devices whose name and number appear in
 * DeviceDataManager's lists get a vendor-typed server check, a file download and a GattDfuAdapter
 * OTA run (type 3). All others get a firmware-version check and, on start, a VPOperateManager file
 * check followed by a DfuService run (type 1). Network, SDK and scan callbacks mostly post message
 * codes to MyHandler, which calls the matching step on the activity on the main thread. The
 * upgradeFlag field marks an update in progress, so back presses open a confirm dialog instead of
 * leaving.
 */
package com.eltavel.fitup.device.activity;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.model.Throughput;
import com.realsil.sdk.dfu.utils.ConnectParams;
import com.realsil.sdk.dfu.utils.DfuAdapter;
import com.realsil.sdk.dfu.utils.GattDfuAdapter;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.CheckFirmUpgradeBean;
import com.eltavel.fitup.device.model.CheckUpgrade;
import com.eltavel.fitup.device.model.CheckUpgradeResultBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.device.model.FirmwareUpgrade;
import com.eltavel.fitup.device.oad.service.DfuService;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.DeviceScanListener;
import com.eltavel.fitup.deviceopt.listener.DfuListener;
import com.eltavel.fitup.deviceopt.listener.DisconnectListener;
import com.eltavel.fitup.deviceopt.model.BleDevice;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.network.CheckUpgradeRequest;
import com.eltavel.fitup.network.CheckUpgradeResult;
import com.eltavel.fitup.network.DownloadListener;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.network.UpgradeResult;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.ConfirmDialog2;
import com.eltavel.fitup.widget.TipDialog;
import com.eltavel.fitup.widget.TipDialog2;
import com.eltavel.fitup.widget.UpgradeProgressBar;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.oad.OnUpdateCheckListener;
import com.evmero.protocol.model.settings.OadSetting;
import com.wind.me.xskinloader.SkinManager;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import vpno.nordicsemi.android.dfu.DfuLogListener;
import vpno.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import vpno.nordicsemi.android.dfu.DfuServiceInitiator;
import vpno.nordicsemi.android.dfu.DfuServiceListenerHelper;

/**
 * Listens to its own back and start buttons through onClick. Its state fields are filled in
 * stages: the intent first, then the server check, then the start dialog and the SDK callbacks.
 */
public class UpgradeActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = "UpgradeActivity";
    private ImageButton ib_back;
    private LinearLayout ll_last_version;
    private TextView tv_cur_version_value;
    private TextView tv_last_version;
    private RelativeLayout rl_new_version;
    private TextView tv_cur_version_value2;
    private TextView tv_new_version_value;
    private RelativeLayout rl_upgrading;
    private TextView tv_upgrad_des1;
    private UpgradeProgressBar pb_upgrade;
    private Button btn_start_upgrade;
    /**
     * Codes carried in Message.what to MyHandler.handleMessage, which maps each handled code to
     * one step method. Keep the values distinct, because the switch matches on them.
     */
    private static final int CHECK_FAIL = 0X001;
    private static final int DOWLOAD_SUCCESS = 0X002;
    private static final int OAD_SUCCESS = 0X003;
    private static final int UPGRADE_BEGIN = 0X004;
    private static final int UPGRADE_PERCENT = 0X005;
    private static final int UPGRADE_FAIL = 0X006;
    private static final int UPGRADE_SUCCESS = 0X007;
    private static final int CHECK_SUCCESS = 0X008;
    private static final int DOWNLOAD_SUCCESS = 0X009;
    private static final int DOWNLOAD_FAIL = 0X00A;
    private static final int DFU_SUCCESS = 0X00B;
    private static final int DFU_FAIL = 0X00C;
    private static final int RE_CONNECT_SUCCESS = 0X00D;
    private static final int RE_CONNECT_FAIL = 0X00E;
    private static final int UPGRADE_FAIL2 = 0X00F;
    //默认允许失败次数
    private static final int MAX_ALLOW_FAIL_COUNT = 5;
    /**
     * Current version string from the intent. It is shown in both version views and compared
     * against the server's version in checkNewVersion.
     */
    private String version;
    private String name;
    private String mac;
    private String testVersion;
    /**
     * Device number from the intent, defaulting to 0. It picks the type 3 branch when it is in the
     * vendor number list, and it is sent with checks and result uploads.
     */
    private int number;
    /**
     * Set by reConnect's scan callback once the target address is seen. The stop and cancel
     * callbacks that follow the deliberate stopScan then skip the RE_CONNECT_FAIL report.
     */
    private boolean finded;
    private boolean isCanEnterOadModel;
    private boolean isFindOadDevice;
    /**
     * File name returned by checkVersionAndFile. startOad hands it to setZip as the file path, so
     * it must be set before OAD_SUCCESS leads to startOad.
     */
    private String mOadFileName;
    /**
     * Address reported by findOadDevice. The DFU initiator in startOad targets this address, not
     * mac.
     */
    private String mOadAddress;
    private boolean isOadMode;
    /**
     * Counted only by oadFail and never reset here, so it counts every DFU error during the
     * activity's lifetime.
     */
    private int failCount = 0;
    /**
     * True while an update is under way. Back handling reads it to decide between the confirm
     * dialog and a plain finish. The failure and success handlers set it false.
     */
    private boolean upgradeFlag;
    private MyHandler handler;
    /**
     * Battery from the cached password data, or -1 when none is cached. The type 3 start needs a
     * value above 2, so -1 blocks it.
     */
    private int batteryLevel;
    /**
     * Newest version name from whichever check ran. checkSuccess shows it in the new-version view.
     */
    private String lastVersion;
    /**
     * Server-supplied file reference. The download uses it both as the URL and as a path relative
     * to WoFit/File/ on external storage.
     */
    private String fileUri;
    /**
     * Starts at 0 and is set by initData: 3 for the vendor-list branch, 1 for the version-check
     * branch. addListener, onClick, the start dialog and downloadSuccess all branch on it.
     */
    private int type = 0;
    private TipDialog2 startUpgradeDialog;
    private TipDialog tipDialog;
    /**
     * Created lazily in initUkOta through GattDfuAdapter.getInstance and reused for
     * startOtaProcess.
     */
    private GattDfuAdapter dfuHelper;
    private DfuAdapter.DfuHelperCallback dfuHelperCallback;
    private DfuConfig dfuConfig;
    /**
     * Local target of the download. startUkOta later passes the same path to DfuConfig, so it must
     * point at the finished file.
     */
    private String filePath;
    private ConfirmDialog2 confirmDialog;
    private OadSetting setting;
    /**
     * Batch id sent with every result upload. Only checkUpgrade2 assigns it, so it stays null when
     * that check has not run.
     */
    private String patch;
    private int versionCode;
    /**
     * Kept so onDestroy can unregister exactly the listener instances registered in
     * initVepUpgradeListener.
     */
    private DfuProgressListenerAdapter progressListener;
    private DfuLogListener logListener;

    /**
     * The order matters. getData fills mac, name and number before initData reads them, and
     * initData sets type before addListener checks it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSwipeBackEnable(false);
        getData();
        initView();
        initData();
        addListener();
    }

    /**
     * Missing extras leave the defaults in place: null strings, 0 for number and versionCode, and
     * false for isOadMode. A null intent leaves mac null, so initData skips every check.
     */
    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            name = intent.getStringExtra("name");
            mac = intent.getStringExtra("mac");
            version = intent.getStringExtra("version");
            number = intent.getIntExtra("number", 0);
            versionCode = intent.getIntExtra("versionCode", 0);
            testVersion = intent.getStringExtra("testVersion");
            isOadMode = intent.getBooleanExtra("isOadMode", false);
            Logger.i(tag, "mac = " + mac + "isOadMode=" + isOadMode);
        }
        // Battery is read here once and not refreshed, so the check in onClick uses the value from
        // when the screen opened.
        PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
        {
            if (pwdInfo != null) {
                batteryLevel = pwdInfo.getDeviceBattery();
            } else {
                batteryLevel = -1;
            }
        }
    }

    private void initView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ll_last_version = (LinearLayout) findViewById(R.id.ll_last_version);
        tv_cur_version_value = (TextView) findViewById(R.id.tv_cur_version_value);
        tv_last_version = (TextView) findViewById(R.id.tv_last_version);
        rl_new_version = (RelativeLayout) findViewById(R.id.rl_new_version);
        tv_cur_version_value2 = (TextView) findViewById(R.id.tv_cur_version_value2);
        tv_new_version_value = (TextView) findViewById(R.id.tv_new_version_value);
        rl_upgrading = (RelativeLayout) findViewById(R.id.rl_upgrading);
        tv_upgrad_des1 = (TextView) findViewById(R.id.tv_upgrad_des1);
        pb_upgrade = (UpgradeProgressBar) findViewById(R.id.pb_upgrade);
        btn_start_upgrade = (Button) findViewById(R.id.btn_start_upgrade);
    }

    /**
     * The handler must exist before any check starts, because the check callbacks post
     * CHECK_SUCCESS or CHECK_FAIL to it. Both version views show the intent version. The
     * last-version text stays hidden until checkFail reveals it.
     */
    private void initData() {
        handler = new MyHandler(this);
        tv_cur_version_value.setText(version);
        tv_cur_version_value2.setText(version);
        ll_last_version.setVisibility(View.VISIBLE);
        tv_last_version.setVisibility(View.INVISIBLE);
        rl_new_version.setVisibility(View.INVISIBLE);
        // With no mac no check runs and type stays 0, so the new-version panel never appears and
        // the start button keeps its layout state.
        if (mac != null && !mac.isEmpty()) {
            if(name != null && !name.isEmpty()){
                List<String> uks = DeviceDataManager.getInstance().getUkNames();
                List<Integer> uknums = DeviceDataManager.getInstance().getUkNums();
                // The name and the number are looked up in two separate lists, not as a pair. For
                // example, a listed name with an unlisted number falls to the type 1 branch.
                if(uks.contains(name)&&uknums.contains(number)){
                    Logger.i(tag, "uk check");
                    type = 3;
                    tv_upgrad_des1.setText(getString(R.string.app_upgrad_des2));
                    // The request carries the vendor tag, the device number and the current
                    // version code. checkUpgrade compares the server's reply against these same
                    // three values.
                    CheckUpgrade checkUpgrade = new CheckUpgrade();
                    checkUpgrade.setVendorType("uk");
                    checkUpgrade.setDeviceNumber(number);
                    checkUpgrade.setVersionCode(versionCode);
                    checkUpgrade(mac, checkUpgrade);
                }else {
                    Logger.i(tag, "vep check");
                    type = 1;
                    tv_upgrad_des1.setText(getString(R.string.app_upgrad_des1));
                    // The setting is built from the intent values for the version check.
                    // showStartUpgradeDialog builds a fresh one before the real upgrade.
                    setting = new OadSetting(mac, version, testVersion, number, isOadMode);
                    checkNewVersion(setting);
                }
            }else {
                Logger.i(tag, "vep check");
                type = 1;
                tv_upgrad_des1.setText(getString(R.string.app_upgrad_des1));
                setting = new OadSetting(mac, version, testVersion, number, isOadMode);
                checkNewVersion(setting);
            }
        } else {
            Logger.i(tag, "mac is null");
        }
    }

    /**
     * The DFU service listeners are registered only for type 1, because only that path starts
     * DfuService. This relies on initData having already set type.
     */
    private void addListener() {
        ib_back.setOnClickListener(this);
        btn_start_upgrade.setOnClickListener(this);
        if (type == 1) {
            initVepUpgradeListener();
        }
    }

    /**
     * Both listeners are stored in fields as they are registered, so onDestroy can pass the same
     * instances to the unregister calls.
     */
    private void initVepUpgradeListener() {
        DfuServiceListenerHelper.registerProgressListener(this, progressListener = new DfuProgressListenerAdapter() {
            @Override
            public void onDeviceConnecting(String deviceAddress) {
                Logger.i(tag, "onDeviceConnecting");
            }

            @Override
            public void onDfuProcessStarting(String deviceAddress) {
                Logger.i(tag, "onDfuProcessStarting");
            }

            @Override
            public void onDfuProcessStarted(String deviceAddress) {
                Logger.i(tag, "onDfuProcessStarted");
                super.onDfuProcessStarted(deviceAddress);
            }

            // The int percent is boxed into msg.obj. upgradePercent casts it back to int, so the
            // object must stay an Integer.
            @Override
            public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
                Logger.i(tag, "onProgressChanged-" + percent);
                super.onProgressChanged(deviceAddress, percent, speed, avgSpeed, currentPart, partsTotal);
                Message msg = new Message();
                msg.what = UPGRADE_PERCENT;
                msg.obj = percent;
                handler.sendMessage(msg);
            }


            @Override
            public void onDeviceConnected(String deviceAddress) {
                super.onDeviceConnected(deviceAddress);
            }

            @Override
            public void onEnablingDfuMode(String deviceAddress) {
                super.onEnablingDfuMode(deviceAddress);
            }

            @Override
            public void onFirmwareValidating(String deviceAddress) {
                super.onFirmwareValidating(deviceAddress);
                Logger.i(tag, "onFirmwareValidating");
            }

            @Override
            public void onDeviceDisconnecting(String deviceAddress) {
                super.onDeviceDisconnecting(deviceAddress);
                Logger.i(tag, "onDeviceDisconnecting");
            }

            @Override
            public void onDeviceDisconnected(String deviceAddress) {
                super.onDeviceDisconnected(deviceAddress);
                Logger.i(tag, "onDeviceDisconnected");
            }

            // UPGRADE_SUCCESS goes out 200 ms after completion, through the handler. If the
            // activity is destroyed first, removeCallbacksAndMessages in onDestroy drops the
            // pending runnable.
            @Override
            public void onDfuCompleted(String deviceAddress) {
                super.onDfuCompleted(deviceAddress);
                Logger.i(tag, "onDfuCompleted");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(UPGRADE_SUCCESS);
                    }
                },200);
            }

            @Override
            public void onDfuAborted(String deviceAddress) {
                Logger.i(tag, "onDfuAborted");
                super.onDfuAborted(deviceAddress);
            }

            // Every reported error feeds oadFail, which either restarts the DFU run or gives up
            // after the allowed count.
            @Override
            public void onError(String deviceAddress, int error, int errorType, String message) {
                Logger.i(tag, "onError=" + error + ",errorType=" + errorType + ",message=" + message);
                super.onError(deviceAddress, error, errorType, message);
                oadFail();
            }
        });
        // The log listener ignores its events. It is registered so that it can be unregistered
        // together with the progress listener.
        DfuServiceListenerHelper.registerLogListener(this, logListener = new DfuLogListener() {
            @Override
            public void onLogEvent(String deviceAddress, int level, String message) {

            }
        });
    }

    /**
     * Starting requires the device in MyApplication to be connected. Otherwise a toast is shown
     * and the screen closes. Type 3 also needs battery above 2. Both paths then need read and
     * write storage access before the start dialog appears.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start_upgrade:
                Devices devices = ((MyApplication) getApplication()).getMyDevices();
                if (devices != null && devices.isConnect()) {
                    if (type == 3) {
                        if (batteryLevel > 2) {
                            // If either permission is missing, both are requested with code 2, and
                            // onRequestPermissionsResult resumes the flow by showing the start
                            // dialog.
                            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                    || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(UpgradeActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                            } else {
                                showStartUpgradeDialog();
                            }
                        } else {
                            showInfoToast(getString(R.string.app_ota_battery_low));
                        }
                    } else {
                        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(UpgradeActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                        } else {
                            showStartUpgradeDialog();
                        }
                    }
                } else {
                    showInfoToast(getString(R.string.app_device_unconnect));
                    finish();
                }
                break;
            // During an update, back asks for confirmation. Otherwise it simply closes.
            case R.id.ib_back:
                if (upgradeFlag) {
                    showConfirmDialog();
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Only grantResults[0] is checked. That entry belongs to WRITE_EXTERNAL_STORAGE, the first
     * permission in the request array. An empty result array, as when the request is interrupted,
     * is treated as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showStartUpgradeDialog();
                } else {
                    showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
                }
            } else {
                showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
            }
        }
    }

    /**
     * Clearing every callback and message with a null token drops the delayed DFU_SUCCESS and
     * UPGRADE_SUCCESS posts, so they cannot fire after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (progressListener != null) {
            DfuServiceListenerHelper.unregisterProgressListener(this, progressListener);
        }
        if (logListener != null) {
            DfuServiceListenerHelper.unregisterLogListener(this, logListener);
        }
    }

    /**
     * Returning true consumes the back key only while upgradeFlag is set. All other keys, and back
     * when idle, go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (upgradeFlag) {
                showConfirmDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Static with a weak reference, so pending delayed messages do not keep a finished activity
     * reachable. If the activity is gone, the message is dropped. It is built in initData on the
     * main thread with the no-argument Handler constructor, which binds it to that thread's
     * looper, so every step runs on the main thread.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<UpgradeActivity> reference;

        MyHandler(UpgradeActivity activity) {
            reference = new WeakReference<>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UpgradeActivity activity = reference.get();
            if (activity != null) {
                switch (msg.what) {
                    case UPGRADE_BEGIN:
                        activity.upgradeBegin();
                        break;
                    case UPGRADE_PERCENT:
                        activity.upgradePercent(msg);
                        break;
                    case UPGRADE_SUCCESS:
                        activity.upgradeSuccess();
                        break;
                    case CHECK_FAIL:
                        activity.checkFail();
                        break;
                    case CHECK_SUCCESS:
                        activity.checkSuccess();
                        break;
                    case DOWNLOAD_SUCCESS:
                        activity.downloadSuccess(activity.mac);
                        break;
                    case DOWNLOAD_FAIL:
                        activity.downloadFail();
                        break;
                    case DFU_SUCCESS:
                        // msg.obj holds the address already shifted by transformMac in enterDfu,
                        // so reConnect scans for that address rather than the original mac.
                        activity.reConnect((String) msg.obj);
                        break;
                    case UPGRADE_FAIL2:
                        activity.upgradeFail2();
                        break;
                    case DFU_FAIL:
                        activity.dfuFail();
                        break;
                    // Dismisses the progress dialog that enterDfu may have shown, then switches
                    // the screen to the progress panel. startUkOta also sends this code right
                    // after starting the OTA.
                    case RE_CONNECT_SUCCESS:
                        activity.dismissProgress();
                        activity.upgradeBegin();
                        break;
                    case RE_CONNECT_FAIL:
                        activity.reConnectFail();
                        break;
                    case OAD_SUCCESS:
                        activity.oadSuccess();
                        break;
                    case UPGRADE_FAIL:
                        activity.upgradeFail();
                        break;
                }
            }
        }
    }

    /**
     * Shows the progress panel, hides and disables the start button, and sets upgradeFlag so that
     * back now asks for confirmation.
     */
    private void upgradeBegin() {
        rl_upgrading.setVisibility(View.VISIBLE);
        btn_start_upgrade.setVisibility(View.INVISIBLE);
        SkinManager.get().setTextViewColor(btn_start_upgrade, R.color.nor_cl_setting_opt_enable);
        btn_start_upgrade.setEnabled(false);
        upgradeFlag = true;
    }

    /**
     * Reached when oadFail runs out of retries. It shows the tip dialog, then finishes at once
     * without uploading a result.
     */
    private void upgradeFail() {
        upgradeFlag = false;
        showTipDialog(getString(R.string.app_firm_upgrade_fail));
        finish();
    }

    /**
     * Cancels the notification with id 283, catching any exception so that the toast, the result
     * upload and the finish still run.
     */
    private void upgradeSuccess() {
        try {
            NotificationManager mNm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (mNm != null) {
                mNm.cancel(283);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        showSuccessToast(getString(R.string.app_upgrade_success));
        upgradeFlag = false;
        UpgradeResult result = new UpgradeResult();
        result.setDevNum(number);
        result.setDevMac(mac);
        result.setBatch(patch);
        result.setResult("ota success");
        uploadUpgradeResult(result);
        finish();
    }

    /**
     * msg.obj must be an Integer. Both progress sources box an int percent before sending.
     */
    private void upgradePercent(Message msg) {
        int percent = (int) msg.obj;
        pb_upgrade.setProgress(percent);
    }

    /**
     * Swaps the current-version panel for the new-version panel and re-enables the start button.
     * It also clears upgradeFlag, so back closes the screen directly.
     */
    private void checkSuccess() {
        ll_last_version.setVisibility(View.INVISIBLE);
        rl_new_version.setVisibility(View.VISIBLE);
        tv_new_version_value.setText(lastVersion);
        rl_upgrading.setVisibility(View.INVISIBLE);
        SkinManager.get().setTextViewColor(btn_start_upgrade, R.color.nor_cl_setting_opt);
        btn_start_upgrade.setEnabled(true);
        upgradeFlag = false;
        btn_start_upgrade.setVisibility(View.VISIBLE);
    }

    /**
     * Thin wrapper over FitupHttpUtil. The listener callbacks only post handler codes, so the
     * result is handled on the main thread.
     */
    private void downloadFile(String uri, String filePath, DownloadListener downloadListener) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).downloadFile(uri, filePath, downloadListener);
    }

    /**
     * Starts a scan that succeeds only when a device reports this exact address, ignoring case.
     * finded is reset first, so results from an earlier scan do not count.
     */
    private void reConnect(String mac) {
        Logger.i(tag, "mac = " + mac);
        finded = false;
        DeviceOptManager.getInstance(this).startScan(true, new DeviceScanListener() {
            @Override
            public void onScanStart() {

            }

            // On a match it sets finded before stopScan, so the stop or cancel callback that
            // follows sees it and does not report failure.
            @Override
            public void onDeviceFond(BleDevice bleDevice) {
                if (bleDevice != null) {
                    String address = bleDevice.getMac();
                    if (address != null && !address.isEmpty()) {
                        if (address.equalsIgnoreCase(mac)) {
                            Logger.i(tag, "scan found" + bleDevice.toString());
                            finded = true;
                            stopScan();
                        }
                    }
                }
            }

            // A cancel or stop with no match turns into RE_CONNECT_FAIL.
            @Override
            public void onScanCancel() {
                if (!finded) {
                    Logger.i(tag, "scan cancel");
                    handler.sendEmptyMessage(RE_CONNECT_FAIL);
                }
            }

            @Override
            public void onScanStop() {
                if (!finded) {
                    Logger.i(tag, "scan stop");
                    handler.sendEmptyMessage(RE_CONNECT_FAIL);
                }
            }
        });
    }

    private void stopScan() {
        DeviceOptManager.getInstance(this).stopScan();
    }

    /**
     * Unlike the other failures it does not finish, so the user stays on the screen with the tip
     * dialog.
     */
    private void reConnectFail() {
        upgradeFlag = false;
        dismissProgress();
        showTipDialog(getString(R.string.app_re_connect_fail));
    }

    private void upgradeFail2() {
        upgradeFlag = false;
        showTipDialog(getString(R.string.app_re_connect_fail));
    }

    private void disconnect() {
        DeviceOptManager.getInstance(this).disconnect(new DisconnectListener() {
            @Override
            public void onDisconnected() {

            }
        });
    }

    /**
     * The dialog and its click handler are built once. The handler reads type, fileUri and mac
     * when clicked, not when built, and the content text is refreshed for the current type on
     * every show.
     */
    private void showStartUpgradeDialog() {
        if (startUpgradeDialog == null) {
            startUpgradeDialog = new TipDialog2(this);
            startUpgradeDialog.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button is disabled and upgradeFlag is set before any work starts, so a
                    // second tap or a back press during the download behaves as an active upgrade.
                    dismissUpgradeDialog();
                    SkinManager.get().setTextViewColor(btn_start_upgrade, R.color.nor_cl_setting_opt_enable);
                    btn_start_upgrade.setEnabled(false);
                    upgradeFlag = true;
                    if (type == 2) {
                        Logger.i(tag, "v15 upgrade");
                        if (fileUri != null) {
                            Logger.i(tag, "file uri not null");
                            // mkdirs on the static folder also creates the WoFit/File parent that
                            // filePath relies on.
                            String file_static = Environment.getExternalStorageDirectory().getPath() + "/WoFit/File/static/";
                            File file = new File(file_static);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            filePath = Environment.getExternalStorageDirectory().getPath() + "/WoFit/File/" + fileUri;
                            final File file2 = new File(filePath);
                            // A fileUri whose resolved path leaves WoFit/File/, such as one
                            // containing ../, is reported as DOWNLOAD_FAIL and no download is
                            // started.
                            if (!isInsideFolder(new File(Environment.getExternalStorageDirectory().getPath() + "/WoFit/File/"), file2)) {
                                Logger.i(tag, "file uri is invalid");
                                handler.sendEmptyMessage(DOWNLOAD_FAIL);
                                return;
                            }
                            // Any existing file at the target path is deleted, so the downloaded
                            // file replaces it.
                            if (file2.exists()) {
                                file2.delete();
                            }
                            downloadFile(fileUri, filePath, new DownloadListener() {
                                @Override
                                public void onStart() {
                                    Logger.i(tag, "download start");
                                }

                                @Override
                                public void onProgress(int progress) {
                                    Logger.i(tag, "download progress = " + progress);
                                }

                                @Override
                                public void onFinish(String path) {
                                    Logger.i(tag, "download success");
                                    handler.sendEmptyMessage(DOWNLOAD_SUCCESS);
                                }

                                @Override
                                public void onFail(String reason) {
                                    Logger.i(tag, "download fail");
                                    handler.sendEmptyMessage(DOWNLOAD_FAIL);
                                }
                            });
                        } else {
                            Logger.i(tag, "file uri is null");
                        }
                    } else if (type == 3) {
                        Logger.i(tag, "UK upgrade");
                        if (fileUri != null) {
                            Logger.i(tag, "file uri not null");
                            String folder = Environment.getExternalStorageDirectory().getPath() + "/WoFit/File/static/";
                            File file = new File(folder);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            filePath = Environment.getExternalStorageDirectory().getPath() + "/WoFit/File/" + fileUri;
                            final File file2 = new File(filePath);
                            if (!isInsideFolder(new File(Environment.getExternalStorageDirectory().getPath() + "/WoFit/File/"), file2)) {
                                Logger.i(tag, "file uri is invalid");
                                handler.sendEmptyMessage(DOWNLOAD_FAIL);
                                return;
                            }
                            if (file2.exists()) {
                                file2.delete();
                            }
                            filePath = Environment.getExternalStorageDirectory().getPath() + "/WoFit/File/" + fileUri;
                            downloadFile(fileUri, filePath, new DownloadListener() {
                                @Override
                                public void onStart() {
                                    Logger.i(tag, "download start");

                                }

                                @Override
                                public void onProgress(int progress) {
                                    Logger.i(tag, "download progress = " + progress);
                                }

                                @Override
                                public void onFinish(String path) {
                                    Logger.i(tag, "download success");
                                    handler.sendEmptyMessage(DOWNLOAD_SUCCESS);
                                }

                                @Override
                                public void onFail(String reason) {
                                    Logger.i(tag, "download fail");
                                    handler.sendEmptyMessage(DOWNLOAD_FAIL);
                                }
                            });
                        } else {
                            Logger.i(tag, "file uri is null");
                        }
                    } else {
                        Logger.i(tag, "other upgrade");
                        setting = new OadSetting(mac, version, testVersion, number, isOadMode);
                        startUpgrade(setting);
                    }
                }
            });
        }
        if (type == 3) {
            startUpgradeDialog.setContent(getString(R.string.app_upgrad_des2));
        } else {
            startUpgradeDialog.setContent(getString(R.string.app_upgrad_des1));
        }
        startUpgradeDialog.show();
    }

    /**
     * Both paths are made canonical, which resolves .. and symbolic links, and a separator is
     * appended to the base. So for base /sd/WoFit/File, /sd/WoFit/File/a.bin passes, while
     * /sd/WoFit/FileX/a.bin and /sd/WoFit/File/../a.bin fail. Any IOException counts as outside.
     */
    private static boolean isInsideFolder(File base, File target) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    private void dismissUpgradeDialog() {
        if (startUpgradeDialog != null && startUpgradeDialog.isShowing()) {
            startUpgradeDialog.dismiss();
        }
    }

    /**
     * Built lazily and reused. Its button only dismisses the dialog, so any finish comes from the
     * caller.
     */
    private void showTipDialog(String content) {
        if (tipDialog == null) {
            tipDialog = new TipDialog(this);
            tipDialog.setContent(content);
            tipDialog.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTipDialog();
                }
            });
        }
        tipDialog.show();
    }

    private void dismissTipDialog() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    /**
     * Exit dismisses the dialog and closes the screen mid-upgrade. Continue only dismisses it. It
     * is built once and reused.
     */
    private void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog2(this);
            confirmDialog.setContent(getString(R.string.app_is_upgrade));
            confirmDialog.setNegativeOpt(getString(R.string.app_upgrade_exit), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissConfirmDialog();
                    finish();
                }
            });
            confirmDialog.setActiveOpt(getString(R.string.app_upgrade_go_on), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissConfirmDialog();
                }
            });
        }
        confirmDialog.show();
    }

    private void dismissConfirmDialog() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    /**
     * Reached when entering DFU fails or the GattDfuAdapter reports an error. It records "ota
     * fail" with the batch id and closes the screen.
     */
    private void dfuFail() {
        upgradeFlag = false;
        showInfoToast(getString(R.string.app_dfu_fail));
        UpgradeResult result = new UpgradeResult();
        result.setDevNum(number);
        result.setDevMac(mac);
        result.setBatch(patch);
        result.setResult("ota fail");
        uploadUpgradeResult(result);
        finish();
    }

    /**
     * Routes a finished download by type. Types other than 2 and 3 do nothing here.
     */
    private void downloadSuccess(final String mac) {
        if (type == 2) {
            enterDfu(mac);
        } else if (type == 3) {
            initUkOta(mac);
        }
    }

    /**
     * The callback is created only once and captures the mac of that first call. filePath, by
     * contrast, is read from the field when the callback fires. initialize runs on every call and
     * starts the adapter, whose state report drives the next step.
     */
    private void initUkOta(final String mac) {
        if (dfuHelper == null) {
            dfuHelper = GattDfuAdapter.getInstance(this);
        }
        if (dfuHelperCallback == null) {
            dfuHelperCallback = new DfuAdapter.DfuHelperCallback() {

                @Override
                public void onStateChanged(int state) {
                    super.onStateChanged(state);
                    Logger.i(tag, "state = " + state);
                    // When the adapter reports state 0x0102, the OTA starts with the stored
                    // filePath. Any other state is only logged.
                    if (state == 0x0102) {
                        startUkCheck(mac, filePath);
                    }
                }

                @Override
                public void onTargetInfoChanged(OtaDeviceInfo deviceInfo) {
                    super.onTargetInfoChanged(deviceInfo);
                    Logger.i(tag, "target info  = " + deviceInfo.toString());
                }

                // Any adapter error becomes DFU_FAIL, which uploads an "ota fail" result and
                // finishes.
                @Override
                public void onError(int type, int code) {
                    super.onError(type, code);
                    Logger.i(tag, "on error type = " + type + "code = " + code);
                    handler.sendEmptyMessage(DFU_FAIL);
                }

                @Override
                public void onProcessStateChanged(int type, Throughput throughput) {
                    super.onProcessStateChanged(type, throughput);
                    Logger.i(tag, "progress state = " + type);
                    // Process state 0x020C is treated as completion and posts UPGRADE_SUCCESS.
                    // Other process states are only logged.
                    if (type == 0x020C) {
                        handler.sendEmptyMessage(UPGRADE_SUCCESS);
                    }
                }

                @Override
                public void onProgressChanged(DfuProgressInfo progressInfo) {
                    super.onProgressChanged(progressInfo);
                    Logger.i(tag, "progress change = " + progressInfo.toString());
                    int percent = progressInfo.getProgress();
                    Message message = new Message();
                    message.what = UPGRADE_PERCENT;
                    message.obj = percent;
                    handler.sendMessage(message);
                }
            };
        }
        dfuHelper.initialize(dfuHelperCallback);
    }

    /**
     * Currently only logs, then starts the OTA with the same arguments.
     */
    private void startUkCheck(String mac, String filePath) {
        Logger.i(tag, "check uk bin");
        startUkOta(mac, filePath);
    }

    /**
     * The DfuConfig is created once and then only updated with path and address.
     * RE_CONNECT_SUCCESS is sent right after startOtaProcess returns, without waiting for
     * progress, so it only switches the screen to the progress panel.
     */
    private void startUkOta(String mac, String filePath) {
        Logger.i(tag, "start uk ota mac = " + mac + "filePath = " + filePath);
        if (dfuConfig == null) {
            dfuConfig = new DfuConfig();
        }
        dfuConfig.setFilePath(filePath);
        dfuConfig.setAddress(mac);
        dfuHelper.startOtaProcess(dfuConfig);
        handler.sendEmptyMessage(RE_CONNECT_SUCCESS);
    }

    private void connectUkDevice(String mac) {
        Logger.i(tag, "connect uk device");
        ConnectParams param = new ConnectParams.Builder().address(mac).build();
        dfuHelper.connectDevice(param);
    }

    /**
     * After the device confirms DFU entry, a blank progress dialog appears. Five seconds later
     * DFU_SUCCESS carries the shifted address to reConnect. A failed entry becomes DFU_FAIL.
     */
    private void enterDfu(final String mac) {
        Logger.i(tag, "enter DFU mac = " + mac);
        DeviceOptManager.getInstance(this).enterDfu(new DfuListener() {
            @Override
            public void enterDfuSuccess() {
                showProgress("");
                Message message = new Message();
                message.what = DFU_SUCCESS;
                message.obj = transformMac(mac);
                handler.sendMessageDelayed(message, 5000);
            }

            @Override
            public void enterDfuFail() {
                handler.sendEmptyMessage(DFU_FAIL);
            }
        });
    }

    /**
     * The next version counts as newer only if its number is strictly greater, so equal versions
     * report no update.
     */
    private boolean isNewVersion(String curVer, String nextVer) {
        int curOr = tranStr2Int(curVer);
        int nextOr = tranStr2Int(nextVer);
        return nextOr > curOr;
    }

    /**
     * Dots are removed and the digits are read as one number. For example "1.2.3" becomes "123"
     * and then 123, so "1.2.4" (124) counts as newer. Text that cannot be parsed yields 0. str
     * must be non-null, because split runs outside the try.
     */
    private int tranStr2Int(String str) {
        Logger.i(tag, "str=" + str);
        String[] strs = str.split("\\.");
        StringBuilder temp = new StringBuilder();
        int result = 0;
        for (String string : strs) {
            temp.append(string);
        }
        try {
            result = (int) Float.valueOf(temp.toString()).floatValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * The vendor, number and version code are copied out before the request, so the reply can be
     * checked against exactly what was asked.
     */
    private void checkUpgrade(String mac, CheckUpgrade checkUpgrade) {
        String vendor = checkUpgrade.getVendorType();
        int number = checkUpgrade.getDeviceNumber();
        int versionCode = checkUpgrade.getVersionCode();
        FitupHttpUtil.getInstance((MyApplication) getApplication()).checkUpgrade(checkUpgrade, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                Logger.i(tag, "response = " + result);
                Gson gson = new Gson();
                CheckUpgradeResultBean upgrade = gson.fromJson(result, CheckUpgradeResultBean.class);
                if (upgrade != null && upgrade.getResult_code() == 0) {
                    String response_vendor = upgrade.getVendorType();
                    int response_number = upgrade.getDeviceNumber();
                    int response_version_code = upgrade.getVersionCode();
                    String response_verion_name = upgrade.getVersionName();
                    boolean isAssignDevice = upgrade.isAssignDevice();
                    String[] device_mac = upgrade.getDeviceMacs();
                    upgrade.getUpgradeDes();
                    String fieUri = upgrade.getFileUrl();
                    // A reply is usable only if vendor and number match, the server's version code
                    // is strictly greater (local 5 against server 6 passes, 5 against 5 fails) and
                    // a file URL is present.
                    boolean isValidVendor = vendor.equals(response_vendor);
                    boolean isValidNumber = number == response_number;
                    boolean isValidVersion = versionCode < response_version_code;
                    boolean isValidUri = fieUri != null;
                    if (isValidVendor && isValidNumber && isValidVersion && isValidUri) {
                        // When the server limits the update to listed devices, this mac must
                        // appear in deviceMacs, ignoring case. Otherwise the check fails.
                        if (isAssignDevice) {
                            boolean isContainMac = false;
                            for (String str : device_mac) {
                                if (mac.equalsIgnoreCase(str)) {
                                    isContainMac = true;
                                }
                            }
                            if (isContainMac) {
                                // An empty URL also counts as a failed check. On success the
                                // version name and file reference are stored before CHECK_SUCCESS,
                                // so checkSuccess and the start flow can read them.
                                if (fieUri != null && !fieUri.isEmpty()) {
                                    lastVersion = response_verion_name;
                                    UpgradeActivity.this.fileUri = fieUri;
                                    handler.sendEmptyMessage(CHECK_SUCCESS);
                                } else {
                                    handler.sendEmptyMessage(CHECK_FAIL);
                                }
                            } else {
                                handler.sendEmptyMessage(CHECK_FAIL);
                            }
                        } else {
                            if (fieUri != null && !fieUri.isEmpty()) {
                                lastVersion = response_verion_name;
                                UpgradeActivity.this.fileUri = fieUri;
                                handler.sendEmptyMessage(CHECK_SUCCESS);
                            } else {
                                handler.sendEmptyMessage(CHECK_FAIL);
                            }
                        }

                    } else {
                        handler.sendEmptyMessage(CHECK_FAIL);
                    }
                } else {
                    handler.sendEmptyMessage(CHECK_FAIL);
                }
            }

            @Override
            public void onFail(String reason) {
                Logger.i(tag, "check fail ");
                handler.sendEmptyMessage(CHECK_FAIL);
            }

            // The toast is shown directly in the callback, not through the handler.
            @Override
            public void onNetWorkError() {
                showInfoToast(getString(R.string.app_net_work_error));
                handler.sendEmptyMessage(CHECK_FAIL);
            }
        });
    }

    private void checkUpgrade2(CheckUpgradeRequest request) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).checkUpgrade(request, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                CheckUpgradeResult upgrade = gson.fromJson(result, CheckUpgradeResult.class);
                if (upgrade != null && upgrade.getResult_code() == 0) {
                    boolean needUpgrade = upgrade.isNeedUpgrade();
                    String uri = upgrade.getUrl();
                    String patch = upgrade.getBatch();
                    if (needUpgrade && uri != null && !uri.isEmpty()) {
                        lastVersion = upgrade.getTargetVerStr();
                        UpgradeActivity.this.patch = patch;
                        fileUri = uri;
                        handler.sendEmptyMessage(CHECK_SUCCESS);
                    } else {
                        handler.sendEmptyMessage(CHECK_FAIL);
                    }
                } else {
                    handler.sendEmptyMessage(CHECK_FAIL);
                }
            }

            @Override
            public void onFail(String reason) {
                Logger.i(tag, "check fail ");
                handler.sendEmptyMessage(CHECK_FAIL);
            }

            @Override
            public void onNetWorkError() {
                showInfoToast(getString(R.string.app_net_work_error));
                handler.sendEmptyMessage(CHECK_FAIL);
            }
        });
    }

    /**
     * oadSuccess runs from handleMessage on the main thread, and runOnUiThread executes at once
     * there. So startOad has already started the DFU service by the time UPGRADE_BEGIN is queued.
     */
    private void oadSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startOad();
            }
        });
        handler.sendEmptyMessage(UPGRADE_BEGIN);
    }

    /**
     * Used both for a failed download and for a file path rejected by isInsideFolder. It records
     * "download fail" and finishes.
     */
    private void downloadFail() {
        upgradeFlag = false;
        showInfoToast(getString(R.string.app_upgrade_fail));
        UpgradeResult result = new UpgradeResult();
        result.setDevNum(number);
        result.setDevMac(mac);
        result.setBatch(patch);
        result.setResult("download fail");
        uploadUpgradeResult(result);
        finish();
    }

    /**
     * The upload is fire-and-forget. Callers finish right after calling it, and every callback
     * only logs.
     */
    private void uploadUpgradeResult(UpgradeResult result) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).uploadUpgradeResult(result, new HttpCallBack() {
            @Override
            public void onStart() {
                Logger.i(tag, "upload upgrade start");
            }

            @Override
            public void onNetWorkError() {
                Logger.i(tag, "upload upgrade net work error");
            }

            @Override
            public void onSuccess(String result) {
                Logger.i(tag, "upload upgrade success " + result);
            }

            @Override
            public void onFail(String reason) {
                Logger.i(tag, "upload upgrade fail");
            }
        });
    }

    /**
     * Shows the current-version panel with the last-version text and keeps the new-version panel
     * hidden. The start button is left in its layout state.
     */
    private void checkFail() {
        ll_last_version.setVisibility(View.VISIBLE);
        tv_last_version.setVisibility(View.VISIBLE);
        rl_new_version.setVisibility(View.INVISIBLE);
    }

    /**
     * The request sends the platform, the device number as a string and the test version. Only
     * version3's new version from the reply is compared with the device's current version. A
     * missing body, bean, version3 or version string each ends in CHECK_FAIL.
     */
    private void checkNewVersion(final OadSetting oadSetting) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).vpCheckFirmwareUpgrade("android", oadSetting.getDeviceNumber() + "", oadSetting.getDeviceTestVersion(), new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                Logger.i(tag, "check success =" + result);
                if (result != null) {
                    Gson gson = new Gson();
                    CheckFirmUpgradeBean upgradeBean = gson.fromJson(result, CheckFirmUpgradeBean.class);
                    if (upgradeBean != null) {
                        FirmwareUpgrade version3 = upgradeBean.getVersion3();
                        if (version3 != null) {
                            String next_version = version3.getNewVersion();
                            if (next_version != null) {
                                String cur_version = oadSetting.getDeviceVersion();
                                if (isNewVersion(cur_version, next_version)) {
                                    lastVersion = next_version;
                                    handler.sendEmptyMessage(CHECK_SUCCESS);
                                } else {
                                    handler.sendEmptyMessage(CHECK_FAIL);
                                }
                            } else {
                                handler.sendEmptyMessage(CHECK_FAIL);
                            }
                        } else {
                            handler.sendEmptyMessage(CHECK_FAIL);
                        }
                    } else {
                        handler.sendEmptyMessage(CHECK_FAIL);
                    }
                } else {
                    handler.sendEmptyMessage(CHECK_FAIL);
                }
            }

            @Override
            public void onNetWorkError() {
                showInfoToast(getString(R.string.app_net_work_error));
                handler.sendEmptyMessage(CHECK_FAIL);
            }

            @Override
            public void onFail(String reason) {
                Logger.i(tag, "check fail ");
                handler.sendEmptyMessage(CHECK_FAIL);
            }
        });
    }

    /**
     * The SDK checks and fetches the firmware file. onCheckSuccess records its file name, and
     * findOadDevice records the address and posts OAD_SUCCESS, which starts the DFU run. Both
     * values must be set for startOad to work.
     */
    private void startUpgrade(OadSetting oadSetting) {
        Logger.i(tag, "mac = " + oadSetting.getDeviceAddress() + " version = " + oadSetting.getDeviceVersion() + " testVersion = " + oadSetting.getDeviceTestVersion() + " isOad = " + oadSetting.isOadModel());
        VPOperateManager.getMangerInstance(getApplicationContext()).checkVersionAndFile(oadSetting, new OnUpdateCheckListener() {
            @Override
            public void onCheckFail(int errorCode) {
                // The known codes 11 to 16 each get their own log line. Every code, known or not,
                // then ends in CHECK_FAIL.
                switch (errorCode) {
                    case 15:
                        Logger.i(tag, "文件不存在");
                        break;
                    case 16:
                        Logger.i(tag, "文件md5不一致");
                        break;
                    case 11:
                        Logger.i(tag, "网络出错");
                        break;
                    case 13:
                        Logger.i(tag, "服务器无此版本");
                        break;
                    case 12:
                        Logger.i(tag, "服务器连接不上");
                        break;
                    case 14:
                        Logger.i(tag, "设备是最新版本");
                        break;
                }
                handler.sendEmptyMessage(CHECK_FAIL);
            }

            @Override
            public void onCheckSuccess(String oadFileName) {
                Logger.i(tag, "check success" + oadFileName);
                mOadFileName = oadFileName;
                if (!TextUtils.isEmpty(mOadFileName)) {
                    isCanEnterOadModel = true;
                    handler.sendEmptyMessage(DOWLOAD_SUCCESS);
                }
            }

            @Override
            public void onDownLoadOadFile(float progress) {
                Logger.i(tag, "dowload percent=" + progress);
            }

            @Override
            public void onNetVersionInfo(int code, String version, String description) {
                Logger.i(tag, "number=" + code + "version=" + version + "des=" + description);
                lastVersion = version;
            }

            @Override
            public void findOadDevice(String mac) {
                Logger.i(tag, "find oad device" + mac);
                mOadAddress = mac;
                if (!TextUtils.isEmpty(mOadAddress)) {
                    isFindOadDevice = true;
                    handler.sendEmptyMessage(OAD_SUCCESS);
                }
            }
        });
    }

    /**
     * Each error waits 300 ms on the calling thread, then retries while failCount stays below 5.
     * So failures one to four restart startOad and the fifth sends UPGRADE_FAIL.
     */
    private void oadFail() {
        failCount++;
        try {
            Thread.currentThread().sleep(300);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (failCount < MAX_ALLOW_FAIL_COUNT) {
            startOad();
        } else {
            handler.sendEmptyMessage(UPGRADE_FAIL);
        }

    }

    /**
     * The DFU service is started for mOadAddress, with mOadFileName passed as the zip file path
     * and bonding not kept. An exception at start is only printed, so the progress listener
     * receives no error for it.
     */
    private void startOad() {
            try {
                String mDeviceName = "evmero";
                boolean mKeepBond = false;
                final DfuServiceInitiator starter = new DfuServiceInitiator(mOadAddress).setDeviceName(mDeviceName).setKeepBond(mKeepBond);
                starter.setZip(null, mOadFileName);
                starter.start(this, DfuService.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Adds one to the last hex octet. For example, "C0:11:22:33:44:0F" has last octet 0x0F, which
     * becomes 0x10, giving "C0:11:22:33:44:10". The input must use colons and end in a hex octet.
     * A null or empty mac returns "".
     */
    public static String transformMac(String mac){
        if(mac != null && !mac.isEmpty()){
            String result = "";
            String[] s = mac.split(":");
            String temp = s[s.length-1];
            int last = Integer.parseInt(temp,16)+1;
            // keep two hex digits per octet
            String last2 = String.format("%02x", last);
            result = mac.substring(0,mac.lastIndexOf(":"))+":"+last2.toUpperCase();
            return result;
        }else {
            return "";
        }
    }
}
