/*
 * Home screen fragment that shows one day's steps, sleep, heart rate, blood pressure, HRV and SpO2
 * in pager cards, fills them from a server download or from local storage, and resets them to
 * placeholders when there is no data. downloadDataByDate asks the server for a number of days
 * ending at a given date. A successful reply goes to translateData, which merges the per-day
 * records, writes them through eight DAOs on parallel threads joined by a CountDownLatch, and then
 * posts message 3 to the handler. Failed requests, when isDownload is true, fall back to
 * getLocalData and an optional device connect. queryDayStep reads step rows on a worker thread,
 * stores span and stepMax in fields and posts message 8, while updateDayStep draws the step chart
 * from those fields. The DAO fields are shared by all worker threads and are created by whichever
 * thread needs one first.
 */
package com.eltavel.fitup.band.fragment;

import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.eltavel.fitup.R;
import com.eltavel.fitup.band.activity.MainActivity;
import com.eltavel.fitup.band.adapter.HomePagerAdapter;
import com.eltavel.fitup.band.bean.DevFunBean;
import com.eltavel.fitup.band.bean.EcgData;
import com.eltavel.fitup.band.bean.GetDataByDateBean;
import com.eltavel.fitup.band.bean.GetDataByDateResultBean;
import com.eltavel.fitup.band.bean.HomeBpBean;
import com.eltavel.fitup.band.bean.HomeHrvBean;
import com.eltavel.fitup.band.bean.HomePagerBean;
import com.eltavel.fitup.band.bean.HomeRateBean;
import com.eltavel.fitup.band.bean.HomeSleepBean;
import com.eltavel.fitup.band.bean.HomeSpo2Bean;
import com.eltavel.fitup.band.bean.HomeStepBean;
import com.eltavel.fitup.band.bean.QueryTime;
import com.eltavel.fitup.band.bean.SportStepBean;
import com.eltavel.fitup.band.bean.UserDataDayBean;
import com.eltavel.fitup.band.dao.BloodPressureDao;
import com.eltavel.fitup.band.dao.DevFuncDao;
import com.eltavel.fitup.band.dao.EcgDao;
import com.eltavel.fitup.band.dao.HeartRateDao;
import com.eltavel.fitup.band.dao.HrvDao;
import com.eltavel.fitup.band.dao.SleepDataDao;
import com.eltavel.fitup.band.dao.Spo2Dao;
import com.eltavel.fitup.band.dao.SportStepDao;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.BloodPressureView;
import com.eltavel.fitup.widget.HeartRateView;
import com.eltavel.fitup.widget.HeartRateView3;
import com.eltavel.fitup.widget.HomePagerIndicator2;
import com.eltavel.fitup.widget.HrvView;
import com.eltavel.fitup.widget.MyViewPager;
import com.eltavel.fitup.widget.SleepView;
import com.eltavel.fitup.widget.Spo2View;
import com.eltavel.fitup.widget.StepView;
import com.umeng.socialize.UMShareListener;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Acts as its own click listener, BLE write response receiver and share result listener, so all
 * three kinds of callback arrive on this instance.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, IBleWriteResponse, UMShareListener {

    /**
     * Default daily step goal. It is shown as the goal text whenever there is no step data, and it
     * replaces curTarget when curTarget is zero or negative.
     */
    private int target;
    /**
     * Step count for the shown day. updateDayStep divides it by curTarget to get the completion
     * percentage.
     */
    private int step;
    /**
     * Passed as the last argument to both heart rate views, including when they are cleared with
     * no readings.
     */
    private int maxRate;
    /**
     * Gates the view refreshes in updateData and updateDayStep; when false those widgets are left
     * untouched, except that a non-empty updateData still rebuilds the pager and the arrow
     * buttons.
     */
    private boolean isAdded;

    private HomePagerAdapter adapter;

    private MyViewPager vp_step_sleep_total;
    private HomePagerIndicator2 hpi_home;

    private ImageButton ib_left;
    private ImageButton ib_right;

    private RadioButton rb_date;
    private ImageButton ib_today;
    /**
     * Page list for the pager. updateData refills it in place, without reassigning it, and then
     * calls adapter.notifyDataSetChanged() so the pager picks up the new pages.
     */
    private List<HomePagerBean> hpbs2;
    /**
     * Compared with the newest page's date string to decide whether the jump-to-today button is
     * shown, so it must use the same format as HomePagerBean.getDate() for equals to match.
     */
    private String today;

    private StepView sv_step;
    private TextView tv_percent;
    private TextView tv_target_step_num;
    private SleepView sv_sleep;
    private TextView tv_status;
    private TextView tv_time;
    private TextView tv_fall_sleep;
    private TextView tv_wake_up;
    private HeartRateView hrv_rate;
    private TextView tv_rate_num;
    private TextView tv_rate_unit;
    private TextView tv_recent_rate_num;
    private BloodPressureView bpv_pressure;
    private TextView tv_pressure_num;
    private TextView tv_max_pressure_num;
    private HrvView hv_hrv;
    private TextView tv_hrv_num;
    private TextView tv_avg_hrv_value;
    private Spo2View sp_spo2;
    private TextView tv_spo2_num;
    private TextView tv_sum_apnea_num;

    private TextView tv_time2;
    private TextView tv_status2;
    private TextView tv_target_step_num2;
    private TextView tv_recent_rate_num2;
    private TextView tv_max_pressure_num2;
    private TextView tv_hrv_num2;
    private TextView tv_rate_num2;
    private TextView tv_pressure_num2;
    private TextView tv_avg_hrv_value2;
    private TextView tv_spo2_num2;
    private TextView tv_sum_apnea_num2;
    private TextView tv_rate_unit2;
    private TextView tv_percent2;
    private HeartRateView3 hrv_rate2;

    /**
     * Written by queryDayStep on its worker thread. A value of 3600 makes updateDayStep draw the
     * step chart in mode 1; any other value draws it in mode 0.
     */
    private int span;
    /**
     * Ceiling for the step chart, rounded up to a whole thousand by queryDayStep; when a queried
     * day has no rows it keeps the previous value.
     */
    private int stepMax;
    /**
     * Goal used for the percentage. When it is zero or negative, updateDayStep overwrites it with
     * target before dividing.
     */
    private int curTarget;

    /**
     * Each DAO below is built on first use by whichever save or query worker reaches it first, and
     * later calls reuse it.
     */
    private Spo2Dao spo2Dao;
    private HrvDao hrvDao;
    private EcgDao ecgDao;
    private HeartRateDao hrd;
    private SportStepDao ssd;
    private SleepDataDao sdd;
    private BloodPressureDao bpd;
    private DevFuncDao funcDao;

    /**
     * Receives worker results: what 3 when translateData finishes (obj is the Boolean isDownload),
     * and what 8 from queryDayStep (obj is the day's step list, possibly null or empty).
     */
    private MyHandler handler;

    /**
     * Either shows a page list with the newest page selected or, for a null or empty list, clears
     * every card. The last entry is taken as the most recent day: it becomes the current page, its
     * date labels the date button, and the right arrow is disabled because nothing follows it.
     */
    private void updateData(List<HomePagerBean> hpbs) {
        if (hpbs != null && hpbs.size() > 0) {
            hpbs2.clear();
            hpbs2.addAll(hpbs);
            adapter.notifyDataSetChanged();
            vp_step_sleep_total.setCurrentItem(hpbs2.size() - 1);
            hpi_home.setViewPager(vp_step_sleep_total);

            // Example: with three pages, index 2 is selected and its date labels the button. The
            // left arrow is enabled because 3 > 1, and the right arrow is disabled.
            String date = hpbs2.get(hpbs2.size() - 1).getDate();
            rb_date.setText(DateUtil.formatMd3(getMyActivity(), DateUtil.getDate(date)));
            // The jump-to-today button is hidden only when the newest page already is today.
            if (date.equals(today)) {
                ib_today.setVisibility(View.INVISIBLE);
            } else {
                ib_today.setVisibility(View.VISIBLE);
            }

            if (hpbs2.size() > 1) {
                ib_left.setEnabled(true);
            } else {
                ib_left.setEnabled(false);
            }
            ib_right.setEnabled(false);

            // The per-card refresh for the selected page runs only while isAdded is true; the
            // pager itself has already been rebuilt either way.
            if (isAdded) {
                update(hpbs2.size() - 1);
            }
        } else {
            // Null or empty input resets the screen only while isAdded; otherwise hpbs2 keeps its
            // old pages and nothing is redrawn.
            if (isAdded) {
                hpbs2.clear();
                adapter.notifyDataSetChanged();
                vp_step_sleep_total.setCurrentItem(0);
                hpi_home.setViewPager(vp_step_sleep_total);

                ib_left.setEnabled(false);
                ib_right.setEnabled(false);
                //步数
                sv_step.setData(0, null, 2000);
                sv_step.startDraw();
                tv_percent.setText("0%");
                tv_target_step_num.setText("" + target);

                tv_percent2.setText("0%");
                tv_target_step_num2.setText("" + target);
                //睡眠
                sv_sleep.setData(0, null);
                // With no sleep record, status and duration show the empty placeholder string, and
                // fall-asleep and wake-up times show 00:00.
                tv_status.setText(getMyActivity().getString(R.string.app_empty));
                tv_time.setText(getMyActivity().getString(R.string.app_empty));
                tv_fall_sleep.setText("00:00");
                tv_wake_up.setText("00:00");

                tv_status2.setText(getMyActivity().getString(R.string.app_empty));
                tv_time2.setText(getMyActivity().getString(R.string.app_empty));
                //心率
                hrv_rate.setHrbs(null, 0, 160, 40, maxRate);
                // The second heart rate chart is cleared with the same arguments as the first, so
                // both layouts show the same empty state.
                hrv_rate2.setHrbs(null, 0, 160, 40, maxRate);

                // Placeholder values use a fixed 15.8 text size and the default typeface,
                // replacing whatever size and style the value text had. The same three calls
                // repeat for each card's value text in both layouts.
                tv_rate_num.setTextSize(15.8f);
                tv_rate_num.setTypeface(null);
                tv_rate_num.setText(getMyActivity().getString(R.string.app_empty));
                tv_rate_unit.setVisibility(View.GONE);
                tv_recent_rate_num.setText(getMyActivity().getString(R.string.app_empty));

                tv_rate_num2.setTextSize(15.8f);
                tv_rate_num2.setTypeface(null);
                tv_rate_num2.setText(getMyActivity().getString(R.string.app_empty));
                tv_rate_unit2.setVisibility(View.GONE);
                tv_recent_rate_num2.setText(getMyActivity().getString(R.string.app_empty));
                //血压
                bpv_pressure.setData(null, 130, 30);
                tv_pressure_num.setTextSize(15.8f);
                tv_pressure_num.setTypeface(null);
                tv_pressure_num.setText(getMyActivity().getString(R.string.app_empty));
                tv_max_pressure_num.setText(getMyActivity().getString(R.string.app_empty));

                tv_pressure_num2.setTextSize(15.8f);
                tv_pressure_num2.setTypeface(null);
                tv_pressure_num2.setText(getMyActivity().getString(R.string.app_empty));
                tv_max_pressure_num2.setText(getMyActivity().getString(R.string.app_empty));
                //hrv
                hv_hrv.setData(null);
                tv_hrv_num.setTextSize(15.8f);
                tv_hrv_num.setTypeface(null);
                tv_hrv_num.setText(getMyActivity().getString(R.string.app_empty));
                // Averages and apnea totals show a literal 0 rather than the empty placeholder
                // used for the main values.
                tv_avg_hrv_value.setText("0");

                tv_hrv_num2.setTextSize(15.8f);
                tv_hrv_num2.setTypeface(null);
                tv_hrv_num2.setText(getMyActivity().getString(R.string.app_empty));
                tv_avg_hrv_value2.setText("0");
                //血氧
                sp_spo2.setData(null, false);
                tv_spo2_num.setTextSize(15.8f);
                tv_spo2_num.setTypeface(null);
                tv_spo2_num.setText(getMyActivity().getString(R.string.app_empty));
                tv_sum_apnea_num.setText("0");

                tv_spo2_num2.setTextSize(15.8f);
                tv_spo2_num2.setTypeface(null);
                tv_spo2_num2.setText(getMyActivity().getString(R.string.app_empty));
                tv_sum_apnea_num2.setText("0");
            }
        }

    }

    /**
     * Requests `days` of records from the server, ending with the yyyy-MM-dd date in `time`, and
     * hands them to translateData. isDownload controls the progress dialog, whether failures fall
     * back to local data and a device connect, and whether the download date is recorded. Without
     * logged-in user info, no request is made at all.
     */
    private void downloadDataByDate(final boolean isDownload, final String time, int days) {
        // SimpleDateFormat parses in the device's default time zone, so the parsed instant is
        // local midnight of that date.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
        if (uirb != null) {
            //查询时间
            QueryTime queryTime = new QueryTime();
            Date lt = null;
            try {
                lt = simpleDateFormat.parse(time);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The upper bound is the start of the following day in epoch seconds: local midnight
            // of `time` divided by 1000, plus 86400, so the whole requested day lies below it. If
            // parsing failed, lt stays null and neither setter is called on queryTime.
            if (lt != null) {
                queryTime.set$lt(lt.getTime() / 1000 + 24 * 60 * 60);
                // The lower bound is explicitly null; only this upper bound and the days count are
                // set on the request.
                queryTime.set$gte(null);
            }

            GetDataByDateBean gdbd = new GetDataByDateBean();
            gdbd.setSessionID(uirb.getSessionID());
            gdbd.setUserID(uirb.getUserID());
            gdbd.setT(queryTime);
            gdbd.setDays(days);

            // Every failure path below (non-zero result code, unparseable body, onFail,
            // onNetWorkError) does the same thing, and only when isDownload is true: dismiss the
            // progress dialog, load local data, and connect the device if auto-connect is on. A
            // failed call with isDownload false leaves the screen unchanged.
            FitupHttpUtil.getInstance((MyApplication) getMyActivity().getApplication())
                    .getDataByDate(gdbd, new HttpCallBack() {

                        @Override
                        public void onStart() {
                            Logger.i("HomeFragment", "onStart");
                            if (isDownload) {
                                ((MainActivity) getMyActivity()).showProgress(getMyActivity().getString(R.string.app_sync_data));
                            }
                        }

                        @Override
                        public void onSuccess(String response) {
                            Logger.i("HomeFragment", "response=" + response);
                            Gson gson = new Gson();
                            GetDataByDateResultBean gdbd = null;
                            try {
                                // A body Gson cannot parse leaves gdbd null and is then handled
                                // like a failed request.
                                gdbd = gson.fromJson(response, GetDataByDateResultBean.class);
                            } catch (JsonParseException e) {
                                e.printStackTrace();
                            }
                            if (gdbd != null) {
                                // Result code 0 is the only success. translateData then saves in
                                // the background; the progress dialog is not dismissed on this
                                // path.
                                if (gdbd.getResult_code() == 0) {
                                    translateData(isDownload, gdbd);
                                    if (isDownload) {
                                        // The download date and flag are recorded right after
                                        // translateData starts its thread, before the background
                                        // saves have finished.
                                        SpUtil.setLastDowloadDate(getMyActivity().getApplicationContext(), time);
                                        SpUtil.setDowload(getMyActivity().getApplicationContext(), true);
                                    }
                                } else {
                                    if (isDownload) {
                                        ((MainActivity) getMyActivity()).dismissProgress();
                                        getLocalData();
                                        if (SpUtil.getAutoConnect(getMyActivity().getApplicationContext())) {
                                            connectDevice();
                                        }
                                    }
                                }
                            } else {
                                if (isDownload) {
                                    ((MainActivity) getMyActivity()).dismissProgress();
                                    getLocalData();
                                    if (SpUtil.getAutoConnect(getMyActivity().getApplicationContext())) {
                                        connectDevice();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            Logger.i("HomeFragment", "onFail");
                            if (isDownload) {
                                ((MainActivity) getMyActivity()).dismissProgress();
                                getLocalData();
                                if (SpUtil.getAutoConnect(getMyActivity().getApplicationContext())) {
                                    connectDevice();
                                }
                            }
                        }

                        @Override
                        public void onNetWorkError() {
                            Logger.i("HomeFragment", "onNetWorkError");
                            if (isDownload) {
                                ((MainActivity) getMyActivity()).dismissProgress();
                                getLocalData();
                                if (SpUtil.getAutoConnect(getMyActivity().getApplicationContext())) {
                                    connectDevice();
                                }
                            }
                        }

                    });
        } else {
            // With no user info there is no session or user ID to query with, so it goes straight
            // to local data and the optional auto-connect.
            getLocalData();
            if (SpUtil.getAutoConnect(getMyActivity().getApplicationContext())) {
                connectDevice();
            }
        }
    }

    /**
     * Runs on its own thread: merges each day's eight record lists into one list per kind, writes
     * the eight lists concurrently through the saveX methods, waits for all of them, then posts
     * message 3 with isDownload to the handler.
     */
    private void translateData(final boolean isDownload, final GetDataByDateResultBean gdbd) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                List<UserDataDayBean> udbd2 = gdbd.getData();
                if (udbd2 != null && udbd2.size() > 0) {
                    // The count of 8 matches the eight saveX calls below, each of which counts
                    // down exactly once. Adding or removing a saver without changing this number
                    // leaves await blocked, or lets it return before every write is done.
                    final CountDownLatch latch = new CountDownLatch(8);

                    long start = System.currentTimeMillis();
                    final List<HomeStepBean> totalStep = new ArrayList<>();
                    final List<HomeSleepBean> totalSleep = new ArrayList<>();
                    final List<HomeRateBean> totalRate = new ArrayList<>();
                    final List<HomeBpBean> totalBp = new ArrayList<>();
                    final List<HomeSpo2Bean> totalSpo2 = new ArrayList<>();
                    final List<HomeHrvBean> totalHrv = new ArrayList<>();
                    final List<DevFunBean> totalDev = new ArrayList<>();
                    final List<EcgData> totalEcg = new ArrayList<>();

                    // Null or empty per-day lists are skipped, so a day that lacks one kind of
                    // data adds nothing to that total.
                    for (UserDataDayBean udb : udbd2) {
                        List<HomeStepBean> stepList = udb.getHALFHOUR_STEP();
                        if (stepList != null && stepList.size() > 0) {
                            totalStep.addAll(stepList);
                        }
                        List<HomeSleepBean> sleepList = udb.getSLEEP();
                        if (sleepList != null && sleepList.size() > 0) {
                            totalSleep.addAll(sleepList);
                        }
                        List<HomeRateBean> rateList = udb.getHALFHOUR_HB();
                        if (rateList != null && rateList.size() > 0) {
                            totalRate.addAll(rateList);
                        }
                        List<HomeBpBean> bpList = udb.getBP();
                        if (bpList != null && bpList.size() > 0) {
                            totalBp.addAll(bpList);
                        }
                        List<HomeSpo2Bean> spo2List = udb.getSPO2();
                        if (spo2List != null && spo2List.size() > 0) {
                            totalSpo2.addAll(spo2List);
                        }
                        List<HomeHrvBean> hrvList = udb.getHRV();
                        if (hrvList != null && hrvList.size() > 0) {
                            totalHrv.addAll(hrvList);
                        }
                        List<DevFunBean> devList = udb.getDEVICE();
                        if (devList != null && devList.size() > 0) {
                            totalDev.addAll(devList);
                        }
                        List<EcgData> ecgList = udb.getECG();
                        if (ecgList != null && ecgList.size() > 0) {
                            totalEcg.addAll(ecgList);
                        }
                    }

                    //保存步数
                    saveStep(totalStep, latch);
                    //保存睡眠
                    saveSleep(totalSleep, latch);
                    //保存心率
                    saveRate(totalRate, latch);
                    //保存血压
                    saveBp(totalBp, latch);
                    //保存血氧
                    saveSpo2(totalSpo2, latch);
                    //保存HRV
                    saveHrv(totalHrv, latch);
                    //保存设备状态
                    saveDevFun(totalDev, latch);
                    //保存心电
                    saveEcg(totalEcg, latch);

                    // The savers run in parallel and may finish in any order; await returns once
                    // all eight have counted down. The log shows whole elapsed seconds by integer
                    // division, so a save under one second prints 0.
                    try {
                        latch.await();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        Logger.i("HomeFragment", "save seconds=" + (System.currentTimeMillis() - start) / 1000);
                    }
                }
                // Sent in every case, including when the server returned no days or await was
                // interrupted, so the handler always gets a reply; isDownload travels boxed in
                // obj.
                Message msg = new Message();
                msg.what = 3;
                msg.obj = isDownload;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Writes the merged step records on a new thread and counts down the shared latch once save2
     * returns. The seven savers below follow the same pattern, each with its own DAO field.
     */
    private void saveStep(final List<HomeStepBean> totalStep, final CountDownLatch latch) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (ssd == null) {
                    ssd = new SportStepDao(getMyActivity());
                }
                ssd.save2(totalStep);
                latch.countDown();
            }
        }).start();
    }

    /**
     * Sleep records go through SleepDataDao.save2. An empty list is still passed on, because only
     * the merge loop filters empty input.
     */
    private void saveSleep(final List<HomeSleepBean> totalSleep, final CountDownLatch latch) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (sdd == null) {
                    sdd = new SleepDataDao(getMyActivity());
                }
                sdd.save2(totalSleep);
                latch.countDown();
            }
        }).start();
    }

    /**
     * Heart rate records go through HeartRateDao.save2 and then count down the latch.
     */
    private void saveRate(final List<HomeRateBean> totalRate, final CountDownLatch latch) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (hrd == null) {
                    hrd = new HeartRateDao(getMyActivity());
                }
                hrd.save2(totalRate);
                latch.countDown();
            }
        }).start();
    }

    /**
     * Blood pressure records go through BloodPressureDao.save2 and then count down the latch.
     */
    private void saveBp(final List<HomeBpBean> totalBp, final CountDownLatch latch) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (bpd == null) {
                    bpd = new BloodPressureDao(getMyActivity());
                }
                bpd.save2(totalBp);
                latch.countDown();
            }
        }).start();
    }

    /**
     * SpO2 records are written with insert2 rather than save2, but the latch is counted down the
     * same way.
     */
    private void saveSpo2(final List<HomeSpo2Bean> totalSpo2, final CountDownLatch latch) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (spo2Dao == null) {
                    spo2Dao = new Spo2Dao(getMyActivity());
                }
                spo2Dao.insert2(totalSpo2);
                latch.countDown();
            }
        }).start();
    }

    /**
     * HRV records are written with HrvDao.insert2, followed by one countDown.
     */
    private void saveHrv(final List<HomeHrvBean> totalHrv, final CountDownLatch latch) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (hrvDao == null) {
                    hrvDao = new HrvDao(getMyActivity());
                }
                hrvDao.insert2(totalHrv);
                latch.countDown();
            }
        }).start();
    }

    /**
     * Device function records go through DevFuncDao.save2 and then count down the latch.
     */
    private void saveDevFun(final List<DevFunBean> totalDev, final CountDownLatch latch) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (funcDao == null) {
                    funcDao = new DevFuncDao(getMyActivity());
                }
                funcDao.save2(totalDev);
                latch.countDown();
            }
        }).start();
    }

    /**
     * ECG records are written with EcgDao.insert2; this is the eighth countDown that releases
     * translateData's await.
     */
    private void saveEcg(final List<EcgData> totalEcg, final CountDownLatch latch) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (ecgDao == null) {
                    ecgDao = new EcgDao(getMyActivity());
                }
                ecgDao.insert2(totalEcg);
                latch.countDown();
            }
        }).start();
    }

    /**
     * Redraws the step chart and goal percentage from the rows queryDayStep found, using the span
     * and stepMax that method stored. With no rows it shows an empty chart capped at 2000 and a 0%
     * goal against target.
     */
    private void updateDayStep(List<SportStepBean> dayList) {
        if (dayList != null && dayList.size() > 0) {
            if (isAdded) {
                // A span of 3600 selects chart mode 1; any other span, including 0, selects mode
                // 0.
                if (span == 3600) {
                    sv_step.setData(1, dayList, stepMax);
                } else {
                    sv_step.setData(0, dayList, stepMax);
                }
                sv_step.startDraw();
                // Falling back to target keeps the divisor below from being zero or negative, and
                // the fallback stays in curTarget for later calls.
                if (curTarget <= 0) {
                    curTarget = target;
                }
                // Example: step 4500 and curTarget 6000 give 0.75; if parser2Round leaves that at
                // 0.75, the label reads 75%. Steps above the goal give more than 100%, for example
                // 7500 of 6000 gives 125%.
                int percent = (int) (FloatUtil.parser2Round((float) step / curTarget) * 100);
                tv_percent.setText(percent + "%");
                tv_target_step_num.setText("" + curTarget);

                tv_percent2.setText(percent + "%");
                tv_target_step_num2.setText("" + curTarget);
            }
        } else {
            if (isAdded) {
                sv_step.setData(0, null, 2000);
                sv_step.startDraw();
                tv_percent.setText("0%");
                tv_target_step_num.setText("" + target);

                tv_percent2.setText("0%");
                tv_target_step_num2.setText("" + target);
            }
        }
    }

    /**
     * Loads the step rows and the span for day t on a new thread, derives the chart ceiling, and
     * posts message 8 carrying the rows (possibly null or empty) to the handler.
     */
    private void queryDayStep(final long t) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (ssd == null) {
                    ssd = new SportStepDao(getMyActivity());
                }
                List<SportStepBean> dayList = ssd.queryByDate(t);
                // span and stepMax are fields written here on the worker thread and read later,
                // when updateDayStep draws the chart.
                span = ssd.querySpanByDate(t);
                if (dayList != null && dayList.size() > 0) {
                    // Example: a highest value of 2350 gives 2350 / 1000 + 1 = 3, so 3000. An
                    // exact 3000 still rises to 4000, and all-zero rows give 1000. With no rows
                    // this block is skipped and stepMax keeps its previous value.
                    stepMax = 0;
                    for (SportStepBean ssb : dayList) {
                        stepMax = Math.max(stepMax, ssb.getStep());
                    }
                    // round the chart maximum up to the next thousand
                    stepMax = (stepMax / 1000 + 1) * 1000;
                }
                // Posted even when dayList is null or empty, so the receiver always gets a reply
                // for day t.
                Message msg = new Message();
                msg.what = 8;
                msg.obj = dayList;
                handler.sendMessage(msg);
            }
        }).start();
    }

}
