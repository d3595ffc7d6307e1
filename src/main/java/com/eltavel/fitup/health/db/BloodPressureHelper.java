/*
 * Creates and upgrades the bloodPressure table, which has its own SQLite file, through
 * SQLiteOpenHelper. onCreate builds the full schema for a new file. onUpgrade adds the userID
 * column to a version 1 database.
 */
package com.eltavel.fitup.health.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.login.dao.UserInfoResultDao;

public class BloodPressureHelper extends SQLiteOpenHelper {
    public static final String TABLE_NAME = "bloodPressure";
    public static final String DB_NAME = "bloodPressure.db";
    public static final int DB_VERSION = 2;//血压表新增user_id
    private final Context context;
    private UserInfoResultDao uid;

    public BloodPressureHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                               int version) {
        super(context, name, factory, version);
        // The application context is used in onUpgrade to look up the signed-in user.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + TABLE_NAME + "(_id integer primary key autoincrement, "
                + "userID varchar, "
                + "date integer, "
                + "time integer, "
                + "lowPressure int, "
                + "highPressure int, "
                + "isManual int, "
                + "uploaded int)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a version 1 file needs work. case 1 falls into default, which does nothing. The
        // current user ID is written as a quoted default, so every existing row is assigned to
        // whoever is signed in at upgrade time.
        switch (oldVersion){
            case 1:
                db.execSQL("alter table " + TABLE_NAME + " add column userID varchar default '"+ UserManager.getInstance(context).getUserID()+"'");
            default:
                break;
        }
    }

}
