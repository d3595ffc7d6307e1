/*
 * Persists FemaleSetting records in the femaleSetting table of femaleSetting.db with no user ID,
 * so unlike the per-user DAOs nothing here is filtered by UserManager. Insert and update both fill
 * their values through setValue, so the two write the same eight columns, and update finds its row
 * by the bean's _id. query reads back only the first row. Every method opens the database from the
 * helper and closes it before returning.
 */
package com.eltavel.fitup.device.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.device.db.FemaleSettingHelper;
import com.eltavel.fitup.device.model.FemaleSetting;

public class FemaleSettingDao {
    private final FemaleSettingHelper helper;
    private SQLiteDatabase db;

    public FemaleSettingDao(Context context) {
        helper = new FemaleSettingHelper(context, "femaleSetting.db", null, 1);

    }

    public void insert(FemaleSetting setting) {
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        setValue(setting, values);

        db.insert("femaleSetting", null, values);
        close();

    }

    /**
     * smartPrediction is stored as 1 or 0; query maps only 1 back to true, so any other stored
     * number reads as false.
     */
    private void setValue(FemaleSetting setting, ContentValues values) {
        values.put("type", setting.getType());
        values.put("lengh", setting.getLengh());
        values.put("interval", setting.getInterval());
        values.put("lastDay", setting.getLastDay());
        values.put("dueDate", setting.getDueDate());
        values.put("gender", setting.getGender());
        values.put("birthDay", setting.getBirthDay());
        values.put("smartPrediction", setting.isSmartPrediction() ? 1 : 0);
    }

    public void delete() {
        db = helper.getWritableDatabase();
        // A null where clause removes every row of the table.
        db.delete("femaleSetting", null, null);
        close();
    }

    public void update(FemaleSetting setting) {
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        setValue(setting, values);
        // If no row has the bean's id, nothing is written; this does not fall back to insert.
        db.update("femaleSetting", values, "_id" + "=?", new String[]{setting.getId() + ""});
        close();
    }

    public FemaleSetting query() {
        db = helper.getWritableDatabase();
        // No filter or order, so with several rows the first one SQLite returns wins; an empty
        // table yields null.
        Cursor cursor = db.query("femaleSetting", new String[]{"_id", "type", "lengh", "interval", "lastDay", "dueDate", "gender", "birthDay", "smartPrediction"}, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            FemaleSetting setting = new FemaleSetting();
            setting.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            setting.setType(cursor.getInt(cursor.getColumnIndex("type")));
            setting.setLengh(cursor.getInt(cursor.getColumnIndex("lengh")));
            setting.setInterval(cursor.getInt(cursor.getColumnIndex("interval")));
            setting.setLastDay(cursor.getString(cursor.getColumnIndex("lastDay")));
            setting.setDueDate(cursor.getString(cursor.getColumnIndex("dueDate")));
            setting.setGender(cursor.getString(cursor.getColumnIndex("gender")));
            setting.setBirthDay(cursor.getString(cursor.getColumnIndex("birthDay")));
            setting.setSmartPrediction(cursor.getInt(cursor.getColumnIndex("smartPrediction")) == 1);
            cursor.close();
            close();
            return setting;
        }
        cursor.close();
        close();
        return null;
    }

    private void close() {
        if (db != null) {
            db.close();
        }
    }
}
