/*
 * Stores a user's session ID, user ID and profile in the userInfoResult table of userInfoResult.db
 * and reads them back as a UserInfoResultBean. Each public method gets a database from
 * UserInfoResultDaoManager using the helper built in the constructor. It then does one query,
 * insert, delete or update and calls close(), which rebuilds the helper and asks the manager to
 * close the database. The jobType int array is kept as one text column: it is written with
 * SportMathConvetUtil.arrayToString and split on commas when read. An update whose UserInfo is a
 * SubUserInfo goes to SubUserInfoDao and does not touch this table.
 */
package com.eltavel.fitup.login.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.login.db.UserInfoResultHelper;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.utils.SportMathConvetUtil;

public class UserInfoResultDao {
    private final Context context;
    /**
     * Set afresh at the start of every public method, so no method relies on the value an earlier
     * call left behind.
     */
    private SQLiteDatabase db;
    private UserInfoResultHelper helper;
    /**
     * Created on the first update that carries a SubUserInfo, then reused for later ones.
     */
    private SubUserInfoDao uDao;

    public UserInfoResultDao(Context context) {
        // Only the application context is kept, and it is what the helper and SubUserInfoDao
        // receive.
        this.context = context.getApplicationContext();
        initHelper();

    }

    /**
     * Returns the first row as a bean, or null when the table is empty; any further rows are
     * ignored because only moveToFirst is used. Both paths close the cursor and then the database
     * before returning.
     */
    public UserInfoResultBean query() {
        db = UserInfoResultDaoManager.getInstance(helper).getReadableDatabase();
        // Every column read below must appear in this projection: getColumnIndex returns -1 for a
        // column left out, and reading index -1 fails.
        String[] colums = new String[]{"_id", "sessionID", "userID", "name", "skinColor", "gender", "birthday",
                "height", "weight", "targetStep", "targetSleep", "targetKcal", "targetSleepPeriod", "weakUpHour", "weakUpMinute",
                "maxRate", "timeZone", "langCode", "targetWeight", "profilePhoto", "recCountry", "recCity", "likes", "phone",
                "workType", "jobType", "jobStr", "stepRank", "devName", "devMac", "lastSyncT", "deviceIsPair"};
        // Null selection and arguments select every row of the table.
        String selection = null;
        String[] selectionArgs = null;
        Cursor cursor = db.query("userInfoResult", colums, selection, selectionArgs, null, null, null);
        if (cursor.moveToFirst()) {
            UserInfoResultBean resultBean = new UserInfoResultBean();
            resultBean.setSessionID(cursor.getString(cursor.getColumnIndex("sessionID")));
            resultBean.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
            UserInfo info = new UserInfo();
            info.setName(cursor.getString(cursor.getColumnIndex("name")));
            info.setSkinColor(cursor.getString(cursor.getColumnIndex("skinColor")));
            info.setGender(cursor.getString(cursor.getColumnIndex("gender")));
            info.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
            info.setHeight(cursor.getFloat(cursor.getColumnIndex("height")));
            info.setWeight(cursor.getFloat(cursor.getColumnIndex("weight")));
            info.setTargetStep(cursor.getInt(cursor.getColumnIndex("targetStep")));
            info.setTargetSleep(cursor.getInt(cursor.getColumnIndex("targetSleep")));
            info.setTargetKcal(cursor.getInt(cursor.getColumnIndex("targetKcal")));
            info.setTargetSleepPeriod(cursor.getInt(cursor.getColumnIndex("targetSleepPeriod")));
            // The column is named weakUpHour here while the model uses setWakeUpHour; insert and
            // update must write the same column names that this projection reads.
            info.setWakeUpHour(cursor.getInt(cursor.getColumnIndex("weakUpHour")));
            info.setWakeUpMinute(cursor.getInt(cursor.getColumnIndex("weakUpMinute")));
            info.setMaxRate(cursor.getInt(cursor.getColumnIndex("maxRate")));
            info.setTimeZone(cursor.getInt(cursor.getColumnIndex("timeZone")));
            info.setLangCode(cursor.getString(cursor.getColumnIndex("langCode")));
            info.setTargetWeight(cursor.getFloat(cursor.getColumnIndex("targetWeight")));
            info.setProfilePhoto(cursor.getString(cursor.getColumnIndex("profilePhoto")));
            info.setRecCountry(cursor.getString(cursor.getColumnIndex("recCountry")));
            info.setRecCity(cursor.getString(cursor.getColumnIndex("recCity")));
            info.setLikes(cursor.getInt(cursor.getColumnIndex("likes")));
            info.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
            info.setWorkType(cursor.getInt(cursor.getColumnIndex("workType")));
            String string = cursor.getString(cursor.getColumnIndex("jobType"));
            // Null or empty text becomes an empty array rather than null, so callers always get an
            // array. Otherwise, for example, "2,5" splits into {"2","5"}, which stringToIntArray
            // converts.
            if (string == null || string.isEmpty()) {
                info.setJobType(new int[]{});
            } else {
                String[] split = string.split(",");
                info.setJobType(SportMathConvetUtil.stringToIntArray(split));
            }
            info.setJobStr(cursor.getString(cursor.getColumnIndex("jobStr")));
            info.setStepRank(cursor.getInt(cursor.getColumnIndex("stepRank")));
            info.setDeviceName(cursor.getString(cursor.getColumnIndex("devName")));
            info.setDeviceMac(cursor.getString(cursor.getColumnIndex("devMac")));
            info.setLastSyncDeviceTime(cursor.getLong(cursor.getColumnIndex("lastSyncT")));
            info.setDeviceIsPair(cursor.getInt(cursor.getColumnIndex("deviceIsPair")));
            resultBean.setUserinfo(info);
            cursor.close();
            close();
            return resultBean;
        }
        cursor.close();
        close();
        return null;

    }

    /**
     * Adds a row without removing existing ones, while query reads only the first row. With a null
     * UserInfo only sessionID and userID are written, and every profile column is left out of the
     * insert.
     */
    public void insert(UserInfoResultBean bean) {
        db = UserInfoResultDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("sessionID", bean.getSessionID());
        values.put("userID", bean.getUserID());
        UserInfo uInfo = bean.getUserinfo();
        if (uInfo != null) {
            values.put("name", uInfo.getName());
            values.put("skinColor", uInfo.getSkinColor());
            values.put("gender", uInfo.getGender());
            values.put("birthday", uInfo.getBirthday());
            values.put("weight", uInfo.getWeight());
            values.put("height", uInfo.getHeight());
            values.put("targetStep", uInfo.getTargetStep());
            values.put("targetSleep", uInfo.getTargetSleep());
            values.put("targetKcal", uInfo.getTargetKcal());
            values.put("targetSleepPeriod", uInfo.getTargetSleepPeriod());
            values.put("weakUpHour", uInfo.getWakeUpHour());
            values.put("weakUpMinute", uInfo.getWakeUpMinute());
            values.put("maxRate", uInfo.getMaxRate());
            values.put("timeZone", uInfo.getTimeZone());
            values.put("langCode", uInfo.getLangCode());
            values.put("targetWeight", uInfo.getTargetWeight());
            values.put("profilePhoto", uInfo.getProfilePhoto());
            values.put("recCountry", uInfo.getRecCountry());
            values.put("recCity", uInfo.getRecCity());
            values.put("likes", uInfo.getLikes());
            values.put("phone", uInfo.getPhone());
            values.put("workType", uInfo.getWorkType());
            // Stored as text because query splits this column on commas to rebuild the array.
            String jobType = SportMathConvetUtil.arrayToString(uInfo.getJobType());
            values.put("jobType", jobType);
            values.put("jobStr", uInfo.getJobStr());
            values.put("stepRank", uInfo.getStepRank());
            values.put("devName", uInfo.getDeviceName());
            values.put("devMac", uInfo.getDeviceMac());
            values.put("lastSyncT", uInfo.getLastSyncDeviceTime());
            values.put("deviceIsPair", uInfo.getDeviceIsPair());
        }
        db.insert("userInfoResult", null, values);

        close();
    }

    /**
     * A null where clause removes every row of the table.
     */
    public void delete() {
        db = UserInfoResultDaoManager.getInstance(helper).getWritableDatabase();
        String whereClause = null;
        String[] whereArgs = null;
        db.delete("userInfoResult", whereClause, whereArgs);
        close();
    }

    /**
     * Does nothing when the bean has no UserInfo. Any UserInfo that is not a SubUserInfo rewrites
     * the row whose userID equals the bean's userID, changing sessionID and every profile column
     * but not userID itself. If no row matches, nothing changes and no row is added.
     */
    public void update(UserInfoResultBean bean) {
        UserInfo uInfo = bean.getUserinfo();
        if (uInfo != null) {
            if (uInfo instanceof SubUserInfo) {
                if (uDao == null)
                    uDao = new SubUserInfoDao(context);
                uDao.update((SubUserInfo) uInfo);
            } else {
                db = UserInfoResultDaoManager.getInstance(helper).getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("sessionID", bean.getSessionID());
                values.put("name", uInfo.getName());
                values.put("skinColor", uInfo.getSkinColor());
                values.put("gender", uInfo.getGender());
                values.put("birthday", uInfo.getBirthday());
                values.put("weight", uInfo.getWeight());
                values.put("height", uInfo.getHeight());
                values.put("targetStep", uInfo.getTargetStep());
                values.put("targetSleep", uInfo.getTargetSleep());
                values.put("targetKcal", uInfo.getTargetKcal());
                values.put("targetSleepPeriod", uInfo.getTargetSleepPeriod());
                values.put("weakUpHour", uInfo.getWakeUpHour());
                values.put("weakUpMinute", uInfo.getWakeUpMinute());
                values.put("maxRate", uInfo.getMaxRate());
                values.put("timeZone", uInfo.getTimeZone());
                values.put("langCode", uInfo.getLangCode());
                values.put("targetWeight", uInfo.getTargetWeight());
                values.put("profilePhoto", uInfo.getProfilePhoto());
                values.put("recCountry", uInfo.getRecCountry());
                values.put("recCity", uInfo.getRecCity());
                values.put("likes", uInfo.getLikes());
                values.put("phone", uInfo.getPhone());
                values.put("workType", uInfo.getWorkType());
                String jobType = SportMathConvetUtil.arrayToString(uInfo.getJobType());
                values.put("jobType", jobType);
                values.put("jobStr", uInfo.getJobStr());
                values.put("stepRank", uInfo.getStepRank());
                values.put("devName", uInfo.getDeviceName());
                values.put("devMac", uInfo.getDeviceMac());
                values.put("lastSyncT", uInfo.getLastSyncDeviceTime());
                values.put("deviceIsPair", uInfo.getDeviceIsPair());
                db.update("userInfoResult", values, "userID=?", new String[]{bean.getUserID()});
                close();
            }
        }
    }

    /**
     * Builds the helper for userInfoResult.db with version 8; runs in the constructor and again in
     * every close().
     */
    private void initHelper() {
        helper = new UserInfoResultHelper(context, "userInfoResult.db", null, 8);
    }

    /**
     * Rebuilds the helper first, so the manager's getInstance receives a new helper object here
     * rather than the one the calling method opened with.
     */
    private void close() {
        initHelper();
        UserInfoResultDaoManager.getInstance(helper).closeDatabase();
    }
}
