// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh, not served by the registry): a
// FrameLayout whose first RefreshHeader child is shown while refreshing; pulling the content down
// past the header height, or autoRefresh(), starts a refresh and calls the OnRefreshListener.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private RefreshHeader header;
    private OnRefreshListener listener;
    private RefreshState state = RefreshState.None;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private float downY;
    private boolean pulling;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RefreshHeader) {
                header = (RefreshHeader) getChildAt(i);
                header.getView().setVisibility(GONE);
                header.onInitialized(() -> this, headerHeight(), headerHeight() * 2);
                break;
            }
        }
    }

    private int headerHeight() {
        int h = header == null ? 0 : header.getView().getLayoutParams() == null ? 0 : header.getView().getLayoutParams().height;
        return h > 0 ? h : (int) (60 * getResources().getDisplayMetrics().density);
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enable) {
        this.enableRefresh = enable;
        return this;
    }

    /**
     * The flag is only stored and nothing here reads it, since this stub has no footer or
     * load-more, unlike SmartRefreshLayout, which supports loading more at the bottom.
     */
    public RefreshLayout setEnableLoadmore(boolean enable) {
        this.enableLoadmore = enable;
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return state == RefreshState.Refreshing;
    }

    /** Starts a refresh as if the user had pulled; false when disabled or already refreshing. */
    public boolean autoRefresh() {
        if (!enableRefresh || state == RefreshState.Refreshing) {
            return false;
        }
        // The refresh starts at once without sliding the content down, unlike SmartRefreshLayout's
        // autoRefresh, which first animates the header open.
        startRefresh();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state == RefreshState.Refreshing) {
            if (header != null) {
                // The duration that onFinish returns is ignored, and the state goes through
                // RefreshFinish to None in this same call. SmartRefreshLayout instead waits that
                // long for the header's finish animation before closing it.
                header.onFinish(this, true);
            }
            setState(RefreshState.RefreshFinish);
            setState(RefreshState.None);
            if (header != null) {
                header.getView().setVisibility(GONE);
            }
        }
        return this;
    }

    private void startRefresh() {
        if (header != null) {
            header.getView().setVisibility(VISIBLE);
        }
        setState(RefreshState.Refreshing);
        if (header != null) {
            header.onStartAnimator(this, headerHeight(), headerHeight() * 2);
        }
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        state = newState;
        if (header != null && old != newState) {
            header.onStateChanged(this, old, newState);
        }
    }

    private boolean contentAtTop() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (header == null || child != header.getView()) {
                if (child.canScrollVertically(-1)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableRefresh || state == RefreshState.Refreshing) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - downY > 10 && contentAtTop()) {
            pulling = true;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        int height = headerHeight();
        int offset = (int) Math.max(0, ev.getY() - downY);
        float percent = offset / (float) height;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (header != null) {
                    header.onPullingDown(percent, offset, height, height * 2);
                }
                setState(percent >= 1 ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                if (header != null) {
                    header.onReleasing(percent, offset, height, height * 2);
                }
                if (percent >= 1 && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefresh();
                } else {
                    setState(RefreshState.None);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
