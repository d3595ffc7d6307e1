/*
 * Evaluates daily and streak goal badges, and pushes locally stored band records to Google Fit.
 * Every entry point reads a day count from a Message's obj and does its work on a new background
 * thread. That count becomes a time window that reaches back from the end of today. Step, heart
 * rate, sleep and badge records are read through DAO fields, which are created on first use and
 * then reused by later calls. Newly earned badges go back to the handler as messages with what
 * 0x10, and Google Fit writes go through the history client of the last signed-in Google account.
 */
package com.eltavel.fitup.band.fragment;

import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.eltavel.fitup.band.bean.HeartRateBean;
import com.eltavel.fitup.band.bean.SleepDataBean;
import com.eltavel.fitup.band.bean.SportStepBean;
import com.eltavel.fitup.band.dao.HeartRateDao;
import com.eltavel.fitup.band.dao.SleepDataDao;
import com.eltavel.fitup.band.dao.SportStepDao;
import com.eltavel.fitup.setup.bean.Badge;
import com.eltavel.fitup.setup.dao.BadgeDao;
import com.eltavel.fitup.sport.Dao.SportDataDao;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.umeng.socialize.UMShareListener;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Apart from the Handler messages, the methods below touch only the DAO fields and the goal
 * thresholds. That state is shared by whatever threads the sync and badge methods start.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, IBleWriteResponse, UMShareListener {
    /**
     * Receives one what 0x10 message for each badge that queryGoal decides to show; queryGoal
     * calls sendMessage on it from a worker thread.
     */
    private MyHandler handler;
    private HeartRateDao hrd;
    /**
     * Shared by the step sync and badge evaluation threads; whichever thread runs first creates
     * it.
     */
    private SportStepDao ssd;
    private BadgeDao badgeDao;
    private SleepDataDao sdd;
    private SportDataDao sdd2;
    /**
     * Daily step threshold; a day earns step badge 2 when its summed steps are at least this
     * value.
     */
    private int target;
    /**
     * Daily calorie threshold; the total of band calories and the SportDataDao calorie count must
     * reach it, inclusively, for badge 1.
     */
    private int targetKcal;
    /**
     * Sleep goal, multiplied by 60 before it is compared with the summed sleep time of a day.
     */
    private float targetSleep;

    /**
     * Does nothing unless checkGoogleFit returns true. Otherwise the step and heart-rate uploads
     * each start their own thread, so the two run concurrently and in no fixed order.
     */
    private void sync2GoogleFit(Message msg) {
        boolean isGoogleFitInstalled = checkGoogleFit();
        if (isGoogleFitInstalled) {
            // Unboxes msg.obj as the number of days to look back; the same value is passed to both
            // uploads.
            int days = (int) msg.obj;
            syncStepToGoogleFit(days);
            syncRateToGoogleFit(days);
        }
    }

    /**
     * Reads the step records that are due for upload in the window and writes them to Google Fit
     * as three raw streams: steps, calories and distance. Each record becomes one point in each of
     * the three streams.
     */
    private void syncStepToGoogleFit(int days) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // One day is added to the value DateUtil gives for today's date, so the window
                // ends a day after that point.
                long endTime = DateUtil.getDate(DateUtil.getTodayDate()) + 24 * 3600 * 1000L;
                // With days = 3, startTime is three days before endTime, so the window spans three
                // calendar days that end with today.
                long startTime = endTime - days * 24 * 3600 * 1000L;
                // Lazy creation, which the badge thread also does; the first thread to get here
                // sets the field.
                if (ssd == null) {
                    ssd = new SportStepDao(getMyActivity());
                }
                List<SportStepBean> list = ssd.queryNeedUpload(startTime, endTime);

                // A null or empty result skips building the DataSets and makes no Google Fit call.
                if (list != null && list.size() > 0) {
                    Logger.i("HomeFragment", "start sync step");
                    // Each stream names the app package as its source and has its own stream name,
                    // so the three data types stay separate sources.
                    DataSet dataSetStep = DataSet.create(
                            new DataSource.Builder()
                                    .setAppPackageName(getMyActivity())
                                    .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
                                    .setStreamName("HomeFragment - step")
                                    .setType(DataSource.TYPE_RAW)
                                    .build());


                    DataSet dataSetCalc = DataSet
                            .create(new DataSource.Builder()
                                    .setAppPackageName(getMyActivity())
                                    .setDataType(DataType.TYPE_CALORIES_EXPENDED)
                                    .setStreamName("HomeFragment - calc")
                                    .setType(DataSource.TYPE_RAW).build());

                    DataSet dataSetDistance = DataSet
                            .create(new DataSource.Builder()
                                    .setAppPackageName(getMyActivity())
                                    .setDataType(DataType.TYPE_DISTANCE_DELTA)
                                    .setStreamName("HomeFragment - distance")
                                    .setType(DataSource.TYPE_RAW).build());

                    // All three points for a record share one interval, from the record time to 30
                    // minutes later; this treats each record as a half-hour bucket.
                    for (SportStepBean bean : list) {
                        long t = bean.getTime();
                        DataPoint st =
                                dataSetStep.createDataPoint().setTimeInterval(t, t + 30 * 60 * 1000, TimeUnit.MILLISECONDS);
                        st.getValue(Field.FIELD_STEPS).setInt(bean.getStep());
                        dataSetStep.add(st);

                        DataPoint dp =
                                dataSetCalc.createDataPoint().setTimeInterval(t, t + 30 * 60 * 1000, TimeUnit.MILLISECONDS);
                        dp.getValue(Field.FIELD_CALORIES).setFloat(bean.getCalcValue());
                        dataSetCalc.add(dp);

                        DataPoint dd =
                                dataSetDistance.createDataPoint().setTimeInterval(t, t + 30 * 60 * 1000, TimeUnit.MILLISECONDS);
                                Logger.i("HomeFragment", "distance= " +bean.getDistanceValue());
                                // Google Fit stores FIELD_DISTANCE in meters, so the stored value
                                // is scaled by 1000 first; a bean distance of 1.5 is written as
                                // 1500.
                                dd.getValue(Field.FIELD_DISTANCE).setFloat(bean.getDistanceValue() * 1000);
                        dataSetDistance.add(dd);
                    }

                    // Three separate insertData calls, one per DataSet. Each call uses the account
                    // from GoogleSignIn.getLastSignedInAccount.
                    Fitness.getHistoryClient(getMyActivity(), GoogleSignIn.getLastSignedInAccount(getMyActivity())).insertData(dataSetStep);
                    Fitness.getHistoryClient(getMyActivity(), GoogleSignIn.getLastSignedInAccount(getMyActivity())).insertData(dataSetCalc);
                    Fitness.getHistoryClient(getMyActivity(), GoogleSignIn.getLastSignedInAccount(getMyActivity())).insertData(dataSetDistance);
                    Logger.i("HomeFragment", "end sync step");
                }

            }
        }).start();
    }


    /**
     * Same window arithmetic as the step sync, but it pulls heart-rate records due for upload and
     * writes them as a single raw BPM stream.
     */
    private void syncRateToGoogleFit(int days) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long endTime = DateUtil.getDate(DateUtil.getTodayDate()) + 24 * 3600 * 1000L;
                long startTime = endTime - days * 24 * 3600 * 1000L;
                if (hrd == null) {
                    hrd = new HeartRateDao(getMyActivity());
                }
                // Lazily created here and not touched by the other threads shown.
                List<HeartRateBean> list = hrd.queryNeedUpload(startTime, endTime);

                if (list != null && list.size() > 0) {
                    Logger.i("HomeFragment", "start sync");
                    DataSet dataSet = DataSet.create(
                            new DataSource.Builder()
                                    .setAppPackageName(getMyActivity())
                                    .setDataType(DataType.TYPE_HEART_RATE_BPM)
                                    .setStreamName("HomeFragment - rate")
                                    .setType(DataSource.TYPE_RAW)
                                    .build());
                    for (HeartRateBean bean : list) {
                        long t = bean.getTime();
                        // Each heart-rate point covers 10 minutes from its record time, which is
                        // shorter than the 30-minute step buckets.
                        DataPoint dp =
                                dataSet.createDataPoint().setTimeInterval(t, t + 10 * 60 * 1000, TimeUnit.MILLISECONDS);
                        // FIELD_BPM is a float field, so the rate is written with setFloat.
                        dp.getValue(Field.FIELD_BPM).setFloat(bean.getRate());
                        dataSet.add(dp);
                    }
                    // Does not wait for the returned Task, so the end log line may be written
                    // before the insert finishes.
                    Fitness.getHistoryClient(getMyActivity(), GoogleSignIn.getLastSignedInAccount(getMyActivity())).insertData(dataSet);
                    Logger.i("HomeFragment", "end sync");
                }
            }
        }).start();

    }


    /**
     * Computes one window and runs the six upload routines one after another on a single worker
     * thread, starting with steps and ending with HRV.
     */
    private void checkNeed(Message msg) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null message or null obj makes the thread return at once, before any window is
                // computed.
                if (msg == null || msg.obj == null) {
                    return;
                }
                int days = (int) msg.obj;
                long endTime = DateUtil.getDate(DateUtil.getTodayDate()) + 24 * 3600 * 1000L;
                long startTime = endTime - days * 24 * 3600 * 1000L;
                // All six calls receive the same startTime and endTime, so each data type is
                // uploaded over the same days.
                uploadStepData(startTime, endTime);
                uploadSleepData(startTime, endTime);
                uploadRateData(startTime, endTime);
                uploadBpData(startTime, endTime);
                uploadSpo2Data(startTime, endTime);
                uploadHrvData(startTime, endTime);
            }

        }).start();

    }

    /**
     * Walks day by day from the oldest day in the window up to today. For each day it may award
     * calorie, step and sleep badges, and after a new daily badge it checks 21-day history for a
     * 3, 7 or 21 day streak. Afterwards it reports either the streak badges or today's daily
     * badges to the handler.
     */
    private void queryGoal(Message msg) {
        Logger.i("HomeFragment", "query goal ");
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (msg == null || msg.obj == null) {
                    return;
                }
                int days = (int) msg.obj;
                Logger.i("HomeFragment", "days = " + days);
                // These four DAOs are created here if still null; ssd may already have been
                // created by the step sync thread.
                if (badgeDao == null) {
                    badgeDao = new BadgeDao(getMyActivity());
                }
                if (ssd == null) {
                    ssd = new SportStepDao(getMyActivity());
                }

                if (sdd == null) {
                    sdd = new SleepDataDao(getMyActivity());
                }
                if (sdd2 == null) {
                    sdd2 = new SportDataDao(getMyActivity());
                }

                // The streak holders badge, badgeW and badgeTh keep their values across loop
                // iterations and across the three categories. They hold the latest 21, 7 and 3 day
                // badge created anywhere in the run.
                Badge badge = null;
                Badge badgeS = null;
                Badge badgeK = null;
                Badge badgeL = null;
                Badge badgeW = null;
                Badge badgeTh = null;
                // Counts down so that days are visited oldest first. With days = 3, i = 3 checks
                // the day two days before today, i = 2 yesterday and i = 1 today.
                for (int i = days; i > 0; i--) {
                    // With i = 1 this is the DateUtil value for today plus one day, so the day
                    // checked starts at that value; each larger i moves the window back one more
                    // day.
                    long endTime = DateUtil.getDate(DateUtil.getTodayDate()) + (2 - i) * 24 * 3600 * 1000L;
                    long startTime = endTime - 24 * 3600 * 1000L;
                    Logger.i("HomeFragment", "end = " + DateUtil.toDate(endTime) + "start = " + DateUtil.toDate(startTime));
                    // daily badges only count for the day being checked
                    badgeK = null;
                    badgeS = null;
                    badgeL = null;

                    // Accumulates calories for this day only; it is re-declared to 0 in each
                    // iteration.
                    int kcalCount = 0;
                    // Badge IDs 1, 2 and 3 are the daily calorie, step and sleep badges. A day
                    // that already has one of them is not evaluated again for it, which keeps
                    // duplicates out.
                    List<Badge> tmpKcal = badgeDao.query(1, startTime, endTime);
                    List<Badge> tmpStep = badgeDao.query(2, startTime, endTime);
                    List<Badge> tmpSleep = badgeDao.query(3, startTime, endTime);

                    List<SportStepBean> ssb = ssd.queryBetweenDate(startTime, endTime);
                    // Only runs when no calorie badge exists for this day. If one already exists,
                    // badgeK stays null, so no calorie streak check runs for this day either.
                    if (tmpKcal == null || tmpKcal.size() <= 0) {
                        if (ssb != null && ssb.size() > 0) {
                            for (SportStepBean bean : ssb) {
                                kcalCount += bean.getCalcValue();
                            }
                        }
                        // Adds the SportDataDao calorie count for the day, looked up by date
                        // string, to the band step calories.
                        kcalCount += sdd2.queryKcalCount(DateUtil.toDate(startTime));

                        // Inclusive test: with targetKcal = 300, a total of exactly 300 earns
                        // badge 1.
                        if (kcalCount >= targetKcal) {
                            badgeK = new Badge();
                            badgeK.setBadgeID(1);
                            badgeK.setDatestr(DateUtil.toDate(startTime));
                            // Only the current day (i == 1) is stamped with the current time. An
                            // earlier day is stamped at startTime plus 12 hours, the middle of
                            // that day.
                            if (i == 1) {
                                badgeK.setT(DateUtil.getCurTime());
                            } else {
                                badgeK.setT(startTime + 12 * 3600 * 1000);
                            }
                            saveBadge(badgeK);
                        }

                    }
                    if (tmpStep == null || tmpStep.size() <= 0) {
                        int count = 0;
                        if (ssb != null && ssb.size() > 0) {
                            for (SportStepBean bean : ssb) {
                                count += bean.getStep();
                            }
                        }
                        // Inclusive like the calorie test; with target = 8000, exactly 8000 steps
                        // earns badge 2.
                        if (count >= target) {

                            badgeS = new Badge();
                            badgeS.setBadgeID(2);
                            badgeS.setDatestr(DateUtil.toDate(startTime));
                            if (i == 1) {
                                badgeS.setT(DateUtil.getCurTime());
                            } else {
                                badgeS.setT(startTime + 12 * 3600 * 1000);
                            }

                            saveBadge(badgeS);
                        }
                    }
                    // Sleep is looked up by the day's start time rather than by a range, and the
                    // totals of all records returned are added together.
                    if (tmpSleep == null || tmpSleep.size() <= 0) {
                        List<SleepDataBean> listSleep = sdd.queryByDate(startTime);
                        int count = 0;
                        if (listSleep != null && listSleep.size() > 0) {
                            for (SleepDataBean bean : listSleep) {
                                count += bean.getAllSleepTime();
                            }
                        }
                        // Strictly greater: with targetSleep = 7.5 the threshold is 450, so a
                        // total of exactly 450 earns nothing.
                        if (count > targetSleep * 60) {
                            badgeL = new Badge();
                            badgeL.setBadgeID(3);
                            badgeL.setDatestr(DateUtil.toDate(startTime));
                            if (i == 1) {
                                badgeL.setT(DateUtil.getCurTime());
                            } else {
                                badgeL.setT(startTime + 12 * 3600 * 1000);
                            }
                            saveBadge(badgeL);
                        }
                    }
                    /**
                     * kcal 连续3/7/21天
                     */
                    if (badgeK != null) {
                        // e is one day after startTime, so the query spans the 21 days before this
                        // day plus the day itself.
                        long s = startTime - 21 * 3600 * 1000 * 24L;//当日往前倒21天

                        long e = startTime + 3600 * 1000L * 24;
                        // Returns the dates of calorie badges in that span. A streak is found only
                        // if these values equal s plus whole days, which is what contains(te)
                        // compares.
                        List dates = badgeDao.queryDate(1, s, e);
                        Logger.i("HomeFragment", "startT =" + DateUtil.toDate(s) + "endT" + DateUtil.toDate(e));
                        int tmp = 0;
                        Logger.i("HomeFragment", "badgeDates size1=" + dates.size());
                        if (dates != null && dates.size() > 0) {
                            // The loop visits te = startTime minus 20 days up to te = startTime,
                            // and any missing day resets the counter. So tmp ends as the length of
                            // the unbroken run ending on this day, or 0 if this day is absent.
                            for (int j = 1; j <= 21; j++) {
                                long te = s + 3600 * j * 1000 * 24L;
                                if (dates.contains(te)) {
                                    tmp++;
                                } else {
                                    tmp = 0;//断开，说明不连续
                                }
                            }
                        }
                        Logger.i("HomeFragment", "continueCount 1 = " + tmp);
                        // Exact matches only: a run of 3 gives badge 4, a run of 7 gives badge 5
                        // and a run of 21 gives badge 6. Runs of 4 to 6 or 8 to 20 give nothing,
                        // so each milestone is awarded once, on the day it is reached.
                        if (tmp == 21) {
                            badge = new Badge();
                            badge.setBadgeID(6);
                            badge.setDatestr(DateUtil.toDate(startTime));
                            if (i == 1) {
                                badge.setT(DateUtil.getCurTime());
                            } else {
                                badge.setT(startTime + 12 * 3600 * 1000);
                            }
                            saveBadge(badge);
                        } else if (tmp == 7) {
                            badgeW = new Badge();
                            badgeW.setBadgeID(5);
                            badgeW.setDatestr(DateUtil.toDate(startTime));
                            if (i == 1) {
                                badgeW.setT(DateUtil.getCurTime());
                            } else {
                                badgeW.setT(startTime + 12 * 3600 * 1000);
                            }
                            saveBadge(badgeW);
                        } else if (tmp == 3) {
                            badgeTh = new Badge();
                            badgeTh.setBadgeID(4);
                            badgeTh.setDatestr(DateUtil.toDate(startTime));
                            if (i == 1) {
                                badgeTh.setT(DateUtil.getCurTime());
                            } else {
                                badgeTh.setT(startTime + 12 * 3600 * 1000);
                            }
                            saveBadge(badgeTh);
                        }
                    }
                    /**
                     * 步数 连续3/7/21天
                     */
                    if (badgeS != null) {
                        // Same 21-day lookback as the calorie streak, but it reads badge 2 dates.
                        long s = startTime - 21 * 3600 * 1000 * 24L;

                        long e = startTime + 3600 * 1000L * 24;

                        List datesStep = badgeDao.queryDate(2, s, e);

                        Logger.i("HomeFragment", "badgeDates size2=" + datesStep.size());
                        int tmp = 0;
                        if (datesStep != null && datesStep.size() > 0) {
                            for (int j = 1; j <= 21; j++) {
                                long te = s + 3600 * j * 1000 * 24L;
                                if (datesStep.contains(te)) {
                                    tmp++;
                                } else {
                                    tmp = 0;
                                }
                            }
                        }
                        Logger.i("HomeFragment", "continueCount 2 = " + tmp);
                        // Step streak milestones map to badge 17 for 21 days, 16 for 7 days and 15
                        // for 3 days. These reuse the streak holders, so a step streak found on
                        // the same day replaces a calorie streak badge of the same length.
                        if (tmp == 21) {
                            badge = new Badge();
                            badge.setBadgeID(17);
                            badge.setDatestr(DateUtil.toDate(startTime));
                            if (i == 1) {
                                badge.setT(DateUtil.getCurTime());
                            } else {
                                badge.setT(startTime + 12 * 3600 * 1000);
                            }
                            saveBadge(badge);
                        } else if (tmp == 7) {
                            badgeW = new Badge();
                            badgeW.setBadgeID(16);
                            badgeW.setDatestr(DateUtil.toDate(startTime));
                            if (i == 1) {
                                badgeW.setT(DateUtil.getCurTime());
                            } else {
                                badgeW.setT(startTime + 12 * 3600 * 1000);
                            }
                            saveBadge(badgeW);
                        } else if (tmp == 3) {
                            badgeTh = new Badge();
                            badgeTh.setBadgeID(15);
                            badgeTh.setDatestr(DateUtil.toDate(startTime));
                            if (i == 1) {
                                badgeTh.setT(DateUtil.getCurTime());
                            } else {
                                badgeTh.setT(startTime + 12 * 3600 * 1000);
                            }
                            saveBadge(badgeTh);
                        }
                    }
                    /**
                     * sleep 连续3/7/21天
                     */
                    if (badgeL != null) {
                        // Sleep streak check; it reads badge 3 dates over the same 21-day span.
                        long s = startTime - 21 * 3600 * 1000 * 24L;

                        long e = startTime + 3600 * 1000L * 24;

                        List datesSleep = badgeDao.queryDate(3, s, e);

                        Logger.i("HomeFragment", "badgeDates size3=" + datesSleep.size());
                        int tmp = 0;
                        if (datesSleep != null && datesSleep.size() > 0) {
                            for (int j = 1; j <= 21; j++) {
                                long te = s + 3600 * j * 1000 * 24L;
                                if (datesSleep.contains(te)) {
                                    tmp++;
                                } else {
                                    tmp = 0;
                                }
                            }
                        }
                        Logger.i("HomeFragment", "continueCount 3 = " + tmp);
                        // Sleep streak milestones map to badge 20 for 21 days, 19 for 7 days and
                        // 18 for 3 days, in the same order of tests as the other two categories.
                        if (tmp == 21) {
                            badge = new Badge();
                            badge.setBadgeID(20);
                            badge.setDatestr(DateUtil.toDate(startTime));
                            if (i == 1) {
                                badge.setT(DateUtil.getCurTime());
                            } else {
                                badge.setT(startTime + 12 * 3600 * 1000);
                            }
                            saveBadge(badge);
                        } else if (tmp == 7) {
                            badgeW = new Badge();
                            badgeW.setBadgeID(19);
                            badgeW.setDatestr(DateUtil.toDate(startTime));
                            if (i == 1) {
                                badgeW.setT(DateUtil.getCurTime());
                            } else {
                                badgeW.setT(startTime + 12 * 3600 * 1000);
                            }
                            saveBadge(badgeW);
                        } else if (tmp == 3) {
                            badgeTh = new Badge();
                            badgeTh.setBadgeID(18);
                            badgeTh.setDatestr(DateUtil.toDate(startTime));
                            if (i == 1) {
                                badgeTh.setT(DateUtil.getCurTime());
                            } else {
                                badgeTh.setT(startTime + 12 * 3600 * 1000);
                            }
                            saveBadge(badgeTh);
                        }
                    }
                }
                /**
                 * 最终如果有连续勋章就只显示连续勋章，不显示每日勋章
                 */
                if (badge != null || badgeW != null || badgeTh != null) {
                    // Up to three messages can go out here, one each for the 21, 7 and 3 day
                    // holder. Each holder may come from a different category and day in the
                    // window.
                    if (badge != null) {
                        Message message = new Message();
                        // All badge notifications use what 0x10 and carry the Badge object itself
                        // as obj.
                        message.what = 0x10;
                        message.obj = badge;
                        handler.sendMessage(message);
                    }
                    if (badgeW != null) {
                        Message message = new Message();
                        message.what = 0x10;
                        message.obj = badgeW;
                        handler.sendMessage(message);
                    }
                    if (badgeTh != null) {
                        Message message = new Message();
                        message.what = 0x10;
                        message.obj = badgeTh;
                        handler.sendMessage(message);
                    }
                } else {
                    // The daily holders are reset at the start of every iteration. Here they
                    // therefore hold only badges created for the last day checked, which is today.
                    // Badges for earlier days in the window were saved but are not sent.
                    if (badgeK != null) {
                        Message message = new Message();
                        message.what = 0x10;
                        message.obj = badgeK;
                        handler.sendMessage(message);
                    }
                    if (badgeS != null) {
                        Message message = new Message();
                        message.what = 0x10;
                        message.obj = badgeS;
                        handler.sendMessage(message);
                    }
                    if (badgeL != null) {
                        Message message = new Message();
                        message.what = 0x10;
                        message.obj = badgeL;
                        handler.sendMessage(message);
                    }
                }
            }
        }).start();
    }
}
