// Stand-in for the com.evmero.protocol band SDK (not available here): the SDK's entry point. The band is a
// device that is not here; this talks to the shared registry standin.band.Bands (kind Bands.VEP). A scan
// reports the registered VEP bands, connect marks one connected, the password check compares with the
// registered password (or the one set later by modifyDevicePwd), settings written are kept in band.settings
// under the keys below and read back from there (a setting never written reads as the band's default, given
// at its read), and measurements and history records are what the run or
// test queued. Every callback runs on the calling thread, before the call returns (breath data, the sleep
// records that start a history read, and a started countdown's report of each second: posted to the main
// thread, as the band answers over Bluetooth after the call has returned). Commands to a band that
// is not connected get onResponse(-1) and no data callback.
//
// band.functions: a name supported by the band is a FunctionDeviceSupportData field name ("bp", "spo2H",
// "hrvFunction", "ecg", ...), a switch of CustomSettingData ("autoHrv", "SOS", ...) or an app of
// FunctionSocailMsgData ("wechat", "qq", ...); "name=value" gives a number or text: "originProtcolVersion=3",
// "wathcDay=3", "deviceNumber=860", "deviceVersion=1.0", "deviceTestVersion=0", "screenLightTimeMin=5",
// "screenLightTimeMax=30"; "oad" marks a band in firmware-update mode.
//
// band.settings keys: alarm2 (List<Alarm2Setting>), longSeat, nightTurn, screenLight, screenStyle (Integer),
// screenLightTime (Integer), heartWarning, bpSetting, checkWear, countDown, customSetting, language (ELanguage),
// person, time, socialMsg, weatherStatus, weather, women, spo2hAutoDetect, camera (Boolean), password, and
// is24Hour (Boolean, the time mode given to confirmDevicePwd).
//
// Bands.queue(mac, key, value) keys, values of this SDK's model classes, each delivered once:
//   heart HeartData (startDetectHeart), bp BpData (startDetectBP), spo2h Spo2hData (startDetectSPO2H),
//   breath BreathData (startDetectBreath), fatigue FatigueData (startDetectFatigue),
//   ecg EcgDetectInfo | EcgDetectState | EcgDetectResult | int[] (startDetectECG),
//   camera ECameraStatus (after startCamera), findPhone any value (settingFindPhoneListener; Bands.press
//   delivers it to the listener already set), controlPhone (likewise with Bands.press) String naming an IDeviceControlPhoneModelState method, e.g. "nextMusic" (settingDeviceControlPhone),
//   sport SportData (readSportStep), sleep SleepData (readSleepDataFromDay),
//   origin OriginData, originHalfHour OriginHalfHourData, origin3 OriginData3 (readOriginDataFromDay),
//   spo2hOrigin Spo2hOriginData, hrvOrigin HRVOriginData (readSpo2hOriginBySetting, readHRVOriginBySetting
//   and the version-3 readOriginDataFromDay), sportModelHead SportModelOriginHeadData and
//   sportModelItems List<SportModelOriginItemData> (readSportModelOrigin).
package com.evmero.protocol;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.evmero.protocol.config.DeviceSettings;
import com.evmero.protocol.listener.base.IABleConnectStatusListener;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.base.IConnectResponse;
import com.evmero.protocol.listener.base.INotifyResponse;
import com.evmero.protocol.listener.data.IAlarm2DataListListener;
import com.evmero.protocol.listener.data.IAllSetDataListener;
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
import com.evmero.protocol.listener.data.IECGDetectListener;
import com.evmero.protocol.listener.data.IFatigueDataListener;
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
import com.evmero.protocol.listener.data.ISportModelOriginListener;
import com.evmero.protocol.listener.data.IWeatherStatusDataListener;
import com.evmero.protocol.listener.data.IWomenDataListener;
import com.evmero.protocol.listener.oad.OnUpdateCheckListener;
import com.evmero.protocol.model.datas.AlarmData2;
import com.evmero.protocol.model.datas.AllSetData;
import com.evmero.protocol.model.datas.BatteryData;
import com.evmero.protocol.model.datas.BpData;
import com.evmero.protocol.model.datas.BpSettingData;
import com.evmero.protocol.model.datas.BreathData;
import com.evmero.protocol.model.datas.CheckWearData;
import com.evmero.protocol.model.datas.CountDownData;
import com.evmero.protocol.model.datas.EcgDetectInfo;
import com.evmero.protocol.model.datas.EcgDetectResult;
import com.evmero.protocol.model.datas.EcgDetectState;
import com.evmero.protocol.model.datas.FatigueData;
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
import com.evmero.protocol.model.datas.Spo2hData;
import com.evmero.protocol.model.datas.Spo2hOriginData;
import com.evmero.protocol.model.datas.SportData;
import com.evmero.protocol.model.datas.SportModelOriginHeadData;
import com.evmero.protocol.model.datas.SportModelOriginItemData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.datas.WeatherStatusData;
import com.evmero.protocol.model.datas.WomenData;
import com.evmero.protocol.model.datas.weather.WeatherData;
import com.evmero.protocol.model.enums.EAllSetStatus;
import com.evmero.protocol.model.enums.EAllSetType;
import com.evmero.protocol.model.enums.EBPDetectModel;
import com.evmero.protocol.model.enums.EBPStatus;
import com.evmero.protocol.model.enums.ECameraStatus;
import com.evmero.protocol.model.enums.ECheckWear;
import com.evmero.protocol.model.enums.ECountDownStatus;
import com.evmero.protocol.model.enums.ECustomStatus;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EHeartWaringStatus;
import com.evmero.protocol.model.enums.ELanguage;
import com.evmero.protocol.model.enums.ELongSeatStatus;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.evmero.protocol.model.enums.ENightTurnWristeStatus;
import com.evmero.protocol.model.enums.EOprateStauts;
import com.evmero.protocol.model.enums.EPwdStatus;
import com.evmero.protocol.model.enums.EScreenLight;
import com.evmero.protocol.model.enums.EScreenLightTime;
import com.evmero.protocol.model.enums.EScreenStyle;
import com.evmero.protocol.model.enums.EWeatherOprateStatus;
import com.evmero.protocol.model.enums.EWomenOprateStatus;
import com.evmero.protocol.model.settings.Alarm2Setting;
import com.evmero.protocol.model.settings.AllSetSetting;
import com.evmero.protocol.model.settings.BpSetting;
import com.evmero.protocol.model.settings.CheckWearSetting;
import com.evmero.protocol.model.settings.ContentSetting;
import com.evmero.protocol.model.settings.CountDownSetting;
import com.evmero.protocol.model.settings.CustomSetting;
import com.evmero.protocol.model.settings.CustomSettingData;
import com.evmero.protocol.model.settings.DeviceTimeSetting;
import com.evmero.protocol.model.settings.HeartWaringSetting;
import com.evmero.protocol.model.settings.LongSeatSetting;
import com.evmero.protocol.model.settings.NightTurnWristSetting;
import com.evmero.protocol.model.settings.OadSetting;
import com.evmero.protocol.model.settings.ReadOriginSetting;
import com.evmero.protocol.model.settings.ScreenSetting;
import com.evmero.protocol.model.settings.WeatherStatusSetting;
import com.evmero.protocol.model.settings.WomenSetting;
import com.evmero.protocol.util.HrvScoreUtil;
import com.evmero.protocol.util.VPLogger;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.inuker.bluetooth.library.utils.BluetoothUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.band.Bands;

/**
 * A single instance per process holds the address of the last band passed to connectDevice, and
 * every later command goes to that band through band(...), which answers the write response before
 * the handler runs; a disconnect keeps the address, so a following command still finds the band
 * and answers -1. Until connectDevice succeeds, mac is null and every command answers -1.
 */
public class VPOperateManager {
    /** Link status codes of IABleConnectStatusListener. */
    private static final int STATUS_CONNECTED = 16;
    private static final int STATUS_DISCONNECTED = 32;
    /** The band's alarm list holds at most this many alarms. */
    private static final int ALARM_MAX = 20;

    private static volatile VPOperateManager instance;
    /** The application context, for the command handlers (ProtocolBase). */
    static Context appContext;

    private final Context context;
    private final Map<String, List<IABleConnectStatusListener>> statusListeners = new HashMap<>();
    private String mac;
    /** The search in progress, or null. */
    private SearchResponse scanning;

    private VPOperateManager(Context context) {
        this.context = context.getApplicationContext();
        appContext = this.context;
    }

    public static VPOperateManager getMangerInstance(Context context) {
        if (instance == null) {
            synchronized (VPOperateManager.class) {
                if (instance == null) {
                    instance = new VPOperateManager(context);
                }
            }
        }
        return instance;
    }

    // ---- scan and connection ----

    /** Reports every registered VEP band, then the end of the search; a stop meanwhile cancels it. */
    public void startScanDevice(SearchResponse response) {
        stopScanDevice();
        scanning = response;
        response.onSearchStarted();
        for (Bands.Band band : Bands.ofKind(Bands.VEP)) {
            if (scanning != response) {
                return;
            }
            BluetoothDevice device = BluetoothUtils.getRemoteDevice(band.mac, band.name);
            if (device != null) {
                response.onDeviceFounded(new SearchResult(device, band.rssi, new byte[0]));
            }
        }
        if (scanning == response) {
            scanning = null;
            response.onSearchStopped();
        }
    }

    public void stopScanDevice() {
        SearchResponse running = scanning;
        scanning = null;
        if (running != null) {
            running.onSearchCanceled();
        }
    }

    public void registerConnectStatusListener(String mac, IABleConnectStatusListener listener) {
        if (mac != null && listener != null) {
            statusListeners.computeIfAbsent(mac, k -> new ArrayList<>()).add(listener);
        }
    }

    private void reportStatus(String mac, int status) {
        List<IABleConnectStatusListener> list = statusListeners.get(mac);
        if (list != null) {
            for (IABleConnectStatusListener l : new ArrayList<>(list)) {
                l.onConnectStatusChanged(mac, status);
            }
        }
    }

    /** Connects to a registered VEP band: code 0 and notify 0 on success, -1 when there is no such band. */
    public void connectDevice(String mac, IConnectResponse connectResponse, INotifyResponse notifyResponse) {
        Bands.Band band = Bands.get(mac);
        if (band == null || !Bands.VEP.equals(band.kind)) {
            connectResponse.connectState(-1, null, false);
            return;
        }
        band.connected = true;
        this.mac = mac;
        reportStatus(mac, STATUS_CONNECTED);
        connectResponse.connectState(0, new BleGattProfile(), band.supports("oad"));
        if (notifyResponse != null) {
            notifyResponse.notifyState(0);
        }
    }

    public void disconnectWatch(IBleWriteResponse response) {
        Bands.Band band = Bands.get(mac);
        if (band == null || !band.connected) {
            answer(response, false);
            return;
        }
        band.connected = false;
        DeviceSettings.getInstance(context).setHeartDetecting(false);
        answer(response, true);
        reportStatus(band.mac, STATUS_DISCONNECTED);
    }

    /**
     * Checks the password (the registered one, or the one set by modifyDevicePwd). A match reports the
     * device data, then the supported functions, app notification switches and custom settings; a
     * mismatch reports only CHECK_FAIL.
     */
    public void confirmDevicePwd(IBleWriteResponse response, IPwdDataListener pwdListener,
                                 IDeviceFuctionDataListener functionListener, ISocialMsgDataListener socialListener,
                                 ICustomSettingDataListener customListener, String pwd, boolean is24Hour) {
        Bands.Band band = band(response);
        if (band == null) {
            return;
        }
        Object set = band.settings.get("password");
        String expected = set != null ? (String) set : band.password;
        if (expected != null && !expected.equals(pwd)) {
            pwdListener.onPwdDataChange(pwdData(band, EPwdStatus.CHECK_FAIL));
            return;
        }
        band.settings.put("is24Hour", is24Hour);
        pwdListener.onPwdDataChange(pwdData(band, EPwdStatus.CHECK_AND_TIME_SUCCESS));
        if (functionListener != null) {
            functionListener.onFunctionSupportDataChange(new FunctionDeviceSupportData(band.functions));
        }
        if (socialListener != null) {
            socialListener.onSocialMsgSupportDataChange(socialMsg(band));
        }
        if (customListener != null) {
            customListener.OnSettingDataChange(customData(band, ECustomStatus.READ_SUCCESS));
        }
    }

    public void modifyDevicePwd(IBleWriteResponse response, IPwdDataListener listener, String pwd) {
        Bands.Band band = band(response);
        if (band != null) {
            band.settings.put("password", pwd);
            listener.onPwdDataChange(pwdData(band, EPwdStatus.SETTING_SUCCESS));
        }
    }

    private static PwdData pwdData(Bands.Band band, EPwdStatus status) {
        String number = text(band, "deviceNumber");
        return new PwdData(status, number == null ? 0 : Integer.parseInt(number), text(band, "deviceVersion"),
                text(band, "deviceTestVersion"), band.supports("drink"), support(band, "nightTurnSetting"),
                support(band, "findPhone"), support(band, "checkWear"));
    }

    /** The value of a "name=value" entry of band.functions, or null. */
    private static String text(Bands.Band band, String name) {
        for (String f : band.functions) {
            if (f.startsWith(name + "=")) {
                return f.substring(name.length() + 1);
            }
        }
        return null;
    }

    private static EFunctionStatus support(Bands.Band band, String name) {
        return band.supports(name) ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT;
    }

    /** The connected band, answering the write: 0 when a VEP band is connected, -1 when not (then null). */
    private Bands.Band band(IBleWriteResponse response) {
        Bands.Band band = Bands.get(mac);
        boolean ok = band != null && band.connected;
        if (!ok) {
            VPLogger.d("no band connected");
        }
        answer(response, ok);
        return ok ? band : null;
    }

    private static void answer(IBleWriteResponse response, boolean ok) {
        if (response != null) {
            response.onResponse(ok ? 0 : -1);
        }
    }

    private Bands.Band band(BleWriteResponse response) {
        Bands.Band band = Bands.get(mac);
        boolean ok = band != null && band.connected;
        if (response != null) {
            response.onResponse(ok ? 0 : -1);
        }
        return ok ? band : null;
    }

    // ---- user, time, language, switches ----

    public void syncPersonInfo(IBleWriteResponse response, IPersonInfoDataListener listener,
                               PersonInfoData personInfo) {
        Bands.Band band = band(response);
        if (band != null) {
            band.settings.put("person", personInfo);
            listener.OnPersoninfoDataChange(EOprateStauts.OPRATE_SUCCESS);
        }
    }

    /** Answers 1 once the time is written. */
    public void settingTime(IBleWriteResponse response, IResponseListener listener, DeviceTimeSetting setting) {
        Bands.Band band = band(response);
        if (band != null) {
            band.settings.put("time", setting);
            listener.response(1);
        }
    }

    public void settingDeviceLanguage(IBleWriteResponse response, ILanguageDataListener listener, ELanguage language) {
        Bands.Band band = band(response);
        if (band != null) {
            band.settings.put("language", language);
            listener.onLanguageDataChange(new LanguageData(EOprateStauts.OPRATE_SUCCESS, language));
        }
    }

    public void changeCustomSetting(IBleWriteResponse response, ICustomSettingDataListener listener,
            CustomSetting setting) {
        Bands.Band band = band(response);
        if (band != null) {
            band.settings.put("customSetting", setting);
            listener.OnSettingDataChange(customData(band, ECustomStatus.SETTING_SUCCESS));
        }
    }

    public void readCustomSetting(IBleWriteResponse response, ICustomSettingDataListener listener) {
        Bands.Band band = band(response);
        if (band != null) {
            listener.OnSettingDataChange(customData(band, ECustomStatus.READ_SUCCESS));
        }
    }

    /** Each switch: UNSUPPORT when the band lacks it, else what was written (closed until then). */
    private static CustomSettingData customData(Bands.Band band, ECustomStatus status) {
        CustomSetting s = (CustomSetting) band.settings.get("customSetting");
        CustomSettingData d = new CustomSettingData();
        d.setStatus(status);
        Object is24 = band.settings.get("is24Hour");
        d.setIs24Hour(s != null ? s.isIs24Hour() : is24 == null || (Boolean) is24);
        d.setMetricSystem(sw(band, "metricSystem", s == null ? null : open(s.isMetricSystem())));
        d.setAutoHeartDetect(sw(band, "autoHeartDetect", s == null ? null : open(s.isOpenAutoHeartDetect())));
        d.setAutoBpDetect(sw(band, "autoBpDetect", s == null ? null : open(s.isOpenAutoBpDetect())));
        d.setSportOverRemain(sw(band, "sportOverRemain", s == null ? null : s.getIsOpenSportRemain()));
        d.setVoiceBpHeart(sw(band, "voiceBpHeart", s == null ? null : s.getIsOpenVoiceBpHeart()));
        d.setFindPhoneUi(sw(band, "findPhoneUi", s == null ? null : s.getIsOpenFindPhoneUI()));
        d.setSecondsWatch(sw(band, "secondsWatch", s == null ? null : s.getIsOpenStopWatch()));
        d.setLowSpo2hRemain(sw(band, "lowSpo2hRemain", s == null ? null : s.getIsOpenSpo2hLowRemind()));
        d.setSkin(sw(band, "skin", s == null ? null : s.getIsOpenWearDetectSkin()));
        d.setAutoIncall(sw(band, "autoIncall", s == null ? null : s.getIsOpenAutoInCall()));
        d.setAutoHrv(sw(band, "autoHrv", s == null ? null : s.getIsOpenAutoHRV()));
        d.setDisconnectRemind(sw(band, "disconnectRemind", s == null ? null : s.getIsOpenDisconnectRemind()));
        d.setSOS(sw(band, "SOS", s == null ? null : s.getIsOpenSOS()));
        d.setPpg(sw(band, "ppg", s == null ? null : s.getIsOpenPPG()));
        d.setLongClickLockScreen(sw(band, "longClickLockScreen", s == null ? null : s.getIsOpenLongClickLockScreen()));
        d.setMusicControl(sw(band, "musicControl", null));
        return d;
    }

    private static EFunctionStatus open(boolean on) {
        return on ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE;
    }

    private static EFunctionStatus sw(Bands.Band band, String name, EFunctionStatus written) {
        if (!band.supports(name)) {
            return EFunctionStatus.UNSUPPORT;
        }
        return written == EFunctionStatus.SUPPORT_OPEN ? written : EFunctionStatus.SUPPORT_CLOSE;
    }

    // ---- notifications, calls, phone controls ----

    private static FunctionSocailMsgData socialMsg(Bands.Band band) {
        FunctionSocailMsgData written = (FunctionSocailMsgData) band.settings.get("socialMsg");
        return written != null ? written : new FunctionSocailMsgData(band.functions);
    }

    public void settingSocialMsg(IBleWriteResponse response, ISocialMsgDataListener listener,
            FunctionSocailMsgData setting) {
        Bands.Band band = band(response);
        if (band != null) {
            band.settings.put("socialMsg", setting);
            listener.onSocialMsgSupportDataChange(setting);
        }
    }

    /** The notification is shown on the band: band.received gets "TYPE: title: content". */
    public void sendSocialMsgContent(IBleWriteResponse response, ContentSetting setting) {
        Bands.Band band = band(response);
        if (band != null && setting != null) {
            band.received.add(setting.getMsgType() + ": " + setting.getTitle() + ": " + setting.getContent());
        }
    }

    /** Ends the incoming call shown on the band. */
    public void offhookOrIdlePhone(IBleWriteResponse response) {
        Bands.Band band = band(response);
        if (band != null) {
            band.received.add("CALL: hang up");
        }
    }

    /** Delivers each queued "findPhone" press, now and on each later Bands.press; null removes the listener. */
    public void settingFindPhoneListener(IFindPhonelistener listener) {
        if (listener == null) {
            Bands.waitFor("findPhone", null);
            return;
        }
        Runnable deliver = () -> {
            if (mac != null) {
                for (int i = Bands.drain(mac, "findPhone").size(); i > 0; i--) {
                    listener.findPhone();
                }
            }
        };
        Bands.waitFor("findPhone", deliver);
        deliver.run();
    }

    /** Delivers each queued "controlPhone" press (the name of the callback); null removes the listener. */
    public void settingDeviceControlPhone(IDeviceControlPhoneModelState listener) {
        Bands.waitFor("controlPhone", listener == null ? null : () -> settingDeviceControlPhone(null, listener));
        settingDeviceControlPhone(null, listener);
    }

    private void settingDeviceControlPhone(Void now, IDeviceControlPhoneModelState listener) {
        if (listener == null || mac == null) {
            return;
        }
        for (Object o : Bands.drain(mac, "controlPhone")) {
            switch (String.valueOf(o)) {
                case "nextMusic": listener.nextMusic(); break;
                case "previousMusic": listener.previousMusic(); break;
                case "pauseAndPlayMusic": listener.pauseAndPlayMusic(); break;
                case "rejectPhone": listener.rejectPhone(); break;
                case "cliencePhone": listener.cliencePhone(); break;
                case "sos": listener.sos(); break;
                case "inPttModel": listener.inPttModel(); break;
                case "outPttModel": listener.outPttModel(); break;
                case "knocknotify": listener.knocknotify(0); break;
                default: break;
            }
        }
    }

    // ---- alarms ----

    /** The alarm list last written to the connected band; null when no band is connected. */
    @SuppressWarnings("unchecked")
    public List<Alarm2Setting> getAlarm2List() {
        Bands.Band band = Bands.get(mac);
        if (band == null || !band.connected) {
            return null;
        }
        return (List<Alarm2Setting>) band.settings.computeIfAbsent("alarm2", k -> new ArrayList<Alarm2Setting>());
    }

    public void readAlarm2(IBleWriteResponse response, IAlarm2DataListListener listener) {
        if (band(response) != null) {
            List<Alarm2Setting> list = getAlarm2List();
            listener.onAlarmDataChangeListListener(new AlarmData2(
                    list.isEmpty() ? EMultiAlarmOprate.READ_SUCCESS_NULL : EMultiAlarmOprate.READ_SUCCESS,
                            new ArrayList<>(list)));
        }
    }

    public void addAlarm2(IBleWriteResponse response, IAlarm2DataListListener listener, Alarm2Setting setting) {
        if (band(response) != null) {
            List<Alarm2Setting> list = getAlarm2List();
            if (list.size() >= ALARM_MAX) {
                listener.onAlarmDataChangeListListener(new AlarmData2(EMultiAlarmOprate.ALARM_FULL,
                        new ArrayList<>(list)));
                return;
            }
            // the band gives a new alarm its own id (the app sends 0): the lowest one not in use, from 1
            int id = 1;
            while (indexOfAlarm(list, id) >= 0) {
                id++;
            }
            list.add(new Alarm2Setting(id, setting.getAlarmHour(), setting.getAlarmMinute(), setting.getRepeatStatus(),
                    setting.getScene(), setting.getUnRepeatDate(), setting.isOpen()));
            listener.onAlarmDataChangeListListener(new AlarmData2(EMultiAlarmOprate.SETTING_SUCCESS,
                    new ArrayList<>(list)));
        }
    }

    public void modifyAlarm2(IBleWriteResponse response, IAlarm2DataListListener listener, Alarm2Setting setting) {
        if (band(response) != null) {
            List<Alarm2Setting> list = getAlarm2List();
            int i = indexOfAlarm(list, setting.getAlarmId());
            if (i >= 0) {
                list.set(i, setting);
            }
            listener.onAlarmDataChangeListListener(new AlarmData2(
                    i >= 0 ? EMultiAlarmOprate.SETTING_SUCCESS : EMultiAlarmOprate.SETTING_FAIL,
                            new ArrayList<>(list)));
        }
    }

    public void deleteAlarm2(IBleWriteResponse response, IAlarm2DataListListener listener, Alarm2Setting setting) {
        if (band(response) != null) {
            List<Alarm2Setting> list = getAlarm2List();
            int i = indexOfAlarm(list, setting.getAlarmId());
            if (i >= 0) {
                list.remove(i);
            }
            listener.onAlarmDataChangeListListener(new AlarmData2(
                    i >= 0 ? EMultiAlarmOprate.SETTING_SUCCESS : EMultiAlarmOprate.SETTING_FAIL,
                            new ArrayList<>(list)));
        }
    }

    private static int indexOfAlarm(List<Alarm2Setting> list, int alarmId) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAlarmId() == alarmId) {
                return i;
            }
        }
        return -1;
    }

    // ---- settings written and read back ----

    public void settingLongSeat(IBleWriteResponse response, LongSeatSetting setting, ILongSeatDataListener listener) {
        Bands.Band band = band(response);
        if (band != null) {
            band.settings.put("longSeat", setting);
            listener.onLongSeatDataChange(longSeat(setting,
                    setting.isOpen() ? ELongSeatStatus.OPEN_SUCCESS : ELongSeatStatus.CLOSE_SUCCESS));
        }
    }

    public void readLongSeat(IBleWriteResponse response, ILongSeatDataListener listener) {
        Bands.Band band = band(response);
        if (band != null) {
            // never written: the band's default, on from 8:00 to 18:00 after 30 minutes
            LongSeatSetting s = (LongSeatSetting) band.settings.getOrDefault("longSeat",
                    new LongSeatSetting(8, 0, 18, 0, 30, true));
            listener.onLongSeatDataChange(longSeat(s, ELongSeatStatus.READ_SUCCESS));
        }
    }

    private static LongSeatData longSeat(LongSeatSetting s, ELongSeatStatus status) {
        return new LongSeatData(status, s.getStartHour(), s.getStartMinute(), s.getEndHour(), s.getEndMinute(),
                s.getThreshold(), s.isOpen());
    }

    public void settingNightTurnWriste(IBleWriteResponse response, INightTurnWristeDataListener listener,
                                       NightTurnWristSetting setting) {
        Bands.Band band = band(response);
        if (band != null) {
            band.settings.put("nightTurn", setting);
            listener.onNightTurnWristeDataChange(nightTurn(setting, ENightTurnWristeStatus.SUCCESS));
        }
    }

    public void readNightTurnWriste(IBleWriteResponse response, INightTurnWristeDataListener listener) {
        Bands.Band band = band(response);
        if (band != null) {
            // never written: the band's default, on from 8:00 to 18:00 at level 5
            NightTurnWristSetting s = (NightTurnWristSetting) band.settings.getOrDefault("nightTurn",
                    new NightTurnWristSetting(true, new TimeData(8, 0), new TimeData(18, 0), 5));
            listener.onNightTurnWristeDataChange(nightTurn(s, ENightTurnWristeStatus.SUCCESS));
        }
    }

    private static NightTurnWristeData nightTurn(NightTurnWristSetting s, ENightTurnWristeStatus status) {
        return new NightTurnWristeData(status, true, s.isOpen(), s.getStartTime(), s.getEndTime(), s.getLevel(),
                s.getLevel());
    }

    public void settingScreenLight(IBleWriteResponse response, IScreenLightListener listener, ScreenSetting setting) {
        Bands.Band band = band(response);
        if (band != null) {
            band.settings.put("screenLight", setting);
            listener.onScreenLightDataChange(screenLight(setting, EScreenLight.SETTING_SUCCESS));
        }
    }

    public void readScreenLight(IBleWriteResponse response, IScreenLightListener listener) {
        Bands.Band band = band(response);
        if (band != null) {
            // never written: the band's default, level 2 from 22:00 to 07:00 and 4 the rest of the day
            ScreenSetting s = (ScreenSetting) band.settings.getOrDefault("screenLight",
                    new ScreenSetting(22, 0, 7, 0, 2, 4));
            listener.onScreenLightDataChange(screenLight(s, EScreenLight.READ_SUCCESS));
        }
    }

    private static ScreenLightData screenLight(ScreenSetting s, EScreenLight status) {
        return new ScreenLightData(status, s.getStartHour(), s.getStartMinute(), s.getEndHour(), s.getEndMinute(),
                s.getLevel(), s.getOtherLeverl());
    }

    public void settingScreenStyle(IBleWriteResponse response, IScreenStyleListener listener, int style) {
        Bands.Band band = band(response);
        if (band != null) {
            band.settings.put("screenStyle", style);
            listener.onScreenStyleDataChange(new ScreenStyleData(EScreenStyle.SETTING_SUCCESS, style));
        }
    }

    public void readScreenStyle(IBleWriteResponse response, IScreenStyleListener listener) {
        Bands.Band band = band(response);
        if (band != null) {
            // never written: the band's first style
            int style = (Integer) band.settings.getOrDefault("screenStyle", 0);
            listener.onScreenStyleDataChange(new ScreenStyleData(EScreenStyle.READ_SUCCESS, style));
        }
    }

    public void setScreenLightTime(IBleWriteResponse response, IScreenLightTimeListener listener, int duration) {
        Bands.Band band = band(response);
        if (band != null) {
            band.settings.put("screenLightTime", duration);
            listener.onScreenLightTimeDataChange(screenLightTime(band, EScreenLightTime.SETTING_SUCCESS, duration));
        }
    }

    public void readScreenLightTime(IBleWriteResponse response, IScreenLightTimeListener listener) {
        Bands.Band band = band(response);
        if (band != null) {
            // never written: the band's default, 5 s
            int duration = (Integer) band.settings.getOrDefault("screenLightTime", 5);
            listener.onScreenLightTimeDataChange(screenLightTime(band, EScreenLightTime.READ_SUCCESS, duration));
        }
    }

    private static ScreenLightTimeData screenLightTime(Bands.Band band, EScreenLightTime status, int duration) {
        String min = text(band, "screenLightTimeMin");
        String max = text(band, "screenLightTimeMax");
        return new ScreenLightTimeData(status, duration, max == null ? 0 : Integer.parseInt(max),
                min == null ? 0 : Integer.parseInt(min));
    }

    public void settingHeartWarning(IBleWriteResponse response, IHeartWaringDataListener listener,
            HeartWaringSetting setting) {
        Bands.Band band = band(response);
        if (band != null) {
            band.settings.put("heartWarning", setting);
            listener.onHeartWaringDataChange(heartWarning(setting,
                    setting.isOpen() ? EHeartWaringStatus.OPEN_SUCCESS : EHeartWaringStatus.CLOSE_SUCCESS));
        }
    }

    public void readHeartWarning(IBleWriteResponse response, IHeartWaringDataListener listener) {
        Bands.Band band = band(response);
        if (band != null) {
            // never written: the band's default, off with no limits set (0)
            HeartWaringSetting s = (HeartWaringSetting) band.settings.getOrDefault("heartWarning",
                    new HeartWaringSetting(0, 0, false));
            listener.onHeartWaringDataChange(heartWarning(s, EHeartWaringStatus.READ_SUCCESS));
        }
    }

    private static HeartWaringData heartWarning(HeartWaringSetting s, EHeartWaringStatus status) {
        HeartWaringData data = new HeartWaringData();
        data.setStatus(status);
        data.setHeartHigh(s.getHeartHigh());
        data.setHeartLow(s.getHeartLow());
        data.setOpen(s.isOpen());
        return data;
    }

    public void settingDetectBP(IBleWriteResponse response, IBPSettingDataListener listener, BpSetting setting) {
        Bands.Band band = band(response);
        if (band != null) {
            band.settings.put("bpSetting", setting);
            listener.onDataChange(bpSetting(setting, setting.isOpenPrivateModel()
                    ? EBPStatus.SETTING_PRIVATE_SUCCESS : EBPStatus.SETTING_NORMAL_SUCCESS));
        }
    }

    public void readDetectBP(IBleWriteResponse response, IBPSettingDataListener listener) {
        Bands.Band band = band(response);
        if (band != null) {
            // never written: the band's default, the public model at 120/80
            BpSetting s = (BpSetting) band.settings.getOrDefault("bpSetting", new BpSetting(false, 120, 80));
            listener.onDataChange(bpSetting(s, EBPStatus.READ_SUCCESS));
        }
    }

    /** Stops the angio adjustment of the written private setting. */
    public void cancelAngioAdjust(IBleWriteResponse response, IBPSettingDataListener listener, BpSetting setting) {
        Bands.Band band = band(response);
        if (band != null) {
            setting.setAngioAdjuste(false);
            band.settings.put("bpSetting", setting);
            listener.onDataChange(bpSetting(setting, EBPStatus.CANCLE_ANGIO_ADJUSTER_SUCCESS));
        }
    }

    private static BpSettingData bpSetting(BpSetting s, EBPStatus status) {
        return new BpSettingData(status, s.isOpenPrivateModel() ? EBPDetectModel.DETECT_MODEL_PRIVATE
                : EBPDetectModel.DETECT_MODEL_PUBLIC, s.getHighPressure(), s.getLowPressure(), 0, s.isAngioAdjuste());
    }

    public void setttingCheckWear(IBleWriteResponse response, ICheckWearDataListener listener,
            CheckWearSetting setting) {
        Bands.Band band = band(response);
        if (band != null) {
            band.settings.put("checkWear", setting);
            listener.onCheckWearDataChange(new CheckWearData(
                    setting.isOpen() ? ECheckWear.OPEN_SUCCESS : ECheckWear.CLOSE_SUCCESS));
        }
    }

    /** A start (not standAlone: the band counts) of more than 0 s counts down; a length write does not. */
    public void settingCountDown(IBleWriteResponse response, CountDownSetting setting, ICountDownListener listener) {
        Bands.Band band = band(response);
        if (band != null) {
            band.settings.put("countDown", setting);
            boolean start = !setting.isStandAlone() && setting.getCountDownSecond() > 0;
            listener.OnCountDownDataChange(countDown(setting,
                    start ? ECountDownStatus.COUNT_ING : ECountDownStatus.COUNT_END));
            if (start) {
                countDownTick(band, setting, listener, setting.getCountDownSecond() - 1);
            }
        }
    }

    /** A second later: the seconds left (the end at 0), while the band keeps this countdown and is connected. */
    private static void countDownTick(Bands.Band band, CountDownSetting setting, ICountDownListener listener, int left) {
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
            if (band.settings.get("countDown") != setting || !band.connected) {
                return;
            }
            listener.OnCountDownDataChange(new CountDownData(true, left > 0 ? ECountDownStatus.COUNT_ING
                    : ECountDownStatus.COUNT_END, setting.isOpenWatchUI(), true, setting.getCountDownSecond(), left));
            if (left > 0) {
                countDownTick(band, setting, listener, left - 1);
            }
        }, 1000);
    }

    public void readCountDown(IBleWriteResponse response, ICountDownListener listener) {
        Bands.Band band = band(response);
        if (band != null) {
            // never written: the band's default, a length of 0 s
            CountDownSetting s = (CountDownSetting) band.settings.getOrDefault("countDown",
                    new CountDownSetting(0, false, true));
            listener.OnCountDownDataChange(countDown(s, ECountDownStatus.COUNT_READ));
        }
    }

    private static CountDownData countDown(CountDownSetting s, ECountDownStatus status) {
        return new CountDownData(true, status, s.isOpenWatchUI(), !s.isStandAlone(), s.getCountDownSecond(),
                s.getCountDownSecond());
    }

    public void settingWomenState(IBleWriteResponse response, IWomenDataListener listener, WomenSetting setting) {
        Bands.Band band = band(response);
        if (band != null) {
            band.settings.put("women", setting);
            listener.onWomenDataChange(new WomenData(EWomenOprateStatus.SETTING_SUCCESS, setting));
        }
    }

    public void readSpo2hAutoDetect(IBleWriteResponse response, IAllSetDataListener listener) {
        Bands.Band band = band(response);
        if (band != null) {
            // never written: the band's default, off from 22:00 to 08:00
            AllSetSetting s = (AllSetSetting) band.settings.getOrDefault("spo2hAutoDetect",
                    new AllSetSetting(EAllSetType.SPO2H_NIGHT_AUTO_DETECT, 22, 0, 8, 0, 0, 0));
            listener.onAllSetDataChangeListener(allSet(s, EAllSetStatus.READ_SUCCESS));
        }
    }

    public void settingSpo2hAutoDetect(IBleWriteResponse response, IAllSetDataListener listener,
            AllSetSetting setting) {
        Bands.Band band = band(response);
        if (band != null) {
            band.settings.put("spo2hAutoDetect", setting);
            listener.onAllSetDataChangeListener(allSet(setting,
                    setting.getIsOpen() == 1 ? EAllSetStatus.OPEN_SUCCESS : EAllSetStatus.CLOSE_SUCCESS));
        }
    }

    private static AllSetData allSet(AllSetSetting s, EAllSetStatus status) {
        return new AllSetData(s.getType(), status, s.getStartHour(), s.getStartMinute(), s.getEndHour(),
                s.getEndMinute(), s.getIsOpen());
    }

    public void settingWeatherStatusInfo(IBleWriteResponse response, WeatherStatusSetting setting,
                                         IWeatherStatusDataListener listener) {
        Bands.Band band = band(response);
        if (band != null) {
            band.settings.put("weatherStatus", setting);
            if (listener != null) {
                listener.onWeatherDataChange(new WeatherStatusData(EWeatherOprateStatus.SETTING_STATUS_SUCCESS,
                        setting.isOpen(), setting.geteWeather()));
            }
        }
    }

    public void settingWeatherData(IBleWriteResponse response, WeatherData weatherData,
            IWeatherStatusDataListener listener) {
        Bands.Band band = band(response);
        if (band != null) {
            band.settings.put("weather", weatherData);
            WeatherStatusSetting s = (WeatherStatusSetting) band.settings.get("weatherStatus");
            if (listener != null) {
                listener.onWeatherDataChange(new WeatherStatusData(EWeatherOprateStatus.SETTING_CONTENT_SUCCESS,
                        s != null && s.isOpen(), s == null ? null : s.geteWeather()));
            }
        }
    }

    // ---- measurements: what the run or test queued ----

    public void readBattery(IBleWriteResponse response, IBatteryDataListener listener) {
        Bands.Band band = band(response);
        if (band != null) {
            listener.onDataChange(new BatteryData(band.battery));
        }
    }

    public void startDetectHeart(IBleWriteResponse response, IHeartDataListener listener) {
        Bands.Band band = band(response);
        if (band != null) {
            DeviceSettings.getInstance(context).setHeartDetecting(true);
            for (Object o : Bands.drain(band.mac, "heart")) {
                listener.onDataChange((HeartData) o);
            }
        }
    }

    public void stopDetectHeart(IBleWriteResponse response) {
        if (band(response) != null) {
            DeviceSettings.getInstance(context).setHeartDetecting(false);
        }
    }

    /**
     * The detection model is ignored in this stub: every queued reading is delivered whichever
     * model is asked, unlike the SDK, which starts the band's measurement in the requested model.
     */
    public void startDetectBP(IBleWriteResponse response, IBPDetectDataListener listener, EBPDetectModel model) {
        Bands.Band band = band(response);
        if (band != null) {
            for (Object o : Bands.drain(band.mac, "bp")) {
                listener.onDataChange((BpData) o);
            }
        }
    }

    public void stopDetectBP(IBleWriteResponse response, EBPDetectModel model) {
        band(response);
    }

    public void startDetectSPO2H(IBleWriteResponse response, ISpo2hDataListener listener) {
        Bands.Band band = band(response);
        if (band != null) {
            for (Object o : Bands.drain(band.mac, "spo2h")) {
                listener.onSpO2HADataChange((Spo2hData) o);
            }
        }
    }

    public void stopDetectSPO2H(IBleWriteResponse response, ISpo2hDataListener listener) {
        band(response);
    }

    public void startDetectBreath(IBleWriteResponse response, IBreathDataListener listener) {
        Bands.Band band = band(response);
        if (band != null) {
            // The breath reading comes a little later, on the main thread (the app marks its test as
            // running only after the start call returns).
            for (Object o : Bands.drain(band.mac, "breath")) {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> listener.onDataChange((BreathData) o));
            }
        }
    }

    public void stopDetectBreath(IBleWriteResponse response, IBreathDataListener listener) {
        band(response);
    }

    public void startDetectFatigue(IBleWriteResponse response, IFatigueDataListener listener) {
        Bands.Band band = band(response);
        if (band != null) {
            for (Object o : Bands.drain(band.mac, "fatigue")) {
                listener.onFatigueDataListener((FatigueData) o);
            }
        }
    }

    public void stopDetectFatigue(IBleWriteResponse response, IFatigueDataListener listener) {
        band(response);
    }

    public void startDetectECG(BleWriteResponse response, boolean needWaveform, IECGDetectListener listener) {
        Bands.Band band = band(response);
        if (band == null) {
            return;
        }
        for (Object o : Bands.drain(band.mac, "ecg")) {
            if (o instanceof EcgDetectInfo) {
                listener.onEcgDetectInfoChange((EcgDetectInfo) o);
            } else if (o instanceof EcgDetectState) {
                listener.onEcgDetectStateChange((EcgDetectState) o);
            } else if (o instanceof EcgDetectResult) {
                listener.onEcgDetectResultChange((EcgDetectResult) o);
            } else if (o instanceof int[] && needWaveform) {
                listener.onEcgADCChange((int[]) o);
            }
        }
    }

    public void stopDetectECG(BleWriteResponse response, boolean needWaveform, IECGDetectListener listener) {
        band(response);
    }

    /** Opens the band's camera screen, then delivers each queued "camera" status (shutter presses). */
    public void startCamera(IBleWriteResponse response, ICameraDataListener listener) {
        Bands.Band band = band(response);
        if (band != null) {
            band.settings.put("camera", true);
            listener.OnCameraDataChange(ECameraStatus.OPEN_SUCCESS);
            for (Object o : Bands.drain(band.mac, "camera")) {
                listener.OnCameraDataChange((ECameraStatus) o);
            }
        }
    }

    public void stopCamera(IBleWriteResponse response, ICameraDataListener listener) {
        Bands.Band band = band(response);
        if (band != null) {
            band.settings.put("camera", false);
            listener.OnCameraDataChange(ECameraStatus.CLOSE_SUCCESS);
        }
    }

    // ---- history ----

    public void readSportStep(IBleWriteResponse response, ISportDataListener listener) {
        Bands.Band band = band(response);
        if (band != null) {
            for (Object o : Bands.drain(band.mac, "sport")) {
                listener.onSportDataChange((SportData) o);
            }
        }
    }

    /**
     * The day and watchDay arguments are ignored in this stub: every queued sleep record is
     * delivered whatever day is asked, unlike the SDK, which reads that day's records from the
     * band.
     */
    public void readSleepDataFromDay(IBleWriteResponse response, ISleepDataListener listener, int day, int watchDay) {
        Bands.Band band = band(response);
        if (band != null) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
                for (Object o : Bands.drain(band.mac, "sleep")) {
                    listener.onSleepDataChange((SleepData) o);
                }
                listener.onReadSleepComplete();
            });
        }
    }

    /**
     * The day, position and watchDay arguments are ignored in this stub: all queued five-minute
     * and half-hour records are delivered in one pass, unlike the SDK, which reads the requested
     * day from the band.
     */
    public void readOriginDataFromDay(IBleWriteResponse response, IOriginDataListener listener, int day, int position,
                                      int watchDay) {
        Bands.Band band = band(response);
        if (band != null) {
            for (Object o : Bands.drain(band.mac, "origin")) {
                listener.onOringinFiveMinuteDataChange((OriginData) o);
            }
            for (Object o : Bands.drain(band.mac, "originHalfHour")) {
                listener.onOringinHalfHourDataChange((OriginHalfHourData) o);
            }
            listener.onReadOriginComplete();
        }
    }

    /**
     * The day, position and watchDay arguments are ignored here too: every queued version-3 record
     * is delivered whatever day is asked, unlike the SDK, which reads the requested day from the
     * band.
     */
    public void readOriginDataFromDay(IBleWriteResponse response, IOriginData3Listener listener, int day, int position,
                                      int watchDay) {
        Bands.Band band = band(response);
        if (band == null) {
            return;
        }
        List<OriginData3> five = new ArrayList<>();
        for (Object o : Bands.drain(band.mac, "origin3")) {
            five.add((OriginData3) o);
        }
        if (!five.isEmpty()) {
            listener.onOriginFiveMinuteListDataChange(five);
        }
        for (Object o : Bands.drain(band.mac, "originHalfHour")) {
            listener.onOriginHalfHourDataChange((OriginHalfHourData) o);
        }
        List<HRVOriginData> hrv = new ArrayList<>();
        for (Object o : Bands.drain(band.mac, "hrvOrigin")) {
            hrv.add((HRVOriginData) o);
        }
        if (!hrv.isEmpty()) {
            listener.onOriginHRVOriginListDataChange(hrv);
        }
        List<Spo2hOriginData> spo2h = new ArrayList<>();
        for (Object o : Bands.drain(band.mac, "spo2hOrigin")) {
            spo2h.add((Spo2hOriginData) o);
        }
        if (!spo2h.isEmpty()) {
            listener.onOriginSpo2OriginListDataChange(spo2h);
        }
        listener.onReadOriginComplete();
    }

    /**
     * The read setting is ignored in this stub: every queued blood-oxygen record is delivered,
     * unlike the SDK, which reads the days that the setting names.
     */
    public void readSpo2hOriginBySetting(IBleWriteResponse response, ISpo2hOriginDataListener listener,
                                         ReadOriginSetting setting) {
        Bands.Band band = band(response);
        if (band != null) {
            for (Object o : Bands.drain(band.mac, "spo2hOrigin")) {
                listener.onSpo2hOriginListener((Spo2hOriginData) o);
            }
            listener.onReadOriginComplete();
        }
    }

    /** Delivers the queued HRV records, then the day's score from them, then the end. */
    public void readHRVOriginBySetting(IBleWriteResponse response, IHRVOriginDataListener listener,
                                       ReadOriginSetting setting) {
        Bands.Band band = band(response);
        if (band == null) {
            return;
        }
        List<HRVOriginData> list = new ArrayList<>();
        for (Object o : Bands.drain(band.mac, "hrvOrigin")) {
            list.add((HRVOriginData) o);
            listener.onHRVOriginListener((HRVOriginData) o);
        }
        if (!list.isEmpty()) {
            listener.onDayHrvScore(setting.getDay(), list.get(0).getDate(), HrvScoreUtil.getSocre(list));
        }
        listener.onReadOriginComplete();
    }

    @SuppressWarnings("unchecked")
    public void readSportModelOrigin(IBleWriteResponse response, ISportModelOriginListener listener) {
        Bands.Band band = band(response);
        if (band == null) {
            return;
        }
        for (Object o : Bands.drain(band.mac, "sportModelHead")) {
            listener.onHeadChangeListListener((SportModelOriginHeadData) o);
        }
        for (Object o : Bands.drain(band.mac, "sportModelItems")) {
            listener.onItemChangeListListener((List<SportModelOriginItemData>) o);
        }
        listener.onReadOriginComplete();
    }

    // ---- device maintenance ----

    /** Clears what the band keeps: its settings go back to unset. */
    public void clearDeviceData(IBleWriteResponse response) {
        Bands.Band band = band(response);
        if (band != null) {
            band.settings.clear();
            band.received.add("CLEAR: data");
        }
    }

    /** Puts the band into firmware-update (OAD) mode. */
    public void enterOad(IBleWriteResponse response) {
        Bands.Band band = band(response);
        if (band != null) {
            band.received.add("OAD: enter");
        }
    }

    /**
     * The firmware server is not here: the check fails with 12 (server cannot be reached), unless the run or
     * test put a firmware file on the band (settings "oadFile", the path of a DFU zip, standing for the file
     * the SDK downloads) and registered a VEP band with "oad" (the band in update mode): then the file is
     * reported as checked, the band enters update mode and the update-mode band's address is reported.
     */
    public void checkVersionAndFile(OadSetting setting, OnUpdateCheckListener listener) {
        Bands.Band band = Bands.get(setting.getDeviceAddress());
        Object file = band == null ? null : band.settings.get("oadFile");
        Bands.Band oad = null;
        for (Bands.Band b : Bands.ofKind(Bands.VEP)) {
            if (b.supports("oad")) {
                oad = b;
            }
        }
        if (file == null || oad == null) {
            listener.onCheckFail(12);
            return;
        }
        listener.onCheckSuccess((String) file);
        band.received.add("OAD: enter");
        listener.findOadDevice(oad.mac);
    }
}
