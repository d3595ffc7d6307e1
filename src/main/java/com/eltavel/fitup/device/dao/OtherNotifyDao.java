/*
 * Keeps, per current user, a list of package names in the otherNotify table of otherNotify.db.
 * Each method opens the database from the helper, runs one statement scoped by the UserManager
 * user ID and closes it before returning.
 */
package com.eltavel.fitup.device.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.db.OtherNotifyHelper;

import java.util.ArrayList;
import java.util.List;

public class OtherNotifyDao {
    private final Context context;
    private OtherNotifyHelper helper;
    private SQLiteDatabase db;

    public OtherNotifyDao(Context context) {
        this.context = context.getApplicationContext();
        helper = new OtherNotifyHelper(context, "otherNotify.db", null, 1);

    }

    public void insert(String packageName) {
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userID", UserManager.getInstance(context).getUserID());
        values.put("packageName", packageName);
        db.insert("otherNotify", null, values);
        close();
    }
    public void delete(String packageName) {
        db = helper.getWritableDatabase();
        // Removes every row of this user with that package name, so repeated inserts of one name
        // are all deleted together.
        db.delete("otherNotify", "userID" + "=? and "+"packageName"+"=?", new String[]{UserManager.getInstance(context).getUserID(),packageName});
        close();
    }
    public List<String> queryAll() {
        db = helper.getWritableDatabase();
        // No order is given, so the list order is whatever SQLite returns.
        Cursor query = db.query("otherNotify", new String[]{"userID", "packageName"}, "userID" + "=?", new String[]{UserManager.getInstance(context).getUserID()}, null, null, null);
        List<String> list = new ArrayList<>();
        while (query.moveToNext()) {

            list.add(query.getString(query.getColumnIndex("packageName")));
        }
        query.close();
        close();
        return list;
    }


    private void close() {
        if (db != null) {
            db.close();
        }
    }
}
