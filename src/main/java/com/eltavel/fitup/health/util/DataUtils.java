/*
 * Moves health readings between the band, the local database and the server for the signed-in
 * user. The save methods take readings parsed from the band, copy them (usually reversed or
 * sorted) and hand them to a DAO on a new background thread. The upload methods either read rows
 * back from a DAO or take parsed readings directly, map them into request beans carrying the
 * session and user IDs from MyApplication.getUirb(), and post them through the shared HTTP helper.
 * Every DAO is a field created on first use and then reused by all methods. Uploads that build
 * their own request check for a signed-in user first, while local saves and deletes run
 * regardless.
 */
package com.eltavel.fitup.health.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.DeviceDataManager;
import com.eltavel.fitup.deviceopt.model.DeviceFunction;
import com.eltavel.fitup.deviceopt.model.PwdInfo;
import com.eltavel.fitup.deviceopt.model.Sleep;
import com.eltavel.fitup.health.dao.BloodPressureDao;
import com.eltavel.fitup.health.dao.DevFuncDao;
import com.eltavel.fitup.health.dao.DifferentialSyncDao;
import com.eltavel.fitup.health.dao.HeartRateDao;
import com.eltavel.fitup.health.dao.HrvDao;
import com.eltavel.fitup.health.dao.SleepDataDao;
import com.eltavel.fitup.health.dao.Spo2Dao;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.health.dao.TemperatureDao;
import com.eltavel.fitup.health.model.BloodPressureBean;
import com.eltavel.fitup.health.model.DayDataBean;
import com.eltavel.fitup.health.model.DayDeviceInfo;
import com.eltavel.fitup.health.model.DeleteHealthBean;
import com.eltavel.fitup.health.model.DeleteHealthDateFilter;
import com.eltavel.fitup.health.model.DeleteHealthIn;
import com.eltavel.fitup.health.model.DevFunBean;
import com.eltavel.fitup.health.model.DifferentialSync;
import com.eltavel.fitup.health.model.HeartRateBean;
import com.eltavel.fitup.health.model.HomeBpBean;
import com.eltavel.fitup.health.model.HomeHrvBean;
import com.eltavel.fitup.health.model.HomeRateBean;
import com.eltavel.fitup.health.model.HomeSleepBean;
import com.eltavel.fitup.health.model.HomeSpo2Bean;
import com.eltavel.fitup.health.model.HomeStepBean;
import com.eltavel.fitup.health.model.HomeTempBean;
import com.eltavel.fitup.health.model.SleepDataBean;
import com.eltavel.fitup.health.model.SportStepBean;
import com.eltavel.fitup.health.model.SyncInfo;
import com.eltavel.fitup.health.model.TemperatureBean;
import com.eltavel.fitup.health.model.UpdateBPBean;
import com.eltavel.fitup.health.model.UpdateDevFunBean;
import com.eltavel.fitup.health.model.UpdateHrvBean;
import com.eltavel.fitup.health.model.UpdateRateBean;
import com.eltavel.fitup.health.model.UpdateSleepBean;
import com.eltavel.fitup.health.model.UpdateSpo2Bean;
import com.eltavel.fitup.health.model.UpdateStepBean;
import com.eltavel.fitup.health.model.UpdateTempBean;
import com.eltavel.fitup.health.model.UploadDayDataRequestBean;
import com.eltavel.fitup.health.model.UploadDayDevice;
import com.eltavel.fitup.health.model.UploadSyncInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.DeviceInformation;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.dao.BadgeDao;
import com.eltavel.fitup.setup.model.Badge;
import com.eltavel.fitup.setup.model.BadgeRequestBean;
import com.eltavel.fitup.setup.model.UpdateUserInfoBean;
import com.eltavel.fitup.sport.dao.PathDataDao;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.sport.model.BandSportData;
import com.eltavel.fitup.sport.model.PathData;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.eltavel.fitup.sport.model.UploadSportBean;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.model.datas.HalfHourBpData;
import com.evmero.protocol.model.datas.HalfHourSportData;
import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.OriginData3;
import com.evmero.protocol.model.datas.Spo2hOriginData;
import com.evmero.protocol.model.datas.SportModelOriginHeadData;
import com.evmero.protocol.model.datas.SportModelOriginItemData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSpo2Packet;
import com.renrilin.ukprotocollibary.util.SPWristbandConfigInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataUtils {
    private String tag = "DataUtils";
    /**
     * Set once by the private constructor. Every DAO and HTTP call is built from it, and its
     * getUirb() result decides whether a user is signed in.
     */
    private MyApplication myApplication;
    /**
     * The DAO fields start null and are created by whichever method needs one first. Later calls
     * reuse the same instance, including calls made on the threads this class starts.
     */
    private SportStepDao sportStepDao;
    private SleepDataDao sleepDataDao;
    private HeartRateDao heartRateDao;
    private BloodPressureDao bloodPressureDao;
    private TemperatureDao tempDao;
    private HrvDao hrvDao;
    private Spo2Dao spo2Dao;
    private DifferentialSyncDao differentialSyncDao;
    private PathDataDao pathDataDao;
    private SportDataDao sportDataDao;
    private BadgeDao badgeDao;
    /**
     * Volatile, so a thread that sees a non-null instance outside the lock in getInstance also
     * sees it fully constructed.
     */
    private static volatile DataUtils instance;
    private DevFuncDao devFuncDao;

    private DataUtils(MyApplication myApplication) {
        this.myApplication = myApplication;
    }

    /**
     * Returns the single shared instance, creating it under the class lock on the first call. Only
     * the first caller's MyApplication is kept; once instance is set, the argument is ignored.
     */
    public static DataUtils getInstance(MyApplication myApplication) {
        if (instance == null) {
            synchronized (DataUtils.class) {
                // Checked again inside the lock because another thread may have created the
                // instance between the outer check and entering the block.
                if (instance == null) {
                    instance = new DataUtils(myApplication);
                }
            }
        }
        return instance;
    }

    /**
     * Sends whatever sportStepDao.queryNeedUpload returns for start..end as HALFHOUR_STEP entries
     * in one request. Nothing is sent when no user is signed in or when the query gives null or an
     * empty list. The callback only logs, so a failed post leaves no trace except the log line.
     */
    public void uploadStepData(long start, long end) {
        UserInfoResultBean uimb = myApplication.getUirb();
        if (uimb != null) {
            if (sportStepDao == null) {
                sportStepDao = new SportStepDao(myApplication.getApplicationContext());
            }
            List<SportStepBean> sportStepBeans = sportStepDao.queryNeedUpload(start, end);
            if (sportStepBeans != null && sportStepBeans.size() > 0) {
                UpdateStepBean stepBean = new UpdateStepBean();
                stepBean.setSessionID(uimb.getSessionID());
                stepBean.setUserID(uimb.getUserID());
                List<HomeStepBean> homeStepBeans = new ArrayList<>();
                for (SportStepBean stepBean1 : sportStepBeans
                ) {
                    HomeStepBean homeStepBean = new HomeStepBean();
                    homeStepBean.setDataType("HALFHOUR_STEP");
                    // The millisecond time is divided by 1000, so 5400000 becomes 5400. The date
                    // string is derived separately from the row's date field.
                    homeStepBean.setT(stepBean1.getTime() / 1000);
                    homeStepBean.setDatestr(DateUtil.toDate(stepBean1.getDate()));
                    homeStepBean.setSpan(stepBean1.getSpan());
                    homeStepBean.setStepValue(stepBean1.getStep());
                    homeStepBean.setSportValue(stepBean1.getSport());
                    homeStepBean.setCalcValue(stepBean1.getCalcValue());
                    homeStepBean.setDistanceValue(stepBean1.getDistanceValue());
                    homeStepBean.setTarget(stepBean1.getTarget());
                    homeStepBeans.add(homeStepBean);
                }
                stepBean.setUserData(homeStepBeans);
                // The callback methods only write to the log; the rows passed in are not changed
                // by anything here after the post.
                FitupHttpUtil.getInstance(myApplication).updateStepData(stepBean, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onFail(String errorMsg) {
                        Logger.i(tag, "update step fail");
                    }

                    @Override
                    public void onNetWorkError() {

                    }

                    @Override
                    public void onStart() {
                        Logger.i(tag, "update step start");
                    }
                });
            }
        }
    }

    /**
     * Sends whatever sleepDataDao.queryNeedUpload returns for start..end as SLEEP entries in one
     * request. It is skipped without a signed-in user or when there are no rows, and failures are
     * only logged.
     */
    public void uploadSleepData(long start, long end) {
        UserInfoResultBean uimb = myApplication.getUirb();
        if (uimb != null) {
            if (sleepDataDao == null) {
                sleepDataDao = new SleepDataDao(myApplication);
            }
            List<SleepDataBean> sleepDataBeans = sleepDataDao.queryNeedUpload(start, end);
            if (sleepDataBeans != null && sleepDataBeans.size() > 0) {
                UpdateSleepBean updateSleepBean = new UpdateSleepBean();
                updateSleepBean.setSessionID(uimb.getSessionID());
                updateSleepBean.setUserID(uimb.getUserID());
                List<HomeSleepBean> homeSleepBeans = new ArrayList<>();
                for (SleepDataBean sleepDataBean : sleepDataBeans
                ) {
                    HomeSleepBean homeSleepBean = new HomeSleepBean();
                    homeSleepBean.setDataType("SLEEP");
                    // T comes from the record's date, not from its sleep-down time. Sleep-down and
                    // wake-up times go out separately, each divided by 1000.
                    homeSleepBean.setT(sleepDataBean.getDate() / 1000);
                    homeSleepBean.setDatestr(DateUtil.toDate(sleepDataBean.getDate()));
                    // These durations are divided by 60f into fractional values, so a stored 90
                    // becomes 1.5. Scores, tags and modes pass through unchanged.
                    homeSleepBean.setDeepHour(sleepDataBean.getDeepSleepTime() / 60f);
                    homeSleepBean.setLightHour(sleepDataBean.getLowSleepTime() / 60f);
                    homeSleepBean.setSleepLevel(sleepDataBean.getSleepQulity());
                    homeSleepBean.setSleepTime(sleepDataBean.getSleepDown() / 1000);
                    homeSleepBean.setWakeTime(sleepDataBean.getSleepUp() / 1000);
                    homeSleepBean.setWakeupTime(sleepDataBean.getWakeCount());
                    // Total sleep is also split by integer division and remainder: 485 gives an
                    // hour part of 8 and a minute part of 5.
                    homeSleepBean.setSleHour(sleepDataBean.getAllSleepTime() / 60);
                    homeSleepBean.setSleMinute(sleepDataBean.getAllSleepTime() % 60);
                    homeSleepBean.setSleLine(sleepDataBean.getSleepLine());
                    homeSleepBean.setOneSleLine(sleepDataBean.getOneSleLine());
                    homeSleepBean.setSpan(sleepDataBean.getSpan());
                    homeSleepBean.setSleepType(sleepDataBean.getSleepType());
                    homeSleepBean.setSleepTag(sleepDataBean.getSleepTag());
                    homeSleepBean.setGetUpScore(sleepDataBean.getGetUpScore());
                    homeSleepBean.setDeepScore(sleepDataBean.getDeepScore());
                    homeSleepBean.setSleepEfficiencyScore(sleepDataBean.getSleepEfficiencyScore());
                    homeSleepBean.setFallAsleepScore(sleepDataBean.getFallAsleepScore());
                    homeSleepBean.setSleepTimeScore(sleepDataBean.getSleepTimeScore());
                    homeSleepBean.setExitSleepScore(sleepDataBean.getExitSleepScore());
                    homeSleepBean.setExitSleepMode(sleepDataBean.getExitSleepMode());
                    homeSleepBean.setDeepAndLightMode(sleepDataBean.getDeepAndLightMode());
                    homeSleepBean.setGetUpDuration(sleepDataBean.getGetUpDuration() / 60f);
                    homeSleepBean.setOtherDuration(sleepDataBean.getOtherDuration() / 60f);
                    // First-deep duration, the get-up-to-deep average and the one-point duration
                    // are sent as stored, without the division by 60.
                    homeSleepBean.setFirstDeepDuration(sleepDataBean.getFirstDeepDuration());
                    homeSleepBean.setGetUpToDeepAvg(sleepDataBean.getGetUpToDeepAvg());
                    homeSleepBean.setOnePointDuration(sleepDataBean.getOnePointDuration());
                    homeSleepBean.setAccurateType(sleepDataBean.getAccurateType());
                    homeSleepBean.setInsomniaTag(sleepDataBean.getInsomniaTag());
                    homeSleepBean.setInsomniaScore(sleepDataBean.getInsomniaScore());
                    homeSleepBean.setInsomniaTimes(sleepDataBean.getInsomniaTimes());
                    homeSleepBean.setInsomniaLength(sleepDataBean.getInsomniaLength());
                    homeSleepBean.setStartInsomniaTime(sleepDataBean.getStartInsomniaTime());
                    homeSleepBean.setStopInsomniaTime(sleepDataBean.getStopInsomniaTime());
                    // Among the insomnia fields only the duration is divided by 60f. Start, stop,
                    // count, length, tag and score go as stored.
                    homeSleepBean.setInsomniaDuration(sleepDataBean.getInsomniaDuration() / 60f);
                    homeSleepBeans.add(homeSleepBean);
                }
                updateSleepBean.setUserData(homeSleepBeans);
                FitupHttpUtil.getInstance(myApplication).updateSleepData(updateSleepBean, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onFail(String errorMsg) {
                        Logger.i(tag, "update sleep fail");
                    }

                    @Override
                    public void onNetWorkError() {

                    }

                    @Override
                    public void onStart() {
                        Logger.i(tag, "update sleep start");
                    }
                });
            }
        }
    }

    /**
     * Sends whatever heartRateDao.queryNeedUpload returns for start..end as HALFHOUR_HB entries,
     * one per row. It is skipped without a signed-in user or rows. Success and failure are both
     * only logged.
     */
    public void uploadRateData(long start, long end) {
        UserInfoResultBean uimb = myApplication.getUirb();
        if (uimb != null) {
            if (heartRateDao == null) {
                heartRateDao = new HeartRateDao(myApplication);
            }

            List<HeartRateBean> hrs = heartRateDao.queryNeedUpload(start, end);
            if (hrs != null && hrs.size() > 0) {
                UpdateRateBean rateBean = new UpdateRateBean();
                rateBean.setSessionID(uimb.getSessionID());
                rateBean.setUserID(uimb.getUserID());
                List<HomeRateBean> homeRateBeans = new ArrayList<>();
                for (HeartRateBean heartRateBean : hrs) {
                    HomeRateBean rateBean1 = new HomeRateBean();
                    rateBean1.setDataType("HALFHOUR_HB");
                    // Span is fixed at 1800 for every heart-rate entry, which is half an hour in
                    // seconds and matches the HALFHOUR_HB type; it is not read from the row.
                    rateBean1.setSpan(1800);
                    rateBean1.setT(heartRateBean.getTime() / 1000);
                    rateBean1.setDatestr(DateUtil.toDate(heartRateBean.getDate()));
                    rateBean1.setHeartValue(heartRateBean.getRate());
                    homeRateBeans.add(rateBean1);
                }
                rateBean.setUserData(homeRateBeans);
                FitupHttpUtil.getInstance(myApplication).updateRateData(rateBean, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.i(tag, "update rate success " + result);
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        Logger.i(tag, "update rate fail");
                    }

                    @Override
                    public void onNetWorkError() {

                    }

                    @Override
                    public void onStart() {
                        Logger.i(tag, "update rate start");
                    }
                });
            }
        }
    }

    /**
     * Builds heart-rate entries straight from band OriginData without touching the database, and
     * posts them all in one request. A non-OriginData3 item always yields one entry with its rate
     * value, even 0. An OriginData3 item yields one entry when its rate is positive. Otherwise it
     * yields up to five per-minute values from its PPG array, with the ECG array as fallback.
     */
    public void uploadRateData2(List<OriginData> origins) {
        UserInfoResultBean uimb = myApplication.getUirb();
        if (uimb != null) {
            if (origins != null && origins.size() > 0) {
                UpdateRateBean rateBean = new UpdateRateBean();
                rateBean.setSessionID(uimb.getSessionID());
                rateBean.setUserID(uimb.getUserID());
                List<HomeRateBean> homeRateBeans = new ArrayList<>();
                for (OriginData originData : origins
                ) {
                    if (originData instanceof OriginData3) {
                        if (originData.getRateValue() > 0) {
                            HomeRateBean rateBean1 = new HomeRateBean();
                            rateBean1.setDataType("HALFHOUR_HB");
                            rateBean1.setSpan(1800);
                            TimeData timeData = originData.getmTime();
                            // The band's time fields are joined into a year-month-day hour:minute
                            // string with getTwoStr, parsed by DateUtil.getTime and divided by
                            // 1000. Seconds are not part of the string, so readings within the
                            // same minute share a timestamp.
                            rateBean1.setT(DateUtil.getTime(TimeData.getTwoStr(timeData.year) + "-"
                                    + TimeData.getTwoStr(timeData.month) + "-" +
                                    TimeData.getTwoStr(timeData.day) + " " +
                                    TimeData.getTwoStr(timeData.hour) + ":" +
                                    TimeData.getTwoStr(timeData.minute)) / 1000);
                            rateBean1.setDatestr(originData.getDate());
                            rateBean1.setHeartValue(originData.getRateValue());
                            homeRateBeans.add(rateBean1);
                        } else {
                            // The rate is zero or negative here, so per-minute samples from the
                            // PPG or ECG arrays stand in for it.
                            OriginData3 originData3 = (OriginData3) originData;
                            int[] ppg = originData3.getPpgs();
                            int[] ecg = originData3.getEcgs();
                            if (ppg != null && ppg.length > 0) {
                                // Only the first five samples are read: a 3-element array gives 3
                                // candidates and a 9-element array gives 5.
                                int max = ppg.length > 5 ? 5 : ppg.length;
                                for (int i = 0; i < max; i++) {
                                    int data = ppg[i];
                                    // A value of 40 or below counts as no reading. Example: ppg
                                    // [70, 30, 72] with ecg [0, 65] gives 70 at +0 min, 65 at +1
                                    // min from the ECG fallback, and 72 at +2 min.
                                    if (data > 40) {
                                        HomeRateBean rateBean1 = new HomeRateBean();
                                        rateBean1.setDataType("HALFHOUR_HB");
                                        rateBean1.setSpan(1800);
                                        TimeData timeData = originData.getmTime();
                                        // Sample i is placed i minutes after the record's time.
                                        // The 60 * 1000L factor keeps the offset in long before it
                                        // is added to the millisecond base and the sum is divided
                                        // by 1000.
                                        rateBean1.setT((DateUtil.getTime(TimeData.getTwoStr(timeData.year) + "-"
                                                + TimeData.getTwoStr(timeData.month) + "-" +
                                                TimeData.getTwoStr(timeData.day) + " " +
                                                TimeData.getTwoStr(timeData.hour) + ":" +
                                                TimeData.getTwoStr(timeData.minute)) + i * 60 * 1000L) / 1000);
                                        rateBean1.setDatestr(originData.getDate());
                                        rateBean1.setHeartValue(data);
                                        homeRateBeans.add(rateBean1);
                                    } else {
                                        // The ECG array is indexed only when it is present and
                                        // long enough.
                                        if (ecg != null && ecg.length > i) {
                                            int data2 = ecg[i];
                                            if (data2 > 40) {
                                                HomeRateBean rateBean1 = new HomeRateBean();
                                                rateBean1.setDataType("HALFHOUR_HB");
                                                rateBean1.setSpan(1800);
                                                TimeData timeData = originData.getmTime();
                                                rateBean1.setT((DateUtil.getTime(TimeData.getTwoStr(timeData.year) + "-"
                                                        + TimeData.getTwoStr(timeData.month) + "-" +
                                                        TimeData.getTwoStr(timeData.day) + " " +
                                                        TimeData.getTwoStr(timeData.hour) + ":" +
                                                        TimeData.getTwoStr(timeData.minute)) + i * 60 * 1000L) / 1000);
                                                rateBean1.setDatestr(originData.getDate());
                                                rateBean1.setHeartValue(data2);
                                                homeRateBeans.add(rateBean1);
                                            }
                                        }
                                    }
                                }
                            } else if (ecg != null && ecg.length > 0) {
                                int max = ecg.length > 5 ? 5 : ecg.length;
                                for (int i = 0; i < max; i++) {
                                    int data = ecg[i];
                                    if (data > 40) {
                                        HomeRateBean rateBean1 = new HomeRateBean();
                                        rateBean1.setDataType("HALFHOUR_HB");
                                        rateBean1.setSpan(1800);
                                        TimeData timeData = originData.getmTime();
                                        rateBean1.setT((DateUtil.getTime(TimeData.getTwoStr(timeData.year) + "-"
                                                + TimeData.getTwoStr(timeData.month) + "-" +
                                                TimeData.getTwoStr(timeData.day) + " " +
                                                TimeData.getTwoStr(timeData.hour) + ":" +
                                                TimeData.getTwoStr(timeData.minute)) + i * 60 * 1000L) / 1000);
                                        rateBean1.setDatestr(originData.getDate());
                                        rateBean1.setHeartValue(data);
                                        homeRateBeans.add(rateBean1);
                                    }
                                }
                            }
                        }
                    } else {
                        // Plain OriginData always produces an entry, so a zero rate is uploaded as
                        // it is.
                        HomeRateBean rateBean1 = new HomeRateBean();
                        rateBean1.setDataType("HALFHOUR_HB");
                        rateBean1.setSpan(1800);
                        TimeData timeData = originData.getmTime();
                        rateBean1.setT(DateUtil.getTime(TimeData.getTwoStr(timeData.year) + "-"
                                + TimeData.getTwoStr(timeData.month) + "-" +
                                TimeData.getTwoStr(timeData.day) + " " +
                                TimeData.getTwoStr(timeData.hour) + ":" +
                                TimeData.getTwoStr(timeData.minute)) / 1000);
                        rateBean1.setDatestr(originData.getDate());
                        rateBean1.setHeartValue(originData.getRateValue());
                        homeRateBeans.add(rateBean1);
                    }
                }
                rateBean.setUserData(homeRateBeans);
                FitupHttpUtil.getInstance(myApplication).updateRateData(rateBean, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.i(tag, "update rate2 success = " + result);
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        Logger.i(tag, "update rate2 fail");
                    }

                    @Override
                    public void onNetWorkError() {

                    }

                    @Override
                    public void onStart() {
                        Logger.i(tag, "update rate2 start");
                    }
                });
            }
        }
    }

    /**
     * Uploads stored blood-pressure rows for start..end as BP entries. Vein is always 0. Manual is
     * true for any non-zero isManual value, so 2 counts as manual just as 1 does.
     */
    public void uploadBpData(long start, long end) {
        UserInfoResultBean uimb = myApplication.getUirb();
        if (uimb != null) {
            if (bloodPressureDao == null) {
                bloodPressureDao = new BloodPressureDao(myApplication);
            }
            List<BloodPressureBean> bpbs = bloodPressureDao.queryNeedUpload(start, end);
            if (bpbs != null && bpbs.size() > 0) {
                UpdateBPBean bpBean = new UpdateBPBean();
                bpBean.setSessionID(uimb.getSessionID());
                bpBean.setUserID(uimb.getUserID());
                List<HomeBpBean> homeBpBeans = new ArrayList<>();
                for (BloodPressureBean bloodPressureBean : bpbs) {
                    HomeBpBean homeBpBean = new HomeBpBean();
                    homeBpBean.setDataType("BP");
                    homeBpBean.setT(bloodPressureBean.getTime() / 1000);
                    homeBpBean.setDatestr(DateUtil.toDate(bloodPressureBean.getDate()));
                    homeBpBean.setVein(0);
                    // The int flag is turned into a boolean by comparing with 0.
                    homeBpBean.setManual(bloodPressureBean.getIsManual() != 0);
                    homeBpBean.setDiastolic(bloodPressureBean.getLowPressure());
                    homeBpBean.setSystolic(bloodPressureBean.getHighPressure());
                    homeBpBeans.add(homeBpBean);
                }
                bpBean.setUserData(homeBpBeans);
                FitupHttpUtil.getInstance(myApplication).updateBPData(bpBean, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.i(tag, "bp response=" + result);
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        Logger.i(tag, "update bp fail");
                    }

                    @Override
                    public void onNetWorkError() {

                    }

                    @Override
                    public void onStart() {
                        Logger.i(tag, "update bp start");
                    }
                });
            }
        }
    }

    /**
     * Sends the same BP request as uploadBpData, but built directly from band half-hour readings.
     * The timestamp is parsed from the reading's minute-level TimeData, and manual is always false
     * because these readings come from the band.
     */
    public void uploadBpData2(List<HalfHourBpData> halfHourBpDatas) {
        UserInfoResultBean uimb = myApplication.getUirb();
        if (uimb != null) {
            if (halfHourBpDatas != null && halfHourBpDatas.size() > 0) {
                UpdateBPBean bpBean = new UpdateBPBean();
                bpBean.setSessionID(uimb.getSessionID());
                bpBean.setUserID(uimb.getUserID());
                List<HomeBpBean> homeBpBeans = new ArrayList<>();
                for (HalfHourBpData bloodPressureBean : halfHourBpDatas) {
                    HomeBpBean homeBpBean = new HomeBpBean();
                    homeBpBean.setDataType("BP");
                    TimeData timeData = bloodPressureBean.getTime();
                    homeBpBean.setT(DateUtil.getTime(TimeData.getTwoStr(timeData.year) + "-"
                            + TimeData.getTwoStr(timeData.month) + "-" +
                            TimeData.getTwoStr(timeData.day) + " " +
                            TimeData.getTwoStr(timeData.hour) + ":" +
                            TimeData.getTwoStr(timeData.minute)) / 1000);
                    homeBpBean.setDatestr(bloodPressureBean.getDate());
                    homeBpBean.setVein(0);
                    homeBpBean.setManual(false);
                    homeBpBean.setDiastolic(bloodPressureBean.getLowValue());
                    homeBpBean.setSystolic(bloodPressureBean.getHighValue());
                    homeBpBeans.add(homeBpBean);
                }
                bpBean.setUserData(homeBpBeans);
                FitupHttpUtil.getInstance(myApplication).updateBPData(bpBean, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.i(tag, "bp response=" + result);
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        Logger.i(tag, "update bp fail");
                    }

                    @Override
                    public void onNetWorkError() {

                    }

                    @Override
                    public void onStart() {
                        Logger.i(tag, "update bp start");
                    }
                });
            }
        }
    }

    /**
     * Takes temperature beans from the caller rather than from tempDao. Each bean becomes one
     * TEMPERATURE entry carrying the shown temperature, the origin value and the wear and adjust
     * flags. Null or empty input sends nothing.
     */
    public void uploadTempData(List<TemperatureBean> temperatureBeans) {
        UserInfoResultBean uimb = myApplication.getUirb();
        if (uimb != null) {
            if (temperatureBeans != null && temperatureBeans.size() > 0) {
                UpdateTempBean tempBean = new UpdateTempBean();
                tempBean.setSessionID(uimb.getSessionID());
                tempBean.setUserID(uimb.getUserID());
                List<HomeTempBean> homeTempBeans = new ArrayList<>();
                for (TemperatureBean temperatureBean : temperatureBeans) {
                    HomeTempBean homeTemp = new HomeTempBean();
                    homeTemp.setDataType("TEMPERATURE");
                    homeTemp.setT(temperatureBean.getTime() / 1000);
                    homeTemp.setDatestr(DateUtil.toDate(temperatureBean.getDate()));
                    homeTemp.setTemperature(temperatureBean.getTemperature());
                    homeTemp.setOriginValue(temperatureBean.getOriginValue());
                    homeTemp.setWearStatus(temperatureBean.isWearStatus());
                    homeTemp.setAdjustStatus(temperatureBean.isAdjustStatus());
                    homeTempBeans.add(homeTemp);
                }
                tempBean.setUserData(homeTempBeans);
                FitupHttpUtil.getInstance(myApplication).updateTempData(tempBean, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.i(tag, "temp response=" + result);
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        Logger.i(tag, "update temp fail");
                    }

                    @Override
                    public void onNetWorkError() {

                    }

                    @Override
                    public void onStart() {
                        Logger.i(tag, "update temp start");
                    }
                });
            }
        }
    }

    /**
     * The DAO already returns HomeSpo2Bean request items, so the list is attached unchanged. No
     * mapping or timestamp conversion happens here, unlike the step, sleep and rate uploads.
     */
    public void uploadSpo2Data(long start, long end) {
        UserInfoResultBean uimb = myApplication.getUirb();
        if (uimb != null) {
            if (spo2Dao == null) {
                spo2Dao = new Spo2Dao(myApplication);
            }
            List<HomeSpo2Bean> spo2Beans = spo2Dao.queryNeedUpdate(start, end);
            if (spo2Beans != null && spo2Beans.size() > 0) {
                UpdateSpo2Bean spo2Bean = new UpdateSpo2Bean();
                spo2Bean.setSessionID(uimb.getSessionID());
                spo2Bean.setUserID(uimb.getUserID());
                spo2Bean.setUserData(spo2Beans);
                FitupHttpUtil.getInstance(myApplication).updateSpo2Data(spo2Bean, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.i(tag, "spo2 response=" + result);
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        Logger.i(tag, "update spo2 fail");
                    }

                    @Override
                    public void onNetWorkError() {

                    }

                    @Override
                    public void onStart() {
                        Logger.i(tag, "update spo2 start");
                    }
                });
            }
        }
    }

    /**
     * Unlike the range variant, this overload does no null or size check: the list is attached and
     * posted as it is whenever a user is signed in.
     */
    public void uploadSpo2Data(List<HomeSpo2Bean> spo2Beans) {
        UserInfoResultBean uimb = myApplication.getUirb();
        if (uimb != null) {
            UpdateSpo2Bean spo2Bean = new UpdateSpo2Bean();
            spo2Bean.setSessionID(uimb.getSessionID());
            spo2Bean.setUserID(uimb.getUserID());
            spo2Bean.setUserData(spo2Beans);
            FitupHttpUtil.getInstance(myApplication).updateSpo2Data(spo2Bean, new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(tag, "spo2 response=" + result);
                }

                @Override
                public void onFail(String errorMsg) {
                    Logger.i(tag, "update spo2 fail");
                }

                @Override
                public void onNetWorkError() {

                }

                @Override
                public void onStart() {
                    Logger.i(tag, "update spo2 start");
                }
            });
        }
    }

    /**
     * Wraps each protocol-library packet in a HomeSpo2Bean through that bean's packet constructor
     * and posts them together. The packets list is iterated directly, so it must not be null.
     */
    public void uploadSpo2Data2(List<ApplicationLayerSpo2Packet> packets) {
        UserInfoResultBean uimb = myApplication.getUirb();
        if (uimb != null) {
            List<HomeSpo2Bean> homeSpo2Beans = new ArrayList<>();
            for (ApplicationLayerSpo2Packet packet : packets
            ) {
                homeSpo2Beans.add(new HomeSpo2Bean(packet));
            }
            UpdateSpo2Bean spo2Bean = new UpdateSpo2Bean();
            spo2Bean.setSessionID(uimb.getSessionID());
            spo2Bean.setUserID(uimb.getUserID());
            spo2Bean.setUserData(homeSpo2Beans);
            FitupHttpUtil.getInstance(myApplication).updateSpo2Data(spo2Bean, new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    Logger.i(tag, "spo2 response=" + result);
                }

                @Override
                public void onFail(String errorMsg) {
                    Logger.i(tag, "update spo2 fail");
                }

                @Override
                public void onNetWorkError() {

                }

                @Override
                public void onStart() {
                    Logger.i(tag, "update spo2 start");
                }
            });
        }
    }

    /**
     * Uploads whatever hrvDao.queryNeedUpload returns for start..end, already in request form. It
     * is skipped without a signed-in user or when there are no rows.
     */
    public void uploadHrvData(long start, long end) {
        UserInfoResultBean uimb = myApplication.getUirb();
        if (uimb != null) {
            if (hrvDao == null) {
                hrvDao = new HrvDao(myApplication);
            }
            List<HomeHrvBean> hrvs = hrvDao.queryNeedUpload(start, end);
            if (hrvs != null && hrvs.size() > 0) {
                UpdateHrvBean hrvBean = new UpdateHrvBean();
                hrvBean.setSessionID(uimb.getSessionID());
                hrvBean.setUserID(uimb.getUserID());
                hrvBean.setUserData(hrvs);
                FitupHttpUtil.getInstance(myApplication).updateHrvData(hrvBean, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.i(tag, "hrv response=" + result);
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        Logger.i(tag, "update hrv fail");
                    }

                    @Override
                    public void onNetWorkError() {

                    }

                    @Override
                    public void onStart() {
                        Logger.i(tag, "update hrv start");
                    }
                });
            }
        }
    }

    /**
     * Posts a prebuilt device-function request. No user check happens here, so the caller must set
     * the session and user IDs, as updateDevice does.
     */
    public void uploadDevFunData(UpdateDevFunBean updateDevFunBeans) {
        FitupHttpUtil.getInstance(myApplication).updateDevFun(updateDevFunBeans, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Logger.i(tag, "update dev fun success" + result);
            }

            @Override
            public void onFail(String errorMsg) {
                Logger.i(tag, "update dev fun fail" + errorMsg);
            }

            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onStart() {
                Logger.i(tag, "update dev fun success start");
            }
        });
    }

    /**
     * This overload is chosen by argument type. It posts per-day device info through
     * uploadDayDevice rather than through the device-function call.
     */
    public void uploadDevFunData(UploadDayDevice updateDevFunBeans) {
        FitupHttpUtil.getInstance(myApplication).uploadDayDevice(updateDevFunBeans, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Logger.i(tag, "update day device success" + result);
            }

            @Override
            public void onFail(String errorMsg) {
                Logger.i(tag, "update day device fail" + errorMsg);
            }

            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onStart() {
                Logger.i(tag, "update day device success start");
            }
        });
    }

    /**
     * Posts one workout prepared by saveSport. The success body is logged as it is, and failure
     * only logs a fixed message.
     */
    public void uploadBandSportData(UploadSportBean uploadSportBean) {
        FitupHttpUtil.getInstance(myApplication).uploadSportData(uploadSportBean, new HttpCallBack() {
            @Override
            public void onStart() {
                Logger.i(tag, "upload band sport data begin");
            }

            @Override
            public void onSuccess(String result) {
                Logger.i(tag, result);
            }

            @Override
            public void onFail(String errorMsg) {
                Logger.i(tag, "upload band sport data fail");
            }

            @Override
            public void onNetWorkError() {

            }
        });
    }

    /**
     * Asks the server to delete the records that match the bean's filter. Local rows are not
     * touched here; deleteData handles those before it calls this.
     */
    public void deleteHealthData(DeleteHealthBean deleteHealthBean) {
        FitupHttpUtil.getInstance(myApplication).deleteHealthData(deleteHealthBean, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                Logger.i(tag, "delete health data success" + result);
            }

            @Override
            public void onFail(String errorMsg) {
                Logger.i(tag, "delete health data fail");
            }

            @Override
            public void onNetWorkError() {

            }
        });
    }

    /**
     * Recomputes and uploads daily summaries for today and the previous day days on a new thread,
     * so day = 2 covers today, yesterday and the day before. Each uploadDayData call starts its
     * own thread, so the day uploads run at the same time and may finish in any order. The step,
     * distance and calorie figures only take effect for today's date.
     */
    public void updateAvg(int day, int step, float distance, float calc) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String date = DateUtil.getTodayDate();
                for (int i = 0; i <= day; i++) {
                    uploadDayData(DateUtil.getDateByDate(date, -i), step, distance, calc);
                }
            }
        }).start();
    }

    /**
     * Builds one DayDataBean for date from every DAO and posts it, all on a new thread. Nothing is
     * read or sent without a signed-in user. For today, the caller's step, distance and calorie
     * values are used unless they are -1, which means the sums are read from sportStepDao. Other
     * dates always read those sums from the DAO.
     */
    public void uploadDayData(final String date, final int step, final float distance, final float calc) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserInfoResultBean uibm = myApplication.getUirb();
                if (uibm != null) {
                    int stepCount, sleepDeep, sleepLow, sleepEye, sleepAwake, sleepTotal, avgRate, maxRate, minRate, avgHigh, avgLow, maxSpo2, minSpo2, avgSpo2, apneaCount, apneaLevel, maxHrv, minHrv, avgHrv, healthIndex;
                    float distanceValue, calcValue, minTemp, maxTemp, avgTemp;
                    List<Integer> rates;
                    List<Integer> hrvList, spo2s;
                    List<HomeSpo2Bean> apneas, spo2s2;
                    List<Long> apneaTime;
                    DayDataBean dataBean;
                    // dateTime is the millisecond value DateUtil.getDate returns for the date
                    // string. Most queries below use it, while the SpO2 average, extremes and row
                    // list are queried by the date string itself.
                    Long dateTime = DateUtil.getDate(date);
                    if (date.equals(DateUtil.getTodayDate())) {
                        if (sportStepDao == null) {
                            sportStepDao = new SportStepDao(myApplication);
                        }
                        stepCount = step;
                        if (step == -1) {
                            stepCount = sportStepDao.getStepCount(dateTime);
                        }
                        distanceValue = distance;
                        // distance and calc are floats compared with -1. That comparison matches
                        // exactly when the caller passed -1 or -1f.
                        if (distance == -1) {
                            distanceValue = sportStepDao.getDistanceCount(dateTime);
                        }
                        calcValue = calc;
                        if (calc == -1) {
                            calcValue = sportStepDao.getKcalCount(dateTime);
                        }
                    } else {
                        if (sportStepDao == null) {
                            sportStepDao = new SportStepDao(myApplication);
                        }
                        stepCount = sportStepDao.getStepCount(dateTime);
                        distanceValue = sportStepDao.getDistanceCount(dateTime);
                        calcValue = sportStepDao.getKcalCount(dateTime);
                    }
                    if (sleepDataDao == null) {
                        sleepDataDao = new SleepDataDao(myApplication);
                    }
                    sleepDeep = sleepDataDao.getDeepSleep(dateTime);
                    sleepLow = sleepDataDao.getLowSleep(dateTime);
                    sleepEye = sleepDataDao.getEyeMove(dateTime);
                    sleepTotal = sleepDataDao.getTotalSleep(dateTime);
                    // Awake time is whatever remains of the total after deep, light and
                    // eye-movement sleep. For example, total 480, deep 120, light 240 and eye 60
                    // give 60, which is sent as 1.0 after the division by 60f below.
                    sleepAwake = sleepTotal - sleepDeep - sleepLow - sleepEye;
                    if (heartRateDao == null) {
                        heartRateDao = new HeartRateDao(myApplication);
                    }
                    avgRate = heartRateDao.getAvgRate(dateTime);
                    maxRate = heartRateDao.getMaxRate(dateTime);
                    minRate = heartRateDao.getMinRate(dateTime);
                    rates = heartRateDao.queryRates(dateTime);
                    if (bloodPressureDao == null) {
                        bloodPressureDao = new BloodPressureDao(myApplication);
                    }
                    avgHigh = bloodPressureDao.getAvgHigh(dateTime);
                    avgLow = bloodPressureDao.getAvgLow(dateTime);
                    if (hrvDao == null) {
                        hrvDao = new HrvDao(myApplication);
                    }
                    // HRV figures, the health index and the apnea queries use a window from
                    // dateTime to dateTime + 7 * 3600000, which is 25,200,000 ms or seven hours.
                    // That product still fits in an int. The average HRV is rounded to the nearest
                    // whole number.
                    avgHrv = Math.round(hrvDao.queryAvgHrv(dateTime, dateTime + 7 * 3600000));
                    minHrv = hrvDao.queryMinHrv(dateTime, dateTime + 7 * 3600000);
                    maxHrv = hrvDao.queryMaxHrv(dateTime, dateTime + 7 * 3600000);
                    healthIndex = hrvDao.queryIndex(dateTime, dateTime + 7 * 3600000);
                    hrvList = hrvDao.queryHrvs(dateTime, dateTime + 7 * 3600000);
                    if (spo2Dao == null) {
                        spo2Dao = new Spo2Dao(myApplication);
                    }
                    // The SpO2 average, minimum and maximum are rounded to whole numbers and
                    // queried by date string, not by the seven-hour window.
                    avgSpo2 = Math.round(spo2Dao.queryAvgSpo2(date));
                    minSpo2 = Math.round(spo2Dao.queryMinSpo2(date));
                    maxSpo2 = Math.round(spo2Dao.queryMaxSpo2(date));
                    apneaCount = spo2Dao.querySumApnea(dateTime, dateTime + 7 * 3600000);
                    apneas = spo2Dao.queryApnea(dateTime, dateTime + 7 * 3600000);
                    apneaTime = new ArrayList<>();
                    apneaLevel = 0;
                    spo2s = new ArrayList<>();
                    // Each apnea record gets a level from its hypoxia length and oxygen value, and
                    // apneaLevel keeps the highest. For length over 20, oxygen under 85 gives 3,
                    // over 90 gives 1, and 85 to 90 gives 2. For length 11 to 20, oxygen under 85
                    // gives 2 and anything else gives 1. Length 10 or less stays 0. Example:
                    // length 25 at 88 gives 2.
                    if (apneas != null && apneas.size() > 0) {
                        for (HomeSpo2Bean homeSpo2Bean : apneas
                        ) {
                            // Apnea times are collected divided by 1000, in the same way as the
                            // other timestamps sent from this class.
                            apneaTime.add(homeSpo2Bean.getT() / 1000L);
                            int leng = homeSpo2Bean.getHypoxiaTime();
                            int spo2 = homeSpo2Bean.getOxygenValue();
                            int level = 0;
                            if (leng > 20) {
                                if (spo2 < 85) {
                                    level = 3;
                                } else if (spo2 > 90) {
                                    level = 1;
                                } else {
                                    level = 2;
                                }
                            } else if (leng > 10) {
                                if (spo2 < 85) {
                                    level = 2;
                                } else {
                                    level = 1;
                                }
                            }
                            apneaLevel = Math.max(apneaLevel, level);
                        }
                    }
                    // Each stored SpO2 row adds its high value and then its low value, so two rows
                    // give [high1, low1, high2, low2]. A null result leaves the list empty.
                    spo2s2 = spo2Dao.query(date);
                    if (spo2s2 != null) {
                        for (HomeSpo2Bean homeSpo2Bean : spo2s2
                        ) {
                            spo2s.add(homeSpo2Bean.getHighValue());
                            spo2s.add(homeSpo2Bean.getLowValue());
                        }
                    }
                    if (tempDao == null) {
                        tempDao = new TemperatureDao(myApplication);
                    }
                    List<TemperatureBean> temperatureBeans = tempDao.queryByDate(dateTime);
                    avgTemp = tempDao.queryAvgByDate(dateTime);
                    // 0 stands for no reading yet in both extremes, and only temperatures above 0
                    // are counted. Readings 36.5, 0 and 36.2 give min 36.2, max 36.5 and the list
                    // [36.5, 36.2]. With no positive reading, both extremes stay 0.
                    maxTemp = 0;
                    minTemp = 0;
                    List<Float> temperatures = new ArrayList<>();
                    if (temperatureBeans != null && temperatureBeans.size() > 0) {
                        for (TemperatureBean temperatureBean : temperatureBeans
                        ) {
                            float temp = temperatureBean.getTemperature();
                            if (temp > 0) {
                                temperatures.add(temp);
                                // The first positive reading replaces the 0 sentinel directly,
                                // because Math.min against 0 would otherwise keep 0.
                                if (minTemp == 0) {
                                    minTemp = temp;
                                } else {
                                    minTemp = Math.min(minTemp, temp);
                                }
                                maxTemp = Math.max(maxTemp, temp);
                            }
                        }
                    }
                    dataBean = new DayDataBean();
                    dataBean.setDatestr(date);
                    dataBean.setSteps(stepCount);
                    dataBean.setDistanceValue(distanceValue);
                    dataBean.setCalcValue(calcValue);
                    // The sleep values are divided by 60f, in the same way as in the per-record
                    // sleep upload.
                    dataBean.setSleepDeep(sleepDeep / 60f);
                    dataBean.setSleepLight(sleepLow / 60f);
                    dataBean.setSleepEyeMove(sleepEye / 60f);
                    dataBean.setSleepAwake(sleepAwake / 60f);
                    dataBean.setSleepTotal(sleepTotal / 60f);
                    dataBean.setHeartbeat(avgRate);
                    dataBean.setMaxRate(maxRate);
                    dataBean.setMinRate(minRate);
                    dataBean.setRates(rates);
                    dataBean.setBpHigh(avgHigh);
                    dataBean.setBpLow(avgLow);
                    dataBean.setHrvMax(maxHrv);
                    dataBean.setHrvMin(minHrv);
                    dataBean.setHrvAvg(avgHrv);
                    dataBean.setHealthIndex(healthIndex);
                    dataBean.setHrvList(hrvList);
                    dataBean.setSpo2Max(maxSpo2);
                    dataBean.setSpo2Min(minSpo2);
                    dataBean.setSpo2Avg(avgSpo2);
                    dataBean.setApneaCount(apneaCount);
                    dataBean.setApneaTime(apneaTime);
                    dataBean.setRtkSpo2s(spo2s);
                    // sdkType is set to 1 only when SpO2 values were collected. Otherwise the bean
                    // keeps whatever default it has.
                    if (spo2s.size() > 0) {
                        dataBean.setSdkType(1);
                    }
                    dataBean.setMaxTemp(maxTemp);
                    dataBean.setMinTemp(minTemp);
                    dataBean.setTemps(temperatures);
                    dataBean.setAvgTemp(avgTemp);
                    UploadDayDataRequestBean uploadDayDataRequestBean = new UploadDayDataRequestBean();
                    uploadDayDataRequestBean.setUserID(uibm.getUserID());
                    uploadDayDataRequestBean.setSessionID(uibm.getSessionID());
                    // Data is an array holding a single bean, because each call reports one day.
                    uploadDayDataRequestBean.setData(new DayDataBean[]{dataBean});
                    FitupHttpUtil.getInstance(myApplication).uploadDayData(uploadDayDataRequestBean, new HttpCallBack() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(String result) {
                            Logger.i(tag, "upload day data success response=" + result);
                        }

                        @Override
                        public void onFail(String errorMsg) {
                            Logger.i(tag, "upload day data fail");
                        }

                        @Override
                        public void onNetWorkError() {

                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Sends a trimmed copy of the badge holding only its ID, date string and time divided by 1000.
     * The passed badge is only read. Nothing is sent without a signed-in user.
     */
    public void uploadBadge(final Badge badge) {
        UserInfoResultBean uimb = myApplication.getUirb();
        if (uimb != null) {
            BadgeRequestBean requestBean = new BadgeRequestBean();
            requestBean.setSessionID(uimb.getSessionID());
            requestBean.setUserID(uimb.getUserID());
            List<Badge> badges = new ArrayList<>();
            Badge home = new Badge();
            home.setBadgeID(badge.getBadgeID());
            home.setDatestr(badge.getDatestr());
            home.setT(badge.getT() / 1000);
            badges.add(home);
            requestBean.setData(badges);
            FitupHttpUtil.getInstance(myApplication).uploadBadgeInfo(requestBean, new HttpCallBack() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String result) {
                    Logger.i(tag, "upload badge success " + result);
                }

                @Override
                public void onFail(String errorMsg) {
                    Logger.i(tag, "upload badge fail ");
                }

                @Override
                public void onNetWorkError() {

                }
            });
        }
    }

    /**
     * Posts sync info that the caller has already filled in, including session and user IDs.
     * saveLastSyncTime is the caller in this class.
     */
    public void uploadSyncInfo(UploadSyncInfo uploadSyncInfo) {
        FitupHttpUtil.getInstance(myApplication).uploadSyncInfo(uploadSyncInfo, new HttpCallBack() {
            @Override
            public void onStart() {
                Logger.i(tag, "uploadSyncInfo start");
            }

            @Override
            public void onSuccess(String result) {
                Logger.i(tag, "uploadSyncInfo success" + result);
            }

            @Override
            public void onFail(String errorMsg) {
                Logger.i(tag, "uploadSyncInfo fail");
            }

            @Override
            public void onNetWorkError() {

            }
        });
    }

    /**
     * Every callback here is empty, so the outcome of this post is neither logged nor reported.
     */
    public void updateUserInfo(UpdateUserInfoBean updateUserInfoBean) {
        FitupHttpUtil.getInstance(myApplication).updateUserInfo(updateUserInfoBean, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFail(String errorMsg) {

            }

            @Override
            public void onNetWorkError() {

            }
        });
    }

    /**
     * Posts device information that the caller has prepared; each callback, including network
     * error, only logs.
     */
    public void updateDeviceInfo(DeviceInformation deviceInformation) {
        FitupHttpUtil.getInstance(myApplication).updateDevice(deviceInformation, new HttpCallBack() {
            @Override
            public void onStart() {
                Logger.i(tag, "upload device start");
            }

            @Override
            public void onSuccess(String result) {
                Logger.i(tag, "upload device success");
            }

            @Override
            public void onFail(String errorMsg) {
                Logger.i(tag, "upload device fail");
            }

            @Override
            public void onNetWorkError() {
                Logger.i(tag, "upload device network error");
            }
        });
    }

    /**
     * Deletes local data around time, asks the server to delete the matching days, then recomputes
     * the daily summaries. The local range runs from time - day days to time + 1 day, so day = 2
     * spans three days back plus one ahead. The server requests use dates counted back from today
     * rather than from time, one request for each a = 0..day. The server deletes and the recompute
     * happen only with a signed-in user; the local delete always runs.
     */
    public void deleteData(boolean isSleep, int day, long time, int avgDay, int todayStep, float todayDistance, float todayCalc) {
        String date = DateUtil.getTodayDate();
        // The day span is computed in long through the 3600000L factor. The forward offset 24 *
        // 3600000 is 86,400,000, which fits in an int before it is added to time.
        deleteData(time - day * 24 * 3600000L, time + 24 * 3600000, isSleep);
        UserInfoResultBean uimb = myApplication.getUirb();
        if (uimb != null) {
            for (int a = 0; a <= day; a++) {
                DeleteHealthBean deleteHealthBean = new DeleteHealthBean();
                deleteHealthBean.setSessionID(uimb.getSessionID());
                deleteHealthBean.setUserID(uimb.getUserID());
                DeleteHealthDateFilter deleteHealthDateFilter = new DeleteHealthDateFilter();
                deleteHealthDateFilter.setDatestr(DateUtil.getDateByDate(date, -a));
                DeleteHealthIn deleteHealthIn = new DeleteHealthIn();
                // isSleep limits the server request to SLEEP, just as it limits the local delete.
                // Otherwise the seven type names listed match the seven local delete calls made by
                // the overload below.
                if (isSleep) {
                    deleteHealthIn.set$in(new String[]{"SLEEP"});
                } else {
                    deleteHealthIn.set$in(new String[]{"HALFHOUR_STEP", "SLEEP", "HALFHOUR_HB", "BP", "SPO2", "HRV", "TEMPERATURE"});
                }
                deleteHealthDateFilter.setDataType(deleteHealthIn);
                deleteHealthBean.setFilter(deleteHealthDateFilter);
                deleteHealthData(deleteHealthBean);
            }
            // updateAvg runs right after the delete requests are issued; nothing here waits for
            // their callbacks before the summaries are rebuilt.
            updateAvg(avgDay, todayStep, todayDistance, todayCalc);
        }
    }

    /**
     * Sleep is always deleted, and the other six kinds only when isSleep is false. Each delete is
     * called directly on the caller's thread, not on a new one.
     */
    public void deleteData(long start, long end, boolean isSleep) {
        deleteSleep(start, end);
        if (!isSleep) {
            deleteStep(start, end);
            deleteHr(start, end);
            deleteBp(start, end);
            deleteSpo2(start, end);
            deleteHrv(start, end);
            deleteTemp(start, end);
        }
    }

    /**
     * Each delete helper creates its DAO if needed and passes the range to it unchanged. Whether
     * the range bounds are included is decided inside the DAO.
     */
    public void deleteStep(long start, long end) {
        if (sportStepDao == null) {
            sportStepDao = new SportStepDao(myApplication);
        }
        sportStepDao.deleteBetweenDate(start, end);
    }

    public void deleteSleep(long start, long end) {
        if (sleepDataDao == null) {
            sleepDataDao = new SleepDataDao(myApplication);
        }
        sleepDataDao.deleteBetweenDate(start, end);
    }

    public void deleteHr(long start, long end) {
        if (heartRateDao == null) {
            heartRateDao = new HeartRateDao(myApplication);
        }
        heartRateDao.deleteBetweenDate(start, end);
    }

    public void deleteBp(long start, long end) {
        if (bloodPressureDao == null) {
            bloodPressureDao = new BloodPressureDao(myApplication);
        }
        bloodPressureDao.deleteBetweenDate(start, end);
    }

    /**
     * Uses the same lazy DAO setup as deleteBp, but delegates to the DAO's deleteBetweenDate2.
     */
    public void deleteBp2(long start, long end) {
        if (bloodPressureDao == null) {
            bloodPressureDao = new BloodPressureDao(myApplication);
        }
        bloodPressureDao.deleteBetweenDate2(start, end);
    }

    public void deleteTemp(long start, long end) {
        if (tempDao == null) {
            tempDao = new TemperatureDao(myApplication);
        }
        tempDao.deleteBetweenDate(start, end);
    }

    public void deleteHrv(long start, long end) {
        if (hrvDao == null) {
            hrvDao = new HrvDao(myApplication);
        }
        hrvDao.deleteBetweenDate(start, end);
    }

    public void deleteSpo2(long start, long end) {
        if (spo2Dao == null) {
            spo2Dao = new Spo2Dao(myApplication);
        }
        spo2Dao.deleteBetweenDate(start, end);
    }

    /**
     * Records the last synced position for a device locally and, when a user is signed in, on the
     * server. An empty date does nothing, and date must not be null because isEmpty is called on
     * it. The DAO's delete() runs before the single new record is inserted. The server receives
     * the MAC, the parsed date divided by 1000, the position and the bind date read through
     * SpUtil.
     */
    public void saveLastSyncTime(final String macId, final String date, final int pos) {
        if (!date.isEmpty()) {
            if (differentialSyncDao == null) {
                differentialSyncDao = new DifferentialSyncDao(myApplication);
            }
            differentialSyncDao.delete();
            DifferentialSync differentialSync = new DifferentialSync();
            differentialSync.setDeviceMac(macId);
            differentialSync.setPosition(pos);
            differentialSync.setLastDate(date);
            differentialSyncDao.insert(differentialSync);
            UserInfoResultBean uimb = myApplication.getUirb();
            if (uimb != null) {
                UploadSyncInfo uploadSyncInfo = new UploadSyncInfo();
                uploadSyncInfo.setSessionID(uimb.getSessionID());
                uploadSyncInfo.setUserID(uimb.getUserID());
                SyncInfo syncInfo = new SyncInfo();
                syncInfo.setLastReadMAC(macId);
                syncInfo.setLastReadT(DateUtil.getTime(date) / 1000);
                syncInfo.setLastReadPos(pos);
                syncInfo.setLastChangedDate(SpUtil.getBindDate(myApplication.getApplicationContext()));
                uploadSyncInfo.setData(syncInfo);
                uploadSyncInfo(uploadSyncInfo);
            }
        }
    }

    /**
     * Stores the badge locally first and then posts its trimmed copy. The post only happens when
     * uploadBadge finds a signed-in user.
     */
    public void saveBadge(Badge badge) {
        if (badgeDao == null) {
            badgeDao = new BadgeDao(myApplication);
        }
        badgeDao.insert(badge);
        uploadBadge(badge);
    }

    /**
     * Both the list and the map are copied, so later changes by the caller do not reach the
     * background save. The list copy is reversed, so the DAO receives the entries last-first. Null
     * or empty beans, or a null map, skip the save entirely.
     */
    public void saveHrvData(List<HomeHrvBean> hrvBeans, HashMap<String, Integer> indexs) {
        if (hrvBeans != null && hrvBeans.size() > 0 && indexs != null) {
            List<HomeHrvBean> list2 = new ArrayList<>(hrvBeans);
            Collections.reverse(list2);
            saveHrv(list2, new HashMap<>(indexs));
        }
    }

    /**
     * Copies and reverses the list before the background save, so the caller's list keeps its
     * order. Null or empty input saves nothing.
     */
    public void saveSpo2Data(List<HomeSpo2Bean> spo2s) {
        if (spo2s != null && spo2s.size() > 0) {
            List<HomeSpo2Bean> list = new ArrayList<>(spo2s);
            Collections.reverse(list);
            saveSpo2(list);
        }
    }

    /**
     * Each non-empty list is copied, reversed and passed to its own saver, and each saver starts a
     * thread. The half-hour step, hourly step and BP saves can therefore run at the same time and
     * finish in any order. type goes only to the half-hour save, while step and cal go to both
     * step saves.
     */
    public void saveBaseData(int type, List<HalfHourSportData> sportSteps, List<HalfHourSportData> sportSteps2, List<HalfHourBpData> bps, int step, int cal) {

        if (sportSteps != null && sportSteps.size() > 0) {
            List<HalfHourSportData> list2 = new ArrayList<>(sportSteps);
            Collections.reverse(list2);
            saveHalfStep(list2, type, step, cal);
        }

        if (sportSteps2 != null && sportSteps2.size() > 0) {
            List<HalfHourSportData> list2 = new ArrayList<>(sportSteps2);
            Collections.reverse(list2);
            saveOneStep(list2, step, cal);


        }
        if (bps != null && bps.size() > 0) {
            List<HalfHourBpData> list2 = new ArrayList<>(bps);
            Collections.reverse(list2);
            saveBp(list2);


        }
    }

    /**
     * Both lists go through saveHr on separate threads. Their writes to heartRateDao can overlap,
     * and neither waits for the other.
     */
    public void saveRateData(List<OriginData> hr1s, List<OriginData> hr2s) {
        if (hr1s != null && hr1s.size() > 0) {
            List<OriginData> list2 = new ArrayList<>(hr1s);
            Collections.reverse(list2);
            saveHr(list2);


        }

        if (hr2s != null && hr2s.size() > 0) {
            List<OriginData> list2 = new ArrayList<>(hr2s);
            Collections.reverse(list2);
            saveHr(list2);


        }
    }

    /**
     * Sorts a copy by sleep-down time, earliest first, before saving it in the background. The
     * sort key only goes down to the minute, so two records that fall asleep in the same minute
     * compare equal. Collections.sort is stable, so such records keep their input order.
     */
    public void saveSleepData(List<Sleep> sleeps) {
        if (sleeps != null && sleeps.size() > 0) {
            List<Sleep> sleeps0 = new ArrayList<>(sleeps);
            Collections.sort(sleeps0, new Comparator<Sleep>() {
                @Override
                public int compare(Sleep o1, Sleep o2) {
                    TimeData d1 = o1.getSleepDown();
                    TimeData d2 = o2.getSleepDown();
                    String t1 = TimeData.getTwoStr(d1.year) + "-"
                            + TimeData.getTwoStr(d1.month) + "-" +
                            TimeData.getTwoStr(d1.day) + " " +
                            TimeData.getTwoStr(d1.hour) + ":" +
                            TimeData.getTwoStr(d1.minute);
                    String t2 = TimeData.getTwoStr(d2.year) + "-"
                            + TimeData.getTwoStr(d2.month) + "-" +
                            TimeData.getTwoStr(d2.day) + " " +
                            TimeData.getTwoStr(d2.hour) + ":" +
                            TimeData.getTwoStr(d2.minute);
                    // Both strings are parsed again on every comparison, because no parsed time is
                    // cached on the Sleep objects.
                    return Long.compare(DateUtil.getTime(t1), DateUtil.getTime(t2));
                }
            });
            saveSleep(sleeps0);
        }
    }


    /**
     * Starts a thread that writes the HRV beans together with their index map. The caller gets no
     * signal when the write finishes, and an exception stays on that thread.
     */
    public void saveHrv(final List<HomeHrvBean> hrvBeans, final Map<String, Integer> indexs) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (hrvDao == null) {
                    hrvDao = new HrvDao(myApplication);
                }
                hrvDao.insertOrUpdate(hrvBeans, indexs);
            }
        }).start();
    }

    /**
     * Same background pattern as saveHrv, but for raw band HRV records, which go through the DAO's
     * insertOrUpdate3.
     */
    public void saveHrvList(final List<HRVOriginData> hrvs, final Map<String, Integer> indexs) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (hrvDao == null) {
                    hrvDao = new HrvDao(myApplication);
                }
                hrvDao.insertOrUpdate3(hrvs, indexs);
            }
        }).start();
    }

    /**
     * Hands the temperature list to tempDao.save2 on a new thread. The list is not copied, so the
     * caller should not change it while the save may still be running.
     */
    public void saveTemp(final List<TemperatureBean> data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (tempDao == null) {
                    tempDao = new TemperatureDao(myApplication);
                }
                tempDao.save2(data);
            }
        }).start();
    }

    /**
     * Saves SpO2 beans that are already in request form on a new thread. saveSpo2Data calls this
     * with a reversed copy.
     */
    public void saveSpo2(final List<HomeSpo2Bean> spo2s) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (spo2Dao == null) {
                    spo2Dao = new Spo2Dao(myApplication);
                }
                spo2Dao.insertOrUpdate(spo2s);
            }
        }).start();
    }

    /**
     * Raw band SpO2 records take the DAO's insertOrUpdate3 path, on a separate thread.
     */
    public void saveSpo2List(final List<Spo2hOriginData> spo2s) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (spo2Dao == null) {
                    spo2Dao = new Spo2Dao(myApplication);
                }
                spo2Dao.insertOrUpdate3(spo2s);
            }
        }).start();
    }

    /**
     * Protocol-library SpO2 packets take the DAO's insertOrUpdate4 path, on a separate thread.
     */
    public void saveSpo2List2(final List<ApplicationLayerSpo2Packet> spo2s) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (spo2Dao == null) {
                    spo2Dao = new Spo2Dao(myApplication);
                }
                spo2Dao.insertOrUpdate4(spo2s);
            }
        }).start();
    }

    /**
     * Saves half-hour BP readings on a new thread through saveOrUpdate2. saveBaseData passes a
     * reversed copy.
     */
    public void saveBp(final List<HalfHourBpData> bps) {
        new Thread(new Runnable() {
            @Override
            public void run() {
        if (bloodPressureDao==null) {
            bloodPressureDao = new BloodPressureDao(myApplication);
        }
        bloodPressureDao.saveOrUpdate2(bps);
            }
        }).start();
    }

    /**
     * Saves hour-long step records with type fixed at 1 and span 3600, compared with the 1800 span
     * in saveHalfStep. step and cal are passed to the DAO as they are.
     */
    public void saveOneStep(final List<HalfHourSportData> sss2, final int step, final int cal) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (sportStepDao == null) {
                    sportStepDao = new SportStepDao(myApplication);
                }
                sportStepDao.saveOrUpdate2(1, sss2, step, cal, 3600);
            }
        }).start();

    }

    /**
     * Saves half-hour step records with span 1800, using the caller's type, step total and calorie
     * total.
     */
    public void saveHalfStep(final List<HalfHourSportData> sss, final int type, final int step, final int cal) {
        new Thread(new Runnable() {
            @Override
            public void run() {
        if (sportStepDao == null) {
            sportStepDao = new SportStepDao(myApplication);
        }
        sportStepDao.saveOrUpdate2(type, sss, step, cal, 1800);
            }
        }).start();

    }


    /**
     * Saves band heart-rate data through saveOrUpdate3 on a new thread. saveRateData may start two
     * of these at once.
     */
    public void saveHr(final List<OriginData> originDataList) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (heartRateDao == null) {
                    heartRateDao = new HeartRateDao(myApplication);
                }
                heartRateDao.saveOrUpdate3(originDataList);
            }
        }).start();

    }

    /**
     * Saves sleep records through saveOrUpdate3 on a new thread. saveSleepData passes them in
     * order of sleep-down time.
     */
    public void saveSleep(final List<Sleep> sps) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (sleepDataDao == null) {
                    sleepDataDao = new SleepDataDao(myApplication);
                }
                sleepDataDao.saveOrUpdate3(sps);

            }
        }).start();

    }

    /**
     * For each workout read from the band, builds a SportInfoBean from its head record and
     * per-item arrays, stores it with sportDataDao, and uploads it when a user is signed in.
     * Everything runs on the caller's thread, with one insert and one post per workout. A null
     * collection does nothing, but each head and item list is used without null checks.
     */
    public void saveSport(Collection<BandSportData> sportData) {
        if (sportData != null) {
            for (BandSportData datum : sportData) {
                SportModelOriginHeadData head = datum.getHeadData();
                List<SportModelOriginItemData> items = datum.getListData();
                SportInfoBean infoBean = new SportInfoBean();
                infoBean.setSportType("DEVICE");
                infoBean.setDatestr(head.getDate());
                TimeData startTime = head.getStartTime();
                // The start time here includes seconds, unlike the minute-level timestamps built
                // for heart rate and BP, and it is divided by 1000 before being stored.
                infoBean.setT(DateUtil.getTime(TimeData.getTwoStr(startTime.year) + "-"
                        + TimeData.getTwoStr(startTime.month) + "-" +
                        TimeData.getTwoStr(startTime.day) + " " +
                        TimeData.getTwoStr(startTime.hour) + ":" +
                        TimeData.getTwoStr(startTime.minute) + ":" +
                        TimeData.getTwoStr(startTime.second)) / 1000);
                infoBean.setLength((float) head.getDistance());
                infoBean.setDuration(head.getSportTime());
                infoBean.setSpeed(head.getPeisu());
                infoBean.setAvgHB(head.getAverRate());
                infoBean.setSteps(head.getStepCount());
                infoBean.setPauses(head.getPauseCount());
                infoBean.setDurAe(head.getOxsporttimes());
                infoBean.setDurPause(head.getPauseTime());
                infoBean.setJoule(head.getSportCount());
                // There are five arrays with one slot per item, in item order. Steps and rates are
                // always set, while the other three depend on the device check below.
                int[] steps = new int[items.size()];
                float[] lens = new float[items.size()];
                float[] kcals = new float[items.size()];
                int[] rates = new int[items.size()];
                int[] joules = new int[items.size()];
                for (int i = 0; i < items.size(); i++) {
                    SportModelOriginItemData itemData = items.get(i);
                    steps[i] = itemData.getStepCount();
                    // Distance and kcal are divided by 1000f and passed through FloatUtil.parser2,
                    // so an item distance of 1234 becomes 1.234 before that call.
                    lens[i] = FloatUtil.parser2(itemData.getDistance() / 1000f);
                    kcals[i] = FloatUtil.parser2(itemData.getKcal() / 1000f);
                    rates[i] = itemData.getRate();
                    joules[i] = itemData.getSportCount();
                }
                infoBean.setArrSteps(steps);
                infoBean.setArrHB(rates);
                PwdInfo info = DeviceDataManager.getInstance().getPwdData();
                // When the band's PwdInfo reports device number 1090, sport types above 5 are sent
                // with energy 0 and empty length, calorie and joule arrays. Every other case,
                // including a missing PwdInfo, keeps the head's kcals and the item arrays.
                if (info != null && info.getDeviceNumber() == 1090) {
                    if (head.getSportType() > 5) {
                        infoBean.setEnergy(0);
                        infoBean.setArrLen(new float[0]);
                        infoBean.setArrCal(new float[0]);
                        infoBean.setArrJo(new int[0]);
                    } else {
                        infoBean.setEnergy((int) head.getKcals());
                        infoBean.setArrLen(lens);
                        infoBean.setArrCal(kcals);
                        infoBean.setArrJo(joules);
                    }
                } else {
                    // The int cast truncates, so 12.9 kcal is stored as 12.
                    infoBean.setEnergy((int) head.getKcals());
                    infoBean.setArrLen(lens);
                    infoBean.setArrCal(kcals);
                    infoBean.setArrJo(joules);
                }
                // The key joins the head's CRC with the current device MAC when a device is known,
                // so the same CRC from two devices gives two different keys. Without a device, the
                // key is the CRC alone.
                String dmKey = head.getCrc() + "";
                Devices devices = myApplication.getMyDevices();
                if (devices != null) {
                    dmKey += devices.getMac();
                }
                infoBean.setDmKey(dmKey);
                infoBean.setUploadFlag(0);
                infoBean.setSportModel(head.getSportType());
                infoBean.setRateArrayType(0);
                if (sportDataDao == null) {
                    sportDataDao = new SportDataDao(myApplication);
                }
                // The local save happens before the picture handling below. The Base64 or empty
                // picture is set on the bean only after this call.
                sportDataDao.insertOrUpdate(infoBean);
                UserInfoResultBean uimb = myApplication.getUirb();
                if (uimb != null) {
                    UploadSportBean uploadSportBean = new UploadSportBean();
                    uploadSportBean.setSessionID(uimb.getSessionID());
                    uploadSportBean.setUserID(uimb.getUserID());
                    // A non-null picture is treated as a file path. A decodable image is replaced
                    // by its Base64 text for the upload, and an undecodable one by an empty
                    // string. A null picture also becomes an empty string.
                    if (infoBean.getPicture() != null) {
                        Bitmap bitmap = BitmapFactory.decodeFile(infoBean.getPicture());
                        if (bitmap != null) {
                            infoBean.setPicture(BitmapUtil.bitmap2Base64(bitmap));
                        } else {
                            infoBean.setPicture("");
                        }
                    } else {
                        infoBean.setPicture("");
                    }
                    uploadSportBean.setData(infoBean);
                    uploadBandSportData(uploadSportBean);
                }
            }
        }
    }

    /**
     * Looks up a path whose start lies within 10 units either side of startTime, in whatever unit
     * the DAO stores. A path recorded slightly off the workout's start still matches.
     */
    public PathData queryPath(long startTime) {
        if (pathDataDao == null) {
            pathDataDao = new PathDataDao(myApplication);
        }
        return pathDataDao.query(startTime - 10, startTime + 10);
    }

    /**
     * Builds one device-function record per day for the last day days, counting back from today. i
     * runs from 0 to day-1, so day = 3 covers today and the two days before. Each record is saved
     * through devFuncDao and collected, and both collected lists are posted at the end if a user
     * is signed in. The flags come from the current support data and differ between days only
     * where a flag depends on that day's stored BP or temperature average.
     */
    public void updateDevice(int day, Devices currentDevices) {
        String date = DateUtil.getTodayDate();
        List<DevFunBean> devFunBeans = new ArrayList<>();
        if (devFuncDao == null) {
            devFuncDao = new DevFuncDao(myApplication);
        }
        List<DayDeviceInfo> dayDeviceInfos = new ArrayList<>();
        for (int i = 0; i < day; i++) {
            DevFunBean devFunBean = new DevFunBean();
            devFunBean.setDataType("DEVICE");
            String d = DateUtil.getDateByDate(date, -i);
            devFunBean.setDatestr(d);
            long time = DateUtil.getDate(d);
            devFunBean.setT(time / 1000);
            devFunBean.setMac(currentDevices.getMac());
            // The support data is fetched again on every iteration. A null result selects the
            // fixed fallback string.
            DeviceFunction deviceFunction = DeviceDataManager.getInstance().getFunctionDeviceSupportData();
            if (deviceFunction != null) {
                EFunctionStatus bp = deviceFunction.getBp();
                EFunctionStatus spo2 = deviceFunction.getSpo2H();
                EFunctionStatus spo2RTK = deviceFunction.getSpo2Measure();
                EFunctionStatus hrv = deviceFunction.getHrvFunction();
                EFunctionStatus ecg = deviceFunction.getEcgDetect();
                EFunctionStatus sleep = deviceFunction.getPrecisionSleep();
                EFunctionStatus temp = deviceFunction.getTemperatureMeasure();
                EFunctionStatus rtkBp = deviceFunction.getRtkBpSetting();
                // One flag per feature after the leading "x"
                StringBuilder sb = new StringBuilder("x");
                // Flag order after the x is BP, SpO2, HRV, ECG, precision sleep, full SpO2,
                // temperature, then real-time SpO2. Example: BP supported, SpO2 supported on a
                // listed device, sleep supported, temperature supported but off with no stored
                // average, and the rest not supported give x11001100.
                if (bp == EFunctionStatus.SUPPORT) {
                    sb.append("1");
                } else if (rtkBp == EFunctionStatus.SUPPORT) {
                    if (SPWristbandConfigInfo.getBpMeasure(myApplication.getApplicationContext())) {
                        Logger.i(tag, "temp wear");
                        sb.append("1");
                    } else {
                        if (bloodPressureDao == null) {
                            bloodPressureDao = new BloodPressureDao(myApplication);
                        }
                        if (bloodPressureDao.getAvgHigh(time) > 0) {
                            sb.append("1");
                        } else {
                            sb.append("0");
                        }
                    }
                } else {
                    sb.append("0");
                }
                if (spo2 == EFunctionStatus.SUPPORT) {
                    sb.append("1");
                } else {
                    sb.append("0");
                }
                if (hrv == EFunctionStatus.SUPPORT) {
                    sb.append("1");
                } else {
                    sb.append("0");
                }
                if (ecg == EFunctionStatus.SUPPORT) {
                    sb.append("1");
                } else {
                    sb.append("0");
                }
                if (sleep == EFunctionStatus.SUPPORT) {
                    sb.append("1");
                } else {
                    sb.append("0");
                }
                // The sixth flag needs SpO2 support and a device number that appears in
                // DeviceDataManager's full-SpO2 list. A missing PwdInfo gives 0.
                if (spo2 == EFunctionStatus.SUPPORT) {
                    Logger.i(tag, "support spo2");
                    PwdInfo pwdInfo = DeviceDataManager.getInstance().getPwdData();
                    if (pwdInfo != null) {
                        Logger.i(tag, "info not null");
                        int num = pwdInfo.getDeviceNumber();
                        if (DeviceDataManager.getInstance().getFullSpo2Nums().contains(num)) {
                            Logger.i(tag, "device num contains");
                            sb.append("1");
                        } else {
                            Logger.i(tag, "device num not contains");
                            sb.append("0");
                        }
                    } else {
                        Logger.i(tag, "info null");
                        sb.append("0");
                    }
                } else {
                    Logger.i(tag, "not support spo2");
                    sb.append("0");
                }
                if (tempDao == null) {
                    tempDao = new TemperatureDao(myApplication);
                }
                // Temperature counts as 1 when it is supported and either the wristband
                // temperature setting is on or that day's stored average is above 0.
                if (temp == EFunctionStatus.SUPPORT) {
                    Logger.i(tag, "temp support");
                    if (SPWristbandConfigInfo.getTempMeasure(myApplication.getApplicationContext())) {
                        Logger.i(tag, "temp wear");
                        sb.append("1");
                    } else {
                        if (tempDao.queryAvgByDate(time) > 0) {
                            Logger.i(tag, "temp not wear avg >1");
                            sb.append("1");
                        } else {
                            Logger.i(tag, "temp not wear");
                            sb.append("0");
                        }
                    }
                } else {
                    Logger.i(tag, "temp not support");
                    sb.append("0");
                }
                if (spo2RTK == EFunctionStatus.SUPPORT) {
                    Logger.i(tag, "support rtk spo2");
                    sb.append("1");
                } else {
                    Logger.i(tag, "not support rtk spo2");
                    sb.append("0");
                }
                Logger.i(tag, "sb = " + sb.toString());
                devFunBean.setDevFunc(sb.toString());
            } else {
                // Fallback string used when no support data is available.
                devFunBean.setDevFunc("x0000000");
            }
            devFunBean.setDevName(currentDevices.getName());
            devFunBean.setDevNum(currentDevices.getDevNum());
            devFunBean.setDevFW(currentDevices.getDevFm());
            // The app name comes from the string resource, so it follows the device's locale.
            devFunBean.setDevAPP(myApplication.getString(R.string.app_name));
            devFuncDao.saveOrUpdate(devFunBean);
            devFunBeans.add(devFunBean);
            DayDeviceInfo dayDeviceInfo = new DayDeviceInfo();
            dayDeviceInfo.setDatestr(DateUtil.getDateByDate(date, -i));
            dayDeviceInfo.setMac(currentDevices.getMac());
            dayDeviceInfo.setDevName(currentDevices.getName());
            dayDeviceInfo.setDevNum(currentDevices.getDevNum());
            dayDeviceInfo.setDevFW(currentDevices.getDevFm());
            dayDeviceInfo.setDevAPP(myApplication.getString(R.string.app_name));
            dayDeviceInfos.add(dayDeviceInfo);
        }

        // The two posts go out one after another without waiting for each other, and both use the
        // same session and user.
        UserInfoResultBean uimb = myApplication.getUirb();
        if (uimb != null) {
            UpdateDevFunBean updateDevFunBean = new UpdateDevFunBean();
            updateDevFunBean.setSessionID(uimb.getSessionID());
            updateDevFunBean.setUserID(uimb.getUserID());
            updateDevFunBean.setUserData(devFunBeans);
            uploadDevFunData(updateDevFunBean);
            UploadDayDevice uploadDayDevice = new UploadDayDevice();
            uploadDayDevice.setSessionID(uimb.getSessionID());
            uploadDayDevice.setUserID(uimb.getUserID());
            uploadDayDevice.setData(dayDeviceInfos);
            uploadDevFunData(uploadDayDevice);
        }
    }

    /**
     * On a new thread, uploads sleep, SpO2 and HRV rows for the last day days. The end point is
     * today's date value plus 24 hours, so day = 7 gives a seven-day range ending one day after
     * today's value. Steps, heart rate, BP and temperature are not part of this sweep.
     */
    public void queryUploadData(int day) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long today = DateUtil.getDate(DateUtil.getTodayDate()) + 24 * 3600000;
                // The 3600000L literal makes the product long, so a large day value is not
                // computed in int.
                long start = today - day * 24 * 3600000L;
                uploadSleepData(start, today);
                uploadSpo2Data(start, today);
                uploadHrvData(start, today);
            }
        }).start();
    }

    /**
     * Posts band half-hour step data directly, without reading the database. span and target come
     * from the caller and apply to every entry. The calorie and distance values are cast to float.
     * Nothing is sent without a signed-in user or without data.
     */
    public void uploadStepData2(List<HalfHourSportData> sportStepBeans, int span, int target) {
        UserInfoResultBean uimb = myApplication.getUirb();
        if (uimb != null) {
            if (sportStepDao == null) {
                sportStepDao = new SportStepDao(myApplication);
            }
            if (sportStepBeans != null && sportStepBeans.size() > 0) {
                UpdateStepBean stepBean = new UpdateStepBean();
                stepBean.setSessionID(uimb.getSessionID());
                stepBean.setUserID(uimb.getUserID());
                List<HomeStepBean> homeStepBeans = new ArrayList<>();
                for (HalfHourSportData stepBean1 : sportStepBeans
                ) {
                    HomeStepBean homeStepBean = new HomeStepBean();
                    homeStepBean.setDataType("HALFHOUR_STEP");
                    TimeData timeData = stepBean1.getTime();
                    homeStepBean.setT(DateUtil.getTime(TimeData.getTwoStr(timeData.year) + "-"
                            + TimeData.getTwoStr(timeData.month) + "-" +
                            TimeData.getTwoStr(timeData.day) + " " +
                            TimeData.getTwoStr(timeData.hour) + ":" +
                            TimeData.getTwoStr(timeData.minute)) / 1000);
                    homeStepBean.setDatestr(stepBean1.getDate());
                    homeStepBean.setSpan(span);
                    homeStepBean.setStepValue(stepBean1.getStepValue());
                    homeStepBean.setSportValue(stepBean1.getSportValue());
                    homeStepBean.setCalcValue((float) stepBean1.getCalValue());
                    homeStepBean.setDistanceValue((float) stepBean1.getDisValue());
                    homeStepBean.setTarget(target);
                    homeStepBeans.add(homeStepBean);
                }
                stepBean.setUserData(homeStepBeans);
                FitupHttpUtil.getInstance(myApplication).updateStepData(stepBean, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.i(tag, "step response=" + result);
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        Logger.i(tag, "update step fail");
                    }

                    @Override
                    public void onNetWorkError() {

                    }

                    @Override
                    public void onStart() {
                        Logger.i(tag, "update step start");
                    }
                });
            }
        }
    }
}
