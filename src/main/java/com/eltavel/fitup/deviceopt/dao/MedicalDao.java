/*
 * Persists one medication reminder per user in the medical table: a start and end time, a
 * threshold and an on/off flag. Each method opens the database from MedicalHelper and uses the
 * current user ID from UserManager as its filter. insert, delete and query close the database
 * afterwards. setValue supplies the same columns to insert and update.
 */
package com.eltavel.fitup.deviceopt.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.deviceopt.db.MedicalHelper;
import com.eltavel.fitup.deviceopt.model.Medical;

/**
 * 服药提醒
 *
 */
public class MedicalDao {
    private final Context context;
    /**
     * Shared handle, replaced on each call and closed through close().
     */
    private SQLiteDatabase db;
    private final MedicalHelper helper;

    public MedicalDao(Context context){
        this.context=context.getApplicationContext();
        this.helper=new MedicalHelper(context,"medical.db",null,1);
    }

    public void insert(Medical config){
        db=helper.getWritableDatabase();
        ContentValues values=new ContentValues();
        // Read at call time, so the row belongs to whichever user is signed in then.
        values.put("userID", UserManager.getInstance(context).getUserID());
        setValue(config,values);
        db.insert("medical",null,values);
        close();
    }

    private void setValue(Medical config,ContentValues values){
        values.put("startHour",config.getStartHour());
        values.put("startMinute",config.getStartMinute());
        values.put("endHour",config.getEndHour());
        values.put("endMinute",config.getEndMinute());
        values.put("threshold",config.getThreshold());
        // Booleans go in as 1 or 0.
        values.put("isOpen",config.isOpen()?1:0);
    }

    public void delete(){
        db=helper.getWritableDatabase();
        // Deletes every row belonging to the current user.
        db.delete("medical","userID=?",new String[]{UserManager.getInstance(context).getUserID()});
        close();
    }

    public void update(Medical config){
        db=helper.getWritableDatabase();
        ContentValues values=new ContentValues();
        setValue(config,values);
        // Applies to all of this user's rows; the user ID itself is not changed.
        db.update("medical",values,"userID=?",new String[]{UserManager.getInstance(context).getUserID()});
    }

    public Medical query(){
        db=helper.getReadableDatabase();
        String[] column={"userID","startHour","startMinute","endHour","endMinute","threshold","isOpen"};
        Cursor cursor=db.query("medical",column,"userID=?",new String[]{UserManager.getInstance(context).getUserID()},null,null,null);
        // Reads only the first matching row, and returns null when there is none.
        if(cursor.moveToFirst()){
            Medical config=new Medical();
            config.setStartHour(cursor.getInt(cursor.getColumnIndex("startHour")));
            config.setStartMinute(cursor.getInt(cursor.getColumnIndex("startMinute")));
            config.setEndHour(cursor.getInt(cursor.getColumnIndex("endHour")));
            config.setEndMinute(cursor.getInt(cursor.getColumnIndex("endMinute")));
            config.setThreshold(cursor.getInt(cursor.getColumnIndex("threshold")));
            config.setOpen(cursor.getInt(cursor.getColumnIndex("isOpen"))==1);
            cursor.close();
            close();
            return config;
        }else {
            cursor.close();
            close();
            return null;
        }
    }

    private void close(){
        if(db!=null){
            db.close();
        }
    }
}
