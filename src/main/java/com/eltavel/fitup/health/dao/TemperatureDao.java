/*
 * Stores and reads one user's temperature readings in the "temperature" table of a local SQLite
 * database. Each method gets a database handle from TemperatureDaoManager.getInstance(helper) and
 * runs one query or write scoped to the user ID from UserManager. Most methods then call close(),
 * which hands closing back to that manager. Most reads keep only rows whose temperature lies
 * between 0.3 and 50, and most also require wearStatus 1. Aggregate values are rounded with
 * FloatUtil.parser1Round. saveOrUpdate replaces a reading by deleting any row with the same date
 * and time and then inserting it again.
 */
package com.eltavel.fitup.health.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.health.db.TemperatureHelper;
import com.eltavel.fitup.health.model.HomeTempBean;
import com.eltavel.fitup.health.model.TempStatisticsBean;
import com.eltavel.fitup.health.model.TemperatureBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FloatUtil;

import java.util.ArrayList;
import java.util.List;

public class TemperatureDao {


    /**
     * Reassigned at the start of every method, so it only holds the handle for the call in
     * progress; one instance should not be used from several threads at once.
     */
    private SQLiteDatabase db;
    /**
     * Keeps the application context rather than the caller's, so the DAO holds no reference to a
     * short-lived component; UserManager is looked up with it on every call.
     */
    private final Context context;
    private TemperatureHelper helper;

    public TemperatureDao(Context context) {
        this.context = context.getApplicationContext();
        initHelper();
    }

    private void initHelper() {
        // Opens "temperature.db" at schema version 2 with no cursor factory; other code that opens
        // the same file must use the same name and version.
        helper = new TemperatureHelper(context, "temperature.db", null, 2);
    }

    /**
     * Matches the stored date column exactly, so the caller must pass the same day value that was
     * saved. Rows come back in ascending time order, and the list is empty when nothing matches.
     */
    public List<TemperatureBean> queryByDate(long date) {
        List<TemperatureBean> temperatureBeans = new ArrayList<>();
        db = TemperatureDaoManager.getInstance(helper).getReadableDatabase();
        // The bound range drops placeholder readings; for example a stored 0.0 or 0.2 is excluded,
        // while 36.5 is kept.
        Cursor temperature = db.query("temperature", new String[]{"_id", "userID", "date", "time", "temperature", "originValue", "wearStatus", "adjustStatus", "uploaded"}, "temperature between ? and ? and userID = ? and date = ? and wearStatus =1", new String[]{"0.3", "50", getUserID(), date + ""}, null, null, "time");
        while (temperature.moveToNext()) {
            TemperatureBean temperatureBean = new TemperatureBean();
            setModel(temperature, temperatureBean);
            temperatureBeans.add(temperatureBean);
        }
        temperature.close();
        close();
        return temperatureBeans;
    }

    /**
     * Averages readings whose time falls in [date, date + 86,400,000] ms. BETWEEN is inclusive at
     * both ends, so a reading stamped exactly at the next day's start counts toward both days.
     */
    public float getAvgTemp(long date){
        float avgTemp = 0;
        db = TemperatureDaoManager.getInstance(helper).getReadableDatabase();
        // 24 * 60 * 60 * 1000 = 86,400,000 fits in an int and is then added to the long date; with
        // date = 1,000,000 the upper bound is 87,400,000.
        Cursor cursor = db.rawQuery("select avg(temperature) as avgTemp from temperature where temperature between ? and ? and  userID = ? and time between ? and ? and wearStatus =1", new String[]{"0.3", "50", getUserID(), date + "", (date + 24 * 60 * 60 * 1000) + ""});
        // An aggregate query without GROUP BY always yields one row, so this branch runs even when
        // no reading matches; the column is then SQL NULL.
        if (cursor.moveToFirst()) {
            avgTemp = cursor.getFloat(cursor.getColumnIndex("avgTemp"));
            // Rounds the average for display; for example an average of 36.4667 is passed to
            // parser1Round before being returned.
            avgTemp = FloatUtil.parser1Round(avgTemp);
            cursor.close();
            close();
            return avgTemp;
        }
        // Reached only if the cursor has no row; the method returns the initial 0.
        cursor.close();
        close();
        return avgTemp;
    }

    /**
     * Same day window and filters as getAvgTemp, but takes the highest reading.
     */
    public float getMaxTemp(long date){
        float maxTemp = 0;
        db = TemperatureDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select max(temperature) as maxTemp from temperature where temperature between ? and ? and userID = ? and time between ? and ? and wearStatus =1 ", new String[]{"0.3", "50", getUserID(), date + "", (date + 24 * 60 * 60 * 1000) + ""});
        if (cursor.moveToFirst()) {
            maxTemp = cursor.getFloat(cursor.getColumnIndex("maxTemp"));
            maxTemp = FloatUtil.parser1Round(maxTemp);
            cursor.close();
            close();
            return maxTemp;
        }
        cursor.close();
        close();
        return maxTemp;
    }

    /**
     * Same day window and filters as getAvgTemp, but takes the lowest reading.
     */
    public float getMinTemp(long date){
        float minTemp = 0;
        db = TemperatureDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select min(temperature) as minTemp from temperature where temperature between ? and ? and  userID = ? and time between ? and ? and wearStatus =1", new String[]{"0.3", "50", getUserID(), date + "", (date + 24 * 60 * 60 * 1000) + ""});
        if (cursor.moveToFirst()) {
            minTemp = cursor.getFloat(cursor.getColumnIndex("minTemp"));
            minTemp = FloatUtil.parser1Round(minTemp);
            cursor.close();
            close();
            return minTemp;
        }
        cursor.close();
        close();
        return minTemp;
    }

    /**
     * Sorting by time descending puts the latest reading of the day first, so reading only the
     * first row gives the most recent value, or 0 when the day has no readings.
     */
    public float getRecent(long date) {
        float recent = 0;
        db = TemperatureDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select temperature from temperature where temperature between ? and ? and  userID = ? and time between ? and ? and wearStatus =1 order by time desc", new String[]{"0.3", "50", getUserID(), date + "", (date + 24 * 60 * 60 * 1000) + ""});
        if (cursor.moveToFirst()) {
            recent = cursor.getFloat(cursor.getColumnIndex("temperature"));
            recent = FloatUtil.parser1Round(recent);
            cursor.close();
            close();
            return recent;
        }
        cursor.close();
        close();
        return recent;
    }

    /**
     * Lists each stored date that has at least one worn, in-range reading, once each in ascending
     * order, turned into strings by DateUtil.toDate.
     */
    public List<String> queryHasDataDate(){
        List<String> list=new ArrayList<>();
        db = TemperatureDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select distinct date as hasDataDate from temperature where temperature between ? and ? and userID = ? and wearStatus =1  order by date", new String[]{"0.3", "50", getUserID()});
        while (cursor.moveToNext()) {
            long l = cursor.getLong(cursor.getColumnIndex("hasDataDate"));
            list.add(DateUtil.toDate(l));
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * Runs the same query as getMaxTemp, over the same inclusive 24-hour window.
     */
    public float queryMaxByDate(long date) {
        float maxTemperature = 0;
        db = TemperatureDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select max(temperature) as maxTemp from temperature where temperature between ? and ? and userID = ? and  time between ? and ? and wearStatus =1", new String[]{"0.3", "50", getUserID(), date + "", (date + 24 * 60 * 60 * 1000) + ""});
        if (cursor.moveToFirst()) {
            maxTemperature = cursor.getFloat(cursor.getColumnIndex("maxTemp"));
            maxTemperature = FloatUtil.parser1Round(maxTemperature);
            cursor.close();
            close();
            return maxTemperature;
        }
        cursor.close();
        close();
        return maxTemperature;
    }


    /**
     * Runs the same query as getMinTemp, over the same inclusive 24-hour window.
     */
    public float queryMinByDate(long date){
        float minTemperature = 0;
        db = TemperatureDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select min(temperature) as minTemp from temperature where temperature between ? and ? and userID = ? and time between ? and ? and wearStatus =1", new String[]{"0.3", "50", getUserID(), date + "", (date + 24 * 60 * 60 * 1000) + ""});
        if (cursor.moveToFirst()) {
            minTemperature = cursor.getFloat(cursor.getColumnIndex("minTemp"));
            minTemperature = FloatUtil.parser1Round(minTemperature);
            cursor.close();
            close();
            return minTemperature;
        }
        cursor.close();
        close();
        return minTemperature;
    }


    /**
     * Runs the same query as getAvgTemp, over the same inclusive 24-hour window.
     */
    public float queryAvgByDate(long date) {
        float temperature = 0;
        db = TemperatureDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select avg(temperature) as avgTemp from temperature where temperature between ? and ? and  userID = ? and  time between ? and ? and wearStatus =1 ", new String[]{"0.3", "50", getUserID(), date + "", (date + 24 * 60 * 60 * 1000) + ""});
        if (cursor.moveToFirst()) {
            temperature = cursor.getFloat(cursor.getColumnIndex("avgTemp"));
            temperature = FloatUtil.parser1Round(temperature);
            cursor.close();
            close();
            return temperature;
        }
        cursor.close();
        close();
        return temperature;
    }

    /**
     * Takes an arbitrary inclusive window instead of one day, so it can average a week or an hour.
     */
    public float queryAvgByTime(long startTime,long endTime) {
        float temperature = 0;
        db = TemperatureDaoManager.getInstance(helper).getReadableDatabase();
        // The user ID is the first placeholder here, so the argument array starts with it; the
        // array order must follow the placeholders in the SQL text.
        Cursor cursor = db.rawQuery("select avg(temperature) as avgTemp from temperature where userID= ? and temperature between ? and ? and time between ? and ? and wearStatus =1", new String[]{getUserID(), "0.3", "50", startTime + "", endTime + ""});
        if (cursor.moveToFirst()) {
            temperature = cursor.getFloat(cursor.getColumnIndex("avgTemp"));
            temperature = FloatUtil.parser1Round(temperature);
            cursor.close();
            close();
            return temperature;
        }
        cursor.close();
        close();
        return temperature;
    }

    /**
     * Returns every worn, in-range reading of the current user, sorted by date and then by time.
     */
    public List<TemperatureBean> queryAll() {
        db = TemperatureDaoManager.getInstance(helper).getReadableDatabase();
        List<TemperatureBean> temperatureBeans = new ArrayList<>();
        Cursor temperatureDB = db.query("temperature", new String[]{"_id","userID", "date", "time", "temperature", "originValue", "wearStatus","adjustStatus", "uploaded"}, "temperature between ? and ? and userID = ? and wearStatus =1", new String[]{"0.3", "50", getUserID()}, null, null, "date,time");
        while (temperatureDB.moveToNext()) {
            TemperatureBean temperature=new TemperatureBean();
            setModel(temperatureDB,temperature);
            temperatureBeans.add(temperature);
        }
        temperatureDB.close();
        close();
        return temperatureBeans;
    }

    /**
     * Selects readings in the time window that are still marked uploaded = 0. It has no wearStatus
     * filter, so readings taken while the device was not worn are returned too.
     */
    public List<TemperatureBean> queryNeedUpload(long startTime,long endTime) {
        db = TemperatureDaoManager.getInstance(helper).getReadableDatabase();
        List<TemperatureBean> temperatureBeans = new ArrayList<>();
        Cursor temperatureDB = db.query("temperature", new String[]{"_id","userID", "date", "time", "temperature", "originValue", "wearStatus","adjustStatus", "uploaded"}, "temperature between ? and ? and userID = ? and time between ? and ? and uploaded=?", new String[]{"0.3", "50", getUserID(),startTime + "",endTime+"","0"}, null, null, "date, time");

        while (temperatureDB.moveToNext()) {
            TemperatureBean temperature=new TemperatureBean();
            // Maps the columns here instead of using setModel, so temperature keeps its stored
            // value rather than being rounded.
            temperature.set_id(temperatureDB.getInt(temperatureDB.getColumnIndex("_id")));
            temperature.setDate(temperatureDB.getLong(temperatureDB.getColumnIndex("date")));
            temperature.setTime(temperatureDB.getLong(temperatureDB.getColumnIndex("time")));
            temperature.setTemperature(temperatureDB.getFloat(temperatureDB.getColumnIndex("temperature")));
            temperature.setOriginValue(temperatureDB.getFloat(temperatureDB.getColumnIndex("originValue")));
            temperature.setWearStatus(temperatureDB.getInt(temperatureDB.getColumnIndex("wearStatus")) == 1);
            temperature.setAdjustStatus(temperatureDB.getInt(temperatureDB.getColumnIndex("adjustStatus")) == 1);
            // The uploaded value is copied as a number, so any value other than 0 or 1 is passed
            // through unchanged.
            temperature.setUploaded(temperatureDB.getInt(temperatureDB.getColumnIndex("uploaded")));
            temperatureBeans.add(temperature);
        }
        temperatureDB.close();
        close();
        return temperatureBeans;
    }

    /**
     * Filters on the time column with an inclusive range; queryBetweenDate does the same on the
     * date column.
     */
    public List<TemperatureBean> queryBetweenTime(long startTime,long endTime){
        List<TemperatureBean> list=new ArrayList<>();
        db = TemperatureDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("temperature", new String[]{"_id","userID", "date", "time", "temperature", "originValue", "wearStatus","adjustStatus", "uploaded"}, "temperature between ? and ? and userID = ? and time between ? and ? and wearStatus =1", new String[]{"0.3", "50", getUserID(),startTime+"",endTime+""}, null, null, "date,time");
        while (cursor.moveToNext()) {
            TemperatureBean temperature=new TemperatureBean();
            setModel(cursor,temperature);
            list.add(temperature);
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * Both date bounds are inclusive, so passing the same day as start and end returns that single
     * day.
     */
    public List<TemperatureBean> queryBetweenDate(long startDate,long endDate){
        List<TemperatureBean> list=new ArrayList<>();
        db = TemperatureDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("temperature", new String[]{"_id","userID", "date", "time", "temperature", "originValue", "wearStatus","adjustStatus", "uploaded"}, "temperature between ? and ? and userID = ? and date between ? and ? and wearStatus =1", new String[]{"0.3", "50", getUserID(),startDate+"",endDate+""}, null, null, "date,time");
        while (cursor.moveToNext()) {
            TemperatureBean temperature=new TemperatureBean();
            setModel(cursor,temperature);
            list.add(temperature);
        }
         cursor.close();
         close();
        return list;
    }

    /**
     * Computes max, min, average and the list of readings in Java for one stored date, limited to
     * the time window. With no rows, max, min and average are all 0 and the list is empty.
     */
    public TempStatisticsBean queryStatistics2(long date,long startTime,long endTime,boolean distinct){
        db = TemperatureDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select temperature from temperature where date = ? and userID= ? and temperature between ? and ? and time between ? and ? and wearStatus = 1 ", new String[]{date+"",getUserID(), "0.3", "50",startTime+"",endTime+""});
        TempStatisticsBean bean = new TempStatisticsBean();
        // The window start is stored as the bean's time, so callers can place each bucket on a
        // chart axis.
        bean.setTime(startTime);
        List<Float> list = new ArrayList<>();
        // min starts at 0 and is taken as the sign that nothing has been seen yet. The query only
        // returns values of at least 0.3, so the first row always seeds min, and max can start at
        // 0 because every value is positive.
        float max = 0 ,min = 0, temp=0 , sum = 0;
        int count = 0;
        while (cursor.moveToNext()){
            temp = cursor.getFloat(cursor.getColumnIndex("temperature"));
            // Worked case: rows 36.5, 36.2, 36.8 give min 36.2, max 36.8, sum 109.5, count 3 and
            // average 36.5.
            if(min == 0){
                min = temp;
            } else {
                min = Math.min(min,temp);
            }
            max = Math.max(max,temp);
            sum += temp;
            count++;
            // When distinct is true, list.contains compares boxed Floats with equals, so a
            // repeated 36.5 is kept once, at its first position. Without ORDER BY, the list
            // follows the order in which SQLite returns the rows.
            if(distinct){
                if(!list.contains(temp)){
                    list.add(temp);
                }
            } else {
                list.add(temp);
            }
        }
        bean.setMax(FloatUtil.parser1Round(max));
        bean.setMin(FloatUtil.parser1Round(min));
        // The count check prevents 0/0, which in float arithmetic would give NaN instead of 0.
        if(count > 0){
            bean.setAvgTemp(FloatUtil.parser1Round(sum / count));
        } else {
            bean.setAvgTemp(0);
        }
        bean.setTemps(list);
        cursor.close();
        return bean;
    }

    /**
     * Same computation as queryStatistics2 but without the date filter, so a window spanning
     * midnight collects readings from both days.
     */
    public TempStatisticsBean queryStatistics(long startTime,long endTime,boolean distinct){
        db = TemperatureDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select temperature from temperature where userID= ? and temperature between ? and ? and time between ? and ? and wearStatus = 1 ", new String[]{getUserID(), "0.3", "50",startTime+"",endTime+""});
        TempStatisticsBean bean = new TempStatisticsBean();
        bean.setTime(startTime);
        List<Float> list = new ArrayList<>();
        float max = 0 ,min = 0, temp=0 , sum = 0;
        int count = 0;
        while (cursor.moveToNext()){
            temp = cursor.getFloat(cursor.getColumnIndex("temperature"));
            if(min == 0){
                min = temp;
            } else {
                min = Math.min(min,temp);
            }
            max = Math.max(max,temp);
            sum += temp;
            count++;
            if(distinct){
                if(!list.contains(temp)){
                    list.add(temp);
                }
            } else {
                list.add(temp);
            }
        }
        bean.setMax(FloatUtil.parser1Round(max));
        bean.setMin(FloatUtil.parser1Round(min));
        if(count > 0){
            bean.setAvgTemp(FloatUtil.parser1Round(sum / count));
        } else {
            bean.setAvgTemp(0);
        }
        bean.setTemps(list);
        cursor.close();
        return bean;
    }

    /**
     * The user ID always comes from UserManager, not from the bean, so a reading is stored under
     * whoever is logged in when save runs.
     */
    public void save(TemperatureBean temperature) {
        db = TemperatureDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userID", getUserID());
        setValue(temperature, values);
        db.insert("temperature", null, values);
        close();
    }

    /**
     * Booleans are stored as 1 or 0, which matches the == 1 checks made when rows are read back.
     */
    private void setValue(TemperatureBean temperature, ContentValues values) {
        values.put("date", temperature.getDate());
        values.put("time", temperature.getTime());
        values.put("temperature", temperature.getTemperature());
        values.put("originValue", temperature.getOriginValue());
        values.put("wearStatus", temperature.isWearStatus() ? 1 : 0);
        values.put("adjustStatus", temperature.isAdjustStatus() ? 1 : 0);
        values.put("uploaded", temperature.getUploaded());
    }

    /**
     * Runs every insert in one transaction. setTransactionSuccessful is reached only if no insert
     * throws, and endTransaction commits all rows or rolls them all back.
     */
    public void save2(List<TemperatureBean> temperatures) {
        db = TemperatureDaoManager.getInstance(helper).getWritableDatabase();
        db.beginTransaction();
        for (TemperatureBean temperature : temperatures) {
            ContentValues values = new ContentValues();
            values.put("userID", getUserID());
            setValue(temperature, values);
            db.insert("temperature", null, values);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        close();
    }

    /**
     * Imports HomeTempBean readings in one transaction, deriving date from the date string and
     * time from getT() scaled by 1000L.
     */
    public void save3(List<HomeTempBean> temperatures) {
        db = TemperatureDaoManager.getInstance(helper).getWritableDatabase();
        db.beginTransaction();
        for (HomeTempBean temperature : temperatures) {
            ContentValues values = new ContentValues();
            values.put("userID", getUserID());
            values.put("date", DateUtil.getDate(temperature.getDatestr()));
            // The long literal keeps the product in long arithmetic; a value near 1,700,000,000
            // multiplied by 1000 would not fit in an int.
            values.put("time", temperature.getT() * 1000L);
            values.put("temperature", temperature.getTemperature());
            values.put("originValue", temperature.getOriginValue());
            values.put("wearStatus", temperature.isWearStatus() ? 1 : 0);
            values.put("adjustStatus", temperature.isAdjustStatus() ? 1 : 0);
            // Stored with uploaded = 1, so queryNeedUpload, which asks for uploaded = 0, never
            // returns these rows.
            values.put("uploaded", 1);
            db.insert("temperature", null, values);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        close();
    }



    /**
     * Finds the row by user, date and time, not by _id, and rewrites only the value and status
     * columns. If no row matches, nothing changes and no row is inserted.
     */
    public void update(TemperatureBean temperatureBean) {
        db = TemperatureDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("temperature", temperatureBean.getTemperature());
        values.put("originValue", temperatureBean.getOriginValue());
        values.put("wearStatus", temperatureBean.isWearStatus() ? 1 : 0);
        values.put("adjustStatus", temperatureBean.isAdjustStatus() ? 1 : 0);
        values.put("uploaded", temperatureBean.getUploaded());
        db.update("temperature", values, "userID = ? and date = ? and time = ?", new String[]{getUserID(), temperatureBean.getDate() + "", temperatureBean.getTime() + ""});
        close();
    }

    /**
     * checkExist, deleteByTime and save each open and close the database on their own, and there
     * is no transaction around them. checkExist only sees rows with temperature in 0.3..50, so a
     * stored row outside that range is not deleted before the new insert.
     */
    public void saveOrUpdate(TemperatureBean temperatureBean) {
        if (checkExist(temperatureBean.getDate(), temperatureBean.getTime())) {
            deleteByTime(temperatureBean.getDate(), temperatureBean.getTime());
        }
        save(temperatureBean);
    }


    /**
     * Deletes by user, date and time with no temperature or wear filter, so it removes every row
     * with that key.
     */
    public void deleteByTime(long date,long time){
        db = TemperatureDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("temperature", "userID = ? and date = ? and time = ?", new String[]{getUserID(), date + "", time + ""});
        close();
    }

    public void deleteByDate(long date){
        db = TemperatureDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("temperature", "userID = ? and date = ? ", new String[]{getUserID(), date + "" });
        close();
    }

    /**
     * Clears only the current user's rows; rows of other user IDs stay in the table.
     */
    public void deleteAll(){
        db = TemperatureDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("temperature", "userID = ?", new String[]{getUserID() });
        close();
    }

    /**
     * Both date bounds are inclusive, matching queryBetweenDate.
     */
    public void deleteBetweenDate(long startDate,long endDate){
        db = TemperatureDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("temperature", "userID = ? and date between ? and ?", new String[]{getUserID(), startDate+"",endDate+"" });
        close();
    }


    /**
     * Returns null when no row matches. That includes a row that exists but has wearStatus 0 or a
     * temperature outside 0.3..50. If several rows match, only the first is used.
     */
    public TemperatureBean queryByTime(long date, long time) {
        db = TemperatureDaoManager.getInstance(helper).getReadableDatabase();
        Cursor temperature = db.query("temperature", new String[]{"_id", "userID", "date", "time", "temperature", "originValue", "wearStatus", "adjustStatus", "uploaded"}, "temperature between ? and ? and userID = ? and date = ? and time = ? and wearStatus =1", new String[]{"0.3", "50", getUserID(), date + "", time + ""}, null, null, null);
        if (temperature.moveToFirst()) {
            TemperatureBean temperatureBean = new TemperatureBean();
            setModel(temperature, temperatureBean);
            temperature.close();
            close();
            return temperatureBean;
        }
        temperature.close();
        close();
        return null;
    }


    /**
     * Unlike queryByTime, it ignores wearStatus, so a non-worn reading still counts as existing
     * and saveOrUpdate replaces it instead of adding a second row.
     */
    private boolean checkExist(long date,long time){
        db = TemperatureDaoManager.getInstance(helper).getReadableDatabase();
        Cursor temperature = db.query("temperature", new String[]{"_id", "userID", "date", "time", "temperature", "originValue", "wearStatus", "adjustStatus", "uploaded"}, "temperature between ? and ? and userID = ? and date = ? and time = ?", new String[]{"0.3", "50", getUserID(), date + "", time + ""}, null, null, null);
        if (temperature.moveToFirst()) {
            temperature.close();
            close();
            return true;
        }
        temperature.close();
        close();
        return false;
    }

    /**
     * Each caller closes its cursor before this call, because the cursor reads through the
     * database the manager may close here.
     */
    private void close() {
        TemperatureDaoManager.getInstance(helper).closeDatabase();
    }


    /**
     * Looked up on every query, so a change of logged-in user takes effect without creating a new
     * DAO.
     */
    private String getUserID(){
        return UserManager.getInstance(context).getUserID();
    }

    /**
     * Rounds temperature with parser1Round but leaves originValue as stored. userID is not copied
     * into the bean.
     */
    private void setModel(Cursor cursor,TemperatureBean temperatureBean){
        temperatureBean.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
        temperatureBean.setDate(cursor.getLong(cursor.getColumnIndex("date")));
        temperatureBean.setTime(cursor.getLong(cursor.getColumnIndex("time")));
        temperatureBean.setTemperature(FloatUtil.parser1Round(cursor.getFloat(cursor.getColumnIndex("temperature"))));
        temperatureBean.setOriginValue(cursor.getFloat(cursor.getColumnIndex("originValue")));
        temperatureBean.setWearStatus(cursor.getInt(cursor.getColumnIndex("wearStatus")) == 1);
        temperatureBean.setAdjustStatus(cursor.getInt(cursor.getColumnIndex("adjustStatus")) == 1);
        temperatureBean.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
    }

    private void setStatistics(long date,boolean distinct,Cursor cursor,TempStatisticsBean bean){

    }
}
