package com.eltavel.fitup.deviceopt;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import com.eltavel.fitup.deviceopt.listener.AlarmListener;
import com.eltavel.fitup.deviceopt.listener.DeviceLanguageListener;
import com.eltavel.fitup.deviceopt.listener.DisturbListener;
import com.eltavel.fitup.deviceopt.listener.LongSeatListener;
import com.eltavel.fitup.deviceopt.listener.NightTurnListener;
import com.eltavel.fitup.deviceopt.listener.SwitchSettingListener;
import com.eltavel.fitup.deviceopt.model.Alarm;
import com.eltavel.fitup.deviceopt.model.AlarmConfig;
import com.eltavel.fitup.deviceopt.model.Disturb;
import com.eltavel.fitup.deviceopt.model.LongSeat;
import com.eltavel.fitup.deviceopt.model.NightTurn;
import com.eltavel.fitup.deviceopt.model.OptStatus;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.model.enums.ECustomStatus;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.ELongSeatStatus;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.evmero.protocol.model.enums.ENightTurnWristeStatus;
import com.renrilin.ukprotocollibary.WristbandManager;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerAlarmPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerAlarmsPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerDisturbPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSitPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSwitchPacket;
import com.renrilin.ukprotocollibary.model.enums.DeviceFunctionStatus;
import com.renrilin.ukprotocollibary.util.SPWristbandConfigInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IOptManager over WristbandManager. Each call stores its listener, does the device
 * work on a new thread, and posts the result object to handler. The message "what" code tells
 * which operation it came from.
 */
public class UkOptManager implements IOptManager {

    private String tag = "UkOptManager";

    private Context context;
    private Handler handler;

    private SwitchSettingListener switchSettingListener;

    private DeviceLanguageListener languageListener;

    private LongSeatListener longSeatListener;

    private NightTurnListener nightTurnListener;

    /**
     * Reading and setting do-not-disturb keep separate listeners, matching their separate message
     * codes.
     */
    private DisturbListener readDisturbListener, setDisturbListener;

    private AlarmListener alarmListener;
    /**
     * Mirrors the alarms read from the device. add and delete edit it, and it is re-sent in full
     * on every change.
     */
    private List<AlarmConfig> alarmConfigs;
    /**
     * Upper bound checked in addAlarm. It is set outside the methods shown here and is zero until
     * then, which makes every add report ALARM_FULL.
     */
    private int alarmMaxSize;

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
                    // Auto heart and auto blood pressure detection are reported as unsupported on
                    // every path. This device path never sets them.
                    switchSetting.setAutoHeartDetect(EFunctionStatus.UNSUPPORT);
                    switchSetting.setAutoBpDetect(EFunctionStatus.UNSUPPORT);
                    Message message = new Message();
                    message.what = 17;
                    message.obj = switchSetting;
                    handler.sendMessage(message);
                    return;
                }
                EFunctionStatus watchStatus = switchSetting.getSecondsWatch();
                EFunctionStatus phoneStatus = switchSetting.getFindPhoneUi();
                EFunctionStatus autoLock = switchSetting.getAutoLock();
                EFunctionStatus dualSlide = switchSetting.getDualSlide();
                EFunctionStatus voiceAssistant = switchSetting.getVoiceAssistant();

                // Each of the five switches maps open to open and close to close. Any other value,
                // including null, goes out as UN_SUPPORT.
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
                // All five switches travel in this one packet through settingAutoLock. Success or
                // failure applies to the whole packet.
                if (WristbandManager.getInstance(context).settingAutoLock(switchPacket)) {
                    // Every outcome posts code 17 with the same SwitchSetting object, with its
                    // status updated.
                    switchSetting.setStatus(ECustomStatus.SETTING_SUCCESS);
                    switchSetting.setAutoHeartDetect(EFunctionStatus.UNSUPPORT);
                    switchSetting.setAutoBpDetect(EFunctionStatus.UNSUPPORT);
                    Message message = new Message();
                    message.what = 17;
                    message.obj = switchSetting;
                    handler.sendMessage(message);
                } else {
                    switchSetting.setStatus(ECustomStatus.FAIL);
                    switchSetting.setAutoHeartDetect(EFunctionStatus.UNSUPPORT);
                    switchSetting.setAutoBpDetect(EFunctionStatus.UNSUPPORT);
                    Message message = new Message();
                    message.what = 17;
                    message.obj = switchSetting;
                    handler.sendMessage(message);
                }

            }
        }).start();


    }

    @Override
    public void setLanguage(final com.eltavel.fitup.deviceopt.model.DeviceLanguage deviceLanguage, DeviceLanguageListener languageListener) {
        Logger.i(tag, "setLanguage");
        this.languageListener = languageListener;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // VIETNAM and UNKONW are both sent as English. A language value with no case here
                // sends nothing and posts no message.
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
     * Does the actual write on its own thread and posts code 18 with the caller's object. Only its
     * status is changed.
     */
    private void setDeviceLanguage(final com.eltavel.fitup.deviceopt.model.DeviceLanguage deviceLanguage, final com.renrilin.ukprotocollibary.model.enums.DeviceLanguage language) {
        Logger.i(tag, "setDeviceLanguage");
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (WristbandManager.getInstance(context).settingLanguage(language)) {
                    deviceLanguage.setStatus(OptStatus.SETTING_SUCCESS);
                    Message message = new Message();
                    message.what = 18;
                    message.obj = deviceLanguage;
                    handler.sendMessage(message);
                } else {
                    deviceLanguage.setStatus(OptStatus.SETTING_FAIL);
                    Message message = new Message();
                    message.what = 18;
                    message.obj = deviceLanguage;
                    handler.sendMessage(message);
                }
            }
        }).start();

    }

    @Override
    public void readLongSeat(LongSeatListener longSeatListener) {
        Logger.i(tag, "readLongSeat");
        this.longSeatListener = longSeatListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only a failed request is reported here, as READ_FAIL with an empty LongSeat. A
                // successful request posts nothing from this method.
                if (!WristbandManager.getInstance(context).sendLongSitRequest()) {
                    LongSeat ls = new LongSeat();
                    ls.setStatus(ELongSeatStatus.READ_FAIL);
                    Message message = new Message();
                    message.what = 19;
                    message.obj = ls;
                    handler.sendMessage(message);
                }
            }
        }).start();

    }

    @Override
    public void setLongSeat(final LongSeat longSeat, LongSeatListener longSeatListener) {
        Logger.i(tag, "setLongSeat");
        this.longSeatListener = longSeatListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApplicationLayerSitPacket applicationLayerSitPacket = new ApplicationLayerSitPacket();
                applicationLayerSitPacket.setmEnable(longSeat.isOpen());
                // This value is fixed at 2000 whatever the caller passes. The caller's threshold
                // goes into the notify time instead.
                applicationLayerSitPacket.setmThreshold(2000);
                applicationLayerSitPacket.setmNotifyTime(longSeat.getThreshold());
                // Only whole hours are passed for the start and stop of the reminder window.
                applicationLayerSitPacket.setmStartNotifyTime(longSeat.getStartHour());
                applicationLayerSitPacket.setmStopNotifyTime(longSeat.getEndHour());
                // All eight day-flag bits are set, so the caller cannot limit the reminder to
                // certain days.
                applicationLayerSitPacket.setmDayFlags((byte) 0xff);
                if (WristbandManager.getInstance(context).setLongSit(applicationLayerSitPacket)) {
                    // The status reports open or close separately for success and failure,
                    // following longSeat.isOpen().
                    if (longSeat.isOpen()) {
                        longSeat.setStatus(ELongSeatStatus.OPEN_SUCCESS);
                    } else {
                        longSeat.setStatus(ELongSeatStatus.CLOSE_SUCCESS);
                    }
                    Message message = new Message();
                    message.what = 19;
                    message.obj = longSeat;
                    handler.sendMessage(message);
                } else {
                    if (longSeat.isOpen()) {
                        longSeat.setStatus(ELongSeatStatus.OPEN_FAIL);
                    } else {
                        longSeat.setStatus(ELongSeatStatus.CLOSE_FAIL);
                    }
                    Message message = new Message();
                    message.what = 19;
                    message.obj = longSeat;
                    handler.sendMessage(message);
                }
            }
        }).start();

    }

    @Override
    public void readNightTurn(NightTurnListener nightTurnListener) {
        Logger.i(tag, "readNightTurn");
        this.nightTurnListener = nightTurnListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // As with long seat, only a failed request posts a message here, code 20 with
                // FAIL.
                if (!WristbandManager.getInstance(context).sendTurnOverWristRequest()) {
                    NightTurn nightTurn = new NightTurn();
                    nightTurn.setOprateStauts(ENightTurnWristeStatus.FAIL);
                    Message message = new Message();
                    message.what = 20;
                    message.obj = nightTurn;
                    handler.sendMessage(message);
                }
            }
        }).start();

    }

    @Override
    public void setNightTurn(final NightTurn nightTurn, NightTurnListener listener) {
        Logger.i(tag, "setNightTurn");
        // A null argument returns at once with no message. The listener argument is not stored by
        // this method.
        if (nightTurn == null) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The requested on or off state is sent as is. Success or failure posts code 20
                // with the same NightTurn object.
                if (nightTurn.isNightTureWirsteStatusOpen()) {
                    if (WristbandManager.getInstance(context).setTurnOverWrist(true)) {
                        Log.i(tag, "1");
                        nightTurn.setOprateStauts(ENightTurnWristeStatus.SUCCESS);
                        Message message = new Message();
                        message.what = 20;
                        message.obj = nightTurn;
                        handler.sendMessage(message);
                    } else {
                        Log.i(tag, "2");
                        nightTurn.setOprateStauts(ENightTurnWristeStatus.FAIL);
                        Message message = new Message();
                        message.what = 20;
                        message.obj = nightTurn;
                        handler.sendMessage(message);
                    }
                } else {
                    if (WristbandManager.getInstance(context).setTurnOverWrist(false)) {
                        Log.i(tag, "3");
                        nightTurn.setOprateStauts(ENightTurnWristeStatus.SUCCESS);
                        Message message = new Message();
                        message.what = 20;
                        message.obj = nightTurn;
                        handler.sendMessage(message);
                    } else {
                        Log.i(tag, "4");
                        nightTurn.setOprateStauts(ENightTurnWristeStatus.FAIL);
                        Message message = new Message();
                        message.what = 20;
                        message.obj = nightTurn;
                        handler.sendMessage(message);
                    }
                }
            }
        }).start();

    }

    @Override
    public void readDisturb(DisturbListener readDisturbListener) {
        Logger.i(tag, "readDisturb");
        this.readDisturbListener = readDisturbListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!WristbandManager.getInstance(context).sendDisturbSettingReq()) {
                    Disturb disturb = new Disturb();
                    // Custom hours are always marked as supported, even when the read fails.
                    disturb.setSupportCustom(true);
                    disturb.setStatus(OptStatus.READ_FAIL);
                    Message message = new Message();
                    message.what = 21;
                    message.obj = disturb;
                    handler.sendMessage(message);
                } else {
                    Disturb disturb = new Disturb();
                    // After a successful request, the values are taken from SPWristbandConfigInfo
                    // for this context, not from a reply parsed here.
                    disturb.setOpen(SPWristbandConfigInfo.getDisturb(context));
                    disturb.setSupportCustom(true);
                    disturb.setStartHour(SPWristbandConfigInfo.getDisturbStartHour(context));
                    disturb.setStartMinute(SPWristbandConfigInfo.getDisturbStartMinute(context));
                    disturb.setEndHour(SPWristbandConfigInfo.getDisturbEndHour(context));
                    disturb.setEndMinute(SPWristbandConfigInfo.getDisturbEndMinute(context));
                    disturb.setStatus(OptStatus.READ_SUCCESS);
                    Message message = new Message();
                    message.what = 21;
                    message.obj = disturb;
                }
            }
        }).start();
    }

    @Override
    public void setDisturb(final Disturb disturb, DisturbListener setDisturbListener) {
        Logger.i(tag, "setDisturb");
        this.setDisturbListener = setDisturbListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Start and end hour and minute are copied as given. No range or ordering check is
                // made, so an end before the start passes through unchanged.
                ApplicationLayerDisturbPacket disturbPacket = new ApplicationLayerDisturbPacket();
                disturbPacket.setOpen(disturb.isOpen());
                disturbPacket.setStartHour(disturb.getStartHour());
                disturbPacket.setStartMinute(disturb.getStartMinute());
                disturbPacket.setEndHour(disturb.getEndHour());
                disturbPacket.setEndMinute(disturb.getEndMinute());
                if (WristbandManager.getInstance(context).settingDisturb(disturbPacket)) {
                    disturb.setStatus(OptStatus.SETTING_SUCCESS);
                    Message message = new Message();
                    // Setting do-not-disturb posts code 55, while reading posts 21. The handler
                    // has to treat them as separate operations.
                    message.what = 55;
                    message.obj = disturb;
                    handler.sendMessage(message);
                } else {
                    disturb.setStatus(OptStatus.SETTING_FAIL);
                    Message message = new Message();
                    message.what = 55;
                    message.obj = disturb;
                    handler.sendMessage(message);
                }
            }
        }).start();

    }

    @Override
    public void readAlarm(AlarmListener alarmListener) {
        Logger.i(tag, "readAlarm");
        this.alarmListener = alarmListener;
        // Every read starts from an empty list. The device's reply is expected to refill it, and
        // later add or delete calls edit this list.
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
                    // On a failed request, the reply carries the list that was just cleared, which
                    // is empty.
                    alarm.setAlarms(alarmConfigs);
                    Message message = new Message();
                    message.what = 22;
                    message.obj = alarm;
                    handler.sendMessage(message);
                }

            }
        }).start();
    }

    @Override
    public void deleteAlarm(AlarmConfig targetAlarmConfig, AlarmListener alarmListener) {
        Logger.i(tag, "deleteAlarm");
        this.alarmListener = alarmListener;
        // alarmConfigs stays null until readAlarm has run once. Before that, add and delete return
        // without posting any message, so the listener hears nothing.
        if (alarmConfigs == null) {
            return;
        }
        if (targetAlarmConfig == null) {
            return;
        }
        // Removal matches by equals. If the target is not in the list, nothing changes, but the
        // unchanged list is still synced and a result is posted.
        alarmConfigs.remove(targetAlarmConfig);
        syncAlarm();
    }

    /**
     * Builds one alarm packet per entry of alarmConfigs, in list order, and sends them together.
     * Success and failure both post code 22 with the current list.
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
                    // A missing date or the "0000-00-00" placeholder means today's date is used. A
                    // non-repeating alarm therefore always carries a concrete year, month and day.
                    long anyTime = DateUtil.getDate(anyDate);
                    int anyYear = DateUtil.getYear(anyTime);
                    int anyMonth = DateUtil.getMonth(anyTime);
                    int anyDay = DateUtil.getDay(anyTime);
                    // The packet takes a two-digit year offset from 2000, so 2024 is sent as 24. A
                    // year before 2000 would become negative.
                    applicationLayerAlarmPacket.setmYear(anyYear - 2000);
                    applicationLayerAlarmPacket.setmMonth(anyMonth);
                    applicationLayerAlarmPacket.setmDay(anyDay);
                    applicationLayerAlarmPacket.setmHour(alarmConfig.getAlarmHour());
                    applicationLayerAlarmPacket.setmMinute(alarmConfig.getAlarmMinute());
                    // The repeat status is packed into one byte of day flags for the packet.
                    byte repeat = parseRepeat(alarmConfig.getRepeatStatus());
                    applicationLayerAlarmPacket.setmDayFlags(repeat);
                    alarmPackets.add(applicationLayerAlarmPacket);
                }
                ApplicationLayerAlarmsPacket applicationLayerAlarmsPacket = new ApplicationLayerAlarmsPacket();
                applicationLayerAlarmsPacket.add(alarmPackets);
                if (WristbandManager.getInstance(context).setClocks(applicationLayerAlarmsPacket)) {
                    Alarm alarm = new Alarm();
                    alarm.setOprate(EMultiAlarmOprate.SETTING_SUCCESS);
                    // The posted Alarm is given the field list itself, so later add, delete or
                    // read calls change what this reply refers to.
                    alarm.setAlarms(alarmConfigs);
                    Message message = new Message();
                    message.what = 22;
                    message.obj = alarm;
                    handler.sendMessage(message);
                } else {
                    Alarm alarm = new Alarm();
                    alarm.setOprate(EMultiAlarmOprate.SETTING_FAIL);
                    alarm.setAlarms(alarmConfigs);
                    Message message = new Message();
                    message.what = 22;
                    message.obj = alarm;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }


    @Override
    public void addAlarm(final AlarmConfig targetAlarmConfig, AlarmListener alarmListener) {
        Logger.i(tag, "addAlarm");
        this.alarmListener = alarmListener;
        if (alarmConfigs == null) {
            return;
        }
        // The full check runs before the null and duplicate checks. At alarmMaxSize, even a null
        // or already present target gets an ALARM_FULL reply and no sync.
        if (alarmConfigs.size() >= alarmMaxSize) {
            Alarm alarm = new Alarm();
            alarm.setOprate(EMultiAlarmOprate.ALARM_FULL);
            alarm.setAlarms(alarmConfigs);
            Message message = new Message();
            message.what = 22;
            message.obj = alarm;
            handler.sendMessage(message);
            return;
        }
        if (targetAlarmConfig == null) {
            return;
        }
        // A target already in the list, by equals, is not added twice. The whole list is still
        // re-sent to the device.
        if (! alarmConfigs.contains(targetAlarmConfig)) {
            alarmConfigs.add(targetAlarmConfig);
        }
        // The device gets the complete list each time, not just the new entry. Its alarms are
        // replaced by whatever alarmConfigs holds now.
        syncAlarm();
    }
}
