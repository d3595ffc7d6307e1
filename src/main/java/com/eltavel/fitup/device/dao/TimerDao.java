/*
 * Stores timers in the timer table of timer.db as a tag with hour, min and sec, keyed by _id and
 * not tied to any user. insert and update share setValue, so an update rewrites all four fields
 * from the bean, while queryById and queryAll read the same five columns back into TimerBean
 * objects. Each method opens a database from the helper and closes it before returning.
 */
package com.eltavel.fitup.device.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.device.db.TimerHelper;
import com.eltavel.fitup.device.model.TimerBean;

import java.util.ArrayList;
import java.util.List;

public class TimerDao {
    private final Context context;
    private TimerHelper helper;
    private SQLiteDatabase db;


    public TimerDao(Context context) {

        // Schema version 2 is given to the helper; the context passed in is used here and the
        // application context is stored only afterwards.
        helper = new TimerHelper(context, "timer.db", null, 2);
        this.context = context.getApplicationContext();
    }

    public void insert(TimerBean bean) {
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        setValue(bean, values);
        db.insert("timer", null, values);
        close();

    }

    /**
     * _id is not put, so insert sets no id from the bean and update never changes a row's id.
     */
    private void setValue(TimerBean bean, ContentValues values) {
        values.put("tag", bean.getTag());
        values.put("hour", bean.getHour());
        values.put("min", bean.getMin());
        values.put("sec", bean.getSec());
    }

    public void update(TimerBean bean) {
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        setValue(bean, values);
        // Matches on the bean's id; an id with no row leaves the table unchanged.
        db.update("timer", values, "_id" + "=?", new String[]{bean.getId() + ""});
        close();
    }

    public void delete(int id) {
        db = helper.getWritableDatabase();
        db.delete("timer", "_id" + "=?", new String[]{id + ""});
        close();
    }

    public TimerBean queryById(int id) {
        db = helper.getWritableDatabase();
        Cursor cursor = db.query("timer", new String[]{"_id", "tag", "hour", "min", "sec"}, "_id" + "=?", new String[]{id + ""}, null, null, null);
        // Returns null when no timer has that id; both paths close the cursor and the database.
        if (cursor.moveToFirst()) {
            TimerBean bean = new TimerBean();
            bean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            bean.setTag(cursor.getString(cursor.getColumnIndex("tag")));
            bean.setHour(cursor.getInt(cursor.getColumnIndex("hour")));
            bean.setMin(cursor.getInt(cursor.getColumnIndex("min")));
            bean.setSec(cursor.getInt(cursor.getColumnIndex("sec")));
            cursor.close();
            close();
            return bean;
        }
        cursor.close();
        close();
        return null;
    }

    public List<TimerBean> queryAll() {
        db = helper.getWritableDatabase();
        // All timers with no order clause, so list order is the order SQLite returns.
        Cursor cursor = db.query("timer", new String[]{"_id", "tag", "hour", "min", "sec"}, null, null, null, null, null);
        List<TimerBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            TimerBean bean = new TimerBean();
            bean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            bean.setTag(cursor.getString(cursor.getColumnIndex("tag")));
            bean.setHour(cursor.getInt(cursor.getColumnIndex("hour")));
            bean.setMin(cursor.getInt(cursor.getColumnIndex("min")));
            bean.setSec(cursor.getInt(cursor.getColumnIndex("sec")));
            list.add(bean);
        }
        cursor.close();
        close();
        return list;
    }

    private void close() {
        if (db != null) {
            db.close();
        }
    }
}
