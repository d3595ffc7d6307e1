package com.eltavel.fitup.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures of whole scroll views (also the parts scrolled out of sight) for sharing.
 */
public class ScreenShootUtil {

    /** Draws all of the scroll view's content; null if it has no size. */
    public static Bitmap getScrollViewBitmap(ViewGroup scrollView) {
        int w = 0;
        int h = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            View child = scrollView.getChildAt(i);
            // Width is the widest child, and height is the sum of the children, so the content
            // scrolled out of sight is included.
            w = Math.max(w, child.getWidth());
            h += child.getHeight();
        }
        // Never narrower than the scroll view itself.
        w = Math.max(w, scrollView.getWidth());
        // Before layout, sizes are 0, and createBitmap would throw for them.
        if (w <= 0 || h <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White shows under transparent parts of the content.
        canvas.drawColor(Color.WHITE);
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            scrollView.getChildAt(i).draw(canvas);
            // Shifting after each child draws the next one below it.
            canvas.translate(0, scrollView.getChildAt(i).getHeight());
        }
        return bitmap;
    }

    /** As getScrollViewBitmap, and saves the picture as a PNG at path. */
    public static Bitmap getScrollViewBitmap(ViewGroup scrollView, String path) {
        Bitmap bitmap = getScrollViewBitmap(scrollView);
        if (bitmap == null) return null;
        File file = new File(path);
        File dir = file.getParentFile();
        // The result of mkdirs is not checked; a failure shows up as the IOException below.
        if (dir != null && !dir.exists()) dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A write failure gives null even though the picture was drawn.
            return null;
        }
        return bitmap;
    }

    /** Draws a laid-out view group as it is on screen. */
    public static Bitmap getViewGroupBitmap(ViewGroup viewGroup) {
        // Returns null before layout, because createBitmap throws for a zero size.
        if (viewGroup.getWidth() <= 0 || viewGroup.getHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(viewGroup.getWidth(), viewGroup.getHeight(), Bitmap.Config.ARGB_8888);
        viewGroup.draw(new Canvas(bitmap));
        return bitmap;
    }
}
