/*
 * Defines the SQLite schema for alarm rows and migrates it. SQLiteOpenHelper calls onCreate when
 * the database has no schema yet, and onUpgrade when the stored version is below the version given
 * to the constructor. The new version is recorded only if that callback returns without throwing.
 */
package com.eltavel.fitup.deviceopt.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AlarmHelper extends SQLiteOpenHelper {
    public static final String TB_NAME = "alarm";
    /**
     * The constructor does not read this constant or DB_VERSION; SQLiteOpenHelper uses whatever
     * name and version the caller passes in.
     */
    public static final String DB_NAME = "alarm.db";
    public static final int DB_VERSION = 2;

    public AlarmHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                       int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Yields "create table alarm(alarmId integer primary key autoincrement,userID
        // varchar,...,type int)". SQLite gives the varchar columns text affinity and the int
        // columns integer affinity.
        StringBuffer sb = new StringBuffer();
        sb.append("create table ");
        sb.append(TB_NAME);
        sb.append('(');
        sb.append("alarmId");
        sb.append(" integer primary key autoincrement");
        sb.append(',');
        sb.append("userID");
        sb.append(" varchar");
        sb.append(',');
        sb.append("MAFlag");
        sb.append(" varchar");
        sb.append(',');
        sb.append("BluetoothAddress");
        sb.append(" varchar");
        sb.append(',');
        sb.append("alarmHour");
        sb.append(" int");
        sb.append(',');
        sb.append("alarmMinute");
        sb.append(" int");
        sb.append(',');
        sb.append("repeatStatus");
        sb.append(" varchar");
        sb.append(',');
        sb.append("unRepeatDate");
        sb.append(" varchar");
        sb.append(',');
        sb.append("scene");
        sb.append(" int");
        sb.append(',');
        sb.append("isOpen");
        sb.append(" int");
        sb.append(',');
        sb.append("label");
        sb.append(" varchar");
        sb.append(',');
        sb.append("laterReminder");
        sb.append(" int");
        sb.append(',');
        sb.append("type");
        sb.append(" int");
        sb.append(')');
        db.execSQL(sb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 is migrated. The three columns are appended in the same order onCreate
        // uses, so upgraded and fresh tables match. Any other old version changes nothing.
        if (oldVersion == 1) {
            String SQL_ADD_LABEL = "alter table " + TB_NAME + " add column label varchar ";
            String SQL_ADD_LATER_REMINDER = "alter table " + TB_NAME + " add column laterReminder int ";
            String SQL_ADD_TYPE = "alter table " + TB_NAME + " add column type int ";
            db.execSQL(SQL_ADD_LABEL);
            db.execSQL(SQL_ADD_LATER_REMINDER);
            db.execSQL(SQL_ADD_TYPE);
        }
    }
}
