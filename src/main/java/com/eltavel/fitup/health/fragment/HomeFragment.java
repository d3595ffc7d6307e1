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
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.evmero.protocol.model.enums.EFunctionStatus;
import java.util.TimerTask;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.eltavel.fitup.common.NetStatusManager;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.network.DeviceInformation;
import com.eltavel.fitup.setup.activity.PermissionActivity;
import com.eltavel.fitup.setup.model.UpdateUserInfoBean;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.SpUtil2;
import com.evmero.protocol.model.enums.EPwdStatus;
import java.util.ArrayList;
import com.eltavel.fitup.device.BlueToothConnectService;
import com.eltavel.fitup.deviceopt.listener.DisconnectListener;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import android.util.Log;
import android.widget.AdapterView;
import androidx.viewpager.widget.ViewPager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.eltavel.fitup.deviceopt.listener.ClassicScanListener;
import com.eltavel.fitup.deviceopt.listener.DeviceScanListener;
import com.eltavel.fitup.deviceopt.model.BleDevice;
import com.eltavel.fitup.setup.activity.BadgeInfoActivity;
import com.eltavel.fitup.setup.model.BadgeInfo;
import com.eltavel.fitup.sport.activity.SportInfoDataActivity;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.CustomCalendarTouchListener;
import android.content.pm.PackageManager;
import androidx.annotation.NonNull;
import com.eltavel.fitup.device.activity.DeviceScanActivity;
import com.eltavel.fitup.health.activity.HealthDataInfoActivity;
import com.evmero.protocol.util.SportUtil;
import android.Manifest;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import com.eltavel.fitup.deviceopt.listener.DeviceLanguageListener;
import com.eltavel.fitup.deviceopt.listener.TodayStepListener;
import com.eltavel.fitup.deviceopt.model.DLanguage;
import com.eltavel.fitup.deviceopt.model.DeviceLanguage;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.LanguageUtil;
import com.eltavel.fitup.utils.ScreenShootUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.data.ISportModelOriginListener;
import com.evmero.protocol.model.datas.SportData;
import com.evmero.protocol.model.datas.SportModelOriginHeadData;
import com.evmero.protocol.model.datas.SportModelOriginItemData;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collection;
import java.util.HashMap;
import android.widget.Button;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.deviceopt.listener.EarAddressListener;
import com.eltavel.fitup.deviceopt.listener.EarStatusListener;
import com.eltavel.fitup.widget.FullDialog;
import java.lang.ref.WeakReference;
import android.graphics.BitmapFactory;
import com.eltavel.fitup.deviceopt.listener.HealthDataListener;
import com.eltavel.fitup.deviceopt.model.OneHourData;
import com.eltavel.fitup.deviceopt.model.Sleep;
import com.eltavel.fitup.health.model.HomeHrvBean;
import com.eltavel.fitup.health.model.HomeSpo2Bean;
import com.eltavel.fitup.health.model.TemperatureBean;
import com.eltavel.fitup.sport.model.UploadSportBean;
import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.model.datas.HalfHourBpData;
import com.evmero.protocol.model.datas.HalfHourSportData;
import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.OriginData3;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.evmero.protocol.model.datas.Spo2hOriginData;
import com.evmero.protocol.model.datas.TimeData;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSpo2Packet;
import java.util.Collections;
import com.eltavel.fitup.deviceopt.listener.DeviceUserInfoListener;
import com.eltavel.fitup.deviceopt.listener.SwitchSettingListener;
import com.eltavel.fitup.deviceopt.model.DeviceUserInfo;
import com.eltavel.fitup.health.model.DevFunBean;
import com.evmero.protocol.model.enums.ECustomStatus;
import com.evmero.protocol.model.enums.ESex;
import com.evmero.protocol.model.settings.CustomSetting;
import com.eltavel.fitup.health.model.SleepDataBean;
import com.eltavel.fitup.health.model.SportStepBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltavel.fitup.health.model.DownloadDataBean;
import com.eltavel.fitup.health.model.EcgData;
import com.eltavel.fitup.health.model.GetDataByDateBean;
import com.eltavel.fitup.health.model.GetDataByDateResultBean;
import com.eltavel.fitup.health.model.HealthDataFilter;
import com.eltavel.fitup.health.model.HomeBpBean;
import com.eltavel.fitup.health.model.HomeRateBean;
import com.eltavel.fitup.health.model.HomeSleepBean;
import com.eltavel.fitup.health.model.HomeStepBean;
import com.eltavel.fitup.health.model.HomeTempBean;
import com.eltavel.fitup.health.model.QueryTime;
import com.eltavel.fitup.health.model.UserDataDayBean;
import com.eltavel.fitup.health.util.DownloadDataUtils;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.utils.FloatUtil;
import java.text.SimpleDateFormat;
import java.util.concurrent.CountDownLatch;
import com.eltavel.fitup.health.model.BloodPressureBean;
import com.eltavel.fitup.health.model.BpStatisticsBean;
import com.eltavel.fitup.health.model.HrStatisticsBean;
import com.eltavel.fitup.health.model.TempStatisticsBean;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.health.model.HrvStatisticsBean;
import com.eltavel.fitup.health.model.Spo2StatisticsBean;
import com.wind.me.xskinloader.SkinManager;
import android.content.Context;
import android.os.Handler;
import com.eltavel.fitup.device.activity.EarPairActivity;
import com.eltavel.fitup.device.activity.Gt3AudioPairActivity;
import com.eltavel.fitup.deviceopt.listener.EarStateListener;
import com.eltavel.fitup.utils.ClsUtils;
import com.eltavel.fitup.widget.BadgeInfoDialog;
import java.lang.reflect.InvocationTargetException;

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
    private int hrvQueryGen;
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

    /**
     * The -1 values mark today's step, calorie and distance totals as not yet known until local or
     * device data fills them in.
     */
    private void checkDownload() {
        todayStep = -1;
        todayCalc = -1;
        todayDistance = -1;
        Logger.d("HomeFragment", "getDowload=" + SpUtil.getDowload(getMyActivity()) + "\tgetAutoConnect=" + SpUtil.getAutoConnect(getMyActivity().getApplicationContext()));
        // Every branch loads local data first so the page shows something before any connect or
        // download finishes.
        if (SpUtil.getDowload(getMyActivity().getApplicationContext())) {
            getLocalData();
            if (SpUtil.getAutoConnect(getMyActivity().getApplicationContext())) {
                connectDevice();
            } else {
                MainFragment mainFragment = (MainFragment) getParentFragment();
                mainFragment.disConnected();
            }
        } else {

            MyApplication myApplication = (MyApplication) getMyActivity().getApplication();
            if (myApplication.getUirb() != null) {
                getLocalData();
                if (ssd == null) {
                    ssd = new SportStepDao(getMyActivity());
                }
                // A zero max date means no step rows are stored, so the download reaches back to
                // the fixed start date instead of the last stored day.
                long maxDate = ssd.getMaxDate();
                // no local data yet: download everything since 2018-01-01
                if (maxDate == 0) {
                    long date = DateUtil.getDate("2018-01-01");
                    // Whole days between the two dates; 86400000 ms is one day, and integer
                    // division drops any partial day.
                    int day = (int) ((DateUtil.getDate(DateUtil.getTodayDate()) - date) / 86400000L);
                    startDownload(day);
                } else {
                    int day = (int) ((DateUtil.getDate(DateUtil.getTodayDate()) - maxDate) / 86400000L);
                    startDownload(day);
                }
            } else {
                getLocalData();
                if (SpUtil.getAutoConnect(getMyActivity().getApplicationContext())) {
                    connectDevice();
                } else {
                    MainFragment mainFragment = (MainFragment) getParentFragment();
                    mainFragment.disConnected();
                }
            }
        }
    }

    /**
     * A day count of zero or less means nothing is missing, so it goes straight to connect or
     * disconnect like the other no-download paths.
     */
    private void startDownload(final int day) {
        if (day > 0) {
            DateUtil.getTodayDate();
            // number of 30-day chunks to download
            downloadSize = day / 30;
            if (day % 30 > 0) {
                downloadSize = downloadSize + 1;
            }
            // Only reachable if day / 30 and day % 30 are both zero, which day > 0 rules out; it
            // keeps at least one chunk.
            if (downloadSize <= 0) {
                downloadSize = 1;
            }
            downLoadIndex = 0;
            downLoad(day);
        } else {
            getLocalData();
            if (SpUtil.getAutoConnect(getMyActivity().getApplicationContext())) {
                connectDevice();
            } else {
                MainFragment mainFragment = (MainFragment) getParentFragment();
                mainFragment.disConnected();
            }
        }
    }

    /**
     * Each timer tick downloads one 30-day chunk, starting after 1 s and then every 60 s. The
     * timer lives in a local variable, so onDestroy's cancel of the field does not stop it. Once
     * the index reaches downloadSize the ticks do nothing, but the timer keeps running.
     */
    private void downLoad(final int day) {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (downLoadIndex >= 0 && downLoadIndex < downloadSize) {
                    if (downLoadIndex == 0)//下载当天以及近30天以内的数据
                    {
                        // The first chunk covers today and up to 30 days back, capped by the
                        // actual gap. For example, a 12-day gap downloads only 12 days.
                        if (day > 30) {
                            downloadDataByDate(true, today, 30);
                        } else {
                            downloadDataByDate(true, today, day);
                        }
                    } else {
                        // Later chunks step back 30 days per index from today, for example index 2
                        // starts 60 days earlier.
                        downloadDataByDate(false, DateUtil.getDateByDate(today, -(downLoadIndex * 30)), 30);
                    }
                    downLoadIndex++;
                }
            }
        }, 1000, 60000);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            Logger.d("pageHidden", "homeFragment show");
        } else {
            Logger.d("pageHidden", "homeFragment hidden");
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        isAdded = true;
        myActivity = activity;
    }

    /**
     * Does nothing until initFlag is set, so it is safe to call before the views exist.
     */
    public void checkResume() {
        if (initFlag) {
            getDevice();

            isMertricSystem = SpUtil.getMertricSystem(getMyActivity().getApplicationContext());
            updateRateStyle();
            updateStyle();

            // 查询当前目标
            queryTodayTarget();

            MyApplication myApplication = (MyApplication) getMyActivity().getApplication();
            Devices myDevices = myApplication.getMyDevices();
            if (myDevices != null) {
                if (myDevices.isConnect()) {
                    String rssi = myDevices.getRssi();
                    // An empty RSSI string would make parseInt throw, so it is mapped to 0.
                    addConnectListener(new DeviceInfoBean(myDevices.getName(), rssi.isEmpty() ? 0 : Integer.parseInt(rssi), myDevices.getMac()));
                    srl_home.setEnableRefresh(true);
                    DeviceFunction functionDeviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                    if (functionDeviceSupportData != null) {
                        boolean subUser = UserManager.getInstance(getMyActivity()).isSubUser();
                        EFunctionStatus earPhone = functionDeviceSupportData.getEarPhone();
                        // Sub-users, and devices without earphone support, skip the ear pairing
                        // check and are shown as simply connected.
                        if (subUser || earPhone != EFunctionStatus.SUPPORT) {
                            ((MainFragment) getParentFragment()).connected();
                        } else {
                            int earPairStatus = DeviceDataManager.getInstance().getEarPairStatus();
                            // Pair statuses 3 and 4 are treated as a failed pairing.
                            if (earPairStatus == 3 || earPairStatus == 4) {
                                //配对耳机失败
                                ((MainFragment) getParentFragment()).pairEarFail();
                            } else {
                                ((MainFragment) getParentFragment()).connected();
                            }
                        }

                    } else {
                        ((MainFragment) getParentFragment()).connected();
                    }
                    rl_connect_status.setVisibility(View.GONE);
                    ((MainFragment) getParentFragment()).setVisible(true);

                    // Avoids starting a second refresh while one is already running. If health
                    // data is already synced, only the step value is polled; otherwise a full
                    // pull-to-refresh is triggered.
                    if (!refreshing) {
                        boolean synced = DeviceDataManager.getInstance().isSyncedHealthData();
                        if (synced) {
                            scheduleSyncStepValue();
                        } else {
                            Logger.i("HomeFragment", "resume refresh ");
                            autoRefresh();
                        }
                    }
                } else {
                    // Only stops the spinner and disables refresh when an automatic refresh was
                    // started, so manual state is left alone.
                    if (autoFlag) {
                        AnimationDrawable drawable = (AnimationDrawable) iv_progress.getDrawable();
                        drawable.stop();
                        srl_home.finishRefresh();
                        srl_home.setEnableRefresh(false);
                        ((MainFragment) getParentFragment()).disConnected();
                    }
                }
            } else {
                if (autoFlag) {
                    AnimationDrawable drawable = (AnimationDrawable) iv_progress.getDrawable();
                    drawable.stop();
                    srl_home.finishRefresh();
                    srl_home.setEnableRefresh(false);
                    ((MainFragment) getParentFragment()).disConnected();
                }
            }
            if (isAdded) {
                // The current pager item indexes hpbs2, so the list must be non-empty and kept in
                // step with the pager's pages.
                if (hpbs2 != null && hpbs2.size() > 0) {
                    int index = vp_step_sleep_total.getCurrentItem();
                    HomePagerBean homePagerBean = hpbs2.get(index);
                    String date = homePagerBean.getDate();
                    if (date != null) {
                        long date1 = DateUtil.getDate(date);
                        // Only the last page, today, gets the current target and a step requery.
                        // Earlier days keep the targets stored with them.
                        if (index == hpbs2.size() - 1) {
                            curTarget = target;
                            homePagerBean.setTarget(target);
                            homePagerBean.setTargetKcal(targetKcal);
                            queryDayStep(date1);
                        }
                        queryDayBp(date1);
                        queryDayTemp(date1);
                        queryDayWeight(date1);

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
        Logger.d("onResume", "HomeFragment onresume");
        paused = false;
        resume();
        Logger.i("HomeFragment", "onResume end");
    }

    private void resume() {
        // A user change forces the full download/connect decision once, then the flag is cleared
        // so later resumes take the lighter path.
        boolean changedUser = UserManager.getInstance(getMyActivity()).isChangedUser();
        if (changedUser) {
            Logger.d("HomeFragment", "changedUser");
            isMertricSystem = SpUtil.getMertricSystem(getMyActivity().getApplicationContext());
            checkDownload();
            UserManager.getInstance(getMyActivity()).setChangedUser(false);
        } else {
            Logger.d("HomeFragment", "noChangedUser");
            checkResume();
        }
        queryHomePermission();
    }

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

    @Override
    public void onPause() {
        super.onPause();
        // Stops step polling while the page is not visible. onResume clears the flag and
        // reschedules the polling through checkResume.
        paused = true;
        cancelSyncStep();
    }

    /**
     * Clears pending handler messages and unregisters the connect listener so callbacks do not
     * reach a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isAdded = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (timer != null) {
            timer.cancel();
        }
        if (connectListener != null) {
            DeviceOptManager.getInstance(getMyActivity()).removeConnectListener(connectListener);
        }
    }                   ;

    /* 初始化 View */
    private void initView() {
        // Every lookup goes through getActivity(), not the fragment's own view, so initView only
        // works once the activity is attached and its content holds these ids; before onAttach
        // getActivity() returns null and the first call throws.
        sv_home = getActivity().findViewById(R.id.sv_home);
        srl_home = getActivity().findViewById(R.id.srl_home);
        rl_update_time = getActivity().findViewById(R.id.rl_update_time);
        tv_update_date = getActivity().findViewById(R.id.tv_update_date);
        iv_progress          = getActivity().findViewById(R.id.iv_progress);

        // The step/sleep pager and its indicator hpi_home are looked up apart from the step and
        // sleep cards, so they can be handled without those cards being present.
        vp_step_sleep_total = getActivity().findViewById(R.id.vp_step_sleep_total);
        ib_left = getActivity().findViewById(R.id.ib_left);
        ib_right = getActivity().findViewById(R.id.ib_right);
        rb_date = getActivity().findViewById(R.id.rb_date);
        ib_today = getActivity().findViewById(R.id.ib_today);
        dmv_theme = getActivity().findViewById(R.id.dmv_theme);
        hpi_home = getActivity().findViewById(R.id.hpi_home);
        ll_home_chart = getActivity().findViewById(R.id.ll_home_chart);
        ll_home_short = getActivity().findViewById(R.id.ll_home_short);

        // The view id is rl_home_step while the field is rl_step; renaming either side needs the
        // id in R.id and this lookup to change together.
        rl_step = getActivity().findViewById(R.id.rl_home_step);
        tv_percent = getActivity().findViewById(R.id.tv_percent);
        tv_target_step_num = getActivity().findViewById(R.id.tv_target_step_num);
        sv_step = getActivity().findViewById(R.id.sv_step);
        srv_home = getActivity().findViewById(R.id.srv_home);

        // Each metric has a second card with a "2" suffix that repeats the first card's text
        // fields without the chart view.
        rl_step2 = getActivity().findViewById(R.id.rl_home_step2);
        tv_percent2 = getActivity().findViewById(R.id.tv_percent2);
        tv_target_step_num2 = getActivity().findViewById(R.id.tv_target_step_num2);

        // Sleep duration goes into tv_time from the id tv_sleep_num, so the field and id names
        // differ here.
        rl_sleep = getActivity().findViewById(R.id.rl_home_sleep);
        tv_status = getActivity().findViewById(R.id.tv_status);
        // tv_time takes the sleep-duration view; the field name and the id differ.
        tv_time = getActivity().findViewById(R.id.tv_sleep_num);
        sv_sleep = getActivity().findViewById(R.id.sv_sleep);
        tv_fall_sleep = getActivity().findViewById(R.id.tv_fall_sleep);
        tv_wake_up = getActivity().findViewById(R.id.tv_wake_up);

        rl_sleep2 = getActivity().findViewById(R.id.rl_home_sleep2);
        tv_status2 = getActivity().findViewById(R.id.tv_status2);
        tv_time2 = getActivity().findViewById(R.id.tv_sleep_num2);

        // Heart rate card: id rl_heart_rate is bound to rl_rate, and the average uses id
        // tv_avage_num, not a name with "rate" in it.
        rl_rate = getActivity().findViewById(R.id.rl_heart_rate);
        tv_rate_num = getActivity().findViewById(R.id.tv_avage_num);
        tv_rate_unit = getActivity().findViewById(R.id.tv_bpm);
        tv_recent_rate_num = getActivity().findViewById(R.id.tv_recent_rate_num);
        hrv_rate = getActivity().findViewById(R.id.hrv_rate);
        // hrv_rate2 (HeartRateView3) is the chart for the second heart-rate card, yet it is looked
        // up with the first card's views.
        hrv_rate2 = getActivity().findViewById(R.id.hrv_rate2);

        rl_rate2 = getActivity().findViewById(R.id.rl_heart_rate2);
        tv_rate_num2 = getActivity().findViewById(R.id.tv_avage_num2);
        tv_rate_unit2 = getActivity().findViewById(R.id.tv_bpm2);
        tv_recent_rate_num2 = getActivity().findViewById(R.id.tv_recent_rate_num2);

        // Blood-pressure ids use the long form rl_blood_pressure and tv_recent_pressure_num while
        // the fields are shortened to rl_bp and tv_pressure_num.
        rl_bp = getActivity().findViewById(R.id.rl_blood_pressure);
        tv_pressure_num = getActivity().findViewById(R.id.tv_recent_pressure_num);
        tv_max_pressure_num = getActivity().findViewById(R.id.tv_max_pressure_num);
        bpv_pressure = getActivity().findViewById(R.id.bpv_pressure);

        rl_bp2 = getActivity().findViewById(R.id.rl_blood_pressure2);
        tv_pressure_num2 = getActivity().findViewById(R.id.tv_recent_pressure_num2);
        tv_max_pressure_num2 = getActivity().findViewById(R.id.tv_max_pressure_num2);

        // rl_spo2 is a FrameLayout, not a RelativeLayout; it holds the rl_spo2h variants, and a
        // type mismatch with the layout throws ClassCastException at this assignment.
        rl_spo2 = getActivity().findViewById(R.id.rl_spo2);
        rl_spo2h = getActivity().findViewById(R.id.rl_spo2h);
        tv_spo2_num = getActivity().findViewById(R.id.tv_spo2_num);
        tv_sum_apnea_num = getActivity().findViewById(R.id.tv_sum_apnea_num);
        sp_spo2 = getActivity().findViewById(R.id.sp_spo2);

        // The blood-oxygen block has four variants, h, h2, h3 and h4; only h and h3 have a chart
        // view (Spo2View and Spo2View2), and h3 and h4 also bind an apnea unit label.
        rl_spo2h3  = getActivity().findViewById(R.id.rl_spo2h3);
        tv_spo2_num3 = getActivity().findViewById(R.id.tv_spo2_num3);
        tv_sum_apnea_num3 = getActivity().findViewById(R.id.tv_sum_apnea_num3);
        tv_sum_apnea_unit3 = getActivity().findViewById(R.id.tv_sum_apnea_unit3);
        sp_spo23 = getActivity().findViewById(R.id.sp_spo23);

        // rl_spo22 is a second blood-oxygen container, separate from the rl_spo2h2 variant bound
        // on the next line.
        rl_spo22  = getActivity().findViewById(R.id.rl_spo22);
        rl_spo2h2  = getActivity().findViewById(R.id.rl_spo2h2);
        tv_spo2_num2 = getActivity().findViewById(R.id.tv_spo2_num2);
        tv_sum_apnea_num2 = getActivity().findViewById(R.id.tv_sum_apnea_num2);

        rl_spo2h4  = getActivity().findViewById(R.id.rl_spo2h4);
        tv_spo2_num4 = getActivity().findViewById(R.id.tv_spo2_num4);
        tv_sum_apnea_num4 = getActivity().findViewById(R.id.tv_sum_apnea_num4);
        tv_sum_apnea_unit4 = getActivity().findViewById(R.id.tv_sum_apnea_unit4);

        rl_hrv = getActivity().findViewById(R.id.rl_hrv);
        tv_hrv_num = getActivity().findViewById(R.id.tv_hrv_num);
        tv_avg_hrv_value = getActivity().findViewById(R.id.tv_avg_hrv_value);
        hv_hrv = getActivity().findViewById(R.id.hv_hrv);

        // The id is rl_hrv02 with a zero, unlike the other second cards, which add only "2".
        rl_hrv2 = getActivity().findViewById(R.id.rl_hrv02);
        tv_hrv_num2 = getActivity().findViewById(R.id.tv_hrv_num2);
        tv_avg_hrv_value2 = getActivity().findViewById(R.id.tv_avg_hrv_value2);

        // The ECG card binds just the average value and the preview chart.
        rl_ecg = getActivity().findViewById(R.id.rl_ecg);
        tv_ecg_avage_num = getActivity().findViewById(R.id.tv_ecg_avage_num);
        efv_ecg = getActivity().findViewById(R.id.efv_ecg);

        rl_ecg2 = getActivity().findViewById(R.id.rl_ecg2);
        tv_ecg_avage_num2 = getActivity().findViewById(R.id.tv_ecg_avage_num2);

        // The temperature unit label is bound apart from the value so the unit can be set on its
        // own.
        rl_temp = getActivity().findViewById(R.id.rl_temp);
        tv_avage_temp = getActivity().findViewById(R.id.tv_avage_temp);
        tv_temp_unit = getActivity().findViewById(R.id.tv_temp_unit);
        tv_recent_temp_num = getActivity().findViewById(R.id.tv_recent_temp_num);
        tpv_temp = getActivity().findViewById(R.id.tpv_temp);

        rl_temp2 = getActivity().findViewById(R.id.rl_temp2);
        tv_avage_temp2 = getActivity().findViewById(R.id.tv_avage_temp2);
        tv_temp_unit2 = getActivity().findViewById(R.id.tv_temp_unit2);
        tv_recent_temp_num2 = getActivity().findViewById(R.id.tv_recent_temp_num2);

        // Weight binds value, unit, record date and chart; the second card leaves out the chart.
        rl_weight = getActivity().findViewById(R.id.rl_weight);
        tv_weight_num = getActivity().findViewById(R.id.tv_weight_num);
        tv_weight_unit = getActivity().findViewById(R.id.tv_weight_unit);
        tv_recorder_date_num = getActivity().findViewById(R.id.tv_recorder_date_num);
        wpv_weight = getActivity().findViewById(R.id.wpv_weight);

        rl_weight2 = getActivity().findViewById(R.id.rl_weight2);
        tv_weight_num2 = getActivity().findViewById(R.id.tv_weight_num2);
        tv_weight_unit2 = getActivity().findViewById(R.id.tv_weight_unit2);
        tv_recorder_date_num2 = getActivity().findViewById(R.id.tv_recorder_date_num2);

        // Connection status, badge list, sport list and share button come last; they have no
        // second card.
        rl_connect_status = getActivity().findViewById(R.id.rl_connect_status);
        tv_connect_states = getActivity().findViewById(R.id.tv_connect_states);
        rl_badge = getActivity().findViewById(R.id.rl_badge);
        hsv_badge = getActivity().findViewById(R.id.hsv_badge);
        rl_sport = getActivity().findViewById(R.id.rl_sport);
        rcy_sport = getActivity().findViewById(R.id.rcy_sport);     //运动

        btn_share_health = getActivity().findViewById(R.id.btn_share_health);

    }

    private void initData() {
        setFont();
        String content = getString(R.string.app_share_my_today);
        SpannableString spString = new SpannableString(content);
        // The underline spans the whole share label.
        spString.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        btn_share_health.setText(spString);
        handler = new MyHandler(this);
        updateRateStyle();
        updateStyle();
        queryTodayTarget();
        // Every connection outcome sets autoFlag to true, whether it is a fail, a bind error, a
        // success, a disconnect or a password result.
        connectListener = new ConnectListener() {
            @Override
            public void onConnectFail() {
                Logger.i("HomeFragment", "onConnectFail");
                DeviceDataManager.getInstance().setConnecting(false);
                // A connect fail or disconnect also calls serviceConnect, so a connect is
                // attempted again. A bind error does not call it.
                handler.sendEmptyMessage(35);
                autoFlag = true;
                serviceConnect();
            }

            @Override
            public void onBindError() {
                Logger.i("HomeFragment", "onBindError");
                DeviceDataManager.getInstance().setConnecting(false);
                // Dialogs are shown only while the fragment is not paused. autoFlag is still set
                // either way.
                if (!paused) {
                    handler.sendEmptyMessage(35);
                    showBindDialog();
                }
                autoFlag = true;
            }

            @Override
            public void onConnectSuccess() {
                Logger.i("HomeFragment", "onConnectSuccess");
                handler.sendEmptyMessage(36);
                autoFlag = true;
            }

            @Override
            public void onDisconnect() {
                Logger.i("HomeFragment", "onDisconnect");
                DeviceDataManager.getInstance().setConnecting(false);
                DeviceDataManager.getInstance().clearDeviceData();
                // myDevices is used directly, so it must have been set by getDevice() before any
                // disconnect callback arrives.
                myDevices.setConnect(false);
                if (!paused) {
                    handler.sendEmptyMessage(35);
                }
                autoFlag = true;
                dataLost = false;
                serviceConnect();
            }

            @Override
            public void onPwd(PwdInfo pwdData) {
                handler.sendEmptyMessage(36);
                autoFlag = true;
                if (pwdData != null) {
                    Logger.i("HomeFragment", "pwdData=" + pwdData.toString());
                    // Only CHECK_SUCCESS and CHECK_AND_TIME_SUCCESS count as a passed password
                    // check. Every other status goes to the failure branch and re-prompts for the
                    // password.
                    if (pwdData.getmStatus() == EPwdStatus.CHECK_SUCCESS || pwdData.getmStatus() == EPwdStatus.CHECK_AND_TIME_SUCCESS) {
                        //密码验证成功
                        int deviceNum = pwdData.getDeviceNumber();
                        // The reported device number must be one of the numbers DeviceDataManager
                        // knows. Otherwise the link is dropped and a connect-fail toast is shown
                        // instead of saving anything.
                        if (DeviceDataManager.getInstance().getDeviceNums().contains(deviceNum)) {
                            DeviceDataManager.getInstance().setConfirmed(true);
                            DeviceDataManager.getInstance().setPwdData(pwdData);
                            // The saved password is the field pwd, not a value taken from pwdData.
                            SpUtil.saveDevicePwd(getMyActivity().getApplicationContext(),pwd);
                            myDevices.setDevNum(deviceNum);
                            myDevices.setDevFm(pwdData.getDeviceVersion());
                            ((MyApplication) getMyActivity().getApplication()).setMyDevices(myDevices);
                            DeviceDataManager.getInstance().setConnecting(false);
                            myDevices.setConnect(true);
                            handler.sendEmptyMessage(37);
                            serviceConnect();
                            DeviceInformation dev = new DeviceInformation();
                            dev.setDevMac(myDevices.getMac());
                            dev.setDevNum(deviceNum);
                            dev.setDevVer(pwdData.getDeviceVersionNumber());
                            dev.setDevVerStr(pwdData.getDeviceVersion());
                            if (uDao == null) {
                                uDao = new UserInfoResultDao(getMyActivity());
                            }
                            UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
                            // The server-side user and device records get the user ID only when a
                            // UserInfoResultBean exists. Without one, the device info is still
                            // sent, but with no user ID.
                            if (uirb != null) {
                                UserInfo userinfo = uirb.getUserinfo();
                                // A missing UserInfo is replaced with an empty one, so the update
                                // still carries the device number.
                                if (userinfo == null) {
                                    userinfo = new UserInfo();
                                }
                                UserInfo uCopy = (UserInfo) userinfo.clone();
                                uCopy.setName(null);
                                uCopy.setDeviceNumber(deviceNum);
                                UpdateUserInfoBean uuib = new UpdateUserInfoBean();
                                uuib.setSessionID(uirb.getSessionID());
                                uuib.setUserID(uirb.getUserID());
                                uuib.setUserinfo(uCopy);
                                DataUtils.getInstance(((MyApplication) getMyActivity().getApplication())).updateUserInfo(uuib);
                                dev.setUserID(uirb.getUserID());
                            }
                            DataUtils.getInstance(((MyApplication) getMyActivity().getApplication())).updateDeviceInfo(dev);
                        } else {
                            ((MainActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_connect_fail));
                            disConnect();
                        }
                    } else {
                        //密码验证失败
                        srl_home.finishRefresh();
                        rl_update_time.setVisibility(View.VISIBLE);
                        AnimationDrawable animationDrawable = (AnimationDrawable) iv_progress.getDrawable();
                        animationDrawable.stop();
                        if (!paused) {
                            showDevicePwdDialog();
                        }
                    }
                }
            }

            @Override
            public void onDeviceFunction(DeviceFunction deviceSupportData) {
                if (deviceSupportData != null) {
                    Logger.i("HomeFragment", "functionDeviceSupportData=" + deviceSupportData.toString());
                    DeviceDataManager.getInstance().setFunctionDeviceSupportData(deviceSupportData);
                }
            }

            @Override
            public void onSocial(SocialMsg socialData) {
                if (socialData != null) {
                    Logger.i("HomeFragment", "functionSocailMsgData=" + socialData.toString());
                    DeviceDataManager.getInstance().setFunctionSocailMsgData(socialData);
                }
            }

            @Override
            public void onSwitchSetting(SwitchSetting switchSettingData) {
                if (switchSettingData != null) {
                    Logger.i("HomeFragment", "customSettingData" + switchSettingData.toString());
                    DeviceDataManager.getInstance().setCustomSettingData(switchSettingData);
                    ((MyApplication) getMyActivity().getApplication()).registerFindPhoneListener();
                }
            }
        };
        // getDevice runs after connectListener is assigned, so the listener already exists when
        // device setup starts.
        getDevice();
        // Pull-to-refresh is off from the start.
        srl_home.setEnableRefresh(false);
        hpbs2 = new ArrayList<>();
        adapter = new HomePagerAdapter(getMyActivity(), hpbs2);
        vp_step_sleep_total.setAdapter(adapter);
        hpi_home.setViewPager(vp_step_sleep_total);

        // today is captured once here and does not change while the fragment lives.
        today = DateUtil.getTodayDate();
        rb_date.setText(getMyActivity().getString(R.string.app_day_0));
        ((MainFragment) getParentFragment()).setHomeTitle(getMyActivity().getString(R.string.app_day_0));

        long lastTime = SpUtil.getLastSync(getMyActivity().getApplicationContext());
        tv_update_date.setText(DateUtil.formatLastUpdateTime(lastTime));
        badges = new ArrayList<>();
        badgeAdapter = new HomeBadgeAdapter(getMyActivity(), badges);
        hsv_badge.setAdapter(badgeAdapter);
        rl_badge.setVisibility(View.GONE);

        sports = new ArrayList<>();
        sportAdapter = new HomeSportAdapter(getMyActivity(), sports);
        // The sport list never scrolls on its own. Vertical scrolling is left to its parent
        // layout.
        rcy_sport.setLayoutManager(new LinearLayoutManager(getMyActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rcy_sport.setAdapter(sportAdapter);
        rl_sport.setVisibility(View.GONE);

        Bundle bundle = getArguments();
        // Without arguments, showScan stays 0 and the scan dialog is not shown.
        if (bundle != null) {
            showScan = bundle.getInt("showScan");
        }
        if (showScan == 1) {
            //扫描设备配对
            showScanDialog();
        }

        // Without storage access, info dialog type 3 asks for it.
        if (!PermissionUtils.isStorageEnabled2(getMyActivity())) {
            Logger.i("HomeFragment", "request store Permission");
            showInfoDialog(3);
        }
         initHomeNotify();
    }

    private void initHomeNotify() {
        homeSubUserNotifies = new ArrayList<>();
        homePermissionNotifies = new ArrayList<>();
        initNotify();
    }

    private void initNotify() {
        homeNotifyAdapter = new HomeNotifyAdapter(getMyActivity(), homeSubUserNotifies, homePermissionNotifies);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getMyActivity(), LinearLayoutManager.VERTICAL, false);
        srv_home.setLayoutManager(linearLayoutManager);
        srv_home.setAdapter(homeNotifyAdapter);
        mCardScaleHelper = new CardScaleHelper();
        mCardScaleHelper.attachToRecyclerView(srv_home);
        homeNotifyAdapter.setListener(new HomeNotifyAdapter.ItemListener() {
            @Override
            public void onItemClick(int pos) {
                showConfirmDialog2(homeSubUserNotifies.get(pos));
            }

            @Override
            public void onItemDelete(int pos) {
                // pos is checked only against the permission list. Positions at or past its size
                // are ignored here.
                if (homePermissionNotifies != null && pos < homePermissionNotifies.size()) {
                    int index = homePermissionNotifies.get(pos).getIndex();
                    // Each index maps to one stored notify preference, which is switched off so
                    // that card is not offered again. Index 8, and any value without a case,
                    // clears nothing.
                    switch (index) {
                        case 0:
                            SpUtil.setNotify(getMyActivity(), false);
                            break;
                        case 1:
                            SpUtil.setContractNotify(getMyActivity(), false);
                            break;
                        case 2:
                            SpUtil.setCallNotify(getMyActivity(), false);
                            break;
                        case 3:
                            SpUtil.setSmsNotify(getMyActivity(), false);
                            break;
                        case 4:
                            SpUtil.setFileNotify(getMyActivity(), false);
                            break;
                        case 5:
                            SpUtil.setLocationNotify(getMyActivity(), false);
                            break;
                        case 6:
                            SpUtil.setStepNotify(getMyActivity(), false);
                            break;
                        case 7:
                            SpUtil.setBatteryNotify(getMyActivity(), false);
                            break;
                        case 9:
                            SpUtil.setCameraNotify(getMyActivity(), false);
                            break;
                        default:
                            break;
                    }
                    // Deleting one of the last two cards resets the scale helper to the first card
                    // and recomputes its widths. Deleting an earlier card keeps the helper's
                    // current position. Both branches then update the list the same way.
                    if (pos >= homePermissionNotifies.size() - 2) {
                        // Rebuild through a copy, then clear and addAll. This keeps the same list
                        // instance that the adapter was constructed with, so notifyDataSetChanged
                        // sees the change.
                        ArrayList<HomePermissionNotify> homePermissionNotifies1 = new ArrayList<>(homePermissionNotifies);
                        homePermissionNotifies1.remove(pos);
                        homePermissionNotifies.clear();
                        homePermissionNotifies.addAll(homePermissionNotifies1);
                        homeNotifyAdapter.notifyDataSetChanged();
                        mCardScaleHelper.setCurrentItemPos(0);
                        mCardScaleHelper.initWidth();
                        // The notify list is hidden only when both the sub-user and the permission
                        // lists are empty.
                        if (!(homeSubUserNotifies.size() > 0) && !(homePermissionNotifies.size() > 0)) {
                            srv_home.setVisibility(View.GONE);
                        } else {
                            srv_home.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ArrayList<HomePermissionNotify> homePermissionNotifies1 = new ArrayList<>(homePermissionNotifies);
                        homePermissionNotifies1.remove(pos);
                        homePermissionNotifies.clear();
                        homePermissionNotifies.addAll(homePermissionNotifies1);
                        homeNotifyAdapter.notifyDataSetChanged();
                        if (!(homeSubUserNotifies.size() > 0) && !(homePermissionNotifies.size() > 0)) {
                            srv_home.setVisibility(View.GONE);
                        } else {
                            srv_home.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }

            @Override
            public void onItemClick2() {
                Intent intent = new Intent(getMyActivity(), PermissionActivity.class);
                startActivity(intent);
            }
        });


    }


    private void showConfirmDialog2(HomeSubUserNotify homeSubUserNotify) {
        if (confirmDialog2 == null) {
            confirmDialog2 = new ConfirmDialog2(getMyActivity());
            confirmDialog2.setNegativeOpt(getString(R.string.app_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.i("HomeFragment", "no save");
                    dismissConfirmDialog2();
                }
            });
        }
        SubUserInfo subUserInfo = homeSubUserNotify.getSubUserInfo();
        // The confirm action is replaced on every call so it captures the current subUserInfo. The
        // cancel action is set only once, when the dialog is first created.
        confirmDialog2.setActiveOpt(getString(R.string.app_sure), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissConfirmDialog2();
                // The network check applies only to logged-in users (a non-null result bean). A
                // visitor can switch users while offline.
                if (UserManager.getInstance(getMyActivity()).getUirb() != null) {
                    if (NetStatusManager.getInstance().getNetWorkStatus() == 0) {
                        ((MainActivity) getMyActivity()).showInfoToast(getString(R.string.app_net_work_error));
                    } else {
                        changeUser(subUserInfo);
                    }
                } else {
                    changeUser(subUserInfo);
                }

            }
        });
        String content = getString(R.string.app_change_sub_user_des1);
        String name = subUserInfo.getName();
        // A null name becomes a single space, so the text does not read "null" and the red span
        // still covers one character.
        if (name == null) {
            name = " ";
        }
        String content2 = getString(R.string.app_change_sub_user_des2);
        String dialog = content + name + content2;
        SpannableString spString = new SpannableString(dialog);
        // Only the name is coloured. For example, if content has 10 characters and the name is
        // "Amy", the span covers 10 to 13. INCLUSIVE_EXCLUSIVE means text inserted at the start of
        // the span takes the colour, but text inserted at its end does not.
        spString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), content.length(), content.length() + name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        confirmDialog2.setContent(spString);
        confirmDialog2.show();
    }

    /**
     * The current user ID is saved first. If the current user is already a sub user, the sub-user
     * info is cleared, which switches back to the main account. Otherwise the chosen sub user is
     * attached.
     */
    private void changeUser(SubUserInfo subUserInfo) {
        SpUtil.setCurUserID(getMyActivity().getApplicationContext(), subUserInfo.getSubUserID());
        UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
        // Logged-in users keep their state in MyApplication's result bean. Visitors keep theirs in
        // UserManager's visit bean. If neither bean exists, only the stored user ID changes.
        if (uirb != null) {
            if (UserManager.getInstance(getMyActivity()).isSubUser()) {
                uirb.setSubUserInfo(null);
            } else {
                uirb.setSubUserInfo(subUserInfo);
            }
            ((MyApplication) getMyActivity().getApplication()).setUirb(uirb);
        } else {
            VisitInfoResultBean virb = UserManager.getInstance(getMyActivity()).getVirb();
            if (virb != null) {
                if (UserManager.getInstance(getMyActivity()).isSubUser()) {
                    virb.setSubUserInfo(null);
                } else {
                    virb.setSubUserInfo(subUserInfo);
                }
                UserManager.getInstance(getMyActivity()).setVirb(virb);
            }
        }
        // Mark the change and drop the device link before moving on, so the next user does not
        // inherit the previous connection.
        UserManager.getInstance(getMyActivity()).setChangedUser(true);
        disconnect3();
        toMainActivity();
    }

    /**
     * Compares the language chosen by the outgoing user with the one stored for the incoming sub
     * user. When the outgoing user is a sub user, the parent's ID from vir is used for the lookup.
     * When leaving the main account, the lookup uses SpUtil's own stored setting instead.
     */
    private void checkLanguage3(SubUserInfo subUserInfo, VisitInfoResultBean vir) {
        int lastUser = 0;
        if (UserManager.getInstance(getActivity()).isSubUser()) {
            SpUtil2.setUserID(vir.getUserID());
            lastUser = SpUtil2.getSelectLanguage(getActivity());
        } else {
            lastUser = SpUtil.getSelectLanguage2(getActivity());
        }
        // SpUtil2 is left pointing at the incoming sub user's ID after this call.
        SpUtil2.setUserID(subUserInfo.getSubUserID());
        int currentUser = SpUtil2.getSelectLanguage(getActivity());
        if (lastUser == currentUser) {
            isChangeLanguage = false;
        } else {
            isChangeLanguage = true;
        }
    }

    /**
     * Same comparison as checkLanguage3, but the parent user ID comes from a logged-in
     * UserInfoResultBean.
     */
    private void checkLanguage2(SubUserInfo subUserInfo, UserInfoResultBean uir) {
        int lastUser = 0;
        if (UserManager.getInstance(getActivity()).isSubUser()) {
            SpUtil2.setUserID(uir.getUserID());
            lastUser = SpUtil2.getSelectLanguage(getActivity());
        } else {
            lastUser = SpUtil.getSelectLanguage2(getActivity());
        }
        SpUtil2.setUserID(subUserInfo.getSubUserID());
        int currentUser = SpUtil2.getSelectLanguage(getActivity());
        if (lastUser == currentUser) {
            isChangeLanguage = false;
        } else {
            isChangeLanguage = true;
        }
    }

    /**
     * Variant for a switch starting from the main account. It always reads the previous language
     * from SpUtil.
     */
    private void checkLanguage(SubUserInfo subUserInfo) {
        int lastUser = 0;
        lastUser = SpUtil.getSelectLanguage2(getActivity());
        SpUtil2.setUserID(subUserInfo.getSubUserID());
        int currentUser = SpUtil2.getSelectLanguage(getActivity());
        if (lastUser == currentUser) {
            isChangeLanguage = false;
        } else {
            isChangeLanguage = true;
        }
    }

    /**
     * isChangeLanguage is false by default and holds whatever a checkLanguage method last set.
     * When it is true, MainActivity is restarted in a cleared task at tab 0 and position 0, so
     * every screen is rebuilt in the new language. When it is false, this fragment, the parent
     * fragment and the activity are refreshed in place.
     */
    private void toMainActivity() {
        if (isChangeLanguage) {
            Intent it = new Intent();
            it.setClass(getMyActivity(), MainActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            it.putExtra("index", 0);
            it.putExtra("position", 0);
            startActivity(it);
            getMyActivity().finish();
        } else {
            resume();
            ((MainFragment) getParentFragment()).resume();
            ((MainActivity) getMyActivity()).resume();
        }
    }


    /**
     * The service is told to disconnect, then the connection flags and cached device data are
     * cleared. The app-wide device entry is rebuilt from the saved name, MAC and RSSI, and it is
     * always marked as not connected.
     */
    private void disconnect3() {
        Intent intent = new Intent(getMyActivity(), BlueToothConnectService.class);
        intent.putExtra("cmd", "disconnect");
        getMyActivity().startService(intent);
        Devices curDevices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
        if (curDevices != null) {
            curDevices.setConnect(false);
        }
        DeviceDataManager.getInstance().setConnecting(false);
        DeviceDataManager.getInstance().clearDeviceData();
        // rebuild the stored device entry from the saved name, mac and rssi, marked as disconnected
        Devices newDevices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
        // A new Devices object is created when none is stored, so the application always ends up
        // holding a device entry.
        if (newDevices == null) {
            newDevices = new Devices();
        }
        String name = SpUtil.getDeviceName(getMyActivity().getApplicationContext());
        String mac = SpUtil.getDeviceMac(getMyActivity().getApplicationContext());
        String rssi = SpUtil.getDeviceRssi(getMyActivity().getApplicationContext());
        newDevices.setName(name);
        newDevices.setMac(mac);
        newDevices.setRssi(rssi);
        newDevices.setConnect(false);
        ((MyApplication) getMyActivity().getApplication()).setMyDevices(newDevices);
    }

    private void dismissConfirmDialog2() {
        // The field is read into a local first, and the null check guards against the dialog never
        // having been created.
        ConfirmDialog2 dialog = this.confirmDialog2;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void queryHomePermission() {
        // The list is cleared first, so repeated calls do not pile up duplicate cards. A card is
        // added only when the permission is missing and its reminder flag in SpUtil is still on.
        homePermissionNotifies.clear();
        if (!PermissionUtils.isNotifyEnabled(getMyActivity())) {
            if (SpUtil.getNotify(getMyActivity())) {
                HomePermissionNotify hpn = new HomePermissionNotify();
                hpn.setIndex(0);
                hpn.setTitle(getString(R.string.app_permission1));
                hpn.setDes(getString(R.string.app_permission1_des));
                homePermissionNotifies.add(hpn);
            }
        }
        if (!PermissionUtils.isContractEnabled(getMyActivity())) {
            if (SpUtil.getContractNotify(getMyActivity())) {
                HomePermissionNotify hpn = new HomePermissionNotify();
                hpn.setIndex(1);
                hpn.setTitle(getString(R.string.app_permission2));
                hpn.setDes(getString(R.string.app_permission2_des));
                homePermissionNotifies.add(hpn);
            }
        }
        if (!PermissionUtils.isPhoneEnabled(getMyActivity())) {
            if (SpUtil.getCallNotify(getMyActivity())) {
                HomePermissionNotify hpn = new HomePermissionNotify();
                hpn.setIndex(2);
                hpn.setTitle(getString(R.string.app_permission3));
                hpn.setDes(getString(R.string.app_permission3_des));
                homePermissionNotifies.add(hpn);
            }
        }
        if (!PermissionUtils.isSmsEnabled(getMyActivity())) {
            if (SpUtil.getSmsNotify(getMyActivity())) {
                HomePermissionNotify hpn = new HomePermissionNotify();
                hpn.setIndex(3);
                hpn.setTitle(getString(R.string.app_permission4));
                hpn.setDes(getString(R.string.app_permission4_des));
                homePermissionNotifies.add(hpn);
            }
        }
        if (!PermissionUtils.isStorageEnabled2(getMyActivity())) {
            if (SpUtil.getFileNotify(getMyActivity())) {
                HomePermissionNotify hpn = new HomePermissionNotify();
                hpn.setIndex(4);
                hpn.setTitle(getString(R.string.app_permission5));
                hpn.setDes(getString(R.string.app_permission5_des));
                homePermissionNotifies.add(hpn);
            }
        }
        if (!PermissionUtils.isLocationEnabled(getMyActivity())) {
            if (SpUtil.getLocationNotify(getMyActivity())) {
                HomePermissionNotify hpn = new HomePermissionNotify();
                hpn.setIndex(5);
                hpn.setTitle(getString(R.string.app_permission6));
                hpn.setDes(getString(R.string.app_permission6_des));
                homePermissionNotifies.add(hpn);
            }
        }
        if (!PermissionUtils.isSensorEnabled(getMyActivity())) {

            if (SpUtil.getStepNotify(getMyActivity())) {
                HomePermissionNotify hpn = new HomePermissionNotify();
                hpn.setIndex(6);
                hpn.setTitle(getString(R.string.app_permission7));
                hpn.setDes(getString(R.string.app_permission7_des));
                homePermissionNotifies.add(hpn);
            }
        }
        if (!PermissionUtils.isBatteryEnabled(getMyActivity())) {
            if (SpUtil.getBatteryNotify(getMyActivity())) {

                HomePermissionNotify hpn = new HomePermissionNotify();
                hpn.setIndex(7);
                hpn.setTitle(getString(R.string.app_permission8));
                hpn.setDes(getString(R.string.app_permission8_des));
                homePermissionNotifies.add(hpn);

            }
        }
        if (!PermissionUtils.isCamerEnabled(getMyActivity())) {
            if (SpUtil.getCameraNotify(getMyActivity())) {
                HomePermissionNotify hpn = new HomePermissionNotify();
                // The index identifies which permission a card is about. Camera uses 9, and no
                // index 8 is produced in this method.
                hpn.setIndex(9);
                hpn.setTitle(getString(R.string.app_permission10));
                hpn.setDes(getString(R.string.app_permission10_des));
                homePermissionNotifies.add(hpn);
            }
        }
        // This always runs next. For a sub user it empties the permission list built above.
        queryHomeNotify();
    }

    private void queryHomeNotify() {

        // A sub user sees no cards. Both lists are emptied, the card position and width are reset,
        // and the strip is hidden.
        if (UserManager.getInstance(getMyActivity()).isSubUser()) {
            homeSubUserNotifies.clear();
            homePermissionNotifies.clear();
            homeNotifyAdapter.notifyDataSetChanged();
            mCardScaleHelper.setCurrentItemPos(0);
            mCardScaleHelper.initWidth();
            srv_home.setVisibility(View.GONE);
        } else {
            // The DAO queries run off the main thread. The finished list goes back through the
            // handler as message 38, and updateHomeNotify must only run on that path, because it
            // touches views.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<HomeSubUserNotify> h2 = new ArrayList<>();
                    if (subDao == null) {
                        subDao = new SubUserInfoDao(getMyActivity());
                    }
                    if (uDao == null) {
                        uDao = new UserInfoResultDao(getMyActivity());
                    }
                    if (ssd == null) {
                        ssd = new SportStepDao(getMyActivity());
                    }
                    String curUserID = SpUtil.getCurUserID(getMyActivity().getApplicationContext());
                    Logger.i("HomeFragment", "curUserID=" + curUserID);

                    UserInfoResultBean uir = uDao.query();
                    if (uir != null) {
                        UserInfo userinfo = uir.getUserinfo();
                        SubUserInfo suf = new SubUserInfo();
                        suf.setSessionID(uir.getSessionID());
                        suf.setUserID(uir.getUserID());
                        suf.setSubUserID(uir.getUserID());
                        suf.setName(userinfo.getName());
                        suf.setGender(userinfo.getGender());
                        suf.setProfilePhoto(userinfo.getProfilePhoto());
                        suf.setBirthday(userinfo.getBirthday());
                        suf.setMaxRate(userinfo.getMaxRate());
                        suf.setHeight(userinfo.getHeight());
                        suf.setWeight(userinfo.getWeight());
                        suf.setTargetWeight(userinfo.getTargetWeight());
                        suf.setTargetStep(userinfo.getTargetStep());
                        suf.setTargetSleepPeriod(userinfo.getTargetSleepPeriod());
                        suf.setTargetKcal(userinfo.getTargetKcal());
                        suf.setWakeUpHour(userinfo.getWakeUpHour());
                        suf.setWakeUpMinute(userinfo.getWakeUpMinute());
                        suf.setSkinColor(userinfo.getSkinColor());

                        // The account owner gets a card only when a current user is set and it is
                        // someone else. The card shows that owner's steps and goal for today.
                        if (!(curUserID == null || curUserID.isEmpty())) {

                            if (!curUserID.equals(uir.getUserID())) {
                                Long date = DateUtil.getDate(today);
                                int step = ssd.getStepCount2(date, uir.getUserID());
                                int target = ssd.getTarget2(date, uir.getUserID());
                                Logger.i("HomeFragment", "step = " + step + "target = " + target);
                                HomeSubUserNotify hsn = new HomeSubUserNotify();
                                hsn.setSubUserInfo(suf);
                                hsn.setCurStep(step);
                                hsn.setStepGoal(target);
                                h2.add(hsn);
                            }

                        }
                        List<SubUserInfo> query = subDao.query(uir.getUserID());
                        if (query != null) {
                            for (SubUserInfo sf : query) {
                                if (!(curUserID == null || curUserID.isEmpty())) {
                                    // SpUtil2 is given each listed sub user's ID in turn whenever
                                    // a current user is set. After the loop it holds the last one
                                    // in the list.
                                    SpUtil2.setUserID(sf.getSubUserID());
                                    if (!sf.getSubUserID().equals(curUserID)) {
                                        Long date = DateUtil.getDate(today);
                                        int step = ssd.getStepCount2(date, sf.getSubUserID());
                                        int target = ssd.getTarget2(date, sf.getSubUserID());
                                        HomeSubUserNotify hsn = new HomeSubUserNotify();
                                        hsn.setSubUserInfo(sf);
                                        hsn.setCurStep(step);
                                        hsn.setStepGoal(target);
                                        h2.add(hsn);
                                    }
                                }
                            }
                        }
                    } else {
                        if (dao == null) {
                            dao = new VisitInfoDao(getMyActivity());
                        }
                        UserInfo visitor = dao.query();
                        if (visitor != null) {
                            SubUserInfo suf = new SubUserInfo();
                            suf.setSessionID(null);
                            suf.setUserID("visitor");
                            suf.setSubUserID("visitor");
                            suf.setProfilePhoto(visitor.getProfilePhoto());
                            suf.setName(visitor.getName());
                            suf.setGender(visitor.getGender());
                            suf.setBirthday(visitor.getBirthday());
                            suf.setMaxRate(visitor.getMaxRate());
                            suf.setHeight(visitor.getHeight());
                            suf.setWeight(visitor.getWeight());
                            suf.setTargetWeight(visitor.getTargetWeight());
                            suf.setTargetStep(visitor.getTargetStep());
                            suf.setTargetSleepPeriod(visitor.getTargetSleepPeriod());
                            suf.setTargetKcal(visitor.getTargetKcal());
                            suf.setWakeUpHour(visitor.getWakeUpHour());
                            suf.setWakeUpMinute(visitor.getWakeUpMinute());
                            suf.setSkinColor(visitor.getSkinColor());

                            // The visitor card is marked local. It is added only when a current
                            // user is set and that user is not "visitor".
                            if (!(curUserID == null || curUserID.isEmpty() || curUserID.equals("visitor"))) {
                                Long date = DateUtil.getDate(today);
                                int step = ssd.getStepCount2(date, "visitor");
                                int target = ssd.getTarget2(date, "visitor");
                                suf.setLocal(true);
                                HomeSubUserNotify hsn = new HomeSubUserNotify();
                                hsn.setSubUserInfo(suf);
                                hsn.setCurStep(step);
                                hsn.setStepGoal(target);
                                h2.add(hsn);
                            }

                        }
                        // Sub users saved under the visitor account are marked local as well. They
                        // are skipped when they match the current user.
                        List<SubUserInfo> query = subDao.query("visitor");
                        if (query != null) {
                            for (SubUserInfo sf : query) {
                                if (!(curUserID == null || curUserID.isEmpty())) {
                                    SpUtil2.setUserID(sf.getSubUserID());
                                    if (!sf.getSubUserID().equals(curUserID)) {
                                        Long date = DateUtil.getDate(today);
                                        int step = ssd.getStepCount2(date, sf.getSubUserID());
                                        int target = ssd.getTarget2(date, sf.getSubUserID());
                                        HomeSubUserNotify hsn = new HomeSubUserNotify();
                                        sf.setLocal(true);
                                        hsn.setSubUserInfo(sf);
                                        hsn.setCurStep(step);
                                        hsn.setStepGoal(target);
                                        h2.add(hsn);
                                    }
                                }
                            }
                        }
                    }

                    Message message = new Message();
                    message.what = 38;
                    message.obj = h2;
                    handler.sendMessage(message);
                }
            }).start();
        }
    }


    /**
     * The card position and width are reset after every data change, so the strip starts at the
     * first card. The strip shows whenever either list has entries, because permission cards share
     * the same adapter.
     */
    private void updateHomeNotify(List<HomeSubUserNotify> hsun) {
        homeSubUserNotifies.clear();
        homeSubUserNotifies.addAll(hsun);
        homeNotifyAdapter.notifyDataSetChanged();
        mCardScaleHelper.setCurrentItemPos(0);
        mCardScaleHelper.initWidth();
        if (homeSubUserNotifies.size() > 0 || homePermissionNotifies.size() > 0) {
            srv_home.setVisibility(View.VISIBLE);
        } else {
            srv_home.setVisibility(View.GONE);
        }
    }

    private void updateRateStyle() {
        int rateStyle = SpUtil.getRateStyle(getMyActivity().getApplicationContext());
        // Style 1 shows HeartRateView3 and any other value shows HeartRateView. INVISIBLE keeps
        // the hidden view's layout space, so switching styles does not move other views.
        if (rateStyle == 1) {
            hrv_rate.setVisibility(View.INVISIBLE);
            hrv_rate2.setVisibility(View.VISIBLE);
        } else {
            hrv_rate.setVisibility(View.VISIBLE);
            hrv_rate2.setVisibility(View.INVISIBLE);
        }
        // The rate data is reloaded for the date on the current pager page. The size check keeps
        // get(currentItem) off an empty list.
        if (hpbs2 != null) {
            if (hpbs2.size() > 0) {
                int currentItem = vp_step_sleep_total.getCurrentItem();
                queryDayRate(DateUtil.getDate(hpbs2.get(currentItem).getDate()));
            }
        }
    }

    /**
     * Reads step, kcal, sleep and heart-rate goals from the logged-in user's info, or from the
     * visitor info when there is none. Nothing changes if the activity or the user info is null.
     */
    private void queryTodayTarget() {

        MainActivity myActivity = (MainActivity) getMyActivity();
        if (myActivity != null) {
            UserInfoResultBean uirb = ((MyApplication) myActivity.getApplication()).getUirb();
            if (uirb != null) {
                UserInfo cuf = uirb.getUserinfo();
                if (cuf != null) {
                    int target2 = cuf.getTargetStep();
                    // A stored goal of 0 is treated as unset and leaves the current field value in
                    // place. The same applies to the kcal goal.
                    if (target2 != 0) {
                        this.target = target2;
                    }
                    int targetKcal2 = cuf.getTargetKcal();
                    if (targetKcal2 != 0) {
                        this.targetKcal = targetKcal2;
                    }
                    float target_sleep = cuf.getTargetSleepPeriod();
                    if (target_sleep > 0) {
                        // The stored sleep goal is scaled by 1.5 before it is kept, so a goal of 8
                        // becomes 12. The check for a value above 0 keeps the previous targetSleep
                        // when the goal is unset.
                        this.targetSleep = 1.5f * target_sleep;
                    }
                    int maxRate = cuf.getMaxRate();
                    if (maxRate <= 0) {
                        // With no stored maximum heart rate, it falls back to 220 minus age, so a
                        // 30-year-old gets 190.
                        int age = DateUtil.getAge(cuf.getBirthday());
                        maxRate = 220 - age;
                    }
                    this.maxRate = maxRate;
                }
            } else {
                VisitInfoResultBean virb = UserManager.getInstance(getMyActivity()).getVirb();
                if (virb != null) {
                    UserInfo cuf = virb.getVisitInfo();
                    if (cuf != null) {
                        int target2 = cuf.getTargetStep();
                        if (target2 != 0) {
                            this.target = target2;
                        }
                        int targetKcal2 = cuf.getTargetKcal();
                        if (targetKcal2 != 0) {
                            this.targetKcal = targetKcal2;
                        }
                        float target_sleep = cuf.getTargetSleepPeriod();
                        if (target_sleep > 0) {
                            this.targetSleep = 1.5f * target_sleep;
                        }
                        int maxRate = cuf.getMaxRate();
                        if (maxRate <= 0) {
                            int age = DateUtil.getAge(cuf.getBirthday());
                            maxRate = 220 - age;
                        }
                        this.maxRate = maxRate;
                    }
                }
            }
        }
    }

    private void connectDevice() {
        Logger.i("HomeFragment", "devicesinfo=" + myDevices.toString());

        String mac = myDevices.getMac();
        // With no saved MAC address the device is shown offline. The progress animation and the
        // refresh are stopped, and pull-to-refresh is turned off.
        if (mac.isEmpty()) {
            tv_connect_states.setText(getMyActivity().getString(R.string.app_off_line));
            rl_update_time.setVisibility(View.VISIBLE);
            myDevices.setConnect(false);
            AnimationDrawable drawable = (AnimationDrawable) iv_progress.getDrawable();

            drawable.stop();
            srl_home.finishRefresh();
            srl_home.setEnableRefresh(false);
        } else {
            String rssi = myDevices.getRssi();
            // An empty RSSI string becomes 0. Any other text must parse as an int, or parseInt
            // throws.
            int rssi2 = rssi.isEmpty() ? 0 : Integer.parseInt(rssi);
            DeviceInfoBean bean = new DeviceInfoBean(myDevices.getName(), rssi2, myDevices.getMac());
            if (dld == null) {
                dld = new DeviceListDao(getMyActivity());
            }
            // Deleting before inserting leaves one stored entry per MAC address, holding the
            // latest name and RSSI.
            dld.delete(bean.getMac());
            dld.insert(bean);
            boolean connect = myDevices.isConnect();
            if (!connect) {
                String name = bean.getName();
                // Names found in getUkNames are connected directly, after the previous connection
                // is dropped. All other names are found by a scan first.
                boolean b = DeviceDataManager.getInstance().getUkNames().contains(name);
                if (b) {
                    boolean openBt = DeviceOptManager.getInstance(getMyActivity()).isOpenBt();
                    if (openBt) {
                        //connect it
                        handlerStartConnect();
                        autoFlag = false;
                        scanFlag = false;
                        disConnect2();
                        addConnectListener(bean);
                        connectDevice(bean);
                    } else {
                        //open bt
                        handlerDisconnect();
                        // With Bluetooth off, the user is asked to enable it, using request code
                        // 1. The listener is registered first, autoFlag is set, and the connect is
                        // handed to BlueToothConnectService.
                        startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);
                        addConnectListener(bean);
                        autoFlag = true;
                        Intent intent = new Intent(getMyActivity(), BlueToothConnectService.class);
                        intent.putExtra("cmd", "connect");
                        getMyActivity().startService(intent);
                    }
                } else {
                    boolean openBt = DeviceOptManager.getInstance(getMyActivity()).isOpenBt();
                    if (openBt) {
                        //scan it
                        handlerStartConnect();
                        autoFlag = false;
                        addConnectListener(bean);
                        scanDevice(bean);
                    } else {
                        //open bt
                        handlerDisconnect();
                        startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);
                        addConnectListener(bean);
                        autoFlag = true;
                        Intent intent = new Intent(getMyActivity(), BlueToothConnectService.class);
                        intent.putExtra("cmd", "connect");
                        getMyActivity().startService(intent);
                    }
                }
                Logger.i("HomeFragment", "not connect2");
            } else {
                // When the device is already connected, the listener is still registered so later
                // events are received, and success is reported right away.
                autoFlag = true;
                addConnectListener(bean);
                handlerConnectSuccess();
                Logger.i("HomeFragment", "has connected2");
            }
        }
    }

    /**
     * Attaches connectListener to this device, so connection results reach the fragment for both
     * the direct path and the scan path.
     */
    private void addConnectListener(DeviceInfoBean bean) {
        // Connects it hears but did not start (BlueToothConnectService's) use the saved password.
        pwd = SpUtil.getDevicePwd(getMyActivity().getApplicationContext());
        DeviceOptManager.getInstance(getMyActivity()).addConnectListener(bean, connectListener);
    }

    /**
     * Drops the current connection before a direct connect. The callback is empty, so nothing here
     * waits for the disconnect to finish.
     */
    private void disConnect2() {
        DisconnectListener dl = new DisconnectListener() {
            @Override
            public void onDisconnected() {
            }
        };
        DeviceOptManager.getInstance(getMyActivity()).disconnect(dl);
    }


    private void connectDevice(DeviceInfoBean infoBean) {
        Logger.i("HomeFragment", "connect device");
        // The saved device password and the phone's 12/24-hour setting go along with the connect
        // request. The connecting flag is set only after the request has been made.
        pwd = SpUtil.getDevicePwd(getMyActivity().getApplicationContext());
        DeviceOptManager.getInstance(getMyActivity()).connectDevice(infoBean, pwd, PhoneSystemUtil.is24Hour(getMyActivity().getApplicationContext()), connectListener);
        DeviceDataManager.getInstance().setConnecting(true);
    }

    private static final String TAG = "HomeFragment";

    private void scanDevice(DeviceInfoBean infoBean) {
        Logger.i(TAG, "scan device");
        // Reset on every scan so a match from an earlier scan does not suppress the fallback in
        // onScanCancel/onScanStop.
        scanFlag = false;
        DeviceOptManager.getInstance(getMyActivity()).startScan(true, new DeviceScanListener() {
            @Override
            public void onScanStart() {

            }

            @Override
            public void onDeviceFond(BleDevice device) {
                if (device != null) {
                    // Only the bonded-to-be watch with the saved MAC counts as a match; every
                    // other advertiser found during the scan is ignored.
                    if (device.getMac().equals(infoBean.getMac())) {
                        Logger.i(TAG, "scan found");
                        // The flag must be set before stopScan(), because the stop or cancel
                        // callback that may follow would otherwise treat the scan as a miss and
                        // start the service fallback as well as connectDevice().
                        scanFlag = true;
                        stopScan();
                        connectDevice(infoBean);
                    }
                }
            }

            @Override
            public void onScanCancel() {
                Logger.i(TAG, "scan cancel");
                // Runs only when the scan ended without finding the saved MAC. It clears the
                // connecting state and hands reconnection to the background service, provided
                // auto-connect is enabled.
                if (!scanFlag) {
                    DeviceDataManager.getInstance().setConnecting(false);
                    handler.sendEmptyMessage(35);
                    autoFlag = true;
                    serviceConnect();
                }
            }

            @Override
            public void onScanStop() {
                Logger.i(TAG, "scan stop");
                // Same rule as onScanCancel. Either way of ending the scan without a match leads
                // to the same fallback.
                if (!scanFlag) {
                    DeviceDataManager.getInstance().setConnecting(false);
                    handler.sendEmptyMessage(35);
                    autoFlag = true;
                    serviceConnect();
                }
            }

        });
    }

    /**
     * Reconnection through BlueToothConnectService happens only when the user's auto-connect
     * preference is on; otherwise nothing is started and the device stays disconnected.
     */
    private void serviceConnect() {
        //判断是否为自动连接
        boolean autoConnect = SpUtil.getAutoConnect(getMyActivity().getApplicationContext());
        if (autoConnect) {
            Intent intent1 = new Intent(getMyActivity(), BlueToothConnectService.class);
            intent1.putExtra("cmd", "connect");
            getMyActivity().startService(intent1);
        }
    }

    private void stopScan() {
        DeviceOptManager.getInstance(getMyActivity()).stopScan();
    }

    private void addListener() {
        // Only pull-to-refresh is used here; load-more is turned off.
        srl_home.setEnableLoadmore(false);
        srl_home.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Logger.i(TAG, "onRefresh");
                Devices devices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
                if (devices != null) {
                    boolean connect = devices.isConnect();
                    // Syncing starts only for a connected device. The early return keeps
                    // handlerDisconnect() for the case where there are no devices or the device is
                    // not connected.
                    if (connect) {
                        rl_update_time.setVisibility(View.GONE);
                        ((AnimationDrawable) iv_progress.getDrawable()).start();
                        DeviceDataManager.getInstance().setSyncData(true);
                        Logger.i(TAG, "start refresh");
                        ((MyApplication) getMyActivity().getApplication()).registerFindPhoneListener();
                        boolean checkEarMac = DeviceDataManager.getInstance().isCheckEarMac();
                        // Once the earphone MAC has been checked, the refresh syncs directly;
                        // otherwise the earphone check runs first.
                        if (checkEarMac) {
                            startSync();
                        } else {
                            checkEarPhone();
                        }
                        return;
                    }
                }
                handlerDisconnect();
            }
        });
        adapter.setListener(new HomePagerAdapter.switchChangeListener() {
            @Override
            public void onchange(boolean check) {
                // The switch state is written straight into the shared DeviceDataManager field, so
                // it takes effect for every reader of stepFlag, not only this fragment.
                DeviceDataManager.getInstance().stepFlag = check;
            }
        });

        hpi_home.setListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                Logger.i(TAG, "position=" + i + "hpbs2 size=" + hpbs2.size());
                updateHomePager(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        dmv_theme.setListener(new CustomCalendarTouchListener() {
            @Override
            public void onLeftMove() {

            }

            @Override
            public void onRightMove() {

            }

            @Override
            public void onClick() {
                Logger.i(TAG, "dmv_theme click");
                long cur = System.currentTimeMillis();
                if (lastMillis2 == 0L) {
                    lastMillis2 = cur;
                    count2++;
                } else {
                    // A gap of more than one second resets the count, and this tap is not counted,
                    // so the next tap starts a new sequence. Example: taps at 0 ms, 600 ms and
                    // 1100 ms give counts 1, 2, then the dialog, since each gap is within 1000 ms.
                    // Taps at 0 ms and 1500 ms give 1, then a reset.
                    if (cur - lastMillis2 > 1000L) {
                        lastMillis2 = 0L;
                        count2 = 0;
                    } else {
                        // A count of 2 means two taps have already landed within the window, so
                        // this is the third one. The counter is cleared after showing the dialog
                        // so a fourth tap starts over.
                        if (count2 >= 2) {
                            showStyleDialog(homeType);
                            lastMillis2 = 0L;
                            count2 = 0;
                        } else {
                            lastMillis2 = cur;
                            count2++;
                        }
                    }
                }
            }

            @Override
            public void onDateSelected(int i, int i1, int i2) {

            }
        });
        ib_left.setOnClickListener(this);
        ib_right.setOnClickListener(this);
        rb_date.setOnClickListener(this);
        ib_today.setOnClickListener(this);
        dmv_theme.setOnClickListener(this);
        rl_step.setOnClickListener(this);
        rl_sleep.setOnClickListener(this);
        rl_rate.setOnClickListener(this);
        rl_bp.setOnClickListener(this);
        rl_spo2.setOnClickListener(this);
        rl_hrv.setOnClickListener(this);
        rl_ecg.setOnClickListener(this);
        rl_temp.setOnClickListener(this);
        rl_weight.setOnClickListener(this);
        rl_step2.setOnClickListener(this);
        rl_sleep2.setOnClickListener(this);
        rl_rate2.setOnClickListener(this);
        rl_bp2.setOnClickListener(this);
        rl_spo22.setOnClickListener(this);
        rl_hrv2.setOnClickListener(this);
        rl_temp2.setOnClickListener(this);
        rl_weight2.setOnClickListener(this);
        rl_ecg2.setOnClickListener(this);
        rl_connect_status.setOnClickListener(this);
        hsv_badge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (badges != null) {
                    // Index bounds are checked because the badge list can be replaced
                    // independently of the positions the list view reports.
                    if (i < badges.size()) {
                        Badge badge = badges.get(i);
                        BadgeInfo bdItem = new BadgeInfo();
                        bdItem.setID(badge.getBadgeID());
                        bdItem.setLastT(badge.getT());
                        Intent intent = new Intent();
                        intent.setClass(getMyActivity(), BadgeInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("badge", bdItem);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });
        btn_share_health.setOnClickListener(this);
        sportAdapter.setListener(new HomeSportAdapter.ClickListener() {
            @Override
            public void onItemClick(int position) {
                if (sports != null) {
                    // Same bounds guard as for badges, against a sports list that no longer
                    // matches the adapter's positions.
                    if (position < sports.size()) {
                        SportInfoBean sportInfoBean = sports.get(position);
                        Intent intent = new Intent();
                        intent.setClass(getMyActivity(), SportInfoDataActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("info", sportInfoBean);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void updateHomePager(int i) {
        if (hpbs2 != null) {
            // Page indexes outside hpbs2 are ignored, so a page-change event that arrives after
            // the list has shrunk does nothing.
            if (i < hpbs2.size()) {
                String date = hpbs2.get(i).getDate();
                String dateShow = DateUtil.formatMd3(getMyActivity(), DateUtil.getDate(date));
                rb_date.setText(dateShow);
                ((MainFragment) getParentFragment()).setHomeTitle(dateShow);
                Logger.i(TAG, "date=" + date + "today=" + today);
                // The "today" button is hidden only when the selected page's date string equals
                // today exactly, so both must use the same date format.
                if (date.equals(today)) {
                    ib_today.setVisibility(View.INVISIBLE);
                } else {
                    ib_today.setVisibility(View.VISIBLE);
                }
                // The left arrow is disabled on the first page and the right arrow on the last
                // page, so the arrows cannot page past either end.
                if (i == 0) {
                    ib_left.setEnabled(false);
                    if (hpbs2.size() == 0) {
                        ib_right.setEnabled(false);
                    } else {
                        ib_right.setEnabled(true);
                    }
                } else if (i == hpbs2.size() - 1) {
                    ib_left.setEnabled(true);
                    ib_right.setEnabled(false);
                } else {
                    ib_left.setEnabled(true);
                    ib_right.setEnabled(true);
                }
                // Page contents are refreshed only once isAdded is set; before that, only the date
                // header and arrows change.
                if (isAdded) {
                    update(i);
                }
            }
        }
    }

    /**
     * 开启经典蓝牙扫描
     */
    private void startClassicScan() {
        Log.i(TAG, "start classic scan");
        // Reset before each classic scan. It is set true before stopClassicScan() so the stop
        // callback does not report a pairing failure for an earphone that was actually found.
        foundFlag = false;
        DeviceOptManager.getInstance(getMyActivity()).startScanClassic(new ClassicScanListener() {
            @Override
            public void onScanStart() {
                Logger.i(TAG, "start classic scan");
            }

            @Override
            public void onDeviceFond(BluetoothDevice device) {
                Logger.i(TAG, "classic scan found");
                if (device != null) {
                    String address = device.getAddress();
                    if (address != null) {
                        if (classicAddress != null) {
                            // MAC strings are compared case-insensitively, since the saved address
                            // and the one reported by the scan may differ only in letter case.
                            if (classicAddress.equalsIgnoreCase(address)) {
                                Log.i(TAG, "ear scan same mac ");
                                foundFlag = true;
                                stopClassicScan();
                                int bondState = device.getBondState();
                                // An unbonded device goes through connect() first, and only
                                // continues to the profile connection if that returns true. An
                                // already bonded device is kept in remoteDevice and goes straight
                                // to the profile connection.
                                if (bondState == BluetoothDevice.BOND_NONE) {
                                    boolean connect = connect(device);
                                    if (connect) {
                                        connectProfile();
                                    } else {
                                        classicConnectListener.onConnectFail();
                                    }
                                } else {
                                    remoteDevice = device;
                                    connectProfile();
                                }

                            }
                        }
                    }
                }
            }

            @Override
            public void onScanCancel() {
                Logger.i(TAG, "cancel classic scan");
                DeviceFunction functionDeviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                if (functionDeviceSupportData != null) {
                    if (functionDeviceSupportData.getEarPhone() == EFunctionStatus.SUPPORT) {
                        // The failure handling applies only when the watch reports earphone
                        // support and the scan ended without a MAC match. It sets the pair status
                        // to 3 and shows a tip. Device numbers listed in getAudioNums() get their
                        // own failure text and false as the second argument; everything else,
                        // including a missing PwdInfo, gets the generic earphone tip with true.
                        if (!foundFlag) {
                            ((MainFragment) getParentFragment()).pairEarFail();
                            DeviceDataManager.getInstance().setEarPairStatus(3);
                            PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                            if (pwdData != null) {
                                int deviceNumber = pwdData.getDeviceNumber();
                                if (DeviceDataManager.getInstance().getAudioNums().contains(deviceNumber)) {
                                    showEarTipDialog(getString(R.string.app_gt3_audio_pair_fail), false);
                                } else {
                                    showEarTipDialog(getString(R.string.app_ear_tip), true);
                                }
                            } else {
                                showEarTipDialog(getString(R.string.app_ear_tip), true);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScanStop() {
                Logger.i(TAG, "stop classic scan");
                DeviceFunction functionDeviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                if (functionDeviceSupportData != null) {
                    if (functionDeviceSupportData.getEarPhone() == EFunctionStatus.SUPPORT) {
                        // Same failure handling as onScanCancel, so a stopped scan and a cancelled
                        // scan report an unfound earphone in the same way.
                        if (!foundFlag) {
                            ((MainFragment) getParentFragment()).pairEarFail();
                            DeviceDataManager.getInstance().setEarPairStatus(3);
                            PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                            if (pwdData != null) {
                                int deviceNumber = pwdData.getDeviceNumber();
                                if (DeviceDataManager.getInstance().getAudioNums().contains(deviceNumber)) {
                                    showEarTipDialog(getString(R.string.app_gt3_audio_pair_fail), false);
                                } else {
                                    showEarTipDialog(getString(R.string.app_ear_tip), true);
                                }
                            } else {
                                showEarTipDialog(getString(R.string.app_ear_tip), true);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 停止经典蓝牙扫描
     */
    public void stopClassicScan() {
        Log.i(TAG, "stop scan");
        DeviceOptManager.getInstance(getMyActivity()).stopClassicScan();
    }

    private void startSync() {
        boolean syncedPerson = DeviceDataManager.getInstance().isSyncedPerson();
        // Personal info is pushed before any data sync, and only until DeviceDataManager records
        // it as synced.
        if (!syncedPerson) {
            syncPersonInfo();
        } else {
            syncData();
        }
    }

    private void setFont() {
        tv_percent.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_percent2.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_rate_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_rate_num2.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_pressure_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_pressure_num2.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_spo2_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_spo2_num2.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_hrv_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_hrv_num2.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
        tv_weight_num2.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDinot_medium());
    }//分享截屏
    /**
     * Every health tile does nothing while hpbs2 is still null, so taps made before the pager data
     * exists are ignored. Each tile has two view ids, and both ids are routed to the same branch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_home_step:
            case R.id.rl_home_step2:
                if (hpbs2 != null) {
                    toHealth(0);
                }
                break;
            case R.id.rl_home_sleep:
            case R.id.rl_home_sleep2:
                if (hpbs2 != null) {
                    toSleep();
                }
                break;
            case R.id.rl_heart_rate:
            case R.id.rl_heart_rate2:
                if (hpbs2 != null) {
                    toHealth(2);
                }
                break;
            case R.id.rl_temp:
            case R.id.rl_temp2:
                if (hpbs2 != null) {
                    Intent intent = new Intent();
                    boolean supportBp=false;
                    boolean supportSpo2=false;
                    boolean supportHrv=false;
                    boolean supportEcg=false;
                    boolean supportTemp=false;
                    boolean supportRtkSpo2=false;
                    toHealth3(intent);
                    // Feature flags come from the page currently shown in the pager, not from
                    // today's page. An empty list leaves every flag false.
                    if (hpbs2 != null && hpbs2.size() > 0) {
                        supportBp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportBp();
                        // The SpO2 flag is true if the page supports either SpO2 source, so a page
                        // with only the Rtk variant still counts as SpO2-capable.
                        supportSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportSpo2() || hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();
                        supportHrv = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportHrv();
                        supportEcg = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportEcg();
                        supportTemp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportTemp();
                        supportRtkSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();
                    }
                    intent.putExtra("supportBp", supportBp);
                    intent.putExtra("supportSpo2", supportSpo2);
                    intent.putExtra("supportHrv", supportHrv);
                    intent.putExtra("supportEcg", supportEcg);
                    intent.putExtra("supportTemp", supportTemp);
                    intent.putExtra("supportRtkSpo2",supportRtkSpo2);
                    // The index starts at 3 and gains one for each optional feature this page
                    // supports that is counted here. With BP, HRV and ECG supported but no SpO2,
                    // it is 3 + 1 + 1 + 0 + 1 = 6. Changing which flags are counted changes the
                    // value sent under "index".
                    int index = 3;
                    if (supportBp) {
                        index++;
                    }
                    if (supportHrv) {
                        index++;
                    }
                    if (supportSpo2) {
                        index++;
                    }
                    if(supportEcg){
                        index++;
                    }
                    intent.putExtra("index", index);
                    startActivity(intent);
                }
                break;
            case R.id.rl_blood_pressure:
            case R.id.rl_blood_pressure2:
                if (hpbs2 != null) {
                    toHealth(3);
                }
                break;
            case R.id.rl_spo2:
            case R.id.rl_spo22:
                if (hpbs2 != null) {
                    Intent intent = new Intent();
                    boolean supportBp=false;
                    boolean supportSpo2=false;
                    boolean supportHrv=false;
                    boolean supportEcg=false;
                    boolean supportTemp=false;
                    boolean supportRtkSpo2=false;
                    toHealth3(intent);
                    if (hpbs2 != null && hpbs2.size() > 0) {
                        supportBp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportBp();
                        supportSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportSpo2() || hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();
                        supportHrv = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportHrv();
                        supportEcg = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportEcg();
                        supportTemp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportTemp();
                        supportRtkSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();
                    }
                    intent.putExtra("supportBp", supportBp);
                    intent.putExtra("supportSpo2", supportSpo2);
                    intent.putExtra("supportHrv", supportHrv);
                    intent.putExtra("supportEcg", supportEcg);
                    intent.putExtra("supportTemp", supportTemp);
                    intent.putExtra("supportRtkSpo2",supportRtkSpo2);
                    // Only BP and HRV are counted here. With BP true and HRV false, index is 4.
                    int index = 3;
                    if (supportBp) {
                        index++;
                    }
                    if (supportHrv) {
                        index++;
                    }
                    intent.putExtra("index", index);
                    startActivity(intent);
                }
                break;
            case R.id.rl_ecg:
            case R.id.rl_ecg2:
                if (hpbs2 != null) {
                    Intent intent = new Intent();
                    boolean supportBp=false;
                    boolean supportSpo2=false;
                    boolean supportHrv=false;
                    boolean supportEcg=false;
                    boolean supportTemp=false;
                    boolean supportRtkSpo2=false;
                    toHealth3(intent);
                    if (hpbs2 != null && hpbs2.size() > 0) {
                        supportBp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportBp();
                        supportSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportSpo2() || hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();
                        supportHrv = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportHrv();
                        supportEcg = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportEcg();
                        supportTemp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportTemp();
                        supportRtkSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();
                    }
                    intent.putExtra("supportBp", supportBp);
                    intent.putExtra("supportSpo2", supportSpo2);
                    intent.putExtra("supportHrv", supportHrv);
                    intent.putExtra("supportEcg", supportEcg);
                    intent.putExtra("supportTemp", supportTemp);
                    intent.putExtra("supportRtkSpo2",supportRtkSpo2);
                    // BP, HRV and SpO2 are counted here. With all three supported, index is 6.
                    int index = 3;
                    if (supportBp) {
                        index++;
                    }
                    if (supportHrv) {
                        index++;
                    }
                    if (supportSpo2) {
                        index++;
                    }
                    intent.putExtra("index", index);
                    startActivity(intent);
                }
                break;
            case R.id.rl_hrv:
            case R.id.rl_hrv02:
                if (hpbs2 != null) {
                    Intent intent = new Intent();
                    boolean supportBp=false;
                    boolean supportSpo2=false;
                    boolean supportHrv=false;
                    boolean supportEcg=false;
                    boolean supportTemp=false;
                    boolean supportRtkSpo2=false;
                    toHealth3(intent);
                    if (hpbs2 != null && hpbs2.size() > 0) {
                        supportBp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportBp();
                        supportSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportSpo2() || hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();
                        supportHrv = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportHrv();
                        supportEcg = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportEcg();
                        supportTemp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportTemp();
                        supportRtkSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();
                    }
                    intent.putExtra("supportBp", supportBp);
                    intent.putExtra("supportSpo2", supportSpo2);
                    intent.putExtra("supportHrv", supportHrv);
                    intent.putExtra("supportEcg", supportEcg);
                    intent.putExtra("supportTemp", supportTemp);
                    intent.putExtra("supportRtkSpo2",supportRtkSpo2);
                    // Only BP is counted here, so index is 3 without BP and 4 with it.
                    int index = 3;
                    if (supportBp) {
                        index++;
                    }
                    intent.putExtra("index", index);
                    startActivity(intent);
                }
                break;
            case R.id.rl_weight:
            case R.id.rl_weight2:
                if (hpbs2 != null) {
                    Intent intent = new Intent();
                    boolean supportBp=false;
                    boolean supportSpo2=false;
                    boolean supportHrv=false;
                    boolean supportEcg=false;
                    boolean supportTemp=false;
                    toHealth3(intent);
                    if (hpbs2 != null && hpbs2.size() > 0) {
                        supportBp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportBp();
                        supportSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportSpo2() || hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();
                        supportHrv = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportHrv();
                        supportEcg = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportEcg();
                        supportTemp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportTemp();
                    }
                    intent.putExtra("supportBp", supportBp);
                    intent.putExtra("supportSpo2", supportSpo2);
                    intent.putExtra("supportHrv", supportHrv);
                    intent.putExtra("supportEcg", supportEcg);
                    intent.putExtra("supportTemp", supportTemp);
                    // All five flags are counted here, so index ranges from 3 to 8. With BP and
                    // temperature only, it is 5.
                    int index = 3;
                    if (supportBp) {
                        index++;
                    }
                    if (supportHrv) {
                        index++;
                    }
                    if (supportSpo2) {
                        index++;
                    }
                    if(supportEcg){
                        index++;
                    }
                    if(supportTemp){
                        index++;
                    }
                    intent.putExtra("index", index);
                    startActivity(intent);
                }
                break;
            case R.id.ib_left:
                if (hpbs2 != null) {
                    // Moves back one page and stops at the first page (item 0).
                    int item = vp_step_sleep_total.getCurrentItem();
                    if(item>0) {
                        vp_step_sleep_total.setCurrentItem(--item);
                    }
                }
                break;
            case R.id.ib_right:
                if (hpbs2 != null) {
                    int item = vp_step_sleep_total.getCurrentItem();
                    if(item<hpbs2.size()) {
                        vp_step_sleep_total.setCurrentItem(++item);
                    }
                }
                break;
            case R.id.ib_today:
                if (hpbs2 != null) {
                    // Today is taken to be the last entry of hpbs2. The page is switched only when
                    // the pager is not already on it.
                    int item = hpbs2.size() - 1;
                    if (item != vp_step_sleep_total.getCurrentItem()) {
                        vp_step_sleep_total.setCurrentItem(item);
                    }
                }
                break;
            case R.id.rb_date:
                showDateDialog();
                break;
            case R.id.btn_share_health:
                // The share screenshot is taken only when storage access is available. Otherwise
                // the info dialog of type 2 is shown instead.
                if(PermissionUtils.isStorageEnabled2(getMyActivity())){
                    screenShoot();
                }else{
                    Logger.i("HomeFragment", "request store Permission");
                    showInfoDialog(2);
                }
                break;
            case R.id.rl_connect_status:
                // If Bluetooth is on, the scan screen opens with type 4. If it is off, the system
                // enable-Bluetooth request is launched with request code 1.
                if(DeviceOptManager.getInstance(getMyActivity().getApplicationContext()).isOpenBt()){
                    Intent intent2=new Intent();
                    intent2.setClass(getMyActivity(), DeviceScanActivity.class);
                    intent2.putExtra("type",4);
                    startActivity(intent2);
                }else{
                    Intent intentOpen = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(intentOpen, 1);
                }
                break;
        }
    }

    /**
     * Opens the detail screen at index 1. Unlike toHealth3, "precision" is always sent as true
     * here, whatever the page's precision-sleep flag says.
     */
    private void toSleep() {
        Intent intent = new Intent();
        boolean supportBp=false;
        boolean supportSpo2=false;
        boolean supportHrv=false;
        boolean supportEcg=false;
        boolean supportTemp=false;
        boolean supportRtkSpo2=false;
        intent.setClass(getMyActivity(), HealthDataInfoActivity.class);
        // Falls back to the today field when there are no pages.
        String date = today;
        if (hpbs2 != null && hpbs2.size() > 0) {
            date = hpbs2.get(vp_step_sleep_total.getCurrentItem()).getDate();
        }
        intent.putExtra("date", date);
        intent.putExtra("precision", true);

//        今日计步
        if (todayStep > -1) {
            intent.putExtra("todayStep", todayStep);
            intent.putExtra("todayDistance", todayDistance);
            intent.putExtra("todayCalc", todayCalc);
        } else {
            // The DAO is created lazily and kept in the field, so later clicks reuse it.
            if (ssd == null) {
                ssd = new SportStepDao(getMyActivity());
            }
            // These locals shadow the fields of the same name, so the values read from the
            // database are only sent in the intent and are never stored back.
            int todayStep = ssd.getStepCount(DateUtil.getDate(DateUtil.getTodayDate()));
            float todayDistance = ssd.getDistanceCount(DateUtil.getDate(DateUtil.getTodayDate()));
            float todayCalc = ssd.getKcalCount(DateUtil.getDate(DateUtil.getTodayDate()));
            // A stored zero is treated as missing, and the value is estimated from the step count
            // using 170 as the second argument. When the step count is zero, the estimate is
            // whatever SportUtil returns for zero steps.
            if (todayCalc == 0) {
                todayCalc = SportUtil.getKcal0(todayStep, 170, true);
            }
            if (todayDistance == 0) {
                todayDistance = (float) SportUtil.getDistance1(todayStep, 170);
            }

            intent.putExtra("todayStep", todayStep);
            intent.putExtra("todayDistance", todayDistance);
            intent.putExtra("todayCalc", todayCalc);
        }

        if (hpbs2 != null && hpbs2.size() > 0) {
            supportBp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportBp();
            supportSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportSpo2() || hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();
            supportHrv = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportHrv();
            supportEcg = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportEcg();
            supportTemp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportTemp();
            supportRtkSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();
        }
        intent.putExtra("supportBp", supportBp);
        intent.putExtra("supportSpo2", supportSpo2);
        intent.putExtra("supportHrv", supportHrv);
        intent.putExtra("supportEcg", supportEcg);
        intent.putExtra("supportTemp", supportTemp);
        intent.putExtra("supportRtkSpo2",supportRtkSpo2);
        int index = 1;
        intent.putExtra("index", index);
        startActivity(intent);
    }

    /**
     * Sets the target activity, the date, the "precision" flag and today's step, distance and
     * calorie figures. It does not add feature flags or an index; the callers add those.
     */
    private void toHealth3(Intent intent) {
        intent.setClass(getMyActivity(), HealthDataInfoActivity.class);
        String date = today;
        boolean supportPrecisionSleep = false;
        if (hpbs2 != null && hpbs2.size() > 0) {
            HomePagerBean hp = hpbs2.get(vp_step_sleep_total.getCurrentItem());
            date = hp.getDate();
            supportPrecisionSleep = hp.isSupportPrecisionSleep();
        }
        intent.putExtra("date", date);
        // "precision" follows the page's precision-sleep support and is false when there are no
        // pages.
        intent.putExtra("precision", supportPrecisionSleep);

        // Uses the same -1 rule and the same database fallback as toSleep, so both paths send the
        // same three extras.
        if (todayStep > -1) {
            intent.putExtra("todayStep", todayStep);
            intent.putExtra("todayDistance", todayDistance);
            intent.putExtra("todayCalc", todayCalc);
        } else {


            if (ssd == null)
                ssd = new SportStepDao(getMyActivity());
            // Local variables shadow the fields here as well, so the database values are not
            // cached.
            int todayStep = ssd.getStepCount(DateUtil.getDate(DateUtil.getTodayDate()));
            float todayDistance = ssd.getDistanceCount(DateUtil.getDate(DateUtil.getTodayDate()));
            float todayCalc = ssd.getKcalCount(DateUtil.getDate(DateUtil.getTodayDate()));
            if (todayCalc == 0) {
                todayCalc = SportUtil.getKcal0(todayStep, 170, true);
            }
            if (todayDistance == 0) {
                todayDistance = (float) SportUtil.getDistance1(todayStep, 170);
            }

            intent.putExtra("todayStep", todayStep);
            intent.putExtra("todayDistance", todayDistance);
            intent.putExtra("todayCalc", todayCalc);
        }
    }

    /**
     * Fills the intent with toHealth3 data and then the feature flags of the current page. The
     * return value is the BP flag; toHealth ignores it.
     */
    private boolean toHealth2(Intent intent) {
        boolean supportBp=false;
        boolean supportSpo2=false;
        boolean supportHrv=false;
        boolean supportEcg=false;
        boolean supportTemp=false;
        boolean supportRtkSpo2=false;
        toHealth3(intent);
        if (hpbs2 != null && hpbs2.size() > 0) {
            supportBp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportBp();
            supportSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportSpo2() || hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();
            supportHrv = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportHrv();
            supportEcg = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportEcg();
            supportTemp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportTemp();
            supportRtkSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportRtkSpo2();
        }
        intent.putExtra("supportBp", supportBp);
        intent.putExtra("supportSpo2", supportSpo2);
        intent.putExtra("supportHrv", supportHrv);
        intent.putExtra("supportEcg", supportEcg);
        intent.putExtra("supportTemp", supportTemp);
        intent.putExtra("supportRtkSpo2",supportRtkSpo2);
        return supportBp;
    }

    /**
     * Used for the step (0), heart rate (2) and blood pressure (3) tiles, where the index is fixed
     * and does not depend on the feature flags.
     */
    private void toHealth(int index) {
        Intent intent = new Intent();
        toHealth2(intent);
        intent.putExtra("index", index);
        startActivity(intent);
    }


    /**
     * Opens the date dialog with the date of the current page and today's date. It does nothing
     * until the pages exist or when the current item is past the end of the list.
     */
    public void showDateDialog() {
        if (hpbs2 != null) {
            int item = vp_step_sleep_total.getCurrentItem();
            if (item < hpbs2.size()) {
                showDateDialog2(hpbs2.get(item).getDate(), today);
            }
        }
    }

    /**
     * Request code 1 resumes sharing with the screenshot that was already captured in bitmap.
     * Request code 2 captures a fresh screenshot. Any denial or empty result shows the
     * storage-not-granted toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array is handled as a denial.
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // If no screenshot was captured, a grant under code 1 does nothing.
                    if(bitmap!=null){
                        screenShoot2(bitmap);
                    }
                } else {

                    ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
                }
            } else {
                ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
            }
        }else if (requestCode == 2) {
            // Same denial handling as code 1, but a grant here takes a new screenshot instead of
            // reusing bitmap.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    screenShoot();
                } else {

                    ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
                }
            } else {
                ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_sotrage_permission_not_granted));
            }
        }
    }

    private void screenShoot2(Bitmap bitmap) {
        String fileDir = Environment.getExternalStorageDirectory().getPath() + "/WoFit/share/";
        String fileName = fileDir + System.currentTimeMillis() + ".png";
        File dir = new File(fileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(fileName);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos;
        boolean compress = false;
        try {
            file.createNewFile();
            fos = new FileOutputStream(fileName);
            // The stream is never closed, and compress keeps its initial false if any step throws,
            // which shows the failure toast.
            compress = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if(compress){
            Intent shareIntent = new Intent();
            Uri imageUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
                imageUri = FileProvider.getUriForFile(getMyActivity(), getString(R.string.app_file_provider), file);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                imageUri = Uri.fromFile(file);
            }
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.setType("image/*");
            startActivity(Intent.createChooser(shareIntent,  getMyActivity().getString(R.string.app_share_to)));

        }else{
            ((MainActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
        }

    }

    private void showInfoDialog(int requestCode) {
        if (tipDialog == null) {
            tipDialog = new TipDialog2(getActivity());
            tipDialog.setContent(getString(R.string.app_permission5_des));
        }
        // Asking for storage permission only after the user confirms the explanation dialog;
        // the dialog is built once and its button is bound again with this call's request code.
        tipDialog.setOpt(getString(R.string.app_spo2_i_get), getString(R.string.app_permission_pro), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissInfoDialog();
                requestStoragePermission(requestCode);
            }
        });
        tipDialog.show();
    }

    private void dismissInfoDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

    private void requestStoragePermission(int requestCode) {
        ActivityCompat.requestPermissions(
                getMyActivity(),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                requestCode);
    }

    private void screenShoot() {
        Logger.i("HomeFragment", "screen util");
        String fileDir = Environment.getExternalStorageDirectory().getPath() + "/WoFit/share/";
        // The millisecond timestamp gives each capture its own file name; an existing file with
        // that name is deleted first.
        String fileName = fileDir + System.currentTimeMillis() + ".png";
        File dir = new File(fileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(fileName);
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();

            // Assumes the parent fragment is a MainFragment; any other parent throws
            // ClassCastException, which the catch below turns into the failure toast.
            Bitmap toolbarBitmap = ((MainFragment)getParentFragment()).screenToolbar();
            Bitmap pagerBitmap = ScreenShootUtil.getScrollViewBitmap(sv_home);
            if (toolbarBitmap != null && pagerBitmap != null) {
                Bitmap viewBitmap = BitmapUtil.addBitmap(toolbarBitmap, pagerBitmap);
                if (viewBitmap != null) {

                    // Type 1 is cropped by dip2px(0), i.e. a crop amount of zero pixels.
                    if(homeType == 1){
                        viewBitmap = BitmapUtil.cropBitmap(viewBitmap, ScreenUtil.dip2px(getMyActivity(), 0));
                    }

                   if(viewBitmap != null){
                       boolean saved = BitmapUtil.saveBitmap(viewBitmap, fileName);
                       if(saved){
                           Intent shareIntent = new Intent();
                           Uri imageUri;
                           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
                               imageUri = FileProvider.getUriForFile(getMyActivity(), getString(R.string.app_file_provider), file);
                               shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                           } else {
                               imageUri = Uri.fromFile(file);
                           }
                           shareIntent.setAction(Intent.ACTION_SEND);
                           shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                           shareIntent.setType("image/*");
                           startActivity(Intent.createChooser(shareIntent,  getMyActivity().getString(R.string.app_share_to)));
                       }else{
                           ((MainActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
                       }
                   }else {
                       ((MainActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
                   }



                }else {
                    ((MainActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
                }

            }else {
                ((MainActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
            }


        } catch (Exception e) {
            e.printStackTrace();
            ((MainActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
        }

    }


    private void syncData() {

        // myDevices is dereferenced for getName before the later null checks, so a null device
        // from MyApplication throws here.
        myDevices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
        boolean isuk = false;
        // Names in the DeviceDataManager list mark devices whose data deletion is handled
        // differently; the flag is only passed on to deleteData.
        if (myDevices.getName() != null && DeviceDataManager.getInstance().getUkNames().contains(myDevices.getName())) {
            isuk = true;
        }
        // Fallback of 4 days of history when the device reports no supported day count (null
        // function data or zero).
        int maxCount = 4;
        DeviceFunction funDeviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        if (funDeviceSupportData != null && funDeviceSupportData.getWathcDay() != 0) {
            maxCount = funDeviceSupportData.getWathcDay();
        }

        if (dDao == null) {
            dDao = new DifferentialSyncDao(getMyActivity());
        }
        // A null record means no differential sync has ever been saved, so only the most recent
        // single day is requested.
        sync = dDao.query();
       if(sync == null){
           //数据库中没有差分同步的记录，直接同步
           if(myDevices != null && myDevices.getMac() != null){
               Logger.i("HomeFragment", "sync is empty");
               differentialSync(myDevices.getMac(), 0, 1, 1, false);
           }
       }else{

           if(myDevices != null && myDevices.getMac() != null){
               //判断绑定的设备mac地址和表格中记录的上一次保存数据的mac地址是否一致。
               if(myDevices.getMac().equals(sync.getDeviceMac())){
                   //绑定设备的mac地址和上一次保存数据的设备mac地址一致
                   String lastDate = sync.getLastDate();
                   if(lastDate == null || lastDate.isEmpty()){
                       //获取不到最后一个时间,同步maxday的数据
                       differentialSync(myDevices.getMac(), 0, 1,maxCount, false);
                   }else{
                       //获取到了最后一个时间
                       //获取两个日期的数据
                       Logger.i("HomeFragment", "last date="+lastDate + "curDate=" + DateUtil.getTodayDate());
                       long lastTime = DateUtil.getDate(sync.getLastDate().split(" ")[0]);
                       long curTime = DateUtil.getDate(DateUtil.getTodayDate());
                       // Whole days between the stored last-sync date (time part dropped) and
                       // today, e.g. 3 days earlier gives (3*86400000)/86400000 = 3; a last date
                       // in the future gives a negative count, which falls into the partial-sync
                       // branch below.
                       int count = (int) ((curTime - lastTime) / (24*60*60 * 1000));
                       Logger.i("HomeFragment", "day="+count);
                       // With maxCount 4 a gap of 3 or more days already spans the device's full
                       // history window, so the whole window is requested without clearing local
                       // data first.
                       if(count >= maxCount -1){
                           //说明过去的时间天大于最大天数，说明这个时间过了好久，需要从maxday开始同步，直到今天
                           Logger.i("HomeFragment", "1");
                           differentialSync(myDevices.getMac(), 0, 1,maxCount, false);
                       }else{
                           //小于maxCount,如果count == 0，还要判断记录的绑定时间。
                           if(count == 0){
                               String binDate = SpUtil.getBindDate( getMyActivity().getApplicationContext());
                               Logger.i("HomeFragment", "bindDate="+binDate);
                               // SpUtil.getBindDate must not return null here, since isEmpty is
                               // called on it directly.
                               if(binDate.isEmpty()){
                                   //删除今天0点到现在的本地保存的数据，同步
                                   differentialSync(myDevices.getMac(), 0, 1,count + 1, true);

                               }else{
                                   if(binDate.equals(today)){
                                       //如果这个是今天绑定的，自然要同步今天的全部数据，删除今天0点之后的本地保存的数据，
                                       differentialSync(myDevices.getMac(), 0, 1,count + 1, true);
                                   }else{
                                       //如果这个不是今天绑定的，还是正常同步自己的之后。
                                       differentialSync(myDevices.getMac(), 0, 1,count + 1, true);
                                   }
                               }
                           }else {
                               // Requests count + 1 days so the day of the last sync is fetched
                               // again along with every day after it, e.g. a gap of 2 days
                               // requests 3 days.
                               differentialSync(myDevices.getMac(), 0, 1,count + 1, true);
                           }

                       }
                   }

               }else{
                   //绑定设备的mac地址和上一次保存数据的设备mac地址不一致,先获取最后一个时间
                   String lastDate = sync.getLastDate();
                   long curTime = DateUtil.getDate(DateUtil.getTodayDate());
                   // With no last date only today can be trusted, so one day is synced and today's
                   // local data is deleted using the current in-memory step, distance and calorie
                   // totals.
                   if(lastDate == null || lastDate.isEmpty()){
                       //获取不到最后一个时间,同步day=1的数据，和当前时间相同的这一天的数据全部都删除。
                       differentialSync(myDevices.getMac(), 0, 1,1, true);
                       //删除数据
                       DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).deleteData(isuk, 1, curTime, 1, todayStep, todayDistance, todayCalc);
                   }else{
                       //获取到了最后一个时间
                       //获取两个日期的数据
                       long lastTime = DateUtil.getDate(lastDate.split(" ")[0]);
                       // Same day count as for the matching-device case, measured from the
                       // previous device's last sync date to today.
                       int count = (int) ((curTime - lastTime) / (24*60*60 * 1000));
                       if(count >= maxCount-1){
                           //说明过去的时间天大于最大天数，说明这个时间过了好久，当前时间为止，需要从maxday开始同步，直到今天
                           differentialSync(myDevices.getMac(), 0, 1,maxCount, false);
                           //删除数据
                           DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).deleteData(isuk, maxCount, curTime, count, todayStep, todayDistance, todayCalc);
                       }else{
                           //小于maxCount,先同步新绑定设备的时间上的同1天的数据,同时删除本地该时间上到今天所有的数据
                           differentialSync(myDevices.getMac(), 0, 1,count + 1, true);
                           //删除数据
                           DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).deleteData(isuk, count, curTime, count, todayStep, todayDistance, todayCalc);
                       }
                   }

               }
           }

       }
    }


    private void scheduleSyncStepValue() {
        if (timer == null) {
            timer = new Timer();
            // Runs every 5 seconds after a 5 second delay on the Timer thread, not the UI thread,
            // so the UI update in syncStepValue goes through runOnUiThread.
            timer.schedule(
                    new TimerTask() {
                        @Override
                        public void run() {
                            // The timer stops itself while paused or while a pull-to-refresh is
                            // running; it is only restarted through scheduleSyncStepValue, which
                            // does nothing while timer is non-null.
                            if (paused) {
                                cancelSyncStep();
                            } else {
                                if (srl_home.isRefreshing()) {
                                    cancelSyncStep();
                                } else {
                                    // Counts ticks only while the device is confirmed or not;
                                    // every 60th tick (about 5 minutes) does a full auto refresh
                                    // instead of a step-only poll.
                                    curStepCount++;
                                    if (DeviceDataManager.getInstance().isConfirmed()) {
                                        if (curStepCount % 60 == 0) {
                                            autoRefresh();
                                        } else {
                                            syncStepValue();
                                        }
                                    }
                                }
                            }
                        }
                    },
                    5000,  5000*1);
        }
    }

    /**
     * Nulling the field lets scheduleSyncStepValue create a new Timer later, because a cancelled
     * Timer cannot be scheduled again.
     */
    private void cancelSyncStep() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void syncStepValue() {
        DeviceOptManager.getInstance(getMyActivity()).syncTodayStep(new TodayStepListener() {
            @Override
            public void onTodayStep(SportData sportData) {
                int step2 = sportData.getStep();
                float distance = (float) sportData.getDis();
                float calc = (float) sportData.getKcal();
                // Only reacts when the device reports a valid, changed step count; the upload
                // sends the previous stored totals, not the values just received.
                if ((step2 >= 0) && (step2 != todayStep)) {
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadDayData(DateUtil.getTodayDate(), todayStep, todayDistance, todayCalc);
                    // The pager is only updated when the last page is showing and that page holds
                    // today's date.
                    if (hpbs2 != null && vp_step_sleep_total.getCurrentItem() == hpbs2.size() - 1) {
                        HomePagerBean hpb = hpbs2.get(hpbs2.size() - 1);
                        if (hpb != null) {
                            String date = hpb.getDate();
                            if (date.equals(DateUtil.getTodayDate())) {
                                hpb.setStep(step2);
                                if (sdd2 == null) {
                                    sdd2 = new SportDataDao(getMyActivity());
                                }
                                //获取设备上传的能量数据,
                                if(calc == -1){
                                    calc = ssd.getKcalCount(DateUtil.getDate(date));
                                }

                                //数据库查询其他运动模式计算出来的消耗能量
                                hpb.setKcal((int) (sdd2.queryKcalCount2(date) + calc));

                                getMyActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    }
                }

                //不管怎样都要赋值
                todayStep = step2;
                todayDistance = distance;
                todayCalc = calc;
            }
        });
    }


    /**
     * Device setup runs as a chain: sport-model raw data if supported, then custom settings, then
     * language, and only after that the notification check and step polling start.
     */
    private void checkSportModel() {

        if (DeviceDataManager.getInstance().isConfirmed()) {
            //第一步，判断是否支持同步运动模式原始数据。
            DeviceFunction functionDeviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
            if (functionDeviceSupportData != null) {
                EFunctionStatus sportModel = functionDeviceSupportData.getSportModel();
                if (sportModel == EFunctionStatus.SUPPORT) {
                    syncSportData();
                } else {
                    if (!DeviceDataManager.getInstance().isSyncedCustom()) {
                        syncCustomSetting();
                    } else {
                        if (!DeviceDataManager.getInstance().isSyncedLangue()) {
                            setLanguage();
                        } else {
                            // Reached only when both custom settings and language are already
                            // synced, so the polling timer starts at the end of the chain.
                            checkNotify();
                            scheduleSyncStepValue();
                        }
                    }
                }
            } else {
                if (!DeviceDataManager.getInstance().isSyncedCustom()) {
                    syncCustomSetting();
                } else {
                    if (!DeviceDataManager.getInstance().isSyncedLangue()) {
                        setLanguage();
                    } else {
                        checkNotify();
                        scheduleSyncStepValue();
                    }
                }
            }

        }

    }

    private void syncSportData() {
        // Raw sport records arrive as separate head and item callbacks; both are merged into
        // bandSportDatas keyed by the CRC as a string so either may come first.
        VPOperateManager.getMangerInstance(getMyActivity().getApplicationContext()).readSportModelOrigin(HomeFragment.this, new ISportModelOriginListener() {
            @Override
            public void onHeadChangeListListener(SportModelOriginHeadData data) {
                if(data != null){
                    if(bandSportDatas==null){
                        bandSportDatas = new HashMap<String, BandSportData>();
                    }
                    BandSportData bandSportData = bandSportDatas.get("" + data.getCrc());
                    if (bandSportData == null) {
                        bandSportData = new BandSportData();
                        bandSportData.setCrc("" + data.getCrc());
                        bandSportData.setHeadData(data);
                        bandSportDatas.put("" + data.getCrc(), bandSportData);
                    } else {
                        bandSportData.setHeadData(data);
                    }
                }
            }

            @Override
            public void onItemChangeListListener(List<SportModelOriginItemData> list) {
                if(list != null && list.size() > 0){
                    SportModelOriginItemData first = list.get(0);
                    if(bandSportDatas==null){
                        bandSportDatas = new HashMap<String, BandSportData>();
                    }
                    BandSportData bandSportData = bandSportDatas.get("" + first.getCrc());
                    if (bandSportData == null) {
                        Logger.i("HomeFragment", "bandSportData is null");
                        bandSportData = new BandSportData();
                        bandSportData.setCrc("" + first.getCrc());
                        // The list is copied so the stored data does not share the list instance
                        // passed to the callback.
                        bandSportData.setListData(new ArrayList<>(list));
                        bandSportDatas.put("" + first.getCrc(), bandSportData);
                    } else {
                        Logger.i("HomeFragment", "bandSportData is not null");
                        bandSportData.setListData(new ArrayList<>(list));
                    }
                }else{
                    Logger.i("HomeFragment", "lis is null");
                }

            }

            @Override
            public void onReadOriginProgress(float v) {

            }

            @Override
            public void onReadOriginProgressDetail(int i, String s, int i1, int i2) {

            }

            @Override
            public void onReadOriginComplete() {
                // Once the raw read ends the setup chain continues, and every record collected so
                // far is saved at once.
                Logger.i("HomeFragment", "onReadOriginComplete");
                if (!DeviceDataManager.getInstance().isSyncedCustom()) {
                    syncCustomSetting();
                } else {
                    if (!DeviceDataManager.getInstance().isSyncedLangue()) {
                        setLanguage();
                    } else {
                        checkNotify();
                        scheduleSyncStepValue();
                    }
                }

                if (bandSportDatas != null) {
                    Collection<BandSportData> values = bandSportDatas.values();
                    saveSportData(values);
                }


            }
        });
    }


    /**
     * The music-control prompt is only shown when the device supports it, the user has not turned
     * the prompt off, and notification access is not granted.
     */
    private void checkNotify() {
        DeviceFunction functionDeviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        if (functionDeviceSupportData != null) {
            EFunctionStatus musicControl = functionDeviceSupportData.getMusicControl();
            if (musicControl != null) {
                if (musicControl == EFunctionStatus.SUPPORT) {
                    if (SpUtil.getMusicNotify(getMyActivity())) {
                        boolean notifyEnabled = PermissionUtils.isNotifyEnabled(getMyActivity());
                        if (!notifyEnabled) {
                            showMusicDialog();
                        }
                    }
                }
            }
        }
    }

    private void showMusicDialog() {
        if (musicDialog == null) {
            musicDialog = new ConfirmDialog2(getMyActivity());
            musicDialog.setContent(getString(R.string.app_music_control_des));
            musicDialog.setActiveOpt(getString(R.string.app_notify_to_set), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Either dialog button turns the prompt off, so it is not shown again.
                    SpUtil.setMusicNotify(getMyActivity(), false);
                    dismissMusicDialog();
                    goOpenNotify();

                }
            });
            musicDialog.setNegativeOpt(getString(R.string.app_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpUtil.setMusicNotify(getMyActivity(), false);
                    dismissMusicDialog();
                }
            });

        }

        musicDialog.show();
    }

    private void dismissMusicDialog() {
        if (musicDialog != null) {
            musicDialog.dismiss();
        }
    }

    private void goOpenNotify() {
        try {
            // The notification listener settings screen may be missing on some devices; the
            // failure is only logged.
            startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i("HomeFragment", "notification setting can't find");
        }
    }

    private void setLanguage() {
        // Without an activity no language is sent; it is marked as synced anyway so the chain
        // still starts polling and the notification check.
        if ((MainActivity) getMyActivity() != null) {
            DLanguage language = LanguageUtil.getLanguage(getMyActivity());
            DeviceLanguage deviceLanguage = new DeviceLanguage();
            deviceLanguage.setLanguage(language);
            setLanguage(deviceLanguage);

        } else {
            DeviceDataManager.getInstance().setSyncedLangue(true);

            scheduleSyncStepValue();

            checkNotify();
        }
    }

    private void setLanguage(DeviceLanguage deviceLanguage) {
        DeviceOptManager.getInstance(getMyActivity()).setLanguage(deviceLanguage, new DeviceLanguageListener() {
            @Override
            public void onLanguage(DeviceLanguage deviceLanguage) {
                // Marking language as synced before starting the timer means a later
                // checkSportModel skips straight to polling.
                DeviceDataManager.getInstance().setSyncedLangue(true);

                scheduleSyncStepValue();

                checkNotify();
            }
        });
    }


    /**
     * Saves sport records off the main thread. Holds the fragment only weakly so a running save
     * does not keep a closed fragment alive; if the fragment is gone, the save is skipped.
     */
    private static class SaveSportThread extends Thread{
        private final WeakReference<HomeFragment> reference;
        private final Collection<BandSportData> sportDataCollections;
        SaveSportThread(HomeFragment fragment, Collection<BandSportData> sportDataCollections){
            this.reference = new WeakReference<>(fragment);
            this.sportDataCollections = sportDataCollections;
        }

        @Override
        public void run() {
            super.run();
            HomeFragment fragment = this.reference.get();
            if(fragment != null){
                DataUtils.getInstance((MyApplication) fragment.getMyActivity().getApplication()).saveSport(sportDataCollections);
                // Message 15 tells the fragment's handler the save has finished. It is sent only
                // after saveSport returns.
                fragment.handler.sendEmptyMessage(15);
            }
        }
    }





    /**
     * Every branch ends in startSync, either directly or from a listener callback, so sync starts
     * whatever the earphone outcome. Pair status values written here are 0 unsupported, 1 binding
     * or address read, 2 connected or bound, 3 address read failed, 4 closed.
     */
    private void checkEarPhone(){
        DeviceFunction functionData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        if(functionData != null){
            EFunctionStatus earPhoneStatus = functionData.getEarPhone();
            final boolean subFlag = UserManager.getInstance(getMyActivity()).isSubUser();
            if(earPhoneStatus == EFunctionStatus.SUPPORT){
                Logger.i("HomeFragment","ear phone support");
                //查询耳机状态
                if(subFlag){
                    // A static counter, so the sub-user dialog shows at most once per process, not
                    // once per fragment instance.
                    if(AppConstants.showSubEarDialog == 0){
                        AppConstants.showSubEarDialog++;
                        showSubEarDialog();
                    }

                    startSync();
                }else {
                    // Only the non-sub-user path queries the earphone. A sub user gets the dialog
                    // and sync without touching pair status.
                    DeviceDataManager.getInstance().setCheckEarMac(true);
                    DeviceOptManager.getInstance(getMyActivity()).queryEarStatus(new EarStatusListener() {
                        @Override
                        public void onEarStatus(int bindStatus, int pairStatus) {
                            //查询耳机状态
                            if (bindStatus == 0) {
                                Logger.i("HomeFragment", "not bind");
                                //要读取MAC地址
                                if (pairStatus == 0 || pairStatus == 1 || pairStatus == 2) {
                                    Logger.i("HomeFragment", "not connect");
                                    DeviceOptManager.getInstance(getMyActivity()).readEarAddress(new EarAddressListener() {
                                        @Override
                                        public void onFail() {
                                            Logger.i("HomeFragment", "get ear phone address fail");
                                            // Sync starts before the failure dialog so it is not
                                            // held up by it.
                                            startSync();
                                            // Support data is read again because it may have
                                            // changed while the async address read was running.
                                            DeviceFunction latestFunctionData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                                            if(latestFunctionData != null){
                                                EFunctionStatus earPhoneStatus = latestFunctionData.getEarPhone();
                                                if(!subFlag){
                                                    if(earPhoneStatus == EFunctionStatus.SUPPORT){
                                                        ((MainFragment)HomeFragment.this.getParentFragment()).pairEarFail();
                                                        DeviceDataManager.getInstance().setEarPairStatus(3);
                                                        PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                                                        if(pwdData != null) {
                                                            int deviceNumber = pwdData.getDeviceNumber();
                                                            // Device numbers in the audio list get the pair-fail
                                                            // text without the second flag. All others, and a
                                                            // missing PwdInfo, get the general earphone tip with
                                                            // the flag set.
                                                            if (DeviceDataManager.getInstance().getAudioNums().contains(deviceNumber)) {
                                                                showEarTipDialog(getString(R.string.app_gt3_audio_pair_fail),false);

                                                            } else {
                                                                showEarTipDialog(getString(R.string.app_ear_tip),true);
                                                            }
                                                        }else {
                                                            showEarTipDialog(getString(R.string.app_ear_tip),true);
                                                        }

                                                    }
                                                }
                                            }


                                        }

                                        @Override
                                        public void onSuccess(String address, int bindSatus, int pairStatus) {
                                            Logger.i("HomeFragment", "ear phone address is" + address + "bindState = " + bindSatus + "pairState = " + pairStatus);
                                            // The address must be stored before initClassicData
                                            // and startClassicScan, which run right after it.
                                            classicAddress = address;
                                            DeviceDataManager.getInstance().setEarPairStatus(1);
                                            initClassicData();
                                            startClassicScan();
                                            startSync();
                                        }
                                    });
                                } else if (pairStatus == 4) {//处于绑定态
                                    Logger.i("HomeFragment", "ear phone binding ");
                                    DeviceDataManager.getInstance().setEarPairStatus(1);
                                    startSync();
                                } else {
                                    Logger.i("HomeFragment", "ear phone connect ");
                                    DeviceDataManager.getInstance().setEarPairStatus(2);
                                    PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                                    if(pwdData != null){
                                        int deviceNum = pwdData.getDeviceNumber();
                                        if(DeviceDataManager.getInstance().getAudioNums().contains(deviceNum)){
                                            showGt3AudioDialog();
                                        }
                                    }

                                    startSync();
                                }
                            } else {
                                // When already bound, pair status 0 means the earphone is closed
                                // and counts as a pairing failure. Any other status counts as
                                // bound.
                                if (pairStatus == 0) {
                                    Logger.i("HomeFragment", "ear phone closed");
                                    DeviceDataManager.getInstance().setEarPairStatus(4);
                                    ((MainFragment)HomeFragment.this.getParentFragment()).pairEarFail();
                                } else {
                                    Logger.i("HomeFragment", "ear phone has bind ");
                                    DeviceDataManager.getInstance().setEarPairStatus(2);
                                }
                                startSync();
                            }
                        }
                    });

                }
            } else {
                Logger.i("HomeFragment","ear phone not support");
                DeviceDataManager.getInstance().setCheckEarMac(true);
                DeviceDataManager.getInstance().setEarPairStatus(0);
                startSync();
            }
        }else {
            Logger.i("HomeFragment","ear phone not support");
            DeviceDataManager.getInstance().setCheckEarMac(true);
            DeviceDataManager.getInstance().setEarPairStatus(0);
            startSync();
        }

    }

    /**
     * The dialog is built once and reused. Later calls only show it again if it is not already
     * visible.
     */
    private void showGt3AudioDialog() {
        if (reminderDialog == null) {
            reminderDialog = new FullDialog(getMyActivity());
            View contentView = LayoutInflater.from(getMyActivity()).inflate(R.layout.view_gt3_audio, null);
            Button btnMeasure = contentView.findViewById(R.id.btn_ecg_measure_get);
            reminderDialog.setContentView(contentView);
            btnMeasure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dismissGt3AudioDialog();

                }
            });
            reminderDialog.setCanceledOnTouchOutside(true);
        }
        if (!reminderDialog.isShowing()) {
            reminderDialog.show();
        }
    }

    private void dismissGt3AudioDialog() {
        // The null check covers a dismiss call made before the dialog was ever built.
        if (reminderDialog != null && reminderDialog.isShowing()) {
            reminderDialog.dismiss();
        }

    }

    /**
     * Each call starts a new thread. Overlapping calls save in parallel, and each one sends its
     * own completion message.
     */
    private void saveSportData(Collection<BandSportData> sportDataCollections){
        new SaveSportThread(this,sportDataCollections).start();
    }

    /**
     * 差量同步
     */
    private void differentialSync(String mac, int day, int position, int watchDay, boolean is24hour) {
        Logger.i("HomeFragment", "mac=" + mac + "day=" + day + "position=" + position + "watchDay=" + watchDay);
        List<Sleep> sps = new ArrayList<>();
        List<OriginData> originDataList = new ArrayList<>();
        List<OriginData> originRateList = new ArrayList<>();

        List<HalfHourSportData> sss = new ArrayList<>();
        List<HalfHourBpData> bps = new ArrayList<>();
        List<HalfHourSportData> sss2 = new ArrayList<>();
        HashMap<String, Integer> healthIndex = new HashMap<>();

        List<HomeHrvBean> hrvDatas = new ArrayList<>();
        List<HRVOriginData> hrvList = new ArrayList<>();
        List<HomeSpo2Bean> spo2s = new ArrayList<>();
        List<Spo2hOriginData> spo2List = new ArrayList<>();
        List<TemperatureBean> temps = new ArrayList<>();
        List<TemperatureBean> tempList = new ArrayList<>();

        List<ApplicationLayerSpo2Packet> spo2PacketList = new ArrayList<>();

        // Reset the per-sync progress fields before the sync starts. The completion callbacks read
        // them, so values left over from an earlier sync would otherwise be saved as this sync's
        // last position and time.
        lastPos = 0;
        lastTime = "";
        type = 0;

        // The window start is measured in milliseconds. The L suffix on 1000 makes the final
        // multiplication in `day * 24 * 60 * 60 * 1000L` a long, so it does not overflow.
        long curDay = DateUtil.getDate(DateUtil.getTodayDate());
        DeviceOptManager.getInstance(getMyActivity()).syncHealthData(day, position, watchDay, is24hour, new HealthDataListener() {
            @Override
            public void onSleepDataChange(Sleep sleep) {
                Logger.i("HomeFragment", "sleep data = " + sleep);
                if (sleep != null) {
                    sps.add(sleep);
                }
            }

            @Override
            public void onSleepDataComplete() {
                // Sleep records are saved together once the device signals the end of sleep data,
                // not one by one as they arrive.
                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).saveSleepData(sps);
            }

            @Override
            public void onFiveMinuteData(OriginData originData) {

                if (originData != null) {
                    // OriginData3 records are kept whatever their rate. Other records are kept
                    // only when the rate is above 40; lower ones are dropped from storage and
                    // upload. The date and package check below still runs for every record.
                    if (originData instanceof OriginData3) {
                        originDataList.add(originData);
                    } else {
                        if (originData.getRateValue() > 40) {
                            originDataList.add(originData);
                        }
                    }
                    // The resume point is taken only from today's record whose package number
                    // equals the total, which is the last package of the batch. A later matching
                    // record overwrites an earlier one. If there is no such record, lastPos stays
                    // 0 and lastTime stays "".
                    if (originData.getDate().equals(DateUtil.getTodayDate())) {
                        if (originData.getPackageNumber() == originData.getAllPackage()) {
                            lastPos = originData.getAllPackage();
                            TimeData timeData = originData.getmTime();
                            lastTime = TimeData.getTwoStr(timeData.year) + "-" + TimeData.getTwoStr(timeData.month) + "-" + TimeData.getTwoStr(timeData.day) + " " +
                                    TimeData.getTwoStr(timeData.hour) + ":" + TimeData.getTwoStr(timeData.minute);
                        }
                    }
                }
            }

            @Override
            public void onRateDataList(List<OriginData> originData) {
                if (originData != null && originData.size() > 0) {
                    originRateList.addAll(originData);
                    for (OriginData originData1 : originData) {
                        if (originData1.getDate().equals(DateUtil.getTodayDate())) {
                            if (originData1.getPackageNumber() == originData1.getAllPackage()) {
                                lastPos = originData1.getAllPackage();
                                TimeData timeData = originData1.getmTime();
                                lastTime = TimeData.getTwoStr(timeData.year) + "-" + TimeData.getTwoStr(timeData.month) + "-" + TimeData.getTwoStr(timeData.day) + " " +
                                        TimeData.getTwoStr(timeData.hour) + ":" + TimeData.getTwoStr(timeData.minute);
                                // Only the first matching record in each list is used. A later
                                // list can still overwrite it.
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onHrComplete(boolean sucess) {
                if (sucess) {
                    // Stored heart-rate rows in the window are deleted only when the device
                    // reports success. The window runs from `day` days before today's start to the
                    // end of today. For example, with day = 2 it covers three days: two days ago,
                    // yesterday and today. A failed transfer therefore keeps the old rows, and the
                    // rows collected so far are still saved.
                    DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).deleteHr(curDay - (day * 24 * 60 * 60 * 1000L), curDay + (24 * 60 * 60 * 1000L));
                }
                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).saveRateData(originDataList, originRateList);
            }

            @Override
            public void onHalfHourData(OriginHalfHourData originHalfHourData) {

                if (originHalfHourData != null) {
                    List<HalfHourSportData> halfHourData = originHalfHourData.getHalfHourSportDatas();
                    if (halfHourData != null) {
                        sss.addAll(halfHourData);
                    }

                    List<HalfHourBpData> bp = originHalfHourData.getHalfHourBps();
                    if (bp != null) {
                        bps.addAll(bp);
                    }
                }
            }

            @Override
            public void onHourData(OneHourData oneHourData) {
                // oneHourData is dereferenced without a null check, unlike the half-hour callback.
                List<HalfHourSportData> sports = oneHourData.getSportDatas();
                if (sports != null) {
                    sss2.addAll(sports);
                }
            }

            @Override
            public void onBaseDataComplete(int type, boolean isPlan) {
                // Step rows in the sync window are always deleted, whatever the outcome.
                // Blood-pressure rows are deleted only when isPlan is true, because bps is saved
                // again below either way.
                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).deleteStep(curDay - (day * 24 * 60 * 60 * 1000L), curDay + (24 * 60 * 60 * 1000L));
                if (isPlan) {
                    DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).deleteBp2(curDay - (day * 24 * 60 * 60 * 1000L), curDay + (24 * 60 * 60 * 1000L));
                }

                HomeFragment.this.type = type;
                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).saveBaseData(HomeFragment.this.type, sss, sss2, bps, target, targetKcal);
                // Copies are passed so the upload works on a snapshot taken at this moment. The
                // second argument is the interval in seconds: 1800 for half-hour data and 3600 for
                // hourly data.
                ArrayList<HalfHourSportData> halfHourSportData = new ArrayList<>(sss);
                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).uploadStepData2(halfHourSportData, 1800, target);
                ArrayList<HalfHourSportData> halfHourSportData2 = new ArrayList<>(sss2);
                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).uploadStepData2(halfHourSportData2, 3600, target);
            }

            @Override
            public void onSpo2hData(HomeSpo2Bean homeSpo2Bean) {
                if (homeSpo2Bean != null) {
                    spo2s.add(homeSpo2Bean);
                }
            }

            @Override
            public void onSpo2DataList(List<Spo2hOriginData> spo2hOriginData) {
                if (spo2hOriginData != null) {
                    spo2List.addAll(spo2hOriginData);
                }
            }

            @Override
            public void onSpo2Complete(boolean sucess) {
                if (sucess) {
                    DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).deleteSpo2(curDay - (day * 24 * 60 * 60 * 1000L), curDay + (24 * 60 * 60 * 1000L));
                }
                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).saveSpo2Data(spo2s);
                if (spo2List != null && spo2List.size() > 0) {
                    // The upload receives a reversed copy, so the accumulated list keeps its
                    // arrival order.
                    ArrayList<Spo2hOriginData> helper = new ArrayList<>(spo2List);
                    Collections.reverse(helper);
                    DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).saveSpo2List(helper);
                }
            }

            @Override
            public void onHrvIndex(int sdk, String key, int value) {
                // A later value for the same key replaces the earlier one.
                healthIndex.put(key, value);
            }

            @Override
            public void onHrvData(HomeHrvBean homeHrvBean) {
                if (homeHrvBean != null) {
                    hrvDatas.add(homeHrvBean);
                }
            }

            @Override
            public void onHrvDataList(List<HRVOriginData> hrvOriginData) {
                if (hrvOriginData != null) {
                    Logger.i("HomeFragment", "hrv list = " + hrvOriginData.size());
                    hrvList.addAll(hrvOriginData);
                }
            }

            @Override
            public void onHrvComplete(boolean sucess) {
                if (sucess) {
                    DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).deleteHrv(curDay - (day * 24 * 60 * 60 * 1000L), curDay + (24 * 60 * 60 * 1000L));
                }
                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).saveHrvData(hrvDatas, healthIndex);
                // The raw HRV list is saved only when non-empty. saveHrvData above always runs,
                // even with empty lists.
                if (hrvList != null && hrvList.size() > 0) {
                    if (healthIndex != null) {
                        ArrayList<HRVOriginData> helper = new ArrayList<>(hrvList);
                        Collections.reverse(helper);
                        // The HRV index map is copied so the saved list is paired with the index
                        // values present at this point.
                        HashMap<String, Integer> healthIndexHelper = new HashMap<>(healthIndex);
                        DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).saveHrvList(helper, healthIndexHelper);
                    }
                }
            }

            @Override
            public void onSpo2List(List<ApplicationLayerSpo2Packet> packetList) {
                // The packet list keeps growing across calls. Each call saves and uploads the
                // whole list, including packets already handled by earlier calls, not just the new
                // batch.
                if (spo2PacketList != null) {
                    spo2PacketList.addAll(packetList);
                    DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).saveSpo2List2(spo2PacketList);

                    DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).uploadSpo2Data2(spo2PacketList);
                }
            }

            @Override
            public void onTemperatureData(TemperatureBean temperatureBean) {
                if (temperatureBean != null) {
                    temps.add(temperatureBean);
                }
            }

            @Override
            public void onTemperatureList(List<TemperatureBean> temperatureBeans) {
                if (temperatureBeans != null) {
                    tempList.addAll(temperatureBeans);
                }
            }

            @Override
            public void onTemperatureComplete(boolean sucess) {
                if (sucess) {
                    DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).deleteTemp(curDay - (day * 24 * 60 * 60 * 1000L), curDay + (24 * 60 * 60 * 1000L));
                }
                // Summary and list temperatures are saved in separate calls, each only when
                // non-empty. The upload below sends both lists combined in one call.
                if (temps != null && temps.size() > 0) {
                    ArrayList<TemperatureBean> arrayList = new ArrayList<>(temps);
                    DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).saveTemp(arrayList);
                }
                if (tempList != null && tempList.size() > 0) {
                    ArrayList<TemperatureBean> arrayList = new ArrayList<>(tempList);
                    DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).saveTemp(arrayList);
                }

                List<TemperatureBean> helper = new ArrayList<>();
                if(temps != null){
                    helper.addAll(temps);
                }
                if(tempList != null){
                    helper.addAll(tempList);
                }
                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).uploadTempData(helper);
            }

            @Override
            public void onHealthDataComplete(boolean sucess) {
                Logger.i("HomeFragment", "OriginDataComplete last post = " + lastPos + "lastTime = " + lastTime);
                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).updateDevice(watchDay, myDevices);
                // The last sync position is saved even when no record from today finished a batch.
                // In that case it is saved as 0 and "".
                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).saveLastSyncTime(mac, lastTime, lastPos);

                // 上传原始数据
                List<OriginData> originData = new ArrayList<>();
                if (originDataList != null) {
                    originData.addAll(originDataList);
                }
                if (originRateList != null) {
                    originData.addAll(originRateList);
                }
                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).uploadRateData2(originData);

                ArrayList<HalfHourBpData> halfHourSportData3 = new ArrayList<>(bps);
                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).uploadBpData2(halfHourSportData3);

                Message message = new Message();
                message.what = 4;
                // The handler receives watchDay as the message object, with what = 4 on success.
                message.obj = watchDay;
                handler.sendMessage(message);
                // The synced flag is set on both the success and the failure path, so a failed
                // sync still counts as done for DeviceDataManager.
                DeviceDataManager.getInstance().setSyncedHealthData(true);
            }

            // The failure path saves whatever arrived without deleting any stored rows first, so
            // existing data stays alongside the partial batch. It then uploads the same sets as
            // the success path and posts message 0 instead of 4.
            @Override
            public void onHealthDataFail() {
                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).updateDevice(watchDay, myDevices);
                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).saveRateData(originDataList, originRateList);

                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).saveBaseData(type, sss, sss2, bps, target, targetKcal);
                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).saveSpo2Data(spo2s);
                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).saveHrvData(hrvDatas, healthIndex);
                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).saveLastSyncTime(mac, lastTime, lastPos);


                ArrayList<HalfHourSportData> halfHourSportData = new ArrayList<>(sss);
                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).uploadStepData2(halfHourSportData, 1800, target);
                ArrayList<HalfHourSportData> halfHourSportData2 = new ArrayList<>(sss2);
                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).uploadStepData2(halfHourSportData2, 3600, target);

                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).saveSpo2List2(spo2PacketList);

                // 上传原始数据
                List<OriginData> originData = new ArrayList<>();
                if (originDataList != null) {
                    originData.addAll(originDataList);
                }
                if (originRateList != null) {
                    originData.addAll(originRateList);
                }
                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).uploadRateData2(originData);

                ArrayList<HalfHourBpData> halfHourSportData3 = new ArrayList<>(bps);
                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).uploadBpData2(halfHourSportData3);

                List<TemperatureBean> mixTempHelper = new ArrayList<>();
                if (temps != null) {
                    mixTempHelper.addAll(temps);
                }
                if (tempList != null) {
                    mixTempHelper.addAll(tempList);
                }
                DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).uploadTempData(mixTempHelper);

                Message message = new Message();
                message.what = 0;
                message.obj = watchDay;
                handler.sendMessage(message);
                DeviceDataManager.getInstance().setSyncedHealthData(true);
            }

            @Override
            public void onDataLost() {
                Logger.i("HomeFragment", "onDataLost");
                // The flag makes a sync report data loss only once. Message 34 is posted once,
                // 5000 ms later, and the flag is never cleared here.
                if (!dataLost) {
                    handler.sendEmptyMessageDelayed(34, 5000L);
                    dataLost = true;
                }
            }

            @Override
            public void onSportData(SportInfoBean sportInfoBean) {

                Devices temp = ((MyApplication) (getMyActivity().getApplication())).getMyDevices();
                if (temp != null) {
                    // The key combines the session time with the current device MAC. It is left
                    // unset when no device is registered.
                    sportInfoBean.setDmKey(sportInfoBean.getT() + "-" + temp.getMac());
                }
                // The DAO is created on first use and reused after that.
                if (sdd2 == null) {
                    sdd2 = new SportDataDao(getMyActivity());
                }
                // The bean is stored before its picture field is replaced below. The stored row
                // keeps the file path, while only the uploaded copy carries the Base64 text or "".
                sdd2.insertOrUpdate(sportInfoBean);

                // Sport model 10 earns at most one badge per session: the highest threshold
                // reached. Duration is in milliseconds: 10 min or more gives badge 12, 5 min or
                // more gives 11, and 2 min or more gives 10. Under 2 min earns no badge.
                if (sportInfoBean.getSportModel() == 10) {
                    long useTime = sportInfoBean.getDuration();
                    if (useTime >= 10 * 60 * 1000) {
                        Badge badge = new Badge();
                        badge.setBadgeID(12);
                        badge.setDatestr(today);
                        badge.setT(DateUtil.getCurTime());
                        saveBadge(badge);
                    } else if (useTime >= 5 * 60 * 1000) {
                        Badge badge = new Badge();
                        badge.setBadgeID(11);
                        badge.setDatestr(today);
                        badge.setT(DateUtil.getCurTime());
                        saveBadge(badge);
                    } else if (useTime >= 2 * 60 * 1000) {
                        Badge badge = new Badge();
                        badge.setBadgeID(10);
                        badge.setDatestr(today);
                        badge.setT(DateUtil.getCurTime());
                        saveBadge(badge);
                    }
                }

                UserInfoResultBean uirb2 = ((MyApplication) (getMyActivity().getApplication())).getUirb();
                // Sport data is uploaded only when a logged-in user is present. Otherwise it is
                // only stored locally.
                if (uirb2 != null) {
                    UploadSportBean msb = new UploadSportBean();
                    msb.setSessionID(uirb2.getSessionID());
                    msb.setUserID(uirb2.getUserID());
                    // A missing path or an undecodable file both result in an empty picture string
                    // being uploaded.
                    String path = sportInfoBean.getPicture();
                    if (path != null) {
                        Bitmap bmp = BitmapFactory.decodeFile(path);
                        if (bmp != null) {
                            sportInfoBean.setPicture(BitmapUtil.bitmap2Base64(bmp));
                        } else {
                            sportInfoBean.setPicture("");
                        }
                    } else {
                        sportInfoBean.setPicture("");
                    }
                    msb.setData(sportInfoBean);

                    DataUtils.getInstance((MyApplication) (getMyActivity().getApplication())).uploadBandSportData(msb);
                }
            }
        });
    }

    /**
     * Stores the badge, pushes it as a one-item list, then shows it. The DAO is created on first
     * use.
     */
    private void saveBadge(Badge badge) {
        if (badgeDao == null) {
            badgeDao = new BadgeDao(getMyActivity());
        }
        badgeDao.insert(badge);
        List<Badge> badgeList = new ArrayList<>();
        badgeList.add(badge);
        updateBadge(badgeList);
        showBadge(badge);
    }

    /**
     * The password is kept in a field before checking, so it can be read after the connect
     * listener answers.
     */
    private void confirmPwd(String pwd, boolean is24Mode) {
        Logger.i("HomeFragment", "confirmPwd is24mode=" + is24Mode);

        // Stored on the fragment for later reads outside this call.
        this.pwd = pwd;

        DeviceOptManager.getInstance(getMyActivity()).checkPwd(pwd, is24Mode, connectListener);
    }

    //syn persion info
    private void syncPersonInfo() {
        MyApplication myApplication = (MyApplication) (getMyActivity().getApplication());
        UserInfoResultBean uirb = myApplication.getUirb();
        DeviceUserInfo duinfo = null;
        if (uirb != null) {
            UserInfo userinfo = uirb.getUserinfo();
            if (userinfo != null) {
                //current person model
                String gender = userinfo.getGender();
                ESex es = ESex.MAN;
                if (gender != null && gender.equals("FEMALE"))
                    es = ESex.WOMEN;
                long mills = DateUtil.getDate(userinfo.getBirthday());
                // Age is whole elapsed years using a fixed 365-day year, so leap days are ignored;
                // someone born exactly 30 years ago may still come out as 29. A missing or future
                // birthday gives zero or less here.
                int age = (int) ((DateUtil.getCurTime() - mills) / (365 * 24 * 3600 * 1000L));
                // A non-positive age falls back to 18 so the device never receives zero or a
                // negative age.
                if (age <= 0)
                    age = 18;

                String skinStr = userinfo.getSkinColor();
                if (skinStr != null) {
                    // Only these three exact lowercase hex strings turn the skin flag on; any
                    // other value, including the same colour in uppercase, leaves it off. The flag
                    // is read later by syncCustomSetting, so this method has to run first for it
                    // to reach the device.
                    isSkinOpen = skinStr.equals("#ffffff") || skinStr.equals("#ffe7cb") || skinStr.equals("#f6d794");
                } else {
                    isSkinOpen = false;
                }
                duinfo = new DeviceUserInfo(es, (int) userinfo.getHeight(),
                        (int) userinfo.getWeight(), age, userinfo.getTargetStep());
                // The target sleep period is multiplied by 90 before it goes to the device, so a
                // period of 5 becomes 450.
                duinfo.setTargetSleep(userinfo.getTargetSleepPeriod() * 90);
                duinfo.setTargetCalc(userinfo.getTargetKcal());
            }
        } else {
            VisitInfoResultBean virb = UserManager.getInstance(getMyActivity()).getVirb();
            if (virb != null) {
                UserInfo userinfo = virb.getVisitInfo();
                if (userinfo != null) {
                    //current person model
                    String gender = userinfo.getGender();
                    ESex es = ESex.MAN;
                    if (gender != null && gender.equals("FEMALE"))
                        es = ESex.WOMEN;
                    long mills = DateUtil.getDate(userinfo.getBirthday());
                    int age = (int) ((DateUtil.getCurTime() - mills) / (365 * 24 * 3600 * 1000L));
                    if (age <= 0)
                        age = 18;

                    String skinStr = userinfo.getSkinColor();
                    if (skinStr != null) {
                        isSkinOpen = skinStr.equals("#ffffff") || skinStr.equals("#ffe7cb") || skinStr.equals("#f6d794");
                    } else {
                        isSkinOpen = false;
                    }
                    duinfo = new DeviceUserInfo(es, (int) userinfo.getHeight(),
                            (int) userinfo.getWeight(), age, userinfo.getTargetStep());
                    duinfo.setTargetSleep(userinfo.getTargetSleepPeriod() * 90);
                    duinfo.setTargetCalc(userinfo.getTargetKcal());
                }
            }
        }
        // Both paths end in syncData, either right away or after the device answers the user-info
        // write, so the data sync always follows the person sync.
        if (duinfo != null)
            syncPersonInfo(duinfo);
        else
            syncData();
    }

    //sync person info to the device, then sync data
    private void syncPersonInfo(DeviceUserInfo info) {
        DeviceOptManager.getInstance(getMyActivity()).syncUserInfo(info, new DeviceUserInfoListener() {
            @Override
            public void onDeviceUserInfo(DeviceUserInfo deviceUserInfo) {
                // The person-synced flag is set only inside the device callback, so it stays false
                // if the device never answers.
                DeviceDataManager.getInstance().setSyncedPerson(true);
                HomeFragment.this.syncData();
            }
        });
    }

    //apply custom setting
    private void syncCustomSetting() {
        // Nothing is sent, and neither the language step nor the step schedule is started, until
        // the device connection has been confirmed.
        if (DeviceDataManager.getInstance().isConfirmed()) {
            SwitchSetting switchSetting = DeviceDataManager.getInstance().getCustomSettingData();
            if (switchSetting != null) {
                // The device's current switches are rebuilt into a new setting. Metric units and
                // 24-hour time come from the phone, and the skin switch comes from isSkinOpen;
                // every other switch is passed back as the device reported it.
                CustomSetting customSetting1 = new CustomSetting(true,
                        SpUtil.getMertricSystem(getMyActivity().getApplicationContext()),
                        PhoneSystemUtil.is24Hour(getMyActivity().getApplicationContext()),
                        switchSetting.getAutoHeartDetect() == EFunctionStatus.SUPPORT_OPEN,
                        switchSetting.getAutoBpDetect() == EFunctionStatus.SUPPORT_OPEN,
                        switchSetting.getSportOverRemain(),
                        switchSetting.getVoiceBpHeart(),
                        switchSetting.getFindPhoneUi(),
                        switchSetting.getSecondsWatch(),
                        switchSetting.getLowSpo2hRemain(),
                        isSkinOpen ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE,
                        switchSetting.getAutoIncall(),
                        switchSetting.getAutoHrv(),
                        switchSetting.getDisconnectRemind(),
                        switchSetting.getSOS(),
                        switchSetting.getPrecisionSleep());
                customSetting1.setIsOpenLongClickLockScreen(switchSetting.getAutoLock());
                final SwitchSetting switchSetting2 = new SwitchSetting(customSetting1);
                switchSetting2.setDualSlide(switchSetting.getDualSlide());
                switchSetting2.setVoiceAssistant(switchSetting.getVoiceAssistant());
                DeviceOptManager.getInstance(getMyActivity()).setCustomSetting(switchSetting2, new SwitchSettingListener() {
                    @Override
                    public void onSwitchSetting(SwitchSetting switchSetting) {
                        DeviceDataManager.getInstance().setSyncedCustom(true);
                        // After the custom setting the chain goes to the language step first if it
                        // has not been synced; otherwise it goes straight to the notification
                        // check and step polling.
                        if (!DeviceDataManager.getInstance().isSyncedLangue()) {
                            HomeFragment.this.setLanguage();
                        } else {
                            HomeFragment.this.checkNotify();
                            HomeFragment.this.scheduleSyncStepValue();
                        }
                        //check if set success
                        if (switchSetting.getStatus() == ECustomStatus.SETTING_SUCCESS) {
                            SwitchSetting data = DeviceDataManager.getInstance().getCustomSettingData();
                            if (data != null) {
                                data.setSkin(switchSetting.getSkin());
                                data.setIs24Hour(switchSetting.is24Hour());
                                data.setMetricSystem(switchSetting.getMetricSystem());
                            }
                        }
                    }
                });
            } else {
                // With no cached switch setting the device write is skipped, but the same
                // follow-up chain still runs so the later sync steps are not stalled.
                if (!DeviceDataManager.getInstance().isSyncedLangue()) {
                    setLanguage();
                } else {
                    HomeFragment.this.checkNotify();
                    HomeFragment.this.scheduleSyncStepValue();
                }
            }
        }
    }

    private void showDevicePwdDialog() {
        // One dialog is created and its listener set once, then reused on every later call.
        if (dialog == null) {
            dialog = new DevicePwdDialog(getMyActivity(), R.style.centerDialog);
            dialog.setListener(new DevicePwdDialog.DevicePwdCallBack() {
                @Override
                public void onCancel() {
                    dismissDialog();
                    // Cancelling the password dialog drops the connection instead of leaving it
                    // unconfirmed.
                    disConnect();
                }

                @Override
                public void onSure(String pwd) {
                    // An empty password keeps the dialog open and sends nothing.
                    if (pwd.isEmpty())
                        return;
                    dismissDialog();
                    confirmPwd(pwd, PhoneSystemUtil.is24Hour(getMyActivity().getApplicationContext()));
                }
            });
        }
        dialog.show();
    }

    private void dismissDialog() {
        if (dialog != null)
            dialog.dismiss();
    }

    //Get device data object and related device data
    private void getDevice() {
        myDevices = ((MyApplication) (getMyActivity().getApplication())).getMyDevices();
        // With no device held by the application, a disconnected one is rebuilt from saved name,
        // mac and rssi and stored back, so later calls take the other branch.
        if (myDevices == null) {
            myDevices = new Devices();
            String name = SpUtil.getDeviceName(getMyActivity().getApplicationContext());
            String mac = SpUtil.getDeviceMac(getMyActivity().getApplicationContext());
            String rssi = SpUtil.getDeviceRssi(getMyActivity().getApplicationContext());
            myDevices.setName(name);
            myDevices.setMac(mac);
            myDevices.setRssi(rssi);
            myDevices.setConnect(false);
            ((MyApplication) (getMyActivity().getApplication())).setMyDevices(myDevices);
            if (dld == null)
                dld = new DeviceListDao(getMyActivity());
            List<DeviceInfoBean> infos = dld.query();
            // The connect prompt stays hidden when any device is stored locally or a mac was
            // saved; it shows only when both are missing.
            if (infos != null && infos.size() > 0) {
                rl_connect_status.setVisibility(View.GONE);
                ((MainFragment) (getParentFragment())).setVisible(true);
            } else if (mac == null || mac.isEmpty()) {
                rl_connect_status.setVisibility(View.VISIBLE);
                ((MainFragment) (getParentFragment())).setVisible(false);
            } else {
                rl_connect_status.setVisibility(View.GONE);
                ((MainFragment) (getParentFragment())).setVisible(true);
            }
            Logger.i("HomeFragment", "myDevice is null" + myDevices.toString());
        } else {
            Logger.i("HomeFragment", "myDevice not null" + myDevices.toString());
            rl_connect_status.setVisibility(View.GONE);
            ((MainFragment) (getParentFragment())).setVisible(true);
        }
    }

    private void getLocalData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                queryLocal();
            }
        }).start();
    }

    //query
    private void queryLocal() {
        List<HomePagerBean> pagerBeans = new ArrayList<>();
        if (ssd == null)
            ssd = new SportStepDao(getMyActivity());
        hasDataList = ssd.queryHasDataDate();
        // dearHasDateList starts its own thread, so the map it fills may still be empty when the
        // pager list below reaches the handler.
        dearHasDateList();

        long mintime = ssd.getMinDate();
        today = DateUtil.getTodayDate();
        Logger.i("HomeFragment", "today = " + today + "minDate = " + DateUtil.toDate(mintime));
        long todatTime = DateUtil.getDate(today);
        // A min date of 0 means no step records exist, so the pager shows today alone.
        if (mintime == 0) {
            mintime = todatTime;
        }
        // Whole days from the earliest record to today; the loop below then adds one page per day,
        // oldest first, ending with today. For example, a min date two days back gives days = 2
        // and three pages.
        int days = (int) ((todatTime - DateUtil.getDate(mintime)) / (24 * 3600 * 1000L));
        Logger.i("HomeFragment", "day = " + days);
        for (int i = days; i >= 0; i--) {
            HomePagerBean bean = new HomePagerBean();
            String date = DateUtil.toDate(todatTime - i * 24 * 3600 * 1000L);
            bean.setDate(date);
            pagerBeans.add(bean);
        }

        Message msg = new Message();
        // The list goes to the handler as message 1 because this method runs off the main thread.
        msg.what = 1;
        msg.obj = pagerBeans;
        handler.sendMessage(msg);
    }

    /**
     * Deal with dates and data that have already been measured
     */
    private void dearHasDateList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ssd == null)
                    ssd = new SportStepDao(getMyActivity());
                if (sdd2 == null)
                    sdd2 = new SportDataDao(getMyActivity());
                // The shared map is replaced on every call, so readers may briefly see it empty or
                // partly filled.
                DeviceDataManager.getInstance().homePagerBeans = new HashMap<>();
                for (String date : hasDataList) {
                    HomePagerBean bean = new HomePagerBean();
                    bean.setDate(date);
                    long time = DateUtil.getDate(date);
                    int targetstep = ssd.getTarget(time);
                    int targetCalc = ssd.getTargetKcal(time);
                    bean.setTarget(targetstep);
                    bean.setTargetKcal(targetCalc);
                    if (date.equals(today)) {
                        // A todayStep of -1 or less means no live value is known, so today's steps
                        // are read from the database instead.
                        if (todayStep > -1) {
                            int step1 = todayStep;

                            bean.setStep(step1);//步数
                            float kcal = ssd.getKcalCount(time);
                            // A stored calorie count of exactly zero is replaced by an estimate
                            // from steps with fixed arguments 170 and true. Calories from recorded
                            // sport sessions for that date are then added on top.
                            if (kcal == 0) {
                                kcal = SportUtil.getKcal0(step1, 170, true);
                            }
                            kcal += sdd2.queryKcalCount2(DateUtil.toDate(time));
                            // Calories are cut to whole numbers, not rounded, so 99.9 becomes 99.
                            bean.setKcal((int) kcal);//热量
                        } else {
                            int step1 = ssd.getStepCount(time);
                            ssd.getDistanceCount(time);
                            bean.setStep(step1);//步数

                            float kcal = ssd.getKcalCount(time);
                            if (kcal == 0) {
                                kcal = SportUtil.getKcal0(step1, 170, true);
                            }
                            if (sdd2 == null)
                                sdd2 = new SportDataDao(getMyActivity());

                            kcal += sdd2.queryKcalCount2(DateUtil.toDate(time));
                            bean.setKcal((int) kcal);//热量
                        }
                    } else {
                        int step1 = ssd.getStepCount(time);
                        bean.setStep(step1);//步数
                        float kcal = ssd.getKcalCount(time);
                        if (kcal == 0) {
                            kcal = SportUtil.getKcal0(step1, 170, true);
                        }
                        if (sdd2 == null)
                            sdd2 = new SportDataDao(getMyActivity());
                        kcal += sdd2.queryKcalCount2(DateUtil.toDate(time));
                        bean.setKcal((int) kcal);//热量
                    }
                    DeviceDataManager.getInstance().homePagerBeans.put(date, bean);
                }
            }
        }).start();
    }

    /**
     * Get common information
     *
     * @param bean data of the corresponding date
     */
    private void queryGeneralInfo(HomePagerBean bean) {

        if (ssd == null)
            ssd = new SportStepDao(getMyActivity());
        String date = bean.getDate();
        long time = DateUtil.getDate(date);
        // curTarget keeps the target of the page shown last, and step likewise keeps its step
        // count.
        curTarget = ssd.getTarget(time);
        bean.setTarget(curTarget);
        bean.setTargetKcal(ssd.getTargetKcal(time));
        if (date.equals(today)) {
            int step1 = todayStep;
            if (step1 > -1) {
                step = step1;
                bean.setStep(step);//步数
                float kcal = ssd.getKcalCount(time);
                if (kcal == 0) {
                    kcal = SportUtil.getKcal0(step, 170, true);
                }
                if (sdd2 == null)
                    sdd2 = new SportDataDao(getMyActivity());
                kcal += sdd2.queryKcalCount2(DateUtil.toDate(time));
                bean.setKcal((int) kcal);//热量
            } else {
                step = ssd.getStepCount(time);
                bean.setStep(step);//步数
                float kcal = ssd.getKcalCount(time);
                if (kcal == 0) {
                    kcal = SportUtil.getKcal0(step, 170, true);
                }
                if (sdd2 == null)
                    sdd2 = new SportDataDao(getMyActivity());
                kcal += sdd2.queryKcalCount2(DateUtil.toDate(time));
                bean.setKcal((int) kcal);//热量
            }
        } else {
            step = ssd.getStepCount(time);
            bean.setStep(step);//步数
            float kcal = ssd.getKcalCount(time);
            if (kcal == 0) {
                kcal = SportUtil.getKcal0(step, 170, true);
            }
            if (sdd2 == null)
                sdd2 = new SportDataDao(getMyActivity());
            kcal += sdd2.queryKcalCount2(DateUtil.toDate(time));
            bean.setKcal((int) kcal);//热量
        }
        if (funcDao == null)
            funcDao = new DevFuncDao(getMyActivity());

        DevFunBean funBean = funcDao.query(date);
        if (funBean != null) {
            Logger.i("HomeFragment", "funBean is not null");
            String func = funBean.getDevFunc();
            if (func != null) {
                Logger.i("HomeFragment", "func = " + func);
                // The function string is read one character per feature, each character 1 for
                // supported. Index 1 is blood pressure, 2 blood oxygen, 3 HRV, 4 ECG, 6 all-day
                // blood oxygen, 7 temperature and 8 real-time blood oxygen; index 5 is never read.
                // A flag is set only when the string is long enough to reach that index, and a
                // non-digit character there throws NumberFormatException.
                if (func.length() >= 9) {
                    if (Integer.parseInt(func.substring(8, 9)) == 1)
                        bean.setSupportRtkSpo2(true);//Real-time blood oxygen
                    else bean.setSupportRtkSpo2(false);
                }
                if (func.length() >= 8) {
                    if (Integer.parseInt(func.substring(7, 8)) == 1)
                        bean.setSupportTemp(true);//There is a temperature
                    else bean.setSupportTemp(false);
                }

                if (func.length() >= 7) {
                    if (Integer.parseInt(func.substring(6, 7)) == 1)
                        bean.setSupportFullSpo2(true);//There is a whole day of blood oxygen
                    else bean.setSupportFullSpo2(false);
                }


                if (func.length() >= 5) {
                    if (Integer.parseInt(func.substring(4, 5)) == 1)
                        bean.setSupportEcg(true);
                    else bean.setSupportEcg(false);
                }

                if (func.length() >= 4) {
                    if (Integer.parseInt(func.substring(3, 4)) == 1)
                        bean.setSupportHrv(true);
                    else bean.setSupportHrv(false);
                }

                if (func.length() >= 3) {
                    if (Integer.parseInt(func.substring(2, 3)) == 1)
                        bean.setSupportSpo2(true);
                    else bean.setSupportSpo2(false);
                }

                if (func.length() >= 2) {
                    if (Integer.parseInt(func.substring(1, 2)) == 1)
                        bean.setSupportBp(true);
                    else bean.setSupportBp(false);
                }
            } else {
                Logger.i("HomeFragment", "func is null");
            }
            if (sdd == null)
                sdd = new SleepDataDao(getMyActivity());
            // Total sleep is taken to be in minutes, so 450 gives 7.5 hours.
            bean.setSleepHour(sdd.getTotalSleep(time) / 60f);//sleep time in hours
        } else {
            Logger.i("HomeFragment", "funBean is null");
            // Sleep hours are filled whether or not a function record exists for the date.
            if (sdd == null)
                sdd = new SleepDataDao(getMyActivity());
            bean.setSleepHour(sdd.getTotalSleep(time) / 60f);//sleep time in hours
        }

    }

    /**
     * Checks the goal badges of the last days, saves the newly earned ones and notifies them
     */
    private void queryGoal(int days) {
        Logger.i("HomeFragment", "query goal ");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.i("HomeFragment", "days = " + days);

                // The DAOs are created lazily on this worker thread the first time they are
                // needed. Later calls reuse the same instances.
                if (badgeDao == null)
                    badgeDao = new BadgeDao(getMyActivity());// 徽章DAO层
                if (ssd == null)
                    ssd = new SportStepDao(getMyActivity());// 计步DAO层
                if (sdd == null)
                    sdd = new SleepDataDao(getMyActivity()); // 睡眠DAO层
                if (sdd2 == null)
                    sdd2 = new SportDataDao(getMyActivity());// 运动数据DAO层

                Badge badge1, badge2, badge3, badge4, badge5, badge6;
                badge1 = badge2 = badge3 = badge4 = badge5 = badge6 = null;
                // The streak badges (badge1, badge6, badge2) are not reset at the start of each
                // pass. A streak earned on an earlier day is still notified after the loop. badge3
                // to badge5 are reassigned on every pass, so after the loop they only reflect the
                // last day, which is today.
                for (int i = days; i > 0; i--) {
                    // 查询记录
                    long date = DateUtil.getDate(DateUtil.getTodayDate());// 今天凌晨0点的时间戳
                    // With i counting down from days to 1, the window walks from the oldest day to
                    // today. For i = 1 the end is tomorrow's midnight and the window is today; for
                    // i = 2 it is yesterday; for i = 3 the day before.
                    long todayEnd = date + (2 - i) * 24 * 60 * 60 * 1000L;// 当天结束时的时间戳
                    long todayStart = todayEnd - 24 * 60 * 60 * 1000;// 当天开始的时间戳：结束时间减去24小时

                    Logger.i("HomeFragment", "end = " + DateUtil.toDate(todayEnd) + "start = " + DateUtil.toDate(todayStart));
                    // Each daily badge is checked only when no record of that badge already exists
                    // inside the day window. Rerunning over the same days therefore does not save
                    // the same badge twice.
                    List<Badge> badges1 = badgeDao.query(1, todayStart, todayEnd);
                    List<Badge> badges2 = badgeDao.query(2, todayStart, todayEnd);
                    List<Badge> badges3 = badgeDao.query(3, todayStart, todayEnd);
                    List<SportStepBean> sps = ssd.queryBetweenDate(todayStart, todayEnd);
                    // 1.热量徽章 kcal
                    if (badges1 == null || badges1.size() <= 0) {
                        float kcal = 0;
                        if (sps != null && sps.size() > 0) {
                            for (SportStepBean sportStepBean : sps) {
                                kcal += sportStepBean.getCalcValue();
                            }
                        }
                        // Calories from step records and from sport records are added together
                        // before comparing with targetKcal. Reaching the target exactly counts as
                        // earned.
                        if (kcal + sdd2.queryKcalCount2(DateUtil.toDate(todayStart)) >= targetKcal) {
                            badge3 = new Badge();
                            badge3.setBadgeID(1);
                            badge3.setDatestr(DateUtil.toDate(todayStart));
                            // The badge earned today is stamped with the current time. Badges for
                            // past days are stamped at noon of that day, which is todayStart plus
                            // 12 hours.
                            if (i == 1) {
                                // 按获得徽章时间显示
                                badge3.setT(DateUtil.getCurTime());
                            } else {
                                // 按当天中午时间显示
                                badge3.setT(todayStart + 12 * 60 * 60 * 1000);
                            }
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge3);
                        } else {
                            badge3 = null;
                        }
                    } else {
                        badge3 = null;
                    }

                    // 2.目标达成流程
                    if (badges2 == null || badges2.size() <= 0) {
                        int step = 0;
                        if (sps != null && sps.size() > 0) {
                            for (SportStepBean sportStepBean : sps) {
                                step += sportStepBean.getStep();
                            }
                        }
                        // Reaching the step target exactly counts as earned, because the
                        // comparison uses >=.
                        if (step >= target) {
                            badge4 = new Badge();
                            badge4.setBadgeID(2);
                            badge4.setDatestr(DateUtil.toDate(todayStart));
                            if (i == 1) {
                                // 按获得徽章时间显示
                                badge4.setT(DateUtil.getCurTime());
                            } else {
                                // 按当天中午时间显示
                                badge4.setT(todayStart + 12 * 60 * 60 * 1000);
                            }
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge4);
                        } else {
                            badge4 = null;
                        }
                    } else {
                        badge4 = null;
                    }

                    // 3.睡眠徽章流程
                    if (badges3 == null || badges3.size() <= 0) {
                        // Sleep is looked up by the day's start time only, not by the start and
                        // end of the window.
                        List<SleepDataBean> sbs = sdd.queryByDate(todayStart);
                        int total = 0;
                        if (sbs != null && sbs.size() > 0) {
                            for (SleepDataBean sleepDataBean : sbs) {
                                total += sleepDataBean.getAllSleepTime();
                            }
                        }
                        // targetSleep is multiplied by 60 before comparing with the summed
                        // getAllSleepTime values. Unlike the other two badges, this one needs the
                        // total to be strictly greater than the target.
                        if (total > targetSleep * 60) {
                            badge5 = new Badge();
                            badge5.setBadgeID(3);
                            badge5.setDatestr(DateUtil.toDate(todayStart));
                            if (i == 1) {
                                // 按获得徽章时间显示
                                badge5.setT(DateUtil.getCurTime());
                            } else {
                                // 按当天中午时间显示
                                badge5.setT(todayStart + 12 * 60 * 60 * 1000);
                            }
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge5);
                        } else {
                            badge5 = null;
                        }
                    } else {
                        badge5 = null;
                    }
                    // The streak check runs only for a badge that was newly earned in this pass.
                    // Days that already had the badge skip it.
                    if (badge3 != null) {
                        // 连续徽章流程
                        // 判断当天的0点向前是否连续21天获得徽章（向前查询三周）
                        long startQueryTime = todayStart - 24 * 60 * 60 * 1000 * 7 * 3;
                        long endQueryTime = todayStart + 24 * 60 * 60 * 1000;
                        List<Long> badgeDates = badgeDao.queryDate(1, startQueryTime, endQueryTime);
                        Logger.i("HomeFragment", "startT =" + DateUtil.toDate(startQueryTime) + "endT" + DateUtil.toDate(endQueryTime));
                        Logger.i("HomeFragment", "badgeDates size1=" + badgeDates.size());
                        // Each miss resets the count, so the result is the length of the unbroken
                        // run ending on the 21st checked day. Example: if days 1 to 10 are missing
                        // and days 11 to 21 are present, the count is 11. If only day 21 is
                        // missing, the count is 0.
                        int continueCount = 0;
                        if (badgeDates != null && badgeDates.size() > 0) {
                            // The dates list has to contain values exactly equal to startQueryTime
                            // plus whole days. Each stored badge date must therefore fall on the
                            // same midnight grid as todayStart.
                            for (int j = 1; j <= 21; j++) {
                                // 如果没有这一天的记录，重新计数
                                if (badgeDates.contains(startQueryTime + j * 24 * 60 * 60 * 1000L)) {
                                    continueCount++;
                                } else {
                                    continueCount = 0;
                                }
                            }
                        }
                        Logger.i("HomeFragment", "continueCount 1 = " + continueCount);
                        // 有连续徽章
                        if (continueCount == 21) {
                            badge1 = new Badge();
                            badge1.setBadgeID(6);
                            badge1.setDatestr(DateUtil.toDate(todayStart));
                            if (i == 1) {
                                // 按获得徽章时间显示
                                badge1.setT(DateUtil.getCurTime());
                            } else {
                                // 按当天中午时间显示
                                badge1.setT(todayStart + 12 * 60 * 60 * 1000);
                            }
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge1);
                        } else if (continueCount == 7) {
                            badge6 = new Badge();
                            badge6.setBadgeID(5);
                            badge6.setDatestr(DateUtil.toDate(todayStart));
                            if (i == 1) {
                                // 按获得徽章时间显示
                                badge6.setT(DateUtil.getCurTime());
                            } else {
                                // 按当天中午时间显示
                                badge6.setT(todayStart + 12 * 60 * 60 * 1000);
                            }
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge6);
                        } else if (continueCount == 3) {
                            badge2 = new Badge();
                            badge2.setBadgeID(4);
                            badge2.setDatestr(DateUtil.toDate(todayStart));
                            if (i == 1) {
                                // 按获得徽章时间显示
                                badge2.setT(DateUtil.getCurTime());
                            } else {
                                // 按当天中午时间显示
                                badge2.setT(todayStart + 12 * 60 * 60 * 1000);
                            }
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge2);
                        }
                    }
                    // This is the same streak check as the one for the calorie badge, applied to
                    // the step-goal badge. It uses its own set of badge IDs for 3, 7 and 21 days.
                    if (badge4 != null) {
                        // 判断当天的0点向前是否连续21天获得徽章
                        long startQueryTime = todayStart - 24 * 60 * 60 * 1000 * 7 * 3;
                        long endQueryTime = todayStart + 24 * 60 * 60 * 1000;
                        List<Long> badgeDates = badgeDao.queryDate(2, startQueryTime, endQueryTime);
                        Logger.i("HomeFragment", "badgeDates size2=" + badgeDates.size());
                        int continueCount = 0;
                        if (badgeDates != null && badgeDates.size() > 0) {
                            for (int j = 1; j <= 21; j++) {
                                // 如果没有这一天的记录，重新计数
                                if (badgeDates.contains(j * 24 * 60 * 60 * 1000L + startQueryTime)) {
                                    continueCount++;
                                } else {
                                    continueCount = 0;
                                }
                            }
                        }
                        Logger.i("HomeFragment", "continueCount 2 = " + continueCount);
                        // 有连续徽章
                        if (continueCount == 21) {
                            // The step-goal streaks reuse the badge1, badge6 and badge2 variables.
                            // A streak found later in the same pass overwrites one found earlier,
                            // and only the last one found is notified.
                            badge1 = new Badge();
                            badge1.setBadgeID(17);
                            badge1.setDatestr(DateUtil.toDate(todayStart));
                            if (i == 1) {
                                // 按获得徽章时间显示
                                badge1.setT(DateUtil.getCurTime());
                            } else {
                                // 按当天中午时间显示
                                badge1.setT(todayStart + 12 * 60 * 60 * 1000);
                            }
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge1);
                        } else if (continueCount == 7) {
                            badge6 = new Badge();
                            badge6.setBadgeID(16);
                            badge6.setDatestr(DateUtil.toDate(todayStart));
                            if (i == 1) {
                                // 按获得徽章时间显示
                                badge6.setT(DateUtil.getCurTime());
                            } else {
                                // 按当天中午时间显示
                                badge6.setT(todayStart + 12 * 60 * 60 * 1000);
                            }
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge6);
                        } else if (continueCount == 3) {
                            badge2 = new Badge();
                            badge2.setBadgeID(15);
                            badge2.setDatestr(DateUtil.toDate(todayStart));
                            if (i == 1) {
                                // 按获得徽章时间显示
                                badge2.setT(DateUtil.getCurTime());
                            } else {
                                // 按当天中午时间显示
                                badge2.setT(todayStart + 12 * 60 * 60 * 1000);
                            }
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge2);
                        }
                    }
                    // This is the same streak check again, applied to the sleep badge. It also has
                    // its own set of badge IDs for 3, 7 and 21 days.
                    if (badge5 != null) {
                        // 判断当天的0点向前是否连续21天获得徽章
                        long startQueryTime = todayStart - 24 * 60 * 60 * 1000 * 7 * 3;
                        long endQueryTime = todayStart + 24 * 60 * 60 * 1000;
                        List<Long> badgeDates = badgeDao.queryDate(3, startQueryTime, endQueryTime);
                        Logger.i("HomeFragment", "badgeDates size3=" + badgeDates.size());
                        int continueCount = 0;
                        if (badgeDates != null && badgeDates.size() > 0) {
                            for (int j = 1; j <= 21; j++) {
                                // 如果没有这一天的记录，重新计数
                                if (badgeDates.contains(j * 24 * 60 * 60 * 1000L + startQueryTime)) {
                                    continueCount++;
                                } else {
                                    continueCount = 0;
                                }
                            }
                        }
                        Logger.i("HomeFragment", "continueCount 3 = " + continueCount);
                        // 有连续徽章
                        if (continueCount == 21) {
                            badge1 = new Badge();
                            badge1.setBadgeID(20);
                            badge1.setDatestr(DateUtil.toDate(todayStart));
                            if (i == 1) {
                                // 按获得徽章时间显示
                                badge1.setT(DateUtil.getCurTime());
                            } else {
                                // 按当天中午时间显示
                                badge1.setT(todayStart + 12 * 60 * 60 * 1000);
                            }
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge1);
                        } else if (continueCount == 7) {
                            badge6 = new Badge();
                            badge6.setBadgeID(19);
                            badge6.setDatestr(DateUtil.toDate(todayStart));
                            if (i == 1) {
                                // 按获得徽章时间显示
                                badge6.setT(DateUtil.getCurTime());
                            } else {
                                // 按当天中午时间显示
                                badge6.setT(todayStart + 12 * 60 * 60 * 1000);
                            }
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge6);
                        } else if (continueCount == 3) {
                            badge2 = new Badge();
                            badge2.setBadgeID(18);
                            badge2.setDatestr(DateUtil.toDate(todayStart));
                            if (i == 1) {
                                // 按获得徽章时间显示
                                badge2.setT(DateUtil.getCurTime());
                            } else {
                                // 按当天中午时间显示
                                badge2.setT(todayStart + 12 * 60 * 60 * 1000);
                            }
                            DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge2);
                        }
                    }
                }
                // 连续徽章提醒优先
                if (badge1 != null || badge6 != null || badge2 != null) {
                    if (badge1 != null) {
                        // Every badge notification uses message what = 16 and carries the Badge in
                        // obj. The handler receives one message per badge.
                        Message msg = new Message();
                        msg.what = 16;
                        msg.obj = badge1;
                        handler.sendMessage(msg);
                    }
                    if (badge6 != null) {
                        Message msg = new Message();
                        msg.what = 16;
                        msg.obj = badge6;
                        handler.sendMessage(msg);
                    }
                    if (badge2 != null) {
                        Message msg = new Message();
                        msg.what = 16;
                        msg.obj = badge2;
                        handler.sendMessage(msg);
                    }
                } else {
                    // 徽章获得提醒
                    if (badge3 != null) {
                        Message msg = new Message();
                        msg.what = 16;
                        msg.obj = badge3;
                        handler.sendMessage(msg);
                    }
                    if (badge4 != null) {
                        Message msg = new Message();
                        msg.what = 16;
                        msg.obj = badge4;
                        handler.sendMessage(msg);
                    }

                    if (badge5 != null) {
                        Message msg = new Message();
                        msg.what = 16;
                        msg.obj = badge5;
                        handler.sendMessage(msg);
                    }
                }
            }
        }).start();

    }

    /**
     * Shows the pager data with the newest day selected. An empty or null list resets every card
     * to its empty state.
     */
    private void updateData(List<HomePagerBean> data) {
        if (data != null && data.size() > 0) {
            // The adapter holds hpbs2 directly, so the list is refilled in place rather than
            // replaced, and the adapter is notified afterwards.
            hpbs2.clear();
            hpbs2.addAll(data);
            adapter.notifyDataSetChanged();
            // The last entry is taken as the most recent day, so the pager opens on it.
            vp_step_sleep_total.setCurrentItem(hpbs2.size() - 1);
            // The indicator is attached again after the data changes, so its page count matches
            // the new list.
            hpi_home.setViewPager(vp_step_sleep_total);

            // The date shown in the title comes from that last entry. The same text is passed to
            // the parent fragment, which must be a MainFragment.
            String date = hpbs2.get(hpbs2.size() - 1).getDate();
            String date2 = DateUtil.formatMd3(getMyActivity(), DateUtil.getDate(date));
            rb_date.setText(date2);
            ((MainFragment) getParentFragment()).setHomeTitle(date2);

            //如果是当天，把今天按钮隐藏
            if (date.equals(today)) {
                ib_today.setVisibility(View.INVISIBLE);
            } else {
                ib_today.setVisibility(View.VISIBLE);
            }
            // Going back is only possible when there is more than one page. Going forward is
            // always disabled, because the selected page is the last one.
            if (hpbs2.size() > 1) {
                ib_left.setEnabled(true);
            } else {
                ib_left.setEnabled(false);
            }
            ib_right.setEnabled(false);
            // The card views are only refreshed when isAdded is set. Before that, only the pager,
            // the title and the buttons change.
            if (isAdded) {
                update(hpbs2.size() - 1);
            }
        } else {
            // With no data, nothing is reset unless isAdded is set. Any earlier contents stay on
            // screen until then.
            if (isAdded) {
                hpbs2.clear();
                adapter.notifyDataSetChanged();
                vp_step_sleep_total.setCurrentItem(0);
                hpi_home.setViewPager(vp_step_sleep_total);
                ib_left.setEnabled(false);
                ib_right.setEnabled(false);
                // The step ring is drawn with zero steps and a scale of 2000, and the percentage
                // is shown as 0.
                sv_step.setData(0, null, 2000);
                sv_step.startDraw();
                tv_percent.setText(getString(R.string.app_percent_pre) + "0" + getString(R.string.app_percent_suf));
                tv_target_step_num.setText(target + "");
                tv_percent2.setText(getString(R.string.app_percent_pre) + "0" + getString(R.string.app_percent_suf));
                tv_target_step_num2.setText(target + "");
                sv_sleep.setData(0, null);
                tv_status.setText(getMyActivity().getString(R.string.app_empty));
                tv_time.setText(getMyActivity().getString(R.string.app_empty));
                tv_fall_sleep.setText("00:00");// 入睡时间，起床时间
                tv_wake_up.setText("00:00");
                tv_status2.setText(getMyActivity().getString(R.string.app_empty));
                tv_time2.setText(getMyActivity().getString(R.string.app_empty));
                // The heart rate charts are cleared but keep a fixed 40 to 160 range and the
                // user's maxRate, so the empty axes still show that range.
                hrv_rate.setHrbs(null, 0, 160, 40, maxRate);
                hrv_rate2.setHrbs(null, 0, 160, 40, maxRate);
                // The number fields switch to the smaller, plain style used for the empty
                // placeholder text. A non-empty update is expected to restore its own size and
                // style.
                tv_rate_num.setTextSize(15.8f);// 将平均心率字体大小设为15.8sp
                tv_rate_num.setTypeface(null);// 将平均心率字体样式设为正常
                tv_rate_num.setText(getMyActivity().getString(R.string.app_empty));
                tv_rate_unit.setVisibility(View.GONE);
                tv_recent_rate_num.setText(getMyActivity().getString(R.string.app_empty));
                tv_rate_num2.setTextSize(15.8f);// 将平均心率字体大小设为15.8sp
                tv_rate_num2.setTypeface(null);// 将平均心率字体样式设为正常
                tv_rate_num2.setText(getMyActivity().getString(R.string.app_empty));
                tv_rate_unit2.setVisibility(View.GONE);
                tv_recent_rate_num2.setText(getMyActivity().getString(R.string.app_empty));
                // The pressure chart is cleared with fixed values of 120 and 30.
                bpv_pressure.setData(null, 120, 30);
                tv_pressure_num.setTextSize(15.8f);// 将压力值字体大小设为15.8sp
                tv_pressure_num.setTypeface(null);// 将实时压力值字体样式设为正常
                tv_pressure_num.setText(getMyActivity().getString(R.string.app_empty));
                tv_max_pressure_num.setText(getMyActivity().getString(R.string.app_empty));
                tv_pressure_num2.setTextSize(15.8f);// 将压力值字体大小设为15.8sp
                tv_pressure_num2.setTypeface(null);// 将实时压力值字体样式设为正常
                tv_pressure_num2.setText(getMyActivity().getString(R.string.app_empty));
                tv_max_pressure_num2.setText(getMyActivity().getString(R.string.app_empty));
                hv_hrv.setData(null);
                tv_hrv_num.setTextSize(15.8f);// 将HRV值字体大小设为15.8sp
                tv_hrv_num.setTypeface(null);// 将实时HRV值字体样式设为正常
                tv_hrv_num.setText(getMyActivity().getString(R.string.app_empty));
                tv_avg_hrv_value.setText("--");
                tv_hrv_num2.setTextSize(15.8f);// 将HRV值字体大小设为15.8sp
                tv_hrv_num2.setTypeface(null);// 将实时HRV值字体样式设为正常
                tv_hrv_num2.setText(getMyActivity().getString(R.string.app_empty));
                tv_avg_hrv_value2.setText("--");
                sp_spo2.setData(null, false);
                tv_spo2_num.setTextSize(15.8f);// 将血氧值字体大小设为15.8sp
                tv_spo2_num.setTypeface(null);// 将血氧值字体样式设为正常
                tv_spo2_num.setText(getMyActivity().getString(R.string.app_empty));
                tv_sum_apnea_num.setText("0");
                tv_spo2_num2.setTextSize(15.8f);// 将血氧值字体大小设为15.8sp
                tv_spo2_num2.setTypeface(null);// 将血氧值字体样式设为正常
                tv_spo2_num2.setText(getMyActivity().getString(R.string.app_empty));
                tv_sum_apnea_num2.setText("0");
            }
        }
    }




    private void downloadDataByDate(boolean autoConnect, String date, int days) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
        // Without a logged-in user nothing is requested and no handler message is sent, so any
        // progress shown by the caller stays visible.
        if (uirb != null) {

            QueryTime queryTime = new QueryTime();
            {
                Date endDate = null;
                try {
                    endDate = sdf.parse(date);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If the date cannot be parsed, queryTime stays empty and the request is still
                // sent with no time bounds.
                if (endDate != null) {
                    final long et = endDate.getTime() / 1000L;
                    final long endTime = et + 24 * 60 * 60;
                    // The window covers the given day and the days-1 days before it, in epoch
                    // seconds. For date 2000-01-10 with days=3, it runs from the start of the 8th
                    // up to, but not including, the start of the 11th. The date is parsed in the
                    // device's default time zone.
                    final long st = endTime - days * 24 * 60 * 60L;

                    queryTime.set$lt(endTime);
                    queryTime.set$gte(st);
                }
            }

            //json
            GetDataByDateBean gdbdb = new GetDataByDateBean();
            gdbdb.setSessionID(uirb.getSessionID());
            gdbdb.setUserID(uirb.getUserID());
            gdbdb.setT(queryTime);

            HealthDataFilter hdfl = new HealthDataFilter();
            hdfl.setT(queryTime);

            gdbdb.setFilter(hdfl);

            gdbdb.setDays(days);

            //GetDataByDateBean转好json格式后，上传到服务器
            FitupHttpUtil.getInstance((MyApplication) getMyActivity().getApplication()).getDataByDate2(gdbdb, new HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    parseDownloadData(response,autoConnect,date);
                }

                @Override
                public void onStart() {
                    Logger.i("HomeFragment", "onStart");
                    Message msg = new Message();
                    msg.what = 24;
                    msg.obj = autoConnect;
                    handler.sendMessage(msg);
                }

                @Override
                public void onNetWorkError() {
                    Logger.i("HomeFragment", "onNetWorkError");
                    Message msg = new Message();
                    // A network error and a failure both map to message 3, the same "done, go
                    // connect" path a successful save uses, so the app still moves on to
                    // connecting.
                    msg.what = 3;
                    msg.obj = autoConnect;
                    handler.sendMessage(msg);
                }

                @Override
                public void onFail(String errorMsg) {
                    Logger.i("HomeFragment", "onFail");
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = autoConnect;
                    handler.sendMessage(msg);
                }
            });
        }
    }


    private void checkShoProgress(boolean autoConnect) {
        if (autoConnect) {
            ((MainActivity) getMyActivity()).showProgress(getMyActivity().getString(R.string.app_sync_data));
        }
    }

    /**
     * Only an auto-connect run dismisses the progress, reloads local data and then either connects
     * or marks the parent as disconnected. A manual run does nothing here.
     */
    private void goConnect(boolean autoConnect) {

        if (autoConnect) {
            ((MainActivity) getMyActivity()).dismissProgress();
            getLocalData();

            if (SpUtil.getAutoConnect(getMyActivity().getApplicationContext())) {
                connectDevice();
            } else {
                ((MainFragment) getParentFragment()).disConnected();
            }
        }
    }

    /**
     * start translate data in thread.
     */
    private void parseDownloadData(final String response, boolean autoConnect, final String date) {

        // Parsing and saving run off the main thread; every outcome is reported back through
        // handler, because views may only be touched on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (response == null) {
                    Logger.i("HomeFragment", "response is null");
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = autoConnect;
                    handler.sendMessage(msg);
                    return;
                }

                //beg eof logic
                int indexBeg = response.indexOf("BEG");
                int endBeg = response.indexOf("EOF");
                // endBeg must be above 3 so that the substring below has a non-negative end. A
                // response with "EOF" but no "BEG" still fails here, because indexBeg is -1.
                if (indexBeg < 0 || endBeg <= 3) {
                    Logger.i("HomeFragment", "no beg and eof");

                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = autoConnect;
                    handler.sendMessage(msg);
                    return;
                }

                //parse
                String body = response.substring(indexBeg + 3, endBeg - 1);

                //gson parse
                StringBuffer sb = new StringBuffer();
                // The body is a comma-separated run of objects, so it is wrapped in brackets to
                // make it a JSON array that Gson can read as a list.
                sb.append("[");
                sb.append(body);
                sb.append("]");

                Gson gson = new Gson();
                List<DownloadDataBean> downloadDataBeans = gson.fromJson(sb.toString(),
                        new TypeToken<List<DownloadDataBean>>() {
                        }.getType());

                //null
                if (downloadDataBeans == null || downloadDataBeans.size() <= 0) {
                    Logger.i("HomeFragment", "downloadDataBeans is null");
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = autoConnect;
                    handler.sendMessage(msg);
                    return;
                }

                // Only an auto-connect download is saved through translateData2, which later sends
                // message 3 with true so goConnect runs. The other path hands the beans to
                // DownloadDataUtils and sends no message from here.
                if (autoConnect) {
                    //update data
                    translateData2(downloadDataBeans);

                    //success
                    SpUtil.setLastDowloadDate(getMyActivity().getApplicationContext(), date);
                    SpUtil.setDowload(getMyActivity().getApplicationContext(), true);
                } else {
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).
                            translateData3(downloadDataBeans);
                }

            }
        }).start();
    }


    private void translateData(final GetDataByDateResultBean gdbd) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                List<UserDataDayBean> userDataDayBeans = gdbd.getData();
                if (userDataDayBeans != null && userDataDayBeans.size() > 0) {

                    // This must match the number of save calls below. Each save is expected to
                    // count the latch down once. A save that never counts down leaves await()
                    // blocked, so message 3 is never sent.
                    int totalThreads = 9;
                    CountDownLatch countDownLatch = new CountDownLatch(totalThreads);

                    ArrayList<HomeStepBean> homeStepBeans = new ArrayList<>();
                    ArrayList<HomeSleepBean> homeSleepBeans = new ArrayList<>();
                    ArrayList<HomeRateBean> homeRateBeans = new ArrayList<>();
                    ArrayList<HomeBpBean> homeBpBeans = new ArrayList<>();
                    ArrayList<HomeSpo2Bean> homeSpo2Beans = new ArrayList<>();
                    ArrayList<HomeHrvBean> homeHrvBeans = new ArrayList<>();
                    ArrayList<DevFunBean> funBeans = new ArrayList<>();
                    ArrayList<EcgData> ecgDatas = new ArrayList<>();
                    ArrayList<HomeTempBean> homeTempBeans = new ArrayList<>();

                    long st = System.currentTimeMillis();

                    // dearDlownload fills the nine lists in place. The saves read them afterwards,
                    // so the order matters.
                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).
                            dearDlownload(userDataDayBeans, homeStepBeans, homeSleepBeans, homeRateBeans,
                                    homeBpBeans, homeSpo2Beans, homeHrvBeans, funBeans, ecgDatas, homeTempBeans);

                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).
                            saveStep(homeStepBeans, countDownLatch);

                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).
                            saveSleep(homeSleepBeans, countDownLatch);

                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).
                            saveRate(homeRateBeans, countDownLatch);

                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).
                            saveBp(homeBpBeans, countDownLatch);

                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).
                            saveSpo2(homeSpo2Beans, countDownLatch);

                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).
                            saveHrv(homeHrvBeans, countDownLatch);

                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).
                            saveDevFun(funBeans, countDownLatch);

                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).
                            saveEcg(ecgDatas, countDownLatch);

                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).
                            saveTemp(homeTempBeans, countDownLatch);

                    try {
                        // If await() is interrupted, the code still falls through and sends
                        // message 3 while saves may still be running.
                        countDownLatch.await();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        long et = System.currentTimeMillis();
                        Logger.i("HomeFragment", "save seconds=" + (et - st) / 1000);
                    }

                }

                //send to goConnected
                Message msg = new Message();
                msg.what = 3;
                msg.obj = true;
                handler.sendMessage(msg);

            }
        }).start();
    }

    private void translateData2(final List<DownloadDataBean> downloadDataBeans) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (downloadDataBeans != null && downloadDataBeans.size() > 0) {

                    // This has the same latch contract as translateData: nine saves, and each must
                    // count down once.
                    int totalThreads = 9;
                    CountDownLatch countDownLatch = new CountDownLatch(totalThreads);

                    ArrayList<HomeStepBean> homeStepBeans = new ArrayList<>();
                    ArrayList<HomeSleepBean> homeSleepBeans = new ArrayList<>();
                    ArrayList<HomeRateBean> homeRateBeans = new ArrayList<>();
                    ArrayList<HomeBpBean> homeBpBeans = new ArrayList<>();
                    ArrayList<HomeSpo2Bean> homeSpo2Beans = new ArrayList<>();
                    ArrayList<HomeHrvBean> homeHrvBeans = new ArrayList<>();
                    ArrayList<DevFunBean> funBeans = new ArrayList<>();
                    ArrayList<EcgData> ecgDatas = new ArrayList<>();
                    ArrayList<HomeTempBean> homeTempBeans = new ArrayList<>();

                    long st = System.currentTimeMillis();

                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).
                            dearDlownload2(downloadDataBeans, homeStepBeans, homeSleepBeans, homeRateBeans,
                                    homeBpBeans, homeSpo2Beans, homeHrvBeans, funBeans, ecgDatas, homeTempBeans);

                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).
                            saveStep(homeStepBeans, countDownLatch);

                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).
                            saveSleep(homeSleepBeans, countDownLatch);

                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).
                            saveRate(homeRateBeans, countDownLatch);

                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).
                            saveBp(homeBpBeans, countDownLatch);

                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).
                            saveSpo2(homeSpo2Beans, countDownLatch);

                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).
                            saveHrv(homeHrvBeans, countDownLatch);

                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).
                            saveDevFun(funBeans, countDownLatch);

                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).
                            saveEcg(ecgDatas, countDownLatch);

                    DownloadDataUtils.getInstance((MyApplication) getMyActivity().getApplication()).
                            saveTemp(homeTempBeans, countDownLatch);

                    try {
                        countDownLatch.await();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        long et = System.currentTimeMillis();
                        Logger.i("HomeFragment", "save seconds=" + (et - st) / 1000);
                    }

                }

                //send to goConnected
                Message msg = new Message();
                msg.what = 3;
                msg.obj = true;
                handler.sendMessage(msg);

            }
        }).start();
    }

    private void updateDayStep(List<SportStepBean> sportBeans) {

        if (sportBeans != null && sportBeans.size() > 0) {
            if (isAdded) {
                // A span of 3600 selects drawing mode 1; every other span uses mode 0.
                if (span == 3600) {
                    sv_step.setData(1, sportBeans, stepMax);
                } else {
                    sv_step.setData(0, sportBeans, stepMax);
                }

                sv_step.startDraw();

                //部分刷新
                if (curTarget <= 0)
                    curTarget = target;
                float percent = FloatUtil.parser2Round((float) step / (float) curTarget);
                // The ratio is rounded by FloatUtil first, then scaled. With 4500 steps and a
                // target of 6000 the ratio is 0.75, shown as 75. It can go above 100.
                int tmpPercent = (int) (percent * 100);

                tv_percent.setText(getString(R.string.app_percent_pre) + tmpPercent + getString(R.string.app_percent_suf));
                tv_target_step_num.setText(curTarget + "");

                tv_percent2.setText(getString(R.string.app_percent_pre) + tmpPercent + getString(R.string.app_percent_suf));
                tv_target_step_num2.setText(curTarget + "");

            }
        } else {
            if (isAdded) {
                // When there is no data, the chart is drawn empty with a fixed maximum of 2000.
                sv_step.setData(0, null, 2000);
                sv_step.startDraw();
                tv_percent.setText(getString(R.string.app_percent_pre) + 0 + getString(R.string.app_percent_suf));
                tv_target_step_num.setText(target + "");

                tv_percent2.setText(getString(R.string.app_percent_pre) + 0 + getString(R.string.app_percent_suf));
                tv_target_step_num2.setText(target + "");
            }
        }
    }

    private void queryDayStep(final long t) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ssd == null) {
                    ssd = new SportStepDao(getMyActivity());
                }

                List<SportStepBean> sportBeans = ssd.queryByDate(t);
                //analyse first
                span = ssd.querySpanByDate(t);

                if (sportBeans != null && sportBeans.size() > 0) {

                    stepMax = 0;
                    for (SportStepBean ssb : sportBeans) {
                        stepMax = Math.max(stepMax, ssb.getStep());
                    }
                    // The peak is rounded up to the next whole thousand, and always adds a step.
                    // For example 3250 becomes 4000, and 3000 also becomes 4000, so the top bar
                    // never touches the edge. With no data, stepMax keeps its previous value.
                    stepMax = (stepMax / 1000 + 1) * 1000;
                }

                Message msg = new Message();
                msg.what = 8;
                msg.obj = sportBeans;
                handler.sendMessage(msg);

            }
        }).start();
    }

    private void updateDaySleep(List<SleepDataBean> sleepDataBeans) {
        if (sleepDataBeans != null && sleepDataBeans.size() > 0) {
            if (isAdded) {
                // sleepType 1 picks modes 2 or 3 from accurateType. Any other type picks modes 1
                // or 0 from span2.
                if (sleepType == 1) {
                    if (accurateType == 1) {
                        sv_sleep.setData(2, sleepDataBeans);
                    } else {
                        sv_sleep.setData(3, sleepDataBeans);
                    }
                } else {
                    if (span2 == 1) {
                        sv_sleep.setData(1, sleepDataBeans);
                    } else {
                        sv_sleep.setData(0, sleepDataBeans);
                    }
                }

                //status
                int maxStatus = 0;
                for (SleepDataBean sdb : sleepDataBeans) {
                    if (sdb != null) {
                        maxStatus = Math.max(maxStatus, sdb.getSleepQulity());
                    }
                }
                if (maxStatus == 5) {
                    tv_status.setText(getMyActivity().getString(R.string.app_perfet));
                    tv_status2.setText(getMyActivity().getString(R.string.app_perfet));
                } else if (maxStatus == 4) {
                    tv_status.setText(getMyActivity().getString(R.string.app_well));
                    tv_status2.setText(getMyActivity().getString(R.string.app_well));
                } else if (maxStatus == 3) {
                    tv_status.setText(getMyActivity().getString(R.string.app_good));
                    tv_status2.setText(getMyActivity().getString(R.string.app_good));
                } else if (maxStatus == 2) {
                    tv_status.setText(getMyActivity().getString(R.string.app_general));
                    tv_status2.setText(getMyActivity().getString(R.string.app_general));
                } else {
                    tv_status.setText(getMyActivity().getString(R.string.app_poor));
                    tv_status2.setText(getMyActivity().getString(R.string.app_poor));
                }

                //time
                int sleepTime = 0;
                for (SleepDataBean sdb : sleepDataBeans) {
                    // The night's whole sleep minutes are summed here. A null entry throws on this line,
                    // even though the loop above skips nulls.
                    sleepTime += sdb.getAllSleepTime();
                }
                // Minutes are split into hours and minutes, for example 135 becomes 2 h 15 min.
                int sh = sleepTime / 60;
                int sm = sleepTime % 60;

                tv_time.setText(sh + " " + getMyActivity().getString(R.string.app_sleep_hour_unit) + " " + sm + " " +
                        getMyActivity().getString(R.string.app_sleep_min_unit));
                tv_time2.setText(sh + " " + getMyActivity().getString(R.string.app_sleep_hour_unit) + " " + sm + " " +
                        getMyActivity().getString(R.string.app_sleep_min_unit));

                //begin and end
                tv_fall_sleep.setText(DateUtil.formatHm(sleepDataBeans.get(0).getSleepDown()));
                tv_wake_up.setText(DateUtil.formatHm(sleepDataBeans.get(sleepDataBeans.size() - 1).getSleepUp()));

            }
        } else {
            if (isAdded) {
                sv_sleep.setData(0, null);
                tv_status.setText(getMyActivity().getString(R.string.app_empty));
                tv_time.setText(getMyActivity().getString(R.string.app_empty));
                tv_fall_sleep.setText("00:00");
                tv_wake_up.setText("00:00");

                tv_status2.setText(getMyActivity().getString(R.string.app_empty));
                tv_time2.setText(getMyActivity().getString(R.string.app_empty));
            }
        }
    }

    private void queryDaySleep(final long t, final boolean isSync) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (sdd == null) {
                    sdd = new SleepDataDao(getMyActivity());
                }

                long ptime = t;
                if (!isSync) {
                    // Unless this is a sync, the query uses the previous day, one day earlier in
                    // milliseconds, so the sleep that ended this morning is shown.
                    ptime -= 24 * 60 * 60 * 1000;
                }

                List<SleepDataBean> sleepDataBeans = sdd.queryByDate(ptime);
                //analy first
                sleepType = sdd.queryTypeByDate(ptime);
                span2 = sdd.querySpanByDate(ptime);

                accurateType = sdd.queryAccurateType(ptime);

                Message msg = new Message();
                msg.what = 9;
                msg.obj = sleepDataBeans;
                handler.sendMessage(msg);
            }
        }).start();
    }


    /**更新心率*/
    private void updateDayRate(List<HrStatisticsBean> list) {
        // Nothing is drawn unless the fragment is attached (isAdded). This guards the
        // getMyActivity() and getString() calls below.
        if (list != null && list.size() > 0) {
            if (isAdded) {
                hrv_rate.setHrbs(list, rateAverage, rateMax, rateMin, maxRate);
                tv_rate_num.setTextSize(18.9f);
                tv_rate_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
                tv_rate_num.setText(rateAverage + "");
                tv_rate_unit.setVisibility(View.VISIBLE);
                tv_recent_rate_num.setText(rateRecent + " " + getMyActivity().getString(R.string.app_limit_unit));

                tv_rate_num2.setTextSize(18.9f);
                tv_rate_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
                tv_rate_num2.setText(rateAverage + "");
                tv_rate_unit2.setVisibility(View.VISIBLE);
                tv_recent_rate_num2.setText(rateRecent + " " + getMyActivity().getString(R.string.app_limit_unit));
            }
        } else {
            if (isAdded) {
                // With no data, the chart falls back to a fixed 40 to 160 range and a zero
                // average.
                hrv_rate.setHrbs(null, 0, 160, 40, maxRate);

                tv_rate_num.setTextSize(15.8f);
                tv_rate_num.setTypeface(null);
                tv_rate_num.setText(getMyActivity().getString(R.string.app_empty));
                tv_rate_unit.setVisibility(View.GONE);
                tv_recent_rate_num.setText(getMyActivity().getString(R.string.app_empty));

                tv_rate_num2.setTextSize(15.8f);
                tv_rate_num2.setTypeface(null);
                tv_rate_num2.setText(getMyActivity().getString(R.string.app_empty));
                tv_rate_unit2.setVisibility(View.GONE);
                tv_recent_rate_num2.setText(getMyActivity().getString(R.string.app_empty));
            }
        }
    }
    /**
     * Same as updateDayRate, but it draws on hrv_rate2 while filling the same text views.
     */
    private void updateDayRate2(List<HrStatisticsBean> list) {
        if (list != null && list.size() > 0) {
            if (isAdded) {
                hrv_rate2.setHrbs(list, rateAverage, rateMax, rateMin, maxRate);
                tv_rate_num.setTextSize(18.9f);
                tv_rate_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
                tv_rate_num.setText(rateAverage + "");
                tv_rate_unit.setVisibility(View.VISIBLE);
                tv_recent_rate_num.setText(rateRecent + " " + getMyActivity().getString(R.string.app_limit_unit));

                tv_rate_num2.setTextSize(18.9f);
                tv_rate_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
                tv_rate_num2.setText(rateAverage + "");
                tv_rate_unit2.setVisibility(View.VISIBLE);
                tv_recent_rate_num2.setText(rateRecent + " " + getMyActivity().getString(R.string.app_limit_unit));
            }
        } else {
            if (isAdded) {
                hrv_rate2.setHrbs(null, 0, 160, 40, maxRate);

                tv_rate_num.setTextSize(15.8f);
                tv_rate_num.setTypeface(null);
                tv_rate_num.setText(getMyActivity().getString(R.string.app_empty));
                tv_rate_unit.setVisibility(View.GONE);
                tv_recent_rate_num.setText(getMyActivity().getString(R.string.app_empty));

                tv_rate_num2.setTextSize(15.8f);
                tv_rate_num2.setTypeface(null);
                tv_rate_num2.setText(getMyActivity().getString(R.string.app_empty));
                tv_rate_unit2.setVisibility(View.GONE);
                tv_recent_rate_num2.setText(getMyActivity().getString(R.string.app_empty));
            }
        }
    }

    /**查询当天心率数据*/
    private void queryDayRate(long timesmap) {
        // The counters are fields written on this worker thread and read later by the update
        // methods. If two queries overlap, they can overwrite each other's values.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The DAO is created lazily on the first query and reused after that.
                // getMyActivity() must still return a context when the thread runs.
                if (hrd == null) {
                    hrd = new HeartRateDao(getMyActivity());
                }
                rateSum = 0;
                rateMax = 0;
                rateMin = 0;
                rateAverage = 0;
                rateRecent = 0;
                int rateStyle = SpUtil.getRateStyle(getMyActivity().getApplicationContext());
                // Each bucket spans x ms inside a step of y ms, so the window stops one minute
                // short of the next step and adjacent buckets never share a boundary. Style 1
                // gives 24 hourly buckets (59 of every 60 minutes); any other style gives 144
                // ten-minute buckets (9 of every 10 minutes).
                int x = 3540000;
                int y = 3600000;
                if (rateStyle == 1) {
                    x = 3540000;
                    y = 3600000;
                    List<HrStatisticsBean> list = new ArrayList<>();
                    for (int i = 0; i < 24; i++) {
                        HrStatisticsBean hrs = hrd.queryStatistics2(timesmap, timesmap + i * y,
                                timesmap + i * y + x);
                        // Only buckets with a positive average count. The first one seeds max and
                        // min, so the zero reset above can never be taken as the day's minimum.
                        if (hrs != null && hrs.getAvgHr() > 0) {
                            if (list.isEmpty()) {
                                rateMax = hrs.getMax();
                                rateMin = hrs.getMin();
                                rateSum = hrs.getAvgHr();
                            } else {
                                rateSum += hrs.getAvgHr();
                                rateMax = Math.max(rateMax, hrs.getMax());
                                rateMin = Math.min(rateMin, hrs.getMin());
                            }
                            list.add(hrs);
                        }
                    }
                        // The displayed average and the most recent value come straight from the
                        // DAO for the whole day, not from rateSum, so rateSum never reaches the
                        // screen.
                        rateAverage = hrd.getAvgRate(timesmap);
                        rateRecent = hrd.getRecent(timesmap);
                        // Rounds the chart range outward to whole tens with a 20-unit margin, e.g.
                        // a day max of 137 gives (13 + 2) * 10 = 150 and a min of 58 gives (5 - 2)
                        // * 10 = 30. If no bucket had data, both stay 0 and become 20 and -20.
                        rateMax = (rateMax / 10 + 2) * 10;
                        rateMin = (rateMin / 10 - 2) * 10;
                        // The result is handed to the handler because this runs on a worker thread
                        // and the views may only be touched on the main thread. The fields are set
                        // before the send, so the handler reads values that are already filled in.
                        Message msg = new Message();
                        msg.what = 10;
                        msg.obj = list;
                        handler.sendMessage(msg);
                } else {
                    x = 540000;
                    y = 600000;
                    List<HrStatisticsBean> list = new ArrayList<>();
                    for (int i = 0; i < 144; i++) {
                        HrStatisticsBean hrs = hrd.queryStatistics2(timesmap, timesmap + i * y,
                                timesmap + i * y + x);
                        if (hrs != null && hrs.getAvgHr() > 0) {
                            if (list.isEmpty()) {
                                rateMax = hrs.getMax();
                                rateMin = hrs.getMin();
                                rateSum = hrs.getAvgHr();
                            } else {
                                rateSum += hrs.getAvgHr();
                                rateMax = Math.max(rateMax, hrs.getMax());
                                rateMin = Math.min(rateMin, hrs.getMin());
                            }
                            list.add(hrs);
                        }
                    }
                        //3. 查询
                        rateAverage = hrd.getAvgRate(timesmap);
                        rateRecent = hrd.getRecent(timesmap);
                        rateMax = (rateMax / 10 + 2) * 10;
                        rateMin = (rateMin / 10 - 2) * 10;
                        //4. 通知
                        Message msg = new Message();
                        msg.what = 10;
                        msg.obj = list;
                        handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**更新体温*/
    private void updateDayTemp(List<TempStatisticsBean> list) {
        boolean celsius;
        // Devices whose name is in the UK-name list take their unit from the celsius setting. All
        // other devices use the metric-system setting.
        String deviceName = SpUtil.getDeviceName(getMyActivity().getApplicationContext());
        if(deviceName!=null
                && DeviceDataManager.getInstance().getUkNames().contains(deviceName)) {
            celsius = SpUtil.getCelsius(getMyActivity().getApplicationContext());
        }else{
            celsius = SpUtil.getMertricSystem(getMyActivity().getApplicationContext());
        }
        if (list != null && list.size() > 0) {
            if (isAdded) {
                // A list with entries but no positive average is shown as empty. The chart still
                // receives isMertricSystem, not the celsius flag chosen above.
                if (avgTemp>0) {
                    if(celsius){//摄氏度
                        tv_temp_unit.setText(getString(R.string.app_temp_unit));
                        tv_temp_unit2.setText(getString(R.string.app_temp_unit));
                    }else{//华氏度
                        tv_temp_unit.setText(getString(R.string.app_temp_unit2));
                        tv_temp_unit2.setText(getString(R.string.app_temp_unit2));
                    }
                    //平均体温
                    tv_avage_temp.setTextSize(18.9f);
                    tv_avage_temp.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
                    if(celsius){//摄氏度
                        // The stored temperatures are Celsius, and they are converted only when
                        // the display is in Fahrenheit.
                        tv_avage_temp.setText(avgTemp + "");
                        tv_recent_temp_num.setText(recentTemp + getString(R.string.app_temp_unit));
                    }else{//华氏度
                        tv_avage_temp.setText(SportMathConvetUtil.parseCentigrade2Fahrenheit(avgTemp) + "");
                        tv_recent_temp_num.setText(SportMathConvetUtil.parseCentigrade2Fahrenheit(recentTemp)
                                + getString(R.string.app_temp_unit2));
                    }
                    //平均体温
                    tv_avage_temp2.setTextSize(18.9f);
                    tv_avage_temp2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
                    if(celsius){//摄氏度
                        tv_avage_temp2.setText(avgTemp + "");
                        tv_recent_temp_num2.setText(recentTemp + getString(R.string.app_temp_unit));
                    }else{//华氏度
                        tv_avage_temp2.setText(SportMathConvetUtil.parseCentigrade2Fahrenheit(avgTemp) + "");
                        tv_recent_temp_num2.setText(SportMathConvetUtil.parseCentigrade2Fahrenheit(recentTemp)
                                + getString(R.string.app_temp_unit2));
                    }

                    // When the day's spread is over 2 degrees, the axis widens by 10% on each side
                    // plus 0.3. For example, max 39 gives 39 * 1.1 + 0.3 = 43.2 and min 36 gives
                    // 36 * 0.9 - 0.3 = 32.1. A narrower spread just pads both ends by 0.3.
                    float maxV = 0;
                    float minV = 0;
                    if (maxTemp - minTemp > 2) {
                        maxV = FloatUtil.parser1(maxTemp * 1.1f + 0.3f);
                        minV = FloatUtil.parser1(minTemp * 0.9f - 0.3f);
                    } else {
                        maxV = FloatUtil.parser1(maxTemp + 0.3f);
                        minV = FloatUtil.parser1(minTemp - 0.3f);
                    }
                    tpv_temp.setData(list, maxV, minV, isMertricSystem);
                } else {
                    tpv_temp.setData(null, 45, 0f, isMertricSystem);
                    tv_avage_temp.setTextSize(15.8f);
                    tv_avage_temp.setTypeface(null);
                    tv_avage_temp.setText(getMyActivity().getString(R.string.app_empty));
                    tv_temp_unit.setText("");
                    tv_recent_temp_num.setText(getMyActivity().getString(R.string.app_empty));

                    tv_avage_temp2.setTextSize(15.8f);
                    tv_avage_temp2.setTypeface(null);
                    tv_avage_temp2.setText(getMyActivity().getString(R.string.app_empty));
                    tv_temp_unit2.setText("");
                    tv_recent_temp_num2.setText(getMyActivity().getString(R.string.app_empty));
                }
            }
        } else {
            // Unlike the other branches, the empty case here does not check isAdded, so the views
            // must already exist by then.
            tpv_temp.setData(null, 45, 0f, isMertricSystem);
            tv_avage_temp.setTextSize(15.8f);
            tv_avage_temp.setTypeface(null);
            tv_avage_temp.setText(getMyActivity().getString(R.string.app_empty));
            tv_temp_unit.setText("");
            tv_recent_temp_num.setText(getMyActivity().getString(R.string.app_empty));

            tv_avage_temp2.setTextSize(15.8f);
            tv_avage_temp2.setTypeface(null);
            tv_avage_temp2.setText(getMyActivity().getString(R.string.app_empty));
            tv_temp_unit2.setText("");
            tv_recent_temp_num2.setText(getMyActivity().getString(R.string.app_empty));
        }
    }

    /**
     * 查询时间戳timesmap当天的体温数据
     */
    private void queryDayTemp(long timesmap) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                if (tempDao == null) {
                    tempDao = new TemperatureDao(getMyActivity());
                }
                List<TempStatisticsBean> list = new ArrayList<>();
                //1.查询数据
                for (int i = 0; i < 48; i++) {
                    // 48 half-hour buckets. Each covers 29 minutes ((1800 - 60) s) so it ends
                    // before the next bucket begins. A null bucket is skipped, so the list can
                    // hold fewer than 48 entries.
                    TempStatisticsBean tempStatisticsBean = tempDao.queryStatistics2(
                            timesmap,
                            timesmap + i * 30 * 60 * 1000, timesmap + i * 30 * 60 * 1000 + (60 * 30 - 60) * 1000,
                            false//是否过滤
                    );

                    if (tempStatisticsBean != null) {
                        list.add(tempStatisticsBean);
                    }
                }

                //3.平均值  --最大最小值
                maxTemp = tempDao.queryMaxByDate(timesmap);
                minTemp = tempDao.queryMinByDate(timesmap);
                avgTemp = tempDao.getAvgTemp(timesmap);
                recentTemp = tempDao.getRecent(timesmap);

                //4.通知
                Message msg = new Message();
                // Message code 33 tells the handler to draw the temperature chart from this list.
                msg.what = 33;
                msg.obj = list;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**更新血压*/
    private void updateDayBp(List<BpStatisticsBean> bps) {
        if (bps != null && bps.size() > 0) {
            if (isAdded) {
                // Buckets exist for every hour, even when no readings were found. So when maxHigh
                // and maxLow are both 0, the day is treated as empty.
                if (maxHigh == 0 && maxLow == 0) {
                    //更新图表
                    bpv_pressure.setData(null, bpMax, bpMin);
                    // This second call overwrites the first one with the fixed default range
                    // 120/30.
                    bpv_pressure.setData(null, 120, 30);
                    tv_pressure_num.setTextSize(15.8f);
                    tv_pressure_num.setTypeface(null);
                    tv_pressure_num.setText(getMyActivity().getString(R.string.app_empty));
                    tv_max_pressure_num.setText(getMyActivity().getString(R.string.app_empty));

                    tv_pressure_num2.setTextSize(15.8f);
                    tv_pressure_num2.setTypeface(null);
                    tv_pressure_num2.setText(getMyActivity().getString(R.string.app_empty));
                    tv_max_pressure_num2.setText(getMyActivity().getString(R.string.app_empty));
                } else {
                    //更新图表
                    bpv_pressure.setData(bps, bpMax, bpMin);

                    // The "latest" reading is the last element of the day list, so it depends on
                    // queryBetweenTime returning readings in time order.
                    String temp = lastHigh + "/" + lastLow;
                    tv_pressure_num.setTextSize(18.9f);
                    tv_pressure_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
                    tv_pressure_num.setText(temp);
                    temp = maxHigh + "/" + maxLow;
                    tv_max_pressure_num.setText(temp);

                    temp = lastHigh + "/" + lastLow;
                    tv_pressure_num2.setTextSize(18.9f);
                    tv_pressure_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
                    tv_pressure_num2.setText(temp);
                    temp = maxHigh + "/" + maxLow;
                    tv_max_pressure_num2.setText(temp);
                }
            }
        } else {
            if (isAdded) {
                bpv_pressure.setData(null, 120, 30);
                tv_pressure_num.setTextSize(15.8f);
                tv_pressure_num.setTypeface(null);
                tv_pressure_num.setText(getMyActivity().getString(R.string.app_empty));
                tv_max_pressure_num.setText(getMyActivity().getString(R.string.app_empty));

                tv_pressure_num2.setTextSize(15.8f);
                tv_pressure_num2.setTypeface(null);
                tv_pressure_num2.setText(getMyActivity().getString(R.string.app_empty));
                tv_max_pressure_num2.setText(getMyActivity().getString(R.string.app_empty));
            }
        }
    }

    private void queryDayBp(long timesmap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (bpd == null) {
                    bpd = new BloodPressureDao(getMyActivity());
                }
                List<BpStatisticsBean> bpBeans = new ArrayList<>();
                // Every hourly result is added, including null ones, so the list always has 24
                // entries, one per hour slot. Each slot covers 59 minutes (3540 s).
                for (int i = 0; i < 24; i++) {
                    BpStatisticsBean bpStatisticsBean = bpd.queryStatistics(timesmap + 60 * 60 * 1000 * i,
                            timesmap + 60 * 60 * 1000 * i + 3540 * 1000);
                    bpBeans.add(bpStatisticsBean);
                }
                // The window ends one minute before midnight of the next day, which is 86400 s
                // minus 60 s after timesmap.
                List<BloodPressureBean> list = bpd.queryBetweenTime(timesmap, timesmap + 86400 * 1000 - 60 * 1000);//这里应该从数据库中查询某一段时间内的数据

                // The chart range starts at 150/50 and only widens to include the actual readings.
                bpMax = 150;
                bpMin = 50;
                maxHigh = 0;
                maxLow = 0;
                lastHigh = 0;
                lastLow = 0;
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        BloodPressureBean bp = list.get(i);
                        int high = bp.getHighPressure();
                        int low = bp.getLowPressure();

                        // The maximum pair is the one with the highest systolic value. Its
                        // diastolic value is kept alongside it, not the day's maximum diastolic.
                        // On ties, the earlier reading wins.
                        if (high > maxHigh) {
                            maxHigh = high;
                            maxLow = low;
                        }

                        bpMax = Math.max(bpMax, high);
                        bpMin = Math.min(bpMin, low);

                        lastHigh = high;
                        lastLow = low;
                    }
                    // Rounds the range outward with a 20-unit margin, e.g. a highest reading of
                    // 150 gives (15 + 2) * 10 = 170 and a lowest of 50 gives (5 - 2) * 10 = 30.
                    bpMax = (bpMax / 10 + 2) * 10;
                    bpMin = (bpMin / 10 - 2) * 10;
                }

                // Message code 11 carries the hourly buckets. The per-reading values travel in
                // fields written just before the send.
                Message msg = new Message();
                msg.what = 11;
                msg.obj = bpBeans;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Fills both SpO2 text views from avgSpo2 and sumApnea, which the query thread sets before
     * posting; does nothing once the fragment has no activity.
     */
    private void updateDaySpo2(List<Spo2StatisticsBean> list, boolean isFullSpo2) {
        MainActivity activity = (MainActivity) getMyActivity();
        if (activity == null) {
            return;
        }
        if (list == null || list.size() <= 0) {
            sp_spo2.setData(null, false);
            tv_spo2_num.setTextSize(15.8f);
            tv_spo2_num.setTypeface(null);
            tv_spo2_num.setText(activity.getString(R.string.app_empty));

            tv_sum_apnea_num.setText("0");
            tv_spo2_num2.setTextSize(15.8f);
            tv_spo2_num2.setTypeface(null);
            tv_spo2_num2.setText(activity.getString(R.string.app_empty));
            tv_sum_apnea_num2.setText("0");


        } else {
            // The chart is cleared whenever the average is not positive, even if slot statistics
            // exist.
            if (avgSpo2 <= 0) {
                sp_spo2.setData(null, false);
            } else {
                sp_spo2.setData(list, isFullSpo2);
            }
            if (avgSpo2 > 0) {
                tv_spo2_num.setTextSize(18.9f);
                tv_spo2_num.setTypeface(TypeFaceUtil.getInstance(activity).getDinot_medium());
                tv_spo2_num.setText(activity.getString(R.string.app_percent_pre) + avgSpo2 + activity.getString(R.string.app_percent_suf));
                tv_spo2_num2.setTextSize(18.9f);
                tv_spo2_num2.setTypeface(TypeFaceUtil.getInstance(activity).getDinot_medium());
                tv_spo2_num2.setText(activity.getString(R.string.app_percent_pre) + avgSpo2 + activity.getString(R.string.app_percent_suf));
            } else {
                tv_spo2_num.setTextSize(15.8f);
                tv_spo2_num.setTypeface(null);
                tv_spo2_num.setText(activity.getString(R.string.app_empty));
                tv_spo2_num2.setTextSize(15.8f);
                tv_spo2_num2.setTypeface(null);
                tv_spo2_num2.setText(activity.getString(R.string.app_empty));
            }
            tv_sum_apnea_num.setText(sumApnea + "");
            tv_sum_apnea_num2.setText(sumApnea + "");

        }
    }

    /**
     * Shows the latest reading: a single value when lastSpo2 is positive, otherwise a "high-low"
     * range when both bounds are positive, otherwise the empty placeholder.
     */
    private void updateDaySpo23(List<Spo2StatisticsBean> list) {
        MainActivity activity = (MainActivity) getMyActivity();
        if (activity == null) {
            return;
        }
        if (list != null && list.size() > 0) {
            if (lastSpo2 > 0) {
                String avgSpo2Value = activity.getString(R.string.app_percent_pre) + lastSpo2 + activity.getString(R.string.app_percent_suf);

                tv_spo2_num3.setTextSize(18.9f);
                tv_spo2_num3.setTypeface(TypeFaceUtil.getInstance(activity).getDinot_medium());
                tv_spo2_num3.setText(avgSpo2Value);


                tv_spo2_num4.setTextSize(18.9f);
                tv_spo2_num4.setTypeface(TypeFaceUtil.getInstance(activity).getDinot_medium());
                tv_spo2_num4.setText(avgSpo2Value);
                sp_spo23.setData(list);
            } else if (lastSpo2High > 0 && lastSpo2Low > 0) {
                String highSpo2Value = activity.getString(R.string.app_percent_pre) + lastSpo2High + activity.getString(R.string.app_percent_suf);
                // The leading "-" joins the two values into a range, e.g. high 98 and low 94
                // display as "98%-94%" with the percent affixes from resources.
                String lowSpo2Value = "-" + activity.getString(R.string.app_percent_pre) + lastSpo2Low + activity.getString(R.string.app_percent_suf);
                tv_spo2_num3.setTextSize(18.9f);
                tv_spo2_num3.setTypeface(TypeFaceUtil.getInstance(activity).getDinot_medium());
                tv_spo2_num3.setText(highSpo2Value + lowSpo2Value);

                tv_spo2_num4.setTextSize(18.9f);
                tv_spo2_num4.setTypeface(TypeFaceUtil.getInstance(activity).getDinot_medium());
                tv_spo2_num4.setText(highSpo2Value + lowSpo2Value);


                sp_spo23.setData(list);
            } else {
                sp_spo23.setData(null);
                tv_spo2_num3.setTextSize(15.8f);
                tv_spo2_num3.setTypeface(null);
                tv_spo2_num3.setText(activity.getString(R.string.app_empty));

                tv_spo2_num4.setTextSize(15.8f);
                tv_spo2_num4.setTypeface(null);
                tv_spo2_num4.setText(activity.getString(R.string.app_empty));
            }
        } else {
            sp_spo23.setData(null);
            tv_spo2_num3.setTextSize(15.8f);
            tv_spo2_num3.setTypeface(null);
            tv_spo2_num3.setText(activity.getString(R.string.app_empty));
            // The apnea counters 3 and 4 are reset only when the list is empty; the other branches
            // leave their text unchanged.
            tv_sum_apnea_num3.setText("0");
            tv_spo2_num4.setTextSize(15.8f);
            tv_spo2_num4.setTypeface(null);
            tv_spo2_num4.setText(activity.getString(R.string.app_empty));
            tv_sum_apnea_num4.setText("0");
        }
    }

    private void queryDaySpo2(String today, boolean isFull) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (spo2Dao == null) {
                    spo2Dao = new Spo2Dao(getMyActivity());
                }
                List<Spo2StatisticsBean> list = new ArrayList<>();
                long timeStart = DateUtil.getDate(today);
                // Slots are 10 minutes each: 42 slots cover the first 7 hours, 144 cover the whole
                // 24-hour day.
                int nx = isFull ? 144 : 42;
                Logger.i("HomeFragment", "full Spo2 " + isFull);
                // Each slot spans 9 minutes from its start, e.g. slot 3 queries timeStart+30min to
                // timeStart+39min; slots with no result are skipped, so list positions do not map
                // to slot indexes.
                for (int i = 0; i < nx; i++) {
                    Spo2StatisticsBean statisticsBean;
                    if (i >= 42) {
                        // From slot 42 on (7 hours at 10-minute slots) the last argument is 90
                        // instead of 75; the 42-slot partial query never reaches this branch, so
                        // it only differs in the 144-slot full-day run.
                        statisticsBean = spo2Dao.queryStatistics(timeStart + 10 * 60 * 1000L * i, timeStart + 10 * 60 * 1000L * i + 9 * 60 * 1000L, 90);
                    } else {
                        statisticsBean = spo2Dao.queryStatistics(timeStart + 10 * 60 * 1000L * i, timeStart + 10 * 60 * 1000L * i + 9 * 60 * 1000L, 75);
                    }

                    if (statisticsBean == null) {
                        continue;
                    }
                    list.add(statisticsBean);
                    Logger.i("HomeFragment", statisticsBean.toString());
                }

                // avgSpo2 and sumApnea are written on this worker thread and read by the update
                // methods after the handler message arrives; they must be set before sendMessage
                // so the UI sees the values for this query.
                avgSpo2 = Math.round(spo2Dao.queryAvgSpo2(today));
                // Apnea is summed over the first 7 hours only, whether or not the full day was
                // queried.
                sumApnea = Math.round(spo2Dao.querySumApnea(timeStart, timeStart + 7 * 60 * 60 * 1000L));
                Message message = new Message();
                // 18: full-day data, 12: first 7 hours only
                if (isFull) {
                    message.what = 18;
                } else {
                    message.what = 12;
                }
                message.obj = list;
                handler.sendMessage(message);
            }
        }).start();
    }

    private void queryDaySpo22(String today) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (spo2Dao == null) {
                    spo2Dao = new Spo2Dao(getMyActivity());
                }
                List<Spo2StatisticsBean> list = new ArrayList<>();
                long timeStart = DateUtil.getDate(today);
                // 24 hourly slots, each from the hour start to 59 minutes later; empty hours are
                // skipped.
                for (int i = 0; i < 24; i++) {
                    Spo2StatisticsBean statisticsBean = spo2Dao.queryStatistics3(timeStart + 3600 * 1000 * i, timeStart + 3600 * 1000 * i + 59 * 60 * 1000L);
                    if (statisticsBean == null) {
                        continue;
                    }
                    list.add(statisticsBean);
                }
                // The last-reading fields are reset to 0 when no reading exists so stale values
                // from an earlier day are not shown.
                HomeSpo2Bean spo2Bean = spo2Dao.queryLast(today);
                if (spo2Bean != null) {
                    lastSpo2 = spo2Bean.getOxygenValue();
                    lastSpo2High = spo2Bean.getHighValue();
                    lastSpo2Low = spo2Bean.getLowValue();
                } else {
                    lastSpo2 = 0;
                    lastSpo2High = 0;
                    lastSpo2Low = 0;
                }
                Message message = new Message();
                message.what = 39;
                message.obj = list;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * The HRV numbers are shown only when both the index and the average are positive; otherwise
     * "--" and the empty placeholder are used.
     */
    private void updateDayHrv(List<HrvStatisticsBean> obj) {
        if (obj != null && obj.size() > 0) {
            if (healthIndex1 > 0 && avgHrv > 0) {
                tv_hrv_num.setTextSize(18.9f);
                tv_hrv_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
                tv_hrv_num.setText(healthIndex1 + "");
                tv_avg_hrv_value.setText(avgHrv + "");
            } else {
                tv_hrv_num.setTextSize(15.8f);
                tv_hrv_num.setTypeface(null);
                tv_hrv_num.setText(getMyActivity().getString(R.string.app_empty));
                tv_avg_hrv_value.setText("--");
            }
            if (healthIndex1 > 0 && avgHrv > 0) {
                tv_hrv_num2.setTextSize(18.9f);
                tv_hrv_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
                tv_hrv_num2.setText(healthIndex1 + "");
                tv_avg_hrv_value2.setText(avgHrv + "");
            } else {
                tv_hrv_num2.setTextSize(15.8f);
                tv_hrv_num2.setTypeface(null);
                tv_hrv_num2.setText(getMyActivity().getString(R.string.app_empty));
                tv_avg_hrv_value2.setText("--");
            }

            // A positive average is required before drawing, even if slot statistics exist.
            if (avgHrv <= 0) {
                hv_hrv.setData(null);
            } else {
                hv_hrv.setData(obj);
            }

        } else {
            hv_hrv.setData(null);
            tv_hrv_num.setTextSize(15.8f);
            tv_hrv_num.setTypeface(null);
            tv_hrv_num.setText(getMyActivity().getString(R.string.app_empty));
            tv_avg_hrv_value.setText("--");
            tv_hrv_num2.setTextSize(15.8f);
            tv_hrv_num2.setTypeface(null);
            tv_hrv_num2.setText(getMyActivity().getString(R.string.app_empty));
            tv_avg_hrv_value2.setText("--");
        }
    }

    private void updateDayEcg(EcgData ecgData) {
        if (ecgData != null) {
            tv_ecg_avage_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
            tv_ecg_avage_num.setTextSize(18.9f);
            tv_ecg_avage_num.setText(DateUtil.formatHms(ecgData.getT()));
            tv_ecg_avage_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
            tv_ecg_avage_num2.setTextSize(18.9f);
            tv_ecg_avage_num2.setText(DateUtil.formatHms(ecgData.getT()));
            List<Integer> filterSigns = ecgData.getFilterSigns();
            int posCount = 0;
            int pos = 0;
            int negCount = 0;
            int neg = 0;
            // Only samples strictly inside (-3000, 3000) and non-zero are counted; larger
            // magnitudes and zeros are ignored for the scale.
            for (int integer : filterSigns) {
                if (integer > 0 && integer < 3000) {
                    pos += integer;
                    posCount++;
                } else if (integer < 0 && integer > -3000) {
                    neg += integer;
                    negCount++;
                }

            }
            // Integer means of each sign; a sign with no samples contributes 0, avoiding division
            // by zero.
            pos = posCount > 0 ? pos / posCount : 0;
            neg = negCount > 0 ? neg / negCount : 0;
            // The scale is half the larger absolute mean, e.g. means 800 and -600 give 400; with
            // no usable samples it falls back to 200.
            int adc = Math.max(Math.abs(pos), Math.abs(neg));
            if (adc > 0) {
                adc = adc / 2;
            } else {
                adc = 200;
            }
            efv_ecg.setAdc(filterSigns, adc);
        } else {
            efv_ecg.setAdc(new ArrayList<>(), 200);
            tv_ecg_avage_num.setTextSize(15.8f);
            tv_ecg_avage_num.setTypeface(null);
            tv_ecg_avage_num.setText(getMyActivity().getString(R.string.app_empty));
            tv_ecg_avage_num2.setTextSize(15.8f);
            tv_ecg_avage_num2.setTypeface(null);
            tv_ecg_avage_num2.setText(getMyActivity().getString(R.string.app_empty));
        }
    }
    private void queryDayHrv(String today) {
        final int gen = ++hrvQueryGen;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (hrvDao == null) {
                    hrvDao = new HrvDao(getMyActivity());
                }
                long timeStart = DateUtil.getDate(today);
                List<HrvStatisticsBean> list = new ArrayList<>();
                // 21 slots of 20 minutes cover the first 7 hours; each slot spans 19 minutes from
                // its start.
                for (int i = 0; i < 21; i++) {
                    HrvStatisticsBean statisticsBean = hrvDao.queryStatistics(timeStart + 20 * 60 * 1000L * i, timeStart + 20 * 60 * 1000L * i + 19 * 60 * 1000L, false);
                    if (statisticsBean == null) {
                        continue;
                    }
                    list.add(statisticsBean);
                }
                // The average and the index use the same 7-hour window as the slots. They are set
                // on the main thread, and only for the latest request, before message 13.
                final int avg = Math.round(hrvDao.queryAvgHrv(timeStart, timeStart + 7 * 60 * 60 * 1000L));
                final int index = hrvDao.queryIndex(timeStart, timeStart + 7 * 60 * 60 * 1000L);
                final Message message = new Message();
                message.what = 13;
                message.obj = list;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gen != hrvQueryGen) {
                            return;
                        }
                        avgHrv = avg;
                        healthIndex1 = index;
                        handler.dispatchMessage(message);
                    }
                });
            }
        }).start();
    }

    private void queryDayEcg(String today) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ecgDao == null) {
                    ecgDao = new EcgDao(getMyActivity());
                }
                EcgData ecgData = ecgDao.queryLast(today);
                Message message = new Message();
                message.what = 17;
                message.obj = ecgData;
                handler.sendMessage(message);
            }
        }).start();
    }








    private void queryDayBadge(String today) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (badgeDao == null) {
                    badgeDao = new BadgeDao(getMyActivity());
                }
                List<Badge> obj = badgeDao.query(today);
                Message message = new Message();
                message.what = 22;
                message.obj = obj;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * The badge row is hidden when empty but the old list and adapter contents are kept.
     */
    private void updateBadge(List<Badge> obj) {
        if (obj != null && obj.size() > 0) {
            rl_badge.setVisibility(View.VISIBLE);
            badges.clear();
            badges.addAll(obj);
            badgeAdapter.notifyDataSetChanged();
        } else {
            rl_badge.setVisibility(View.GONE);
        }
    }

    private void queryDaySport(String today) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (sdd2 == null) {
                    sdd2 = new SportDataDao(getMyActivity());
                }
                List<SportInfoBean> obj = sdd2.queryByDate(today);
                Message message = new Message();
                message.what = 23;
                message.obj = obj;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Unlike badges, an empty result also clears the adapter so no stale sports remain.
     */
    private void updateSport(List<SportInfoBean> obj) {
        if (obj != null && obj.size() > 0) {
            rl_sport.setVisibility(View.VISIBLE);
            sports.clear();
            sports.addAll(obj);
            sportAdapter.notifyDataSetChanged();
        } else {
            rl_sport.setVisibility(View.GONE);
            sports.clear();
            sportAdapter.notifyDataSetChanged();
        }
    }
    private void updateDayWeight() {
        tv_weight_unit.setVisibility(View.VISIBLE);
        tv_weight_num.setTextSize(18.9f);
        tv_weight_num.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
        tv_weight_unit2.setVisibility(View.VISIBLE);
        tv_weight_num2.setTextSize(18.9f);
        tv_weight_num2.setTypeface(TypeFaceUtil.getInstance(getMyActivity()).getDinot_medium());
        if (weightInfoList != null) {
            int size = weightInfoList.size();
            // show at most the last 7 records
            int start = size - 7;
            if (start < 0) {
                start = 0;
            }
            List<WeightInfoBean> infoBeans = weightInfoList.subList(start, size);
            // min starts at -1 as a "no value yet" marker, so the first weight seeds it.
            float max = 0, min = -1;
            for (WeightInfoBean info : infoBeans) {
                max = Math.max(max, info.getWeight());
                if (min == -1) {
                    min = info.getWeight();
                } else {
                    min = Math.min(min, info.getWeight());
                }
            }
            // Pads the chart range by 10% above and below, e.g. weights 60 and 70 give a range of
            // 54 to 77; with no positive minimum the lower bound falls back to 20.
            max = max > 0 ? max * 1.1f : max;
            min = min > 0 ? min * 0.9f : 20;
            wpv_weight.setData(infoBeans, max, min);
        } else {
            // Default chart range when no records are loaded.
            wpv_weight.setData(null, 100, 20);
        }

        if (weightInfo != null) {
            // The stored weight is in kilograms and is converted to pounds for display only when
            // the metric flag is off.
            if (isMertricSystem) {
                tv_weight_unit.setText(getMyActivity().getString(R.string.app_weight_unit));
                tv_weight_num.setText(FloatUtil.parser1Round(weightInfo.getWeight()) + "");
                tv_weight_unit2.setText(getMyActivity().getString(R.string.app_weight_unit));
                tv_weight_num2.setText(FloatUtil.parser1Round(weightInfo.getWeight()) + "");
            } else {
                tv_weight_unit.setText(getMyActivity().getString(R.string.app_weight_unit2));
                tv_weight_num.setText(FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(weightInfo.getWeight())) + "");
                tv_weight_unit2.setText(getMyActivity().getString(R.string.app_weight_unit2));
                tv_weight_num2.setText(FloatUtil.parser1Round(SportMathConvetUtil.parseKg2lb(weightInfo.getWeight())) + "");
            }

            // The record time is stored in seconds and is multiplied by 1000 to get milliseconds.
            tv_recorder_date_num.setText(DateUtil.toDate(weightInfo.getT() * 1000L));
            tv_recorder_date_num2.setText(DateUtil.toDate(weightInfo.getT() * 1000L));
        } else {
            tv_weight_unit.setVisibility(View.GONE);
            tv_weight_num.setTextSize(15.8f);
            tv_weight_num.setTypeface(null);

            tv_weight_num.setText(getMyActivity().getString(R.string.app_empty));
            tv_recorder_date_num.setText(getMyActivity().getString(R.string.app_empty));
            tv_weight_unit2.setVisibility(View.GONE);
            tv_weight_num2.setTextSize(15.8f);
            tv_weight_num2.setTypeface(null);

            tv_weight_num2.setText(getMyActivity().getString(R.string.app_empty));
            tv_recorder_date_num2.setText(getMyActivity().getString(R.string.app_empty));
        }
    }

    /**
     * 查询某日体重数据
     *
     * @param t
     */
    private void queryDayWeight(final long t) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The DAO is created lazily on the worker thread, so two quick calls may each see
                // null and each build one.
                if (weightDao == null) {
                    weightDao = new WeightListDao(getMyActivity());
                }
                // Takes the start of the chosen day in milliseconds, moves one day (86400000 ms)
                // ahead and converts to seconds, so the query covers up to the end of that day.
                // Example: t = 1,000,000,000 gives (1,000,000,000 + 86,400,000) / 1000 = 1,086,400
                // seconds.
                long time = (t + 86400000L) / 1000L;
                weightInfo = weightDao.queryLast(time);
                weightInfoList = weightDao.queryUnitEnd(time);

                // Runs on a worker thread, so the results are only stored in fields here; message
                // 14 hands them back to the handler, which is the place to touch views.
                handler.sendEmptyMessage(14);
            }
        }).start();
    }

    /**
     * Refreshes every card for the page at position; position must be a valid index into hpbs2.
     * The step, sleep and rate queries always run, while the others run only when the bean reports
     * support.
     */
    private void update(int position) {
        HomePagerBean bean = hpbs2.get(position);
        String date = bean.getDate();
        long t = DateUtil.getDate(date);
        queryGeneralInfo(bean);
        adapter.notifyDataSetChanged();
        queryDayStep(t);
        queryDaySleep(t, true);
        queryDayRate(t);
        boolean bloodPressure = false;
        boolean hrv = false;
        boolean spo2 = false;
        boolean ecg = false;
        boolean temp = false;

        if (bean.isSupportBp()) {
            rl_bp.setVisibility(View.VISIBLE);
            rl_bp2.setVisibility(View.VISIBLE);
            queryDayBp(t);
            bloodPressure = true;
        } else {
            // Hiding happens only after the fragment has been added, while showing always happens,
            // so an unsupported card keeps its layout visibility until then.
            if (isAdded) {
                rl_bp.setVisibility(View.GONE);
                rl_bp2.setVisibility(View.GONE);
            }
        }
        // Cards alternate between the deep and light drawables. The HRV card is light when the
        // blood pressure card sits above it and deep when it is the first card.
        if (bean.isSupportHrv()) {
            if (bloodPressure) {
                SkinManager.get().setViewBackground(rl_hrv, R.drawable.st_home_low);
            } else {
                SkinManager.get().setViewBackground(rl_hrv, R.drawable.st_home_deep);
            }
            rl_hrv.setVisibility(View.VISIBLE);
            rl_hrv2.setVisibility(View.VISIBLE);
            queryDayHrv(date);
            hrv = true;
        } else {
            if (isAdded) {
                rl_hrv.setVisibility(View.GONE);
                rl_hrv2.setVisibility(View.GONE);
            }
        }
        // The SpO2 card takes the shade opposite to the card before it. With both blood pressure
        // and HRV shown, two flips return it to deep.
        if (bean.isSupportSpo2() || bean.isSupportRtkSpo2()) {
            if (bloodPressure) {
                if (hrv) {
                    SkinManager.get().setViewBackground(rl_spo2, R.drawable.st_home_deep);
                } else {
                    SkinManager.get().setViewBackground(rl_spo2, R.drawable.st_home_low);
                }
            } else {
                if (hrv) {
                    SkinManager.get().setViewBackground(rl_spo2, R.drawable.st_home_low);
                } else {
                    SkinManager.get().setViewBackground(rl_spo2, R.drawable.st_home_deep);
                }
            }
            rl_spo2.setVisibility(View.VISIBLE);
            rl_spo22.setVisibility(View.VISIBLE);
            spo2 = true;
            Logger.i("HomeFragment", "full spo2 " + bean.isSupportFullSpo2());
            // Realtek-style SpO2 uses the alternate views and a fixed 99 to 95 percent label
            // instead of the day's values, and loads its data by a separate query.
            if (bean.isSupportRtkSpo2()) {
                rl_spo2h.setVisibility(View.INVISIBLE);
                rl_spo2h3.setVisibility(View.VISIBLE);
                rl_spo2h2.setVisibility(View.INVISIBLE);
                rl_spo2h4.setVisibility(View.VISIBLE);
                String max = getString(R.string.app_percent_pre) + "99" + getString(R.string.app_percent_suf);
                String min = "-" + getString(R.string.app_percent_pre) + "95" + getString(R.string.app_percent_suf);
                tv_sum_apnea_num3.setText(max);
                tv_sum_apnea_unit3.setText(min);
                tv_sum_apnea_num4.setText(max);
                tv_sum_apnea_unit4.setText(min);
                queryDaySpo22(date);
            } else {
                rl_spo2h.setVisibility(View.VISIBLE);
                rl_spo2h3.setVisibility(View.INVISIBLE);
                rl_spo2h2.setVisibility(View.VISIBLE);
                rl_spo2h4.setVisibility(View.INVISIBLE);
                queryDaySpo2(date, bean.isSupportFullSpo2());
            }
        } else {
            if (isAdded) {
                rl_spo2.setVisibility(View.GONE);
                rl_spo22.setVisibility(View.GONE);
            }
        }

        // The nested branches reduce to the parity of the visible cards before ECG: an even count
        // (including zero) gives deep and an odd count gives light. Adding a card above means
        // updating this table and the ones after it.
        if (bean.isSupportEcg()) {
            if (bloodPressure) {
                if (hrv) {
                    if (spo2) {
                        SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_low);
                    } else {
                        SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_deep);
                    }
                } else {
                    if (spo2) {
                        SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_deep);
                    } else {
                        SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_low);
                    }
                }
            } else {
                if (hrv) {
                    if (spo2) {
                        SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_deep);
                    } else {
                        SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_low);
                    }
                } else {
                    if (spo2) {
                        SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_low);
                    } else {
                        SkinManager.get().setViewBackground(rl_ecg, R.drawable.st_home_deep);
                    }
                }
            }
            rl_ecg.setVisibility(View.VISIBLE);
            rl_ecg2.setVisibility(View.VISIBLE);
            queryDayEcg(date);
            ecg = true;
        } else {
            if (isAdded) {
                rl_ecg.setVisibility(View.GONE);
                rl_ecg2.setVisibility(View.GONE);
            }
        }

        // Same parity rule as the ECG card, now over four earlier flags: even count gives deep and
        // odd gives light.
        if (bean.isSupportTemp()) {
            if (bloodPressure) {
                if (hrv) {
                    if (spo2) {
                        if (ecg) {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                        } else {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                        }
                    } else {
                        if (ecg) {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                        } else {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                        }
                    }
                } else {
                    if (spo2) {
                        if (ecg) {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                        } else {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                        }
                    } else {
                        if (ecg) {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                        } else {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                        }
                    }
                }
            } else {
                if (hrv) {
                    if (spo2) {
                        if (ecg) {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                        } else {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                        }
                    } else {
                        if (ecg) {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                        } else {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                        }
                    }
                } else {
                    if (spo2) {
                        if (ecg) {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                        } else {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                        }
                    } else {
                        if (ecg) {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_low);
                        } else {
                            SkinManager.get().setViewBackground(rl_temp, R.drawable.st_home_deep);
                        }
                    }
                }
            }
            rl_temp.setVisibility(View.VISIBLE);
            rl_temp2.setVisibility(View.VISIBLE);
            queryDayTemp(t);

            temp = true;
        } else {
            if (isAdded) {
                rl_temp.setVisibility(View.GONE);
                rl_temp2.setVisibility(View.GONE);
            }
        }
        // Counts the cards shown above the weight card; it must run after every support check has
        // set its flag.
        int add = 0;
        if (bloodPressure) {
            add++;
        }
        if (hrv) {
            add++;
        }
        if (spo2) {
            add++;
        }
        if (ecg) {
            add++;
        }
        if (temp) {
            add++;
        }

        // Each visible card before the weight card flips the shade, so its parity decides the
        // weight card's background. Example: blood pressure, SpO2 and temperature shown gives add
        // = 3, odd, so it gets the light drawable.
        if (add % 2 == 0) {
            SkinManager.get().setViewBackground(rl_weight, R.drawable.st_home_deep);
        } else {
            SkinManager.get().setViewBackground(rl_weight, R.drawable.st_home_low);
        }
        queryDayWeight(t);
        queryDayBadge(date);
        queryDaySport(date);
    }

    /**
     * 显示图标选择对话框
     */
    private void showStyleDialog(final int style) {
        // The dialog and its views are built once and reused, so the view fields stay valid
        // between calls.
        if (homeStyleDialog == null) {
            homeStyleDialog = new FullDialog(getMyActivity());
            View v = LayoutInflater.from(getMyActivity()).inflate(R.layout.view_home_style, null);
            View view = v.findViewById(R.id.view);
            rl_style1 = v.findViewById(R.id.rl_style1);
            ib_home_chart = v.findViewById(R.id.ib_home_chart);
            rl_style2 = v.findViewById(R.id.rl_style2);
            ib_home_short = v.findViewById(R.id.ib_home_short);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissStyleDialog();
                }
            });
            homeStyleDialog.setContentView(v);
            homeStyleDialog.setCanceledOnTouchOutside(false);
        }
        // Listeners are set again on every show so they capture the current style; tapping the
        // option already chosen does nothing.
        ib_home_chart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only switches from style 1 to type 0; the saved setting, button states and skins
                // change together before the dialog closes and the page is redrawn.
                if (style == 1) {
                    homeType = 0;
                    SpUtil.setSelectHome2(getMyActivity().getApplicationContext(), homeType);
                    ib_home_chart.setEnabled(false);
                    ib_home_short.setEnabled(true);
                    SkinManager.get().setTextViewColor(ib_home_chart, R.color.nor_cl_setting_select);
                    SkinManager.get().setTextViewColor(ib_home_short, R.color.nor_cl_setting_normal);
                    SkinManager.get().setViewBackground(rl_style1, R.drawable.sp_style_left_select);
                    SkinManager.get().setViewBackground(rl_style2, R.drawable.sp_style_right_normal);
                    dismissStyleDialog();
                    updateStyle();
                }
            }
        });
        ib_home_short.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the chart button: only switches from style 0 to type 1.
                if (style == 0) {
                    homeType = 1;
                    SpUtil.setSelectHome2(getMyActivity().getApplicationContext(), homeType);
                    ib_home_chart.setEnabled(true);
                    ib_home_short.setEnabled(false);
                    SkinManager.get().setTextViewColor(ib_home_chart, R.color.nor_cl_setting_normal);
                    SkinManager.get().setTextViewColor(ib_home_short, R.color.nor_cl_setting_select);
                    SkinManager.get().setViewBackground(rl_style1, R.drawable.sp_style_left_normal);
                    SkinManager.get().setViewBackground(rl_style2, R.drawable.sp_style_right_select);
                    dismissStyleDialog();
                    updateStyle();
                }
            }
        });
        // Sets the initial selection from style, where 0 marks the chart option and any other
        // value marks the short option.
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

    /**
     * 隐藏图标选择对话框
     */
    private void dismissStyleDialog() {
        if (homeStyleDialog != null) {
            homeStyleDialog.dismiss();
        }
    }

    /**
     * 显示时间对话框
     *
     * @param curDate
     */
    private void showDateDialog(String curDate, String unit) {
        if (dateDialog == null) {
            dateDialog = new DateDialog(getMyActivity(), unit);
            dateDialog.setListener(new DateDialog.DateListener() {
                @Override
                public void onDateSelect(String date, int unit, int text, int flag) {
                    boolean hasData = false;
                    // Jumps the pager to the first page whose date matches; when none matches, a
                    // no-data toast is shown and the dialog stays open.
                    for (int i = 0; i < hpbs2.size(); i++) {
                        if (date.equals(hpbs2.get(i).getDate())) {
                            vp_step_sleep_total.setCurrentItem(i);
                            hasData = true;
                            break;
                        }
                    }
                    if (!hasData) {
                        ((MainActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                    }
                }
            });
        }
        dateDialog.setHasDataList(hasDataList);
        dateDialog.setCurDate(curDate);
        dateDialog.show();
    }

    private void showDateDialog2(String curDate, String unit) {
        if (dateDialog2 == null) {
            dateDialog2 = new DateDialog2(getMyActivity(), unit);
            dateDialog2.setListener(new DateDialog2.DateListener() {
                @Override
                public void onDateSelect(String date, int unit, int text, int flag) {
                    boolean hasData = false;
                    // Unlike the first date dialog, this one closes itself when a matching page is
                    // found.
                    for (int i = 0; i < hpbs2.size(); i++) {
                        if (date.equals(hpbs2.get(i).getDate())) {
                            vp_step_sleep_total.setCurrentItem(i);
                            hasData = true;
                            dismissDateDialog2();
                            break;
                        }
                    }
                    if (!hasData) {
                        ((MainActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_day_no_data));
                    }
                }
            });
        }
        // Hands the dialog a copy of the shared map, so later changes to the manager's map do not
        // show up in the dialog.
        Map<String, HomePagerBean> homePagerBeans = new HashMap<>();
        homePagerBeans.putAll(DeviceDataManager.getInstance().homePagerBeans);
        dateDialog2.setHasDataList(homePagerBeans, DeviceDataManager.getInstance().stepFlag);
        dateDialog2.setCurDate(curDate);
        dateDialog2.show();
    }

    /**
     * 关闭时间对话框
     */
    private void dismissDateDialog2() {
        if (dateDialog2 != null && dateDialog2.isShowing()) {
            dateDialog2.dismiss();
        }
    }

    /**
     * 关闭当前设备
     */
    private void disConnect() {
        //关闭自动连接服务
        Intent intent = new Intent(getMyActivity().getApplication(), BlueToothConnectService.class);
        intent.putExtra("cmd", "disconnect");
        getMyActivity().startService(intent);

        // Marks the app's device as disconnected right away instead of waiting for the service,
        // then clears the cached device data.
        Devices devices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
        if (devices != null) {
            devices.setConnect(false);
        }
        DeviceDataManager.getInstance().setConnecting(false);
        DeviceDataManager.getInstance().clearDeviceData();
    }

    /**
     * Awards badge 7 once per week when sport was recorded on more than three days of the week
     * holding ts. ts is in seconds, so it is multiplied by 1000 for the badge.
     */
    private void queryWeekExercise(long ts) {
        long date = DateUtil.getWeekFirstDay(DateUtil.toDate(ts));
        // Week end is the first day plus seven days in milliseconds: 7 * 86400 * 1000 =
        // 604,800,000, which still fits in an int.
        long endDate = date + 7 * 86400 * 1000;
        if (badgeDao == null) {
            badgeDao = new BadgeDao(getMyActivity());
        }
        if (sdd2 == null) {
            sdd2 = new SportDataDao(getMyActivity());
        }
        List<Badge> badges = badgeDao.query(7, date, endDate);
        // An existing badge 7 in this week stops a second award.
        if (badges == null || badges.size() <= 0) {
            List<String> dates = sdd2.queryDay(date, endDate);
            if (dates != null) {
                int size = dates.size();
                // Needs at least four distinct days; exactly three does not count.
                if (size > 3) {
                    Badge badge = new Badge();
                    badge.setBadgeID(7);
                    badge.setDatestr(DateUtil.toDate(ts * 1000));
                    badge.setT(ts * 1000);
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge);
                    showBadge(badge);

                }
            }
        }
    }

    /**
     * Awards a distance badge each time 100 units of running are reached: badge 8 counts
     * kilometres in metric, badge 13 counts miles in imperial.
     */
    private void queryRunDistance() {
        if (badgeDao == null) {
            badgeDao = new BadgeDao(getMyActivity());
        }
        if (sdd2 == null) {
            sdd2 = new SportDataDao(getMyActivity());
        }
        if (isMertricSystem) {
            List<Badge> badges = badgeDao.query(8);
            if (badges != null && badges.size() > 0) {
                // Counts distance only since the newest badge of this kind, so each award starts a
                // new 100-unit stretch; this relies on the query returning badges oldest first.
                long start = badges.get(badges.size() - 1).getT();
                float distance = sdd2.queryRunDistance(start);
                if (distance >= 100) {
                    Badge badge = new Badge();
                    badge.setBadgeID(8);
                    badge.setDatestr(DateUtil.getTodayDate());
                    badge.setT(DateUtil.getCurTime());
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge);
                    showBadge(badge);

                }
            } else {
                // With no earlier badge, all recorded running distance counts.
                float distance = sdd2.queryRunDistance();
                if (distance >= 100) {
                    Badge badge = new Badge();
                    badge.setBadgeID(8);
                    badge.setDatestr(DateUtil.getTodayDate());
                    badge.setT(DateUtil.getCurTime());
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge);
                    showBadge(badge);
                }
            }
        } else {
            List<Badge> badges = badgeDao.query(13);
            if (badges != null && badges.size() > 0) {
                long start = badges.get(badges.size() - 1).getT();
                float distance = sdd2.queryRunDistance(start);
                // Stored distance is in kilometres and is converted so the 100 limit means 100
                // miles.
                distance = SportMathConvetUtil.parseKm2Mile(distance);
                if (distance >= 100) {
                    Badge badge = new Badge();
                    badge.setBadgeID(13);
                    badge.setDatestr(DateUtil.getTodayDate());
                    badge.setT(DateUtil.getCurTime());
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge);
                    showBadge(badge);
                }
            } else {
                float distance = SportMathConvetUtil.parseKm2Mile(sdd2.queryRunDistance());
                if (distance >= 100) {
                    Badge badge = new Badge();
                    badge.setBadgeID(13);
                    badge.setDatestr(DateUtil.getTodayDate());
                    badge.setT(DateUtil.getCurTime());
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).saveBadge(badge);
                    showBadge(badge);
                }
            }
        }

    }

    /**
     * Skipped while the fragment is paused so no dialog is attached to a window that is not in
     * front.
     */
    private void showBadge(Badge badge) {
        if (!paused) {
            BadgeInfoDialog dialog = new BadgeInfoDialog(getMyActivity(), badge, new BadgeInfoDialog.BadgeListener() {
                @Override
                public void onShare(Bitmap bitmap) {
                    if (bitmap != null) {
                        // Kept in a field so the share can be repeated once storage permission is
                        // granted after the info dialog.
                        HomeFragment.this.bitmap = bitmap;
                        if (PermissionUtils.isStorageEnabled2(getMyActivity())) {
                            screenShoot2(bitmap);
                        } else {
                            showInfoDialog(1);
                        }
                    }

                }
            });
            dialog.show();
        }

    }

    /**
     * The dialog is built once and reused; the show check keeps repeated calls from stacking it.
     */
    private void showScanDialog() {
        MainActivity mainActivity = (MainActivity) getMyActivity();
        if (mainActivity != null) {
            if (scanDialog == null) {
                scanDialog = new ConfirmDialog2(mainActivity);
                scanDialog.setContent(getString(R.string.app_go_scan));
                scanDialog.setNegativeOpt(getString(R.string.app_no), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissScanDialog();
                    }
                });
                scanDialog.setActiveOpt(getString(R.string.app_yes), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissScanDialog();
                        Intent intent = new Intent();
                        intent.setClass(mainActivity, DeviceScanActivity.class);
                        // Type 0 is passed to the scan screen as given; its meaning is defined
                        // there.
                        intent.putExtra("type", 0);
                        startActivity(intent);
                    }
                });
            }
            if (!scanDialog.isShowing()) {
                scanDialog.show();
            }
        }


    }

    /**
     * Not cancelable, so the only way out is the button, which also disconnects the device.
     */
    private void showBindDialog() {
        MainActivity mainActivity = (MainActivity) getMyActivity();
        if (mainActivity != null) {
            if (bindDialog == null) {
                bindDialog = new TipDialog(mainActivity);
                // Prevents dismissing with back so disconnect() always runs.
                bindDialog.setCancelable(false);
                bindDialog.setContent(getString(R.string.app_bind_device_error));
                bindDialog.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissBindDialog();
                        disConnect();
                    }
                });

            }
            bindDialog.show();
        }
    }

    private void dismissBindDialog() {
        if (bindDialog != null && bindDialog.isShowing()) {
            bindDialog.dismiss();
        }
    }

    /**
     * Not cancelable; the user must confirm the sub-ear notice with the button.
     */
    private void showSubEarDialog() {
        MainActivity mainActivity = (MainActivity) getMyActivity();
        if (mainActivity != null) {
            if (subEarDialog == null) {
                subEarDialog = new TipDialog(mainActivity);
                subEarDialog.setCancelable(false);
                subEarDialog.setContent(getString(R.string.app_sub_ear_des));
                subEarDialog.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissSubEarDialog();
                    }
                });

            }
            subEarDialog.show();
        }
    }

    private void dismissSubEarDialog() {
        if (subEarDialog != null && subEarDialog.isShowing()) {
            subEarDialog.dismiss();
        }
    }

    /**
     * The content and target screen are fixed when the dialog is first built; later calls with a
     * different text or flag reuse the first ones.
     */
    private void showEarTipDialog(String content, boolean flag) {
        MainActivity mainActivity = (MainActivity) getMyActivity();
        if (mainActivity != null) {
            if (earDialog == null) {
                earDialog = new TipDialog(mainActivity);
                earDialog.setContent(content);
                earDialog.setOpt(getString(R.string.app_sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissEarDialog();
                        Intent intent = new Intent();
                        // True opens ear pairing, false opens the audio pairing screen.
                        if (flag) {
                            intent.setClass(mainActivity, EarPairActivity.class);
                        } else {
                            intent.setClass(mainActivity, Gt3AudioPairActivity.class);
                        }
                        startActivity(intent);

                    }
                });
            }
            earDialog.show();
        }

    }

    private void dismissEarDialog() {
        if (earDialog != null && earDialog.isShowing()) {
            earDialog.dismiss();
        }
    }

    private void dismissScanDialog() {
        if (scanDialog != null && scanDialog.isShowing()) {
            scanDialog.dismiss();
        }
    }

    /**
     * Ear states 3 and 4 count as paired and mark status 2 without going through the profile
     * connect; every other state, or a read failure, goes to the failure path through message 21.
     */
    void checkPairStatus() {
        DeviceOptManager.getInstance(getMyActivity()).readEarPhoneState(new EarStateListener() {
            @Override
            public void onFail() {
                handler.sendEmptyMessage(21);
            }

            @Override
            public void onSuccess(int status) {
                if (status == 3 || status == 4) {
                    // Status 2 is the paired value used here and in message 20; 3 is the failed
                    // value set in the failure paths.
                    DeviceDataManager.getInstance().setEarPairStatus(2);
                    PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                    if (pwdInfo != null) {
                        int number = pwdInfo.getDeviceNumber();
                        if (DeviceDataManager.getInstance().getAudioNums().contains(number)) {
                            showGt3AudioDialog();
                        }
                    }
                } else {
                    handler.sendEmptyMessage(21);
                }
            }
        });
    }

    /**
     * Resets both proxies and flags and builds the listeners; must run before connectProfile(),
     * which calls classicConnectListener without a null check.
     */
    private void initClassicData() {
        Logger.i("HomeFragment", "init classic data");
        mHeadset = null;
        mA2dp = null;
        headsetFlag = -1;
        a2dpFlag = -1;
        // Start and connecting both send 19, which the handler ignores; only 20 and 21 lead to
        // visible changes.
        classicConnectListener = new ClassicConnectListener() {
            @Override
            public void onStartConnect() {
                Log.i("HomeFragment", "start connect");
                handler.sendEmptyMessage(19);
            }

            @Override
            public void onConnecting() {
                Log.i("HomeFragment", " connecting");
                handler.sendEmptyMessage(19);
            }

            @Override
            public void onConnectSuccess() {
                Log.i("HomeFragment", "connect success");
                handler.sendEmptyMessage(20);
            }

            @Override
            public void onConnectFail() {
                Log.i("HomeFragment", "connect fail");
                handler.sendEmptyMessage(21);
            }
        };
        // One listener serves both profile proxies; the profile id decides which field and flag a
        // callback updates.
        listener = new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceDisconnected(int profile) {
                // The log text says connected although this is the disconnect callback; only the
                // proxy field is cleared, the flags keep their last value.
                Log.i("HomeFragment", "onServiceConnected ");
                if (profile == BluetoothProfile.HEADSET) {
                    mHeadset = null;
                } else if (profile == BluetoothProfile.A2DP) {
                    mA2dp = null;
                }
            }

            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                Log.i("HomeFragment", "onServiceConnected ");
                if (profile == BluetoothProfile.HEADSET) {
                    mHeadset = (BluetoothHeadset) proxy;
                    try {
                        // Connects through the proxy to the device set by connect(); if connect()
                        // was never called, remoteDevice is null and the call is left to throw
                        // into the failure branch.
                        connectProfile(mHeadset, remoteDevice);
                        Log.i("HomeFragment", "connect file success 2");
                        // Flag values: -1 not yet answered, 1 connected, 2 failed. Message 20
                        // reads these to decide whether pairing is complete.
                        headsetFlag = 1;
                        classicConnectListener.onConnectSuccess();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("HomeFragment", "connect file fail 2");
                        headsetFlag = 2;
                        // A failed profile still sends 21 straight away, so the failure dialog can
                        // show before the other profile has answered.
                        classicConnectListener.onConnectFail();
                    }
                } else if (profile == BluetoothProfile.A2DP) {
                    mA2dp = (BluetoothA2dp) proxy;
                    try {
                        connectProfile(mA2dp, remoteDevice);
                        Log.i("HomeFragment", "connect file success 1");
                        a2dpFlag = 1;
                        classicConnectListener.onConnectSuccess();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("HomeFragment", "connect file fail 1");
                        a2dpFlag = 2;
                        classicConnectListener.onConnectFail();
                    }
                }
            }
        };
    }

    /**
     * Stores the target device for the later profile connects and starts bonding; returns false
     * only if the bonding call throws, not when bonding later fails.
     */
    private boolean connect(BluetoothDevice bluetoothDevice) {
        Log.i("HomeFragment", "ear connect");
        this.remoteDevice = bluetoothDevice;
        try {
            ClsUtils.createBond(bluetoothDevice.getClass(), bluetoothDevice);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Synchronized so the headset and A2DP callbacks cannot connect through the helper at the same
     * time.
     */
    private synchronized void connectProfile(BluetoothProfile proxy, BluetoothDevice device) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        ClsUtils.connectProfile(proxy, device);
    }

    /**
     * 耳机配对
     */
    private void connectProfile() {
        Log.i("HomeFragment", "ear connect profile");
        // The manager and adapter are fetched lazily once and reused; getMyActivity() must not be
        // null here.
        if (mBluetoothManager == null || mBluetoothAdapter == null) {
            mBluetoothManager = (BluetoothManager) getMyActivity().getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = mBluetoothManager.getAdapter();
        }
        // Flags are reset before requesting proxies so results from an earlier attempt cannot
        // satisfy the both-succeeded check.
        headsetFlag = -1;
        a2dpFlag = -1;
        classicConnectListener.onStartConnect();
        // Each request answers asynchronously through the listener; the order of the two answers
        // is not fixed, which is why message 20 checks both flags.
        mBluetoothAdapter.getProfileProxy(getMyActivity(), listener, BluetoothProfile.A2DP);
        mBluetoothAdapter.getProfileProxy(getMyActivity(), listener, BluetoothProfile.HEADSET);
        classicConnectListener.onConnecting();
    }


    /**
     * Write results from the band are ignored.
     */
    @Override
    public void onResponse(int code) {
    }

    /**
     * Dispatches work back to the fragment by message code; the weak reference means messages
     * arriving after the fragment is collected, or after it is destroyed (isAdded), are dropped
     * instead of touching a dead view.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<HomeFragment> reference;

        MyHandler(HomeFragment fragment) {
            this.reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HomeFragment fragment = reference.get();
            if (fragment != null && fragment.isAdded) {
                if (msg.what == 0) {
                    fragment.handler00(msg);
                } else if (msg.what == 1) {
                    List pagerBeans = (List) msg.obj;
                    fragment.updateData(pagerBeans);
                } else if (msg.what == 2) {
                    fragment.handler02();
                } else if (msg.what == 3) {
                    fragment.handler03(msg);
                } else if (msg.what == 4) {
                    fragment.handler04(msg);
                } else if (msg.what == 8) {
                    fragment.updateDayStep((List) msg.obj);
                } else if (msg.what == 9) {
                    fragment.updateDaySleep((List) msg.obj);
                } else if (msg.what == 10) {
                    // Rate style 1 selects the alternate heart rate chart; any other value falls
                    // back to the default one.
                    int rateStyle = SpUtil.getRateStyle(fragment.getMyActivity().getApplicationContext());
                    if (rateStyle == 1) {
                        fragment.updateDayRate2((List) msg.obj);
                    } else {
                        fragment.updateDayRate((List) msg.obj);
                    }

                } else if (msg.what == 11) {
                    fragment.updateDayBp((List) msg.obj);
                } else if (msg.what == 12) {
                    fragment.updateDaySpo2((List) msg.obj,false);
                } else if (msg.what == 13) {
                    fragment.updateDayHrv((List) msg.obj);
                } else if (msg.what == 14) {
                    fragment.updateDayWeight();
                } else if (msg.what == 15) {
                    //read run data and read this week exercise info
                    fragment.queryRunDistance();
                   // The current time anchors which week is queried.
                   long curTime= DateUtil.getCurTime();
                    fragment.queryWeekExercise(curTime);
                } else if (msg.what == 16) {
                    //show badge info dialog
                    Badge badge = (Badge) msg.obj;
                    fragment.showBadge(badge);
                } else if (msg.what == 17) {
                    //show ecg data
                    fragment.updateDayEcg((EcgData) msg.obj);
                } else if (msg.what == 18) {
                    fragment.updateDaySpo2((List) msg.obj,true);
                } else if (msg.what == 19) {
                    // earphone still connecting, nothing to show
                } else if (msg.what == 20) {
                    // Both profile callbacks send 20 independently, so the first success arrives
                    // while the other flag may still be -1; the pair counts as done only once
                    // headset and A2DP both report 1.
                    if(fragment.headsetFlag==1&&fragment.a2dpFlag==1){
                        DeviceDataManager.getInstance().setEarPairStatus(2);
                        PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                        if (pwdInfo != null) {
                            int number = pwdInfo.getDeviceNumber();
                            if (DeviceDataManager.getInstance().getAudioNums().contains(number)) {
                                fragment.showGt3AudioDialog();
                            }
                        }
                    }else if(fragment.headsetFlag==2||fragment.a2dpFlag==2){
                        DeviceFunction function = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                        if (function != null) {
                            if (function.getEarPhone() == EFunctionStatus.SUPPORT) {
                                ((MainFragment) fragment.getParentFragment()).pairEarFail();
                                DeviceDataManager.getInstance().setEarPairStatus(3);
                                PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                                if (pwdInfo != null) {
                                    int number = pwdInfo.getDeviceNumber();
                                    if (DeviceDataManager.getInstance().getAudioNums().contains(number)) {
                                        fragment.showEarTipDialog(fragment.getString(R.string.app_gt3_audio_pair_fail), false);
                                    } else {
                                        fragment.showEarTipDialog(fragment.getString(R.string.app_ear_tip), true);
                                    }
                                } else {
                                    fragment.showEarTipDialog(fragment.getString(R.string.app_ear_tip), true);
                                }

                            }
                        }
                    }

                } else if (msg.what == 21) {
                    DeviceFunction function = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                    if (function != null) {
                        if (function.getEarPhone() == EFunctionStatus.SUPPORT) {
                            ((MainFragment) fragment.getParentFragment()).pairEarFail();
                            DeviceDataManager.getInstance().setEarPairStatus(3);
                            PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                            if (pwdInfo != null) {
                                int number = pwdInfo.getDeviceNumber();
                                // Devices whose number is in the audio list get their own failure
                                // text and are routed to the audio pairing screen; all others,
                                // including when no password data is cached, go to the ear pairing
                                // screen.
                                if (DeviceDataManager.getInstance().getAudioNums().contains(number)) {
                                    fragment.showEarTipDialog(fragment.getString(R.string.app_gt3_audio_pair_fail), false);
                                } else {
                                    fragment.showEarTipDialog(fragment.getString(R.string.app_ear_tip), true);
                                }
                            } else {
                                fragment.showEarTipDialog(fragment.getString(R.string.app_ear_tip), true);
                            }

                        }
                    }
                } else if (msg.what == 22) {
                    fragment.updateBadge((List) msg.obj);
                } else if (msg.what == 23) {
                    fragment.updateSport((List) msg.obj);
                } else if (msg.what == 24) {
                    fragment.checkShoProgress((Boolean) msg.obj);
                } else if (msg.what == 33) {
                    fragment.updateDayTemp((List) msg.obj);
                } else if (msg.what == 34) {
                    fragment.autoRefresh();
                } else if (msg.what == 35) {
                    fragment.handlerDisconnect();
                } else if (msg.what == 36) {
                    fragment.handlerConnectSuccess();
                } else if (msg.what == 37) {
                    fragment.handlerPwd();
                } else if (msg.what == 38) {
                    fragment.updateHomeNotify((List) msg.obj);
                }else if (msg.what == 39) {
                    fragment.updateDaySpo23((List) msg.obj);
                }
            }


        }
    }
}
