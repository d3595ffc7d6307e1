/*
 * Runs one workout session screen: a one-second timer posts ticks to the main thread through a
 * handler, while steps come from the step sensor, positions arrive from a location service as
 * broadcasts, and heart rate comes from a connected band. Outdoor types add every fifth accepted
 * position to a SportTrail, whose total metres drive distance, speed or pace, calories, splits and
 * the drawn track; indoor type 2 derives these from steps and height instead. Every 60 ticks the
 * code appends per-minute deltas, and the query methods add the partial last bucket when the
 * session ends. The shared flags pauseFlag, clockFlag and mapType steer pause, lock and map
 * choice.
 */
package com.eltavel.fitup.sport.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PersistableBundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.trace.TraceLocation;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.NetStatusManager;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.SportRateListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.eltavel.fitup.sport.model.SportTrail;
import com.eltavel.fitup.sport.service.LocationService;
import com.eltavel.fitup.sport.util.LocationStatusManager;
import com.eltavel.fitup.utils.AppInfoUtil;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PathSmoothTool;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TransformUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.utils.Utils;
import com.eltavel.fitup.widget.ConfirmDialog2;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.GpsStatusView;
import com.eltavel.fitup.widget.LongClickProgressView;
import com.eltavel.fitup.widget.MapGpsStatusView;
import com.eltavel.fitup.widget.MoveUnclockView;
import com.eltavel.fitup.widget.MoveUnclockViewListener;
import com.evmero.protocol.util.SportUtil;
import com.wind.me.xskinloader.SkinManager;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerHrpItemPacket;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as click listener for its own buttons and for the short-session dialog's buttons, and as
 * listener for the step sensor. Outdoor positions used for the track arrive through the two
 * broadcast receivers built in the constructor.
 */
public class SportActivity extends BaseActivity implements View.OnClickListener,
        SensorEventListener, AMapLocationListener {

    private final String tag = "SportActivity";

    private LinearLayout ll_finish;
    private ImageButton ib_go_on;
    private LongClickProgressView ib_long_click_finish;
    private RelativeLayout rl_unclock;
    private MoveUnclockView muv_clock;
    /**
     * True while the finish button is held down. While it is set, ib_go_on and ib_map ignore
     * clicks; it is cleared when the press ends or succeeds.
     */
    private boolean onLongClick;
    /**
     * While true, step increments, location updates, track batches and band heart-rate values are
     * all dropped. The pause button sets it; ib_go_on, the No button of either end dialog and a
     * map switch clear it.
     */
    private boolean pauseFlag = false;
    /**
     * Screen-lock state. ib_clock sets it and only a successful swipe on muv_clock clears it;
     * while it is set, the back key is swallowed without a dialog and ib_map does nothing.
     */
    private boolean clockFlag = false;
    /**
     * Back-key dialog for a session long enough to keep. showConfirmDialog builds it once and
     * shows it again on later presses.
     */
    private Dialog confirmDialog;

    //地图
    private FrameLayout fl_sport_data;
    /**
     * fl_sport_data and fl_sport_map are shown one at a time: ib_map switches to the map panel and
     * ib_map_exit switches back. For indoor type 2 the map panel is GONE for the whole session.
     */
    private FrameLayout fl_sport_map;

    /**
     * rl_map1 holds the AMap view and rl_map2 the Google map fragment. initData and the style
     * dialog make one visible and hide the other, matching mapType.
     */
    private RelativeLayout rl_map1;
    private MapView mv_map;
    /**
     * aMap is taken from mv_map at once in initMap. gMap below stays null until the asynchronous
     * map callback runs, which is why every use of gMap is null-checked.
     */
    private AMap aMap;
    private MyLocationStyle myLocationStyle;
    private RelativeLayout rl_map2;
    private GoogleMap gMap;
    /**
     * gsv and mgsv show the same signal level on the data panel and the map panel, set from the
     * AMap accuracy status. dearAmapLocation shows the two status texts for status -1 and hides
     * them for 0 and 1.
     */
    private GpsStatusView gsv;
    private TextView tv_gps_status;
    private MapGpsStatusView mgsv;
    private TextView tv_map_gps_status;
    /**
     * Map panel buttons. They and the other map-panel views are looked up only for outdoor types,
     * so addListener and setFont skip them for type 2.
     */
    private ImageButton ib_map_location;
    private ImageButton ib_map_exit;

    /**
     * The tv_map_* views mirror the data panel's distance, speed, time and calorie texts, and
     * outdoor updates write both copies.
     */
    private TextView tv_map_distance;
    private TextView tv_map_distance_des;

    private TextView tv_map_speed;
    private TextView tv_map_speed_des;

    private TextView tv_map_time;
    private TextView tv_map_calorie;


    //定位服务
    private AMapLocationClient client;
    private AMapLocationClientOption option;

    private FusedLocationProviderClient fusedLocationProviderClient;

    /**
     * Google map fragment found by id in initView; this activity forwards lifecycle calls to it
     * along with mv_map's.
     */
    private SupportMapFragment mv_map2;
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;
    /**
     * Start and end markers of the drawn track. On every redraw the old markers are removed before
     * new ones are added, so each map keeps at most one of each.
     */
    private Marker startMarker;
    private Marker endMarker;
    private com.google.android.gms.maps.model.Marker gStartMarker;
    private com.google.android.gms.maps.model.Marker gEndMarker;

    /**
     * sensor is the step detector on API 28 and above and the step counter below it. Both fields
     * are kept so unReigerStep can unregister the same pair.
     */
    private SensorManager sensorManager;
    private Sensor sensor;
    /**
     * Steps counted while not paused since startStepCount reset the count. It feeds per-minute
     * steps, splits, indoor distance and indoor calories.
     */
    private int stepCount = 0;
    /**
     * Last raw step-counter value. -1 means no reading yet, so the first event only sets the
     * baseline. Example: readings 5000 then 5012 add 12 steps.
     */
    private int preStep = -1;
    /**
     * Wall-clock millisecond stamps: one per completed minute, plus at most one new stamp per
     * query call at the end. Its size is the length that the per-minute lists and the altitude
     * lists are topped up to.
     */
    private List<Long> seconds;
    /**
     * Heart-rate packets from the band in arrival order, appended only while not paused.
     * queryRate2 turns them into the rate array.
     */
    private List<ApplicationLayerHrpItemPacket> hrs;

    /**
     * Track of the outdoor session: coordinate lists for both map kinds and the total distance in
     * metres. startLocation or the first batch creates it on demand; indoor type 2 does not create
     * it, so readers null-check it or run only after a distance check.
     */
    private SportTrail sportTrail;

    /**
     * Active seconds. update shows the current value and then adds one, so the first tick shows
     * zero. It stops growing while the timer is cancelled during pause, and it keeps its value
     * across a map switch.
     */
    private int secondCount;
    /**
     * A cancelled java.util.Timer cannot schedule again, so startTimer and startTimer2 build a new
     * timer and task each time.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Shows the sporting or paused title. Pause sets the paused text and each resume path sets the
     * sporting text back.
     */
    private TextView tv_title;

    /**
     * Radio buttons of the map style dialog: ib_home_chart selects AMap (mapType 0) and
     * ib_home_short selects Google (mapType 1).
     */
    private RadioButton ib_home_chart;
    private RadioButton ib_home_short;

    /**
     * Covers the data panel while the screen is locked. ib_clock shows it and a successful unlock
     * hides it.
     */
    private View view_data_mask;
    private RelativeLayout rl_style1;
    private RelativeLayout rl_style2;
    /**
     * Short-session dialog from showDialog; onClick handles its Yes and No buttons.
     */
    private Dialog dialog;

    /**
     * First step of a map switch: it asks for confirmation before showStyleDialog opens.
     */
    private ConfirmDialog2 changeDialog;

    private Dialog homeStyleDialog;
    /**
     * Sport kind from the intent, default 1. Type 2 is indoor, with no map and distance from
     * steps. Type 0 uses speed and ride calories and starts no step sensor. Type 6 shows altitude
     * in place of pace. Types 1, 4 and 7 show pace.
     */
    private int sportType;
    private ImageButton ib_pause;
    private ImageButton ib_clock;

    /**
     * Map switch button. It is visible only for outdoor types where Google Play services are
     * available and the brand check in initData did not match.
     */
    private ImageButton ib_change_map;

    /**
     * Band connection listener, added by watchConnectState and removed in onPause.
     */
    private ConnectListener listener;
    /**
     * sportRateListener collects heart-rate values. stopSportRateListener is used only to stop the
     * measurement and ignores values.
     */
    private SportRateListener sportRateListener;
    private SportRateListener stopSportRateListener;

    /**
     * Set once checkSportRate starts a band heart-rate session. queryRate2 returns null while it
     * is false.
     */
    private boolean rateFlag;

    /**
     * Intent flag that allows band heart rate. When it is false, nothing starts the measurement
     * and stopSportRate returns at once.
     */
    private boolean sportRateDetect;

    /**
     * Metric unit preference, read once in initData for the labels and for updateData. setStepData
     * reads the preference itself on each call.
     */
    private boolean isMertic;

    /**
     * Weather and city from the intent, passed through unchanged to the summary screen or the
     * indoor record. weatherType 0 and null strings are left out.
     */
    private int temp;
    private String city;
    private int weatherType;
    private String weatherCode;
    private String weatherStr;

    /**
     * Session calories. Outdoor updates store a whole number from weight and distance; indoor
     * setStepData stores the value from step count and height.
     */
    private float calorie;

    private UserInfoResultDao uDao;
    /**
     * The defaults of 170 and 60 are kept when neither logged-in nor visitor info is found. Height
     * feeds indoor distance and calories; weight feeds outdoor calories.
     */
    private int height = 170;
    private int weight = 60;

    /**
     * Receivers for locations sent as broadcasts. The AMap receiver is registered for every
     * outdoor session, the Google receiver only when the Google map can be offered, and onDestroy
     * unregisters them under the same conditions.
     */
    private BroadcastReceiver amapLocationChangeBroadcastReceiver;
    private BroadcastReceiver googleLocationChangeBroadcastReceiver;

    /**
     * Session start, taken from DateUtil.getCurTime() divided by 1000. toFinish2 multiplies it
     * back by 1000 for the date string, and both finish paths pass it on.
     */
    private long t;
    /**
     * Decides which location type the service starts with, which map gets the track, and which
     * coordinate list toFinish sends.
     */
    private int mapType;//0:amap 1:googlemap
    private RelativeLayout rl_control;
    private TextView tv_speed;
    private TextView tv_speed_des;
    private TextView tv_indoor_des;
    private TextView tv_time;
    private TextView tv_calorie;
    private TextView tv_distance;
    private TextView tv_distance_des;
    private ImageButton ib_map;
    /**
     * Steps covered in each completed kilometre or mile, appended when distance passes one whole
     * unit beyond the last boundary. queryStepPreKm and queryStepPreMi add the partial last split.
     */
    private List<Integer> stepsPerKm;
    private List<Integer> stepsPerMi;

    /**
     * Seconds taken for each completed kilometre or mile, built alongside the step splits. The
     * query methods add a final entry scaled to a full unit.
     */
    private List<Integer> secondsPerKm;
    private List<Integer> secondsPerMi;

    /**
     * Indoor distance in kilometres, set by setStepData. It is compared with 0.1 (100 m) to choose
     * between the short-session dialog and keeping the session.
     */
    private float stepDistance;
    /**
     * preKmStep, preKm, preMi, preMiStep and the two second fields hold the step count, distance
     * and seconds at the last kilometre or mile boundary; each split is the difference from them.
     */
    private int preKmStep;
    private float preKm;
    private float preMi;
    private int preMiStep;

    private int preKmSeconds;
    private int preMiSeconds;
    /**
     * Per-minute lists. Each entry is the change over one minute; update builds them and the query
     * methods top them up once at the end.
     */
    private List<Float> calories;
    /**
     * Created in initData before startTimer, because each timer tick posts to it.
     */
    private MyHandler handler;
    /**
     * Mean of the positive heart-rate values. queryRate2 sets it as a side effect, and both finish
     * paths read it right after that call.
     */
    private int avgHb;
    /**
     * Per-minute distance in km, built with the same delta scheme as calories.
     */
    private List<Float> distances;
    /**
     * Step total at the last minute boundary. 0 is read as "no boundary yet", which gives the same
     * delta, because the total is then counted from zero.
     */
    private int preStep2;
    /**
     * Distance in km at the last minute boundary, with 0 read as "no boundary yet". update and
     * queryDistance share it.
     */
    private float preDistance;
    /**
     * Calories at the last minute boundary, with 0 read as "no boundary yet". update and
     * queryCalories share it.
     */
    private float preCalorie;
    /**
     * Per-minute step counts, one entry per stamp in seconds.
     */
    private List<Integer> steps;
    /**
     * True when AppInfoUtil.getBand() equals the one brand string tested in initData, ignoring
     * case. Together with supportGoogleService it decides whether the Google map is offered.
     */
    private boolean isHuaWei;
    private boolean supportGoogleService;

    /**
     * Latest altitude from an accepted location, truncated to whole metres. It is sampled once a
     * minute and shown as the headline value for type 6.
     */
    private int altitude;
    /**
     * Intent of the last started location service, kept so onDestroy can stop it.
     */
    private Intent serviceIntent;
    /**
     * Every accepted AMap location of the session. Batches of the last five are copied out of it
     * for startTrace.
     */
    private List<TraceLocation> locations;
    /**
     * Current AMap track line, removed and redrawn on every updateData call. gPolyline plays the
     * same part on the Google map.
     */
    private com.amap.api.maps.model.Polyline polyline;
    private Polyline gPolyline;


    /**
     * Builds both location receivers here so they exist before initData registers them. Each
     * checks the action and hands the parcelable extra "result" to the matching handler on the
     * main thread.
     */
    public SportActivity() {
        amapLocationChangeBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(RECEIVER_AMAP_ACTION)) {
                    AMapLocation parcelableExtra = intent.getParcelableExtra("result");
                    dearAmapLocation(parcelableExtra);
                }
            }
        };

        googleLocationChangeBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(RECEIVER_GOOGLE_ACTION)) {
                    LocationResult parcelableExtra = intent.getParcelableExtra("result");
                    dearGoogleLocation(parcelableExtra);
                }
            }
        };

    }

    /**
     * Holds the activity through a weak reference, so queued ticks do not keep a finished activity
     * alive. The Timer thread cannot touch views, so its ticks come through here to run update on
     * the main thread.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<SportActivity> reference;

        MyHandler(SportActivity ref) {
            reference = new WeakReference<>(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SportActivity activity = reference.get();
            // When the activity has been collected, the tick is dropped.
            if (activity == null) {
                return;
            }
            if (msg.what == 1) {
                activity.update();
            }
        }
    }

    /**
     * Runs once per second on the main thread. It shows elapsed time on both panels, counts the
     * second, and every 60 counts closes a one-minute bucket for steps, distance, calories and
     * altitude; each bucket stores the change since the previous one.
     */
    private void update() {
        tv_time.setText(SportMathConvetUtil.getTime(secondCount));
        if (sportType != 2) {
            tv_map_time.setText(SportMathConvetUtil.getTime(secondCount));
        }

        secondCount++;
        Logger.i(tag, "timer is run");

        // When secondCount reaches 60, 120 and so on, one stamp goes into seconds and one entry
        // into each per-minute list, so the lists grow in step with seconds.
        if (secondCount % 60 == 0) {
            long cur = System.currentTimeMillis();
            if (!seconds.contains(cur)) {
                seconds.add(cur);
            }

            int step;
            // Example: at minute one preStep2 is 0 and stepCount is 90, so 90 is stored; at minute
            // two stepCount 200 gives 110. A total below the last one stores 0 rather than a
            // negative count.
            if (preStep2 == 0) {
                if (stepCount > 0) {
                    steps.add(stepCount);
                } else {
                    steps.add(0);
                    stepCount = 0;
                }
                preStep2 = stepCount;
            } else {
                step = stepCount - preStep2;
                if (step > 0) {
                    steps.add(step);
                } else {
                    steps.add(0);
                }
                preStep2 = stepCount;
            }

            float distance;
            // Indoor distance comes from the step-based stepDistance in km. Outdoor distance is
            // the track's metres divided by 1000, or 0 when no track exists yet.
            if (sportType == 2) {
                float dis2 = this.preDistance;
                if (dis2 == 0) {
                    if (stepDistance > 0) {
                        distances.add(stepDistance);
                    } else {
                        distances.add(0f);
                        stepDistance = 0;
                    }
                    preDistance = stepDistance;
                } else {
                    distance = stepDistance - dis2;
                    if (distance > 0) {
                        distances.add(distance);
                    } else {
                        distances.add(0f);
                    }
                    preDistance = stepDistance;
                }
            } else {
                distance = sportTrail == null ? 0f : sportTrail.getTotalDistance() / 1000f;
                float preDistance = this.preDistance;
                if (preDistance == 0) {
                    if (distance > 0) {
                        distances.add(distance);
                    } else {
                        distances.add(0f);
                    }
                    this.preDistance = distance;
                } else {
                    float distance2 = distance - preDistance;
                    if (distance2 > 0) {
                        distances.add(distance2);
                    } else {
                        distances.add(0f);
                    }
                    this.preDistance = distance;
                }
            }

            // Same delta scheme for calories. Example: totals of 12 and then 30 store 12 and 18.
            float calorie02 = this.preCalorie;
            if (calorie02 == 0) {
                if (calorie > 0) {
                    calories.add(calorie);
                } else {
                    calories.add(0f);
                    calorie = 0;
                }
                preCalorie = calorie;
            } else {
                float calorie2 = calorie - calorie02;
                if (calorie2 > 0) {
                    calories.add(calorie2);
                } else {
                    calories.add(0f);
                }
                preCalorie = calorie;

            }

            //高度
            altitudePerKm.add(altitude);
            // The per-minute altitude sample goes to altitudePerKm in metres and, converted
            // through centimetres to feet, to altitudePerMi.
            altitudePerMi.add((int) SportMathConvetUtil.parseCm2Ft(altitude * 100f));

        }

    }

    /**
     * The step counter reports steps since the device last rebooted, so onSensorChanged works with
     * differences. The step detector reports one event per step, with value 1.
     */
    private static final int sensorTypeC = Sensor.TYPE_STEP_COUNTER;
    private static final int sensorTypeD = Sensor.TYPE_STEP_DETECTOR;

    /**
     * Actions the two receivers match; the location travels in the extra named "result".
     */
    public static final String RECEIVER_GOOGLE_ACTION = "google_location_in_background";
    public static final String RECEIVER_AMAP_ACTION = "amap_location_in_background";
    /**
     * Per-minute altitude samples in metres and in feet. The query methods top them up at the end
     * to the size of seconds.
     */
    private List<Integer> altitudePerKm;
    private List<Integer> altitudePerMi;


    /**
     * Order matters. getData sets sportType, initView looks up map views only for outdoor types,
     * the map views must get onCreate before initData calls getMap in initMap, and listeners are
     * attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSwipeBackEnable(false);

        getData();

        initView();

        if (sportType != 2) {
            if (mv_map != null) {
                // MapView needs its lifecycle forwarded, starting with onCreate, before the map is
                // used.
                mv_map.onCreate(savedInstanceState);
            }

            if (mv_map2 != null) {
                mv_map2.onCreate(savedInstanceState);
            }
        }

        initData();

        addListener();
    }

    /**
     * Reads the launch parameters. sportType defaults to 1, and the numbers default to 0 when the
     * extras are absent.
     */
    private void getData() {
        Intent intent = getIntent();
        if (null != intent) {
            sportType = intent.getIntExtra("sportType", 1);
            city = intent.getStringExtra("city");
            temp = intent.getIntExtra("temp", 0);
            weatherType = intent.getIntExtra("weatherType", 0);
            weatherCode = intent.getStringExtra("weatherCode");
            weatherStr = intent.getStringExtra("weatherStr");
            sportRateDetect = intent.getBooleanExtra("sportRateDetect", false);
            Logger.i(tag, "sport Type = " + sportType);
        }
    }

    /**
     * Finds the views. The map panel and its fields stay null for indoor type 2, which is why
     * later code checks sportType != 2 before touching them.
     */
    private void initView() {
        fl_sport_data = findViewById(R.id.fl_sport_data);
        tv_title = findViewById(R.id.tv_title);
        ib_change_map = findViewById(R.id.ib_change_map);

        tv_speed = findViewById(R.id.tv_speed);
        tv_speed_des = findViewById(R.id.tv_speed_des);
        tv_time = findViewById(R.id.tv_time);
        tv_calorie = findViewById(R.id.tv_calorie);
        tv_distance = findViewById(R.id.tv_distance);
        tv_distance_des = findViewById(R.id.tv_distance_des);
        tv_indoor_des = findViewById(R.id.tv_indoor_des);

        ib_map = findViewById(R.id.ib_map);
        gsv = findViewById(R.id.gsv);
        tv_gps_status = findViewById(R.id.tv_gps_status);

        rl_control = findViewById(R.id.rl_control);
        ib_pause = findViewById(R.id.ib_pause);
        ib_clock = findViewById(R.id.ib_clock);

        ll_finish = findViewById(R.id.ll_finish);
        ib_go_on = findViewById(R.id.ib_go_on);
        ib_long_click_finish = findViewById(R.id.ib_long_click_finish);

        rl_unclock = findViewById(R.id.rl_unclock);
        muv_clock = findViewById(R.id.muv_clock);

        view_data_mask = findViewById(R.id.view_data_mask);

        fl_sport_map = findViewById(R.id.fl_sport_map);

        if (sportType != 2) {
            rl_map1 = findViewById(R.id.rl_map1);
            mv_map = findViewById(R.id.mv_map);
            rl_map2 = findViewById(R.id.rl_map2);

            mv_map2 = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map2);

            mgsv = findViewById(R.id.gsv_map);
            tv_map_gps_status = findViewById(R.id.tv_map_gps_status);
            ib_map_location = findViewById(R.id.ib_map_location);
            ib_map_exit = findViewById(R.id.ib_map_exit);
            tv_map_distance = findViewById(R.id.tv_map_distance);
            tv_map_distance_des = findViewById(R.id.tv_map_distance_des);

            tv_map_speed = findViewById(R.id.tv_map_speed);
            tv_map_speed_des = findViewById(R.id.tv_map_speed_des);
            tv_map_time = findViewById(R.id.tv_map_time);
            tv_map_calorie = findViewById(R.id.tv_map_calorie);
        }
    }

    /**
     * Sets fonts and units, chooses the map, registers receivers, loads height and weight,
     * prepares the panels for the sport type, then starts the arrays, timer and sensors in that
     * order.
     */
    private void initData() {
        setFont();

        isMertic = SpUtil.getMertricSystem(getApplicationContext());

        if (sportType != 2) {
            boolean isChinese = PhoneSystemUtil.isSampleChinese(this);
            supportGoogleService = checkGoogleService();
            String band = AppInfoUtil.getBand();
            Logger.i(tag, "band = " + band);
            // The brand match ignores case; a null brand counts as no match.
            isHuaWei = false;
            if (band != null) {
                if (band.equalsIgnoreCase("huawei")) {
                    isHuaWei = true;
                }
            }
            // Both receivers are registered before any location starts; the Google one only when
            // the Google map can be offered, which onDestroy mirrors when unregistering.
            registerAmapReceiver();
            if (supportGoogleService && !isHuaWei) {
                ib_change_map.setVisibility(View.VISIBLE);
                registerGoogleReceiver();
            } else {
                ib_change_map.setVisibility(View.INVISIBLE);
            }

            // Stored map choice. 0 picks AMap for a simplified-Chinese locale and otherwise Google
            // when it can be offered; 1 forces AMap; any other value picks Google when it can be
            // offered. When Google cannot be offered, the choice falls back to AMap.
            // showStyleDialog stores 1 or 2.
            int map = SpUtil.getMap(this);
            if (map == 0) {
                if (isChinese) {
                    mapType = 0;
                    rl_map1.setVisibility(View.VISIBLE);
                    rl_map2.setVisibility(View.INVISIBLE);
                } else {
                    if (supportGoogleService && !isHuaWei) {
                        mapType = 1;
                        rl_map1.setVisibility(View.INVISIBLE);
                        rl_map2.setVisibility(View.VISIBLE);
                    } else {
                        mapType = 0;
                        rl_map1.setVisibility(View.VISIBLE);
                        rl_map2.setVisibility(View.INVISIBLE);
                    }
                }
            } else if (map == 1) {
                mapType = 0;
                rl_map1.setVisibility(View.VISIBLE);
                rl_map2.setVisibility(View.INVISIBLE);
            } else {
                if (supportGoogleService && !isHuaWei) {
                    mapType = 1;
                    rl_map1.setVisibility(View.INVISIBLE);
                    rl_map2.setVisibility(View.VISIBLE);
                } else {
                    mapType = 0;
                    rl_map1.setVisibility(View.VISIBLE);
                    rl_map2.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            ib_change_map.setVisibility(View.INVISIBLE);
        }

        int netWorkStatus = NetStatusManager.getInstance().getNetWorkStatus();
        if (netWorkStatus == NetStatusManager.NETWORK_MOBILE) {
            showInfoToast(getString(R.string.app_net_mobile));
        } else if (netWorkStatus == NetStatusManager.NETWORK_WIFI) {
            showInfoToast(getString(R.string.app_net_wifi));
        } else {
            showInfoToast(getString(R.string.app_net_none));
        }

        // Must exist before startTimer below, whose first tick fires at once and posts to it.
        handler = new MyHandler(this);

        if (uDao == null) {
            uDao = new UserInfoResultDao(this);
        }

        // Height and weight come from the logged-in user's info, else from the visitor info, else
        // from the defaults. Values are truncated to int.
        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
        if (uirb != null) {
            UserInfo userinfo = uirb.getUserinfo();
            if (userinfo != null) {
                height = (int) userinfo.getHeight();
                weight = (int) userinfo.getWeight();
            } else {
                VisitInfoResultBean virb = UserManager.getInstance(this).getVirb();
                if (virb != null) {
                    UserInfo visitInfo = virb.getVisitInfo();
                    if (visitInfo != null) {
                        height = (int) visitInfo.getHeight();
                        weight = (int) visitInfo.getWeight();
                    }
                }
            }
        } else {
            VisitInfoResultBean virb = UserManager.getInstance(this).getVirb();
            if (virb != null) {
                UserInfo visitInfo = virb.getVisitInfo();
                if (visitInfo != null) {
                    height = (int) visitInfo.getHeight();
                    weight = (int) visitInfo.getWeight();
                }
            }
        }

        // Unit labels for the distance views; the map copy exists only outdoors.
        if (isMertic) {
            tv_distance_des.setText(R.string.app_sport_distance_unit);
            if (sportType != 2) {
                tv_map_distance_des.setText(R.string.app_sport_distance_unit);
            }
        } else {
            tv_distance_des.setText(R.string.app_sport_distance_unit2);
            if (sportType != 2) {
                tv_map_distance_des.setText(R.string.app_sport_distance_unit2);
            }
        }

        Logger.i(tag, "sportType = " + sportType);
        // Indoor shows only the data panel, with pace. Outdoor keeps the map panel hidden behind
        // ib_map and sets up the map first.
        if (sportType == 2) {
            fl_sport_data.setVisibility(View.VISIBLE);
            fl_sport_map.setVisibility(View.GONE);

            ib_map.setVisibility(View.INVISIBLE);
            gsv.setVisibility(View.INVISIBLE);
            tv_indoor_des.setVisibility(View.VISIBLE);
            tv_gps_status.setVisibility(View.INVISIBLE);

            tv_speed.setText("0'00''");
            tv_speed_des.setText(getString(R.string.app_speed_unit));
        } else {
            fl_sport_data.setVisibility(View.VISIBLE);
            fl_sport_map.setVisibility(View.INVISIBLE);

            initMap();
            ib_map.setVisibility(View.VISIBLE);
            gsv.setVisibility(View.VISIBLE);
            tv_indoor_des.setVisibility(View.INVISIBLE);
            // Starting headline per type: 0 shows average speed, 6 shows current altitude ("--"
            // until the first update), and all other outdoor types show pace.
            if (sportType == 0) {
                tv_speed.setText("0");
                tv_map_speed.setText("0");
                tv_speed_des.setText(getString(R.string.app_avg_ride_speed));
                tv_map_speed_des.setText(getString(R.string.app_avg_ride_speed));
            } else if (sportType == 6) {
                tv_speed.setText("--");
                tv_map_speed.setText("--");
                tv_speed_des.setText(getString(R.string.app_sport_cur_altitude));
                tv_map_speed_des.setText(getString(R.string.app_sport_cur_altitude));
            } else {
                tv_speed.setText("0'00''");
                tv_map_speed.setText("0'00''");
                tv_speed_des.setText(getString(R.string.app_speed_unit));
                tv_map_speed_des.setText(getString(R.string.app_speed_unit));
            }
        }

        // Start in the running state: control row visible, finish row and unlock slider hidden.
        rl_control.setVisibility(View.VISIBLE);
        ll_finish.setVisibility(View.INVISIBLE);
        rl_unclock.setVisibility(View.INVISIBLE);

        t = DateUtil.getCurTime() / 1000;

        // The lists must exist before the first 60-tick bucket. startTimer also starts band heart
        // rate, and startSport then asks for permissions and starts sensors and location.
        initArrays();

        startTimer();

        startSport();

    }

    /**
     * Registers for the AMap location broadcast; onDestroy holds the matching unregister.
     */
    private void registerAmapReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(RECEIVER_AMAP_ACTION);
        registerReceiver(amapLocationChangeBroadcastReceiver, intentFilter);
    }

    private void registerGoogleReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(RECEIVER_GOOGLE_ACTION);
        registerReceiver(googleLocationChangeBroadcastReceiver, intentFilter);
    }

    /**
     * True only when Play services report SUCCESS. Any other result, such as missing or outdated
     * services, turns off the Google map option.
     */
    private boolean checkGoogleService() {

        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int flag = api.isGooglePlayServicesAvailable(this);
        if (flag == ConnectionResult.SUCCESS) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Creates the per-minute, split and heart-rate lists, or empties them if they already exist,
     * so a session starts with no buckets.
     */
    private void initArrays() {
        if (seconds == null) {
            seconds = new ArrayList<>();
        } else {
            seconds.clear();
        }

        if (hrs == null) {
            hrs = new ArrayList<>();
        } else {
            hrs.clear();
        }

        if (steps == null) {
            steps = new ArrayList<>();
        } else {
            steps.clear();
        }

        if (distances == null) {
            distances = new ArrayList<>();
        } else {
            distances.clear();
        }

        if (calories == null) {
            calories = new ArrayList<>();
        } else {
            calories.clear();
        }

        if (stepsPerKm == null) {
            stepsPerKm = new ArrayList<>();
        } else {
            stepsPerKm.clear();
        }

        if (stepsPerMi == null) {
            stepsPerMi = new ArrayList<>();
        } else {
            stepsPerMi.clear();
        }

        if (secondsPerKm == null) {
            secondsPerKm = new ArrayList<>();
        } else {
            secondsPerKm.clear();
        }

        if (secondsPerMi == null) {
            secondsPerMi = new ArrayList<>();
        } else {
            secondsPerMi.clear();
        }

        if (altitudePerKm == null) {
            altitudePerKm = new ArrayList<>();
        } else {
            altitudePerKm.clear();
        }

        if (altitudePerMi == null) {
            altitudePerMi = new ArrayList<>();
        } else {
            altitudePerMi.clear();
        }
    }

    /**
     * Requests permissions per sport type. Type 0 needs only location, type 2 only the step
     * sensor, and types 1, 4, 6 and 7 both. If a permission is already granted, the sensor or
     * location starts directly; otherwise onRequestPermissionsResult starts it after the user
     * answers.
     */
    private void startSport() {
        if (sportType == 0) {
            checkLocaltionPromission();
        } else if (sportType == 1 || sportType == 6 || sportType == 7) {
            checkLocaltionPromission();
            checkSensorPromission();
        } else if (sportType == 2) {
            //室内跑
            checkSensorPromission();
        } else if (sportType == 4) {
            checkLocaltionPromission();
            checkSensorPromission();
        }

    }

    /**
     * Above API 28 steps need ACTIVITY_RECOGNITION; from API 23 to 28 the code asks for
     * BODY_SENSORS; below 23 no runtime request is made. Request code 1 leads back to
     * startStepCount.
     */
    private void checkSensorPromission() {
        Logger.i(tag, "check sensor");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, 1);
            } else {
                startStepCount();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BODY_SENSORS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BODY_SENSORS}, 1);
            } else {
                startStepCount();
            }
        } else {
            startStepCount();
        }
    }

    /**
     * From API 23 both coarse and fine location are needed. Request code 2 leads back to
     * startLocation.
     */
    private void checkLocaltionPromission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 2);
            } else {
                startLocation();
            }
        } else {
            startLocation();
        }
    }

    /**
     * Only the first result is checked, which for code 2 is the coarse location entry. An empty
     * result, as after a cancelled request, shows the denial message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startStepCount();
                } else {
                    showInfoToast(getString(R.string.app_sensor_permission_not_granted));
                }
            } else {
                showInfoToast(getString(R.string.app_sensor_permission_not_granted));
            }
        } else if (requestCode == 2) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocation();
                } else {
                    showInfoToast(getString(R.string.app_location_permission_not_granted));
                }
            } else {
                showInfoToast(getString(R.string.app_location_permission_not_granted));
            }
        }
    }

    /**
     * Resets the count and baseline, then registers for the step detector on API 28 and above or
     * the step counter below. With no sensor the session runs without steps and shows no message.
     */
    private void startStepCount() {
        Logger.i(tag, "start step count");
        stepCount = 0;
        preStep = -1;
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            Logger.i(tag, "sensor manager not null");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                sensor = sensorManager.getDefaultSensor(sensorTypeD);
            } else {
                sensor = sensorManager.getDefaultSensor(sensorTypeC);
            }

            if (sensor != null) {
                Logger.i(tag, "sensor not null");
                // The detector uses normal delay; the counter is polled at the fastest rate.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
                } else {
                    sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
                }
                Logger.i(tag, "register sensor listener");
            }
        }
    }

    /**
     * Releases the step listener. Both fields must be set, so with no sensor nothing is done.
     */
    private void unReigerStep() {
        if (sensorManager != null && sensor != null) {
            sensorManager.unregisterListener(this, sensor);
        }
    }

    /**
     * Creates the track if needed and starts the location service for the current map type. Called
     * at session start, on every resume and after a map switch.
     */
    private void startLocation() {
        if (sportTrail == null) {
            sportTrail = new SportTrail();
        }

        if (mapType == 0) {
            startLocationService(0);
        } else {
            startLocationService(1);
        }

        LocationStatusManager.getInstance().resetToInit(getApplicationContext());
    }

    /**
     * Each start builds a fresh intent carrying type 0 for AMap or 1 for Google, and keeps it so
     * onDestroy can call stopService.
     */
    private void startLocationService(int locationType) {
        serviceIntent = new Intent(this, LocationService.class);
        serviceIntent.putExtra("type", locationType);
        startService(serviceIntent);
    }

    /**
     * Stops location by sending the broadcast from Utils.getCloseBrodecastIntent rather than
     * calling stopService; stopService is left to onDestroy.
     */
    private void stopLocationService() {
        sendBroadcast(Utils.getCloseBrodecastIntent());
    }

    private void startAmapLocation() {
        if (client == null) {
            client = new AMapLocationClient(this);
        }

        if (option == null) {
            option = new AMapLocationClientOption();
            option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Sport);
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            client.setLocationOption(option);
        }

        client.setLocationListener(this);
        //先停止在启动
        client.stopLocation();
        client.startLocation();
    }

    private void startGoogleLocation() {
        if (fusedLocationProviderClient == null) {
            fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        }

        if (locationRequest == null) {
            locationRequest = new LocationRequest();
            locationRequest.setInterval(2000);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        }

        if (locationCallback == null) {
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    super.onLocationResult(locationResult);
                }

                @Override
                public void onLocationAvailability(LocationAvailability locationAvailability) {
                    super.onLocationAvailability(locationAvailability);
                }
            };
        }

        fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
    }

    /**
     * All accepted Google locations and their count. The count picks every fifth one to send a
     * batch.
     */
    private List<Location> locations2;
    private int count2;

    /**
     * Handles one Google location. When TransformUtil.outOfChina returns false, it adds the
     * offsets from TransformUtil.delta to the position. While not paused, it moves the camera to
     * zoom 17 and keeps locations with accuracy of 30 m or better. Every fifth kept location sends
     * the last five to startTrace2. Example: kept locations 1 to 5 go out at the fifth, 6 to 10 at
     * the tenth.
     */
    private void dearGoogleLocation(LocationResult locationResult) {
        if (locationResult != null) {
            Logger.i(tag, "getGoogleLocationSuccess::" + new Gson().toJson(locationResult));
            Location location = locationResult.getLastLocation();

            if (location != null) {

                double latitude = location.getLatitude();
                double longitude = location.getLongitude();

                boolean outOfChina = TransformUtil.outOfChina(latitude, longitude);
                if (!outOfChina) {
                    double[] doubles = TransformUtil.delta(latitude, longitude);
                    double dLatitude = latitude + doubles[0];
                    double dLongtitude = longitude + doubles[1];

                    latitude = dLatitude;
                    longitude = dLongtitude;

                    location.setLatitude(latitude);
                    location.setLongitude(longitude);
                }

                // The camera move and point collection are both skipped while paused.
                if (!pauseFlag) {
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 17F);
                    if (gMap != null) {
                        gMap.moveCamera(cameraUpdate);
                    }

                    float accuracy = location.getAccuracy();
                    Logger.i(tag, "accuracy = " + accuracy);
                    // Locations worse than 30 m only move the camera; they add no point and no
                    // altitude.
                    if (accuracy <= 30f) {
                        //高度
                        double altitude = location.getAltitude();
                        this.altitude = (int) altitude;

                        if (locations2 == null) {
                            locations2 = new ArrayList<>();
                        }

                        locations2.add(location);

                        count2++;

                        if (count2 % 5 == 0) {
                            if (sportTrail == null) {
                                sportTrail = new SportTrail();
                            }
                            // The last five are copied into a new list so the batch is not a live
                            // view of locations2, which keeps growing.
                            List<Location> loc5 = new ArrayList<>();
                            int size = locations2.size();

                            int fromIndex = size - 5 >= 0 ? size - 5 : 0;

                            List<Location> locations1 = locations2.subList(fromIndex, size);
                            loc5.addAll(locations1);
                            startTrace2(loc5);
                        }
                    }

                }
            }
        }
    }

    private void stopLocation() {
        stopLocationService();
    }

    private void stopGoogleLocation() {
        if (fusedLocationProviderClient != null && locationCallback != null) {
            fusedLocationProviderClient.removeLocationUpdates(locationCallback);
        }
    }

    private void stopAmapLocation() {
        if (client != null) {
            client.unRegisterLocationListener(this);
            client.stopLocation();
        }
    }


    /**
     * Sets up the map for the current mapType. AMap is ready at once and gets its language,
     * disabled controls and zoom 17. The Google map arrives later in the callback, which only
     * disables its controls. Called from initData and again after a map switch.
     */
    private void initMap() {
        if (mapType == 0) {
            aMap = mv_map.getMap();
            //设置地图语言
            boolean chinese = PhoneSystemUtil.isChinese(getApplicationContext());
            if (chinese) {
                aMap.setMapLanguage("zh_cn");
            } else {
                aMap.setMapLanguage("en");
            }

            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setCompassEnabled(false);
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setRotateGesturesEnabled(false);

            myLocationStyle = new MyLocationStyle();
            // myLocationStyle is applied only in goLocation, when the user opens the map view.
            myLocationStyle.myLocationType(4);
            com.amap.api.maps.CameraUpdate cameraUpdate = com.amap.api.maps.CameraUpdateFactory.zoomTo(17f);
            aMap.moveCamera(cameraUpdate);
        } else {
            mv_map2.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(@NonNull GoogleMap googleMap) {
                    Logger.i(tag, "google map ready");
                    gMap = googleMap;
                    com.google.android.gms.maps.UiSettings uiSettings = gMap.getUiSettings();
                    uiSettings.setZoomControlsEnabled(false);
                    uiSettings.setCompassEnabled(false);
                    uiSettings.setMyLocationButtonEnabled(false);
                    uiSettings.setRotateGesturesEnabled(false);
                }
            });
        }


    }

    /**
     * Turns on the my-location layer when the map panel opens or the location button is pressed.
     */
    private void goLocation() {
        if (mapType == 0) {
            if (aMap != null) {
                aMap.setMyLocationStyle(myLocationStyle);
                aMap.setMyLocationEnabled(true);
            }
        } else {
            if (gMap != null) {
                gMap.setMyLocationEnabled(true);
            }
        }
    }

    /**
     * Applies the same typeface to the headline numbers; the map copies exist only outdoors.
     */
    private void setFont() {
        tv_speed.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
        tv_time.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
        tv_calorie.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
        tv_distance.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());

        if (sportType != 2) {
            tv_map_speed.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
            tv_map_time.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
            tv_map_calorie.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
            tv_map_distance.setTypeface(TypeFaceUtil.getInstance(this).getDinot_medium());
        }
    }

    /**
     * Wires the buttons. The finish button uses a long-press listener, the lock slider has its own
     * listener, and the map buttons are wired only when they exist.
     */
    private void addListener() {
        ib_map.setOnClickListener(this);
        ib_change_map.setOnClickListener(this);
        ib_pause.setOnClickListener(this);
        ib_clock.setOnClickListener(this);
        ib_go_on.setOnClickListener(this);
        // Long press on finish. At the start of the press the numbers are refreshed, so they are
        // current while held. On success the band measurement stops, and the distance decides
        // between the short-session dialog and the finish path.
        ib_long_click_finish.setListener(new LongClickProgressView.LongClickListener() {
            @Override
            public void onLongClickStart() {
                onLongClick = true;
                if (sportType == 2) {
                    setStepData();
                } else {
                    if (mapType == 0) {
                        updateData(altitude);
                    } else {
                        updateData2(altitude);
                    }

                }
            }

            @Override
            public void onLongClickFinish() {
                onLongClick = false;
            }

            @Override
            public void onLongClickSuccess() {
                onLongClick = false;
                stopSportRate();
                //跳转到完成界面
                if (sportType == 0 || sportType == 1 || sportType == 4 || sportType == 6 || sportType == 7) {
                    // Under 100 m outdoors, or under 0.1 km indoors, the session counts as too
                    // short, and the user is asked whether to leave without saving.
                    if (null == sportTrail || sportTrail.getTotalDistance() < 100) {
                        showDialog();
                    } else {
                        toFinish();
                    }
                } else if (sportType == 2) {
                    //室内跑
                    if (stepDistance < 0.1) {
                        showDialog();
                    } else {
                        toFinish2();
                    }
                }
            }
        });
        // A successful swipe returns to the running controls; a failed one leaves the lock in
        // place.
        muv_clock.setListener(new MoveUnclockViewListener() {
            @Override
            public void onUnclockSuccess() {
                clockFlag = false;
                view_data_mask.setVisibility(View.INVISIBLE);
                rl_control.setVisibility(View.VISIBLE);
                ll_finish.setVisibility(View.INVISIBLE);
                rl_unclock.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onUnclockFail() {

            }
        });
        // Map buttons are null for indoor type 2.
        if (ib_map_location != null) {
            ib_map_location.setOnClickListener(this);
        }

        if (ib_map_exit != null) {
            ib_map_exit.setOnClickListener(this);
        }
    }

    /**
     * Builds the indoor record, saves it locally with upload flag 0, opens the detail screen with
     * upload set, then closes this screen. The query calls add the partial last minute and split
     * before the arrays are read.
     */
    private void toFinish2() {

        SportInfoBean mspb = new SportInfoBean();
        mspb.setSportType("INDOOR");
        mspb.setDatestr(DateUtil.toDate(t * 1000));
        mspb.setT(t);
        mspb.setLength(stepDistance);
        mspb.setDuration(secondCount);
        // Speed here is seconds per km: 1800 s over 5 km gives 360. Both callers reach this only
        // when stepDistance is at least 0.1, so the divisor is not zero.
        mspb.setSpeed((int) (secondCount / stepDistance));
        mspb.setEnergy(calorie);
        mspb.setSteps(stepCount);
        mspb.setUploadFlag(0);
        //心率
        int[] arrHB = queryRate2();
        if (arrHB != null) {
            mspb.setAvgHB(avgHb);
            mspb.setArrHB(arrHB);
            mspb.setRateArrayType(1);
        }
        //每分钟的步数
        int[] steps = queryStep();
        if (steps != null) {
            mspb.setArrSteps(steps);
        }
        //每分钟的距离
        float[] fdis = queryDistance();
        if (fdis != null) {
            mspb.setArrLen(fdis);
        }
        //每分钟的卡路里
        float[] cal = queryCalories();
        if (cal != null) {
            mspb.setArrCal(cal);
        }
        //每公里步数
        int[] stepsPerKm = queryStepPreKm();
        if (stepsPerKm != null) {
            mspb.setStepsPerKm(stepsPerKm);
        }
        //每英里步数
        int[] stepPerMi = queryStepPreMi();
        if (stepPerMi != null) {
            mspb.setStepsPerMi(stepPerMi);
        }
        //每公里秒数
        int[] secondsPerKm = querySecondsPreKm();
        if (secondsPerKm != null) {
            mspb.setSecondsPerKm(secondsPerKm);
        }
        //每英里秒数
        int[] secondsPerMi = querySecondsPreMi();
        if (secondsPerMi != null) {
            mspb.setSecondsPerMi(secondsPerMi);
        }
        //天气
        if (city != null) {
            mspb.setCity(city);
        }
        mspb.setWeatherTemp(temp);
        if (weatherType != 0) {
            mspb.setWeatherType(weatherType);
        }
        if (weatherCode != null) {
            mspb.setWeatherCode(weatherCode);
        }
        if (weatherStr != null) {
            mspb.setWeatherStr(weatherStr);
        }
        saveSportData(mspb);

        Intent intent = new Intent();
        intent.setClass(this, SportInfoDataActivity.class);
        intent.putExtra("info", mspb);
        intent.putExtra("upload", true);
        startActivity(intent);
        finish();
    }

    /**
     * Adds steps only while not paused. For indoor type 2 the display refreshes when the total
     * lands exactly on a multiple of 10. A counter jump from 8 to 13 passes 10 without a refresh,
     * and the display waits for a later exact multiple.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        Logger.i(tag, "sensor changed");
        if (event.sensor.getType() == sensorTypeC) {
            Logger.i(tag, event.values[0] + "");
            int step = (int) event.values[0];
            // With the counter, steps taken during a pause still move preStep, so they are skipped
            // rather than added after resume.
            if (preStep == -1) {
                preStep = step;
            } else {
                int stepNew = step - preStep;
                if (stepNew > 0 && !pauseFlag) {
                    stepCount += stepNew;
                    if (sportType == 2) {
                        if (stepCount % 10 == 0) {
                            setStepData();
                        }
                    }
                }
                preStep = step;
            }
        } else if (event.sensor.getType() == sensorTypeD) {
            // Detector events carry 1 per step, so each event adds its value.
            int step = (int) event.values[0];
            Logger.i(tag, step + "");
            if (step > 0 && !pauseFlag) {
                stepCount += step;
                if (sportType == 2) {
                    if (stepCount % 10 == 0) {
                        setStepData();
                    }
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
        Logger.d(tag, "sensor::" + new Gson().toJson(sensor) + "\ti=" + i);
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
    }

    /**
     * Number of accepted AMap locations; every fifth one sends a batch.
     */
    private int count;

    /**
     * Handles one AMap location; error code 0 means success. While not paused, locations with
     * accuracy of 30 m or better update the signal views, the altitude and the stored list, and
     * every fifth kept location sends the last five to startTrace.
     */
    private void dearAmapLocation(AMapLocation aMapLocation) {
        if (aMapLocation.getErrorCode() == 0) {
            Logger.i(tag, "getAmapLocationSuccess:::" + new Gson().toJson(aMapLocation));
            if (!pauseFlag) {

                int locationType = aMapLocation.getLocationType();
                float accuracy = aMapLocation.getAccuracy();
                Logger.i(tag, "type = " + locationType + "accuracy = " + accuracy);
                if (accuracy <= 30f) {
                    // Accuracy status -1, 0 and 1 maps to signal levels 0, 2 and 4. The warning
                    // text shows only for -1, and other status values leave the views as they are.
                    int gpsAccuracyStatus = aMapLocation.getGpsAccuracyStatus();
                    if (gpsAccuracyStatus == -1) {
                        if (sportType != 2) {
                            gsv.setLevel(0);
                            mgsv.setLevel(0);
                            tv_gps_status.setVisibility(View.VISIBLE);
                            tv_map_gps_status.setVisibility(View.VISIBLE);
                        }

                    } else if (gpsAccuracyStatus == 0) {
                        if (sportType != 2) {
                            gsv.setLevel(2);
                            mgsv.setLevel(2);

                            tv_gps_status.setVisibility(View.INVISIBLE);
                            tv_map_gps_status.setVisibility(View.INVISIBLE);
                        }
                    } else if (gpsAccuracyStatus == 1) {
                        if (sportType != 2) {
                            gsv.setLevel(4);
                            mgsv.setLevel(4);

                            tv_gps_status.setVisibility(View.INVISIBLE);
                            tv_map_gps_status.setVisibility(View.INVISIBLE);
                        }
                    }
                    //高度
                    double altitude = aMapLocation.getAltitude();
                    this.altitude = (int) altitude;

                    if (locations == null) {
                        locations = new ArrayList<>();
                    }
                    // Keeps latitude, longitude, speed, bearing and time; startTrace uses only the
                    // coordinates.
                    locations.add(new TraceLocation(aMapLocation.getLatitude(), aMapLocation.getLongitude(), aMapLocation.getSpeed(),
                            aMapLocation.getBearing(), aMapLocation.getTime()));
                    count++;
                    if (count % 5 == 0) {

                        if (sportTrail == null) {
                            sportTrail = new SportTrail();
                        }
                        List<TraceLocation> loc5 = new ArrayList<>();
                        int size = locations.size();

                        int fromIndex = size - 5 >= 0 ? size - 5 : 0;

                        List<TraceLocation> locations1 = locations.subList(fromIndex, size);
                        loc5.addAll(locations1);
                        startTrace(loc5);
                    }
                }
            }
        } else {
            Logger.i(tag, "getLocationFail" + aMapLocation.getErrorCode() + aMapLocation.getErrorInfo());
        }
    }

    /**
     * Appends a batch to the track's AMap coordinates. It then sums the straight-line distances
     * between consecutive points over the whole list, including the step from one batch's last
     * point to the next batch's first, and stores the total in metres before refreshing the
     * display. The sum is recomputed from the start on each call.
     */
    private void startTrace(List<TraceLocation> locations) {
        if (pauseFlag || locations == null) {
            return;
        }
        if (sportTrail == null) {
            sportTrail = new SportTrail();
        }
        List<com.amap.api.maps.model.LatLng> latLngs = sportTrail.getLatLngs();
        if (latLngs == null) {
            latLngs = new ArrayList<>();
        }

        for (TraceLocation location : locations) {
            com.amap.api.maps.model.LatLng latLng = new com.amap.api.maps.model.LatLng(location.getLatitude(), location.getLongitude());
            latLngs.add(latLng);
        }
        sportTrail.setLatLngs(latLngs);

        // Example: three points 40 m and 60 m apart give 100 m.
        float distance = 0;
        if (latLngs.size() > 1) {
            int size = latLngs.size() - 1;
            for (int i = 0; i < size; i++) {
                com.amap.api.maps.model.LatLng latLng0 = latLngs.get(i);
                com.amap.api.maps.model.LatLng latLng1 = latLngs.get(i + 1);
                distance += AMapUtils.calculateLineDistance(latLng0, latLng1);
            }
        }
        sportTrail.setTotalDistance(distance);

        updateData(altitude);
    }

    /**
     * Google counterpart of startTrace: the same batch append and full re-sum, using
     * getGoogleDistance for each pair, then updateData2.
     */
    private void startTrace2(List<Location> locations) {

        if (pauseFlag || locations == null) {
            return;
        }
        if (sportTrail == null) {
            sportTrail = new SportTrail();
        }
        List<com.google.android.gms.maps.model.LatLng> gLatLngs = sportTrail.getgLatlngs();
        if (gLatLngs == null) {
            gLatLngs = new ArrayList<>();
        }

        for (Location location : locations) {
            com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(location.getLatitude(), location.getLongitude());
            gLatLngs.add(latLng);
        }
        sportTrail.setgLatlngs(gLatLngs);

        float distance = 0;
        if (gLatLngs.size() > 1) {
            int size = gLatLngs.size() - 1;
            for (int i = 0; i < size; i++) {
                com.google.android.gms.maps.model.LatLng latLng0 = gLatLngs.get(i);
                com.google.android.gms.maps.model.LatLng latLng1 = gLatLngs.get(i + 1);
                distance += getGoogleDistance(latLng0, latLng1);
            }
        }
        sportTrail.setTotalDistance(distance);

        updateData2(altitude);
    }


    /**
     * Great-circle distance in metres by the spherical law of cosines, with Earth radius 6371 km.
     * Example: 0.001 degree of latitude is about 111 m. The cosine is held at 1 at most: for two
     * equal positions rounding can put it a hair above 1, where acos gives NaN instead of 0 m.
     */
    public double getGoogleDistance(LatLng start, LatLng end) {
        double lat1 = (Math.PI / 180) * start.latitude;
        double lat2 = (Math.PI / 180) * end.latitude;

        double lon1 = (Math.PI / 180) * start.longitude;
        double lon2 = (Math.PI / 180) * end.longitude;

        // 地球半径(km)
        double R = 6371;

        //两点间距离，单位米
        return Math.acos(Math.min(1, Math.sin(lat1) * Math.sin(lat2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.cos(lon2 - lon1)))
                * R * 1000;
    }

    /**
     * Creates the DAO on first use and saves the indoor record.
     */
    private void saveSportData(SportInfoBean mspb) {
        if (sdd == null) {
            sdd = new SportDataDao(this);
        }
        sdd.save(mspb);
    }

    private SportDataDao sdd;

    /**
     * Refreshes the outdoor numbers and the AMap track from the track data. Distance and speed
     * texts change only beyond 50 m; calories, splits and the drawn track update on every call.
     */
    private void updateData(int altitude) {
        if (sportType != 2 && sportTrail != null) {
            float totalDistance = sportTrail.getTotalDistance();
            if (totalDistance > 50) {
                if (isMertic) {
                    tv_distance.setText(SportMathConvetUtil.parseDistance(totalDistance / 1000f));
                    tv_map_distance.setText(SportMathConvetUtil.parseDistance(totalDistance / 1000f));
                    // Average speed for type 0 is km divided by hours: 5000 m in 1200 s gives 5 /
                    // (1200 / 3600) = 15 km/h.
                    if (sportType == 0) {
                        if (totalDistance != 0) {
                            String km = SportMathConvetUtil.parseDistance((totalDistance / 1000f) / (secondCount / (3600f)));
                            tv_speed.setText(km);
                            tv_map_speed.setText(km);
                        } else {
                            tv_speed.setText("0");
                            tv_map_speed.setText("0");
                        }

                    } else if (sportType == 6) {
                        tv_speed.setText(altitude + "");
                        tv_map_speed.setText(altitude + "");
                    } else {
                        // Pace in seconds per km: 5000 m in 1200 s gives 1200 / 5 = 240, which
                        // parseSpeed formats.
                        if (totalDistance != 0) {
                            //配速
                            int pace = (int) (secondCount / (totalDistance / 1000));
                            String speedStr = SportMathConvetUtil.parseSpeed(pace);

                            tv_speed.setText(speedStr);
                            tv_map_speed.setText(speedStr);
                        } else {
                            tv_speed.setText("0'00''");
                            tv_map_speed.setText("0'00''");
                        }
                    }
                } else {
                    // The imperial view converts km to miles for distance and speed. Pace is
                    // passed to parseEnglishSpeed as seconds per km before formatting.
                    tv_distance.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(totalDistance / 1000f)));
                    tv_map_distance.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(totalDistance / 1000f)));
                    if (sportType == 0) {
                        if (totalDistance != 0) {
                            String djl2 = SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile((totalDistance / 1000f) / (secondCount / (3600f))));
                            tv_speed.setText(djl2);
                            tv_map_speed.setText(djl2);
                        } else {
                            tv_speed.setText("0");
                            tv_map_speed.setText("0");
                        }

                    } else if (sportType == 6) {
                        int altitudeFt = (int) SportMathConvetUtil.parseCm2Ft(altitude * 100f);
                        tv_speed.setText(altitudeFt + "");
                        tv_map_speed.setText(altitudeFt + "");
                    } else {
                        if (totalDistance != 0) {
                            //配速
                            float pace = secondCount / (totalDistance / 1000);
                            int hx = SportMathConvetUtil.parseEnglishSpeed((int) pace);
                            String speedStr = SportMathConvetUtil.parseSpeed(hx);

                            tv_speed.setText(speedStr);
                            tv_map_speed.setText(speedStr);
                        } else {
                            tv_speed.setText("0'00''");
                            tv_map_speed.setText("0'00''");
                        }
                    }
                }
            }

            //卡路里
            if (sportType == 0) {
                // Calories here depend only on weight and distance, using the ride or run formula
                // by type, truncated to a whole number.
                calorie = (int) SportMathConvetUtil.getRideCalorie(weight, totalDistance / 1000f);
            } else {
                calorie = (int) SportMathConvetUtil.getRunCalorie(weight, totalDistance / 1000f);
            }
            tv_calorie.setText((int) calorie + "");
            tv_map_calorie.setText((int) calorie + "");
            //每公里步数
            float totalKm = totalDistance / 1000f;
            // A kilometre split closes once distance is at least 1 km past the last boundary.
            // Example: the first close at 1.02 km stores the steps and seconds since 0, and the
            // next boundary is then 2.02 km, so boundaries move with the overshoot.
            if (totalKm - preKm >= 1) {
                int stepNew = stepCount - preKmStep;
                if (stepNew > 0) {
                    stepsPerKm.add(stepNew);
                } else {
                    stepsPerKm.add(0);
                }
                //每公里秒数
                int secondNew = secondCount - preKmSeconds;
                if (secondNew > 0) {
                    secondsPerKm.add(secondNew);
                } else {
                    secondsPerKm.add(0);
                }
                preKmStep = stepCount;
                preKmSeconds = secondCount;
                preKm = totalKm;
            }
            //每英里步数
            float totalMile = SportMathConvetUtil.parseKm2Mile(totalKm);
            // Mile splits follow the same rule on the distance converted to miles.
            if (totalMile - preMi >= 1) {
                int stepNew = stepCount - preMiStep;
                if (stepNew > 0) {
                    stepsPerMi.add(stepNew);
                } else {
                    stepsPerMi.add(0);
                }

                //每英里秒数
                int secondNew = secondCount - preMiSeconds;
                if (secondNew > 0) {
                    secondsPerMi.add(secondNew);
                } else {
                    secondsPerMi.add(0);
                }

                preMiStep = stepCount;
                preMiSeconds = secondCount;

                preMi = totalMile;
            }

            //轨迹显示
            if (polyline != null) {
                // The whole track is redrawn each time: the old line is removed, the path is
                // smoothed with intensity 3, a new line is added, and the start and end markers
                // are replaced at the first and last smoothed points. Nothing is drawn until aMap
                // exists and the smoothed list is non-empty.
                polyline.remove();
            }
            List<com.amap.api.maps.model.LatLng> latLngs = sportTrail.getLatLngs();

            PathSmoothTool tool = new PathSmoothTool();
            tool.setIntensity(3);

            List<com.amap.api.maps.model.LatLng> smoothPathList = tool.pathOptimize(latLngs);

            if (smoothPathList != null && smoothPathList.size() > 0) {
                if (aMap != null) {
                    polyline = aMap.addPolyline(new PolylineOptions().addAll(smoothPathList)
                            .width(10).useGradient(true).color(Color.parseColor("#4fe0c7")));

                    if (startMarker != null) {
                        startMarker.remove();
                    }
                    MarkerOptions start = new MarkerOptions();
                    start.position(smoothPathList.get(0));
                    start.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.movement_icon_begin_1)));
                    start.setFlat(true);
                    startMarker = aMap.addMarker(start);

                    if (endMarker != null) {
                        endMarker.remove();
                    }
                    MarkerOptions end = new MarkerOptions();
                    end.position(smoothPathList.get(smoothPathList.size() - 1));
                    end.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.movement_icon_over_1)));
                    end.setFlat(true);
                    endMarker = aMap.addMarker(end);

                }
            }
        }
    }

    /**
     * Same as updateData, but for the Google map; the track is drawn from the raw coordinates
     * without smoothing.
     */
    private void updateData2(int altitude) {
        if (sportType != 2 && sportTrail != null) {
            float totalDistance = sportTrail.getTotalDistance();

            if (totalDistance > 50) {
                if (isMertic) {
                    tv_distance.setText(SportMathConvetUtil.parseDistance(totalDistance / 1000f));
                    tv_map_distance.setText(SportMathConvetUtil.parseDistance(totalDistance / 1000f));
                    if (sportType == 0) {
                        if (totalDistance != 0) {
                            String km = SportMathConvetUtil.parseDistance((totalDistance / 1000f) / (secondCount / (3600f)));
                            tv_speed.setText(km);
                            tv_map_speed.setText(km);
                        } else {
                            tv_speed.setText("0");
                            tv_map_speed.setText("0");
                        }

                    } else if (sportType == 6) {
                        tv_speed.setText(altitude + "");
                        tv_map_speed.setText(altitude + "");
                    } else {
                        if (totalDistance != 0) {
                            //配速
                            int pace = (int) (secondCount / (totalDistance / 1000));
                            String speedStr = SportMathConvetUtil.parseSpeed(pace);

                            tv_speed.setText(speedStr);
                            tv_map_speed.setText(speedStr);
                        } else {
                            tv_speed.setText("0'00''");
                            tv_map_speed.setText("0'00''");
                        }
                    }
                } else {
                    tv_distance.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(totalDistance / 1000f)));
                    tv_map_distance.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(totalDistance / 1000f)));

                    if (sportType == 0) {
                        if (totalDistance != 0) {
                            String djl2 = SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile((totalDistance / 1000f) / (secondCount / (3600f))));
                            tv_speed.setText(djl2);
                            tv_map_speed.setText(djl2);
                        } else {
                            tv_speed.setText("0");
                            tv_map_speed.setText("0");
                        }

                    } else if (sportType == 6) {
                        int altitudeFt = (int) SportMathConvetUtil.parseCm2Ft(altitude * 100f);
                        tv_speed.setText(altitudeFt + "");
                        tv_map_speed.setText(altitudeFt + "");
                    } else {
                        if (totalDistance != 0) {
                            //配速
                            float pace = secondCount / (totalDistance / 1000);
                            int hx = SportMathConvetUtil.parseEnglishSpeed((int) pace);
                            String speedStr = SportMathConvetUtil.parseSpeed(hx);

                            tv_speed.setText(speedStr);
                            tv_map_speed.setText(speedStr);
                        } else {
                            tv_speed.setText("0'00''");
                            tv_map_speed.setText("0'00''");
                        }
                    }
                }
            }

            //卡路里
            if (sportType == 0) {
                calorie = (int) SportMathConvetUtil.getRideCalorie(weight, totalDistance / 1000f);
            } else {
                calorie = (int) SportMathConvetUtil.getRunCalorie(weight, totalDistance / 1000f);
            }
            tv_calorie.setText((int) calorie + "");
            tv_map_calorie.setText((int) calorie + "");

            //每公里步数
            float totalKm = totalDistance / 1000f;
            if (totalKm - preKm >= 1) {
                int stepNew = stepCount - preKmStep;
                if (stepNew > 0) {
                    stepsPerKm.add(stepNew);
                } else {
                    stepsPerKm.add(0);
                }
                //每公里秒数
                int secondNew = secondCount - preKmSeconds;
                if (secondNew > 0) {
                    secondsPerKm.add(secondNew);
                } else {
                    secondsPerKm.add(0);
                }
                preKmStep = stepCount;
                preKmSeconds = secondCount;
                preKm = totalKm;
            }
            //每英里步数
            float totalMile = SportMathConvetUtil.parseKm2Mile(totalKm);
            if (totalMile - preMi >= 1) {
                int stepNew = stepCount - preMiStep;
                if (stepNew > 0) {
                    stepsPerMi.add(stepNew);
                } else {
                    stepsPerMi.add(0);
                }

                //每英里秒数
                int secondNew = secondCount - preMiSeconds;
                if (secondNew > 0) {
                    secondsPerMi.add(secondNew);
                } else {
                    secondsPerMi.add(0);
                }

                preMiStep = stepCount;
                preMiSeconds = secondCount;

                preMi = totalMile;
            }

            //轨迹显示
            if (gPolyline != null) {
                gPolyline.remove();
            }
            List<LatLng> gLatLngs = sportTrail.getgLatlngs();

            if (gLatLngs != null && gLatLngs.size() > 0) {
                if (gMap != null) {
                    gPolyline = gMap.addPolyline(new com.google.android.gms.maps.model.PolylineOptions().addAll(gLatLngs).width(10).color(Color.parseColor("#4fe0c7")));

                    if (gStartMarker != null) {
                        gStartMarker.remove();
                    }
                    com.google.android.gms.maps.model.MarkerOptions gStart = new com.google.android.gms.maps.model.MarkerOptions();
                    gStart.position(gLatLngs.get(0));
                    gStart.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.movement_icon_begin_1)));
                    gStart.flat(true);
                    gStartMarker = gMap.addMarker(gStart);

                    if (gEndMarker != null) {
                        gEndMarker.remove();
                    }
                    com.google.android.gms.maps.model.MarkerOptions gEnd = new com.google.android.gms.maps.model.MarkerOptions();
                    gEnd.position(gLatLngs.get(gLatLngs.size() - 1));
                    gEnd.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.movement_icon_over_1)));
                    gEnd.flat(true);
                    gEndMarker = gMap.addMarker(gEnd);
                }
            }
        }
    }

    /**
     * Short-session dialog, built once. Its Yes button leaves without saving and No resumes the
     * session, both through onClick.
     */
    private void showDialog() {
        if (dialog == null) {
            dialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_distance_short, null);
            Button btn_yes = (Button) view.findViewById(R.id.btn_yes);
            Button btn_no = (Button) view.findViewById(R.id.btn_no);
            btn_yes.setTextColor(Color.parseColor("#fb4444"));
            btn_yes.setOnClickListener(this);
            btn_no.setOnClickListener(this);

            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);

        }
        dialog.show();
    }

    /**
     * Back-key dialog for a session worth keeping, using the same layout with its own text. Yes
     * stops the band measurement and goes to the matching finish path; No resumes like ib_go_on.
     */
    private void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_distance_short, null);
            TextView tv_content = view.findViewById(R.id.tv_content);
            Button btn_yes = (Button) view.findViewById(R.id.btn_yes);
            Button btn_no = (Button) view.findViewById(R.id.btn_no);
            btn_yes.setTextColor(Color.parseColor("#fb4444"));
            tv_content.setText(getString(R.string.app_confirm_stop_sport));
            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //显示完成界面
                    dismissConfirmDialog();
                    stopSportRate();
                    if (sportType == 0 || sportType == 1 || sportType == 4 || sportType == 6 || sportType == 7) {
                        toFinish();
                    } else if (sportType == 2) {
                        toFinish2();
                    }

                }
            });
            btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissConfirmDialog();
                    tv_title.setText(R.string.app_sportting);
                    pauseFlag = false;
                    startTimer2();
                    if (sportType == 0 || sportType == 1 || sportType == 4 || sportType == 6 || sportType == 7) {
                        startLocation();
                    }

                    rl_control.setVisibility(View.VISIBLE);
                    ll_finish.setVisibility(View.INVISIBLE);
                    rl_unclock.setVisibility(View.INVISIBLE);
                }
            });
            confirmDialog.setContentView(view);
            confirmDialog.setCanceledOnTouchOutside(false);
        }
        confirmDialog.show();
    }

    /**
     * Passes the outdoor results to the summary screen: distance in km, seconds, calories, start
     * time, steps, type, map type and altitude, then the arrays. Callers check the distance first,
     * so sportTrail exists here. Step arrays are left out for type 0.
     */
    private void toFinish() {
        Intent intent = new Intent();
        intent.setClass(this, SportFinishActivity.class);
        intent.putExtra("distance", sportTrail.getTotalDistance() / 1000f);
        intent.putExtra("secondCount", secondCount);
        intent.putExtra("calorie", calorie);
        intent.putExtra("t", t);
        intent.putExtra("stepCount", stepCount);
        intent.putExtra("sportType", sportType);
        intent.putExtra("mapType", mapType);
        intent.putExtra("altitude", altitude);

        // queryRate2 must run before avgHb is read, because it computes the average.
        int[] rates = queryRate2();
        if (rates != null) {
            intent.putExtra("rates", rates);
            intent.putExtra("avgHb", avgHb);
            intent.putExtra("sportArrayType", 1);
        }

        if (sportType != 0) {
            int[] steps = queryStep();
            if (steps != null) {
                intent.putExtra("steps", steps);
            }
        }

        float[] fdis = queryDistance();
        if (fdis != null) {
            intent.putExtra("distances", fdis);
        }

        float[] cal = queryCalories();
        if (cal != null) {
            intent.putExtra("calories", cal);
        }

        if (sportType != 0) {
            //每公里步数
            int[] stepsPerKm = queryStepPreKm();
            if (stepsPerKm != null) {
                intent.putExtra("stepsPreKm", stepsPerKm);
            }
        }

        if (sportType != 0) {
            //每英里步数
            int[] stepPerMi = queryStepPreMi();
            if (stepPerMi != null) {
                intent.putExtra("stepsPreMi", stepPerMi);
            }
        }

        //每公里秒数
        int[] secondsPerKm = querySecondsPreKm();
        if (secondsPerKm != null) {
            intent.putExtra("secondsPreKm", secondsPerKm);
        }
        //每英里秒数
        int[] secondsPerMi = querySecondsPreMi();
        if (secondsPerMi != null) {
            intent.putExtra("secondsPreMi", secondsPerMi);
        }

        //高度
        int[] altitudePerKm = queryAltitudePreKm();
        if (altitudePerKm != null) {
            intent.putExtra("altitudePreKm", altitudePerKm);
        }
        int[] altitudePerMi = queryAltitudePreMi();
        if (altitudePerMi != null) {
            intent.putExtra("altitudePreMi", altitudePerMi);
        }

        //天气
        if (city != null) {
            intent.putExtra("city", city);
        }
        intent.putExtra("temp", temp);
        if (weatherType != 0) {
            intent.putExtra("weatherType", weatherType);
        }
        if (weatherCode != null) {
            intent.putExtra("weatherCode", weatherCode);
        }
        if (weatherStr != null) {
            intent.putExtra("weatherStr", weatherStr);
        }

        //轨迹坐标
        Bundle bundle = new Bundle();
        // Only the coordinate list matching mapType goes into the bundle, under "latlngs" or
        // "gLatLngs".
        if (mapType == 0) {
            bundle.putSerializable("latlngs", (Serializable) sportTrail.getLatLngs());
        } else {
            bundle.putSerializable("gLatLngs", (Serializable) sportTrail.getgLatlngs());
        }

        intent.putExtras(bundle);

        startActivity(intent);
        finish();

    }

    private void dismissConfirmDialog() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

    /**
     * Indoor only. Turns the step count into distance in km using the user's height, computes
     * calories, closes km and mile splits, and shows distance and pace in the current units.
     * Called when the step total reaches a multiple of 10 and when the finish button is pressed.
     */
    private void setStepData() {
        Logger.i(tag, "update step data");
        stepDistance = (float) SportUtil.getDistance2(stepCount, height);
        if (SpUtil.getMertricSystem(getApplicationContext())) {
            tv_distance.setText(SportMathConvetUtil.parseDistance(stepDistance));
        } else {
            tv_distance.setText(SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(stepDistance)));
        }

        calorie = SportUtil.getKcal0(stepCount, height, true);

        tv_calorie.setText(calorie + "");

        //每公里步数
        float totalKm = stepDistance;
        // Splits here close only when strictly more than one unit has passed since the last
        // boundary.
        if (totalKm - preKm > 1) {
            int stepNew = stepCount - preKmStep;
            if (stepNew > 0) {
                stepsPerKm.add(stepNew);
            } else {
                stepsPerKm.add(0);
            }
            //每公里秒数
            int secondNew = secondCount - preKmSeconds;
            if (secondNew > 0) {
                secondsPerKm.add(secondNew);
            } else {
                secondsPerKm.add(0);
            }
            preKmStep = stepCount;
            preKmSeconds = secondCount;

            preKm = totalKm;
        }
        //每英里步数
        float totalMile = SportMathConvetUtil.parseKm2Mile(totalKm);
        if (totalMile - preMi > 1) {
            int stepNew = stepCount - preMiStep;
            if (stepNew > 0) {
                stepsPerMi.add(stepNew);
            } else {
                stepsPerMi.add(0);
            }

            //每英里秒数
            int secondNew = secondCount - preMiSeconds;
            if (secondNew > 0) {
                secondsPerMi.add(secondNew);
            } else {
                secondsPerMi.add(0);
            }
            preMiStep = stepCount;
            preMiSeconds = secondCount;

            preMi = totalMile;
        }

        if (SpUtil.getMertricSystem(getApplicationContext())) {
            if (sportType == 0) {
                if (stepDistance != 0) {
                    String km = SportMathConvetUtil.parseDistance(stepDistance / ((secondCount / (3600f))));
                    tv_speed.setText(km);
                } else {
                    tv_speed.setText("0");
                }

            } else {
                if (stepDistance != 0) {
                    // Pace in seconds per km: 600 s over 2 km gives 300.
                    int pace = (int) (secondCount / stepDistance);
                    String speedStr = SportMathConvetUtil.parseSpeed(pace);

                    tv_speed.setText(speedStr);
                } else {
                    tv_speed.setText("0'00''");
                }
            }
        } else {
            if (sportType == 0) {
                if (stepDistance != 0) {
                    String djl2 = SportMathConvetUtil.parseDistance(SportMathConvetUtil.parseKm2Mile(stepDistance / (secondCount / (3600f))));
                    tv_speed.setText(djl2);
                } else {
                    tv_speed.setText("0");
                }

            } else {
                if (stepDistance != 0) {
                    float temp = secondCount / stepDistance;

                    int hx = SportMathConvetUtil.parseEnglishSpeed((int) temp);
                    String speedStr = SportMathConvetUtil.parseSpeed(hx);
                    tv_speed.setText(speedStr);
                } else {
                    tv_speed.setText("0'00''");
                }

            }
        }

    }

    /**
     * Forwards resume to the map views outdoors.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (sportType != 2) {
            if (mv_map != null) {
                mv_map.onResume();
            }

            if (mv_map2 != null) {
                mv_map2.onResume();
            }
        }

    }

    /**
     * Forwards pause to the map views and removes the band connection listener.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (sportType != 2) {
            if (mv_map != null) {
                mv_map.onPause();
            }
            if (mv_map2 != null) {
                mv_map2.onPause();
            }
        }

        if (listener != null) {
            DeviceOptManager.getInstance(this).removeConnectListener(listener);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        if (sportType != 2) {
            if (mv_map != null) {
                mv_map.onSaveInstanceState(outState);
            }

            if (mv_map2 != null) {
                mv_map2.onSaveInstanceState(outState);
            }
        }

    }

    /**
     * Tears down in order: the step listener, the close broadcast to the location service, the
     * timer, the map views, queued ticks so update cannot run afterwards, the long-press view, the
     * receivers, the Google my-location layer, and finally the service itself.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unReigerStep();
        stopLocation();
        if (timer != null) {
            timer.cancel();
        }

        if (sportType != 2) {
            if (mv_map != null) {
                mv_map.onDestroy();
            }

            if (mv_map2 != null) {
                mv_map2.onDestroy();
            }
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (ib_long_click_finish != null) {
            ib_long_click_finish.release();
        }
        // Unregistering a receiver that was never registered throws, so these checks mirror the
        // registration conditions in initData.
        if (sportType != 2) {
            if (amapLocationChangeBroadcastReceiver != null) {
                unregisterReceiver(amapLocationChangeBroadcastReceiver);
            }

            if (supportGoogleService && !isHuaWei) {
                if (googleLocationChangeBroadcastReceiver != null) {
                    stopLocalVoiceInteraction();
                    unregisterReceiver(googleLocationChangeBroadcastReceiver);
                }
            }
        }

        if (gMap != null) {
            gMap.setMyLocationEnabled(false);
        }

        if (serviceIntent != null) {
            stopService(serviceIntent);
        }

    }

    /**
     * Handles the screen buttons and the Yes and No buttons of the short-session dialog.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opening the map is ignored while the finish button is held or the screen is locked.
            case R.id.ib_map:
                if (!onLongClick && !clockFlag) {
                    //地图模式
                    fl_sport_data.setVisibility(View.INVISIBLE);
                    fl_sport_map.setVisibility(View.VISIBLE);
                    goLocation();
                }
                break;
            case R.id.ib_change_map:
                showChangeDialog();
                break;
            // Pause freezes secondCount by cancelling the timer and stops location for outdoor
            // types. The step sensor stays registered, and pauseFlag drops its steps.
            case R.id.ib_pause:
                //暂停
                tv_title.setText(R.string.app_sport_pause);
                pauseFlag = true;
                if (timer != null) {
                    timer.cancel();
                }
                if (sportType == 0 || sportType == 1 || sportType == 4 || sportType == 6 || sportType == 7) {
                    stopLocation();
                }
                rl_control.setVisibility(View.INVISIBLE);
                ll_finish.setVisibility(View.VISIBLE);
                ib_long_click_finish.setVisibility(View.VISIBLE);
                rl_unclock.setVisibility(View.INVISIBLE);

                break;
            // Lock hides the controls behind a mask until the slider is swiped.
            case R.id.ib_clock:
                //锁屏
                view_data_mask.setVisibility(View.VISIBLE);
                rl_control.setVisibility(View.INVISIBLE);
                ll_finish.setVisibility(View.INVISIBLE);
                rl_unclock.setVisibility(View.VISIBLE);
                clockFlag = true;
                break;
            // Resume restarts the timer with startTimer2, whose immediate tick adds a second, and
            // restarts location for outdoor types; it does not start the band measurement again.
            // Ignored while the finish button is held.
            case R.id.ib_go_on:
                if (!onLongClick) {
                    tv_title.setText(R.string.app_sportting);
                    pauseFlag = false;
                    ib_long_click_finish.setShowText(false);
                    startTimer2();
                    if (sportType == 0 || sportType == 1 || sportType == 4 || sportType == 6 || sportType == 7) {
                        startLocation();
                    }

                    rl_control.setVisibility(View.VISIBLE);
                    ll_finish.setVisibility(View.INVISIBLE);
                    rl_unclock.setVisibility(View.INVISIBLE);
                }

                break;
            case R.id.ib_map_location:
                goLocation();
                break;
            case R.id.ib_map_exit:
                fl_sport_data.setVisibility(View.VISIBLE);
                fl_sport_map.setVisibility(View.INVISIBLE);
                break;
            // No on the short-session dialog resumes the session the same way as ib_go_on.
            case R.id.btn_no:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                tv_title.setText(R.string.app_sportting);
                pauseFlag = false;
                startTimer2();
                if (sportType == 0 || sportType == 1 || sportType == 4 || sportType == 6 || sportType == 7) {
                    startLocation();
                }

                rl_control.setVisibility(View.VISIBLE);
                ll_finish.setVisibility(View.INVISIBLE);
                rl_unclock.setVisibility(View.INVISIBLE);
                break;
            // Yes on the short-session dialog stops the band measurement and closes the screen
            // without saving.
            case R.id.btn_yes:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                stopSportRate();
                finish();
                break;
        }
    }

    /**
     * Asks for confirmation, then opens the style dialog with the current mapType.
     */
    private void showChangeDialog() {
        if (changeDialog == null) {
            changeDialog = new ConfirmDialog2(this);

            changeDialog.setNegativeOpt(getString(R.string.app_no), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissChangeDialog();
                }
            });
            changeDialog.setActiveOpt(getString(R.string.app_yes), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissChangeDialog();
                    showStyleDialog(mapType);
                }
            });

        }

        String content = getString(R.string.app_change_map);
        changeDialog.setContent(content);

        changeDialog.show();
    }

    private void dismissChangeDialog() {
        if (changeDialog != null) {
            changeDialog.dismiss();
        }
    }

    /**
     * Lets the user pick the map. style is the mapType at opening, and the click listeners are set
     * again on each opening because they capture it. Picking the map already in use does nothing.
     * Switching stores the choice (1 for AMap, 2 for Google), clears the track, stops and restarts
     * location for the new type, sets up the map and restarts the timer; secondCount and the
     * per-minute lists are kept.
     */
    private void showStyleDialog(int style) {

        if (homeStyleDialog == null) {
            homeStyleDialog = new FullDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.view_map_style, null);
            View view1 = view.findViewById(R.id.view);
            rl_style1 = (RelativeLayout) view.findViewById(R.id.rl_style1);
            ib_home_chart = (RadioButton) view.findViewById(R.id.ib_home_chart);
            rl_style2 = (RelativeLayout) view.findViewById(R.id.rl_style2);
            ib_home_short = (RadioButton) view.findViewById(R.id.ib_home_short);

            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissStyleDialog();
                }
            });

            homeStyleDialog.setContentView(view);
            homeStyleDialog.setCanceledOnTouchOutside(false);
        }

        ib_home_chart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (style == 1) {
                    mapType = 0;
                    SpUtil.setMap(SportActivity.this, 1);
                    rl_map1.setVisibility(View.VISIBLE);
                    rl_map2.setVisibility(View.INVISIBLE);

                    ib_home_chart.setEnabled(false);
                    ib_home_short.setEnabled(true);

                    SkinManager.get().setTextViewColor(ib_home_chart, R.color.nor_cl_setting_select);
                    SkinManager.get().setTextViewColor(ib_home_short, R.color.nor_cl_setting_normal);
                    SkinManager.get().setViewBackground(rl_style1, R.drawable.sp_style_left_select);
                    SkinManager.get().setViewBackground(rl_style2, R.drawable.sp_style_right_normal);

                    dismissStyleDialog();
                    tv_title.setText(R.string.app_sportting);
                    pauseFlag = false;

                    if (sportTrail != null) {
                        sportTrail.clear();
                    }
                    if (timer != null) {
                        timer.cancel();
                    }
                    stopLocation();
                    initMap();
                    startTimer2();
                    startLocation();
                }
            }
        });
        ib_home_short.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (style == 0) {
                    mapType = 1;
                    SpUtil.setMap(SportActivity.this, 2);
                    rl_map1.setVisibility(View.INVISIBLE);
                    rl_map2.setVisibility(View.VISIBLE);

                    ib_home_chart.setEnabled(true);
                    ib_home_short.setEnabled(false);

                    SkinManager.get().setTextViewColor(ib_home_chart, R.color.nor_cl_setting_normal);
                    SkinManager.get().setTextViewColor(ib_home_short, R.color.nor_cl_setting_select);
                    SkinManager.get().setViewBackground(rl_style1, R.drawable.sp_style_left_normal);
                    SkinManager.get().setViewBackground(rl_style2, R.drawable.sp_style_right_select);

                    dismissStyleDialog();
                    tv_title.setText(R.string.app_sportting);
                    pauseFlag = false;

                    if (sportTrail != null) {
                        sportTrail.clear();
                    }
                    if (timer != null) {
                        timer.cancel();
                    }
                    stopLocation();
                    initMap();
                    startTimer2();
                    startLocation();
                }
            }
        });

        // Marks the current map as selected and disabled, and the other as selectable.
        if (style == 0) {
            ib_home_chart.setEnabled(false);
            ib_home_short.setEnabled(true);
            SkinManager.get().setTextViewColor(ib_home_chart, R.color.nor_cl_setting_select);
            SkinManager.get().setTextViewColor(ib_home_short, R.color.nor_cl_setting_normal);
            SkinManager.get().setViewBackground(rl_style1, R.drawable.sp_style_left_select);
            SkinManager.get().setViewBackground(rl_style2, R.drawable.sp_style_right_normal);


        } else {
            ib_home_chart.setEnabled(true);
            ib_home_short.setEnabled(false);

            SkinManager.get().setTextViewColor(ib_home_chart, R.color.nor_cl_setting_normal);
            SkinManager.get().setTextViewColor(ib_home_short, R.color.nor_cl_setting_select);
            SkinManager.get().setViewBackground(rl_style1, R.drawable.sp_style_left_normal);
            SkinManager.get().setViewBackground(rl_style2, R.drawable.sp_style_right_select);

        }

        homeStyleDialog.show();

    }

    private void dismissStyleDialog() {
        if (homeStyleDialog != null) {
            homeStyleDialog.dismiss();
        }
    }

    /**
     * Back is always consumed, so it does not close the screen directly. While locked nothing else
     * happens; otherwise the distance picks the short-session dialog or the keep-session dialog,
     * with the same thresholds as the long press.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!clockFlag) {
                if (sportType == 0 || sportType == 1 || sportType == 4 || sportType == 6 || sportType == 7) {
                    if (null == sportTrail || sportTrail.getTotalDistance() < 100) {
                        showDialog();
                    } else {
                        showConfirmDialog();
                    }
                } else if (sportType == 2) {
                    //室内跑
                    if (stepDistance < 0.1) {
                        showDialog();
                    } else {
                        showConfirmDialog();
                    }
                }
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts band heart rate only when a device is connected, sportRateDetect is set and the band
     * data reports a battery status other than 1; it then sets rateFlag and watches for
     * disconnects. Called once, from startTimer.
     */
    private void checkSportRate() {

        Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
        if (myDevices != null && myDevices.isConnect()) {
            Logger.i(tag, "device connect");
            if (sportRateDetect) {
                PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                if (pwdData != null && pwdData.getBatteryStatus() != 1) {
                    rateFlag = true;
                    startSportRate();
                    //监听设备断开
                    watchConnectState();
                }
            } else {
                Logger.i(tag, "device is busy");
            }
        } else {
            //设备没有连接
            Logger.i(tag, "device not connect");
        }
    }

    /**
     * Registers a connection listener for the current device. A disconnect clears the stored
     * device data, a device-function report restarts the heart-rate measurement under the same
     * checks as checkSportRate, and switch settings are stored.
     */
    private void watchConnectState() {
        Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
        if (myDevices != null && myDevices.isConnect()) {
            String rssi = myDevices.getRssi();
            // An empty RSSI string becomes 0; any other value is parsed as an integer.
            DeviceInfoBean deviceInfoBean = new DeviceInfoBean(myDevices.getName(), rssi.isEmpty() ? 0 : Integer.parseInt(rssi), myDevices.getMac());
            listener = new ConnectListener() {
                @Override
                public void onConnectSuccess() {

                }

                @Override
                public void onDisconnect() {
                    DeviceDataManager.getInstance().setConnecting(false);
                    DeviceDataManager.getInstance().clearDeviceData();
                }

                @Override
                public void onPwd(PwdInfo pwdInfo) {

                }

                @Override
                public void onConnectFail() {

                }

                @Override
                public void onDeviceFunction(DeviceFunction deviceFunction) {
                    if (sportRateDetect) {
                        PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                        if (pwdData == null) {
                            return;
                        }
                        int chargeStatus = pwdData.getBatteryStatus();
                        if (chargeStatus == 1) {
                            return;
                        } else {
                            startSportRate();
                        }
                    }
                }

                @Override
                public void onSwitchSetting(SwitchSetting switchSetting) {
                    if (switchSetting != null) {
                        DeviceDataManager.getInstance().setCustomSettingData(switchSetting);
                    }
                }

                @Override
                public void onSocial(SocialMsg socialMsg) {

                }

                @Override
                public void onBindError() {

                }
            };
            DeviceOptManager.getInstance(this).addConnectListener(deviceInfoBean, listener);
        }
    }

    /**
     * The collecting listener is created once and reused on each start; values are appended to hrs
     * only while not paused.
     */
    private void startSportRate() {
        if (sportRateListener == null) {
            sportRateListener = new SportRateListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onStop() {

                }

                @Override
                public void onResult(boolean success) {
                    Logger.i(tag, "opt result is" + success);
                }

                @Override
                public void onRateValue(ApplicationLayerHrpItemPacket hrs) {
                    if (!pauseFlag) {
                        SportActivity.this.hrs.add(hrs);
                    }
                }

                @Override
                public void onBusy() {

                }

                @Override
                public void onNotResponse() {

                }

                @Override
                public void onNormal() {

                }
            };
        }
        DeviceOptManager.getInstance(this).startSportRate(sportRateListener);
    }

    /**
     * Does nothing when sportRateDetect is false. Otherwise it asks the device manager to stop,
     * using a listener that ignores values.
     */
    private void stopSportRate() {
        if (!sportRateDetect) {
            return;
        }
        if (stopSportRateListener == null) {
            stopSportRateListener = new SportRateListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onStop() {

                }

                @Override
                public void onResult(boolean success) {
                    Logger.i(tag, "opt result is" + success);
                }

                @Override
                public void onRateValue(ApplicationLayerHrpItemPacket hrs) {

                }

                @Override
                public void onBusy() {

                }

                @Override
                public void onNotResponse() {

                }

                @Override
                public void onNormal() {

                }
            };
        }
        DeviceOptManager.getInstance(this).stopSportRate(stopSportRateListener);

    }

    /**
     * Returns the steps per km, first adding a partial final split when the distance exceeds the
     * number of stored splits. Example: 2.4 km with two splits adds a third entry holding the
     * steps since the last boundary; at exactly 2.0 km nothing is added. Returns null when the
     * list is empty.
     */
    private int[] queryStepPreKm() {
        int[] value = null;
        if (stepsPerKm != null) {
            float totalDistance;
            if (sportType == 2) {
                totalDistance = stepDistance;
            } else {
                totalDistance = sportTrail.getTotalDistance() / 1000f;
            }

            if (totalDistance > stepsPerKm.size()) {
                int stepNew = stepCount - preKmStep;
                if (stepNew > 0) {
                    stepsPerKm.add(stepNew);
                } else {
                    stepsPerKm.add(0);
                }
                preKmStep = stepCount;

            }
            int size = stepsPerKm.size();

            if (size > 0) {
                value = new int[size];
                for (int i = 0; i < size; i++) {
                    value[i] = stepsPerKm.get(i);
                }
            }
        }
        return value;
    }

    /**
     * Mile counterpart of queryStepPreKm, with the distance converted to miles.
     */
    private int[] queryStepPreMi() {
        int[] value = null;
        if (stepsPerMi != null) {
            float totalMile;
            if (sportType == 2) {
                totalMile = SportMathConvetUtil.parseKm2Mile(stepDistance);
            } else {
                totalMile = SportMathConvetUtil.parseKm2Mile(sportTrail.getTotalDistance() / 1000f);
            }

            if (totalMile > stepsPerMi.size()) {
                int stepNew = stepCount - preMiStep;
                if (stepNew > 0) {
                    stepsPerMi.add(stepNew);
                } else {
                    stepsPerMi.add(0);
                }
                preMiStep = stepCount;

            }
            int size = stepsPerMi.size();

            if (size > 0) {
                value = new int[size];
                for (int i = 0; i < size; i++) {
                    value[i] = stepsPerMi.get(i);
                }
            }
        }
        return value;
    }

    /**
     * Adds a partial final split scaled to a full kilometre: 150 s over the last 0.5 km stores
     * 300. With no time or no distance since the boundary, 0 is stored.
     */
    private int[] querySecondsPreKm() {
        int[] value = null;
        if (secondsPerKm != null) {
            float totalKm;
            if (sportType == 2) {
                totalKm = stepDistance;
            } else {
                totalKm = sportTrail.getTotalDistance() / 1000f;
            }

            if (totalKm > secondsPerKm.size()) {
                int secondNew = secondCount - preKmSeconds;
                if (secondNew > 0) {
                    float kmNew = totalKm - preKm;
                    if (kmNew > 0) {
                        float temp = secondNew / kmNew;
                        secondsPerKm.add((int) temp);
                    } else {
                        secondsPerKm.add(0);
                    }
                } else {
                    secondsPerKm.add(0);
                }
                preKmSeconds = secondCount;

            }
            int size = secondsPerKm.size();

            if (size > 0) {
                value = new int[size];
                for (int i = 0; i < size; i++) {
                    value[i] = secondsPerKm.get(i);
                }
            }
        }
        return value;
    }

    /**
     * Mile counterpart of querySecondsPreKm, with the distance converted to miles.
     */
    private int[] querySecondsPreMi() {
        int[] value = null;
        if (secondsPerMi != null) {
            float totalMile;
            if (sportType == 2) {
                totalMile = SportMathConvetUtil.parseKm2Mile(stepDistance);
            } else {
                totalMile = SportMathConvetUtil.parseKm2Mile(sportTrail.getTotalDistance() / 1000f);
            }

            if (totalMile > secondsPerMi.size()) {
                int secondNew = secondCount - preMiSeconds;
                if (secondNew > 0) {
                    float miNew = totalMile - preMi;
                    if (miNew > 0) {
                        float temp = secondNew / miNew;
                        secondsPerMi.add((int) temp);
                    } else {
                        secondsPerMi.add(0);
                    }

                } else {
                    secondsPerMi.add(0);
                }
                preMiSeconds = secondCount;

            }
            int size = secondsPerMi.size();

            if (size > 0) {
                value = new int[size];
                for (int i = 0; i < size; i++) {
                    value[i] = secondsPerMi.get(i);
                }
            }
        }
        return value;
    }

    /**
     * Adds one last altitude sample when the list is shorter than seconds, so a partial final
     * minute is covered. Example: 30 samples and 31 stamps add the current altitude once.
     */
    private int[] queryAltitudePreKm() {
        int[] value = null;
        if (altitudePerKm != null) {
            if (altitudePerKm.size() < seconds.size()) {
                altitudePerKm.add(altitude);
            }
            int size = altitudePerKm.size();

            if (size > 0) {
                value = new int[size];
                for (int i = 0; i < size; i++) {
                    value[i] = altitudePerKm.get(i);
                }
            }
        }
        return value;
    }

    /**
     * Feet counterpart of queryAltitudePreKm.
     */
    private int[] queryAltitudePreMi() {
        int[] value = null;
        if (altitudePerMi != null) {
            if (altitudePerMi.size() < seconds.size()) {
                altitudePerMi.add((int) SportMathConvetUtil.parseCm2Ft(altitude * 100f));
            }
            int size = altitudePerMi.size();

            if (size > 0) {
                value = new int[size];
                for (int i = 0; i < size; i++) {
                    value[i] = altitudePerMi.get(i);
                }
            }
        }
        return value;
    }

    /**
     * Stamps the end time, then adds the steps of the partial final minute when steps is shorter
     * than seconds. Returns the list as an array, or null when empty. With no previous bucket the
     * whole total is stored, even when it is 0.
     */
    private int[] queryStep() {
        long cur = System.currentTimeMillis();
        if (!seconds.contains(cur)) {
            seconds.add(cur);
        }

        int[] value = null;
        if (steps != null) {
            int step1 = steps.size();
            int second1 = seconds.size();
            if (step1 < second1) {
                int step;
                if (preStep2 == 0) {
                    steps.add(stepCount);
                    preStep2 = stepCount;
                } else {
                    step = stepCount - preStep2;
                    if (step > 0) {
                        steps.add(step);
                    } else {
                        steps.add(0);
                    }
                    preStep2 = stepCount;
                }
            }
            int size = steps.size();
            if (size > 0) {
                value = new int[size];
                for (int i = 0; i < size; i++) {
                    value[i] = steps.get(i);
                }
            }
        }
        return value;
    }

    /**
     * Same end-of-session top-up for distance in km: indoor from stepDistance, outdoor from the
     * track, which exists once the distance checks have passed.
     */
    private float[] queryDistance() {
        long cur = System.currentTimeMillis();
        if (!seconds.contains(cur)) {
            seconds.add(cur);
        }

        float[] value = null;
        if (distances != null) {
            int dis = distances.size();
            int time = seconds.size();
            if (dis < time) {
                float distance;
                if (sportType == 2) {
                    float dis2 = preDistance;
                    if (dis2 == 0) {
                        distances.add(stepDistance);
                        preDistance = stepDistance;
                    } else {
                        distance = stepDistance - dis2;
                        if (distance > 0) {
                            distances.add(distance);
                        } else {
                            distances.add(0f);
                        }
                        preDistance = stepDistance;
                    }
                } else {
                    distance = sportTrail.getTotalDistance() / 1000f;

                    if (preDistance == 0) {
                        distances.add(distance);
                        preDistance = distance;
                    } else {
                        float distance2 = distance - preDistance;
                        if (distance2 > 0) {
                            distances.add(distance2);
                        } else {
                            distances.add(0f);
                        }
                        preDistance = distance;
                    }
                }

            }

            int size = distances.size();
            if (size > 0) {
                value = new float[size];
                for (int i = 0; i < size; i++) {
                    value[i] = distances.get(i);
                }
            }
        }
        return value;
    }

    /**
     * Same end-of-session top-up for calories, using the running calorie total against preCalorie.
     */
    private float[] queryCalories() {
        long cur = System.currentTimeMillis();
        if (!seconds.contains(cur)) {
            seconds.add(cur);
        }
        float[] value = null;
        if (calories != null) {
            int cal = calories.size();
            int time = seconds.size();
            if (cal < time) {
                float preCalorie = this.preCalorie;
                if (preCalorie == 0) {
                    calories.add(calorie);
                    this.preCalorie = calorie;
                } else {
                    float calorie2 = calorie - preCalorie;
                    if (calorie2 > 0) {
                        calories.add(calorie2);
                    } else {
                        calories.add(0f);
                    }
                    this.preCalorie = calorie;

                }
            }
            int size = calories.size();
            if (size > 0) {
                value = new float[size];
                for (int i = 0; i < size; i++) {
                    value[i] = calories.get(i);
                }
            }
        }
        return value;
    }

    private int[] queryRate() {
        int[] value = null;
        if (rateFlag) {
            long cur = System.currentTimeMillis();
            if (!seconds.contains(cur)) {
                seconds.add(cur);
            }

            int size = seconds.size();
            if (size > 0) {
                value = new int[size];
                int sum = 0;
                int rateCount = 0;
                int value1 = 0;
                for (int i = 0; i < size; i++) {
                    long date = seconds.get(i);
                    int minute = DateUtil.getHour(date) * 60 + DateUtil.getMinute(date);
                    int avg1 = 0;
                    int oneRate = 0;
                    for (int a = 0; a < hrs.size(); a++) {
                        ApplicationLayerHrpItemPacket hr = hrs.get(a);
                        int minute1 = hr.getMinutes();
                        if (minute1 == minute) {
                            value1 = hr.getValue();
                            if (value1 > 0) {
                                sum += value1;
                                avg1 += value1;
                                rateCount++;
                                oneRate++;
                            }
                        } else if (minute1 > minute) {
                            break;
                        }
                    }

                    if (oneRate > 0) {
                        value[i] = (int) ((float) avg1 / oneRate);
                    } else {
                        value[i] = 0;
                    }
                }

                if (rateCount > 0) {
                    avgHb = (int) ((float) sum / rateCount);
                } else {
                    avgHb = 0;
                }
            }
        }
        return value;
    }

    /**
     * Returns every heart-rate packet's value in arrival order, zeros included, and sets avgHb to
     * the mean of the positive values. Example: 0, 120 and 130 give [0, 120, 130] and avgHb 125.
     * Returns null when rateFlag is false or no packet arrived. Like the other query methods, it
     * also stamps seconds.
     */
    private int[] queryRate2() {
        int[] value = null;
        if (rateFlag) {
            long cur = System.currentTimeMillis();
            if (!seconds.contains(cur)) {
                seconds.add(cur);
            }

            int size = hrs.size();
            if (size > 0) {
                value = new int[size];
                int sum = 0;
                int value1 = 0;
                for (int i = 0; i < size; i++) {
                    ApplicationLayerHrpItemPacket hr = hrs.get(i);
                    int value2 = hr.getValue();
                    if (value2 > 0) {
                        value1++;
                        sum += value2;
                    }

                    value[i] = value2;
                }
                if (value1 > 0) {
                    avgHb = (int) ((float) sum / value1);
                } else {
                    avgHb = 0;
                }
            }
        }
        return value;
    }

    /**
     * Starts the one-second tick, with the first tick at once, after cancelling any earlier timer
     * and task; the task only posts message 1, so update runs on the main thread. Then starts band
     * heart rate through checkSportRate. Used only at session start.
     */
    private void startTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        };
        timer.schedule(timerTask, 0, 1000);
        checkSportRate();
    }

    /**
     * Same tick restart, without touching heart rate; used when resuming after a pause and after a
     * map switch.
     */
    private void startTimer2() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }
}
