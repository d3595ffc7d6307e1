/*
 * Renders the settings tab: the user header with follower counters, a pager of quick-action
 * shortcuts, the band connection and battery row, and entries for unit, theme, help and logout.
 * The visibility and resume callbacks re-read the logged-in user or the local visitor record and
 * the cached device from MyApplication. They refresh the care counters over HTTP and, when a band
 * is connected and confirmed, rebuild the shortcut list from the band's feature flags. Click,
 * HTTP, handler and shortcut callbacks live in static nested classes that hold the fragment
 * through WeakReference, so a late callback does nothing once the fragment is collected. A
 * separate chain pushes profile, custom settings, language and women's-health state to the band,
 * and each step marks itself done in DeviceDataManager.
 */
package com.eltavel.fitup.band.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.activity.CaptureActivity;
import com.eltavel.fitup.R;
import com.eltavel.fitup.band.activity.BpTestActivity;
import com.eltavel.fitup.band.activity.BreatheTestActivity;
import com.eltavel.fitup.band.activity.EcgTestActivity;
import com.eltavel.fitup.band.activity.MainActivity;
import com.eltavel.fitup.band.activity.RateTestActivity;
import com.eltavel.fitup.band.activity.Spo2TestActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.BatteryListener;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.DeviceLanguageListener;
import com.eltavel.fitup.deviceopt.listener.DeviceUserInfoListener;
import com.eltavel.fitup.deviceopt.listener.SwitchSettingListener;
import com.eltavel.fitup.deviceopt.mode.DeviceFunction;
import com.eltavel.fitup.deviceopt.mode.DeviceLanguage;
import com.eltavel.fitup.deviceopt.mode.DeviceUserInfo;
import com.eltavel.fitup.deviceopt.mode.PwdInfo;
import com.eltavel.fitup.deviceopt.mode.SocialMsg;
import com.eltavel.fitup.deviceopt.mode.SwitchSetting;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.services.BlueToothConnectService;
import com.eltavel.fitup.setup.activity.AboutUsActivity;
import com.eltavel.fitup.setup.activity.BadgeActivity;
import com.eltavel.fitup.setup.activity.CareActivity;
import com.eltavel.fitup.setup.activity.CareInfoActivity;
import com.eltavel.fitup.setup.activity.ClockSettingActivity;
import com.eltavel.fitup.setup.activity.DataAccessActivity;
import com.eltavel.fitup.setup.activity.DeviceActivity;
import com.eltavel.fitup.setup.activity.DeviceScanActivity;
import com.eltavel.fitup.setup.activity.EventRemindActivity;
import com.eltavel.fitup.setup.activity.EventReminder2Activity;
import com.eltavel.fitup.setup.activity.FatigueTestActivity;
import com.eltavel.fitup.setup.activity.FemaleActivity;
import com.eltavel.fitup.setup.activity.FemaleSettingActivity;
import com.eltavel.fitup.setup.activity.HelpActivity;
import com.eltavel.fitup.setup.activity.LoginActivity;
import com.eltavel.fitup.setup.activity.RankActivity;
import com.eltavel.fitup.setup.activity.TakePhotoActivity;
import com.eltavel.fitup.setup.activity.TargetSetActivity;
import com.eltavel.fitup.setup.activity.TimerSettingActivity;
import com.eltavel.fitup.setup.activity.UserInfoActivity;
import com.eltavel.fitup.setup.activity.WeightListActivity;
import com.eltavel.fitup.setup.adapter.QuickPagerAdapter;
import com.eltavel.fitup.setup.bean.CareUserInfo;
import com.eltavel.fitup.setup.bean.DeviceInfoBean;
import com.eltavel.fitup.setup.bean.Devices;
import com.eltavel.fitup.setup.bean.FemaleSetting;
import com.eltavel.fitup.setup.bean.QueryMyCareBean;
import com.eltavel.fitup.setup.bean.QueryMyCareResultBean;
import com.eltavel.fitup.setup.bean.QuickOpt;
import com.eltavel.fitup.setup.bean.UserInfo;
import com.eltavel.fitup.setup.bean.UserInfoRequestBean;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.bean.VisitInfo;
import com.eltavel.fitup.setup.dao.FemaleSettingDao;
import com.eltavel.fitup.setup.dao.UserInfoResultDao;
import com.eltavel.fitup.setup.dao.VisitInfoDao;
import com.eltavel.fitup.sport.activity.SportCountDownActivity;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.ImageUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.ConfirmDialog;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.FullDialog2;
import com.eltavel.fitup.widget.HomePagerIndicator3;
import com.eltavel.fitup.widget.RoundedImageView;
import com.eltavel.fitup.widget.TipButton;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.data.IWomenDataListener;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.datas.WomenData;
import com.evmero.protocol.model.enums.ECustomStatus;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.ELanguage;
import com.evmero.protocol.model.enums.ESex;
import com.evmero.protocol.model.enums.EWomenStatus;
import com.evmero.protocol.model.settings.CustomSetting;
import com.evmero.protocol.model.settings.WomenSetting;
import com.wind.me.xskinloader.SkinManager;
import com.wind.me.xskinloader.util.AssetFileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Fragment for the settings page; every view field is filled by initView and is only valid after
 * onActivityCreated has run, which the created flag records.
 */
public class SettingFragment extends Fragment {
    /**
     * Log tag for the password-check, alias-deletion and women-state log lines; the care-query
     * logs pass the same text as a literal instead.
     */
    private final String tag = "SettingsActivity";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to the container; the children are later looked up through
        // the host activity rather than through this returned view.
        return inflater.inflate(R.layout.view_setting, container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The order matters: initView fills the view fields that initData writes to (care count
        // and tip), and initData creates the click listener that addListener attaches, so swapping
        // these calls would hit null fields.
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
        addListener();
        // Set last so the refresh code in setUserVisibleHint and onResume only runs once views,
        // handler and listeners all exist.
        created=true;
    }

    /**
     * Returns the activity captured in onAttach; it is null until attach, so every helper here
     * that calls it assumes the fragment is attached.
     */
    public Activity getMyActivity() {
        return myActivity;
    }

    private Activity myActivity;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.myActivity = activity;
    }
    /**
     * Guard for the refresh paths: a ViewPager may call setUserVisibleHint before onCreateView,
     * when none of the view fields are set yet.
     */
    private boolean created;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if(isVisibleToUser&&created){
            //加载数据
            UserInfoResultBean uirb = ((MyApplication)getMyActivity().getApplication()).getUirb();
            if(uirb!=null){
                UserInfo userinfo = uirb.getUserinfo();
                if(userinfo!=null){
                    ImageUtil.showImage(getMyActivity().getApplication(),userinfo.getProfilePhoto(),riv_avatar);
                    tv_name.setText(userinfo.getName());
                }
                UserInfoRequestBean bean = new UserInfoRequestBean();
                bean.setUserID(uirb.getUserID());
                bean.setSessionID(uirb.getSessionID());
                // Asynchronous; counters and the care tip are updated later by queryCareSuccess
                // through MyHttpCallBack, not here.
                queryMyCare(bean);
            }else {
                // No account: fall back to the locally stored visitor record for the display name,
                // creating the DAO lazily and reusing it afterwards.
                if(dao==null){
                    dao=new VisitInfoDao(getMyActivity().getApplicationContext());
                }
                info = dao.query();
                if(info!=null){
                    tv_name.setText(info.getName());
                }
            }
            //设备状态
            Devices myDevices = ((MyApplication)getMyActivity().getApplication()).getMyDevices();
            if(myDevices!=null){
                String rssi = myDevices.getRssi();
                // An empty RSSI string is passed as 0; any other value must parse as an integer
                // for the bean to be built.
                DeviceInfoBean bean = new DeviceInfoBean(myDevices.getName(),rssi.isEmpty()?0:Integer.parseInt(rssi),myDevices.getMac());
                deviceName = myDevices.getName();
                // Registers connectListener for this device so that a later connect success
                // reaches connected() through the handler and updates this row.
                watchConnectStatus(bean);
                // Only a connected device shows its name and battery icon; checkConfirmPwd then
                // rebuilds the shortcut list from the band's reported features.
                if(myDevices.isConnect()){
                    tv_not_connect.setVisibility(View.INVISIBLE);
                    tv_connect_device_name.setVisibility(View.VISIBLE);
                    iv_power.setVisibility(View.VISIBLE);
                    tv_connect_device_name.setText(myDevices.getName());
                    //校验密码
                    checkConfirmPwd();
                }else {
                    // Disconnected: zero the device number and blank the name that toHelp sends,
                    // and fall back to the two default shortcuts.
                    deviceNum = 0;
                    deviceName = "";
                    initQuickOpt();
                    tv_not_connect.setVisibility(View.VISIBLE);
                    tv_connect_device_name.setVisibility(View.INVISIBLE);
                    iv_power.setVisibility(View.INVISIBLE);
                }
            }else {
                // No cached device at all is treated exactly like a disconnected one.
                deviceNum = 0;
                deviceName = "";
                initQuickOpt();
                tv_not_connect.setVisibility(View.VISIBLE);
                tv_connect_device_name.setVisibility(View.INVISIBLE);
                iv_power.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(created){
            //加载数据
            UserInfoResultBean uirb = ((MyApplication)getMyActivity().getApplication()).getUirb();
            if(uirb!=null){
                UserInfo userinfo = uirb.getUserinfo();
                if(userinfo!=null){
                    ImageUtil.showImage(getMyActivity().getApplication(),userinfo.getProfilePhoto(),riv_avatar);
                    tv_name.setText(userinfo.getName());
                }
                UserInfoRequestBean bean = new UserInfoRequestBean();
                bean.setUserID(uirb.getUserID());
                bean.setSessionID(uirb.getSessionID());
                queryMyCare(bean);
            }else {
                if(dao==null){
                    dao=new VisitInfoDao(getMyActivity().getApplicationContext());
                }
                info = dao.query();
                if(info!=null){
                    tv_name.setText(info.getName());
                }
            }
            //设备状态
            Devices myDevices = ((MyApplication)getMyActivity().getApplication()).getMyDevices();
            if(myDevices!=null){
                String rssi = myDevices.getRssi();
                DeviceInfoBean bean = new DeviceInfoBean(myDevices.getName(),rssi.isEmpty()?0:Integer.parseInt(rssi),myDevices.getMac());
                deviceName = myDevices.getName();
                watchConnectStatus(bean);
                if(myDevices.isConnect()){
                    tv_not_connect.setVisibility(View.INVISIBLE);
                    tv_connect_device_name.setVisibility(View.VISIBLE);
                    iv_power.setVisibility(View.VISIBLE);
                    tv_connect_device_name.setText(myDevices.getName());
                    //校验密码
                    checkConfirmPwd();
                }else {
                    deviceNum = 0;
                    deviceName = "";
                    initQuickOpt();
                    tv_not_connect.setVisibility(View.VISIBLE);
                    tv_connect_device_name.setVisibility(View.INVISIBLE);
                    iv_power.setVisibility(View.INVISIBLE);
                }
            }else {
                deviceNum = 0;
                deviceName = "";
                initQuickOpt();
                tv_not_connect.setVisibility(View.VISIBLE);
                tv_connect_device_name.setVisibility(View.INVISIBLE);
                iv_power.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Builds the default shortcut list used when no confirmed band is present: badge (id 16) and
     * weight (id 11), which onItemClick opens without needing a device.
     */
    private void initQuickOpt() {
        // opts is reused across rebuilds and cleared in place; it is created on first use.
        if(opts==null){
            opts = new ArrayList<>();
        }else {
            opts.clear();
        }
        QuickOpt opt = new QuickOpt(16,getString(R.string.app_badge_short),R.drawable.setting_badge_icon);
        opts.add(opt);
        QuickOpt opt1 = new QuickOpt(11,getString(R.string.app_weight_short), R.drawable.setting_weight_icon);
        opts.add(opt1);
        // The adapter receives a fresh copy in opts2, so later clears of opts do not change the
        // list the adapter is showing.
        opts2 = new ArrayList<>();
        opts2.addAll(opts);
        adapter = new QuickPagerAdapter(getMyActivity(), opts2);
        vp_quick.setAdapter(adapter);
        vpi_quick.setViewPager(vp_quick);
        adapter.setListener(new MyQuickOptListener(this));
        // With only two shortcuts the page indicator is hidden; checkConfirmPwd shows it only when
        // more than four shortcuts exist.
        vpi_quick.setVisibility(View.INVISIBLE);
    }


    /**
     * View references filled by initView; header, top profile area, quick-action pager and the
     * setting rows.
     */
    private ImageButton ib_back;
    private ImageButton ib_scan;
    private RelativeLayout rl_user_info;
    private RoundedImageView riv_avatar;
    private TextView tv_name;
    private TextView tv_care_unm;
    private RadioButton rb_rank;
    private TipButton rb_care;
    private RelativeLayout rl_quick_opt;
    private ViewPager vp_quick;
    private HomePagerIndicator3 vpi_quick;
    private RelativeLayout rl_user;
    private RelativeLayout rl_device;
    private TextView tv_not_connect;
    private TextView tv_connect_device_name;
    private ImageView iv_power;
    private RelativeLayout rl_target;
    private RelativeLayout rl_unit;
    private RelativeLayout rl_data_access;
    private RelativeLayout rl_theme;
    private RelativeLayout rl_help2;
    private RelativeLayout rl_about_us;
    private RelativeLayout rl_exit;

    /**
     * Looks every view up through the host activity, so each id must be found in the activity's
     * view hierarchy when this runs; findViewById returns the first match if an id repeats.
     */
    private void initView() {
        //头部
        ib_back = getActivity().findViewById(R.id.ib_back);
        ib_scan = getActivity().findViewById(R.id.ib_scan);
        //顶部
        rl_user_info = getActivity().findViewById(R.id.rl_user_info);
        riv_avatar = getActivity().findViewById(R.id.riv_avatar);
        tv_name = getActivity().findViewById(R.id.tv_name);
        tv_care_unm = getActivity().findViewById(R.id.tv_care_num);
        rb_rank = getActivity().findViewById(R.id.rb_rank);
        rb_care = getActivity().findViewById(R.id.rb_care);
        //快捷操作
        rl_quick_opt = getActivity().findViewById(R.id.rl_quick_opt);
        vp_quick = getActivity().findViewById(R.id.vp_quick);
        vpi_quick = getActivity().findViewById(R.id.vpi_quick);
        //我的信息
        rl_user = getActivity().findViewById(R.id.rl_user);
        //我的设备
        rl_device = getActivity().findViewById(R.id.rl_device);
        tv_not_connect = getActivity().findViewById(R.id.tv_not_connect);
        tv_connect_device_name = getActivity().findViewById(R.id.tv_connect_device_name);
        iv_power = getActivity().findViewById(R.id.iv_power);
        //目标设定
        rl_target = getActivity().findViewById(R.id.rl_target);
        //公制英制
        rl_unit = getActivity().findViewById(R.id.rl_unit);
        //数据访问
        rl_data_access = getActivity().findViewById(R.id.rl_data_access);
        //主题
        rl_theme = getActivity().findViewById(R.id.rl_theme);
        //帮助
        RelativeLayout rl_help = getActivity().findViewById(R.id.rl_help);
        rl_help2 = getActivity().findViewById(R.id.rl_help2);
        //关于我们
        rl_about_us = getActivity().findViewById(R.id.rl_about_us);
        //退出登录
        rl_exit = getActivity().findViewById(R.id.rl_exit_login);
    }


    /**
     * Lazily created DAO for the local visitor record and the last record read from it; both are
     * shared by the refresh paths, exitLogin and the profile sync.
     */
    private VisitInfoDao dao;
    private VisitInfo info;
    /**
     * Creates the handler, connect listener, BLE write response and click listener, and shows the
     * cached care counters before any network result arrives.
     */
    private void initData(){
        setFont();
        // The handler is created here, during a lifecycle callback, so it is bound to the looper
        // of that thread and connected() runs there.
        handler = new MyHandler(this);
        connectListener = new ConnectListener() {
            @Override
            public void onConnectSuccess() {
                // Posts message 1 instead of touching views directly; MyHandler maps what==1 to
                // connected(). Fail and disconnect events are not acted on.
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onConnectFail() {

            }

            @Override
            public void onDisconnect() {

            }
        };
        //关注人数
        tv_care_unm.setText(""+SpUtil.getCaredNum(getMyActivity().getApplicationContext()));
        //待我关注的人数
        int confirmNum = SpUtil.getConfirmNum(getMyActivity().getApplicationContext());
        // The care button shows a badge with the number of pending follow requests; zero or a
        // negative count hides it.
        if(confirmNum > 0){
            rb_care.showTip(confirmNum);
        }else {
            rb_care.dismissTip();
        }
        // Write-acknowledgement callback passed to the women-state commands in syncFemale and
        // closeFemale; the result code it receives is not used.
        response = new IBleWriteResponse() {
            @Override
            public void onResponse(int i) {

            }
        };
        // One listener instance serves the page rows and also the unit and theme dialog views,
        // dispatching on the clicked view id.
        listener = new MyClickListener(this);
    }
    private Handler handler;

    /**
     * Attaches the shared listener to every page row; dialog buttons are attached when each dialog
     * is first built.
     */
    private void addListener() {
        ib_back.setOnClickListener(listener);
        ib_scan.setOnClickListener(listener);
        rl_user_info.setOnClickListener(listener);
        rb_rank.setOnClickListener(listener);
        rb_care.setOnClickListener(listener);
        rl_user.setOnClickListener(listener);
        rl_device.setOnClickListener(listener);
        rl_target.setOnClickListener(listener);
        rl_unit.setOnClickListener(listener);
        rl_data_access.setOnClickListener(listener);
        rl_theme.setOnClickListener(listener);
        rl_help2.setOnClickListener(listener);
        rl_about_us.setOnClickListener(listener);
        rl_exit.setOnClickListener(listener);
    }

    private MyClickListener listener;
    /**
     * Click dispatcher held by the views; it references the fragment weakly so views outliving the
     * fragment do not keep it in memory, and a collected fragment makes clicks no-ops.
     */
    private static class MyClickListener implements View.OnClickListener{

        private final WeakReference<SettingFragment> reference;

        MyClickListener(SettingFragment fragment){
            reference = new WeakReference<SettingFragment>(fragment);
        }
        @Override
        public void onClick(View view) {
            SettingFragment fragment = reference.get();
            if(fragment!=null){
                UserInfoResultBean uirb;
                Devices device;
                // Account and device are re-read on every click so each branch sees the current
                // login and connection state rather than values from setup.
                uirb  = ((MyApplication)fragment.getMyActivity().getApplication()).getUirb();
                device  = ((MyApplication)fragment.getMyActivity().getApplication()).getMyDevices();
                switch (view.getId()){
                    //头部
                    //返回
                    case R.id.ib_back:
                        ((MainActivity)fragment.getMyActivity()).exitSetting();
                        break;
                    //扫一扫
                    case R.id.ib_scan:
                        // From Android M the camera permission is checked at runtime; request code
                        // 2 is the value onRequestPermissionsResult matches before starting the
                        // scanner.
                        if (Build.VERSION.SDK_INT >=
                                Build.VERSION_CODES.M) {
                            int result = ContextCompat.checkSelfPermission(fragment.getMyActivity().getApplicationContext(), Manifest.permission.CAMERA);
                            if (result != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(
                                        fragment.getMyActivity(),
                                        new String[]{Manifest.permission.CAMERA}, 2);
                            }else {
                                // Permission already held: open the scanner immediately, which
                                // itself still requires a logged-in account.
                                fragment.toScanQr();
                            }
                        }else {
                            fragment.toScanQr();
                        }
                        break;
                    //顶部
                    //我的资料
                    case R.id.rl_user_info://我的首页
                        fragment.toMyHome();
                        break;
                    //排名
                    case R.id.rb_rank:
                        fragment.checkRank(uirb);
                        break;
                    //关注
                    case R.id.rb_care:
                        fragment.checkCare(uirb);
                        break;
                    //我的账号
                    case R.id.rl_user:
                        fragment.toUserInfo();
                        break;
                    //我的设备
                    case R.id.rl_device:
                        fragment.checkDevice(device);
                        break;
                    //目标设定
                    case R.id.rl_target:
                        fragment.toTarget();
                        break;
                    //公制/英制
                    case R.id.rl_unit:
                        // Metric and imperial choice happens in a dialog; its buttons and the
                        // dimmed background view route back through this same listener.
                        fragment.showSystemDialog();
                        break;
                    //公制按钮
                    case R.id.btn_metric_system:
                        fragment.dismissSystemDialog();
                        // The metric choice closes the dialog, saves the preference and, when a
                        // band is connected, pushes it to the band.
                        fragment.setMetric();
                        break;
                    //英制按钮
                    case R.id.btn_english_system:
                        fragment.dismissSystemDialog();
                        fragment.setEnglish();
                        break;
                    //取消按钮
                    case R.id.btn_system_cancel:
                        fragment.dismissSystemDialog();
                        break;
                    // Tapping the empty area around the unit dialog closes it without changing
                    // anything.
                    case R.id.view://空白区域
                        fragment.dismissSystemDialog();
                        break;
                    //数据访问
                    case R.id.rl_data_access:
                        fragment.toDataAccess();
                        break;
                    //主题
                    case R.id.rl_theme:
                        fragment.showThemeDialog();
                        break;
                    //主题按钮
                    //空白部分
                    case R.id.theme_view:
                        fragment.dismissThemeDialog();
                        break;
                    // Theme ids stored via SpUtil are 0 for light, 1 for default and 2 for dark;
                    // each branch saves the id, disables that button, loads the skin and sets the
                    // status-bar style.
                    case R.id.ib_light://白色主题
                        SpUtil.setSelectTheme(fragment.getMyActivity().getApplicationContext(),0);
                        fragment.setThemeImage(0);
                        fragment.loadWhiteTheme();
                        fragment.dismissThemeDialog();
                        ((MainActivity)fragment.getMyActivity()).setStatusBarDark(true);
                        // After a theme change MainActivity is started again with index 0 and
                        // position 0 extras so the new skin is applied from its first tab.
                        Intent intent = new Intent();
                        intent.setClass(fragment.getMyActivity(), MainActivity.class);
                        intent.putExtra("index",0);
                        intent.putExtra("position",0);
                        fragment.startActivity(intent);
                        break;
                    case R.id.ib_normal://默认主题
                        SpUtil.setSelectTheme(fragment.getMyActivity().getApplicationContext(),1);
                        fragment.setThemeImage(1);
                        fragment.restoreDefaultSkin();
                        fragment.dismissThemeDialog();
                        ((MainActivity)fragment.getMyActivity()).setStatusBarDark(false);
                        Intent intent1 = new Intent();
                        intent1.setClass(fragment.getMyActivity(), MainActivity.class);
                        intent1.putExtra("index",0);
                        intent1.putExtra("position",0);
                        fragment.startActivity(intent1);
                        break;
                    case R.id.ib_dark://黑色主题
                        SpUtil.setSelectTheme(fragment.getMyActivity().getApplicationContext(),2);
                        fragment.setThemeImage(2);
                        fragment.loadDarkTheme();
                        fragment.dismissThemeDialog();
                        ((MainActivity)fragment.getMyActivity()).setStatusBarDark(false);
                        Intent intent2 = new Intent();
                        intent2.setClass(fragment.getMyActivity(), MainActivity.class);
                        intent2.putExtra("index",0);
                        intent2.putExtra("position",0);
                        fragment.startActivity(intent2);
                        break;
                    //帮助
                    case R.id.rl_help2:
                        fragment.toHelp();
                        break;
                    //关于APP
                    case R.id.rl_about_us:
                        fragment.toAboutUs();
                        break;
                    //退出登录
                    case R.id.rl_exit_login:
                        fragment.showLogoutDialog();
                        break;

                    //女性设置对话框
                    case R.id.btn_yes://去设置
                        fragment.dismissFemaleDialog();
                        fragment.toFemaleSetting();
                        break;
                    case R.id.btn_ignored://忽略
                        fragment.dismissFemaleDialog();
                        // Storing 1 marks the prompt as ignored, so checkConfirmPwd neither
                        // re-shows the dialog nor adds the women shortcut for value 1.
                        SpUtil.setFemale(fragment.getMyActivity().getApplicationContext(),1);
                        break;
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @android.support.annotation.NonNull String[] permissions,
            @android.support.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    toScanQr();
                } else {
                    ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_camer_permission_not_granted));
                }
            }else {
                ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_camer_permission_not_granted));
            }
        }
    }

    private void toUserInfo(){
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), UserInfoActivity.class);
        startActivity(intent);
    }

    /**
     * The QR scanner is only opened for a logged-in account; type 0 is the mode extra
     * CaptureActivity receives from here.
     */
    private void toScanQr() {
        UserInfoResultBean cb = ((MyApplication)getMyActivity().getApplication()).getUirb();
        if(cb!=null){
            Intent intent = new Intent();
            intent.setClass(getMyActivity(), CaptureActivity.class);
            intent.putExtra("type",0);
            startActivity(intent);
        }else {
            ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_please_login));
        }
    }

    /**
     * Opens the care info screen with isLocal=true, which that activity receives as the flag for
     * showing the local user's own page.
     */
    private void toMyHome() {
        Intent intent = new Intent();
        intent.setClass(getMyActivity(), CareInfoActivity.class);
        intent.putExtra("isLocal",true);
        startActivity(intent);
    }

    /**
     * Ranking requires login; followerIDs comes from the last successful care query and is null if
     * none has completed yet.
     */
    private void checkRank(UserInfoResultBean uirb) {
        if(uirb!=null){
            Intent intent1 = new Intent();
            intent1.setClass(getMyActivity().getApplication(), RankActivity.class);
            intent1.putStringArrayListExtra("IDs",followerIDs);
            startActivity(intent1);
        }else {
            ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_please_login));
        }
    }

    /**
     * The care list also requires login; without it only a toast is shown.
     */
    private void checkCare(UserInfoResultBean uirb) {
        if(uirb!=null){
            Intent intent = new Intent();
            intent.setClass(getMyActivity().getApplication(), CareActivity.class);
            startActivity(intent);
        }else {
            ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_please_login));
        }
    }

    /**
     * A missing or disconnected device leads to the pairing scan; only a connected device opens
     * the device management screen.
     */
    private void checkDevice(Devices device) {
        if(device==null){
            toScan();
        }else {
            if(device.isConnect()){
                Intent intent1 = new Intent();
                intent1.setClass(getMyActivity().getApplication(), DeviceActivity.class);
                startActivity(intent1);
            }else {
                toScan();
            }
        }
    }

    private void toTarget(){
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), TargetSetActivity.class);
        startActivity(intent);
    }

    private void toDataAccess(){
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), DataAccessActivity.class);
        startActivity(intent);
    }

    private void toAboutUs(){
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), AboutUsActivity.class);
        startActivity(intent);
    }

    /**
     * Removes the push alias bound to the stored user ID; it needs both a device token and a saved
     * user record, and the callback only logs the result.
     */
    private void deleteUmenAlias(){
        String deviceToken = ((MyApplication)getMyActivity().getApplication()).getDeviceToken();
        if(deviceToken!=null){
            // This DAO is built from the activity itself, whereas exitLogin builds it from the
            // application context; whichever runs first creates the shared instance.
            if(uDao==null){
                uDao=new UserInfoResultDao(getMyActivity());
            }
            UserInfoResultBean bean = uDao.query();
            if(bean!=null){
                String userID = bean.getUserID();
                if(userID!=null){
                    //清除已设置的别名
                    PushAgent.getInstance(getMyActivity()).deleteAlias(userID, deviceToken, new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean b, String s) {
                            Logger.i(tag,"delete alias result = "+b +"response = "+s);
                        }
                    });
                }
            }
        }
    }

    private UserInfoResultDao uDao;
    /**
     * Clears everything tied to the current account and band, then starts the login screen.
     */
    private void exitLogin() {
        if(uDao==null){
            uDao = new UserInfoResultDao(getMyActivity().getApplicationContext());
        }
        // Must run before uDao.delete(), because it reads the user ID from that stored record;
        // after deletion the alias could not be found.
        deleteUmenAlias();
        uDao.delete();
        ((MyApplication)getMyActivity().getApplication()).setUirb(null);
        if(dao==null){
            dao = new VisitInfoDao(getMyActivity().getApplicationContext());
        }
        dao.delete();
        // Resets both care counters so the header and care tip start from zero for the next
        // account.
        SpUtil.setCaredNum(getMyActivity().getApplicationContext(),0);
        SpUtil.setConfirmNum(getMyActivity().getApplicationContext(),0);
        // Disconnects the band before its saved identity is blanked below and before device data
        // is cleared.
        disConnect();
        if(femaleDao==null){
            femaleDao = new FemaleSettingDao(getMyActivity().getApplicationContext());
        }
        femaleDao.delete();
        // Resets download and bind bookkeeping and turns auto-connect off so the next account
        // starts without a band link.
        SpUtil.setLastDowloadDate(getMyActivity().getApplicationContext(),"");
        SpUtil.setBindDate(getMyActivity().getApplicationContext(),"");
        SpUtil.setDowload(getMyActivity().getApplicationContext(),false);
        SpUtil.setSportDowload(getMyActivity().getApplicationContext(),false);
        SpUtil.setAutoConnect(getMyActivity().getApplicationContext(),false);
        // Female flag 0 means the women-health prompt may be shown again for the next account.
        SpUtil.setFemale(getMyActivity().getApplicationContext(),0);
        SpUtil.saveDevice(getMyActivity().getApplicationContext(),"","","");
        SpUtil.saveDevicePwd(getMyActivity().getApplicationContext(), "0000");
        ((MyApplication)getMyActivity().getApplication()).setMyDevices(null);
        ((MyApplication)getMyActivity().getApplication()).exit();
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Runs on the handler thread after a connect success: flags the cached device as connected,
     * stores it back and shows its name plus the battery icon.
     */
    private void connected() {
        Devices device = ((MyApplication)getMyActivity().getApplication()).getMyDevices();
        if(device!=null){
            device.setConnect(true);
            ((MyApplication)getMyActivity().getApplication()).setMyDevices(device);
            tv_connect_device_name.setText(device.getName());
        }
        tv_not_connect.setVisibility(View.INVISIBLE);
        tv_connect_device_name.setVisibility(View.VISIBLE);
        iv_power.setVisibility(View.VISIBLE);
    }

    private void queryMyCare(UserInfoRequestBean bean) {
        // The weak callback keeps a slow response from holding the fragment; onSuccess forwards
        // the raw JSON to queryCareSuccess.
        FitupHttpUtil.getInstance((MyApplication) getMyActivity().getApplication()).queryMyCare(bean, new MyHttpCallBack(this));
    }

    private ArrayList<String> followerIDs;
    /**
     * Parses the care list and recounts followers and pending requests. For example, entries
     * CONFIRMED followee=me, CONFIRMED followee=B, and a non-confirmed one with followee=me and
     * follower=C give careNum 1, followerIDs [B] and confirmNum 1.
     */
    private void queryCareSuccess(String result) {
        Logger.i("SettingsActivity","response="+result);
        QueryMyCareResultBean bean = new Gson().fromJson(result,QueryMyCareResultBean.class);
        // Only result code 0 updates counters; a null bean or any other code leaves the saved
        // counts and UI untouched.
        if(bean!=null&&bean.getResult_code()==0){
            int careNum = 0;
            int confirmNum = 0;
            QueryMyCareBean[] datas = bean.getData();
            if(datas.length>=0){
                // Without a logged-in account userID stays empty, so no followee matches it and
                // every confirmed followee goes into followerIDs.
                String userID = "";
                UserInfoResultBean uirb = ((MyApplication)getMyActivity().getApplication()).getUirb();
                if(uirb!=null){
                    userID = uirb.getUserID();
                }
                // followerIDs is replaced on each successful query and is what checkRank passes to
                // RankActivity.
                followerIDs = new ArrayList<>();
                for (QueryMyCareBean data : datas) {
                    if (data.getStatus().equals("CONFIRMED")) {
                        CareUserInfo userInfo = data.getFollowee();
                        if(userInfo!=null){
                            String followeeID = userInfo.getUserID();
                            // A confirmed relation whose followee is the current user counts as
                            // someone caring for them; any other followee ID becomes a candidate
                            // for the ranking list.
                            if(followeeID.equals(userID)){
                                careNum++;
                            }else {
                                followerIDs.add(followeeID);
                            }
                        }
                    } else {
                        // Any status other than CONFIRMED is treated as a request; it counts only
                        // when the current user is the followee and the follower has a non-empty
                        // ID.
                        CareUserInfo userInfo = data.getFollowee();
                        CareUserInfo userInfo1 = data.getFollower();
                        if (userInfo.getUserID().equals(userID)) {
                            if (userInfo1 != null) {
                                String followerID = userInfo1.getUserID();
                                if (followerID!=null&&!followerID.isEmpty()) {
                                    confirmNum++;
                                }
                            }
                        }
                    }
                }
            }
            // Counts are persisted so initData can show them next time before the network answers.
            SpUtil.setCaredNum(getMyActivity().getApplicationContext(),careNum);
            SpUtil.setConfirmNum(getMyActivity().getApplicationContext(),confirmNum);
            tv_care_unm.setText(""+careNum);
            if(confirmNum > 0){
                rb_care.showTip(confirmNum);
            }else {
                rb_care.dismissTip();
            }
        }
    }

    /**
     * Band number from the password data and the connected band's name; both are sent to
     * HelpActivity and reset to 0 and empty whenever no confirmed band is present.
     */
    private int deviceNum;
    private String deviceName = "";

    /**
     * HTTP callback for the care query holding the fragment weakly; failures are only logged and
     * start or network-error events do nothing.
     */
    private static class MyHttpCallBack implements HttpCallBack {

        private final WeakReference<SettingFragment> reference;

        MyHttpCallBack(SettingFragment fragment){
            reference = new WeakReference<SettingFragment>(fragment);
        }
        @Override
        public void onSuccess(String result) {
            SettingFragment fragment = reference.get();
            if(fragment!=null){
                fragment.queryCareSuccess(result);
            }
        }

        @Override
        public void onFail(String errorMsg) {
            SettingFragment fragment = reference.get();
            if(fragment!=null){
                Logger.i("SettingsActivity","msg="+errorMsg);
            }
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onNetWorkError() {

        }
    }
    /**
     * Moves connect events onto the handler's looper; only message 1 is handled, and only while
     * the fragment is still reachable.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<SettingFragment> reference;

        public MyHandler(SettingFragment fragment){
            reference = new WeakReference<SettingFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SettingFragment fragment = reference.get();
            if(fragment!=null&&msg.what==1){
                fragment.connected();
            }
        }
    }

    /**
     * When the band's password step is confirmed, reads the cached device data, starts battery and
     * find-phone handling, rebuilds the shortcut pager from the band's feature flags and sets the
     * incoming-call listener; otherwise falls back to the defaults.
     */
    private void checkConfirmPwd(){
        if(DeviceDataManager.getInstance().isConfirmed()){
            Logger.i(tag,"confirmed");
            PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
            DeviceFunction functionDeviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
            SocialMsg functionSocailMsgData = DeviceDataManager.getInstance().getFunctionSocailMsgData();
            DeviceDataManager.getInstance().getCustomSettingData();
            if(pwdData!=null){
                // deviceNum keeps its previous value if no password data is cached.
                deviceNum = pwdData.getDeviceNumber();
            }
            //绑定查找手机监听
            ((MyApplication)getMyActivity().getApplication()).registerFindPhoneListener();
            DeviceDataManager.getInstance().setConfirmed(true);
            // Asynchronous battery read; the callback sets the battery icon whenever the reply
            // arrives.
            readPower();
            if(functionDeviceSupportData!=null){
                EFunctionStatus alarm2 = functionDeviceSupportData.getAlarm2();
                EFunctionStatus eventFunction = functionDeviceSupportData.getEventFunction();
                EFunctionStatus eventFunction2 = functionDeviceSupportData.getEventFunction2();
                EFunctionStatus countDown = functionDeviceSupportData.getCountDown();
                EFunctionStatus camera = functionDeviceSupportData.getCamera();
                EFunctionStatus women = functionDeviceSupportData.getWomen();
                EFunctionStatus spo2H = functionDeviceSupportData.getSpo2H();
                EFunctionStatus beathFunction = functionDeviceSupportData.getBeathFunction();
                EFunctionStatus fatigue = functionDeviceSupportData.getFatigue();
                EFunctionStatus bpTest = functionDeviceSupportData.getBpTest();
                EFunctionStatus heartDetect = functionDeviceSupportData.getHeartDetect();
                EFunctionStatus ecgDetect = functionDeviceSupportData.getEcgDetect();
                // The list always starts with badge (16) and weight (11); feature shortcuts are
                // appended after them in the fixed order of the checks below, which is the order
                // shown in the pager.
                if(opts==null){
                    opts = new ArrayList<>();
                }else {
                    opts.clear();
                }
                QuickOpt opt = new QuickOpt(16,getString(R.string.app_badge_short),R.drawable.setting_badge_icon);
                opts.add(opt);
                QuickOpt opt1 = new QuickOpt(11,getString(R.string.app_weight_short), R.drawable.setting_weight_icon);
                opts.add(opt1);
                if(women!=null){
                    // The women shortcut (id 4) needs band support plus a FEMALE gender, taken
                    // from the account profile when logged in, else from the visitor record.
                    if(women==EFunctionStatus.SUPPORT){
                        //女性
                        UserInfoResultBean uirb = ((MyApplication)getMyActivity().getApplication()).getUirb();
                        if(uirb!=null){
                            UserInfo userinfo = uirb.getUserinfo();
                            if(userinfo!=null){
                                String gender = userinfo.getGender();
                                if(gender!=null&&gender.equals("FEMALE")){
                                    // Female flag 0 (never decided) adds the shortcut and shows
                                    // the setup prompt; 2 adds it and pushes the saved cycle data
                                    // to the band; any other value, such as 1 after ignoring, adds
                                    // nothing.
                                    if(SpUtil.getFemale(getMyActivity().getApplicationContext())==0){
                                        QuickOpt opt2 = new QuickOpt(4,getString(R.string.app_women_short), R.drawable.setting_women_icon);
                                        opts.add(opt2);
                                        showSetFemaleDialog();
                                    }else if(SpUtil.getFemale(getMyActivity().getApplicationContext())==2){
                                        QuickOpt opt2 = new QuickOpt(4,getString(R.string.app_women_short), R.drawable.setting_women_icon);
                                        opts.add(opt2);
                                        //同步到手环
                                        SyncFemale();
                                    }
                                }
                            }
                        }else {
                            // Visitor path: the same female-flag rules apply, using the locally
                            // stored visitor gender.
                            if(dao==null){
                                dao=new VisitInfoDao(getMyActivity().getApplicationContext());
                            }
                            info = dao.query();
                            if(info!=null){
                                String gendor = info.getGendor();
                                if(gendor!=null&&gendor.equals("FEMALE")){
                                    if(SpUtil.getFemale(getMyActivity().getApplicationContext())==0){
                                        QuickOpt opt2 = new QuickOpt(4,getString(R.string.app_women_short), R.drawable.setting_women_icon);
                                        opts.add(opt2);
                                        showSetFemaleDialog();
                                    }else if(SpUtil.getFemale(getMyActivity().getApplicationContext())==2){
                                        QuickOpt opt2 = new QuickOpt(4,getString(R.string.app_women_short), R.drawable.setting_women_icon);
                                        opts.add(opt2);
                                        //同步到手环
                                        SyncFemale();
                                    }
                                }
                            }
                        }
                    }
                }
                if(fatigue!=null){
                    if(fatigue==EFunctionStatus.SUPPORT){
                        //疲劳
                        QuickOpt opt2 = new QuickOpt(9,getString(R.string.app_fatigue_short), R.drawable.setting_fatigue_icon);
                        opts.add(opt2);
                    }
                }
                // Comparing with == is false for a null status, so unsupported or unreported
                // features are simply skipped.
                if(ecgDetect==EFunctionStatus.SUPPORT){
                    //ECG
                    QuickOpt opt2 = new QuickOpt(15,getString(R.string.app_ecg_short), R.drawable.setting_ecg_icon);
                    opts.add(opt2);
                }
                if(heartDetect==EFunctionStatus.SUPPORT){
                    //心率
                    QuickOpt opt2 = new QuickOpt(6,getString(R.string.app_heart_rate_short), R.drawable.setting_heartratr_icon);
                    opts.add(opt2);
                }
                if(bpTest==EFunctionStatus.SUPPORT){
                    //血压
                    QuickOpt opt2 = new QuickOpt(7,getString(R.string.app_blood_pressure_short), R.drawable.setting_bloodpress_icon);
                    opts.add(opt2);
                }
                if(spo2H==EFunctionStatus.SUPPORT){
                    //血氧
                    QuickOpt opt2 = new QuickOpt(8, getString(R.string.app_spo2), R.drawable.setting_bloodoxygen_icon);
                    opts.add(opt2);
                }
                if(beathFunction==EFunctionStatus.SUPPORT){
                    //呼吸
                    QuickOpt opt2 = new QuickOpt(14,getString(R.string.app_breath_test2), R.drawable.setting_breathe_icon);
                    opts.add(opt2);
                }
                if(camera!=null){
                    if(camera==EFunctionStatus.SUPPORT){
                        //拍照
                        QuickOpt opt2 = new QuickOpt(2,getString(R.string.app_take_photo_short), R.drawable.setting_camera_icon);
                        opts.add(opt2);
                    }
                }
                if(countDown!=null){
                    if(countDown==EFunctionStatus.SUPPORT){
                        //计时器
                        QuickOpt opt2 = new QuickOpt(1,getString(R.string.app_timer_short), R.drawable.setting_timer_icon);
                        opts.add(opt2);
                    }
                }
                if(alarm2!=null){
                    if(alarm2==EFunctionStatus.SUPPORT){
                        //闹钟
                        QuickOpt opt2 = new QuickOpt(3, getString(R.string.app_clock_short), R.drawable.setting_clock_icon);
                        opts.add(opt2);
                    }
                }
                if(eventFunction!=null){
                    if(eventFunction==EFunctionStatus.SUPPORT){
                        //事件
                        QuickOpt opt2 = new QuickOpt(5,getString(R.string.app_event_reminder_short), R.drawable.setting_events_icon);
                        opts.add(opt2);
                    }
                }
                if(eventFunction2!=null){
                    // Event reminder has two variants with ids 5 and 13 sharing one label; each
                    // maps to its own reminder screen in onItemClick.
                    if(eventFunction2==EFunctionStatus.SUPPORT){
                        //事件
                        QuickOpt opt2 = new QuickOpt(13,getString(R.string.app_event_reminder_short), R.drawable.setting_events_icon);
                        opts.add(opt2);
                    }
                }
                opts2 = new ArrayList<>();
                opts2.addAll(opts);
                // The indicator is shown only when there are more than four shortcuts, for example
                // badge, weight, heart rate, blood pressure and camera makes five and shows it.
                if(opts2!=null&&opts2.size()>4){
                    vpi_quick.setVisibility(View.VISIBLE);
                }else {
                    vpi_quick.setVisibility(View.INVISIBLE);
                }
                adapter = new QuickPagerAdapter(getMyActivity(), opts2);
                vp_quick.setAdapter(adapter);
                vpi_quick.setViewPager(vp_quick);
                adapter.setListener(new MyQuickOptListener(this));
                // The shortcut row itself is only made visible on this path; initQuickOpt leaves
                // its visibility unchanged.
                rl_quick_opt.setVisibility(View.VISIBLE);
            }
            // Incoming-call relay follows the band's phone-notification switch: SUPPORT_OPEN
            // registers the listener, any other status unregisters it.
            if(functionSocailMsgData!=null){
                if(functionSocailMsgData.getPhone()== EFunctionStatus.SUPPORT_OPEN){
                    //开启来电广播
                    ((MyApplication)getMyActivity().getApplication()).regiestPhoneListener();
                }else {
                    //关闭来电广播
                    ((MyApplication)getMyActivity().getApplication()).unRegiestPhoneListener();
                }
            }
        }else {
            // Unconfirmed band: help gets device number 0 and the pager shows only the two
            // defaults.
            Logger.i(tag,"not confirmed");
            deviceNum = 0;
            initQuickOpt();
        }
    }
    /**
     * Receives shortcut clicks from the adapter; the values switched on are the same numbers given
     * as the first QuickOpt argument in initQuickOpt and checkConfirmPwd.
     */
    private static class MyQuickOptListener implements QuickPagerAdapter.QuickOptListener {

        private final WeakReference<SettingFragment> reference;

        MyQuickOptListener(SettingFragment fragment){
            this.reference = new WeakReference<SettingFragment>(fragment);
        }
        @Override
        public void onItemClick(int pos) {
            SettingFragment fragment = reference.get();
            if(fragment!=null){
                // The device is re-read per click so a band that disconnected after the pager was
                // built is caught here.
                Devices device = ((MyApplication)fragment.getMyActivity().getApplication()).getMyDevices();
                // Badge, plank, weight, run and women open directly; every other shortcut needs a
                // connected device and otherwise shows the not-connected toast through toScan2.
                switch (pos){
                    case 16://徽章
                        fragment.toBadge();
                        break;
                    case 15://ECG
                        if(device==null){
                            fragment.toScan2();
                        }else {
                            if(device.isConnect()){
                                fragment.toEcg();
                            }else {
                                fragment.toScan2();
                            }
                        }
                        break;
                    case 14://呼吸
                        if(device==null){
                            fragment.toScan2();
                        }else {
                            if(device.isConnect()){
                                fragment.toBreathe();
                            }else {
                                fragment.toScan2();
                            }
                        }
                        break;
                    case 13://事件2
                        if(device==null){
                            fragment.toScan2();
                        }else {
                            if(device.isConnect()){
                                fragment.toEvent2();
                            }else {
                                fragment.toScan2();
                            }
                        }
                        break;
                    case 12://平板支撑
                        fragment.toPlank();
                        break;
                    case 11://体重
                        fragment.toWeight();
                        break;
                    case 10://跑步
                        fragment.toRun();
                        break;
                    case 9://疲劳
                        if(device==null){
                            fragment.toScan2();
                        }else {
                            if(device.isConnect()){
                                fragment.toFatigue();
                            }else {
                                fragment.toScan2();
                            }
                        }
                        break;
                    case 8://血氧
                        if(device==null){
                            fragment.toScan2();
                        }else {
                            if(device.isConnect()){
                                fragment.toSpo2();
                            }else {
                                fragment.toScan2();
                            }
                        }
                        break;
                    case 7://血压
                        if(device==null){
                            fragment.toScan2();
                        }else {
                            if(device.isConnect()){
                                fragment.toBp();
                            }else {
                                fragment.toScan2();
                            }
                        }
                        break;
                    case 6://心率
                        if(device==null){
                            fragment.toScan2();
                        }else {
                            if(device.isConnect()){
                                fragment.toRate();
                            }else {
                                fragment.toScan2();
                            }
                        }
                        break;
                    case 5://事件
                        if(device==null){
                            fragment.toScan2();
                        }else {
                            if(device.isConnect()){
                                fragment.toEvent();
                            }else {
                                fragment.toScan2();
                            }
                        }
                        break;
                    case 4://女性
                        fragment.toFemale();
                        break;
                    case 3://闹钟
                        if(device==null){
                            fragment.toScan2();
                        }else {
                            if(device.isConnect()){
                                fragment.toClock();
                            }else {
                                fragment.toScan2();
                            }
                        }
                        break;
                    case 2://拍照
                        if(device==null){
                            fragment.toScan2();
                        }else {
                            if(device.isConnect()){
                                fragment.toPhoto();
                            }else {
                                fragment.toScan2();
                            }
                        }
                        break;
                    case 1://计时器
                        if(device==null){
                            fragment.toScan2();
                        }else {
                            if(device.isConnect()){
                                fragment.toTimer();
                            }else {
                                fragment.toScan2();
                            }
                        }
                        break;

                }
            }
        }
    }
    private ConnectListener connectListener;

    /**
     * Registers the fragment's connect listener with the device manager for this device; onDestroy
     * removes it again.
     */
    private void watchConnectStatus(DeviceInfoBean bean) {
        DeviceOptManager.getInstance(getMyActivity()).addConnectListener(bean,connectListener);
    }

    private IBleWriteResponse response;

    private void toWeight(){
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), WeightListActivity.class);
        startActivity(intent);
    }
    /**
     * Plank and run both open the sport countdown screen, told apart by the sportType extra (3 for
     * plank, 1 for running).
     */
    private void toPlank(){
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), SportCountDownActivity.class);
        intent.putExtra("sportType",3);
        startActivity(intent);
    }
    private void toRun(){
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), SportCountDownActivity.class);
        intent.putExtra("sportType",1);
        startActivity(intent);
    }
    private void toFatigue() {
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), FatigueTestActivity.class);
        startActivity(intent);
    }
    private void toBp() {
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), BpTestActivity.class);
        startActivity(intent);
    }

    private void toSpo2() {
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), Spo2TestActivity.class);
        startActivity(intent);
    }

    private void toBreathe() {
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), BreatheTestActivity.class);
        startActivity(intent);
    }

    private void toBadge(){
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), BadgeActivity.class);
        startActivity(intent);
    }

    private void toEcg() {
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), EcgTestActivity.class);
        startActivity(intent);
    }

    private void toRate() {
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), RateTestActivity.class);
        startActivity(intent);
    }

    private void toEvent() {
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), EventRemindActivity.class);
        startActivity(intent);
    }

    private void toEvent2() {
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), EventReminder2Activity.class);
        startActivity(intent);
    }

    private void toFemale() {
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), FemaleActivity.class);
        startActivity(intent);
    }

    private void toClock(){
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), ClockSettingActivity.class);
        startActivity(intent);
    }

    private void toPhoto(){
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), TakePhotoActivity.class);
        startActivity(intent);
    }

    private void toTimer(){
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), TimerSettingActivity.class);
        startActivity(intent);
    }

    /**
     * Opening the device scan requires Bluetooth to be on; type 5 is the mode extra
     * DeviceScanActivity receives from this page, and with Bluetooth off only a toast appears.
     */
    private void toScan() {
        boolean enable = DeviceOptManager.getInstance(getMyActivity().getApplicationContext()).isOpenBt();
        if(enable){
            Intent intent = new Intent();
            intent.setClass(getMyActivity().getApplication(), DeviceScanActivity.class);
            intent.putExtra("type",5);
            startActivity(intent);
        }else {
            ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_open_bt));
        }
    }

    /**
     * Used wherever a band action is requested without a connected device; it only informs the
     * user and starts nothing.
     */
    private void toScan2() {
        ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_device_unconnect));
    }

    /**
     * Unregisters the connect listener so the device manager stops calling into this fragment; the
     * activity is still reachable because onDetach comes after onDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(connectListener!=null){
            DeviceOptManager.getInstance(getMyActivity()).removeConnectListener(connectListener);
        }
    }
    /**
     * Shortcut pager state: the adapter built from opts2, the reusable working list opts, and
     * opts2, the copy the current adapter was given.
     */
    private QuickPagerAdapter adapter;
    private List<QuickOpt> opts;
    private List<QuickOpt> opts2;

    private FemaleSettingDao femaleDao;
    private ConfirmDialog femaleDialog;

    /**
     * Builds the women-health prompt once and reuses it; Ignore stores female flag 1 and Yes opens
     * the female settings screen.
     */
    private void showSetFemaleDialog() {
        if(femaleDialog==null){
            femaleDialog = new ConfirmDialog(getMyActivity());
            femaleDialog.setTitle(getString(R.string.app_hint));
            femaleDialog.setContent(getString(R.string.app_set_female_des));
            femaleDialog.setNegativeOpt(getString(R.string.app_ignored), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissFemaleDialog();
                    SpUtil.setFemale(getMyActivity().getApplicationContext(), 1);
                }
            });
            femaleDialog.setActiveOpt(getString(R.string.app_yes), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissFemaleDialog();
                    toFemaleSetting();
                }
            });
        }
        femaleDialog.show();
    }

    private void toFemaleSetting(){
        Intent intent = new Intent();
        intent.setClass(getMyActivity(), FemaleSettingActivity.class);
        startActivity(intent);
    }

    /**
     * Help gets the band number and name so it can show device-specific content; without a
     * confirmed band these are 0 and an empty string.
     */
    private void toHelp() {
        Intent intent = new Intent();
        intent.setClass(getMyActivity(), HelpActivity.class);
        intent.putExtra("deviceNum",deviceNum);
        intent.putExtra("deviceName",deviceName);
        startActivity(intent);
    }

    private void dismissFemaleDialog() {
        if(femaleDialog!=null){
            femaleDialog.dismiss();
        }
    }
    private void setFont() {

    }

    /**
     * Battery replies 0 to 4 map to the empty, quarter, half, three-quarter and full icons through
     * the skin manager, so the icon follows the active theme; any other level leaves the icon
     * unchanged.
     */
    private void readPower() {
        DeviceOptManager.getInstance(getMyActivity().getApplicationContext()).readBattery(new BatteryListener() {
            @Override
            public void onBatteryChange(int batteryLevel) {
                if(batteryLevel==0){
                    SkinManager.get().setImageDrawable(iv_power,R.drawable.setting_power_00);
                }else if(batteryLevel==1){
                    SkinManager.get().setImageDrawable(iv_power,R.drawable.setting_power_25);
                }else if(batteryLevel==2){
                    SkinManager.get().setImageDrawable(iv_power,R.drawable.setting_power_50);
                }else if(batteryLevel==3){
                    SkinManager.get().setImageDrawable(iv_power,R.drawable.setting_power_75);
                }else if(batteryLevel==4){
                    SkinManager.get().setImageDrawable(iv_power,R.drawable.setting_power_100);
                }
            }
        });
    }

    /**
     * Starts the band sync chain: builds the band profile from the account, or from the visitor
     * record if not logged in, and if neither yields a profile it goes straight to the
     * custom-settings step.
     */
    private void syncPersonInfo() {
        DeviceUserInfo userInfo = null;
        UserInfoResultBean uirb = ((MyApplication)getMyActivity().getApplication()).getUirb();
        if(uirb!=null){
            UserInfo info = uirb.getUserinfo();
            if(info!=null){
                String gender = info.getGender();
                // Only the exact string FEMALE selects the women profile; null or any other value
                // is sent as male.
                ESex sex = gender!=null&&gender.equals("FEMALE")?ESex.WOMEN:ESex.MAN;
                long date = DateUtil.getDate(info.getBirthday());
                // Age in whole 365-day years; the long literal keeps the product from overflowing
                // int. For example a difference of 946,080,000,000 ms divided by 31,536,000,000
                // gives 30.
                int years = (int) ((DateUtil.getCurTime() - date) / (1000l * 60 * 60 * 24 * 365));
                // A computed age of zero or less, such as a future or unparsed birthday, is
                // replaced by 18.
                userInfo = new DeviceUserInfo(sex,(int)info.getHeight(),(int)info.getWeight(),years>0?years:18,info.getTargetStep());
            }
        }else {
            if(dao==null){
                dao=new VisitInfoDao(getMyActivity().getApplicationContext());
            }
            VisitInfo info = dao.query();
            if(info!=null){
                String gendor = info.getGendor();
                ESex sex = gendor!=null&&gendor.equals("FEMALE")?ESex.WOMEN:ESex.MAN;
                long date = DateUtil.getDate(info.getBirthday());
                int years = (int) ((DateUtil.getCurTime() - date) / (1000l * 60 * 60 * 24 * 365));
                userInfo = new DeviceUserInfo(sex,(int)info.getHeight(),(int)info.getWeight(),years>0?years:18,info.getTargetStep());
            }
        }
        if(userInfo!=null){
            syncPersonInfo(userInfo);
        }else {
            syncCustomSetting();
        }
    }

    /**
     * After the band accepts the profile, marks it synced and continues with custom settings if
     * those are pending, otherwise with language if that is pending.
     */
    private void syncPersonInfo(DeviceUserInfo info) {
        DeviceOptManager.getInstance(getMyActivity()).syncUserInfo(info, new DeviceUserInfoListener() {
            @Override
            public void onDeviceUserInfo(DeviceUserInfo userInfo) {
                DeviceDataManager.getInstance().setSyncedPerson(true);
                if(!DeviceDataManager.getInstance().isSyncedCustom()){
                    syncCustomSetting();
                }else {
                    if(!DeviceDataManager.getInstance().isSyncedLangue()){
                        setLanguage();
                    }
                }
            }
        });
    }

    /**
     * Pushes the band's cached custom switches back together with the phone's unit and 24-hour
     * preferences; it does nothing unless the band is confirmed.
     */
    private void syncCustomSetting() {
        if(DeviceDataManager.getInstance().isConfirmed()){
            SwitchSetting customSettingData = DeviceDataManager.getInstance().getCustomSettingData();
            if(customSettingData!=null){
                //同步配置
                CustomSetting customSetting;
                // The auto heart-rate and blood-pressure flags become true only for SUPPORT_OPEN;
                // support with the switch off, or no support, both give false.
                boolean isAutoHeart = customSettingData.getAutoHeartDetect()==EFunctionStatus.SUPPORT_OPEN;
                boolean isAutoBp = customSettingData.getAutoBpDetect()==EFunctionStatus.SUPPORT_OPEN;
                customSetting = new CustomSetting(true,
                        SpUtil.getMertricSystem(getMyActivity().getApplicationContext()),
                        PhoneSystemUtil.is24Hour(getMyActivity().getApplicationContext()),
                        isAutoHeart,
                        isAutoBp,
                        customSettingData.getSportOverRemain(),
                        customSettingData.getVoiceBpHeart(),
                        customSettingData.getFindPhoneUi(),
                        customSettingData.getSecondsWatch(),
                        customSettingData.getLowSpo2hRemain(),
                        customSettingData.getSkin(),
                        customSettingData.getAutoIncall(),
                        customSettingData.getAutoHrv(),
                        customSettingData.getDisconnectRemind(),
                        customSettingData.getSOS(),
                        customSettingData.getPrecisionSleep()
                        );
                // The long-press lock flag is not a constructor argument, so it is copied
                // separately.
                customSetting.setIsOpenLongClickLockScreen(customSettingData.getAutoLock());
                DeviceOptManager.getInstance(getMyActivity()).setCustomSetting(new SwitchSetting(customSetting), new SwitchSettingListener() {
                    @Override
                    public void onSwitchSetting(SwitchSetting setting) {
                        // Marked synced as soon as the band replies, even if the setting failed;
                        // language is then sent if it has not been synced yet.
                        DeviceDataManager.getInstance().setSyncedCustom(true);
                        if(!DeviceDataManager.getInstance().isSyncedLangue()){
                            setLanguage();
                        }
                        // On success the cached settings are patched with the skin, 24-hour and
                        // unit values the band reported, so later unit changes start from them.
                        if(setting.getStatus()== ECustomStatus.SETTING_SUCCESS){
                            SwitchSetting customSettingData = DeviceDataManager.getInstance().getCustomSettingData();
                            if(customSettingData!=null){
                                customSettingData.setSkin(setting.getSkin());
                                customSettingData.setIs24Hour(setting.is24Hour());
                                customSettingData.setMetricSystem(setting.getMetricSystem());
                            }
                        }
                    }
                });
            }else {
                // No cached custom settings: skip straight to the language step.
                if(!DeviceDataManager.getInstance().isSyncedLangue()){
                    setLanguage();
                }
            }
        }
    }

    /**
     * Chooses the band language: a stored selection 1 to 11 maps directly, and any other stored
     * value falls back to the phone locale.
     */
    private void setLanguage() {
        ELanguage language;
        switch (SpUtil.getSelectLanguage(getMyActivity().getApplicationContext())){
            case 1:
                language = ELanguage.CHINA;
                break;
            case 2:
                language = ELanguage.CHINA_TRADITIONAL;
                break;
            case 3:
                language = ELanguage.ENGLISH;
                break;
            case 4:
                language = ELanguage.JAPAN;
                break;
            case 5:
                language = ELanguage.DEUTSCH;
                break;
            case 6:
                language = ELanguage.FRENCH;
                break;
            case 7:
                language = ELanguage.ITALIA;
                break;
            case 8:
                language = ELanguage.SPANISH;
                break;
            case 9:
                language = ELanguage.RUSSIA;
                break;
            case 10:
                language = ELanguage.KOREA;
                break;
            case 11:
                language = ELanguage.PORTUGUESA;
                break;
            default:
                Locale locale;
                // From Android N the first entry of the locale list is used; older versions read
                // the single configuration locale.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    locale = getResources().getConfiguration().getLocales().get(0);
                } else {
                    locale = getResources().getConfiguration().locale;
                }
                String lang = locale.getLanguage();
                String country = locale.getCountry();
                if(lang!=null){
                    // Chinese uses traditional script for TW and HK regions and simplified
                    // otherwise; a pt_BR locale, for example, matches pt and becomes PORTUGUESA,
                    // while an unlisted language falls back to English.
                    if(lang.startsWith("zh")){
                        if(country.equals("TW") || country.equals("HK")){
                            language = ELanguage.CHINA_TRADITIONAL;
                        }else {
                            language = ELanguage.CHINA;
                        }
                    }else if(lang.startsWith("en")){
                        language = ELanguage.ENGLISH;
                    }else if(lang.startsWith("fr")){
                        language = ELanguage.FRENCH;
                    }else if(lang.startsWith("de")){
                        language = ELanguage.DEUTSCH;
                    }else if(lang.startsWith("es")){
                        language = ELanguage.SPANISH;
                    }else if(lang.startsWith("it")){
                        language = ELanguage.ITALIA;
                    }else if(lang.startsWith("ru")){
                        language = ELanguage.RUSSIA;
                    }else if(lang.startsWith("pt")){
                        language = ELanguage.PORTUGUESA;
                    }else if(lang.startsWith("ja")){
                        language = ELanguage.JAPAN;
                    }else if(lang.startsWith("ko")){
                        language = ELanguage.KOREA;
                    }else {
                        language = ELanguage.ENGLISH;
                    }
                }else {
                    language = ELanguage.ENGLISH;
                }
                break;
        }
        DeviceLanguage deviceLanguage = new DeviceLanguage();
        deviceLanguage.setLanguage(language);
        setLanguage(deviceLanguage);
    }

    /**
     * Sends the chosen language and marks it synced whenever the band replies, whatever the reply
     * contains.
     */
    private void setLanguage(DeviceLanguage info) {
        DeviceOptManager.getInstance(getMyActivity()).setLanguage(info, new DeviceLanguageListener() {
            @Override
            public void onLanguage(DeviceLanguage info) {
                DeviceDataManager.getInstance().setSyncedLangue(true);
            }
        });
    }

    /**
     * Used by the unit buttons: on SETTING_SUCCESS the band's reply replaces the cached custom
     * settings and a success toast is shown; any other status shows nothing.
     */
    private void setCustomSetting(CustomSetting customSetting){
        DeviceOptManager.getInstance(getMyActivity()).setCustomSetting(new SwitchSetting(customSetting), new SwitchSettingListener() {
            @Override
            public void onSwitchSetting(SwitchSetting setting) {
                if(setting.getStatus()==ECustomStatus.SETTING_SUCCESS){
                    DeviceDataManager.getInstance().setCustomSettingData(setting);
                    ((MainActivity)getMyActivity()).showSuccessToast(getString(R.string.app_setting_success));
                }
            }
        });
    }

    private Dialog logoutDailog;
    /**
     * Builds the logout confirmation once. The layout's yes button is relabelled with the no text
     * and only closes the dialog, while the no button gets the yes text, a red colour, and logs
     * out.
     */
    private void showLogoutDialog() {
        if(logoutDailog==null){
            logoutDailog = new FullDialog(getMyActivity());
            View layout = LayoutInflater.from(getMyActivity()).inflate(R.layout.view_distance_short, null);
            TextView tv_content = layout.findViewById(R.id.tv_content);
            Button btn_yes = layout.findViewById(R.id.btn_yes);
            Button btn_no = layout.findViewById(R.id.btn_no);
            btn_no.setTextColor(Color.parseColor("#fb4444"));
            String content = getString(R.string.app_exit_login_hint);
            tv_content.setText(content);
            btn_yes.setText(getString(R.string.app_no));
            btn_no.setText(getString(R.string.app_yes));
            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissLogoutDialog();
                }
            });
            btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissLogoutDialog();
                    exitLogin();
                }
            });
            logoutDailog.setContentView(layout);
            logoutDailog.show();
        }else {
            logoutDailog.show();
        }
    }
    private void dismissLogoutDialog(){
        if(logoutDailog!=null){
            logoutDailog.dismiss();
        }
    }
    private Dialog themeDialog;

    /**
     * The theme dialog is built once and its buttons use the shared click listener; each opening
     * re-marks the stored theme so its button is disabled.
     */
    private void showThemeDialog() {
        if(themeDialog==null){
            themeDialog = new FullDialog(getMyActivity());
            View layout = LayoutInflater.from(getMyActivity()).inflate(R.layout.view_theme, null);
            View theme_view = layout.findViewById(R.id.theme_view);
            ib_theme_light = layout.findViewById(R.id.ib_light);
            ib_theme_normal = layout.findViewById(R.id.ib_normal);
            ib_theme_dark = layout.findViewById(R.id.ib_dark);
            theme_view.setOnClickListener(listener);
            ib_theme_light.setOnClickListener(listener);
            ib_theme_normal.setOnClickListener(listener);
            ib_theme_dark.setOnClickListener(listener);
            themeDialog.setContentView(layout);
        }
        setThemeImage(SpUtil.getSelectTheme(getMyActivity().getApplicationContext()));
        themeDialog.show();
    }

    private RadioButton ib_theme_light,ib_theme_normal,ib_theme_dark;

    /**
     * Disables the button of the active theme so it cannot be picked again: 0 disables light, 2
     * disables dark, and any other value, including 1, disables default.
     */
    private void setThemeImage(int selectTheme) {
        if(selectTheme==0){//白色主题
            ib_theme_light.setEnabled(false);
            ib_theme_normal.setEnabled(true);
            ib_theme_dark.setEnabled(true);
        }else if(selectTheme==2){//黑色主题
            ib_theme_light.setEnabled(true);
            ib_theme_normal.setEnabled(true);
            ib_theme_dark.setEnabled(false);
        }else {
            ib_theme_light.setEnabled(true);
            ib_theme_normal.setEnabled(false);
            ib_theme_dark.setEnabled(true);
        }
    }
    private void dismissThemeDialog(){
        if(themeDialog!=null){
            themeDialog.dismiss();
        }
    }

    /**
     * Copies the light skin asset into the cache skins folder as skin1.skin and loads it; File
     * collapses the doubled separator in the path, so copy and load use the same file.
     */
    private void loadWhiteTheme(){
        String skinPackagePath = getMyActivity().getCacheDir().getAbsolutePath() + "/skins";
        File outDir = new File(skinPackagePath + File.separator + "/skin1.skin");
        String f2 = "skins/themeWhite.apk";
        AssetFileUtils.copyAssetFile(getMyActivity(),f2,skinPackagePath,"/skin1.skin");
        SkinManager.get().loadNewSkin(outDir.getAbsolutePath());
    }
    /**
     * Uses the same target file name as the light theme, so loading dark overwrites the previously
     * copied light skin.
     */
    private void loadDarkTheme(){
        String skinPackagePath = getMyActivity().getCacheDir().getAbsolutePath() + "/skins";
        File outDir = new File(skinPackagePath + File.separator + "/skin1.skin");
        String f2 = "skins/themeDark.apk";
        AssetFileUtils.copyAssetFile(getMyActivity(),f2,skinPackagePath,"/skin1.skin");
        SkinManager.get().loadNewSkin(outDir.getAbsolutePath());
    }
    /**
     * Drops any loaded skin file and returns to the app's built-in resources.
     */
    private void restoreDefaultSkin(){
        SkinManager.get().restoreToDefaultSkin();
    }

    private Dialog systemDialog;
    private Button btn_metric_system;
    private Button btn_english_system;

    /**
     * Built once; each opening highlights the saved unit, with the top button selected for metric
     * and the bottom one for imperial, and colours the other as unselected.
     */
    private void showSystemDialog() {
        if(systemDialog==null){
            systemDialog = new FullDialog2(getMyActivity());
            View layout = LayoutInflater.from(getMyActivity()).inflate(R.layout.view_system, null);
            View view = layout.findViewById(R.id.view);
            btn_metric_system = layout.findViewById(R.id.btn_metric_system);
            btn_english_system = layout.findViewById(R.id.btn_english_system);
            Button btn_system_cancel = layout.findViewById(R.id.btn_system_cancel);
            view.setOnClickListener(listener);
            btn_metric_system.setOnClickListener(listener);
            btn_english_system.setOnClickListener(listener);
            btn_system_cancel.setOnClickListener(listener);
            systemDialog.setContentView(layout);
        }
        if(SpUtil.getMertricSystem(getMyActivity().getApplicationContext())){
            btn_metric_system.setBackgroundResource(R.drawable.st_unit_top_select);
            btn_english_system.setBackgroundResource(R.drawable.st_unit_bottom_normal);
            SkinManager.get().setTextViewColor(btn_metric_system,R.color.nor_cl_setting_opt);
            btn_english_system.setTextColor(getResources().getColor(R.color.nor_cl_setting_dark));
        }else {
            btn_english_system.setBackgroundResource(R.drawable.st_unit_bottom_select);
            btn_metric_system.setBackgroundResource(R.drawable.st_unit_top_normal);
            SkinManager.get().setTextViewColor(btn_english_system,R.color.nor_cl_setting_opt);
            btn_metric_system.setTextColor(getResources().getColor(R.color.nor_cl_setting_dark));
        }
        systemDialog.show();
    }

    /**
     * Saves imperial as the preference first, so it persists even without a band; a connected band
     * with cached settings also receives it, otherwise the not-connected toast appears.
     */
    private void setEnglish(){
        dismissSystemDialog();
        SpUtil.setMertricSystem(getMyActivity().getApplicationContext(),false);
        Devices device  = ((MyApplication)getMyActivity().getApplication()).getMyDevices();
        if(device!=null&&device.isConnect()){
            SwitchSetting customSettingData = DeviceDataManager.getInstance().getCustomSettingData();
            if(customSettingData!=null){
                CustomSetting customSetting;
                boolean isAutoHeart = customSettingData.getAutoHeartDetect()==EFunctionStatus.SUPPORT_OPEN;
                boolean isAutoBp = customSettingData.getAutoBpDetect()==EFunctionStatus.SUPPORT_OPEN;
                // Uses the short constructor with only units, 24-hour mode and the two auto-detect
                // flags, unlike syncCustomSetting, which passes every cached switch.
                customSetting = new CustomSetting(true,false,
                        PhoneSystemUtil.is24Hour(getMyActivity().getApplicationContext()),
                        isAutoHeart,
                        isAutoBp);
                customSetting.setIsOpenLongClickLockScreen(customSettingData.getAutoLock());
                setCustomSetting(customSetting);
            }
        }else {
            toScan2();
        }
    }

    /**
     * Metric counterpart of setEnglish: saves metric locally, then sends it to a connected band
     * with cached settings, else shows the not-connected toast.
     */
    private void setMetric(){
        dismissSystemDialog();
        SpUtil.setMertricSystem(getMyActivity().getApplicationContext(),true);
        Devices device  = ((MyApplication)getMyActivity().getApplication()).getMyDevices();
        if(device!=null&&device.isConnect()){
            SwitchSetting customSettingData = DeviceDataManager.getInstance().getCustomSettingData();
            if(customSettingData!=null){
                //同步公英制配置
                CustomSetting customSetting;
                boolean isAutoHeart = customSettingData.getAutoHeartDetect()==EFunctionStatus.SUPPORT_OPEN;
                boolean isAutoBp = customSettingData.getAutoBpDetect()==EFunctionStatus.SUPPORT_OPEN;
                customSetting = new CustomSetting(true,true,
                        PhoneSystemUtil.is24Hour(getMyActivity().getApplicationContext()),
                        isAutoHeart,
                        isAutoBp);
                customSetting.setIsOpenLongClickLockScreen(customSettingData.getAutoLock());
                setCustomSetting(customSetting);
            }
        }else {
            toScan2();
        }
    }

    private void dismissSystemDialog(){
        if(systemDialog!=null){
            systemDialog.dismiss();
        }
    }

    /**
     * Asks the Bluetooth service to disconnect, marks the cached device as disconnected and clears
     * all cached band data, so later checks see no confirmed band.
     */
    private void disConnect() {
        deviceName = "";
        Intent intent = new Intent(getMyActivity().getApplication(), BlueToothConnectService.class);
        intent.putExtra("cmd", "disconnect");
        getMyActivity().startService(intent);

        Devices device = ((MyApplication)getMyActivity().getApplication()).getMyDevices();
        if(device!=null){
            device.setConnect(false);
        }
        //清除手环数据管理器
        DeviceDataManager.getInstance().clearDeviceData();
    }

    /**
     * With band notification enabled the saved female settings are sent; when disabled the band is
     * set to NONE using the same saved dates. Either way this needs a connected, confirmed band
     * and a stored setting.
     */
    private void SyncFemale() {
        if(SpUtil.getBandFemaleNotify(getMyActivity().getApplicationContext())){
            Devices device = ((MyApplication)getMyActivity().getApplication()).getMyDevices();
            if(device!=null&&device.isConnect()&& DeviceDataManager.getInstance().isConfirmed()){
                if(femaleDao==null){
                    femaleDao = new FemaleSettingDao(getMyActivity().getApplicationContext());
                }
                FemaleSetting setting = femaleDao.query();
                if(setting!=null){
                    syncFemale(setting);
                }
            }
        }else {
            Devices device = ((MyApplication)getMyActivity().getApplication()).getMyDevices();
            if(device!=null&&device.isConnect()&& DeviceDataManager.getInstance().isConfirmed()){
                if(femaleDao==null){
                    femaleDao = new FemaleSettingDao(getMyActivity().getApplicationContext());
                }
                FemaleSetting setting = femaleDao.query();
                if(setting!=null){
                    closeFemale(setting);
                }
            }
        }
    }

    /**
     * Converts the saved female settings into the band format, choosing the mode by type: 1 and 2
     * send MENES with period length, interval and last-period date, 3 sends PREING with the due
     * date, and 4 sends MAMAMI with the baby's sex and birthday.
     */
    private void syncFemale(FemaleSetting setting) {
        WomenSetting womenSetting = null;
        if(setting.getType()==1){//月经期
            String lastDay = setting.getLastDay();
            // Dates are year-month-day strings split on '-'; each part must parse as an integer.
            String[] split = lastDay.split("-");
            int year = Integer.parseInt(split[0]);
            String month1 = split[1];
            int month;
            // A two-digit part with a leading zero keeps only its second character, so month 07
            // becomes 7, while 12 is parsed whole.
            if(month1.startsWith("0")){
                month = Integer.parseInt(month1.substring(1, 2));
            }else {
                month = Integer.parseInt(month1);
            }
            String day1 = split[2];
            int day;
            if(day1.startsWith("0")){
                day = Integer.parseInt(day1.substring(1, 2));
            }else {
                day = Integer.parseInt(day1);
            }
            TimeData timeData = new TimeData(year,month,day);
            womenSetting = new WomenSetting(EWomenStatus.MENES,setting.getLengh(),setting.getInterval(),timeData);
        }else if(setting.getType()==2){
            String lastDay = setting.getLastDay();
            String[] split = lastDay.split("-");
            int year = Integer.parseInt(split[0]);
            String month1 = split[1];
            int month;
            if(month1.startsWith("0")){
                month = Integer.parseInt(month1.substring(1, 2));
            }else {
                month = Integer.parseInt(month1);
            }
            String day1 = split[2];
            int day;
            if(day1.startsWith("0")){
                day = Integer.parseInt(day1.substring(1, 2));
            }else {
                day = Integer.parseInt(day1);
            }
            TimeData timeData = new TimeData(year,month,day);
            womenSetting = new WomenSetting(EWomenStatus.MENES,setting.getLengh(),setting.getInterval(),timeData);
        }else if(setting.getType()==3){//孕期
            String lastDay = setting.getLastDay();
            String[] split = lastDay.split("-");
            int year = Integer.parseInt(split[0]);
            String month1 = split[1];
            int month;
            if(month1.startsWith("0")){
                month = Integer.parseInt(month1.substring(1, 2));
            }else {
                month = Integer.parseInt(month1);
            }
            String day1 = split[2];
            int day;
            if(day1.startsWith("0")){
                day = Integer.parseInt(day1.substring(1, 2));
            }else {
                day = Integer.parseInt(day1);
            }
            TimeData timeData = new TimeData(year,month,day);
            // Pregnancy mode needs the due date in the same year-month-day format as the
            // last-period date.
            String yuchanqi = setting.getDueDate();
            String[] split1 = yuchanqi.split("-");
            int year2 = Integer.parseInt(split1[0]);
            String month2 = split1[1];
            int month3;
            if(month2.startsWith("0")){
                month3 = Integer.parseInt(month2.substring(1, 2));
            }else {
                month3 = Integer.parseInt(month2);
            }
            String day2 = split1[2];
            int day3;
            if(day2.startsWith("0")){
                day3 = Integer.parseInt(day2.substring(1, 2));
            }else {
                day3 = Integer.parseInt(day2);
            }
            TimeData timeData2 = new TimeData(year2,month3,day3);
            womenSetting = new WomenSetting(EWomenStatus.PREING,timeData,timeData2);
        }else if(setting.getType()==4){//哺乳期
            String lastDay = setting.getLastDay();
            String[] split = lastDay.split("-");
            int year = Integer.parseInt(split[0]);
            String month1 = split[1];
            int month;
            if(month1.startsWith("0")){
                month = Integer.parseInt(month1.substring(1, 2));
            }else {
                month = Integer.parseInt(month1);
            }
            String day1 = split[2];
            int day;
            if(day1.startsWith("0")){
                day = Integer.parseInt(day1.substring(1, 2));
            }else {
                day = Integer.parseInt(day1);
            }
            TimeData timeData = new TimeData(year,month,day);

            String gender = setting.getGender();
            ESex sex;
            // Only the exact value Male selects male; null or any other value is sent as female.
            if(gender!=null){
                if(gender.equals("Male")){
                    sex=ESex.MAN;
                }else {
                    sex=ESex.WOMEN;
                }
            }else {
                sex=ESex.WOMEN;
            }

            String birthday = setting.getBirthDay();
            String[] split1 = birthday.split("-");
            int year2 = Integer.parseInt(split1[0]);
            String month2 = split1[1];
            int month3;
            if(month2.startsWith("0")){
                month3 = Integer.parseInt(month2.substring(1, 2));
            }else {
                month3 = Integer.parseInt(month2);
            }
            String day2 = split1[2];
            int day3;
            if(day2.startsWith("0")){
                day3 = Integer.parseInt(day2.substring(1, 2));
            }else {
                day3 = Integer.parseInt(day2);
            }
            TimeData timeData2 = new TimeData(year2,month3,day3);
            womenSetting = new WomenSetting(EWomenStatus.MAMAMI,setting.getLengh(),setting.getInterval(),timeData,sex,timeData2);
        }
        // The write response is ignored; the listener only logs the women data the band reports
        // back.
        VPOperateManager.getMangerInstance(getMyActivity().getApplicationContext()).settingWomenState(response, new IWomenDataListener() {
            @Override
            public void onWomenDataChange(WomenData womenData) {
                Logger.i(tag,"womenData="+womenData.toString());
            }
        }, womenSetting);
    }
    /**
     * Switches the band's women mode to NONE while still sending the saved cycle length, interval
     * and last-period date; the date must use the same year-month-day format.
     */
    private void closeFemale(FemaleSetting setting) {
        String lastDay = setting.getLastDay();
        String[] split = lastDay.split("-");
        int year = Integer.parseInt(split[0]);
        String month1 = split[1];
        int month;
        if(month1.startsWith("0")){
            month = Integer.parseInt(month1.substring(1, 2));
        }else {
            month = Integer.parseInt(month1);
        }
        String day1 = split[2];
        int day;
        if(day1.startsWith("0")){
            day = Integer.parseInt(day1.substring(1, 2));
        }else {
            day = Integer.parseInt(day1);
        }
        TimeData timeData = new TimeData(year,month,day);
        WomenSetting womenSetting = new WomenSetting(EWomenStatus.NONE,setting.getLengh(),setting.getInterval(),timeData);
        VPOperateManager.getMangerInstance(getMyActivity().getApplicationContext()).settingWomenState(response, new IWomenDataListener() {
            @Override
            public void onWomenDataChange(WomenData womenData) {
                Logger.i(tag,"womenData="+womenData.toString());
            }
        }, womenSetting);
    }

}
