/*
 * Defines the single Spo2 table through Android's SQLiteOpenHelper. The framework calls onCreate
 * when the database file is first created, and onUpgrade when the version given to the constructor
 * is higher than the stored one. The file name and version come from the caller.
 */
package com.eltavel.fitup.health.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Schema of the Spo2 table (Spo2.db, version 3); an upgrade drops the table and creates it anew.
 */
public class Spo2Helper extends SQLiteOpenHelper {
    public static final String TABLE_NAME = "Spo2";

    /**
     * All four arguments go straight to SQLiteOpenHelper; the file is not opened until
     * getWritableDatabase or getReadableDatabase is called.
     */
    public Spo2Helper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only _id is constrained; every other column accepts nulls and repeated values, so the
        // same reading can be stored twice.
        db.execSQL("create table " + TABLE_NAME + "(_id integer primary key autoincrement, "
                + "userID varchar, "
                + "dataType varchar, "
                + "datestr varchar, "
                + "t integer, "
                + "HHmmStr varchar, "
                + "heartValue integer, "
                + "sportValue integer, "
                + "oxygenValue integer, "
                + "apneaResult integer, "
                + "isHypoxia integer, "
                + "hypoxiaTime integer, "
                + "hypopnea integer, "
                + "cardiacLoad integer, "
                + "hRVariation integer, "
                + "stepValue integer, "
                + "respirationRate integer, "
                + "temp1 integer, "
                + "span integer, "
                + "highValue integer, "
                + "lowValue integer, "
                + "sdkType integer, "
                + "uploaded integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Neither oldVersion nor newVersion is read, so every stored row is lost on any upgrade
        // step.
        db.execSQL("drop table if exists " + TABLE_NAME);
        onCreate(db);
    }
}
