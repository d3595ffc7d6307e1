// Stand-in for the AMap location SDK (com.amap.api.location, per the project rules not used from the registry):
// there is no positioning here, so fixes come only from feed(): each fed fix goes (on the main
// thread) to every started client; a client started after a fix gets the latest one at once.
// A once-location client stops after one fix.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private static final List<AMapLocationClient> STARTED = new ArrayList<>();
    private static AMapLocation lastFix;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private boolean started;

    /**
     * The context is ignored here; the AMap SDK uses it for positioning.
     */
    public AMapLocationClient(Context context) {
    }

    /** Feeds a location fix to every started client (run/test hook: the device's position). */
    public static void feed(AMapLocation fix) {
        List<AMapLocationClient> clients;
        synchronized (STARTED) {
            lastFix = fix;
            clients = new ArrayList<>(STARTED);
        }
        for (AMapLocationClient c : clients) {
            c.deliver(fix);
        }
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void startLocation() {
        AMapLocation fix;
        synchronized (STARTED) {
            if (!started) {
                started = true;
                STARTED.add(this);
            }
            fix = lastFix;
        }
        if (fix != null) {
            deliver(fix);
        }
    }

    public void stopLocation() {
        synchronized (STARTED) {
            started = false;
            STARTED.remove(this);
        }
    }

    /**
     * Does nothing here; in the AMap SDK it ends background location and its notification.
     */
    public void disableBackgroundLocation(boolean removeNotification) {
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    private void deliver(AMapLocation fix) {
        handler.post(() -> {
            if (!started) {
                return;
            }
            if (option.isOnceLocation()) {
                stopLocation();
            }
            for (AMapLocationListener l : new ArrayList<>(listeners)) {
                l.onLocationChanged(fix);
            }
        });
    }
}
