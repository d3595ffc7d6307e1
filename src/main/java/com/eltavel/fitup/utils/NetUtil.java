/*
 * Maps the active network to a NetStatusManager constant: none, Wi-Fi or mobile.
 */
package com.eltavel.fitup.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.eltavel.fitup.common.NetStatusManager;

/**
 * Network state as one of the NetStatusManager values.
 */
public class NetUtil {

    public static int getNetWorkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return NetStatusManager.NETWORK_NONE;
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is not yet connected counts as none.
        if (info == null || !info.isConnected()) return NetStatusManager.NETWORK_NONE;
        // Any connected type other than Wi-Fi, such as cellular or Ethernet, is reported as
        // mobile.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return NetStatusManager.NETWORK_WIFI;
        return NetStatusManager.NETWORK_MOBILE;
    }
}
