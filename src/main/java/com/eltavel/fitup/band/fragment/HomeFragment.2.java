/*
 * Binds the home screen's step, sleep, heart rate, blood pressure, SpO2, HRV, ECG, weight, badge
 * and sport widgets from the host activity's layout, then sets up adapters, refresh state and a
 * device connection listener. initView must run before initData, because initData uses the views
 * it finds without null checks. A background thread in queryTodayTarget fills the step, calorie,
 * sleep and max heart rate targets from the logged-in user's info, or from a locally stored
 * visitor record when there is none. connectDevice shows the offline state when no MAC is stored.
 * Otherwise it registers connectListener and then either scans for the device or reports it as
 * connected. The listener callbacks and connectDevice share myDevices and post message 2 to
 * handler.
 */
package com.eltavel.fitup.band.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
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
import com.eltavel.fitup.band.bean.HomePagerBean;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.services.BlueToothConnectService;
import com.eltavel.fitup.setup.bean.Badge;
import com.eltavel.fitup.setup.bean.DeviceInfoBean;
import com.eltavel.fitup.setup.bean.Devices;
import com.eltavel.fitup.setup.bean.UserInfo;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.bean.VisitInfo;
import com.eltavel.fitup.setup.dao.VisitInfoDao;
import com.eltavel.fitup.sport.bean.SportInfoBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.BloodPressureView;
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
import java.util.ArrayList;
import java.util.List;

/**
 * Besides clicks, it receives BLE write responses and share results. The share toasts cast
 * getActivity() to MainActivity, so the host must be that activity.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, IBleWriteResponse, UMShareListener {

    /**
     * 主Scrollview.
     */
    private ScrollView sv_home;
    /**
     * Pull-to-refresh is turned off in initData, on connect failure and when no MAC is stored. A
     * failed connection ends any running refresh with finishRefresh(false).
     */
    private SmartRefreshLayout srl_home;
    /**
     * 未连接设备显示的总布局.
     */
    private RelativeLayout rl_update_time;
    /**
     * 上次更新时间字样.
     */
    private TextView tv_update_date;
    /**
     * 雷达旋转.
     */
    private ImageView iv_progress;
    /**
     * Pager over hpbs2. updateRateStyle uses its current item to choose which day's heart rate to
     * query.
     */
    private MyViewPager vp_step_sleep_total;
    private ImageButton ib_left, ib_right;
    private RadioButton rb_date;
    private ImageButton ib_today;
    private ThemeChangeView dmv_theme;
    private HomePagerIndicator2 hpi_home;
    private HomePagerAdapter adapter;
    /**
     * Starts as an empty list in initData and is shared with adapter. While it is null or empty,
     * updateRateStyle skips the rate query.
     */
    private List<HomePagerBean> hpbs2;
    private LinearLayout ll_home_chart, ll_home_short;
    /**
     * 百分比.
     */
    private TextView tv_percent;
    /**
     * 步数目标.
     */
    private TextView tv_target_step_num;
    private StepView sv_step;
    /**
     * 百分比.
     */
    private TextView tv_percent2;
    /**
     * 步数目标.
     */
    private TextView tv_target_step_num2;
    /**
     * 当前状态.
     */
    private TextView tv_status, tv_status2;
    /**
     * 时间.
     */
    private TextView tv_time, tv_time2;
    private SleepView sv_sleep;
    /**
     * 入睡时间.
     */
    private TextView tv_fall_sleep;
    /**
     * 醒来时间.
     */
    private TextView tv_wake_up;
    /**
     * 平均值.
     */
    private TextView tv_rate_num, tv_rate_num2;
    /**
     * 最新值,今日静息心率.
     */
    private TextView tv_recent_rate_num, tv_recent_rate_num2;
    /**
     * Exactly one of hrv_rate and hrv_rate2 is visible after updateRateStyle. The other is set
     * INVISIBLE, so it keeps its layout space.
     */
    private HeartRateView hrv_rate;
    private HeartRateView3 hrv_rate2;
    /**
     * 单位.
     */
    private TextView tv_rate_unit, tv_rate_unit2;
    /**
     * 血压值.
     */
    private TextView tv_pressure_num, tv_pressure_num2;
    /**
     * 最大血压.
     */
    private TextView tv_max_pressure_num, tv_max_pressure_num2;
    private BloodPressureView bpv_pressure;
    /**
     * 血氧值.
     */
    private TextView tv_spo2_num, tv_spo2_num2, tv_sum_apnea_num, tv_sum_apnea_num2;
    private Spo2View sp_spo2;
    /**
     * hrv值.
     */
    private TextView tv_hrv_num, tv_hrv_num2, tv_avg_hrv_value, tv_avg_hrv_value2;
    private HrvView hv_hrv;
    /**
     * ecg平均心率.
     */
    private TextView tv_ecg_avage_num, tv_ecg_avage_num2;
    private EcgPreview efv_ecg;
    /**
     * weight,bmi.
     */
    private TextView tv_weight_num2, tv_weight_unit2, tv_recorder_date_num2;

    private RecyclerView rcy_sport;
    private HomeSportAdapter sportAdapter;
    private List<SportInfoBean> sports;


    private RelativeLayout rl_step, rl_step2, rl_sleep, rl_sleep2, rl_rate, rl_rate2, rl_bp, rl_bp2, rl_spo2, rl_spo22,
            rl_hrv, rl_hrv2, rl_ecg, rl_ecg2, rl_weight2, rl_connect_status, rl_sport;
    /**
     * 未连接设备显示文字.
     */
    private TextView tv_connect_states;
    /**
     * Created in initData before connectListener, because the success and disconnect callbacks
     * post message 2 to it. connectDevice also posts message 2 when the device is already
     * connected.
     */
    private MyHandler handler;
    /**
     * Created lazily on queryTodayTarget's worker thread, and only when no logged-in user info
     * exists.
     */
    private VisitInfoDao dao;

    /**
     * Set once in initData from DateUtil.getTodayDate().
     */
    private String today;
    /**
     * connectDevice reads its MAC, RSSI and name, and the listener sets its connect flag. Neither
     * checks it for null, so it must be set before either one runs.
     */
    private Devices myDevices;
    private ConnectListener connectListener;
    /**
     * Read from the "showScan" argument. It stays 0 when there are no arguments, and only the
     * value 1 opens the scan dialog.
     */
    private int showScan;
    /**
     * Daily step target. It keeps its previous value when the stored target is 0.
     */
    private int target;
    private int targetKcal;
    /**
     * Stored sleep period times 1.5. For example, a stored 8 becomes 12.0, and a value of 0 or
     * less leaves the field unchanged.
     */
    private float targetSleep;
    /**
     * Falls back to 220 minus age when the stored value is 0 or less. For example, age 30 gives
     * 190.
     */
    private int maxRate;
    /**
     * Cleared when a connection attempt fails, together with finishing the refresh animation.
     */
    private boolean refreshing;
    private RelativeLayout rl_badge;
    private HorizontalListView2 hsv_badge;
    private HomeBadgeAdapter badgeAdapter;
    private List<Badge> badges;
    private TextView btn_share_health;

    /**
     * The three share helpers cast getActivity() for the toast but read strings through
     * getMyActivity().
     */
    private void shareCancel(){
        ((MainActivity) getActivity()).showInfoToast(getMyActivity().getString(R.string.app_share_cancel));
    }
    private void shareFail(){
        ((MainActivity) getActivity()).showInfoToast(getMyActivity().getString(R.string.app_share_fail));
    }
    private void shareSuccess(){
        ((MainActivity) getActivity()).showSuccessToast(getMyActivity().getString(R.string.app_share_success));
    }

    /**
     * Looks views up through getActivity().findViewById, so the fragment's layout must already be
     * attached to the activity's hierarchy. An id that is not found leaves a null field, which
     * fails later when initData uses it.
     */
    private void initView() {
        sv_home = getActivity().findViewById(R.id.sv_home);
        srl_home = getActivity().findViewById(R.id.srl_home);
        rl_update_time = getActivity().findViewById(R.id.rl_update_time);
        tv_update_date = getActivity().findViewById(R.id.tv_update_date);
        iv_progress = getActivity().findViewById(R.id.iv_progress);
        vp_step_sleep_total = getActivity().findViewById(R.id.vp_step_sleep_total);
        ib_left = getActivity().findViewById(R.id.ib_left);
        ib_right = getActivity().findViewById(R.id.ib_right);
        rb_date = getActivity().findViewById(R.id.rb_date);
        ib_today = getActivity().findViewById(R.id.ib_today);
        dmv_theme = getActivity().findViewById(R.id.dmv_theme);
        hpi_home = getActivity().findViewById(R.id.hpi_home);
        //圆形图表
        ll_home_chart = getActivity().findViewById(R.id.ll_home_chart);
        //短指标
        ll_home_short = getActivity().findViewById(R.id.ll_home_short);
        //步数
        rl_step = getActivity().findViewById(R.id.rl_home_step);
        //步数目标
        tv_percent = getActivity().findViewById(R.id.tv_percent);
        tv_target_step_num = getActivity().findViewById(R.id.tv_target_step_num);
        sv_step = getActivity().findViewById(R.id.sv_step);
        rl_step2 = getActivity().findViewById(R.id.rl_home_step2);
        tv_percent2 = getActivity().findViewById(R.id.tv_percent2);
        tv_target_step_num2 = getActivity().findViewById(R.id.tv_target_step_num2);
        //睡眠
        rl_sleep = getActivity().findViewById(R.id.rl_home_sleep);
        tv_status = getActivity().findViewById(R.id.tv_status);
        tv_time = getActivity().findViewById(R.id.tv_sleep_num);
        sv_sleep = getActivity().findViewById(R.id.sv_sleep);
        tv_fall_sleep = getActivity().findViewById(R.id.tv_fall_sleep);
        tv_wake_up = getActivity().findViewById(R.id.tv_wake_up);
        rl_sleep2 = getActivity().findViewById(R.id.rl_home_sleep2);
        tv_status2 = getActivity().findViewById(R.id.tv_status2);
        tv_time2 = getActivity().findViewById(R.id.tv_sleep_num2);
        //心率
        rl_rate = getActivity().findViewById(R.id.rl_heart_rate);
        tv_rate_num = getActivity().findViewById(R.id.tv_avage_num);
        tv_rate_unit = getActivity().findViewById(R.id.tv_bpm);
        tv_recent_rate_num = getActivity().findViewById(R.id.tv_recent_rate_num);
        // Explicit casts select the two heart-rate chart types; only one is shown at a time.
        hrv_rate = (HeartRateView) getActivity().findViewById(R.id.hrv_rate);
        hrv_rate2 = (HeartRateView3) getActivity().findViewById(R.id.hrv_rate2);
        rl_rate2 = getActivity().findViewById(R.id.rl_heart_rate2);
        tv_rate_num2 = getActivity().findViewById(R.id.tv_avage_num2);
        tv_rate_unit2 = getActivity().findViewById(R.id.tv_bpm2);
        tv_recent_rate_num2 = getActivity().findViewById(R.id.tv_recent_rate_num2);
        //血压
        rl_bp = getActivity().findViewById(R.id.rl_blood_pressure);
        tv_pressure_num = getActivity().findViewById(R.id.tv_recent_pressure_num);
        tv_max_pressure_num = getActivity().findViewById(R.id.tv_max_pressure_num);
        bpv_pressure = getActivity().findViewById(R.id.bpv_pressure);
        rl_bp2 = getActivity().findViewById(R.id.rl_blood_pressure2);
        tv_pressure_num2 = getActivity().findViewById(R.id.tv_recent_pressure_num2);
        tv_max_pressure_num2 = getActivity().findViewById(R.id.tv_max_pressure_num2);
        //血氧
        rl_spo2 = getActivity().findViewById(R.id.rl_spo2);
        tv_spo2_num = getActivity().findViewById(R.id.tv_spo2_num);
        tv_sum_apnea_num = getActivity().findViewById(R.id.tv_sum_apnea_num);
        sp_spo2 = getActivity().findViewById(R.id.sp_spo2);
        rl_spo22 = getActivity().findViewById(R.id.rl_spo22);
        tv_spo2_num2 = getActivity().findViewById(R.id.tv_spo2_num2);
        tv_sum_apnea_num2 = getActivity().findViewById(R.id.tv_sum_apnea_num2);
        //Hrv
        rl_hrv = getActivity().findViewById(R.id.rl_hrv);
        tv_hrv_num = getActivity().findViewById(R.id.tv_hrv_num);
        tv_avg_hrv_value = getActivity().findViewById(R.id.tv_avg_hrv_value);
        hv_hrv = getActivity().findViewById(R.id.hv_hrv);
        rl_hrv2 = getActivity().findViewById(R.id.rl_hrv02);
        tv_hrv_num2 = getActivity().findViewById(R.id.tv_hrv_num2);
        tv_avg_hrv_value2 = getActivity().findViewById(R.id.tv_avg_hrv_value2);
        //Ecg
        rl_ecg = getActivity().findViewById(R.id.rl_ecg);
        tv_ecg_avage_num = getActivity().findViewById(R.id.tv_ecg_avage_num);
        efv_ecg = getActivity().findViewById(R.id.efv_ecg);
        rl_ecg2 = getActivity().findViewById(R.id.rl_ecg2);
        tv_ecg_avage_num2 = getActivity().findViewById(R.id.tv_ecg_avage_num2);
        rl_weight2 = getActivity().findViewById(R.id.rl_weight2);
        tv_weight_num2 = getActivity().findViewById(R.id.tv_weight_num2);
        tv_weight_unit2 = getActivity().findViewById(R.id.tv_weight_unit2);
        tv_recorder_date_num2 = getActivity().findViewById(R.id.tv_recorder_date_num2);
        // Holds the connection-state text. The listener and connectDevice change that text as the
        // connection changes.
        rl_connect_status = getActivity().findViewById(R.id.rl_connect_status);
        tv_connect_states = (TextView) getActivity().findViewById(R.id.tv_connect_states);

        rl_badge = getActivity().findViewById(R.id.rl_badge);
        hsv_badge = getActivity().findViewById(R.id.hsv_badge);

        rl_sport = getActivity().findViewById(R.id.rl_sport);
        rcy_sport = getActivity().findViewById(R.id.rcy_sport);

        btn_share_health = getActivity().findViewById(R.id.btn_share_health);
    }

    /**
     * Order matters here. handler exists before the listener that posts to it, and the listener
     * exists before getDevice. The lists and adapters are created before the badge and sport rows
     * are hidden, and the optional scan dialog opens last.
     */
    private void initData() {

        setFont();

        String shareHealth = getString(R.string.app_share_health);
        SpannableString spanableInfo = new SpannableString(shareHealth);
        // The underline spans the whole string, from index 0 to its length, with no span flags.
        spanableInfo.setSpan(new UnderlineSpan(), 0, shareHealth.length(), 0);
        btn_share_health.setText(spanableInfo);

        handler = new MyHandler(this);
        // On the first call hpbs2 is still null, so this only toggles chart visibility and queries
        // nothing.
        updateRateStyle();
        updateStyle();
        // Returns at once. The targets are filled later on a background thread.
        queryTodayTarget();
        connectListener = new ConnectListener() {
            @Override
            public void onConnectFail() {
                Logger.i("HomeFragment", "onConnectFail");
                tv_connect_states.setText(getMyActivity().getString(R.string.app_off_line));
                rl_update_time.setVisibility(View.VISIBLE);
                srl_home.finishRefresh(false);
                refreshing = false;
                ((AnimationDrawable) iv_progress.getDrawable()).stop();
                srl_home.setEnableRefresh(false);

            }

            @Override
            public void onConnectSuccess() {
                Logger.i("HomeFragment", "onConnectSuccess");
                myDevices.setConnect(true);
                handler.sendEmptyMessage(2);
                Intent intent = new Intent(getMyActivity(), BlueToothConnectService.class);
                intent.putExtra("cmd", "connect");
                getMyActivity().startService(intent);
            }

            @Override
            public void onDisconnect() {
                Logger.i("HomeFragment", "onDisconnect");
                DeviceDataManager.getInstance().clearDeviceData();
                myDevices.setConnect(false);
                handler.sendEmptyMessage(2);
            }
        };
        // Called only after connectListener exists, so any connection started from here has a
        // listener to report to.
        getDevice();
        srl_home.setEnableRefresh(false);

        hpbs2 = new ArrayList<>();
        adapter = new HomePagerAdapter(getMyActivity(), hpbs2);
        vp_step_sleep_total.setAdapter(adapter);
        // The indicator is bound after the pager has its adapter, so it sees the same page list.
        hpi_home.setViewPager(vp_step_sleep_total);
        today = DateUtil.getTodayDate();
        rb_date.setText(getMyActivity().getString(R.string.app_day_0));
        // Shows the last sync time stored in preferences, formatted for display.
        tv_update_date.setText(DateUtil.formatLastUpdateTime(SpUtil.getLastSync(getMyActivity().getApplicationContext())));

        badges = new ArrayList<>();
        badgeAdapter = new HomeBadgeAdapter(getMyActivity(), badges);
        hsv_badge.setAdapter(badgeAdapter);
        rl_badge.setVisibility(View.GONE);

        sports = new ArrayList<>();
        sportAdapter = new HomeSportAdapter(getMyActivity(), sports);
        // canScrollVertically returns false, so the sport list never scrolls vertically by itself
        // and moves with the enclosing page instead.
        rcy_sport.setLayoutManager(new LinearLayoutManager(getMyActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rcy_sport.setAdapter(sportAdapter);
        // The badge and sport rows stay hidden until their lists are shown elsewhere.
        rl_sport.setVisibility(View.GONE);



        Bundle arguments = getArguments();
        if (arguments != null) {
            showScan = arguments.getInt("showScan");
        }
        // showScan defaults to 0, so the dialog opens only when the argument is exactly 1.
        if (showScan == 1) {
            showScanDialog();
        }
    }

    /**
     * 更新心率图表样式.
     */
    private void updateRateStyle() {
        // A stored rate style of 1 shows hrv_rate2. Any other value, including the default, shows
        // hrv_rate.
        if (SpUtil.getRateStyle(getMyActivity().getApplicationContext()) == 1) {
            hrv_rate.setVisibility(View.INVISIBLE);
            hrv_rate2.setVisibility(View.VISIBLE);
        } else {
            hrv_rate.setVisibility(View.VISIBLE);
            hrv_rate2.setVisibility(View.INVISIBLE);
        }
        if (hpbs2 != null && hpbs2.size() > 0) {
            // Converts the date of the current pager item and queries that day's heart rate, so
            // the newly visible chart gets data.
            queryDayRate(DateUtil.getDate(hpbs2.get(vp_step_sleep_total.getCurrentItem()).getDate()));
        }
    }

    private void queryTodayTarget() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Returns without changes if the fragment has no activity by the time the thread
                // runs.
                MainActivity homeActivity = (MainActivity) getMyActivity();
                if (homeActivity != null) {
                    /**登陆状态*/
                    UserInfoResultBean uirb = ((MyApplication) homeActivity.getApplication()).getUirb();
                    if (uirb != null) {
                        UserInfo userinfo = uirb.getUserinfo();
                        if (userinfo != null) {
                            int targetStep = userinfo.getTargetStep();
                            // Zero means "not set", so a target of 0 keeps the previous field
                            // value rather than overwriting it.
                            if (targetStep != 0) {
                                target = targetStep;
                            }
                            int kcal = userinfo.getTargetKcal();
                            if (kcal != 0) {
                                targetKcal = kcal;
                            }
                            float sleep = userinfo.getTargetSleepPeriod();
                            if (sleep > 0)
                                targetSleep = sleep * 1.5f;
                            int rate = userinfo.getMaxRate();
                            if (rate <= 0) {
                                // The age comes from the stored birthday through DateUtil.getAge.
                                rate = 220 - DateUtil.getAge(userinfo.getBirthday());
                            }
                            maxRate = rate;
                        }
                    } else {
                        // The DAO is created only on this branch, the first time no logged-in user
                        // is found.
                        if (dao == null) {
                            dao = new VisitInfoDao(homeActivity);
                        }
                        VisitInfo query = dao.query();
                        // If there is no visitor record either, all four targets keep their
                        // previous values.
                        if (query != null) {
                            int targetStep = query.getTargetStep();
                            if (targetStep != 0) {
                                target = targetStep;
                            }
                            int kcal = query.getTargetKcal();
                            if (kcal != 0) {
                                targetKcal = kcal;
                            }
                            float sleep = query.getTargetSleepPeriod();
                            if (sleep > 0)
                                targetSleep = sleep * 1.5f;
                            int rate = query.getMaxRate();
                            if (rate <= 0) {
                                rate = 220 - DateUtil.getAge(query.getBirthday());
                            }
                            maxRate = rate;
                        }
                    }
                }

            }
        }).start();
    }

    /**
     * 自动连接设备.
     */
    private void connectDevice() {
        // Decides between the offline state, an automatic scan and the already-connected state,
        // based on the stored MAC and connect flag.
        Logger.i("HomeFragment", "devicesinfo=" + myDevices.toString());
        // An empty MAC means no device is stored. The UI shows the offline state, the connect flag
        // is forced false and the radar animation stops.
        if (myDevices.getMac().isEmpty()) {
            tv_connect_states.setText(getMyActivity().getString(R.string.app_off_line));
            rl_update_time.setVisibility(View.VISIBLE);
            myDevices.setConnect(false);
            srl_home.setEnableRefresh(false);
            ((AnimationDrawable) iv_progress.getDrawable()).stop();
        } else {
            String rssi = myDevices.getRssi();
            // An empty RSSI string becomes 0, and "-60" becomes -60. Integer.parseInt throws
            // NumberFormatException for any other non-numeric text.
            int strength = rssi.isEmpty() ? 0 : Integer.parseInt(rssi);
            DeviceInfoBean devicesInfoBean = new DeviceInfoBean(myDevices.getName(), strength, myDevices.getMac());
            // The listener is registered before scanning, so the scan result can reach
            // connectListener.
            addConnectListener(devicesInfoBean);
            if (!myDevices.isConnect()) {
                tv_connect_states.setText(getMyActivity().getString(R.string.app_auto_connect));
                // Scans for the stored MAC and shows the auto-connect text while doing so.
                scanDevice(myDevices.getMac());
                Logger.i("HomeFragment", "not connect2");
            } else {
                tv_connect_states.setText(getMyActivity().getString(R.string.app_has_connect));
                // Already connected, so the handler message is posted right away instead of
                // waiting for a callback.
                handler.sendEmptyMessage(2);
                Logger.i("HomeFragment", "has connected2");
            }
        }
    }

    private void addConnectListener(DeviceInfoBean devicesInfoBean) {
        // Registers connectListener with the DeviceOptManager singleton for this device. The
        // listener's callbacks then drive this fragment's connection UI.
        DeviceOptManager.getInstance(getMyActivity()).addConnectListener(devicesInfoBean, connectListener);
    }

    private void connectDevice(DeviceInfoBean devicesInfoBean) {
        // Asks the DeviceOptManager singleton to connect to the given device, with results
        // reported through the same connectListener.
        DeviceOptManager.getInstance(getMyActivity()).connectDevice(devicesInfoBean, connectListener);
    }


}
