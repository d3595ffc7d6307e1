/*
 * A ScrollView meant to sit inside another scroll view. An upward drag that starts with the
 * content already at the bottom returns false, leaving the gesture to outer views; every other
 * event goes to ScrollView.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 描述： 内层scrollview，解决和外层scrollview冲突
 */


public class InnerScrollView extends ScrollView {
    private int mLastY = 0;

    public InnerScrollView(Context context) {
        super(context);
    }

    public InnerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerScrollView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int curY = (int) ev.getY();
        View content = getChildAt(0);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // save y
                mLastY = curY;
                break;

            case MotionEvent.ACTION_MOVE:
                // mLastY is set only on ACTION_DOWN, so dy is the total drag since the press. For
                // example, down at 300 and now at 260 gives 40, an upward finger move.
                int dy = mLastY - curY;
                if (dy > 0) { // scroll down.
                    // already at the bottom: let the outer view take the event
                    if (content != null
                            && content.getMeasuredHeight() <= getScrollY()
                            + getHeight()) {
                        return false;
                    }
                }
                break;

            default:
                break;
        }

        return super.onTouchEvent(ev);
    }
}
