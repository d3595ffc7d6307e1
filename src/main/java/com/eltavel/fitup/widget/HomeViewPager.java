/*
 * A ViewPager subclass for the home page that only passes its constructors on and adds no
 * behaviour.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * <p>
 *     主页的ViewPager
 * </p>
 */
public class HomeViewPager extends ViewPager {
    public HomeViewPager(Context context) {
        super(context);
    }

    public HomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
