/*
 * Splits downloaded health records into one list per measurement kind and stores each list through
 * its own DAO on a background thread. It also fetches the user's sport records over HTTP and
 * stores them. Day-grouped results go through translateData2 and dearDlownload, which concatenate
 * each day's lists; flat records go through translateData3 and dearDlownload2, which route each
 * record by its type string. Both paths then call the latch-free save methods, so every kind is
 * written on its own thread. Each DAO is created on first use, kept in a field of the single
 * instance, and reused by later saves.
 */
package com.eltavel.fitup.health.util;

import com.google.gson.Gson;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.health.dao.BloodPressureDao;
import com.eltavel.fitup.health.dao.DevFuncDao;
import com.eltavel.fitup.health.dao.EcgDao;
import com.eltavel.fitup.health.dao.HeartRateDao;
import com.eltavel.fitup.health.dao.HrvDao;
import com.eltavel.fitup.health.dao.SleepDataDao;
import com.eltavel.fitup.health.dao.Spo2Dao;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.health.dao.TemperatureDao;
import com.eltavel.fitup.health.model.DevFunBean;
import com.eltavel.fitup.health.model.DownloadDataBean;
import com.eltavel.fitup.health.model.EcgData;
import com.eltavel.fitup.health.model.GetDataByDateResultBean;
import com.eltavel.fitup.health.model.HomeBpBean;
import com.eltavel.fitup.health.model.HomeHrvBean;
import com.eltavel.fitup.health.model.HomeRateBean;
import com.eltavel.fitup.health.model.HomeSleepBean;
import com.eltavel.fitup.health.model.HomeSpo2Bean;
import com.eltavel.fitup.health.model.HomeStepBean;
import com.eltavel.fitup.health.model.HomeTempBean;
import com.eltavel.fitup.health.model.UserDataDayBean;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.sport.dao.SportDataDao;
import com.eltavel.fitup.sport.model.DowloadSportDataRequestBean;
import com.eltavel.fitup.sport.model.DowloadSportDataResultBean;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.eltavel.fitup.utils.FileUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class DownloadDataUtils {
    /**
     * Log tag passed to Logger when a sport download or parse does not succeed.
     */
    private String tag = "DownloadDataUtils";
    /**
     * Passed to every DAO constructor and used to read the logged-in user for the sport request;
     * it is fixed by the first getInstance call.
     */
    private MyApplication myApplication;
    private static volatile DownloadDataUtils instance = null;
    /**
     * Each DAO field stays null until the first save of its kind, which creates it with
     * myApplication; later saves of that kind reuse the same object.
     */
    private SleepDataDao sdd;
    private BloodPressureDao bpd;
    private HeartRateDao hrd;
    private SportStepDao ssd;
    private Spo2Dao spo2Dao;
    private HrvDao hrvDao;
    private DevFuncDao funcDao;
    private EcgDao ecgDao;
    private TemperatureDao tempDao;
    private SportDataDao sportDao;

    private DownloadDataUtils(MyApplication application) {
        myApplication = application;
    }

    /**
     * Double-checked locking on the volatile field builds the instance once; the application
     * argument of any later call is ignored.
     */
    public static DownloadDataUtils getInstance(MyApplication application) {
        if (instance == null) {
            synchronized (DownloadDataUtils.class) {
                if (instance == null) {
                    instance = new DownloadDataUtils(application);
                }
            }
        }
        return instance;
    }

    /**
     * Saves step records on a new thread and returns at once; the latch lets a caller that created
     * it with one count per kind wait until every kind is written.
     */
    public void saveStep(final List<HomeStepBean> totalStep, final CountDownLatch latch) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ssd == null) {
                    ssd = new SportStepDao(myApplication);
                }
                ssd.save2(totalStep);
                // The count drops only after save2 returns normally; if save2 throws, the thread
                // ends before this line and the latch keeps its count.
                latch.countDown();
            }
        }).start();
    }

    /**
     * Same write as saveStep but with no latch, so nothing reports when it finishes;
     * translateData2 and translateData3 use this form for every kind.
     */
    public void saveStep2(final List<HomeStepBean> totalStep) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ssd == null) {
                    ssd = new SportStepDao(myApplication);
                }
                ssd.save2(totalStep);
            }
        }).start();
    }

    /**
     * Sleep counterpart of saveStep: lazily creates the sleep DAO, calls save2, then counts the
     * latch down.
     */
    public void saveSleep(final List<HomeSleepBean> totalSleep, final CountDownLatch latch) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (sdd == null) {
                    sdd = new SleepDataDao(myApplication);
                }
                sdd.save2(totalSleep);
                latch.countDown();
            }
        }).start();
    }

    /**
     * Latch-free sleep save used by both translate paths.
     */
    public void saveSleep2(final List<HomeSleepBean> totalSleep) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (sdd == null) {
                    sdd = new SleepDataDao(myApplication);
                }
                sdd.save2(totalSleep);
            }
        }).start();
    }


    /**
     * Heart-rate records from the HALFHOUR_HB data go here; the latch is counted down after save2.
     */
    public void saveRate(final List<HomeRateBean> totalRate, final CountDownLatch latch) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (hrd == null) {
                    hrd = new HeartRateDao(myApplication);
                }
                hrd.save2(totalRate);
                latch.countDown();
            }
        }).start();
    }

    /**
     * Latch-free heart-rate save.
     */
    public void saveRate2(final List<HomeRateBean> totalRate) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (hrd == null) {
                    hrd = new HeartRateDao(myApplication);
                }
                hrd.save2(totalRate);
            }
        }).start();
    }

    /**
     * Blood-pressure save; the latch drops once bpd.save2 has returned.
     */
    public void saveBp(final List<HomeBpBean> totalBp, final CountDownLatch latch) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (bpd == null) {
                    bpd = new BloodPressureDao(myApplication);
                }
                bpd.save2(totalBp);
                latch.countDown();
            }
        }).start();
    }

    /**
     * Latch-free blood-pressure save.
     */
    public void saveBp2(final List<HomeBpBean> totalBp) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (bpd == null) {
                    bpd = new BloodPressureDao(myApplication);
                }
                bpd.save2(totalBp);
            }
        }).start();
    }

    /**
     * Unlike the step, sleep, rate and pressure saves, blood-oxygen records are written with
     * insert2 rather than save2.
     */
    public void saveSpo2(final List<HomeSpo2Bean> totalSpo2, final CountDownLatch latch) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (spo2Dao == null) {
                    spo2Dao = new Spo2Dao(myApplication);
                }
                spo2Dao.insert2(totalSpo2);
                latch.countDown();
            }
        }).start();
    }

    /**
     * Latch-free blood-oxygen save, also through insert2.
     */
    public void saveSpo22(final List<HomeSpo2Bean> totalSpo2) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (spo2Dao == null) {
                    spo2Dao = new Spo2Dao(myApplication);
                }
                spo2Dao.insert2(totalSpo2);
            }
        }).start();
    }

    /**
     * HRV records are written with insert2, then the latch is counted down.
     */
    public void saveHrv(final List<HomeHrvBean> totalHrv, final CountDownLatch latch) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (hrvDao == null) {
                    hrvDao = new HrvDao(myApplication);
                }

                hrvDao.insert2(totalHrv);
                latch.countDown();
            }
        }).start();
    }

    /**
     * Latch-free HRV save.
     */
    public void saveHrv2(final List<HomeHrvBean> totalHrv) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (hrvDao == null) {
                    hrvDao = new HrvDao(myApplication);
                }

                hrvDao.insert2(totalHrv);
            }
        }).start();
    }

    /**
     * Device records from the DEVICE data are written with save2 on the device DAO.
     */
    public void saveDevFun(final List<DevFunBean> totalDev, final CountDownLatch latch) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (funcDao == null) {
                    funcDao = new DevFuncDao(myApplication);
                }
                funcDao.save2(totalDev);
                latch.countDown();
            }
        }).start();
    }

    /**
     * Latch-free device save.
     */
    public void saveDevFun2(final List<DevFunBean> totalDev) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (funcDao == null) {
                    funcDao = new DevFuncDao(myApplication);
                }
                funcDao.save2(totalDev);
            }
        }).start();
    }

    /**
     * ECG records are written with insert2; the latch drops afterwards.
     */
    public void saveEcg(final List<EcgData> totalEcg, final CountDownLatch latch) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ecgDao == null) {
                    ecgDao = new EcgDao(myApplication);
                }
                ecgDao.insert2(totalEcg);
                latch.countDown();
            }
        }).start();
    }


    /**
     * Latch-free ECG save.
     */
    public void saveEcg2(final List<EcgData> totalEcg) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ecgDao == null) {
                    ecgDao = new EcgDao(myApplication);
                }
                ecgDao.insert2(totalEcg);
            }
        }).start();
    }

    /**
     * Temperature is the only kind written through save3.
     */
    public void saveTemp(final List<HomeTempBean> totalTemp, final CountDownLatch latch) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (tempDao == null) {
                    tempDao = new TemperatureDao(myApplication);
                }
                tempDao.save3(totalTemp);
                latch.countDown();
            }
        }).start();
    }

    /**
     * Latch-free temperature save.
     */
    public void saveTemp2(final List<HomeTempBean> totalTemp) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (tempDao == null) {
                    tempDao = new TemperatureDao(myApplication);
                }
                tempDao.save3(totalTemp);
            }
        }).start();
    }


    /**
     * Runs on its own thread, gathers every day's records into nine lists, then starts nine more
     * save threads; it does not wait for them, so the writes finish in no fixed order after this
     * thread ends.
     */
    public void translateData2(final GetDataByDateResultBean gdbd) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                List<UserDataDayBean> data = gdbd.getData();

                // A null or empty day list skips the whole block, so no save thread is started.
                if (data != null && data.size() > 0) {
//进行数据分发
                    List<HomeStepBean> totalStep = new ArrayList<>();
                    List<HomeSleepBean> totalSleep = new ArrayList<>();
                    List<HomeRateBean> totalRate = new ArrayList<>();
                    List<HomeBpBean> totalBp = new ArrayList<>();
                    List<HomeSpo2Bean> totalSpo2 = new ArrayList<>();
                    List<HomeHrvBean> totalHrv = new ArrayList<>();
                    List<DevFunBean> totalDev = new ArrayList<>();
                    List<EcgData> totalEcg = new ArrayList<>();
                    List<HomeTempBean> totalTemp = new ArrayList<>();
                    // Fills the nine lists in place; each list is then owned by the save thread it
                    // is handed to.
                    dearDlownload(data, totalStep, totalSleep, totalRate, totalBp, totalSpo2, totalHrv, totalDev, totalEcg, totalTemp);
                    // Every save thread is started even when its list came back empty, for example
                    // when no day had blood pressure.
                    saveStep2(totalStep);
                    saveSleep2(totalSleep);
                    saveRate2(totalRate);
                    saveBp2(totalBp);
                    saveSpo22(totalSpo2);
                    saveHrv2(totalHrv);
                    saveDevFun2(totalDev);
                    saveEcg2(totalEcg);
                    saveTemp2(totalTemp);
                }
            }
        }).start();

    }

    /**
     * Flat-record form of translateData2: same nine lists and same latch-free saves, but the
     * records are routed by their type field instead of arriving pre-grouped.
     */
    public void translateData3(final List<DownloadDataBean> downloadDataBeans) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                if (downloadDataBeans != null && downloadDataBeans.size() > 0) {

//进行数据分发
                    List<HomeStepBean> totalStep = new ArrayList<>();
                    List<HomeSleepBean> totalSleep = new ArrayList<>();
                    List<HomeRateBean> totalRate = new ArrayList<>();
                    List<HomeBpBean> totalBp = new ArrayList<>();
                    List<HomeSpo2Bean> totalSpo2 = new ArrayList<>();
                    List<HomeHrvBean> totalHrv = new ArrayList<>();
                    List<DevFunBean> totalDev = new ArrayList<>();
                    List<EcgData> totalEcg = new ArrayList<>();
                    List<HomeTempBean> totalTemp = new ArrayList<>();
                    // Each record lands in at most one list, so the nine list sizes add up to no
                    // more than the input size.
                    dearDlownload2(downloadDataBeans, totalStep, totalSleep, totalRate, totalBp, totalSpo2, totalHrv, totalDev, totalEcg, totalTemp);
                    saveStep2(totalStep);
                    saveSleep2(totalSleep);
                    saveRate2(totalRate);
                    saveBp2(totalBp);
                    saveSpo22(totalSpo2);
                    saveHrv2(totalHrv);
                    saveDevFun2(totalDev);
                    saveEcg2(totalEcg);
                    saveTemp2(totalTemp);
                }
            }
        }).start();

    }

    /**
     * Appends every day's lists to the matching totals in input order; for example, days with 48
     * and 30 step entries give a totalStep of 78, the first day's 48 first.
     */
    public void dearDlownload(List<UserDataDayBean> data, List<HomeStepBean> totalStep, List<HomeSleepBean> totalSleep, List<HomeRateBean> totalRate, List<HomeBpBean> totalBp, List<HomeSpo2Bean> totalSpo2, List<HomeHrvBean> totalHrv, List<DevFunBean> totalDev, List<EcgData> totalEcg, List<HomeTempBean> totalTemp) {

        for (UserDataDayBean uddb : data) {
            List<HomeStepBean> halfhour_step = uddb.getHALFHOUR_STEP();
            // A missing or empty kind on a day is skipped, so days without that measurement add
            // nothing.
            if (halfhour_step != null && halfhour_step.size() > 0) {
                totalStep.addAll(halfhour_step);
            }

            List<HomeSleepBean> sleep = uddb.getSLEEP();
            if (sleep != null && sleep.size() > 0) {
                totalSleep.addAll(sleep);
            }

            List<HomeRateBean> halfhour_hb = uddb.getHALFHOUR_HB();
            if (halfhour_hb != null && halfhour_hb.size() > 0) {
                totalRate.addAll(halfhour_hb);
            }
            List<HomeBpBean> bp = uddb.getBP();
            if (bp != null && bp.size() > 0) {
                totalBp.addAll(bp);
            }
            List<HomeSpo2Bean> spo2 = uddb.getSPO2();
            if (spo2 != null && spo2.size() > 0) {
                totalSpo2.addAll(spo2);
            }
            List<HomeHrvBean> hrv = uddb.getHRV();
            if (hrv != null && hrv.size() > 0) {
                totalHrv.addAll(hrv);
            }
            List<DevFunBean> device = uddb.getDEVICE();
            if (device != null && device.size() > 0) {
                totalDev.addAll(device);
            }
            List<EcgData> ecg = uddb.getECG();
            if (ecg != null && ecg.size() > 0) {
                totalEcg.addAll(ecg);
            }
            List<HomeTempBean> temperature = uddb.getTEMPERATURE();
            if (temperature != null && temperature.size() > 0) {
                totalTemp.addAll(temperature);
            }
        }

    }

    /**
     * Wraps each flat record in the bean of its kind and appends it to that kind's list, keeping
     * input order within each list.
     */
    public void dearDlownload2(List<DownloadDataBean> data, List<HomeStepBean> totalStep, List<HomeSleepBean> totalSleep, List<HomeRateBean> totalRate, List<HomeBpBean> totalBp, List<HomeSpo2Bean> totalSpo2, List<HomeHrvBean> totalHrv, List<DevFunBean> totalDev, List<EcgData> totalEcg, List<HomeTempBean> totalTemp) {


        for (DownloadDataBean ddb : data) {
            String dataType = ddb.getDataType();
            // A record with no type is dropped without being counted anywhere.
            if (dataType != null) {
                // Types match case-insensitively, so "sleep" and "SLEEP" both go to the sleep
                // list; a type matching none of the nine names is dropped. For input types
                // HALFHOUR_STEP, spo2 and STEPS, one step bean and one blood-oxygen bean are made
                // and the third record is ignored.
                if (dataType.equalsIgnoreCase("HALFHOUR_STEP")) {
                    HomeStepBean homeStepBean = new HomeStepBean(ddb);
                    totalStep.add(homeStepBean);
                } else if (dataType.equalsIgnoreCase("SLEEP")) {
                    HomeSleepBean sleepBean = new HomeSleepBean(ddb);
                    totalSleep.add(sleepBean);
                } else if (dataType.equalsIgnoreCase("HALFHOUR_HB")) {
                    HomeRateBean rateBean = new HomeRateBean(ddb);
                    totalRate.add(rateBean);
                } else if (dataType.equalsIgnoreCase("BP")) {
                    HomeBpBean bpBean = new HomeBpBean(ddb);
                    totalBp.add(bpBean);
                } else if (dataType.equalsIgnoreCase("DEVICE")) {
                    DevFunBean devBean = new DevFunBean(ddb);
                    totalDev.add(devBean);
                } else if (dataType.equalsIgnoreCase("SPO2")) {
                    HomeSpo2Bean spo2Bean = new HomeSpo2Bean(ddb);
                    totalSpo2.add(spo2Bean);
                } else if (dataType.equalsIgnoreCase("HRV")) {
                    HomeHrvBean homeHrvBean = new HomeHrvBean(ddb);
                    totalHrv.add(homeHrvBean);
                } else if (dataType.equalsIgnoreCase("ECG")) {
                    EcgData ecgData = new EcgData(ddb);
                    totalEcg.add(ecgData);
                } else if (dataType.equalsIgnoreCase("TEMPERATURE")) {
                    HomeTempBean tempBean = new HomeTempBean(ddb);
                    totalTemp.add(tempBean);
                }
            }
        }

    }

    /**
     * Sends no request at all when no user info is present; otherwise asks for the sport data with
     * the user's session and user IDs and hands a non-empty reply to saveSport.
     */
    public void downLoadSportData() {
        UserInfoResultBean uirb = myApplication.getUirb();
        if (uirb != null) {
            DowloadSportDataRequestBean bean = new DowloadSportDataRequestBean();
            bean.setSessionID(uirb.getSessionID());
            bean.setUserID(uirb.getUserID());


            // The callback's onStart and onNetWorkError do nothing, so a network error leaves no
            // log entry; only onFail logs.
            FitupHttpUtil.getInstance(myApplication).downloadSportData(bean, new HttpCallBack() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String result) {

                    // The raw reply goes to sportInfo.txt before the emptiness check, so it is
                    // written whether or not it is later parsed.
                    FileUtil.writeToFile(result, "sportInfo.txt");
                    // Only a non-empty reply is parsed; an empty or null one ends the download
                    // with nothing stored and the download flag untouched.
                    if (result != null && !result.isEmpty()) {
                        saveSport(result);
                    }
                }

                @Override
                public void onNetWorkError() {

                }

                @Override
                public void onFail(String message) {
                    Logger.i(tag, "dowload sport data fail");
                }
            });

        }

    }

    /**
     * Parses the sport JSON on a new thread and stores each entry; the download flag is set only
     * when the reply carries result code 0.
     */
    public void saveSport(final String answerContent) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                // Gson maps the JSON onto the result bean; a null result goes to the failure log
                // below.
                DowloadSportDataResultBean bean = gson.fromJson(answerContent, DowloadSportDataResultBean.class);
                if (bean != null) {
                    // Result code 0 is the only value treated as success; any other code logs the
                    // same failure message as a null parse.
                    if (bean.getResult_code() == 0) {
                        List<SportInfoBean> data = bean.getData();
                        if (sportDao == null) {
                            sportDao = new SportDataDao(myApplication);
                        }
                        // Null entries in the list are skipped; the rest are written one by one
                        // with insertOrUpdate.
                        for (SportInfoBean sportInfo : data) {
                            if (sportInfo != null) {
                                // Every stored entry gets upload flag 1 before it is written.
                                sportInfo.setUploadFlag(1);
                                sportDao.insertOrUpdate(sportInfo);
                            }
                        }

                        // Set after the loop, so the flag is stored only once every entry has been
                        // written without an exception.
                        SpUtil.setSportDowload(myApplication.getApplicationContext(), true);
                    } else {
                        Logger.i(tag, "dowload sport data fail");
                    }
                } else {
                    Logger.i(tag, "dowload sport data fail");
                }
            }
        }).start();


    }


}
