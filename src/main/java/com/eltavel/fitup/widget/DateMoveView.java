/*
 * A relative layout that turns horizontal drags over its children into left and right swipe
 * callbacks. onInterceptTouchEvent records the down position and takes over the gesture once the
 * finger has moved more than 5 px from it. onTouchEvent then reports a swipe when the gesture ends
 * more than 10 px from that position.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class DateMoveView extends RelativeLayout {
    private CustomCalendarTouchListener listener;
    private String tag = "DateMoveView";
    /**
     * The X of the reference point. It is set on ACTION_DOWN and follows moves of 5 px or less, so
     * a slow drift never builds up into a swipe.
     */
    private float downX ;

    public DateMoveView(Context context) {
        super(context);
        downX = 0 ;

    }

    public DateMoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        downX = 0 ;
    }

    public DateMoveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        downX = 0 ;
    }

    public void setListener(CustomCalendarTouchListener listener){
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            return false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float curX = ev.getX();
            float diffX = curX - downX ;
            if (Math.abs(diffX) > 5) {
                // Stops ancestors from intercepting the drag, so this view receives the rest of
                // the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            } else {
                downX = curX;
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)  {
        getParent().requestDisallowInterceptTouchEvent(true);
        // A cancel counts the same as an up. A rightward finger move (positive diff) calls
        // onRightMove, and a leftward one calls onLeftMove.
        if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP){
            float curX = event.getX();
            float diff = curX - downX ;
            if (Math.abs(diff) > 10){
                if (diff > 0){
                    if (listener != null) {
                        listener.onRightMove();
                    }
                } else if (diff < 0){
                    if (listener != null) {
                        listener.onLeftMove();
                    }
                }
            }

        }


        // Always consumes the event, so later events of the gesture keep arriving here.
        return true;
    }
}
