/*
 * Creates one table of username and password rows in its own database file; with no upgrade steps
 * and no version constant, the schema stays as onCreate builds it.
 */
package com.eltavel.fitup.login.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserInfoHelper extends SQLiteOpenHelper {
    public static final String DB_NAME="userinfo.db";
    public static final String TABLE_NAME="userinfo";

    public UserInfoHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        //操作数据库：创建（建表）
        String sql="create table userInfo(_id integer primary key autoincrement,username varchar,password varchar)";
        sqLiteDatabase.execSQL(sql);
    }

    /**
     * Raising the version passed to this helper runs no ALTER, so an existing table keeps its two
     * data columns and only the stored version number moves up.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        //此处的数据库升级和UserInfoResultHelper不同，详见UserInfoResultHelper中的注释

    }
}
