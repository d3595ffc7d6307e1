package com.eltavel.fitup.health.dao;

import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.health.db.HeartRateHelper;

/**
 * Shares one open database of HeartRateHelper between the calls of its DAO: each get*Database() counts one
 * user, and closeDatabase() closes the database when the last user is done.
 */
public class RateDaoManager {
    private static RateDaoManager instance;
    private final HeartRateHelper helper;
    private SQLiteDatabase database;
    private int openCount;

    private RateDaoManager(HeartRateHelper helper) {
        this.helper = helper;
    }

    /**
     * The helper of the first call is kept; any later one has no effect.
     */
    public static synchronized RateDaoManager getInstance(HeartRateHelper helper) {
        if (instance == null) {
            instance = new RateDaoManager(helper);
        }
        return instance;
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        // Every call counts, so each needs one closeDatabase(); a database closed outside this
        // class is reopened without resetting the count.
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
