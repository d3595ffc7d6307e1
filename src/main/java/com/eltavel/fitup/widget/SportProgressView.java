/*
 * Draws a square ring stroked with a sweep gradient from the start color to the end color, with a
 * dot in the end color on the ring. onMeasure fixes the size and centre, onDraw rebuilds the
 * gradient from the current colors on each pass, and the setters only need to invalidate.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ScreenUtil;

public class SportProgressView extends View {

    private final Context context;
    private int startColor;
    private int endColor;
    private Paint paint;
    private Paint pointPaint;
    private float width;
    private float center;


    public SportProgressView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public SportProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public SportProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    public void setStartColor(int color){
        this.startColor = color;
        invalidate();
    }

    public void setEndColor(int color){
        this.endColor = color;
        pointPaint.setColor(color);
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SportProgressView);
        // Styleable index 1 is the start color and index 0 is the end color, each with a color
        // resource fallback.
        startColor = a.getColor(1, getResources().getColor(R.color.nor_cl_sport_pro_start));
        endColor = a.getColor(0, getResources().getColor(R.color.nor_cl_sport_pro_end));
        a.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // Ring stroke of 8 dp; onDraw's 6 dp inset keeps it inside the square, as the outer edge
        // lies at radius center − 6 + 4 dp.
        paint.setStrokeWidth(ScreenUtil.dip2px(context, 8));

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(endColor);
        pointPaint.setStrokeWidth(ScreenUtil.dip2px(context, 4));

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        float height = MeasureSpec.getSize(heightMeasureSpec);
        // The smaller of the two spec sizes becomes both sides, so for example a 300 × 200 spec
        // gives 200 × 200 with its centre at 100.
        int size = (int) Math.min(width, height);

        setMeasuredDimension(size, size);
        width = size;
        center = size/2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // SweepGradient runs clockwise from 3 o'clock, so the start and end colors meet there,
        // under the dot.
        SweepGradient sweepGradient = new SweepGradient(center, center, startColor,endColor);
        paint.setShader(sweepGradient);
        // The radius is half the side minus 6 dp, which centres the stroke on a circle that fits
        // inside the square.
        canvas.drawCircle(center,center,center- ScreenUtil.dip2px(context, 6),paint);
        // The dot uses the square size, so it sits on the ring at the 3 o'clock position.
        canvas.drawCircle(width-ScreenUtil.dip2px(context, 6),center,ScreenUtil.dip2px(context, 4),pointPaint);

    }
}
