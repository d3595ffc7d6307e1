/*
 * Persists one default-screen setting per user in the defaultPager table: colour, x and y values,
 * and an on/off flag. Each method opens a database from DefaultPagerHelper and filters by the
 * current user ID from UserManager. insert, delete and query close the database again afterwards.
 * insert and update share setValue, so both write the same columns.
 */
package com.eltavel.fitup.deviceopt.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.deviceopt.db.DefaultPagerHelper;
import com.eltavel.fitup.deviceopt.model.DefaultPagerConfig;

/**
 * 默认界面设置
 *
 */
public class DefaultPagerDao {
    private final Context context;
    /**
     * Overwritten by every call; close() closes whichever handle was opened last.
     */
    private SQLiteDatabase db;
    private final DefaultPagerHelper helper;

    public DefaultPagerDao(Context context){
        this.context=context.getApplicationContext();
        this.helper=new DefaultPagerHelper(context, "defaultPager.db",null,1);
    }

    public void insert(DefaultPagerConfig config){
        db=helper.getWritableDatabase();
        ContentValues values=new ContentValues();
        // Only insert writes userID; update matches on it instead of changing it.
        values.put("userID",UserManager.getInstance(context).getUserID());
        setValue(config,values);
        db.insert("defaultPager",null,values);
        close();
    }

    private void setValue(DefaultPagerConfig config,ContentValues values){
        values.put("color",config.getColor());
        values.put("x",config.getX());
        values.put("y",config.getY());
        values.put("isOpen",config.isOpen()?1:0);
    }

    public void delete(){
        db=helper.getWritableDatabase();
        // Removes every row for the current user, not just one.
        db.delete("defaultPager","userID=?",new String[]{UserManager.getInstance(context).getUserID()});
        close();
    }

    public void update(DefaultPagerConfig config){
        db=helper.getWritableDatabase();
        ContentValues values=new ContentValues();
        setValue(config,values);
        // Updates all rows of this user, so if more than one row was inserted, all of them receive
        // the same values.
        db.update("defaultPager",values,"userID=?",new String[]{UserManager.getInstance(context).getUserID()});
    }

    public DefaultPagerConfig query(){
        db=helper.getReadableDatabase();
        String[] columnName={"userID","color","x","y","isOpen"};
        Cursor cursor=db.query("defaultPager",columnName,"userID=?",new String[]{UserManager.getInstance(context).getUserID()},null,null,null);
        // Only the first matching row is read; any others are ignored.
        if(cursor.moveToFirst()){
            DefaultPagerConfig config=new DefaultPagerConfig();
            config.setColor(cursor.getInt(cursor.getColumnIndex("color")));
            config.setX(cursor.getInt(cursor.getColumnIndex("x")));
            config.setY(cursor.getInt(cursor.getColumnIndex("y")));
            config.setOpen(cursor.getInt(cursor.getColumnIndex("isOpen"))==1);
            cursor.close();
            close();
            return config;
        }else {
            cursor.close();
            close();
            // null, not a default object, signals that this user has no stored setting yet.
            return null;
        }
    }

    private void close(){
        if(db!=null){
            db.close();
        }
    }
}
