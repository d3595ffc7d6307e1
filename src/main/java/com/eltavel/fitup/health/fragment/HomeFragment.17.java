package com.eltavel.fitup.health.fragment;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import androidx.fragment.app.Fragment;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.activity.DeviceScanActivity;
import com.eltavel.fitup.device.activity.EarPairActivity;
import com.eltavel.fitup.device.activity.Gt3AudioPairActivity;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.EarStateListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.health.model.EcgData;
import com.eltavel.fitup.health.util.DataUtils;
import com.eltavel.fitup.setup.model.Badge;
import com.eltavel.fitup.sport.model.BandSportData;
import com.eltavel.fitup.utils.ClsUtils;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.BadgeInfoDialog;
import com.eltavel.fitup.widget.ConfirmDialog2;
import com.eltavel.fitup.widget.TipDialog;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.enums.EFunctionStatus;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener, IBleWriteResponse {


    private Bitmap bitmap;
    private  boolean  paused;
    private MyHandler handler;

    /**
     * Skipped while the fragment is paused so no dialog is attached to a window that is not in
     * front.
     */
    private void showBadge(Badge badge) {
        if (!paused) {
            BadgeInfoDialog dialog = new BadgeInfoDialog(getMyActivity(), badge, new BadgeInfoDialog.BadgeListener() {
                @Override
                public void onShare(Bitmap bitmap) {
                    if (bitmap != null) {
                        // Kept in a field so the share can be repeated once storage permission is
                        // granted after the info dialog.
                        HomeFragment.this.bitmap = bitmap;
                        if (PermissionUtils.isStorageEnabled2(getMyActivity())) {
                            screenShoot2(bitmap);
                        } else {
                            showInfoDialog(1);
                        }
                    }

                }
            });
            dialog.show();
        }

    }

    private ConfirmDialog2 scanDialog;

    /**
     * The dialog is built once and reused; the show check keeps repeated calls from stacking it.
     */
    private void showScanDialog() {
        MainActivity mainActivity = (MainActivity) getMyActivity();
        if (mainActivity != null) {
            if (scanDialog == null) {
                scanDialog = new ConfirmDialog2(mainActivity);
                scanDialog.setContent(getString(R.string.app_go_scan));
                scanDialog.setNegativeOpt(getString(R.string.app_no), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissScanDialog();
                    }
                });
                scanDialog.setActiveOpt(getString(R.string.app_yes), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissScanDialog();
                        Intent intent = new Intent();
                        intent.setClass(mainActivity, DeviceScanActivity.class);
                        // Type 0 is passed to the scan screen as given; its meaning is defined
                        // there.
                        intent.putExtra("type", 0);
                        startActivity(intent);
                    }
                });
            }
            if (!scanDialog.isShowing()) {
                scanDialog.show();
            }
        }


    }

    private TipDialog bindDialog;

    /**
     * Not cancelable, so the only way out is the button, which also disconnects the device.
     */
    private void showBindDialog() {
        MainActivity mainActivity = (MainActivity) getMyActivity();
        if (mainActivity != null) {
            if (bindDialog == null) {
                bindDialog = new TipDialog(mainActivity);
                // Prevents dismissing with back so disconnect() always runs.
                bindDialog.setCancelable(false);
                bindDialog.setContent(getString(R.string.app_bind_device_error));
                bindDialog.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissBindDialog();
                        disConnect();
                    }
                });

            }
            bindDialog.show();
        }
    }

    private void dismissBindDialog() {
        if (bindDialog != null && bindDialog.isShowing()) {
            bindDialog.dismiss();
        }
    }

    private TipDialog subEarDialog;

    /**
     * Not cancelable; the user must confirm the sub-ear notice with the button.
     */
    private void showSubEarDialog() {
        MainActivity mainActivity = (MainActivity) getMyActivity();
        if (mainActivity != null) {
            if (subEarDialog == null) {
                subEarDialog = new TipDialog(mainActivity);
                subEarDialog.setCancelable(false);
                subEarDialog.setContent(getString(R.string.app_sub_ear_des));
                subEarDialog.setOpt(getString(R.string.app_spo2_i_get), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissSubEarDialog();
                    }
                });

            }
            subEarDialog.show();
        }
    }

    private void dismissSubEarDialog() {
        if (subEarDialog != null && subEarDialog.isShowing()) {
            subEarDialog.dismiss();
        }
    }

    private TipDialog earDialog;

    /**
     * The content and target screen are fixed when the dialog is first built; later calls with a
     * different text or flag reuse the first ones.
     */
    private void showEarTipDialog(String content, boolean flag) {
        MainActivity mainActivity = (MainActivity) getMyActivity();
        if (mainActivity != null) {
            if (earDialog == null) {
                earDialog = new TipDialog(mainActivity);
                earDialog.setContent(content);
                earDialog.setOpt(getString(R.string.app_sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissEarDialog();
                        Intent intent = new Intent();
                        // True opens ear pairing, false opens the audio pairing screen.
                        if (flag) {
                            intent.setClass(mainActivity, EarPairActivity.class);
                        } else {
                            intent.setClass(mainActivity, Gt3AudioPairActivity.class);
                        }
                        startActivity(intent);

                    }
                });
            }
            earDialog.show();
        }

    }

    private void dismissEarDialog() {
        if (earDialog != null && earDialog.isShowing()) {
            earDialog.dismiss();
        }
    }

    private void dismissScanDialog() {
        if (scanDialog != null && scanDialog.isShowing()) {
            scanDialog.dismiss();
        }
    }

    /**
     * Ear states 3 and 4 count as paired and mark status 2 without going through the profile
     * connect; every other state, or a read failure, goes to the failure path through message 21.
     */
    void checkPairStatus() {
        DeviceOptManager.getInstance(getMyActivity()).readEarPhoneState(new EarStateListener() {
            @Override
            public void onFail() {
                handler.sendEmptyMessage(21);
            }

            @Override
            public void onSuccess(int status) {
                if (status == 3 || status == 4) {
                    // Status 2 is the paired value used here and in message 20; 3 is the failed
                    // value set in the failure paths.
                    DeviceDataManager.getInstance().setEarPairStatus(2);
                    PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                    if (pwdInfo != null) {
                        int number = pwdInfo.getDeviceNumber();
                        if (DeviceDataManager.getInstance().getAudioNums().contains(number)) {
                            showGt3AudioDialog();
                        }
                    }
                } else {
                    handler.sendEmptyMessage(21);
                }
            }
        });
    }

    private interface ClassicConnectListener {
        void onStartConnect();

        void onConnecting();

        void onConnectSuccess();

        void onConnectFail();
    }

    private  BluetoothHeadset mHeadset;
    private  BluetoothA2dp mA2dp;
    private ClassicConnectListener classicConnectListener;
    private BluetoothProfile.ServiceListener listener;
    private BluetoothDevice remoteDevice;
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private  int headsetFlag;
    private int a2dpFlag;

    /**
     * Resets both proxies and flags and builds the listeners; must run before connectProfile(),
     * which calls classicConnectListener without a null check.
     */
    private void initClassicData() {
        Logger.i("HomeFragment", "init classic data");
        mHeadset = null;
        mA2dp = null;
        headsetFlag = -1;
        a2dpFlag = -1;
        // Start and connecting both send 19, which the handler ignores; only 20 and 21 lead to
        // visible changes.
        classicConnectListener = new ClassicConnectListener() {
            @Override
            public void onStartConnect() {
                Log.i("HomeFragment", "start connect");
                handler.sendEmptyMessage(19);
            }

            @Override
            public void onConnecting() {
                Log.i("HomeFragment", " connecting");
                handler.sendEmptyMessage(19);
            }

            @Override
            public void onConnectSuccess() {
                Log.i("HomeFragment", "connect success");
                handler.sendEmptyMessage(20);
            }

            @Override
            public void onConnectFail() {
                Log.i("HomeFragment", "connect fail");
                handler.sendEmptyMessage(21);
            }
        };
        // One listener serves both profile proxies; the profile id decides which field and flag a
        // callback updates.
        listener = new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceDisconnected(int profile) {
                // The log text says connected although this is the disconnect callback; only the
                // proxy field is cleared, the flags keep their last value.
                Log.i("HomeFragment", "onServiceConnected ");
                if (profile == BluetoothProfile.HEADSET) {
                    mHeadset = null;
                } else if (profile == BluetoothProfile.A2DP) {
                    mA2dp = null;
                }
            }

            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                Log.i("HomeFragment", "onServiceConnected ");
                if (profile == BluetoothProfile.HEADSET) {
                    mHeadset = (BluetoothHeadset) proxy;
                    try {
                        // Connects through the proxy to the device set by connect(); if connect()
                        // was never called, remoteDevice is null and the call is left to throw
                        // into the failure branch.
                        connectProfile(mHeadset, remoteDevice);
                        Log.i("HomeFragment", "connect file success 2");
                        // Flag values: -1 not yet answered, 1 connected, 2 failed. Message 20
                        // reads these to decide whether pairing is complete.
                        headsetFlag = 1;
                        classicConnectListener.onConnectSuccess();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("HomeFragment", "connect file fail 2");
                        headsetFlag = 2;
                        // A failed profile still sends 21 straight away, so the failure dialog can
                        // show before the other profile has answered.
                        classicConnectListener.onConnectFail();
                    }
                } else if (profile == BluetoothProfile.A2DP) {
                    mA2dp = (BluetoothA2dp) proxy;
                    try {
                        connectProfile(mA2dp, remoteDevice);
                        Log.i("HomeFragment", "connect file success 1");
                        a2dpFlag = 1;
                        classicConnectListener.onConnectSuccess();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("HomeFragment", "connect file fail 1");
                        a2dpFlag = 2;
                        classicConnectListener.onConnectFail();
                    }
                }
            }
        };
    }

    /**
     * Stores the target device for the later profile connects and starts bonding; returns false
     * only if the bonding call throws, not when bonding later fails.
     */
    private boolean connect(BluetoothDevice bluetoothDevice) {
        Log.i("HomeFragment", "ear connect");
        this.remoteDevice = bluetoothDevice;
        try {
            ClsUtils.createBond(bluetoothDevice.getClass(), bluetoothDevice);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Synchronized so the headset and A2DP callbacks cannot connect through the helper at the same
     * time.
     */
    private synchronized void connectProfile(BluetoothProfile proxy, BluetoothDevice device) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        ClsUtils.connectProfile(proxy, device);
    }

    /**
     * 耳机配对
     */
    private void connectProfile() {
        Log.i("HomeFragment", "ear connect profile");
        // The manager and adapter are fetched lazily once and reused; getMyActivity() must not be
        // null here.
        if (mBluetoothManager == null || mBluetoothAdapter == null) {
            mBluetoothManager = (BluetoothManager) getMyActivity().getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = mBluetoothManager.getAdapter();
        }
        // Flags are reset before requesting proxies so results from an earlier attempt cannot
        // satisfy the both-succeeded check.
        headsetFlag = -1;
        a2dpFlag = -1;
        classicConnectListener.onStartConnect();
        // Each request answers asynchronously through the listener; the order of the two answers
        // is not fixed, which is why message 20 checks both flags.
        mBluetoothAdapter.getProfileProxy(getMyActivity(), listener, BluetoothProfile.A2DP);
        mBluetoothAdapter.getProfileProxy(getMyActivity(), listener, BluetoothProfile.HEADSET);
        classicConnectListener.onConnecting();
    }


    /**
     * Write results from the band are ignored.
     */
    @Override
    public void onResponse(int code) {
    }





    /**
     * Background save of band sport data; holds the fragment only weakly so a running save does
     * not keep a destroyed fragment alive, and skips both the save and the follow-up message if it
     * was collected.
     */
    private static class SaveSportThread extends Thread {

        private final WeakReference<HomeFragment> reference;
        private final Collection<BandSportData> sportDataCollections;

        SaveSportThread(HomeFragment fragment, Collection<BandSportData> sportDataCollections) {
            this.reference = new WeakReference<>(fragment);
            this.sportDataCollections = sportDataCollections;
        }

        @Override
        public void run() {
            super.run();
            HomeFragment homeFragment = reference.get();
            if (homeFragment != null) {
                DataUtils.getInstance((MyApplication) homeFragment.getMyActivity().getApplication()).saveSport(sportDataCollections);
                // Message 15 makes the handler re-query run distance and this week's exercise, so
                // the queries only run after the save has finished.
                homeFragment.handler.sendEmptyMessage(15);
            }

        }
    }

    /**
     * Dispatches work back to the fragment by message code; the weak reference means messages
     * arriving after the fragment is collected are dropped instead of touching a dead view.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<HomeFragment> reference;

        MyHandler(HomeFragment fragment) {
            this.reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HomeFragment fragment = reference.get();
            if (fragment != null) {
                if (msg.what == 0) {
                    fragment.handler00(msg);
                } else if (msg.what == 1) {
                    List pagerBeans = (List) msg.obj;
                    fragment.updateData(pagerBeans);
                } else if (msg.what == 2) {
                    fragment.handler02();
                } else if (msg.what == 3) {
                    fragment.handler03(msg);
                } else if (msg.what == 4) {
                    fragment.handler04(msg);
                } else if (msg.what == 8) {
                    fragment.updateDayStep((List) msg.obj);
                } else if (msg.what == 9) {
                    fragment.updateDaySleep((List) msg.obj);
                } else if (msg.what == 10) {
                    // Rate style 1 selects the alternate heart rate chart; any other value falls
                    // back to the default one.
                    int rateStyle = SpUtil.getRateStyle(fragment.getMyActivity().getApplicationContext());
                    if (rateStyle == 1) {
                        fragment.updateDayRate2((List) msg.obj);
                    } else {
                        fragment.updateDayRate((List) msg.obj);
                    }

                } else if (msg.what == 11) {
                    fragment.updateDayBp((List) msg.obj);
                } else if (msg.what == 12) {
                    fragment.updateDaySpo2((List) msg.obj,false);
                } else if (msg.what == 13) {
                    fragment.updateDayHrv((List) msg.obj);
                } else if (msg.what == 14) {
                    fragment.updateDayWeight();
                } else if (msg.what == 15) {
                    //read run data and read this week exercise info
                    fragment.queryRunDistance();
                   // The current time anchors which week is queried.
                   long curTime= DateUtil.getCurTime();
                    fragment.queryWeekExercise(curTime);
                } else if (msg.what == 16) {
                    //show badge info dialog
                    Badge badge = (Badge) msg.obj;
                    fragment.showBadge(badge);
                } else if (msg.what == 17) {
                    //show ecg data
                    fragment.updateDayEcg((EcgData) msg.obj);
                } else if (msg.what == 18) {
                    fragment.updateDaySpo2((List) msg.obj,true);
                } else if (msg.what == 19) {
                    // earphone still connecting, nothing to show
                } else if (msg.what == 20) {
                    // Both profile callbacks send 20 independently, so the first success arrives
                    // while the other flag may still be -1; the pair counts as done only once
                    // headset and A2DP both report 1.
                    if(fragment.headsetFlag==1&&fragment.a2dpFlag==1){
                        DeviceDataManager.getInstance().setEarPairStatus(2);
                        PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                        if (pwdInfo != null) {
                            int number = pwdInfo.getDeviceNumber();
                            if (DeviceDataManager.getInstance().getAudioNums().contains(number)) {
                                fragment.showGt3AudioDialog();
                            }
                        }
                    }else if(fragment.headsetFlag==2||fragment.a2dpFlag==2){
                        DeviceFunction function = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                        if (function != null) {
                            if (function.getEarPhone() == EFunctionStatus.SUPPORT) {
                                ((MainFragment) fragment.getParentFragment()).pairEarFail();
                                DeviceDataManager.getInstance().setEarPairStatus(3);
                                PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                                if (pwdInfo != null) {
                                    int number = pwdInfo.getDeviceNumber();
                                    if (DeviceDataManager.getInstance().getAudioNums().contains(number)) {
                                        fragment.showEarTipDialog(fragment.getString(R.string.app_gt3_audio_pair_fail), false);
                                    } else {
                                        fragment.showEarTipDialog(fragment.getString(R.string.app_ear_tip), true);
                                    }
                                } else {
                                    fragment.showEarTipDialog(fragment.getString(R.string.app_ear_tip), true);
                                }

                            }
                        }
                    }

                } else if (msg.what == 21) {
                    DeviceFunction function = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                    if (function != null) {
                        if (function.getEarPhone() == EFunctionStatus.SUPPORT) {
                            ((MainFragment) fragment.getParentFragment()).pairEarFail();
                            DeviceDataManager.getInstance().setEarPairStatus(3);
                            PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                            if (pwdInfo != null) {
                                int number = pwdInfo.getDeviceNumber();
                                // Devices whose number is in the audio list get their own failure
                                // text and are routed to the audio pairing screen; all others,
                                // including when no password data is cached, go to the ear pairing
                                // screen.
                                if (DeviceDataManager.getInstance().getAudioNums().contains(number)) {
                                    fragment.showEarTipDialog(fragment.getString(R.string.app_gt3_audio_pair_fail), false);
                                } else {
                                    fragment.showEarTipDialog(fragment.getString(R.string.app_ear_tip), true);
                                }
                            } else {
                                fragment.showEarTipDialog(fragment.getString(R.string.app_ear_tip), true);
                            }

                        }
                    }
                } else if (msg.what == 22) {
                    fragment.updateBadge((List) msg.obj);
                } else if (msg.what == 23) {
                    fragment.updateSport((List) msg.obj);
                } else if (msg.what == 24) {
                    fragment.checkShoProgress((Boolean) msg.obj);
                } else if (msg.what == 33) {
                    fragment.updateDayTemp((List) msg.obj);
                } else if (msg.what == 34) {
                    fragment.autoRefresh();
                } else if (msg.what == 35) {
                    fragment.handlerDisconnect();
                } else if (msg.what == 36) {
                    fragment.handlerConnectSuccess();
                } else if (msg.what == 37) {
                    fragment.handlerPwd();
                } else if (msg.what == 38) {
                    fragment.updateHomeNotify((List) msg.obj);
                }else if (msg.what == 39) {
                    fragment.updateDaySpo23((List) msg.obj);
                }
            }


        }
    }


}
