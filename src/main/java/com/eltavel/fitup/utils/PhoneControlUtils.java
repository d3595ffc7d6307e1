package com.eltavel.fitup.utils;

import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.telecom.TelecomManager;
import android.view.KeyEvent;

import java.util.List;

/**
 * Controls the ringing call from the band: answer, reject, mute the ringer.
 */
public class PhoneControlUtils {

    private static TelecomManager telecom(Context context) {
        return (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
    }

    /**
     * Answers the ringing call. Without the answer permission, a headset-hook key is sent to the
     * media sessions the notification listener (listener) can see, which phone apps answer.
     */
    public static void acceptCall(Context context, ComponentName listener) {
        // Telecom is tried first. A SecurityException from acceptRingingCall falls through to the
        // media session path.
        try {
            TelecomManager tm = telecom(context);
            if (tm != null) {
                tm.acceptRingingCall();
                return;
            }
        } catch (SecurityException ignored) {
        }
        try {
            MediaSessionManager msm = (MediaSessionManager) context.getSystemService(Context.MEDIA_SESSION_SERVICE);
            // getActiveSessions throws SecurityException unless listener is an enabled
            // notification listener. That case falls through to AudioManager.
            List<MediaController> controllers = msm.getActiveSessions(listener);
            for (MediaController mc : controllers) {
                // Only the telecom server's session gets the key, and the first match ends the
                // call.
                if ("com.android.server.telecom".equals(mc.getPackageName())) {
                    // A down and up pair makes one press.
                    mc.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
                    mc.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
                    return;
                }
            }
        } catch (SecurityException ignored) {
        }
        // Last resort, reached when no telecom session was found or the lookup threw. The key goes
        // to whoever takes media buttons.
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
            am.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
        }
    }

    /** Ends (rejects) the ringing call. */
    public static void reject(Context context) {
        try {
            TelecomManager tm = telecom(context);
            // Failures are swallowed, and the caller gets no result.
            if (tm != null) tm.endCall();
        } catch (SecurityException ignored) {
        }
    }

    /** Silences the ringer of the ringing call. */
    public static void silence(Context context) {
        try {
            TelecomManager tm = telecom(context);
            if (tm != null) tm.silenceRinger();
        } catch (SecurityException ignored) {
        }
    }
}
