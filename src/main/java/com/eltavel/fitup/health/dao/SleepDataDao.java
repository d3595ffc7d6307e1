/*
 * Stores and reads one user's sleep records in the sleepData table of the sleepData.db SQLite
 * file. Rows come from three sources: SleepDataBean objects (save, saveOrUpdate, update),
 * HomeSleepBean lists (save2, which marks rows as uploaded), and Sleep records whose TimeData
 * start and end times are turned into timestamps (saveOrUpdate2 and saveOrUpdate3, which mark rows
 * as not uploaded). Reads return beans built by setModel, per-day min or sum values, or lists
 * filtered by day, date range or upload flag. Each call gets its database from SleepDaoManager
 * with this instance's helper and keeps it in the shared db field, and most methods then release
 * it through close. Rows are scoped to the current user's id from UserManager, except in the
 * methods that take an explicit id.
 */
package com.eltavel.fitup.health.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.deviceopt.model.Sleep;
import com.eltavel.fitup.health.db.SleepDataHelper;
import com.eltavel.fitup.health.model.HomeSleepBean;
import com.eltavel.fitup.health.model.SleepDataBean;
import com.eltavel.fitup.utils.DateUtil;
import com.evmero.protocol.model.datas.TimeData;

import java.util.ArrayList;
import java.util.List;

/**
 * The DAO's only state is the context, the helper and the last database handle. Each public method
 * opens its own handle, so calls don't depend on one another except through the rows they leave in
 * the table.
 */
public class SleepDataDao {

    /**
     * The application context is kept instead of the one passed in. This means the DAO never holds
     * on to a shorter-lived component such as an Activity. It is used both to build the helper and
     * to look up the current user.
     */
    private final Context context;

    /**
     * Every public method reassigns this field before using it. Its value between calls has no
     * meaning, and the field is shared by all methods of the same instance.
     */
    private SQLiteDatabase db;
    /**
     * Built once in the constructor and passed to SleepDaoManager.getInstance on every call. All
     * database access of this instance therefore goes through the same helper.
     */
    private SleepDataHelper helper;

    /**
     * The helper has to exist before any other method runs, because every method passes it to
     * SleepDaoManager.
     */
    public SleepDataDao(Context context) {
        this.context = context.getApplicationContext();
        initHelper();
    }

    /**
     * 保存数据
     *
     * @param bean
     */
    public void save(SleepDataBean bean) {
        // Inserts one row and releases the database afterwards. Nothing is checked first, so
        // saving the same bean twice stores two rows. saveOrUpdate is the path that removes an
        // existing row with the same date and sleepDown before inserting.
        db = SleepDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues values = new ContentValues();
        // The owner is always the current user, never a value taken from the bean. A bean read for
        // one user and saved again is therefore filed under whoever is logged in now.
        values.put("userID", getUserID());
        // setValue writes every data column. userID is added just above, and _id is left to the
        // database.
        setValue(bean, values);
        // The return value of insert is ignored, so a failed insert does not surface to the
        // caller.
        db.insert("sleepData", null, values);
        close();
    }

    /**
     * 设置数据
     *
     * @param bean
     * @param values
     */
    private void setValue(SleepDataBean bean, ContentValues values) {
        // Column names here must match those read back in setModel, because rows written here are
        // later turned back into beans by name. uploaded and cali_flag are copied from the bean as
        // they are, so the caller decides the upload state.
        values.put("date", bean.getDate());
        values.put("cali_flag", bean.getCali_flag());
        values.put("sleepQulity", bean.getSleepQulity());
        values.put("wakeCount", bean.getWakeCount());
        values.put("deepSleepTime", bean.getDeepSleepTime());
        values.put("lowSleepTime", bean.getLowSleepTime());
        values.put("allSleepTime", bean.getAllSleepTime());
        values.put("sleepLine", bean.getSleepLine());
        values.put("sleepDown", bean.getSleepDown());
        values.put("sleepUp", bean.getSleepUp());
        values.put("uploaded", bean.getUploaded());
        values.put("oneSleLine", bean.getOneSleLine());
        values.put("span", bean.getSpan());
        values.put("sleepType", bean.getSleepType());
        values.put("sleepTag", bean.getSleepTag());
        values.put("getUpScore", bean.getGetUpScore());
        values.put("deepScore", bean.getDeepScore());
        values.put("sleepEfficiencyScore", bean.getSleepEfficiencyScore());
        values.put("fallAsleepScore", bean.getFallAsleepScore());
        values.put("sleepTimeScore", bean.getSleepTimeScore());
        values.put("exitSleepScore", bean.getExitSleepScore());
        values.put("exitSleepMode", bean.getExitSleepMode());
        values.put("deepAndLightMode", bean.getDeepAndLightMode());
        values.put("getUpDuration", bean.getGetUpDuration());
        values.put("otherDuration", bean.getOtherDuration());
        values.put("firstDeepDuration", bean.getFirstDeepDuration());
        values.put("getUpToDeepAvg", bean.getGetUpToDeepAvg());
        values.put("onePointDuration", bean.getOnePointDuration());
        values.put("accurateType", bean.getAccurateType());
        values.put("insomniaTag", bean.getInsomniaTag());
        values.put("insomniaScore", bean.getInsomniaScore());
        values.put("insomniaTimes", bean.getInsomniaTimes());
        values.put("insomniaLength", bean.getInsomniaLength());
        values.put("startInsomniaTime", bean.getStartInsomniaTime());
        values.put("stopInsomniaTime", bean.getStopInsomniaTime());
        values.put("insomniaDuration", bean.getInsomniaDuration());
    }

    /**
     * 初始化Helper
     */
    private void initHelper() {
        // Every DAO instance opens the same file name with version 4. All instances therefore
        // share one table, whatever context created them.
        this.helper = new SleepDataHelper(context, "sleepData.db", null, 4);
    }


    /**
     * 删除相应日期的睡眠数据 插入这一天webservice的所有数据
     *
     * @param Sleeps
     */
    public void save2(List<HomeSleepBean> Sleeps) {

        // Replaces stored records with the list given. For each item, rows of that day whose
        // sleepUp is later than the item's start are deleted, and then the item is inserted. All
        // of this runs in one transaction, so the changes are committed together.
        db = SleepDaoManager.getInstance(helper).getWritableDatabase();
        // With the transaction open, the deletes and inserts of all items are committed together
        // by setTransactionSuccessful below.
        db.beginTransaction();

        // Read once for the inserts of every item. The delete below calls getUserID again for each
        // item.
        String userID = getUserID();

        // An empty list runs no statements. The transaction then commits nothing and the database
        // is still released.
        for (HomeSleepBean item : Sleeps) {
            //先删除相应日期 ，相应起止时间大于本次起止时间的数据
            String date = item.getDatestr();
            // Scaled by 1000, the same factor applied to sleepDown and sleepUp when they are
            // stored below. The comparison in the delete therefore uses the same unit as the
            // stored sleepUp values.
            long startT = item.getSleepTime() * 1000;
            //起止时间
            String delete = "delete from sleepData where userID = ? and date = ? and sleepUp > ?";
            // Clears every stored record of this user and day that ends after this item starts.
            // Example: if the item starts at 23:00, a stored record ending at 06:30 the next
            // morning is removed. A record ending at 15:00 the day before stays. The day is taken
            // from getDatestr here, but the inserted row's day comes from getT below. A row is
            // therefore cleared only if both resolve to the same stored day value.
            db.execSQL(delete, new Object[]{getUserID(), DateUtil.getDate(date), startT});

            ContentValues values = new ContentValues();
            values.put("userID", userID);

            // The row's day comes from getT scaled by 1000, not from getDatestr. Queries by date
            // match against this value.
            values.put("date", DateUtil.getDate(item.getT() * 1000));
            //是否校准 cali_flag
            values.put("cali_flag", 0);

            // HomeSleepBean values are mapped one by one onto the same columns that setValue fills
            // from a SleepDataBean. Where units differ, they are converted on the way in.
            values.put("sleepQulity", item.getSleepLevel());                //睡眠质量
            values.put("wakeCount", item.getWakeupTime());                   //起床次数
            // The value is multiplied by 60 and truncated by the int cast. For example, 1.75
            // becomes 105 and 1.99 becomes 119, so any fraction below one unit is dropped.
            values.put("deepSleepTime", (int) (item.getDeepHour() * 60));   //深睡时长
            values.put("lowSleepTime", (int) (item.getLightHour() * 60));    //浅睡时长
            // Built from two parts: 7 and 20 give 7 * 60 + 20 = 440. getDeepSleep, getLowSleep and
            // getTotalSleep later add up these stored values per day.
            values.put("allSleepTime", item.getSleHour() * 60 + item.getSleMinute());    //总睡眠时长
            values.put("sleepLine", item.getSleLine());                    //详细睡眠

            // Scaled with a long literal, so the multiplication is done in long arithmetic before
            // the value is stored.
            values.put("sleepDown", item.getSleepTime() * 1000L);       //入睡时间
            values.put("sleepUp", item.getWakeTime() * 1000L);         //起床时间

            // Rows from this path are marked as uploaded. queryNeedUpload selects only uploaded=0,
            // so it never returns them.
            values.put("uploaded", 1);

            values.put("oneSleLine", item.getOneSleLine());                    //一维数组睡眠数据
            values.put("span", item.getSpan());                    //起始基准点
            values.put("sleepType", item.getSleepType());                    //睡眠类型
            values.put("sleepTag", item.getSleepTag());                    //睡眠报告类别
            values.put("getUpScore", item.getGetUpScore());                    //起床分数
            values.put("deepScore", item.getDeepScore());                    //深睡分数
            values.put("sleepEfficiencyScore", item.getSleepEfficiencyScore());                    //睡眠效率
            values.put("fallAsleepScore", item.getFallAsleepScore());                    //入睡分数
            values.put("sleepTimeScore", item.getSleepTimeScore());                    //睡眠时长分数
            values.put("exitSleepScore", item.getExitSleepScore());                    //退出睡眠分数

            values.put("exitSleepMode", item.getExitSleepMode());                    //退出睡眠姿态
            values.put("deepAndLightMode", item.getDeepAndLightMode());                    //深睡醒睡姿态
            // Same ×60 truncation as the deep and light values: 0.5 is stored as 30.
            values.put("getUpDuration", (int) (item.getGetUpDuration() * 60));                    //起床时长
            values.put("otherDuration", (int) (item.getOtherDuration() * 60));                    //辗转眼动时长
            values.put("firstDeepDuration", item.getFirstDeepDuration());                    //初始深睡时长
            values.put("getUpToDeepAvg", item.getGetUpToDeepAvg());                    //起床到深睡平均点

            values.put("onePointDuration", item.getOnePointDuration());                    //一点精橙
            values.put("accurateType", item.getAccurateType());                    //一点精橙类型
            values.put("insomniaTag", item.getInsomniaTag());
            values.put("insomniaScore", item.getInsomniaScore());
            values.put("insomniaTimes", item.getInsomniaTimes());
            values.put("insomniaLength", item.getInsomniaLength());
            values.put("startInsomniaTime", item.getStartInsomniaTime());
            values.put("stopInsomniaTime", item.getStopInsomniaTime());
            // Same ×60 truncation: 2.25 is stored as 135. All other insomnia fields are copied
            // without conversion.
            values.put("insomniaDuration", (int) (item.getInsomniaDuration() * 60));

            // The insert result is not checked. A failed insert inside the transaction does not
            // stop the loop.
            db.insert("sleepData", null, values);

        }
        // Marking the transaction successful before endTransaction is what makes endTransaction
        // commit rather than roll back. If the marking were left out, every delete and insert
        // above would be undone.
        db.setTransactionSuccessful();
        db.endTransaction();
        // The database is released only after the transaction has ended.
        close();
    }


    /**
     * Returns the smallest span among the current user's rows for that day. When several sleeps
     * share a day, the earliest base point wins.
     */
    public int querySpanByDate(long date) {
        db = SleepDaoManager.getInstance(helper).getReadableDatabase();
        // The long day value is passed as text in the selection arguments, and SQLite compares it
        // with the stored date column.
        Cursor cursor = db.rawQuery("select min(span) as minSpan from sleepData where userID=? and date=?", new String[]{getUserID(), ""+date});
        // An aggregate without GROUP BY always yields one row, even when no row matches; its value
        // is then NULL. So moveToFirst succeeds, and the result is whatever getInt returns for a
        // NULL column.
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
     * Same query as querySpanByDate, but the owner id is supplied by the caller instead of being
     * read from UserManager. This lets another user's rows be read.
     */
    public int querySpanByDate2( long date, String id) {
        db = SleepDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select min(span) as minSpan from sleepData where userID=? and date=?", new String[]{id, ""+date});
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
     * Returns the smallest accurateType among the current user's rows for that day. The same
     * single-row aggregate behaviour applies when the day has no rows.
     */
    public int queryAccurateType(long date) {
        db = SleepDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select min(accurateType) as minAccurateType from sleepData where userID=? and date=?", new String[]{getUserID(), ""+date});
        if (cursor.moveToFirst()) {
            int accurateType = cursor.getInt(cursor.getColumnIndex("minAccurateType"));
            cursor.close();
            close();
            return accurateType;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * Returns the smallest sleepType of the day. For example, rows with types 2 and 1 give 1.
     */
    public int queryTypeByDate(long date) {
        db = SleepDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select min(sleepType) as minType from sleepData where userID=? and date=?", new String[]{getUserID(), ""+date});
        if (cursor.moveToFirst()) {
            int type = cursor.getInt(cursor.getColumnIndex("minType"));
            cursor.close();
            close();
            return type;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * Variant of queryTypeByDate for an explicitly given owner id.
     */
    public int queryTypeByDate2(long date, String id) {
        db = SleepDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select min(sleepType) as minType from sleepData where userID=? and date=?", new String[]{id, ""+date});
        if (cursor.moveToFirst()) {
            int type = cursor.getInt(cursor.getColumnIndex("minType"));
            cursor.close();
            close();
            return type;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * 根据日期查询数据
     *
     * @param date
     * @return
     */
    public List<SleepDataBean> queryByDate(long date) {
        // Returns all of the current user's rows for one day, ordered by sleepDown so that several
        // sleeps come back in the order they started. A day with no rows gives an empty list,
        // never null.
        List<SleepDataBean> list = new ArrayList<>();
        db = SleepDaoManager.getInstance(helper).getReadableDatabase();
        // The projection must contain every column that setModel reads. Otherwise getColumnIndex
        // returns -1 and reading that column fails.
        Cursor cursor = db.query("sleepData",
                new String[]{"_id", "userID", "date", "cali_flag",
                        "sleepQulity", "wakeCount", "deepSleepTime",
                        "lowSleepTime", "allSleepTime", "sleepLine",
                        "sleepDown", "sleepUp", "uploaded",
                        "oneSleLine", "span", "sleepType",
                        "sleepTag", "getUpScore", "deepScore",
                        "sleepEfficiencyScore", "fallAsleepScore", "sleepTimeScore",
                        "exitSleepScore", "exitSleepMode", "deepAndLightMode",
                        "getUpDuration", "otherDuration", "firstDeepDuration",
                        "getUpToDeepAvg", "onePointDuration", "accurateType",
                        "insomniaTag", "insomniaScore", "insomniaTimes",
                        "insomniaLength", "startInsomniaTime", "stopInsomniaTime",
                        "insomniaDuration"},
                "userID=? and date=?",
                new String[]{getUserID(), "" + date},
                null, null, "sleepDown");

        // Each row gets a fresh bean, so beans in the list never share state.
        while (cursor.moveToNext()) {
            SleepDataBean bean = new SleepDataBean();
            setModel(cursor, bean);
            list.add(bean);
        }

        // The cursor is closed before the database is released, so no open cursor is left on the
        // handle being closed.
        cursor.close();
        close();
        return list;
    }

    /**
     * 设置Model对象
     *
     * @param cursor
     * @param bean
     */
    private void setModel(Cursor cursor, SleepDataBean bean) {
        // Fields are looked up by column name, so the order of names in a query's projection does
        // not matter, only that each name is present. When a column is added, it has to go into
        // setValue, update, the projections and this method together.
        bean.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
        // date, sleepDown and sleepUp are read as longs, matching the long values written by the
        // save methods.
        bean.setDate(cursor.getLong(cursor.getColumnIndex("date")));
        bean.setCali_flag(cursor.getInt(cursor.getColumnIndex("cali_flag")));
        bean.setSleepQulity(cursor.getInt(cursor.getColumnIndex("sleepQulity")));
        bean.setWakeCount(cursor.getInt(cursor.getColumnIndex("wakeCount")));
        bean.setDeepSleepTime(cursor.getInt(cursor.getColumnIndex("deepSleepTime")));
        bean.setLowSleepTime(cursor.getInt(cursor.getColumnIndex("lowSleepTime")));
        bean.setAllSleepTime(cursor.getInt(cursor.getColumnIndex("allSleepTime")));
        // sleepLine and oneSleLine are read back as text, exactly as stored.
        bean.setSleepLine(cursor.getString(cursor.getColumnIndex("sleepLine")));
        bean.setSleepDown(cursor.getLong(cursor.getColumnIndex("sleepDown")));
        bean.setSleepUp(cursor.getLong(cursor.getColumnIndex("sleepUp")));
        bean.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
        bean.setOneSleLine(cursor.getString(cursor.getColumnIndex("oneSleLine")));
        bean.setSpan(cursor.getInt(cursor.getColumnIndex("span")));
        bean.setSleepType(cursor.getInt(cursor.getColumnIndex("sleepType")));
        bean.setSleepTag(cursor.getInt(cursor.getColumnIndex("sleepTag")));
        bean.setGetUpScore(cursor.getInt(cursor.getColumnIndex("getUpScore")));
        bean.setDeepScore(cursor.getInt(cursor.getColumnIndex("deepScore")));
        bean.setSleepEfficiencyScore(cursor.getInt(cursor.getColumnIndex("sleepEfficiencyScore")));
        bean.setFallAsleepScore(cursor.getInt(cursor.getColumnIndex("fallAsleepScore")));
        bean.setSleepTimeScore(cursor.getInt(cursor.getColumnIndex("sleepTimeScore")));
        bean.setExitSleepScore(cursor.getInt(cursor.getColumnIndex("exitSleepScore")));
        bean.setExitSleepMode(cursor.getInt(cursor.getColumnIndex("exitSleepMode")));
        bean.setDeepAndLightMode(cursor.getInt(cursor.getColumnIndex("deepAndLightMode")));
        bean.setGetUpDuration(cursor.getInt(cursor.getColumnIndex("getUpDuration")));
        bean.setOtherDuration(cursor.getInt(cursor.getColumnIndex("otherDuration")));
        bean.setFirstDeepDuration(cursor.getInt(cursor.getColumnIndex("firstDeepDuration")));
        bean.setGetUpToDeepAvg(cursor.getInt(cursor.getColumnIndex("getUpToDeepAvg")));
        bean.setOnePointDuration(cursor.getInt(cursor.getColumnIndex("onePointDuration")));
        bean.setAccurateType(cursor.getInt(cursor.getColumnIndex("accurateType")));
        bean.setInsomniaTag(cursor.getInt(cursor.getColumnIndex("insomniaTag")));
        bean.setInsomniaScore(cursor.getInt(cursor.getColumnIndex("insomniaScore")));
        bean.setInsomniaTimes(cursor.getInt(cursor.getColumnIndex("insomniaTimes")));
        bean.setInsomniaLength(cursor.getInt(cursor.getColumnIndex("insomniaLength")));
        // The insomnia start and stop times are read as strings, unlike sleepDown and sleepUp,
        // which are longs.
        bean.setStartInsomniaTime(cursor.getString(cursor.getColumnIndex("startInsomniaTime")));
        bean.setStopInsomniaTime(cursor.getString(cursor.getColumnIndex("stopInsomniaTime")));
        bean.setInsomniaDuration(cursor.getInt(cursor.getColumnIndex("insomniaDuration")));
    }


    /**
     * 根据日期查询数据
     *
     * @param date
     * @param id
     * @return
     */
    public List<SleepDataBean> queryByDate2(long date, String id) {
        // Same as queryByDate, but for an explicitly given owner id instead of the current user.
        List<SleepDataBean> list = new ArrayList<>();
        db = SleepDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("sleepData",
                new String[]{"_id", "userID", "date", "cali_flag",
                        "sleepQulity", "wakeCount", "deepSleepTime",
                        "lowSleepTime", "allSleepTime", "sleepLine",
                        "sleepDown", "sleepUp", "uploaded",
                        "oneSleLine", "span", "sleepType",
                        "sleepTag", "getUpScore", "deepScore",
                        "sleepEfficiencyScore", "fallAsleepScore", "sleepTimeScore",
                        "exitSleepScore", "exitSleepMode", "deepAndLightMode",
                        "getUpDuration", "otherDuration", "firstDeepDuration",
                        "getUpToDeepAvg", "onePointDuration", "accurateType",
                        "insomniaTag", "insomniaScore", "insomniaTimes",
                        "insomniaLength", "startInsomniaTime", "stopInsomniaTime",
                        "insomniaDuration"},
                "userID=? and date=?",
                new String[]{id, "" + date},
                null, null, "sleepDown");

        while (cursor.moveToNext()) {
            SleepDataBean bean = new SleepDataBean();
            setModel(cursor, bean);
            list.add(bean);
        }

        cursor.close();
        close();
        return list;
    }

    /**
     * Adds up deepSleepTime over all rows of that day. For example, two sleeps storing 90 and 30
     * give 120. With no rows, the sum is NULL and the result is whatever getInt yields for it.
     */
    public int getDeepSleep(long date) {
        db = SleepDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select sum(deepSleepTime) as sumDeep from sleepData where userID=? and date=?", new String[]{getUserID(), ""+date});
        if (cursor.moveToFirst()) {
            int sum = cursor.getInt(cursor.getColumnIndex("sumDeep"));
            cursor.close();
            close();
            return sum;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * Adds up otherDuration over the day's rows, in the same way as getDeepSleep.
     */
    public int getEyeMove(long date) {
        db = SleepDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select sum(otherDuration) as sumOther from sleepData where userID=? and date=?", new String[]{getUserID(), ""+date});
        if (cursor.moveToFirst()) {
            int sum = cursor.getInt(cursor.getColumnIndex("sumOther"));
            cursor.close();
            close();
            return sum;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * Adds up lowSleepTime over the day's rows. For example, 200 and 45 give 245.
     */
    public int getLowSleep(long date) {
        db = SleepDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select sum(lowSleepTime) as sumLow from sleepData where userID=? and date=?", new String[]{getUserID(), ""+date});
        if (cursor.moveToFirst()) {
            int sum = cursor.getInt(cursor.getColumnIndex("sumLow"));
            cursor.close();
            close();
            return sum;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * 有数据的日期
     * @return
     */
    public List<String> queryHasDataDate() {
        // Lists each day that has at least one row for the current user, in ascending order. Each
        // day is converted to text by DateUtil.toDate.
        List<String> list = new ArrayList<>();
        db = SleepDaoManager.getInstance(helper).getReadableDatabase();
        // distinct collapses the several sleeps of one day into a single entry. The ordering is
        // applied to the stored long values before they are converted.
        Cursor cursor = db.rawQuery("select distinct date as hasDataDate from sleepData where userID=? order by date", new String[]{getUserID()});
        while (cursor.moveToNext()) {
            list.add(DateUtil.toDate(cursor.getLong(cursor.getColumnIndex("hasDataDate"))));
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * Adds up allSleepTime over the day's rows. For example, 440 and 60 give 500.
     */
    public int getTotalSleep(long date) {
        db = SleepDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select sum(allSleepTime) as sumTotal from sleepData where userID=? and date=?", new String[]{getUserID(), ""+date});
        if (cursor.moveToFirst()) {
            int sum = cursor.getInt(cursor.getColumnIndex("sumTotal"));
            cursor.close();
            close();
            return sum;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * 根据日期和入睡时间查询数据
     *
     * @param date
     * @param sleepDown
     * @return
     */
    public SleepDataBean queryByTime(long date, long sleepDown) {
        // Finds the row with exactly this day and start time. If several rows match, only the
        // first in sleepDown order is returned. If none match, null is returned, so callers must
        // handle null.
        db = SleepDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("sleepData",
                new String[]{"_id", "userID", "date", "cali_flag",
                        "sleepQulity", "wakeCount", "deepSleepTime",
                        "lowSleepTime", "allSleepTime", "sleepLine",
                        "sleepDown", "sleepUp", "uploaded",
                        "oneSleLine", "span", "sleepType",
                        "sleepTag", "getUpScore", "deepScore",
                        "sleepEfficiencyScore", "fallAsleepScore", "sleepTimeScore",
                        "exitSleepScore", "exitSleepMode", "deepAndLightMode",
                        "getUpDuration", "otherDuration", "firstDeepDuration",
                        "getUpToDeepAvg", "onePointDuration", "accurateType",
                        "insomniaTag", "insomniaScore", "insomniaTimes",
                        "insomniaLength", "startInsomniaTime", "stopInsomniaTime",
                        "insomniaDuration"},
                "userId=? and date=? and sleepDown=?",
                new String[]{getUserID(), "" + date, "" + sleepDown},
                null, null, "sleepDown");

        // Only the first row is mapped. Any further matches are ignored.
        if (cursor.moveToFirst()) {
            SleepDataBean bean = new SleepDataBean();
            setModel(cursor, bean);
            cursor.close();
            close();
            return bean;
        }
        cursor.close();
        close();
        return null;
    }

    /**
     * 查询数据是否存在
     *
     * @param date
     * @param sleepDown
     * @return
     */
    public boolean checkExist(long date, long sleepDown) {
        // Reports whether any row of the current user has this date and sleepDown. The full
        // projection is fetched, but only the presence of a first row is used.
        db = SleepDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("sleepData",
                new String[]{"_id", "userID", "date", "cali_flag",
                        "sleepQulity", "wakeCount", "deepSleepTime",
                        "lowSleepTime", "allSleepTime", "sleepLine",
                        "sleepDown", "sleepUp", "uploaded",
                        "oneSleLine", "span", "sleepType",
                        "sleepTag", "getUpScore", "deepScore",
                        "sleepEfficiencyScore", "fallAsleepScore", "sleepTimeScore",
                        "exitSleepScore", "exitSleepMode", "deepAndLightMode",
                        "getUpDuration", "otherDuration", "firstDeepDuration",
                        "getUpToDeepAvg", "onePointDuration", "accurateType",
                        "insomniaTag", "insomniaScore", "insomniaTimes",
                        "insomniaLength", "startInsomniaTime", "stopInsomniaTime",
                        "insomniaDuration"},
                "userID=? and date=? and sleepDown=?",
                new String[]{getUserID(), "" + date, "" + sleepDown},
                null, null, "sleepDown");

        // A single matching row is enough; the count of matches is not looked at.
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
     * 保存或更新数据
     *
     * @param bean
     */
    public void saveOrUpdate(SleepDataBean bean) {
        // Any row with the same user, date and sleepDown is deleted, and then the bean is
        // inserted. The replacement is a new row rather than an in-place update, and the two steps
        // do not run in one transaction.
        if (checkExist(bean.getDate(), bean.getSleepDown())) {
            delete(bean.getDate(), bean.getSleepDown());
        }
        // The bean is saved whether or not a row existed, so this always leaves exactly one row
        // for this key written by this call.
        save(bean);
    }

    /**
     * 保存或更新数据
     *
     * @param sleep
     */
    public void saveOrUpdate2(Sleep sleep) {
        // Stores one device Sleep record. It first clears rows of the same day that end after this
        // record starts, then inserts it with uploaded=0.
        db = SleepDaoManager.getInstance(helper).getReadableDatabase();

        //先删除相应日期 ，相应起止时间大于本次起止时间的数据
        String date = sleep.getDate();
        TimeData sleepDown = sleep.getSleepDown();

        // Builds year-month-day hour:minute text from the TimeData fields, each passed through
        // getTwoStr. No seconds part goes into the text.
        String sleepDownStr = TimeData.getTwoStr(sleepDown.year)
                + "-" + TimeData.getTwoStr(sleepDown.month)
                + "-" + TimeData.getTwoStr(sleepDown.day)
                + " " + TimeData.getTwoStr(sleepDown.hour)
                + ":" + TimeData.getTwoStr(sleepDown.minute);

        // DateUtil.getTime turns the text into the long that is stored as sleepDown and compared
        // against sleepUp in the delete below.
        long sleepDownStrTimeStamp = DateUtil.getTime(sleepDownStr);

        String delete = "delete from sleepData where userID = ? and date = ? and sleepUp > ?";
        // Same overlap rule as save2. If this record starts at 22:30, stored rows of that day
        // ending at 07:00 are removed, while a row ending at 14:00 the previous afternoon stays.
        db.execSQL(delete, new Object[]{getUserID(), DateUtil.getDate(date), sleepDownStrTimeStamp});

        ContentValues values = new ContentValues();

        values.put("userID", getUserID());
        // The day is parsed from the Sleep record's date text, and the delete above uses the same
        // value. The new row therefore lands on the day that was just cleared.
        values.put("date", DateUtil.getDate(date));
        values.put("cali_flag", sleep.getCali_flag());  // cali_flag
        values.put("sleepQulity", sleep.getSleepQulity());                //睡眠质量
        values.put("wakeCount", sleep.getWakeCount());                   //起床次数
        values.put("deepSleepTime", sleep.getDeepSleepTime());   //深睡时长
        values.put("lowSleepTime", sleep.getLowSleepTime());    //浅睡时长
        values.put("allSleepTime", sleep.getAllSleepTime());    //总睡眠时长
        values.put("sleepLine", sleep.getSleepLine());                    //详细睡眠
        // Same value that was used in the delete, so the new row's start matches the boundary used
        // to clear old rows.
        values.put("sleepDown", sleepDownStrTimeStamp);       //入睡时间

        TimeData sleepUp = sleep.getSleepUp();
        String sleepUpStr = TimeData.getTwoStr(sleepUp.year)
                + "-" + TimeData.getTwoStr(sleepUp.month)
                + "-" + TimeData.getTwoStr(sleepUp.day)
                + " " + TimeData.getTwoStr(sleepUp.hour)
                + ":" + TimeData.getTwoStr(sleepUp.minute);

        long sleepUpStrTimeStamp = DateUtil.getTime(sleepUpStr);

        // The end timestamp is built the same way as the start, from text without seconds.
        values.put("sleepUp", DateUtil.getTime(sleepUpStr));       //起床时间
        // The row is marked as not uploaded, so queryNeedUpload will return it once its sleepUp
        // falls in the requested range.
        values.put("uploaded", 0);
        values.put("oneSleLine", sleep.getOneSleLine());                    //一维数组睡眠数据
        values.put("span", sleep.getSpan());                    //起始基准点
        values.put("sleepType", sleep.getSleepType());                    //睡眠类型
        values.put("sleepTag", sleep.getSleepTag());                    //睡眠报告类别
        values.put("getUpScore", sleep.getGetUpScore());                    //起床分数
        values.put("deepScore", sleep.getDeepScore());                    //深睡分数
        values.put("sleepEfficiencyScore", sleep.getSleepEfficiencyScore());                    //睡眠效率
        values.put("fallAsleepScore", sleep.getFallAsleepScore());                    //入睡分数
        values.put("sleepTimeScore", sleep.getSleepTimeScore());                    //睡眠时长分数
        values.put("exitSleepScore", sleep.getExitSleepScore());                    //退出睡眠分数
        values.put("exitSleepMode", sleep.getExitSleepMode());                    //退出睡眠姿态
        values.put("deepAndLightMode", sleep.getDeepAndLightMode());                    //深睡醒睡姿态
        values.put("getUpDuration", sleep.getGetUpDuration());                    //起床时长
        values.put("otherDuration", sleep.getOtherDuration());                    //辗转眼动时长
        values.put("firstDeepDuration", sleep.getFirstDeepDuration());                    //初始深睡时长
        values.put("getUpToDeepAvg", sleep.getGetUpToDeepAvg());                    //起床到深睡平均点
        values.put("onePointDuration", sleep.getOnePointDuration());                    //一点精橙
        values.put("accurateType", sleep.getAccurateType());                    //一点精橙类型
        values.put("insomniaTag", sleep.getInsomniaTag());
        values.put("insomniaScore", sleep.getInsomniaScore());
        values.put("insomniaTimes", sleep.getInsomniaTimes());
        values.put("insomniaLength", sleep.getInsomniaLength());
        values.put("startInsomniaTime", sleep.getStartInsomniaTime());
        values.put("stopInsomniaTime", sleep.getStopInsomniaTime());
        values.put("insomniaDuration", sleep.getInsomniaDuration());

        // Insert and delete run as separate statements, with no transaction around them.
        db.insert("sleepData", null, values);
        close();
    }

    /**
     * Applies the same delete-then-insert step as saveOrUpdate2 to every record in list order. One
     * database handle is used, no transaction is opened, and the database is released once at the
     * end.
     */
    public void saveOrUpdate3(List<Sleep> Sleeps) {
        db = SleepDaoManager.getInstance(helper).getReadableDatabase();
        // Order matters: each record's delete runs after the earlier records' inserts. For
        // example, if record A (00:00 to 06:00) is inserted and record B of the same day starting
        // at 05:00 follows, A's sleepUp is later than 05:00, so B's delete removes A.
        for (Sleep sleep : Sleeps) {
            //先删除相应日期 ，相应起止时间大于本次起止时间的数据
            String date = sleep.getDate();
            TimeData sleepDown = sleep.getSleepDown();

            String sleepDownStr = TimeData.getTwoStr(sleepDown.year)
                    + "-" + TimeData.getTwoStr(sleepDown.month)
                    + "-" + TimeData.getTwoStr(sleepDown.day)
                    + " " + TimeData.getTwoStr(sleepDown.hour)
                    + ":" + TimeData.getTwoStr(sleepDown.minute);

            long sleepDownStrTimeStamp = DateUtil.getTime(sleepDownStr);

            String delete = "delete from sleepData where userID = ? and date = ? and sleepUp > ?";
            // The day comes from the record's date text, and the threshold is its start timestamp
            // computed just above.
            db.execSQL(delete, new Object[]{getUserID(), DateUtil.getDate(date), sleepDownStrTimeStamp});

            ContentValues values = new ContentValues();

            values.put("userID", getUserID());
            values.put("date", DateUtil.getDate(date));
            values.put("cali_flag", sleep.getCali_flag());  // cali_flag
            values.put("sleepQulity", sleep.getSleepQulity());                //睡眠质量
            values.put("wakeCount", sleep.getWakeCount());                   //起床次数
            values.put("deepSleepTime", sleep.getDeepSleepTime());   //深睡时长
            values.put("lowSleepTime", sleep.getLowSleepTime());    //浅睡时长
            values.put("allSleepTime", sleep.getAllSleepTime());    //总睡眠时长
            values.put("sleepLine", sleep.getSleepLine());                    //详细睡眠

            values.put("sleepDown", sleepDownStrTimeStamp);       //入睡时间

            TimeData sleepUp = sleep.getSleepUp();
            String sleepUpStr = TimeData.getTwoStr(sleepUp.year)
                    + "-" + TimeData.getTwoStr(sleepUp.month)
                    + "-" + TimeData.getTwoStr(sleepUp.day)
                    + " " + TimeData.getTwoStr(sleepUp.hour)
                    + ":" + TimeData.getTwoStr(sleepUp.minute);

            long sleepUpStrTimeStamp = DateUtil.getTime(sleepUpStr);

            values.put("sleepUp", DateUtil.getTime(sleepUpStr));       //起床时间
            // Each row from a device record starts out as not uploaded.
            values.put("uploaded", 0);
            values.put("oneSleLine", sleep.getOneSleLine());                    //一维数组睡眠数据
            values.put("span", sleep.getSpan());                    //起始基准点
            values.put("sleepType", sleep.getSleepType());                    //睡眠类型
            values.put("sleepTag", sleep.getSleepTag());                    //睡眠报告类别
            values.put("getUpScore", sleep.getGetUpScore());                    //起床分数
            values.put("deepScore", sleep.getDeepScore());                    //深睡分数
            values.put("sleepEfficiencyScore", sleep.getSleepEfficiencyScore());                    //睡眠效率
            values.put("fallAsleepScore", sleep.getFallAsleepScore());                    //入睡分数
            values.put("sleepTimeScore", sleep.getSleepTimeScore());                    //睡眠时长分数
            values.put("exitSleepScore", sleep.getExitSleepScore());                    //退出睡眠分数
            values.put("exitSleepMode", sleep.getExitSleepMode());                    //退出睡眠姿态
            values.put("deepAndLightMode", sleep.getDeepAndLightMode());                    //深睡醒睡姿态
            values.put("getUpDuration", sleep.getGetUpDuration());                    //起床时长
            values.put("otherDuration", sleep.getOtherDuration());                    //辗转眼动时长
            values.put("firstDeepDuration", sleep.getFirstDeepDuration());                    //初始深睡时长
            values.put("getUpToDeepAvg", sleep.getGetUpToDeepAvg());                    //起床到深睡平均点
            values.put("onePointDuration", sleep.getOnePointDuration());                    //一点精橙
            values.put("accurateType", sleep.getAccurateType());                    //一点精橙类型
            values.put("insomniaTag", sleep.getInsomniaTag());
            values.put("insomniaScore", sleep.getInsomniaScore());
            values.put("insomniaTimes", sleep.getInsomniaTimes());
            values.put("insomniaLength", sleep.getInsomniaLength());
            values.put("startInsomniaTime", sleep.getStartInsomniaTime());
            values.put("stopInsomniaTime", sleep.getStopInsomniaTime());
            values.put("insomniaDuration", sleep.getInsomniaDuration());

            // Each insert is committed on its own. If the loop stops part way through, the earlier
            // records remain stored.
            db.insert("sleepData", null, values);
        }
        // An empty list runs no statements and only releases the database.
        close();
    }

    /**
     * 更新数据
     *
     * @param bean
     */
    public void update(SleepDataBean bean) {
        // Only the row of this user, day and sleepDown receives the values. The date and userID
        // columns themselves are left unchanged.
        db = SleepDaoManager.getInstance(helper).getWritableDatabase();
        // Every data column is overwritten from the bean, including uploaded, so the bean's flag
        // replaces the stored one.
        ContentValues values = new ContentValues();
        values.put("cali_flag", bean.getCali_flag());
        values.put("sleepQulity", bean.getSleepQulity());
        values.put("wakeCount", bean.getWakeCount());
        values.put("deepSleepTime", bean.getDeepSleepTime());
        values.put("lowSleepTime", bean.getLowSleepTime());
        values.put("allSleepTime", bean.getAllSleepTime());
        values.put("sleepLine", bean.getSleepLine());
        // sleepDown is both written and used to match the row. With the same value in both places,
        // the row's key does not change.
        values.put("sleepDown", bean.getSleepDown());
        values.put("sleepUp", bean.getSleepUp());
        values.put("uploaded", bean.getUploaded());
        values.put("oneSleLine", bean.getOneSleLine());
        values.put("span", bean.getSpan());
        values.put("sleepType", bean.getSleepType());
        values.put("sleepTag", bean.getSleepTag());
        values.put("getUpScore", bean.getGetUpScore());
        values.put("deepScore", bean.getDeepScore());
        values.put("sleepEfficiencyScore", bean.getSleepEfficiencyScore());
        values.put("fallAsleepScore", bean.getFallAsleepScore());
        values.put("sleepTimeScore", bean.getSleepTimeScore());
        values.put("exitSleepScore", bean.getExitSleepScore());
        values.put("exitSleepMode", bean.getExitSleepMode());
        values.put("deepAndLightMode", bean.getDeepAndLightMode());
        values.put("getUpDuration", bean.getGetUpDuration());
        values.put("otherDuration", bean.getOtherDuration());
        values.put("firstDeepDuration", bean.getFirstDeepDuration());
        values.put("getUpToDeepAvg", bean.getGetUpToDeepAvg());
        values.put("onePointDuration", bean.getOnePointDuration());
        values.put("accurateType", bean.getAccurateType());
        values.put("insomniaTag", bean.getInsomniaTag());
        values.put("insomniaScore", bean.getInsomniaScore());
        values.put("insomniaTimes", bean.getInsomniaTimes());
        values.put("insomniaLength", bean.getInsomniaLength());
        values.put("startInsomniaTime", bean.getStartInsomniaTime());
        values.put("stopInsomniaTime", bean.getStopInsomniaTime());
        values.put("insomniaDuration", bean.getInsomniaDuration());
        // If no row matches this user, date and sleepDown, nothing changes, and no row is inserted
        // in its place.
        db.update("sleepData", values,
                "userID=? and date=? and sleepDown=?",
                new String[]{getUserID(), "" + bean.getDate(), "" + bean.getSleepDown()});
    }

    /**
     * 查询所有
     *
     * @return
     */
    public List<SleepDataBean> queryAll() {
        // Returns every row of the current user, sorted first by day and then by start time within
        // each day.
        List<SleepDataBean> list = new ArrayList<>();
        db = SleepDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("sleepData",
                new String[]{"_id", "userID", "date", "cali_flag",
                        "sleepQulity", "wakeCount", "deepSleepTime",
                        "lowSleepTime", "allSleepTime", "sleepLine",
                        "sleepDown", "sleepUp", "uploaded",
                        "oneSleLine", "span", "sleepType",
                        "sleepTag", "getUpScore", "deepScore",
                        "sleepEfficiencyScore", "fallAsleepScore", "sleepTimeScore",
                        "exitSleepScore", "exitSleepMode", "deepAndLightMode",
                        "getUpDuration", "otherDuration", "firstDeepDuration",
                        "getUpToDeepAvg", "onePointDuration", "accurateType",
                        "insomniaTag", "insomniaScore", "insomniaTimes",
                        "insomniaLength", "startInsomniaTime", "stopInsomniaTime",
                        "insomniaDuration"},
                "userID=?",
                new String[]{getUserID()},
                null, null, "date,sleepDown");

        while (cursor.moveToNext()) {
            SleepDataBean bean = new SleepDataBean();
            setModel(cursor, bean);
            list.add(bean);
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * 查询未上传的数据
     *
     * @param startTime 开始时间（毫秒）
     * @param endTime   结束时间（毫秒）
     * @return
     */
    public List<SleepDataBean> queryNeedUpload(long startTime, long endTime) {
        // Selects rows with uploaded=0 whose sleepUp lies in the range. Both ends are included.
        // For example, with startTime 1000 and endTime 2000, a row whose sleepUp is 2000 is
        // returned.
        List<SleepDataBean> list = new ArrayList<>();
        db = SleepDaoManager.getInstance(helper).getReadableDatabase();
        // The range is tested on sleepUp rather than on date, so a sleep is picked by when it
        // ended.
        Cursor cursor = db.query("sleepData",
                new String[]{"_id", "userID", "date", "cali_flag",
                        "sleepQulity", "wakeCount", "deepSleepTime",
                        "lowSleepTime", "allSleepTime", "sleepLine",
                        "sleepDown", "sleepUp", "uploaded",
                        "oneSleLine", "span", "sleepType",
                        "sleepTag", "getUpScore", "deepScore",
                        "sleepEfficiencyScore", "fallAsleepScore", "sleepTimeScore",
                        "exitSleepScore", "exitSleepMode", "deepAndLightMode",
                        "getUpDuration", "otherDuration", "firstDeepDuration",
                        "getUpToDeepAvg", "onePointDuration", "accurateType",
                        "insomniaTag", "insomniaScore", "insomniaTimes",
                        "insomniaLength", "startInsomniaTime", "stopInsomniaTime",
                        "insomniaDuration"},
                "userID=? and sleepUp between ? and ? and uploaded=? ",
                new String[]{getUserID(), "" + startTime, "" + endTime, "0"},
                null, null, "date,sleepDown");

        while (cursor.moveToNext()) {
            SleepDataBean bean = new SleepDataBean();
            setModel(cursor, bean);
            list.add(bean);
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * 查询区间数据
     *
     * @param startDate
     * @param endDate
     * @return
     */
    public List<SleepDataBean> queryBetweenDate(long startDate, long endDate) {
        // Returns rows whose date lies between the two values, with both ends included, ordered by
        // day and then by start time.
        List<SleepDataBean> list = new ArrayList<>();
        db = SleepDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("sleepData",
                new String[]{"_id", "userID", "date", "cali_flag",
                        "sleepQulity", "wakeCount", "deepSleepTime",
                        "lowSleepTime", "allSleepTime", "sleepLine",
                        "sleepDown", "sleepUp", "uploaded",
                        "oneSleLine", "span", "sleepType",
                        "sleepTag", "getUpScore", "deepScore",
                        "sleepEfficiencyScore", "fallAsleepScore", "sleepTimeScore",
                        "exitSleepScore", "exitSleepMode", "deepAndLightMode",
                        "getUpDuration", "otherDuration", "firstDeepDuration",
                        "getUpToDeepAvg", "onePointDuration", "accurateType",
                        "insomniaTag", "insomniaScore", "insomniaTimes",
                        "insomniaLength", "startInsomniaTime", "stopInsomniaTime",
                        "insomniaDuration"},
                "userID=? and date between ? and ?",
                new String[]{getUserID(), "" + startDate, "" + endDate},
                null, null, "date,sleepDown");

        while (cursor.moveToNext()) {
            SleepDataBean bean = new SleepDataBean();
            setModel(cursor, bean);
            list.add(bean);
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * 删除数据
     *
     * @param date
     */
    public void delete(long date) {
        // Removes every row of the current user for that day, however many sleeps it holds.
        db = SleepDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("sleepData",
                "userID=? and date=?",
                new String[]{getUserID(), "" + date});
        close();
    }

    /**
     * 删除数据
     *
     * @param date
     * @param sleepDown
     */
    public void delete(long date, long sleepDown) {
        // Removes only the rows whose start matches sleepDown exactly. saveOrUpdate relies on this
        // before inserting its replacement.
        db = SleepDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("sleepData",
                "userID=? and date=? and sleepDown=?",
                new String[]{getUserID(), "" + date, "" + sleepDown});
        close();
    }

    /**
     * 删除区间数据
     *
     * @param startDate
     * @param endDate
     */
    public void deleteBetweenDate(long startDate, long endDate) {
        // Uses the same inclusive bounds as queryBetweenDate, so the rows that query returns for a
        // range are exactly the ones deleted here.
        db = SleepDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("sleepData",
                "userID=? and date >= ? and date <= ?",
                new String[]{getUserID(), "" + startDate, "" + endDate});
        close();
    }

    /**
     * 删除所有数据
     */
    public void deleteAll() {
        // Only the current user's rows are deleted; rows stored under other ids stay.
        db = SleepDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("sleepData",
                "userID=?",
                new String[]{getUserID()});
        close();
    }

    /**
     * 关闭数据库连接
     */
    private void close() {
        // Releasing always goes through the manager obtained with the same helper that supplied
        // the database.
        SleepDaoManager.getInstance(helper).closeDatabase();
    }

    /**
     * 获取当前用户Id
     *
     * @return
     */
    private String getUserID() {
        // The id is read fresh on every call. After the logged-in user changes, later calls read
        // and write that user's rows.
        return UserManager.getInstance(context).getUserID();
    }

}
