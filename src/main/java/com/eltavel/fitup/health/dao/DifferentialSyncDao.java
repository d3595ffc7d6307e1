/*
 * Keeps differential-sync progress (device MAC, last date and position) in the differentialSync
 * table of differentialSync.db. Each call gets the database through DifferentSyncDaoManager and
 * hands it back via close. insert only adds rows, delete removes all of them, and query reads just
 * the first row.
 */
package com.eltavel.fitup.health.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.health.db.DifferentialSyncHelper;
import com.eltavel.fitup.health.model.DifferentialSync;

/**
 * 差分同步组件
 **/
public class DifferentialSyncDao {
    private SQLiteDatabase db;

    private final DifferentialSyncHelper helper;

    public DifferentialSyncDao(Context context) {
        helper = new DifferentialSyncHelper(context, "differentialSync.db", null, 1);
    }

    public void insert(DifferentialSync differentialSyncBean) {
        db = DifferentSyncDaoManager.getInstance(helper).getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("deviceMac", differentialSyncBean.getDeviceMac());
        cv.put("lastDate", differentialSyncBean.getLastDate());
        cv.put("position", differentialSyncBean.getPosition());
        db.insert("differentialSync", null, cv);

        close();
    }

    public void delete() {
        db = DifferentSyncDaoManager.getInstance(helper).getWritableDatabase();
        // A null where clause and null arguments delete every row in the table.
        db.delete("differentialSync", null, null);
        close();
    }

    public DifferentialSync query() {
        db = DifferentSyncDaoManager.getInstance(helper).getReadableDatabase();
        // There is no selection or ordering, so if more than one row has been inserted, which row
        // comes back first is not fixed. Keeping a single current record therefore needs delete
        // before insert.
        Cursor cursor = db.query("differentialSync", new String[]{"deviceMac", "lastDate", "position",}, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            DifferentialSync differentialSync = new DifferentialSync();
            differentialSync.setDeviceMac(cursor.getString(cursor.getColumnIndex("deviceMac")));
            differentialSync.setLastDate(cursor.getString(cursor.getColumnIndex("lastDate")));
            differentialSync.setPosition(cursor.getInt(cursor.getColumnIndex("position")));
            cursor.close();
            close();
            return differentialSync;
        }
        cursor.close();
        close();
        return null;
    }

    private void close() {
        DifferentSyncDaoManager.getInstance(helper).closeDatabase();

    }
}
