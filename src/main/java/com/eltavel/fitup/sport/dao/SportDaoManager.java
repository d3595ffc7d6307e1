package com.eltavel.fitup.sport.dao;

import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.sport.db.SportDataHelper;

/**
 * Shares one open database of SportDataHelper between the calls of its DAO: each get*Database() counts one
 * user, and closeDatabase() closes the database when the last user is done.
 */
public class SportDaoManager {
    private static SportDaoManager instance;
    private final SportDataHelper helper;
    private SQLiteDatabase database;
    private int openCount;

    private SportDaoManager(SportDataHelper helper) {
        this.helper = helper;
    }

    /**
     * Only the first call's helper is used; later arguments are ignored.
     */
    public static synchronized SportDaoManager getInstance(SportDataHelper helper) {
        if (instance == null) {
            instance = new SportDaoManager(helper);
        }
        return instance;
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        // Each call adds one user, whether or not the database has to be reopened.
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
        // The database closes only when the last user is done; surplus closes are ignored.
        if (openCount > 0 && --openCount == 0 && database != null) {
            database.close();
            database = null;
        }
    }
}
