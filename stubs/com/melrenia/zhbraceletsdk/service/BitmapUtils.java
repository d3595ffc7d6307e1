// Stand-in for the melrenia ZH bracelet SDK (not available here): turns a screensaver picture into
// the bytes sent to the band, RGB565, two bytes a pixel (high byte first), row by row.
package com.melrenia.zhbraceletsdk.service;

import android.graphics.Bitmap;

final class BitmapUtils {
    private BitmapUtils() {
    }

    static byte[] bitmapToBytes(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] out = new byte[pixels.length * 2];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int rgb565 = ((p >> 8) & 0xF800) | ((p >> 5) & 0x07E0) | ((p >> 3) & 0x001F);
            out[2 * i] = (byte) (rgb565 >> 8);
            out[2 * i + 1] = (byte) rgb565;
        }
        return out;
    }
}
