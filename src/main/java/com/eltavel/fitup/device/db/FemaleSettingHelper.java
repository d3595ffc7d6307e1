/*
 * Creates and upgrades the SQLite table behind the female settings. Unlike most sibling tables it
 * has no userID column, and it holds type, period length, interval, the three date strings, gender
 * and the prediction flag.
 */
package com.eltavel.fitup.device.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Schema of the femaleSetting table (femaleSetting.db, version 1); an upgrade drops the table and creates it anew.
 */
public class FemaleSettingHelper extends SQLiteOpenHelper {
    public static final String TABLE_NAME = "femaleSetting";

    /**
     * SQLiteOpenHelper receives these arguments as given and calls onCreate on a new file, or
     * onUpgrade when the version passed here is higher.
     */
    public FemaleSettingHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + TABLE_NAME + "(_id integer primary key autoincrement, "
                + "type integer, "
                + "lengh integer, "
                + "interval integer, "
                + "lastDay varchar, "
                + "dueDate varchar, "
                + "gender varchar, "
                + "birthDay varchar, "
                + "smartPrediction integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards any stored setting, and the table comes back empty.
        db.execSQL("drop table if exists " + TABLE_NAME);
        onCreate(db);
    }
}
