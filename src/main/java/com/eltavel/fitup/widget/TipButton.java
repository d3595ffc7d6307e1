/*
 * Draws a red count badge over a radio button once the button has drawn itself. showTip stores the
 * count, raises the flag and calls invalidate so onDraw runs again, and dismissTip clears both the
 * same way. onDraw puts the circle just past the left compound drawable and the start padding,
 * with its top edge at the view's top, and centers the count text in it. Each constructor calls
 * init, which builds the two paints once so drawing does not allocate them.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.eltavel.fitup.utils.ScreenUtil;

public class TipButton extends AppCompatRadioButton {
    private final Context context;

    private Boolean showTip = false;

    /**
     * Badge radius in pixels, from 7dp in init; the circle spans from y 0 to twice this value.
     */
    private float radius;

    private float leftWidth;

    private Paint paint;

    private Paint paint2;

    /**
     * Count drawn in the badge; it is read only while showTip is true.
     */
    private int tipNum;

    public TipButton(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public TipButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * Calling this again with a new count updates the badge, because invalidate schedules another
     * onDraw.
     */
    public void showTip(int tipNum) {
        showTip = true;
        this.tipNum = tipNum;
        this.invalidate();
    }

    public void dismissTip() {
        showTip = false;
        tipNum = 0;
        this.invalidate();
    }

    private void init() {
        radius = ScreenUtil.dip2px(context, 7);
        ScreenUtil.dip2px(context, 2);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#ff0000"));
        paint2 = new Paint();
        paint2.setAntiAlias(true);
        paint2.setTextSize(ScreenUtil.sp2px(context, 11.5f));
        paint2.setColor(Color.parseColor("#ffffff"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showTip) {
            Drawable[] drawables = getCompoundDrawables();
            Drawable leftDrawable = drawables[0];
            // Reset on each draw so the offset does not carry over from an earlier frame or an
            // earlier drawable.
            leftWidth = 0;
            if (leftDrawable != null) {
                leftWidth = leftDrawable.getIntrinsicWidth();
            }
            leftWidth += getPaddingStart();
            // The center x is leftWidth plus radius, so the circle's left edge meets the
            // drawable's end; for example, a 48px drawable, 8px padding and 14px radius give a
            // center of 70.
            canvas.drawCircle(leftWidth + radius, radius, radius, paint);
            String text = "";
            // Counts above two digits are shown as an ellipsis
            if (tipNum > 99) {
                text = "...";
            } else {
                text = tipNum + "";
            }
            // Half the measured text width is subtracted to center the text on the circle; the
            // baseline is a fixed 11dp and is not derived from the radius.
            canvas.drawText(text, leftWidth + radius - paint2.measureText(text) / 2, ScreenUtil.dip2px(context, 11), paint2);
        }
    }
}
