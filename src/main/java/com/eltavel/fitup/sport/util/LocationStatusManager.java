package com.eltavel.fitup.sport.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the status of the sport location in SharedPreferences; a new run starts with
 * resetToInit: no fix yet, no failures counted.
 */
public class LocationStatusManager {

    public static final int STATUS_INIT = 0;

    private static final String SP_NAME = "sport_location_status";
    private static final String KEY_STATUS = "status";
    private static final String KEY_FAIL_COUNT = "failCount";

    /**
     * Holds no state of its own; the status lives in the preferences file.
     */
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
        // Both keys go in one edit so they change together. apply() writes to disk in the
        // background.
        sp(context).edit().putInt(KEY_STATUS, STATUS_INIT).putInt(KEY_FAIL_COUNT, 0).apply();
    }

    private SharedPreferences sp(Context context) {
        // Any context reaches the same file, because the file is looked up by SP_NAME on the
        // application context.
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
