/*
 * Stores device-function records in the devFunc table of devFunc.db and ties each row to the user
 * that UserManager reports. Every read and delete filters on that user, so it only touches the
 * current user's rows. Each public method gets a database from
 * DevFuncDaoManager.getInstance(helper) and runs one statement or one batch. Most of them then
 * call close. Writes map bean fields to columns through setValue and reads map them back through
 * setModel, so a new column must be added to both.
 */
package com.eltavel.fitup.health.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.health.db.DevFuncHelper;
import com.eltavel.fitup.health.model.DevFunBean;

import java.util.ArrayList;
import java.util.List;

public class DevFuncDao {

    private String tag = "DevFuncDao";
    /**
     * Reassigned from the manager at the start of every operation; the constructor never opens it.
     */
    private SQLiteDatabase db;
    private final Context mContext;
    private DevFuncHelper helper;

    public DevFuncDao(Context context) {
        // The application context is kept so that the DAO and its helper do not hold on to a
        // shorter-lived context such as an activity.
        this.mContext = context.getApplicationContext();
        initHelper();
    }

    /**
     * 保存数据
     *
     * @param devfunData
     */
    public void save(DevFunBean devfunData) {
        db = DevFuncDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues cv = new ContentValues();
        String userID = getUserID();
        cv.put("userID", userID);
        setValue(devfunData, cv);
        db.insert("devFunc", null, cv);
        close();
    }

    /**
     * Fills every column except userID. save and save2 add userID themselves, and update leaves it
     * out so the row's owner is not rewritten.
     */
    private void setValue(DevFunBean devfunData, ContentValues cv) {
        cv.put("dataType", devfunData.getDataType());
        cv.put("t", devfunData.getT());
        cv.put("datestr", devfunData.getDatestr());
        cv.put("mac", devfunData.getMac());
        cv.put("devFunc", devfunData.getDevFunc());


    }

    private void initHelper() {
        helper = new DevFuncHelper(mContext, "devFunc.db", null, 2);
    }

    /**
     * 保存数据集合
     *
     * @param list
     */
    public void save2(List<DevFunBean> list) {
        db = DevFuncDaoManager.getInstance(helper).getWritableDatabase();
        db.beginTransaction(); // 手动设置开始事务

        // Read once for the whole batch, so every row in the list is saved with the same userID.
        String userID = getUserID();
        for (DevFunBean devFunData : list) {
            ContentValues cv = new ContentValues();
            cv.put("userID", userID);
            setValue(devFunData, cv);
            db.insert("devFunc", null, cv);
        }

        db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
        db.endTransaction(); // 处理完成

        close();
    }

    /**
     * 更新数据
     *
     * @param devfunData
     */
    public void update(DevFunBean devfunData) {
        db = DevFuncDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues cv = new ContentValues();
        setValue(devfunData, cv);
        // Rows are matched on user and timestamp, with t bound as text; for t = 1000 the arguments
        // are the user ID and "1000". When no row matches, nothing is written.
        String whereClause = "userID=? and t=?";
        String[] whereArgs = {getUserID(), devfunData.getT() + ""};
        db.update("devFunc", cv, whereClause, whereArgs);
    }

    public void saveOrUpdate(DevFunBean devfunData) {
        // Delete-then-insert instead of update: any existing rows for this user and t, duplicates
        // included, are removed first, and then exactly one new row is inserted.
        db = DevFuncDaoManager.getInstance(helper).getWritableDatabase();
        String whereClause = "userID=? and t=?";
        String[] whereArgs = {getUserID(), devfunData.getT() + ""};
        db.delete("devFunc", whereClause, whereArgs);

        ContentValues cv = new ContentValues();
        cv.put("userID", getUserID());
        setValue(devfunData, cv);
        db.insert("devFunc", null, cv);
        close();
    }

    /**
     * 删除数据
     */
    public void delete(long t) {
        db = DevFuncDaoManager.getInstance(helper).getWritableDatabase();
        String whereClause = "userID=? and t=?";
        String[] whereArgs = {getUserID(), t + ""};
        db.delete("devFunc", whereClause, whereArgs);
        close();
    }

    /**
     * Removes only the current user's rows; other users' rows in the same table stay.
     */
    public void deleteAll() {
        db = DevFuncDaoManager.getInstance(helper).getWritableDatabase();
        String whereClause = "userID=?";
        String[] whereArgs = {getUserID()};
        db.delete("devFunc", whereClause, whereArgs);
        close();
    }

    public DevFunBean query(long t) {
        db = DevFuncDaoManager.getInstance(helper).getReadableDatabase();
        String[] columns = {"userID", "dataType", "t", "datestr", "mac", "devFunc"};
        String selection = "userID=? and t=?";
        String[] selectionArgs = {getUserID(), t + ""};

        // User and t are both fixed here, so ordering by t does not decide which of several
        // matching rows comes first. Only that first row is returned, or null if none match.
        Cursor cursor = db.query("devFunc", columns, selection, selectionArgs, null, null, "t");

        if (cursor.moveToFirst()) {
            DevFunBean bean = new DevFunBean();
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
     * Columns are looked up by name, so the order of the columns arrays in the query methods does
     * not matter.
     */
    private void setModel(Cursor cursor, DevFunBean bean) {
        bean.setDataType(cursor.getString(cursor.getColumnIndex("dataType")));
        bean.setT(cursor.getLong(cursor.getColumnIndex("t")));
        bean.setDatestr(cursor.getString(cursor.getColumnIndex("datestr")));
        bean.setMac(cursor.getString(cursor.getColumnIndex("mac")));
        bean.setDevFunc(cursor.getString(cursor.getColumnIndex("devFunc")));
    }

    public DevFunBean query(String datestr) {
        db = DevFuncDaoManager.getInstance(helper).getReadableDatabase();
        String[] columns = {"userID", "dataType", "t", "datestr", "mac", "devFunc"};
        String selection = "userID = ? and datestr = ?";
        String[] selectionArgs = {getUserID(), datestr};

        String groupBy = null;
        String having = null;

        // Ordered by ascending t, so when a date has several rows the earliest one is returned;
        // returns null when the user has none for that date.
        Cursor cursor = db.query("devFunc", columns, selection, selectionArgs, groupBy, having, "t");
        if (cursor.moveToFirst()) {
            DevFunBean bean = new DevFunBean();
            setModel(cursor, bean);
            cursor.close();
            close();
            return bean;
        }
        cursor.close();
        close();
        return null;
    }

    public List<DevFunBean> queryAll() {
        List<DevFunBean> list = new ArrayList<>();
        db = DevFuncDaoManager.getInstance(helper).getReadableDatabase();
        String[] columns = {"userID", "dataType", "t", "datestr", "mac", "devFunc"};
        String selection = "userID=?";
        String[] selectionArgs = {getUserID()};

        String groupBy = null;
        String having = null;
        String orderBy = "t";
        Cursor cursor = db.query("devFunc", columns, selection, selectionArgs, groupBy, having, orderBy);
        // moveToNext starts before the first row, so this loop visits every row. When nothing
        // matches it yields an empty list, not null.
        while (cursor.moveToNext()) {
            DevFunBean bean = new DevFunBean();
            setModel(cursor, bean);
            list.add(bean);
        }
        cursor.close();
        close();
        return list;
    }

    private void close() {
        DevFuncDaoManager.getInstance(helper).closeDatabase();
    }

    private String getUserID() {
        // Looked up on every call rather than cached, so each operation uses whichever user
        // UserManager reports at that moment.
        return UserManager.getInstance(mContext).getUserID();
    }
}
