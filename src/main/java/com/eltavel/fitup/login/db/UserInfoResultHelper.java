/*
 * Keeps one table of user profile, goal and device columns and carries older files forward to
 * DB_VERSION 8. onCreate writes the full column set in one statement, while onUpgrade picks a
 * single branch by the stored version and uses ALTER TABLE to add the columns that version lacks.
 * Both paths have to end with the same columns, so a column added to the create statement must
 * also be appended to every upgrade branch. SQLiteOpenHelper runs either call inside a
 * transaction, so a failing ALTER rolls the upgrade back and the open throws.
 */
package com.eltavel.fitup.login.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserInfoResultHelper extends SQLiteOpenHelper {
    public static final String DB_NAME="userInfoResult.db";
    /**
     * TABLE_NAME is spliced into the create statement and every ALTER, so all of them follow a
     * rename together.
     */
    public static final String TABLE_NAME="userInfoResult";
    /**
     * The version the cumulative branches lead to; raising it needs a new branch for the value 8
     * and the new columns appended to every existing branch.
     */
    public static final int DB_VERSION=8;//记录当前数据库版本

    public UserInfoResultHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // A fresh install gets all columns here at once, and onUpgrade is not called for it, so
        // this statement alone sets the schema for new files.
        String sql="create table "+TABLE_NAME+"(_id integer primary key autoincrement, sessionID varchar not null, userID varchar not null, name varchar, skinColor varchar, gender varchar, birthday varchar, height float, weight float, targetStep integer, targetSleep int," +
                "targetKcal int, targetSleepPeriod int, weakUpHour int, weakUpMinute int, maxRate int,timeZone int,langCode varchar, targetWeight float, profilePhoto varchar, recCountry varchar, recCity varchar, likes integer, phone varchar,workType int,jobType varchar,jobStr varchar,stepRank int,devName varchar,devMac varcchar," +
                "lastSyncT integer,deviceIsPair integer)";
        sqLiteDatabase.execSQL(sql);
    }

    /**
     * The branches are exclusive else-ifs, so at most one runs, and each repeats every later
     * column instead of falling through. Example: a file at version 5 enters the oldVersion==5
     * branch and adds jobStr, stepRank, devName, devMac, lastSyncT and deviceIsPair, six columns,
     * after which the helper records the new version. newVersion is never read, and an oldVersion
     * of 8 or more matches no branch.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        //此处的数据库升级和UserInfoHelper不同：
        // 每个新增加的字段要写到不同的版本里，且是累加的，比如原先的版本号是3，第一次增加的东西是a，第二次增加的是b，那么就是i=3时插入a和b，i=4时插入b，这样可以保证覆盖安装
        if(oldVersion==1){
            // Version 1 gets the longest list, sixteen ALTERs from targetKcal to deviceIsPair, run
            // in order. SQLite appends each added column at the end of the table, so column
            // positions can differ from a fresh install.
            String sql="alter table "+TABLE_NAME+" add column targetKcal int ";
            sqLiteDatabase.execSQL(sql);
            String sql1="alter table "+TABLE_NAME+" add column targetSleepPeriod int ";
            sqLiteDatabase.execSQL(sql1);
            String sql2="alter table "+TABLE_NAME+" add column weakUpHour int ";
            sqLiteDatabase.execSQL(sql2);
            String sql3="alter table "+TABLE_NAME+" add column weakUpMinute int ";
            sqLiteDatabase.execSQL(sql3);
            String sql4="alter table "+TABLE_NAME+" add column maxRate int ";
            sqLiteDatabase.execSQL(sql4);
            String sql5="alter table "+TABLE_NAME+" add column targetWeight float ";
            sqLiteDatabase.execSQL(sql5);
            String sql6="alter table "+TABLE_NAME+" add column timeZone int ";
            sqLiteDatabase.execSQL(sql6);
            String sql7="alter table "+TABLE_NAME+" add column langCode varchar ";
            sqLiteDatabase.execSQL(sql7);
            String sql8="alter table "+TABLE_NAME+" add column workType int ";
            sqLiteDatabase.execSQL(sql8);
            String sql9="alter table "+TABLE_NAME+" add column jobType varchar ";
            sqLiteDatabase.execSQL(sql9);
            String sql10="alter table "+TABLE_NAME+" add column jobStr varchar ";
            sqLiteDatabase.execSQL(sql10);
            String sql11="alter table "+TABLE_NAME+" add column stepRank int ";
            sqLiteDatabase.execSQL(sql11);
            String sql12="alter table "+TABLE_NAME+" add column devName varchar ";
            sqLiteDatabase.execSQL(sql12);
            String sql13="alter table "+TABLE_NAME+" add column devMac varchar ";
            sqLiteDatabase.execSQL(sql13);
            String sql14="alter table "+TABLE_NAME+" add column lastSyncT integer ";
            sqLiteDatabase.execSQL(sql14);
            String sql15="alter table "+TABLE_NAME+" add column deviceIsPair integer ";
            sqLiteDatabase.execSQL(sql15);
        }else if (oldVersion==2){
            // From version 2 the list starts at targetWeight, eleven columns; each is added with
            // no default, so existing rows read it as NULL until written.
            String sql5="alter table "+TABLE_NAME+" add column targetWeight float ";
            sqLiteDatabase.execSQL(sql5);
            String sql6="alter table "+TABLE_NAME+" add column timeZone int ";
            sqLiteDatabase.execSQL(sql6);
            String sql7="alter table "+TABLE_NAME+" add column langCode varchar ";
            sqLiteDatabase.execSQL(sql7);
            String sql8="alter table "+TABLE_NAME+" add column workType int ";
            sqLiteDatabase.execSQL(sql8);
            String sql9="alter table "+TABLE_NAME+" add column jobType varchar ";
            sqLiteDatabase.execSQL(sql9);
            String sql10="alter table "+TABLE_NAME+" add column jobStr varchar ";
            sqLiteDatabase.execSQL(sql10);
            String sql11="alter table "+TABLE_NAME+" add column stepRank int ";
            sqLiteDatabase.execSQL(sql11);
            String sql12="alter table "+TABLE_NAME+" add column devName varchar ";
            sqLiteDatabase.execSQL(sql12);
            String sql13="alter table "+TABLE_NAME+" add column devMac varchar ";
            sqLiteDatabase.execSQL(sql13);
            String sql14="alter table "+TABLE_NAME+" add column lastSyncT integer ";
            sqLiteDatabase.execSQL(sql14);
            String sql15="alter table "+TABLE_NAME+" add column deviceIsPair integer ";
            sqLiteDatabase.execSQL(sql15);
        }else if (oldVersion==3){

            // Version 3 starts at timeZone: ten columns.
            String sql6="alter table "+TABLE_NAME+" add column timeZone int ";
            sqLiteDatabase.execSQL(sql6);
            String sql7="alter table "+TABLE_NAME+" add column langCode varchar ";
            sqLiteDatabase.execSQL(sql7);
            String sql8="alter table "+TABLE_NAME+" add column workType int ";
            sqLiteDatabase.execSQL(sql8);
            String sql9="alter table "+TABLE_NAME+" add column jobType varchar ";
            sqLiteDatabase.execSQL(sql9);
            String sql10="alter table "+TABLE_NAME+" add column jobStr varchar ";
            sqLiteDatabase.execSQL(sql10);
            String sql11="alter table "+TABLE_NAME+" add column stepRank int ";
            sqLiteDatabase.execSQL(sql11);
            String sql12="alter table "+TABLE_NAME+" add column devName varchar ";
            sqLiteDatabase.execSQL(sql12);
            String sql13="alter table "+TABLE_NAME+" add column devMac varchar ";
            sqLiteDatabase.execSQL(sql13);
            String sql14="alter table "+TABLE_NAME+" add column lastSyncT integer ";
            sqLiteDatabase.execSQL(sql14);
            String sql15="alter table "+TABLE_NAME+" add column deviceIsPair integer ";
            sqLiteDatabase.execSQL(sql15);
        }else if (oldVersion==4){
            // Version 4 starts at workType: eight columns.
            String sql8="alter table "+TABLE_NAME+" add column workType int ";
            sqLiteDatabase.execSQL(sql8);
            String sql9="alter table "+TABLE_NAME+" add column jobType varchar ";
            sqLiteDatabase.execSQL(sql9);
            String sql10="alter table "+TABLE_NAME+" add column jobStr varchar ";
            sqLiteDatabase.execSQL(sql10);
            String sql11="alter table "+TABLE_NAME+" add column stepRank int ";
            sqLiteDatabase.execSQL(sql11);
            String sql12="alter table "+TABLE_NAME+" add column devName varchar ";
            sqLiteDatabase.execSQL(sql12);
            String sql13="alter table "+TABLE_NAME+" add column devMac varchar ";
            sqLiteDatabase.execSQL(sql13);
            String sql14="alter table "+TABLE_NAME+" add column lastSyncT integer ";
            sqLiteDatabase.execSQL(sql14);
            String sql15="alter table "+TABLE_NAME+" add column deviceIsPair integer ";
            sqLiteDatabase.execSQL(sql15);
        }else if (oldVersion==5){
            // Version 5 starts at jobStr: six columns.
            String sql10="alter table "+TABLE_NAME+" add column jobStr varchar ";
            sqLiteDatabase.execSQL(sql10);
            String sql11="alter table "+TABLE_NAME+" add column stepRank int ";
            sqLiteDatabase.execSQL(sql11);
            String sql12="alter table "+TABLE_NAME+" add column devName varchar ";
            sqLiteDatabase.execSQL(sql12);
            String sql13="alter table "+TABLE_NAME+" add column devMac varchar ";
            sqLiteDatabase.execSQL(sql13);
            String sql14="alter table "+TABLE_NAME+" add column lastSyncT integer ";
            sqLiteDatabase.execSQL(sql14);
            String sql15="alter table "+TABLE_NAME+" add column deviceIsPair integer ";
            sqLiteDatabase.execSQL(sql15);
        }else if (oldVersion==6){
            // Version 6 adds stepRank and the four device and sync columns after it.
            String sql11="alter table "+TABLE_NAME+" add column stepRank int ";
            sqLiteDatabase.execSQL(sql11);
            String sql12="alter table "+TABLE_NAME+" add column devName varchar ";
            sqLiteDatabase.execSQL(sql12);
            String sql13="alter table "+TABLE_NAME+" add column devMac varchar ";
            sqLiteDatabase.execSQL(sql13);
            String sql14="alter table "+TABLE_NAME+" add column lastSyncT integer ";
            sqLiteDatabase.execSQL(sql14);
            String sql15="alter table "+TABLE_NAME+" add column deviceIsPair integer ";
            sqLiteDatabase.execSQL(sql15);
        }else if (oldVersion==7){
            // Version 7, the last before 8, adds only devName, devMac, lastSyncT and deviceIsPair.
            String sql12="alter table "+TABLE_NAME+" add column devName varchar ";
            sqLiteDatabase.execSQL(sql12);
            String sql13="alter table "+TABLE_NAME+" add column devMac varchar ";
            sqLiteDatabase.execSQL(sql13);
            String sql14="alter table "+TABLE_NAME+" add column lastSyncT integer ";
            sqLiteDatabase.execSQL(sql14);
            String sql15="alter table "+TABLE_NAME+" add column deviceIsPair integer ";
            sqLiteDatabase.execSQL(sql15);
        }
    }
}
