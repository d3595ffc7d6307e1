/*
 * Creates the single pathData table in pathData.db. It has an autoincrement id, a user id, a
 * required integer time and two text columns for the path and a file path.
 */
package com.eltavel.fitup.sport.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PathDataHelper extends SQLiteOpenHelper {
    public static final String TABLE_NAME = "pathData";
    public static final String DB_NAME = "pathData.db";
    public static final int DB_VERSION = 1;

    public PathDataHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + TABLE_NAME + "(" +
                "_id integer primary key autoincrement," +
                "userID varchar," +
                "t integer not null," +
                "path varchar," +
                "filePath varchar" +
                ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
