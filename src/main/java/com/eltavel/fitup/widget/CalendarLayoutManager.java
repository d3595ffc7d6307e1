/*
 * Measures a RecyclerView grid by sampling one child per step of spanCount + 1 positions through
 * measureScrapChild and summing their heights via the shared mMeasuredDimension array. When that
 * sum exceeds the offered height, it becomes the measured height, unless the height mode is
 * EXACTLY, which keeps the offered size. Otherwise GridLayoutManager measures as usual.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Customized {@link GridLayoutManager}
 *
 */
public class CalendarLayoutManager extends GridLayoutManager {

    private int mChildPerLines;
    /**
     * A reused output pair, width then height, that measureScrapChild fills for each sampled
     * child.
     */
    private int[] mMeasuredDimension = new int[2];

    public CalendarLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        mChildPerLines = spanCount;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int modeHeight = View.MeasureSpec.getMode(heightSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        int itemCount = state.getItemCount();
        if (itemCount > 0) {
            //child view total height
            int totalChildHeight = 0;
            // Example: with 7 spans and 42 items, the loop measures positions 0, 8, 16, 24, 32 and
            // 40, six children whose heights are added.
            for (int i = 0; i < itemCount; i += mChildPerLines + 1) {
                measureScrapChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i,
                                View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(i,
                                View.MeasureSpec.UNSPECIFIED), mMeasuredDimension);
                totalChildHeight += mMeasuredDimension[1];

            }

            if (totalChildHeight > heightSize) {
                setMeasuredDimension(widthSize, modeHeight != View.MeasureSpec.EXACTLY ? totalChildHeight
                        : heightSize);
            } else {
                super.onMeasure(recycler, state, widthSpec, heightSpec);
            }
        } else {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }

    /**
     * Takes the view for a position from the recycler and measures it against the given specs,
     * less padding and decoration. It writes the decorated size plus margins into
     * measuredDimension and hands the view back to the recycler.
     */
    private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                                   int heightSpec, int[] measuredDimension) {

        View view = recycler.getViewForPosition(position);
        super.measureChildWithMargins(view, 0, 0);
        if (view != null) {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                    getPaddingLeft() + getPaddingRight() + getDecoratedLeft(view) + getDecoratedRight(view), p.width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                    getPaddingTop() + getPaddingBottom() + getPaddingBottom() + getDecoratedBottom(view), p.height);
            view.measure(childWidthSpec, childHeightSpec);

            measuredDimension[0] = getDecoratedMeasuredWidth(view) + p.leftMargin + p.rightMargin;
            measuredDimension[1] = getDecoratedMeasuredHeight(view) + p.bottomMargin + p.topMargin;
            recycler.recycleView(view);
        }
    }
}
