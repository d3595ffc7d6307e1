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

/**
 * Keeps the state of one connected band in a single object: counters and flags for sync progress,
 * cached packets, and one listener slot per device operation. Each slot holds at most one callback
 * at a time.
 */
public class UkOptManager implements IOptManager {

    /**
     * Being volatile, a write to this field from one thread is seen by every other thread that
     * reads it afterwards.
     */
    private static volatile UkOptManager instance = null;

    private String tag = "UkOptManager";

    private int watchDay;
    private String pwd;
    private UserInfoResultDao uid;
    private boolean connectFlag;
    private int pairState;
    private boolean isSchedule;
    private boolean bpTestFlag;
    /**
     * alarmConfigs and alarmConfigs2 are separate lists of the same model type. Changing one does
     * not change the other.
     */
    private List<AlarmConfig> alarmConfigs;
    private ApplicationLayerBeginPacket beginPacket;
    private ApplicationLayerTodayAdjustPacket todayAdjustPacket;
    /**
     * Today's totals are held in three fields. Steps is a whole count, while calories and distance
     * are floats so fractional values are kept.
     */
    private int todayStep;
    private float todayCalc;
    private float todayDistance;
    /**
     * Upper bound on the number of alarms. A value of zero allows none.
     */
    private int alarmMaxSize;
    private boolean is24Model;
    /**
     * Holds the raw alarm packets as the band sends them, apart from the AlarmConfig lists built
     * for the app.
     */
    private List<ApplicationLayerAlarm2Packet> alarm2PacketList;
    private List<AlarmConfig> alarmConfigs2;
    private int tempCount;
    private int spo2Count;
    private int bindState;
    /**
     * battery and batteryValue are two distinct fields. batteryStatus is kept apart from both, so
     * the level and the status can change independently.
     */
    private int battery;
    private int batteryStatus;
    /**
     * Counters such as this one track how many parts of a sync have arrived. A counter left at
     * zero means that part was never received.
     */
    private int dataCount;
    private int rateCount;
    /**
     * Set once the health data reply has been seen, so it can be told apart from a reply that
     * simply held no records.
     */
    private boolean healthDataReceived;
    /**
     * Collects SpO2 packets as they arrive. spo2Count counts the same stream.
     */
    private List<ApplicationLayerSpo2Packet> spo2Packets;
    private int stepCount;
    private boolean receiveSportRate;
    private int sleepCount;
    private int sportCount;
    /**
     * Blood-pressure items build up here across several packets. receivedBp and bpCount below
     * record whether any arrived and how many.
     */
    private List<ApplicationLayerBpListItemPacket> bpTotalList;
    private boolean receivedBp;
    private GlobalGreenDAO globalGreenDAO;
    private int bpCount;
    /**
     * Marks that the data sync has finished. The sync counters above are meaningful only together
     * with this flag.
     */
    private boolean syncEnd;
    private int batteryValue;

    private TodayStepListener todayStepListener;
    private TodaySleepListener todaySleepListener;
    private FindDeviceListener findDeviceListener;
    private FindPhoneListener findPhoneListener;
    private DismissCallListener dismissCallListener;
    private TakePhotoListener takePhotoListener;
    private SocialMsgListener socialMsgListener;
    /**
     * Start, stop and check each get their own slot of the same type. A pending start callback is
     * then not replaced when a stop or check is issued before the reply arrives.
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
     * Separate set and read slots let a write and a read of the do-not-disturb setting be
     * outstanding at once without overwriting each other's callback.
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
    /**
     * Three fields share this type: unit setting, general setting and reading. Each one is reached
     * only through its own field.
     */
    private TemperatureSettingListener setTemperatureUnitListener;
    private  HealthDataListener healthDataListener;
    /**
     * initHrListener, hrDetectListener and setHrListener share one interface but are separate
     * slots, so each heart-rate request keeps its own callback.
     */
    private HrDetectListener initHrListener;
    private HrMeasurementListener hrListener;
    private TestSpo2Listener startSpo2Listener;
    private TestSpo2Listener stopSpo2Listener;
    private CheckSpo2Listener checkSpo2Listener;
    private OptListener exerciseLackListener;

    private TestBpListener bpListener;

    private  SleepAdjustListener sleepAdjustListener;


    /**
     * A java.util.Timer runs its tasks on its own background thread. Anything these timers touch
     * is therefore reached from a thread other than the handler's.
     */
    private Timer checkSportRateTimer;
    private Timer syncDataTimer;
    private HomeStyleListener homeStyleListener;
    private ControlPhoneListener controlPhoneListener;
    private DeviceLanguageListener languageListener;
    private SwitchSettingListener switchSettingListener;
    private HrDetectListener hrDetectListener;
    private DeviceUserInfoListener infoListener;
    private TemperatureSettingListener readTemperatureListener;
    /**
     * Set and read keep separate callbacks for the same reason as the disturb listeners above.
     */
    private TimerDataListener setTimerDataListener;
    private TimerDataListener readTimerDataListener;
    private ScreenLightListener screenLightListener;
    private ScreenLightTimeListener screenLightTimeListener;
    private TemperatureSettingListener setTemperatureListener;
    private HrDetectListener setHrListener;
    /**
     * CountDownTimer delivers its ticks and finish callback through the Looper of the thread that
     * created it, unlike the java.util.Timer fields above.
     */
    private CountDownTimer timer;
    private BpControlListener bpControlListener;
    private SendMessageListener sendMessageListener;

    /**
     * An Android Handler is bound to one Looper, so work posted through it runs on that Looper's
     * thread, not on the thread that posts it.
     */
    private Handler handler;
    /**
     * Final fixes the reference after construction; the list contents can still be added to or
     * removed from.
     */
    private final List<ConnectListener> connectListeners;
    /**
     * Final, so the same callback object is used for the whole life of this manager and must be
     * created in the constructor.
     */
    private final WristbandManagerCallback callback;


    /**
     * Context used for platform calls made by this manager.
     */
    private Context context;


    /**
     * The MSG_ fields are blank finals. Java requires every constructor to assign each one exactly
     * once, so a new code added here must also be set in the constructor, or the class will not
     * compile.
     */
    private final int MSG_CAN_TAKE_PHOTO;

    /**
     * 命令返回
     */
    private final int MSG_SEND_MSG_SUCCESS;
    /**
     * The success and fail codes come in pairs for each operation. A third _RSP or _STATUS code,
     * where one exists, is kept separate from both outcomes.
     */
    private final int MSG_SEND_MSG_FAIL;
    private final int MSG_DISMISS_SUCCESS;
    private final int MSG_DISMISS_FAIL;
    private final int MSG_TEST_BP_FAIL;
    private final int MSG_STOP_TEST_BP_SUCCESS;
    private final int MSG_STOP_TEST_BP_FAIL;
    private final int MSG_SETTING_SOCIAL_MESSAGE_SUCCESS;
    private final int MSG_SETTING_SOCIAL_MESSAGE_FAIL;
    private final int MSG_USER_PROFILE;
    private final int MSG_HEALTH_DATA_SUCCESS;
    private final int MSG_HEALTH_DATA_FAIL;
    private final int MSG_TEST_HR_FAIL;
    private final int MSG_STOP_TEST_HR_SUCCESS;
    private final int MSG_STOP_TEST_HR_FAIL;
    private final int MSG_SWITCH_SETTING;
    private final int MSG_DEVICE_LANGUAGE;
    private final int MSG_LONG_SIT;
    private final int MSG_NIGHT_TURN;
    private final int MSG_READ_DISTURB;
    private final int MSG_ALARM;
    private final int MSG_FIND_DEVICE_SUCCESS;
    private final int MSG_FIND_DEVICE_FAIL;
    private final int MSG_LIGHT_DURATION;
    private final int MSG_CHECK_FUNCTION_SUCCESS;
    private final int MSG_CHECK_FUNCTION_FAIL;
    private final int MSG_TEST_BP_SUCCESS;
    private final int MSG_CHECK_NOTIFY_SUCCESS;
    private final int MSG_CHECK_NOTIFY_FAIL;
    private final int MSG_CHECK_SWITCH_SUCCESS;
    private final int MSG_CHECK_SWITCH_FAIL;
    private final int MSG_READ_HR_PARAM_FAIL;
    private final int MSG_SET_HR_PARAM_SUCCESS;
    private final int MSG_SET_HR_PARAM_FAIL;
    private final int MSG_CHECK_DEVICE_INFO_FAIL;
    private final int MSG_READ_HOME_PAGER_FAIL;
    private final int MSG_SET_HOME_PAGER_SUCCESS;
    private final int MSG_SET_HOME_PAGER_FAIL;
    private final int MSG_SET_SCREEN_LIGHT;
    private final int MSG_READ_TIMER_FAIL;
    private final int MSG_SET_TIMER;
    private final int MSG_START_SPORT_RATE_SUCCESS;
    private final int MSG_START_SPORT_RATE_FAIL;
    private final int MSG_STOP_SPORT_RATE_SUCCESS;
    private final int MSG_STOP_SPORT_RATE_FAIL;
    private final int MSG_TODAY_STEP;
    private final int MSG_CLASSIC_FAIL;
    private final int MSG_MAC_FAIL;
    private final int MSG_LOGIN;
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
    private final int MSG_ALARM2;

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

}
