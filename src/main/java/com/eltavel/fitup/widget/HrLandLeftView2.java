/*
 * Draws the value labels beside a heart-rate chart: the maximum at the top margin, the minimum at
 * the bottom margin and, when the average lies strictly between them, an enlarged marker bitmap
 * with the average number at the matching height. init reads the colours and the marker from
 * styled attributes, and each setter replaces one of them and requests a redraw. onMeasure and
 * setHrbs both derive eachHeight from the current height and range, and onDraw uses it to turn the
 * average into a y position.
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

public class HrLandLeftView2 extends View {
    private final String tag = "HrLandLeftView2";
    private Paint textPaint;
    private float width, height;
    private float leftTextWidth, topHeight, bottomTextHeight;
    private float averageRate = 0;  //最大值、最小值、平均值
    private float max = 160, min = 40;
    /**
     * Pixels per unit of heart rate between topHeight and height minus bottomTextHeight. For
     * example, a usable 304 px over the default range 160 − 40 = 120 gives about 2.53.
     */
    private float eachHeight;
    private int textColor;
    private Bitmap avgBitmap;
    private int avgColor;
    private final Context context;

    public HrLandLeftView2(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public HrLandLeftView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public HrLandLeftView2(Context context, AttributeSet attrs, int defStyle) {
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
        // Only a BitmapDrawable passes this cast, and the new bitmap is shown from the next draw.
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
        // Recomputed here so a new range applies without a new measure pass. If max equals min the
        // step becomes infinite or NaN, but no average can then pass the strict check in onDraw.
        eachHeight = (height - topHeight - bottomTextHeight) / (max - min);
        this.invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HeartRateLandTouchView);
        textColor = typedArray.getColor(6, getResources().getColor(R.color.nor_cl_hr_text));
        avgColor = typedArray.getColor(0, getResources().getColor(R.color.nor_cl_hr_avg));
        // A missing attribute yields null, so the bundled drawable is decoded instead.
        BitmapDrawable avgDrawable = (BitmapDrawable) typedArray.getDrawable(2);
        if(avgDrawable != null){
            avgBitmap = avgDrawable.getBitmap();
        }else {
            avgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tag);
        }
        typedArray.recycle();
        leftTextWidth = ScreenUtil.dip2px(context, 40f);
        topHeight = ScreenUtil.dip2px(context, 39f);
        bottomTextHeight = ScreenUtil.dip2px(context, 57f);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 13.6f));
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
        // Labels are right-aligned to end 5.7dp left of leftTextWidth, with the baseline 4dp below
        // the line they mark.
        canvas.drawText((int) max + "", leftTextWidth - textPaint.measureText((int) max + "") - ScreenUtil.dip2px(context, 5.7f), topHeight + ScreenUtil.dip2px(context, 4f), textPaint);
        canvas.drawText((int) min + "", leftTextWidth - textPaint.measureText((int) min + "") - ScreenUtil.dip2px(context, 5.7f), height - bottomTextHeight + ScreenUtil.dip2px(context, 4f), textPaint);
        // The check is strict, so an average equal to either bound, or the default 0, draws no
        // marker.
        if(averageRate > min && averageRate < max) {
            Bitmap avgNewBitmap = BitmapUtil.resizeBitmap(avgBitmap, 1.3f);
            // With max 160, average 100 and a step of 2.53 px, the marker centre sits 60 × 2.53 ≈
            // 152 px below topHeight, and its right edge stays 1dp inside leftTextWidth.
            canvas.drawBitmap(avgNewBitmap, leftTextWidth - avgNewBitmap.getWidth() - ScreenUtil.dip2px(context, 1f), topHeight + (max - averageRate) * eachHeight - avgNewBitmap.getHeight() / 2f, textPaint);
            textPaint.setColor(avgColor);
            // The average label shares the marker's height, with its baseline 4dp lower and its
            // right end 8.7dp left of leftTextWidth.
            canvas.drawText((int) averageRate + "", leftTextWidth - textPaint.measureText((int) averageRate + "") - ScreenUtil.dip2px(context, 8.7f), topHeight + (max - averageRate) * eachHeight + ScreenUtil.dip2px(context, 4f), textPaint);
        }
    }
}
