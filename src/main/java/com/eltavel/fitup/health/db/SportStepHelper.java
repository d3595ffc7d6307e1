/*
 * Defines the single sportStep table through SQLiteOpenHelper, which calls onCreate for a new
 * database file and onUpgrade when the caller's version is higher than the stored one.
 */
package com.eltavel.fitup.health.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Schema of the sportStep table (sportStep.db, version 4); an upgrade drops the table and creates it anew.
 */
public class SportStepHelper extends SQLiteOpenHelper {
    public static final String TABLE_NAME = "sportStep";

    public SportStepHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // date and time are integers while distanceValue and calcValue are real; with no unique
        // constraint, the same date and time can be inserted more than once.
        db.execSQL("create table " + TABLE_NAME + "(_id integer primary key autoincrement, "
                + "userID varchar, "
                + "date integer, "
                + "time integer, "
                + "step integer, "
                + "sport integer, "
                + "target integer, "
                + "targetKcal integer, "
                + "distanceValue real, "
                + "calcValue real, "
                + "uploaded integer, "
                + "span integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every stored step row is discarded on any upgrade, whatever the two version numbers are.
        db.execSQL("drop table if exists " + TABLE_NAME);
        onCreate(db);
    }
}
