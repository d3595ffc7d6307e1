/*
 * Sets up the app process and acts as the hub between the phone and a connected wearable. onCreate
 * initialises the SDKs, registers broadcast receivers for network, Bluetooth, time and media
 * events, and installs the handler for call and music commands coming from the device. Every media
 * event funnels into processNotify, which a second later rereads the active media sessions into
 * musicInfos and pushes the first session's play state and volume to the device, skipping a push
 * that matches prePacket, the last accepted or first sent packet. The class also keeps a stack of
 * open activities for logout, builds the account's sub-user list for UserManager, and loads a
 * device-type JSON catalogue into DeviceDataManager's lookup lists.
 */
package com.eltavel.fitup.common;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDexApplication;

import com.google.gson.Gson;
import com.mob.MobSDK;
import com.qweather.sdk.view.HeConfig;
import com.realsil.sdk.core.RtkConfigure;
import com.realsil.sdk.core.RtkCore;
import com.realsil.sdk.dfu.RtkDfu;
import com.eltavel.fitup.R;
import com.eltavel.fitup.device.BlueToothConnectService;
import com.eltavel.fitup.device.BluetoothListenerReceiver;
import com.eltavel.fitup.device.NotifycationService;
import com.eltavel.fitup.device.TimeChangeReceiver;
import com.eltavel.fitup.device.dao.FemaleSettingDao;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.device.model.MusicInfo;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.ZhOptManager;
import com.eltavel.fitup.deviceopt.listener.ControlPhoneListener;
import com.eltavel.fitup.deviceopt.listener.DisconnectListener;
import com.eltavel.fitup.deviceopt.listener.FindPhoneListener;
import com.eltavel.fitup.deviceopt.listener.MusicStatusListener;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.login.activity.LoginActivity;
import com.eltavel.fitup.login.dao.SubUserInfoDao;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.dao.VisitInfoDao;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.utils.FileUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.MusicControlUtils;
import com.eltavel.fitup.utils.NetUtil;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.PhoneControlUtils;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SpUtil2;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.util.VPLogger;
import com.wind.me.xskinloader.SkinManager;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerMusicPlayerPacket;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MyApplication extends MultiDexApplication implements MediaSessionManager.OnActiveSessionsChangedListener {

    /**
     * Log tag used by every Logger and Log call in this class, including those in the anonymous
     * listeners and the inner receivers.
     */
    private final String tag = "MyApplication";
    /**
     * Open activities added by push and removed by pop; exit finishes each one. The list is
     * created in onCreate, and push, pop and exit return early while it is still null.
     */
    private List<BaseActivity> activitys;
    private UserInfoResultDao uDao;
    /**
     * Device currently paired with the app. setMusicStatus reads its connect flag before sending
     * anything, and reLogin marks it disconnected and then drops it.
     */
    private Devices myDevices;
    private NetBroadcastReceiver netBroadcastReceiver;
    private IntentFilter timeFilter;
    private TimeChangeReceiver timeChangeReceiver;
    private BluetoothListenerReceiver btReceiver;
    private SubUserInfoDao subDao;
    private VisitInfoDao visitDao;
    /**
     * 闹铃
     */
    private MediaPlayer mMediaPlayer;
    private Vibrator vibrator;
    private FemaleSettingDao femaleDao;

    /**
     * Component of NotifycationService, set only by initData. getActiveSessions and the music and
     * call helpers receive it as the notification listener, so it stays null when notification
     * access was off at startup.
     */
    private ComponentName mNotifyReceiveService;
    private NotifyReceiver mNotifyReceiver = new NotifyReceiver();//通知广播接收器
    private MusicActionReceiver musicActionReceiver = new MusicActionReceiver();//媒体广播接收器
    private MediaSessionManager mediaSessionManager;
    /**
     * Compared field by field with each newly built packet in setMusicStatus; a new packet is sent
     * only when its toggle, play state or volume differs from this one.
     */
    private ApplicationLayerMusicPlayerPacket prePacket;
    /**
     * Created while the Application object is constructed, so it posts to the main thread's
     * looper; processNotify uses it for the delayed refresh.
     */
    private Handler mHandler = new Handler();

    /**
     * Custom actions that NotifyReceiver is registered for; a broadcast with either one triggers a
     * media refresh.
     */
    private String NOTIFY_POSTED = "notify_posted";
    private String NOTIFY_REMOVED = "notify_removed";

    /**
     * 当前媒体会话的音乐信息
     */
    private List<MusicInfo> musicInfos;
    /**
     * Returned unchanged by getDeviceToken; nothing in this class reassigns it.
     */
    private final String deviceToken = "userID";//自定义设备唯一标识

    @Override
    public void onCreate() {
        super.onCreate();
        // VPLogger debug output is switched off before any other setup runs.
        VPLogger.setDebug(false);
        // push and pop ignore calls while this list is null, so it is created before anything else
        // that could register an activity.
        activitys = new LinkedList<>();
        // Reports a granted policy result to MobSDK, passing null as the callback.
        MobSDK.submitPolicyGrantResult(true, null);

        // Seeds NetStatusManager with the current network state, so readers have a value before
        // the first connectivity broadcast arrives.
        initNetStatus();

        umengPreInit();
        // Both calls run only when SpUtil reports the privacy setting as accepted; umengPreInit on
        // the line above runs on every start.
        if (SpUtil.getPrivacy(this)) {
            umengInit();
            initPush();

        }

        // HeConfig takes its ID and key from string resources, and switchToDevService is called
        // right after init.
        HeConfig.init(getString(R.string.app_he_weather_id), getString(R.string.app_he_weather_key));
        HeConfig.switchToDevService();
        //加载皮肤
        SkinManager.get().init(this);
        // Extra skin attributes are registered only after SkinManager has been initialised on the
        // line above.
        ExtraAttrRegiester.init();

        //初始化设备管理类
        ZhOptManager.getInstance(this);

        // RtkCore is set up with debugging and log printing on, log tag OTA and global log level
        // 1; RtkDfu is initialised after it with the same context.
        RtkCore.initialize(this, new RtkConfigure.Builder()
                .debugEnabled(true)
                .printLog(true)
                .logTag("OTA")
                .globalLogLevel(1)
                .build());

        // Passes true to RtkDfu's initialise alongside the application context.
        RtkDfu.initialize(this, true);

        //蓝牙状态监听
        initBtReceiver();
        // The call and music command handler is installed on every start, while the media-session
        // setup in checkMusicControl depends on notification access.
        regiestPhoneListener();
        checkMusicControl();
        // Loads the device-type catalogue synchronously during Application.onCreate, so
        // DeviceDataManager's lists are filled before any activity is created.
        checkDeviceInfo();
        registerTimeListener();
        UserManager.getInstance(this);

    }

    public void initPush() {
        Logger.i(tag, "reg push");
    }

    /**
     * Builds the list of selectable users and hands it to UserManager. A logged-in account
     * contributes its main user followed by its stored sub-users; without a login result, the
     * stored visitor profile and the sub-users filed under the visitor ID are used instead. The
     * list can be empty when neither profile exists and no sub-users are stored.
     */
    public void querySubUser() {
        List<SubUserInfo> subUserInfoList = new ArrayList<SubUserInfo>();
        // The DAOs are created lazily and kept in fields, so later calls and reLogin reuse them.
        if (subDao == null) {
            subDao = new SubUserInfoDao(this);
        }
        if (uDao == null) {
            uDao = new UserInfoResultDao(this);
        }
        // curId is the currently selected user; sub-users get their device fields and select flag
        // filled only when it is non-empty.
        String curId = SpUtil.getCurUserID(getApplicationContext());
        Logger.i(tag, "curUserID=" + curId);
        UserInfoResultBean uirb = uDao.query();
        if (uirb != null) {
            UserInfo ui = uirb.getUserinfo();
            if (ui != null) {
                // The main user is copied into a SubUserInfo whose sub-user ID equals its user ID,
                // so it can sit in the same list as real sub-users.
                SubUserInfo sui = new SubUserInfo();
                sui.setSessionID(uirb.getSessionID());
                sui.setUserID(uirb.getUserID());
                sui.setSubUserID(uirb.getUserID());
                sui.setName(ui.getName());
                sui.setGender(ui.getGender());
                sui.setProfilePhoto(ui.getProfilePhoto());
                sui.setBirthday(ui.getBirthday());
                sui.setMaxRate(ui.getMaxRate());
                sui.setHeight(ui.getHeight());
                sui.setWeight(ui.getWeight());
                sui.setTargetWeight(ui.getTargetWeight());
                sui.setTargetStep(ui.getTargetStep());
                sui.setTargetSleepPeriod(ui.getTargetSleepPeriod());
                sui.setTargetKcal(ui.getTargetKcal());
                sui.setWakeUpHour(ui.getWakeUpHour());
                sui.setWakeUpMinute(ui.getWakeUpMinute());
                sui.setSkinColor(ui.getSkinColor());

                // The main and visitor entries take their device fields from SpUtil's getters
                // ending in 2, while sub-users take theirs from SpUtil2.
                String deviceName = SpUtil.getDeviceName2(getApplicationContext());
                String deviceMac = SpUtil.getDeviceMac2(getApplicationContext());
                sui.setDeviceName(deviceName);
                sui.setDeviceMac(deviceMac);
                // The pair flag and last sync time are set only when a device name is stored; with
                // a null or empty name they keep whatever SubUserInfo starts with.
                if (deviceName == null || deviceName.isEmpty()) {

                } else {
                    boolean autoConnect = SpUtil.getAutoConnect2(getApplicationContext());
                    Logger.i(tag, "autoConnect = " + autoConnect);
                    long syncTime = SpUtil.getLastSync2(getApplicationContext());
                    // The pair flag is the auto-connect setting as an int: true becomes 1, false
                    // becomes 0.
                    int deviceIsPair = autoConnect ? 1 : 0;
                    sui.setDeviceIsPair(deviceIsPair);
                    sui.setLastSyncDeviceTime(syncTime);
                }
                // The main user is added even when no device is stored, and comes before all
                // sub-users.
                subUserInfoList.add(sui);

            }
            // Sub-users are looked up by the main user ID even when the user info inside the login
            // result is null.
            List<SubUserInfo> subInfos = subDao.query(uirb.getUserID());
            if (subInfos != null) {
                for (SubUserInfo sui : subInfos) {
                    Logger.i(tag, "subUserID= " + sui.getSubUserID());
                    if (curId != null && !curId.isEmpty()) {
                        // SpUtil2 is given each sub-user's ID before its device getters are read
                        // for that sub-user.
                        SpUtil2.setUserID(sui.getSubUserID());
                        String deviceName = SpUtil2.getDeviceName(MyApplication.this);
                        String deviceMac = SpUtil2.getDeviceMac(MyApplication.this);
                        sui.setDeviceName(deviceName);
                        sui.setDeviceMac(deviceMac);
                        if (deviceName == null || deviceName.isEmpty()) {

                        } else {
                            boolean autoConnect = SpUtil2.getAutoConnect(MyApplication.this);
                            long syncTime = SpUtil2.getLastSync(MyApplication.this);
                            int deviceIsPair = autoConnect ? 1 : 0;
                            sui.setDeviceIsPair(deviceIsPair);
                            sui.setLastSyncDeviceTime(syncTime);
                        }


                        // Only the sub-user whose ID equals curId gets the select flag; the main
                        // entry is never flagged in this method.
                        if (sui.getSubUserID().equals(curId)) {
                            sui.setSelectFlag(true);
                        }
                    }
                    subUserInfoList.add(sui);
                }
            }

        } else {
            // Without a login result, the visitor profile stored by VisitInfoDao takes the place
            // of the main user.
            if (visitDao == null) {
                visitDao = new VisitInfoDao(this);
            }
            UserInfo vui = visitDao.query();
            if (vui != null) {
                // The visitor entry has no session ID and uses the fixed ID visitor for both user
                // and sub-user ID, the same key used for the sub-user lookup below.
                SubUserInfo visitInfo = new SubUserInfo();
                visitInfo.setSessionID(null);
                visitInfo.setUserID("visitor");
                visitInfo.setSubUserID("visitor");
                visitInfo.setProfilePhoto(vui.getProfilePhoto());
                visitInfo.setName(vui.getName());
                visitInfo.setGender(vui.getGender());
                visitInfo.setBirthday(vui.getBirthday());
                visitInfo.setMaxRate(vui.getMaxRate());
                visitInfo.setHeight(vui.getHeight());
                visitInfo.setWeight(vui.getWeight());
                visitInfo.setTargetWeight(vui.getTargetWeight());
                visitInfo.setTargetStep(vui.getTargetStep());
                visitInfo.setTargetSleepPeriod(vui.getTargetSleepPeriod());
                visitInfo.setTargetKcal(vui.getTargetKcal());
                visitInfo.setWakeUpHour(vui.getWakeUpHour());
                visitInfo.setWakeUpMinute(vui.getWakeUpMinute());
                visitInfo.setSkinColor(vui.getSkinColor());

                String deviceName = SpUtil.getDeviceName2(getApplicationContext());
                String deviceMac = SpUtil.getDeviceMac2(getApplicationContext());
                // The visitor entry and the visitor's sub-users below are marked local; entries of
                // a logged-in account are not.
                visitInfo.setLocal(true);
                //物理名称
                visitInfo.setDeviceName(deviceName);
                visitInfo.setDeviceMac(deviceMac);
                if (deviceName == null || deviceName.isEmpty()) {

                } else {
                    //是否开启重连
                    boolean autoConnect = SpUtil.getAutoConnect2(getApplicationContext());
                    Logger.i(tag, "autoConnect = " + autoConnect);
                    //最后同步时间
                    long syncTime = SpUtil.getLastSync2(getApplicationContext());
                    int deviceIsPair = autoConnect ? 1 : 0;
                    visitInfo.setDeviceIsPair(deviceIsPair);
                    visitInfo.setLastSyncDeviceTime(syncTime);
                }

                subUserInfoList.add(visitInfo);
            }
            List<SubUserInfo> subInfos = subDao.query("visitor");
            if (subInfos != null) {
                for (SubUserInfo sui : subInfos) {

                    if (curId != null && !curId.isEmpty()) {
                        SpUtil2.setUserID(sui.getSubUserID());
                        String deviceName = SpUtil2.getDeviceName(MyApplication.this);
                        String deviceMac = SpUtil2.getDeviceMac(MyApplication.this);
                        sui.setLocal(true);
                        //物理名称
                        sui.setDeviceName(deviceName);
                        sui.setDeviceMac(deviceMac);
                        if (deviceName == null || deviceName.isEmpty()) {

                        } else {
                            //是否开启重连
                            boolean autoConnect = SpUtil2.getAutoConnect(MyApplication.this);
                            //最后同步时间
                            long syncTime = SpUtil2.getLastSync(MyApplication.this);
                            int deviceIsPair = autoConnect ? 1 : 0;
                            sui.setDeviceIsPair(deviceIsPair);
                            sui.setLastSyncDeviceTime(syncTime);
                        }


                        if (sui.getSubUserID().equals(curId)) {
                            sui.setSelectFlag(true);
                        }
                    }
                    subUserInfoList.add(sui);
                }
            }
        }

        // Entries arrive in order: main or visitor user first, then sub-users in the order the DAO
        // returned them.
        UserManager.getInstance(MyApplication.this).setSubUserInfos(subUserInfoList);
    }

    /**
     * Chooses where the device-type JSON comes from. With storage permission a copy named
     * devicetypeinfo.json is kept: a missing copy is written from the raw resource, an app upgrade
     * replaces it, and otherwise the stored copy is parsed. Without permission the raw resource is
     * parsed directly and nothing is written.
     */
    private void checkDeviceInfo() {
        int localCode = SpUtil.getAppVersionCode(getApplicationContext());
        // If the package lookup fails, curCode stays 0, which never exceeds a stored code of 0 or
        // more, so the existing copy is read rather than replaced.
        int curCode = 0;
        try {
            curCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean permission = PermissionUtils.isStorageEnabled2(this);
        if (permission) {
            // The folder is created when absent; mkdirs also builds any missing parent folders.
            String fileDir = Environment.getExternalStorageDirectory().getPath() + "/WoFit/File/";
            String filePath = fileDir + "devicetypeinfo.json";
            File f = new File(fileDir);
            if (!f.exists()) {
                f.mkdirs();
            }
            //转存
            File file = new File(filePath);
            // A missing copy is refilled from the bundled resource; this path leaves the stored
            // version code as it was.
            if (!file.exists()) {
                //文件不存在从工程目录下读取并存入新文件
                String content = getMediumContent(R.raw.devicetypeinfo);
                if (content != null) {
                    FileUtil.writeToFile(content, "devicetypeinfo.json");//设备信息
                    getDeviceTypeInfo(content);
                }

            } else {
                // Example: stored code 12, installed code 13, copy present: the copy is deleted,
                // rewritten from R.raw.devicetypeinfo and parsed, and 13 is stored; on the next
                // start 13 > 13 is false, so the copy is simply read.
                if (curCode > localCode) {
                    //当前版本大于上一次版本:
                    //删除旧文件
                    file.delete();
                    //从工程目录下读取并存入新文件
                    String content = getMediumContent(R.raw.devicetypeinfo);
                    if (content != null) {
                        FileUtil.writeToFile(content, "devicetypeinfo.json");//设备信息
                        getDeviceTypeInfo(content);
                    }
                    //保存当前版本
                    SpUtil.setAppVersionCode(getApplicationContext(), curCode);


                } else {
                    //读出文件并解析
                    String content = FileUtil.readFile(filePath);
                    // The stored copy is parsed as it is, so the bundled resource is not consulted
                    // again until the version code increases.
                    if (content != null) {
                        getDeviceTypeInfo(content);
                    }
                }

            }
        } else {
            // Without storage permission nothing is cached, and the bundled JSON is parsed on
            // every start.
            String content = getMediumContent(R.raw.devicetypeinfo);
            if (content != null) {
                getDeviceTypeInfo(content);
            }
        }


    }

    /**
     * Media-session tracking needs notification-listener access; without it neither the session
     * manager nor the media receivers are set up, and the music handlers in regiestPhoneListener
     * also do nothing.
     */
    public void checkMusicControl() {
        if (PermissionUtils.isNotifyEnabled(this)) {
            // initData must run first, because registerListener and loadMusicControl both use
            // mediaSessionManager and mNotifyReceiveService.
            initData();
            registerListener();
            loadMusicControl();
        }
    }

    @Override
    public void onTerminate() {
        // The network and Bluetooth receivers are skipped when their fields are null, which is the
        // case below Android N.
        super.onTerminate();
        removeNetReceiver();
        removeBtReceiver();

        if (PermissionUtils.isNotifyEnabled(this)) {
            // unregisterReceiver throws for a receiver that was never registered, so this call
            // depends on registerListener having run during checkMusicControl.
            unRegisterListener();
        }
        unRegisterTimeListener();


    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A non-default font scale is reset through getResources before the super call sees the
        // new configuration.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
        Logger.d(tag, "onConfigurationChanged");
    }

    /**
     * Every resource lookup through this Application gets a default configuration once the font
     * scale drifts from 1. Example: with the system font set to 1.3, the first call replaces the
     * configuration with defaults, so text sized in sp renders as at scale 1.0, and later calls
     * find 1 and skip the update.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1) {
            //非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        Logger.d(tag, "getResources");
        return res;
    }

    private void initNetStatus() {
        int netStatus = NetUtil.getNetWorkState(getApplicationContext());
        NetStatusManager nsm = NetStatusManager.getInstance();
        nsm.setNetWorkStatus(netStatus);
        // Apps targeting Android N and later no longer get CONNECTIVITY_ACTION through manifest
        // receivers; below N nothing is registered here and netBroadcastReceiver stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            netBroadcastReceiver = new NetBroadcastReceiver();
            registerReceiver(netBroadcastReceiver, filter);
        }
    }

    /**
     * The null check covers devices below N, where initNetStatus registered nothing.
     */
    private void removeNetReceiver() {
        if (netBroadcastReceiver != null) {
            unregisterReceiver(netBroadcastReceiver);
        }
    }

    /**
     * Listens for Bluetooth adapter state changes only from Android N; below it btReceiver stays
     * null and removeBtReceiver does nothing.
     */
    private void initBtReceiver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            btReceiver = new BluetoothListenerReceiver();
            registerReceiver(btReceiver, filter);
        }

    }


    private void removeBtReceiver() {
        if (btReceiver != null) {
            unregisterReceiver(btReceiver);
        }
    }

    /**
     * Records an activity once; the contains check ignores a repeated push of the same instance,
     * so exit finishes it only once.
     */
    public void push(BaseActivity ba) {
        if (ba == null) {
            return;
        }
        if (activitys == null) {
            return;
        }
        if (!activitys.contains(ba)) {
            activitys.add(ba);
        }

    }

    /**
     * Removes the activity if it is recorded; null input or a list not yet created is ignored.
     */
    public void pop(BaseActivity ba) {
        if (ba == null) {
            return;
        }
        if (activitys == null) {
            return;
        }
        activitys.remove(ba);
    }

    /**
     * Finishes every recorded activity in insertion order, then empties the list, so a later push
     * starts a new stack.
     */
    public void exit() {
        if (activitys == null) {
            return;
        }
        for (BaseActivity ba : activitys) {
            ba.finish();
        }
        activitys.clear();
    }

    /**
     * Logs the user out and returns to login. In order: drop the stored login result and visitor,
     * reset counters, ask BlueToothConnectService to remove the bond, mark the device disconnected
     * and clear its data, wait one second, wipe female settings and device preferences, then
     * finish all activities and open LoginActivity.
     */
    public void reLogin() {

        if (uDao == null) {
            uDao = new UserInfoResultDao(this);
        }
        uDao.delete();
        // UserManager's copy of the login result is cleared along with the DAO's stored one.
        UserManager.getInstance(MyApplication.this).setUirb(null);

        //清除游客
        if (visitDao == null) {
            visitDao = new VisitInfoDao(this);
        }
        visitDao.delete();
        SpUtil.setCaredNum(getApplicationContext(), 0);
        SpUtil.setConfirmNum(getApplicationContext(), 0);


        // The unbind is sent as a removeBind command; startService returns at once, so the service
        // handles it apart from the rest of this method.
        Intent intent = new Intent(this, BlueToothConnectService.class);
        intent.putExtra("cmd", "removeBind");
        startService(intent);
        if (myDevices != null) {
            myDevices.setConnect(false);
        }
        DeviceDataManager.getInstance().setConnecting(false);
        DeviceDataManager.getInstance().clearDeviceData();
        try {
            // Blocks the calling thread for one second after the unbind request and before the
            // remaining local data is cleared; an interrupt only prints the stack trace and the
            // method continues.
            Thread.sleep(1000);

        } catch (Exception e) {
            e.printStackTrace();
        }


        if (femaleDao == null) {
            femaleDao = new FemaleSettingDao(this);

        }
        femaleDao.delete();
        SpUtil.setLastDowloadDate(getApplicationContext(), "");
        SpUtil.setBindDate(getApplicationContext(), "");

        SpUtil.setDowload(getApplicationContext(), false);
        SpUtil.setSportDowload(getApplicationContext(), false);
        SpUtil.setAutoConnect(getApplicationContext(), false);
        SpUtil.setFemale(getApplicationContext(), 0);


        // The stored device password goes back to its default value, and myDevices is dropped so
        // setMusicStatus stops sending until a new device is set.
        SpUtil.saveDevicePwd(getApplicationContext(), "0000");
        myDevices = null;


        exit();
        Intent intent2 = new Intent();
        intent2.setClass(this, LoginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context rather than from an activity.
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent2);


    }

    /**
     * The login result lives in UserManager; this getter and the setter below only delegate to it.
     */
    public UserInfoResultBean getUirb() {
        return UserManager.getInstance(MyApplication.this).getUirb();
    }

    public void setUirb(UserInfoResultBean uirb) {
        UserManager.getInstance(MyApplication.this).setUirb(uirb);
    }


    public Devices getMyDevices() {
        return myDevices;
    }

    public void setMyDevices(Devices myDevices) {
        this.myDevices = myDevices;
    }


    /**
     * Hands DeviceOptManager a listener that, on a find-phone event from the device, plays the
     * alarm tone once and vibrates.
     */
    public void registerFindPhoneListener() {
        //监听查找设备
        DeviceOptManager.getInstance(MyApplication.this).addFindPhoneListener(new FindPhoneListener() {
            @Override
            public void onFindPhone() {
                Logger.i(tag, "on find phone");
                startAlarm(MyApplication.this);
                doVibrator();
            }
        });
    }


    public void unRegisterFindPhoneListener() {
        DeviceOptManager.getInstance(MyApplication.this).removeFindPhoneListener();
    }

    public void unRegiestPhoneListener() {
        DeviceOptManager.getInstance(MyApplication.this).removeControlListener();
    }

    /**
     * Installs the handler for commands sent from the device. Call commands act only when the
     * device's social-message data reports phone as SUPPORT_OPEN, and on Android M and later only
     * with READ_PHONE_STATE and READ_CALL_LOG granted; below M permissions are granted at install,
     * so no check is made. Music and volume commands require notification-listener access.
     */
    public void regiestPhoneListener() {
        Logger.i(tag, "regiestPhoneListener");
        DeviceOptManager.getInstance(MyApplication.this).addControlListener(new ControlPhoneListener() {
            @Override
            public void onSos() {

            }

            @Override
            public void onSilence() {
                Logger.i(tag, "clience phone");
                // When DeviceDataManager has no function data, the silence command is dropped
                // without any action.
                SocialMsg socialMsg = DeviceDataManager.getInstance().getFunctionSocailMsgData();
                if (socialMsg != null) {
                    EFunctionStatus func = socialMsg.getPhone();
                    if (func == EFunctionStatus.SUPPORT_OPEN) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            //判断是否有权限
                            if (ContextCompat.checkSelfPermission(MyApplication.this.getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                                    && ContextCompat.checkSelfPermission(MyApplication.this.getApplicationContext(), Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
                                PhoneControlUtils.silence(MyApplication.this);
                            }
                        } else {
                            PhoneControlUtils.silence(MyApplication.this);
                        }
                    }
                }

            }

            @Override
            public void onReject() {
                Logger.i(tag, "reject phone");
                SocialMsg socialMsg = DeviceDataManager.getInstance().getFunctionSocailMsgData();
                if (socialMsg != null) {
                    EFunctionStatus func = socialMsg.getPhone();
                    if (func == EFunctionStatus.SUPPORT_OPEN) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            //判断是否有权限
                            if (ContextCompat.checkSelfPermission(MyApplication.this.getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                                    && ContextCompat.checkSelfPermission(MyApplication.this.getApplicationContext(), Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
                                PhoneControlUtils.reject(MyApplication.this);
                            }
                        } else {
                            PhoneControlUtils.reject(MyApplication.this);
                        }
                    }
                }


            }

            @Override
            public void onAccept() {
                Logger.i(tag, "accept phone");
                SocialMsg socialMsg = DeviceDataManager.getInstance().getFunctionSocailMsgData();
                if (socialMsg != null) {
                    EFunctionStatus func = socialMsg.getPhone();
                    if (func == EFunctionStatus.SUPPORT_OPEN) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            //判断是否有权限
                            if (ContextCompat.checkSelfPermission(MyApplication.this.getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                                    && ContextCompat.checkSelfPermission(MyApplication.this.getApplicationContext(), Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
                                // acceptCall receives mNotifyReceiveService, which is null unless
                                // checkMusicControl found notification access at startup.
                                PhoneControlUtils.acceptCall(MyApplication.this, mNotifyReceiveService);
                            }
                        } else {
                            PhoneControlUtils.acceptCall(MyApplication.this, mNotifyReceiveService);
                        }
                    }
                }


            }

            @Override
            public void onPreMusic() {
                Logger.i(tag, "on music pre");
                if (PermissionUtils.isNotifyEnabled(MyApplication.this)) {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // With a known session, the first entry in musicInfos is controlled
                        // directly; otherwise NotifycationService is started with a cmd extra of
                        // pre, next or play. The same fallback is used below Lollipop, where
                        // MediaSessionManager is not available.
                        if (musicInfos != null && musicInfos.size() > 0) {
                            MusicInfo musicInfo = musicInfos.get(0);
                            MusicControlUtils.lastMusic(MyApplication.this, musicInfo, mediaSessionManager, mNotifyReceiveService);
                        } else {
                            //唤醒通知监听
                            Intent intent = new Intent();
                            intent.setClass(MyApplication.this, NotifycationService.class);
                            intent.putExtra("cmd", "pre");
                            startService(intent);

                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(MyApplication.this, NotifycationService.class);
                        intent.putExtra("cmd", "pre");
                        startService(intent);

                    }
                }
            }

            @Override
            public void onNextMusic() {
                Logger.i(tag, "on music next");
                if (PermissionUtils.isNotifyEnabled(MyApplication.this)) {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (musicInfos != null && musicInfos.size() > 0) {
                            MusicInfo musicInfo = musicInfos.get(0);
                            MusicControlUtils.nexMusic(MyApplication.this, musicInfo, mediaSessionManager, mNotifyReceiveService);
                        } else {
                            //唤醒通知监听
                            Intent intent = new Intent();
                            intent.setClass(MyApplication.this, NotifycationService.class);
                            intent.putExtra("cmd", "next");
                            startService(intent);

                        }
                    } else {
                        //唤醒通知监听
                        Intent intent = new Intent();
                        intent.setClass(MyApplication.this, NotifycationService.class);
                        intent.putExtra("cmd", "next");
                        startService(intent);
                    }
                }
            }

            @Override
            public void onPlayPauseMusic() {
                Logger.i(tag, "on music play pause");
                if (PermissionUtils.isNotifyEnabled(MyApplication.this)) {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (musicInfos != null && musicInfos.size() > 0) {
                            MusicInfo musicInfo = musicInfos.get(0);
                            MusicControlUtils.playOrPause(MyApplication.this, musicInfo, mediaSessionManager, mNotifyReceiveService);
                        } else {

                            //唤醒通知监听
                            Intent intent = new Intent();
                            intent.setClass(MyApplication.this, NotifycationService.class);
                            intent.putExtra("cmd", "play");
                            startService(intent);
                        }
                    } else {
                        //唤醒通知监听
                        Intent intent = new Intent();
                        intent.setClass(MyApplication.this, NotifycationService.class);
                        intent.putExtra("cmd", "play");
                        startService(intent);
                    }
                }
                // Play/pause schedules its own refresh, so the device receives the new play state
                // about a second after the command.
                processNotify();
            }

            @Override
            public void onVolumeUp() {
                Logger.i(tag, "on volume up");
                //是否开启了通知权限
                if (PermissionUtils.isNotifyEnabled(MyApplication.this)) {
                    volumeUp();
                }

            }

            @Override
            public void onVolumeDown() {
                Logger.i(tag, "on volume down");
                //是否开启了通知权限
                if (PermissionUtils.isNotifyEnabled(MyApplication.this)) {
                    volumeDown();
                }
            }
        });
    }


    /**
     * mediaSessionManager stays null below Lollipop; each use of it in this class sits behind the
     * same version check.
     */
    private void initData() {

        //初始化系统媒体管理器
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mediaSessionManager = (MediaSessionManager) getSystemService(Context.MEDIA_SESSION_SERVICE);
        }

        //初始化通知监听者
        mNotifyReceiveService = new ComponentName(this, NotifycationService.class);

    }

    /**
     * Every media event lands here. Calls are not coalesced: each one posts its own runnable, so
     * three events within a second produce three refreshes, each one second after its event.
     */
    private void processNotify() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //去获取音乐控制
                loadMusicControl();
                // loadMusicControl already ends with setMusicStatus, so this is a second
                // comparison of the same state against prePacket.
                setMusicStatus();
            }
        }, 1000);
    }

    /**
     * Rebuilds musicInfos from the active media sessions and then reports to the device. Volume is
     * expressed in tenths of the music stream's range, truncated: current 7 of max 15 gives 0.467,
     * times 10 is 4.67, stored as 4. Every session entry gets the same volume, since it is the
     * stream's level.
     */
    private void loadMusicControl() {
        //当前音量
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float per = currentVolume / (float) maxVolume;
        int percentage = (int) (per * 10);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // getActiveSessions throws without notification-listener access; any exception is
                // caught below, leaving musicInfos unchanged or only partly filled.
                List<MediaController> mediaControllerList = mediaSessionManager.getActiveSessions(mNotifyReceiveService);
                // When no session is active musicInfos is not replaced, so the previous list, and
                // with it the last reported state, stays in place.
                if (mediaControllerList.size() > 0) {
                    musicInfos = new ArrayList<>();

                    Iterator<MediaController> iterator = mediaControllerList.iterator();
                    while (iterator.hasNext()) {
                        MediaController MC = iterator.next();
                        MediaSessionCompat.Token mediaSessionToken = MediaSessionCompat.Token
                                .fromToken(MC.getSessionToken());
                        MediaControllerCompat mediaController = new MediaControllerCompat(this,
                                mediaSessionToken);
                        MusicInfo musicInfo = new MusicInfo();
                        String packageName = mediaController.getPackageName();
                        PackageManager pm = getPackageManager();
                        // A package name that PackageManager cannot resolve throws here, ending
                        // the loop for the remaining sessions.
                        ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                        String name = info.loadLabel(pm).toString();
                        musicInfo.setAppName(name);
                        musicInfo.setPkgName(packageName);
                        //播放状态
                        PlaybackStateCompat state = mediaController.getPlaybackState();
                        // A missing playback state counts as not playing; every state except
                        // paused, including stopped, counts as playing.
                        boolean isPlaying = state != null && state.getState() != PlaybackStateCompat.STATE_PAUSED;
                        musicInfo.setMusicState(isPlaying);
                        musicInfo.setVolume(percentage);
                        //设置音乐名
                        musicInfo.setTitle("");
                        // The title starts empty and is replaced only by a non-empty title from
                        // the session's metadata description.
                        MediaMetadataCompat metadata = mediaController.getMetadata();
                        if (null != metadata) {
                            MediaDescriptionCompat description = metadata.getDescription();
                            if (null != description) {
                                CharSequence charSequence = description.getTitle();
                                if (!TextUtils.isEmpty(charSequence)) {
                                    musicInfo.setTitle(charSequence.toString());
                                }
                            }
                        }
                        musicInfos.add(musicInfo);

                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs even below Lollipop or after an exception, so the device still receives whatever
        // musicInfos currently holds.
        setMusicStatus();
    }

    /**
     * Sends the first session's state only while a device is stored and marked connected. With no
     * session the packet says player off, not playing, volume 0. Example: prePacket holds player
     * on, playing, volume 4; a refresh reading paused at 4 differs and is sent, while one reading
     * playing at 4 is skipped.
     */
    private void setMusicStatus() {

        Devices devices = getMyDevices();
        if (devices != null) {
            //已连接
            boolean isConnected = devices.isConnect();
            if (isConnected) {
                Logger.i(tag, "setMusicStatus");

                final ApplicationLayerMusicPlayerPacket packet = new ApplicationLayerMusicPlayerPacket();
                if (musicInfos != null && musicInfos.size() > 0) {
                    MusicInfo musicInfo = musicInfos.get(0);
                    packet.setPlayerToggle(true);
                    packet.setPlayStatus(musicInfo.isMusicState());
                    packet.setVolumePercent(musicInfo.getVolume());
                } else {
                    packet.setPlayerToggle(false);
                    packet.setPlayStatus(false);
                    packet.setVolumePercent(0);
                }
                if (prePacket == null) {
                    //第一次传
                    Logger.i(tag, "prePacket is null");
                    setMusicStatus(packet);
                    // The first packet is recorded at once, whether or not the send succeeds.
                    prePacket = packet;
                } else {
                    if (prePacket.isPlayerToggle() == packet.isPlayerToggle()
                            && prePacket.isPlayStatus() == packet.isPlayStatus() && prePacket.getVolumePercent() == packet.getVolumePercent()) {
                        Logger.i(tag, "music not sam");
                    } else {
                        Logger.i(tag, "music not same");
                        //不一样
                        setMusicStatus(packet);
                    }
                }
            }
        }
    }


    /**
     * Only a successful send updates prePacket, so after a failure the next refresh compares
     * against the last accepted packet and sends again if the state still differs.
     */
    private void setMusicStatus(final ApplicationLayerMusicPlayerPacket packet) {
        DeviceOptManager.getInstance(MyApplication.this).setMusicStatus(packet, new MusicStatusListener() {
            @Override
            public void onFail() {
                Logger.i(tag, "set music fail");
            }

            @Override
            public void onSuccess() {
                Logger.i(tag, "set music success");
                prePacket = packet;
            }
        });
    }


    /**
     * The reported level is computed from the volume read before the change plus flag, a tenth of
     * the maximum truncated. Example: max 15, current 7: flag is 1 and the report is 8 / 15 * 10 =
     * 5.33, sent as 5. At current 15 it is 16 / 15 * 10 = 10.67, sent as 10. With max 5, flag is 0
     * and the report does not move.
     */
    private void volumeUp() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int flag = (int) (maxVolume * 0.1f);
        am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, flag);

        int curVolume = (int) ((currentVolume + flag) / (float) maxVolume * 10);
        // Only the first session's volume is updated; with no session the new level is not stored
        // and setMusicStatus sends volume 0.
        if (musicInfos != null && musicInfos.size() > 0) {
            musicInfos.get(0).setVolume(curVolume);
        }
        setMusicStatus();
    }

    /**
     * Mirrors volumeUp with flag subtracted. Example: max 15, current 7: flag is 1 and the report
     * is 6 / 15 * 10 = 4. At current 0 it is -1 / 15 * 10 = -0.67, which the int cast truncates
     * toward zero, so 0 is reported rather than a negative level.
     */
    private void volumeDown() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int flag = (int) (maxVolume * 0.1f);
        am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, flag);


        int curVolume = (int) ((currentVolume - flag) / (float) maxVolume * 10);
        if (musicInfos != null && musicInfos.size() > 0) {
            musicInfos.get(0).setVolume(curVolume);
        }
        setMusicStatus();
    }


    /**
     * Three sources feed processNotify: the custom notification broadcasts, media-session
     * callbacks, and player broadcasts; the session listener also triggers onActiveSessionsChanged
     * when players appear or go away.
     */
    private void registerListener() {
        //初始化通知广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NOTIFY_POSTED);
        intentFilter.addAction(NOTIFY_REMOVED);
        registerReceiver(mNotifyReceiver, intentFilter);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            try {
                // Only sessions active at this moment get mediaCompactCallback; a session that
                // appears later triggers onActiveSessionsChanged, which refreshes state but does
                // not attach the callback.
                mediaSessionManager.addOnActiveSessionsChangedListener(this, mNotifyReceiveService);
                List<MediaController> mediaControllerList = mediaSessionManager.getActiveSessions(mNotifyReceiveService);
                Iterator<MediaController> iterator = mediaControllerList.iterator();
                while (iterator.hasNext()) {
                    MediaController controller = iterator.next();
                    MediaControllerCompat controllerCompat = new MediaControllerCompat(this,
                            MediaSessionCompat.Token.fromToken(controller.getSessionToken()));
                    controllerCompat.registerCallback(mediaCompactCallback);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //注册媒体广播
        IntentFilter intentFilter2 = new IntentFilter();
        // Broadcast actions sent by several music players on metadata, play-state or queue
        // changes; each one reaches MusicActionReceiver and schedules a refresh.
        intentFilter2.addAction("com.android.music.metachanged");
        intentFilter2.addAction("com.android.music.playstatechanged");
        intentFilter2.addAction("com.android.mediacenter.metachanged");
        intentFilter2.addAction("com.android.mediacenter.playstatechanged");
        intentFilter2.addAction("com.oppo.music.service.meta_changed");
        intentFilter2.addAction("com.oppo.music.service.playstate_changed");
        intentFilter2.addAction("com.miui.player.metachanged");
        intentFilter2.addAction("com.miui.player.queuechanged");
        registerReceiver(musicActionReceiver, intentFilter2);
    }

    /**
     * Reverses registerListener. Both receivers are unregistered unconditionally, so this must run
     * only after registerListener; the session part sits in a try, so a null manager or lost
     * access is caught and only printed.
     */
    private void unRegisterListener() {
        unregisterReceiver(mNotifyReceiver);
        unregisterReceiver(musicActionReceiver);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                mediaSessionManager.removeOnActiveSessionsChangedListener(this);
                List<MediaController> mediaControllerList = mediaSessionManager.getActiveSessions(mNotifyReceiveService);
                Iterator<MediaController> iterator = mediaControllerList.iterator();
                while (iterator.hasNext()) {
                    MediaController controller = iterator.next();
                    // A new compat wrapper is built for each currently active session to remove
                    // the callback; sessions that ended since registration are not visited.
                    MediaControllerCompat controllerCompat = new MediaControllerCompat(this,
                            MediaSessionCompat.Token.fromToken(controller.getSessionToken()));
                    controllerCompat.unregisterCallback(mediaCompactCallback);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Registered on every start regardless of Android version; TimeChangeReceiver receives both
     * time-zone and clock changes.
     */
    private void registerTimeListener() {
        timeFilter = new IntentFilter();
        timeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        timeFilter.addAction(Intent.ACTION_TIME_CHANGED);
        timeChangeReceiver = new TimeChangeReceiver();
        registerReceiver(timeChangeReceiver, timeFilter);
    }

    private void unRegisterTimeListener() {
        if (timeChangeReceiver != null) {
            unregisterReceiver(timeChangeReceiver);
        }

    }

    /**
     * Shared callback attached to each session found by registerListener; readiness, playback and
     * metadata changes all schedule the same delayed refresh.
     */
    private MediaControllerCompat.Callback mediaCompactCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onSessionReady() {
            Log.i(tag, "onSessionReady");
            processNotify();
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat playbackStateCompat) {
            Log.i(tag, "onPlaybackStateChanged");
            processNotify();
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat mmc) {
            Log.i(tag, "onMetadataChanged");
            processNotify();
        }

    };

    /**
     * The list passed in is ignored; loadMusicControl queries the sessions again one second later.
     */
    @Override
    public void onActiveSessionsChanged(List<MediaController> controllerList) {
        Log.i(tag, "onActiveSessionsChanged");
        processNotify();
    }

    /**
     * 处理通知广播事件
     */
    class NotifyReceiver extends BroadcastReceiver {

        /**
         * The intent's contents are not used; any notify_posted or notify_removed broadcast only
         * schedules a refresh.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(tag, "NotifyReceiver->收到广播:" + intent.getAction());
            processNotify();
        }

    }

    /**
     * 处理媒体广播事件
     */
    class MusicActionReceiver extends BroadcastReceiver {

        /**
         * Broadcast extras are not read either; the refresh takes its data from the media
         * sessions.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(tag, "MusicActionReceiver->收到广播:" + intent.getAction());
            processNotify();
        }

    }


    /**
     * 播放查找手机铃声
     *
     * @param mContext 上下文环境
     */
    private void startAlarm(Context mContext) {
        //确保上次成功关闭
        if (mMediaPlayer != null) {
            // Any player left from an earlier find-phone event is stopped and released first, so
            // repeated events never stack two players.
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        mMediaPlayer = MediaPlayer.create(mContext, R.raw.findphone);
        // Looping is off, so the tone plays once; the player object stays in mMediaPlayer until
        // the next startAlarm releases it.
        mMediaPlayer.setLooping(false);//不循环播放
        mMediaPlayer.start();//开始播放


    }

    /**
     * cancel stops any earlier pattern first. The pattern alternates off and on durations in
     * milliseconds: wait 500, vibrate 1000, wait 500, vibrate 1000, three seconds in all; a repeat
     * index of -1 plays it once.
     */
    private void doVibrator() {
        if (vibrator == null) {
            // 获取震动服务
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (vibrator != null) {
            vibrator.cancel();
            if (vibrator.hasVibrator()) {
                Logger.i(tag, "do vibrate");
                long[] pattern = {500, 1000, 500, 1000}; // OFF/ON/OFF/ON...
                vibrator.vibrate(pattern, -1);
            }

        }

    }

    private void stopAlarm() {

        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void disConnect() {
        DeviceOptManager.getInstance(MyApplication.this).disconnect(new DisconnectListener() {
            @Override
            public void onDisconnected() {
                //断开成功
                Devices devices = getMyDevices();
                if (devices != null) {
                    devices.setConnect(false);
                }
                DeviceDataManager.getInstance().clearDeviceData();

            }
        });
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void umengInit() {
    }

    private void umengPreInit() {
    }

    private void bandUserId(String userId) {
    }

    /**
     * Parses the catalogue with Gson and writes DeviceDataManager's lists back. Items of the UK,
     * VEP and ZH groups all go to the item list and the device number list, and to the help list
     * by type when marked as having a user manual; each group's names go to its own names list. UK
     * numbers also go to ukNums, UK audio numbers build audioNums, and VEP full-spo2 numbers build
     * fullSpo2Nums.
     */
    public void getDeviceTypeInfo(String content) {

        // The type list starts fresh, so a new JSON replaces the types read before.
        List<DeviceTypeInfoItem> deviceTypeInfoItems = new ArrayList<>();
        // Unlike the item, spo2 and audio lists, these lists start from what the manager already
        // holds and are extended; a new empty list is used only when the manager returns null.
        List<Integer> nums = DeviceDataManager.getInstance().getDeviceNums();
        if (nums == null) {
            nums = new ArrayList<>();
        }

        List<String> helpNames = DeviceDataManager.getInstance().getHelpNames();
        if (helpNames == null) {
            helpNames = new ArrayList<>();
        }
        List<String> vepNames = DeviceDataManager.getInstance().getVepNames();
        if (vepNames == null) {
            vepNames = new ArrayList<>();
        }
        List<String> ukNames = DeviceDataManager.getInstance().getUkNames();
        List<Integer> ukNums = DeviceDataManager.getInstance().getUkNums();
        if (ukNames == null) {
            ukNames = new ArrayList<>();
        }
        if (ukNums == null) {
            ukNums = new ArrayList<>();
        }
        List<String> zhNames = DeviceDataManager.getInstance().getZhNames();
        if (zhNames == null) {
            zhNames = new ArrayList<>();
        }
        // The spo2 and audio lists start fresh too.
        List<Integer> fullSpo2Nums = new ArrayList<>();
        List<Integer> audioNums = new ArrayList<>();
        Gson gson = new Gson();
        // When Gson yields null, nothing is added, yet every list is still set back below, so the
        // three rebuilt lists end up empty.
        DeviceTypeInfo deviceTypeInfo = gson.fromJson(content, DeviceTypeInfo.class);
        if (deviceTypeInfo != null) {

            UkDeviceTypeInfo uk = deviceTypeInfo.getUK();
            VEPDeviceTypeInfo ve = deviceTypeInfo.getVEP();
            ZHDeviceTypeInfo zh = deviceTypeInfo.getZH();
            if (uk != null) {
                List<DeviceTypeInfoItem> devs = uk.getDevs();
                if (devs != null && devs.size() > 0) {
                    deviceTypeInfoItems.addAll(devs);
                    for (DeviceTypeInfoItem item : devs) {
                        Integer[] temps = item.getNums();
                        boolean helpFlag = item.isUserManual();
                        //设备数组
                        for (int t : temps) {
                            nums.add(t);
                            ukNums.add(t);
                        }
                        //帮助
                        if (helpFlag) {
                            helpNames.add(item.getType());
                        }
                        //名称
                        ukNames.addAll(Arrays.asList(item.getNames()));
                    }
                }
                // Audio numbers are read only from the UK group, whether or not that group lists
                // any devices.
                Integer[] audio = uk.getAudioNums();
                if (audio != null && audio.length > 0) {
                    audioNums.addAll(Arrays.asList(audio));
                }
            }
            if (ve != null) {
                List<DeviceTypeInfoItem> devs = ve.getDevs();
                if (devs != null && devs.size() > 0) {
                    deviceTypeInfoItems.addAll(devs);
                    for (DeviceTypeInfoItem item : devs) {
                        Integer[] temps = item.getNums();
                        boolean helpFlag = item.isUserManual();
                        //设备数组
                        nums.addAll(Arrays.asList(temps));
                        //帮助
                        if (helpFlag) {
                            helpNames.add(item.getType());
                        }
                        //名称
                        vepNames.addAll(Arrays.asList(item.getNames()));
                    }

                }
                // Full-spo2 numbers come only from the VEP group, again whether or not it lists
                // any devices.
                Integer[] fullSpo2 = ve.getFullSpo2Nums();
                if (fullSpo2 != null && fullSpo2.length > 0) {
                    fullSpo2Nums.addAll(Arrays.asList(fullSpo2));
                }
            }
            if (zh != null) {
                List<DeviceTypeInfoItem> devs = zh.getDevs();
                if (devs != null && devs.size() > 0) {
                    deviceTypeInfoItems.addAll(devs);
                    for (DeviceTypeInfoItem item : devs) {
                        Integer[] temps = item.getNums();
                        boolean helpFlag = item.isUserManual();
                        //设备数组
                        nums.addAll(Arrays.asList(temps));
                        //帮助
                        if (helpFlag) {
                            helpNames.add(item.getType());
                        }
                        //名称
                        zhNames.addAll(Arrays.asList(item.getNames()));
                    }

                }
            }
            Logger.i(tag, deviceTypeInfo.toString());
        }
        DeviceDataManager.getInstance().setDeviceTypeInfoItems(deviceTypeInfoItems);
        //设备组
        DeviceDataManager.getInstance().setDeviceNums(nums);
        //帮助设备组
        DeviceDataManager.getInstance().setHelpNames(helpNames);
        DeviceDataManager.getInstance().setVepNames(vepNames);
        DeviceDataManager.getInstance().setUkNames(ukNames);
        DeviceDataManager.getInstance().setUkNums(ukNums);
        DeviceDataManager.getInstance().setZhNames(zhNames);
        //全脉氧设备组
        DeviceDataManager.getInstance().setFullSpo2Nums(fullSpo2Nums);
        //音乐设备组
        DeviceDataManager.getInstance().setAudioNums(audioNums);
    }

    /***
     * 读取raw资源文件的内容
     */
    private String getMediumContent(int id) {
        BufferedReader reader = null;
        InputStreamReader isr = null;
        // This is the value returned when opening or reading the resource fails, so the method
        // never returns null.
        String result = "";
        try {
            isr = new InputStreamReader(getResources().openRawResource(id));
            reader = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine drops line terminators and nothing is inserted between lines, so a
            // multi-line file comes back as one line; JSON parsing is unaffected, since line
            // breaks between tokens are only whitespace.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            result = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The reader and the stream it wraps are each closed only if they were created; a
            // failure while closing is printed and ignored.
            try {
                if (reader != null) {
                    reader.close();
                }
                if (isr != null) {
                    isr.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return result;
    }

}
