/*
 * Keeps one table of profile, goal and paired-device columns with no session or user identifiers,
 * and migrates older files toward DB_VERSION 7. It uses the same cumulative pattern as the user
 * result table: onCreate writes the full set, and onUpgrade picks one branch by the stored version
 * and appends that version's missing columns with ALTER TABLE. Its column list differs from that
 * table, for example skin and gendor, and no timeZone or langCode columns, so each file keeps its
 * own upgrade lists.
 */
package com.eltavel.fitup.login.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class VisitInfoHelper extends SQLiteOpenHelper {
    public static final String DB_NAME="visit.db";
    public static final String TABLE_NAME="visit";
    /**
     * The highest version the branches lead to; a file stored at 7 or higher matches no branch.
     */
    public static final int DB_VERSION=7;

    public VisitInfoHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // New files get every column here and skip onUpgrade, so a column added to this statement
        // also needs an ALTER in every upgrade branch below.
        String sql="create table "+TABLE_NAME+"(_id integer primary key autoincrement, name varchar, gendor varchar, birthday varchar, weight float, height float, targetStep int, targetSleep int, " +
                "targetKcal int, targetSleepPeriod int, weakUpHour int, weakUpMinute int, maxRate int, targetWeight float, skin varchar,workType int,jobType varchar," +
                "jobStr varchar,profilePhoto varchar,devName varchar,devMac varcchar,lastSyncT integer,deviceIsPair integer)";
        sqLiteDatabase.execSQL(sql);
    }

    /**
     * Exactly one else-if branch runs for each oldVersion from 1 to 6, and each repeats every
     * later column, so a file several versions behind is brought up in one call. Example: a file
     * at version 4 adds jobStr, profilePhoto, devName, devMac, lastSyncT and deviceIsPair, six
     * ALTERs. newVersion is not read, and adding a column that already exists throws SQLException,
     * so the whole upgrade rolls back.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        if(oldVersion==1){
            // Version 1 adds fourteen columns from targetKcal to deviceIsPair; the sql6 and sql7
            // names are left out, matching the absence of timeZone and langCode in this table.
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
            String sql8="alter table "+TABLE_NAME+" add column workType int ";
            sqLiteDatabase.execSQL(sql8);
            String sql9="alter table "+TABLE_NAME+" add column jobType varchar ";
            sqLiteDatabase.execSQL(sql9);
            String sql10="alter table "+TABLE_NAME+" add column jobStr varchar ";
            sqLiteDatabase.execSQL(sql10);
            String sql11="alter table "+TABLE_NAME+" add column profilePhoto varchar ";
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
            // Version 2 starts at targetWeight: nine columns.
            String sql5="alter table "+TABLE_NAME+" add column targetWeight float ";
            sqLiteDatabase.execSQL(sql5);
            String sql8="alter table "+TABLE_NAME+" add column workType int ";
            sqLiteDatabase.execSQL(sql8);
            String sql9="alter table "+TABLE_NAME+" add column jobType varchar ";
            sqLiteDatabase.execSQL(sql9);
            String sql10="alter table "+TABLE_NAME+" add column jobStr varchar ";
            sqLiteDatabase.execSQL(sql10);
            String sql11="alter table "+TABLE_NAME+" add column profilePhoto varchar ";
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
            // Version 3 starts at workType: eight columns; existing rows read each new column as
            // NULL until written.
            String sql8="alter table "+TABLE_NAME+" add column workType int ";
            sqLiteDatabase.execSQL(sql8);
            String sql9="alter table "+TABLE_NAME+" add column jobType varchar ";
            sqLiteDatabase.execSQL(sql9);
            String sql10="alter table "+TABLE_NAME+" add column jobStr varchar ";
            sqLiteDatabase.execSQL(sql10);
            String sql11="alter table "+TABLE_NAME+" add column profilePhoto varchar ";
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
            // Version 4 starts at jobStr: six columns.
            String sql10="alter table "+TABLE_NAME+" add column jobStr varchar ";
            sqLiteDatabase.execSQL(sql10);
            String sql11="alter table "+TABLE_NAME+" add column profilePhoto varchar ";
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
            // Version 5 starts at profilePhoto: five columns.
            String sql11="alter table "+TABLE_NAME+" add column profilePhoto varchar ";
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
            // Version 6 adds only the four device and sync columns, the last ones before version
            // 7.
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
