/*
 * A scroll view that reports each scroll position change to a single ScrollListener after the base
 * class has handled it.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class DeviceScrollView extends ScrollView {
    private ScrollListener listener;

    public void setListener(ScrollListener listener) {
        this.listener = listener;
    }

    public DeviceScrollView(Context context) {
        super(context);
    }

    public DeviceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeviceScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Drops the listener, so later scrolls report nothing and the view no longer holds a reference
     * to it.
     */
    public void release(){
        listener = null ;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScroll(l, t, oldl, oldt);
        }
    }

    public interface ScrollListener {
        /**
         * l and t are the new horizontal and vertical scroll origins; oldl and oldt are the
         * previous ones.
         */
        void onScroll(final int l, final int t, final int oldl, final int oldt);
    }
}
