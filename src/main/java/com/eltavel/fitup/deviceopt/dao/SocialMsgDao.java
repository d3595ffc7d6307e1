/*
 * Persists, per user, the unsupported, open or closed state of a fixed set of call and message
 * notification channels in a local SQLite table. setValue maps each EFunctionStatus to an integer
 * column (0, 1 or 2) and querySocial maps those integers back, so the two translations must stay
 * in step for a value to survive a round trip. Every public method opens the database through the
 * helper, runs one statement scoped by the current UserManager user ID and closes the database
 * before returning. insert adds a row, update and delete act on rows matching the user, and
 * querySocial builds a SocialMsg from the first matching row or returns null.
 */
package com.eltavel.fitup.deviceopt.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.deviceopt.db.SocialMsgHelper;
import com.eltavel.fitup.deviceopt.model.SocialMsg;
import com.evmero.protocol.model.enums.EFunctionStatus;

public class SocialMsgDao {
	
    /**
     * Reassigned on entry to each public method and closed before it returns, so it does not hold
     * a usable connection between calls.
     */
    private SQLiteDatabase db;
	
	private final SocialMsgHelper helper;
	
	/**
	 * Application context, used to look up the current user ID for each statement.
	 */
	private final Context context;

	public SocialMsgDao(Context context) {
		this.context=context.getApplicationContext();
		helper = new SocialMsgHelper(context,"socialMsg.db", null, 1);
	}
	
	public void insert(SocialMsg socialMsg) 
	{
        // Unlike update, this does not look for an existing row for the user, so calling it twice
        // stores two rows; querySocial reads only the first row its cursor returns.
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        setValue(socialMsg, values);
        db.insert("socialMsg", null, values);
        
        close();
    }
    
    /**
     * Fills one ContentValues with the user ID and one integer per channel, and is shared by
     * insert and update so both write the same columns. Each channel follows the same three-way
     * rule: UNSUPPORT becomes 0, SUPPORT_OPEN becomes 1, and any other value becomes 2, including
     * SUPPORT_CLOSE and null, because the tests use == and the final else takes everything left.
     */
    private void setValue(SocialMsg socialMsg,ContentValues values)
    {
    	EFunctionStatus phone=socialMsg.getPhone();
	    EFunctionStatus msg=socialMsg.getMsg();
	    EFunctionStatus wechat=socialMsg.getWechat();
	    EFunctionStatus qq=socialMsg.getQq();
	    EFunctionStatus sina=socialMsg.getSina();
	    EFunctionStatus facebook=socialMsg.getFacebook();
	    EFunctionStatus twitter=socialMsg.getTwitter();
	    EFunctionStatus flickr=socialMsg.getFlickr();
	    EFunctionStatus  linkin=socialMsg.getLinkin();
	    EFunctionStatus  whats=socialMsg.getWhats();
	    EFunctionStatus  line=socialMsg.getLine();
	    EFunctionStatus  instagram=socialMsg.getInstagram();
	    EFunctionStatus  snapchat=socialMsg.getSnapchat();
	    EFunctionStatus  skype=socialMsg.getSkype();
	    EFunctionStatus  gmail=socialMsg.getGmail();
	    EFunctionStatus  viber=socialMsg.getViber();
	    EFunctionStatus  other=socialMsg.getOther();
	    
	    
        // Also written on update, where it sets the column to the same user ID that the WHERE
        // clause matches.
        values.put("userID", UserManager.getInstance(context).getUserID());
        // Example: a phone status of SUPPORT_OPEN fails the first test and passes the second, so
        // the "phone" column gets 1.
        if(phone==EFunctionStatus.UNSUPPORT){
        	values.put("phone", 0);
     	}else if(phone==EFunctionStatus.SUPPORT_OPEN){
     		values.put("phone", 1);
     	}else{
     		values.put("phone", 2);
     	}
        
        if(msg==EFunctionStatus.UNSUPPORT){
        	values.put("msg", 0);
     	}else if(msg==EFunctionStatus.SUPPORT_OPEN){
     		values.put("msg", 1);
     	}else{
     		values.put("msg", 2);
     	}
        
        if(wechat==EFunctionStatus.UNSUPPORT){
        	values.put("wechat", 0);
     	}else if(wechat==EFunctionStatus.SUPPORT_OPEN){
     		values.put("wechat", 1);
     	}else{
     		values.put("wechat", 2);
     	}
        
        if(qq==EFunctionStatus.UNSUPPORT){
        	values.put("qq", 0);
     	}else if(qq==EFunctionStatus.SUPPORT_OPEN){
     		values.put("qq", 1);
     	}else{
     		values.put("qq", 2);
     	}
        
        if(sina==EFunctionStatus.UNSUPPORT){
        	values.put("sina", 0);
     	}else if(sina==EFunctionStatus.SUPPORT_OPEN){
     		values.put("sina", 1);
     	}else{
     		values.put("sina", 2);
     	}
        
        if(facebook==EFunctionStatus.UNSUPPORT){
        	values.put("facebook", 0);
     	}else if(facebook==EFunctionStatus.SUPPORT_OPEN){
     		values.put("facebook", 1);
     	}else{
     		values.put("facebook", 2);
     	}
        
        if(twitter==EFunctionStatus.UNSUPPORT){
        	values.put("twitter", 0);
     	}else if(twitter==EFunctionStatus.SUPPORT_OPEN){
     		values.put("twitter", 1);
     	}else{
     		values.put("twitter", 2);
     	}
        
        if(flickr==EFunctionStatus.UNSUPPORT){
        	values.put("flickr", 0);
     	}else if(flickr==EFunctionStatus.SUPPORT_OPEN){
     		values.put("flickr", 1);
     	}else{
     		values.put("flickr", 2);
     	}
        // The column key is "Linkin" with a capital L; querySocial reads the same spelling, and
        // both must match the table's column name.
        if(linkin==EFunctionStatus.UNSUPPORT){
        	values.put("Linkin", 0);
     	}else if(linkin==EFunctionStatus.SUPPORT_OPEN){
     		values.put("Linkin", 1);
     	}else{
     		values.put("Linkin", 2);
     	}
        if(whats==EFunctionStatus.UNSUPPORT){
        	values.put("whats", 0);
     	}else if(whats==EFunctionStatus.SUPPORT_OPEN){
     		values.put("whats", 1);
     	}else{
     		values.put("whats", 2);
     	}
        if(line==EFunctionStatus.UNSUPPORT){
        	values.put("line", 0);
     	}else if(line==EFunctionStatus.SUPPORT_OPEN){
     		values.put("line", 1);
     	}else{
     		values.put("line", 2);
     	}
        if(instagram==EFunctionStatus.UNSUPPORT){
        	values.put("instagram", 0);
     	}else if(instagram==EFunctionStatus.SUPPORT_OPEN){
     		values.put("instagram", 1);
     	}else{
     		values.put("instagram", 2);
     	}
        if(snapchat==EFunctionStatus.UNSUPPORT){
        	values.put("snapchat", 0);
     	}else if(snapchat==EFunctionStatus.SUPPORT_OPEN){
     		values.put("snapchat", 1);
     	}else{
     		values.put("snapchat", 2);
     	}
        if(skype==EFunctionStatus.UNSUPPORT){
        	values.put("skype", 0);
     	}else if(skype==EFunctionStatus.SUPPORT_OPEN){
     		values.put("skype", 1);
     	}else{
     		values.put("skype", 2);
     	}
        if(gmail==EFunctionStatus.UNSUPPORT){
        	values.put("gmail", 0);
     	}else if(gmail==EFunctionStatus.SUPPORT_OPEN){
     		values.put("gmail", 1);
     	}else{
     		values.put("gmail", 2);
     	}
        if(viber==EFunctionStatus.UNSUPPORT){
        	values.put("viber", 0);
     	}else if(viber==EFunctionStatus.SUPPORT_OPEN){
     		values.put("viber", 1);
     	}else{
     		values.put("viber", 2);
     	}
        if(other==EFunctionStatus.UNSUPPORT){
        	values.put("other", 0);
     	}else if(other==EFunctionStatus.SUPPORT_OPEN){
     		values.put("other", 1);
     	}else{
     		values.put("other", 2);
     	}
	 
    }
	
	
	public void update(SocialMsg socialMsg) 
	{
        // Changes only rows whose userID equals the current user; if none exist, nothing is
        // written, and the affected-row count from SQLiteDatabase.update is ignored, so a caller
        // that needs a row must insert it first.
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        setValue(socialMsg,values);
        db.update("socialMsg", values, "userID=?", new String[]{UserManager.getInstance(context).getUserID()});
        
        close();
    }
	
    public void delete()
    {
        // Removes every row of the current user. db was just assigned by getWritableDatabase, so
        // closing it directly below matches what close() would do.
        db = helper.getWritableDatabase();
        db.delete("socialMsg", "userID=?", new String[]{UserManager.getInstance(context).getUserID()}); 
        db.close();
    }
    
    public SocialMsg querySocial ()
    {    
    	SocialMsg msg=null;
    	db = helper.getReadableDatabase();
   	    // The selection limits the rows to the current user, and only the columns listed here can
   	    // be found by getColumnIndex below; the trailing null is the row limit.
   	    Cursor cursor = db.query("socialMsg",
        		      new String[]{"userID","phone","msg",
   		                           "wechat","qq","sina","facebook","twitter",
   		                           "flickr","Linkin","whats","line","instagram",
   		                           "snapchat","skype","gmail","viber","other"},
        		      "userID=?",
        		      new String[] { UserManager.getInstance(context).getUserID()}, null, null, null,null);
		// moveToFirst is false when the user has no row, which leaves msg null as the return
		// value.
		if (cursor.moveToFirst()) 
		{
			msg = new SocialMsg();
			
			int phone=cursor.getInt(cursor.getColumnIndex("phone"));
			// Named msg_ because msg already holds the SocialMsg being built.
			int msg_=cursor.getInt(cursor.getColumnIndex("msg"));
			int wechat=cursor.getInt(cursor.getColumnIndex("wechat"));
			int qq=cursor.getInt(cursor.getColumnIndex("qq"));
			int sina=cursor.getInt(cursor.getColumnIndex("sina"));
			int facebook=cursor.getInt(cursor.getColumnIndex("facebook"));
			int twitter=cursor.getInt(cursor.getColumnIndex("twitter"));
			int flickr=cursor.getInt(cursor.getColumnIndex("flickr"));
			int whats=cursor.getInt(cursor.getColumnIndex("whats"));
			int line=cursor.getInt(cursor.getColumnIndex("line"));
			int instagram=cursor.getInt(cursor.getColumnIndex("instagram"));
			int snapchat=cursor.getInt(cursor.getColumnIndex("snapchat"));
			int skype=cursor.getInt(cursor.getColumnIndex("skype"));
			int gmail =cursor.getInt(cursor.getColumnIndex("gmail"));
			int viber=cursor.getInt(cursor.getColumnIndex("viber"));
			int other=cursor.getInt(cursor.getColumnIndex("other"));
			// Read last but decoded after flickr below; each channel is independent, so the order
			// of reads and decodes does not matter.
			int linkin=cursor.getInt(cursor.getColumnIndex("Linkin"));
			
			// Decoding mirrors setValue: 0 is UNSUPPORT, 1 is SUPPORT_OPEN, and any other integer
			// becomes SUPPORT_CLOSE. Example: a channel saved from a null status was stored as 2
			// and comes back as SUPPORT_CLOSE, not null.
			if(phone==0){
	        	msg.setPhone(EFunctionStatus.UNSUPPORT);
	     	}else  if(phone==1){
	     		msg.setPhone(EFunctionStatus.SUPPORT_OPEN);
	     	}else{
	     		msg.setPhone(EFunctionStatus.SUPPORT_CLOSE);
	     	}
			
			if(msg_==0){
	        	msg.setMsg(EFunctionStatus.UNSUPPORT);
	     	}else  if(msg_==1){
	     		msg.setMsg(EFunctionStatus.SUPPORT_OPEN);
	     	}else{
	     		msg.setMsg(EFunctionStatus.SUPPORT_CLOSE);
	     	}
			
			if(wechat==0){
	        	msg.setWechat(EFunctionStatus.UNSUPPORT);
	     	}else  if(wechat==1){
	     		msg.setWechat(EFunctionStatus.SUPPORT_OPEN);
	     	}else{
	     		msg.setWechat(EFunctionStatus.SUPPORT_CLOSE);
	     	}
			
			if(qq==0){
	        	msg.setQq(EFunctionStatus.UNSUPPORT);
	     	}else  if(qq==1){
	     		msg.setQq(EFunctionStatus.SUPPORT_OPEN);
	     	}else{
	     		msg.setQq(EFunctionStatus.SUPPORT_CLOSE);
	     	}
			
			if(sina==0){
	        	msg.setSina(EFunctionStatus.UNSUPPORT);
	     	}else  if(sina==1){
	     		msg.setSina(EFunctionStatus.SUPPORT_OPEN);
	     	}else{
	     		msg.setSina(EFunctionStatus.SUPPORT_CLOSE);
	     	}
			if(facebook==0){
	        	msg.setFacebook(EFunctionStatus.UNSUPPORT);
	     	}else  if(facebook==1){
	     		msg.setFacebook(EFunctionStatus.SUPPORT_OPEN);
	     	}else{
	     		msg.setFacebook(EFunctionStatus.SUPPORT_CLOSE);
	     	}
			
			
			if(twitter==0){
	        	msg.setTwitter(EFunctionStatus.UNSUPPORT);
	     	}else  if(twitter==1){
	     		msg.setTwitter(EFunctionStatus.SUPPORT_OPEN);
	     	}else{
	     		msg.setTwitter(EFunctionStatus.SUPPORT_CLOSE);
	     	}
			
			if(flickr==0){
	        	msg.setFlickr(EFunctionStatus.UNSUPPORT);
	     	}else  if(flickr==1){
	     		msg.setFlickr(EFunctionStatus.SUPPORT_OPEN);
	     	}else{
	     		msg.setFlickr(EFunctionStatus.SUPPORT_CLOSE);
	     	}
			
			if(linkin==0){
	        	msg.setLinkin(EFunctionStatus.UNSUPPORT);
	     	}else  if(linkin==1){
	     		msg.setLinkin(EFunctionStatus.SUPPORT_OPEN);
	     	}else{
	     		msg.setLinkin(EFunctionStatus.SUPPORT_CLOSE);
	     	}
			
			if(whats==0){
	        	msg.setWhats(EFunctionStatus.UNSUPPORT);
	     	}else  if(whats==1){
	     		msg.setWhats(EFunctionStatus.SUPPORT_OPEN);
	     	}else{
	     		msg.setWhats(EFunctionStatus.SUPPORT_CLOSE);
	     	}
			
			if(line==0){
	        	msg.setLine(EFunctionStatus.UNSUPPORT);
	     	}else  if(line==1){
	     		msg.setLine(EFunctionStatus.SUPPORT_OPEN);
	     	}else{
	     		msg.setLine(EFunctionStatus.SUPPORT_CLOSE);
	     	}
			
			if(instagram==0){
	        	msg.setInstagram(EFunctionStatus.UNSUPPORT);
	     	}else  if(instagram==1){
	     		msg.setInstagram(EFunctionStatus.SUPPORT_OPEN);
	     	}else{
	     		msg.setInstagram(EFunctionStatus.SUPPORT_CLOSE);
	     	}
			
			
			if(snapchat==0){
	        	msg.setSnapchat(EFunctionStatus.UNSUPPORT);
	     	}else  if(snapchat==1){
	     		msg.setSnapchat(EFunctionStatus.SUPPORT_OPEN);
	     	}else{
	     		msg.setSnapchat(EFunctionStatus.SUPPORT_CLOSE);
	     	}
			
			if(skype==0){
	        	msg.setSkype(EFunctionStatus.UNSUPPORT);
	     	}else  if(skype==1){
	     		msg.setSkype(EFunctionStatus.SUPPORT_OPEN);
	     	}else{
	     		msg.setSkype(EFunctionStatus.SUPPORT_CLOSE);
	     	}
			
			if(gmail==0){
	        	msg.setGmail(EFunctionStatus.UNSUPPORT);
	     	}else  if(gmail==1){
	     		msg.setGmail(EFunctionStatus.SUPPORT_OPEN);
	     	}else{
	     		msg.setGmail(EFunctionStatus.SUPPORT_CLOSE);
	     	}
			
			if(viber ==0){
	        	msg.setViber (EFunctionStatus.UNSUPPORT);
	     	}else  if(viber ==1){
	     		msg.setViber(EFunctionStatus.SUPPORT_OPEN);
	     	}else{
	     		msg.setViber(EFunctionStatus.SUPPORT_CLOSE);
	     	}
			
			if(other==0){
	        	msg.setOther(EFunctionStatus.UNSUPPORT);
	     	}else  if(other==1){
	     		msg.setOther(EFunctionStatus.SUPPORT_OPEN);
	     	}else{
	     		msg.setOther(EFunctionStatus.SUPPORT_CLOSE);
	     	}
		
        }
        // Reached whether or not a row was found, so the cursor is released on both paths before
        // the database is closed.
        cursor.close();
        
    	close();
    	// Null when the current user has no row.
    	return msg;
    }
    
    private void close()
    {
    	// Guarded because db stays null until the first public method assigns it.
    	if (db != null) {
			db.close();
		}
    }
	
}
