/*
 * Saves one drink-water reminder per user in the drinkWater table: a start and end time, a
 * threshold and an on/off flag. Each method opens the database from DrinkWaterHelper and filters
 * by the current user ID taken from UserManager. insert, delete and query close the database after
 * their statement. insert and update both fill columns through setValue.
 */
package com.eltavel.fitup.deviceopt.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.deviceopt.db.DrinkWaterHelper;
import com.eltavel.fitup.deviceopt.model.DrinkWater;

/**
 * 喝水提醒
 *
 */
public class DrinkWaterDao {
    private final Context context;
    private SQLiteDatabase db;
    private final DrinkWaterHelper helper;

    public DrinkWaterDao(Context context){
        this.context=context.getApplicationContext();
        this.helper=new DrinkWaterHelper(context,"drinkWater.db",null,1);
    }

    public void insert(DrinkWater config){
        db=helper.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put("userID", UserManager.getInstance(context).getUserID());
        setValue(config,values);
        db.insert("drinkWater",null,values);
        close();
    }

    /**
     * Hours and minutes are stored as separate integers, exactly as the config gives them; no
     * range check is made here.
     */
    private void setValue(DrinkWater config,ContentValues values){
        values.put("startHour",config.getStartHour());
        values.put("startMinute",config.getStartMinute());
        values.put("endHour",config.getEndHour());
        values.put("endMinute",config.getEndMinute());
        values.put("threshold",config.getThreshold());
        values.put("isOpen",config.isOpen()?1:0);
    }

    public void delete(){
        db=helper.getWritableDatabase();
        db.delete("drinkWater","userID=?",new String[]{UserManager.getInstance(context).getUserID()});
        close();
    }

    public void update(DrinkWater config){
        db=helper.getWritableDatabase();
        ContentValues values=new ContentValues();
        // Unlike the other update methods, this one also puts userID, which writes back the same
        // ID it matches on.
        values.put("userID", UserManager.getInstance(context).getUserID());
        setValue(config,values);
        // Affects every row of the current user; with no row present, nothing is written.
        db.update("drinkWater",values,"userID=?",new String[]{UserManager.getInstance(context).getUserID()});
    }

    public DrinkWater query(){
        db=helper.getReadableDatabase();
        String[] column={"userID","startHour","startMinute","endHour","endMinute","threshold","isOpen"};
        Cursor cursor=db.query("drinkWater",column,"userID=?",new String[]{UserManager.getInstance(context).getUserID()},null,null,null);
        // Only the first row for the user is read; null means no reminder has been saved.
        if(cursor.moveToFirst()){
            DrinkWater config=new DrinkWater();
            config.setStartHour(cursor.getInt(cursor.getColumnIndex("startHour")));
            config.setStartMinute(cursor.getInt(cursor.getColumnIndex("startMinute")));
            config.setEndHour(cursor.getInt(cursor.getColumnIndex("endHour")));
            config.setEndMinute(cursor.getInt(cursor.getColumnIndex("endMinute")));
            config.setThreshold(cursor.getInt(cursor.getColumnIndex("threshold")));
            // isOpen was stored as 1 or 0, so any other value reads as false.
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
