/*
 * Keeps a UserInfo profile in the visit table of visit.db and maps its rows to and from UserInfo.
 * Each public method gets a database from VisitInfoDaoManager with the helper built in the
 * constructor, does one operation, and ends with close(), which rebuilds the helper and asks the
 * manager to close. Rows are matched by _id: query copies it into the UserInfo and update uses it
 * in its where clause. This table has no session, user ID, time zone, language, country, city,
 * likes, phone or step-rank columns, and it names gender and skin colour gendor and skin.
 * SubUserInfo updates are handed to SubUserInfoDao.
 */
package com.eltavel.fitup.login.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.login.db.VisitInfoHelper;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SportMathConvetUtil;

public class VisitInfoDao {
    private final Context context;
    private SQLiteDatabase db;
    private VisitInfoHelper helper;
    /**
     * Created on the first SubUserInfo update and reused after that.
     */
    private SubUserInfoDao uDao;

    public VisitInfoDao(Context context) {
        this.context = context.getApplicationContext();
        initHelper();

    }

    /**
     * userInfo must not be null. Writes no _id value and adds a row without removing existing
     * ones, while query reads only the first row.
     */
    public void insert(UserInfo userInfo) {
        db = VisitInfoDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("profilePhoto", userInfo.getProfilePhoto());
        values.put("name", userInfo.getName());
        values.put("gendor", userInfo.getGender());
        values.put("birthday", userInfo.getBirthday());
        values.put("weight", userInfo.getWeight());
        values.put("height", userInfo.getHeight());
        values.put("targetStep", userInfo.getTargetStep());
        values.put("targetSleep", userInfo.getTargetSleep());
        values.put("targetKcal", userInfo.getTargetKcal());
        values.put("targetSleepPeriod", userInfo.getTargetSleepPeriod());
        values.put("weakUpHour", userInfo.getWakeUpHour());
        values.put("weakUpMinute", userInfo.getWakeUpMinute());
        values.put("maxRate", userInfo.getMaxRate());
        values.put("targetWeight", userInfo.getTargetWeight());
        values.put("skin", userInfo.getSkinColor());
        values.put("workType", userInfo.getWorkType());
        // Kept as comma-separated text so that query can split it back into ints.
        values.put("jobType", SportMathConvetUtil.arrayToString(userInfo.getJobType()));
        values.put("jobStr", userInfo.getJobStr());
        values.put("devName", userInfo.getDeviceName());
        values.put("devMac", userInfo.getDeviceMac());
        values.put("lastSyncT", userInfo.getLastSyncDeviceTime());
        values.put("deviceIsPair", userInfo.getDeviceIsPair());
        db.insert("visit", null, values);

        close();
    }

    /**
     * Returns the first row, or null when the table is empty, and closes the cursor and the
     * database on both paths. Fields that have no column in this table, such as phone or timeZone,
     * are not set on the result.
     */
    public UserInfo query() {
        db = VisitInfoDaoManager.getInstance(helper).getReadableDatabase();
        // Each column read below must be in this projection, since getColumnIndex gives -1 for a
        // column left out.
        String[] colums = new String[]{"_id", "profilePhoto", "name", "skin", "gendor", "birthday", "height",
                "weight", "targetStep", "targetSleep", "targetKcal", "targetSleepPeriod",
                "weakUpHour", "weakUpMinute", "maxRate", "targetWeight", "workType", "jobType",
                "jobStr", "devName", "devMac", "lastSyncT", "deviceIsPair"};
        String selection = null;
        String[] selectionArgs = null;
        Cursor cursor = db.query("visit", colums, selection, selectionArgs, null, null, null);
        if (cursor.moveToFirst()) {
            UserInfo userInfo = new UserInfo();
            // Update uses this id in its where clause, so a UserInfo passed to update needs the
            // value read here.
            userInfo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            userInfo.setProfilePhoto(cursor.getString(cursor.getColumnIndex("profilePhoto")));
            userInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
            userInfo.setGender(cursor.getString(cursor.getColumnIndex("gendor")));
            userInfo.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
            userInfo.setWeight(cursor.getFloat(cursor.getColumnIndex("weight")));
            userInfo.setHeight(cursor.getFloat(cursor.getColumnIndex("height")));
            userInfo.setTargetStep(cursor.getInt(cursor.getColumnIndex("targetStep")));
            userInfo.setTargetSleep(cursor.getInt(cursor.getColumnIndex("targetSleep")));
            userInfo.setTargetKcal(cursor.getInt(cursor.getColumnIndex("targetKcal")));
            userInfo.setTargetSleepPeriod(cursor.getInt(cursor.getColumnIndex("targetSleepPeriod")));
            userInfo.setWakeUpHour(cursor.getInt(cursor.getColumnIndex("weakUpHour")));
            userInfo.setWakeUpMinute(cursor.getInt(cursor.getColumnIndex("weakUpMinute")));
            userInfo.setMaxRate(cursor.getInt(cursor.getColumnIndex("maxRate")));
            userInfo.setTargetWeight(cursor.getFloat(cursor.getColumnIndex("targetWeight")));
            userInfo.setSkinColor(cursor.getString(cursor.getColumnIndex("skin")));
            userInfo.setWorkType(cursor.getInt(cursor.getColumnIndex("workType")));
            String string = cursor.getString(cursor.getColumnIndex("jobType"));
            // Null or empty text gives an empty array; otherwise the text is split on commas and
            // each part is converted to an int.
            if (string == null || string.isEmpty()) {
                userInfo.setJobType(new int[]{});
            } else {
                String[] split = string.split(",");
                userInfo.setJobType(SportMathConvetUtil.stringToIntArray(split));
            }
            userInfo.setJobStr(cursor.getString(cursor.getColumnIndex("jobStr")));
            userInfo.setDeviceName(cursor.getString(cursor.getColumnIndex("devName")));
            userInfo.setDeviceMac(cursor.getString(cursor.getColumnIndex("devMac")));
            userInfo.setLastSyncDeviceTime(cursor.getLong(cursor.getColumnIndex("lastSyncT")));
            userInfo.setDeviceIsPair(cursor.getInt(cursor.getColumnIndex("deviceIsPair")));
            cursor.close();
            close();
            return userInfo;
        }
        cursor.close();
        close();
        return null;
    }

    /**
     * userInfo must not be null, because null fails the instanceof test and reaches
     * userInfo.getId() in the else branch. Any other UserInfo rewrites every column of the row
     * whose _id matches its id; if no row matches, nothing changes and no row is added.
     */
    public void update(UserInfo userInfo) {
        if (userInfo instanceof SubUserInfo) {
            Logger.i("VisitInfoDao", "sub update");
            if (uDao == null)
                uDao = new SubUserInfoDao(context);
            uDao.update((SubUserInfo) userInfo);
        } else {
            Logger.i("VisitInfoDao", "visit info update" + userInfo.getId());
            db = VisitInfoDaoManager.getInstance(helper).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("profilePhoto", userInfo.getProfilePhoto());
            values.put("name", userInfo.getName());
            values.put("gendor", userInfo.getGender());
            values.put("birthday", userInfo.getBirthday());
            values.put("weight", userInfo.getWeight());
            values.put("height", userInfo.getHeight());
            values.put("targetStep", userInfo.getTargetStep());
            values.put("targetSleep", userInfo.getTargetSleep());
            values.put("targetKcal", userInfo.getTargetKcal());
            values.put("targetSleepPeriod", userInfo.getTargetSleepPeriod());
            values.put("weakUpHour", userInfo.getWakeUpHour());
            values.put("weakUpMinute", userInfo.getWakeUpMinute());
            values.put("maxRate", userInfo.getMaxRate());
            values.put("targetWeight", userInfo.getTargetWeight());
            values.put("skin", userInfo.getSkinColor());
            values.put("workType", userInfo.getWorkType());
            values.put("jobType", SportMathConvetUtil.arrayToString(userInfo.getJobType()));
            values.put("jobStr", userInfo.getJobStr());
            values.put("devName", userInfo.getDeviceName());
            values.put("devMac", userInfo.getDeviceMac());
            values.put("lastSyncT", userInfo.getLastSyncDeviceTime());
            values.put("deviceIsPair", userInfo.getDeviceIsPair());
            // The id becomes text for the bound argument; for example, id 3 is bound as "3".
            db.update("visit", values, "_id=?", new String[]{userInfo.getId() + ""});
            close();
        }
    }

    /**
     * A null where clause removes every row of the visit table.
     */
    public void delete() {
        db = VisitInfoDaoManager.getInstance(helper).getWritableDatabase();
        String whereClause = null;
        String[] whereArgs = null;
        db.delete("visit", whereClause, whereArgs);
        close();
    }

    /**
     * Builds the helper for visit.db with version 7; runs in the constructor and again in every
     * close().
     */
    private void initHelper() {
        helper = new VisitInfoHelper(context, "visit.db", null, 7);
    }

    /**
     * Rebuilds the helper before closing, so the manager's getInstance receives a new helper
     * object rather than the one the method opened with.
     */
    private void close() {
        initHelper();
        VisitInfoDaoManager.getInstance(helper).closeDatabase();
    }
}
