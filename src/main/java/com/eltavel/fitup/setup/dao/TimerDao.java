/*
 * Stores timer entries (tag, hour, min, sec) in the timer table of timer.db, with updates, deletes
 * and lookups keyed by the _id column. Each method constructs a new helper with version 2, opens a
 * writable database into the shared db field, runs one statement, maps any cursor rows into
 * TimerBean objects and closes the cursor and database before returning.
 */
package com.eltavel.fitup.setup.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.setup.bean.TimerBean;
import com.eltavel.fitup.setup.db.TimerHelper;

import java.util.ArrayList;
import java.util.List;

public class TimerDao {
    private TimerHelper helper;
    /**
     * Connection opened by the latest call, released by close().
     */
    private SQLiteDatabase db;
    private final Context context;

    public TimerDao(Context context){
        this.context=context;
    }

    public void insert(TimerBean timerBean){
        helper=new TimerHelper(context,"timer.db",null,2);
        db=helper.getWritableDatabase();

        ContentValues values=new ContentValues();
        values.put("tag",timerBean.getTag());
        values.put("hour",timerBean.getHour());
        values.put("min",timerBean.getMin());
        values.put("sec",timerBean.getSec());
        // No duplicate check is made; each call adds another row.
        db.insert("timer",null,values);
        close();
    }

    public void update(TimerBean timerBean){
        helper=new TimerHelper(context,"timer.db",null,2);
        db=helper.getWritableDatabase();

        ContentValues values=new ContentValues();
        values.put("tag",timerBean.getTag());
        values.put("hour",timerBean.getHour());
        values.put("min",timerBean.getMin());
        values.put("sec",timerBean.getSec());
        // Matches by the bean's id as a string; if no row has that _id, nothing changes.
        db.update("timer",values,"_id=?",new String[]{timerBean.getId() + ""});
        close();
    }

    public void delete(int id){
        helper=new TimerHelper(context,"timer.db",null,2);
        db=helper.getWritableDatabase();

        // Deleting an id that is not present removes nothing and raises no error.
        db.delete("timer","_id=?",new String[]{id+""});
        close();
    }

    public TimerBean queryById(int id){
        helper=new TimerHelper(context,"timer.db",null,2);
        db=helper.getWritableDatabase();

        Cursor cursor=db.query("timer",new String[]{"_id","tag","hour","min","sec"},"_id=?",new String[]{id+""},null,null,null);
        // The body always returns, so this acts as a single check: the first matching row is
        // mapped, or null is returned when the id is absent.
        while (cursor.moveToFirst()){
            TimerBean timerBean=new TimerBean();
            timerBean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            timerBean.setTag(cursor.getString(cursor.getColumnIndex("tag")));
            timerBean.setHour(cursor.getInt(cursor.getColumnIndex("hour")));
            timerBean.setMin(cursor.getInt(cursor.getColumnIndex("min")));
            timerBean.setSec(cursor.getInt(cursor.getColumnIndex("sec")));
            cursor.close();
            close();
            return timerBean;
        }
        cursor.close();
        close();
        return null;
    }

    public List<TimerBean>queryAll(){
        helper=new TimerHelper(context,"timer.db",null,2);
        db=helper.getWritableDatabase();
        // No ordering is passed, so rows come back in whatever order SQLite returns them.
        Cursor cursor=db.query("timer",new String[]{"_id","tag","hour","min","sec"},null,null,null,null,null);
        List<TimerBean> timerBeans=new ArrayList<>();
        // moveToNext starts before the first row, so every row is visited; an empty table gives an
        // empty list.
        while (cursor.moveToNext()){
            TimerBean timerBean=new TimerBean();
            timerBean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            timerBean.setTag(cursor.getString(cursor.getColumnIndex("tag")));
            timerBean.setHour(cursor.getInt(cursor.getColumnIndex("hour")));
            timerBean.setMin(cursor.getInt(cursor.getColumnIndex("min")));
            timerBean.setSec(cursor.getInt(cursor.getColumnIndex("sec")));
            timerBeans.add(timerBean);
        }
        cursor.close();
        close();
        return timerBeans;
    }

    private void close(){
        if (db!=null){
            db.close();
        }
    }

}
