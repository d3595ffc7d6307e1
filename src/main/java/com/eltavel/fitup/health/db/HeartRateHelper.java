/*
 * Creates and upgrades the heartRate table, where each row holds a userID, date, time, rate and
 * uploaded flag. For a version 1 file, onUpgrade adds userID and assigns every existing row to the
 * signed-in user.
 */
package com.eltavel.fitup.health.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.login.dao.UserInfoResultDao;

public class HeartRateHelper extends SQLiteOpenHelper {
    public static final String TABLE_NAME = "heartRate";
    public static final String DB_NAME = "heartRate.db";
    public static final int DB_VERSION = 2;//心率表新增user_id
    private UserInfoResultDao uid;
    private final Context context;

    public HeartRateHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                           int version) {
        super(context, name, factory, version);
        // The application context is kept for the user lookup in onUpgrade.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + TABLE_NAME + "(_id integer primary key autoincrement, "
                + "userID varchar, "
                + "date integer ,time integer,rate int,uploaded int)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // case 1 falls into default, which does nothing. No other stored version needs a change.
        switch (oldVersion){
            case 1:
                db.execSQL("alter table " + TABLE_NAME + " add column userID varchar default '"+ UserManager.getInstance(context).getUserID()+"'");
            default:
                break;
        }
    }

}
