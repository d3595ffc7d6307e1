package com.eltavel.fitup.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.eltavel.fitup.common.NetStatusManager;
import com.evmero.protocol.model.settings.DeviceTimeSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.band.Bands;

/** The receivers MyApplication registers: time change (TimeChangeReceiver) and connectivity (NetBroadcastReceiver). */
@RunWith(RobolectricTestRunner.class)
public class PhoneReceiversTest {

    @Test
    public void timeChangeReachesTheConnectedBand() {
        Bands.Band band = ConnectedBand.connect();
        // The connect may already have stored a time, so it is removed first; any time found later
        // must come from the broadcast.
        band.settings.remove("time");
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        ConnectedBand.idle();
        DeviceTimeSetting time = (DeviceTimeSetting) band.settings.get("time");
        assertNotNull("the band got the phone's time", time);

        // with no band connected the receiver sends nothing
        band.settings.remove("time");
        com.eltavel.fitup.deviceopt.DeviceOptManager.getInstance(app).disconnect(null);
        // Idling here lets the disconnect's queued main-looper work finish before the next
        // broadcast is sent.
        ConnectedBand.idle();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        ConnectedBand.idle();
        assertNull(band.settings.get("time"));
    }

    @Test
    public void lostNetworkIsRecorded() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Checking the status is not already NONE makes the final assertion prove that the
        // broadcast changed it.
        org.junit.Assert.assertNotEquals(NetStatusManager.NETWORK_NONE, NetStatusManager.getInstance().getNetWorkStatus());
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ConnectedBand.idle();
        assertEquals(NetStatusManager.NETWORK_NONE, NetStatusManager.getInstance().getNetWorkStatus());
    }
}
