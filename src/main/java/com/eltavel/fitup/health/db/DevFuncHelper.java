/*
 * Creates and upgrades the devFunc table, whose per-user rows hold dataType, a timestamp t,
 * datestr, mac and devFunc. A new file gets the CREATETAB schema. onUpgrade adds userID to a
 * version 1 file.
 */
package com.eltavel.fitup.health.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.login.dao.UserInfoResultDao;

public class DevFuncHelper extends SQLiteOpenHelper {
    public static final String TABLE_NAME = "devFunc";
    public static final String DB_NAME = "devFunc.db";
    public static final int DB_VERSION = 2;
    private final Context context;
    /**
     * Schema for new files. The table name is written literally here and matches TABLE_NAME.
     */
    private static final String CREATETAB = "create table devFunc(_id integer primary key autoincrement," +
            "userID varchar, " +
            "dataType varchar," +
            "t integer," +
            "datestr varchar," +
            "mac varchar," +
            "devFunc varchar)";
    private UserInfoResultDao uid;

    public DevFuncHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                         int version) {
        super(context, name, factory, version);
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATETAB);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version 1 file gains userID with the current user ID as its default, so its existing
        // rows become that user's. case 1 falls into default, which adds nothing.
        switch (oldVersion){
            case 1:
                db.execSQL("alter table " + TABLE_NAME + " add column userID varchar default '"+ UserManager.getInstance(context).getUserID()+"'");
            default:
                break;
        }
    }
}
