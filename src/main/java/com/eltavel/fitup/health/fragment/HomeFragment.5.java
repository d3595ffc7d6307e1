package com.eltavel.fitup.health.fragment;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.BlueToothConnectService;
import com.eltavel.fitup.device.dao.DeviceListDao;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.listener.DisconnectListener;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.health.adapter.HomeNotifyAdapter;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.health.model.HomePermissionNotify;
import com.eltavel.fitup.health.model.HomeSubUserNotify;
import com.eltavel.fitup.login.dao.SubUserInfoDao;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.dao.VisitInfoDao;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.PhoneSystemUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SpUtil2;
import com.eltavel.fitup.widget.ConfirmDialog2;
import com.eltavel.fitup.widget.HeartRateView;
import com.eltavel.fitup.widget.HeartRateView3;
import com.eltavel.fitup.widget.MyViewPager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.view.jameson.library.CardScaleHelper;
import com.view.jameson.library.SpeedRecyclerView;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener, IBleWriteResponse {
    private TextView tv_connect_states;


    private HeartRateView hrv_rate;
    private HeartRateView3 hrv_rate2;



    private SmartRefreshLayout srl_home;

    private boolean autoFlag;

    private boolean scanFlag;


    private ImageView iv_progress;


    private RelativeLayout rl_update_time;

    private VisitInfoDao dao;
    private ConfirmDialog2 confirmDialog2;

    private List<HomeSubUserNotify> homeSubUserNotifies;
    private List<HomePermissionNotify> homePermissionNotifies;
    private HomeNotifyAdapter homeNotifyAdapter;
    private SubUserInfoDao subDao;
    private UserInfoResultDao uDao;

    private SportStepDao ssd;
    private DeviceListDao dld;
    private String today;

    private SpeedRecyclerView srv_home;
    private CardScaleHelper mCardScaleHelper;

    private List<HomePagerBean> hpbs2;
    private MyViewPager vp_step_sleep_total;

    private int target;

    private int targetKcal;
    private float targetSleep;
    private int maxRate;

    private ConnectListener connectListener;
    private MyHandler handler;
    private Devices myDevices;
    private String pwd;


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
}
