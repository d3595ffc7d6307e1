/*
 * Adapts the app's device-operation interface to a bracelet reached through a bound
 * ZhBraceletService. Most calls either send a service command or, while the service is unbound,
 * report failure straight to the caller's listener. Service connect, disconnect and failure
 * events, device info replies and user-info results are posted to one Handler as message codes 1
 * to 5, so connection state and the post-connect report are handled on that Handler's thread.
 * After a connection, checkPwd asks for device info, and the first reply becomes capability,
 * social and switch reports for every registered ConnectListener. Step, sleep and heart records
 * arrive through a single SimplePerformerListener and are converted to the app's models; reminder
 * settings are also saved to local DAOs so they can be read back without the device.
 */
package com.eltavel.fitup.deviceopt;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.eltavel.fitup.deviceopt.dao.AlarmDao;
import com.eltavel.fitup.deviceopt.dao.DefaultPagerDao;
import com.eltavel.fitup.deviceopt.dao.DisturbDao;
import com.eltavel.fitup.deviceopt.dao.DrinkWaterDao;
import com.eltavel.fitup.deviceopt.dao.LongSitDao;
import com.eltavel.fitup.deviceopt.dao.MedicalDao;
import com.eltavel.fitup.deviceopt.dao.MeetingDao;
import com.eltavel.fitup.deviceopt.dao.NightTurnDao;
import com.eltavel.fitup.deviceopt.dao.SocialMsgDao;
import com.eltavel.fitup.deviceopt.listener.AlarmListener;
import com.eltavel.fitup.deviceopt.listener.BatteryListener;
import com.eltavel.fitup.deviceopt.listener.BpControlListener;
import com.eltavel.fitup.deviceopt.listener.BpSettingListener;
import com.eltavel.fitup.deviceopt.listener.CheckSpo2Listener;
import com.eltavel.fitup.deviceopt.listener.CheckTemperatureListener;
import com.eltavel.fitup.deviceopt.listener.ClearDeviceListener;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.ControlPhoneListener;
import com.eltavel.fitup.deviceopt.listener.CusStatusListener;
import com.eltavel.fitup.deviceopt.listener.CustomUiListener;
import com.eltavel.fitup.deviceopt.listener.DefaultPagerConfigListener;
import com.eltavel.fitup.deviceopt.listener.DefaultPagerDataListener;
import com.eltavel.fitup.deviceopt.listener.DeviceLanguageListener;
import com.eltavel.fitup.deviceopt.listener.DeviceUserInfoListener;
import com.eltavel.fitup.deviceopt.listener.DfuListener;
import com.eltavel.fitup.deviceopt.listener.DismissCallListener;
import com.eltavel.fitup.deviceopt.listener.DisturbListener;
import com.eltavel.fitup.deviceopt.listener.DrinkWaterListener;
import com.eltavel.fitup.deviceopt.listener.EarAddressListener;
import com.eltavel.fitup.deviceopt.listener.EarStateListener;
import com.eltavel.fitup.deviceopt.listener.EarStatusListener;
import com.eltavel.fitup.deviceopt.listener.FindDeviceListener;
import com.eltavel.fitup.deviceopt.listener.FindPhoneListener;
import com.eltavel.fitup.deviceopt.listener.HealthDataListener;
import com.eltavel.fitup.deviceopt.listener.HeartRateReminderListener;
import com.eltavel.fitup.deviceopt.listener.HomeStyleListener;
import com.eltavel.fitup.deviceopt.listener.HrDetectListener;
import com.eltavel.fitup.deviceopt.listener.HrMeasurementListener;
import com.eltavel.fitup.deviceopt.listener.LongSeatListener;
import com.eltavel.fitup.deviceopt.listener.MedicalListener;
import com.eltavel.fitup.deviceopt.listener.MeetingListener;
import com.eltavel.fitup.deviceopt.listener.MusicStatusListener;
import com.eltavel.fitup.deviceopt.listener.NightTurnListener;
import com.eltavel.fitup.deviceopt.listener.OptListener;
import com.eltavel.fitup.deviceopt.listener.PwdListener;
import com.eltavel.fitup.deviceopt.listener.ScreenLightListener;
import com.eltavel.fitup.deviceopt.listener.ScreenLightTimeListener;
import com.eltavel.fitup.deviceopt.listener.SendMessageListener;
import com.eltavel.fitup.deviceopt.listener.SettingFullSyncListener;
import com.eltavel.fitup.deviceopt.listener.SilenceOtaStatusListener;
import com.eltavel.fitup.deviceopt.listener.SilenceUpgradeListener;
import com.eltavel.fitup.deviceopt.listener.SleepAdjustListener;
import com.eltavel.fitup.deviceopt.listener.SocialMsgListener;
import com.eltavel.fitup.deviceopt.listener.SportRateListener;
import com.eltavel.fitup.deviceopt.listener.StartTemperatureMeasureListener;
import com.eltavel.fitup.deviceopt.listener.StopTemperatureMeasureListener;
import com.eltavel.fitup.deviceopt.listener.SwitchSettingListener;
import com.eltavel.fitup.deviceopt.listener.TakePhotoListener;
import com.eltavel.fitup.deviceopt.listener.TemperatureSettingListener;
import com.eltavel.fitup.deviceopt.listener.TestBpListener;
import com.eltavel.fitup.deviceopt.listener.TestBreatheListener;
import com.eltavel.fitup.deviceopt.listener.TestSpo2Listener;
import com.eltavel.fitup.deviceopt.listener.TimerDataListener;
import com.eltavel.fitup.deviceopt.listener.TodaySleepListener;
import com.eltavel.fitup.deviceopt.listener.TodayStepListener;
import com.eltavel.fitup.deviceopt.listener.WearDetectListener;
import com.eltavel.fitup.deviceopt.model.Alarm;
import com.eltavel.fitup.deviceopt.model.AlarmConfig;
import com.eltavel.fitup.deviceopt.model.BpTest;
import com.eltavel.fitup.deviceopt.model.DLanguage;
import com.eltavel.fitup.deviceopt.model.DefaultPager;
import com.eltavel.fitup.deviceopt.model.DefaultPagerConfig;
import com.eltavel.fitup.deviceopt.model.DefaultPagerData;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.DeviceLanguage;
import com.eltavel.fitup.deviceopt.model.DeviceType;
import com.eltavel.fitup.deviceopt.model.DeviceUserInfo;
import com.eltavel.fitup.deviceopt.model.Disturb;
import com.eltavel.fitup.deviceopt.model.DrinkWater;
import com.eltavel.fitup.deviceopt.model.HeartRate;
import com.eltavel.fitup.deviceopt.model.HeartRateReminder;
import com.eltavel.fitup.deviceopt.model.HrDetect;
import com.eltavel.fitup.deviceopt.model.LongSeat;
import com.eltavel.fitup.deviceopt.model.Medical;
import com.eltavel.fitup.deviceopt.model.Meeting;
import com.eltavel.fitup.deviceopt.model.NightTurn;
import com.eltavel.fitup.deviceopt.model.OneHourData;
import com.eltavel.fitup.deviceopt.model.OptStatus;
import com.eltavel.fitup.deviceopt.model.PrivateBpSetting;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.ScreenLight;
import com.eltavel.fitup.deviceopt.model.SendMessage;
import com.eltavel.fitup.deviceopt.model.Sleep;
import com.eltavel.fitup.deviceopt.model.SleepDurationInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.deviceopt.model.TimerData;
import com.eltavel.fitup.deviceopt.model.TodaySleep;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.evmero.protocol.listener.data.IWeatherStatusDataListener;
import com.evmero.protocol.model.datas.HalfHourSportData;
import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.SportData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.datas.weather.WeatherData;
import com.evmero.protocol.model.enums.EBPDetectStatus;
import com.evmero.protocol.model.enums.EBPStatus;
import com.evmero.protocol.model.enums.ECustomStatus;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EHeartStatus;
import com.evmero.protocol.model.enums.ELongSeatStatus;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.evmero.protocol.model.enums.ENightTurnWristeStatus;
import com.evmero.protocol.model.enums.EPwdStatus;
import com.evmero.protocol.model.enums.ESex;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBp2ControlPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerCustomUiPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerMusicPlayerPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTemperatureControlPacket;
import com.melrenia.zhbraceletsdk.bean.AlarmInfo;
import com.melrenia.zhbraceletsdk.bean.DeviceInfo;
import com.melrenia.zhbraceletsdk.bean.DrinkInfo;
import com.melrenia.zhbraceletsdk.bean.HeartInfo;
import com.melrenia.zhbraceletsdk.bean.MedicalInfo;
import com.melrenia.zhbraceletsdk.bean.MeetingInfo;
import com.melrenia.zhbraceletsdk.bean.MesureInfo;
import com.melrenia.zhbraceletsdk.bean.MotionInfo;
import com.melrenia.zhbraceletsdk.bean.ScreensaverInfo;
import com.melrenia.zhbraceletsdk.bean.ScreensaverSetInfo;
import com.melrenia.zhbraceletsdk.bean.SitInfo;
import com.melrenia.zhbraceletsdk.bean.SleepData;
import com.melrenia.zhbraceletsdk.bean.SleepInfo;
import com.melrenia.zhbraceletsdk.bean.UserInfo;
import com.melrenia.zhbraceletsdk.bean.WoHeartInfo;
import com.melrenia.zhbraceletsdk.linstener.ConnectorListener;
import com.melrenia.zhbraceletsdk.linstener.SimplePerformerListener;
import com.melrenia.zhbraceletsdk.service.ZhBraceletService;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Process-wide singleton obtained through getInstance; its state (service reference, listeners,
 * cached measurements) is shared by all callers, and the listener slots hold only the most recent
 * listener passed for each feature.
 */
public class ZhOptManager implements IOptManager {

    private final String tag = "ZhOptManager";
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * partly constructed manager.
     */
    private volatile static ZhOptManager instance;
    /**
     * Null until the service binding completes and again after onServiceDisconnected; nearly every
     * command checks it and takes its failure branch while it is null.
     */
    private ZhBraceletService zhBraceletService;
    /**
     * The service instance that already carries this manager's ConnectorListener, kept so repeated
     * registerConnectListener calls attach that listener once per bound service instead of once
     * per call.
     */
    private ZhBraceletService connectorService;
    /**
     * Plain ArrayList read by the Handler thread and written by callers; null entries and
     * duplicates are refused on add, which is why the dearDevice loop can skip null checks.
     */
    private final List<ConnectListener> connectListeners;
    private final Context context;
    /**
     * Created in the constructor without a Looper argument, so it is bound to the Looper of the
     * thread that first calls getInstance; that thread must therefore have one, such as the main
     * thread.
     */
    private Handler handler;
    /**
     * Last listener given to syncHealthData; every health callback in optListener reports to it,
     * so a later sync replaces the earlier receiver.
     */
    private HealthDataListener healthDataListener;

    private DeviceUserInfoListener deviceUserInfoListener;

    private DefaultPagerConfigListener defaultPagerConfigListener;
    private DefaultPagerDataListener defaultPagerDataListener;

    private TakePhotoListener takePhotoListener;
    /**
     * Last profile passed to syncUserInfo; onResponseMotionInfo needs its height and weight to
     * derive distance and calories, and reports zeros while it is null.
     */
    private DeviceUserInfo userInfo;
    /**
     * Held in memory only, so readPrivateBp returns the 120/80 default again after the process
     * restarts.
     */
    private PrivateBpSetting bpSetting;
    private DefaultPagerDao defaultPagerDao;
    private DrinkWaterDao drinkWaterDao;
    private SocialMsgDao socialMsgDao;
    private MedicalDao medicalDao;
    private NightTurnDao nightTurnDao;
    private LongSitDao longSitDao;

    private DisturbDao disturbDao;

    /**
     * connected stops connected() from rerunning on repeated connect events; checked turns true
     * once dearDevice has reported, after which further device info replies are ignored. Both are
     * cleared on disconnect and connect failure.
     */
    private boolean connected;
    private boolean checked;
    private AlarmDao alarmDao;
    private MeetingDao meetingDao;

    /**
     * Countdown driving the blood pressure test progress; startTimer cancels any previous one
     * before starting a new one.
     */
    private CountDownTimer timer;

    /**
     * Replaced by every onResponseHeartInfo with the device's systolic and diastolic values; the
     * BP countdown reports whatever is stored here when it finishes, 120/80 if no heart reply
     * came.
     */
    private int highBp = 120;
    private int lowBp = 80;
    /**
     * Last whole-number screensaver upload progress forwarded, so repeated fractional values that
     * round to the same percent are reported once.
     */
    private int preProgress = 0;
    private TestBpListener bpListener;
    private HrMeasurementListener hrListener;

    /**
     * Today's totals cached from the latest motion reply; -1 means no motion data has arrived
     * since the process started.
     */
    private int todayStep = -1;
    private float todayCalc = -1;
    private float todayDistance = -1;

    /**
     * Stored alarm count at which getAlarm reports ALARM_FULL instead of READ_SUCCESS.
     */
    private int alarmMaxSize = 5;
    /**
     * Saved by connectDevice and checkPwd and replayed by connected(), so an automatic reconnect
     * repeats the same check with the same time format.
     */
    private String pwd = "0000";
    private boolean is24Model = true;

    private ControlPhoneListener controlPhoneListener;

    private FindPhoneListener findPhoneListener;

    /**
     * Keeps the application context so the singleton does not hold an Activity. Service binding
     * starts here but finishes later, so calls made right after construction still see a null
     * service.
     */
    private ZhOptManager(Context context) {
        this.context = context.getApplicationContext();
        connectListeners = new ArrayList<>();
        openBleService(context);
        handler = new MyHandler();
    }

    /**
     * Moves service and timer callbacks onto the Handler thread, so connection state, listener
     * lists and reports are handled in posting order on one thread.
     */
    @SuppressLint("HandlerLeak")
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes: 1 is a delayed device info reply, 2 a finished user-info sync, 3 connect, 4
            // disconnect and 5 connect failure; other codes are ignored.
            switch (msg.what) {
                case 1:
                    // Only onResponseDeviceInfo posts code 1, and it always attaches a non-null
                    // DeviceInfo.
                    DeviceInfo deviceInfo = (DeviceInfo) msg.obj;
                    dearDevice(deviceInfo);
                    break;
                case 2:
                    if (deviceUserInfoListener != null) {
                        deviceUserInfoListener.onDeviceUserInfo((DeviceUserInfo) msg.obj);
                    }
                    break;
                case 3:
                    connected();
                    break;
                case 4:
                    disconnected();
                    break;
                case 5:
                    connectFail();
                    break;
            }
        }
    }

    /**
     * Builds the post-connect report from one device info reply. It sends a successful
     * password/time check with version and battery data, a fixed capability set, the saved social
     * settings and the current switch settings to each registered ConnectListener, then marks the
     * check done.
     */
    private void dearDevice(DeviceInfo deviceInfo) {
        PwdInfo pwdInfo = new PwdInfo();
        pwdInfo.setmStatus(EPwdStatus.CHECK_AND_TIME_SUCCESS);
        pwdInfo.setDeviceNumber(deviceInfo.getDeviceType());
        pwdInfo.setDeviceVersionNumber(deviceInfo.getDeviceVersionNumber());
        pwdInfo.setDeviceVersion(deviceInfo.getDeviceVersionName());
        int battery = deviceInfo.getDeviceBattery();
        // Maps the raw battery percentage to a 0 to 5 step in 20-point bands, for example 73 gives
        // 3, 100 or more gives 5, and anything under 20 gives 0.
        int electric = 0;
        if (battery >= 100) {
            electric = 5;
        } else if (battery >= 80) {
            electric = 4;
        } else if (battery >= 60) {
            electric = 3;
        } else if (battery >= 40) {
            electric = 2;
        } else if (battery >= 20) {
            electric = 1;
        } else {
            electric = 0;
        }
        pwdInfo.setBatteryType(1);
        // The stored battery value is the 0 to 5 step, not the percentage, so readBattery later
        // reports the step.
        pwdInfo.setDeviceBattery(electric);
        DeviceFunction function = new DeviceFunction();
        // The capability list is fixed and does not depend on the reply's contents, so every
        // device connected through this manager reports the same supported functions.
        function.setBpTest(EFunctionStatus.SUPPORT);
        function.setPrivateBp(EFunctionStatus.SUPPORT);
        function.setPrivateBpTest(EFunctionStatus.SUPPORT);
        function.setLongseat(EFunctionStatus.SUPPORT);
        function.setWeChatSport(EFunctionStatus.SUPPORT);
        function.setCamera(EFunctionStatus.SUPPORT);
        function.setAlarm2(EFunctionStatus.SUPPORT);
        function.setEventFunction2(EFunctionStatus.SUPPORT);
        function.setHeartDetect(EFunctionStatus.SUPPORT);
        function.setNightTurnSetting(EFunctionStatus.SUPPORT);
        function.setFindDeviceFunction(EFunctionStatus.SUPPORT);
        function.setDisturbFunction(EFunctionStatus.SUPPORT);
        function.setDefaultPagerFunction(EFunctionStatus.SUPPORT);
        function.setClearData(EFunctionStatus.SUPPORT);
        if (socialMsgDao == null) {
            socialMsgDao = new SocialMsgDao(context);
        }
        // Falls back to a record with every social channel supported but switched off when nothing
        // was saved through setSocialReminder.
        SocialMsg socialMsg = socialMsgDao.querySocial();
        if (socialMsg == null) {
            socialMsg = new SocialMsg();
            socialMsg.setPhone(EFunctionStatus.SUPPORT_CLOSE);
            socialMsg.setMsg(EFunctionStatus.SUPPORT_CLOSE);
            socialMsg.setWechat(EFunctionStatus.SUPPORT_CLOSE);
            socialMsg.setQq(EFunctionStatus.SUPPORT_CLOSE);
            socialMsg.setSkype(EFunctionStatus.SUPPORT_CLOSE);
            socialMsg.setWhats(EFunctionStatus.SUPPORT_CLOSE);
            socialMsg.setFacebook(EFunctionStatus.SUPPORT_CLOSE);
            socialMsg.setLinkin(EFunctionStatus.SUPPORT_CLOSE);
            socialMsg.setTwitter(EFunctionStatus.SUPPORT_CLOSE);
            socialMsg.setLine(EFunctionStatus.SUPPORT_CLOSE);
            socialMsg.setViber(EFunctionStatus.SUPPORT_CLOSE);
        }
        SwitchSetting switchSetting = new SwitchSetting();
        switchSetting.setStatus(ECustomStatus.READ_SUCCESS);
        // The 24-hour flag comes from the phone's setting and the unit from saved preferences;
        // automatic heart detection is always reported open and automatic BP detection
        // unsupported.
        switchSetting.setIs24Hour(PhoneSystemUtil.is24Hour(context));
        boolean unit = SpUtil.getMertricSystem(context);
        switchSetting.setMetricSystem(unit ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
        switchSetting.setAutoHeartDetect(EFunctionStatus.SUPPORT_OPEN);
        switchSetting.setAutoBpDetect(EFunctionStatus.UNSUPPORT);
        switchSetting.setFindPhoneUi(EFunctionStatus.SUPPORT);
        // Each listener receives the four reports in this order: password result, functions,
        // social settings, switch settings.
        for (ConnectListener connectListener : connectListeners) {
            connectListener.onPwd(pwdInfo);
            connectListener.onDeviceFunction(function);
            connectListener.onSocial(socialMsg);
            connectListener.onSwitchSetting(switchSetting);
        }
        // Set only after all listeners are notified; from now on onResponseDeviceInfo returns
        // early until a disconnect or failure clears it.
        checked = true;
    }

    /**
     * The context is used only by the call that creates the instance; later calls ignore their
     * argument and return the existing manager.
     */
    public static ZhOptManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ZhOptManager.class) {
                if (instance == null) {
                    instance = new ZhOptManager(context);
                }
            }
        }
        return instance;
    }


    /**
     * Binding is asynchronous: the service field stays null until onServiceConnected runs, and
     * BIND_AUTO_CREATE starts the service if it is not running.
     */
    public void openBleService(Context context) {
        Intent intent = new Intent(context, ZhBraceletService.class);
        context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Keeps zhBraceletService in step with the binding; losing the service only nulls the field
     * and does not notify connect listeners.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            zhBraceletService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // If the binder is not this service's LocalBinder the cast throws, and the field
                // is left null so all commands take their failure paths.
                ZhBraceletService.LocalBinder binder = (ZhBraceletService.LocalBinder) service;
                zhBraceletService = binder.getService();
            } catch (Exception e) {
                e.printStackTrace();
                zhBraceletService = null;
            }
        }
    };


    @Override
    public void registerConnectListener(String address, final ConnectListener connectListener) {
        Logger.i(tag, "registerConnectListener");
        if (connectListener != null && !connectListeners.contains(connectListener)) {
            connectListeners.add(connectListener);
        }
        // True only when a service is bound and it differs from the one already hooked, which
        // covers both the first registration and a rebinding to a new service instance.
        if (zhBraceletService != null && connectorService != zhBraceletService) {
            connectorService = zhBraceletService;
            zhBraceletService.addConnectorListener(new ConnectorListener() {
                @Override
                public void onConnect() {
                    handler.sendEmptyMessage(3);
                }

                @Override
                public void onDisconnect() {
                    handler.sendEmptyMessage(4);
                }

                @Override
                public void onConnectFailed() {
                    handler.sendEmptyMessage(5);
                }
            });
        } else if (zhBraceletService == null) {
            connected = false;
            checked = false;
            setConnectStatus(false);
            for (ConnectListener listener : connectListeners) {
                if (listener != null) {
                    listener.onDisconnect();
                }
            }
        }
    }

    /**
     * Handler code 5: resets both flags, tells DeviceOptManager the link is down and detaches
     * optListener so no data callbacks arrive before the next connect.
     */
    private void connectFail() {
        connected = false;
        checked = false;
        setConnectStatus(false);
        // Detaching here pairs with addOptListener in connected(), so a single optListener is
        // attached per live connection.
        removeOptListener();
        for (ConnectListener listener : connectListeners) {
            if (listener != null) {
                listener.onConnectFail();
            }
        }
    }

    /**
     * Handler code 4 and bluetoothClose: same reset as connectFail but reports onDisconnect to the
     * listeners.
     */
    private void disconnected() {
        connected = false;
        checked = false;
        setConnectStatus(false);
        removeOptListener();
        for (ConnectListener listener : connectListeners) {
            if (listener != null) {
                listener.onDisconnect();
            }
        }
    }

    /**
     * Handler code 3. The connected guard drops repeated connect events; on a real change it
     * attaches optListener, reports success, then starts the device check that ends in dearDevice.
     */
    private void connected() {
        if (!connected) {
            connected = true;
            checked = false;
            setConnectStatus(true);
            addOptListener();
            for (ConnectListener listener : connectListeners) {
                if (listener != null) {
                    listener.onConnectSuccess();
                }
            }
            // Passing a null listener keeps the current list unchanged; the stored password and
            // time format come from the last connectDevice or checkPwd call.
            checkPwd(pwd,is24Model,null);
        }
    }

    /**
     * Used when Bluetooth is switched off: runs the same local reset and disconnect reports
     * without sending anything to the service.
     */
    public void bluetoothClose() {
        disconnected();
    }

    @Override
    public void removeConnectListener(ConnectListener connectListener) {
        if (connectListeners != null && connectListener != null) {
            connectListeners.remove(connectListener);
        }
    }

    @Override
    public void connectDevice(String address, String pwd, boolean is24Hour, ConnectListener connectListener) {
        Logger.i(tag, "connectDevice");
        this.pwd = pwd;
        this.is24Model = is24Hour;
        registerConnectListener(address, connectListener);
        if (zhBraceletService != null) {
            zhBraceletService.connectDevice(address);
        } else {
            // Without a service every registered listener gets onConnectFail, and the connected
            // and checked flags are left as they were.
            setConnectStatus(false);
            for (ConnectListener listener : connectListeners) {
                if (listener != null) {
                    listener.onConnectFail();
                }
            }
        }
    }

    /**
     * Reports the state under DeviceType.ZH to the shared DeviceOptManager.
     */
    private void setConnectStatus(boolean status) {
        Logger.i(tag, "setConnectStatus");
        DeviceOptManager.getInstance(context).setConnectStatus(DeviceType.ZH, status);
    }

    @Override
    public void disconnect() {
        Logger.i(tag, "disconnect");
        if (zhBraceletService != null) {
            zhBraceletService.disconnectDevice();
        }
    }

    /**
     * Sends the same disconnect command as disconnect(); no separate unbinding command is issued
     * here.
     */
    @Override
    public void removeBond() {
        Logger.i(tag, "removeBond");
        if (zhBraceletService != null) {
            zhBraceletService.disconnectDevice();
        }
    }

    @Override
    public void checkPwd(String pwd, boolean is24Hour, ConnectListener connectListener) {
        Logger.i(tag, "checkPwd");
        if (connectListener != null && !connectListeners.contains(connectListener)) {
            connectListeners.add(connectListener);
        }
        this.pwd = pwd;
        this.is24Model = is24Hour;
        if (zhBraceletService != null) {
            zhBraceletService.setTimeFormat(is24Hour);
            try {
                // Spaces the two service commands 500 ms apart. This blocks the calling thread,
                // which is the Handler thread when connected() calls this method.
                Thread.sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
            zhBraceletService.getDeviceInfo();
        } else if (connectListeners != null) {
            PwdInfo pwdInfo = new PwdInfo();
            pwdInfo.setmStatus(EPwdStatus.CHECK_FAIL);
            for (ConnectListener connectListener1 : connectListeners) {
                connectListener1.onPwd(pwdInfo);
                connectListener1.onDeviceFunction(null);
                connectListener1.onSocial(null);
                connectListener1.onSwitchSetting(null);
            }
        }
    }

    @Override
    public void syncUserInfo(DeviceUserInfo deviceUserInfo, final DeviceUserInfoListener deviceUserInfoListener) {
        Logger.i(tag, "syncUserInfo");
        this.userInfo = deviceUserInfo;
        this.deviceUserInfoListener = deviceUserInfoListener;
        if (zhBraceletService != null) {
            UserInfo userInfo = new UserInfo();
            userInfo.setUserHeight(deviceUserInfo.getHeight());
            userInfo.setUserWeight(deviceUserInfo.getWeight());
            userInfo.setAge(deviceUserInfo.getAge());
            // The device flag is true only for ESex.MAN; any other value is sent as false.
            userInfo.setSex(deviceUserInfo.getSex() == ESex.MAN);
            zhBraceletService.setUserInfo(userInfo);
            try {
                Thread.sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
            zhBraceletService.setUserTargetStep(deviceUserInfo.getTarget());
            // The java.util.Timer thread only builds the message; the listener itself is called on
            // the Handler thread, and only if deviceUserInfoListener is still set then.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    deviceUserInfo.setStatus(OptStatus.SETTING_SUCCESS);
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = deviceUserInfo;
                    handler.sendMessage(msg);
                }
            }, 1000);
        } else if (deviceUserInfoListener != null) {
            deviceUserInfo.setStatus(OptStatus.SETTING_FAIL);
            deviceUserInfoListener.onDeviceUserInfo(deviceUserInfo);
        }
    }

    @Override
    public void syncHealthData(int day, int type, int timer, boolean flag, HealthDataListener healthDataListener) {
        Logger.i(tag, "syncHealthData");
        this.healthDataListener = healthDataListener;
        if (zhBraceletService != null) {
            zhBraceletService.syncTime();
        } else if (healthDataListener != null) {
            healthDataListener.onHealthDataFail();
        }
    }

    @Override
    public void syncTodayStep(TodayStepListener todayStepListener) {
        Logger.i(tag, "sync today step");
        if (todayStepListener != null) {
            SportData sportData = new SportData();
            sportData.setStep(todayStep);
            sportData.setDis(todayDistance);
            sportData.setKcal(todayCalc);
            todayStepListener.onTodayStep(sportData);
        }
    }

    @Override
    public void startHrMeasurement(HrMeasurementListener hrMeasurementListener) {
        this.hrListener = hrMeasurementListener;
        if (zhBraceletService != null) {
            zhBraceletService.openMeasurement();
        } else if (hrMeasurementListener != null) {
            HeartRate heartRate = new HeartRate(EHeartStatus.STATE_HEART_WEAR_ERROR, 0);
            hrMeasurementListener.onHrMeasurement(heartRate);
        }
    }

    @Override
    public void stopHrMeasurement(HrMeasurementListener hrMeasurementListener) {
        if (zhBraceletService != null) {
            zhBraceletService.closeMeasurement();
            if (hrMeasurementListener != null) {
                hrMeasurementListener.onStopSuccess();
            }
        } else if (hrMeasurementListener != null) {
            hrMeasurementListener.onStopFail();
        }
    }

    @Override
    public void readPrivateBp(BpSettingListener bpSettingListener) {
        if (bpSettingListener != null) {
            if (bpSetting != null) {
                bpSettingListener.onBpSetting(bpSetting);
            } else {
                PrivateBpSetting privateBpSetting = new PrivateBpSetting();
                privateBpSetting.setHigh(120);
                privateBpSetting.setLow(80);
                bpSettingListener.onBpSetting(privateBpSetting);
            }
        }
    }

    @Override
    public void setPrivateBp(PrivateBpSetting privateBpSetting, BpSettingListener bpSettingListener) {
        this.bpSetting = privateBpSetting;
        if (zhBraceletService != null) {
            MesureInfo mesureInfo = new MesureInfo();
            mesureInfo.setMesureInfoSBP(privateBpSetting.getHigh());
            mesureInfo.setMesureInfoDBP(privateBpSetting.getLow());
            zhBraceletService.setMeasureInfo(mesureInfo);
            if (bpSettingListener != null) {
                if (privateBpSetting.isPrivateMode()) {
                    privateBpSetting.setStatus(EBPStatus.SETTING_PRIVATE_SUCCESS);
                } else {
                    privateBpSetting.setStatus(EBPStatus.SETTING_NORMAL_SUCCESS);
                }
                bpSettingListener.onBpSetting(privateBpSetting);
            }
        } else if (bpSettingListener != null) {
            if (privateBpSetting.isPrivateMode()) {
                privateBpSetting.setStatus(EBPStatus.SETTING_PRIVATE_FAIL);
            } else {
                privateBpSetting.setStatus(EBPStatus.SETTING_NORMAL_FAIL);
            }
            bpSettingListener.onBpSetting(privateBpSetting);
        }
    }

    @Override
    public void startTestBp(boolean isLongTest, TestBpListener testBpListener) {
        this.bpListener = testBpListener;
        if (zhBraceletService != null) {
            zhBraceletService.openMeasurement();
            startTimer();
        } else if (bpListener != null) {
            BpTest bp = new BpTest();
            bp.setStatus(EBPDetectStatus.STATE_BP_BUSY);
            bpListener.onTestBp(bp);
        }
    }

    /**
     * Replaces any running countdown, so starting a new test restarts progress from zero instead
     * of running two timers.
     */
    private void startTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Logger.i(tag, "millisUntilFinished=" + millisUntilFinished);
                if (bpListener != null) {
                    BpTest bpTest = new BpTest();
                    bpTest.setStatus(EBPDetectStatus.STATE_BP_NORMAL);
                    int progress = 0;
                    Random random = new Random();
                    // Progress is elapsed seconds times 3.3, truncated, plus a random 1 to 3. With
                    // 27000 ms left, sec is 3, pre is (int)9.9 = 9 and progress is 10 to 12; with
                    // 1000 ms left it is 96 to 98.
                    int sec = 30 - (int) (millisUntilFinished / 1000);
                    int pre = (int) (3.3f * sec);
                    progress = pre + random.nextInt(3) + 1;
                    Logger.i(tag, "sec = " + sec + " pre = " + pre + " progress = " + progress);
                    bpTest.setProgress(progress);
                    bpListener.onTestBp(bpTest);
                }
            }

            @Override
            public void onFinish() {
                if (bpListener != null) {
                    BpTest bpTest = new BpTest();
                    bpTest.setStatus(EBPDetectStatus.STATE_BP_NORMAL);
                    bpTest.setProgress(100);
                    bpTest.setHighBp(highBp);
                    bpTest.setLowBp(lowBp);
                    bpListener.onTestBp(bpTest);
                }
            }
        };
        timer.start();
    }

    @Override
    public void stopTestBp(boolean isLongTest, TestBpListener bpListener) {
        this.bpListener = null;
        if (zhBraceletService != null) {
            zhBraceletService.closeMeasurement();
            if (bpListener != null) {
                bpListener.onStopSuccess();
            }
        } else if (bpListener != null) {
            bpListener.onStopFail();
        }
    }

    @Override
    public void setCustomSetting(final SwitchSetting switchSetting, SwitchSettingListener switchSettingListener) {
        Logger.i(tag, "setCustomSetting");
        if (zhBraceletService != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    zhBraceletService.setTimeFormat(switchSetting.is24Hour());
                    try {
                        Thread.sleep(500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    zhBraceletService.setUnit(switchSetting.getMetricSystem() == EFunctionStatus.SUPPORT_OPEN);
                    try {
                        Thread.sleep(500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    zhBraceletService.setContinuousHr(switchSetting.getAutoHeartDetect() == EFunctionStatus.SUPPORT_OPEN);
                }
            }).start();
            // Success is reported right away, before the background thread has sent its three
            // commands.
            if (switchSettingListener != null) {
                switchSetting.setStatus(ECustomStatus.SETTING_SUCCESS);
                switchSettingListener.onSwitchSetting(switchSetting);
            }
        } else if (switchSettingListener != null) {
            switchSetting.setStatus(ECustomStatus.FAIL);
            switchSettingListener.onSwitchSetting(switchSetting);
        }
    }

    @Override
    public void setLanguage(DeviceLanguage language, DeviceLanguageListener deviceLanguageListener) {
        Logger.i(tag, "setLanguage" + language);
        if (zhBraceletService != null) {
            DLanguage dLanguage = language.getLanguage();
            if (dLanguage == DLanguage.CHINA) {
                zhBraceletService.setLanguagen(1);
            } else if (dLanguage == DLanguage.DEUTSCH) {
                zhBraceletService.setLanguagen(5);
            } else if (dLanguage == DLanguage.SPANISH) {
                zhBraceletService.setLanguagen(7);
            } else if (dLanguage == DLanguage.FRENCH) {
                zhBraceletService.setLanguagen(4);
            } else if (dLanguage == DLanguage.ITALIA) {
                zhBraceletService.setLanguagen(6);
            } else if (dLanguage == DLanguage.JAPAN) {
                zhBraceletService.setLanguagen(3);
            } else if (dLanguage == DLanguage.KOREA) {
                zhBraceletService.setLanguagen(11);
            } else if (dLanguage == DLanguage.PORTUGUESA) {
                zhBraceletService.setLanguagen(9);
            } else if (dLanguage == DLanguage.RUSSIA) {
                zhBraceletService.setLanguagen(8);
            } else if (dLanguage == DLanguage.TURKISH) {
                zhBraceletService.setLanguagen(17);
            } else {
                zhBraceletService.setLanguagen(0);
            }
            if (deviceLanguageListener != null) {
                language.setStatus(OptStatus.SETTING_SUCCESS);
                deviceLanguageListener.onLanguage(language);
            }
        } else if (deviceLanguageListener != null) {
            language.setStatus(OptStatus.SETTING_FAIL);
            deviceLanguageListener.onLanguage(language);
        }
    }

    /**
     * Attaches optListener to the current service; connected() calls it so data callbacks flow
     * only while a link is up.
     */
    public void addOptListener() {
        Logger.i(tag, "addOptListener");
        if (zhBraceletService != null) {
            zhBraceletService.addSimplePerformerListenerLis(optListener);
        }
    }

    /**
     * Calories from weight, height and steps. Example: weight 60, height 170 and 1000 steps give
     * 60 × 1.036 × 170 × 0.41 × 1000 × 0.00001 ≈ 43.3.
     */
    private double getCalc(int weight, int height, int steps) {
        return weight * 1.036 * height * 0.41 * steps * 0.00001;
    }

    //距离
    private double getDistance(int height, int steps) {
        double distance = height * 41 * steps;
        distance = distance * 0.00001;
        distance = distance * 10;
        distance = distance * 0.001;
        return distance;
    }

    /**
     * Called on disconnect and connect failure so that no health or control callbacks reach this
     * manager between connections.
     */
    public void removeOptListener() {
        Logger.i(tag, "removeOptListener");
        if (zhBraceletService != null)
            zhBraceletService.removeSimplePerformerListenerLis(optListener);
    }

    /**
     * Single receiver for all device replies; each callback converts the device's data into the
     * app's models and forwards it to whichever listener field is set at that moment.
     */
    private final SimplePerformerListener optListener = new SimplePerformerListener() {

        @Override
        public void onResponseDeviceInfo(final DeviceInfo deviceInfo) {
            super.onResponseDeviceInfo(deviceInfo);
            // Once dearDevice has run, device info replies, including those for later checkPwd
            // calls, are ignored until a disconnect clears checked.
            if (checked) {
                return;
            }
            if (deviceInfo != null && connectListeners != null) {
                // A new java.util.Timer delays the post by one second on its own thread; the
                // report itself runs on the Handler thread.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Logger.i(tag, "device type = " + deviceInfo.getDeviceType() + "device battery = " + deviceInfo.getDeviceBattery());
                        Logger.i(tag, "device number = " + deviceInfo.getDeviceVersionNumber() + "device name = " + deviceInfo.getDeviceVersionName());
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = deviceInfo;
                        handler.sendMessage(msg);
                    }
                }, 1000);
            }
        }

        @Override
        public void onResponseMotionInfo(MotionInfo motionInfo) {
            super.onResponseMotionInfo(motionInfo);
            todayStep = motionInfo.getMotionStep();
            todayDistance = motionInfo.getMotionDistance() ;
            todayCalc = motionInfo.getMotionCalorie();
            if (healthDataListener != null) {
                long date = DateUtil.getDate(motionInfo.getMotionDate());
                int year = DateUtil.getYear(date);
                int month = DateUtil.getMonth(date);
                int day = DateUtil.getDay(date);
                List<?> data = motionInfo.getMotionData();
                List<HalfHourSportData> list = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    // Entry i is given hour i at minute 0 of the reply's date, so entry 9 becomes
                    // 09:00.
                    TimeData timeData = new TimeData(year, month, day, i, 0);
                    int step = (Integer) data.get(i);
                    double calc = 0;
                    double distance = 0;
                    // Without a synced user profile, each slot is reported with its steps but zero
                    // distance and calories.
                    if (userInfo != null) {
                        distance = getDistance(userInfo.getHeight(), step);
                        calc = getCalc(userInfo.getWeight(), userInfo.getHeight(), step);
                        Logger.i(tag, "distance  = " + distance + " calc = " + calc);
                    }
                    HalfHourSportData sportData = new HalfHourSportData(timeData, step, 0, distance, calc);
                    list.add(sportData);
                }
                OneHourData hourData = new OneHourData(list);
                healthDataListener.onHourData(hourData);
            }
        }

        @Override
        public void onResponseSleepInfo(SleepInfo sleepInfo) {
            super.onResponseSleepInfo(sleepInfo);
            // A night with no recorded sleep produces no Sleep record but still reaches
            // onSleepDataComplete below.
            if (sleepInfo.getSleepTotalTime() > 0) {
                if (healthDataListener != null) {
                    Sleep sleep = new Sleep();
                    sleep.setDate(sleepInfo.getSleepDate());
                    sleep.setCali_flag(0);
                    sleep.setWakeCount(sleepInfo.getSleepWakingNumber());
                    sleep.setDeepSleepTime(sleepInfo.getSleepDeepTime());
                    sleep.setLowSleepTime(sleepInfo.getSleepLightTime());
                    sleep.setAllSleepTime(sleepInfo.getSleepTotalTime());
                    sleep.setSleepLine("");
                    sleep.setOneSleLine("");
                    sleep.setSpan(1);
                    List<SleepData> list = sleepInfo.getSleepData();
                    List<SleepDurationInfo> slist = new ArrayList<>();
                    String start = "";
                    String end = "";
                    for (int i = 0; i < list.size(); i++) {
                        SleepData sleepData = list.get(i);
                        // Type "0" segments add nothing to the duration list or the quality score.
                        if (sleepData.getSleep_type().equals("0")) {
                            continue;
                        } else {
                            switch (sleepData.getSleep_type()) {
                                case "1":
                                    start = sleepData.getStartTime();
                                    // The last segment has no next start, so it is measured
                                    // against itself and gets a duration of 0.
                                    String next = i + 1 < list.size() ? list.get(i + 1).getStartTime() : start;
                                    String[] startSplit = start.split(":");
                                    String startHr = startSplit[0];
                                    String startMin = startSplit[1];
                                    String[] nextSplit = next.split(":");
                                    String nextHr = nextSplit[0];
                                    String nextMin = nextSplit[1];
                                    int startH = translate(startHr);
                                    int startM = translate(startMin);
                                    int nextH = translate(nextHr);
                                    int nextM = translate(nextMin);
                                    // Wraps past midnight: a segment starting 23:40 with the next
                                    // at 00:15 becomes 24:15, giving 1455 - 1420 = 35 minutes.
                                    if (nextH < startH) {
                                        nextH = nextH + 24;
                                    }
                                    //计算入睡时长
                                    int sleepSta = (nextH * 60 + nextM) - (startH * 60 + startM);
                                    if (sleepSta < 0) {
                                        sleepSta = 0;
                                    }
                                    // Quality is recomputed for each type-1 segment, so with
                                    // several of them the last one's fall-asleep duration decides
                                    // the score.
                                    sleep.setSleepQulity(getSleepQuality(sleepSta, sleepInfo.getSleepDeepTime(), sleepInfo.getSleepTotalTime(), sleepInfo.getSleepWakingNumber()));
                                    slist.add(new SleepDurationInfo(1, sleepSta));
                                    break;
                                case "2":
                                    String soft = sleepData.getStartTime();
                                    String nextSoft = i + 1 < list.size() ? list.get(i + 1).getStartTime() : soft;
                                    String[] softSplit = soft.split(":");
                                    String startSoftHr = softSplit[0];
                                    String startSoftMin = softSplit[1];
                                    String[] nextSoftSplit = nextSoft.split(":");
                                    String nextSoftHr = nextSoftSplit[0];
                                    String nextSoftMin = nextSoftSplit[1];
                                    int startSoftH = translate(startSoftHr);
                                    int startSoftM = translate(startSoftMin);
                                    int nextSoftH = translate(nextSoftHr);
                                    int nextSoftM = translate(nextSoftMin);
                                    if (nextSoftH < startSoftH) {
                                        nextSoftH = nextSoftH + 24;
                                    }
                                    //计算浅度睡眠时长
                                    int softSta = (nextSoftH * 60 + nextSoftM) - (startSoftH * 60 + startSoftM);
                                    if (softSta < 0) {
                                        softSta = 0;
                                    }
                                    slist.add(new SleepDurationInfo(2, softSta));
                                    break;
                                // Other types are stored under their own number, so the type
                                // string must parse as an integer or parseInt throws.
                                default:
                                    String deep = sleepData.getStartTime();
                                    String nextDeep = i + 1 < list.size() ? list.get(i + 1).getStartTime() : deep;
                                    String[] deepSplit = deep.split(":");
                                    String startDeepHr = deepSplit[0];
                                    String startDeepMin = deepSplit[1];
                                    String[] nextDeepSplit = nextDeep.split(":");
                                    String nextDeepHr = nextDeepSplit[0];
                                    String nextDeepMin = nextDeepSplit[1];
                                    int startDeepH = translate(startDeepHr);
                                    int startDeepM = translate(startDeepMin);
                                    int nextDeepH = translate(nextDeepHr);
                                    int nextDeepM = translate(nextDeepMin);
                                    if (nextDeepH < startDeepH) {
                                        nextDeepH = nextDeepH + 24;
                                    }
                                    //计算该睡眠阶段时长
                                    int deepSta = (nextDeepH * 60 + nextDeepM) - (startDeepH * 60 + startDeepM);
                                    if (deepSta < 0) {
                                        deepSta = 0;
                                    }
                                    slist.add(new SleepDurationInfo(Integer.parseInt(sleepData.getSleep_type()), deepSta));
                                    break;
                                // Case order does not matter in a string switch, so "5" is matched
                                // here even though it follows default. It marks the wake time and
                                // adds a fixed (5, 5) entry.
                                case "5":
                                    end = sleepData.getStartTime();
                                    slist.add(new SleepDurationInfo(5, 5));
                                    break;
                            }
                        }

                    }
                    // The duration list is serialized with Gson and stored as the one-sleep line;
                    // the other two line fields stay empty strings.
                    Gson gson = new Gson();
                    String line = gson.toJson(slist);
                    sleep.setOneSleLine(line);
                    // lastDay is the day before the reply's date; both times are placed on that
                    // day or the next based on their hours.
                    String lastDay = DateUtil.getDateByDate(sleepInfo.getSleepDate(), -1);

                    // Relies on a type-1 segment having set start; with an empty start the hour
                    // parses from an empty string and throws.
                    String down = start.split(":")[0];
                    // Without a type-5 segment the last segment's start is used as the wake time.
                    if (end.isEmpty() && !list.isEmpty()) {
                        end = list.get(list.size() - 1).getStartTime();
                    }
                    String up = end.split(":")[0];
                    int downH = translate(down);
                    int upH = translate(up);
                    String startStr;
                    long time;
                    // A start before noon belongs to the reply's own date. Example: down 23:10 and
                    // up 07:00 give lastDay 23:10 and the next day 07:00; down 01:30 and up 08:00
                    // both fall on the next day.
                    if (downH < 12) {
                        startStr = DateUtil.getDateByDate(lastDay, 1) + " " + start;
                    } else {
                        startStr = lastDay + " " + start;
                    }
                    String endStr;
                    if (upH < downH) {
                        endStr = DateUtil.getDateByDate(lastDay, 1) + " " + end;
                    } else {
                        if (upH < 12) {
                            endStr = DateUtil.getDateByDate(lastDay, 1) + " " + end;
                        } else {
                            endStr = lastDay + " " + end;
                        }
                    }
                    time = DateUtil.getTime(startStr);
                    sleep.setSleepDown(new TimeData(DateUtil.getYear(time), DateUtil.getMonth(time), DateUtil.getDay(time), DateUtil.getHour(time), DateUtil.getMinute(time)));
                    time = DateUtil.getTime(endStr);
                    sleep.setSleepUp(new TimeData(DateUtil.getYear(time), DateUtil.getMonth(time), DateUtil.getDay(time), DateUtil.getHour(time), DateUtil.getMinute(time)));
                    healthDataListener.onSleepDataChange(sleep);
                }
            }
            // Sent after every sleep reply, whether or not a record was produced.
            if (healthDataListener != null) {
                healthDataListener.onSleepDataComplete();
            }
        }

        @Override
        public void onResponseWoHeartInfo(WoHeartInfo woHeartInfo) {
            super.onResponseWoHeartInfo(woHeartInfo);
            if (healthDataListener != null) {
                String date = woHeartInfo.getWoHeartDate();
                long day = DateUtil.getDate(date);
                int year = DateUtil.getYear(day);
                int month = DateUtil.getMonth(day);
                int dayOfMonth = DateUtil.getDay(day);
                List<?> list = woHeartInfo.getWoHeartData();
                for (int i = 0; i < list.size(); i++) {
                    // Even indices are skipped, so a list of 288 values yields 144 records.
                    if (i % 2 != 0) {
                        OriginData oriData = new OriginData();
                        oriData.setDate(date);
                        oriData.setAllPackage(144);
                        oriData.setPackageNumber(i / 2 + 1);
                        // Index 13 becomes package 13/2 + 1 = 7 at 13/12 = 1 hour and (13 % 12) ×
                        // 5 = 5 minutes, that is 01:05.
                        oriData.setmTime(new TimeData(year, month, dayOfMonth, i / 12, (i % 12) * 5));
                        oriData.setRateValue((Integer) list.get(i));
                        healthDataListener.onFiveMinuteData(oriData);
                    }
                }
                healthDataListener.onHrComplete(false);
            }
        }

        // Starts at 5 and subtracts one for each of: falling asleep over 60 minutes, total under
        // 240 minutes, deep share under 0.3, more than two wakes. Example: 70, deep 60, total 300
        // (0.2) and 3 wakes give 2. The range is 1 to 5.
        public int getSleepQuality(float fall, float deep, float sleep, int num) {
            Log.i(tag, "fall = " + fall + "deep = " + deep + "all = " + sleep + "wakeNum = " + num);
            int level = 5;
            if (fall > 60) { //入睡时间过长
                level = level - 1;
            }
            if (sleep < 240) { //睡眠时间过短
                level = level - 1;
            }
            float perc = deep / sleep;
            if (perc < 0.3f) { //深睡比例过低
                level = level - 1;
            }
            if (num > 2) {
                level = level - 1;
            }
            return level;
        }

        @Override
        public void onResponseHeartInfo(HeartInfo heartInfo) {
            super.onResponseHeartInfo(heartInfo);
            Logger.i(tag, "heartInfo =" + heartInfo.getHeartInfoHR());
            highBp = heartInfo.getHeartInfoSBP();
            lowBp = heartInfo.getHeartInfoDBP();
            if (hrListener != null) {
                HeartRate heartRate = new HeartRate(EHeartStatus.STATE_HEART_NORMAL, heartInfo.getHeartInfoHR());
                hrListener.onHrMeasurement(heartRate);
            }
        }

        @Override
        public void onResponseComplete() {
            super.onResponseComplete();
            Logger.i(tag, "healthComplete");
            if (healthDataListener != null) {
                healthDataListener.onBaseDataComplete(1, false);
                healthDataListener.onHealthDataComplete(false);
            }
        }

        @Override
        public void onResponsePhoto() {
            super.onResponsePhoto();
            Logger.i(tag, "onResponsePhoto");
            if (takePhotoListener != null) {
                takePhotoListener.onTakePhoto();
            }
        }

        @Override
        public void onResponseScreensaverInfo(ScreensaverInfo screensaverInfo) {
            super.onResponseScreensaverInfo(screensaverInfo);
            Logger.i(tag, "onResponseScreensaverInfo width=" + screensaverInfo.getScreenWidth() + "width=" + screensaverInfo.getScreenHeight());
            if (defaultPagerConfigListener != null) {
                DefaultPager defaultPager = new DefaultPager(screensaverInfo);
                defaultPagerConfigListener.onReadDefaultPager(defaultPager);
            }
        }

        @Override
        public void onResponseScreensaverProgress(float progress) {
            super.onResponseScreensaverProgress(progress);
            Logger.i(tag, "onResponseScreensaverProgress");
            int pro = (int) progress;
            if (preProgress != pro) {
                if (defaultPagerDataListener != null) {
                    defaultPagerDataListener.onProgress(pro);
                }
                preProgress = pro;
            }
        }

        @Override
        public void onResponseScreensaverState(boolean isSend) {
            super.onResponseScreensaverState(isSend);
            Logger.i(tag, "onResponseScreensaverState =" + isSend);
            preProgress = 0;
            if (defaultPagerDataListener != null) {
                defaultPagerDataListener.onSendResult(isSend);
            }
        }

        @Override
        public void onResponseFindPhone() {
            super.onResponseFindPhone();
            if (findPhoneListener != null) {
                findPhoneListener.onFindPhone();
            }
        }

        @Override
        public void onResponseCloseCall() {
            super.onResponseCloseCall();
            if (controlPhoneListener != null) {
                controlPhoneListener.onReject();
            }
        }

        @Override
        public void onResponseCheckDevice(boolean isConnect) {
            super.onResponseCheckDevice(isConnect);

        }
    };


    @Override
    public void addFindPhoneListener(FindPhoneListener findPhoneListener) {
        Logger.i(tag, "addFindPhoneListener");
        this.findPhoneListener = findPhoneListener;
    }

    @Override
    public void removeFindPhoneListener() {
        Logger.i(tag, "removeFindPhoneListener");
        findPhoneListener = null;
    }

    @Override
    public void sendMessage(SendMessage message, SendMessageListener messageListener) {
        if (zhBraceletService != null) {
            StringBuilder builder = new StringBuilder();
            String title = message.getTitle();
            String content = message.getContent();
            // Examples: title "A" with content "B" gives "A:B"; an empty title with content "B"
            // gives "B"; both empty give an empty string.
            if (title != null && !title.isEmpty()) {
                builder.append(title);
                if (content != null && !content.isEmpty()) {
                    builder.append(":");
                    builder.append(content);
                }
            } else if (content != null && !content.isEmpty()) {
                builder.append(content);
            }
            String msg = builder.toString();
            switch (message.getType()) {
                case PHONE:
                    // Phone notifications send only the title, not the combined text.
                    zhBraceletService.setRemind(message.getTitle(), 1);
                    break;
                case SMS:
                    zhBraceletService.setRemind(msg, 4);
                    break;
                case WECHAT:
                    zhBraceletService.setRemind(msg, 3);
                    break;
                case QQ:
                    zhBraceletService.setRemind(msg, 2);
                    break;
                case FACEBOOK:
                    zhBraceletService.setRemind(msg, 7);
                    break;
                case TWITTER:
                    zhBraceletService.setRemind(msg, 9);
                    break;
                case LINKIN:
                    zhBraceletService.setRemind(msg, 8);
                    break;
                case WHATS:
                    zhBraceletService.setRemind(msg, 6);
                    break;
                case LINE:
                    zhBraceletService.setRemind(msg, 11);
                    break;
                case SKYPE:
                    zhBraceletService.setRemind(msg, 5);
                    break;
                case VIBER:
                    zhBraceletService.setRemind(msg, 10);
                    break;
            }

            if (messageListener != null) {
                messageListener.onSendSuccess();
            }
        } else if (messageListener != null) {
            messageListener.onSendFail();
        }
    }

    @Override
    public void setSocialReminder(SocialMsg socialMsg, SocialMsgListener socialMsgListener) {
        if (socialMsgDao == null) {
            socialMsgDao = new SocialMsgDao(context);
        }
        socialMsgDao.delete();
        socialMsgDao.insert(socialMsg);
        if (socialMsgListener != null) {
            socialMsgListener.onSocialMsg(socialMsg);
        }
    }

    @Override
    public void dismissCall(DismissCallListener dismissCallListener) {
        if (zhBraceletService != null) {
            zhBraceletService.sendCloseCall();
            if (dismissCallListener != null) {
                dismissCallListener.onDismissSuccess();
            }
        } else if (dismissCallListener != null) {
            dismissCallListener.onDismissFail();
        }
    }

    @Override
    public void addControlListener(ControlPhoneListener controlPhoneListener) {
        this.controlPhoneListener = controlPhoneListener;
    }

    @Override
    public void removeControlListener() {
        this.controlPhoneListener = null;
    }

    @Override
    public void readLongSeat(LongSeatListener longSeatListener) {
        Logger.i(tag, "readLongSeat");
        if (longSeatListener != null) {
            if (longSitDao == null) {
                longSitDao = new LongSitDao(context);
            }
            LongSeat longSeat = longSitDao.query();
            if (longSeat == null) {
                longSeat = new LongSeat();
                longSeat.setStartHour(10);
                longSeat.setStartMinute(0);
                longSeat.setEndHour(18);
                longSeat.setEndMinute(0);
                longSeat.setThreshold(30);
                longSeat.setOpen(false);
                longSeat.setSupportMinute(true);
                longSeat.setSupportAllTime(false);
            }
            longSeat.setStatus(ELongSeatStatus.READ_SUCCESS);
            longSeatListener.onLongSeat(longSeat);
        }
    }

    @Override
    public void setLongSeat(LongSeat longSeat, LongSeatListener longSeatListener) {
        Logger.i(tag, "setLongSeat");
        if (zhBraceletService != null) {
            SitInfo sitInfo = new SitInfo(longSeat.getStartHour(), longSeat.getStartMinute(), longSeat.getEndHour(),
                    longSeat.getEndMinute(), longSeat.getThreshold(), longSeat.isOpen());
            zhBraceletService.setSitInfo(sitInfo);
            if (longSitDao == null) {
                longSitDao = new LongSitDao(context);
            }
            longSitDao.delete();
            longSitDao.insert(longSeat);
            if (longSeatListener != null) {
                if (longSeat.isOpen()) {
                    longSeat.setStatus(ELongSeatStatus.OPEN_SUCCESS);
                } else {
                    longSeat.setStatus(ELongSeatStatus.CLOSE_SUCCESS);
                }
                longSeatListener.onLongSeat(longSeat);
            }
        } else if (longSeatListener != null) {
            if (longSeat.isOpen()) {
                longSeat.setStatus(ELongSeatStatus.OPEN_FAIL);
            } else {
                longSeat.setStatus(ELongSeatStatus.CLOSE_FAIL);
            }
            longSeatListener.onLongSeat(longSeat);
        }
    }

    @Override
    public void readDrinkWater(DrinkWaterListener drinkWaterListener) {
        Logger.i(tag, "readDrinkWater");
        if (drinkWaterListener != null) {
            if (drinkWaterDao == null) {
                drinkWaterDao = new DrinkWaterDao(context);
            }
            DrinkWater drinkWater = drinkWaterDao.query();
            if (drinkWater == null) {
                drinkWater = new DrinkWater();
                drinkWater.setOpen(false);
                drinkWater.setThreshold(1);
            }
            drinkWater.setStatus(ELongSeatStatus.READ_SUCCESS);
            drinkWaterListener.onDrinkWater(drinkWater);
        }
    }

    @Override
    public void setDrinkWater(DrinkWater drinkWater, DrinkWaterListener drinkWaterListener) {
        Logger.i(tag, "setDrinkWater");
        if (zhBraceletService != null) {
            DrinkInfo drinkInfo = new DrinkInfo();
            drinkInfo.setDrinkStartHour(drinkWater.getStartHour());
            drinkInfo.setDrinkStartMin(drinkWater.getStartMinute());
            drinkInfo.setDrinkEndHour(drinkWater.getEndHour());
            drinkInfo.setDrinkEndMin(drinkWater.getEndMinute());
            drinkInfo.setDrinkPeriod(drinkWater.getThreshold());
            drinkInfo.setDrinkEnable(drinkWater.isOpen());
            zhBraceletService.setDrinkInfo(drinkInfo);
            if (drinkWaterDao == null) {
                drinkWaterDao = new DrinkWaterDao(context);
            }
            drinkWaterDao.delete();
            drinkWaterDao.insert(drinkWater);
            if (drinkWaterListener != null) {
                if (drinkWater.isOpen()) {
                    drinkWater.setStatus(ELongSeatStatus.OPEN_SUCCESS);
                } else {
                    drinkWater.setStatus(ELongSeatStatus.CLOSE_SUCCESS);
                }
                drinkWaterListener.onDrinkWater(drinkWater);
            }
        } else if (drinkWaterListener != null) {
            if (drinkWater.isOpen()) {
                drinkWater.setStatus(ELongSeatStatus.OPEN_FAIL);
            } else {
                drinkWater.setStatus(ELongSeatStatus.CLOSE_FAIL);
            }
            drinkWaterListener.onDrinkWater(drinkWater);
        }
    }

    @Override
    public void readMedical(MedicalListener medicalListener) {
        Logger.i(tag, "readMedical");
        if (medicalListener != null) {
            if (medicalDao == null) {
                medicalDao = new MedicalDao(context);
            }
            Medical medical = medicalDao.query();
            if (medical == null) {
                medical = new Medical();
                medical.setOpen(false);
                medical.setThreshold(1);
            }
            medical.setStatus(ELongSeatStatus.READ_SUCCESS);
            medicalListener.onMedical(medical);
        }
    }

    @Override
    public void setMedical(Medical medical, MedicalListener medicalListener) {
        Logger.i(tag, "setMedical");
        if (zhBraceletService != null) {
            MedicalInfo medicalInfo = new MedicalInfo();
            medicalInfo.setMedicalStartHour(medical.getStartHour());
            medicalInfo.setMedicalStartMin(medical.getStartMinute());
            medicalInfo.setMedicalEndHour(medical.getEndHour());
            medicalInfo.setMedicalEndMin(medical.getEndMinute());
            medicalInfo.setMedicalPeriod(medical.getThreshold());
            medicalInfo.setMedicalEnable(medical.isOpen());
            zhBraceletService.setMedicalInfo(medicalInfo);
            if (medicalDao == null) {
                medicalDao = new MedicalDao(context);
            }
            medicalDao.delete();
            medicalDao.insert(medical);
            if (medicalListener != null) {
                if (medical.isOpen()) {
                    medical.setStatus(ELongSeatStatus.OPEN_SUCCESS);
                } else {
                    medical.setStatus(ELongSeatStatus.CLOSE_SUCCESS);
                }
                medicalListener.onMedical(medical);
            }
        } else if (medicalListener != null) {
            if (medical.isOpen()) {
                medical.setStatus(ELongSeatStatus.OPEN_FAIL);
            } else {
                medical.setStatus(ELongSeatStatus.CLOSE_FAIL);
            }
            medicalListener.onMedical(medical);
        }
    }

    @Override
    public void readMeeting(MeetingListener meetingListener) {
        Logger.i(tag, "readMeeting");
        if (meetingListener != null) {
            if (meetingDao == null) {
                meetingDao = new MeetingDao(context);
            }
            Meeting meeting = meetingDao.query();
            if (meeting == null) {
                meeting = new Meeting();
                meeting.setOpen(false);
            }
            meeting.setStatus(ELongSeatStatus.READ_SUCCESS);
            meetingListener.onMeeting(meeting);
        }
    }

    @Override
    public void setMeeting(Meeting meeting, MeetingListener meetingListener) {
        Logger.i(tag, "setMeeting");
        if (zhBraceletService != null) {
            int year = meeting.getYear();
            // Years of 2000 or later are sent as their offset from 2000; smaller values pass
            // unchanged.
            if (year >= 2000) {
                year = year - 2000;
            }
            MeetingInfo meetingInfo = new MeetingInfo(year, meeting.getMonth(), meeting.getDay(), meeting.getHour(), meeting.getMinute(), meeting.isOpen());
            zhBraceletService.setMeetingInfo(meetingInfo);
            Logger.i(tag, "setMeeting" + meetingInfo.toString());
            if (meetingDao == null) {
                meetingDao = new MeetingDao(context);
            }
            meetingDao.delete();
            meetingDao.insert(meeting);
            if (meetingListener != null) {
                if (meeting.isOpen()) {
                    meeting.setStatus(ELongSeatStatus.OPEN_SUCCESS);
                } else {
                    meeting.setStatus(ELongSeatStatus.CLOSE_SUCCESS);
                }
                meetingListener.onMeeting(meeting);
            }
        } else if (meetingListener != null) {
            if (meeting.isOpen()) {
                meeting.setStatus(ELongSeatStatus.OPEN_FAIL);
            } else {
                meeting.setStatus(ELongSeatStatus.CLOSE_FAIL);
            }
            meetingListener.onMeeting(meeting);
        }
    }

    @Override
    public void readNightTurn(NightTurnListener nightTurnListener) {
        Logger.i(tag, "readNightTurn");
        if (nightTurnListener != null) {
            if (nightTurnDao == null) {
                nightTurnDao = new NightTurnDao(context);
            }
            NightTurn nightTurn = nightTurnDao.queryNightTurn();
            if (nightTurn == null) {
                nightTurn = new NightTurn();
                nightTurn.setSupportCustomSettingTime(false);
                nightTurn.setNightTureWirsteStatusOpen(false);
            }
            nightTurn.setOprateStauts(ENightTurnWristeStatus.SUCCESS);
            nightTurnListener.onNightTurn(nightTurn);
        }
    }

    @Override
    public void setNightTurn(NightTurn nightTurn, NightTurnListener nightTurnListener) {
        Logger.i(tag, "setNightTurn");
        if (zhBraceletService != null) {
            zhBraceletService.setTaiWan(nightTurn.isNightTureWirsteStatusOpen());
            if (nightTurnDao == null) {
                nightTurnDao = new NightTurnDao(context);
            }
            nightTurnDao.delete();
            nightTurn.setSupportCustomSettingTime(false);
            nightTurnDao.insert(nightTurn);
            if (nightTurnListener != null) {
                nightTurn.setOprateStauts(ENightTurnWristeStatus.SUCCESS);
                nightTurnListener.onNightTurn(nightTurn);
            }
        } else if (nightTurnListener != null) {
            nightTurn.setOprateStauts(ENightTurnWristeStatus.FAIL);
            nightTurnListener.onNightTurn(nightTurn);
        }
    }

    @Override
    public void readDisturb(DisturbListener disturbListener) {
        Logger.i(tag, "readDisturb");
        if (disturbDao == null)
            disturbDao = new DisturbDao(context);
        Disturb disturb = disturbDao.query();
        if (disturb == null) {
            disturb = new Disturb();
            disturb.setOpen(false);
        }
        disturb.setStatus(OptStatus.READ_SUCCESS);
        if (disturbListener != null) {
            disturbListener.onDisturb(disturb);
        }
    }

    @Override
    public void setDisturb(Disturb disturb, DisturbListener disturbListener) {
        Logger.i(tag, "setDisturb");
        if (zhBraceletService != null) {
            zhBraceletService.setNotDisturb(disturb.isOpen());
            if (disturbDao == null)
                disturbDao = new DisturbDao(context);
            disturbDao.delete();
            disturbDao.insert(disturb);
            if (disturbListener != null) {
                disturb.setStatus(OptStatus.SETTING_SUCCESS);
                disturbListener.onDisturb(disturb);
            }
        } else if (disturbListener != null) {
            disturb.setStatus(OptStatus.SETTING_FAIL);
            disturbListener.onDisturb(disturb);
        }
    }

    @Override
    public void readHeartRateReminder(HeartRateReminderListener heartRateReminderListener) {

    }

    @Override
    public void setHeartRateReminder(HeartRateReminder heartRateReminders, HeartRateReminderListener heartRateReminderListener) {

    }

    /**
     * Returns false and sends nothing, whatever the flag.
     */
    @Override
    public boolean setHrNotify(final boolean flag) {
        return false;
    }

    @Override
    public boolean setDebugNotify(boolean flag) {
        return false;
    }

    @Override
    public void readAlarm(AlarmListener alarmListener) {
        Logger.i(tag, "readAlarm");
        if (alarmListener != null)
            alarmListener.onAlarm(getAlarm());
    }

    /**
     * Loads the alarms of group 0 from the DAO; the list may be null and is passed on as is.
     */
    private Alarm getAlarm() {
        Alarm alarm = new Alarm();
        if (alarmDao == null) {
            alarmDao = new AlarmDao(context);
        }
        List<AlarmConfig> list = alarmDao.query(0);
        // A store holding alarmMaxSize (5) or more alarms reports ALARM_FULL, fewer reports
        // READ_SUCCESS.
        if (list != null && list.size() >= alarmMaxSize) {
            alarm.setOprate(EMultiAlarmOprate.ALARM_FULL);
        } else {
            alarm.setOprate(EMultiAlarmOprate.READ_SUCCESS);
        }
        alarm.setAlarms(list);
        return alarm;
    }

    /**
     * Converts the stored alarms into the device's list. Ids count up from 0 over the alarms that
     * are sent, and the repeat flag depends on whether the unrepeat date equals the literal
     * checked below.
     */
    private ArrayList<AlarmInfo> parseAlarm(Alarm alarm) {
        List<AlarmConfig> configs = alarm.getAlarms();
        ArrayList<AlarmInfo> alarmInfos = new ArrayList<>();
        int id = 0;
        for (AlarmConfig config : configs) {
            boolean[] status;
            String date = config.getUnRepeatDate();
            // Alarms with a null unrepeat date are left out and do not take an id, so ids stay
            // consecutive.
            if (date != null) {
                if (date.equals("0000-00-00")) {
                    status = parseRepeat(config.getRepeatStatus(), config.isOpen());
                    AlarmInfo alarmInfo = new AlarmInfo();
                    alarmInfo.setAlarmId(id);
                    alarmInfo.setAlarmtHour(config.getAlarmHour());
                    alarmInfo.setAlarmtMin(config.getAlarmMinute());
                    alarmInfo.setAlarmtData(booleanArrayToBinstr(status));
                    alarmInfo.setRepeat(true);
                    alarmInfos.add(alarmInfo);
                } else {
                    status = parseRepeat(config.getRepeatStatus(),config.isOpen());
                    AlarmInfo alarmInfo = new AlarmInfo();
                    alarmInfo.setAlarmId(id);
                    alarmInfo.setAlarmtHour(config.getAlarmHour());
                    alarmInfo.setAlarmtMin(config.getAlarmMinute());
                    alarmInfo.setAlarmtData(booleanArrayToBinstr(status));
                    alarmInfo.setRepeat(false);
                    alarmInfos.add(alarmInfo);

                }
                id++;
            }
        }
        return alarmInfos;
    }

    /**
     * Builds eight flags: index 0 is the on/off state and indices 1 to 7 are the repeat days.
     */
    private boolean[] parseRepeat(String repeat,boolean isOpen) {
        boolean[] bool = new boolean[8];
        bool[0] = isOpen;
        String[] daysStr = new String[7];
        // The repeat string needs at least seven characters, since any unfilled day entry is null
        // and equals() would throw; characters past the seventh are ignored.
        int len = repeat.length();
        if (len > 7) {
            len = 7;
        }
        // 第一位移到最后，其余位依次前移
        for (int i = 0; i < len; i++) {
            // The first character moves to the last day slot and the rest shift down one. Example:
            // "1000001" gives day flags 0,0,0,0,0,1,1.
            if (i == 0) {
                daysStr[6] = repeat.substring(i, i + 1);
            } else {
                daysStr[i - 1] = repeat.substring(i, i + 1);
            }
        }
        for (int j = 0; j < 7; j++) {
            bool[j + 1] = daysStr[j].equals("1");
        }

        return bool;
    }

    /**
     * Index i sets bit 7 - i, so the on/off flag is the top bit. Example:
     * [true,0,0,0,0,0,true,true] gives 128 + 2 + 1 = 131.
     */
    private int booleanArrayToBinstr(boolean[] booleans) {
        int num = 0;
        for (int i = 7; i >= 0; i--) {
            if (booleans[i]) {
                int n = 7 - i;
                double j = n;
                num += Math.pow(2, j);
            }
        }
        return num;
    }

    @Override
    public void deleteAlarm(AlarmConfig alarmConfig, AlarmListener alarmListener) {
        Logger.i(tag, "deleteAlarm");
        if (alarmDao == null) {
            alarmDao = new AlarmDao(context);
        }
        alarmDao.delete(alarmConfig.getAlarmId(), 0);
        Alarm alarm = getAlarm();
        if (zhBraceletService != null) {
            ArrayList<AlarmInfo> alarmInfos = parseAlarm(alarm);
            Logger.i(tag, "delete alarmInfos" + alarmInfos.toString());
            zhBraceletService.setAlarmData(alarmInfos);
            if (alarmListener != null) {
                alarm.setOprate(EMultiAlarmOprate.SETTING_SUCCESS);
                alarmListener.onAlarm(alarm);
            }
        } else if (alarmListener != null) {
            alarm.setOprate(EMultiAlarmOprate.SETTING_FAIL);
            alarmListener.onAlarm(alarm);
        }
    }

    @Override
    public void addAlarm(AlarmConfig alarmConfig, AlarmListener alarmListener) {
        Logger.i(tag, "addAlarm");
        if (alarmDao == null) {
            alarmDao = new AlarmDao(context);
        }
        alarmDao.insert(alarmConfig, 0);
        Alarm alarm = getAlarm();
        if (zhBraceletService != null) {
            ArrayList<AlarmInfo> alarmInfos = parseAlarm(alarm);
            Logger.i(tag, "add alarmInfos" + alarmInfos.toString());
            zhBraceletService.setAlarmData(alarmInfos);
            if (alarmListener != null) {
                alarm.setOprate(EMultiAlarmOprate.SETTING_SUCCESS);
                alarmListener.onAlarm(alarm);
            }
        } else if (alarmListener != null) {
            alarm.setOprate(EMultiAlarmOprate.SETTING_FAIL);
            alarmListener.onAlarm(alarm);
        }
    }

    @Override
    public void modifyAlarm(AlarmConfig alarmConfig, AlarmListener alarmListener) {
        Logger.i(tag, "modifyAlarm");
        if (alarmDao == null) {
            alarmDao = new AlarmDao(context);
        }
        alarmDao.update(alarmConfig);
        Alarm alarm = getAlarm();
        if (zhBraceletService != null) {
            ArrayList<AlarmInfo> alarmInfos = parseAlarm(alarm);
            Logger.i(tag, "modify alarmInfos" + alarmInfos.toString());
            zhBraceletService.setAlarmData(alarmInfos);
            if (alarmListener != null) {
                alarm.setOprate(EMultiAlarmOprate.SETTING_SUCCESS);
                alarmListener.onAlarm(alarm);
            }
        } else if (alarmListener != null) {
            alarm.setOprate(EMultiAlarmOprate.SETTING_FAIL);
            alarmListener.onAlarm(alarm);
        }
    }

    /**
     * Does nothing; the listener is not called.
     */
    @Override
    public void readAlarm2(AlarmListener alarmListener) {

    }

    @Override
    public void addAlarm2(AlarmConfig alarmConfig, AlarmListener alarmListener) {

    }

    @Override
    public void deleteAlarm2(AlarmConfig alarmConfig, AlarmListener alarmListener) {

    }

    @Override
    public void modifyAlarm2(AlarmConfig alarmConfig, AlarmListener alarmListener) {

    }

    @Override
    public void findDevice(FindDeviceListener findDeviceListener) {
        Logger.i(tag, "findDevice");
        if (zhBraceletService != null) {
            zhBraceletService.findDevice();
            if (findDeviceListener != null) {
                findDeviceListener.onSendSuccess();
            }
        } else if (findDeviceListener != null) {
            findDeviceListener.onSendFail();
        }
    }

    @Override
    public void readDefaultPager(DefaultPagerConfigListener defaultPagerConfigListener) {
        this.defaultPagerConfigListener = defaultPagerConfigListener;
        if (zhBraceletService != null) {
            zhBraceletService.getDeviceScreensaverInfo();
            if (defaultPagerConfigListener != null) {
                if (defaultPagerDao == null) {
                    defaultPagerDao = new DefaultPagerDao(context);
                }
                DefaultPagerConfig pagerConfig = defaultPagerDao.query();
                if (pagerConfig == null) {
                    pagerConfig = new DefaultPagerConfig();
                    pagerConfig.setColor(Color.parseColor("#000000"));
                    pagerConfig.setOpen(false);
                }
                defaultPagerConfigListener.onDefaultPager(pagerConfig);
            }
        } else if (defaultPagerConfigListener != null) {
            if (defaultPagerDao == null) {
                defaultPagerDao = new DefaultPagerDao(context);
            }
            DefaultPagerConfig pagerConfig = defaultPagerDao.query();
            if (pagerConfig == null) {
                pagerConfig = new DefaultPagerConfig();
                pagerConfig.setColor(Color.parseColor("#000000"));
                pagerConfig.setOpen(false);
            }
            defaultPagerConfigListener.onDefaultPager(pagerConfig);

        }
    }

    @Override
    public void setDefaultPager(DefaultPagerConfig defaultPagerConfig, DefaultPagerConfigListener defaultPagerConfigListener) {
        Logger.i(tag, "setDefaultPager");
        if (zhBraceletService != null) {
            ScreensaverSetInfo screensaverInfo = new ScreensaverSetInfo(defaultPagerConfig.getColor(), defaultPagerConfig.getX(), defaultPagerConfig.getY(), defaultPagerConfig.isOpen());
            zhBraceletService.setDeviceScreensaverInfo(screensaverInfo);
            if (defaultPagerDao == null) {
                defaultPagerDao = new DefaultPagerDao(context);
            }
            defaultPagerDao.delete();
            defaultPagerDao.insert(defaultPagerConfig);
            if (defaultPagerConfigListener != null) {
                defaultPagerConfig.setStatus(OptStatus.SETTING_SUCCESS);
                defaultPagerConfigListener.onDefaultPager(defaultPagerConfig);
            }
        } else if (defaultPagerConfigListener != null) {
            defaultPagerConfig.setStatus(OptStatus.SETTING_FAIL);
            defaultPagerConfigListener.onDefaultPager(defaultPagerConfig);
        }

    }

    @Override
    public void sendDefaultPager(DefaultPagerData defaultPagerData, final DefaultPagerDataListener defaultPagerDataListener) {
        Logger.i(tag, "sendDefaultPager");
        this.defaultPagerDataListener = defaultPagerDataListener;
        if (zhBraceletService != null) {
            zhBraceletService.sendScreensaverData(defaultPagerData.getBitmap(), defaultPagerData.getLevel());

        } else if (defaultPagerDataListener != null) {
            defaultPagerDataListener.onSendResult(false);
        }
    }

    @Override
    public void readScreenLight(ScreenLightListener screenLightListener) {
        Logger.i(tag, "readScreenLight");
    }

    @Override
    public void setScreenLight(ScreenLight screenLight, ScreenLightListener screenLightListener) {
        Logger.i(tag, "setScreenLight");

    }

    @Override
    public void addTakePhotoListener(TakePhotoListener takePhotoListener) {
        Logger.i(tag, "addTakePhotoListener");
        this.takePhotoListener = takePhotoListener;
        if (zhBraceletService != null) {
            zhBraceletService.sendShowPhoto();
            if (this.takePhotoListener != null) {
                this.takePhotoListener.onCanTakePhoto();
            }
        }
    }

    @Override
    public void removeTakePhotoListener() {
        Logger.i(tag, "removeTakePhotoListener");
        takePhotoListener = null;
    }

    @Override
    public void clearDevice(ClearDeviceListener clearDeviceListener) {
        Logger.i(tag, "clearDevice");
        if (zhBraceletService != null) {
            zhBraceletService.restore_factory();
            if (clearDeviceListener != null) {
                clearDeviceListener.onClearSuccess();
            }
        } else if (clearDeviceListener != null) {
            clearDeviceListener.onClearFail();
        }
    }

    @Override
    public void readCusStatus(CusStatusListener cusStatusListener) {

    }

    @Override
    public void setCusStatus(int i, CusStatusListener cusStatusListener) {

    }


    @Override
    public void readBattery(BatteryListener batteryListener) {
        if (batteryListener != null) {
            PwdInfo data = DeviceDataManager.getInstance().getPwdData();
            if (data != null) {
                batteryListener.onBatteryChange(1, 0, data.getDeviceBattery());
            }
        }
    }

    @Override
    public void startTestSpo2(TestSpo2Listener testSpo2Listener) {

    }

    @Override
    public void stopTestSpo2(TestSpo2Listener testSpo2Listener) {

    }

    @Override
    public void checkSpo2MeasureStatus(CheckSpo2Listener checkSpo2Listener) {

    }

    @Override
    public void enterDfu(DfuListener dfuListener) {
        if (zhBraceletService != null) {
            zhBraceletService.input_dfu();
            if (dfuListener != null) {
                dfuListener.enterDfuSuccess();
            }
        } else if (dfuListener != null) {
            dfuListener.enterDfuFail();
        }
    }

    @Override
    public void syncTime(OptListener optListener) {

    }

    @Override
    public void setHrDetect(HrDetect hrDetect, HrDetectListener hrDetectListener) {

    }

    @Override
    public void readHrDetect(HrDetectListener hrDetectListener) {

    }

    @Override
    public void getEarAddress(EarAddressListener earAddressListener) {

    }

    @Override
    public void readCustomSetting(SwitchSettingListener switchSettingListener) {

    }

    @Override
    public void initHrControl(String miniHr, HrDetectListener hrDetectListener) {

    }

    @Override
    public void initHrControl2(String miniHr, boolean isStart, HrDetectListener hrDetectListener) {

    }

    @Override
    public void setHrControl(HrDetectListener hrDetectListener) {

    }

    @Override
    public void setWearDetect(boolean b, WearDetectListener wearDetectListener) {

    }

    @Override
    public void readTemperatureSetting(TemperatureSettingListener temperatureSettingListener) {

    }

    @Override
    public void setTemperatureSetting(ApplicationLayerTemperatureControlPacket settingPacket, TemperatureSettingListener temperatureSettingListener) {

    }

    @Override
    public void setTemperatureUnit(boolean fah,TemperatureSettingListener unitListener) {

    }

    @Override
    public void startTemperatureMeasure(StartTemperatureMeasureListener temperatureMeasureListener) {

    }

    @Override
    public void stopTemperature(StopTemperatureMeasureListener temperatureMeasureListener) {

    }

    @Override
    public void checkTemperatureStatus(CheckTemperatureListener temperatureStatusListener) {

    }

    @Override
    public void startTestBreathe(TestBreatheListener testBreatheListener) {

    }

    @Override
    public void stopTestBreathe(TestBreatheListener testBreatheListener) {

    }

    @Override
    public void getEarPhoneState(EarStateListener earStateListener) {

    }

    @Override
    public void queryEarStatus(EarStatusListener earStatusListener) {

    }

    @Override
    public void readHomeStyle(HomeStyleListener homeStyleListener) {

    }

    @Override
    public void setHomeStyle(int style, HomeStyleListener homeStyleListener) {

    }

    @Override
    public void readTimer(TimerDataListener timerDataListener) {

    }

    @Override
    public void setTimer(TimerData timerData, TimerDataListener timerDataListener) {

    }

    @Override
    public void setMusicStatus(ApplicationLayerMusicPlayerPacket musicPlayerPacket, MusicStatusListener statusListener) {

    }

    @Override
    public void setCustomUi(ApplicationLayerCustomUiPacket customUiPacket, CustomUiListener uiListener) {

    }

    @Override
    public void readCustomUi(CustomUiListener uiListener) {

    }

    @Override
    public void startSportRate(SportRateListener sportRateListener) {

    }

    @Override
    public void stopSportRate(SportRateListener sportRateListener) {

    }

    @Override
    public void checkSportRateStatus(SportRateListener sportRateListener) {

    }

    @Override
    public void readBp2Control(BpControlListener bpControlListener) {

    }

    @Override
    public void setBp2Control(ApplicationLayerBp2ControlPacket packet, BpControlListener bpControlListener) {

    }

    @Override
    public void readTodaySleep(TodaySleepListener todaySleepListener) {

    }

    @Override
    public void setSleepAdjust(TodaySleep todaySleep, SleepAdjustListener sleepAdjustListener) {

    }

    @Override
    public void resetPwd(String s, PwdListener pwdListener) {

    }

    @Override
    public void readScreenLightTime(ScreenLightTimeListener screenLightTimeListener) {

    }

    @Override
    public void setScreenLightTime(int time, ScreenLightTimeListener screenLightTimeListener) {

    }

    @Override
    public void setFullSync(SettingFullSyncListener fullSyncListener) {

    }

    @Override
    public void readSilenceOtaStatus(SilenceOtaStatusListener silenceOtaStatusListener) {

    }

    @Override
    public void readSilenceUpgradeModel(SilenceUpgradeListener silenceUpgradeListener) {

    }

    @Override
    public void setSilenceUpgradeModel(int model, SilenceUpgradeListener silenceUpgradeListener) {

    }

    @Override
    public void setWeatherData(WeatherData weatherData, IWeatherStatusDataListener weatherStatusDataListener) {

    }

    /**
     * Parses a clock field that may have a leading zero, for example "08" gives 8 and "17" gives
     * 17. A value starting with 0 must have at least two characters, and only the character after
     * the zero is read.
     */
    private int translate(String data) {
        if (data.startsWith("0")) {
            String str = data.substring(1, 2);
            return Integer.parseInt(str);
        } else {
            return Integer.parseInt(data);
        }
    }
}
