/*
 * Defines the SQLite table for rows that pair a userID with a start time, an end time, a threshold
 * and an isOpen value, all held in separate int columns. SQLiteOpenHelper runs onCreate only for a
 * database without a schema.
 */
package com.eltavel.fitup.deviceopt.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DrinkWaterHelper extends SQLiteOpenHelper {
    public static final String TB_NAME = "drinkWater";
    public static final String DB_NAME = "drinkWater.db";
    public static final int DB_VERSION = 1;

    public DrinkWaterHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                            int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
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
        // Hour and minute sit in separate columns, so 9:30 is startHour 9 and startMinute 30.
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
        // The schema puts no range constraint on threshold or on the time columns.
        sb.append("threshold");
        sb.append(" int");
        sb.append(',');
        sb.append("isOpen");
        sb.append(" int");
        sb.append(')');
        db.execSQL(sb.toString());
    }

    /**
     * Empty: increasing the version alters nothing in existing tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
