package com.eltavel.fitup.health.fragment;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import androidx.fragment.app.Fragment;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.EarAddressListener;
import com.eltavel.fitup.deviceopt.listener.EarStatusListener;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.health.util.DataUtils;
import com.eltavel.fitup.sport.model.BandSportData;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.widget.FullDialog;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.enums.EFunctionStatus;
import java.lang.ref.WeakReference;
import java.util.Collection;

/**
 * Home screen fragment that checks the paired earphone's support and status before starting sync,
 * and shows earphone tip dialogs.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, IBleWriteResponse {

    private String classicAddress;


    /**
     * Saves sport records off the main thread. Holds the fragment only weakly so a running save
     * does not keep a closed fragment alive; if the fragment is gone, the save is skipped.
     */
    private static class SaveSportThread extends Thread{
        private final WeakReference<HomeFragment> reference;
        private final Collection<BandSportData> sportDataCollections;
        SaveSportThread(HomeFragment fragment, Collection<BandSportData> sportDataCollections){
            this.reference = new WeakReference<>(fragment);
            this.sportDataCollections = sportDataCollections;
        }

        @Override
        public void run() {
            super.run();
            HomeFragment fragment = this.reference.get();
            if(fragment != null){
                DataUtils.getInstance((MyApplication) fragment.getMyActivity().getApplication()).saveSport(sportDataCollections);
                // Message 15 tells the fragment's handler the save has finished. It is sent only
                // after saveSport returns.
                fragment.handler.sendEmptyMessage(15);
            }
        }
    }





    /**
     * Every branch ends in startSync, either directly or from a listener callback, so sync starts
     * whatever the earphone outcome. Pair status values written here are 0 unsupported, 1 binding
     * or address read, 2 connected or bound, 3 address read failed, 4 closed.
     */
    private void checkEarPhone(){
        DeviceFunction functionData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        if(functionData != null){
            EFunctionStatus earPhoneStatus = functionData.getEarPhone();
            final boolean subFlag = UserManager.getInstance(getMyActivity()).isSubUser();
            if(earPhoneStatus == EFunctionStatus.SUPPORT){
                Logger.i("HomeFragment","ear phone support");
                //查询耳机状态
                if(subFlag){
                    // A static counter, so the sub-user dialog shows at most once per process, not
                    // once per fragment instance.
                    if(AppConstants.showSubEarDialog == 0){
                        AppConstants.showSubEarDialog++;
                        showSubEarDialog();
                    }

                    startSync();
                }else {
                    // Only the non-sub-user path queries the earphone. A sub user gets the dialog
                    // and sync without touching pair status.
                    DeviceDataManager.getInstance().setCheckEarMac(true);
                    DeviceOptManager.getInstance(getMyActivity()).queryEarStatus(new EarStatusListener() {
                        @Override
                        public void onEarStatus(int bindStatus, int pairStatus) {
                            //查询耳机状态
                            if (bindStatus == 0) {
                                Logger.i("HomeFragment", "not bind");
                                //要读取MAC地址
                                if (pairStatus == 0 || pairStatus == 1 || pairStatus == 2) {
                                    Logger.i("HomeFragment", "not connect");
                                    DeviceOptManager.getInstance(getMyActivity()).readEarAddress(new EarAddressListener() {
                                        @Override
                                        public void onFail() {
                                            Logger.i("HomeFragment", "get ear phone address fail");
                                            // Sync starts before the failure dialog so it is not
                                            // held up by it.
                                            startSync();
                                            // Support data is read again because it may have
                                            // changed while the async address read was running.
                                            DeviceFunction latestFunctionData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                                            if(latestFunctionData != null){
                                                EFunctionStatus earPhoneStatus = latestFunctionData.getEarPhone();
                                                if(!subFlag){
                                                    if(earPhoneStatus == EFunctionStatus.SUPPORT){
                                                        ((MainFragment)HomeFragment.this.getParentFragment()).pairEarFail();
                                                        DeviceDataManager.getInstance().setEarPairStatus(3);
                                                        PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                                                        if(pwdData != null) {
                                                            int deviceNumber = pwdData.getDeviceNumber();
                                                            // Device numbers in the audio list get the pair-fail
                                                            // text without the second flag. All others, and a
                                                            // missing PwdInfo, get the general earphone tip with
                                                            // the flag set.
                                                            if (DeviceDataManager.getInstance().getAudioNums().contains(deviceNumber)) {
                                                                showEarTipDialog(getString(R.string.app_gt3_audio_pair_fail),false);

                                                            } else {
                                                                showEarTipDialog(getString(R.string.app_ear_tip),true);
                                                            }
                                                        }else {
                                                            showEarTipDialog(getString(R.string.app_ear_tip),true);
                                                        }

                                                    }
                                                }
                                            }


                                        }

                                        @Override
                                        public void onSuccess(String address, int bindSatus, int pairStatus) {
                                            Logger.i("HomeFragment", "ear phone address is" + address + "bindState = " + bindSatus + "pairState = " + pairStatus);
                                            // The address must be stored before initClassicData
                                            // and startClassicScan, which run right after it.
                                            classicAddress = address;
                                            DeviceDataManager.getInstance().setEarPairStatus(1);
                                            initClassicData();
                                            startClassicScan();
                                            startSync();
                                        }
                                    });
                                } else if (pairStatus == 4) {//处于绑定态
                                    Logger.i("HomeFragment", "ear phone binding ");
                                    DeviceDataManager.getInstance().setEarPairStatus(1);
                                    startSync();
                                } else {
                                    Logger.i("HomeFragment", "ear phone connect ");
                                    DeviceDataManager.getInstance().setEarPairStatus(2);
                                    PwdInfo pwdData = DeviceDataManager.getInstance().getPwdData();
                                    if(pwdData != null){
                                        int deviceNum = pwdData.getDeviceNumber();
                                        if(DeviceDataManager.getInstance().getAudioNums().contains(deviceNum)){
                                            showGt3AudioDialog();
                                        }
                                    }

                                    startSync();
                                }
                            } else {
                                // When already bound, pair status 0 means the earphone is closed
                                // and counts as a pairing failure. Any other status counts as
                                // bound.
                                if (pairStatus == 0) {
                                    Logger.i("HomeFragment", "ear phone closed");
                                    DeviceDataManager.getInstance().setEarPairStatus(4);
                                    ((MainFragment)HomeFragment.this.getParentFragment()).pairEarFail();
                                } else {
                                    Logger.i("HomeFragment", "ear phone has bind ");
                                    DeviceDataManager.getInstance().setEarPairStatus(2);
                                }
                                startSync();
                            }
                        }
                    });

                }
            } else {
                Logger.i("HomeFragment","ear phone not support");
                DeviceDataManager.getInstance().setCheckEarMac(true);
                DeviceDataManager.getInstance().setEarPairStatus(0);
                startSync();
            }
        }else {
            Logger.i("HomeFragment","ear phone not support");
            DeviceDataManager.getInstance().setCheckEarMac(true);
            DeviceDataManager.getInstance().setEarPairStatus(0);
            startSync();
        }

    }



    private Dialog reminderDialog;

    /**
     * The dialog is built once and reused. Later calls only show it again if it is not already
     * visible.
     */
    private void showGt3AudioDialog() {
        if (reminderDialog == null) {
            reminderDialog = new FullDialog(getMyActivity());
            View contentView = LayoutInflater.from(getMyActivity()).inflate(R.layout.view_gt3_audio, null);
            Button btnMeasure = contentView.findViewById(R.id.btn_ecg_measure_get);
            reminderDialog.setContentView(contentView);
            btnMeasure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dismissGt3AudioDialog();

                }
            });
            reminderDialog.setCanceledOnTouchOutside(true);
        }
        if (!reminderDialog.isShowing()) {
            reminderDialog.show();
        }
    }

    private void dismissGt3AudioDialog() {
        // The null check covers a dismiss call made before the dialog was ever built.
        if (reminderDialog != null && reminderDialog.isShowing()) {
            reminderDialog.dismiss();
        }

    }

    /**
     * Each call starts a new thread. Overlapping calls save in parallel, and each one sends its
     * own completion message.
     */
    private void saveSportData(Collection<BandSportData> sportDataCollections){
        new SaveSportThread(this,sportDataCollections).start();
    }



}
