// Stand-in for the com.evmero.protocol band SDK (not available here): run-time state of the band session.
package com.evmero.protocol.config;

import android.content.Context;

public class DeviceSettings {
    private static volatile DeviceSettings instance;
    private volatile boolean heartDetecting;

    public static DeviceSettings getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceSettings.class) {
                if (instance == null) {
                    instance = new DeviceSettings();
                }
            }
        }
        return instance;
    }

    /** True between startDetectHeart and stopDetectHeart. */
    public boolean isHeartDetecting() {
        return heartDetecting;
    }

    public void setHeartDetecting(boolean heartDetecting) {
        this.heartDetecting = heartDetecting;
    }
}
