/*
 * Opens the database holding the differentialSync table, whose rows pair a deviceMac with a
 * lastDate string and a position number. The schema has no version history: onUpgrade is empty, so
 * raising the version passed to the constructor changes no columns in an existing file.
 */
package com.eltavel.fitup.health.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DifferentialSyncHelper extends SQLiteOpenHelper {

    public static final String TABLENAME = "differentialSync";
    public static final String DBNAME = "differentialSync.db";

    public DifferentialSyncHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                               int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table "+TABLENAME+"(_id integer primary key autoincrement," +
                "deviceMac varchar," +
                "lastDate varchar," +
                "position integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
