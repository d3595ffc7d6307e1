// Stand-in for the renrilin UK band SDK (not available here): an id for this phone when no user
// is logged in: the Android id of the device.
package com.renrilin.ukprotocollibary.util;

import android.content.Context;
import android.provider.Settings;

public final class ImeiHelper {
    private ImeiHelper() {
    }

    public static String getIMEI(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }
}
