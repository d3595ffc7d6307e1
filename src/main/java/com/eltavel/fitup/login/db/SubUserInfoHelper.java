/*
 * Defines and migrates the SQLite table for sub-user records, which holds both the owner's and the
 * sub-user's session and user IDs. SQLiteOpenHelper calls onCreate when the file has no schema
 * yet, and onUpgrade when the version given to the constructor is above the stored one.
 */
package com.eltavel.fitup.login.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SubUserInfoHelper extends SQLiteOpenHelper {
    public static final String DB_NAME="subUserInfoResult.db";
    public static final String TABLE_NAME="subUserInfoResult";
    public static final int DB_VERSION=2;//记录当前数据库版本

    public SubUserInfoHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String sql="create table "+TABLE_NAME+"(_id integer primary key autoincrement, sessionID varchar not null, userID varchar not null, subUserID varchar not null," +
                "subUserSessionID varchar not null,name varchar, skinColor varchar, gender varchar, birthday varchar, height float, weight float, targetStep integer, targetSleep int," +
                "targetKcal int, targetSleepPeriod int, weakUpHour int, weakUpMinute int, maxRate int,timeZone int,langCode varchar, targetWeight float, profilePhoto varchar, recCountry varchar, recCity varchar, likes integer, phone varchar,workType int," +
                "jobType varchar,jobStr varchar,stepRank int,devName varchar,devMac varcchar,lastSyncT integer,deviceIsPair integer)";
        sqLiteDatabase.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Only a file stored at version 1 is altered, gaining deviceIsPair; for any other old
        // version nothing runs. An ALTER that adds a column which already exists throws
        // SQLException, and the open fails.
        if(oldVersion==1){
            String sql="alter table "+TABLE_NAME+" add column deviceIsPair int ";
            sqLiteDatabase.execSQL(sql);
        }
    }
}
