/*
 * Uploads locally stored step, calorie, distance, heart-rate, blood-pressure and sleep records to
 * the Google Fit history store through one lazily created shared instance. Each sync method takes
 * a number of days and computes a millisecond window ending one day past today's date value. It
 * asks the matching DAO for rows that need upload in that window, turns them into Google Fit data
 * points, and inserts them on a new background thread, polling each insert task once a second
 * until it completes. Steps and heart rate are reached through sync2GoogleFit, which first checks
 * write permission with checkGoogleFit; the blood-pressure and sleep methods run no permission
 * check of their own. Sleep rows become consecutive activity segments, built either from
 * run-length grouping of a state string or from a JSON list of durations.
 */
package com.eltavel.fitup.health.util;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.HealthDataTypes;
import com.google.android.gms.fitness.data.HealthFields;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.deviceopt.model.SleepDurationInfo;
import com.eltavel.fitup.health.dao.BloodPressureDao;
import com.eltavel.fitup.health.dao.HeartRateDao;
import com.eltavel.fitup.health.dao.SleepDataDao;
import com.eltavel.fitup.health.dao.SportStepDao;
import com.eltavel.fitup.health.model.BloodPressureBean;
import com.eltavel.fitup.health.model.HeartRateBean;
import com.eltavel.fitup.health.model.SleepDataBean;
import com.eltavel.fitup.health.model.SportStepBean;
import com.eltavel.fitup.utils.DateUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * function : google fit 数据同步
 */
public class GoogleFitUtils {


    /**
     * Holds the single instance; volatile so that a thread passing the unlocked null check in
     * getInstance sees a fully constructed object.
     */
    private static volatile GoogleFitUtils instance;//声明成 volatile
    /**
     * Application context from the first getInstance call. It serves as the context for every DAO,
     * for each sign-in account lookup, and as the package owner of every data source.
     */
    private MyApplication myApplication;
    /**
     * Prefix for the stream names of the step, calorie, distance, heart-rate and blood-pressure
     * sources; the sleep source uses its own name without it.
     */
    private String tag = "GoogleFitUtils";
    /**
     * The four DAOs start null and are created on the worker thread the first time their sync
     * method runs, then reused by later runs on other threads.
     */
    private SportStepDao ssd;
    private SleepDataDao sdd;
    private HeartRateDao hrd;
    private BloodPressureDao bpd;

    /**
     * Private, so instances come only from getInstance.
     */
    private GoogleFitUtils(MyApplication application) {
        this.myApplication = application;
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists.
     * Only the application passed on the very first call is stored; the argument of every later
     * call is ignored.
     */
    public static GoogleFitUtils getInstance(MyApplication application) {
        if (instance == null) {
            synchronized (GoogleFitUtils.class) {
                // Checked again inside the lock because two threads may both have seen null before
                // one of them entered the block.
                if (instance == null) {
                    instance = new GoogleFitUtils(application);
                }
            }
        }
        return instance;
    }

    /**
     * 是否开启了google fit的数据写入权限
     */
    public boolean checkGoogleFit() {
        // Requests write access for six types: step count delta, calories, distance delta, heart
        // rate, height and weight. Blood pressure and activity segment, the types
        // syncBpToGoogleFit and syncSleepToGoogleFit write, are not in this list, so a true result
        // does not speak for them.
        FitnessOptions fitnessOptions =
                FitnessOptions.builder()
                        .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE)
                        .addDataType(DataType.TYPE_CALORIES_EXPENDED, FitnessOptions.ACCESS_WRITE)
                        .addDataType(DataType.TYPE_DISTANCE_DELTA, FitnessOptions.ACCESS_WRITE)
                        .addDataType(DataType.TYPE_HEART_RATE_BPM, FitnessOptions.ACCESS_WRITE)
                        .addDataType(DataType.TYPE_HEIGHT, FitnessOptions.ACCESS_WRITE)
                        .addDataType(DataType.TYPE_WEIGHT, FitnessOptions.ACCESS_WRITE)
                        .build();
        // hasPermissions reports whether the last signed-in Google account already holds every
        // scope listed above; this only asks and never shows a permission prompt.
        return GoogleSignIn.hasPermissions(
                GoogleSignIn.getLastSignedInAccount(myApplication),
                fitnessOptions);
    }


    /**
     * 同步数据
     */
    public void sync2GoogleFit(int days) {
        // Only steps and heart rate are synced here. Each call starts its own thread and returns
        // at once, so this method returns before anything is written and the two uploads run in
        // parallel.
        if (checkGoogleFit()) {
            syncStepToGoogleFit(days);
            syncRateToGoogleFit(days);
        }
    }

    /**
     * 同步 步数，距离，卡路里
     */
    public void syncStepToGoogleFit(int days) {
        // The DAO query and the once-a-second polling below both block, so all the work runs on a
        // fresh thread rather than the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // End of the window: the value DateUtil returns for today's date plus 86,400,000
                // ms, which the existing comment describes as the next day's midnight.
                long endValue = DateUtil.getDate(DateUtil.getTodayDate()) + 24 * 60 * 60 * 1000;//日期差，第二天的 00：00：00
                // Start of the window, days whole days before the end. For days = 7 the window
                // holds today and the six days before it. days * 24 * 60 * 60 is computed in int
                // before the 1000L widens it, which stays in range for days up to 24,855.
                long startValue = endValue - days * 24 * 60 * 60 * 1000L;
                // Created once on the first step sync and kept for later calls.
                if (null == ssd) {
                    ssd = new SportStepDao(myApplication);
                }
                // Which rows count as needing upload is decided by the DAO; this code only
                // supplies the millisecond bounds.
                List<SportStepBean> ssbs = ssd.queryNeedUpload(startValue, endValue);
                // A null or empty result writes nothing, and the thread simply ends.
                if (null != ssbs && ssbs.size() > 0) {
                    // Three raw sources owned by this app's package, one per data type. The stream
                    // name suffixes keep them apart as separate streams.
                    DataSource dsStep = new DataSource.Builder()
                            .setAppPackageName(myApplication)
                            .setDataType(DataType.TYPE_STEP_COUNT_DELTA)//步数
                            .setStreamName(tag + " - step")
                            .setType(DataSource.TYPE_RAW)
                            .build();


                    DataSource dsCal = new DataSource.Builder()
                            .setAppPackageName(myApplication)
                            .setDataType(DataType.TYPE_CALORIES_EXPENDED)//卡路里
                            .setStreamName(tag + " - calc")
                            .setType(DataSource.TYPE_RAW)
                            .build();

                    DataSource dsDistance = new DataSource.Builder()
                            .setAppPackageName(myApplication)
                            .setDataType(DataType.TYPE_DISTANCE_DELTA)//距离
                            .setStreamName(tag + " - distance")
                            .setType(DataSource.TYPE_RAW)
                            .build();

                    /** 元素是步数的 步数数据源 */
                    DataSet dss = DataSet.create(dsStep);
                    /** 元素是卡路里的 卡路里 */
                    DataSet dsc = DataSet.create(dsCal);
                    /** 元素是距离的 距离数据源 */
                    DataSet dsd = DataSet.create(dsDistance);

                    // Every bean adds one point to each of the three sets, all covering the same
                    // 30-minute interval that starts at getTime() in milliseconds. For example, a
                    // bean at time T spans T to T + 1,800,000.
                    for (SportStepBean ssb : ssbs) {
                        long startTime = ssb.getTime();
                        long endTime = startTime + 30 * 60 * 1000;
                        DataPoint mStepDataPoint = dss.createDataPoint().setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS);
                        mStepDataPoint.getValue(Field.FIELD_STEPS).setInt(ssb.getStep());
                        dss.add(mStepDataPoint);

                        DataPoint mCalDataPoint = dsc.createDataPoint().setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS);
                        // Calories are stored as a float in kilocalories.
                        mCalDataPoint.getValue(Field.FIELD_CALORIES).setFloat(ssb.getCalcValue());// kcal
                        dsc.add(mCalDataPoint);

                        DataPoint mDisDataPoint = dsd.createDataPoint().setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS);
                        // Google Fit distance is in metres, so the bean's value is multiplied by
                        // 1000; for example, 1.25 becomes 1250 metres.
                        mDisDataPoint.getValue(Field.FIELD_DISTANCE).setFloat(ssb.getDistanceValue() * 1000);// meters
                        dsd.add(mDisDataPoint);
                    }

                    // The three inserts run one after another, each waiting for the previous to
                    // finish. isComplete turns true on success or failure alike, so the loop only
                    // orders the writes and never reads their outcome.
                    Task<Void> task = Fitness.getHistoryClient(myApplication, GoogleSignIn.getLastSignedInAccount(myApplication)).insertData(dss);
                    while (!task.isComplete()) {//等待写入完成
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            // An interrupt is only printed; the loop keeps polling until the task
                            // completes.
                            e.printStackTrace();
                        }
                    }
                    // Calories are inserted only after the step insert has completed.
                    Task<Void> taskC = Fitness.getHistoryClient(myApplication, GoogleSignIn.getLastSignedInAccount(myApplication)).insertData(dsc);
                    while (!taskC.isComplete()) {//等待写入完成
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // Distance is the last of the three inserts.
                    Task<Void> taskD = Fitness.getHistoryClient(myApplication, GoogleSignIn.getLastSignedInAccount(myApplication)).insertData(dsd);
                    while (!taskD.isComplete()) {//等待写入完成
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();

    }

    /**
     * 同步 心率
     */
    public void syncRateToGoogleFit(int days) {
        // Runs on its own thread, like the step sync, and may run at the same time as it when
        // started from sync2GoogleFit.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Same window as the step sync: from days whole days before the next-day boundary
                // up to that boundary, in milliseconds.
                long endValue = DateUtil.getDate(DateUtil.getTodayDate()) + 24 * 60 * 60 * 1000;//日期差，第二天的 00：00：00
                long startValue = endValue - days * 24 * 60 * 60 * 1000L;
                if (null == hrd) {
                    hrd = new HeartRateDao(myApplication);
                }
                // A null or empty result skips the insert entirely.
                List<HeartRateBean> hrbs = hrd.queryNeedUpload(startValue, endValue);
                if (null != hrbs && hrbs.size() > 0) {
                    // One raw heart-rate source, told apart from the others by its "- rate" stream
                    // suffix.
                    DataSource dsHR = new DataSource.Builder()
                            .setAppPackageName(myApplication)
                            .setDataType(DataType.TYPE_HEART_RATE_BPM)//心率
                            .setStreamName(tag + " - rate")
                            .setType(DataSource.TYPE_RAW)
                            .build();
                    DataSet dshr = DataSet.create(dsHR);

                    // Each reading is stretched over a 10-minute interval from its own time; for
                    // example, T becomes T to T + 600,000 ms.
                    for (HeartRateBean hrb : hrbs) {
                        long startTime = hrb.getTime();
                        long endTime = startTime + 10 * 60 * 1000;
                        DataPoint mHRDataPoint = dshr.createDataPoint().setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS);
                        // The rate is written as a float in beats per minute.
                        mHRDataPoint.getValue(Field.FIELD_BPM).setFloat(hrb.getRate());// bpm
                        dshr.add(mHRDataPoint);
                    }
                    // One insert holds all readings in the window; the thread then polls once a
                    // second until the task completes.
                    Task<Void> task = Fitness.getHistoryClient(myApplication, GoogleSignIn.getLastSignedInAccount(myApplication)).insertData(dshr);
                    while (!task.isComplete()) {//等待写入完成
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }


                }
            }
        }).start();
    }

    /**
     * 同步血压
     */
    public void syncBpToGoogleFit(int days) {
        // Not called by sync2GoogleFit and does no permission check, so the caller decides whether
        // Google Fit access is in place before starting it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Same millisecond window as the other sync methods.
                long endValue = DateUtil.getDate(DateUtil.getTodayDate()) + 24 * 60 * 60 * 1000;//日期差，第二天的 00：00：00
                long startValue = endValue - days * 24 * 60 * 60 * 1000L;
                if (null == bpd) {
                    bpd = new BloodPressureDao(myApplication);
                }
                // Rows needing upload in the window; null or empty ends the thread without
                // writing.
                List<BloodPressureBean> bpbs = bpd.queryNeedUpload(startValue, endValue);
                if (null != bpbs && bpbs.size() > 0) {
                    // Uses the health-specific blood-pressure type instead of a DataType constant;
                    // the local name dsHR holds the blood-pressure source here.
                    DataSource dsHR = new DataSource.Builder()
                            .setAppPackageName(myApplication)
                            .setDataType(HealthDataTypes.TYPE_BLOOD_PRESSURE)//血压
                            .setStreamName(tag + " - bp")
                            .setType(DataSource.TYPE_RAW)
                            .build();
                    DataSet dsbp = DataSet.create(dsHR);
                    // Blood pressure is written as a single instant at getTime() in milliseconds,
                    // not as an interval like steps or heart rate.
                    for (BloodPressureBean bpb : bpbs) {
                        long time = bpb.getTime();
                        // The point is built from the same source the set was created with, so it
                        // belongs to that set's stream.
                        DataPoint dataPoint =
                                DataPoint.create(dsHR)
                                        .setTimestamp(time, TimeUnit.MILLISECONDS);
                        // The bean's high value goes in as systolic and its low value as
                        // diastolic, both as floats.
                        dataPoint
                                .getValue(HealthFields.FIELD_BLOOD_PRESSURE_SYSTOLIC).setFloat(bpb.getHighPressure());
                        dataPoint
                                .getValue(HealthFields.FIELD_BLOOD_PRESSURE_DIASTOLIC).setFloat(bpb.getLowPressure());
                        // Body position and measurement location are given the same fixed integer
                        // codes for every reading.
                        dataPoint.getValue(HealthFields.FIELD_BODY_POSITION)
                                .setInt(2);
                        dataPoint.getValue(HealthFields.FIELD_BLOOD_PRESSURE_MEASUREMENT_LOCATION)
                                .setInt(3);
                        dsbp.add(dataPoint);
                    }
                    // All readings are written in one insert, followed by the same once-a-second
                    // wait for completion.
                    Task<Void> task = Fitness.getHistoryClient(myApplication, GoogleSignIn.getLastSignedInAccount(myApplication)).insertData(dsbp);
                    while (!task.isComplete()) {//等待写入完成
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 同步睡眠
     */
    public void syncSleepToGoogleFit(int days) {
        // Like the blood-pressure sync, it is not reached from sync2GoogleFit and performs no
        // permission check.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Query window in milliseconds, as in the other methods. The segment times built
                // below, by contrast, are in seconds.
                long endValue = DateUtil.getDate(DateUtil.getTodayDate()) + 24 * 60 * 60 * 1000;//日期差，第二天的 00：00：00
                long startValue = endValue - days * 24 * 60 * 60 * 1000L;
                if (null == sdd) {
                    sdd = new SleepDataDao(myApplication);
                }
                // A null or empty list skips the whole conversion and the insert.
                List<SleepDataBean> sdbs = sdd.queryNeedUpload(startValue, endValue);
                if (null != sdbs && sdbs.size() > 0) {
                    // Sleep stages are written as activity segments, each with a "sleep.*"
                    // activity name. This stream name does not use the tag prefix.
                    DataSource dsSleep = new DataSource.Builder()
                            .setAppPackageName(myApplication)
                            .setDataType(DataType.TYPE_ACTIVITY_SEGMENT)//睡眠
                            .setType(DataSource.TYPE_RAW)
                            .setStreamName("- sleep")
                            .build();
                    // One set collects the segments of every bean in the window, so a single
                    // insert writes them all.
                    DataSet dsslp = DataSet.create(dsSleep);

                    // Each character of a per-minute sleep line stands for 60 seconds. Intervals
                    // here are set with TimeUnit.SECONDS, so getSleepDown is treated as a time in
                    // seconds.
                    long uploadSpan = 60;//一分钟一个点
                    // time restarts at each bean's sleep-down time and advances by each emitted
                    // segment's length, so that bean's segments lie end to end with no gaps.
                    for (SleepDataBean sdb : sdbs) {
                        int sleepType = sdb.getSleepType();
                        int accurateType = sdb.getAccurateType();
                        int span = sdb.getSpan();
                        String sleepLine = sdb.getSleepLine();
                        String oneSleLine = sdb.getOneSleLine();
                        long time = sdb.getSleepDown();

                        // Four encodings are handled. With sleepType 1, accurateType 1 gives a
                        // per-minute line with five states, and any other accurateType gives a
                        // per-minute line with three states. Otherwise, span 1 means a JSON
                        // duration list, and any other span means a line with five minutes per
                        // character.
                        if (sleepType == 1) {
                            if (accurateType == 1) {
                                //精准睡眠
                                if (sleepLine != null) {

                                    // Run-length state: type is the current run's state character,
                                    // with "-1" meaning none has been seen yet, and count is how
                                    // many characters the run holds so far.
                                    String type = "-1";
                                    int count = 0;//++ 了，就可以统计相同的睡眠状态的次数
                                    // Trace for "0011" starting at t: "0" starts a run with count
                                    // 1, and the second "0" makes count 2. "1" flushes deep over t
                                    // to t+120 and starts a new run with count 1. The last "1"
                                    // makes count 2 and emits light over t+120 to t+240. An empty
                                    // line adds nothing.
                                    for (int i = 0; i < sleepLine.length(); i++) {

                                        String current = String.valueOf(sleepLine.charAt(i));
                                        // The last character must flush whatever run is still
                                        // open, since no later change of state will trigger it.
                                        if (i == sleepLine.length() - 1) {//最后一个点
                                            // The last character continues the open run, so the
                                            // run is extended by one and emitted whole, with the
                                            // current state.
                                            if (current.equals(type)) {//跟上一个状态一致
                                                count++;

                                                long endTime = time + count * uploadSpan;
                                                DataPoint mSleepDataPoint = DataPoint.create(dsSleep);
                                                mSleepDataPoint.setTimeInterval(time, endTime, TimeUnit.SECONDS);
                                                // Five-state mapping: 4 is awake, 3 and 2 are both
                                                // REM, 1 is light and 0 is deep.
                                                switch (current) {
                                                    case "4":
                                                        mSleepDataPoint.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.awake");
                                                        break;
                                                    case "3":
                                                        mSleepDataPoint.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.rem");
                                                        break;
                                                    case "2":
                                                        mSleepDataPoint.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.rem");
                                                        break;
                                                    case "1":
                                                        mSleepDataPoint.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.light");
                                                        break;
                                                    case "0":
                                                        mSleepDataPoint.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.deep");
                                                        break;
                                                }
                                                dsslp.add(mSleepDataPoint);

                                                //更新下一个序列的点
                                                time = endTime;
                                                type = current;

                                            } else {//跟上一个状态不一致，需要添加一次


                                                // The last character starts a new state. The open
                                                // run is first flushed with its own state, then the
                                                // last character gets a one-minute segment of its
                                                // own.
                                                long endTime = time + count * uploadSpan;
                                                DataPoint mSleepDataPoint = DataPoint.create(dsSleep);
                                                mSleepDataPoint.setTimeInterval(time, endTime, TimeUnit.SECONDS);
                                                switch (type) {
                                                    case "4":
                                                        mSleepDataPoint.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.awake");
                                                        break;
                                                    case "3":
                                                        mSleepDataPoint.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.rem");
                                                        break;
                                                    case "2":
                                                        mSleepDataPoint.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.rem");
                                                        break;
                                                    case "1":
                                                        mSleepDataPoint.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.light");
                                                        break;
                                                    case "0":
                                                        mSleepDataPoint.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.deep");
                                                        break;
                                                }
                                                dsslp.add(mSleepDataPoint);

                                                //更新下一个序列的点
                                                time = endTime;


                                                // Exactly one span for the single final character,
                                                // placed right after the flushed run.
                                                endTime = time + 1 * uploadSpan;
                                                DataPoint mSleepDataPoint2 = DataPoint.create(dsSleep);
                                                mSleepDataPoint2.setTimeInterval(time, endTime, TimeUnit.SECONDS);
                                                switch (current) {
                                                    case "4":
                                                        mSleepDataPoint2.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.awake");
                                                        break;
                                                    case "3":
                                                        mSleepDataPoint2.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.rem");
                                                        break;
                                                    case "2":
                                                        mSleepDataPoint2.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.rem");
                                                        break;
                                                    case "1":
                                                        mSleepDataPoint2.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.light");
                                                        break;
                                                    case "0":
                                                        mSleepDataPoint2.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.deep");
                                                        break;
                                                }
                                                dsslp.add(mSleepDataPoint2);

                                                time = endTime;
                                                type = current;
                                                count = 0;//重置
                                            }

                                        } else {//非最后一个点
                                            // Before the last character, a segment is emitted only
                                            // when the state changes. Equal characters just
                                            // lengthen the run.
                                            if (!type.equals("-1")) {
                                                if (current.equals(type)) {
                                                    count++;
                                                    type = current;
                                                } else {//跟上一个状态不一致，需要添加一次

                                                    // On a change of state, the finished run is emitted
                                                    // with the old state over count spans, and time
                                                    // moves to its end.
                                                    long endTime = time + count * uploadSpan;
                                                    DataPoint mSleepDataPoint = DataPoint.create(dsSleep);
                                                    mSleepDataPoint.setTimeInterval(time, endTime, TimeUnit.SECONDS);
                                                    switch (type) {
                                                        case "4":
                                                            mSleepDataPoint.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.awake");
                                                            break;
                                                        case "3":
                                                            mSleepDataPoint.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.rem");
                                                            break;
                                                        case "2":
                                                            mSleepDataPoint.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.rem");
                                                            break;
                                                        case "1":
                                                            mSleepDataPoint.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.light");
                                                            break;
                                                        case "0":
                                                            mSleepDataPoint.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.deep");
                                                            break;
                                                    }
                                                    dsslp.add(mSleepDataPoint);

                                                    //更新下一个序列的点
                                                    time = endTime;
                                                    type = current;
                                                    // The character that caused the change is the first
                                                    // of the new run, hence count 1 rather than 0.
                                                    count = 1;//跟上一个状态不一样，则状态可能是持续一个点
                                                }
                                            } else {
                                                // The first character only opens a run; nothing is
                                                // emitted yet.
                                                type = current;
                                                count = 1;//持续一个点
                                            }
                                        }
                                    }
                                }

                            } else {
                                //非精准睡眠
                                if (sleepLine != null) {
                                    // Same run-length grouping as the accurate branch, also at 60
                                    // seconds per character, but only 4, 1 and 0 are mapped:
                                    // awake, light and deep.
                                    String type = "-1";
                                    int count = 0;//++ 了，就可以统计相同的睡眠状态的次数
                                    for (int i = 0; i < sleepLine.length(); i++) {

                                        String current = String.valueOf(sleepLine.charAt(i));

                                        if (i == sleepLine.length() - 1) {//最后一个点
                                            if (current.equals(type)) {//跟上一个状态一致
                                                count++;

                                                long endTime = time + count * uploadSpan;
                                                DataPoint mSleepDataPoint = DataPoint.create(dsSleep);
                                                mSleepDataPoint.setTimeInterval(time, endTime, TimeUnit.SECONDS);
                                                // Three-state mapping, with no REM cases: 4 is
                                                // awake, 1 is light and 0 is deep.
                                                switch (current) {
                                                    case "4":
                                                        mSleepDataPoint.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.awake");
                                                        break;
                                                    case "1":
                                                        mSleepDataPoint.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.light");
                                                        break;
                                                    case "0":
                                                        mSleepDataPoint.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.deep");
                                                        break;
                                                }
                                                dsslp.add(mSleepDataPoint);

                                                //更新下一个序列的点
                                                time = endTime;
                                                type = current;


                                            } else {//跟上一个状态不一致，需要添加一次
                                                // Flushes the open run with its old state before the
                                                // differing last character gets its own one-minute
                                                // segment.
                                                long endTime = time + count * uploadSpan;
                                                DataPoint mSleepDataPoint = DataPoint.create(dsSleep);
                                                mSleepDataPoint.setTimeInterval(time, endTime, TimeUnit.SECONDS);
                                                switch (type) {
                                                    case "4":
                                                        mSleepDataPoint.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.awake");
                                                        break;
                                                    case "1":
                                                        mSleepDataPoint.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.light");
                                                        break;
                                                    case "0":
                                                        mSleepDataPoint.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.deep");
                                                        break;
                                                }
                                                dsslp.add(mSleepDataPoint);

                                                //更新下一个序列的点
                                                time = endTime;


                                                // One 60-second segment for the final character.
                                                endTime = time + 1 * uploadSpan;
                                                DataPoint mSleepDataPoint2 = DataPoint.create(dsSleep);
                                                mSleepDataPoint2.setTimeInterval(time, endTime, TimeUnit.SECONDS);
                                                switch (current) {
                                                    case "4":
                                                        mSleepDataPoint2.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.awake");
                                                        break;
                                                    case "1":
                                                        mSleepDataPoint2.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.light");
                                                        break;
                                                    case "0":
                                                        mSleepDataPoint2.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.deep");
                                                        break;
                                                }
                                                dsslp.add(mSleepDataPoint2);

                                                // Recomputes the same end as above, because time has
                                                // not moved since then, and then advances time past
                                                // the final segment.
                                                endTime = time + 1 * uploadSpan;
                                                time = endTime;

                                                type = current;
                                                count = 0;//重置
                                            }
                                        } else {//非最后一个点
                                            // Same grouping rules as the accurate branch: extend
                                            // the run on a match, flush on a change, and open the
                                            // first run on the first character.
                                            if (!type.equals("-1")) {
                                                if (current.equals(type)) {
                                                    count++;
                                                    type = current;
                                                } else {//跟上一个状态不一致，需要添加一次

                                                    // Emits the finished run over count minutes with the
                                                    // old state, then starts the new run at its end.
                                                    long endTime = time + count * uploadSpan;
                                                    DataPoint mSleepDataPoint = DataPoint.create(dsSleep);
                                                    mSleepDataPoint.setTimeInterval(time, endTime, TimeUnit.SECONDS);
                                                    switch (type) {
                                                        case "4":
                                                            mSleepDataPoint.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.awake");
                                                            break;
                                                        case "1":
                                                            mSleepDataPoint.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.light");
                                                            break;
                                                        case "0":
                                                            mSleepDataPoint.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.deep");
                                                            break;
                                                    }
                                                    dsslp.add(mSleepDataPoint);

                                                    //更新下一个序列的点
                                                    time = endTime;
                                                    type = current;
                                                    count = 1;//跟上一个状态不一样，则状态可能是持续一个点
                                                }
                                            } else {
                                                type = current;
                                                count = 1;//持续一个点
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // span 1 selects the duration-list form stored in oneSleLine instead
                            // of the state string.
                            if (span == 1) {//一晚睡眠
                                // Gson turns the JSON array into a list of SleepDurationInfo; a
                                // null oneSleLine yields null, which the check below skips.
                                List<SleepDurationInfo> sdis = new Gson().fromJson(oneSleLine, new TypeToken<List<SleepDurationInfo>>() {
                                }.getType());


                                if (null != sdis) {
                                    // Entries are laid end to end from sleep-down time. Each
                                    // duration is in minutes and converted to seconds, so an entry
                                    // of 45 covers time to time + 2,700.
                                    for (SleepDurationInfo sdi : sdis) {

                                        int st = sdi.getType();
                                        int duration = sdi.getDuration();
                                        long endTime = time + duration * 60;
                                        DataPoint mSleepDataPoint = DataPoint.create(dsSleep);
                                        mSleepDataPoint.setTimeInterval(time, endTime, TimeUnit.SECONDS);

                                        // Type mapping for this form: 1, 4 and 5 are awake, 2 is
                                        // light and 3 is deep.
                                        if (st == 1) {
                                            mSleepDataPoint.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.awake");
                                        } else if (st == 2) {
                                            mSleepDataPoint.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.light");
                                        } else if (st == 3) {
                                            mSleepDataPoint.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.deep");
                                        } else if (st == 4) {
                                            mSleepDataPoint.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.awake");
                                        } else if (st == 5) {
                                            mSleepDataPoint.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.awake");
                                        }
                                        dsslp.add(mSleepDataPoint);
                                        time = endTime;
                                    }
                                }

                            } else {
                                // Any other span uses a state line at five minutes per character,
                                // grouped with the same run-length rules.
                                if (sleepLine != null) {
                                    String type = "-1";
                                    int count = 0;//++ 了，就可以统计相同的睡眠状态的次数
                                    for (int i = 0; i < sleepLine.length(); i++) {
                                        String current = String.valueOf(sleepLine.charAt(i));

                                        if (i == sleepLine.length() - 1) {//最后一个点
                                            if (current.equals(type)) {//跟上一个状态一致
                                                count++;

                                                // Each character here is worth 300 seconds, so a run
                                                // of 3 covers 900 seconds.
                                                long endTime = time + count * 5 * 60;
                                                DataPoint mSleepDataPoint = DataPoint.create(dsSleep);
                                                mSleepDataPoint.setTimeInterval(time, endTime, TimeUnit.SECONDS);
                                                // Three-state mapping as in the per-minute
                                                // non-accurate branch: 4 is awake, 1 is light and 0
                                                // is deep.
                                                switch (current) {
                                                    case "4":
                                                        mSleepDataPoint.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.awake");
                                                        break;
                                                    case "1":
                                                        mSleepDataPoint.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.light");
                                                        break;
                                                    case "0":
                                                        mSleepDataPoint.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.deep");
                                                        break;
                                                }
                                                dsslp.add(mSleepDataPoint);

                                                //更新下一个序列的点
                                                time = endTime;
                                                type = current;

                                            } else {//跟上一个状态不一致，需要添加一次
                                                // The last character differs, so the open run is
                                                // flushed first with its old state.
                                                long endTime = time + count * 5 * 60;
                                                DataPoint mSleepDataPoint = DataPoint.create(dsSleep);
                                                mSleepDataPoint.setTimeInterval(time, endTime, TimeUnit.SECONDS);
                                                switch (type) {
                                                    case "4":
                                                        mSleepDataPoint.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.awake");
                                                        break;
                                                    case "1":
                                                        mSleepDataPoint.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.light");
                                                        break;
                                                    case "0":
                                                        mSleepDataPoint.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.deep");
                                                        break;
                                                }
                                                dsslp.add(mSleepDataPoint);

                                                //更新下一个序列的点
                                                time = endTime;

                                                // The final character gets one five-minute segment
                                                // directly after the flushed run.
                                                endTime = time + 5 * 60;
                                                DataPoint mSleepDataPoint2 = DataPoint.create(dsSleep);
                                                mSleepDataPoint2.setTimeInterval(time, endTime, TimeUnit.SECONDS);
                                                switch (current) {
                                                    case "4":
                                                        mSleepDataPoint2.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.awake");
                                                        break;
                                                    case "1":
                                                        mSleepDataPoint2.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.light");
                                                        break;
                                                    case "0":
                                                        mSleepDataPoint2.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.deep");
                                                        break;
                                                }
                                                dsslp.add(mSleepDataPoint2);

                                                time = endTime;
                                                type = current;
                                                count = 0;//重置

                                            }
                                        } else {//非最后一个点
                                            // Before the last character, runs are extended on a
                                            // match and flushed on a change, as in the per-minute
                                            // branches.
                                            if (!type.equals("-1")) {
                                                if (current.equals(type)) {
                                                    count++;
                                                    type = current;
                                                } else {//跟上一个状态不一致，需要添加一次

                                                    // Emits the completed run as count five-minute
                                                    // blocks, then the new run starts at its end with
                                                    // count 1.
                                                    long endTime = time + count * 5 * 60;
                                                    DataPoint mSleepDataPoint = DataPoint.create(dsSleep);
                                                    mSleepDataPoint.setTimeInterval(time, endTime, TimeUnit.SECONDS);
                                                    switch (type) {
                                                        case "4":
                                                            mSleepDataPoint.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.awake");
                                                            break;
                                                        case "1":
                                                            mSleepDataPoint.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.light");
                                                            break;
                                                        case "0":
                                                            mSleepDataPoint.getValue(Field.FIELD_ACTIVITY).setActivity("sleep.deep");
                                                            break;
                                                    }
                                                    dsslp.add(mSleepDataPoint);

                                                    //更新下一个序列的点
                                                    time = endTime;
                                                    type = current;
                                                    count = 1;//跟上一个状态不一样，则状态可能是持续一个点
                                                }
                                            } else {
                                                // The first character opens the first run without
                                                // emitting anything.
                                                type = current;
                                                count = 1;//持续一个点
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Every segment from every bean goes in one insert, and the thread waits for
                    // its completion in one-second steps.
                    Task<Void> task = Fitness.getHistoryClient(myApplication, GoogleSignIn.getLastSignedInAccount(myApplication)).insertData(dsslp);
                    while (!task.isComplete()) {//等待写入完成
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        }).start();
    }

}
