package com.eltavel.fitup.device.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.BlueToothConnectService;
import com.eltavel.fitup.device.dao.DeviceListDao;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.DeviceScanBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.DisconnectListener;
import com.eltavel.fitup.deviceopt.listener.HrDetectListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.HrDetect;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.network.DeviceInformation;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.adapter.DeviceScanAdapter;
import com.eltavel.fitup.setup.model.UpdateUserInfoBean;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.DevicePwdDialog;
import com.eltavel.fitup.widget.TipDialog;
import com.evmero.protocol.model.enums.EPwdStatus;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DeviceTypeInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag used by every Logger call in this screen.
     */
    private final String tag = "DeviceTypeInfoActivity";
    private ImageButton ib_back;
    private ImageView iv_device_type;
    private RecyclerView rcv_device;
    /**
     * Device kind read from the intent extras as the parcelable "device"; its type name picks the
     * picture and its results fill the list. Stays null when the intent carries no extras, and
     * then neither picture nor list is set.
     */
    private DeviceScanBean device;
    //传入的登录类型
    private int type = 0;
    /**
     * Copy of the scanned devices shown in the list; adapter positions index into it. Created on
     * first use, then cleared and refilled.
     */
    private List<DeviceInfoBean> results;
    /**
     * Password dialog; a new one replaces it unless the current one is still showing.
     */
    private DevicePwdDialog dialog;
    /**
     * MyHandler that runs doConnect on message 1; connect posts that message with a one-second
     * delay and onKeyDown removes it.
     */
    private Handler handler;
    /**
     * Listener for the tapped device. It drives the whole bind flow through onPwd and is also
     * passed to checkPwd, so password retries report back to it.
     */
    private ConnectListener listener;
    /**
     * Device the user tapped; set by the list click handler and read by doConnect, onPwd, the
     * password dialog and onResume. Null until the first tap.
     */
    private DeviceInfoBean result;
    private boolean flag;
    /**
     * True from doConnect until the device answers the password, fails, disconnects or reports a
     * bind error. onKeyDown, onResume and onDestroy use it to tell whether a connect is still
     * pending.
     */
    private boolean isConnect;
    /**
     * Password sent with the connect or the check. doConnect resets it to the saved password or
     * the fixed default, confirmPwd replaces it with user input, and onPwd saves it once the check
     * passes.
     */
    private String pwd = "0000";
    /**
     * Local device-list store, created lazily in onPwd.
     */
    private DeviceListDao dld;
    private UserInfoResultDao uDao;
    //watch connect state
    private ConnectListener watchListener;
    /**
     * Upgrade prompt for devices whose name marks them as DFU devices.
     */
    private TipDialog tipDialog;
    /**
     * Prompt that the tapped device is already paired to another sub-user.
     */
    private TipDialog tipDialog2;
    /**
     * Prompt asking the user to allow running in the background; built once and reused.
     */
    private TipDialog tipDialog3;
    /**
     * The application's Devices record, fetched or created in connectDevice before any connect
     * starts. onPwd and onDisconnect update it and hand it back to MyApplication.
     */
    private Devices myDevices;
    /**
     * Bind error dialog whose only button disconnects.
     */
    private TipDialog bindDialog;
    /**
     * True between onPause and the next onResume. A failed password check while paused disconnects
     * instead of showing the password dialog.
     */
    private boolean isPause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_type);
        SkinManager.get().setWindowStatusBarColor(getWindow(),R.color.nor_cl_normal_status_bar);
        // Order matters: getData fills type and device, initView finds the views that initData
        // writes to, and addListener needs ib_back.
        getData();
        initView();
        initData();
        addListener();
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to 0 when absent, which LoginSuccess maps to result code 2.
            type = intent.getIntExtra("type", 0);
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                device = bundle.getParcelable("device");
            }
        }
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        iv_device_type = findViewById(R.id.iv_device_type);
        rcv_device = findViewById(R.id.rcv_device);
    }

    private void initData() {
        flag = false;
        handler = new MyHandler(this);
        listener = new ConnectListener() {

            @Override
            public void onConnectSuccess() {
                // Success alone does nothing more here; the bind flow continues when the password
                // reply reaches onPwd.
                Logger.i(tag, "connect success");
            }

            @Override
            public void onConnectFail() {
                Logger.i(tag, "connect fail");
                // Undoes what doConnect set, meaning the manager's connecting mark and isConnect,
                // then hides the progress shown in connectDevice.
                DeviceDataManager.getInstance().setConnecting(false);
                isConnect = false;
                dismissProgress();
                showInfoToast(getString(R.string.app_connect_fail));
                flag = false;
            }

            @Override
            public void onDeviceFunction(DeviceFunction function) {
                Logger.i(tag, "on device function");
                if (function != null) {
                    // Null payloads are ignored; otherwise the data is cached on the shared
                    // DeviceDataManager.
                    DeviceDataManager.getInstance().setFunctionDeviceSupportData(function);
                }
            }

            @Override
            public void onSocial(SocialMsg msg) {
                if (msg != null) {
                    DeviceDataManager.getInstance().setFunctionSocailMsgData(msg);
                }
            }

            @Override
            public void onPwd(PwdInfo pwdInfo) {
                // The password phase is over whatever the outcome, so the connect no longer counts
                // as pending for the back key, resume or destroy.
                isConnect = false;
                if (pwdInfo != null) {
                    EPwdStatus status = pwdInfo.getmStatus();
                    // Both success statuses take the same path. Any other status, like a null
                    // pwdInfo, goes to the wrong-password branch below.
                    if (status == EPwdStatus.CHECK_SUCCESS || status == EPwdStatus.CHECK_AND_TIME_SUCCESS) {
                        Logger.i(tag, "check success and pwdInfo =" + pwdInfo.toString());
                        int devNum = pwdInfo.getDeviceNumber();
                        // A device number missing from DeviceDataManager's known list is rejected
                        // even with a correct password, with a toast and a disconnect.
                        if (DeviceDataManager.getInstance().getDeviceNums().contains(devNum)) {
                            Logger.i(tag, "contains ");
                            DeviceDataManager.getInstance().setConfirmed(true);
                            DeviceDataManager.getInstance().setPwdData(pwdInfo);
                            //开启佩戴检测
                            if (!myDevices.getMac().equals(result.getMac())) {
                                Logger.i(tag, "mac1 = " + myDevices.getMac() + "mac2 = " + result.getMac());
                                //更新日期
                                String todayDate = DateUtil.getTodayDate();
                                SpUtil.setBindDate(getApplicationContext(), todayDate);
                                DeviceOptManager.getInstance(getApplicationContext()).initHrControl(result.getName(), new HrDetectListener() {
                                    @Override
                                    public void onSuccess(HrDetect hrDetect) {
                                    }

                                    @Override
                                    public void onFail() {
                                    }
                                });
                            } else {
                                DeviceOptManager.getInstance(getApplicationContext()).setHrControl(new HrDetectListener() {
                                    @Override
                                    public void onSuccess(HrDetect hrDetect) {

                                    }

                                    @Override
                                    public void onFail() {

                                    }
                                });
                            }
                            if (dld == null) {
                                dld = new DeviceListDao(DeviceTypeInfoActivity.this);
                            }
                            // Deleting before inserting keeps one row per MAC, even when the same
                            // device is bound again.
                            dld.delete(result.getMac());
                            dld.insert(result);
                            // Saves the password that just passed, so the next doConnect to this
                            // MAC reuses it instead of the default.
                            SpUtil.saveDevicePwd(getApplicationContext(), pwd);
                            SpUtil.saveDevice(getApplicationContext(), result.getName(), result.getMac(), result.getRssi() + "");
                            SpUtil.setAutoConnect(getApplicationContext(), true);
                            // A logged-in account record takes priority; the visitor record is
                            // updated only when there is no account record.
                            UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
                            if (uirb != null) {
                                UserInfo userInfo = uirb.getUserinfo();
                                if (userInfo != null) {
                                    userInfo.setDeviceName(result.getName());
                                    userInfo.setDeviceMac(result.getMac());
                                    // Pair flag 1 is the same value connectDevice tests on
                                    // sub-user records.
                                    userInfo.setDeviceIsPair(1);
                                    ((MyApplication) getApplication()).setUirb(uirb);
                                }
                            } else {
                                VisitInfoResultBean virb = UserManager.getInstance(DeviceTypeInfoActivity.this).getVirb();
                                if (virb != null) {
                                    UserInfo visitInfo = virb.getVisitInfo();
                                    if (visitInfo != null) {
                                        visitInfo.setDeviceName(result.getName());
                                        visitInfo.setDeviceMac(result.getMac());
                                        visitInfo.setDeviceIsPair(1);
                                        UserManager.getInstance(DeviceTypeInfoActivity.this).setVirb(virb);
                                    }
                                }
                            }
                            // The shared Devices object now describes the new device as connected,
                            // with the device number and firmware version string from the password
                            // reply.
                            myDevices.setMac(result.getMac());
                            myDevices.setName(result.getName());
                            myDevices.setRssi(result.getRssi() + "");
                            myDevices.setDevNum(devNum);
                            myDevices.setConnect(true);
                            myDevices.setDevFm(pwdInfo.getDeviceVersion());
                            ((MyApplication) getApplication()).setMyDevices(myDevices);
                            //启动连接服务
                            Intent intent = new Intent(DeviceTypeInfoActivity.this, BlueToothConnectService.class);
                            intent.putExtra("cmd", "connect");
                            startService(intent);
                            Logger.i(tag, "type = " + type);
                            //上传设备绑定信息及版本信息
                            DeviceInformation di = new DeviceInformation();
                            di.setDevMac(result.getMac());
                            di.setDevNum(devNum);
                            di.setDevVer(pwdInfo.getDeviceVersionNumber());
                            di.setDevVerStr(pwdInfo.getDeviceVersion());
                            if (uDao == null) {
                                uDao = new UserInfoResultDao(DeviceTypeInfoActivity.this);
                            }
                            // Read again after the update above. Only an account user gets the
                            // profile upload, and the device upload then carries that user's ID.
                            uirb = ((MyApplication) getApplication()).getUirb();
                            if (uirb != null) {
                                UserInfo userinfo = uirb.getUserinfo();
                                if (userinfo == null) {
                                    userinfo = new UserInfo();
                                }
                                // The upload uses the object returned by clone(), with the name
                                // set to null and the device number set.
                                userinfo = (UserInfo) userinfo.clone();
                                userinfo.setDeviceNumber(devNum);
                                userinfo.setName(null);
                                userinfo.setDeviceNumber(devNum);
                                UpdateUserInfoBean uiodb = new UpdateUserInfoBean();
                                uiodb.setSessionID(uirb.getSessionID());
                                uiodb.setUserID(uirb.getUserID());
                                uiodb.setUserinfo(userinfo);
                                updateUserInfo(uiodb);
                                di.setUserID(uirb.getUserID());
                            }
                            // Runs for account and visitor alike; only the user ID differs.
                            updateDeviceInfo(di);
                            dismissProgress();
                            // Hides the progress and leaves the screen through LoginSuccess with
                            // both the device and its reply.
                            LoginSuccess(result, pwdInfo);
                        } else {
                            Logger.i(tag, "not contains ");
                            dismissProgress();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showInfoToast(getString(R.string.app_connect_fail));
                                    disConnect();
                                }
                            });
                        }
                    } else {
                        Logger.i(tag, "pwd error");
                        // While paused, no dialog is shown and the link is dropped. Otherwise the
                        // user is asked for the password, and the answer comes back here through
                        // confirmPwd.
                        if (isPause) {
                            disConnect();
                        } else {
                            dismissProgress();
                            showDevicePwdDialog(result);
                        }
                    }
                } else {
                    // A null reply is handled exactly like a wrong password.
                    Logger.i(tag, "pwd error");
                    if (isPause) {
                        disConnect();
                    } else {
                        dismissProgress();
                        showDevicePwdDialog(result);
                    }
                }
            }

            @Override
            public void onSwitchSetting(SwitchSetting switchSetting) {
                if (switchSetting != null) {
                    DeviceDataManager.getInstance().setCustomSettingData(switchSetting);
                }
            }

            @Override
            public void onDisconnect() {
                // The myDevices field used below is set in connectDevice before any connect that
                // reports to this listener.
                DeviceDataManager.getInstance().setConnecting(false);
                DeviceDataManager.getInstance().clearDeviceData();
                Logger.i(tag, "onDisconnect");
                isConnect = false;
                dismissProgress();
                myDevices.setConnect(false);
                ((MyApplication) getApplication()).setMyDevices(myDevices);
                flag = false;
            }

            @Override
            public void onBindError() {
                // A bind error ends the pending connect and shows the bind dialog, whose button
                // disconnects.
                DeviceDataManager.getInstance().setConnecting(false);
                isConnect = false;
                dismissProgress();
                showBindDialog();
                flag = false;
            }
        };

        // Reads the application's saved device into a local variable; the field of the same name
        // is filled later, in connectDevice.
        Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
        if (myDevices != null) {
            boolean isConnect = myDevices.isConnect();
            // Only a saved device that is not connected is watched. With no saved device, or one
            // already connected, no watcher is added.
            if (!isConnect) {
                //watch connect status
                DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
                deviceInfoBean.setName(myDevices.getName());
                deviceInfoBean.setMac(myDevices.getMac());
                if (watchListener == null){
                    // This watcher's success closes the screen, so if the saved device connects
                    // while the watcher is registered, the bind flow ends.
                    watchListener = new ConnectListener() {

                        @Override
                        public void onConnectSuccess() {
                            Logger.i(tag, "connect success");
                            finish();
                        }

                        @Override
                        public void onConnectFail() {
                            Logger.i(tag, "connect fail");
                        }

                        @Override
                        public void onPwd(PwdInfo pwdInfo) {

                        }

                        @Override
                        public void onBindError() {
                            Logger.i(tag, "bind fail");
                        }

                        @Override
                        public void onSwitchSetting(SwitchSetting switchSetting) {
                            if (switchSetting != null) {
                                DeviceDataManager.getInstance().setCustomSettingData(switchSetting);
                            }
                        }

                        @Override
                        public void onDeviceFunction(DeviceFunction function) {

                        }

                        @Override
                        public void onSocial(SocialMsg socialMsg) {

                        }

                        @Override
                        public void onDisconnect() {
                            Logger.i(tag, "disconnect");
                            // Resets only the shared connection data; the app's Devices record is
                            // left as it is.
                            DeviceDataManager.getInstance().setConnecting(false);
                            DeviceDataManager.getInstance().clearDeviceData();
                        }
                    };
                }
                DeviceOptManager.getInstance(this).addConnectListener(deviceInfoBean, watchListener);
            }
        }


        // Without a device from the intent, neither picture nor list is set, and only
        // checkBackground runs.
        if (device != null) {
            String typeName = device.getTypeName();
            Bitmap bm = null;
            if (typeName != null) {
                // Each known type name maps to its product picture, and an unknown name falls to
                // the generic band picture. For example, "v18s" gives img_product_v18s and "v99"
                // gives img_product_band.
                switch (typeName) {
                    case "v19":
                        bm = BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v19);
                        break;
                    case "v18":
                        bm = BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v18);
                        break;
                    case "v18s":
                        bm = BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v18s);
                        break;
                    case "v17":
                        bm = BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v17);
                        break;
                    case "v17s":
                        bm = BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v17s);
                        break;
                    case "v16":
                        bm = BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v16);
                        break;
                    case "v16s":
                        bm = BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v16s);
                        break;
                    case "v15":
                        bm = BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v15);
                        break;
                    case "v15c":
                        bm = BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v15c);
                        break;
                    case "v12":
                        bm = BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v12);
                        break;
                    case "v12c":
                        bm = BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v12c);
                        break;
                    case "v11":
                        bm = BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v11);
                        break;
                    case "v11s":
                        bm = BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v11);
                        break;
                    case "v10":
                        bm = BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v10);
                        break;
                    case "v10s":
                        bm = BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v10s);
                        break;
                    case "v09":
                        bm = BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v09);
                        break;
                    case "v09s":
                        bm = BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v09s);
                        break;
                    case "v08":
                        bm = BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v08);
                        break;
                    case "v08s":
                        bm = BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v08s);
                        break;
                    case "v08pro":
                        bm = BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v08pro);
                        break;
                    case "v07s":
                        bm = BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v07s);
                        break;
                    case "v06pro":
                        bm = BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v06pro);
                        break;
                    case "v06s":
                        bm = BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v06s);
                        break;
                    case "v06c":
                        bm = BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v06c);
                        break;
                    case "v05c":
                        bm = BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v05c);
                        break;
                    case "v100s":
                        bm = BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v100s);
                        break;
                    case "v100":
                        bm = BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v100);
                        break;
                    case "v101":
                        bm = BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v101);
                        break;
                    case "gt1pro":
                        bm = BitmapFactory.decodeResource(getResources(), R.drawable.img_product_gt1pro);
                        break;
                    case "gt1":
                        bm = BitmapFactory.decodeResource(getResources(), R.drawable.img_product_gt1);
                        break;
                    case "gt2":
                        bm = BitmapFactory.decodeResource(getResources(), R.drawable.img_product_gt2);
                        break;
                    case "gt3":
                        bm = BitmapFactory.decodeResource(getResources(), R.drawable.img_product_gt3);
                        break;
                    case "gt5":
                        bm = BitmapFactory.decodeResource(getResources(), R.drawable.img_product_gt5);
                        break;
                    case "v200":
                        bm = BitmapFactory.decodeResource(getResources(), R.drawable.img_product_v200);
                        break;
                    default:
                        bm = BitmapFactory.decodeResource(getResources(), R.drawable.img_product_band);
                        break;
                }
                // Every decoded picture passes through BitmapUtil.resizeBitmap with factor 0.6
                // before display.
                bm = BitmapUtil.resizeBitmap(bm, 0.6f);
            } else {
                bm = BitmapFactory.decodeResource(getResources(), R.drawable.img_product_band);
                bm = BitmapUtil.resizeBitmap(bm, 0.6f);
            }
            // A null bitmap leaves the image view unchanged.
            if (bm != null) {
                iv_device_type.setImageBitmap(bm);
            }
            // The list is shown only for a device with a type name and a non-null result list.
            if (typeName != null) {
                List<DeviceInfoBean> list = device.getResults();
                if (list != null) {
                    if (results == null) {
                        results = new ArrayList<>();
                    } else {
                        results.clear();
                    }
                    results.addAll(list);
                    //显示列表
                    DeviceScanAdapter adapter = new DeviceScanAdapter(this, results);
                    rcv_device.setLayoutManager(new LinearLayoutManager(this));
                    rcv_device.setAdapter(adapter);
                    // A tap takes the entry at that position in the copied list as the device to
                    // bind and starts connectDevice.
                    adapter.setListener(new DeviceScanAdapter.ItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            result = results.get(position);
                            connectDevice();
                        }
                    });
                }
            }
        }
        // Runs on every create, whether or not a device was passed in.
        checkBackground();
    }


    /**
     * check background connection
     */
    private void checkBackground() {
        // Battery optimization settings exist from Android 6.0 (API 23), so below that no dialog
        // is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean enabled = PermissionUtils.isBatteryEnabled(this);
            if (!enabled) {
                showInfoDialog();
            }
        }
    }

    /***
     * show info dialog
     */
    private void showInfoDialog() {
        if (tipDialog3 == null) {
            tipDialog3 = new TipDialog(this);
            tipDialog3.setContent(getString(R.string.app_connect_background_des));
            // The button first closes the dialog, then opens the system request to exempt this
            // package from battery optimizations.
            tipDialog3.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissInfoDialog();
                    requestIgnoreBatteryOptimizations();
                }
            });
        }
        tipDialog3.show();
    }

    /***
     * dismiss info dialog
     */
    private void dismissInfoDialog() {
        if (tipDialog3 != null) {
            tipDialog3.dismiss();
        }

    }

    public void requestIgnoreBatteryOptimizations() {
        try {
            // The data URI must be "package:" plus this app's package name for the system to know
            // which app the request is for. Any exception from starting it is only printed, and
            // the screen stays as it was.
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /***
     * show bind device fail dialog
     */
    private void showBindDialog() {
        if (bindDialog == null) {
            bindDialog = new TipDialog(this);
            // Not cancelable, so the only way out is the button, which also disconnects.
            bindDialog.setCancelable(false);
            bindDialog.setContent(getString(R.string.app_bind_device_error));
            bindDialog.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissBindDialog();
                    disConnect();
                }
            });
        }
        bindDialog.show();
    }

    /***
     * dismiss bind device fail dialog
     */
    private void dismissBindDialog() {
        if (bindDialog != null && bindDialog.isShowing()) {
            bindDialog.dismiss();
        }
    }

    /**
     * 登录成功
     */
    private void LoginSuccess(DeviceInfoBean deviceInfo, PwdInfo pwdInfo) {
        // With both arguments present and a DFU-style name, the upgrade prompt replaces the normal
        // exit. Otherwise type picks the result code: 0, 1 or 2 give 2, 3 gives 3, 4 gives 4, and
        // anything else gives 5. For example, type 7 ends with result 5.
        if (deviceInfo != null && pwdInfo != null) {
            String name = deviceInfo.getName();
            // Matches "dfulang" in any case, or a name starting with DFU, dfu or Dfu. For example,
            // "DfuTarget" matches but "dFU1" does not.
            if (name != null && (name.equalsIgnoreCase("dfulang") || name.startsWith("DFU") || name.startsWith("dfu") || name.startsWith("Dfu"))) {
                showUpgradeDialog(deviceInfo.getMac(), name, pwdInfo.getDeviceNumber(), pwdInfo.getDeviceVersionNumber(), pwdInfo.getDeviceVersion(), pwdInfo.getDeviceTestVersion());
            } else {
                if (type == 0 || type == 1 || type == 2) {
                    DeviceTypeInfoActivity.this.setResult(2);
                    DeviceTypeInfoActivity.this.finish();
                } else if (type == 3) {
                    DeviceTypeInfoActivity.this.setResult(3);
                    DeviceTypeInfoActivity.this.finish();
                } else if (type == 4) {
                    DeviceTypeInfoActivity.this.setResult(4);
                    DeviceTypeInfoActivity.this.finish();
                } else {
                    DeviceTypeInfoActivity.this.setResult(5);
                    DeviceTypeInfoActivity.this.finish();
                }
            }
        } else {
            // Same type-to-result mapping when the device or the reply is missing, with no DFU
            // check.
            if (type == 0 || type == 1 || type == 2) {
                DeviceTypeInfoActivity.this.setResult(2);
                DeviceTypeInfoActivity.this.finish();
            } else if (type == 3) {
                DeviceTypeInfoActivity.this.setResult(3);
                DeviceTypeInfoActivity.this.finish();
            } else if (type == 4) {
                DeviceTypeInfoActivity.this.setResult(4);
                DeviceTypeInfoActivity.this.finish();
            } else {
                DeviceTypeInfoActivity.this.setResult(5);
                DeviceTypeInfoActivity.this.finish();
            }
        }
    }

    private void addListener() {
        // Only the back button gets a click listener; the list sets its own item listener.
        ib_back.setOnClickListener(this);
    }

    /**
     * A static class holding a weak reference, so a delayed message does not keep a finished
     * activity reachable. If the activity is gone, the message is ignored.
     */
    private static class MyHandler extends Handler {
        private WeakReference<DeviceTypeInfoActivity> reference;

        public MyHandler(DeviceTypeInfoActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DeviceTypeInfoActivity activity = reference.get();
            if (activity == null) {
                return;
            }
            // Message 1 is the delayed connect posted by connect.
            if (msg.what == 1) {
                activity.doConnect();
            }
        }
    }

    private void connectDevice() {
        DeviceOptManager deviceOptManager = DeviceOptManager.getInstance(getApplicationContext());
        // With Bluetooth off, nothing connects here; the system enable request is started with
        // request code 1 instead.
        boolean isOpenBt = deviceOptManager.isOpenBt();
        if (isOpenBt) {
            myDevices = ((MyApplication) getApplication()).getMyDevices();
            // Without a saved device, a placeholder with empty MAC and name is used. Later code
            // can then read it, and onPwd treats any tapped device as a different watch.
            if (myDevices == null) {
                myDevices = new Devices();
                myDevices.setMac("");
                myDevices.setName("");
                myDevices.setRssi("0");
                myDevices.setConnect(false);
            }
            UserManager um = UserManager.getInstance(this);
            List<SubUserInfo> infos = um.getSubUserInfos();
            // Stops the connect before any progress is shown when a sub-user with a false select
            // flag and pair flag 1 has the tapped MAC. That user's name is shown in the prompt.
            if (infos != null && infos.size() > 0) {
                for (SubUserInfo info : infos) {
                    if (!info.isSelectFlag()) {
                        if (info.getDeviceIsPair() == 1) {
                            if (info.getDeviceMac().equals(result.getMac())) {
                                dismissProgress();
                                showHasBindDialog(info.getName());
                                return;
                            }
                        }
                    }
                }
            }
            // Progress stays until onPwd, a failure, a disconnect or a bind error hides it.
            showProgress(getString(R.string.app_connecting));
            connect();
        } else {
            //打开蓝牙
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * upgrade dialog
     */
    private void showUpgradeDialog(String mac, String name, int newDevNumber, int newDevVerNum, String newDevVerName, String newDevVerNameInner) {
        // The dialog is built once; its click handler is set on every call, so it carries the MAC,
        // name and versions of the latest call.
        if (tipDialog == null) {
            tipDialog = new TipDialog(DeviceTypeInfoActivity.this);
            tipDialog.setContent(getString(R.string.app_firm_check));
        }
        tipDialog.setOpt(getString(R.string.app_firm_sure), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTipDialog();
                    Intent intent = new Intent();
                    intent.setClass(DeviceTypeInfoActivity.this, UpgradeActivity.class);
                    intent.putExtra("mac", mac);
                    intent.putExtra("name", name);
                    intent.putExtra("number", newDevNumber);
                    intent.putExtra("versionCode", newDevVerNum);
                    intent.putExtra("version", newDevVerName);
                    intent.putExtra("testVersion", newDevVerNameInner);
                    intent.putExtra("isOadMode", true);
                    // Result code 6 hands the caller the MAC, name, device number, versions and
                    // isOadMode for UpgradeActivity. This screen closes without starting that
                    // activity itself.
                    DeviceTypeInfoActivity.this.setResult(6, intent);
                    DeviceTypeInfoActivity.this.finish();
                }
            });
        tipDialog.show();
    }

    /**
     * dismiss upgrade dialog
     */
    private void dismissTipDialog() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    /***
     * has bind dialog
     */
    private void showHasBindDialog(String name) {
        if (tipDialog2 == null) {
            tipDialog2 = new TipDialog(this);
            String des1 = getString(R.string.app_has_bind_des1);
            String des2 = getString(R.string.app_has_bind_des2);
            tipDialog2.setContent(des1 + name + des2);
            tipDialog2.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissHasBindDialog();
                }
            });
        }
        tipDialog2.show();
    }

    /**
     * dismiss has bind dialog
     */
    private void dismissHasBindDialog() {
        if (tipDialog2 != null && tipDialog2.isShowing()) {
            tipDialog2.dismiss();
        }
    }

    /**
     * connect status watch dog
     */
    private void watchConnectStatus(DeviceInfoBean info) {
        // Re-registers the main listener for a device whose connect is still pending; called from
        // onResume.
        DeviceOptManager.getInstance(this).addConnectListener(info, listener);
    }

    /**
     * connect
     */
    private void connect() {
        // Resets state, then unhooks both listeners so callbacks from the earlier link or the
        // watched device cannot act on this new attempt.
        flag = false;
        isConnect = false;
        if (watchListener != null) {
            DeviceOptManager.getInstance(this).removeConnectListener(watchListener);
        }
        if (listener != null) {
            DeviceOptManager.getInstance(this).removeConnectListener(listener);
        }
        //disconnect device
        disConnect2();
        //cancel scan
        Intent intent = new Intent(this, BlueToothConnectService.class);
        intent.putExtra("cmd", "cancelScan");
        // The disconnect and scan cancel go out before the delayed message 1, which MyHandler
        // turns into doConnect one second later.
        startService(intent);
        //connect after 1s
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    private void doConnect() {
        if (result != null) {
            String mac = result.getMac();
            String oldMac = SpUtil.getDeviceMac(getApplicationContext());
            // A device matching the stored MAC reuses the stored password; any other device starts
            // with the fixed default. For example, rebinding the stored watch sends its saved
            // password.
            if (mac.equals(oldMac)) {
                pwd = SpUtil.getDevicePwd(getApplicationContext());
            } else {
                pwd = "0000";
            }
        }
        // Marked pending before the request, and the manager is flagged as connecting right after
        // it; the listener's failure paths clear both.
        isConnect = true;
        DeviceOptManager.getInstance(this).connectDevice(result, pwd, PhoneSystemUtil.is24Hour(getApplicationContext()), listener);
        DeviceDataManager.getInstance().setConnecting(true);
    }

    private void showDevicePwdDialog(final DeviceInfoBean deviceInfo) {
        // A new dialog opens only when none is showing, so repeated wrong-password replies do not
        // stack dialogs.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new DevicePwdDialog(this, R.style.centerDialog);
            dialog.setListener(new DevicePwdDialog.DevicePwdCallBack() {
                @Override
                public void onSure(String pwd) {
                    // Empty input is ignored and the dialog stays open. Anything else closes it
                    // and re-checks the password on the open link.
                    if (!pwd.isEmpty()) {
                        dismissDialog();
                        confirmPwd(deviceInfo, pwd, PhoneSystemUtil.is24Hour(getApplicationContext()));
                    }
                }

                @Override
                public void onCancel() {
                    // Cancel gives up the bind and drops the link.
                    dismissDialog();
                    disConnect();
                }
            });
            dialog.show();
        }
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void disConnect() {
        // Goes through BlueToothConnectService with "disconnect", marks the application's Devices
        // record not connected, and clears the shared connection data. disConnect2 instead calls
        // DeviceOptManager directly and changes no state.
        isConnect = false;
        Intent intent = new Intent(this, BlueToothConnectService.class);
        intent.putExtra("cmd", "disconnect");
        startService(intent);
        Devices devices = ((MyApplication) getApplication()).getMyDevices();
        if (devices != null) {
            devices.setConnect(false);
        }
        DeviceDataManager.getInstance().setConnecting(false);
        DeviceDataManager.getInstance().clearDeviceData();
    }

    /***
     * disconnect ble
     */
    private void disConnect2() {
        // The disconnect callback is empty, so nothing waits for the link to close.
        DeviceOptManager.getInstance(this).disconnect(new DisconnectListener() {
            @Override
            public void onDisconnected() {

            }
        });
    }

    private void confirmPwd(DeviceInfoBean info, String input, boolean is24Hour) {
        Logger.i(tag, "pwd = " + input);
        // Stored before the check, so onPwd saves the user's entry once it passes; the result
        // arrives through listener.
        pwd = input;
        DeviceOptManager.getInstance(this).checkPwd(input, is24Hour, listener);
    }

    /**
     * 更新用户信息
     */
    private void updateUserInfo(UpdateUserInfoBean updateUserInfoBean) {
        // All callbacks are empty, so the outcome of the profile upload is not used.
        FitupHttpUtil.getInstance((MyApplication) getApplication()).updateUserInfo(updateUserInfoBean, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String json) {

            }

            @Override
            public void onFail(String json) {

            }

            @Override
            public void onNetWorkError() {

            }
        });
    }

    /**
     * 更新设备信息
     */
    private void updateDeviceInfo(DeviceInformation deviceInformation) {
        // Outcomes are only logged; a failed upload does not stop the bind.
        FitupHttpUtil.getInstance((MyApplication) getApplication()).updateDevice(deviceInformation, new HttpCallBack() {
            @Override
            public void onStart() {
                Logger.i(tag, "upload device start");
            }

            @Override
            public void onSuccess(String json) {
                Logger.i(tag, "upload device success");
            }

            @Override
            public void onFail(String json) {
                Logger.i(tag, "upload device fail");
            }

            @Override
            public void onNetWorkError() {
                Logger.i(tag, "upload device network error");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered for clicks.
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.i(tag, "on key code = " + keyCode);
        // On the back key, a connect still waiting for its delay or for the password
        // result is dropped before leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handler.removeMessages(1);
            if (isConnect) {
                disConnect2();
                dismissProgress();
            }
            DeviceTypeInfoActivity.this.finish();
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are re-added only on a resume that follows a pause; the first resume after
        // create does nothing here.
        if (isPause) {
            isPause = false;
            // The main listener returns only while a connect is still pending for the tapped
            // device.
            if (isConnect && result != null && listener != null) {
                watchConnectStatus(result);
            }
            Devices saved = ((MyApplication) getApplication()).getMyDevices();
            // The watcher returns only if no device has been tapped and the saved device is still
            // not connected. Once a tap has happened, connect has removed it and it stays removed.
            if (watchListener != null && result == null && saved != null && !saved.isConnect()) {
                DeviceInfoBean info = new DeviceInfoBean();
                info.setName(saved.getName());
                info.setMac(saved.getMac());
                DeviceOptManager.getInstance(this).addConnectListener(info, watchListener);
            }
        }
    }

    /**
     * Both listeners are removed when the screen leaves the foreground, so connection callbacks
     * stop reaching it until the screen resumes.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Set before the listeners are removed; onPwd and onResume read it.
        isPause = true;
        if (watchListener != null) {
            DeviceOptManager.getInstance(this).removeConnectListener(watchListener);
        }
        if (listener != null) {
            DeviceOptManager.getInstance(this).removeConnectListener(listener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A connect still pending when the screen is destroyed is dropped, and its progress is
        // hidden.
        if (isConnect) {
            disConnect2();
            dismissProgress();
        }
    }
}
