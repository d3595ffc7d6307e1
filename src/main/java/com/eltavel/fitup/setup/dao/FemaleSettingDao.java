/*
 * Persists the female setting fields in the femaleSetting table, one column per bean field. The
 * helper made in the constructor is shared by all calls, while each public method opens a writable
 * database into the db field, runs one statement and closes it through close(), so no connection
 * stays open between calls.
 */
package com.eltavel.fitup.setup.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.setup.bean.FemaleSetting;
import com.eltavel.fitup.setup.db.FemaleSettingHelper;

public class FemaleSettingDao {

    private final FemaleSettingHelper helper;
    /**
     * Holds the connection from the latest call so close() can release it.
     */
    private SQLiteDatabase db;

    public FemaleSettingDao(Context context) {
        helper = new FemaleSettingHelper(context, "femaleSetting.db", null, 1);
    }

    public void insert(FemaleSetting setting) {
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("type", setting.getType());
        values.put("lengh", setting.getLengh());
        values.put("interval", setting.getInterval());
        values.put("lastDay", setting.getLastDay());
        values.put("dueDate", setting.getDueDate());
        values.put("gender",setting.getGender());
        values.put("birthDay",setting.getBirthDay());
        // The boolean is stored as an integer: true becomes 1 and false becomes 0, which query()
        // reverses.
        values.put("smartPrediction",setting.isSmartPrediction()?1:0);
        // Nothing checks for an existing row, so repeated inserts add further rows, while query()
        // only ever reads the first one.
        db.insert("femaleSetting", null, values);
        close();
    }

    public void delete() {
        db = helper.getWritableDatabase();
        // A null where-clause and null arguments delete every row in the table.
        db.delete("femaleSetting", null, null);
        close();
    }

    public void update(FemaleSetting setting) {
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("type", setting.getType());
        values.put("lengh", setting.getLengh());
        values.put("interval", setting.getInterval());
        values.put("lastDay", setting.getLastDay());
        values.put("dueDate", setting.getDueDate());
        values.put("gender",setting.getGender());
        values.put("birthDay",setting.getBirthDay());
        values.put("smartPrediction",setting.isSmartPrediction()?1:0);
        // The row is matched by the bean's id turned into a string, e.g. id 3 gives the argument
        // "3"; if no row has that _id nothing changes.
        db.update("femaleSetting", values, "_id=?", new String[]{setting.getId() + ""});
        close();
    }

    public FemaleSetting query() {
        db = helper.getWritableDatabase();
        Cursor cursor = db.query("femaleSetting", new String[]{"_id", "type", "lengh", "interval","lastDay","dueDate","gender","birthDay","smartPrediction"}, null, null, null, null, null);
        // The body always returns, so at most the first row is read; an empty table skips it and
        // the method returns null.
        while (cursor.moveToFirst()) {
            FemaleSetting setting = new FemaleSetting();
            setting.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            setting.setType(cursor.getInt(cursor.getColumnIndex("type")));
            setting.setLengh(cursor.getInt(cursor.getColumnIndex("lengh")));
            setting.setInterval(cursor.getInt(cursor.getColumnIndex("interval")));
            setting.setLastDay(cursor.getString(cursor.getColumnIndex("lastDay")));
            setting.setDueDate(cursor.getString(cursor.getColumnIndex("dueDate")));
            setting.setGender(cursor.getString(cursor.getColumnIndex("gender")));
            setting.setBirthDay(cursor.getString(cursor.getColumnIndex("birthDay")));
            // Only the stored value 1 maps to true; 0 or any other number gives false.
            setting.setSmartPrediction(cursor.getInt(cursor.getColumnIndex("smartPrediction"))==1?true:false);
            cursor.close();
            close();
            return setting;
        }
        cursor.close();
        close();
        return null;
    }

    private void close(){
        if (db!=null){
            db.close();
        }
    }

}
