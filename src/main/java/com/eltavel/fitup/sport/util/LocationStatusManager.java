package com.eltavel.fitup.sport.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the status of the sport location: whether the current run has had a fix yet and how many
 * fixes in a row have failed since the last good one. The status is kept in SharedPreferences so
 * LocationService and the sport screen see the same value. A new run starts with resetToInit.
 */
public class LocationStatusManager {

    public static final int STATUS_INIT = 0;
    public static final int STATUS_LOCATED = 1;
    public static final int STATUS_FAILED = 2;

    private static final String SP_NAME = "sport_location_status";
    private static final String KEY_STATUS = "status";
    private static final String KEY_FAIL_COUNT = "failCount";

    private static LocationStatusManager instance;

    private LocationStatusManager() {
    }

    public static synchronized LocationStatusManager getInstance() {
        if (instance == null) {
            instance = new LocationStatusManager();
        }
        return instance;
    }

    /** Back to the state before the first fix of a run: no fix yet, no failures counted. */
    public void resetToInit(Context context) {
        sp(context).edit().putInt(KEY_STATUS, STATUS_INIT).putInt(KEY_FAIL_COUNT, 0).apply();
    }

    /** Records the outcome of one fix; a good fix clears the failure count. */
    public void onLocationResult(Context context, boolean success) {
        SharedPreferences sp = sp(context);
        if (success) {
            sp.edit().putInt(KEY_STATUS, STATUS_LOCATED).putInt(KEY_FAIL_COUNT, 0).apply();
        } else {
            sp.edit().putInt(KEY_STATUS, STATUS_FAILED)
                    .putInt(KEY_FAIL_COUNT, sp.getInt(KEY_FAIL_COUNT, 0) + 1).apply();
        }
    }

    private SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
