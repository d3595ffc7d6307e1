// Stand-in for the Realtek (realsil) OTA SDK (not available here): keeps the
// application context and the logging settings; the SDK logs through android.util.Log when asked to.
package com.realsil.sdk.core;

import android.content.Context;
import android.util.Log;

public final class RtkCore {
    private static Context context;
    private static RtkConfigure configure;

    private RtkCore() {
    }

    public static synchronized void initialize(Context ctx, RtkConfigure config) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        configure = config;
        log("RtkCore initialized");
    }

    /** Logs a line when the configuration asks for it (used by the DFU part). */
    public static void log(String message) {
        RtkConfigure c = configure;
        if (c != null && c.debugEnabled && c.printLog) {
            Log.d(c.logTag, message);
        }
    }
}
