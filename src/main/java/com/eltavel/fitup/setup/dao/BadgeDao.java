/*
 * Stores badge awards as rows of user id, badge id, date string and time t, with lookups by date,
 * by badge, and by badge within a time range. Each public method gets a database from
 * BadgeDaoManager for the current helper, runs one statement, then calls close(). The db field
 * only carries that handle within a single call. Lists come back ordered by t, with newest first
 * only in query().
 */
package com.eltavel.fitup.setup.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.setup.db.BadgeHelper;
import com.eltavel.fitup.setup.model.Badge;
import com.eltavel.fitup.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes badge rows for the current user (insert2 and deleteAll2 for the user id given),
 * opening and closing the database around every call.
 */
public class BadgeDao {
	private final Context context;
	private SQLiteDatabase db;
	private BadgeHelper helper;

	public BadgeDao(Context context) {
		// Keeps the application context so the DAO does not hold on to an Activity.
		this.context = context.getApplicationContext();
		initHelper();
	}

	private void initHelper() {
		helper = new BadgeHelper(context, BadgeHelper.BD_NAME, null, BadgeHelper.DB_VERSION);
	}

	public void insert(Badge bean) {
		db = BadgeDaoManager.getInstance(helper).getWritableDatabase();
		ContentValues values = new ContentValues();
		setValue(bean, values);
		db.insert(BadgeHelper.TABLE_NAME, null, values);
		close();
	}

	private void setValue(Badge bean, ContentValues values) {
		// The row's owner comes from UserManager, not from the bean.
		values.put("userID", UserManager.getInstance(context).getUserID());
		values.put("badgeID", bean.getBadgeID());
		values.put("datestr", bean.getDatestr());
		values.put("t", bean.getT());
	}
	public void insert2(Badge bean,String uid) {
		db = BadgeDaoManager.getInstance(helper).getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("userID", uid);
		values.put("badgeID", bean.getBadgeID());
		values.put("datestr", bean.getDatestr());
		values.put("t",  bean.getT());
		db.insert(BadgeHelper.TABLE_NAME, null, values);
		close();
	}

	/**
	 * Matches on user and badge only, so every stored row for that badge, if several exist, gets
	 * the same datestr and t.
	 */
	public void update(Badge bean) {
		db = BadgeDaoManager.getInstance(helper).getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("datestr", bean.getDatestr());
		values.put("t", bean.getT());
		// badgeID is bound as text. The int column's integer affinity lets SQLite match it as a
		// number.
		db.update(BadgeHelper.TABLE_NAME, values, "userID=? and badgeID=?", new String[]{UserManager.getInstance(context).getUserID(), bean.getBadgeID()+""});
		close();
	}

	public void deleteAll() {
		db = BadgeDaoManager.getInstance(helper).getWritableDatabase();
		db.delete(BadgeHelper.TABLE_NAME, "userID=? ", new String[]{UserManager.getInstance(context).getUserID()});
		close();
	}
	public void deleteAll2(String uid) {
		db = BadgeDaoManager.getInstance(helper).getWritableDatabase();
		db.delete(BadgeHelper.TABLE_NAME, "userID=? ", new String[]{uid});
		close();
	}
	/**
	 * Removes all rows for that badge on that date string, duplicates included.
	 */
	public void delete(int badgeID,String datestr) {
		db = BadgeDaoManager.getInstance(helper).getWritableDatabase();
		db.delete(BadgeHelper.TABLE_NAME, "userID=? and badgeID=? and datestr=?", new String[]{UserManager.getInstance(context).getUserID(), badgeID+"",datestr});
		close();
	}
	public List<Badge> query() {
		List<Badge> data = new ArrayList<>();
		db = BadgeDaoManager.getInstance(helper).getReadableDatabase();
		// Newest first, while the other queries sort by t ascending. userID is selected, but
		// setModel does not read it.
		Cursor cursor = db.query(BadgeHelper.TABLE_NAME, new String[]{"userID", "badgeID", "datestr", "t"}, "userID=?", new String[]{UserManager.getInstance(context).getUserID()}, null, null, "t desc");
		while (cursor.moveToNext()) {
			Badge bean = new Badge();
			setModel(cursor, bean);
			data.add(bean);
		}
		cursor.close();
		close();
		return data;
	}
	/**
	 * Columns are looked up by name on each row. All three are in every projection used here.
	 */
	private void setModel(Cursor cursor, Badge bean) {
		bean.setBadgeID(cursor.getInt(cursor.getColumnIndex("badgeID")));
		bean.setDatestr(cursor.getString(cursor.getColumnIndex("datestr")));
		bean.setT(cursor.getLong(cursor.getColumnIndex("t")));
	}
	public List<Badge> query(String datestr) {
		List<Badge> data = new ArrayList<>();
		db = BadgeDaoManager.getInstance(helper).getReadableDatabase();
		Cursor cursor = db.query(BadgeHelper.TABLE_NAME, new String[]{"userID", "badgeID", "datestr","t"}, "userID=? and datestr=?", new String[]{UserManager.getInstance(context).getUserID(),datestr}, null, null, "t");
		while (cursor.moveToNext()) {
			Badge bean = new Badge();
			setModel(cursor, bean);
			data.add(bean);
		}
		cursor.close();
		close();
		return data;
	}
	public List<Long> queryDate(int badgeID,long startTime,long endTime) {
		List<Long> data = new ArrayList<>();
		db = BadgeDaoManager.getInstance(helper).getReadableDatabase();
		// DISTINCT datestr gives one entry per date string, each turned into a long by
		// DateUtil.getDate. The bounds are passed as strings, but the t column is declared long,
		// which gives it numeric affinity, so they compare as numbers. BETWEEN includes both ends.
		Cursor cursor=  db.rawQuery("select distinct datestr from badge where userID=? and badgeID=? and t between ? and ? order by t", new String[]{
				UserManager.getInstance(context).getUserID(), badgeID + "",startTime+"",endTime+""});
		while (cursor.moveToNext()) {
			data.add(DateUtil.getDate(cursor.getString(cursor.getColumnIndex("datestr"))));
		}
		cursor.close();
		close();
		return data;
	}
	public List<Badge> query(int badgeID) {
		List<Badge> data = new ArrayList<>();
		db = BadgeDaoManager.getInstance(helper).getReadableDatabase();
		Cursor cursor = db.query(BadgeHelper.TABLE_NAME, new String[]{"userID", "badgeID", "datestr","t"}, "userID=? and badgeID=?", new String[]{UserManager.getInstance(context).getUserID(), badgeID+""}, null, null, "t");
		while (cursor.moveToNext()) {
			Badge bean = new Badge();
			setModel(cursor, bean);
			data.add(bean);
		}
		cursor.close();
		close();
		return data;
	}
	public List<Badge> query(int badgeID, long startTime, long endTime) {
		List<Badge> data = new ArrayList<>();
		db = BadgeDaoManager.getInstance(helper).getReadableDatabase();
		// Same range rule as queryDate: a range of 100 to 200 returns rows whose t is 100, 200 or
		// anything between.
		Cursor cursor = db.query(BadgeHelper.TABLE_NAME, new String[]{"userID", "badgeID", "datestr","t"}, "userID=? and  badgeID=? and t between ? and ?", new String[]{
				UserManager.getInstance(context).getUserID(),  badgeID + "",startTime+"",endTime+""}, null, null, "t");
		while (cursor.moveToNext()) {
			Badge bean = new Badge();
			setModel(cursor, bean);
			data.add(bean);
		}
		cursor.close();
		close();
		return data;
	}


	/**
	 * Builds a new BadgeHelper before asking the manager to close, so the helper field is replaced
	 * after each call. Every public method ends here once its cursor is closed.
	 */
	private void close() {
		initHelper();
		BadgeDaoManager.getInstance(helper).closeDatabase();
	}
}
