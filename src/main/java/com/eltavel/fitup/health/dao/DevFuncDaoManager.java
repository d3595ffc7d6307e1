package com.eltavel.fitup.health.dao;

import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.health.db.DevFuncHelper;

/**
 * Shares one open database of DevFuncHelper between the calls of its DAO: each get*Database() counts one
 * user, and closeDatabase() closes the database when the last user is done.
 */
public class DevFuncDaoManager {
    private static DevFuncDaoManager instance;
    private final DevFuncHelper helper;
    private SQLiteDatabase database;
    private int openCount;

    private DevFuncDaoManager(DevFuncHelper helper) {
        this.helper = helper;
    }

    /**
     * Only the first call's helper is kept; later arguments are ignored.
     */
    public static synchronized DevFuncDaoManager getInstance(DevFuncHelper helper) {
        if (instance == null) {
            instance = new DevFuncDaoManager(helper);
        }
        return instance;
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        // Every call counts, even when it reuses the open database, so each needs one
        // closeDatabase(); a database closed elsewhere is reopened here.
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
        // Extra closes leave the count at zero; only the last user's close shuts the database.
        if (openCount > 0 && --openCount == 0 && database != null) {
            database.close();
            database = null;
        }
    }
}
