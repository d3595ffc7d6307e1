/*
 * Saves, removes and lists rows of the customUi table in customUi.db, each row holding the current
 * user's ID from UserManager, a type string and a file path. Every public method asks
 * CustomUiDaoManager, built from the helper, for a database, runs one statement and then calls
 * close(), which hands the database back to that manager. All three statements tag or filter by
 * the current user, so rows of other users are never returned or removed here. query turns each
 * stored path into a file Uri and adds fixed display values.
 */
package com.eltavel.fitup.device.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.db.CustomUiHelper;
import com.eltavel.fitup.device.model.CustomUiInfo;
import com.eltavel.fitup.login.dao.UserInfoResultDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CustomUIDao {
    private final Context context;
    private  CustomUiHelper helper;
    private  SQLiteDatabase db;
    private UserInfoResultDao uid;

  public CustomUIDao(Context context) {
        this.context = context.getApplicationContext();
        initHelper();
    }

    private void initHelper() {
        helper = new CustomUiHelper(context,"customUi.db",null,3);

    }

    /**
     * Returns the new row's _id as given by SQLiteDatabase.insert, narrowed to int; insert reports
     * -1 when the row could not be written.
     */
    public   int insert(String type, String path){
        CustomUiDaoManager instance = CustomUiDaoManager.getInstance(helper);
        db = instance.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userID", UserManager.getInstance(context).getUserID());
        values.put("filePath",path);
        values.put("type",type);
        int id = (int) db.insert("customUi", null, values);
        close();
        return id;
    }

    public   void delete(int id){

        CustomUiDaoManager instance = CustomUiDaoManager.getInstance(helper);
        db = instance.getWritableDatabase();
        // Both the user ID and the _id must match, so an id that belongs to another user deletes
        // nothing.
        db.delete("customUi", "userID" + "=?"+" and "+"_id"+"=?", new String[]{UserManager.getInstance(context).getUserID(),id+""});
        close();

    }


    public   List<CustomUiInfo> query(String type){

        List<CustomUiInfo> list = new ArrayList<>();
        CustomUiDaoManager instance = CustomUiDaoManager.getInstance(helper);
        db = instance.getReadableDatabase();
        // Rows come back in ascending _id order, so the list follows the order in which ids were
        // assigned.
        Cursor cursor = db.query("customUi", new String[]{"userID", "_id", "filePath","type"}, "userID"+"=?"+" and "+"type"+"=?", new String[]{UserManager.getInstance(context).getUserID(),type}, null, null, "_id");
        while (cursor.moveToNext()){
            CustomUiInfo info = new CustomUiInfo();
            info.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            info.setType(cursor.getString(cursor.getColumnIndex("type")));
            info.setFileUri(Uri.fromFile(new File(cursor.getString(cursor.getColumnIndex("filePath")))));
            // Stored rows carry no default flag, colour or position, so every item gets false, 1
            // and 1 here.
            info.setDefault(false);
            info.setColor(1);
            info.setPosition(1);
            list.add(info);
        }
        cursor.close();
        close();
        return list;
    }


    private  void close(){
        // The helper is rebuilt before the manager is looked up, and every public method ends with
        // this call.
        initHelper();
        CustomUiDaoManager instance = CustomUiDaoManager.getInstance(helper);
        instance.closeDatabase();
    }
}
