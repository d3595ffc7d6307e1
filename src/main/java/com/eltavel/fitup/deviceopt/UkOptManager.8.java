package com.eltavel.fitup.deviceopt;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import com.eltavel.fitup.deviceopt.listener.AlarmListener;
import com.eltavel.fitup.deviceopt.listener.CheckTemperatureListener;
import com.eltavel.fitup.deviceopt.listener.EarAddressListener;
import com.eltavel.fitup.deviceopt.listener.EarStateListener;
import com.eltavel.fitup.deviceopt.listener.EarStatusListener;
import com.eltavel.fitup.deviceopt.listener.FindDeviceListener;
import com.eltavel.fitup.deviceopt.listener.HomeStyleListener;
import com.eltavel.fitup.deviceopt.listener.HrDetectListener;
import com.eltavel.fitup.deviceopt.listener.ScreenLightListener;
import com.eltavel.fitup.deviceopt.listener.ScreenLightTimeListener;
import com.eltavel.fitup.deviceopt.listener.SettingFullSyncListener;
import com.eltavel.fitup.deviceopt.listener.SleepAdjustListener;
import com.eltavel.fitup.deviceopt.listener.SportRateListener;
import com.eltavel.fitup.deviceopt.listener.StartTemperatureMeasureListener;
import com.eltavel.fitup.deviceopt.listener.StopTemperatureMeasureListener;
import com.eltavel.fitup.deviceopt.listener.TemperatureSettingListener;
import com.eltavel.fitup.deviceopt.listener.TimerDataListener;
import com.eltavel.fitup.deviceopt.model.AlarmConfig;
import com.eltavel.fitup.deviceopt.model.HrDetect;
import com.eltavel.fitup.deviceopt.model.ScreenLight;
import com.eltavel.fitup.deviceopt.model.ScreenLightTime;
import com.eltavel.fitup.deviceopt.model.TimerData;
import com.eltavel.fitup.deviceopt.model.TodaySleep;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.model.enums.EScreenLight;
import com.evmero.protocol.model.enums.EScreenLightTime;
import com.renrilin.ukprotocollibary.WristbandManager;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerHrpParamsPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSleepAdjustPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSleepTimeAdjustPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTemperatureControlPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTimerPacket;
import com.renrilin.ukprotocollibary.model.enums.DeviceFunctionStatus;
import com.renrilin.ukprotocollibary.model.enums.TimerOpt;
import com.renrilin.ukprotocollibary.util.SPWristbandConfigInfo;
import java.util.List;

/**
 * Device-option commands for the wristband: alarms, find-device, screen light, timers,
 * heart-rate detection, ear state, sport rate, sleep adjustment, full sync and temperature
 * settings. Each command runs on a background thread and reports its result through the handler.
 */
public class UkOptManager implements IOptManager {
    private String tag = UkOptManager.class.getSimpleName();
    private Context context;
    private AlarmListener alarmListener;
    private FindDeviceListener findDeviceListener;
    private ScreenLightListener screenLightListener;
    private ScreenLightTimeListener screenLightTimeListener;
    private HomeStyleListener homeStyleListener;
    private List<AlarmConfig> alarmConfigs;
    /**
     * Set elsewhere and read back as-is by queryEarStatus.
     */
    private int bindState; // 耳机连接状态 蓝牙绑定
    private int pairState;// 耳机连接状态 蓝牙配对状态

    private TimerDataListener setTimerDataListener;
    private TimerDataListener readTimerDataListener;
    private HrDetectListener hrDetectListener;
    private HrDetectListener initHrListener;
    private HrDetectListener setHrListener;
    private StartTemperatureMeasureListener startTemperatureMeasureListener; // 开启监测体温 回调
    private StopTemperatureMeasureListener stopTemperatureMeasureListener; // 停止监测体温 回调
    private TemperatureSettingListener readTemperatureListener; // 读取体温设置 回调
    private TemperatureSettingListener setTemperatureListener; // 设置体温设置 回调
    private CheckTemperatureListener checkTemperatureListener;
    private TemperatureSettingListener setTemperatureUnitListener;
    private SportRateListener startSportRateListener;
    private SportRateListener checkSportRateListener;
    private SportRateListener stopSportRateListener;
    private EarStateListener earStateListener;
    private EarAddressListener earAddressListener;
    /**
     * Listeners are single slots, so a second call of the same command replaces the earlier
     * caller's listener before its result arrives.
     */
    private SleepAdjustListener sleepAdjustListener;
    // Receives the command results, keyed by message code
    private Handler handler;

    @Override
    public void modifyAlarm(AlarmConfig alarmConfig, AlarmListener alarmListener) {
        Logger.i(tag, "modifyAlarm");
        this.alarmListener = alarmListener;
        // Nothing happens, and no callback fires, when alarmConfigs has not been set or
        // alarmConfig is null.
        if (alarmConfigs != null && alarmConfig != null) {
            int index = -1;
            int id = alarmConfig.getAlarmId();
            for (int i = 0; i < alarmConfigs.size(); i++) {
                if (alarmConfigs.get(i).getAlarmId() == id) {
                    index = i;
                    break;
                }
            }
            // An alarm with an existing id is removed and re-added at the end rather than replaced
            // in place, so list order changes on every edit. Only the first match is replaced;
            // with duplicate ids, the later entries stay.
            if (index >= 0) {
                alarmConfigs.remove(index);
                alarmConfigs.add(alarmConfig);
            } else {
                alarmConfigs.add(alarmConfig);
            }
            // The whole alarm list is synced, not only the changed entry.
            syncAlarm();
        }
    }

    @Override
    public void findDevice(FindDeviceListener listener) {
        Logger.i(tag, "findDevice");
        findDeviceListener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The immediate alert is only switched on; no call here switches it off. 23 means
                // sent and 24 means failed.
                if (WristbandManager.getInstance(context).enableImmediateAlert(true)) {
                    handler.sendEmptyMessage(23);
                } else {
                    handler.sendEmptyMessage(24);
                }
            }
        }).start();
    }

    @Override
    public void readScreenLight(ScreenLightListener screenLightListener) {
        this.screenLightListener = screenLightListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Read commands post only on send failure. A successful read is answered later by
                // the device, and that reply is not posted from here.
                if (!WristbandManager.getInstance(context).requestScreenLight()) {
                    ScreenLight screenLight = new ScreenLight();
                    // On a failed read, the level fields stay at their defaults. Only the status
                    // is meaningful.
                    screenLight.setStatus(EScreenLight.READ_FAIL);
                    Message msg = new Message();
                    msg.what = 40;
                    msg.obj = screenLight;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    @Override
    public void setScreenLight(ScreenLight screenLight, ScreenLightListener screenLightListener) {
        this.screenLightListener = screenLightListener;
        final ScreenLight light = screenLight;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The level comes from getOtherLeverl. The status is written into the caller's own
                // object, which is then posted back as msg.obj.
                int mLevel = light.getOtherLeverl();
                // Success and failure both post 40. The listener tells them apart by the status
                // set on the object.
                if (WristbandManager.getInstance(context).settingScreenLight(mLevel)) {
                    light.setStatus(EScreenLight.SETTING_SUCCESS);
                    Message msg = new Message();
                    msg.what = 40;
                    msg.obj = light;
                    handler.sendMessage(msg);
                } else {
                    light.setStatus(EScreenLight.SETTING_FAIL);
                    Message msg = new Message();
                    msg.what = 40;
                    msg.obj = light;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    @Override
    public void readHomeStyle(HomeStyleListener listener) {
        Logger.i(tag, "readHomeStyle");
        this.homeStyleListener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Failure posts 37. Success posts nothing here, since the style arrives in the
                // device's reply.
                if (!WristbandManager.getInstance(context).requestHomePager()) {
                    handler.sendEmptyMessage(37);
                }
            }
        }).start();

    }

    @Override
    public void setHomeStyle(final int index, HomeStyleListener listener) {
        Logger.i(tag, "setHomeStyle");
        this.homeStyleListener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The requested index is passed back in msg.obj for both 38 (success) and 39
                // (failure).
                if (WristbandManager.getInstance(context).settingHomePager(index)) {
                    Message msg = new Message();
                    msg.what = 38;
                    msg.obj = index;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 39;
                    msg.obj = index;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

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
                // device is told to BEGIN counting itself.
                if (timerData.isCountByApp()) {
                    packet.setOpt(TimerOpt.SETTING);
                } else {
                    packet.setOpt(TimerOpt.BEGIN);
                }
                // Success and failure both post 42 with the caller's TimerData. operateSuccess is
                // the only way to tell the outcome.
                if (WristbandManager.getInstance(context).setTimerInfo(packet)) {
                    timerData.setOperateSuccess(true);
                    Message msg = new Message();
                    msg.what = 42;
                    msg.obj = timerData;
                    handler.sendMessage(msg);
                } else {
                    timerData.setOperateSuccess(false);
                    Message msg = new Message();
                    msg.what = 42;
                    msg.obj = timerData;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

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
                    // The 3 to 15 range is attached to every screen-light-time result, including
                    // failures, so the UI always has bounds to show.
                    screenLightTime.setMaxDuration(15);
                    screenLightTime.setMinDuration(3);
                    Message msg = new Message();
                    msg.what = 25;
                    msg.obj = screenLightTime;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    @Override
    public void setScreenLightTime(final int time, ScreenLightTimeListener screenLightTimeListener) {
        Logger.i(tag, "setScreenLightTime");
        this.screenLightTimeListener = screenLightTimeListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The time is sent as given. It is not clamped to the 3 to 15 range reported back.
                if (WristbandManager.getInstance(context).settingScreenLightDuration(time)) {
                    ScreenLightTime screenLightTime = new ScreenLightTime();
                    screenLightTime.setStatus(EScreenLightTime.SETTING_SUCCESS);
                    screenLightTime.setMaxDuration(15);
                    screenLightTime.setMinDuration(3);
                    Message msg = new Message();
                    msg.what = 25;
                    msg.obj = screenLightTime;
                    handler.sendMessage(msg);
                } else {
                    ScreenLightTime screenLightTime = new ScreenLightTime();
                    screenLightTime.setStatus(EScreenLightTime.SETTING_FAIL);
                    screenLightTime.setMaxDuration(15);
                    screenLightTime.setMinDuration(3);
                    Message msg = new Message();
                    msg.what = 25;
                    msg.obj = screenLightTime;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    @Override
    public void readHrDetect(HrDetectListener hrDetectListener) {
        Logger.i(tag, "readHrDetect");
        this.hrDetectListener = hrDetectListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Failure posts 33. A successful request is answered by the device, not here.
                if (!WristbandManager.getInstance(context).sendContinueHrpParamRequest()) {
                    handler.sendEmptyMessage(33);
                }
            }
        }).start();
    }

    @Override
    public void setHrDetect(final HrDetect hrDetect, final HrDetectListener hrDetectListener) {
        // hrDetect is dereferenced here on the caller's thread, so a null value throws before any
        // thread starts.
        Logger.i(tag, "setHrDetect open = " + hrDetect.isOpen() + " interval = " + hrDetect.getInterval());
        this.hrDetectListener = hrDetectListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Success posts 34 and failure posts 35. This setter stores its listener in
                // hrDetectListener, not in setHrListener.
                if (WristbandManager.getInstance(context).setContinueHrp(hrDetect.isOpen(), hrDetect.getInterval())) {
                    handler.sendEmptyMessage(34);
                } else {
                    handler.sendEmptyMessage(35);
                }
            }
        }).start();
    }

    @Override
    public void getEarPhoneState(EarStateListener earStateListener) {
        this.earStateListener = earStateListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only a failure posts 48. The connection state itself arrives from the device.
                if (!WristbandManager.getInstance(context).requestClassicStatus()) {
                    handler.sendEmptyMessage(48);
                }
            }
        }).start();
    }

    @Override
    public void getEarAddress(EarAddressListener earAddressListener) {
        this.earAddressListener = earAddressListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only a failure posts 49. The address itself arrives from the device.
                if (!WristbandManager.getInstance(context).requestClassicAddress()) {
                    handler.sendEmptyMessage(49);
                }
            }
        }).start();
    }

    @Override
    public void startSportRate(SportRateListener startSportRateListener) {
        this.startSportRateListener = startSportRateListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 43 means the start command was accepted and 44 means it failed.
                if (WristbandManager.getInstance(context).setAppSportRateDetect(true)) {
                    handler.sendEmptyMessage(43);
                } else {
                    handler.sendEmptyMessage(44);
                }
            }
        }).start();
    }

    @Override
    public void checkSportRateStatus(SportRateListener checkSportRateListener) {
        this.checkSportRateListener = checkSportRateListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 53 and 52 carry the true and false result of the check, not success and failure
                // of a send.
                if (WristbandManager.getInstance(context).checkAppSportRateDetect()) {
                    handler.sendEmptyMessage(53);
                } else {
                    handler.sendEmptyMessage(52);
                }
            }
        }).start();
    }

    @Override
    public void stopSportRate(SportRateListener stopSportRateListener) {
        // Clearing the start listener before stopping means a late start result is not delivered
        // to the old caller.
        this.startSportRateListener = null;
        this.stopSportRateListener = stopSportRateListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 45 means the stop command was accepted and 46 means it failed.
                if (WristbandManager.getInstance(context).setAppSportRateDetect(false)) {
                    handler.sendEmptyMessage(45);
                } else {
                    handler.sendEmptyMessage(46);
                }
            }
        }).start();
    }

    @Override
    public void queryEarStatus(EarStatusListener listener) {
        if (listener != null) {
            // The answer is given synchronously from the cached fields, with no device round trip.
            // A listener that is null is skipped.
            listener.onEarStatus(bindState, pairState);
        }
    }

    @Override
    public void setSleepAdjust(final TodaySleep todaySleep, SleepAdjustListener sleepAdjustListener) {
        this.sleepAdjustListener = sleepAdjustListener;
        // The sleep-duration packet is built on the calling thread and the time packet inside the
        // worker. A null todaySleep therefore throws here, before any thread starts.
        final ApplicationLayerSleepAdjustPacket adjust = new ApplicationLayerSleepAdjustPacket(todaySleep.getLightMinutes(), todaySleep.getDeepMinutes(), todaySleep.getQuality());
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApplicationLayerSleepTimeAdjustPacket adjust1 = new ApplicationLayerSleepTimeAdjustPacket(todaySleep.getFallSleepMinute(), todaySleep.getWakeUpMinute());
                // The two packets are sent in order: first light, deep and quality, then
                // fall-asleep and wake-up minutes. The second is only sent if the first succeeds.
                // Success message 58 means both went through; 57 covers a failure of either one,
                // so the caller cannot tell which step failed.
                if (WristbandManager.getInstance(context).settingSleepAdjust(adjust)) {
                    if (WristbandManager.getInstance(context).settingSleepTimeAdjust(adjust1)) {
                        handler.sendEmptyMessage(58);
                    } else {
                        handler.sendEmptyMessage(57);
                    }
                } else {
                    handler.sendEmptyMessage(57);
                }
            }
        }).start();
    }

    /**
     * This overload passes a listener with empty callbacks for internal use.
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

    @Override
    public void setFullSync(SettingFullSyncListener listener) {
        Logger.i(tag, "set full sync");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The result of setFullSync is ignored and the listener is never called. Callers
                // get no success or failure report.
                WristbandManager.getInstance(context).setFullSync();
            }
        }).start();
    }

    @Override
    public void checkTemperatureStatus(CheckTemperatureListener checkTemperatureListener) {
        this.checkTemperatureListener = checkTemperatureListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 62 and 61 carry the true and false result of the status check.
                if (WristbandManager.getInstance(context).checkTemperatureStatus()) {
                    handler.sendEmptyMessage(62);
                } else {
                    handler.sendEmptyMessage(61);
                }
            }
        }).start();
    }

    @Override
    public void startTemperatureMeasure(StartTemperatureMeasureListener startTemperatureMeasureListener) {
        this.startTemperatureMeasureListener = startTemperatureMeasureListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 65 means measuring was switched on and 64 means the request failed.
                if (WristbandManager.getInstance(context).setTemperatureStatus(true)) {
                    handler.sendEmptyMessage(65);
                } else {
                    handler.sendEmptyMessage(64);
                }
            }
        }).start();
    }

    @Override
    public void stopTemperature(StopTemperatureMeasureListener stopTemperatureMeasureListener) {
        this.stopTemperatureMeasureListener = stopTemperatureMeasureListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 68 means measuring was switched off and 67 means the request failed.
                if (WristbandManager.getInstance(context).setTemperatureStatus(false)) {
                    handler.sendEmptyMessage(68);
                } else {
                    handler.sendEmptyMessage(67);
                }
            }
        }).start();
    }

    @Override
    public void readTemperatureSetting(TemperatureSettingListener readTemperatureListener) {
        this.readTemperatureListener = readTemperatureListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 70 means the request was sent and 69 means it failed. The settings themselves
                // arrive from the device.
                if (WristbandManager.getInstance(context).requestTemperatureSetting()) {
                    handler.sendEmptyMessage(70);
                } else {
                    handler.sendEmptyMessage(69);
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
                // 73 means the control packet was accepted and 72 means it was not.
                if (WristbandManager.getInstance(context).setTemperatureControl(packet)) {
                    handler.sendEmptyMessage(73);
                } else {
                    handler.sendEmptyMessage(72);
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
                // When cUnit is true, the flag is sent as given. 75 means accepted and 74 means
                // failed.
                if (WristbandManager.getInstance(context).setTempUnit(cUnit)) {
                    handler.sendEmptyMessage(75);
                } else {
                    handler.sendEmptyMessage(74);
                }
            }
        }).start();
    }

    @Override
    public void initHrControl(String deviceName, HrDetectListener hrDetectListener) {
        this.initHrListener = hrDetectListener;
        // With a null device name nothing is sent and no message is posted, so initHrListener is
        // stored but never called back.
        if (deviceName != null) {
            // The open flag comes from the stored wristband config, not from the caller.
            // initHrControl2 is the variant that takes the flag as an argument.
            final boolean openFlag = SPWristbandConfigInfo.getContinueHrpControl(context);
            int interval = 1;
            // Devices matched here, compared ignoring case, get a 30 interval. Every other name
            // keeps 1, except "v15c", which is decided below.
            if (deviceName.equalsIgnoreCase("v08pro") || deviceName.equalsIgnoreCase("贝刻手环") || deviceName.equalsIgnoreCase("dido f6") || deviceName.equalsIgnoreCase("langco band") || deviceName.equalsIgnoreCase("sw80v") || deviceName.equalsIgnoreCase("gt1") || deviceName.equalsIgnoreCase("t1")) {
                interval = 30;
            } else if (deviceName.equalsIgnoreCase("v15c")) {
                ApplicationLayerHrpParamsPacket packet = DeviceDataManager.getInstance().getHrpParamsPacket();
                // "v15c" keeps interval 1 only when a cached HRP params packet exists and reports
                // consequent detect as SUPPORT. A null packet, before the device has reported it,
                // falls back to 30.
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
                    // Init success posts 78 and failure posts 77, for both init variants.
                    if (WristbandManager.getInstance(context).setContinueHrp(openFlag, interValue)) {
                        handler.sendEmptyMessage(78);
                    } else {
                        handler.sendEmptyMessage(77);
                    }
                }
            }).start();
        }
    }

    @Override
    public void initHrControl2(String deviceName, final boolean openFlag, HrDetectListener hrDetectListener) {
        this.initHrListener = hrDetectListener;
        // A null device name sends nothing and posts no message, the same as in initHrControl.
        if (deviceName != null) {
            int interval = 1;
            // This name list and the v15c rule mirror initHrControl. Changing one without the
            // other makes the two init paths pick different intervals for the same device.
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
                        handler.sendEmptyMessage(78);
                    } else {
                        handler.sendEmptyMessage(77);
                    }
                }
            }).start();
        }
    }

    @Override
    public void setHrControl(HrDetectListener hrDetectListener) {
        this.setHrListener = hrDetectListener;
        Logger.i(tag, "set hr control ");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 80 means success and 79 means failure. The result goes to setHrListener, which
                // is separate from both the init and the detect listeners.
                if (WristbandManager.getInstance(context).setHrpParams()) {
                    handler.sendEmptyMessage(80);
                } else {
                    handler.sendEmptyMessage(79);
                }
            }
        }).start();
    }
}
