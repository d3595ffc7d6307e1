/*
 * Defines the badge database file, its version and the single table created on first open.
 * onUpgrade is empty, so raising DB_VERSION leaves existing tables as they are.
 */
package com.eltavel.fitup.setup.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BadgeHelper extends SQLiteOpenHelper {
	public static final String BD_NAME = "badge.db";
	public static final int DB_VERSION = 1;
	public static final String TABLE_NAME = "badge";

	public BadgeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder b = new StringBuilder();
		// Nothing is unique except _id, so the same badge can be stored many times for one user.
		b.append("create table badge(_id integer primary key autoincrement,");
		b.append("userID varchar, badgeID int , datestr varchar,  t long)");
			db.execSQL(b.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
