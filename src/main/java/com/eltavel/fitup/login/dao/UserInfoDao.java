/*
 * Keeps saved login credentials in the userinfo table. DesUtil encrypts the password on insert and
 * decrypts it on read. Each method opens the database from the helper, performs one operation and
 * closes it again.
 */
package com.eltavel.fitup.login.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.login.db.UserInfoHelper;
import com.eltavel.fitup.login.model.UserRequestBean;
import com.eltavel.fitup.utils.DesUtil;

public class UserInfoDao {
    private final UserInfoHelper helper;
    private SQLiteDatabase db;
    private final Context context;
    public UserInfoDao(Context context) {
        helper = new UserInfoHelper(context, "userinfo.db", null, 1);
        this.context = context.getApplicationContext();
    }
    public void insert(String username, String password){
        db = helper.getWritableDatabase();
        ContentValues v = new ContentValues();
        v.put("username",username);
        // Starts out empty, so if encryption throws, an empty password is stored instead of the
        // plain one.
        String  pwd = "";
        try {
            pwd = DesUtil.encrypt(password, "YOUR_DES_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        v.put("password",pwd);
        db.insert("userinfo",null,v);
        db.close();
    }
    /**
     * Returns only the first row found, or null when the table is empty. A stored password that
     * fails to decrypt comes back as an empty string.
     */
    public UserRequestBean query(){
        db = helper.getReadableDatabase();
        Cursor cursor = db.query("userinfo",new String[]{"_id","username","password"},null,null,null,null,null);
        if(cursor.moveToFirst()){
            UserRequestBean request = new UserRequestBean();
            String username = cursor.getString(cursor.getColumnIndex("username"));
            request.setUsername(username);
            String pwd = cursor.getString(cursor.getColumnIndex("password"));
            try {
                pwd = DesUtil.decrypt(pwd, "YOUR_DES_KEY");
            } catch (Exception e) {
                e.printStackTrace();
                pwd = "";
            }
            request.setPassword(pwd);
            cursor.close();
            db.close();
            return request;
        }else{
            cursor.close();
            db.close();
            return null;
        }

    }
    /**
     * Removes every saved credential row.
     */
    public void deleteAll(){
        db = helper.getWritableDatabase();
        db.delete("userinfo",null,null);
        db.close();
    }
}
