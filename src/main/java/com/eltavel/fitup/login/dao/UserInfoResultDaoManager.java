package com.eltavel.fitup.login.dao;

import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.login.db.UserInfoResultHelper;

/**
 * Shares one open database of UserInfoResultHelper between the calls of its DAO: each get*Database() counts one
 * user, and closeDatabase() closes the database when the last user is done. A new helper (a new
 * DAO) replaces the old one while no database is open.
 */
public class UserInfoResultDaoManager {
    private static UserInfoResultDaoManager instance;
    private UserInfoResultHelper helper;
    private SQLiteDatabase database;
    private int openCount;

    private UserInfoResultDaoManager(UserInfoResultHelper helper) {
        this.helper = helper;
    }

    /**
     * The helper passed in replaces the current one only while openCount is 0; a null helper, or
     * one passed while a database is open, is ignored.
     */
    public static synchronized UserInfoResultDaoManager getInstance(UserInfoResultHelper helper) {
        if (instance == null) {
            instance = new UserInfoResultDaoManager(helper);
        } else if (instance.openCount == 0 && helper != null) {
            instance.helper = helper;
        }
        return instance;
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        // The count rises on every call, even when the open database is reused. A readable
        // database opened first is handed back here as it is, unless it was closed.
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
        // The database closes only when the count drops to 0; calls beyond the matching number
        // leave the count at 0.
        if (openCount > 0 && --openCount == 0 && database != null) {
            database.close();
            database = null;
        }
    }
}
