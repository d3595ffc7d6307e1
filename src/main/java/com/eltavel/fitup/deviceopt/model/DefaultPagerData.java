package com.eltavel.fitup.deviceopt.model;

import android.graphics.Bitmap;

/**
 * A screen saver picture to send to the band, with its level.
 */
public class DefaultPagerData {
    private Bitmap bitmap;
    /**
     * Holds the Bitmap itself, so keeping this object keeps its pixels in memory.
     */
    private int level;

    public DefaultPagerData(Bitmap bitmap, int level) {
        this.bitmap = bitmap;
        this.level = level;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getLevel() {
        return level;
    }
}
