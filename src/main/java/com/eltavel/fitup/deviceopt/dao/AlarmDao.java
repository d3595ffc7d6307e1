/*
 * Stores alarm configurations in a local SQLite table. Every row is keyed by the current user's ID
 * and an integer type, so different alarm groups for one user stay apart. Each public method opens
 * a database from AlarmHelper, keeps it in the shared db field, runs one statement and then calls
 * close(). insert and update build their column values through setValue, and query maps each
 * matching row back into an AlarmConfig.
 */
package com.eltavel.fitup.deviceopt.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.deviceopt.db.AlarmHelper;
import com.eltavel.fitup.deviceopt.model.AlarmConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 闹钟配置
 */
public class AlarmDao {
    /**
     * Application context, kept so the current user ID can be looked up from UserManager on every
     * call.
     */
    private final Context context;
    /**
     * Handle from the most recent call; each method reassigns it, and close() closes it.
     */
    private SQLiteDatabase db;
    private final AlarmHelper helper;

    public AlarmDao(Context context){
        this.context=context.getApplicationContext();
        this.helper=new AlarmHelper(context,"alarm.db",null,2);
    }

    /**
     * 插入一条配置
     * @param config
     * @param type
     */
    public void insert(AlarmConfig config, int type){
        db=helper.getWritableDatabase();
        ContentValues values=new ContentValues();
        // Rows are scoped to whoever is signed in at call time, so switching users changes which
        // rows later calls see.
        values.put("userID", UserManager.getInstance(context).getUserID());
        setValue(config,values);
        // alarmId is not put, so the stored row does not take its id from config.
        values.put("type",type);
        db.insert("alarm",null,values);
        close();
    }

    /**
     * Shared by insert and update so both write the same columns; userID, type and alarmId are
     * left to the caller.
     */
    private void setValue(AlarmConfig config,ContentValues values){
        values.put("MAFlag",config.getMAFlag());
        values.put("BluetoothAddress",config.getBluetoothAddress());
        values.put("alarmHour",config.getAlarmHour());
        values.put("alarmMinute",config.getAlarmMinute());
        values.put("repeatStatus",config.getRepeatStatus());
        values.put("unRepeatDate",config.getUnRepeatDate());
        values.put("scene",config.getScene());
        // Booleans are stored as 1 or 0; query turns only 1 back into true.
        values.put("isOpen",config.isOpen()?1:0);
        values.put("label",config.getLabel());
        values.put("laterReminder",0);//固定为不稍后提醒
    }

    /**
     * 删除一条闹钟配置
     * @param alarmId
     * @param type
     */
    public void delete(int alarmId,int type){
        db=helper.getWritableDatabase();
        // Where-arguments line up with the three placeholders: for alarm 3 of type 1 this is
        // {userID, "3", "1"}.
        String[] id=new String[3];
        id[0]=UserManager.getInstance(context).getUserID();
        id[1]=alarmId+"";
        id[2]=type+"";
        db.delete("alarm","userID=? and alarmId=? and type=?",id);
        close();
    }

    /**
     * 更新一条闹钟
     * @param config
     */
    public void update(AlarmConfig config){
        db=helper.getWritableDatabase();
        ContentValues values=new ContentValues();
        // Only setValue columns change; userID, alarmId and type, taken from config itself, serve
        // only to locate the row.
        setValue(config,values);
        String[] id=new String[3];
        id[0]=UserManager.getInstance(context).getUserID();
        id[1]=config.getAlarmId()+"";
        id[2]=config.getType()+"";
        db.update("alarm",values,"userID=? and alarmId=? and type=?",id);
    }

    /**
     * 查询类型为<code>type</code>的所有闹钟配置
     * @param type
     * @return
     */
    public List<AlarmConfig> query(int type){
        db=helper.getReadableDatabase();
        String[] columnName={"alarmId","userID","MAFlag","BluetoothAddress","alarmHour","alarmMinute",
                "repeatStatus","unRepeatDate","scene","isOpen","label","laterReminder","type"};
        // For type 2 the arguments become {userID, "2"}, so only that user's alarms of that type
        // are returned.
        String[] where=new String[2];
        where[0]= UserManager.getInstance(context).getUserID();
        where[1]=type+"";
        Cursor cursor=db.query("alarm",columnName,"userID=? and type=?",where,null,null,null);
        // Stays empty, not null, when no row matches.
        List<AlarmConfig> configs=new ArrayList<>();
        while (cursor.moveToNext()){
            AlarmConfig config=new AlarmConfig();
            config.setAlarmId(cursor.getInt(cursor.getColumnIndex("alarmId")));
            config.setMAFlag(cursor.getString(cursor.getColumnIndex("MAFlag")));
            config.setBluetoothAddress(cursor.getString(cursor.getColumnIndex("BluetoothAddress")));
            config.setAlarmHour(cursor.getInt(cursor.getColumnIndex("alarmHour")));
            config.setAlarmMinute(cursor.getInt(cursor.getColumnIndex("alarmMinute")));
            config.setRepeatStatus(cursor.getString(cursor.getColumnIndex("repeatStatus")));
            config.setUnRepeatDate(cursor.getString(cursor.getColumnIndex("unRepeatDate")));
            config.setScene(cursor.getInt(cursor.getColumnIndex("scene")));
            config.setOpen(cursor.getInt(cursor.getColumnIndex("isOpen"))==1);
            config.setLabel(cursor.getString(cursor.getColumnIndex("label")));
            config.setType(cursor.getInt(cursor.getColumnIndex("type")));
            // Every loaded alarm is marked as closable, whatever was stored.
            config.setSupportClose(true);
            configs.add(config);
        }
        cursor.close();
        close();
        return configs;
    }

    private void close(){
        if(db!=null){
            db.close();
        }
    }
}
