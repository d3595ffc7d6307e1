/*
 * Provides a refresh header for the SmartRefresh layout whose own callbacks are all empty, so any
 * visuals come only from its RelativeLayout content.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class HomePointHeader extends RelativeLayout implements RefreshHeader {

    public HomePointHeader(Context context) {
        super(context);
    }

    public HomePointHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    public HomePointHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getView() {
        // Returns itself, so the layout uses this view as the header.
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate style, chosen from the library's SpinnerStyle values.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel,  int height, int extendHeight) {

    }

    /**
    * 指定不支持横向拖动
    */
    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Returns 0 from the finish callback, so no extra time is asked for before closing.
        return 0;
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout,  int height, int maxDragHeight) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {


    }

    @Override
    public void onPullingDown(float percent, int offset,  int height, int extendHeight) {

    }

    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) {}

}
