/*
 * Draws a vertical temperature scale as a custom view: a max label near the top, a min label near
 * the bottom, and an optional average marker with its value placed proportionally between them.
 * Attributes from the HrvLeftView styleable set the initial colours and marker image, and setters
 * replace them later and redraw. setMaxMin supplies the range and the average. Both setMaxMin and
 * onMeasure derive the pixels-per-degree scale, so the scale stays right whichever of the two runs
 * last. The mertric flag chooses whether values are shown as stored or passed through
 * SportMathConvetUtil with the second unit string.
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
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;

public class TempLeftView extends View {
    private float width;
    private float height;

    /**
     * Pixels per temperature unit between the top and bottom margins; max must exceed min for a
     * finite, positive scale.
     */
    private float itemHeight;

    private Paint paint;
    private Paint avgPaint;

    private boolean mertric;

    private Bitmap avgBitmap;
    private int avgColor;
    private int textColor;


    private float max = 45;
    private float min;
    private float averageRate = 0;

    /**
     * Top and bottom margins in pixels, set in init, which keep the max and min labels inside the
     * view.
     */
    private float topHeight;
    private float bottomHeight;

    private final Context context;

    public TempLeftView(Context context) {
        super(context);
         this.context = context;
        init(context, null);
    }

    public TempLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
         init(context, attrs);
    }


    public TempLeftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    /**
     * Only changes which branch onDraw takes; the range and scale are untouched.
     */
    public void setMertric(boolean mertric) {
        this.mertric = mertric;
        invalidate();
    }

    public void setMaxMin(float max, float min, float averageRate, boolean mertric) {
        this.max = max;
        this.min = min;
        this.averageRate = averageRate;
        this.mertric = mertric;
        // Uses the last measured height, which is 0 before the first onMeasure; onMeasure
        // recomputes the scale afterwards. For example, with height 239, margins 19 and 20, max 45
        // and min 25, this gives 200 / 20 = 10 px per unit.
        itemHeight = (height - topHeight - bottomHeight) / (max - min);
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        paint.setColor(textColor);
        invalidate();
   }


    public void setAvgColor(int avgColor) {
        this.avgColor = avgColor;
        avgPaint. setColor(avgColor);
        invalidate();
    }



    /**
     * The drawable must be a BitmapDrawable, or this cast throws ClassCastException.
     */
    public void setAvgBitmap(Drawable drawable) {
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        this.avgBitmap = bitmapDrawable.getBitmap();
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HrvLeftView);
        // styleable indices: 2 = text color, 1 = average text color, 0 = average drawable
        this.textColor = typedArray.getColor(2, getResources().getColor(R.color.nor_cl_hrv_text));
        this.avgColor = typedArray.getColor(1, getResources().getColor(R.color.nor_cl_hr_avg));

        BitmapDrawable avgDrawable = (BitmapDrawable) typedArray.getDrawable(0);
        if (avgDrawable != null) {
            this.avgBitmap = avgDrawable.getBitmap();
        } else {
            // Falls back to the built-in tag image when the layout supplies no average drawable.
            this.avgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tag_temp);
        }
        typedArray.recycle();
        this.topHeight = ScreenUtil.dip2px(context, 19);
        this.bottomHeight = ScreenUtil.dip2px(context, 20);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(textColor);

        avgPaint = new Paint();
        avgPaint.setAntiAlias(true);
        avgPaint.setColor(avgColor);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes whatever the measure mode, so the view fills exactly what its
        // parent offers.
        this.width = MeasureSpec.getSize(widthMeasureSpec);
        this.height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        itemHeight = (height - topHeight - bottomHeight) / (max - min);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mertric) {
            // The colour is reset on every draw because the average label below switches the
            // shared paint to avgColor.
            paint.setColor(textColor);
            paint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
            // The 4dp added to the baseline pushes the text down so it sits roughly centred on the
            // line at topHeight.
            canvas.drawText(FloatUtil.parser1(max) + context.getString(R.string.app_temp_unit), ScreenUtil.dip2px(context, 2), topHeight + ScreenUtil.dip2px(context, 4), paint);
            canvas.drawText(FloatUtil.parser1(min) + context.getString(R.string.app_temp_unit), ScreenUtil.dip2px(context, 2), height - bottomHeight + ScreenUtil.dip2px(context, 4), paint);

            // The bounds are strict, so an average equal to max or min, or the default 0 when min
            // is 0, draws no marker.
            if (averageRate > min && averageRate < max) {
                // Centres the bitmap vertically on the average's position; with the example scale,
                // an average of 40 gives y = 19 + (45 - 40) × 10 = 69.
                canvas.drawBitmap(avgBitmap, ScreenUtil.dip2px(context, 1), (topHeight + (max - averageRate) * itemHeight - avgBitmap.getHeight() / 2f), paint);
                paint.setColor(avgColor);
                paint.setTextSize(ScreenUtil.sp2px(context, 8.7f));
                canvas.drawText(averageRate + "", ScreenUtil.dip2px(context, 5.7f), (topHeight + (max - averageRate) * itemHeight + ScreenUtil.dip2px(context, 4)), paint);

            }

        } else {
            paint.setColor(textColor);
            paint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
            // Only the label text is converted; positions below still use the stored max, min and
            // average.
            canvas.drawText(SportMathConvetUtil.parseCentigrade2Fahrenheit(max) + context.getString(R.string.app_temp_unit2), ScreenUtil.dip2px(context, 2), topHeight + ScreenUtil.dip2px(context, 4), paint);
            canvas.drawText(SportMathConvetUtil.parseCentigrade2Fahrenheit(min) + context.getString(R.string.app_temp_unit2), ScreenUtil.dip2px(context, 2), height - bottomHeight + ScreenUtil.dip2px(context, 4), paint);

            if (averageRate > min && averageRate < max) {
                canvas.drawBitmap(avgBitmap, ScreenUtil.dip2px(context, 1), (topHeight + (max - averageRate) * itemHeight - avgBitmap.getHeight() / 2f), paint);

                paint.setColor(avgColor);
                float f = SportMathConvetUtil.parseCentigrade2Fahrenheit(averageRate);
                paint.setTextSize(ScreenUtil.sp2px(context, 8.7f));
                canvas.drawText(f + "", ScreenUtil.dip2px(context, 5.7f), (topHeight + (max - averageRate) * itemHeight + ScreenUtil.dip2px(context, 4)), paint);

            }

        }


    }
}
