/*
 * Notification-listener service that turns "cmd" extras ("play", "pre", "next") into media key
 * presses for the active player. On creation it tries to register a RemoteController with
 * AudioManager. If registration worked, keys are sent through the controller; otherwise they go
 * through AudioManager.dispatchMediaKeyEvent. The notification and RemoteController callbacks add
 * nothing beyond the base behaviour.
 */
package com.eltavel.fitup.device;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RemoteController;
import android.os.SystemClock;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;

import com.eltavel.fitup.utils.Logger;

public class MusicStateListener extends NotificationListenerService implements RemoteController.OnClientUpdateListener {
    private  String  tag = "MusicStateListener";
    /**
     * Result of registering the controller; it picks which path sendMusicKeyEvent takes.
     */
    private  boolean  registered;
    private  RemoteController   remoteController;
    @Override
    public void onCreate(){
        super.onCreate();
        Logger.i(tag,"MusicStateListener on create");
        registerRemoteController();
    }
    @Override
    public int onStartCommand(Intent intent,int  flags,int startId){
        Logger.i(tag,"MusicStateListener onStartCommand");
        if(intent!=null){
            String cmd = intent.getStringExtra("cmd");
            if(cmd!=null){
                Logger.i(tag,"cmd = "+cmd);
                //控制
                switch (cmd){
                    // PLAY_PAUSE toggles, so the same "play" command pauses a player that is
                    // already playing.
                    case "play":
                        sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
                        break;
                    case "pre":
                        sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                        break;
                    case "next":
                        sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_NEXT);
                        break;
                    default:break;
                }
            }
        }
        return super.onStartCommand(intent,flags,startId);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
    }

    @Override
    public void onClientChange(boolean b) {

    }

    @Override
    public void onClientPlaybackStateUpdate(int i) {

    }

    @Override
    public void onClientPlaybackStateUpdate(int i, long l, long l1, float v) {

    }

    @Override
    public void onClientTransportControlUpdate(int i) {

    }

    @Override
    public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {

    }

    /*
       注册远程控制器
     */
    public void registerRemoteController(){
        // If registration returns false or AudioManager throws a NullPointerException, registered
        // stays false and keys use the fallback path.
        remoteController = new RemoteController(this,this);
        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            registered = audioManager.registerRemoteController(remoteController);
        }catch (NullPointerException  e){
            registered = false;
        }
    }
    /**
     *
     * send remote media buttons
     */
    public boolean sendMusicKeyEvent(int  keyCode){
       if(registered&&remoteController!=null){
           Logger.i(tag,"remote send = "+keyCode);
           KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN,keyCode);
           boolean down = remoteController.sendMediaKeyEvent(downEvent);
           KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP,keyCode);
           boolean up = remoteController.sendMediaKeyEvent(upEvent);
           if(down&&up){
               return  true;
           }else{
               return false;
           }
       }else{
           Logger.i(tag,"AudioManager send = "+keyCode);
           //audioManager send uniform event
           long eventTime = SystemClock.uptimeMillis();
           // uptimeMillis is used as both the down time and the event time; changeAction copies
           // them, so the up event carries the same key and times.
           final KeyEvent downEvent = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, keyCode, 0);
           dispatchMediaKeyToAudioService(downEvent);
           dispatchMediaKeyToAudioService(KeyEvent.changeAction(downEvent, KeyEvent.ACTION_UP));
        return  false;
       }

    }

    /**
     * send the key event to audioManager
     * @param downEvent
     */
    private void dispatchMediaKeyToAudioService(KeyEvent  downEvent){
        // A null AudioManager skips the send, and exceptions from dispatch are printed rather than
        // rethrown.
        AudioManager  audioManager  = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if(null != audioManager) {
            try {
                audioManager.dispatchMediaKeyEvent(downEvent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
