/*
 * Draws a ring in the back color and, over it, a gradient arc whose sweep is the progress share of
 * a full turn, starting at the top and going clockwise. Each setter stores its value and asks for
 * a redraw.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.utils.ScreenUtil;

/**
 * Ring showing a percentage: the back color ring, and over it an arc from the top, clockwise,
 * shaded from the start color to the first (end) color.
 */
public class CircularProgressView extends View {

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int backColor = Color.LTGRAY;
    private int startColor = Color.CYAN;
    private int firstColor = Color.BLUE;
    private int progress;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = ScreenUtil.dip2px(context, 4);
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(stroke);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setBackColor(int backColor) {
        this.backColor = backColor;
        invalidate();
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
        invalidate();
    }

    public void setFirstColor(int firstColor) {
        this.firstColor = firstColor;
        invalidate();
    }

    /** Progress in percent, 0..100. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = backPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + half;
        float top = (getHeight() - size) / 2f + half;
        // The ring fits the largest centered square, inset by half the stroke so the stroke stays
        // inside the view: a 200x100 view with a 12-pixel stroke gives an oval from 56 to 144
        // across and from 6 to 94 down.
        oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        backPaint.setColor(backColor);
        canvas.drawArc(oval, 0, 360, false, backPaint);
        // At 0 percent only the back ring is drawn, and no gradient with an empty range is built.
        if (progress <= 0) return;
        // The color stops run from 0 to the progress fraction, so the whole shading from start to
        // first color spans just the drawn arc; at 25 percent it goes from start to first over the
        // first quarter turn.
        SweepGradient gradient = new SweepGradient(oval.centerX(), oval.centerY(), new int[]{startColor, firstColor}, new float[]{0f, progress / 100f});
        canvas.save();
        // The sweep gradient and drawArc both begin at the 3 o'clock position; turning the canvas
        // back 90 degrees about the center moves that start to 12 o'clock, and restore undoes the
        // turn.
        canvas.rotate(-90, oval.centerX(), oval.centerY());
        progressPaint.setShader(gradient);
        canvas.drawArc(oval, 0, 360f * progress / 100f, false, progressPaint);
        canvas.restore();
    }
}
