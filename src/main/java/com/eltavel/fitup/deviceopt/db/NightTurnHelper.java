/*
 * Defines the SQLite table holding rows of a userID with two int columns, supportCustom and
 * isOpen. onCreate builds it on first open.
 */
package com.eltavel.fitup.deviceopt.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NightTurnHelper extends SQLiteOpenHelper {


    public static final String TB_NAME = "nightTurn";
    public static final String DB_NAME = "nightTurn.db";
    /**
     * The constructor ignores this; SQLiteOpenHelper uses the version passed in.
     */
    public static final int DB_VERSION = 1;

    public NightTurnHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                           int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Produces "create table nightTurn(_id integer primary key autoincrement,userID
        // varchar,supportCustom int,isOpen int)".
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
        sb.append("supportCustom");
        sb.append(" int");
        sb.append(',');
        sb.append("isOpen");
        sb.append(" int");
        sb.append(')');
        db.execSQL(sb.toString());
    }

    /**
     * Empty: raising the version adds or changes no columns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
