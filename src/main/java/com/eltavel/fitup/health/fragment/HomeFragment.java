package com.eltavel.fitup.health.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.dao.DeviceListDao;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.health.adapter.HomeBadgeAdapter;
import com.eltavel.fitup.health.adapter.HomeNotifyAdapter;
import com.eltavel.fitup.health.adapter.HomePagerAdapter;
import com.eltavel.fitup.health.adapter.HomeSportAdapter;
import com.eltavel.fitup.health.dao.BloodPressureDao;
import com.eltavel.fitup.health.dao.DevFuncDao;
import com.eltavel.fitup.health.dao.DifferentialSyncDao;
import com.eltavel.fitup.health.dao.EcgDao;
import com.eltavel.fitup.health.dao.HeartRateDao;
import com.eltavel.fitup.health.dao.HrvDao;
import com.eltavel.fitup.health.dao.SleepDataDao;
import com.eltavel.fitup.health.dao.Spo2Dao;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.health.dao.TemperatureDao;
import com.eltavel.fitup.health.dao.WeightListDao;
import com.eltavel.fitup.health.model.DifferentialSync;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.health.model.HomePermissionNotify;
import com.eltavel.fitup.health.model.HomeSubUserNotify;
import com.eltavel.fitup.health.model.WeightInfoBean;
import com.eltavel.fitup.health.util.DataUtils;
import com.eltavel.fitup.health.util.GoogleFitUtils;
import com.eltavel.fitup.login.dao.SubUserInfoDao;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.dao.VisitInfoDao;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.setup.dao.BadgeDao;
import com.eltavel.fitup.setup.model.Badge;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.sport.model.BandSportData;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.BloodPressureView;
import com.eltavel.fitup.widget.ConfirmDialog2;
import com.eltavel.fitup.widget.DateDialog;
import com.eltavel.fitup.widget.DateDialog2;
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
import com.eltavel.fitup.widget.Spo2View2;
import com.eltavel.fitup.widget.StepView;
import com.eltavel.fitup.widget.TempPreviewView;
import com.eltavel.fitup.widget.ThemeChangeView;
import com.eltavel.fitup.widget.TipDialog;
import com.eltavel.fitup.widget.TipDialog2;
import com.eltavel.fitup.widget.WeightPreviewView;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.view.jameson.library.CardScaleHelper;
import com.view.jameson.library.SpeedRecyclerView;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class HomeFragment extends Fragment implements View.OnClickListener, IBleWriteResponse {

    private interface ClassicConnectListener {
        void onConnectFail();

        void onConnectSuccess();

        void onConnecting();

        void onStartConnect();
    }

    private int accurateType;
    private HomePagerAdapter adapter;
    private boolean autoFlag;
    private int avgHrv;
    private int avgSpo2;
    private float avgTemp;
    private HomeBadgeAdapter badgeAdapter;
    private BadgeDao badgeDao;
    private List<Badge> badges;
    private Map<String, BandSportData> bandSportDatas;
    private TipDialog bindDialog;
    private Bitmap bitmap;
    private int bpMax;
    private int bpMin;
    private BloodPressureDao bpd;
    private BloodPressureView bpv_pressure;
    private TextView btn_share_health;
    private String classicAddress;
    private ClassicConnectListener classicConnectListener;
    private ConfirmDialog2 confirmDialog2;
    private ConnectListener connectListener;
    private int curStepCount;
    private int curTarget;
    private DifferentialSyncDao dDao;
    private VisitInfoDao dao;
    private boolean dataLost;
    private DateDialog dateDialog;
    private DateDialog2 dateDialog2;
    private DevicePwdDialog dialog;
    private DeviceListDao dld;
    private ThemeChangeView dmv_theme;
    private int downLoadIndex;
    private int downloadSize;
    private TipDialog earDialog;
    private EcgDao ecgDao;
    private EcgPreview efv_ecg;
    private boolean foundFlag;
    private DevFuncDao funcDao;
    private MyHandler handler;
    private List<String> hasDataList;
    private int healthIndex1;
    private HomeNotifyAdapter homeNotifyAdapter;
    private List<HomePermissionNotify> homePermissionNotifies;
    private Dialog homeStyleDialog;
    private List<HomeSubUserNotify> homeSubUserNotifies;
    private int homeType;
    private List<HomePagerBean> hpbs2;
    private HomePagerIndicator2 hpi_home;
    private HeartRateDao hrd;
    private HrvDao hrvDao;
    private HeartRateView hrv_rate;
    private HeartRateView3 hrv_rate2;
    private HorizontalListView2 hsv_badge;
    private HrvView hv_hrv;
    private RadioButton ib_home_chart;
    private RadioButton ib_home_short;
    private ImageButton ib_left;
    private ImageButton ib_right;
    private ImageButton ib_today;
    private boolean initFlag;
    private boolean isAdded;
    private boolean isMertricSystem;
    private boolean isSkinOpen;
    private ImageView iv_progress;
    private int lastHigh;
    private int lastLow;
    private int lastSpo2;
    private int lastSpo2High;
    private int lastSpo2Low;
    private BluetoothProfile.ServiceListener listener;
    private LinearLayout ll_home_chart;
    private LinearLayout ll_home_short;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothManager mBluetoothManager;
    private CardScaleHelper mCardScaleHelper;
    private int maxHigh;
    private int maxLow;
    private float maxTemp;
    private float minTemp;
    private ConfirmDialog2 musicDialog;
    private Activity myActivity;
    private Devices myDevices;
    private boolean paused;
    private int rateAverage;
    private int rateMax;
    private int rateMin;
    private int rateRecent;
    private int rateSum;
    private RadioButton rb_date;
    private RecyclerView rcy_sport;
    private float recentTemp;
    private boolean refreshing;
    private Dialog reminderDialog;
    private BluetoothDevice remoteDevice;
    private RelativeLayout rl_badge;
    private RelativeLayout rl_bp;
    private RelativeLayout rl_bp2;
    private RelativeLayout rl_connect_status;
    private RelativeLayout rl_ecg;
    private RelativeLayout rl_ecg2;
    private RelativeLayout rl_hrv;
    private RelativeLayout rl_hrv2;
    private RelativeLayout rl_rate;
    private RelativeLayout rl_rate2;
    private RelativeLayout rl_sleep;
    private RelativeLayout rl_sleep2;
    private FrameLayout rl_spo2;
    private RelativeLayout rl_spo22;
    private RelativeLayout rl_spo2h;
    private RelativeLayout rl_spo2h2;
    private RelativeLayout rl_spo2h3;
    private RelativeLayout rl_spo2h4;
    private RelativeLayout rl_sport;
    private RelativeLayout rl_step;
    private RelativeLayout rl_step2;
    private RelativeLayout rl_style1;
    private RelativeLayout rl_style2;
    private RelativeLayout rl_temp;
    private RelativeLayout rl_temp2;
    private RelativeLayout rl_update_time;
    private RelativeLayout rl_weight;
    private RelativeLayout rl_weight2;
    private ConfirmDialog2 scanDialog;
    private boolean scanFlag;
    private SleepDataDao sdd;
    private SportDataDao sdd2;
    private int showScan;
    private int sleepType;
    private Spo2View sp_spo2;
    private Spo2View2 sp_spo23;
    private int span;
    private int span2;
    private Spo2Dao spo2Dao;
    private HomeSportAdapter sportAdapter;
    private List<SportInfoBean> sports;
    private SmartRefreshLayout srl_home;
    private SpeedRecyclerView srv_home;
    private SportStepDao ssd;
    private int step;
    private int stepMax;
    private SubUserInfoDao subDao;
    private TipDialog subEarDialog;
    private int sumApnea;
    private ScrollView sv_home;//首页
    private SleepView sv_sleep;
    private StepView sv_step;//步数
    private DifferentialSync sync;
    private TemperatureDao tempDao;
    private Timer timer;
    private TipDialog2 tipDialog;
    private String today;
    private TempPreviewView tpv_temp;
    private TextView tv_avage_temp;
    private TextView tv_avage_temp2;
    private TextView tv_avg_hrv_value;
    private TextView tv_avg_hrv_value2;
    private TextView tv_connect_states;
    private TextView tv_ecg_avage_num;
    private TextView tv_ecg_avage_num2;
    private TextView tv_fall_sleep;
    private TextView tv_hrv_num;
    private TextView tv_hrv_num2;
    private TextView tv_max_pressure_num;
    private TextView tv_max_pressure_num2;
    private TextView tv_percent;
    private TextView tv_percent2;
    private TextView tv_pressure_num;
    private TextView tv_pressure_num2;
    private TextView tv_rate_num;
    private TextView tv_rate_num2;
    private TextView tv_rate_unit;
    private TextView tv_rate_unit2;
    private TextView tv_recent_rate_num;
    private TextView tv_recent_rate_num2;
    private TextView tv_recent_temp_num;
    private TextView tv_recent_temp_num2;
    private TextView tv_recorder_date_num;
    private TextView tv_recorder_date_num2;
    private TextView tv_spo2_num;
    private TextView tv_spo2_num2;
    private TextView tv_spo2_num3;
    private TextView tv_spo2_num4;
    private TextView tv_status;
    private TextView tv_status2;
    private TextView tv_sum_apnea_num;
    private TextView tv_sum_apnea_num2;
    private TextView tv_sum_apnea_num3;
    private TextView tv_sum_apnea_num4;
    private TextView tv_sum_apnea_unit3;
    private TextView tv_sum_apnea_unit4;
    private TextView tv_target_step_num;
    private TextView tv_target_step_num2;
    private TextView tv_temp_unit;//温度单位
    private TextView tv_temp_unit2;//温度单位
    private TextView tv_time;
    private TextView tv_time2;
    private TextView tv_update_date;
    private TextView tv_wake_up;
    private TextView tv_weight_num;//体重值
    private TextView tv_weight_num2;//体重值
    private TextView tv_weight_unit;//体重重量单位
    private TextView tv_weight_unit2;//体重重量单位
    private UserInfoResultDao uDao;
    private MyViewPager vp_step_sleep_total;//步数睡眠总和
    private WeightListDao weightDao;
    private WeightInfoBean weightInfo;
    private List<WeightInfoBean> weightInfoList;
    private WeightPreviewView wpv_weight;
    private final String tag;
    private int target;
    private int targetKcal;
    private float targetSleep;
    private int maxRate;
    private int todayStep;
    private float todayDistance;
    private float todayCalc;
    private int lastPos;
    private String lastTime;
    private int type;
    private int count2;
    private long lastMillis2;
    private String strPsw;
    private BluetoothHeadset mHeadset;
    private BluetoothA2dp mA2dp;
    private int headsetFlag;
    private int a2dpFlag;
    private String pwd;
    private boolean isChangeLanguage;

    public HomeFragment() {
        tag = "HomeFragment";
        // These are the default goals: 10000 steps, 1000 kcal and 7.5 hours of sleep.
        target = 10000;
        targetKcal = 1000;
        targetSleep = 7.5F;
        // maxRate starts at 190.
        maxRate = 190;
        // -1 is the starting value for today's steps, distance and calories.
        todayStep = -1;
        todayDistance = -1.0F;
        todayCalc = -1.0F;
        lastPos = 0;
        lastTime = "";
        type = 0;
        count2 = 0;
        lastMillis2 = 0L;
        // Both the device password and pwd start at "0000".
        strPsw = "0000";
        mHeadset = null;
        mA2dp = null;
        // Both profile flags start at -1.
        headsetFlag = -1;
        a2dpFlag = -1;
        pwd = "0000";
        isChangeLanguage = false;
    }

    /**
     * 同步失败：结束刷新并提示
     */
    private void handler00(Message message) {
        // Both sync outcomes end the same way: local data is reloaded and the refresh UI is
        // closed. This failure path differs from handler04 only in the failure toast it shows.
        getLocalData();
        rl_update_time.setVisibility(View.VISIBLE);
        srl_home.finishRefresh();
        // The shared sync flag is cleared one second after the refresh is finished, not at once.
        // It stays true for that second even though refreshing is already false.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DeviceDataManager.getInstance().setSyncData(false);
            }
        }, 1000L);
        Logger.i("HomeFragment", "refresh finish");
        // Resetting refreshing here lets autoRefresh start a new sync. If this line is skipped,
        // every later autoRefresh call does nothing.
        refreshing = false;
        long time = new Date().getTime();
        // The failure time is still stored as the last sync time, so the "last updated" label
        // moves forward even when the sync did not succeed.
        changeSyncTime(time);
        tv_update_date.setText(DateUtil.formatLastUpdateTime(time));
        ((AnimationDrawable) iv_progress.getDrawable()).stop();
        ((MainActivity) getActivity()).showInfoToast(getString(R.string.app_sync_fail));
        checkSportModel();
        // message.obj, when present, must be an Integer and is passed on as the day value for the
        // goal, upload, average and Google Fit steps. A null message or null obj skips all four
        // steps.
        if (message != null && message.obj != null) {
            int intValue = (Integer) message.obj;
            queryGoal(intValue);
            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).queryUploadData(intValue);
            DataUtils.getInstance((MyApplication) getMyActivity().getApplication())
                    .updateAvg(intValue, todayStep, todayDistance, todayCalc);
            GoogleFitUtils.getInstance((MyApplication) getMyActivity().getApplication()).sync2GoogleFit(intValue);
        }
    }

    /**
     * 保存最后同步时间，并清除用户的设备配对标记
     */
    private void changeSyncTime(long l) {
        // The time is stored before the pair flag is cleared. Both steps run even if the user has
        // no profile, and only the flag clearing is skipped in that case.
        SpUtil.setLastSync(getMyActivity().getApplicationContext(), l);
        UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
        // A logged-in profile (uirb) takes priority. The visitor profile (virb) is touched only
        // when uirb is null, so at most one of the two is changed.
        if (uirb != null) {
            UserInfo userinfo = uirb.getUserinfo();
            if (userinfo != null) {
                // The edited bean is written back through the same holder it came from, either the
                // application or UserManager.
                userinfo.setDeviceIsPair(0);
                ((MyApplication) getMyActivity().getApplication()).setUirb(uirb);
            }
        } else {
            VisitInfoResultBean virb = UserManager.getInstance(getMyActivity()).getVirb();
            if (virb != null) {
                UserInfo visitInfo = virb.getVisitInfo();
                if (visitInfo != null) {
                    visitInfo.setDeviceIsPair(0);
                    UserManager.getInstance(getMyActivity()).setVirb(virb);
                }
            }
        }
    }

    /**
     * 同步完成：结束刷新
     */
    private void handler04(Message message) {
        getLocalData();
        rl_update_time.setVisibility(View.VISIBLE);
        srl_home.finishRefresh();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DeviceDataManager.getInstance().setSyncData(false);
            }
        }, 1000L);
        Logger.i("HomeFragment", "refresh finish");
        refreshing = false;
        long time = new Date().getTime();
        changeSyncTime(time);
        tv_update_date.setText(DateUtil.formatLastUpdateTime(time));
        ((AnimationDrawable) iv_progress.getDrawable()).stop();
        checkSportModel();
        if (message != null && message.obj != null) {
            int intValue = (Integer) message.obj;
            queryGoal(intValue);
            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).queryUploadData(intValue);
            DataUtils.getInstance((MyApplication) getMyActivity().getApplication())
                    .updateAvg(intValue, todayStep, todayDistance, todayCalc);
            GoogleFitUtils.getInstance((MyApplication) getMyActivity().getApplication()).sync2GoogleFit(intValue);
        }
    }

    private void handler03(Message message) {
        // message.obj must be a non-null Boolean. A null value throws a NullPointerException when
        // it is unboxed.
        goConnect((Boolean) message.obj);
    }

    private void handler02() {
        // getMyActivity returns the stored myActivity field, which may be null. The null check
        // turns handler calls made before the activity is set into no-ops.
        MainActivity myActivity = (MainActivity) getMyActivity();
        if (myActivity != null) {
            ((MyApplication) myActivity.getApplication()).setMyDevices(myDevices);
            // Connected: the status bar is hidden, pull-to-refresh is enabled and a sync starts.
            // Disconnected: any refresh in progress is torn down and pull-to-refresh is disabled.
            if (myDevices.isConnect()) {
                tv_connect_states.setText(myActivity.getString(R.string.app_has_connect));
                ((MainFragment) getParentFragment()).connected();
                rl_connect_status.setVisibility(View.GONE);
                ((MainFragment) getParentFragment()).setVisible(true);
                srl_home.setEnableRefresh(true);
                Logger.i("HomeFragment", "auto refresh 2");
                autoRefresh();
            } else {
                // On disconnect the step sync is cancelled before the refresh UI is reset, so no
                // step update arrives after the spinner stops.
                cancelSyncStep();
                tv_connect_states.setText(myActivity.getString(R.string.app_off_line));
                ((MainFragment) getParentFragment()).disConnected();
                rl_update_time.setVisibility(View.VISIBLE);
                ((AnimationDrawable) iv_progress.getDrawable()).stop();
                srl_home.finishRefresh();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DeviceDataManager.getInstance().setSyncData(false);
                    }
                }, 1000L);
                Logger.i("HomeFragment", "refresh not connect2");
                refreshing = false;
                // Refresh is disabled after finishRefresh, so the user cannot pull again while
                // offline. handler02 or handlerPwd turns it back on.
                srl_home.setEnableRefresh(false);
            }
        }
    }

    private void handlerStartConnect() {
        MainActivity myActivity = (MainActivity) getMyActivity();
        if (myActivity != null) {
            // This only updates the status text and the parent's state. No sync is started here.
            tv_connect_states.setText(myActivity.getString(R.string.app_auto_connect));
            ((MainFragment) getParentFragment()).startConnect();
        }
    }

    private void handlerPwd() {
        // The cast result is used only for the null check.
        if ((MainActivity) getMyActivity() != null) {
            // Refresh must be enabled before autoRefresh, because SmartRefreshLayout's autoRefresh
            // has no effect while refresh is disabled.
            srl_home.setEnableRefresh(true);
            Logger.i("HomeFragment", "handler pwd auto refresh");
            autoRefresh();
        }
    }

    private void handlerConnectSuccess() {
        // On connect this updates only the status UI and does not start a sync. Syncing is started
        // by handler02 or handlerPwd.
        MainActivity myActivity = (MainActivity) getMyActivity();
        if (myActivity != null) {
            tv_connect_states.setText(myActivity.getString(R.string.app_has_connect));
            ((MainFragment) getParentFragment()).connected();
            rl_connect_status.setVisibility(View.GONE);
            ((MainFragment) getParentFragment()).setVisible(true);
        }
    }

    /**
     * This has the same teardown as the disconnected branch of handler02, without updating the
     * application's device.
     */
    private void handlerDisconnect() {
        MainActivity myActivity = (MainActivity) getMyActivity();
        if (myActivity != null) {
            cancelSyncStep();
            tv_connect_states.setText(myActivity.getString(R.string.app_off_line));
            ((MainFragment) getParentFragment()).disConnected();
            rl_update_time.setVisibility(View.VISIBLE);
            ((AnimationDrawable) iv_progress.getDrawable()).stop();
            srl_home.finishRefresh();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DeviceDataManager.getInstance().setSyncData(false);
                }
            }, 1000L);
            Logger.i("HomeFragment", "refresh not connect2");
            refreshing = false;
            srl_home.setEnableRefresh(false);
        }
    }

    /**
     * 未暂停且未在刷新时开始刷新同步
     */
    private void autoRefresh() {
        // Nothing happens while the fragment is paused or a refresh is already running, so
        // repeated connect events cannot stack syncs.
        if (!paused && !refreshing) {
            srl_home.autoRefresh();
            // refreshing is set before the shared sync flag. handler00, handler04 and the
            // disconnect paths reset it, and the sync flag follows one second later.
            refreshing = true;
            DeviceDataManager.getInstance().setSyncData(true);
            Logger.i("HomeFragment", "start refresh");
        }
    }

    private Activity getMyActivity() {
        return myActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        return inflater.inflate(R.layout.view_home, group, false);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Logger.i("HomeFragment", "init start " + System.currentTimeMillis());
        // Views must be bound before initData and addListener use them. initFlag is set only after
        // every init step has run, so it stays false if any of them throws.
        initView();
        initData();
        addListener();
        // The download check runs last, after listeners are attached.
        checkDownload();
        Logger.i("HomeFragment", "init end " + System.currentTimeMillis());
        initFlag = true;
    }
}
