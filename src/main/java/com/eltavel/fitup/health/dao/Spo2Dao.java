/*
 * Stores blood-oxygen sample rows in the Spo2 table of Spo2.db and reads them back as raw rows,
 * per-day or per-time-window aggregates, or Spo2StatisticsBean summaries, each scoped to a user
 * ID. Every public method gets a handle through Spo2Manager using the helper built in the
 * constructor, runs its insert, delete, update or query, and calls close() before returning, so
 * callers never open or close anything themselves. Writes map HomeSpo2Bean fields to columns
 * through setValue, and most row reads map them back through setModel. Rows are selected by userID
 * together with either the datestr day string or a range on t. insert2 multiplies t by 1000 and
 * queryNeedUpdate divides it by 1000, while every other path stores and returns t unchanged.
 */
package com.eltavel.fitup.health.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.health.db.Spo2Helper;
import com.eltavel.fitup.health.model.HomeSpo2Bean;
import com.eltavel.fitup.health.model.Spo2IntervalBean;
import com.eltavel.fitup.health.model.Spo2StatisticsBean;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.utils.Logger;
import com.evmero.protocol.model.datas.Spo2hOriginData;
import com.renrilin.ukprotocollibary.applicationlayer.ApplicationLayerSpo2Packet;

import java.util.ArrayList;
import java.util.List;

public class Spo2Dao {

    /**
     * Log tag passed to Logger.i by insertOrUpdate and insertOrUpdate4.
     */
    private final String tag = "Spo2Dao";
    /**
     * Holds the application context taken from whatever Context the constructor receives, so
     * keeping this DAO does not keep an Activity alive; it feeds both the helper and the
     * UserManager lookup in getUserID.
     */
    private final Context context;
    private Spo2Helper helper;
    /**
     * Reassigned at the start of every public method and only meaningful until that method calls
     * close(); nothing relies on its value between calls.
     */
    private SQLiteDatabase db;
    private UserInfoResultDao uid;

    /**
     * Ready to use once constructed, because the helper is built here and each method fetches its
     * own handle.
     */
    public Spo2Dao(Context context) {
        this.context = context.getApplicationContext();
        initHelper();
    }

    /**
     * Builds the helper for the file "Spo2.db" at version 3 with no cursor factory; calling it
     * again replaces the helper that later Spo2Manager.getInstance calls receive.
     */
    public void initHelper() {
        helper = new Spo2Helper(context, "Spo2.db", null, 3);
    }


    /**
     * Adds one row for the current user with t stored exactly as getT() returns it, with no
     * scaling and no transaction; userID is put first and setValue fills the other 21 columns.
     */
    public void insert(HomeSpo2Bean bean) {
        db = Spo2Manager.getInstance(helper).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userID", getUserID());
        setValue(bean, values, bean.getT());
        db.insert("Spo2", null, values);
        close();
    }

    /**
     * Takes the time separately from the bean so each caller decides what t is stored as, raw in
     * most paths and times 1000 in insert2. The column names here must match those read by
     * setModel, the inline mapping in queryNeedUpdate, every projection array and update, so
     * adding a column means editing all of them.
     */
    private void setValue(HomeSpo2Bean bean, ContentValues values, long time) {
        values.put("dataType", bean.getDataType());
        values.put("datestr", bean.getDatestr());
        values.put("t", time);
        values.put("HHmmStr", bean.getHHmmStr());
        values.put("heartValue", bean.getHeartValue());
        values.put("sportValue", bean.getSportValue());
        values.put("oxygenValue", bean.getOxygenValue());
        values.put("apneaResult", bean.getApneaResult());
        values.put("isHypoxia", bean.getIsHypoxia());
        values.put("hypoxiaTime", bean.getHypoxiaTime());
        values.put("hypopnea", bean.getHypopnea());
        values.put("cardiacLoad", bean.getCardiacLoad());
        values.put("hRVariation", bean.gethRVariation());
        values.put("stepValue", bean.getStepValue());
        values.put("respirationRate", bean.getRespirationRate());
        values.put("temp1", bean.getTemp1());
        values.put("span", bean.getSpan());
        values.put("highValue", bean.getHighValue());
        values.put("lowValue", bean.getLowValue());
        values.put("sdkType", bean.getSdkType());
        values.put("uploaded", bean.getUploaded());

    }

    /**
     * Inserts every bean inside one transaction, so the rows commit together when
     * setTransactionSuccessful and endTransaction run rather than one commit per insert. An empty
     * list opens and commits an empty transaction.
     */
    public void insert2(List<HomeSpo2Bean> list) {
        db = Spo2Manager.getInstance(helper).getWritableDatabase();
        db.beginTransaction();
        ContentValues values = null;
        for (HomeSpo2Bean bean : list) {
            values = new ContentValues();
            // getUserID is called once per bean, so each row gets the user that is current at the
            // moment of its insert.
            values.put("userID", getUserID());
            // stored time is in milliseconds
            setValue(bean, values, bean.getT() * 1000);
            db.insert("Spo2", null, values);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        close();
    }

    /**
     * Same transactional loop as insert2 but with t stored unscaled and each bean logged first.
     * There is no lookup or delete before the insert, unlike insertOrUpdate2, so this only ever
     * adds rows.
     */
    public void insertOrUpdate(List<HomeSpo2Bean> list) {
        db = Spo2Manager.getInstance(helper).getWritableDatabase();
        ContentValues values = null;
        db.beginTransaction();


        for (HomeSpo2Bean bean : list) {
            long t = bean.getT();
            Logger.i(tag, bean.toString());
            values = new ContentValues();
            values.put("userID", getUserID());
            setValue(bean, values, t);
            db.insert("Spo2", null, values);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        close();
    }

    /**
     * Converts each device record into a HomeSpo2Bean, replaces its oxygen value with the result
     * of parseSpo2ValueWithApnea, and inserts it with t unscaled. There is no transaction here, so
     * under SQLite autocommit each insert commits on its own.
     */
    public void insertOrUpdate3(List<Spo2hOriginData> list) {
        db = Spo2Manager.getInstance(helper).getWritableDatabase();
        ContentValues values = null;
        HomeSpo2Bean bean = null;
        for (Spo2hOriginData spo2hOriginData : list) {
            bean = new HomeSpo2Bean(spo2hOriginData);
            // The corrected value overrides whatever the bean constructor copied. For example,
            // oxygen 92 with temp1 4 is stored as 96, while oxygen 92 with temp1 0 stays 92.
            int spo2 = spo2hOriginData.getOxygenValue();
            int temp1 = spo2hOriginData.getTemp1();
            spo2 = parseSpo2ValueWithApnea(spo2, temp1);
            bean.setOxygenValue(spo2);
            long t = bean.getT();
            values = new ContentValues();
            values.put("userID", getUserID());
            setValue(bean, values, t);
            db.insert("Spo2", null, values);
        }
        close();
    }

    /**
     * Converts each protocol packet into a HomeSpo2Bean and stores it as is, with no oxygen
     * correction and t unscaled; like insertOrUpdate3 it runs without a transaction.
     */
    public void insertOrUpdate4(List<ApplicationLayerSpo2Packet> list) {
        db = Spo2Manager.getInstance(helper).getWritableDatabase();
        ContentValues values = null;
        HomeSpo2Bean bean = null;
        for (ApplicationLayerSpo2Packet spo2Packet : list) {
            Logger.i(tag, "item = " + spo2Packet.toString());
            bean = new HomeSpo2Bean(spo2Packet);
            long t = bean.getT();
            values = new ContentValues();
            values.put("userID", getUserID());
            setValue(bean, values, t);
            db.insert("Spo2", null, values);
        }
        close();
    }

    /**
     * Deletes any rows for the current user at the same t and then inserts this bean, so the pair
     * ends with a single row even if duplicates existed. The two statements are not in a
     * transaction, so an insert that fails after the delete leaves no row for that t.
     */
    public void insertOrUpdate2(HomeSpo2Bean bean) {
        db = Spo2Manager.getInstance(helper).getWritableDatabase();
        ContentValues values = null;
        long t = bean.getT();
        // t is bound as text, so it must be in the same unit the matching rows were stored with:
        // raw for insert, or times 1000 for insert2.
        db.delete("Spo2", "userID = ? and t = ?", new String[]{getUserID(), t + ""});
        values = new ContentValues();
        values.put("userID", getUserID());
        setValue(bean, values, t);
        db.insert("Spo2", null, values);
        close();
    }

    /**
     * Removes every row of the current user whose datestr equals date; it matches on the exact
     * string, so date must use the same format the beans stored.
     */
    public void delete(String date) {
        db = Spo2Manager.getInstance(helper).getWritableDatabase();
        db.delete("Spo2", "userID = ? and datestr = ?", new String[]{getUserID(), date});
        close();
    }

    /**
     * time is compared with the stored t, so rows written by insert2 need the millisecond value;
     * for example, a bean with getT() 5 is deleted with 5000.
     */
    public void delete(long time) {
        db = Spo2Manager.getInstance(helper).getWritableDatabase();
        db.delete("Spo2", "userID = ? and t = ?", new String[]{getUserID(), time + ""});
        close();

    }

    /**
     * BETWEEN includes both ends, so 1000 to 2000 removes the rows at 1000 and at 2000; if minTime
     * exceeds maxTime, nothing matches and nothing is deleted.
     */
    public void deleteBetweenDate(long minTime, long maxTime) {
        db = Spo2Manager.getInstance(helper).getWritableDatabase();
        db.delete("Spo2", "userID = ? and t between ? and ?", new String[]{getUserID(), minTime + "", maxTime + ""});
        close();

    }

    /**
     * Rewrites every column except userID and t, which act as the key. If no row matches, nothing
     * changes and no row is added, which is the difference from insertOrUpdate2.
     */
    public void update(HomeSpo2Bean bean) {
        db = Spo2Manager.getInstance(helper).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("dataType", bean.getDataType());
        values.put("datestr", bean.getDatestr());
        values.put("HHmmStr", bean.getHHmmStr());
        values.put("heartValue", bean.getHeartValue());
        values.put("sportValue", bean.getSportValue());
        values.put("oxygenValue", bean.getOxygenValue());
        values.put("apneaResult", bean.getApneaResult());
        values.put("isHypoxia", bean.getIsHypoxia());
        values.put("hypoxiaTime", bean.getHypoxiaTime());
        values.put("hypopnea", bean.getHypopnea());
        values.put("cardiacLoad", bean.getCardiacLoad());
        values.put("hRVariation", bean.gethRVariation());
        values.put("stepValue", bean.getStepValue());
        values.put("respirationRate", bean.getRespirationRate());
        values.put("temp1", bean.getTemp1());
        values.put("span", bean.getSpan());
        values.put("uploaded", bean.getUploaded());
        values.put("highValue", bean.getHighValue());
        values.put("lowValue", bean.getLowValue());
        values.put("sdkType", bean.getSdkType());

        db.update("Spo2", values, "userID = ? and t = ?", new String[]{getUserID(), bean.getT() + ""});
        close();
    }

    /**
     * Returns the current user's rows for one day, ordered by ascending t, with t exactly as
     * stored; the list is empty, not null, when the day has no rows.
     */
    public List<HomeSpo2Bean> query(String date) {
        db = Spo2Manager.getInstance(helper).getWritableDatabase();
        Cursor cursor = db.query("Spo2", new String[]{"userID", "dataType", "datestr",
                        "t", "HHmmStr", "heartValue", "sportValue",
                        "oxygenValue", "apneaResult", "isHypoxia",
                        "hypoxiaTime", "hypopnea", "cardiacLoad", "hRVariation",
                        "stepValue", "respirationRate", "temp1", "span",
                        "uploaded", "highValue", "lowValue", "sdkType"},
                "userID = ? and datestr = ?", new String[]{getUserID(), date}, null, null, "t");
        List<HomeSpo2Bean> list = new ArrayList<>();
        HomeSpo2Bean bean;
        while (cursor.moveToNext()) {
            bean = new HomeSpo2Bean();
            setModel(cursor, bean);
            list.add(bean);
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * Reads each column by name, so the order of the projection does not matter, but every name
     * read here must appear in it. userID is projected by every caller but never copied into the
     * bean.
     */
    private void setModel(Cursor cursor, HomeSpo2Bean bean) {
        bean.setDataType(cursor.getString(cursor.getColumnIndex("dataType")));
        bean.setDatestr(cursor.getString(cursor.getColumnIndex("datestr")));
        bean.setT(cursor.getLong(cursor.getColumnIndex("t")));
        bean.setHHmmStr(cursor.getString(cursor.getColumnIndex("HHmmStr")));
        bean.setHeartValue(cursor.getInt(cursor.getColumnIndex("heartValue")));
        bean.setSportValue(cursor.getInt(cursor.getColumnIndex("sportValue")));
        bean.setOxygenValue(cursor.getInt(cursor.getColumnIndex("oxygenValue")));
        bean.setApneaResult(cursor.getInt(cursor.getColumnIndex("apneaResult")));
        bean.setIsHypoxia(cursor.getInt(cursor.getColumnIndex("isHypoxia")));
        bean.setHypoxiaTime(cursor.getInt(cursor.getColumnIndex("hypoxiaTime")));
        bean.setHypopnea(cursor.getInt(cursor.getColumnIndex("hypopnea")));
        bean.setCardiacLoad(cursor.getInt(cursor.getColumnIndex("cardiacLoad")));
        bean.sethRVariation(cursor.getInt(cursor.getColumnIndex("hRVariation")));
        bean.setStepValue(cursor.getInt(cursor.getColumnIndex("stepValue")));
        bean.setRespirationRate(cursor.getInt(cursor.getColumnIndex("respirationRate")));
        bean.setTemp1(cursor.getInt(cursor.getColumnIndex("temp1")));
        bean.setSpan(cursor.getInt(cursor.getColumnIndex("span")));
        bean.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
        bean.setHighValue(cursor.getInt(cursor.getColumnIndex("highValue")));
        bean.setLowValue(cursor.getInt(cursor.getColumnIndex("lowValue")));
        bean.setSdkType(cursor.getInt(cursor.getColumnIndex("sdkType")));
    }

    /**
     * Returns rows in the window whose uploaded flag is 0. The bounds are compared against the
     * stored t, but the returned beans carry t divided by 1000.
     */
    public List<HomeSpo2Bean> queryNeedUpdate(long minTime, long maxTime) {
        db = Spo2Manager.getInstance(helper).getWritableDatabase();
        Cursor cursor = db.query("Spo2", new String[]{"userID", "dataType", "datestr",
                        "t", "HHmmStr", "heartValue", "sportValue",
                        "oxygenValue", "apneaResult", "isHypoxia",
                        "hypoxiaTime", "hypopnea", "cardiacLoad", "hRVariation",
                        "stepValue", "respirationRate", "temp1", "span",
                        "uploaded", "highValue", "lowValue", "sdkType"},
                "userID = ? and t between ? and ? " + " and uploaded = ?", new String[]{getUserID(), minTime + "", maxTime + "", "0"},
                null, null, "t");
        List<HomeSpo2Bean> list = new ArrayList<>();
        HomeSpo2Bean bean;
        while (cursor.moveToNext()) {
            bean = new HomeSpo2Bean();
            // This inline mapping repeats setModel except for the t scaling, so a change to
            // setModel has to be copied here too. The division truncates, so a stored 5999 comes
            // back as 5.
            bean.setDataType(cursor.getString(cursor.getColumnIndex("dataType")));
            bean.setDatestr(cursor.getString(cursor.getColumnIndex("datestr")));
            // stored milliseconds back to seconds
            bean.setT(cursor.getLong(cursor.getColumnIndex("t")) / 1000);
            bean.setHHmmStr(cursor.getString(cursor.getColumnIndex("HHmmStr")));
            bean.setHeartValue(cursor.getInt(cursor.getColumnIndex("heartValue")));
            bean.setSportValue(cursor.getInt(cursor.getColumnIndex("sportValue")));
            bean.setOxygenValue(cursor.getInt(cursor.getColumnIndex("oxygenValue")));
            bean.setApneaResult(cursor.getInt(cursor.getColumnIndex("apneaResult")));
            bean.setIsHypoxia(cursor.getInt(cursor.getColumnIndex("isHypoxia")));
            bean.setHypoxiaTime(cursor.getInt(cursor.getColumnIndex("hypoxiaTime")));
            bean.setHypopnea(cursor.getInt(cursor.getColumnIndex("hypopnea")));
            bean.setCardiacLoad(cursor.getInt(cursor.getColumnIndex("cardiacLoad")));
            bean.sethRVariation(cursor.getInt(cursor.getColumnIndex("hRVariation")));
            bean.setStepValue(cursor.getInt(cursor.getColumnIndex("stepValue")));
            bean.setRespirationRate(cursor.getInt(cursor.getColumnIndex("respirationRate")));
            bean.setTemp1(cursor.getInt(cursor.getColumnIndex("temp1")));
            bean.setSpan(cursor.getInt(cursor.getColumnIndex("span")));
            bean.setUploaded(cursor.getInt(cursor.getColumnIndex("uploaded")));
            bean.setHighValue(cursor.getInt(cursor.getColumnIndex("highValue")));
            bean.setLowValue(cursor.getInt(cursor.getColumnIndex("lowValue")));
            bean.setSdkType(cursor.getInt(cursor.getColumnIndex("sdkType")));
            list.add(bean);
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * Keeps rows whose oxygenValue lies between minSpo2 and 100 inclusive, ordered by t. With
     * minSpo2 90, a row at 89 is dropped and rows at 90 and 100 are kept.
     */
    public List<HomeSpo2Bean> queryList(long startTime, long endTime, int minSpo2) {
        db = Spo2Manager.getInstance(helper).getWritableDatabase();
        Cursor cursor = db.query("Spo2", new String[]{"userID", "dataType", "datestr",
                        "t", "HHmmStr", "heartValue", "sportValue",
                        "oxygenValue", "apneaResult", "isHypoxia",
                        "hypoxiaTime", "hypopnea", "cardiacLoad", "hRVariation",
                        "stepValue", "respirationRate", "temp1", "span",
                        "uploaded", "highValue", "lowValue", "sdkType"},
                "userID = ? and oxygenValue between ? and ? and t between ? and ?", new String[]{getUserID(), minSpo2 + "", "100", startTime + "", endTime + ""}, null, null, "t");
        List<HomeSpo2Bean> list = new ArrayList<>();
        HomeSpo2Bean bean;
        while (cursor.moveToNext()) {
            bean = new HomeSpo2Bean();
            setModel(cursor, bean);
            list.add(bean);
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * Returns every row of the current user whose t falls in the inclusive window, ordered by t,
     * with no filtering on value columns.
     */
    public List<HomeSpo2Bean> queryList2(long startTime, long endTime) {
        db = Spo2Manager.getInstance(helper).getWritableDatabase();
        Cursor cursor = db.query("Spo2", new String[]{"userID", "dataType", "datestr",
                        "t", "HHmmStr", "heartValue", "sportValue",
                        "oxygenValue", "apneaResult", "isHypoxia",
                        "hypoxiaTime", "hypopnea", "cardiacLoad", "hRVariation",
                        "stepValue", "respirationRate", "temp1", "span",
                        "uploaded", "highValue", "lowValue", "sdkType"},
                "userID = ? and t between ? and ?", new String[]{getUserID(), startTime + "", endTime + ""}, null, null, "t");
        List<HomeSpo2Bean> list = new ArrayList<>();
        HomeSpo2Bean bean;
        while (cursor.moveToNext()) {
            bean = new HomeSpo2Bean();
            setModel(cursor, bean);
            list.add(bean);
        }
        cursor.close();
        close();
        return list;
    }

    /*
     *查询有呼吸暂停参考值的数据
     */
    public List<HomeSpo2Bean> queryApnea(String date) {
        // Keeps only rows of the given day whose apneaResult is above 0, ordered by t; rows with 0
        // or a negative value are left out.
        db = Spo2Manager.getInstance(helper).getWritableDatabase();
        Cursor cursor = db.query("Spo2", new String[]{"userID", "dataType", "datestr",
                        "t", "HHmmStr", "heartValue", "sportValue",
                        "oxygenValue", "apneaResult", "isHypoxia",
                        "hypoxiaTime", "hypopnea", "cardiacLoad", "hRVariation",
                        "stepValue", "respirationRate", "temp1", "span",
                        "uploaded", "highValue", "lowValue", "sdkType"},
                "userID = ? and datestr = ? and apneaResult >0", new String[]{getUserID(), date}, null, null, "t");
        List<HomeSpo2Bean> list = new ArrayList<>();
        HomeSpo2Bean bean;
        while (cursor.moveToNext()) {
            bean = new HomeSpo2Bean();
            setModel(cursor, bean);
            list.add(bean);
        }
        cursor.close();
        close();
        return list;
    }

    /*
     *查询有呼吸暂停参考值的数据
     */
    public List<HomeSpo2Bean> queryApnea(long startTime, long endTime) {
        // Same apnea filter as the date form, with the day replaced by an inclusive t window.
        db = Spo2Manager.getInstance(helper).getWritableDatabase();
        Cursor cursor = db.query("Spo2", new String[]{"userID", "dataType", "datestr",
                        "t", "HHmmStr", "heartValue", "sportValue",
                        "oxygenValue", "apneaResult", "isHypoxia",
                        "hypoxiaTime", "hypopnea", "cardiacLoad", "hRVariation",
                        "stepValue", "respirationRate", "temp1", "span",
                        "uploaded", "highValue", "lowValue", "sdkType"},
                "userID = ? and t between ? and ? and apneaResult >0", new String[]{getUserID(), startTime + "", endTime + ""}, null, null, "t");
        List<HomeSpo2Bean> list = new ArrayList<>();
        HomeSpo2Bean bean;
        while (cursor.moveToNext()) {
            bean = new HomeSpo2Bean();
            setModel(cursor, bean);
            list.add(bean);
        }
        cursor.close();
        close();
        return list;
    }

    /*
     *查询有呼吸暂停参考值的数据
     */
    public List<HomeSpo2Bean> queryApnea2(long startTime, long endTime, String userId) {
        // Same as queryApnea(long, long), but the user comes from the userId argument instead of
        // UserManager.
        db = Spo2Manager.getInstance(helper).getWritableDatabase();
        Cursor cursor = db.query("Spo2", new String[]{"userID", "dataType", "datestr",
                        "t", "HHmmStr", "heartValue", "sportValue",
                        "oxygenValue", "apneaResult", "isHypoxia",
                        "hypoxiaTime", "hypopnea", "cardiacLoad", "hRVariation",
                        "stepValue", "respirationRate", "temp1", "span",
                        "uploaded", "highValue", "lowValue", "sdkType"},
                "userID = ? and t between ? and ? and apneaResult >0", new String[]{userId, startTime + "", endTime + ""}, null, null, "t");
        List<HomeSpo2Bean> list = new ArrayList<>();
        HomeSpo2Bean bean;
        while (cursor.moveToNext()) {
            bean = new HomeSpo2Bean();
            setModel(cursor, bean);
            list.add(bean);
        }
        cursor.close();
        close();
        return list;
    }


    /**
     * Returns each datestr that has at least one row for the current user, once each, sorted as
     * text in ascending order; the list is empty when the user has no rows.
     */
    public List<String> queryHasDataDate() {
        List<String> list = new ArrayList<>();
        db = Spo2Manager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select distinct datestr as hasDataDate from Spo2 where userID = ? order by hasDataDate", new String[]{getUserID()});
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex("hasDataDate")));
        }
        cursor.close();
        close();
        return list;
    }

    /*
     *获取最小血氧值
     */
    public int queryMinSpo2(String date) {
        // Bounds are bound as strings; SQLite compares them numerically only against a column with
        // numeric affinity. An aggregate without GROUP BY returns exactly one row, NULL when
        // nothing matches, so the else branch runs only if the cursor has no row at all.
        db = Spo2Manager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select min(oxygenValue) as minSpo2 from Spo2 where userID =? and datestr = ? and oxygenValue between ? and ?", new String[]{getUserID(), date, "75", "100"});
        if (cursor.moveToFirst()) {
            int min = cursor.getInt(cursor.getColumnIndex("minSpo2"));
            cursor.close();
            close();
            return min;
        } else {
            cursor.close();
            close();
            return 0;
        }
    }

    /*
     *获取最大血氧值
     */
    public int queryMaxSpo2(String date) {
        // Like queryMinSpo2, only values from 75 to 100 count, so a reading of 70 can never be the
        // maximum or the minimum.
        db = Spo2Manager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select max(oxygenValue) as maxSpo2 from Spo2 where userID =? and datestr = ? and oxygenValue between ? and ?", new String[]{getUserID(), date, "75", "100"});
        if (cursor.moveToFirst()) {
            int max = cursor.getInt(cursor.getColumnIndex("maxSpo2"));
            cursor.close();
            close();
            return max;

        } else {
            cursor.close();
            close();
            return 0;
        }

    }

    /*
     *获取平均血氧值
     */
    public float queryAvgSpo2(String date) {
        // Averages only in-range values; readings 96, 98 and 70 give 97 because 70 is excluded. A
        // day with no matching row yields NULL, which the cursor reads as 0.
        db = Spo2Manager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select avg(oxygenValue) as avgSpo2 from Spo2 where userID =? and datestr = ? and oxygenValue between ? and ?", new String[]{getUserID(), date, "75", "100"});
        if (cursor.moveToFirst()) {
            float avg = cursor.getFloat(cursor.getColumnIndex("avgSpo2"));
            cursor.close();
            close();
            return avg;
        } else {
            cursor.close();
            close();
            return 0;
        }

    }

    /**
     * Picks the newest row of the day, by descending t, whose highValue and lowValue are both
     * above 0. It returns null when no row of that day qualifies.
     */
    public HomeSpo2Bean queryLast(String date) {
        HomeSpo2Bean bean = null;
        db = Spo2Manager.getInstance(helper).getReadableDatabase();
        Cursor cursor;

        cursor = db.query("Spo2", new String[]{"userID", "dataType", "datestr",
                        "t", "HHmmStr", "heartValue", "sportValue",
                        "oxygenValue", "apneaResult", "isHypoxia",
                        "hypoxiaTime", "hypopnea", "cardiacLoad", "hRVariation",
                        "stepValue", "respirationRate", "temp1", "span",
                        "uploaded", "highValue", "lowValue", "sdkType"},
                "userID = ? and datestr = ? and highValue >? and lowValue >?",
                new String[]{getUserID(), date, "0", "0"}, null, null, "t desc");
        if (cursor.moveToFirst()) {
            bean = new HomeSpo2Bean();
            setModel(cursor, bean);
            cursor.close();
            close();
            return bean;
        } else {
            cursor.close();
            close();
            return null;
        }
    }

    /**
     * Same computation as queryAvgSpo2, but for the userID passed in rather than the current user.
     */
    public float queryAvgSpo22(String date, String userID) {
        db = Spo2Manager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select avg(oxygenValue) as avgSpo2 from Spo2 where userID =? and datestr = ? and oxygenValue between ? and ?", new String[]{userID, date, "75", "100"});
        if (cursor.moveToFirst()) {
            float avg = cursor.getFloat(cursor.getColumnIndex("avgSpo2"));
            cursor.close();
            close();
            return avg;
        } else {
            cursor.close();
            close();
            return 0;
        }

    }

    /*
     *获取呼吸暂停次数
     */
    public int querySumApnea(String date) {
        // Sums apneaResult over every row of the day with no oxygen filter; values 0, 2 and 1 give
        // 3.
        db = Spo2Manager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select sum(apneaResult) as sumApnea from Spo2 where userID = ? and datestr = ?", new String[]{getUserID(), date});
        if (cursor.moveToFirst()) {
            int sum = cursor.getInt(cursor.getColumnIndex("sumApnea"));
            cursor.close();
            close();
            return sum;
        } else {
            cursor.close();
            close();
            return 0;
        }
    }

    /*
     *获取呼吸暂停次数
     */
    public int querySumApnea(long startTime, long endTime) {
        // Unlike the date form, only rows with oxygenValue from 75 to 100 contribute, so an apnea
        // count stored on a row with oxygen 70 is not added.
        db = Spo2Manager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select sum(apneaResult) as sumApnea from Spo2 where userID = ? and t between ? and ? and oxygenValue between ? and ?", new String[]{getUserID(), startTime + "", endTime + "", "75", "100"});
        if (cursor.moveToFirst()) {
            int sum = cursor.getInt(cursor.getColumnIndex("sumApnea"));
            cursor.close();
            close();
            return sum;
        } else {
            cursor.close();
            close();
            return 0;
        }
    }

    /**
     * Only rates between 0.1 and 50 enter the average, so a zero reading is excluded; rates 0, 12
     * and 18 average to 15, given numeric comparison.
     */
    public float queryAvgRespirationRate(String date) {
        db = Spo2Manager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select avg(respirationRate) as avgRespirationRate from Spo2 where userID = ? and datestr = ? and respirationRate between ? and ?", new String[]{getUserID(), date, "0.1", "50"});
        if (cursor.moveToFirst()) {
            float avg = cursor.getFloat(cursor.getColumnIndex("avgRespirationRate"));
            cursor.close();
            close();
            return avg;
        } else {
            cursor.close();
            close();
            return 0;
        }
    }

    /**
     * Adds the oxygen 75 to 100 filter that the date form lacks, so a rate on a row with oxygen 70
     * is ignored.
     */
    public float queryAvgRespirationRate(long startTime, long endTime) {
        db = Spo2Manager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select avg(respirationRate) as avgRespirationRate from Spo2 where userID = ? and t between ? and ? and oxygenValue between ? and ? and respirationRate between ? and ?", new String[]{getUserID(), startTime + "", endTime + "", "75", "100", "0.1", "50"});
        if (cursor.moveToFirst()) {
            float avg = cursor.getFloat(cursor.getColumnIndex("avgRespirationRate"));
            cursor.close();
            close();
            return avg;
        } else {
            cursor.close();
            close();
            return 0;
        }
    }

    /**
     * The date form's lower bound is 0, so zero loads count: 0, 40 and 60 average to about 33.3.
     */
    public float queryAvgCardiacLoad(String date) {
        db = Spo2Manager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select avg(cardiacLoad) as avgCardiacLoad from Spo2 where userID = ? and datestr = ? and cardiacLoad between ? and ?", new String[]{getUserID(), date, "0", "100"});
        if (cursor.moveToFirst()) {
            float avg = cursor.getFloat(cursor.getColumnIndex("avgCardiacLoad"));
            cursor.close();
            close();
            return avg;
        } else {
            cursor.close();
            close();
            return 0;
        }
    }

    /**
     * Here the lower bound is 0.1, so zero loads are excluded and rows also need oxygen from 75 to
     * 100; the loads 0, 40 and 60 average to 50 instead.
     */
    public float queryAvgCardiacLoad(long startTime, long endTime) {
        db = Spo2Manager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select avg(cardiacLoad) as avgCardiacLoad from Spo2 where userID = ? and t between ? and ? and oxygenValue between ? and ? and cardiacLoad between ? and ?", new String[]{getUserID(), startTime + "", endTime + "", "75", "100", "0.1", "100"});
        if (cursor.moveToFirst()) {
            float avg = cursor.getFloat(cursor.getColumnIndex("avgCardiacLoad"));
            cursor.close();
            close();
            return avg;
        } else {
            cursor.close();
            close();
            return 0;
        }
    }

    /**
     * Values from 0 to 60 inclusive are averaged and anything above 60 is dropped; 0, 30 and 90
     * give 15.
     */
    public float queryAvgHypoxiaTime(String date) {
        db = Spo2Manager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select avg(hypoxiaTime) as avgHypoxiaTime from Spo2 where userID = ? and datestr = ? and hypoxiaTime between ? and ?", new String[]{getUserID(), date, "0", "60"});
        if (cursor.moveToFirst()) {
            float avg = cursor.getFloat(cursor.getColumnIndex("avgHypoxiaTime"));
            cursor.close();
            close();
            return avg;
        } else {
            cursor.close();
            close();
            return 0;
        }
    }

    /**
     * Same 0 to 60 range as the date form, restricted to rows with oxygenValue from 75 to 100.
     */
    public float queryAvgHypoxiaTime(long startTime, long endTime) {
        db = Spo2Manager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select avg(hypoxiaTime) as avgHypoxiaTime from Spo2 where userID = ? and t between ? and ? and oxygenValue between ? and ? and hypoxiaTime between ? and ?", new String[]{getUserID(), startTime + "", endTime + "", "75", "100", "0", "60"});
        if (cursor.moveToFirst()) {
            float avg = cursor.getFloat(cursor.getColumnIndex("avgHypoxiaTime"));
            cursor.close();
            close();
            return avg;
        } else {
            cursor.close();
            close();
            return 0;
        }
    }

    /**
     * sportValue must lie between 1 and 300, so rows with 0 movement do not pull the average down;
     * 0, 10 and 20 give 15.
     */
    public float queryAvgSleepSport(String date) {
        db = Spo2Manager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select avg(sportValue) as avgSleepSport from Spo2 where userID = ? and datestr = ? and sportValue between ? and ? ", new String[]{getUserID(), date, "1", "300"});
        if (cursor.moveToFirst()) {
            float avg = cursor.getFloat(cursor.getColumnIndex("avgSleepSport"));
            cursor.close();
            close();
            return avg;
        } else {
            cursor.close();
            close();
            return 0;
        }
    }


    /**
     * Same 1 to 300 filter as the date form over an inclusive t window, without the oxygen filter
     * used by the other time-window averages.
     */
    public float queryAvgSleepSport(long startTime, long endTime) {
        db = Spo2Manager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select avg(sportValue) as avgSleepSport from Spo2 where userID = ? and t between ? and ? and sportValue between ? and ? ", new String[]{getUserID(), startTime + "", endTime + "", "1", "300"});
        if (cursor.moveToFirst()) {
            float avg = cursor.getFloat(cursor.getColumnIndex("avgSleepSport"));
            cursor.close();
            close();
            return avg;
        } else {
            cursor.close();
            close();
            return 0;
        }

    }

    /**
     * Computes all six aggregates in one query over rows with oxygenValue from minSpo2 to 100 in
     * the window. Because that filter applies to every aggregate, the apnea and sport sums also
     * skip rows outside the oxygen range.
     */
    public Spo2StatisticsBean queryStatistics(long startTime, long endTime, int minSpo2) {
        db = Spo2Manager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select avg(oxygenValue) as avgSpo2,sum(apneaResult) as sumApnea,avg(cardiacLoad) as avgCardiacLoad,sum(sportValue) as sumSport,avg(respirationRate) as avgRespirationRate,avg(hypoxiaTime) as avgHypoxiaTime from Spo2 where userID= ? and oxygenValue between ? and ? and t between ? and ? ", new String[]{getUserID(), minSpo2 + "", "100", startTime + "", endTime + ""});
        if (cursor.moveToFirst()) {
            float avg = cursor.getFloat(cursor.getColumnIndex("avgSpo2"));
            // With no matching rows the average is NULL and reads as 0, so this test is what turns
            // an empty window into a null result rather than a bean of zeros.
            if (avg > 0) {
                Spo2StatisticsBean bean = new Spo2StatisticsBean();
                setStatistics(startTime, cursor, avg, bean);
                cursor.close();
                close();
                return bean;
            } else {
                cursor.close();
                close();
                return null;
            }
        } else {
            cursor.close();
            close();
            return null;
        }


    }

    /**
     * Time is set to the window start, not to any row's t. The averages are rounded to whole
     * numbers, so 96.5 becomes 97 and 96.4 becomes 96, while both sums are read directly as ints.
     */
    private void setStatistics(long startTime, Cursor cursor, float avg, Spo2StatisticsBean bean) {
        bean.setTime(startTime);
        bean.setAvgSpo2(Math.round(avg));
        bean.setSumApnea(cursor.getInt(cursor.getColumnIndex("sumApnea")));
        bean.setAvgCardiacLoad(Math.round(cursor.getFloat(cursor.getColumnIndex("avgCardiacLoad"))));
        bean.setSumSport(cursor.getInt(cursor.getColumnIndex("sumSport")));
        bean.setAvgRespirationRate(Math.round(cursor.getFloat(cursor.getColumnIndex("avgRespirationRate"))));
        bean.setAvgHypoxiaTime(Math.round(cursor.getFloat(cursor.getColumnIndex("avgHypoxiaTime"))));
    }

    /**
     * Every row in the window adds a Spo2IntervalBean to values, including rows whose high or low
     * value is 0, so the list length equals the row count. Only min and max use the filter: for
     * (98,94), (0,0) and (99,92), the list has three entries, min is 92 and max is 99.
     */
    public Spo2StatisticsBean queryStatistics3(long startTime, long endTime) {
        db = Spo2Manager.getInstance(helper).getReadableDatabase();
        Spo2StatisticsBean spo2StatisticsBean = new Spo2StatisticsBean();

        Cursor cursor = db.query("Spo2", new String[]{"userID", "dataType", "datestr",
                        "t", "HHmmStr", "heartValue", "sportValue",
                        "oxygenValue", "apneaResult", "isHypoxia",
                        "hypoxiaTime", "hypopnea", "cardiacLoad", "hRVariation",
                        "stepValue", "respirationRate", "temp1", "span",
                        "uploaded", "highValue", "lowValue", "sdkType"},
                "userID = ? and t between ? and ?", new String[]{getUserID(), startTime + "", endTime + ""}, null, null, "t");
        List<Spo2IntervalBean> list = new ArrayList<>();
        int minValue = 0;
        int maxValue = 0;
        while (cursor.moveToNext()) {
            Spo2IntervalBean bean = new Spo2IntervalBean();
            int highValue = cursor.getInt(cursor.getColumnIndex("highValue"));
            int lowValue = cursor.getInt(cursor.getColumnIndex("lowValue"));
            bean.setHighValue(highValue);
            bean.setLowValue(lowValue);
            list.add(bean);
            // only valid intervals count towards min/max
            if (highValue > 0 && lowValue > 0) {
                // minValue 0 means no valid row seen yet; that works because only lowValue above 0
                // reaches here. An empty window or one with no valid rows reports 0 for both min
                // and max.
                if (minValue == 0) {
                    minValue = lowValue;
                } else {
                    minValue = Math.min(minValue, lowValue);
                }
                maxValue = Math.max(maxValue, highValue);
            }


        }
        spo2StatisticsBean.setTime(startTime);
        spo2StatisticsBean.setValues(list);
        spo2StatisticsBean.setMaxValue(maxValue);
        spo2StatisticsBean.setMinValue(minValue);
        cursor.close();
        close();
        return spo2StatisticsBean;
    }

    /**
     * Same as queryStatistics3, but the user comes from the userID argument instead of
     * UserManager.
     */
    public Spo2StatisticsBean queryStatistics4(long startTime, long endTime, String userID) {
        db = Spo2Manager.getInstance(helper).getReadableDatabase();
        Spo2StatisticsBean spo2StatisticsBean = new Spo2StatisticsBean();

        Cursor cursor = db.query("Spo2", new String[]{"userID", "dataType", "datestr",
                        "t", "HHmmStr", "heartValue", "sportValue",
                        "oxygenValue", "apneaResult", "isHypoxia",
                        "hypoxiaTime", "hypopnea", "cardiacLoad", "hRVariation",
                        "stepValue", "respirationRate", "temp1", "span",
                        "uploaded", "highValue", "lowValue", "sdkType"},
                "userID = ? and t between ? and ?", new String[]{userID, startTime + "", endTime + ""}, null, null, "t");
        List<Spo2IntervalBean> list = new ArrayList<>();
        int minValue = 0;
        int maxValue = 0;
        while (cursor.moveToNext()) {
            Spo2IntervalBean bean = new Spo2IntervalBean();
            int highValue = cursor.getInt(cursor.getColumnIndex("highValue"));
            int lowValue = cursor.getInt(cursor.getColumnIndex("lowValue"));
            bean.setHighValue(highValue);
            bean.setLowValue(lowValue);
            list.add(bean);
            // As in queryStatistics3, only rows with both high and low values above 0 count
            // towards min/max.
            if (highValue > 0 && lowValue > 0) {
                if (minValue == 0) {
                    minValue = lowValue;
                } else {
                    minValue = Math.min(minValue, lowValue);
                }
                maxValue = Math.max(maxValue, highValue);
            }


        }
        spo2StatisticsBean.setTime(startTime);
        spo2StatisticsBean.setValues(list);
        spo2StatisticsBean.setMaxValue(maxValue);
        spo2StatisticsBean.setMinValue(minValue);
        cursor.close();
        close();
        return spo2StatisticsBean;
    }

    /**
     * Same aggregates and null rules as queryStatistics, with the oxygen lower bound fixed at 75
     * and the user taken from the userID argument.
     */
    public Spo2StatisticsBean queryStatistics2(long startTime, long endTime, String userID) {
        db = Spo2Manager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.rawQuery("select avg(oxygenValue) as avgSpo2,sum(apneaResult) as sumApnea,avg(cardiacLoad) as avgCardiacLoad,sum(sportValue) as sumSport,avg(respirationRate) as avgRespirationRate,avg(hypoxiaTime) as avgHypoxiaTime from Spo2 where userID= ? and oxygenValue between ? and ? and t between ? and ? ", new String[]{userID, "75", "100", startTime + "", endTime + ""});
        if (cursor.moveToFirst()) {
            float avg = cursor.getFloat(cursor.getColumnIndex("avgSpo2"));
            if (avg > 0) {
                Spo2StatisticsBean bean = new Spo2StatisticsBean();
                setStatistics(startTime, cursor, avg, bean);
                cursor.close();
                close();
                return bean;
            } else {
                cursor.close();
                close();
                return null;
            }
        } else {
            cursor.close();
            close();
            return null;
        }


    }

    /**
     * Looked up again on every call, so a change of user in UserManager takes effect on the next
     * operation without recreating the DAO.
     */
    private String getUserID() {
        return UserManager.getInstance(context).getUserID();
    }

    /**
     * Each public method calls this only after any cursor it opened has been closed.
     */
    private void close() {
        Spo2Manager.getInstance(helper).closeDatabase();

    }

    // below 95, an apnea flag of 1 in bits 2-3 of temp1 maps the value to 96
    private int parseSpo2ValueWithApnea(int spo2Value, int temp1) {
        // Values of 95 and above pass through untouched whatever temp1 holds. For 90: temp1 4
        // gives (4 & 12) >> 2 = 1, so 96 is returned; temp1 8 gives 2 and temp1 12 gives 3, so 90
        // is kept.
        if (spo2Value >= 95) {
            return spo2Value;
        } else {
            // Masking with 0x0C before shifting keeps only those two bits, so higher bits of temp1
            // such as 16 do not change the result.
            int temp = (temp1 & 0x0000000C) >> 2;
            if (temp == 1) {
                spo2Value = 96;
            }
        }
        return spo2Value;
    }
}
