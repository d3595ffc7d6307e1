/*
 * Checks a server list of font packages for one that suits the connected watch, downloads it to
 * external storage, and installs it over a GATT DFU connection while showing progress. onCreate
 * reads the cached device data and starts the version check. The network, device and DFU callbacks
 * never touch the views directly: each posts a message code to MyHandler, which runs the matching
 * step on the main thread. After a download succeeds, the steps must run in this order: read the
 * silent-OTA status (must be 0), set silent mode 2, read the mode back after 3 s (must be 2),
 * initialise DFU, connect, validate the image, then start OTA. upgradeFlag is shared by all these
 * steps and makes the back actions ask for confirmation while an upgrade is running.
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
import com.realsil.sdk.dfu.image.BinFactory;
import com.realsil.sdk.dfu.image.LoadParams;
import com.realsil.sdk.dfu.model.BinInfo;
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
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.device.model.FontDeviceInfo;
import com.eltavel.fitup.device.model.FontInfo;
import com.eltavel.fitup.device.model.FontResult;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.SilenceOtaStatusListener;
import com.eltavel.fitup.deviceopt.listener.SilenceUpgradeListener;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.network.DownloadListener;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.network.UpgradeResult;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.ConfirmDialog2;
import com.eltavel.fitup.widget.TipDialog;
import com.eltavel.fitup.widget.TipDialog2;
import com.eltavel.fitup.widget.UpgradeProgressBar;
import com.wind.me.xskinloader.SkinManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Screen that runs a font upgrade. Its fields hold the state carried between asynchronous
 * callbacks, so each step reads values that an earlier step stored, for example filePath from
 * downLoadFile and otaDeviceInfo from the DFU state callback.
 */
public class FontUpgradeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log label passed to every Logger call in this class.
     */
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
    private TipDialog2 startUpgradeDialog;

    private TipDialog tipDialog;

    private ConfirmDialog2 confirmDialog;

    /**
     * Created in initData before checkUpgrade runs, because every network, device and DFU callback
     * posts its result through this handler.
     */
    private MyHandler handler;
    /**
     * Message codes dispatched in MyHandler.handleMessage. Each code maps to exactly one UI step,
     * and no other values are handled.
     */
    private static final int CHECK_FAIL = 1; // 检查失败
    private static final int DELAY_CHECK = 2;
    private static final int UPGRADE_BEGIN = 4;
    private static final int UPGRADE_PERCENT = 5;
    private static final int UPGRADE_SUCCESS = 7;
    private static final int CHECK_SUCCESS = 8;
    private static final int DOWNLOAD_SUCCESS = 9; // 下载成功
    private static final int DOWNLOAD_FAIL = 10; // 下载失败
    private static final int DFU_FAIL = 12; // dfu升级失败

    private String mac;
    /**
     * Copied from PwdInfo in getData. number, versionCode and fontVersionCode are the three keys
     * checkUpgrade matches against the server list; they stay 0 when no PwdInfo is cached.
     */
    private int number; // 手表机型
    private int versionCode;
    /**
     * lastVersion, targetVersion and fileUri are filled only when checkUpgrade finds a matching
     * font. upgradeSuccess writes lastVersion and targetVersion back into PwdInfo.
     */
    private String lastVersion;
    private int fontVersionCode;
    private String fontVersion;
    private int targetVersion;
    private int batteryLevel;
    /**
     * fileUri is the server path of the chosen font. filePath is the local file built from it in
     * downLoadFile, and the DFU steps read it later.
     */
    private String fileUri;
    private String filePath;

    /**
     * Set to true when a download starts or OTA begins. It is cleared on check success, on every
     * failure path and on upgrade success. While it is true, both back actions open the confirm
     * dialog instead of closing the screen.
     */
    private boolean upgradeFlag; // 是否正在升级
    /**
     * Sent as the batch field of the failure report in downloadFail.
     */
    private String patch;

    /**
     * dfu
     */
    private GattDfuAdapter dfuHelper;
    private DfuAdapter.DfuHelperCallback dfuHelperCallback;
    private OtaDeviceInfo otaDeviceInfo;
    private DfuConfig dfuConfig;

    /**
     * Storage-permission explanation dialog. It is built once by showInfoDialog.
     */
    private TipDialog2 perTipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_upgrade);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // Keeps the display on for as long as this activity is shown, so the progress view stays
        // visible during a long transfer.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 设置屏幕常亮
        // With swipe-back disabled, leaving the screen goes through onClick or onKeyDown, and both
        // check upgradeFlag.
        setSwipeBackEnable(false);
        getData();
        initView();
        initData();
        addListener();
    }

    /**
     * 获取数据
     */
    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            mac = intent.getStringExtra("mac");
        }
        PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
        if (pwdInfo != null) {
            number = pwdInfo.getDeviceNumber();
            versionCode = pwdInfo.getDeviceVersionNumber();
            fontVersionCode = pwdInfo.getMode3Version();
            fontVersion = pwdInfo.getMode3Str();
            batteryLevel = pwdInfo.getDeviceBattery();
        } else {
            batteryLevel = -1;
        }
    }

    /**
     * 初始化view
     */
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
     * 初始化数据
     */
    private void initData() {
        handler = new MyHandler(this);
        tv_cur_version_value.setText(fontVersion);
        tv_cur_version_value2.setText(fontVersion);
        ll_last_version.setVisibility(View.VISIBLE);
        tv_last_version.setVisibility(View.INVISIBLE);
        rl_new_version.setVisibility(View.INVISIBLE);
        if (mac != null && !mac.isEmpty()) {
            Logger.i(tag, "font check");
            checkUpgrade();
        } else {
            Logger.i(tag, "mac is null");
        }
    }

    /**
     * 设置监听
     */
    private void addListener() {
        ib_back.setOnClickListener(this);
        btn_start_upgrade.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                if (upgradeFlag) {
                    showConfirmDialog();
                } else {
                    finish();
                }
                break;
            case R.id.btn_start_upgrade:
                MyApplication myApplication = (MyApplication) getApplication();
                Devices devices = myApplication.getMyDevices();
                if (devices != null && devices.isConnect()) {
                    PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                    if (pwdInfo != null) {
                        int number = pwdInfo.getDeviceNumber();
                        List<Integer> list = DeviceDataManager.getInstance().getUkNums();
                        // Models in the uk list pass extra power checks before downloading: no
                        // low-power flag, not charging (status 1), and a battery value of at least
                        // 30. For example, 29 is refused and 30 goes on.
                        if (list.contains(number)) {
                            // uk ota
                            if (DeviceDataManager.getInstance().isLowPower()) {
                                showInfoToast(getString(R.string.app_uk_low_power_des));
                            } else {
                                int chargeStatus = pwdInfo.getBatteryStatus();
                                int power = pwdInfo.getBatteryValue();
                                if (chargeStatus == 1) {
                                    showInfoToast(getString(R.string.app_charging_hint));
                                } else {
                                    if (power < 30) {
                                        showInfoToast(getString(R.string.app_low_power_des2));
                                    } else {
                                        int a = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                        int b = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
                                        // Both WRITE and READ must already be granted. Otherwise
                                        // the explanation dialog asks for them with request code
                                        // 2, the only code onRequestPermissionsResult handles.
                                        if (a == PackageManager.PERMISSION_GRANTED && b == PackageManager.PERMISSION_GRANTED) {
                                            downLoadFile();
                                        } else {
                                            showInfoDialog(2);
                                        }
                                    }
                                }
                            }
                        } else {
                            int a = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            int b = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
                            if (a == PackageManager.PERMISSION_GRANTED && b == PackageManager.PERMISSION_GRANTED) {
                                downLoadFile();
                            } else {
                                showInfoDialog(2);
                            }
                        }
                    } else {
                        int a = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        int b = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (a == PackageManager.PERMISSION_GRANTED && b == PackageManager.PERMISSION_GRANTED) {
                            downLoadFile();
                        } else {
                            showInfoDialog(2);
                        }
                    }
                } else {
                    showInfoToast(getString(R.string.app_device_unconnect));
                    finish();
                }
                break;
        }
    }

    /**
     * The dialog and its listener are built only on the first call, so the request code captured
     * is the one passed then. Every call shown passes 2.
     */
    private void showInfoDialog(int permission) {
        if (perTipDialog == null) {
            perTipDialog = new TipDialog2(this);
            perTipDialog.setContent(getString(R.string.app_permission5_des));
            perTipDialog.setOpt(getString(R.string.app_spo2_i_get), getString(R.string.app_permission_pro), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissInfoDialog();
                    ActivityCompat.requestPermissions(FontUpgradeActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, permission);
                }
            });
        }
        perTipDialog.show();
    }

    private void dismissInfoDialog() {
        if (perTipDialog != null) {
            perTipDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downLoadFile();
                } else {
                    showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
                }
            } else {
                showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
            }
        }
    }

    /**
     * 升级准备开始
     */
    private void showStartUpgradeDialog() {
        if (startUpgradeDialog == null) {
            startUpgradeDialog = new TipDialog2(this);
            startUpgradeDialog.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissUpgradeDialog();
                }
            });
        }
        startUpgradeDialog.setContent(getString(R.string.app_upgrad_des1));
        startUpgradeDialog.show();
    }

    /**
     * 下载固件
     */
    private void downLoadFile() {
        SkinManager.get().setTextViewColor(btn_start_upgrade, R.color.nor_cl_setting_opt_enable);
        btn_start_upgrade.setEnabled(false);
        upgradeFlag = true;

        Logger.i(tag, "UK upgrade");

        // The static folder is created if it is missing, and any earlier file at the target path
        // is deleted so the download writes a fresh copy.
        if (fileUri != null) {
            Logger.i(tag, "file uri not null");
            String urlParent = Environment.getExternalStorageDirectory().getPath() + "/WoFit/File/static/";
            File urlDir = new File(urlParent);
            if (!urlDir.exists()) {
                urlDir.mkdirs();
            }
            String filePathUri = Environment.getExternalStorageDirectory().getPath() + "/WoFit/File/" + fileUri;
            File uriFile = new File(filePathUri);
            if (uriFile.exists()) {
                uriFile.delete();
            }
            // Stored in the field rather than kept local, because startUkCheck and startUkOta read
            // it much later through the DFU callbacks.
            filePath = Environment.getExternalStorageDirectory().getPath() + "/WoFit/File/" + fileUri;
            // Download progress is only logged. Completion and failure are posted to the handler
            // so the next step runs on the main thread.
            downloadFile(fileUri, filePath, new DownloadListener() {
                @Override
                public void onStart() {
                    Logger.i(tag, "download start");
                }

                @Override
                public void onProgress(int currentProgress) {
                    Logger.i(tag, "download progress = " + currentProgress);
                }

                @Override
                public void onFinish(String path) {
                    Logger.i(tag, "download success");
                    handler.sendEmptyMessage(DOWNLOAD_SUCCESS);
                }

                @Override
                public void onFail(String errMsg) {
                    Logger.i(tag, "download fail");
                    handler.sendEmptyMessage(DOWNLOAD_FAIL);
                }
            });
        } else {
            Logger.i(tag, "file uri is null");
        }
    }

    /**
     * Static, and holds the activity through a WeakReference, so pending or delayed messages do
     * not keep a closed screen alive. If the activity has been collected, a message is dropped. It
     * is built in initData on the main thread, so handleMessage runs on the main looper.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<FontUpgradeActivity> reference;

        MyHandler(FontUpgradeActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FontUpgradeActivity activity = reference.get();
            if (activity != null) {
                // Only these codes are acted on; any other value falls through and does nothing.
                switch (msg.what) {
                    case CHECK_FAIL: // 检查失败
                        activity.checkFail();
                        break;
                    case DELAY_CHECK:
                        activity.checkSilenceModel();
                        break;
                    case UPGRADE_BEGIN: // 开始升级
                        activity.upgradeBegin();
                        break;
                    case UPGRADE_PERCENT: // 更新进度
                        activity.upgradePercent(msg);
                        break;
                    case UPGRADE_SUCCESS: // 升级成功
                        activity.upgradeSuccess();
                        break;
                    case CHECK_SUCCESS:
                        activity.checkSuccess();
                        break;
                    case DOWNLOAD_SUCCESS: // 下载推送包成功
                        activity.downloadSuccess();
                        break;
                    case DOWNLOAD_FAIL: // 下载推送包失败
                        activity.downloadFail();
                        break;
                    case DFU_FAIL:
                        activity.dfuFail();
                        break;
                }
            }
        }
    }

    /**
     * Safe to call when the dialog was never built or is already hidden.
     */
    private void dismissUpgradeDialog() {
        if (startUpgradeDialog != null && startUpgradeDialog.isShowing()) {
            startUpgradeDialog.dismiss();
        }
    }

    /**
     * Content is set only when the dialog is first built, so a later call with different text
     * still shows the text from the first call.
     */
    private void showTipDialog(String content) {
        if (tipDialog == null) {
            tipDialog = new TipDialog(this);
            tipDialog.setContent(content);
            tipDialog.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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

    /***
     * 显示是否退出升级Dialog
     */
    private void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog2(this);
            String content = getString(R.string.app_is_upgrade);
            confirmDialog.setContent(content);
            confirmDialog.setNegativeOpt(getString(R.string.app_upgrade_exit), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissConfirmDialog();
                    finish();
                }
            });
            confirmDialog.setActiveOpt(getString(R.string.app_upgrade_go_on), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
     * 升级开始
     */
    private void upgradeBegin() {
        rl_upgrading.setVisibility(View.VISIBLE);
        btn_start_upgrade.setVisibility(View.INVISIBLE);

        SkinManager.get().setTextViewColor(btn_start_upgrade, R.color.nor_cl_setting_opt_enable);
        btn_start_upgrade.setEnabled(false);
        upgradeFlag = true;
    }

    /**
     * 更新进度
     *
     * @param msg
     */
    private void upgradePercent(Message msg) {
        int percent = (int) msg.obj;
        pb_upgrade.setProgress(percent);
    }

    /**
     * 升级成功
     */
    private void upgradeSuccess() {
        try {
            NotificationManager mNM = (NotificationManager) getSystemService(MyApplication.NOTIFICATION_SERVICE);
            if (mNM != null) {
                mNM.cancel(283);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        showSuccessToast(getString(R.string.app_upgrade_success));
        upgradeFlag = false;
        PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
        if (pwdInfo != null) {
            pwdInfo.setMode3Version(targetVersion);
            pwdInfo.setMode3Str(lastVersion);
        }
        finish();
    }

    /**
     * 检查成功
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
     * 检查失败
     */
    private void checkFail() {
        ll_last_version.setVisibility(View.VISIBLE);
        tv_last_version.setVisibility(View.VISIBLE);
        rl_new_version.setVisibility(View.INVISIBLE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (upgradeFlag) {
                showConfirmDialog();
            } else {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 下载文件
     *
     * @param fileUri
     * @param fileDes
     */
    private void downloadFile(String fileUri, String fileDes, DownloadListener downloadListener) {
        MyApplication application = (MyApplication) getApplication();
        FitupHttpUtil.getInstance(application).downloadFile(fileUri, fileDes, downloadListener);
    }

    /**
     * 比较版本大小
     *
     * @param curStr
     * @param newStr
     * @return
     */
    private boolean isNewVersion(String curStr, String newStr) {
        int versionLocal = tranStr2Int(curStr);
        int versionNet = tranStr2Int(newStr);
        return versionNet > versionLocal;
    }

    /**
     * 换算版本
     *
     * @param str
     * @return
     */
    private int tranStr2Int(String str) {
        Logger.i(tag, "str=" + str);
        String[] arr = str.split("\\.");
        StringBuilder ss = new StringBuilder();
        for (String ar : arr) {
            ss.append(ar);
        }
        int number = 0;
        try {
            number = (int) Float.valueOf(ss.toString()).floatValue();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return number;
    }

    /**
     * 查询字库列表
     */
    private void queryFonts() {
        MyApplication myApplication = (MyApplication) getApplication();
        FitupHttpUtil fitupHttpUtil = FitupHttpUtil.getInstance(myApplication);
        fitupHttpUtil.queryFonts(new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNetWorkError() {
                showInfoToast(getString(R.string.app_net_work_error));
                handler.sendEmptyMessage(CHECK_FAIL);
            }

            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onFail(String errMsg) {
                Logger.i(tag, "check fail ");
                handler.sendEmptyMessage(CHECK_FAIL);
            }
        });
    }

    /**
     * Asks the server for the font list. The reply decides between CHECK_SUCCESS, with the target
     * fields filled, and CHECK_FAIL. A network error also shows a toast.
     */
    private void checkUpgrade() {
        MyApplication myApplication = (MyApplication) getApplication();
        FitupHttpUtil fitupHttpUtil = FitupHttpUtil.getInstance(myApplication);
        fitupHttpUtil.queryFonts(new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNetWorkError() {
                showInfoToast(getString(R.string.app_net_work_error));
                handler.sendEmptyMessage(CHECK_FAIL);
            }

            @Override
            public void onSuccess(String data) {
                Logger.i(tag, "response = " + data);
                Gson gson = new Gson();
                // Gson returns null for an empty body, which is handled below as a failed check.
                FontResult fontResult = gson.fromJson(data, FontResult.class);
                Logger.i(tag, "number = "
                        + number + "versionCode = "
                        + versionCode + "fontVersionCode = "
                        + fontVersionCode);
                if (fontResult != null) {
                    FontInfo[] fontInfos = fontResult.getFonts();
                    if (fontInfos != null && fontInfos.length > 0) {
                        boolean flag = false;
                        // A font matches when one of its firmware entries has this model number,
                        // its code is above the installed font code, and its versionCodes list
                        // contains the watch firmware code. For example, with number 7,
                        // versionCode 12 and fontVersionCode 3, a font with code 5 listing
                        // {deviceNum 7, versionCodes [10, 12]} matches, and targetVersion becomes
                        // 5.
                        for (FontInfo fontInfo : fontInfos) {
                            if (fontInfo != null) {
                                int code = fontInfo.getVersionCode();
                                String uri = fontInfo.getPath();
                                String version = fontInfo.getVersion();
                                FontDeviceInfo[] fontDeviceInfos = fontInfo.getFirmwares();
                                if (fontDeviceInfos != null && fontDeviceInfos.length > 0) {
                                    for (FontDeviceInfo fontDeviceInfo : fontDeviceInfos) {
                                        int num = fontDeviceInfo.getDeviceNum();
                                        int[] versionCodes = fontDeviceInfo.getVersionCodes();
                                        Logger.i(tag, fontDeviceInfo.toString());
                                        if (num == number) {
                                            Logger.i(tag, "1");
                                            if (code > fontVersionCode) {
                                                Logger.i(tag, "2");
                                                for (int deviceVersionCode : versionCodes) {
                                                    if (deviceVersionCode == versionCode) {
                                                        Logger.i(tag, "3");
                                                        // targetVersion is set to the font code of the
                                                        // matching entry. upgradeSuccess()
                                                        // stores this value as the new mode3 version.
                                                        targetVersion = code;
                                                        lastVersion = version;
                                                        fileUri = uri;
                                                        handler.sendEmptyMessage(CHECK_SUCCESS);
                                                        flag = true;
                                                        // This break leaves only the innermost loop. Later
                                                        // matching entries overwrite the target fields and
                                                        // post CHECK_SUCCESS again, so the last match in the
                                                        // list is the one downloaded.
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        Logger.i(tag, "flag = " + flag);
                        // If no entry matched, the screen shows the "latest version" state.
                        if (!flag) {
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
            public void onFail(String errMsg) {
                Logger.i(tag, "check fail ");
                handler.sendEmptyMessage(CHECK_FAIL);
            }
        });
    }

    /**
     * 上传升级结果
     *
     * @param upgradeResult
     */
    private void uploadUpgradeResult(UpgradeResult upgradeResult) {
        MyApplication myApplication = (MyApplication) getApplication();
        FitupHttpUtil fitupHttpUtil = FitupHttpUtil.getInstance(myApplication);
        fitupHttpUtil.uploadUpgradeResult(upgradeResult, new HttpCallBack() {
            @Override
            public void onStart() {
                Logger.i(tag, "upload upgrade start");
            }

            @Override
            public void onNetWorkError() {
                Logger.i(tag, "upload upgrade net work error");
            }

            @Override
            public void onSuccess(String data) {
                Logger.i(tag, "upload upgrade success " + data);
            }

            @Override
            public void onFail(String errMsg) {
                Logger.i(tag, "upload upgrade fail");
            }
        });
    }

    /**
     * 下载完成
     */
    private void downloadSuccess() {
        showProgress("");
        checkSilenceOtaStatus();
    }

    /**
     * 下载失败
     */
    private void downloadFail() {
        upgradeFlag = false;
        showInfoToast(getString(R.string.app_upgrade_fail));
        UpgradeResult upgradeResult = new UpgradeResult();
        upgradeResult.setDevNum(number);
        upgradeResult.setDevMac(mac);
        upgradeResult.setBatch(patch);
        upgradeResult.setResult("download fail");
        uploadUpgradeResult(upgradeResult);
        finish();
    }

    /**
     * 进入静默模式
     */
    private void enterSilenceModel(final int upgradeModel) {
        DeviceOptManager.getInstance(this).setSilenceUpgradeModel(upgradeModel, new SilenceUpgradeListener() {
            @Override
            public void onFail() {
                Logger.i(tag, "enter silence model fail");
                dismissProgress();
                upgradeFlag = false;
                showInfoToast(getString(R.string.app_enter_silence_model_fail));
            }

            @Override
            public void onSuccess(int model) {
                Logger.i(tag, "enter silence model success");
                handler.sendEmptyMessageDelayed(DELAY_CHECK, 3000);
            }
        });
    }

    /**
     * The first device step after a download. Only status 0 goes on, to silent mode 2; any other
     * status is reported as the device being busy.
     */
    private void checkSilenceOtaStatus() {
        DeviceOptManager.getInstance(this).readSilenceOtaStatus(new SilenceOtaStatusListener() {
            @Override
            public void onFail() {
                Logger.i(tag, "check silence ota status fail");
                dismissProgress();
                upgradeFlag = false;
                showInfoToast(getString(R.string.app_enter_silence_model_fail));
            }

            @Override
            public void onSuccess(int status) {
                Logger.i(tag, "check silence ota status success" + status);
                if (status == 0) {
                    enterSilenceModel(2);
                } else {
                    showInfoToast(getString(R.string.app_device_busy));
                    dismissProgress();
                    upgradeFlag = false;
                }
            }
        });
    }

    /**
     * Confirms that the watch now reports mode 2, the value set by enterSilenceModel. Only then
     * does it start the DFU stage with the stored mac.
     */
    private void checkSilenceModel() {
        DeviceOptManager.getInstance(this).readSilenceUpgradeModel(new SilenceUpgradeListener() {
            @Override
            public void onFail() {
                Logger.i(tag, "check silence model fail");
                dismissProgress();
                upgradeFlag = false;
                showInfoToast(getString(R.string.app_enter_silence_model_fail));
            }

            @Override
            public void onSuccess(int model) {
                Logger.i(tag, "check silence model success" + model);

                if (model == 2) {
                    initUkOta(mac);
                } else {
                    showInfoToast(getString(R.string.app_device_busy));
                    dismissProgress();
                    upgradeFlag = false;
                }
            }
        });
    }


    /**
     * Initialising the adapter starts the state callbacks. At state 258 the device is connected.
     * At state 527 the target info is captured before startUkCheck, which needs it to validate the
     * image.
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
                    if (state == 258) {
                        connectDevice();
                    } else if (state == 527) {
                        otaDeviceInfo = dfuHelper.getOtaDeviceInfo();
                        startUkCheck(mac, filePath);
                    }
                }

                @Override
                public void onTargetInfoChanged(OtaDeviceInfo deviceInfo) {
                    super.onTargetInfoChanged(deviceInfo);
                    Logger.i(tag, "target info  = " + deviceInfo.toString());
                }

                @Override
                public void onError(int type, int code) {
                    super.onError(type, code);
                    Logger.i(tag, "on error type = " + type + "code = " + code);
                    // An error of type 65536 is treated as success after a 1000 ms delay. Every
                    // other error type ends the upgrade through DFU_FAIL.
                    if (type == 65536) {

                        handler.sendEmptyMessageDelayed(UPGRADE_SUCCESS, 1000);
                    } else {
                        handler.sendEmptyMessage(DFU_FAIL);
                    }
                }

                @Override
                public void onProcessStateChanged(int processState, Throughput throughput) {
                    super.onProcessStateChanged(processState, throughput);
                    Logger.i(tag, "progress state = " + processState);
                    // Process state 524 also posts UPGRADE_SUCCESS, straight away.
                    if (processState == 524) {
                        handler.sendEmptyMessage(UPGRADE_SUCCESS);
                    }
                }

                @Override
                public void onProgressChanged(DfuProgressInfo progressInfo) {
                    super.onProgressChanged(progressInfo);
                    Logger.i(tag, "progress change = " + progressInfo.toString());
                    // The progress value is boxed into msg.obj, which is how upgradePercent
                    // expects to receive it.
                    int progress = progressInfo.getProgress();
                    Message message = new Message();
                    message.what = UPGRADE_PERCENT;
                    message.obj = progress;
                    handler.sendMessage(message);
                }
            };
        }
        dfuHelper.initialize(dfuHelperCallback);
    }

    /**
     * 连接设备
     */
    private void connectDevice() {
        Logger.i(tag, "connect device");
        ConnectParams connectParams = new ConnectParams.Builder().address(mac).build();
        dfuHelper.connectDevice(connectParams);
    }

    /**
     * ota前的检查
     */
    private void startUkCheck(String mac, String filePath) {
        Logger.i(tag, "check uk bin");
        BinInfo binInfo;
        try {
            LoadParams binFactoryParams = new LoadParams.Builder()
                    .setPrimaryIcType(3)
                    .setFilePath(filePath)
                    .setFileSuffix("bin")
                    .setOtaDeviceInfo(otaDeviceInfo)
                    .setIcCheckEnabled(true)
                    .setSectionSizeCheckEnabled(true)
                    .setVersionCheckEnabled(true)
                    .build();

            binInfo = BinFactory.loadImageBinInfo(binFactoryParams);

            if (binInfo.supportBinInputStreams != null && binInfo.supportBinInputStreams.size() <= 0) {
                Logger.i(tag, "uk bin file size error");
                handler.sendEmptyMessage(DFU_FAIL);
            } else {
                Logger.i(tag, "uk bin file right");
                startUkOta(mac, filePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i(tag, "check uk file exception " + e.getMessage());
            handler.sendEmptyMessage(DFU_FAIL);
        }
    }

    /**
     * 开始ota
     */
    private void startUkOta(String mac, String filePath) {
        Logger.i(tag, "start uk ota mac = " + mac + "filePath = " + filePath);
        if (dfuConfig == null) {
            dfuConfig = new DfuConfig();
        }
        dfuConfig.setFilePath(filePath);
        dfuConfig.setAddress(mac);
        dfuConfig.setOtaWorkMode(16);
        dfuConfig.setAutomaticActiveEnabled(true);
        dfuConfig.setFileIndicator(-1);

        dfuHelper.startOtaProcess(dfuConfig);
        dismissProgress();
        handler.sendEmptyMessage(UPGRADE_BEGIN);
    }

    /**
     * Clears upgradeFlag so the close is not blocked, shows the DFU failure toast and closes the
     * screen. Unlike downloadFail, it sends no result report.
     */
    private void dfuFail() {
        upgradeFlag = false;
        showInfoToast(getString(R.string.app_dfu_fail));
        finish();
    }
}
