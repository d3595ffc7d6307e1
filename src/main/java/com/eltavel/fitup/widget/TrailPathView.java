/*
 * Draws a route as a polyline through a list of screen points, with a start icon at the first
 * point and an end icon at the last. setPoints stores the list and requests a redraw, and onDraw
 * rebuilds the path on every pass, lifting each point up by 200dp.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ScreenUtil;

import java.util.List;

/***
 * 轨迹路径
 */

public class TrailPathView extends View {
    private final Context context;
    private Paint linePaint;
    private Paint markPaint;
    private Bitmap begin;
    private Bitmap end;
    private float width;
    private float height;

    private List<Point> points;

    public TrailPathView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TrailPathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public TrailPathView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Paints and both marker bitmaps are created once here rather than on each draw; the line is a
     * 10 px anti-aliased stroke.
     */
    private void init() {
        // 路径画笔
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(10);
        linePaint.setColor(Color.parseColor("#4fe0c7"));

        // 特殊点画笔
        markPaint = new Paint();
        markPaint.setAntiAlias(true);
        begin = BitmapFactory.decodeResource(context.getResources(), R.drawable.movement_icon_begin_1);
        end = BitmapFactory.decodeResource(context.getResources(), R.drawable.movement_icon_over_1);

    }


    /**
     * Keeps the caller's list itself, so later changes to it appear on the next redraw.
     */
    public void setPoints(List<Point> points) {
        this.points = points;
        invalidate();
    }


    /**
     * Takes the size straight from each measure spec, so wrap_content yields the parent's limit
     * and an unspecified spec can yield zero.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Null or empty lists draw nothing; a single point gives a path with no segment but still
        // draws both icons on it.
        if (points == null || points.size() == 0) return;

        Path path = new Path();
        // Example: at density 2 the lift is about 400 px, so point (300, 900) is drawn at (300,
        // 500).
        int baseHeight = 200;
        baseHeight = ScreenUtil.dip2px(context, baseHeight);
        for (int i = 0; i < points.size(); i++) {
            Point point = points.get(i);
            if (i == 0) {
                path.moveTo(point.x / 1.0f, point.y / 1.0f - baseHeight);
            } else {
                path.lineTo(point.x / 1.0f, point.y / 1.0f - baseHeight);
            }

        }

        canvas.drawPath(path, linePaint);

        // Each icon is centred horizontally on its point and drawn entirely above it: a 40×60 icon
        // at (300, 500) gets its top-left corner at (280, 440).
        canvas.drawBitmap(begin, points.get(0).x / 1.0f - begin.getWidth() / 2.0f, points.get(0).y / 1.0f - baseHeight - begin.getHeight(), markPaint);
        canvas.drawBitmap(end, points.get(points.size() - 1).x / 1.0f - end.getWidth() / 2.0f, points.get(points.size() - 1).y / 1.0f - baseHeight - end.getHeight(), markPaint);
    }


}
