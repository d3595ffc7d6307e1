package com.eltavel.fitup.device.dao;

import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.device.db.CustomUiHelper;

/**
 * Shares one open database of CustomUiHelper between the calls of its DAO: each get*Database() counts one
 * user, and closeDatabase() closes the database when the last user is done.
 */
public class CustomUiDaoManager {
    private static CustomUiDaoManager instance;
    private final CustomUiHelper helper;
    private SQLiteDatabase database;
    private int openCount;

    private CustomUiDaoManager(CustomUiHelper helper) {
        this.helper = helper;
    }

    /**
     * Only the helper from the first call is kept. Later calls return that same instance and
     * ignore their argument.
     */
    public static synchronized CustomUiDaoManager getInstance(CustomUiHelper helper) {
        if (instance == null) {
            instance = new CustomUiDaoManager(helper);
        }
        return instance;
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        // The count rises on every call, so each get must be matched by one closeDatabase(). The
        // database is also reopened if another caller closed it.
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
        // Extra calls while the count is 0 do nothing, so the count never goes negative.
        if (openCount > 0 && --openCount == 0 && database != null) {
            database.close();
            database = null;
        }
    }
}
