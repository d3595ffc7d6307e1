/*
 * Extends NestedScrollView so that a listener hears about scroll direction and scroll stops. A
 * step of more than 50 px reports onUpScroll when the scroll position grows and onDownScroll when
 * it shrinks. A delayed check reports onEndScroll about half a second after the last scroll.
 * isShow records which kind of call was sent last, so each change is reported once. release
 * removes the pending check and drops the listener.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

import java.lang.ref.WeakReference;

/**
 * <p>
 *     主页滑动视图，滑动时通知监听器
 * </p>
 */
public class HomeScrollView extends NestedScrollView {

    public interface HomeScrollViewListener {
        void onUpScroll();
        void onDownScroll();
        void onEndScroll();
    }

    private HomeScrollViewListener listener;
    private final long delayMillis = 500;
    private long lastScrollUpdate = -1;
    private GestureDetector mGestureDetector;
    private MyRunnable runnable;
    /** 显示为true,隐藏为false **/
    private boolean isShow = true;
    public HomeScrollView(Context context) {
        super(context);
        init();
    }

    public HomeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepts only when NestedScrollView would and the detector sees a mostly vertical
        // scroll, so horizontal swipes can reach child views.
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
    }

    public HomeScrollViewListener getListener() {
        return listener;
    }

    public void setListener(HomeScrollViewListener listener) {
        this.listener = listener;
    }

    public void release(){
        if (null != runnable)
        removeCallbacks(runnable);
        listener = null;
    }

    private void init() {
        runnable = new MyRunnable(this);
        mGestureDetector = new GestureDetector(new YScrollDetector());
        setFadingEdgeLength(0);
    }

    private void checkMove() {
        // More than 500 ms since the last scroll means it has stopped. -1 marks that no check is
        // pending, so the next scroll posts a new one.
        if (System.currentTimeMillis() - lastScrollUpdate > delayMillis) {
            lastScrollUpdate = -1;
            if (!isShow) {
                if (null != listener){
                    listener.onEndScroll();
                    isShow = true;
                }
            }
        } else {
            // Still scrolling, so the check runs again after another 500 ms.
            postDelayed(runnable, delayMillis);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Steps of 50 px or less do not change direction but still refresh the stop timer below.
        if (Math.abs(t - oldt) > 50) {
            if (t > oldt) {
                if (isShow) {
                    if (null != listener){
                        listener.onUpScroll();
                        // isShow changes only when a listener is present, so with no listener the
                        // next large step is checked again.
                        isShow = false;
                    }
                }
            } else {
                if (!isShow) {
                    if (null != listener){
                        listener.onDownScroll();
                        isShow = true;
                    }
                }
            }
        }
        // Only the first scroll after a stop posts the check; later scrolls just move the
        // timestamp that checkMove reads.
        if (lastScrollUpdate == -1) postDelayed(runnable, delayMillis);
        lastScrollUpdate = System.currentTimeMillis();
    }


    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Claims the scroll only when the vertical distance beats the horizontal one by more
            // than 60 px: dy 80 with dx 10 passes, while dy 70 with dx 20 does not.
            return Math.abs(distanceY) > Math.abs(distanceX) && Math.abs(distanceY) - Math.abs(distanceX) > 60;
        }
    }

    private static class MyRunnable implements Runnable {
        /**
         * A weak reference, so a pending post does not keep the view reachable.
         */
        private final WeakReference<HomeScrollView> reference;

        MyRunnable(HomeScrollView homeScrollView) {
            this.reference = new WeakReference<>(homeScrollView);
        }

        @Override
        public void run() {
            HomeScrollView homeScrollView = reference.get();
            if (null != homeScrollView) homeScrollView.checkMove();
        }
    }

}
