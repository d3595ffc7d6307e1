/*
 * Connects the app's device-operation interface to a wristband protocol library, keeping one
 * shared instance with per-connection state. Most public methods store the caller's listener in a
 * field and send one request on a new background thread. The send result, or the device's later
 * reply through the registered WristbandManagerCallback, is turned into a MyHandler message, and
 * the handler calls the listener on its own thread. Connecting runs connect, then
 * onConnectionStateChange, then a delayed MSG_LOGIN that starts login; login state 3 runs
 * checkPwd, which queries hour format, device info, functions, notify modes, heart-rate parameters
 * and battery in turn. A health sync started by syncHealthData counts incoming packets under a
 * 15-second watchdog, and on onSyncDataEnd rebuilds sleep, blood-pressure and half-hour step
 * records from the local database in checkData before reporting completion.
 */
package com.eltavel.fitup.deviceopt;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import com.eltavel.fitup.deviceopt.listener.AlarmListener;
import com.eltavel.fitup.deviceopt.listener.BatteryListener;
import com.eltavel.fitup.deviceopt.listener.BpControlListener;
import com.eltavel.fitup.deviceopt.listener.CheckSpo2Listener;
import com.eltavel.fitup.deviceopt.listener.CheckTemperatureListener;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.ControlPhoneListener;
import com.eltavel.fitup.deviceopt.listener.CusStatusListener;
import com.eltavel.fitup.deviceopt.listener.CustomUiListener;
import com.eltavel.fitup.deviceopt.listener.DeviceLanguageListener;
import com.eltavel.fitup.deviceopt.listener.DeviceUserInfoListener;
import com.eltavel.fitup.deviceopt.listener.DismissCallListener;
import com.eltavel.fitup.deviceopt.listener.DisturbListener;
import com.eltavel.fitup.deviceopt.listener.EarAddressListener;
import com.eltavel.fitup.deviceopt.listener.EarStateListener;
import com.eltavel.fitup.deviceopt.listener.FindDeviceListener;
import com.eltavel.fitup.deviceopt.listener.FindPhoneListener;
import com.eltavel.fitup.deviceopt.listener.HealthDataListener;
import com.eltavel.fitup.deviceopt.listener.HomeStyleListener;
import com.eltavel.fitup.deviceopt.listener.HrDetectListener;
import com.eltavel.fitup.deviceopt.listener.HrMeasurementListener;
import com.eltavel.fitup.deviceopt.listener.LongSeatListener;
import com.eltavel.fitup.deviceopt.listener.MusicStatusListener;
import com.eltavel.fitup.deviceopt.listener.NightTurnListener;
import com.eltavel.fitup.deviceopt.listener.OptListener;
import com.eltavel.fitup.deviceopt.listener.ScreenLightListener;
import com.eltavel.fitup.deviceopt.listener.ScreenLightTimeListener;
import com.eltavel.fitup.deviceopt.listener.SendMessageListener;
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
import com.eltavel.fitup.deviceopt.listener.TestSpo2Listener;
import com.eltavel.fitup.deviceopt.listener.TimerDataListener;
import com.eltavel.fitup.deviceopt.listener.TodaySleepListener;
import com.eltavel.fitup.deviceopt.listener.TodayStepListener;
import com.eltavel.fitup.deviceopt.model.AlarmConfig;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.renrilin.ukprotocollibary.WristbandManagerCallback;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerAlarm2Packet;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBeginPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBpListItemPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSpo2Packet;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTodayAdjustPacket;
import com.renrilin.ukprotocollibary.model.db.GlobalGreenDAO;
import java.util.List;
import java.util.Timer;
import android.os.Message;
import com.realsil.realteksdk.utility.DataConverter;
import com.eltavel.fitup.deviceopt.model.Alarm;
import com.eltavel.fitup.deviceopt.model.BpTest;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.Disturb;
import com.eltavel.fitup.deviceopt.model.HeartRate;
import com.eltavel.fitup.deviceopt.model.HomeStyle;
import com.eltavel.fitup.deviceopt.model.HrDetect;
import com.eltavel.fitup.deviceopt.model.LongSeat;
import com.eltavel.fitup.deviceopt.model.NightTurn;
import com.eltavel.fitup.deviceopt.model.OptStatus;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.ScreenLight;
import com.eltavel.fitup.deviceopt.model.ScreenLightTime;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.deviceopt.model.TemperatureData;
import com.eltavel.fitup.deviceopt.model.TimerData;
import com.eltavel.fitup.health.model.TemperatureBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FileUtil;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.Spo2hData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EBPDetectStatus;
import com.evmero.protocol.model.enums.ECountDownStatus;
import com.evmero.protocol.model.enums.ECustomStatus;
import com.evmero.protocol.model.enums.EDeviceStatus;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EHeartStatus;
import com.evmero.protocol.model.enums.ELongSeatStatus;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.evmero.protocol.model.enums.ENightTurnWristeStatus;
import com.evmero.protocol.model.enums.EPwdStatus;
import com.evmero.protocol.model.enums.EScreenLight;
import com.evmero.protocol.model.enums.EScreenLightTime;
import com.evmero.protocol.model.enums.EScreenStyle;
import com.renrilin.ukprotocollibary.WristbandManager;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerAlarmPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerAlarmsPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBp2ControlPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBpItemPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBpListPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBpPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerCustomUiPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerDeviceInfoPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerDeviceStatusPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerDisturbPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerEarMacPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerEarStatusPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerFacSensorPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerFunctionPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerHrpItemPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerHrpPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerHrpParamsPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerLogResponsePacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerMultiSportPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerNotifyPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerRateItemPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerRateListPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerScreenStylePacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSitPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSleepItemPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSleepPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSportItemPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSportPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerStepItemPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerStepPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSwitchPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTemperatureControlPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTimerPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTodaySleepPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTodaySumSportPacket;
import com.renrilin.ukprotocollibary.model.enums.DeviceFunctionStatus;
import com.renrilin.ukprotocollibary.model.enums.DeviceLanguage;
import com.renrilin.ukprotocollibary.model.enums.TimerOpt;
import com.renrilin.ukprotocollibary.util.SPWristbandConfigInfo;
import java.util.ArrayList;
import java.util.Iterator;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.deviceopt.model.SleepDurationInfo;
import com.eltavel.fitup.deviceopt.model.TodaySleep;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.renrilin.ukprotocollibary.model.sleep.filter.SleepFilter;
import com.renrilin.ukprotocollibary.model.sleep.filter.SleepFilterData;
import com.renrilin.ukprotocollibary.util.ImeiHelper;
import java.util.TimerTask;
import android.util.Log;
import com.google.gson.Gson;
import com.eltavel.fitup.deviceopt.model.Sleep;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.evmero.protocol.model.datas.HalfHourBpData;
import com.evmero.protocol.model.datas.HalfHourSportData;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.renrilin.ukprotocollibary.model.hrp.HrpData;
import com.renrilin.ukprotocollibary.model.sport.SportData;
import java.util.Collections;
import java.util.Comparator;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import com.eltavel.fitup.deviceopt.listener.BpSettingListener;
import com.eltavel.fitup.deviceopt.listener.DeviceScanListener;
import com.eltavel.fitup.deviceopt.model.BleDevice;
import com.eltavel.fitup.deviceopt.model.DeviceType;
import com.eltavel.fitup.deviceopt.model.PrivateBpSetting;
import com.eltavel.fitup.deviceopt.model.SendMessage;
import com.evmero.protocol.model.enums.EBPStatus;
import com.renrilin.ukprotocollibary.WristbandScanCallback;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerPrivateBpPacket;
import com.renrilin.ukprotocollibary.model.enums.NotifyType;
import java.util.Random;
import com.eltavel.fitup.deviceopt.model.DeviceUserInfo;
import com.evmero.protocol.model.enums.ESex;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerUserPacket;
import com.eltavel.fitup.deviceopt.listener.EarStatusListener;
import com.eltavel.fitup.deviceopt.listener.SettingFullSyncListener;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSleepAdjustPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSleepTimeAdjustPacket;
import com.eltavel.fitup.deviceopt.listener.ClearDeviceListener;
import com.eltavel.fitup.deviceopt.listener.DefaultPagerConfigListener;
import com.eltavel.fitup.deviceopt.listener.DefaultPagerDataListener;
import com.eltavel.fitup.deviceopt.listener.DfuListener;
import com.eltavel.fitup.deviceopt.listener.DrinkWaterListener;
import com.eltavel.fitup.deviceopt.listener.HeartRateReminderListener;
import com.eltavel.fitup.deviceopt.listener.MedicalListener;
import com.eltavel.fitup.deviceopt.listener.MeetingListener;
import com.eltavel.fitup.deviceopt.listener.PwdListener;
import com.eltavel.fitup.deviceopt.listener.TestBreatheListener;
import com.eltavel.fitup.deviceopt.listener.WearDetectListener;
import com.eltavel.fitup.deviceopt.model.DefaultPagerConfig;
import com.eltavel.fitup.deviceopt.model.DefaultPagerData;
import com.eltavel.fitup.deviceopt.model.DrinkWater;
import com.eltavel.fitup.deviceopt.model.HeartRateReminder;
import com.eltavel.fitup.deviceopt.model.Medical;
import com.eltavel.fitup.deviceopt.model.Meeting;
import com.evmero.protocol.listener.data.IWeatherStatusDataListener;
import com.evmero.protocol.model.datas.weather.WeatherData;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerMusicPlayerPacket;

/**
 * Nearly every operation returns at once and answers later, so a second call of the same operation
 * before the first answer arrives replaces the stored listener, and the earlier caller hears
 * nothing more. Device replies that are not tied to a single request, such as functions, notify
 * modes and switch states, are sent to every registered connect listener instead.
 */
public class UkOptManager implements IOptManager {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * object; it is set once and never reset, so the same instance lives for the whole process.
     */
    private static volatile UkOptManager instance = null;

    private String tag = "UkOptManager";

    /**
     * Number of days, counting today, that checkData walks backwards through the local database
     * when rebuilding sleep and step records. syncHealthData sets it from its argument; it stays 0
     * until then, and with 0 no sleep or step day is rebuilt.
     */
    private int watchDay;
    /**
     * Password given to connectDevice or checkPwd, starting as "0000". onLoginStateChange hands it
     * back to checkPwd when login state 3 arrives. checkPwd only stores it; none of the commands
     * it sends carries it.
     */
    private String pwd;
    private UserInfoResultDao uid;
    /**
     * True from a successful connection until the next link loss, disconnect, removeBond or
     * bluetoothClose. When the link drops, onConnectionStateChange reads it to tell a real
     * disconnect from a connect attempt that never succeeded, so it must be cleared only after the
     * listeners have been told.
     */
    private boolean connectFlag;
    /**
     * Earphone pair state cached by onEarStatus, together with bindState; queryEarStatus returns
     * both synchronously and gives 0 for each before any earphone status has arrived.
     */
    private int pairState;
    private boolean isSchedule;
    /**
     * Set by the worker thread in startTestBp after the read request is sent, whether or not the
     * send worked, and cleared by stopTestBp or when the device cancels a single reading. The
     * progress countdown and checkReceiverBp only report while it is true and no result has
     * arrived.
     */
    private boolean bpTestFlag;
    /**
     * Alarm list from the last onAlarmsDataReceive, then edited in place by addAlarm, deleteAlarm
     * and modifyAlarm; syncAlarm writes the whole list back after each edit. It stays null until
     * readAlarm runs, and addAlarm and deleteAlarm do nothing while it is null.
     */
    private List<AlarmConfig> alarmConfigs;
    /**
     * Begin packet of the current sync, carrying the total item count the device announces.
     * syncHealthData clears it, so when a device sends no begin packet onSyncDataEnd takes the
     * branch that skips the completeness check and reports a full sync.
     */
    private ApplicationLayerBeginPacket beginPacket;
    /**
     * Last today-adjust packet from onTodayAdjust; it is dropped when the connection is lost.
     */
    private ApplicationLayerTodayAdjustPacket todayAdjustPacket;
    /**
     * Today's totals copied from onTodayAdjust and handed to the today-step listener by
     * queryLocalTotal. The start value -1 means no today-adjust packet has arrived yet, and the
     * listener receives it unchanged in that case.
     */
    private int todayStep;
    private float todayCalc;
    private float todayDistance;
    /**
     * Size at which the plain alarm list counts as full. Reaching it makes a read report
     * ALARM_FULL and makes addAlarm refuse without sending; the labelled-alarm code uses a literal
     * 8 for the same limit.
     */
    private int alarmMaxSize;
    private boolean is24Model;
    /**
     * Labelled-alarm packets gathered across the one-packet-per-alarm replies of onAlarm2, unique
     * by alarm id; readAlarm2 empties it before each request so one read is built from one reply.
     */
    private List<ApplicationLayerAlarm2Packet> alarm2PacketList;
    /**
     * Labelled-alarm list built from the last complete onAlarm2 reply and edited by addAlarm2,
     * deleteAlarm2 and modifyAlarm2; unlike the plain alarms, each edit sends only the one alarm
     * that changed, and the whole list is only passed back to the listener.
     */
    private List<AlarmConfig> alarmConfigs2;
    /**
     * Per-type item counters for the current sync, with stepCount, sleepCount, sportCount and
     * bpCount further down; syncHealthData zeroes all of them together with dataCount, and
     * onSyncDataEnd only logs them.
     */
    private int tempCount;
    private int spo2Count;
    private int bindState;
    /**
     * Coarse battery level: onBatteryRead stores 0 to 5 and onBatteryChange stores 0 to 4 from the
     * raw percentage, and it is -1 before the first reading. It goes into every PwdInfo sent to
     * listeners or kept in DeviceDataManager.
     */
    private int battery;
    /**
     * Charging state from the last onChargeStatus, passed along with every battery report and
     * copied into the stored PwdInfo.
     */
    private int batteryStatus;
    /**
     * Items received in the current sync from step, sport, sleep, heart-rate (both the packet and
     * the list form), single blood-pressure and SpO2 callbacks; onSyncDataEnd compares it with the
     * begin packet's total to tell a full sync from one that lost data. Temperature items and
     * blood-pressure list items add nothing to it.
     */
    private int dataCount;
    private int rateCount;
    /**
     * Watchdog flag of the sync; data callbacks set it, and scheduleCheckDataSync clears it each
     * time it rearms the 15-second timer.
     */
    private boolean healthDataReceived;
    /**
     * SpO2 packets of the current sync, created or emptied by onSyncDataBegin and handed whole to
     * onSpo2List at the end of checkData; onSpo2DataReceive only adds to it once it exists.
     */
    private List<ApplicationLayerSpo2Packet> spo2Packets;
    private int stepCount;
    /**
     * Set when onSportRateStatus answers busy (2) or idle (3). The 5-second wait started after a
     * successful status query treats it still being false as no answer.
     */
    private boolean receiveSportRate;
    private int sleepCount;
    private int sportCount;
    /**
     * Blood-pressure list items of the current sync, appended by onBpList and emptied by
     * onSyncDataBegin; checkData sorts it and folds it into 10-minute readings.
     */
    private List<ApplicationLayerBpListItemPacket> bpTotalList;
    /**
     * Whether a result has come in for the current blood-pressure test; startTestBp clears it
     * after a sent request and onBpDataReceiveIndication sets it, which stops the simulated
     * progress reports.
     */
    private boolean receivedBp;
    /**
     * Local database access used to read back sleep, step and heart-rate records in checkData,
     * todaySleepAdjust and dearSport.
     */
    private GlobalGreenDAO globalGreenDAO;
    private int bpCount;
    /**
     * True once onSyncDataEnd or the watchdog failure case has run, so that any watchdog timer
     * still pending for that sync finds it set and does nothing.
     */
    private boolean syncEnd;
    /**
     * Raw battery percentage of the last reading, kept beside the coarse level so both can be
     * placed in PwdInfo.
     */
    private int batteryValue;

    /**
     * Each listener field holds the callback from the latest call of the matching method; a newer
     * call replaces it, and clearListener nulls many of them when the link goes down so late
     * replies are dropped.
     */
    private TodayStepListener todayStepListener;
    private TodaySleepListener todaySleepListener;
    private FindDeviceListener findDeviceListener;
    private FindPhoneListener findPhoneListener;
    private DismissCallListener dismissCallListener;
    private TakePhotoListener takePhotoListener;
    private SocialMsgListener socialMsgListener;
    /**
     * Sport-rate listeners split by role: the start listener also gets every heart-rate value and
     * the on and off status, the stop listener only the stop result, and the check listener the
     * busy, idle and no-answer reports.
     */
    private SportRateListener startSportRateListener;
    private SportRateListener stopSportRateListener;
    private SportRateListener checkSportRateListener;
    private AlarmListener alarmListener;
    private AlarmListener alarm2Listener;
    private EarStateListener earStateListener;
    private NightTurnListener nightTurnListener;
    private LongSeatListener longSeatListener;
    private EarAddressListener earAddressListener;
    private BatteryListener batteryListener;
    /**
     * Reading and writing do-not-disturb keep separate listeners because their results come back
     * under different message codes, MSG_READ_DISTURB and MSG_SET_DISTURB, and through the device
     * reply onDisturb for the read.
     */
    private DisturbListener setDisturbListener;
    private DisturbListener readDisturbListener;
    private OptListener syncTimeListener;


    private MusicStatusListener musicStatusListener;
    private CusStatusListener cusStatusListener;
    private CustomUiListener customUiListener;
    private SilenceUpgradeListener silenceUpgradeListener;
    private SilenceOtaStatusListener silenceOtaStatusListener;


    private StartTemperatureMeasureListener startTemperatureMeasureListener;
    private StopTemperatureMeasureListener stopTemperatureMeasureListener;
    private CheckTemperatureListener checkTemperatureListener;
    private TemperatureSettingListener setTemperatureUnitListener;
    private  HealthDataListener healthDataListener;
    private HrDetectListener initHrListener;
    private HrMeasurementListener hrListener;
    private TestSpo2Listener startSpo2Listener;
    private TestSpo2Listener stopSpo2Listener;
    private CheckSpo2Listener checkSpo2Listener;
    private OptListener exerciseLackListener;

    private TestBpListener bpListener;

    private  SleepAdjustListener sleepAdjustListener;


    /**
     * Timer kept across checks by scheduleCheckSportRate; each status check adds one more 5-second
     * task to it.
     */
    private Timer checkSportRateTimer;
    /**
     * Watchdog timer of the sync; scheduleCheckDataSync cancels it and creates a new one on every
     * call.
     */
    private Timer syncDataTimer;
    private HomeStyleListener homeStyleListener;
    private ControlPhoneListener controlPhoneListener;
    private DeviceLanguageListener languageListener;
    private SwitchSettingListener switchSettingListener;
    private HrDetectListener hrDetectListener;
    private DeviceUserInfoListener infoListener;
    private TemperatureSettingListener readTemperatureListener;
    private TimerDataListener setTimerDataListener;
    private TimerDataListener readTimerDataListener;
    private ScreenLightListener screenLightListener;
    private ScreenLightTimeListener screenLightTimeListener;
    private TemperatureSettingListener setTemperatureListener;
    private HrDetectListener setHrListener;
    /**
     * Countdown that drives the simulated blood-pressure progress; startTimer cancels any earlier
     * one before creating the next.
     */
    private CountDownTimer timer;
    private BpControlListener bpControlListener;
    private SendMessageListener sendMessageListener;

    /**
     * Every result message goes through this MyHandler. It is built with the no-argument Handler
     * constructor, so it is bound to the Looper of the thread that first calls getInstance, and
     * that thread must have one or construction fails.
     */
    private Handler handler;
    /**
     * Connection listeners; the add paths skip null and entries already present (by equals). The
     * list is never reassigned, and connection, function, notify-mode, switch and device-info
     * reports are sent to every entry.
     */
    private final List<ConnectListener> connectListeners;
    /**
     * The single callback registered with the protocol library in the constructor; every device
     * reply and notification reaches this class through one of its methods.
     */
    private final WristbandManagerCallback callback;


    /**
     * Application context, so the shared instance keeps no reference to whatever context the first
     * caller passed in.
     */
    private Context context;


    //message
    private final int MSG_CAN_TAKE_PHOTO = 1;
    /**
     * Message codes for MyHandler. Codes 1 to 50 and 100 are set here and the rest in the
     * constructor; several senders and handler cases use the bare numbers instead of these names,
     * so a number here is tied to those literals as well.
     */
    private final int MSG_SEND_MSG_SUCCESS = 2;
    private final int MSG_SEND_MSG_FAIL = 3;
    private final int MSG_DISMISS_SUCCESS = 4;
    private final int MSG_DISMISS_FAIL = 5;
    private final int MSG_TEST_BP_FAIL = 6;
    private final int MSG_STOP_TEST_BP_SUCCESS = 7;
    private final int MSG_STOP_TEST_BP_FAIL = 8;
    private final int MSG_SETTING_SOCIAL_MESSAGE_SUCCESS = 9;
    private final int MSG_SETTING_SOCIAL_MESSAGE_FAIL = 10;
    private final int MSG_USER_PROFILE = 11;
    private final int MSG_HEALTH_DATA_SUCCESS = 12;
    private final int MSG_HEALTH_DATA_FAIL = 13;
    private final int MSG_TEST_HR_FAIL = 14;
    private final int MSG_STOP_TEST_HR_SUCCESS = 15;
    private final int MSG_STOP_TEST_HR_FAIL = 16;
    private final int MSG_SWITCH_SETTING = 17;
    private final int MSG_DEVICE_LANGUAGE = 18;
    private final int MSG_LONG_SIT = 19;
    private final int MSG_NIGHT_TURN = 20;
    private final int MSG_READ_DISTURB = 21;
    private final int MSG_ALARM = 22;
    private final int MSG_FIND_DEVICE_SUCCESS = 23;
    private final int MSG_FIND_DEVICE_FAIL = 24;
    private final int MSG_LIGHT_DURATION = 25;
    private final int MSG_CHECK_FUNCTION_SUCCESS = 26;
    private final int MSG_CHECK_FUNCTION_FAIL = 27;
    private final int MSG_TEST_BP_SUCCESS = 28;
    private final int MSG_CHECK_NOTIFY_SUCCESS = 29;
    private final int MSG_CHECK_NOTIFY_FAIL = 30;
    private final int MSG_CHECK_SWITCH_SUCCESS = 31;
    private final int MSG_CHECK_SWITCH_FAIL = 32;
    private final int MSG_READ_HR_PARAM_FAIL = 33;
    private final int MSG_SET_HR_PARAM_SUCCESS = 34;
    private final int MSG_SET_HR_PARAM_FAIL = 35;
    private final int MSG_CHECK_DEVICE_INFO_FAIL = 36;
    private final int MSG_READ_HOME_PAGER_FAIL = 37;
    private final int MSG_SET_HOME_PAGER_SUCCESS = 38;
    private final int MSG_SET_HOME_PAGER_FAIL = 39;
    private final int MSG_SET_SCREEN_LIGHT = 40;
    private final int MSG_READ_TIMER_FAIL = 41;
    private final int MSG_SET_TIMER = 42;
    private final int MSG_START_SPORT_RATE_SUCCESS = 43;
    private final int MSG_START_SPORT_RATE_FAIL = 44;
    private final int MSG_STOP_SPORT_RATE_SUCCESS = 45;
    private final int MSG_STOP_SPORT_RATE_FAIL = 46;
    private final int MSG_TODAY_STEP = 47;
    private final int MSG_CLASSIC_FAIL = 48;
    private final int MSG_MAC_FAIL = 49;
    private final int MSG_LOGIN = 50;
    /**
     * Declared without a value and assigned in the constructor, which gives them 51 to 99 and 101
     * to 119; MSG_ALARM2 takes 100 through its initializer further down.
     */
    private final int MSG_TEST_BP_DELAY;
    private final int MSG_CHECK_SPORT_RATE_FAIL;
    private final int MSG_CHECK_SPORT_RATE_SUCCESS;
    private final int MSG_CHECK_SPORT_RATE_NO_RESPONSE;
    private final int MSG_SET_DISTURB;
    private final int MSG_HEALTH_DATA_FAIL2;
    private final int MSG_SLEEP_FAIL;
    private final int MSG_SLEEP_SUCCESS;
    private final int MSG_SET_SLEEP_ADJUST;
    private final int MSG_SYNC_DATA_NOT_FULL;
    private final int MSG_CHECK_TEMPERATURE_FAIL;
    private final int MSG_CHECK_TEMPERATURE_SUCCESS;
    private final int MSG_CHECK_TEMPERATURE_STATUS;
    private final int MSG_START_TEMPERATURE_FAIL;
    private final int MSG_START_TEMPERATURE_SUCCESS;
    private final int MSG_START_TEMPERATURE_VALUE;
    private final int MSG_STOP_TEMPERATURE_FAIL;
    private final int MSG_STOP_TEMPERATURE_SUCCESS;
    private final int MSG_READ_TEMPERATURE_FAIL;
    private final int MSG_READ_TEMPERATURE_SUCCESS;
    private final int MSG_READ_TEMPERATURE_RSP;
    private final int MSG_SET_TEMPERATURE_FAIL;
    private final int MSG_SET_TEMPERATURE_SUCCESS;
    private final int MSG_SET_TEMPERATURE_UNIT_FAIL;
    private final int MSG_SET_TEMPERATURE_UNIT_SUCCESS;
    private final int MSG_HEALTH_DATA_SUCCESS2;
    private final int MSG_INIT_HR_FAIL;
    private final int MSG_INIT_HR_SUCCESS;
    private final int MSG_SET_HR_FAIL;
    private final int MSG_SET_HR_SUCCESS;

    private final int MSG_READ_TODAY_SLEEP_SUCCESS;
    private final int MSG_READ_TODAY_SLEEP_FAIL;
    private final int MSG_READ_TODAY_SLEEP_RSP;

    private final int MSG_READ_BP2_CONTROL_FAIL;
    private final int MSG_READ_BP2_CONTROL_SUCCESS;
    private final int MSG_READ_BP2_CONTROL_RSP;

    private final int MSG_MUSIC_PLAY;
    private final int MSG_MUSIC_PAUSE;
    private final int MSG_MUSIC_TOGGLE;
    private final int MSG_MUSIC_PRE;
    private final int MSG_MUSIC_NEXT;
    private final int MSG_MUSIC_UP;
    private final int MSG_MUSIC_DOWN;


    private final int MSG_SILENCE_UPGRADE_FAIL;
    private final int MSG_SILENCE_UPGRADE_SUCCESS;

    private final int MSG_CUSTOM_UI_FAIL;
    private final int MSG_CUSTOM_UI_SUCCESS;

    private final int MSG_MUSIC_STATUS_FAIL;
    private final int MSG_MUSIC_STATUS_SUCCESS;
    private final int MSG_ALARM2 = 100;

    private final int MSG_CHECK_SILENCE_STATUS_FAIL;
    private final int MSG_CHECK_SILENCE_STATUS_SUCCESS;

    private final int MSG_SYNC_TIME_SUCCESS;
    private final int MSG_SYNC_TIME_FAIL;

    private final int MSG_EXERCISE_LACK_SUCCESS;
    private final int MSG_EXERCISE_LACK_FAIL;


    private final int MSG_START_TEST_SPO2_SUCCESS;
    private final int MSG_START_TEST_SPO2_FAIL;
    private final int MSG_START_TEST_SPO2_RSP;
    private final int MSG_START_TEST_SPO2_STATUS;


    private final int MSG_STOP_TEST_SPO2_SUCCESS;
    private final int MSG_STOP_TEST_SPO2_FAIL;

    private final int MSG_CHECK_SPO2_SUCCESS;
    private final int MSG_CHECK_SPO2_FAIL;

    private final int MSG_CUS_STATUS_SUCCESS;
    private final int MSG_CUS_STATUS_FAIL;
    private final int MSG_CUS_STATUS_RSP;


    private final int MSG_CUS_SETTING_STATUS_SUCCESS;
    private final int MSG_CUS_SETTING_STATUS_FAIL;

    /**
     * Private; reached only through getInstance. It fixes the remaining message codes and the
     * start values, creates the handler, builds the library callback and registers it, so it has
     * to run on a thread that has a Looper.
     */
    private UkOptManager(Context context) {
        MSG_TEST_BP_DELAY = 51;
        MSG_CHECK_SPORT_RATE_FAIL = 52;
        MSG_CHECK_SPORT_RATE_SUCCESS = 53;
        MSG_CHECK_SPORT_RATE_NO_RESPONSE = 54;
        MSG_SET_DISTURB = 55;
        MSG_HEALTH_DATA_FAIL2 = 56;
        MSG_SLEEP_FAIL = 57;
        MSG_SLEEP_SUCCESS = 58;
        MSG_SET_SLEEP_ADJUST = 59;
        MSG_SYNC_DATA_NOT_FULL = 60;
        MSG_CHECK_TEMPERATURE_FAIL = 61;
        MSG_CHECK_TEMPERATURE_SUCCESS = 62;
        MSG_CHECK_TEMPERATURE_STATUS = 63;
        MSG_START_TEMPERATURE_FAIL = 64;
        MSG_START_TEMPERATURE_SUCCESS = 65;
        MSG_START_TEMPERATURE_VALUE = 66;
        MSG_STOP_TEMPERATURE_FAIL = 67;
        MSG_STOP_TEMPERATURE_SUCCESS = 68;
        MSG_READ_TEMPERATURE_FAIL = 69;
        MSG_READ_TEMPERATURE_SUCCESS = 70;
        MSG_READ_TEMPERATURE_RSP = 71;
        MSG_SET_TEMPERATURE_FAIL = 72;
        MSG_SET_TEMPERATURE_SUCCESS = 73;
        MSG_SET_TEMPERATURE_UNIT_FAIL = 74;
        MSG_SET_TEMPERATURE_UNIT_SUCCESS = 75;
        MSG_HEALTH_DATA_SUCCESS2 = 76;
        MSG_INIT_HR_FAIL = 77;
        MSG_INIT_HR_SUCCESS = 78;
        MSG_SET_HR_FAIL = 79;
        MSG_SET_HR_SUCCESS = 80;
        MSG_READ_TODAY_SLEEP_SUCCESS = 81;
        MSG_READ_TODAY_SLEEP_FAIL = 82;
        MSG_READ_TODAY_SLEEP_RSP = 83;
        MSG_READ_BP2_CONTROL_FAIL = 84;
        MSG_READ_BP2_CONTROL_SUCCESS = 85;
        MSG_READ_BP2_CONTROL_RSP = 86;
        MSG_MUSIC_PLAY = 87;
        MSG_MUSIC_PAUSE = 88;
        MSG_MUSIC_TOGGLE = 89;
        MSG_MUSIC_PRE = 90;
        MSG_MUSIC_NEXT = 91;
        MSG_MUSIC_UP = 92;
        MSG_MUSIC_DOWN = 93;
        MSG_SILENCE_UPGRADE_FAIL = 94;
        MSG_SILENCE_UPGRADE_SUCCESS = 95;
        MSG_CUSTOM_UI_FAIL = 96;
        MSG_CUSTOM_UI_SUCCESS = 97;
        MSG_MUSIC_STATUS_FAIL = 98;
        MSG_MUSIC_STATUS_SUCCESS = 99;
        MSG_CHECK_SILENCE_STATUS_FAIL = 101;
        MSG_CHECK_SILENCE_STATUS_SUCCESS = 102;
        MSG_SYNC_TIME_SUCCESS = 103;
        MSG_SYNC_TIME_FAIL = 104;
        MSG_EXERCISE_LACK_SUCCESS = 105;
        MSG_EXERCISE_LACK_FAIL = 106;
        MSG_START_TEST_SPO2_SUCCESS = 107;
        MSG_START_TEST_SPO2_FAIL = 108;
        MSG_START_TEST_SPO2_RSP = 109;
        MSG_START_TEST_SPO2_STATUS = 110;
        MSG_STOP_TEST_SPO2_SUCCESS = 111;
        MSG_STOP_TEST_SPO2_FAIL = 112;
        MSG_CHECK_SPO2_SUCCESS = 113;
        MSG_CHECK_SPO2_FAIL = 114;
        MSG_CUS_STATUS_SUCCESS = 115;
        MSG_CUS_STATUS_FAIL = 116;
        MSG_CUS_STATUS_RSP = 117;
        MSG_CUS_SETTING_STATUS_SUCCESS = 118;
        MSG_CUS_SETTING_STATUS_FAIL = 119;
        // Start values: -1 for the battery level and today's totals marks readings not yet
        // received, the password starts as "0000" and the hour format as 24 hours.
        batteryStatus = 0;
        battery = -1;
        batteryValue = 0;
        alarmMaxSize = 8;
        todayStep = -1;
        todayCalc = -1.0F;
        todayDistance = -1.0F;
        pwd = "0000";
        is24Model = true;
        this.context = context.getApplicationContext();
        connectListeners = new ArrayList<>();
        // Created before the callback because the callback methods post to it.
        handler = new MyHandler();
        callback = new WristbandManagerCallback() {
            // Link state from the library. When the link comes up it schedules login one second
            // later, marks the device connected in DeviceOptManager and tells each connect
            // listener. When it drops it tells the listeners first, then marks the link down,
            // drops the today-adjust packet and clears the operation listeners; connect listeners
            // stay registered.
            @Override
            public void onConnectionStateChange(boolean status) {
                super.onConnectionStateChange(status);
                Logger.i(tag, "onConnectionStateChange status = " + status);
                if (status) {
                    // Login is posted rather than started here, so MSG_LOGIN runs startLogin on
                    // the handler's thread one second after the link comes up.
                    handler.sendEmptyMessageDelayed(MSG_LOGIN, 1000);
                    setConnectStatus(true);
                    connectFlag = true;
                    if (connectListeners != null) {
                        Iterator<ConnectListener> iterator = connectListeners.iterator();
                        while (iterator.hasNext()) {
                            ConnectListener connectListener = iterator.next();
                            connectListener.onConnectSuccess();
                        }
                    }
                } else {
                    if (connectListeners != null) {
                        for (ConnectListener connectListener : connectListeners) {
                            // connectFlag still holds the value from before this drop: a link that
                            // had connected reports onDisconnect, and an attempt that never
                            // connected reports onConnectFail.
                            if (connectFlag) {
                                Logger.i(tag, "dis Connect");
                                connectListener.onDisconnect();
                            } else {
                                Logger.i(tag, "connect Fail");
                                connectListener.onConnectFail();
                            }
                        }
                    }
                    setConnectStatus(false);
                    connectFlag = false;
                    // Only the today-adjust packet is dropped with the link; the cached today
                    // totals keep their last values.
                    todayAdjustPacket = null;
                    clearListener();

                }
            }

            // Login state from the library. State 3 replays checkPwd with the stored password and
            // hour format and no new listener, which starts the setup queries; every other state
            // is only logged.
            @Override
            public void onLoginStateChange(int status) {
                super.onLoginStateChange(status);
                Logger.i(tag, "onLoginStateChange state = " + status);
                if(status == 3) {
                    checkPwd(pwd,is24Model,null);
                }
            }

            // Library error. Code 1 reports a failed connection and code 2 a bind error; any other
            // code reports a disconnect. Codes other than 2 then close the link through
            // disconnect, which also clears the operation listeners, while code 2 leaves the link
            // as it is.
            @Override
            public void onError(int status) {
                super.onError(status);
                Logger.i(tag, "onError error = " + status);
                if (status == 1) {
                    if (connectListeners != null) {
                        Iterator<ConnectListener> iterator = connectListeners.iterator();
                        while (iterator.hasNext()) {
                            ConnectListener connectListener = iterator.next();
                            connectListener.onConnectFail();
                        }
                    }
                    disconnect();
                } else if (status == 2) {
                    if (connectListeners != null) {
                        Iterator<ConnectListener> iterator = connectListeners.iterator();
                        while (iterator.hasNext()) {
                            ConnectListener connectListener = iterator.next();
                            connectListener.onBindError();
                        }
                    }

                } else {
                    if (connectListeners != null) {
                        Iterator<ConnectListener> iterator = connectListeners.iterator();
                        while (iterator.hasNext()) {
                            ConnectListener connectListener = iterator.next();
                            connectListener.onDisconnect();
                        }
                    }
                    disconnect();
                }
            }

            // Step data during a sync: it restarts the watchdog and counts items only, because
            // step totals are rebuilt later by checkData from records read through globalGreenDAO
            // rather than from this packet.
            @Override
            public void onStepDataReceiveIndication(final ApplicationLayerStepPacket packet) {
                super.onStepDataReceiveIndication(packet);
                Logger.i(tag, "onStepDataReceiveIndication ");
                healthDataReceived = true;
                scheduleCheckDataSync();
                if (packet != null) {
                    Logger.i(tag, "packet  date = " + packet.getYear() + ":" + packet.getMonth() + ":" + packet.getDay());
                    List<ApplicationLayerStepItemPacket> dataList = packet.getStepsItems();
                    for (ApplicationLayerStepItemPacket itemPacket : dataList) {
                        Logger.i(tag, "item  = " + itemPacket.toString());
                        stepCount++;
                        dataCount++;
                    }
                }


            }

            // Sport sessions during a sync: items are counted now, and the packet goes to
            // dearSport four seconds later on the handler's thread, where short sessions are
            // filtered and heart-rate values read through globalGreenDAO are attached.
            @Override
            public void onSportDataReceiveIndication(final ApplicationLayerSportPacket packet) {
                super.onSportDataReceiveIndication(packet);
                Logger.i(tag, "onSportDataReceiveIndication ");
                healthDataReceived = true;
                scheduleCheckDataSync();
                if (packet != null) {
                    List<ApplicationLayerSportItemPacket> dataList = packet.getSportItems();
                    for (ApplicationLayerSportItemPacket itemPacket : dataList) {
                        Logger.i(tag, "item = " + itemPacket.toString());
                        sportCount++;
                        dataCount++;
                    }

                }
                if (packet != null) {
                    // The packet parameter is final so the delayed Runnable can still reach it.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dearSport(packet);
                        }
                    }, 4000);

                }

            }


            // Sleep data during a sync; like steps it is only counted here and rebuilt later by
            // checkData and todaySleepAdjust from database records.
            @Override
            public void onSleepDataReceiveIndication(final ApplicationLayerSleepPacket packet) {
                super.onSleepDataReceiveIndication(packet);
                Logger.i(tag, "onSleepDataReceiveIndication ");
                healthDataReceived = true;
                scheduleCheckDataSync();
                if (packet != null) {
                    Logger.i(tag, "packet  date = " + packet.getYear() + ":" + packet.getMonth() + ":" + packet.getDay());
                    List<ApplicationLayerSleepItemPacket> dataList = packet.getSleepItems();
                    for (ApplicationLayerSleepItemPacket itemPacket : dataList) {
                        Logger.i(tag, "item  = " + itemPacket.toString());
                        sleepCount++;
                        dataCount++;
                    }
                }

            }

            // Heart-rate values, from a sync or from a live reading. Each item, whichever the
            // source, goes to every listener that is set: as five-minute data with its position in
            // the packet for the health listener, as a normal reading for the single-measurement
            // listener, and as the raw item for the sport-rate start listener.
            @Override
            public void onHrpDataReceiveIndication(final ApplicationLayerHrpPacket packet) {
                super.onHrpDataReceiveIndication(packet);
                Logger.i(tag, "onHrpDataReceiveIndication");
                healthDataReceived = true;
                scheduleCheckDataSync();
                if (packet != null) {
                    Logger.i(tag, "packet  date = " + packet.getYear() + ":" + packet.getMonth() + ":" + packet.getDay());
                    // The packet's year is an offset from 2000; month and day are padded to two
                    // digits for the OriginData date text.
                    int year = 2000 + packet.getYear();
                    int month = packet.getMonth();
                    int day = packet.getDay();
                    String date = year + "-" + TimeData.getTwoStr(month) + "-" + TimeData.getTwoStr(day);
                    List<ApplicationLayerHrpItemPacket> dataList = packet.getHrpItems();
                    for (int i = 0; i < dataList.size(); i++) {
                        ApplicationLayerHrpItemPacket item = dataList.get(i);
                        Logger.i(tag, "item  = " + item.toString());
                        rateCount++;
                        dataCount++;
                        if (healthDataListener != null) {
                            // Item time is minutes from midnight, so 605 gives hour 10 and minute
                            // 5.
                            int time = item.getMinutes();
                            int hour = time / 60;
                            int min = time % 60;
                            OriginData originData = new OriginData();
                            originData.setDate(date);
                            originData.setAllPackage(dataList.size());
                            originData.setPackageNumber(i + 1);
                            originData.setmTime(new TimeData(year, month, day, hour, min));
                            originData.setRateValue(item.getValue());
                            healthDataListener.onFiveMinuteData(originData);
                        }
                        if (hrListener != null) {
                            HeartRate heartRate = new HeartRate();
                            heartRate.setStatus(EHeartStatus.STATE_HEART_NORMAL);
                            heartRate.setRateValue(item.getValue());
                            hrListener.onHrMeasurement(heartRate);
                        }
                        if (startSportRateListener != null) {
                            startSportRateListener.onRateValue(item);
                        }


                    }

                }
            }

            @Override
            public void onDeviceCancelSingleHrpRead() {
                super.onDeviceCancelSingleHrpRead();
                Logger.i(tag, "onDeviceCancelSingleHrpRead");
                if (hrListener != null) {
                    hrListener.onStopSuccess();
                }
            }

            // Single blood-pressure result. The packet is appended to a daily text file,
            // receivedBp stops the simulated progress, and each item is reported as a finished
            // test with progress 100 and its high and low values.
            @Override
            public void onBpDataReceiveIndication(final ApplicationLayerBpPacket packet) {
                super.onBpDataReceiveIndication(packet);
                Logger.i(tag, "onBpDataReceiveIndication");
                if (packet != null) {
                    receivedBp = true;
                    // Each line is the current time and the packet text, in a file named from
                    // today's date followed by bpData.txt.
                    FileUtil.appendToFile("\n" + DateUtil.toTime2(DateUtil.getCurTime()) + " " + packet.toString(), DateUtil.getTodayDate() + "bpData.txt");
                    List<ApplicationLayerBpItemPacket> bpItemPacketList = packet.getBpItems();

                    for (ApplicationLayerBpItemPacket bpItemPacket : bpItemPacketList) {
                        Logger.i(tag, "item  = " + bpItemPacket.toString());
                        bpCount++;
                        dataCount++;
                        if (bpListener != null) {
                            BpTest bpTest = new BpTest();
                            bpTest.setStatus(EBPDetectStatus.STATE_BP_NORMAL);
                            bpTest.setProgress(100);
                            bpTest.setHighBp(bpItemPacket.getmHighValue());
                            bpTest.setLowBp(bpItemPacket.getmLowValue());
                            bpListener.onTestBp(bpTest);
                        }
                    }
                }

            }

            // The device ended a single blood-pressure read itself; the test flag is cleared so
            // the progress countdown and checkReceiverBp stop reporting, and the listener gets
            // onStopSuccess.
            @Override
            public void onDeviceCancelSingleBpRead() {
                super.onDeviceCancelSingleBpRead();
                bpTestFlag = false;
                Logger.i(tag, "onDeviceCancelSingleBpRead");
                if (bpListener != null) {
                    bpListener.onStopSuccess();
                }
            }


            // Reply to readHrDetect: whether continuous heart-rate detection is on and its
            // interval, passed on as an HrDetect.
            @Override
            public void onHrpContinueParamRsp(boolean isEnable, int interval) {
                super.onHrpContinueParamRsp(isEnable, interval);
                Logger.i(tag, "onHrpContinueParamRsp enable = " + isEnable + " interval = " + interval);
                if (hrDetectListener != null) {
                    HrDetect hrDetect = new HrDetect();
                    hrDetect.setOpen(isEnable);
                    hrDetect.setInterval(interval);
                    hrDetectListener.onSuccess(hrDetect);
                }
            }

            // Reply to readAlarm. Each device alarm becomes an AlarmConfig: a day mask of 0 means
            // a one-time alarm whose date is rebuilt from the packet, otherwise the mask becomes a
            // seven-character repeat string and the date is "0000-00-00". Every entry is marked
            // open and not closable on its own. The result replaces alarmConfigs, which add,
            // modify and delete then edit.
            @Override
            public void onAlarmsDataReceive(ApplicationLayerAlarmsPacket packet) {
                super.onAlarmsDataReceive(packet);
                Logger.i(tag, "onAlarmsDataReceive");
                if (alarmListener != null) {
                    List<AlarmConfig> alarmConfigArrayList = new ArrayList<>();
                    if (packet != null) {
                        List<ApplicationLayerAlarmPacket> alarmList = packet.getAlarms();
                        if (alarmList != null && alarmList.size() > 0) {

                            for (int i = 0; i < alarmList.size(); i++) {
                                ApplicationLayerAlarmPacket alarmPacket = alarmList.get(i);
                                AlarmConfig alarmConfig = new AlarmConfig();
                                alarmConfig.setAlarmId(alarmPacket.getId());
                                alarmConfig.setAlarmHour(alarmPacket.getHour());
                                alarmConfig.setAlarmMinute(alarmPacket.getMinute());
                                byte dayFlags = alarmPacket.getDayFlags();
                                // A zero mask means no repeat, so the repeat string is all zeros
                                // and the one-time date comes from the packet fields.
                                if (dayFlags == 0) {
                                    alarmConfig.setRepeatStatus("0000000");
                                    int year = alarmPacket.getYear();
                                    int month = alarmPacket.getmMonth();
                                    int day = alarmPacket.getDay();
                                    StringBuilder stringBuilder = new StringBuilder();
                                    // The year is stored as an offset from 2000, and month and day
                                    // are padded to two digits, so month 3 and day 7 give
                                    // "-03-07"; syncAlarm subtracts the 2000 again when writing
                                    // back.
                                    stringBuilder.append(2000 + year).append("-");
                                    if (month > 9) {
                                        stringBuilder.append(month).append("-");
                                    } else {
                                        stringBuilder.append("0").append(month).append("-");
                                    }
                                    if (day > 9) {
                                        stringBuilder.append(day);
                                    } else {
                                        stringBuilder.append("0").append(day);
                                    }

                                    alarmConfig.setUnRepeatDate(stringBuilder.toString());
                                } else {
                                    alarmConfig.setUnRepeatDate("0000-00-00");
                                    String repeat = parseRepeat(dayFlags);
                                    alarmConfig.setRepeatStatus(repeat);
                                }
                                alarmConfig.setOpen(true);
                                alarmConfig.setLabel("");
                                alarmConfig.setSupportClose(false);
                                alarmConfigArrayList.add(alarmConfig);
                            }

                        }

                    }
                    Alarm alarm = new Alarm();
                    // At or above alarmMaxSize the read reports ALARM_FULL instead of
                    // READ_SUCCESS, with the same list attached.
                    if (alarmConfigArrayList.size() >= alarmMaxSize) {
                        alarm.setOprate(EMultiAlarmOprate.ALARM_FULL);
                    } else {
                        alarm.setOprate(EMultiAlarmOprate.READ_SUCCESS);
                    }
                    alarm.setAlarms(alarmConfigArrayList);
                    alarmConfigs = alarmConfigArrayList;

                    alarmListener.onAlarm(alarm);


                }

            }

            // Labelled alarms arrive one packet per alarm, each carrying its index and the total
            // count. Packets are kept in alarm2PacketList, skipping ids already held. The listener
            // is called only for a count of 0, with an empty list, or when the packet whose index
            // equals the count arrives, with every packet gathered so far.
            @Override
            public void onAlarm2(ApplicationLayerAlarm2Packet packet) {
                super.onAlarm2(packet);
                Logger.i(tag, "onAlarm2");
                if (alarm2PacketList == null) {
                    alarm2PacketList = new ArrayList<>();
                }
                boolean hasIt2 = false;
                if (alarm2PacketList.size() > 0) {
                    for (ApplicationLayerAlarm2Packet alarm2Packet : alarm2PacketList) {
                        if (alarm2Packet.getmId() == packet.getmId()) {
                            hasIt2 = true;
                            break;
                        }
                    }
                }
                if (!hasIt2) {
                    alarm2PacketList.add(packet);
                }
                if(alarm2Listener != null){
                    // A count of 0 means the device holds no labelled alarms; the cache becomes an
                    // empty list and READ_SUCCESS is reported at once.
                    if(packet.getCount() == 0){
                        List<AlarmConfig> alarmConfigList = new ArrayList<>();
                        Alarm alarm = new Alarm();
                        alarm.setOprate(EMultiAlarmOprate.READ_SUCCESS);
                        alarm.setAlarms(alarmConfigList);
                        alarmConfigs2 = alarmConfigList;
                        alarm2Listener.onAlarm(alarm);
                    }else{
                        // Packets before the one whose index equals the count are only stored;
                        // that last packet triggers the conversion of all of them.
                        if (packet.getCurIndex() == packet.getCount()) {
                            List<AlarmConfig> alarmConfigList = new ArrayList<>();
                            if (alarm2PacketList != null && alarm2PacketList.size() > 0) {

                                for (int i = 0; i < alarm2PacketList.size(); i++) {
                                    ApplicationLayerAlarm2Packet packet2 = alarm2PacketList.get(i);
                                    AlarmConfig alarmConfig = new AlarmConfig();
                                    alarmConfig.setOpen(packet2.isEnable());
                                    alarmConfig.setAlarmId(packet2.getmId());
                                    alarmConfig.setAlarmHour(packet2.getmHour());
                                    alarmConfig.setAlarmMinute(packet2.getmMinute());
                                    byte dayFlags = packet2.getmDayFlags();
                                    if (dayFlags == 0) {
                                        alarmConfig.setRepeatStatus("0000000");
                                        int year = packet2.getmYear();
                                        int month = packet2.getmMonth();
                                        int day = packet2.getmDay();
                                        StringBuilder stringBuilder = new StringBuilder();
                                        // Here the year is appended as the packet carries it, with
                                        // no 2000 added, while month and day are padded as in
                                        // onAlarmsDataReceive.
                                        stringBuilder.append(year).append("-");
                                        if (month > 9) {
                                            stringBuilder.append(month).append("-");
                                        } else {
                                            stringBuilder.append("0").append(month).append("-");
                                        }
                                        if (day > 9) {
                                            stringBuilder.append(day);
                                        } else {
                                            stringBuilder.append("0").append(day);
                                        }

                                        alarmConfig.setUnRepeatDate(stringBuilder.toString());
                                    } else {
                                        alarmConfig.setUnRepeatDate("0000-00-00");
                                        String repeat = parseRepeat(dayFlags);
                                        alarmConfig.setRepeatStatus(repeat);
                                    }
                                    // Labelled alarms carry their own enable flag and text label
                                    // and are marked closable one by one, unlike plain alarms,
                                    // which are always reported open.
                                    alarmConfig.setOpen(packet2.isEnable());
                                    alarmConfig.setLabel(packet2.getContent());
                                    alarmConfig.setSupportClose(true);
                                    alarmConfigList.add(alarmConfig);
                                }

                            }
                            Alarm alarm = new Alarm();
                            if (alarmConfigList.size() >= alarmMaxSize) {
                                alarm.setOprate(EMultiAlarmOprate.ALARM_FULL);
                            } else {
                                alarm.setOprate(EMultiAlarmOprate.READ_SUCCESS);
                            }
                            alarm.setAlarms(alarmConfigList);
                            alarmConfigs2 = alarmConfigList;
                            alarm2Listener.onAlarm(alarm);
                        }
                    }
                }
            }

            // Reply to the notify-mode request sent by checkPwd. Every app switch is mapped to an
            // EFunctionStatus and the resulting SocialMsg goes to each connect listener.
            @Override
            public void onNotifyModeSettingReceive(ApplicationLayerNotifyPacket packet) {
                super.onNotifyModeSettingReceive(packet);
                Logger.i(tag, "onNotifyModeSettingReceive " + packet.toString());

                if (connectListeners != null) {
                    SocialMsg socialMsg = new SocialMsg();
                    if (packet != null) {
                        DeviceFunctionStatus call = packet.getCall();
                        DeviceFunctionStatus sms = packet.getSms();
                        DeviceFunctionStatus qq = packet.getQQ();
                        DeviceFunctionStatus wechat = packet.getWeChat();
                        DeviceFunctionStatus line = packet.getLine();
                        DeviceFunctionStatus twitter = packet.getTwitter();
                        DeviceFunctionStatus faceBook = packet.getFacebook();
                        DeviceFunctionStatus messenger = packet.getMessenger();
                        DeviceFunctionStatus whatsApp = packet.getWhatsApp();
                        DeviceFunctionStatus linkIn = packet.getLinkedIn();
                        DeviceFunctionStatus instagram = packet.getInstagram();
                        DeviceFunctionStatus skype = packet.getSkype();
                        DeviceFunctionStatus viber = packet.getViber();
                        DeviceFunctionStatus kakaoTalk = packet.getKakaoTalk();
                        DeviceFunctionStatus vkonTakte = packet.getVkonTakte();
                        DeviceFunctionStatus tim = packet.getTim();
                        DeviceFunctionStatus gmail = packet.getGmail();
                        DeviceFunctionStatus dingTalk = packet.getDingTalk();
                        DeviceFunctionStatus workWechat = packet.getWorkWechat();
                        DeviceFunctionStatus other = packet.getOther();


                        // The same three-way mapping repeats for every app below: UN_SUPPORT gives
                        // UNSUPPORT, SUPPORT_OPEN gives SUPPORT_OPEN, and any other value,
                        // including null, gives SUPPORT_CLOSE.
                        if (call == DeviceFunctionStatus.UN_SUPPORT) {
                            socialMsg.setPhone(EFunctionStatus.UNSUPPORT);
                        } else if (call == DeviceFunctionStatus.SUPPORT_OPEN) {
                            socialMsg.setPhone(EFunctionStatus.SUPPORT_OPEN);
                        } else {
                            socialMsg.setPhone(EFunctionStatus.SUPPORT_CLOSE);
                        }

                        if (sms == DeviceFunctionStatus.UN_SUPPORT) {
                            socialMsg.setMsg(EFunctionStatus.UNSUPPORT);
                        } else if (sms == DeviceFunctionStatus.SUPPORT_OPEN) {
                            socialMsg.setMsg(EFunctionStatus.SUPPORT_OPEN);
                        } else {
                            socialMsg.setMsg(EFunctionStatus.SUPPORT_CLOSE);
                        }

                        if (qq == DeviceFunctionStatus.UN_SUPPORT) {
                            socialMsg.setQq(EFunctionStatus.UNSUPPORT);
                        } else if (qq == DeviceFunctionStatus.SUPPORT_OPEN) {
                            socialMsg.setQq(EFunctionStatus.SUPPORT_OPEN);
                        } else {
                            socialMsg.setQq(EFunctionStatus.SUPPORT_CLOSE);
                        }

                        if (wechat == DeviceFunctionStatus.UN_SUPPORT) {
                            socialMsg.setWechat(EFunctionStatus.UNSUPPORT);
                        } else if (wechat == DeviceFunctionStatus.SUPPORT_OPEN) {
                            socialMsg.setWechat(EFunctionStatus.SUPPORT_OPEN);
                        } else {
                            socialMsg.setWechat(EFunctionStatus.SUPPORT_CLOSE);
                        }

                        if (line == DeviceFunctionStatus.UN_SUPPORT) {
                            socialMsg.setLine(EFunctionStatus.UNSUPPORT);
                        } else if (line == DeviceFunctionStatus.SUPPORT_OPEN) {
                            socialMsg.setLine(EFunctionStatus.SUPPORT_OPEN);
                        } else {
                            socialMsg.setLine(EFunctionStatus.SUPPORT_CLOSE);
                        }

                        if (twitter == DeviceFunctionStatus.UN_SUPPORT) {
                            socialMsg.setTwitter(EFunctionStatus.UNSUPPORT);
                        } else if (twitter == DeviceFunctionStatus.SUPPORT_OPEN) {
                            socialMsg.setTwitter(EFunctionStatus.SUPPORT_OPEN);
                        } else {
                            socialMsg.setTwitter(EFunctionStatus.SUPPORT_CLOSE);
                        }

                        if (faceBook == DeviceFunctionStatus.UN_SUPPORT) {
                            socialMsg.setFacebook(EFunctionStatus.UNSUPPORT);
                        } else if (faceBook == DeviceFunctionStatus.SUPPORT_OPEN) {
                            socialMsg.setFacebook(EFunctionStatus.SUPPORT_OPEN);
                        } else {
                            socialMsg.setFacebook(EFunctionStatus.SUPPORT_CLOSE);
                        }

                        if (messenger == DeviceFunctionStatus.UN_SUPPORT) {
                            socialMsg.setMessenger(EFunctionStatus.UNSUPPORT);
                        } else if (messenger == DeviceFunctionStatus.SUPPORT_OPEN) {
                            socialMsg.setMessenger(EFunctionStatus.SUPPORT_OPEN);
                        } else {
                            socialMsg.setMessenger(EFunctionStatus.SUPPORT_CLOSE);
                        }

                        if (whatsApp == DeviceFunctionStatus.UN_SUPPORT) {
                            socialMsg.setWhats(EFunctionStatus.UNSUPPORT);
                        } else if (whatsApp == DeviceFunctionStatus.SUPPORT_OPEN) {
                            socialMsg.setWhats(EFunctionStatus.SUPPORT_OPEN);
                        } else {
                            socialMsg.setWhats(EFunctionStatus.SUPPORT_CLOSE);
                        }

                        if (linkIn == DeviceFunctionStatus.UN_SUPPORT) {
                            socialMsg.setLinkin(EFunctionStatus.UNSUPPORT);
                        } else if (linkIn == DeviceFunctionStatus.SUPPORT_OPEN) {
                            socialMsg.setLinkin(EFunctionStatus.SUPPORT_OPEN);
                        } else {
                            socialMsg.setLinkin(EFunctionStatus.SUPPORT_CLOSE);
                        }

                        if (instagram == DeviceFunctionStatus.UN_SUPPORT) {
                            socialMsg.setInstagram(EFunctionStatus.UNSUPPORT);
                        } else if (instagram == DeviceFunctionStatus.SUPPORT_OPEN) {
                            socialMsg.setInstagram(EFunctionStatus.SUPPORT_OPEN);
                        } else {
                            socialMsg.setInstagram(EFunctionStatus.SUPPORT_CLOSE);
                        }
                        if (skype == DeviceFunctionStatus.UN_SUPPORT) {
                            socialMsg.setSkype(EFunctionStatus.UNSUPPORT);
                        } else if (skype == DeviceFunctionStatus.SUPPORT_OPEN) {
                            socialMsg.setSkype(EFunctionStatus.SUPPORT_OPEN);
                        } else {
                            socialMsg.setSkype(EFunctionStatus.SUPPORT_CLOSE);
                        }

                        if (viber == DeviceFunctionStatus.UN_SUPPORT) {
                            socialMsg.setViber(EFunctionStatus.UNSUPPORT);
                        } else if (viber == DeviceFunctionStatus.SUPPORT_OPEN) {
                            socialMsg.setViber(EFunctionStatus.SUPPORT_OPEN);
                        } else {
                            socialMsg.setViber(EFunctionStatus.SUPPORT_CLOSE);
                        }

                        if (kakaoTalk == DeviceFunctionStatus.UN_SUPPORT) {
                            socialMsg.setKakaoTalk(EFunctionStatus.UNSUPPORT);
                        } else if (kakaoTalk == DeviceFunctionStatus.SUPPORT_OPEN) {
                            socialMsg.setKakaoTalk(EFunctionStatus.SUPPORT_OPEN);
                        } else {
                            socialMsg.setKakaoTalk(EFunctionStatus.SUPPORT_CLOSE);
                        }

                        if (vkonTakte == DeviceFunctionStatus.UN_SUPPORT) {
                            socialMsg.setVkonTakte(EFunctionStatus.UNSUPPORT);
                        } else if (vkonTakte == DeviceFunctionStatus.SUPPORT_OPEN) {
                            socialMsg.setVkonTakte(EFunctionStatus.SUPPORT_OPEN);
                        } else {
                            socialMsg.setVkonTakte(EFunctionStatus.SUPPORT_CLOSE);
                        }

                        if (tim == DeviceFunctionStatus.UN_SUPPORT) {
                            socialMsg.setTim(EFunctionStatus.UNSUPPORT);
                        } else if (tim == DeviceFunctionStatus.SUPPORT_OPEN) {
                            socialMsg.setTim(EFunctionStatus.SUPPORT_OPEN);
                        } else {
                            socialMsg.setTim(EFunctionStatus.SUPPORT_CLOSE);
                        }

                        if (gmail == DeviceFunctionStatus.UN_SUPPORT) {
                            socialMsg.setGmail(EFunctionStatus.UNSUPPORT);
                        } else if (gmail == DeviceFunctionStatus.SUPPORT_OPEN) {
                            socialMsg.setGmail(EFunctionStatus.SUPPORT_OPEN);
                        } else {
                            socialMsg.setGmail(EFunctionStatus.SUPPORT_CLOSE);
                        }

                        if (dingTalk == DeviceFunctionStatus.UN_SUPPORT) {
                            socialMsg.setDingTalk(EFunctionStatus.UNSUPPORT);
                        } else if (dingTalk == DeviceFunctionStatus.SUPPORT_OPEN) {
                            socialMsg.setDingTalk(EFunctionStatus.SUPPORT_OPEN);
                        } else {
                            socialMsg.setDingTalk(EFunctionStatus.SUPPORT_CLOSE);
                        }

                        if (workWechat == DeviceFunctionStatus.UN_SUPPORT) {
                            socialMsg.setWorkWeChat(EFunctionStatus.UNSUPPORT);
                        } else if (workWechat == DeviceFunctionStatus.SUPPORT_OPEN) {
                            socialMsg.setWorkWeChat(EFunctionStatus.SUPPORT_OPEN);
                        } else {
                            socialMsg.setWorkWeChat(EFunctionStatus.SUPPORT_CLOSE);
                        }

                        if (other == DeviceFunctionStatus.UN_SUPPORT) {
                            socialMsg.setOther(EFunctionStatus.UNSUPPORT);
                        } else if (other == DeviceFunctionStatus.SUPPORT_OPEN) {
                            socialMsg.setOther(EFunctionStatus.SUPPORT_OPEN);
                        } else {
                            socialMsg.setOther(EFunctionStatus.SUPPORT_CLOSE);
                        }


                    }
                    // The SocialMsg goes to all connect listeners, not to the social-message
                    // listener, which only hears the result of setSocialReminder.
                    Iterator<ConnectListener> iterator = connectListeners.iterator();
                    while (iterator.hasNext()) {
                        ConnectListener connectListener = iterator.next();
                        connectListener.onSocial(socialMsg);
                    }
                }

            }

            // Reply to readLongSeat. The device keeps whole hours only, so start and end minutes
            // are set to 0 and supportMinute is false; the device's notify time becomes the
            // threshold.
            @Override
            public void onLongSitSettingReceive(ApplicationLayerSitPacket packet) {
                super.onLongSitSettingReceive(packet);
                Logger.i(tag, "onLongSitSettingReceive " + packet.toString());
                if (longSeatListener != null) {
                    LongSeat longSeat = new LongSeat();
                    longSeat.setStatus(ELongSeatStatus.READ_SUCCESS);
                    longSeat.setOpen(packet.getmEnable());
                    longSeat.setStartHour(packet.getmStartNotifyTime());
                    longSeat.setStartMinute(0);
                    longSeat.setEndHour(packet.getmStopNotifyTime());
                    longSeat.setEndMinute(0);
                    longSeat.setThreshold(packet.getmNotifyTime());
                    longSeat.setSupportMinute(false);
                    longSeat.setSupportAllTime(true);
                    longSeatListener.onLongSeat(longSeat);
                }


            }

            // Reply to readNightTurn with the wrist-turn switch; there is no custom time window on
            // this device, so that support flag is false.
            @Override
            public void onTurnOverWristSettingReceive(boolean enable) {
                super.onTurnOverWristSettingReceive(enable);
                Logger.i(tag, "onTurnOverWristSettingReceive mode = " + enable);
                if (nightTurnListener != null) {
                    NightTurn nightTurn = new NightTurn();
                    nightTurn.setOprateStauts(ENightTurnWristeStatus.SUCCESS);
                    nightTurn.setSupportCustomSettingTime(false);
                    nightTurn.setNightTureWirsteStatusOpen(enable);
                    nightTurnListener.onNightTurn(nightTurn);
                }
            }

            // A shutter press on the device while camera mode is on; passed to the take-photo
            // listener.
            @Override
            public void onTakePhotoRsp() {
                super.onTakePhotoRsp();
                Logger.i(tag, "onTakePhotoRsp");
                if (takePhotoListener != null) {
                    takePhotoListener.onTakePhoto();
                }

            }

            @Override
            public void onFacSensorDataReceive(ApplicationLayerFacSensorPacket packet) {
                super.onFacSensorDataReceive(packet);
            }

            // Version and name reads are only logged; the version that reaches listeners comes
            // from onDeviceInfo instead.
            @Override
            public void onVersionRead(int appVersion, int patchVersion) {
                super.onVersionRead(appVersion, patchVersion);
                Logger.i(tag, "onVersionRead appVersion = " + appVersion + " patchVersion = " + patchVersion);
            }

            @Override
            public void onNameRead(String name) {
                super.onNameRead(name);
                Logger.i(tag, "onNameRead");
            }

            // Battery reading asked for by checkPwd or readBattery. The raw percentage is kept in
            // batteryValue and mapped to a level in 20-point steps, then sent to the battery
            // listener with the cached charging state.
            @Override
            public void onBatteryRead(int battery) {
                super.onBatteryRead(battery);
                Logger.i(tag, "onBatteryRead value = " + battery);
                batteryValue = battery;
                // 100 or more gives 5, 80 to 99 gives 4, down to below 20 giving 0; so 85 gives 4
                // and 19 gives 0.
                if (battery >= 100) {
                    battery = 5;
                } else if (battery >= 80) {
                    battery = 4;
                } else if (battery >= 60) {
                    battery = 3;
                } else if (battery >= 40) {
                    battery = 2;
                } else if (battery >= 20) {
                    battery = 1;
                } else {
                    battery = 0;
                }
                // The parameter hides the field of the same name, so the level is written through
                // the qualified name.
                UkOptManager.this.battery = battery;

                if (batteryListener != null) {
                    batteryListener.onBatteryChange(1, batteryStatus, battery);
                }
                // The PwdInfo kept by DeviceDataManager, when one exists, is updated so the stored
                // device info shows the new battery state.
                PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                if (pwdInfo != null) {
                    pwdInfo.setDeviceBattery(battery);
                    pwdInfo.setBatteryStatus(batteryStatus);
                    pwdInfo.setBatteryValue(batteryValue);
                }
            }

            // Unsolicited battery change. This scale tops out at 4: 100 gives 4, 80 to 99 gives 3,
            // 60 to 79 gives 2, 20 to 59 gives 1 and below 20 gives 0, so 85 gives 3 here where
            // onBatteryRead gives 4.
            @Override
            public void onBatteryChange(int value) {
                super.onBatteryChange(value);
                Logger.i(tag, "onBatteryChange value = " + value);
                batteryValue = value;
                if (value >= 100) {
                    value = 4;
                } else if (value >= 80) {
                    value = 3;
                } else if (value >= 60) {
                    value = 2;
                } else if (value >= 40) {
                    value = 1;
                } else if (value >= 20) {
                    value = 1;
                } else {
                    value = 0;
                }
                UkOptManager.this.battery = value;

                if (batteryListener != null) {
                    batteryListener.onBatteryChange(1, batteryStatus, value);
                }
                PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                if (pwdInfo != null) {
                    pwdInfo.setDeviceBattery(value);
                    pwdInfo.setBatteryStatus(batteryStatus);
                    pwdInfo.setBatteryValue(batteryValue);
                }
            }


            @Override
            public void onLogCmdStart(long time) {
                super.onLogCmdStart(time);
            }

            @Override
            public void onLogCmdEnd() {
                super.onLogCmdEnd();
            }

            @Override
            public void onLogCmdRsp(ApplicationLayerLogResponsePacket packet) {
                super.onLogCmdRsp(packet);
            }

            // Call keys on the device: ending a call maps to onReject and accepting one to
            // onAccept on the control-phone listener.
            @Override
            public void onEndCall() {
                super.onEndCall();
                Logger.i(tag, "onEndCall");
                if (controlPhoneListener != null) {
                    controlPhoneListener.onReject();
                }
            }

            @Override
            public void onAcceptCall() {
                super.onAcceptCall();
                Logger.i(tag, "onAcceptCall");
                if (controlPhoneListener != null) {
                    controlPhoneListener.onAccept();
                }
            }

            @Override
            public void onSportFunction(ApplicationLayerMultiSportPacket packet) {
                super.onSportFunction(packet);
                Logger.i(tag, "onSportFunction");
            }

            // Reply to the function request sent by checkPwd. Each device flag becomes SUPPORT
            // unless the device says UN_SUPPORT; features this protocol lacks are set to UNSUPPORT
            // and a few values are fixed. The result goes to each connect listener, followed by a
            // placeholder switch setting.
            @Override
            public void onDeviceFunction(ApplicationLayerFunctionPacket packet) {
                super.onDeviceFunction(packet);
                Logger.i(tag, "onDeviceFunction " + packet.toString());

                if (connectListeners != null) {

                    DeviceFunctionStatus earPhone = packet.getEarPhone();
                    DeviceFunctionStatus bpDetection = packet.getBpDetection();
                    DeviceFunctionStatus heartRateTest = packet.getRate();
                    DeviceFunctionStatus disturb = packet.getDisturb();
                    DeviceFunctionStatus weRun = packet.getWeRun();
                    DeviceFunctionStatus lightDuration = packet.getLightDuration();
                    DeviceFunctionStatus screenTheme = packet.getScreenTheme();
                    DeviceFunctionStatus turnLight = packet.getTurnLight();
                    DeviceFunctionStatus countDownAndStopWatch = packet.getCountDown();
                    DeviceFunctionStatus rateReminder = packet.getRateReminder();
                    DeviceFunctionStatus cameraControl = packet.getCameraControl();
                    DeviceFunctionStatus findDevice = packet.getFindDevice();
                    DeviceFunctionStatus lightControl = packet.getLightControl();
                    DeviceFunctionStatus musicControl = packet.getMusicControl();
                    DeviceFunctionStatus alarm = packet.getAlarm();
                    DeviceFunctionStatus longSitReminder = packet.getLongSitReminder();
                    DeviceFunctionStatus appSportRateDetect = packet.getAppSportRateDetect();
                    DeviceFunctionStatus baseSwitch = packet.getBaseSwitch();
                    DeviceFunctionStatus todayAdjust = packet.getTodayAdjust();
                    DeviceFunctionStatus sleepAdjust = packet.getSleepAdjust();
                    DeviceFunctionStatus temperatureMeasure = packet.getTemperature();
                    DeviceFunctionStatus rtkBPControl = packet.getBp2();
                    DeviceFunctionStatus labelAlarm = packet.getAlarm2();
                    DeviceFunctionStatus customUi = packet.getCustomUi();
                    DeviceFunctionStatus downloadUi = packet.getDownloadUi();
                    DeviceFunctionStatus spo2Control = packet.getSpo2Measure();
                    DeviceFunctionStatus modeControl = packet.getModeUpgrade();
                    DeviceFunctionStatus sleepQualityControl = packet.getSleepQuality2();

                    DeviceFunction function = new DeviceFunction();

                    // Blood pressure through the second BP control needs both device support and
                    // the locally stored BP-measure flag, and the three BP features follow that
                    // outcome together; without that support only plain BP testing follows the
                    // device's detection flag.
                    if (rtkBPControl == DeviceFunctionStatus.SUPPORT) {
                        if (SPWristbandConfigInfo.getBpMeasure(context)) {
                            function.setBp(EFunctionStatus.SUPPORT);
                            function.setBpTest(EFunctionStatus.SUPPORT);
                            function.setPrivateBp(EFunctionStatus.SUPPORT);
                        } else {
                            function.setBp(EFunctionStatus.UNSUPPORT);
                            function.setBpTest(EFunctionStatus.UNSUPPORT);
                            function.setPrivateBp(EFunctionStatus.UNSUPPORT);
                        }
                    } else {
                        function.setBp(EFunctionStatus.UNSUPPORT);
                        function.setBpTest(bpDetection == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                        function.setPrivateBp(EFunctionStatus.UNSUPPORT);
                    }
                    function.setPrivateBpTest(EFunctionStatus.UNSUPPORT);
                    function.setDrink(EFunctionStatus.UNSUPPORT);
                    function.setLongseat(longSitReminder == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setHeartWaring(rateReminder == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setWeChatSport(weRun == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setCamera(cameraControl == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setFatigue(EFunctionStatus.UNSUPPORT);
                    function.setSpo2H(EFunctionStatus.UNSUPPORT);
                    function.setSpo2HAdjuster(EFunctionStatus.UNSUPPORT);
                    function.setSpo2HBreathBreak(EFunctionStatus.UNSUPPORT);
                    function.setWomen(EFunctionStatus.UNSUPPORT);
                    // setAlarm2 follows the plain alarm flag, while the labelled-alarm flag feeds
                    // setLabelAlarm further down.
                    function.setAlarm2(alarm == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setEventFunction(EFunctionStatus.UNSUPPORT);
                    function.setEventFunction2(EFunctionStatus.UNSUPPORT);
                    function.setNewCalcSport(EFunctionStatus.SUPPORT);
                    function.setCountDown(countDownAndStopWatch == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setAngioAdjuster(EFunctionStatus.UNSUPPORT);
                    function.setScreenLight(lightControl == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setHeartDetect(heartRateTest == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setSportModel(EFunctionStatus.UNSUPPORT);
                    function.setNightTurnSetting(turnLight == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setHidFuction(EFunctionStatus.UNSUPPORT);
                    function.setScreenStyleFunction(screenTheme == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setBeathFunction(EFunctionStatus.UNSUPPORT);
                    function.setScreenLightTime(lightDuration == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setEcgDetect(EFunctionStatus.UNSUPPORT);
                    function.setPrecisionSleep(EFunctionStatus.UNSUPPORT);
                    function.setPwdFunction(EFunctionStatus.UNSUPPORT);
                    function.setDrinkWaterFunction(EFunctionStatus.UNSUPPORT);
                    function.setMedicineFunction(EFunctionStatus.UNSUPPORT);
                    function.setMeetingFunction(EFunctionStatus.UNSUPPORT);
                    function.setDisturbFunction(disturb == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setFindDeviceFunction(findDevice == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setWeatherFunction(EFunctionStatus.UNSUPPORT);
                    function.setDefaultPagerFunction(EFunctionStatus.UNSUPPORT);
                    function.setCustomHrDetect(EFunctionStatus.SUPPORT);
                    function.setClearData(EFunctionStatus.UNSUPPORT);
                    function.setEarPhone(earPhone == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setSportRate(appSportRateDetect == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setBaseSwitch(baseSwitch == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setTodayAdjust(todayAdjust == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setSleepAdjust(sleepAdjust == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setTemperatureMeasure(temperatureMeasure == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setRtkBpSetting(rtkBPControl == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setLabelAlarm(labelAlarm == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setCustomUi(customUi == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setMusicControl(musicControl == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setDownloadUi(downloadUi == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setSpo2Measure(spo2Control == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setModeUpgrade(modeControl == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
                    function.setSleepQuality2(sleepQualityControl == DeviceFunctionStatus.UN_SUPPORT ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);


                    // Fixed values: seven days of history, 20-character contact messages, three
                    // sport-mode days, screen style 0 and protocol version 1; the fallback in
                    // MSG_CHECK_FUNCTION_FAIL uses the same numbers.
                    function.setWathcDay(7);
                    function.setContactMsgLength(20);
                    function.setSportmodelday(3);
                    function.setScreenstyle(0);
                    function.setProtocolVersion(1);

                    Iterator<ConnectListener> iterator = connectListeners.iterator();
                    while (iterator.hasNext()) {
                        ConnectListener connectListener = iterator.next();
                        connectListener.onDeviceFunction(function);
                    }
                    // Listeners first get a placeholder with every switch unsupported. When the
                    // base switch is supported, checkSwitch then asks for the real values,
                    // onSwitch sends a filled SwitchSetting, and a failed send makes
                    // MSG_CHECK_SWITCH_FAIL send the placeholder again.
                    if (baseSwitch == DeviceFunctionStatus.SUPPORT) {

                        SwitchSetting switchSetting = new SwitchSetting();
                        switchSetting.setStatus(ECustomStatus.READ_SUCCESS);
                        switchSetting.setAutoHeartDetect(EFunctionStatus.UNSUPPORT);
                        switchSetting.setAutoBpDetect(EFunctionStatus.UNSUPPORT);
                        switchSetting.setSecondsWatch(EFunctionStatus.UNSUPPORT);
                        switchSetting.setFindPhoneUi(EFunctionStatus.UNSUPPORT);
                        switchSetting.setAutoLock(EFunctionStatus.UNSUPPORT);
                        switchSetting.setDualSlide(EFunctionStatus.UNSUPPORT);
                        switchSetting.setVoiceAssistant(EFunctionStatus.UNSUPPORT);

                        iterator = connectListeners.iterator();
                        while (iterator.hasNext()) {
                            ConnectListener connectListener = iterator.next();
                            connectListener.onSwitchSetting(switchSetting);
                        }
                        checkSwitch();
                    } else {
                        SwitchSetting switchSetting = new SwitchSetting();
                        switchSetting.setStatus(ECustomStatus.READ_SUCCESS);
                        switchSetting.setAutoHeartDetect(EFunctionStatus.UNSUPPORT);
                        switchSetting.setAutoBpDetect(EFunctionStatus.UNSUPPORT);
                        switchSetting.setSecondsWatch(EFunctionStatus.UNSUPPORT);
                        switchSetting.setFindPhoneUi(EFunctionStatus.UNSUPPORT);
                        switchSetting.setAutoLock(EFunctionStatus.UNSUPPORT);
                        switchSetting.setDualSlide(EFunctionStatus.UNSUPPORT);
                        switchSetting.setVoiceAssistant(EFunctionStatus.UNSUPPORT);
                        iterator = connectListeners.iterator();
                        while (iterator.hasNext()) {
                            ConnectListener connectListener = iterator.next();
                            connectListener.onSwitchSetting(switchSetting);
                        }
                    }


                }

            }


            // Hour-format and unit reports are only logged.
            @Override
            public void onHour(boolean is24Hour) {
                super.onHour(is24Hour);
                Logger.i(tag, "onHour");
            }

            @Override
            public void onUnit(boolean unit) {
                super.onUnit(unit);
                Logger.i(tag, "onUnit");
            }

            // Reply to the disturb request of readDisturb; the device supports a custom window, so
            // start and end hours and minutes are passed on with READ_SUCCESS.
            @Override
            public void onDisturb(ApplicationLayerDisturbPacket packet) {
                super.onDisturb(packet);
                if (readDisturbListener != null) {
                    Disturb disturb = new Disturb();
                    disturb.setOpen(packet.isOpen());
                    disturb.setSupportCustom(true);
                    disturb.setStartHour(packet.getStartHour());
                    disturb.setStartMinute(packet.getStartMinute());
                    disturb.setEndHour(packet.getEndHour());
                    disturb.setEndMinute(packet.getEndMinute());
                    disturb.setStatus(OptStatus.READ_SUCCESS);
                    readDisturbListener.onDisturb(disturb);
                }
            }

            // Reply to readScreenLightTime; the allowed range of 3 to 15 is set here, not read
            // from the device.
            @Override
            public void onScreenLightDuration(int duration) {
                super.onScreenLightDuration(duration);
                Logger.i(tag, "onScreenLightDuration");
                if (screenLightTimeListener != null) {
                    ScreenLightTime screenLightTime = new ScreenLightTime();
                    screenLightTime.setStatus(EScreenLightTime.READ_SUCCESS);
                    screenLightTime.setDuration(duration);
                    screenLightTime.setMaxDuration(15);
                    screenLightTime.setMinDuration(3);
                    screenLightTimeListener.onScreenLightTime(screenLightTime);
                }
            }

            @Override
            public void onLanguage(DeviceLanguage language) {
                super.onLanguage(language);
                Logger.i(tag, "onLanguage");
            }

            // Earphone address reply to getEarAddress, passed with the bind and pair states from
            // the same packet.
            @Override
            public void onEarMac(ApplicationLayerEarMacPacket packet) {
                super.onEarMac(packet);
                String address = packet.getMacAddress();
                Logger.i(tag, "onEarMac " + address);
                if (earAddressListener != null) {
                    earAddressListener.onSuccess(address, packet.getBindState(), packet.getPairState());
                }
            }

            @Override
            public void onEarConnectStatus(int status) {
                super.onEarConnectStatus(status);
                Logger.i(tag, "onEarConnectStatus " + status);
                if (earStateListener != null) {
                    earStateListener.onSuccess(status);
                }
            }

            // Unsolicited earphone status; only cached for queryEarStatus.
            @Override
            public void onEarStatus(ApplicationLayerEarStatusPacket packet) {
                super.onEarStatus(packet);
                Logger.i(tag, "onEarStatus " + packet.toString());
                bindState = packet.getBindState();
                pairState = packet.getPairState();
            }

            // A sync is starting. The begin packet holds the expected item count, the
            // blood-pressure and SpO2 lists are created or emptied so they hold only this sync,
            // and the watchdog is armed.
            @Override
            public void onSyncDataBegin(ApplicationLayerBeginPacket packet) {
                super.onSyncDataBegin(packet);
                beginPacket = packet;
                if (packet != null) {

                    Logger.i(tag, "onSyncDataBegin packet = " + packet.toString());
                } else {
                    Logger.i(tag, "onSyncDataBegin");
                }
                // Clearing syncEnd lets the watchdog report a timeout for this new sync.
                syncEnd = false;
                healthDataReceived = true;
                if (bpTotalList == null) {
                    bpTotalList = new ArrayList<>();
                } else {
                    bpTotalList.clear();
                }
                if (spo2Packets == null) {
                    spo2Packets = new ArrayList<>();
                } else {
                    spo2Packets.clear();
                }
                scheduleCheckDataSync();


            }

            // A sync has finished. It asks the device for today's adjusted totals, then compares
            // the items counted with the announced total and picks the completion path. Nothing is
            // reported when no health listener is set, though the today-adjust request has been
            // sent.
            @Override
            public void onSyncDataEnd(ApplicationLayerTodaySumSportPacket packet) {
                super.onSyncDataEnd(packet);
                Logger.i(tag, "onSyncDataEnd");
                syncEnd = true;
                healthDataReceived = true;
                // The answer arrives in onTodayAdjust and refreshes the totals that
                // queryTodayTotal later hands to the today-step listener.
                WristbandManager.getInstance(context).sendTodayAdjustRequest();
                Logger.i(tag, "dataCount = " + dataCount + "stepCount = " + stepCount + "sleepCount = "
                        + sleepCount + "rateCount = " + rateCount + "bpCount = " + bpCount + "spo2Count = " + spo2Count + "tempCount = " + tempCount
                + "sportCount = " + sportCount);
                if (beginPacket != null) {
                    // Full sync, or one with more items than announced: checkData runs now,
                    // completion is reported 4 seconds later, and today's sleep summary is sent to
                    // the device at 5 seconds.
                    if (dataCount >= beginPacket.getTotalCount()) {
                        Logger.i(tag, "receive data full");
                        if (healthDataListener != null) {
                            checkData();
                            handler.sendEmptyMessageDelayed(MSG_HEALTH_DATA_SUCCESS, 4000);
                            handler.sendEmptyMessageDelayed(MSG_SET_SLEEP_ADJUST, 5000);
                        }
                    } else {
                        // Short sync, say 118 items of 120: checkData still runs, and
                        // MSG_HEALTH_DATA_SUCCESS2 reports completion followed by onDataLost, with
                        // no sync-end command and no sleep summary.
                        Logger.i(tag, "receive data not full");
                        if (healthDataListener != null) {
                            checkData();
                            handler.sendEmptyMessageDelayed(MSG_HEALTH_DATA_SUCCESS2, 4000);
                        }
                    }
                } else {
                    // Without a begin packet there is no total to check against, so this takes the
                    // same path as a full sync.
                    Logger.i(tag, "receive data check not support");
                    if (healthDataListener != null) {
                        checkData();
                        handler.sendEmptyMessageDelayed(MSG_HEALTH_DATA_SUCCESS, 4000);
                        handler.sendEmptyMessageDelayed(MSG_SET_SLEEP_ADJUST, 5000);
                    }
                }


            }

            // Reply to readHomeStyle with the current style index and the number of styles.
            @Override
            public void onHomePager(ApplicationLayerScreenStylePacket packet) {
                super.onHomePager(packet);
                Logger.i(tag, "onHomePager " + packet.toString());
                if (homeStyleListener != null) {
                    HomeStyle homeStyle = new HomeStyle();
                    homeStyle.setOptStatus(EScreenStyle.READ_SUCCESS);
                    homeStyle.setStyle(packet.getCurIndex());
                    homeStyle.setCount(packet.getTotal());
                    homeStyleListener.onHomeStyle(homeStyle);
                }
            }

            // Charging state change: cached, sent to the battery listener and copied to the stored
            // PwdInfo along with the cached level.
            @Override
            public void onChargeStatus(int status) {
                super.onChargeStatus(status);
                Logger.i(tag, "onChargeStatus " + status);
                batteryStatus = status;
                if (batteryListener != null) {
                    batteryListener.onBatteryChargeState(status);
                }
                PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                if (pwdInfo != null) {
                    pwdInfo.setDeviceBattery(battery);
                    pwdInfo.setBatteryStatus(batteryStatus);
                    pwdInfo.setBatteryValue(batteryValue);
                }
                // Status 1 also tells a running temperature measurement that the device is
                // charging.
                if (status == 1) {
                    if (startTemperatureMeasureListener != null) {
                        startTemperatureMeasureListener.onCharging();
                    }
                }


            }

            // Device info reply requested by checkPwd. The PwdInfo for the connect listeners is
            // built 1.5 seconds later on the handler's thread, so battery values arriving within
            // that window are included; the test version repeats the version name.
            @Override
            public void onDeviceInfo(final ApplicationLayerDeviceInfoPacket packet) {
                super.onDeviceInfo(packet);
                Logger.i(tag, "onDeviceInfo " + packet.toString());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (connectListeners != null) {
                            PwdInfo pwdInfo = new PwdInfo();
                            pwdInfo.setmStatus(EPwdStatus.CHECK_AND_TIME_SUCCESS);
                            pwdInfo.setDeviceNumber(packet.getDeviceNumber());
                            pwdInfo.setDeviceVersionNumber(packet.getVersionCode());
                            pwdInfo.setDeviceVersion(packet.getVersionName());
                            pwdInfo.setDeviceTestVersion(packet.getVersionName());
                            pwdInfo.setBatteryType(1);
                            pwdInfo.setDeviceBattery(battery);
                            pwdInfo.setBatteryValue(batteryValue);

                            pwdInfo.setMode1Version(packet.getMode1Version());
                            pwdInfo.setMode1Str(packet.getMode1VersionStr());

                            pwdInfo.setMode3Version(packet.getMode3Version());
                            pwdInfo.setMode3Str(packet.getMode3VersionStr());
                            Iterator<ConnectListener> pwdInfoIterator = connectListeners.iterator();
                            while (pwdInfoIterator.hasNext()) {
                                ConnectListener connectListener = pwdInfoIterator.next();
                                connectListener.onPwd(pwdInfo);
                            }
                        }
                    }
                }, 1500);


            }


            // Device status; only the low-power switch is kept, in DeviceDataManager.
            @Override
            public void onDeviceStatus(ApplicationLayerDeviceStatusPacket packet) {
                super.onDeviceStatus(packet);
                Logger.i(tag, "onDeviceStatus");
                if (packet != null) {
                    boolean isLowPower = packet.getLowPower() == DeviceFunctionStatus.SUPPORT_OPEN;
                    DeviceDataManager.getInstance().setLowPower(isLowPower);
                }

            }

            // Heart-rate parameter reply, stored in both DeviceDataManager and DeviceOptManager;
            // initHrControl later reads the first of these. When the request cannot be sent,
            // checkPwd stores a default set in DeviceOptManager instead.
            @Override
            public void onHrpParams(ApplicationLayerHrpParamsPacket packet) {
                super.onHrpParams(packet);
                Logger.i(tag, "onHrpParams");
                DeviceDataManager.getInstance().setHrpParamsPacket(packet);
                DeviceOptManager.getInstance(context).setHrpParamsPacket(packet);
            }

            // Reply to readScreenLight. Only the brightness comes from the device; the other
            // constructor values, the 20 to 100 range, the auto level and the step of 10 are fixed
            // here.
            @Override
            public void onScreenLight(int brightness) {
                super.onScreenLight(brightness);
                Logger.i(tag, "onScreenLight");
                if (screenLightListener != null) {
                    ScreenLight screenLight = new ScreenLight(22, 0, 7, 0, 2, brightness);
                    screenLight.setMaxLevel(100);
                    screenLight.setMinLevel(20);
                    screenLight.setAuto(80);
                    screenLight.setStep(10);
                    screenLight.setStatus(EScreenLight.READ_SUCCESS);
                    screenLightListener.onScreenLight(screenLight);
                }
            }


            // Reply to checkSwitch. Each switch is mapped to open, closed or unsupported, while
            // automatic heart and blood-pressure detection are always unsupported here; the result
            // goes to each connect listener.
            @Override
            public void onSwitch(ApplicationLayerSwitchPacket packet) {
                super.onSwitch(packet);
                if (connectListeners != null) {
                    SwitchSetting switchSetting = new SwitchSetting();
                    switchSetting.setStatus(ECustomStatus.READ_SUCCESS);
                    switchSetting.setAutoHeartDetect(EFunctionStatus.UNSUPPORT);
                    switchSetting.setAutoBpDetect(EFunctionStatus.UNSUPPORT);

                    DeviceFunctionStatus stopWatch = packet.getStopWatch();
                    DeviceFunctionStatus findPhone = packet.getFindPhone();
                    DeviceFunctionStatus autoLock = packet.getAutoLock();
                    DeviceFunctionStatus autoSlide = packet.getDualSlide();
                    DeviceFunctionStatus assistant = packet.getVoiceAssistant();
                    if (stopWatch == DeviceFunctionStatus.SUPPORT_OPEN) {
                        switchSetting.setSecondsWatch(EFunctionStatus.SUPPORT_OPEN);
                    } else if (stopWatch == DeviceFunctionStatus.SUPPORT_CLOSE) {
                        switchSetting.setSecondsWatch(EFunctionStatus.SUPPORT_CLOSE);
                    } else {
                        switchSetting.setSecondsWatch(EFunctionStatus.UNSUPPORT);
                    }

                    if (findPhone == DeviceFunctionStatus.SUPPORT_OPEN) {
                        switchSetting.setFindPhoneUi(EFunctionStatus.SUPPORT_OPEN);
                    } else if (findPhone == DeviceFunctionStatus.SUPPORT_CLOSE) {
                        switchSetting.setFindPhoneUi(EFunctionStatus.SUPPORT_CLOSE);
                    } else {
                        switchSetting.setFindPhoneUi(EFunctionStatus.UNSUPPORT);
                    }

                    if (autoLock == DeviceFunctionStatus.SUPPORT_OPEN) {
                        switchSetting.setAutoLock(EFunctionStatus.SUPPORT_OPEN);
                    } else if (autoLock == DeviceFunctionStatus.SUPPORT_CLOSE) {
                        switchSetting.setAutoLock(EFunctionStatus.SUPPORT_CLOSE);
                    } else {
                        switchSetting.setAutoLock(EFunctionStatus.UNSUPPORT);
                    }

                    if (autoSlide == DeviceFunctionStatus.SUPPORT_OPEN) {
                        switchSetting.setDualSlide(EFunctionStatus.SUPPORT_OPEN);
                    } else if (autoSlide == DeviceFunctionStatus.SUPPORT_CLOSE) {
                        switchSetting.setDualSlide(EFunctionStatus.SUPPORT_CLOSE);
                    } else {
                        switchSetting.setDualSlide(EFunctionStatus.UNSUPPORT);
                    }


                    if (assistant == DeviceFunctionStatus.SUPPORT_OPEN) {
                        switchSetting.setVoiceAssistant(EFunctionStatus.SUPPORT_OPEN);
                    } else if (assistant == DeviceFunctionStatus.SUPPORT_CLOSE) {
                        switchSetting.setVoiceAssistant(EFunctionStatus.SUPPORT_CLOSE);
                    } else {
                        switchSetting.setVoiceAssistant(EFunctionStatus.UNSUPPORT);
                    }

                    Iterator<ConnectListener> iterator = connectListeners.iterator();
                    while (iterator.hasNext()) {
                        ConnectListener connectListener = iterator.next();
                        connectListener.onSwitchSetting(switchSetting);
                    }

                }
            }


            @Override
            public void onFindPhone() {
                super.onFindPhone();
                if (findPhoneListener != null) {
                    findPhoneListener.onFindPhone();
                }
            }

            // Timer report from the device, passed to the read listener with operateSuccess true
            // and both second fields from the packet.
            @Override
            public void onTimerInfo(ApplicationLayerTimerPacket timerInfo) {
                super.onTimerInfo(timerInfo);
                if (readTimerDataListener != null) {
                    TimerData timerData = new TimerData();
                    timerData.setOperateSuccess(true);
                    // SETTING means a value the app counts; BEGIN and END mean the device is
                    // counting or has finished. Any other operation leaves the status unset.
                    if (timerInfo.getOpt() == TimerOpt.SETTING) {
                        timerData.setStatus(ECountDownStatus.COUNT_READ);
                        timerData.setCountByApp(true);
                    } else if (timerInfo.getOpt() == TimerOpt.BEGIN) {
                        timerData.setStatus(ECountDownStatus.COUNT_ING);
                        timerData.setCountByApp(false);
                    } else if (timerInfo.getOpt() == TimerOpt.END) {
                        timerData.setStatus(ECountDownStatus.COUNT_END);
                        timerData.setCountByApp(false);
                    }
                    timerData.setOpen(timerInfo.isShow());
                    timerData.setTimerSeconds(timerInfo.getSeconds());
                    timerData.setCountSeconds(timerInfo.getSeconds());
                    timerData.setSupportAutoCount(false);
                    timerData.setSupportAutoCount(false);
                    readTimerDataListener.onTimerDataChanged(timerData);
                }
            }

            // Sport-rate status from the device. 0 and 1 confirm a stop or start to the start
            // listener; 2 and 3 answer a status check and also set receiveSportRate so the
            // 5-second wait does not report no answer.
            @Override
            public void onSportRateStatus(int status) {
                super.onSportRateStatus(status);
                //0  关闭成功    1  开启成功    2 忙  3 不忙
                if (status == 0) {
                    if (startSportRateListener != null) {
                        startSportRateListener.onStop();
                    }
                } else if (status == 1) {
                    if (startSportRateListener != null) {
                        startSportRateListener.onStart();
                    }
                } else if (status == 2) {
                    receiveSportRate = true;
                    if (checkSportRateListener != null) {
                        checkSportRateListener.onBusy();
                    }
                } else if (status == 3) {
                    receiveSportRate = true;
                    if (checkSportRateListener != null) {
                        checkSportRateListener.onNormal();
                    }
                }


            }

            // Heart-rate history as a list. Each item is counted and converted like
            // onHrpDataReceiveIndication, and the whole list goes to the health listener in one
            // call; an empty list sends nothing.
            @Override
            public void onRateList(ApplicationLayerRateListPacket listPacket) {
                super.onRateList(listPacket);
                Logger.i(tag, "on Rate List");
                healthDataReceived = true;
                scheduleCheckDataSync();
                List<ApplicationLayerRateItemPacket> rateItemPacketList = listPacket.getRateList();
                if (rateItemPacketList != null && rateItemPacketList.size() > 0) {
                    List<OriginData> originDataList = new ArrayList<>();
                    for (int i = 0; i < rateItemPacketList.size(); i++) {
                        ApplicationLayerRateItemPacket packet = rateItemPacketList.get(i);
                        Logger.i(tag, "item = " + packet.toString());
                        rateCount++;
                        dataCount++;
                        int year = 2000 + packet.getYear();
                        int month = packet.getMonth();
                        int day = packet.getDay();
                        String date = year + "-" + TimeData.getTwoStr(month) + "-" + TimeData.getTwoStr(day);
                        int time = packet.getMinutes();
                        int hour = time / 60;
                        int min = time % 60;
                        OriginData originData = new OriginData();
                        originData.setDate(date);
                        originData.setAllPackage(rateItemPacketList.size());
                        originData.setPackageNumber(i + 1);
                        originData.setmTime(new TimeData(year, month, day, hour, min));
                        originData.setRateValue(packet.getValue());
                        originDataList.add(originData);
                    }
                    if (healthDataListener != null) {
                        healthDataListener.onRateDataList(originDataList);
                    }
                }
            }

            // Today's adjusted totals, asked for at the end of each sync. A negative step count
            // leaves the cached totals untouched.
            @Override
            public void onTodayAdjust(final ApplicationLayerTodayAdjustPacket packet) {
                super.onTodayAdjust(packet);
                Logger.i(tag, "on today adjust" + packet.toString());
                todayAdjustPacket = packet;
                int step = packet.getStepCount();
                // Distance arrives in metres, so 2500 becomes 2.5. Calories are not stored.
                float kml = packet.getDistanceCount() / (float) 1000;
                if (step >= 0) {
                    todayStep = step;
                    todayDistance = kml;
                }
            }

            // Temperature values, live or from history. Every item goes to the measuring listener
            // as a TemperatureData through the handler, and only items not flagged as animation
            // also become TemperatureBean records for the health listener.
            @Override
            public void onTemperatureData(final ApplicationLayerHrpPacket packet) {
                super.onTemperatureData(packet);
                Logger.i(tag, "on temperature data");
                healthDataReceived = true;
                scheduleCheckDataSync();
                {
                    Logger.i(tag, "packet  date = " + packet.getYear() + ":" + packet.getMonth() + ":" + packet.getDay());
                    int year = 2000 + packet.getYear();
                    int month = packet.getMonth();
                    int day = packet.getDay();
                    String date = year + "-" + TimeData.getTwoStr(month) + "-" + TimeData.getTwoStr(day);
                    List<ApplicationLayerHrpItemPacket> dataList = packet.getHrpItems();
                    for (int i = 0; i < dataList.size(); i++) {
                        ApplicationLayerHrpItemPacket item = dataList.get(i);

                        // Posting instead of calling the listener moves each live value onto the
                        // handler's thread.
                        Message message = new Message();
                        TemperatureData temperatureData = new TemperatureData();
                        temperatureData.setTemperature(item.getTemperature());
                        temperatureData.setWearStatus(item.isWearStatus());
                        temperatureData.setAdjustStatus(item.isAdjustStatus());
                        message.what = MSG_START_TEMPERATURE_VALUE;
                        message.obj = temperatureData;
                        handler.sendMessage(message);

                        // Items flagged as animation are shown live but never stored as records.
                        if (!item.isAnimationStatus()) {
                            int time = item.getMinutes();
                            int hour = time / 60;
                            int min = time % 60;
                            String timeStr = date + " " + TimeData.getTwoStr(hour) + ":" + TimeData.getTwoStr(min);
                            long longTime = DateUtil.getTime(timeStr);

                            TemperatureBean temperatureBean = new TemperatureBean();
                            temperatureBean.setDate(DateUtil.getDate(date));
                            temperatureBean.setTime(longTime);
                            temperatureBean.setTemperature(item.getTemperature());
                            temperatureBean.setWearStatus(item.isWearStatus());
                            temperatureBean.setAdjustStatus(item.isAdjustStatus());
                            temperatureBean.setOriginValue(item.getTempOriginValue());
                            // New records are marked as not uploaded.
                            temperatureBean.setUploaded(0);
                            if (healthDataListener != null) {
                                healthDataListener.onTemperatureData(temperatureBean);
                            }
                        }


                    }

                }
            }

            // Temperature history as a list; like onTemperatureData it drops items flagged as
            // animation and sends the rest in one call, which may be an empty list when every item
            // was dropped.
            @Override
            public void onTemperatureList(ApplicationLayerRateListPacket listPacket) {
                super.onTemperatureList(listPacket);
                Logger.i(tag, "on temperature data list");
                healthDataReceived = true;
                scheduleCheckDataSync();
                List<ApplicationLayerRateItemPacket> rateItemPacketList = listPacket.getRateList();
                if (rateItemPacketList != null && rateItemPacketList.size() > 0) {
                    List<TemperatureBean> temperatureBeanList = new ArrayList<>();
                    for (int i = 0; i < rateItemPacketList.size(); i++) {
                        ApplicationLayerRateItemPacket packet = rateItemPacketList.get(i);
                        Logger.i(tag, "item = " + packet.toString());
                        if (!packet.isAnimationStatus()) {
                            int year = 2000 + packet.getYear();
                            int month = packet.getMonth();
                            int day = packet.getDay();
                            String date = year + "-" + TimeData.getTwoStr(month) + "-" + TimeData.getTwoStr(day);
                            int time = packet.getMinutes();
                            int hour = time / 60;
                            int min = time % 60;
                            String timeStr = date + " " + TimeData.getTwoStr(hour) + ":" + TimeData.getTwoStr(min);
                            long longTime = DateUtil.getTime(timeStr);
                            TemperatureBean temperatureBean = new TemperatureBean();
                            temperatureBean.setDate(DateUtil.getDate(date));
                            temperatureBean.setTime(longTime);
                            temperatureBean.setTemperature(packet.getTemperature());
                            temperatureBean.setWearStatus(packet.isWearStatus());
                            temperatureBean.setAdjustStatus(packet.isAdjustStatus());
                            temperatureBean.setOriginValue(packet.getTempOriginValue());
                            temperatureBean.setUploaded(0);
                            temperatureBeanList.add(temperatureBean);
                        }

                    }
                    if (healthDataListener != null) {
                        healthDataListener.onTemperatureList(temperatureBeanList);
                    }
                }

            }

            // Temperature measuring status, posted as MSG_CHECK_TEMPERATURE_STATUS; the handler
            // reports it and treats 0 as a failed start.
            @Override
            public void onTemperatureMeasureStatus(int status) {
                super.onTemperatureMeasureStatus(status);
                Logger.i(tag, "on temperature measure status " + status);
                Message message = new Message();
                message.what = MSG_CHECK_TEMPERATURE_STATUS;
                message.obj = status;
                handler.sendMessage(message);
            }

            // Temperature settings reply to readTemperatureSetting, posted as
            // MSG_READ_TEMPERATURE_RSP for the read listener.
            @Override
            public void onTemperatureMeasureSetting(ApplicationLayerTemperatureControlPacket obj) {
                super.onTemperatureMeasureSetting(obj);
                Logger.i(tag, "on temperature measure setting ");
                Message message = new Message();
                message.what = MSG_READ_TEMPERATURE_RSP;
                message.obj = obj;
                handler.sendMessage(message);
            }

            // Today's sleep reply to readTodaySleep, posted as MSG_READ_TODAY_SLEEP_RSP.
            @Override
            public void onFacCmdTodaySleep(ApplicationLayerTodaySleepPacket obj) {
                super.onFacCmdTodaySleep(obj);
                Logger.i(tag, "onFacCmdTodaySleep = " + obj.toString());
                Message message = new Message();
                message.what = MSG_READ_TODAY_SLEEP_RSP;
                message.obj = obj;
                handler.sendMessage(message);
            }

            @Override
            public void onHeartRateValue(int value) {
                super.onHeartRateValue(value);

            }

            // Debug bytes are written as hex, with the current time, to a daily log file;
            // setDebugNotify switches this stream on or off.
            @Override
            public void onDebugDataReceiver(byte[] value) {
                super.onDebugDataReceiver(value);
                Logger.i(tag, "debug data receive");
                FileUtil.appendToFile("\n" + DateUtil.toTime2(DateUtil.getCurTime()) + " " + DataConverter.bytes2Hex(value), DateUtil.getTodayDate() + "debugData.txt");
            }

            @Override
            public void onFacCmdHistoryIndex(byte[] value) {
                super.onFacCmdHistoryIndex(value);
                Logger.i(tag, "onFacCmdHistoryIndex" + DataConverter.bytes2Hex(value));


            }

            // Blood-pressure history; items are only gathered in bpTotalList here and folded into
            // 10-minute readings by checkData at the end of the sync.
            @Override
            public void onBpList(ApplicationLayerBpListPacket bpListPacket) {
                super.onBpList(bpListPacket);
                Logger.i(tag, "onBpList");
                List<ApplicationLayerBpListItemPacket> itemPacketList = bpListPacket.getBpListItemPackets();
                bpTotalList.addAll(itemPacketList);
                for (final ApplicationLayerBpListItemPacket itemPacket : itemPacketList) {
                    Logger.i(tag, itemPacket.toString());

                }

            }

            // Blood-pressure control settings reply, posted as MSG_READ_BP2_CONTROL_RSP and passed
            // to the listener's onSuccess.
            @Override
            public void onBp2Control(ApplicationLayerBp2ControlPacket obj) {
                super.onBp2Control(obj);
                Message message = new Message();
                message.what = MSG_READ_BP2_CONTROL_RSP;
                message.obj = obj;
                handler.sendMessage(message);
            }

            // Music keys from the device become MSG_MUSIC_* messages; the handler sends play,
            // pause and toggle all to onPlayPauseMusic and the others to their own methods.
            @Override
            public void onMusicPlay() {
                super.onMusicPlay();
                handler.sendEmptyMessage(MSG_MUSIC_PLAY);
            }

            @Override
            public void onMusicPause() {
                super.onMusicPause();
                handler.sendEmptyMessage(MSG_MUSIC_PAUSE);
            }

            @Override
            public void onMusicToggle() {
                super.onMusicToggle();
                handler.sendEmptyMessage(MSG_MUSIC_TOGGLE);
            }

            @Override
            public void onMusicPre() {
                super.onMusicPre();
                handler.sendEmptyMessage(MSG_MUSIC_PRE);
            }

            @Override
            public void onMusicNext() {
                super.onMusicNext();
                handler.sendEmptyMessage(MSG_MUSIC_NEXT);
            }

            @Override
            public void onMusicVolumeUp() {
                super.onMusicVolumeUp();
                handler.sendEmptyMessage(MSG_MUSIC_UP);
            }

            @Override
            public void onMusicVolumeDown() {
                super.onMusicVolumeDown();
                handler.sendEmptyMessage(MSG_MUSIC_DOWN);
            }

            // Silent-upgrade mode reply, posted with the mode value as
            // MSG_SILENCE_UPGRADE_SUCCESS.
            @Override
            public void onSilenceUpgradeModel(int value) {
                super.onSilenceUpgradeModel(value);
                Message message = new Message();
                message.what = MSG_SILENCE_UPGRADE_SUCCESS;
                message.obj = value;
                handler.sendMessage(message);
            }

            @Override
            public void onCustomUiSetting(ApplicationLayerCustomUiPacket obj) {
                super.onCustomUiSetting(obj);
                Message message = new Message();
                message.what = MSG_CUSTOM_UI_SUCCESS;
                message.obj = obj;
                handler.sendMessage(message);
            }

            // Silent OTA status, posted with the value as MSG_CHECK_SILENCE_STATUS_SUCCESS.
            @Override
            public void onSilenceOtaStatus(int status) {
                super.onSilenceOtaStatus(status);
                Logger.i(tag, "onSilenceOtaStatus =" + status);
                Message message = new Message();
                message.what = MSG_CHECK_SILENCE_STATUS_SUCCESS;
                message.obj = status;
                handler.sendMessage(message);
            }

            // SpO2 value, live or from a sync. The value is sent as a Spo2hData marked free and
            // not checking through the handler, and the raw packet also goes straight to the start
            // listener.
            @Override
            public void onSpo2DataReceive(final ApplicationLayerSpo2Packet obj) {
                super.onSpo2DataReceive(obj);
                Logger.i(tag, "onSpo2DataReceive =" + obj.toString());
                healthDataReceived = true;
                scheduleCheckDataSync();
                Spo2hData spo2hData = new Spo2hData();
                spo2hData.setDeviceState(EDeviceStatus.FREE);
                spo2hData.setChecking(false);
                spo2hData.setValue(obj.getmCurValue());
                // The packet is kept and counted only while spo2Packets exists, which it does once
                // onSyncDataBegin has run.
                if (spo2Packets != null) {
                    spo2Packets.add(obj);
                    spo2Count++;
                    dataCount++;
                }
                Message message = new Message();
                message.what = MSG_START_TEST_SPO2_RSP;
                message.obj = spo2hData;
                handler.sendMessage(message);
                if (startSpo2Listener != null) {
                    startSpo2Listener.onTestSpo2(obj);
                }
            }

            // SpO2 status, posted as MSG_START_TEST_SPO2_STATUS; the handler passes it to the
            // check listener and turns 0 into a busy reading for the start listener.
            @Override
            public void onSpo2MeasureStatus(int status) {
                super.onSpo2MeasureStatus(status);
                Message message = new Message();
                message.what = MSG_START_TEST_SPO2_STATUS;
                message.obj = status;
                handler.sendMessage(message);
            }

            // Custom status value, posted as MSG_CUS_STATUS_RSP for the custom-status listener.
            @Override
            public void onCusStatus(int status) {
                super.onCusStatus(status);
                Message message = new Message();
                message.what = MSG_CUS_STATUS_RSP;
                message.obj = status;
                handler.sendMessage(message);
            }
        };
        // Registered only after the callback field is built, so the library receives a complete
        // object.
        initCallBack();
        globalGreenDAO = GlobalGreenDAO.getInstance();
    }

    /**
     * User id for the login command. A logged-in user's id comes first. Otherwise the visitor
     * record is used, and when its id is the literal "visitor" the value from ImeiHelper replaces
     * it; with neither record the result is "visitor".
     */
    private String getUserID() {
        String id = "visitor";
        UserInfoResultBean uirb = UserManager.getInstance(context).getUirb();
        if (uirb != null) {
            id = uirb.getUserID();
        } else {
            VisitInfoResultBean virb = UserManager.getInstance(context).getVirb();
            if (virb != null) {
                Logger.i(tag, "virb not null");
                id = virb.getUserID();
                if (id.equals("visitor")) {
                    Logger.i(tag, "virb is visit");
                    id = ImeiHelper.getIMEI(context);
                }
            } else {
                Logger.i(tag, "virb is null");
            }
        }
        Logger.i(tag, "user id  = " + id);
        return id;
    }

    /**
     * Arms the sync watchdog. Each call cancels the pending timer and starts a new 15-second one,
     * then clears healthDataReceived, so each data callback pushes the deadline back. When a timer
     * fires with syncEnd still false and the flag still clear, MSG_HEALTH_DATA_FAIL2 ends the sync
     * with what was received. Synchronized so cancelling and replacing the timer happen as one
     * step.
     */
    private synchronized void scheduleCheckDataSync() {
        Logger.i(tag, "scheduleCheckDataSync");
        if (syncDataTimer != null) {
            syncDataTimer.cancel();
            Logger.i(tag, "cancel timer");
        }
        syncDataTimer = new Timer();
        syncDataTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!syncEnd) {
                    if (!healthDataReceived) {
                        Logger.i(tag, "sync health data time out");
                        handler.sendEmptyMessage(MSG_HEALTH_DATA_FAIL2);
                    }
                }
            }
        }, 15 * 1000);
        Logger.i(tag, "schedule timer");
        // Cleared after scheduling, so only a callback arriving after this call can set it again
        // before the timer checks.
        healthDataReceived = false;
    }

    /**
     * Waits 5 seconds after a successful status query and posts MSG_CHECK_SPORT_RATE_NO_RESPONSE
     * if onSportRateStatus has not answered busy or idle by then. The same Timer is reused, so
     * repeated checks queue more tasks on it.
     */
    private void scheduleCheckSportRate() {
        if (checkSportRateTimer == null) {
            checkSportRateTimer = new Timer();
        }
        checkSportRateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!receiveSportRate) {
                    Logger.i(tag, "wait check sport rate no response");
                    handler.sendEmptyMessage(MSG_CHECK_SPORT_RATE_NO_RESPONSE);
                }
            }
        }, 5 * 1000);
    }

    /**
     * Every device event for this class arrives through this one registered callback.
     */
    private void initCallBack() {
        WristbandManager.getInstance(context).registerCallback(callback);
    }

    /**
     * Works out today's sleep summary from local sleep records and sends it to the device with
     * setSleepAdjust; it runs from MSG_SET_SLEEP_ADJUST 5 seconds after a full sync. With no more
     * than two begin and end points every value is sent as 0.
     */
    private void todaySleepAdjust() {
        Logger.i(tag, "todaySleepAdjust");
        // 将睡眠数据发给设备
        long todayDate = DateUtil.getDate(DateUtil.getTodayDate());
        int selectedYear = DateUtil.getYear(todayDate);
        int selectedMonth = DateUtil.getMonth(todayDate);
        int selectedDate = DateUtil.getDay(todayDate);
        Logger.i(tag, " year = " + selectedYear + " month = " + selectedMonth + " day = " + selectedDate);// 从数据库中取出原始睡眠数据
        List originalData = globalGreenDAO.loadSleepDataByDateSpec(selectedYear, selectedMonth, selectedDate);
        List<SleepFilterData> filterData = SleepFilter.filter(selectedYear, selectedMonth, selectedDate, originalData);
        List<SleepFilterData> sleepDataBeginAndEnd = SleepFilter.filterBeginAndEnd(filterData);
        TodaySleep todaySleep = new TodaySleep();
        // Each segment needs a following point, and the first and last points are handled apart,
        // so fewer than three points count as no sleep.
        if (sleepDataBeginAndEnd != null && sleepDataBeginAndEnd.size() > 2) {
            Logger.i(tag, "sleep size = " + sleepDataBeginAndEnd.size());
            List<SleepDurationInfo> list = new ArrayList<>();
            int firstDuration = 0;
            int lightTimeMinutes = 0;
            int lightTime = 0;
            int deepTime = 0;
            int sleepTime = 0;
            int fallSleepMinute = 0;
            int wakeUpMinute = 0;
            for (int i = 0; i < sleepDataBeginAndEnd.size(); i++) {
                SleepFilterData data = sleepDataBeginAndEnd.get(i);
                Logger.i(tag, "sleep data  = " + data.toString());
                int mode = data.getMode();
                // Each segment lasts from this point to the next on the minute axis; the first
                // point also gives the fall-asleep minute, and its length becomes firstDuration
                // for the older quality formula.
                int minute = data.getMinutesAxes();
                if (i == 0) {
                    fallSleepMinute = data.getMinutes();
                    lightTimeMinutes = sleepDataBeginAndEnd.get(i + 1).getMinutesAxes() - minute;
                    firstDuration = lightTimeMinutes;
                } else if (i == sleepDataBeginAndEnd.size() - 1) {
                    // For the last point the segment ends at the first awake record in the
                    // unfiltered data, which also gives the wake-up minute; without one the point
                    // itself is the wake-up minute and the segment counts 0.
                    int index = SleepFilter.getFirstAwakeIndex(filterData, data.getMinutes());
                    if (index >= 0 && index < filterData.size()) {
                        SleepFilterData sleepFilterData = filterData.get(index);
                        lightTimeMinutes = sleepFilterData.getMinutesAxes() - minute;
                        wakeUpMinute = sleepFilterData.getMinutes();
                    } else {
                        wakeUpMinute = data.getMinutes();
                        lightTimeMinutes = 0;
                    }
                } else {
                    lightTimeMinutes = sleepDataBeginAndEnd.get(i + 1).getMinutesAxes() - minute;
                }
                // Mode 1 adds light minutes and mode 2 deep minutes, while mode 3 counts wakings
                // rather than minutes; the duration entries use types 2, 3 and 4 for them.
                if (mode == 1) {
                    lightTime += lightTimeMinutes;
                    list.add(new SleepDurationInfo(2, lightTimeMinutes));
                } else if (mode == 2) {
                    deepTime += lightTimeMinutes;
                    list.add(new SleepDurationInfo(3, lightTimeMinutes));
                } else if (mode == 3) {
                    sleepTime += 1;
                    list.add(new SleepDurationInfo(4, lightTimeMinutes));
                }
            }
            int quality = 0;

            DeviceFunction deviceFunction = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
            // The newer quality formula is used only when the device reported SleepQuality2
            // support; otherwise the older one, which also uses the first segment's length.
            boolean sleepQualitySupport2 = deviceFunction != null && deviceFunction.getSleepQuality2() == EFunctionStatus.SUPPORT;
            if (sleepQualitySupport2){
                quality = getSleepQuality2(lightTime + deepTime, deepTime, sleepTime);
            } else {
                quality = getSleepQuality(firstDuration, deepTime, lightTime + deepTime, sleepTime);
            }
            todaySleep.setLightMinutes(lightTime);
            todaySleep.setDeepMinutes(deepTime);
            todaySleep.setQuality(quality);
            // Axis minutes can run past midnight, so they are reduced to the time of day: 1470
            // becomes 30.
            todaySleep.setFallSleepMinute(fallSleepMinute % 1440);
            todaySleep.setWakeUpMinute(wakeUpMinute % 1440);

        } else {
            Logger.i(tag, "sleep size = 0 ");
            todaySleep.setLightMinutes(0);
            todaySleep.setDeepMinutes(0);
            todaySleep.setQuality(0);
            todaySleep.setFallSleepMinute(0);
            todaySleep.setWakeUpMinute(0);
        }

        Logger.i(tag, "todaySleepAdjust = " + todaySleep.toString());
        // Passing a new empty listener replaces sleepAdjustListener, so the result of this send,
        // and of any caller's send still waiting, goes to the empty listener.
        setSleepAdjust(todaySleep, new SleepAdjustListener() {
            @Override
            public void onSendSuccess() {

            }

            @Override
            public void onSendFail() {

            }
        });
    }

    /**
     * Rebuilds summaries from the local database after a sync and sends them to the health
     * listener: a Sleep per day for watchDay days, then blood pressure as 10-minute readings, then
     * half-hour step records, then the completion calls and today's totals. It uses
     * healthDataListener without a null check, so it must be set, as each caller here checks
     * first.
     */
    private void checkData(){
        String today = DateUtil.getTodayDate();
        Logger.i(tag,"today = " + today + "watchDay = " + watchDay);
        // i = 0 is today and each later i goes one day further back; watchDay 7 covers today and
        // the six days before it.
        for(int i=0;i<watchDay;i++){
            String date = DateUtil.getDateByDate(today,-i);
            long datel = DateUtil.getDate(date);
            int year = DateUtil.getYear(datel);
            int month = DateUtil.getMonth(datel);
            int day = DateUtil.getDay(datel);
            Logger.i(tag," year = " + year+ " month = " + month + " day = " + day);
            List<SleepFilterData> sleepDataList = SleepFilter.filter(year,month,day,globalGreenDAO.loadSleepDataByDateSpec(year,month,day));
            List<SleepFilterData> sleepFilterDataList = SleepFilter.filterBeginAndEnd(sleepDataList);
            // Days without more than two begin and end points send nothing and only log.
            if (sleepFilterDataList != null && sleepFilterDataList.size() > 2) {
                Logger.i(tag,"sleep size = " + sleepFilterDataList.size());
                Logger.i(tag,"sleep size = " + sleepFilterDataList.size());
                Sleep sleep = new Sleep();
                int sleepAll = 0;
                int sleepDeep = 0;
                int sleepLow = 0;
                int sleepWake = 0;
                String sleepDown = "";
                String sleepUp = "";
                int sleepFall = 0;
                List<SleepDurationInfo> infos = new ArrayList<>();

                for(int j=0;j<sleepFilterDataList.size();j++){
                    SleepFilterData item = sleepFilterDataList.get(j);
                    Logger.i(tag,"sleep data  = " + item.toString());
                    int mode = item.getMode();

                    //目前开始和结束
                    int minutes = item.getMinutes();
                    // Hours wrap modulo 24 because axis minutes may pass midnight: 1470 minutes
                    // gives 00:30, written with the record's own date.
                    int hou = minutes/60%24;
                    int min = minutes%60;
                    int minutesAxes = item.getMinutesAxes();

                    int lastTime = 0 ;
                    // First point: the sleep start text and the length of the first segment, later
                    // used as the fall-asleep time by getSleepQuality.
                    if(j==0){
                        sleepDown = TimeData.getTwoStr(item.getYear())+"-"+TimeData.getTwoStr(item.getMonth())+"-"+TimeData.getTwoStr(item.getDay())+" "+TimeData.getTwoStr(hou)+":"+TimeData.getTwoStr(min);
                        lastTime = sleepFilterDataList.get(j + 1).getMinutesAxes() - minutesAxes;
                        sleepFall = lastTime;

                    }else if(j==sleepFilterDataList.size()-1){
                        //获取到最后一个数据，并获取到最后一个数据中有数据的seg值
                        int position = SleepFilter.getFirstAwakeIndex(sleepDataList,item.getMinutes());
                        // Last point: the end time comes from the first awake record in the
                        // unfiltered day data and the last segment runs up to it; when none is
                        // found the point's own time is the end and the segment counts 0.
                        if(position >= 0 && position < sleepDataList.size()){
                            SleepFilterData sleepFilterData = sleepDataList.get(position);
                            lastTime = sleepFilterData.getMinutesAxes() - minutesAxes;
                            //计算结束时间
                            int last = sleepFilterData.getMinutes();
                            int last_hou = last/60%24;
                            int last_min = last%60;
                            sleepUp = TimeData.getTwoStr(sleepFilterData.getYear())+"-"+TimeData.getTwoStr(sleepFilterData.getMonth())+"-"+TimeData.getTwoStr(sleepFilterData.getDay())+" "+TimeData.getTwoStr(last_hou)+":"+TimeData.getTwoStr(last_min);

                        }else {
                            sleepUp = TimeData.getTwoStr(item.getYear())+"-"+TimeData.getTwoStr(item.getMonth())+"-"+TimeData.getTwoStr(item.getDay())+" "+TimeData.getTwoStr(hou)+":"+TimeData.getTwoStr(min);

                        }

                    }else {
                        lastTime = sleepFilterDataList.get(j + 1).getMinutesAxes() - minutesAxes;
                    }

                    // Light and deep minutes both add to the total; awake points add a count and a
                    // duration entry only.
                    if(mode == 1){
                        sleepAll = sleepAll + lastTime;
                        sleepLow = sleepLow + lastTime;
                        SleepDurationInfo sleepDurationInfo = new SleepDurationInfo(2,lastTime);
                        infos.add(sleepDurationInfo);
                    }else if(mode == 2){
                        sleepAll = sleepAll + lastTime;
                        sleepDeep = sleepDeep + lastTime;
                        SleepDurationInfo sleepDurationInfo = new SleepDurationInfo(3,lastTime);
                        infos.add(sleepDurationInfo);
                    }else if(mode == 3){
                        sleepWake ++;
                        SleepDurationInfo sleepDurationInfo = new SleepDurationInfo(4,lastTime);
                        infos.add(sleepDurationInfo);
                    }
                }

                sleep.setDate(date);
                sleep.setCali_flag(0);
                sleep.setWakeCount(sleepWake);
                sleep.setDeepSleepTime(sleepDeep);
                sleep.setLowSleepTime(sleepLow);
                sleep.setAllSleepTime(sleepAll);
                sleep.setSleepLine("");
                // The segment list is turned into JSON with Gson as the single-day sleep line, and
                // the span is one day.
                sleep.setOneSleLine(new Gson().toJson(infos));
                sleep.setSpan(1);
                Logger.i(tag,"sleepDown = " + sleepDown + "sleepUp = " + sleepUp);

                // The start and end texts are parsed back to times to build the TimeData fields
                // the listener expects.
                long down = DateUtil.getTime(sleepDown);
                sleep.setSleepDown(new TimeData(DateUtil.getYear(down),DateUtil.getMonth(down),DateUtil.getDay(down),DateUtil.getHour(down),DateUtil.getMinute(down)));
                down = DateUtil.getTime(sleepUp);
                sleep.setSleepUp(new TimeData(DateUtil.getYear(down),DateUtil.getMonth(down),DateUtil.getDay(down),DateUtil.getHour(down),DateUtil.getMinute(down)));
                DeviceFunction deviceFunction = DeviceDataManager.getInstance().getFunctionDeviceSupportData();

                boolean isDeviceSupportDetailSleep = deviceFunction!=null&&deviceFunction.getSleepQuality2() == EFunctionStatus.SUPPORT;
                if (isDeviceSupportDetailSleep) {//睡眠明细质量算法----编程方式二
                    int sleepQulityIDs = getSleepQuality2(sleepLow+sleepDeep,sleepDeep,sleepWake);
                    sleep.setSleepQulity(sleepQulityIDs);
                } else {
                    int sleepQulityIDs = getSleepQuality(sleepFall, sleepDeep, sleepLow + sleepDeep, sleepWake);
                    sleep.setSleepQulity(sleepQulityIDs);
                }

                Logger.i(tag,"sleep data = " + sleep.toString());
                healthDataListener.onSleepDataChange(sleep);
            }else{
                Logger.i(tag,"sleep size = 0 ");
            }
        }
        // Sent once after all days, whether or not any day produced a Sleep.
        healthDataListener.onSleepDataComplete();


        //获取血压数据
        if(bpTotalList != null && bpTotalList.size() > 0){
            //从小到大排序
            Collections.sort(bpTotalList, new Comparator<ApplicationLayerBpListItemPacket>() {
                // Sorts the sync's blood-pressure items oldest first; each comparison rebuilds
                // both timestamps from the year offset, date and minute of the day. The grouping
                // below depends on this order.
                @Override
                public int compare(ApplicationLayerBpListItemPacket o1, ApplicationLayerBpListItemPacket o2) {
                    int year = o1.getmYear() + 2000;
                    int month = o1.getmMonth();
                    int day = o1.getmDay();
                    int min1 = o1.getmMinutes();
                    int hou = min1/60;
                    min1 = min1%60;
                    long tt1 = DateUtil.getTime(year+"-"+TimeData.getTwoStr(month)+"-"+TimeData.getTwoStr(day)+" "+TimeData.getTwoStr(hou)+":"+TimeData.getTwoStr(min1));
                    year = o2.getmYear() + 2000;
                    month = o2.getmMonth();
                    day = o2.getmDay();
                    min1 = o2.getmMinutes();
                    hou = min1/60;
                    min1 = min1%60;
                    long tt2 = DateUtil.getTime(year+"-"+TimeData.getTwoStr(month)+"-"+TimeData.getTwoStr(day)+" "+TimeData.getTwoStr(hou)+":"+TimeData.getTwoStr(min1));

                    return Long.compare(tt1,tt2);
                }
            });

            // Groups sorted readings into 10-minute slots. The first reading opens a slot at its
            // minute rounded down to ten, so 37 gives 30. Later readings of the same date and hour
            // within nine minutes of the slot start are folded in by averaging the running value
            // with the new one, so 120, 130 and 140 give 125 and then 132. Any other reading
            // closes the slot and opens the next.
            List<HalfHourBpData> halfHourBpDataList = new ArrayList<>();
            Long curTime = DateUtil.getCurTime();
            int curYear =DateUtil.getYear(curTime);
            int curMonth = DateUtil.getMonth(curTime);
            int curDay = DateUtil.getDay(curTime);
            int curHour = DateUtil.getHour(curTime);
            int curMinute = DateUtil.getMinute(curTime);

            int month = 0 ;
            int day = 0;
            int lastHour = 0;
            int lastMinute = 0;
            int highValue = 0;
            int lowValue = 0;
            int year = 0;


            //按照10分钟为单位进行数据的排列
            for(ApplicationLayerBpListItemPacket bpItem:bpTotalList){
                int year2 = bpItem.getmYear() + 2000;
                int month2 = bpItem.getmMonth();
                int day2 = bpItem.getmDay();
                int min = bpItem.getmMinutes();
                int hou = min/60;
                min = min%60;
                // year 0 means no slot is open yet, which is only true for the first reading.
                if(year == 0){
                    year = year2;
                    month = month2;
                    day = day2;
                    lastHour = hou;
                    lastMinute = min/10*10;
                    highValue = bpItem.getmHighValue();
                    lowValue = bpItem.getmLowValue();
                }else{
                    // With the list sorted, this holds only when the reading has the same date and
                    // hour as the open slot.
                    if(year2 <= year && month2 <= month && day2 <=day && hou<=lastHour){
                        Logger.i(tag,"min = " + min + "preMin" + lastMinute);
                        // More than nine minutes past the slot start opens a new slot: slot 30
                        // with a reading at 41 gives 11 and starts slot 40, while 39 gives 9 and
                        // is averaged in.
                        if(min - lastMinute > 9){
                            //重新计算时间
                            if(year != curYear || month != curMonth || day != curDay || lastHour != curHour || lastMinute < curMinute){
                                // A closed slot is kept unless it falls in today's current hour
                                // with a start minute not before the current minute: slot 30 is
                                // kept at 35 past and dropped at 30 past.
                                TimeData timeData = new TimeData(year,month,day,lastHour,lastMinute);
                                //计算每形数据
                                HalfHourBpData halfHourBpData = new HalfHourBpData(timeData,highValue,lowValue);
                                Logger.i(tag,"HalfHourBpData = " + halfHourBpData.toString());
                                halfHourBpDataList.add(halfHourBpData);
                            }
                            year = year2;
                            month = month2;
                            day = day2;
                            lastHour = hou;
                            lastMinute = min/10*10;
                            highValue = bpItem.getmHighValue();
                            lowValue = bpItem.getmLowValue();
                        }else{
                            // Running pairwise mean, truncated to an int after the float division.
                            highValue = (int)((highValue + bpItem.getmHighValue())/2.0f);
                            lowValue = (int)((lowValue + bpItem.getmLowValue())/2.0f);
                        }
                    }else{
                        if(year != curYear || month != curMonth || day != curDay || lastHour != curHour || lastMinute < curMinute){
                            TimeData timeData = new TimeData(year,month,day,lastHour,lastMinute);
                            //计算每形数据
                            HalfHourBpData halfHourBpData = new HalfHourBpData(timeData,highValue,lowValue);
                            Logger.i(tag,"HalfHourBpData = " + halfHourBpData.toString());
                            halfHourBpDataList.add(halfHourBpData);
                        }
                        year = year2;
                        month = month2;
                        day = day2;
                        lastHour = hou;
                        lastMinute = min/10*10;
                        highValue = bpItem.getmHighValue();
                        lowValue = bpItem.getmLowValue();
                    }
                }
            }

            // The slot still open after the loop is closed with the same rule.
            if(year > 0){
                if(year != curYear || month != curMonth || day != curDay || lastHour != curHour || lastMinute < curMinute){
                    TimeData timeData = new TimeData(year,month,day,lastHour,lastMinute);
                    //计算每形数据
                    HalfHourBpData halfHourBpData = new HalfHourBpData(timeData,highValue,lowValue);
                    Logger.i(tag,"HalfHourBpData = " + halfHourBpData.toString());
                    halfHourBpDataList.add(halfHourBpData);
                }
            }

            // Blood pressure goes out as one OriginHalfHourData with only the BP list set.
            OriginHalfHourData originHalfHourData = new OriginHalfHourData(null,null,halfHourBpDataList, 0);
            healthDataListener.onHalfHourData(originHalfHourData);
        }


        // Half-hour step records for each day. Sport records come in 15-minute offsets, so offset
        // 42 is 630 minutes, 10:30. A record on the hour or half hour is held as pending; a record
        // at 15 or 45 past completes the half hour it belongs to, combined with the pending record
        // when that one is the offset just before. Each half hour is sent as its own
        // OriginHalfHourData.
        for(int i=0;i<watchDay;i++){
            //计算历史的步数
            String date = DateUtil.getDateByDate(today,-i);
            long datel = DateUtil.getDate(date);
            int year = DateUtil.getYear(datel);
            int month = DateUtil.getMonth(datel);
            int day = DateUtil.getDay(datel);
            Logger.i(tag," year2 = " + year+ " month2 = " + month + " day2 = " + day);
            List<SportData> sportDatas0 = globalGreenDAO.loadSportDataByDate(year,month,day);
            // The database result is copied into a new list before it is walked.
            List<SportData> sportDataList = new ArrayList<>(sportDatas0);
            if(sportDataList.size() > 0){
                Logger.i(tag,"step size = " + sportDataList.size());
                //对步数进行计算，获得半小时步数
                SportData sportData = null;
                for(int j=0;j<sportDataList.size();j++){
                    SportData item = sportDataList.get(j);
                    Logger.i(tag,"item= " + item.toString());
                    int year2 = item.getYear();
                    int month2 = item.getMonth();
                    int day2 = item.getDay();
                    int off = item.getOffset();
                    // Offset times 15 gives minutes from midnight, split into hour and minute.
                    int min = 15*off;//offset*15
                    int hou = min/60;
                    min = min%60;
                    Logger.i(tag," year2 = " + year2+ " month2 = " + month2 + " day2 = " + day2+" hour = " + hou+" minute = "+min);
                    // Minute 0 or 30 passes this test and 15 or 45 does not. An earlier pending
                    // record found no partner and is sent alone.
                    if(min%10 == 0){
                        //30分钟的时间差，
                        //将上一条数据进行转换
                        if(sportData != null){
                            int year1 = sportData.getYear();
                            int month1 = sportData.getMonth();
                            int day1 = sportData.getDay();
                            int off1 = sportData.getOffset();
                            int min1 = 15*off1;//offset*15
                            int hou1 = min1/60;
                            min1 = min1%60;
                            TimeData timeData = new TimeData(year1,month1,day1,hou1,min1);
                            List<HalfHourSportData> halfHourSportDataList = new ArrayList<>();
                            // Steps fill both step fields, and distance and calories are divided
                            // by 1000.
                            HalfHourSportData halfHourSportData = new HalfHourSportData(timeData,sportData.getStepCount(),sportData.getStepCount(),sportData.getDistance()/1000.0f,sportData.getCalory()/1000.0f);
                            Logger.i(tag,"step5 = " + halfHourSportData.toString());
                            halfHourSportDataList.add(halfHourSportData);

                            OriginHalfHourData originHalfHourData = new OriginHalfHourData(null,halfHourSportDataList,null, 0);

                            healthDataListener.onHalfHourData(originHalfHourData);
                            Logger.i(tag,"step2 size = " + halfHourSportDataList.size());

                        }

                        // On the last record of the day nothing can follow, so this record is sent
                        // alone as well.
                        if(j == sportDataList.size()-1){
                            TimeData timeData = new TimeData(year2,month2,day2,hou,min);
                            List<HalfHourSportData> halfHourSportDataList = new ArrayList<>();
                            HalfHourSportData halfHourSportData = new HalfHourSportData(timeData,item.getStepCount(),item.getStepCount(),item.getDistance()/1000.0f,item.getCalory()/1000.0f);
                            Logger.i(tag,"step6 = " + halfHourSportData.toString());
                            halfHourSportDataList.add(halfHourSportData);

                            OriginHalfHourData originHalfHourData = new OriginHalfHourData(null,halfHourSportDataList,null, 0);
                            healthDataListener.onHalfHourData(originHalfHourData);
                            Logger.i(tag,"step3 size = " + halfHourSportDataList.size());
                        }

                        sportData = item;
                    }else{
                        // A record at 15 past belongs to the half hour starting on the hour, and
                        // one at 45 past to the one starting at 30.
                        int min3 = min==15?0:30;
                        //计算时间
                        TimeData timeData = new TimeData(year2,month2,day2,hou,min3);

                        List<HalfHourSportData> halfHourSportDataList = new ArrayList<>();
                        if(sportData != null){
                            int offs = sportData.getOffset();
                            Logger.i(tag,"offSet = " + off + "offSet2 = " + offs);
                            // A pending record at offset 42 (10:30, 300 steps) and this one at 43
                            // (10:45, 200 steps) give one 10:30 record of 500 steps.
                            if(off == offs + 1){
                                //是上个只相差1，计算一条数据
                                HalfHourSportData halfHourSportData = new HalfHourSportData(timeData,item.getStepCount()+sportData.getStepCount(),item.getStepCount()+sportData.getStepCount(),(item.getDistance()+sportData.getDistance())/1000.0f,(item.getCalory()+sportData.getCalory())/1000.0f);
                                Logger.i(tag,"step1 = " + halfHourSportData.toString());
                                halfHourSportDataList.add(halfHourSportData);

                            }else if(off > offs + 1){
                                //中间缺失一条数据，需要补点计算
                                //计算上一条数据进去
                                int year1 = sportData.getYear();
                                int month1 = sportData.getMonth();
                                int day1 = sportData.getDay();
                                int off1 = sportData.getOffset();
                                int min2 = 15*off1;//offset*15
                                int hou2 = min2/60;
                                min2 = min2%60==15?0:30;
                                TimeData timeData2 = new TimeData(year1,month1,day1,hou2,min2);
                                HalfHourSportData halfHourSportData = new HalfHourSportData(timeData2,sportData.getStepCount(),sportData.getStepCount(),sportData.getDistance()/1000.0f,sportData.getCalory()/1000.0f);
                                Logger.i(tag,"step2 = " + halfHourSportData.toString());
                                halfHourSportDataList.add(halfHourSportData);

                                HalfHourSportData halfHourSportData2 = new HalfHourSportData(timeData,item.getStepCount(),item.getStepCount(),item.getDistance()/1000.0f,item.getCalory()/1000.0f);
                                Logger.i(tag,"step3 = " + halfHourSportData2.toString());
                                halfHourSportDataList.add(halfHourSportData2);
                            }

                        }else{
                            HalfHourSportData halfHourSportData = new HalfHourSportData(timeData,item.getStepCount(),item.getStepCount(),item.getDistance()/1000.0f,item.getCalory()/1000.0f);
                            Logger.i(tag,"step4 = " + halfHourSportData.toString());
                            halfHourSportDataList.add(halfHourSportData);
                        }

                        OriginHalfHourData originHalfHourData = new OriginHalfHourData(null,halfHourSportDataList,null, 0);
                        healthDataListener.onHalfHourData(originHalfHourData);
                        Logger.i(tag,"step1 size = " + halfHourSportDataList.size());
                        // Pending is cleared after every 15- or 45-past record, whether or not it
                        // was sent.
                        sportData = null;
                    }

                }

            }else{
                Logger.i(tag,"step size = 0 ");
            }

        }

        // Heart rate and temperature need no rebuilding here, so only their completion is
        // signalled; the SpO2 packets gathered during the sync go out as they are, followed by the
        // base-data completion.
        healthDataListener.onHrComplete(false);

        healthDataListener.onTemperatureComplete(false);

        healthDataListener.onSpo2List(spo2Packets);

        healthDataListener.onBaseDataComplete(1, false);

        // Today's totals go through the handler, so the today-step listener hears them after the
        // messages already queued.
        queryTodayTotal();


    }

    /**
     * Runs from MSG_LOGIN one second after the link comes up; the login state that follows arrives
     * in onLoginStateChange.
     */
    private void startLogin(){
        WristbandManager.getInstance(context).startLoginProcess(getUserID());
    }

    /**
     * Turns the sport sessions of one packet into SportInfoBean records. Each session is checked
     * for a minimum size, given start time, duration, steps, distance and calories, and, when
     * heart-rate records exist for that date, a per-minute heart-rate array with its average.
     */
    private void dearSport(ApplicationLayerSportPacket packet){
        String date = "";
        int year2 = packet.getYear() + 2000;
        int month2 = packet.getMonth();
        int day2 = packet.getDay();
        date = TimeData.getTwoStr(year2) +"-" +TimeData.getTwoStr(month2) + "-" + TimeData.getTwoStr(day2);
        List<ApplicationLayerSportItemPacket> itemList = packet.getSportItems();
        Logger.i(tag,"item = "+ packet.toString());
        for(ApplicationLayerSportItemPacket item:itemList){
            Logger.i(tag,"item = "+ item.toString());
            int sportType = item.getSportModel();
            int stepCount = item.getSteps();
            int calorie = item.getCalories();
            int distance = item.getDistance();
            int minutes = item.getMinutes();
            int hour = minutes/60;
            int minute = minutes%60;
            int sportMinute = item.getSportMinute();
            int sportSecond = item.getSportSecond();
            // Session length in seconds: 12 minutes 30 seconds gives 750.
            int runTime = sportMinute * 60 + sportSecond;

            String start = date +" "+TimeData.getTwoStr(hour)+":"+TimeData.getTwoStr(minute);
            long time = DateUtil.getTime(start);

            // For these sport types a session needs a distance of at least 100, for the others at
            // least 10 seconds. The check uses return, which leaves the whole method, so sessions
            // after the first one that fails are not reported either.
            if(sportType == 0 || sportType == 1 || sportType == 2 || sportType == 5 || sportType == 7 || sportType == 8){
                if(distance < 100){
                    return;
                }
            }else{
                if(runTime < 10){
                    return;
                }
            }

            //保存数据
            SportInfoBean sportInfoBean = new SportInfoBean();
            sportInfoBean.setSportType("UK");
            sportInfoBean.setSportModel(item.getSportModel());
            sportInfoBean.setDatestr(date);
            sportInfoBean.setT(time/1000);
            // Sport models 9 and 10 store the duration multiplied by 1000; all others store
            // seconds.
            if(item.getSportModel() == 9 || item.getSportModel() == 10){
                sportInfoBean.setDuration(runTime*1000);
            }else{
                sportInfoBean.setDuration(runTime);
            }
            sportInfoBean.setDurPause(0);
            sportInfoBean.setSteps(stepCount);
            // Distance and calories are divided by 1000.
            sportInfoBean.setLength(distance/1000.0f);
            sportInfoBean.setEnergy(calorie/1000.0f);
            sportInfoBean.setRateArrayType(0);

            sportInfoBean.setRespirationRate(item.getRespirationRate());
            sportInfoBean.setRespirationRateMinute(item.getRespirationRateMinute());
            //添加心率记录
            List<HrpData> hrpDataList = globalGreenDAO.loadHrpDataByDate(year2,month2,day2);
            // Without heart-rate records for that date the record is sent with no heart-rate array
            // or average.
            if(hrpDataList != null && hrpDataList.size()>0){
                //开始对比数据
                Logger.i(tag,"size = " + hrpDataList.size());
                // One slot per started minute: 12 minutes 30 seconds gives 13 slots.
                int minSize = sportMinute;
                if(sportSecond > 0){
                    minSize = minSize + 1;
                }
                int[] arrHB = new int[minSize];
                int totalHB = 0;
                int hbCount = 0;
                // Slot j averages the positive heart-rate records at minute start + j, and minutes
                // with none stay 0.
                for(int j=0;j<minSize;j++){
                    int curMin = minutes + j;
                    int curHB = 0;
                    int curCount = 0;
                    for(int k=0;k<hrpDataList.size();k++){
                        HrpData hrpData = hrpDataList.get(k);
                        int min3 = hrpData.getMinutes();
                        if(min3 == curMin ){
                            int rate = hrpData.getValue();
                            if(rate > 0){
                                curHB = curHB + rate;
                                curCount ++;
                            }
                        }else if(min3 > curMin){
                            // Stopping at the first record past the minute relies on the records
                            // being ordered by minute.
                            break;
                        }
                    }
                    if(curCount > 0){
                        curHB = curHB/curCount;
                        arrHB[j] = curHB;
                        if(curHB > 0){
                            totalHB = totalHB + curHB;
                            hbCount ++;
                        }
                    }else{
                        arrHB[j] = 0;
                    }
                }
                sportInfoBean.setArrHB(arrHB);
                if(hbCount > 0){
                    // The session average is the integer mean of the non-zero minute averages, so
                    // minutes without readings do not lower it; with none it is 0.
                    totalHB = totalHB/hbCount;
                    sportInfoBean.setAvgHB(totalHB);
                }else{
                    sportInfoBean.setAvgHB(0);
                }
            }

            Logger.i(tag,"sportInfoBean = "+sportInfoBean.toString());
            if(healthDataListener != null) {
                healthDataListener.onSportData(sportInfoBean);
            }

        }


    }

    /**
     * Turns a 7-bit day mask into a string, highest bit first: 65 (bits 6 and 0) gives "1000001".
     * Bit 7 is not read.
     */
    private String parseRepeat(byte value){
        Logger.i(tag,"repeat = "+ value);
        String week = "";
        for(int i=6;i>=0;i--){
            if(((value >> i) & 0x01) == 1){
                week = week + "1";
            }else{
                week = week + "0";
            }
        }
        Logger.i(tag,"str = " + week);
        return week;
    }

    /**
     * Reverse of the byte form: the first character sets bit 6 and the last bit 0, so "1000001"
     * gives 65. A null string or one not seven long gives 0, and a character that is not a digit
     * throws NumberFormatException.
     */
    private byte parseRepeat(String week){
        int value = 0;
        Logger.i(tag,"repeat = "+ week);
        final int WEEK_LEN = 7;
        if(week != null && week.length() == WEEK_LEN){
            for(int i=0;i<WEEK_LEN;i++){
                int digit = Integer.parseInt(week.substring(i,i+1));
                if(digit == 1){
                    // Math.pow returns a double; the compound assignment converts the sum back to
                    // int.
                    value += Math.pow(2,WEEK_LEN-1-i);
                }
            }
        }
        Logger.i(tag,"result  = "+value);
        return (byte) (value & 0xff);

    }


    /**
     * Older sleep score from 0 to 5. Under two hours of sleep gives 0; otherwise one point is lost
     * each for more than an hour to fall asleep, under four hours, under 30 % deep sleep and more
     * than two wakings. Falling asleep in 30, 100 deep of 300 and 3 wakings gives 5 − 1 = 4.
     */
    public int getSleepQuality(float sleepFall,float sleepDeep,float sleepAll,int sleepWake){
        int value = 5;
        Log.i(tag,"fall = " + sleepFall+"deep = " + sleepDeep+"all = " + sleepAll+"wakeNum = " + sleepWake);
        float onehouer = 60f;
        float twohouer = 2*onehouer;
        if(sleepAll < twohouer){
            return 0;
        }
        if(sleepFall > onehouer){
            value--;
        }
        float fourhouer = 4*onehouer;
        if(sleepAll < fourhouer){
            value--;
        }
        float deepRate = 0.30f;
        if(sleepDeep/sleepAll < deepRate ){
            value --;
        }
        int sleepwake = 2;
        if(sleepWake > sleepwake){
            value--;
        }
        return value;
    }


    /**
     * Double-checked lazy creation; the context only matters on the first call, and that call must
     * come from a thread with a Looper because the constructor creates the handler.
     */
    public static UkOptManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UkOptManager.class) {
                if (instance == null)
                    instance = new UkOptManager(context);
            }
        }

        return instance;
    }


    /**
     * Nulls the listeners of one-off operations so replies arriving after a disconnect reach no
     * one. Connect listeners are kept, and so are several others, among them the control-phone,
     * sport-rate, temperature, SpO2 and labelled-alarm listeners.
     */
    public void clearListener() {
        healthDataListener = null;
        takePhotoListener = null;
        sendMessageListener = null;
        dismissCallListener = null;
        socialMsgListener = null;
        infoListener = null;
        hrListener = null;
        bpListener = null;
        todayStepListener = null;
        switchSettingListener = null;
        languageListener = null;
        batteryListener = null;
        longSeatListener = null;
        nightTurnListener = null;
        alarmListener = null;
        findDeviceListener = null;
        screenLightTimeListener = null;
        readDisturbListener = null;
        setDisturbListener = null;
        hrDetectListener = null;
        homeStyleListener = null;
        screenLightListener = null;
        findPhoneListener = null;
        readTimerDataListener = null;
        setTimerDataListener = null;
        earStateListener=null;
        earAddressListener=null;
    }


    public boolean isOpenBt() {
        return WristbandManager.getInstance(context).isOpenBt();
    }

    public boolean openBt() {
        return WristbandManager.getInstance(context).openBt();
    }

    /**
     * Scans through the library and reports each found device with name, signal strength and
     * address. Devices without a name, or named "null", are skipped, and names starting with one
     * of three prefixes are shortened to that prefix, with one exact name kept as it is.
     */
    public void startScan(final boolean isInSetting, final DeviceScanListener listener) {
        Logger.i(tag, "start scan");
        WristbandManager.getInstance(context).startScan(isInSetting, new WristbandScanCallback() {
            @Override
            public void onWristbandDeviceFind(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
                super.onWristbandDeviceFind(bluetoothDevice, rssi, scanRecord);
                if (bluetoothDevice == null || listener == null) {
                    return;
                }
                BleDevice device = new BleDevice();
                String deviceName = bluetoothDevice.getName();
                if (deviceName == null || deviceName.equalsIgnoreCase("null")) {
                    return;
                }
                deviceName = deviceName.trim();
                if (deviceName.startsWith("V15") && !deviceName.equalsIgnoreCase("v15c")) {
                    deviceName = "V15";
                } else if (deviceName.startsWith("WK03")) {
                    deviceName = "WK03";
                } else if (deviceName.startsWith("SW51V")) {
                    deviceName = "SW51V";
                }
                device.setName(deviceName);
                device.setRssi(rssi);
                device.setMac(bluetoothDevice.getAddress());
                listener.onDeviceFond(device);
            }

            // Same handling for the callback variant that passes a parsed ScanRecord.
            @Override
            public void onWristbandDeviceFind(BluetoothDevice bluetoothDevice, int rssi, ScanRecord scanRecord) {
                super.onWristbandDeviceFind(bluetoothDevice, rssi, scanRecord);
                if (bluetoothDevice == null || listener == null) {
                    return;
                }
                BleDevice device = new BleDevice();
                String deviceName = bluetoothDevice.getName();
                if (deviceName == null || deviceName.equalsIgnoreCase("null")) {
                    return;
                }
                deviceName = deviceName.trim();
                if (deviceName.startsWith("V15") && !deviceName.equalsIgnoreCase("v15c")) {
                    deviceName = "V15";
                } else if (deviceName.startsWith("WK03")) {
                    deviceName = "WK03";
                } else if (deviceName.startsWith("SW51V")) {
                    deviceName = "SW51V";
                }
                device.setName(deviceName);
                device.setRssi(rssi);
                device.setMac(bluetoothDevice.getAddress());
                listener.onDeviceFond(device);
            }

            @Override
            public void onLeScanEnable(boolean enable) {
                super.onLeScanEnable(enable);
            }

            @Override
            public void onWristbandLoginStateChange(boolean state) {
                super.onWristbandLoginStateChange(state);

            }

            // Scan start, stop and cancel are passed to the listener as they happen.
            @Override
            public void onStartLeScan() {
                super.onStartLeScan();
                if (listener != null) {
                    listener.onScanStart();
                }
            }

            @Override
            public void onStopLeScan() {
                super.onStopLeScan();
                if (listener != null) {
                    listener.onScanStop();
                }
            }

            @Override
            public void onCancelLeScan() {
                super.onCancelLeScan();
                if (listener != null) {
                    listener.onScanCancel();
                }
            }
        });
    }

    public void stopScan() {
        Logger.i(tag, "stop scan");
        WristbandManager.getInstance(context).stopScan();
    }

    /**
     * Adds a connection listener unless it is null or already registered; the tag argument is not
     * read.
     */
    @Override
    public void registerConnectListener(String tag, ConnectListener listener) {
        Logger.i(this.tag, "registerConnectListener");
        if (listener == null) {
            return;
        }
        if (!connectListeners.contains(listener)) {
            connectListeners.add(listener);
        }
    }

    @Override
    public void removeConnectListener(ConnectListener listener) {
        Logger.i(this.tag, "removeConnectListener");
        if (connectListeners == null) {
            return;
        }
        if (listener == null) {
            return;
        }
        connectListeners.remove(listener);
    }

    /**
     * Closes the link and scanning, marks the device disconnected and clears the operation
     * listeners, then tells each connect listener of the disconnect itself.
     */
    public void bluetoothClose() {
        Logger.i(this.tag, "bluetoothClose");
        WristbandManager.getInstance(context).close();
        WristbandManager.getInstance(context).stopScan();
        setConnectStatus(false);
        connectFlag = false;
        clearListener();
        for (ConnectListener listener : connectListeners) {
            if (listener != null) {
                listener.onDisconnect();
            }
        }
    }

    /**
     * Stores the password and hour format before connecting, because onLoginStateChange passes
     * them to checkPwd once login state 3 arrives. The listener is added once; the outcome arrives
     * through onConnectionStateChange or onError.
     */
    @Override
    public void connectDevice(String mac, String pwd, boolean is24Hour, final ConnectListener listener) {
        Logger.i(tag, "connectDevice");
        if (listener != null) {
            if (!connectListeners.contains(listener)) {
                connectListeners.add(listener);
            }
        }
        this.pwd = pwd;
        this.is24Model = is24Hour;
        WristbandManager.getInstance(context).connect(mac);
    }

    /**
     * Records the link state in DeviceOptManager under the UK device type.
     */
    private void setConnectStatus(boolean isConnected) {
        Logger.i(tag, "setConnectStatus");
        DeviceOptManager.getInstance(context).setConnectStatus(DeviceType.UK, isConnected);
    }


    /**
     * Closes the link, marks it down and clears the operation listeners; connect listeners are not
     * told from here.
     */
    @Override
    public void disconnect() {
        Logger.i(tag, "disconnect");
        WristbandManager.getInstance(context).close();
        setConnectStatus(false);
        connectFlag = false;
        clearListener();
    }

    /**
     * Sends the unbind command on a new thread, then marks the link down and clears the operation
     * listeners without closing the link itself.
     */
    @Override
    public void removeBond() {
        Logger.i(tag, "removeBond");
        new Thread(new Runnable() {
            @Override
            public void run() {
                WristbandManager.getInstance(context).sendRemoveBondCommand();
                setConnectStatus(false);
                connectFlag = false;
                clearListener();

            }
        }).start();
    }

    /**
     * Post-login setup on a background thread, with 100 ms pauses between commands: hour format,
     * device info, function list, notify modes, heart-rate parameters and battery. Replies arrive
     * in onDeviceInfo, onDeviceFunction, onNotifyModeSettingReceive, onHrpParams and
     * onBatteryRead. The password is only stored.
     */
    @Override
    public void checkPwd(String pwd, final boolean is24Mode, ConnectListener listener) {
        Logger.i(tag, "checkPwd");
        if (listener != null) {
            if (!connectListeners.contains(listener)) {
                connectListeners.add(listener);
            }
        }
        this.pwd = pwd;
        this.is24Model = is24Mode;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.i(tag, "set hour system");
                WristbandManager.getInstance(context).setHourSystem(is24Mode);
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger.i(tag, "read version");
                WristbandManager.getInstance(context).requestDeviceInfo();
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger.i(tag, "read support function");
                // A function request that cannot be sent makes MSG_CHECK_FUNCTION_FAIL send a
                // default function set and switch setting to the connect listeners.
                boolean result = WristbandManager.getInstance(context).sendFunctionReq();
                if (!result) {
                    handler.sendEmptyMessage(MSG_CHECK_FUNCTION_FAIL);
                } else {
                    handler.sendEmptyMessage(26);
                }
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger.i(tag, "read notify switch");
                // A notify request that cannot be sent makes MSG_CHECK_NOTIFY_FAIL report every
                // app switch as closed.
                result = WristbandManager.getInstance(context).sendNotifyModeRequest();
                if (!result) {
                    handler.sendEmptyMessage(MSG_CHECK_NOTIFY_FAIL);
                }
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                result = WristbandManager.getInstance(context).requestHrParams();
                if (!result) {
                    // Fall back to a default set of supported heart rate detect intervals
                    ApplicationLayerHrpParamsPacket params = new ApplicationLayerHrpParamsPacket();
                    params.setConsequentDetect(DeviceFunctionStatus.UN_SUPPORT);
                    params.setFiveMinuteDetect(DeviceFunctionStatus.SUPPORT);
                    params.setTenMinuteDetect(DeviceFunctionStatus.SUPPORT);
                    params.setHalfHourDetect(DeviceFunctionStatus.SUPPORT);
                    params.setOneHourDetect(DeviceFunctionStatus.SUPPORT);
                    params.setTwoHourDetect(DeviceFunctionStatus.UN_SUPPORT);
                    DeviceOptManager.getInstance(context).setHrpParamsPacket(params);
                }
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Battery is read last; onBatteryRead updates the cached level and the stored
                // PwdInfo.
                WristbandManager.getInstance(context).readBatteryLevel();
            }
        }).start();
    }


    /**
     * Asks for the device's switch states; the answer arrives in onSwitch, and a send that fails
     * makes MSG_CHECK_SWITCH_FAIL report every switch as unsupported.
     */
    private void checkSwitch() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean result = WristbandManager.getInstance(context).requestSwitch();
                if (!result) {
                    handler.sendEmptyMessage(MSG_CHECK_SWITCH_FAIL);
                }
            }
        }).start();
    }

    private void setAutoSync(final boolean flag) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                WristbandManager.getInstance(context).setDataSync(flag);
            }
        }).start();
    }

    @Override
    public void addFindPhoneListener(FindPhoneListener listener) {
        this.findPhoneListener = listener;
    }

    @Override
    public void removeFindPhoneListener() {
        findPhoneListener = null;
    }

    /**
     * Turns camera mode on. When the command is sent the listener hears onCanTakePhoto through the
     * handler, and after that each shutter press arrives through onTakePhotoRsp.
     */
    @Override
    public void addTakePhotoListener(TakePhotoListener listener) {
        Logger.i(tag, "addTakePhotoListener");
        takePhotoListener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean result = WristbandManager.getInstance(context).sendCameraControlCommand(true);
                if (result) {
                    handler.sendEmptyMessage(MSG_CAN_TAKE_PHOTO);
                }
            }
        }).start();

    }

    /**
     * Drops the listener first, then turns camera mode off on a background thread.
     */
    @Override
    public void removeTakePhotoListener() {
        Logger.i(tag, "removeTakePhotoListener");
        takePhotoListener = null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                WristbandManager.getInstance(context).sendCameraControlCommand(false);
            }
        }).start();
    }

    /**
     * Stores the listener and sends the message: a phone call goes through sendCall and every
     * other listed type through sendNotify with the matching NotifyType. A type without a case
     * sends nothing and calls nothing.
     */
    @Override
    public void sendMessage(final SendMessage sendMessage, SendMessageListener listener) {
        Logger.i(tag, "sendMessage");
        this.sendMessageListener = listener;
        switch (sendMessage.getType()) {
            case PHONE:
                sendCall(sendMessage);
                break;
            case SMS:
                sendNotify(sendMessage, NotifyType.SMS);
                break;
            case QQ:
                sendNotify(sendMessage, NotifyType.QQ);
                break;
            case WECHAT:
                sendNotify(sendMessage, NotifyType.WECHAT);
                break;
            case LINE:
                sendNotify(sendMessage, NotifyType.LINE);
                break;
            case TWITTER:
                sendNotify(sendMessage, NotifyType.TWITTER);
                break;
            case FACEBOOK:
                sendNotify(sendMessage, NotifyType.FACEBOOK);
                break;
            case MESSENGER:
                sendNotify(sendMessage, NotifyType.MESSENGER);
                break;
            case WHATS:
                sendNotify(sendMessage, NotifyType.WHATSAPP);
                break;
            case LINKIN:
                sendNotify(sendMessage, NotifyType.LINKEDIN);
                break;
            case INSTAGRAM:
                sendNotify(sendMessage, NotifyType.INSTAGRAM);
                break;
            case SKYPE:
                sendNotify(sendMessage, NotifyType.SKYPE);
                break;
            case VIBER:
                sendNotify(sendMessage, NotifyType.VIBER);
                break;
            case KAKAOTALK:
                sendNotify(sendMessage, NotifyType.KAKAOTALK);
                break;
            case VKONTAKTE:
                sendNotify(sendMessage, NotifyType.VKONTAKTE);
                break;
            case TIM:
                sendNotify(sendMessage, NotifyType.TIM);
                break;
            case GMAIL:
                sendNotify(sendMessage, NotifyType.GMAIL);
                break;
            case DINGTALK:
                sendNotify(sendMessage, NotifyType.DINGTALK);
                break;
            case WORKWECHAT:
                sendNotify(sendMessage, NotifyType.WORKWECHAT);
                break;
            case OTHER:
                sendNotify(sendMessage, NotifyType.OTHER);
                break;

        }

    }


    /**
     * Builds one text from title and content and sends it as a notification of the given type on a
     * background thread.
     */
    private void sendNotify(final SendMessage sendMessage, final NotifyType type) {
        Logger.i(tag, "sendNotify");
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder sb = new StringBuilder();
                String title = sendMessage.getTitle();
                String content = sendMessage.getContent();
                // Both present gives "title:content", either one alone gives that one, and neither
                // gives an empty text.
                if (title != null && !title.isEmpty()) {
                    sb.append(title);
                    if (content != null && !content.isEmpty()) {
                        sb.append(":");
                        sb.append(content);
                    }

                } else if (content != null && !content.isEmpty()) {
                    sb.append(content);
                }
                String message = sb.toString();
                boolean result = WristbandManager.getInstance(context).sendOtherNotifyInfo(type, message);
                if (result) {
                    handler.sendEmptyMessage(3);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    /**
     * Sends an incoming-call alert on a background thread.
     */
    private void sendCall(final SendMessage sendMessage) {
        Logger.i(tag, "sendCall");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String title = sendMessage.getTitle();
                String content = sendMessage.getContent();
                // The title is used when it is non-empty, otherwise the content, which may be null
                // or empty.
                if (title != null && !title.isEmpty()) {
                    boolean result = WristbandManager.getInstance(context).sendCallNotifyInfo(title);
                    if (result) {
                        handler.sendEmptyMessage(3);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                } else {
                    boolean result = WristbandManager.getInstance(context).sendCallNotifyInfo(content);
                    if (result) {
                        handler.sendEmptyMessage(3);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                }
            }
        }).start();
    }

    /**
     * Sends the library's call command on a background thread and reports whether it was sent
     * through MSG_DISMISS_SUCCESS or MSG_DISMISS_FAIL.
     */
    @Override
    public void dismissCall(DismissCallListener listener) {
        Logger.i(tag, "dismissCall");
        dismissCallListener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean result = WristbandManager.getInstance(context).sendCallAcceptNotifyInfo();
                if (result) {
                    handler.sendEmptyMessage(MSG_DISMISS_SUCCESS);
                } else {
                    handler.sendEmptyMessage(MSG_DISMISS_FAIL);
                }

            }
        }).start();
    }

    /**
     * The control-phone listener receives both call keys and music keys from the device.
     */
    @Override
    public void addControlListener(ControlPhoneListener listener) {
        Logger.i(tag, "addControlListener");
        controlPhoneListener = listener;
    }

    @Override
    public void removeControlListener() {
        Logger.i(tag, "removeControlListener");
        controlPhoneListener = null;
    }


    /**
     * Unlike most methods this reads on the caller's thread and calls the listener before
     * returning. The answer always has adjust off and progress 0, with mode and limits from the
     * packet.
     */
    @Override
    public void readPrivateBp(BpSettingListener listener) {
        ApplicationLayerPrivateBpPacket packet = WristbandManager.getInstance(context).readPrivateBp();
        if (listener != null) {
            PrivateBpSetting privateBpSetting = new PrivateBpSetting();
            privateBpSetting.setAdjust(false);
            privateBpSetting.setProgress(0);
            privateBpSetting.setPrivateMode(packet.isOpen());
            privateBpSetting.setHigh(packet.getHighValue());
            privateBpSetting.setLow(packet.getLowValue());
            privateBpSetting.setStatus(EBPStatus.READ_SUCCESS);
            listener.onBpSetting(privateBpSetting);
        }
    }

    /**
     * Writes the private blood-pressure mode and limits on the caller's thread. The listener's
     * status depends only on the requested mode: private-set success when private mode is on,
     * normal-set success otherwise.
     */
    @Override
    public void setPrivateBp(PrivateBpSetting privateBpSetting, BpSettingListener listener) {
        ApplicationLayerPrivateBpPacket packet = new ApplicationLayerPrivateBpPacket();
        packet.setOpen(privateBpSetting.isPrivateMode());
        packet.setHighValue(privateBpSetting.getHigh());
        packet.setLowValue(privateBpSetting.getLow());
        WristbandManager.getInstance(context).setPrivateBp(packet);
        if (listener != null) {
            if (privateBpSetting != null) {
                if (privateBpSetting.isPrivateMode()) {
                    privateBpSetting.setStatus(EBPStatus.SETTING_PRIVATE_SUCCESS);
                } else {
                    privateBpSetting.setStatus(EBPStatus.SETTING_NORMAL_SUCCESS);
                }
                listener.onBpSetting(privateBpSetting);
            }
        }
    }

    /**
     * Starts a single blood-pressure reading. A failed send reports a busy test; a sent one clears
     * receivedBp and posts MSG_TEST_BP_SUCCESS, which starts the progress countdown.
     */
    @Override
    public void startTestBp(boolean isAdjust, TestBpListener listener) {
        Logger.i(tag, "startTestBp");
        bpListener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean result = WristbandManager.getInstance(context).readBpValue();
                if (!result) {
                    handler.sendEmptyMessage(MSG_TEST_BP_FAIL);
                } else {
                    // Cleared before the success message is posted, so the countdown starts with
                    // no result recorded.
                    receivedBp = false;
                    handler.sendEmptyMessage(MSG_TEST_BP_SUCCESS);
                }
                // Set after either outcome, once the send has finished.
                bpTestFlag = true;
            }
        }).start();
    }


    /**
     * Runs for MSG_TEST_BP_DELAY; reports busy when a test is running and no result has arrived.
     */
    private void checkReceiverBp() {
        if (bpTestFlag && !receivedBp) {
            if (bpListener != null) {
                BpTest bpTest = new BpTest();
                bpTest.setStatus(EBPDetectStatus.STATE_BP_BUSY);
                bpListener.onTestBp(bpTest);
            }
        }
    }


    // Reports an estimated progress every second while waiting for the blood pressure result
    private void startTimer() {
        if (timer != null) {
            timer.cancel();
        }
        // A 32-second countdown ticking each second. While a test runs without a result, each tick
        // reports elapsed seconds times 3.125 (32 × 3.125 = 100) plus 1 to 3 at random, capped at
        // 99, so only the real result reports 100. Nothing is sent when it finishes.
        timer = new CountDownTimer(32000, 1000) {
            @Override
            public void onTick(long l) {
                Logger.i(tag, "millisUntilFinished=" + l);
                if (bpTestFlag && !receivedBp) {
                    if (bpListener != null) {
                        BpTest bpTest = new BpTest();
                        bpTest.setStatus(EBPDetectStatus.STATE_BP_NORMAL);
                        Random random = new Random();
                        // Integer division drops the partial second: with 21 500 ms left this is
                        // 32 − 21 = 11, the base is 34 and the report 35 to 37.
                        int sec = (int) (32 - (l / 1000));

                        int pre = (int) (sec * 3.125f);
                        int progress = pre + random.nextInt(3) + 1;
                        if (progress > 99) {
                            progress = 99;
                        }
                        Logger.i(tag, "sec = " + sec + " pre = " + pre + " progress = " + progress);
                        bpTest.setProgress(progress);
                        bpListener.onTestBp(bpTest);
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    /**
     * Stops a blood-pressure reading and replaces bpListener with the one given; the test flag is
     * cleared after the stop command, whatever its result.
     */
    @Override
    public void stopTestBp(boolean flag, TestBpListener bpListener) {
        Logger.i(tag, "stopTestBp");
        this.bpListener = bpListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (WristbandManager.getInstance(context).stopReadBpValue()) {
                    handler.sendEmptyMessage(MSG_STOP_TEST_BP_SUCCESS);
                } else {
                    handler.sendEmptyMessage(MSG_STOP_TEST_BP_FAIL);
                }
                bpTestFlag = false;
            }
        }).start();

    }

    /**
     * Sends a status request; the send result goes to onSuccess or onFail, and the device's answer
     * arrives later through onSpo2MeasureStatus as onStatus.
     */
    @Override
    public void checkSpo2MeasureStatus(CheckSpo2Listener checkSpo2Listener) {
        this.checkSpo2Listener = checkSpo2Listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (WristbandManager.getInstance(context).checkSpo2Status()) {
                    handler.sendEmptyMessage(MSG_CHECK_SPO2_SUCCESS);
                } else {
                    handler.sendEmptyMessage(MSG_CHECK_SPO2_FAIL);
                }
            }
        }).start();
    }

    /**
     * Starts SpO2 measuring on a background thread; values arrive through onSpo2DataReceive.
     */
    @Override
    public void startTestSpo2(TestSpo2Listener listener) {
        Logger.i(tag, "startTestSpo2");
        this.startSpo2Listener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (WristbandManager.getInstance(context).setSpo2Status(true)) {
                    handler.sendEmptyMessage(MSG_START_TEST_SPO2_SUCCESS);
                } else {
                    handler.sendEmptyMessage(MSG_START_TEST_SPO2_FAIL);
                }
            }
        }).start();
    }

    /**
     * Stops SpO2 measuring; the send result goes to the stop listener.
     */
    @Override
    public void stopTestSpo2(TestSpo2Listener listener) {
        Logger.i(tag, "stopTestSpo2");
        this.stopSpo2Listener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (WristbandManager.getInstance(context).setSpo2Status(false)) {
                    handler.sendEmptyMessage(MSG_STOP_TEST_SPO2_SUCCESS);
                } else {
                    handler.sendEmptyMessage(MSG_STOP_TEST_SPO2_FAIL);
                }
            }
        }).start();
    }

    /**
     * Writes every app's notification switch in one packet. Statuses are read on the caller's
     * thread and the packet is sent from a new one, and the same SocialMsg is passed back with the
     * result. A null message sends nothing and calls nothing.
     */
    @Override
    public void setSocialReminder(SocialMsg msg, SocialMsgListener socialMsgListener) {
        Logger.i(tag, "setSocialReminder");
        this.socialMsgListener = socialMsgListener;
        if (msg != null) {
            EFunctionStatus phone = msg.getPhone();
            EFunctionStatus sms = msg.getMsg();
            EFunctionStatus qq = msg.getQq();
            EFunctionStatus weChat = msg.getWechat();
            EFunctionStatus line = msg.getLine();
            EFunctionStatus twitter = msg.getTwitter();
            EFunctionStatus facebook = msg.getFacebook();
            EFunctionStatus messenger = msg.getMessenger();
            EFunctionStatus whatsApp = msg.getWhats();
            EFunctionStatus linkedIn = msg.getLinkin();
            EFunctionStatus instagram = msg.getInstagram();
            EFunctionStatus skype = msg.getSkype();
            EFunctionStatus viber = msg.getViber();
            EFunctionStatus kakaoTalk = msg.getKakaoTalk();
            EFunctionStatus vkonTakte = msg.getVkonTakte();
            EFunctionStatus tim = msg.getTim();
            EFunctionStatus gmail = msg.getGmail();
            EFunctionStatus dingTalk = msg.getDingTalk();
            EFunctionStatus workWeChat = msg.getWorkWeChat();
            EFunctionStatus other = msg.getOther();

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    ApplicationLayerNotifyPacket packet = new ApplicationLayerNotifyPacket();
                    // Anything other than SUPPORT_OPEN, including UNSUPPORT, is written as closed.
                    packet.setCall(phone == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                    packet.setSms(sms == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                    packet.setQQ(qq == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                    packet.setWeChat(weChat == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                    packet.setLine(line == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                    packet.setTwitter(twitter == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                    packet.setFacebook(facebook == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                    packet.setMessenger(messenger == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                    packet.setWhatsApp(whatsApp == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                    packet.setLinkedIn(linkedIn == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                    packet.setInstagram(instagram == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                    packet.setSkype(skype == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                    packet.setViber(viber == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                    packet.setKakaoTalk(kakaoTalk == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                    packet.setVkonTakte(vkonTakte == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                    packet.setTim(tim == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                    packet.setGmail(gmail == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                    packet.setDingTalk(dingTalk == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                    packet.setWorkWechat(workWeChat == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                    packet.setOther(other == EFunctionStatus.SUPPORT_OPEN ? DeviceFunctionStatus.SUPPORT_OPEN : DeviceFunctionStatus.SUPPORT_CLOSE);
                    if (WristbandManager.getInstance(context).setAllNotify(packet)) {
                        Message message = new Message();
                        message.what = MSG_SETTING_SOCIAL_MESSAGE_SUCCESS;
                        message.obj = msg;
                        handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 10;
                        message.obj = msg;
                        handler.sendMessage(message);
                    }
                }
            });
            thread.start();
        }
    }

    /**
     * The level comes back through onBatteryRead, which calls this listener with the coarse level
     * and charging state.
     */
    @Override
    public void readBattery(BatteryListener listener) {
        Logger.i(tag, "readBattery");
        this.batteryListener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                WristbandManager.getInstance(context).readBatteryLevel();
            }
        }).start();
    }

    /**
     * Writes the user profile, step goal, calorie goal and sleep goal in that order with 100 ms
     * gaps, stopping at the first write that fails; sex is sent as a flag that is true only for
     * ESex.MAN.
     */
    @Override
    public void syncUserInfo(DeviceUserInfo info, DeviceUserInfoListener listener) {
        Logger.i(tag, "syncUserInfo");
        this.infoListener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ESex sex = info.getSex();
                boolean isMan = sex == ESex.MAN;
                int age = info.getAge();
                int height = info.getHeight();
                int weight = info.getWeight();
                ApplicationLayerUserPacket packet = new ApplicationLayerUserPacket(isMan,
                        age, height, weight);
                // Success and failure share one message code; the status on the info tells them apart
                if (WristbandManager.getInstance(context).setUserProfile(packet)) {
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (WristbandManager.getInstance(context).setTargetStep(info.getTarget())) {
                        try {
                            Thread.sleep(100);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (WristbandManager.getInstance(context).setTargetCalc(info.getTargetCalc())) {
                            try {
                                Thread.sleep(100);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (WristbandManager.getInstance(context).setTargetSleep(info.getTargetSleep())) {
                                info.setStatus(OptStatus.SETTING_SUCCESS);
                                Message message = new Message();
                                message.what = MSG_USER_PROFILE;
                                message.obj = info;
                                handler.sendMessage(message);
                            } else {
                                info.setStatus(OptStatus.SETTING_FAIL);
                                Message message = new Message();
                                message.what = MSG_USER_PROFILE;
                                message.obj = info;
                                handler.sendMessage(message);
                            }
                        } else {
                            info.setStatus(OptStatus.SETTING_FAIL);
                            Message message = new Message();
                            message.what = MSG_USER_PROFILE;
                            message.obj = info;
                            handler.sendMessage(message);
                        }
                    } else {
                        info.setStatus(OptStatus.SETTING_FAIL);
                        Message message = new Message();
                        message.what = MSG_USER_PROFILE;
                        message.obj = info;
                        handler.sendMessage(message);
                    }
                } else {
                    info.setStatus(OptStatus.SETTING_FAIL);
                    Message message = new Message();
                    message.what = MSG_USER_PROFILE;
                    message.obj = info;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * Answers at once with the totals cached from the last today-adjust packet, or -1 values if
     * none has arrived since start-up.
     */
    @Override
    public void syncTodayStep(TodayStepListener listener) {
        Logger.i(tag, "syncTodayStep");
        this.todayStepListener = listener;

        queryLocalTotal();
    }

    /**
     * Posts MSG_TODAY_STEP so queryLocalTotal runs on the handler's thread after the messages
     * queued before it.
     */
    private void queryTodayTotal() {
        handler.sendEmptyMessage(MSG_TODAY_STEP);
    }

    private void queryLocalTotal() {
        // Packs the cached totals into the listener's SportData; nothing happens without a
        // listener.
        if (null != this.todayStepListener) {
            com.evmero.protocol.model.datas.SportData sportData = new com.evmero.protocol.model.datas.SportData();
            sportData.setStep(todayStep);
            sportData.setDis(todayDistance);
            sportData.setKcal(todayCalc);
            this.todayStepListener.onTodayStep(sportData);
        }
    }

    /**
     * Starts a health sync. The per-sync counters and begin packet are reset, then a background
     * thread asks for today's steps, recent step offsets, the history index and today's sleep,
     * requests a full sync when the stored first-initial flag is unset, and finally asks for the
     * data. The watchdog starts with the first sync callback, not here.
     */
    @Override
    public void syncHealthData(int indexStart, int indexEnd, int watchDay, boolean indexContinue, HealthDataListener listener) {
        Logger.i(tag, "syncHealthDatawatchDay = " + watchDay);
        this.healthDataListener = listener;
        this.watchDay = watchDay;
        beginPacket = null;
        stepCount = 0;
        sleepCount = 0;
        rateCount = 0;
        bpCount = 0;
        spo2Count = 0;
        tempCount = 0;
        sportCount = 0;
        dataCount = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.i(tag, "start data sync");
                WristbandManager.getInstance(context).sendSyncTodayStepCommand();
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                WristbandManager.getInstance(context).sendSyncTodayNearlyOffsetStepCommand();
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                WristbandManager.getInstance(context).sendHistoryIndexRequest();
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                WristbandManager.getInstance(context).sendTodaySleepRequest();
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Full sync only while the band's first-initial flag is not yet set
                if (!SPWristbandConfigInfo.getFirstInitialFlag(context)) {
                    Logger.i(tag, "start full sync");
                    WristbandManager.getInstance(context).setFullSync();
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A failed data request is retried later through the handler
                if (!WristbandManager.getInstance(context).sendDataRequest()) {
                    handler.sendEmptyMessageDelayed(MSG_HEALTH_DATA_FAIL, 1000);
                }
            }
        }).start();
    }

    public void setSyncDataEnd() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                WristbandManager.getInstance(context).setDataSyncEnd();
            }
        }).start();
    }

    /**
     * Starts a single heart-rate reading. Values arrive through onHrpDataReceiveIndication as
     * normal readings, and a send that fails is reported as a wear error.
     */
    @Override
    public void startHrMeasurement(HrMeasurementListener listener) {
        Logger.i(tag, "startHrMeasurement");
        this.hrListener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!WristbandManager.getInstance(context).readHrpValue()) {
                    handler.sendEmptyMessage(MSG_TEST_HR_FAIL);
                }
            }
        }).start();
    }

    /**
     * Stops the reading; success arrives as onDeviceCancelSingleHrpRead and a failed send as
     * onStopFail.
     */
    @Override
    public void stopHrMeasurement(HrMeasurementListener listener) {
        Logger.i(tag, "stopHrMeasurement");
        this.hrListener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!WristbandManager.getInstance(context).stopReadHrpValue()) {
                    handler.sendEmptyMessage(MSG_STOP_TEST_HR_FAIL);
                }
            }
        }).start();
    }

    /**
     * Writes the unit system first and stops with a FAIL status if that fails. The other five
     * switches then go in one switch packet, each as open, closed or unsupported, and the same
     * SwitchSetting comes back with the result; automatic heart and blood-pressure detection are
     * always marked unsupported.
     */
    @Override
    public void setCustomSetting(final SwitchSetting switchSetting, SwitchSettingListener switchSettingListener) {
        Logger.i(tag, "setCustomSetting" + switchSetting.toString());
        this.switchSettingListener = switchSettingListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                //先设置单位
                if (WristbandManager.getInstance(context).settingUnitSystem(
                        switchSetting.getMetricSystem() == EFunctionStatus.SUPPORT_OPEN ? true : false)) {

                } else {
                    //设置单位失败，通过handler发送消息
                    switchSetting.setStatus(ECustomStatus.FAIL);
                    switchSetting.setAutoHeartDetect(EFunctionStatus.UNSUPPORT);
                    switchSetting.setAutoBpDetect(EFunctionStatus.UNSUPPORT);
                    Message message = new Message();
                    message.what = MSG_SWITCH_SETTING;
                    message.obj = switchSetting;
                    handler.sendMessage(message);
                    return;
                }
                EFunctionStatus watchStatus = switchSetting.getSecondsWatch();
                EFunctionStatus phoneStatus = switchSetting.getFindPhoneUi();
                EFunctionStatus autoLock = switchSetting.getAutoLock();
                EFunctionStatus dualSlide = switchSetting.getDualSlide();
                EFunctionStatus voiceAssistant = switchSetting.getVoiceAssistant();

                // settingAutoLock takes the whole packet, so all five switches are written
                // together.
                ApplicationLayerSwitchPacket switchPacket = new ApplicationLayerSwitchPacket();

                if (watchStatus == EFunctionStatus.SUPPORT_OPEN) {
                    switchPacket.setStopWatch(DeviceFunctionStatus.SUPPORT_OPEN);
                } else if (watchStatus == EFunctionStatus.SUPPORT_CLOSE) {
                    switchPacket.setStopWatch(DeviceFunctionStatus.SUPPORT_CLOSE);
                } else {
                    switchPacket.setStopWatch(DeviceFunctionStatus.UN_SUPPORT);
                }

                if (phoneStatus == EFunctionStatus.SUPPORT_OPEN) {
                    switchPacket.setFindPhone(DeviceFunctionStatus.SUPPORT_OPEN);
                } else if (phoneStatus == EFunctionStatus.SUPPORT_CLOSE) {
                    switchPacket.setFindPhone(DeviceFunctionStatus.SUPPORT_CLOSE);
                } else {
                    switchPacket.setFindPhone(DeviceFunctionStatus.UN_SUPPORT);
                }

                if (autoLock == EFunctionStatus.SUPPORT_OPEN) {
                    switchPacket.setAutoLock(DeviceFunctionStatus.SUPPORT_OPEN);
                } else if (autoLock == EFunctionStatus.SUPPORT_CLOSE) {
                    switchPacket.setAutoLock(DeviceFunctionStatus.SUPPORT_CLOSE);
                } else {
                    switchPacket.setAutoLock(DeviceFunctionStatus.UN_SUPPORT);
                }

                if (dualSlide == EFunctionStatus.SUPPORT_OPEN) {
                    switchPacket.setDualSlide(DeviceFunctionStatus.SUPPORT_OPEN);
                } else if (dualSlide == EFunctionStatus.SUPPORT_CLOSE) {
                    switchPacket.setDualSlide(DeviceFunctionStatus.SUPPORT_CLOSE);
                } else {
                    switchPacket.setDualSlide(DeviceFunctionStatus.UN_SUPPORT);
                }

                if (voiceAssistant == EFunctionStatus.SUPPORT_OPEN) {
                    switchPacket.setVoiceAssistant(DeviceFunctionStatus.SUPPORT_OPEN);
                } else if (voiceAssistant == EFunctionStatus.SUPPORT_CLOSE) {
                    switchPacket.setVoiceAssistant(DeviceFunctionStatus.SUPPORT_CLOSE);
                } else {
                    switchPacket.setVoiceAssistant(DeviceFunctionStatus.UN_SUPPORT);
                }


                Logger.i(tag, "switchPacket" + switchPacket.toString());
                if (WristbandManager.getInstance(context).settingAutoLock(switchPacket)) {
                    switchSetting.setStatus(ECustomStatus.SETTING_SUCCESS);
                    switchSetting.setAutoHeartDetect(EFunctionStatus.UNSUPPORT);
                    switchSetting.setAutoBpDetect(EFunctionStatus.UNSUPPORT);
                    Message message = new Message();
                    message.what = MSG_SWITCH_SETTING;
                    message.obj = switchSetting;
                    handler.sendMessage(message);
                } else {
                    switchSetting.setStatus(ECustomStatus.FAIL);
                    switchSetting.setAutoHeartDetect(EFunctionStatus.UNSUPPORT);
                    switchSetting.setAutoBpDetect(EFunctionStatus.UNSUPPORT);
                    Message message = new Message();
                    message.what = MSG_SWITCH_SETTING;
                    message.obj = switchSetting;
                    handler.sendMessage(message);
                }

            }
        }).start();


    }

    /**
     * Maps the app's language to the device's list, with two values sent as English, and sends it
     * from the further thread that setDeviceLanguage starts. A language without a case sends
     * nothing and the listener hears nothing.
     */
    @Override
    public void setLanguage(final com.eltavel.fitup.deviceopt.model.DeviceLanguage deviceLanguage, DeviceLanguageListener languageListener) {
        Logger.i(tag, "setLanguage");
        this.languageListener = languageListener;

        new Thread(new Runnable() {
            @Override
            public void run() {
                switch (deviceLanguage.getLanguage()) {
                    case CHINA:
                        setDeviceLanguage(deviceLanguage, com.renrilin.ukprotocollibary.model.enums.DeviceLanguage.LANGUAGE_SAMPLE_CHINESE);
                        break;
                    case CHINA_TRADITIONAL:
                        setDeviceLanguage(deviceLanguage, com.renrilin.ukprotocollibary.model.enums.DeviceLanguage.LANGUAGE_TRADITIONAL_CHINESE);
                        break;
                    case ENGLISH:
                        setDeviceLanguage(deviceLanguage, com.renrilin.ukprotocollibary.model.enums.DeviceLanguage.LANGUAGE_ENGLISH);
                        break;
                    case JAPAN:
                        setDeviceLanguage(deviceLanguage, com.renrilin.ukprotocollibary.model.enums.DeviceLanguage.LANGUAGE_JAPANESE);
                        break;
                    case KOREA:
                        setDeviceLanguage(deviceLanguage, com.renrilin.ukprotocollibary.model.enums.DeviceLanguage.LANGUAGE_KOREAN);
                        break;
                    case DEUTSCH:
                        setDeviceLanguage(deviceLanguage, com.renrilin.ukprotocollibary.model.enums.DeviceLanguage.LANGUAGE_GERMAN);
                        break;
                    case RUSSIA:
                        setDeviceLanguage(deviceLanguage, com.renrilin.ukprotocollibary.model.enums.DeviceLanguage.LANGUAGE_RUSSIAN);
                        break;
                    case SPANISH:
                        setDeviceLanguage(deviceLanguage, com.renrilin.ukprotocollibary.model.enums.DeviceLanguage.LANGUAGE_SPANISH);
                        break;
                    case ITALIA:
                        setDeviceLanguage(deviceLanguage, com.renrilin.ukprotocollibary.model.enums.DeviceLanguage.LANGUAGE_ITALIAN);
                        break;
                    case FRENCH:
                        setDeviceLanguage(deviceLanguage, com.renrilin.ukprotocollibary.model.enums.DeviceLanguage.LANGUAGE_FRENCH);
                        break;
                    case VIETNAM:
                        setDeviceLanguage(deviceLanguage, com.renrilin.ukprotocollibary.model.enums.DeviceLanguage.LANGUAGE_ENGLISH);
                        break;
                    case PORTUGUESA:
                        setDeviceLanguage(deviceLanguage, com.renrilin.ukprotocollibary.model.enums.DeviceLanguage.LANGUAGE_PORTUGUESE);
                        break;
                    case SWEDISH:
                        setDeviceLanguage(deviceLanguage, com.renrilin.ukprotocollibary.model.enums.DeviceLanguage.LANGUAGE_SWEDISH);
                        break;
                    case TURKISH:
                        setDeviceLanguage(deviceLanguage, com.renrilin.ukprotocollibary.model.enums.DeviceLanguage.LANGUAGE_TURKISH);
                        break;
                    case UNKONW:
                        setDeviceLanguage(deviceLanguage, com.renrilin.ukprotocollibary.model.enums.DeviceLanguage.LANGUAGE_ENGLISH);
                        break;
                }
            }
        }).start();

    }

    /**
     * Sends the language and returns the same DeviceLanguage with a success or fail status.
     */
    private void setDeviceLanguage(final com.eltavel.fitup.deviceopt.model.DeviceLanguage deviceLanguage, final com.renrilin.ukprotocollibary.model.enums.DeviceLanguage language) {
        Logger.i(tag, "setDeviceLanguage");
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (WristbandManager.getInstance(context).settingLanguage(language)) {
                    deviceLanguage.setStatus(OptStatus.SETTING_SUCCESS);
                    Message message = new Message();
                    message.what = MSG_DEVICE_LANGUAGE;
                    message.obj = deviceLanguage;
                    handler.sendMessage(message);
                } else {
                    deviceLanguage.setStatus(OptStatus.SETTING_FAIL);
                    Message message = new Message();
                    message.what = MSG_DEVICE_LANGUAGE;
                    message.obj = deviceLanguage;
                    handler.sendMessage(message);
                }
            }
        }).start();

    }

    /**
     * Asks for the sedentary reminder; the answer comes through onLongSitSettingReceive, and only
     * a send that fails is reported from here.
     */
    @Override
    public void readLongSeat(LongSeatListener longSeatListener) {
        Logger.i(tag, "readLongSeat");
        this.longSeatListener = longSeatListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!WristbandManager.getInstance(context).sendLongSitRequest()) {
                    LongSeat ls = new LongSeat();
                    ls.setStatus(ELongSeatStatus.READ_FAIL);
                    Message message = new Message();
                    message.what = MSG_LONG_SIT;
                    message.obj = ls;
                    handler.sendMessage(message);
                }
            }
        }).start();

    }

    /**
     * Writes the sedentary reminder and reports OPEN or CLOSE with SUCCESS or FAIL as the status.
     */
    @Override
    public void setLongSeat(final LongSeat longSeat, LongSeatListener longSeatListener) {
        Logger.i(tag, "setLongSeat");
        this.longSeatListener = longSeatListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApplicationLayerSitPacket applicationLayerSitPacket = new ApplicationLayerSitPacket();
                applicationLayerSitPacket.setmEnable(longSeat.isOpen());
                // Only whole hours are sent; the threshold is fixed at 2000 and the day mask has
                // all bits set, while start and end minutes of LongSeat are not sent.
                applicationLayerSitPacket.setmThreshold(2000);
                applicationLayerSitPacket.setmNotifyTime(longSeat.getThreshold());
                applicationLayerSitPacket.setmStartNotifyTime(longSeat.getStartHour());
                applicationLayerSitPacket.setmStopNotifyTime(longSeat.getEndHour());
                applicationLayerSitPacket.setmDayFlags((byte) 0xff);
                if (WristbandManager.getInstance(context).setLongSit(applicationLayerSitPacket)) {
                    if (longSeat.isOpen()) {
                        longSeat.setStatus(ELongSeatStatus.OPEN_SUCCESS);
                    } else {
                        longSeat.setStatus(ELongSeatStatus.CLOSE_SUCCESS);
                    }
                    Message message = new Message();
                    message.what = MSG_LONG_SIT;
                    message.obj = longSeat;
                    handler.sendMessage(message);
                } else {
                    if (longSeat.isOpen()) {
                        longSeat.setStatus(ELongSeatStatus.OPEN_FAIL);
                    } else {
                        longSeat.setStatus(ELongSeatStatus.CLOSE_FAIL);
                    }
                    Message message = new Message();
                    message.what = MSG_LONG_SIT;
                    message.obj = longSeat;
                    handler.sendMessage(message);
                }
            }
        }).start();

    }

    /**
     * Asks for the wrist-turn switch; the answer comes through onTurnOverWristSettingReceive.
     */
    @Override
    public void readNightTurn(NightTurnListener nightTurnListener) {
        Logger.i(tag, "readNightTurn");
        this.nightTurnListener = nightTurnListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!WristbandManager.getInstance(context).sendTurnOverWristRequest()) {
                    NightTurn nightTurn = new NightTurn();
                    nightTurn.setOprateStauts(ENightTurnWristeStatus.FAIL);
                    Message message = new Message();
                    message.what = MSG_NIGHT_TURN;
                    message.obj = nightTurn;
                    handler.sendMessage(message);
                }
            }
        }).start();

    }

    /**
     * Writes the wrist-turn switch on or off and returns the same object with the result; the two
     * branches differ only in the value written.
     */
    @Override
    public void setNightTurn(final NightTurn nightTurn, NightTurnListener listener) {
        Logger.i(tag, "setNightTurn");
        this.nightTurnListener = listener;
        // A null argument returns at once with no message.
        if (nightTurn == null) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (nightTurn.isNightTureWirsteStatusOpen()) {
                    if (WristbandManager.getInstance(context).setTurnOverWrist(true)) {
                        Log.i(tag, "1");
                        nightTurn.setOprateStauts(ENightTurnWristeStatus.SUCCESS);
                        Message message = new Message();
                        message.what = MSG_NIGHT_TURN;
                        message.obj = nightTurn;
                        handler.sendMessage(message);
                    } else {
                        Log.i(tag, "2");
                        nightTurn.setOprateStauts(ENightTurnWristeStatus.FAIL);
                        Message message = new Message();
                        message.what = MSG_NIGHT_TURN;
                        message.obj = nightTurn;
                        handler.sendMessage(message);
                    }
                } else {
                    if (WristbandManager.getInstance(context).setTurnOverWrist(false)) {
                        Log.i(tag, "3");
                        nightTurn.setOprateStauts(ENightTurnWristeStatus.SUCCESS);
                        Message message = new Message();
                        message.what = MSG_NIGHT_TURN;
                        message.obj = nightTurn;
                        handler.sendMessage(message);
                    } else {
                        Log.i(tag, "4");
                        nightTurn.setOprateStauts(ENightTurnWristeStatus.FAIL);
                        Message message = new Message();
                        message.what = MSG_NIGHT_TURN;
                        message.obj = nightTurn;
                        handler.sendMessage(message);
                    }
                }
            }
        }).start();

    }

    /**
     * Asks for the do-not-disturb setting; the device's answer arrives through onDisturb, and a
     * send that fails reports READ_FAIL through the handler.
     */
    @Override
    public void readDisturb(DisturbListener readDisturbListener) {
        Logger.i(tag, "readDisturb");
        this.readDisturbListener = readDisturbListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!WristbandManager.getInstance(context).sendDisturbSettingReq()) {
                    Disturb disturb = new Disturb();
                    disturb.setSupportCustom(true);
                    disturb.setStatus(OptStatus.READ_FAIL);
                    Message message = new Message();
                    message.what = MSG_READ_DISTURB;
                    message.obj = disturb;
                    handler.sendMessage(message);
                } else {
                    Disturb disturb = new Disturb();
                    disturb.setOpen(SPWristbandConfigInfo.getDisturb(context));
                    disturb.setSupportCustom(true);
                    disturb.setStartHour(SPWristbandConfigInfo.getDisturbStartHour(context));
                    disturb.setStartMinute(SPWristbandConfigInfo.getDisturbStartMinute(context));
                    disturb.setEndHour(SPWristbandConfigInfo.getDisturbEndHour(context));
                    disturb.setEndMinute(SPWristbandConfigInfo.getDisturbEndMinute(context));
                    disturb.setStatus(OptStatus.READ_SUCCESS);
                    Message message = new Message();
                    message.what = MSG_READ_DISTURB;
                    message.obj = disturb;
                }
            }
        }).start();
    }

    /**
     * Writes the do-not-disturb window with hours and minutes; the same object comes back through
     * MSG_SET_DISTURB with a success or fail status.
     */
    @Override
    public void setDisturb(final Disturb disturb, DisturbListener setDisturbListener) {
        Logger.i(tag, "setDisturb");
        this.setDisturbListener = setDisturbListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApplicationLayerDisturbPacket disturbPacket = new ApplicationLayerDisturbPacket();
                disturbPacket.setOpen(disturb.isOpen());
                disturbPacket.setStartHour(disturb.getStartHour());
                disturbPacket.setStartMinute(disturb.getStartMinute());
                disturbPacket.setEndHour(disturb.getEndHour());
                disturbPacket.setEndMinute(disturb.getEndMinute());
                if (WristbandManager.getInstance(context).settingDisturb(disturbPacket)) {
                    disturb.setStatus(OptStatus.SETTING_SUCCESS);
                    Message message = new Message();
                    message.what = MSG_SET_DISTURB;
                    message.obj = disturb;
                    handler.sendMessage(message);
                } else {
                    disturb.setStatus(OptStatus.SETTING_FAIL);
                    Message message = new Message();
                    message.what = MSG_SET_DISTURB;
                    message.obj = disturb;
                    handler.sendMessage(message);
                }
            }
        }).start();

    }

    /**
     * Empties the cached alarm list before asking, so it only holds what the next
     * onAlarmsDataReceive delivers. A send that fails reports READ_FAIL with the empty list.
     */
    @Override
    public void readAlarm(AlarmListener alarmListener) {
        Logger.i(tag, "readAlarm");
        this.alarmListener = alarmListener;
        if (alarmConfigs == null) {
            alarmConfigs = new ArrayList<>();
        } else {
            alarmConfigs.clear();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!WristbandManager.getInstance(context).setClocksSyncRequest()) {
                    Alarm alarm = new Alarm();
                    alarm.setOprate(EMultiAlarmOprate.READ_FAIL);
                    alarm.setAlarms(alarmConfigs);
                    Message message = new Message();
                    message.what = MSG_ALARM;
                    message.obj = alarm;
                    handler.sendMessage(message);
                }

            }
        }).start();
    }

    /**
     * Removes the alarm from the cached list, matched with equals, and writes the whole list back.
     * Nothing happens before a readAlarm or with a null alarm.
     */
    @Override
    public void deleteAlarm(AlarmConfig targetAlarmConfig, AlarmListener alarmListener) {
        Logger.i(tag, "deleteAlarm");
        this.alarmListener = alarmListener;
        if (alarmConfigs == null) {
            return;
        }
        if (targetAlarmConfig == null) {
            return;
        }
        alarmConfigs.remove(targetAlarmConfig);
        syncAlarm();
    }

    /**
     * Writes the whole cached alarm list in one packet on a background thread and reports
     * SETTING_SUCCESS or SETTING_FAIL with the list.
     */
    private void syncAlarm() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<ApplicationLayerAlarmPacket> alarmPackets = new ArrayList<>();
                for (int i = 0; i < alarmConfigs.size(); i++) {
                    AlarmConfig alarmConfig = alarmConfigs.get(i);
                    ApplicationLayerAlarmPacket applicationLayerAlarmPacket = new ApplicationLayerAlarmPacket();
                    applicationLayerAlarmPacket.setmId(alarmConfig.getAlarmId());
                    String anyDate = alarmConfig.getUnRepeatDate();
                    //获取当前的日期
                    if (anyDate == null || anyDate.equals("0000-00-00"))
                        anyDate = DateUtil.getTodayDate();
                    // A missing or "0000-00-00" date is replaced with today before parsing.
                    long anyTime = DateUtil.getDate(anyDate);
                    int anyYear = DateUtil.getYear(anyTime);
                    int anyMonth = DateUtil.getMonth(anyTime);
                    int anyDay = DateUtil.getDay(anyTime);
                    // The year goes back to an offset from 2000, matching how onAlarmsDataReceive
                    // reads it.
                    applicationLayerAlarmPacket.setmYear(anyYear - 2000);
                    applicationLayerAlarmPacket.setmMonth(anyMonth);
                    applicationLayerAlarmPacket.setmDay(anyDay);
                    applicationLayerAlarmPacket.setmHour(alarmConfig.getAlarmHour());
                    applicationLayerAlarmPacket.setmMinute(alarmConfig.getAlarmMinute());
                    // The repeat string becomes the day mask; "0000000" gives 0, which the read
                    // side treats as a one-time alarm with a date.
                    byte repeat = parseRepeat(alarmConfig.getRepeatStatus());
                    applicationLayerAlarmPacket.setmDayFlags(repeat);
                    alarmPackets.add(applicationLayerAlarmPacket);
                }
                ApplicationLayerAlarmsPacket applicationLayerAlarmsPacket = new ApplicationLayerAlarmsPacket();
                applicationLayerAlarmsPacket.add(alarmPackets);
                if (WristbandManager.getInstance(context).setClocks(applicationLayerAlarmsPacket)) {
                    Alarm alarm = new Alarm();
                    alarm.setOprate(EMultiAlarmOprate.SETTING_SUCCESS);
                    alarm.setAlarms(alarmConfigs);
                    Message message = new Message();
                    message.what = MSG_ALARM;
                    message.obj = alarm;
                    handler.sendMessage(message);
                } else {
                    Alarm alarm = new Alarm();
                    alarm.setOprate(EMultiAlarmOprate.SETTING_FAIL);
                    alarm.setAlarms(alarmConfigs);
                    Message message = new Message();
                    message.what = MSG_ALARM;
                    message.obj = alarm;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }


    /**
     * Adds an alarm to the cached list and writes the list. A full list is refused with ALARM_FULL
     * before the null check, and alarm ids are taken as given.
     */
    @Override
    public void addAlarm(final AlarmConfig targetAlarmConfig, AlarmListener alarmListener) {
        Logger.i(tag, "addAlarm");
        this.alarmListener = alarmListener;
        if (alarmConfigs == null) {
            return;
        }
        if (alarmConfigs.size() >= alarmMaxSize) {
            Alarm alarm = new Alarm();
            alarm.setOprate(EMultiAlarmOprate.ALARM_FULL);
            alarm.setAlarms(alarmConfigs);
            Message message = new Message();
            message.what = MSG_ALARM;
            message.obj = alarm;
            handler.sendMessage(message);
            return;
        }
        if (targetAlarmConfig == null) {
            return;
        }
        // An alarm already in the list is not added twice, but the list is still written.
        if (! alarmConfigs.contains(targetAlarmConfig)) {
            alarmConfigs.add(targetAlarmConfig);
        }
        syncAlarm();
    }

    /**
     * Replaces the first cached alarm with the same id, or appends it when none matches, then
     * writes the list; a replaced alarm moves to the end.
     */
    @Override
    public void modifyAlarm(AlarmConfig alarmConfig, AlarmListener alarmListener) {
        Logger.i(tag, "modifyAlarm");
        this.alarmListener = alarmListener;
        if (alarmConfigs != null && alarmConfig != null) {
            int index = -1;
            int id = alarmConfig.getAlarmId();
            for (int i = 0; i < alarmConfigs.size(); i++) {
                if (alarmConfigs.get(i).getAlarmId() == id) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                alarmConfigs.remove(index);
                alarmConfigs.add(alarmConfig);
            } else {
                alarmConfigs.add(alarmConfig);
            }
            syncAlarm();
        }
    }

    /**
     * Makes the device alert; the listener only learns whether the command was sent.
     */
    @Override
    public void findDevice(FindDeviceListener listener) {
        Logger.i(tag, "findDevice");
        findDeviceListener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (WristbandManager.getInstance(context).enableImmediateAlert(true)) {
                    handler.sendEmptyMessage(MSG_FIND_DEVICE_SUCCESS);
                } else {
                    handler.sendEmptyMessage(MSG_FIND_DEVICE_FAIL);
                }
            }
        }).start();
    }

    /**
     * Asks for the brightness; the answer arrives through onScreenLight. A send that fails uses
     * code 40, which is MSG_SET_SCREEN_LIGHT, with a READ_FAIL status.
     */
    @Override
    public void readScreenLight(ScreenLightListener screenLightListener) {
        this.screenLightListener = screenLightListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!WristbandManager.getInstance(context).requestScreenLight()) {
                    ScreenLight screenLight = new ScreenLight();
                    screenLight.setStatus(EScreenLight.READ_FAIL);
                    Message msg = new Message();
                    msg.what = 40;
                    msg.obj = screenLight;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Writes the level given by getOtherLeverl and passes the same object back with its status.
     */
    @Override
    public void setScreenLight(ScreenLight screenLight, ScreenLightListener screenLightListener) {
        this.screenLightListener = screenLightListener;
        final ScreenLight light = screenLight;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int mLevel = light.getOtherLeverl();
                if (WristbandManager.getInstance(context).settingScreenLight(mLevel)) {
                    light.setStatus(EScreenLight.SETTING_SUCCESS);
                    Message msg = new Message();
                    msg.what = MSG_SET_SCREEN_LIGHT;
                    msg.obj = light;
                    handler.sendMessage(msg);
                } else {
                    light.setStatus(EScreenLight.SETTING_FAIL);
                    Message msg = new Message();
                    msg.what = MSG_SET_SCREEN_LIGHT;
                    msg.obj = light;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * The answer arrives through onHomePager; a send that fails reports READ_FAIL with style 0.
     */
    @Override
    public void readHomeStyle(HomeStyleListener listener) {
        Logger.i(tag, "readHomeStyle");
        this.homeStyleListener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!WristbandManager.getInstance(context).requestHomePager()) {
                    handler.sendEmptyMessage(MSG_READ_HOME_PAGER_FAIL);
                }
            }
        }).start();

    }

    /**
     * Writes the home style and echoes the index as the message object, which the handler unboxes
     * into the HomeStyle.
     */
    @Override
    public void setHomeStyle(final int index, HomeStyleListener listener) {
        Logger.i(tag, "setHomeStyle");
        this.homeStyleListener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (WristbandManager.getInstance(context).settingHomePager(index)) {
                    Message msg = new Message();
                    msg.what = MSG_SET_HOME_PAGER_SUCCESS;
                    msg.obj = index;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = MSG_SET_HOME_PAGER_FAIL;
                    msg.obj = index;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Asks for the timer; the answer arrives through onTimerInfo. A send that fails uses code 41,
     * which is MSG_READ_TIMER_FAIL.
     */
    @Override
    public void readTimer(TimerDataListener listener) {
        this.readTimerDataListener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!WristbandManager.getInstance(context).readTimerInfo()) {
                    handler.sendEmptyMessage(41);
                }
            }
        }).start();
    }

    /**
     * Writes the timer and returns the same TimerData with operateSuccess set from the send
     * result.
     */
    @Override
    public void setTimer(final TimerData timerData, TimerDataListener listener) {
        this.setTimerDataListener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApplicationLayerTimerPacket packet = new ApplicationLayerTimerPacket();
                packet.setShow(timerData.isOpen());
                packet.setSeconds(timerData.getTimerSeconds());
                // When the app does the counting, the packet is a SETTING operation. Otherwise the
                // device is told to BEGIN counting itself, and a written BEGIN reads as the band's
                // BEGIN report does (onTimerInfo): counting from its seconds.
                if (timerData.isCountByApp()) {
                    packet.setOpt(TimerOpt.SETTING);
                } else {
                    packet.setOpt(TimerOpt.BEGIN);
                    timerData.setStatus(ECountDownStatus.COUNT_ING);
                    timerData.setCountSeconds(timerData.getTimerSeconds());
                }
                if (WristbandManager.getInstance(context).setTimerInfo(packet)) {
                    timerData.setOperateSuccess(true);
                    Message msg = new Message();
                    msg.what = MSG_SET_TIMER;
                    msg.obj = timerData;
                    handler.sendMessage(msg);
                } else {
                    timerData.setOperateSuccess(false);
                    Message msg = new Message();
                    msg.what = MSG_SET_TIMER;
                    msg.obj = timerData;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * The answer arrives through onScreenLightTime; a send that fails still reports the fixed 3 to
     * 15 range.
     */
    @Override
    public void readScreenLightTime(ScreenLightTimeListener screenLightTimeListener) {
        Logger.i(tag, "readScreenLightTime");
        this.screenLightTimeListener = screenLightTimeListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!WristbandManager.getInstance(context).sendScreenLightDurationReq()) {
                    ScreenLightTime screenLightTime = new ScreenLightTime();
                    screenLightTime.setStatus(EScreenLightTime.READ_FAIL);
                    screenLightTime.setMaxDuration(15);
                    screenLightTime.setMinDuration(3);
                    Message msg = new Message();
                    msg.what = MSG_LIGHT_DURATION;
                    msg.obj = screenLightTime;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Writes the screen-on time and reports success or failure with the fixed 3 to 15 range; the
     * written duration is not echoed back.
     */
    @Override
    public void setScreenLightTime(final int time, ScreenLightTimeListener screenLightTimeListener) {
        Logger.i(tag, "setScreenLightTime");
        this.screenLightTimeListener = screenLightTimeListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (WristbandManager.getInstance(context).settingScreenLightDuration(time)) {
                    ScreenLightTime screenLightTime = new ScreenLightTime();
                    screenLightTime.setStatus(EScreenLightTime.SETTING_SUCCESS);
                    screenLightTime.setMaxDuration(15);
                    screenLightTime.setMinDuration(3);
                    Message msg = new Message();
                    msg.what = MSG_LIGHT_DURATION;
                    msg.obj = screenLightTime;
                    handler.sendMessage(msg);
                } else {
                    ScreenLightTime screenLightTime = new ScreenLightTime();
                    screenLightTime.setStatus(EScreenLightTime.SETTING_FAIL);
                    screenLightTime.setMaxDuration(15);
                    screenLightTime.setMinDuration(3);
                    Message msg = new Message();
                    msg.what = MSG_LIGHT_DURATION;
                    msg.obj = screenLightTime;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * The answer arrives through onHrpContinueParamRsp; a send that fails reports onFail.
     */
    @Override
    public void readHrDetect(HrDetectListener hrDetectListener) {
        Logger.i(tag, "readHrDetect");
        this.hrDetectListener = hrDetectListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!WristbandManager.getInstance(context).sendContinueHrpParamRequest()) {
                    handler.sendEmptyMessage(MSG_READ_HR_PARAM_FAIL);
                }
            }
        }).start();
    }

    /**
     * Writes continuous detection and its interval; success is reported with a null HrDetect.
     */
    @Override
    public void setHrDetect(final HrDetect hrDetect, final HrDetectListener hrDetectListener) {
        Logger.i(tag, "setHrDetect open = " + hrDetect.isOpen() + " interval = " + hrDetect.getInterval());
        this.hrDetectListener = hrDetectListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (WristbandManager.getInstance(context).setContinueHrp(hrDetect.isOpen(), hrDetect.getInterval())) {
                    handler.sendEmptyMessage(MSG_SET_HR_PARAM_SUCCESS);
                } else {
                    handler.sendEmptyMessage(MSG_SET_HR_PARAM_FAIL);
                }
            }
        }).start();
    }

    /**
     * Earphone connection status arrives through onEarConnectStatus; a send that fails reports
     * onFail.
     */
    @Override
    public void getEarPhoneState(EarStateListener earStateListener) {
        this.earStateListener = earStateListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!WristbandManager.getInstance(context).requestClassicStatus()) {
                    handler.sendEmptyMessage(MSG_CLASSIC_FAIL);
                }
            }
        }).start();
    }

    /**
     * Earphone address arrives through onEarMac; a send that fails reports onFail.
     */
    @Override
    public void getEarAddress(EarAddressListener earAddressListener) {
        this.earAddressListener = earAddressListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!WristbandManager.getInstance(context).requestClassicAddress()) {
                    handler.sendEmptyMessage(MSG_MAC_FAIL);
                }
            }
        }).start();
    }

    /**
     * Starts heart-rate streaming during sport: the send result goes to onResult, the device's
     * status to onStart or onStop, and each value to onRateValue.
     */
    @Override
    public void startSportRate(SportRateListener startSportRateListener) {
        this.startSportRateListener = startSportRateListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (WristbandManager.getInstance(context).setAppSportRateDetect(true)) {
                    handler.sendEmptyMessage(MSG_START_SPORT_RATE_SUCCESS);
                } else {
                    handler.sendEmptyMessage(MSG_START_SPORT_RATE_FAIL);
                }
            }
        }).start();
    }

    /**
     * Asks whether sport-rate streaming is busy. A sent request, through
     * MSG_CHECK_SPORT_RATE_SUCCESS, reports onResult(true) and starts the 5-second wait, after
     * which onNotResponse follows if no busy or idle status has arrived.
     */
    @Override
    public void checkSportRateStatus(SportRateListener checkSportRateListener) {
        this.checkSportRateListener = checkSportRateListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (WristbandManager.getInstance(context).checkAppSportRateDetect()) {
                    handler.sendEmptyMessage(MSG_CHECK_SPORT_RATE_SUCCESS);
                } else {
                    handler.sendEmptyMessage(MSG_CHECK_SPORT_RATE_FAIL);
                }
            }
        }).start();
    }

    /**
     * Clears the start listener first so heart-rate values and status stop being forwarded, then
     * asks the device to stop; the result goes to the stop listener.
     */
    @Override
    public void stopSportRate(SportRateListener stopSportRateListener) {
        this.startSportRateListener = null;
        this.stopSportRateListener = stopSportRateListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (WristbandManager.getInstance(context).setAppSportRateDetect(false)) {
                    handler.sendEmptyMessage(MSG_STOP_SPORT_RATE_SUCCESS);
                } else {
                    handler.sendEmptyMessage(MSG_STOP_SPORT_RATE_FAIL);
                }
            }
        }).start();
    }

    /**
     * Returns the cached earphone states synchronously; both are 0 before any onEarStatus.
     */
    @Override
    public void queryEarStatus(EarStatusListener listener) {
        if (listener != null) {
            listener.onEarStatus(bindState, pairState);
        }
    }

    /**
     * Writes today's light, deep and quality values, then fall-asleep and wake-up minutes. The
     * second write only runs after the first succeeds, and either failure reports MSG_SLEEP_FAIL.
     */
    @Override
    public void setSleepAdjust(final TodaySleep todaySleep, SleepAdjustListener sleepAdjustListener) {
        this.sleepAdjustListener = sleepAdjustListener;
        final ApplicationLayerSleepAdjustPacket adjust = new ApplicationLayerSleepAdjustPacket(todaySleep.getLightMinutes(), todaySleep.getDeepMinutes(), todaySleep.getQuality());
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApplicationLayerSleepTimeAdjustPacket adjust1 = new ApplicationLayerSleepTimeAdjustPacket(todaySleep.getFallSleepMinute(), todaySleep.getWakeUpMinute());
                if (WristbandManager.getInstance(context).settingSleepAdjust(adjust)) {
                    if (WristbandManager.getInstance(context).settingSleepTimeAdjust(adjust1)) {
                        handler.sendEmptyMessage(MSG_SLEEP_SUCCESS);
                    } else {
                        handler.sendEmptyMessage(MSG_SLEEP_FAIL);
                    }
                } else {
                    handler.sendEmptyMessage(MSG_SLEEP_FAIL);
                }
            }
        }).start();
    }

    /**
     * Used for MSG_SYNC_DATA_NOT_FULL; sends the full-sync command with an empty listener.
     */
    private void setFullSync() {
        setFullSync(new SettingFullSyncListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Asks the device for a full sync on a background thread.
     */
    @Override
    public void setFullSync(SettingFullSyncListener listener) {
        Logger.i(tag, "set full sync");
        new Thread(new Runnable() {
            @Override
            public void run() {
                WristbandManager.getInstance(context).setFullSync();
            }
        }).start();
    }

    /**
     * The send result arrives as MSG_CHECK_TEMPERATURE_SUCCESS or _FAIL; the device's status
     * follows through onTemperatureMeasureStatus.
     */
    @Override
    public void checkTemperatureStatus(CheckTemperatureListener checkTemperatureListener) {
        this.checkTemperatureListener = checkTemperatureListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (WristbandManager.getInstance(context).checkTemperatureStatus()) {
                    handler.sendEmptyMessage(MSG_CHECK_TEMPERATURE_SUCCESS);
                } else {
                    handler.sendEmptyMessage(MSG_CHECK_TEMPERATURE_FAIL);
                }
            }
        }).start();
    }

    /**
     * Starts a temperature measurement. Values arrive through onTemperatureData and a charging
     * state through onChargeStatus, while a status of 0 from onTemperatureMeasureStatus reports
     * onFail.
     */
    @Override
    public void startTemperatureMeasure(StartTemperatureMeasureListener startTemperatureMeasureListener) {
        this.startTemperatureMeasureListener = startTemperatureMeasureListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (WristbandManager.getInstance(context).setTemperatureStatus(true)) {
                    handler.sendEmptyMessage(MSG_START_TEMPERATURE_SUCCESS);
                } else {
                    handler.sendEmptyMessage(MSG_START_TEMPERATURE_FAIL);
                }
            }
        }).start();
    }

    /**
     * Stops the measurement; only whether the command was sent is reported.
     */
    @Override
    public void stopTemperature(StopTemperatureMeasureListener stopTemperatureMeasureListener) {
        this.stopTemperatureMeasureListener = stopTemperatureMeasureListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (WristbandManager.getInstance(context).setTemperatureStatus(false)) {
                    handler.sendEmptyMessage(MSG_STOP_TEMPERATURE_SUCCESS);
                } else {
                    handler.sendEmptyMessage(MSG_STOP_TEMPERATURE_FAIL);
                }
            }
        }).start();
    }

    /**
     * The send result goes to onSuccess or onFail; the settings themselves arrive through
     * onTemperatureMeasureSetting as onSetting.
     */
    @Override
    public void readTemperatureSetting(TemperatureSettingListener readTemperatureListener) {
        this.readTemperatureListener = readTemperatureListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (WristbandManager.getInstance(context).requestTemperatureSetting()) {
                    handler.sendEmptyMessage(MSG_READ_TEMPERATURE_SUCCESS);
                } else {
                    handler.sendEmptyMessage(MSG_READ_TEMPERATURE_FAIL);
                }
            }
        }).start();
    }

    @Override
    public void setTemperatureSetting(final ApplicationLayerTemperatureControlPacket packet, TemperatureSettingListener setTemperatureListener) {
        this.setTemperatureListener = setTemperatureListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (WristbandManager.getInstance(context).setTemperatureControl(packet)) {
                    handler.sendEmptyMessage(MSG_SET_TEMPERATURE_SUCCESS);
                } else {
                    handler.sendEmptyMessage(MSG_SET_TEMPERATURE_FAIL);
                }
            }
        }).start();
    }

    @Override
    public void setTemperatureUnit(final boolean cUnit, TemperatureSettingListener setTemperatureUnitListener) {
        this.setTemperatureUnitListener = setTemperatureUnitListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (WristbandManager.getInstance(context).setTempUnit(cUnit)) {
                    handler.sendEmptyMessage(MSG_SET_TEMPERATURE_UNIT_SUCCESS);
                } else {
                    handler.sendEmptyMessage(MSG_SET_TEMPERATURE_UNIT_FAIL);
                }
            }
        }).start();
    }

    /**
     * Switches continuous heart-rate detection from the stored setting. A null name does nothing
     * and calls nothing.
     */
    @Override
    public void initHrControl(String deviceName, HrDetectListener hrDetectListener) {
        this.initHrListener = hrDetectListener;
        if (deviceName != null) {
            final boolean openFlag = SPWristbandConfigInfo.getContinueHrpControl(context);
            int interval = 1;
            // The interval is 1 by default and 30 for a fixed list of seven device names.
            if (deviceName.equalsIgnoreCase("v08pro") || deviceName.equalsIgnoreCase("贝刻手环") || deviceName.equalsIgnoreCase("dido f6") || deviceName.equalsIgnoreCase("langco band") || deviceName.equalsIgnoreCase("sw80v") || deviceName.equalsIgnoreCase("gt1") || deviceName.equalsIgnoreCase("t1")) {
                interval = 30;
            } else if (deviceName.equalsIgnoreCase("v15c")) {
                // For one further name, consecutive-detection support in the parameters held by
                // DeviceDataManager gives 1, else 30.
                ApplicationLayerHrpParamsPacket packet = DeviceDataManager.getInstance().getHrpParamsPacket();
                if (packet != null && packet.getConsequentDetect() == DeviceFunctionStatus.SUPPORT) {
                    interval = 1;
                } else {
                    interval = 30;
                }
            }
            Logger.i(tag, "init hr control name = " + deviceName + " open = " + openFlag + " interval = " + interval);
            final int interValue = interval;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (WristbandManager.getInstance(context).setContinueHrp(openFlag, interValue)) {
                        handler.sendEmptyMessage(MSG_INIT_HR_SUCCESS);
                    } else {
                        handler.sendEmptyMessage(MSG_INIT_HR_FAIL);
                    }
                }
            }).start();
        }
    }

    /**
     * Same interval rules as initHrControl, with the on/off state chosen by the caller.
     */
    @Override
    public void initHrControl2(String deviceName, final boolean openFlag, HrDetectListener hrDetectListener) {
        this.initHrListener = hrDetectListener;
        if (deviceName != null) {
            int interval = 1;
            if (deviceName.equalsIgnoreCase("v08pro") || deviceName.equalsIgnoreCase("贝刻手环") || deviceName.equalsIgnoreCase("dido f6") || deviceName.equalsIgnoreCase("langco band") || deviceName.equalsIgnoreCase("sw80v") || deviceName.equalsIgnoreCase("gt1") || deviceName.equalsIgnoreCase("t1")) {
                interval = 30;
            } else if (deviceName.equalsIgnoreCase("v15c")) {
                ApplicationLayerHrpParamsPacket packet = DeviceDataManager.getInstance().getHrpParamsPacket();
                if (packet != null && packet.getConsequentDetect() == DeviceFunctionStatus.SUPPORT) {
                    interval = 1;
                } else {
                    interval = 30;
                }
            }

            Logger.i(tag, "init hr control2 name = " + deviceName + " open = " + openFlag + "interval = " + interval);
            final int interValue = interval;

            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (WristbandManager.getInstance(context).setContinueHrp(openFlag, interValue)) {
                        handler.sendEmptyMessage(MSG_INIT_HR_SUCCESS);
                    } else {
                        handler.sendEmptyMessage(MSG_INIT_HR_FAIL);
                    }
                }
            }).start();
        }
    }

    /**
     * Writes the heart-rate parameters held by the library; success is reported with a null value.
     */
    @Override
    public void setHrControl(HrDetectListener hrDetectListener) {
        this.setHrListener = hrDetectListener;
        Logger.i(tag, "set hr control ");
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (WristbandManager.getInstance(context).setHrpParams()) {
                    handler.sendEmptyMessage(MSG_SET_HR_SUCCESS);
                } else {
                    handler.sendEmptyMessage(MSG_SET_HR_FAIL);
                }
            }
        }).start();
    }

    /**
     * The send result goes to onSuccess or onFail; the sleep data arrives through
     * onFacCmdTodaySleep as onResult.
     */
    @Override
    public void readTodaySleep(final TodaySleepListener todaySleepListener){
        this.todaySleepListener = todaySleepListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(WristbandManager.getInstance(context).sendTodaySleepRequest()){
                    handler.sendEmptyMessage(MSG_READ_TODAY_SLEEP_SUCCESS);
                }else{
                    handler.sendEmptyMessage(MSG_READ_TODAY_SLEEP_FAIL);
                }
            }
        }).start();
    }

    /**
     * Synchronous; returns whether heart-rate notifications could be switched.
     */
    @Override
    public boolean setHrNotify(boolean enable) {
        if (WristbandManager.getInstance(context).setHeartRateNotify(enable)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setDebugNotify(boolean enable) {
        return WristbandManager.getInstance(context).setDebugNotify(enable);
    }

    /**
     * The settings arrive through onBp2Control; a send that fails reports onFail.
     */
    @Override
    public void readBp2Control(final BpControlListener bpControlListener){
        this.bpControlListener = bpControlListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(!WristbandManager.getInstance(context).setBpControlRequest()){
                    handler.sendEmptyMessage(MSG_READ_BP2_CONTROL_FAIL);
                }
            }
        }).start();
    }

    /**
     * Success uses code 85, MSG_READ_BP2_CONTROL_SUCCESS, with no object, so the listener gets
     * onSuccess(null); failure uses 84 with the packet attached, which the handler does not read.
     */
    @Override
    public void setBp2Control(final ApplicationLayerBp2ControlPacket packet, final BpControlListener bpControlListener){
        this.bpControlListener = bpControlListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(WristbandManager.getInstance(context).setBp2Control(packet)){
                    handler.sendEmptyMessage(85);
                }else{
                    Message message = new Message();
                    message.what = 84;
                    message.obj = packet;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * The mode arrives through onSilenceUpgradeModel; a send that fails reports onFail.
     */
    @Override
    public void readSilenceUpgradeModel(final SilenceUpgradeListener silenceUpgradeListener){
        this.silenceUpgradeListener = silenceUpgradeListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(!WristbandManager.getInstance(context).sendRequestSilenceModel()){
                    handler.sendEmptyMessage(MSG_SILENCE_UPGRADE_FAIL);
                }
            }
        }).start();
    }

    /**
     * 设置静默升级模式
     */
    @Override
    public void setSilenceUpgradeModel(final int model, final SilenceUpgradeListener silenceUpgradeListener){
        // A sent command reports success with the requested mode straight away.
        this.silenceUpgradeListener = silenceUpgradeListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(!WristbandManager.getInstance(context).sendEnterSilenceModel(model)){
                    handler.sendEmptyMessage(MSG_SILENCE_UPGRADE_FAIL);
                }else {
                    Message message = new Message();
                    message.what = MSG_SILENCE_UPGRADE_SUCCESS;
                    message.obj = model;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * The status arrives through onSilenceOtaStatus; a send that fails reports onFail.
     */
    @Override
    public void readSilenceOtaStatus(final SilenceOtaStatusListener silenceOtaStatusListener){
        this.silenceOtaStatusListener = silenceOtaStatusListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(!WristbandManager.getInstance(context).sendRequestSilenceOtaStatus()){
                    handler.sendEmptyMessage(MSG_CHECK_SILENCE_STATUS_FAIL);
                }
            }
        }).start();
    }

    /**
     * Settings arrive through onCustomUiSetting; a send that fails reports onFail.
     */
    @Override
    public void readCustomUi(final CustomUiListener customUiListener){
        this.customUiListener = customUiListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(!WristbandManager.getInstance(context).readCustomUi()){
                    handler.sendEmptyMessage(MSG_CUSTOM_UI_FAIL);
                }
            }
        }).start();
    }

    /**
     * A sent packet is echoed back to onSuccess.
     */
    @Override
    public void setCustomUi(final ApplicationLayerCustomUiPacket packet, final CustomUiListener customUiListener){
        this.customUiListener = customUiListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(WristbandManager.getInstance(context).setCustomUi(packet)){
                    Message message = new Message();
                    message.what = MSG_CUSTOM_UI_SUCCESS;
                    message.obj = packet;
                    handler.sendMessage(message);
                }else{
                    handler.sendEmptyMessage(MSG_CUSTOM_UI_FAIL);
                }
            }
        }).start();
    }

    /**
     * Writes the phone's music state and reports only whether it was sent.
     */
    @Override
    public void setMusicStatus(final ApplicationLayerMusicPlayerPacket packet, final MusicStatusListener musicStatusListener){
        Logger.i(tag,"set music status = "+packet.toString());
        this.musicStatusListener = musicStatusListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(WristbandManager.getInstance(context).setMusicStatus(packet)){
                    handler.sendEmptyMessage(MSG_MUSIC_STATUS_SUCCESS);
                }else{
                    handler.sendEmptyMessage(MSG_MUSIC_STATUS_FAIL);
                }
            }
        }).start();
    }

    /**
     * Empties both labelled-alarm caches before asking, so onAlarm2 builds the list from this
     * reply only. A send that fails reports READ_FAIL with the empty list.
     */
    @Override
    public void readAlarm2(AlarmListener alarm2Listener){
        this.alarm2Listener = alarm2Listener;
        if (alarmConfigs2 == null) {
            alarmConfigs2 = new ArrayList<AlarmConfig>();
        }else{
            alarmConfigs2.clear();
        }
        if(alarm2PacketList == null){
            alarm2PacketList = new ArrayList<ApplicationLayerAlarm2Packet>();
        }else{
            alarm2PacketList.clear();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(!WristbandManager.getInstance(context).requestAlarm2()){
                    Alarm alarm = new Alarm();
                    alarm.setOprate(EMultiAlarmOprate.READ_FAIL);
                    alarm.setAlarms(alarmConfigs2);
                    Message message = new Message();
                    message.what = MSG_ALARM2;
                    message.obj = alarm;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * Removes the alarm from the cache on a background thread and writes a packet with its id,
     * enable flag, label, hour and minute. The cached list goes back with the result.
     */
    @Override
    public void deleteAlarm2(final AlarmConfig alarmSetting, final AlarmListener alarm2Listener) {
        this.alarm2Listener = alarm2Listener;
        if (alarmConfigs2 == null) {
            alarmConfigs2 = new ArrayList<AlarmConfig>();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(alarmConfigs2 != null) {
                    if (alarmSetting != null) {
                        alarmConfigs2.remove(alarmSetting);
                    }
                }
                ApplicationLayerAlarm2Packet alarm2Packet = new ApplicationLayerAlarm2Packet();
                alarm2Packet.setEnable(alarmSetting.isOpen());
                alarm2Packet.setmId(alarmSetting.getAlarmId());
                String date = alarmSetting.getUnRepeatDate();
                if(date == null || date.equals("0000-00-00")){
                    date = DateUtil.getTodayDate();
                }
                long unRepeatDate = DateUtil.getDate(date);
                alarm2Packet.setmYear(DateUtil.getYear(unRepeatDate));
                // Month, day and day mask are written as 0, and the year as a full year.
                alarm2Packet.setmMonth(0);
                alarm2Packet.setmDay(0);
                alarm2Packet.setmHour(alarmSetting.getAlarmHour());
                alarm2Packet.setmMinute(alarmSetting.getAlarmMinute());
                alarm2Packet.setmDayFlags((byte)0);
                alarm2Packet.setContent(alarmSetting.getLabel());
                if(WristbandManager.getInstance(context).setAlarm2(alarm2Packet)){
                    Alarm alarm = new Alarm();
                    alarm.setOprate(EMultiAlarmOprate.SETTING_SUCCESS);
                    alarm.setAlarms(alarmConfigs2);
                    Message message = new Message();
                    message.what = MSG_ALARM2;
                    message.obj = alarm;
                    handler.sendMessage(message);
                }else{
                    Alarm alarm = new Alarm();
                    alarm.setOprate(EMultiAlarmOprate.SETTING_FAIL);
                    alarm.setAlarms(alarmConfigs2);
                    Message message = new Message();
                    message.what = MSG_ALARM2;
                    message.obj = alarm;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * Adds a labelled alarm and writes only that alarm; with 8 already cached it reports
     * ALARM_FULL without sending.
     */
    @Override
    public void addAlarm2(final AlarmConfig alarmSetting, final AlarmListener alarm2Listener) {
        this.alarm2Listener = alarm2Listener;
        if (alarmConfigs2 == null) {
            alarmConfigs2 = new ArrayList<AlarmConfig>();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(alarmConfigs2.size() >= 8){
                    Alarm alarm = new Alarm();
                    alarm.setOprate(EMultiAlarmOprate.ALARM_FULL);
                    alarm.setAlarms(alarmConfigs2);
                    Message message = new Message();
                    message.what = MSG_ALARM2;
                    message.obj = alarm;
                    handler.sendMessage(message);
                    return;
                }
                // The id is the lowest of 0 to 7 not in use, so ids 0, 1 and 3 give 2.
                int alarmId = 0;
                if (alarmConfigs2 != null) {
                    // pick the lowest alarm id not yet in use
                    for(int i = 0;i < 8;i++){
                        boolean canUse = true;
                        for(AlarmConfig config : alarmConfigs2){
                            if(i == config.getAlarmId()){
                                canUse = false;
                                break;
                            }
                        }
                        if(canUse){
                            alarmId = i;
                            break;
                        }
                    }
                    alarmSetting.setAlarmId(alarmId);
                    if (alarmSetting != null) {
                        alarmConfigs2.add(alarmSetting);
                    }
                }
                ApplicationLayerAlarm2Packet alarm2Packet = new ApplicationLayerAlarm2Packet();
                alarm2Packet.setEnable(alarmSetting.isOpen());
                alarm2Packet.setmId(alarmId);
                String date = alarmSetting.getUnRepeatDate();
                if(date == null || date.equals("0000-00-00")){
                    date = DateUtil.getTodayDate();
                }
                long unRepeatDate = DateUtil.getDate(date);
                alarm2Packet.setmYear(DateUtil.getYear(unRepeatDate));
                alarm2Packet.setmMonth(DateUtil.getMonth(unRepeatDate));
                alarm2Packet.setmDay(DateUtil.getDay(unRepeatDate));
                alarm2Packet.setmHour(alarmSetting.getAlarmHour());
                alarm2Packet.setmMinute(alarmSetting.getAlarmMinute());
                alarm2Packet.setmDayFlags(parseRepeat(alarmSetting.getRepeatStatus()));
                alarm2Packet.setContent(alarmSetting.getLabel());
                if(WristbandManager.getInstance(context).setAlarm2(alarm2Packet)){
                    Alarm alarm = new Alarm();
                    alarm.setOprate(EMultiAlarmOprate.SETTING_SUCCESS);
                    alarm.setAlarms(alarmConfigs2);
                    Message message = new Message();
                    message.what = MSG_ALARM2;
                    message.obj = alarm;
                    handler.sendMessage(message);
                }else{
                    Alarm alarm = new Alarm();
                    alarm.setOprate(EMultiAlarmOprate.SETTING_FAIL);
                    alarm.setAlarms(alarmConfigs2);
                    Message message = new Message();
                    message.what = MSG_ALARM2;
                    message.obj = alarm;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * Replaces the cached labelled alarm with the same id, or appends it, then writes only that
     * alarm; the cached list is passed back with the result.
     */
    @Override
    public void modifyAlarm2(final AlarmConfig alarmSetting, final AlarmListener alarm2Listener) {
        this.alarm2Listener = alarm2Listener;
        if (alarmConfigs2 == null) {
            alarmConfigs2 = new ArrayList<AlarmConfig>();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (alarmConfigs2 != null) {
                    if (alarmSetting != null) {
                        int index = -1;
                        int alarmId = alarmSetting.getAlarmId();
                        for(int i = 0;i < alarmConfigs2.size();i++){
                            if(alarmConfigs2.get(i).getAlarmId() == alarmId){
                                index = i;
                                break;
                            }
                        }
                        if(index >= 0){
                            alarmConfigs2.remove(index);
                            alarmConfigs2.add(alarmSetting);
                        }else{
                            alarmConfigs2.add(alarmSetting);
                        }
                    }
                }
                ApplicationLayerAlarm2Packet alarm2Packet = new ApplicationLayerAlarm2Packet();
                alarm2Packet.setEnable(alarmSetting.isOpen());
                alarm2Packet.setmId(alarmSetting.getAlarmId());
                String date = alarmSetting.getUnRepeatDate();
                if(date == null || date.equals("0000-00-00")){
                    date = DateUtil.getTodayDate();
                }
                long unRepeatDate = DateUtil.getDate(date);
                alarm2Packet.setmYear(DateUtil.getYear(unRepeatDate));
                alarm2Packet.setmMonth(DateUtil.getMonth(unRepeatDate));
                alarm2Packet.setmDay(DateUtil.getDay(unRepeatDate));
                alarm2Packet.setmHour(alarmSetting.getAlarmHour());
                alarm2Packet.setmMinute(alarmSetting.getAlarmMinute());
                alarm2Packet.setmDayFlags(parseRepeat(alarmSetting.getRepeatStatus()));
                alarm2Packet.setContent(alarmSetting.getLabel());
                if(WristbandManager.getInstance(context).setAlarm2(alarm2Packet)){
                    Alarm alarm = new Alarm();
                    alarm.setOprate(EMultiAlarmOprate.SETTING_SUCCESS);
                    alarm.setAlarms(alarmConfigs2);
                    Message message = new Message();
                    message.what = MSG_ALARM2;
                    message.obj = alarm;
                    handler.sendMessage(message);
                }else{
                    Alarm alarm = new Alarm();
                    alarm.setOprate(EMultiAlarmOprate.SETTING_FAIL);
                    alarm.setAlarms(alarmConfigs2);
                    Message message = new Message();
                    message.what = MSG_ALARM2;
                    message.obj = alarm;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * Sets the device clock; the listener learns only whether it was sent.
     */
    @Override
    public void syncTime(OptListener syncTimeListener){
        this.syncTimeListener = syncTimeListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(WristbandManager.getInstance(context).setTimeSync()){
                    handler.sendEmptyMessage(MSG_SYNC_TIME_SUCCESS);
                }else{
                    handler.sendEmptyMessage(MSG_SYNC_TIME_FAIL);
                }
            }
        }).start();
    }

    /**
     * Sends the library's exercise-lack setting; success or failure goes to the listener.
     */
    public void setExerciseLack(OptListener exerciseLackListener){
        this.exerciseLackListener = exerciseLackListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(WristbandManager.getInstance(context).setCustomExerciseLack()){
                    handler.sendEmptyMessage(MSG_EXERCISE_LACK_SUCCESS);
                }else{
                    handler.sendEmptyMessage(MSG_EXERCISE_LACK_FAIL);
                }
            }
        }).start();
    }

    /**
     * The send result goes to onSuccess or onFail, and the value later arrives through onCusStatus
     * as onStatus.
     */
    @Override
    public void readCusStatus(CusStatusListener cusStatusListener){
        this.cusStatusListener = cusStatusListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(WristbandManager.getInstance(context).readCusStatus()){
                    handler.sendEmptyMessage(MSG_CUS_STATUS_SUCCESS);
                }else{
                    handler.sendEmptyMessage(MSG_CUS_STATUS_FAIL);
                }
            }
        }).start();
    }

    /**
     * Writes the value; results come back through codes 118 and 119 as onSuccess and onFail.
     */
    @Override
    public void setCusStatus(final int status,CusStatusListener cusStatusListener){
        this.cusStatusListener = cusStatusListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(WristbandManager.getInstance(context).setCusStatus(status)){
                    handler.sendEmptyMessage(MSG_CUS_SETTING_STATUS_SUCCESS);
                }else{
                    handler.sendEmptyMessage(MSG_CUS_SETTING_STATUS_FAIL);
                }
            }
        }).start();
    }

    @Override
    public void resetPwd(String beforeOldPwd, PwdListener pwdListener) {

    }

    @Override
    public void setWeatherData(WeatherData weatherData, IWeatherStatusDataListener listener) {

    }

    @Override
    public void sendDefaultPager(DefaultPagerData data, DefaultPagerDataListener listener) {

    }

    @Override
    public void setDefaultPager(DefaultPagerConfig pagerData, DefaultPagerConfigListener defaultPagerConfigListener) {

    }

    @Override
    public void readDefaultPager(DefaultPagerConfigListener pagerConfigListener) {

    }

    @Override
    public void setHeartRateReminder(HeartRateReminder heartRateReminder, HeartRateReminderListener listener) {

    }

    @Override
    public void readHeartRateReminder(HeartRateReminderListener listener) {

    }

    @Override
    public void setDrinkWater(DrinkWater drinkWater, DrinkWaterListener listener) {

    }

    @Override
    public void readDrinkWater(DrinkWaterListener listener) {

    }

    @Override
    public void setMeeting(Meeting meeting, MeetingListener listener) {

    }

    @Override
    public void readMeeting(MeetingListener listener) {

    }

    @Override
    public void setMedical(Medical medical, MedicalListener listener) {

    }

    @Override
    public void readMedical(MedicalListener listener) {

    }

    @Override
    public void setWearDetect(boolean isOpen, WearDetectListener listener) {

    }

    @Override
    public void startTestBreathe(TestBreatheListener listener) {

    }

    @Override
    public void stopTestBreathe(TestBreatheListener listener) {

    }

    @Override
    public void readCustomSetting(SwitchSettingListener listener){

    }

    @Override
    public void enterDfu(DfuListener listener) {}

    @Override
    public void clearDevice(ClearDeviceListener clearDeviceListener) {}

    /**
     * Newer sleep score from 0 to 5: duration, deep share and count factors multiplied by 5 and
     * truncated. 480 minutes with 150 deep and 2 gives 1.0 × 1.0 × 1.0 × 5 = 5; 300 with 30 deep
     * and 4 gives 0.7 × 0.7 × 0.7 × 5 ≈ 1.7, so 1.
     */
    public int getSleepQuality2(float minute, float deepSleepPart, int low_power_num) {
        float result = 0f;
        // sleep duration factor
        float timePart = 0.0f;
        // Under two hours no branch matches and the factor stays 0, so the score is 0.
        if (minute >= 14 * 60) {
            timePart = 0.70f;
        } else if (minute >= 13 * 60) {
            timePart = 0.80f;
        } else if (minute >= 12 * 60) {
            timePart = 0.50f;
        } else if (minute >= 11 * 60) {
            timePart = 0.90f;
        } else if (minute >= 10 * 60) {
            timePart = 0.95f;
        } else if (minute >= 7  * 60) {
            timePart = 1.0f;
        } else if (minute >= 6  * 60) {
            timePart = 0.90f;
        } else if (minute >= 5  * 60) {
            timePart = 0.7f;
        } else if (minute >= 4  * 60) {
            timePart = 0.6f;
        } else if (minute >= 3  * 60) {
            timePart = 0.5f;
        } else if (minute >= 2  * 60) {
            timePart = 0.2f;
        }
        // deep sleep ratio factor
        float dPart = 0.0f;
        // Zero minutes gives NaN here, which fails every comparison and takes the last branch; the
        // score is still 0 because the duration factor is 0.
        float c = deepSleepPart / minute;
        if (c >= 0.6f) {
            dPart = 0.5f;
        } else if (c >= 0.5f) {
            dPart = 0.9f;
        } else if (c >= 0.2f) {
            dPart = 1.0f;
        } else if (c >= 0.1f) {
            dPart = 0.7f;
        } else {
            dPart = 0.5f;
        }
        // low power count factor
        float lowPart = 0.0f;
        // Both callers pass the waking count here, so 3 or more wakings begin to lower the score.
        if (low_power_num >= 10) {
            lowPart = 0.1f;
        } else if (low_power_num >= 9) {
            lowPart = 0.2f;
        } else if (low_power_num >= 8) {
            lowPart = 0.3f;
        } else if (low_power_num >= 7) {
            lowPart = 0.4f;
        } else if (low_power_num >= 6) {
            lowPart = 0.5f;
        } else if (low_power_num >= 5) {
            lowPart = 0.6f;
        } else if (low_power_num >= 4) {
            lowPart = 0.7f;
        } else if (low_power_num >= 3) {
            lowPart = 0.8f;
        } else {
            lowPart = 1.0f;
        }
        result = timePart * dPart * lowPart*5;
        return (int)result;
    }

    /**
     * Runs every result on the handler's thread: each case calls its listener only when it is set.
     * Some cases use the constant names and others the same values as bare numbers.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CAN_TAKE_PHOTO:
                    if (takePhotoListener != null) {
                        takePhotoListener.onCanTakePhoto();
                    }
                    break;
                case MSG_SEND_MSG_SUCCESS:
                    if (sendMessageListener != null) {
                        sendMessageListener.onSendSuccess();
                    }
                    break;
                case MSG_SEND_MSG_FAIL:
                    if (sendMessageListener != null) {
                        sendMessageListener.onSendFail();
                    }
                    break;
                case MSG_DISMISS_SUCCESS:
                    if (dismissCallListener != null) {
                        dismissCallListener.onDismissSuccess();
                    }
                    break;
                case MSG_DISMISS_FAIL:
                    if (dismissCallListener != null) {
                        dismissCallListener.onDismissFail();
                    }
                    break;
                case MSG_TEST_BP_FAIL:
                    if (bpListener != null) {
                        BpTest model = new BpTest();
                        model.setStatus(EBPDetectStatus.STATE_BP_BUSY);
                        bpListener.onTestBp(model);
                    }
                    break;
                case MSG_STOP_TEST_BP_SUCCESS:
                    if (bpListener != null) {
                        bpListener.onStopSuccess();
                    }
                    break;
                case MSG_STOP_TEST_BP_FAIL:
                    if (bpListener != null) {
                        bpListener.onStopFail();
                    }
                    break;
                case MSG_SETTING_SOCIAL_MESSAGE_SUCCESS:
                    if (socialMsgListener != null) {
                        SocialMsg model = (SocialMsg) msg.obj;
                        socialMsgListener.onSocialMsg(model);
                    }
                    break;
                case MSG_USER_PROFILE:
                    if (infoListener != null) {
                        DeviceUserInfo model = (DeviceUserInfo) msg.obj;
                        infoListener.onDeviceUserInfo(model);
                    }
                    break;
                // Full sync: report completion, then tell the device the sync is over.
                case MSG_HEALTH_DATA_SUCCESS:
                    Logger.i(tag, "sync health data success");
                    if (healthDataListener != null) {
                        healthDataListener.onHealthDataComplete(false);
                    }
                    setSyncDataEnd();
                    break;
                // The data request could not be sent: report failure and call updateWristState
                // with 4.
                case MSG_HEALTH_DATA_FAIL:
                    Logger.i(tag, "sync health data fail");
                    if (healthDataListener != null) {
                        healthDataListener.onHealthDataFail();
                    }
                    WristbandManager.getInstance(context).updateWristState(4);
                    break;
                case MSG_TEST_HR_FAIL:
                    if (hrListener != null) {
                        HeartRate model = new HeartRate();
                        model.setStatus(EHeartStatus.STATE_HEART_WEAR_ERROR);
                        hrListener.onHrMeasurement(model);
                    }
                    break;
                case MSG_STOP_TEST_HR_FAIL:
                    if (hrListener != null) {
                        hrListener.onStopFail();
                    }
                    break;
                case MSG_SWITCH_SETTING:
                    if (switchSettingListener != null) {
                        SwitchSetting setting = (SwitchSetting) msg.obj;
                        switchSettingListener.onSwitchSetting(setting);
                    }
                    break;
                case MSG_DEVICE_LANGUAGE:
                    if (languageListener != null) {
                        com.eltavel.fitup.deviceopt.model.DeviceLanguage model = (com.eltavel.fitup.deviceopt.model.DeviceLanguage) msg.obj;
                        languageListener.onLanguage(model);
                    }
                    break;
                case MSG_LONG_SIT:
                    if (longSeatListener != null) {
                        LongSeat model = (LongSeat) msg.obj;
                        longSeatListener.onLongSeat(model);
                    }
                    break;
                case MSG_NIGHT_TURN:
                    if (nightTurnListener != null) {
                        NightTurn model = (NightTurn) msg.obj;
                        nightTurnListener.onNightTurn(model);
                    }
                    break;
                case MSG_READ_DISTURB:
                    if (readDisturbListener != null) {
                        Disturb model = (Disturb) msg.obj;
                        readDisturbListener.onDisturb(model);
                    }
                    break;
                case MSG_ALARM:
                    if (alarmListener != null) {
                        Alarm model = (Alarm) msg.obj;
                        alarmListener.onAlarm(model);
                    }
                    break;
                case MSG_FIND_DEVICE_SUCCESS:
                    if (findDeviceListener != null) {
                        findDeviceListener.onSendSuccess();
                    }
                    break;
                case MSG_FIND_DEVICE_FAIL:
                    if (findDeviceListener != null) {
                        findDeviceListener.onSendFail();
                    }
                    break;
                case MSG_LIGHT_DURATION:
                    if (screenLightTimeListener != null) {
                        ScreenLightTime model = (ScreenLightTime) msg.obj;
                        screenLightTimeListener.onScreenLightTime(model);
                    }
                    break;

                case MSG_CHECK_FUNCTION_FAIL:
                    // function check failed: report a default function set
                    Logger.i(tag, "check function fail");
                    if (connectListeners != null) {
                        DeviceFunction function = new DeviceFunction();
                        // The fallback's blood-pressure support follows only the stored BP-measure
                        // flag, as onDeviceFunction does with the second BP control.
                        boolean isTestBp = SPWristbandConfigInfo.getBpMeasure(context);
                        if (isTestBp) {
                            function.setBp(EFunctionStatus.SUPPORT);
                            function.setBpTest(EFunctionStatus.SUPPORT);
                            function.setPrivateBp(EFunctionStatus.SUPPORT);
                        } else {
                            function.setBp(EFunctionStatus.UNSUPPORT);
                            function.setBpTest(EFunctionStatus.UNSUPPORT);
                            function.setPrivateBp(EFunctionStatus.UNSUPPORT);
                        }
                        function.setPrivateBpTest(EFunctionStatus.UNSUPPORT);
                        function.setDrink(EFunctionStatus.UNSUPPORT);
                        function.setLongseat(EFunctionStatus.SUPPORT);
                        function.setHeartWaring(EFunctionStatus.UNSUPPORT);
                        function.setWeChatSport(EFunctionStatus.SUPPORT);
                        function.setCamera(EFunctionStatus.SUPPORT);
                        function.setFatigue(EFunctionStatus.UNSUPPORT);
                        function.setSpo2H(EFunctionStatus.UNSUPPORT);
                        function.setSpo2HAdjuster(EFunctionStatus.UNSUPPORT);
                        function.setSpo2HBreathBreak(EFunctionStatus.UNSUPPORT);
                        function.setWomen(EFunctionStatus.UNSUPPORT);
                        function.setAlarm2(EFunctionStatus.SUPPORT);
                        function.setEventFunction(EFunctionStatus.UNSUPPORT);
                        function.setEventFunction2(EFunctionStatus.UNSUPPORT);
                        function.setNewCalcSport(EFunctionStatus.SUPPORT);
                        function.setCountDown(EFunctionStatus.UNSUPPORT);
                        function.setAngioAdjuster(EFunctionStatus.UNSUPPORT);
                        function.setScreenLight(EFunctionStatus.UNSUPPORT);
                        function.setHeartDetect(EFunctionStatus.SUPPORT);
                        function.setSportModel(EFunctionStatus.UNSUPPORT);
                        function.setNightTurnSetting(EFunctionStatus.SUPPORT);
                        function.setHidFuction(EFunctionStatus.UNSUPPORT);
                        function.setScreenStyleFunction(EFunctionStatus.UNSUPPORT);
                        function.setBeathFunction(EFunctionStatus.UNSUPPORT);
                        function.setScreenLightTime(EFunctionStatus.SUPPORT);
                        function.setEcgDetect(EFunctionStatus.UNSUPPORT);
                        function.setPrecisionSleep(EFunctionStatus.UNSUPPORT);
                        function.setPwdFunction(EFunctionStatus.UNSUPPORT);
                        function.setDrinkWaterFunction(EFunctionStatus.UNSUPPORT);
                        function.setMedicineFunction(EFunctionStatus.UNSUPPORT);
                        function.setMeetingFunction(EFunctionStatus.UNSUPPORT);
                        function.setDisturbFunction(EFunctionStatus.SUPPORT);
                        function.setFindDeviceFunction(EFunctionStatus.SUPPORT);
                        function.setWeatherFunction(EFunctionStatus.UNSUPPORT);
                        function.setDefaultPagerFunction(EFunctionStatus.UNSUPPORT);
                        function.setCustomHrDetect(EFunctionStatus.SUPPORT);
                        function.setClearData(EFunctionStatus.UNSUPPORT);
                        function.setEarPhone(EFunctionStatus.UNSUPPORT);
                        function.setSportRate(EFunctionStatus.UNSUPPORT);
                        function.setBaseSwitch(EFunctionStatus.UNSUPPORT);
                        function.setTodayAdjust(EFunctionStatus.UNSUPPORT);
                        function.setSleepAdjust(EFunctionStatus.UNSUPPORT);
                        function.setTemperatureMeasure(EFunctionStatus.UNSUPPORT);
                        function.setRtkBpSetting(isTestBp ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
                        function.setLabelAlarm(EFunctionStatus.UNSUPPORT);

                        function.setCustomUi(EFunctionStatus.UNSUPPORT);
                        function.setMusicControl(EFunctionStatus.UNSUPPORT);
                        function.setDownloadUi(EFunctionStatus.UNSUPPORT);


                        function.setSpo2Measure(EFunctionStatus.UNSUPPORT);
                        function.setModeUpgrade(EFunctionStatus.UNSUPPORT);

                        function.setSleepQuality2(EFunctionStatus.UNSUPPORT);

                        function.setWathcDay(7);
                        function.setContactMsgLength(20);
                        function.setSportmodelday(3);

                        function.setScreenstyle(0);
                        function.setProtocolVersion(1);
                        //模拟手环开关的设置功能
                        SwitchSetting btModel = new SwitchSetting();
                        btModel.setStatus(ECustomStatus.READ_SUCCESS);
                        btModel.setAutoHeartDetect(EFunctionStatus.UNSUPPORT);
                        btModel.setAutoBpDetect(EFunctionStatus.UNSUPPORT);
                        btModel.setSecondsWatch(EFunctionStatus.UNSUPPORT);
                        btModel.setFindPhoneUi(EFunctionStatus.UNSUPPORT);
                        btModel.setAutoLock(EFunctionStatus.UNSUPPORT);

                        for (ConnectListener listener : connectListeners) {
                            listener.onDeviceFunction(function);
                            listener.onSwitchSetting(btModel);
                        }
                    }
                    break;

                // A sent BP request starts the simulated progress countdown.
                case MSG_TEST_BP_SUCCESS:
                    startTimer();
                    break;

                // Fallback when the notify request cannot be sent: fifteen app switches are
                // reported closed and the rest are left unset.
                case MSG_CHECK_NOTIFY_FAIL:
                    Logger.i(tag, "check notify fail");
                    if (connectListeners != null) {
                        SocialMsg model = new SocialMsg();
                        model.setPhone(EFunctionStatus.SUPPORT_CLOSE);
                        model.setMsg(EFunctionStatus.SUPPORT_CLOSE);
                        model.setWechat(EFunctionStatus.SUPPORT_CLOSE);
                        model.setQq(EFunctionStatus.SUPPORT_CLOSE);
                        model.setFacebook(EFunctionStatus.SUPPORT_CLOSE);
                        model.setTwitter(EFunctionStatus.SUPPORT_CLOSE);
                        model.setLinkin(EFunctionStatus.SUPPORT_CLOSE);
                        model.setWhats(EFunctionStatus.SUPPORT_CLOSE);
                        model.setLine(EFunctionStatus.SUPPORT_CLOSE);
                        model.setInstagram(EFunctionStatus.SUPPORT_CLOSE);
                        model.setSkype(EFunctionStatus.SUPPORT_CLOSE);
                        model.setViber(EFunctionStatus.SUPPORT_CLOSE);
                        model.setMessenger(EFunctionStatus.SUPPORT_CLOSE);
                        model.setKakaoTalk(EFunctionStatus.SUPPORT_CLOSE);
                        model.setVkonTakte(EFunctionStatus.SUPPORT_CLOSE);

                        for (ConnectListener listener : connectListeners) {
                            listener.onSocial(model);
                        }
                    }
                    break;
                case MSG_CHECK_SWITCH_FAIL:
                    Logger.i(tag, "check switch fail");
                    if (connectListeners != null) {
                        SwitchSetting btModel = new SwitchSetting();
                        btModel.setStatus(ECustomStatus.READ_SUCCESS);
                        btModel.setAutoHeartDetect(EFunctionStatus.UNSUPPORT);
                        btModel.setAutoBpDetect(EFunctionStatus.UNSUPPORT);
                        btModel.setSecondsWatch(EFunctionStatus.UNSUPPORT);
                        btModel.setFindPhoneUi(EFunctionStatus.UNSUPPORT);
                        btModel.setAutoLock(EFunctionStatus.UNSUPPORT);

                        for (ConnectListener listener : connectListeners) {
                            listener.onSwitchSetting(btModel);
                        }
                    }
                    break;
                case MSG_READ_HR_PARAM_FAIL:

                    if (hrDetectListener != null) {
                        hrDetectListener.onFail();
                    }
                    break;
                case MSG_SET_HR_PARAM_SUCCESS:

                    if (hrDetectListener != null) {
                        hrDetectListener.onSuccess(null);
                    }
                    break;
                case MSG_SET_HR_PARAM_FAIL:
                    if (hrDetectListener != null) {
                        hrDetectListener.onFail();
                    }
                    break;
                case MSG_CHECK_DEVICE_INFO_FAIL:
                    if (connectListeners != null) {
                        PwdInfo pwdModel = new PwdInfo();
                        pwdModel.setmStatus(EPwdStatus.CHECK_SUCCESS);
                        pwdModel.setDeviceNumber(0);
                        pwdModel.setDeviceVersionNumber(0);
                        pwdModel.setDeviceVersion("0.00.00");
                        pwdModel.setDeviceTestVersion("0.00.00");
                        pwdModel.setBatteryType(1);
                        pwdModel.setDeviceBattery(battery);
                        pwdModel.setBatteryValue(batteryValue);
                        pwdModel.setMode1Version(0);
                        pwdModel.setMode1Str("0.0.0.0");
                        pwdModel.setMode3Version(0);
                        pwdModel.setMode3Str("0.0.0.0");
                        for (ConnectListener listener : connectListeners) {
                            listener.onPwd(pwdModel);
                        }
                    }
                    break;

                case MSG_READ_HOME_PAGER_FAIL:
                    if (homeStyleListener != null) {
                        HomeStyle model = new HomeStyle();
                        model.setOptStatus(EScreenStyle.READ_FAIL);
                        model.setStyle(0);
                        homeStyleListener.onHomeStyle(model);
                    }
                    break;
                case MSG_SET_HOME_PAGER_SUCCESS:
                    // The index was posted as an Integer and is unboxed here.
                    int getStyle = (int) msg.obj;
                    if (homeStyleListener != null) {
                        HomeStyle model = new HomeStyle();
                        model.setOptStatus(EScreenStyle.SETTING_SUCCESS);
                        model.setStyle(getStyle);
                        homeStyleListener.onHomeStyle(model);
                    }
                    break;
                case MSG_SET_HOME_PAGER_FAIL:
                    int setStyle = (int) msg.obj;
                    if (homeStyleListener != null) {
                        HomeStyle model = new HomeStyle();
                        model.setOptStatus(EScreenStyle.SETTING_FAIL);
                        model.setStyle(setStyle);
                        homeStyleListener.onHomeStyle(model);
                    }
                    break;
                case MSG_SET_SCREEN_LIGHT:
                    ScreenLight sll = (ScreenLight) msg.obj;
                    if(screenLightListener != null){
                        screenLightListener.onScreenLight(sll);
                    }
                    break;
                // 41 is MSG_READ_TIMER_FAIL; the failure goes to the set-timer listener with
                // operateSuccess false.
                case 41:
                    if (setTimerDataListener != null) {
                        TimerData data = new TimerData();
                        data.setOperateSuccess(false);
                        data.setSupportAutoCount(false);
                        data.setSupportAutoCount(false);
                        setTimerDataListener.onTimerDataChanged(data);
                    }
                    break;
                case MSG_SET_TIMER:
                    if (setTimerDataListener != null) {
                        setTimerDataListener.onTimerDataChanged((TimerData) msg.obj);
                    }
                    break;
                case MSG_START_SPORT_RATE_SUCCESS:

                    if (startSportRateListener != null) {
                        startSportRateListener.onResult(true);
                    }
                    break;
                case MSG_START_SPORT_RATE_FAIL:
                    if (startSportRateListener != null) {
                        startSportRateListener.onResult(false);
                    }
                    break;
                case MSG_STOP_SPORT_RATE_SUCCESS:
                    if (stopSportRateListener != null) {
                        stopSportRateListener.onResult(true);
                    }
                    break;
                case MSG_STOP_SPORT_RATE_FAIL:
                    if (stopSportRateListener != null) {
                        stopSportRateListener.onResult(false);
                    }
                    break;
                case MSG_TODAY_STEP:
                    queryLocalTotal();
                    break;
                case MSG_CLASSIC_FAIL:
                    if (earStateListener != null) {
                        earStateListener.onFail();
                    }
                    break;
                case MSG_MAC_FAIL:
                    if (earAddressListener != null) {
                        earAddressListener.onFail();
                    }
                    break;
                // One second after the link comes up, login starts with the user id.
                case MSG_LOGIN:
                    startLogin();
                    break;

                // 51 is MSG_TEST_BP_DELAY.
                case 51:
                    checkReceiverBp();
                    break;
                case 52:
                    if(checkSportRateListener != null){
                        checkSportRateListener.onResult(false);
                    }
                    break;
                // 53 is MSG_CHECK_SPORT_RATE_SUCCESS; the flag is cleared before the 5-second
                // wait, so only a status arriving after this point counts.
                case 53:
                    receiveSportRate = false;
                    if(checkSportRateListener != null){
                        checkSportRateListener.onResult(true);
                    }
                    scheduleCheckSportRate();
                    break;
                case 54:
                    if(checkSportRateListener != null){
                        checkSportRateListener.onNotResponse();
                    }
                    break;
                // 55 is MSG_SET_DISTURB, carrying the object setDisturb wrote.
                case 55:
                    if (setDisturbListener != null) {
                        Disturb model = (Disturb) msg.obj;
                        setDisturbListener.onDisturb(model);
                    }
                    break;
                // 56 is MSG_HEALTH_DATA_FAIL2 from the watchdog. The sync is marked ended so later
                // watchdog timers do nothing, checkData still rebuilds from what is stored, then
                // failure is reported and updateWristState gets 4.
                case 56:
                    syncEnd = true;
                    healthDataReceived = false;
                    if (healthDataListener != null) {
                        checkData();
                        healthDataListener.onHealthDataFail();
                    }
                    WristbandManager.getInstance(context).updateWristState(4);
                    break;
                case 57:
                    if (sleepAdjustListener != null) {
                        sleepAdjustListener.onSendFail();
                    }
                    break;
                case 58:
                    if (sleepAdjustListener != null) {
                        sleepAdjustListener.onSendSuccess();
                    }
                    break;
                // 59 is MSG_SET_SLEEP_ADJUST, posted 5 seconds after a full sync.
                case 59:
                    todaySleepAdjust();
                    break;
                case 60:
                    setFullSync();
                    break;
                case 61:
                    if (checkTemperatureListener != null) {
                        checkTemperatureListener.onFail();
                    }
                    break;
                case 62:
                    if (checkTemperatureListener != null) {
                        checkTemperatureListener.onSuccess();
                    }
                    break;
                // 63 carries the device's temperature status; 0 is also reported to the start
                // listener as a failure.
                case 63:
                    int status = (int) msg.obj;
                    if (checkTemperatureListener != null) {
                        checkTemperatureListener.onStatus(status);
                    }
                    if (status == 0) {
                        handler.sendEmptyMessage(MSG_START_TEMPERATURE_FAIL);
                    }
                    break;
                case 64:
                    if (startTemperatureMeasureListener != null) {
                        startTemperatureMeasureListener.onFail();
                    }
                    break;
                case 65:
                    if (startTemperatureMeasureListener != null) {
                        startTemperatureMeasureListener.onSuccess();
                    }
                    break;
                case 66:
                    if (startTemperatureMeasureListener != null) {
                        TemperatureData model = (TemperatureData) msg.obj;
                        startTemperatureMeasureListener.onTemperatureData(model);
                    }
                    break;
                case 67:
                    if (stopTemperatureMeasureListener != null) {
                        stopTemperatureMeasureListener.onFail();
                    }
                    break;
                case 68:
                    if (stopTemperatureMeasureListener != null) {
                        stopTemperatureMeasureListener.onSuccess();
                    }
                    break;
                case 69:
                    if (readTemperatureListener != null) {
                        readTemperatureListener.onFail();
                    }
                    break;
                case 70:
                    if (readTemperatureListener != null) {
                        readTemperatureListener.onSuccess();
                    }
                    break;
                case 71:
                    if (readTemperatureListener != null) {
                        ApplicationLayerTemperatureControlPacket model = (ApplicationLayerTemperatureControlPacket) msg.obj;
                        readTemperatureListener.onSetting(model);
                    }
                    break;
                case 72:
                    if (setTemperatureListener != null) {
                        setTemperatureListener.onFail();
                    }
                    break;
                case 73:
                    if (setTemperatureListener != null) {
                        setTemperatureListener.onSuccess();
                    }
                    break;
                case 74:
                    if (setTemperatureUnitListener != null) {
                        setTemperatureUnitListener.onFail();
                    }
                    break;
                case 75:
                    if (setTemperatureUnitListener != null) {
                        setTemperatureUnitListener.onSuccess();
                    }
                    break;
                // 76 is the short-sync result: completion followed by onDataLost, with no sync-end
                // command.
                case 76:
                    Logger.i(tag, "sync health data success");
                    if (healthDataListener != null) {
                        healthDataListener.onHealthDataComplete(false);
                        healthDataListener.onDataLost();
                    }
                    break;
                case 77:
                    if (initHrListener != null) {
                        initHrListener.onFail();
                    }
                    break;
                case 78:
                    if (initHrListener != null) {
                        initHrListener.onSuccess(null);
                    }
                    break;
                case 79:
                    if (setHrListener != null) {
                        setHrListener.onFail();
                    }
                    break;
                case 80:
                    if (setHrListener != null) {
                        setHrListener.onSuccess(null);
                    }
                    break;
                case 81:
                    if (todaySleepListener != null) {
                        todaySleepListener.onSuccess();
                    }
                    break;
                case 82:
                    if (todaySleepListener != null) {
                        todaySleepListener.onFail();
                    }
                    break;
                case 83:
                    if (todaySleepListener != null) {
                        ApplicationLayerTodaySleepPacket packet = (ApplicationLayerTodaySleepPacket) msg.obj;
                        todaySleepListener.onResult(packet);
                    }
                    break;
                case 84:
                    if (bpControlListener != null) {
                        bpControlListener.onFail();
                    }
                    break;
                case 85:
                    if (bpControlListener != null) {
                        ApplicationLayerBp2ControlPacket packet = (ApplicationLayerBp2ControlPacket) msg.obj;
                        bpControlListener.onSuccess(packet);
                    }
                    break;
                // 86 carries the packet from onBp2Control.
                case 86:
                    if (bpControlListener != null) {
                        ApplicationLayerBp2ControlPacket packet = (ApplicationLayerBp2ControlPacket) msg.obj;
                        bpControlListener.onSuccess(packet);
                    }
                    break;
                // Play, pause and toggle, 87 to 89, all map to onPlayPauseMusic.
                case 87:
                    if (controlPhoneListener != null) {
                        controlPhoneListener.onPlayPauseMusic();
                    }
                    break;
                case 88:
                    if (controlPhoneListener != null) {
                        controlPhoneListener.onPlayPauseMusic();
                    }
                    break;
                case 89:
                    if (controlPhoneListener != null) {
                        controlPhoneListener.onPlayPauseMusic();
                    }
                    break;
                case 90:
                    if (controlPhoneListener != null) {
                        controlPhoneListener.onPreMusic();
                    }
                    break;
                case 91:
                    if (controlPhoneListener != null) {
                        controlPhoneListener.onNextMusic();
                    }
                    break;
                case 92:
                    if (controlPhoneListener != null) {
                        controlPhoneListener.onVolumeUp();
                    }
                    break;
                case 93:
                    if (controlPhoneListener != null) {
                        controlPhoneListener.onVolumeDown();
                    }
                    break;
                case 94:
                    if (silenceUpgradeListener != null) {
                        silenceUpgradeListener.onFail();
                    }
                    break;
                case 95:
                    if (silenceUpgradeListener != null) {
                        silenceUpgradeListener.onSuccess((Integer) msg.obj);
                    }
                    break;
                case 96:
                    if (customUiListener != null) {
                        customUiListener.onFail();
                    }
                    break;
                case 97:
                    if (customUiListener != null) {
                        customUiListener.onSuccess((ApplicationLayerCustomUiPacket) msg.obj);
                    }
                    break;
                case 98:
                    if (musicStatusListener != null) {
                        musicStatusListener.onFail();
                    }
                    break;
                case 99:
                    if (musicStatusListener != null) {
                        musicStatusListener.onSuccess();
                    }
                    break;

                case MSG_ALARM2:
                    if (alarm2Listener != null) {
                        Alarm model = (Alarm) msg.obj;
                        alarm2Listener.onAlarm(model);
                    }
                    break;
                case 101:
                    if (silenceOtaStatusListener != null) {
                        silenceOtaStatusListener.onFail();
                    }
                    break;
                case 102:
                    if (silenceOtaStatusListener != null) {
                        silenceOtaStatusListener.onSuccess((Integer) msg.obj);
                    }
                    break;
                case 103:
                    if (syncTimeListener != null) {
                        syncTimeListener.onSuccess();
                    }
                    break;
                case 104:
                    if (syncTimeListener != null) {
                        syncTimeListener.onFail();
                    }
                    break;
                case 105:
                    if (exerciseLackListener != null) {
                        exerciseLackListener.onSuccess();
                    }
                    break;
                case 106:
                    if (exerciseLackListener != null) {
                        exerciseLackListener.onFail();
                    }
                    break;
                case 107:
                    if (startSpo2Listener != null) {
                        startSpo2Listener.onStopSuccess();
                    }
                    break;
                case 108:
                    if (startSpo2Listener != null) {
                        startSpo2Listener.onStopFail();
                    }
                    break;
                case 109:
                    if (startSpo2Listener != null) {
                        Spo2hData model = (Spo2hData) msg.obj;
                        startSpo2Listener.onTestSpo2(model);
                    }
                    break;
                // 110 carries the SpO2 status; 0 is also sent to the start listener as a busy
                // reading.
                case 110:
                    int ostatus = (int) msg.obj;
                    if (startSpo2Listener != null) {
                        if (ostatus == 0) {
                            Spo2hData model = new Spo2hData();
                            model.setDeviceState(EDeviceStatus.BUSY);
                            startSpo2Listener.onTestSpo2(model);
                        }
                    }
                    if (checkSpo2Listener != null) {
                        checkSpo2Listener.onStatus(ostatus);
                    }
                    break;
                case 111:
                    if (stopSpo2Listener != null) {
                        stopSpo2Listener.onStopSuccess();
                    }
                    break;
                case 112:
                    if (stopSpo2Listener != null) {
                        stopSpo2Listener.onStopFail();
                    }
                    break;
                case 113:
                    if (checkSpo2Listener != null) {
                        checkSpo2Listener.onSuccess();
                    }
                    break;
                case 114:
                    if (checkSpo2Listener != null) {
                        checkSpo2Listener.onFail();
                    }
                    break;
                case 115:
                    if (cusStatusListener != null) {
                        cusStatusListener.onSuccess();
                    }
                    break;
                case 116:
                    if (cusStatusListener != null) {
                        cusStatusListener.onFail();
                    }
                    break;
                case 117:
                    if (cusStatusListener != null) {
                        cusStatusListener.onStatus((int) msg.obj);
                    }
                    break;
                case 118:
                    if (cusStatusListener != null) {
                        cusStatusListener.onSuccess();
                    }
                    break;
                case 119:
                    if (cusStatusListener != null) {
                        cusStatusListener.onFail();
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
