/*
 * Draws a vertical heart-rate scale: the max value at the top, the min value at the bottom and,
 * when the average lies strictly between them, a marker bitmap and the average value at a
 * proportional height. The `left` flag chooses right-aligned text with the first bitmap, or
 * left-aligned text with the second bitmap. init reads colors and bitmaps from styled attributes,
 * falling back to resources; onMeasure stores the size and computes the pixels-per-unit scale;
 * setData replaces the range and recomputes that scale before redrawing.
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
import com.eltavel.fitup.utils.ScreenUtil;

public class HeartRateLeftView extends View {
    private Paint textPaint;
    /**
     * Defaults apply until setData; an average of 0 lies outside 40..160, so no marker is drawn
     * before data arrives.
     */
    private float max = 160, min = 40, averageRate = 0;  //最大 最小 均值
    private float width;
    private float height;
    /**
     * False until setData is called, so the left-aligned branch of onDraw is used by default.
     */
    private boolean left;
    private int textColor;
    private int avgColor;
    private Bitmap avgBitmap;
    private Bitmap avgBitmap2;
    /**
     * Pixels per unit of rate, used by onDraw to place the average between the top and bottom
     * margins.
     */
    private float eachHeight;
    private final Context context;
    private float topHeight;
    private float bottomTextHeight;

    public HeartRateLeftView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public HeartRateLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public HeartRateLeftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }


    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }


    public void setAvgColor(int avgColor) {
        this.avgColor = avgColor;
        invalidate();
    }

    public void setAvgBitmap(Drawable drawable) {
        // The drawable must be a BitmapDrawable, or the cast throws ClassCastException.
        avgBitmap = ((BitmapDrawable) drawable).getBitmap();
        invalidate();
    }

    public void setAvgBitmap2(Drawable avgBitmap2) {
        this.avgBitmap2 = ((BitmapDrawable) avgBitmap2).getBitmap();
        invalidate();
    }


    /**
     * Unlike the four-argument overload, this always selects the right-aligned layout; max must
     * exceed min, or the divisor is zero.
     */
    public void setData(int max, int min, int averageRate) {
        this.max = max;
        this.min = min;
        this.averageRate = averageRate;
        left = true;
        // Before the first measure height is 0, so this value is only provisional; onMeasure
        // recomputes it from the real height.
        eachHeight = (this.height - topHeight - bottomTextHeight) / (this.max - this.min);
        invalidate();
    }


    public void setData(int max, int min, int averageRate, boolean left) {
        this.max = max;
        this.min = min;
        this.averageRate = averageRate;
        this.left = left;
        eachHeight = (this.height - topHeight - bottomTextHeight) / (this.max - this.min);
        invalidate();
    }


    private void init(Context context, AttributeSet attrs) {
        // Attributes are read by index from the HeartRateTouchView styleable, with resource colors
        // and bitmaps as defaults.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeartRateTouchView);
        textColor = a.getColor(7, getResources().getColor(R.color.nor_cl_hr_text));
        avgColor = a.getColor(0, getResources().getColor(R.color.nor_cl_hr_avg));

        BitmapDrawable avgDrawable = (BitmapDrawable) a.getDrawable(2);
        if (avgDrawable != null) {
            avgBitmap = avgDrawable.getBitmap();
        } else {
            avgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tag);
        }
        avgDrawable = (BitmapDrawable) a.getDrawable(3);
        if (avgDrawable != null) {
            avgBitmap2 = avgDrawable.getBitmap();
        } else {
            avgBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.tag3);
        }
        // Recycled only after every attribute has been read, since the TypedArray cannot be used
        // afterwards.
        a.recycle();
        topHeight = ScreenUtil.dip2px(context, 19f);
        bottomTextHeight = ScreenUtil.dip2px(context, 20f);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec size is taken as is, whatever the measure mode.
        this.width = MeasureSpec.getSize(widthMeasureSpec);
        this.height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        // Pixels per unit between min and max, set here and again whenever setData changes the
        // range. Example: height 300, top 19 and bottom 20 at density 1 give (300 - 19 -
        // 20) / (160 - 40) = 2.175 px per beat.
        eachHeight = (this.height - topHeight - bottomTextHeight) / (max - min);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        if (left) {
            //画最大最小值
            textPaint.setColor(textColor);
            // Right-aligned: x is the width minus the text width minus a 5.7dp margin; the 4dp
            // baseline offset places the text about the top margin line.
            canvas.drawText("" + (int) max, width - textPaint.measureText("" + (int) max) - ScreenUtil.dip2px(context, 5.7f), topHeight + ScreenUtil.dip2px(context, 4f), textPaint);
            canvas.drawText("" + (int) min, width - textPaint.measureText("" + (int) min) - ScreenUtil.dip2px(context, 5.7f), this.height - bottomTextHeight + ScreenUtil.dip2px(context, 4f), textPaint);


            // Strict bounds: an average equal to min or max is skipped, since the max or min label
            // already sits at that height.
            if (averageRate > min && averageRate < max) {
                //绘制图标
                canvas.drawBitmap(avgBitmap, width - avgBitmap.getWidth() - ScreenUtil.dip2px(context, 1f), topHeight + (max - averageRate) * eachHeight - avgBitmap.getHeight() / 2f, textPaint);
                //绘制平均值
                textPaint.setColor(avgColor);
                canvas.drawText("" + (int) averageRate, width - textPaint.measureText("" + (int) averageRate) - ScreenUtil.dip2px(context, 5.7f), topHeight + (max - averageRate) * eachHeight + ScreenUtil.dip2px(context, 4f), textPaint);
            }
        } else {
            //画最大最小值
            textPaint.setColor(textColor);
            // Left-aligned: the text starts 5.7dp from the left edge, matching the right branch's
            // margin.
            canvas.drawText("" + (int) max, ScreenUtil.dip2px(context, 5.7f), topHeight + ScreenUtil.dip2px(context, 4f), textPaint);
            canvas.drawText("" + (int) min, ScreenUtil.dip2px(context, 5.7f), this.height - bottomTextHeight + ScreenUtil.dip2px(context, 4f), textPaint);


            if (averageRate > min && averageRate < max) {
                //绘制图标
                canvas.drawBitmap(avgBitmap2, ScreenUtil.dip2px(context, 1f), topHeight + (max - averageRate) * eachHeight - avgBitmap2.getHeight() / 2f, textPaint);
                //绘制平均值
                textPaint.setColor(avgColor);
                canvas.drawText("" + (int) averageRate, ScreenUtil.dip2px(context, 5.7f), topHeight + (max - averageRate) * eachHeight + ScreenUtil.dip2px(context, 4f), textPaint);
            }
        }

    }


}
