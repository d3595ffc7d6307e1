/*
 * Creates the hrv table in its own file. Per user it stores dataType, datestr, a timestamp t, the
 * HHmmStr and rrStr strings, several integer values and an uploaded flag. The schema is still at
 * version 1, so onUpgrade is empty, and any later column must be added both to onCreate and as a
 * case there.
 */
package com.eltavel.fitup.health.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HrvHelper extends SQLiteOpenHelper {
    public static final String TABLE_NAME = "hrv";
    public static final String DB_NAME = "hrv.db";
    /**
     * 1次数据库版本号
     */
    public static final int DB_VERSION = 1;

    public HrvHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                                 int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + TABLE_NAME + "(_id integer primary key autoincrement, "
                + "userID varchar, "
                + "dataType varchar, "
                + "datestr varchar, "
                + "t long, "
                + "HHmmStr varchar, "
                + "rrStr varchar, "
                + "hrvValue int, "
                + "temp1 int, "
                + "healthIndex int,span int, uploaded int)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
