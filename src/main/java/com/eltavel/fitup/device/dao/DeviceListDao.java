/*
 * Keeps the current user's device list (name, rssi, mac) in the deviceList table of deviceList.db.
 * Each public method gets a database from the DeviceListDaoManager instance built from the helper,
 * runs a single insert, update, delete or query, and ends by calling close(), which asks the same
 * manager to close it. Every statement carries the current UserManager user ID, so rows are scoped
 * per user, and within a user mac is what update and delete match on. The list read back is newest
 * first and carries only name, rssi and mac.
 */
package com.eltavel.fitup.device.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.db.DeviceListHelper;
import com.eltavel.fitup.device.model.DeviceInfoBean;
import com.eltavel.fitup.login.dao.UserInfoResultDao;

import java.util.ArrayList;
import java.util.List;

public class DeviceListDao {
    private final Context context;
    private DeviceListHelper helper;
    private SQLiteDatabase db;
    private UserInfoResultDao uid;

    public DeviceListDao(Context context) {
        this.context = context.getApplicationContext();
        initHelper();
    }

    private void initHelper() {
        // The helper is created once per DAO with schema version 1.
        helper = new DeviceListHelper(context, "deviceList.db", null, 1);

    }

    public void insert(DeviceInfoBean infoBean) {
        DeviceListDaoManager instance = DeviceListDaoManager.getInstance(helper);
        db = instance.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userID", UserManager.getInstance(context).getUserID());
        values.put("name", infoBean.getName());
        values.put("rssi", infoBean.getRssi());
        values.put("mac", infoBean.getMac());
        db.insert("deviceList", null, values);
        close();

    }


    /**
     * Only name and rssi are rewritten; the row is found by user ID and mac, and if none matches
     * nothing is written and no row is added.
     */
    public void update(DeviceInfoBean infoBean) {
        DeviceListDaoManager instance = DeviceListDaoManager.getInstance(helper);
        db = instance.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", infoBean.getName());
        values.put("rssi", infoBean.getRssi());
        // Appending an empty string turns a null mac into the text null instead of a null bind
        // argument.
        db.update("deviceList", values, "userID" + "=?" + " and " + "mac" + "=?", new String[]{UserManager.getInstance(context).getUserID(), infoBean.getMac() + ""});
        close();

    }


    public void deleteAll() {

        DeviceListDaoManager instance = DeviceListDaoManager.getInstance(helper);
        db = instance.getWritableDatabase();
        // Removes every device saved for the current user; rows of other users stay.
        db.delete("deviceList", "userID" + "=? ", new String[]{UserManager.getInstance(context).getUserID()});
        close();

    }

    public void delete(String mac) {

        DeviceListDaoManager instance = DeviceListDaoManager.getInstance(helper);
        db = instance.getWritableDatabase();
        db.delete("deviceList", "userID" + "=?" + " and " + "mac" + "=?", new String[]{UserManager.getInstance(context).getUserID(), mac});
        close();

    }

    public List<DeviceInfoBean> query() {

        List<DeviceInfoBean> list = new ArrayList<>();
        DeviceListDaoManager instance = DeviceListDaoManager.getInstance(helper);
        db = instance.getReadableDatabase();
        // Sorted by _id descending, so the most recently inserted row comes first; _id and userID
        // are selected but not copied into the beans.
        Cursor cursor = db.query("deviceList", new String[]{"_id","userID", "name", "rssi", "mac"}, "userID" + "=?", new String[]{UserManager.getInstance(context).getUserID()}, null, null, "_id" +" desc");
        while (cursor.moveToNext()) {
            DeviceInfoBean infoBean = new DeviceInfoBean();
            infoBean.setName(cursor.getString(cursor.getColumnIndex("name")));
            infoBean.setRssi(cursor.getInt(cursor.getColumnIndex("rssi")));
            infoBean.setMac(cursor.getString(cursor.getColumnIndex("mac")));
            list.add(infoBean);
        }
        cursor.close();
        close();
        return list;
    }


    /**
     * Closing is delegated to the manager instead of calling close on db directly.
     */
    private void close() {
        DeviceListDaoManager instance = DeviceListDaoManager.getInstance(helper);
        instance.closeDatabase();
    }
}
