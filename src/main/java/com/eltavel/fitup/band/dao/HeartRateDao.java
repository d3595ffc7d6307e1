/*
 * Stores and reads heart-rate samples in the heartRate table of heartRate.db, and every query,
 * insert, update and delete is limited to the user ID that getUserID returns. Each public method
 * first makes sure the helper exists. It then takes a readable or writable database from
 * RateDaoManager for that helper, runs one statement or a loop of statements, and finishes by
 * calling close(), which asks the manager to close the database. Each row has a date column and a
 * time column; time is handled in milliseconds, since save2 scales seconds by 1000 and all offsets
 * are whole minutes of 60,000 ms. The save paths for device protocol records turn each record's
 * TimeData into a minute-precision timestamp, delete any row with that user and time, and insert a
 * new row with uploaded=0, which queryNeedUpload later returns.
 */
package com.eltavel.fitup.band.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.band.bean.AvgRateBean;
import com.eltavel.fitup.band.bean.HeartRateBean;
import com.eltavel.fitup.band.bean.HomeRateBean;
import com.eltavel.fitup.band.bean.HrStatisticsBean;
import com.eltavel.fitup.band.db.HeartRateHelper;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.dao.UserInfoResultDao;
import com.eltavel.fitup.utils.DateUtil;
import com.evmero.protocol.model.datas.HalfHourRateData;
import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.OriginData3;
import com.evmero.protocol.model.datas.TimeData;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance caches one helper and one user-lookup DAO and reuses them across calls. The db
 * field is overwritten at the start of every method and is only used until that method calls
 * close().
 */
public class HeartRateDao {
    private final Context context;
    /**
     * Created lazily by initHelper and kept for the life of this object; it is passed to
     * RateDaoManager.getInstance on every call, including the one in close().
     */
    private HeartRateHelper helper;
    /**
     * Every method fetches this again instead of relying on the value an earlier call left behind,
     * because each method ends with close().
     */
    private SQLiteDatabase db;
    /**
     * Created on the first getUserID call and reused after that; the user record itself is still
     * queried on every call.
     */
    private UserInfoResultDao uid;

    public HeartRateDao(Context context) {
        super();
        this.context = context;
    }

    /**
     * 根据时间查询数据
     *
     * @return 如果返回null说明没找到这个数据
     */
    public HeartRateBean queryByTime(long date, long time) {
        // Matches on userID, date and time together; if several rows share that key, only the
        // first row the cursor returns becomes the bean.
        initHelper();
        db = RateDaoManager.getInstance(helper).getReadableDatabase();
        String[] columns = {"_id", "userID", "date", "time", "rate", "uploaded"};
        String selection = "userID=? and date=? and time=?";
        String[] selectionArgs = {getUserID(), date + "", time + ""};
        Cursor cursor = db.query("heartRate", columns, selection, selectionArgs, null, null, null);
        if (cursor.moveToFirst()) {
            HeartRateBean bean = new HeartRateBean();
            bean.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            bean.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            bean.setTime(cursor.getLong(cursor.getColumnIndex("time")));
            bean.setRate(cursor.getInt(cursor.getColumnIndex("rate")));//心率值
            bean.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
            // The cursor and the database are released on both the found and the not-found paths;
            // any new early return has to do the same.
            cursor.close();
            close();
            return bean;
        }
        cursor.close();
        close();
        return null;
    }

    /**
     * 查询是否存在
     */
    private boolean checkExist(long date, long time) {
        // Runs the same lookup as queryByTime but only reports whether a row exists. It closes the
        // database before returning, so the next step in saveOrUpdate opens it again.
        initHelper();
        db = RateDaoManager.getInstance(helper).getReadableDatabase();
        String[] columns = {"_id", "userID", "date", "time", "rate", "uploaded"};
        String selection = "userID=? and date=? and time=?";
        String[] selectionArgs = {getUserID(), date + "", time + ""};
        Cursor cursor = db.query("heartRate", columns, selection, selectionArgs, null, null, null);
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
     * 初始化heartRate.db数据库
     */
    private void initHelper() {
        if (helper == null) {
            // The file name and schema version are fixed here for every method in this class,
            // because all of them go through this helper.
            helper = new HeartRateHelper(context, "heartRate.db", null, 2);
        }
    }

    /**
     * 根据日期查询心率数据
     *
     * @param date
     * @returns:List<HeartRateBean>
     */
    public List<HeartRateBean> queryByDate(long date) {
        initHelper();
        List<HeartRateBean> list = new ArrayList<>();
        db = RateDaoManager.getInstance(helper).getReadableDatabase();
        String[] columns = {"_id", "userID", "date", "time", "rate", "uploaded"};
        String selection = "userID=? and date=? ";
        String[] selectionArgs = {getUserID(), date + ""};
        // Rows come back ordered by time ascending, and an empty list, not null, means the day has
        // no samples.
        Cursor cursor = db.query("heartRate", columns, selection, selectionArgs, null, null, "time");
        while (cursor.moveToNext()) {
            HeartRateBean bean = new HeartRateBean();
            bean.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            bean.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            bean.setTime(cursor.getLong(cursor.getColumnIndex("time")));
            bean.setRate(cursor.getInt(cursor.getColumnIndex("rate")));//心率值
            bean.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
            list.add(bean);
        }
        cursor.close();
        close();
        return list;
    }

    /*
     * 返回某一天的平均值
     */
    public int getAvgRate(long date) {
        initHelper();
        db = RateDaoManager.getInstance(helper).getReadableDatabase();
        // rate > 0 leaves out zero readings, so a day with samples 0, 70 and 75 averages only 70
        // and 75.
        String sql = "select avg(rate) as avgRate from heartRate where rate >? and  userID=? and date=?";
        String[] selectionArgs = {"0", getUserID(), date + ""};
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        // An aggregate query always returns exactly one row, so this branch runs even for a day
        // with no samples. The average is then NULL, which the cursor reads as 0. Reading the
        // average with getInt drops the fraction: an average of 72.5 comes back as 72.
        if (cursor.moveToFirst()) {
            int avgRate = cursor.getInt(cursor.getColumnIndex("avgRate"));
            cursor.close();
            close();
            return avgRate;
        }
        cursor.close();
        close();
        return 0;
    }

    public int getMaxRate(long date) {
        initHelper();
        db = RateDaoManager.getInstance(helper).getReadableDatabase();
        // Only positive rates count. With no positive rate that day, the NULL maximum reads as 0.
        String sql = "select max(rate) as maxRate from heartRate where rate >? and userID=? and date=?";
        String[] selectionArgs = {"0", getUserID(), date + ""};
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        if (cursor.moveToFirst()) {
            int maxRate = cursor.getInt(cursor.getColumnIndex("maxRate"));
            cursor.close();
            close();
            return maxRate;
        }
        cursor.close();
        close();
        return 0;
    }

    public int getMinRate(long date) {
        initHelper();
        db = RateDaoManager.getInstance(helper).getReadableDatabase();
        // Zero readings are excluded so they cannot win the minimum; for samples 0, 62 and 70 the
        // result is 62, not 0.
        String sql = "select min(rate) as minRate from heartRate where rate >? and  userID=? and date=?";
        String[] selectionArgs = {"0", getUserID(), date + ""};
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        if (cursor.moveToFirst()) {
            int minRate = cursor.getInt(cursor.getColumnIndex("minRate"));
            cursor.close();
            close();
            return minRate;
        }
        cursor.close();
        close();
        return 0;
    }

    public int getRecent(long date) {
        initHelper();
        db = RateDaoManager.getInstance(helper).getReadableDatabase();
        // Sorting by time descending makes the first row the latest positive reading of the day.
        // The method returns 0 when the day has none.
        String sql = "select rate from heartRate where rate >? and  userID=? and date=? order by time desc";
        String[] selectionArgs = {"0", getUserID(), date + ""};
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        if (cursor.moveToFirst()) {
            int maxRate = cursor.getInt(cursor.getColumnIndex("rate"));
            cursor.close();
            close();
            return maxRate;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * 查询有数据的日期
     */
    public List<String> queryHasDataDate() {
        initHelper();
        List<String> list = new ArrayList<>();
        db = RateDaoManager.getInstance(helper).getReadableDatabase();
        // DISTINCT gives one entry per stored date no matter how many samples it holds, sorted
        // ascending; DateUtil.toDate then turns each long into a string.
        String sql = "select distinct date as hasDataDate from heartRate where userID=? order by date";
        String[] selectionArgs = {getUserID()};
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        while (cursor.moveToNext()) {
            list.add(DateUtil.toDate(cursor.getLong(cursor.getColumnIndex("hasDataDate"))));
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * 查询某一天的最大心率
     */
    public int queryMaxByDate(long date) {
        initHelper();
        db = RateDaoManager.getInstance(helper).getReadableDatabase();
        // There is no rate > 0 filter here, unlike getMaxRate. The result only differs from
        // getMaxRate when every row of the day is 0 or below.
        String sql = "select max(rate) as maxRate from heartRate where userID=? and date=?";
        String[] selectionArgs = {getUserID(), date + ""};
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        if (cursor.moveToFirst()) {
            int maxRate = cursor.getInt(cursor.getColumnIndex("maxRate"));
            cursor.close();
            close();
            return maxRate;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * 查询某一天的最小心率
     */
    public int queryMinByDate(long date) {
        initHelper();
        db = RateDaoManager.getInstance(helper).getReadableDatabase();
        // This is the same query as getMinRate with the placeholders in a different order, so the
        // selectionArgs order must follow the SQL.
        String sql = "select min(rate) as minRate from heartRate where userID=? and date=? and rate >?";
        String[] selectionArgs = {getUserID(), date + "", "0"};
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        if (cursor.moveToFirst()) {
            int minRate = cursor.getInt(cursor.getColumnIndex("minRate"));
            cursor.close();
            close();
            return minRate;
        }
        cursor.close();
        close();
        return 0;
    }

    public HrStatisticsBean queryStatistics(long startTime, long endTime) {
        initHelper();
        db = RateDaoManager.getInstance(helper).getReadableDatabase();
        // The filter is on the time column, not date, and BETWEEN includes both ends. Without an
        // ORDER BY, the rates list follows the cursor's row order.
        String sql = "select rate from heartRate where userID= ? and rate > ? and time between ? and ?";
        String[] selectionArgs = {getUserID(), "0", "" + startTime, "" + endTime};
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        HrStatisticsBean bean = new HrStatisticsBean();
        // The bean is stamped with startTime even when no rows match; max, min and average are
        // then all 0 and the list is empty.
        bean.setTime(startTime);
        int count = 0, minRate = 0, maxRate = 0, total = 0, rate = 0;
        List<Integer> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            rate = cursor.getInt(cursor.getColumnIndex("rate"));
            // 0 works as an "unset" marker for the minimum only because the query keeps just rate
            // > 0, so no real reading can be 0.
            if (minRate == 0) {
                minRate = rate;
            } else {
                minRate = Math.min(minRate, rate);
            }
            maxRate = Math.max(maxRate, rate);
            total += rate;
            count++;
            list.add(rate);
        }
        bean.setMax(maxRate);
        bean.setMin(minRate);
        if (count > 0) {
            // Worked example: rates 70, 65 and 80 give min 65, max 80 and total 215 over count 3.
            // 215/3 is about 71.67, which rounds to 72. The count check avoids dividing by zero on
            // an empty range.
            bean.setAvgHr(Math.round((float) total / count));
        } else {
            bean.setAvgHr(0);
        }
        // The raw rates are kept in row order, duplicates included, alongside the summary values.
        bean.setRates(list);
        cursor.close();
        close();
        return bean;
    }

    /*
     * 返回某一天的平均值
     */
    public float queryAvgByDate(long date) {
        initHelper();
        db = RateDaoManager.getInstance(helper).getReadableDatabase();
        // Same filter as getAvgRate, but the average is read with getFloat, so samples 70 and 75
        // give 72.5 instead of 72.
        String sql = "select avg(rate) as avgRate from heartRate where rate >? and  userID=? and  date=?";
        String[] selectionArgs = {"0", getUserID(), date + ""};
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        if (cursor.moveToFirst()) {
            float avgRate = cursor.getFloat(cursor.getColumnIndex("avgRate"));
            cursor.close();
            close();
            return avgRate;
        }
        cursor.close();
        close();
        return 0.0f;
    }

    /**
     * 返回某段时间内的平均值
     */
    public float queryAvgByTime(long startTime, long endTime) {
        initHelper();
        db = RateDaoManager.getInstance(helper).getReadableDatabase();
        // Averages positive rates whose time falls inside the inclusive range. Rows from different
        // dates are combined when the range covers them.
        String sql = "select avg(rate) as avgRate from heartRate where userID=? and rate > ? and time between ? and ?";
        String[] selectionArgs = {getUserID(), "0", startTime + "", endTime + ""};
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        if (cursor.moveToFirst()) {
            float avgRate = cursor.getFloat(cursor.getColumnIndex("avgRate"));
            cursor.close();
            close();
            return avgRate;
        }
        cursor.close();
        close();
        return 0.0f;
    }

    /**
     * 返回某一天的平均、最大、最小心率
     *
     * @param date
     */
    public AvgRateBean queryAvgRateByDate(long date) {
        initHelper();
        db = RateDaoManager.getInstance(helper).getReadableDatabase();
        // One aggregate query returns the average, maximum and minimum together, all ignoring zero
        // readings; on an empty day all three read as 0.
        String sql = "select avg(rate) as avgRate ,max(rate) as maxRate,min(rate)as minRate from heartRate where rate >? and userID=? and date=?";
        String[] selectionArgs = {"0", getUserID(), date + ""};
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        if (cursor.moveToFirst()) {
            AvgRateBean avgRateBean = new AvgRateBean();
            float avgRate = cursor.getFloat(cursor.getColumnIndex("avgRate"));
            int maxRate = cursor.getInt(cursor.getColumnIndex("maxRate"));
            int minRate = cursor.getInt(cursor.getColumnIndex("minRate"));
            avgRateBean.setAvgRate(avgRate);
            avgRateBean.setMaxRate(maxRate);
            avgRateBean.setMinRate(minRate);
            // The bean carries the date as the string from DateUtil.toDate, not as the stored
            // long.
            avgRateBean.setDate(DateUtil.toDate(date));
            cursor.close();
            close();
            return avgRateBean;
        }
        // Reached only if the cursor has no row. Only the average and date are set here, so max
        // and min keep the bean's defaults.
        AvgRateBean avgRateBean = new AvgRateBean();
        avgRateBean.setAvgRate(0.0f);
        avgRateBean.setDate(DateUtil.toDate(date));
        cursor.close();
        close();
        return avgRateBean;
    }

    /**
     * 查询某一天出现过的心率值（去重）
     */
    public List<Integer> queryRates(long date) {
        initHelper();
        db = RateDaoManager.getInstance(helper).getReadableDatabase();
        // Each positive rate appears once however often it was recorded. The query has no ORDER
        // BY, so the order follows SQLite's output.
        String sql = "select distinct rate as dRate from heartRate where rate >? and  userID=? and date=?";
        String[] selectionArgs = {"0", getUserID(), date + ""};
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        List<Integer> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            // A do-while is used because moveToFirst has already placed the cursor on the first
            // row; a while(moveToNext) loop here would skip it.
            do {
                list.add(cursor.getInt(cursor.getColumnIndex("dRate")));
            } while (cursor.moveToNext());
            cursor.close();
            close();
            return list;
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * 查询所有数据
     */
    public List<HeartRateBean> queryAll() {
        List<HeartRateBean> list = new ArrayList<>();
        initHelper();
        db = RateDaoManager.getInstance(helper).getReadableDatabase();
        String[] columns = {"_id", "userID", "date", "time", "rate", "uploaded"};
        String selection = "userID=?";
        String[] selectionArgs = {getUserID()};
        // Returns every row of the current user, zero readings included, ordered by date and then
        // time.
        Cursor cursor = db.query("heartRate", columns, selection, selectionArgs, null, null, "date,time");
        while (cursor.moveToNext()) {
            HeartRateBean bean = new HeartRateBean();
            bean.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            bean.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            bean.setTime(cursor.getLong(cursor.getColumnIndex("time")));
            bean.setRate(cursor.getInt(cursor.getColumnIndex("rate")));
            bean.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
            list.add(bean);
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * 查询指定时间内需要上传的数据
     */
    public List<HeartRateBean> queryNeedUpload(long startTime, long endTime) {
        List<HeartRateBean> list = new ArrayList<>();
        initHelper();
        db = RateDaoManager.getInstance(helper).getReadableDatabase();
        String[] columns = {"_id", "userID", "date", "time", "rate", "uploaded"};
        // Returns only rows still marked uploaded=0 whose time is inside the inclusive range. Rows
        // written by save2 carry uploaded=1 and never appear here.
        String selection = "userID=? and time between ? and ? and uploaded=?";
        String[] selectionArgs = {getUserID(), startTime + "", endTime + "", "0"};
        Cursor cursor = db.query("heartRate", columns, selection, selectionArgs, null, null, "date, time");
        while (cursor.moveToNext()) {
            HeartRateBean bean = new HeartRateBean();
            bean.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            bean.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            bean.setTime(cursor.getLong(cursor.getColumnIndex("time")));
            bean.setRate(cursor.getInt(cursor.getColumnIndex("rate")));
            bean.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
            list.add(bean);
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * 查询一段时间内的数据
     */
    public List<HeartRateBean> queryBetweenTime(long startTime, long endTime) {
        List<HeartRateBean> list = new ArrayList<>();
        initHelper();
        db = RateDaoManager.getInstance(helper).getReadableDatabase();
        String[] columns = {"_id", "userID", "date", "time", "rate", "uploaded"};
        // Unlike the statistics queries, this includes zero readings and every uploaded state.
        String selection = "userID=? and time between ? and ?";
        String[] selectionArgs = {getUserID(), startTime + "", endTime + ""};
        Cursor cursor = db.query("heartRate", columns, selection, selectionArgs, null, null, "date,time");
        while (cursor.moveToNext()) {
            HeartRateBean bean = new HeartRateBean();
            bean.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            bean.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            bean.setTime(cursor.getLong(cursor.getColumnIndex("time")));
            bean.setRate(cursor.getInt(cursor.getColumnIndex("rate")));
            bean.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
            list.add(bean);
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * 查询一段日期内的数据
     */
    public List<HeartRateBean> queryBetweenDate(long startDate, long endDate) {
        List<HeartRateBean> list = new ArrayList<>();
        initHelper();
        db = RateDaoManager.getInstance(helper).getReadableDatabase();
        String[] columns = {"_id", "userID", "date", "time", "rate", "uploaded"};
        // The date range is inclusive at both ends and compares the stored date longs directly.
        String selection = "userID=? and date between ? and ?";
        String[] selectionArgs = {getUserID(), startDate + "", endDate + ""};
        Cursor cursor = db.query("heartRate", columns, selection, selectionArgs, null, null, "date,time");
        while (cursor.moveToNext()) {
            HeartRateBean bean = new HeartRateBean();
            bean.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            bean.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            bean.setTime(cursor.getLong(cursor.getColumnIndex("time")));
            bean.setRate(cursor.getInt(cursor.getColumnIndex("rate")));
            bean.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
            list.add(bean);
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * 插入心率数据
     */
    public void save(HeartRateBean bean) {
        initHelper();
        // This is a plain insert with no existence check; saveOrUpdate is the path that replaces
        // an existing row. The userID comes from the current user, not from the bean.
        db = RateDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("userID", getUserID());
        cv.put("date", bean.getDate());
        cv.put("time", bean.getTime());
        cv.put("rate", bean.getRate());
        cv.put("uploaded", bean.getUploaded());
        db.insert("heartRate", null, cv);
        close();
    }

    /**
     * 插入多个心率数据
     */
    public void save2(List<HomeRateBean> list) {
        initHelper();
        db = RateDaoManager.getInstance(helper).getWritableDatabase();
        // The user ID is looked up once before the loop instead of once per row, unlike the
        // saveOrUpdate variants.
        String userID = getUserID();
        for (HomeRateBean heartRateBean : list) {
            ContentValues cv = new ContentValues();
            cv.put("userID", userID);
            // getT is a seconds value; multiplying by 1000L gives milliseconds and keeps the
            // product in long arithmetic. The date column is derived by formatting that instant
            // with DateUtil.toDate and reading it back with DateUtil.getDate.
            cv.put("date", DateUtil.getDate(DateUtil.toDate(heartRateBean.getT() * 1000L)));
            cv.put("time", heartRateBean.getT() * 1000L);
            cv.put("rate", heartRateBean.getHeartValue());
            // These rows are stored as already uploaded, so queryNeedUpload skips them. No delete
            // runs first, so inserting the same t twice leaves two rows.
            cv.put("uploaded", 1);
            db.insert("heartRate", null, cv);
        }
        close();
    }

    /**
     * 更新心率数据
     */
    public void update(HeartRateBean bean) {
        initHelper();
        db = RateDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues cv = new ContentValues();
        // Only rate and uploaded are changed; userID, date and time identify the row. When nothing
        // matches, the call changes nothing and reports nothing.
        cv.put("rate", bean.getRate());
        cv.put("uploaded", bean.getUploaded());
        String[] args = {getUserID(), bean.getDate() + "", bean.getTime() + ""};
        db.update("heartRate", cv, "userID=? and date=? and time=?", args);
        close();
    }

    /**
     * 保存心率数据，如果已存在就更新数据，不存在就插入数据
     */
    public void saveOrUpdate(HeartRateBean bean) {
        long date = bean.getDate();
        long time = bean.getTime();
        // The existing row is replaced by a delete and an insert rather than updated, so its _id
        // can change. checkExist, deleteByTime and save each open and close the database
        // separately.
        if (checkExist(date, time)) {
            deleteByTime(date, time);
        }
        save(bean);
    }

    /**
     * 保存半小时心率数据
     */
    public void saveOrUpdate2(List<HalfHourRateData> list) {
        // A null or empty list returns before any database is opened, so there is nothing to
        // close.
        if (list == null || list.size() <= 0) {
            return;
        }
        initHelper();
        db = RateDaoManager.getInstance(helper).getWritableDatabase();
        for (HalfHourRateData rateData : list) {
            TimeData timeData = rateData.getTime();
            String date = TimeData.getTwoStr(timeData.year) + "-" + TimeData.getTwoStr(timeData.month) + "-" + TimeData.getTwoStr(timeData.day);
            String time = TimeData.getTwoStr(timeData.hour) + ":" + TimeData.getTwoStr(timeData.minute);
            // Only year through minute reach the timestamp, so two records in the same minute map
            // to the same time and the later one replaces the earlier.
            long temptime = DateUtil.getTime(date + " " + time);
            // The delete matches userID and time only, not date as deleteByTime does, so any row
            // at that instant is replaced whatever its date column holds.
            String sql = "delete from heartRate where userID= ? and time=?";
            db.execSQL(sql, new Object[]{getUserID(), temptime});
            ContentValues cv = new ContentValues();
            cv.put("userID", getUserID());
            // The date column comes from rateData.getDate(), while time comes from the TimeData
            // fields, so the two columns are built from different sources.
            cv.put("date", DateUtil.getDate(rateData.getDate()));
            cv.put("time", temptime);
            cv.put("rate", rateData.getRateValue());
            // New rows start as not uploaded, which is what queryNeedUpload selects on.
            cv.put("uploaded", 0);
            db.insert("heartRate", null, cv);
        }
        close();
    }

    /**
     * 保存实时心率数据
     */
    public void saveOrUpdate3(List<OriginData> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        initHelper();
        db = RateDaoManager.getInstance(helper).getWritableDatabase();
        for (OriginData rateData : list) {
            TimeData timeData = rateData.getmTime();
            String date = TimeData.getTwoStr(timeData.year) + "-" + TimeData.getTwoStr(timeData.month) + "-" + TimeData.getTwoStr(timeData.day);
            String time = TimeData.getTwoStr(timeData.hour) + ":" + TimeData.getTwoStr(timeData.minute);

            // OriginData3 records are split by whether they carry a positive heart rate; any other
            // OriginData is stored directly with its rate value.
            if (rateData instanceof OriginData3) {
                // A positive rate is stored as one row at the record's minute, replacing any row
                // at that time.
                if (rateData.getRateValue() > 0) {//心率
                    long temptime = DateUtil.getTime(date + " " + time);
                    String sql = "delete from heartRate where userID= ? and time=?";
                    db.execSQL(sql, new Object[]{getUserID(), temptime});
                    ContentValues cv = new ContentValues();
                    cv.put("userID", getUserID());
                    cv.put("date", DateUtil.getDate(rateData.getDate()));
                    cv.put("time", temptime);
                    cv.put("rate", rateData.getRateValue());
                    cv.put("uploaded", 0);
                    db.insert("heartRate", null, cv);

                } else {//心电ecg      ppg
                    // Without a positive rate, readings are taken from the ppg array and, when
                    // needed, the ecg array, each element standing one minute after the previous
                    // one.
                    int[] ppgs = ((OriginData3) rateData).getPpgs();
                    int[] ecgs = ((OriginData3) rateData).getEcgs();
                    // 最多取前5个值，每个值间隔1分钟
                    if (ppgs != null && ppgs.length > 0) {
                        int len = ppgs.length;
                        // At most the first five elements are used, so an array of eight values
                        // fills minutes 0 to 4 only.
                        len = len > 5 ? 5 : len;
                        for (int i = 0; i < len; i++) {
                            int ppg = ppgs[i];
                            // A value must be above 40 to be stored, and ppg takes priority over
                            // the ecg value at the same index. Trace with ppgs {0, 75, 30} and
                            // ecgs {60, 0, 50}: i=0 stores ecg 60 at the base time, i=1 stores ppg
                            // 75 at +60,000 ms, and i=2 stores ecg 50 at +120,000 ms.
                            if (ppg > 40) {
                                // Index i moves the timestamp forward by i minutes, so i=3 adds
                                // 180,000 ms to the record's minute.
                                long temptime = DateUtil.getTime(date + " " + time) + (i * 60 * 1000L);
                                String sql = "delete from heartRate where userID= ? and time=?";
                                db.execSQL(sql, new Object[]{getUserID(), temptime});
                                ContentValues cv = new ContentValues();
                                cv.put("userID", getUserID());
                                cv.put("date", DateUtil.getDate(rateData.getDate()));
                                cv.put("time", temptime);
                                cv.put("rate", ppg);
                                cv.put("uploaded", 0);
                                db.insert("heartRate", null, cv);
                            } else {
                                // The length check keeps a shorter ecg array from being read past
                                // its end when the ppg array is longer.
                                if (ecgs != null && ecgs.length > i && ecgs[i] > 40) {
                                    long temptime = DateUtil.getTime(date + " " + time) + (i * 60 * 1000L);
                                    String sql = "delete from heartRate where userID= ? and time=?";
                                    db.execSQL(sql, new Object[]{getUserID(), temptime});
                                    ContentValues cv = new ContentValues();
                                    cv.put("userID", getUserID());
                                    cv.put("date", DateUtil.getDate(rateData.getDate()));
                                    cv.put("time", temptime);
                                    cv.put("rate", ecgs[i]);
                                    cv.put("uploaded", 0);
                                    db.insert("heartRate", null, cv);
                                }
                            }
                        }
                    } else {
                        // With no ppg values, up to five ecg values above 40 are stored using the
                        // same one-minute spacing.
                        if (ecgs != null && ecgs.length > 0) {
                            int len = ecgs.length;
                            len = len > 5 ? 5 : len;
                            for (int i = 0; i < len; i++) {
                                int ecg = ecgs[i];
                                if (ecg > 40) {
                                    long temptime = DateUtil.getTime(date + " " + time) + (i * 60 * 1000L);
                                    String sql = "delete from heartRate where userID= ? and time=?";
                                    db.execSQL(sql, new Object[]{getUserID(), temptime});
                                    ContentValues cv = new ContentValues();
                                    cv.put("userID", getUserID());
                                    cv.put("date", DateUtil.getDate(rateData.getDate()));
                                    cv.put("time", temptime);
                                    cv.put("rate", ecg);
                                    cv.put("uploaded", 0);
                                    db.insert("heartRate", null, cv);
                                }
                            }
                        }
                    }

                }
            } else {
                // Here the rate is stored without a > 0 check. A zero reading becomes a row that
                // the positive-only statistics ignore but queryByDate and queryAll still return.
                long temptime = DateUtil.getTime(date + " " + time);
                String sql = "delete from heartRate where userID= ? and time=?";
                db.execSQL(sql, new Object[]{getUserID(), temptime});
                ContentValues cv = new ContentValues();
                cv.put("userID", getUserID());
                cv.put("date", DateUtil.getDate(rateData.getDate()));
                cv.put("time", temptime);
                cv.put("rate", rateData.getRateValue());
                cv.put("uploaded", 0);
                db.insert("heartRate", null, cv);
            }


        }
        close();
    }


    /**
     * 保存实时心率数据（时间提前5分钟）
     */
    public void saveOrUpdate4(OriginData rateData) {
        initHelper();
        db = RateDaoManager.getInstance(helper).getWritableDatabase();
        TimeData timeData = rateData.getmTime();
        String date = TimeData.getTwoStr(timeData.year) + "-" + TimeData.getTwoStr(timeData.month) + "-" + TimeData.getTwoStr(timeData.day);
        String time = TimeData.getTwoStr(timeData.hour) + ":" + TimeData.getTwoStr(timeData.minute);
        // The timestamp is moved back five minutes (300,000 ms), so a record stamped 10:05 is
        // stored at 10:00, and the delete below replaces whatever row sits at 10:00.
        long temptime = DateUtil.getTime(date + " " + time) - 1000 * 60 * 5;
        String sql = "delete from heartRate where userID= ? and time=?";
        db.execSQL(sql, new Object[]{getUserID(), temptime});
        ContentValues cv = new ContentValues();
        cv.put("userID", getUserID());
        cv.put("date", DateUtil.getDate(rateData.getDate()));
        cv.put("time", temptime);
        cv.put("rate", rateData.getRateValue());
        cv.put("uploaded", 0);
        db.insert("heartRate", null, cv);
        close();
    }

    /**
     * 根据time删除心率数据
     */
    public void deleteByTime(long date, long time) {
        initHelper();
        db = RateDaoManager.getInstance(helper).getWritableDatabase();
        // All three key columns must match, unlike the saveOrUpdate2–4 deletes, which match userID
        // and time only.
        String sql = "userID=? and date=? and time=?";
        String[] args = {getUserID(), date + "", time + ""};
        db.delete("heartRate", sql, args);
        close();
    }

    /**
     * 根据date删除心率数据
     */
    public void deleteByDate(long date) {
        initHelper();
        db = RateDaoManager.getInstance(helper).getWritableDatabase();
        // Removes every sample of the current user whose stored date equals the given long,
        // leaving other users' rows alone.
        String sql = "userID=? and date=? ";
        String[] args = {getUserID(), date + ""};
        db.delete("heartRate", sql, args);
        close();
    }

    /**
     * 删除全部数据
     */
    public void deleteAll() {
        initHelper();
        db = RateDaoManager.getInstance(helper).getWritableDatabase();
        // Only the current user's rows are removed; rows saved under other IDs, including
        // "visitor", remain.
        db.delete("heartRate", "userID=?", new String[]{getUserID()});
        close();
    }

    /**
     * 删除一段日期内的数据
     */
    public void deleteBetweenDate(long startDate, long endDate) {
        initHelper();
        db = RateDaoManager.getInstance(helper).getWritableDatabase();
        // Both bounds are inclusive, so the rows for startDate and endDate are removed too.
        db.delete("heartRate", "userID=? and date between ? and ?", new String[]{getUserID(), startDate + "", endDate + ""});
        close();
    }

    private void close() {
        // Makes sure helper is set before asking the manager to close, since getInstance receives
        // it.
        initHelper();
        RateDaoManager.getInstance(helper).closeDatabase();
    }

    private String getUserID() {
        if (uid == null) {
            uid = new UserInfoResultDao(context);
        }
        // The user record is queried on every call, so a change of signed-in user takes effect on
        // the next DAO call. Inside the saveOrUpdate loops this lookup runs several times per
        // record.
        UserInfoResultBean user = uid.query();
        // With no user record, rows are stored and read under the fixed ID "visitor".
        return user != null ? user.getUserID() : "visitor";
    }
}
