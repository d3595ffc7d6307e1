package com.eltavel.fitup.widget;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A Scroller that makes a ViewPager's page changes slide slowly (800 ms), put in place of the
 * pager's own scroller.
 */
public class ViewPagerScroller extends Scroller {

    private static final int DURATION = 800;

    public ViewPagerScroller(Context context) {
        super(context, new DecelerateInterpolator());
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration is ignored, so every scroll, even a short one the pager asks for,
        // takes DURATION.
        super.startScroll(startX, startY, dx, dy, DURATION);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, DURATION);
    }

    /** Puts this scroller into viewPager (its private mScroller field). */
    public void initViewPagerScroll(ViewPager viewPager) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, this);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // If the field is missing or not accessible, the pager keeps its own scroller and the
            // failure is only printed.
            e.printStackTrace();
        }
    }
}
