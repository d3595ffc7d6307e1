// Stand-in for the Realtek (realsil) OTA SDK (not available here): switches the DFU part on.
package com.realsil.sdk.dfu;

import android.content.Context;

import com.realsil.sdk.core.RtkCore;

public final class RtkDfu {
    private static boolean debug;

    private RtkDfu() {
    }

    public static synchronized void initialize(Context context, boolean debugEnabled) {
        debug = debugEnabled;
        if (debug) {
            RtkCore.log("RtkDfu initialized");
        }
    }
}
