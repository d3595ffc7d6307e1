/*
 * Keeps, per user, a list of package names in the otherNotify table of otherNotify.db. Every call
 * resolves the current user ID through UserInfoResultDao, so entries are scoped to whichever user
 * is stored at the time of the call.
 */
package com.eltavel.fitup.setup.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.db.OtherNotifyHelper;

import java.util.ArrayList;
import java.util.List;

public class OtherNotifyDao {

    private final Context context;
    private OtherNotifyHelper helper;
    private SQLiteDatabase db;
    private UserInfoResultDao uid;

    public OtherNotifyDao(Context context) {
        this.context=context;
    }

    public void insert(String packageName){
        // A fresh helper is built on each call, and the connection is closed before the method
        // returns.
        helper = new OtherNotifyHelper(context, "otherNotify.db", null, 1);
        db=helper.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put("userID",getUserID());
        values.put("packageName",packageName);
        db.insert("otherNotify",null,values);
        close();
    }

    public void delete(String packageName){
        helper = new OtherNotifyHelper(context, "otherNotify.db", null, 1);
        db=helper.getWritableDatabase();
        // Both the user ID and the package name must match, so another user's entry for the same
        // package stays.
        db.delete("otherNotify","userID=? and packageName=?",new String[]{getUserID(),packageName});
        close();
    }

    public List<String> queryAll(){
        helper = new OtherNotifyHelper(context, "otherNotify.db", null, 1);
        db=helper.getWritableDatabase();
        // Rows are filtered to the current user; no matching rows yields an empty list, not null.
        Cursor cursor=db.query("otherNotify",new String[]{"userID","packageName"},"userID=?",new String[]{getUserID()},null,null,null);
        List<String> list=new ArrayList<>();
        while (cursor.moveToNext()){
            list.add(cursor.getString(cursor.getColumnIndex("packageName")));
        }
        cursor.close();
        close();
        return list;
    }

    private void close(){
        if (db!=null){
            db.close();
        }
    }

    /**
     * Creates the UserInfoResultDao only on first use but queries it on every call; with no stored
     * user the ID is "visitor".
     */
    private String getUserID(){
        if (uid==null){
            uid=new UserInfoResultDao(context);
        }
        UserInfoResultBean user = uid.query();
        return user!=null ? user.getUserID() : "visitor";
    }


}
