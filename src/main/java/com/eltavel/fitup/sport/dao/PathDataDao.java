/*
 * Saves and looks up route entries for the signed-in user in an SQLite table: save writes one row
 * per PathData, and query reads back the earliest row in a time window. Both get the database from
 * PathDaoManager, which wraps the shared helper. Both also close it through the same manager
 * before returning, so each call opens and releases its own handle.
 */
package com.eltavel.fitup.sport.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.login.dao.UserInfoResultDao;
import com.eltavel.fitup.sport.db.PathDataHelper;
import com.eltavel.fitup.sport.model.PathData;

public class PathDataDao {
    /**
     * Reassigned on every save or query call rather than held open between calls.
     */
    private SQLiteDatabase db;
    private final PathDataHelper helper;
    private UserInfoResultDao uid;
    private final Context context;

    public PathDataDao(Context context) {
        helper = new PathDataHelper(context, PathDataHelper.DB_NAME, null, PathDataHelper.DB_VERSION);
        this.context = context.getApplicationContext();
    }

    //save data
    public void save(PathData pathData) {
        if (helper != null) {
            db = PathDaoManager.getInstance(helper).getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("userID", UserManager.getInstance(context).getUserID());
            // The start time is stored as whole seconds, so 90,500 ms becomes 90 and the
            // sub-second part is lost.
            values.put("t", pathData.getStartT() / 1000);
            values.put("path", pathData.getPath());
            values.put("filePath", pathData.getFilePath());

            db.insert(PathDataHelper.TABLE_NAME, null, values);
            close();
        }
    }

    //Query data based on time range
    public PathData query(long startTime, long endTime) {
        if (helper != null) {
            db = PathDaoManager.getInstance(helper).getWritableDatabase();
            // The bounds are compared with the seconds stored in t, so callers pass seconds.
            // Ordering by t makes the first row the earliest match, and any later matches are
            // ignored.
            Cursor cursor = db.query(PathDataHelper.TABLE_NAME, new String[]{"userID", "t", "path", "filePath"},
                    "userID=? and t between ? and ?", new String[]{UserManager.getInstance(context).getUserID(), startTime + "", endTime + ""},
                    null, null, "t");
            if (cursor.moveToFirst()) {
                PathData pathData = new PathData();
                // Converts seconds back to milliseconds, so the 90 stored above comes back as
                // 90,000.
                pathData.setStartT(cursor.getInt(cursor.getColumnIndex("t")) * 1000L);
                pathData.setPath(cursor.getString(cursor.getColumnIndex("path")));
                pathData.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
                cursor.close();
                close();
                return pathData;
            }
            cursor.close();
        }
        close();
        return null;
    }

    private void close() {
        if (helper != null) {
            PathDaoManager.getInstance(helper).closeDatabase();
        }
    }
}
