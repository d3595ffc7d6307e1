package com.eltavel.fitup.health.dao;

import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.health.db.HrvHelper;

/**
 * Shares one open database of HrvHelper between the calls of its DAO: each get*Database() counts one
 * user, and closeDatabase() closes the database when the last user is done.
 */
public class HrvManager {
    private static HrvManager instance;
    private final HrvHelper helper;
    private SQLiteDatabase database;
    private int openCount;

    private HrvManager(HrvHelper helper) {
        this.helper = helper;
    }

    /**
     * Only the first helper passed is ever used.
     */
    public static synchronized HrvManager getInstance(HrvHelper helper) {
        if (instance == null) {
            instance = new HrvManager(helper);
        }
        return instance;
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        // Counts one user per call, even on reuse, so every call must be paired with
        // closeDatabase().
        if (openCount++ == 0 || database == null || !database.isOpen()) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized SQLiteDatabase getReadableDatabase() {
        // Uses the same field as getWritableDatabase(), so while open it hands back whichever kind
        // was opened first.
        if (openCount++ == 0 || database == null || !database.isOpen()) {
            database = helper.getReadableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        // Surplus closes are ignored; the database closes only when the last user releases it.
        if (openCount > 0 && --openCount == 0 && database != null) {
            database.close();
            database = null;
        }
    }
}
