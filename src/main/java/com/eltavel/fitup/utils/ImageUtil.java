/*
 * Every public method passes through load(), differing only in the rotation and the largest side
 * it asks for. load() keys the request by address, rotation and size, and records that key as the
 * view's latest request. A cached bitmap is set at once. Otherwise a pool thread decodes and
 * rotates the picture, caches it, and posts it back to the main thread, where it is set only if
 * the view still wants that key. The request map, cache and pool are static and shared by all
 * callers.
 */
package com.eltavel.fitup.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures (web addresses or "file://" paths) into image views off the main thread, with a
 * small memory cache. A view that was given another address meanwhile keeps the newer picture.
 */
public class ImageUtil {

    /**
     * At most three pictures are decoded or downloaded at once; further requests wait in the
     * queue.
     */
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The last address asked for each view (read and written on the main thread). */
    private static final Map<ImageView, String> REQUESTS = new WeakHashMap<>();
    /**
     * Bounded by bitmap bytes, not by count, at 16 MiB. One 1080x1920 ARGB picture takes about 8.3
     * MB, roughly half of the cache.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    /**
     * A local path is read twice: first only its size, to choose a power-of-two sample, then the
     * pixels. A web address is decoded whole, without sampling. Any IO error or bad address gives
     * null.
     */
    private static Bitmap decode(String address, int maxSide) {
        if (address == null || address.isEmpty()) return null;
        BitmapFactory.Options o = new BitmapFactory.Options();
        if (address.startsWith("file://") || address.startsWith("/")) {
            String path = address.startsWith("file://") ? address.substring(7) : address;
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, o);
            o.inSampleSize = sample(o, maxSide);
            o.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, o);
        }
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(address).openConnection();
            con.setConnectTimeout(15000);
            con.setReadTimeout(15000);
            try (InputStream in = con.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException | IllegalArgumentException e) {
            return null;
        } finally {
            if (con != null) con.disconnect();
        }
    }

    /**
     * Doubles the sample while halving the longer side once more still leaves at least maxSide; a
     * maxSide of 0 keeps full size. With 4000 px and maxSide 1080: 4000/2=2000 ≥ 1080 gives 2,
     * then 4000/4=1000 < 1080 stops. The picture decodes at 2000 px.
     */
    private static int sample(BitmapFactory.Options o, int maxSide) {
        int s = 1;
        while (maxSide > 0 && Math.max(o.outWidth, o.outHeight) / (s * 2) >= maxSide) s *= 2;
        return s;
    }

    private static void load(String address, ImageView view, float rotate, int maxSide) {
        if (view == null) return;
        // Rotation and size are part of the key, so the same file shown as a thumbnail and at full
        // size is cached twice.
        final String key = address + "#" + rotate + "#" + maxSide;
        // Recorded before the cache check, so a later cache hit also wins over a decode still
        // running for this view.
        REQUESTS.put(view, key);
        Bitmap cached = CACHE.get(key);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        POOL.execute(() -> {
            Bitmap b = decode(address, maxSide);
            // Rotations of 0, 360 or -360 skip the extra rotated copy.
            if (b != null && rotate % 360 != 0) {
                Matrix m = new Matrix();
                m.postRotate(rotate);
                b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
            }
            final Bitmap result = b;
            // A failed decode is not cached, so the next request tries again, and the view keeps
            // whatever it showed.
            if (result != null) CACHE.put(key, result);
            MAIN.post(() -> {
                // Checked on the main thread. If the view was asked for another key since, the
                // result is dropped but stays cached.
                if (result != null && key.equals(REQUESTS.get(view))) view.setImageBitmap(result);
            });
        });
    }

    /** A web picture such as a profile photo. */
    public static void showImage(Context context, String url, ImageView view) {
        load(url, view, 0, 0);
    }

    /** A local picture file, at most screen-sized. */
    public static void showLocalImage(Context context, String fileUri, ImageView view) {
        load(fileUri, view, 0, ScreenUtil.getScreenWidth(context));
    }

    /** A local picture file as a list thumbnail. */
    public static void loadLocalImage(Context context, String fileUri, ImageView view) {
        load(fileUri, view, 0, ScreenUtil.dip2px(context, 200));
    }

    /** A local thumbnail turned by degrees. */
    public static void loadLocalImageRotate1(Context context, String fileUri, float degrees, ImageView view) {
        load(fileUri, view, degrees, ScreenUtil.dip2px(context, 200));
    }

    /** A local full-size picture turned by degrees. */
    public static void loadLocalImageRotate2(Context context, String fileUri, float degrees, ImageView view) {
        load(fileUri, view, degrees, ScreenUtil.getScreenWidth(context));
    }

    /** A saved sport route picture. */
    public static void loadLocalMap(Context context, String fileUri, ImageView view) {
        load(fileUri, view, 0, ScreenUtil.getScreenWidth(context));
    }

    /** A sport route picture from the server. */
    public static void showMap(Context context, String url, ImageView view) {
        load(url, view, 0, 0);
    }

    /** Dial pictures of the GT3, V101 and V200 bands, from the server. */
    public static void showGt3Image(Context context, String url, ImageView view) {
        load(url, view, 0, 0);
    }

    public static void showV101Image(Context context, String url, ImageView view) {
        load(url, view, 0, 0);
    }

    public static void showV200Image(Context context, String url, ImageView view) {
        load(url, view, 0, 0);
    }
}
