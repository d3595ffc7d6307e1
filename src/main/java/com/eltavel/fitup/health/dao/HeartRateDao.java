/*
 * Stores and reads heart-rate readings in the heartRate table of a local SQLite database, one row
 * per user, date and timestamp, with a rate and an uploaded flag. Every public method fetches a
 * readable or writable database from RateDaoManager, keeps it in the db field, runs its query or
 * write, and then calls close() to hand it back, so each call stands on its own. Reads are scoped
 * to the current user from UserManager unless a userId is passed in, and day-based reads use a
 * window from the given date to 24 hours later. Writes come from app beans, batches already
 * uploaded, half-hour device records and raw device records; the raw-record path needs db opened
 * by its caller before saveOrUpdate5 runs.
 */
package com.eltavel.fitup.health.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.health.db.HeartRateHelper;
import com.eltavel.fitup.health.model.AvgRateBean;
import com.eltavel.fitup.health.model.HeartRateBean;
import com.eltavel.fitup.health.model.HomeRateBean;
import com.eltavel.fitup.health.model.HrStatisticsBean;
import com.eltavel.fitup.utils.DateUtil;
import com.evmero.protocol.model.datas.HalfHourRateData;
import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.OriginData3;
import com.evmero.protocol.model.datas.TimeData;

import java.util.ArrayList;
import java.util.List;

/**
 * 心率数据 增删改查
 */
public class HeartRateDao {

    /**
     * Helper created once in the constructor; it is the value handed to RateDaoManager.getInstance
     * on every call.
     */
    private HeartRateHelper helper;

    /**
     * Last database handed out by RateDaoManager; reassigned at the start of each public call, and
     * read without reassignment by saveOrUpdate5, which relies on its caller having set it.
     */
    private SQLiteDatabase db;

    /**
     * Application context used to build the helper and to look up the current user.
     */
    private final Context context;

    public HeartRateDao(Context context) {
        // Keeps the application context rather than the caller's, so a long-lived DAO does not
        // hold a shorter-lived one; initHelper must come after this assignment because it reads
        // context.
        this.context = context.getApplicationContext();
        initHelper();
    }

    public HeartRateBean queryByTime(long date,long time){
        db =RateDaoManager.getInstance(helper).getReadableDatabase();
        // Matches the exact user, date and time triple; if several rows share it only the first is
        // returned, and null comes back when none does.
        Cursor cursor =db.query("heartRate",new String[]{"_id","userID","date","time","rate","uploaded"},"userID = ? and date = ? and time = ?",new String[]{getUserID(),date+"",time+""},null,null,null);
        if(cursor.moveToFirst()){
            HeartRateBean bean =new HeartRateBean();
            setModel(cursor,bean);
            cursor.close();
            close();
            return bean;
        }else{
            cursor.close();
            close();
            return null;
        }
    }

    /**
     * Copies one cursor row into the bean; userID is selected by callers but not copied, since
     * every query feeding this method already filters on the user.
     */
    private void setModel(Cursor cursor,HeartRateBean bean){
        bean.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
        bean.setDate(cursor.getLong(cursor.getColumnIndex("date")));
        bean.setTime(cursor.getLong(cursor.getColumnIndex("time")));
        bean.setRate(cursor.getInt(cursor.getColumnIndex("rate")));
        bean.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
    }

    /**
     * Same lookup as queryByTime but only reports whether a row exists; it opens and closes its
     * own database, so saveOrUpdate can call it before deleting and saving.
     */
    private boolean checkExist(long date,long time){
        db =RateDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor =db.query("heartRate",new String[]{"_id","userID","date","time","rate","uploaded"},"userID = ? and date = ? and time = ?",new String[]{getUserID(),date+"",time+""},null,null,null);
        if(cursor.moveToFirst()){
            cursor.close();
            close();
            return true;
        }else{
            cursor.close();
            close();
            return false;
        }
    }

    private void initHelper() {
        // Database file name and schema version handed to HeartRateHelper.
        helper = new HeartRateHelper(context,"heartRate.db",null, 2);
    }

    public List<HeartRateBean> queryByDate(long date){
        List<HeartRateBean> list =new ArrayList<>();
        db =RateDaoManager.getInstance(helper).getReadableDatabase();
        // Rows are filtered by the date column, not by time, and sorted by time so the list runs
        // through the day in order.
        Cursor cursor =db.query("heartRate",new String[]{"_id","userID","date","time","rate","uploaded"},"userID = ? and date = ? ",new String[]{getUserID(),date+""},null,null,"time");
        while (cursor.moveToNext()){
            HeartRateBean bean =new HeartRateBean();
            setModel(cursor,bean);
            list.add(bean);
        }
        cursor.close();
        close();
        return list;
    }

    public int getAvgRate(long date){
        db =RateDaoManager.getInstance(helper).getReadableDatabase();
        // The window runs from date to date plus 86,400,000 ms, inclusive at both ends, so a
        // reading stamped exactly at the next midnight also counts here; rate > 0 drops zero
        // readings from the average. An aggregate without GROUP BY returns one row even when
        // nothing matches, so the zero-return branch is only a fallback.
        Cursor cursor =db.rawQuery("select avg(rate) as avgRate from heartRate where rate > ? and  userID = ? and time between ? and ?",new String[]{0+"",getUserID(),date+"",(date+24*60*60*1000)+""});
        if(cursor.moveToFirst()){
            // getInt reads the average as a whole number; queryAvgByDate reads the same aggregate
            // with getFloat when the fraction is needed.
            int avgRate =cursor.getInt(cursor.getColumnIndex("avgRate"));
            cursor.close();
            close();
            return avgRate;
        }else {
            cursor.close();
            close();
            return 0;
        }
    }
    /**
     * 这一天最大值
     * @param date
     * @return
     */
    public int getMaxRate(long date){
        db =RateDaoManager.getInstance(helper).getReadableDatabase();
        // Same one-day window and positive-rate filter as getAvgRate, taking the largest value.
        Cursor cursor =db.rawQuery("select max(rate) as maxRate from heartRate where rate > ? and userID = ? and time between ? and ? ",new String[]{0+"",getUserID(),date+"",(date+24*60*60*1000)+""});
        if(cursor.moveToFirst()){
            int maxRate =cursor.getInt(cursor.getColumnIndex("maxRate"));
            cursor.close();
            close();
            return maxRate;
        }else {
            cursor.close();
            close();
            return 0;
        }
    }

    public int getMinRate(long date){
        db =RateDaoManager.getInstance(helper).getReadableDatabase();
        // The rate > 0 condition matters most here: without it a single zero reading would make
        // the minimum 0.
        Cursor cursor =db.rawQuery("select min(rate) as minRate from heartRate where rate > ? and  userID = ? and time between ? and ? ",new String[]{0+"",getUserID(),date+"",(date+24*60*60*1000)+""});
        if(cursor.moveToFirst()){
            int minRate =cursor.getInt(cursor.getColumnIndex("minRate"));
            cursor.close();
            close();
            return minRate;
        }else {
            cursor.close();
            close();
            return 0;
        }
    }

    public int getRecent(long date){
        db =RateDaoManager.getInstance(helper).getReadableDatabase();
        // Newest first, so the first row is the latest positive reading in the day window; 0 is
        // returned when the day has none.
        Cursor cursor =db.rawQuery("select rate from heartRate where rate > ? and  userID = ? and time between ? and ? order by time desc",new String[]{0+"",getUserID(),date+"",(date+24*60*60*1000)+""});
        if(cursor.moveToFirst()){
            int minRate =cursor.getInt(cursor.getColumnIndex("rate"));
            cursor.close();
            close();
            return minRate;
        }else {
            cursor.close();
            close();
            return 0;
        }
    }

    public List<String> queryHasDataDate(){
        List<String> list =new ArrayList<>();
        db =RateDaoManager.getInstance(helper).getReadableDatabase();
        // One entry per distinct date value for the current user, ascending, each turned into text
        // by DateUtil.toDate.
        Cursor cursor =db.rawQuery("select distinct date as hasDataDate from heartRate where userID = ? order by date",new String[]{getUserID()});
        while (cursor.moveToNext()){
           list.add(DateUtil.toDate(cursor.getLong(cursor.getColumnIndex("hasDataDate"))));
        }
        cursor.close();
        close();
        return list;
    }

    public int queryMaxByDate(long date){
        db =RateDaoManager.getInstance(helper).getReadableDatabase();
        // Unlike getMaxRate there is no rate > 0 filter; zero readings cannot raise a maximum, so
        // the result only differs when the day holds nothing but zeros.
        Cursor cursor =db.rawQuery("select max(rate) as maxRate from heartRate where userID = ? and  time between ? and ?",new String[]{getUserID(),date+"",(date+24*60*60*1000)+""});
        if(cursor.moveToFirst()){
            int maxRate =cursor.getInt(cursor.getColumnIndex("maxRate"));
            cursor.close();
            close();
            return maxRate;
        }else {
            cursor.close();
            close();
            return 0;
        }
    }

    public int queryMinByDate(long date){
        db =RateDaoManager.getInstance(helper).getReadableDatabase();
        // Same conditions as getMinRate; only the order of the conditions and bound values
        // differs.
        Cursor cursor =db.rawQuery("select min(rate) as minRate from heartRate where userID = ? and time between ? and ? and rate > ?",new String[]{getUserID(),date+"",(date+24*60*60*1000)+"",0+""});
        if(cursor.moveToFirst()){
            int minRate =cursor.getInt(cursor.getColumnIndex("minRate"));
            cursor.close();
            close();
            return minRate;
        }else {
            cursor.close();
            close();
            return 0;
        }
    }

    public HrStatisticsBean queryStatistics(long startTime,long endTime){
        db =RateDaoManager.getInstance(helper).getReadableDatabase();
        // Caller-chosen window, inclusive at both ends; setStatistics turns the positive readings
        // into max, min, rounded average and the raw list.
        Cursor cursor =db.rawQuery("select rate from heartRate where userID= ? and rate > ? and time between ? and ?",new String[]{getUserID(),0+"",startTime+"",endTime+""});
        HrStatisticsBean bean =new HrStatisticsBean();
        setStatistics(startTime,cursor,bean);
        cursor.close();
        close();
        return bean;
    }

    public HrStatisticsBean queryStatistics2(long date,long startTime,long endTime){
        db =RateDaoManager.getInstance(helper).getReadableDatabase();
        // Adds a date column match on top of the time window, so a reading whose stored date
        // differs from the given one is left out even if its time falls inside.
        Cursor cursor =db.rawQuery("select rate from heartRate where userID= ? and date = ? and rate > ? and time between ? and ?",new String[]{getUserID(), date + "",0+"",startTime+"",endTime+""});
        HrStatisticsBean bean =new HrStatisticsBean();
        setStatistics(startTime,cursor,bean);
        cursor.close();
        close();
        return bean;
    }

    /**
     * Folds the cursor in one pass. min starts at 0 as an unset marker, which works because every
     * caller filters rate > 0. Example: rates 70, 65, 80 give max 80, min 65, sum 215 over 3 rows
     * and avgHr round(71.67) = 72. With no rows max, min and avgHr are 0 and the list is empty;
     * the bean's time is the window start.
     */
    private void setStatistics(long time,Cursor cursor,HrStatisticsBean bean){
        bean.setTime(time);
        List<Integer> list =new ArrayList<>();
        int max =0;
        int min =0;
        int sum =0;
        int i =0;
        while (cursor.moveToNext()){
            int rate =cursor.getInt(cursor.getColumnIndex("rate"));
            if(min == 0){
                min =rate;
            }else {
                min =Math.min(min,rate);
            }
            max =Math.max(max,rate);
            sum +=rate;
            i++;
            list.add(rate);
        }
        bean.setMax(max);
        bean.setMin(min);
        if (i > 0){
            bean.setAvgHr(Math.round((float) sum / (float)i));
        }else{
            bean.setAvgHr(0);
        }
        bean.setRates(list);
    }

    /**
     * Overload for any user: the id is passed in instead of read from UserManager, otherwise the
     * same as queryStatistics.
     */
    public HrStatisticsBean queryStatistics2(long startTime,long endTime,String userId){
        db =RateDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor =db.rawQuery("select rate from heartRate where userID= ? and rate > ? and time between ? and ?",new String[]{userId,0+"",startTime+"",endTime+""});
        HrStatisticsBean bean =new HrStatisticsBean();
        setStatistics(startTime,cursor,bean);
        cursor.close();
        close();
        return bean;
    }

    public float queryAvgByDate(long date){
        db =RateDaoManager.getInstance(helper).getReadableDatabase();
        // Same filter and window as getAvgRate but keeps the fractional part through getFloat.
        Cursor cursor =db.rawQuery("select avg(rate) as avgRate from heartRate where rate > ? and  userID = ? and  time between ? and ? ",new String[]{0+"",getUserID(),date+"",(date+24*60*60*1000)+""});
        if(cursor.moveToFirst()){
            float avgRate =cursor.getFloat(cursor.getColumnIndex("avgRate"));
            cursor.close();
            close();
            return avgRate;
        }else {
            cursor.close();
            close();
            return 0;
        }
    }

    /**
     * 时间段内的平均心率
     * @param startTime
     * @param endTime
     * @return
     */
    public float queryAvgByTime(long startTime,long endTime){
        db =RateDaoManager.getInstance(helper).getReadableDatabase();
        // Caller-chosen inclusive window rather than a single day; zero readings are excluded.
        Cursor cursor =db.rawQuery("select avg(rate) as avgRate from heartRate where userID= ? and rate > ? and time between ? and ?",new String[]{getUserID(),0+"",startTime+"",endTime+""});
        if(cursor.moveToFirst()){
            float avgRate =cursor.getFloat(cursor.getColumnIndex("avgRate"));
            cursor.close();
            close();
            return avgRate;
        }else {
            cursor.close();
            close();
            return 0;
        }
    }


    public AvgRateBean queryAvgRateByDate(long date){
        db =RateDaoManager.getInstance(helper).getReadableDatabase();
        // One aggregate row gives average, max and min together for the day window; the date is
        // stored as text through DateUtil.toDate.
        Cursor cursor =db.rawQuery("select avg(rate) as avgRate ,max(rate) as maxRate,min(rate)as minRate from heartRate where rate > ? and userID = ? and time between ? and ?",new String[]{0+"",getUserID(),date+"",(date+24*60*60*1000)+""});
        if(cursor.moveToFirst()){
            AvgRateBean bean =new AvgRateBean();
            float avgRate =cursor.getFloat(cursor.getColumnIndex("avgRate"));
            int maxRate =cursor.getInt(cursor.getColumnIndex("maxRate"));
            int minRate =cursor.getInt(cursor.getColumnIndex("minRate"));
            bean.setAvgRate(avgRate);
            bean.setMaxRate(maxRate);
            bean.setMinRate(minRate);
            bean.setDate(DateUtil.toDate(date));
            cursor.close();
            close();
            return bean;
        }else {
            // Fallback bean carrying only average 0 and the date; max and min are not set here.
            AvgRateBean bean =new AvgRateBean();
            bean.setAvgRate(0);
            bean.setDate(DateUtil.toDate(date));
            cursor.close();
            close();
            return bean;
        }
    }

    /**
     * Same as queryAvgRateByDate but for the user id supplied by the caller.
     */
    public AvgRateBean queryAvgRateByDate2(long date,String userId){
        db =RateDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor =db.rawQuery("select avg(rate) as avgRate ,max(rate) as maxRate,min(rate)as minRate from heartRate where rate > ? and userID = ? and time between ? and ?",new String[]{0+"",userId,date+"",(date+24*60*60*1000)+""});
        if(cursor.moveToFirst()){
            AvgRateBean bean =new AvgRateBean();
            float avgRate =cursor.getFloat(cursor.getColumnIndex("avgRate"));
            int maxRate =cursor.getInt(cursor.getColumnIndex("maxRate"));
            int minRate =cursor.getInt(cursor.getColumnIndex("minRate"));
            bean.setAvgRate(avgRate);
            bean.setMaxRate(maxRate);
            bean.setMinRate(minRate);
            bean.setDate(DateUtil.toDate(date));
            cursor.close();
            close();
            return bean;
        }else {
            AvgRateBean bean =new AvgRateBean();
            bean.setAvgRate(0);
            bean.setDate(DateUtil.toDate(date));
            cursor.close();
            close();
            return bean;
        }
    }

    public List<Integer> queryRates(long date){
        db =RateDaoManager.getInstance(helper).getReadableDatabase();
        // Distinct positive values only, with no ORDER BY, so duplicates collapse and list order
        // follows whatever SQLite returns; an empty day yields an empty list, never null.
        Cursor cursor =db.rawQuery("select distinct rate as dRate from heartRate where rate > ? and  userID = ? and time between ? and ?",new String[]{0+"",getUserID(),date+"",(date+24*60*60*1000)+""});
        List<Integer> list =new ArrayList<>();
        if(cursor.moveToFirst()){
            do {
                list.add(cursor.getInt(cursor.getColumnIndex("dRate")));
            } while (cursor.moveToNext());
            cursor.close();
            close();
            return list;
        }else{
            cursor.close();
            close();
            return list;
        }
    }

    public List<Integer> queryRates2(long date,String userId){
        db =RateDaoManager.getInstance(helper).getReadableDatabase();
        // Same as queryRates for a caller-supplied user id.
        Cursor cursor =db.rawQuery("select distinct rate as dRate from heartRate where rate > ? and  userID = ? and time between ? and ?",new String[]{0+"",userId,date+"",(date+24*60*60*1000)+""});
        List<Integer> list =new ArrayList<>();
        if(cursor.moveToFirst()){
            do {
                list.add(cursor.getInt(cursor.getColumnIndex("dRate")));
            } while (cursor.moveToNext());
            cursor.close();
            close();
            return list;
        }else{
            cursor.close();
            close();
            return list;
        }
    }

    public List<HeartRateBean> queryAll(){
        List<HeartRateBean> list =new ArrayList<>();
        db =RateDaoManager.getInstance(helper).getReadableDatabase();
        // Every reading of the current user, ordered by date then time.
        Cursor cursor =db.query("heartRate",new String[]{"_id","userID","date","time","rate","uploaded"},"userID = ?",new String[]{getUserID()},null,null,"date,time");
        while (cursor.moveToNext()){
            HeartRateBean bean =new HeartRateBean();
            setModel(cursor,bean);
            list.add(bean);
        }
        cursor.close();
        close();
        return  list;
    }
    /**
     * 查询需要上传的数据
     * @return
     */
    public  List<HeartRateBean> queryNeedUpload(long startTime,long endTime){
        List<HeartRateBean> list =new ArrayList<>();
        db =RateDaoManager.getInstance(helper).getReadableDatabase();
        // Only rows whose uploaded flag is 0, inside the inclusive time window and ordered by date
        // then time, so they can be sent in order.
        Cursor cursor =db.query("heartRate",new String[]{"_id","userID","date","time","rate","uploaded"},"userID = ? and time between ? and ? and uploaded=?",new String[]{getUserID(),startTime+"",endTime+"","0"},null,null,"date, time");
        while (cursor.moveToNext()){
            HeartRateBean bean =new HeartRateBean();
            setModel(cursor,bean);
            list.add(bean);
        }
        cursor.close();
        close();
        return  list;
    }

    public List<HeartRateBean> queryBetweenTime(long startTime,long endTime){
        List<HeartRateBean> list =new ArrayList<>();
        db =RateDaoManager.getInstance(helper).getReadableDatabase();
        // Filters on the time column, inclusive; queryBetweenDate below filters the date column
        // instead.
        Cursor cursor =db.query("heartRate",new String[]{"_id","userID","date","time","rate","uploaded"},"userID = ? and time between ? and ?",new String[]{getUserID(),startTime+"",endTime+""},null,null,"date,time");
        while (cursor.moveToNext()){
            HeartRateBean bean =new HeartRateBean();
            setModel(cursor,bean);
            list.add(bean);
        }
        cursor.close();
        close();
        return  list;
    }

    public List<HeartRateBean> queryBetweenDate(long startDate,long endDate){
        List<HeartRateBean> list =new ArrayList<>();
        db =RateDaoManager.getInstance(helper).getReadableDatabase();
        // Inclusive range on the date column, ordered by date then time.
        Cursor cursor =db.query("heartRate",new String[]{"_id","userID","date","time","rate","uploaded"},"userID = ? and date between ? and ?",new String[]{getUserID(),startDate+"",endDate+""},null,null,"date,time");
        while (cursor.moveToNext()){
            HeartRateBean bean =new HeartRateBean();
            setModel(cursor,bean);
            list.add(bean);
        }
        cursor.close();
        close();
        return  list;
    }

    public void save(HeartRateBean bean){
        // Plain insert under the current user's id; the bean's _id is not written, and no existing
        // row is checked, so callers wanting replacement go through saveOrUpdate.
        db =RateDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues values =new ContentValues();
        values.put("userID",getUserID());
        setValue(bean,values);
        db.insert("heartRate",null,values);
        close();
    }

    /**
     * Writes date, time, rate and uploaded; the caller adds userID before this.
     */
    private void setValue(HeartRateBean bean,ContentValues values){
        values.put("date", bean.getDate());
        values.put("time", bean.getTime());
        values.put("rate", bean.getRate());
        values.put("uploaded",bean.getUploaded());
    }

    /**
     * 批量保存已上传的首页心率数据
     * @param healthRates
     */
    public void save2(List<HomeRateBean> healthRates){
        // Batch insert inside one transaction so the rows are committed together rather than once
        // per row.
        db =RateDaoManager.getInstance(helper).getWritableDatabase();
        db.beginTransaction();
        // Looked up once outside the loop since it is the same for every row.
        String useId =getUserID();
        for(HomeRateBean bean:healthRates){
            ContentValues values =new ContentValues();
            values.put("userID",useId);
            // getT() is multiplied by 1000 to give the millisecond timestamp stored in time, and
            // DateUtil.getDate derives the date column from it; the 1000L literal makes the
            // product a long.
            values.put("date",DateUtil.getDate(bean.getT()*1000L));
            values.put("time",bean.getT()*1000L);
            values.put("rate",bean.getHeartValue());
            // Marked uploaded (1), so queryNeedUpload, which selects uploaded = 0, skips these
            // rows.
            values.put("uploaded",1);
            db.insert("heartRate",null,values);
        }
        // Marking success before endTransaction is what commits; endTransaction alone would roll
        // the inserts back.
        db.setTransactionSuccessful();
        db.endTransaction();
        close();
    }

    public void update(HeartRateBean bean){
        db =RateDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues values =new ContentValues();
        values.put("rate",bean.getRate());
        values.put("uploaded",bean.getUploaded());
        // Rows are located by user, date and time, and only rate and uploaded change; a bean whose
        // date or time matches no row updates nothing.
        db.update("heartRate",values,"userID = ? and date = ? and time = ?",new String[]{getUserID(),bean.getDate()+"",bean.getTime()+""});
        close();
    }

    public void saveOrUpdate(HeartRateBean bean){
       // Replace by delete-then-insert; checkExist, deleteByTime and save each open and close the
       // database on their own, so the steps do not share a transaction.
       boolean exist =checkExist(bean.getDate(),bean.getTime());
       if(exist){
           deleteByTime(bean.getDate(),bean.getTime());
       }
        save(bean);
    }

    public void saveOrUpdate2(List<HalfHourRateData> list){
        // Null or empty input returns before the database is opened.
        if(list == null||list.size() == 0){
            return;
        }
        db =RateDaoManager.getInstance(helper).getWritableDatabase();
        for (HalfHourRateData data:list){
            TimeData timeData = data.getTime();
            // Builds a "year-month-day hour:minute" text from the record's TimeData and lets
            // DateUtil.getTime turn it into the stored time.
            long time =DateUtil.getTime(TimeData.getTwoStr(timeData.year) + "-" + TimeData.getTwoStr(timeData.month) + "-"
                    + TimeData.getTwoStr(timeData.day) + " " + TimeData.getTwoStr(timeData.hour) + ":"
                    + TimeData.getTwoStr(timeData.minute));

            // Any existing row of this user at the same time is deleted first, whatever its date,
            // so resending a half-hour record replaces it rather than duplicating it.
            String sql ="delete from heartRate where userID= ? and time= ?";
            db.execSQL(sql,new Object[]{getUserID(),time});

            ContentValues values =new ContentValues();
            values.put("userID", getUserID());
            // The date column comes from the record's own date via DateUtil.getDate, separate from
            // the time built above.
            values.put("date", DateUtil.getDate(data.getDate()));
            values.put("time", time);
            values.put("rate", data.getRateValue());
            // New device data starts as not uploaded, so queryNeedUpload picks it up.
            values.put("uploaded", 0);
            db.insert("heartRate",null,values);
        }
        // No transaction is used here, so each delete and insert commits on its own.
        close();
    }

    public void saveOrUpdate3(List<OriginData> list){
        if(list == null||list.size() == 0){
            return;
        }
        db =RateDaoManager.getInstance(helper).getWritableDatabase();
        // The whole list goes in one transaction on the db opened just above; saveOrUpdate5 uses
        // that same db field, so the open must happen first.
        db.beginTransaction();
        for (OriginData data:list){
            saveOrUpdate5(data);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        close();
    }

    public void saveOrUpdate4(OriginData data){
        // Single-record form: opens db for saveOrUpdate5 and closes it afterwards.
        db =RateDaoManager.getInstance(helper).getWritableDatabase();
        saveOrUpdate5(data);
        close();
    }

    public void saveOrUpdate5(OriginData data){
        // Works on whatever db currently holds and never opens or closes it, so it must run
        // between an open and close() as saveOrUpdate3 and saveOrUpdate4 arrange. It only inserts
        // and never deletes, so the same record saved twice gives two rows.
        TimeData timeData = data.getmTime();
        long time =DateUtil.getTime(TimeData.getTwoStr(timeData.year) + "-" + TimeData.getTwoStr(timeData.month) + "-"
                + TimeData.getTwoStr(timeData.day) + " " + TimeData.getTwoStr(timeData.hour) + ":"
                + TimeData.getTwoStr(timeData.minute));

        // OriginData3 records carry a rate plus ppg and ecg arrays; any other OriginData is stored
        // only when its rate exceeds 40.
        if(data instanceof OriginData3){
            int rate =data.getRateValue();
            // Any positive rate is kept in this branch, with no 40 threshold applied.
            if(rate > 0){
                ContentValues values =new ContentValues();
                values.put("userID",getUserID());
                values.put("date",DateUtil.getDate(data.getDate()));
                values.put("time",time);
                values.put("rate",data.getRateValue());
                values.put("uploaded",0);
                db.insert("heartRate",null,values);
            }else {
                // 无心率值时取前5个ppg值（无效时取ecg值），每分钟一条
                OriginData3 data3 =(OriginData3)data;
                int[] ppgs =data3.getPpgs();
                int[] ecgs =data3.getEcgs();
                if(ppgs!= null&&ppgs.length > 0){
                    // At most the first five samples are used, one per minute from time; a ppg
                    // value above 40 wins, otherwise the ecg at the same index is tried. Example:
                    // ppgs [72, 30, 75, 0, 80, 90] and ecgs [70, 68] store 72 at time, 68 at +1
                    // min, 75 at +2 min, nothing at +3 min because ecgs has no index 3, and 80 at
                    // +4 min; 90 is past the fifth sample and ignored.
                    int length =ppgs.length > 5 ? 5 :ppgs.length;
                    for(int i =0;i <length;i++){
                        int ppg =ppgs[i];
                        if(ppg > 40){
                            ContentValues values =new ContentValues();
                            values.put("userID",getUserID());
                            values.put("date",DateUtil.getDate(data.getDate()));
                            // i is at most 4, so i*60*1000 stays well within int before it is
                            // added to the long time.
                            values.put("time",time+i*60*1000);
                            values.put("rate",ppg);
                            values.put("uploaded",0);
                            db.insert("heartRate",null,values);
                        }else {
                            // The length check keeps the fallback from reading past a shorter ecg
                            // array.
                            if(ecgs != null && ecgs.length > i){
                                int ecg =ecgs[i];
                                if(ecg > 40){
                                    ContentValues values =new ContentValues();
                                    values.put("userID",getUserID());
                                    values.put("date",DateUtil.getDate(data.getDate()));
                                    values.put("time",time+i*60*1000);
                                    values.put("rate",ecg);
                                    values.put("uploaded",0);
                                    db.insert("heartRate",null,values);
                                }
                            }
                        }
                    }
                }else if(ecgs != null &&ecgs.length > 0){
                    // Without usable ppg data the first five ecg samples are used the same way,
                    // each above 40 stored at its own minute offset.
                    int length =ecgs.length > 5 ? 5 :ecgs.length;
                    for(int i =0;i <length;i++){
                        int ecg =ecgs[i];
                        if(ecg > 40){
                            ContentValues values =new ContentValues();
                            values.put("userID",getUserID());
                            values.put("date",DateUtil.getDate(data.getDate()));
                            values.put("time",time+i*60*1000);
                            values.put("rate",ecg);
                            values.put("uploaded",0);
                            db.insert("heartRate",null,values);
                        }
                    }
                }
            }

        }else {
            int rate =data.getRateValue();
            // Readings of 40 or below are dropped for records that are not OriginData3.
            if(rate > 40){
                ContentValues values =new ContentValues();
                values.put("userID",getUserID());
                values.put("date",DateUtil.getDate(data.getDate()));
                values.put("time",time);
                values.put("rate",rate);
                values.put("uploaded",0);
                db.insert("heartRate",null,values);
            }
        }
    }

    public void deleteByTime(long date,long time){
        db =RateDaoManager.getInstance(helper).getWritableDatabase();
        // Removes the exact user, date and time row; saveOrUpdate relies on this before
        // re-inserting.
        db.delete("heartRate","userID = ? and date = ? and time = ?",new String[]{getUserID(),date+"",time+""});
        close();
    }

    public void deleteByDate(long date){
        db =RateDaoManager.getInstance(helper).getWritableDatabase();
        // Clears every reading of the current user whose date column equals the given value.
        db.delete("heartRate","userID = ? and date = ? ",new String[]{getUserID(),date+""});
        close();
    }

    public void deleteAll(){
        db =RateDaoManager.getInstance(helper).getWritableDatabase();
        // Only the current user's rows are deleted; other users' rows in the same table stay.
        db.delete("heartRate","userID = ?",new String[]{getUserID()});
        close();
    }

    /**
     * 根据时间区间删除
     * @param startDate
     * @param endDate
     */
    public void deleteBetweenDate(long startDate,long endDate){
       db =RateDaoManager.getInstance(helper).getWritableDatabase();
       // Inclusive range on the date column, limited to the current user.
       db.delete("heartRate","userID = ? and date between ? and ?",new String[]{getUserID(),startDate+"",endDate+""});
       close();
    }

    private void close(){
        // Hands the database back through RateDaoManager; each public method calls this once after
        // its work, while saveOrUpdate5 leaves it to its caller.
        RateDaoManager.getInstance(helper).closeDatabase();
    }

    private String getUserID(){
       // Current user's id from UserManager, looked up anew each time rather than cached in a
       // field, so a change of user shows in the next call.
       return UserManager.getInstance(context).getUserID();
    }
}
