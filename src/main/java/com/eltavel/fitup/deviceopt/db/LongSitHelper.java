/*
 * Defines the SQLite table for rows of userID, start and end times split into hour and minute
 * ints, threshold and isOpen. Its column list matches the drinkWater and medical tables exactly.
 */
package com.eltavel.fitup.deviceopt.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LongSitHelper extends SQLiteOpenHelper {


    public static final String TB_NAME = "longSit";
    public static final String DB_NAME = "longSit.db";
    public static final int DB_VERSION = 1;

    public LongSitHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                         int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Builds "create table longSit(_id integer primary key autoincrement,userID
        // varchar,startHour int,...,isOpen int)". Any column added here needs its own preceding
        // ','.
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
        sb.append("startHour");
        sb.append(" int");
        sb.append(',');
        sb.append("startMinute");
        sb.append(" int");
        sb.append(',');
        sb.append("endHour");
        sb.append(" int");
        sb.append(',');
        sb.append("endMinute");
        sb.append(" int");
        sb.append(',');
        sb.append("threshold");
        sb.append(" int");
        sb.append(',');
        sb.append("isOpen");
        sb.append(" int");
        sb.append(')');
        db.execSQL(sb.toString());
    }

    /**
     * Empty, so existing tables keep their columns when the version rises.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
