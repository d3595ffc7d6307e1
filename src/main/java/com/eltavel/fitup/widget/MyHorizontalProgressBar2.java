/*
 * A thinner centre-line progress bar with its own default colours. It shows step/max as a
 * round-capped fill over a full track. draw(value) caps value at max and has ObjectAnimator drive
 * setCurStep from 0 to that value through the "curStep" property, redrawing on every update. XML
 * attributes or the colour setters restyle both lines.
 */
package com.eltavel.fitup.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.ScreenUtil;

/**
 * 水平进度条
 */

public class MyHorizontalProgressBar2 extends View {


    private int bgColor;
    private int thumbColor;
    private Paint innerPaint;
    private Paint outPaint;
    private float width;
    private float height;
    private float leftPadding;
    private float rightPadding;
    /**
     * Must stay above zero because onDraw divides by it. setMax skips invalidate, so the change
     * shows only on the next redraw.
     */
    private int max = 10000;
    private int step = 0;
    private final Context context;

    public MyHorizontalProgressBar2(Context context) {
        super(context);
        this.context = context;
        // Colours are read first so init can hand them to the paints.
        applyAttrs(context, null);
        init();
    }

    public MyHorizontalProgressBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        applyAttrs(context, attrs);
        init();
    }

    public MyHorizontalProgressBar2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        applyAttrs(context, attrs);
        init();
    }

    public void setThumbColor(int color) {
        this.thumbColor = color;
        outPaint.setColor(color);
        invalidate();
    }


    public void setBgColor(int color) {
        this.bgColor = color;
        innerPaint.setColor(color);
        invalidate();
    }

    private void applyAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyHorizontalProgressBar2);
        // Index 1 feeds the fill paint and index 0 the track paint, each with its own resource
        // default.
        thumbColor = typedArray.getColor(1, getResources().getColor(R.color.nor_cl_spo2_apnea));
        bgColor = typedArray.getColor(0, getResources().getColor(R.color.nor_cl_spo2_progress_bg));
        typedArray.recycle();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setCurStep(int step) {
        this.step = step;
        invalidate();
    }

    public void draw(int value) {
        int stepValue = value;
        // Values above max are capped. Lower values, including negatives, pass unchanged.
        if (value > max) {
            stepValue = max;
        }
        AnimatorSet animSet = new AnimatorSet();
        // "curStep" is resolved to setCurStep by name, so that setter must keep its name and int
        // parameter. The run lasts 1000 ms with a linear interpolator.
        ObjectAnimator anim = ObjectAnimator.ofInt(this, "curStep", 0, stepValue);
        anim.setDuration(1000);
        anim.setInterpolator(new LinearInterpolator());
        animSet.playTogether(
                anim
        );
        animSet.start();
    }

    private void init() {
        innerPaint = new Paint();
        innerPaint.setAntiAlias(true);
        innerPaint.setStrokeCap(Paint.Cap.ROUND);
        innerPaint.setColor(bgColor);
        // Both lines share a stroke of 3.4 through dip2px, so the fill lies exactly over the
        // track.
        innerPaint.setStrokeWidth(ScreenUtil.dip2px(context, 3.4f));

        outPaint = new Paint();
        outPaint.setAntiAlias(true);
        outPaint.setStrokeCap(Paint.Cap.ROUND);
        outPaint.setColor(thumbColor);
        outPaint.setStrokeWidth(ScreenUtil.dip2px(context, 3.4f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        // Padding of 4 exceeds half the 3.4 stroke, so the round caps end inside the view with
        // room to spare.
        leftPadding = ScreenUtil.dip2px(context, 4);
        rightPadding = ScreenUtil.dip2px(context, 4);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Pixels per unit of progress. For example, width 208 with paddings of 4 gives 200 / 10000
        // = 0.02, so step 2500 ends the fill at 4 + 50 = 54.
        float stepWidth = (width - leftPadding - rightPadding) / max;
        canvas.drawLine(leftPadding, height / 2f, width - rightPadding, height / 2f, innerPaint);
        canvas.drawLine(leftPadding, height / 2f, leftPadding + stepWidth * step, height / 2f, outPaint);
    }
}
