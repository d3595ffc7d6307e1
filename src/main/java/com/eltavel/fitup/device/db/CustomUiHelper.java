/*
 * Creates and upgrades a SQLite table of custom UI entries: a user ID, a file path and a type per
 * row, keyed by an autoincrement id.
 */
package com.eltavel.fitup.device.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Schema of the customUi table (customUi.db, version 3); an upgrade drops the table and creates it anew.
 */
public class CustomUiHelper extends SQLiteOpenHelper {
    public static final String TABLE_NAME = "customUi";

    /**
     * Name, factory and version go straight to SQLiteOpenHelper, which calls onCreate for a new
     * database file and onUpgrade when the passed version is higher than the stored one.
     */
    public CustomUiHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + TABLE_NAME + "(_id integer primary key autoincrement, "
                + "userID varchar, "
                + "filePath varchar, "
                + "type varchar)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every stored row is lost on upgrade.
        db.execSQL("drop table if exists " + TABLE_NAME);
        onCreate(db);
    }
}
