/*
 * Keeps the middle item as an index (selected) plus a pixel offset of the rows from rest, and
 * draws seven rows around it. Each row is sized and faded by its distance from the centre. Drags
 * change the offset and step selected whenever the offset passes half a row. On release a short
 * animation takes the offset back to 0 and the listener is told the selection.
 */
package com.eltavel.fitup.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker of text items. The chosen item sits in the middle, large; its neighbours
 * get smaller and paler. Dragging turns the wheel; on release it settles on the nearest item and
 * reports it. In loop mode the last item is followed by the first.
 */
public class SlidePickerView extends View {

    public interface onSelectListener {
        void onSelect(String text);

        /** isScroll: the wheel is being turned; text: the item now in the middle. */
        void onScroll(boolean isScroll, String text);
    }

    private final List<String> data = new ArrayList<>();
    private int selected;
    /**
     * Offset of the rows from their rest positions, in pixels and positive downward; after moveBy
     * it lies within half a row.
     */
    private float offset;
    private boolean loop;
    private float lastY;
    private boolean scrolling;
    private ValueAnimator settle;
    private onSelectListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int textColor = Color.BLACK;
    private final float maxTextSize;
    private final float minTextSize;

    public SlidePickerView(Context context) {
        this(context, null);
    }

    public SlidePickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxTextSize = ScreenUtil.sp2px(context, 22);
        minTextSize = ScreenUtil.sp2px(context, 14);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> items) {
        data.clear();
        if (items != null) data.addAll(items);
        // Keeps the current index if the new list is still long enough, otherwise the last item,
        // and 0 for an empty list.
        selected = Math.min(selected, Math.max(0, data.size() - 1));
        offset = 0;
        invalidate();
    }

    /** Puts the item equal to text in the middle (nothing happens if there is none). */
    public void setSelected(String text) {
        int i = data.indexOf(text);
        if (i >= 0) {
            selected = i;
            offset = 0;
            invalidate();
        }
    }

    public void setIsLoop(boolean loop) {
        this.loop = loop;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        // Five rows fit in the height. onDraw also draws the next row beyond each visible edge,
        // which comes into view while the wheel is offset.
        return getHeight() / 5f;
    }

    private String item(int index) {
        int n = data.size();
        // Wraps negative and too-large indexes into range, e.g. n 5 and index -1 give 4. Outside
        // loop mode such indexes give null, which leaves the row blank. The list must not be empty
        // here.
        if (loop) return data.get(((index % n) + n) % n);
        return index >= 0 && index < n ? data.get(index) : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) return;
        float h = itemHeight();
        float cy = getHeight() / 2f;
        for (int d = -3; d <= 3; d++) {
            String text = item(selected + d);
            if (text == null) continue;
            float y = cy + d * h + offset;
            // 0 at the centre, 1 at the top or bottom edge or beyond. Example: height 500 and a
            // row 100 px from the centre give 0.4, so the size is 22sp - 8sp * 0.4 = 18.8sp and
            // the alpha is (int) (255 * 0.72) = 183.
            float dist = Math.min(1f, Math.abs(y - cy) / (getHeight() / 2f));
            paint.setTextSize(maxTextSize - (maxTextSize - minTextSize) * dist);
            // Color is set before alpha because setColor replaces the alpha too.
            paint.setColor(textColor);
            paint.setAlpha((int) (255 * (1f - 0.7f * dist)));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Shifts the baseline by half of ascent plus descent so that the text's vertical
            // centre lands on y.
            canvas.drawText(text, getWidth() / 2f, y - (fm.ascent + fm.descent) / 2f, paint);
        }
    }

    /** Moves the wheel by dy pixels, stepping the middle item as whole rows pass. */
    private void moveBy(float dy) {
        offset += dy;
        float h = itemHeight();
        // Dragging down past half a row brings the previous item to the middle; outside loop mode
        // the stepping stops at the first item. Example: with rows of 100, offset 130 becomes 30
        // and selected drops by one.
        while (offset > h / 2f && (loop || selected > 0)) {
            offset -= h;
            selected--;
        }
        while (offset < -h / 2f && (loop || selected < data.size() - 1)) {
            offset += h;
            selected++;
        }
        if (loop) selected = ((selected % data.size()) + data.size()) % data.size();
        // Outside loop mode the wheel can be pulled at most half a row past the first or last
        // item.
        if (!loop) offset = Math.max(-h / 2f, Math.min(h / 2f, offset));
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An empty picker swallows touches; moveBy and the item lookups below need at least one
        // item.
        if (data.isEmpty()) return true;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (settle != null) settle.cancel();
                lastY = event.getY();
                // Keeps scrolling parents from taking the vertical drag away.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveBy(event.getY() - lastY);
                lastY = event.getY();
                scrolling = true;
                if (listener != null) listener.onScroll(true, data.get(selected));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                settleToItem();
                return true;
            default:
                return true;
        }
    }

    private void settleToItem() {
        // Animates from the current offset to 0 over 150 ms. Because moveBy keeps the offset
        // within half a row, this lands the rows on the nearest item, which is already selected.
        settle = ValueAnimator.ofFloat(offset, 0f);
        settle.setDuration(150);
        settle.addUpdateListener(a -> {
            offset = (float) a.getAnimatedValue();
            invalidate();
        });
        settle.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                offset = 0;
                invalidate();
                if (listener != null) {
                    // onScroll(false, ...) closes a drag. A touch that never moved reports only
                    // onSelect.
                    if (scrolling) listener.onScroll(false, data.get(selected));
                    listener.onSelect(data.get(selected));
                }
                scrolling = false;
            }
        });
        settle.start();
    }
}
