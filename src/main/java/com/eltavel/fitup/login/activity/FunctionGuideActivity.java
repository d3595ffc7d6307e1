/*
 * Shows a two-page guide where the user turns the connected device's message reminders and
 * automatic measurements on or off. onCreate binds the views, and initData builds one model per
 * reminder app and per measurement. When DeviceDataManager reports its data as confirmed, initData
 * fills each page's grid from the cached device data and places both pages in the pager. Taps
 * reach the adapter listeners, which flip a model's isRemind (1 on, 2 off), refresh the grid and
 * send the setting through DeviceOptManager or VPOperateManager. initData also pushes defaults
 * once: a heart-rate threshold from the user's age, wear detection from the skin colour, and extra
 * switches for device numbers listed in AppConstants.V19Num and V09SNum. getNotifyPermission is
 * shared state, read in initData and again in every onResume.
 */
package com.eltavel.fitup.login.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.BlueToothConnectService;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.device.model.SmsRemind;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.HeartRateReminderListener;
import com.eltavel.fitup.deviceopt.listener.HrDetectListener;
import com.eltavel.fitup.deviceopt.listener.SocialMsgListener;
import com.eltavel.fitup.deviceopt.listener.SwitchSettingListener;
import com.eltavel.fitup.deviceopt.listener.WearDetectListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.HeartRateReminder;
import com.eltavel.fitup.deviceopt.model.HrDetect;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.deviceopt.model.WearDetect;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.model.AutoDetection;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.setup.adapter.GuideDetectionAdapter;
import com.eltavel.fitup.setup.adapter.GuideReminderAdapter;
import com.eltavel.fitup.setup.adapter.QuickSetupAdapter;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.InstallApkUtils;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.NoScrollerViewPager;
import com.eltavel.fitup.widget.TipDialog;
import com.eltavel.fitup.widget.TipDialog2;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.data.IAllSetDataListener;
import com.evmero.protocol.model.datas.AllSetData;
import com.evmero.protocol.model.enums.EAllSetStatus;
import com.evmero.protocol.model.enums.EAllSetType;
import com.evmero.protocol.model.enums.ECustomStatus;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.settings.AllSetSetting;
import com.evmero.protocol.model.settings.CustomSetting;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements IBleWriteResponse so the activity itself can be passed as the write callback to the
 * VPOperateManager blood-oxygen read and set calls. Its onResponse body is empty, so results come
 * only from the IAllSetDataListener callbacks.
 */
public class FunctionGuideActivity extends BaseActivity implements View.OnClickListener, IBleWriteResponse {
    private final String tag = "FunctionGuideActivity";
    /**
     * Age used by setHeartWarn for the upper heart-rate limit. It stays 20 unless checkUser finds
     * a non-empty birthday, so with no birthday the upper limit sent is 220 - 20 = 200.
     */
    private int age=20;
    /**
     * Skin colour that checkUser reads from whichever user record it finds. It stays null when no
     * record supplies one, and setWear then turns wear detection off.
     */
    private String skinColor;
    /**
     * Pager holding the reminder page at index 0 and the auto-detection page at index 1. onClick
     * relies on that order to choose between advancing and finishing.
     */
    private NoScrollerViewPager vp_function_guide;
    /**
     * Assigned only inside checkReminder, so it stays null when the device data is not confirmed
     * or there is no social message data.
     */
    private GuideReminderAdapter reminderAdapter;
    private RecyclerView rcy_reminder;
    /**
     * One model per reminder entry, shared by checkReminder (initial state), the reminder listener
     * (toggles) and setRemindEnable (which sends them all). Their isRemind uses 1 for on and 2 for
     * off; setRemindEnable leaves an app's status unset for any other value.
     */
    private SmsRemind phone;
    private SmsRemind msg;
    private SmsRemind wechat;
    private SmsRemind qq;
    private SmsRemind facebook;
    private SmsRemind twitter;
    private SmsRemind whatsapp;
    private SmsRemind line;
    private SmsRemind linkedin;
    private SmsRemind instagram;
    private SmsRemind snapchat;
    private SmsRemind gmail;
    private SmsRemind skype;
    private SmsRemind other;

    /**
     * Second group of reminder models, given ids 15 to 21 in initData. They follow the same 1/2
     * isRemind convention and are sent together with the first group by setRemindEnable.
     */
    private SmsRemind viber;
    private SmsRemind messenger;
    private SmsRemind kakaotalk;
    private SmsRemind vkontakte;
    private SmsRemind tim;
    private SmsRemind dingtalk;
    private SmsRemind workWeChat;

    /**
     * Whether notification access is granted, from PermissionUtils.isNotifyEnabled. It is read in
     * initData before checkReminder uses it, and read again in every onResume. That way, returning
     * from the settings screen opened by goOpenNotify lets the next tap switch an app entry on
     * without the tip dialog.
     */
    private boolean getNotifyPermission;

    /**
     * Assigned only when checkAutoDetection finds both the custom switch data and the function
     * support data. The spo2 and full-auto heart-rate read callbacks and the detection listener
     * call notifyDataSetChanged on it.
     */
    private GuideDetectionAdapter detectionAdapter;
    private RecyclerView rcy_detection;
    /**
     * Auto-detection models whose ids (1 hr, 2 bp, 3 spo2, 4 customHr) are the numbers the
     * detection listener switches on. hr and customHr share a label and icon, and
     * checkAutoDetection adds at most one of them to the list.
     */
    private AutoDetection hr;
    private AutoDetection customHr;
    private AutoDetection bp;
    private AutoDetection spo2;
    private ImageButton ib_back, ib_guide_next;
    /**
     * Notification-access tip. It is built on the first showTipDialog call and reused afterwards
     * with the same content and button.
     */
    private TipDialog tipDialog;
    /**
     * Permission-explanation dialog. dismissInfoDialog sets it back to null, so the next
     * showInfoDialog call builds one with the new content, permissions and request code.
     */
    private TipDialog2 perTipDialog;
    /**
     * Created on the first checkUser call and kept for the activity's lifetime.
     */
    private UserInfoResultDao uid;


    /**
     * The order of steps matters. initView must run before initData, which sets the pager's
     * adapter, and before addListener, which attaches clicks to the two buttons. getData has an
     * empty body.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_guide);
        // Applies the skin manager's normal status-bar colour to this window before any content is
        // prepared.
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        setSwipeBackEnable(false);
        getData();
        initView();
        initData();
        addListener();
    }


    private void getData() {

    }


    private void initView() {
        // Binds the back and next buttons and the pager. initData and addListener both read these
        // fields, so this must run first.
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_guide_next = (ImageButton) findViewById(R.id.ib_guide_next);
        vp_function_guide = (NoScrollerViewPager) findViewById(R.id.vp_function_guide);
    }

    private void initData() {
        // Both page layouts are inflated without a parent and handed to QuickSetupAdapter below.
        // Each page's RecyclerView is kept so checkReminder and checkAutoDetection can attach a
        // grid adapter to it.
        View remindView = LayoutInflater.from(this).inflate(R.layout.view_guide_reminder, null);
        rcy_reminder = remindView.findViewById(R.id.rcy_reminder);
        View autoDetectionView = LayoutInflater.from(this).inflate(R.layout.view_guide_auto_detection, null);
        rcy_detection = autoDetectionView.findViewById(R.id.rcy_detection);

        List<SmsRemind> reList = new ArrayList<>();
        // Read before checkReminder, which uses it to decide whether app entries start on (1) or
        // off (2).
        getNotifyPermission = PermissionUtils.isNotifyEnabled(this);
         // Each SmsRemind gets the id that the reminder listener's cases use (1 phone up to 21
         // workWeChat), an icon, a label and a final 0. All 21 are created here regardless of
         // device data, and the listener is attached only after this step, so setRemindEnable
         // finds every field non-null even for apps that never enter the list.
         phone = new SmsRemind(1, R.drawable.ic_guide_call, getString(R.string.app_phone),0);
         msg = new SmsRemind(2, R.drawable.ic_guide_message, getString(R.string.app_message),0);
        wechat = new SmsRemind(3, R.drawable.ic_guide_wechat, getString(R.string.app_wechat),0);
        qq = new SmsRemind(4, R.drawable.ic_guide_qq, getString(R.string.app_qq),0);
        facebook = new SmsRemind(5, R.drawable.ic_guide_call_facebook, getString(R.string.app_facebook),0);
        twitter = new SmsRemind(6, R.drawable.ic_guide_twitter, getString(R.string.app_twitter),0);
        linkedin = new SmsRemind(7, R.drawable.ic_guide_linkedin, getString(R.string.app_linkin),0);
        whatsapp = new SmsRemind(8, R.drawable.ic_guide_whatsapp, getString(R.string.app_whatsapp),0);
        instagram = new SmsRemind(9, R.drawable.ic_guide_instagram, getString(R.string.app_instagram),0);
        skype = new SmsRemind(10, R.drawable.ic_guide_skype, getString(R.string.app_skype),0);
        gmail = new SmsRemind(11, R.drawable.ic_guide_gmail, getString(R.string.app_gmail),0);
        snapchat = new SmsRemind(12, R.drawable.ic_guide_snapchat, getString(R.string.app_snapchat),0);
        line = new SmsRemind(13, R.drawable.ic_guide_line, getString(R.string.app_line),0);
        other = new SmsRemind(14, R.drawable.ic_guide_other, getString(R.string.app_other_app),0);

        viber = new SmsRemind(15, R.drawable.ic_guide_viber, getString(R.string.app_viber),0);
        messenger = new SmsRemind(16, R.drawable.ic_guide_messenger, getString(R.string.app_notify_messenger),0);
        kakaotalk = new SmsRemind(17, R.drawable.ic_guide_kakaotalk, getString(R.string.app_notify_kakaotalk),0);
        vkontakte = new SmsRemind(18, R.drawable.ic_guide_vkontakte, getString(R.string.app_notify_vkontakte),0);
         tim = new SmsRemind(19, R.drawable.ic_guide_tim, getString(R.string.app_notify_tim),0);
         dingtalk = new SmsRemind(20, R.drawable.ic_guide_dingtalk, getString(R.string.app_notify_dingtalk),0);
         workWeChat = new SmsRemind(21, R.drawable.ic_guide_work_wechat, getString(R.string.app_notify_work_wechat),0);

        // hr and customHr share a label and icon but have different ids (1 and 4), so the
        // detection listener can tell the auto-heart switch apart from the full-auto heart rate
        // sent through setHrDetect. spo2's label here is a default that checkAutoDetection may
        // replace.
        List<AutoDetection> autoList = new ArrayList<>();
        hr = new AutoDetection(1, R.drawable.ic_hr_auto_detection, getString(R.string.app_switch_rate_test),0);
        customHr = new AutoDetection(4, R.drawable.ic_hr_auto_detection, getString(R.string.app_switch_rate_test),0);
        bp = new AutoDetection(2, R.drawable.ic_bp_auto_detection, getString(R.string.app_switch_bp_test),0);
        spo2 = new AutoDetection(3, R.drawable.ic_spo2_auto_detection, getString(R.string.app_spo2_night_test),0);
        // Both lists are filled only once the device data is confirmed. Otherwise no adapters are
        // created, and the two pages show nothing while the defaults below are still attempted.
        boolean isConfirmed = DeviceDataManager.getInstance().isConfirmed();
        if (isConfirmed) {
            Logger.i(tag, "isConfirmed=" + true);
            checkReminder(reList);
            checkAutoDetection(autoList);
        } else {
            Logger.i(tag, "isConfirmed=" + false);
        }

        // This order fixes index 0 as the reminder page and 1 as the auto-detection page, which
        // the next button in onClick relies on.
        List<View> viewList = new ArrayList<>();
        viewList.add(remindView);
        viewList.add(autoDetectionView);
        QuickSetupAdapter adapter = new QuickSetupAdapter(viewList);
        vp_function_guide.setAdapter(adapter);
        // Must run before setHeartWarn and setWear below, because it loads age and skinColor from
        // the user record. Calling those earlier would send the defaults: age 20, which gives a
        // 200 limit, and a null skin colour, which turns wear detection off.
        checkUser();

        // Pushes the heart-rate threshold whenever the device reports the heart warning as
        // anything other than UNSUPPORT. Null function data or a null status skips it, and
        // setRateWaring itself sends nothing unless the device is connected and confirmed.
        DeviceFunction functionDeviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        if (functionDeviceSupportData != null) {
            EFunctionStatus heartWaring = functionDeviceSupportData.getHeartWaring();
            if (heartWaring != null) {
                if (heartWaring != EFunctionStatus.UNSUPPORT) {
                    setHeartWarn();
                }
            }
        }
        // Wear detection is considered only when the password data reports one of the three
        // SUPPORT states. setWear() then decides from skinColor whether to send it off.
        PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
        if (pwdData != null) {
            EFunctionStatus wearDetectFunction = pwdData.getWearDetectFunction();
            if (wearDetectFunction != null) {
                if (wearDetectFunction == EFunctionStatus.SUPPORT || wearDetectFunction == EFunctionStatus.SUPPORT_OPEN || wearDetectFunction == EFunctionStatus.SUPPORT_CLOSE) {
                    setWear();
                }
            }
        }
        // Extra defaults for particular device numbers. The membership test uses
        // Arrays.asList(...).contains, so a match needs the AppConstants arrays to hold Integer
        // elements equal to the boxed deviceNumber.
        if (pwdData != null) {
            int deviceNumber = pwdData.getDeviceNumber();
            if (Arrays.asList(AppConstants.V19Num).contains(deviceNumber)) {
                // For V19Num devices, the disconnect reminder and precise sleep are set to
                // SUPPORT_CLOSE wherever they are supported, and the resulting setting is sent
                // with changeSwitch. A switch reporting UNSUPPORT or null is left as it is.
                SwitchSetting customSettingData = DeviceDataManager.getInstance().getCustomSettingData();
                if (customSettingData != null) {
                    EFunctionStatus disconnectRemind = customSettingData.getDisconnectRemind();
                    if (disconnectRemind != null) {
                        if (disconnectRemind != EFunctionStatus.UNSUPPORT) {
                            customSettingData.setDisconnectRemind(EFunctionStatus.SUPPORT_CLOSE);
                        }
                    }
                    EFunctionStatus precisionSleep = customSettingData.getPrecisionSleep();
                    if (precisionSleep != null) {
                        if (precisionSleep != EFunctionStatus.UNSUPPORT) {
                            customSettingData.setPrecisionSleep(EFunctionStatus.SUPPORT_CLOSE);
                        }
                    }
                    changeSwitch(customSettingData);
                }
                //睡眠血氧要单独设置
                AllSetSetting allSetSetting = new AllSetSetting(EAllSetType.SPO2H_NIGHT_AUTO_DETECT,22,0,8,0,0,0);
                setSpo2Test(allSetSetting,false);
            }
            // V09SNum devices only get the disconnect reminder closed; precise sleep is left alone
            // and no blood-oxygen setting is sent. A device number listed in both arrays would run
            // both blocks.
            if (Arrays.asList(AppConstants.V09SNum).contains(deviceNumber)) {
                SwitchSetting customSettingData = DeviceDataManager.getInstance().getCustomSettingData();
                if (customSettingData != null) {
                    EFunctionStatus disconnectRemind = customSettingData.getDisconnectRemind();
                    if (disconnectRemind != null) {
                        if (disconnectRemind != EFunctionStatus.UNSUPPORT) {
                            customSettingData.setDisconnectRemind(EFunctionStatus.SUPPORT_CLOSE);
                        }
                    }
                    changeSwitch(customSettingData);
                }
            }
        }

    }

    /**
     * 佩戴检测
     */
    private void setWear() {
        // Sends wear detection off when skinColor is null or differs from all three listed hex
        // strings. For one of those three, nothing is sent and the device keeps its current wear
        // setting. The comparison is exact and case-sensitive, so "#FFFFFF" counts as different
        // and turns wear detection off.
        if (skinColor != null) {
            if (!skinColor.equals("#ffffff") && !skinColor.equals("#ffe7cb") && !skinColor.equals("#f6d794")) {
                setWear(false);
            }
        } else {
            setWear(false);
        }
    }

    /**
     * 心率阈值
     */
    private void setHeartWarn() {
        // The upper limit is 220 minus the user's age, and the lower limit is fixed at 40, with
        // the reminder switched on. For example, age 30 sends max 190 and min 40, and the default
        // age of 20 sends max 200.
        int maxHr = 220 - age;
        HeartRateReminder heartRateReminder = new HeartRateReminder();
        heartRateReminder.setMaxRate(maxHr);
        heartRateReminder.setMinRate(40);
        heartRateReminder.setOpen(true);
        setRateWaring(heartRateReminder);

    }

    /**
     * 校验用户信息
     */
    private void checkUser(){

        if(uid==null){
            uid=new UserInfoResultDao(this);
        }

        // Prefers the logged-in user's record held by MyApplication. When that record or its
        // userinfo is null, it falls back to the visit record from UserManager. In every branch,
        // age changes only for a non-empty birthday, while skinColor is overwritten even with
        // null.
        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
        if (uirb != null) {
            UserInfo userInfo = uirb.getUserinfo();
            if (userInfo != null) {
                String birthday = userInfo.getBirthday();
                // A null or empty birthday leaves age at its current value, which is 20 on first
                // use.
                if(birthday!=null&&!birthday.isEmpty()){
                    int age = DateUtil.getAge(birthday);
                    this.age=age;

                }
                skinColor = userInfo.getSkinColor();
            } else {
                // Same fallback as the outer else branch, reached when uirb exists but has no
                // userinfo.
                UserManager um = UserManager.getInstance(this);
                VisitInfoResultBean visitData = um.getVirb();
                if (visitData != null) {
                    UserInfo userInfo1 = visitData.getVisitInfo();
                    if (userInfo1 != null) {
                        String birthday = userInfo1.getBirthday();
                        if(birthday!=null&&!birthday.isEmpty()){
                            int age = DateUtil.getAge(birthday);
                            this.age=age;
                        }
                        skinColor = userInfo1.getSkinColor();
                    }
                }
            }
        }else {
            // There is no uirb at all, so the visit info is used instead. If that is also missing,
            // age keeps 20 and skinColor keeps its previous value, which is null the first time.
            UserManager um = UserManager.getInstance(this);
            VisitInfoResultBean visitData = um.getVirb();
            if (visitData != null) {
                UserInfo userInfo1 = visitData.getVisitInfo();
                if (userInfo1 != null) {
                    String birthday = userInfo1.getBirthday();
                    if(birthday!=null&&!birthday.isEmpty()){
                        int age = DateUtil.getAge(birthday);
                        this.age=age;
                    }
                    skinColor = userInfo1.getSkinColor();
                }
            }
        }


    }

    /**
     * 消息提醒
     *
     * @param reList
     */
    private void checkReminder(List<SmsRemind> reList) {
        // Builds the reminder page from the device's social message status. An entry is listed
        // only when its status is SUPPORT_OPEN or SUPPORT_CLOSE, and every entry except phone, msg
        // and other also needs its package installed. isRemind becomes 1 only when the device says
        // open and any needed access is granted: phone permission for phone, notification access
        // for the third-party apps, nothing for msg and other. Entries for apps that are not
        // installed still get isRemind set, so setRemindEnable sends their status even though they
        // are hidden.
        SocialMsg socialMsgData = DeviceDataManager.getInstance().getFunctionSocailMsgData();

        if (socialMsgData != null) {
            Logger.i(tag,"社交提醒数据："+socialMsgData.toString());
            EFunctionStatus phone = socialMsgData.getPhone();
            EFunctionStatus msg = socialMsgData.getMsg();
            EFunctionStatus qq = socialMsgData.getQq();
            EFunctionStatus wechat = socialMsgData.getWechat();
            EFunctionStatus facebook = socialMsgData.getFacebook();
            EFunctionStatus twitter = socialMsgData.getTwitter();
            EFunctionStatus linkin = socialMsgData.getLinkin();
            EFunctionStatus whats = socialMsgData.getWhats();
            EFunctionStatus instagram = socialMsgData.getInstagram();
            EFunctionStatus skype = socialMsgData.getSkype();
            EFunctionStatus gmail = socialMsgData.getGmail();
            EFunctionStatus snapchat = socialMsgData.getSnapchat();
            EFunctionStatus line = socialMsgData.getLine();
            EFunctionStatus other = socialMsgData.getOther();

            EFunctionStatus viber = socialMsgData.getViber();
            EFunctionStatus messenger = socialMsgData.getMessenger();
            EFunctionStatus kakaoTalk = socialMsgData.getKakaoTalk();
            EFunctionStatus vkonTakte = socialMsgData.getVkonTakte();
            EFunctionStatus tim = socialMsgData.getTim();
            EFunctionStatus dingTalk = socialMsgData.getDingTalk();
            EFunctionStatus workWeChat = socialMsgData.getWorkWeChat();


            // Phone's on state also needs PermissionUtils.isPhoneEnabled. The entry is listed
            // whenever the status is supported, with no install check.
            if (phone == EFunctionStatus.SUPPORT_OPEN || phone == EFunctionStatus.SUPPORT_CLOSE) {
                if (phone == EFunctionStatus.SUPPORT_OPEN) {
                    if(PermissionUtils.isPhoneEnabled(this)){
                        this.phone.setIsRemind(1);
                    }else {
                        this.phone.setIsRemind(2);
                    }
                }else {
                    this.phone.setIsRemind(2);
                }
                reList.add(this.phone);
            }
            // Messages follow the device status directly, with no permission check here. The SMS
            // permission is asked for only when the user switches the entry on.
            if (msg == EFunctionStatus.SUPPORT_OPEN || msg == EFunctionStatus.SUPPORT_CLOSE) {
                if (msg == EFunctionStatus.SUPPORT_OPEN) {
                    this.msg.setIsRemind(1);
                }else {
                    this.msg.setIsRemind(2);
                }
                reList.add(this.msg);
            }

            // Each third-party entry from here on uses the same pattern. SUPPORT_OPEN with
            // notification access gives 1, and any other supported status gives 2. The entry is
            // added only if InstallApkUtils finds its package. For example, an open status with
            // access off shows the entry as off.
            if (wechat == EFunctionStatus.SUPPORT_OPEN || wechat == EFunctionStatus.SUPPORT_CLOSE) {
                if (wechat == EFunctionStatus.SUPPORT_OPEN) {
                    if(getNotifyPermission){
                        this.wechat.setIsRemind(1);
                    }else {
                        this.wechat.setIsRemind(2);
                    }
                }else {
                    this.wechat.setIsRemind(2);
                }
                if (InstallApkUtils.isApplicationAvilible(this, "com.tencent.mm")) {
                    reList.add(this.wechat);
                }
            }
            if (qq == EFunctionStatus.SUPPORT_OPEN || qq == EFunctionStatus.SUPPORT_CLOSE) {
                if (qq == EFunctionStatus.SUPPORT_OPEN) {
                    if(getNotifyPermission){
                        this.qq.setIsRemind(1);
                    }else {
                        this.qq.setIsRemind(2);
                    }
                }else {
                    this.qq.setIsRemind(2);
                }
                if (InstallApkUtils.isApplicationAvilible(this, "com.tencent.mobileqq")) {
                    reList.add(this.qq);
                }
            }
            if (facebook == EFunctionStatus.SUPPORT_OPEN || facebook == EFunctionStatus.SUPPORT_CLOSE) {
                if (facebook == EFunctionStatus.SUPPORT_OPEN) {
                    if(getNotifyPermission){
                        this.facebook.setIsRemind(1);
                    }else {
                        this.facebook.setIsRemind(2);
                    }
                }else {
                    this.facebook.setIsRemind(2);
                }
                if (InstallApkUtils.isApplicationAvilible(this, "com.facebook.katana")) {
                    reList.add(this.facebook);
                }
            }
            if (twitter == EFunctionStatus.SUPPORT_OPEN || twitter == EFunctionStatus.SUPPORT_CLOSE) {
                if (twitter == EFunctionStatus.SUPPORT_OPEN) {
                    if(getNotifyPermission){
                        this.twitter.setIsRemind(1);
                    }else {
                        this.twitter.setIsRemind(2);
                    }
                }else {
                    this.twitter.setIsRemind(2);
                }

                if (InstallApkUtils.isApplicationAvilible(this, "com.twitter.android")) {
                    reList.add(this.twitter);
                }
            }
            if (linkin == EFunctionStatus.SUPPORT_OPEN || linkin == EFunctionStatus.SUPPORT_CLOSE) {
                if (linkin == EFunctionStatus.SUPPORT_OPEN) {
                    if(getNotifyPermission){
                        this.linkedin.setIsRemind(1);
                    }else {
                        this.linkedin.setIsRemind(2);
                    }
                }else {
                    this.linkedin.setIsRemind(2);
                }
                if (InstallApkUtils.isApplicationAvilible(this, "com.linkedin.android")) {
                    reList.add(this.linkedin);
                }
            }
            // Unlike the other entries, installation is checked before support. An installed
            // package with an UNSUPPORT or null status therefore still gets isRemind 2, which
            // setRemindEnable later sends as SUPPORT_CLOSE, while the entry itself is listed only
            // for the two supported states.
            boolean isinstal = InstallApkUtils.isApplicationAvilible(this, "com.whatsapp");
            if (isinstal) {
                if (whats == EFunctionStatus.SUPPORT_OPEN) {
                    if(getNotifyPermission){
                        this.whatsapp.setIsRemind(1);
                    }else {
                        this.whatsapp.setIsRemind(2);
                    }
                }else {
                    this.whatsapp.setIsRemind(2);
                }
                if(whats == EFunctionStatus.SUPPORT_OPEN||whats == EFunctionStatus.SUPPORT_CLOSE){
                    reList.add(this.whatsapp);
                }
            }
            if (instagram == EFunctionStatus.SUPPORT_OPEN || instagram == EFunctionStatus.SUPPORT_CLOSE) {
                if (instagram == EFunctionStatus.SUPPORT_OPEN) {
                    if(getNotifyPermission){
                        this.instagram.setIsRemind(1);
                    }else {
                        this.instagram.setIsRemind(2);
                    }
                }else {
                    this.instagram.setIsRemind(2);
                }
                if (InstallApkUtils.isApplicationAvilible(this, "com.instagram.android")) {
                    reList.add(this.instagram);
                }
            }
            if (skype == EFunctionStatus.SUPPORT_OPEN || skype == EFunctionStatus.SUPPORT_CLOSE) {
                if (skype == EFunctionStatus.SUPPORT_OPEN) {
                    if(getNotifyPermission){
                        this.skype.setIsRemind(1);
                    }else {
                        this.skype.setIsRemind(2);
                    }
                }else {
                    this.skype.setIsRemind(2);
                }
                if (InstallApkUtils.isApplicationAvilible(this, "com.skype.raider")) {
                    reList.add(this.skype);
                }
            }
            if (gmail == EFunctionStatus.SUPPORT_OPEN || gmail == EFunctionStatus.SUPPORT_CLOSE) {
                if (gmail == EFunctionStatus.SUPPORT_OPEN) {
                    if(getNotifyPermission){
                        this.gmail.setIsRemind(1);
                    }else {
                        this.gmail.setIsRemind(2);
                    }
                }else {
                    this.gmail.setIsRemind(2);
                }
                if (InstallApkUtils.isApplicationAvilible(this, "com.google.android.gm")) {
                    reList.add(this.gmail);
                }
            }
            if (snapchat == EFunctionStatus.SUPPORT_OPEN || snapchat == EFunctionStatus.SUPPORT_CLOSE) {
                if (snapchat == EFunctionStatus.SUPPORT_OPEN) {
                    if(getNotifyPermission){
                        this.snapchat.setIsRemind(1);
                    }else {
                        this.snapchat.setIsRemind(2);
                    }
                }else {
                    this.snapchat.setIsRemind(2);
                }
                if (InstallApkUtils.isApplicationAvilible(this, "com.snapchat.android")) {
                    reList.add(this.snapchat);
                }
            }
            if (line == EFunctionStatus.SUPPORT_OPEN || line == EFunctionStatus.SUPPORT_CLOSE) {
                if (line == EFunctionStatus.SUPPORT_OPEN) {
                    if(getNotifyPermission){
                        this.line.setIsRemind(1);
                    }else {
                        this.line.setIsRemind(2);
                    }
                }else {
                    this.line.setIsRemind(2);
                }
                if (InstallApkUtils.isApplicationAvilible(this, "jp.naver.line.android")) {
                    reList.add(this.line);
                }
            }
            if (viber == EFunctionStatus.SUPPORT_OPEN || viber == EFunctionStatus.SUPPORT_CLOSE) {
                if (viber == EFunctionStatus.SUPPORT_OPEN) {
                    if(getNotifyPermission){
                        this.viber.setIsRemind(1);
                    }else {
                        this.viber.setIsRemind(2);
                    }
                }else {
                    this.viber.setIsRemind(2);
                }
                if (InstallApkUtils.isApplicationAvilible(this, "com.viber.voip")) {
                    reList.add(this.viber);
                }
            }
            if (messenger == EFunctionStatus.SUPPORT_OPEN || messenger == EFunctionStatus.SUPPORT_CLOSE) {
                if (messenger == EFunctionStatus.SUPPORT_OPEN) {
                    if(getNotifyPermission){
                        this.messenger.setIsRemind(1);
                    }else {
                        this.messenger.setIsRemind(2);
                    }
                }else {
                    this.messenger.setIsRemind(2);
                }
                if (InstallApkUtils.isApplicationAvilible(this, "com.facebook.orca")) {
                    reList.add(this.messenger);
                }
            }
            if (kakaoTalk == EFunctionStatus.SUPPORT_OPEN || kakaoTalk == EFunctionStatus.SUPPORT_CLOSE) {
                if (kakaoTalk == EFunctionStatus.SUPPORT_OPEN) {
                    if(getNotifyPermission){
                        this.kakaotalk.setIsRemind(1);
                    }else {
                        this.kakaotalk.setIsRemind(2);
                    }
                }else {
                    this.kakaotalk.setIsRemind(2);
                }
                if (InstallApkUtils.isApplicationAvilible(this, "com.kakao.talk")) {
                    reList.add(this.kakaotalk);
                }
            }
            if (vkonTakte == EFunctionStatus.SUPPORT_OPEN || vkonTakte == EFunctionStatus.SUPPORT_CLOSE) {
                if (vkonTakte == EFunctionStatus.SUPPORT_OPEN) {
                    if(getNotifyPermission){
                        this.vkontakte.setIsRemind(1);
                    }else {
                        this.vkontakte.setIsRemind(2);
                    }
                }else {
                    this.vkontakte.setIsRemind(2);
                }
                if (InstallApkUtils.isApplicationAvilible(this, "com.vkontakte.android")) {
                    reList.add(this.vkontakte);
                }
            }
            if (tim == EFunctionStatus.SUPPORT_OPEN || tim == EFunctionStatus.SUPPORT_CLOSE) {
                if (tim == EFunctionStatus.SUPPORT_OPEN) {
                    if(getNotifyPermission){
                        this.tim.setIsRemind(1);
                    }else {
                        this.tim.setIsRemind(2);
                    }
                }else {
                    this.tim.setIsRemind(2);
                }
                if (InstallApkUtils.isApplicationAvilible(this, "com.tencent.tim")) {
                    reList.add(this.tim);
                }
            }
            if (dingTalk == EFunctionStatus.SUPPORT_OPEN || dingTalk == EFunctionStatus.SUPPORT_CLOSE) {
                if (dingTalk == EFunctionStatus.SUPPORT_OPEN) {
                    if(getNotifyPermission){
                        this.dingtalk.setIsRemind(1);
                    }else {
                        this.dingtalk.setIsRemind(2);
                    }
                }else {
                    this.dingtalk.setIsRemind(2);
                }
                if (InstallApkUtils.isApplicationAvilible(this, "com.alibaba.android.rimet")) {
                    reList.add(this.dingtalk);
                }
            }
            if (workWeChat == EFunctionStatus.SUPPORT_OPEN || workWeChat == EFunctionStatus.SUPPORT_CLOSE) {
                if (workWeChat == EFunctionStatus.SUPPORT_OPEN) {
                    if(getNotifyPermission){
                        this.workWeChat.setIsRemind(1);
                    }else {
                        this.workWeChat.setIsRemind(2);
                    }
                }else {
                    this.workWeChat.setIsRemind(2);
                }
                if (InstallApkUtils.isApplicationAvilible(this, "com.tencent.wework")) {
                    reList.add(this.workWeChat);
                }
            }
            // other is added last, so it ends the grid. Like msg, its initial state ignores
            // notification access, although switching it on from the listener does require access.
            if (other == EFunctionStatus.SUPPORT_OPEN || other == EFunctionStatus.SUPPORT_CLOSE) {
                if (other == EFunctionStatus.SUPPORT_OPEN) {
                   this.other.setIsRemind(1);
                }else {
                   this.other.setIsRemind(2);
                }
                reList.add(this.other);
            }
            // Four-column grid holding only the listed entries. The listener cases below use the
            // same numbers as the ids given to the models in initData.
            reminderAdapter = new GuideReminderAdapter(this, reList);
            rcy_reminder.setLayoutManager(new GridLayoutManager(this, 4));
            rcy_reminder.setAdapter(reminderAdapter);
            reminderAdapter.setListener(new GuideReminderAdapter.ReminderSelectListener() {
                @Override
                public void onSelect(int pos, boolean enable) {
                    // Every tap is ignored with a toast unless a device is connected and its data
                    // confirmed. enable is treated as the entry's current state: true switches it
                    // off (2), and false switches it on (1) after any permission check. Each
                    // change refreshes the grid and sends the full reminder set through
                    // setRemindEnable.
                    Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
                    if (myDevices != null && myDevices.isConnect() && DeviceDataManager.getInstance().isConfirmed()) {
                        //设置提醒
                        switch (pos) {
                            case 1:
                                if(enable){
                                    FunctionGuideActivity.this.phone.setIsRemind(2);
                                    reminderAdapter.notifyDataSetChanged();
                                    setRemindEnable();
                                }else {
                                    if(PermissionUtils.isPhoneEnabled(FunctionGuideActivity.this)){
                                        FunctionGuideActivity.this.phone.setIsRemind(1);
                                        reminderAdapter.notifyDataSetChanged();
                                        setRemindEnable();
                                    }else {
                                        // Without phone permission the entry is not changed. The
                                        // dialog requests READ_PHONE_STATE and READ_CALL_LOG with
                                        // request code 1.
                                        showInfoDialog(getString(R.string.app_permission3_des), new String[]{Manifest.permission.READ_PHONE_STATE,Manifest.permission.READ_CALL_LOG}, 1);
                                    }
                                }
                                break;
                            case 2:
                                if(enable){
                                    FunctionGuideActivity.this.msg.setIsRemind(2);
                                    reminderAdapter.notifyDataSetChanged();
                                    setRemindEnable();
                                }else {
                                    // Before API 23 permissions are granted at install, so the
                                    // entry is switched on directly. From API 23 it checks
                                    // RECEIVE_SMS. When that is not granted, it still switches the
                                    // entry on and sends it, then shows the dialog requesting
                                    // RECEIVE_SMS and READ_SMS with request code 3.
                                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        int read_phone_state = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECEIVE_SMS);
                                        if (read_phone_state == PackageManager.PERMISSION_GRANTED) {
                                            FunctionGuideActivity.this.msg.setIsRemind(1);
                                            reminderAdapter.notifyDataSetChanged();
                                            setRemindEnable();
                                        } else {
                                            FunctionGuideActivity.this.msg.setIsRemind(1);
                                            reminderAdapter.notifyDataSetChanged();
                                            setRemindEnable();
                                            showInfoDialog(getString(R.string.app_permission4_des), new String[]{Manifest.permission.RECEIVE_SMS,Manifest.permission.READ_SMS}, 3);
                                        }
                                    }else {
                                        FunctionGuideActivity.this.msg.setIsRemind(1);
                                        reminderAdapter.notifyDataSetChanged();
                                        setRemindEnable();
                                    }
                                }
                                break;
                            case 3:
                                if(enable){
                                    FunctionGuideActivity.this.wechat.setIsRemind(2);
                                    reminderAdapter.notifyDataSetChanged();
                                    setRemindEnable();
                                }else {
                                    // App entries need notification access to be switched on.
                                    // Without it, only the tip dialog appears and the entry keeps
                                    // its state. Cases 4 to 21 repeat this pattern, each on its
                                    // own model.
                                    if(getNotifyPermission){
                                        FunctionGuideActivity.this.wechat.setIsRemind(1);
                                        reminderAdapter.notifyDataSetChanged();
                                        setRemindEnable();
                                    }else {
                                        showTipDialog();
                                    }
                                }
                                break;

                            case 4:
                                if(enable){
                                    FunctionGuideActivity.this.qq.setIsRemind(2);
                                    reminderAdapter.notifyDataSetChanged();
                                    setRemindEnable();
                                }else {
                                    if(getNotifyPermission) {
                                        FunctionGuideActivity.this.qq.setIsRemind(1);
                                        reminderAdapter.notifyDataSetChanged();
                                        setRemindEnable();
                                    }else {
                                        showTipDialog();
                                    }
                                }
                                break;
                            case 5:
                                if(enable){
                                    FunctionGuideActivity.this.facebook.setIsRemind(2);
                                    reminderAdapter.notifyDataSetChanged();
                                    setRemindEnable();
                                }else {
                                    if(getNotifyPermission) {
                                        FunctionGuideActivity.this.facebook.setIsRemind(1);
                                        reminderAdapter.notifyDataSetChanged();
                                        setRemindEnable();
                                    }else {
                                        showTipDialog();
                                    }
                                }
                                break;
                            case 6:
                                if(enable){
                                    FunctionGuideActivity.this.twitter.setIsRemind(2);
                                    reminderAdapter.notifyDataSetChanged();
                                    setRemindEnable();
                                }else {
                                    if(getNotifyPermission) {
                                        FunctionGuideActivity.this.twitter.setIsRemind(1);
                                        reminderAdapter.notifyDataSetChanged();
                                        setRemindEnable();
                                    }else {
                                        showTipDialog();
                                    }
                                }
                                break;
                            case 7:
                                if(enable){
                                    FunctionGuideActivity.this.linkedin.setIsRemind(2);
                                    reminderAdapter.notifyDataSetChanged();
                                    setRemindEnable();
                                }else {
                                    if(getNotifyPermission) {
                                        FunctionGuideActivity.this.linkedin.setIsRemind(1);
                                        reminderAdapter.notifyDataSetChanged();
                                        setRemindEnable();
                                    }else {
                                        showTipDialog();
                                    }
                                }
                                break;
                            case 8:
                                if(enable){
                                    FunctionGuideActivity.this.whatsapp.setIsRemind(2);
                                    reminderAdapter.notifyDataSetChanged();
                                    setRemindEnable();
                                }else {
                                    if(getNotifyPermission) {
                                        FunctionGuideActivity.this.whatsapp.setIsRemind(1);
                                        reminderAdapter.notifyDataSetChanged();
                                        setRemindEnable();
                                    }else {
                                        showTipDialog();
                                    }
                                }
                                break;
                            case 9:
                                if(enable){
                                    FunctionGuideActivity.this.instagram.setIsRemind(2);
                                    reminderAdapter.notifyDataSetChanged();
                                    setRemindEnable();
                                }else {
                                    if(getNotifyPermission) {
                                        FunctionGuideActivity.this.instagram.setIsRemind(1);
                                        reminderAdapter.notifyDataSetChanged();
                                        setRemindEnable();
                                    }else {
                                        showTipDialog();
                                    }
                                }
                                break;
                            case 10:
                                if(enable){
                                    FunctionGuideActivity.this.skype.setIsRemind(2);
                                    reminderAdapter.notifyDataSetChanged();
                                    setRemindEnable();
                                }else {
                                    if(getNotifyPermission) {
                                        FunctionGuideActivity.this.skype.setIsRemind(1);
                                        reminderAdapter.notifyDataSetChanged();
                                        setRemindEnable();
                                    }else {
                                        showTipDialog();
                                    }
                                }
                                break;
                            case 11:
                                if(enable){
                                    FunctionGuideActivity.this.gmail.setIsRemind(2);
                                    reminderAdapter.notifyDataSetChanged();
                                    setRemindEnable();
                                }else {
                                    if(getNotifyPermission) {
                                        FunctionGuideActivity.this.gmail.setIsRemind(1);
                                        reminderAdapter.notifyDataSetChanged();
                                        setRemindEnable();
                                    }else {
                                        showTipDialog();
                                    }
                                }
                                break;
                            case 12:
                                if(enable){
                                    FunctionGuideActivity.this.snapchat.setIsRemind(2);
                                    reminderAdapter.notifyDataSetChanged();
                                    setRemindEnable();
                                }else {
                                    if(getNotifyPermission) {
                                        FunctionGuideActivity.this.snapchat.setIsRemind(1);
                                        reminderAdapter.notifyDataSetChanged();
                                        setRemindEnable();
                                    }else {
                                        showTipDialog();
                                    }
                                }
                                break;
                            case 13:
                                if(enable){
                                    FunctionGuideActivity.this.line.setIsRemind(2);
                                    reminderAdapter.notifyDataSetChanged();
                                    setRemindEnable();
                                }else {
                                    if(getNotifyPermission) {
                                        FunctionGuideActivity.this.line.setIsRemind(1);
                                        reminderAdapter.notifyDataSetChanged();
                                        setRemindEnable();
                                    }else {
                                        showTipDialog();
                                    }
                                }
                                break;
                            case 14:
                                // Here the other entry needs notification access to be switched
                                // on, while in checkReminder its initial state does not depend on
                                // it.
                                if(enable){
                                    FunctionGuideActivity.this.other.setIsRemind(2);
                                    reminderAdapter.notifyDataSetChanged();
                                    setRemindEnable();
                                }else {
                                    if(getNotifyPermission) {
                                        FunctionGuideActivity.this.other.setIsRemind(1);
                                        reminderAdapter.notifyDataSetChanged();
                                        setRemindEnable();
                                    }else {
                                        showTipDialog();
                                    }
                                }
                                break;

                            case 15:
                                if(enable){
                                    FunctionGuideActivity.this.viber.setIsRemind(2);
                                    reminderAdapter.notifyDataSetChanged();
                                    setRemindEnable();
                                }else {
                                    if(getNotifyPermission) {
                                        FunctionGuideActivity.this.viber.setIsRemind(1);
                                        reminderAdapter.notifyDataSetChanged();
                                        setRemindEnable();
                                    }else {
                                        showTipDialog();
                                    }
                                }
                                break;
                            case 16:
                                if(enable){
                                    FunctionGuideActivity.this.messenger.setIsRemind(2);
                                    reminderAdapter.notifyDataSetChanged();
                                    setRemindEnable();
                                }else {
                                    if(getNotifyPermission) {
                                        FunctionGuideActivity.this.messenger.setIsRemind(1);
                                        reminderAdapter.notifyDataSetChanged();
                                        setRemindEnable();
                                    }else {
                                        showTipDialog();
                                    }
                                }
                                break;
                            case 17:
                                if(enable){
                                    FunctionGuideActivity.this.kakaotalk.setIsRemind(2);
                                    reminderAdapter.notifyDataSetChanged();
                                    setRemindEnable();
                                }else {
                                    if(getNotifyPermission) {
                                        FunctionGuideActivity.this.kakaotalk.setIsRemind(1);
                                        reminderAdapter.notifyDataSetChanged();
                                        setRemindEnable();
                                    }else {
                                        showTipDialog();
                                    }
                                }
                                break;
                            case 18:
                                if(enable){
                                    FunctionGuideActivity.this.vkontakte.setIsRemind(2);
                                    reminderAdapter.notifyDataSetChanged();
                                    setRemindEnable();
                                }else {
                                    if(getNotifyPermission) {
                                        FunctionGuideActivity.this.vkontakte.setIsRemind(1);
                                        reminderAdapter.notifyDataSetChanged();
                                        setRemindEnable();
                                    }else {
                                        showTipDialog();
                                    }
                                }
                                break;
                            case 19:
                                if(enable){
                                    FunctionGuideActivity.this.tim.setIsRemind(2);
                                    reminderAdapter.notifyDataSetChanged();
                                    setRemindEnable();
                                }else {
                                    if(getNotifyPermission) {
                                        FunctionGuideActivity.this.tim.setIsRemind(1);
                                        reminderAdapter.notifyDataSetChanged();
                                        setRemindEnable();
                                    }else {
                                        showTipDialog();
                                    }
                                }
                                break;
                            case 20:
                                if(enable){
                                    FunctionGuideActivity.this.dingtalk.setIsRemind(2);
                                    reminderAdapter.notifyDataSetChanged();
                                    setRemindEnable();
                                }else {
                                    if(getNotifyPermission) {
                                        FunctionGuideActivity.this.dingtalk.setIsRemind(1);
                                        reminderAdapter.notifyDataSetChanged();
                                        setRemindEnable();
                                    }else {
                                        showTipDialog();
                                    }
                                }
                                break;
                            case 21:
                                if(enable){
                                    FunctionGuideActivity.this.workWeChat.setIsRemind(2);
                                    reminderAdapter.notifyDataSetChanged();
                                    setRemindEnable();
                                }else {
                                    if(getNotifyPermission) {
                                        FunctionGuideActivity.this.workWeChat.setIsRemind(1);
                                        reminderAdapter.notifyDataSetChanged();
                                        setRemindEnable();
                                    }else {
                                        showTipDialog();
                                    }
                                }
                                break;
                            // An id with no matching case changes nothing and sends nothing.
                            default:
                                break;
                        }
                    } else {
                        // Also shown when the device is connected but its data is not yet
                        // confirmed.
                        showInfoToast(getString(R.string.app_device_unconnect));
                    }
                }
            });
        } else {
            // Without social message data no adapter or listener is attached, so the reminder page
            // stays empty.
            Logger.i(tag, "社交提醒数据：msgData==" + (socialMsgData==null));
        }
    }


    /**
     * 自动测量
     *
     * @param autoList
     */
    private void checkAutoDetection(List<AutoDetection> autoList) {
        // Builds the auto-detection page only when both the custom switch data and the function
        // support data are cached; otherwise detectionAdapter stays null. Heart rate shows either
        // hr, with its state taken from autoHeartDetect, or customHr, with its state read from the
        // device. Blood pressure shows bp when its auto switch is open or closed. Blood oxygen
        // shows spo2 except on V19Num devices.
        SwitchSetting customSettingData = DeviceDataManager.getInstance().getCustomSettingData();
        if (customSettingData != null) {
            DeviceFunction functionDeviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
            if (functionDeviceSupportData != null) {
                EFunctionStatus heartDetect = functionDeviceSupportData.getHeartDetect();
                EFunctionStatus customHrDetect = functionDeviceSupportData.getCustomHrDetect();
                EFunctionStatus bp = functionDeviceSupportData.getBp();
                functionDeviceSupportData.getRtkBpSetting();
                EFunctionStatus spo2H = functionDeviceSupportData.getSpo2H();
                // With heart detection supported, hr is used when the auto switch is SUPPORT_OPEN
                // (1) or SUPPORT_CLOSE (2). Any other auto status falls through to customHr if
                // that is supported. Without heart detection support, only customHr can appear.
                if (heartDetect == EFunctionStatus.SUPPORT) {
                    EFunctionStatus autoHeartDetect = customSettingData.getAutoHeartDetect();
                    if (autoHeartDetect == EFunctionStatus.SUPPORT_OPEN) {
                        hr.setIsRemind(1);
                        autoList.add(hr);
                    } else if (autoHeartDetect == EFunctionStatus.SUPPORT_CLOSE) {
                        hr.setIsRemind(2);
                        autoList.add(hr);
                    } else {
                        if (customHrDetect == EFunctionStatus.SUPPORT) {
                            // customHr is added before its state is known. readCustomHr sets it
                            // from the device's reply and refreshes the grid.
                            autoList.add(customHr);

                            readCustomHr();
                        }
                    }

                } else {
                    if (customHrDetect == EFunctionStatus.SUPPORT) {
                        autoList.add(customHr);

                        readCustomHr();
                    }
                }

                // bp appears only when blood pressure is supported and the auto switch reports a
                // definite open or closed state. An UNSUPPORT or null auto state hides it.
                if (bp == EFunctionStatus.SUPPORT) {
                    EFunctionStatus autoBpDetect = customSettingData.getAutoBpDetect();
                    if (autoBpDetect == EFunctionStatus.SUPPORT_OPEN) {
                        this.bp.setIsRemind(1);
                        autoList.add(this.bp);
                    } else if (autoBpDetect == EFunctionStatus.SUPPORT_CLOSE) {
                        this.bp.setIsRemind(2);
                        autoList.add(this.bp);
                    }
                }
                // spo2 is skipped for V19Num devices, whose blood-oxygen setting initData sends
                // separately. Device numbers in getFullSpo2Nums get the app_spo2_auto_test label
                // and others the night label. With no password data the night label is used and
                // the entry is still added. readSpo2Test then sets its on/off state.
                if (spo2H == EFunctionStatus.SUPPORT) {
                    PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                    if (pwdData != null) {
                        int deviceNumber = pwdData.getDeviceNumber();
                        if (!Arrays.asList(AppConstants.V19Num).contains(deviceNumber)) {
                            if (DeviceDataManager.getInstance().getFullSpo2Nums().contains(deviceNumber)) {
                                spo2.setName(getString(R.string.app_spo2_auto_test));
                            } else {
                                spo2.setName(getString(R.string.app_spo2_night_test));
                            }
                            autoList.add(spo2);

                            readSpo2Test();
                        }
                    } else {
                        spo2.setName(getString(R.string.app_spo2_night_test));
                        autoList.add(spo2);

                        readSpo2Test();
                    }
                }

                // Two-column grid. The listener's cases 1 to 4 match the ids given to hr, bp, spo2
                // and customHr in initData.
                detectionAdapter = new GuideDetectionAdapter(this, autoList);
                rcy_detection.setLayoutManager(new GridLayoutManager(this, 2));
                rcy_detection.setAdapter(detectionAdapter);
                detectionAdapter.setListener(new GuideDetectionAdapter.ReminderSelectListener() {
                    @Override
                    public void onSelect(int pos, boolean enable) {
                        Logger.i(tag, "pos=" + pos);
                        // Unlike the reminder listener, these taps only require a connected
                        // device, not confirmed data. enable is the entry's current state: true
                        // turns it off (2) and false turns it on (1). The grid is refreshed before
                        // the change is sent.
                        Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
                        if (pos == 1) {
                            if (myDevices != null && myDevices.isConnect()) {
                                if(enable){
                                    FunctionGuideActivity.this.hr.setIsRemind(2);
                                }else {
                                    FunctionGuideActivity.this.hr.setIsRemind(1);
                                }
                                detectionAdapter.notifyDataSetChanged();
                                // Sends the whole custom setting with heart rate flipped and blood
                                // pressure kept at its cached state. If the cached auto BP is
                                // SUPPORT_OPEN, openBp stays true; any other value sends false.
                                // Case 2 mirrors this, flipping bp and keeping heart rate from the
                                // cache.
                                SwitchSetting customSettingData = DeviceDataManager.getInstance().getCustomSettingData();
                                setCustomSetting(customSettingData, !enable, customSettingData.getAutoBpDetect() == EFunctionStatus.SUPPORT_OPEN?true:false);
                            } else {
                                showInfoToast(getString(R.string.app_device_unconnect));
                            }
                        } else if (pos == 2) {
                            if (myDevices != null && myDevices.isConnect()) {
                                if(enable){
                                    FunctionGuideActivity.this.bp.setIsRemind(2);
                                }else {
                                    FunctionGuideActivity.this.bp.setIsRemind(1);
                                }
                                detectionAdapter.notifyDataSetChanged();
                                SwitchSetting customSettingData = DeviceDataManager.getInstance().getCustomSettingData();
                                setCustomSetting(customSettingData, customSettingData.getAutoHeartDetect() == EFunctionStatus.SUPPORT_OPEN?true:false, !enable);
                            } else {
                                showInfoToast(getString(R.string.app_device_unconnect));
                            }
                        } else if (pos == 3) {
                            if (myDevices != null && myDevices.isConnect()) {
                                if(enable){
                                    FunctionGuideActivity.this.spo2.setIsRemind(2);
                                }else {
                                    FunctionGuideActivity.this.spo2.setIsRemind(1);
                                }
                                detectionAdapter.notifyDataSetChanged();
                                // Sends the blood-oxygen auto-detect setting with a last argument
                                // of 1 to turn it on or 0 to turn it off, so enable true gives 0.
                                // isShow true makes setSpo2Test show a toast with the result.
                                AllSetSetting allSetSetting = new AllSetSetting(EAllSetType.SPO2H_NIGHT_AUTO_DETECT,22,0,8,0,0,enable?0:1);
                                setSpo2Test(allSetSetting,true);
                            } else {
                                showInfoToast(getString(R.string.app_device_unconnect));
                            }
                        } else if (pos == 4) {
                            if (myDevices != null && myDevices.isConnect()) {
                                if(enable){
                                    FunctionGuideActivity.this.customHr.setIsRemind(2);
                                }else {
                                    FunctionGuideActivity.this.customHr.setIsRemind(1);
                                }
                                detectionAdapter.notifyDataSetChanged();
                                // Full-auto heart rate goes through setHrDetect with the new state
                                // (!enable), not through the custom switch setting.
                                setHrDetect(!enable);
                            } else {
                                showInfoToast(getString(R.string.app_device_unconnect));
                            }
                        }

                    }
                });
            }
        }
    }


    /**
     * 设置固件端开关设置
     */
    private void setCustomSetting(SwitchSetting customSettingData, boolean openHr, boolean openBp) {

        // Builds a new CustomSetting whose heart and blood-pressure switches come from the
        // arguments. Units and clock format come from the phone's current preferences (SpUtil
        // metric flag, 24-hour setting), and every other switch is copied from the cached
        // SwitchSetting. It then sets long-click lock, dual slide and voice assistant from the
        // cache after construction. A null cached setting sends nothing.
        if (customSettingData != null) {
            CustomSetting customSetting = new CustomSetting(
                    true,
                    SpUtil.getMertricSystem(getApplicationContext()),
                    PhoneSystemUtil.is24Hour(getApplicationContext()),
                    openHr,
                    openBp,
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
                    customSettingData.getPrecisionSleep());
            customSetting.setIsOpenLongClickLockScreen(customSettingData.getAutoLock());
            SwitchSetting switchSetting = new SwitchSetting(customSetting);
            switchSetting.setDualSlide(customSettingData.getDualSlide());
            switchSetting.setVoiceAssistant(customSettingData.getVoiceAssistant());
            // Delegates to the one-argument overload, which sends the setting and updates the
            // cache when the device reports success.
            setCustomSetting(switchSetting);
        }

    }


    /**
     * 读取全自动心率检测
     */
    private void readCustomHr() {
        // Asks the device whether full-auto heart rate is on and maps open to isRemind 1 and
        // closed to 2. A null result or a failure leaves customHr unchanged, so the grid keeps its
        // initial state.
        DeviceOptManager.getInstance(getApplicationContext()).readHrDetect(new HrDetectListener() {
            @Override
            public void onSuccess(HrDetect hrDetect) {
                if (hrDetect != null) {
                    if (hrDetect.isOpen()) {
                        customHr.setIsRemind(1);
                    } else {
                        customHr.setIsRemind(2);
                    }
                    detectionAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    private void setHrDetect(boolean enable) {
        // Sends the full-auto heart-rate state using the connected device's name. The detection
        // listener calls this only after checking that getMyDevices is non-null and connected.
        // Success and failure each show a toast.
        Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
        String name = myDevices.getName();
        DeviceOptManager.getInstance(getApplicationContext()).initHrControl2(name, enable, new HrDetectListener() {
            @Override
            public void onFail() {
                showInfoToast(getString(R.string.app_setting_fail));
            }

            @Override
            public void onSuccess(HrDetect hrDetect) {
                showSuccessToast(getString(R.string.app_setting_success));
            }
        });
    }

    private void readSpo2Test() {
        // Reads the blood-oxygen auto-detect state. A getIsOpen of 1 maps to isRemind 1, and any
        // other value maps to 2. A null reply changes nothing. The activity is passed as the
        // IBleWriteResponse, whose onResponse ignores the write code.
        VPOperateManager vpOperateManager = VPOperateManager.getMangerInstance(getApplicationContext());
        vpOperateManager.readSpo2hAutoDetect(this, new IAllSetDataListener() {
            @Override
            public void onAllSetDataChangeListener(AllSetData allSetData) {
                if (allSetData != null) {
                    Logger.i(tag, "allSetData = " + allSetData.toString());
                    int isOpen = allSetData.getIsOpen();

                    if (isOpen == 1) {
                        spo2.setIsRemind(1);
                    } else {
                        spo2.setIsRemind(2);
                    }
                    detectionAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 手环总开关
     *
     * @param cuffSetting
     */
    private void changeSwitch(SwitchSetting cuffSetting) {
        // Sends the given switch setting only when a device is connected and its data confirmed;
        // otherwise it returns without notice. The callback only logs, so neither success nor
        // failure reaches the user or the cache here.
        Devices dm = ((MyApplication) getApplication()).getMyDevices();
        if (dm != null && dm.isConnect()) {
            boolean isConfirmed = DeviceDataManager.getInstance().isConfirmed();
            if (isConfirmed) {
                DeviceOptManager.getInstance(getApplicationContext()).setCustomSetting(cuffSetting, new SwitchSettingListener() {
                    @Override
                    public void onSwitchSetting(SwitchSetting switchSetting) {
                        if (switchSetting != null) {
                            Logger.i(tag, switchSetting.toString());
                        }
                    }
                });
            }
        }
    }

    /**
     * 佩戴检测
     *
     * @param enable
     */
    private void setWear(boolean enable) {
        // Uses the same guard as changeSwitch: without a connected, confirmed device the request
        // is dropped. The device's reply is only logged.
        Devices dm = ((MyApplication) getApplication()).getMyDevices();
        if (dm != null && dm.isConnect()) {
            boolean isConfirmed = DeviceDataManager.getInstance().isConfirmed();
            if (isConfirmed) {
                DeviceOptManager.getInstance(getApplicationContext()).setWearDetect(enable, new WearDetectListener() {
                    @Override
                    public void onWearDetect(WearDetect wearDetect) {
                        if (wearDetect != null) {
                            Logger.i(tag, wearDetect.toString());
                        }
                    }
                });
            }
        }
    }

    /**
     * 心率阈值
     *
     * @param heartRateReminder
     */
    private void setRateWaring(HeartRateReminder heartRateReminder) {
        // Uses the same guard as changeSwitch, so the threshold from setHeartWarn is dropped
        // without notice when no confirmed device is connected. The reply is only logged.
        Devices dm = ((MyApplication) getApplication()).getMyDevices();
        if (dm != null && dm.isConnect()) {
            boolean isConfirmed = DeviceDataManager.getInstance().isConfirmed();
            if (isConfirmed) {
                DeviceOptManager.getInstance(getApplicationContext()).setHeartRateReminder(heartRateReminder, new HeartRateReminderListener() {
                    @Override
                    public void onHeartRateReminder(HeartRateReminder reminder) {
                        if (reminder != null) {
                            Logger.i(tag, reminder.toString());
                        }
                    }
                });
            }
        }
    }


    private void showTipDialog() {
        // The dialog and its button are built once, and later calls only show it again. The button
        // closes it and opens the notification-listener settings, after which onResume re-reads
        // getNotifyPermission.
        if (tipDialog == null) {
            tipDialog = new TipDialog(this);
            tipDialog.setContent(getString(R.string.app_notify_promission_des));
            tipDialog.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTip();
                    goOpenNotify();
                }
            });
        }
        tipDialog.show();

    }

    private void dismissTip() {
        // Does nothing when showTipDialog has never run. The dialog object is kept for reuse
        // rather than cleared.
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }


    private void showInfoDialog(String content, String[] permission, int requesetCode) {
        // content, permission and requesetCode are bound only when the dialog is built; an
        // existing perTipDialog is shown with whatever it was built with. The confirm button
        // dismisses it, which clears perTipDialog, before requesting the permissions, so the next
        // call builds a new one.
        if (perTipDialog == null) {
            perTipDialog = new TipDialog2(this);
            perTipDialog.setContent(content);
            perTipDialog.setOpt(getString(R.string.app_spo2_i_get), getString(R.string.app_permission_pro), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissInfoDialog();
                    ActivityCompat.requestPermissions(FunctionGuideActivity.this, permission, requesetCode);
                }
            });
        }

        perTipDialog.show();


    }

    private void dismissInfoDialog() {
        // Clearing the field after dismissing forces showInfoDialog to build a new dialog. A later
        // request for different permissions then gets its own content and request code.
        if (perTipDialog != null) {
            perTipDialog.dismiss();
            perTipDialog = null;
        }
    }

    private void goOpenNotify() {
        // Opens the system notification-listener access screen by its action string. startActivity
        // throws when no activity handles that action; the exception is caught and logged so the
        // tap does not end the guide.
        try {
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i(tag, "notification setting can't find");
        }
    }


    private void addListener() {
        // Both buttons are handled by this activity's onClick.
        ib_back.setOnClickListener(this);
        ib_guide_next.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Refreshes notification access each time the activity returns to the foreground, for
        // example after goOpenNotify, so later taps see the current state. Entries already shown
        // keep their isRemind until tapped.
        super.onResume();
        getNotifyPermission = PermissionUtils.isNotifyEnabled(this);
        MyApplication app = (MyApplication) getApplication();
        app.checkMusicControl();

    }

    private void setRemindEnable() {
        // Builds a new SocialMsg from all 21 models, mapping isRemind 1 to SUPPORT_OPEN and 2 to
        // SUPPORT_CLOSE; any other value leaves that app's field unset on the new object. The full
        // set goes out in one call, including entries that were not shown in the grid because they
        // were not installed.
        SocialMsg socailMsgData = new SocialMsg();
        if(phone.getIsRemind()==1){
            socailMsgData.setPhone(EFunctionStatus.SUPPORT_OPEN);
        }else if(phone.getIsRemind()==2){
            socailMsgData.setPhone(EFunctionStatus.SUPPORT_CLOSE);
        }

        if(msg.getIsRemind()==1){
            socailMsgData.setMsg(EFunctionStatus.SUPPORT_OPEN);
        }else if(msg.getIsRemind()==2){
            socailMsgData.setMsg(EFunctionStatus.SUPPORT_CLOSE);
        }

        if(wechat.getIsRemind()==1){
            socailMsgData.setWechat(EFunctionStatus.SUPPORT_OPEN);
        }else if(wechat.getIsRemind()==2){
            socailMsgData.setWechat(EFunctionStatus.SUPPORT_CLOSE);
        }

        if(qq.getIsRemind()==1){
            socailMsgData.setQq(EFunctionStatus.SUPPORT_OPEN);
        }else if(qq.getIsRemind()==2){
            socailMsgData.setQq(EFunctionStatus.SUPPORT_CLOSE);
        }
        if(facebook.getIsRemind()==1){
            socailMsgData.setFacebook(EFunctionStatus.SUPPORT_OPEN);
        }else if(facebook.getIsRemind()==2){
            socailMsgData.setFacebook(EFunctionStatus.SUPPORT_CLOSE);
        }
        if(twitter.getIsRemind()==1){
            socailMsgData.setTwitter(EFunctionStatus.SUPPORT_OPEN);
        }else if(twitter.getIsRemind()==2){
            socailMsgData.setTwitter(EFunctionStatus.SUPPORT_CLOSE);
        }

        if(whatsapp.getIsRemind()==1){
            socailMsgData.setWhats(EFunctionStatus.SUPPORT_OPEN);
        }else if(whatsapp.getIsRemind()==2){
            socailMsgData.setWhats(EFunctionStatus.SUPPORT_CLOSE);
        }

        if(line.getIsRemind()==1){
            socailMsgData.setLine(EFunctionStatus.SUPPORT_OPEN);
        }else if(line.getIsRemind()==2){
            socailMsgData.setLine(EFunctionStatus.SUPPORT_CLOSE);
        }

        if(linkedin.getIsRemind()==1){
            socailMsgData.setLinkin(EFunctionStatus.SUPPORT_OPEN);
        }else if(linkedin.getIsRemind()==2){
            socailMsgData.setLinkin(EFunctionStatus.SUPPORT_CLOSE);
        }

        if(instagram.getIsRemind()==1){
            socailMsgData.setInstagram(EFunctionStatus.SUPPORT_OPEN);
        }else if(instagram.getIsRemind()==2){
            socailMsgData.setInstagram(EFunctionStatus.SUPPORT_CLOSE);
        }

        if(snapchat.getIsRemind()==1){
            socailMsgData.setSnapchat(EFunctionStatus.SUPPORT_OPEN);
        }else if(snapchat.getIsRemind()==2){
            socailMsgData.setSnapchat(EFunctionStatus.SUPPORT_CLOSE);
        }

        if(gmail.getIsRemind()==1){
            socailMsgData.setGmail(EFunctionStatus.SUPPORT_OPEN);
        }else if(gmail.getIsRemind()==2){
            socailMsgData.setGmail(EFunctionStatus.SUPPORT_CLOSE);
        }

        if(skype.getIsRemind()==1){
            socailMsgData.setSkype(EFunctionStatus.SUPPORT_OPEN);
        }else if(skype.getIsRemind()==2){
            socailMsgData.setSkype(EFunctionStatus.SUPPORT_CLOSE);
        }
        if(other.getIsRemind()==1){
            socailMsgData.setOther(EFunctionStatus.SUPPORT_OPEN);
        }else if(other.getIsRemind()==2){
            socailMsgData.setOther(EFunctionStatus.SUPPORT_CLOSE);
        }
        if(viber.getIsRemind()==1){
            socailMsgData.setViber(EFunctionStatus.SUPPORT_OPEN);
        }else if(viber.getIsRemind()==2){
            socailMsgData.setViber(EFunctionStatus.SUPPORT_CLOSE);
        }
        if(messenger.getIsRemind()==1){
            socailMsgData.setMessenger(EFunctionStatus.SUPPORT_OPEN);
        }else if(messenger.getIsRemind()==2){
            socailMsgData.setMessenger(EFunctionStatus.SUPPORT_CLOSE);
        }
        if(kakaotalk.getIsRemind()==1){
            socailMsgData.setKakaoTalk(EFunctionStatus.SUPPORT_OPEN);
        }else if(kakaotalk.getIsRemind()==2){
            socailMsgData.setKakaoTalk(EFunctionStatus.SUPPORT_CLOSE);
        }
        if(vkontakte.getIsRemind()==1){
            socailMsgData.setVkonTakte(EFunctionStatus.SUPPORT_OPEN);
        }else if(vkontakte.getIsRemind()==2){
            socailMsgData.setVkonTakte(EFunctionStatus.SUPPORT_CLOSE);
        }
        if(tim.getIsRemind()==1){
            socailMsgData.setTim(EFunctionStatus.SUPPORT_OPEN);
        }else if(tim.getIsRemind()==2){
            socailMsgData.setTim(EFunctionStatus.SUPPORT_CLOSE);
        }
        if(dingtalk.getIsRemind()==1){
            socailMsgData.setDingTalk(EFunctionStatus.SUPPORT_OPEN);
        }else if(dingtalk.getIsRemind()==2){
            socailMsgData.setDingTalk(EFunctionStatus.SUPPORT_CLOSE);
        }
        if(workWeChat.getIsRemind()==1){
            socailMsgData.setWorkWeChat(EFunctionStatus.SUPPORT_OPEN);
        }else if(workWeChat.getIsRemind()==2){
            socailMsgData.setWorkWeChat(EFunctionStatus.SUPPORT_CLOSE);
        }

        Logger.i(tag, "socailMsgData=" + socailMsgData.toString());
        // On a non-null reply it shows a success toast and stores the reply as the cached social
        // message data, so later reads see the device's answer. A null reply produces no toast and
        // leaves the cache unchanged.
        DeviceOptManager.getInstance(this).setMessage(socailMsgData, new SocialMsgListener() {
            @Override
            public void onSocialMsg(SocialMsg socialMsg) {
                if (socialMsg != null) {
                    Logger.d(tag, "msg=" + socialMsg.toString());
                    showSuccessToast(getString(R.string.app_setting_success));
                    DeviceDataManager.getInstance().setFunctionSocailMsgData(socialMsg);
                }
            }
        });
    }

    private void setCustomSetting(SwitchSetting customSetting) {
        // Sends the switch setting. On SETTING_SUCCESS it shows a toast and copies parts of the
        // device's reply into the cached setting. Auto heart and auto blood pressure are copied
        // only where the cache does not report UNSUPPORT; the find-phone UI flag is always copied.
        // It then re-registers the application's find-phone listener. Any other status is ignored
        // without a message.
        Logger.i(tag, "set custom setting" + customSetting.getAutoBpDetect());
        DeviceOptManager.getInstance(this).setCustomSetting(customSetting, new SwitchSettingListener() {
            @Override
            public void onSwitchSetting(SwitchSetting switchSetting) {
                if (switchSetting.getStatus() == ECustomStatus.SETTING_SUCCESS) {
                    showSuccessToast(getString(R.string.app_setting_success));
                    SwitchSetting switchSetting1 = DeviceDataManager.getInstance().getCustomSettingData();
                    if (switchSetting1 != null) {
                        if (switchSetting1.getAutoHeartDetect() != EFunctionStatus.UNSUPPORT) {
                            switchSetting1.setAutoHeartDetect(switchSetting.getAutoHeartDetect());
                        }
                        if (switchSetting1.getAutoBpDetect() != EFunctionStatus.UNSUPPORT) {
                            switchSetting1.setAutoBpDetect(switchSetting.getAutoBpDetect());
                        }
                        switchSetting1.setFindPhoneUi(switchSetting.getFindPhoneUi());
                        MyApplication app = (MyApplication) getApplication();
                        app.registerFindPhoneListener();
                    }

                }
            }
        });
    }



    @Override
    public void onClick(View v) {
        // Next moves from the reminder page (0) to the auto-detection page (1), and on page 1 it
        // finishes, like back does. Leaving sends nothing to the device, because every change was
        // sent when it was tapped.
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_guide_next:
                if (vp_function_guide.getCurrentItem() == 0) {
                    vp_function_guide.setCurrentItem(1);
                } else {
                    finish();
                }
                break;
        }
    }

    private void disConnect() {
        // Asks BlueToothConnectService to disconnect through the cmd extra. It then marks the
        // application's device as disconnected and clears the connecting flag and cached device
        // data, so the connection guards in this activity treat the device as disconnected.
        Intent intent2 = new Intent(getApplication(), BlueToothConnectService.class);
        intent2.putExtra("cmd", "disconnect");
        startService(intent2);
        Devices dm = ((MyApplication) getApplication()).getMyDevices();
        if (dm != null) {
            dm.setConnect(false);
        }

        DeviceDataManager.getInstance().setConnecting(false);
        DeviceDataManager.getInstance().clearDeviceData();
    }

    /**
     * Write acknowledgements from the blood-oxygen read and set calls are ignored. Their results
     * are handled by the IAllSetDataListener callbacks instead.
     */
    @Override
    public void onResponse(int code) {

    }


    private void setSpo2Test(AllSetSetting setting,boolean isShow) {
        // Sends the blood-oxygen auto-detect setting. CLOSE_SUCCESS, OPEN_SUCCESS and
        // SETTING_SUCCESS count as success, and anything else, including a null reply, counts as
        // failure. isShow gates both toasts: initData passes false so its default runs without a
        // message, and the listener passes true. The spo2 model is not changed here, so it keeps
        // the value the tap set.
        VPOperateManager mVpoperateManager = VPOperateManager.getMangerInstance(getApplicationContext());
        mVpoperateManager.settingSpo2hAutoDetect(this, new IAllSetDataListener() {
            @Override
            public void onAllSetDataChangeListener(AllSetData allSetData) {
                if (allSetData != null) {
                    Logger.i(tag, "allSetData = " + allSetData.toString());
                    EAllSetStatus status = allSetData.getOprateResult();
                    if (status == EAllSetStatus.CLOSE_SUCCESS ||
                            status == EAllSetStatus.OPEN_SUCCESS||
                            status == EAllSetStatus.SETTING_SUCCESS
                    ) {
                        if(isShow){
                            showSuccessToast(getString(R.string.app_setting_success));
                        }
                    }else {
                        if(isShow){
                            showInfoToast(getString(R.string.app_setting_fail));
                        }
                    }
                }else {
                    if(isShow){
                        showInfoToast(getString(R.string.app_setting_fail));
                    }
                }
            }
        }, setting);
    }
}
