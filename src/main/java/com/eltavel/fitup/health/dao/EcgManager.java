package com.eltavel.fitup.health.dao;

import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.health.db.EcgHelper;

/**
 * Shares one open database of EcgHelper between the calls of its DAO: each get*Database() counts one
 * user, and closeDatabase() closes the database when the last user is done.
 */
public class EcgManager {
    private static EcgManager instance;
    private final EcgHelper helper;
    private SQLiteDatabase database;
    private int openCount;

    private EcgManager(EcgHelper helper) {
        this.helper = helper;
    }

    /**
     * Later calls ignore their helper argument.
     */
    public static synchronized EcgManager getInstance(EcgHelper helper) {
        if (instance == null) {
            instance = new EcgManager(helper);
        }
        return instance;
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        // Each call adds one user, matched by one closeDatabase(); if the database was closed
        // elsewhere, a new one is fetched.
        if (openCount++ == 0 || database == null || !database.isOpen()) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized SQLiteDatabase getReadableDatabase() {
        // Shares the field with the writable getter, so an open writable database is returned here
        // too.
        if (openCount++ == 0 || database == null || !database.isOpen()) {
            database = helper.getReadableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        // The count never goes below zero; nulling the field makes the next call open a fresh
        // database.
        if (openCount > 0 && --openCount == 0 && database != null) {
            database.close();
            database = null;
        }
    }
}
