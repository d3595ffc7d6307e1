package com.eltavel.fitup.health.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ScrollView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.DeviceLanguageListener;
import com.eltavel.fitup.deviceopt.listener.TodayStepListener;
import com.eltavel.fitup.deviceopt.model.DLanguage;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.DeviceLanguage;
import com.eltavel.fitup.health.activity.MainActivity;
import com.eltavel.fitup.health.adapter.HomePagerAdapter;
import com.eltavel.fitup.health.dao.DifferentialSyncDao;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.health.model.DifferentialSync;
import com.eltavel.fitup.health.model.HomePagerBean;
import com.eltavel.fitup.health.util.DataUtils;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.sport.model.BandSportData;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.LanguageUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.ScreenShootUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.ConfirmDialog2;
import com.eltavel.fitup.widget.MyViewPager;
import com.eltavel.fitup.widget.TipDialog2;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.data.ISportModelOriginListener;
import com.evmero.protocol.model.datas.SportData;
import com.evmero.protocol.model.datas.SportModelOriginHeadData;
import com.evmero.protocol.model.datas.SportModelOriginItemData;
import com.evmero.protocol.model.enums.EFunctionStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment extends Fragment  implements View.OnClickListener, IBleWriteResponse {


    private int step;
    private SportStepDao ssd;
    private HomePagerAdapter adapter;
    private List<HomePagerBean> hpbs2;
    private SportDataDao sdd2;
    private int curStepCount;


    private MyViewPager vp_step_sleep_total;
    private SmartRefreshLayout srl_home;
    private ScrollView sv_home;
    private int homeType;
    private String today;
    private Bitmap bitmap;
    private TipDialog2 tipDialog;
    private Devices myDevices;
    private DifferentialSyncDao dDao;
    private DifferentialSync sync;
    private int todayStep;
    private float todayDistance;
    private float todayCalc;
    private boolean paused;
    private ConfirmDialog2 musicDialog;
    private Map<String, BandSportData> bandSportDatas;
    private Timer timer;

    private void screenShoot2(Bitmap bitmap) {
        String fileDir = Environment.getExternalStorageDirectory().getPath() + "/WoFit/share/";
        String fileName = fileDir + System.currentTimeMillis() + ".png";
        File dir = new File(fileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(fileName);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos;
        boolean compress = false;
        try {
            file.createNewFile();
            fos = new FileOutputStream(fileName);
            // The stream is never closed, and compress keeps its initial false if any step throws,
            // which shows the failure toast.
            compress = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if(compress){
            Intent shareIntent = new Intent();
            Uri imageUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
                imageUri = FileProvider.getUriForFile(getMyActivity(), getString(R.string.app_file_provider), file);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                imageUri = Uri.fromFile(file);
            }
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.setType("image/*");
            startActivity(Intent.createChooser(shareIntent,  getMyActivity().getString(R.string.app_share_to)));

        }else{
            ((MainActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
        }

    }

    private void showInfoDialog(int requestCode) {
        if (tipDialog == null) {
            tipDialog = new TipDialog2(getActivity());
            tipDialog.setContent(getString(R.string.app_permission5_des));
            // Asking for storage permission only after the user confirms the explanation dialog;
            // the dialog is built once and keeps the request code from the first call.
            tipDialog.setOpt(getString(R.string.app_spo2_i_get), getString(R.string.app_permission_pro), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissInfoDialog();
                    requestStoragePermission(requestCode);
                }
            });
        }
        tipDialog.show();
    }

    private void dismissInfoDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

    private void requestStoragePermission(int requestCode) {
        ActivityCompat.requestPermissions(
                getMyActivity(),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                requestCode);
    }

    private void screenShoot() {
        Logger.i("HomeFragment", "screen util");
        String fileDir = Environment.getExternalStorageDirectory().getPath() + "/WoFit/share/";
        // The millisecond timestamp gives each capture its own file name; an existing file with
        // that name is deleted first.
        String fileName = fileDir + System.currentTimeMillis() + ".png";
        File dir = new File(fileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(fileName);
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();

            // Assumes the parent fragment is a MainFragment; any other parent throws
            // ClassCastException, which the catch below turns into the failure toast.
            Bitmap toolbarBitmap = ((MainFragment)getParentFragment()).screenToolbar();
            Bitmap pagerBitmap = ScreenShootUtil.getScrollViewBitmap(sv_home);
            if (toolbarBitmap != null && pagerBitmap != null) {
                Bitmap viewBitmap = BitmapUtil.addBitmap(toolbarBitmap, pagerBitmap);
                if (viewBitmap != null) {

                    // Type 1 is cropped by dip2px(0), i.e. a crop amount of zero pixels.
                    if(homeType == 1){
                        viewBitmap = BitmapUtil.cropBitmap(viewBitmap, ScreenUtil.dip2px(getMyActivity(), 0));
                    }

                   if(viewBitmap != null){
                       boolean saved = BitmapUtil.saveBitmap(viewBitmap, fileName);
                       if(saved){
                           Intent shareIntent = new Intent();
                           Uri imageUri;
                           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
                               imageUri = FileProvider.getUriForFile(getMyActivity(), getString(R.string.app_file_provider), file);
                               shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                           } else {
                               imageUri = Uri.fromFile(file);
                           }
                           shareIntent.setAction(Intent.ACTION_SEND);
                           shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                           shareIntent.setType("image/*");
                           startActivity(Intent.createChooser(shareIntent,  getMyActivity().getString(R.string.app_share_to)));
                       }else{
                           ((MainActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
                       }
                   }else {
                       ((MainActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
                   }



                }else {
                    ((MainActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
                }

            }else {
                ((MainActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
            }


        } catch (Exception e) {
            e.printStackTrace();
            ((MainActivity) getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
        }

    }


    private void syncData() {

        // myDevices is dereferenced for getName before the later null checks, so a null device
        // from MyApplication throws here.
        myDevices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
        boolean isuk = false;
        // Names in the DeviceDataManager list mark devices whose data deletion is handled
        // differently; the flag is only passed on to deleteData.
        if (myDevices.getName() != null && DeviceDataManager.getInstance().getUkNames().contains(myDevices.getName())) {
            isuk = true;
        }
        // Fallback of 4 days of history when the device reports no supported day count (null
        // function data or zero).
        int maxCount = 4;
        DeviceFunction funDeviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        if (funDeviceSupportData != null && funDeviceSupportData.getWathcDay() != 0) {
            maxCount = funDeviceSupportData.getWathcDay();
        }

        if (dDao == null) {
            dDao = new DifferentialSyncDao(getMyActivity());
        }
        // A null record means no differential sync has ever been saved, so only the most recent
        // single day is requested.
        sync = dDao.query();
       if(sync == null){
           //数据库中没有差分同步的记录，直接同步
           if(myDevices != null && myDevices.getMac() != null){
               Logger.i("HomeFragment", "sync is empty");
               differentialSync(myDevices.getMac(), 0, 1, 1, false);
           }
       }else{

           if(myDevices != null && myDevices.getMac() != null){
               //判断绑定的设备mac地址和表格中记录的上一次保存数据的mac地址是否一致。
               if(myDevices.getMac().equals(sync.getDeviceMac())){
                   //绑定设备的mac地址和上一次保存数据的设备mac地址一致
                   String lastDate = sync.getLastDate();
                   if(lastDate == null || lastDate.isEmpty()){
                       //获取不到最后一个时间,同步maxday的数据
                       differentialSync(myDevices.getMac(), 0, 1,maxCount, false);
                   }else{
                       //获取到了最后一个时间
                       //获取两个日期的数据
                       Logger.i("HomeFragment", "last date="+lastDate + "curDate=" + DateUtil.getTodayDate());
                       long lastTime = DateUtil.getDate(sync.getLastDate().split(" ")[0]);
                       long curTime = DateUtil.getDate(DateUtil.getTodayDate());
                       // Whole days between the stored last-sync date (time part dropped) and
                       // today, e.g. 3 days earlier gives (3*86400000)/86400000 = 3; a last date
                       // in the future gives a negative count, which falls into the partial-sync
                       // branch below.
                       int count = (int) ((curTime - lastTime) / (24*60*60 * 1000));
                       Logger.i("HomeFragment", "day="+count);
                       // With maxCount 4 a gap of 3 or more days already spans the device's full
                       // history window, so the whole window is requested without clearing local
                       // data first.
                       if(count >= maxCount -1){
                           //说明过去的时间天大于最大天数，说明这个时间过了好久，需要从maxday开始同步，直到今天
                           Logger.i("HomeFragment", "1");
                           differentialSync(myDevices.getMac(), 0, 1,maxCount, false);
                       }else{
                           //小于maxCount,如果count == 0，还要判断记录的绑定时间。
                           if(count == 0){
                               String binDate = SpUtil.getBindDate( getMyActivity().getApplicationContext());
                               Logger.i("HomeFragment", "bindDate="+binDate);
                               // SpUtil.getBindDate must not return null here, since isEmpty is
                               // called on it directly.
                               if(binDate.isEmpty()){
                                   //删除今天0点到现在的本地保存的数据，同步
                                   differentialSync(myDevices.getMac(), 0, 1,count + 1, true);

                               }else{
                                   if(binDate.equals(today)){
                                       //如果这个是今天绑定的，自然要同步今天的全部数据，删除今天0点之后的本地保存的数据，
                                       differentialSync(myDevices.getMac(), 0, 1,count + 1, true);
                                   }else{
                                       //如果这个不是今天绑定的，还是正常同步自己的之后。
                                       differentialSync(myDevices.getMac(), 0, 1,count + 1, true);
                                   }
                               }
                           }else {
                               // Requests count + 1 days so the day of the last sync is fetched
                               // again along with every day after it, e.g. a gap of 2 days
                               // requests 3 days.
                               differentialSync(myDevices.getMac(), 0, 1,count + 1, true);
                           }

                       }
                   }

               }else{
                   //绑定设备的mac地址和上一次保存数据的设备mac地址不一致,先获取最后一个时间
                   String lastDate = sync.getLastDate();
                   long curTime = DateUtil.getDate(DateUtil.getTodayDate());
                   // With no last date only today can be trusted, so one day is synced and today's
                   // local data is deleted using the current in-memory step, distance and calorie
                   // totals.
                   if(lastDate == null || lastDate.isEmpty()){
                       //获取不到最后一个时间,同步day=1的数据，和当前时间相同的这一天的数据全部都删除。
                       differentialSync(myDevices.getMac(), 0, 1,1, true);
                       //删除数据
                       DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).deleteData(isuk, 1, curTime, 1, todayStep, todayDistance, todayCalc);
                   }else{
                       //获取到了最后一个时间
                       //获取两个日期的数据
                       long lastTime = DateUtil.getDate(lastDate.split(" ")[0]);
                       // Same day count as for the matching-device case, measured from the
                       // previous device's last sync date to today.
                       int count = (int) ((curTime - lastTime) / (24*60*60 * 1000));
                       if(count >= maxCount-1){
                           //说明过去的时间天大于最大天数，说明这个时间过了好久，当前时间为止，需要从maxday开始同步，直到今天
                           differentialSync(myDevices.getMac(), 0, 1,maxCount, false);
                           //删除数据
                           DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).deleteData(isuk, maxCount, curTime, count, todayStep, todayDistance, todayCalc);
                       }else{
                           //小于maxCount,先同步新绑定设备的时间上的同1天的数据,同时删除本地该时间上到今天所有的数据
                           differentialSync(myDevices.getMac(), 0, 1,count + 1, true);
                           //删除数据
                           DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).deleteData(isuk, count, curTime, count, todayStep, todayDistance, todayCalc);
                       }
                   }

               }
           }

       }
    }


    private void scheduleSyncStepValue() {
        if (timer == null) {
            timer = new Timer();
            // Runs every 5 seconds after a 5 second delay on the Timer thread, not the UI thread,
            // so the UI update in syncStepValue goes through runOnUiThread.
            timer.schedule(
                    new TimerTask() {
                        @Override
                        public void run() {
                            // The timer stops itself while paused or while a pull-to-refresh is
                            // running; it is only restarted through scheduleSyncStepValue, which
                            // does nothing while timer is non-null.
                            if (paused) {
                                cancelSyncStep();
                            } else {
                                if (srl_home.isRefreshing()) {
                                    cancelSyncStep();
                                } else {
                                    // Counts ticks only while the device is confirmed or not;
                                    // every 60th tick (about 5 minutes) does a full auto refresh
                                    // instead of a step-only poll.
                                    curStepCount++;
                                    if (DeviceDataManager.getInstance().isConfirmed()) {
                                        if (curStepCount % 60 == 0) {
                                            autoRefresh();
                                        } else {
                                            syncStepValue();
                                        }
                                    }
                                }
                            }
                        }
                    },
                    5000,  5000*1);
        }
    }

    /**
     * Nulling the field lets scheduleSyncStepValue create a new Timer later, because a cancelled
     * Timer cannot be scheduled again.
     */
    private void cancelSyncStep() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void syncStepValue() {
        DeviceOptManager.getInstance(getMyActivity()).syncTodayStep(new TodayStepListener() {
            @Override
            public void onTodayStep(SportData sportData) {
                int step2 = sportData.getStep();
                float distance = (float) sportData.getDis();
                float calc = (float) sportData.getKcal();
                // Only reacts when the device reports a valid, changed step count; the upload
                // sends the previous stored totals, not the values just received.
                if ((step2 >= 0) && (step2 != todayStep)) {
                    DataUtils.getInstance((MyApplication) getMyActivity().getApplication()).uploadDayData(DateUtil.getTodayDate(), todayStep, todayDistance, todayCalc);
                    // The pager is only updated when the last page is showing and that page holds
                    // today's date.
                    if (hpbs2 != null && vp_step_sleep_total.getCurrentItem() == hpbs2.size() - 1) {
                        HomePagerBean hpb = hpbs2.get(hpbs2.size() - 1);
                        if (hpb != null) {
                            String date = hpb.getDate();
                            if (date.equals(DateUtil.getTodayDate())) {
                                hpb.setStep(step2);
                                if (sdd2 == null) {
                                    sdd2 = new SportDataDao(getMyActivity());
                                }
                                //获取设备上传的能量数据,
                                if(calc == -1){
                                    calc = ssd.getKcalCount(DateUtil.getDate(date));
                                }

                                //数据库查询其他运动模式计算出来的消耗能量
                                hpb.setKcal((int) (sdd2.queryKcalCount2(date) + calc));

                                getMyActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    }
                }

                //不管怎样都要赋值
                todayStep = step2;
                todayDistance = distance;
                todayCalc = calc;
            }
        });
    }


    /**
     * Device setup runs as a chain: sport-model raw data if supported, then custom settings, then
     * language, and only after that the notification check and step polling start.
     */
    private void checkSportModel() {

        if (DeviceDataManager.getInstance().isConfirmed()) {
            //第一步，判断是否支持同步运动模式原始数据。
            DeviceFunction functionDeviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
            if (functionDeviceSupportData != null) {
                EFunctionStatus sportModel = functionDeviceSupportData.getSportModel();
                if (sportModel == EFunctionStatus.SUPPORT) {
                    syncSportData();
                } else {
                    if (!DeviceDataManager.getInstance().isSyncedCustom()) {
                        syncCustomSetting();
                    } else {
                        if (!DeviceDataManager.getInstance().isSyncedLangue()) {
                            setLanguage();
                        } else {
                            // Reached only when both custom settings and language are already
                            // synced, so the polling timer starts at the end of the chain.
                            checkNotify();
                            scheduleSyncStepValue();
                        }
                    }
                }
            } else {
                if (!DeviceDataManager.getInstance().isSyncedCustom()) {
                    syncCustomSetting();
                } else {
                    if (!DeviceDataManager.getInstance().isSyncedLangue()) {
                        setLanguage();
                    } else {
                        checkNotify();
                        scheduleSyncStepValue();
                    }
                }
            }

        }

    }

    private void syncSportData() {
        // Raw sport records arrive as separate head and item callbacks; both are merged into
        // bandSportDatas keyed by the CRC as a string so either may come first.
        VPOperateManager.getMangerInstance(getMyActivity().getApplicationContext()).readSportModelOrigin(HomeFragment.this, new ISportModelOriginListener() {
            @Override
            public void onHeadChangeListListener(SportModelOriginHeadData data) {
                if(data != null){
                    if(bandSportDatas==null){
                        bandSportDatas = new HashMap<String, BandSportData>();
                    }
                    BandSportData bandSportData = bandSportDatas.get("" + data.getCrc());
                    if (bandSportData == null) {
                        bandSportData = new BandSportData();
                        bandSportData.setCrc("" + data.getCrc());
                        bandSportData.setHeadData(data);
                        bandSportDatas.put("" + data.getCrc(), bandSportData);
                    } else {
                        bandSportData.setHeadData(data);
                    }
                }
            }

            @Override
            public void onItemChangeListListener(List<SportModelOriginItemData> list) {
                if(list != null && list.size() > 0){
                    SportModelOriginItemData first = list.get(0);
                    if(bandSportDatas==null){
                        bandSportDatas = new HashMap<String, BandSportData>();
                    }
                    BandSportData bandSportData = bandSportDatas.get("" + first.getCrc());
                    if (bandSportData == null) {
                        Logger.i("HomeFragment", "bandSportData is null");
                        bandSportData = new BandSportData();
                        bandSportData.setCrc("" + first.getCrc());
                        // The list is copied so the stored data does not share the list instance
                        // passed to the callback.
                        bandSportData.setListData(new ArrayList<>(list));
                        bandSportDatas.put("" + first.getCrc(), bandSportData);
                    } else {
                        Logger.i("HomeFragment", "bandSportData is not null");
                        bandSportData.setListData(new ArrayList<>(list));
                    }
                }else{
                    Logger.i("HomeFragment", "lis is null");
                }

            }

            @Override
            public void onReadOriginProgress(float v) {

            }

            @Override
            public void onReadOriginProgressDetail(int i, String s, int i1, int i2) {

            }

            @Override
            public void onReadOriginComplete() {
                // Once the raw read ends the setup chain continues, and every record collected so
                // far is saved at once.
                Logger.i("HomeFragment", "onReadOriginComplete");
                if (!DeviceDataManager.getInstance().isSyncedCustom()) {
                    syncCustomSetting();
                } else {
                    if (!DeviceDataManager.getInstance().isSyncedLangue()) {
                        setLanguage();
                    } else {
                        checkNotify();
                        scheduleSyncStepValue();
                    }
                }

                if (bandSportDatas != null) {
                    Collection<BandSportData> values = bandSportDatas.values();
                    saveSportData(values);
                }


            }
        });
    }


    /**
     * The music-control prompt is only shown when the device supports it, the user has not turned
     * the prompt off, and notification access is not granted.
     */
    private void checkNotify() {
        DeviceFunction functionDeviceSupportData = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        if (functionDeviceSupportData != null) {
            EFunctionStatus musicControl = functionDeviceSupportData.getMusicControl();
            if (musicControl != null) {
                if (musicControl == EFunctionStatus.SUPPORT) {
                    if (SpUtil.getMusicNotify(getMyActivity())) {
                        boolean notifyEnabled = PermissionUtils.isNotifyEnabled(getMyActivity());
                        if (!notifyEnabled) {
                            showMusicDialog();
                        }
                    }
                }
            }
        }
    }

    private void showMusicDialog() {
        if (musicDialog == null) {
            musicDialog = new ConfirmDialog2(getMyActivity());
            musicDialog.setContent(getString(R.string.app_music_control_des));
            musicDialog.setActiveOpt(getString(R.string.app_notify_to_set), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Either dialog button turns the prompt off, so it is not shown again.
                    SpUtil.setMusicNotify(getMyActivity(), false);
                    dismissMusicDialog();
                    goOpenNotify();

                }
            });
            musicDialog.setNegativeOpt(getString(R.string.app_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpUtil.setMusicNotify(getMyActivity(), false);
                    dismissMusicDialog();
                }
            });

        }

        musicDialog.show();
    }

    private void dismissMusicDialog() {
        if (musicDialog != null) {
            musicDialog.dismiss();
        }
    }

    private void goOpenNotify() {
        try {
            // The notification listener settings screen may be missing on some devices; the
            // failure is only logged.
            startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i("HomeFragment", "notification setting can't find");
        }
    }

    private void setLanguage() {
        // Without an activity no language is sent; it is marked as synced anyway so the chain
        // still starts polling and the notification check.
        if ((MainActivity) getMyActivity() != null) {
            DLanguage language = LanguageUtil.getLanguage(getMyActivity());
            DeviceLanguage deviceLanguage = new DeviceLanguage();
            deviceLanguage.setLanguage(language);
            setLanguage(deviceLanguage);

        } else {
            DeviceDataManager.getInstance().setSyncedLangue(true);

            scheduleSyncStepValue();

            checkNotify();
        }
    }

    private void setLanguage(DeviceLanguage deviceLanguage) {
        DeviceOptManager.getInstance(getMyActivity()).setLanguage(deviceLanguage, new DeviceLanguageListener() {
            @Override
            public void onLanguage(DeviceLanguage deviceLanguage) {
                // Marking language as synced before starting the timer means a later
                // checkSportModel skips straight to polling.
                DeviceDataManager.getInstance().setSyncedLangue(true);

                scheduleSyncStepValue();

                checkNotify();
            }
        });
    }

}
