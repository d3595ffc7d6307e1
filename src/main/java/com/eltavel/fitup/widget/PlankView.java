/*
 * Draws a ring of 120 radial ticks, 3 degrees apart, that fills up as the elapsed time given to
 * setTimer grows. At time 0 every tick uses beginColor. Otherwise, ticks up to twice the current
 * second use passPaint and the rest use leftPaint, so the ring fills once a minute. The two
 * progress colours swap each minute, so the colour that filled the previous minute becomes the
 * background. onMeasure stores the centre that onDraw rotates the canvas around.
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

/**
 * 平板支撑view
 */
public class PlankView extends View {

    private float centerX;
    private float centerY;

    private Paint leftPaint;
    private Paint passPaint;

    private int progressColor1;
    private int progressColor2;
    private int beginColor;

    /**
     * Elapsed time in milliseconds; 0 means the timer has not started.
     */
    private long millSecond;

    /**
     * Length of each tick.
     */
    private float thumbHeight;

    public void setTimer(long millSecond){
        this.millSecond = millSecond;
        invalidate();
    }

    /**
     * Unlike setTimer, the colour setters do not call invalidate, so a new colour appears on the
     * next redraw.
     */
    public void setBeginColor(int color1){
        this.beginColor = color1;
    }

    public void setProgressColor1(int color1){
        this.progressColor1 = color1;
    }

    public void setProgressColor2(int color2){
        this.progressColor2 = color2;
    }

    public PlankView(Context context) {
        super(context);
        init(context,null);
    }

    public PlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrSet){
        TypedArray a = context.obtainStyledAttributes(attrSet, R.styleable.PlankView);
        beginColor = a.getColor(0, getResources().getColor(R.color.nor_cl_plank_begin));
        progressColor1 = a.getColor(1, getResources().getColor(R.color.nor_cl_plank_progress1));
        progressColor2 = a.getColor(2, getResources().getColor(R.color.nor_cl_plank_progress2));
        a.recycle();

        leftPaint = new Paint();
        leftPaint.setAntiAlias(true);
        // The stroke width is 4 raw pixels, not dp.
        leftPaint.setStrokeWidth(4);

        passPaint = new Paint();
        passPaint.setAntiAlias(true);
        passPaint.setStrokeWidth(4);

        thumbHeight = ScreenUtil.dip2px(context, 20);
    }

    /**
     * Uses the spec sizes as given, whatever the measure mode.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float w = MeasureSpec.getSize(widthMeasureSpec);
        float h = MeasureSpec.getSize(heightMeasureSpec);

        centerX = w/2;
        centerY = h/2;

        setMeasuredDimension((int) w,(int) h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (millSecond == 0){
            // 未开始
            leftPaint.setColor(beginColor);
            // 120 ticks times 3 degrees is 360 degrees, so the canvas ends back at its starting
            // rotation.
            for (int i=0;i<120;i++){
                // A radial tick from the ring edge inward, thumbHeight long, in a square view
                // (centerX == centerY): the ring's radius is then centerX.
                canvas.drawLine(centerX, thumbHeight-(Math.abs(centerX-centerY)+thumbHeight),centerX, Math.abs(centerX-centerY)+thumbHeight,leftPaint);
                canvas.rotate(3, centerX,centerY);
            }
        }else{
            // 进行中

            int minute = (int) (millSecond/(1000*60));
            // The remainder is divided as a long before becoming a float, so second holds whole
            // seconds. For example, 90500 ms gives minute 1 and second 30.
            float second = millSecond%(1000*60)/1000;

            if (minute>0){
                if (minute%2 == 0){
                    leftPaint.setColor(progressColor2);
                    passPaint.setColor(progressColor1);
                }else {
                    leftPaint.setColor(progressColor1);
                    passPaint.setColor(progressColor2);
                }
            }else {
                leftPaint.setColor(beginColor);
                passPaint.setColor(progressColor1);
            }

            for (int i=0;i<120;i++){
                // Gives the number of ticks to fill, from 0 to 118. For example, 30 s gives temp
                // 60, so ticks 0 to 60 (half the ring) use passPaint. At temp 0 every tick uses
                // leftPaint, so each minute starts with the previous minute's fill colour.
                int temp = (int) (second*2);
                if (temp == 0){
                    canvas.drawLine(centerX, thumbHeight-(Math.abs(centerX-centerY)+thumbHeight),centerX, Math.abs(centerX-centerY)+thumbHeight,leftPaint);
                    canvas.rotate(3, centerX,centerY);
                }else {
                    if (i<=temp){
                        canvas.drawLine(centerX, thumbHeight-(Math.abs(centerX-centerY)+thumbHeight),centerX, Math.abs(centerX-centerY)+thumbHeight,passPaint);
                        canvas.rotate(3, centerX,centerY);
                    }else {
                        canvas.drawLine(centerX, thumbHeight-(Math.abs(centerX-centerY)+thumbHeight),centerX, Math.abs(centerX-centerY)+thumbHeight,leftPaint);
                        canvas.rotate(3, centerX,centerY);
                    }
                }
            }
        }
    }
}
