/*
 * Drives the home screen of a fitness band app: it checks the band's password, pushes the user's
 * profile and switch settings to the band, builds one page per day from local records, and fills
 * each page with steps, calories, device features and sleep. Control starts in confirmPwd, whose
 * device callbacks cache the band's state in DeviceDataManager; a good password then leads to
 * syncPersonInfo(DeviceUserInfo), which hands on to syncData, or, when no profile exists, to
 * syncCustomSetting, which reads the switch settings cached by those callbacks. Local pages are
 * built on a worker thread by queryLocal and handed to the handler, and queryGeneralInfo fills
 * each page from several DAOs. queryUploadData sends a day range to the upload methods, and
 * checkGoogleFit reports whether Google Fit write access was granted.
 */
package com.eltavel.fitup.band.fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataType;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.eltavel.fitup.R;
import com.eltavel.fitup.band.activity.MainActivity;
import com.eltavel.fitup.band.bean.DevFunBean;
import com.eltavel.fitup.band.bean.HomePagerBean;
import com.eltavel.fitup.band.dao.DevFuncDao;
import com.eltavel.fitup.band.dao.SleepDataDao;
import com.eltavel.fitup.band.dao.SportStepDao;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.CheckPwdListener;
import com.eltavel.fitup.deviceopt.listener.DeviceUserInfoListener;
import com.eltavel.fitup.deviceopt.listener.SwitchSettingListener;
import com.eltavel.fitup.deviceopt.mode.DeviceFunction;
import com.eltavel.fitup.deviceopt.mode.DeviceUserInfo;
import com.eltavel.fitup.deviceopt.mode.PwdInfo;
import com.eltavel.fitup.deviceopt.mode.SocialMsg;
import com.eltavel.fitup.deviceopt.mode.SwitchSetting;
import com.eltavel.fitup.setup.bean.Devices;
import com.eltavel.fitup.setup.bean.UserInfo;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.bean.VisitInfo;
import com.eltavel.fitup.setup.dao.VisitInfoDao;
import com.eltavel.fitup.sport.Dao.SportDataDao;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.DevicePwdDialog;
import com.umeng.socialize.UMShareListener;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.enums.ECustomStatus;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EPwdStatus;
import com.evmero.protocol.model.enums.ESex;
import com.evmero.protocol.model.settings.CustomSetting;
import com.evmero.protocol.util.SportUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fragment that is its own click listener, BLE write callback and share callback; the DAO fields
 * are created lazily on first use and then reused by later queries.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, IBleWriteResponse, UMShareListener {
    // 消息处理
    private static final int HANDLE_QUERY_DATA = 1;
    private static final String TAG = "HomeFragment";
    /**
     * Set while a pull-to-refresh is running; a failed password check clears it together with the
     * refresh animation.
     */
    private boolean refreshing;
    /**
     * Password prompt, built once by showDevicePwdDialog and reused for every later prompt.
     */
    private DevicePwdDialog dialog;
    private VisitInfoDao dao;
    private SportStepDao ssd;
    private SleepDataDao sdd;
    private SportDataDao sdd2;
    private DevFuncDao funcDao;
    /**
     * Receives the day list built by queryLocal on a worker thread as a HANDLE_QUERY_DATA message,
     * so views are not touched from that thread.
     */
    private MyHandler handler;

    // 日期列表
    private List<String> hasDataList;
    /**
     * Date string written by queryLocal and compared with each page's date in queryGeneralInfo to
     * pick the live-data branch, so queryLocal must run first.
     */
    private String today; // 今天日期
    /**
     * A value of -1 or lower means no live count has arrived, and queryGeneralInfo then reads
     * today only from the database.
     */
    private int todayStep; // 今天实时步数
    private int curTarget; //当前目标
    /**
     * Step count last worked out by queryGeneralInfo; it also feeds the calorie estimate when no
     * calories are stored.
     */
    private int step; // 当前步数

    /**
     * Set by syncPersonInfo() from the profile skin color and read by syncCustomSetting, so the
     * profile must be read before the settings are sent or the band gets the earlier value.
     */
    private boolean isSkinOpen;

    /**
     * Band identity shared with the application object; getDevice fills it and confirmPwd adds the
     * device number and firmware version after a good password.
     */
    private Devices myDevices;

    /**
     * Pull-to-refresh container; its refresh is ended as failed when the password check fails.
     */
    private SmartRefreshLayout srl_home;
    private ImageView iv_progress;
    private RelativeLayout rl_update_time;


    /**
     * Sends the password with the phone's 12/24-hour mode; the band answers through several
     * callbacks, and the pwd value is only saved once the band reports success.
     */
    private void confirmPwd(final String pwd, boolean is24Mode) {
        Logger.i(TAG, "confirmPwd, is24mode=" + is24Mode);
        DeviceOptManager.getInstance(getMyActivity()).checkPwd(pwd, is24Mode,
                new CheckPwdListener() {
                    @Override
                    public void onPwd(PwdInfo pwdData) {
                        // A null answer does nothing, so the refresh animation keeps running until
                        // another path stops it.
                        if (pwdData != null) {
                            Logger.i(TAG, "pwdData=" + pwdData.toString());
                            // Both success statuses count as verified; any other status falls to
                            // the re-prompt branch.
                            if (pwdData.getmStatus() == EPwdStatus.CHECK_SUCCESS || pwdData.getmStatus() == EPwdStatus.CHECK_AND_TIME_SUCCESS) {
                                // 密码验证成功
                                // 保存确认的信息或者说明密码已经验证通过了
                                int deviceNumber = pwdData.getDeviceNumber();
                                // Only device numbers listed in AppConstants.deviceNums are
                                // accepted; any other band is reported as a failed connection and
                                // disconnected even with a correct password.
                                if (Arrays.asList(AppConstants.deviceNums).contains(deviceNumber)) {
                                    // 保存设备验证过密码的状态
                                    DeviceDataManager.getInstance().setConfirmed(true);
                                    DeviceDataManager.getInstance().setPwdData(pwdData);
                                    // 保存密码
                                    SpUtil.saveDevicePwd(getMyActivity().getApplicationContext(), pwd);
                                    // Writes the confirmed number and firmware version into the
                                    // shared Devices object so other screens see them through the
                                    // application.
                                    myDevices.setDevNum(deviceNumber);
                                    myDevices.setDevFm(pwdData.getDeviceVersion());
                                    ((MyApplication) getMyActivity().getApplication()).setMyDevices(myDevices);

                                    //----------------------------------
                                    // 同步个人信息
                                    DeviceUserInfo infoData = null;
                                    // A signed-in profile takes priority; the locally stored
                                    // visitor profile is used only when there is no profile result
                                    // at all.
                                    UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
                                    if (uirb != null) {
                                        UserInfo userinfo = uirb.getUserinfo();
                                        if (userinfo != null) {
                                            String gender = userinfo.getGender();
                                            // Any gender other than exactly "FEMALE", including
                                            // null, is sent as MAN.
                                            ESex sex = gender != null && gender.equals("FEMALE") ? ESex.WOMEN : ESex.MAN;
                                            long birth_millis = DateUtil.getDate(userinfo.getBirthday());
                                            long dis = DateUtil.getCurTime() - birth_millis;

                                            // Age is whole 365-day years: the divisor is
                                            // 31,536,000,000 ms, so 946,080,000,000 ms since birth
                                            // gives 30; leap days are ignored.
                                            int age = (int) (dis / (365 * 24 * 60 * 60 * 1000L));
                                            // A zero or negative age, for example from a birthday
                                            // in the future, falls back to 18.
                                            age = age > 0 ? age : 18;
                                            infoData = new DeviceUserInfo(
                                                    sex,
                                                    (int) userinfo.getHeight(),
                                                    (int) userinfo.getWeight(),
                                                    age,
                                                    userinfo.getTargetStep() // 目标步数
                                            );
                                        }
                                    } else {
                                        // The visitor DAO is created only when first needed and
                                        // kept in the field for later calls.
                                        if (dao == null) {
                                            dao = new VisitInfoDao(getMyActivity());
                                        }
                                        VisitInfo visitInfo = dao.query();
                                        if (visitInfo != null) {
                                            String gendor = visitInfo.getGendor();
                                            ESex sex = gendor != null && gendor.equals("FEMALE") ? ESex.WOMEN : ESex.MAN;
                                            long birth_millis = DateUtil.getDate(visitInfo.getBirthday());
                                            long dis = DateUtil.getCurTime() - birth_millis;

                                            int age = (int) (dis / (365 * 24 * 60 * 60 * 1000L));
                                            age = age > 0 ? age : 18;
                                            infoData = new DeviceUserInfo(
                                                    sex,
                                                    (int) visitInfo.getHeight(),
                                                    (int) visitInfo.getWeight(),
                                                    age,
                                                    visitInfo.getTargetStep() // 目标步数
                                            );
                                        }

                                    }
                                    // With a profile the next step is the person sync, which goes
                                    // on to syncData; without one the switch settings are sent
                                    // directly.
                                    if (infoData != null) {
                                        syncPersonInfo(infoData);
                                    } else {
                                        syncCustomSetting();
                                    }
                                } else {
                                    ((MainActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_connect_fail));
                                    // Drops the link so an unsupported band does not stay
                                    // connected after the failure toast.
                                    disConnect();
                                }
                            } else {
                                // 密码验证失败，停止刷新并重新输入密码
                                srl_home.finishRefresh(false);
                                // Ends the refresh as failed and stops the progress animation
                                // before asking for the password again, so the spinner does not
                                // run behind the dialog.
                                refreshing = false;
                                rl_update_time.setVisibility(View.VISIBLE);
                                ((AnimationDrawable) iv_progress.getDrawable()).stop();
                                showDevicePwdDialog();
                            }
                        }
                    }

                    @Override
                    public void onDeviceFunction(DeviceFunction deviceSupportData) {
                        // Null function data is ignored, leaving any earlier cached value in
                        // place.
                        if (deviceSupportData != null) {
                            Logger.i(TAG, "functionDeviceSupportData=" + deviceSupportData.toString());
                            // Cached in DeviceDataManager for other screens rather than kept in
                            // this fragment.
                            DeviceDataManager.getInstance().setFunctionDeviceSupportData(deviceSupportData);
                        }

                    }

                    @Override
                    public void onSocial(SocialMsg socialData) {
                        if (socialData != null) {
                            Logger.i(TAG, "functionSocailMsgData=" + socialData.toString());
                            DeviceDataManager.getInstance().setFunctionSocailMsgData(socialData);
                            // The phone listener is registered only when the band reports the
                            // phone option as supported and open; every other status unregisters
                            // it.
                            if (socialData.getPhone() == EFunctionStatus.SUPPORT_OPEN) {
                                ((MyApplication) getMyActivity().getApplication()).regiestPhoneListener();
                            } else {
                                ((MyApplication) getMyActivity().getApplication()).unRegiestPhoneListener();
                            }
                        }
                    }

                    @Override
                    public void onSwitchSetting(SwitchSetting customSettingData) {
                        // The cached settings saved here are what syncCustomSetting later copies
                        // and sends back, so that method does nothing useful until this callback
                        // has run.
                        if (customSettingData != null) {
                            Logger.i(TAG, "customSettingData" + customSettingData.toString());
                            DeviceDataManager.getInstance().setCustomSettingData(customSettingData);
                            ((MyApplication) getMyActivity().getApplication()).registerFindPhoneListener();

                        }
                    }
                }
        );
    }


    /**
     * Variant with no argument that rebuilds the profile, also setting isSkinOpen, and skips
     * straight to syncData when neither a signed-in nor a visitor profile exists.
     */
    private void syncPersonInfo() {
        DeviceUserInfo infoData = null;
        UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
        if (uirb != null) {
            UserInfo userinfo = uirb.getUserinfo();
            if (userinfo != null) {
                String gender = userinfo.getGender();
                ESex sex = gender != null && gender.equals("FEMALE") ? ESex.WOMEN : ESex.MAN;
                long birth_millis = DateUtil.getDate(userinfo.getBirthday());
                long dis = DateUtil.getCurTime() - birth_millis;
                // Same 365-day year rule as in confirmPwd, with 18 used for a zero or negative
                // result.
                int age = (int) (dis / (365 * 24 * 60 * 60 * 1000L));
                age = age > 0 ? age : 18;

                String skinColor = userinfo.getSkinColor();
                if (skinColor != null) {
                    // Skin mode is on only for an exact match with one of the three listed color
                    // strings; any other value or null turns it off.
                    isSkinOpen = skinColor.equals("#ffffff") || skinColor.equals("#ffe7cb") || skinColor.equals("#f6d794");
                } else {
                    isSkinOpen = false;
                }

                infoData = new DeviceUserInfo(
                        sex,
                        (int) userinfo.getHeight(),
                        (int) userinfo.getWeight(),
                        age,
                        userinfo.getTargetStep() // 目标步数
                );
            }
        } else {
            // Visitor profile path, used only when there is no signed-in profile result; its skin
            // field feeds isSkinOpen the same way.
            if (dao == null) {
                dao = new VisitInfoDao(getMyActivity());
            }
            VisitInfo visitInfo = dao.query();
            if (visitInfo != null) {
                String gendor = visitInfo.getGendor();
                ESex sex = gendor != null && gendor.equals("FEMALE") ? ESex.WOMEN : ESex.MAN;
                long birth_millis = DateUtil.getDate(visitInfo.getBirthday());
                long dis = DateUtil.getCurTime() - birth_millis;
                int age = (int) (dis / (365 * 24 * 60 * 60 * 1000L));
                age = age > 0 ? age : 18;

                String skin = visitInfo.getSkin();
                if (skin != null) {
                    isSkinOpen = skin.equals("#ffffff") || skin.equals("#ffe7cb") || skin.equals("#f6d794");
                } else {
                    isSkinOpen = false;
                }

                infoData = new DeviceUserInfo(
                        sex,
                        (int) visitInfo.getHeight(),
                        (int) visitInfo.getWeight(),
                        age,
                        visitInfo.getTargetStep() // 目标步数
                );
            }

        }

        // 同步个人信息到设备
        if (infoData != null) {
            // Calls the overload below, which also ends in syncData once the band answers.
            syncPersonInfo(infoData);
        } else {
            syncData();
        }

    }

    /**
     * Sends the profile to the band and, when the band echoes it back, marks the person sync done
     * and moves on to syncData; nothing else happens if the band never answers.
     */
    private void syncPersonInfo(DeviceUserInfo infoData) {
        Logger.i(TAG, "infoData = " + infoData.toString());

        DeviceOptManager.getInstance(getMyActivity()).syncUserInfo(
                infoData
                , new DeviceUserInfoListener() {
                    @Override
                    public void onDeviceUserInfo(DeviceUserInfo deviceUserInfo) {
                        Logger.i(TAG, "device info = " + deviceUserInfo);
                        // 保存设备同步状态
                        DeviceDataManager.getInstance().setSyncedPerson(true);
                        syncData();
                    }
                }
        );
    }

    /**
     * Does nothing unless the password was confirmed; otherwise it sends the cached switch
     * settings back with the phone's unit system, 12/24-hour mode and skin choice, then goes on to
     * the language or step sync.
     */
    private void syncCustomSetting() {
        boolean confirmStatus = DeviceDataManager.getInstance().isConfirmed();
        if (confirmStatus) {
            SwitchSetting deviceFunction = DeviceDataManager.getInstance().getCustomSettingData();
            // Without cached settings from the band, nothing is sent and the chain moves straight
            // on to the language or step sync.
            if (deviceFunction != null) {
                // Every switch keeps the value the band reported except the metric flag, the
                // 24-hour flag and the skin flag, which come from the phone and the profile.
                CustomSetting customSetting = new CustomSetting(true,
                        SpUtil.getMertricSystem(getMyActivity().getApplicationContext()),
                        PhoneSystemUtil.is24Hour(getMyActivity().getApplicationContext()),
                        deviceFunction.getAutoHeartDetect() == EFunctionStatus.SUPPORT_OPEN,
                        deviceFunction.getAutoBpDetect() == EFunctionStatus.SUPPORT_OPEN,
                        deviceFunction.getSportOverRemain(),
                        deviceFunction.getVoiceBpHeart(),
                        deviceFunction.getFindPhoneUi(),
                        deviceFunction.getSecondsWatch(),
                        deviceFunction.getLowSpo2hRemain(),

                        isSkinOpen ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE, // 皮肤颜色

                        deviceFunction.getAutoIncall(),
                        deviceFunction.getAutoHrv(),
                        deviceFunction.getDisconnectRemind(),
                        deviceFunction.getSOS(),
                        deviceFunction.getPrecisionSleep()
                );
                // The long-press lock option is not in the constructor and has to be copied
                // separately or it would be lost.
                customSetting.setIsOpenLongClickLockScreen(deviceFunction.getAutoLock());

                DeviceOptManager.getInstance(getMyActivity()).setCustomSetting(
                        new SwitchSetting(customSetting)
                        , new SwitchSettingListener() {
                            @Override
                            public void onSwitchSetting(SwitchSetting status) {
                                Logger.i(TAG, status.toString());
                                // 保存设备同步状态
                                DeviceDataManager.getInstance().setSyncedCustom(true);
                                // Language is set only once per connection; after that the chain
                                // goes on to scheduling the step sync.
                                if (!DeviceDataManager.getInstance().isSyncedLangue()) {
                                    setLanguage();
                                } else {
                                    scheduleSyncStepValue();
                                }

                                // Only on SETTING_SUCCESS are skin, 24-hour and metric values
                                // copied into the cached settings, so a failed write leaves the
                                // cache as the band first reported it.
                                if (status.getStatus() == ECustomStatus.SETTING_SUCCESS) {
                                    SwitchSetting dataCustomsetting = DeviceDataManager.getInstance().getCustomSettingData();
                                    if (dataCustomsetting != null) {
                                        dataCustomsetting.setSkin(status.getSkin());
                                        dataCustomsetting.setIs24Hour(status.is24Hour());
                                        dataCustomsetting.setMetricSystem(status.getMetricSystem());
                                    }
                                }

                            }
                        }
                );
            } else {
                if (!DeviceDataManager.getInstance().isSyncedLangue()) {
                    setLanguage();
                } else {
                    scheduleSyncStepValue();
                }
            }
        }
    }


    /**
     * The dialog is built lazily and its listener attached once; later calls only show it again.
     */
    private void showDevicePwdDialog() {
        if (dialog == null) {
            dialog = new DevicePwdDialog(getMyActivity(), R.style.centerDialog);
            dialog.setListener(new DevicePwdDialog.DevicePwdCallBack() {
                @Override
                public void onCancel() {
                    // Cancelling closes the prompt and drops the connection, since the band is not
                    // usable without a verified password.
                    dismissDialog();
                    disConnect();
                }

                @Override
                public void onSure(String pwd) {
                    // An empty entry is ignored and the dialog stays open until a non-empty
                    // password is given.
                    if (!pwd.isEmpty()) {
                        dismissDialog();
                        confirmPwd(pwd, PhoneSystemUtil.is24Hour(getMyActivity().getApplicationContext()));
                    }
                }
            });
        }
        dialog.show();
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void getDevice() {
        // Reuses the device held by the application; only when it has none is one rebuilt from the
        // "mac" preferences.
        myDevices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
        if (myDevices == null) {
            myDevices = new Devices();
            // Missing name, mac or rssi entries become empty strings, and the rebuilt device is
            // marked disconnected before it is shared back through the application.
            SharedPreferences mac = getMyActivity().getSharedPreferences("mac", Context.MODE_PRIVATE);
            myDevices.setName(mac.getString("name", ""));
            myDevices.setMac(mac.getString("mac", ""));
            myDevices.setRssi(mac.getString("rssi", ""));
            myDevices.setConnect(false);
            ((MyApplication) getMyActivity().getApplication()).setMyDevices(myDevices);
            Logger.i(TAG, "myDevice is null" + myDevices.toString());
        } else {
            Logger.i(TAG, "myDevice not null" + myDevices.toString());
        }
    }

    /**
     * 查询本地数据
     */
    private void getLocalData() {
        // 子线程中查询数据库
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread because it reads the database; its result comes back
                // through the handler.
                queryLocal();
            }
        }).start();
    }

    private void queryLocal() {
        // 准备数据
        List<HomePagerBean> infos = new ArrayList<>();
        // 查询数据
        if (ssd == null) {
            ssd = new SportStepDao(getMyActivity());
        }
        // 1.查询数据库最小日期
        hasDataList = ssd.queryHasDataDate();

        // A min date of 0 means no stored steps, and it is replaced by today below so one page is
        // still built.
        long minDate = ssd.getMinDate();

        // 2.由最小日期计算天数
        today = DateUtil.getTodayDate();
        Logger.i(TAG, "today = " + today + "minDate = " + DateUtil.toDate(minDate));
        long curDate = DateUtil.getDate(today);
        if (minDate == 0) {
            minDate = curDate;
        }
        // Converting to a date string and back trims the min date to the start of its day, so the
        // difference below is in whole days.
        String start = DateUtil.toDate(minDate);
        minDate = DateUtil.getDate(start);
        long dis = curDate - minDate;
        // The rounded day count is inclusive at both ends. For example, a first record three
        // days ago gives d = 3 and 4 pages, from the oldest day to today.
        double day = dis / (24 * 60 * 60 * 1000.0d);
        // Rounding absorbs a day that is an hour short or long: 71 hours gives 2.958 and rounds to
        // 3.
        int d = Integer.parseInt(String.valueOf((int) Math.round(day)));
        Logger.i(TAG, "day = " + d);
        for (int i = 0; i <= d; i++) {
            // Each page is a fixed 24-hour step from the min date, taken at midday so days that
            // are not 24 hours long still give the right date string.
            long next = minDate + (24 * 60 * 60 * 1000L * i) + 12 * 60 * 60 * 1000L;
            HomePagerBean info = new HomePagerBean();
            info.setDate(DateUtil.toDate(next));
            infos.add(info);
        }
        // 处理
        Message msg = new Message();
        msg.what = HANDLE_QUERY_DATA;
        msg.obj = infos;
        // The list holds only dates; each page's numbers are filled later by queryGeneralInfo.
        handler.sendMessage(msg);
    }

    /**
     * 查询每日概要（步数、卡路里、设备功能、睡眠）
     */
    private void queryGeneralInfo(HomePagerBean homeData) {
        // 数据库查询
        if (ssd == null) {
            ssd = new SportStepDao(getMyActivity());
        }
        // 运动
        String date = homeData.getDate();
        // The page date becomes a timestamp that keys every DAO lookup below.
        long l = DateUtil.getDate(date);
        curTarget = ssd.getTarget(l);
        homeData.setTarget(curTarget);
        homeData.setTargetKcal(ssd.getTargetKcal(l));

        // 计算
        if (date.equals(today)) {
            // 当天
            if (todayStep > -1) {
                // 收到实时数据时
                int dbstep = ssd.getStepCount(l);
                if (dbstep > todayStep) {
                    step = dbstep;
                } else {
                    step = todayStep;
                }

                homeData.setStep(todayStep);
                int kcal = Math.round(ssd.getKcalCount(l));
                if (kcal == 0) {
                    // With no stored calories, they are estimated from steps using a fixed 170.0
                    // argument rather than the user's own data.
                    kcal = SportUtil.getKcal0(step, 170.0, true);
                }
                if (sdd2 == null) {
                    sdd2 = new SportDataDao(getMyActivity());
                }
                int sportKcal = sdd2.queryKcalCount(DateUtil.toDate(l));
                Logger.i(TAG, "calc = " + kcal + " sportKcal = " + sportKcal);
                // Calories from recorded workouts, queried by date string, are added on top of the
                // step calories.
                homeData.setKcal(kcal + sportKcal);

            } else {
                // 没收到实时数据时
                step = ssd.getStepCount(l);
                homeData.setStep(step);
                int kcal = Math.round(ssd.getKcalCount(l));
                if (kcal == 0) {
                    kcal = SportUtil.getKcal0(step, 170.0, true);
                }
                if (sdd2 == null) {
                    sdd2 = new SportDataDao(getMyActivity());
                }
                int sportKcal = sdd2.queryKcalCount(DateUtil.toDate(l));
                Logger.i(TAG, "calc = " + kcal + " sportKcal = " + sportKcal);
                homeData.setKcal(kcal + sportKcal);
            }

        } else {
            // 历史
            step = ssd.getStepCount(l);
            homeData.setStep(step);
            int kcal = Math.round(ssd.getKcalCount(l));
            if (kcal == 0) {
                kcal = SportUtil.getKcal0(step, 170.0, true);
            }
            if (sdd2 == null) {
                sdd2 = new SportDataDao(getMyActivity());
            }
            int sportKcal = sdd2.queryKcalCount(DateUtil.toDate(l));
            Logger.i(TAG, "calc = " + kcal + " sportKcal = " + sportKcal);
            homeData.setKcal(kcal + sportKcal);
        }

        // 功能信息
        if (funcDao == null) {
            funcDao = new DevFuncDao(getMyActivity());
        }
        // Feature flags are looked up by the page timestamp in seconds.
        DevFunBean bean = funcDao.query(l / 1000);
        if (bean != null) {
            String devFunc = bean.getDevFunc();
            if (devFunc != null) {
                // devFunc is a string of digit flags where a '1' at an index means the feature is
                // supported: index 6 full-day SpO2, 4 ECG, 3 HRV, 2 SpO2, 1 blood pressure; index
                // 0 and 5 are not read. For "0110100" the page gets blood pressure, SpO2 and ECG
                // on and HRV and full-day SpO2 off. Each length check keeps substring in range, so
                // a shorter string leaves those flags untouched; a non-digit character makes
                // parseInt throw.
                if (devFunc.length() >= 7) {
                    if (Integer.parseInt(devFunc.substring(6, 7)) == 1) {
                        // 支持全天血氧
                        homeData.setSupportFullSpo2(true);
                    } else {
                        homeData.setSupportFullSpo2(false);
                    }
                }
                if (devFunc.length() >= 5) {
                    if (Integer.parseInt(devFunc.substring(4, 5)) == 1) {
                        // 支持ecg
                        homeData.setSupportEcg(true);
                    } else {
                        homeData.setSupportEcg(false);
                    }
                }
                if (devFunc.length() >= 4) {
                    if (Integer.parseInt(devFunc.substring(3, 4)) == 1) {
                        // 支持hrv
                        homeData.setSupportHrv(true);
                    } else {
                        homeData.setSupportHrv(false);
                    }
                }
                if (devFunc.length() >= 3) {
                    if (Integer.parseInt(devFunc.substring(2, 3)) == 1) {
                        // 支持血氧
                        homeData.setSupportSpo2(true);
                    } else {
                        homeData.setSupportSpo2(false);
                    }
                }
                if (devFunc.length() >= 2) {
                    if (Integer.parseInt(devFunc.substring(1, 2)) == 1) {
                        // 支持血压
                        homeData.setSupportBp(true);
                    } else {
                        homeData.setSupportBp(false);
                    }
                }
            }


            // 睡眠
            if (sdd == null) {
                sdd = new SleepDataDao(getMyActivity());
            }
            // The stored sleep total is divided by 60 for the page, so 450 becomes 7.5.
            homeData.setSleepHour((float) sdd.getTotalSleep(l) / 60);
        } else {
            // 睡眠
            if (sdd == null) {
                sdd = new SleepDataDao(getMyActivity());
            }
            // Without feature flags for the day, only sleep is filled and the support flags stay
            // at their defaults.
            homeData.setSleepHour((float) sdd.getTotalSleep(l) / 60);
        }
    }


    /**
     * 子线程中上传最近若干天（msg.obj）的数据
     */
    private void queryUploadData(Message msg) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null message or null obj uploads nothing; obj must be an Integer day count or
                // the cast throws.
                if (msg != null && msg.obj != null) {
                    int days = (int) msg.obj;
                    long start, end;
                    // The day length fits in an int here (86,400,000), so no long literal is
                    // needed for a single day.
                    end = DateUtil.getDate(DateUtil.getTodayDate()) + 24 * 60 * 60 * 1000; // 明天零点的时间戳（毫秒）
                    long dis = 24 * 60 * 60 * 1000L * days;
                    // The range ends at tomorrow's midnight and reaches back the given number of
                    // whole days: with days = 3 it covers today and the two days before.
                    start = end - dis; // 开始时间 （毫秒）
                    // All six uploads run one after another on this one worker thread with the
                    // same range.
                    uploadStepData(start, end);
                    uploadSleepData(start, end);
                    uploadRateData(start, end);
                    uploadBpData(start, end);
                    uploadSpo2Data(start, end);
                    uploadHrvData(start, end);

                }
            }
        }).start();

    }

    /**
     * 判断Google Fit权限
     */
    private boolean checkGoogleFit() {
        // Asks for write access to six data types; the result is true only if the last signed-in
        // account has been granted all of them.
        FitnessOptions fitnessOptions = FitnessOptions.builder()
                .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_CALORIES_EXPENDED, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_DISTANCE_DELTA, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_HEART_RATE_BPM, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_HEIGHT, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_WEIGHT, FitnessOptions.ACCESS_WRITE)
                .build();
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(getMyActivity());
        return GoogleSignIn.hasPermissions(account, fitnessOptions);
    }
}
