/*
 * Stores and reads per-user sport records in the sportData table of a local SQLite database,
 * converting between table rows and SportInfoBean objects. Methods that touch the database get a
 * writable or readable handle through SportDaoManager.getInstance(helper), use it, and finish by
 * calling close(), which releases it through the same manager. The current userID from UserManager
 * scopes every insert, update, delete and query, so rows belonging to other users are neither
 * returned nor changed. Array fields are stored as text: the path is joined with '#', and the
 * other arrays are converted by SportMathConvetUtil and split on ',' when read back. The per-day
 * statistics methods first call a matching date-list query, then run one sum query for each
 * returned date, keeping only days whose sum is above zero.
 */
package com.eltavel.fitup.sport.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.sport.db.SportDataHelper;
import com.eltavel.fitup.sport.model.PlankStatisticsBean;
import com.eltavel.fitup.sport.model.SportInfoBean;
import com.eltavel.fitup.sport.model.SportStatisticsBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SportMathConvetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动数据的数据库操作的实现类
 */
public class SportDataDao {

    /**
     * Holds the application context, not the Activity or Service passed in. getUserID reads it on
     * every call, so the user that scopes the rows is looked up afresh each time and is not fixed
     * when the DAO is built.
     */
    private final Context context;
    /**
     * Built once in the constructor and passed to SportDaoManager.getInstance on every open and
     * close. Opening and releasing therefore go through the same manager instance for the same
     * helper, which lets the manager pair each get call with its closeDatabase call.
     */
    private final SportDataHelper helper;
    /**
     * Holds the handle returned by the most recent getWritableDatabase or getReadableDatabase
     * call. Each method overwrites it on entry and uses it until close(). The per-day statistics
     * methods call a date-list query first, which also sets db and releases it. The outer method
     * then fetches a fresh handle, so the inner call has to finish before the outer one opens its
     * own.
     */
    private SQLiteDatabase db;

    /**
     * Creating the DAO does not open the database. The first actual open happens when one of the
     * query or write methods asks SportDaoManager for a handle.
     */
    public SportDataDao(Context context) {
        // Passes the file name "sportData.db", a null cursor factory and the number 10 to
        // SportDataHelper. The helper receives the context exactly as the caller passed it, while
        // the field below keeps only the application context.
        helper = new SportDataHelper(context, "sportData.db",
                null, 10);
        // Storing getApplicationContext() means the DAO keeps no reference to a short-lived
        // component, even when an Activity is passed to the constructor.
        this.context = context.getApplicationContext();
    }


    /**
     * 存储运动数据
     * @param sportDataInfo 运动数据
     */
    public void save(SportInfoBean sportDataInfo) {

        // When helper is null the record is dropped without any error, and the caller cannot tell
        // from the return value.
        if (helper==null){
            return;
        }
        // Inserts one new row for the current user. There is no lookup for an existing row with
        // the same t value first, so calling save twice for one bean stores two rows.
        // insertOrUpdate runs queryByT first and picks save or update from its result.
        db = SportDaoManager.getInstance(helper).getWritableDatabase();
        ContentValues values = new ContentValues();
        // userID is put here, before setValue, because setValue writes every column except userID.
        // Without this line the row would be stored without an owner and no user-scoped query
        // could find it.
        values.put("userID", getUserID());
        setValue(sportDataInfo, values);
        // The null second argument means an empty ContentValues would fail rather than insert a
        // blank row. That cannot happen here because userID and the setValue columns are always
        // present. The returned row id, or -1 on failure, is not checked.
        db.insert("sportData", null, values);
        // The connection is released right after the single insert. A following save or query gets
        // a new handle from SportDaoManager.
        close();
    }



    /**
     * 设置SportInfoBean中的值
     */
    private void setValue(SportInfoBean sportDataInfo, ContentValues values) {
        // Copies every bean field except userID into values, including t, which update leaves out.
        // Column names must match the names read back by the query methods exactly. A column
        // renamed here but not in those projections, or the other way round, would be written
        // under one name and looked up under another.
        values.put("sportType", sportDataInfo.getSportType());
        values.put("datestr", sportDataInfo.getDatestr());
        // t is written only when a row is inserted. update matches on t and never rewrites it, so
        // the value set here stays as the row's key for delete, update and queryByT.
        values.put("t", sportDataInfo.getT());
        values.put("length", sportDataInfo.getLength());
        values.put("duration", sportDataInfo.getDuration());
        values.put("speed", sportDataInfo.getSpeed());
        values.put("energy", sportDataInfo.getEnergy());
        values.put("avgHB", sportDataInfo.getAvgHB());
        // The path is stored as one '#'-separated string of doubles. For example, {31.25, 121.5,
        // 31.26, 121.51} becomes "31.25#121.5#31.26#121.51". A null or empty path adds no "path"
        // key, so the inserted row gets whatever the table defines for that column.
        double[] path = sportDataInfo.getPath();
        if (path!=null&&path.length!=0){
            StringBuilder sb=new StringBuilder();
            for (double b : path) {
                sb.append(b).append("#");
            }
            // Each loop pass appends a '#' after its number, so the string ends with one extra
            // separator. Deleting the last '#' leaves separators only between values, which is the
            // form the readers expect when they split on '#'. The length check above guarantees at
            // least one '#' exists, so lastIndexOf never returns -1 here.
            sb.deleteCharAt(sb.lastIndexOf("#"));
            values.put("path", sb.toString());
        }
        // Unlike path, the picture and extension strings are written as they are. A null getter
        // result puts an explicit SQL NULL into the column.
        values.put("picture", sportDataInfo.getPicture());
        values.put("extension", sportDataInfo.getExtension());
        values.put("steps", sportDataInfo.getSteps());
        values.put("pauses", sportDataInfo.getPauses());
        values.put("durAe", sportDataInfo.getDurAe());
        values.put("durPause", sportDataInfo.getDurPause());
        values.put("joule", sportDataInfo.getJoule());
        // The int and float arrays are turned into text by SportMathConvetUtil.arrayToString. The
        // readers split that text on ',' and parse each piece, so the separator this utility uses
        // and the ',' in the readers must stay in step, or the arrays will not survive a round
        // trip.
        values.put("arrSteps", SportMathConvetUtil.arrayToString(sportDataInfo.getArrSteps()));
        values.put("arrLen", SportMathConvetUtil.arrayToString(sportDataInfo.getArrLen()));
        values.put("arrCal", SportMathConvetUtil.arrayToString(sportDataInfo.getArrCal()));
        values.put("arrHB", SportMathConvetUtil.arrayToString(sportDataInfo.getArrHB()));
        values.put("arrJo", SportMathConvetUtil.arrayToString(sportDataInfo.getArrJo()));
        // dmKey, uploadFlag and sportModel are plain scalar columns. sportModel, together with
        // sportType, decides which category filters in the query methods match this row.
        values.put("dmKey", sportDataInfo.getDmKey());
        values.put("uploadFlag", sportDataInfo.getUploadFlag());
        values.put("sportModel", sportDataInfo.getSportModel());
        values.put("stepsPerKm", SportMathConvetUtil.arrayToString(sportDataInfo.getStepsPerKm()));
        values.put("secondsPerKm", SportMathConvetUtil.arrayToString(sportDataInfo.getSecondsPerKm()));

        values.put("stepsPerMi", SportMathConvetUtil.arrayToString(sportDataInfo.getStepsPerMi()));
        values.put("secondsPerMi", SportMathConvetUtil.arrayToString(sportDataInfo.getSecondsPerMi()));

        values.put("altitudePerKm", SportMathConvetUtil.arrayToString(sportDataInfo.getAltitudePerKm()));
        values.put("altitudePerMi", SportMathConvetUtil.arrayToString(sportDataInfo.getAltitudePerMi()));
        // The weather and location fields are stored directly. Which of them are read back as
        // String or as int is decided separately in each query method's getter calls.
        values.put("city", sportDataInfo.getCity());
        values.put("weatherTemp", sportDataInfo.getWeatherTemp());
        values.put("weatherType", sportDataInfo.getWeatherType());

        values.put("weatherCode", sportDataInfo.getWeatherCode());
        values.put("weatherStr", sportDataInfo.getWeatherStr());
        // rateArrayType, mapType and the two respiration values close the column list. Every query
        // method reads these same four columns, so a new column needs to be added here, in update,
        // and in every projection and row-reading block.
        values.put("rateArrayType", sportDataInfo.getRateArrayType());
        values.put("mapType", sportDataInfo.getMapType());
        values.put("respirationRate", sportDataInfo.getRespirationRate());
        values.put("respirationRateMinute", sportDataInfo.getRespirationRateMinute());
    }

    /**
     * Removes every row of the current user whose t matches. If several rows share that t, which
     * save alone allows, all of them are deleted. Rows of other users with the same t are not
     * touched because userID is part of the WHERE clause.
     */
    public void delete(long t){

        if (helper==null){
            return;
        }
        db = SportDaoManager.getInstance(helper).getWritableDatabase();
        // t is bound as its decimal string, for example 1700000000 becomes "1700000000". SQLite
        // compares it against the stored column value, and the number of rows removed is not
        // returned to the caller.
        db.delete("sportData", "userID=? and t=?", new String[]{getUserID(), t + ""});
        close();
    }



    /**
     * 根据用户ID删除所有运动数据
     */
    public void deleteAll() {
        // Clears the whole history of the current user only. Other users' rows in the same table
        // stay in place.
        if (helper==null){
            return;
        }
        db = SportDaoManager.getInstance(helper).getWritableDatabase();
        // The WHERE clause has a single userID placeholder, so every row of this user is removed
        // no matter its sportType or t.
        db.delete("sportData", "userID=?", new String[]{getUserID()});
        close();
    }

    /**
     * 根据时间戳更新运动数据
     * @param sportInfoBean 要更新的运动数据
     */
    public void update(SportInfoBean sportInfoBean){

        // Rewrites the stored columns of an existing record, matching it by userID and the bean's
        // t. The column list repeats setValue's list but leaves out t and userID. A field added to
        // setValue has to be added here as well, or updates will leave that column unchanged.
        if (helper==null){
            return;
        }
        //获取操作数据库的实例
        db =SportDaoManager.getInstance(helper).getWritableDatabase();
        //创建ContentValues对象用于存储数据
        ContentValues values = new ContentValues();
        //封装其他数据
        values.put("sportType", sportInfoBean.getSportType());
        // Neither t nor userID is put into values, so the key columns of the matched row stay as
        // they are. Only the columns listed from here to the end of the list are replaced.
        values.put("datestr", sportInfoBean.getDatestr());
        values.put("length", sportInfoBean.getLength());
        values.put("duration", sportInfoBean.getDuration());
        values.put("speed", sportInfoBean.getSpeed());
        values.put("energy", sportInfoBean.getEnergy());
        values.put("avgHB", sportInfoBean.getAvgHB());
        // When the bean has a null or empty path, no "path" key goes into values, and the update
        // keeps the path already stored in the row. A route can therefore be replaced through this
        // method but not cleared.
        double[] path = sportInfoBean.getPath();
        if (path!=null&&path.length!=0){
            StringBuilder sb=new StringBuilder();
            for (double b : path) {
                sb.append(b).append("#");
            }
            sb.deleteCharAt(sb.lastIndexOf("#"));
            values.put("path", sb.toString());
        }
        values.put("picture", sportInfoBean.getPicture());
        values.put("extension", sportInfoBean.getExtension());
        values.put("steps", sportInfoBean.getSteps());
        values.put("pauses", sportInfoBean.getPauses());
        values.put("durAe", sportInfoBean.getDurAe());
        values.put("durPause", sportInfoBean.getDurPause());
        values.put("joule", sportInfoBean.getJoule());
        values.put("arrSteps", SportMathConvetUtil.arrayToString(sportInfoBean.getArrSteps()));
        values.put("arrLen", SportMathConvetUtil.arrayToString(sportInfoBean.getArrLen()));
        values.put("arrCal", SportMathConvetUtil.arrayToString(sportInfoBean.getArrCal()));
        values.put("arrHB", SportMathConvetUtil.arrayToString(sportInfoBean.getArrHB()));
        values.put("arrJo", SportMathConvetUtil.arrayToString(sportInfoBean.getArrJo()));
        values.put("dmKey", sportInfoBean.getDmKey());
        // uploadFlag is overwritten with whatever the bean carries. A bean read earlier and
        // changed elsewhere writes its own flag value back over the stored one.
        values.put("uploadFlag", sportInfoBean.getUploadFlag());
        values.put("sportModel", sportInfoBean.getSportModel());
        values.put("stepsPerKm", SportMathConvetUtil.arrayToString(sportInfoBean.getStepsPerKm()));
        values.put("secondsPerKm", SportMathConvetUtil.arrayToString(sportInfoBean.getSecondsPerKm()));

        //英里
        values.put("stepsPerMi", SportMathConvetUtil.arrayToString(sportInfoBean.getStepsPerMi()));
        values.put("secondsPerMi", SportMathConvetUtil.arrayToString(sportInfoBean.getSecondsPerMi()));

        //海拔信息
        values.put("altitudePerKm", SportMathConvetUtil.arrayToString(sportInfoBean.getAltitudePerKm()));
        values.put("altitudePerMi", SportMathConvetUtil.arrayToString(sportInfoBean.getAltitudePerMi()));
        values.put("city", sportInfoBean.getCity());
        values.put("weatherTemp", sportInfoBean.getWeatherTemp());
        values.put("weatherType", sportInfoBean.getWeatherType());
        values.put("weatherCode", sportInfoBean.getWeatherCode());
        values.put("weatherStr", sportInfoBean.getWeatherStr());
        values.put("rateArrayType", sportInfoBean.getRateArrayType());
        values.put("mapType", sportInfoBean.getMapType());
        values.put("respirationRate", sportInfoBean.getRespirationRate());
        values.put("respirationRateMinute", sportInfoBean.getRespirationRateMinute());

        //根据时间戳更新运动数据
        db.update("sportData", values, "userID=? and t=?", new String[]{getUserID(), sportInfoBean.getT() + ""});
        // The update just above matches on userID and t, so every row of the current user with
        // that t gets the same values. When nothing matches, the table is left unchanged and the
        // zero count is not reported, which is why insertOrUpdate checks with queryByT first.
        close();
    }

    /**
     * 根据日期查询运动数据
     * @param  currentDate 查询的日期
     * @return List 返回将查询的运动数据组成的列表
     */
    public List<SportInfoBean> queryByDate(String currentDate) {

     // Returns the current user's records whose datestr equals currentDate exactly, sorted by
     // ascending t. The match is a plain string comparison, so currentDate must use the same text
     // format the rows were saved with. An unmatched date gives an empty list, not null.
     List<SportInfoBean> list = new ArrayList<>();
        if (helper==null){
            return list;
        }
        //获取操作数据库的实例
        db = SportDaoManager.getInstance(helper).getReadableDatabase();

        //根据userID和指定日期查询所有运动数据
        Cursor cursor = db.query("sportData", new String[]{"userID", "sportType", "datestr", "t", "length",
                "duration", "speed", "energy", "avgHB"
                , "path", "picture", "extension", "steps", "pauses",
                "durAe", "durPause", "joule", "arrSteps", "arrLen", "arrCal", "arrHB", "arrJo",
                "dmKey", "uploadFlag", "sportModel", "stepsPerKm","stepsPerMi","secondsPerKm","secondsPerMi","altitudePerKm","altitudePerMi","city", "weatherTemp", "weatherType", "rateArrayType", "mapType",
                "weatherCode", "weatherStr", "respirationRate", "respirationRateMinute"}, "userID=? and datestr=?", new String[]{getUserID(), currentDate}, null, null, "t");

        //将一次查询出来的数据转为SportInfoBean对象,并添加到list集合中
        while (cursor.moveToNext()) {
            // One new bean per row. The block below reads columns by name through getColumnIndex.
            // Every name used must appear in the projection passed to db.query, because a missing
            // name gives index -1 and the following getter call then fails.
            SportInfoBean sportDataInfo = new SportInfoBean();
            sportDataInfo.setSportType(cursor.getString(cursor.getColumnIndex("sportType")));
            sportDataInfo.setDatestr(cursor.getString(cursor.getColumnIndex("datestr")));
            // t is read with getLong while most other numeric columns use getInt or getFloat.
            // Values beyond the int range therefore survive the round trip here.
            sportDataInfo.setT(cursor.getLong(cursor.getColumnIndex("t")));
            sportDataInfo.setLength(cursor.getFloat(cursor.getColumnIndex("length")));
            sportDataInfo.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
            sportDataInfo.setSpeed(cursor.getInt(cursor.getColumnIndex("speed")));
            sportDataInfo.setEnergy(cursor.getFloat(cursor.getColumnIndex("energy")));
            sportDataInfo.setAvgHB(cursor.getInt(cursor.getColumnIndex("avgHB")));
            // Rebuilds the path array saved by setValue. For "31.25#121.5" the split gives
            // {"31.25", "121.5"}, which become the doubles 31.25 and 121.5. A null or empty column
            // leaves the bean's path untouched, so such beans carry whatever path value
            // SportInfoBean starts with.
            String pathStr = cursor.getString(cursor.getColumnIndex("path"));
            if (pathStr != null && !pathStr.isEmpty()) {
                String[] arr = pathStr.split("#");
                double[] array = new double[arr.length];
                for (int i = 0; i < array.length; i++) {
                    // Double.valueOf throws NumberFormatException if any piece is not a number,
                    // for example an empty piece from two '#' in a row. That exception leaves this
                    // method.
                    array[i] = Double.valueOf(arr[i]);
                }
                sportDataInfo.setPath(array);
            }
            sportDataInfo.setPicture(cursor.getString(cursor.getColumnIndex("picture")));
            sportDataInfo.setExtension(cursor.getString(cursor.getColumnIndex("extension")));
            sportDataInfo.setSteps(cursor.getInt(cursor.getColumnIndex("steps")));
            sportDataInfo.setPauses(cursor.getInt(cursor.getColumnIndex("pauses")));
            sportDataInfo.setDurAe(cursor.getInt(cursor.getColumnIndex("durAe")));
            sportDataInfo.setDurPause(cursor.getInt(cursor.getColumnIndex("durPause")));
            sportDataInfo.setJoule(cursor.getInt(cursor.getColumnIndex("joule")));
            // For the array columns, a null or empty stored string becomes a zero-length array
            // rather than null. Callers can therefore read length and loop over these arrays
            // without a null check.
            String arrSteps = cursor.getString(cursor.getColumnIndex("arrSteps"));
            if (arrSteps != null && !arrSteps.isEmpty()) {
                // The stored text is split on ',' before conversion. For "120,98,105" the pieces
                // {"120","98","105"} go to stringToIntArray. The text must have been produced in
                // that form by arrayToString when saved.
                sportDataInfo.setArrSteps(SportMathConvetUtil.stringToIntArray(arrSteps.split(",")));
            } else {
                sportDataInfo.setArrSteps(new int[]{});
            }

            // arrLen and arrCal are rebuilt as float arrays, while arrSteps, arrHB, arrJo and the
            // per-kilometre, per-mile and altitude arrays are rebuilt as int arrays. The same
            // split-on-',' rule applies to all of them.
            String arrLen = cursor.getString(cursor.getColumnIndex("arrLen"));
            if (arrLen != null && !arrLen.isEmpty()) {
                sportDataInfo.setArrLen(SportMathConvetUtil.stringToFloatArray(arrLen.split(",")));
            } else {
                sportDataInfo.setArrLen(new float[]{});
            }

            String arrCal = cursor.getString(cursor.getColumnIndex("arrCal"));
            if (arrCal != null && !arrCal.isEmpty()) {
                sportDataInfo.setArrCal(SportMathConvetUtil.stringToFloatArray(arrCal.split(",")));
            } else {
                sportDataInfo.setArrCal(new float[]{});
            }

            String arrHB = cursor.getString(cursor.getColumnIndex("arrHB"));
            if (arrHB != null && !arrHB.isEmpty()) {
                sportDataInfo.setArrHB(SportMathConvetUtil.stringToIntArray(arrHB.split(",")));
            } else {
                sportDataInfo.setArrHB(new int[]{});
            }

            String arrJo = cursor.getString(cursor.getColumnIndex("arrJo"));
            if (arrJo != null && !arrJo.isEmpty()) {
                sportDataInfo.setArrJo(SportMathConvetUtil.stringToIntArray(arrJo.split(",")));
            } else {
                sportDataInfo.setArrJo(new int[]{});
            }

            // dmKey is read as a string and uploadFlag and sportModel as ints, matching the types
            // setValue wrote them with.
            sportDataInfo.setDmKey(cursor.getString(cursor.getColumnIndex("dmKey")));
            sportDataInfo.setUploadFlag(cursor.getInt(cursor.getColumnIndex("uploadFlag")));
            sportDataInfo.setSportModel(cursor.getInt(cursor.getColumnIndex("sportModel")));

            // The per-kilometre and per-mile arrays use the same empty-array fallback as the other
            // arrays, so a record saved without split data still returns usable zero-length
            // arrays.
            String stepsPerKmStr = cursor.getString(cursor.getColumnIndex("stepsPerKm"));
            if (stepsPerKmStr != null && !stepsPerKmStr.isEmpty()) {
                sportDataInfo.setStepsPerKm(SportMathConvetUtil.stringToIntArray(stepsPerKmStr.split(",")));
            } else {
                sportDataInfo.setStepsPerKm(new int[]{});
            }

            String secondsPerKmStr = cursor.getString(cursor.getColumnIndex("secondsPerKm"));
            if (secondsPerKmStr != null && !secondsPerKmStr.isEmpty()) {
                sportDataInfo.setSecondsPerKm(SportMathConvetUtil.stringToIntArray(secondsPerKmStr.split(",")));
            } else {
                sportDataInfo.setSecondsPerKm(new int[]{});
            }

            //英里
            String stepsPerMiStr = cursor.getString(cursor.getColumnIndex("stepsPerMi"));
            if (stepsPerMiStr != null && !stepsPerMiStr.isEmpty()) {
                sportDataInfo.setStepsPerMi(SportMathConvetUtil.stringToIntArray(stepsPerMiStr.split(",")));
            } else {
                sportDataInfo.setStepsPerMi(new int[]{});
            }

            String secondsPerMiStr = cursor.getString(cursor.getColumnIndex("secondsPerMi"));
            if (secondsPerMiStr != null && !secondsPerMiStr.isEmpty()) {
                sportDataInfo.setSecondsPerMi(SportMathConvetUtil.stringToIntArray(secondsPerMiStr.split(",")));
            } else {
                sportDataInfo.setSecondsPerMi(new int[]{});
            }



            //海拔高度信息
            String altitudePerKm = cursor.getString(cursor.getColumnIndex("altitudePerKm"));
            if (altitudePerKm != null && !altitudePerKm.isEmpty()) {
                sportDataInfo.setAltitudePerKm(SportMathConvetUtil.stringToIntArray(altitudePerKm.split(",")));
            } else {
                sportDataInfo.setAltitudePerKm(new int[]{});
            }

            String altitudePerMi = cursor.getString(cursor.getColumnIndex("altitudePerMi"));
            if (altitudePerMi != null && !altitudePerMi.isEmpty()) {
                sportDataInfo.setAltitudePerMi(SportMathConvetUtil.stringToIntArray(altitudePerMi.split(",")));
            } else {
                sportDataInfo.setAltitudePerMi(new int[]{});
            }





            // weatherCode and weatherStr are read as strings, while weatherTemp and weatherType
            // are read as ints. A NULL column reaches the bean as null for the string getters.
            sportDataInfo.setCity(cursor.getString(cursor.getColumnIndex("city")));
            sportDataInfo.setWeatherTemp(cursor.getInt(cursor.getColumnIndex("weatherTemp")));
            sportDataInfo.setWeatherType(cursor.getInt(cursor.getColumnIndex("weatherType")));
            sportDataInfo.setWeatherCode(cursor.getString(cursor.getColumnIndex("weatherCode")));
            sportDataInfo.setWeatherStr(cursor.getString(cursor.getColumnIndex("weatherStr")));
            sportDataInfo.setRateArrayType(cursor.getInt(cursor.getColumnIndex("rateArrayType")));
            sportDataInfo.setMapType(cursor.getInt(cursor.getColumnIndex("mapType")));
            sportDataInfo.setRespirationRate(cursor.getInt(cursor.getColumnIndex("respirationRate")));
            sportDataInfo.setRespirationRateMinute(cursor.getInt(cursor.getColumnIndex("respirationRateMinute")));
            // Rows are appended in cursor order, so the list keeps the ascending-t order requested
            // from the query.
            list.add(sportDataInfo);

        }
        // The cursor is closed before close() releases the database, so no open cursor is left on
        // a handle that is being handed back.
        cursor.close();
        close();
        // The list is returned even when empty. The helper-null path above also returns an empty
        // list, so callers of this method do not receive null.
        return list;
    }

    /**
     * 根据时间戳查询数据
     * @return 将查询到的数据转化为SportInfoBean对象
     */
    public SportInfoBean queryByT(long t) {

        // Unlike the list queries, this method returns null, not an empty object, when helper is
        // null or no row matches. insertOrUpdate treats that null as "not stored yet" and saves
        // instead of updating.
        if (helper==null){
            return null;
        }
        // Looks up a record of the current user by its t value. The same userID-and-t pair is what
        // delete and update use as their key.
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        // The projection and sort are the same as in the other full-record queries. Sorting by t
        // has no effect when all matches share one t value, and only the first row after sorting
        // is read below.
        Cursor cursor = db.query("sportData", new String[]{"userID", "sportType", "datestr", "t", "length",
                "duration", "speed", "energy", "avgHB"
                , "path", "picture", "extension", "steps", "pauses",
                "durAe", "durPause", "joule", "arrSteps", "arrLen", "arrCal", "arrHB", "arrJo",
                "dmKey", "uploadFlag", "sportModel", "stepsPerKm","stepsPerMi","secondsPerKm","secondsPerMi","altitudePerKm","altitudePerMi","city", "weatherTemp", "weatherType", "rateArrayType", "mapType",
                "weatherCode", "weatherStr", "respirationRate", "respirationRateMinute"
        }, "userID=? and t=?", new String[]{getUserID(), t + ""}, null, null, "t");
        // moveToFirst is false when no row matches, and the method then falls through to the null
        // return below. When several rows share the t value, only the first one is turned into a
        // bean.
        if (cursor.moveToFirst()) {
            SportInfoBean sportInfoBean = new SportInfoBean();
            sportInfoBean.setSportType(cursor.getString(cursor.getColumnIndex("sportType")));
            sportInfoBean.setDatestr(cursor.getString(cursor.getColumnIndex("datestr")));
            sportInfoBean.setT(cursor.getLong(cursor.getColumnIndex("t")));
            sportInfoBean.setLength(cursor.getFloat(cursor.getColumnIndex("length")));
            sportInfoBean.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
            sportInfoBean.setSpeed(cursor.getInt(cursor.getColumnIndex("speed")));
            sportInfoBean.setEnergy(cursor.getFloat(cursor.getColumnIndex("energy")));
            sportInfoBean.setAvgHB(cursor.getInt(cursor.getColumnIndex("avgHB")));
            String pathStr = cursor.getString(cursor.getColumnIndex("path"));
            if (pathStr != null && !pathStr.isEmpty()) {
                String[] arr = pathStr.split("#");
                double[] array = new double[arr.length];
                for (int i = 0; i < array.length; i++) {
                    array[i] = Double.valueOf(arr[i]);
                }
                sportInfoBean.setPath(array);
            }
            sportInfoBean.setPicture(cursor.getString(cursor.getColumnIndex("picture")));
            sportInfoBean.setExtension(cursor.getString(cursor.getColumnIndex("extension")));
            sportInfoBean.setSteps(cursor.getInt(cursor.getColumnIndex("steps")));
            sportInfoBean.setPauses(cursor.getInt(cursor.getColumnIndex("pauses")));
            sportInfoBean.setDurAe(cursor.getInt(cursor.getColumnIndex("durAe")));
            sportInfoBean.setDurPause(cursor.getInt(cursor.getColumnIndex("durPause")));
            sportInfoBean.setJoule(cursor.getInt(cursor.getColumnIndex("joule")));

            String arrSteps = cursor.getString(cursor.getColumnIndex("arrSteps"));
            if (arrSteps != null && !arrSteps.isEmpty()) {
                sportInfoBean.setArrSteps(SportMathConvetUtil.stringToIntArray(arrSteps.split(",")));
            } else {
                sportInfoBean.setArrSteps(new int[]{});
            }

            String arrLen = cursor.getString(cursor.getColumnIndex("arrLen"));
            if (arrLen != null && !arrLen.isEmpty()) {
                sportInfoBean.setArrLen(SportMathConvetUtil.stringToFloatArray(arrLen.split(",")));
            } else {
                sportInfoBean.setArrLen(new float[]{});
            }

            String arrCal = cursor.getString(cursor.getColumnIndex("arrCal"));
            if (arrCal != null && !arrCal.isEmpty()) {
                sportInfoBean.setArrCal(SportMathConvetUtil.stringToFloatArray(arrCal.split(",")));
            } else {
                sportInfoBean.setArrCal(new float[]{});
            }

            String arrHB = cursor.getString(cursor.getColumnIndex("arrHB"));
            if (arrHB != null && !arrHB.isEmpty()) {
                sportInfoBean.setArrHB(SportMathConvetUtil.stringToIntArray(arrHB.split(",")));
            } else {
                sportInfoBean.setArrHB(new int[]{});
            }

            String arrJo = cursor.getString(cursor.getColumnIndex("arrJo"));
            if (arrJo != null && !arrJo.isEmpty()) {
                sportInfoBean.setArrJo(SportMathConvetUtil.stringToIntArray(arrJo.split(",")));
            } else {
                sportInfoBean.setArrJo(new int[]{});
            }

            sportInfoBean.setDmKey(cursor.getString(cursor.getColumnIndex("dmKey")));
            sportInfoBean.setUploadFlag(cursor.getInt(cursor.getColumnIndex("uploadFlag")));
            sportInfoBean.setSportModel(cursor.getInt(cursor.getColumnIndex("sportModel")));

            String stepsPerKmStr = cursor.getString(cursor.getColumnIndex("stepsPerKm"));
            if (stepsPerKmStr != null && !stepsPerKmStr.isEmpty()) {
                sportInfoBean.setStepsPerKm(SportMathConvetUtil.stringToIntArray(stepsPerKmStr.split(",")));
            } else {
                sportInfoBean.setStepsPerKm(new int[]{});
            }

            String secondsPerKmStr = cursor.getString(cursor.getColumnIndex("secondsPerKm"));
            if (secondsPerKmStr != null && !secondsPerKmStr.isEmpty()) {
                sportInfoBean.setSecondsPerKm(SportMathConvetUtil.stringToIntArray(secondsPerKmStr.split(",")));
            } else {
                sportInfoBean.setSecondsPerKm(new int[]{});
            }



            //英里
            String stepsPerMiStr = cursor.getString(cursor.getColumnIndex("stepsPerMi"));
            if (stepsPerMiStr != null && !stepsPerMiStr.isEmpty()) {
                sportInfoBean.setStepsPerMi(SportMathConvetUtil.stringToIntArray(stepsPerMiStr.split(",")));
            } else {
                sportInfoBean.setStepsPerMi(new int[]{});
            }

            String secondsPerMiStr = cursor.getString(cursor.getColumnIndex("secondsPerMi"));
            if (secondsPerMiStr != null && !secondsPerMiStr.isEmpty()) {
                sportInfoBean.setSecondsPerMi(SportMathConvetUtil.stringToIntArray(secondsPerMiStr.split(",")));
            } else {
                sportInfoBean.setSecondsPerMi(new int[]{});
            }




            //海拔高度信息
            String altitudePerKm = cursor.getString(cursor.getColumnIndex("altitudePerKm"));
            if (altitudePerKm != null && !altitudePerKm.isEmpty()) {
                sportInfoBean.setAltitudePerKm(SportMathConvetUtil.stringToIntArray(altitudePerKm.split(",")));
            } else {
                sportInfoBean.setAltitudePerKm(new int[]{});
            }

            String altitudePerMi = cursor.getString(cursor.getColumnIndex("altitudePerMi"));
            if (altitudePerMi != null && !altitudePerMi.isEmpty()) {
                sportInfoBean.setAltitudePerMi(SportMathConvetUtil.stringToIntArray(altitudePerMi.split(",")));
            } else {
                sportInfoBean.setAltitudePerMi(new int[]{});
            }



            sportInfoBean.setCity(cursor.getString(cursor.getColumnIndex("city")));
            sportInfoBean.setWeatherTemp(cursor.getInt(cursor.getColumnIndex("weatherTemp")));
            sportInfoBean.setWeatherType(cursor.getInt(cursor.getColumnIndex("weatherType")));
            sportInfoBean.setWeatherCode(cursor.getString(cursor.getColumnIndex("weatherCode")));
            sportInfoBean.setWeatherStr(cursor.getString(cursor.getColumnIndex("weatherStr")));
            sportInfoBean.setRateArrayType(cursor.getInt(cursor.getColumnIndex("rateArrayType")));
            sportInfoBean.setMapType(cursor.getInt(cursor.getColumnIndex("mapType")));
            sportInfoBean.setRespirationRate(cursor.getInt(cursor.getColumnIndex("respirationRate")));
            sportInfoBean.setRespirationRateMinute(cursor.getInt(cursor.getColumnIndex("respirationRateMinute")));
            // Both exit paths close the cursor and release the database before returning, so the
            // early return with a bean leaves the same state as the null return below.
            cursor.close();
            close();
            return sportInfoBean;
        }
        // Reached only when the cursor had no rows. The database is released here so a following
        // save or update can get its own handle.
        cursor.close();
        close();
        return null;
    }
    /**
     * 骑行总里程  (骑行有里程记录的总和)
     */
    public float queryRideDistance() {
        // Adds up length for the current user's rows whose sportType is exactly 'RIDE'. Rows with
        // sportType 'DEVICE' or 'UK' are not part of this sum, whatever their sportModel is.
        float distance = 0;
        if (helper==null){
            return distance;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        // An aggregate without GROUP BY always returns exactly one row, even when no record
        // matches. In that case sum(length) is SQL NULL, and the result depends on how getFloat
        // reads a NULL value.
        String sql = "select sum(length) as distance from sportData where userID = '" + getUserID() + "' and sportType = 'RIDE' ";
        Cursor cursor = db.rawQuery(sql, null);
        // moveToFirst succeeds because of that single aggregate row, so the 0 start value of
        // distance is returned only when helper is null.
        if (cursor.moveToFirst()) {
            distance = cursor.getFloat(cursor.getColumnIndex("distance"));
        }
        cursor.close();
        close();
        return distance;
    }

    /**
     * Ride distance after the given time stamp (t > time stamp, in seconds as the table holds it).
     */
    public float queryRideDistance(long t) {
        // Same RIDE-only sum as above, restricted to rows whose t is strictly greater than the
        // argument. A row whose t equals the argument is left out.
        float distance = 0;
        if (helper==null){
            return distance;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        // Unlike the version without an argument, both userID and t are bound as selection
        // arguments instead of being placed in the SQL text.
        String sql = "select sum(length) as distance from sportData where userID = ? and t > ? and sportType = 'RIDE' ";
        // t is bound as a decimal string. For t = 100, rows with t 100 are excluded and rows with
        // t 101 or more are counted.
        Cursor cursor = db.rawQuery(sql, new String[]{getUserID(), t + ""});
        if (cursor.moveToFirst()) {
            distance = cursor.getFloat(cursor.getColumnIndex("distance"));
        }
        cursor.close();
        close();
        return distance;
    }

    /**
     * 跑步总里程    包括OUTDOOR和INDOOR和DEVICE
     */
    public float queryRunDistance() {
        // Sums length over the current user's rows with sportType 'OUTDOOR', 'INDOOR' or 'DEVICE'.
        // For 'DEVICE' rows no sportModel condition is applied here, so every DEVICE row's length
        // goes into the total.
        float distance = 0;
        if (helper==null){
            return distance;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        // The userID is placed inside quotes in the SQL text. The same single-row aggregate rule
        // applies: one row comes back even when nothing matches.
        String sql = "select sum(length) as distance from sportData where userID = '" + getUserID() + "' and sportType in ('OUTDOOR','INDOOR','DEVICE') ";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            distance = cursor.getFloat(cursor.getColumnIndex("distance"));
        }
        cursor.close();
        close();
        return distance;
    }

    /**
     * 查询指定时间戳之后的跑步总里程
     * t > 时间戳
     */
    public float queryRunDistance(long t) {
        // Same run sum as queryRunDistance(), limited to rows with t strictly greater than the
        // argument. For t = 100 a row at t 100 is excluded.
        float distance = 0;
        if (helper==null){
            return distance;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        // The t value is placed inside quotes and directly followed by "and", so the text reads "t
        // > '100'and sportType". Any edit to this string has to keep the quote and the keyword
        // correct.
        String sql = "select sum(length) as distance from sportData where userID = '" + getUserID() + "' and t > '" + t + "'and sportType in ('OUTDOOR','INDOOR','DEVICE') ";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            distance = cursor.getFloat(cursor.getColumnIndex("distance"));
        }
        cursor.close();
        close();
        return distance;
    }


    /**
     * 总运动时长
     * 平板支撑时长以毫秒存储，除以1000后计入
     */
    public int getTotalSportTime() {
        // Returns one combined duration: the raw sum for the running, device and ride types plus
        // the plank sum divided by 1000. The two parts come from two separate queries on the same
        // handle.
        int total = 0;
        int plank = 0;
        if (helper == null) {
            return total;
        }

        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        // Adds up duration for sportType 'OUTDOOR', 'INDOOR', 'DEVICE' and 'RIDE' with no
        // sportModel filter. These durations are added without any conversion.
        String sql = "select sum(duration) as time from sportData where userID = '" + getUserID() + "' and sportType in ('OUTDOOR','INDOOR','DEVICE','RIDE')";

        Cursor cursor = db.rawQuery (sql, null);
        if (cursor.moveToFirst()) {
            total = cursor.getInt(cursor.getColumnIndex("time"));
        }

        // The second query runs on the same db while the first cursor is still open. Both cursors
        // are closed together below, before the database is released.
        String sql1 = "select sum(duration) as time from sportData where userID = '" + getUserID() + "' and sportType = 'PLANK'";
        Cursor cursor1 = db.rawQuery (sql1, null);
        if (cursor1.moveToFirst()) {
            plank = cursor1.getInt(cursor1.getColumnIndex("time"));
        }
        // Closing both cursors before close() keeps the release order used in the other methods:
        // cursor first, then database.
        cursor.close();
        cursor1.close();
        close();
        // The plank sum goes through integer division. With running and ride durations of 1800 and
        // 1200 (total 3000) and plank durations of 45500 and 30000 (sum 75500), 75500 / 1000 is 75
        // and the result is 3075. The leftover 500 is dropped.
        return total + plank / 1000;

    }


    /**
     * 查询平板支撑总时长 ，单位毫秒
     */
    public int getTotalPlankTime() {
        // Returns the plank sum with no division, unlike the plank part of getTotalSportTime. With
        // durations 45500 and 30000 this returns 75500.
        int total = 0;
        if (helper==null){
            return total;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        // Only sportType 'PLANK' rows count here. 'UK' rows with sportModel 10 are not included,
        // even though the plank date and record queries accept them.
        String sql = "select sum(duration) as time from sportData where userID = '" + getUserID() + "' and sportType = 'PLANK'";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            total = cursor.getInt(cursor.getColumnIndex("time"));
        }
        cursor.close();
        close();
        // A sum beyond the int range could not be represented, since it is read with getInt.
        return total;
    }
    //获取平板支撑最高时间记录
    public int getMaxPlankDuration(){
        // Returns the largest raw duration among the user's 'PLANK' rows, with no division by
        // 1000. max() over no rows is SQL NULL, read through getInt.
        int max=0;
        if (helper==null){
            return max;
        }
        db=SportDaoManager.getInstance(helper).getReadableDatabase();
        // The max is computed by SQLite over the filtered rows. Only sportType 'PLANK' is matched,
        // so 'UK' rows with sportModel 10 do not take part.
        String sql="select max(duration) as time from sportData where userID = '" + getUserID() + "' and sportType = 'PLANK'";
        Cursor cursor=db.rawQuery(sql,null);
        if (cursor.moveToFirst()){
           max= cursor.getInt(cursor.getColumnIndex("time"));
        }
        cursor.close();
        close();
        return max;
    }
    //获取自由训练最高时间记录

    public int getMaxFreeTrainDuration(){
        // Returns the largest raw duration among the user's 'FREETRAIN' rows. 'UK' rows with
        // sportModel 9, which the free-training date and record queries include, are not
        // considered here.
        int max=0;
        if (helper==null){
            return max;
        }
        db=SportDaoManager.getInstance(helper).getReadableDatabase();
        // Same single-row aggregate form as the other max and sum queries. The result comes from
        // the one row and is read with getInt.
        String sql="select max(duration) as time from sportData where userID = '" + getUserID() + "' and sportType = 'FREETRAIN'";
        Cursor cursor=db.rawQuery(sql,null);
        if (cursor.moveToFirst()){
            max= cursor.getInt(cursor.getColumnIndex("time"));
        }
        cursor.close();
        close();
        return max;
    }

    //根据日期查询总卡路里
    public float queryKcalCount(String datestr) {
        // Adds up energy over every record of the current user on the given datestr, whatever its
        // sportType. Compare queryKcalCount2, which restricts the types.
        float result = 0;
        if (helper==null){
            return result;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        // Both userID and datestr are bound as arguments, so a datestr containing quotes is
        // compared as plain text.
        Cursor cursor = db.rawQuery("select sum(energy) as energySum from sportData where userID=? and datestr =?", new String[]{getUserID(), datestr});
        if (cursor.moveToFirst()) {
            result = cursor.getFloat(cursor.getColumnIndex("energySum"));
        }
        cursor.close();
        close();
        return result;
    }
    //根据日期查询指定运动类型的总卡路里
    public float queryKcalCount2(String datestr) {
        // Adds up energy for one date, counting only the named sportType values plus 'UK' rows
        // whose sportModel is 3, 6, 9 or 10. 'DEVICE' rows and other 'UK' models are excluded. On
        // a day with one 'RIDE' of 200 and one 'DEVICE' row of 150, this returns 200 while
        // queryKcalCount returns 350.
        float result = 0;
        if (helper==null){
            return result;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        // The parentheses group the two OR branches, so the userID and datestr conditions apply to
        // both. Removing them would let 'UK' rows of other users or dates match through the second
        // branch.
        Cursor cursor = db.rawQuery("select sum(energy) as energySum from sportData where userID=? and datestr =?" +
                " and (sportType in('RIDE','OUTDOOR','INDOOR','PLANK','WALKING','FREETRAIN') or  (sportType ='UK' and sportModel in(3,6,9,10)))", new String[]{getUserID(), datestr});
        if (cursor.moveToFirst()) {
            result = cursor.getFloat(cursor.getColumnIndex("energySum"));
        }
        cursor.close();
        close();
        return result;
    }

    //查找所有跑步日期
    public List<String> queryRunDay(){
        // Returns each distinct datestr on which the user has a record matching the running
        // filter, in ascending text order of datestr. Whether text order equals calendar order
        // depends on the format datestr was saved in.
        List<String> list=new ArrayList<>();
        if (helper == null) {
            return list;
        }

        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        // The running filter is 'OUTDOOR' or 'INDOOR' of any model, 'DEVICE' with sportModel 0, 1
        // or 3, and 'UK' with sportModel 0, 5 or 8. querySportByDate, querySportByType and
        // queryTotalRunByDay use the same condition, so the date list and the per-date data agree.
        String sql = "select distinct(datestr) as date from sportData " +
                "where userID = '" + getUserID() + "' " +
                "and (sportType in ('OUTDOOR','INDOOR') or (sportType ='DEVICE' and sportModel in(0,1,3)) or (sportType ='UK' and sportModel in(0,5,8))) order by date";
        Cursor cursor = db.rawQuery(sql, null);
        // distinct removes repeated dates, so a day with three runs appears once. Each returned
        // date is a key queryTotalRunByDay later sums by.
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex("date")));
        }
        cursor.close();
        close();
        return list;
    }

    //根据时间戳区间查询日期
    public List<String> queryDay(long t1, long t2){
        // Returns the distinct dates of all the user's records whose t lies between t1 and t2, of
        // any sportType. BETWEEN includes both ends, so records at exactly t1 or t2 count.
        List<String> list=new ArrayList<>();
        if (helper == null) {
            return list;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        // The string joins the closing quote of userID directly with "and", giving "'...'and t
        // between". The bounds are quoted, and if t1 is greater than t2 BETWEEN matches nothing
        // and an empty list is returned.
        String sql = "select distinct(datestr) as date from sportData " +
                "where userID = '" + getUserID() + "'"+"and t between '"+t1+"' and '"+t2+"' order by date";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex("date")));
        }
        cursor.close();
        close();
        return list;
    }

    //查询某一类运动的所有运动数据
    public List<SportInfoBean> querySportByDate(int type,String datestr){
        // Returns the user's records of one category on one datestr, newest t first, with ties
        // ordered by sportType descending. type picks the category filter in the switch below.
        List<SportInfoBean>  list=new ArrayList<>();
        if (helper == null) {
            return list;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        // This default is the running filter. A type outside 0 to 20 matches no case, keeps this
        // string, and returns running records, just like type 0.
        String selection="userID= ? " +
                "and (sportType in ('OUTDOOR','INDOOR') or (sportType ='DEVICE' and sportModel in(0,1,3)) or (sportType ='UK' and sportModel in(0,5,8))) and datestr=?";
        // Each case replaces the whole selection. Every branch keeps the two placeholders in the
        // same order, userID first and datestr last, matching the two-element argument array
        // passed to db.query below.
        switch (type){
            case 0://跑步
                selection="userID= ? " +
                        "and (sportType in ('OUTDOOR','INDOOR') or (sportType ='DEVICE' and sportModel in(0,1,3)) or (sportType ='UK' and sportModel in(0,5,8))) and datestr=?";
                break;
            case 1://公路骑行
                selection="userID=? and(sportType = 'RIDE' or (sportType ='DEVICE' and sportModel =7 )or (sportType ='UK' and sportModel in(3,6))) and datestr=?";
                break;
            case 2://室内骑行
                selection="userID= ? and ((sportType ='DEVICE' and sportModel =8) or (sportType ='UK' and sportModel = 15)) and datestr=?";
                break;
            case 3://平板支撑
                selection="userID= ? " +
                        "and  (sportType = 'PLANK' or (sportType='UK' and sportModel =10)) and datestr=?";
                break;
            case 4://自由训练
                selection="userID= ? and (sportType = 'FREETRAIN' or (sportType ='UK' and sportModel =9 )) and datestr=?";
                break;
            case 5://健走
                selection ="userID= ? and (sportType = 'WALKING' or (sportType ='DEVICE' and sportModel in (2,4)) or (sportType ='UK' and sportModel in (7,11))) and datestr=?";
                break;
            case 6://徒步
                selection="userID= ? and (sportType = 'HIKING' or (sportType ='DEVICE' and sportModel = 5) or (sportType ='UK' and sportModel = 14) ) and datestr=?";
                break;
            case 7://登山机
                selection="userID= ? and ((sportType ='DEVICE' and sportModel = 6) or (sportType ='UK' and sportModel = 17)) and datestr=?";
                break;
            case 8://划船机
                selection="userID= ? and ((sportType ='DEVICE' and sportModel = 10) or (sportType ='UK' and sportModel = 16)) and datestr=?";
                break;
            case 9://椭圆机
                selection="userID= ? and ((sportType ='DEVICE' and sportModel = 9) or (sportType ='UK' and sportModel = 18)) and datestr=?";
                break;
            case 10://休闲足球
                // From here on, several categories match only 'UK' rows with one sportModel value.
                // A single code can serve two cases: model 15 appears in case 2 together with
                // 'DEVICE' model 8, and alone in case 15.
                selection="userID= ? and (sportType ='UK' and sportModel = 2 )and datestr=?";
                break;
            case 11://户外爬山
                selection="userID= ? and (sportType ='CLIMB' or (sportType ='UK' and sportModel = 1 )) and datestr=?";
                break;
            case 12://绳索
                selection="userID= ? and (sportType ='UK' and sportModel = 4 ) and datestr=?";
                break;
            case 13://呼吸
                selection="userID= ? and (sportType ='UK' and sportModel = 12 ) and datestr=?";
                break;
            case 14://瑜伽
                selection="userID= ? and (sportType ='UK' and sportModel = 13 ) and datestr=?";
                break;
            case 15://动感单车
                selection="userID= ? and (sportType ='UK' and sportModel = 15 ) and datestr=?";
                break;
            case 16://篮球
                selection="userID= ? and (sportType ='UK' and sportModel = 19 ) and datestr=?";
                break;
            case 17://网球
                selection="userID= ? and (sportType ='UK' and sportModel = 20 ) and datestr=?";
                break;
            case 18://羽毛球
                selection="userID= ? and (sportType ='UK' and sportModel = 21 ) and datestr=?";
                break;
            case 19://棒球
                selection="userID= ? and (sportType ='UK' and sportModel = 22 ) and datestr=?";
                break;
            case 20://橄榄球
                selection="userID= ? and (sportType ='UK' and sportModel = 23 ) and datestr=?";
                break;
        }
        // The projection lists every column the row-reading block reads by name. The argument
        // array has exactly two entries, for the userID and datestr placeholders that every
        // selection above contains.
        Cursor cursor = db.query("sportData", new String[]{"userID", "sportType", "datestr", "t", "length",
                "duration", "speed", "energy", "avgHB"
                , "path", "picture", "extension", "steps", "pauses",
                "durAe", "durPause", "joule", "arrSteps", "arrLen", "arrCal", "arrHB", "arrJo",
                "dmKey", "uploadFlag", "sportModel", "stepsPerKm","stepsPerMi","secondsPerKm","secondsPerMi","altitudePerKm","altitudePerMi","city", "weatherTemp", "weatherType", "rateArrayType", "mapType",
                "weatherCode", "weatherStr", "respirationRate", "respirationRateMinute"}, selection,
                new String[]{getUserID(),datestr+""}, null, null, "t desc , sportType desc");
        // Rows arrive newest first, so the returned list starts with the latest record of that
        // day.
        while (cursor.moveToNext()){
            SportInfoBean sportInfoBean = new SportInfoBean();
            sportInfoBean.setSportType(cursor.getString(cursor.getColumnIndex("sportType")));
            sportInfoBean.setDatestr(cursor.getString(cursor.getColumnIndex("datestr")));
            sportInfoBean.setT(cursor.getLong(cursor.getColumnIndex("t")));
            sportInfoBean.setLength(cursor.getFloat(cursor.getColumnIndex("length")));
            sportInfoBean.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
            sportInfoBean.setSpeed(cursor.getInt(cursor.getColumnIndex("speed")));
            sportInfoBean.setEnergy(cursor.getFloat(cursor.getColumnIndex("energy")));
            sportInfoBean.setAvgHB(cursor.getInt(cursor.getColumnIndex("avgHB")));
            String pathStr = cursor.getString(cursor.getColumnIndex("path"));
            if (pathStr != null && !pathStr.isEmpty()) {
                String[] arr = pathStr.split("#");
                double[] array = new double[arr.length];
                for (int i = 0; i < array.length; i++) {
                    array[i] = Double.valueOf(arr[i]);
                }
                sportInfoBean.setPath(array);
            }
            sportInfoBean.setPicture(cursor.getString(cursor.getColumnIndex("picture")));
            sportInfoBean.setExtension(cursor.getString(cursor.getColumnIndex("extension")));
            sportInfoBean.setSteps(cursor.getInt(cursor.getColumnIndex("steps")));
            sportInfoBean.setPauses(cursor.getInt(cursor.getColumnIndex("pauses")));
            sportInfoBean.setDurAe(cursor.getInt(cursor.getColumnIndex("durAe")));
            sportInfoBean.setDurPause(cursor.getInt(cursor.getColumnIndex("durPause")));
            sportInfoBean.setJoule(cursor.getInt(cursor.getColumnIndex("joule")));
            String arrSteps = cursor.getString(cursor.getColumnIndex("arrSteps"));
            if (arrSteps != null && !arrSteps.isEmpty()) {
                sportInfoBean.setArrSteps(SportMathConvetUtil.stringToIntArray(arrSteps.split(",")));
            } else {
                sportInfoBean.setArrSteps(new int[]{});
            }

            String arrLen = cursor.getString(cursor.getColumnIndex("arrLen"));
            if (arrLen != null && !arrLen.isEmpty()) {
                sportInfoBean.setArrLen(SportMathConvetUtil.stringToFloatArray(arrLen.split(",")));
            } else {
                sportInfoBean.setArrLen(new float[]{});
            }

            String arrCal = cursor.getString(cursor.getColumnIndex("arrCal"));
            if (arrCal != null && !arrCal.isEmpty()) {
                sportInfoBean.setArrCal(SportMathConvetUtil.stringToFloatArray(arrCal.split(",")));
            } else {
                sportInfoBean.setArrCal(new float[]{});
            }

            String arrHB = cursor.getString(cursor.getColumnIndex("arrHB"));
            if (arrHB != null && !arrHB.isEmpty()) {
                sportInfoBean.setArrHB(SportMathConvetUtil.stringToIntArray(arrHB.split(",")));
            } else {
                sportInfoBean.setArrHB(new int[]{});
            }

            String arrJo = cursor.getString(cursor.getColumnIndex("arrJo"));
            if (arrJo != null && !arrJo.isEmpty()) {
                sportInfoBean.setArrJo(SportMathConvetUtil.stringToIntArray(arrJo.split(",")));
            } else {
                sportInfoBean.setArrJo(new int[]{});
            }

            sportInfoBean.setDmKey(cursor.getString(cursor.getColumnIndex("dmKey")));
            sportInfoBean.setUploadFlag(cursor.getInt(cursor.getColumnIndex("uploadFlag")));
            sportInfoBean.setSportModel(cursor.getInt(cursor.getColumnIndex("sportModel")));

            String stepsPerKmStr = cursor.getString(cursor.getColumnIndex("stepsPerKm"));
            if (stepsPerKmStr != null && !stepsPerKmStr.isEmpty()) {
                sportInfoBean.setStepsPerKm(SportMathConvetUtil.stringToIntArray(stepsPerKmStr.split(",")));
            } else {
                sportInfoBean.setStepsPerKm(new int[]{});
            }

            String secondsPerKmStr = cursor.getString(cursor.getColumnIndex("secondsPerKm"));
            if (secondsPerKmStr != null && !secondsPerKmStr.isEmpty()) {
                sportInfoBean.setSecondsPerKm(SportMathConvetUtil.stringToIntArray(secondsPerKmStr.split(",")));
            } else {
                sportInfoBean.setSecondsPerKm(new int[]{});
            }


            //英里
            String stepsPerMiStr = cursor.getString(cursor.getColumnIndex("stepsPerMi"));
            if (stepsPerMiStr != null && !stepsPerMiStr.isEmpty()) {
                sportInfoBean.setStepsPerMi(SportMathConvetUtil.stringToIntArray(stepsPerMiStr.split(",")));
            } else {
                sportInfoBean.setStepsPerMi(new int[]{});
            }

            String secondsPerMiStr = cursor.getString(cursor.getColumnIndex("secondsPerMi"));
            if (secondsPerMiStr != null && !secondsPerMiStr.isEmpty()) {
                sportInfoBean.setSecondsPerMi(SportMathConvetUtil.stringToIntArray(secondsPerMiStr.split(",")));
            } else {
                sportInfoBean.setSecondsPerMi(new int[]{});
            }



            //海拔高度信息
            String altitudePerKm = cursor.getString(cursor.getColumnIndex("altitudePerKm"));
            if (altitudePerKm != null && !altitudePerKm.isEmpty()) {
                sportInfoBean.setAltitudePerKm(SportMathConvetUtil.stringToIntArray(altitudePerKm.split(",")));
            } else {
                sportInfoBean.setAltitudePerKm(new int[]{});
            }

            String altitudePerMi = cursor.getString(cursor.getColumnIndex("altitudePerMi"));
            if (altitudePerMi != null && !altitudePerMi.isEmpty()) {
                sportInfoBean.setAltitudePerMi(SportMathConvetUtil.stringToIntArray(altitudePerMi.split(",")));
            } else {
                sportInfoBean.setAltitudePerMi(new int[]{});
            }



            sportInfoBean.setCity(cursor.getString(cursor.getColumnIndex("city")));
            sportInfoBean.setWeatherTemp(cursor.getInt(cursor.getColumnIndex("weatherTemp")));
            sportInfoBean.setWeatherType(cursor.getInt(cursor.getColumnIndex("weatherType")));
            sportInfoBean.setWeatherCode(cursor.getString(cursor.getColumnIndex("weatherCode")));
            sportInfoBean.setWeatherStr(cursor.getString(cursor.getColumnIndex("weatherStr")));
            sportInfoBean.setRateArrayType(cursor.getInt(cursor.getColumnIndex("rateArrayType")));
            sportInfoBean.setMapType(cursor.getInt(cursor.getColumnIndex("mapType")));
            sportInfoBean.setRespirationRate(cursor.getInt(cursor.getColumnIndex("respirationRate")));
            sportInfoBean.setRespirationRateMinute(cursor.getInt(cursor.getColumnIndex("respirationRateMinute")));
            list.add(sportInfoBean);
        }
        cursor.close();
        close();
        return list;
    }

    //查询所有某一类运动的数据
    public List<SportInfoBean> querySportByType(int type){
        // Returns all of the user's records of one category over every date, oldest t first, with
        // ties by sportType descending. Each bean is also written to the debug log.
        List<SportInfoBean> list=new ArrayList<>();
        if (helper == null) {
            return list;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        // Default selection for type values that match no case. It is the running filter, so an
        // unknown type returns running records.
        String selection="userID= ? and (sportType in ('OUTDOOR','INDOOR') or (sportType ='DEVICE' and sportModel in(0,1,3)) or (sportType ='UK' and sportModel in(0,5,8)))  ";
        // The cases mirror querySportByDate with the datestr condition removed. A selection added
        // or changed there usually needs the same change here and in the time-range variant below.
        switch (type){
            case 0://跑步
                selection="userID= ? and (sportType in ('OUTDOOR','INDOOR') or (sportType ='DEVICE' and sportModel in(0,1,3)) or (sportType ='UK' and sportModel in(0,5,8))) ";
                break;
            case 1://公路骑行
                selection="userID=? and(sportType = 'RIDE' or (sportType ='DEVICE' and sportModel =7 )or (sportType ='UK' and sportModel in(3,6))) ";
                break;
            case 2://室内骑行
                selection="userID= ? and ((sportType ='DEVICE' and sportModel =8) or (sportType ='UK' and sportModel = 15)) ";
                break;
            case 3://平板支撑
                selection="userID= ? " +
                        "and  (sportType = 'PLANK' or (sportType='UK' and sportModel =10)) ";
                break;
            case 4://自由训练
                selection="userID= ? and (sportType = 'FREETRAIN' or (sportType ='UK' and sportModel =9 )) ";
                break;
            case 5://健走
                selection ="userID= ? and (sportType = 'WALKING' or (sportType ='DEVICE' and sportModel in (2,4)) or (sportType ='UK' and sportModel in (7,11))) ";
                break;
            case 6://徒步
                selection="userID= ? and (sportType = 'HIKING' or (sportType ='DEVICE' and sportModel = 5) or (sportType ='UK' and sportModel = 14) ) ";
                break;
            case 7://登山机
                selection="userID= ? and ((sportType ='DEVICE' and sportModel = 6) or (sportType ='UK' and sportModel = 17)) ";
                break;
            case 8://划船机
                selection="userID= ? and ((sportType ='DEVICE' and sportModel = 10) or (sportType ='UK' and sportModel = 16)) ";
                break;
            case 9://椭圆机
                selection="userID= ? and ((sportType ='DEVICE' and sportModel = 9) or (sportType ='UK' and sportModel = 18)) ";
                break;
            case 10://休闲足球
                selection="userID= ? and (sportType ='UK' and sportModel = 2 )";
                break;
            case 11://户外爬山
                selection="userID= ? and (sportType ='CLIMB' or (sportType ='UK' and sportModel = 1 )) ";
                break;
            case 12://绳索
                selection="userID= ? and (sportType ='UK' and sportModel = 4 )  ";
                break;
            case 13://呼吸
                selection="userID= ? and (sportType ='UK' and sportModel = 12 )  ";
                break;
            case 14://瑜伽
                selection="userID= ? and (sportType ='UK' and sportModel = 13 )  ";
                break;
            case 15://动感单车
                selection="userID= ? and (sportType ='UK' and sportModel = 15 )  ";
                break;
            case 16://篮球
                selection="userID= ? and (sportType ='UK' and sportModel = 19 )  ";
                break;
            case 17://网球
                selection="userID= ? and (sportType ='UK' and sportModel = 20 )  ";
                break;
            case 18://羽毛球
                selection="userID= ? and (sportType ='UK' and sportModel = 21 )  ";
                break;
            case 19://棒球
                selection="userID= ? and (sportType ='UK' and sportModel = 22 )  ";
                break;
            case 20://橄榄球
                selection="userID= ? and (sportType ='UK' and sportModel = 23 )  ";
                break;
        }
        // Only one selection argument, userID, is passed, matching the single placeholder left in
        // every selection of this method.
        Cursor cursor = db.query("sportData", new String[]{"userID", "sportType", "datestr", "t", "length",
                "duration", "speed", "energy", "avgHB"
                , "path", "picture", "extension", "steps", "pauses",
                "durAe", "durPause", "joule", "arrSteps", "arrLen", "arrCal", "arrHB", "arrJo",
                "dmKey", "uploadFlag", "sportModel", "stepsPerKm","stepsPerMi","secondsPerKm","secondsPerMi","altitudePerKm","altitudePerMi","city", "weatherTemp", "weatherType", "rateArrayType", "mapType",
                "weatherCode", "weatherStr", "respirationRate", "respirationRateMinute"}, selection,
                new String[]{getUserID()}, null, null, "t , sportType desc");
        while (cursor.moveToNext()){
            SportInfoBean sportInfoBean = new SportInfoBean();
            sportInfoBean.setSportType(cursor.getString(cursor.getColumnIndex("sportType")));
            sportInfoBean.setDatestr(cursor.getString(cursor.getColumnIndex("datestr")));
            sportInfoBean.setT(cursor.getLong(cursor.getColumnIndex("t")));
            sportInfoBean.setLength(cursor.getFloat(cursor.getColumnIndex("length")));
            sportInfoBean.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
            sportInfoBean.setSpeed(cursor.getInt(cursor.getColumnIndex("speed")));
            sportInfoBean.setEnergy(cursor.getFloat(cursor.getColumnIndex("energy")));
            sportInfoBean.setAvgHB(cursor.getInt(cursor.getColumnIndex("avgHB")));
            String pathStr = cursor.getString(cursor.getColumnIndex("path"));
            if (pathStr != null && !pathStr.isEmpty()) {
                String[] arr = pathStr.split("#");
                double[] array = new double[arr.length];
                for (int i = 0; i < array.length; i++) {
                    array[i] = Double.valueOf(arr[i]);
                }
                sportInfoBean.setPath(array);
            }
            sportInfoBean.setPicture(cursor.getString(cursor.getColumnIndex("picture")));
            sportInfoBean.setExtension(cursor.getString(cursor.getColumnIndex("extension")));
            sportInfoBean.setSteps(cursor.getInt(cursor.getColumnIndex("steps")));
            sportInfoBean.setPauses(cursor.getInt(cursor.getColumnIndex("pauses")));
            sportInfoBean.setDurAe(cursor.getInt(cursor.getColumnIndex("durAe")));
            sportInfoBean.setDurPause(cursor.getInt(cursor.getColumnIndex("durPause")));
            sportInfoBean.setJoule(cursor.getInt(cursor.getColumnIndex("joule")));
            String arrSteps = cursor.getString(cursor.getColumnIndex("arrSteps"));
            if (arrSteps != null && !arrSteps.isEmpty()) {
                sportInfoBean.setArrSteps(SportMathConvetUtil.stringToIntArray(arrSteps.split(",")));
            } else {
                sportInfoBean.setArrSteps(new int[]{});
            }

            String arrLen = cursor.getString(cursor.getColumnIndex("arrLen"));
            if (arrLen != null && !arrLen.isEmpty()) {
                sportInfoBean.setArrLen(SportMathConvetUtil.stringToFloatArray(arrLen.split(",")));
            } else {
                sportInfoBean.setArrLen(new float[]{});
            }

            String arrCal = cursor.getString(cursor.getColumnIndex("arrCal"));
            if (arrCal != null && !arrCal.isEmpty()) {
                sportInfoBean.setArrCal(SportMathConvetUtil.stringToFloatArray(arrCal.split(",")));
            } else {
                sportInfoBean.setArrCal(new float[]{});
            }

            String arrHB = cursor.getString(cursor.getColumnIndex("arrHB"));
            if (arrHB != null && !arrHB.isEmpty()) {
                sportInfoBean.setArrHB(SportMathConvetUtil.stringToIntArray(arrHB.split(",")));
            } else {
                sportInfoBean.setArrHB(new int[]{});
            }

            String arrJo = cursor.getString(cursor.getColumnIndex("arrJo"));
            if (arrJo != null && !arrJo.isEmpty()) {
                sportInfoBean.setArrJo(SportMathConvetUtil.stringToIntArray(arrJo.split(",")));
            } else {
                sportInfoBean.setArrJo(new int[]{});
            }

            sportInfoBean.setDmKey(cursor.getString(cursor.getColumnIndex("dmKey")));
            sportInfoBean.setUploadFlag(cursor.getInt(cursor.getColumnIndex("uploadFlag")));
            sportInfoBean.setSportModel(cursor.getInt(cursor.getColumnIndex("sportModel")));

            String stepsPerKmStr = cursor.getString(cursor.getColumnIndex("stepsPerKm"));
            if (stepsPerKmStr != null && !stepsPerKmStr.isEmpty()) {
                sportInfoBean.setStepsPerKm(SportMathConvetUtil.stringToIntArray(stepsPerKmStr.split(",")));
            } else {
                sportInfoBean.setStepsPerKm(new int[]{});
            }

            String secondsPerKmStr = cursor.getString(cursor.getColumnIndex("secondsPerKm"));
            if (secondsPerKmStr != null && !secondsPerKmStr.isEmpty()) {
                sportInfoBean.setSecondsPerKm(SportMathConvetUtil.stringToIntArray(secondsPerKmStr.split(",")));
            } else {
                sportInfoBean.setSecondsPerKm(new int[]{});
            }



            //英里
            String stepsPerMiStr = cursor.getString(cursor.getColumnIndex("stepsPerMi"));
            if (stepsPerMiStr != null && !stepsPerMiStr.isEmpty()) {
                sportInfoBean.setStepsPerMi(SportMathConvetUtil.stringToIntArray(stepsPerMiStr.split(",")));
            } else {
                sportInfoBean.setStepsPerMi(new int[]{});
            }

            String secondsPerMiStr = cursor.getString(cursor.getColumnIndex("secondsPerMi"));
            if (secondsPerMiStr != null && !secondsPerMiStr.isEmpty()) {
                sportInfoBean.setSecondsPerMi(SportMathConvetUtil.stringToIntArray(secondsPerMiStr.split(",")));
            } else {
                sportInfoBean.setSecondsPerMi(new int[]{});
            }




            //海拔高度信息
            String altitudePerKm = cursor.getString(cursor.getColumnIndex("altitudePerKm"));
            if (altitudePerKm != null && !altitudePerKm.isEmpty()) {
                sportInfoBean.setAltitudePerKm(SportMathConvetUtil.stringToIntArray(altitudePerKm.split(",")));
            } else {
                sportInfoBean.setAltitudePerKm(new int[]{});
            }

            String altitudePerMi = cursor.getString(cursor.getColumnIndex("altitudePerMi"));
            if (altitudePerMi != null && !altitudePerMi.isEmpty()) {
                sportInfoBean.setAltitudePerMi(SportMathConvetUtil.stringToIntArray(altitudePerMi.split(",")));
            } else {
                sportInfoBean.setAltitudePerMi(new int[]{});
            }



            sportInfoBean.setCity(cursor.getString(cursor.getColumnIndex("city")));
            sportInfoBean.setWeatherTemp(cursor.getInt(cursor.getColumnIndex("weatherTemp")));
            sportInfoBean.setWeatherType(cursor.getInt(cursor.getColumnIndex("weatherType")));
            sportInfoBean.setWeatherCode(cursor.getString(cursor.getColumnIndex("weatherCode")));
            sportInfoBean.setWeatherStr(cursor.getString(cursor.getColumnIndex("weatherStr")));
            sportInfoBean.setRateArrayType(cursor.getInt(cursor.getColumnIndex("rateArrayType")));
            sportInfoBean.setMapType(cursor.getInt(cursor.getColumnIndex("mapType")));
            sportInfoBean.setRespirationRate(cursor.getInt(cursor.getColumnIndex("respirationRate")));
            sportInfoBean.setRespirationRateMinute(cursor.getInt(cursor.getColumnIndex("respirationRateMinute")));
            // Logs the whole bean for every row. On a long history this writes one debug line per
            // stored record.
            Logger.d("SportDateDao",sportInfoBean.toString());
            list.add(sportInfoBean);
        }
        cursor.close();
        close();
        return list;
    }

    //查询某一类运动在某一时间段的数据
    public List<SportInfoBean> querySportByType(int type,long startT,long endT){
        // Like querySportByType(int), but keeps only rows whose t lies between startT and endT,
        // both ends included. Results are ordered by ascending t.
        List<SportInfoBean> list=new ArrayList<>();
        if (helper == null) {
            return list;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        // Each selection here ends with "(t between ? and ?)", giving three placeholders: userID,
        // startT, endT. An edited selection must keep that count and order to match the argument
        // array.
        String selection="userID= ? and (sportType in ('OUTDOOR','INDOOR') or (sportType ='DEVICE' and sportModel in(0,1,3)) or (sportType ='UK' and sportModel in(0,5,8)))  and (t between ? and ?)";
        switch (type){
            case 0://跑步
                selection="userID= ? and (sportType in ('OUTDOOR','INDOOR') or (sportType ='DEVICE' and sportModel in(0,1,3)) or (sportType ='UK' and sportModel in(0,5,8))) and (t between ? and ?)";
                break;
            case 1://公路骑行
                selection="userID= ? and (sportType = 'RIDE' or (sportType ='DEVICE' and sportModel =7 )or (sportType ='UK' and sportModel in(3,6))) and (t between ? and ?)";
                break;
            case 2://室内骑行
                selection="userID= ? and ((sportType ='DEVICE' and sportModel =8) or (sportType ='UK' and sportModel = 15)) and (t between ? and ?)";
                break;
            case 3://平板支撑
                selection="userID= ? " +
                        "and  (sportType = 'PLANK' or (sportType='UK' and sportModel =10)) and (t between ? and ?)";
                break;
            case 4://自由训练
                selection="userID= ? and (sportType = 'FREETRAIN' or (sportType ='UK' and sportModel =9 )) and (t between ? and ?)";
                break;
            case 5://健走
                selection ="userID= ? and (sportType = 'WALKING' or (sportType ='DEVICE' and sportModel in (2,4)) or (sportType ='UK' and sportModel in (7,11))) and (t between ? and ?)";
                break;
            case 6://徒步
                selection="userID= ? and (sportType = 'HIKING' or (sportType ='DEVICE' and sportModel = 5) or (sportType ='UK' and sportModel = 14) ) and (t between ? and ?)";
                break;
            case 7://登山机
                selection="userID= ? and ((sportType ='DEVICE' and sportModel = 6) or (sportType ='UK' and sportModel = 17)) and (t between ? and ?)";
                break;
            case 8://划船机
                selection="userID= ? and ((sportType ='DEVICE' and sportModel = 10) or (sportType ='UK' and sportModel = 16)) and (t between ? and ?)";
                break;
            case 9://椭圆机
                selection="userID= ? and ((sportType ='DEVICE' and sportModel = 9) or (sportType ='UK' and sportModel = 18)) and (t between ? and ?)";
                break;
            case 10://休闲足球
                selection="userID= ? and (sportType ='UK' and sportModel = 2 ) and (t between ? and ?)";
                break;
            case 11://户外爬山
                selection="userID= ? and (sportType ='CLIMB' or (sportType ='UK' and sportModel = 1 )) and (t between ? and ?)";
                break;
            case 12://绳索
                selection="userID= ? and (sportType ='UK' and sportModel = 4 )  and (t between ? and ?)";
                break;
            case 13://呼吸
                selection="userID= ? and (sportType ='UK' and sportModel = 12 )  and (t between ? and ?)";
                break;
            case 14://瑜伽
                selection="userID= ? and (sportType ='UK' and sportModel = 13 )  and (t between ? and ?)";
                break;
            case 15://动感单车
                selection="userID= ? and (sportType ='UK' and sportModel = 15 )  and (t between ? and ?)";
                break;
            case 16://篮球
                selection="userID= ? and (sportType ='UK' and sportModel = 19 )  and (t between ? and ?)";
                break;
            case 17://网球
                selection="userID= ? and (sportType ='UK' and sportModel = 20 )  and (t between ? and ?)";
                break;
            case 18://羽毛球
                selection="userID= ? and (sportType ='UK' and sportModel = 21 )  and (t between ? and ?)";
                break;
            case 19://棒球
                selection="userID= ? and (sportType ='UK' and sportModel = 22 )  and (t between ? and ?)";
                break;
            case 20://橄榄球
                selection="userID= ? and (sportType ='UK' and sportModel = 23 )  and (t between ? and ?)";
                break;
        }
        // startT and endT are passed as decimal strings. With startT 100 and endT 200, rows at t
        // 100 and t 200 are included, and reversed bounds return an empty list.
        Cursor cursor = db.query("sportData", new String[]{"userID", "sportType", "datestr", "t", "length",
                "duration", "speed", "energy", "avgHB"
                , "path", "picture", "extension", "steps", "pauses",
                "durAe", "durPause", "joule", "arrSteps", "arrLen", "arrCal", "arrHB", "arrJo",
                "dmKey", "uploadFlag", "sportModel", "stepsPerKm","stepsPerMi","secondsPerKm","secondsPerMi","altitudePerKm","altitudePerMi","city", "weatherTemp", "weatherType", "rateArrayType", "mapType",
                "weatherCode", "weatherStr", "respirationRate", "respirationRateMinute"}, selection,
                new String[]{getUserID(), String.valueOf(startT), String.valueOf(endT)}, null, null, "t , sportType desc");
        while (cursor.moveToNext()){
            SportInfoBean sportInfoBean = new SportInfoBean();
            sportInfoBean.setSportType(cursor.getString(cursor.getColumnIndex("sportType")));
            sportInfoBean.setDatestr(cursor.getString(cursor.getColumnIndex("datestr")));
            sportInfoBean.setT(cursor.getLong(cursor.getColumnIndex("t")));
            sportInfoBean.setLength(cursor.getFloat(cursor.getColumnIndex("length")));
            sportInfoBean.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
            sportInfoBean.setSpeed(cursor.getInt(cursor.getColumnIndex("speed")));
            sportInfoBean.setEnergy(cursor.getFloat(cursor.getColumnIndex("energy")));
            sportInfoBean.setAvgHB(cursor.getInt(cursor.getColumnIndex("avgHB")));
            String pathStr = cursor.getString(cursor.getColumnIndex("path"));
            if (pathStr != null && !pathStr.isEmpty()) {
                String[] arr = pathStr.split("#");
                double[] array = new double[arr.length];
                for (int i = 0; i < array.length; i++) {
                    array[i] = Double.valueOf(arr[i]);
                }
                sportInfoBean.setPath(array);
            }
            sportInfoBean.setPicture(cursor.getString(cursor.getColumnIndex("picture")));
            sportInfoBean.setExtension(cursor.getString(cursor.getColumnIndex("extension")));
            sportInfoBean.setSteps(cursor.getInt(cursor.getColumnIndex("steps")));
            sportInfoBean.setPauses(cursor.getInt(cursor.getColumnIndex("pauses")));
            sportInfoBean.setDurAe(cursor.getInt(cursor.getColumnIndex("durAe")));
            sportInfoBean.setDurPause(cursor.getInt(cursor.getColumnIndex("durPause")));
            sportInfoBean.setJoule(cursor.getInt(cursor.getColumnIndex("joule")));
            String arrSteps = cursor.getString(cursor.getColumnIndex("arrSteps"));
            if (arrSteps != null && !arrSteps.isEmpty()) {
                sportInfoBean.setArrSteps(SportMathConvetUtil.stringToIntArray(arrSteps.split(",")));
            } else {
                sportInfoBean.setArrSteps(new int[]{});
            }

            String arrLen = cursor.getString(cursor.getColumnIndex("arrLen"));
            if (arrLen != null && !arrLen.isEmpty()) {
                sportInfoBean.setArrLen(SportMathConvetUtil.stringToFloatArray(arrLen.split(",")));
            } else {
                sportInfoBean.setArrLen(new float[]{});
            }

            String arrCal = cursor.getString(cursor.getColumnIndex("arrCal"));
            if (arrCal != null && !arrCal.isEmpty()) {
                sportInfoBean.setArrCal(SportMathConvetUtil.stringToFloatArray(arrCal.split(",")));
            } else {
                sportInfoBean.setArrCal(new float[]{});
            }

            String arrHB = cursor.getString(cursor.getColumnIndex("arrHB"));
            if (arrHB != null && !arrHB.isEmpty()) {
                sportInfoBean.setArrHB(SportMathConvetUtil.stringToIntArray(arrHB.split(",")));
            } else {
                sportInfoBean.setArrHB(new int[]{});
            }

            String arrJo = cursor.getString(cursor.getColumnIndex("arrJo"));
            if (arrJo != null && !arrJo.isEmpty()) {
                sportInfoBean.setArrJo(SportMathConvetUtil.stringToIntArray(arrJo.split(",")));
            } else {
                sportInfoBean.setArrJo(new int[]{});
            }

            sportInfoBean.setDmKey(cursor.getString(cursor.getColumnIndex("dmKey")));
            sportInfoBean.setUploadFlag(cursor.getInt(cursor.getColumnIndex("uploadFlag")));
            sportInfoBean.setSportModel(cursor.getInt(cursor.getColumnIndex("sportModel")));

            String stepsPerKmStr = cursor.getString(cursor.getColumnIndex("stepsPerKm"));
            if (stepsPerKmStr != null && !stepsPerKmStr.isEmpty()) {
                sportInfoBean.setStepsPerKm(SportMathConvetUtil.stringToIntArray(stepsPerKmStr.split(",")));
            } else {
                sportInfoBean.setStepsPerKm(new int[]{});
            }

            String secondsPerKmStr = cursor.getString(cursor.getColumnIndex("secondsPerKm"));
            if (secondsPerKmStr != null && !secondsPerKmStr.isEmpty()) {
                sportInfoBean.setSecondsPerKm(SportMathConvetUtil.stringToIntArray(secondsPerKmStr.split(",")));
            } else {
                sportInfoBean.setSecondsPerKm(new int[]{});
            }


            //英里
            String stepsPerMiStr = cursor.getString(cursor.getColumnIndex("stepsPerMi"));
            if (stepsPerMiStr != null && !stepsPerMiStr.isEmpty()) {
                sportInfoBean.setStepsPerMi(SportMathConvetUtil.stringToIntArray(stepsPerMiStr.split(",")));
            } else {
                sportInfoBean.setStepsPerMi(new int[]{});
            }

            String secondsPerMiStr = cursor.getString(cursor.getColumnIndex("secondsPerMi"));
            if (secondsPerMiStr != null && !secondsPerMiStr.isEmpty()) {
                sportInfoBean.setSecondsPerMi(SportMathConvetUtil.stringToIntArray(secondsPerMiStr.split(",")));
            } else {
                sportInfoBean.setSecondsPerMi(new int[]{});
            }



            //海拔高度信息
            String altitudePerKm = cursor.getString(cursor.getColumnIndex("altitudePerKm"));
            if (altitudePerKm != null && !altitudePerKm.isEmpty()) {
                sportInfoBean.setAltitudePerKm(SportMathConvetUtil.stringToIntArray(altitudePerKm.split(",")));
            } else {
                sportInfoBean.setAltitudePerKm(new int[]{});
            }

            String altitudePerMi = cursor.getString(cursor.getColumnIndex("altitudePerMi"));
            if (altitudePerMi != null && !altitudePerMi.isEmpty()) {
                sportInfoBean.setAltitudePerMi(SportMathConvetUtil.stringToIntArray(altitudePerMi.split(",")));
            } else {
                sportInfoBean.setAltitudePerMi(new int[]{});
            }



            sportInfoBean.setCity(cursor.getString(cursor.getColumnIndex("city")));
            sportInfoBean.setWeatherTemp(cursor.getInt(cursor.getColumnIndex("weatherTemp")));
            sportInfoBean.setWeatherType(cursor.getInt(cursor.getColumnIndex("weatherType")));
            sportInfoBean.setWeatherCode(cursor.getString(cursor.getColumnIndex("weatherCode")));
            sportInfoBean.setWeatherStr(cursor.getString(cursor.getColumnIndex("weatherStr")));

            // mapType is set before rateArrayType here, the reverse of the other readers. The
            // order does not matter because each value is read by column name.
            sportInfoBean.setMapType(cursor.getInt(cursor.getColumnIndex("mapType")));
            sportInfoBean.setRateArrayType(cursor.getInt(cursor.getColumnIndex("rateArrayType")));
            sportInfoBean.setRespirationRate(cursor.getInt(cursor.getColumnIndex("respirationRate")));
            sportInfoBean.setRespirationRateMinute(cursor.getInt(cursor.getColumnIndex("respirationRateMinute")));
            Logger.d("SportDateDao",sportInfoBean.toString());
            list.add(sportInfoBean);
        }
        cursor.close();
        close();
        return list;
    }

    //根据日期查询骑行运动数据
    public List<SportInfoBean> queryRideByDate(String datestr){
        // Returns one day's ride-category records for the user, newest first. The filter is the
        // same as in querySportByDate type 1 and queryRide: 'RIDE', 'DEVICE' with sportModel 7, or
        // 'UK' with sportModel 3 or 6.
        List<SportInfoBean> list = new ArrayList<>();
        if (helper==null){
            return list;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        // "" + datestr turns a null datestr into the string "null" before binding, so a null date
        // matches rows stored with that literal text rather than raising an error.
        Cursor cursor = db.query("sportData", new String[]{"userID", "sportType", "datestr", "t", "length",
                "duration", "speed", "energy", "avgHB"
                , "path", "picture", "extension", "steps", "pauses",
                "durAe", "durPause", "joule", "arrSteps", "arrLen", "arrCal", "arrHB", "arrJo",
                "dmKey", "uploadFlag", "sportModel", "stepsPerKm","stepsPerMi","secondsPerKm","secondsPerMi","altitudePerKm","altitudePerMi","city", "weatherTemp", "weatherType", "rateArrayType", "mapType",
                "weatherCode", "weatherStr", "respirationRate", "respirationRateMinute"}, "userID=?" +
                        " and(sportType = 'RIDE' or (sportType ='DEVICE' and sportModel =7 )or (sportType ='UK' and sportModel in(3,6))) " +
                        " and datestr=?", new String[]{getUserID(), "" + datestr}, null, null, "t desc , sportType desc");

        // Builds beans with the same column handling as queryByDate, so the path, empty-array
        // fallback and type rules described there hold here too.
        while (cursor.moveToNext()){
            SportInfoBean sportDataInfo = new SportInfoBean();
            sportDataInfo.setSportType(cursor.getString(cursor.getColumnIndex("sportType")));
            sportDataInfo.setDatestr(cursor.getString(cursor.getColumnIndex("datestr")));
            sportDataInfo.setT(cursor.getLong(cursor.getColumnIndex("t")));
            sportDataInfo.setLength(cursor.getFloat(cursor.getColumnIndex("length")));
            sportDataInfo.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
            sportDataInfo.setSpeed(cursor.getInt(cursor.getColumnIndex("speed")));
            sportDataInfo.setEnergy(cursor.getFloat(cursor.getColumnIndex("energy")));
            sportDataInfo.setAvgHB(cursor.getInt(cursor.getColumnIndex("avgHB")));
            String pathStr = cursor.getString(cursor.getColumnIndex("path"));
            if (pathStr != null && !pathStr.isEmpty()) {
                String[] arr = pathStr.split("#");
                double[] array = new double[arr.length];
                for (int i = 0; i < array.length; i++) {
                    array[i] = Double.valueOf(arr[i]);
                }
                sportDataInfo.setPath(array);
            }
            sportDataInfo.setPicture(cursor.getString(cursor.getColumnIndex("picture")));
            sportDataInfo.setExtension(cursor.getString(cursor.getColumnIndex("extension")));
            sportDataInfo.setSteps(cursor.getInt(cursor.getColumnIndex("steps")));
            sportDataInfo.setPauses(cursor.getInt(cursor.getColumnIndex("pauses")));
            sportDataInfo.setDurAe(cursor.getInt(cursor.getColumnIndex("durAe")));
            sportDataInfo.setDurPause(cursor.getInt(cursor.getColumnIndex("durPause")));
            sportDataInfo.setJoule(cursor.getInt(cursor.getColumnIndex("joule")));
            String arrSteps = cursor.getString(cursor.getColumnIndex("arrSteps"));
            if (arrSteps != null && !arrSteps.isEmpty()) {
                sportDataInfo.setArrSteps(SportMathConvetUtil.stringToIntArray(arrSteps.split(",")));
            } else {
                sportDataInfo.setArrSteps(new int[]{});
            }

            String arrLen = cursor.getString(cursor.getColumnIndex("arrLen"));
            if (arrLen != null && !arrLen.isEmpty()) {
                sportDataInfo.setArrLen(SportMathConvetUtil.stringToFloatArray(arrLen.split(",")));
            } else {
                sportDataInfo.setArrLen(new float[]{});
            }

            String arrCal = cursor.getString(cursor.getColumnIndex("arrCal"));
            if (arrCal != null && !arrCal.isEmpty()) {
                sportDataInfo.setArrCal(SportMathConvetUtil.stringToFloatArray(arrCal.split(",")));
            } else {
                sportDataInfo.setArrCal(new float[]{});
            }

            String arrHB = cursor.getString(cursor.getColumnIndex("arrHB"));
            if (arrHB != null && !arrHB.isEmpty()) {
                sportDataInfo.setArrHB(SportMathConvetUtil.stringToIntArray(arrHB.split(",")));
            } else {
                sportDataInfo.setArrHB(new int[]{});
            }

            String arrJo = cursor.getString(cursor.getColumnIndex("arrJo"));
            if (arrJo != null && !arrJo.isEmpty()) {
                sportDataInfo.setArrJo(SportMathConvetUtil.stringToIntArray(arrJo.split(",")));
            } else {
                sportDataInfo.setArrJo(new int[]{});
            }

            sportDataInfo.setDmKey(cursor.getString(cursor.getColumnIndex("dmKey")));
            sportDataInfo.setUploadFlag(cursor.getInt(cursor.getColumnIndex("uploadFlag")));
            sportDataInfo.setSportModel(cursor.getInt(cursor.getColumnIndex("sportModel")));

            String stepsPerKmStr = cursor.getString(cursor.getColumnIndex("stepsPerKm"));
            if (stepsPerKmStr != null && !stepsPerKmStr.isEmpty()) {
                sportDataInfo.setStepsPerKm(SportMathConvetUtil.stringToIntArray(stepsPerKmStr.split(",")));
            } else {
                sportDataInfo.setStepsPerKm(new int[]{});
            }

            String secondsPerKmStr = cursor.getString(cursor.getColumnIndex("secondsPerKm"));
            if (secondsPerKmStr != null && !secondsPerKmStr.isEmpty()) {
                sportDataInfo.setSecondsPerKm(SportMathConvetUtil.stringToIntArray(secondsPerKmStr.split(",")));
            } else {
                sportDataInfo.setSecondsPerKm(new int[]{});
            }

            //英里
            String stepsPerMiStr = cursor.getString(cursor.getColumnIndex("stepsPerMi"));
            if (stepsPerMiStr != null && !stepsPerMiStr.isEmpty()) {
                sportDataInfo.setStepsPerMi(SportMathConvetUtil.stringToIntArray(stepsPerMiStr.split(",")));
            } else {
                sportDataInfo.setStepsPerMi(new int[]{});
            }

            String secondsPerMiStr = cursor.getString(cursor.getColumnIndex("secondsPerMi"));
            if (secondsPerMiStr != null && !secondsPerMiStr.isEmpty()) {
                sportDataInfo.setSecondsPerMi(SportMathConvetUtil.stringToIntArray(secondsPerMiStr.split(",")));
            } else {
                sportDataInfo.setSecondsPerMi(new int[]{});
            }




            //海拔高度信息
            String altitudePerKm = cursor.getString(cursor.getColumnIndex("altitudePerKm"));
            if (altitudePerKm != null && !altitudePerKm.isEmpty()) {
                sportDataInfo.setAltitudePerKm(SportMathConvetUtil.stringToIntArray(altitudePerKm.split(",")));
            } else {
                sportDataInfo.setAltitudePerKm(new int[]{});
            }

            String altitudePerMi = cursor.getString(cursor.getColumnIndex("altitudePerMi"));
            if (altitudePerMi != null && !altitudePerMi.isEmpty()) {
                sportDataInfo.setAltitudePerMi(SportMathConvetUtil.stringToIntArray(altitudePerMi.split(",")));
            } else {
                sportDataInfo.setAltitudePerMi(new int[]{});
            }



            sportDataInfo.setCity(cursor.getString(cursor.getColumnIndex("city")));
            sportDataInfo.setWeatherTemp(cursor.getInt(cursor.getColumnIndex("weatherTemp")));
            sportDataInfo.setWeatherType(cursor.getInt(cursor.getColumnIndex("weatherType")));
            sportDataInfo.setWeatherCode(cursor.getString(cursor.getColumnIndex("weatherCode")));
            sportDataInfo.setWeatherStr(cursor.getString(cursor.getColumnIndex("weatherStr")));
            sportDataInfo.setRateArrayType(cursor.getInt(cursor.getColumnIndex("rateArrayType")));
            sportDataInfo.setMapType(cursor.getInt(cursor.getColumnIndex("mapType")));
            sportDataInfo.setRespirationRate(cursor.getInt(cursor.getColumnIndex("respirationRate")));
            sportDataInfo.setRespirationRateMinute(cursor.getInt(cursor.getColumnIndex("respirationRateMinute")));
            list.add(sportDataInfo);
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * 根据日期查询平板支撑运动数据
     * @param datestr 查询的日期
     * @return 返回查询出来的运动数据组成的列表
     */
    public List<SportInfoBean> queryPlankByDate(String datestr){

        // Returns one day's plank-category records, newest first: 'PLANK' rows plus 'UK' rows with
        // sportModel 10. This matches querySportByDate type 3 and queryPlank.
        List<SportInfoBean> list = new ArrayList<>();
        if (helper==null){
            return list;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        // Durations are returned as stored, with no division by 1000. queryTotalPlankByDay is the
        // method that converts them.
        Cursor cursor = db.query("sportData", new String[]{"userID", "sportType", "datestr", "t", "length",
                "duration", "speed", "energy", "avgHB"
                , "path", "picture", "extension", "steps", "pauses",
                "durAe", "durPause", "joule", "arrSteps", "arrLen", "arrCal", "arrHB", "arrJo",
                "dmKey", "uploadFlag", "sportModel", "stepsPerKm","stepsPerMi","secondsPerKm","secondsPerMi","altitudePerKm","altitudePerMi","city", "weatherTemp", "weatherType", "rateArrayType", "mapType",
                "weatherCode", "weatherStr", "respirationRate", "respirationRateMinute"}, "userID=?" +
                        " and (sportType = 'PLANK' or (sportType = 'UK' and sportModel = 10 )) and datestr=?", new String[]{getUserID(), "" + datestr}, null, null, "t desc , sportType desc");

        while (cursor.moveToNext()){
            SportInfoBean sportDataInfo = new SportInfoBean();
            sportDataInfo.setSportType(cursor.getString(cursor.getColumnIndex("sportType")));
            sportDataInfo.setDatestr(cursor.getString(cursor.getColumnIndex("datestr")));
            sportDataInfo.setT(cursor.getLong(cursor.getColumnIndex("t")));
            sportDataInfo.setLength(cursor.getFloat(cursor.getColumnIndex("length")));
            sportDataInfo.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
            sportDataInfo.setSpeed(cursor.getInt(cursor.getColumnIndex("speed")));
            sportDataInfo.setEnergy(cursor.getFloat(cursor.getColumnIndex("energy")));
            sportDataInfo.setAvgHB(cursor.getInt(cursor.getColumnIndex("avgHB")));
            String pathStr = cursor.getString(cursor.getColumnIndex("path"));
            if (pathStr != null && !pathStr.isEmpty()) {
                String[] arr = pathStr.split("#");
                double[] array = new double[arr.length];
                for (int i = 0; i < array.length; i++) {
                    array[i] = Double.valueOf(arr[i]);
                }
                sportDataInfo.setPath(array);
            }
            sportDataInfo.setPicture(cursor.getString(cursor.getColumnIndex("picture")));
            sportDataInfo.setExtension(cursor.getString(cursor.getColumnIndex("extension")));
            sportDataInfo.setSteps(cursor.getInt(cursor.getColumnIndex("steps")));
            sportDataInfo.setPauses(cursor.getInt(cursor.getColumnIndex("pauses")));
            sportDataInfo.setDurAe(cursor.getInt(cursor.getColumnIndex("durAe")));
            sportDataInfo.setDurPause(cursor.getInt(cursor.getColumnIndex("durPause")));
            sportDataInfo.setJoule(cursor.getInt(cursor.getColumnIndex("joule")));
            String arrSteps = cursor.getString(cursor.getColumnIndex("arrSteps"));
            if (arrSteps != null && !arrSteps.isEmpty()) {
                sportDataInfo.setArrSteps(SportMathConvetUtil.stringToIntArray(arrSteps.split(",")));
            } else {
                sportDataInfo.setArrSteps(new int[]{});
            }

            String arrLen = cursor.getString(cursor.getColumnIndex("arrLen"));
            if (arrLen != null && !arrLen.isEmpty()) {
                sportDataInfo.setArrLen(SportMathConvetUtil.stringToFloatArray(arrLen.split(",")));
            } else {
                sportDataInfo.setArrLen(new float[]{});
            }

            String arrCal = cursor.getString(cursor.getColumnIndex("arrCal"));
            if (arrCal != null && !arrCal.isEmpty()) {
                sportDataInfo.setArrCal(SportMathConvetUtil.stringToFloatArray(arrCal.split(",")));
            } else {
                sportDataInfo.setArrCal(new float[]{});
            }

            String arrHB = cursor.getString(cursor.getColumnIndex("arrHB"));
            if (arrHB != null && !arrHB.isEmpty()) {
                sportDataInfo.setArrHB(SportMathConvetUtil.stringToIntArray(arrHB.split(",")));
            } else {
                sportDataInfo.setArrHB(new int[]{});
            }

            String arrJo = cursor.getString(cursor.getColumnIndex("arrJo"));
            if (arrJo != null && !arrJo.isEmpty()) {
                sportDataInfo.setArrJo(SportMathConvetUtil.stringToIntArray(arrJo.split(",")));
            } else {
                sportDataInfo.setArrJo(new int[]{});
            }

            sportDataInfo.setDmKey(cursor.getString(cursor.getColumnIndex("dmKey")));
            sportDataInfo.setUploadFlag(cursor.getInt(cursor.getColumnIndex("uploadFlag")));
            sportDataInfo.setSportModel(cursor.getInt(cursor.getColumnIndex("sportModel")));

            String stepsPerKmStr = cursor.getString(cursor.getColumnIndex("stepsPerKm"));
            if (stepsPerKmStr != null && !stepsPerKmStr.isEmpty()) {
                sportDataInfo.setStepsPerKm(SportMathConvetUtil.stringToIntArray(stepsPerKmStr.split(",")));
            } else {
                sportDataInfo.setStepsPerKm(new int[]{});
            }

            String secondsPerKmStr = cursor.getString(cursor.getColumnIndex("secondsPerKm"));
            if (secondsPerKmStr != null && !secondsPerKmStr.isEmpty()) {
                sportDataInfo.setSecondsPerKm(SportMathConvetUtil.stringToIntArray(secondsPerKmStr.split(",")));
            } else {
                sportDataInfo.setSecondsPerKm(new int[]{});
            }

            //英里
            String stepsPerMiStr = cursor.getString(cursor.getColumnIndex("stepsPerMi"));
            if (stepsPerMiStr != null && !stepsPerMiStr.isEmpty()) {
                sportDataInfo.setStepsPerMi(SportMathConvetUtil.stringToIntArray(stepsPerMiStr.split(",")));
            } else {
                sportDataInfo.setStepsPerMi(new int[]{});
            }

            String secondsPerMiStr = cursor.getString(cursor.getColumnIndex("secondsPerMi"));
            if (secondsPerMiStr != null && !secondsPerMiStr.isEmpty()) {
                sportDataInfo.setSecondsPerMi(SportMathConvetUtil.stringToIntArray(secondsPerMiStr.split(",")));
            } else {
                sportDataInfo.setSecondsPerMi(new int[]{});
            }

            //海拔高度信息
            String altitudePerKm = cursor.getString(cursor.getColumnIndex("altitudePerKm"));
            if (altitudePerKm != null && !altitudePerKm.isEmpty()) {
                sportDataInfo.setAltitudePerKm(SportMathConvetUtil.stringToIntArray(altitudePerKm.split(",")));
            } else {
                sportDataInfo.setAltitudePerKm(new int[]{});
            }

            String altitudePerMi = cursor.getString(cursor.getColumnIndex("altitudePerMi"));
            if (altitudePerMi != null && !altitudePerMi.isEmpty()) {
                sportDataInfo.setAltitudePerMi(SportMathConvetUtil.stringToIntArray(altitudePerMi.split(",")));
            } else {
                sportDataInfo.setAltitudePerMi(new int[]{});
            }


            sportDataInfo.setCity(cursor.getString(cursor.getColumnIndex("city")));
            sportDataInfo.setWeatherTemp(cursor.getInt(cursor.getColumnIndex("weatherTemp")));
            sportDataInfo.setWeatherType(cursor.getInt(cursor.getColumnIndex("weatherType")));
            sportDataInfo.setWeatherCode(cursor.getString(cursor.getColumnIndex("weatherCode")));
            sportDataInfo.setWeatherStr(cursor.getString(cursor.getColumnIndex("weatherStr")));
            sportDataInfo.setRateArrayType(cursor.getInt(cursor.getColumnIndex("rateArrayType")));
            sportDataInfo.setMapType(cursor.getInt(cursor.getColumnIndex("mapType")));
            sportDataInfo.setRespirationRate(cursor.getInt(cursor.getColumnIndex("respirationRate")));
            sportDataInfo.setRespirationRateMinute(cursor.getInt(cursor.getColumnIndex("respirationRateMinute")));
            list.add(sportDataInfo);
        }
        cursor.close();
        close();
        return list;
    }

    //查找所有骑行日期
    public List<String> queryRide() {
        List<String> list = new ArrayList<>();
        if (helper==null){
            return list;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        // Distinct ride dates for the user in datestr text order, using the ride filter of
        // queryRideByDate. queryTotalRideByDay walks this list and sums durations per date.
        String sql = "select distinct(datestr) as date from sportData " +
                "where userID= '" + getUserID() + "' " +
                "and (sportType = 'RIDE' or (sportType ='DEVICE' and sportModel =7 )or (sportType ='UK' and sportModel in(3,6)))  order by date";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex("date")));
        }
        cursor.close();
        close();
        return list;
    }

    //查找所有室内骑行日期
    public List<String> queryIndoorRide() {
        List<String> list = new ArrayList<>();
        if (helper == null) {
            return list;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        // Distinct dates that have a 'DEVICE' record with sportModel 8 or a 'UK' record with
        // sportModel 15. queryTotalIndoorRideByDay uses the same condition for its per-date sums.
        String sql = "select distinct(datestr) as date from sportData " +
                "where userID= '" + getUserID() + "' " +
                "and  ((sportType ='DEVICE' and sportModel =8) or (sportType ='UK' and sportModel = 15) ) order by date";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex("date")));
        }
        cursor.close();
        close();
        return list;
    }

    //查找所有自由训练日期
    public List<String> queryFreeTrain() {
        List<String> list = new ArrayList<>();
        if (helper==null){
            return list;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        // Distinct dates with a 'FREETRAIN' record or a 'UK' record with sportModel 9.
        // queryTotalFreeTrainByDay sums energy over these dates.
        String sql = "select distinct(datestr) as date from sportData " +
                "where userID= '" + getUserID() + "' " +
                "and (sportType = 'FREETRAIN' or (sportType ='UK' and sportModel =9 ))  order by date";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex("date")));
        }

        cursor.close();
        close();
        return list;
    }


    //查找所有健走日期
    public List<String> queryWalk() {
        List<String> list = new ArrayList<>();
        if (helper==null){
            return list;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        // Distinct dates with a 'WALKING' record, a 'DEVICE' record with sportModel 2 or 4, or a
        // 'UK' record with sportModel 7 or 11. The per-day walking distance uses this same
        // condition.
        String sql = "select distinct(datestr) as date from sportData " +
                "where userID= '" + getUserID() + "' " +
                "and (sportType = 'WALKING' or (sportType ='DEVICE' and sportModel in (2,4)) or (sportType ='UK' and sportModel in(7,11) ))  order by date";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex("date")));
        }

        cursor.close();
        close();
        return list;
    }

    //查找所有徒步日期
    public List<String> queryHiking() {
        List<String> list = new ArrayList<>();
        if (helper==null){
            return list;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        // Distinct dates with a 'HIKING' record, a 'DEVICE' record with sportModel 5, or a 'UK'
        // record with sportModel 14. The string is assembled from three pieces, and the leading
        // space of " order by date" keeps the clause apart from the closing parenthesis.
        String sql = "select distinct(datestr) as date from sportData " +
                "where userID= '" + getUserID() + "' " +
                "and (sportType ='HIKING' or (sportType ='DEVICE' and sportModel = 5 ) or (sportType ='UK' and sportModel = 14 ))" +
                " order by date";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex("date")));
        }

        cursor.close();
        close();
        return list;
    }
    //查找所有登山机日期
    public List<String> queryStepper() {
        List<String> list = new ArrayList<>();
        if (helper == null) {
            return list;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        // Distinct dates that have a 'DEVICE' record with sportModel 6. Only 'DEVICE' rows are
        // checked in this list, and queryTotalStepperByDay uses the same condition.
        String sql = "select distinct(datestr) as date from sportData " +
                "where userID= '" + getUserID() + "' " +
                "and (sportType ='DEVICE' and sportModel = 6 )  order by date";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex("date")));
        }

        cursor.close();
        close();
        return list;
    }



    //查找所有划船机日期
    public List<String> queryBoating() {
        List<String> list = new ArrayList<>();
        if (helper==null){
            return list;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        // Distinct dates that have a 'DEVICE' record with sportModel 10. This list feeds
        // queryTotalBoatingByDay, whose sum query repeats the condition.
        String sql = "select distinct(datestr) as date from sportData " +
                "where userID= '" + getUserID() + "' " +
                "and (sportType ='DEVICE' and sportModel = 10 )  order by date";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex("date")));
        }

        cursor.close();
        close();
        return list;
    }

    //查找所有椭圆机日期
    public List<String> queryEllipticalMachine() {
        List<String> list = new ArrayList<>();
        if (helper==null){
            return list;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        // Distinct dates that have a 'DEVICE' record with sportModel 9.
        // queryTotalEllipticalMachineByDay sums durations over these dates.
        String sql = "select distinct(datestr) as date from sportData " +
                "where userID= '" + getUserID() + "' " +
                "and (sportType ='DEVICE' and sportModel = 9 )  order by date";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex("date")));
        }
        cursor.close();
        close();
        return list;
    }
    //查找所有休闲足球日期
    public List<String> queryFootball() {
        List<String> list = new ArrayList<>();
        if (helper == null) {
            return list;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        // Distinct dates that have a 'UK' record with sportModel 2. queryTotalFootballByDay sums
        // energy, not duration, over these dates.
        String sql = "select distinct(datestr) as date from sportData " +
                "where userID= '" + getUserID() + "' " +
                "and (sportType ='UK' and sportModel = 2 )  order by date";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex("date")));
        }

        cursor.close();
        close();
        return list;
    }
    //查找所有户外攀爬日期
    public List<String> queryClimb() {
        List<String> list=new ArrayList<>();
        if (helper==null){
            return list;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        // Distinct dates with a 'CLIMB' record or a 'UK' record with sportModel 1.
        // queryTotalClimbByDay sums energy over the same rows.
        String sql = "select distinct(datestr) as date from sportData " +
                "where userID= '" + getUserID() + "' " +
                "and (sportType ='CLIMB' or (sportType ='UK' and sportModel = 1) )  order by date";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex("date")));
        }

        cursor.close();
        close();
        return list;
    }

    //查找所有绳索日期
    public List<String> queryRope() {
        List<String> list=new ArrayList<>();
        if (helper==null){
            return list;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        // Distinct dates that have a 'UK' record with sportModel 4. The rope, breath, yoga,
        // spinning and ball-game lists below differ only in the sportModel value.
        String sql = "select distinct(datestr) as date from sportData " +
                "where userID= '" + getUserID() + "' " +
                "and (sportType ='UK' and sportModel = 4 )  order by date";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex("date")));
        }

        cursor.close();
        close();
        return list;
    }

    //查找所有呼吸日期
    public List<String> queryBreath() {
        List<String> list=new ArrayList<>();
        if (helper==null){
            return list;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        // Distinct dates that have a 'UK' record with sportModel 12. queryTotalBreathByDay sums
        // durations for these dates.
        String sql = "select distinct(datestr) as date from sportData " +
                "where userID= '" + getUserID() + "' " +
                "and (sportType ='UK' and sportModel = 12 )  order by date";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex("date")));
        }

        cursor.close();
        close();
        return list;
    }

    //查找所有瑜伽日期
    public List<String> queryYoga() {
        List<String> list=new ArrayList<>();
        if (helper==null){
            return list;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        // Distinct dates that have a 'UK' record with sportModel 13. An empty result makes
        // queryTotalYogaByDay return an empty list at once.
        String sql = "select distinct(datestr) as date from sportData " +
                "where userID= '" + getUserID() + "' " +
                "and (sportType ='UK' and sportModel = 13 )  order by date";

        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex("date")));
        }

        cursor.close();
        close();
        return list;
    }

    //查找所有动感单车日期
    public List<String> querySpinning() {
        List<String> list=new ArrayList<>();
        if (helper==null){
            return list;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        // Distinct dates that have a 'UK' record with sportModel 15, matching querySportByDate
        // type 15.
        String sql = "select distinct(datestr) as date from sportData " +
                "where userID= '" + getUserID() + "' " +
                "and (sportType ='UK' and sportModel = 15 )  order by date";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex("date")));
        }

        cursor.close();
        close();
        return list;
    }

    //查找所有篮球日期
    public List<String> queryBasketBall() {
        List<String> list=new ArrayList<>();
        if (helper==null){
            return list;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        // Distinct dates that have a 'UK' record with sportModel 19, matching querySportByDate
        // type 16.
        String sql = "select distinct(datestr) as date from sportData " +
                "where userID= '" + getUserID() + "' " +
                "and (sportType ='UK' and sportModel = 19 )  order by date";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex("date")));
        }

        cursor.close();
        close();
        return list;
    }

    //查找所有网球日期
    public List<String> queryTennis() {
        List<String> list=new ArrayList<>();
        if (helper==null){
            return list;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        // Distinct dates that have a 'UK' record with sportModel 20, matching querySportByDate
        // type 17.
        String sql = "select distinct(datestr) as date from sportData " +
                "where userID= '" + getUserID() + "' " +
                "and (sportType ='UK' and sportModel = 20 )  order by date";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex("date")));
        }

        cursor.close();
        close();
        return list;
    }

    //查找所有羽毛球日期
    public List<String> queryBadminton() {
        List<String> list=new ArrayList<>();
        if (helper==null){
            return list;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        // Distinct dates that have a 'UK' record with sportModel 21, matching querySportByDate
        // type 18.
        String sql = "select distinct(datestr) as date from sportData " +
                "where userID= '" + getUserID() + "' " +
                "and (sportType ='UK' and sportModel = 21 )  order by date";

        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex("date")));
        }

        cursor.close();
        close();
        return list;
    }
    //查找所有棒球日期
    public List<String> queryBaseBall() {
        List<String> list=new ArrayList<>();
        if (helper==null){
            return list;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        // Distinct dates that have a 'UK' record with sportModel 22, matching querySportByDate
        // type 19.
        String sql = "select distinct(datestr) as date from sportData " +
                "where userID= '" + getUserID() + "' " +
                "and (sportType ='UK' and sportModel = 22 )  order by date";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex("date")));
        }

        cursor.close();
        close();
        return list;
    }

    //查找所有橄榄球日期
    public List<String> queryRugby() {
        List<String> list=new ArrayList<>();
        if (helper==null){
            return list;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        // Distinct dates that have a 'UK' record with sportModel 23, matching querySportByDate
        // type 20.
        String sql = "select distinct(datestr) as date from sportData " +
                "where userID= '" + getUserID() + "' " +
                "and (sportType ='UK' and sportModel = 23 )  order by date";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex("date")));
        }

        cursor.close();
        close();
        return list;
    }
    //查找所有平板支撑日期
    public List<String> queryPlank() {
        List<String> list = new ArrayList<>();
        if (helper == null) {
            return list;
        }

        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        // Distinct dates with a 'PLANK' record or a 'UK' record with sportModel 10.
        // queryTotalPlankByDay visits exactly these dates.
        String sql = "select distinct(datestr) as date from sportData " +
                "where userID= '" + getUserID() + "' " +
                "and(sportType = 'PLANK' or (sportType='UK' and sportModel =10)) order by date";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex("date")));
        }
        cursor.close();
        close();
        return list;
    }


    /**
     * Builds one SportStatisticsBean per running day, holding that day's summed length. Days come
     * from queryRunDay in datestr text order, and a day whose sum is not above zero is skipped.
     */
    public List<SportStatisticsBean> queryTotalRunByDay(){
        List<SportStatisticsBean> datas=new ArrayList<>();
        // queryRunDay opens and releases the database on its own before this method fetches its
        // handle. That is why the date list is read before the getReadableDatabase call below.
        List<String> dateList=queryRunDay();
        // An empty date list ends the method before any database handle is taken, returning an
        // empty, non-null list.
        if (dateList==null||dateList.size()<=0){
            return datas;
        }
        if (helper==null){
            return datas;
        }
        // One handle serves all the per-date sum queries in the loop below and is released once
        // after the loop.
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        float distance=0;
        for (String currentDate : dateList) {
            // The sum uses the same running condition as queryRunDay, so each listed date has at
            // least one matching row. For a day with runs of 3.2 and 5.0, distance is 8.2.
            String sql="select sum(length) as distance from sportData " +
                    "where userID= '" + getUserID() + "' " +
                    "and (sportType in ('OUTDOOR','INDOOR') or (sportType ='DEVICE' and sportModel in(0,1,3)) or (sportType ='UK' and sportModel in(0,5,8))) and datestr = '"+currentDate + "'";
            Cursor cursor = db.rawQuery(sql,null);
            // The aggregate always returns one row, so this branch is taken for every date. The
            // distance check decides whether that day is kept.
            if (cursor.moveToFirst()){
                distance=cursor.getFloat(cursor.getColumnIndex("distance"));
                // A day whose matching rows all have length 0, for example treadmill entries saved
                // without distance, gives a sum of 0 and is left out, so the list can be shorter
                // than the date list.
                if (distance>0){
                    SportStatisticsBean model=new SportStatisticsBean();
                    // The bean's t comes from DateUtil.getDate applied to the datestr string, so
                    // the statistics carry that converted value rather than any record's t column.
                    model.setT(DateUtil.getDate(currentDate));
                    model.setTotalDistance(distance);
                    datas.add(model);
                }
            }
            // The cursor of each date is closed inside the loop. Otherwise one cursor per date
            // would stay open until close().
            cursor.close();
        }
        // close() runs once after the loop, matching the single handle fetched before it.
        close();
        return datas;
    }

    //骑行总时长（骑行有时长的记录总和）
    public List<SportStatisticsBean> queryTotalRideByDay(){
        List<SportStatisticsBean> datas=new ArrayList<>();
        // Same pattern as queryTotalRunByDay: the date list comes from queryRide, then duration,
        // not length, is summed per date.
        List<String> dateList=queryRide();
        if (dateList==null||dateList.size()<=0){
            return datas;
        }
        if (helper==null){
            return datas;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        int totalTime=0;
        for (String currentDate:dateList){
            // The SQL text contains "'RIDE'or" with no space. The condition is the same as in
            // queryRide, so each listed date has matching rows.
            String sql="select sum(duration) as totalDuration from sportData where userID='"
                    +getUserID()+"' " +
                    "and (sportType = 'RIDE'or (sportType ='DEVICE' and sportModel =7 )or (sportType ='UK' and sportModel in(3,6))) and datestr = '" +
                    currentDate+"'";
            Cursor cursor=db.rawQuery(sql,null);
            if (cursor.moveToFirst()){
                // The duration sum is read with getInt. With two rides of 1500 and 2100 on one
                // day, totalTime is 3600 and the day is kept.
                totalTime=cursor.getInt(cursor.getColumnIndex("totalDuration"));
                // A day whose ride durations add up to 0 is skipped. totalTime carries over
                // between loop passes, but it is reassigned from the cursor before each check.
                if (totalTime>0){
                    SportStatisticsBean model=new SportStatisticsBean();
                    model.setT(DateUtil.getDate(currentDate));
                    model.setTotalDuration(totalTime);
                    datas.add(model);
                }
            }
            cursor.close();
        }

        close();
        return datas;
    }

    //室内骑行总时长
    public List<SportStatisticsBean> queryTotalIndoorRideByDay(){
        List<SportStatisticsBean> datas=new ArrayList<>();
        // Date list for the indoor-ride condition; durations are summed per date and only positive
        // totals are kept.
        List<String> dateList=queryIndoorRide();
        if (dateList==null||dateList.size()<=0){
            return datas;
        }
        if (helper==null){
            return datas;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        int totalTime=0;
        for (String currentDate:dateList){
            String sql="select sum(duration) as totalDuration from sportData where userID='"
                    +getUserID()+"' " +
                    "and  ((sportType ='DEVICE' and sportModel = 8) or (sportType ='UK' and sportModel = 15)) and datestr = '" +
                    currentDate+"'";
            Cursor cursor=db.rawQuery(sql,null);
            if (cursor.moveToFirst()){
                totalTime=cursor.getInt(cursor.getColumnIndex("totalDuration"));
                if (totalTime>0){
                    SportStatisticsBean model=new SportStatisticsBean();
                    model.setT(DateUtil.getDate(currentDate));
                    model.setTotalDuration(totalTime);
                    datas.add(model);
                }
            }
            cursor.close();
        }

        close();
        return datas;
    }

    //自由训练总卡路里
    public List<SportStatisticsBean> queryTotalFreeTrainByDay(){
        List<SportStatisticsBean> datas=new ArrayList<>();
        List<String> dateList=queryFreeTrain();
        if (dateList==null||dateList.size()<=0){
            return datas;
        }
        if (helper==null){
            return datas;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        float totalCalories=0;
        for (String currentDate:dateList){
            // Sums energy, not duration, for free-training rows, so the beans get
            // setTotalCalories. With 120.5 and 80 on one day, totalCalories is 200.5.
            String sql="select sum(energy) as totalEnergy from sportData where userID='"
                    +getUserID()+"' " +
                    "and (sportType = 'FREETRAIN' or (sportType ='UK' and sportModel =9 )) and datestr = '" +
                    currentDate+"'";
            Cursor cursor=db.rawQuery(sql,null);
            if (cursor.moveToFirst()){
                totalCalories=cursor.getFloat(cursor.getColumnIndex("totalEnergy"));
                if (totalCalories>0){
                    SportStatisticsBean model=new SportStatisticsBean();
                    model.setT(DateUtil.getDate(currentDate));
                    model.setTotalCalories(totalCalories);
                    datas.add(model);
                }
            }
            cursor.close();
        }
        close();
        return datas;
    }


    //健走总里程
    public List<SportStatisticsBean> queryTotalWalkByDay(){
        List<SportStatisticsBean> datas=new ArrayList<>();
        List<String> dateList=queryWalk();
        if (dateList==null||dateList.size()<=0){
            return datas;
        }
        if (helper==null){
            return datas;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        float totalDistance=0;
        for (String currentDate:dateList){
            // Walking distance per day, using the same condition as queryWalk. A day with only
            // zero-length records is left out of the result.
            String sql="select sum(length) as distance from sportData where userID='"
                    +getUserID()+"' " +
                    "and (sportType = 'WALKING' or (sportType ='DEVICE' and sportModel in (2,4)) or (sportType ='UK' and sportModel in (7,11)) ) and datestr = '" +
                    currentDate+"'";
            Cursor cursor=db.rawQuery(sql,null);
            if (cursor.moveToFirst()){
                totalDistance=cursor.getFloat(cursor.getColumnIndex("distance"));
                if (totalDistance>0){
                    SportStatisticsBean model=new SportStatisticsBean();
                    model.setT(DateUtil.getDate(currentDate));
                    model.setTotalDistance(totalDistance);
                    datas.add(model);
                }
            }
            cursor.close();
        }
        close();
        return datas;
    }

    //徒步总里程
    public List<SportStatisticsBean> queryTotalHikingByDay(){
        List<SportStatisticsBean> datas=new ArrayList<>();
        List<String> dateList=queryHiking();
        if (dateList==null||dateList.size()<=0){
            return datas;
        }
        if (helper==null){
            return datas;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        float totalDistance=0;
        for (String currentDate:dateList){
            // Hiking distance per day with the condition of queryHiking. Length values are summed
            // as stored, with no unit conversion.
            String sql="select sum(length) as distance from sportData where userID='"
                    +getUserID()+"' " +
                    "and (sportType ='HIKING' or (sportType ='DEVICE' and sportModel = 5 ) or (sportType ='UK' and sportModel = 14 )) and datestr = '" +
                    currentDate+"'";
            Cursor cursor=db.rawQuery(sql,null);
            if (cursor.moveToFirst()){
                totalDistance=cursor.getFloat(cursor.getColumnIndex("distance"));
                if (totalDistance>0){
                    SportStatisticsBean model=new SportStatisticsBean();
                    model.setT(DateUtil.getDate(currentDate));
                    model.setTotalDistance(totalDistance);
                    datas.add(model);
                }
            }
            cursor.close();
        }
        close();
        return datas;
    }

    //登山机总时长
    public List<SportStatisticsBean> queryTotalStepperByDay(){
        List<SportStatisticsBean> datas=new ArrayList<>();
        List<String> dateList=queryStepper();
        if (dateList==null||dateList.size()<=0){
            return datas;
        }
        if (helper==null){
            return datas;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        int totalTime=0;
        for (String currentDate:dateList){
            // Daily duration for 'DEVICE' rows with sportModel 6, with the date list from
            // queryStepper.
            String sql="select sum(duration) as totalDuration from sportData where userID='"
                    +getUserID()+"' " +
                    "and (sportType ='DEVICE' and sportModel = 6 ) and datestr = '" +
                    currentDate+"'";
            Cursor cursor=db.rawQuery(sql,null);
            if (cursor.moveToFirst()){
                totalTime=cursor.getInt(cursor.getColumnIndex("totalDuration"));
                if (totalTime>0){
                    SportStatisticsBean model=new SportStatisticsBean();
                    model.setT(DateUtil.getDate(currentDate));
                    model.setTotalDuration(totalTime);
                    datas.add(model);
                }
            }
            cursor.close();
        }
        close();
        return datas;
    }

    //划船机总时长
    public List<SportStatisticsBean> queryTotalBoatingByDay(){
        List<SportStatisticsBean> datas=new ArrayList<>();
        List<String> dateList=queryBoating();
        if (dateList==null||dateList.size()<=0){
            return datas;
        }
        if (helper==null){
            return datas;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        int totalTime=0;
        for (String currentDate:dateList){
            // Daily duration for 'DEVICE' rows with sportModel 10. Days summing to 0 are dropped.
            String sql="select sum(duration) as totalDuration from sportData where userID='"
                    +getUserID()+"' " +
                    "and (sportType ='DEVICE' and sportModel = 10 ) and datestr = '" +
                    currentDate+"'";
            Cursor cursor=db.rawQuery(sql,null);
            if (cursor.moveToFirst()){
                totalTime=cursor.getInt(cursor.getColumnIndex("totalDuration"));
                if (totalTime>0){
                    SportStatisticsBean model=new SportStatisticsBean();
                    model.setT(DateUtil.getDate(currentDate));
                    model.setTotalDuration(totalTime);
                    datas.add(model);
                }
            }
            cursor.close();
        }
        close();
        return datas;
    }

    //椭圆机总时长
    public List<SportStatisticsBean> queryTotalEllipticalMachineByDay(){
        List<SportStatisticsBean> datas=new ArrayList<>();
        List<String> dateList=queryEllipticalMachine();
        if (dateList==null||dateList.size()<=0){
            return datas;
        }
        if (helper==null){
            return datas;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        int totalTime=0;
        for (String currentDate:dateList){
            // Daily duration for 'DEVICE' rows with sportModel 9, one sum query per date from
            // queryEllipticalMachine.
            String sql="select sum(duration) as totalDuration from sportData where userID='"
                    +getUserID()+"' " +
                    "and (sportType ='DEVICE' and sportModel = 9 ) and datestr = '" +
                    currentDate+"'";
            Cursor cursor=db.rawQuery(sql,null);
            if (cursor.moveToFirst()){
                totalTime=cursor.getInt(cursor.getColumnIndex("totalDuration"));
                if (totalTime>0){
                    SportStatisticsBean model=new SportStatisticsBean();
                    model.setT(DateUtil.getDate(currentDate));
                    model.setTotalDuration(totalTime);
                    datas.add(model);
                }
            }
            cursor.close();
        }
        close();
        return datas;
    }
    //休闲足球总卡路里
    public List<SportStatisticsBean> queryTotalFootballByDay(){
        List<SportStatisticsBean> datas=new ArrayList<>();
        List<String> dateList=queryFootball();
        if (dateList==null||dateList.size()<=0){
            return datas;
        }
        if (helper==null){
            return datas;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        float totalCalories=0;
        for (String currentDate:dateList){
            // Daily energy for 'UK' rows with sportModel 2, stored through setTotalCalories rather
            // than a duration.
            String sql="select sum(energy) as totalEnergy from sportData where userID='"
                    +getUserID()+"' " +
                    "and (sportType ='UK' and sportModel = 2 ) and datestr = '" +
                    currentDate+"'";
            Cursor cursor=db.rawQuery(sql,null);
            if (cursor.moveToFirst()){
                totalCalories=cursor.getFloat(cursor.getColumnIndex("totalEnergy"));
                if (totalCalories>0){
                    SportStatisticsBean model=new SportStatisticsBean();
                    model.setT(DateUtil.getDate(currentDate));
                    model.setTotalCalories(totalCalories);
                    datas.add(model);
                }
            }
            cursor.close();
        }
        close();
        return datas;
    }

    //户外登山总卡路里
    public List<SportStatisticsBean> queryTotalClimbByDay(){
        List<SportStatisticsBean> datas=new ArrayList<>();
        List<String> dateList=queryClimb();
        if (dateList==null||dateList.size()<=0){
            return datas;
        }
        if (helper==null){
            return datas;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        float totalCalories=0;
        for (String currentDate:dateList){
            // Daily energy for 'CLIMB' rows and 'UK' rows with sportModel 1, matching the
            // condition of queryClimb.
            String sql="select sum(energy) as totalEnergy from sportData where userID='"
                    +getUserID()+"' " +
                    "and (sportType ='CLIMB' or (sportType ='UK' and sportModel = 1) ) and datestr = '" +
                    currentDate+"'";
            Cursor cursor=db.rawQuery(sql,null);
            if (cursor.moveToFirst()){
                totalCalories=cursor.getFloat(cursor.getColumnIndex("totalEnergy"));
                if (totalCalories>0){
                    SportStatisticsBean model=new SportStatisticsBean();
                    model.setT(DateUtil.getDate(currentDate));
                    model.setTotalCalories(totalCalories);
                    datas.add(model);
                }
            }
            cursor.close();
        }
        close();
        return datas;
    }

    //绳索总时长
    public List<SportStatisticsBean> queryTotalRopeByDay(){
        List<SportStatisticsBean> datas=new ArrayList<>();
        List<String> dateList=queryRope();
        if (dateList==null||dateList.size()<=0){
            return datas;
        }
        if (helper==null){
            return datas;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        int totalTime=0;
        for (String currentDate:dateList){
            // Daily duration for 'UK' rows with sportModel 4. This and the following duration
            // totals share the loop shape of queryTotalRideByDay.
            String sql="select sum(duration) as totalDuration from sportData where userID='"
                    +getUserID()+"' " +
                    "and (sportType ='UK' and sportModel = 4 ) and datestr = '" +
                    currentDate+"'";
            Cursor cursor=db.rawQuery(sql,null);
            if (cursor.moveToFirst()){
                totalTime=cursor.getInt(cursor.getColumnIndex("totalDuration"));
                if (totalTime>0){
                    SportStatisticsBean model=new SportStatisticsBean();
                    model.setT(DateUtil.getDate(currentDate));
                    model.setTotalDuration(totalTime);
                    datas.add(model);
                }
            }
            cursor.close();
        }
        close();
        return datas;
    }
    //呼吸总时长
    public List<SportStatisticsBean> queryTotalBreathByDay(){
        List<SportStatisticsBean> datas=new ArrayList<>();
        List<String> dateList=queryBreath();
        if (dateList==null||dateList.size()<=0){
            return datas;
        }
        if (helper==null){
            return datas;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        int totalTime=0;
        for (String currentDate:dateList){
            // Daily duration for 'UK' rows with sportModel 12, over the dates from queryBreath.
            String sql="select sum(duration) as totalDuration from sportData where userID='"
                    +getUserID()+"' " +
                    "and (sportType ='UK' and sportModel = 12 ) and datestr = '" +
                    currentDate+"'";
            Cursor cursor=db.rawQuery(sql,null);
            if (cursor.moveToFirst()){
                totalTime=cursor.getInt(cursor.getColumnIndex("totalDuration"));
                if (totalTime>0){
                    SportStatisticsBean model=new SportStatisticsBean();
                    model.setT(DateUtil.getDate(currentDate));
                    model.setTotalDuration(totalTime);
                    datas.add(model);
                }
            }
            cursor.close();
        }
        close();
        return datas;
    }

    //瑜伽总时长
    public List<SportStatisticsBean> queryTotalYogaByDay(){
        List<SportStatisticsBean> datas=new ArrayList<>();
        List<String> dateList=queryYoga();
        if (dateList==null||dateList.size()<=0){
            return datas;
        }
        if (helper==null){
            return datas;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        int totalTime=0;
        for (String currentDate:dateList){
            // Daily duration for 'UK' rows with sportModel 13, over the dates from queryYoga.
            String sql="select sum(duration) as totalDuration from sportData where userID='"
                    +getUserID()+"' " +
                    "and (sportType ='UK' and sportModel = 13 ) and datestr = '" +
                    currentDate+"'";
            Cursor cursor=db.rawQuery(sql,null);
            if (cursor.moveToFirst()){
                totalTime=cursor.getInt(cursor.getColumnIndex("totalDuration"));
                if (totalTime>0){
                    SportStatisticsBean model=new SportStatisticsBean();
                    model.setT(DateUtil.getDate(currentDate));
                    model.setTotalDuration(totalTime);
                    datas.add(model);
                }
            }
            cursor.close();
        }
        close();
        return datas;
    }

    //动感单车总时长
    public List<SportStatisticsBean> queryTotalSpinningByDay(){
        List<SportStatisticsBean> datas=new ArrayList<>();
        List<String> dateList=querySpinning();
        if (dateList==null||dateList.size()<=0){
            return datas;
        }
        if (helper==null){
            return datas;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        int totalTime=0;
        for (String currentDate:dateList){
            // Daily duration for 'UK' rows with sportModel 15, over the dates from querySpinning.
            String sql="select sum(duration) as totalDuration from sportData where userID='"
                    +getUserID()+"' " +
                    "and (sportType ='UK' and sportModel = 15 ) and datestr = '" +
                    currentDate+"'";
            Cursor cursor=db.rawQuery(sql,null);
            if (cursor.moveToFirst()){
                totalTime=cursor.getInt(cursor.getColumnIndex("totalDuration"));
                if (totalTime>0){
                    SportStatisticsBean model=new SportStatisticsBean();
                    model.setT(DateUtil.getDate(currentDate));
                    model.setTotalDuration(totalTime);
                    datas.add(model);
                }
            }
            cursor.close();
        }
        close();
        return datas;
    }

    //篮球总时长
    public List<SportStatisticsBean> queryTotalBasketBallByDay(){
        List<SportStatisticsBean> datas=new ArrayList<>();
        List<String> dateList=queryBasketBall();
        if (dateList==null||dateList.size()<=0){
            return datas;
        }
        if (helper==null){
            return datas;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        int totalTime=0;
        for (String currentDate:dateList){
            // Daily duration for 'UK' rows with sportModel 19, over the dates from
            // queryBasketBall.
            String sql="select sum(duration) as totalDuration from sportData where userID='"
                    +getUserID()+"' " +
                    "and (sportType ='UK' and sportModel = 19 ) and datestr = '" +
                    currentDate+"'";
            Cursor cursor=db.rawQuery(sql,null);
            if (cursor.moveToFirst()){
                totalTime=cursor.getInt(cursor.getColumnIndex("totalDuration"));
                if (totalTime>0){
                    SportStatisticsBean model=new SportStatisticsBean();
                    model.setT(DateUtil.getDate(currentDate));
                    model.setTotalDuration(totalTime);
                    datas.add(model);
                }
            }
            cursor.close();
        }
        close();
        return datas;
    }
    //网球总时长
    public List<SportStatisticsBean> queryTotalTennisByDay(){
        List<SportStatisticsBean> datas=new ArrayList<>();
        List<String> dateList=queryTennis();
        if (dateList==null||dateList.size()<=0){
            return datas;
        }
        if (helper==null){
            return datas;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        int totalTime=0;
        for (String currentDate:dateList){
            // Daily duration for 'UK' rows with sportModel 20, over the dates from queryTennis.
            String sql="select sum(duration) as totalDuration from sportData where userID='"
                    +getUserID()+"' " +
                    "and (sportType ='UK' and sportModel = 20 ) and datestr = '" +
                    currentDate+"'";
            Cursor cursor=db.rawQuery(sql,null);
            if (cursor.moveToFirst()){
                totalTime=cursor.getInt(cursor.getColumnIndex("totalDuration"));
                if (totalTime>0){
                    SportStatisticsBean model=new SportStatisticsBean();
                    model.setT(DateUtil.getDate(currentDate));
                    model.setTotalDuration(totalTime);
                    datas.add(model);
                }
            }
            cursor.close();
        }
        close();
        return datas;
    }

    //羽毛球总时长
    public List<SportStatisticsBean> queryTotalBadmintonByDay(){
        List<SportStatisticsBean> datas=new ArrayList<>();
        List<String> dateList=queryBadminton();
        if (dateList==null||dateList.size()<=0){
            return datas;
        }
        if (helper==null){
            return datas;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        int totalTime=0;
        for (String currentDate:dateList){
            // Daily duration for 'UK' rows with sportModel 21, over the dates from queryBadminton.
            String sql="select sum(duration) as totalDuration from sportData where userID='"
                    +getUserID()+"' " +
                    "and (sportType ='UK' and sportModel = 21 ) and datestr = '" +
                    currentDate+"'";
            Cursor cursor=db.rawQuery(sql,null);
            if (cursor.moveToFirst()){
                totalTime=cursor.getInt(cursor.getColumnIndex("totalDuration"));
                if (totalTime>0){
                    SportStatisticsBean model=new SportStatisticsBean();
                    model.setT(DateUtil.getDate(currentDate));
                    model.setTotalDuration(totalTime);
                    datas.add(model);
                }
            }
            cursor.close();
        }
        close();
        return datas;
    }

    //棒球总时长
    public List<SportStatisticsBean> queryTotalBaseBallByDay(){
        List<SportStatisticsBean> datas=new ArrayList<>();
        List<String> dateList=queryBaseBall();
        if (dateList==null||dateList.size()<=0){
            return datas;
        }
        if (helper==null){
            return datas;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        int totalTime=0;
        for (String currentDate:dateList){
            // Daily duration for 'UK' rows with sportModel 22, over the dates from queryBaseBall.
            String sql="select sum(duration) as totalDuration from sportData where userID='"
                    +getUserID()+"' " +
                    "and (sportType ='UK' and sportModel = 22 ) and datestr = '" +
                    currentDate+"'";
            Cursor cursor=db.rawQuery(sql,null);
            if (cursor.moveToFirst()){
                totalTime=cursor.getInt(cursor.getColumnIndex("totalDuration"));
                if (totalTime>0){
                    SportStatisticsBean model=new SportStatisticsBean();
                    model.setT(DateUtil.getDate(currentDate));
                    model.setTotalDuration(totalTime);
                    datas.add(model);
                }
            }
            cursor.close();
        }
        close();
        return datas;
    }

    //橄榄球总时长
    public List<SportStatisticsBean> queryTotalRugbyByDay(){
        List<SportStatisticsBean> datas=new ArrayList<>();
        List<String> dateList=queryRugby();
        if (dateList==null||dateList.size()<=0){
            return datas;
        }
        if (helper==null){
            return datas;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        int totalTime=0;
        for (String currentDate:dateList){
            // Daily duration for 'UK' rows with sportModel 23, over the dates from queryRugby.
            String sql="select sum(duration) as totalDuration from sportData where userID='"
                    +getUserID()+"' " +
                    "and (sportType ='UK' and sportModel = 23 ) and datestr = '" +
                    currentDate+"'";
            Cursor cursor=db.rawQuery(sql,null);
            if (cursor.moveToFirst()){
                totalTime=cursor.getInt(cursor.getColumnIndex("totalDuration"));
                if (totalTime>0){
                    SportStatisticsBean model=new SportStatisticsBean();
                    model.setT(DateUtil.getDate(currentDate));
                    model.setTotalDuration(totalTime);
                    datas.add(model);
                }
            }
            cursor.close();
        }
        close();
        return datas;
    }

    //统计所有支撑时间
    public List<PlankStatisticsBean> queryTotalPlankByDay() {
        // Unlike the other per-day totals, this reads each plank row's duration rather than a SQL
        // sum. It divides each by 1000 and records the day's total, its highest value and the list
        // of kept values.
        List<PlankStatisticsBean> datas = new ArrayList<>();
        // The dates come from queryPlank, so they cover 'PLANK' rows and 'UK' rows with sportModel
        // 10, the same rows the loop query selects.
        List<String> dateList = queryPlank();
        if (dateList == null || dateList.size() <= 0) {
            return datas;
        }
        if (helper == null) {
            return datas;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        // duration is reused across rows and dates, but it is overwritten from the cursor before
        // every use.
        int duration = 0;
        for (String currentDate : dateList) {
            // Selects the single duration column for every plank row of the date, with no
            // aggregate. The loop below therefore sees each session separately.
            String sql = "select duration from sportData " +
                    "where userID= '" + getUserID() + "' " +
                    "and (sportType = 'PLANK' or (sportType='UK' and sportModel =10)) and datestr = '" + currentDate + "'";
            Cursor cursor = db.rawQuery(sql, null);
            // A bean is created and added for every listed date, even when no duration survives
            // the division. Such a day is reported with a highest value of 0 and an empty
            // durations list, unlike the other per-day methods, which skip zero days.
            PlankStatisticsBean model = new PlankStatisticsBean();
            model.setT(DateUtil.getDate(currentDate));
            int maxDuration = 0;
            List<Integer> durations = new ArrayList<>();
            while (cursor.moveToNext()) {
                duration = cursor.getInt(cursor.getColumnIndex("duration"));
                // Integer division drops the remainder. For durations 65400, 800 and 30000, the
                // values become 65, 0 and 30.
                duration = duration / 1000;
                // Values that became 0 are skipped. In the example, the 800 entry is dropped, the
                // running total grows by 65 and 30, the highest is 65, and durations is [65, 30].
                if (duration > 0) {
                    maxDuration = Math.max(maxDuration, duration);
                    model.setTotalDuration(model.getTotalDuration() + duration);
                    durations.add(duration);
                }
            }

            cursor.close();
            // The highest value is set only after all rows of the date have been read, so it
            // reflects the whole day.
            model.setHighestDuration(maxDuration);
            model.setDurations(durations);
            datas.add(model);
        }
        // A single close() after the loop releases the one handle used for all dates.
        close();
        return datas;
    }


    //查询所有运动数据
    public List<SportInfoBean> queryAll() {
        // Returns every record of the current user, newest t first, with ties by sportType
        // descending. Beans are built with the same column rules as queryByDate.
        List<SportInfoBean> list = new ArrayList<>();
        if (helper==null){
            return list;
        }
        db = SportDaoManager.getInstance(helper).getReadableDatabase();
        // The selection has only the userID placeholder, so every sportType and date is returned.
        // On a long history this builds one bean per stored row in memory.
        Cursor cursor = db.query("sportData", new String[]{"userID", "sportType", "datestr", "t", "length",
                "duration", "speed", "energy", "avgHB"
                , "path", "picture", "extension", "steps", "pauses",
                "durAe", "durPause", "joule", "arrSteps", "arrLen", "arrCal", "arrHB", "arrJo",
                "dmKey", "uploadFlag", "sportModel", "stepsPerKm","stepsPerMi","secondsPerKm","secondsPerMi","altitudePerKm","altitudePerMi","city", "weatherTemp", "weatherType", "rateArrayType", "mapType",
                "weatherCode", "weatherStr", "respirationRate", "respirationRateMinute"}, "userID=?", new String[]{getUserID()}, null, null, "t desc , sportType desc");

        while (cursor.moveToNext()){
            SportInfoBean sportDataInfo = new SportInfoBean();
            // sportType and energy are read into locals before being set on the bean. The
            // resulting values are the same as in the other readers, which set them directly.
            String sportType=cursor.getString(cursor.getColumnIndex("sportType"));
            float energy=cursor.getFloat(cursor.getColumnIndex("energy"));
            sportDataInfo.setSportType(sportType);
            sportDataInfo.setDatestr(cursor.getString(cursor.getColumnIndex("datestr")));
            sportDataInfo.setT(cursor.getLong(cursor.getColumnIndex("t")));
            sportDataInfo.setLength(cursor.getFloat(cursor.getColumnIndex("length")));
            sportDataInfo.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
            sportDataInfo.setSpeed(cursor.getInt(cursor.getColumnIndex("speed")));
            sportDataInfo.setEnergy(energy);
            sportDataInfo.setAvgHB(cursor.getInt(cursor.getColumnIndex("avgHB")));
            String pathStr = cursor.getString(cursor.getColumnIndex("path"));
            if (pathStr != null && !pathStr.isEmpty()) {
                String[] arr = pathStr.split("#");
                double[] array = new double[arr.length];
                for (int i = 0; i < array.length; i++) {
                    array[i] = Double.valueOf(arr[i]);
                }
                sportDataInfo.setPath(array);
            }
            sportDataInfo.setPicture(cursor.getString(cursor.getColumnIndex("picture")));
            sportDataInfo.setExtension(cursor.getString(cursor.getColumnIndex("extension")));
            sportDataInfo.setSteps(cursor.getInt(cursor.getColumnIndex("steps")));
            sportDataInfo.setPauses(cursor.getInt(cursor.getColumnIndex("pauses")));
            sportDataInfo.setDurAe(cursor.getInt(cursor.getColumnIndex("durAe")));
            sportDataInfo.setDurPause(cursor.getInt(cursor.getColumnIndex("durPause")));
            sportDataInfo.setJoule(cursor.getInt(cursor.getColumnIndex("joule")));
            String arrSteps = cursor.getString(cursor.getColumnIndex("arrSteps"));
            if (arrSteps != null && !arrSteps.isEmpty()) {
                sportDataInfo.setArrSteps(SportMathConvetUtil.stringToIntArray(arrSteps.split(",")));
            } else {
                sportDataInfo.setArrSteps(new int[]{});
            }

            String arrLen = cursor.getString(cursor.getColumnIndex("arrLen"));
            if (arrLen != null && !arrLen.isEmpty()) {
                sportDataInfo.setArrLen(SportMathConvetUtil.stringToFloatArray(arrLen.split(",")));
            } else {
                sportDataInfo.setArrLen(new float[]{});
            }

            String arrCal = cursor.getString(cursor.getColumnIndex("arrCal"));
            if (arrCal != null && !arrCal.isEmpty()) {
                sportDataInfo.setArrCal(SportMathConvetUtil.stringToFloatArray(arrCal.split(",")));
            } else {
                sportDataInfo.setArrCal(new float[]{});
            }

            String arrHB = cursor.getString(cursor.getColumnIndex("arrHB"));
            if (arrHB != null && !arrHB.isEmpty()) {
                sportDataInfo.setArrHB(SportMathConvetUtil.stringToIntArray(arrHB.split(",")));
            } else {
                sportDataInfo.setArrHB(new int[]{});
            }

            String arrJo = cursor.getString(cursor.getColumnIndex("arrJo"));
            if (arrJo != null && !arrJo.isEmpty()) {
                sportDataInfo.setArrJo(SportMathConvetUtil.stringToIntArray(arrJo.split(",")));
            } else {
                sportDataInfo.setArrJo(new int[]{});
            }

            sportDataInfo.setDmKey(cursor.getString(cursor.getColumnIndex("dmKey")));
            sportDataInfo.setUploadFlag(cursor.getInt(cursor.getColumnIndex("uploadFlag")));
            sportDataInfo.setSportModel(cursor.getInt(cursor.getColumnIndex("sportModel")));

            String stepsPerKmStr = cursor.getString(cursor.getColumnIndex("stepsPerKm"));
            if (stepsPerKmStr != null && !stepsPerKmStr.isEmpty()) {
                sportDataInfo.setStepsPerKm(SportMathConvetUtil.stringToIntArray(stepsPerKmStr.split(",")));
            } else {
                sportDataInfo.setStepsPerKm(new int[]{});
            }

            String secondsPerKmStr = cursor.getString(cursor.getColumnIndex("secondsPerKm"));
            if (secondsPerKmStr != null && !secondsPerKmStr.isEmpty()) {
                sportDataInfo.setSecondsPerKm(SportMathConvetUtil.stringToIntArray(secondsPerKmStr.split(",")));
            } else {
                sportDataInfo.setSecondsPerKm(new int[]{});
            }



            //英里
            String stepsPerMiStr = cursor.getString(cursor.getColumnIndex("stepsPerMi"));
            if (stepsPerMiStr != null && !stepsPerMiStr.isEmpty()) {
                sportDataInfo.setStepsPerMi(SportMathConvetUtil.stringToIntArray(stepsPerMiStr.split(",")));
            } else {
                sportDataInfo.setStepsPerMi(new int[]{});
            }

            String secondsPerMiStr = cursor.getString(cursor.getColumnIndex("secondsPerMi"));
            if (secondsPerMiStr != null && !secondsPerMiStr.isEmpty()) {
                sportDataInfo.setSecondsPerMi(SportMathConvetUtil.stringToIntArray(secondsPerMiStr.split(",")));
            } else {
                sportDataInfo.setSecondsPerMi(new int[]{});
            }




            //海拔高度信息
            String altitudePerKm = cursor.getString(cursor.getColumnIndex("altitudePerKm"));
            if (altitudePerKm != null && !altitudePerKm.isEmpty()) {
                sportDataInfo.setAltitudePerKm(SportMathConvetUtil.stringToIntArray(altitudePerKm.split(",")));
            } else {
                sportDataInfo.setAltitudePerKm(new int[]{});
            }

            String altitudePerMi = cursor.getString(cursor.getColumnIndex("altitudePerMi"));
            if (altitudePerMi != null && !altitudePerMi.isEmpty()) {
                sportDataInfo.setAltitudePerMi(SportMathConvetUtil.stringToIntArray(altitudePerMi.split(",")));
            } else {
                sportDataInfo.setAltitudePerMi(new int[]{});
            }


            sportDataInfo.setCity(cursor.getString(cursor.getColumnIndex("city")));
            sportDataInfo.setWeatherTemp(cursor.getInt(cursor.getColumnIndex("weatherTemp")));
            sportDataInfo.setWeatherType(cursor.getInt(cursor.getColumnIndex("weatherType")));
            sportDataInfo.setWeatherCode(cursor.getString(cursor.getColumnIndex("weatherCode")));
            sportDataInfo.setWeatherStr(cursor.getString(cursor.getColumnIndex("weatherStr")));
            sportDataInfo.setRateArrayType(cursor.getInt(cursor.getColumnIndex("rateArrayType")));
            sportDataInfo.setMapType(cursor.getInt(cursor.getColumnIndex("mapType")));
            sportDataInfo.setRespirationRate(cursor.getInt(cursor.getColumnIndex("respirationRate")));
            sportDataInfo.setRespirationRateMinute(cursor.getInt(cursor.getColumnIndex("respirationRateMinute")));
            list.add(sportDataInfo);
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * queryByT returning null selects save, and a bean selects update keyed by userID and t. Each
     * of the two calls opens and releases the database itself, so this method keeps no handle
     * between the check and the write. When helper is null, queryByT returns null and save returns
     * at once.
     */
    public void insertOrUpdate(SportInfoBean bean){
        //通过时间戳判断数据库中是否有数据
        if (queryByT(bean.getT()) == null) {
            //如果没有就保存这条数据
            save(bean);
        } else {
            //有就根据时间戳进行更新数据
            update(bean);
        }
    }
    /**
     * Reads the user id through UserManager on every call, using the application context, so all
     * scoping follows whichever user UserManager reports at the moment of the query.
     */
    private String getUserID(){
        return UserManager.getInstance(context).getUserID();
    }
    /**
     * 关闭数据库
     */
    private void close() {
        // When helper is null nothing was opened through the manager, so there is nothing to
        // release.
        if (helper==null){
            return;
        }
        // Releases through the same SportDaoManager instance that handed out the handle. db is not
        // cleared, so after this call it holds a handle the manager has been told to close.
        SportDaoManager.getInstance(helper).closeDatabase();
    }
}
