/*
 * A horizontal strip of adapter item views laid end to end and scrolled by changing this view's
 * scrollX. The data observer and setAdapter only set dataChanged and request layout; the next
 * onMeasure or onLayout rebuilds the children from the adapter through fillItems. A
 * GestureDetector, fed from both onInterceptTouchEvent and onTouchEvent, scrolls on drags and
 * turns taps into performItemClick. Flings go through the OverScroller, which computeScroll
 * advances each frame. Every scroll position passes through clamp, which keeps it between 0 and
 * the end of the last item.
 */
package com.eltavel.fitup.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items side by side that scrolls sideways (badges, third-party login buttons). The
 * lists are short, so every item view is made at once; item views are reused through the
 * adapter's convertView when the data changes. Taps report the item through the
 * OnItemClickListener, also where a view of the item takes the tap. As tall as its tallest item
 * when its height is wrap_content.
 */
public class HorizontalListView2 extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    private final List<View> items = new ArrayList<>();
    private final OverScroller scroller;
    private final GestureDetector gestures;
    private final boolean holdParent;
    /**
     * Starts true so that the first measure builds the item views.
     */
    private boolean dataChanged = true;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            requestLayout();
        }
    };

    public HorizontalListView2(Context context) {
        this(context, null);
    }

    public HorizontalListView2(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    /** holdParent: while the user drags sideways, parents may not take the touch. */
    protected HorizontalListView2(Context context, AttributeSet attrs, boolean holdParent) {
        super(context, attrs);
        this.holdParent = holdParent;
        scroller = new OverScroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any running fling, so the strip holds where the finger lands.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (HorizontalListView2.this.holdParent && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // dx is the drag distance since the last event, positive when the finger moves
                // left, so adding it to scrollX moves the content with the finger.
                scrollTo(clamp(getScrollX() + (int) dx), 0);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // The velocity is negated because scrollX grows as the content moves left. The
                // fling is bounded to 0..maxScroll, and computeScroll applies each step.
                scroller.fling(getScrollX(), 0, (int) -vx, 0, 0, maxScroll(), 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Touch x is in view coordinates while item bounds are in content coordinates, so
                // the scroll offset is added before the hit test.
                float x = e.getX() + getScrollX();
                for (int i = 0; i < items.size(); i++) {
                    View v = items.get(i);
                    if (x >= v.getLeft() && x < v.getRight() && e.getY() >= v.getTop() && e.getY() < v.getBottom()) {
                        performItemClick(v, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        // Clearing items here means fillItems offers the new adapter no convertView from the
        // previous one.
        removeAllViewsInLayout();
        items.clear();
        scrollTo(0, 0);
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Puts the item's left edge at the view's left edge, clamped so the strip never scrolls
        // past its end. Item lefts are only known after a layout.
        if (position >= 0 && position < items.size()) scrollTo(clamp(items.get(position).getLeft()), 0);
    }

    private void fillItems() {
        if (!dataChanged) return;
        dataChanged = false;
        // The previous item views are kept by position: old view i is offered back to the adapter
        // as convertView for position i.
        List<View> old = new ArrayList<>(items);
        removeAllViewsInLayout();
        items.clear();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View v = adapter.getView(i, i < old.size() ? old.get(i) : null, this);
            LayoutParams lp = v.getLayoutParams();
            if (lp == null) lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            addViewInLayout(v, -1, lp, true);
            items.add(v);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        fillItems();
        int h = 0;
        // With an exact height, items may be at most that tall; otherwise they are measured
        // without a limit and the strip takes the height of the tallest one.
        int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (View v : items) {
            LayoutParams lp = v.getLayoutParams();
            // Only a positive layout width fixes an item's width. wrap_content and match_parent
            // both measure unbounded, because the strip scrolls.
            int ws = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int hs = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : childHeightSpec;
            v.measure(ws, hs);
            h = Math.max(h, v.getMeasuredHeight());
        }
        // The width is whatever the parent offers; only the height depends on the items.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        fillItems();
        int x = getPaddingLeft();
        for (View v : items) {
            // An item with both sizes 0 has not been measured yet, for example after fillItems
            // rebuilt the items in this pass. It is measured now so it gets a width.
            if (v.getMeasuredWidth() == 0 && v.getMeasuredHeight() == 0) {
                v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.AT_MOST));
            }
            v.layout(x, getPaddingTop(), x + v.getMeasuredWidth(), getPaddingTop() + v.getMeasuredHeight());
            x += v.getMeasuredWidth();
        }
        // Re-clamps because the content may now be shorter, so the scroll does not stay past the
        // new end.
        scrollTo(clamp(getScrollX()), 0);
    }

    private int maxScroll() {
        // The content ends at the last item's right edge plus the right padding. The limit is how
        // far that passes the view width, never below 0. Example: last right 500, padding 10 and
        // width 300 give 210.
        int right = items.isEmpty() ? 0 : items.get(items.size() - 1).getRight() + getPaddingRight();
        return Math.max(0, right - getWidth());
    }

    private int clamp(int x) {
        return Math.max(0, Math.min(maxScroll(), x));
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(clamp(scroller.getCurrX()), 0);
            postInvalidateOnAnimation();
        }
    }

    /** Scroll position when the current touch began. */
    private int downScroll;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Take the touch over from the items once it moves sideways; taps stay with the items, and a
        // tap on an item that takes the touch itself still reports the item (its UP is seen here).
        int action = ev.getActionMasked();
        gestures.onTouchEvent(ev);
        // DOWN, UP and CANCEL are only fed to the detector, so a tap on a child that consumes
        // touches still reaches onSingleTapUp. Only a MOVE after the scroll has changed since DOWN
        // takes the touch from the children; the detector has already scrolled by then.
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) return false;
        return action == MotionEvent.ACTION_MOVE && getScrollX() != downScroll;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = gestures.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // Lets parents intercept again once the touch ends.
            if (holdParent && getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
        }
        return handled || super.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Recorded before dispatch so that onInterceptTouchEvent can tell whether this touch has
        // scrolled anything.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downScroll = getScrollX();
        return super.dispatchTouchEvent(ev);
    }
}
