/*
 * Uses reflection to reach the DrawerLayout's private left drag helper and raise its edge size,
 * the width of the strip along the left edge where a drag starts opening the drawer. If the fields
 * are not found or cannot be accessed, nothing changes and the failure is only logged.
 */
package com.eltavel.fitup.utils;

import android.app.Activity;
import android.graphics.Point;

import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;

import java.lang.reflect.Field;

/**
 * Widens the edge of a DrawerLayout from which the left drawer can be dragged open.
 */
public class DrawerLeftEdgeSize {

    /** The drag edge becomes displayWidthPercentage of the screen width. */
    public static void setLeftEdgeSize(Activity activity, DrawerLayout drawerLayout, float displayWidthPercentage) {
        if (activity == null || drawerLayout == null) return;
        try {
            Field draggerField = DrawerLayout.class.getDeclaredField("mLeftDragger");
            draggerField.setAccessible(true);
            ViewDragHelper dragger = (ViewDragHelper) draggerField.get(drawerLayout);
            Field edgeField = ViewDragHelper.class.getDeclaredField("mEdgeSize");
            edgeField.setAccessible(true);
            int edge = edgeField.getInt(dragger);
            Point size = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(size);
            // Math.max keeps the edge from ever shrinking: on a 1080-pixel-wide screen with 0.3
            // the edge becomes 324 pixels, unless the helper's own edge was already wider.
            edgeField.setInt(dragger, Math.max(edge, (int) (size.x * displayWidthPercentage)));
        } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
            Logger.d("DrawerLeftEdgeSize", "setLeftEdgeSize failed: " + e);
        }
    }
}
