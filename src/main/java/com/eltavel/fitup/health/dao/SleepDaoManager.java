package com.eltavel.fitup.health.dao;

import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.health.db.SleepDataHelper;

/**
 * Shares one open database of SleepDataHelper between the calls of its DAO: each get*Database() counts one
 * user, and closeDatabase() closes the database when the last user is done.
 */
public class SleepDaoManager {
    private static SleepDaoManager instance;
    private final SleepDataHelper helper;
    private SQLiteDatabase database;
    private int openCount;

    private SleepDaoManager(SleepDataHelper helper) {
        this.helper = helper;
    }

    /**
     * Later calls ignore their helper argument and return the existing instance.
     */
    public static synchronized SleepDaoManager getInstance(SleepDataHelper helper) {
        if (instance == null) {
            instance = new SleepDaoManager(helper);
        }
        return instance;
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        // The count rises on every call, reused or not, so each call needs a matching
        // closeDatabase().
        if (openCount++ == 0 || database == null || !database.isOpen()) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized SQLiteDatabase getReadableDatabase() {
        if (openCount++ == 0 || database == null || !database.isOpen()) {
            database = helper.getReadableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        // Only the close that brings the count to zero shuts the database; nulling it forces a
        // fresh open next time.
        if (openCount > 0 && --openCount == 0 && database != null) {
            database.close();
            database = null;
        }
    }
}
