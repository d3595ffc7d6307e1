/*
 * Draws a fixed row of eight filled dots whose opacity rises from left to right. The color comes
 * from a styled attribute or, later, from setPointColor, which redraws. The width is fixed by dot
 * size and spacing. The height and the vertical centre come from the measure pass, which must run
 * before drawing.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ScreenUtil;

public class ScanStatusView extends View {

    private Paint paint;
    private float radius;
    private float width;

    private float itemPadding;

    private int pointColor;

    private float centerY;



    public ScanStatusView(Context context) {
        super(context);
        init(context, null);
    }

    public ScanStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ScanStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setPointColor(int pointColor) {
        this.pointColor = pointColor;
        paint.setColor(pointColor);
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScanStatusView);
        // Reads the color by attribute index, falling back to a color resource.
        pointColor = typedArray.getColor(0, getResources().getColor(R.color.nor_cl_scan_point));
        typedArray.recycle();

        radius = ScreenUtil.dip2px(context, 2.4f);
        itemPadding = ScreenUtil.dip2px(context, 4.0f);
        // Eight diameters plus seven gaps; with a 2.4 dp radius and a 4 dp gap, that is 8 × 4.8 +
        // 7 × 4 = 66.4 dp, in pixels.
        width = radius * 2 * 8 + itemPadding * 7;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(pointColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The width spec is ignored and the height is taken as offered, so under an unspecified
        // spec it may be zero.
        float h = MeasureSpec.getSize(heightMeasureSpec);
        centerY = h / 2;

        setMeasuredDimension((int) width, (int) h);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float cx;

        for (int i = 0; i < 8; i++) {

            // Dot centres sit one diameter plus a gap apart, starting one radius in so the first
            // dot touches the left edge.
            cx = radius + i * (2 * radius + itemPadding);

            // Alpha rises from 0.1 to 0.8 of full: 25 for the first dot and about 204 for the
            // last.
            int alpha = (int) ((0.1f + 0.1f * i) * 255);

            paint.setAlpha(alpha);

            canvas.drawCircle(cx, centerY, radius, paint);

        }


    }
}
