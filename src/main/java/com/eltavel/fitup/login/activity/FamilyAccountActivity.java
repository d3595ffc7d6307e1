/*
 * Shows the current primary account, logged-in or visitor, followed by its stored sub-accounts in
 * a RecyclerView, and lets the user switch to, add or delete an entry. onResume clears the shared
 * subUserInfos list and querySubUser refills it: the primary account always comes first, then the
 * DAO's sub-users sorted by SyncTimeComparator, with device data read from preferences and the
 * current entry marked selected. Whether UserInfoResultDao returns a record decides the type
 * field, and with it whether deletes go through the server or only the local DAO. A switch runs
 * through a confirm dialog, then changeUser, which updates the session beans, disconnects the
 * Bluetooth service and posts a delayed message that opens MainActivity. The flag field records
 * whether the primary account is current, and checkAddCount uses it to enable adding and deleting.
 */
package com.eltavel.fitup.login.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.BaseResultBean;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.NetStatusManager;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.BlueToothConnectService;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.login.adapter.SubUserAdapter;
import com.eltavel.fitup.login.comparator.SyncTimeComparator;
import com.eltavel.fitup.login.dao.SubUserInfoDao;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.dao.VisitInfoDao;
import com.eltavel.fitup.login.model.CreateSubUserResult;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.login.model.SubUserRequestBean;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SpUtil2;
import com.eltavel.fitup.widget.ConfirmDialog2;
import com.eltavel.fitup.widget.SwipeItemLayout;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Screen state lives in fields shared by the listeners, dialogs and HTTP callbacks, so every
 * change to the list ends with checkAddCount, checkEmpty and notifyDataSetChanged.
 */
public class FamilyAccountActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_back;
    private Button btn_add_account;
    private RecyclerView rcy_account;

    private SubUserInfoDao subDao;
    private SyncTimeComparator comparator;
    /**
     * The same list instance is handed to the adapter in initData; the code clears and refills it
     * in place and calls notifyDataSetChanged rather than assigning a new list.
     */
    private List<SubUserInfo> subUserInfos;
    private SubUserAdapter adapter;

    private VisitInfoDao vDao;
    /**
     * Visitor profile read from VisitInfoDao; it is only assigned in the visitor branch of
     * querySubUser.
     */
    private UserInfo info;

    private UserInfoResultDao uDao;
    /**
     * Result from UserInfoResultDao; a null value puts the screen in visitor mode. changeUser
     * compares the chosen entry against its user ID.
     */
    private UserInfoResultBean uirb;

    /**
     * Delete confirmation, created on first use; its positive action is rebound on every show so
     * that it captures the row being deleted.
     */
    private ConfirmDialog2 confirmDialog;
    /**
     * Switch confirmation, created and rebound the same way as confirmDialog.
     */
    private ConfirmDialog2 confirmDialog2;

    /**
     * Reassigned on each querySubUser run; showConfirmDialog and changeUser branch on it.
     */
    private int type;  //0为普通用户，1为访客

    private String tag = "FamilyAccountActivity";
    /**
     * True only while the primary entry is the current user; checkAddCount allows adding and
     * deleting only then, and changeUser updates it.
     */
    private boolean flag = false;
    /**
     * Read by toMainActivity to decide whether MainActivity starts in a cleared task; the
     * checkLanguage methods set it.
     */
    private boolean isChangeLanguage = false;
    /**
     * MyHandler instance; message 1 opens MainActivity after a switch.
     */
    private Handler handler;
    /**
     * Made visible by checkEmpty when the list holds no sub-accounts.
     */
    private RelativeLayout rl_empty;

    /**
     * The order matters: initData configures rcy_account and addListener binds the buttons, so
     * both need initView to have found the views first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_account);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);
        initView();
        initData();
        addListener();
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        btn_add_account = findViewById(R.id.btn_add_account);
        rcy_account = findViewById(R.id.rcy_family_account);
        rl_empty = findViewById(R.id.rl_empty);
    }

    /**
     * Wires the adapter to the still-empty list; the rows are filled later by onResume through
     * querySubUser.
     */
    private void initData() {

        if (subDao == null) {
            subDao = new SubUserInfoDao(this);
        }

        handler = new MyHandler(this);
        subUserInfos = new ArrayList<>();
        adapter = new SubUserAdapter(this,subUserInfos);
        rcy_account.setLayoutManager(new LinearLayoutManager(this));
        rcy_account.setAdapter(adapter);
        rcy_account.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        adapter.setListener(new SubUserAdapter.ItemListener() {
            @Override
            public void onItemClick(int position) {

                    // All three branches open the same switch dialog for an unselected, in-range
                    // row. The one exception: when a connected device's devNum is in getUkNums and
                    // data is being synced, a toast is shown and no switch is offered.
                    Devices myDevices = ((MyApplication) getApplication()).getMyDevices();
                    if (myDevices != null && myDevices.isConnect()) {
                        int devNum = myDevices.getDevNum();

                        if (DeviceDataManager.getInstance().getUkNums().contains(devNum)) {
                            if (DeviceDataManager.getInstance().isSyncData()) {
                                showInfoToast(getString(R.string.app_is_sync));
                            } else {

                                // The bounds check guards against a position that is stale after
                                // the list shrank; already selected rows are ignored.
                                if (subUserInfos != null && position < subUserInfos.size()) {
                                    SubUserInfo info = subUserInfos.get(position);

                                    if (!info.isSelectFlag()) {
                                        showConfirmDialog2(info);
                                    }
                                }
                            }
                        } else {

                            if (subUserInfos != null && position < subUserInfos.size()) {
                                SubUserInfo info = subUserInfos.get(position);

                                if (!info.isSelectFlag()) {
                                    showConfirmDialog2(info);
                                }
                            }

                        }
                    } else {

                        if (subUserInfos != null && position < subUserInfos.size()) {
                            SubUserInfo info = subUserInfos.get(position);

                            if (!info.isSelectFlag()) {
                                showConfirmDialog2(info);
                            }
                        }

                    }

                }

            @Override
            public void onItemDelete(int position) {
                // A position outside the list or a null entry is ignored; otherwise the delete
                // confirmation opens.
                if (subUserInfos != null && position < subUserInfos.size()) {
                    SubUserInfo info = subUserInfos.get(position);
                    if (info != null) {
                        showConfirmDialog(info);
                    }
                }
            }
        });

    }

    /**
     * Rebuilds the list every time the screen returns to the foreground (for instance back from
     * AddFamilyAccountActivity), so it reflects what the DAOs currently hold.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // querySubUser only appends, so the old rows must be cleared first or they would be
        // duplicated.
        if (subUserInfos == null) {
            subUserInfos = new ArrayList<>();
        } else {
            subUserInfos.clear();
        }

        querySubUser();

    }

    /**
     * Builds the rows from either the logged-in record or the visitor record and decides
     * selection, type and flag, then refreshes the buttons, empty view and adapter.
     */
    private void querySubUser() {
        // Reset here; it is only set again if the primary entry turns out to be the current user.
        flag = false;

        comparator = new SyncTimeComparator();

        if (subDao == null) {
            subDao = new SubUserInfoDao(this);
        }

        if(uDao == null){
            uDao = new UserInfoResultDao(this);
        }

        //获得当前用户id
        String cuid = SpUtil.getCurUserID(getApplicationContext());
        Logger.i(tag, "curUserID=" + cuid);
        uirb = uDao.query();
        if (uirb != null) {//登录用户

            type = 0;

            UserInfo userinfo = uirb.getUserinfo();
            if (userinfo != null) {

                // The logged-in account is turned into a SubUserInfo whose subUserID equals its
                // userID, so that selection and switching treat it like any other row.
                SubUserInfo activeSubUserInfo = new SubUserInfo();
                activeSubUserInfo.setSessionID(uirb.getSessionID());
                activeSubUserInfo.setUserID(uirb.getUserID());
                activeSubUserInfo.setSubUserID(uirb.getUserID());
                activeSubUserInfo.setName(userinfo.getName());
                activeSubUserInfo.setGender(userinfo.getGender());
                activeSubUserInfo.setProfilePhoto(userinfo.getProfilePhoto());
                activeSubUserInfo.setBirthday(userinfo.getBirthday());
                activeSubUserInfo.setMaxRate(userinfo.getMaxRate());
                activeSubUserInfo.setHeight(userinfo.getHeight());
                activeSubUserInfo.setWeight(userinfo.getWeight());
                activeSubUserInfo.setTargetWeight(userinfo.getTargetWeight());
                activeSubUserInfo.setTargetStep(userinfo.getTargetStep());
                activeSubUserInfo.setTargetSleepPeriod(userinfo.getTargetSleepPeriod());
                activeSubUserInfo.setTargetKcal(userinfo.getTargetKcal());
                activeSubUserInfo.setWakeUpHour(userinfo.getWakeUpHour());
                activeSubUserInfo.setWakeUpMinute(userinfo.getWakeUpMinute());
                activeSubUserInfo.setSkinColor(userinfo.getSkinColor());

                // The primary entry is selected when cuid is null, empty or equal to its user ID.
                // Example: with cuid "" it is selected and flag becomes true; with cuid equal to a
                // sub-user's ID it stays unselected and flag stays false.
                if (cuid != null) {
                    if (cuid.isEmpty() || cuid.equals(uirb.getUserID())) {
                        activeSubUserInfo.setSelectFlag(true);
                        flag = true;
                    }
                }else{
                    activeSubUserInfo.setSelectFlag(true);
                    flag = true;
                }

                // The primary account's device is read through SpUtil's "2" getters; the pairing
                // state and last sync time are filled only when a device name is stored.
                String deviceName = SpUtil.getDeviceName2(getApplicationContext());
                String deviceMac = SpUtil.getDeviceMac2(getApplicationContext());
                activeSubUserInfo.setDeviceName(deviceName);
                activeSubUserInfo.setDeviceMac(deviceMac);

                if(deviceName !=null && !deviceName.isEmpty()){
                    // The boolean auto-connect setting is stored as 0 or 1 in the deviceIsPair
                    // field.
                    int autoConnect = 0;
                    if (SpUtil.getAutoConnect2(getApplicationContext())){
                        autoConnect=1;
                    }
                    long lastSync = SpUtil.getLastSync2(getApplicationContext());
                    activeSubUserInfo.setDeviceIsPair(autoConnect);
                    activeSubUserInfo.setLastSyncDeviceTime(lastSync);
                }

                subUserInfos.add(activeSubUserInfo);
            }

            // Sub-users are stored in the DAO under the logged-in user's ID.
            List<SubUserInfo> subList = subDao.query(uirb.getUserID());
            if (subList != null){

                for (SubUserInfo info : subList){
                    // Device data and selection for sub-users are only filled when cuid is
                    // non-empty; with a null or empty cuid the entries keep the values the DAO
                    // returned and none is marked selected here.
                    if(cuid != null && !cuid.isEmpty()){

                        // SpUtil2 is set to each sub-user's ID before its getters run, so the
                        // reads that follow are made under that ID; after the loop it is left at
                        // the last sub-user.
                        SpUtil2.setUserID(info.getSubUserID());

                        String deviceName = SpUtil2.getDeviceName(getApplicationContext());
                        String deviceMac = SpUtil2.getDeviceMac(getApplicationContext());
                        info.setDeviceName(deviceName);
                        info.setDeviceMac(deviceMac);

                        if(deviceName !=null && !deviceName.isEmpty()){
                            int autoConnect = 0;
                            if (SpUtil2.getAutoConnect(getApplicationContext())){
                                autoConnect =1;
                            }
                            long lastSync = SpUtil2.getLastSync(getApplicationContext());
                            info.setDeviceIsPair(autoConnect);
                            info.setLastSyncDeviceTime(lastSync);
                        }

                        if(info.getSubUserID().equals(cuid)){
                            info.setSelectFlag(true);
                        }
                    }
                }
                // Only the sub-user list is sorted, so the primary entry always stays at index 0.
                Collections.sort(subList,comparator);
                subUserInfos.addAll(subList);
            }

        } else {//访客

            // The visitor primary entry uses the literal "visitor" as both user and sub-user ID
            // and has no session ID.
            type = 1;

            if (vDao == null) {
                vDao = new VisitInfoDao(this);
            }
            info = vDao.query();
            if (info != null) {

                SubUserInfo activeSubUserInfo = new SubUserInfo();
                activeSubUserInfo.setSessionID(null);
                activeSubUserInfo.setUserID("visitor");
                activeSubUserInfo.setSubUserID("visitor");
                activeSubUserInfo.setProfilePhoto(info.getProfilePhoto());
                activeSubUserInfo.setName(info.getName());
                activeSubUserInfo.setGender(info.getGender());
                activeSubUserInfo.setBirthday(info.getBirthday());
                activeSubUserInfo.setMaxRate(info.getMaxRate());
                activeSubUserInfo.setHeight(info.getHeight());
                activeSubUserInfo.setWeight(info.getWeight());
                activeSubUserInfo.setTargetWeight(info.getTargetWeight());
                activeSubUserInfo.setTargetStep(info.getTargetStep());
                activeSubUserInfo.setTargetSleepPeriod(info.getTargetSleepPeriod());
                activeSubUserInfo.setTargetKcal(info.getTargetKcal());
                activeSubUserInfo.setWakeUpHour(info.getWakeUpHour());
                activeSubUserInfo.setWakeUpMinute(info.getWakeUpMinute());
                activeSubUserInfo.setSkinColor(info.getSkinColor());


                // Same selection rule as the logged-in branch, comparing cuid against "visitor"
                // instead of a server user ID.
                if (cuid != null) {
                    if (cuid.isEmpty() || cuid.equals("visitor")) {
                        activeSubUserInfo.setSelectFlag(true);
                        flag = true;
                    }
                }else{
                    activeSubUserInfo.setSelectFlag(true);
                    flag = true;
                }

                String deviceName = SpUtil.getDeviceName2(getApplicationContext());
                String deviceMac = SpUtil.getDeviceMac2(getApplicationContext());
                // Marks the entry as local; every visitor-side entry gets this flag.
                activeSubUserInfo.setLocal(true);
                activeSubUserInfo.setDeviceName(deviceName);
                activeSubUserInfo.setDeviceMac(deviceMac);

                if(deviceName !=null && !deviceName.isEmpty()){
                    int autoConnect = 0;
                    if (SpUtil.getAutoConnect2(getApplicationContext())){
                        autoConnect =1;
                    }
                    long lastSync = SpUtil.getLastSync2(getApplicationContext());
                    activeSubUserInfo.setDeviceIsPair(autoConnect);
                    activeSubUserInfo.setLastSyncDeviceTime(lastSync);
                }

                subUserInfos.add(activeSubUserInfo);

            }

            // Visitor sub-users are stored under the fixed key "visitor".
            List<SubUserInfo> subList = subDao.query("visitor");
            if (subList != null){
                for (SubUserInfo info : subList){
                    if(cuid != null && !cuid.isEmpty()){

                        SpUtil2.setUserID(info.getSubUserID());

                        String deviceName = SpUtil2.getDeviceName(getApplicationContext());
                        String deviceMac = SpUtil2.getDeviceMac(getApplicationContext());

                        info.setLocal(true);//本地自建
                        info.setDeviceName(deviceName);
                        info.setDeviceMac(deviceMac);

                        if(deviceName !=null && !deviceName.isEmpty()){
                            int autoConnect = 0;
                            if (SpUtil2.getAutoConnect(getApplicationContext())){
                                autoConnect =1;
                            }
                            long lastSync = SpUtil2.getLastSync(getApplicationContext());
                            info.setDeviceIsPair(autoConnect);
                            info.setLastSyncDeviceTime(lastSync);
                        }

                        if(info.getSubUserID().equals(cuid)){
                            info.setSelectFlag(true);
                        }
                    }
                }
                Collections.sort(subList,comparator);
                subUserInfos.addAll(subList);
            }


        }

        // The row count and flag are now final, so the add button, empty view and adapter can be
        // refreshed.
        checkAddCount();
        checkEmpty();
        adapter.notifyDataSetChanged();
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        btn_add_account.setOnClickListener(this);
    }

    /**
     * The add button asks the server for a new sub-user ID and session when MyApplication holds a
     * logged-in result; otherwise it creates the ID on the device. It reads MyApplication's
     * result, not the uirb field filled from the DAO.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_add_account:
                UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
                if (uirb != null) {
                    SubUserRequestBean sub = new SubUserRequestBean();
                    sub.setSessionID(uirb.getSessionID());
                    sub.setUserID(uirb.getUserID());
                    createSubUser(sub);

                } else {

                    // Visitor path: a random UUID becomes the sub-user ID, with an empty session
                    // ID and type 0 passed on.
                    String id20Str = UUID.randomUUID().toString();
                    toAdd(id20Str, "", 0);

                }
                break;
        }

    }

    /**
     * The type parameter hides the field of the same name; callers pass 1 after a server-created
     * sub-user and 0 for a locally generated one.
     */
    private void toAdd(String subId, String subSessionId, int type) {
        Intent intent = new Intent(FamilyAccountActivity.this, AddFamilyAccountActivity.class);
        intent.putExtra("subUserID", subId);
        intent.putExtra("subSessionID", subSessionId);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * The cancel action is bound once, when the dialog is created. The delete action is rebound on
     * each call so that it refers to this row.
     */
    private void showConfirmDialog(SubUserInfo info) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog2(FamilyAccountActivity.this);
            confirmDialog.setNegativeOpt(getString(R.string.app_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissConfirmDialog();
                }
            });
        }

        confirmDialog.setActiveOpt(getString(R.string.app_delete), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissConfirmDialog();
                // Logged-in rows are removed only after the server confirms the delete; visitor
                // rows are deleted from the DAO and the list at once.
                if (type == 0) {
                    //删除
                    SubUserRequestBean bean = new SubUserRequestBean();
                    bean.setSessionID(info.getSessionID());
                    bean.setUserID(info.getUserID());
                    bean.setSubUserID(info.getSubUserID());
                    deleteSubUser(bean, info);
                } else {
                    String subUserID = info.getSubUserID();
                    if (subUserID != null) {
                        if (subDao == null) {
                            subDao = new SubUserInfoDao(FamilyAccountActivity.this);
                        }
                        subDao.delete(subUserID);
                    }

                    subUserInfos.remove(info);
                    checkAddCount();
                    checkEmpty();
                    adapter.notifyDataSetChanged();
                }
            }
        });

        confirmDialog.setContent(getString(R.string.app_delete_user_des));
        confirmDialog.show();
    }

    /**
     * Adding and deleting are only allowed while the primary entry is current. Example: with flag
     * true and 9 rows the add button is hidden, with 8 rows it is shown; with flag false it is
     * always hidden and deletes are disabled.
     */
    private void checkAddCount() {
        if (flag) {
            adapter.setCanDelete(true);
            if (subUserInfos.size() > 8) {
                btn_add_account.setVisibility(View.INVISIBLE);
            } else {
                btn_add_account.setVisibility(View.VISIBLE);
            }
        } else {
            adapter.setCanDelete(false);
            btn_add_account.setVisibility(View.INVISIBLE);
        }
    }

    private void dismissConfirmDialog() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

    /**
     * The switch dialog works the same way as showConfirmDialog: the cancel action is bound once,
     * and the confirm action is rebound per row.
     */
    private void showConfirmDialog2(SubUserInfo info) {

        if (confirmDialog2 == null) {
            confirmDialog2 = new ConfirmDialog2(FamilyAccountActivity.this);
            confirmDialog2.setNegativeOpt(getString(R.string.app_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissConfirmDialog2();
                }
            });
        }

        confirmDialog2.setActiveOpt(getString(R.string.app_sure), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissConfirmDialog2();
                showProgress("");
                // The network check applies only when UserManager holds a logged-in result; a
                // visitor can switch offline. The progress shown above is dismissed at once on the
                // offline path; otherwise toMainActivity dismisses it.
                UserInfoResultBean uirb = UserManager.getInstance(FamilyAccountActivity.this).getUirb();
                if (uirb != null) {
                    if (NetStatusManager.getInstance().getNetWorkStatus() == NetStatusManager.NETWORK_NONE) {
                        dismissProgress();
                        showInfoToast(getString(R.string.app_net_work_error));
                    } else {
                        changeUser(info);
                    }

                } else {
                    changeUser(info);
                }

            }
        });

        String des1 = getString(R.string.app_change_sub_user_des1);
        String name = info.getName();
        // A null name becomes a single space, which keeps the span range valid and keeps the
        // string "null" out of the message.
        if (name == null) {
            name = " ";
        }
        String des2 = getString(R.string.app_change_sub_user_des2);
        String allString = des1 + name + des2;
        SpannableString sp = new SpannableString(allString);
        int color = Color.parseColor("#ff0000");
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        //从某一下标开始，到哪个下标结束
        sp.setSpan(span, des1.length(), des1.length() + name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        confirmDialog2.setContent(sp);
        confirmDialog2.show();
    }

    /**
     * Performs the switch: it moves the selection, stores the new current user ID, updates the
     * session bean, refreshes the UI, disconnects the device, and schedules the jump to
     * MainActivity 500 ms later.
     */
    private void changeUser(SubUserInfo info) {

        // Every row is cleared first, so that exactly one row ends up selected.
        for (SubUserInfo su : subUserInfos){
            su.setSelectFlag(false);
        }
        info.setSelectFlag(true);

        SpUtil.setCurUserID(getApplicationContext(), info.getSubUserID());

        if (type == 0) {
            // The local uirb from MyApplication hides the field; the chosen row is compared
            // against the field's user ID, which was read from the DAO. Choosing the primary
            // account clears the sub-user on the bean and restores flag.
            UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
            if (uirb != null && this.uirb != null) {
                if (info.getSubUserID().equals(this.uirb.getUserID())) {
                    uirb.setSubUserInfo(null);
                    flag = true;
                } else {
                    flag = false;
                    uirb.setSubUserInfo(info);
                }
            }

            ((MyApplication) getApplication()).setUirb(uirb);

        } else {
            // Visitor mode keeps the chosen sub-user in UserManager's visitor bean, with a null
            // sub-user meaning the visitor primary account itself.
            VisitInfoResultBean virb = UserManager.getInstance(this).getVirb();
            if (virb != null) {
                if (info.getSubUserID().equals("visitor")) {
                    virb.setSubUserInfo(null);
                    flag = true;
                } else {
                    flag = false;
                    virb.setSubUserInfo(info);
                }
                UserManager.getInstance(this).setVirb(virb);
            }
        }

        UserManager.getInstance(this).setChangedUser(true);

        checkAddCount();
        checkEmpty();
        adapter.notifyDataSetChanged();

        // The disconnect runs right away; only the navigation is delayed through the handler.
        disconnect();
        handler.sendEmptyMessageDelayed(1, 500);
    }

    /**
     * Compares the language stored for the user that is current now with the one stored for the
     * chosen sub-user. When they differ, it sets isChangeLanguage and pops and exits through
     * MyApplication. SpUtil2 is left pointing at the chosen sub-user.
     */
    private void checkLanguage3(SubUserInfo info, VisitInfoResultBean uri) {
        boolean flag = UserManager.getInstance(getApplicationContext()).isSubUser();
        int before = -1;
        // When a sub-user is current, the language is read through SpUtil2 under the bean's user
        // ID; otherwise the primary account's value comes from SpUtil.
        if (flag) {
            SpUtil2.setUserID(uri.getUserID());
            before = SpUtil2.getSelectLanguage(getApplicationContext());

        } else {
            before = SpUtil.getSelectLanguage2(getApplicationContext());
        }

        SpUtil2.setUserID(info.getSubUserID());
        int after = SpUtil2.getSelectLanguage(getApplicationContext());
        if (before == after) {
            isChangeLanguage = false;
        } else {
            isChangeLanguage = true;
            ((MyApplication) getApplication()).pop(this);
            ((MyApplication) getApplication()).exit();
        }
    }

    /**
     * Same comparison as checkLanguage3, taking the user ID from a logged-in result instead of a
     * visitor result.
     */
    private void checkLanguage2(SubUserInfo info, UserInfoResultBean uri) {
        boolean flag = UserManager.getInstance(getApplicationContext()).isSubUser();
        int before = -1;
        if (flag) {
            SpUtil2.setUserID(uri.getUserID());
            before = SpUtil2.getSelectLanguage(getApplicationContext());

        } else {
            before = SpUtil.getSelectLanguage2(getApplicationContext());
        }

        SpUtil2.setUserID(info.getSubUserID());
        int after = SpUtil2.getSelectLanguage(getApplicationContext());
        if (before == after) {
            isChangeLanguage = false;
        } else {
            isChangeLanguage = true;
            ((MyApplication) getApplication()).pop(this);
            ((MyApplication) getApplication()).exit();
        }
    }

    /**
     * Always treats the primary account's stored language as the "before" value.
     */
    private void checkLanguage(SubUserInfo info) {

        int before = SpUtil.getSelectLanguage2(getApplicationContext());

        SpUtil2.setUserID(info.getSubUserID());
        int after = SpUtil2.getSelectLanguage(getApplicationContext());
        if (before == after) {
            isChangeLanguage = false;
        } else {
            isChangeLanguage = true;
            ((MyApplication) getApplication()).pop(this);
            ((MyApplication) getApplication()).exit();
        }
    }

    /**
     * Closes the progress shown when the switch was confirmed. It opens MainActivity at index and
     * position 0, in a fresh task if the language changed, then finishes this screen with the zoom
     * transition.
     */
    private void toMainActivity() {
        dismissProgress();
        Intent intent = new Intent();
        intent.setClass(FamilyAccountActivity.this, MainActivity.class);
        if (isChangeLanguage){
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("index", 0);
        intent.putExtra("position", 0);
        startActivity(intent);
        finish();
        Logger.d(tag, "动画开始");
        overridePendingTransition(R.animator.zoom_in, R.animator.zoom_out);

    }

    /**
     * Sends a "disconnect" command to BlueToothConnectService, marks the in-memory device as not
     * connected and clears the device data. It then rebuilds the application's Devices from the
     * name, MAC and RSSI stored through SpUtil's non-"2" getters, with connect set to false.
     */
    private void disconnect() {
        Intent intent = new Intent(this, BlueToothConnectService.class);
        intent.putExtra("cmd", "disconnect");
        startService(intent);

        Devices myDevices = ((MyApplication)getApplication()).getMyDevices();
        if(myDevices!=null){
            myDevices.setConnect(false);
        }
        DeviceDataManager.getInstance().setConnecting(false);

        DeviceDataManager.getInstance().clearDeviceData();

        // If a Devices instance already exists it is reused, so the values set below overwrite it;
        // a new one is created only when none is held.
        Devices devices = ((MyApplication)getApplication()).getMyDevices();
        if(devices == null){
            devices = new Devices();

        }

        String deviceName = SpUtil.getDeviceName(getApplicationContext());
        String deviceMac = SpUtil.getDeviceMac(getApplicationContext());
        String deviceRssi = SpUtil.getDeviceRssi(getApplicationContext());
        devices.setName(deviceName);
        devices.setMac(deviceMac);
        devices.setRssi(deviceRssi);
        devices.setConnect(false);

        ((MyApplication)getApplication()).setMyDevices(devices);
    }

    private void dismissConfirmDialog2() {
        if (confirmDialog2 != null) {
            confirmDialog2.dismiss();
        }
    }

    /**
     * onStart shows progress and every outcome dismisses it. A request counts as successful only
     * when the parsed result is non-null, result_code is 0 and both the sub-user ID and session ID
     * are present; only then does toAdd open the add screen with type 1.
     */
    private void createSubUser(SubUserRequestBean bean) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).creatSubUser(bean, new HttpCallBack() {
            @Override
            public void onNetWorkError() {
                dismissProgress();
                showInfoToast(getString(R.string.app_net_work_error));
            }

            @Override
            public void onStart() {
                showProgress("");
            }

            @Override
            public void onSuccess(String response) {

                Logger.i(tag, "response=" + response);
                dismissProgress();
                Gson gson = new Gson();
                CreateSubUserResult csur = gson.fromJson(response, CreateSubUserResult.class);
                if (csur != null && csur.getResult_code() == 0) {

                    String subUserID = csur.getSubUserID();
                    String subUserSessionID = csur.getSubUserSessionID();
                    if (subUserID != null && subUserSessionID != null) {

                        toAdd(subUserID, subUserSessionID, 1);

                    } else {
                        showInfoToast(getString(R.string.app_create_sub_fail));
                    }

                } else {
                    showInfoToast(getString(R.string.app_create_sub_fail));
                }
            }

            @Override
            public void onFail(String msg) {
                Logger.i(tag, "msg=" + msg);
                dismissProgress();
                showInfoToast(getString(R.string.app_create_sub_fail));
            }
        });
    }

    /**
     * Deletes the sub-user on the server; the DAO and the list are only touched when result_code
     * is 0. On any failure the list stays unchanged and a toast is shown.
     */
    private void deleteSubUser(SubUserRequestBean bean, SubUserInfo info) {
        FitupHttpUtil.getInstance((MyApplication) getApplication()).deleteSubUser(bean, new HttpCallBack() {
            @Override
            public void onNetWorkError() {
                dismissProgress();
                showInfoToast(getString(R.string.app_net_work_error));
            }

            @Override
            public void onStart() {
                showProgress("");
            }

            @Override
            public void onSuccess(String response) {
                dismissProgress();
                Gson gson = new Gson();
                BaseResultBean brb = gson.fromJson(response, BaseResultBean.class);
                if (brb != null && brb.getResult_code() == 0) {

                    String subUserID = info.getSubUserID();
                    if (subUserID != null) {
                        if (subDao == null) {
                            subDao = new SubUserInfoDao(FamilyAccountActivity.this);
                        }
                        subDao.delete(subUserID);
                    }

                    subUserInfos.remove(info);
                    checkAddCount();
                    checkEmpty();
                    adapter.notifyDataSetChanged();

                } else {
                    showInfoToast(getString(R.string.app_delete_user_fail));
                }
            }

            @Override
            public void onFail(String msg) {
                dismissProgress();
                showInfoToast(getString(R.string.app_delete_user_fail));
            }
        });
    }

    /**
     * Static and holding only a WeakReference, so a pending delayed message does not keep the
     * activity strongly reachable; it handles only message 1 and ignores other codes.
     */
    private static class MyHandler extends Handler {

        private WeakReference<FamilyAccountActivity> reference;

        public MyHandler(FamilyAccountActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            FamilyAccountActivity activity = reference.get();

            switch (msg.what) {
                case 1:
                    activity.toMainActivity();
                    break;

            }
        }
    }

    /**
     * The threshold is 1 because the primary entry counts as a row. Example: primary plus one
     * sub-user gives 2 rows and hides the empty view; the primary alone shows it.
     */
    private void checkEmpty() {
        if(subUserInfos.size()>1){
            rl_empty.setVisibility(View.INVISIBLE);
        }else{
            rl_empty.setVisibility(View.VISIBLE);
        }
    }
}
