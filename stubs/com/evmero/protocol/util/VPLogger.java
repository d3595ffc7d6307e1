// Stand-in for the com.evmero.protocol band SDK (not available here): the SDK's log switch.
package com.evmero.protocol.util;

import android.util.Log;

public class VPLogger {
    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    /** Logs under "VPOperateManager" while debug output is on. */
    public static void d(String message) {
        if (debug) {
            Log.d("VPOperateManager", message);
        }
    }
}
