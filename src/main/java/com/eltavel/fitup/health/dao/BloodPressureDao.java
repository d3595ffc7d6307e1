/*
 * Stores and queries blood pressure readings in the bloodPressure table of an SQLite database,
 * with each row scoped to a user ID. Most methods get a database handle from the BpDaoManager
 * singleton built around the helper, run one insert, update, delete or query, close any cursor,
 * and then call close() to hand the database back to that manager. A reading is identified by
 * userID, date and time: time holds milliseconds and date holds the value DateUtil.getDate gives
 * for that moment. Most methods take the user from UserManager on each call, while
 * queryStatistics2 and queryAvgByDate2 take the user ID as an argument.
 */
package com.eltavel.fitup.health.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.health.db.BloodPressureHelper;
import com.eltavel.fitup.health.model.AvgBpBean;
import com.eltavel.fitup.health.model.BloodPressureBean;
import com.eltavel.fitup.health.model.BpStatisticsBean;
import com.eltavel.fitup.health.model.HomeBpBean;
import com.eltavel.fitup.utils.DateUtil;
import com.evmero.protocol.model.datas.HalfHourBpData;
import com.evmero.protocol.model.datas.TimeData;

import java.util.ArrayList;
import java.util.List;

public class BloodPressureDao {

    /**
     * Keeps the application context rather than the caller's context, so the DAO does not hold on
     * to a shorter-lived object such as an activity.
     */
    private final Context context;
    private BloodPressureHelper helper;
    /**
     * Reassigned at the start of each operation and used only until that operation calls close().
     */
    private SQLiteDatabase db;

    public BloodPressureDao(Context context){
        this.context = context.getApplicationContext();
        initHelper();
    }

    private void initHelper() {
        // Opens the database file bloodPressure.db at schema version 2. The helper is only passed
        // to BpDaoManager on each call and is not opened here.
        this.helper = new BloodPressureHelper(context, "bloodPressure.db", null, 2);
    }

    /**
     * Plain insert with no duplicate check, so saving the same date and time twice leaves two
     * rows; saveOrUpdate deletes the old rows first.
     */
    public void save(BloodPressureBean model){
        db = BpDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userID", getUserID());
        setValue(model, values);
        db.insert("bloodPressure", null, values);
        close();
    }

    /**
     * Adds the key columns date and time, then the value columns that update shares through
     * setValue2.
     */
    private void setValue(BloodPressureBean model, ContentValues values) {
        values.put("date", model.getDate());
        values.put("time", model.getTime());
        setValue2(model, values);
    }

    /**
     * Inserts every item in one transaction, so the rows are committed together when
     * endTransaction runs after setTransactionSuccessful. getT is scaled from seconds to
     * milliseconds; for example t = 1,700,000,000 gives time 1,700,000,000,000. The 1000L makes
     * the product a long, so it cannot overflow an int. Rows are inserted without removing
     * existing ones for the same time, and each is marked uploaded 0 so queryNeedUpload finds it.
     */
    public void save2(List<HomeBpBean> list){
        db = BpDaoManager.getInstance(helper).getWritableDatabase();
        db.beginTransaction();
        // Read once before the loop, so every row in the batch gets the same user.
        String userID = getUserID();
        for (HomeBpBean item: list) {
            ContentValues values = new ContentValues();
            values.put("userID", userID);
            values.put("date", DateUtil.getDate(item.getT()*1000L));
            values.put("time", item.getT()*1000L);
            values.put("lowPressure", item.getDiastolic());
            values.put("highPressure", item.getSystolic());
            values.put("isManual", item.isManual() ? 1 : 0);
            values.put("uploaded", 0);
            db.insert("bloodPressure", null, values);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        close();
    }

    /**
     * Finds the row by user, date and time and rewrites only the pressure, isManual and uploaded
     * columns; if no row matches, nothing changes.
     */
    public void update(BloodPressureBean model){
        db = BpDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues values = new ContentValues();
        setValue2(model, values);
        String whereClause = "userID=? and date=? and time=?";
        String[] whereArgs = {getUserID(), "" + model.getDate(), "" + model.getTime()};
        db.update("bloodPressure", values, whereClause, whereArgs);
        close();
    }

    private void setValue2(BloodPressureBean model, ContentValues values) {
        values.put("lowPressure", model.getLowPressure());
        values.put("highPressure", model.getHighPressure());
        values.put("isManual", model.getIsManual());
        values.put("uploaded", model.getUploaded());
    }

    /**
     * Returns each distinct date of the current user's readings once, in ascending order, as text
     * made by DateUtil.toDate; the list is empty if there are no readings.
     */
    public List<String> queryHasDataDate(){
        List<String> ret = new ArrayList<>();
        db = BpDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select distinct date as hasDataDate from bloodPressure where userID=? order by date";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(getUserID())});
        while (cursor.moveToNext()){
            long date = cursor.getLong(cursor.getColumnIndex("hasDataDate"));
            String d = DateUtil.toDate(date);
            ret.add(d);
        }
        cursor.close();
        close();
        return ret;
    }

    /**
     * Summarises the current user's readings with a positive systolic value, within an inclusive
     * time range. Because rows come newest first and replacement needs a strict comparison, the
     * latest reading wins a tie. Max is the reading with the highest systolic value. Min starts at
     * the first row and then moves only to a reading with a lower diastolic value. For example,
     * rows 120/80, 130/70 and 110/75 give max 130/70, min 130/70 and averages 120/75. With no
     * rows, every value is 0 and time is still start.
     */
    public BpStatisticsBean queryStatistics(long start, long end){
        db = BpDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select highPressure,lowPressure from bloodPressure where userID=? and highPressure > ? and time between ? and ? order by time desc", new String[]{getUserID(), "0", start + "",end + ""});
        BpStatisticsBean model = new BpStatisticsBean();
        model.setTime(start);
        int maxHigh = 0, maxLow = 0, minHigh = 0, minLow = 0;
        int count = 0, totalHigh = 0, totalLow = 0;
        while (cursor.moveToNext()) {
            int highPressure = cursor.getInt(cursor.getColumnIndex("highPressure"));
            int lowPressure = cursor.getInt(cursor.getColumnIndex("lowPressure"));
            // minHigh is 0 only before the first row, since the query excludes non-positive
            // systolic values.
            if (minHigh == 0 || minLow > lowPressure) {
                minHigh = highPressure;
                minLow = lowPressure;
            }
            if (maxHigh < highPressure) {
                maxHigh = highPressure;
                maxLow = lowPressure;
            }
            totalHigh += highPressure;
            totalLow += lowPressure;
            count++;
        }
        model.setMaxHigh(maxHigh);
        model.setMaxLow(maxLow);
        model.setMinHigh(minHigh);
        model.setMinLow(minLow);

        if (count > 0) {
            // Averages are taken in float and then rounded, so totals of 241 over 2 readings give
            // 121 rather than 120.
            float avgHigh = totalHigh / (float)count;
            float avgLow = totalLow/ (float)count;
            model.setAvgHigh(Math.round(avgHigh));
            model.setAvgLow(Math.round(avgLow));
        } else {
            model.setAvgHigh(0);
            model.setAvgLow(0);
        }
        cursor.close();
        close();
        return model;
    }

    /**
     * Same statistics as queryStatistics, but for the user ID passed in rather than the current
     * user.
     */
    public BpStatisticsBean queryStatistics2(long start, long end, String userID){
        db = BpDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select highPressure,lowPressure from bloodPressure where userID=? and highPressure > ? and time between ? and ? order by time desc", new String[]{userID, "0", start + "",end + ""});
        BpStatisticsBean model = new BpStatisticsBean();
        model.setTime(start);
        int maxHigh = 0, maxLow = 0, minHigh = 0, minLow = 0;
        int count = 0, totalHigh = 0, totalLow = 0;
        while (cursor.moveToNext()) {
            int highPressure = cursor.getInt(cursor.getColumnIndex("highPressure"));
            int lowPressure = cursor.getInt(cursor.getColumnIndex("lowPressure"));
            if (minHigh == 0 || minLow > lowPressure) {
                minHigh = highPressure;
                minLow = lowPressure;
            }
            if (maxHigh < highPressure) {
                maxHigh = highPressure;
                maxLow = lowPressure;
            }
            totalHigh += highPressure;
            totalLow += lowPressure;
            count++;
        }
        model.setMaxHigh(maxHigh);
        model.setMaxLow(maxLow);
        model.setMinHigh(minHigh);
        model.setMinLow(minLow);

        if (count > 0) {
            float avgHigh = totalHigh / (float)count;
            float avgLow = totalLow/ (float)count;
            model.setAvgHigh(Math.round(avgHigh));
            model.setAvgLow(Math.round(avgLow));
        } else {
            model.setAvgHigh(0);
            model.setAvgLow(0);
        }
        cursor.close();
        close();
        return model;
    }

    /**
     * Unlike queryStatistics, these averages include rows whose pressure is 0. SQLite returns avg
     * as a real, and getInt truncates it, so 120.7 becomes 120. The date is returned as the text
     * made by DateUtil.toDate.
     */
    public AvgBpBean queryAvgByDate(long date){
        db = BpDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select avg(highPressure) as avgHigh,avg(lowPressure) as avgLow from bloodPressure where userID=? and date=?", new String[]{getUserID(), date + ""});
        if (cursor.moveToFirst()) {
            AvgBpBean model = new AvgBpBean();
            model.setDate(DateUtil.toDate(date));
            model.setHighPressure(cursor.getInt(cursor.getColumnIndex("avgHigh")));
            model.setLowPressure(cursor.getInt(cursor.getColumnIndex("avgLow")));
            cursor.close();
            close();
            return model;
        }else{
            AvgBpBean model = new AvgBpBean();
            model.setDate(DateUtil.toDate(date));
            model.setHighPressure(0);
            model.setLowPressure(0);
            cursor.close();
            close();
            return model;
        }

    }

    /**
     * Same daily averages as queryAvgByDate, for the user ID passed in.
     */
    public AvgBpBean queryAvgByDate2(long date, String userID){
        db = BpDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select avg(highPressure) as avgHigh,avg(lowPressure) as avgLow from bloodPressure where userID=? and date=?", new String[]{userID, date + ""});
        if (cursor.moveToFirst()) {
            AvgBpBean model = new AvgBpBean();
            model.setDate(DateUtil.toDate(date));
            model.setHighPressure(cursor.getInt(cursor.getColumnIndex("avgHigh")));
            model.setLowPressure(cursor.getInt(cursor.getColumnIndex("avgLow")));
            cursor.close();
            close();
            return model;
        }else{
            AvgBpBean model = new AvgBpBean();
            model.setDate(DateUtil.toDate(date));
            model.setHighPressure(0);
            model.setLowPressure(0);
            cursor.close();
            close();
            return model;
        }

    }

    /**
     * Truncated mean systolic value of the current user's readings on that date, or 0 when the
     * cursor has no row.
     */
    public int getAvgHigh(long date){
        db = BpDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select avg(highPressure) as avgHigh from bloodPressure where userID=? and date=?", new String[]{getUserID(), date + ""});
        if (cursor.moveToFirst()) {
            int avg = cursor.getInt(cursor.getColumnIndex("avgHigh"));
            cursor.close();
            close();
            return avg;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * Truncated mean diastolic value of the current user's readings on that date, or 0 when the
     * cursor has no row.
     */
    public int getAvgLow(long date){
        db = BpDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select avg(lowPressure) as avgLow from bloodPressure where userID=? and date=?", new String[]{getUserID(), date + ""});
        if (cursor.moveToFirst()) {
            int avg = cursor.getInt(cursor.getColumnIndex("avgLow"));
            cursor.close();
            close();
            return avg;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * Returns the first row that matches user, date and time, or null when there is none; it does
     * not go through setModel.
     */
    public BloodPressureBean queryByTime(long date, long time){
        db = BpDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("bloodPressure", new String[]{"_id", "userID","date", "time", "lowPressure", "highPressure", "isManual", "uploaded"}, "userID=? and date=? and time=?", new String[]{getUserID(), date + "", time + ""}, null, null, null);
        if (cursor.moveToFirst()) {
            BloodPressureBean model = new BloodPressureBean();
            model.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            model.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            model.setTime(cursor.getLong(cursor.getColumnIndex("time")));
            model.setLowPressure(cursor.getInt(cursor.getColumnIndex("lowPressure")));
            model.setHighPressure(cursor.getInt(cursor.getColumnIndex("highPressure")));
            model.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
            cursor.close();
            close();
            return model;
        }
        cursor.close();
        close();
        return null;
    }

    /**
     * True when at least one row of the current user has that date and time.
     */
    public boolean checkExist(long date, long time){
        db = BpDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("bloodPressure", new String[]{"_id", "userID","date", "time", "lowPressure", "highPressure", "isManual", "uploaded"}, "userID=? and date=? and time=?", new String[]{getUserID(), date + "", time + ""}, null, null, null);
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
     * Replaces by deleting and then inserting, so every earlier row with the same user, date and
     * time is gone and one new row is written. Each step opens and closes the database on its own.
     */
    public void saveOrUpdate(BloodPressureBean model){
        boolean exist = checkExist(model.getDate(), model.getTime());
        if (exist) {
            deleteByTime(model.getDate(), model.getTime());
        }
        save(model);
    }

    /**
     * A null or empty list returns without opening the database. For each item, the time is built
     * from the year, month, day, hour and minute fields and turned into milliseconds by
     * DateUtil.getTime. Any row of the user with exactly that time is deleted, whatever its date,
     * and a new row is inserted with isManual 0 and uploaded 0. Seconds are not part of the
     * string, so two items in the same minute map to the same time and the later item replaces the
     * earlier one.
     */
    public void saveOrUpdate2(List<HalfHourBpData> list) {
        if (list != null && list.size() > 0) {
            db = BpDaoManager.getInstance(helper).getReadableDatabase();
            for (HalfHourBpData data : list) {
                TimeData time = data.getTime();
                String timeStr = TimeData.getTwoStr(time.year) + "-" + TimeData.getTwoStr(time.month) + "-" + TimeData.getTwoStr(time.day)
                        + " " + TimeData.getTwoStr(time.hour) + ":" + TimeData.getTwoStr(time.minute);
                long millis = DateUtil.getTime(timeStr);
                // The millisecond value is written into the SQL text, and only the user ID is a
                // bound argument.
                String sql = "delete from bloodPressure where userID=? and time=" + millis;
                db.execSQL(sql, new Object[]{String.valueOf(getUserID())});
                ContentValues values = new ContentValues();
                values.put("userID", getUserID());
                values.put("date", DateUtil.getDate(data.getDate()));
                values.put("time", millis);
                values.put("lowPressure", data.getLowValue());
                values.put("highPressure", data.getHighValue());
                values.put("isManual", 0);
                values.put("uploaded", 0);
                db.insert("bloodPressure", null, values);
            }
            close();
        }
    }


    /**
     * Readings of one date ordered by time ascending; the list is empty when there are none.
     */
    public List<BloodPressureBean> queryByDate(long date){
        List<BloodPressureBean> list = new ArrayList<>();
        db = BpDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("bloodPressure", new String[]{"_id", "userID","date", "time", "lowPressure", "highPressure", "isManual", "uploaded"}, "userID=? and date=?", new String[]{getUserID(), date + ""}, null, null, "time");
        while (cursor.moveToNext()) {
            BloodPressureBean model = new BloodPressureBean();
            setModel(cursor, model);

            list.add(model);
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * Reads each column by name, so the order of columns in a caller's projection does not matter.
     * The projection must still contain all seven columns, or getColumnIndex returns -1.
     */
    private void setModel(Cursor cursor, BloodPressureBean model) {
        model.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
        model.setDate(cursor.getLong(cursor.getColumnIndex("date")));
        model.setTime(cursor.getLong(cursor.getColumnIndex("time")));
        model.setLowPressure(cursor.getInt(cursor.getColumnIndex("lowPressure")));
        model.setHighPressure(cursor.getInt(cursor.getColumnIndex("highPressure")));
        model.setIsManual(cursor.getInt(cursor.getColumnIndex("isManual")));
        model.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
    }

    /**
     * All of the current user's readings, oldest time first.
     */
    public List<BloodPressureBean> queryAll(){
        List<BloodPressureBean> list = new ArrayList<>();
        db = BpDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("bloodPressure", new String[]{"_id", "userID","date", "time", "lowPressure", "highPressure", "isManual", "uploaded"}, "userID=?", new String[]{getUserID()}, null, null, "time");
        while (cursor.moveToNext()) {
            BloodPressureBean model = new BloodPressureBean();
            setModel(cursor, model);
            list.add(model);
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * Readings within the inclusive time range that are still marked uploaded 0. That includes
     * every row from save2 and saveOrUpdate2, and rows from save or update whose bean carried 0.
     */
    public List<BloodPressureBean> queryNeedUpload(long startTime, long endTime){
        List<BloodPressureBean> list = new ArrayList<>();
        db = BpDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("bloodPressure", new String[]{"_id", "userID","date", "time", "lowPressure", "highPressure", "isManual", "uploaded"}, "userID=? and time between ? and ? and uploaded=?", new String[]{getUserID(), startTime + "", endTime + "", "0"}, null, null, "time");
        while (cursor.moveToNext()) {
            BloodPressureBean model = new BloodPressureBean();

            setModel(cursor, model);
            list.add(model);
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * Filters on the millisecond time column, with both ends included.
     */
    public List<BloodPressureBean> queryBetweenTime(long start, long end) {
        List<BloodPressureBean> list = new ArrayList<>();
        db = BpDaoManager.getInstance(helper).getReadableDatabase();

        Cursor cursor = db.query("bloodPressure", new String[]{"_id", "userID","date", "time", "lowPressure", "highPressure", "isManual", "uploaded"}, "userID=? and time between ? and ?", new String[]{getUserID(), start + "", end + ""}, null, null, "time");
        while (cursor.moveToNext()) {

            BloodPressureBean model = new BloodPressureBean();
            setModel(cursor, model);
            list.add(model);
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * Filters on the date column with both ends included, but orders by time.
     */
    public List<BloodPressureBean> queryBetweenDate(long start, long end){
        List<BloodPressureBean> list = new ArrayList<>();
        db = BpDaoManager.getInstance(helper).getReadableDatabase();

        Cursor cursor = db.query("bloodPressure", new String[]{"_id", "userID", "date", "time", "lowPressure", "highPressure", "isManual", "uploaded"}, "userID=? and date between ? and ?", new String[]{getUserID(), start + "", end + ""}, null, null, "time");
        while (cursor.moveToNext()) {

            BloodPressureBean model = new BloodPressureBean();
            setModel(cursor, model);
            list.add(model);
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * Deletes every row of the current user with that date and time, including duplicates.
     */
    public void deleteByTime(long date, long time){
        db = BpDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("bloodPressure", "userID=? and date=? and time=?", new String[]{getUserID(), date + "", time + ""});
        close();
    }

    public void deleteByDate(long date){
        db = BpDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("bloodPressure", "userID=? and date=?", new String[]{getUserID(), date + ""});
        close();
    }

    /**
     * Only the current user's rows are deleted, and other users' rows in the same table stay.
     */
    public void deleteAll(){
        db = BpDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("bloodPressure", "userID=?", new String[]{getUserID()});
        close();
    }

    public void deleteBetweenDate(long start, long end){
        db = BpDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("bloodPressure", "userID=? and date between ? and ?", new String[]{getUserID(), start + "", end + ""});
        close();
    }

    /**
     * Like deleteBetweenDate, but only rows with isManual 0 are removed, so rows saved with
     * isManual 1 survive.
     */
    public void deleteBetweenDate2(long start, long end){
        db = BpDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("bloodPressure", "userID=? and date between ? and ? and isManual = ?", new String[]{getUserID(), start + "", end + "", "0" + ""});
        close();
    }


    /**
     * Passes the close to the same BpDaoManager that handed out db; every operation that opened
     * the database calls this after closing its cursor.
     */
    private void close(){
        BpDaoManager.getInstance(helper).closeDatabase();
    }

    /**
     * Looked up on every call, so the rows a method works on follow whichever user UserManager
     * reports at that moment.
     */
    private String getUserID(){
        return UserManager.getInstance(context).getUserID();
    }

}
