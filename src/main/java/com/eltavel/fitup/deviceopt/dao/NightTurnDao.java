/*
 * Stores and reads one user's night-turn settings in a local SQLite table, scoped by the current
 * user ID from UserManager. Each public method opens the database through the helper, runs one
 * statement and closes it again, so the shared db field only holds a live connection during a
 * call. insert writes a new row, update and delete target rows whose userID matches, and
 * queryNightTurn turns the first matching row back into a NightTurn or returns null.
 */
package com.eltavel.fitup.deviceopt.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.deviceopt.db.NightTurnHelper;
import com.eltavel.fitup.deviceopt.model.NightTurn;

public class NightTurnDao {

	/**
	 * Reassigned at the start of every public method and closed at its end, so it is not usable
	 * between calls.
	 */
	private SQLiteDatabase db;
	
	private final NightTurnHelper helper;
	
	private final Context context;

	public NightTurnDao(Context context) {
		this.context=context.getApplicationContext();
		  helper = new NightTurnHelper(context,"nightTurn.db", null, 1);
	}
	
	
	public void insert(NightTurn nightTurn) 
	{
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userID", UserManager.getInstance(context).getUserID());
        setValue(nightTurn, values);
        // The userID is written only on insert; update leaves it as it is and matches on it
        // instead.
        db.insert("nightTurn", null, values);
        
        close();
    }
    
    private void setValue(NightTurn nightTurn,ContentValues values)
    {
   	    // Booleans are stored as integers, 1 for true and 0 for false.
   	    values.put("supportCustom", nightTurn.isSupportCustomSettingTime()?1:0);
   	    values.put("isOpen", nightTurn.isNightTureWirsteStatusOpen()?1:0);	 
    }
	
	
	public void update(NightTurn nightTurn) 
	{
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        setValue(nightTurn,values);
        // Rows of other users are untouched, and if no row matches, nothing is changed.
        db.update("nightTurn", values, "userID=?", new String[]{UserManager.getInstance(context).getUserID()});
        
        close();
    }
	
    public void delete()
    {
        db = helper.getWritableDatabase();
        db.delete("nightTurn", "userID=?", new String[]{UserManager.getInstance(context).getUserID()}); 
        close();
    }
    
    public NightTurn queryNightTurn ()
    {    
    	NightTurn nightTurn=null;
    	db = helper.getReadableDatabase();
   	    Cursor cursor = db.query("nightTurn",
        		      new String[]{"userID","supportCustom","isOpen"},
        		      "userID=?",
        		      new String[] { UserManager.getInstance(context).getUserID()}, null, null, null);
		if (cursor.moveToFirst()) 
		{
			nightTurn = new NightTurn();
	        // Any nonzero value reads as true, so a stored 1 becomes true and 0 becomes false.
	        nightTurn.setSupportCustomSettingTime(cursor.getInt(cursor.getColumnIndex("supportCustom"))==0?false:true);
	        nightTurn.setNightTureWirsteStatusOpen(cursor.getInt(cursor.getColumnIndex("isOpen"))==0?false:true);      
        }
        cursor.close();
        
    	close();
    	// Null when the current user has no row.
    	return nightTurn;
    }
    
    private void close()
    {
    	if (db != null) {
			db.close();
		}
    }
	
}
