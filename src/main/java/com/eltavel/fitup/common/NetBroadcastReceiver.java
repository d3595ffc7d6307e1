/*
 * On each connectivity-change broadcast, reads the current network state through NetUtil, logs it
 * and stores it in the shared NetStatusManager instance.
 */
package com.eltavel.fitup.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.NetUtil;

/**
 * Keeps NetStatusManager up to date when the phone's connectivity changes.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    private String tag = "NetBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action returns before the shared status is touched.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) return;
        int status = NetUtil.getNetWorkState(context);
        Logger.d(tag, "onReceive--netStatus=" + status);
        NetStatusManager.getInstance().setNetWorkStatus(status);
    }
}
