/*
 * Home-screen fragment logic that shares a screenshot of the home view, reads the band's step
 * totals and reads sport-model records from the band. Sharing goes from showShareDialog to
 * screenShoot, or to screenShoot2 for a ready bitmap, which writes a PNG under external storage
 * and hands it to either the Umeng ShareAction or the system share chooser. syncData asks the band
 * for today's totals, then compares the stored last-sync record with today's date to pick how many
 * days to pass to differentialSync, deleting local and remote data first when the device changed.
 * A Timer started by scheduleSyncStepValue polls syncStepValue every five seconds, which
 * overwrites the same today* fields syncData sets. checkSportModel, syncSportData and
 * onReadOriginComplete form an ordered setup chain: sport records, then custom settings, then
 * language, then the step timer.
 */
package com.eltavel.fitup.band.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.eltavel.fitup.R;
import com.eltavel.fitup.band.activity.MainActivity;
import com.eltavel.fitup.band.adapter.HomePagerAdapter;
import com.eltavel.fitup.band.bean.DeleteHealthBean;
import com.eltavel.fitup.band.bean.DeleteHealthDateFilter;
import com.eltavel.fitup.band.bean.DeleteHealthIn;
import com.eltavel.fitup.band.bean.DifferentialSync;
import com.eltavel.fitup.band.bean.HomePagerBean;
import com.eltavel.fitup.band.dao.DifferentialSyncDao;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.TodayStepListener;
import com.eltavel.fitup.deviceopt.mode.DeviceFunction;
import com.eltavel.fitup.setup.bean.Devices;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.sport.Dao.SportDataDao;
import com.eltavel.fitup.sport.bean.BandSportData;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenShootUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.MyViewPager;
import com.eltavel.fitup.widget.ShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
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

/**
 * Implements IBleWriteResponse because it is passed as the write-response handler to
 * readSportModelOrigin, and UMShareListener because every Umeng ShareAction built here reports its
 * result back to this fragment.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, IBleWriteResponse, UMShareListener{

    /**
     * Built lazily on the first showShareDialog call and reused afterwards, so the listener wiring
     * is done only once.
     */
    private Dialog shareDialog;

    private ScrollView sv_home;
    private SmartRefreshLayout srl_home;

    /**
     * Today's date string; syncData compares the bind date against it and counts back from it when
     * building the per-day remote delete requests.
     */
    private String today;
    //differential sync
    private DifferentialSync sync;
    /**
     * Created on first use inside the today-step callback; the sync record it returns is re-read
     * on every callback rather than cached.
     */
    private DifferentialSyncDao dDao;

    private MyViewPager vp_step_sleep_total;
    private HomePagerAdapter adapter;
    /**
     * Pager entries for the step/sleep pager; syncStepValue treats the last entry as today's page
     * and edits it in place.
     */
    private List<HomePagerBean> hpbs2;
    /**
     * Created lazily in syncStepValue to read the stored kcal total for a date.
     */
    private SportDataDao sdd2;

    //sport model data
    private Map<String, BandSportData> bandSportDatas;

    /**
     * When this equals 1, screenShoot passes the combined screenshot through cropBitmap before
     * saving it.
     */
    private int homeType;

    private Devices myDevices;

    /**
     * todayStep, todayDistance and todayCalc are written by both syncData and syncStepValue;
     * syncStepValue compares a new reading with todayStep to detect a step change.
     */
    private int step;
    private int todayStep;
    private float todayDistance;
    private float todayCalc;

    /**
     * Read on the timer thread; when true, the next tick cancels the timer instead of polling.
     */
    private boolean paused;

    /**
     * Null means no polling is running; scheduleSyncStepValue only creates a timer when this is
     * null, and cancelSyncStep sets it back to null.
     */
    private Timer timer;
    /**
     * Counts timer ticks; every 60th tick triggers autoRefresh instead of a plain step poll.
     */
    private int curStepCount;

    /**
     * Writes the given bitmap as a PNG at quality 100 to badgeShare.png and shares it. When
     * activity is true, share_media is ignored and the system chooser is used. A failed compress
     * or an exception leaves result false and shows the failure toast.
     */
    private void screenShoot2(final Bitmap bitmap, final SHARE_MEDIA share_media, final boolean activity){
        boolean result = false;

        String share_path = Environment.getExternalStorageDirectory().getPath() + "/WoFit/share/";
        final String share_name = "badgeShare.png";
        final String path = share_path + share_name;
        // Creates the share directory tree when it is missing, so createNewFile below has a parent
        // to write into.
        final File f = new File(share_path);
        if(!f.exists()){
            f.mkdirs();
        }

        // Deletes an old share image so each share starts from a fresh file.
        File file = new File(path);
        if(file.exists()){
            file.delete();
        }

        try {
            file.createNewFile();
            final FileOutputStream fos;
            fos = new FileOutputStream(path);
            //shoot
            result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sharing starts only after compress reported success; otherwise a toast is shown.
        if(result){
            if(activity){
                Intent intent = new Intent();
                Uri uri;

                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                    uri = FileProvider.getUriForFile(getMyActivity(), getString(R.string.app_file_provider), file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }else{
                    // Earlier platform versions accept a plain file URI.
                    uri = Uri.fromFile(file);
                }
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setType("image/*");
                // Wraps the send intent in a chooser so the user always picks the target app, with
                // the title taken from resources.
                startActivity(Intent.createChooser(intent, getMyActivity().getString(R.string.app_share_to)));
            }else{
                // Umeng share to the chosen platform; success, error and cancel arrive in this
                // fragment's UMShareListener callbacks.
                new ShareAction(getMyActivity())
                        .setPlatform(share_media)
                        .withMedia(new UMImage(getMyActivity(), new File(path)))
                        .setCallback(this)
                        .share();
            }
        }else{
            ((MainActivity)getMyActivity()).showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
        }
    }

    /**
     * Builds the share image by stacking the parent MainFragment's toolbar bitmap above the full
     * ScrollView content via BitmapUtil.addBitmap, then saves it as homeShare.png and shares it
     * like screenShoot2. Any null bitmap, failed save or exception ends in the same failure toast.
     */
    private void screenShoot(final SHARE_MEDIA share_media, boolean activity){
        String share_path = Environment.getExternalStorageDirectory().getPath() + "/WoFit/share/";
        final String share_name = "homeShare.png";
        final String path = share_path + share_name;
        final File f = new File(share_path);
        if(!f.exists()){
            f.mkdirs();
        }

        File file = new File(path);
        if(file.exists()){
            file.delete();
        }

        try {
            file.createNewFile();

            // screen shoot the toolbar
            Bitmap bitmap = ((MainFragment)getParentFragment()).screenToolbar();

            // screen shoot the scrollview
            Bitmap scBM = ScreenShootUtil.getScrollViewBitmap(sv_home);
            // Both captures must succeed; a null from either the toolbar or the scroll view skips
            // straight to the failure toast.
            if(bitmap != null && scBM != null){
                Bitmap bitmap1 = BitmapUtil.addBitmap(bitmap, scBM);
                if(bitmap1 != null){
                    // Only the layout with homeType 1 is cropped; the crop amount is converted
                    // from dp to pixels for this screen.
                    if(homeType == 1){
                        int crop = ScreenUtil.dip2px(getMyActivity(), 0);

                        bitmap1 = BitmapUtil.cropBitmap(bitmap1, crop);
                    }

                    if(null != bitmap1){
                        // saveBitmap's boolean result decides between sharing and the failure
                        // toast.
                        if (BitmapUtil.saveBitmap(bitmap1, path)) {
                            if(activity){
                                Intent intent = new Intent();
                                Uri uri;

                                // Same content-URI handling as screenShoot2: a FileProvider URI
                                // plus a read grant on Android 7.0 and later, and a file URI
                                // before that.
                                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                                    uri = FileProvider.getUriForFile(getMyActivity(), getString(R.string.app_file_provider), file);
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                }else{
                                    uri = Uri.fromFile(file);
                                }
                                intent.setAction(Intent.ACTION_SEND);
                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                                intent.setType("image/*");
                                startActivity(Intent.createChooser(intent, getMyActivity().getString(R.string.app_share_to)));
                            }else{
                                new ShareAction(getMyActivity())
                                        .setPlatform(share_media)
                                        .withMedia(new UMImage(getMyActivity(), new File(path)))
                                        .setCallback(this)
                                        .share();
                            }
                        } else {
                            ((MainActivity) getMyActivity()).
                                    showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
                        }
                    }else {
                        ((MainActivity) getMyActivity()).
                                showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
                    }
                }else {
                    ((MainActivity) getMyActivity()).
                            showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
                }
            }else {
                ((MainActivity) getMyActivity()).
                        showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
            }
        }catch (Exception e){
            // Any exception from file creation, the casts or the bitmap work is logged and
            // reported with the failure toast.
            e.printStackTrace();
            ((MainActivity) getMyActivity()).
                    showInfoToast(getMyActivity().getString(R.string.app_screen_fail));
        }
    }

    /**
     * Shows the share sheet, building it once. Each platform callback closes the dialog before
     * capturing, so the dialog itself is not in the screenshot. Most platforms use Umeng with
     * activity false. Telegram, Line and Skype only close the dialog. "More" uses the system
     * chooser.
     */
    private void showShareDialog(){
        if(shareDialog == null){
            shareDialog = new ShareDialog(getMyActivity(), new ShareDialog.OnShareListener() {
                @Override
                public void onWechatShare() {
                    dismiss();
                    screenShoot(SHARE_MEDIA.WEIXIN, false);
                }

                @Override
                public void onWechatFriendShare() {
                    dismiss();
                    screenShoot(SHARE_MEDIA.WEIXIN_CIRCLE, false);
                }

                @Override
                public void onWeiboShare() {
                    dismiss();
                    screenShoot(SHARE_MEDIA.SINA, false);
                }

                @Override
                public void onQqShare() {
                    dismiss();
                    screenShoot(SHARE_MEDIA.QQ, false);
                }

                @Override
                public void onQzoneShare() {
                    dismiss();
                    screenShoot(SHARE_MEDIA.QZONE, false);
                }

                @Override
                public void onFacebookShare(){
                    dismiss();
                    screenShoot(SHARE_MEDIA.FACEBOOK, false);
                }

                @Override
                public void onWhatsappShare(){
                    dismiss();
                    screenShoot(SHARE_MEDIA.WHATSAPP, false);
                }

                @Override
                public void onTwitterShare(){
                    dismiss();
                    screenShoot(SHARE_MEDIA.TWITTER, false);
                }

                @Override
                public void onTelegramShare() {
                    dismiss();
                }

                @Override
                public void onLineShare() {
                    dismiss();
                }

                @Override
                public void onSkypeShare() {
                    dismiss();
                }

                @Override
                public void onMoreShare() {
                    dismiss();
                    // Passing true routes through the ACTION_SEND chooser; SHARE_MEDIA.MORE is
                    // then not used.
                    screenShoot(SHARE_MEDIA.MORE, true);
                }
            });
            // Lets a tap outside the sheet dismiss it without sharing.
            shareDialog.setCanceledOnTouchOutside(true);
        }
        shareDialog.show();
    }

    /**
     * Guards against dismiss being called before the dialog was ever built.
     */
    private void dismiss(){
        if(shareDialog != null){
            shareDialog.dismiss();
        }
    }

    /**
     * Reads the bound device from the application, then requests today's totals from the band. The
     * rest of the work runs in the callback: it stores the totals and picks a day count for
     * differentialSync from the stored last-sync record.
     */
    private void syncData(){
        myDevices = ((MyApplication)getMyActivity().getApplication()).getMyDevices();
        //today step
        DeviceOptManager.getInstance(getMyActivity()).syncTodayStep(new TodayStepListener() {
            @Override
            public void onTodayStep(final SportData sportData) {
                // Stores the band's totals as the baseline that syncStepValue later compares
                // against.
                todayStep = sportData.getStep();
                todayDistance = (float)sportData.getDis();
                todayCalc = (float)sportData.getKcal();

                Logger.i("HomeFragment", "todayStep=" + todayStep);
                DeviceFunction f = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
                // Number of days of history to request; it defaults to 4 and is replaced by the
                // device-reported value only when that value is nonzero.
                int watchDay = 4;
                if(f != null){
                    if(f.getWathcDay() != 0){
                        watchDay = f.getWathcDay();
                    }
                }

                if(dDao == null){
                    dDao = new DifferentialSyncDao(getMyActivity());
                }
                sync = dDao.query();
                //first connect
                if(sync == null){
                    if(myDevices != null && myDevices.getMac() != null) {
                        Logger.i("HomeFragment", "sync is empty");
                        differentialSync(myDevices.getMac(), 0, 1, 1, false);
                    }
                }else{
                    if(myDevices != null && myDevices.getMac() != null) {
                        // The same band as the last sync: the day count depends on how long ago
                        // that sync was.
                        if (myDevices.getMac().equals(sync.getDeviceMac())) {
                            String last = sync.getLastDate();
                            if(last != null && !last.isEmpty()){
                                Logger.i("HomeFragment", "last date=" + sync.getLastDate() + "curDate=" + DateUtil.getTodayDate());

                                // The stored last date holds a date and a time separated by a
                                // space; only the date part is parsed, so the gap is counted in
                                // whole calendar days.
                                String[] dates = sync.getLastDate().split(" ");
                                long lastDate = DateUtil.getDate(dates[0]);
                                long curDate = DateUtil.getDate(DateUtil.getTodayDate());
                                // Millisecond gap divided by one day. For example, a last sync
                                // three days ago gives 259200000 / 86400000 = 3.
                                long day = (curDate - lastDate) / (1000 * 24 * 60 * 60);
                                Logger.i("HomeFragment", "day=" + day);

                                // With watchDay 4, a gap of 3 or more days triggers the full 4-day
                                // sync.
                                if (day >= watchDay - 1) {
                                    Logger.i("HomeFragment", "1");
                                    differentialSync(myDevices.getMac(), 0, 1, watchDay, false);
                                }else if(day == 0){
                                    String bindDate = SpUtil.getBindDate(getMyActivity().getApplicationContext());
                                    Logger.i("HomeFragment", "bindDate=" + bindDate);
                                    if(bindDate.isEmpty()){
                                        differentialSync(myDevices.getMac(), 0, 1, (int)day + 1, true);
                                    }else{
                                        if(bindDate.equals(today)){
                                            differentialSync(myDevices.getMac(), 0, 1, (int)day + 1, true);
                                        }else{
                                            differentialSync(myDevices.getMac(),
                                                    0, 1, (int)day + 1, true);
                                        }
                                    }
                                }else{
                                    differentialSync(myDevices.getMac(),
                                            0, 1, (int)day + 1, true);
                                    }
                            }else{
                                //no last sync date
                                differentialSync(myDevices.getMac(),
                                        0, 1, watchDay, false);
                            }
                        } else {
                            //another device: clear the data of the days since the last sync
                            String last = sync.getLastDate();
                            long curDate = DateUtil.getDate(DateUtil.getTodayDate());
                            if(last != null && !last.isEmpty()){
                                String[] dates = sync.getLastDate().split(" ");
                                long lastDate = DateUtil.getDate(dates[0]);
                                long day = (curDate - lastDate) / (1000 * 24 * 60 * 60);
                                // A gap of watchDay - 1 or more days skips the deletes and
                                // requests the full watchDay range.
                                if(day >= watchDay - 1){
                                    differentialSync(myDevices.getMac(), 0, 1, watchDay, false);
                                }else{
                                    // The window runs from the last-sync day to the start of
                                    // tomorrow. With day 2, start = curDate - 2 days and end =
                                    // curDate + 1 day, which is three days. day is a long, so the
                                    // product does not overflow int.
                                    long start = curDate - day * 24 * 60 * 60 * 1000;
                                    long end = curDate + 1 * 24 * 60 * 60 * 1000;
                                    deleteData(start, end);

                                    // Without user info, only the local delete runs, but the sync
                                    // below still happens.
                                    UserInfoResultBean sb = ((MyApplication)getMyActivity().getApplication()).getUirb();
                                    if(sb != null){
                                        // Sends day + 1 remote delete requests, one per date from
                                        // today back to today - day. For example, day 2 gives
                                        // offsets 0, -1 and -2.
                                        for(int i = 0; i <= day; i++){
                                            DeleteHealthBean bean = new DeleteHealthBean();
                                            bean.setSessionID(sb.getSessionID());
                                            bean.setUserID(sb.getUserID());
                                            DeleteHealthDateFilter dhdf = new DeleteHealthDateFilter();
                                            dhdf.setDatestr(DateUtil.getDateByDate(today, -i));
                                            DeleteHealthIn dhi = new DeleteHealthIn();
                                            // Data types removed for each date in the request's
                                            // filter.
                                            String[] ins = {"HALFHOUR_STEP", "SLEEP", "HALFHOUR_HB", "BP", "SPO2", "HRV"};
                                            dhi.set$in(ins);
                                            dhdf.setDataType(dhi);
                                            bean.setFilter(dhdf);
                                            deleteHealthData(bean);
                                        }
                                    }

                                    // Re-syncs the same day + 1 days that were just cleared.
                                    differentialSync(myDevices.getMac(), 0, 1, (int)day + 1, true);
                                }
                            }else{
                                //no last sync date
                                differentialSync(myDevices.getMac(), 0, 1, 1, true);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Starts polling after 5 s and repeats every 5 s on the Timer's background thread. It does
     * nothing if a timer already exists, so repeated calls never stack timers.
     */
    private void scheduleSyncStepValue(){
        if(timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The timer stops itself while paused or while a pull-to-refresh is running;
                    // it must be restarted by calling scheduleSyncStepValue again.
                    if (paused) {
                        cancelSyncStep();
                    }else {
                        if(srl_home.isRefreshing()){
                            cancelSyncStep();
                            return;
                        }
                        // The counter advances on every active tick, even when the device is not
                        // confirmed; polling happens only after confirmation.
                        curStepCount = curStepCount + 1;
                        if(DeviceDataManager.getInstance().isConfirmed()) {
                            // 60 ticks of 5 s each means a full refresh about every 300 s,
                            // replacing that tick's step poll.
                            if (curStepCount % 60 == 0) {
                                autoRefresh();
                            } else {
                                syncStepValue();
                            }
                        }
                    }
                }
            }, 5000, 5000);
        }
    }

    /**
     * A cancelled java.util.Timer cannot be scheduled again, so the field is cleared to let
     * scheduleSyncStepValue build a new one.
     */
    private void cancelSyncStep(){
        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Polls today's totals from the band, rounding distance and kcal to ints. When the step count
     * is positive and differs from the previous reading, it uploads today's data and refreshes
     * today's pager page if that page is showing.
     */
    private void syncStepValue(){
        DeviceOptManager.getInstance(getMyActivity()).syncTodayStep(new TodayStepListener() {
            @Override
            public void onTodayStep(final SportData sportData) {
                int tempStep = sportData.getStep();
                int tempDis = Math.round((float)sportData.getDis());
                int tempCalc = Math.round((float)sportData.getKcal());
                Logger.i("HomeFragment", "step = " + tempStep + " dis = " + tempDis + " calc = " + tempCalc);
                if(tempStep > 0) {
                    if (tempStep != todayStep) {
                        // Triggered only by a step change; a change in distance or kcal alone does
                        // not upload.
                        uploadDayData(DateUtil.getTodayDate());

                        //when step change
                        if(hpbs2 != null) {
                            // Edits only when the pager shows its last page and that page's date
                            // is today.
                            if (vp_step_sleep_total.getCurrentItem() == hpbs2.size() - 1) {
                                HomePagerBean hpb = hpbs2.get(hpbs2.size() - 1);
                                if (hpb != null) {
                                    if (hpb.getDate().equals(DateUtil.getTodayDate())) {
                                        hpb.setStep(tempStep);
                                        if(sdd2 == null){
                                            sdd2 = new SportDataDao(getMyActivity());
                                        }
                                        // Shown kcal is the stored kcal total for the date plus
                                        // the band's current value. For example, 120 stored + 35
                                        // from the band = 155.
                                        int count = sdd2.queryKcalCount(hpb.getDate());
                                        hpb.setKcal(count + tempCalc);
                                        // The band callback may run off the main thread, and
                                        // adapter notifications must run on the UI thread.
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
                    }
                }
                // The baseline is updated even when the step is 0 or unchanged, so the next poll
                // compares against the newest reading.
                todayStep = tempStep;
                todayDistance = tempDis;
                todayCalc = tempCalc;
            }
        });
    }

    /**
     * Entry to the post-connection setup chain; it does nothing until the device is confirmed.
     */
    private void checkSportModel(){
        if(!DeviceDataManager.getInstance().isConfirmed()){
            return;
        }

        DeviceFunction f = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
        if(f != null){
            // Bands that support sport mode read their records first; the rest of the chain then
            // continues from onReadOriginComplete.
            if(f.getSportModel() == EFunctionStatus.SUPPORT){
                syncSportData();
            }else{
                // Without sport mode, custom settings are synced first and language only after
                // that; neither path here starts the step timer.
                if(!DeviceDataManager.getInstance().isSyncedCustom()){
                    syncCustomSetting();
                }else{
                    if(!DeviceDataManager.getInstance().isSyncedLangue()){
                        setLanguage();
                    }
                }
            }
        }else{
            if(!DeviceDataManager.getInstance().isSyncedCustom()){
                syncCustomSetting();
            }else{
                if(!DeviceDataManager.getInstance().isSyncedLangue()){
                    setLanguage();
                }
            }
        }
    }

    /**
     * Reads raw sport-mode records from the band. Head callbacks and item callbacks both merge
     * into bandSportDatas under the record's CRC as a string key, so a record's head and items
     * join up whichever arrives first.
     */
    private void syncSportData(){
        VPOperateManager.getMangerInstance(getMyActivity().getApplicationContext())
                .readSportModelOrigin(this, new ISportModelOriginListener() {
                    @Override
                    public void onHeadChangeListListener(SportModelOriginHeadData sportModelOriginHeadData) {
                        //head
                        if(sportModelOriginHeadData != null){
                            Logger.i("HomeFragment", "sportModelOriginHeadData" + sportModelOriginHeadData.toString());
                            if(bandSportDatas == null){
                                bandSportDatas = new HashMap<>();
                            }
                            // The key is the CRC as a string; the same CRC is used in the item
                            // callback to find the matching entry.
                            BandSportData bsd = bandSportDatas.get(sportModelOriginHeadData.getCrc() + "");
                            if(bsd == null){
                                bsd = new BandSportData();
                                bsd.setCrc(sportModelOriginHeadData.getCrc() + "");
                                bsd.setHeadData(sportModelOriginHeadData);

                                bandSportDatas.put(sportModelOriginHeadData.getCrc() + "", bsd);
                            }else{
                                // A repeated head for a known CRC replaces the stored head and
                                // keeps any items already attached.
                                bsd.setHeadData(sportModelOriginHeadData);
                            }
                        }

                    }

                    @Override
                    public void onItemChangeListListener(List<SportModelOriginItemData> list) {
                        if(list != null && list.size() > 0){
                            // The first item's CRC keys the whole list, so all items in one
                            // callback are treated as belonging to one record.
                            SportModelOriginItemData smoid = list.get(0);
                            if(bandSportDatas == null){
                                bandSportDatas = new HashMap<>();
                            }

                            BandSportData bsd = bandSportDatas.get(smoid.getCrc() + "");
                            if(bsd == null){
                                Logger.i("HomeFragment", "bandSportData is null");
                                bsd = new BandSportData();
                                bsd.setCrc(smoid.getCrc() + "");
                                //bind data
                                bsd.setListData(new ArrayList<>(list));

                                bandSportDatas.put(smoid.getCrc() + "", bsd);
                            }else{
                                Logger.i("HomeFragment", "bandSportData is not null");

                                //bind data
                                bsd.setListData(new ArrayList<>(list));
                            }
                        }else{
                            Logger.i("HomeFragment", "lis is null");
                        }
                    }

                    @Override
                    public void onReadOriginProgressDetail(int i, String s, int i1, int i2) {

                    }

                    // After the read finishes, the chain continues with custom settings, then
                    // language, and the step timer starts only when both are already synced.
                    @Override
                    public void onReadOriginComplete() {
                        Logger.i("HomeFragment", "onReadOriginComplete");
                        if(!DeviceDataManager.getInstance().isSyncedCustom()){
                            //not sync
                            syncCustomSetting();
                        }else{
                            if(!DeviceDataManager.getInstance().isSyncedLangue()){
                                setLanguage();
                            }else{
                                scheduleSyncStepValue();
                            }
                        }
                        // Saves every record gathered so far; the map is not cleared here, so
                        // records from earlier reads are passed to saveSportData again.
                        if(bandSportDatas != null){
                            Collection<BandSportData> cs = bandSportDatas.values();
                            saveSportData(cs);
                        }
                    }

                    @Override
                    public void onReadOriginProgress(float v) {

                    }
                });
    }

}
