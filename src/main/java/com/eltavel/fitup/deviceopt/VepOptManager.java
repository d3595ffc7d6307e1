/*
 * Adapts the protocol library's VPOperateManager to the app's IOptManager interface and publishes
 * connection state under DeviceType.VEP. Most methods turn an app model into a library setting,
 * send the command with this object as the write-response callback, and wrap the reply as an app
 * model for the caller's listener. A connection runs connectDevice, then one checkPwd after a
 * successful notify; the password result reaches connect listeners half a second later through the
 * handler. syncHealthData chains reads of sleep, origin, SpO2 and HRV data and ends with a delayed
 * onHealthDataComplete. The listener list, the connection and password-check flags, the 24-hour
 * choice and a partial sleep record are shared across calls.
 */
package com.eltavel.fitup.deviceopt;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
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
import com.eltavel.fitup.deviceopt.listener.DeviceScanListener;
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
import com.eltavel.fitup.deviceopt.model.BleDevice;
import com.eltavel.fitup.deviceopt.model.BpTest;
import com.eltavel.fitup.deviceopt.model.DLanguage;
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
import com.eltavel.fitup.deviceopt.model.HomeStyle;
import com.eltavel.fitup.deviceopt.model.HrDetect;
import com.eltavel.fitup.deviceopt.model.LongSeat;
import com.eltavel.fitup.deviceopt.model.Medical;
import com.eltavel.fitup.deviceopt.model.Meeting;
import com.eltavel.fitup.deviceopt.model.NightTurn;
import com.eltavel.fitup.deviceopt.model.OptStatus;
import com.eltavel.fitup.deviceopt.model.PrivateBpSetting;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.ScreenLight;
import com.eltavel.fitup.deviceopt.model.ScreenLightTime;
import com.eltavel.fitup.deviceopt.model.SendMessage;
import com.eltavel.fitup.deviceopt.model.Sleep;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.deviceopt.model.TimerData;
import com.eltavel.fitup.deviceopt.model.TodaySleep;
import com.eltavel.fitup.deviceopt.model.WearDetect;
import com.eltavel.fitup.health.model.HomeHrvBean;
import com.eltavel.fitup.health.model.HomeSpo2Bean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IABleConnectStatusListener;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.base.IConnectResponse;
import com.evmero.protocol.listener.base.INotifyResponse;
import com.evmero.protocol.listener.data.IAlarm2DataListListener;
import com.evmero.protocol.listener.data.IBPDetectDataListener;
import com.evmero.protocol.listener.data.IBPSettingDataListener;
import com.evmero.protocol.listener.data.IBatteryDataListener;
import com.evmero.protocol.listener.data.IBreathDataListener;
import com.evmero.protocol.listener.data.ICameraDataListener;
import com.evmero.protocol.listener.data.ICheckWearDataListener;
import com.evmero.protocol.listener.data.ICountDownListener;
import com.evmero.protocol.listener.data.ICustomSettingDataListener;
import com.evmero.protocol.listener.data.IDeviceControlPhoneModelState;
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener;
import com.evmero.protocol.listener.data.IFindPhonelistener;
import com.evmero.protocol.listener.data.IHRVOriginDataListener;
import com.evmero.protocol.listener.data.IHeartDataListener;
import com.evmero.protocol.listener.data.IHeartWaringDataListener;
import com.evmero.protocol.listener.data.ILanguageDataListener;
import com.evmero.protocol.listener.data.ILongSeatDataListener;
import com.evmero.protocol.listener.data.INightTurnWristeDataListener;
import com.evmero.protocol.listener.data.IOriginData3Listener;
import com.evmero.protocol.listener.data.IOriginDataListener;
import com.evmero.protocol.listener.data.IPersonInfoDataListener;
import com.evmero.protocol.listener.data.IPwdDataListener;
import com.evmero.protocol.listener.data.IResponseListener;
import com.evmero.protocol.listener.data.IScreenLightListener;
import com.evmero.protocol.listener.data.IScreenLightTimeListener;
import com.evmero.protocol.listener.data.IScreenStyleListener;
import com.evmero.protocol.listener.data.ISleepDataListener;
import com.evmero.protocol.listener.data.ISocialMsgDataListener;
import com.evmero.protocol.listener.data.ISpo2hDataListener;
import com.evmero.protocol.listener.data.ISpo2hOriginDataListener;
import com.evmero.protocol.listener.data.ISportDataListener;
import com.evmero.protocol.listener.data.IWeatherStatusDataListener;
import com.evmero.protocol.model.datas.AlarmData2;
import com.evmero.protocol.model.datas.BatteryData;
import com.evmero.protocol.model.datas.BpData;
import com.evmero.protocol.model.datas.BpSettingData;
import com.evmero.protocol.model.datas.BreathData;
import com.evmero.protocol.model.datas.CheckWearData;
import com.evmero.protocol.model.datas.CountDownData;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.model.datas.HeartData;
import com.evmero.protocol.model.datas.HeartWaringData;
import com.evmero.protocol.model.datas.LanguageData;
import com.evmero.protocol.model.datas.LongSeatData;
import com.evmero.protocol.model.datas.NightTurnWristeData;
import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.OriginData3;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.evmero.protocol.model.datas.PersonInfoData;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.datas.ScreenLightData;
import com.evmero.protocol.model.datas.ScreenLightTimeData;
import com.evmero.protocol.model.datas.ScreenStyleData;
import com.evmero.protocol.model.datas.SleepData;
import com.evmero.protocol.model.datas.SleepPrecisionData;
import com.evmero.protocol.model.datas.Spo2hData;
import com.evmero.protocol.model.datas.Spo2hOriginData;
import com.evmero.protocol.model.datas.SportData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.datas.weather.WeatherData;
import com.evmero.protocol.model.enums.EBPDetectModel;
import com.evmero.protocol.model.enums.ECameraStatus;
import com.evmero.protocol.model.enums.ECheckWear;
import com.evmero.protocol.model.enums.ECustomStatus;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.ELanguage;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.evmero.protocol.model.enums.EOprateStauts;
import com.evmero.protocol.model.enums.ESocailMsg;
import com.evmero.protocol.model.enums.ETimeMode;
import com.evmero.protocol.model.settings.Alarm2Setting;
import com.evmero.protocol.model.settings.BpSetting;
import com.evmero.protocol.model.settings.CheckWearSetting;
import com.evmero.protocol.model.settings.ContentPhoneSetting;
import com.evmero.protocol.model.settings.ContentSetting;
import com.evmero.protocol.model.settings.ContentSmsSetting;
import com.evmero.protocol.model.settings.ContentSocailSetting;
import com.evmero.protocol.model.settings.CountDownSetting;
import com.evmero.protocol.model.settings.CustomSetting;
import com.evmero.protocol.model.settings.CustomSettingData;
import com.evmero.protocol.model.settings.DeviceTimeSetting;
import com.evmero.protocol.model.settings.HeartWaringSetting;
import com.evmero.protocol.model.settings.LongSeatSetting;
import com.evmero.protocol.model.settings.NightTurnWristSetting;
import com.evmero.protocol.model.settings.ReadOriginSetting;
import com.evmero.protocol.model.settings.ScreenSetting;
import com.evmero.protocol.util.HrvScoreUtil;
import com.evmero.protocol.util.VPLogger;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBp2ControlPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerCustomUiPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerMusicPlayerPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTemperatureControlPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Process-wide singleton. It implements IBleWriteResponse so that it can pass itself as the write
 * callback to every VPOperateManager command. Every write acknowledgement therefore arrives at
 * onResponse.
 */
public class VepOptManager implements IOptManager, IBleWriteResponse {
    private final String tag = "VepOptManager";

    private final Context context;
    /**
     * Created in the constructor, so it is bound to the Looper of the thread that first calls
     * getInstance. MyHandler runs the delayed password messages on that thread.
     */
    private Handler handler;
    /**
     * The message code that checkPwd posts and MyHandler.handleMessage checks. Both must use the
     * same value, or password results are dropped.
     */
    private final int MSG_PWD = 1;
    /**
     * Set true by a successful notify in connectDevice or by status 16 in the status listener. It
     * is cleared after the disconnect broadcast, so a run of status-32 callbacks notifies
     * listeners only once per connection.
     */
    private boolean connected;
    /**
     * Threshold used by readAlarm. A cached alarm list with this many entries or more is reported
     * as ALARM_FULL.
     */
    private int alarmMaxSize = 20;
    /**
     * Listeners shared by connect, disconnect, password, function, social and switch-setting
     * callbacks. Every add path checks for null and duplicates, so the list holds only distinct,
     * non-null listeners. Entries stay until removeConnectListener is called.
     */
    private final List<ConnectListener> connectListeners;
    /**
     * Overwritten by each connectDevice and checkPwd call with the password the caller supplied.
     */
    private String pwd = "0000";
    /**
     * Last 24-hour choice passed to connectDevice or checkPwd. syncTime reads it to pick the
     * device's time mode.
     */
    private boolean is24Model = true;
    /**
     * Makes sure connectDevice triggers checkPwd only once per attempt. It is cleared when an
     * attempt starts and on every failure, and set after the first successful notify.
     */
    private boolean flag = false;

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile VepOptManager instance;

    /**
     * Stores the application context so the singleton holds no shorter-lived context. The
     * no-argument Handler constructor inside MyHandler needs a Looper on the calling thread.
     */
    private VepOptManager(Context context) {
        this.context = context.getApplicationContext();
        this.connectListeners = new ArrayList<>();
        this.handler = new MyHandler();
    }

    /**
     * Double-checked locking: the unsynchronized check keeps later calls cheap, and the second
     * check inside the lock stops two threads that both saw null from each creating an instance.
     * Library debug logging is switched on only when the instance is first built.
     */
    public static VepOptManager getInstance(Context context) {
        if (instance == null) {
            synchronized (VepOptManager.class) {
                if (instance == null) {
                    instance = new VepOptManager(context);
                    VPLogger.setDebug(true);
                }
            }
        }
        return instance;
    }

    /**
     * Forwards the library's scan lifecycle to the caller's listener. Each SearchResult is
     * converted into a BleDevice holding name, RSSI and address. Callbacks come on whatever thread
     * the library uses.
     */
    public void startScan(final DeviceScanListener listener) {
        VPOperateManager.getMangerInstance(context).startScanDevice(new SearchResponse() {
            @Override
            public void onSearchStarted() {
                if (listener != null) {
                    listener.onScanStart();
                }
            }

            @Override
            public void onDeviceFounded(SearchResult searchResult) {

                // Null results, or a missing listener, are dropped without notice. Otherwise
                // onDeviceFond receives one BleDevice for each result.
                if (searchResult != null && listener != null) {
                    BleDevice device = new BleDevice(searchResult.getName(), searchResult.rssi, searchResult.getAddress());
                    listener.onDeviceFond(device);
                }
            }

            @Override
            public void onSearchStopped() {
                if (listener != null) {
                    listener.onScanStop();
                }
            }

            @Override
            public void onSearchCanceled() {
                if (listener != null) {
                    listener.onScanCancel();
                }
            }
        });
    }

    public void stopScan() {
        VPOperateManager.getMangerInstance(context).stopScanDevice();
    }

    /**
     * Adds the listener to the shared list, then registers a library status callback for this
     * address. A status-32 drop broadcasts onDisconnect to every listener in the list, including
     * those added through connectDevice or checkPwd. Each call registers a fresh callback object
     * with the library.
     */
    @Override
    public void registerConnectListener(String address, ConnectListener listener) {
        if (listener != null && !connectListeners.contains(listener)) {
            connectListeners.add(listener);
        }
        VPOperateManager.getMangerInstance(context).registerConnectStatusListener(address, new IABleConnectStatusListener() {
            @Override
            public void onConnectStatusChanged(String s, int i) {
                // 16: connected, 32: disconnected
                if (i == 16) {
                    connected = true;
                } else if (i == 32) {
                    // Only reacts when a connection was recorded. The shared status is cleared
                    // first, then every listener hears onDisconnect, and only after that is
                    // connected reset, so repeated 32 codes produce a single broadcast.
                    if (connected) {
                        setConnectStatus(false);
                        for (ConnectListener listener : connectListeners) {
                            if (listener != null) {
                                listener.onDisconnect();
                            }
                        }
                        connected = false;
                    }
                }
            }
        });
    }

    /**
     * Used when Bluetooth itself is switched off. Unlike the status callback, it broadcasts
     * onDisconnect whether or not a connection was recorded, then clears connected so that a later
     * status-32 event does not repeat the broadcast.
     */
    public void bluetoothClose() {
        setConnectStatus(false);
        for (ConnectListener listener : connectListeners) {
            if (listener != null) {
                listener.onDisconnect();
            }
        }
        connected = false;
    }

    /**
     * Only stops this listener's future callbacks. The library status callbacks registered earlier
     * stay in place.
     */
    @Override
    public void removeConnectListener(ConnectListener listener) {
        if (connectListeners != null && listener != null) {
            connectListeners.remove(listener);
        }
    }

    /**
     * Records the listener, password and 24-hour choice, then connects through two callbacks.
     * IConnectResponse reports only failures (non-zero code). INotifyResponse decides success:
     * code 0 marks the device connected, notifies every listener, and starts a single checkPwd.
     * Success or failure goes to all registered listeners, not just the one passed in.
     */
    @Override
    public void connectDevice(final String address, final String pwd, final boolean is24Model, final ConnectListener listener) {
        // Reset at the start of each attempt so a new connection runs its own password check even
        // if an earlier one set the flag.
        flag = false;
        if (listener != null && !connectListeners.contains(listener)) {
            connectListeners.add(listener);
        }
        this.pwd = pwd;
        this.is24Model = is24Model;
        VPOperateManager.getMangerInstance(context).connectDevice(address, new IConnectResponse() {
            @Override
            public void connectState(int code, BleGattProfile profile, boolean isOadModel) {
                Logger.i(tag, "connect code =" + code);
                // A zero code does nothing here. Success is announced only by the notify callback,
                // so the connection counts as usable once notifications are enabled.
                if (code != 0) {
                    setConnectStatus(false);
                    Logger.i(tag, "connect fail 1");
                    for (ConnectListener listener : connectListeners) {
                        if (listener != null) {
                            listener.onConnectFail();
                        }
                    }
                    flag = false;
                }
            }
        }, new INotifyResponse() {

            @Override
            public void notifyState(int code) {
                Logger.i(tag, "notify code =" + code);
                // Order matters: connected and the shared status are set before listeners run, so
                // a listener that queries the state already sees the device as connected.
                if (code == 0) {
                    connected = true;
                    setConnectStatus(true);
                    Logger.i(tag, "connect success");
                    for (ConnectListener listener : connectListeners) {
                        // No null check is needed, because the list only ever receives non-null
                        // listeners.
                        listener.onConnectSuccess();
                    }
                    // pwd and is24Model here are the method's own parameters, which shadow the
                    // fields. A second notify success within the same attempt skips the check. A
                    // null listener is passed because the listeners are already registered.
                    if (!flag) {
                        checkPwd(pwd, is24Model, null);
                        flag = true;
                    }
                } else {
                    setConnectStatus(false);
                    Logger.i(tag, "connect fail 2");
                    for (ConnectListener listener : connectListeners) {
                        if (listener != null) {
                            listener.onConnectFail();
                        }
                    }
                    flag = false;
                }
            }
        });
    }

    /**
     * Publishes the state to DeviceOptManager under DeviceType.VEP. Every connect, notify and
     * disconnect branch in this class goes through here.
     */
    private void setConnectStatus(boolean status) {
        DeviceOptManager.getInstance(context).setConnectStatus(DeviceType.VEP, status);
    }

    /**
     * Sends the library's disconnectWatch. Listeners hear about the drop later, from the status-32
     * callback registered in registerConnectListener.
     */
    @Override
    public void disconnect() {
        Logger.i(tag, "disconnect");
        VPOperateManager.getMangerInstance(context).disconnectWatch(this);

    }

    /**
     * Issues the same disconnectWatch call as disconnect. No separate unbind command is sent from
     * this method.
     */
    @Override
    public void removeBond() {
        Logger.i(tag, "removeBond");
        VPOperateManager.getMangerInstance(context).disconnectWatch(this);
    }

    /**
     * Synchronized so that concurrent callers do not interleave the field updates.
     * confirmDevicePwd then reports through four listeners: password, device functions,
     * social-message switches and custom settings. Only the password result is delayed and sent
     * through the handler; the other three go straight to every connect listener on the library's
     * callback thread, as wrapped models or null.
     */
    @Override
    public synchronized void checkPwd(String pwd, boolean is24Model, ConnectListener listener) {
        Logger.i(tag, "check pwd");
        if (listener != null && !connectListeners.contains(listener)) {
            connectListeners.add(listener);
        }
        this.pwd = pwd;
        this.is24Model = is24Model;
        VPOperateManager.getMangerInstance(context).confirmDevicePwd(this, new IPwdDataListener() {
            @Override
            public void onPwdDataChange(PwdData pwdData) {
                // Both branches post the same MSG_PWD message 500 ms later, carrying PwdData or
                // null. MyHandler then calls onPwd with a PwdInfo or with null. The delay means
                // the password result reaches listeners after any function, social or setting data
                // that arrive within that half second.
                if (pwdData != null) {
                    Logger.i(tag, "pwdData = " + pwdData.toString());
                    Message message = new Message();
                    message.what = MSG_PWD;
                    message.obj = pwdData;
                    handler.sendMessageDelayed(message, 500);
                } else {
                    Message message = new Message();
                    message.what = MSG_PWD;
                    message.obj = null;
                    handler.sendMessageDelayed(message, 500);
                }
            }
        }, new IDeviceFuctionDataListener() {
            @Override
            public void onFunctionSupportDataChange(FunctionDeviceSupportData functionDeviceSupportData) {
                // Each listener gets its own DeviceFunction wrapper built from the same library
                // data. A null reply is forwarded as onDeviceFunction(null), so listeners must
                // accept null.
                if (functionDeviceSupportData != null) {
                    Logger.i(tag, "functionDeviceSupportData = " + functionDeviceSupportData.toString());
                    if (connectListeners != null) {
                        for (ConnectListener listener : connectListeners) {
                            listener.onDeviceFunction(new DeviceFunction(functionDeviceSupportData));
                        }
                    }
                } else {
                    if (connectListeners != null) {
                        for (ConnectListener listener : connectListeners) {
                            listener.onDeviceFunction(null);
                        }
                    }
                }
            }
        }, new ISocialMsgDataListener() {
            @Override
            public void onSocialMsgSupportDataChange(FunctionSocailMsgData functionSocailMsgData) {
                // Social switches follow the same pattern: a fresh SocialMsg for each listener, or
                // null when the library returns no data.
                if (functionSocailMsgData != null) {
                    Logger.i(tag, "functionSocailMsgData = " + functionSocailMsgData.toString());
                    if (connectListeners != null) {
                        for (ConnectListener listener : connectListeners) {
                            listener.onSocial(new SocialMsg(functionSocailMsgData));
                        }
                    }
                } else {
                    if (connectListeners != null) {
                        for (ConnectListener listener : connectListeners) {
                            listener.onSocial(null);
                        }
                    }
                }
            }
        }, new ICustomSettingDataListener() {
            @Override
            public void OnSettingDataChange(CustomSettingData customSettingData) {
                // Switch settings read during the password check go to each listener as a
                // SwitchSetting, or as null. Unlike readCustomSetting, the status is not
                // normalized here.
                if (customSettingData != null) {
                    Logger.i(tag, "customSettingData = " + customSettingData.toString());
                    if (connectListeners != null) {
                        for (ConnectListener listener : connectListeners) {
                            listener.onSwitchSetting(new SwitchSetting(customSettingData));
                        }
                    }
                } else {
                    if (connectListeners != null) {
                        for (ConnectListener listener : connectListeners) {
                            listener.onSwitchSetting(null);
                        }
                    }
                }
            }
        }, pwd, is24Model);
    }

    /**
     * Builds PersonInfoData in the order sex, height, weight, age, target. On reply it writes
     * SETTING_SUCCESS or SETTING_FAIL into the caller's own DeviceUserInfo and hands that same
     * object back. Nothing is reported when the listener is null.
     */
    @Override
    public void syncUserInfo(final DeviceUserInfo deviceUserInfo, final DeviceUserInfoListener listener) {
        Logger.i(tag, "syncUserInfo");
        VPOperateManager.getMangerInstance(context).syncPersonInfo(this, new IPersonInfoDataListener() {
            @Override
            public void OnPersoninfoDataChange(EOprateStauts eOprateStauts) {
                if (listener != null) {
                    if (eOprateStauts == EOprateStauts.OPRATE_SUCCESS) {
                        deviceUserInfo.setStatus(OptStatus.SETTING_SUCCESS);
                    } else {
                        deviceUserInfo.setStatus(OptStatus.SETTING_FAIL);
                    }
                    listener.onDeviceUserInfo(deviceUserInfo);
                }
            }
        }, new PersonInfoData(deviceUserInfo.getSex(), deviceUserInfo.getHeight(), deviceUserInfo.getWeight(), deviceUserInfo.getAge(), deviceUserInfo.getTarget()));
    }

    /**
     * Accumulates split precision-sleep segments between sleep callbacks. It is reset at the start
     * of each sync and after each record is emitted, and it is shared by every sync on this
     * instance.
     */
    private SleepPrecisionData preSleep;

    /**
     * Health sync runs as a callback chain. The sleep read comes first; its completion starts the
     * origin read chosen by protocol version; for older protocols, completion of that read starts
     * SpO2 and then HRV reads, depending on device support. Each chain ends with
     * onHealthDataComplete from a Timer. The method is synchronized only while the first read is
     * issued; the rest happens later on library and Timer threads.
     */
    @Override
    public synchronized void syncHealthData(final int startDay, final int preDay, final int maxSendGroup, boolean isRead24h, final HealthDataListener listener) {
        Logger.i(tag, "day = " + startDay + "position = " + preDay + "watchDay = " + maxSendGroup + "readPreSleep = " + isRead24h);
        // One more day is requested when isRead24h is set. For example, maxSendGroup 3 asks
        // readSleepDataFromDay for 4; with the flag clear it asks for 3. Only the sleep read uses
        // this count; the origin reads later get maxSendGroup unchanged.
        int day = isRead24h ? maxSendGroup + 1 : maxSendGroup;
        // Cleared so that a half-merged segment from an earlier sync cannot be joined to this
        // sync's first record.
        preSleep = null;
        VPOperateManager.getMangerInstance(context).readSleepDataFromDay(this, new ISleepDataListener() {
            @Override
            public void onSleepDataChange(SleepData sleepData) {
                if (listener != null) {
                    // Precision records may arrive split. getNext() == 1 marks a segment that
                    // continues, and getLaster() == 1 marks the final segment. Any other precision
                    // record is emitted on its own.
                    if (sleepData instanceof SleepPrecisionData) {
                        Logger.i(tag, sleepData.toString());
                        //精准睡眠
                        SleepPrecisionData data = (SleepPrecisionData) sleepData;
                        // A segment that continues is held rather than emitted. The first one is
                        // kept as is; each later one replaces the held record but keeps the first
                        // segment's sleepDown and the sleepLines joined in arrival order.
                        if (data.getNext() == 1) {
                            if (preSleep == null) {
                                preSleep = data;
                            } else {
                                // Example: segments A (next), B (next), C (last). After B,
                                // preSleep is B carrying A's sleepDown and A's line joined with
                                // B's. C then takes that sleepDown, that line joined with its own,
                                // and B's date, and is emitted once.
                                SleepPrecisionData temp = preSleep;
                                preSleep = (SleepPrecisionData) sleepData;
                                preSleep.setSleepDown(temp.getSleepDown());
                                preSleep.setSleepLine(temp.getSleepLine() + sleepData.getSleepLine());
                            }
                        } else if (data.getLaster() == 1) {
                            if (preSleep != null) {
                                // sleepData and data are the same object, so these setters change
                                // the record that new Sleep(data) wraps. The merged record keeps
                                // the date of the held segments.
                                sleepData.setSleepDown(preSleep.getSleepDown());
                                sleepData.setSleepLine(preSleep.getSleepLine() + sleepData.getSleepLine());
                                sleepData.setDate(preSleep.getDate());
                                listener.onSleepDataChange(new Sleep(data));
                                preSleep = null;
                            } else {
                                // A last segment with nothing held is emitted unchanged, and the
                                // state is cleared.
                                sleepData.setDate(sleepData.getDate());
                                listener.onSleepDataChange(new Sleep(data));
                                preSleep = null;
                            }
                        } else {
                            // An unsplit precision record is emitted directly and clears any held
                            // segment.
                            sleepData.setDate(sleepData.getDate());
                            listener.onSleepDataChange(new Sleep(data));
                            preSleep = null;
                        }
                    } else {
                        // Ordinary sleep records get a date string built from the wake-up time,
                        // year-month-day joined with hyphens, each part formatted by
                        // TimeData.getTwoStr.
                        Logger.i(tag, "sleep 2" + sleepData.toString());
                        TimeData timeData = sleepData.getSleepUp();
                        String month = TimeData.getTwoStr(timeData.month);
                        String day = TimeData.getTwoStr(timeData.day);
                        String year = TimeData.getTwoStr(timeData.year);
                        sleepData.setDate(year + "-" + month + "-" + day);
                        listener.onSleepDataChange(new Sleep(sleepData));
                        preSleep = null;
                    }
                }
            }

            @Override
            public void onReadSleepComplete() {
                Logger.i(tag, "read sleep complete");
                if (listener != null) {
                    listener.onSleepDataComplete();
                }
                DeviceFunction deviceFunctionData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                final int version = deviceFunctionData != null ? deviceFunctionData.getProtocolVersion() : 1;
                // Protocol 3 delivers five-minute, HRV and SpO2 data as lists in a single origin
                // read, so no separate SpO2 or HRV reads follow. Support flags are not consulted
                // on this path.
                if (version == 3) {
                    Logger.i(tag, "read origin data 3");
                    VPOperateManager.getMangerInstance(context).readOriginDataFromDay(VepOptManager.this, new IOriginData3Listener() {
                        @Override
                        public void onOriginFiveMinuteListDataChange(List<OriginData3> fiveMinuteData) {
                            Logger.i(tag, "onOriginFiveMinuteListDataChange");
                            // Lists are forwarded one element at a time to onFiveMinuteData. Null
                            // or empty lists produce no callback.
                            if (listener != null && fiveMinuteData != null && fiveMinuteData.size() > 0) {
                                for (OriginData3 data : fiveMinuteData) {
                                    listener.onFiveMinuteData(data);
                                }
                            }
                        }

                        @Override
                        public void onOriginHalfHourDataChange(OriginHalfHourData originHalfHourData) {
                            Logger.i(tag, "onOriginHalfHourDataChange=" + originHalfHourData.toString());
                            if (listener != null) {
                                listener.onHalfHourData(originHalfHourData);
                            }
                        }

                        @Override
                        public void onOriginHRVOriginListDataChange(List<HRVOriginData> hrvOriginDatas) {
                            Logger.i(tag, "onOriginHRVOriginListDataChange");
                            if (listener != null && hrvOriginDatas != null && hrvOriginDatas.size() > 0) {
                                int count = hrvOriginDatas.size();
                                String date = hrvOriginDatas.get(0).getDate();
                                // The HRV index is computed locally from the whole list, with the
                                // date taken from the first element. For example, 288 records for
                                // one day give onHrvIndex(288, that date, score) before the raw
                                // list is handed on.
                                int index = HrvScoreUtil.getSocre(hrvOriginDatas);
                                Logger.i(tag, "size = " + count + "date = " + date + "index = " + index);
                                listener.onHrvIndex(count, date, index);
                                listener.onHrvDataList(hrvOriginDatas);
                            }
                        }

                        @Override
                        public void onOriginSpo2OriginListDataChange(List<Spo2hOriginData> originSpo2hDatas) {
                            Logger.i(tag, "onOriginSpo2OriginListDataChange");
                            if (listener != null && originSpo2hDatas != null && originSpo2hDatas.size() > 0) {
                                listener.onSpo2DataList(originSpo2hDatas);
                            }
                        }

                        @Override
                        public void onReadOriginProgressDetail(int day1, String date, int allPackage, int currentIndex) {
                            Logger.i(tag, "onReadOriginProgressDetail");
                        }

                        @Override
                        public void onReadOriginProgress(float progress) {
                            Logger.i(tag, "onReadOriginProgress");
                        }

                        @Override
                        public void onReadOriginComplete() {
                            // Every stage is reported as complete together, since this single read
                            // covered all of them. The final signal follows 3000 ms later.
                            Logger.i(tag, "onReadOriginComplete");
                            if (listener != null) {
                                listener.onHrComplete(true);
                                listener.onBaseDataComplete(version, true);
                                listener.onSpo2Complete(true);
                                listener.onHrvComplete(true);
                                // java.util.Timer runs the task on its own background thread, so
                                // onHealthDataComplete arrives off both the main and library
                                // threads, 3 seconds after the last per-stage completion.
                                Timer timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        listener.onHealthDataComplete(true);
                                    }
                                }, 3000);
                            }

                        }
                    }, startDay, preDay, maxSendGroup);
                } else {
                    // Older protocols send one five-minute record per callback and no SpO2 or HRV
                    // data. Those come from separate reads started when this one completes.
                    VPOperateManager.getMangerInstance(context).readOriginDataFromDay(VepOptManager.this, new IOriginDataListener() {
                        @Override
                        public void onReadOriginProgressDetail(int i, String s, int i1, int i2) {
                            Logger.i(tag, "onReadOriginProgressDetail");
                        }

                        @Override
                        public void onReadOriginProgress(float v) {
                            Logger.i(tag, "onReadOriginProgress" + v);
                        }

                        @Override
                        public void onOringinFiveMinuteDataChange(OriginData originData) {
                            Logger.i(tag, "onOringinFiveMinuteDataChange" + originData.toString());
                            if (listener != null) {
                                listener.onFiveMinuteData(originData);
                            }
                        }

                        @Override
                        public void onOringinHalfHourDataChange(OriginHalfHourData originHalfHourData) {
                            Logger.i(tag, "onOringinHalfHourDataChange" + originHalfHourData.toString());
                            if (listener != null) {
                                listener.onHalfHourData(originHalfHourData);
                            }
                        }

                        @Override
                        public void onReadOriginComplete() {
                            Logger.i(tag, "read origin data complete");
                            if (listener != null) {
                                listener.onHrComplete(true);
                                listener.onBaseDataComplete(version, true);
                            }
                            // Follow-up reads depend on the stored support flags. With no stored
                            // function data the chain ends after the origin read, with a 1 s
                            // delayed completion. Possible orders are SpO2 then HRV, SpO2 only,
                            // HRV only, or neither.
                            if (deviceFunctionData != null) {
                                EFunctionStatus spo2hStatus = deviceFunctionData.getSpo2H();
                                EFunctionStatus hrvStatus = deviceFunctionData.getHrvFunction();
                                // One ReadOriginSetting is shared by the SpO2 and HRV reads, so
                                // both cover the same startDay, preDay and maxSendGroup range as
                                // the origin read.
                                ReadOriginSetting setting = new ReadOriginSetting(startDay, preDay, false, maxSendGroup);
                                if (spo2hStatus == EFunctionStatus.SUPPORT) {
                                    Logger.i(tag, "read spo2 ");
                                    VPOperateManager.getMangerInstance(context).readSpo2hOriginBySetting(VepOptManager.this, new ISpo2hOriginDataListener() {
                                        @Override
                                        public void onReadOriginProgress(float v) {
                                            Logger.i(tag, "read spo2 onReadOriginProgress");
                                        }

                                        @Override
                                        public void onReadOriginProgressDetail(int i, String s, int i1, int i2) {
                                            Logger.i(tag, "read spo2 onReadOriginProgressDetail");
                                        }

                                        @Override
                                        public void onSpo2hOriginListener(Spo2hOriginData spo2hOriginData) {
                                            Logger.i(tag, "spo2h data = " + spo2hOriginData.toString());
                                            if (listener != null) {
                                                // Each SpO2 record is wrapped in HomeSpo2Bean. Its
                                                // oxygen value is then rewritten by
                                                // parseSpo2ValueWithApnea from the bean's temp1
                                                // field before the bean is delivered.
                                                HomeSpo2Bean spo2Bean = new HomeSpo2Bean(spo2hOriginData);
                                                int oxygenValue = spo2Bean.getOxygenValue();
                                                int temp1 = spo2Bean.getTemp1();
                                                int newValue = parseSpo2ValueWithApnea(oxygenValue, temp1);
                                                spo2Bean.setOxygenValue(newValue);
                                                listener.onSpo2hData(spo2Bean);
                                            }
                                        }

                                        @Override
                                        public void onReadOriginComplete() {
                                            Logger.i(tag, "read spo2 data complete");
                                            if (listener != null) {
                                                listener.onSpo2Complete(true);
                                            }
                                            // HRV is read only after SpO2 finishes, so the two
                                            // reads never overlap. The sync ends 3 s after HRV
                                            // completes or, when HRV is not supported, 1 s after
                                            // SpO2 completes.
                                            if (hrvStatus == EFunctionStatus.SUPPORT) {
                                                Logger.i(tag, "read hrv ");
                                                VPOperateManager.getMangerInstance(context).readHRVOriginBySetting(VepOptManager.this, new IHRVOriginDataListener() {

                                                    @Override
                                                    public void onDayHrvScore(int i, String s, int i1) {
                                                        Logger.i(tag, "i = " + i + "s = " + s + "i1 = " + i1);
                                                        if (listener != null) {
                                                            // Here the daily HRV score comes from the library
                                                            // rather than from the local HrvScoreUtil
                                                            // calculation used on the protocol 3 path.
                                                            listener.onHrvIndex(i, s, i1);
                                                        }
                                                    }

                                                    @Override
                                                    public void onReadOriginProgress(float v) {
                                                        Logger.i(tag, "read hrv onReadOriginProgress");
                                                    }

                                                    @Override
                                                    public void onReadOriginProgressDetail(int i, String s, int i1, int i2) {
                                                        Logger.i(tag, "read hrv onReadOriginProgressDetail");
                                                    }

                                                    @Override
                                                    public void onHRVOriginListener(HRVOriginData hrvOriginData) {
                                                        Logger.i(tag, "hrv data = " + hrvOriginData.toString());
                                                        if (listener != null) {
                                                            HomeHrvBean hrvBean = new HomeHrvBean(hrvOriginData);
                                                            listener.onHrvData(hrvBean);
                                                        }
                                                    }

                                                    @Override
                                                    public void onReadOriginComplete() {
                                                        Logger.i(tag, "read hrv data complete");
                                                        if (listener != null) {
                                                            listener.onHrvComplete(true);
                                                            Timer timer = new Timer();
                                                            timer.schedule(new TimerTask() {
                                                                @Override
                                                                public void run() {
                                                                    listener.onHealthDataComplete(true);
                                                                }
                                                            }, 3000);
                                                        }
                                                    }
                                                }, setting);
                                            } else {
                                                // With no HRV read to wait for, the closing signal
                                                // follows SpO2 completion after a shorter, 1-second
                                                // delay.
                                                Timer timer = new Timer();
                                                timer.schedule(new TimerTask() {
                                                    @Override
                                                    public void run() {
                                                        if (listener != null) {
                                                            listener.onHealthDataComplete(true);
                                                        }
                                                    }
                                                }, 1000);
                                            }
                                        }
                                    }, setting);
                                } else if (hrvStatus == EFunctionStatus.SUPPORT) {
                                    Logger.i(tag, "read hrv ");
                                    VPOperateManager.getMangerInstance(context).readHRVOriginBySetting(VepOptManager.this, new IHRVOriginDataListener() {

                                        @Override
                                        public void onDayHrvScore(int i, String s, int i1) {
                                            Logger.i(tag, "i = " + i + "s = " + s + "i1 = " + i1);
                                            if (listener != null) {
                                                listener.onHrvIndex(i, s, i1);
                                            }
                                        }

                                        @Override
                                        public void onReadOriginProgress(float v) {
                                            Logger.i(tag, "read hrv onReadOriginProgress");
                                        }

                                        @Override
                                        public void onReadOriginProgressDetail(int i, String s, int i1, int i2) {
                                            Logger.i(tag, "read hrv onReadOriginProgressDetail");
                                        }

                                        @Override
                                        public void onHRVOriginListener(HRVOriginData hrvOriginData) {
                                            Logger.i(tag, "hrv data = " + hrvOriginData.toString());
                                            if (listener != null) {
                                                HomeHrvBean hrvBean = new HomeHrvBean(hrvOriginData);
                                                listener.onHrvData(hrvBean);
                                            }
                                        }

                                        @Override
                                        public void onReadOriginComplete() {
                                            Logger.i(tag, "read hrv data complete");
                                            if (listener != null) {
                                                listener.onHrvComplete(true);
                                                Timer timer = new Timer();
                                                timer.schedule(new TimerTask() {
                                                    @Override
                                                    public void run() {
                                                        listener.onHealthDataComplete(true);
                                                    }
                                                }, 3000);
                                            }
                                        }
                                    }, setting);
                                } else {
                                    // Devices that support neither feature end the chain 1 s after
                                    // the origin read completes.
                                    Timer timer = new Timer();
                                    timer.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            if (listener != null) {
                                                listener.onHealthDataComplete(true);
                                            }
                                        }
                                    }, 1000);
                                }
                            } else {
                                // Reached when no function data had been stored. Only the HR and
                                // base-data completions were sent before this closing signal.
                                Timer timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            listener.onHealthDataComplete(true);
                                        }
                                    }
                                }, 1000);
                            }
                        }
                    }, startDay, preDay, maxSendGroup);
                }
            }

            @Override
            public void onSleepProgress(float v) {

            }

            @Override
            public void onSleepProgressDetail(String s, int i) {

            }
        }, startDay, day);
    }

    /**
     * Passes the library's SportData through unchanged. No status mapping is applied.
     */
    @Override
    public void syncTodayStep(final TodayStepListener listener) {
        VPOperateManager.getMangerInstance(context).readSportStep(this, new ISportDataListener() {
            @Override
            public void onSportDataChange(SportData sportData) {
                if (listener != null) {
                    listener.onTodayStep(sportData);
                }
            }
        });
    }

    /**
     * Starts continuous heart-rate detection. Each reading is wrapped in HeartRate and delivered
     * as it arrives, until stopHrMeasurement is called.
     */
    @Override
    public void startHrMeasurement(final HrMeasurementListener listener) {
        VPOperateManager.getMangerInstance(context).startDetectHeart(this, new IHeartDataListener() {
            @Override
            public void onDataChange(HeartData heartData) {
                if (listener != null) {
                    listener.onHrMeasurement(new HeartRate(heartData));
                }
            }
        });
    }

    /**
     * Success is reported as soon as the stop command is issued. No device acknowledgement is
     * awaited.
     */
    @Override
    public void stopHrMeasurement(HrMeasurementListener listener) {
        VPOperateManager.getMangerInstance(context).stopDetectHeart(this);
        if (listener != null) {
            listener.onStopSuccess();
        }
    }

    /**
     * Reads the device's blood-pressure settings and wraps the reply in PrivateBpSetting.
     */
    @Override
    public void readPrivateBp(final BpSettingListener listener) {
        VPOperateManager.getMangerInstance(context).readDetectBP(this, new IBPSettingDataListener() {
            @Override
            public void onDataChange(BpSettingData bpSettingData) {
                if (listener != null) {
                    listener.onBpSetting(new PrivateBpSetting(bpSettingData));
                }
            }
        });
    }

    /**
     * Builds BpSetting from private mode, high and low values, adds the adjust flag, and reports
     * the device's reply, not the object passed in.
     */
    @Override
    public void setPrivateBp(PrivateBpSetting privateBpSetting, final BpSettingListener listener) {
        BpSetting bpSetting = new BpSetting(privateBpSetting.isPrivateMode(), privateBpSetting.getHigh(), privateBpSetting.getLow());
        bpSetting.setAngioAdjuste(privateBpSetting.isAdjust());
        VPOperateManager.getMangerInstance(context).settingDetectBP(this, new IBPSettingDataListener() {
            @Override
            public void onDataChange(BpSettingData bpSettingData) {
                if (listener != null) {
                    listener.onBpSetting(new PrivateBpSetting(bpSettingData));
                }
            }
        }, bpSetting);
    }

    /**
     * isPublic selects the public or private detection model. Each BpData update is wrapped in
     * BpTest.
     */
    @Override
    public void startTestBp(boolean isPublic, final TestBpListener listener) {
        EBPDetectModel detectModel = isPublic ? EBPDetectModel.DETECT_MODEL_PUBLIC : EBPDetectModel.DETECT_MODEL_PRIVATE;
        VPOperateManager.getMangerInstance(context).startDetectBP(this, new IBPDetectDataListener() {
            @Override
            public void onDataChange(BpData bpData) {
                if (listener != null) {
                    listener.onTestBp(new BpTest(bpData));
                }
            }
        }, detectModel);
    }

    /**
     * Must be given the same isPublic value used to start, because the stop command carries the
     * detection model. Success is reported right after the command is sent.
     */
    @Override
    public void stopTestBp(boolean isPublic, TestBpListener listener) {
        EBPDetectModel detectModel = isPublic ? EBPDetectModel.DETECT_MODEL_PUBLIC : EBPDetectModel.DETECT_MODEL_PRIVATE;
        VPOperateManager.getMangerInstance(context).stopDetectBP(this, detectModel);
        if (listener != null) {
            listener.onStopSuccess();
        }
    }

    /**
     * Reads the switch settings. customSettingData is dereferenced for its status, so a null reply
     * would not reach the listener as null.
     */
    @Override
    public void readCustomSetting(final SwitchSettingListener listener) {
        VPOperateManager.getMangerInstance(context).readCustomSetting(this, new ICustomSettingDataListener() {
            @Override
            public void OnSettingDataChange(CustomSettingData customSettingData) {
                if (listener != null) {
                    SwitchSetting setting = new SwitchSetting(customSettingData);
                    // Any status other than READ_SUCCESS, including setting statuses, is reported
                    // as FAIL.
                    if (customSettingData.getStatus() == ECustomStatus.READ_SUCCESS) {
                        setting.setStatus(ECustomStatus.READ_SUCCESS);
                    } else {
                        setting.setStatus(ECustomStatus.FAIL);
                    }
                    listener.onSwitchSetting(setting);
                }
            }
        });
    }

    /**
     * Converts the app's switch model to CustomSetting and reports the outcome on the caller's own
     * SwitchSetting. The listener therefore sees the values it asked for, not what the device
     * echoed back.
     */
    @Override
    public void setCustomSetting(final SwitchSetting switchSetting, final SwitchSettingListener listener) {
        Logger.i(tag, "is24mode = " + switchSetting.is24Hour());
        // Metric system, automatic heart-rate detection and automatic BP detection become booleans
        // that are true only for SUPPORT_OPEN; any other status turns the switch off. The
        // remaining fields are passed through as they are, and the first argument is always true.
        CustomSetting customSetting = new CustomSetting(true, switchSetting.getMetricSystem() == EFunctionStatus.SUPPORT_OPEN,
                switchSetting.is24Hour(), switchSetting.getAutoHeartDetect() == EFunctionStatus.SUPPORT_OPEN,
                switchSetting.getAutoBpDetect() == EFunctionStatus.SUPPORT_OPEN, switchSetting.getSportOverRemain(), switchSetting.getVoiceBpHeart(),
                switchSetting.getFindPhoneUi(), switchSetting.getSecondsWatch(), switchSetting.getLowSpo2hRemain(), switchSetting.getSkin(),
                switchSetting.getAutoIncall(), switchSetting.getAutoHrv(), switchSetting.getDisconnectRemind(), switchSetting.getSOS(), switchSetting.getPrecisionSleep());
        customSetting.setIsOpenLongClickLockScreen(switchSetting.getAutoLock());
        VPOperateManager.getMangerInstance(context).changeCustomSetting(this, new ICustomSettingDataListener() {
            @Override
            public void OnSettingDataChange(CustomSettingData customSettingData) {
                if (listener != null) {
                    // Only SETTING_SUCCESS counts as success; every other returned status becomes
                    // FAIL.
                    if (customSettingData.getStatus() == ECustomStatus.SETTING_SUCCESS) {
                        switchSetting.setStatus(ECustomStatus.SETTING_SUCCESS);
                    } else {
                        switchSetting.setStatus(ECustomStatus.FAIL);
                    }
                    listener.onSwitchSetting(switchSetting);
                }
            }
        }, customSetting);
    }

    /**
     * Maps each DLanguage constant to the ELanguage constant of the same name. The result is
     * written into the caller's DeviceLanguage as SETTING_SUCCESS or SETTING_FAIL.
     */
    @Override
    public void setLanguage(final DeviceLanguage deviceLanguage, final DeviceLanguageListener listener) {
        DLanguage language = deviceLanguage.getLanguage();
        ELanguage eLanguage;
        switch (language) {
            case CHINA:
                eLanguage = ELanguage.CHINA;
                break;
            case CHINA_TRADITIONAL:
                eLanguage = ELanguage.CHINA_TRADITIONAL;
                break;
            case ENGLISH:
                eLanguage = ELanguage.ENGLISH;
                break;
            case JAPAN:
                eLanguage = ELanguage.JAPAN;
                break;
            case KOREA:
                eLanguage = ELanguage.KOREA;
                break;
            case DEUTSCH:
                eLanguage = ELanguage.DEUTSCH;
                break;
            case RUSSIA:
                eLanguage = ELanguage.RUSSIA;
                break;
            case SPANISH:
                eLanguage = ELanguage.SPANISH;
                break;
            case ITALIA:
                eLanguage = ELanguage.ITALIA;
                break;
            case FRENCH:
                eLanguage = ELanguage.FRENCH;
                break;
            case VIETNAM:
                eLanguage = ELanguage.VIETNAM;
                break;
            case PORTUGUESA:
                eLanguage = ELanguage.PORTUGUESA;
                break;
            case TURKISH:
                eLanguage = ELanguage.TURKISH;
                break;
            case UNKONW:
                eLanguage = ELanguage.UNKONW;
                break;
            // Any DLanguage constant without its own case is sent as English.
            default:
                eLanguage = ELanguage.ENGLISH;
                break;
        }
        VPOperateManager.getMangerInstance(context).settingDeviceLanguage(this, new ILanguageDataListener() {
            @Override
            public void onLanguageDataChange(LanguageData languageData) {
                if (listener != null) {
                    if (languageData.getStauts() == EOprateStauts.OPRATE_SUCCESS) {
                        deviceLanguage.setStatus(OptStatus.SETTING_SUCCESS);
                    } else {
                        deviceLanguage.setStatus(OptStatus.SETTING_FAIL);
                    }
                    listener.onLanguage(deviceLanguage);
                }
            }
        }, eLanguage);
    }

    /**
     * Routes the device's find-phone event to the caller's listener. Each call hands the library a
     * new callback object.
     */
    @Override
    public void addFindPhoneListener(final FindPhoneListener listener) {
        VPOperateManager.getMangerInstance(context).settingFindPhoneListener(new IFindPhonelistener() {
            @Override
            public void findPhone() {
                if (listener != null) {
                    listener.onFindPhone();
                }
            }
        });
    }

    /**
     * Clears the callback by passing null to the same setter.
     */
    @Override
    public void removeFindPhoneListener() {
        VPOperateManager.getMangerInstance(context).settingFindPhoneListener(null);
    }

    /**
     * Builds the content setting for the message type: phone calls and SMS use their own setting
     * classes, and every other app uses ContentSocailSetting with the matching ESocailMsg. Title
     * and content are copied in all cases.
     */
    @Override
    public void sendMessage(SendMessage message, SendMessageListener listener) {
        ContentSetting setting = null;
        switch (message.getType()) {
            case PHONE:
                setting = new ContentPhoneSetting(ESocailMsg.PHONE, message.getTitle(), message.getContent());
                break;
            case SMS:
                setting = new ContentSmsSetting(ESocailMsg.SMS, message.getTitle(), message.getContent());
                break;
            case WECHAT:
                setting = new ContentSocailSetting(ESocailMsg.WECHAT, message.getTitle(), message.getContent());
                break;
            case QQ:
                setting = new ContentSocailSetting(ESocailMsg.QQ, message.getTitle(), message.getContent());
                break;
            case SINA:
                setting = new ContentSocailSetting(ESocailMsg.SINA, message.getTitle(), message.getContent());
                break;
            case FACEBOOK:
                setting = new ContentSocailSetting(ESocailMsg.FACEBOOK, message.getTitle(), message.getContent());
                break;
            case TWITTER:
                setting = new ContentSocailSetting(ESocailMsg.TWITTER, message.getTitle(), message.getContent());
                break;
            case FLICKR:
                setting = new ContentSocailSetting(ESocailMsg.FLICKR, message.getTitle(), message.getContent());
                break;
            case LINKIN:
                setting = new ContentSocailSetting(ESocailMsg.LINKIN, message.getTitle(), message.getContent());
                break;
            case WHATS:
                setting = new ContentSocailSetting(ESocailMsg.WHATS, message.getTitle(), message.getContent());
                break;
            case LINE:
                setting = new ContentSocailSetting(ESocailMsg.LINE, message.getTitle(), message.getContent());
                break;
            case INSTAGRAM:
                setting = new ContentSocailSetting(ESocailMsg.INSTAGRAM, message.getTitle(), message.getContent());
                break;
            case SNAPCHAT:
                setting = new ContentSocailSetting(ESocailMsg.SNAPCHAT, message.getTitle(), message.getContent());
                break;
            case SKYPE:
                setting = new ContentSocailSetting(ESocailMsg.SKYPE, message.getTitle(), message.getContent());
                break;
            case GMAIL:
                setting = new ContentSocailSetting(ESocailMsg.GMAIL, message.getTitle(), message.getContent());
                break;
            case OTHER:
                setting = new ContentSocailSetting(ESocailMsg.OTHER, message.getTitle(), message.getContent());
                break;
        }
        // Success is reported right after the send call returns; no delivery confirmation from the
        // device is awaited.
        VPOperateManager.getMangerInstance(context).sendSocialMsgContent(this, setting);
        if (listener != null) {
            listener.onSendSuccess();
        }
    }

    /**
     * Copies every notification switch from the app model into FunctionSocailMsgData field by
     * field. The listener receives a SocialMsg built from the device's reply, so it reflects what
     * the device stored.
     */
    @Override
    public void setSocialReminder(SocialMsg socialMsg, final SocialMsgListener listener) {
        FunctionSocailMsgData setting = new FunctionSocailMsgData();
        setting.setPhone(socialMsg.getPhone());
        setting.setMsg(socialMsg.getMsg());
        setting.setWechat(socialMsg.getWechat());
        setting.setQq(socialMsg.getQq());
        setting.setSina(socialMsg.getSina());
        setting.setFacebook(socialMsg.getFacebook());
        setting.setTwitter(socialMsg.getTwitter());
        setting.setFlickr(socialMsg.getFlickr());
        setting.setLinkin(socialMsg.getLinkin());
        setting.setWhats(socialMsg.getWhats());
        setting.setLine(socialMsg.getLine());
        setting.setInstagram(socialMsg.getInstagram());
        setting.setSnapchat(socialMsg.getSnapchat());
        setting.setSkype(socialMsg.getSkype());
        setting.setGmail(socialMsg.getGmail());
        setting.setOther(socialMsg.getOther());
        VPOperateManager.getMangerInstance(context).settingSocialMsg(this, new ISocialMsgDataListener() {
            @Override
            public void onSocialMsgSupportDataChange(FunctionSocailMsgData functionSocailMsgData) {
                if (listener != null) {
                    listener.onSocialMsg(new SocialMsg(functionSocailMsgData));
                }
            }
        }, setting);
    }

    @Override
    public void checkSportRateStatus(SportRateListener listener) {

    }

    @Override
    public void startSportRate(SportRateListener listener) {

    }

    @Override
    public void stopSportRate(SportRateListener listener) {

    }

    /**
     * Sends the hang-up or idle command and reports success at once, without waiting for the
     * device.
     */
    @Override
    public void dismissCall(DismissCallListener listener) {
        VPOperateManager.getMangerInstance(context).offhookOrIdlePhone(this);
        if (listener != null) {
            listener.onDismissSuccess();
        }
    }

    @Override
    public void checkTemperatureStatus(CheckTemperatureListener listener) {

    }

    /**
     * Routes button events from the watch to the phone listener: music next, previous and
     * play/pause, reject, silence and SOS.
     */
    @Override
    public void addControlListener(final ControlPhoneListener listener) {
        VPOperateManager.getMangerInstance(context).settingDeviceControlPhone(new IDeviceControlPhoneModelState() {
            // Knock notifications and entering or leaving PTT mode are received but not forwarded.
            @Override
            public void knocknotify(int i) {

            }

            @Override
            public void nextMusic() {
                if (listener != null) {
                    listener.onNextMusic();
                }
            }

            @Override
            public void previousMusic() {
                if (listener != null) {
                    listener.onPreMusic();
                }
            }

            @Override
            public void pauseAndPlayMusic() {
                if (listener != null) {
                    listener.onPlayPauseMusic();
                }
            }

            @Override
            public void rejectPhone() {
                if (listener != null) {
                    listener.onReject();
                }
            }

            @Override
            public void cliencePhone() {
                if (listener != null) {
                    listener.onSilence();
                }
            }

            @Override
            public void sos() {
                if (listener != null) {
                    listener.onSos();
                }
            }

            @Override
            public void inPttModel() {

            }

            @Override
            public void outPttModel() {

            }
        });
    }

    /**
     * Clears the control callback by passing null to the library setter.
     */
    @Override
    public void removeControlListener() {
        VPOperateManager.getMangerInstance(context).settingDeviceControlPhone(null);
    }

    /**
     * Reads the sedentary reminder and wraps the device reply in LongSeat.
     */
    @Override
    public void readLongSeat(final LongSeatListener listener) {
        VPOperateManager.getMangerInstance(context).readLongSeat(this, new ILongSeatDataListener() {
            @Override
            public void onLongSeatDataChange(LongSeatData longSeatData) {
                if (listener != null) {
                    listener.onLongSeat(new LongSeat(longSeatData));
                }
            }
        });
    }

    /**
     * LongSeatSetting takes start hour and minute, end hour and minute, threshold, then the open
     * flag, in that order. Unlike most methods, the setting comes before the callback in this
     * library call.
     */
    @Override
    public void setLongSeat(final LongSeat longSeat, final LongSeatListener listener) {
        LongSeatSetting setting = new LongSeatSetting(longSeat.getStartHour(), longSeat.getStartMinute(), longSeat.getEndHour(), longSeat.getEndMinute(), longSeat.getThreshold(), longSeat.isOpen());
        VPOperateManager.getMangerInstance(context).settingLongSeat(this, setting, new ILongSeatDataListener() {
            @Override
            public void onLongSeatDataChange(LongSeatData longSeatData) {
                if (listener != null) {
                    listener.onLongSeat(new LongSeat(longSeatData));
                }
            }
        });
    }

    @Override
    public void setSleepAdjust(TodaySleep todaySleep, SleepAdjustListener listener) {

    }

    @Override
    public void readTodaySleep(TodaySleepListener listener) {

    }

    @Override
    public void readMedical(MedicalListener listener) {

    }

    @Override
    public void setMedical(Medical medical, MedicalListener listener) {

    }

    @Override
    public void readDrinkWater(DrinkWaterListener listener) {

    }

    @Override
    public void setDrinkWater(DrinkWater drinkWater, DrinkWaterListener listener) {

    }

    @Override
    public void readMeeting(MeetingListener listener) {

    }

    @Override
    public void setMeeting(Meeting meeting, MeetingListener listener) {

    }

    @Override
    public void readHrDetect(HrDetectListener listener) {

    }

    @Override
    public void setHrDetect(HrDetect hrDetect, HrDetectListener listener) {

    }

    @Override
    public void initHrControl(String deviceAddress, HrDetectListener listener) {

    }

    @Override
    public void initHrControl2(String deviceAddress, boolean test, HrDetectListener listener) {

    }

    @Override
    public void readDisturb(DisturbListener listener) {

    }

    @Override
    public void setDisturb(Disturb disturb, DisturbListener listener) {

    }

    @Override
    public void setHrControl(HrDetectListener listener) {

    }

    /**
     * Reads the night wrist-turn setting and wraps the reply in NightTurn.
     */
    @Override
    public void readNightTurn(final NightTurnListener listener) {
        VPOperateManager.getMangerInstance(context).readNightTurnWriste(this, new INightTurnWristeDataListener() {
            @Override
            public void onNightTurnWristeDataChange(NightTurnWristeData nightTurnWristeData) {
                if (listener != null) {
                    listener.onNightTurn(new NightTurn(nightTurnWristeData));
                }
            }
        });
    }

    /**
     * Sends the open flag, start and end times and level, and reports the device's echoed data.
     */
    @Override
    public void setNightTurn(final NightTurn nightTurn, final NightTurnListener listener) {
        NightTurnWristSetting setting = new NightTurnWristSetting(nightTurn.isNightTureWirsteStatusOpen(), nightTurn.getStartTime(), nightTurn.getEndTime(), nightTurn.getLevel());
        VPOperateManager.getMangerInstance(context).settingNightTurnWriste(this, new INightTurnWristeDataListener() {
            @Override
            public void onNightTurnWristeDataChange(NightTurnWristeData nightTurnWristeData) {
                if (listener != null) {
                    listener.onNightTurn(new NightTurn(nightTurnWristeData));
                }
            }
        }, setting);
    }

    /**
     * Answers twice. It first answers at once from the library's cached alarm list, then again
     * when the device's own readAlarm2 reply arrives. Listeners should expect two onAlarm calls,
     * and the first may be stale.
     */
    @Override
    public void readAlarm(final AlarmListener listener) {
        List<Alarm2Setting> list = VPOperateManager.getMangerInstance(context).getAlarm2List();
        AlarmData2 alarmData2 = null;
        // Example: a cached list of 20 alarms is reported as ALARM_FULL, and 19 as READ_SUCCESS. A
        // null list skips the size check and is wrapped as READ_SUCCESS with a null list.
        if (list != null && list.size() >= alarmMaxSize) {
            alarmData2 = new AlarmData2(EMultiAlarmOprate.ALARM_FULL, list);
        } else {
            alarmData2 = new AlarmData2(EMultiAlarmOprate.READ_SUCCESS, list);
        }
        if (listener != null) {
            listener.onAlarm(new Alarm(alarmData2));
        }
        // The device reply replaces the cached view. Null replies are dropped.
        VPOperateManager.getMangerInstance(context).readAlarm2(this, new IAlarm2DataListListener() {
            @Override
            public void onAlarmDataChangeListListener(AlarmData2 alarmData2) {
                if (alarmData2 != null) {
                    if (listener != null) {
                        listener.onAlarm(new Alarm(alarmData2));
                    }
                }
            }
        });
    }

    @Override
    public void readAlarm2(AlarmListener listener) {

    }

    /**
     * Builds the full Alarm2Setting (id, hour, minute, repeat, scene, one-off date, open) from the
     * config. The listener receives the updated alarm list from the library; null replies are
     * ignored.
     */
    @Override
    public void deleteAlarm(AlarmConfig alarm, final AlarmListener listener) {
        Alarm2Setting setting = new Alarm2Setting(alarm.getAlarmId(), alarm.getAlarmHour(), alarm.getAlarmMinute(), alarm.getRepeatStatus(), alarm.getScene(), alarm.getUnRepeatDate(), alarm.isOpen());
        VPOperateManager.getMangerInstance(context).deleteAlarm2(this, new IAlarm2DataListListener() {
            @Override
            public void onAlarmDataChangeListListener(AlarmData2 alarmData2) {
                if (alarmData2 != null) {
                    if (listener != null) {
                        listener.onAlarm(new Alarm(alarmData2));
                    }
                }
            }
        }, setting);
    }

    @Override
    public void deleteAlarm2(AlarmConfig config, AlarmListener listener) {

    }

    /**
     * Uses the same AlarmConfig-to-Alarm2Setting conversion as delete and modify, so all three
     * send identical field sets.
     */
    @Override
    public void addAlarm(AlarmConfig alarm, final AlarmListener listener) {
        Alarm2Setting setting = new Alarm2Setting(alarm.getAlarmId(), alarm.getAlarmHour(), alarm.getAlarmMinute(), alarm.getRepeatStatus(), alarm.getScene(), alarm.getUnRepeatDate(), alarm.isOpen());
        VPOperateManager.getMangerInstance(context).addAlarm2(this, new IAlarm2DataListListener() {
            @Override
            public void onAlarmDataChangeListListener(AlarmData2 alarmData2) {
                if (alarmData2 != null) {
                    if (listener != null) {
                        listener.onAlarm(new Alarm(alarmData2));
                    }
                }
            }
        }, setting);
    }

    @Override
    public void addAlarm2(AlarmConfig config, AlarmListener listener) {

    }

    /**
     * Sends the edited alarm under its existing id and forwards the resulting alarm list.
     */
    @Override
    public void modifyAlarm(AlarmConfig alarm, final AlarmListener listener) {
        Alarm2Setting setting = new Alarm2Setting(alarm.getAlarmId(), alarm.getAlarmHour(), alarm.getAlarmMinute(), alarm.getRepeatStatus(), alarm.getScene(), alarm.getUnRepeatDate(), alarm.isOpen());
        VPOperateManager.getMangerInstance(context).modifyAlarm2(this, new IAlarm2DataListListener() {
            @Override
            public void onAlarmDataChangeListListener(AlarmData2 alarmData2) {
                if (alarmData2 != null) {
                    if (listener != null) {
                        listener.onAlarm(new Alarm(alarmData2));
                    }
                }
            }
        }, setting);
    }

    @Override
    public void modifyAlarm2(AlarmConfig config, AlarmListener listener) {

    }

    /**
     * Reads the brightness schedule and wraps the reply in ScreenLight.
     */
    @Override
    public void readScreenLight(final ScreenLightListener listener) {
        VPOperateManager.getMangerInstance(context).readScreenLight(this, new IScreenLightListener() {
            @Override
            public void onScreenLightDataChange(ScreenLightData screenLightData) {
                if (listener != null) {
                    listener.onScreenLight(new ScreenLight(screenLightData));
                }
            }
        });
    }

    /**
     * ScreenSetting gets the start and end time of the brightness window, its level, and the level
     * used outside that window.
     */
    @Override
    public void setScreenLight(ScreenLight screenLight, final ScreenLightListener listener) {
        ScreenSetting setting = new ScreenSetting(screenLight.getStartHour(), screenLight.getStartMinute(), screenLight.getEndHour(), screenLight.getEndMinute(), screenLight.getLevel(), screenLight.getOtherLeverl());
        VPOperateManager.getMangerInstance(context).settingScreenLight(this, new IScreenLightListener() {
            @Override
            public void onScreenLightDataChange(ScreenLightData screenLightData) {
                if (listener != null) {
                    listener.onScreenLight(new ScreenLight(screenLightData));
                }
            }
        }, setting);
    }

    /**
     * The reported WearDetect carries the requested isOpen value, not a value read back from the
     * device. Success means the device returned OPEN_SUCCESS or CLOSE_SUCCESS, whichever was
     * requested.
     */
    @Override
    public void setWearDetect(boolean isOpen, final WearDetectListener listener) {
        CheckWearSetting checkWearSetting = new CheckWearSetting();
        checkWearSetting.setOpen(isOpen);
        VPOperateManager.getMangerInstance(context).setttingCheckWear(this, new ICheckWearDataListener() {
            @Override
            public void onCheckWearDataChange(CheckWearData checkWearData) {
                if (listener != null) {
                    WearDetect wearDetect = new WearDetect();
                    wearDetect.setOpen(isOpen);
                    if (checkWearData.getCheckWearState() == ECheckWear.OPEN_SUCCESS || checkWearData.getCheckWearState() == ECheckWear.CLOSE_SUCCESS) {
                        wearDetect.setOptStatus(OptStatus.SETTING_SUCCESS);
                    } else {
                        wearDetect.setOptStatus(OptStatus.SETTING_FAIL);
                    }
                    listener.onWearDetect(wearDetect);
                }
            }
        }, checkWearSetting);
    }

    @Override
    public void setTemperatureSetting(ApplicationLayerTemperatureControlPacket appSet, TemperatureSettingListener listener) {

    }

    @Override
    public void readTemperatureSetting(TemperatureSettingListener listener) {

    }

    /**
     * Puts the watch in camera mode. OPEN_SUCCESS means photos can now be triggered
     * (onCanTakePhoto), and TAKEPHOTO_CAN is the shutter press (onTakePhoto). Other camera
     * statuses are ignored.
     */
    @Override
    public void addTakePhotoListener(final TakePhotoListener listener) {
        VPOperateManager.getMangerInstance(context).startCamera(this, new ICameraDataListener() {
            @Override
            public void OnCameraDataChange(ECameraStatus eCameraStatus) {
                if (eCameraStatus == ECameraStatus.TAKEPHOTO_CAN) {
                    if (listener != null) {
                        listener.onTakePhoto();
                    }
                } else if (eCameraStatus == ECameraStatus.OPEN_SUCCESS) {
                    if (listener != null) {
                        listener.onCanTakePhoto();
                    }
                }
            }
        });
    }

    /**
     * Leaves camera mode. The device's reply is discarded.
     */
    @Override
    public void removeTakePhotoListener() {
        VPOperateManager.getMangerInstance(context).stopCamera(this, new ICameraDataListener() {
            @Override
            public void OnCameraDataChange(ECameraStatus eCameraStatus) {

            }
        });
    }

    /**
     * Receives the write acknowledgement for every command this class sends, since it passes
     * itself as IBleWriteResponse. The result code is not used.
     */
    @Override
    public void onResponse(int i) {

    }

    /**
     * Switches the device into OAD firmware-update mode and reports success as soon as the command
     * is issued.
     */
    @Override
    public void enterDfu(DfuListener listener) {
        VPOperateManager.getMangerInstance(context).enterOad(this);
        if (listener != null) {
            listener.enterDfuSuccess();
        }
    }

    @Override
    public void setTemperatureUnit(boolean isF, TemperatureSettingListener listener) {

    }

    @Override
    public void setBp2Control(ApplicationLayerBp2ControlPacket appSet, BpControlListener listener) {

    }

    @Override
    public void readBp2Control(BpControlListener listener) {

    }

    /**
     * Sends the clear-data command and reports success without waiting for a device reply.
     */
    @Override
    public void clearDevice(ClearDeviceListener listener) {
        VPOperateManager.getMangerInstance(context).clearDeviceData(this);
        if (listener != null) {
            listener.onClearSuccess();
        }
    }

    /**
     * Sends the countdown length, the on/off flag and whether the app runs the count, then
     * rebuilds a TimerData from the device reply.
     */
    @Override
    public void setTimer(final TimerData timerData, final TimerDataListener listener) {
        CountDownSetting setting = new CountDownSetting(timerData.getTimerSeconds(), timerData.isOpen(), timerData.isCountByApp());
        VPOperateManager.getMangerInstance(context).settingCountDown(this, setting, new ICountDownListener() {
            @Override
            public void OnCountDownDataChange(CountDownData countDownData) {
                if (listener != null) {
                    TimerData data = new TimerData();
                    data.setOperateSuccess(countDownData.isOprateSuccess());
                    data.setStatus(countDownData.getStatus());
                    data.setOpen(countDownData.isOpenWatchUI());
                    // The device reports who counts from the watch's point of view, so countByApp
                    // is its inverse. The watch-side seconds become timerSeconds and the app-side
                    // seconds become countSeconds; both support flags are always set true.
                    data.setCountByApp(!countDownData.isCountDownByWatch());
                    data.setTimerSeconds(countDownData.getCountDownSecondWatch());
                    data.setCountSeconds(countDownData.getCountDownSecondApp());
                    data.setSupportAutoCount(true);
                    data.setSupportNormalCount(true);
                    listener.onTimerDataChanged(data);
                }
            }
        });
    }

    /**
     * Uses the same CountDownData-to-TimerData mapping as setTimer, so reads and writes report
     * identical shapes.
     */
    @Override
    public void readTimer(final TimerDataListener listener) {
        VPOperateManager.getMangerInstance(context).readCountDown(this, new ICountDownListener() {
            @Override
            public void OnCountDownDataChange(CountDownData countDownData) {
                if (listener != null) {
                    TimerData data = new TimerData();
                    data.setOperateSuccess(countDownData.isOprateSuccess());
                    data.setStatus(countDownData.getStatus());
                    data.setOpen(countDownData.isOpenWatchUI());
                    data.setCountByApp(!countDownData.isCountDownByWatch());
                    data.setTimerSeconds(countDownData.getCountDownSecondWatch());
                    data.setCountSeconds(countDownData.getCountDownSecondApp());
                    data.setSupportAutoCount(true);
                    data.setSupportNormalCount(true);
                    listener.onTimerDataChanged(data);
                }
            }
        });
    }

    /**
     * The caller's library listener is passed straight through, so it receives the raw library
     * callbacks.
     */
    @Override
    public void setWeatherData(WeatherData weatherData, IWeatherStatusDataListener listener) {
        VPOperateManager.getMangerInstance(context).settingWeatherData(this, weatherData, listener);
    }

    /**
     * Sends the phone's current local date and time down to the second, split by DateUtil from one
     * timestamp so that no field can cross a boundary between reads.
     */
    @Override
    public void syncTime(final OptListener listener) {
        long time = System.currentTimeMillis();
        int year = DateUtil.getYear(time);
        int month = DateUtil.getMonth(time);
        int day = DateUtil.getDay(time);
        int hour = DateUtil.getHour(time);
        int min = DateUtil.getMinute(time);
        int s = DateUtil.getSeconds(time);
        DeviceTimeSetting setting = new DeviceTimeSetting(year, month, day, hour, min, s);
        // The mode comes from the last connectDevice or checkPwd call, so a 24-hour preference
        // changed elsewhere takes effect only after one of those runs.
        if (is24Model) {
            setting.seteTimeMode(ETimeMode.MODE_24);
        } else {
            setting.seteTimeMode(ETimeMode.MODE_12);
        }
        VPOperateManager.getMangerInstance(context).settingTime(this, new IResponseListener() {
            @Override
            public void response(int i) {
                // Response code 1 counts as success and anything else as failure. The listener is
                // called without a null check, so callers must pass one.
                if (i == 1) {
                    listener.onSuccess();
                } else {
                    listener.onFail();
                }
            }
        }, setting);
    }

    /**
     * Reports false and sends nothing to the device.
     */
    @Override
    public boolean setDebugNotify(boolean isOn) {
        return false;
    }

    @Override
    public void setFullSync(SettingFullSyncListener listener) {

    }

    @Override
    public void setSilenceUpgradeModel(int status, SilenceUpgradeListener listener) {

    }

    @Override
    public void readSilenceUpgradeModel(SilenceUpgradeListener listener) {

    }

    @Override
    public void readSilenceOtaStatus(SilenceOtaStatusListener listener) {

    }

    @Override
    public void startTemperatureMeasure(StartTemperatureMeasureListener listener) {

    }

    @Override
    public void stopTemperature(StopTemperatureMeasureListener listener) {

    }

    /**
     * Answers synchronously with status 3, without querying the device.
     */
    @Override
    public void checkSpo2MeasureStatus(CheckSpo2Listener listener) {
        if (listener != null) {
            listener.onStatus(3);
        }
    }

    /**
     * Streams Spo2hData readings straight to the listener until stopTestSpo2 is called.
     */
    @Override
    public void startTestSpo2(final TestSpo2Listener listener) {
        VPOperateManager.getMangerInstance(context).startDetectSPO2H(this, new ISpo2hDataListener() {
            @Override
            public void onSpO2HADataChange(Spo2hData spo2hData) {
                if (listener != null) {
                    listener.onTestSpo2(spo2hData);
                }
            }
        });
    }

    /**
     * The stop command gets a callback that ignores its reply. Success is reported right after the
     * command is sent.
     */
    @Override
    public void stopTestSpo2(final TestSpo2Listener listener) {
        VPOperateManager.getMangerInstance(context).stopDetectSPO2H(this, new ISpo2hDataListener() {
            @Override
            public void onSpO2HADataChange(Spo2hData spo2hData) {

            }
        });
        if (listener != null) {
            listener.onStopSuccess();
        }
    }

    /**
     * Streams BreathData readings to the listener as the device measures.
     */
    @Override
    public void startTestBreathe(final TestBreatheListener listener) {
        VPOperateManager.getMangerInstance(context).startDetectBreath(this, new IBreathDataListener() {
            @Override
            public void onDataChange(BreathData breathData) {
                Logger.i(tag, breathData.toString());
                if (listener != null) {
                    listener.onTestBreathe(breathData);
                }
            }
        });
    }

    /**
     * Stops breath detection, ignoring the reply, and reports success at once.
     */
    @Override
    public void stopTestBreathe(TestBreatheListener listener) {
        VPOperateManager.getMangerInstance(context).stopDetectBreath(this, new IBreathDataListener() {
            @Override
            public void onDataChange(BreathData breathData) {

            }
        });
        if (listener != null) {
            listener.onStopSuccess();
        }
    }

    /**
     * Only the battery level is reported; the first two arguments are fixed at 0. A null reply
     * produces no callback.
     */
    @Override
    public void readBattery(final BatteryListener listener) {
        VPOperateManager.getMangerInstance(context).readBattery(this, new IBatteryDataListener() {
            @Override
            public void onDataChange(BatteryData batteryData) {
                if (listener != null && batteryData != null) {
                    listener.onBatteryChange(0, 0, batteryData.getBatteryLevel());
                }
            }
        });
    }

    /**
     * Reads the current home-screen style and wraps the reply in HomeStyle.
     */
    @Override
    public void readHomeStyle(final HomeStyleListener listener) {
        VPOperateManager.getMangerInstance(context).readScreenStyle(this, new IScreenStyleListener() {
            @Override
            public void onScreenStyleDataChange(ScreenStyleData screenStyleData) {
                if (listener != null) {
                    Logger.i(tag, "screenStyleData = " + screenStyleData.toString());
                    listener.onHomeStyle(new HomeStyle(screenStyleData));
                }
            }
        });
    }

    /**
     * Builds a new HomeStyle from the status and style the device returns, so the listener sees
     * the style the device actually applied.
     */
    @Override
    public void setHomeStyle(int style, final HomeStyleListener listener) {
        VPOperateManager.getMangerInstance(context).settingScreenStyle(this, new IScreenStyleListener() {
            @Override
            public void onScreenStyleDataChange(ScreenStyleData screenStyleData) {
                Logger.i(tag, "screenStyleData = " + screenStyleData.toString());
                if (listener != null) {
                    HomeStyle homeStyle = new HomeStyle();
                    homeStyle.setOptStatus(screenStyleData.getStatus());
                    homeStyle.setStyle(screenStyleData.getscreenStyle());
                    listener.onHomeStyle(homeStyle);
                }
            }
        }, style);
    }

    @Override
    public void setCusStatus(int cusStatus, CusStatusListener listener) {

    }

    @Override
    public void readCusStatus(CusStatusListener listener) {

    }

    @Override
    public void setCustomUi(ApplicationLayerCustomUiPacket action, CustomUiListener listener) {

    }

    @Override
    public void readCustomUi(CustomUiListener listener) {

    }

    /**
     * A read fills all four values: state, current, maximum and minimum duration.
     */
    @Override
    public void readScreenLightTime(final ScreenLightTimeListener listener) {
        VPOperateManager.getMangerInstance(context).readScreenLightTime(this, new IScreenLightTimeListener() {
            @Override
            public void onScreenLightTimeDataChange(ScreenLightTimeData screenLightTimeData) {
                if (listener != null) {
                    ScreenLightTime screenLightTime = new ScreenLightTime();
                    screenLightTime.setStatus(screenLightTimeData.getScreenLightState());
                    screenLightTime.setDuration(screenLightTimeData.getCurrentDuration());
                    screenLightTime.setMaxDuration(screenLightTimeData.getMaxDuration());
                    screenLightTime.setMinDuration(screenLightTimeData.getMinDuration());
                    listener.onScreenLightTime(screenLightTime);
                }
            }
        });
    }

    /**
     * A set reply fills only state and current duration. Maximum and minimum stay at their
     * HomeStyle-independent ScreenLightTime defaults, so use readScreenLightTime for the allowed
     * range.
     */
    @Override
    public void setScreenLightTime(int duration, final ScreenLightTimeListener listener) {
        VPOperateManager.getMangerInstance(context).setScreenLightTime(this, new IScreenLightTimeListener() {
            @Override
            public void onScreenLightTimeDataChange(ScreenLightTimeData screenLightTimeData) {
                if (listener != null) {
                    ScreenLightTime screenLightTime = new ScreenLightTime();
                    screenLightTime.setStatus(screenLightTimeData.getScreenLightState());
                    screenLightTime.setDuration(screenLightTimeData.getCurrentDuration());
                    listener.onScreenLightTime(screenLightTime);
                }
            }
        }, duration);
    }

    /**
     * Builds a HeartRateReminder from the device's warning data: status, on/off, and the high and
     * low limits as max and min rate.
     */
    @Override
    public void readHeartRateReminder(final HeartRateReminderListener listener) {
        VPOperateManager.getMangerInstance(context).readHeartWarning(this, new IHeartWaringDataListener() {
            @Override
            public void onHeartWaringDataChange(HeartWaringData heartWaringData) {
                if (listener != null) {
                    HeartRateReminder reminder = new HeartRateReminder();
                    reminder.setStatus(heartWaringData.getStatus());
                    reminder.setOpen(heartWaringData.isOpen());
                    reminder.setMaxRate(heartWaringData.getHeartHigh());
                    reminder.setMinRate(heartWaringData.getHeartLow());
                    listener.onHeartRateReminder(reminder);
                }

            }
        });
    }

    /**
     * Sends max, min and the open flag. Only the status is written back onto the caller's
     * reminder, so its other fields keep the requested values.
     */
    @Override
    public void setHeartRateReminder(final HeartRateReminder reminder, final HeartRateReminderListener listener) {
        HeartWaringSetting setting = new HeartWaringSetting(reminder.getMaxRate(), reminder.getMinRate(), reminder.isOpen());
        VPOperateManager.getMangerInstance(context).settingHeartWarning(this, new IHeartWaringDataListener() {
            @Override
            public void onHeartWaringDataChange(HeartWaringData heartWaringData) {
                if (listener != null) {
                    reminder.setStatus(heartWaringData.getStatus());
                    listener.onHeartRateReminder(reminder);
                }
            }
        }, setting);
    }

    /**
     * Sends the new password and wraps the device reply in PwdInfo.
     */
    @Override
    public void resetPwd(final String pwd, final PwdListener listener) {
        VPOperateManager.getMangerInstance(context).modifyDevicePwd(this, new IPwdDataListener() {
            @Override
            public void onPwdDataChange(PwdData pwdData) {
                if (listener != null) {
                    PwdInfo info = new PwdInfo(pwdData);
                    listener.onPwd(info);
                }
            }
        }, pwd);
    }

    @Override
    public void sendDefaultPager(DefaultPagerData data, DefaultPagerDataListener listener) {

    }

    @Override
    public void setDefaultPager(DefaultPagerConfig config, DefaultPagerConfigListener listener) {

    }

    @Override
    public void readDefaultPager(DefaultPagerConfigListener listener) {

    }

    @Override
    public void setMusicStatus(ApplicationLayerMusicPlayerPacket appSet, MusicStatusListener listener) {

    }

    @Override
    public void getEarPhoneState(EarStateListener listener) {

    }

    @Override
    public void getEarAddress(EarAddressListener listener) {

    }

    @Override
    public void queryEarStatus(EarStatusListener listener) {

    }

    @Override
    public void findDevice(FindDeviceListener listener) {

    }

    /**
     * Only readings below 95 can change. The result is 96 when the stage field is 1, and otherwise
     * the reading is returned unchanged.
     */
    private int parseSpo2ValueWithApnea(int spo2Value, int temp1) {
        // bits 2-3 of temp1 hold the apnea stage; stage 1 reports 96
        if (spo2Value >= 95) return spo2Value;
        // Example: spo2Value 90 with temp1 4 gives (4 & 0x0C) >> 2 = 1, so 96 is returned. With
        // temp1 8 the stage is 2 and 90 is returned. A reading of 97 returns 97 whatever temp1
        // holds.
        int stage = (temp1 & 0x0C) >> 2;
        if (stage == 1) return 96;
        return spo2Value;
    }

    /**
     * Reports false and changes nothing on the device.
     */
    @Override
    public boolean setHrNotify(boolean isNotify) {
        return false;
    }
    
    /**
     * Delivers the delayed password result from checkPwd on the handler's Looper thread, to every
     * listener registered at the time the message is handled.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_PWD) {
                // msg.obj holds the PwdData posted by checkPwd, or null when the library returned
                // none.
                PwdData pwdData = (PwdData) msg.obj;
                if (connectListeners != null) {
                    for (ConnectListener listener : connectListeners) {
                        // Null data is forwarded as onPwd(null), so listeners must accept a null
                        // PwdInfo.
                        if (pwdData != null) {
                            listener.onPwd(new PwdInfo(pwdData));
                        } else {
                            listener.onPwd(null);
                        }
                    }
                }
            }
        }
    }


}
