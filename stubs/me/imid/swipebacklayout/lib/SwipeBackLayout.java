// Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib, not served by the registry): wraps an
// activity's content; a drag that starts within the tracked edge and moves past a third of the
// width finishes the activity.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = 1;
    public static final int EDGE_RIGHT = 1 << 1;
    public static final int EDGE_BOTTOM = 1 << 3;

    private Activity activity;
    private boolean enabled = true;
    private int edgeFlags = EDGE_LEFT;
    private int edgeSize;
    private float downX;
    private float downY;
    private boolean tracking;

    public SwipeBackLayout(Context context) {
        super(context);
        edgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
    }

    public void setEdgeSize(int size) {
        this.edgeSize = size;
    }

    public void setEnableGesture(boolean enable) {
        this.enabled = enable;
    }

    /** Moves the activity's content into this layout. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (decor.getChildCount() == 0 || decor.getChildAt(0) == this) {
            return;
        }
        View content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        decor.addView(this, 0, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private boolean inEdge(float x, float y) {
        return ((edgeFlags & EDGE_LEFT) != 0 && x <= edgeSize)
                || ((edgeFlags & EDGE_RIGHT) != 0 && x >= getWidth() - edgeSize)
                || ((edgeFlags & EDGE_BOTTOM) != 0 && y >= getHeight() - edgeSize);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enabled || activity == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            tracking = inEdge(downX, downY);
            return false;
        }
        return tracking && ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - downX) + Math.abs(ev.getY() - downY) > edgeSize / 2f;
    }

    /**
     * In this stub the content never moves with the finger. The activity just finishes on release
     * past a third of the size. The library's SwipeBackLayout instead drags the content with
     * ViewDragHelper and animates it off screen.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!tracking) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            tracking = false;
            boolean far = (edgeFlags & EDGE_BOTTOM) != 0 && (edgeFlags & (EDGE_LEFT | EDGE_RIGHT)) == 0
                    ? downY - ev.getY() > getHeight() / 3f
                    : Math.abs(ev.getX() - downX) > getWidth() / 3f;
            if (action == MotionEvent.ACTION_UP && far) {
                activity.finish();
            }
        }
        return true;
    }
}
