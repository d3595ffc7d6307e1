/*
 * Holds one long-sitting reminder per user in the longSit table: a start and end time, a threshold
 * and an on/off flag. Each call opens the database through LongSitHelper and filters by the
 * current user ID from UserManager. insert, delete and query close the database when done. insert
 * and update share setValue for the columns they write.
 */
package com.eltavel.fitup.deviceopt.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.deviceopt.db.LongSitHelper;
import com.eltavel.fitup.deviceopt.model.LongSeat;

/***
 * 久坐提醒
 *
 */
public class LongSitDao {
    private final Context context;
    /**
     * Reassigned by each method; close() acts on the latest handle.
     */
    private SQLiteDatabase db;
    private final LongSitHelper helper;

    public LongSitDao(Context context){
        this.context=context.getApplicationContext();
        this.helper=new LongSitHelper(context,"longSit.db",null,1);
    }

    public void insert(LongSeat config){
        db=helper.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put("userID", UserManager.getInstance(context).getUserID());
        setValue(config,values);
        db.insert("longSit",null,values);
        close();
    }

    /**
     * userID is not included, so update leaves it unchanged and insert adds it separately.
     */
    private void setValue(LongSeat config,ContentValues values){
        values.put("startHour",config.getStartHour());
        values.put("startMinute",config.getStartMinute());
        values.put("endHour",config.getEndHour());
        values.put("endMinute",config.getEndMinute());
        values.put("threshold",config.getThreshold());
        values.put("isOpen",config.isOpen()?1:0);
    }

    public void delete(){
        db=helper.getWritableDatabase();
        // Removes all of the current user's rows.
        db.delete("longSit","userID=?",new String[]{UserManager.getInstance(context).getUserID()});
        close();
    }

    public void update(LongSeat config){
        db=helper.getWritableDatabase();
        ContentValues values=new ContentValues();
        setValue(config,values);
        // Rewrites every row of this user; nothing happens if insert was never called for them.
        db.update("longSit",values,"userID=?",new String[]{UserManager.getInstance(context).getUserID()});
    }

    public LongSeat query(){
        db=helper.getReadableDatabase();
        String[] column={"userID","startHour","startMinute","endHour","endMinute","threshold","isOpen"};
        Cursor cursor=db.query("longSit",column,"userID=?",new String[]{UserManager.getInstance(context).getUserID()},null,null,null);
        if(cursor.moveToFirst()){
            LongSeat config=new LongSeat();
            config.setStartHour(cursor.getInt(cursor.getColumnIndex("startHour")));
            config.setStartMinute(cursor.getInt(cursor.getColumnIndex("startMinute")));
            config.setEndHour(cursor.getInt(cursor.getColumnIndex("endHour")));
            config.setEndMinute(cursor.getInt(cursor.getColumnIndex("endMinute")));
            config.setThreshold(cursor.getInt(cursor.getColumnIndex("threshold")));
            config.setOpen(cursor.getInt(cursor.getColumnIndex("isOpen"))==1);
            // Every config loaded here is flagged as supporting minutes; this flag is not a stored
            // column.
            config.setSupportMinute(true);
            cursor.close();
            close();
            return config;
        }else {
            cursor.close();
            close();
            // null tells the caller that no setting is stored for this user.
            return null;
        }
    }

    private void close(){
        if(db!=null){
            db.close();
        }
    }
}
