/*
 * Defines the SQLite table holding, per row, a userID and one int column for each named channel,
 * from phone and msg through to a final other column. onCreate builds the whole statement in one
 * pass. It runs once, when SQLiteOpenHelper finds no schema.
 */
package com.eltavel.fitup.deviceopt.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SocialMsgHelper extends SQLiteOpenHelper {


    public static final String TB_NAME = "socialMsg";
    public static final String DB_NAME = "socialMsg.db";
    public static final int DB_VERSION = 1;

    public SocialMsgHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                           int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each entry is name, then type, then ','; the last entry is closed by ')' instead. A
        // missing comma, or a comma after other, makes execSQL throw a SQLException.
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
        sb.append("phone");
        sb.append(" int");
        sb.append(',');
        sb.append("msg");
        sb.append(" int");
        sb.append(',');
        sb.append("wechat");
        sb.append(" int");
        sb.append(',');
        sb.append("qq");
        sb.append(" int");
        sb.append(',');
        sb.append("sina");
        sb.append(" int");
        sb.append(',');
        sb.append("facebook");
        sb.append(" int");
        sb.append(',');
        sb.append("twitter");
        sb.append(" int");
        sb.append(',');
        sb.append("flickr");
        sb.append(" int");
        sb.append(',');
        // The column name is spelled Linkin. SQLite matches column names case-insensitively, so
        // linkin in a query refers to the same column.
        sb.append("Linkin");
        sb.append(" int");
        sb.append(',');
        sb.append("whats");
        sb.append(" int");
        sb.append(',');
        sb.append("line");
        sb.append(" int");
        sb.append(',');
        sb.append("instagram");
        sb.append(" int");
        sb.append(',');
        sb.append("snapchat");
        sb.append(" int");
        sb.append(',');
        sb.append("skype");
        sb.append(" int");
        sb.append(',');
        sb.append("gmail");
        sb.append(" int");
        sb.append(',');
        sb.append("viber");
        sb.append(" int");
        sb.append(',');
        sb.append("other");
        sb.append(" int");
        sb.append(')');
        db.execSQL(sb.toString());
    }

    /**
     * Empty, so a column added to onCreate reaches only databases created afterwards; existing
     * ones keep their old columns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
