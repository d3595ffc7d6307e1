/*
 * Static helpers that take and return Bitmaps or files; several return their input unchanged when
 * it is null or the requested change would be empty. compressBitmap ties decodeFile,
 * getOrientation, rotateBitmap and resizeBitmap into a size-limited JPEG writer, and
 * getOrientation uses path to turn a Uri into a file path. blurBitmap runs boxBlur twice, along
 * rows and then along columns, over a mutable ARGB copy, which gives a box blur in both
 * directions.
 */
package com.eltavel.fitup.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap scaling, cropping, joining, blurring, rotating and saving.
 */
public class BitmapUtil {

    /** bitmap scaled by scale in both directions. */
    public static Bitmap resizeBitmap(Bitmap bitmap, float scale) {
        if (bitmap == null) return null;
        Matrix m = new Matrix();
        m.postScale(scale, scale);
        // The filter flag smooths the result; a scale below 1 shrinks the picture, for example 0.8
        // turns 1000x500 into 800x400.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /** bitmap scaled to cover width x height, cut to that size around its centre. */
    public static Bitmap resizeBitmapByCenterCrop(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) return bitmap;
        // The larger of the two ratios makes the scaled picture cover both sides. For 200x100 into
        // 100x100, scale = max(0.5, 1.0) = 1.0, x = (200 - 100) / 2 = 50 and y = 0, so the middle
        // 100x100 is kept.
        float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        Bitmap scaled = resizeBitmap(bitmap, scale);
        // The max and min calls keep the cut inside the scaled picture if rounding leaves it a
        // pixel short of width or height.
        int x = Math.max(0, (scaled.getWidth() - width) / 2);
        int y = Math.max(0, (scaled.getHeight() - height) / 2);
        return Bitmap.createBitmap(scaled, x, y, Math.min(width, scaled.getWidth()), Math.min(height, scaled.getHeight()));
    }

    /** bitmap scaled to exactly width x height. */
    public static Bitmap transImage(Bitmap bitmap, int width, int height) {
        if (bitmap == null) return null;
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** bitmap redrawn as RGB_565 at width x height (the format the band's dial pictures use). */
    public static Bitmap compressBitmap565(Bitmap bitmap, int width, int height) {
        if (bitmap == null) return null;
        // Each axis scales on its own, so the aspect ratio is not kept, and RGB_565 holds no alpha
        // channel.
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(out);
        Matrix m = new Matrix();
        m.postScale(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        c.drawBitmap(bitmap, m, null);
        return out;
    }

    /** Swaps the two bytes of each 16-bit pixel (little- to big-endian RGB_565). */
    public static byte[] reverse(byte[] data) {
        // Working on a clone leaves the caller's array untouched; a trailing odd byte stays where
        // it is.
        byte[] out = data.clone();
        for (int i = 0; i + 1 < out.length; i += 2) {
            byte b = out[i];
            out[i] = out[i + 1];
            out[i + 1] = b;
        }
        return out;
    }

    /** top above bottom in one picture, as wide as the wider one. */
    public static Bitmap addBitmap(Bitmap top, Bitmap bottom) {
        if (top == null) return bottom;
        if (bottom == null) return top;
        int w = Math.max(top.getWidth(), bottom.getWidth());
        // Where one picture is narrower, the uncovered strip beside it stays transparent.
        Bitmap out = Bitmap.createBitmap(w, top.getHeight() + bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(out);
        c.drawBitmap(top, 0, 0, null);
        c.drawBitmap(bottom, 0, top.getHeight(), null);
        return out;
    }

    /** bitmap without its top crop pixels. */
    public static Bitmap cropBitmap(Bitmap bitmap, int crop) {
        // A crop of zero or less, or one that would leave no rows, returns the bitmap unchanged.
        if (bitmap == null || crop <= 0 || crop >= bitmap.getHeight()) return bitmap;
        return Bitmap.createBitmap(bitmap, 0, crop, bitmap.getWidth(), bitmap.getHeight() - crop);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        // Any multiple of 360, including 0 and -360, returns the same bitmap object.
        if (bitmap == null || degrees % 360 == 0) return bitmap;
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /** JPEG of bitmap as Base64 text (no line breaks). */
    public static String bitmap2Base64(Bitmap bitmap) {
        if (bitmap == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG keeps no alpha, so transparent pixels do not survive.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** Saves bitmap as a PNG at path; true if written. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) return false;
        File file = new File(path);
        File dir = file.getParentFile();
        // Missing parent folders are created first, so the FileOutputStream can open the file.
        if (dir != null && !dir.exists()) dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
        if (uri == null) return null;
        // The try-with-resources block closes the stream; IO and permission errors give null.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /** Degrees a photo must be turned to stand upright, from its EXIF data. */
    public static int getOrientation(Context context, Uri uri) {
        String path = path(context, uri);
        if (path == null) return 0;
        try {
            // Only the three plain rotations are mapped; normal, flipped or unknown values give 0.
            int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (o == ExifInterface.ORIENTATION_ROTATE_90) return 90;
            if (o == ExifInterface.ORIENTATION_ROTATE_180) return 180;
            if (o == ExifInterface.ORIENTATION_ROTATE_270) return 270;
        } catch (IOException ignored) {
        }
        return 0;
    }

    private static String path(Context context, Uri uri) {
        if (uri == null) return null;
        // A file Uri already holds the path; other Uris are looked up through the MediaStore DATA
        // column, and no row or a failed query gives null.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String[] cols = {MediaStore.Images.Media.DATA};
        try (Cursor c = context.getContentResolver().query(uri, cols, null, null, null)) {
            if (c != null && c.moveToFirst()) return c.getString(0);
        } catch (RuntimeException ignored) {
        }
        return null;
    }

    /**
     * Writes the picture file srcPath as a JPEG at path, lowering quality (and then size) until it is at
     * most maxBytes; the EXIF rotation is applied unless keepRotation.
     */
    public static boolean compressBitmap(Context context, String srcPath, String path, long maxBytes, boolean keepRotation) {
        File file = srcPath == null ? null : new File(srcPath);
        if (file == null || !file.exists()) return false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) return false;
        // The pixels are turned here so that the written picture stands upright by itself.
        if (!keepRotation) bitmap = rotateBitmap(bitmap, getOrientation(context, Uri.fromFile(file)));
        byte[] data;
        // Quality falls 90, 80, ... 30 in steps of 10; after that the picture shrinks to 80% per
        // round while it is wider than 64 px. The last encoding is written even if it is still
        // over maxBytes.
        int quality = 90;
        while (true) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            data = out.toByteArray();
            if (data.length <= maxBytes) break;
            if (quality > 30) quality -= 10;
            else if (bitmap.getWidth() > 64) bitmap = resizeBitmap(bitmap, 0.8f);
            else break;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** A blurred copy of bitmap; radius in pixels (at most 25). */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {
        if (bitmap == null) return null;
        // The radius is cut to 1..25 whole pixels; for example, 40.7 becomes 25 and 0.5 becomes 1.
        int r = Math.max(1, Math.min(25, (int) radius));
        // Working on a mutable copy leaves the input bitmap unchanged.
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth();
        int h = out.getHeight();
        int[] px = new int[w * h];
        out.getPixels(px, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // The row pass writes into tmp and the column pass reads it back into px, so the two
        // passes never read pixels they have already blurred.
        boxBlur(px, tmp, w, h, r, true);
        boxBlur(tmp, px, w, h, r, false);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    /** One pass of a box blur along rows (horizontal) or columns. */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window spans i - r to i + r, clipped to the line. At an edge n is smaller;
                // for example, r = 1 and i = 0 averages 2 pixels, not 3.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = src[horizontal ? line * w + k : k * w + line];
                    // The unsigned shift keeps alpha in 0..255; a signed shift would make alpha
                    // values of 128 and above negative.
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                // Each channel is the truncated integer mean of the window, packed back into ARGB
                // order.
                dst[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
