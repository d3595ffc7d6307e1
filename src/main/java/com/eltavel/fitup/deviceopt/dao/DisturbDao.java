/*
 * Keeps a do-not-disturb on/off flag per user in the disturb table of disturb.db. Each method
 * opens the database through DisturbHelper and selects rows by the current user ID from
 * UserManager. insert, delete and query close the database afterwards.
 */
package com.eltavel.fitup.deviceopt.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.deviceopt.db.DisturbHelper;
import com.eltavel.fitup.deviceopt.model.Disturb;

/**
 * 勿扰模式
 *
 */
public class DisturbDao {
    private final Context context;
    private SQLiteDatabase db;
    private final DisturbHelper helper;

    public DisturbDao(Context context){
        this.context=context.getApplicationContext();
        this.helper=new DisturbHelper(context,"disturb.db",null,1);
    }

    public void insert(Disturb config){
        db=helper.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put("userID", UserManager.getInstance(context).getUserID());
        // Stored as 1 or 0; query maps only 1 back to true.
        values.put("isOpen",config.isOpen()?1:0);
        db.insert("disturb",null,values);
        close();
    }

    public void delete(){
        db=helper.getWritableDatabase();
        // Deletes all of this user's rows.
        db.delete("disturb","userID=?",new String[]{UserManager.getInstance(context).getUserID()});
        close();
    }

    public void update(Disturb config){
        db=helper.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put("isOpen",config.isOpen()?1:0);
        // Changes isOpen on every row of the current user. If the user has no row yet, nothing is
        // created, so insert must come first.
        db.update("disturb",values,"userID=?",new String[]{UserManager.getInstance(context).getUserID()});
    }

    public Disturb query(){
        db=helper.getReadableDatabase();
        String[] column={"userID","isOpen"};
        Cursor cursor=db.query("disturb",column,"userID=?",new String[]{UserManager.getInstance(context).getUserID()},null,null,null);
        // Reads the first matching row only; null is returned when the user has none.
        if(cursor.moveToFirst()){
            Disturb config=new Disturb();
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
