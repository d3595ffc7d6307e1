package com.eltavel.fitup.deviceopt;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import com.eltavel.fitup.deviceopt.listener.AlarmListener;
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
import com.eltavel.fitup.deviceopt.model.Alarm;
import com.eltavel.fitup.deviceopt.model.BpTest;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.DeviceUserInfo;
import com.eltavel.fitup.deviceopt.model.Disturb;
import com.eltavel.fitup.deviceopt.model.HeartRate;
import com.eltavel.fitup.deviceopt.model.HomeStyle;
import com.eltavel.fitup.deviceopt.model.LongSeat;
import com.eltavel.fitup.deviceopt.model.NightTurn;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.ScreenLight;
import com.eltavel.fitup.deviceopt.model.ScreenLightTime;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.deviceopt.model.TemperatureData;
import com.eltavel.fitup.deviceopt.model.TimerData;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.model.datas.Spo2hData;
import com.evmero.protocol.model.enums.EBPDetectStatus;
import com.evmero.protocol.model.enums.ECustomStatus;
import com.evmero.protocol.model.enums.EDeviceStatus;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EHeartStatus;
import com.evmero.protocol.model.enums.EPwdStatus;
import com.evmero.protocol.model.enums.EScreenStyle;
import com.renrilin.ukprotocollibary.WristbandManager;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBp2ControlPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerCustomUiPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTemperatureControlPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTodaySleepPacket;
import com.renrilin.ukprotocollibary.util.SPWristbandConfigInfo;
import java.util.List;

/**
 * Adapter that implements IOptManager over WristbandManager, translating its results into the
 * app's listener callbacks. One listener field is kept per request kind, and a reply only reaches
 * the listener currently stored in that field. Setting a field again drops the earlier caller
 * without notice.
 */
public class UkOptManager implements IOptManager {

    private AlarmListener alarm2Listener;
    private AlarmListener alarmListener;
    private BpControlListener bpControlListener;
    private TestBpListener bpListener;
    private CheckSpo2Listener checkSpo2Listener;
    private SportRateListener checkSportRateListener;
    private CheckTemperatureListener checkTemperatureListener;
    private ControlPhoneListener controlPhoneListener;
    private CusStatusListener cusStatusListener;
    private CustomUiListener customUiListener;
    private DismissCallListener dismissCallListener;
    private EarAddressListener earAddressListener;
    private EarStateListener earStateListener;
    private OptListener exerciseLackListener;
    private FindDeviceListener findDeviceListener;
    private HealthDataListener healthDataListener;
    private boolean healthDataReceived;
    private HomeStyleListener homeStyleListener;
    private HrDetectListener hrDetectListener;
    private HrMeasurementListener hrListener;
    private DeviceUserInfoListener infoListener;
    private HrDetectListener initHrListener;
    private DeviceLanguageListener languageListener;
    private LongSeatListener longSeatListener;
    private MusicStatusListener musicStatusListener;
    private NightTurnListener nightTurnListener;
    private DisturbListener readDisturbListener;
    private TemperatureSettingListener readTemperatureListener;
    private boolean receiveSportRate;
    private ScreenLightListener screenLightListener;
    private ScreenLightTimeListener screenLightTimeListener;
    private SendMessageListener sendMessageListener;
    private DisturbListener setDisturbListener;
    private HrDetectListener setHrListener;
    private TemperatureSettingListener setTemperatureListener;
    private TemperatureSettingListener setTemperatureUnitListener;
    private TimerDataListener setTimerDataListener;
    private SilenceOtaStatusListener silenceOtaStatusListener;
    private SilenceUpgradeListener silenceUpgradeListener;
    private SleepAdjustListener sleepAdjustListener;
    private SocialMsgListener socialMsgListener;
    private TestSpo2Listener startSpo2Listener;
    private SportRateListener startSportRateListener;
    private StartTemperatureMeasureListener startTemperatureMeasureListener;
    private TestSpo2Listener stopSpo2Listener;
    private SportRateListener stopSportRateListener;
    private StopTemperatureMeasureListener stopTemperatureMeasureListener;
    private SwitchSettingListener switchSettingListener;
    private boolean syncEnd;
    private OptListener syncTimeListener;
    private TakePhotoListener takePhotoListener;
    private TodaySleepListener todaySleepListener;
    private String tag = UkOptManager.class.getSimpleName();
    private int battery;
    private int batteryValue;
    private Context context;
    private final List<ConnectListener> connectListeners;
    private Handler handler;

    /**
     * Every result is posted here as a numeric what code so that listeners run on the handler's
     * thread rather than the thread that produced the result. Each code is bound to a single
     * branch, so a new result needs a code that no case already uses. Codes 10, 15, 26, 29 and 31
     * have no branch and fall through to default, where they are ignored.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Cases that read only a listener field do nothing when that field is null. The
                // message is consumed either way, so a result that arrives before a listener is
                // registered is lost rather than queued.
                case 1:
                    if (takePhotoListener != null) {
                        takePhotoListener.onCanTakePhoto();
                    }
                    break;
                case 2:
                    if (sendMessageListener != null) {
                        sendMessageListener.onSendSuccess();
                    }
                    break;
                case 3:
                    if (sendMessageListener != null) {
                        sendMessageListener.onSendFail();
                    }
                    break;
                case 4:
                    if (dismissCallListener != null) {
                        dismissCallListener.onDismissSuccess();
                    }
                    break;
                case 5:
                    if (dismissCallListener != null) {
                        dismissCallListener.onDismissFail();
                    }
                    break;
                case 6:
                    if (bpListener != null) {
                        // No reading is taken here; a BpTest carrying only STATE_BP_BUSY is built
                        // so the listener receives its usual onTestBp callback and treats the
                        // device as busy.
                        BpTest model = new BpTest();
                        model.setStatus(EBPDetectStatus.STATE_BP_BUSY);
                        bpListener.onTestBp(model);
                    }
                    break;
                case 7:
                    if (bpListener != null) {
                        bpListener.onStopSuccess();
                    }
                    break;
                case 8:
                    if (bpListener != null) {
                        bpListener.onStopFail();
                    }
                    break;
                case 9:
                    if (socialMsgListener != null) {
                        // The cast assumes the sender put a SocialMsg in obj. Any other type
                        // throws ClassCastException on the handler thread. The same pairing of
                        // code and obj type holds for every case below that casts obj.
                        SocialMsg model = (SocialMsg) msg.obj;
                        socialMsgListener.onSocialMsg(model);
                    }
                    break;
                case 11:
                    if (infoListener != null) {
                        DeviceUserInfo model = (DeviceUserInfo) msg.obj;
                        infoListener.onDeviceUserInfo(model);
                    }
                    break;
                case 12:
                    Logger.i(tag, "sync health data success");
                    if (healthDataListener != null) {
                        healthDataListener.onHealthDataComplete(false);
                    }
                    // On success, sync state is closed through setSyncDataEnd. The failure cases
                    // 13 and 56 skip this call and instead call updateWristState(4), so each path
                    // leaves a different state behind.
                    setSyncDataEnd();
                    break;
                case 13:
                    Logger.i(tag, "sync health data fail");
                    if (healthDataListener != null) {
                        healthDataListener.onHealthDataFail();
                    }
                    // Runs even when no healthDataListener is set, so the wristband state is
                    // updated on failure whether or not anyone is listening.
                    WristbandManager.getInstance(context).updateWristState(4);
                    break;
                case 14:
                    if (hrListener != null) {
                        // A wear error is reported by building a HeartRate that holds only the
                        // status and no measured value.
                        HeartRate model = new HeartRate();
                        model.setStatus(EHeartStatus.STATE_HEART_WEAR_ERROR);
                        hrListener.onHrMeasurement(model);
                    }
                    break;
                case 16:
                    if (hrListener != null) {
                        hrListener.onStopFail();
                    }
                    break;
                case 17:
                    if (switchSettingListener != null) {
                        SwitchSetting setting = (SwitchSetting) msg.obj;
                        switchSettingListener.onSwitchSetting(setting);
                    }
                    break;
                case 18:
                    if (languageListener != null) {
                        com.eltavel.fitup.deviceopt.model.DeviceLanguage model = (com.eltavel.fitup.deviceopt.model.DeviceLanguage) msg.obj;
                        languageListener.onLanguage(model);
                    }
                    break;
                case 19:
                    if (longSeatListener != null) {
                        LongSeat model = (LongSeat) msg.obj;
                        longSeatListener.onLongSeat(model);
                    }
                    break;
                case 20:
                    if (nightTurnListener != null) {
                        NightTurn model = (NightTurn) msg.obj;
                        nightTurnListener.onNightTurn(model);
                    }
                    break;
                case 21:
                    if (readDisturbListener != null) {
                        Disturb model = (Disturb) msg.obj;
                        readDisturbListener.onDisturb(model);
                    }
                    break;
                case 22:
                    if (alarmListener != null) {
                        Alarm model = (Alarm) msg.obj;
                        alarmListener.onAlarm(model);
                    }
                    break;
                case 23:
                    if (findDeviceListener != null) {
                        findDeviceListener.onSendSuccess();
                    }
                    break;
                case 24:
                    if (findDeviceListener != null) {
                        findDeviceListener.onSendFail();
                    }
                    break;
                case 25:
                    if (screenLightTimeListener != null) {
                        ScreenLightTime model = (ScreenLightTime) msg.obj;
                        screenLightTimeListener.onScreenLightTime(model);
                    }
                    break;

                // Listeners never see a failed check. Each one gets a complete DeviceFunction as
                // if the device had answered, so the rest of the app can run on these fixed
                // values.
                case 27:
                    // function check failed: report a default function set
                    Logger.i(tag, "check function fail");
                    if (connectListeners != null) {
                        DeviceFunction function = new DeviceFunction();
                        // Blood pressure support is not fixed here. It comes from
                        // SPWristbandConfigInfo.getBpMeasure(context), and that single flag
                        // decides Bp, BpTest, PrivateBp and RtkBpSetting together. PrivateBpTest
                        // stays UNSUPPORT in both cases.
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

                        // These are fixed numeric capacities in the default set: watch day 7,
                        // contact message length 20, sport model day 3, screen style 0 and
                        // protocol version 1.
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

                        // Every listener receives onDeviceFunction before onSwitchSetting. This
                        // happens within one pass of the loop, so each listener has its function
                        // set before its switch setting arrives.
                        for (ConnectListener listener : connectListeners) {
                            listener.onDeviceFunction(function);
                            listener.onSwitchSetting(btModel);
                        }
                    }
                    break;

                case 28:
                    // Codes 28, 47, 50, 51, 59 and 60 post no result. They only run a step of this
                    // manager on the handler thread, which makes sendMessageDelayed usable as a
                    // timer for these steps.
                    startTimer();
                    break;

                case 30:
                    Logger.i(tag, "check notify fail");
                    if (connectListeners != null) {
                        // If the notification check fails, every app is reported as SUPPORT_CLOSE,
                        // meaning supported but switched off, not as unsupported.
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
                case 32:
                    Logger.i(tag, "check switch fail");
                    if (connectListeners != null) {
                        SwitchSetting btModel = new SwitchSetting();
                        // READ_SUCCESS is reported even though the read failed. Every switch is
                        // set to UNSUPPORT, so listeners take the feature as absent rather than
                        // seeing an error.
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
                case 33:

                    if (hrDetectListener != null) {
                        hrDetectListener.onFail();
                    }
                    break;
                case 34:

                    if (hrDetectListener != null) {
                        // The detect listeners are notified of success with a null argument, so
                        // their onSuccess handlers must accept null. The same applies to cases 78
                        // and 80.
                        hrDetectListener.onSuccess(null);
                    }
                    break;
                case 35:
                    if (hrDetectListener != null) {
                        hrDetectListener.onFail();
                    }
                    break;
                // The password check always reports CHECK_SUCCESS. Every version field is 0 or a
                // zero-filled string, battery type is fixed at 1, and only the level comes from
                // the battery and batteryValue fields as they stand at that moment.
                case 36:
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

                case 37:
                    if (homeStyleListener != null) {
                        HomeStyle model = new HomeStyle();
                        model.setOptStatus(EScreenStyle.READ_FAIL);
                        model.setStyle(0);
                        homeStyleListener.onHomeStyle(model);
                    }
                    break;
                case 38:
                    // obj is unboxed with (int), so it must be an Integer. A null throws
                    // NullPointerException even when no homeStyleListener is set, because the cast
                    // runs before the null check. Cases 39, 63 and 110 behave the same way.
                    int getStyle = (int) msg.obj;
                    if (homeStyleListener != null) {
                        HomeStyle model = new HomeStyle();
                        // On code 38 the style is passed back with SETTING_SUCCESS, and on code 39
                        // with SETTING_FAIL. Only the status differs between the two codes.
                        model.setOptStatus(EScreenStyle.SETTING_SUCCESS);
                        model.setStyle(getStyle);
                        homeStyleListener.onHomeStyle(model);
                    }
                    break;
                case 39:
                    int setStyle = (int) msg.obj;
                    if (homeStyleListener != null) {
                        HomeStyle model = new HomeStyle();
                        model.setOptStatus(EScreenStyle.SETTING_FAIL);
                        model.setStyle(setStyle);
                        homeStyleListener.onHomeStyle(model);
                    }
                    break;
                case 40:
                    // The cast runs before the null check, so a wrong obj type fails even when no
                    // screenLightListener is set.
                    ScreenLight sll = (ScreenLight) msg.obj;
                    if(screenLightListener != null){
                        screenLightListener.onScreenLight(sll);
                    }
                    break;
                case 41:
                    if (setTimerDataListener != null) {
                        // A failed timer operation is reported as a TimerData with every flag
                        // false, not with any values read from the device.
                        TimerData data = new TimerData();
                        data.setOperateSuccess(false);
                        data.setSupportAutoCount(false);
                        data.setSupportAutoCount(false);
                        setTimerDataListener.onTimerDataChanged(data);
                    }
                    break;
                case 42:
                    if (setTimerDataListener != null) {
                        setTimerDataListener.onTimerDataChanged((TimerData) msg.obj);
                    }
                    break;
                case 43:

                    if (startSportRateListener != null) {
                        startSportRateListener.onResult(true);
                    }
                    break;
                case 44:
                    if (startSportRateListener != null) {
                        startSportRateListener.onResult(false);
                    }
                    break;
                case 45:
                    if (stopSportRateListener != null) {
                        stopSportRateListener.onResult(true);
                    }
                    break;
                case 46:
                    if (stopSportRateListener != null) {
                        stopSportRateListener.onResult(false);
                    }
                    break;
                case 47:
                    queryLocalTotal();
                    break;
                case 48:
                    if (earStateListener != null) {
                        earStateListener.onFail();
                    }
                    break;
                case 49:
                    if (earAddressListener != null) {
                        earAddressListener.onFail();
                    }
                    break;
                case 50:
                    startLogin();
                    break;

                case 51:
                    checkReceiverBp();
                    break;
                case 52:
                    if(checkSportRateListener != null){
                        checkSportRateListener.onResult(false);
                    }
                    break;
                case 53:
                    // The flag is cleared before the periodic check is scheduled again, so the
                    // next round can tell whether a new sport rate report came in since this one.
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
                case 55:
                    if (setDisturbListener != null) {
                        Disturb model = (Disturb) msg.obj;
                        setDisturbListener.onDisturb(model);
                    }
                    break;
                case 56:
                    // On this failure path syncEnd is set to true and healthDataReceived to false
                    // before the listener is called, so checkData already sees the sync as ended.
                    syncEnd = true;
                    healthDataReceived = false;
                    if (healthDataListener != null) {
                        // checkData runs only when a listener is present, and always before
                        // onHealthDataFail is delivered.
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
                case 63:
                    int status = (int) msg.obj;
                    if (checkTemperatureListener != null) {
                        checkTemperatureListener.onStatus(status);
                    }
                    // A status of 0 also posts code 64, so a start-measurement listener gets
                    // onFail after the check listener has seen the status. The second message is
                    // queued, so it arrives after this case returns.
                    if (status == 0) {
                        handler.sendEmptyMessage(64);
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
                case 76:
                    // Code 76 logs the same text as code 12 but does not call setSyncDataEnd. It
                    // also reports onDataLost after onHealthDataComplete(false).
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
                    // Codes 85 and 86 deliver the packet the same way; the listener cannot tell
                    // which of the two arrived.
                    if (bpControlListener != null) {
                        ApplicationLayerBp2ControlPacket packet = (ApplicationLayerBp2ControlPacket) msg.obj;
                        bpControlListener.onSuccess(packet);
                    }
                    break;
                case 86:
                    if (bpControlListener != null) {
                        ApplicationLayerBp2ControlPacket packet = (ApplicationLayerBp2ControlPacket) msg.obj;
                        bpControlListener.onSuccess(packet);
                    }
                    break;
                case 87:
                    // Codes 87, 88 and 89 all map to onPlayPauseMusic, so the listener receives
                    // one toggle whichever of the three arrived.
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
                        // A plain (Integer) cast is used here, so obj may be null, and onSuccess
                        // then receives null rather than throwing. Case 102 behaves the same way.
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

                case 100:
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
                    // Despite the listener field names, start results are delivered through
                    // onStopSuccess and onStopFail on startSpo2Listener, the same methods that
                    // stopSpo2Listener receives on codes 111 and 112.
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
                case 110:
                    int ostatus = (int) msg.obj;
                    if (startSpo2Listener != null) {
                        // Status 0 becomes a Spo2hData marked BUSY for the start listener.
                        // checkSpo2Listener receives the raw status whatever its value.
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
                    // Codes 118 and 119 produce the same callbacks as 115 and 116. Listeners
                    // cannot tell which pair of codes was sent.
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
