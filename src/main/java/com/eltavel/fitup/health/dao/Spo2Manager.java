package com.eltavel.fitup.health.dao;

import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.health.db.Spo2Helper;

/**
 * Shares one open database of Spo2Helper between the calls of its DAO: each get*Database() counts one
 * user, and closeDatabase() closes the database when the last user is done.
 */
public class Spo2Manager {
    private static Spo2Manager instance;
    private final Spo2Helper helper;
    private SQLiteDatabase database;
    private int openCount;

    private Spo2Manager(Spo2Helper helper) {
        this.helper = helper;
    }

    /**
     * Only the first call's helper is kept.
     */
    public static synchronized Spo2Manager getInstance(Spo2Helper helper) {
        if (instance == null) {
            instance = new Spo2Manager(helper);
        }
        return instance;
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        // Each call adds a user even when the open database is reused; a database closed elsewhere
        // is fetched anew.
        if (openCount++ == 0 || database == null || !database.isOpen()) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized SQLiteDatabase getReadableDatabase() {
        // Shares the field with the writable getter, so an open writable database may be returned
        // here.
        if (openCount++ == 0 || database == null || !database.isOpen()) {
            database = helper.getReadableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        // Extra closes never make the count negative; the last user's close shuts the database.
        if (openCount > 0 && --openCount == 0 && database != null) {
            database.close();
            database = null;
        }
    }
}
