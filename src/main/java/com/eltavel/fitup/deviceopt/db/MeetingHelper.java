/*
 * Defines the SQLite table for rows that pair a userID with one point in time, plus an isOpen
 * value. The time is held as separate year, month, day, hour and minute ints.
 */
package com.eltavel.fitup.deviceopt.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MeetingHelper extends SQLiteOpenHelper {


    public static final String TB_NAME = "meeting";
    public static final String DB_NAME = "meeting.db";
    public static final int DB_VERSION = 1;

    public MeetingHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                         int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A time such as 14:30 on a given day is hour 14 and minute 30 next to year, month and
        // day; SQLite enforces no range on these int columns.
        StringBuffer sb = new StringBuffer();
        sb.append("create table ");
        sb.append(TB_NAME);
        sb.append('(');
        sb.append("_id");
        sb.append(" integer primary key autoincrement");
        sb.append(',');
        sb.append("userID");
        sb.append(" varchar");
        sb.append(',');
        sb.append("year");
        sb.append(" int");
        sb.append(',');
        sb.append("month");
        sb.append(" int");
        sb.append(',');
        sb.append("day");
        sb.append(" int");
        sb.append(',');
        sb.append("hour");
        sb.append(" int");
        sb.append(',');
        sb.append("minute");
        sb.append(" int");
        sb.append(',');
        sb.append("isOpen");
        sb.append(" int");
        sb.append(')');
        db.execSQL(sb.toString());
    }

    /**
     * Empty, so version increases leave the table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
