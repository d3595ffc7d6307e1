/*
 * Drives the home dashboard: it binds views, shows locally stored health data, and either
 * reconnects to the band or downloads missing history in 30, 60 and remainder-day chunks,
 * depending on how many days lie between today and the newest stored step date. onResume and
 * onPause toggle the paused flag and step syncing, and checkResume reapplies the chosen styles,
 * sets pull-to-refresh by connection state, and reloads per-day data for the visible pager page.
 * The handler methods respond to message-driven events: handler02 to connection changes, handler03
 * to a finished download, and handler04 to a finished sync. handler04 reloads data, records the
 * sync time and fans out to goal, upload, per-day average and device-function uploads. The
 * refreshing, paused and initFlag fields together decide when a new refresh may start.
 */
package com.eltavel.fitup.band.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.eltavel.fitup.R;
import com.eltavel.fitup.band.activity.MainActivity;
import com.eltavel.fitup.band.adapter.HomeBadgeAdapter;
import com.eltavel.fitup.band.adapter.HomePagerAdapter;
import com.eltavel.fitup.band.adapter.HomeSportAdapter;
import com.eltavel.fitup.band.bean.DayDeviceInfo;
import com.eltavel.fitup.band.bean.DevFunBean;
import com.eltavel.fitup.band.bean.DifferentialSync;
import com.eltavel.fitup.band.bean.HomePagerBean;
import com.eltavel.fitup.band.bean.UpdateDevFunBean;
import com.eltavel.fitup.band.bean.UploadDayDevice;
import com.eltavel.fitup.band.dao.BloodPressureDao;
import com.eltavel.fitup.band.dao.DevFuncDao;
import com.eltavel.fitup.band.dao.DifferentialSyncDao;
import com.eltavel.fitup.band.dao.EcgDao;
import com.eltavel.fitup.band.dao.HeartRateDao;
import com.eltavel.fitup.band.dao.HrvDao;
import com.eltavel.fitup.band.dao.SleepDataDao;
import com.eltavel.fitup.band.dao.Spo2Dao;
import com.eltavel.fitup.band.dao.SportStepDao;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.mode.DeviceFunction;
import com.eltavel.fitup.deviceopt.mode.PwdInfo;
import com.eltavel.fitup.setup.bean.Badge;
import com.eltavel.fitup.setup.bean.Devices;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.bean.WeightInfoBean;
import com.eltavel.fitup.setup.dao.BadgeDao;
import com.eltavel.fitup.setup.dao.VisitInfoDao;
import com.eltavel.fitup.setup.dao.WeightListDao;
import com.eltavel.fitup.sport.Dao.PathDataDao;
import com.eltavel.fitup.sport.Dao.SportDataDao;
import com.eltavel.fitup.sport.bean.BandSportData;
import com.eltavel.fitup.sport.bean.SportInfoBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.BloodPressureView;
import com.eltavel.fitup.widget.ConfirmDialog2;
import com.eltavel.fitup.widget.DateDialog;
import com.eltavel.fitup.widget.DevicePwdDialog;
import com.eltavel.fitup.widget.EcgPreview;
import com.eltavel.fitup.widget.HeartRateView;
import com.eltavel.fitup.widget.HeartRateView3;
import com.eltavel.fitup.widget.HomePagerIndicator2;
import com.eltavel.fitup.widget.HorizontalListView2;
import com.eltavel.fitup.widget.HrvView;
import com.eltavel.fitup.widget.MyViewPager;
import com.eltavel.fitup.widget.SleepView;
import com.eltavel.fitup.widget.Spo2View;
import com.eltavel.fitup.widget.StepView;
import com.eltavel.fitup.widget.ThemeChangeView;
import com.umeng.socialize.UMShareListener;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.enums.EFunctionStatus;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class HomeFragment extends Fragment implements View.OnClickListener, IBleWriteResponse, UMShareListener {

    private final String tag = "HomeFragment";
    /**
     * True while a pull-to-refresh sync runs; set by autoRefresh and cleared by handler04 or by
     * handler02 on disconnect, so checkResume and autoRefresh do not start a second refresh on top
     * of it.
     */
    private boolean refreshing;
    private SmartRefreshLayout srl_home;
    private ScrollView sv_home;
    private RelativeLayout rl_connect_status;
    private TextView tv_connect_states;
    private RelativeLayout rl_update_time;
    private TextView tv_update_date;
    private ImageView iv_progress;
    private int showScan;
    private int maxLow;
    private int maxHigh;
    private int accurateType;
    /**
     * Set only at the end of onActivityCreated; checkResume skips all style, refresh and query
     * work until it is true.
     */
    private boolean initFlag;
    private WeightInfoBean weightInfo;
    private boolean isMertricSystem;
    private int sumApnea;
    private int avgSpo2;
    private int avgHrv;
    private int healthIndex1;
    private int lastLow;
    private int lastHigh;
    private Devices myDevices;
    private HomePagerAdapter adapter;
    private List<HomePagerBean> hpbs2;
    private MyViewPager vp_step_sleep_total;
    private HomePagerIndicator2 hpi_home;
    private HorizontalListView2 hsv_badge;
    private RecyclerView rcy_sport;
    private RelativeLayout rl_style1;
    private RelativeLayout rl_style2;
    private RadioButton ib_home_short;
    private RadioButton ib_home_chart;
    private RadioButton rb_date;
    private LinearLayout ll_home_short;
    private LinearLayout ll_home_chart;
    private StepView sv_step;
    private HeartRateView hrv_rate;
    private Spo2View sp_spo2;
    private SleepView sv_sleep;
    private HrvView hv_hrv;
    private BloodPressureView bpv_pressure;
    private TextView tv_wake_up;
    private TextView tv_fall_sleep;
    private EcgPreview efv_ecg;
    private TextView tv_ecg_avage_num;
    private HomeSportAdapter sportAdapter;
    private List<SportInfoBean> sports;
    private List<Badge> badges;
    private HomeBadgeAdapter badgeAdapter;
    private int homeType;
    private int sleepType;
    private int step;
    private int stepMax;
    private int rateMin;
    private int rateMax;
    private int rateAverage;
    private int rateSum;
    private int rateRecent;
    private int bpMax;
    private int bpMin;
    private ConfirmDialog2 scanDialog;
    private ImageButton ib_left;
    private TextView tv_time;
    private TextView tv_time2;
    private ImageButton ib_today;
    private ImageButton ib_right;
    private TextView btn_share_health;
    /**
     * Set in onPause and cleared in onResume; while true, autoRefresh will not start a refresh.
     */
    private boolean paused;
    private MyHandler handler;
    private ConnectListener connectListener;
    private SportStepDao ssd;
    private DifferentialSync sync;
    private TextView tv_pressure_num;
    private TextView tv_max_pressure_num;
    private TextView tv_sum_apnea_num;
    private TextView tv_avg_hrv_value;
    private TextView tv_hrv_num;
    private int curStepCount;
    private int curTarget;
    private TextView tv_status;
    private RelativeLayout rl_step;
    private RelativeLayout rl_rate;
    private TextView tv_rate_num;
    private TextView tv_recent_rate_num;
    private HeartRateView3 hrv_rate2;
    private RelativeLayout rl_spo2;
    private TextView tv_spo2_num;
    private TextView tv_percent;
    private TextView tv_rate_unit;
    private RelativeLayout rl_spo22;
    private RelativeLayout rl_step2;
    private RelativeLayout rl_sleep;
    private RelativeLayout rl_hrv;
    private TextView tv_hrv_num2;
    private RelativeLayout rl_bp;
    private RelativeLayout rl_bp2;
    private TextView tv_pressure_num2;
    private RelativeLayout rl_hrv2;
    private TextView tv_sum_apnea_num2;
    private TextView tv_avg_hrv_value2;
    private TextView tv_max_pressure_num2;
    private RelativeLayout rl_ecg;
    private RelativeLayout rl_sport;
    private int target = 10000;
    private TextView tv_target_step_num;
    private TextView tv_target_step_num2;
    private int targetKcal = 1000;
    private float targetSleep = 7.5F;
    private int maxRate = 190;
    private SportDataDao sdd2;
    private PathDataDao pathDataDao;
    private Timer timer;
    private BloodPressureDao bpd;
    private RelativeLayout rl_ecg2;
    private TextView tv_ecg_avage_num2;
    private RelativeLayout rl_sleep2;
    private SleepDataDao sdd;
    private HrvDao hrvDao;
    private EcgDao ecgDao;
    private BadgeDao badgeDao;
    private HeartRateDao hrd;
    private Spo2Dao spo2Dao;
    private int todayStep = -1;
    private float todayDistance = -1;
    private float todayCalc = -1;
    private int lastPos = 0;
    private String lastTime = "";
    private int count2 = 0;
    private long lastMillis2 = 0;
    private RelativeLayout rl_weight2;
    private TextView tv_weight_num2;
    private TextView tv_weight_unit2;
    private WeightListDao weightDao;
    private VisitInfoDao dao;
    private DifferentialSyncDao dDao;
    private String today;
    private boolean isSkinOpen;
    private List<String> hasDataList;
    private TextView tv_percent2;
    private TextView tv_spo2_num2;
    private TextView tv_status2;
    private TextView tv_rate_num2;
    private TextView tv_rate_unit2;
    private RelativeLayout rl_rate2;
    private RelativeLayout rl_badge;
    private DevFuncDao funcDao;
    private Dialog shareDialog;
    private Dialog shareDialog2;
    private boolean scanFlag;
    private DateDialog dateDialog;
    private DevicePwdDialog dialog;
    private Map<String, BandSportData> bandSportDatas;
    private ThemeChangeView dmv_theme;
    private TextView tv_recorder_date_num2;
    private TextView tv_recent_rate_num2;
    private int span;
    private int span2;
    private Dialog homeStyleDialog;
    /**
     * Captured in onAttach and returned by getMyActivity, which every method here uses instead of
     * getActivity.
     */
    private Activity myActivity;
    /**
     * True from onAttach until onDestroy; checkResume loads the per-day queries only while it
     * holds.
     */
    private boolean isAdded;

    public HomeFragment() {
    }

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Inflated without attaching to the container; the views are looked up afterwards by
        // initView in onActivityCreated.
        return inflater.inflate(R.layout.view_home, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.i(tag, "onActivityCreated");
        // Views are bound, data initialised and listeners attached before any local load,
        // reconnect or download starts below.
        initView();
        initData();
        addListener();
        // A recorded download means history is already local: show it and reconnect if
        // auto-connect is on; otherwise work out how many days are missing.
        if (SpUtil.getDowload(getMyActivity().getApplicationContext())) {
            getLocalData();
            if (SpUtil.getAutoConnect(getMyActivity().getApplicationContext())) {
                connectDevice();
            }
        } else {
            if (ssd == null) {
                ssd = new SportStepDao(getMyActivity());
            }
            // Newest stored step date in milliseconds; 0 means nothing is stored, so the whole
            // range back to 2018-01-01 is requested.
            final long maxDate = ssd.getMaxDate();
            if (maxDate == 0) {
                long start = DateUtil.getDate("2018-01-01");
                final long end = DateUtil.getDate(DateUtil.getTodayDate());
                // Whole days from the millisecond difference; for example 2018-01-01 to 2018-04-11
                // gives 100 days.
                int days = (int) ((end - start) / 24 / 60 / 60 / 1000);
                if (days > 0) {
                    String date = DateUtil.getTodayDate();
                    // Only this first request passes true. Trace for days = 100: today for 30
                    // days, today-30 for 60 days, then today-90 for 10 days, 100 in total. For
                    // days = 50: today for 30, then today-30 for 20. Any days from 1 to 30 still
                    // requests 30.
                    downloadDataByDate(true, date, 30);
                    if (days > 30) {
                        if (days > 90) {
                            downloadDataByDate(false, DateUtil.getDateByDate(date, -30), 60);
                            downloadDataByDate(false, DateUtil.getDateByDate(date, -90), days - 90);
                        } else {
                            downloadDataByDate(false, DateUtil.getDateByDate(date, -30), days - 30);
                        }
                    }
                }
            } else {
                // Unlike the empty-database branch, stored data is shown and the connection
                // started before the catch-up download.
                getLocalData();
                if (SpUtil.getAutoConnect(getMyActivity().getApplicationContext())) {
                    connectDevice();
                }
                String date = DateUtil.getTodayDate();
                final long end = DateUtil.getDate(date);
                // 0 when the newest stored date is today, in which case nothing is downloaded; the
                // chunking below then matches the branch above.
                int days = (int) ((end - maxDate) / 24 / 60 / 60 / 1000);
                if (days > 0) {
                    downloadDataByDate(true, date, 30);
                    if (days > 30) {
                        if (days > 90) {
                            downloadDataByDate(false, DateUtil.getDateByDate(date, -30), 60);
                            downloadDataByDate(false, DateUtil.getDateByDate(date, -90), days - 90);
                        } else {
                            downloadDataByDate(false, DateUtil.getDateByDate(date, -30), days - 30);
                        }
                    }
                }
            }
        }
        // Set last, so checkResume only touches views and queries after this setup and the
        // download requests have been issued.
        initFlag = true;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The reference stored here is kept after detach; isAdded goes back to false only in
        // onDestroy.
        isAdded = true;
        myActivity = activity;
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Runs on every resume. The unit setting is re-read first; the rest waits for initFlag. With
     * no device or a disconnected one, pull-to-refresh is disabled and the status banner shown.
     * With a connected device and no refresh running, either periodic step sync is scheduled
     * (health data already synced) or a refresh is started.
     */
    public void checkResume() {
        isMertricSystem = SpUtil.getMertricSystem(getMyActivity().getApplicationContext());
        if (initFlag) {
            updateRateStyle();
            updateStyle();
            queryTodayTarget();
            Devices devices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
            if (devices == null) {
                srl_home.setEnableRefresh(false);
                rl_connect_status.setVisibility(View.VISIBLE);
            } else {
                if (devices.isConnect()) {
                    srl_home.setEnableRefresh(true);
                    rl_connect_status.setVisibility(View.GONE);
                    if (!refreshing) {
                        if (DeviceDataManager.getInstance().isSyncedHealthData()) {
                            scheduleSyncStepValue();
                        } else {
                            // This calls the layout directly, so unlike autoRefresh() it neither
                            // checks paused nor sets refreshing.
                            srl_home.autoRefresh();
                        }
                    }
                } else {
                    srl_home.setEnableRefresh(false);
                    rl_connect_status.setVisibility(View.VISIBLE);
                }
            }
            if (isAdded) {
                if (hpbs2 != null && hpbs2.size() > 0) {
                    // The date of the visible pager page selects which day's weight, ECG, badges
                    // and sports are reloaded; a null or empty page list skips them.
                    int item = vp_step_sleep_total.getCurrentItem();
                    String date = hpbs2.get(item).getDate();
                    if (date != null) {
                        // Weight is queried by the day's millisecond start, the other three by the
                        // date string.
                        queryDayWeight(DateUtil.getDate(date));
                        queryDayEcg(date);
                        queryDayBadge(date);
                        queryDaySport(date);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i(tag, "onResume");
        paused = false;
        checkResume();
    }

    /**
     * Home type 0 shows the chart layout; any other stored value shows the short layout.
     */
    public void updateStyle() {
        homeType = SpUtil.getSelectHome2(getMyActivity().getApplicationContext());
        if (homeType == 0) {
            ll_home_chart.setVisibility(View.VISIBLE);
            ll_home_short.setVisibility(View.GONE);
        } else {
            ll_home_chart.setVisibility(View.GONE);
            ll_home_short.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Setting refreshing right after starting keeps repeated connection events from retriggering
     * until handler04 or handler02 clears it.
     */
    private void autoRefresh() {
        if (!paused && !refreshing) {
            srl_home.autoRefresh();
            refreshing = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.i(tag, "onPause");
        paused = true;
        // Stops periodic step syncing while hidden; checkResume schedules it again on resume if
        // health data is synced.
        cancelSyncStep();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.i(tag, "ondestory");
        isAdded = false;
        // Drops queued messages so no handler method runs against views of a destroyed fragment.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (timer != null) {
            timer.cancel();
        }
        // 主页面移除绑定状态监听
        if (connectListener != null) {
            // Removes this fragment's connection listener so the shared manager stops calling back
            // into it.
            DeviceOptManager.getInstance(getMyActivity()).removeConnectListener(connectListener);
        }
    }

    private Activity getMyActivity() {
        return myActivity;
    }

    /**
     * Sync-finished handler. message.obj carries the number of synced days as an Integer, read by
     * updateAvg and updateDevice. The refresh is closed as successful and refreshing cleared
     * before the follow-up uploads start.
     */
    private void handler04(Message message) {
        getLocalData();
        rl_update_time.setVisibility(View.VISIBLE);
        srl_home.finishRefresh(true);
        refreshing = false;
        long now = new Date().getTime();
        SpUtil.setLastSync(getMyActivity().getApplicationContext(), now);
        tv_update_date.setText(DateUtil.formatLastUpdateTime(now));
        ((AnimationDrawable) iv_progress.getDrawable()).stop();
        checkSportModel();
        queryGoal(message);
        queryUploadData(message);
        updateAvg(message);
        updateDevice(message);
        sync2GoogleFit(message);
    }

    private void updateAvg(final Message message) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null message or obj uploads nothing. The loop is inclusive: days = 2 uploads
                // today, yesterday and the day before, all on this background thread.
                if (message != null) {
                    if (message.obj != null) {
                        int days = (int) message.obj;
                        String startDate = DateUtil.getTodayDate();
                        for (int i = 0; i <= days; i++) {
                            uploadDayData(DateUtil.getDateByDate(startDate, -i));
                        }
                    }
                }
            }
        }).start();
    }

    private void updateDevice(final Message message) {
        // Here message and obj must be non-null and hold an Integer, as the cast is unguarded.
        int days = (int) message.obj;
        Logger.i(tag, "update device days=" + days);
        List<DevFunBean> devData = new ArrayList<DevFunBean>();
        if (funcDao == null) {
            funcDao = new DevFuncDao(getMyActivity());
        }
        List<DayDeviceInfo> dayData = new ArrayList<DayDeviceInfo>();
        // Exclusive loop, unlike updateAvg: days = 2 builds records for today and yesterday only.
        for (int i = 0; i < days; i++) {
            DevFunBean funBean = new DevFunBean();
            funBean.setDataType("DEVICE");
            // Dates count back from the today field, not from DateUtil.getTodayDate().
            String date = DateUtil.getDateByDate(today, -i);
            funBean.setDatestr(date);
            // Day start in seconds: the millisecond value from getDate divided by 1000.
            funBean.setT(DateUtil.getDate(date) / 1000);
            funBean.setMac(myDevices.getMac());
            //功能函数
            DeviceFunction deviceFunction = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
            if (deviceFunction != null) {
                EFunctionStatus functionStatus1 = deviceFunction.getBp();//血压
                EFunctionStatus functionStatus2 = deviceFunction.getSpo2H();//全天血氧
                EFunctionStatus functionStatus3 = deviceFunction.getHrvFunction();//Hrv
                EFunctionStatus functionStatus4 = deviceFunction.getEcgDetect();//ecg
                EFunctionStatus functionStatus5 = deviceFunction.getPrecisionSleep();//是否支持精准睡眠
                StringBuilder sb = new StringBuilder();
                // Flag string: "x" followed by one digit each for blood pressure, all-day SpO2,
                // HRV, ECG, precise sleep and full-hour SpO2. Example: blood pressure and SpO2
                // supported, the rest not, device number listed in FullHourSpo2, gives "x110001",
                // seven characters like the "x000000" fallback.
                sb.append("x");
                //血压
                if (functionStatus1 == EFunctionStatus.SUPPORT) {
                    sb.append("1");
                } else {
                    sb.append("0");
                }
                //全天血氧
                if (functionStatus2 == EFunctionStatus.SUPPORT) {
                    sb.append("1");
                } else {
                    sb.append("0");
                }
                //hrv
                if (functionStatus3 == EFunctionStatus.SUPPORT) {
                    sb.append("1");
                } else {
                    sb.append("0");
                }
                //ecg
                if (functionStatus4 == EFunctionStatus.SUPPORT) {
                    sb.append("1");
                } else {
                    sb.append("0");
                }
                //精准睡眠
                if (functionStatus5 == EFunctionStatus.SUPPORT) {
                    sb.append("1");
                } else {
                    sb.append("0");
                }
                // The sixth digit is 1 only when all-day SpO2 is supported, password data is
                // present and its device number is found in AppConstants.FullHourSpo2.
                if (functionStatus2 == EFunctionStatus.SUPPORT) {
                    Logger.i(tag, "support spo2");
                    PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();//读取密码信息
                    if (pwdInfo != null) {
                        Logger.i(tag, "info not null");
                        int deviceNumber = pwdInfo.getDeviceNumber();//设备号
                        if (Arrays.asList(AppConstants.FullHourSpo2).contains(deviceNumber)) {
                            Logger.i(tag, "device num contains");
                            sb.append("1");
                        } else {
                            Logger.i(tag, "device num not contains");
                            sb.append("0");
                        }
                    } else {
                        Logger.i(tag, "info null");
                        sb.append("0");
                    }
                } else {
                    Logger.i(tag, "not support spo2");
                    sb.append("0");
                }
                Logger.i(tag, "sb = " + sb.toString());
                funBean.setDevFunc(sb.toString());
            } else {
                funBean.setDevFunc("x000000");
            }
            funBean.setDevName(myDevices.getName());
            funBean.setDevNum(myDevices.getDevNum());
            funBean.setDevFW(myDevices.getDevFm());
            funBean.setDevAPP(getMyActivity().getString(R.string.app_name));
            // Each day's record is saved locally before any upload, so it is kept even when no
            // user info is available below.
            funcDao.saveOrUpdate(funBean);
            Logger.i(tag, "funBean = " + funBean.toString());
            devData.add(funBean);

            DayDeviceInfo dayDeviceInfo = new DayDeviceInfo();
            dayDeviceInfo.setDatestr(DateUtil.getDateByDate(today, -i));
            dayDeviceInfo.setMac(myDevices.getMac());
            dayDeviceInfo.setDevName(myDevices.getName());
            dayDeviceInfo.setDevNum(myDevices.getDevNum());
            dayDeviceInfo.setDevFW(myDevices.getDevFm());
            dayDeviceInfo.setDevAPP(getMyActivity().getString(R.string.app_name));
            dayData.add(dayDeviceInfo);
        }
        // Both uploads need a logged-in user; without one, only the local saves above remain.
        UserInfoResultBean userInfo = ((MyApplication) getMyActivity().getApplication()).getUirb();
        if (userInfo != null) {
            UpdateDevFunBean uploadBean = new UpdateDevFunBean();
            uploadBean.setSessionID(userInfo.getSessionID());
            uploadBean.setUserID(userInfo.getUserID());
            uploadBean.setUserData(devData);
            // Two uploads with the same session and user: the per-day function flags, then the
            // per-day device name, number and firmware.
            uploadDevFunData(uploadBean);

            UploadDayDevice uploadDayDevice = new UploadDayDevice();
            uploadDayDevice.setSessionID(userInfo.getSessionID());
            uploadDayDevice.setUserID(userInfo.getUserID());
            uploadDayDevice.setData(dayData);
            uploadDevFunData(uploadDayDevice);
        }
    }

    /**
     * Download-finished handler; obj must be a Boolean. Only true hides MainActivity's progress,
     * shows local data and reconnects if auto-connect is on; false leaves everything as it is.
     */
    private void handler03(Message message) {
        boolean fg = (boolean) message.obj;
        if (fg) {
            ((MainActivity) getMyActivity()).dismissProgress();
            getLocalData();
            if (SpUtil.getAutoConnect(getMyActivity().getApplicationContext())) {
                connectDevice();
            }
        }
    }

    /**
     * Connection-change handler. myDevices must be set, and it is published to the application so
     * checkResume sees the same device. On connect, the banner is hidden and a refresh requested
     * through autoRefresh. On disconnect, step sync is cancelled, the offline banner and last
     * update time shown, and the refresh finished as failed with refreshing cleared, so the next
     * connect can refresh again.
     */
    private void handler02() {
        MainActivity activity = (MainActivity) getMyActivity();
        if (activity != null) {
            ((MyApplication) activity.getApplication()).setMyDevices(myDevices);
            if (myDevices.isConnect()) {
                tv_connect_states.setText(activity.getString(R.string.app_has_connect));
                rl_connect_status.setVisibility(View.GONE);
                srl_home.setEnableRefresh(true);
                autoRefresh();
            } else {
                cancelSyncStep();
                tv_connect_states.setText(activity.getString(R.string.app_off_line));
                rl_connect_status.setVisibility(View.VISIBLE);
                rl_update_time.setVisibility(View.VISIBLE);
                ((AnimationDrawable) iv_progress.getDrawable()).stop();
                srl_home.finishRefresh(false);
                refreshing = false;
                srl_home.setEnableRefresh(false);
            }
        }
    }
}
