/*
 * Runs the settings tab of the main screen. It shows the user or visitor profile, the follow and
 * pending-invite counts fetched from the server, a watch connection panel with a battery icon, and
 * a paged row of shortcuts built from the features the connected watch reports. Device events
 * reach the fragment through a ConnectListener registered with DeviceOptManager, and they are
 * turned into Handler messages (1 connected, 2 disconnected) that redraw the panel on the
 * handler's thread. onActivityCreated must bind views, build listeners and register clicks before
 * it sets created, because setUserVisibleHint and onResume touch the views only after that. Row
 * clicks and shortcut taps go through two static listener classes holding weak references, and
 * many of them first refuse to act while a connected UK-listed device is syncing. Logout, theme,
 * unit and female-cycle choices write shared preferences and local tables, and some of them push
 * new settings to the watch.
 */
package com.eltavel.fitup.health.fragment;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.zxing.activity.CaptureActivity;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.BlueToothConnectService;
import com.eltavel.fitup.device.activity.Alarm2SettingActivity;
import com.eltavel.fitup.device.activity.ClockSettingActivity;
import com.eltavel.fitup.device.activity.DebugActivity;
import com.eltavel.fitup.device.activity.DeviceActivity;
import com.eltavel.fitup.device.activity.DeviceListActivity;
import com.eltavel.fitup.device.activity.EventRemindActivity;
import com.eltavel.fitup.device.activity.EventReminder2Activity;
import com.eltavel.fitup.device.activity.FatigueTestActivity;
import com.eltavel.fitup.device.activity.FemaleActivity;
import com.eltavel.fitup.device.activity.FemaleSettingActivity;
import com.eltavel.fitup.device.activity.TakePhotoActivity;
import com.eltavel.fitup.device.activity.TimerSettingActivity;
import com.eltavel.fitup.device.dao.FemaleSettingDao;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.device.model.FemaleSetting;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.BatteryListener;
import com.eltavel.fitup.deviceopt.listener.CheckTemperatureListener;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.SwitchSettingListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.health.activity.BpTestActivity;
import com.eltavel.fitup.health.activity.BreatheTestActivity;
import com.eltavel.fitup.health.activity.EcgTestActivity;
import com.eltavel.fitup.health.activity.HealthDataInfoActivity;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.health.activity.RateTestActivity;
import com.eltavel.fitup.health.activity.Spo2TestActivity;
import com.eltavel.fitup.health.activity.TempTestActivity;
import com.eltavel.fitup.health.dao.DevFuncDao;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.health.model.DevFunBean;
import com.eltavel.fitup.login.activity.LoginActivity;
import com.eltavel.fitup.login.activity.LoginTypeActivity;
import com.eltavel.fitup.login.activity.LoginTypeActivity2;
import com.eltavel.fitup.login.activity.QuickSetupActivity;
import com.eltavel.fitup.login.activity.QuickSetupActivity2;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.dao.VisitInfoDao;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoRequestBean;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.activity.AboutUsActivity;
import com.eltavel.fitup.setup.activity.BadgeActivity;
import com.eltavel.fitup.setup.activity.CareActivity;
import com.eltavel.fitup.setup.activity.CareInfoActivity;
import com.eltavel.fitup.setup.activity.DataAccessActivity;
import com.eltavel.fitup.setup.activity.HelpActivity;
import com.eltavel.fitup.setup.activity.LanguageSettingActivity;
import com.eltavel.fitup.setup.activity.RankActivity;
import com.eltavel.fitup.setup.activity.TargetSetActivity;
import com.eltavel.fitup.setup.activity.UnitSettingActivity;
import com.eltavel.fitup.setup.activity.UserInfoActivity;
import com.eltavel.fitup.setup.adapter.QuickPagerAdapter;
import com.eltavel.fitup.setup.model.FriendInfo;
import com.eltavel.fitup.setup.model.QueryFriend;
import com.eltavel.fitup.setup.model.QuickOpt;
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
import com.eltavel.fitup.widget.TipDialog2;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.data.IWomenDataListener;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.datas.WomenData;
import com.evmero.protocol.model.enums.ECustomStatus;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EPwdStatus;
import com.evmero.protocol.model.enums.ESex;
import com.evmero.protocol.model.enums.EWomenStatus;
import com.evmero.protocol.model.settings.CustomSetting;
import com.evmero.protocol.model.settings.WomenSetting;
import com.wind.me.xskinloader.SkinManager;
import com.wind.me.xskinloader.util.AssetFileUtils;
import com.renrilin.ukprotocollibary.util.SPWristbandConfigInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Views are found through the host activity, not through the inflated layout. The fragment keeps
 * its own activity reference from onAttach, and every method reads it through getMyActivity()
 * rather than getActivity().
 */
public class SettingFragment extends Fragment{

    /**
     * Set only at the end of onActivityCreated. setUserVisibleHint and the refresh part of
     * onResume check it, because before that point the view fields are still null and touching
     * them would throw.
     */
    private boolean created;
    private RadioButton ib_setting_menu;
    private RelativeLayout rl_user_info;
    private RoundedImageView riv_avatar;
    private TextView tv_name;
    private RelativeLayout rl_care_num;
    private TextView tv_care_unm;
    private RelativeLayout rl_rank;
    private RadioButton rb_rank;
    private TipButton rb_care;
    private RelativeLayout rl_user;
    private RelativeLayout rl_device;
    private RelativeLayout rl_target;
    private RelativeLayout rl_unit;
    private RelativeLayout rl_data_access;
    private RelativeLayout rl_theme;
    private RelativeLayout rl_about_us;
    private RelativeLayout rl_exit;
    private View view3;
    private RelativeLayout rl_language;
    private View view4;
    private RelativeLayout rl_help;
    private RelativeLayout rl_help2;
    private View view6;

    private RelativeLayout rl_connect;
    private TextView tv_connect_device_name;
    private ImageView iv_power;
    private RelativeLayout rl_quick_opt;
    private ViewPager vp_quick;
    private HomePagerIndicator3 vpi_quick;
    private RelativeLayout rl_follow_system;
    private Switch sb_follow_system;
    private RelativeLayout rl_not_connect;
    private ImageButton ib_scan;
    /**
     * One shared click listener, built in initData. The setting rows, the title and the theme and
     * unit dialog buttons all use it, and it dispatches on the clicked view's id.
     */
    private MyClickListener listener;
    /**
     * Visitor profile, read again from UserManager by setUserVisibleHint, onResume and
     * checkConfirmPwd. It is used for the name, avatar and gender when no logged-in account
     * exists.
     */
    private UserInfo info;
    private UserInfoResultDao uDao;
    private VisitInfoDao dao;
    private final String tag = "SettingFragment";
    /**
     * IDs of non-deleted mutual friends, filled by queryCareSuccess and handed to RankActivity
     * under the "IDs" extra. queryMyCare clears it before each request, so repeated refreshes do
     * not stack duplicates. While a request is pending, or after one fails, the list is empty.
     */
    private ArrayList<String> followerIDs;
    private ConfirmDialog femaleDialog;
    /**
     * Records that the set-female prompt was already shown during the current connection, so
     * checkFemale does not pop it on every rebuild of the shortcut list. onDisconnect clears it,
     * and the prompt can then appear again after the next confirmed connection.
     */
    private boolean femaleFlag;
    private Dialog logoutDialog;
    private TipDialog2 tipDialog;
    private Dialog systemDialog;
    private Dialog themeDialog;
    private RadioButton ib_theme_light;
    private RadioButton ib_theme_normal;
    private RadioButton ib_theme_dark;
    private Button btn_metric_system;
    private Button btn_english_system;
    private FemaleSettingDao femaleDao;
    /**
     * Working list that addOpt appends to. initQuickOpt and checkConfirmPwd clear it and build it
     * again from scratch.
     */
    private List<QuickOpt> opts;
    /**
     * Copy of opts given to the pager adapter. Because the adapter holds this separate list,
     * clearing opts during a later rebuild does not empty the pages currently on screen.
     */
    private List<QuickOpt> opts2;
    private QuickPagerAdapter adapter;
    /**
     * A MyHandler created in initData. ConnectListener callbacks post connection changes to it
     * instead of changing views directly.
     */
    private Handler handler;
    private ConnectListener connectListener;
    /**
     * Write callback that does nothing, passed to the watch SDK whenever female-cycle settings are
     * sent.
     */
    private IBleWriteResponse response;
    private SportStepDao ssd;
    private DevFuncDao funcDao;
    /**
     * Model number taken from the last confirmed password data. It is 0 while no device is
     * connected or confirmed, and it is passed to HelpActivity.
     */
    private int deviceNum;
    /**
     * Name of the device last seen by checkConnect. showDisconnect and disConnect clear it, and it
     * is passed to HelpActivity together with deviceNum.
     */
    private String deviceName = "";
    /**
     * Set by onResume to 1 when an account is logged in and to 0 for a visitor. It decides which
     * login screen exitLogin opens and which message the logout dialog shows.
     */
    private int loginType;
    /**
     * Starts an asynchronous friend query for the given user and session. Only a successful reply
     * is used, through queryCareSuccess. Failures and network errors just log or do nothing, so
     * the on-screen counts stay as they were.
     */
    private void queryMyCare(UserInfoRequestBean bean){
        // Cleared before the request is sent, so followerIDs stays empty until a successful reply
        // fills it again.
        followerIDs.clear();
        FitupHttpUtil.getInstance((MyApplication) getMyActivity().getApplication()).queryFriend(bean, new HttpCallBack() {

            @Override
            public void onSuccess(String response) {
                Logger.i(tag,"query care success");
                queryCareSuccess(response);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFail(String response) {
                Logger.i(tag,"query care fail");
            }

            @Override
            public void onNetWorkError() {

            }
        });

    }

    /**
     * Parses the friend reply and derives two counts. Example: friends A (active, mutual, with a
     * sub ID), B (active, not mutual) and C (deleted) give a follow count of 2, and only A's sub
     * ID goes into followerIDs. Incoming invites count as pending only when they are not yet
     * mutual and are recent enough.
     */
    private void queryCareSuccess(String response){
        Logger.i(tag,"response="+response);
        Gson gson = new Gson();
        QueryFriend bean = gson.fromJson(response,QueryFriend.class);
        // A null reply object or a non-zero result code skips all updates. The stored counts and
        // the tip badge then keep their earlier values.
        if(bean!=null&&bean.getResult_code()==0){
            // 已关注人数
            int caredNum = 0;
            // 待确认人数
            int confirmNum = 0;
            List<FriendInfo> friends = bean.getFriends();
            if(friends!=null){
                for(FriendInfo f:friends){
                    // A deleted entry adds nothing to the follow count, and the mutual check below
                    // also excludes it, so it leaves no trace.
                    if(!f.isDeleted()){
                        caredNum++;
                    }
                    String userID;
                    String subUserID;
                    // 关注列表中添加互为好友
                    if(f.isFriendToo()&&!f.isDeleted()){
                        // 如果有子账户信息，以子账户ID为准，否则以用户ID为准
                        if((subUserID = f.getSubUserID())!=null){
                            // When an entry carries both IDs, the sub-user ID wins. An entry with
                            // neither ID is skipped.
                            followerIDs.add(subUserID);
                        }else if((userID=f.getUserID())!=null){
                            followerIDs.add(userID);
                        }
                    }
                }
            }
            List<FriendInfo> receive = bean.getIncoming();
            // 获取待处理的好友邀请
            if(receive!=null){
                for(FriendInfo f:receive){
                    // An invite that is already mutual has been accepted, so it is not pending.
                    if(!f.isFriendToo()){
                        // The invite time is scaled by 1000 and then compared with
                        // DateUtil.getCurTime(). An invite counts only while the difference is
                        // below 259200000, which is 72 hours when read as milliseconds. An invite
                        // 80 hours old is therefore left out.
                        long t = f.getT()*1000L;
                        long cur = DateUtil.getCurTime();
                        if(cur-t<259200000L){
                            confirmNum++;
                        }
                    }
                }
            }
            // Both counts are saved in preferences. onResume then shows the saved follow count
            // straight away, before the next reply arrives.
            SpUtil.setCaredNum(getMyActivity().getApplicationContext(),caredNum);
            SpUtil.setConfirmNum(getMyActivity().getApplicationContext(),confirmNum);
            tv_care_unm.setText(""+caredNum);
            // A pending count of zero removes any badge left over from an earlier refresh, so the
            // badge tracks the latest reply only.
            if(confirmNum>0){
                rb_care.showTip(confirmNum);
            }else{
                rb_care.dismissTip();
            }
        }
    }

    /**
     * Moves connection events onto the looper of the thread that created it, which is the thread
     * running onActivityCreated. The weak reference lets a destroyed fragment be collected; once
     * it is gone, queued messages are dropped.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<SettingFragment> reference;

        public MyHandler(SettingFragment reference) {
            this.reference = new WeakReference<>(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SettingFragment fragment = reference.get();
            if(fragment==null){
                return;
            }
            // Message 1 comes from onPwd for a recognized device and message 2 from onDisconnect.
            // Any other message code is ignored.
            if(msg.what==1){
                fragment.connected();
            }else if(msg.what==2){
                fragment.disConnected();
            }
        }
    }

    /**
     * Marks the application's device record as connected and stores it back. It then shows the
     * connected panel and calls checkConfirmPwd to load the battery icon and the shortcuts. With
     * no device record, the panels still switch, but the device name text is left unchanged.
     */
    private void connected(){
        Devices devices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
        if(devices!=null){
            devices.setConnect(true);
            ((MyApplication) getMyActivity().getApplication()).setMyDevices(devices);
            tv_connect_device_name.setText(devices.getName());
        }
        rl_not_connect.setVisibility(View.INVISIBLE);
        rl_connect.setVisibility(View.VISIBLE);
        checkConfirmPwd();
    }

    /**
     * Delegates to showDisconnect, which also resets the shortcuts and the help extras.
     */
    private void disConnected(){
        showDisconnect();
    }
    /**
     * Only inflates the layout. The views are looked up later, in initView, through the activity
     * that hosts this layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_setting, container, false);
    }

    /**
     * The order matters. initData creates the shared click listener that addListener attaches, so
     * swapping them would register a null listener. created is set last, so the visibility and
     * resume refreshes only run once every field is bound.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
        addListener();
        created = true;
    }

    /**
     * Keeps the activity for getMyActivity(). Nothing in this class clears the reference
     * afterwards.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        myActivity = activity;
    }

    /**
     * Only logs the hidden flag; no view or data changes here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if(hidden){
            Logger.d("pageHidden","settingFragment show");
        }else{
            Logger.d("pageHidden","settingFragment hidden");
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * When the tab becomes visible after creation, refreshes the avatar and name. For a logged-in
     * account it also re-queries the follow counts; for a visitor it uses the local profile. Both
     * paths finish with checkConnect. Calls made before created is set do nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if(isVisibleToUser&&created){
            UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
            if(uirb!=null){
                UserInfo userInfo = uirb.getUserinfo();
                if(userInfo!=null) {
                    ImageUtil.showImage(getMyActivity().getApplication(),userInfo.getProfilePhoto(),riv_avatar);
                    tv_name.setText(userInfo.getName());
                }
                UserInfoRequestBean bean = new UserInfoRequestBean();
                bean.setUserID(uirb.getUserID());
                bean.setSessionID(uirb.getSessionID());
                // Sends the user ID and session so the follow count and pending badge refresh each
                // time the tab is shown.
                queryMyCare(bean);
            }else{
                VisitInfoResultBean virb = UserManager.getInstance(getMyActivity()).getVirb();
                if(virb!=null){
                    info = virb.getVisitInfo();
                    if(info!=null){
                        String photo = info.getProfilePhoto();
                        if(photo!=null){
                            ImageUtil.showLocalImage(getMyActivity().getApplication(),"file://"+photo,riv_avatar);
                        }else{
                            SkinManager.get().setImageDrawable(riv_avatar,R.drawable.icon_user_avatar);
                        }
                        tv_name.setText(info.getName());
                    }
                }
            }

            checkConnect();
        }
    }
    /**
     * Rebuilds the connection panel from the application's device record. It registers
     * connectListener for that device on every call, passing its name, RSSI and MAC. An empty RSSI
     * string becomes 0; any other value must parse as an integer. A connected record leads to
     * showConnect, and a missing or disconnected record leads to showDisconnect.
     */
    private void checkConnect() {
        Devices devices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
        if(devices!=null){
            String rssi = devices.getRssi();
            DeviceInfoBean deviceInfoBean = new DeviceInfoBean(devices.getName(),rssi.isEmpty()?0:Integer.parseInt(rssi),devices.getMac());
            // Remembered for HelpActivity even when the device is not connected; showDisconnect
            // below then clears it again.
            deviceName = devices.getName();
            watchConnectStatus(deviceInfoBean);
            if(devices.isConnect()){
                showConnect(devices);
            }else{
                showDisconnect();
            }
        }else{
            showDisconnect();
        }
    }

    /**
     * Swaps the panels to the connected state, shows the device name, and then lets
     * checkConfirmPwd decide between the full shortcut list and the badge-only list.
     */
    private void showConnect(Devices devices){
        rl_not_connect.setVisibility(View.INVISIBLE);
        rl_connect.setVisibility(View.VISIBLE);
        tv_connect_device_name.setText(devices.getName());
        checkConfirmPwd();
    }
    /**
     * Resets the model number and name handed to HelpActivity, drops the shortcuts back to the
     * badge item alone, and shows the not-connected panel.
     */
    private void showDisconnect(){
        deviceNum = 0;
        deviceName = "";
        initQuickOpt();
        rl_not_connect.setVisibility(View.VISIBLE);
        rl_connect.setVisibility(View.INVISIBLE);
    }
    /**
     * Runs on every resume. The sub-user check on the language and help rows happens first and
     * does not depend on created. The rest refreshes the profile, the row visibility, the follow
     * count and the connection, but only after creation.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.d("onResume","SettingFragment onresume");
        // Sub users do not get the language or help rows, and the divider between them is hidden
        // too.
        if(UserManager.getInstance(getActivity()).isSubUser()){
            rl_language.setVisibility(View.GONE);
            view6.setVisibility(View.GONE);
            rl_help.setVisibility(View.GONE);
        }else{
            rl_language.setVisibility(View.VISIBLE);
            view6.setVisibility(View.VISIBLE);
            rl_help.setVisibility(View.VISIBLE);
        }
        if(created){
            // The resource string acts as a build flag: the value 1 shows the data-access row to
            // non-sub users, and any other value hides it. The string must parse as an integer, or
            // resume throws.
            int showDataAccess = Integer.parseInt(getString(R.string.app_show_data_access));
            // Shows the follow count saved by the last successful query. queryMyCare below may
            // replace it once its reply comes back.
            tv_care_unm.setText(""+SpUtil.getCaredNum(getMyActivity().getApplicationContext()));
            UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
            if(uirb!=null){
                UserInfo userInfo = uirb.getUserinfo();
                if(userInfo!=null) {
                    ImageUtil.showImage(getMyActivity().getApplication(),userInfo.getProfilePhoto(),riv_avatar);
                    tv_name.setText(userInfo.getName());
                    // Sub-user profiles cannot log out, see data access or open about-us. The exit
                    // row is made INVISIBLE, so it keeps its space, while the other rows and two
                    // dividers are made GONE.
                    if(userInfo instanceof SubUserInfo){
                        rl_exit.setVisibility(View.INVISIBLE);
                        rl_data_access.setVisibility(View.GONE);
                        rl_about_us.setVisibility(View.GONE);
                        view3.setVisibility(View.GONE);
                        view4.setVisibility(View.GONE);
                    }else{
                        rl_exit.setVisibility(View.VISIBLE);
                        rl_about_us.setVisibility(View.VISIBLE);
                        view3.setVisibility(View.VISIBLE);
                        view4.setVisibility(View.VISIBLE);
                        if(showDataAccess==1){
                            rl_data_access.setVisibility(View.VISIBLE);
                        }else{
                            rl_data_access.setVisibility(View.GONE);
                        }
                    }
                }
                UserInfoRequestBean bean = new UserInfoRequestBean();
                bean.setUserID(uirb.getUserID());
                bean.setSessionID(uirb.getSessionID());
                queryMyCare(bean);
                // Marks a logged-in session, which sends exitLogin to LoginActivity.
                loginType=1;

                // QR scanning, the follow count and the ranking need an account, so they appear
                // only on the logged-in branch.
                ib_scan.setVisibility(View.VISIBLE);
                rl_care_num.setVisibility(View.VISIBLE);
                rl_rank.setVisibility(View.VISIBLE);
            }else{
                VisitInfoResultBean virb = UserManager.getInstance(getMyActivity()).getVirb();
                if(virb!=null){
                    info = virb.getVisitInfo();
                    if(info!=null) {
                        tv_name.setText(info.getName());
                        // A visitor can also be a sub user. That hides logout and data access, but
                        // about-us and the dividers keep whatever state they last had.
                        if(info instanceof SubUserInfo){
                            rl_exit.setVisibility(View.INVISIBLE);
                            rl_data_access.setVisibility(View.GONE);
                        }else{
                            rl_exit.setVisibility(View.VISIBLE);
                            if(showDataAccess==1){
                                rl_data_access.setVisibility(View.VISIBLE);
                            }else{
                                rl_data_access.setVisibility(View.GONE);
                            }
                        }
                        String photo = info.getProfilePhoto();
                        if(photo!=null){
                            ImageUtil.showLocalImage(getMyActivity().getApplicationContext(),"file://"+photo,riv_avatar);
                        }else{
                            SkinManager.get().setImageDrawable(riv_avatar,R.drawable.icon_user_avatar);
                        }
                    }
                }
                // Marks a visitor session, which sends exitLogin to one of the setup or login-type
                // screens.
                loginType = 0;

                ib_scan.setVisibility(View.INVISIBLE);
                rl_care_num.setVisibility(View.GONE);
                rl_rank.setVisibility(View.GONE);
            }

            // Checked on every resume, so the panel reflects connection changes that happened
            // while another screen was in front.
            checkConnect();
        }
    }

    /**
     * Resets the shortcut pager to the badge shortcut (id 16) alone. This is used whenever no
     * confirmed device is available. A new adapter and a new click listener are installed each
     * time. The page indicator is hidden, because checkConfirmPwd shows it only for more than four
     * items.
     */
    private void initQuickOpt(){
        if(opts==null){
            opts = new ArrayList<>();
        }else{
            opts.clear();
        }
        addOpt(16, R.string.app_badge_short,R.drawable.setting_badge_icon);

        opts2 = new ArrayList<>();
        opts2.addAll(opts);
        adapter = new QuickPagerAdapter(getMyActivity(), opts2);
        vp_quick.setAdapter(adapter);
        vpi_quick.setViewPager(vp_quick);
        adapter.setListener(new MyQuickOptListener(SettingFragment.this));
        vpi_quick.setVisibility(View.INVISIBLE);
    }

    /**
     * Every view is looked up through the activity rather than through getView(), so these ids
     * must be unique across the activity's whole layout. The title view is the exception:
     * addListener finds it through getView().
     */
    private void initView() {
        ib_setting_menu = (RadioButton) getActivity().findViewById(R.id.ib_setting_menu);
        ib_scan = (ImageButton) getActivity().findViewById(R.id.ib_scan);
        rl_user_info = (RelativeLayout) getActivity().findViewById(R.id.rl_user_info);
        riv_avatar = (RoundedImageView) getActivity().findViewById(R.id.riv_avatar);
        tv_name = (TextView) getActivity().findViewById(R.id.tv_name);
        rl_care_num = getActivity().findViewById(R.id.rl_care_num);
        tv_care_unm = (TextView) getActivity().findViewById(R.id.tv_care_num);
        rl_rank = getActivity().findViewById(R.id.rl_rank);
        rb_rank = (RadioButton) getActivity().findViewById(R.id.rb_rank);
        rb_care = (TipButton) getActivity().findViewById(R.id.rb_care);
        rl_quick_opt = (RelativeLayout) getActivity().findViewById(R.id.rl_quick_opt);
        vp_quick = (ViewPager) getActivity().findViewById(R.id.vp_quick);
        vpi_quick = (HomePagerIndicator3) getActivity().findViewById(R.id.vpi_quick);
        rl_user = (RelativeLayout) getActivity().findViewById(R.id.rl_user);
        rl_device = (RelativeLayout) getActivity().findViewById(R.id.rl_device);

        rl_not_connect = (RelativeLayout) getActivity().findViewById(R.id.rl_not_connect);
        rl_connect = (RelativeLayout) getActivity().findViewById(R.id.rl_connect);
        tv_connect_device_name = (TextView) getActivity().findViewById(R.id.tv_connect_device_name);
        iv_power = (ImageView) getActivity().findViewById(R.id.iv_power);

        rl_target = (RelativeLayout) getActivity().findViewById(R.id.rl_target);
        rl_unit = (RelativeLayout) getActivity().findViewById(R.id.rl_unit);

        rl_data_access = (RelativeLayout) getActivity().findViewById(R.id.rl_data_access);
        rl_theme = (RelativeLayout) getActivity().findViewById(R.id.rl_theme);
        rl_language = (RelativeLayout) getActivity().findViewById(R.id.rl_language);
        rl_help = (RelativeLayout) getActivity().findViewById(R.id.rl_help);
        rl_help2 = (RelativeLayout) getActivity().findViewById(R.id.rl_help2);
        rl_about_us = (RelativeLayout) getActivity().findViewById(R.id.rl_about_us);
        rl_exit = (RelativeLayout) getActivity().findViewById(R.id.rl_exit_login);

        view3 = getActivity().findViewById(R.id.view3);
        view4 = getActivity().findViewById(R.id.view4);
        view6 = getActivity().findViewById(R.id.view6);
    }

    /**
     * The handler is built before connectListener because the listener posts to it. The click
     * listener is built last, and addListener attaches it right after this method returns.
     */
    private void initData() {
        handler = new MyHandler(this);
        followerIDs = new ArrayList<>();
        connectListener = new ConnectListener() {

            @Override
            public void onSwitchSetting(SwitchSetting customSetting) {
                // A null setting is ignored. Otherwise the switch settings are cached in
                // DeviceDataManager, where setEnglish and setMetric read them back, and the
                // application registers its find-phone listener.
                if(customSetting!=null) {
                    DeviceDataManager.getInstance().setCustomSettingData(customSetting);
                    ((MyApplication) getMyActivity().getApplication()).registerFindPhoneListener();
                }
            }

            @Override
            public void onSocial(SocialMsg socialMsg) {

            }

            @Override
            public void onDeviceFunction(DeviceFunction functionList) {

            }

            @Override
            public void onPwd(PwdInfo pwdInfo) {
                // Only a successful password check, with or without time sync, counts as
                // connected. On top of that, the reported model number must be in
                // AppConstants.deviceNums; a device outside that list never reaches connected().
                if (pwdInfo.getmStatus() == EPwdStatus.CHECK_SUCCESS||pwdInfo.getmStatus() == EPwdStatus.CHECK_AND_TIME_SUCCESS) {
                    int deviceNum = pwdInfo.getDeviceNumber();
                    boolean isOurDevice = Arrays.asList(AppConstants.deviceNums).contains(deviceNum);
                    if(isOurDevice){
                        handler.sendEmptyMessage(1);
                    }
                }
            }

            @Override
            public void onConnectSuccess() {

            }

            @Override
            public void onDisconnect() {
                // Clearing femaleFlag lets checkFemale show its prompt again after the next
                // confirmed connection.
                handler.sendEmptyMessage(2);
                femaleFlag = false;
            }

            @Override
            public void onConnectFail() {

            }

            @Override
            public void onBindError() {

            }
        };

        response = new IBleWriteResponse() {
            @Override
            public void onResponse(int i) {

            }
        };
        listener = new MyClickListener(SettingFragment.this);
    }

    /**
     * QR scanning is only for logged-in accounts; visitors get a please-login toast instead.
     * CaptureActivity is started with type 0.
     */
    private void toScanQr(){
        UserInfoResultBean bean = ((MyApplication) getMyActivity().getApplication()).getUirb();
        if(bean!=null){
            Intent intent = new Intent();
            intent.setClass(getMyActivity(), CaptureActivity.class);
            intent.putExtra("type",0);
            startActivity(intent);
        }else{
            ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_please_login));
        }
    }

    private void toAboutUs(){
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), AboutUsActivity.class);
        startActivity(intent);
    }

    private void toDataAccess(){
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), DataAccessActivity.class);
        startActivity(intent);
    }

    /**
     * Opens target settings unless a connected device in DeviceDataManager's UK number list is
     * syncing; in that case only the sync toast is shown. Every other case opens the screen
     * directly: no device, a disconnected device, a connected device without password data, or a
     * device outside the list.
     */
    private void toTarget(Devices devices){
        if(devices==null){
            toTarget();
        }else{
            if(devices.isConnect()){
                PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                if(pwdInfo!=null){
                    int deviceNum = pwdInfo.getDeviceNumber();
                    boolean isOurUkDevice = DeviceDataManager.getInstance().getUkNums().contains(deviceNum);
                    if(isOurUkDevice){
                        if(!DeviceDataManager.getInstance().isSyncData()){
                            toTarget();
                        }else{
                            ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_is_sync));
                        }
                    }else{
                        toTarget();
                    }
                }else{
                    toTarget();
                }
            }else{
                toTarget();
            }
        }
    }

    private void toTarget(){
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), TargetSetActivity.class);
        startActivity(intent);
    }

    /**
     * Uses the same sync guard as toTarget. Unit settings are blocked only while a connected
     * UK-listed device is syncing.
     */
    private void toUnit(Devices devices){
        if(devices==null){
            toUnit();
        }else{
            if(devices.isConnect()){
                PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                if(pwdInfo!=null){
                    int deviceNum = pwdInfo.getDeviceNumber();
                    boolean isOurUkDevice = DeviceDataManager.getInstance().getUkNums().contains(deviceNum);
                    if(isOurUkDevice){
                        if(!DeviceDataManager.getInstance().isSyncData()){
                            toUnit();
                        }else{
                            ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_is_sync));
                        }
                    }else{
                        toUnit();
                    }
                }else{
                    toUnit();
                }
            }else{
                toUnit();
            }
        }
    }

    private void toUnit(){
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), UnitSettingActivity.class);
        startActivity(intent);
    }

    /**
     * Unlike toTarget, a missing or disconnected device opens the scan list, not the device
     * screen. A connected device opens DeviceActivity under the same sync guard, which falls back
     * to the sync toast.
     */
    private void checkDevice(Devices devices){
        if(devices==null){
            toScan();
        }else {
            if(devices.isConnect()){
                PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                if(pwdInfo!=null){
                    int deviceNum = pwdInfo.getDeviceNumber();
                    boolean isOurUkDevice = DeviceDataManager.getInstance().getUkNums().contains(deviceNum);
                    if(isOurUkDevice){
                        if(!DeviceDataManager.getInstance().isSyncData()){
                            toDevice();
                        }else{
                            ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_is_sync));
                        }
                    }else{
                        toDevice();
                    }
                }else{
                    toDevice();
                }
            }else{
                toScan();
            }
        }
    }

    private void toDevice(){
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), DeviceActivity.class);
        startActivity(intent);
    }

    /**
     * Follow management needs an account; visitors get the please-login toast.
     */
    private void checkCare(UserInfoResultBean userInfoResultBean){
        if(userInfoResultBean!=null){
            Intent intent = new Intent();
            intent.setClass(getMyActivity().getApplication(), CareActivity.class);
            startActivity(intent);
        }else{
            ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_please_login));
        }
    }

    /**
     * Passes followerIDs as they stood after the last successful friend query, or an empty list if
     * a query is still pending.
     */
    private void checkRank(UserInfoResultBean userInfoResultBean){
        if(userInfoResultBean!=null){
            Intent intent = new Intent();
            intent.setClass(getMyActivity().getApplication(), RankActivity.class);
            intent.putStringArrayListExtra("IDs",followerIDs);
            startActivity(intent);
        }else{
            ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_please_login));
        }
    }

    private void toMyHome(){
        Intent intent = new Intent();
        intent.setClass(getMyActivity(), CareInfoActivity.class);
        intent.putExtra("isLocal",true);
        startActivity(intent);
    }

    /**
     * Used by both the profile header and the user row. It applies the same sync guard as toTarget
     * before opening UserInfoActivity.
     */
    private void toUserInfo(Devices devices){
        if(devices==null){
            toUserInfo();
        }else{
            if(devices.isConnect()){
                PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                if(pwdInfo!=null){
                    int deviceNum = pwdInfo.getDeviceNumber();
                    boolean isOurUkDevice = DeviceDataManager.getInstance().getUkNums().contains(deviceNum);
                    if(isOurUkDevice){
                        if(!DeviceDataManager.getInstance().isSyncData()){
                            toUserInfo();
                        }else{
                            ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_is_sync));
                        }
                    }else{
                        toUserInfo();
                    }
                }else{
                    toUserInfo();
                }
            }else{
                toUserInfo();
            }
        }
    }

    private void toUserInfo(){
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), UserInfoActivity.class);
        startActivity(intent);
    }

    /**
     * Registers connectListener for this device with the device manager. onDestroy removes it
     * again.
     */
    private void watchConnectStatus(DeviceInfoBean deviceInfoBean){
        DeviceOptManager.getInstance(getMyActivity()).addConnectListener(deviceInfoBean,connectListener);
    }

    /**
     * Logs the account or visitor out and resets local state. It clears the stored account and the
     * application's copy, the visitor record, the follow counts, the device connection, the female
     * settings, the sync dates and flags, the female state, the stored device password and the
     * privacy flag. The application is told to exit before the next screen is chosen.
     */
    private void exitLogin(){
        if(uDao==null){
            uDao = new UserInfoResultDao(getMyActivity().getApplicationContext());
        }
        // The DAOs are created lazily on first use and then kept for later calls.
        uDao.delete();
        // 清除user对象
        ((MyApplication) getMyActivity().getApplication()).setUirb(null);
        deleteUmenAlias();
        if(dao==null){
            dao= new VisitInfoDao(getMyActivity().getApplicationContext());
        }
        dao.delete();
        // The follow and pending counts are zeroed so the next session does not briefly show the
        // old account's numbers.
        SpUtil.setCaredNum(getMyActivity().getApplicationContext(),0);
        SpUtil.setConfirmNum(getMyActivity().getApplicationContext(),0);
        // 关闭连接
        disConnect();
        // 清除数据库
        if(femaleDao==null){
            femaleDao = new FemaleSettingDao(getMyActivity().getApplicationContext());
        }
        femaleDao.delete();
        // Download dates are blanked and download flags cleared, so these sync markers start empty
        // for the next session.
        SpUtil.setLastDowloadDate(getMyActivity().getApplicationContext(),"");
        SpUtil.setBindDate(getMyActivity().getApplicationContext(),"");
        SpUtil.setDowload(getMyActivity().getApplicationContext(),false);
        SpUtil.setSportDowload(getMyActivity().getApplicationContext(),false);
        // Female state 0 is the value that makes checkFemale add the shortcut and ask again.
        SpUtil.setFemale(getMyActivity().getApplicationContext(),0);
        // Puts the stored device password back to its default value.
        SpUtil.saveDevicePwd(getMyActivity().getApplicationContext(),"0000");
        ((MyApplication) getMyActivity().getApplication()).setMyDevices(null);
        ((MyApplication) getMyActivity().getApplication()).exit();
        SpUtil.setPrivacy(getMyActivity(),false);
        // 切换到登陆界面
        Intent intent = new Intent();
        // Logged-in users return to LoginActivity. Visitors go to a quick-setup screen when
        // app_local is 1, where app_quick_type 0 picks the first variant, and both variants get
        // type 0. Otherwise they go to a login-type screen, where app_only_pro 1 picks the second.
        // All three resource strings must parse as integers.
        if(loginType==1){
            intent.setClass(getMyActivity().getApplication(),LoginActivity.class);
        }else{
            if(Integer.parseInt(getString(R.string.app_local))==1){
                if(Integer.parseInt(getString(R.string.app_quick_type))==0){
                    intent.setClass(getMyActivity().getApplication(), QuickSetupActivity.class);
                }else{
                    intent.setClass(getMyActivity().getApplication(), QuickSetupActivity2.class);
                }
                intent.putExtra("type",0);
            }else{
                if(Integer.parseInt(getString(R.string.app_only_pro))==1){
                    intent.setClass(getMyActivity().getApplication(), LoginTypeActivity2.class);
                }else{
                    intent.setClass(getMyActivity().getApplication(), LoginTypeActivity.class);
                }
            }
        }
        startActivity(intent);
    }

    /**
     * Runs each time the panel shows the connected state. If DeviceDataManager reports the device
     * confirmed, it records the model number, registers find-phone, reads the battery and rebuilds
     * the shortcut list from the device's function flags. If not, it resets the model number and
     * falls back to the badge-only list.
     */
    private void checkConfirmPwd(){
        if(DeviceDataManager.getInstance().isConfirmed()){
            Logger.i(tag,"confirmed");
            PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
            DeviceFunction deviceFunction = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
            DeviceDataManager.getInstance().getFunctionSocailMsgData();
            DeviceDataManager.getInstance().getCustomSettingData();
            if(pwdInfo!=null){
                deviceNum = pwdInfo.getDeviceNumber();
            }
            ((MyApplication) getMyActivity().getApplication()).registerFindPhoneListener();
            DeviceDataManager.getInstance().setConfirmed(true);
            // The battery is read for every device except a UK-listed one that is syncing, and
            // also when no password data exists.
            if(pwdInfo!=null){
                int deviceNum = pwdInfo.getDeviceNumber();
                boolean isOurUkDevice = DeviceDataManager.getInstance().getUkNums().contains(deviceNum);
                if(isOurUkDevice){
                    if(!DeviceDataManager.getInstance().isSyncData()){
                        readPower();
                    }
                }else{
                    readPower();
                }
            }else{
                readPower();
            }
            // Without function data, the shortcut list and pager stay as they were before this
            // call.
            if(deviceFunction!=null){
                EFunctionStatus alarm2 = deviceFunction.getAlarm2();
                EFunctionStatus eventReminder = deviceFunction.getEventFunction();
                EFunctionStatus eventReminder2 = deviceFunction.getEventFunction2();
                EFunctionStatus countDown  = deviceFunction.getCountDown();
                EFunctionStatus takePhoto  = deviceFunction.getCamera();
                EFunctionStatus women = deviceFunction.getWomen();
                EFunctionStatus spo2h = deviceFunction.getSpo2H();
                EFunctionStatus spo2m = deviceFunction.getSpo2Measure();
                EFunctionStatus breath = deviceFunction.getBeathFunction();
                EFunctionStatus fatigue = deviceFunction.getFatigue();
                EFunctionStatus bp = deviceFunction.getBpTest();
                EFunctionStatus heart = deviceFunction.getHeartDetect();
                EFunctionStatus ecg = deviceFunction.getEcgDetect();
                EFunctionStatus alarm3 = deviceFunction.getLabelAlarm();
                if(opts==null){
                    opts = new ArrayList<>();
                }else{
                    opts.clear();
                }
                // The badge shortcut always comes first, whatever the watch supports.
                addOpt(16, R.string.app_badge_short,R.drawable.setting_badge_icon);
                // The female shortcut depends on the account's gender, so the logged-in profile is
                // checked first and the visitor profile only when there is no account.
                if(women!=null){
                    if(women==EFunctionStatus.SUPPORT){
                        UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
                        if(uirb!=null){
                            UserInfo userInfo = uirb.getUserinfo();
                            if(userInfo!=null){
                                checkFemale(userInfo.getGender());
                            }
                        }else{
                            VisitInfoResultBean virb = UserManager.getInstance(getMyActivity()).getVirb();
                            if(virb!=null){
                                info = virb.getVisitInfo();
                                if(info!=null){
                                    checkFemale(info.getGender());
                                }
                            }
                        }
                    }
                }
                if(fatigue!=null){
                    if(fatigue==EFunctionStatus.SUPPORT){
                        addOpt(9, R.string.app_fatigue_short,R.drawable.setting_fatigue_icon);
                    }
                }
                // These flags are compared without a null check. A null status is simply not
                // SUPPORT, so it adds nothing.
                if(ecg==EFunctionStatus.SUPPORT){
                    addOpt(15, R.string.app_ecg_short,R.drawable.setting_ecg_icon);
                }
                if(heart==EFunctionStatus.SUPPORT){
                    addOpt(6,R.string.app_heart_rate_short,R.drawable.setting_heartratr_icon);
                }
                if(bp==EFunctionStatus.SUPPORT){
                    addOpt(7,R.string.app_blood_pressure_short,R.drawable.setting_bloodpress_icon);
                }
                // Either SpO2 flag adds the single SpO2 shortcut; both flags together still add
                // only one.
                if(spo2h==EFunctionStatus.SUPPORT||spo2m==EFunctionStatus.SUPPORT){
                    addOpt(8,R.string.app_spo2,R.drawable.setting_bloodoxygen_icon);
                }
                if(breath==EFunctionStatus.SUPPORT){
                    addOpt(14,R.string.app_breath_test2,R.drawable.setting_breathe_icon);
                }
                if(takePhoto!=null){
                    if(takePhoto==EFunctionStatus.SUPPORT){
                        addOpt(2,R.string.app_take_photo_short,R.drawable.setting_camera_icon);
                    }
                }
                if(countDown!=null){
                    if(countDown==EFunctionStatus.SUPPORT){
                        addOpt(1,R.string.app_timer_short,R.drawable.setting_timer_icon);
                    }
                }
                if(alarm2!=null){
                    if(alarm2==EFunctionStatus.SUPPORT){
                        addOpt(3,R.string.app_clock_short,R.drawable.setting_clock_icon);
                    }
                }
                // The label alarm uses id 18 with the same clock label as id 3, so a watch
                // supporting both shows two clock items that open different screens.
                if(alarm3!=null){
                    if(alarm3==EFunctionStatus.SUPPORT){
                        addOpt(18,R.string.app_clock_short,R.drawable.setting_clock_icon);
                    }
                }
                if(eventReminder!=null){
                    if(eventReminder==EFunctionStatus.SUPPORT){
                        addOpt(5,R.string.app_event_reminder_short,R.drawable.setting_events_icon);
                    }
                }
                if(eventReminder2!=null){
                    if(eventReminder2==EFunctionStatus.SUPPORT){
                        addOpt(13,R.string.app_event_reminder_short,R.drawable.setting_events_icon);
                    }
                }
                // A fresh copy for the new adapter, so the pages being built do not share a list
                // with later rebuilds.
                opts2 = new ArrayList<>();
                opts2.addAll(opts);
                // Example: badge, heart rate, blood pressure, SpO2 and timer make five items, so
                // the indicator is shown. Four items or fewer keep it hidden.
                if(opts2!=null&&opts2.size()>4){
                    // 只有当快捷项超过四个时，才显示分页器
                    vpi_quick.setVisibility(View.VISIBLE);
                }else{
                    vpi_quick.setVisibility(View.INVISIBLE);
                }
                adapter = new QuickPagerAdapter(getMyActivity(), opts2);
                vp_quick.setAdapter(adapter);
                vpi_quick.setViewPager(vp_quick);
                adapter.setListener(new MyQuickOptListener(SettingFragment.this));
                rl_quick_opt.setVisibility(View.VISIBLE);
            }
        }else{
            Logger.i(tag,"not confirmed");
            deviceNum = 0;
            initQuickOpt();
        }
    }

    /**
     * The index is the id that MyQuickOptListener switches on. A new shortcut needs both an addOpt
     * call here and a matching case there, or tapping it does nothing.
     */
    private void addOpt(int index ,int res, int img){
        QuickOpt opt = new QuickOpt(index,getString(res),img);
        opts.add(opt);
    }

    /**
     * Acts only for the exact string "FEMALE". The saved female state decides the rest. 0 adds the
     * shortcut and prompts once per connection. 2 adds the shortcut and pushes the cycle settings
     * to the watch. Any other value, such as the 1 stored by the ignore button, adds nothing.
     */
    private void checkFemale(String gender){
        if(gender!=null){
            if(gender.equals("FEMALE")){
                int isFemale = SpUtil.getFemale(getMyActivity().getApplicationContext());
                if(isFemale==0){
                    addFemale();
                    if(!femaleFlag){
                        showSetFemaleDialog();
                        femaleFlag = true;
                    }
                }else if(isFemale==2){
                    addFemale();
                    SyncFemale();
                }
            }
        }
    }

    /**
     * Female shortcut, id 4. Its click case opens FemaleActivity with no device check.
     */
    private void addFemale(){
        addOpt(4,R.string.app_women_short, R.drawable.setting_women_icon);
    }

    /**
     * Tells BlueToothConnectService to disconnect through the "cmd" extra. It marks the cached
     * device record as not connected, clears the connecting flag and the cached device data, and
     * turns the auto-connect preference off.
     */
    private void disConnect(){
        deviceName = "";
        Intent it = new Intent(getMyActivity().getApplication(), BlueToothConnectService.class);
        it.putExtra("cmd", "disconnect");
        getMyActivity().startService(it);
        Devices devices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
        if(devices!=null){
            devices.setConnect(false);
        }
        DeviceDataManager.getInstance().setConnecting(false);
        DeviceDataManager.getInstance().clearDeviceData();
        SpUtil.setAutoConnect(getMyActivity().getApplicationContext(),false);
    }

    /**
     * Every row uses the same listener, which dispatches on the view id. A row bound here without
     * a matching case in MyClickListener would do nothing when tapped.
     */
    private void addListener(){
        ib_setting_menu.setOnClickListener(listener);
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
        rl_language.setOnClickListener(listener);
        rl_help2.setOnClickListener(listener);
        rl_about_us.setOnClickListener(listener);
        rl_exit.setOnClickListener(listener);
        // tv_title feeds the listener's tv_title case (quick taps open DebugActivity)
        getView().findViewById(R.id.tv_title).setOnClickListener(listener);
    }

    /**
     * The dialog is built once. The request code and button action are captured on that first
     * build, so later calls with a different code would still request with the first one. The scan
     * click passes 2, matching onRequestPermissionsResult.
     */
    private void showInfoDialog(final int requestCode){
        if(tipDialog==null){
            tipDialog = new TipDialog2(getMyActivity());
            tipDialog.setContent(getString(R.string.app_permission10_des));
            tipDialog.setOpt(getString(R.string.app_spo2_i_get), getString(R.string.app_permission_pro),new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    dismissInfoDialog();
                    // The request goes through the activity, so the result reaches this fragment
                    // only if the activity forwards it.
                    ActivityCompat.requestPermissions(getMyActivity(), new String[]{Manifest.permission.CAMERA},requestCode);
                }
            });
        }
        tipDialog.show();
    }

    private void dismissInfoDialog(){
        if(tipDialog!=null){
            tipDialog.dismiss();
        }
    }
    /**
     * Handles only code 2, the camera request from the scan icon. An empty result array, as after
     * a cancelled request, is treated as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case 2:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        toScanQr();
                    } else {
                        ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_camer_permission_not_granted));
                    }
                } else {
                    ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_camer_permission_not_granted));
                }
                break;
        }
    }

    /**
     * Opens the health-data screen for today. It passes today's step count and support flags read
     * from the stored device-function string for today, plus the page index to open first.
     */
    private void toWeight(){
        Intent intent = new Intent();
        intent.setClass(getMyActivity(), HealthDataInfoActivity.class);
        String date = DateUtil.getTodayDate();
        DateUtil.getDate(date);
        if(funcDao ==null){
            funcDao = new DevFuncDao(getMyActivity());
        }
        if(ssd==null){
            ssd = new SportStepDao(getMyActivity());
        }
        DevFunBean funcBean = funcDao.query(date);
        String devFunc;
        boolean supportBp = false;
        boolean supportSpo2 = false;
        boolean supportHrv = false;
        boolean supportEcg = false;
        if(funcBean!=null){
            devFunc = funcBean.getDevFunc();
            if(devFunc!=null){
                // Each flag is one character of the stored function string: position 1 is blood
                // pressure, 2 SpO2, 3 HRV, 4 ECG. A shorter string leaves the later flags false.
                // Each checked character must be a digit, or parseInt throws.
                if(devFunc.length()>=5){
                    String ecg = devFunc.substring(4,5);
                    int e = Integer.parseInt(ecg);
                    if(e==1){
                        supportEcg = true;
                    }
                }
                if(devFunc.length()>=4){
                    String hrv = devFunc.substring(3,4);
                    int h = Integer.parseInt(hrv);
                    if(h==1){
                        supportHrv = true;
                    }
                }
                if(devFunc.length()>=3){
                    String spo2 = devFunc.substring(2,3);
                    int s = Integer.parseInt(spo2);
                    if(s==1){
                        supportSpo2 = true;
                    }
                }
                if(devFunc.length()>=2){
                    String bloodPress = devFunc.substring(1,2);
                    int b = Integer.parseInt(bloodPress);
                    if(b==1){
                        supportBp = true;
                    }
                }
            }
        }
        // The step count comes from the local step table; the activity receives it as an extra
        // along with the flags.
        int todayStep = ssd.getStepCount(DateUtil.getDate(DateUtil.getTodayDate()));
        intent.putExtra("date",date);
        intent.putExtra("precision",true);
        intent.putExtra("todayStep",todayStep);
        intent.putExtra("supportBp",supportBp);
        intent.putExtra("supportSpo2",supportSpo2);
        intent.putExtra("supportHrv",supportHrv);
        intent.putExtra("supportEcg",supportEcg);
        // 默认打开的界面的序号
        if(supportBp){
            if(supportSpo2){
                if(supportEcg){
                    intent.putExtra("index",7);
                }else{
                    intent.putExtra("index",6);
                }
            }else{
                if(supportEcg){
                    intent.putExtra("index",5);
                }else{
                    intent.putExtra("index",4);
                }
            }
        }else{
            if(supportSpo2){
                if(supportEcg){
                    intent.putExtra("index",6);
                }else{
                    intent.putExtra("index",5);
                }
            }else{
                if(supportEcg){
                    intent.putExtra("index",4);
                }else{
                    intent.putExtra("index",3);
                }
            }
        }
        startActivity(intent);
    }

    /**
     * Sport type 3 for the plank countdown, against 1 for running in toRun.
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

    private void toFatigue(){
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), FatigueTestActivity.class);
        startActivity(intent);
    }

    /**
     * Runs after the shortcut's sync guard. UK-listed devices are also blocked when
     * DeviceDataManager reports low power, or when the battery status is 1, the value readPower
     * shows with the charging icon. Other devices, or missing password data, go straight to the
     * test.
     */
    private void checkBp(){
        PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
        if(pwdInfo!=null){
            int deviceNum = pwdInfo.getDeviceNumber();
            boolean isOurUkDevice = DeviceDataManager.getInstance().getUkNums().contains(deviceNum);
            if(isOurUkDevice){
                if(DeviceDataManager.getInstance().isLowPower()){
                    ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_uk_low_power_des));
                }else{
                    int status = pwdInfo.getBatteryStatus();
                    if(status==1){
                        ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_charging_hint));
                    }else{
                        toBp();
                    }
                }
            }else{
                toBp();
            }
        }else{
            toBp();
        }
    }

    private void toBp(){
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), BpTestActivity.class);
        startActivity(intent);
    }

    private void toSpo2(){
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), Spo2TestActivity.class);
        startActivity(intent);
    }

    private void toBreathe(){
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), BreatheTestActivity.class);
        startActivity(intent);
    }

    private void toBadge(){
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), BadgeActivity.class);
        startActivity(intent);
    }

    private void toEcg(){
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), EcgTestActivity.class);
        startActivity(intent);
    }

    /**
     * Same low-power and charging gate as checkBp, in front of the SpO2 test.
     */
    private void checkSpo2(){
        PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
        if(pwdInfo!=null){
            int deviceNum = pwdInfo.getDeviceNumber();
            boolean isOurUkDevice = DeviceDataManager.getInstance().getUkNums().contains(deviceNum);
            if(isOurUkDevice){
                if(DeviceDataManager.getInstance().isLowPower()){
                    ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_uk_low_power_des));
                }else{
                    int status = pwdInfo.getBatteryStatus();
                    if(status==1){
                        ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_charging_hint));
                    }else{
                        toSpo2();
                    }
                }
            }else{
                toSpo2();
            }
        }else{
            toSpo2();
        }
    }

    /**
     * Same low-power and charging gate as checkBp, in front of the heart-rate test.
     */
    private void checkRate(){
        PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
        if(pwdInfo!=null){
            int deviceNum = pwdInfo.getDeviceNumber();
            boolean isOurUkDevice = DeviceDataManager.getInstance().getUkNums().contains(deviceNum);
            if(isOurUkDevice){
                if(DeviceDataManager.getInstance().isLowPower()){
                    ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_uk_low_power_des));
                }else{
                    int status = pwdInfo.getBatteryStatus();
                    if(status==1){
                        ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_charging_hint));
                    }else{
                        toRate();
                    }
                }
            }else{
                toRate();
            }
        }else{
            toRate();
        }
    }

    private void toRate(){
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), RateTestActivity.class);
        startActivity(intent);
    }

    private void toEvent(){
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), EventRemindActivity.class);
        startActivity(intent);
    }

    private void toEvent2(){
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), EventReminder2Activity.class);
        startActivity(intent);
    }

    private void toFemale(){
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), FemaleActivity.class);
        startActivity(intent);
    }

    private void toClock(){
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), ClockSettingActivity.class);
        startActivity(intent);
    }

    private void toAlarm2(){
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(), Alarm2SettingActivity.class);
        startActivity(intent);
    }

    /**
     * Same low-power and charging gate as checkBp, in front of the remote camera screen.
     */
    private void checkPhoto(){
        PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
        if(pwdInfo!=null){
            int deviceNum = pwdInfo.getDeviceNumber();
            boolean isOurUkDevice = DeviceDataManager.getInstance().getUkNums().contains(deviceNum);
            if(isOurUkDevice){
                if(DeviceDataManager.getInstance().isLowPower()){
                    ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_uk_low_power_des));
                }else{
                    int status = pwdInfo.getBatteryStatus();
                    if(status==1){
                        ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_charging_hint));
                    }else{
                        toPhoto();
                    }
                }
            }else{
                toPhoto();
            }
        }else{
            toPhoto();
        }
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
     * Same low-power and charging gate as checkBp, in front of toTemp's further checks.
     */
    private void checkTemp(){
        PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
        if(pwdInfo!=null){
            int deviceNum = pwdInfo.getDeviceNumber();
            boolean isOurUkDevice = DeviceDataManager.getInstance().getUkNums().contains(deviceNum);
            if(isOurUkDevice){
                if(DeviceDataManager.getInstance().isLowPower()){
                    ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_uk_low_power_des));
                }else{
                    int status = pwdInfo.getBatteryStatus();
                    if(status==1){
                        ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_charging_hint));
                    }else{
                        toTemp();
                    }
                }
            }else{
                toTemp();
            }
        }else{
            toTemp();
        }
    }

    /**
     * Two stored wristband flags must both be set: support, then measuring switched on; each
     * missing one gets its own toast. The device is then asked for its temperature status
     * asynchronously. Only status 3 opens the test screen, 2 and 4 show toasts, and any other
     * status does nothing.
     */
    private void toTemp(){
        boolean isSupport = SPWristbandConfigInfo.getContinueHrpControl(getMyActivity());
        boolean isOpen = SPWristbandConfigInfo.getTempMeasure(getMyActivity());
        if(!isSupport){
            ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_cant_measure_temperature));
        }else{
            if(!isOpen){
                ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_open_temp_measure));
            }else{
                DeviceOptManager.getInstance(getMyActivity()).checkTemperatureStatus(new CheckTemperatureListener() {
                    @Override
                    public void onStatus(int status) {
                        if(status==2){
                            ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_cant_measure_temperature));
                        }else if(status==3){
                            Intent intent = new Intent();
                            intent.setClass(getMyActivity().getApplication(),TempTestActivity.class);
                            startActivity(intent);
                        }else if(status==4){
                            ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_device_busy));
                        }
                    }

                    @Override
                    public void onFail() {
                        ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_delete_fail));
                    }

                    @Override
                    public void onSuccess() {

                    }
                });
            }
        }
    }

    /**
     * Opens the device list with type 5 to find and bind a watch.
     */
    private void toScan(){
        Intent intent = new Intent();
        intent.setClass(getMyActivity().getApplication(),DeviceListActivity.class);
        intent.putExtra("type",5);
        startActivity(intent);
    }

    /**
     * Shortcuts that need a connected watch land here. It only shows the not-connected toast and
     * does not open the scan list.
     */
    private void toScan2(){
        ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_device_unconnect));
    }

    private void deleteUmenAlias(){
    }

    /**
     * Removing the listener stops the device manager from keeping this fragment's listener, and
     * through it the handler, after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(connectListener!=null){
            DeviceOptManager.getInstance(getMyActivity()).removeConnectListener(connectListener);
        }
    }

    /**
     * Built once and then reused. "Ignore" stores female state 1, so checkFemale neither adds the
     * shortcut nor asks again. "Yes" opens the female settings screen without changing the state
     * here.
     */
    private void showSetFemaleDialog(){
        if(femaleDialog==null){
            femaleDialog = new ConfirmDialog(getMyActivity());
            femaleDialog.setTitle(getString(R.string.app_hint));
            femaleDialog.setContent(getString(R.string.app_set_female_des));
            femaleDialog.setNegativeOpt(getString(R.string.app_ignored), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissFemaleDialog();
                    SpUtil.setFemale(getMyActivity().getApplicationContext(),1);
                }
            });
            femaleDialog.setActiveOpt(getString(R.string.app_yes), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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

    private void toLanguage(){
        Intent intent = new Intent();
        intent.setClass(getMyActivity(), LanguageSettingActivity.class);
        startActivity(intent);
    }

    /**
     * Sends the current model number and device name. Both are 0 and empty after a disconnect.
     */
    private void toHelp(){
        Intent intent = new Intent();
        intent.setClass(getMyActivity(), HelpActivity.class);
        intent.putExtra("deviceNum",deviceNum);
        intent.putExtra("deviceName",deviceName);
        startActivity(intent);
    }
    private void dismissFemaleDialog(){
        if(femaleDialog!=null){
            femaleDialog.dismiss();
        }
    }

    /**
     * Requests the battery once and keeps the icon and the cached password data in step with the
     * callbacks. For a charging status, 1, the charging icon is shown and type, level and status
     * are copied into the password data. Any other status draws the level icon and copies type and
     * status.
     */
    private void readPower(){
        Logger.i(tag,"read battery");
        DeviceOptManager.getInstance(getMyActivity().getApplicationContext()).readBattery(new BatteryListener() {
            @Override
            public void onBatteryChange(int batteryType, int batteryStatus, int batteryLevel) {
                Logger.i(tag,"onBatteryChange batteryType = "+batteryType+" batteryStatus = "+batteryStatus+" battery = "
                        +batteryLevel);
                if(batteryStatus==1){
                    SkinManager.get().setImageDrawable(iv_power, R.drawable.setting_power_charging);
                    PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                    if(pwdInfo!=null){
                        pwdInfo.setBatteryType(batteryType);
                        pwdInfo.setDeviceBattery(batteryLevel);
                        pwdInfo.setBatteryStatus(batteryStatus);
                    }
                }else{
                    // The level goes into the field because showBattery reads it from there, not
                    // from a parameter.
                    SettingFragment.this.batteryLevel = batteryLevel;
                    showBattery(batteryType);
                    PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                    if(pwdInfo!=null){
                        pwdInfo.setBatteryType(batteryType);
                        pwdInfo.setBatteryStatus(batteryStatus);
                    }
                }
            }

            @Override
            public void onBatteryChargeState(int batteryStatus) {
                // Charge-state changes carry no level. The icon is redrawn from the last stored
                // level, using the field's battery type.
                if(batteryStatus==1){
                    SkinManager.get().setImageDrawable(iv_power, R.drawable.setting_power_charging);
                }else{
                    showBattery(batteryType);
                }
                PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                if(pwdInfo!=null){
                    pwdInfo.setBatteryStatus(batteryStatus);
                }
            }
        });
    }
    /**
     * Battery type that charge-state callbacks pass to showBattery. 0 selects the five-step icon
     * set.
     */
    private int batteryType = 0;
    /**
     * -1 until the first non-charging reading. showBattery draws nothing for it, so the icon keeps
     * its layout default.
     */
    private int batteryLevel = -1;

    /**
     * Type 0 uses five quarter-step icons for levels 0 to 4; any other type uses six icons for
     * levels 0 to 5. Example: type 0 with level 2 shows the half icon. A level outside the set
     * leaves the icon unchanged.
     */
    private void showBattery(int batteryType){
        if(batteryType==0){
            if(batteryLevel==0){
                SkinManager.get().setImageDrawable(iv_power, R.drawable.setting_power_00);
            }else if(batteryLevel==1){
                SkinManager.get().setImageDrawable(iv_power, R.drawable.setting_power_25);
            }else if(batteryLevel==2){
                SkinManager.get().setImageDrawable(iv_power, R.drawable.setting_power_50);
            }else if(batteryLevel==3){
                SkinManager.get().setImageDrawable(iv_power, R.drawable.setting_power_75);
            }else if(batteryLevel==4){
                SkinManager.get().setImageDrawable(iv_power, R.drawable.setting_power_100);
            }
        }else{
            if(batteryLevel==0){
                SkinManager.get().setImageDrawable(iv_power, R.drawable.setting_power_0);
            }else if(batteryLevel==1){
                SkinManager.get().setImageDrawable(iv_power, R.drawable.setting_power_1);
            }else if(batteryLevel==2){
                SkinManager.get().setImageDrawable(iv_power, R.drawable.setting_power_2);
            }else if(batteryLevel==3){
                SkinManager.get().setImageDrawable(iv_power, R.drawable.setting_power_3);
            }else if(batteryLevel==4){
                SkinManager.get().setImageDrawable(iv_power, R.drawable.setting_power_4);
            }else if(batteryLevel==5){
                SkinManager.get().setImageDrawable(iv_power, R.drawable.setting_power_5);
            }
        }
    }

    /**
     * Sends the switch settings to the watch. Only a SETTING_SUCCESS reply updates the cached copy
     * and shows the success toast; any other status passes silently.
     */
    private void setCustomSetting(SwitchSetting setting){
        DeviceOptManager.getInstance(getMyActivity()).setCustomSetting(setting, new SwitchSettingListener() {
            @Override
            public void onSwitchSetting(SwitchSetting switchSetting) {
                if(switchSetting.getStatus()==ECustomStatus.SETTING_SUCCESS){
                    Logger.i(tag,"set custom success");
                    DeviceDataManager.getInstance().setCustomSettingData(switchSetting);
                    ((MainActivity)getMyActivity()).showSuccessToast(getString(R.string.app_setting_success));
                }
            }
        });
    }

    /**
     * Tap counter for the hidden debug entry on the title, reset on a slow tap or after opening.
     */
    private int count=0;
    /**
     * Time of the last counted title tap; 0 means no sequence is in progress.
     */
    private long lastMillis = 0;


    /**
     * Built once. The message is chosen from loginType on that first build and kept for every
     * later show. Confirming runs exitLogin, and a touch outside does not close the dialog.
     */
    private void showLogoutDialog(){
        if(logoutDialog==null){
            logoutDialog = new FullDialog(getMyActivity());
            View view = LayoutInflater.from(getMyActivity()).inflate(R.layout.view_distance_short,null);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            Button btn_yes = (Button) view.findViewById(R.id.btn_yes);
            Button btn_no = (Button) view.findViewById(R.id.btn_no);
            btn_yes.setTextColor(Color.parseColor("#fb4444"));
            if(loginType==1){
                tv_content.setText(getString(R.string.app_exit_login_hint));
            }else{
                tv_content.setText(getString(R.string.app_exit_off_line));
            }
            btn_no.setText(getString(R.string.app_no));
            btn_yes.setText(getString(R.string.app_yes));

            btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissLogoutDialog();
                }
            });

            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissLogoutDialog();
                    exitLogin();
                }
            });
            logoutDialog.setContentView(view);
            logoutDialog.setCanceledOnTouchOutside(false);
            logoutDialog.show();
        }else{
            logoutDialog.show();
        }
    }

    private void dismissLogoutDialog(){
        if(logoutDialog!=null){
            logoutDialog.dismiss();
        }
    }

    /**
     * The dialog views are built once; the selected-theme state is refreshed from preferences on
     * every show. The backdrop view and the three radios share the fragment's click listener.
     */
    public void showThemeDialog() {
        if (themeDialog == null) {
            themeDialog = new FullDialog(getMyActivity());
            View mView = LayoutInflater.from(getMyActivity()).inflate(R.layout.view_theme,null);
            View view = mView.findViewById(R.id.theme_view);
            ib_theme_light = (RadioButton) mView.findViewById(R.id.ib_light);
            ib_theme_normal = (RadioButton) mView.findViewById(R.id.ib_normal);
            ib_theme_dark = (RadioButton) mView.findViewById(R.id.ib_dark);
            rl_follow_system = (RelativeLayout)mView.findViewById(R.id.rl_follow_system);
            sb_follow_system = (Switch)mView.findViewById(R.id.sb_follow_system);
            view.setOnClickListener(listener);
            ib_theme_light.setOnClickListener(listener);
            ib_theme_normal.setOnClickListener(listener);
            ib_theme_dark.setOnClickListener(listener);
            themeDialog.setContentView(mView);
        }
        setThemeImage(SpUtil.getSelectTheme(getMyActivity().getApplicationContext()));
        themeDialog.show();
    }

    /**
     * Themes are 0 light, 1 normal and 2 dark; any other stored value is treated as normal. The
     * current theme's radio is the one disabled. Example: 2 leaves light and normal enabled and
     * disables dark.
     */
    private void setThemeImage(int index) {
        if (index == 0) {
            changeThene(false, true, true);
        } else if (index == 2) {
            changeThene(true, true, false);
        } else {
            changeThene(true, false, true);
        }
    }

    /**
     * Disabling a radio marks it as the current choice and stops it being picked again.
     */
    private void changeThene (boolean light,boolean normal,boolean dark){
        ib_theme_light.setEnabled(light);
        ib_theme_normal.setEnabled(normal);
        ib_theme_dark.setEnabled(dark);
    }

    private void dismissThemeDialog() {
        if (themeDialog != null) {
            themeDialog.dismiss();
        }
    }

    /**
     * Copies the white skin package from assets into the cache skins folder as skin1.skin, then
     * loads it. The dark theme writes the same file name, so each load overwrites the previous
     * copy before reading it.
     */
    private void loadWhiteTheme() {
        String mSkinFileDir = getMyActivity().getCacheDir().getAbsolutePath() + "/skins";
        File cacheFile = new File(mSkinFileDir + File.separator + "/skin1.skin");
        AssetFileUtils.copyAssetFile(getMyActivity(), "skins/themeWhite.apk", mSkinFileDir, "/skin1.skin");
        SkinManager.get().loadNewSkin(cacheFile.getAbsolutePath());
    }

    private void loadDarkTheme() {
        String mSkinFileDir = getMyActivity().getCacheDir().getAbsolutePath() + "/skins";
        File cacheFile = new File(mSkinFileDir + File.separator + "/skin1.skin");
        AssetFileUtils.copyAssetFile(getMyActivity(), "skins/themeDark.apk", mSkinFileDir, "/skin1.skin");
        SkinManager.get().loadNewSkin(cacheFile.getAbsolutePath());
    }

    /**
     * Drops any loaded skin package, which the normal theme choice uses.
     */
    private void restoreDefaultSkin() {
        SkinManager.get().restoreToDefaultSkin();
    }
    /**
     * Static so the click listener can call it with the fragment from its weak reference. It
     * reopens MainActivity at index 0 and position 0 after a theme change.
     */
    private static void toHome(SettingFragment fragment){
        Intent intent = new Intent();
        intent.setClass(fragment.getMyActivity(),MainActivity.class);
        intent.putExtra("index",0);
        intent.putExtra("position",0);
        fragment.startActivity(intent);
    }

    /**
     * The dialog is built once. On each show, the button of the stored unit gets the selected
     * background and colour, and the other button gets the normal look.
     */
    private void showSystemDialog() {
        if (systemDialog == null) {
            systemDialog = new FullDialog2(getMyActivity());
            View mView = LayoutInflater.from(getMyActivity()).inflate(R.layout.view_system,null);
            View view = mView.findViewById(R.id.view);
            btn_metric_system = mView.findViewById(R.id.btn_metric_system);
            btn_english_system = mView.findViewById(R.id.btn_english_system);
            Button btn_system_cancel = mView.findViewById(R.id.btn_system_cancel);
            view.setOnClickListener(listener);
            btn_metric_system.setOnClickListener(listener);
            btn_english_system.setOnClickListener(listener);
            btn_system_cancel.setOnClickListener(listener);
            systemDialog.setContentView(mView);
        }
        boolean unit = SpUtil.getMertricSystem(getMyActivity().getApplicationContext());
        if (unit) {
            SkinManager.get().setViewBackground(btn_metric_system, R.drawable.st_unit_top_select);
            SkinManager.get().setViewBackground(btn_english_system, R.drawable.st_unit_bottom_normal);
            SkinManager.get().setTextViewColor(btn_metric_system, R.color.nor_cl_setting_opt);
            SkinManager.get().setTextViewColor(btn_english_system, R.color.nor_cl_setting_dark);
        } else {
            SkinManager.get().setViewBackground(btn_metric_system, R.drawable.st_unit_top_normal);
            SkinManager.get().setViewBackground(btn_english_system, R.drawable.st_unit_bottom_select);
            SkinManager.get().setTextViewColor(btn_english_system, R.color.nor_cl_setting_opt);
            SkinManager.get().setTextViewColor(btn_metric_system, R.color.nor_cl_setting_dark);
        }
        systemDialog.show();
    }

    /**
     * Stores the imperial choice, then pushes it to a connected watch. The success toast then
     * comes from setCustomSetting's callback. With no connected device, the toast shows at once. A
     * connected device with no cached settings gets no push and no toast. MainActivity's
     * checkResume runs in every case.
     */
    private void setEnglish() {
        dismissSystemDialog();
        SpUtil.setMertricSystem(getMyActivity().getApplicationContext(), false);
        Devices devices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
        if (devices != null && devices.isConnect()) {
            SwitchSetting setting = DeviceDataManager.getInstance().getCustomSettingData();
            if (setting != null) {
                // The second argument is the only one that differs from setMetric: false here,
                // true there. Heart-rate and blood-pressure auto-detection, long-press lock, dual
                // slide and voice assistant are copied from the cached settings, and the 24-hour
                // flag from the phone.
                CustomSetting customSetting = new CustomSetting(true, false, PhoneSystemUtil.is24Hour(
                        getMyActivity().getApplicationContext()), setting.getAutoHeartDetect() == EFunctionStatus.SUPPORT_OPEN,
                        setting.getAutoBpDetect() == EFunctionStatus.SUPPORT_OPEN);
                customSetting.setIsOpenLongClickLockScreen(setting.getAutoLock());
                SwitchSetting switchSetting = new SwitchSetting(customSetting);
                switchSetting.setDualSlide(setting.getDualSlide());
                switchSetting.setVoiceAssistant(setting.getVoiceAssistant());
                setCustomSetting(switchSetting);
            }
        } else {
            ((MainActivity) getMyActivity()).showSuccessToast(getString(R.string.app_setting_success));
        }
        ((MainActivity) getMyActivity()).checkResume();
    }

    /**
     * Mirror of setEnglish that stores and sends the metric choice, with the same toast rules.
     */
    private void setMetric() {
        dismissSystemDialog();
        SpUtil.setMertricSystem(getMyActivity().getApplicationContext(), true);
        Devices devices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
        if (devices != null && devices.isConnect()) {
            SwitchSetting setting = DeviceDataManager.getInstance().getCustomSettingData();
            if (setting != null) {
                CustomSetting customSetting = new CustomSetting(true, true, PhoneSystemUtil.is24Hour(
                        getMyActivity().getApplicationContext()), setting.getAutoHeartDetect() == EFunctionStatus.SUPPORT_OPEN,
                        setting.getAutoBpDetect() == EFunctionStatus.SUPPORT_OPEN);
                customSetting.setIsOpenLongClickLockScreen(setting.getAutoLock());
                SwitchSetting switchSetting = new SwitchSetting(customSetting);
                switchSetting.setDualSlide(setting.getDualSlide());
                switchSetting.setVoiceAssistant(setting.getVoiceAssistant());
                setCustomSetting(switchSetting);
            }
        } else {
            ((MainActivity) getMyActivity()).showSuccessToast(getString(R.string.app_setting_success));
        }
        ((MainActivity) getMyActivity()).checkResume();
    }

    private void dismissSystemDialog() {
        if (systemDialog != null) {
            systemDialog.dismiss();
        }
    }

    /**
     * Routes every row and dialog button by view id. The weak reference means a click after the
     * fragment is collected is ignored. The account and device record are read fresh on each
     * click.
     */
    private static class MyClickListener implements View.OnClickListener {

        private final WeakReference<SettingFragment> reference;

        MyClickListener(SettingFragment reference) {
            this.reference = new WeakReference<>(reference);
        }



        @Override
        public void onClick(View v) {
            SettingFragment fragment = reference.get();
            if(fragment!=null){
                UserInfoResultBean uirb = ((MyApplication) fragment.getMyActivity().getApplication()).getUirb();
                Devices devices = ((MyApplication) fragment.getMyActivity().getApplication()).getMyDevices();
                switch (v.getId()){
                    case R.id.tv_title:
                        // 连续快速点击标题，开启调试界面
                        long millis = System.currentTimeMillis();
                        // Opens the debug screen on the fourth tap when each tap comes within 1000
                        // ms of the previous one. Trace: tap 1 sets count to 1, taps 2 and 3 raise
                        // it to 3, and tap 4 sees count >= 3 and opens. A gap over 1000 ms resets
                        // the sequence, and that tap is not counted.
                        if(fragment.lastMillis ==0){
                            fragment.lastMillis = millis;
                            fragment.count++;
                        }else{
                            if(millis - fragment.lastMillis>1000){
                                fragment.lastMillis =0;
                                fragment.count=0;
                            }else{
                                if(fragment.count >=3){
                                    Intent intent = new Intent();
                                    intent.setClass(fragment.getContext(), DebugActivity.class);
                                    fragment.startActivity(intent);
                                    fragment.lastMillis =0;
                                    fragment.count=0;
                                }else{
                                    fragment.lastMillis = millis;
                                    fragment.count++;
                                }
                            }
                        }
                        break;
                    case R.id.ib_setting_menu:
                        ((MainActivity)fragment.getMyActivity()).showNav();
                        break;
                    case R.id.ib_scan:
                        // Camera is a runtime permission from Android M on. Without it, the
                        // explanation dialog asks for it with code 2; older versions scan straight
                        // away.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                            if(ContextCompat.checkSelfPermission(fragment.getMyActivity().getApplicationContext(), Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED){
                                fragment.showInfoDialog(2);
                            }else{
                                fragment.toScanQr();
                            }
                        }else{
                            fragment.toScanQr();
                        }
                        break;
                    case R.id.rl_user_info:
                        fragment.toUserInfo(devices);
                        break;
                    case R.id.rl_user:
                        fragment.toUserInfo(devices);
                        break;
                    case R.id.rb_rank:
                        fragment.checkRank(uirb);
                        break;
                    case R.id.rb_care:
                        fragment.checkCare(uirb);
                        break;
                    case R.id.rl_device:
                        fragment.checkDevice(devices);
                        break;
                    case R.id.rl_target:
                        fragment.toTarget(devices);
                        break;
                    case R.id.rl_unit:
                        fragment.toUnit(devices);
                        break;
                    case R.id.rl_data_access:
                        fragment.toDataAccess();
                        break;
                    case R.id.rl_theme:
                        fragment.showThemeDialog();
                        break;
                    case R.id.rl_language:
                        fragment.toLanguage();
                        break;
                    case R.id.rl_help2:
                        fragment.toHelp();
                        break;
                    case R.id.rl_about_us:
                        fragment.toAboutUs();
                        break;
                    case R.id.rl_exit_login:
                        // 退出前检查设备状态
                        if(devices==null){
                            fragment.showLogoutDialog();
                        }else{
                            if(devices.isConnect()){
                                PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                                if(pwdInfo!=null){
                                    int deviceNum = pwdInfo.getDeviceNumber();
                                    boolean isOurUkDevice = DeviceDataManager.getInstance().getUkNums().contains(deviceNum);
                                    if(isOurUkDevice){
                                        if(!DeviceDataManager.getInstance().isSyncData()){
                                            fragment.showLogoutDialog();
                                        }else{
                                            ((MainActivity)fragment.getMyActivity()).showInfoToast(fragment.getString(R.string.app_is_sync));
                                        }
                                    }else{
                                        fragment.showLogoutDialog();
                                    }
                                }else{
                                    fragment.showLogoutDialog();
                                }
                            }else{
                                fragment.showLogoutDialog();
                            }
                        }
                        break;
                    case R.id.theme_view:
                        fragment.dismissThemeDialog();
                        break;
                    case R.id.ib_light:
                        // The order is: save the choice, mark the radio, load the skin, close the
                        // dialog, set the status bar style and colour, and then reopen the home
                        // page.
                        SpUtil.setSelectTheme(fragment.getMyActivity().getApplicationContext(), 0);
                        fragment.setThemeImage(0);
                        fragment.loadWhiteTheme();
                        fragment.dismissThemeDialog();
                        ((MainActivity)fragment.getMyActivity()).setStatusBarDark(true);
                        SkinManager.get().setWindowStatusBarColor(fragment.getMyActivity().getWindow(),
                                R.color.nor_cl_main_status_bar);
                        toHome(fragment);
                        break;
                    case R.id.ib_normal:
                        SpUtil.setSelectTheme(fragment.getMyActivity().getApplicationContext(), 1);
                        fragment.setThemeImage(1);
                        // Normal clears any skin package instead of loading one, and uses a light
                        // status-bar style like dark does.
                        fragment.restoreDefaultSkin();
                        fragment.dismissThemeDialog();
                        ((MainActivity) fragment.getMyActivity()).setStatusBarDark(false);
                        SkinManager.get().setWindowStatusBarColor(fragment.getMyActivity().getWindow(),
                                R.color.nor_cl_main_status_bar);
                        toHome(fragment);
                        break;
                    case R.id.ib_dark:
                        SpUtil.setSelectTheme(fragment.getMyActivity().getApplicationContext(), 2);
                        fragment.setThemeImage(2);
                        fragment.loadDarkTheme();
                        fragment.dismissThemeDialog();
                        ((MainActivity)fragment.getMyActivity()).setStatusBarDark(false);
                        SkinManager.get().setWindowStatusBarColor(fragment.getMyActivity().getWindow(),
                                R.color.nor_cl_main_status_bar);
                        toHome(fragment);
                        break;
                    case R.id.view:
                        fragment.dismissSystemDialog();
                        break;
                    // The dialog is dismissed here and again inside setMetric; dismissing an
                    // already closed dialog has no further effect.
                    case R.id.btn_metric_system:
                        fragment.dismissSystemDialog();
                        fragment.setMetric();
                        break;
                    case R.id.btn_english_system:
                        fragment.dismissSystemDialog();
                        fragment.setEnglish();
                        break;
                    case R.id.btn_system_cancel:
                        fragment.dismissSystemDialog();
                        break;
                    case R.id.btn_ignored:
                        fragment.dismissFemaleDialog();
                        SpUtil.setFemale(fragment.getMyActivity().getApplicationContext(),1);
                        break;
                    case R.id.btn_yes:
                        fragment.dismissFemaleDialog();
                        fragment.toFemaleSetting();
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Maps shortcut ids from addOpt to screens, using four guard styles. Ids 1, 2, 3, 6, 7, 8 and
     * 18 need a connected device and pass the sync guard. Ids 5, 9, 13, 14 and 15 only need a
     * connection. Ids 11 and 12 work without a device but still pass the sync guard. Ids 4, 10, 16
     * and 17 have no connection check here.
     */
    private static class MyQuickOptListener implements QuickPagerAdapter.QuickOptListener{

        private final WeakReference<SettingFragment> reference;

        MyQuickOptListener(SettingFragment reference) {
            this.reference = new WeakReference<>(reference);
        }

        @Override
        public void onItemClick(int index) {
            SettingFragment fragment = reference.get();
            if(fragment!=null){
                Devices devices = ((MyApplication) fragment.getMyActivity().getApplication()).getMyDevices();
                switch (index){
                    case 1:
                        if(devices==null){
                            fragment.toScan2();
                        }else{
                            if(devices.isConnect()){
                                PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                                if(pwdInfo!=null){
                                    int deviceNum = pwdInfo.getDeviceNumber();
                                    boolean isOurUkDevice = DeviceDataManager.getInstance().getUkNums().contains(deviceNum);
                                    if(isOurUkDevice){
                                        if(!DeviceDataManager.getInstance().isSyncData()){
                                            fragment.toTimer();
                                        }else{
                                            ((MainActivity)fragment.getMyActivity()).showInfoToast(fragment.getString(R.string.app_is_sync));
                                        }
                                    }else{
                                        fragment.toTimer();
                                    }
                                }else{
                                    fragment.toTimer();
                                }
                            }else{
                                fragment.toScan2();
                            }
                        }

                        break;
                    case 2:
                        if(devices==null){
                            fragment.toScan2();
                        }else{
                            if(devices.isConnect()){
                                PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                                if(pwdInfo!=null){
                                    int deviceNum = pwdInfo.getDeviceNumber();
                                    boolean isOurUkDevice = DeviceDataManager.getInstance().getUkNums().contains(deviceNum);
                                    if(isOurUkDevice){
                                        if(!DeviceDataManager.getInstance().isSyncData()){
                                            fragment.checkPhoto();
                                        }else{
                                            ((MainActivity)fragment.getMyActivity()).showInfoToast(fragment.getString(R.string.app_is_sync));
                                        }
                                    }else{
                                        fragment.checkPhoto();
                                    }
                                }else{
                                    fragment.checkPhoto();
                                }
                            }else{
                                fragment.toScan2();
                            }
                        }
                        break;
                    case 3:
                        if(devices==null){
                            fragment.toScan2();
                        }else{
                            if(devices.isConnect()){
                                PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                                if(pwdInfo!=null){
                                    int deviceNum = pwdInfo.getDeviceNumber();
                                    boolean isOurUkDevice = DeviceDataManager.getInstance().getUkNums().contains(deviceNum);
                                    if(isOurUkDevice){
                                        if(!DeviceDataManager.getInstance().isSyncData()){
                                            fragment.toClock();
                                        }else{
                                            ((MainActivity)fragment.getMyActivity()).showInfoToast(fragment.getString(R.string.app_is_sync));
                                        }
                                    }else{
                                        fragment.toClock();
                                    }
                                }else{
                                    fragment.toClock();
                                }
                            }else{
                                fragment.toScan2();
                            }
                        }

                        break;
                    // Female cycle screen, with no connection check.
                    case 4:
                        fragment.toFemale();
                        break;
                    // Event reminders only need a connected device; there is no sync guard.
                    case 5:
                        if(devices==null){
                            fragment.toScan2();
                        }else{
                            if(devices.isConnect()){
                                fragment.toEvent();
                            }else{
                                fragment.toScan2();
                            }
                        }
                        break;
                    case 6:
                        if(devices==null){
                            fragment.toScan2();
                        }else{
                            if(devices.isConnect()){
                                PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                                if(pwdInfo!=null){
                                    int deviceNum = pwdInfo.getDeviceNumber();
                                    boolean isOurUkDevice = DeviceDataManager.getInstance().getUkNums().contains(deviceNum);
                                    if(isOurUkDevice){
                                        if(!DeviceDataManager.getInstance().isSyncData()){
                                            fragment.checkRate();
                                        }else{
                                            ((MainActivity)fragment.getMyActivity()).showInfoToast(fragment.getString(R.string.app_is_sync));
                                        }
                                    }else{
                                        fragment.checkRate();
                                    }
                                }else{
                                    fragment.checkRate();
                                }
                            }else{
                                fragment.toScan2();
                            }
                        }

                        break;
                    case 7:
                        if(devices==null){
                            fragment.toScan2();
                        }else{
                            if(devices.isConnect()){
                                PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                                if(pwdInfo!=null){
                                    int deviceNum = pwdInfo.getDeviceNumber();
                                    boolean isOurUkDevice = DeviceDataManager.getInstance().getUkNums().contains(deviceNum);
                                    if(isOurUkDevice){
                                        if(!DeviceDataManager.getInstance().isSyncData()){
                                            fragment.checkBp();
                                        }else{
                                            ((MainActivity)fragment.getMyActivity()).showInfoToast(fragment.getString(R.string.app_is_sync));
                                        }
                                    }else{
                                        fragment.checkBp();
                                    }
                                }else{
                                    fragment.checkBp();
                                }
                            }else{
                                fragment.toScan2();
                            }
                        }
                        break;
                    case 8:
                        if(devices==null){
                            fragment.toScan2();
                        }else{
                            if(devices.isConnect()){
                                PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                                if(pwdInfo!=null){
                                    int deviceNum = pwdInfo.getDeviceNumber();
                                    boolean isOurUkDevice = DeviceDataManager.getInstance().getUkNums().contains(deviceNum);
                                    if(isOurUkDevice){
                                        if(!DeviceDataManager.getInstance().isSyncData()){
                                            fragment.checkSpo2();
                                        }else{
                                            ((MainActivity)fragment.getMyActivity()).showInfoToast(fragment.getString(R.string.app_is_sync));
                                        }
                                    }else{
                                        fragment.checkSpo2();
                                    }
                                }else{
                                    fragment.checkSpo2();
                                }
                            }else{
                                fragment.toScan2();
                            }
                        }
                        break;
                    case 9:
                        if(devices==null){
                            fragment.toScan2();
                        }else{
                            if(devices.isConnect()){
                                fragment.toFatigue();
                            }else{
                                fragment.toScan2();
                            }
                        }
                        break;
                    case 10:
                        fragment.toRun();
                        break;
                    case 11:
                        // Health data opens even with no device or a disconnected one. It is
                        // blocked only while a connected UK-listed device syncs.
                        if(devices==null){
                            fragment.toWeight();
                        }else{
                            if(devices.isConnect()){
                                PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                                if(pwdInfo!=null){
                                    int deviceNum = pwdInfo.getDeviceNumber();
                                    boolean isOurUkDevice = DeviceDataManager.getInstance().getUkNums().contains(deviceNum);
                                    if(isOurUkDevice){
                                        if(!DeviceDataManager.getInstance().isSyncData()){
                                            fragment.toWeight();
                                        }else{
                                            ((MainActivity)fragment.getMyActivity()).showInfoToast(fragment.getString(R.string.app_is_sync));
                                        }
                                    }else{
                                        fragment.toWeight();
                                    }
                                }else{
                                    fragment.toWeight();
                                }
                            }else{
                                fragment.toWeight();
                            }
                        }
                        break;
                    case 12:
                        if(devices==null){
                            fragment.toPlank();
                        }else{
                            if(devices.isConnect()){
                                PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                                if(pwdInfo!=null){
                                    int deviceNum = pwdInfo.getDeviceNumber();
                                    boolean isOurUkDevice = DeviceDataManager.getInstance().getUkNums().contains(deviceNum);
                                    if(isOurUkDevice){
                                        if(!DeviceDataManager.getInstance().isSyncData()){
                                            fragment.toPlank();
                                        }else{
                                            ((MainActivity)fragment.getMyActivity()).showInfoToast(fragment.getString(R.string.app_is_sync));
                                        }
                                    }else{
                                        fragment.toPlank();
                                    }
                                }else{
                                    fragment.toPlank();
                                }
                            }else{
                                fragment.toPlank();
                            }
                        }
                        break;
                    case 13:
                        if(devices==null){
                            fragment.toScan2();
                        }else{
                            if(devices.isConnect()){
                                fragment.toEvent2();
                            }else{
                                fragment.toScan2();
                            }
                        }
                        break;
                    case 14:
                        if(devices==null){
                            fragment.toScan2();
                        }else{
                            if(devices.isConnect()){
                                fragment.toBreathe();
                            }else{
                                fragment.toScan2();
                            }
                        }
                        break;
                    case 15:
                        if(devices==null){
                            fragment.toScan2();
                        }else{
                            if(devices.isConnect()){
                                fragment.toEcg();
                            }else{
                                fragment.toScan2();
                            }
                        }
                        break;
                    case 16:
                        fragment.toBadge();
                        break;
                    // Temperature has no connection check here; checkTemp applies the battery gate
                    // and toTemp the wristband checks.
                    case 17:
                        fragment.checkTemp();
                        break;
                    case 18:
                        if(devices==null){
                            fragment.toScan2();
                        }else{
                            if(devices.isConnect()){
                                PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                                if(pwdInfo!=null){
                                    int deviceNum = pwdInfo.getDeviceNumber();
                                    boolean isOurUkDevice = DeviceDataManager.getInstance().getUkNums().contains(deviceNum);
                                    if(isOurUkDevice){
                                        if(!DeviceDataManager.getInstance().isSyncData()){
                                            fragment.toAlarm2();
                                        }else{
                                            ((MainActivity)fragment.getMyActivity()).showInfoToast(fragment.getString(R.string.app_is_sync));
                                        }
                                    }else{
                                        fragment.toAlarm2();
                                    }
                                }else{
                                    fragment.toAlarm2();
                                }
                            }else{
                                fragment.toScan2();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Sends the stored cycle settings to the watch when the band-notify preference is on, or a
     * "none" status to switch the feature off when it is not. Either way it needs a connected,
     * confirmed device and a stored setting; otherwise nothing is sent.
     */
    private void SyncFemale(){
        if(SpUtil.getBandFemaleNotify(getMyActivity().getApplicationContext())){
            Devices devices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
            if(devices!=null){
                if(devices.isConnect()){
                    boolean isConfirmed = DeviceDataManager.getInstance().isConfirmed();
                    if(isConfirmed){
                        if(femaleDao ==null){
                            femaleDao = new FemaleSettingDao(getMyActivity().getApplicationContext());
                        }
                        FemaleSetting setting = femaleDao.query();
                        if(setting!=null){
                            syncFemale(setting);
                        }
                    }
                }
            }
        }else{
            Devices devices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
            if(devices!=null){
                if(devices.isConnect()){
                    boolean isConfirmed = DeviceDataManager.getInstance().isConfirmed();
                    if(isConfirmed){
                        if(femaleDao ==null){
                            femaleDao = new FemaleSettingDao(getMyActivity().getApplicationContext());
                        }
                        FemaleSetting setting = femaleDao.query();
                        if(setting!=null){
                            closeFemale(setting);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the watch's women setting from the stored dates, which are split on "-" into year,
     * month and day. Types 1 and 2 send a period status with length, interval and last day. Type 3
     * sends pregnancy with last day and due date. Type 4 sends the mother status with length,
     * interval, last day, baby sex and birthday.
     */
    private void syncFemale(FemaleSetting setting){
        WomenSetting womenSetting = null;
        if(setting.getType()==1){
            // 经期
            String[] l = setting.getLastDay().split("-");
            int w0_y = Integer.parseInt(l[0]);
            String m = l[1];
            // A leading zero is dropped, so "07" becomes "7"; only the first two characters
            // survive this step.
            if(m.startsWith("0")){
                m = m.substring(1,2);
            }
            int w0_m = Integer.parseInt(m);
            String d = l[2];
            if(d.startsWith("0")){
                d = d.substring(1,2);
            }
            int w0_d = Integer.parseInt(d);
            TimeData t0 = new TimeData(w0_y,w0_m,w0_d);
            womenSetting = new WomenSetting(EWomenStatus.MENES,setting.getLengh(),setting.getInterval(),t0);
        }else if(setting.getType()==2){
            String[] l = setting.getLastDay().split("-");
            int w0_y = Integer.parseInt(l[0]);
            String m = l[1];
            if(m.startsWith("0")){
                m = m.substring(1,2);
            }
            int w0_m = Integer.parseInt(m);
            String d = l[2];
            if(d.startsWith("0")){
                d = d.substring(1,2);
            }
            int w0_d = Integer.parseInt(d);
            TimeData t0 = new TimeData(w0_y,w0_m,w0_d);
            womenSetting = new WomenSetting(EWomenStatus.MENES,setting.getLengh(),setting.getInterval(),t0);
        }else if(setting.getType()==3){
            // 孕期
            String[] s = setting.getLastDay().split("-");
            int s_y = Integer.parseInt(s[0]);
            String s_m = s[1];
            if(s_m.startsWith("0")){
                s_m = s_m.substring(1,2);
            }
            int s_m_int = Integer.parseInt(s_m);
            String s_d = s[2];
            if(s_d.startsWith("0")){
                s_d = s_d.substring(1,2);
            }
            int s_d_int = Integer.parseInt(s_d);
            TimeData t0 = new TimeData(s_y,s_m_int,s_d_int);
            String[] x = setting.getDueDate().split("-");
            int x_y = Integer.parseInt(x[0]);
            String x_m = x[1];
            if(x_m.startsWith("0")){
                x_m = x_m.substring(1,2);
            }
            int x_m_int = Integer.parseInt(x_m);
            String x_d = x[2];
            if(x_d.startsWith("0")){
                x_d = x_d.substring(1,2);
            }
            int x_d_int = Integer.parseInt(x_d);
            TimeData t1 = new TimeData(x_y,x_m_int,x_d_int);
            womenSetting = new WomenSetting(EWomenStatus.PREING,t0,t1);
        }else if(setting.getType()==4){
            String[] s = setting.getLastDay().split("-");
            int s_y = Integer.parseInt(s[0]);
            String s_m = s[1];
            if(s_m.startsWith("0")){
                s_m = s_m.substring(1,2);
            }
            int s_m_int = Integer.parseInt(s_m);
            String s_d = s[2];
            if(s_d.startsWith("0")){
                s_d = s_d.substring(1,2);
            }
            int s_d_int = Integer.parseInt(s_d);
            TimeData t0 = new TimeData(s_y,s_m_int,s_d_int);
            // Only the exact string "Male" maps to ESex.MAN; any other value, or null, is sent as
            // ESex.WOMEN.
            String gender = setting.getGender();
            ESex eSex = null;
            if(gender!=null){
                if(gender.equals("Male")){
                    eSex = ESex.MAN;
                }else{
                    eSex = ESex.WOMEN;
                }
            }else{
                eSex = ESex.WOMEN;
            }
            String[] x = setting.getBirthDay().split("-");
            int x_y = Integer.parseInt(x[0]);
            String x_m = x[1];
            if(x_m.startsWith("0")){
                x_m = x_m.substring(1,2);
            }
            int x_m_int = Integer.parseInt(x_m);
            String x_d = x[2];
            if(x_d.startsWith("0")){
                x_d = x_d.substring(1,2);
            }
            int x_d_int = Integer.parseInt(x_d);
            TimeData t1 = new TimeData(x_y,x_m_int,x_d_int);
            womenSetting = new WomenSetting(EWomenStatus.MAMAMI,setting.getLengh(),setting.getInterval(),t0,eSex,t1);
        }
        // The response and data callbacks do nothing, so the send's outcome is not reported on
        // screen.
        VPOperateManager.getMangerInstance(getMyActivity().getApplicationContext()).settingWomenState(response, new IWomenDataListener() {
            @Override
            public void onWomenDataChange(WomenData womenData) {

            }
        },womenSetting);
    }

    /**
     * Switches the watch's women feature off. The status is NONE, but length, interval and last
     * day are still filled in from the stored setting.
     */
    private void closeFemale(FemaleSetting setting){
        String[] l = setting.getLastDay().split("-");
        int w0_y = Integer.parseInt(l[0]);
        String m = l[1];
        if(m.startsWith("0")){
            m = m.substring(1,2);
        }
        int w0_m = Integer.parseInt(m);
        String d = l[2];
        if(d.startsWith("0")){
            d = d.substring(1,2);
        }
        int w0_d = Integer.parseInt(d);
        TimeData t0 = new TimeData(w0_y,w0_m,w0_d);
        WomenSetting womenSetting = new WomenSetting(EWomenStatus.NONE,setting.getLengh(),setting.getInterval(),t0);
        VPOperateManager.getMangerInstance(getMyActivity().getApplicationContext()).settingWomenState(response, new IWomenDataListener() {
            @Override
            public void onWomenDataChange(WomenData womenData) {

            }
        },womenSetting);
    }

    /**
     * Assigned in onAttach and read through getMyActivity().
     */
    private Activity myActivity;

    /**
     * Returns the activity saved in onAttach, or null before the fragment is first attached. Every
     * method here uses it instead of getActivity().
     */
    public Activity getMyActivity() {
        return myActivity;
    }
}
