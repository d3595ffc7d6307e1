package com.eltavel.fitup.health.dao;

import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.health.db.BloodPressureHelper;

/**
 * Shares one open database of BloodPressureHelper between the calls of its DAO: each get*Database() counts one
 * user, and closeDatabase() closes the database when the last user is done.
 */
public class BpDaoManager {
    private static BpDaoManager instance;
    private final BloodPressureHelper helper;
    private SQLiteDatabase database;
    private int openCount;

    private BpDaoManager(BloodPressureHelper helper) {
        this.helper = helper;
    }

    /**
     * Only the helper from the first call is kept. A helper passed in any later call is ignored.
     */
    public static synchronized BpDaoManager getInstance(BloodPressureHelper helper) {
        if (instance == null) {
            instance = new BpDaoManager(helper);
        }
        return instance;
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        // Every call counts one user, even when the database has to be reopened. Each get must be
        // matched by one closeDatabase(), or the database stays open. A database that was closed
        // elsewhere is reopened here.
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
        // A close call made when the count is already 0 does nothing, so the count never goes
        // below zero.
        if (openCount > 0 && --openCount == 0 && database != null) {
            database.close();
            database = null;
        }
    }
}
