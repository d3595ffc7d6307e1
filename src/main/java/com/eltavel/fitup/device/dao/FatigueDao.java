/*
 * Stores fatigue readings for the current user in the fatigue table of fatigue.db, each with a
 * date, a time and an int value. Each public method opens a database straight from the helper,
 * runs one statement filtered by the UserManager user ID and then closes it, so no database stays
 * open between calls. The time column acts as the key for updating, reading or deleting a single
 * reading, while date selects a group of readings; setData is the one place that turns a cursor
 * row into a FatigueBean.
 */
package com.eltavel.fitup.device.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.db.FatigueHelper;
import com.eltavel.fitup.device.model.FatigueBean;

import java.util.ArrayList;
import java.util.List;

public class FatigueDao {

    private final Context context;
    private final FatigueHelper helper;
    private SQLiteDatabase db;

    public FatigueDao(Context context) {


        // The helper gets the context as passed, while UserManager lookups use the application
        // context stored after it.
        helper = new FatigueHelper(context, "fatigue.db", null, 2);
        this.context = context.getApplicationContext();
    }

    public void insert(FatigueBean bean) {
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userID", UserManager.getInstance(context).getUserID());
        values.put("date", bean.getDate());
        values.put("time", bean.getTime());
        values.put("value", bean.getValue());

        db.insert("fatigue", null, values);
        close();
    }


    public void deleteByDate(long date) {
        db = helper.getWritableDatabase();
        // The long date is bound as a string, e.g. 20L becomes "20"; every reading of the user
        // with that date is removed.
        db.delete("fatigue", "userID" + "=?" + " and " + "date" + "=?", new String[]{UserManager.getInstance(context).getUserID(), date + ""});
        close();
    }
    public void deleteByTime(long time) {
        db = helper.getWritableDatabase();
        db.delete("fatigue", "userID" + "=?" + " and " + "time" + "=?", new String[]{UserManager.getInstance(context).getUserID(), time + ""});
        close();
    }
    public void deleteAll() {
        db = helper.getWritableDatabase();
        db.delete("fatigue", "userID" + "=?", new String[]{UserManager.getInstance(context).getUserID()});
        close();
    }
    public void update(FatigueBean bean) {
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("date",bean.getDate());
        values.put("value", bean.getValue());
        // Matched by user and time, so time itself is never changed; date and value are
        // overwritten, and a time with no row updates nothing.
        db.update("fatigue", values, "userID" + "=?" + " and " + "time" + "=?", new String[]{UserManager.getInstance(context).getUserID(), bean.getTime() + ""});
        close();
    }

    public List<FatigueBean>queryAll(){
        db = helper.getReadableDatabase();
        // Sorted by date, then by time within the same date, both ascending.
        Cursor cursor = db.query("fatigue", new String[]{"userID","date","time","value"}, "userID" + "=?", new String[]{UserManager.getInstance(context).getUserID()}, null, null, "date"+ ", "+"time");
        List<FatigueBean>list = new ArrayList<>();
        while (cursor.moveToNext()){
            FatigueBean bean = new FatigueBean();
            setData(cursor, bean);
            list.add(bean);
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * Copies date, time and value from the cursor's current row; userID is selected by the queries
     * but not put into the bean.
     */
    private void setData(Cursor cursor, FatigueBean bean) {
        bean.setDate(cursor.getLong(cursor.getColumnIndex("date")));
        bean.setTime(cursor.getLong(cursor.getColumnIndex("time")));
        bean.setValue(cursor.getInt(cursor.getColumnIndex("value")));
    }

    public FatigueBean queryByTime(long time) {
        db = helper.getReadableDatabase();
        // No ordering is given, so if several rows share the time, which one becomes the result is
        // left to SQLite.
        Cursor cursor = db.query("fatigue", new String[]{"userID","date","time","value"}, "userID" + "=?" + " and " + "time" + "=?", new String[]{UserManager.getInstance(context).getUserID(), time + ""}, null, null, null);

        // Returns null when the user has no reading at that time; both paths close the cursor and
        // the database first.
        if (cursor.moveToFirst()) {
            FatigueBean bean = new FatigueBean();
            setData(cursor, bean);
            cursor.close();
            close();
            return bean;
        }
        cursor.close();
        close();

        return null;
    }

    public List<FatigueBean>queryByDate(long date){
        db = helper.getReadableDatabase();
        // Readings of one date come back ordered by time.
        Cursor cursor = db.query("fatigue", new String[]{"userID","date","time","value"}, "userID" + "=?" + " and " + "date" + "=?", new String[]{UserManager.getInstance(context).getUserID(), date + ""}, null, null, "time");
        List<FatigueBean>list = new ArrayList<>();
        while (cursor.moveToNext()){
            FatigueBean bean = new FatigueBean();
            setData(cursor, bean);
            list.add(bean);
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * Closes whatever database the last call stored in db; skipped only when no call has opened
     * one yet.
     */
    private void close() {
        if (db != null) {
            db.close();
        }
    }
}
