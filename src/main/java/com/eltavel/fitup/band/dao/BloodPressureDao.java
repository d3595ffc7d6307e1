/*
 * Stores and reads blood pressure readings in the bloodPressure table of a local SQLite database,
 * and every read, insert, update and delete is limited to the current user's ID. Each public
 * method creates the helper if needed and gets a database from the BpDaoManager singleton built
 * around that helper. It then runs its statement and hands the database back through close(). The
 * user ID is looked up again on every call, and "visitor" is used when no user record exists. Rows
 * carry a date key and a time value; saveOrUpdate and saveOrUpdate2 replace a reading by deleting
 * a matching row and then inserting.
 */
package com.eltavel.fitup.band.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.band.bean.AvgBpBean;
import com.eltavel.fitup.band.bean.BloodPressureBean;
import com.eltavel.fitup.band.bean.BpStatisticsBean;
import com.eltavel.fitup.band.bean.HomeBpBean;
import com.eltavel.fitup.band.db.BloodPressureHelper;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.dao.UserInfoResultDao;
import com.eltavel.fitup.utils.DateUtil;
import com.evmero.protocol.model.datas.HalfHourBpData;
import com.evmero.protocol.model.datas.TimeData;

import java.util.ArrayList;
import java.util.List;

public class BloodPressureDao {

    /**
     * Built once by initHelper and reused; the same instance is passed to BpDaoManager.getInstance
     * on every call.
     */
    private BloodPressureHelper helper;
    /**
     * Reassigned at the start of each method to the database for that call, so no connection is
     * relied on between calls.
     */
    private SQLiteDatabase db;
    private final Context context;
    /**
     * Created lazily by getUserID, which queries it again on every call instead of caching the ID.
     */
    private UserInfoResultDao uid;

    public BloodPressureDao(Context mcontext) {
        context = mcontext;
    }

    /**
     * Inserts the bean as given under the current user's ID with no check for an existing row at
     * the same date and time; saveOrUpdate removes such a row first.
     */
    public void save(BloodPressureBean bean) {
        initHelper();
        db = BpDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues args = new ContentValues();
        args.put("userID", getUserID());
        args.put("date", bean.getDate());
        args.put("time", bean.getTime());
        args.put("lowPressure", bean.getLowPressure());
        args.put("highPressure", bean.getHighPressure());
        args.put("isManual", bean.getIsManual());
        args.put("uploaded", bean.getUploaded());
        db.insert("bloodPressure", null, args);
        close();
    }

    /**
     * Opens bloodPressure.db at schema version 2 through BloodPressureHelper, only on the first
     * call; every public method and close() call this first, so getInstance never receives a null
     * helper.
     */
    private void initHelper(){
        if (helper == null){
            helper = new BloodPressureHelper(context, "bloodPressure.db", null, 2);
        }
    }
    /**
     * Bulk-inserts readings whose timestamp is in seconds, marking each row as not uploaded. The
     * user ID is fetched once before the loop rather than once per row, and an empty list still
     * opens and closes the database.
     */
    public void save2(List<HomeBpBean> hl) {
        initHelper();
        db = BpDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues args;

        String userID = getUserID();
        for(HomeBpBean bean : hl) {
            args = new ContentValues();
            args.put("userID", userID);
            // The 1000L factor forces long arithmetic and converts seconds to the stored unit,
            // e.g. t = 90 becomes 90000; the date key is derived from that same converted instant,
            // so date and time agree.
            args.put("date", DateUtil.getDate(DateUtil.toDate(bean.getT()*1000L)));
            args.put("time", bean.getT()*1000L);
            args.put("lowPressure", bean.getDiastolic());
            args.put("highPressure", bean.getSystolic());
            // The boolean is stored as 1 or 0, the same integer form that the query methods read
            // back with getInt.
            args.put("isManual", bean.isManual() ? 1 : 0);
            args.put("uploaded", 0);
            db.insert("bloodPressure", null, args);
        }
        close();
    }
    /**
     * Rewrites the pressures and both flags of the row matching user, date and time; date and time
     * serve only as the key, and if no row matches, nothing changes.
     */
    public void update(BloodPressureBean bean) {
        initHelper();
        db = BpDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues args = new ContentValues();
        args.put("lowPressure", bean.getLowPressure());
        args.put("highPressure", bean.getHighPressure());
        args.put("isManual", bean.getIsManual());
        args.put("uploaded", bean.getUploaded());
        db.update("bloodPressure", args, "userID=? and date=? and time=?", new String[]{getUserID(), bean.getDate() + "", bean.getTime() + ""});
        close();
    }

    /**
     * Returns each distinct date key with at least one reading for this user, in ascending order,
     * each turned into a string by DateUtil.toDate; with no readings, the list is empty.
     */
    public List<String> queryHasDataDate(){
        initHelper();
        List<String> dateList = new ArrayList<>();
        db = BpDaoManager.getInstance(helper).getReadableDatabase();
        String querySql = "select distinct date as hasDataDate from bloodPressure" +
                " where userID=?" +
                " order by date";
        Cursor cursor = db.rawQuery(querySql, new String[]{getUserID()});
        while (cursor.moveToNext()) {
            dateList.add(DateUtil.toDate(cursor.getLong(cursor.getColumnIndex("hasDataDate"))));
        }
        cursor.close();
        close();
        return dateList;
    }

    /**
     * Summarises readings whose time lies in the inclusive range from startTime to endTime, newest
     * first, tracking the lowest and highest readings and running sums; the returned bean's time
     * is startTime even when no rows match.
     */
    public BpStatisticsBean queryStatistics(long startTime, long endTime) {
        initHelper();
        db = BpDaoManager.getInstance(helper).getReadableDatabase();
        String querySql = "select highPressure,lowPressure" +
                " from bloodPressure" +
                " where userID=? and " +
                "highPressure>? and " +
                "time between ? and ?" +
                " order by time desc";
        // The bound 0 keeps only rows with a positive highPressure, so zero placeholders do not
        // pull down the minimum or the averages.
        Cursor cursor = db.rawQuery(querySql, new String[]{getUserID(),0 + "", startTime + "", endTime + ""});
        BpStatisticsBean bean = new BpStatisticsBean();
        bean.setTime(startTime);
        // Zero stands for "nothing seen yet"; minHigh is 0 only before the first row, which is why
        // the minimum test below also catches the first row.
        int maxHigh = 0, minHigh = 0, maxLow = 0, minLow = 0, sumHigh = 0, sumLow = 0, dataCount = 0;
        while (cursor.moveToNext()) {
            int tmpHigh = cursor.getInt(cursor.getColumnIndex("highPressure"));
            int tmpLow = cursor.getInt(cursor.getColumnIndex("lowPressure"));
            // the minimum reading is chosen by its low pressure
            if (minHigh == 0 || minLow > tmpLow) {
                minHigh = tmpHigh;
                minLow = tmpLow;
            }
            // The highest reading is picked by systolic value alone and its own diastolic value
            // goes into maxLow, so maxLow need not be the largest diastolic in the range. Because
            // of the strict comparison, a tie keeps the row seen first, which is the newer one
            // given the descending order.
            if (maxHigh < tmpHigh) {
                maxHigh = tmpHigh;
                maxLow = tmpLow;
            }
            sumHigh += tmpHigh;
            sumLow += tmpLow;
            dataCount++;
        }
        bean.setMaxHigh(maxHigh);
        bean.setMaxLow(maxLow);
        bean.setMinHigh(minHigh);
        bean.setMinLow(minLow);
        // Averages are rounded half up, e.g. a systolic sum of 245 over 2 rows gives 122.5, stored
        // as 123. With no rows, every field stays 0.
        if (dataCount > 0) {
            bean.setAvgHigh(Math.round((float) sumHigh / dataCount));
            bean.setAvgLow(Math.round((float) sumLow / dataCount));
        } else {
            bean.setAvgHigh(0);
            bean.setAvgLow(0);
        }
        cursor.close();
        close();
        return bean;
    }

    /**
     * An aggregate query without GROUP BY returns one row even when nothing matches, so the first
     * branch is the one normally taken. The averages are read with getInt, which drops the
     * fraction (120.8 becomes 120), unlike the rounding in queryStatistics.
     */
    public AvgBpBean queryAvgByDate(long date) {
        initHelper();
        db = BpDaoManager.getInstance(helper).getReadableDatabase();
        String querySql = "select avg(highPressure) as avgHigh," +
                "avg(lowPressure) as avgLow" +
                " from bloodPressure where " +
                "userID=? and " +
                "date=?";
        Cursor cursor = db.rawQuery(querySql, new String[]{getUserID(), date + ""});
        if (cursor.moveToFirst()) {
            AvgBpBean bean = new AvgBpBean();
            bean.setDate(DateUtil.toDate(date));
            bean.setHighPressure(cursor.getInt(cursor.getColumnIndex("avgHigh")));
            bean.setLowPressure(cursor.getInt(cursor.getColumnIndex("avgLow")));
            cursor.close();
            close();
            return bean;
        } else {
            AvgBpBean bean = new AvgBpBean();
            bean.setDate(DateUtil.toDate(date));
            bean.setHighPressure(0);
            bean.setLowPressure(0);
            cursor.close();
            close();
            return bean;
        }
    }

    /**
     * Returns only the systolic part of the same single-row aggregate as queryAvgByDate; 0 is
     * returned only when the cursor has no row.
     */
    public int getAvgHigh(long date) {
        initHelper();
        db = BpDaoManager.getInstance(helper).getReadableDatabase();
        String querySql = "select avg(highPressure) as avgHigh" +
                " from bloodPressure where " +
                "userID=? and " +
                "date=?";
        Cursor cursor = db.rawQuery(querySql, new String[]{getUserID(), date + ""});
        if (cursor.moveToFirst()) {
            int avgHigh = cursor.getInt(cursor.getColumnIndex("avgHigh"));
            cursor.close();
            close();
            return avgHigh;
        } else {
            cursor.close();
            close();
            return 0;
        }
    }

    /**
     * Diastolic counterpart of getAvgHigh, built on the same single-row aggregate.
     */
    public int getAvgLow(long date) {
        initHelper();
        db = BpDaoManager.getInstance(helper).getReadableDatabase();
        String querySql = "select avg(lowPressure) as avgLow" +
                " from bloodPressure where " +
                "userID=? and " +
                "date=?";
        Cursor cursor = db.rawQuery(querySql, new String[]{getUserID(), date + ""});
        if (cursor.moveToFirst()) {
            int avgLow = cursor.getInt(cursor.getColumnIndex("avgLow"));
            cursor.close();
            close();
            return avgLow;
        } else {
            cursor.close();
            close();
            return 0;
        }
    }

    /**
     * Returns the first row matching user, date and time as a bean with id, date, time, pressures
     * and upload flag, or null when none matches.
     */
    public BloodPressureBean queryByTime(long date, long time) {
        BloodPressureBean bean = null;
        initHelper();
        db = BpDaoManager.getInstance(helper).getReadableDatabase();
        Cursor c = db.query("bloodPressure",
                new String[]{"_id", "userID",
                        "date", "time",
                        "lowPressure", "highPressure",
                        "isManual", "uploaded"},
                "userID=? and date=? and " +
                        "time=?",
                new String[]{getUserID(), date + "", time + ""},
                null, null, null);
        if (c.moveToFirst()) {
            bean = new BloodPressureBean();
            bean.set_id(c.getInt(c.getColumnIndex("_id")));
            bean.setDate(c.getLong(c.getColumnIndex("date")));
            bean.setTime(c.getLong(c.getColumnIndex("time")));
            bean.setLowPressure(c.getInt(c.getColumnIndex("lowPressure")));
            bean.setHighPressure(c.getInt(c.getColumnIndex("highPressure")));
            bean.setUploaded(c.getInt(c.getColumnIndex("uploaded")));
            c.close();
            close();
            return bean;
        } else {
            c.close();
            close();
            return bean;
        }
    }

    /**
     * Runs the same user, date and time lookup as queryByTime but reports only whether any row
     * came back.
     */
    public boolean checkExist(long date, long time) {
        initHelper();
        db = BpDaoManager.getInstance(helper).getReadableDatabase();
        Cursor c = db.query("bloodPressure",
                new String[]{"_id", "userID",
                        "date", "time",
                        "lowPressure", "highPressure",
                        "isManual", "uploaded"},
                "userID=? and date=? and " +
                        "time=?",
                new String[]{getUserID(), date + "", time + ""},
                null, null, null);
        if (c.moveToFirst()) {
            c.close();
            close();
            return true;
        } else {
            c.close();
            close();
            return false;
        }
    }

    /**
     * Replaces rather than edits: a row at the same date and time is deleted and the bean is
     * inserted again. The existence check, the delete and the insert each open and close the
     * database on their own.
     */
    public void saveOrUpdate(BloodPressureBean bean) {
        if (checkExist(bean.getDate(), bean.getTime())) {
            deleteByTime(bean.getDate(), bean.getTime());
        }
        save(bean);
    }

    /**
     * Imports half-hour readings from the device protocol, and a null or empty list does nothing.
     * For each item, the stored time is rebuilt from its TimeData fields as a year-month-day
     * hour:minute string parsed by DateUtil.getTime. Then this user's row at that time is removed
     * and a fresh non-manual, not-uploaded row is inserted.
     */
    public void saveOrUpdate2(List<HalfHourBpData> list) {
        if (list != null && list.size() > 0) {
            initHelper();
            db = BpDaoManager.getInstance(helper).getReadableDatabase();
            ContentValues args;
            TimeData td;
            String datestr;
            long t;
            String deleteSql;
            for (HalfHourBpData bpdata : list) {
                td = bpdata.getTime();
                datestr = TimeData.getTwoStr(td.year) + "-" + TimeData.getTwoStr(td.month) + "-" + TimeData.getTwoStr(td.day) +
                        " " + TimeData.getTwoStr(td.hour) + ":" + TimeData.getTwoStr(td.minute);
                t = DateUtil.getTime(datestr);
                // replace any existing record at the same time
                deleteSql = "delete from bloodPressure" +
                        " where userID= ?" +
                        " and time=" + t;
                // getUserID is called again here and for the insert below, so each item triggers
                // two user lookups.
                db.execSQL(deleteSql, new Object[]{getUserID()});
                args = new ContentValues();
                args.put("userID", getUserID());
                // The date key comes from the item's getDate(), not from the TimeData fields used
                // to build the time.
                args.put("date", DateUtil.getDate(bpdata.getDate()));
                args.put("time", t);
                args.put("lowPressure", bpdata.getLowValue());
                args.put("highPressure", bpdata.getHighValue());
                args.put("isManual", 0);
                args.put("uploaded", 0);
                db.insert("bloodPressure", null, args);

            }
            close();
        }
    }

    /**
     * Lists every reading under one date key for this user in ascending time order; an empty list
     * means none.
     */
    public List<BloodPressureBean> queryByDate(long date) {
        initHelper();
        List<BloodPressureBean> bloodPressures = new ArrayList<>();
        BloodPressureBean bean;
        db = BpDaoManager.getInstance(helper).getReadableDatabase();
        Cursor c = db.query("bloodPressure",
                new String[]{"_id", "userID",
                        "date", "time",
                        "lowPressure", "highPressure",
                        "isManual", "uploaded"},
                "userID=? and date=?",
                new String[]{getUserID(), date + ""},
                null, null, "time");
        while (c.moveToNext()) {
            bean = new BloodPressureBean();
            bean.set_id(c.getInt(c.getColumnIndex("_id")));
            bean.setDate(c.getLong(c.getColumnIndex("date")));
            bean.setTime(c.getLong(c.getColumnIndex("time")));
            bean.setLowPressure(c.getInt(c.getColumnIndex("lowPressure")));
            bean.setHighPressure(c.getInt(c.getColumnIndex("highPressure")));
            bean.setIsManual(c.getInt(c.getColumnIndex("isManual")));
            bean.setUploaded(c.getInt(c.getColumnIndex("uploaded")));
            bloodPressures.add(bean);
        }
        c.close();
        close();
        return bloodPressures;
    }

    /**
     * Lists every reading stored for the current user in ascending time order, across all dates.
     */
    public List<BloodPressureBean> queryAll() {
        initHelper();
        List<BloodPressureBean> bloodPressures = new ArrayList<>();
        BloodPressureBean bean;
        db = BpDaoManager.getInstance(helper).getReadableDatabase();
        Cursor c = db.query("bloodPressure",
                new String[]{"_id", "userID",
                        "date", "time",
                        "lowPressure", "highPressure",
                        "isManual", "uploaded"},
                "userID=?",
                new String[]{getUserID()},
                null, null, "time");
        while (c.moveToNext()) {
            bean = new BloodPressureBean();
            bean.set_id(c.getInt(c.getColumnIndex("_id")));
            bean.setDate(c.getLong(c.getColumnIndex("date")));
            bean.setTime(c.getLong(c.getColumnIndex("time")));
            bean.setLowPressure(c.getInt(c.getColumnIndex("lowPressure")));
            bean.setHighPressure(c.getInt(c.getColumnIndex("highPressure")));
            bean.setIsManual(c.getInt(c.getColumnIndex("isManual")));
            bean.setUploaded(c.getInt(c.getColumnIndex("uploaded")));
            bloodPressures.add(bean);
        }
        c.close();
        close();
        return bloodPressures;
    }

    /**
     * Lists readings in the inclusive time range whose uploaded flag is exactly 0, ascending by
     * time; any other flag value excludes the row.
     */
    public List<BloodPressureBean> queryNeedUpload(long startTime, long endTime) {
        initHelper();
        List<BloodPressureBean> bloodPressures = new ArrayList<>();
        BloodPressureBean bean;
        db = BpDaoManager.getInstance(helper).getReadableDatabase();
        Cursor c = db.query("bloodPressure",
                new String[]{"_id", "userID",
                        "date", "time",
                        "lowPressure", "highPressure",
                        "isManual", "uploaded"},
                "userID=? and time" +
                        " between ? and ? and uploaded=?",
                new String[]{getUserID(), startTime + "", endTime + "", "0"},
                null, null, "time");
        while (c.moveToNext()) {
            bean = new BloodPressureBean();
            bean.set_id(c.getInt(c.getColumnIndex("_id")));
            bean.setDate(c.getLong(c.getColumnIndex("date")));
            bean.setTime(c.getLong(c.getColumnIndex("time")));
            bean.setLowPressure(c.getInt(c.getColumnIndex("lowPressure")));
            bean.setHighPressure(c.getInt(c.getColumnIndex("highPressure")));
            bean.setIsManual(c.getInt(c.getColumnIndex("isManual")));
            bean.setUploaded(c.getInt(c.getColumnIndex("uploaded")));
            bloodPressures.add(bean);
        }
        c.close();
        close();
        return bloodPressures;
    }

    /**
     * Lists all readings in the inclusive time range regardless of upload state, ascending by
     * time.
     */
    public List<BloodPressureBean> queryBetweenTime(long startTime, long endTime) {
        initHelper();
        List<BloodPressureBean> bloodPressures = new ArrayList<>();
        BloodPressureBean bean;
        db = BpDaoManager.getInstance(helper).getReadableDatabase();
        Cursor c = db.query("bloodPressure",
                new String[]{"_id", "userID",
                        "date", "time",
                        "lowPressure", "highPressure",
                        "isManual", "uploaded"},
                "userID=? and time" +
                        " between ? and ?",
                new String[]{getUserID(), startTime + "", endTime + ""},
                null, null, "time");
        while (c.moveToNext()) {
            bean = new BloodPressureBean();
            bean.set_id(c.getInt(c.getColumnIndex("_id")));
            bean.setDate(c.getLong(c.getColumnIndex("date")));
            bean.setTime(c.getLong(c.getColumnIndex("time")));
            bean.setLowPressure(c.getInt(c.getColumnIndex("lowPressure")));
            bean.setHighPressure(c.getInt(c.getColumnIndex("highPressure")));
            bean.setIsManual(c.getInt(c.getColumnIndex("isManual")));
            bean.setUploaded(c.getInt(c.getColumnIndex("uploaded")));
            bloodPressures.add(bean);
        }
        c.close();
        close();
        return bloodPressures;
    }

    /**
     * Filters on the date key, inclusive at both ends, but orders the result by time.
     */
    public List<BloodPressureBean> queryBetweenDate(long startDate, long endDate) {
        initHelper();
        List<BloodPressureBean> bloodPressures = new ArrayList<>();
        BloodPressureBean bean;
        db = BpDaoManager.getInstance(helper).getReadableDatabase();
        Cursor c = db.query("bloodPressure",
                new String[]{"_id", "userID",
                        "date", "time",
                        "lowPressure", "highPressure",
                        "isManual", "uploaded"},
                "userID=? and date" +
                        " between ? and ?",
                new String[]{getUserID(), startDate + "", endDate + ""},
                null, null, "time");
        while (c.moveToNext()) {
            bean = new BloodPressureBean();
            bean.set_id(c.getInt(c.getColumnIndex("_id")));
            bean.setDate(c.getLong(c.getColumnIndex("date")));
            bean.setTime(c.getLong(c.getColumnIndex("time")));
            bean.setLowPressure(c.getInt(c.getColumnIndex("lowPressure")));
            bean.setHighPressure(c.getInt(c.getColumnIndex("highPressure")));
            bean.setIsManual(c.getInt(c.getColumnIndex("isManual")));
            bean.setUploaded(c.getInt(c.getColumnIndex("uploaded")));
            bloodPressures.add(bean);
        }
        c.close();
        close();
        return bloodPressures;
    }

    /**
     * Removes the row matching user, date and time; saveOrUpdate relies on this before
     * re-inserting.
     */
    public void deleteByTime(long date, long time) {
        initHelper();
        db = BpDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("bloodPressure",
                "userID=? and date" +
                        "=? and time=?",
                new String[]{getUserID(), date + "", time + ""});
        close();
    }

    /**
     * Removes every reading of this user under one date key.
     */
    public void deleteByDate(long date) {
        initHelper();
        db = BpDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("bloodPressure",
                "userID=? and date" +
                        "=?",
                new String[]{getUserID(), date + ""});
        close();
    }

    /**
     * Removes only the current user's readings; rows stored under other user IDs, including
     * "visitor", stay unless that ID is current.
     */
    public void deleteAll() {
        initHelper();
        db = BpDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("bloodPressure",
                "userID=?",
                new String[]{getUserID()});
        close();
    }

    /**
     * Removes this user's readings whose date key lies in the inclusive range.
     */
    public void deleteBetweenDate(long startDate, long endDate) {
        initHelper();
        db = BpDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("bloodPressure",
                "userID=? and date" +
                        " between ? and ?",
                new String[]{getUserID(), startDate + "", endDate + ""});
        close();
    }

    /**
     * Hands the database back through BpDaoManager instead of closing db directly; initHelper is
     * called so getInstance never sees a null helper.
     */
    private void close() {
        initHelper();
        BpDaoManager.getInstance(helper).closeDatabase();
    }

    /**
     * Reads the stored user record on each call; with no record, rows are filed under the literal
     * ID "visitor", and the current ID decides which rows every other method can see.
     */
    private String getUserID(){
        if (uid == null) uid = new UserInfoResultDao(context);
        UserInfoResultBean bean = uid.query();
        return null == bean ? "visitor" : bean.getUserID();
    }
}
