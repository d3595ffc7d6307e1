/*
 * Fills the four corners of its own bounds with the cover color and leaves a rounded rectangle
 * inside clear, so whatever lies beneath shows with rounded corners. The corner radius is fixed at
 * 10 dp when the view is built, and the color setter redraws the view.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.utils.ScreenUtil;

/**
 * Laid over a share card, paints its four corners in the cover color (the page background) so
 * the card looks rounded. The share screens hide it while they take the picture.
 */
public class CircularCoverView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private int coverColor = Color.WHITE;
    private final float radius;

    public CircularCoverView(Context context) {
        this(context, null);
    }

    public CircularCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = ScreenUtil.dip2px(context, 10);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setCoverColor(int coverColor) {
        this.coverColor = coverColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(coverColor);
        // The path is rebuilt on each draw because the view's size can change between draws.
        path.reset();
        // With even-odd filling, the area inside both the full rectangle and the rounded rectangle
        // is covered twice and left empty, so only the four corner pieces are painted.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }
}
