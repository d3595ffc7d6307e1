/*
 * Shows the devices saved in a local database as a list, marks which one is connected along with
 * its battery and ear-pair data, and lets the user connect, open or delete a device. On resume and
 * on status callbacks, checkStatus reads the application's Devices record, rewrites every row's
 * status fields, then sorts the rows so the highest status comes first. Tapping an unconnected row
 * either scans for that row's MAC first or connects straight away. Connecting runs connectDevice,
 * then connect, then a one-second delayed MyHandler message, then doConnect, and connectListener
 * handles the password answer. A passed check saves the device and password in SpUtil, updates the
 * cached user and the Devices record, starts BlueToothConnectService with a connect command,
 * reports to the server, and then goes home or offers a firmware upgrade. isScan, connectDevice
 * and the two connect listeners are shared by these callbacks, and onPause unregisters both
 * listeners.
 */
package com.eltavel.fitup.device.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.BlueToothConnectService;
import com.eltavel.fitup.device.dao.DeviceListDao;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.DeviceScanListener;
import com.eltavel.fitup.deviceopt.listener.DisconnectListener;
import com.eltavel.fitup.deviceopt.listener.EarPairStatusListener;
import com.eltavel.fitup.deviceopt.listener.HrDetectListener;
import com.eltavel.fitup.deviceopt.model.BleDevice;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.HrDetect;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.network.DeviceInformation;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.adapter.DeviceListAdapter;
import com.eltavel.fitup.setup.model.UpdateUserInfoBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.DevicePwdDialog;
import com.eltavel.fitup.widget.SwipeItemLayout;
import com.eltavel.fitup.widget.TipDialog;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EPwdStatus;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 我的设备列表界面
 * 功能：
 * 1.我的设备列表
 * 2.连接设备
 */
public class DeviceListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Delivers the delayed connect request that connect() posts; message what 1 calls doConnect.
     * The activity is held through a WeakReference, so a pending message does not keep it
     * reachable, and if the activity has already been collected the message is dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<DeviceListActivity> refresh;

        public MyHandler(DeviceListActivity deviceListActivity) {
            refresh = new WeakReference<>(deviceListActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // dla is null once the activity has been collected, so each case must check it before
            // using it.
            DeviceListActivity dla = refresh.get();
            switch (msg.what) {
                case 1:
                    if (dla != null)
                        dla.doConnect();
                    break;
            }
        }
    }

    /**
     * Log tag passed to every Logger call in this class.
     */
    private String tag = "DeviceListActivity";
    private ImageButton ib_back;// 返回
    private Button btn_add_device;// 添加设备
    private RecyclerView rcy_device_list;
    private RelativeLayout rl_bottom;
    /**
     * True while a scan or connection attempt started from this screen is running. onItemClick
     * refuses new attempts while it is set, and the back key and onDestroy use it to decide
     * whether to cancel work and hide the progress dialog. It is cleared in the scan and connect
     * failure paths, in disConnect and as soon as onPwd is called.
     */
    private boolean isScan;
    /**
     * Orders rows by connection status, highest first; used after every in-place status rewrite.
     */
    private MyComparator comparator;
    private DeviceListAdapter adapter;
    /**
     * The same list instance is handed to DeviceListAdapter in initData, so every change made here
     * must be followed by notifyDataSetChanged for the view to show it.
     */
    private List<DeviceInfoBean> deviceList;
    /**
     * Device record used by the connect flow. connectDevice takes it from the application, or
     * creates a blank one when the application has none, and the listener writes it back to the
     * application on disconnect and on a passed check.
     */
    private Devices myDevices;
    private DeviceListDao dld;
    private TipDialog locationDialog;
    private TipDialog bindDialog;
    /**
     * Listener for a connection that this screen starts. It is created once in connectDevice and
     * passed to both connectDevice and checkPwd, so one object receives the answers to both the
     * first attempt and any retyped password.
     */
    private ConnectListener connectListener;
    /**
     * Listener for the device the application already knows, registered in onResume. connect()
     * removes it so that only connectListener gets callbacks during a new attempt.
     */
    private ConnectListener watchListener;
    private EarPairStatusListener earPairStatusListener;
    private DevicePwdDialog dialog;
    private DeviceScanListener scanListener;
    /**
     * Row the user tapped to connect. The scan listener reads it to match MACs and connectListener
     * reads it when saving the device, so it must be set before startScan or connectDevice runs.
     */
    private DeviceInfoBean connectDevice;
    /**
     * MAC of the device shown as connected, or empty. checkSuccess and checkDisconnect update it,
     * and rows are matched against it ignoring case.
     */
    private String mac = "";
    /**
     * Password sent when connecting. doConnect reuses the saved password only when the target MAC
     * equals the saved device MAC and otherwise resets it to this initial value. confirmPwd
     * overwrites it with what the user typed, and onPwd saves it after a passed check.
     */
    private String pwd = "0000";
    private Handler handler;
    /**
     * Set once the scan sees the target MAC. Later found callbacks then do not connect again, and
     * the stop callback caused by stopScan does not report a failure.
     */
    private boolean found;
    private boolean flag;
    /**
     * Stays false until onCreate has finished, which makes checkStatus a no-op for status
     * callbacks that arrive while views and data are still being set up.
     */
    private boolean initFlag;
    private TipDialog tipDialog;
    private TipDialog tipDialog2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        // The order matters: initData uses the RecyclerView that initView looks up, and
        // addListener needs the adapter that initData creates.
        initView();
        initData();
        addListener();
        initFlag = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // checkStatus runs first with the previous mac value; the lines below then set mac and the
        // bottom bar again from the same application record.
        checkStatus();

        // This local variable shadows the myDevices field; the field is assigned only in
        // connectDevice.
        Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
        if (myDevices != null) {
            // A connected device hides the bottom bar that holds the add-device button, and a
            // disconnected one shows it, matching what checkSuccess and checkDisconnect do.
            boolean connect = myDevices.isConnect();
            if (connect) {
                mac = myDevices.getMac();
                rl_bottom.setVisibility(View.GONE);
            } else {
                mac = "";
                rl_bottom.setVisibility(View.VISIBLE);
            }

            // Only the name and MAC are copied into the bean used to register watchListener for
            // the known device.
            DeviceInfoBean info = new DeviceInfoBean();
            info.setName(myDevices.getName());
            info.setMac(myDevices.getMac());

            // The listener is built once and reused, so each resume registers the same object
            // again after onPause removed it.
            if (watchListener == null) {
                watchListener = new ConnectListener() {
                    @Override
                    public void onConnectFail() {
                        Logger.i(tag, "connect fail");
                        // A failed connect redraws every row from the application record.
                        checkStatus();
                    }

                    @Override
                    public void onConnectSuccess() {
                        Logger.i(tag, "connect success");
                    }

                    @Override
                    public void onDisconnect() {
                        Logger.i(tag, "disconnect");
                        // Device state in DeviceDataManager is cleared first, then the rows are
                        // redrawn as disconnected, using the record when one exists and the
                        // parameterless variant when none does.
                        DeviceDataManager.getInstance().setConnecting(false);
                        DeviceDataManager.getInstance().clearDeviceData();
                        Devices mds = ((MyApplication) getApplication()).getMyDevices();
                        if (mds != null) {
                            checkDisconnect(mds);
                        } else {
                            checkDisconnect();
                        }
                    }

                    @Override
                    public void onBindError() {
                        Logger.i(tag, "bind fail");
                        checkStatus();
                    }

                    @Override
                    public void onPwd(PwdInfo result) {
                        // Once the known device answers the password exchange, any scan is stopped
                        // and the app goes to the home screen, which also closes this activity.
                        dismissProgress();
                        stopScan();
                        toHome();
                    }

                    @Override
                    public void onSocial(SocialMsg msg) {

                    }

                    @Override
                    public void onSwitchSetting(SwitchSetting setting) {
                        // Null settings are ignored so that earlier stored settings are kept.
                        if (setting != null) {
                            DeviceDataManager.getInstance().setCustomSettingData(setting);
                        }
                    }

                    @Override
                    public void onDeviceFunction(DeviceFunction deviceFunction) {

                    }
                };
            }
            //监听当前设备的连接状态
            DeviceOptManager.getInstance(this).addConnectListener(info, watchListener);
        }
    }

    /**
     * Single entry point for redrawing rows from the application's Devices record. A connected
     * record goes to checkSuccess, a disconnected one to checkDisconnect with the record, and a
     * missing record to the parameterless checkDisconnect.
     */
    private void checkStatus() {
        if (initFlag) {
            Devices mds = ((MyApplication) getApplication()).getMyDevices();
            if (mds != null) {
                boolean connect = mds.isConnect();
                if (connect) {
                    checkSuccess(mds);
                } else {
                    checkDisconnect(mds);
                }
            } else {
                checkDisconnect();
            }
        }
    }


    private void initView() {
        //控件对应
        ib_back = (ImageButton) this.findViewById(R.id.ib_back);
        rcy_device_list = (RecyclerView) this.findViewById(R.id.rcy_device_list);
        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        btn_add_device = (Button) this.findViewById(R.id.btn_add_device);
    }

    /**
     * Loads the saved devices from DeviceListDao, where a null result gives an empty list, wires
     * the adapter, registers the ear-pair listener and runs the battery-optimisation check. Rows
     * keep the status values the DAO returned until onResume runs checkStatus.
     */
    private void initData() {
        //初始化数据源
        handler = new MyHandler(this);
        comparator = new MyComparator();
        // The DAO is created lazily here and again in onItemDelete, whichever needs it first.
        if (dld == null) dld = new DeviceListDao(this);
        List<DeviceInfoBean> queried = dld.query();
        deviceList = new ArrayList<>();
        if (queried != null) deviceList.addAll(queried);

        //布局管理，适配器各种元素
        rcy_device_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DeviceListAdapter(this, deviceList);
        rcy_device_list.setAdapter(adapter);
        rcy_device_list.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));

        // Any change in the status redraws all rows through checkStatus, which does nothing until
        // initFlag is set at the end of onCreate.
        earPairStatusListener = new EarPairStatusListener() {
            @Override
            public void onStatusChange(int status) {
                // 入仓状态回调
                checkStatus();
            }
        };
        // The listener is set only here and cleared in onPause, so only this call, made once from
        // onCreate, registers it.
        DeviceDataManager.getInstance().setEarPairStatusListener(earPairStatusListener);
        checkBackground();
    }

    /**
     * Marks the row whose MAC equals the record's MAC as status 2 and resets all other rows. The
     * ear-pair status is read only for a user who is not a sub user and for a device whose
     * function data reports earphone SUPPORT; otherwise it stays 0.
     */
    private void checkSuccess(Devices mds) {
        rl_bottom.setVisibility(View.GONE);
        String mac4 = mds.getMac();
        if (!mac.equals(mac4)) {
            mac = mac4;
        }
        PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
        DeviceFunction functionDeviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        int earPairStatus = 0;
        if (!UserManager.getInstance(this).isSubUser()) {
            if (functionDeviceSupportData != null && functionDeviceSupportData.getEarPhone() == EFunctionStatus.SUPPORT)
                earPairStatus = DeviceDataManager.getInstance().getEarPairStatus();
        }
        Logger.i(tag, "pair statue = " + earPairStatus);
        // With password data, the matching row takes battery type, level and status from it, while
        // every other row is zeroed. For example, a reported level of 80 gives the connected row
        // 80 and every other row 0.
        if (pwdData != null) {
            int batteryType = pwdData.getBatteryType();
            int deviceBattery = pwdData.getDeviceBattery();
            int batteryStatus = pwdData.getBatteryStatus();
            for (DeviceInfoBean indb : deviceList) {
                if (indb.getMac().equalsIgnoreCase(mac)) {
                    indb.setConnectStatus(2);
                    indb.setEarStatus(earPairStatus);
                    indb.setBatteryStatus(batteryStatus);
                    indb.setBatteryType(batteryType);
                    indb.setBatteryLevel(deviceBattery);
                } else {
                    indb.setConnectStatus(0);
                    indb.setEarStatus(0);
                    indb.setBatteryStatus(0);
                    indb.setBatteryType(0);
                    indb.setBatteryLevel(0);
                }
            }

            // Sorting moves the status 2 row to the top. Collections.sort is stable, so rows with
            // equal status keep their relative order.
            Collections.sort(deviceList, comparator);
            adapter.notifyDataSetChanged();
        } else {
            for (DeviceInfoBean indb : deviceList) {
                if (indb.getMac().equalsIgnoreCase(mac)) {
                    indb.setConnectStatus(2);
                    indb.setBatteryLevel(-1);
                } else {
                    indb.setConnectStatus(0);
                    indb.setBatteryLevel(0);
                }
                indb.setEarStatus(0);
                indb.setBatteryStatus(0);
                indb.setBatteryType(0);
            }

            Collections.sort(deviceList, comparator);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the bottom bar and takes mac from the record. With auto-connect on, the row whose MAC
     * matches gets status 1 and the rest get 0; with it off, every row gets 0. Battery and ear
     * fields are zeroed on every row.
     */
    private void checkDisconnect(Devices mds) {
        rl_bottom.setVisibility(View.VISIBLE);
        String mac4 = mds.getMac();
        if (!mac.equals(mac4)) {
            mac = mac4;
        }
        boolean autoConnect = SpUtil.getAutoConnect(getApplicationContext());
        for (DeviceInfoBean indb : deviceList) {

            if (autoConnect) {
                if (indb.getMac().equalsIgnoreCase(mac)) {
                    indb.setConnectStatus(1);
                } else {
                    indb.setConnectStatus(0);
                }
            } else {
                indb.setConnectStatus(0);
            }
            indb.setEarStatus(0);
            indb.setBatteryStatus(0);
            indb.setBatteryType(0);
            indb.setBatteryLevel(0);
        }
        Collections.sort(deviceList, comparator);
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears mac to empty before running the same loop as the other variant, so with auto-connect
     * on, only rows whose MAC is empty match and get status 1.
     */
    private void checkDisconnect() {
        rl_bottom.setVisibility(View.VISIBLE);
        if (!mac.equals("")) {
            mac = "";
        }
        boolean autoConnect = SpUtil.getAutoConnect(getApplicationContext());
        for (DeviceInfoBean indb : deviceList) {

            if (autoConnect) {
                if (indb.getMac().equalsIgnoreCase(mac)) {
                    indb.setConnectStatus(1);
                } else {
                    indb.setConnectStatus(0);
                }
            } else {
                indb.setConnectStatus(0);
            }
            indb.setEarStatus(0);
            indb.setBatteryStatus(0);
            indb.setBatteryType(0);
            indb.setBatteryLevel(0);
        }
        Collections.sort(deviceList, comparator);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same update as checkSuccess(Devices), but the MAC comes from a DeviceInfoBean and the
     * ear-pair status is read without the sub-user and earphone-support checks.
     */
    private void checkSuccess(DeviceInfoBean connectedDevice) {
        rl_bottom.setVisibility(View.GONE);
        String mac1 = connectedDevice.getMac();
        if (!mac.equals(mac1)) {
            mac = mac1;
        }
        PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
        int earPairStatus = DeviceDataManager.getInstance().getEarPairStatus();

        if (pwdData != null) {
            int batteryType = pwdData.getBatteryType();
            int deviceBattery = pwdData.getDeviceBattery();
            int batteryStatus = pwdData.getBatteryStatus();
            for (DeviceInfoBean indb : deviceList) {
                if (indb.getMac().equalsIgnoreCase(mac)) {
                    indb.setConnectStatus(2);
                    indb.setEarStatus(earPairStatus);
                    indb.setBatteryStatus(batteryStatus);
                    indb.setBatteryType(batteryType);
                    indb.setBatteryLevel(deviceBattery);
                } else {
                    indb.setConnectStatus(0);
                    indb.setEarStatus(0);
                    indb.setBatteryStatus(0);
                    indb.setBatteryType(0);
                    indb.setBatteryLevel(0);
                }
            }

            Collections.sort(deviceList, comparator);
            adapter.notifyDataSetChanged();
        } else {
            for (DeviceInfoBean indb : deviceList) {
                if (indb.getMac().equalsIgnoreCase(mac)) {
                    indb.setConnectStatus(2);
                    indb.setBatteryLevel(-1);
                } else {
                    indb.setConnectStatus(0);
                    indb.setBatteryLevel(0);
                }
                indb.setEarStatus(0);
                indb.setBatteryStatus(0);
                indb.setBatteryType(0);
            }

            Collections.sort(deviceList, comparator);
            adapter.notifyDataSetChanged();
        }
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        btn_add_device.setOnClickListener(this);
        adapter.setListener(new DeviceListAdapter.OnItemOptLister() {
            @Override
            public void onItemClick(int position) {
                // The branch depends only on whether the application record says connected, not on
                // the status stored in the tapped row.
                Devices mds = ((MyApplication) getApplication()).getMyDevices();
                boolean connect = false;
                if (mds != null) {
                    connect = mds.isConnect();
                }
                if (connect) {//设备已连接的情况,点击进入手表管理页面
                    // Positions outside the list are ignored.
                    if (position >= 0 && position < deviceList.size()) {
                        DeviceInfoBean deviceInfoBean = deviceList.get(position);
                        int connectStatus = deviceInfoBean.getConnectStatus();
                        // While a device is connected, only the status 2 row opens DeviceActivity.
                        // Tapping any other row only shows a toast, and no device switch happens
                        // from here.
                        if (connectStatus == 2) {//已经连接情况
                            //判断确认的是否是UK用户
                            PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                            if (pwdData != null) {
                                // The device number from the password data decides whether the
                                // sync check applies. If it is in the UK number list and a sync is
                                // running, opening is refused with a toast; without password data
                                // the page opens directly.
                                int deviceNumber = pwdData.getDeviceNumber();
                                List<Integer> ukNums = DeviceDataManager.getInstance().getUkNums();
                                boolean contains = ukNums.contains(deviceNumber);
                                if (contains) {//UK设备正在同步时不能进入
                                    boolean isSyncData = DeviceDataManager.getInstance().isSyncData();
                                    if (isSyncData) {
                                        showInfoToast(getString(R.string.app_is_sync));
                                    } else {
                                        Intent intent = new Intent();
                                        intent.setClass(DeviceListActivity.this, DeviceActivity.class);
                                        startActivity(intent);
                                    }
                                } else {
                                    Intent intent = new Intent();
                                    intent.setClass(DeviceListActivity.this, DeviceActivity.class);
                                    startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(DeviceListActivity.this, DeviceActivity.class);
                                startActivity(intent);
                            }
                        } else {//其他的全部处理为已经有设备连接的
                            showInfoToast(getString(R.string.app_device_has_connect));
                        }
                    }
                } else {//未连接的状态直接搜索设备
                    // isScan blocks a second attempt while one is still running.
                    if (isScan) {//扫描中
                        showInfoToast(getString(R.string.app_is_scan));
                    } else {//连接新的手表
                        if (deviceList != null) {
                            if (position >= 0 && position < deviceList.size()) {
                                connectDevice = deviceList.get(position);
                                String name = connectDevice.getName();
                                // A row whose name is in the UK name list skips scanning and
                                // connects straight away when Bluetooth is on. Any other name goes
                                // through startScan, which connects only after the scan reports
                                // that row's MAC.
                                List<String> ukNames = DeviceDataManager.getInstance().getUkNames();
                                boolean contains = ukNames.contains(name);
                                if (!contains) {
                                    startScan();
                                } else {
                                    boolean openBt = DeviceOptManager.getInstance(getApplicationContext()).isOpenBt();
                                    if (openBt) {
                                        isScan = true;
                                        showProgress(getString(R.string.app_connecting));
                                        connectDevice();
                                    } else {
                                        // The enable request uses request code 1. onActivityResult
                                        // acts only on result code 2, so the user has to tap the
                                        // row again after Bluetooth is turned on.
                                        Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                        startActivityForResult(enabler, 1);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onItemDelete(int position) {
                if (deviceList != null) {
                    // Only the upper bound of position is checked here.
                    if (position < deviceList.size()) {
                        DeviceInfoBean info = deviceList.get(position);
                        //删除数据库对应的语句
                        if (dld == null) dld = new DeviceListDao(DeviceListActivity.this);
                        dld.delete(info.getMac());
                        deviceList.remove(info);
                        Collections.sort(deviceList, comparator);
                        adapter.notifyDataSetChanged();
                        String mac1 = info.getMac();
                        Devices mds = ((MyApplication) getApplication()).getMyDevices();
                        if (mds != null) {
                            // The MAC is compared ignoring case, as in the row matching.
                            if (mds.getMac().equalsIgnoreCase(mac1)) {
                                Intent intent = new Intent(DeviceListActivity.this, BlueToothConnectService.class);
                                intent.putExtra("cmd", "disconnect");
                                startService(intent);
                                Devices myDevices2 = ((MyApplication) getApplication()).getMyDevices();
                                if (myDevices2 != null)
                                    myDevices2.setConnect(false);
                                DeviceDataManager.getInstance().setConnecting(false);
                                DeviceDataManager.getInstance().clearDeviceData();
                                // With auto-connect off, checkDisconnect gives status 1 to no row
                                // afterwards.
                                SpUtil.setAutoConnect(getApplicationContext(), false);
                                UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
                                if (uirb != null) {
                                    UserInfo userinfo1 = uirb.getUserinfo();
                                    if (userinfo1 != null) {
                                        userinfo1.setDeviceIsPair(0);
                                        ((MyApplication) getApplication()).setUirb(uirb);
                                    }
                                } else {
                                    VisitInfoResultBean virb = UserManager.getInstance(DeviceListActivity.this).getVirb();
                                    if (virb != null) {
                                        UserInfo userInfo = virb.getVisitInfo();
                                        if (userInfo != null) {
                                            userInfo.setDeviceIsPair(0);
                                            UserManager.getInstance(DeviceListActivity.this).setVirb(virb);
                                        }
                                    }
                                }

                            }
                        }
                        // Rows are redrawn after the deletion so the status fields match the
                        // record again.
                        checkStatus();
                    }
                }
            }
        });
    }

    /**
     * 检测是否已忽略电池优化
     */
    private void checkBackground() {
        // Battery optimisation exists only from API 23 (M), so older versions skip the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean batteryEnabled = PermissionUtils.isBatteryEnabled(this);
            if (!batteryEnabled) {
                showInfoDialog();
            }
        }
    }


    /**
     * Request code 1 is shared by the Bluetooth enable requests and DeviceScanActivity. Only
     * result code 2 is passed on to this activity's caller and closes it. The Bluetooth prompt
     * returns RESULT_OK (-1) or RESULT_CANCELED (0), so those returns do nothing here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == 2) {
                    setResult(2);
                    this.finish();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_add_device:
                Intent intent = new Intent();
                intent.setClass(DeviceListActivity.this, DeviceScanActivity.class);
                // The scan screen gets extra type 4 and request code 1; its result is handled in
                // onActivityResult.
                intent.putExtra("type", 4);
                startActivityForResult(intent, 1);
                break;

        }
    }

    /**
     * The dialog is built once and reused; its button dismisses it first and then opens the system
     * prompt.
     */
    private void showInfoDialog() {
        if (tipDialog2 == null) {
            tipDialog2 = new TipDialog(this);
            tipDialog2.setContent(getString(R.string.app_connect_background_des));
            tipDialog2.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissInfoDialog();
                    requestIgnoreBatteryOptimizations();
                }
            });
        }
        tipDialog2.show();
    }

    private void dismissInfoDialog() {
        if (tipDialog2 != null) {
            tipDialog2.dismiss();
        }
    }

    /**
     * Opens the system prompt to exclude this package from battery optimisation. Any exception,
     * for example when no activity handles the action, is printed and ignored.
     */
    public void requestIgnoreBatteryOptimizations() {
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面不可见时移除监听
     */
    @Override
    protected void onPause() {
        // Both connect listeners are removed so this screen gets no connection callbacks while
        // hidden. onResume registers watchListener again; connectListener is passed again only on
        // the next connect.
        super.onPause();
        if (connectListener != null)
            DeviceOptManager.getInstance(this).removeConnectListener(connectListener);
        if (watchListener != null)
            DeviceOptManager.getInstance(this).removeConnectListener(watchListener);
        // The ear-pair listener is restored only by initData, which runs once from onCreate.
        DeviceDataManager.getInstance().setEarPairStatusListener(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the progress dialog that a scan or connect attempt still running may have left
        // open.
        if (isScan) {
            dismissProgress();
        }
    }

    /**
     * Sorts by connectStatus in descending order because the arguments are swapped in
     * Integer.compare. For example, rows with statuses 0, 2, 1 end up as 2, 1, 0.
     */
    private class MyComparator implements Comparator<DeviceInfoBean> {

        @Override
        public int compare(DeviceInfoBean deviceInfoBean, DeviceInfoBean Index1) {
            return Integer.compare(Index1.getConnectStatus(), deviceInfoBean.getConnectStatus());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1://请求位置权限的回调
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        //同意颁发权限
                        boolean locServiceEnable = PermissionUtils.isLocServiceEnable(this);
                        if (locServiceEnable) {
                            startScanDevice();
                        } else {
                            showInfoToast(getString(R.string.app_open_location_service));
                        }
                    } else {
                        showInfoToast(getString(R.string.app_location_permission_not_granted));
                    }
                } else {
                    showInfoToast(getString(R.string.app_location_permission_not_granted));
                }
                break;
        }
    }

    /**
     * Runs the checks in order: Bluetooth on, then location permissions from M on, then location
     * services. Scanning starts only when all pass. Bluetooth off requests enabling with code 1,
     * and versions below M scan without the permission checks.
     */
    private void startScan() {
        boolean openBt1 = DeviceOptManager.getInstance(getApplicationContext()).isOpenBt();
        if (!openBt1) {
            Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enabler, 1);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Both coarse and fine location must be granted; missing either one shows the
                // explanation dialog before the system request.
                int localPermission = ContextCompat.checkSelfPermission(getApplication().getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
                int localPermission1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);

                if (localPermission != PackageManager.PERMISSION_GRANTED || localPermission1 != PackageManager.PERMISSION_GRANTED) {
                    //证明还没有位置权限
                    showLocationDialog();
                } else {
                    //已经获取到该权限
                    //判断定位服务是否打开
                    boolean locServiceEnable = PermissionUtils.isLocServiceEnable(this);
                    if (locServiceEnable) {
                        startScanDevice();
                    } else {
                        showInfoToast(getString(R.string.app_open_location_service));
                    }
                }
            } else {
                //直接扫描
                startScanDevice();
            }
        }
    }

    private void stopScan() {
        DeviceOptManager.getInstance(this).stopScan();
    }

    /**
     * The dialog is built once. Its button requests both location permissions with request code 1,
     * which is handled in onRequestPermissionsResult.
     */
    private void showLocationDialog() {
        if (locationDialog == null) {
            locationDialog = new TipDialog(this);
            String s = getString(R.string.app_location_permission_title) + "\n" + getString(R.string.app_location_permission_content);
            locationDialog.setContent(s);
            locationDialog.setOpt(getString(R.string.app_sure), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissLocationDialog();
                    ActivityCompat.requestPermissions(DeviceListActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                }
            });
        }
        locationDialog.show();
    }

    private void dismissLocationDialog() {
        if (locationDialog != null) {
            if (locationDialog.isShowing())
                locationDialog.dismiss();
        }
    }

    /**
     * Starts a scan that ends in a connect attempt when the target row's MAC is seen. The progress
     * dialog stays up until a match connects or the scan ends without one.
     */
    private void startScanDevice() {
        isScan = true;
        found = false;
        showProgress(getString(R.string.app_connecting));
        if (scanListener == null) {
            scanListener = new DeviceScanListener() {
                @Override
                public void onScanStart() {
                    Logger.i(tag, "scan start");
                }

                @Override
                public void onDeviceFond(BleDevice bleDevice) {
                    if (bleDevice != null) {
                        if (!found) {
                            Logger.i(tag, "scan found");
                            String mac4 = bleDevice.getMac();
                            // connectDevice is set by onItemClick before startScan, and reported
                            // devices with a null MAC are skipped.
                            if (mac4 != null && mac4.equalsIgnoreCase(connectDevice.getMac())) {
                                Logger.i(tag, "found same");
                                found = true;
                                // found is set before connectDevice and stopScan, so the stop
                                // callback triggered by stopScan sees it and does not report a
                                // failure.
                                connectDevice();

                                stopScan();
                            }
                        }
                    }
                }

                @Override
                public void onScanCancel() {
                    Logger.i(tag, "scan cancel");
                    // The scan ended without a match: clearing isScan lets rows be tapped again.
                    if (!found) {
                        //未找到
                        isScan = false;
                        dismissProgress();
                        showInfoToast(getString(R.string.app_connect_fail));
                    }
                }

                @Override
                public void onScanStop() {
                    Logger.i(tag, "scan stop");
                    if (!found) {
                        //未找到
                        isScan = false;
                        dismissProgress();
                        showInfoToast(getString(R.string.app_connect_fail));
                    }
                }
            };
        }

        // Stops any earlier scan first. scanListener is reused across scans, and found was reset
        // above.
        stopScan();//先停止之前的扫描
        DeviceOptManager.getInstance(getApplicationContext()).startScan(true, scanListener);
    }

    /**
     * Builds connectListener once. With Bluetooth on, it makes sure myDevices exists and calls
     * connect(); with Bluetooth off, it asks to enable Bluetooth with request code 1, using the
     * value of BluetoothAdapter.ACTION_REQUEST_ENABLE.
     */
    private void connectDevice() {
        if (connectListener == null) {
            connectListener = new ConnectListener() {

                @Override
                public void onConnectFail() {
                    Logger.i(tag, "connect fail");
                    // Each failure path clears the connecting flag, isScan and the progress dialog
                    // so the list accepts taps again.
                    DeviceDataManager.getInstance().setConnecting(false);
                    //连接失败
                    isScan = false;
                    dismissProgress();
                    showInfoToast(getString(R.string.app_connect_fail));
                    flag = false;
                }

                @Override
                public void onConnectSuccess() {
                    Logger.i(tag, "connect success 2");
                }

                @Override
                public void onDisconnect() {
                    Logger.i(tag, "on disConnect");
                    DeviceDataManager.getInstance().setConnecting(false);
                    DeviceDataManager.getInstance().clearDeviceData();
                    //连接断开
                    isScan = false;
                    dismissProgress();
                    // Marks the record disconnected and stores it back into the application, so
                    // checkStatus later shows no row as status 2.
                    myDevices.setConnect(false);
                    ((MyApplication) getApplication()).setMyDevices(myDevices);
                    flag = false;
                }

                @Override
                public void onBindError() {
                    Logger.i(tag, "on bindError");
                    DeviceDataManager.getInstance().setConnecting(false);
                    isScan = false;
                    dismissProgress();
                    showBindDialog();
                    flag = false;
                }

                @Override
                public void onPwd(PwdInfo result) {
                    // isScan is cleared as soon as any password answer arrives, whatever its
                    // status.
                    isScan = false;
                    if (result != null) {
                        // Only these two statuses count as a passed check; any other status, or a
                        // null result, leads to the password dialog.
                        if (result.getmStatus() == EPwdStatus.CHECK_SUCCESS || result.getmStatus() == EPwdStatus.CHECK_AND_TIME_SUCCESS) {
                            Logger.i(tag, "check success and pwdInfo =" + result.toString());

                            //判断是否是支持的设备
                            int deviceNumber = result.getDeviceNumber();
                            // Device numbers outside this list are treated as unsupported: the
                            // device is disconnected and a failure toast is shown.
                            List<Integer> deviceNums = DeviceDataManager.getInstance().getDeviceNums();
                            boolean contains = deviceNums.contains(deviceNumber);
                            if (contains) {
                                Logger.i(tag, "contains ");
                                //验证成功
                                DeviceDataManager.getInstance().setConfirmed(true);
                                DeviceDataManager.getInstance().setPwdData(result);
                                // The new MAC is compared with the previous record's MAC. A
                                // different device stores today's date as the bind date and calls
                                // initHrControl with the device name; the same device only calls
                                // setHrControl. Both listeners only log.
                                if (!myDevices.getMac().equals(connectDevice.getMac())) {
                                    Logger.i(tag, "mac1 = " + myDevices.getMac() + "mac2 = " + connectDevice.getMac());
                                    SpUtil.setBindDate(getApplicationContext(), DateUtil.getTodayDate());
                                    DeviceOptManager.getInstance(getApplicationContext()).initHrControl(connectDevice.getName(), new HrDetectListener() {

                                        @Override
                                        public void onFail() {
                                            Logger.i(tag, "fail");
                                        }

                                        @Override
                                        public void onSuccess(HrDetect detect) {
                                            Logger.i(tag, "success");
                                        }
                                    });
                                } else {
                                    DeviceOptManager.getInstance(getApplicationContext()).setHrControl(new HrDetectListener() {
                                        @Override
                                        public void onFail() {
                                            Logger.i(tag, "fail2");
                                        }

                                        @Override
                                        public void onSuccess(HrDetect detect) {
                                            Logger.i(tag, "success2");
                                        }
                                    });
                                }
                                //存储密码到本地
                                SpUtil.saveDevicePwd(getApplicationContext(), pwd);
                                // The RSSI is stored as a string. Auto-connect is set, so when the
                                // link later drops, checkDisconnect gives this row status 1.
                                SpUtil.saveDevice(getApplicationContext(), connectDevice.getName(), connectDevice.getMac(), connectDevice.getRssi() + "");
                                SpUtil.setAutoConnect(getApplicationContext(), true);
                                // Pair data goes to the logged-in user when one exists, otherwise
                                // to the visitor info held by UserManager.
                                UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
                                if (uirb != null) {
                                    UserInfo userinfo1 = uirb.getUserinfo();
                                    if (userinfo1 != null) {
                                        userinfo1.setDeviceName(connectDevice.getName());
                                        userinfo1.setDeviceMac(connectDevice.getMac());
                                        userinfo1.setDeviceIsPair(1);
                                        ((MyApplication) getApplication()).setUirb(uirb);
                                    }
                                } else {
                                    VisitInfoResultBean virb = UserManager.getInstance(DeviceListActivity.this).getVirb();
                                    if (virb != null) {
                                        UserInfo userInfo = virb.getVisitInfo();
                                        if (userInfo != null) {
                                            userInfo.setDeviceName(connectDevice.getName());
                                            userInfo.setDeviceMac(connectDevice.getMac());
                                            userInfo.setDeviceIsPair(1);
                                            UserManager.getInstance(DeviceListActivity.this).setVirb(virb);
                                        }
                                    }
                                }
                                // The record gets the MAC, name, RSSI, device number and firmware
                                // version string, is marked connected and is stored back before
                                // the service is told to connect.
                                myDevices.setMac(connectDevice.getMac());
                                myDevices.setName(connectDevice.getName());
                                myDevices.setRssi(connectDevice.getRssi() + "");
                                myDevices.setDevNum(deviceNumber);
                                myDevices.setDevFm(result.getDeviceVersion());
                                myDevices.setConnect(true);

                                ((MyApplication) getApplication()).setMyDevices(myDevices);

                                Intent intent = new Intent(DeviceListActivity.this, BlueToothConnectService.class);
                                intent.putExtra("cmd", "connect");
                                startService(intent);


                                // The server update is sent only for a logged-in user. The changes
                                // are made on the object returned by clone(), not on the cached
                                // one, with the device number set and the name set to null. The
                                // response is ignored.
                                UserInfoResultBean uirb1 = ((MyApplication) getApplication()).getUirb();
                                if (uirb1 != null) {
                                    UserInfo userinfo = uirb1.getUserinfo();
                                    if (userinfo == null) {
                                        userinfo = new UserInfo();
                                    }
                                    UserInfo newUserinfo = (UserInfo) userinfo.clone();
                                    newUserinfo.setDeviceNumber(deviceNumber);
                                    newUserinfo.setName(null);
                                    UpdateUserInfoBean uuib = new UpdateUserInfoBean();
                                    uuib.setSessionID(uirb1.getSessionID());
                                    uuib.setUserID(uirb1.getUserID());
                                    uuib.setUserinfo(newUserinfo);
                                    updateUserInfo(uuib);


                                    //上传设备信息到服务端
                                    DeviceInformation deviceInformation = new DeviceInformation();
                                    // Uploads the MAC, device number, numeric and text firmware
                                    // versions and user id; the result is only logged.
                                    deviceInformation.setDevMac(connectDevice.getMac());
                                    deviceInformation.setDevNum(deviceNumber);
                                    deviceInformation.setDevVer(result.getDeviceVersionNumber());
                                    deviceInformation.setDevVerStr(result.getDeviceVersion());
                                    deviceInformation.setUserID(uirb1.getUserID());
                                    updateDeviceInfo(deviceInformation);
                                }
                                dismissProgress();
                                // LoginSuccess decides between going home and offering a firmware
                                // upgrade.
                                LoginSuccess(connectDevice, result);


                            } else {
                                Logger.i(tag, "not contains ");
                                dismissProgress();
                                // The failure toast and the disconnect are posted to the UI
                                // thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showInfoToast(getString(R.string.app_connect_fail));
                                        disConnect();
                                    }
                                });
                            }
                        } else {
                            //此处需要弹框输入 密码
                            Logger.i(tag, "pwd error");
                            dismissProgress();
                            // The password dialog gets connectDevice; the dialog's listener is
                            // built on its first call and keeps the row passed then.
                            showDevicePwdDialog(connectDevice);
                        }
                    } else {
                        Logger.i(tag, "pwd error");
                        dismissProgress();
                        showDevicePwdDialog(connectDevice);
                    }
                }

                @Override
                public void onSwitchSetting(SwitchSetting result) {
                    if (result != null) {
                        DeviceDataManager.getInstance().setCustomSettingData(result);
                    }
                }

                @Override
                public void onDeviceFunction(DeviceFunction result) {
                    if (result != null) {
                        DeviceDataManager.getInstance().setFunctionDeviceSupportData(result);
                    }
                }

                @Override
                public void onSocial(SocialMsg msg) {
                    if (msg != null) {
                        DeviceDataManager.getInstance().setFunctionSocailMsgData(msg);
                    }
                }
            };
        }

        if (DeviceOptManager.getInstance(getApplicationContext()).isOpenBt()) {
            // When the application has no record, a blank one with an empty MAC is used. onPwd
            // then finds the MACs different and treats the device as newly bound.
            myDevices = ((MyApplication) getApplication()).getMyDevices();
            if (myDevices == null) {
                myDevices = new Devices();
                myDevices.setMac("");
                myDevices.setName("");
                myDevices.setRssi("0");
                myDevices.setConnect(false);
            }
            showProgress(getString(R.string.app_connecting));
            connect();
        } else {
            startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 1);
        }
    }

    /**
     * Reports device information to the server; every callback only logs.
     */
    private void updateDeviceInfo(DeviceInformation deviceInformation) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).updateDevice(deviceInformation, new HttpCallBack() {
            @Override
            public void onNetWorkError() {
                Logger.i(tag, "upload device network error");
            }

            @Override
            public void onStart() {
                Logger.i(tag, "upload device start");
            }

            @Override
            public void onSuccess(String str) {
                Logger.i(tag, "upload device success");
            }

            @Override
            public void onFail(String str) {
                Logger.i(tag, "upload device fail");
            }
        });
    }

    /**
     * 绑定失败提示
     */
    private void showBindDialog() {
        // The dialog cannot be cancelled, so the user must press its button, which also
        // disconnects.
        if (bindDialog == null) {
            bindDialog = new TipDialog(this);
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

    private void dismissBindDialog() {
        if (bindDialog != null) {
            if (bindDialog.isShowing())
                bindDialog.dismiss();
        }
    }

    /**
     * 监听连接状态变化的情况
     *
     * @param info 要监听的设备
     */
    private void watchConnectStatus(DeviceInfoBean info) {
        DeviceOptManager.getInstance(this).addConnectListener(info, connectListener);
    }

    /**
     * Removes both listeners so that earlier callbacks do not act during this attempt. It then
     * disconnects directly, tells the service to cancel its scan and posts message 1, and
     * MyHandler calls doConnect one second later. onKeyDown removes that pending message when back
     * is pressed during an attempt.
     */
    private void connect() {
        flag = false;

        if (watchListener != null)
            DeviceOptManager.getInstance(this).removeConnectListener(watchListener);

        if (connectListener != null)
            DeviceOptManager.getInstance(this).removeConnectListener(connectListener);

        disConnect2();//先断开之前的连接
        Intent intent = new Intent(DeviceListActivity.this, BlueToothConnectService.class);
        intent.putExtra("cmd", "cancelScan");
        startService(intent);
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * setConnecting(true) runs even when connectDevice is null.
     */
    private void doConnect() {
        if (connectDevice != null) {
            // This MAC check is case-sensitive, unlike the row matching, and it decides between
            // the saved password and the initial default.
            if (connectDevice.getMac().equals(SpUtil.getDeviceMac(getApplicationContext()))) {
                pwd = SpUtil.getDevicePwd(getApplicationContext());
            } else {
                pwd = "0000";
            }
            DeviceOptManager.getInstance(this).connectDevice(connectDevice, pwd, PhoneSystemUtil.is24Hour(getApplicationContext()), connectListener);
        }
        DeviceDataManager.getInstance().setConnecting(true);
    }

    /**
     * Stores the typed password so onPwd saves it after a passed check, then asks for a new check
     * on the current connection. The answer comes back through connectListener.onPwd again.
     */
    private void confirmPwd(DeviceInfoBean bean, String pwd, boolean is24Hour) {
        Logger.i(tag, "confirm pwd");
        this.pwd = pwd;
        DeviceOptManager.getInstance(this).checkPwd(pwd, is24Hour, connectListener);
    }

    /**
     * The dialog and its listener are built on the first call. An empty entry is ignored and the
     * dialog stays open; cancelling disconnects.
     */
    private void showDevicePwdDialog(final DeviceInfoBean result) {
        if (dialog == null) {
            dialog = new DevicePwdDialog(this, R.style.centerDialog);
            dialog.setListener(new DevicePwdDialog.DevicePwdCallBack() {
                @Override
                public void onCancel() {
                    dismissDialog();
                    disConnect();
                }

                @Override
                public void onSure(String pwd) {
                    if (!pwd.isEmpty()) {
                        dismissDialog();
                        confirmPwd(result, pwd, PhoneSystemUtil.is24Hour(getApplicationContext()));
                    }
                }
            });
        }
        dialog.show();
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Sends the service a disconnect command and resets local state: the application record is
     * marked not connected and device data is cleared. disConnect2 instead calls DeviceOptManager
     * directly.
     */
    private void disConnect() {
        flag = false;

        isScan = false;
        Intent intent = new Intent(DeviceListActivity.this, BlueToothConnectService.class);
        intent.putExtra("cmd", "disconnect");
        startService(intent);
        Devices myDevices2 = ((MyApplication) getApplication()).getMyDevices();
        if (myDevices2 != null)
            myDevices2.setConnect(false);
        DeviceDataManager.getInstance().setConnecting(false);
        DeviceDataManager.getInstance().clearDeviceData();
    }

    /**
     * Disconnects through DeviceOptManager; the completion callback does nothing.
     */
    private void disConnect2() {
        DeviceOptManager.getInstance(this).disconnect(new DisconnectListener() {
            @Override
            public void onDisconnected() {

            }
        });
    }

    /**
     * A name equal to dfulang ignoring case, or starting with DFU, dfu or Dfu, offers the firmware
     * upgrade. For example, DFU_1234 shows the dialog, while dFU_1234 goes home. Null arguments
     * also go home.
     */
    private void LoginSuccess(DeviceInfoBean info, PwdInfo result) {
        if (info != null && result != null) {
            String name = info.getName();
            if (name != null && (name.equalsIgnoreCase("dfulang") || name.startsWith("DFU") || name.startsWith("dfu") || name.startsWith("Dfu"))) {
                //是OAD模式
                String mac1 = info.getMac();
                int deviceNumber = result.getDeviceNumber();
                int deviceVersionNumber = result.getDeviceVersionNumber();
                String deviceVersion = result.getDeviceVersion();
                String deviceTestVersion = result.getDeviceTestVersion();
                showUpgradeDialog(mac1, name, deviceNumber, deviceVersionNumber, deviceVersion, deviceTestVersion);
            } else {
                showSuccessToast(getString(R.string.app_has_connect));
                toHome();
            }
        } else {
            showSuccessToast(getString(R.string.app_has_connect));
            toHome();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.i(tag, "on key code = " + keyCode);
        // On the back key, a scan or connect still running is stopped and dropped before
        // leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isScan) {
                // Removing message 1 cancels a doConnect that connect() has posted but not yet
                // run.
                handler.removeMessages(1);
                stopScan();
                disConnect2();
                dismissProgress();
            }
            finish();
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Opens MainActivity with index and position extras of 0, then closes this screen.
     */
    private void toHome() {
        Intent intent = new Intent();
        intent.setClass(DeviceListActivity.this, MainActivity.class);
        intent.putExtra("index", 0);
        intent.putExtra("position", 0);
        startActivity(intent);
        finish();
    }

    /**
     * Does not start UpgradeActivity. It returns an Intent already addressed to it, with result
     * code 6, and finishes. The dialog and its listener are built on the first call, so the extras
     * come from that call's arguments.
     */
    private void showUpgradeDialog(final String mac, final String name, final int number, final int versionCode, final String version, final String testVersion) {
        if (tipDialog == null) {
            tipDialog = new TipDialog(this);
            tipDialog.setContent(getString(R.string.app_firm_check));
            tipDialog.setOpt(getString(R.string.app_firm_sure), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTipDialog();
                    Intent intent = new Intent();
                    intent.setClass(DeviceListActivity.this, UpgradeActivity.class);
                    intent.putExtra("mac", mac);
                    intent.putExtra("name", name);
                    intent.putExtra("number", number);
                    intent.putExtra("versionCode", versionCode);
                    intent.putExtra("version", version);
                    intent.putExtra("testVersion", testVersion);
                    intent.putExtra("isOadMode", true);
                    DeviceListActivity.this.setResult(6, intent);
                    finish();
                }
            });
        }
        tipDialog.show();
    }

    private void dismissTipDialog() {
        if (tipDialog != null) {
            if (tipDialog.isShowing())
                tipDialog.dismiss();
        }
    }

    /**
     * Sends the updated user info; every callback is empty, so the result is neither shown nor
     * retried.
     */
    private void updateUserInfo(UpdateUserInfoBean uuib) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).updateUserInfo(uuib, new HttpCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNetWorkError() {
            }

            @Override
            public void onSuccess(String str) {
            }

            @Override
            public void onFail(String str) {
            }
        });
    }
}
