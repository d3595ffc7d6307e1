/*
 * Converts touches into relative horizontal steps for a ScrollingListener. Drags pass their pixel
 * difference straight through. Flings and programmatic scrolls run a Scroller, which a main-thread
 * Handler samples by re-posting its own message. When such a run ends, or a drag is released
 * without a fling, onJustify is called and a MSG_JUSTIFY run follows; the end of that run calls
 * onFinished. isScrollingPerformed makes onStarted and onFinished fire once per scroll.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * Turns drags and flings on the RulerView into horizontal scroll steps for its listener: started,
 * then scroll(distance) steps, then justify (snap to a mark) and finished.
 */
public class RulerViewScroller {

    public interface ScrollingListener {
        void onStarted();

        /** distance: pixels moved since the last step, positive to the right. */
        void onScroll(int distance);

        void onFinished();

        void onJustify();
    }

    private static final int DEFAULT_DURATION = 400;
    private static final int MSG_SCROLL = 0;
    private static final int MSG_JUSTIFY = 1;

    private final ScrollingListener listener;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private int lastScrollX;
    private float lastTouchedX;
    private boolean isScrollingPerformed;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            scroller.computeScrollOffset();
            int currX = scroller.getCurrX();
            // The Scroller moves from 0 toward its target, and each step reports the negative of
            // that movement. Example: scroll(30) moves currX from 0 to 30 and reports -30 in
            // total.
            int delta = lastScrollX - currX;
            lastScrollX = currX;
            if (delta != 0) listener.onScroll(delta);
            // Near the end of a fling the last few pixels are jumped over.
            if (Math.abs(currX - scroller.getFinalX()) < 1) {
                scroller.forceFinished(true);
            }
            // Keeps re-posting the same message while the scroller runs; each step runs after
            // whatever is already queued.
            if (!scroller.isFinished()) {
                sendEmptyMessage(msg.what);
            } else if (msg.what == MSG_SCROLL) {
                justify();
            } else {
                finishScrolling();
            }
        }
    };

    public RulerViewScroller(Context context, ScrollingListener listener) {
        this.listener = listener;
        scroller = new Scroller(context, new DecelerateInterpolator());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollX = 0;
                // The fling starts at 0 with bounds wide enough to be no limit in practice.
                // lastScrollX is reset so the first step counts from the start.
                scroller.fling(0, 0, (int) -velocityX, 0, -0x7FFFFFFF, 0x7FFFFFFF, 0, 0);
                setNextMessage(MSG_SCROLL);
                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(false);
    }

    /** Scrolls by distance pixels (positive moves the marks left) over time ms (0: default). */
    public void scroll(int distance, int time) {
        // Any run in progress is dropped, so the new scroll starts from 0.
        scroller.forceFinished(true);
        lastScrollX = 0;
        scroller.startScroll(0, 0, distance, 0, time != 0 ? time : DEFAULT_DURATION);
        setNextMessage(MSG_SCROLL);
        startScrolling();
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchedX = event.getX();
                // A new touch stops any fling or snap in progress and drops its pending messages.
                scroller.forceFinished(true);
                clearMessages();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only whole pixels are reported, and lastTouchedX moves only when a step is sent.
                // Sub-pixel moves therefore add up until they reach a pixel.
                int distance = (int) (event.getX() - lastTouchedX);
                if (distance != 0) {
                    startScrolling();
                    listener.onScroll(distance);
                    lastTouchedX = event.getX();
                }
                break;
            default:
                break;
        }
        // On UP the detector returns true only when onFling fired and started its own run. An UP
        // without a fling snaps at once.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        }
        return true;
    }

    private void setNextMessage(int message) {
        // Clearing first means only one run of messages is ever pending.
        clearMessages();
        handler.sendEmptyMessage(message);
    }

    private void clearMessages() {
        handler.removeMessages(MSG_SCROLL);
        handler.removeMessages(MSG_JUSTIFY);
    }

    /**
     * If the listener starts a scroll inside onJustify, the MSG_JUSTIFY sent after it steps that
     * scroll. Its end then leads to onFinished instead of another justify.
     */
    private void justify() {
        listener.onJustify();
        setNextMessage(MSG_JUSTIFY);
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            listener.onStarted();
        }
    }

    private void finishScrolling() {
        if (isScrollingPerformed) {
            listener.onFinished();
            isScrollingPerformed = false;
        }
    }
}
