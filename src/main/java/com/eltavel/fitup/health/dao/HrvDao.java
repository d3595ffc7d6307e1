/*
 * Stores and reads heart-rate-variability records for the signed-in user in a single SQLite table
 * named hrv inside hrv.db. Each public method gets a database from HrvManager, runs its statement,
 * then releases it through close(), so no connection is held between calls. Writes come from
 * HomeHrvBean objects or from protocol HRVOriginData. Reads either rebuild beans or compute
 * aggregates over time ranges (column t) or day strings (column datestr), counting only HRV values
 * from 1 to 210 and health indexes from 1 to 100. Most queries filter by getUserID(); the methods
 * ending in 2 take an explicit userID instead.
 */
package com.eltavel.fitup.health.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.health.db.HrvHelper;
import com.eltavel.fitup.health.model.HomeHrvBean;
import com.eltavel.fitup.health.model.HrvStatisticsBean;
import com.evmero.protocol.model.datas.HRVOriginData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HrvDao {
    private final Context context;
    /**
     * Built by initHelper and handed to HrvManager on every call; if initHelper is called again,
     * the new helper replaces the old one for later calls.
     */
    private HrvHelper helper;
    /**
     * Reassigned at the start of each public method and used only until that method's close(); it
     * carries no state from one call to the next.
     */
    private SQLiteDatabase db;

    public HrvDao(Context context) {
        // Only the application context is kept; getUserID also relies on it.
        this.context = context.getApplicationContext();
        initHelper();
    }

    /**
     * Opens hrv.db at schema version 1 with the default cursor factory; the constructor calls
     * this, so the helper is always set before any query.
     */
    public void initHelper() {
        helper = new HrvHelper(context, "hrv.db", null, 1);
    }

    /**
     * Inserts one row using the bean's own healthIndex; t is stored exactly as the bean holds it,
     * unlike insert2.
     */
    public void insert(HomeHrvBean model) {
        db = HrvManager.getInstance(helper).getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("userID", getUserID());
        setValue(model, contentValues, model.getHealthIndex());
        db.insert("hrv", null, contentValues);
        close();
    }

    /**
     * Copies every column except userID onto contentValues, with t unscaled and rrStr unchanged;
     * healthIndex is a separate argument so callers can replace the bean's value with one from a
     * map.
     */
    private void setValue(HomeHrvBean model, ContentValues contentValues, int healthIndex) {
        contentValues.put("dataType", model.getDataType());
        contentValues.put("datestr", model.getDatestr());
        contentValues.put("t", model.getT());
        contentValues.put("HHmmStr", model.getHHmmStr());
        contentValues.put("rrStr", model.getRrStr());
        contentValues.put("hrvValue", model.getHrvValue());
        contentValues.put("temp1", model.getTemp1());
        contentValues.put("healthIndex", healthIndex);
        contentValues.put("span", model.getSpan());
        contentValues.put("uploaded", model.getUploaded());
    }

    /**
     * Batch insert for the current user inside one transaction, with different encoding from
     * setValue: t is multiplied by 1000 and brackets are stripped from rrStr. For example, t 1700
     * is stored as 1700000 and "[800,810]" as "800,810".
     */
    public void insert2(List<HomeHrvBean> list) {
        db = HrvManager.getInstance(helper).getWritableDatabase();
        // The inserts are committed together once setTransactionSuccessful has been called and
        // endTransaction runs.
        db.beginTransaction();
        for (HomeHrvBean model : list) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("userID", getUserID());
            contentValues.put("dataType", model.getDataType());
            contentValues.put("datestr", model.getDatestr());
            // setModel divides t by 1000 on read, so a value written here comes back as the
            // original, e.g. 1700000 becomes 1700.
            contentValues.put("t", model.getT() * 1000);
            contentValues.put("HHmmStr", model.getHHmmStr());
            // setModel wraps the stored list in brackets again; a null rrStr would throw a
            // NullPointerException here.
            contentValues.put("rrStr", model.getRrStr().replace("[", "").replace("]", ""));
            contentValues.put("hrvValue", model.getHrvValue());
            contentValues.put("temp1", model.getTemp1());
            contentValues.put("healthIndex", model.getHealthIndex());
            contentValues.put("span", model.getSpan());
            contentValues.put("uploaded", model.getUploaded());
            db.insert("hrv", null, contentValues);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        close();
    }

    /**
     * Inserts only: no existing row is removed or changed. All rows are written in one
     * transaction, and each row's healthIndex is looked up by its datestr.
     */
    public void insertOrUpdate(List<HomeHrvBean> list, Map<String, Integer> map) {
        db = HrvManager.getInstance(helper).getWritableDatabase();
        db.beginTransaction();
        for (HomeHrvBean model : list) {
            String datestr = model.getDatestr();
            // If map holds 75 for this datestr, the row stores 75; if the key is missing, it
            // stores 0, which queryIndex later ignores because it only accepts 1 to 100. A key
            // mapped to null would throw when unboxed.
            int healthIndex = map.containsKey(datestr) ? map.get(datestr) : 0;
            ContentValues contentValues = new ContentValues();
            contentValues.put("userID", getUserID());
            setValue(model, contentValues, healthIndex);
            db.insert("hrv", null, contentValues);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        close();
    }

    /**
     * Converts each protocol record to a HomeHrvBean through its constructor, then inserts it like
     * insertOrUpdate. There is no surrounding transaction, so each insert commits on its own.
     */
    public void insertOrUpdate3(List<HRVOriginData> list, Map<String, Integer> map) {
        db = HrvManager.getInstance(helper).getWritableDatabase();
        for (HRVOriginData originData : list) {
            HomeHrvBean model = new HomeHrvBean(originData);
            String datestr = model.getDatestr();
            int healthIndex = map.containsKey(datestr) ? map.get(datestr) : 0;
            ContentValues contentValues = new ContentValues();
            contentValues.put("userID", getUserID());
            setValue(model, contentValues, healthIndex);
            db.insert("hrv", null, contentValues);
        }
        close();
    }

    /**
     * Replaces the current user's record for one timestamp. Any row whose t equals the bean's t,
     * or that value times 1000 (the insert2 form), is deleted first, and the bean is then inserted
     * unscaled.
     */
    public void insertOrUpdate2(HomeHrvBean model, Map<String, Integer> map) {
        db = HrvManager.getInstance(helper).getWritableDatabase();
        //先删除原来的数据
        long t = model.getT();
        // For example, t 1700 removes rows with t 1700 or 1700000.
        db.delete("hrv", "userID = ? and (t = ? or t = ?)", new String[]{getUserID(), t + "", (t * 1000) + ""});

        String datestr = model.getDatestr();
        int healthIndex = map.containsKey(datestr) ? map.get(datestr) : 0;
        ContentValues contentValues = new ContentValues();
        contentValues.put("userID", getUserID());
        setValue(model, contentValues, healthIndex);
        db.insert("hrv", null, contentValues);
        close();
    }

    /**
     * Removes every row of the current user for that day string.
     */
    public void delete(String datestr) {
        db = HrvManager.getInstance(helper).getWritableDatabase();
        db.delete("hrv", "userID = ? and datestr = ?", new String[]{getUserID(), datestr});
        close();
    }

    /**
     * Matches t only in the exact form given: start 1700 removes a row stored as 1700 but not one
     * stored as 1700000.
     */
    public void delete(long start) {
        db = HrvManager.getInstance(helper).getWritableDatabase();
        db.delete("hrv", "userID = ? and t = ?", new String[]{getUserID(), start + ""});
        close();
    }

    public void deleteBetweenDate(long start, long end) {
        db = HrvManager.getInstance(helper).getWritableDatabase();
        // SQL BETWEEN includes both ends, so rows at exactly start or end are also removed.
        db.delete("hrv", "userID = ? and t between ? and ?", new String[]{getUserID(), start + "", end + ""});
        close();
    }

    /**
     * Overwrites every column except userID and t on the matching rows; if no row matches, nothing
     * is inserted.
     */
    public void update(HomeHrvBean model) {
        db = HrvManager.getInstance(helper).getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("dataType", model.getDataType());
        contentValues.put("datestr", model.getDatestr());
        contentValues.put("HHmmStr", model.getHHmmStr());
        contentValues.put("rrStr", model.getRrStr());
        contentValues.put("hrvValue", model.getHrvValue());
        contentValues.put("temp1", model.getTemp1());
        contentValues.put("healthIndex", model.getHealthIndex());
        contentValues.put("span", model.getSpan());
        contentValues.put("uploaded", model.getUploaded());
        // Rows are matched on userID and t, and t itself is not updated. t is matched both as
        // given and scaled by 1000, so rows written by insert2 are found as well.
        db.update("hrv", contentValues, "userID = ? and (t = ? or t = ?)", new String[]{getUserID(), model.getT() + "", (model.getT() * 1000) + ""});
        close();
    }

    /**
     * Returns the current user's rows with uploaded = 0 and stored t inside [start, end], sorted
     * by t. Each row is rebuilt by setModel, so the t values in the result are the stored values
     * divided by 1000.
     */
    public List<HomeHrvBean> queryNeedUpload(long start, long end) {
        db = HrvManager.getInstance(helper).getReadableDatabase();
        List<HomeHrvBean> list = new ArrayList<>();
        Cursor cursor = db.query("hrv", new String[]{"userID", "dataType", "datestr", "t", "HHmmStr", "rrStr", "hrvValue", "temp1", "healthIndex", "span", "uploaded"},
                "userID=? and t between ? and ? and uploaded=?", new String[]{getUserID(), start + "", end + "", 0 + ""}, null, null, "t");
        while (cursor.moveToNext()) {
            HomeHrvBean model = new HomeHrvBean();
            setModel(cursor, model);
            list.add(model);
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * Rebuilds a bean from the current cursor row. t is divided by 1000 with integer division
     * (1700999 gives 1700). rrStr is stripped of brackets and then wrapped once, so both "800,810"
     * and "[800,810]" become "[800,810]".
     */
    private void setModel(Cursor cursor, HomeHrvBean model) {
        model.setDataType(cursor.getString(cursor.getColumnIndex("dataType")));
        model.setDatestr(cursor.getString(cursor.getColumnIndex("datestr")));
        model.setT(cursor.getLong(cursor.getColumnIndex("t")) / 1000);
        model.setHHmmStr(cursor.getString(cursor.getColumnIndex("HHmmStr")));
        model.setRrStr("[" + cursor.getString(cursor.getColumnIndex("rrStr")).replace("[", "").replace("]", "") + "]");
        model.setHrvValue(cursor.getInt(cursor.getColumnIndex("hrvValue")));
        model.setTemp1(cursor.getInt(cursor.getColumnIndex("temp1")));
        model.setHealthIndex(cursor.getInt(cursor.getColumnIndex("healthIndex")));
        model.setSpan(cursor.getInt(cursor.getColumnIndex("span")));
        model.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
    }

    /**
     * Distinct day strings that have data for the current user, sorted by string comparison, not
     * by date.
     */
    public List<String> queryHasDataDate() {
        List<String> list = new ArrayList<>();
        db = HrvManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select distinct datestr as hasDataDate from hrv where userID = ? order by hasDataDate", new String[]{getUserID()});
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex("hasDataDate")));
        }
        cursor.close();
        close();
        return list;
    }


    /**
     * Gathers the current user's HRV values from 1 to 210 whose t falls in [startTime, endTime]
     * and summarises them with setStatistics; startTime becomes the time of the result.
     */
    public HrvStatisticsBean queryStatistics(long startTime, long endTime, boolean distinct) {
        db = HrvManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select hrvValue from hrv where userID= ? and hrvValue between ? and ? and t between ? and ?", new String[]{getUserID(), "1", "210", startTime + "", endTime + ""});
        HrvStatisticsBean model = new HrvStatisticsBean();
        setStatistics(startTime, distinct, cursor, model);
        cursor.close();
        close();
        return model;
    }

    /**
     * Makes one pass over the cursor to find min, max, the rounded mean and the list of values.
     * min uses 0 to mean "not set yet", which works because the queries feeding this method
     * exclude values below 1. For example, values 50, 30 and 70 give min 30, max 70 and mean 50.
     */
    private void setStatistics(long startTime, boolean distinct, Cursor cursor, HrvStatisticsBean model) {
        model.setTime(startTime);
        List<Integer> list = new ArrayList<>();
        int value;
        int min = 0;
        int max = 0;
        int avgHrv = 0;
        int valueNum = 0;
        while (cursor.moveToNext()) {
            value = cursor.getInt(cursor.getColumnIndex("hrvValue"));
            if (min == 0) {
                min = value;
            } else {
                min = Math.min(min, value);
            }
            // max can start at 0 because every value read is at least 1.
            max = Math.max(max, value);
            avgHrv += value;
            valueNum++;
            if (distinct) {
                // With distinct set, each value is kept once, at its first position: 50, 30, 50
                // gives [50, 30].
                if (!list.contains(value)) {
                    list.add(value);
                }
            } else {
                list.add(value);
            }
        }
        model.setMax(max);
        model.setMin(min);
        if (valueNum > 0) {
            // The sum is divided as a float and then rounded, so 150 over 4 values gives 37.5,
            // which rounds to 38. With no rows, min, max and the mean all stay 0 and the list is
            // empty.
            model.setAvgHrv(Math.round((float) avgHrv / valueNum));
        } else {
            model.setAvgHrv(0);
        }
        model.setHrvs(list);
    }

    /**
     * Same as queryStatistics, but for the userID given instead of the signed-in user.
     */
    public HrvStatisticsBean queryStatistics2(long startTime, long endTime, boolean distinct,String userID) {
        db = HrvManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select hrvValue from hrv where userID= ? and hrvValue between ? and ? and t between ? and ?", new String[]{userID, "1", "210", startTime + "", endTime + ""});
        HrvStatisticsBean model = new HrvStatisticsBean();
        setStatistics(startTime, distinct, cursor, model);
        cursor.close();
        close();
        return model;
    }


    /**
     * Highest HRV value from 1 to 210 for the current user on one day string.
     */
    public int queryMaxHrv(String datestr) {
        int maxHrv;
        db = HrvManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select max(hrvValue) as maxHrv from hrv where userID = ? and datestr = ? and hrvValue between ? and ?", new String[]{getUserID(), datestr, "1", "210"});
        // An aggregate without GROUP BY returns one row even when no rows match, with a NULL
        // maximum that is then read through getInt.
        if (cursor.moveToFirst()) {
            maxHrv = cursor.getInt(cursor.getColumnIndex("maxHrv"));
            cursor.close();
            close();
            return maxHrv;
        } else {
            cursor.close();
            close();
            return 0;
        }
    }

    /**
     * Same as the day version, but selected by t in [startTime, endTime].
     */
    public int queryMaxHrv(long startTime, long endTime) {
        db = HrvManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select max(hrvValue) as maxHrv from hrv where userID = ? and t between ? and ? and hrvValue between ? and ?", new String[]{getUserID(), startTime + "", endTime + "", "1", "210"});
        if (cursor.moveToFirst()) {
            int maxHrv = cursor.getInt(cursor.getColumnIndex("maxHrv"));
            cursor.close();
            close();
            return maxHrv;
        } else {
            cursor.close();
            close();
            return 0;
        }
    }

    /**
     * Lowest HRV value from 1 to 210 for the current user on one day string, read the same way as
     * queryMaxHrv.
     */
    public int queryMinHrv(String datestr) {
        int minHrv;
        db = HrvManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select min(hrvValue) as minHrv from hrv where userID = ? and datestr = ? and hrvValue between ? and ?", new String[]{getUserID(), datestr, "1", "210"});
        if (cursor.moveToFirst()) {
            minHrv = cursor.getInt(cursor.getColumnIndex("minHrv"));
            cursor.close();
            close();
            return minHrv;
        } else {
            cursor.close();
            close();
            return 0;
        }
    }

    /**
     * Same as the day version, but selected by t in [startTime, endTime].
     */
    public int queryMinHrv(long startTime, long endTime) {
        db = HrvManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select min(hrvValue) as minHrv from hrv where userID = ? and t between ? and ? and hrvValue between ? and ?", new String[]{getUserID(), startTime + "", endTime + "", "1", "210"});
        if (cursor.moveToFirst()) {
            int minHrv = cursor.getInt(cursor.getColumnIndex("minHrv"));
            cursor.close();
            close();
            return minHrv;
        } else {
            cursor.close();
            close();
            return 0;
        }
    }

    /**
     * HRV values from 1 to 210 for one day; with no ORDER BY, they come back in whatever order
     * SQLite returns them.
     */
    public List<Integer> queryHrvs(String datestr) {
        db = HrvManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select hrvValue from hrv where userID = ? and datestr = ? and hrvValue between ? and ?", new String[]{getUserID(), datestr, "1", "210"});
        List<Integer> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(cursor.getInt(cursor.getColumnIndex("hrvValue")));
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * Same as the day version, but selected by the t range.
     */
    public List<Integer> queryHrvs(long startTime, long endTime) {
        db = HrvManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select hrvValue from hrv where userID = ? and t between ? and ? and hrvValue between ? and ?", new String[]{getUserID(), startTime + "", endTime + "", "1", "210"});
        List<Integer> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(cursor.getInt(cursor.getColumnIndex("hrvValue")));
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * SQL avg yields a real value, which is read with getFloat, so the result is not rounded,
     * unlike the mean in setStatistics.
     */
    public float queryAvgHrv(String datestr) {
        float avgHrv;
        db = HrvManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select avg(hrvValue) as avgHrv from hrv where userID = ? and datestr = ? and hrvValue between ? and ?", new String[]{getUserID(), datestr, "1", "210"});
        if (cursor.moveToFirst()) {
            avgHrv = cursor.getFloat(cursor.getColumnIndex("avgHrv"));
            cursor.close();
            close();
            return avgHrv;
        } else {
            cursor.close();
            close();
            return 0;
        }
    }

    /**
     * Same as the day version, but selected by the t range.
     */
    public float queryAvgHrv(long startTime, long endTime) {
        float avgHrv;
        db = HrvManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select avg(hrvValue) as avgHrv from hrv where userID = ? and t between ? and ? and hrvValue between ? and ?", new String[]{getUserID(), startTime + "", endTime + "", "1", "210"});
        if (cursor.moveToFirst()) {
            avgHrv = cursor.getFloat(cursor.getColumnIndex("avgHrv"));
            cursor.close();
            close();
            return avgHrv;
        } else {
            cursor.close();
            close();
            return 0;
        }
    }

    /**
     * Range average for the userID given instead of the signed-in user.
     */
    public float queryAvgHrv2(long startTime, long endTime,String userID) {
        float avgHrv;
        db = HrvManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select avg(hrvValue) as avgHrv from hrv where userID = ? and t between ? and ? and hrvValue between ? and ?", new String[]{userID, startTime + "", endTime + "", "1", "210"});
        if (cursor.moveToFirst()) {
            avgHrv = cursor.getFloat(cursor.getColumnIndex("avgHrv"));
            cursor.close();
            close();
            return avgHrv;
        } else {
            cursor.close();
            close();
            return 0;
        }
    }


    /**
     * Returns the first distinct healthIndex from 1 to 100 found for that day. Other distinct
     * values, and the 0 written when a map had no entry, are not returned; with no match it
     * returns 0.
     */
    public int queryIndex(String datestr) {
        int index;
        db = HrvManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select distinct healthIndex from hrv where userID = ? and datestr = ? and healthIndex between ? and ?", new String[]{getUserID(), datestr, "1", "100"});
        if (cursor.moveToFirst()) {
            index = cursor.getInt(cursor.getColumnIndex("healthIndex"));
            cursor.close();
            close();
            return index;
        } else {
            cursor.close();
            close();
            return 0;
        }
    }
    /**
     * Same as the day version, but selected by t in [startTime, endTime].
     */
    public int queryIndex(long startTime, long endTime) {
        int index;
        db = HrvManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select distinct healthIndex from hrv where userID = ? and t between ? and ? and healthIndex between ? and ?", new String[]{getUserID(), startTime + "", endTime + "", "1", "100"});
        if (cursor.moveToFirst()) {
            index = cursor.getInt(cursor.getColumnIndex("healthIndex"));
            cursor.close();
            close();
            return index;
        } else {
            cursor.close();
            close();
            return 0;
        }
    }

    /**
     * Range version for the userID given instead of the signed-in user.
     */
    public int queryIndex2(long startTime, long endTime,String userID) {
        int index;
        db = HrvManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select distinct healthIndex from hrv where userID = ? and t between ? and ? and healthIndex between ? and ?", new String[]{userID, startTime + "", endTime + "", "1", "100"});
        if (cursor.moveToFirst()) {
            index = cursor.getInt(cursor.getColumnIndex("healthIndex"));
            cursor.close();
            close();
            return index;
        } else {
            cursor.close();
            close();
            return 0;
        }
    }


    /**
     * Returns the current user's rrStr values for one day as stored, sorted by t, without the
     * bracket handling that setModel applies.
     */
    public List<String> queryRRns(String datestr) {
        db = HrvManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("hrv", new String[]{"userID", "datestr", "t", "rrStr"}, "userID = ? and datestr = ? ", new String[]{getUserID(), datestr}, null, null, "t");
        List<String> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex("rrStr")));
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * Same as the day version, but selected by the t range.
     */
    public List<String> queryRRns(long startTime, long endTime) {
        db = HrvManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("hrv", new String[]{"userID", "datestr", "t", "rrStr"}, "userID = ? and t between ? and ? ", new String[]{getUserID(), startTime + "", endTime + ""}, null, null, "t");
        List<String> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex("rrStr")));
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * Rebuilds beans for the current user's rows in [start, end], sorted by t. Unlike setModel, t
     * is returned as stored, rrStr is wrapped without stripping brackets first (a stored "[1,2]"
     * becomes "[[1,2]]"), and dataType, span and uploaded are not set on the bean.
     */
    public List<HomeHrvBean> queryList(long start, long end) {
        db = HrvManager.getInstance(helper).getReadableDatabase();
        List<HomeHrvBean> list = new ArrayList<>();
        Cursor cursor = db.query("hrv", new String[]{"userID","dataType", "datestr", "t", "HHmmStr", "rrStr", "hrvValue", "temp1", "healthIndex"},
                "userID=? and t between ? and ? ", new String[]{getUserID(), start + "", end + ""}, null, null, "t");
        while (cursor.moveToNext()) {
            HomeHrvBean model = new HomeHrvBean();
            model.setDatestr(cursor.getString(cursor.getColumnIndex("datestr")));
            model.setT(cursor.getLong(cursor.getColumnIndex("t")));
            model.setHHmmStr(cursor.getString(cursor.getColumnIndex("HHmmStr")));
            model.setRrStr("[" + cursor.getString(cursor.getColumnIndex("rrStr")) + "]");
            model.setHrvValue(cursor.getInt(cursor.getColumnIndex("hrvValue")));
            model.setTemp1(cursor.getInt(cursor.getColumnIndex("temp1")));
            model.setHealthIndex(cursor.getInt(cursor.getColumnIndex("healthIndex")));
            list.add(model);
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * Looks up the signed-in user's ID from UserManager on every call, so a change of user affects
     * later queries.
     */
    private String getUserID() {
        return UserManager.getInstance(context).getUserID();
    }


    /**
     * Hands the database back to HrvManager; each public method calls this after its cursor is
     * closed.
     */
    private void close() {
        HrvManager.getInstance(helper).closeDatabase();
    }

}
