/*
 * NestedScrollView that passes each scroll position change to an optional listener set through
 * setListener.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * @Description 带滑动监听NestedScrollView
 */
public class CustomNestScrollView extends NestedScrollView {
    public CustomNestScrollView(Context context) {
        super(context);
    }

    public CustomNestScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomNestScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public interface  OnScrollListener
    {
        void onScroll(int scrollX, int scrollY, int oldx, int oldy);
    }
    private OnScrollListener listener;

    public void setListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        // The base handling runs first. The listener then receives the new and old scroll offsets
        // in pixels, in the order new x, new y, old x, old y, and nothing is sent while no
        // listener is set.
        if(listener!=null)
        {
            listener.onScroll(l,t,oldl,oldt);
        }
    }
}
