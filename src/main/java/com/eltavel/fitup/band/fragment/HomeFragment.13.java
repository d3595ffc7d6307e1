/*
 * Drives a home screen that shows one day's band readings, uploads daily summaries, and awards
 * activity badges. Background work and share results are posted as numbered messages to a weakly
 * bound handler, which calls the matching update method on the fragment. After sport records are
 * saved on a worker thread, the handler runs the running-distance and weekly-exercise badge
 * checks. Each new badge is stored locally, uploaded, and shown in a dialog unless the screen is
 * paused. The data access objects are created on first use and then kept in fields.
 */
package com.eltavel.fitup.band.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import com.eltavel.fitup.R;
import com.eltavel.fitup.band.bean.DayDataBean;
import com.eltavel.fitup.band.bean.EcgData;
import com.eltavel.fitup.band.bean.HomeSpo2Bean;
import com.eltavel.fitup.band.bean.UploadDayDataRequestBean;
import com.eltavel.fitup.band.bean.UploadSyncInfo;
import com.eltavel.fitup.band.dao.BloodPressureDao;
import com.eltavel.fitup.band.dao.HeartRateDao;
import com.eltavel.fitup.band.dao.HrvDao;
import com.eltavel.fitup.band.dao.SleepDataDao;
import com.eltavel.fitup.band.dao.Spo2Dao;
import com.eltavel.fitup.band.dao.SportStepDao;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.services.BlueToothConnectService;
import com.eltavel.fitup.setup.activity.DeviceScanActivity;
import com.eltavel.fitup.setup.bean.Badge;
import com.eltavel.fitup.setup.bean.BadgeRequestBean;
import com.eltavel.fitup.setup.bean.Devices;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.dao.BadgeDao;
import com.eltavel.fitup.sport.Dao.SportDataDao;
import com.eltavel.fitup.sport.bean.BandSportData;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.widget.BadgeInfoDialog;
import com.eltavel.fitup.widget.ConfirmDialog2;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Serves as a share listener, a click listener and a band write-response listener; the share
 * callbacks post to the handler and onResponse does nothing.
 */
public class HomeFragment extends Fragment implements UMShareListener, View.OnClickListener, IBleWriteResponse{
    /**
     * Each data access object below starts null and is created on first use by whichever method
     * needs it, then reused.
     */
    private BadgeDao badgeDao;
    private SleepDataDao sdd;
    private SportStepDao ssd;
    private SportDataDao sdd2;
    private HrvDao hrvDao;
    private HeartRateDao hrd;
    private BloodPressureDao bpd;
    private Spo2Dao spo2Dao;
    /**
     * Receives the numbered messages from the share callbacks and SaveSportThread, and runs the
     * matching fragment method on its own thread.
     */
    private MyHandler handler;
    /**
     * Built once by showScanDialog and reused on later calls.
     */
    private ConfirmDialog2 scanDialog;

    /**
     * For today's upload, uploadDayData treats -1 in any of these three fields as unknown and
     * reads that figure from ssd instead.
     */
    private float todayCalc;
    private float todayDistance;
    private int todayStep;
    private int maxRate;
    /**
     * While true, showBadge skips its dialog; the badge is still saved and uploaded.
     */
    private boolean paused;
    /**
     * Picks the running badge: 8 with the distance as queried, or 13 with the distance converted
     * by parseKm2Mile.
     */
    private boolean isMertricSystem;

    @Override
    public void onResult(SHARE_MEDIA share_media) {//分享成功
        // Code 5 makes the handler call shareSuccess; the two callbacks below post 6 and 7 for
        // failure and cancel.
        handler.sendEmptyMessage(5);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {//分享失败
        handler.sendEmptyMessage(6);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {//被取消
        handler.sendEmptyMessage(7);
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResponse(int state) {
    }

    /**
     * Holds the fragment only weakly, so queued messages do not keep it in memory; a message that
     * arrives after the fragment is collected is dropped.
     */
    private static class MyHandler extends Handler
    {
        private final WeakReference<HomeFragment> reference;

        MyHandler(HomeFragment homeFragment)
        {
            this.reference = new WeakReference<HomeFragment>(homeFragment);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            HomeFragment homeFragment = reference.get();
            if (homeFragment != null)
            {
                if (msg.what == 1)
                {
                    // Codes 1, 8 to 13 and 18 expect msg.obj to be a List; 16 expects a Badge and
                    // 17 an EcgData.
                    List list = (List) msg.obj;
                    homeFragment.updateData(list);
                }
                else if (msg.what == 2)
                {
                    homeFragment.handler02();
                }
                else if (msg.what == 3)
                {
                    homeFragment.handler03(msg);
                }
                else if (msg.what == 4)
                {
                    homeFragment.handler04(msg);
                }
                else if (msg.what == 5)
                {//分享成功
                    homeFragment.shareSuccess();
                }
                else if (msg.what == 6)
                {//分享失敗
                    homeFragment.shareFail();
                }
                else if (msg.what == 7)
                {//取消分享
                    homeFragment.shareCancel();
                }
                else if (msg.what == 8) {
                    List list = (List) msg.obj;
                    homeFragment.updateDayStep(list);
                } else if (msg.what == 9) {
                    List list = (List) msg.obj;
                    homeFragment.updateDaySleep(list);
                } else if (msg.what == 10) {
                    List list = (List) msg.obj;
                    // A rate style of 1 routes heart rate data to updateDayRate2; any other style
                    // uses updateDayRate.
                    if (SpUtil.getRateStyle(homeFragment.getMyActivity().getApplicationContext()) == 1) {
                        homeFragment.updateDayRate2(list);
                    } else {
                        homeFragment.updateDayRate(list);
                    }

                } else if (msg.what == 11) {
                    List list = (List) msg.obj;
                    homeFragment.updateDayBp(list);

                } else if (msg.what == 12) {
                    List list = (List) msg.obj;
                    // Codes 12 and 18 share one method and differ only in the boolean flag, false
                    // here and true for 18.
                    homeFragment.updateDaySpo2(list, false);

                } else if (msg.what == 13) {
                    List list = (List) msg.obj;
                    homeFragment.updateDayHrv(list);

                } else if (msg.what == 14) {
                    homeFragment.updateDayWeight();

                } else if (msg.what == 15) {
                    // Code 15 follows a sport save, so both badge checks read the newly stored
                    // records.
                    homeFragment.queryRunDistance();
                    homeFragment.queryWeekExercise(DateUtil.getCurTime());

                }else if (msg.what == 16) {
                    Badge badge = (Badge) msg.obj;
                    homeFragment.showBadge(badge);

                }else if (msg.what == 17) {
                    EcgData ecgData = (EcgData) msg.obj;
                    homeFragment.updateDayEcg(ecgData);

                }else if (msg.what == 18) {
                    List list = (List) msg.obj;
                    homeFragment.updateDaySpo2(list, true);

                }
            }
        }
    }

    /**
     * 保存運動數據的線程
     */
    private static class SaveSportThread extends Thread
    {
        /**
         * Runs saveSport off the handler's thread, then posts code 15 so the badge checks and
         * their dialogs run through the handler.
         */
        private final WeakReference<HomeFragment> reference;
        private final Collection<BandSportData> sportDataCollections;

        SaveSportThread(HomeFragment homeFragment, Collection<BandSportData> sportDataList)
        {
            this.reference = new WeakReference<HomeFragment>(homeFragment);
            this.sportDataCollections = sportDataList;
        }

        @Override
        public void run()
        {
            // The thread is made without a Runnable, so super.run() does nothing and the work
            // below is all that runs.
            super.run();
            HomeFragment homeFragment = reference.get();
            if (homeFragment != null)
            {
                homeFragment.saveSport(sportDataCollections);
                // Sent only after saveSport returns, so the badge queries see the saved data.
                homeFragment.handler.sendEmptyMessage(15);
            }
        }
    }

    /**
     * Builds one day's summary from the local tables and posts it to the server; without user info
     * (uirb null) nothing is read or sent.
     */
    private void uploadDayData(String today) {
        UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
        if (uirb != null) {
            Long time = DateUtil.getDate(today);
            int step;
            float distanceValue;
            float calcValue;
            // For today, the cached fields are used unless they hold -1; past days always come
            // from ssd.
            if (today.equals(DateUtil.getTodayDate())) {
                if (ssd == null) {
                    ssd = new SportStepDao(getMyActivity());
                }
                step = todayStep;
                if (step == -1) {
                    step = ssd.getStepCount(time);
                }
                distanceValue = todayDistance;
                if (distanceValue == -1) {
                    distanceValue = ssd.getDistanceCount(time);
                }
                calcValue = todayCalc;
                if (calcValue == -1) {
                    calcValue = ssd.getKcalCount(time);
                }
            } else {
                if (ssd == null) {
                    ssd = new SportStepDao(getMyActivity());
                }
                step = ssd.getStepCount(time);
                distanceValue = ssd.getDistanceCount(time);
                calcValue = ssd.getKcalCount(time);
            }
            if (sdd == null) {
                sdd = new SleepDataDao(getMyActivity());
            }
            int deep = sdd.getDeepSleep(time);
            int light = sdd.getLowSleep(time);
            int rem = sdd.getEyeMove(time);
            int total = sdd.getTotalSleep(time);
            // Awake time is what is left of the total. For example, total 480, deep 120, light 240
            // and rem 60 gives awake 60.
            int awake = total - deep - light - rem;

            if (hrd == null) {
                hrd = new HeartRateDao(getMyActivity());
            }
            int avgRate = hrd.getAvgRate(time);
            int maxRate = hrd.getMaxRate(time);
            int minRate = hrd.getMinRate(time);
            List<Integer> rates = hrd.queryRates(time);

            if (bpd == null) {
                bpd = new BloodPressureDao(getMyActivity());
            }
            int bpHigh = bpd.getAvgHigh(time);
            int bpLow = bpd.getAvgLow(time);

            // night values cover the first 7 hours of the day
            if (hrvDao == null) {
                hrvDao = new HrvDao(getMyActivity());
            }
            // The window end is 7 × 60 × 60 × 1000 = 25,200,000 milliseconds after the day's start
            // time.
            int hrvAvg = Math.round(hrvDao.queryAvgHrv(time, time + 25200000));
            int hrvMin = hrvDao.queryMinHrv(time, time + 25200000);
            int hrvMax = hrvDao.queryMaxHrv(time, time + 25200000);
            int index = hrvDao.queryIndex(time, time + 25200000);
            List<Integer> hrvs = hrvDao.queryHrvs(time, time + 25200000);

            if (spo2Dao == null) {
                spo2Dao = new Spo2Dao(getMyActivity());
            }
            // The SpO2 average, minimum and maximum are queried by date string over the whole day,
            // while the apnea count and list below use the seven-hour window.
            int spo2Avg = Math.round(spo2Dao.queryAvgSpo2(today));
            int spo2Min = Math.round(spo2Dao.queryMinSpo2(today));
            int spo2Max = Math.round(spo2Dao.queryMaxSpo2(today));
            int apneaCount = spo2Dao.querySumApnea(time, time + 25200000);
            List<HomeSpo2Bean> list = spo2Dao.queryApnea(time, time + 25200000);
            List<Long> apneaTime = new ArrayList<>();
            // Each apnea entry adds its time, divided by 1000, to apneaTime. It also gets a level:
            // hypoxia time over 20 gives 3 below 85 oxygen, 1 above 90 and 2 otherwise; over 10
            // gives 1 at 85 or more and 2 below. For example, hypoxia 25 with oxygen 88 gives
            // level 2.
            if (list != null && list.size() > 0) {
                int max = 0;
                int level = 0;
                for (HomeSpo2Bean bean : list) {
                    apneaTime.add(bean.getT() / 1000);
                    // apnea level from hypoxia duration and oxygen value
                    if (bean.getHypoxiaTime() > 20) {
                        if (bean.getOxygenValue() < 85) {
                            level = 3;
                        } else if (bean.getOxygenValue() > 90) {
                            level = 1;
                        } else {
                            level = 2;
                        }
                    } else if (bean.getHypoxiaTime() > 10) {
                        if (bean.getOxygenValue() >= 85) {
                            level = 1;
                        } else {
                            level = 2;
                        }
                    } else {
                        level = 0;
                    }
                    max = Math.max(max, level);
                }
            }
            DayDataBean dataBean = new DayDataBean();
            dataBean.setDatestr(today);
            dataBean.setSteps(step);
            dataBean.setDistanceValue(distanceValue);
            dataBean.setCalcValue(calcValue);
            // Each sleep figure is divided by 60 as a float, so 90 becomes 1.5.
            dataBean.setSleepDeep(deep / 60f);
            dataBean.setSleepLight(light / 60f);
            dataBean.setSleepEyeMove(rem / 60f);
            dataBean.setSleepAwake(awake / 60f);
            dataBean.setSleepTotal(total / 60f);
            dataBean.setHeartbeat(avgRate);
            dataBean.setMaxRate(maxRate);
            dataBean.setMinRate(minRate);
            dataBean.setRates(rates);
            dataBean.setBpHigh(bpHigh);
            dataBean.setBpLow(bpLow);
            dataBean.setHrvMax(hrvMax);
            dataBean.setHrvMin(hrvMin);
            dataBean.setHrvAvg(hrvAvg);
            dataBean.setHealthIndex(index);
            dataBean.setHrvList(hrvs);
            dataBean.setSpo2Max(spo2Max);
            dataBean.setSpo2Min(spo2Min);
            dataBean.setSpo2Avg(spo2Avg);
            dataBean.setApneaCount(apneaCount);
            dataBean.setApneaTime(apneaTime);


            UploadDayDataRequestBean requestBean = new UploadDayDataRequestBean();
            requestBean.setUserID(uirb.getUserID());
            requestBean.setSessionID(uirb.getSessionID());
            // The request carries an array, but this call always sends exactly one day.
            DayDataBean[] array = new DayDataBean[1];
            array[0] = dataBean;
            requestBean.setData(array);

            // The callbacks only log, so a failed upload is not retried here.
            FitupHttpUtil.getInstance((MyApplication) getMyActivity().getApplication()).uploadDayData(requestBean, new HttpCallBack() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String response) {
                    Logger.i("HomeFragment", "upload day data success response=" + response);
                }

                @Override
                public void onFail(String info) {
                    Logger.i("HomeFragment", "upload day data fail");
                }

                @Override
                public void onNetWorkError() {

                }
            });
        }
    }


    /**
     * Marks the stored device as not connected, clears the cached device data, and then asks
     * BlueToothConnectService to disconnect through the "disconnect" cmd extra.
     */
    private void disConnect() {
        Devices devices = ((MyApplication) getMyActivity().getApplication()).getMyDevices();
        if (devices != null) {
            devices.setConnect(false);
        }
        DeviceDataManager.getInstance().clearDeviceData();

        Intent it2 = new Intent(getMyActivity().getApplication(), BlueToothConnectService.class);
        it2.putExtra("cmd", "disconnect");
        getMyActivity().startService(it2);
    }

    /**
     * Awards badge 7 at most once per week range: it is given when sdd2 returns more than three
     * day entries, that is at least four, between weekFirst and weekFirst plus 604,800,000.
     */
    private void queryWeekExercise(long curTime) {
        long weekFirst = DateUtil.getWeekFirstDay(DateUtil.toDate(curTime));
        long weekLast = weekFirst + 7 * 24 * 60 * 60 * 1000;
        if (badgeDao == null) {
            badgeDao = new BadgeDao(getMyActivity());
        }
        if (sdd2 == null) {
            sdd2 = new SportDataDao(getMyActivity());
        }
        List<Badge> list = badgeDao.query(7, weekFirst, weekLast);

        // An existing badge 7 in the same week range stops the check before the sport days are
        // queried.
        if (list == null || list.size() <= 0) {
            List<String> dateList = sdd2.queryDay(weekFirst, weekLast);
            if (dateList != null && dateList.size() > 3) {
                Badge badge = new Badge();
                badge.setBadgeID(7);
                // Here curTime is used unscaled for the badge, as for the week range above; both
                // uses rely on the unit curTime arrives in.
                badge.setDatestr(DateUtil.toDate(curTime));
                badge.setT(curTime);
                saveBadge(badge);
                showBadge(badge);
            }
        }
    }

    /**
     * Awards the running-distance badge when 100 or more is reached. If an earlier badge of the
     * same ID exists, distance counts from the time of the last badge in the list; otherwise all
     * stored running distance counts.
     */
    private void queryRunDistance() {

        if (badgeDao == null) {
            badgeDao = new BadgeDao(getMyActivity());
        }
        if (sdd2 == null) {
            sdd2 = new SportDataDao(getMyActivity());
        }
        if (isMertricSystem) {
            List<Badge> list = badgeDao.query(8);
            if (list != null && list.size() > 0) {
                long last = list.get(list.size() - 1).getT();
                float v = sdd2.queryRunDistance(last);
                // In metric mode the queried value is compared with 100 directly; the branch below
                // compares it only after parseKm2Mile.
                if (v >= 100f) {
                    Badge badge = new Badge();
                    badge.setBadgeID(8);
                    badge.setDatestr(DateUtil.getTodayDate());
                    badge.setT(DateUtil.getCurTime());
                    saveBadge(badge);
                    showBadge(badge);
                }
            } else {
                float v = sdd2.queryRunDistance();
                if (v >= 100f) {
                    Badge badge = new Badge();
                    badge.setBadgeID(8);
                    badge.setDatestr(DateUtil.getTodayDate());
                    badge.setT(DateUtil.getCurTime());
                    saveBadge(badge);
                    showBadge(badge);
                }
            }
        } else {
            List<Badge> list = badgeDao.query(13);
            if (list != null && list.size() > 0) {
                long last = list.get(list.size() - 1).getT();
                float v = sdd2.queryRunDistance(last);
                v = SportMathConvetUtil.parseKm2Mile(v);
                if (v >= 100f) {
                    Badge badge = new Badge();
                    badge.setBadgeID(13);
                    badge.setDatestr(DateUtil.getTodayDate());
                    badge.setT(DateUtil.getCurTime());
                    saveBadge(badge);
                    showBadge(badge);
                }
            } else {
                float v = sdd2.queryRunDistance();
                v = SportMathConvetUtil.parseKm2Mile(v);
                if (v >= 100f) {
                    Badge badge = new Badge();
                    badge.setBadgeID(13);
                    badge.setDatestr(DateUtil.getTodayDate());
                    badge.setT(DateUtil.getCurTime());
                    saveBadge(badge);
                    showBadge(badge);
                }
            }
        }
    }

    /**
     * Stores the badge locally first, so later badge queries see it even if the upload fails.
     */
    private void saveBadge(Badge badge) {
        if (badgeDao == null) {
            badgeDao = new BadgeDao(getMyActivity());
        }
        badgeDao.insert(badge);
        uploadBadge(badge);
    }

    /**
     * The share callback opens the share dialog only when the dialog hands back a non-null bitmap.
     */
    private void showBadge(Badge badge) {
        if (!paused) {
            BadgeInfoDialog dialog = new BadgeInfoDialog(getMyActivity(), badge, new BadgeInfoDialog.BadgeListener() {
                @Override
                public void onShare(Bitmap bitmap) {
                    if (bitmap != null) {
                        showShareDialog2(bitmap);
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Sends a copy of the badge so the local object keeps its own time value; without user info
     * nothing is sent.
     */
    private void uploadBadge(Badge badge) {
        UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
        if (uirb != null) {
            BadgeRequestBean requestBean = new BadgeRequestBean();
            requestBean.setSessionID(uirb.getSessionID());
            requestBean.setUserID(uirb.getUserID());
            List<Badge> list = new ArrayList<>();
            Badge badge1 = new Badge();
            badge1.setBadgeID(badge.getBadgeID());
            badge1.setDatestr(badge.getDatestr());
            // The time is divided by 1000 with integer division, so 1500 becomes 1.
            badge1.setT(badge.getT() / 1000);
            list.add(badge1);
            requestBean.setData(list);
            FitupHttpUtil.getInstance((MyApplication) getMyActivity().getApplication()).uploadBadgeInfo(requestBean, new HttpCallBack() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String response) {
                    Logger.i("HomeFragment", "upload badge success " + response);
                }

                @Override
                public void onFail(String info) {
                    Logger.i("HomeFragment", "upload badge fail ");
                }

                @Override
                public void onNetWorkError() {

                }
            });
        }
    }

    /**
     * The Yes button closes the dialog and opens DeviceScanActivity with type 0; No only closes
     * it.
     */
    private void showScanDialog() {
        if (scanDialog == null) {
            scanDialog = new ConfirmDialog2(getMyActivity());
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
                    intent.setClass(getMyActivity(), DeviceScanActivity.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                }
            });
        }
        scanDialog.show();
    }

    /**
     * Safe to call before the dialog has been built, and when it is already hidden.
     */
    private void dismissScanDialog() {
        if (scanDialog != null) {
            if (scanDialog.isShowing()) {
                scanDialog.dismiss();
            }
        }
    }

    /**
     * Sends the sync info with no user check; every callback only logs, and network errors are
     * silently ignored.
     */
    private void uploadSyncInfo(UploadSyncInfo info) {
        FitupHttpUtil.getInstance((MyApplication) getMyActivity().getApplication()).uploadSyncInfo(info, new HttpCallBack() {
            @Override
            public void onStart() {
                Logger.i("HomeFragment", "uploadSyncInfo start");

            }

            @Override
            public void onSuccess(String response) {
                Logger.i("HomeFragment", "uploadSyncInfo success" + response);
            }

            @Override
            public void onFail(String info) {
                Logger.i("HomeFragment", "uploadSyncInfo fail");
            }

            @Override
            public void onNetWorkError() {

            }
        });
    }
}
