/*
 * Declares the requests the app can make to a connected device: connecting and password checks,
 * time, language and user-info sync, health-data sync, alarms, reminders, measurements, display
 * and custom settings, music, weather, firmware-update entry, unbinding and disconnecting. Almost
 * every method returns void and takes a listener of its own type, so results reach the caller
 * through that callback and not a return value. Most settings come as read/set pairs sharing one
 * listener type, and several measurements come as start/stop or start/check/stop groups. Only
 * setHrNotify and setDebugNotify hand back a result directly.
 */
package com.eltavel.fitup.deviceopt;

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
import com.eltavel.fitup.deviceopt.model.AlarmConfig;
import com.eltavel.fitup.deviceopt.model.DefaultPagerConfig;
import com.eltavel.fitup.deviceopt.model.DefaultPagerData;
import com.eltavel.fitup.deviceopt.model.DeviceLanguage;
import com.eltavel.fitup.deviceopt.model.DeviceUserInfo;
import com.eltavel.fitup.deviceopt.model.Disturb;
import com.eltavel.fitup.deviceopt.model.DrinkWater;
import com.eltavel.fitup.deviceopt.model.HeartRateReminder;
import com.eltavel.fitup.deviceopt.model.HrDetect;
import com.eltavel.fitup.deviceopt.model.LongSeat;
import com.eltavel.fitup.deviceopt.model.Medical;
import com.eltavel.fitup.deviceopt.model.Meeting;
import com.eltavel.fitup.deviceopt.model.NightTurn;
import com.eltavel.fitup.deviceopt.model.PrivateBpSetting;
import com.eltavel.fitup.deviceopt.model.ScreenLight;
import com.eltavel.fitup.deviceopt.model.SendMessage;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.deviceopt.model.TimerData;
import com.eltavel.fitup.deviceopt.model.TodaySleep;
import com.evmero.protocol.listener.data.IWeatherStatusDataListener;
import com.evmero.protocol.model.datas.weather.WeatherData;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerBp2ControlPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerCustomUiPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerMusicPlayerPacket;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerTemperatureControlPacket;

public interface IOptManager {
  /**
   * Registration is keyed by device address, while removeConnectListener identifies the listener
   * by the object alone.
   */
  void registerConnectListener(String address, ConnectListener listener);

  void removeConnectListener(ConnectListener listener);

  /**
   * The remove counterparts of the control, photo and find-phone listeners take no argument, so
   * removal is not tied to a particular listener object passed to add.
   */
  void addControlListener(ControlPhoneListener listener);

  void removeControlListener();

  void addTakePhotoListener(TakePhotoListener listener);

  void removeTakePhotoListener();

  void addFindPhoneListener(FindPhoneListener listener);

  void removeFindPhoneListener();

  void dismissCall(DismissCallListener dismissCallListener);

  void sendMessage(SendMessage sendMessage, SendMessageListener sendMessageListener);

  /**
   * The numbered alarm methods have exactly the same parameter types as the unnumbered ones, so
   * the compiler cannot catch a call to the wrong set; pick by name.
   */
  void readAlarm(AlarmListener alarmListener);

  void readAlarm2(AlarmListener alarmListener);

  /**
   * Add, modify and delete each take a whole AlarmConfig describing the alarm to act on, not a
   * separate identifier.
   */
  void addAlarm(AlarmConfig alarmConfig, AlarmListener alarmListener);

  void addAlarm2(AlarmConfig alarmConfig, AlarmListener alarmListener);

  void modifyAlarm(AlarmConfig alarmConfig, AlarmListener alarmListener);

  void modifyAlarm2(AlarmConfig alarmConfig, AlarmListener alarmListener);

  void deleteAlarm(AlarmConfig alarmConfig, AlarmListener alarmListener);

  void deleteAlarm2(AlarmConfig alarmConfig, AlarmListener alarmListener);

  void readBattery(BatteryListener batteryListener);

  void readHrDetect(HrDetectListener hrDetectListener);

  void setHrDetect(HrDetect hrDetect, HrDetectListener hrDetectListener);

  void initHrControl(String mac, HrDetectListener hrDetectListener);

  /**
   * Same as initHrControl plus a low-power flag, the same kind of flag connectDevice takes.
   */
  void initHrControl2(String mac, boolean isLowPower, HrDetectListener hrDetectListener);

  /**
   * Unlike setHrDetect, takes no settings value, only the listener.
   */
  void setHrControl(HrDetectListener hrDetectListener);

  /**
   * Reports through the general OptListener rather than a type of its own.
   */
  void syncTime(OptListener timeListener);

  void setLanguage(DeviceLanguage deviceLanguage, DeviceLanguageListener deviceLanguageListener);

  void syncTodayStep(TodayStepListener todayStepListener);

  void getEarPhoneState(EarStateListener earStateListener);

  /**
   * Stop and start share TestBpListener, so one listener object can follow a test from start to
   * stop; the recovery and keep flags are passed as given.
   */
  void stopTestBp(boolean recovery, TestBpListener testBpListener);

  void startTestBp(boolean keep, TestBpListener testBpListener);

  void stopTestBreathe(TestBreatheListener testBreatheListener);

  void startTestBreathe(TestBreatheListener testBreatheListener);

  /**
   * Three separate int type selectors and a big-data flag choose what is synced; the interface
   * puts no range on the ints.
   */
  void syncHealthData(int dataType, int dataType2, int dataType3, boolean isBigData, HealthDataListener healthDataListener);

  void readSilenceUpgradeModel(SilenceUpgradeListener silenceUpgradeListener);

  /**
   * The model is a raw int with no range fixed here; readSilenceUpgradeModel reports through the
   * same listener type.
   */
  void setSilenceUpgradeModel(int model, SilenceUpgradeListener silenceUpgradeListener);

  void syncUserInfo(DeviceUserInfo deviceUserInfo, DeviceUserInfoListener deviceUserInfoListener);

  void readScreenLightTime(ScreenLightTimeListener screenLightTimeListener);

  void setScreenLightTime(int screenTime, ScreenLightTimeListener screenLightTimeListener);

  void readScreenLight(ScreenLightListener screenLightListener);

  void setScreenLight(ScreenLight screenLight, ScreenLightListener screenLightListener);

  void readCusStatus(CusStatusListener cusStatusListener);

  void setCusStatus(int state, CusStatusListener cusStatusListener);

  void readCustomUi(CustomUiListener customUiListener);

  /**
   * Takes a protocol-library packet directly, as setMusicStatus, setTemperatureSetting and
   * setBp2Control also do, so callers build library packets for these while most other settings
   * use app model classes.
   */
  void setCustomUi(ApplicationLayerCustomUiPacket customUiPacket, CustomUiListener customUiListener);

  void setMusicStatus(ApplicationLayerMusicPlayerPacket musicPlayerPacket, MusicStatusListener musicStatusListener);

  void setTimer(TimerData timerData, TimerDataListener timerDataListener);

  void readTimer(TimerDataListener timerDataListener);

  void setHeartRateReminder(HeartRateReminder heartRateReminder, HeartRateReminderListener heartRateReminderListener);

  void readHeartRateReminder(HeartRateReminderListener heartRateReminderListener);

  void setLongSeat(LongSeat longSeat, LongSeatListener longSeatListener);

  void readLongSeat(LongSeatListener longSeatListener);

  void setDisturb(Disturb disturb, DisturbListener disturbListener);

  void readDisturb(DisturbListener disturbListener);

  /**
   * Has no matching read method in this interface, unlike most other settings.
   */
  void setSocialReminder(SocialMsg socialMsg, SocialMsgListener socialMsgListener);

  void setCustomSetting(SwitchSetting switchSetting, SwitchSettingListener switchSettingListener);

  void readCustomSetting(SwitchSettingListener switchSettingListener);

  /**
   * Neither removeBond nor disconnect takes a listener, so their completion is not reported
   * through this interface.
   */
  void removeBond();

  /**
   * With setDebugNotify, the only methods returning a result directly, as a boolean, instead of
   * through a listener.
   */
  boolean setHrNotify(boolean openNotify);

  boolean setDebugNotify(boolean openNotify);

  void setTemperatureSetting(ApplicationLayerTemperatureControlPacket temperatureControlPacket, TemperatureSettingListener temperatureSettingListener);

  /**
   * Which unit true selects is not fixed by this signature.
   */
  void setTemperatureUnit(boolean temperatureUnit, TemperatureSettingListener temperatureSettingListener);

  void readTemperatureSetting(TemperatureSettingListener temperatureSettingListener);

  void setBp2Control(ApplicationLayerBp2ControlPacket bp2ControlPacket, BpControlListener bpControlListener);

  void readBp2Control(BpControlListener bpControlListener);

  void enterDfu(DfuListener dfuListener);

  void findDevice(FindDeviceListener findDeviceListener);

  void disconnect();

  void readDrinkWater(DrinkWaterListener drinkWaterListener);

  void setDrinkWater(DrinkWater drinkWater, DrinkWaterListener drinkWaterListener);

  void readTodaySleep(TodaySleepListener todaySleepListener);

  void setSleepAdjust(TodaySleep todaySleep, SleepAdjustListener sleepAdjustListener);

  void setMedical(Medical medical, MedicalListener medicalListener);

  void readMedical(MedicalListener medicalListener);

  /**
   * Start and stop share TestSpo2Listener, while checkSpo2MeasureStatus reports through the
   * separate CheckSpo2Listener.
   */
  void startTestSpo2(TestSpo2Listener testSpo2Listener);

  void resetPwd(String pwd, PwdListener resetPwdListener);

  void setWearDetect(boolean isOpen, WearDetectListener wearDetectListener);

  /**
   * Start and stop share HrMeasurementListener, so one listener can track a measurement across
   * both calls.
   */
  void startHrMeasurement(HrMeasurementListener hrMeasurementListener);

  void stopHrMeasurement(HrMeasurementListener hrMeasurementListener);

  /**
   * Start, check and stop all report through SportRateListener, so a callback's type alone does
   * not say which of the three calls produced it.
   */
  void startSportRate(SportRateListener sportRateListener);

  void checkSportRateStatus(SportRateListener sportRateListener);

  void stopSportRate(SportRateListener sportRateListener);

  void setMeeting(Meeting myPreference, MeetingListener meetingListener);

  void readMeeting(MeetingListener meetingListener);

  /**
   * Sends pager data through DefaultPagerDataListener, while setDefaultPager and readDefaultPager
   * handle the pager configuration through DefaultPagerConfigListener.
   */
  void sendDefaultPager(DefaultPagerData defaultPagerData, DefaultPagerDataListener defaultPagerDataListener);

  void setDefaultPager(DefaultPagerConfig defaultPagerConfig, DefaultPagerConfigListener defaultPagerConfigListener);

  void readDefaultPager(DefaultPagerConfigListener defaultPagerConfigListener);

  /**
   * Takes no settings, only a listener.
   */
  void setFullSync(SettingFullSyncListener settingFullSyncListener);

  /**
   * Reports through ConnectListener, the same type connectDevice uses, so password results arrive
   * on the connection callback.
   */
  void checkPwd(String pwd, boolean isSetting, ConnectListener connectListener);

  /**
   * Unlike registerConnectListener, this call carries the password and a low-power flag along with
   * the address.
   */
  void connectDevice(String address, String pwd, boolean isLowPower, ConnectListener connectListener);

  void setHomeStyle(int style, HomeStyleListener homeStyleListener);

  void readHomeStyle(HomeStyleListener homeStyleListener);

  void setNightTurn(NightTurn nightTurn, NightTurnListener nightTurnListener);

  void readNightTurn(NightTurnListener nightTurnListener);

  void clearDevice(ClearDeviceListener clearDeviceListener);

  /**
   * The only method whose listener comes from the protocol library rather than the app's own
   * listener package.
   */
  void setWeatherData(WeatherData weatherData, IWeatherStatusDataListener iWeatherStatusDataListener);

  /**
   * Start, stop and status check each use a different listener type, so one object must implement
   * all three interfaces to follow a whole measurement.
   */
  void startTemperatureMeasure(StartTemperatureMeasureListener temperatureMeasureListener);

  void stopTemperature(StopTemperatureMeasureListener stopTemperatureMeasureListener);

  void checkTemperatureStatus(CheckTemperatureListener checkTemperatureListener);

  void checkSpo2MeasureStatus(CheckSpo2Listener checkSpo2Listener);

  void stopTestSpo2(TestSpo2Listener testSpo2Listener);

  void readPrivateBp(BpSettingListener bpSettingListener);

  void setPrivateBp(PrivateBpSetting privateBpSetting, BpSettingListener bpSettingListener);

  /**
   * Separate from readSilenceUpgradeModel and reported through its own listener type.
   */
  void readSilenceOtaStatus(SilenceOtaStatusListener silenceOtaStatusListener);

  /**
   * getEarAddress, queryEarStatus and getEarPhoneState each report through a different listener
   * type: EarAddressListener, EarStatusListener and EarStateListener.
   */
  void getEarAddress(EarAddressListener earAddressListener);

  void queryEarStatus(EarStatusListener earStatusListener);
}
