/*
 * Creates and upgrades one SQLite table of body temperature readings through Android's
 * SQLiteOpenHelper. The caller supplies the database file name and version. The platform calls
 * onCreate on first open and onUpgrade when the version rises.
 */
package com.eltavel.fitup.health.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Schema of the temperature table (temperature.db, version 2); an upgrade drops the table and creates it anew.
 */
public class TemperatureHelper extends SQLiteOpenHelper {
    /**
     * Public so other code can build queries on the same name; both the create and the drop
     * statement below are built from it.
     */
    public static final String TABLE_NAME = "temperature";

    public TemperatureHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only _id has a constraint, so two readings with the same user, date and time are both
        // kept as separate rows.
        db.execSQL("create table " + TABLE_NAME + "(_id integer primary key autoincrement, "
                + "userID varchar, "
                + "date integer, "
                + "time integer, "
                + "temperature real, "
                + "originValue real, "
                + "wearStatus integer, "
                + "adjustStatus integer, "
                + "uploaded integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists " + TABLE_NAME);
        // Rebuilds an empty table with the current columns, so every earlier reading is gone after
        // any upgrade.
        onCreate(db);
    }
}
