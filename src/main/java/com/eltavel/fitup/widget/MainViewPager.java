/*
 * A ViewPager that leaves horizontal drags to any HorizontalListView2 inside it instead of turning
 * them into page swipes.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class MainViewPager extends ViewPager {

    public MainViewPager(Context context) {
        super(context);
    }

    public MainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // let HorizontalListView2 children handle horizontal scrolling themselves
        if (v != this && v instanceof HorizontalListView2) {
            // Reporting that the child can scroll stops the pager from taking the drag, whatever
            // the direction or touch point.
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

}
