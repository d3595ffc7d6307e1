/*
 * Stores one meeting reminder per user in the meeting table: a date split into year, month and
 * day, a time in hour and minute, and an on/off flag. Each method opens the database from
 * MeetingHelper and filters by the current user ID from UserManager. insert, delete and query
 * close the database after running. insert and update fill the same columns through setValue.
 */
package com.eltavel.fitup.deviceopt.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.deviceopt.db.MeetingHelper;
import com.eltavel.fitup.deviceopt.model.Meeting;

/**
 * 会议提醒Dao
 *
 */
public class MeetingDao {
    private SQLiteDatabase db;
    private final MeetingHelper helper;
    private final Context context;

    public MeetingDao(Context context){
        this.context=context.getApplicationContext();
        this.helper = new MeetingHelper(context, "meeting.db", null, 1);
    }

    public void insert(Meeting meeting){
        db=helper.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put("userID", UserManager.getInstance(context).getUserID());
        setValue(meeting,values);
        db.insert("meeting",null,values);
        close();
    }

    private void setValue(Meeting meeting,ContentValues values){
        // Each date and time part is its own integer column, stored as the Meeting getters return
        // it.
        values.put("year",meeting.getYear());
        values.put("month",meeting.getMonth());
        values.put("day",meeting.getDay());
        values.put("hour",meeting.getHour());
        values.put("minute",meeting.getMinute());
        values.put("isOpen",meeting.isOpen()?1:0);
    }

    public void delete(){
        db=helper.getWritableDatabase();
        // Removes all meeting rows of the current user.
        db.delete("meeting","userID=?",new String[]{UserManager.getInstance(context).getUserID()});
        close();
    }

    public void update(Meeting meeting){
        db=helper.getWritableDatabase();
        ContentValues values=new ContentValues();
        setValue(meeting,values);
        // Changes every row of this user; the userID column itself is left as it is.
        db.update("meeting",values,"userID=?",new String[]{UserManager.getInstance(context).getUserID()});
    }

    public Meeting query(){
        db=helper.getReadableDatabase();
        String[] column={"userID","year","month","day","hour","minute","isOpen"};
        Cursor cursor=db.query("meeting",column,"userID=?",new String[]{UserManager.getInstance(context).getUserID()},null,null,null);
        // Only the first row is mapped; null means the user has no meeting stored.
        if(cursor.moveToFirst()){
            Meeting meeting=new Meeting();
            meeting.setYear(cursor.getInt(cursor.getColumnIndex("year")));
            meeting.setMonth(cursor.getInt(cursor.getColumnIndex("month")));
            meeting.setDay(cursor.getInt(cursor.getColumnIndex("day")));
            meeting.setHour(cursor.getInt(cursor.getColumnIndex("hour")));
            meeting.setMinute(cursor.getInt(cursor.getColumnIndex("minute")));
            // Only a stored 1 reads back as open.
            meeting.setOpen(cursor.getInt(cursor.getColumnIndex("isOpen"))==1);
            cursor.close();
            close();
            return meeting;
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
