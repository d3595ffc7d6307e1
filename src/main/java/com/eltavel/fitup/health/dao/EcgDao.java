/*
 * Persists ECG recordings in the ecg table of ecg.db and scopes every read and delete to the user
 * that UserManager reports. Writes go through setValue, which flattens the integer lists
 * filterSigns and result8 into comma-separated text. Reads go through setModel, which parses that
 * text back, so the two must stay in step. insert stores one recording with upload 0 and its own
 * t. insert2 stores a batch in one transaction with upload 1 and t multiplied by 1000.
 */
package com.eltavel.fitup.health.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.health.db.EcgHelper;
import com.eltavel.fitup.health.model.EcgData;

import java.util.ArrayList;
import java.util.List;

public class EcgDao {
    private final Context context;
    private SQLiteDatabase db;
    private EcgHelper helper;

    public EcgDao(Context context) {
        this.context = context.getApplicationContext();
        initHelper();
    }

    /**
     * Public, but the constructor already calls it; calling it again replaces the helper with a
     * new instance.
     */
    public void initHelper() {
        helper = new EcgHelper(context, "ecg.db", null, 3);
    }

    public void insert(EcgData ecgData) {
        db = EcgManager.getInstance(helper).getWritableDatabase();

        ContentValues cv = new ContentValues();

        cv.put("userID", getUserID());
        setValue(ecgData, cv, ecgData.getT(), 0);
        db.insert("ecg", null, cv);
        close();
    }

    /**
     * t and upload come in as arguments rather than from the bean, so insert and insert2 can store
     * different t scales and upload flags through the same mapping.
     */
    private void setValue(EcgData ecgData, ContentValues cv, long t, int upload) {
        cv.put("dataType", ecgData.getDataType());
        cv.put("datestr", ecgData.getDateStr());
        cv.put("t", t);
        cv.put("frequency", ecgData.getFrequency());
        cv.put("drawFrequency", ecgData.getDrawFrequency());
        cv.put("type", ecgData.getType());
        cv.put("duration", ecgData.getDuration());
        cv.put("leadSign", ecgData.getLeadSign());
        cv.put("avgHr", ecgData.getAvgHr());
        cv.put("avgResRate", ecgData.getAvgResRate());
        cv.put("avgQt", ecgData.getAvgQt());
        cv.put("avgHrv", ecgData.getAvgHrv());

        // A null list leaves the filterSigns column out of the insert altogether, while an empty
        // list is written as empty text. List elements must be non-null, or intValue throws.
        List<Integer> filterSigns = ecgData.getFilterSigns();
        if (filterSigns != null) {
            StringBuilder sb = new StringBuilder();
            for (Integer integer : filterSigns) {
                sb.append(integer.intValue()).append(",");
            }
            // Strips the trailing comma: [3, 5, 7] builds "3,5,7," and becomes "3,5,7". For an
            // empty list the builder stays empty, lastIndexOf returns -1 and nothing is removed.
            int index = sb.lastIndexOf(",");
            if (index != -1) {
                sb.deleteCharAt(index);
            }
            cv.put("filterSigns", sb.toString());
        }

        // result8 is stored as comma-joined text like filterSigns; a null list is written as
        // empty text.
        StringBuilder result8Sb = new StringBuilder();
        List<Integer> result8 = ecgData.getResult8();
        if (result8 != null) {
            for (Integer integer : result8) {
                result8Sb.append(integer.intValue()).append(",");
            }
            int result8Index = result8Sb.lastIndexOf(",");
            if (result8Index != -1) {
                result8Sb.deleteCharAt(result8Index);
            }
        }
        cv.put("result8", result8Sb.toString());

        cv.put("upload", upload);

        cv.put("appName", ecgData.getAppName());
        cv.put("appVersion", ecgData.getAppVersion());
        cv.put("deviceName", ecgData.getDeviceName());
        cv.put("deviceVersion", ecgData.getDeviceVersion());
        cv.put("phoneType", ecgData.getPhoneType());
        cv.put("phoneSystemVersion", ecgData.getPhoneSystemVersion());
        cv.put("remarks", ecgData.getRemarks());
    }

    public void insert2(List<EcgData> ecgDataList) {
        db = EcgManager.getInstance(helper).getWritableDatabase();
        // The rows commit together only if setTransactionSuccessful is reached; endTransaction
        // without it rolls the batch back.
        db.beginTransaction();

        for (EcgData ecgData : ecgDataList) {
            ContentValues cv = new ContentValues();
            cv.put("userID", getUserID());
            // The stored t is 1000 times the bean's value, so for example 1500 is stored as
            // 1500000, and every batch row gets upload 1.
            long t = ecgData.getT() * 1000;
            setValue(ecgData, cv, t, 1);
            db.insert("ecg", null, cv);
        }

        db.setTransactionSuccessful();
        db.endTransaction();

        close();
    }

    public void delete(long t) {
        db = EcgManager.getInstance(helper).getWritableDatabase();
        // t must match the stored value exactly. Rows written by insert2 hold the scaled value, so
        // the caller must pass that one.
        db.delete("ecg", "userID = ? and t = ?", new String[]{getUserID(), t + ""});
        close();
    }

    public List<String> queryHasDataDate() {
        List<String> hasDataDateList = new ArrayList<>();
        db = EcgManager.getInstance(helper).getReadableDatabase();
        // distinct collapses several recordings on one day into a single entry, sorted as text by
        // datestr. The alias hasDataDate is the name the getColumnIndex call below looks up.
        String sql = "select distinct datestr as hasDataDate from ecg where userID=? order by datestr";

        Cursor cursor = db.rawQuery(sql, new String[]{getUserID()});

        while (cursor.moveToNext()) {
            String hasDataDate = cursor.getString(cursor.getColumnIndex("hasDataDate"));
            hasDataDateList.add(hasDataDate);
        }
        cursor.close();
        close();
        return hasDataDateList;
    }

    public EcgData queryLast(String datestr) {
        db = EcgManager.getInstance(helper).getReadableDatabase();
        String[] columns = {"userID", "dataType", "datestr", "t", "frequency", "drawFrequency", "type", "duration", "leadSign", "avgHr", "avgResRate", "avgQt", "avgHrv", "originSigns", "filterSigns", "result8", "upload", "appName", "appVersion", "deviceName", "deviceVersion", "phoneType", "phoneSystemVersion", "remarks"};
        String selection = "userID=? and datestr=?";
        String[] selectionArgs = {getUserID(), datestr};
        // Descending t puts the newest recording of that date first, so moveToFirst picks the
        // latest one; returns null when the date has none.
        String orderBy = "t desc";
        Cursor cursor = db.query("ecg", columns, selection, selectionArgs, null, null, orderBy);
        if (cursor.moveToFirst()) {
            EcgData ecgData = new EcgData();
            setModel(cursor, ecgData);
            cursor.close();
            close();
            return ecgData;
        }
        cursor.close();
        close();
        return null;
    }

    /**
     * Columns are read by name, so every name used here must appear in the calling query's columns
     * array. Otherwise getColumnIndex returns -1 and the read fails.
     */
    private void setModel(Cursor cursor, EcgData ecgData) {
        ecgData.setDataType(cursor.getString(cursor.getColumnIndex("dataType")));
        ecgData.setDateStr(cursor.getString(cursor.getColumnIndex("datestr")));
        ecgData.setT(cursor.getLong(cursor.getColumnIndex("t")));
        ecgData.setFrequency(cursor.getInt(cursor.getColumnIndex("frequency")));
        ecgData.setDrawFrequency(cursor.getInt(cursor.getColumnIndex("drawFrequency")));
        ecgData.setType(cursor.getInt(cursor.getColumnIndex("type")));
        ecgData.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
        ecgData.setLeadSign(cursor.getInt(cursor.getColumnIndex("leadSign")));
        ecgData.setAvgHr(cursor.getInt(cursor.getColumnIndex("avgHr")));
        ecgData.setAvgResRate(cursor.getInt(cursor.getColumnIndex("avgResRate")));
        ecgData.setAvgQt(cursor.getInt(cursor.getColumnIndex("avgQt")));
        ecgData.setAvgHrv(cursor.getInt(cursor.getColumnIndex("avgHrv")));

        String filterSignsStr = cursor.getString(cursor.getColumnIndex("filterSigns"));
        // Null or empty text leaves the bean's filterSigns untouched, so a stored empty list does
        // not read back as an empty list. "3,5,7" parses to [3, 5, 7], and any piece that is not
        // an integer throws NumberFormatException.
        if (filterSignsStr != null && !filterSignsStr.isEmpty()) {
            String[] filterSignsTextArray = filterSignsStr.split(",");

            List<Integer> filterSigns = new ArrayList<>();
            for (String s : filterSignsTextArray) {
                filterSigns.add(Integer.parseInt(s));
            }

            ecgData.setFilterSigns(filterSigns);
        }

        String result8Str = cursor.getString(cursor.getColumnIndex("result8"));
        // Parsed the same way as filterSigns. Because setValue always writes result8, a recording
        // saved with a null list holds empty text and reads back with result8 left unset.
        if (result8Str != null && !result8Str.isEmpty()) {
            String[] result8ArrayText = result8Str.split(",");

            List<Integer> result8 = new ArrayList<>();
            for (String s : result8ArrayText) {
                result8.add(Integer.parseInt(s));
            }
            ecgData.setResult8(result8);
        }

        ecgData.setAppName(cursor.getString(cursor.getColumnIndex("appName")));
        ecgData.setAppVersion(cursor.getString(cursor.getColumnIndex("appVersion")));
        ecgData.setDeviceName(cursor.getString(cursor.getColumnIndex("deviceName")));
        ecgData.setDeviceVersion(cursor.getString(cursor.getColumnIndex("deviceVersion")));
        ecgData.setPhoneType(cursor.getString(cursor.getColumnIndex("phoneType")));
        ecgData.setPhoneSystemVersion(cursor.getString(cursor.getColumnIndex("phoneSystemVersion")));
        ecgData.setRemarks(cursor.getString(cursor.getColumnIndex("remarks")));
    }

    public List<EcgData> query(String datestr) {
        db = EcgManager.getInstance(helper).getReadableDatabase();
        List<EcgData> ecgDataList = new ArrayList<>();

        String[] columns = {"userID", "dataType", "datestr", "t", "frequency", "drawFrequency", "type", "duration", "leadSign", "avgHr", "avgResRate", "avgQt", "avgHrv", "originSigns", "filterSigns", "result8", "upload", "appName", "appVersion", "deviceName", "deviceVersion", "phoneType", "phoneSystemVersion", "remarks"};
        String selection = "userID=? and datestr=?";
        String[] selectionArgs = {getUserID(), datestr};
        String orderBy = "t desc";
        // Unlike queryLast, this returns every matching row, newest first, and an empty list when
        // the date has none.
        Cursor cursor = db.query("ecg", columns, selection, selectionArgs, null, null, orderBy);
        while (cursor.moveToNext()) {
            EcgData ecgData = new EcgData();
            setModel(cursor, ecgData);

            ecgDataList.add(ecgData);
        }
        cursor.close();
        close();
        return ecgDataList;
    }

    public List<EcgData> query() {
        db = EcgManager.getInstance(helper).getReadableDatabase();
        List<EcgData> ecgDataList = new ArrayList<>();

        String[] columns = {"userID", "dataType", "datestr", "t", "frequency", "drawFrequency", "type", "duration", "leadSign", "avgHr", "avgResRate", "avgQt", "avgHrv", "originSigns", "filterSigns", "result8", "upload", "appName", "appVersion", "deviceName", "deviceVersion", "phoneType", "phoneSystemVersion", "remarks"};
        // Returns all of the current user's recordings across every date, newest first.
        String selection = "userID=?";
        String[] selectionArgs = {getUserID()};
        String orderBy = "t desc";
        Cursor cursor = db.query("ecg", columns, selection, selectionArgs, null, null, orderBy);

        while (cursor.moveToNext()) {
            EcgData ecgData = new EcgData();
            setModel(cursor, ecgData);
            ecgDataList.add(ecgData);
        }
        cursor.close();
        close();
        return ecgDataList;
    }

    private String getUserID() {
        // Fetched on every call, not cached; insert2 calls it once per row.
        return UserManager.getInstance(context).getUserID();
    }

    private void close() {
        EcgManager.getInstance(helper).closeDatabase();
    }
}
