/*
 * Draws an image view clipped to a rounded rectangle over its whole current size, with the same
 * 3.3 dp radius on every corner. Every constructor calls init to build the radius array, and
 * onDraw builds the clip path from the current size before the image is drawn.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.eltavel.fitup.utils.ScreenUtil;

public class RoundRectangeImageView extends AppCompatImageView {
    private float[] rids;
    private final Context context;

    public RoundRectangeImageView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public RoundRectangeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public RoundRectangeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init(){
        float v = ScreenUtil.dip2px(context, 3.3f);
        // Eight values, an x and y radius for each of the four corners, in the form
        // Path.addRoundRect expects.
        rids = new float[]{v, v,v, v, v, v, v, v};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        int width = getWidth();
        int height = getHeight();
        RectF rectF = new RectF(0, 0, width, height);
        path.addRoundRect(rectF, rids, Path.Direction.CW);
        // Clipping before super.onDraw is what gives the image itself the rounded shape.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
