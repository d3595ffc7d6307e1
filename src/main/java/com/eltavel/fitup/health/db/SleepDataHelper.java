/*
 * Creates and migrates the sleepData table. Each row is one sleep record of a user, with sleepDown
 * and sleepUp times, deepSleepTime, lowSleepTime and allSleepTime totals, a sleepLine string,
 * score columns and insomnia details. onCreate runs CREATE_TABLE, which already has every column
 * of version 4. onUpgrade starts at the stored version and adds only what that version lacks,
 * relying on case fallthrough to chain the steps.
 */
package com.eltavel.fitup.health.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.login.dao.UserInfoResultDao;

public class SleepDataHelper extends SQLiteOpenHelper {
    public static final String TABLE_NAME = "sleepData";
    public static final String DB_NAME = "sleepData.db";
    /**
     * The cases of onUpgrade show that version 2 added userID, version 3 added oneSleLine and
     * span, and version 4 added the score, mode, duration and insomnia columns.
     */
    public static final int DB_VERSION = 4;
    private UserInfoResultDao uid;
    private final Context context;

    public SleepDataHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                           int version) {
        super(context, name, factory, version);
        // The application context is used in onUpgrade to look up the signed-in user.
        this.context = context.getApplicationContext();
    }

    /**
     * Full version 4 schema for a new file. A column added here must also be added in onUpgrade
     * for each older version, or upgraded files will lack it.
     */
    private static final String CREATE_TABLE = "create table " + TABLE_NAME + "" +
            "(_id integer primary key autoincrement , " +
            "userID varchar, " +
            "date integer ," +
            "cali_flag int ," +
            "sleepQulity int ," +
            "wakeCount int ," +
            "deepSleepTime int ," +
            "lowSleepTime int ," +
            "allSleepTime int ," +
            "sleepLine varchar ," +
            "sleepDown integer ," +
            "sleepUp integer," +
            "uploaded int," +
            "oneSleLine text," +
            "span int," +
            "sleepType int," +
            "sleepTag int," +
            "getUpScore int," +
            "deepScore int," +
            "sleepEfficiencyScore int," +
            "fallAsleepScore int," +
            "sleepTimeScore int," +
            "exitSleepScore int," +
            "exitSleepMode int," +
            "deepAndLightMode int," +
            "getUpDuration int," +
            "otherDuration int," +
            "firstDeepDuration int," +
            "getUpToDeepAvg int," +
            "onePointDuration int," +
            "accurateType int," +
            "insomniaTag int," +
            "insomniaScore int," +
            "insomniaTimes int," +
            "insomniaLength int," +
            "startInsomniaTime varchar," +
            "stopInsomniaTime varchar," +
            "insomniaDuration int" +
            ")";

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each case handles a file at that stored version. Traced through: a version 1 file gets
        // 26 new columns, a version 2 file 25, and a version 3 file 23.
        switch (oldVersion){
            case 1:
                // userID takes the signed-in user's ID as its default, so all existing rows belong
                // to that user. There is no break, so execution continues with the version 2
                // steps.
                db.execSQL("alter table " + TABLE_NAME + " add column userID varchar default '"+ UserManager.getInstance(context).getUserID()+"'");
            case 2:
                // Adds oneSleLine and span for version 3, then the same 23 columns as case 3. It
                // ends with break so case 3 does not run as well, since adding a column that
                // already exists makes SQLite fail.
                db.execSQL(" alter table "+TABLE_NAME + " add column oneSleLine text ");
                db.execSQL(" alter table "+TABLE_NAME + " add column span int ");
                db.execSQL("alter table " + TABLE_NAME + " add column sleepType int");
                db.execSQL("alter table " + TABLE_NAME + " add column sleepTag int");
                db.execSQL("alter table " + TABLE_NAME + " add column getUpScore int");
                db.execSQL("alter table " + TABLE_NAME + " add column deepScore int");
                db.execSQL("alter table " + TABLE_NAME + " add column sleepEfficiencyScore int");
                db.execSQL("alter table " + TABLE_NAME + " add column fallAsleepScore int");
                db.execSQL("alter table " + TABLE_NAME + " add column sleepTimeScore int");
                db.execSQL("alter table " + TABLE_NAME + " add column exitSleepScore int");
                db.execSQL("alter table " + TABLE_NAME + " add column exitSleepMode int");
                db.execSQL("alter table " + TABLE_NAME + " add column deepAndLightMode int");
                db.execSQL("alter table " + TABLE_NAME + " add column getUpDuration int");
                db.execSQL("alter table " + TABLE_NAME + " add column otherDuration int");
                db.execSQL("alter table " + TABLE_NAME + " add column firstDeepDuration int");
                db.execSQL("alter table " + TABLE_NAME + " add column getUpToDeepAvg int");
                db.execSQL("alter table " + TABLE_NAME + " add column onePointDuration int");
                db.execSQL("alter table " + TABLE_NAME + " add column accurateType int");
                db.execSQL("alter table " + TABLE_NAME + " add column insomniaTag int");
                db.execSQL("alter table " + TABLE_NAME + " add column insomniaScore int");
                db.execSQL("alter table " + TABLE_NAME + " add column insomniaTimes int");
                db.execSQL("alter table " + TABLE_NAME + " add column insomniaLength int");
                db.execSQL("alter table " + TABLE_NAME + " add column startInsomniaTime varchar");
                db.execSQL("alter table " + TABLE_NAME + " add column stopInsomniaTime varchar");
                db.execSQL("alter table " + TABLE_NAME + " add column insomniaDuration int");
                break;
            case 3:
                // Adds only the 23 version 4 columns, then falls into default, which adds nothing
                // more. SQLiteOpenHelper runs the upgrade inside a transaction, so if one alter
                // fails none of the changes stay and the stored version is not raised.
                db.execSQL("alter table " + TABLE_NAME + " add column sleepType int");
                db.execSQL("alter table " + TABLE_NAME + " add column sleepTag int");
                db.execSQL("alter table " + TABLE_NAME + " add column getUpScore int");
                db.execSQL("alter table " + TABLE_NAME + " add column deepScore int");
                db.execSQL("alter table " + TABLE_NAME + " add column sleepEfficiencyScore int");
                db.execSQL("alter table " + TABLE_NAME + " add column fallAsleepScore int");
                db.execSQL("alter table " + TABLE_NAME + " add column sleepTimeScore int");
                db.execSQL("alter table " + TABLE_NAME + " add column exitSleepScore int");
                db.execSQL("alter table " + TABLE_NAME + " add column exitSleepMode int");
                db.execSQL("alter table " + TABLE_NAME + " add column deepAndLightMode int");
                db.execSQL("alter table " + TABLE_NAME + " add column getUpDuration int");
                db.execSQL("alter table " + TABLE_NAME + " add column otherDuration int");
                db.execSQL("alter table " + TABLE_NAME + " add column firstDeepDuration int");
                db.execSQL("alter table " + TABLE_NAME + " add column getUpToDeepAvg int");
                db.execSQL("alter table " + TABLE_NAME + " add column onePointDuration int");
                db.execSQL("alter table " + TABLE_NAME + " add column accurateType int");
                db.execSQL("alter table " + TABLE_NAME + " add column insomniaTag int");
                db.execSQL("alter table " + TABLE_NAME + " add column insomniaScore int");
                db.execSQL("alter table " + TABLE_NAME + " add column insomniaTimes int");
                db.execSQL("alter table " + TABLE_NAME + " add column insomniaLength int");
                db.execSQL("alter table " + TABLE_NAME + " add column startInsomniaTime varchar");
                db.execSQL("alter table " + TABLE_NAME + " add column stopInsomniaTime varchar");
                db.execSQL("alter table " + TABLE_NAME + " add column insomniaDuration int");

            default:
                break;
        }

    }
}
