/*
 * A ViewPager that reports any child ViewPager or HorizontalListView2 as scrollable. Horizontal
 * drags over such children therefore reach those children instead of turning this pager's pages.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class TabViewPager extends ViewPager {

    public TabViewPager(Context context) {
        super(context);
    }

    public TabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        return (v != this && (v instanceof ViewPager || v instanceof HorizontalListView2)) || super.canScroll(v, checkV, dx, x, y);
    }
}
