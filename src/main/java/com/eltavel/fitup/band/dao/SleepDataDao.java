/*
 * Stores and reads per-user sleep segments in the sleepData table of a local SQLite database,
 * converting between its rows and the SleepDataBean, HomeSleepBean and Sleep objects. Public
 * methods follow one cycle. initHelper lazily builds the open helper,
 * SleepDaoManager.getInstance(helper) hands out a readable or writable handle that is kept in the
 * db field, one statement or loop runs, and most methods finish by calling close(), which asks the
 * manager to close the database. Every insert, query, update and delete is scoped to getUserID(),
 * so a call only touches rows whose userID equals the current id, which is "visitor" when no user
 * info is stored. A segment is matched by its date and sleepDown pair in saveOrUpdate, checkExist,
 * queryByTime, update and the two-argument delete. The band paths saveOrUpdate2 and saveOrUpdate3
 * instead clear overlapping same-day rows before they insert.
 */
package com.eltavel.fitup.band.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.band.bean.HomeSleepBean;
import com.eltavel.fitup.band.bean.SleepDataBean;
import com.eltavel.fitup.band.db.SleepDataHelper;
import com.eltavel.fitup.deviceopt.mode.Sleep;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.dao.UserInfoResultDao;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.model.datas.TimeData;

import java.util.ArrayList;
import java.util.List;

/**
 * 睡眠数据
 */

public class SleepDataDao {


    /**
     * Created once per DAO instance by initHelper and reused after that. Every database handle in
     * this class is obtained by passing this helper to SleepDaoManager.getInstance, so it must be
     * set before any handle is requested.
     */
    private SleepDataHelper helper;
    /**
     * Overwritten at the start of each operation with the handle just fetched, so it only refers
     * to the most recent call's database. No method relies on a value left here by an earlier
     * call.
     */
    private SQLiteDatabase db;
    /**
     * Built lazily by getUserID the first time a user id is needed, then reused for every later
     * lookup of the stored user info.
     */
    private UserInfoResultDao uid;
    /**
     * Kept only for the two lazy constructions, the open helper and the user-info DAO. The
     * constructor itself does no database work, so creating this DAO opens nothing until a method
     * runs.
     */
    private final Context context;

    public SleepDataDao(Context context) {
        this.context = context;
    }

    /**
     * 存储单条睡眠记录
     * @param sleepDataBean
     */
    public void save(SleepDataBean sleepDataBean){
        // initHelper has to run before SleepDaoManager.getInstance because the helper field is
        // passed to it, and on a fresh DAO that field is still null.
        initHelper();
        db = SleepDaoManager.getInstance(helper).getWritableDatabase();

        // Each bean field is read into a local and then stored under the column of the same name
        // with no unit conversion. The bean must already hold values in the units the table uses,
        // unlike save2, which scales hours by 60 and seconds by 1000.
        long date = sleepDataBean.getDate();
        int cali_flag = sleepDataBean.getCali_flag();
        int sleepQulity = sleepDataBean.getSleepQulity();
        int wakeCount = sleepDataBean.getWakeCount();
        int deepSleepTime = sleepDataBean.getDeepSleepTime();
        int lowSleepTime = sleepDataBean.getLowSleepTime();
        int allSleepTime = sleepDataBean.getAllSleepTime();
        String sleepLine = sleepDataBean.getSleepLine();
        long sleepDown = sleepDataBean.getSleepDown();
        long sleepUp = sleepDataBean.getSleepUp();
        int uploaded = sleepDataBean.getUploaded();
        String oneSleLine = sleepDataBean.getOneSleLine();
        int span = sleepDataBean.getSpan();
        int sleepType = sleepDataBean.getSleepType();
        int sleepTag = sleepDataBean.getSleepTag();
        int getUpScore = sleepDataBean.getGetUpScore();
        int deepScore = sleepDataBean.getDeepScore();
        int sleepEfficiencyScore = sleepDataBean.getSleepEfficiencyScore();
        int fallAsleepScore = sleepDataBean.getFallAsleepScore();
        int sleepTimeScore = sleepDataBean.getSleepTimeScore();
        int exitSleepScore = sleepDataBean.getExitSleepScore();
        int exitSleepMode = sleepDataBean.getExitSleepMode();
        int deepAndLightMode = sleepDataBean.getDeepAndLightMode();
        int getUpDuration = sleepDataBean.getGetUpDuration();
        int otherDuration = sleepDataBean.getOtherDuration();
        int firstDeepDuration = sleepDataBean.getFirstDeepDuration();
        int getUpToDeepAvg = sleepDataBean.getGetUpToDeepAvg();
        int onePointDuration = sleepDataBean.getOnePointDuration();
        int accurateType = sleepDataBean.getAccurateType();
        int insomniaTag = sleepDataBean.getInsomniaTag();
        int insomniaScore = sleepDataBean.getInsomniaScore();
        int insomniaTimes = sleepDataBean.getInsomniaTimes();
        int insomniaLength = sleepDataBean.getInsomniaLength();
        String startInsomniaTime = sleepDataBean.getStartInsomniaTime();
        String stopInsomniaTime = sleepDataBean.getStopInsomniaTime();
        int insomniaDuration = sleepDataBean.getInsomniaDuration();

        // The userID column is not taken from the bean but from the currently stored user. A bean
        // saved while another user is active is therefore filed under that user's id.
        ContentValues values = new ContentValues();
        values.put("userID",getUserID());
        values.put("date",date);
        values.put("cali_flag",cali_flag);
        values.put("sleepQulity",sleepQulity);
        values.put("wakeCount",wakeCount);
        values.put("deepSleepTime",deepSleepTime);
        values.put("lowSleepTime",lowSleepTime);
        values.put("allSleepTime",allSleepTime);
        values.put("sleepLine",sleepLine);
        values.put("sleepDown",sleepDown);
        values.put("sleepUp",sleepUp);
        values.put("uploaded",uploaded);
        values.put("oneSleLine",oneSleLine);
        values.put("span",span);
        values.put("sleepType",sleepType);
        values.put("sleepTag",sleepTag);
        values.put("getUpScore",getUpScore);
        values.put("deepScore",deepScore);
        values.put("sleepEfficiencyScore",sleepEfficiencyScore);
        values.put("fallAsleepScore",fallAsleepScore);
        values.put("sleepTimeScore",sleepTimeScore);
        values.put("exitSleepScore",exitSleepScore);
        values.put("exitSleepMode",exitSleepMode);
        values.put("deepAndLightMode",deepAndLightMode);
        values.put("getUpDuration",getUpDuration);
        values.put("otherDuration",otherDuration);
        values.put("firstDeepDuration",firstDeepDuration);
        values.put("getUpToDeepAvg",getUpToDeepAvg);
        values.put("onePointDuration",onePointDuration);
        values.put("accurateType",accurateType);
        values.put("insomniaTag",insomniaTag);
        values.put("insomniaScore",insomniaScore);
        values.put("insomniaTimes",insomniaTimes);
        values.put("insomniaLength",insomniaLength);
        values.put("startInsomniaTime",startInsomniaTime);
        values.put("stopInsomniaTime",stopInsomniaTime);
        values.put("insomniaDuration",insomniaDuration);

        // Nothing here looks for an existing row with the same date and sleepDown. Unless the
        // table itself forbids it, a repeated save adds a second row, and the day's sums in
        // getDeepSleep, getLowSleep and getTotalSleep then count both. Use saveOrUpdate when the
        // segment may already be stored.
        db.insert("sleepData", null, values);
        // The handle is released through the manager right after the insert. The db field still
        // holds the old reference afterwards, and the next call fetches a fresh one.
        close();
    }

    /**
     * 若数据库的初始化助手对象未实例化则进行实例化
     */
    private void initHelper() {
        // The null check means the helper is constructed only once per DAO, and later calls do
        // nothing. That is why every operation, and close() too, can call initHelper
        // unconditionally.
        if (helper == null) {
            // The file name and schema version 4 are handed to the helper. The columns written and
            // read throughout this class have to exist in the table that helper defines for that
            // version.
            helper = new SleepDataHelper(context, "sleepData.db", null, 4);
        }
    }

    /**
     * 存储和查询时 总时间用 SleHour + SleMinute 其他拼接
     */
    public void save2(List<HomeSleepBean> list) {
        // Bulk import of HomeSleepBean objects. One writable handle and one user-id lookup serve
        // the whole list, and close() runs once after the loop. An empty list just opens and
        // closes the database without writing anything.
        initHelper();
        db = SleepDaoManager.getInstance(helper).getWritableDatabase();
        // The id is looked up once outside the loop, so every row of the batch gets the same id
        // and the user-info query is not repeated for each element.
        String userId = getUserID();

        for (HomeSleepBean sleepBean : list) {

            ContentValues values = new ContentValues();
            values.put("userID", userId);
            // getT() is treated as seconds, turned into milliseconds, formatted by DateUtil.toDate
            // and parsed back by DateUtil.getDate. The date column therefore holds what getDate
            // yields for that string, not the raw timestamp. The 1000L makes the product long, so
            // 3,000,000 seconds gives 3,000,000,000 ms instead of wrapping past the int limit of
            // 2,147,483,647.
            String date = DateUtil.toDate(sleepBean.getT() * 1000L);
            values.put("date", DateUtil.getDate(date));
            // Imported rows always get cali_flag 0, whatever the source object held.
            values.put("cali_flag", 0);
            values.put("sleepQulity", sleepBean.getSleepLevel());
            values.put("wakeCount", sleepBean.getWakeupTime());
            // Hour values are scaled to minutes and any fractional part of the product is dropped.
            // For example, 1.5 deep hours becomes 90, and 1.26 becomes 75 because 75.6 is
            // truncated.
            values.put("deepSleepTime", (int) (sleepBean.getDeepHour() * 60));
            values.put("lowSleepTime", (int) (sleepBean.getLightHour() * 60));
            // Total sleep combines the hour and minute fields, so 7 hours 25 minutes gives 7*60+25
            // = 445. That is the same minute unit the deep and light columns get after scaling.
            values.put("allSleepTime", sleepBean.getSleHour() * 60 + sleepBean.getSleMinute());
            values.put("sleepLine", sleepBean.getSleLine());
            // Bed and rise times are converted from seconds to milliseconds with long arithmetic,
            // for the same overflow reason as the date above.
            values.put("sleepDown", sleepBean.getSleepTime() * 1000L);
            values.put("sleepUp", sleepBean.getWakeTime() * 1000L);
            // Imported rows are marked uploaded = 1. queryNeedUpload selects only uploaded = 0, so
            // it will never return them.
            values.put("uploaded", 1);
            values.put("oneSleLine", sleepBean.getOneSleLine());
            values.put("span", sleepBean.getSpan());
            values.put("sleepType", sleepBean.getSleepType());
            values.put("sleepTag", sleepBean.getSleepTag());
            values.put("getUpScore", sleepBean.getGetUpScore());
            values.put("deepScore", sleepBean.getDeepScore());
            values.put("sleepEfficiencyScore", sleepBean.getSleepEfficiencyScore());
            values.put("fallAsleepScore", sleepBean.getFallAsleepScore());
            values.put("sleepTimeScore", sleepBean.getSleepTimeScore());
            values.put("exitSleepScore", sleepBean.getExitSleepScore());
            values.put("exitSleepMode", sleepBean.getExitSleepMode());
            values.put("deepAndLightMode", sleepBean.getDeepAndLightMode());
            // The getUp, other and insomnia durations get the same truncating ×60 scaling as the
            // deep and light hours. firstDeepDuration, getUpToDeepAvg and onePointDuration are
            // copied unscaled.
            values.put("getUpDuration", (int) (sleepBean.getGetUpDuration() * 60));
            values.put("otherDuration", (int) (sleepBean.getOtherDuration() * 60));
            values.put("firstDeepDuration", sleepBean.getFirstDeepDuration());
            values.put("getUpToDeepAvg", sleepBean.getGetUpToDeepAvg());
            values.put("onePointDuration", sleepBean.getOnePointDuration());
            values.put("accurateType", sleepBean.getAccurateType());
            values.put("insomniaTag", sleepBean.getInsomniaTag());
            values.put("insomniaScore", sleepBean.getInsomniaScore());
            values.put("insomniaTimes", sleepBean.getInsomniaTimes());    //失眠次数
            values.put("insomniaLength", sleepBean.getInsomniaLength());   //失眠段个数
            values.put("startInsomniaTime", sleepBean.getStartInsomniaTime());
            values.put("stopInsomniaTime", sleepBean.getStopInsomniaTime());
            values.put("insomniaDuration", (int) (sleepBean.getInsomniaDuration() * 60));   //失眠时长

            // Each element gets its own insert, with no transaction around the loop. If an insert
            // fails partway, the rows already written from the list stay stored. A night imported
            // twice is also not merged here.
            db.insert("sleepData", null, values);
        }
        close();
    }

    /**
     * 根据日期，返回这一天最小的span值
     *
     * @param date
     * @return
     */
    public int querySpanByDate(long date) {
        // Takes the smallest span among all of the user's segments on that date; segments with
        // span 3 and 1 give 1. An aggregate without GROUP BY always returns exactly one row, even
        // when no rows match. So moveToFirst succeeds, and an empty day produces a NULL minSpan
        // rather than reaching the fallback return below.
        initHelper();
        db = SleepDaoManager.getInstance(helper).getReadableDatabase();

        String sql = "select min(span) as minSpan from sleepData where userID=? and date=?";

        // rawQuery accepts only String arguments, so the date is bound as its decimal text ("" +
        // date). It must equal the stored value exactly to match.
        Cursor cursor = db.rawQuery(sql, new String[]{getUserID(), "" + date});
        if (cursor.moveToFirst()) {
            // getColumnIndex looks up the alias minSpan defined in the SQL string, so renaming the
            // alias means changing both places.
            int sleep = cursor.getInt(cursor.getColumnIndex("minSpan"));
            cursor.close();
            close();
            return sleep;
        }
        // Reached only when the cursor has no first row. Both the cursor and the database are
        // released on each path, so the handle is freed whichever branch returns.
        cursor.close();
        close();
        return 0;
    }

    /**
     * 根据日期，返回这一天最小的accurateType
     *
     * @param date 日期
     * @return
     */
    public int queryAccurateType(long date) {
        // Same single-row aggregate pattern as querySpanByDate, here taking the smallest
        // accurateType among the day's segments. With segments of type 2 and 1 the result is 1.
        initHelper();
        db = SleepDaoManager.getInstance(helper).getReadableDatabase();

        String sql = "select min(accurateType) as minAccurateType from sleepData where userID=? and date=?";

        Cursor cursor = db.rawQuery(sql, new String[]{getUserID(), "" + date});
        if (cursor.moveToFirst()) {
            int minAccurateType = cursor.getInt(cursor.getColumnIndex("minAccurateType"));
            cursor.close();
            close();
            return minAccurateType;
        }


        cursor.close();
        close();
        return 0;
    }


    /**
     * Returns the smallest sleepType among the user's rows for the given date, with the same
     * one-row aggregate and release-on-both-paths pattern as querySpanByDate. A day with segments
     * of type 3 and 1 reports 1.
     */
    public int queryTypeByDate(long date) {
        initHelper();
        db = SleepDaoManager.getInstance(helper).getReadableDatabase();

        String sql = "select min(sleepType) as minType from sleepData where userID=? and date=?";

        Cursor cursor = db.rawQuery(sql, new String[]{getUserID(), "" + date});
        if (cursor.moveToFirst()) {
            int sleep = cursor.getInt(cursor.getColumnIndex("minType"));
            cursor.close();
            close();
            return sleep;
        }


        cursor.close();
        close();
        return 0;
    }

    /**
     * 根据日期，返回这一天的所有睡眠记录
     *
     * @param date
     * @return
     */
    public List<SleepDataBean> queryByDate(long date) {
        // Rows for one date come back ordered by sleepDown, so the list runs from the earliest
        // segment to the latest. A date with no rows gives an empty list, never null.
        List<SleepDataBean> list = new ArrayList<>();
        initHelper();
        db = SleepDaoManager.getInstance(helper).getReadableDatabase();

        // The projection names all 38 columns. getColumnIndex returns -1 for a name that is not in
        // the projection, so any column read in the loop below must also be requested here.
        Cursor cursor = db.query("sleepData",
                new String[]{
                        "_id",
                        "userID",
                        "date",
                        "cali_flag",
                        "sleepQulity",
                        "wakeCount",
                        "deepSleepTime",
                        "lowSleepTime",
                        "allSleepTime",
                        "sleepLine",
                        "sleepDown",
                        "sleepUp",
                        "uploaded",
                        "oneSleLine",
                        "span",
                        "sleepType",
                        "sleepTag",
                        "getUpScore",
                        "deepScore",
                        "sleepEfficiencyScore",
                        "fallAsleepScore",
                        "sleepTimeScore",
                        "exitSleepScore",
                        "exitSleepMode",
                        "deepAndLightMode",
                        "getUpDuration",
                        "otherDuration",
                        "firstDeepDuration",
                        "getUpToDeepAvg",
                        "onePointDuration",
                        "accurateType",
                        "insomniaTag",
                        "insomniaScore",
                        "insomniaTimes",
                        "insomniaLength",
                        "startInsomniaTime",
                        "stopInsomniaTime",
                        "insomniaDuration",

                },
                "userID=? and date=?", new String[]{getUserID(), "" + date}, null, null, "sleepDown");
        // moveToNext starts from before the first row and visits each row once. It returns false
        // immediately on an empty result.
        while (cursor.moveToNext()) {
            SleepDataBean sleepDataBean = new SleepDataBean();

            // Every selected column except userID is copied into the bean. The four text columns
            // use getString, the timestamp-like columns date, sleepDown and sleepUp use getLong,
            // and the rest, including _id, are read as int.
            sleepDataBean.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            sleepDataBean.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            sleepDataBean.setCali_flag(cursor.getInt(cursor.getColumnIndex("cali_flag")));
            sleepDataBean.setSleepQulity(cursor.getInt(cursor.getColumnIndex("sleepQulity")));
            sleepDataBean.setWakeCount(cursor.getInt(cursor.getColumnIndex("wakeCount")));
            sleepDataBean.setDeepSleepTime(cursor.getInt(cursor.getColumnIndex("deepSleepTime")));
            sleepDataBean.setLowSleepTime(cursor.getInt(cursor.getColumnIndex("lowSleepTime")));
            sleepDataBean.setAllSleepTime(cursor.getInt(cursor.getColumnIndex("allSleepTime")));
            sleepDataBean.setSleepLine(cursor.getString(cursor.getColumnIndex("sleepLine")));
            sleepDataBean.setSleepDown(cursor.getLong(cursor.getColumnIndex("sleepDown")));
            sleepDataBean.setSleepUp(cursor.getLong(cursor.getColumnIndex("sleepUp")));
            sleepDataBean.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
            sleepDataBean.setOneSleLine(cursor.getString(cursor.getColumnIndex("oneSleLine")));
            sleepDataBean.setSpan(cursor.getInt(cursor.getColumnIndex("span")));
            sleepDataBean.setSleepType(cursor.getInt(cursor.getColumnIndex("sleepType")));
            sleepDataBean.setSleepTag(cursor.getInt(cursor.getColumnIndex("sleepTag")));
            sleepDataBean.setGetUpScore(cursor.getInt(cursor.getColumnIndex("getUpScore")));
            sleepDataBean.setDeepScore(cursor.getInt(cursor.getColumnIndex("deepScore")));
            sleepDataBean.setSleepEfficiencyScore(cursor.getInt(cursor.getColumnIndex("sleepEfficiencyScore")));
            sleepDataBean.setFallAsleepScore(cursor.getInt(cursor.getColumnIndex("fallAsleepScore")));
            sleepDataBean.setSleepTimeScore(cursor.getInt(cursor.getColumnIndex("sleepTimeScore")));
            sleepDataBean.setExitSleepScore(cursor.getInt(cursor.getColumnIndex("exitSleepScore")));
            sleepDataBean.setExitSleepMode(cursor.getInt(cursor.getColumnIndex("exitSleepMode")));
            sleepDataBean.setDeepAndLightMode(cursor.getInt(cursor.getColumnIndex("deepAndLightMode")));
            sleepDataBean.setGetUpDuration(cursor.getInt(cursor.getColumnIndex("getUpDuration")));
            sleepDataBean.setOtherDuration(cursor.getInt(cursor.getColumnIndex("otherDuration")));
            sleepDataBean.setFirstDeepDuration(cursor.getInt(cursor.getColumnIndex("firstDeepDuration")));
            sleepDataBean.setGetUpToDeepAvg(cursor.getInt(cursor.getColumnIndex("getUpToDeepAvg")));
            sleepDataBean.setOnePointDuration(cursor.getInt(cursor.getColumnIndex("onePointDuration")));
            sleepDataBean.setAccurateType(cursor.getInt(cursor.getColumnIndex("accurateType")));
            sleepDataBean.setInsomniaTag(cursor.getInt(cursor.getColumnIndex("insomniaTag")));
            sleepDataBean.setInsomniaScore(cursor.getInt(cursor.getColumnIndex("insomniaScore")));
            sleepDataBean.setInsomniaTimes(cursor.getInt(cursor.getColumnIndex("insomniaTimes")));
            sleepDataBean.setInsomniaLength(cursor.getInt(cursor.getColumnIndex("insomniaLength")));
            sleepDataBean.setStartInsomniaTime(cursor.getString(cursor.getColumnIndex("startInsomniaTime")));
            sleepDataBean.setStopInsomniaTime(cursor.getString(cursor.getColumnIndex("stopInsomniaTime")));
            sleepDataBean.setInsomniaDuration(cursor.getInt(cursor.getColumnIndex("insomniaDuration")));

            list.add(sleepDataBean);
        }

        // The list is fully built and the cursor closed before the database is handed back, so
        // callers receive plain beans that do not depend on either staying open.
        cursor.close();
        close();
        return list;
    }

    /**
     * 根据日期，返回这一天的深睡时间
     *
     * @param date
     * @return
     */
    public int getDeepSleep(long date) {
        // Sums deepSleepTime over every segment the user has on that date. With segments of 120
        // and 45 (the minute unit save2 writes), the result is 165. As with the min queries, the
        // SQL always yields one row, and a day with no rows makes sumDeep NULL.
        initHelper();

        db = SleepDaoManager.getInstance(helper).getReadableDatabase();
        String sql = "select sum(deepSleepTime) as sumDeep from sleepData where userID=? and date=?";

        Cursor cursor = db.rawQuery(sql, new String[]{getUserID(), "" + date});
        if (cursor.moveToFirst()) {
            int sleep = cursor.getInt(cursor.getColumnIndex("sumDeep"));
            cursor.close();
            close();
            return sleep;
        }

        cursor.close();
        close();
        return 0;
    }

    /**
     * 根据日期，返回这一天的otherDuration总和
     */
    public int getEyeMove(long date) {
        // Adds up otherDuration over the date's segments, using whatever unit each writer stored.
        // save2 scales the value by 60, while saveOrUpdate2 and saveOrUpdate3 copy the Sleep value
        // as delivered.
        initHelper();
        db = SleepDaoManager.getInstance(helper).getReadableDatabase();

        String sql = "select sum(otherDuration) as sumOther from sleepData where userID=? and date=?";

        Cursor cursor = db.rawQuery(sql, new String[]{getUserID(), "" + date});
        if (cursor.moveToFirst()) {
            int sleep = cursor.getInt(cursor.getColumnIndex("sumOther"));
            cursor.close();
            close();
            return sleep;
        }


        cursor.close();
        close();
        return 0;
    }

    /**
     * 根据日期，返回这一天浅睡时间
     *
     * @param date
     * @return
     */
    public int getLowSleep(long date) {
        // Sums lowSleepTime over the date's segments in the same way getDeepSleep sums the deep
        // column. Segments of 200 and 90 give 290.
        initHelper();
        db = SleepDaoManager.getInstance(helper).getReadableDatabase();

        String sql = "select sum(lowSleepTime) as sumLow from sleepData where userID=? and date=?";

        Cursor cursor = db.rawQuery(sql, new String[]{getUserID(), "" + date});
        if (cursor.moveToFirst()) {
            int sleep = cursor.getInt(cursor.getColumnIndex("sumLow"));
            cursor.close();
            close();
            return sleep;
        }


        cursor.close();
        close();
        return 0;
    }

    /**
     * 返回有数据的日期
     *
     * @return
     */
    public List<String> queryHasDataDate() {
        // DISTINCT collapses the several segments a day may have into one entry per stored date
        // value, sorted ascending. Each long is returned as a DateUtil.toDate string rather than
        // the raw key. A user with no rows gets an empty list, not null.
        List<String> list = new ArrayList<>();
        initHelper();
        db = SleepDaoManager.getInstance(helper).getReadableDatabase();

        String sql = "select distinct date as hasDataDate from sleepData where userID=? order by date";
        Cursor cursor = db.rawQuery(sql, new String[]{getUserID()});
        while (cursor.moveToNext()) {
            long date = cursor.getLong(cursor.getColumnIndex("hasDataDate"));
            String date1 = DateUtil.toDate(date);
            list.add(date1);
        }


        cursor.close();
        close();
        return list;
    }

    /**
     * 返回这天的总睡眠
     *
     * @param date
     * @return
     */
    public int getTotalSleep(long date) {
        // The day's total is the sum of the stored allSleepTime values across its segments, not
        // sleepUp minus sleepDown. Two segments of 445 and 60 give 505.
        initHelper();

        db = SleepDaoManager.getInstance(helper).getReadableDatabase();

        String sql = "select sum(allSleepTime) as sumTotal from sleepData where userID=? and date=?";
        Cursor cursor = db.rawQuery(sql, new String[]{getUserID(), "" + date});
        if (cursor.moveToFirst()) {
            int sleep = cursor.getInt(cursor.getColumnIndex("sumTotal"));

            cursor.close();
            close();
            return sleep;
        }

        cursor.close();
        close();
        return 0;
    }

    /**
     * 根据日期和入睡时间，返回对应的睡眠记录
     *
     * @param date 天
     * @param sleepDown 入睡时间
     * @return
     */
    public SleepDataBean queryByTime(long date, long sleepDown) {
        // Looks up a single segment by date and exact sleepDown. The selection spells userId with
        // a lower-case d, which still matches the userID column because SQLite column names are
        // case-insensitive. Returns null when nothing matches, so callers must check for null.
        initHelper();
        db = SleepDaoManager.getInstance(helper).getReadableDatabase();

        Cursor cursor = db.query("sleepData",
                new String[]{
                        "_id",
                        "userID",
                        "date",
                        "cali_flag",
                        "sleepQulity",
                        "wakeCount",
                        "deepSleepTime",
                        "lowSleepTime",
                        "allSleepTime",
                        "sleepLine",
                        "sleepDown",
                        "sleepUp",
                        "uploaded",
                        "oneSleLine",
                        "span",
                        "sleepType",
                        "sleepTag",
                        "getUpScore",
                        "deepScore",
                        "sleepEfficiencyScore",
                        "fallAsleepScore",
                        "sleepTimeScore",
                        "exitSleepScore",
                        "exitSleepMode",
                        "deepAndLightMode",
                        "getUpDuration",
                        "otherDuration",
                        "firstDeepDuration",
                        "getUpToDeepAvg",
                        "onePointDuration",
                        "accurateType",
                        "insomniaTag",
                        "insomniaScore",
                        "insomniaTimes",
                        "insomniaLength",
                        "startInsomniaTime",
                        "stopInsomniaTime",
                        "insomniaDuration",
                },
                "userId=? and date=? and sleepDown=?", new String[]{getUserID(), "" + date, "" + sleepDown}, null, null, "sleepDown");
        // Only the first row is used. If several rows share the same date and sleepDown, the rest
        // are ignored, and because the ORDER BY column has the same value in all of them, which
        // row comes first is not fixed.
        if (cursor.moveToFirst()) {

            SleepDataBean sleepDataBean = new SleepDataBean();

            sleepDataBean.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            sleepDataBean.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            sleepDataBean.setCali_flag(cursor.getInt(cursor.getColumnIndex("cali_flag")));
            sleepDataBean.setSleepQulity(cursor.getInt(cursor.getColumnIndex("sleepQulity")));
            sleepDataBean.setWakeCount(cursor.getInt(cursor.getColumnIndex("wakeCount")));
            sleepDataBean.setDeepSleepTime(cursor.getInt(cursor.getColumnIndex("deepSleepTime")));
            sleepDataBean.setLowSleepTime(cursor.getInt(cursor.getColumnIndex("lowSleepTime")));
            sleepDataBean.setAllSleepTime(cursor.getInt(cursor.getColumnIndex("allSleepTime")));
            sleepDataBean.setSleepLine(cursor.getString(cursor.getColumnIndex("sleepLine")));
            sleepDataBean.setSleepDown(cursor.getLong(cursor.getColumnIndex("sleepDown")));
            sleepDataBean.setSleepUp(cursor.getLong(cursor.getColumnIndex("sleepUp")));
            sleepDataBean.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
            sleepDataBean.setOneSleLine(cursor.getString(cursor.getColumnIndex("oneSleLine")));
            sleepDataBean.setSpan(cursor.getInt(cursor.getColumnIndex("span")));
            sleepDataBean.setSleepType(cursor.getInt(cursor.getColumnIndex("sleepType")));
            sleepDataBean.setSleepTag(cursor.getInt(cursor.getColumnIndex("sleepTag")));
            sleepDataBean.setGetUpScore(cursor.getInt(cursor.getColumnIndex("getUpScore")));
            sleepDataBean.setDeepScore(cursor.getInt(cursor.getColumnIndex("deepScore")));
            sleepDataBean.setSleepEfficiencyScore(cursor.getInt(cursor.getColumnIndex("sleepEfficiencyScore")));
            sleepDataBean.setFallAsleepScore(cursor.getInt(cursor.getColumnIndex("fallAsleepScore")));
            sleepDataBean.setSleepTimeScore(cursor.getInt(cursor.getColumnIndex("sleepTimeScore")));
            sleepDataBean.setExitSleepScore(cursor.getInt(cursor.getColumnIndex("exitSleepScore")));
            sleepDataBean.setExitSleepMode(cursor.getInt(cursor.getColumnIndex("exitSleepMode")));
            sleepDataBean.setDeepAndLightMode(cursor.getInt(cursor.getColumnIndex("deepAndLightMode")));
            sleepDataBean.setGetUpDuration(cursor.getInt(cursor.getColumnIndex("getUpDuration")));
            sleepDataBean.setOtherDuration(cursor.getInt(cursor.getColumnIndex("otherDuration")));
            sleepDataBean.setFirstDeepDuration(cursor.getInt(cursor.getColumnIndex("firstDeepDuration")));
            sleepDataBean.setGetUpToDeepAvg(cursor.getInt(cursor.getColumnIndex("getUpToDeepAvg")));
            sleepDataBean.setOnePointDuration(cursor.getInt(cursor.getColumnIndex("onePointDuration")));
            sleepDataBean.setAccurateType(cursor.getInt(cursor.getColumnIndex("accurateType")));
            sleepDataBean.setInsomniaTag(cursor.getInt(cursor.getColumnIndex("insomniaTag")));
            sleepDataBean.setInsomniaScore(cursor.getInt(cursor.getColumnIndex("insomniaScore")));
            sleepDataBean.setInsomniaTimes(cursor.getInt(cursor.getColumnIndex("insomniaTimes")));
            sleepDataBean.setInsomniaLength(cursor.getInt(cursor.getColumnIndex("insomniaLength")));
            sleepDataBean.setStartInsomniaTime(cursor.getString(cursor.getColumnIndex("startInsomniaTime")));
            sleepDataBean.setStopInsomniaTime(cursor.getString(cursor.getColumnIndex("stopInsomniaTime")));
            sleepDataBean.setInsomniaDuration(cursor.getInt(cursor.getColumnIndex("insomniaDuration")));

            // Both the cursor and the database are released before the bean is returned. The
            // fallthrough below does the same before returning null.
            cursor.close();
            close();
            return sleepDataBean;
        }
        cursor.close();
        close();
        return null;
    }


    /**
     * 判断当前的睡眠信息是否存在
     *
     * @param date      天
     * @param sleepDown 入睡时间
     * @return
     */
    public boolean checkExist(long date, long sleepDown) {
        // Runs the same full-column query as queryByTime but only checks whether a first row
        // exists. It answers true for one match or for many.
        initHelper();
        db = SleepDaoManager.getInstance(helper).getReadableDatabase();

        Cursor cursor = db.query("sleepData",
                new String[]{
                        "_id",
                        "userID",
                        "date",
                        "cali_flag",
                        "sleepQulity",
                        "wakeCount",
                        "deepSleepTime",
                        "lowSleepTime",
                        "allSleepTime",
                        "sleepLine",
                        "sleepDown",
                        "sleepUp",
                        "uploaded",
                        "oneSleLine",
                        "span",
                        "sleepType",
                        "sleepTag",
                        "getUpScore",
                        "deepScore",
                        "sleepEfficiencyScore",
                        "fallAsleepScore",
                        "sleepTimeScore",
                        "exitSleepScore",
                        "exitSleepMode",
                        "deepAndLightMode",
                        "getUpDuration",
                        "otherDuration",
                        "firstDeepDuration",
                        "getUpToDeepAvg",
                        "onePointDuration",
                        "accurateType",
                        "insomniaTag",
                        "insomniaScore",
                        "insomniaTimes",
                        "insomniaLength",
                        "startInsomniaTime",
                        "stopInsomniaTime",
                        "insomniaDuration",
                },
                "userID=? and date=? and sleepDown=?", new String[]{getUserID(), "" + date, "" + sleepDown}, null, null, "sleepDown");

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
     * 如果数据库中已经有了这段数据，就先删除，再保存。
     * 若没有，执行存的操作
     *
     * @param bean
     */
    public void saveOrUpdate(SleepDataBean bean) {

        // Replace by key: any row with the same date and sleepDown is removed, then the bean is
        // inserted fresh. Because delete matches on the pair, earlier duplicates are collapsed as
        // well. The check, the delete and the insert each open and close the database on their
        // own, with no shared transaction, so a failure between steps can leave the old row gone
        // without the new one.
        if (this.checkExist(bean.getDate(), bean.getSleepDown())) {
            delete(bean.getDate(), bean.getSleepDown());
        }

        // save runs on both branches, so every call ends with one insert attempt, and its userID
        // again comes from the current user.
        save(bean);
    }


    /**
     * 手环获取的分段睡眠处理
     *
     * @param sleep
     */
    public void saveOrUpdate2(Sleep sleep) {
        // Stores one segment reported by the band. The bed time is rebuilt from the TimeData
        // fields as year-month-day hour:minute text, each part passed through TimeData.getTwoStr,
        // and then parsed by DateUtil.getTime. Seconds are not in the string, so two segments
        // starting in the same minute get the same sleepDown.
        initHelper();
        db = SleepDaoManager.getInstance(helper).getReadableDatabase();

        String date = sleep.getDate();
        TimeData sleepDownTimeData = sleep.getSleepDown();
        String sleepDownDateStr = TimeData.getTwoStr(sleepDownTimeData.year) + "-" + TimeData.getTwoStr(sleepDownTimeData.month) + "-" + TimeData.getTwoStr(sleepDownTimeData.day) + " " + TimeData.getTwoStr(sleepDownTimeData.hour) + ":" + TimeData.getTwoStr(sleepDownTimeData.minute);
        long sleepDownTimeLong = DateUtil.getTime(sleepDownDateStr);

        //删除同一天中起床时间晚于本次入睡时间的记录
        String sql = "delete from sleepData where userID = ? and date = ? and sleepUp > ?";
        Logger.i("sleepData", "sql="+sql);
        // Before the insert, every row of the same user and date whose sleepUp is later than the
        // new sleepDown is deleted. That covers any stored segment still running when this one
        // starts, plus any segment after it. Example: with stored 22:00–02:00 and 03:00–06:00 and
        // a new start of 02:30, the 06:00 row goes (06:00 > 02:30) and the 02:00 row stays. A row
        // ending exactly at the new start also stays, because the comparison is strict.
        db.execSQL(sql, new Object[]{getUserID(), DateUtil.getDate(date), sleepDownTimeLong});

        ContentValues values = new ContentValues();

        values.put("userID",getUserID());
        // The date key comes from the Sleep object's own date string through DateUtil.getDate, the
        // same conversion the delete above used, so both statements address the same day. It is
        // not derived from sleepDown, so a segment starting before midnight is filed under
        // whichever day the band reported.
        values.put("date",DateUtil.getDate(date));
        values.put("cali_flag",sleep.getCali_flag());
        values.put("sleepQulity",sleep.getSleepQulity());
        values.put("wakeCount",sleep.getWakeCount());
        values.put("deepSleepTime",sleep.getDeepSleepTime());
        values.put("lowSleepTime",sleep.getLowSleepTime());
        values.put("allSleepTime",sleep.getAllSleepTime());
        values.put("sleepLine",sleep.getSleepLine());
        values.put("sleepDown",sleepDownTimeLong);
        TimeData sleepUpTimeData = sleep.getSleepUp();
        String sleepUpDateStr = TimeData.getTwoStr(sleepUpTimeData.year) + "-" + TimeData.getTwoStr(sleepUpTimeData.month) + "-" + TimeData.getTwoStr(sleepUpTimeData.day) + " " + TimeData.getTwoStr(sleepUpTimeData.hour) + ":" + TimeData.getTwoStr(sleepUpTimeData.minute);
        // sleepUp is rebuilt with the same minute precision as sleepDown. getTime is evaluated
        // once for the stored value and again for the log line.
        long sleepUpTimeLong = DateUtil.getTime(sleepUpDateStr);
        Logger.i("","t2="+DateUtil.getTime(sleepUpDateStr));
        values.put("sleepUp", sleepUpTimeLong);

        // Because uploaded is 0, the row will be returned by queryNeedUpload once its sleepUp
        // falls inside the requested window.
        values.put("uploaded",0);  //从手环获取的数据需要上传
        values.put("oneSleLine",sleep.getOneSleLine());
        values.put("span",sleep.getSpan());
        values.put("sleepType",sleep.getSleepType());
        values.put("sleepTag",sleep.getSleepTag());
        values.put("getUpScore",sleep.getGetUpScore());
        values.put("deepScore",sleep.getDeepScore());
        values.put("sleepEfficiencyScore",sleep.getSleepEfficiencyScore());
        values.put("fallAsleepScore",sleep.getFallAsleepScore());
        values.put("sleepTimeScore",sleep.getSleepTimeScore());
        values.put("exitSleepScore",sleep.getExitSleepScore());
        values.put("exitSleepMode",sleep.getExitSleepMode());
        values.put("deepAndLightMode",sleep.getDeepAndLightMode());
        // Unlike save2, durations from Sleep are stored as delivered, with no ×60 scaling, so the
        // Sleep object must already hold them in the table's units.
        values.put("getUpDuration",sleep.getGetUpDuration());
        values.put("otherDuration",sleep.getOtherDuration());
        values.put("firstDeepDuration",sleep.getFirstDeepDuration());
        values.put("getUpToDeepAvg",sleep.getGetUpToDeepAvg());
        values.put("onePointDuration",sleep.getOnePointDuration());
        values.put("accurateType",sleep.getAccurateType());
        values.put("insomniaTag",sleep.getInsomniaTag());
        values.put("insomniaScore",sleep.getInsomniaScore());
        values.put("insomniaTimes",sleep.getInsomniaTimes());
        values.put("insomniaLength",sleep.getInsomniaLength());
        values.put("startInsomniaTime",sleep.getStartInsomniaTime());
        values.put("stopInsomniaTime",sleep.getStopInsomniaTime());
        values.put("insomniaDuration",sleep.getInsomniaDuration());

        // A single insert follows the delete, with no transaction joining the two. If this insert
        // fails, the overlapping rows have already been removed.
        db.insert("sleepData", null, values);
        close();
    }

    /**
     * 手环获取的分段睡眠处理
     * @param list
     */
    public void saveOrUpdate3(List<Sleep> list) {
        // Batch form of saveOrUpdate2. It uses one handle for the whole list, runs the same
        // overlap delete and insert for each element, and calls close() once after the loop.
        initHelper();
        db = SleepDaoManager.getInstance(helper).getReadableDatabase();

        // Elements are handled in list order, and each delete also sees rows inserted earlier in
        // this same loop. For segments A 22:00–01:00 and B 01:30–05:00 with the same date, both
        // survive in that order. If B came first, A's delete would remove B, since B's sleepUp at
        // 05:00 is later than A's 22:00 start. Pass segments in ascending bed-time order to keep
        // them all.
        for (Sleep sleep : list) {
            String date = sleep.getDate();

            TimeData sleepDownTimeData = sleep.getSleepDown();
            String sleepDownDateStr = TimeData.getTwoStr(sleepDownTimeData.year) + "-" + TimeData.getTwoStr(sleepDownTimeData.month) + "-" + TimeData.getTwoStr(sleepDownTimeData.day) + " " + TimeData.getTwoStr(sleepDownTimeData.hour) + ":" + TimeData.getTwoStr(sleepDownTimeData.minute);
            long sleepDownTimeLong = DateUtil.getTime(sleepDownDateStr);

            //删除同一天中起床时间晚于本次入睡时间的记录
            String sql = "delete from sleepData where userID = ? and date = ? and sleepUp > ?";
            Logger.i("sleepData", "sql="+sql);
            // getUserID() runs a user-info query here for the delete and again for the insert, so
            // it runs twice per element.
            db.execSQL(sql, new Object[]{getUserID(), DateUtil.getDate(date), sleepDownTimeLong});

            ContentValues values = new ContentValues();
            values.put("userID",getUserID());
            values.put("date",DateUtil.getDate(date));
            values.put("cali_flag",sleep.getCali_flag());
            values.put("sleepQulity",sleep.getSleepQulity());
            values.put("wakeCount",sleep.getWakeCount());
            values.put("deepSleepTime",sleep.getDeepSleepTime());
            values.put("lowSleepTime",sleep.getLowSleepTime());
            values.put("allSleepTime",sleep.getAllSleepTime());
            values.put("sleepLine",sleep.getSleepLine());
            values.put("sleepDown",sleepDownTimeLong);
            TimeData sleepUpTimeData = sleep.getSleepUp();

            String sleepUpDateStr = TimeData.getTwoStr(sleepUpTimeData.year) + "-" + TimeData.getTwoStr(sleepUpTimeData.month) + "-" + TimeData.getTwoStr(sleepUpTimeData.day) + " " + TimeData.getTwoStr(sleepUpTimeData.hour) + ":" + TimeData.getTwoStr(sleepUpTimeData.minute);


            long sleepUpTimeLong = DateUtil.getTime(sleepUpDateStr);
            Logger.i("","t2="+DateUtil.getTime(sleepUpDateStr));
            values.put("sleepUp", sleepUpTimeLong);



            values.put("uploaded",0);  //从手环获取的数据需要上传
            values.put("oneSleLine",sleep.getOneSleLine());
            values.put("span",sleep.getSpan());
            values.put("sleepType",sleep.getSleepType());
            values.put("sleepTag",sleep.getSleepTag());
            values.put("getUpScore",sleep.getGetUpScore());
            values.put("deepScore",sleep.getDeepScore());
            values.put("sleepEfficiencyScore",sleep.getSleepEfficiencyScore());
            values.put("fallAsleepScore",sleep.getFallAsleepScore());
            values.put("sleepTimeScore",sleep.getSleepTimeScore());
            values.put("exitSleepScore",sleep.getExitSleepScore());
            values.put("exitSleepMode",sleep.getExitSleepMode());
            values.put("deepAndLightMode",sleep.getDeepAndLightMode());
            values.put("getUpDuration",sleep.getGetUpDuration());
            values.put("otherDuration",sleep.getOtherDuration());
            values.put("firstDeepDuration",sleep.getFirstDeepDuration());
            values.put("getUpToDeepAvg",sleep.getGetUpToDeepAvg());
            values.put("onePointDuration",sleep.getOnePointDuration());
            values.put("accurateType",sleep.getAccurateType());
            values.put("insomniaTag",sleep.getInsomniaTag());
            values.put("insomniaScore",sleep.getInsomniaScore());
            values.put("insomniaTimes",sleep.getInsomniaTimes());
            values.put("insomniaLength",sleep.getInsomniaLength());
            values.put("startInsomniaTime",sleep.getStartInsomniaTime());
            values.put("stopInsomniaTime",sleep.getStopInsomniaTime());
            values.put("insomniaDuration",sleep.getInsomniaDuration());

            db.insert("sleepData", null, values);
        }

        close();
    }

    /**
     * 更新睡眠记录
     *
     * @param sleepDataBean
     */
    public void update(SleepDataBean sleepDataBean) {
        // Overwrites the stored row that matches the bean's date and sleepDown for the current
        // user. userID and date are not in the values, and sleepDown is written with the same bean
        // value the WHERE clause uses, so none of these three can be changed through update; to
        // move a segment, delete it and save it again. If no row matches, nothing is changed and
        // nothing is inserted.
        initHelper();
        db = SleepDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("cali_flag", sleepDataBean.getCali_flag());
        values.put("sleepQulity", sleepDataBean.getSleepQulity());
        values.put("wakeCount", sleepDataBean.getWakeCount());
        values.put("deepSleepTime", sleepDataBean.getDeepSleepTime());
        values.put("lowSleepTime", sleepDataBean.getLowSleepTime());
        values.put("allSleepTime", sleepDataBean.getAllSleepTime());
        values.put("sleepLine", sleepDataBean.getSleepLine());
        values.put("sleepDown", sleepDataBean.getSleepDown());
        values.put("sleepUp", sleepDataBean.getSleepUp());
        values.put("uploaded", sleepDataBean.getUploaded());
        values.put("oneSleLine", sleepDataBean.getOneSleLine());
        values.put("span", sleepDataBean.getSpan());
        values.put("sleepType", sleepDataBean.getSleepType());
        values.put("sleepTag", sleepDataBean.getSleepTag());
        values.put("getUpScore", sleepDataBean.getGetUpScore());
        values.put("deepScore", sleepDataBean.getDeepScore());
        values.put("sleepEfficiencyScore", sleepDataBean.getSleepEfficiencyScore());
        values.put("fallAsleepScore", sleepDataBean.getFallAsleepScore());
        values.put("sleepTimeScore", sleepDataBean.getSleepTimeScore());
        values.put("exitSleepScore", sleepDataBean.getExitSleepScore());
        values.put("exitSleepMode", sleepDataBean.getExitSleepMode());
        values.put("deepAndLightMode", sleepDataBean.getDeepAndLightMode());
        values.put("getUpDuration", sleepDataBean.getGetUpDuration());
        values.put("otherDuration", sleepDataBean.getOtherDuration());
        values.put("firstDeepDuration", sleepDataBean.getFirstDeepDuration());
        values.put("getUpToDeepAvg", sleepDataBean.getGetUpToDeepAvg());
        values.put("onePointDuration", sleepDataBean.getOnePointDuration());
        values.put("accurateType", sleepDataBean.getAccurateType());
        values.put("insomniaTag", sleepDataBean.getInsomniaTag());
        values.put("insomniaScore", sleepDataBean.getInsomniaScore());
        values.put("insomniaTimes", sleepDataBean.getInsomniaTimes());
        values.put("insomniaLength", sleepDataBean.getInsomniaLength());
        values.put("startInsomniaTime", sleepDataBean.getStartInsomniaTime());
        values.put("stopInsomniaTime", sleepDataBean.getStopInsomniaTime());
        values.put("insomniaDuration", sleepDataBean.getInsomniaDuration());

        // The WHERE arguments are the decimal text of the bean's date and sleepDown and must equal
        // the stored values exactly. Every listed column is overwritten, including uploaded, so
        // the bean's current flag replaces whatever the row held.
        db.update("sleepData", values, "userID=? and date=? and sleepDown=?", new String[]{getUserID(), "" + sleepDataBean.getDate(), "" + sleepDataBean.getSleepDown()});
    }

    /**
     * 返回当前用户的全部睡眠数据
     *
     * @return
     */
    public List<SleepDataBean> queryAll() {
        // Returns all rows of the current user, sorted by date and then by sleepDown within a
        // date. With no rows the list is empty.
        List<SleepDataBean> list = new ArrayList<>();
        initHelper();
        db = SleepDaoManager.getInstance(helper).getReadableDatabase();

        // Same 38-column projection as queryByDate, written on one line. The mapping below reads
        // the columns by name, so the two lists must stay in step.
        Cursor cursor = db.query("sleepData", new String[]{"_id", "userID", "date", "cali_flag", "sleepQulity", "wakeCount", "deepSleepTime", "lowSleepTime", "allSleepTime", "sleepLine", "sleepDown", "sleepUp", "uploaded", "oneSleLine", "span", "sleepType", "sleepTag", "getUpScore", "deepScore", "sleepEfficiencyScore", "fallAsleepScore", "sleepTimeScore", "exitSleepScore", "exitSleepMode", "deepAndLightMode", "getUpDuration", "otherDuration", "firstDeepDuration", "getUpToDeepAvg", "onePointDuration","accurateType","insomniaTag","insomniaScore","insomniaTimes","insomniaLength","startInsomniaTime","stopInsomniaTime","insomniaDuration"}, "userID=?", new String[]{getUserID()}, null, null, "date,sleepDown");
        while (cursor.moveToNext()) {
            SleepDataBean sleepDataBean = new SleepDataBean();

            sleepDataBean.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            sleepDataBean.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            sleepDataBean.setCali_flag(cursor.getInt(cursor.getColumnIndex("cali_flag")));
            sleepDataBean.setSleepQulity(cursor.getInt(cursor.getColumnIndex("sleepQulity")));
            sleepDataBean.setWakeCount(cursor.getInt(cursor.getColumnIndex("wakeCount")));
            sleepDataBean.setDeepSleepTime(cursor.getInt(cursor.getColumnIndex("deepSleepTime")));
            sleepDataBean.setLowSleepTime(cursor.getInt(cursor.getColumnIndex("lowSleepTime")));
            sleepDataBean.setAllSleepTime(cursor.getInt(cursor.getColumnIndex("allSleepTime")));
            sleepDataBean.setSleepLine(cursor.getString(cursor.getColumnIndex("sleepLine")));
            sleepDataBean.setSleepDown(cursor.getLong(cursor.getColumnIndex("sleepDown")));
            sleepDataBean.setSleepUp(cursor.getLong(cursor.getColumnIndex("sleepUp")));
            sleepDataBean.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
            sleepDataBean.setOneSleLine(cursor.getString(cursor.getColumnIndex("oneSleLine")));
            sleepDataBean.setSpan(cursor.getInt(cursor.getColumnIndex("span")));
            sleepDataBean.setSleepType(cursor.getInt(cursor.getColumnIndex("sleepType")));
            sleepDataBean.setSleepTag(cursor.getInt(cursor.getColumnIndex("sleepTag")));
            sleepDataBean.setGetUpScore(cursor.getInt(cursor.getColumnIndex("getUpScore")));
            sleepDataBean.setDeepScore(cursor.getInt(cursor.getColumnIndex("deepScore")));
            sleepDataBean.setSleepEfficiencyScore(cursor.getInt(cursor.getColumnIndex("sleepEfficiencyScore")));
            sleepDataBean.setFallAsleepScore(cursor.getInt(cursor.getColumnIndex("fallAsleepScore")));
            sleepDataBean.setSleepTimeScore(cursor.getInt(cursor.getColumnIndex("sleepTimeScore")));
            sleepDataBean.setExitSleepScore(cursor.getInt(cursor.getColumnIndex("exitSleepScore")));
            sleepDataBean.setExitSleepMode(cursor.getInt(cursor.getColumnIndex("exitSleepMode")));
            sleepDataBean.setDeepAndLightMode(cursor.getInt(cursor.getColumnIndex("deepAndLightMode")));
            sleepDataBean.setGetUpDuration(cursor.getInt(cursor.getColumnIndex("getUpDuration")));
            sleepDataBean.setOtherDuration(cursor.getInt(cursor.getColumnIndex("otherDuration")));
            sleepDataBean.setFirstDeepDuration(cursor.getInt(cursor.getColumnIndex("firstDeepDuration")));
            sleepDataBean.setGetUpToDeepAvg(cursor.getInt(cursor.getColumnIndex("getUpToDeepAvg")));
            sleepDataBean.setOnePointDuration(cursor.getInt(cursor.getColumnIndex("onePointDuration")));
            sleepDataBean.setAccurateType(cursor.getInt(cursor.getColumnIndex("accurateType")));
            sleepDataBean.setInsomniaTag(cursor.getInt(cursor.getColumnIndex("insomniaTag")));
            sleepDataBean.setInsomniaScore(cursor.getInt(cursor.getColumnIndex("insomniaScore")));
            sleepDataBean.setInsomniaTimes(cursor.getInt(cursor.getColumnIndex("insomniaTimes")));
            sleepDataBean.setInsomniaLength(cursor.getInt(cursor.getColumnIndex("insomniaLength")));
            sleepDataBean.setStartInsomniaTime(cursor.getString(cursor.getColumnIndex("startInsomniaTime")));
            sleepDataBean.setStopInsomniaTime(cursor.getString(cursor.getColumnIndex("stopInsomniaTime")));
            sleepDataBean.setInsomniaDuration(cursor.getInt(cursor.getColumnIndex("insomniaDuration")));

            list.add(sleepDataBean);
        }

        cursor.close();
        close();
        return list;
    }

    /**
     * 查询起床时间在一段时间内的未上传的睡眠记录
     * @param t1 起始时间
     * @param t2 结束时间
     * @return
     */
    public List<SleepDataBean> queryNeedUpload(long t1, long t2) {
        // Selects the user's rows with uploaded = 0 whose sleepUp lies in [t1, t2]. BETWEEN
        // includes both ends, so a segment ending exactly at t2 is returned, and t1 greater than
        // t2 matches nothing. The bounds must be in the same unit as the stored sleepUp values.
        // Results are sorted by date, then sleepDown.
        List<SleepDataBean> list = new ArrayList<>();
        initHelper();
        db = SleepDaoManager.getInstance(helper).getReadableDatabase();

        // uploaded is bound as the string "0" like the other arguments. Rows written by save2
        // carry 1 and are never selected here.
        Cursor cursor = db.query("sleepData",
                new String[]{
                        "_id",
                        "userID",
                        "date",
                        "cali_flag",
                        "sleepQulity",
                        "wakeCount",
                        "deepSleepTime",
                        "lowSleepTime",
                        "allSleepTime",
                        "sleepLine",
                        "sleepDown",
                        "sleepUp",
                        "uploaded",
                        "oneSleLine",
                        "span",
                        "sleepType",
                        "sleepTag",
                        "getUpScore",
                        "deepScore",
                        "sleepEfficiencyScore",
                        "fallAsleepScore",
                        "sleepTimeScore",
                        "exitSleepScore",
                        "exitSleepMode",
                        "deepAndLightMode",
                        "getUpDuration",
                        "otherDuration",
                        "firstDeepDuration",
                        "getUpToDeepAvg",
                        "onePointDuration",
                        "accurateType",
                        "insomniaTag",
                        "insomniaScore",
                        "insomniaTimes",
                        "insomniaLength",
                        "startInsomniaTime",
                        "stopInsomniaTime",
                        "insomniaDuration",
                },
                "userID=? and sleepUp between ? and ? and uploaded=? ", new String[]{getUserID(), "" + t1, "" + t2, "0"}, null, null, "date,sleepDown");
        while (cursor.moveToNext()) {
            SleepDataBean sleepDataBean = new SleepDataBean();

            sleepDataBean.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            sleepDataBean.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            sleepDataBean.setCali_flag(cursor.getInt(cursor.getColumnIndex("cali_flag")));
            sleepDataBean.setSleepQulity(cursor.getInt(cursor.getColumnIndex("sleepQulity")));
            sleepDataBean.setWakeCount(cursor.getInt(cursor.getColumnIndex("wakeCount")));
            sleepDataBean.setDeepSleepTime(cursor.getInt(cursor.getColumnIndex("deepSleepTime")));
            sleepDataBean.setLowSleepTime(cursor.getInt(cursor.getColumnIndex("lowSleepTime")));
            sleepDataBean.setAllSleepTime(cursor.getInt(cursor.getColumnIndex("allSleepTime")));
            sleepDataBean.setSleepLine(cursor.getString(cursor.getColumnIndex("sleepLine")));
            sleepDataBean.setSleepDown(cursor.getLong(cursor.getColumnIndex("sleepDown")));
            sleepDataBean.setSleepUp(cursor.getLong(cursor.getColumnIndex("sleepUp")));
            sleepDataBean.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
            sleepDataBean.setOneSleLine(cursor.getString(cursor.getColumnIndex("oneSleLine")));
            sleepDataBean.setSpan(cursor.getInt(cursor.getColumnIndex("span")));
            sleepDataBean.setSleepType(cursor.getInt(cursor.getColumnIndex("sleepType")));
            sleepDataBean.setSleepTag(cursor.getInt(cursor.getColumnIndex("sleepTag")));
            sleepDataBean.setGetUpScore(cursor.getInt(cursor.getColumnIndex("getUpScore")));
            sleepDataBean.setDeepScore(cursor.getInt(cursor.getColumnIndex("deepScore")));
            sleepDataBean.setSleepEfficiencyScore(cursor.getInt(cursor.getColumnIndex("sleepEfficiencyScore")));
            sleepDataBean.setFallAsleepScore(cursor.getInt(cursor.getColumnIndex("fallAsleepScore")));
            sleepDataBean.setSleepTimeScore(cursor.getInt(cursor.getColumnIndex("sleepTimeScore")));
            sleepDataBean.setExitSleepScore(cursor.getInt(cursor.getColumnIndex("exitSleepScore")));
            sleepDataBean.setExitSleepMode(cursor.getInt(cursor.getColumnIndex("exitSleepMode")));
            sleepDataBean.setDeepAndLightMode(cursor.getInt(cursor.getColumnIndex("deepAndLightMode")));
            sleepDataBean.setGetUpDuration(cursor.getInt(cursor.getColumnIndex("getUpDuration")));
            sleepDataBean.setOtherDuration(cursor.getInt(cursor.getColumnIndex("otherDuration")));
            sleepDataBean.setFirstDeepDuration(cursor.getInt(cursor.getColumnIndex("firstDeepDuration")));
            sleepDataBean.setGetUpToDeepAvg(cursor.getInt(cursor.getColumnIndex("getUpToDeepAvg")));
            sleepDataBean.setOnePointDuration(cursor.getInt(cursor.getColumnIndex("onePointDuration")));
            sleepDataBean.setAccurateType(cursor.getInt(cursor.getColumnIndex("accurateType")));
            sleepDataBean.setInsomniaTag(cursor.getInt(cursor.getColumnIndex("insomniaTag")));
            sleepDataBean.setInsomniaScore(cursor.getInt(cursor.getColumnIndex("insomniaScore")));
            sleepDataBean.setInsomniaTimes(cursor.getInt(cursor.getColumnIndex("insomniaTimes")));
            sleepDataBean.setInsomniaLength(cursor.getInt(cursor.getColumnIndex("insomniaLength")));
            sleepDataBean.setStartInsomniaTime(cursor.getString(cursor.getColumnIndex("startInsomniaTime")));
            sleepDataBean.setStopInsomniaTime(cursor.getString(cursor.getColumnIndex("stopInsomniaTime")));
            sleepDataBean.setInsomniaDuration(cursor.getInt(cursor.getColumnIndex("insomniaDuration")));

            list.add(sleepDataBean);
        }

        cursor.close();
        close();
        return list;
    }

    /**
     * 查询一段时间内的睡眠记录
     *
     * @param startDate 起始日期
     * @param endDate   结束日期
     * @return 返回一段时间内的睡眠数据
     */
    public List<SleepDataBean> queryBetweenDate(long startDate, long endDate) {
        // Filters on the stored date key rather than on sleepDown, so a segment is included by the
        // day it was filed under, whenever it started. BETWEEN is inclusive at both bounds, and a
        // startDate greater than endDate gives an empty list.
        List<SleepDataBean> list = new ArrayList<>();
        initHelper();
        db = SleepDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("sleepData",
                new String[]{
                        "_id",
                        "userID",
                        "date",
                        "cali_flag",
                        "sleepQulity",
                        "wakeCount",
                        "deepSleepTime",
                        "lowSleepTime",
                        "allSleepTime",
                        "sleepLine",
                        "sleepDown",
                        "sleepUp",
                        "uploaded",
                        "oneSleLine",
                        "span",
                        "sleepType",
                        "sleepTag",
                        "getUpScore",
                        "deepScore",
                        "sleepEfficiencyScore",
                        "fallAsleepScore",
                        "sleepTimeScore",
                        "exitSleepScore",
                        "exitSleepMode",
                        "deepAndLightMode",
                        "getUpDuration",
                        "otherDuration",
                        "firstDeepDuration",
                        "getUpToDeepAvg",
                        "onePointDuration",
                        "accurateType",
                        "insomniaTag",
                        "insomniaScore",
                        "insomniaTimes",
                        "insomniaLength",
                        "startInsomniaTime",
                        "stopInsomniaTime",
                        "insomniaDuration",
                },
                "userID=? and date between ? and ?", new String[]{getUserID(), "" + startDate, "" + endDate}, null, null, "date,sleepDown");
        while (cursor.moveToNext()) {
            SleepDataBean sleepDataBean = new SleepDataBean();

            sleepDataBean.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            sleepDataBean.setDate(cursor.getLong(cursor.getColumnIndex("date")));
            sleepDataBean.setCali_flag(cursor.getInt(cursor.getColumnIndex("cali_flag")));
            sleepDataBean.setSleepQulity(cursor.getInt(cursor.getColumnIndex("sleepQulity")));
            sleepDataBean.setWakeCount(cursor.getInt(cursor.getColumnIndex("wakeCount")));
            sleepDataBean.setDeepSleepTime(cursor.getInt(cursor.getColumnIndex("deepSleepTime")));
            sleepDataBean.setLowSleepTime(cursor.getInt(cursor.getColumnIndex("lowSleepTime")));
            sleepDataBean.setAllSleepTime(cursor.getInt(cursor.getColumnIndex("allSleepTime")));
            sleepDataBean.setSleepLine(cursor.getString(cursor.getColumnIndex("sleepLine")));
            sleepDataBean.setSleepDown(cursor.getLong(cursor.getColumnIndex("sleepDown")));
            sleepDataBean.setSleepUp(cursor.getLong(cursor.getColumnIndex("sleepUp")));
            sleepDataBean.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
            sleepDataBean.setOneSleLine(cursor.getString(cursor.getColumnIndex("oneSleLine")));
            sleepDataBean.setSpan(cursor.getInt(cursor.getColumnIndex("span")));
            sleepDataBean.setSleepType(cursor.getInt(cursor.getColumnIndex("sleepType")));
            sleepDataBean.setSleepTag(cursor.getInt(cursor.getColumnIndex("sleepTag")));
            sleepDataBean.setGetUpScore(cursor.getInt(cursor.getColumnIndex("getUpScore")));
            sleepDataBean.setDeepScore(cursor.getInt(cursor.getColumnIndex("deepScore")));
            sleepDataBean.setSleepEfficiencyScore(cursor.getInt(cursor.getColumnIndex("sleepEfficiencyScore")));
            sleepDataBean.setFallAsleepScore(cursor.getInt(cursor.getColumnIndex("fallAsleepScore")));
            sleepDataBean.setSleepTimeScore(cursor.getInt(cursor.getColumnIndex("sleepTimeScore")));
            sleepDataBean.setExitSleepScore(cursor.getInt(cursor.getColumnIndex("exitSleepScore")));
            sleepDataBean.setExitSleepMode(cursor.getInt(cursor.getColumnIndex("exitSleepMode")));
            sleepDataBean.setDeepAndLightMode(cursor.getInt(cursor.getColumnIndex("deepAndLightMode")));
            sleepDataBean.setGetUpDuration(cursor.getInt(cursor.getColumnIndex("getUpDuration")));
            sleepDataBean.setOtherDuration(cursor.getInt(cursor.getColumnIndex("otherDuration")));
            sleepDataBean.setFirstDeepDuration(cursor.getInt(cursor.getColumnIndex("firstDeepDuration")));
            sleepDataBean.setGetUpToDeepAvg(cursor.getInt(cursor.getColumnIndex("getUpToDeepAvg")));
            sleepDataBean.setOnePointDuration(cursor.getInt(cursor.getColumnIndex("onePointDuration")));
            sleepDataBean.setAccurateType(cursor.getInt(cursor.getColumnIndex("accurateType")));
            sleepDataBean.setInsomniaTag(cursor.getInt(cursor.getColumnIndex("insomniaTag")));
            sleepDataBean.setInsomniaScore(cursor.getInt(cursor.getColumnIndex("insomniaScore")));
            sleepDataBean.setInsomniaTimes(cursor.getInt(cursor.getColumnIndex("insomniaTimes")));
            sleepDataBean.setInsomniaLength(cursor.getInt(cursor.getColumnIndex("insomniaLength")));
            sleepDataBean.setStartInsomniaTime(cursor.getString(cursor.getColumnIndex("startInsomniaTime")));
            sleepDataBean.setStopInsomniaTime(cursor.getString(cursor.getColumnIndex("stopInsomniaTime")));
            sleepDataBean.setInsomniaDuration(cursor.getInt(cursor.getColumnIndex("insomniaDuration")));

            list.add(sleepDataBean);
        }

        cursor.close();
        close();
        return list;
    }

    /**
     * 删除一天的数据
     *
     * @param date
     */
    public void delete(long date) {
        // Removes every segment of the current user for that date, however many there are. A date
        // with no rows leaves the table unchanged.
        initHelper();
        db = SleepDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("sleepData", "userID=? and date=?", new String[]{getUserID(), "" + date});
        close();
    }

    /**
     * 删除指定的睡眠记录
     *
     * @param date      天
     * @param sleepDown 入睡时间
     */
    public void delete(long date, long sleepDown) {
        // Removes every row matching the exact date and sleepDown pair, so duplicates left by
        // repeated save calls go together. saveOrUpdate calls this before re-inserting.
        initHelper();
        db = SleepDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("sleepData", "userID=? and date=? and sleepDown=?", new String[]{getUserID(), "" + date, "" + sleepDown});
        close();
    }

    /**
     * 删除时间段的数据
     *
     * @param startDate 起始日期
     * @param endDate   结束日期
     */
    public void deleteBetweenDate(long startDate, long endDate) {
        // Removes the current user's rows whose date key lies in the range, inclusive at both ends
        // like queryBetweenDate. Rows of other users are left untouched.
        initHelper();
        db = SleepDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("sleepData", "userID=? and date between ? and ?", new String[]{getUserID(), "" + startDate, "" + endDate});
        close();
    }


    /**
     * 删除全部数据
     */
    public void deleteAll() {
        // Clears only the current user's rows. Rows stored under other ids remain, including those
        // under "visitor" when a real user id is returned.
        initHelper();
        db = SleepDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("sleepData", "userID=?", new String[]{getUserID()});
        close();
    }


    /**
     * Delegates to the manager rather than closing db directly. initHelper runs first, so
     * getInstance is never handed a null helper even if close is the first call made on this DAO.
     */
    private void close() {
        initHelper();
        SleepDaoManager.getInstance(helper).closeDatabase();
    }

    /**
     * The stored user info is read again on every call instead of caching the id, so a change of
     * user takes effect on the next operation. When no user info exists the id is "visitor": data
     * written then lands under that id and is not seen by calls made once a real id is returned.
     */
    private String getUserID() {
        if (uid == null) {
            uid = new UserInfoResultDao(context);
        }
        UserInfoResultBean userInfoBean = uid.query();
        return userInfoBean != null ? userInfoBean.getUserID() : "visitor";
    }

}
