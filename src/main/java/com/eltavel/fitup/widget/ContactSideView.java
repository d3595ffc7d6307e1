/*
 * Draws 27 labels in equal slots from top to bottom and maps each touch position to one slot.
 * While a finger goes down or moves, the listener hears of a label only when the slot changes, and
 * that memory is cleared when the gesture ends.
 */
package com.eltavel.fitup.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.utils.ScreenUtil;

/**
 * The A..Z and # index down the side of the contact list. Touching or sliding over a letter
 * reports it, so the list can jump to that section.
 */
public class ContactSideView extends View {

    public interface SideListener {
        void onSideTouch(String label);
    }

    private static final String[] LABELS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SideListener listener;
    /**
     * The slot last reported in this gesture, or -1 when none has been reported.
     */
    private int lastIndex = -1;

    public ContactSideView(Context context) {
        this(context, null);
    }

    public ContactSideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactSideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.GRAY);
        paint.setTextSize(ScreenUtil.sp2px(context, 11));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setListener(SideListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = getHeight() / (float) LABELS.length;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Baseline offset that centers the text in its slot; ascent is negative, so with a
        // 20-pixel slot, ascent -10 and descent 3, the baseline sits 13.5 pixels below the top of
        // the slot.
        float offset = (itemHeight - (fm.descent - fm.ascent)) / 2f - fm.ascent;
        for (int i = 0; i < LABELS.length; i++) {
            canvas.drawText(LABELS[i], getWidth() / 2f, itemHeight * i + offset, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On a 540-pixel-high view, y = 100 gives 100 / 540 * 27 = 5, the label F.
        int index = (int) (event.getY() / getHeight() * LABELS.length);
        // Clamping keeps a finger dragged above or below the view on the first or last label.
        index = Math.max(0, Math.min(LABELS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != lastIndex) {
                    lastIndex = index;
                    if (listener != null) listener.onSideTouch(LABELS[index]);
                }
                // Returning true for the down event is what lets the view receive the move events
                // that follow.
                return true;
            default:
                // Up, cancel and any other action clear the last slot, so touching the same letter
                // again reports it again.
                lastIndex = -1;
                return true;
        }
    }
}
