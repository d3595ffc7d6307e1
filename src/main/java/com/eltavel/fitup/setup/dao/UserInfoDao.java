/*
 * Saves login credentials in the userinfo table of userinfo.db, encrypting the password with
 * DesUtil before writing and decrypting it when reading. One helper is made in the constructor;
 * each method opens a database, does one operation and closes it directly.
 */
package com.eltavel.fitup.setup.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.setup.bean.UserRequestBean;
import com.eltavel.fitup.setup.db.UserInfoHelper;
import com.eltavel.fitup.utils.DesUtil;

public class UserInfoDao {

    private final UserInfoHelper helper;
    private final Context context;
    private SQLiteDatabase db;

    public UserInfoDao(Context context) {
        helper = new UserInfoHelper(context, "userinfo.db", null, 1);
        this.context = context;
    }

    public void insert(String username, String pwd) {
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("username", username);
        String pwdEn = "";
        try {
            // The key string here must match the one used in query(), or stored passwords cannot
            // be decrypted.
            pwdEn = DesUtil.encrypt(pwd, "DES_KEY_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        values.put("password", pwdEn);
        db.insert("userinfo", null, values);
        db.close();
    }

    public UserRequestBean query() {
        db = helper.getReadableDatabase();
        Cursor cursor = db.query("userinfo", new String[]{"_id", "username", "password"}, null, null, null, null, null);
        // The body returns on the first row, so only it is read; with no rows the method returns
        // null.
        while (cursor.moveToFirst()) {
            UserRequestBean bean = new UserRequestBean();
            String username = cursor.getString(cursor.getColumnIndex("username"));
            bean.setUsername(username);
            String password = cursor.getString(cursor.getColumnIndex("password"));
            String pwdDe = "";
            try {
                pwdDe = DesUtil.decrypt(password, "DES_KEY_PLACEHOLDER");
            } catch (Exception e) {
                e.printStackTrace();
            }
            bean.setPassword(pwdDe);
            cursor.close();
            db.close();
            return bean;
        }
        cursor.close();
        db.close();
        return null;
    }

    public void deleteAll(){
        db = helper.getWritableDatabase();
        // Removes every stored credential row.
        db.delete("userinfo",null,null);
        db.close();
    }

}
