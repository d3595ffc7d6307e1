/*
 * HorizontalScrollView without fading edges. It takes over a touch gesture only when its base
 * class would intercept it and the gesture moves more horizontally than vertically, which leaves
 * mostly vertical drags to its children.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * @Description 横向ScrollView
 */
public class CustomHScrollView extends HorizontalScrollView {
    private final GestureDetector mGestureDetector;
    private View.OnTouchListener mGestureListener;
    public CustomHScrollView(Context context)
    {
        super(context);
        mGestureDetector = new GestureDetector(new HScrollDetector());
        setFadingEdgeLength(0);
    }

    public CustomHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(new HScrollDetector());
        setFadingEdgeLength(0);
    }

    public CustomHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mGestureDetector = new GestureDetector(new HScrollDetector());
        setFadingEdgeLength(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits: the detector only sees events the base class already wants to
        // intercept, and interception happens only once the detector also reports a horizontally
        // dominant scroll.
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
    }

    class HScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Compares the distances moved since the previous scroll callback; a tie counts as
            // vertical.
            return Math.abs(distanceX) > Math.abs(distanceY);
        }
    }

}
