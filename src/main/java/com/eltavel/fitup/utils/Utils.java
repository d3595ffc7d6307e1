package com.eltavel.fitup.utils;

import android.content.Intent;

/**
 * Small shared helpers of the sport screens.
 */
public class Utils {

    /** Action of the broadcast that tells the sport location service to stop. */
    public static final String ACTION_CLOSE_LOCATION_SERVICE = "com.eltavel.fitup.ACTION_CLOSE_LOCATION_SERVICE";

    /** The broadcast that stops the sport location service. */
    public static Intent getCloseBrodecastIntent() {
        // The intent carries only the action; the sender decides how it is broadcast.
        return new Intent(ACTION_CLOSE_LOCATION_SERVICE);
    }
}
