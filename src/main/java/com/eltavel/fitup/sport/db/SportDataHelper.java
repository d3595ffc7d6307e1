/*
 * Defines the sportData table in sportData.db and brings older on-device copies up to the current
 * schema. A fresh install runs onCreate, which builds every column in one statement. An existing
 * database with a lower stored version runs onUpgrade instead. onUpgrade picks exactly one branch
 * by oldVersion and appends the columns that version still lacks. The application context kept by
 * the constructor is read only during the version 1 upgrade, to supply the user id default.
 */
package com.eltavel.fitup.sport.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.login.dao.UserInfoResultDao;

public class SportDataHelper extends SQLiteOpenHelper {
    public static final String TABLE_NAME = "sportData";
    public static final String DB_NAME = "sportData.db";
    /**
     * SQLiteOpenHelper calls onUpgrade when the file on disk has a lower number than this. Adding
     * a column means raising this value, adding the column to onCreate and appending it to every
     * onUpgrade branch.
     */
    public static final int DB_VERSION = 10;
    private UserInfoResultDao uid;
    /**
     * The application context of whatever was passed in; onUpgrade hands it to UserManager to get
     * the current user id.
     */
    private final Context context;

    /**
     * Callers pass DB_NAME and DB_VERSION, which go straight to SQLiteOpenHelper; the file is
     * opened or created only when a database is first requested from the helper.
     */
    public SportDataHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Builds the full current schema, so every column that onUpgrade adds also appears here
        // and a new install reaches the same layout without any ALTER statements. Only sportType,
        // datestr, t, length, duration, speed and energy are declared not null.
        db.execSQL("create table " + TABLE_NAME + "(" +
                "_id integer primary key autoincrement," +
                "userID varchar," +
                "sportType varchar not null," +
                "datestr varchar not null," +
                "t integer not null," +
                "length float not null," +
                "duration int not null," +
                "speed int not null," +
                " energy int not null," +
                "avgHB int," +
                "path varchar," +
                "picture varchar," +
                "extension varchar," +
                "steps int," +
                "pauses int," +
                "durAe int," +
                "durPause int," +
                "joule int," +
                "arrSteps varchar," +
                "arrLen varchar," +
                "arrCal varchar," +
                "arrHB varchar," +
                "arrJo varchar," +
                "dmKey varchar," +
                "uploadFlag integer," +
                "sportModel int," +
                "stepsPerKm varchar," +
                "secondsPerKm varchar," +
                "stepsPerMi varchar," +
                "secondsPerMi varchar," +
                "altitudePerKm varchar," +
                "altitudePerMi varchar," +
                "city varchar," +
                "weatherTemp int," +
                "weatherType int," +
                "rateArrayType int," +
                "mapType int," +
                "weatherCode varchar," +
                "weatherStr varchar," +
                "respirationRate int," +
                "respirationRateMinute int" +
                ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the branch matching oldVersion runs, and each branch adds every column introduced
        // after its version, ending at respirationRateMinute. A database already at version 10
        // never reaches this method. SQLite rejects ADD COLUMN for a name that already exists. A
        // branch that lists a column the old table already had would therefore make the upgrade
        // throw.
        if (oldVersion == 1) {
            // Existing rows take the user id that UserManager reports at upgrade time as the
            // column default. New rows that omit userID get the same value. The id is spliced into
            // the SQL text between single quotes.
            db.execSQL("alter table " + TABLE_NAME + " add column userID varchar" + " " + "default" + " " + "'" + UserManager.getInstance(context).getUserID() + "'");
            // From sportModel on, this list matches the version 2 branch, because version 1 lacked
            // userID as well as everything version 2 lacked.
            db.execSQL("alter table " + TABLE_NAME + " add column sportModel int ");
            db.execSQL("alter table " + TABLE_NAME + " add column avgHB int ");
            db.execSQL("alter table " + TABLE_NAME + " add column stepsPerKm varchar ");
            db.execSQL("alter table " + TABLE_NAME + " add column secondsPerKm varchar ");
            db.execSQL("alter table " + TABLE_NAME + " add column stepsPerMi varchar ");
            db.execSQL("alter table " + TABLE_NAME + " add column secondsPerMi varchar ");
            db.execSQL("alter table " + TABLE_NAME + " add column altitudePerKm varchar ");
            db.execSQL("alter table " + TABLE_NAME + " add column altitudePerMi varchar ");
            db.execSQL("alter table " + TABLE_NAME + " add column city varchar ");
            db.execSQL("alter table " + TABLE_NAME + " add column weatherTemp int ");
            db.execSQL("alter table " + TABLE_NAME + " add column weatherType int ");
            db.execSQL("alter table " + TABLE_NAME + " add column rateArrayType int ");
            db.execSQL("alter table " + TABLE_NAME + " add column mapType int ");
            db.execSQL("alter table " + TABLE_NAME + " add column weatherCode varchar ");
            db.execSQL("alter table " + TABLE_NAME + " add column weatherStr varchar ");
            db.execSQL("alter table " + TABLE_NAME + " add column respirationRate int ");
            db.execSQL("alter table " + TABLE_NAME + " add column respirationRateMinute int ");
        }else if(oldVersion ==2){

            // Version 2 already had userID, so this list starts at sportModel and adds seventeen
            // columns in all.
            db.execSQL("alter table " + TABLE_NAME + " add column sportModel int ");
            db.execSQL("alter table " + TABLE_NAME + " add column avgHB int ");
            db.execSQL("alter table " + TABLE_NAME + " add column stepsPerKm varchar ");
            db.execSQL("alter table " + TABLE_NAME + " add column secondsPerKm varchar ");
            db.execSQL("alter table " + TABLE_NAME + " add column stepsPerMi varchar ");
            db.execSQL("alter table " + TABLE_NAME + " add column secondsPerMi varchar ");
            db.execSQL("alter table " + TABLE_NAME + " add column altitudePerKm varchar ");
            db.execSQL("alter table " + TABLE_NAME + " add column altitudePerMi varchar ");
            db.execSQL("alter table " + TABLE_NAME + " add column city varchar ");
            db.execSQL("alter table " + TABLE_NAME + " add column weatherTemp int ");
            db.execSQL("alter table " + TABLE_NAME + " add column weatherType int ");
            db.execSQL("alter table " + TABLE_NAME + " add column rateArrayType int ");
            db.execSQL("alter table " + TABLE_NAME + " add column mapType int ");
            db.execSQL("alter table " + TABLE_NAME + " add column weatherCode varchar ");
            db.execSQL("alter table " + TABLE_NAME + " add column weatherStr varchar ");
            db.execSQL("alter table " + TABLE_NAME + " add column respirationRate int ");
            db.execSQL("alter table " + TABLE_NAME + " add column respirationRateMinute int ");

        }else if(oldVersion ==3){
            // Version 3 already had sportModel, so this adds sixteen columns starting at avgHB.
            db.execSQL("alter table " + TABLE_NAME + " add column avgHB int ");
            db.execSQL("alter table " + TABLE_NAME + " add column stepsPerKm varchar ");
            db.execSQL("alter table " + TABLE_NAME + " add column secondsPerKm varchar ");
            db.execSQL("alter table " + TABLE_NAME + " add column stepsPerMi varchar ");
            db.execSQL("alter table " + TABLE_NAME + " add column secondsPerMi varchar ");
            db.execSQL("alter table " + TABLE_NAME + " add column altitudePerKm varchar ");
            db.execSQL("alter table " + TABLE_NAME + " add column altitudePerMi varchar ");
            db.execSQL("alter table " + TABLE_NAME + " add column city varchar ");
            db.execSQL("alter table " + TABLE_NAME + " add column weatherTemp int ");
            db.execSQL("alter table " + TABLE_NAME + " add column weatherType int ");
            db.execSQL("alter table " + TABLE_NAME + " add column rateArrayType int ");
            db.execSQL("alter table " + TABLE_NAME + " add column mapType int ");
            db.execSQL("alter table " + TABLE_NAME + " add column weatherCode varchar ");
            db.execSQL("alter table " + TABLE_NAME + " add column weatherStr varchar ");
            db.execSQL("alter table " + TABLE_NAME + " add column respirationRate int ");
            db.execSQL("alter table " + TABLE_NAME + " add column respirationRateMinute int ");
        }else if(oldVersion ==4){
            // Version 4 already had avgHB, so this adds fifteen columns starting at stepsPerKm.
            db.execSQL("alter table " + TABLE_NAME + " add column stepsPerKm varchar ");
            db.execSQL("alter table " + TABLE_NAME + " add column secondsPerKm varchar ");
            db.execSQL("alter table " + TABLE_NAME + " add column stepsPerMi varchar ");
            db.execSQL("alter table " + TABLE_NAME + " add column secondsPerMi varchar ");
            db.execSQL("alter table " + TABLE_NAME + " add column altitudePerKm varchar ");
            db.execSQL("alter table " + TABLE_NAME + " add column altitudePerMi varchar ");
            db.execSQL("alter table " + TABLE_NAME + " add column city varchar ");
            db.execSQL("alter table " + TABLE_NAME + " add column weatherTemp int ");
            db.execSQL("alter table " + TABLE_NAME + " add column weatherType int ");
            db.execSQL("alter table " + TABLE_NAME + " add column rateArrayType int ");
            db.execSQL("alter table " + TABLE_NAME + " add column mapType int ");
            db.execSQL("alter table " + TABLE_NAME + " add column weatherCode varchar ");
            db.execSQL("alter table " + TABLE_NAME + " add column weatherStr varchar ");
            db.execSQL("alter table " + TABLE_NAME + " add column respirationRate int ");
            db.execSQL("alter table " + TABLE_NAME + " add column respirationRateMinute int ");
        }else if(oldVersion ==5){
            // This branch jumps straight to rateArrayType. It relies on the per-km and per-mile
            // columns, city, weatherTemp and weatherType already existing at version 5, and adds
            // six columns.
            db.execSQL("alter table " + TABLE_NAME + " add column rateArrayType int ");
            db.execSQL("alter table " + TABLE_NAME + " add column mapType int ");
            db.execSQL("alter table " + TABLE_NAME + " add column weatherCode varchar ");
            db.execSQL("alter table " + TABLE_NAME + " add column weatherStr varchar ");
            db.execSQL("alter table " + TABLE_NAME + " add column respirationRate int ");
            db.execSQL("alter table " + TABLE_NAME + " add column respirationRateMinute int ");
        }else if(oldVersion ==6){
            // Version 6 already had rateArrayType, so this adds five columns starting at mapType.
            db.execSQL("alter table " + TABLE_NAME + " add column mapType int ");
            db.execSQL("alter table " + TABLE_NAME + " add column weatherCode varchar ");
            db.execSQL("alter table " + TABLE_NAME + " add column weatherStr varchar ");
            db.execSQL("alter table " + TABLE_NAME + " add column respirationRate int ");
            db.execSQL("alter table " + TABLE_NAME + " add column respirationRateMinute int ");
        }else if(oldVersion ==7){
            // Worked case: a database at version 7 gets weatherCode, weatherStr, respirationRate
            // and respirationRateMinute here, and SQLiteOpenHelper then records version 10.
            db.execSQL("alter table " + TABLE_NAME + " add column weatherCode varchar ");
            db.execSQL("alter table " + TABLE_NAME + " add column weatherStr varchar ");
            db.execSQL("alter table " + TABLE_NAME + " add column respirationRate int ");
            db.execSQL("alter table " + TABLE_NAME + " add column respirationRateMinute int ");
        }else if(oldVersion ==8){
            // Version 8 lacks only the two respiration columns.
            db.execSQL("alter table " + TABLE_NAME + " add column respirationRate int ");
            db.execSQL("alter table " + TABLE_NAME + " add column respirationRateMinute int ");
        }else if(oldVersion ==9){
            // Version 9 differs from 10 only by this single column, the newest one in the schema.
            db.execSQL("alter table " + TABLE_NAME + " add column respirationRateMinute int ");
        }
    }
}
