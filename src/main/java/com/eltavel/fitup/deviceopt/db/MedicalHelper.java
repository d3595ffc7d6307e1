/*
 * Defines the SQLite table for rows of userID, start and end hour and minute, threshold and
 * isOpen. These are the same columns as the longSit and drinkWater tables.
 */
package com.eltavel.fitup.deviceopt.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MedicalHelper extends SQLiteOpenHelper {


    public static final String TB_NAME = "medical";
    public static final String DB_NAME = "medical.db";
    public static final int DB_VERSION = 1;

    public MedicalHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                         int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each time column holds one number. For example, 8:05 to 20:00 is startHour 8,
        // startMinute 5, endHour 20, endMinute 0, and the schema sets no range check.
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
     * Empty: a higher version passed to the constructor changes nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
