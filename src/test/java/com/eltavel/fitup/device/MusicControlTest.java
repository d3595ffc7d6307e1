package com.eltavel.fitup.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.provider.Settings;
import android.view.KeyEvent;

import com.eltavel.fitup.common.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.band.Bands;

/** Music keys on the band act on the phone's active media session (MyApplication's music control). */
@RunWith(RobolectricTestRunner.class)
public class MusicControlTest {
    /**
     * One package name is shared by the installed app and the session owner, so the two match.
     */
    private static final String PLAYER = "com.tencent.qqmusic";

    @Test
    public void nextKeyOnTheBandReachesThePlayer() {
        ConnectedBand.connect();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // a player app is installed and playing: its session is the phone's active one
        PackageInfo player = new PackageInfo();
        player.packageName = PLAYER;
        player.applicationInfo = new ApplicationInfo();
        player.applicationInfo.packageName = PLAYER;
        player.applicationInfo.name = "Player";
        shadowOf(app.getPackageManager()).installPackage(player);
        // The wrapper makes the session report the player's package rather than the app's own.
        MediaSession session = new MediaSession(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return PLAYER;
            }
        }, "player");
        // Marks the session as playing before it is activated and listed.
        session.setPlaybackState(new PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0, 1f).build());
        session.setActive(true);
        MediaSessionManager msm = (MediaSessionManager) app.getSystemService(Context.MEDIA_SESSION_SERVICE);
        // Robolectric's session manager lists only controllers added explicitly.
        shadowOf(msm).addController(session.getController());
        // the user grants notification access, which the music control needs
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/com.eltavel.fitup.device.NotifycationService");
        // The check is repeated after notification access is granted, so the music control can
        // turn on.
        app.checkMusicControl();
        // app start registered the band's phone-control listener; the band fixture cleared the stand-in's
        app.regiestPhoneListener();

        // Simulates the band's next-track key arriving for this band.
        Bands.press(ConnectedBand.MAC, "controlPhone", "nextMusic");
        ConnectedBand.idle();
        // this player takes the phone's media keys (MusicControlUtils): a full press of NEXT
        List<KeyEvent> keys = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE))
                .getDispatchedMediaKeyEvents();
        // One full press is exactly one down and one up event, both with KEYCODE_MEDIA_NEXT.
        assertEquals(2, keys.size());
        assertEquals(KeyEvent.ACTION_DOWN, keys.get(0).getAction());
        assertEquals(KeyEvent.ACTION_UP, keys.get(1).getAction());
        assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, keys.get(0).getKeyCode());
        assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, keys.get(1).getKeyCode());
    }
}
