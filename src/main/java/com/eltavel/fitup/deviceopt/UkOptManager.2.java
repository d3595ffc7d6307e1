package com.eltavel.fitup.deviceopt;
import android.content.Context;
import android.os.Message;
import com.realsil.realteksdk.utility.DataConverter;
import com.eltavel.fitup.deviceopt.listener.AlarmListener;
import com.eltavel.fitup.deviceopt.listener.BatteryListener;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.ControlPhoneListener;
import com.eltavel.fitup.deviceopt.listener.DisturbListener;
import com.eltavel.fitup.deviceopt.listener.EarAddressListener;
import com.eltavel.fitup.deviceopt.listener.EarStateListener;
import com.eltavel.fitup.deviceopt.listener.FindPhoneListener;
import com.eltavel.fitup.deviceopt.listener.HealthDataListener;
import com.eltavel.fitup.deviceopt.listener.HomeStyleListener;
import com.eltavel.fitup.deviceopt.listener.HrDetectListener;
import com.eltavel.fitup.deviceopt.listener.HrMeasurementListener;
import com.eltavel.fitup.deviceopt.listener.LongSeatListener;
import com.eltavel.fitup.deviceopt.listener.NightTurnListener;
import com.eltavel.fitup.deviceopt.listener.ScreenLightListener;
import com.eltavel.fitup.deviceopt.listener.ScreenLightTimeListener;
import com.eltavel.fitup.deviceopt.listener.SportRateListener;
import com.eltavel.fitup.deviceopt.listener.StartTemperatureMeasureListener;
import com.eltavel.fitup.deviceopt.listener.TakePhotoListener;
import com.eltavel.fitup.deviceopt.listener.TestBpListener;
import com.eltavel.fitup.deviceopt.listener.TestSpo2Listener;
import com.eltavel.fitup.deviceopt.listener.TimerDataListener;
import com.eltavel.fitup.deviceopt.model.Alarm;
import com.eltavel.fitup.deviceopt.model.AlarmConfig;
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
import com.renrilin.ukprotocollibary.WristbandManagerCallback;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerAlarm2Packet;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerAlarmPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerAlarmsPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBeginPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBp2ControlPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBpItemPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBpListItemPacket;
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
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSpo2Packet;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSportItemPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSportPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerStepItemPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerStepPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSwitchPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTemperatureControlPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTimerPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTodayAdjustPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTodaySleepPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTodaySumSportPacket;
import com.renrilin.ukprotocollibary.model.db.GlobalGreenDAO;
import com.renrilin.ukprotocollibary.model.enums.DeviceFunctionStatus;
import com.renrilin.ukprotocollibary.model.enums.DeviceLanguage;
import com.renrilin.ukprotocollibary.model.enums.TimerOpt;
import com.renrilin.ukprotocollibary.util.SPWristbandConfigInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Adapter between the wristband protocol library and the app's IOptManager. It turns each incoming
 * packet into the app's own model objects and passes them to whichever listener is registered at
 * that moment.
 */
public class UkOptManager implements IOptManager {

    private String tag = "UkOptManager";
    private boolean connectFlag;
    private int pairState;
    private int bindState;
    private BatteryListener batteryListener;
    private AlarmListener alarmListener,alarm2Listener;
    private List<AlarmConfig> alarmConfigs,alarmConfigs2;
    private ApplicationLayerBeginPacket beginPacket;
    private boolean syncEnd;
    private List<ApplicationLayerAlarm2Packet> alarm2PacketList;
    private List<ApplicationLayerBpListItemPacket> bpTotalList;
    private List<ApplicationLayerSpo2Packet> spo2Packets;
    private StartTemperatureMeasureListener startTemperatureMeasureListener;
    private boolean receivedBp;
    private DisturbListener readDisturbListener;
    private TimerDataListener readTimerDataListener;
    private boolean receiveSportRate;


    //message
    private final int MSG_CAN_TAKE_PHOTO = 1;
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
    private final int MSG_ALARM2 = 100;
    private TestBpListener bpListener;
    private HrMeasurementListener hrListener;
    private HealthDataListener healthDataListener;
    private boolean healthDataReceived;
    private boolean bpTestFlag;
    private EarAddressListener earAddressListener;
    private EarStateListener earStateListener;
    private HomeStyleListener homeStyleListener;
    private HrDetectListener hrDetectListener;
    private ScreenLightListener screenLightListener;
    private ScreenLightTimeListener screenLightTimeListener;
    private FindPhoneListener findPhoneListener;
    private SportRateListener startSportRateListener, checkSportRateListener;
    private ApplicationLayerTodayAdjustPacket todayAdjustPacket;
    private TakePhotoListener takePhotoListener;
    private NightTurnListener nightTurnListener;
    private LongSeatListener longSeatListener;
    private ControlPhoneListener controlPhoneListener;

    private int dataCount;
    private int stepCount;
    private int sportCount;
    private int sleepCount;
    private int rateCount;
    private int bpCount;
    private int tempCount;
    private int spo2Count;
    private TestSpo2Listener startSpo2Listener;

    /**
     * Private constructor: build instances through the class's own accessor. Message ids from 51
     * upward are assigned here, and none of them may collide with the final constants above,
     * because MyHandler switches on the id.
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
        // Battery fields hold -1 or 0 until the device reports. battery is a level bucket, while
        // batteryValue keeps the raw percent.
        batteryStatus = 0;
        battery = -1;
        batteryValue = 0;
        // A read alarm list whose size reaches this value (8) is reported as ALARM_FULL instead of
        // READ_SUCCESS.
        alarmMaxSize = 8;
        // A value of -1 means no today-adjust packet has arrived yet. Only onTodayAdjust
        // overwrites these, and only when the step count is non-negative.
        todayStep = -1;
        todayCalc = -1.0F;
        todayDistance = -1.0F;
        // Default password and hour mode, sent by checkPwd once the login state reaches 3.
        pwd = "0000";
        is24Model = true;
        // Keeping the application context stops this long-lived manager from holding on to an
        // Activity.
        this.context = context.getApplicationContext();
        connectListeners = new ArrayList<>();
        // Callbacks that touch UI-facing listeners are passed through this handler, so they run on
        // the handler's thread and not on the callback thread.
        handler = new MyHandler();
        // This callback object must be complete before initCallBack runs at the end of the
        // constructor.
        callback = new WristbandManagerCallback() {
            @Override
            public void onConnectionStateChange(boolean status) {
                super.onConnectionStateChange(status);
                Logger.i(tag, "onConnectionStateChange status = " + status);
                if (status) {
                    // Login is deferred 1000 ms after the link comes up. The connected flags are
                    // set right away, so listeners see a connected state before login finishes.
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
                            // connectFlag tells a drop after a successful connection
                            // (onDisconnect) apart from an attempt that never connected
                            // (onConnectFail). It has to be read here, before it is reset below.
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
                    // The today-adjust packet and all per-operation listeners are dropped on
                    // disconnect, so nothing from one connection leaks into the next.
                    todayAdjustPacket = null;
                    clearListener();

                }
            }

            @Override
            public void onLoginStateChange(int status) {
                super.onLoginStateChange(status);
                Logger.i(tag, "onLoginStateChange state = " + status);
                // Only login state 3 triggers the password check. It uses the stored pwd and hour
                // mode and passes no listener.
                if(status == 3) {
                    checkPwd(pwd,is24Model,null);
                }
            }

            @Override
            public void onError(int status) {
                super.onError(status);
                Logger.i(tag, "onError error = " + status);
                // Error 1 is a connect failure and is followed by disconnect. Error 2 is a bind
                // error and keeps the link. Every other code is reported as a disconnect and also
                // disconnects.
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

            @Override
            public void onStepDataReceiveIndication(final ApplicationLayerStepPacket packet) {
                super.onStepDataReceiveIndication(packet);
                Logger.i(tag, "onStepDataReceiveIndication ");
                // Every history-data callback marks data as received and reschedules the sync
                // check. This keeps the check from firing while packets are still arriving.
                healthDataReceived = true;
                scheduleCheckDataSync();
                if (packet != null) {
                    Logger.i(tag, "packet  date = " + packet.getYear() + ":" + packet.getMonth() + ":" + packet.getDay());
                    List<ApplicationLayerStepItemPacket> dataList = packet.getStepsItems();
                    for (ApplicationLayerStepItemPacket itemPacket : dataList) {
                        Logger.i(tag, "item  = " + itemPacket.toString());
                        // The per-type counters and dataCount are compared against the begin
                        // packet's total in onSyncDataEnd.
                        stepCount++;
                        dataCount++;
                    }
                }


            }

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
                    // Sport data is handled 4000 ms later, not inline.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dearSport(packet);
                        }
                    }, 4000);

                }

            }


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

            @Override
            public void onHrpDataReceiveIndication(final ApplicationLayerHrpPacket packet) {
                super.onHrpDataReceiveIndication(packet);
                Logger.i(tag, "onHrpDataReceiveIndication");
                healthDataReceived = true;
                scheduleCheckDataSync();
                if (packet != null) {
                    Logger.i(tag, "packet  date = " + packet.getYear() + ":" + packet.getMonth() + ":" + packet.getDay());
                    // The device sends the year as an offset from 2000. For example, year 24,
                    // month 3, day 5 gives "2024-03-05".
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
                            // The item time is minutes since midnight. For example, 605 gives hour
                            // 10 and minute 5.
                            int time = item.getMinutes();
                            int hour = time / 60;
                            int min = time % 60;
                            OriginData originData = new OriginData();
                            originData.setDate(date);
                            // allPackage is the item count of this packet, and packageNumber is
                            // the 1-based position of the item within it.
                            originData.setAllPackage(dataList.size());
                            originData.setPackageNumber(i + 1);
                            originData.setmTime(new TimeData(year, month, day, hour, min));
                            originData.setRateValue(item.getValue());
                            healthDataListener.onFiveMinuteData(originData);
                        }
                        // Each history heart-rate item is also forwarded as a live measurement to
                        // any active measurement or sport-rate listener.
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

            @Override
            public void onBpDataReceiveIndication(final ApplicationLayerBpPacket packet) {
                super.onBpDataReceiveIndication(packet);
                Logger.i(tag, "onBpDataReceiveIndication");
                if (packet != null) {
                    // Every BP packet is appended to a per-day text file before its items are
                    // reported.
                    receivedBp = true;
                    FileUtil.appendToFile("\n" + DateUtil.toTime2(DateUtil.getCurTime()) + " " + packet.toString(), DateUtil.getTodayDate() + "bpData.txt");
                    List<ApplicationLayerBpItemPacket> bpItemPacketList = packet.getBpItems();

                    for (ApplicationLayerBpItemPacket bpItemPacket : bpItemPacketList) {
                        Logger.i(tag, "item  = " + bpItemPacket.toString());
                        bpCount++;
                        dataCount++;
                        if (bpListener != null) {
                            BpTest bpTest = new BpTest();
                            bpTest.setStatus(EBPDetectStatus.STATE_BP_NORMAL);
                            // A received BP item is a finished reading, so progress is always
                            // reported as 100.
                            bpTest.setProgress(100);
                            bpTest.setHighBp(bpItemPacket.getmHighValue());
                            bpTest.setLowBp(bpItemPacket.getmLowValue());
                            bpListener.onTestBp(bpTest);
                        }
                    }
                }

            }

            @Override
            public void onDeviceCancelSingleBpRead() {
                super.onDeviceCancelSingleBpRead();
                bpTestFlag = false;
                Logger.i(tag, "onDeviceCancelSingleBpRead");
                if (bpListener != null) {
                    bpListener.onStopSuccess();
                }
            }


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
                                // A dayFlags value of 0 marks a one-shot alarm that carries a
                                // date, and the repeat mask is all zeros. Any other value is a
                                // repeat mask, and the date is set to the placeholder
                                // "0000-00-00".
                                if (dayFlags == 0) {
                                    alarmConfig.setRepeatStatus("0000000");
                                    int year = alarmPacket.getYear();
                                    int month = alarmPacket.getmMonth();
                                    int day = alarmPacket.getDay();
                                    StringBuilder stringBuilder = new StringBuilder();
                                    // The year is offset from 2000, and month and day are
                                    // zero-padded. For example, 24/3/5 becomes "2024-03-05".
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
                                // Alarms of this kind have no enable flag or label, so every alarm
                                // is reported as open, unlabeled and not closable.
                                alarmConfig.setOpen(true);
                                alarmConfig.setLabel("");
                                alarmConfig.setSupportClose(false);
                                alarmConfigArrayList.add(alarmConfig);
                            }

                        }

                    }
                    Alarm alarm = new Alarm();
                    // The size is compared with alarmMaxSize (8). A list of 8 or more is reported
                    // as ALARM_FULL.
                    if (alarmConfigArrayList.size() >= alarmMaxSize) {
                        alarm.setOprate(EMultiAlarmOprate.ALARM_FULL);
                    } else {
                        alarm.setOprate(EMultiAlarmOprate.READ_SUCCESS);
                    }
                    alarm.setAlarms(alarmConfigArrayList);
                    // The last list read is cached for later alarm edits.
                    alarmConfigs = alarmConfigArrayList;

                    alarmListener.onAlarm(alarm);


                }

            }

            @Override
            public void onAlarm2(ApplicationLayerAlarm2Packet packet) {
                super.onAlarm2(packet);
                Logger.i(tag, "onAlarm2");
                // Alarm2 packets arrive one per alarm and are collected across calls. A packet
                // whose id is already in the list is skipped, so re-sent packets do not duplicate
                // entries. This method never clears the list.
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
                    // A count of 0 means the device has no alarms, and an empty READ_SUCCESS is
                    // reported at once.
                    if(packet.getCount() == 0){
                        List<AlarmConfig> alarmConfigList = new ArrayList<>();
                        Alarm alarm = new Alarm();
                        alarm.setOprate(EMultiAlarmOprate.READ_SUCCESS);
                        alarm.setAlarms(alarmConfigList);
                        alarmConfigs2 = alarmConfigList;
                        alarm2Listener.onAlarm(alarm);
                    }else{
                        // The list is reported only when the last packet arrives, that is, when
                        // curIndex equals count. Earlier packets are only collected.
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
                                        // Unlike the other alarm packet, the year here is used as
                                        // delivered, with no 2000 offset added.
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
                                    alarmConfig.setOpen(packet2.isEnable());
                                    alarmConfig.setLabel(packet2.getContent());
                                    // These alarms carry their own enable flag and label, and they
                                    // can be closed.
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

            @Override
            public void onNotifyModeSettingReceive(ApplicationLayerNotifyPacket packet) {
                super.onNotifyModeSettingReceive(packet);
                // packet.toString() runs before the null check below, so a null packet fails here.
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


                        // Every app is mapped the same way: UN_SUPPORT becomes UNSUPPORT,
                        // SUPPORT_OPEN becomes SUPPORT_OPEN, and any other status becomes
                        // SUPPORT_CLOSE.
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
                    // A single SocialMsg goes to every listener. If the packet is null, it goes
                    // out with no fields set.
                    Iterator<ConnectListener> iterator = connectListeners.iterator();
                    while (iterator.hasNext()) {
                        ConnectListener connectListener = iterator.next();
                        connectListener.onSocial(socialMsg);
                    }
                }

            }

            @Override
            public void onLongSitSettingReceive(ApplicationLayerSitPacket packet) {
                super.onLongSitSettingReceive(packet);
                Logger.i(tag, "onLongSitSettingReceive " + packet.toString());
                if (longSeatListener != null) {
                    LongSeat longSeat = new LongSeat();
                    longSeat.setStatus(ELongSeatStatus.READ_SUCCESS);
                    // The device only sends whole hours, so the minutes are always 0 and minute
                    // support is reported as false.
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

            @Override
            public void onBatteryRead(int battery) {
                super.onBatteryRead(battery);
                Logger.i(tag, "onBatteryRead value = " + battery);
                batteryValue = battery;
                // The raw percent is bucketed into six levels: 100 gives 5, 80–99 gives 4, 60–79
                // gives 3, 40–59 gives 2, 20–39 gives 1, and below 20 gives 0. For example, 65
                // gives 3.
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
                UkOptManager.this.battery = battery;

                if (batteryListener != null) {
                    batteryListener.onBatteryChange(1, batteryStatus, battery);
                }
                // Shared device info is updated in place, so readers of the password data see the
                // new battery values.
                PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                if (pwdInfo != null) {
                    pwdInfo.setDeviceBattery(battery);
                    pwdInfo.setBatteryStatus(batteryStatus);
                    pwdInfo.setBatteryValue(batteryValue);
                }
            }

            @Override
            public void onBatteryChange(int value) {
                super.onBatteryChange(value);
                Logger.i(tag, "onBatteryChange value = " + value);
                batteryValue = value;
                // The raw percent is bucketed into levels: 100 gives 4, 80–99 gives 3, 60–79 gives
                // 2, 20–59 gives 1, and below 20 gives 0. For example, 65 gives 2.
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

            @Override
            public void onDeviceFunction(ApplicationLayerFunctionPacket packet) {
                super.onDeviceFunction(packet);
                Logger.i(tag, "onDeviceFunction " + packet.toString());

                if (connectListeners != null) {

                    DeviceFunctionStatus earPhone = packet.getEarPhone();
                    DeviceFunctionStatus bpDetection = packet.getBpDetection();
                    DeviceFunctionStatus heartRateTest = packet.getRate();
                    DeviceFunctionStatus disturb = packet.getDisturb();
                    DeviceFunctionStatus liveness = packet.getStep();
                    DeviceFunctionStatus sleep = packet.getSleep();
                    DeviceFunctionStatus weRun = packet.getWeRun();
                    DeviceFunctionStatus lightDuration = packet.getLightDuration();
                    DeviceFunctionStatus notifyReminderSimple = packet.getNotifyReminder();
                    DeviceFunctionStatus screenTheme = packet.getScreenTheme();
                    DeviceFunctionStatus turnLight = packet.getTurnLight();
                    DeviceFunctionStatus multiLanguage = packet.getMultiLanguage();
                    DeviceFunctionStatus hourSystem = packet.getHourSystem();
                    DeviceFunctionStatus unitSystem = packet.getUnitSystem();
                    DeviceFunctionStatus ota = packet.getOTA();
                    DeviceFunctionStatus nfc = packet.getNFC();
                    DeviceFunctionStatus multiSport = packet.getMultiSport();
                    DeviceFunctionStatus stepGoal = packet.getStepWatch();
                    DeviceFunctionStatus countDownAndStopWatch = packet.getCountDown();
                    DeviceFunctionStatus rateReminder = packet.getRateReminder();
                    DeviceFunctionStatus cameraControl = packet.getCameraControl();
                    DeviceFunctionStatus findPhone = packet.getFindPhone();
                    DeviceFunctionStatus findDevice = packet.getFindDevice();
                    DeviceFunctionStatus lightControl = packet.getLightControl();
                    DeviceFunctionStatus musicControl = packet.getMusicControl();
                    DeviceFunctionStatus volumeControl = packet.getVolumeControl();
                    DeviceFunctionStatus alarm = packet.getAlarm();
                    DeviceFunctionStatus longSitReminder = packet.getLongSitReminder();
                    DeviceFunctionStatus eventReminder = packet.getEventReminder();
                    DeviceFunctionStatus autoLock = packet.getAutoLock();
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

                    // Full BP support needs both the device's BP2 capability and the stored
                    // configuration flag. Without BP2, only bpTest follows the older detection
                    // flag.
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
                    // These capabilities are always reported as unsupported for this device
                    // family, whatever the packet says.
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
                    // The alarm2 flag comes from the plain alarm capability. The labelled alarm
                    // has its own flag further down.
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


                    // Fixed values reported for every device of this family.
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
                    // When baseSwitch is supported, an all-UNSUPPORT placeholder is sent first,
                    // then checkSwitch asks the device. The real values arrive later through
                    // onSwitch.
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
                        // Without baseSwitch support, the all-UNSUPPORT setting is final.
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

            @Override
            public void onDisturb(ApplicationLayerDisturbPacket packet) {
                super.onDisturb(packet);
                if (readDisturbListener != null) {
                    Disturb disturb = new Disturb();
                    disturb.setOpen(packet.isOpen());
                    // Custom start and end times are always reported as supported.
                    disturb.setSupportCustom(true);
                    disturb.setStartHour(packet.getStartHour());
                    disturb.setStartMinute(packet.getStartMinute());
                    disturb.setEndHour(packet.getEndHour());
                    disturb.setEndMinute(packet.getEndMinute());
                    disturb.setStatus(OptStatus.READ_SUCCESS);
                    readDisturbListener.onDisturb(disturb);
                }
            }

            @Override
            public void onScreenLightDuration(int duration) {
                super.onScreenLightDuration(duration);
                Logger.i(tag, "onScreenLightDuration");
                if (screenLightTimeListener != null) {
                    ScreenLightTime screenLightTime = new ScreenLightTime();
                    screenLightTime.setStatus(EScreenLightTime.READ_SUCCESS);
                    screenLightTime.setDuration(duration);
                    // Screen-on duration is reported within a range of 3 to 15.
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

            @Override
            public void onEarStatus(ApplicationLayerEarStatusPacket packet) {
                super.onEarStatus(packet);
                Logger.i(tag, "onEarStatus " + packet.toString());
                // Ear bind and pair states are cached here. onEarMac reports the states carried in
                // its own packet.
                bindState = packet.getBindState();
                pairState = packet.getPairState();
            }

            @Override
            public void onSyncDataBegin(ApplicationLayerBeginPacket packet) {
                super.onSyncDataBegin(packet);
                // The begin packet holds the total item count expected for this sync. A null
                // packet disables the completeness check at sync end.
                beginPacket = packet;
                if (packet != null) {

                    Logger.i(tag, "onSyncDataBegin packet = " + packet.toString());
                } else {
                    Logger.i(tag, "onSyncDataBegin");
                }
                // A new sync resets the BP and SpO2 buffers. SpO2 items are only counted while
                // spo2Packets exists.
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

            @Override
            public void onSyncDataEnd(ApplicationLayerTodaySumSportPacket packet) {
                super.onSyncDataEnd(packet);
                Logger.i(tag, "onSyncDataEnd");
                syncEnd = true;
                healthDataReceived = true;
                // At sync end, today's summary is requested. Its reply arrives in onTodayAdjust.
                WristbandManager.getInstance(context).sendTodayAdjustRequest();
                Logger.i(tag, "dataCount = " + dataCount + "stepCount = " + stepCount + "sleepCount = "
                        + sleepCount + "rateCount = " + rateCount + "bpCount = " + bpCount + "spo2Count = " + spo2Count + "tempCount = " + tempCount
                + "sportCount = " + sportCount);
                if (beginPacket != null) {
                    // Counts reaching the announced total report MSG_HEALTH_DATA_SUCCESS after
                    // 4000 ms, and the sleep adjust follows at 5000 ms. A short count reports
                    // MSG_HEALTH_DATA_SUCCESS2 with no sleep adjust.
                    if (dataCount >= beginPacket.getTotalCount()) {
                        Logger.i(tag, "receive data full");
                        if (healthDataListener != null) {
                            checkData();
                            handler.sendEmptyMessageDelayed(MSG_HEALTH_DATA_SUCCESS, 4000);
                            handler.sendEmptyMessageDelayed(MSG_SET_SLEEP_ADJUST, 5000);
                        }
                    } else {
                        Logger.i(tag, "receive data not full");
                        if (healthDataListener != null) {
                            checkData();
                            handler.sendEmptyMessageDelayed(MSG_HEALTH_DATA_SUCCESS2, 4000);
                        }
                    }
                } else {
                    // With no begin packet, the sync is treated as complete.
                    Logger.i(tag, "receive data check not support");
                    if (healthDataListener != null) {
                        checkData();
                        handler.sendEmptyMessageDelayed(MSG_HEALTH_DATA_SUCCESS, 4000);
                        handler.sendEmptyMessageDelayed(MSG_SET_SLEEP_ADJUST, 5000);
                    }
                }


            }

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
                // Charge status 1 also tells a pending temperature measurement that the device is
                // charging.
                if (status == 1) {
                    if (startTemperatureMeasureListener != null) {
                        startTemperatureMeasureListener.onCharging();
                    }
                }


            }

            @Override
            public void onDeviceInfo(final ApplicationLayerDeviceInfoPacket packet) {
                super.onDeviceInfo(packet);
                Logger.i(tag, "onDeviceInfo " + packet.toString());
                // Device info reaches listeners 1500 ms later, using the battery fields as they
                // stand at that moment.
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


            @Override
            public void onDeviceStatus(ApplicationLayerDeviceStatusPacket packet) {
                super.onDeviceStatus(packet);
                Logger.i(tag, "onDeviceStatus");
                if (packet != null) {
                    // Low power is true only for SUPPORT_OPEN. Any other status clears it.
                    boolean isLowPower = packet.getLowPower() == DeviceFunctionStatus.SUPPORT_OPEN;
                    DeviceDataManager.getInstance().setLowPower(isLowPower);
                }

            }

            @Override
            public void onHrpParams(ApplicationLayerHrpParamsPacket packet) {
                super.onHrpParams(packet);
                Logger.i(tag, "onHrpParams");
                DeviceDataManager.getInstance().setHrpParamsPacket(packet);
                // The HRP parameters are stored in both managers, so either one can serve them.
                DeviceOptManager.getInstance(context).setHrpParamsPacket(packet);
            }

            @Override
            public void onScreenLight(int brightness) {
                super.onScreenLight(brightness);
                Logger.i(tag, "onScreenLight");
                if (screenLightListener != null) {
                    // Only the brightness comes from the device. The other constructor values and
                    // the level limits of 20 to 100 in steps of 10 are fixed.
                    ScreenLight screenLight = new ScreenLight(22, 0, 7, 0, 2, brightness);
                    screenLight.setMaxLevel(100);
                    screenLight.setMinLevel(20);
                    screenLight.setAuto(80);
                    screenLight.setStep(10);
                    screenLight.setStatus(EScreenLight.READ_SUCCESS);
                    screenLightListener.onScreenLight(screenLight);
                }
            }


            @Override
            public void onSwitch(ApplicationLayerSwitchPacket packet) {
                super.onSwitch(packet);
                if (connectListeners != null) {
                    SwitchSetting switchSetting = new SwitchSetting();
                    switchSetting.setStatus(ECustomStatus.READ_SUCCESS);
                    // Auto heart and BP detection are always reported as unsupported. The other
                    // switches map OPEN and CLOSE directly, and anything else becomes UNSUPPORT.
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

            @Override
            public void onTimerInfo(ApplicationLayerTimerPacket timerInfo) {
                super.onTimerInfo(timerInfo);
                if (readTimerDataListener != null) {
                    TimerData timerData = new TimerData();
                    timerData.setOperateSuccess(true);
                    // SETTING is reported as a read started by the app, while BEGIN and END come
                    // from the device. For any other opt, the status is left unset.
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
                    // Only the busy and not-busy replies set receiveSportRate. Start and stop
                    // replies do not.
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
                        // The same date and time decoding as the HRP items applies. For example,
                        // year 24, day minute 605 gives 2024 and 10:05.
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

            @Override
            public void onTodayAdjust(final ApplicationLayerTodayAdjustPacket packet) {
                super.onTodayAdjust(packet);
                Logger.i(tag, "on today adjust" + packet.toString());
                todayAdjustPacket = packet;
                int step = packet.getStepCount();
                // Distance arrives in metres, so 2500 becomes 2.5. Calories are divided by 1000
                // but never stored.
                float kml = packet.getDistanceCount() / (float) 1000;
                int k = packet.getCaloryCount();
                int kcal = k / 1000;
                // A negative step count leaves the previous today values in place.
                if (step >= 0) {
                    todayStep = step;
                    todayDistance = kml;
                }
            }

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

                        // Every item is posted as a live temperature value. Only items without the
                        // animation flag are stored as measurements.
                        Message message = new Message();
                        TemperatureData temperatureData = new TemperatureData();
                        temperatureData.setTemperature(item.getTemperature());
                        temperatureData.setWearStatus(item.isWearStatus());
                        temperatureData.setAdjustStatus(item.isAdjustStatus());
                        message.what = MSG_START_TEMPERATURE_VALUE;
                        message.obj = temperatureData;
                        handler.sendMessage(message);

                        if (!item.isAnimationStatus()) {
                            int time = item.getMinutes();
                            int hour = time / 60;
                            int min = time % 60;
                            // The minute offset is turned into a "yyyy-MM-dd HH:mm" string before
                            // it is parsed. For example, 605 on 2024-03-05 gives "2024-03-05
                            // 10:05".
                            String timeStr = date + " " + TimeData.getTwoStr(hour) + ":" + TimeData.getTwoStr(min);
                            long longTime = DateUtil.getTime(timeStr);

                            TemperatureBean temperatureBean = new TemperatureBean();
                            temperatureBean.setDate(DateUtil.getDate(date));
                            temperatureBean.setTime(longTime);
                            temperatureBean.setTemperature(item.getTemperature());
                            temperatureBean.setWearStatus(item.isWearStatus());
                            temperatureBean.setAdjustStatus(item.isAdjustStatus());
                            temperatureBean.setOriginValue(item.getTempOriginValue());
                            temperatureBean.setUploaded(0);
                            if (healthDataListener != null) {
                                healthDataListener.onTemperatureData(temperatureBean);
                            }
                        }


                    }

                }
            }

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
                        // Items with the animation flag are skipped, and the rest are kept. The
                        // list can still come out empty and is reported anyway.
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

            @Override
            public void onTemperatureMeasureStatus(int status) {
                super.onTemperatureMeasureStatus(status);
                Logger.i(tag, "on temperature measure status " + status);
                Message message = new Message();
                message.what = MSG_CHECK_TEMPERATURE_STATUS;
                message.obj = status;
                handler.sendMessage(message);
            }

            @Override
            public void onTemperatureMeasureSetting(ApplicationLayerTemperatureControlPacket obj) {
                super.onTemperatureMeasureSetting(obj);
                Logger.i(tag, "on temperature measure setting ");
                Message message = new Message();
                message.what = MSG_READ_TEMPERATURE_RSP;
                message.obj = obj;
                handler.sendMessage(message);
            }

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

            @Override
            public void onBpList(ApplicationLayerBpListPacket bpListPacket) {
                super.onBpList(bpListPacket);
                Logger.i(tag, "onBpList");
                List<ApplicationLayerBpListItemPacket> itemPacketList = bpListPacket.getBpListItemPackets();
                // bpTotalList is created in onSyncDataBegin, so a BP list arriving before any sync
                // begin has no buffer to go into.
                bpTotalList.addAll(itemPacketList);
                for (final ApplicationLayerBpListItemPacket itemPacket : itemPacketList) {
                    Logger.i(tag, itemPacket.toString());

                }

            }

            @Override
            public void onBp2Control(ApplicationLayerBp2ControlPacket obj) {
                super.onBp2Control(obj);
                Message message = new Message();
                message.what = MSG_READ_BP2_CONTROL_RSP;
                message.obj = obj;
                handler.sendMessage(message);
            }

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

            @Override
            public void onSilenceOtaStatus(int status) {
                super.onSilenceOtaStatus(status);
                Logger.i(tag, "onSilenceOtaStatus =" + status);
                Message message = new Message();
                message.what = MSG_CHECK_SILENCE_STATUS_SUCCESS;
                message.obj = status;
                handler.sendMessage(message);
            }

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
                // SpO2 items only count toward the sync total while a sync buffer exists. The live
                // value is posted either way.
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

            @Override
            public void onSpo2MeasureStatus(int status) {
                super.onSpo2MeasureStatus(status);
                Message message = new Message();
                message.what = MSG_START_TEST_SPO2_STATUS;
                message.obj = status;
                handler.sendMessage(message);
            }

            @Override
            public void onCusStatus(int status) {
                super.onCusStatus(status);
                Message message = new Message();
                message.what = MSG_CUS_STATUS_RSP;
                message.obj = status;
                handler.sendMessage(message);
            }
        };
        // The callback must be assigned before initCallBack registers it with the library.
        initCallBack();
        globalGreenDAO = GlobalGreenDAO.getInstance();
    }

}
