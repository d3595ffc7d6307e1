// Stand-in for the renrilin UK band SDK (not available here): the link to a UK band. The band is a
// device of the shared registry (standin.band.Bands, kind Bands.UK): a scan reports the registered UK
// bands, connect reaches a registered one, every setting written is kept in band.settings under the
// key named below and the matching read reports it back (a setting never written reads as the band's
// default, given at its read; a state the run never set reports nothing, and a request for the
// earphone address fails then: returns false); notifications, calls and commands go to
// band.received as text. Reports go to the registered WristbandManagerCallback on the main thread, as
// the SDK's callers take them: at once when the call is made there, else posted to the main looper in
// the order made. Every call but scan/connect needs a connected band and returns false without one.
//
// Login: the band is bound to a user id: settings "login.user" once set, else the registered password
// (empty = not bound). startLoginProcess(id) with that id (or on an unbound band) reports login state 3
// and binds the band to id; another id reports error 2 (bound to someone else). sendRemoveBondCommand
// unbinds.
//
// Queue keys (Bands.queue(mac, key, value); packet years count from 2000):
//   measurements: "hr" ApplicationLayerHrpPacket (readHrpValue -> onHrpDataReceiveIndication; stopReadHrpValue
//     reports the band's cancel of the read: onDeviceCancelSingleHrpRead),
//     "bp" ApplicationLayerBpPacket (readBpValue), "spo2" ApplicationLayerSpo2Packet (setSpo2Status(true)),
//     "temperature" ApplicationLayerHrpPacket (setTemperatureStatus(true) -> onTemperatureData),
//     "todayAdjust" ApplicationLayerTodayAdjustPacket (sendTodayAdjustRequest),
//     "todaySleep" ApplicationLayerTodaySleepPacket (sendTodaySleepRequest),
//     "historyIndex" byte[] (sendHistoryIndexRequest), "deviceInfo" ApplicationLayerDeviceInfoPacket
//     (requestDeviceInfo; kept for later requests).
//   today's steps (sendSyncTodayStepCommand / ...NearlyOffset...): "step" ApplicationLayerStepPacket.
//   history (sendDataRequest: onSyncDataBegin, the records, onSyncDataEnd): "step", "sleep"
//     ApplicationLayerSleepPacket, "sport" ApplicationLayerSportPacket, "hrpHistory"
//     ApplicationLayerHrpPacket, "bpList" ApplicationLayerBpListPacket, "rateList" and "temperatureList"
//     ApplicationLayerRateListPacket. Steps, sleep and heart rate are also saved to GlobalGreenDAO.
// Band state the run sets in band.settings: "earMac" ApplicationLayerEarMacPacket, "earStatus"
//   ApplicationLayerEarStatusPacket, "silenceOtaStatus" Integer, "homePagerTotal" Integer,
//   "temperatureStatus" false (idle), true (measuring) or "unable".
// Functions (Bands.register ... functions): the ApplicationLayerFunctionPacket names, plus "hrpcontinue",
//   "hrp5min", "hrp10min", "hrp30min", "hrp60min", "hrp120min" for the heart-rate detect intervals.
package com.renrilin.ukprotocollibary;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.renrilin.ukprotocollibary.applicationlayer.*;
import com.renrilin.ukprotocollibary.model.db.GlobalGreenDAO;
import com.renrilin.ukprotocollibary.model.enums.DeviceFunctionStatus;
import com.renrilin.ukprotocollibary.model.enums.DeviceLanguage;
import com.renrilin.ukprotocollibary.model.enums.NotifyType;
import com.renrilin.ukprotocollibary.model.enums.TimerOpt;
import com.renrilin.ukprotocollibary.model.hrp.HrpData;
import com.renrilin.ukprotocollibary.model.sleep.filter.SleepFilterData;
import com.renrilin.ukprotocollibary.model.sport.SportData;
import com.renrilin.ukprotocollibary.util.SPWristbandConfigInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import standin.band.Bands;

public final class WristbandManager {
    private static WristbandManager instance;

    private final Context context;
    private WristbandManagerCallback callback = new WristbandManagerCallback() {
    };

    private WristbandManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized WristbandManager getInstance(Context context) {
        if (instance == null) {
            instance = new WristbandManager(context);
        }
        return instance;
    }

    public void registerCallback(WristbandManagerCallback cb) {
        callback = cb;
    }

    /** Hands a report to the callback on the main thread: at once when called there, else posted. */
    private void deliver(Consumer<WristbandManagerCallback> report) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            report.accept(callback);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> report.accept(callback));
        }
    }

    // ---- band access -------------------------------------------------------------------------

    private static Bands.Band band() {
        return Bands.connected(Bands.UK);
    }

    /** Stores a setting on the connected band; false without one. */
    private static boolean put(String key, Object value) {
        Bands.Band b = band();
        if (b == null) {
            return false;
        }
        synchronized (b) {
            b.settings.put(key, value);
        }
        return true;
    }

    private static Object get(Bands.Band b, String key) {
        synchronized (b) {
            return b.settings.get(key);
        }
    }

    private static boolean send(String text) {
        Bands.Band b = band();
        if (b == null) {
            return false;
        }
        synchronized (b) {
            b.received.add(text);
        }
        return true;
    }

    /** Reads a stored setting and reports it, or byDefault when it was never written; false without a band. */
    private interface Report {
        void to(WristbandManagerCallback cb, Object value);
    }

    private boolean read(String key, Report report) {
        return read(key, null, report);
    }

    private boolean read(String key, Object byDefault, Report report) {
        Bands.Band b = band();
        if (b == null) {
            return false;
        }
        Object v = get(b, key);
        if (v == null) {
            v = byDefault;
        }
        if (v != null) {
            Object value = v;
            deliver(cb -> report.to(cb, value));
        }
        return true;
    }

    /** Reads what the run sets (the earphone address): false without a band or when the run never set it. */
    private boolean readHeld(String key, Report report) {
        Bands.Band b = band();
        return b != null && get(b, key) != null && read(key, report);
    }

    /** Delivers the next queued value for a measurement; false without a band. */
    private boolean measure(String key, Report report) {
        Bands.Band b = band();
        if (b == null) {
            return false;
        }
        Object v = Bands.poll(b.mac, key);
        if (v != null) {
            deliver(cb -> report.to(cb, v));
        }
        return true;
    }

    // ---- adapter, scan, connection, login ------------------------------------------------------

    public boolean isOpenBt() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public boolean openBt() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && (adapter.isEnabled() || adapter.enable());
    }

    /** Reports every registered UK band, then the end of the scan. */
    public void startScan(boolean isInSetting, WristbandScanCallback scan) {
        scan.onLeScanEnable(true);
        scan.onStartLeScan();
        // a plain BLE scan: it hears every registered band, whatever SDK speaks to it
        for (Bands.Band b : Bands.ofKind(null)) {
            BluetoothDevice device = device(b.mac, b.name);
            if (device != null) {
                scan.onWristbandDeviceFind(device, b.rssi, new byte[0]);
            }
        }
        scan.onStopLeScan();
        scan.onLeScanEnable(false);
    }

    public void stopScan() {
        // the scan above has already ended when startScan returns
    }

    /**
     * The device with this address, or null when there is no adapter or the address is not a MAC.
     * Under Robolectric (no radio) it is given the advertised name through the Robolectric shadow.
     */
    private static BluetoothDevice device(String mac, String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            return null;
        }
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        try {
            Class<?> shadow = Class.forName("org.robolectric.shadow.api.Shadow");
            Object s = shadow.getMethod("extract", Object.class).invoke(null, device);
            s.getClass().getMethod("setName", String.class).invoke(s, name);
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            // not under Robolectric: the system knows the name
        }
        return device;
    }

    public void connect(String mac) {
        Bands.Band b = Bands.get(mac);
        if (b == null || !Bands.UK.equals(b.kind)) {
            deliver(cb -> cb.onConnectionStateChange(false));
            return;
        }
        synchronized (Bands.class) {
            b.connected = true;
        }
        deliver(cb -> cb.onConnectionStateChange(true));
    }

    public void close() {
        Bands.Band b = band();
        if (b == null) {
            return;
        }
        synchronized (Bands.class) {
            b.connected = false;
        }
        deliver(cb -> cb.onConnectionStateChange(false));
    }

    public void startLoginProcess(String userId) {
        Bands.Band b = band();
        if (b == null) {
            deliver(cb -> cb.onError(1));
            return;
        }
        Object bound = get(b, "login.user");
        String owner = bound != null ? (String) bound : b.password;
        if (owner == null || owner.isEmpty() || owner.equals(userId)) {
            put("login.user", userId);
            deliver(cb -> cb.onLoginStateChange(3));
        } else {
            deliver(cb -> cb.onError(2));
        }
    }

    public boolean sendRemoveBondCommand() {
        return put("login.user", "") && send("remove bond");
    }

    // ---- device info and functions --------------------------------------------------------------

    public boolean requestDeviceInfo() {
        Bands.Band b = band();
        if (b == null) {
            return false;
        }
        Object queued = Bands.poll(b.mac, "deviceInfo");
        if (queued != null) {
            put("deviceInfo", queued);
        }
        return read("deviceInfo", (cb, v) -> cb.onDeviceInfo((ApplicationLayerDeviceInfoPacket) v));
    }

    /** Reports the band's functions and saves the measuring ones to SPWristbandConfigInfo. */
    public boolean sendFunctionReq() {
        Bands.Band b = band();
        if (b == null) {
            return false;
        }
        SPWristbandConfigInfo.putBoolean(context, "bpMeasure", b.supports("bpdetection"));
        SPWristbandConfigInfo.putBoolean(context, "tempMeasure", b.supports("temperature"));
        SPWristbandConfigInfo.putBoolean(context, "continueHrpControl", b.supports("hrpcontinue"));
        deliver(cb -> cb.onDeviceFunction(new ApplicationLayerFunctionPacket(b.functions)));
        return true;
    }

    public boolean requestHrParams() {
        Bands.Band b = band();
        if (b == null) {
            return false;
        }
        ApplicationLayerHrpParamsPacket p = new ApplicationLayerHrpParamsPacket();
        p.setConsequentDetect(support(b, "hrpcontinue"));
        p.setFiveMinuteDetect(support(b, "hrp5min"));
        p.setTenMinuteDetect(support(b, "hrp10min"));
        p.setHalfHourDetect(support(b, "hrp30min"));
        p.setOneHourDetect(support(b, "hrp60min"));
        p.setTwoHourDetect(support(b, "hrp120min"));
        deliver(cb -> cb.onHrpParams(p));
        return true;
    }

    private static DeviceFunctionStatus support(Bands.Band b, String function) {
        return b.supports(function) ? DeviceFunctionStatus.SUPPORT : DeviceFunctionStatus.UN_SUPPORT;
    }

    public boolean readBatteryLevel() {
        Bands.Band b = band();
        if (b == null) {
            return false;
        }
        int battery = b.battery;
        deliver(cb -> cb.onBatteryRead(battery));
        return true;
    }

    // ---- notifications and commands -----------------------------------------------------------

    public boolean sendOtherNotifyInfo(NotifyType type, String message) {
        return send(type + ": " + message);
    }

    public boolean sendCallNotifyInfo(String caller) {
        return send("call: " + caller);
    }

    public boolean sendCallAcceptNotifyInfo() {
        return send("call accepted");
    }

    public boolean sendCameraControlCommand(boolean open) {
        return put("camera", open) && send("camera " + (open ? "on" : "off"));
    }

    public boolean enableImmediateAlert(boolean enable) {
        return put("immediateAlert", enable) && send("find device " + (enable ? "on" : "off"));
    }

    public boolean setMusicStatus(ApplicationLayerMusicPlayerPacket packet) {
        return put("music", packet);
    }

    // ---- measurements -------------------------------------------------------------------------

    public boolean readHrpValue() {
        return put("hrMeasuring", true)
                && measure("hr", (cb, v) -> cb.onHrpDataReceiveIndication((ApplicationLayerHrpPacket) v));
    }

    public boolean stopReadHrpValue() {
        if (!put("hrMeasuring", false)) {
            return false;
        }
        deliver(WristbandManagerCallback::onDeviceCancelSingleHrpRead);
        return true;
    }

    public boolean readBpValue() {
        return put("bpMeasuring", true)
                && measure("bp", (cb, v) -> cb.onBpDataReceiveIndication((ApplicationLayerBpPacket) v));
    }

    public boolean stopReadBpValue() {
        return put("bpMeasuring", false);
    }

    public boolean setSpo2Status(boolean start) {
        return put("spo2Status", start)
                && (!start || measure("spo2", (cb, v) -> cb.onSpo2DataReceive((ApplicationLayerSpo2Packet) v)));
    }

    public boolean checkSpo2Status() {
        // the app reads 2 as "measuring" and 3 as "idle, may start"
        return read("spo2Status", (cb, v) -> cb.onSpo2MeasureStatus((Boolean) v ? 2 : 3));
    }

    public boolean setTemperatureStatus(boolean start) {
        return put("temperatureStatus", start)
                && (!start || measure("temperature", (cb, v) -> cb.onTemperatureData((ApplicationLayerHrpPacket) v)));
    }

    public boolean checkTemperatureStatus() {
        // the app reads 3 as "idle, may start", 4 as "measuring" and 2 as "unable to measure"
        return read("temperatureStatus", (cb, v) -> cb.onTemperatureMeasureStatus("unable".equals(v) ? 2 : (Boolean) v ? 4 : 3));
    }

    public boolean sendTodayAdjustRequest() {
        return measure("todayAdjust", (cb, v) -> cb.onTodayAdjust((ApplicationLayerTodayAdjustPacket) v));
    }

    public boolean sendTodaySleepRequest() {
        return measure("todaySleep", (cb, v) -> cb.onFacCmdTodaySleep((ApplicationLayerTodaySleepPacket) v));
    }

    public boolean sendHistoryIndexRequest() {
        return measure("historyIndex", (cb, v) -> cb.onFacCmdHistoryIndex((byte[]) v));
    }

    // ---- history ------------------------------------------------------------------------------

    public boolean sendSyncTodayStepCommand() {
        return syncSteps();
    }

    public boolean sendSyncTodayNearlyOffsetStepCommand() {
        return syncSteps();
    }

    private boolean syncSteps() {
        Bands.Band b = band();
        if (b == null) {
            return false;
        }
        for (Object o : Bands.drain(b.mac, "step")) {
            deliverSteps((ApplicationLayerStepPacket) o);
        }
        return true;
    }

    private void deliverSteps(ApplicationLayerStepPacket p) {
        for (ApplicationLayerStepItemPacket i : p.getStepsItems()) {
            GlobalGreenDAO.getInstance().saveSportData(new SportData(2000 + p.getYear(), p.getMonth(), p.getDay(),
                    i.getOffset(), i.getStepCount(), i.getDistance(), i.getCalory()));
        }
        deliver(cb -> cb.onStepDataReceiveIndication(p));
    }

    public boolean sendDataRequest() {
        Bands.Band b = band();
        if (b == null) {
            return false;
        }
        String[] keys = {"step", "sleep", "sport", "hrpHistory", "bpList", "rateList", "temperatureList"};
        List<List<Object>> records = new ArrayList<>();
        int total = 0;
        for (String k : keys) {
            List<Object> l = Bands.drain(b.mac, k);
            records.add(l);
            total += l.size();
        }
        ApplicationLayerBeginPacket begin = new ApplicationLayerBeginPacket(total);
        deliver(cb -> cb.onSyncDataBegin(begin));
        for (Object o : records.get(0)) {
            deliverSteps((ApplicationLayerStepPacket) o);
        }
        for (Object o : records.get(1)) {
            ApplicationLayerSleepPacket p = (ApplicationLayerSleepPacket) o;
            for (ApplicationLayerSleepItemPacket i : p.getSleepItems()) {
                GlobalGreenDAO.getInstance().saveSleepData(new SleepFilterData(2000 + p.getYear(), p.getMonth(),
                        p.getDay(), i.getMinutes(), i.getMode()));
            }
            deliver(cb -> cb.onSleepDataReceiveIndication(p));
        }
        for (Object o : records.get(2)) {
            deliver(cb -> cb.onSportDataReceiveIndication((ApplicationLayerSportPacket) o));
        }
        for (Object o : records.get(3)) {
            ApplicationLayerHrpPacket p = (ApplicationLayerHrpPacket) o;
            for (ApplicationLayerHrpItemPacket i : p.getHrpItems()) {
                GlobalGreenDAO.getInstance().saveHrpData(2000 + p.getYear(), p.getMonth(), p.getDay(),
                        new HrpData(i.getMinutes(), i.getValue()));
            }
            deliver(cb -> cb.onHrpDataReceiveIndication(p));
        }
        for (Object o : records.get(4)) {
            deliver(cb -> cb.onBpList((ApplicationLayerBpListPacket) o));
        }
        for (Object o : records.get(5)) {
            deliver(cb -> cb.onRateList((ApplicationLayerRateListPacket) o));
        }
        for (Object o : records.get(6)) {
            deliver(cb -> cb.onTemperatureList((ApplicationLayerRateListPacket) o));
        }
        deliver(cb -> cb.onSyncDataEnd(new ApplicationLayerTodaySumSportPacket()));
        return true;
    }

    public boolean setDataSync(boolean enable) {
        return put("dataSync", enable);
    }

    public boolean setFullSync() {
        return put("fullSync", true);
    }

    /** Ends a sync; after the first one the SDK no longer asks for a full sync. */
    public boolean setDataSyncEnd() {
        if (!put("fullSync", false)) {
            return false;
        }
        SPWristbandConfigInfo.putBoolean(context, "firstInitialFlag", true);
        return true;
    }

    // ---- settings: write and read back ----------------------------------------------------------

    public boolean setHourSystem(boolean is24Hour) {
        return put("hour24", is24Hour);
    }

    public boolean settingUnitSystem(boolean metric) {
        return put("unitMetric", metric);
    }

    public boolean settingLanguage(DeviceLanguage language) {
        return put("language", language);
    }

    public boolean setTimeSync() {
        return put("timeSync", System.currentTimeMillis());
    }

    public boolean setUserProfile(ApplicationLayerUserPacket packet) {
        return put("user", packet);
    }

    public boolean setTargetStep(int steps) {
        return put("targetStep", steps);
    }

    public boolean setTargetCalc(int calories) {
        return put("targetCalc", calories);
    }

    public boolean setTargetSleep(int minutes) {
        return put("targetSleep", minutes);
    }

    public boolean setAllNotify(ApplicationLayerNotifyPacket packet) {
        return put("notify", packet);
    }

    public boolean sendNotifyModeRequest() {
        return read("notify", new ApplicationLayerNotifyPacket(),
                (cb, v) -> cb.onNotifyModeSettingReceive((ApplicationLayerNotifyPacket) v));
    }

    public boolean settingAutoLock(ApplicationLayerSwitchPacket packet) {
        return put("switch", packet);
    }

    /** Never written: each switch the band has is off. */
    public boolean requestSwitch() {
        Bands.Band b = band();
        ApplicationLayerSwitchPacket off = new ApplicationLayerSwitchPacket();
        if (b != null) {
            off.setAutoLock(b.supports("autolock") ? DeviceFunctionStatus.SUPPORT_CLOSE
                    : DeviceFunctionStatus.UN_SUPPORT);
            off.setFindPhone(b.supports("findphone") ? DeviceFunctionStatus.SUPPORT_CLOSE
                    : DeviceFunctionStatus.UN_SUPPORT);
        }
        return read("switch", off, (cb, v) -> cb.onSwitch((ApplicationLayerSwitchPacket) v));
    }

    public boolean setLongSit(ApplicationLayerSitPacket packet) {
        return put("longSit", packet);
    }

    /** Never written: off, 8 to 18 o'clock, after 30 minutes. */
    public boolean sendLongSitRequest() {
        ApplicationLayerSitPacket off = new ApplicationLayerSitPacket();
        off.setmStartNotifyTime(8);
        off.setmStopNotifyTime(18);
        off.setmNotifyTime(30);
        return read("longSit", off, (cb, v) -> cb.onLongSitSettingReceive((ApplicationLayerSitPacket) v));
    }

    public boolean setTurnOverWrist(boolean enable) {
        return put("turnOverWrist", enable);
    }

    public boolean sendTurnOverWristRequest() {
        return read("turnOverWrist", true, (cb, v) -> cb.onTurnOverWristSettingReceive((Boolean) v));
    }

    /** Also saves the setting to SPWristbandConfigInfo, where the app reads it. */
    public boolean settingDisturb(ApplicationLayerDisturbPacket packet) {
        if (!put("disturb", packet)) {
            return false;
        }
        SPWristbandConfigInfo.putBoolean(context, "disturb", packet.isOpen());
        SPWristbandConfigInfo.putInt(context, "disturbStartHour", packet.getStartHour());
        SPWristbandConfigInfo.putInt(context, "disturbStartMinute", packet.getStartMinute());
        SPWristbandConfigInfo.putInt(context, "disturbEndHour", packet.getEndHour());
        SPWristbandConfigInfo.putInt(context, "disturbEndMinute", packet.getEndMinute());
        return true;
    }

    /** Never written: off, 22:00 to 08:00. */
    public boolean sendDisturbSettingReq() {
        ApplicationLayerDisturbPacket off = new ApplicationLayerDisturbPacket();
        off.setStartHour(22);
        off.setEndHour(8);
        return read("disturb", off, (cb, v) -> cb.onDisturb((ApplicationLayerDisturbPacket) v));
    }

    public boolean setClocks(ApplicationLayerAlarmsPacket packet) {
        return put("alarms", packet);
    }

    public boolean setClocksSyncRequest() {
        return read("alarms", new ApplicationLayerAlarmsPacket(),
                (cb, v) -> cb.onAlarmsDataReceive((ApplicationLayerAlarmsPacket) v));
    }

    /** Adds or replaces the alarm with the packet's id; a packet with month and day 0 deletes it. */
    @SuppressWarnings("unchecked")
    public boolean setAlarm2(ApplicationLayerAlarm2Packet packet) {
        Bands.Band b = band();
        if (b == null) {
            return false;
        }
        synchronized (b) {
            List<ApplicationLayerAlarm2Packet> list = (List<ApplicationLayerAlarm2Packet>) b.settings
                    .computeIfAbsent("alarm2", k -> new ArrayList<ApplicationLayerAlarm2Packet>());
            list.removeIf(a -> a.getmId() == packet.getmId());
            if (packet.getmMonth() != 0 || packet.getmDay() != 0) {
                list.add(packet);
            }
        }
        return true;
    }

    /** Reports each stored alarm with its place (1..count); with none, one empty packet of count 0. */
    @SuppressWarnings("unchecked")
    public boolean requestAlarm2() {
        Bands.Band b = band();
        if (b == null) {
            return false;
        }
        List<ApplicationLayerAlarm2Packet> list;
        synchronized (b) {
            Object v = b.settings.get("alarm2");
            list = v == null ? new ArrayList<>() : new ArrayList<>((List<ApplicationLayerAlarm2Packet>) v);
        }
        if (list.isEmpty()) {
            deliver(cb -> cb.onAlarm2(new ApplicationLayerAlarm2Packet()));
        }
        for (int i = 0; i < list.size(); i++) {
            ApplicationLayerAlarm2Packet a = list.get(i);
            a.setCount(list.size());
            a.setCurIndex(i + 1);
            deliver(cb -> cb.onAlarm2(a));
        }
        return true;
    }

    public boolean settingScreenLight(int level) {
        return put("screenLight", level);
    }

    /** Never written: 80 (the band's range is 20 to 100). */
    public boolean requestScreenLight() {
        return read("screenLight", 80, (cb, v) -> cb.onScreenLight((Integer) v));
    }

    public boolean settingScreenLightDuration(int seconds) {
        return put("screenLightDuration", seconds);
    }

    /** Never written: 5 s. */
    public boolean sendScreenLightDurationReq() {
        return read("screenLightDuration", 5, (cb, v) -> cb.onScreenLightDuration((Integer) v));
    }

    public boolean settingHomePager(int index) {
        Bands.Band b = band();
        if (b == null) {
            return false;
        }
        Object total = get(b, "homePagerTotal");
        return put("homePager", new ApplicationLayerScreenStylePacket(index, total == null ? 0 : (Integer) total));
    }

    /** Never written: the first of the band's styles. */
    public boolean requestHomePager() {
        Bands.Band b = band();
        Object total = b == null ? null : get(b, "homePagerTotal");
        return read("homePager", new ApplicationLayerScreenStylePacket(0, total == null ? 0 : (Integer) total),
                (cb, v) -> cb.onHomePager((ApplicationLayerScreenStylePacket) v));
    }

    public boolean setTimerInfo(ApplicationLayerTimerPacket packet) {
        return put("timer", packet);
    }

    /** Never written: a length of 0 s. */
    public boolean readTimerInfo() {
        ApplicationLayerTimerPacket none = new ApplicationLayerTimerPacket();
        none.setOpt(TimerOpt.SETTING);
        return read("timer", none, (cb, v) -> cb.onTimerInfo((ApplicationLayerTimerPacket) v));
    }

    public boolean setContinueHrp(boolean enable, int interval) {
        return put("continueHrp", new Object[] {enable, interval});
    }

    /** Never written: off, every 30 minutes. */
    public boolean sendContinueHrpParamRequest() {
        return read("continueHrp", new Object[] {false, 30}, (cb, v) -> cb.onHrpContinueParamRsp(
                (Boolean) ((Object[]) v)[0], (Integer) ((Object[]) v)[1]));
    }

    public boolean setHrpParams() {
        return put("hrpParamsSent", true);
    }

    public boolean setHeartRateNotify(boolean enable) {
        return put("heartRateNotify", enable);
    }

    public boolean setDebugNotify(boolean enable) {
        return put("debugNotify", enable);
    }

    public boolean setAppSportRateDetect(boolean enable) {
        return put("appSportRateDetect", enable);
    }

    public boolean checkAppSportRateDetect() {
        return read("appSportRateDetect", false, (cb, v) -> cb.onSportRateStatus((Boolean) v ? 1 : 0));
    }

    public boolean settingSleepAdjust(ApplicationLayerSleepAdjustPacket packet) {
        return put("sleepAdjust", packet);
    }

    public boolean settingSleepTimeAdjust(ApplicationLayerSleepTimeAdjustPacket packet) {
        return put("sleepTimeAdjust", packet);
    }

    public boolean setTemperatureControl(ApplicationLayerTemperatureControlPacket packet) {
        return put("temperatureControl", packet);
    }

    public boolean requestTemperatureSetting() {
        return read("temperatureControl", new ApplicationLayerTemperatureControlPacket(),
                (cb, v) -> cb.onTemperatureMeasureSetting((ApplicationLayerTemperatureControlPacket) v));
    }

    public boolean setTempUnit(boolean celsius) {
        if (!put("tempUnitCelsius", celsius)) {
            return false;
        }
        SPWristbandConfigInfo.setTempUnit(context, celsius);
        return true;
    }

    public boolean setPrivateBp(ApplicationLayerPrivateBpPacket packet) {
        return put("privateBp", packet);
    }

    /** The stored private blood-pressure setting (never written: off, 120/80), or null without a band. */
    public ApplicationLayerPrivateBpPacket readPrivateBp() {
        Bands.Band b = band();
        if (b == null) {
            return null;
        }
        ApplicationLayerPrivateBpPacket p = (ApplicationLayerPrivateBpPacket) get(b, "privateBp");
        if (p == null) {
            p = new ApplicationLayerPrivateBpPacket();
            p.setHighValue(120);
            p.setLowValue(80);
        }
        return p;
    }

    public boolean setBp2Control(ApplicationLayerBp2ControlPacket packet) {
        return put("bp2Control", packet);
    }

    public boolean setBpControlRequest() {
        return read("bp2Control", new ApplicationLayerBp2ControlPacket(),
                (cb, v) -> cb.onBp2Control((ApplicationLayerBp2ControlPacket) v));
    }

    public boolean sendEnterSilenceModel(int model) {
        return put("silenceModel", model);
    }

    public boolean sendRequestSilenceModel() {
        return read("silenceModel", 0, (cb, v) -> cb.onSilenceUpgradeModel((Integer) v));
    }

    public boolean sendRequestSilenceOtaStatus() {
        return read("silenceOtaStatus", (cb, v) -> cb.onSilenceOtaStatus((Integer) v));
    }

    public boolean setCustomUi(ApplicationLayerCustomUiPacket packet) {
        return put("customUi", packet);
    }

    public boolean readCustomUi() {
        return read("customUi", new ApplicationLayerCustomUiPacket(),
                (cb, v) -> cb.onCustomUiSetting((ApplicationLayerCustomUiPacket) v));
    }

    public boolean setCustomExerciseLack() {
        return send("custom exercise lack");
    }

    public boolean setCusStatus(int status) {
        return put("cusStatus", status);
    }

    public boolean readCusStatus() {
        return read("cusStatus", 0, (cb, v) -> cb.onCusStatus((Integer) v));
    }

    public boolean requestClassicStatus() {
        return read("earStatus", (cb, v) -> cb.onEarStatus((ApplicationLayerEarStatusPacket) v));
    }

    public boolean requestClassicAddress() {
        return readHeld("earMac", (cb, v) -> cb.onEarMac((ApplicationLayerEarMacPacket) v));
    }

    public boolean updateWristState(int state) {
        return put("wristState", state);
    }
}
