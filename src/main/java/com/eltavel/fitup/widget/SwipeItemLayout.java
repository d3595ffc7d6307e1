/*
 * Turns horizontal drags on a list row into a horizontal scroll of the whole group. The scroll
 * slides the row content off to the left and brings into view the menu children, which are laid
 * out past the right edge. Measure and layout put the children side by side. The scroll range runs
 * from 0 to the summed width of the visible menu children, and scrollX is the only open or closed
 * state. Touch handling scrolls with the finger and, on release, animates through the
 * OverScroller, which computeScroll steps each frame. The nested listener closes an open row when
 * a touch lands outside it in the RecyclerView.
 */
package com.eltavel.fitup.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * List row that slides left to show its menu (e.g. a delete button). The first child is the row
 * content, filling the width; the other children are the menu, laid out to the right of it.
 */
public class SwipeItemLayout extends ViewGroup {

    /**
     * Animates scrollX during snaps; any running animation is cancelled before a new one starts
     * and by an immediate close.
     */
    private final OverScroller scroller;
    /**
     * Minimum finger travel, in pixels, before a move counts as a swipe rather than a tap.
     */
    private final int touchSlop;
    private boolean enableSwipe = true;
    /**
     * Shared by both touch paths: downX and downY are where the gesture began, and lastX is the x
     * of the last handled move, so each move scrolls only by its own delta.
     */
    private float downX, downY, lastX;
    /**
     * Set once the horizontal threshold is crossed; on release it decides whether to snap or to
     * treat the gesture as a tap.
     */
    private boolean dragging;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEnableSwipe(boolean enableSwipe) {
        this.enableSwipe = enableSwipe;
        // Disabling swiping snaps the row shut at once, with no animation, so a row cannot stay
        // open while swiping is off.
        if (!enableSwipe) close(false);
    }

    /** Slides the menu into view. */
    public void open() {
        smoothTo(menuWidth());
    }

    private void close(boolean animate) {
        if (animate) smoothTo(0);
        else {
            scroller.abortAnimation();
            scrollTo(0, 0);
        }
    }

    /**
     * Any nonzero scroll counts, so a half-dragged or still-animating row is open too.
     */
    private boolean isOpen() {
        return getScrollX() != 0;
    }

    /**
     * Starts at 1 to skip the content child, and GONE menu children add nothing, matching
     * onLayout. It reads measured widths, so it is 0 before the first measure pass.
     */
    private int menuWidth() {
        int w = 0;
        for (int i = 1; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) w += getChildAt(i).getMeasuredWidth();
        }
        return w;
    }

    /**
     * Starts from the current scroll, so a snap begun mid-drag or mid-animation continues
     * smoothly; for example, going from 60 to 150 scrolls by 90 over 250 ms.
     */
    private void smoothTo(int x) {
        scroller.abortAnimation();
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Called during drawing; while the scroller still runs, it moves to the current x and asks
        // for another frame, which keeps the animation going until it ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            // The content is forced to the full width, so the menus start exactly at the right
            // edge.
            measureChild(content, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            height = content.getMeasuredHeight();
        }
        // An exact parent height wins over the content's own height, and the menus are given
        // whichever height results, so they fill the row.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 1; i < getChildCount(); i++) {
            measureChild(getChildAt(i), widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children go left to right from x = 0: with a 360 px row and two 80 px menus, the content
        // spans 0 to 360 and the menus 360 to 440 and 440 to 520, visible only once scrolled.
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With swiping off, no gesture is taken from the children.
        if (!enableSwipe) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // Only a move past the slop that is more horizontal than vertical is taken, so
                // vertical list scrolling and taps still reach the children.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    // Resetting lastX here starts the drag from this point, so the slop distance
                    // already travelled is not added to the scroll.
                    lastX = ev.getX();
                    // Keeps the RecyclerView from taking the rest of this gesture for vertical
                    // scrolling; cleared again on up or cancel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enableSwipe) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                // Claiming the down event is what routes the rest of the gesture here when no
                // child handled it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // This path has no vertical check; a swipe starts after any horizontal travel past
                // the slop.
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // A finger moving left lowers its x and raises the scroll: from scroll 40, a
                    // move from 200 to 180 gives 60, which is then clamped into 0 to menuWidth.
                    int x = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
                }
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Snaps to the nearer end: with a 160 px menu, a release at 90 opens (90 > 80)
                    // and a release at 80 closes.
                    smoothTo(getScrollX() > menuWidth() / 2 ? menuWidth() : 0);
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && isOpen()) {
                    close(true);
                }
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return true;
        }
    }

    /**
     * Added to a RecyclerView of swipe rows: a touch outside the open row closes it (and is used
     * up by that), so only one row is open at a time.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

        private final Rect rect = new Rect();
        private boolean consuming;

        public OnSwipeItemTouchListener(Context context) {
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            // Each gesture is judged on its down event: for every list child it looks for an open
            // row and closes it if the touch falls outside that row's bounds. Both the bounds and
            // the raw touch point are in screen coordinates, so list and window offsets cancel
            // out.
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                consuming = false;
                for (int i = 0; i < rv.getChildCount(); i++) {
                    SwipeItemLayout open = findOpen(rv.getChildAt(i));
                    if (open == null) continue;
                    int[] loc = new int[2];
                    open.getLocationOnScreen(loc);
                    rect.set(loc[0], loc[1], loc[0] + open.getWidth(), loc[1] + open.getHeight());
                    if (!rect.contains((int) e.getRawX(), (int) e.getRawY())) {
                        open.close(true);
                        // Once this returns true, the RecyclerView hands the rest of the gesture
                        // to onTouchEvent, so the touch that closed a row does not also scroll or
                        // click.
                        consuming = true;
                    }
                }
            }
            return consuming;
        }

        private static SwipeItemLayout findOpen(View v) {
            // An open row is returned as is, and a closed one ends the search without looking
            // inside it; other groups are searched depth first, and the first open row found is
            // returned.
            if (v instanceof SwipeItemLayout) return ((SwipeItemLayout) v).isOpen() ? (SwipeItemLayout) v : null;
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    SwipeItemLayout s = findOpen(g.getChildAt(i));
                    if (s != null) return s;
                }
            }
            return null;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            int action = e.getActionMasked();
            // Releases the gesture when it ends, so later events are no longer swallowed.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) consuming = false;
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
