/*
 * Creates and migrates the ecg table. Each per-user row holds frequency settings, averaged values
 * such as avgHr and avgQt, signal strings, an upload flag, and app, device and phone details.
 * onCreate builds the version 3 schema directly, and onUpgrade brings older files up to it by
 * adding only the columns they lack.
 */
package com.eltavel.fitup.health.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EcgHelper extends SQLiteOpenHelper {
    public static final String TABLE_NAME = "ecg";
    public static final String DB_NAME = "ecg.db";
    /**
     * The cases of onUpgrade show that version 2 added the app, device and phone columns and
     * version 3 added remarks.
     */
    public static final int DB_VERSION = 3;

    public EcgHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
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
                + "frequency int, "
                + "drawFrequency int, "
                + "type int, "
                + "duration int, "
                + "leadSign int,"
                + "avgHr int, "
                + "avgResRate int,"
                + "avgQt int,"
                + "avgHrv int,"
                + "originSigns varchar,"
                + "filterSigns varchar,"
                + "result8 varchar,"
                + "upload int,"
                + "appName varchar,"
                + "appVersion varchar,"
                + "deviceName varchar,"
                + "deviceVersion varchar,"
                + "phoneType varchar,"
                + "phoneSystemVersion varchar,"
                + "remarks varchar)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each case ends with break, so the cases do not chain. case 1 adds all seven columns
        // itself, remarks included, and case 2 adds only remarks. A version 4 would need its
        // columns added in every case.
        switch (oldVersion){
            case 1:
                db.execSQL("alter table "+TABLE_NAME + " add column appName varchar");
                db.execSQL("alter table "+TABLE_NAME + " add column appVersion varchar");
                db.execSQL("alter table "+TABLE_NAME + " add column deviceName varchar");
                db.execSQL("alter table "+TABLE_NAME + " add column deviceVersion varchar");
                db.execSQL("alter table "+TABLE_NAME + " add column phoneType varchar");
                db.execSQL("alter table "+TABLE_NAME + " add column phoneSystemVersion varchar");
                db.execSQL("alter table "+TABLE_NAME + " add column remarks varchar");
                break;
            case 2:
                db.execSQL("alter table "+TABLE_NAME + " add column remarks varchar");
                break;
            default:
                break;
        }
    }
}
