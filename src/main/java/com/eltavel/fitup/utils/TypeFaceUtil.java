/*
 * Keeps one shared holder for two typefaces loaded from the app's assets, each built on first
 * request and reused afterwards. getInstance stores the application context of the first caller
 * and ignores the context passed on later calls.
 */
package com.eltavel.fitup.utils;

import android.content.Context;
import android.graphics.Typeface;

public class TypeFaceUtil {

    private static TypeFaceUtil instance;
    private final Context context;

    // 语言是否是中文
    private boolean isChinese = false;

    private TypeFaceUtil(Context context) {
        this.context = context.getApplicationContext();
        isChinese = PhoneSystemUtil.isSampleChinese(context.getApplicationContext());
    }

    public void setChinese(boolean chinese) {
        isChinese = chinese;
    }

    public static TypeFaceUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (TypeFaceUtil.class) {
                if (instance == null) {
                    // Double-checked locking creates the instance once. Only the application
                    // context is stored, so no activity passed by a caller is kept alive.
                    instance = new TypeFaceUtil(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private Typeface dinot_medium;


    public Typeface getDinot_medium() {
        // The font is read from assets on first use and cached in the field, so later calls return
        // the same Typeface object.
        if (dinot_medium == null) {
            dinot_medium = Typeface.createFromAsset(context.getAssets(),
                    "fonts/DINOT-Medium.ttf");
        }
        return dinot_medium;
    }

    private Typeface escape;
    public Typeface getEscape() {
        if (escape == null) {
            escape = Typeface.createFromAsset(context.getAssets(),
                    "fonts/ESCAPE.ttf");
        }
        return escape;
    }
}
