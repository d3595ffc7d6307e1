/*
 * When the system time is set or the time zone changes, asks the shared DeviceOptManager to send
 * the phone's time to the band, but only while it reports a connection. The result is only logged,
 * so a failed sync is not retried here; the next time or zone change tries again.
 */
package com.eltavel.fitup.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eltavel.fitup.deviceopt.DeviceOptManager;
import com.eltavel.fitup.deviceopt.listener.OptListener;
import com.eltavel.fitup.utils.Logger;

/**
 * When the phone's time or time zone changes, sends the new time to the connected band.
 */
public class TimeChangeReceiver extends BroadcastReceiver {

    private String tag = "TimeChangeReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!Intent.ACTION_TIME_CHANGED.equals(action) && !Intent.ACTION_TIMEZONE_CHANGED.equals(action)) return;
        DeviceOptManager manager = DeviceOptManager.getInstance(context);
        // With no connected band the broadcast is dropped, and there is nothing to send the time
        // to.
        if (!manager.getConnectStatus()) return;
        Logger.i(tag, "onReceive--" + action + "--sync time to the band");
        manager.syncTime(new OptListener() {
            @Override
            public void onSuccess() {
                Logger.i(tag, "syncTime--success");
            }

            @Override
            public void onFail() {
                Logger.i(tag, "syncTime--fail");
            }
        });
    }
}
