/*
 * Stores and reads a user's weigh-in records in the weightList table of weightList.db. Each row
 * holds weight, datestr and a timestamp t. Every public method runs the same cycle: get the
 * database from WeightDaoManager for this helper, run one insert, update, delete or query, then
 * release it through close(), so no connection is held between calls. Apart from save2 and
 * deleteAll2, which take an explicit user ID, every statement is limited to the signed-in user
 * from UserManager. Queries copy rows into WeightInfoBean objects through setModel, and the
 * aggregate queries build WeightStatics.
 */
package com.eltavel.fitup.health.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.health.db.WeightListHelper;
import com.eltavel.fitup.health.model.WeightInfoBean;
import com.eltavel.fitup.health.model.WeightStatics;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FloatUtil;

import java.util.ArrayList;
import java.util.List;

public class WeightListDao {
    /**
     * The application context is kept so that the DAO holds no Activity. It is used to build the
     * helper and to look up the current user ID.
     */
    private final Context context;
    /**
     * Every public method overwrites this with the database handed out by WeightDaoManager. It
     * only has meaning between that call and close().
     */
    private SQLiteDatabase db;
    /**
     * Opens weightList.db at schema version 2 with the default cursor factory. It is passed to
     * WeightDaoManager.getInstance on every access.
     */
    private WeightListHelper helper;

    public WeightListDao(Context context) {
        this.context = context.getApplicationContext();
        initHelper();
    }

    private void initHelper() {
        helper = new WeightListHelper(context, "weightList.db", null, 2);
    }

    /**
     * 插入数据
     *
     * @param bean
     */
    public void save(WeightInfoBean bean) {
        db = WeightDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues values = new ContentValues();
        // The user ID goes in first, then setValue adds weight, datestr and t, so the row gets the
        // same four columns that the queries select.
        values.put("userID", getUserID());
        setValue(bean, values);
        db.insert("weightList", null, values);
        close();
    }

    /**
     * Copies the three data columns shared by save and save2. Each caller sets userID itself.
     */
    private void setValue(WeightInfoBean bean, ContentValues values) {
        values.put("weight", bean.getWeight());
        values.put("datestr", bean.getDatestr());
        values.put("t", bean.getT());
    }

    /**
     * Works like save, but files the row under the given userId instead of the signed-in user.
     */
    public void save2(WeightInfoBean bean, String userId) {
        db = WeightDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userID", userId);
        setValue(bean, values);
        db.insert("weightList", null, values);
        close();
    }

    /**
     * 根据t删除一条称重历史数据
     *
     * @param t
     */
    public void delete(long t) {
        db = WeightDaoManager.getInstance(helper).getWritableDatabase();
        // t is bound as its decimal string, so 1700000000 becomes "1700000000". Every row of the
        // current user with exactly that t is removed, and nothing happens if none matches.
        db.delete("weightList", "userID=? and t=?", new String[]{getUserID(), t + ""});
        close();
    }

    public void deleteAll() {
        db = WeightDaoManager.getInstance(helper).getWritableDatabase();
        // Removes every weight record of the signed-in user. Rows of other users stay.
        db.delete("weightList", "userID=?", new String[]{getUserID()});
        close();
    }

    /**
     * Works like deleteAll but removes the rows of the given userId.
     */
    public void deleteAll2(String userId) {
        db = WeightDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("weightList", "userID=?", new String[]{userId});
        close();
    }

    /**
     * 根据t更新一条称重历史数据
     *
     * @param bean
     */
    public void update(WeightInfoBean bean) {
        db = WeightDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues values = new ContentValues();
        // Only weight and datestr are rewritten. t and userID form the lookup key and stay
        // unchanged, so a bean whose t matches no row updates nothing.
        values.put("weight", bean.getWeight());
        values.put("datestr", bean.getDatestr());
        db.update("weightList", values, "userID=? and t=?", new String[]{getUserID(), bean.getT() + ""});
        close();
    }

    /**
     * Returns the newest record whose t is not after the given t, or null when the user has none
     * that early. Ordering by t descending makes the first row the newest. For t = 100 with rows
     * at 90 and 120, the row at 90 is returned.
     */
    public WeightInfoBean queryLast(long t) {
        WeightInfoBean last = null;
        db = WeightDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("weightList", new String[]{"userID",
                        "weight", "datestr", "t"}, "userID=? and t <= ?", new String[]{getUserID(), t+""},
                null, null, "t desc");
        if(cursor.moveToFirst()){
            last = new WeightInfoBean();
            setModel(cursor, last);
            cursor.close();
            close();
            return last;
        }else{
            cursor.close();
            close();
            return null;
        }
    }

    /**
     * Fills a bean from the current cursor row, finding each column by name. Only weight, datestr
     * and t are copied, so the cursor must include those three columns.
     */
    private void setModel(Cursor cursor, WeightInfoBean bean) {
        bean.setWeight(cursor.getFloat(cursor.getColumnIndex("weight")));
        bean.setDatestr(cursor.getString(cursor.getColumnIndex("datestr")));
        bean.setT(cursor.getLong(cursor.getColumnIndex("t")));
    }

    /**
     * Returns every record of the user with t up to and including the given value, oldest first,
     * or an empty list.
     */
    public List<WeightInfoBean> queryUnitEnd(long t) {
        db = WeightDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("weightList", new String[]{"userID",
                        "weight", "datestr", "t"}, "userID=? and t <= ?", new String[]{getUserID(), t+""},
                null, null, "t");
        List<WeightInfoBean> list = new ArrayList<>();
        while (cursor.moveToNext()){
            WeightInfoBean bean = new WeightInfoBean();
            setModel(cursor, bean);
            list.add(bean);
        }
        cursor.close();
        close();
        return list;
    }

    public long queryMinDate() {
        db = WeightDaoManager.getInstance(helper).getReadableDatabase();
        // The aggregate has no GROUP BY, so SQLite returns one row even when the user has no
        // records. In that case minT is NULL.
        Cursor cursor = db.rawQuery("select min(t) as minT from " +
                 "WeightList where userID=? ", new String[]{getUserID()});
        if (cursor.moveToFirst()) {
            long date = cursor.getLong(cursor.getColumnIndex("minT"));
            cursor.close();
            close();
            return date;
        } else {
            cursor.close();
            close();
            return 0;
        }
    }

    /**
     * 按时间段查询称重历史数据，t为Linux时间
     *
     * @param start
     * @param end
     */
    public List<WeightInfoBean> query(long start, long end) {
        // between includes both ends, so records stamped exactly start or end are returned. The
        // list is newest first, and it is empty when nothing matches or when start is greater than
        // end.
        db = WeightDaoManager.getInstance(helper).getReadableDatabase();
        Cursor cursor = db.query("weightList", new String[]{"userID",
                        "weight", "datestr", "t"},
                "userID=? and t between ? and ?", new String[]{getUserID(), start+"", end+""},
                null, null, "t desc");
        List<WeightInfoBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            WeightInfoBean bean = new WeightInfoBean();
            setModel(cursor, bean);
            list.add(bean);
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * 查询某天的最大值，最小值，平均值等
     * @param date 查询日期
     */
    public WeightStatics queryByDate(String date){
        db = WeightDaoManager.getInstance(helper).getReadableDatabase();
        // Matches on the datestr text, so date must have the same format as the stored strings.
        // avg, min and max come back as a single row, and they are NULL when no row matches.
        Cursor cursor = db.rawQuery("select avg(weight) as avgWeight, min(weight) as minWeight, max(weight) as maxWeight from weightList where "
        +"userID=? and datestr= ? ", new String[]{getUserID(), date});
        if(cursor.moveToFirst()){
            WeightStatics statics = new WeightStatics();
            statics.setDate(date);
            // Each aggregate goes through FloatUtil.parser1Round before it is stored in the
            // result.
            statics.setAvgWeight(FloatUtil.parser1Round(cursor.getFloat(cursor.getColumnIndex("avgWeight"))));
            statics.setMaxWeight(FloatUtil.parser1Round(cursor.getFloat(cursor.getColumnIndex("maxWeight"))));
            statics.setMinWeight(FloatUtil.parser1Round(cursor.getFloat(cursor.getColumnIndex("minWeight"))));
            cursor.close();
            close();
            return statics;
        }else{
            cursor.close();
            close();
            return null;
        }
    }

    public WeightStatics queryByDate(long startTime, long endTime) {
        db = WeightDaoManager.getInstance(helper).getReadableDatabase();
        // Computes the same statistics as the datestr overload, but over the inclusive t range.
        Cursor cursor = db.rawQuery("select avg(weight) as avgWeight , min(weight) as minWeight, max(weight) as maxWeight " +
                "from weightList where userID=? and t between ? and ?", new String[]{getUserID(), startTime+"", endTime+""});
        if(cursor.moveToFirst()){
            WeightStatics statics = new WeightStatics();
            // t values are seconds, so startTime is multiplied by 1000 for DateUtil.toDate,
            // turning 1700000000 into 1700000000000. The result is labelled with the start of the
            // range.
            statics.setDate(DateUtil.toDate(startTime * 1000));
            statics.setAvgWeight(FloatUtil.parser1Round(cursor.getFloat(cursor.getColumnIndex("avgWeight"))));
            statics.setMaxWeight(FloatUtil.parser1Round(cursor.getFloat(cursor.getColumnIndex("maxWeight"))));
            statics.setMinWeight(FloatUtil.parser1Round(cursor.getFloat(cursor.getColumnIndex("minWeight"))));
            cursor.close();
            close();
            return statics;
        }else{
            cursor.close();
            close();
            return null;
        }
    }

    /**
     * 查询所有称重数据
     */
    public List<WeightInfoBean> queryAll() {
        List<WeightInfoBean> list = new ArrayList<>();
        db = WeightDaoManager.getInstance(helper).getReadableDatabase();
        // Returns every record of the signed-in user, oldest first.
        Cursor cursor = db.query("weightList", new String[]{"userID",
                        "weight", "datestr", "t"}, "userID=?", new String[]{getUserID()},
                null, null, "t");
        while (cursor.moveToNext()) {
            WeightInfoBean bean = new WeightInfoBean();
            setModel(cursor, bean);
            list.add(bean);
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * 关闭数据库
     */
    private void close() {
        // Hands the database back to WeightDaoManager. Each public method calls this after it has
        // closed its cursor.
        WeightDaoManager.getInstance(helper).closeDatabase();
    }

    private String getUserID() {
        // Looked up on every call, so each statement uses whoever is signed in at that moment.
        return UserManager.getInstance(context).getUserID();
    }
}
