/*
 * Sends next, previous and play/pause commands to the media app named by a MusicInfo. Each command
 * first asks isUseAudioManagerKey whether that package is handled by dispatching a key down/up
 * pair through AudioManager. Otherwise findMediaControl looks up that package's active media
 * session, and the key pair goes straight to its controller. If the controller reports the keys
 * unhandled, the matching TransportControls call is used instead. When no session matches, the
 * command does nothing.
 */
package com.eltavel.fitup.utils;

import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

import com.eltavel.fitup.device.model.MusicInfo;

import java.util.List;

public class MusicControlUtils {
    private static String tag = "MusicControlUtils";
    /**
     * Returns true only for one hard-coded package name; every other package takes the media
     * session route. A null package name makes the string switch throw NullPointerException.
     */
    public static boolean isUseAudioManagerKey(MusicInfo musicInfo){
        String pkgName = musicInfo.getPkgName();
        switch (pkgName) {
            case "com.tencent.qqmusic":
                return true;
            default:
                return false;

        }
    }
    /***
     * 下一首
     */
    public static void nexMusic(Context context, MusicInfo musicInfo , MediaSessionManager mediaSessionManager, ComponentName componentName) {
        boolean isUseAudioManagerKey = isUseAudioManagerKey(musicInfo);
        if (isUseAudioManagerKey){
            Logger.i(tag,"使用audioManger key方式");
            // This path does not target the package: the key events go to whichever session the
            // system routes media keys to.
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
            audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT));
            return;
        }

        MediaControllerCompat mediaController = findMediaControl(context,musicInfo,mediaSessionManager,componentName);

        if (mediaController != null) {
            Logger.i(tag,"nextMusic->pkgName:"+mediaController.getPackageName());

            // Both events are dispatched before the results are combined, so the up event is sent
            // even if the down event was rejected.
            boolean action_down = mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
            boolean action_up = mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT));
            boolean result = action_down && action_up;
            // Fallback when either dispatch returned false: the transport control issues
            // skipToNext directly to the same session.
            if (!result) {
                MediaControllerCompat.TransportControls transportControls = mediaController.getTransportControls();
                if (transportControls != null) {
                    transportControls.skipToNext();
                }
            }
        }

    }

    /**
     * 上一首
     */
    public static void lastMusic(Context context, MusicInfo musicInfo ,MediaSessionManager mediaSessionManager, ComponentName componentName) {

        boolean isUseAudioManagerKey = isUseAudioManagerKey(musicInfo);
        if (isUseAudioManagerKey){
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
            audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
            return;
        }

        MediaControllerCompat mediaController = findMediaControl(context,musicInfo,mediaSessionManager,componentName);

        if (mediaController != null) {
            Logger.i(tag, "lastMusic->pkgName:" + mediaController.getPackageName());

            boolean action_down = mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
            boolean action_up = mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS));

            boolean result = action_down && action_up;
            if (!result) {
                MediaControllerCompat.TransportControls transportControls = mediaController.getTransportControls();
                if (transportControls != null) {
                    transportControls.skipToPrevious();
                }
            }
        }

    }

    /**
     * 播放/暂停
     */
    public static void playOrPause(Context context, MusicInfo musicInfo, MediaSessionManager mediaSessionManager, ComponentName componentName) {

        boolean isUseAudioManagerKey = isUseAudioManagerKey(musicInfo);
        if (isUseAudioManagerKey){
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
            audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
            return;
        }

        MediaControllerCompat mediaController = findMediaControl(context,musicInfo,mediaSessionManager,componentName);


        // The fallback below relies on this flag for the current state instead of toggling: true
        // sends pause and false sends play.
        boolean isPlay = musicInfo.isMusicState();
        if (mediaController != null) {
            Logger.i(tag, "playOrPause->pkgName:" + mediaController.getPackageName());
            boolean action_down = mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
            boolean action_up = mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
            boolean result = action_down && action_up;
            if (!result) {
                MediaControllerCompat.TransportControls transportControls = mediaController.getTransportControls();
                if (transportControls != null) {
                    if (isPlay) {
                        transportControls.pause();
                    } else {
                        transportControls.play();
                    }
                }
            }
        }

    }

    /**
     * Returns a compat controller for the first active session whose package matches musicInfo's
     * package name, or null when none matches. componentName is passed to getActiveSessions as the
     * notification listener component the system checks before listing sessions.
     */
    public static MediaControllerCompat findMediaControl(Context context, MusicInfo musicInfo , MediaSessionManager mediaSessionManager, ComponentName componentName) {
        List<MediaController> mediaControllers = null;
        MediaControllerCompat mediaControllerCompat = null;
        try {
            mediaControllers = mediaSessionManager.getActiveSessions(componentName);

            for (MediaController mediaController : mediaControllers) {
                MediaControllerCompat tMediaControllerCompat = new MediaControllerCompat(context, MediaSessionCompat.Token.fromToken(mediaController.getSessionToken()));
                // Each session is wrapped in a compat controller only to read its package name.
                // The loop stops at the first match, so when one app has several sessions, the
                // earliest one listed wins.
                if (musicInfo.getPkgName().equals(tMediaControllerCompat.getPackageName())) {
                    mediaControllerCompat = tMediaControllerCompat;
                    break;
                }
            }
        } catch (Exception e) {
            // Any failure ends the search with null, which callers treat as no session. This
            // includes the system refusing the session list or a null package name in musicInfo;
            // the exception is only printed.
            e.printStackTrace();
        }

        return mediaControllerCompat;

    }

}
