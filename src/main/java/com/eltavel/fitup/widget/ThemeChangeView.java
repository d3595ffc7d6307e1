/*
 * Turns any touch on this layout into one of two listener calls: a rightward drag of at least 60%
 * of the measured width ends in onRightMove, and any other finished gesture ends in onClick. It
 * intercepts every event, so children never receive touches, and on each event it asks the parent
 * not to intercept.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ThemeChangeView extends RelativeLayout {
    private final String tag = "ThemeChangeView";

    public ThemeChangeView(Context context) {
        super(context);
    }

    public ThemeChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private CustomCalendarTouchListener listener;

    public void setListener(CustomCalendarTouchListener listener) {
        this.listener = listener;
    }



    private float width;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;//拦截 让子view不处理
    }
    private float downX= 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(true);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            // For example, with width 1000, a touch down at 100 and released at 750 moves 650,
            // which is at least 600, so onRightMove fires; ACTION_CANCEL is handled the same as
            // ACTION_UP.
            if (event.getX() - downX >= width * 0.6f && listener != null) {
                listener.onRightMove();
                return true;
            } else if (listener != null){
                listener.onClick();
            }
        }
        return true;//消费事件 外部view不处理
    }
}
