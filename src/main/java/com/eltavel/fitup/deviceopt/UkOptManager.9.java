package com.eltavel.fitup.deviceopt;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import com.eltavel.fitup.deviceopt.listener.AlarmListener;
import com.eltavel.fitup.deviceopt.listener.BpControlListener;
import com.eltavel.fitup.deviceopt.listener.ClearDeviceListener;
import com.eltavel.fitup.deviceopt.listener.CusStatusListener;
import com.eltavel.fitup.deviceopt.listener.CustomUiListener;
import com.eltavel.fitup.deviceopt.listener.DefaultPagerConfigListener;
import com.eltavel.fitup.deviceopt.listener.DefaultPagerDataListener;
import com.eltavel.fitup.deviceopt.listener.DfuListener;
import com.eltavel.fitup.deviceopt.listener.DrinkWaterListener;
import com.eltavel.fitup.deviceopt.listener.HeartRateReminderListener;
import com.eltavel.fitup.deviceopt.listener.MedicalListener;
import com.eltavel.fitup.deviceopt.listener.MeetingListener;
import com.eltavel.fitup.deviceopt.listener.MusicStatusListener;
import com.eltavel.fitup.deviceopt.listener.OptListener;
import com.eltavel.fitup.deviceopt.listener.PwdListener;
import com.eltavel.fitup.deviceopt.listener.SilenceOtaStatusListener;
import com.eltavel.fitup.deviceopt.listener.SilenceUpgradeListener;
import com.eltavel.fitup.deviceopt.listener.SwitchSettingListener;
import com.eltavel.fitup.deviceopt.listener.TestBreatheListener;
import com.eltavel.fitup.deviceopt.listener.TodaySleepListener;
import com.eltavel.fitup.deviceopt.listener.WearDetectListener;
import com.eltavel.fitup.deviceopt.model.Alarm;
import com.eltavel.fitup.deviceopt.model.AlarmConfig;
import com.eltavel.fitup.deviceopt.model.DefaultPagerConfig;
import com.eltavel.fitup.deviceopt.model.DefaultPagerData;
import com.eltavel.fitup.deviceopt.model.DrinkWater;
import com.eltavel.fitup.deviceopt.model.HeartRateReminder;
import com.eltavel.fitup.deviceopt.model.Medical;
import com.eltavel.fitup.deviceopt.model.Meeting;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.listener.data.IWeatherStatusDataListener;
import com.evmero.protocol.model.datas.weather.WeatherData;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.renrilin.ukprotocollibary.WristbandManager;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerAlarm2Packet;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBp2ControlPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerCustomUiPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerMusicPlayerPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IOptManager on top of WristbandManager. Each call runs its request on a new
 * background thread and reports the outcome by posting a numeric message code to handler. Replies
 * are routed through the listener stored in a field, not through the one captured by the thread.
 */
public class UkOptManager implements IOptManager {
    private Context context;
    private Handler handler;

    private String tag = "UkOptManager";

    private SilenceUpgradeListener silenceUpgradeListener;
    private AlarmListener alarm2Listener;
    private SilenceOtaStatusListener silenceOtaStatusListener;
    private CustomUiListener customUiListener;
    private CusStatusListener cusStatusListener;
    private MusicStatusListener musicStatusListener;
    private TodaySleepListener todaySleepListener;
    private BpControlListener bpControlListener;


    private List<ApplicationLayerAlarm2Packet> alarm2PacketList;
    private List<AlarmConfig> alarmConfigs2;
    //同步时间
    private OptListener syncTimeListener;
    private OptListener exerciseLackListener;

    @Override
    public void readTodaySleep(final TodaySleepListener todaySleepListener){
        this.todaySleepListener = todaySleepListener;
        // Runs the request off the calling thread. Success posts 81 and failure posts 82, and the
        // reply reaches todaySleepListener through the field.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(WristbandManager.getInstance(context).sendTodaySleepRequest()){
                    handler.sendEmptyMessage(81);
                }else{
                    handler.sendEmptyMessage(82);
                }
            }
        }).start();
    }

    @Override
    public boolean setHrNotify(boolean enable) {
        // Returns exactly the boolean reported by WristbandManager.
        if (WristbandManager.getInstance(context).setHeartRateNotify(enable)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setDebugNotify(boolean enable) {
        return WristbandManager.getInstance(context).setDebugNotify(enable);
    }

    @Override
    public void readBp2Control(final BpControlListener bpControlListener){
        this.bpControlListener = bpControlListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only a failed request is posted from here. A request that was sent successfully
                // posts nothing from this method.
                if(!WristbandManager.getInstance(context).setBpControlRequest()){
                    handler.sendEmptyMessage(84);
                }
            }
        }).start();
    }

    @Override
    public void setBp2Control(final ApplicationLayerBp2ControlPacket packet, final BpControlListener bpControlListener){
        this.bpControlListener = bpControlListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(WristbandManager.getInstance(context).setBp2Control(packet)){
                    handler.sendEmptyMessage(85);
                }else{
                    // Failure carries the attempted packet as obj, while success carries no
                    // payload.
                    Message message = new Message();
                    message.what = 84;
                    message.obj = packet;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    @Override
    public void readSilenceUpgradeModel(final SilenceUpgradeListener silenceUpgradeListener){
        this.silenceUpgradeListener = silenceUpgradeListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only a failed request is posted from here. A successful one posts nothing from
                // this method.
                if(!WristbandManager.getInstance(context).sendRequestSilenceModel()){
                    handler.sendEmptyMessage(94);
                }
            }
        }).start();
    }

    /**
     * 设置静默升级模式
     */
    @Override
    public void setSilenceUpgradeModel(final int model, final SilenceUpgradeListener silenceUpgradeListener){
        this.silenceUpgradeListener = silenceUpgradeListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(!WristbandManager.getInstance(context).sendEnterSilenceModel(model)){
                    handler.sendEmptyMessage(94);
                }else {
                    Message message = new Message();
                    message.what = 95;
                    // The mode travels as a boxed Integer in obj.
                    message.obj = model;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    @Override
    public void readSilenceOtaStatus(final SilenceOtaStatusListener silenceOtaStatusListener){
        this.silenceOtaStatusListener = silenceOtaStatusListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only a failed request is posted from here.
                if(!WristbandManager.getInstance(context).sendRequestSilenceOtaStatus()){
                    handler.sendEmptyMessage(101);
                }
            }
        }).start();
    }

    @Override
    public void readCustomUi(final CustomUiListener customUiListener){
        this.customUiListener = customUiListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only a failed request is posted from here. It shares failure code 96 with
                // setCustomUi.
                if(!WristbandManager.getInstance(context).readCustomUi()){
                    handler.sendEmptyMessage(96);
                }
            }
        }).start();
    }

    @Override
    public void setCustomUi(final ApplicationLayerCustomUiPacket packet, final CustomUiListener customUiListener){
        this.customUiListener = customUiListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(WristbandManager.getInstance(context).setCustomUi(packet)){
                    // Success carries the packet that was sent, so the receiver can see what was
                    // applied.
                    Message message = new Message();
                    message.what = 97;
                    message.obj = packet;
                    handler.sendMessage(message);
                }else{
                    handler.sendEmptyMessage(96);
                }
            }
        }).start();
    }

    @Override
    public void setMusicStatus(final ApplicationLayerMusicPlayerPacket packet, final MusicStatusListener musicStatusListener){
        // Calls toString on packet before the thread starts, so packet must be non-null.
        Logger.i(tag,"set music status = "+packet.toString());
        this.musicStatusListener = musicStatusListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(WristbandManager.getInstance(context).setMusicStatus(packet)){
                    handler.sendEmptyMessage(99);
                }else{
                    handler.sendEmptyMessage(98);
                }
            }
        }).start();
    }

    @Override
    public void readAlarm2(AlarmListener alarm2Listener){
        this.alarm2Listener = alarm2Listener;
        // The cache is emptied before the request so the list is rebuilt from what the device
        // reports. On a failed request, READ_FAIL carries this empty list.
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
                    // Every alarm result shares code 100. The Alarm object's operation field tells
                    // read, setting and full outcomes apart.
                    message.what = 100;
                    message.obj = alarm;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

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
                        // Removal relies on AlarmConfig equality, not on matching alarm id.
                        alarmConfigs2.remove(alarmSetting);
                    }
                }
                ApplicationLayerAlarm2Packet alarm2Packet = new ApplicationLayerAlarm2Packet();
                alarm2Packet.setEnable(alarmSetting.isOpen());
                alarm2Packet.setmId(alarmSetting.getAlarmId());
                String date = alarmSetting.getUnRepeatDate();
                // A null date or "0000-00-00" means no one-off date, and today's date is used in
                // its place.
                if(date == null || date.equals("0000-00-00")){
                    date = DateUtil.getTodayDate();
                }
                long unRepeatDate = DateUtil.getDate(date);
                alarm2Packet.setmYear(DateUtil.getYear(unRepeatDate));
                // Unlike add and modify, this packet sends only the year, with month, day and
                // repeat flags all set to 0.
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
                    message.what = 100;
                    message.obj = alarm;
                    handler.sendMessage(message);
                }else{
                    Alarm alarm = new Alarm();
                    alarm.setOprate(EMultiAlarmOprate.SETTING_FAIL);
                    alarm.setAlarms(alarmConfigs2);
                    Message message = new Message();
                    message.what = 100;
                    message.obj = alarm;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    @Override
    public void addAlarm2(final AlarmConfig alarmSetting, final AlarmListener alarm2Listener) {
        this.alarm2Listener = alarm2Listener;
        if (alarmConfigs2 == null) {
            alarmConfigs2 = new ArrayList<AlarmConfig>();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The device list holds at most 8 alarms, using ids 0 to 7. A full list is
                // reported as ALARM_FULL and nothing is sent.
                if(alarmConfigs2.size() >= 8){
                    Alarm alarm = new Alarm();
                    alarm.setOprate(EMultiAlarmOprate.ALARM_FULL);
                    alarm.setAlarms(alarmConfigs2);
                    Message message = new Message();
                    message.what = 100;
                    message.obj = alarm;
                    handler.sendMessage(message);
                    return;
                }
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
                    // The chosen id is written into the caller's AlarmConfig and added to the
                    // cache before the send. On SETTING_FAIL, the list reported back therefore
                    // still contains the new alarm.
                    alarmSetting.setAlarmId(alarmId);
                    if (alarmSetting != null) {
                        alarmConfigs2.add(alarmSetting);
                    }
                }
                ApplicationLayerAlarm2Packet alarm2Packet = new ApplicationLayerAlarm2Packet();
                alarm2Packet.setEnable(alarmSetting.isOpen());
                alarm2Packet.setmId(alarmId);
                String date = alarmSetting.getUnRepeatDate();
                // A null date or "0000-00-00" means no one-off date, and today's date is used in
                // its place.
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
                    message.what = 100;
                    message.obj = alarm;
                    handler.sendMessage(message);
                }else{
                    Alarm alarm = new Alarm();
                    alarm.setOprate(EMultiAlarmOprate.SETTING_FAIL);
                    alarm.setAlarms(alarmConfigs2);
                    Message message = new Message();
                    message.what = 100;
                    message.obj = alarm;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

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
                        // Matches by alarm id. A match is replaced and moves to the end of the
                        // list. An unknown id is simply appended.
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
                    message.what = 100;
                    message.obj = alarm;
                    handler.sendMessage(message);
                }else{
                    Alarm alarm = new Alarm();
                    alarm.setOprate(EMultiAlarmOprate.SETTING_FAIL);
                    alarm.setAlarms(alarmConfigs2);
                    Message message = new Message();
                    message.what = 100;
                    message.obj = alarm;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    @Override
    public void syncTime(OptListener syncTimeListener){
        this.syncTimeListener = syncTimeListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(WristbandManager.getInstance(context).setTimeSync()){
                    handler.sendEmptyMessage(103);
                }else{
                    handler.sendEmptyMessage(104);
                }
            }
        }).start();
    }

    /**
     * Not part of the IOptManager overrides. Success posts 105 and failure posts 106 to
     * exerciseLackListener's handler route.
     */
    public void setExerciseLack(OptListener exerciseLackListener){
        this.exerciseLackListener = exerciseLackListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(WristbandManager.getInstance(context).setCustomExerciseLack()){
                    handler.sendEmptyMessage(105);
                }else{
                    handler.sendEmptyMessage(106);
                }
            }
        }).start();
    }

    @Override
    public void readCusStatus(CusStatusListener cusStatusListener){
        this.cusStatusListener = cusStatusListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(WristbandManager.getInstance(context).readCusStatus()){
                    handler.sendEmptyMessage(115);
                }else{
                    handler.sendEmptyMessage(116);
                }
            }
        }).start();
    }

    @Override
    public void setCusStatus(final int status,CusStatusListener cusStatusListener){
        this.cusStatusListener = cusStatusListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The status int is passed through to the device unchanged. Success posts 118 and
                // failure posts 119.
                if(WristbandManager.getInstance(context).setCusStatus(status)){
                    handler.sendEmptyMessage(118);
                }else{
                    handler.sendEmptyMessage(119);
                }
            }
        }).start();
    }

    /**
     * This method and the ones below it do nothing for this device type, and their listeners are
     * never called.
     */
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
     * Scores sleep as timePart * dPart * lowPart * 5, truncated to an int in the range 0 to 5.
     * Example: minute 480, deepSleepPart 120 (ratio 0.25), low_power_num 4 gives 1.0 * 1.0 * 0.7 *
     * 5 = 3.5, returned as 3.
     */
    public int getSleepQuality2(float minute, float deepSleepPart, int low_power_num) {
        float result = 0f;
        // sleep duration factor
        float timePart = 0.0f;
        // The thresholds are checked from longest to shortest, so each band covers [n*60, next
        // band) minutes. Anything under 120 minutes leaves timePart at 0, which makes the whole
        // score 0.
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
        // Ratio of deep sleep to total minutes. Example: 90 / 480 = 0.1875 falls in the 0.1 band
        // and gives 0.7. Ratios below 0.1 and at or above 0.6 both score 0.5.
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
        // Counts of 0 to 2 keep the full factor of 1.0. Each extra count from 3 up to 10 takes
        // another 0.1 off, bottoming out at 0.1.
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
}
