package com.eltavel.fitup.health.fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.NetStatusManager;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.listener.ConnectListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.eltavel.fitup.deviceopt.model.SwitchSetting;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.health.adapter.HomeBadgeAdapter;
import com.eltavel.fitup.health.adapter.HomeNotifyAdapter;
import com.eltavel.fitup.health.adapter.HomePagerAdapter;
import com.eltavel.fitup.health.adapter.HomeSportAdapter;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.health.model.HomePermissionNotify;
import com.eltavel.fitup.health.model.HomeSubUserNotify;
import com.eltavel.fitup.health.util.DataUtils;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.network.DeviceInformation;
import com.eltavel.fitup.setup.activity.PermissionActivity;
import com.eltavel.fitup.setup.model.Badge;
import com.eltavel.fitup.setup.model.UpdateUserInfoBean;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SpUtil2;
import com.eltavel.fitup.widget.ConfirmDialog2;
import com.eltavel.fitup.widget.HomePagerIndicator2;
import com.eltavel.fitup.widget.HorizontalListView2;
import com.eltavel.fitup.widget.MyViewPager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.enums.EPwdStatus;
import com.view.jameson.library.CardScaleHelper;
import com.view.jameson.library.SpeedRecyclerView;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener, IBleWriteResponse {

    private HomePagerIndicator2 hpi_home;
    private MyViewPager vp_step_sleep_total;
    private TextView tv_update_date;
    private RadioButton rb_date;

    private RelativeLayout rl_update_time;
    private ImageView iv_progress;
    private TextView btn_share_health;

    private RecyclerView rcy_sport;
    private HomeSportAdapter sportAdapter;
    private List<SportInfoBean> sports;

    private SpeedRecyclerView srv_home;

    private SmartRefreshLayout srl_home;

    private HorizontalListView2 hsv_badge;
    private HomeBadgeAdapter badgeAdapter;
    private List<Badge> badges;
    private RelativeLayout rl_badge;
    private RelativeLayout rl_sport;

    private int showScan;
    private String today;

    private CardScaleHelper mCardScaleHelper;

    private List<HomePagerBean> hpbs2;
    private HomePagerAdapter adapter;

    private HomeNotifyAdapter homeNotifyAdapter;
    private List<HomeSubUserNotify> homeSubUserNotifies;
    private List<HomePermissionNotify> homePermissionNotifies;

    private ConfirmDialog2 confirmDialog2;


    private UserInfoResultDao uDao;
    private boolean isChangeLanguage;

    private MyHandler handler;

    private ConnectListener connectListener;
    private boolean autoFlag;
    private Devices myDevices;
    private boolean paused;
    private boolean dataLost;
    private String pwd;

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

}
