package com.eltavel.fitup.health.fragment;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.BlueToothConnectService;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.ClassicScanListener;
import com.eltavel.fitup.deviceopt.listener.DeviceScanListener;
import com.eltavel.fitup.deviceopt.model.BleDevice;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.health.adapter.HomePagerAdapter;
import com.eltavel.fitup.health.adapter.HomeSportAdapter;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.setup.activity.BadgeInfoActivity;
import com.eltavel.fitup.setup.model.Badge;
import com.eltavel.fitup.setup.model.BadgeInfo;
import com.eltavel.fitup.sport.activity.SportInfoDataActivity;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;
import com.eltavel.fitup.widget.CustomCalendarTouchListener;
import com.eltavel.fitup.widget.HomePagerIndicator2;
import com.eltavel.fitup.widget.HorizontalListView2;
import com.eltavel.fitup.widget.ThemeChangeView;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.enums.EFunctionStatus;
import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener, IBleWriteResponse {

    private static final String TAG = "HomeFragment";
    private RadioButton rb_date;

    private ImageButton ib_left;
    private ImageButton ib_right;

    private String today;

    private HomePagerAdapter adapter;

    private ImageButton ib_today;

    private ImageView iv_progress;

    private RelativeLayout rl_update_time;

    private MyHandler handler;

    private HomePagerIndicator2 hpi_home;

    private boolean autoFlag;

    private boolean scanFlag;
    private boolean foundFlag;

    private BluetoothDevice remoteDevice;

    private String classicAddress;

    private List<HomePagerBean> hpbs2;

    private ClassicConnectListener classicConnectListener;

    private ThemeChangeView dmv_theme;

    private RelativeLayout rl_ecg;
    private RelativeLayout rl_weight;
    private RelativeLayout rl_temp;
    private RelativeLayout rl_hrv;
    private FrameLayout rl_spo2;
    private RelativeLayout rl_bp;
    private RelativeLayout rl_rate;
    private RelativeLayout rl_sleep;
    private RelativeLayout rl_step;
    private RelativeLayout rl_ecg2;
    private RelativeLayout rl_weight2;
    private RelativeLayout rl_temp2;
    private RelativeLayout rl_hrv2;
    private RelativeLayout rl_spo22;
    private RelativeLayout rl_bp2;
    private RelativeLayout rl_rate2;
    private RelativeLayout rl_sleep2;
    private RelativeLayout rl_step2;

    private RelativeLayout rl_connect_status;

    private boolean isAdded;

    private HorizontalListView2 hsv_badge;

    private int homeType;

    private Devices myDevices;

    private List<Badge> badges;

    private TextView btn_share_health;

    private TextView tv_weight_num2;

    private TextView tv_percent2;
    private TextView tv_rate_num2;
    private TextView tv_pressure_num2;
    private TextView tv_spo2_num2;

    private TextView tv_hrv_num2;

    private TextView tv_percent;
    private TextView tv_rate_num;
    private TextView tv_pressure_num;
    private TextView tv_spo2_num;

    private TextView tv_hrv_num;

    private SmartRefreshLayout srl_home;

    private HomeSportAdapter sportAdapter;

    private List<SportInfoBean> sports;

    // taps on the theme view, used to detect a triple tap
    private int count2;
    private long lastMillis2;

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
        tv_percent.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_percent2.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_rate_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_rate_num2.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_pressure_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_pressure_num2.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_spo2_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_spo2_num2.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_hrv_num.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_hrv_num2.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
        tv_weight_num2.setTypeface(TypeFaceUtil.getInstance(getActivity()).getDiont_medium());
    }

}
