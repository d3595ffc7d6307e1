package com.eltavel.fitup.device.dao;

import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.device.db.DeviceListHelper;

/**
 * Shares one open database of DeviceListHelper between the calls of its DAO: each get*Database() counts one
 * user, and closeDatabase() closes the database when the last user is done.
 */
public class DeviceListDaoManager {
    private static DeviceListDaoManager instance;
    private final DeviceListHelper helper;
    private SQLiteDatabase database;
    private int openCount;

    private DeviceListDaoManager(DeviceListHelper helper) {
        this.helper = helper;
    }

    /**
     * Only the helper from the first call is kept. Later calls return that same instance and
     * ignore their argument.
     */
    public static synchronized DeviceListDaoManager getInstance(DeviceListHelper helper) {
        if (instance == null) {
            instance = new DeviceListDaoManager(helper);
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
