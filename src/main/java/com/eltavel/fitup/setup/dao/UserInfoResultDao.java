/*
 * Stores the signed-in user's session, ID and profile fields in the userInfoResult table and
 * rebuilds them into a UserInfoResultBean with a nested UserInfo. The helper is created lazily by
 * initHelper() with userInfoResult.db and version 4, and every open and close goes through
 * UserInfoResultDaoManager.getInstance(helper) instead of the helper directly. Each public method
 * calls initHelper() first, gets a database from the manager, runs one statement and ends with
 * close(), which hands closing back to the manager. Column names such as weakUpHour differ from
 * the bean's setter names, so query() and the write methods must keep the same mapping.
 */
package com.eltavel.fitup.setup.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.setup.bean.UserInfo;
import com.eltavel.fitup.setup.bean.UserInfoResultBean;
import com.eltavel.fitup.setup.db.UserInfoResultHelper;

public class UserInfoResultDao {

    /**
     * Null until the first initHelper() call, then kept for the life of this DAO.
     */
    private UserInfoResultHelper helper;
    /**
     * Holds the latest connection handed out by the manager.
     */
    private SQLiteDatabase db;
    private final Context context;

    public UserInfoResultDao(Context context) {
           this.context=context;
    }

    public UserInfoResultBean query() {
        initHelper();
        // A readable database is enough here because only a query is run.
        db=UserInfoResultDaoManager.getInstance(helper).getReadableDatabase();

        Cursor cursor = db.query("userInfoResult", new String[]{"_id", "sessionID", "userID", "name", "skinColor", "gender", "birthday", "height", "weight", "targetStep", "targetSleep", "targetKcal", "targetSleepPeriod", "weakUpHour", "weakUpMinute", "maxRate", "timeZone", "langCode", "targetWeight", "profilePhoto", "recCountry", "recCity", "likes","phone"}, null, null, null, null, null);
        // The loop body always returns, so only the first row becomes a bean; an empty table
        // returns null.
        while (cursor.moveToFirst()) {
            UserInfoResultBean bean = new UserInfoResultBean();
            String sessionID = cursor.getString(cursor.getColumnIndex("sessionID"));
            bean.setSessionID(sessionID);
            String userID = cursor.getString(cursor.getColumnIndex("userID"));
            bean.setUserID(userID);

            UserInfo info = new UserInfo();
            String name = cursor.getString(cursor.getColumnIndex("name"));
            info.setName(name);
            String skinColor = cursor.getString(cursor.getColumnIndex("skinColor"));
            info.setSkinColor(skinColor);
            String gender = cursor.getString(cursor.getColumnIndex("gender"));
            info.setGender(gender);
            String birthday = cursor.getString(cursor.getColumnIndex("birthday"));
            info.setBirthday(birthday);
            // Height and weight are read as floats, while targetWeight further down is read as an
            // int.
            float height = cursor.getFloat(cursor.getColumnIndex("height"));
            info.setHeight(height);
            float weight = cursor.getFloat(cursor.getColumnIndex("weight"));
            info.setWeight(weight);
            int targetStep = cursor.getInt(cursor.getColumnIndex("targetStep"));
            info.setTargetStep(targetStep);
            int targetSleep = cursor.getInt(cursor.getColumnIndex("targetSleep"));
            info.setTargetSleep(targetSleep);
            int targetKcal = cursor.getInt(cursor.getColumnIndex("targetKcal"));
            info.setTargetKcal(targetKcal);
            int targetSleepPeriod = cursor.getInt(cursor.getColumnIndex("targetSleepPeriod"));
            info.setTargetSleepPeriod(targetSleepPeriod);
            int weakUpHour = cursor.getInt(cursor.getColumnIndex("weakUpHour"));
            // The weakUpHour and weakUpMinute columns feed the wake-up setters; insert() and
            // update() write the wake-up getters back to those same columns.
            info.setWakeUpHour(weakUpHour);
            int weakUpMinute = cursor.getInt(cursor.getColumnIndex("weakUpMinute"));
            info.setWakeUpMinute(weakUpMinute);
            int maxRate = cursor.getInt(cursor.getColumnIndex("maxRate"));
            info.setMaxRate(maxRate);
            int timeZone = cursor.getInt(cursor.getColumnIndex("timeZone"));
            info.setTimeZone(timeZone);
            String langCode = cursor.getString(cursor.getColumnIndex("langCode"));
            info.setLangCode(langCode);
            int targetWeight = cursor.getInt(cursor.getColumnIndex("targetWeight"));
            info.setTargetWeight(targetWeight);
            String profilePhoto = cursor.getString(cursor.getColumnIndex("profilePhoto"));
            info.setProfilePhoto(profilePhoto);
            String recCountry = cursor.getString(cursor.getColumnIndex("recCountry"));
            info.setRecCountry(recCountry);
            String recCity = cursor.getString(cursor.getColumnIndex("recCity"));
            info.setRecCity(recCity);
            int likes = cursor.getInt(cursor.getColumnIndex("likes"));
            info.setLikes(likes);
            String phone = cursor.getString(cursor.getColumnIndex("phone"));
            info.setPhone(phone);
            // The profile fields live in a separate UserInfo attached to the result bean.
            bean.setUserinfo(info);
            cursor.close();
            close();
            return bean;
        }
        cursor.close();
        close();
        return null;
    }

    public void insert(UserInfoResultBean bean) {
        initHelper();
        db = UserInfoResultDaoManager.getInstance(helper).getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("sessionID", bean.getSessionID());
        values.put("userID", bean.getUserID());

        UserInfo info = bean.getUserinfo();
        // With no UserInfo attached only sessionID and userID are written, and the profile columns
        // are left out of the inserted values.
        if (info != null) {
            values.put("name", info.getName());
            values.put("skinColor", info.getSkinColor());
            values.put("gender", info.getGender());
            values.put("birthday", info.getBirthday());
            values.put("weight", info.getWeight());
            values.put("height", info.getHeight());
            values.put("targetStep", info.getTargetStep());
            values.put("targetSleep", info.getTargetSleep());
            values.put("targetKcal", info.getTargetKcal());
            values.put("targetSleepPeriod", info.getTargetSleepPeriod());
            values.put("weakUpHour", info.getWakeUpHour());
            values.put("weakUpMinute", info.getWakeUpMinute());
            values.put("maxRate", info.getMaxRate());
            values.put("timeZone", info.getTimeZone());
            values.put("langCode", info.getLangCode());
            values.put("targetWeight", info.getTargetWeight());
            values.put("profilePhoto", info.getProfilePhoto());
            values.put("recCountry", info.getRecCountry());
            values.put("recCity", info.getRecCity());
            values.put("likes", info.getLikes());
            values.put("phone", info.getPhone());

        }
        // Existing rows are kept, so inserting again adds another row while query() still returns
        // only the first.
        db.insert("userInfoResult", null, values);
        close();
    }

    public void delete() {
        initHelper();
        db = UserInfoResultDaoManager.getInstance(helper).getWritableDatabase();
        // Null where-clause and arguments remove every row, i.e. the stored user and session.
        db.delete("userInfoResult", null, null);
        close();
    }

    public void update(UserInfoResultBean bean) {
        initHelper();
        db = UserInfoResultDaoManager.getInstance(helper).getWritableDatabase();

        ContentValues values = new ContentValues();
        // userID is never put into the values, so an update does not change it; it only selects
        // the row.
        values.put("sessionID", bean.getSessionID());
        UserInfo info = bean.getUserinfo();
        // When UserInfo is null only sessionID changes for the matching row.
        if (info != null) {
            values.put("name", info.getName());
            values.put("skinColor", info.getSkinColor());
            values.put("gender", info.getGender());
            values.put("birthday", info.getBirthday());
            values.put("weight", info.getWeight());
            values.put("height", info.getHeight());
            values.put("targetStep", info.getTargetStep());
            values.put("targetSleep", info.getTargetSleep());
            values.put("targetKcal", info.getTargetKcal());
            values.put("targetSleepPeriod", info.getTargetSleepPeriod());
            values.put("weakUpHour", info.getWakeUpHour());
            values.put("weakUpMinute", info.getWakeUpMinute());
            values.put("maxRate", info.getMaxRate());
            values.put("timeZone", info.getTimeZone());
            values.put("langCode", info.getLangCode());
            values.put("targetWeight", info.getTargetWeight());
            values.put("profilePhoto", info.getProfilePhoto());
            values.put("recCountry", info.getRecCountry());
            values.put("recCity", info.getRecCity());
            values.put("likes", info.getLikes());
            values.put("phone", info.getPhone());
        }
        // Rows whose userID equals the bean's are updated; if none match, nothing is written and
        // no row is added.
        db.update("userInfoResult", values, "userID=?", new String[]{bean.getUserID()});
        close();
    }

    private void initHelper(){
        // Builds the helper on first use, so the constructor only stores the context.
        if (helper==null){
            helper=new UserInfoResultHelper(context,"userInfoResult.db", null, 4);
        }
    }

    private void close(){
       // initHelper() runs first so getInstance receives a non-null helper even if close() is the
       // first call on this DAO.
       initHelper();
       UserInfoResultDaoManager.getInstance(helper).closeDatabase();
    }
}
