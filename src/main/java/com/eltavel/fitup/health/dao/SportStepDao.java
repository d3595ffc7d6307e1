/*
 * Stores and reads per-user step records in the sportStep table of a local SQLite database, and
 * derives daily totals, goals and goal-reaching streaks from them. Every public method gets a
 * database from StepDaoManager through the helper made in the constructor, runs its insert,
 * update, delete or query, and then hands the database back through close(). The shared db field
 * only holds the handle for the call in progress. Rows are matched by user, a day value and a time
 * value. Most methods take the user from UserManager at call time, while a few variants take a
 * userid argument. Rows written from half-hour device data start with uploaded 0, which
 * queryNeedUpload selects, while save2 writes rows already marked 1.
 */
package com.eltavel.fitup.health.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.health.db.SportStepHelper;
import com.eltavel.fitup.health.model.HomeStepBean;
import com.eltavel.fitup.health.model.SportStepBean;
import com.eltavel.fitup.health.model.StepCountBean;
import com.eltavel.fitup.health.model.StepTotal;
import com.eltavel.fitup.health.model.StepTotalInfo;
import com.eltavel.fitup.utils.DateUtil;
import com.evmero.protocol.model.datas.HalfHourSportData;
import com.evmero.protocol.model.datas.TimeData;

import java.util.ArrayList;
import java.util.List;

public class SportStepDao {

    /**
     * Opens the sportStep.db file; it is built in initHelper and passed to
     * StepDaoManager.getInstance on every call, so it must exist before any query runs.
     */
    private SportStepHelper helper;
    /**
     * Reassigned at the start of each public method and released through close() at its end; it
     * carries no state from one call to the next.
     */
    private SQLiteDatabase db;
    /**
     * The application context, used both to build the helper and to look up the current user in
     * UserManager.
     */
    private final Context context;

    public SportStepDao(Context context) {
        // Keeps only the application context, so the DAO holds no reference to the caller's own
        // context.
        this.context = context.getApplicationContext();
        initHelper();
    }

    /**
     * 保存
     */
    public void save(SportStepBean model) {
        // Writable handle: the insert needs one, and close() releases it right after.
        db = StepDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues values = new ContentValues();
        // The user column is filled from UserManager rather than from the bean, so a bean saved
        // here always belongs to the current user.
        values.put("userID", getUserID());
        setValue(model, values);
        db.insert("sportStep", null, values);
        close();
    }

    /**
     * Copies every column except userID and _id from the bean; the caller adds userID, and _id is
     * left for the table to assign.
     */
    private void setValue(SportStepBean model, ContentValues values) {
        values.put("date", model.getDate());
        values.put("time", model.getTime());
        values.put("step", model.getStep());
        values.put("sport", model.getSport());
        values.put("target", model.getTarget());
        values.put("targetKcal", model.getTargetKcal());
        values.put("distanceValue", model.getDistanceValue());
        values.put("calcValue", model.getCalcValue());
        values.put("uploaded", model.getUploaded());
        values.put("span", model.getSpan());
    }

    /**
     * Inserts a batch of HomeStepBean rows for the current user inside one transaction, so the
     * inserts are committed together.
     */
    public void save2(List<HomeStepBean> stepsBeans) {
        db = StepDaoManager.getInstance(helper).getWritableDatabase();
        db.beginTransaction();
        for (HomeStepBean stepsBean : stepsBeans) {
            ContentValues values = new ContentValues();
            values.put("userID", getUserID());
            // getT() is multiplied by 1000 before use, so it is read as seconds while the stored
            // time is in milliseconds; the day value is derived from that same millisecond time.
            values.put("date", DateUtil.getDate(stepsBean.getT() * 1000L));
            values.put("time", stepsBean.getT() * 1000L);
            values.put("step", stepsBean.getStepValue());
            values.put("sport", stepsBean.getSportValue());
            values.put("target", stepsBean.getTarget());
            values.put("targetKcal", stepsBean.getTargetKcal());
            values.put("distanceValue", stepsBean.getDistanceValue());
            values.put("calcValue", stepsBean.getCalcValue());
            // These rows are stored as already uploaded (1), so queryNeedUpload, which filters on
            // uploaded 0, does not pick them up again.
            values.put("uploaded", 1);
            values.put("span", stepsBean.getSpan());
            db.insert("sportStep", null, values);
        }
        // Marks the batch as successful before ending the transaction; an empty list still opens
        // and commits an empty transaction.
        db.setTransactionSuccessful();
        db.endTransaction();
        close();
    }

    /**
     * 计步详情
     */
    public StepCountBean getStepCountByDate(long date, int defaultTarget) {
        // Reads one day's totals for the current user; getStepCount2-style callers with another
        // user use getStepCountByDate2 instead.
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select sum(step) as stepSum ,sum(distanceValue) as distanceSum ,sum(calcValue) as calcSum, " +
                "sum(sport) as sportSum ,max(target) as stepTarget from sportStep where " +
                "userID = ? and date=?";
        // Passes the cursor to getStepCountBean, which closes the cursor and releases the
        // database.
        return getStepCountBean(date, defaultTarget, db.rawQuery(sql, new String[]{getUserID(), date + ""}));
    }

    /**
     * Builds a StepCountBean from the one aggregate row and owns the cursor: it closes the cursor
     * and calls close() on both branches. For example, two rows with 3000 and 4500 steps and
     * targets 8000 and 0 give stepSum 7500 and target 8000. If the largest target is 0 or less,
     * defaultTarget is used instead.
     */
    private StepCountBean getStepCountBean(long date, int defaultTarget, Cursor cursor) {
        if (cursor.moveToFirst()) {
            StepCountBean model = new StepCountBean();
            model.setDate(DateUtil.toDate(date));
            model.setStepSum(cursor.getInt(cursor.getColumnIndex("stepSum")));
            model.setDistanceSum(cursor.getFloat(cursor.getColumnIndex("distanceSum")));
            model.setCalcSum(cursor.getFloat(cursor.getColumnIndex("calcSum")));
            model.setSportSum(cursor.getInt(cursor.getColumnIndex("sportSum")));
            int stepTarget = cursor.getInt(cursor.getColumnIndex("stepTarget"));
            // A day whose rows carry no positive target falls back to the caller's default target.
            model.setTarget(stepTarget > 0 ? stepTarget : defaultTarget);
            cursor.close();
            close();
            return model;
        } else {
            // No row: all sums are zero and the target is the default, with the date still set for
            // display.
            StepCountBean model = new StepCountBean();
            model.setDate(DateUtil.toDate(date));
            model.setStepSum(0);
            model.setDistanceSum(0);
            model.setCalcSum(0);
            model.setSportSum(0);
            model.setTarget(defaultTarget);
            cursor.close();
            close();
            return model;
        }
    }

    /**
     * Same as getStepCountByDate, but for the given userid instead of the current user.
     */
    public StepCountBean getStepCountByDate2(long date, int defaultTarget, String userid) {
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select sum(step) as stepSum ,sum(distanceValue) as distanceSum ,sum(calcValue) as calcSum, " +
                "sum(sport) as sportSum ,max(target) as stepTarget from sportStep where " +
                "userID = ? and date=?";
        return getStepCountBean(date, defaultTarget, db.rawQuery(sql, new String[]{userid, date + ""}));
    }

    /**
     * 首页当日目标
     */
    public int getTarget(long date) {
        // The day's goal is the largest target among that day's rows, so raising a target on one
        // row raises the whole day's goal.
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select max(target) as maxTarget from sportStep where " +
                "userID = ? and date = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{getUserID(), date + ""});
        if (cursor.moveToFirst()) {
            int maxTarget = cursor.getInt(cursor.getColumnIndex("maxTarget"));
            cursor.close();
            close();
            return maxTarget;
        } else {
            cursor.close();
            close();
            // Used only when the cursor has no row at all.
            return 10000;
        }
    }

    /**
     * Same as getTarget, but for the given userid.
     */
    public int getTarget2(long date, String userid) {
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select max(target) as maxTarget from sportStep where " +
                "userID = ? and date = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{userid, date + ""});
        if (cursor.moveToFirst()) {
            int maxTarget = cursor.getInt(cursor.getColumnIndex("maxTarget"));
            cursor.close();
            close();
            return maxTarget;
        } else {
            cursor.close();
            close();
            return 10000;
        }
    }

    /**
     * 首页当日目标千卡
     */
    public int getTargetKcal(long date) {
        // Returns the largest targetKcal stored for the day, falling back to 1000 when the cursor
        // has no row.
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select max(targetKcal) as maxTargetKcal from sportStep where " +
                "userID = ? and date = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{getUserID(), date + ""});
        if (cursor.moveToFirst()) {
            int maxTargetKcal = cursor.getInt(cursor.getColumnIndex("maxTargetKcal"));
            cursor.close();
            close();
            return maxTargetKcal;
        } else {
            cursor.close();
            close();
            return 1000;
        }
    }

    /**
     * 首页当日千卡
     */
    public float getKcalCount(long date) {
        // Sums calcValue over the current user's rows for one day.
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select sum(calcValue) as calcSum from sportStep where " +
                "userID = ? and  date = ? ";
        Cursor cursor = db.rawQuery(sql, new String[]{getUserID(), date + ""});
        if (cursor.moveToFirst()) {
            float calcSum = cursor.getFloat(cursor.getColumnIndex("calcSum"));
            cursor.close();
            close();
            return calcSum;
        } else {
            cursor.close();
            close();
            return 0;
        }
    }

    /**
     * 首页总千卡
     */
    public float getKcalCount() {
        // Same sum as getKcalCount(long) but with no date filter, so it covers every stored day of
        // the current user.
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select sum(calcValue) as calcSum from sportStep where " +
                "userID = ? ";
        Cursor cursor = db.rawQuery(sql, new String[]{getUserID()});
        if (cursor.moveToFirst()) {
            float calcSum = cursor.getFloat(cursor.getColumnIndex("calcSum"));
            cursor.close();
            close();
            return calcSum;
        } else {
            cursor.close();
            close();
            return 0;
        }
    }


    /**
     * Sums distanceValue over the day's rows; the local variable isReach holds that distance sum.
     */
    public float getDistanceCount(long date) {
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select sum(distanceValue) as distanceSum from sportStep where " +
                "userID = ? and  date = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{getUserID(), date + ""});
        if (cursor.moveToFirst()) {
            float isReach = cursor.getFloat(cursor.getColumnIndex("distanceSum"));
            cursor.close();
            close();
            return isReach;
        } else {
            cursor.close();
            close();
            return 0;
        }
    }

    /**
     * Distance summed over all of the current user's rows, with no date filter.
     */
    public float getDistanceCount() {
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select sum(distanceValue) as distanceSum from sportStep where " +
                "userID = ? ";
        Cursor cursor = db.rawQuery(sql, new String[]{getUserID()});
        if (cursor.moveToFirst()) {
            float isReach = cursor.getFloat(cursor.getColumnIndex("distanceSum"));
            cursor.close();
            close();
            return isReach;
        } else {
            cursor.close();
            close();
            return 0;
        }
    }


    /**
     * 首页当日总计步
     */
    public int getStepCount(long date) {
        // Sums the step column over the current user's rows for one day.
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select sum(step) as stepSum from sportStep where " +
                "userID = ? and  date = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{getUserID(), date + ""});
        if (cursor.moveToFirst()) {
            int isReach = cursor.getInt(cursor.getColumnIndex("stepSum"));
            cursor.close();
            close();
            return isReach;
        } else {
            cursor.close();
            close();
            return 0;
        }
    }

    /**
     * 首页当日总计步
     */
    public int getStepCount2(long date, String userid) {
        // Same as getStepCount(long), but for the given userid.
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select sum(step) as stepSum from sportStep where " +
                "userID = ? and  date = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{userid, date + ""});
        if (cursor.moveToFirst()) {
            int isReach = cursor.getInt(cursor.getColumnIndex("stepSum"));
            cursor.close();
            close();
            return isReach;
        } else {
            cursor.close();
            close();
            return 0;
        }
    }

    /**
     * 首页总计步
     */
    public int getStepCount() {
        // Steps summed over every stored day of the current user.
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select sum(step) as stepSum from sportStep where " +
                "userID = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{getUserID()});
        if (cursor.moveToFirst()) {
            int isReach = cursor.getInt(cursor.getColumnIndex("stepSum"));
            cursor.close();
            close();
            return isReach;
        } else {
            cursor.close();
            close();
            return 0;
        }
    }

    /**
     * Sums steps only from rows whose distanceValue is exactly 0; rows that carry any distance are
     * left out.
     */
    public int getOldStepCount() {
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select sum(step) as stepSum from sportStep where " +
                "userID = ? and distanceValue = 0 ";
        Cursor cursor = db.rawQuery(sql, new String[]{getUserID()});
        if (cursor.moveToFirst()) {
            int isReach = cursor.getInt(cursor.getColumnIndex("stepSum"));
            cursor.close();
            close();
            return isReach;
        } else {
            cursor.close();
            close();
            return 0;
        }
    }

    /**
     * Earliest stored day of the current user; getMaxStep uses it as the start of its day range.
     */
    public long getMinDate() {
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select min(date) as minDate from sportStep where " +
                "userID = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{getUserID()});
        if (cursor.moveToFirst()) {
            long min = cursor.getLong(cursor.getColumnIndex("minDate"));
            cursor.close();
            close();
            return min;
        } else {
            cursor.close();
            close();
            return 0;
        }
    }

    /**
     * Latest stored day of the current user, read from max(date).
     */
    public long getMaxDate() {
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select max(date) as maxDate from sportStep where " +
                "userID = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{getUserID()});
        if (cursor.moveToFirst()) {
            long max = cursor.getLong(cursor.getColumnIndex("maxDate"));
            cursor.close();
            close();
            return max;
        } else {
            cursor.close();
            close();
            return 0;
        }
    }

    /**
     * 当前连续达标天数
     */
    public int getCurReachDay(long date, int defaultTarget) {
        // Computes the goal-reaching streak up to and including the given day, walking only the
        // days that have rows, oldest first.
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select distinct date as dDate from sportStep where " +
                "userID = ? and date <= ? order by date";
        int curReachDay = 0;
        Cursor cursor = db.rawQuery(sql, new String[]{getUserID(), date + ""});
        List<Long> dates = new ArrayList<>();
        while (cursor.moveToNext()) {
            dates.add(cursor.getLong(cursor.getColumnIndex("dDate")));
        }
        cursor.close();
        // For each day, the steps are summed and the largest target is taken, as in getTarget; a
        // target of 0 or less falls back to defaultTarget. A reached day adds one to the streak. A
        // missed day resets it to 0, unless that day is today. Example: days A and B reached and
        // today missed gives 2; A reached, B missed and today reached gives 1.
        for (int i = 0; i < dates.size(); i++) {
            int stepTarget = defaultTarget;
            int steps = 0;
            // The database stays open across this loop; close() is called once after it.
            Cursor cursor1 = db.rawQuery("select sum(step) as stepSum ,max(target) as stepTarget from sportStep where userID =?  and date=?", new String[]{getUserID(), dates.get(i) + ""});
            if (cursor1.moveToFirst()) {
                steps = cursor1.getInt(cursor1.getColumnIndex("stepSum"));
                stepTarget = cursor1.getInt(cursor1.getColumnIndex("stepTarget"));
            }
            cursor1.close();
            stepTarget = stepTarget > 0 ? stepTarget : defaultTarget;
            if (steps >= stepTarget) {
                curReachDay++;
            } else {
                // 今天未达标不中断连续记录
                if (dates.get(i) != DateUtil.getDate(DateUtil.getTodayDate())) {
                    // A missed day that is not today ends the streak, so counting restarts at the
                    // next reached day.
                    curReachDay = 0;
                }
            }
        }
        // Released only once, after all the per-day queries in the loop have run.
        close();
        return curReachDay;
    }

    /**
     * 最高步数
     */
    public StepTotal getMaxStep(int defaultTarget) {
        // Walks every calendar day from the first stored day to today, including days without
        // rows. From those days it computes the highest single-day step sum, the current streak,
        // the total number of reached days, the longest streak and a per-day list.
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        long minDate = getMinDate();
        long currentDate = DateUtil.getDate(DateUtil.getTodayDate());
        // With no rows, min(date) is treated as 0, so the range shrinks to today alone.
        if (minDate == 0) {
            minDate = currentDate;
        }
        // 单日最高步数
        int totalStepMax = 0;
        // 当前连续达标
        int curReach = 0;
        // 累计达标天数
        int sumReach = 0;
        // 最大连续达标
        int maxReach = 0;
        // 两个日期相差多少天
        int daySpace = Integer.parseInt(String.valueOf((currentDate - minDate) / (1000L * 60 * 60 * 24)));
        List<Long> dates = new ArrayList<>();
        for (int i = 0; i <= daySpace; i++) {
            // Each date is the start date plus i whole days of 86,400,000 ms.
            dates.add(minDate + i * 24 * 60 * 60 * 1000L);
        }
        List<StepTotalInfo> datas = new ArrayList<>();
        for (int i = 0; i < dates.size(); i++) {
            int stepCount = 0;
            int stepTarget = 0;
            // One aggregate query per calendar day; a day without rows has no step sum or target,
            // so its target falls back to defaultTarget.
            Cursor cursor = db.rawQuery("select sum(step) as stepSum , max(target) as stepTarget from sportStep where userID=? and  date=?", new String[]{getUserID(), dates.get(i) + ""});
            if (cursor.moveToFirst()) {
                stepCount = cursor.getInt(cursor.getColumnIndex("stepSum"));
                stepTarget = cursor.getInt(cursor.getColumnIndex("stepTarget"));
            } else {
                stepTarget = defaultTarget;
            }
            cursor.close();
            if (stepCount > totalStepMax) totalStepMax = stepCount;
            stepTarget = stepTarget > 0 ? stepTarget : defaultTarget;
            // Unlike getCurReachDay, a missed day here always resets the current streak, including
            // today and any gap day without data.
            if (stepCount >= stepTarget) {
                curReach++;
                sumReach++;
                // The longest streak is updated while the current one grows, so a streak that runs
                // up to today is counted too.
                if (curReach > maxReach) maxReach = curReach;
            } else {
                curReach = 0;
            }
            // One entry is added per calendar day, gap days included, carrying the day's steps,
            // the target actually used and the day value.
            StepTotalInfo model = new StepTotalInfo();
            model.setStepCount(stepCount);
            model.setTarget(stepTarget);
            model.setDate(dates.get(i));
            datas.add(model);
        }
        StepTotal totalModel = new StepTotal();
        totalModel.setMaxStepCount(totalStepMax);
        totalModel.setCurReachDay(curReach);
        totalModel.setSumReachDay(sumReach);
        totalModel.setMaxReachDay(maxReach);
        totalModel.setDatas(datas);
        close();
        return totalModel;
    }

    public float getStepTime(long date) {
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        // Counts the day's rows that have steps, each counted as half an hour of activity: 5 such
        // rows give 2.5. count(sport) skips rows whose sport is null.
        String sql = "select  count(sport) as sportCount from sportStep where userID=? and step>0 and date=? ";
        Cursor cursor = db.rawQuery(sql, new String[]{getUserID(), date + ""});
        if (cursor.moveToFirst()) {
            int count = cursor.getInt(cursor.getColumnIndex("sportCount"));
            cursor.close();
            close();
            return count * 0.5f;
        } else {
            cursor.close();
            close();
            return 0;
        }
    }

    /**
     * Lists the current user's days that have any rows, newest first, each formatted through
     * DateUtil.toDate.
     */
    public List<String> queryHasDataDate() {
        List<String> dates = new ArrayList<>();
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select distinct date as hasDataDate from sportStep where userID=? order by date desc";
        Cursor cursor = db.rawQuery(sql, new String[]{getUserID()});
        while (cursor.moveToNext()) {
            dates.add(DateUtil.toDate(
                    cursor.getLong(cursor.getColumnIndex("hasDataDate"))));
        }
        cursor.close();
        close();
        return dates;
    }

    /**
     * 按时间查询
     */
    public SportStepBean queryByTime(long date, long time) {
        // Looks up the single record at an exact day and time for the current user; when several
        // rows match, only the first in time order is returned.
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("sportStep",
                new String[]{"_id", "userID", "date", "time", "step", "sport", "target",
                        "targetKcal", "distanceValue", "calcValue", "uploaded", "span"},
                "userID=? and date=? and time=?", new String[]{getUserID(), date + "", time + ""}, null, null, "time");
        if (cursor.moveToFirst()) {
            SportStepBean model = new SportStepBean();
            setModel(cursor, model);
            cursor.close();
            close();
            return model;
        } else {
            cursor.close();
            close();
            // Returns null when there is no record, so callers must check for it.
            return null;
        }
    }

    /**
     * Maps one cursor row onto the bean; the cursor must include every column named here, which is
     * why each query below asks for the full column list.
     */
    private void setModel(Cursor cursor, SportStepBean model) {
        model.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
        model.setDate(cursor.getLong(cursor.getColumnIndex("date")));
        model.setTime(cursor.getLong(cursor.getColumnIndex("time")));
        model.setStep(cursor.getInt(cursor.getColumnIndex("step")));
        model.setSport(cursor.getInt(cursor.getColumnIndex("sport")));
        model.setTarget(cursor.getInt(cursor.getColumnIndex("target")));
        model.setTargetKcal(cursor.getInt(cursor.getColumnIndex("targetKcal")));
        model.setDistanceValue(cursor.getFloat(cursor.getColumnIndex("distanceValue")));
        model.setCalcValue(cursor.getFloat(cursor.getColumnIndex("calcValue")));
        model.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
        model.setSpan(cursor.getInt(cursor.getColumnIndex("span")));
    }

    /**
     * Runs the same lookup as queryByTime but only reports whether a row exists; saveOrUpdate
     * relies on it.
     */
    public boolean checkExist(long date, long time) {
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("sportStep",
                new String[]{"_id", "userID", "date", "time", "step", "sport", "target",
                        "targetKcal", "distanceValue", "calcValue", "uploaded", "span"},
                "userID=? and date=? and time=?", new String[]{getUserID(), date + "", time + ""}, null, null, "time");
        if (cursor.moveToFirst()) {
            cursor.close();
            close();
            return true;
        } else {
            cursor.close();
            close();
            return false;
        }
    }

    /**
     * 按日期查询
     */
    public List<SportStepBean> queryByDate(long date) {
        // Returns the current user's rows for the day in ascending time order, or an empty list
        // when there are none.
        List<SportStepBean> models = new ArrayList<>();
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("sportStep",
                new String[]{"_id", "userID", "date", "time", "step", "sport", "target",
                        "targetKcal", "distanceValue", "calcValue", "uploaded", "span"},
                "userID=? and date=?", new String[]{getUserID(), date + ""}, null, null, "time");
        while (cursor.moveToNext()) {
            SportStepBean model = new SportStepBean();
            setModel(cursor, model);
            models.add(model);
        }
        cursor.close();
        close();
        return models;
    }

    /**
     * Same as queryByDate, but for the given userid.
     */
    public List<SportStepBean> queryByDate2(long date, String userid) {
        List<SportStepBean> models = new ArrayList<>();
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("sportStep",
                new String[]{"_id", "userID", "date", "time", "step", "sport", "target",
                        "targetKcal", "distanceValue", "calcValue", "uploaded", "span"},
                "userID=? and date=?", new String[]{userid, date + ""}, null, null, "time");
        while (cursor.moveToNext()) {
            SportStepBean model = new SportStepBean();
            setModel(cursor, model);
            models.add(model);
        }
        cursor.close();
        close();
        return models;
    }

    /**
     * 按日期查询
     */
    public List<SportStepBean> queryByDateDesc(long date) {
        // Same rows as queryByDate, ordered newest time first.
        List<SportStepBean> models = new ArrayList<>();
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("sportStep",
                new String[]{"_id", "userID", "date", "time", "step", "sport", "target",
                        "targetKcal", "distanceValue", "calcValue", "uploaded", "span"},
                "userID=? and date=?", new String[]{getUserID(), date + ""}, null, null, "time desc");
        while (cursor.moveToNext()) {
            SportStepBean model = new SportStepBean();
            setModel(cursor, model);
            models.add(model);
        }
        cursor.close();
        close();
        return models;
    }

    public int querySpanByDate(long date) {
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        // Returns the smallest span among the day's rows.
        String sql = "select min(span) as minSpan from sportStep where userID=? and date=?";
        Cursor cursor = db.rawQuery(sql, new String[]{getUserID(), date + ""});
        if (cursor.moveToFirst()) {
            int minSpan = cursor.getInt(cursor.getColumnIndex("minSpan"));
            cursor.close();
            close();
            return minSpan;
        } else {
            cursor.close();
            close();
            return 0;
        }
    }

    /**
     * Same as querySpanByDate, but for the given userid.
     */
    public int querySpanByDate2(long date, String userid) {
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select min(span) as minSpan from sportStep where userID=? and date=?";
        Cursor cursor = db.rawQuery(sql, new String[]{userid, date + ""});
        if (cursor.moveToFirst()) {
            int minSpan = cursor.getInt(cursor.getColumnIndex("minSpan"));
            cursor.close();
            close();
            return minSpan;
        } else {
            cursor.close();
            close();
            return 0;
        }
    }

    /**
     * 查询全部
     */
    public List<SportStepBean> queryAll() {
        // Returns every row of the current user, ordered by day and then by time.
        List<SportStepBean> models = new ArrayList<>();
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("sportStep",
                new String[]{"_id", "userID", "date", "time", "step", "sport", "target",
                        "targetKcal", "distanceValue", "calcValue", "uploaded", "span"},
                "userID=?", new String[]{getUserID()}, null, null, "date,time");
        while (cursor.moveToNext()) {
            SportStepBean model = new SportStepBean();
            setModel(cursor, model);
            models.add(model);
        }
        cursor.close();
        close();
        return models;
    }

    /**
     * 按时间查询需要上传的数据
     *
     * @param startTime 开始时间戳
     * @param endTime   结束时间戳
     */
    public List<SportStepBean> queryNeedUpload(long startTime, long endTime) {
        List<SportStepBean> models = new ArrayList<>();
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        // Selects rows whose time lies in the inclusive range [startTime, endTime] and that are
        // still marked uploaded 0, as written by saveOrUpdate2.
        Cursor cursor = db.query("sportStep",
                new String[]{"_id", "userID", "date", "time", "step", "sport", "target",
                        "targetKcal", "distanceValue", "calcValue", "uploaded", "span"},
                "userID=? and time between ? and ? and uploaded=? ", new String[]{getUserID(), startTime + "", endTime + "", "0"}, null, null, "date,time");
        while (cursor.moveToNext()) {
            SportStepBean model = new SportStepBean();
            setModel(cursor, model);
            models.add(model);
        }
        cursor.close();
        close();
        return models;
    }

    /**
     * 按日期范围查询
     *
     * @param startDate 开始日期
     * @param endDate   结束日期
     */
    public List<SportStepBean> queryBetweenDate(long startDate, long endDate) {
        List<SportStepBean> models = new ArrayList<>();
        db = StepDaoManager.getInstance(helper).getReadableDatabase();
        // BETWEEN is inclusive, so rows on both the start day and the end day are returned.
        Cursor cursor = db.query("sportStep",
                new String[]{"_id", "userID", "date", "time", "step", "sport", "target",
                        "targetKcal", "distanceValue", "calcValue", "uploaded", "span"},
                "userID=? and date between ? and ?", new String[]{getUserID(), startDate + "", endDate + ""}, null, null, "date,time");
        while (cursor.moveToNext()) {
            SportStepBean model = new SportStepBean();
            setModel(cursor, model);
            models.add(model);
        }
        cursor.close();
        close();
        return models;
    }

    /**
     * 保存或更新一条当前用户一个时间点的记步数据
     */
    public void saveOrUpdate(SportStepBean info) {
        // Replaces a record by deleting any row at the same day and time and then inserting the
        // bean. The check, the delete and the insert each open and release the database on their
        // own, with no transaction around them.
        boolean dateExist = checkExist(info.getDate(), info.getTime());
        if (dateExist) {
            deleteByTime(info.getDate(), info.getTime());
        }
        save(info);
    }

    /**
     * 保存或更新运动数据
     */
    public void saveOrUpdate2(int id, List<HalfHourSportData> sportDataList, int target, int targetKcal, int span) {
        // A null or empty list writes nothing and opens no database.
        if (sportDataList != null) {
            if (sportDataList.size() > 0) {
                db = StepDaoManager.getInstance(helper).getWritableDatabase();
                // Each half-hour entry replaces any earlier row of the current user at the same
                // time, so importing the same data twice does not duplicate it.
                for (HalfHourSportData sportData : sportDataList) {
                    TimeData timeData = sportData.getTime();
                    String dateData = "";
                    // Builds a "year-month-day hour:minute" string from the entry's TimeData, each
                    // part passed through TimeData.getTwoStr, and DateUtil.getTime turns it into
                    // the stored time.
                    dateData += TimeData.getTwoStr(timeData.year) + "-" + TimeData.getTwoStr(timeData.month) + "-" +
                            TimeData.getTwoStr(timeData.day) + " " + TimeData.getTwoStr(timeData.hour) + ":" +
                            TimeData.getTwoStr(timeData.minute);
                    long time = DateUtil.getTime(dateData);
                    // This delete matches on user and time only, not on the day column; the time
                    // is a long, so it is appended straight into the statement.
                    String sql = "delete from sportStep where userID = ? and time=" + time;
                    db.execSQL(sql, new Object[]{getUserID()});
                    ContentValues values = new ContentValues();
                    values.put("userID", getUserID());
                    // The day column comes from the entry's own date, while the time column comes
                    // from its TimeData fields.
                    values.put("date", DateUtil.getDate(sportData.getDate()));
                    values.put("time", time);
                    values.put("step", sportData.getStepValue());
                    values.put("sport", sportData.getSportValue());
                    // Every row in the batch gets the same target, targetKcal and span, taken from
                    // the arguments.
                    values.put("target", target);
                    values.put("targetKcal", targetKcal);
                    double disValue = sportData.getDisValue();
                    double calValue = sportData.getCalValue();
                    values.put("distanceValue", disValue);
                    values.put("calcValue", calValue);
                    values.put("span", span);
                    // New rows start as not uploaded, so queryNeedUpload returns them.
                    values.put("uploaded", 0);
                    db.insert("sportStep", null, values);
                }
                close();
            }
        }
    }

    /**
     * 按日期和时间定位记录，更新其它字段
     */
    public void update(SportStepBean model) {
        // Finds rows by user, day and time and overwrites every other column; if nothing matches,
        // the table is left unchanged.
        db = StepDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("step", model.getStep());
        values.put("sport", model.getSport());
        values.put("target", model.getTarget());
        values.put("targetKcal", model.getTargetKcal());
        values.put("distanceValue", model.getDistanceValue());
        values.put("calcValue", model.getCalcValue());
        values.put("uploaded", model.getUploaded());
        values.put("span", model.getSpan());
        db.update("sportStep", values,
                "userID=? and date=? and time=?", new String[]{getUserID(), model.getDate() + "", model.getTime() + ""});
        close();
    }

    /**
     * 更新某天的目标
     */
    public void updateTarget(long date, int target) {
        // Sets the same target on all of the current user's rows for the day, which is what
        // getTarget and the streak methods then read through max(target).
        db = StepDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("target", target);
        db.update("sportStep", values,
                "userID=? and date=?", new String[]{getUserID(), date + ""});
        close();
    }

    /**
     * 更新某天的目标千卡
     */
    public void updateTargetKcal(long date, int targetKcal) {
        // Sets targetKcal on every row of the day, which changes what getTargetKcal returns for
        // it.
        db = StepDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("targetKcal", targetKcal);
        db.update("sportStep", values,
                "userID=? and date=?", new String[]{getUserID(), date + ""});
        close();
    }

    /**
     * 删除某个时间点
     */
    public void deleteByTime(long date, long time) {
        // Removes the current user's rows at one exact day and time; saveOrUpdate uses this before
        // inserting again.
        db = StepDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("sportStep", "userID=? and date=? and time=?", new String[]{getUserID(), date + "", time + ""});
        close();
    }

    /**
     * 删除某一天的
     */
    public void deleteByDate(long date) {
        db = StepDaoManager.getInstance(helper).getWritableDatabase();
        // Removes all of the current user's rows for one day.
        db.delete("sportStep", "userID=? and date=?", new String[]{getUserID(), date + ""});
        close();
    }

    /**
     * 删除日期范围内的
     */
    public void deleteBetweenDate(long startDate, long endDate) {
        db = StepDaoManager.getInstance(helper).getWritableDatabase();
        // Deletes the current user's rows from startDate to endDate, with both ends included.
        db.delete("sportStep", "userID=? and date between ? and ?", new String[]{getUserID(), startDate + "", endDate + ""});
        close();
    }

    /**
     * 删除所有的
     */
    public void deleteAll() {
        db = StepDaoManager.getInstance(helper).getWritableDatabase();
        // Removes only the current user's rows; other users' data in the table stays.
        db.delete("sportStep", "userID=?", new String[]{getUserID()});
        close();
    }

    /**
     * Builds the helper for the sportStep.db file at schema version 4; the constructor calls it
     * before any database access.
     */
    public void initHelper() {
        helper = new SportStepHelper(context, "sportStep.db", null, 4);
    }

    /**
     * Hands the database back to StepDaoManager; each public method calls this once after its last
     * use of db.
     */
    private void close() {
        StepDaoManager.getInstance(helper).closeDatabase();
    }

    /**
     * Reads the user on every call, so a change of user in UserManager applies to the next query
     * without rebuilding the DAO.
     */
    private String getUserID(){
        return UserManager.getInstance(context).getUserID();
    }
}
