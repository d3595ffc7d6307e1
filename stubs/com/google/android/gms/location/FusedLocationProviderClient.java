// Stand-in for Google Play services (com.google.android.gms, per the project rules not used from the registry):
// fused location. There is no positioning here, so fixes come only from feed(): each fed fix goes
// to every registered callback on its looper. A callback registered after a fix first hears
// whether a fix is available.
package com.google.android.gms.location;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private static final Map<LocationCallback, Handler> CALLBACKS = new LinkedHashMap<>();
    private static Location lastFix;

    FusedLocationProviderClient() {
    }

    /** Feeds a location fix to every registered callback (run/test hook: the device's position). */
    public static void feed(Location fix) {
        Map<LocationCallback, Handler> targets;
        synchronized (CALLBACKS) {
            lastFix = fix;
            targets = new LinkedHashMap<>(CALLBACKS);
        }
        LocationResult result = LocationResult.create(Collections.singletonList(fix));
        for (Map.Entry<LocationCallback, Handler> e : targets.entrySet()) {
            e.getValue().post(() -> {
                synchronized (CALLBACKS) {
                    if (!CALLBACKS.containsKey(e.getKey())) {
                        return;
                    }
                }
                e.getKey().onLocationResult(result);
            });
        }
    }

    /**
     * The request is ignored: fixes arrive only through feed(), never at its interval or priority.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        boolean available;
        synchronized (CALLBACKS) {
            CALLBACKS.put(callback, handler);
            available = lastFix != null;
        }
        handler.post(() -> callback.onLocationAvailability(new LocationAvailability(available)));
        return Task.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        synchronized (CALLBACKS) {
            CALLBACKS.remove(callback);
        }
        return Task.forResult(null);
    }
}
