/*
 * Turns clicks on a home screen into navigation over a pager of per-day health pages, and into
 * launches of a shared detail screen, a weight list or a device scan. The page list hpbs2 and the
 * pager's current item are read together: the page index picks the bean whose date and feature
 * flags go into each detail intent. Today's step totals come from the todayStep, todayDistance and
 * todayCalc fields, or from SportStepDao when todayStep is below zero. Helpers also swap the UI
 * skin by copying a bundled skin package into the cache, and show a lazily built share dialog for
 * a bitmap.
 */
package com.eltavel.fitup.band.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;
import com.eltavel.fitup.R;
import com.eltavel.fitup.band.activity.HealthDataInfoActivity;
import com.eltavel.fitup.band.activity.MainActivity;
import com.eltavel.fitup.band.bean.HomePagerBean;
import com.eltavel.fitup.band.dao.SportStepDao;
import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.setup.activity.DeviceScanActivity;
import com.eltavel.fitup.setup.activity.WeightListActivity;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.widget.MyViewPager;
import com.eltavel.fitup.widget.ShareDialog;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.wind.me.xskinloader.SkinManager;
import com.wind.me.xskinloader.util.AssetFileUtils;

import java.io.File;
import java.util.List;

/**
 * Acts as the click listener for the day arrows, the today and date buttons, the share button and
 * each health tile. All day-dependent handlers do nothing until hpbs2 has been set.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, IBleWriteResponse, UMShareListener {

    /**
     * Date string used as the fallback date when the page list is empty, and passed to
     * showDateDialog alongside the date of the current page.
     */
    private String today;
    /**
     * Created on first need by a click handler when todayStep is negative, then kept and reused by
     * later clicks instead of being built again.
     */
    private SportStepDao ssd;
    private Dialog shareDialog2;
    /**
     * Acts as a cache flag: any value above -1, including 0, is sent as today's steps; -1 or lower
     * makes handlers query SportStepDao for today's date instead.
     */
    private int todayStep;
    private float todayDistance;
    private float todayCalc;
    /**
     * One bean per pager page in the same order, so pager item i is described by hpbs2.get(i); the
     * today button treats the last entry as today. While null, every handler except share, weight
     * and connect status breaks out at once.
     */
    private List<HomePagerBean> hpbs2;

    /**
     * Pager whose current item is the index used into hpbs2 by every handler below.
     */
    private MyViewPager vp_step_sleep_total;


    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view; paired ids such as rl_home_step and
        // rl_home_step2 share one handler.
        switch (v.getId())
        {
            case R.id.ib_left:
                // Navigation needs the page list to exist; without it the click is ignored.
                if(hpbs2==null)
                    break;
                //查看之前的日前数据
                int position=vp_step_sleep_total.getCurrentItem();
                // Steps back one page only when not on the first; at position 0 the click does
                // nothing.
                if(position>0)
                {
                    vp_step_sleep_total.setCurrentItem(position-1);
                }
                break;
            case R.id.ib_right:
                if(hpbs2==null)
                    break;
                //查看下一个日期的值
                int position2=vp_step_sleep_total.getCurrentItem();
                // Advances one page while the current index is below the list size, e.g. with 7
                // pages, item 3 moves to item 4.
                if(position2<hpbs2.size())
                {
                    vp_step_sleep_total.setCurrentItem(position2+1);
                }
                break;
            case R.id.ib_today:
                if(hpbs2==null)
                    break;
                //查看今天的日期 将会跳到viewpager的最后一格
                int position3=hpbs2.size()-1;
                // Target is the last page, e.g. 30 pages gives item 29; the pager is only moved
                // when it is not already there.
                if(position3!=vp_step_sleep_total.getCurrentItem())
                {
                    vp_step_sleep_total.setCurrentItem(position3);
                }
                break;
            case R.id.rb_date:
                if(hpbs2==null)
                    break;
                //选择指定日期的数据
                int position4=vp_step_sleep_total.getCurrentItem();
                // Bounds check keeps hpbs2.get from being called with an index at or past the end
                // of the list.
                if(position4<hpbs2.size())
                {
                    String currentdate = hpbs2.get(position4).getDate();
                    showDateDialog(currentdate,today);
                }
                break;
            case R.id.btn_share_health:
                // Sharing does not depend on the page list, so it has no null guard.
                showShareDialog();
                break;

            case R.id.rl_home_step:
            case R.id.rl_home_step2:
                //查看计步详情数据
                if(hpbs2==null)
                    break;
                // Builds the intent for the step detail screen: date and precision flag of the
                // current page, today's totals, feature flags and tab index 0.
                Intent intent = new Intent();
                intent.setClass(getMyActivity(), HealthDataInfoActivity.class);
                String date;
                boolean supportPrecisionSleep;
                boolean supportBp;
                boolean supportSpo2;
                boolean supportHrv;
                boolean supportEcg;
                // hpbs2 is already known to be non-null here, so the else branch runs only for an
                // empty list, falling back to today and no precision.
                if (null != hpbs2 && hpbs2.size() > 0) {
                    HomePagerBean homePagerBean = hpbs2.get(vp_step_sleep_total.getCurrentItem());
                    date = homePagerBean.getDate();
                    supportPrecisionSleep = homePagerBean.isSupportPrecisionSleep();
                } else {
                    date = today;
                    supportPrecisionSleep = false;
                }
                intent.putExtra("date", date);
                intent.putExtra("precision", supportPrecisionSleep);
                // Cached totals are used when todayStep is 0 or more; otherwise all three values
                // are read from the database.
                if (todayStep > -1) {
                    intent.putExtra("todayStep", todayStep);
                    intent.putExtra("todayDistance", todayDistance);
                    intent.putExtra("todayCalc", todayCalc);
                } else {
                    if (null == ssd) {
                        ssd = new SportStepDao(getMyActivity());
                    }
                    // Each of the three queries rebuilds the same key for today's date through
                    // DateUtil.
                    int todaystep = ssd.getStepCount(DateUtil.getDate(DateUtil.getTodayDate()));
                    float todaydis = ssd.getDistanceCount(DateUtil.getDate(DateUtil.getTodayDate()));
                    float todayclac = ssd.getKcalCount(DateUtil.getDate(DateUtil.getTodayDate()));
                    intent.putExtra("todayStep", todaystep);
                    intent.putExtra("todayDistance", todaydis);
                    intent.putExtra("todayCalc", todayclac);
                }
        
                // The four flags come from the current page's bean, so the detail screen receives
                // the features of the day being viewed; an empty list sends all false.
                if (hpbs2 != null && hpbs2.size() > 0) {
                    supportBp = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportBp();
                    supportSpo2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportSpo2();
                    supportHrv = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportHrv();
                    supportEcg = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportEcg();
                } else {
                    supportBp = false;
                    supportSpo2 = false;
                    supportHrv = false;
                    supportEcg = false;
                }
                intent.putExtra("supportBp", supportBp);
                intent.putExtra("supportSpo2", supportSpo2);
                intent.putExtra("supportHrv", supportHrv);
                intent.putExtra("supportEcg", supportEcg);
                // Step detail always opens on tab index 0.
                intent.putExtra("index", 0);
                startActivity(intent);
                break;
            case R.id.rl_home_sleep:
            case R.id.rl_home_sleep2:
                if(hpbs2==null)
                    break;
                //查看睡眠详情数据
                Intent sleepIntent = new Intent();
                sleepIntent.setClass(getMyActivity(), HealthDataInfoActivity.class);
                String sleepDate;
                if (null != hpbs2 && hpbs2.size() > 0) {
                    HomePagerBean homePagerBean = hpbs2.get(vp_step_sleep_total.getCurrentItem());
                    sleepDate = homePagerBean.getDate();
                } else {
                    sleepDate=today;
                }
                sleepIntent.putExtra("date",sleepDate);
                // Sleep detail always sends precision true, unlike the other tiles, which copy
                // isSupportPrecisionSleep from the bean.
                sleepIntent.putExtra("precision",true);
                boolean supportBp2;
                boolean supportSpo22;
                boolean supportHrv2;
                boolean supportEcg2;
                if (hpbs2 != null && hpbs2.size() > 0) {
                    supportBp2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportBp();
                    supportSpo22 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportSpo2();
                    supportHrv2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportHrv();
                    supportEcg2 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportEcg();
                } else {
                    supportBp2 = false;
                    supportSpo22 = false;
                    supportHrv2 = false;
                    supportEcg2 = false;
                }
                sleepIntent.putExtra("supportBp", supportBp2);
                sleepIntent.putExtra("supportSpo2", supportSpo22);
                sleepIntent.putExtra("supportHrv", supportHrv2);
                sleepIntent.putExtra("supportEcg", supportEcg2);
                // Sleep detail opens on tab index 1 and carries no today totals.
                sleepIntent.putExtra("index", 1);
                startActivity(sleepIntent);
                break;
            case R.id.rl_heart_rate:
            case R.id.rl_heart_rate2:
                //查看心率详情数据
                if(hpbs2==null)
                    break;
                Intent heartRateIntent = new Intent();
                heartRateIntent.setClass(getMyActivity(), HealthDataInfoActivity.class);
                String heartRateDate;
                boolean heartRatePrecision;
                if (null != hpbs2 && hpbs2.size() > 0) {
                    HomePagerBean homePagerBean = hpbs2.get(vp_step_sleep_total.getCurrentItem());
                    heartRateDate = homePagerBean.getDate();
                    heartRatePrecision = homePagerBean.isSupportPrecisionSleep();
                } else {
                    heartRateDate=today;
                    heartRatePrecision = false;
                }
                heartRateIntent.putExtra("date",heartRateDate);
                heartRateIntent.putExtra("precision",heartRatePrecision);
                boolean supportBp3;
                boolean supportSpo23;
                boolean supportHrv3;
                boolean supportEcg3;
                if (hpbs2 != null && hpbs2.size() > 0) {
                    supportBp3 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportBp();
                    supportSpo23 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportSpo2();
                    supportHrv3 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportHrv();
                    supportEcg3= hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportEcg();
                } else {
                    supportBp3 = false;
                    supportSpo23= false;
                    supportHrv3 = false;
                    supportEcg3 = false;
                }
                heartRateIntent.putExtra("supportBp", supportBp3);
                heartRateIntent.putExtra("supportSpo2", supportSpo23);
                heartRateIntent.putExtra("supportHrv", supportHrv3);
                heartRateIntent.putExtra("supportEcg", supportEcg3);
                // Heart rate opens on tab index 2 and, like sleep and blood pressure, sends no
                // step totals.
                heartRateIntent.putExtra("index", 2);
                startActivity(heartRateIntent);
                break;
            case R.id.rl_spo2:
            case R.id.rl_spo22:
                // 查看血氧数据
                if(hpbs2==null)
                    break;
                Intent spo2Intent = new Intent();
                spo2Intent.setClass(getMyActivity(), HealthDataInfoActivity.class);
                String spo2Date;
                boolean spo2Precision;
                if (null != hpbs2 && hpbs2.size() > 0) {
                    HomePagerBean homePagerBean = hpbs2.get(vp_step_sleep_total.getCurrentItem());
                    spo2Date = homePagerBean.getDate();
                    spo2Precision = homePagerBean.isSupportPrecisionSleep();
                } else {
                    spo2Date=today;
                    spo2Precision = false;
                }
                spo2Intent.putExtra("date",spo2Date);
                spo2Intent.putExtra("precision",spo2Precision);
                // Only the step count is sent here; distance and calories are left out, unlike the
                // step tile.
                if (todayStep > -1) {
                    spo2Intent.putExtra("todayStep", todayStep);
                } else {
                    if (null == ssd)
                        ssd = new SportStepDao(getMyActivity());
                    spo2Intent.putExtra("todayStep", ssd.getStepCount(DateUtil.getDate(DateUtil.getTodayDate())));
                }
                boolean supportBp4;
                boolean supportSpo24;
                boolean supportHrv4;
                boolean supportEcg4;
                if (hpbs2 != null && hpbs2.size() > 0) {
                    supportBp4 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportBp();
                    supportSpo24 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportSpo2();
                    supportHrv4 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportHrv();
                    supportEcg4 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportEcg();
                } else {
                    supportBp4 = false;
                    supportSpo24 = false;
                    supportHrv4 = false;
                    supportEcg4 = false;
                }
                spo2Intent.putExtra("supportBp", supportBp4);
                spo2Intent.putExtra("supportSpo2", supportSpo24);
                spo2Intent.putExtra("supportHrv", supportHrv4);
                spo2Intent.putExtra("supportEcg", supportEcg4);
                // The tab index depends on blood pressure support: with supportBp true it is 5,
                // without it 4.
                if(supportBp4)
                    spo2Intent.putExtra("index", 5);
                else
                    spo2Intent.putExtra("index", 4);
                startActivity(spo2Intent);
                break;

            case R.id.rl_hrv:
            case R.id.rl_hrv02:
                //查看hrv详情数据
                if(hpbs2==null)
                    break;
                Intent hrvIntent = new Intent();
                hrvIntent.setClass(getMyActivity(), HealthDataInfoActivity.class);
                String hrvDate;
                boolean hrvPrecision;
                if (null != hpbs2 && hpbs2.size() > 0) {
                    HomePagerBean homePagerBean = hpbs2.get(vp_step_sleep_total.getCurrentItem());
                    hrvDate = homePagerBean.getDate();
                    hrvPrecision = homePagerBean.isSupportPrecisionSleep();
                } else {
                    hrvDate=today;
                    hrvPrecision = false;
                }
                hrvIntent.putExtra("date",hrvDate);
                hrvIntent.putExtra("precision",hrvPrecision);
                // Same cached-or-queried step count as the SpO2 tile.
                if (todayStep > -1) {
                    hrvIntent.putExtra("todayStep", todayStep);
                } else {
                    if (null == ssd)
                        ssd = new SportStepDao(getMyActivity());
                    hrvIntent.putExtra("todayStep", ssd.getStepCount(DateUtil.getDate(DateUtil.getTodayDate())));
                }
                boolean supportBp5;
                boolean supportSpo25;
                boolean supportHrv5;
                boolean supportEcg5;
                if (hpbs2 != null && hpbs2.size() > 0) {
                    supportBp5 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportBp();
                    supportSpo25 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportSpo2();
                    supportHrv5 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportHrv();
                    supportEcg5 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportEcg();
                } else {
                    supportBp5 = false;
                    supportSpo25 = false;
                    supportHrv5 = false;
                    supportEcg5 = false;
                }
                hrvIntent.putExtra("supportBp", supportBp5);
                hrvIntent.putExtra("supportSpo2", supportSpo25);
                hrvIntent.putExtra("supportHrv", supportHrv5);
                hrvIntent.putExtra("supportEcg", supportEcg5);
                // Tab index is 4 when blood pressure is supported and 3 when not, so without it
                // HRV takes the 3 that the blood pressure tile sends.
                if(supportBp5)
                hrvIntent.putExtra("index", 4);
                else
                hrvIntent.putExtra("index", 3);

                startActivity(hrvIntent);
                break;


            case R.id.rl_blood_pressure:
            case R.id.rl_blood_pressure2:
                if(hpbs2==null)
                    break;
                //查看血压
                Intent bodyIntent = new Intent();
                bodyIntent.setClass(getMyActivity(), HealthDataInfoActivity.class);
                String bodyDate;
                boolean bodyPrecision;
                if (null != hpbs2 && hpbs2.size() > 0) {
                    HomePagerBean homePagerBean = hpbs2.get(vp_step_sleep_total.getCurrentItem());
                    bodyDate = homePagerBean.getDate();
                    bodyPrecision = homePagerBean.isSupportPrecisionSleep();
                } else {
                    bodyDate = today;
                    bodyPrecision = false;
                }
                bodyIntent.putExtra("date",bodyDate);
                bodyIntent.putExtra("precision",bodyPrecision);
                boolean supportBp6;
                boolean supportSpo26;
                boolean supportHrv6;
                boolean supportEcg6;
                if (hpbs2 != null && hpbs2.size() > 0) {
                    supportBp6 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportBp();
                    supportSpo26 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportSpo2();
                    supportHrv6 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportHrv();
                    supportEcg6 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportEcg();
                } else {
                    supportBp6 = false;
                    supportSpo26 = false;
                    supportHrv6 = false;
                    supportEcg6 = false;
                }
                bodyIntent.putExtra("supportBp", supportBp6);
                bodyIntent.putExtra("supportSpo2", supportSpo26);
                bodyIntent.putExtra("supportHrv", supportHrv6);
                bodyIntent.putExtra("supportEcg", supportEcg6);
                // Blood pressure always sends index 3, whatever the flags say.
                bodyIntent.putExtra("index", 3);
                startActivity(bodyIntent);
                break;
            case R.id.rl_ecg:
            case R.id.rl_ecg2:
                //查看心电详情数据
                if(hpbs2==null)
                    break;
                Intent ecgIntent = new Intent();
                ecgIntent.setClass(getMyActivity(), HealthDataInfoActivity.class);
                String ecgDate;
                boolean ecgPrecision;
                if (null != hpbs2 && hpbs2.size() > 0) {
                    HomePagerBean homePagerBean = hpbs2.get(vp_step_sleep_total.getCurrentItem());
                    ecgDate = homePagerBean.getDate();
                    ecgPrecision = homePagerBean.isSupportPrecisionSleep();
                } else {
                    ecgDate = today;
                    ecgPrecision = false;
                }
                ecgIntent.putExtra("date",ecgDate);
                ecgIntent.putExtra("precision",ecgPrecision);
                if (todayStep > -1) {
                    ecgIntent.putExtra("todayStep", todayStep);
                } else {
                    if (null == ssd)
                        ssd = new SportStepDao(getMyActivity());
                    ecgIntent.putExtra("todayStep", ssd.getStepCount(DateUtil.getDate(DateUtil.getTodayDate())));
                }
                boolean supportBp7;
                boolean supportSpo27;
                boolean supportHrv7;
                boolean supportEcg7;
                if (hpbs2 != null && hpbs2.size() > 0) {
                    supportBp7 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportBp();
                    supportSpo27 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportSpo2();
                    supportHrv7 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportHrv();
                    supportEcg7 = hpbs2.get(vp_step_sleep_total.getCurrentItem()).isSupportEcg();
                } else {
                    supportBp7 = false;
                    supportSpo27 = false;
                    supportHrv7= false;
                    supportEcg7 = false;
                }
                ecgIntent.putExtra("supportBp", supportBp7);
                ecgIntent.putExtra("supportSpo2", supportSpo27);
                ecgIntent.putExtra("supportHrv", supportHrv7);
                ecgIntent.putExtra("supportEcg", supportEcg7);
                // Tab index is 6 with blood pressure support and 5 without; as with SpO2 and HRV,
                // every index from 3 upward here is one higher when supportBp is true.
                if(supportBp7)
                ecgIntent.putExtra("index", 6);
                else
                    ecgIntent.putExtra("index", 5);
                startActivity(ecgIntent);
                break;
            case R.id.rl_weight2:
                // Weight list opens with no extras and works even before the page list is loaded.
                Intent weightIntent = new Intent();
                weightIntent.setClass(getMyActivity(), WeightListActivity.class);
                startActivity(weightIntent);
                break;
            case R.id.rl_connect_status:
                // Uses the application context so the manager instance is not tied to this
                // fragment's activity.
                DeviceOptManager deviceOptManager = DeviceOptManager.getInstance(getMyActivity().getApplicationContext());
                // With Bluetooth on, opens the scan screen with type 4 and request code 1 so its
                // result can be matched; with it off, a toast is shown through the host, which
                // must be a MainActivity for the cast to succeed.
                if(deviceOptManager.isOpenBt())
                {
                    Intent deviceScanintent = new Intent();
                    deviceScanintent.setClass(getMyActivity(), DeviceScanActivity.class);
                    deviceScanintent.putExtra("type",4);
                    startActivityForResult(deviceScanintent,1);
                }
                else
                {
                    ((MainActivity)getMyActivity()).showInfoToast(getString(R.string.app_open_bt));
                }
                break;


        }
    }
    /**
     * Copies the bundled white skin package into the cache, then loads it through SkinManager.
     */
    private void loadWhiteTheme()
    {
        String skinPackagePath =getActivity().getCacheDir().getAbsolutePath() + "/skins";
        // Path must match the copy destination below: the cache skins folder plus separator plus
        // "/skin1.skin".
        File file = new File(skinPackagePath + File.separator + "/skin1.skin");
        //注意上一个参数是路径不要错误
        AssetFileUtils.copyAssetFile(getActivity(), "skins/themeWhite.apk",
                skinPackagePath, "/skin1.skin");
        // Runs after the copy so the skin file exists when it is loaded.
        SkinManager.get().loadNewSkin(file.getAbsolutePath());
    }
    /**
     * Same steps as loadWhiteTheme, writing the dark package to the same skin1.skin file, so
     * whichever theme loads last replaces the other's file.
     */
    private void loadDarkTheme()
    {
        String skinPackagePath =getActivity().getCacheDir().getAbsolutePath() + "/skins";
        File file = new File(skinPackagePath+File.separator+"/skin1.skin");
        AssetFileUtils.copyAssetFile(getActivity(), "skins/themeDark.apk",
                skinPackagePath, "/skin1.skin");
        SkinManager.get().loadNewSkin(file.getAbsolutePath());
    }
    /**
     * Returns SkinManager to the app's built-in resources without touching the copied skin file.
     */
    private void restoreDefaultSkin()
    {
        SkinManager.get().restoreToDefaultSkin();
    }



    /**
     * Shows a share dialog whose buttons close it and then pass the bitmap and a share target to
     * screenShoot2.
     */
    private void showShareDialog2(final Bitmap bitmap) {
        // The dialog and its listener are built only on the first call, so the listeners keep the
        // bitmap from that first call; later calls only show it again.
        if (null == shareDialog2) {
            shareDialog2 = new ShareDialog(getMyActivity(), new ShareDialog.OnShareListener() {

                // Each handler dismisses first, so the dialog is gone before the share work
                // starts.
                @Override
                public void onWechatShare() {
                    dismiss2();
                    screenShoot2(bitmap, SHARE_MEDIA.WEIXIN,false);
                }

                @Override
                public void onWechatFriendShare() {
                    dismiss2();
                    screenShoot2(bitmap, SHARE_MEDIA.WEIXIN_CIRCLE,false);
                }

                @Override
                public void onWeiboShare() {
                    dismiss2();
                    screenShoot2(bitmap, SHARE_MEDIA.SINA,false);
                }

                @Override
                public void onQqShare() {
                    dismiss2();
                    screenShoot2(bitmap, SHARE_MEDIA.QQ,false);
                }

                @Override
                public void onQzoneShare() {
                    dismiss2();
                    screenShoot2(bitmap, SHARE_MEDIA.QZONE,false);
                }

                @Override
                public void onFacebookShare() {
                    dismiss2();
                    screenShoot2(bitmap, SHARE_MEDIA.FACEBOOK,false);
                }

                @Override
                public void onWhatsappShare() {
                    dismiss2();
                    screenShoot2(bitmap, SHARE_MEDIA.WHATSAPP,false);
                }

                @Override
                public void onTwitterShare() {
                    dismiss2();
                    screenShoot2(bitmap, SHARE_MEDIA.TWITTER,false);
                }

                // Telegram, Line and Skype only close the dialog; no share target is passed on.
                @Override
                public void onTelegramShare() {
                    dismiss2();
                }

                @Override
                public void onLineShare() {
                    dismiss2();
                }

                @Override
                public void onSkypeShare() {
                    dismiss2();
                }


                @Override
                public void onMoreShare() {
                    dismiss2();
                    // The More option is the only one that passes true as the third argument;
                    // every other target passes false.
                    screenShoot2(bitmap, SHARE_MEDIA.MORE,true);

                }
            });
            // Lets a tap outside the dialog close it without sharing.
            shareDialog2.setCanceledOnTouchOutside(true);

        }
        // Runs on every call, whether the dialog was just built or reused.
        shareDialog2.show();
    }
    //取消分享弹窗
    private void dismiss2(){
        // The null check keeps this safe to call before the dialog has ever been created.
        if(null!=shareDialog2){
            shareDialog2.dismiss();
        }
    }

}
