package com.eltavel.fitup.health.dao;

import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.health.db.TemperatureHelper;

/**
 * Shares one open database of TemperatureHelper between the calls of its DAO: each get*Database() counts one
 * user, and closeDatabase() closes the database when the last user is done.
 */
public class TemperatureDaoManager {
    private static TemperatureDaoManager instance;
    private final TemperatureHelper helper;
    private SQLiteDatabase database;
    private int openCount;

    private TemperatureDaoManager(TemperatureHelper helper) {
        this.helper = helper;
    }

    /**
     * Later calls ignore their helper argument and return the instance built by the first.
     */
    public static synchronized TemperatureDaoManager getInstance(TemperatureHelper helper) {
        if (instance == null) {
            instance = new TemperatureDaoManager(helper);
        }
        return instance;
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        // The count rises before the test, so every call, even one reusing the open database,
        // needs a matching closeDatabase().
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
        // Surplus closes are ignored; only the close that reaches zero shuts the database and
        // nulls it.
        if (openCount > 0 && --openCount == 0 && database != null) {
            database.close();
            database = null;
        }
    }
}
