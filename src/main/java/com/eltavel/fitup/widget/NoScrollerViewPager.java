package com.eltavel.fitup.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager the user cannot swipe: the guide and setup screens move between pages only through
 * their buttons (setCurrentItem), without the sliding animation.
 */
public class NoScrollerViewPager extends ViewPager {

    public NoScrollerViewPager(Context context) {
        super(context);
    }

    public NoScrollerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Swipes are never taken from the pages.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches reaching the pager itself are not consumed, so they pass on to the parents.
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // The one-argument form always jumps. setCurrentItem(item, true) still animates.
        super.setCurrentItem(item, false);
    }
}
