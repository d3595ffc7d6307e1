package com.eltavel.fitup.setup.dao;

import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.setup.db.BadgeHelper;

/**
 * Shares one open database of BadgeHelper between the calls of its DAO: each get*Database() counts one
 * user, and closeDatabase() closes the database when the last user is done. A new helper (a new
 * DAO) replaces the old one while no database is open.
 */
public class BadgeDaoManager {
    private static BadgeDaoManager instance;
    private BadgeHelper helper;
    private SQLiteDatabase database;
    private int openCount;

    private BadgeDaoManager(BadgeHelper helper) {
        this.helper = helper;
    }

    public static synchronized BadgeDaoManager getInstance(BadgeHelper helper) {
        if (instance == null) {
            instance = new BadgeDaoManager(helper);
        } else if (instance.openCount == 0 && helper != null) {
            instance.helper = helper;
        }
        return instance;
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        // The count rises on every call. The database is reopened for the first user, or when the
        // one held has been closed elsewhere.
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
        // Each get*Database() needs exactly one closeDatabase(); extra calls at zero are ignored.
        if (openCount > 0 && --openCount == 0 && database != null) {
            database.close();
            database = null;
        }
    }
}
