package com.eltavel.fitup.health.fragment;

import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import androidx.fragment.app.Fragment;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.dao.DeviceListDao;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.DeviceUserInfoListener;
import com.eltavel.fitup.deviceopt.listener.SwitchSettingListener;
import com.eltavel.fitup.deviceopt.model.DeviceUserInfo;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.health.dao.DevFuncDao;
import com.eltavel.fitup.health.dao.SleepDataDao;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.health.model.DevFunBean;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.DevicePwdDialog;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.enums.ECustomStatus;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.ESex;
import com.evmero.protocol.model.settings.CustomSetting;
import com.evmero.protocol.util.SportUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener, IBleWriteResponse {
    private int step;
    private int targetKcal;
    private int target;
    private int curTarget;
    private int todayStep;

    private Devices myDevices;

    private SportDataDao sdd2;//sport data
    private SleepDataDao sdd;//sleep data
    private SportStepDao ssd;//step data
    private DevFuncDao funcDao;//dev func data

    private DeviceListDao dld;//local data

    private List<String> hasDataList;//have data date

    private String today;

    private RelativeLayout rl_connect_status;
    private boolean isSkinOpen;

    private MyHandler handler;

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

    //Password entry dialog box
    private DevicePwdDialog dialog;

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
                                kcal = (float) SportUtil.getKcal0(step1, 170, true);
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
                                kcal = (float) SportUtil.getKcal0(step1, 170, true);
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
                            kcal = (float) SportUtil.getKcal0(step1, 170, true);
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
                    kcal = (float) SportUtil.getKcal0(step, 170, true);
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
                    kcal = (float) SportUtil.getKcal0(step, 170, true);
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
                kcal = (float) SportUtil.getKcal0(step, 170, true);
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
}
