/*
 * Renders a compact column of heart-rate scale labels: the top value, the bottom value and an
 * optional average marker with its number. Styled attributes supply the text colour, average
 * colour and marker bitmap, and the public setters override these and invalidate the view. The
 * vertical step eachHeight is kept in sync by both onMeasure and setHrbs, and onDraw places the
 * average by measuring down from topHeight by (max − average) steps.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.ScreenUtil;

public class HrLeftView2 extends View {
    private final String tag = "HrLandLeftView2";
    private Paint textPaint;
    private float width, height;
    private float leftTextWidth, topHeight, bottomTextHeight;
    private float averageRate = 0;  //最大值、最小值、平均值
    private float max = 160, min = 40;
    /**
     * Height in pixels of one rate unit. For example, a 200 px view with margins of 19 and 20 px
     * leaves 161 px, and over a 120-unit range each unit is about 1.34 px.
     */
    private float eachHeight;
    private int textColor, avgColor;
    private Bitmap avgBitmap;
    private final Context context;

    public HrLeftView2(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public HrLeftView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public HrLeftView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context, attrs);
    }

    //设置Text字体颜色
    public void setTextColor(int color){
        textColor = color;
        this.invalidate();
    }

    //设置平均值Bitmap
    public void setAvgBitmap(Drawable drawable){
        // The drawable must be a BitmapDrawable for this cast to succeed.
        avgBitmap = ((BitmapDrawable)drawable).getBitmap();
        this.invalidate();
    }

    //设置平均值字体颜色
    public void setAvgColor(int color){
        avgColor = color;
        this.invalidate();
    }

    public void setHrbs(float average, int maxR, int minR) {
        averageRate = average;
        max = maxR;
        min = minR;
        // Updating the step here lets a new range redraw correctly at once. onMeasure repeats the
        // same formula whenever the size changes.
        eachHeight = (height - topHeight - bottomTextHeight) / (max - min);
        this.invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        // Values are read by their position in this styleable, and the array is recycled once they
        // are taken.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HeartRateTouchView);
        textColor = typedArray.getColor(7, getResources().getColor(R.color.nor_cl_hr_text));
        avgColor = typedArray.getColor(0, getResources().getColor(R.color.nor_cl_hr_avg));
        BitmapDrawable avgDrawable = (BitmapDrawable) typedArray.getDrawable(2);
        // Without the attribute, the marker falls back to the decoded bundled resource.
        if(avgDrawable != null){
            avgBitmap = avgDrawable.getBitmap();
        }else {
            avgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tag);
        }
        typedArray.recycle();
        // These smaller margins and the smaller text size fit a narrower column.
        leftTextWidth = ScreenUtil.dip2px(context, 30f);
        topHeight = ScreenUtil.dip2px(context, 19f);
        bottomTextHeight = ScreenUtil.dip2px(context, 20f);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        eachHeight = (height - topHeight - bottomTextHeight) / (max - min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setColor(textColor);
        canvas.drawText((int) max + "", leftTextWidth - textPaint.measureText((int) max + "") - ScreenUtil.dip2px(context, 5.7f), topHeight + ScreenUtil.dip2px(context, 4f), textPaint);
        canvas.drawText((int) min + "", leftTextWidth - textPaint.measureText((int) min + "") - ScreenUtil.dip2px(context, 5.7f), height - bottomTextHeight + ScreenUtil.dip2px(context, 4f), textPaint);
        // Only a value strictly inside the range is drawn; the initial 0 and values at either
        // bound show no marker.
        if(averageRate > min && averageRate < max) {
            Bitmap avgNewBitmap = BitmapUtil.resizeBitmap(avgBitmap, 1.3f);
            // The scaled marker is centred on the average's y. With max 160 and average 100 at
            // 1.34 px per unit, that is about 80 px below topHeight.
            canvas.drawBitmap(avgNewBitmap, leftTextWidth - avgNewBitmap.getWidth() - ScreenUtil.dip2px(context, 1f), topHeight + (max - averageRate) * eachHeight - avgNewBitmap.getHeight() / 2f, textPaint);
            textPaint.setColor(avgColor);
            // The number is painted in avgColor, right-aligned 8.7dp left of the column edge.
            canvas.drawText((int) averageRate + "", leftTextWidth - textPaint.measureText((int) averageRate + "") - ScreenUtil.dip2px(context, 8.7f), topHeight + (max - averageRate) * eachHeight + ScreenUtil.dip2px(context, 4f), textPaint);
        }
    }
}
