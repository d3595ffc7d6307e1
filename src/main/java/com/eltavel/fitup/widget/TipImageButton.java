/*
 * Draws a small red dot on an image button to flag that something needs attention, with no count.
 * showTip and dismissTip flip a flag and call invalidate, and onDraw draws the dot after the
 * normal image when the flag is set. The dot's x comes from the image's intrinsic width plus the
 * start padding, and its y is a fixed 12dp from the top. Each constructor calls init, which builds
 * the paint once.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import com.eltavel.fitup.utils.ScreenUtil;

public class TipImageButton extends AppCompatImageButton {

    private final Context context;
    private boolean showTip = false;

    /**
     * Dot radius in pixels, from 2.5dp in init.
     */
    private float radius;

    private float leftWidth;

    private Paint paint;

    public TipImageButton(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TipImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public TipImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * Unlike TipButton, there is no count, only a dot.
     */
    public void showTip() {
        showTip = true;
        this.invalidate();
    }

    public void dismissTip() {
        showTip = false;

        this.invalidate();
    }

    private void init() {
        radius = ScreenUtil.dip2px(context, 2.5f);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#ff0000"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showTip) {
            Drawable leftDrawable = getDrawable();
            if (leftDrawable != null) {
                leftWidth = leftDrawable.getIntrinsicWidth();
            }
            leftWidth += getPaddingStart();
            // The dot is centered on leftWidth, so half of it overlaps the padded image edge, and
            // its vertical center stays at 12dp whatever the view's height.
            canvas.drawCircle(leftWidth, ScreenUtil.dip2px(context, 12), radius, paint);
        }
    }
}
