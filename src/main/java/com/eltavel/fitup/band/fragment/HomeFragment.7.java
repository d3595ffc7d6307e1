/*
 * Stores readings from the band and pushes them to the server. Lists of steps, sleep, heart rate,
 * blood pressure and SpO2 are handed to DAO fields on fresh background threads. deleteData clears
 * one time range from six DAOs. Each upload method asks its DAO for rows in a range, wraps them
 * with the logged-in user's session and user IDs, and sends them through FitupHttpUtil. The save,
 * delete and upload paths share the DAO fields, so whichever runs first creates the instance the
 * others reuse, and server replies are only logged.
 */
package com.eltavel.fitup.band.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import com.eltavel.fitup.band.bean.BloodPressureBean;
import com.eltavel.fitup.band.bean.HeartRateBean;
import com.eltavel.fitup.band.bean.HomeBpBean;
import com.eltavel.fitup.band.bean.HomeHrvBean;
import com.eltavel.fitup.band.bean.HomeRateBean;
import com.eltavel.fitup.band.bean.HomeSleepBean;
import com.eltavel.fitup.band.bean.HomeSpo2Bean;
import com.eltavel.fitup.band.bean.HomeStepBean;
import com.eltavel.fitup.band.bean.SleepDataBean;
import com.eltavel.fitup.band.bean.SportStepBean;
import com.eltavel.fitup.band.bean.UpdateBPBean;
import com.eltavel.fitup.band.bean.UpdateDevFunBean;
import com.eltavel.fitup.band.bean.UpdateHrvBean;
import com.eltavel.fitup.band.bean.UpdateRateBean;
import com.eltavel.fitup.band.bean.UpdateSleepBean;
import com.eltavel.fitup.band.bean.UpdateSpo2Bean;
import com.eltavel.fitup.band.bean.UpdateStepBean;
import com.eltavel.fitup.band.bean.UploadDayDevice;
import com.eltavel.fitup.band.dao.BloodPressureDao;
import com.eltavel.fitup.band.dao.HeartRateDao;
import com.eltavel.fitup.band.dao.HrvDao;
import com.eltavel.fitup.band.dao.SleepDataDao;
import com.eltavel.fitup.band.dao.Spo2Dao;
import com.eltavel.fitup.band.dao.SportStepDao;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.deviceopt.mode.Sleep;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.umeng.socialize.UMShareListener;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.datas.HalfHourBpData;
import com.evmero.protocol.model.datas.HalfHourSportData;
import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.Spo2hOriginData;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener, IBleWriteResponse, UMShareListener {

    /**
     * Step goal passed to every step save. It is read when the worker thread runs, not when the
     * save method is called, so a value changed in between is the one passed.
     */
    private int target;
    /**
     * Calorie goal passed and logged with every step save. It is read on the worker thread at run
     * time, like target.
     */
    private int targetKcal;



    /**
     * Hands already-built HomeSpo2Bean rows to insertOrUpdate on a new thread, so the caller
     * returns before the write ends. Each call starts its own thread. The thread reads the
     * caller's list later, so changes made to that list after the call are seen by the write.
     */
    private void saveSpo2(final List<HomeSpo2Bean> spo2s) {
        new Thread(new Runnable() {
            public void run() {
                // Created on first use by any SpO2 path and reused after that.
                if (spo2Dao == null)
                    spo2Dao = new Spo2Dao(getMyActivity());
                spo2Dao.insertOrUpdate(spo2s);
            }
        }).start();
    }

    /**
     * Shared by both SpO2 save methods, deleteData and uploadSpo2Data. It stays null until one of
     * them first needs it.
     */
    private Spo2Dao spo2Dao;

    /**
     * Same thread pattern as saveSpo2, but takes the protocol's raw Spo2hOriginData and routes it
     * to insertOrUpdate3.
     */
    private void saveSpo2List(final List<Spo2hOriginData> spo2s) {
        new Thread(new Runnable() {
            public void run() {
                if (spo2Dao == null)
                    spo2Dao = new Spo2Dao(getMyActivity());
                spo2Dao.insertOrUpdate3(spo2s);
            }
        }).start();
    }

    /**
     * Blood pressure DAO shared by saveBp, deleteData and uploadBpData, and created lazily.
     */
    private BloodPressureDao bpd;

    /**
     * Passes half-hour blood pressure data from the protocol to saveOrUpdate2 on a background
     * thread.
     */
    private void saveBp(final List<HalfHourBpData> bps) {
        new Thread(new Runnable() {
            public void run() {
                if (bpd == null)
                    bpd = new BloodPressureDao(getMyActivity());
                bpd.saveOrUpdate2(bps);
            }
        }).start();
    }

    /**
     * Step DAO shared by both step save methods, deleteData and uploadStepData.
     */
    private SportStepDao ssd;

    /**
     * Saves step data with the type fixed at 1 and a span of 3600 (60*60), twice the 1800 that
     * saveHalfStep passes. Both goals come from the fields at run time.
     */
    private void saveOneStep(final List<HalfHourSportData> halfHourSteps) {
        new Thread(new Runnable() {
            public void run() {
                if (ssd == null)
                    ssd = new SportStepDao(getMyActivity());
                Logger.i("HomeFragment", "targetKcal = " + targetKcal);
                // The first argument, fixed at 1 here, is the slot that saveHalfStep lets its
                // caller choose.
                ssd.saveOrUpdate2(1, halfHourSteps, target, targetKcal, 60 * 60);
            }
        }).start();
    }

    /**
     * Same write as saveOneStep, but the caller picks the type and the span is 1800 (60*30).
     */
    private void saveHalfStep(final List<HalfHourSportData> halfHourSteps, final int type) {
        new Thread(new Runnable() {
            public void run() {
                if (ssd == null)
                    ssd = new SportStepDao(getMyActivity());
                Logger.i("HomeFragment", "targetKcal = " + targetKcal);
                ssd.saveOrUpdate2(type, halfHourSteps, target, targetKcal, 60 * 30);
            }
        }).start();
    }

    /**
     * Heart rate DAO shared by saveHr, deleteData and uploadRateData.
     */
    private HeartRateDao hrd;

    /**
     * Sends raw OriginData from the protocol to saveOrUpdate3 on a background thread.
     */
    private void saveHr(final List<OriginData> originDataList) {
        new Thread(new Runnable() {
            public void run() {
                if (hrd == null)
                    hrd = new HeartRateDao(getMyActivity());
                hrd.saveOrUpdate3(originDataList);
            }
        }).start();
    }

    /**
     * Sleep DAO shared by saveSleep, deleteData and uploadSleepData.
     */
    private SleepDataDao sdd;

    /**
     * Passes parsed Sleep models to saveOrUpdate3 on a background thread.
     */
    private void saveSleep(final List<Sleep> sps) {
        new Thread(new Runnable() {
            public void run() {
                if (sdd == null)
                    sdd = new SleepDataDao(getMyActivity());
                sdd.saveOrUpdate3(sps);
            }
        }).start();
    }

    /**
     * HRV DAO. In this class only deleteData and uploadHrvData use it; no save method here writes
     * through it.
     */
    private HrvDao hrvDao;

    /**
     * Runs on the calling thread, unlike the save methods. It clears the range from steps, sleep,
     * heart rate, blood pressure, SpO2 and HRV, in that order, creating any missing DAO first. If
     * one delete throws, the stores after it are left as they were.
     */
    private void deleteData(long beginTime, long endTime) {
        if (ssd == null)
            ssd = new SportStepDao(getMyActivity());
        ssd.deleteBetweenDate(beginTime, endTime);

        if (sdd == null)
            sdd = new SleepDataDao(getMyActivity());
        sdd.deleteBetweenDate(beginTime, endTime);

        if (hrd == null)
            hrd = new HeartRateDao(getMyActivity());
        hrd.deleteBetweenDate(beginTime, endTime);

        if (bpd == null)
            bpd = new BloodPressureDao(getMyActivity());
        bpd.deleteBetweenDate(beginTime, endTime);

        if (spo2Dao == null)
            spo2Dao = new Spo2Dao(getMyActivity());
        spo2Dao.deleteBetweenDate(beginTime, endTime);

        if (hrvDao == null)
            hrvDao = new HrvDao(getMyActivity());
        hrvDao.deleteBetweenDate(beginTime, endTime);
    }

    //step
    private void uploadStepData(long beginTime, long endTime) {
        // With no logged-in user this returns before the DAO is created or queried, so nothing is
        // sent. The session and user IDs in the request come from this object.
        UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
        if (uirb == null) {
            return;
        }
        if (ssd == null)
            ssd = new SportStepDao(getMyActivity());
        // A null or empty result sends no request at all.
        List<SportStepBean> list = ssd.queryNeedUpload(beginTime, endTime);
        if (list != null && list.size() > 0) {

            UpdateStepBean bean = new UpdateStepBean();
            bean.setSessionID(uirb.getSessionID());
            bean.setUserID(uirb.getUserID());
            List<HomeStepBean> list1 = new ArrayList<>();
            for (SportStepBean bean1 : list) {
                HomeStepBean bean2 = new HomeStepBean();
                bean2.setDataType("HALFHOUR_STEP");
                // Integer division by 1000, so a time of 12345 becomes 12; any remainder below
                // 1000 is dropped.
                bean2.setT(bean1.getTime() / 1000);
                // The date string comes from getDate, while T above comes from getTime.
                bean2.setDatestr(DateUtil.toDate(bean1.getDate()));
                bean2.setSpan(bean1.getSpan());
                bean2.setStepValue(bean1.getStep());
                bean2.setSportValue(bean1.getSport());
                bean2.setTarget(bean1.getTarget());
                list1.add(bean2);
            }
            bean.setUserData(list1);

            // One request carries every row found in the range. The callbacks only log, and
            // onNetWorkError does nothing.
            FitupHttpUtil.getInstance((MyApplication) getMyActivity().getApplication()).updateStepData(bean, new HttpCallBack() {
                @Override
                public void onStart() {
                    Logger.i("HomeFragment", "update step start");
                }

                @Override
                public void onSuccess(String result) {
                    Logger.i("HomeFragment", "step response=" + result);
                }

                @Override
                public void onFail(String result) {
                    Logger.i("HomeFragment", "update step fail");
                }

                @Override
                public void onNetWorkError() {

                }
            });
        }
    }

    //sleep
    private void uploadSleepData(long beginTime, long endTime) {
        UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
        if (uirb == null) {
            return;
        }
        if (sdd == null)
            sdd = new SleepDataDao(getMyActivity());
        // Same guard as the step upload: no user, or no rows in range, means no request.
        List<SleepDataBean> list = sdd.queryNeedUpload(beginTime, endTime);
        if (list != null && list.size() > 0) {

            UpdateSleepBean bean = new UpdateSleepBean();
            bean.setSessionID(uirb.getSessionID());
            bean.setUserID(uirb.getUserID());
            List<HomeSleepBean> list1 = new ArrayList<>();
            for (SleepDataBean bean1 : list) {
                HomeSleepBean bean2 = new HomeSleepBean();
                bean2.setDataType("SLEEP");
                // For sleep, T is built from getDate, not a separate time field as in the step and
                // heart rate uploads.
                bean2.setT(bean1.getDate() / 1000);
                bean2.setDatestr(DateUtil.toDate(bean1.getDate()));
                // The float cast comes before the division so fractions survive: 90 gives 1.5
                // hours, not 1.
                bean2.setDeepHour((float) bean1.getDeepSleepTime() / 60);
                bean2.setLightHour((float) bean1.getLowSleepTime() / 60);
                bean2.setSleepLevel(bean1.getSleepQulity());
                // Sleep-down and sleep-up times are divided by 1000 the same way as T.
                bean2.setSleepTime(bean1.getSleepDown() / 1000);
                bean2.setWakeTime(bean1.getSleepUp() / 1000);
                bean2.setWakeupTime(bean1.getWakeCount());
                // The total is split into whole hours and leftover minutes. With integer values,
                // 135 gives sleHour 2 and sleMinute 15.
                bean2.setSleHour(bean1.getAllSleepTime() / 60);
                bean2.setSleMinute(bean1.getAllSleepTime() % 60);
                bean2.setSleLine(bean1.getSleepLine());
                bean2.setOneSleLine(bean1.getOneSleLine());
                bean2.setSpan(bean1.getSpan());
                bean2.setSleepType(bean1.getSleepType());
                bean2.setSleepTag(bean1.getSleepTag());
                bean2.setGetUpScore(bean1.getGetUpScore());
                bean2.setDeepScore(bean1.getDeepScore());
                bean2.setSleepEfficiencyScore(bean1.getSleepEfficiencyScore());
                bean2.setFallAsleepScore(bean1.getFallAsleepScore());
                bean2.setSleepTimeScore(bean1.getSleepTimeScore());
                bean2.setExitSleepScore(bean1.getExitSleepScore());
                bean2.setExitSleepMode(bean1.getExitSleepMode());
                bean2.setDeepAndLightMode(bean1.getDeepAndLightMode());
                // Get-up and other durations use the same float division by 60 as the deep and
                // light hours. The fields that follow are copied unchanged.
                bean2.setGetUpDuration((float) bean1.getGetUpDuration() / 60);
                bean2.setOtherDuration((float) bean1.getOtherDuration() / 60);
                bean2.setFirstDeepDuration(bean1.getFirstDeepDuration());
                bean2.setGetUpToDeepAvg(bean1.getGetUpToDeepAvg());
                bean2.setOnePointDuration(bean1.getOnePointDuration());
                bean2.setAccurateType(bean1.getAccurateType());
                bean2.setInsomniaTag(bean1.getInsomniaTag());
                bean2.setInsomniaScore(bean1.getInsomniaScore());
                bean2.setInsomniaTimes(bean1.getInsomniaTimes());
                bean2.setInsomniaLength(bean1.getInsomniaLength());
                bean2.setStartInsomniaTime(bean1.getStartInsomniaTime());
                bean2.setStopInsomniaTime(bean1.getStopInsomniaTime());
                // Insomnia duration is the only insomnia field converted, with the same float
                // division by 60; the other insomnia fields are copied as stored.
                bean2.setInsomniaDuration((float) bean1.getInsomniaDuration() / 60);
                list1.add(bean2);
            }
            bean.setUserData(list1);

            FitupHttpUtil.getInstance((MyApplication) getMyActivity().getApplication()).updateSleepData(bean, new HttpCallBack() {
                @Override
                public void onStart() {
                    Logger.i("HomeFragment", "update sleep start");
                }

                @Override
                public void onSuccess(String result) {
                    Logger.i("HomeFragment", "sleep response=" + result);
                }

                @Override
                public void onFail(String result) {
                    Logger.i("HomeFragment", "update sleep fail");
                }

                @Override
                public void onNetWorkError() {

                }
            });
        }
    }

    //rate
    private void uploadRateData(long beginTime, long endTime) {
        UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
        if (uirb == null) {
            return;
        }
        if (hrd == null)
            hrd = new HeartRateDao(getMyActivity());
        List<HeartRateBean> list = hrd.queryNeedUpload(beginTime, endTime);
        if (list != null && list.size() > 0) {

            UpdateRateBean bean = new UpdateRateBean();
            bean.setSessionID(uirb.getSessionID());
            bean.setUserID(uirb.getUserID());
            List<HomeRateBean> list1 = new ArrayList<>();
            for (HeartRateBean bean1 : list) {
                HomeRateBean bean2 = new HomeRateBean();
                bean2.setDataType("HALFHOUR_HB");
                // Every heart rate record is sent with span 1800, whatever was stored, matching
                // the HALFHOUR_HB type.
                bean2.setSpan(1800);
                // Milliseconds-to-seconds style integer division, as in the step upload.
                bean2.setT(bean1.getTime() / 1000);
                bean2.setDatestr(DateUtil.toDate(bean1.getDate()));
                bean2.setHeartValue(bean1.getRate());
                list1.add(bean2);
            }
            bean.setUserData(list1);

            FitupHttpUtil.getInstance((MyApplication) getMyActivity().getApplication()).updateRateData(bean, new HttpCallBack() {
                @Override
                public void onStart() {
                    Logger.i("HomeFragment", "update rate start");
                }

                @Override
                public void onSuccess(String result) {
                    Logger.i("HomeFragment", "rate response=" + result);
                }

                @Override
                public void onFail(String result) {
                    Logger.i("HomeFragment", "update rate fail");
                }

                @Override
                public void onNetWorkError() {

                }
            });
        }
    }

    //bp
    private void uploadBpData(long beginTime, long endTime) {
        UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
        if (uirb == null) {
            return;
        }
        if (bpd == null)
            bpd = new BloodPressureDao(getMyActivity());
        // Same user and empty-result guards as the other uploads.
        List<BloodPressureBean> list = bpd.queryNeedUpload(beginTime, endTime);
        if (list != null && list.size() > 0) {

            UpdateBPBean bean = new UpdateBPBean();
            bean.setSessionID(uirb.getSessionID());
            bean.setUserID(uirb.getUserID());
            List<HomeBpBean> list1 = new ArrayList<>();
            for (BloodPressureBean bean1 : list) {
                HomeBpBean bean2 = new HomeBpBean();
                bean2.setDataType("BP");
                bean2.setT(bean1.getTime() / 1000);
                bean2.setDatestr(DateUtil.toDate(bean1.getDate()));
                // Vein is always sent as 0.
                bean2.setVein(0);
                // Any nonzero isManual counts as manual, so both 1 and 2 give true and only 0
                // gives false.
                bean2.setManual(bean1.getIsManual() == 0 ? false : true);
                // The stored low pressure is sent as diastolic and the high pressure as systolic.
                bean2.setDiastolic(bean1.getLowPressure());
                bean2.setSystolic(bean1.getHighPressure());
                list1.add(bean2);
            }
            bean.setUserData(list1);

            FitupHttpUtil.getInstance((MyApplication) getMyActivity().getApplication()).updateBPData(bean, new HttpCallBack() {
                @Override
                public void onStart() {
                    Logger.i("HomeFragment", "update bp start");
                }

                @Override
                public void onSuccess(String result) {
                    Logger.i("HomeFragment", "bp response=" + result);
                }

                @Override
                public void onFail(String result) {
                    Logger.i("HomeFragment", "update bp fail");
                }

                @Override
                public void onNetWorkError() {

                }
            });
        }
    }

    //spo2
    private void uploadSpo2Data(long beginTime, long endTime) {
        UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
        if (uirb == null) {
            return;
        }
        if (spo2Dao == null)
            spo2Dao = new Spo2Dao(getMyActivity());
        // This DAO already returns HomeSpo2Bean, so the list goes into the request as it is, with
        // no per-record conversion. Note the query name here is queryNeedUpdate.
        List<HomeSpo2Bean> list = spo2Dao.queryNeedUpdate(beginTime, endTime);
        if (list != null && list.size() > 0) {
            UpdateSpo2Bean bean = new UpdateSpo2Bean();
            bean.setSessionID(uirb.getSessionID());
            bean.setUserID(uirb.getUserID());
            // The request holds a reference to the DAO's list itself, not a converted copy.
            bean.setUserData(list);
            FitupHttpUtil.getInstance((MyApplication) getMyActivity().getApplication()).updateSpo2Data(bean, new HttpCallBack() {
                @Override
                public void onStart() {
                    Logger.i("HomeFragment", "update spo2 start");
                }

                @Override
                public void onSuccess(String result) {
                    Logger.i("HomeFragment", "spo2 response=" + result);
                }

                @Override
                public void onFail(String result) {
                    Logger.i("HomeFragment", "update spo2 fail");
                }

                @Override
                public void onNetWorkError() {

                }
            });
        }
    }

    //hrv
    private void uploadHrvData(long beginTime, long endTime) {
        UserInfoResultBean uirb = ((MyApplication) getMyActivity().getApplication()).getUirb();
        if (uirb == null) {
            return;
        }
        if (hrvDao == null)
            hrvDao = new HrvDao(getMyActivity());
        // Like SpO2, the DAO returns the upload type directly and the list is attached unchanged.
        List<HomeHrvBean> list = hrvDao.queryNeedUpload(beginTime, endTime);
        if (list != null && list.size() > 0) {
            UpdateHrvBean bean = new UpdateHrvBean();
            bean.setSessionID(uirb.getSessionID());
            bean.setUserID(uirb.getUserID());
            bean.setUserData(list);

            // Sent only when at least one HRV row exists in the range; the reply is just logged.
            FitupHttpUtil.getInstance((MyApplication) getMyActivity().getApplication()).updateHrvData(bean, new HttpCallBack() {
                @Override
                public void onStart() {
                    Logger.i("HomeFragment", "update hrv start");
                }

                @Override
                public void onSuccess(String result) {
                    Logger.i("HomeFragment", "hrv response=" + result);
                }

                @Override
                public void onFail(String result) {
                    Logger.i("HomeFragment", "update hrv fail");
                }

                @Override
                public void onNetWorkError() {

                }
            });
        }
    }

    /**
     * Unlike the range uploads, this does no user check and no DAO query. It forwards the given
     * bean to updateDevFun as it is.
     */
    private void uploadDevFunData(UpdateDevFunBean bean) {
        // The client is fetched from the application through getMyActivity, the same way as in
        // every other upload.
        FitupHttpUtil.getInstance((MyApplication) getMyActivity().getApplication()).updateDevFun(bean, new HttpCallBack() {
            @Override
            public void onStart() {
                Logger.i("HomeFragment", "update dev fun success start");
            }

            @Override
            public void onSuccess(String result) {
                Logger.i("HomeFragment", "update dev fun success" + result);
            }

            @Override
            public void onFail(String result) {
                Logger.i("HomeFragment", "update dev fun fail" + result);
            }

            @Override
            public void onNetWorkError() {

            }
        });

    }

    /**
     * Overload picked by argument type: an UploadDayDevice goes to uploadDayDevice rather than
     * updateDevFun, again with no user check.
     */
    private void uploadDevFunData(UploadDayDevice device) {
        // The callbacks log start, success and failure with the response text; a network error is
        // ignored.
        FitupHttpUtil.getInstance((MyApplication) getMyActivity().getApplication()).uploadDayDevice(device, new HttpCallBack() {
            @Override
            public void onStart() {
                Logger.i("HomeFragment", "update day device success start");
            }

            @Override
            public void onSuccess(String result) {
                Logger.i("HomeFragment", "update day device success" + result);
            }

            @Override
            public void onFail(String result) {
                Logger.i("HomeFragment", "update day device fail" + result);
            }

            @Override
            public void onNetWorkError() {

            }
        });

    }

}
