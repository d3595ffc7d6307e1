/*
 * Defines the SQLite table holding rows of userID, color, x, y and isOpen. onCreate builds it
 * once, when SQLiteOpenHelper opens a database that has no schema.
 */
package com.eltavel.fitup.deviceopt.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DefaultPagerHelper extends SQLiteOpenHelper {


    public static final String TB_NAME = "defaultPager";
    /**
     * Neither this nor DB_VERSION is read by the constructor; SQLiteOpenHelper uses the name and
     * version the caller passes.
     */
    public static final String DB_NAME = "defaultPager.db";
    public static final int DB_VERSION = 1;

    public DefaultPagerHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                              int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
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
        sb.append("color");
        sb.append(" int");
        sb.append(',');
        sb.append("x");
        sb.append(" int");
        sb.append(',');
        sb.append("y");
        sb.append(" int");
        sb.append(',');
        sb.append("isOpen");
        sb.append(" int");
        sb.append(')');
        db.execSQL(sb.toString());
    }

    /**
     * Empty, so raising the version passed to the constructor leaves an existing table unchanged,
     * and onCreate does not run again for it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
