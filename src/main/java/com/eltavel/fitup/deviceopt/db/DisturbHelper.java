/*
 * Defines the SQLite table holding rows of a userID and an int isOpen column. onCreate builds it
 * when SQLiteOpenHelper opens a database with no schema.
 */
package com.eltavel.fitup.deviceopt.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DisturbHelper extends SQLiteOpenHelper {


    public static final String TB_NAME = "disturb";
    public static final String DB_NAME = "disturb.db";
    public static final int DB_VERSION = 1;

    public DisturbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                         int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Produces "create table disturb(_id integer primary key autoincrement,userID
        // varchar,isOpen int)"; SQLite assigns the _id values on insert.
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
        sb.append("isOpen");
        sb.append(" int");
        sb.append(')');
        db.execSQL(sb.toString());
    }

    /**
     * Does nothing, so a version increase brings no schema change.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
