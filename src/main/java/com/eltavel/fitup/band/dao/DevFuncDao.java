/*
 * Keeps per-user device feature records in the devFunc table of devFunc.db, each matched by the
 * user ID and a long value t and holding a data type, date string, MAC address and devFunc string.
 * Each method creates the helper on demand and works through the DevFuncDaoManager singleton built
 * around it. The user ID is looked up from UserInfoResultDao on every call, with "visitor" used
 * when no user record exists.
 */
package com.eltavel.fitup.band.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.band.bean.DevFunBean;
import com.eltavel.fitup.band.db.DevFuncHelper;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.dao.UserInfoResultDao;

import java.util.ArrayList;
import java.util.List;

public class DevFuncDao {
    /**
     * Built once by initHelper and then passed to DevFuncDaoManager.getInstance on every call.
     */
    private DevFuncHelper helper;
    private SQLiteDatabase db;
    private final Context context;
    private UserInfoResultDao uid;

    public DevFuncDao(Context mcontext) {
        context = mcontext;
    }

    /**
     * Inserts the bean as given under the current user's ID with no check for an existing row with
     * the same t; saveOrUpdate removes such a row first.
     */
    public void save(DevFunBean bean) {
        initHelper();
        db = DevFuncDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues args = new ContentValues();
        args.put("userID", getUserID());
        args.put("dataType", bean.getDataType());
        args.put("t", bean.getT());
        args.put("datestr", bean.getDatestr());
        args.put("mac", bean.getMac());
        args.put("devFunc", bean.getDevFunc());
        db.insert("devFunc", null, args);
        close();
    }

    /**
     * Opens devFunc.db at schema version 2 on first use only, so each later call reuses the same
     * helper.
     */
    private void initHelper() {
        if (helper == null) {
            helper = new DevFuncHelper(context, "devFunc.db", null, 2);
        }
    }

    /**
     * Inserts every bean in the list, looking up the user ID once before the loop; an empty list
     * still opens and closes the database.
     */
    public void save2(List<DevFunBean> list) {
        initHelper();
        db = DevFuncDaoManager.getInstance(helper).getWritableDatabase();
        String userID = getUserID();
        for (DevFunBean bean : list) {
            ContentValues args = new ContentValues();
            args.put("userID", userID);
            args.put("dataType", bean.getDataType());
            args.put("t", bean.getT());
            args.put("datestr", bean.getDatestr());
            args.put("mac", bean.getMac());
            args.put("devFunc", bean.getDevFunc());
            db.insert("devFunc", null, args);
        }
        close();
    }

    /**
     * Rewrites every column except userID for this user's rows with the bean's t value; because t
     * is both the match key and a written column, it keeps the same value.
     */
    public void update(DevFunBean bean) {
        initHelper();
        db = DevFuncDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues args = new ContentValues();
        args.put("dataType", bean.getDataType());
        args.put("t", bean.getT());
        args.put("datestr", bean.getDatestr());
        args.put("mac", bean.getMac());
        args.put("devFunc", bean.getDevFunc());
        db.update("devFunc", args, "userID=? and t=?", new String[]{getUserID(), bean.getT()+""});
    }

    /**
     * Deletes any row for this user with the bean's t and inserts the bean, both on one database
     * handle before closing, so at most one row per t remains after the call.
     */
    public void saveOrUpdate(DevFunBean bean) {
        initHelper();
        db = DevFuncDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("devFunc", "userID=? and t=?", new String[]{getUserID(), bean.getT()+""});
        ContentValues args = new ContentValues();
        args.put("userID", getUserID());
        args.put("dataType", bean.getDataType());
        args.put("t", bean.getT());
        args.put("datestr", bean.getDatestr());
        args.put("mac", bean.getMac());
        args.put("devFunc", bean.getDevFunc());
        db.insert("devFunc", null, args);
        close();
    }

    /**
     * Removes this user's row or rows with the given t.
     */
    public void delete(long t){
        initHelper();
        db = DevFuncDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("devFunc", "userID=? and t=?", new String[]{getUserID(), t+""});
        close();
    }

    /**
     * Removes only the rows stored under the current user ID.
     */
    public void deleteAll(){
        initHelper();
        db = DevFuncDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("devFunc", "userID=?", new String[]{getUserID()});
        close();
    }

    /**
     * Returns the first row for this user with the given t, or null when none exists; the selected
     * userID column is not copied into the bean.
     */
    public DevFunBean query(long t) {
        initHelper();
        db = DevFuncDaoManager.getInstance(helper).getReadableDatabase();
        Cursor c = db.query("devFunc",
                new String[]{"userID", "dataType", "t",
                        "datestr", "mac", "devFunc"},
                "userID=? and t=?",
                new String[]{getUserID(),t+""},
                null, null, "t");
        if (c.moveToNext()) {
            DevFunBean bean = new DevFunBean();
            bean.setDataType(c.getString(c.getColumnIndex("dataType")));
            bean.setT(c.getLong(c.getColumnIndex("t")));
            bean.setDatestr(c.getString(c.getColumnIndex("datestr")));
            bean.setMac(c.getString(c.getColumnIndex("mac")));
            bean.setDevFunc(c.getString(c.getColumnIndex("devFunc")));
            c.close();
            close();
            return bean;
        }
        c.close();
        close();
        return null;
    }

    /**
     * Lists every record of the current user in ascending order of t; an empty list means none are
     * stored.
     */
    public List<DevFunBean> queryAll() {
        List<DevFunBean> list = new ArrayList<>();
        initHelper();
        db = DevFuncDaoManager.getInstance(helper).getReadableDatabase();
        Cursor c = db.query("devFunc",
                new String[]{"userID", "dataType", "t",
                        "datestr", "mac", "devFunc"},
                "userID=?",
                new String[]{getUserID()},
                null, null, "t");
        while (c.moveToNext()) {
            DevFunBean bean = new DevFunBean();
            bean.setDataType(c.getString(c.getColumnIndex("dataType")));
            bean.setT(c.getLong(c.getColumnIndex("t")));
            bean.setDatestr(c.getString(c.getColumnIndex("datestr")));
            bean.setMac(c.getString(c.getColumnIndex("mac")));
            bean.setDevFunc(c.getString(c.getColumnIndex("devFunc")));
            list.add(bean);
        }
        c.close();
        close();
        return list;
    }

    /**
     * Releases the database through DevFuncDaoManager; initHelper makes sure getInstance never
     * receives a null helper.
     */
    private void close() {
        initHelper();
        DevFuncDaoManager.getInstance(helper).closeDatabase();
    }

    /**
     * Reads the stored user record on each call and falls back to the literal ID "visitor" when
     * none exists, which decides whose rows every other method touches.
     */
    private String getUserID(){
        if (uid == null) uid = new UserInfoResultDao(context);
        UserInfoResultBean bean = uid.query();
        return null == bean ? "visitor" : bean.getUserID();
    }
}
