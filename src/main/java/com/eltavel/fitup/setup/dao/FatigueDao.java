/*
 * Stores, edits and reads fatigue readings in the local "fatigue" table, always scoped to the
 * current user's ID. Every public method opens the database through the helper, runs one
 * statement, and closes it before returning. The ID for each call comes from getUserID, which
 * reads the stored user record and falls back to "visitor" when none exists. Rows carry a date, a
 * time and an integer value; time is the per-user key used for update and single-row lookup.
 */
package com.eltavel.fitup.setup.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.setup.bean.FatigueBean;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.db.FatigueHelper;

import java.util.ArrayList;
import java.util.List;

public class FatigueDao {

    private final FatigueHelper helper;
    private final Context context;
    /**
     * Holds whichever connection the latest call opened, so that close() can release it; it is
     * reassigned at the start of every public method.
     */
    private SQLiteDatabase db;
    /**
     * Created on the first getUserID call and reused after that.
     */
    private UserInfoResultDao uid;

    public FatigueDao(Context context) {
        helper = new FatigueHelper(context, "fatigue.db", null, 2);
        this.context=context;
    }

    public void insert(FatigueBean fatigueBean) {
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The owner is not taken from the bean; rows are always tagged with the user who is
        // current at insert time.
        values.put("userID", getUserID());
        values.put("date", fatigueBean.getDate());
        values.put("time", fatigueBean.getTime());
        values.put("value", fatigueBean.getValue());
        db.insert("fatigue", null, values);
        close();
    }

    public void deleteByDate(long date) {
        db = helper.getWritableDatabase();
        // Numeric arguments are turned into strings because selection arguments are passed as a
        // String array.
        db.delete("fatigue", "userID=? and date=?", new String[]{getUserID(),""+date});
        close();
    }

    public void deleteByTime(long time) {
        db = helper.getWritableDatabase();
        db.delete("fatigue", "userID=? and time=?", new String[]{getUserID(),""+time});
        close();
    }

    public void deleteAll() {
        db = helper.getWritableDatabase();
        // Removes only the current user's rows; other users' readings stay in the table.
        db.delete("fatigue", "userID=?", new String[]{getUserID()});
        close();
    }

    public void update(FatigueBean fatigueBean) {
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("date", fatigueBean.getDate());
        values.put("value", fatigueBean.getValue());
        // The row is located by userID and time, so only date and value can change; the time
        // column itself is never rewritten.
        db.update("fatigue", values, "userID=? and time=?", new String[]{getUserID(),fatigueBean.getTime() + ""});
        close();
    }

    public List<FatigueBean> queryAll() {
        db = helper.getReadableDatabase();
        // Ordering by "date, time" returns the readings in order of day, then time within the day.
        Cursor cursor = db.query("fatigue", new String[]{"userID", "date", "time", "value"}, "userID=?",new String[]{getUserID()}, null, null, "date, time");
        List<FatigueBean> fatigueBeans = new ArrayList<>();
        while (cursor.moveToNext()) {
            FatigueBean fatigueBean = new FatigueBean();
            long date = cursor.getLong(cursor.getColumnIndex("date"));
            fatigueBean.setDate(date);
            long time = cursor.getLong(cursor.getColumnIndex("time"));
            fatigueBean.setTime(time);
            int value = cursor.getInt(cursor.getColumnIndex("value"));
            fatigueBean.setValue(value);
            fatigueBeans.add(fatigueBean);
        }
        cursor.close();
        close();
        return fatigueBeans;
    }

    public FatigueBean queryByTime(long time) {
        db = helper.getReadableDatabase();
        Cursor cursor = db.query("fatigue", new String[]{"userID", "date", "time", "value"}, "userID=? and time=?",new String[]{getUserID(),time + ""}, null, null, null);
        // The body returns on its first pass, so this yields the first matching row, or falls
        // through to return null when there is none.
        while (cursor.moveToFirst()) {
            FatigueBean fatigueBean = new FatigueBean();
            long date = cursor.getLong(cursor.getColumnIndex("date"));
            fatigueBean.setDate(date);
            long time_ = cursor.getLong(cursor.getColumnIndex("time"));
            fatigueBean.setTime(time_);
            int value = cursor.getInt(cursor.getColumnIndex("value"));
            fatigueBean.setValue(value);
            // The cursor and database are closed here too, because the early return skips the
            // cleanup below.
            cursor.close();
            close();
            return fatigueBean;
        }
        cursor.close();
        close();
        return null;
    }

    public List<FatigueBean> queryByDate(long date) {
        db = helper.getReadableDatabase();
        Cursor cursor = db.query("fatigue", new String[]{"userID", "date", "time", "value"}, "userID=? and date=?",new String[]{getUserID(),date + ""}, null, null, "time");
        List<FatigueBean> fatigueBeans = new ArrayList<>();
        while (cursor.moveToNext()) {
            FatigueBean fatigueBean = new FatigueBean();
            long date_ = cursor.getLong(cursor.getColumnIndex("date"));
            fatigueBean.setDate(date_);
            long time = cursor.getLong(cursor.getColumnIndex("time"));
            fatigueBean.setTime(time);
            int value = cursor.getInt(cursor.getColumnIndex("value"));
            fatigueBean.setValue(value);
            fatigueBeans.add(fatigueBean);
        }
        cursor.close();
        close();
        return fatigueBeans;
    }

    /**
     * The null check covers the case where no method has opened a connection yet.
     */
    private void close(){
        if (db!=null){
            db.close();
        }
    }

    private String getUserID(){
        if (uid==null){
            uid=new UserInfoResultDao(context);
        }
        // The user record is queried on every call, so a change of user takes effect on the next
        // operation.
        UserInfoResultBean user = uid.query();
        return user!=null ? user.getUserID() : "visitor";
    }
}
