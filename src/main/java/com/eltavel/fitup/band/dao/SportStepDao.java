/*
 * Stores and reads per-user rows of the sportStep table in a local SQLite database; each row holds
 * a date key, a time stamp, step, sport, distance and calorie values, step and calorie goals, an
 * uploaded flag and a span. Nearly every method opens the database the same way: initHelper
 * creates the SportStepHelper once, StepDaoManager.getInstance(helper) hands out a readable or
 * writable database into the shared db field, the query or write runs, and close() asks the
 * manager to close it again. Every query and write is filtered by getUserID, which reads the
 * stored user info and falls back to "visitor", so rows of different users share one table but
 * stay apart. Writes come from single beans, lists of HomeStepBean or batches of
 * HalfHourSportData. Reads either sum columns per date or over all dates, or walk dates in order
 * to count days on which the step goal was reached.
 */
package com.eltavel.fitup.band.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.band.bean.HomeStepBean;
import com.eltavel.fitup.band.bean.SportStepBean;
import com.eltavel.fitup.band.bean.StepCountBean;
import com.eltavel.fitup.band.bean.StepTotal;
import com.eltavel.fitup.band.bean.StepTotalInfo;
import com.eltavel.fitup.band.db.SportStepHelper;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.dao.UserInfoResultDao;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.model.datas.HalfHourSportData;
import com.evmero.protocol.model.datas.TimeData;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access object for the sportStep table; an instance keeps its helper and user-info DAO after
 * first use, so reusing one instance avoids rebuilding them on every call.
 */
public class SportStepDao {
    private final Context context;
    /**
     * Overwritten by every method with the handle the manager returns; it holds no state between
     * calls that any method relies on, because each method fetches a fresh handle first.
     */
    private SQLiteDatabase db;
    /**
     * Created lazily by initHelper and handed to StepDaoManager.getInstance on every call, so all
     * methods of this instance work through the same helper object.
     */
    private SportStepHelper helper;
    /**
     * Created on the first getUserID call and reused afterwards.
     */
    private UserInfoResultDao userInfoDao;

    public SportStepDao(Context context) {
        this.context = context;
    }
    /**
     * 保存步数
     */
    public void save(SportStepBean sportStepBean) {
        // Inserts one row built from the bean under the current user. Nothing is checked
        // beforehand, so saving the same date and time twice leaves two rows; saveOrUpdate deletes
        // the existing match first when that must not happen.
        initHelper();
        StepDaoManager manager = StepDaoManager.getInstance(helper);
        db = manager.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userID", getUserID());
        values.put("date", sportStepBean.getDate());
        values.put("time", sportStepBean.getTime());
        values.put("step", sportStepBean.getStep());
        values.put("sport", sportStepBean.getSport());
        values.put("target", sportStepBean.getTarget());
        values.put("targetKcal", sportStepBean.getTargetKcal());
        values.put("distanceValue", sportStepBean.getDistanceValue());
        values.put("calcValue", sportStepBean.getCalcValue());
        values.put("uploaded", sportStepBean.getUploaded());
        values.put("span", sportStepBean.getSpan());
        db.insert("sportStep", null, values);
        close();
    }

    /**
     * Inserts one row per HomeStepBean; the list must not be null, because the for-each loop would
     * throw, while an empty list inserts nothing but still opens and closes the database.
     */
    public void save2(List<HomeStepBean> data){
        initHelper();
        StepDaoManager manager = StepDaoManager.getInstance(helper);
        db = manager.getWritableDatabase();
        for(HomeStepBean m : data ){
            ContentValues values = new ContentValues();
            values.put("userID", getUserID());
            // getT() is in seconds: for t = 1,700,000 the time column gets 1,700,000,000 ms, and
            // the date key is derived from that same millisecond value through DateUtil.toDate and
            // DateUtil.getDate, so date and time stay consistent.
            values.put("date", DateUtil.getDate(DateUtil.toDate(m.getT() * 1000L)));
            values.put("time", m.getT()*1000L);
            values.put("step", m.getStepValue());
            values.put("sport", m.getSportValue());
            values.put("target", m.getTarget());
            values.put("targetKcal", m.getTargetKcal());
            values.put("distanceValue", m.getDistanceValue());
            values.put("calcValue", m.getCalcValue());
            // These rows are written with uploaded = 1, unlike saveOrUpdate2 which writes 0, so
            // queryNeedUpload, which filters on uploaded = 0, never returns them.
            values.put("uploaded", 1);
            values.put("span", m.getSpan());
            db.insert("sportStep", null, values);
        }
        close();


    }

    /**
     * 查询数据
     */

    public StepCountBean getStepCountByDate(long date,int target) {
        // Collects the day totals in one query: sums of step, distance, calories and sport, plus
        // the largest stored step goal, all for the current user and the given date key.
        initHelper();
        StepDaoManager manager = StepDaoManager.getInstance(helper);
        db = manager.getReadableDatabase();
        // An aggregate query without GROUP BY returns exactly one row in SQLite even when no row
        // matches; the sums and the max are then NULL, which Android's SQLite cursor reads back as
        // 0.
        String sql = "select sum(step) as stepSum ,sum(distanceValue) as distanceSum ,sum(calcValue) as calcSum, sum(sport) as sportSum ," +
                "max(target) as stepTarget from sportStep where userID = ? and date=?";

        Cursor cursor = db.rawQuery(sql, new String[]{getUserID(), date + ""});
        StepCountBean stepCountBean = null;
        if (cursor.moveToFirst()) {
            stepCountBean = new StepCountBean();
            stepCountBean.setDate(DateUtil.toDate(date));
            stepCountBean.setStepSum( cursor.getInt(cursor.getColumnIndex("stepSum")));
            stepCountBean.setDistanceSum( cursor.getFloat(cursor.getColumnIndex("distanceSum")));
            stepCountBean.setCalcSum( cursor.getFloat(cursor.getColumnIndex("calcSum")));
            stepCountBean.setSportSum( cursor.getInt(cursor.getColumnIndex("sportSum")));
            int t = cursor.getInt(cursor.getColumnIndex("stepTarget"));
            // A stored goal of 8000 is kept as 8000; a day without rows, or whose rows all hold
            // target 0, gets the caller's target instead, for example 10000.
            stepCountBean.setTarget ( t > 0 ?  t : target);
        }else{
            // Fallback bean with the same shape as the filled one: zero totals and the caller's
            // target, so callers never receive null.
            stepCountBean = new StepCountBean();
            stepCountBean.setDate(DateUtil.toDate(date));
            stepCountBean.setStepSum( 0);
            stepCountBean.setDistanceSum(0);
            stepCountBean.setCalcSum(0);
            stepCountBean.setSportSum( 0);
            stepCountBean.setTarget ( target);
        }
        cursor.close();
        close();

        return stepCountBean;
    }

    /**
     * Returns the largest step goal stored for the date; a date with no rows yields the
     * aggregate's NULL, which the cursor reads as 0.
     */
    public int getTarget(long date) {
        initHelper();
        StepDaoManager manager = StepDaoManager.getInstance(helper);
        db = manager.getReadableDatabase();
        String sql = "select max(target) as maxTarget from sportStep where userID = ? and date=?";
        Cursor cursor = db.rawQuery(sql, new String[]{getUserID(), date + ""});
        if (cursor.moveToFirst()) {
            int maxTarget = cursor.getInt(cursor.getColumnIndex("maxTarget"));
            cursor.close();
            close();
            return maxTarget;
        }
        cursor.close();
        close();
        return 10000;
    }

    /**
     * Same as getTarget but for the calorie goal column targetKcal; a date without rows reads as 0
     * in the same way.
     */
    public int getTargetKcal(long date) {
        initHelper();
        StepDaoManager manager = StepDaoManager.getInstance(helper);
        db = manager.getReadableDatabase();
        String sql = "select max(targetKcal) as maxTargetKcal from sportStep where userID = ? and date=?";
        Cursor cursor = db.rawQuery(sql, new String[]{getUserID(), date + ""});
        if (cursor.moveToFirst()) {
            int maxTargetKcal = cursor.getInt(cursor.getColumnIndex("maxTargetKcal"));
            cursor.close();
            close();
            return maxTargetKcal;
        }
        cursor.close();
        close();
        return 1000;
    }

    /**
     * Sums calcValue over all rows of the current user on the given date key.
     */
    public float getKcalCount(long date) {
        initHelper();
        StepDaoManager manager = StepDaoManager.getInstance(helper);
        db = manager.getReadableDatabase();
        Cursor cursor = db.rawQuery("select sum(calcValue) as calcSum from sportStep where userID = ? and  date=?", new String[]{getUserID(), date + ""});
        if (cursor.moveToFirst()) {
            float calcCount = cursor.getFloat(cursor.getColumnIndex("calcSum"));
            cursor.close();
            close();
            return calcCount;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * Same sum of calcValue as the dated overload, but across every date stored for the current
     * user.
     */
    public float getKcalCount () {
        initHelper();
        StepDaoManager manager = StepDaoManager.getInstance(helper);
        db = manager.getReadableDatabase();
        Cursor cursor = db.rawQuery("select sum(calcValue) as calcSum from sportStep where userID = ? ", new String[]{getUserID()});
        if (cursor.moveToFirst()) {
            float calcCount = cursor.getFloat(cursor.getColumnIndex("calcSum"));
            cursor.close();
            close();
            return calcCount;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * Sums distanceValue over the rows of one date for the current user.
     */
    public float getDistanceCount(long date) {
        initHelper();
        StepDaoManager manager = StepDaoManager.getInstance(helper);
        db = manager.getReadableDatabase();
        Cursor cursor = db.rawQuery("select sum(distanceValue) as distanceSum from sportStep where userID = ? and  date=?", new String[]{getUserID(), date + ""});
        if (cursor.moveToFirst()) {
            float distanceCount = cursor.getFloat(cursor.getColumnIndex("distanceSum"));
            cursor.close();
            close();
            return distanceCount;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * Sums distanceValue across all dates of the current user.
     */
    public float getDistanceCount() {
        initHelper();
        StepDaoManager manager = StepDaoManager.getInstance(helper);
        db = manager.getReadableDatabase();
        Cursor cursor = db.rawQuery("select sum(distanceValue) as distanceSum from sportStep where userID = ? ", new String[]{getUserID()});
        if (cursor.moveToFirst()) {
            float distanceCount = cursor.getFloat(cursor.getColumnIndex("distanceSum"));
            cursor.close();
            close();
            return distanceCount;
        }
        cursor.close();
        close();
        return 0;
    }


    /**
     * 获取指定日期的步数和
     */
    public int getStepCount(long date) {
        // Sums the step column of all rows sharing this date key; rows of other users are excluded
        // by the userID filter.
        initHelper();
        StepDaoManager manager = StepDaoManager.getInstance(helper);
        db = manager.getReadableDatabase();
        Cursor cursor = db.rawQuery("select sum(step) as stepSum from sportStep where userID = ? and  date=?", new String[]{getUserID(), date + ""});
        if (cursor.moveToFirst()) {
            int stepCount = cursor.getInt(cursor.getColumnIndex("stepSum"));
            cursor.close();
            close();
            return stepCount;
        }

        cursor.close();
        close();

        return 0;
    }

    /**
     * Total steps across every date stored for the current user.
     */
    public int getStepCount() {
        initHelper();
        StepDaoManager manager = StepDaoManager.getInstance(helper);
        db = manager.getReadableDatabase();
        String sql = "select sum(step) as stepSum from sportStep where userID = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{getUserID()});
        if (cursor.moveToFirst()) {
            int stepCount = cursor.getInt(cursor.getColumnIndex("stepSum"));
            cursor.close();
            close();
            return stepCount;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * Sums steps across all dates, but only over rows whose distanceValue equals 0, so rows that
     * carry a distance are left out of this total.
     */
    public int getOldStepCount () {
        initHelper();
        StepDaoManager manager = StepDaoManager.getInstance(helper);
        db = manager.getReadableDatabase();
        String sql = "select sum(step) as stepSum from sportStep where userID = ? and distanceValue = 0 ";
        Cursor cursor = db.rawQuery(sql, new String[]{getUserID()});
        if (cursor.moveToFirst()) {
            int stepCount = cursor.getInt(cursor.getColumnIndex("stepSum"));
            cursor.close();
            close();
            return stepCount;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * 获取记录中,最小日期
     */
    public long getMinDate() {
        // Smallest date key of the current user; with no rows the aggregate is NULL and reads as
        // 0, which getMaxStep treats as having no data.
        initHelper();
        StepDaoManager manager = StepDaoManager.getInstance(helper);
        db = manager.getReadableDatabase();
        String sql = "select min(date) as minDate from sportStep where userID = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{getUserID()});
        if (cursor.moveToFirst()) {
            // cursor 中保存的就是查询出的结果
            long minDate = cursor.getLong(cursor.getColumnIndex("minDate"));
            cursor.close();
            close();
            return minDate;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * 获取记录中,最大日期
     */
    public long getMaxDate() {
        // Largest date key of the current user, read as 0 when the user has no rows.
        initHelper();
        StepDaoManager manager = StepDaoManager.getInstance(helper);
        db = manager.getReadableDatabase();
        String sql = "select max(date) as maxDate from sportStep where userID = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{getUserID()});
        if (cursor.moveToFirst()) {
            // cursor 中保存的就是查询出的结果
            long maxDate = cursor.getLong(cursor.getColumnIndex("maxDate"));
            cursor.close();
            close();
            return maxDate;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * Counts consecutive goal days up to the date key start. Distinct dates with data at or before
     * start are read in ascending order, and each date is then summed on its own. A reached date
     * adds one, a missed date resets the count to 0, except when that date is today. Dates without
     * any rows are not in the list, so gaps do not reset the count. Example: D1 reached, D2
     * missed, D3 reached, D4 reached, today missed gives 2.
     */
    public int getCurReachDay (long start, int target) {
        initHelper();
        StepDaoManager manager = StepDaoManager.getInstance(helper);
        db = manager.getReadableDatabase();
        int sum = 0;
        // Ordering by date matters: the counter only describes the latest run because dates are
        // visited from oldest to newest.
        String sql = "select distinct date as dDate from sportStep where userID = ? and date <= ? order by date";
        Cursor cursor = db.rawQuery(sql, new String[]{getUserID(), start+""});
        List <Long> dateList = new ArrayList<>();
        while (cursor.moveToNext()) {
            long date = cursor.getLong(cursor.getColumnIndex("dDate"));
            dateList.add(date);
        }
        cursor.close();
        for (int i = 0; i < dateList.size(); i++) {
            // The date key is passed as the decimal text of the long, the same form every other
            // query uses to match the date column.
            String d = dateList.get(i) + "";
            Cursor cursor1 = db.rawQuery("select sum(step) as stepSum ," +
                            "max(target) as stepTarget from sportStep where userID =?  and date=?",
                    new String[]{getUserID(),d});
            int stepSum;
            int stepTarget;
            if (cursor1.moveToFirst()) {
                // cursor 中保存的就是查询出的结果
                stepSum = cursor1.getInt(cursor1.getColumnIndex("stepSum"));
                stepTarget  = cursor1.getInt(cursor1.getColumnIndex("stepTarget"));
            } else {
                stepSum = 0;
                stepTarget  = target;
            }
            cursor1.close ();
            // A day whose stored goal is 0 or NULL is measured against the caller's target, as in
            // getStepCountByDate.
            int tg = stepTarget > 0?stepTarget:target;
            if (stepSum >= tg) {
                sum++;
            } else {
                // A missed date resets the count, except when d is today's date as given by
                // DateUtil.getDate(DateUtil.getTodayDate()).
                if (!d.equals(DateUtil.getDate(DateUtil.getTodayDate()) + "")) {
                    sum = 0;
                }
            }
        }
        close();
        return sum;
    }

    /**
     * Builds per-day statistics from the user's first date key up to today, one entry per calendar
     * day. Days without rows count as 0 steps and as missed, so they break streaks, unlike
     * getCurReachDay. It returns the best daily step sum, the total number of goal days, the
     * longest streak, the streak still running on the last day, and the per-day list.
     */
    public StepTotal getMaxStep(int target) {
        initHelper();
        StepDaoManager manager = StepDaoManager.getInstance(helper);
        db = manager.getReadableDatabase();
        // getMinDate returns 0 when the user has no rows; today is then used so the loop below
        // covers exactly one day.
        long minDate = getMinDate ();
        long today = DateUtil.getDate (DateUtil.getTodayDate());
        if (minDate == 0)
            minDate = today;
        // Whole days between the first date and today, using integer division: a span of 2.5 days
        // gives 2, and the loop then builds 3 dates.
        String diffDays = String.valueOf ((today - minDate)/ (24 * 3600 * 1000L));
        int diff = Integer.parseInt(diffDays);
        List<Long> dates = new ArrayList<>();
        for (int i = 0; i <= diff; i++) {
            // Each entry is minDate plus i whole days in milliseconds: for minDate M and diff 2
            // the list is M, M + 86,400,000 and M + 172,800,000.
            long day = i * 24 * 3600 * 1000L+minDate;
            dates.add(day);
        }

        int maxStep = 0;
        int maxContinueDay = 0;
        int tempContinueDay = 0;
        int totalReachDay = 0;
        List<StepTotalInfo> infos = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        sb.append("select sum(step) as stepSum , max(target) as stepTarget from sportStep");
        sb.append(" where userID=? and  date=?");
        for (int i = 0; i < dates.size(); i++) {
            Cursor cursor = db.rawQuery(sb.toString(), new String[]{getUserID(), dates.get(i) + ""});
            int curStep;
            int curTarget;
            if (cursor.moveToFirst()) {
                curStep = cursor.getInt(cursor.getColumnIndex("stepSum"));
                curTarget = cursor.getInt(cursor.getColumnIndex("stepTarget"));
            } else {
                curStep = 0;
                curTarget = target;
            }
            cursor.close();
            // The best day is taken from the raw sum before the goal check, so it includes days
            // that missed the goal.
            maxStep = Math.max(maxStep, curStep);
            curTarget = curTarget > 0 ? curTarget : target;
            if (curStep >= curTarget) {
                tempContinueDay++;
                totalReachDay++;
                // tempContinueDay counts the current run and maxContinueDay keeps the longest run
                // seen; a missed day resets only the current run.
                maxContinueDay = Math.max(maxContinueDay, tempContinueDay);
            } else {
                tempContinueDay = 0;
            }

            StepTotalInfo stepTotalInfo = new StepTotalInfo();
            stepTotalInfo.setStepCount(curStep);
            stepTotalInfo.setTarget(curTarget);
            stepTotalInfo.setDate(dates.get(i));
            infos.add(stepTotalInfo);
        }
        StepTotal total = new StepTotal();
        total.setMaxStepCount(maxStep);
        // The run counter left after the last day, which is today, is reported as the current
        // streak; if today has not reached the goal yet, this is 0.
        total.setCurReachDay(tempContinueDay);
        total.setSumReachDay(totalReachDay);
        total.setMaxReachDay(maxContinueDay);
        total.setDatas(infos);
        close();
        return total;
    }

    // 根据日期得到运动时长
    public  float getStepTime (long date) {
        initHelper();
        StepDaoManager manager = StepDaoManager.getInstance(helper);
        db = manager.getReadableDatabase();
        Cursor cursor = db.rawQuery("select  count(sport) as sportCount from sportStep where userID=? " +
                "and step>0" +
                " and date=? ", new String[]{getUserID(), date + ""});
        float times = 0;
        if (cursor.moveToFirst()) {
            int count =  cursor.getInt(cursor.getColumnIndex("sportCount"));
            times = count * 0.5f;
            cursor.close();
            close();
            return times;
        }
        cursor.close();
        close();
        return times;
    }


    /**
     * 查询手环有数据的日期
     */
    public List<String> queryHasDataDate() {
        // Returns every distinct date key of the current user in ascending order, each turned into
        // text by DateUtil.toDate; an empty table gives an empty list.
        List<String> dateList = new ArrayList<>();
        initHelper();
        StepDaoManager manager = StepDaoManager.getInstance(helper);
        db = manager.getReadableDatabase();
        Cursor cursor = db.rawQuery("select distinct date as hasDataDate from sportStep where userID=? order by date", new String[]{getUserID()});
        while (cursor.moveToNext()) {
            long date = cursor.getLong(cursor.getColumnIndex("hasDataDate"));
            dateList.add(DateUtil.toDate(date));

        }
        cursor.close();
        close();
        return dateList;
    }

    /**
     * Loads the single row matching user, date key and time stamp; if duplicates exist, the first
     * one in time order is returned, and null if none match.
     */
    public SportStepBean queryByTime(long date, long time) {
        initHelper();
        StepDaoManager manager = StepDaoManager.getInstance(helper);
        db = manager.getReadableDatabase();
        Cursor cursor = db.query("sportStep", new String[]{"_id",
                        "userID", "date",  "time",  "step","sport", "target", "targetKcal", "distanceValue", "calcValue", "uploaded", "span"},
                "userID=? and date=? and time=?",
                new String[]{getUserID(), date + "", time + ""}, null, null, "time");
        SportStepBean sportStepBean = null;
        if (cursor.moveToFirst()) {
            sportStepBean = new SportStepBean();
            sportStepBean.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            sportStepBean.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            sportStepBean.setTime(cursor.getLong(cursor.getColumnIndex("time")));
            sportStepBean.setStep(cursor.getInt(cursor.getColumnIndex("step")));
            sportStepBean.setSport(cursor.getInt(cursor.getColumnIndex("sport")));
            sportStepBean.setTarget(cursor.getInt(cursor.getColumnIndex("target")));
            sportStepBean.setTargetKcal(cursor.getInt(cursor.getColumnIndex("targetKcal")));
            sportStepBean.setDistanceValue(cursor.getFloat(cursor.getColumnIndex("distanceValue")));
            sportStepBean.setCalcValue(cursor.getFloat(cursor.getColumnIndex("calcValue")));
            sportStepBean.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
            sportStepBean.setSpan(cursor.getInt(cursor.getColumnIndex("span")));
            cursor.close();
            close();
            return sportStepBean;
        }
        cursor.close();
        close();
        return null;
    }

    /**
     * 判断指定时间是否存在
     */
    public boolean checkExist(long date, long time) {
        // Runs the same lookup as queryByTime but only reports whether at least one row exists.
        initHelper();
        StepDaoManager manager = StepDaoManager.getInstance(helper);
        db = manager.getReadableDatabase();
        Cursor cursor = db.query("sportStep", new String[]{"_id",
                        "userID", "date",  "time",  "step","sport", "target", "targetKcal", "distanceValue", "calcValue", "uploaded", "span"},
                "userID=? and date=? and time=?",
                new String[]{getUserID(), date + "", time + ""}, null, null, "time");
        if (cursor.moveToFirst()) {
            cursor.close();
            close();
            return true;
        }
        cursor.close();
        close();
        return false;

    }

    /**
     * 根据日期查询数据
     */
    public List<SportStepBean> queryByDate(long date) {
        // All rows of one date key for the current user, oldest time first; an empty list when the
        // date has no data.
        List<SportStepBean> sportStepList = new ArrayList<>();
        initHelper();
        StepDaoManager manager = StepDaoManager.getInstance(helper);
        db = manager.getReadableDatabase();
        Cursor cursor = db.query("sportStep", new String[]{"_id",
                        "userID", "date",  "time",  "step","sport", "target", "targetKcal", "distanceValue", "calcValue", "uploaded", "span"},
                "userID=? and date=?",
                new String[]{getUserID(), date + ""}, null, null, "time");
        while (cursor.moveToNext()) {
            SportStepBean sportStepBean = new SportStepBean();
            sportStepBean.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            sportStepBean.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            sportStepBean.setTime(cursor.getLong(cursor.getColumnIndex("time")));
            sportStepBean.setStep(cursor.getInt(cursor.getColumnIndex("step")));
            sportStepBean.setSport(cursor.getInt(cursor.getColumnIndex("sport")));
            sportStepBean.setTarget(cursor.getInt(cursor.getColumnIndex("target")));
            sportStepBean.setTargetKcal(cursor.getInt(cursor.getColumnIndex("targetKcal")));
            sportStepBean.setDistanceValue(cursor.getFloat(cursor.getColumnIndex("distanceValue")));
            sportStepBean.setCalcValue(cursor.getFloat(cursor.getColumnIndex("calcValue")));
            sportStepBean.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
            sportStepBean.setSpan(cursor.getInt(cursor.getColumnIndex("span")));
            sportStepList.add(sportStepBean);
        }
        cursor.close();
        close();
        return sportStepList;
    }

    /**
     * 根据日期查询数据
     */
    public List<SportStepBean> queryByDateDesc(long date) {
        // Same rows as queryByDate, but with the newest time first.
        List<SportStepBean> sportStepList = new ArrayList<>();
        initHelper();
        StepDaoManager manager = StepDaoManager.getInstance(helper);
        db = manager.getReadableDatabase();
        Cursor cursor = db.query("sportStep", new String[]{"_id",
                        "userID", "date",  "time",  "step","sport", "target", "targetKcal", "distanceValue", "calcValue", "uploaded", "span"},
                "userID=? and date=?",
                new String[]{getUserID(), date + ""}, null, null, "time desc");
        while (cursor.moveToNext()) {
            SportStepBean sportStepBean = new SportStepBean();
            sportStepBean.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            sportStepBean.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            sportStepBean.setTime(cursor.getLong(cursor.getColumnIndex("time")));
            sportStepBean.setStep(cursor.getInt(cursor.getColumnIndex("step")));
            sportStepBean.setSport(cursor.getInt(cursor.getColumnIndex("sport")));
            sportStepBean.setTarget(cursor.getInt(cursor.getColumnIndex("target")));
            sportStepBean.setTargetKcal(cursor.getInt(cursor.getColumnIndex("targetKcal")));
            sportStepBean.setDistanceValue(cursor.getFloat(cursor.getColumnIndex("distanceValue")));
            sportStepBean.setCalcValue(cursor.getFloat(cursor.getColumnIndex("calcValue")));
            sportStepBean.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
            sportStepBean.setSpan(cursor.getInt(cursor.getColumnIndex("span")));
            sportStepList.add(sportStepBean);
        }
        cursor.close();
        close();
        return sportStepList;
    }

    /**
     * Smallest span value stored for the date. Unlike the other methods it does not call
     * initHelper, so it uses whatever helper an earlier call on this instance created.
     */
    public int querySpanByDate(long date) {
        StepDaoManager manager = StepDaoManager.getInstance(helper);
        db = manager.getReadableDatabase();
        Cursor cursor = db.rawQuery("select min(span) as minSpan from sportStep where userID=? and date=?", new String[]{getUserID(), date + ""});
        if (cursor.moveToFirst()) {
            int span = cursor.getInt(cursor.getColumnIndex("minSpan"));
            cursor.close();
            close();
            return span;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * Every row of the current user, sorted by date key and then by time.
     */
    public List<SportStepBean> queryAll() {
        List<SportStepBean> sportStepList = new ArrayList<>();
        initHelper();
        StepDaoManager manager = StepDaoManager.getInstance(helper);
        db = manager.getReadableDatabase();
        Cursor cursor = db.query("sportStep", new String[]{"_id",
                        "userID", "date",  "time",  "step","sport", "target", "targetKcal", "distanceValue", "calcValue", "uploaded", "span"},
                "userID=?",
                new String[]{getUserID()}, null, null, "date,time");
        while (cursor.moveToNext()) {
            SportStepBean sportStepBean = new SportStepBean();
            sportStepBean.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            sportStepBean.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            sportStepBean.setTime(cursor.getLong(cursor.getColumnIndex("time")));
            sportStepBean.setStep(cursor.getInt(cursor.getColumnIndex("step")));
            sportStepBean.setSport(cursor.getInt(cursor.getColumnIndex("sport")));
            sportStepBean.setTarget(cursor.getInt(cursor.getColumnIndex("target")));
            sportStepBean.setTargetKcal(cursor.getInt(cursor.getColumnIndex("targetKcal")));
            sportStepBean.setDistanceValue(cursor.getFloat(cursor.getColumnIndex("distanceValue")));
            sportStepBean.setCalcValue(cursor.getFloat(cursor.getColumnIndex("calcValue")));
            sportStepBean.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
            sportStepBean.setSpan(cursor.getInt(cursor.getColumnIndex("span")));
            sportStepList.add(sportStepBean);

        }
        cursor.close();
        close();
        return sportStepList;
    }

    /**
     * 获取待上传数据
     */
    public List<SportStepBean> queryNeedUpload(long startTime, long endTime) {
        // Rows of the current user with uploaded = 0 whose time lies between startTime and
        // endTime; SQL BETWEEN includes both ends.
        List<SportStepBean> sportStepList = new ArrayList<>();
        initHelper();
        StepDaoManager manager = StepDaoManager.getInstance(helper);
        db = manager.getReadableDatabase();
        Cursor cursor = db.query("sportStep", new String[]{"_id",
                        "userID", "date",  "time",  "step","sport", "target", "targetKcal", "distanceValue", "calcValue", "uploaded", "span"},
                "userID=? and time between ? and ? and uploaded=? ",
                new String[]{getUserID(), startTime + "", endTime + "", 0 + ""}, null, null, "date,time");
        while (cursor.moveToNext()) {
            SportStepBean sportStepBean = new SportStepBean();
            sportStepBean.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            sportStepBean.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            sportStepBean.setTime(cursor.getLong(cursor.getColumnIndex("time")));
            sportStepBean.setStep(cursor.getInt(cursor.getColumnIndex("step")));
            sportStepBean.setSport(cursor.getInt(cursor.getColumnIndex("sport")));
            sportStepBean.setTarget(cursor.getInt(cursor.getColumnIndex("target")));
            sportStepBean.setTargetKcal(cursor.getInt(cursor.getColumnIndex("targetKcal")));
            sportStepBean.setDistanceValue(cursor.getFloat(cursor.getColumnIndex("distanceValue")));
            sportStepBean.setCalcValue(cursor.getFloat(cursor.getColumnIndex("calcValue")));
            sportStepBean.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
            sportStepBean.setSpan(cursor.getInt(cursor.getColumnIndex("span")));
            sportStepList.add(sportStepBean);


        }
        cursor.close();
        close();
        return sportStepList;
    }

    /**
     * 查询指定日期内的数据
     */
    public List<SportStepBean> queryBetweenDate(long startDate, long endDate) {
        // Rows whose date key lies between startDate and endDate, both ends included, sorted by
        // date and then time.
        List<SportStepBean> sportStepList = new ArrayList<>();
        initHelper();
        StepDaoManager manager = StepDaoManager.getInstance(helper);
        db = manager.getReadableDatabase();
        Cursor cursor = db.query("sportStep", new String[]{"_id",
                        "userID", "date",  "time",  "step","sport", "target", "targetKcal", "distanceValue", "calcValue", "uploaded", "span"},
                "userID=? and date between ? and ?",
                new String[]{getUserID(), startDate + "", endDate + ""}, null, null, "date,time");
        while (cursor.moveToNext()) {
            SportStepBean sportStepBean = new SportStepBean();
            sportStepBean.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            sportStepBean.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            sportStepBean.setTime(cursor.getLong(cursor.getColumnIndex("time")));
            sportStepBean.setStep(cursor.getInt(cursor.getColumnIndex("step")));
            sportStepBean.setSport(cursor.getInt(cursor.getColumnIndex("sport")));
            sportStepBean.setTarget(cursor.getInt(cursor.getColumnIndex("target")));
            sportStepBean.setTargetKcal(cursor.getInt(cursor.getColumnIndex("targetKcal")));
            sportStepBean.setDistanceValue(cursor.getFloat(cursor.getColumnIndex("distanceValue")));
            sportStepBean.setCalcValue(cursor.getFloat(cursor.getColumnIndex("calcValue")));
            sportStepBean.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
            sportStepBean.setSpan(cursor.getInt(cursor.getColumnIndex("span")));
            sportStepList.add(sportStepBean);

        }
        cursor.close();
        close();
        return sportStepList;
    }

    public void saveOrUpdate(SportStepBean sportStepBean) {
        // Replaces a row: checkExist and deleteByTime each open and close the database on their
        // own before save inserts, so the three steps are separate operations, and the new row
        // receives a new _id.
        if (checkExist(sportStepBean.getDate(), sportStepBean.getTime())) {
            deleteByTime(sportStepBean.getDate(), sportStepBean.getTime());
        }
        save(sportStepBean);
    }

    /**
     * 保存半小时运动数据，同一时间的旧记录先删除
     */
    public void saveOrUpdate2(int minute,
                              List<HalfHourSportData> data,
                              int target,
                              int calTarget,
                              int span) {
        // A null or empty batch returns before any database work.
        if(data == null || data.size() <= 0) {
            return;
        }

        initHelper();
        StepDaoManager manager = StepDaoManager.getInstance(helper);
        db = manager.getWritableDatabase();
        for(HalfHourSportData m: data) {
            Logger.i("SportStepDao",m.toString());
            TimeData ts = m.getTime();
            // Builds year-month-day hour:minute text from the record's TimeData fields, each
            // passed through TimeData.getTwoStr; DateUtil.getTime turns that text into the time
            // stamp stored in the time column.
            String d = TimeData.getTwoStr(ts.year) + "-" +
                    TimeData.getTwoStr(ts.month) +
                    "-" + TimeData.getTwoStr(ts.day) + " " +
                    TimeData.getTwoStr(ts.hour) + ":" + TimeData.getTwoStr(ts.minute);
            long time = DateUtil.getTime(d);

            // Deletes by user and time only, not by date, so any earlier row with the same time
            // stamp is replaced even if its date key differs; this keeps one row per user and
            // time.
            String sql = "delete from sportStep where userID = ? and time=?";
            db.execSQL(sql, new Object[]{getUserID(), time});

            ContentValues values = new ContentValues();
            values.put("userID", getUserID());
            // The date key comes from m.getDate() through DateUtil.getDate, not from the TimeData
            // fields used for the time stamp.
            values.put("date", DateUtil.getDate(m.getDate()));
            values.put("time", time);
            values.put("step", m.getStepValue());
            values.put("sport", m.getSportValue());
            // The step goal, calorie goal and span are the same for every row in the batch;
            // per-record values are only the steps, sport, distance and calories.
            values.put("target", target);
            values.put("targetKcal", calTarget);
            double disValue = m.getDisValue();
            double  calValue= m.getCalValue();
            values.put("distanceValue", disValue);
            values.put("calcValue", calValue);
            values.put("span", span);
            // New rows start as not uploaded, which is what queryNeedUpload selects.
            values.put("uploaded", 0);
            db.insert("sportStep", null, values);

        }
        close();
    }


    /**
     * 更新
     */
    public void update(SportStepBean sportStepBean) {
        // Overwrites the value columns of the row matching user, date and time from the bean;
        // userID, date and time themselves are not changed, and if no row matches, nothing is
        // written and nothing is inserted.
        initHelper();
        StepDaoManager manager = StepDaoManager.getInstance(helper);
        db = manager.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("step", sportStepBean.getStep());
        values.put("sport", sportStepBean.getSport());
        values.put("target", sportStepBean.getTarget());
        values.put("targetKcal", sportStepBean.getTargetKcal());
        values.put("distanceValue", sportStepBean.getDistanceValue());
        values.put("calcValue", sportStepBean.getCalcValue());
        values.put("uploaded", sportStepBean.getUploaded());
        values.put("span", sportStepBean.getSpan());
        db.update("sportStep",values,"userID=? and date=? and time=?",new String []{getUserID(),sportStepBean.getDate()+"",sportStepBean.getTime()+""});
        close();

    }


    /**
     * 根据日期更新计划步数
     */
    public void updateTarget(long date, int target) {
        // Sets the same step goal on every row of the date, which getStepCountByDate,
        // getCurReachDay and getMaxStep then read back through max(target).
        initHelper();
        StepDaoManager manager = StepDaoManager.getInstance(helper);
        db = manager.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("target", target);
        db.update("sportStep",values,"userID=? and date=?",new String []{getUserID(),date+""});
        close();
    }

    /**
     * 根据日期更新计划卡洛里
     */
    public void updateTargetKcal(long date, int calTarget) {
        // Sets the same calorie goal on every row of the date, read back by getTargetKcal through
        // max(targetKcal).
        initHelper();
        StepDaoManager manager = StepDaoManager.getInstance(helper);
        db = manager.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("targetKcal", calTarget);
        db.update("sportStep",values,"userID=? and date=?",new String []{getUserID(),date+""});
        close();
    }

    /**
     * 删除指定日期的数据
     */
    public void deleteByDate(long date) {
        // Removes every row of the current user on this date key; other users' rows on the same
        // date stay.
        initHelper();
        StepDaoManager manager = StepDaoManager.getInstance(helper);
        db = manager.getWritableDatabase();
        db.delete("sportStep", "userID=? and date=?", new String[]{getUserID(),date + ""});
        close();
    }

    /**
     * 删除指定日期内的数据
     */
    public void deleteBetweenDate(long startDate,long endDate) {
          // Removes the current user's rows with date keys from startDate to endDate, both ends
          // included.
          initHelper();
        StepDaoManager manager = StepDaoManager.getInstance(helper);
        db = manager.getWritableDatabase();
        db.delete("sportStep", "userID=? and date between ? and ?", new String[]{getUserID(),startDate + "",endDate+""});
        close();
    }

    /**
     * 删除指定时间的数据
     */
    public void deleteByTime(long date, long time) {
        // Removes rows matching user, date and time; saveOrUpdate uses it before inserting the
        // replacement.
        initHelper();
        StepDaoManager manager = StepDaoManager.getInstance(helper);
        db = manager.getWritableDatabase();
        db.delete("sportStep", "userID=? and date=? and time=?", new String[]{getUserID(),date + "", time + ""});
        close();
    }

    /**
     * 删除所有数据
     */
    public void deleteAll() {
        // Removes all rows of the current user only; the table and other users' rows remain.
        initHelper();
        StepDaoManager manager = StepDaoManager.getInstance(helper);
        db = manager.getWritableDatabase();
        db.delete("sportStep", "userID=?", new String[]{getUserID()});
        close();
    }

    /**
     * Creates the helper for the database file sportStep.db with version number 4 once per
     * instance; later calls keep the existing helper.
     */
    public void initHelper() {
        if (helper == null) {
            helper = new SportStepHelper(context, "sportStep.db", null, 4);
        }
    }

    // 关闭数据库
    private void close() {
        // Calls initHelper first so close works on an instance that has not opened anything yet,
        // then leaves the actual closing to StepDaoManager.closeDatabase.
        initHelper();
        StepDaoManager manager = StepDaoManager.getInstance(helper);
        manager.closeDatabase();
    }

    /**
     * Looks up the stored user info on every call, so a change of user takes effect on the next
     * query; with no stored user the key "visitor" is used, and rows saved under it are not
     * returned for a real user ID.
     */
    private String getUserID() {
       if (userInfoDao == null) {
           userInfoDao = new UserInfoResultDao(context);
       }

       UserInfoResultBean userInfoResultBean = userInfoDao.query();
        if (userInfoResultBean != null) {
            return userInfoResultBean.getUserID();
        } else
        {
            return "visitor";
        }
    }
}
