/*
 * Stores sub-user profiles, including paired-device details, in the subUserInfoResult table of a
 * local SQLite database and maps rows back to SubUserInfo objects. Every public method gets a
 * database from SubUserInfoDaoManager for the current helper, runs one query or write, then calls
 * close(). As a result the db field only holds the handle of the latest call. Update and single
 * delete find rows by subUserID, while query and bulk delete group them by the owning userID. The
 * jobType array is flattened to a string on write and split on commas on read.
 */
package com.eltavel.fitup.login.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.login.db.SubUserInfoHelper;
import com.eltavel.fitup.login.model.SubUserInfo;
import com.eltavel.fitup.utils.SportMathConvetUtil;

import java.util.ArrayList;
import java.util.List;

public class SubUserInfoDao {
    private final Context context;
    private SubUserInfoHelper helper;
    private SQLiteDatabase db;

    public SubUserInfoDao(Context context) {
        // The application context must be stored before initHelper runs, because the helper is
        // built from this field; swapping these two lines would pass null.
        this.context = context.getApplicationContext();
        initHelper();
    }

    /**
     * Returns every row whose userID matches, in the order SQLite yields them; no match gives an
     * empty list rather than null.
     */
    public List<SubUserInfo> query(String userId){
        db = SubUserInfoDaoManager.getInstance(helper).getReadableDatabase();
        // The projection lists every column read below. getColumnIndex returns -1 for any column
        // left out of it, so a new field must be added both here and in the mapping.
        Cursor cursor = db.query("subUserInfoResult",new String[]{"_id","sessionID",
                "userID","subUserID","subUserSessionID","name","skinColor","gender","birthday","height","weight"
                ,"targetStep","targetSleep","targetKcal","targetSleepPeriod","weakUpHour","weakUpMinute"
                ,"maxRate","timeZone","langCode","targetWeight","profilePhoto","recCountry","recCity","likes","phone","workType","jobType","jobStr","stepRank","devName","devMac","lastSyncT","deviceIsPair"},"userID=?",new String[]{userId},null,null,null);
        SubUserInfo subUserInfo;
        List<SubUserInfo> list = new ArrayList<>();
        // A new object is created for each row, so list entries never share state.
        while (cursor.moveToNext()){
            subUserInfo = new SubUserInfo();
            subUserInfo.setSessionID(cursor.getString(cursor.getColumnIndex("sessionID")));
            subUserInfo.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
            subUserInfo.setSubUserID(cursor.getString(cursor.getColumnIndex("subUserID")));
            subUserInfo.setSubSessionID(cursor.getString(cursor.getColumnIndex("subUserSessionID")));
            subUserInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
            subUserInfo.setSkinColor(cursor.getString(cursor.getColumnIndex("skinColor")));
            subUserInfo.setGender(cursor.getString(cursor.getColumnIndex("gender")));
            subUserInfo.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
            subUserInfo.setHeight(cursor.getFloat(cursor.getColumnIndex("height")));
            subUserInfo.setWeight(cursor.getFloat(cursor.getColumnIndex("weight")));
            subUserInfo.setTargetStep(cursor.getInt(cursor.getColumnIndex("targetStep")));
            subUserInfo.setTargetSleep(cursor.getInt(cursor.getColumnIndex("targetSleep")));
            subUserInfo.setTargetKcal(cursor.getInt(cursor.getColumnIndex("targetKcal")));
            subUserInfo.setTargetSleepPeriod(cursor.getInt(cursor.getColumnIndex("targetSleepPeriod")));
            subUserInfo.setWakeUpHour(cursor.getInt(cursor.getColumnIndex("weakUpHour")));
            subUserInfo.setWakeUpMinute(cursor.getInt(cursor.getColumnIndex("weakUpMinute")));
            subUserInfo.setMaxRate(cursor.getInt(cursor.getColumnIndex("maxRate")));
            subUserInfo.setTimeZone(cursor.getInt(cursor.getColumnIndex("timeZone")));
            subUserInfo.setLangCode(cursor.getString(cursor.getColumnIndex("langCode")));
            subUserInfo.setTargetWeight(cursor.getFloat(cursor.getColumnIndex("targetWeight")));

            subUserInfo.setProfilePhoto(cursor.getString(cursor.getColumnIndex("profilePhoto")));
            subUserInfo.setRecCountry(cursor.getString(cursor.getColumnIndex("recCountry")));
            subUserInfo.setRecCity(cursor.getString(cursor.getColumnIndex("recCity")));
            subUserInfo.setLikes(cursor.getInt(cursor.getColumnIndex("likes")));

            subUserInfo.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
            subUserInfo.setWorkType(cursor.getInt(cursor.getColumnIndex("workType")));
            String jobType = cursor.getString(cursor.getColumnIndex("jobType"));
            // jobType is stored as a comma-joined string, so "1,3" splits into ["1","3"] before
            // conversion. A null or empty value becomes an empty array rather than null.
            if(jobType != null && !jobType.isEmpty()){
                String[] types = jobType.split(",");
                subUserInfo.setJobType(SportMathConvetUtil.stringToIntArray(types));
            }else{
                subUserInfo.setJobType(new int[]{});
            }
            subUserInfo.setJobStr(cursor.getString(cursor.getColumnIndex("jobStr")));
            subUserInfo.setStepRank(cursor.getInt(cursor.getColumnIndex("stepRank")));

            subUserInfo.setDeviceName(cursor.getString(cursor.getColumnIndex("devName")));
            subUserInfo.setDeviceMac(cursor.getString(cursor.getColumnIndex("devMac")));
            subUserInfo.setLastSyncDeviceTime(cursor.getLong(cursor.getColumnIndex("lastSyncT")));
            subUserInfo.setDeviceIsPair(cursor.getInt(cursor.getColumnIndex("deviceIsPair")));
            list.add(subUserInfo);
        }
        // The cursor is closed before close(), so the database is released with no cursor still
        // open on it.
        cursor.close();
        close();
        return list;
    }
    /**
     * Writes a new row with both identity columns plus the profile fields from setValue.
     * SQLiteDatabase.insert reports failure by returning -1 rather than throwing, and that value
     * is discarded here.
     */
    public void insert(SubUserInfo subUserInfo){
        db = SubUserInfoDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues v = new ContentValues();
        v.put("sessionID",subUserInfo.getSessionID());
        v.put("userID",subUserInfo.getUserID());
        v.put("subUserSessionID",subUserInfo.getSubSessionID());
        v.put("subUserID",subUserInfo.getSubUserID());
        setValue(subUserInfo, v);
        db.insert("subUserInfoResult",null,v);
        close();
    }

    /**
     * Fills the profile and device columns used by insert. jobType goes through arrayToString so
     * that query can split it back on commas.
     */
    private void setValue(SubUserInfo subUserInfo, ContentValues v) {
        v.put("name",subUserInfo.getName());
        v.put("skinColor",subUserInfo.getSkinColor());
        v.put("gender",subUserInfo.getGender());
        v.put("birthday",subUserInfo.getBirthday());
        v.put("weight",subUserInfo.getWeight());
        v.put("height",subUserInfo.getHeight());
        v.put("targetStep",subUserInfo.getTargetStep());
        v.put("targetSleep",subUserInfo.getTargetSleep());
        v.put("targetKcal",subUserInfo.getTargetKcal());
        v.put("targetSleepPeriod",subUserInfo.getTargetSleepPeriod());
        v.put("weakUpHour",subUserInfo.getWakeUpHour());
        v.put("weakUpMinute",subUserInfo.getWakeUpMinute());
        v.put("maxRate",subUserInfo.getMaxRate());
        v.put("timeZone",subUserInfo.getTimeZone());
        v.put("langCode",subUserInfo.getLangCode());
        v.put("targetWeight",Float.valueOf(subUserInfo.getTargetWeight()));
        v.put("profilePhoto",subUserInfo.getProfilePhoto());
        v.put("recCountry",subUserInfo.getRecCountry());
        v.put("recCity",subUserInfo.getRecCity());
        v.put("likes",subUserInfo.getLikes());

        v.put("phone",subUserInfo.getPhone());
        v.put("workType",subUserInfo.getWorkType());
        v.put("jobType", SportMathConvetUtil.arrayToString(subUserInfo.getJobType()));
        v.put("jobStr",subUserInfo.getJobStr());
        v.put("stepRank",subUserInfo.getStepRank());
        v.put("devName",subUserInfo.getDeviceName());
        v.put("devMac",subUserInfo.getDeviceMac());
        v.put("lastSyncT",subUserInfo.getLastSyncDeviceTime());
        v.put("deviceIsPair",subUserInfo.getDeviceIsPair());
    }

    /**
     * Removes only the row with this subUserID.
     */
    public void delete(String subUserId){
        db = SubUserInfoDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("subUserInfoResult","subUserID=?",new String[]{subUserId});
        close();
    }

    /**
     * Removes every sub-user row owned by this userID, whereas delete matches a single subUserID.
     */
    public void delete2(String userId){
        db = SubUserInfoDaoManager.getInstance(helper).getWritableDatabase();
        db.delete("subUserInfoResult","userID=?",new String[]{userId});
        close();
    }
    /**
     * Rewrites the profile and device columns of the row whose subUserID matches. subUserID is
     * used only in the where clause, so it never changes. If no row matches, nothing is updated
     * and nothing is inserted.
     */
    public void update(SubUserInfo subUserInfo){
        db = SubUserInfoDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues v = new ContentValues();
        v.put("sessionID",subUserInfo.getSessionID());
        v.put("userID",subUserInfo.getUserID());

        v.put("subUserSessionID",subUserInfo.getSubSessionID());

        v.put("name",subUserInfo.getName());
        v.put("skinColor",subUserInfo.getSkinColor());
        v.put("gender",subUserInfo.getGender());
        v.put("birthday",subUserInfo.getBirthday());
        v.put("weight",subUserInfo.getWeight());
        v.put("height",subUserInfo.getHeight());
        v.put("targetStep",subUserInfo.getTargetStep());
        v.put("targetSleep",subUserInfo.getTargetSleep());
        v.put("targetKcal",subUserInfo.getTargetKcal());
        v.put("targetSleepPeriod",subUserInfo.getTargetSleepPeriod());
        v.put("weakUpHour",subUserInfo.getWakeUpHour());
        v.put("weakUpMinute",subUserInfo.getWakeUpMinute());
        v.put("maxRate",subUserInfo.getMaxRate());
        v.put("timeZone",subUserInfo.getTimeZone());
        v.put("langCode",subUserInfo.getLangCode());
        v.put("targetWeight",Float.valueOf(subUserInfo.getTargetWeight()));
        v.put("profilePhoto",subUserInfo.getProfilePhoto());
        v.put("recCountry",subUserInfo.getRecCountry());
        v.put("recCity",subUserInfo.getRecCity());
        v.put("likes",subUserInfo.getLikes());

        v.put("phone",subUserInfo.getPhone());
        v.put("workType",subUserInfo.getWorkType());
        v.put("jobType",SportMathConvetUtil.arrayToString(subUserInfo.getJobType()));
        v.put("jobStr",subUserInfo.getJobStr());
        v.put("stepRank",subUserInfo.getStepRank());

        //填充设备的值
        v.put("stepRank",subUserInfo.getStepRank());
        v.put("devName",subUserInfo.getDeviceName());
        v.put("devMac",subUserInfo.getDeviceMac());
        v.put("lastSyncT",subUserInfo.getLastSyncDeviceTime());
        v.put("deviceIsPair",subUserInfo.getDeviceIsPair());

        db.update("subUserInfoResult",v,"subUserID=?",new String[]{subUserInfo.getSubUserID()});

        close();
    }
    /**
     * Opens the subUserInfoResult.db file at schema version 2; changing the file name points every
     * method at a different database.
     */
    private void initHelper(){
        helper = new SubUserInfoHelper(context, "subUserInfoResult.db", null, 2);
    }
    /**
     * Replaces helper with a new instance before closing, so the manager is looked up with that
     * new helper.
     */
    private void close(){
        initHelper();
        SubUserInfoDaoManager.getInstance(helper).closeDatabase();
    }

}
