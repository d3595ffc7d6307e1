/*
 * Plots one day of heart-rate samples on a 144-slot time axis, one slot per ten minutes, between a
 * min and max bpm that setHrbs supplies along with the samples, their average and a reference
 * highestRate. onMeasure turns the view size into eachWidth pixels per slot and eachHeight pixels
 * per bpm. onDraw, getPoint and onTouchEvent all place things with those two values, so a size or
 * range change must recompute them before the next draw. onDraw picks a zone gradient from where
 * max and min fall against tenths of highestRate, draws the samples as smoothed curve runs with a
 * fading fill under each, then the average line and, when touched, a thumb box. onTouchEvent only
 * records the touched slot in touchPos; the next onDraw finds the matching sample and stores its
 * index in touchIndex, which the thumb reads.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.HrStatisticsBean;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.util.Date;
import java.util.List;

public class HeartRateLandTouchView extends View {
    private final String tag = "HeartRateLandView";

    /**
     * Colors come from XML attributes in init or from the setters; bgColor, textColor and avgColor
     * are applied to paints inside onDraw, while the others are pushed into their paints when set.
     */
    private int bgColor;
    private int lineColor;
    private int avgColor;
    private int avgBgColor;
    private int emptyColor;
    private int textColor;
    private int thumbColor;
    private int thumbBgColor;
    private Paint bgPaint;
    private Paint mPaint;
    private Paint linePaint;
    private Paint averagePaint;
    private Paint emptyPaint;
    private Paint thumbBgPaint;
    private Paint thumbTextPaint;
    private Paint shadowPaint;
    private Paint pointPaint;
    private Paint textPaint;
    private Bitmap avgBitmap;

    /**
     * Pixel size from the last onMeasure; both are zero until the first measure pass, and every
     * layout value in onDraw derives from them.
     */
    private float width;
    private float height;
    /**
     * Fixed insets in pixels set once in init: touchPadding keeps slots off the plot's side edges,
     * leftTextWidth is the label column, and topHeight and bottomTextHeight bound the plot
     * vertically.
     */
    private float touchPadding;
    private float leftTextWidth;
    private float bottomTextHeight;
    private float topHeight;

    /**
     * Pixels per ten-minute slot and per bpm; eachHeight is recomputed both in onMeasure and in
     * setHrbs, since either the height or the max-min range can change.
     */
    private float eachWidth;
    private float eachHeight;
    /**
     * Fill outline for the current run of samples; a new Path is made at the start of each run and
     * drawn when the run ends.
     */
    private Path bgPath;
    private List<HrStatisticsBean> hrbs;
    /**
     * Bpm values at the top and bottom edges of the plot, 160 and 40 until setHrbs replaces them;
     * highestRate is the reference whose tenths mark the zone boundaries.
     */
    private float max;
    private float min;
    private int highestRate;
    private float averageRate = 0;
    /**
     * touchPos is the touched slot 0..143 and touchIndex the list index shown in the thumb; -1 in
     * both means no thumb.
     */
    private int touchPos = -1;
    private int touchIndex = -1;
    /**
     * Thumb box size in pixels; the box is drawn from the top of the view down to thumbHeight.
     */
    private float thumbWidth;
    private float thumbHeight;
    private final Context context;
    /**
     * Each constructor starts with the same default range and highestRate and keeps the context
     * for dp conversions and string lookups during drawing.
     */
    public HeartRateLandTouchView(Context context) {
        super(context);
        max = 160;
        min = 40;
        highestRate = 195;
        this.context = context;
        init(context, null);
    }

    public HeartRateLandTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        max = 160;
        min = 40;
        highestRate = 195;
        this.context = context;
        init(context, attrs);
    }

    public HeartRateLandTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        max = 160;
        min = 40;
        highestRate = 195;
        this.context = context;
        init(context, attrs);
    }

    /**
     * bgColor is read by onDraw when it paints the mask, so storing it and redrawing is enough.
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        invalidate();
    }

    /**
     * emptyPaint only takes its color here and in init, so the paint must be updated along with
     * the field.
     */
    public void setEmptyColor(int color) {
        this.emptyColor = color;
        emptyPaint.setColor(emptyColor);
        invalidate();
    }

    /**
     * mPaint draws the two dividers and is not recolored in onDraw, so its color must change with
     * the field.
     */
    public void setLineColor(int color) {
        this.lineColor = color;
        mPaint.setColor(lineColor);
        invalidate();
    }

    public void setAvgColor(int color) {
        this.avgColor = color;
        invalidate();
    }

    public void setAvgBgColor(int color) {
        this.avgBgColor = color;
        averagePaint.setColor(avgBgColor);
        invalidate();
    }

    public void setThumbColor(int color) {
        this.thumbColor = color;
        thumbTextPaint.setColor(thumbColor);
        invalidate();
    }

    public void setThumbBgColor(int color) {
        this.thumbBgColor = color;
        thumbBgPaint.setColor(thumbBgColor);
        invalidate();
    }

    /**
     * The drawable must be a BitmapDrawable or the cast throws ClassCastException; its bitmap
     * becomes the average marker.
     */
    public void setAvgBitmap(Drawable drawable) {
        avgBitmap = ((BitmapDrawable) drawable).getBitmap();
        invalidate();
    }

    /**
     * Replaces the samples and the bpm range in one step. eachHeight is recomputed here because
     * onMeasure may have run with the old range; if the view has not been measured yet, height is
     * 0 and onMeasure recomputes it from the stored max and min. The touch state is cleared so a
     * thumb from the old list cannot point at an index in the new one. Example: height 800 px with
     * topHeight 117 and bottomTextHeight 171 leaves 512 px; maxHr 168 and minHr 40 then give 4 px
     * per bpm.
     */
    public void setHrbs(List<HrStatisticsBean> hrbs, float avg, int maxHr, int minHr, int highestRate) {
        this.hrbs = hrbs;
        averageRate = avg;
        max = maxHr;
        min = minHr;
        this.highestRate = highestRate;
        eachHeight = (height - topHeight - bottomTextHeight) / (maxHr - minHr);
        touchPos = -1;
        touchIndex = -1;
        invalidate();
    }

    /**
     * Hides the thumb after a gesture ends by clearing both touch fields.
     */
    private void dismissBuoys() {
        touchPos = -1;
        touchIndex = -1;
        invalidate();
    }

    /**
     * Reads nine attributes by raw index into R.styleable.HeartRateLandTouchView, so each index
     * must match that attribute's position in the styleable array, and each color falls back to a
     * color resource when absent. The drawable at index 2 is cast to BitmapDrawable, and
     * R.drawable.tag is decoded when none is given. Fixed dp insets are then converted to pixels
     * and every paint is created once, so onDraw only recolors or reconfigures them.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HeartRateLandTouchView);
        bgColor = typedArray.getColor(3, getResources().getColor(R.color.nor_cl_hr_bg));
        textColor = typedArray.getColor(6, getResources().getColor(R.color.nor_cl_hr_text));
        emptyColor = typedArray.getColor(4, getResources().getColor(R.color.nor_cl_hr_empty));
        lineColor = typedArray.getColor(5, getResources().getColor(R.color.nor_cl_hr_head_line));
        avgColor = typedArray.getColor(0, getResources().getColor(R.color.nor_cl_hr_avg));
        avgBgColor = typedArray.getColor(1, getResources().getColor(R.color.nor_cl_hr_avg_bg));
        thumbColor = typedArray.getColor(7, getResources().getColor(R.color.nor_cl_hr_thumb));
        thumbBgColor = typedArray.getColor(8, getResources().getColor(R.color.nor_cl_hr_thumb_bg));
        BitmapDrawable bitmapDrawable = (BitmapDrawable) typedArray.getDrawable(2);
        if (bitmapDrawable != null) {
            avgBitmap = bitmapDrawable.getBitmap();
        } else {
            avgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tag);
        }
        // recycle returns the TypedArray to the system; nothing may read it after this.
        typedArray.recycle();
        touchPadding = ScreenUtil.dip2px(context, 1.5f);
        leftTextWidth = ScreenUtil.dip2px(context, 40);
        topHeight = ScreenUtil.dip2px(context, 39);
        bottomTextHeight = ScreenUtil.dip2px(context, 57);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 13.6f));

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
        RectF rect = new RectF();
        rect.left = leftTextWidth;
        rect.right = width;
        rect.top = topHeight;
        rect.bottom = height - bottomTextHeight;

        // onDraw resets and reconfigures linePaint on every frame, so these settings hold only
        // until the first draw.
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setPathEffect(new CornerPathEffect(10));
        linePaint.setColor(getResources().getColor(R.color.colorBlack));
        linePaint.setAlpha(0);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, 5));

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(lineColor);
        // The dimen is read through TypedValue and getFloat, then converted from dp like the other
        // sizes.
        TypedValue outValue = new TypedValue();
        getResources().getValue(R.dimen.height_driver, outValue, true);
        mPaint.setStrokeWidth(ScreenUtil.dip2px(context, outValue.getFloat()));

        averagePaint = new Paint();
        averagePaint.setAntiAlias(true);
        averagePaint.setColor(avgBgColor);
        averagePaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        averagePaint.setStyle(Paint.Style.FILL);
        averagePaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));

        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(thumbBgColor);
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1.3f));
        // Same float-then-dp reading as the divider width, here for the thumb box width.
        outValue = new TypedValue();
        getResources().getValue(R.dimen.hr_day_buoys_land_width, outValue, true);
        thumbWidth = ScreenUtil.dip2px(context, outValue.getFloat());
        thumbHeight = ScreenUtil.dip2px(context, 34);

        thumbTextPaint = new Paint();
        thumbTextPaint.setAntiAlias(true);
        thumbTextPaint.setColor(thumbColor);

        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Uses the sizes from the specs whatever their mode, so the view fills whatever the parent
     * offers. eachWidth divides the plot width by 143, not 144, so slot 0 lands on the left inset
     * and slot 143 on the right one. Example: width 1080, leftTextWidth 120 and touchPadding 4
     * leave 952 px, about 6.66 px per slot.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        //每10分钟宽度
        eachWidth = (width - leftTextWidth - touchPadding * 2) / 143;
        // Pixels per bpm for the current range; setHrbs repeats this when the range changes.
        eachHeight = (height - topHeight - bottomTextHeight) / (max - min);
    }

    /**
     * Order matters: the zone gradient band goes onto the canvas first, the offscreen bgColor mask
     * is drawn over it, and the divider lines, fills, curve, average line and thumb follow on top.
     * The gradient is covered by the mask, and later draws reuse its shader for the curve and for
     * single-sample dots. textColor is reapplied to textPaint here because the average label
     * switches it to avgColor later in the same frame.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setColor(textColor);
        // Right-aligns the max label 5.7dp left of the plot with its baseline 4dp below the top
        // divider; the min label below does the same at the bottom divider.
        float drawString = leftTextWidth - textPaint.measureText("" + (int) max) - ScreenUtil.dip2px(context, 5.7f);
        canvas.drawText("" + (int) max, drawString, topHeight + ScreenUtil.dip2px(context, 4), textPaint);
        drawString = leftTextWidth - textPaint.measureText("" + (int) min) - ScreenUtil.dip2px(context, 5.7f);
        canvas.drawText("" + (int) min, drawString, height - bottomTextHeight + ScreenUtil.dip2px(context, 4), textPaint);

        // An offscreen ARGB bitmap the size of the view is made each frame to hold the bgColor
        // mask.
        Bitmap mBitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        Canvas temp = new Canvas(mBitmap);

        // Dots mark the two ends of the axis, and labels go at hours 4, 8, 12, 16 and 20; the
        // other hours draw nothing. Hour i sits at slot i*6, centered by half its text width, so
        // 08:00 centers on slot 48.
        for (int i = 0; i < 24; i++) {
            if (i == 0) {
                canvas.drawCircle(leftTextWidth + touchPadding + ScreenUtil.dip2px(context, 1.5f), height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 4), ScreenUtil.dip2px(context, 1.5f), textPaint);
            } else if (i == 23) {
                canvas.drawCircle(width - touchPadding - ScreenUtil.dip2px(context, 1.5f), height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 4), ScreenUtil.dip2px(context, 1.5f), textPaint);
            } else if (i % 4 == 0) {
                String time = "";
                if (i < 10) {
                    time = "0" + i + ":00";
                } else {
                    time = i + ":00";
                }
                float drawText = leftTextWidth + touchPadding + eachWidth * i * 6 - textPaint.measureText(time) / 2;
                canvas.drawText(time, drawText, height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 8), textPaint);
            }
        }
        // A vertical line stroked as wide as the plot and centered on it paints a rectangle from
        // the label column to the right edge, between topHeight and the bottom divider; the
        // gradient runs top to bottom.
        float lineWidth = this.width - leftTextWidth;

        bgPaint.setStrokeWidth(lineWidth);
        // The outer chain picks the highest zone that max exceeds and the inner chain the lowest
        // that min drops below; each branch lists the zone colors from the top down and places one
        // stop per boundary inside the range. When max and min fall in the same zone, both stops
        // carry one color, giving a solid band.
        float proportion = max - min;
        if (max > highestRate * 0.9f) {
            if (min < highestRate * 0.5f) {
                int mColor[] = {getResources().getColor(R.color.colorLimit), getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorWarmUp), getResources().getColor(R.color.colorNormal)};
                // The first stop sits where 90% of highestRate falls, measured from the top as a
                // fraction of the range. The later stops are each one zone (10% of highestRate)
                // further down. Example: highestRate 200, max 200, min 40 gives proportion 160,
                // p1 = 20/160 ≈ 0.13 and p2 ≈ 0.13.
                float p1 = FloatUtil.parser2((max - highestRate * 0.9f) / proportion);
                float p2 = FloatUtil.parser2(highestRate * 0.1f / proportion);
                // The last stop is 1, the bottom of the plot. LinearGradient needs positions in
                // increasing order.
                float mPosition[] = {p1, p1 + p2, p1 + p2 * 2, p1 + p2 * 3, p1 + p2 * 4, 1f};
                float strHeath = height - bottomTextHeight;
                bgPaint.setShader(new LinearGradient(leftTextWidth + lineWidth / 2, topHeight, leftTextWidth + lineWidth / 2, strHeath, mColor, mPosition, Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth + lineWidth / 2, topHeight, leftTextWidth + lineWidth / 2, strHeath, bgPaint);
            } else if (min < highestRate * 0.6f) {
                int mColor[] = {getResources().getColor(R.color.colorLimit), getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorWarmUp)};
                float p1 = FloatUtil.parser2((max - highestRate * 0.9f) / proportion);
                float p2 = FloatUtil.parser2(highestRate * 0.1f / proportion);
                float mPosition[] = {p1, p1 + p2, p1 + p2 * 2, p1 + p2 * 3, 1f};
                float strHeath = height - bottomTextHeight;
                bgPaint.setShader(new LinearGradient(leftTextWidth + lineWidth / 2, topHeight, leftTextWidth + lineWidth / 2, strHeath, mColor, mPosition, Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth + lineWidth / 2, topHeight, leftTextWidth + lineWidth / 2, strHeath, bgPaint);
            } else if (min < highestRate * 0.7f) {
                int mColor[] = {getResources().getColor(R.color.colorLimit), getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat)};
                float p1 = FloatUtil.parser2((max - highestRate * 0.9f) / proportion);
                float p2 = FloatUtil.parser2(highestRate * 0.1f / proportion);
                float mPosition[] = {p1, p1 + p2, p1 + p2 * 2, 1f};
                float strHeath = height - bottomTextHeight;
                bgPaint.setShader(new LinearGradient(leftTextWidth + lineWidth / 2, topHeight, leftTextWidth + lineWidth / 2, strHeath, mColor, mPosition, Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth + lineWidth / 2, topHeight, leftTextWidth + lineWidth / 2, strHeath, bgPaint);
            } else if (min < highestRate * 0.8f) {
                int mColor[] = {getResources().getColor(R.color.colorLimit), getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAerobic)};
                float p1 = FloatUtil.parser2((max - highestRate * 0.9f) / proportion);
                float p2 = FloatUtil.parser2(highestRate * 0.1f / proportion);
                float mPosition[] = {p1, p1 + p2, 1f};
                float strHeath = height - bottomTextHeight;
                bgPaint.setShader(new LinearGradient(leftTextWidth + lineWidth / 2, topHeight, leftTextWidth + lineWidth / 2, strHeath, mColor, mPosition, Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth + lineWidth / 2, topHeight, leftTextWidth + lineWidth / 2, strHeath, bgPaint);
            } else if (min < highestRate * 0.9f) {
                // Only one boundary, 90% of highestRate, lies inside the range here, so p1 alone
                // splits the two colors.
                int mColor[] = {getResources().getColor(R.color.colorLimit), getResources().getColor(R.color.colorAnaerobic)};
                float p1 = FloatUtil.parser2((max - highestRate * 0.9f) / proportion);
                float mPosition[] = {p1, 1f};
                float strHeath = height - bottomTextHeight;
                bgPaint.setShader(new LinearGradient(leftTextWidth + lineWidth / 2, topHeight, leftTextWidth + lineWidth / 2, strHeath, mColor, mPosition, Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth + lineWidth / 2, topHeight, leftTextWidth + lineWidth / 2, strHeath, bgPaint);
            } else {
                int mColor[] = {getResources().getColor(R.color.colorLimit), getResources().getColor(R.color.colorLimit)};
                float mPosition[] = {0.5f, 1f};
                float strHeath = height - bottomTextHeight;
                bgPaint.setShader(new LinearGradient(leftTextWidth + lineWidth / 2, topHeight, leftTextWidth + lineWidth / 2, strHeath, mColor, mPosition, Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth + lineWidth / 2, topHeight, leftTextWidth + lineWidth / 2, strHeath, bgPaint);
            }
        } else if (max > highestRate * 0.8f) {
            if (min < highestRate * 0.5f) {
                // Example: highestRate 200, max 170 and min 90 give proportion 80; 170 exceeds 160
                // and 90 is under 100, so this branch runs with p1 = 10/80 = 0.125 and p2 = 20/80
                // = 0.25 before FloatUtil.parser2.
                int mColor[] = {getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorWarmUp), getResources().getColor(R.color.colorNormal)};
                // This branch is one zone lower, so the first boundary is 80% of highestRate,
                // then one-zone steps as above.
                float p1 = FloatUtil.parser2((max - highestRate * 0.8f) / proportion);
                float p2 = FloatUtil.parser2(highestRate * 0.1f / proportion);
                float mPosition[] = {p1, p1 + p2, p1 + p2 * 2, p1 + p2 * 3, 1f};
                float strHeath = height - bottomTextHeight;
                bgPaint.setShader(new LinearGradient(leftTextWidth + lineWidth / 2, topHeight, leftTextWidth + lineWidth / 2, strHeath, mColor, mPosition, Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth + lineWidth / 2, topHeight, leftTextWidth + lineWidth / 2, strHeath, bgPaint);
            } else if (min < highestRate * 0.6f) {
                int mColor[] = {getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorWarmUp)};
                float p1 = FloatUtil.parser2((max - highestRate * 0.8f) / proportion);
                float p2 = FloatUtil.parser2(highestRate * 0.1f / proportion);
                float mPosition[] = {p1, p1 + p2, p1 + p2 * 2, 1f};
                float strHeath = height - bottomTextHeight;
                bgPaint.setShader(new LinearGradient(leftTextWidth + lineWidth / 2, topHeight, leftTextWidth + lineWidth / 2, strHeath, mColor, mPosition, Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth + lineWidth / 2, topHeight, leftTextWidth + lineWidth / 2, strHeath, bgPaint);
            } else if (min < highestRate * 0.7f) {
                int mColor[] = {getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat)};
                float p1 = FloatUtil.parser2((max - highestRate * 0.8f) / proportion);
                float p2 = FloatUtil.parser2(highestRate * 0.1f / proportion);
                float mPosition[] = {p1, p1 + p2, 1f};
                float strHeath = height - bottomTextHeight;
                bgPaint.setShader(new LinearGradient(leftTextWidth + lineWidth / 2, topHeight, leftTextWidth + lineWidth / 2, strHeath, mColor, mPosition, Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth + lineWidth / 2, topHeight, leftTextWidth + lineWidth / 2, strHeath, bgPaint);
            } else if (min < highestRate * 0.8f) {
                int mColor[] = {getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAerobic)};
                float p1 = FloatUtil.parser2((max - highestRate * 0.8f) / proportion);
                float mPosition[] = {p1, 1f};
                float strHeath = height - bottomTextHeight;
                bgPaint.setShader(new LinearGradient(leftTextWidth + lineWidth / 2, topHeight, leftTextWidth + lineWidth / 2, strHeath, mColor, mPosition, Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth + lineWidth / 2, topHeight, leftTextWidth + lineWidth / 2, strHeath, bgPaint);
            } else {
                int mColor[] = {getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAnaerobic)};
                float mPosition[] = {0.5f, 1f};
                float strHeath = height - bottomTextHeight;
                bgPaint.setShader(new LinearGradient(leftTextWidth + lineWidth / 2, topHeight, leftTextWidth + lineWidth / 2, strHeath, mColor, mPosition, Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth + lineWidth / 2, topHeight, leftTextWidth + lineWidth / 2, strHeath, bgPaint);
            }
        } else if (max > highestRate * 0.7f) {
            if (min < highestRate * 0.5f) {
                int mColor[] = {getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorWarmUp), getResources().getColor(R.color.colorNormal)};
                // The first boundary is 70% of highestRate here.
                float p1 = FloatUtil.parser2((max - highestRate * 0.7f) / proportion);
                float p2 = FloatUtil.parser2(highestRate * 0.1f / proportion);
                float mPosition[] = {p1, p1 + p2, p1 + p2 * 2, 1f};
                float strHeath = height - bottomTextHeight;
                bgPaint.setShader(new LinearGradient(leftTextWidth + lineWidth / 2, topHeight, leftTextWidth + lineWidth / 2, strHeath, mColor, mPosition, Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth + lineWidth / 2, topHeight, leftTextWidth + lineWidth / 2, strHeath, bgPaint);
            } else if (min < highestRate * 0.6f) {
                int mColor[] = {getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorWarmUp)};
                float p1 = FloatUtil.parser2((max - highestRate * 0.7f) / proportion);
                float p2 = FloatUtil.parser2(highestRate * 0.1f / proportion);
                float mPosition[] = {p1, p1 + p2, 1f};
                float strHeath = height - bottomTextHeight;
                bgPaint.setShader(new LinearGradient(leftTextWidth + lineWidth / 2, topHeight, leftTextWidth + lineWidth / 2, strHeath, mColor, mPosition, Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth + lineWidth / 2, topHeight, leftTextWidth + lineWidth / 2, strHeath, bgPaint);
            } else if (min < highestRate * 0.7f) {
                int mColor[] = {getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat)};
                float p1 = FloatUtil.parser2((max - highestRate * 0.7f) / proportion);
                float mPosition[] = {p1, 1f};
                float strHeath = height - bottomTextHeight;
                bgPaint.setShader(new LinearGradient(leftTextWidth + lineWidth / 2, topHeight, leftTextWidth + lineWidth / 2, strHeath, mColor, mPosition, Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth + lineWidth / 2, topHeight, leftTextWidth + lineWidth / 2, strHeath, bgPaint);
            } else {
                int mColor[] = {getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorAerobic)};
                float mPosition[] = {0.5f, 1f};
                float strHeath = height - bottomTextHeight;
                bgPaint.setShader(new LinearGradient(leftTextWidth + lineWidth / 2, topHeight, leftTextWidth + lineWidth / 2, strHeath, mColor, mPosition, Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth + lineWidth / 2, topHeight, leftTextWidth + lineWidth / 2, strHeath, bgPaint);
            }
        } else if (max > highestRate * 0.6f) {
            if (min < highestRate * 0.5f) {
                int mColor[] = {getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorWarmUp), getResources().getColor(R.color.colorNormal)};
                // The first boundary is 60% of highestRate here.
                float p1 = FloatUtil.parser2((max - highestRate * 0.6f) / proportion);
                float p2 = FloatUtil.parser2(highestRate * 0.1f / proportion);
                float mPosition[] = {p1, p1 + p2, 1f};
                float strHeath = height - bottomTextHeight;
                bgPaint.setShader(new LinearGradient(leftTextWidth + lineWidth / 2, topHeight, leftTextWidth + lineWidth / 2, strHeath, mColor, mPosition, Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth + lineWidth / 2, topHeight, leftTextWidth + lineWidth / 2, strHeath, bgPaint);
            } else if (min < highestRate * 0.6f) {
                int mColor[] = {getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorWarmUp)};
                float p1 = FloatUtil.parser2((max - highestRate * 0.6f) / proportion);
                float mPosition[] = {p1, 1f};
                float strHeath = height - bottomTextHeight;
                bgPaint.setShader(new LinearGradient(leftTextWidth + lineWidth / 2, topHeight, leftTextWidth + lineWidth / 2, strHeath, mColor, mPosition, Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth + lineWidth / 2, topHeight, leftTextWidth + lineWidth / 2, strHeath, bgPaint);
            } else {
                int mColor[] = {getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorBurnFat)};
                float mPosition[] = {0.5f, 1f};
                float strHeath = height - bottomTextHeight;
                bgPaint.setShader(new LinearGradient(leftTextWidth + lineWidth / 2, topHeight, leftTextWidth + lineWidth / 2, strHeath, mColor, mPosition, Shader.TileMode.CLAMP));
                canvas.drawLine(leftTextWidth + lineWidth / 2, topHeight, leftTextWidth + lineWidth / 2, strHeath, bgPaint);
            }
        } else {
            // Max at or below 60% of highestRate: the whole band is one color.
            int mColor[] = {getResources().getColor(R.color.colorNormal), getResources().getColor(R.color.colorNormal)};
            float mPosition[] = {0.5f, 1f};
            float strHeath = height - bottomTextHeight;
            bgPaint.setShader(new LinearGradient(leftTextWidth + lineWidth / 2, topHeight, leftTextWidth + lineWidth / 2, strHeath, mColor, mPosition, Shader.TileMode.CLAMP));
            canvas.drawLine(leftTextWidth + lineWidth / 2, topHeight, leftTextWidth + lineWidth / 2, strHeath, bgPaint);
        }

        // reset clears the path effect, shader, alpha and xfermode left from the previous frame
        // before the mask is painted; the mask runs 5dp below the bottom divider.
        linePaint.reset();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(bgColor);
        temp.drawLine(leftTextWidth + lineWidth / 2, topHeight, leftTextWidth + lineWidth / 2, height - bottomTextHeight + ScreenUtil.dip2px(context, 5), linePaint);
        linePaint.setAntiAlias(true);
        linePaint.setPathEffect(new CornerPathEffect(20));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, 2));
        //这里是需要删除的地方
        linePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        //圆角
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        //线两端圆角
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        // The mask bitmap, drawn at the view origin, covers the gradient band; anything drawn on
        // temp after this is not shown this frame.
        canvas.drawBitmap(mBitmap, 0, 0, null);
        //上下标识线
        canvas.drawLine(leftTextWidth + touchPadding, topHeight, width - touchPadding, topHeight, mPaint);
        canvas.drawLine(leftTextWidth + touchPadding, (height - bottomTextHeight), width - touchPadding, (height - bottomTextHeight), mPaint);

        // The fill under each run fades vertically between two fixed colors from the top of the
        // plot to the bottom divider.
        shadowPaint.setShader(new LinearGradient(0, topHeight, 0, height - bottomTextHeight, Color.parseColor("#80f03f3e"), Color.parseColor("#0df03f3e"), Shader.TileMode.CLAMP));
        boolean first = true;
        // With samples: fills, curve, average and thumb; without: only the empty-state text.
        if (hrbs != null && hrbs.size() > 0) {
            // Only the first 144 entries are read, one per ten-minute slot of the day.
            int count;
            if (hrbs.size() > 144) {
                count = 144;
            } else {
                count = hrbs.size();
            }
            //折线图points
            Path path = new Path();

            // posStart and posIndex are the first slot and list index of the current run;
            // startPointX/Y hold the previous sample's point and lastPointX/Y the one before it,
            // NaN meaning not yet seeded; time is the current sample's slot.
            int posStart = -1, posIndex = -1;
            float startPointX = Float.NaN, startPointY = Float.NaN, lastPointX = Float.NaN, lastPointY = Float.NaN;
            int time = -1;
            for (int i = 0; i < count; i++) {
                HrStatisticsBean bean = hrbs.get(i);
                Date beanDate = new Date();
                beanDate.setTime(bean.getTime());
                // Slot from the local hour and minute: 13:47 gives 13*6 + 4 = 82.
                time = beanDate.getHours() * 6 + beanDate.getMinutes() / 10;

                // If several samples share the touched slot, the last one wins; if none does,
                // touchIndex keeps its earlier value.
                if (time == touchPos) {
                    touchIndex = i;
                }
                Point point = getPoint(bean.getAvgHr(), time);
                float x = point.x;
                float y = point.y;
                if (posStart == -1) {
                    posStart = time;
                    posIndex = i;
                }
                // At a run start the window is seeded from the one or two entries before it, or
                // from this sample itself at the list head; on a run's first sample the seeds draw
                // nothing, and the shift at the end of the iteration moves the previous entry into
                // lastPointX/Y.
                if (Float.isNaN(startPointX)) {
                    if (i > 0) {
                        HrStatisticsBean b = hrbs.get(i - 1);
                        Date d = new Date();
                        d.setTime(b.getTime());
                        int t = d.getHours() * 6 + d.getMinutes() / 10;
                        point = getPoint(b.getAvgHr(), t);
                        startPointX = point.x;
                        startPointY = point.y;
                    } else {
                        startPointX = x;
                        startPointY = y;
                    }
                }
                if (Float.isNaN(lastPointX)) {
                    if (i > 1) {
                        HrStatisticsBean b = hrbs.get(i - 2);
                        Date d = new Date();
                        d.setTime(b.getTime());
                        int t = d.getHours() * 6 + d.getMinutes() / 10;
                        point = getPoint(b.getAvgHr(), t);
                        lastPointX = point.x;
                        lastPointY = point.y;
                    } else {
                        lastPointX = startPointX;
                        lastPointY = startPointY;
                    }
                }

                // The last entry uses itself as next, so nextTime - time is 0 and its run stays
                // open for the close after the loop.
                float nextX, nextY;
                int nextTime;
                if (i < count - 1) {
                    HrStatisticsBean b = hrbs.get(i + 1);
                    Date d = new Date();
                    d.setTime(b.getTime());
                    int t = d.getHours() * 6 + d.getMinutes() / 10;
                    nextTime = t;
                    point = getPoint(b.getAvgHr(), t);
                    nextX = point.x;
                    nextY = point.y;
                } else {
                    nextX = x;
                    nextY = y;
                    nextTime = time;
                }

                // A new run starts a new subpath in path and a new bgPath, offset 1dp down so the
                // fill starts just under the stroke.
                if (first) {
                    first = false;
                    bgPath = new Path();
                    path.moveTo(x, y);
                    bgPath.moveTo(x, y + ScreenUtil.dip2px(context, 1));
                } else {
                    // The segment runs from the previous point to this one. Each end's tangent is
                    // the difference of that end's neighbours, as in a Catmull-Rom spline, scaled
                    // by 0.2 and capped at two slots horizontally and five bpm vertically; only
                    // positive differences are capped. Example: with eachWidth 6.66, x values 100,
                    // 107, 113 and 120 give both tangents 13, under the 13.32 cap, so the control
                    // x values are 107 + 2.6 = 109.6 and 113 - 2.6 = 110.4.
                    float dX = x - lastPointX, dY = y - lastPointY;
                    float dN1X = nextX - startPointX, dN1Y = nextY - startPointY;
                    float minX = dX > eachWidth * 2 ? eachWidth * 2 : dX, maxX = dN1X > eachWidth * 2 ? eachWidth * 2 : dN1X;
                    float minY = dY > eachHeight * 5 ? eachHeight * 5 : dY, maxY = dN1Y > eachHeight * 5 ? eachHeight * 5 : dN1Y;
                    float controlY1 = startPointY + minY * 0.2f;
                    float controlY2 = y - maxY * 0.2f;
                    float controlX1 = startPointX + minX * 0.2f;
                    float controlX2 = x - maxX * 0.2f;
                    path.cubicTo(controlX1, controlY1, controlX2, controlY2, x, y);
                    bgPath.cubicTo(controlX1, controlY1 + ScreenUtil.dip2px(context, 1), controlX2, controlY2 + ScreenUtil.dip2px(context, 1), x, y + ScreenUtil.dip2px(context, 1));
                }

                // A gap of six slots or more, an hour, ends the run: the fill is closed and drawn,
                // and all run state is reset so the next sample starts a fresh subpath.
                if (nextTime - time >= 6) {
                    if (posStart != -1 && time != -1 && posIndex != -1) {
                        // A run of one sample has no area to fill, so it becomes a 1dp dot painted
                        // with the zone gradient.
                        if (posStart == time) {
                            bean = hrbs.get(posIndex);
                            point = getPoint(bean.getAvgHr(), posStart);
                            canvas.drawCircle(point.x, point.y, ScreenUtil.dip2px(context, 1), bgPaint);
                        } else {
                            // Closes the fill down to the bottom divider at this slot, back along
                            // the bottom to the run's first slot, and up to its first sample 1dp
                            // below the curve; that last y is not clamped to the plot as
                            // getPoint's is.
                            bgPath.lineTo(leftTextWidth + touchPadding + time * eachWidth, (height - bottomTextHeight));
                            bgPath.lineTo(leftTextWidth + touchPadding + posStart * eachWidth, (height - bottomTextHeight));
                            bgPath.lineTo(leftTextWidth + touchPadding + posStart * eachWidth, topHeight + (max - hrbs.get(posIndex).getAvgHr()) * eachHeight + ScreenUtil.dip2px(context, 1));
                            bgPath.close();
                            canvas.drawPath(bgPath, shadowPaint);
                        }
                    }
                    posStart = posIndex = -1;
                    time = -1;
                    startPointX = lastPointX = startPointY = lastPointY = Float.NaN;
                    first = true;
                } else {
                    // Shifts the two-point window forward for the next segment.
                    lastPointX = startPointX;
                    lastPointY = startPointY;
                    startPointX = x;
                    startPointY = y;
                }
            }
            // Closes the final run the same way a gap does, then strokes every curve subpath in
            // one pass.
            if (!first) {
                if (posStart != -1 && time != -1 && posIndex != -1) {
                    if (posStart == time) {
                        HrStatisticsBean bean = hrbs.get(posIndex);
                        Point point = getPoint(bean.getAvgHr(), posStart);
                        canvas.drawCircle(point.x, point.y, ScreenUtil.dip2px(context, 1), bgPaint);
                    } else {
                        bgPath.lineTo(leftTextWidth + touchPadding + time * eachWidth, (height - bottomTextHeight));
                        bgPath.lineTo(leftTextWidth + touchPadding + posStart * eachWidth, (height - bottomTextHeight));
                        bgPath.lineTo(leftTextWidth + touchPadding + posStart * eachWidth, topHeight + (max - hrbs.get(posIndex).getAvgHr()) * eachHeight + ScreenUtil.dip2px(context, 1));
                        bgPath.close();
                        canvas.drawPath(bgPath, shadowPaint);
                    }
                }
                // linePaint uses DST_OUT, so stroking the path on temp cuts the line out of the
                // bgColor mask drawn there earlier. The mask is already on the screen canvas by
                // this point, so the curve is also stroked onto canvas with the zone gradient.
                temp.drawPath(path, linePaint);
                // Switching the paint to a plain stroke with the zone shader colors each part of
                // the curve by the zone at its height; setAlpha(255) keeps the alpha of bgColor
                // from fading it.
                linePaint.setXfermode(null);
                linePaint.setShader(bgPaint.getShader());
                linePaint.setAlpha(255);
                canvas.drawPath(path, linePaint);
            }

            // The average line and marker are drawn only for an average strictly inside the range,
            // so they never land outside the plot.
            if (averageRate > min && averageRate < max) {
                // The plot width is split into 3dp pieces and every even piece is drawn, giving
                // 3dp dashes with 3dp gaps. Example: 952 px at 9 px per piece gives 105 pieces and
                // 53 dashes.
                int size = (int) (width - leftTextWidth - touchPadding * 2) / ScreenUtil.dip2px(context, 3);
                for (int i = 0; i < size; i++) {
                    if (i % 2 == 0) {
                        canvas.drawLine(leftTextWidth + touchPadding + ScreenUtil.dip2px(context, 3) * i, topHeight + (max - averageRate) * eachHeight,
                                leftTextWidth + touchPadding + (i + 1) * ScreenUtil.dip2px(context, 3), topHeight + (max - averageRate) * eachHeight, averagePaint);
                    }
                }
                // The marker bitmap is scaled by 1.3 through BitmapUtil.resizeBitmap, placed 1dp
                // left of the plot and centered on the average line; the value text, drawn after
                // it in avgColor, ends 8.7dp left of the plot.
                Bitmap bitmap = BitmapUtil.resizeBitmap(avgBitmap, 1.3f);
                canvas.drawBitmap(bitmap, leftTextWidth - bitmap.getWidth() - ScreenUtil.dip2px(context, 1), topHeight + (max - averageRate) * eachHeight - bitmap.getHeight() / 2.0f, textPaint);
                textPaint.setColor(avgColor);
                float avgString = leftTextWidth - textPaint.measureText("" + (int) averageRate) - ScreenUtil.dip2px(context, 8.7f);
                canvas.drawText("" + (int) averageRate, avgString, topHeight + (max - averageRate) * eachHeight + ScreenUtil.dip2px(context, 4), textPaint);
            }

            //画游标
            if (touchPos >= 0 && touchPos < 144 && touchIndex >= 0 && touchIndex < hrbs.size()) {
                // Runs only for a touched slot in 0..143 with touchIndex inside the list. The slot
                // is recomputed from the sample's own time, so the cursor line and dot sit on the
                // sample even when touchIndex is left from an earlier touch.
                HrStatisticsBean bean = hrbs.get(touchIndex);
                Date beanDate = new Date();
                beanDate.setTime(bean.getTime());
                time = beanDate.getHours() * 6 + beanDate.getMinutes() / 10;
                thumbBgPaint.setStyle(Paint.Style.FILL);
                //游标竖线
                canvas.drawLine(leftTextWidth + touchPadding + time * eachWidth, thumbHeight,
                        leftTextWidth + touchPadding + time * eachWidth, height - bottomTextHeight, thumbBgPaint);

                //游标正常item点
                Point point = getPoint(bean.getAvgHr(), time);
                // A white 3dp disk under a colored 1.5dp disk draws a ringed dot on the sample.
                pointPaint.setColor(Color.parseColor("#ffffff"));
                canvas.drawCircle(point.x, point.y, ScreenUtil.dip2px(context, 3), pointPaint);
                pointPaint.setColor(Color.parseColor("#fe5351"));
                canvas.drawCircle(point.x, point.y, ScreenUtil.dip2px(context, 1.5f), pointPaint);

                //游标的x点位置
                float thumbPos = leftTextWidth + touchPadding + time * eachWidth;
                // Keeps the thumb box inside the plot's horizontal insets: at slot 0 the center
                // moves right to leftTextWidth + touchPadding + thumbWidth/2, and near slot 143 it
                // moves left by the same half width.
                if (thumbPos < leftTextWidth + touchPadding + thumbWidth / 2) {
                    thumbPos = leftTextWidth + touchPadding + thumbWidth / 2;
                } else if (thumbPos > width - touchPadding - thumbWidth / 2) {
                    thumbPos = width - touchPadding - thumbWidth / 2;
                }
                // The box spans from the top of the view to thumbHeight, above the top divider at
                // topHeight.
                RectF thumbRect = new RectF(thumbPos - thumbWidth / 2, 0, thumbPos + thumbWidth / 2, thumbHeight);
                thumbBgPaint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(thumbRect, ScreenUtil.dip2px(context, 5.3f), ScreenUtil.dip2px(context, 5.3f), thumbBgPaint);
                thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 9.6f));
                // The box shows the slot's start time and that time plus ten minutes (600000 ms),
                // both formatted by DateUtil.formatHm, with a divider 45.3dp into the box.
                long start = hrbs.get(touchIndex).getTime();
                String startTime = DateUtil.formatHm(start);
                String endTime = DateUtil.formatHm(start + 10 * 60 * 1000);
                canvas.drawText(startTime, thumbPos - thumbWidth / 2 + ScreenUtil.dip2px(context, 10), ScreenUtil.dip2px(context, 12), thumbTextPaint);
                canvas.drawText(endTime, thumbPos - thumbWidth / 2 + ScreenUtil.dip2px(context, 10), ScreenUtil.dip2px(context, 28), thumbTextPaint);
                canvas.drawLine(thumbPos - thumbWidth / 2 + ScreenUtil.dip2px(context, 45.3f), ScreenUtil.dip2px(context, 10),
                        thumbPos - thumbWidth / 2 + ScreenUtil.dip2px(context, 45.3f), ScreenUtil.dip2px(context, 24), thumbTextPaint);
                // The bpm value is set in a larger medium typeface; rateWidth lets the unit text
                // follow right after it.
                thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 17.6f));
                thumbTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                String rate = "" + bean.getAvgHr();
                float rateWidth = thumbTextPaint.measureText(rate);
                canvas.drawText(rate, thumbPos - thumbWidth / 2 + ScreenUtil.dip2px(context, 55.3f), ScreenUtil.dip2px(context, 23), thumbTextPaint);
                thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                // The typeface is cleared so the unit and the next frame's time labels use the
                // default again.
                thumbTextPaint.setTypeface(null);
                canvas.drawText(context.getString(R.string.app_limit_unit), thumbPos - thumbWidth / 2 + rateWidth + ScreenUtil.dip2px(context, 57.3f), ScreenUtil.dip2px(context, 22), thumbTextPaint);
            }
        } else {
            // With no samples only a centered message is added; the axes, hour labels and band
            // were drawn already.
            String text = context.getResources().getString(R.string.app_empty_rate);
            canvas.drawText(text, width / 2 - emptyPaint.measureText(text) / 2, height / 2 + ScreenUtil.dip2px(context, 7), emptyPaint);
        }
    }

    /**
     * Called for every event of a gesture. The parent is told not to intercept, so a scrolling
     * container does not take over horizontal drags. The x position becomes a slot by truncating
     * (x - leftTextWidth - touchPadding) / eachWidth and clamping to 0..143: x 500 with the
     * example sizes gives 376/6.66 ≈ 56.5, slot 56, the 09:20 slot. A redraw happens only when the
     * slot changes, and UP or CANCEL clears the touch so the thumb disappears. Returning true
     * keeps the rest of the gesture coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(true);
        int touEventPos = (int) ((event.getX() - leftTextWidth - touchPadding) / eachWidth);
        if (touEventPos < 0) {
            touEventPos = 0;
        } else if (touEventPos > 143) {
            touEventPos = 143;
        }
        if (touchPos != touEventPos) {
            touchPos = touEventPos;
            invalidate();
        }
        if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            dismissBuoys();
        }
        return true;
    }

    //获取实际绘制的点坐标
    private Point getPoint(int hr, int time) {
        // Maps a bpm and a slot to pixels, truncated to int because Point holds ints. Values below
        // min pin to the bottom divider and values above max to the top one. Example: max 168, min
        // 40, 4 px per bpm and topHeight 117 put hr 100 at 117 + 68*4 = 389, and hr 30 at 117 +
        // 128*4 = 629.
        Point result = new Point();
        result.x = (int) (leftTextWidth + touchPadding + time * eachWidth);
        if (hr < min) {
            result.y = (int) (topHeight + (max - min) * eachHeight);
        } else if (hr > max) {
            result.y = (int) (topHeight);
        } else {
            result.y = (int) (topHeight + (max - hr) * eachHeight);
        }
        return result;
    }
}
