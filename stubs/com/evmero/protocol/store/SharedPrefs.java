// Stand-in for the com.evmero.protocol band SDK (not available here): the SDK's preferences file.
package com.evmero.protocol.store;

import android.content.Context;

public class SharedPrefs {
    private static final String NAME = "vp_sdk_store";

    public static void putBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
