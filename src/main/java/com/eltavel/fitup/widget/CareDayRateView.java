/*
 * Draws one day of heart-rate samples as a smoothed curve over 144 ten-minute slots, with hour
 * labels, the max and min bounds, an optional dashed average line and, while a finger is held on
 * the chart, a buoy showing the slot's time span and value. setHrbs supplies the samples and the
 * vertical range, onMeasure derives the per-slot and per-bpm scale plus an offscreen bitmap, and
 * onDraw combines them in a fixed order. The curve takes its colors from a vertical band of
 * heart-rate zone colors: the bitmap is filled with bgColor, the curve is cut out of it, and the
 * bitmap is laid over the band, so with an opaque bgColor the zones show only through the curve.
 * Touch handling turns a press held for 500 ms into a draggable selection kept in touchPos; each
 * onDraw maps that slot to a sample index and passes it to the TouchListener.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.HrStatisticsBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

public class CareDayRateView extends View {
    private final String tag = "HeartRateView";
    private int bgColor;
    private int textColor;
    private int lineColor;
    private int emptyColor;
    private int avgColor;
    private int avgBgColor;
    private int thumbColor;
    private int thumbBgColor;
    private int limitColor;
    private int anaerobicColor;
    private int aerobicColor;
    private int burnFatColor;
    private int warmUpColor;
    private int normalColor;
    private int beginColor;
    private int endColor;
    private int pointBg1;
    private int pointBg2;
    /**
     * Raw measure-spec sizes in pixels, stored by onMeasure and read by every drawing step.
     */
    private float height;
    private float width;
    /**
     * touchPadding insets the first and last slot from the plot's side edges; leftTextWidth is the
     * strip left of the plot reserved for the max, min and average labels.
     */
    private float touchPadding;
    private float leftTextWidth;
    /**
     * topHeight and thumbHeight together form the band above the plot, where the buoy is drawn
     * from y 0 to thumbHeight; the plot spans topHeight + thumbHeight down to height -
     * bottomTextHeight, below which the hour labels sit.
     */
    private float topHeight;
    private float bottomTextHeight;
    /**
     * eachWidth is the horizontal distance in pixels between adjacent ten-minute slots; eachHeight
     * is the vertical pixels per beat per minute between min and max.
     */
    private float eachWidth;
    private float eachHeight;
    /**
     * Size of the rounded buoy box drawn above the plot for the selected sample.
     */
    private float thumbWidth;
    private float thumbHeight;
    private Context context;
    /**
     * Samples for the day; only the first 144 are drawn, and each is placed by the hour and minute
     * of its timestamp rather than by its list position.
     */
    private List<HrStatisticsBean> hrbs;
    /**
     * Offscreen ARGB bitmap sized to the view, with its canvas; recreated on each measure and
     * refilled with bgColor on each draw so the curve can be cut out of it.
     */
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private Paint mPaint;
    private Paint textPaint;
    private Paint bgPaint;
    private Paint linePaint;
    private Paint averagePaint;
    private Paint emptyPaint;
    private Paint thumbBgPaint;
    private Paint thumbTextPaint;
    private Paint pointPaint;
    /**
     * Marker drawn at the left end of the average line.
     */
    private Bitmap avgBitmap;
    private int averageRate = 0;
    /**
     * Vertical range in bpm; samples outside it are pinned to the plot's top or bottom edge by
     * getPoint. These defaults hold until setHrbs is called.
     */
    private float max = 160;
    private float min = 40;
    /**
     * Selected slot from 0 to 143, or -1 when no buoy is shown.
     */
    private int touchPos = -1;
    /**
     * Index into hrbs of the sample found in touchPos during the last onDraw, or -1 when none was
     * found.
     */
    private int touchIndex = -1;
    /**
     * touchFlag is true from ACTION_DOWN until the finger lifts or slides to another slot before
     * the hold delay; flag becomes true once the delayed callback fires while touchFlag is still
     * set, and only then may a drag move the selection.
     */
    private boolean touchFlag;
    private boolean flag;
    private MyRunnable runnable;
    private TouchListener listener;

    /**
     * Each constructor keeps the context for the dp conversions and string lookups done while
     * drawing, then runs init with whatever attributes were passed.
     */
    public CareDayRateView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public CareDayRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public CareDayRateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    /**
     * Setters whose value onDraw reads directly, or whose paint they also update, call invalidate
     * so the change shows at once.
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setEmptyColor(int emptyColor) {
        this.emptyColor = emptyColor;
        emptyPaint.setColor(emptyColor);
        invalidate();
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        mPaint.setColor(lineColor);
        invalidate();
    }

    public void setAvgColor(int avgColor) {
        this.avgColor = avgColor;
        invalidate();
    }

    public void setAvgBgColor(int avgBgColor) {
        this.avgBgColor = avgBgColor;
        averagePaint.setColor(avgBgColor);
        invalidate();
    }

    public void setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
        thumbTextPaint.setColor(thumbColor);
        invalidate();
    }

    public void setThumbBgColor(int thumbBgColor) {
        this.thumbBgColor = thumbBgColor;
        thumbBgPaint.setColor(thumbBgColor);
        invalidate();
    }

    /**
     * Only a BitmapDrawable is accepted; any other Drawable fails the cast with a
     * ClassCastException.
     */
    public void setAvgBitmap(Drawable avgBitmap) {
        this.avgBitmap = ((BitmapDrawable) avgBitmap).getBitmap();
        invalidate();
    }

    /**
     * This setter and the ones down to setPointBg2 only store the color without invalidating;
     * onDraw reads these fields, so the change appears on the next redraw.
     */
    public void setLimitColor(int limitColor) {
        this.limitColor = limitColor;
    }

    public void setAnaerobicColor(int anaerobicColor) {
        this.anaerobicColor = anaerobicColor;
    }

    public void setAerobicColor(int aerobicColor) {
        this.aerobicColor = aerobicColor;
    }

    public void setBurnFatColor(int burnFatColor) {
        this.burnFatColor = burnFatColor;
    }

    public void setWarmUpColor(int warmUpColor) {
        this.warmUpColor = warmUpColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setBeginColor(int beginColor) {
        this.beginColor = beginColor;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public void setPointBg1(int pointBg1) {
        this.pointBg1 = pointBg1;
    }

    public void setPointBg2(int pointBg2) {
        this.pointBg2 = pointBg2;
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    /**
     * Hides the buoy only when no touch is active, and always clears touchFlag afterwards. Both
     * callers clear touchFlag first, so from them any shown buoy is removed and the view redrawn;
     * if touchPos is already -1 no redraw is requested.
     */
    private void dismissBuoys() {
        if (!touchFlag && touchPos != -1) {
            touchPos = -1;
            invalidate();
        }
        touchFlag = false;
    }

    /**
     * Stores the samples and range and recomputes eachHeight from the current height. Before the
     * first measure height is 0, but onMeasure recomputes eachHeight from the stored max and min,
     * so the scale is right once laid out. maxRate must exceed minRate because their difference is
     * the divisor. Example: a 300 px plot with 160 and 40 gives 300 / 120 = 2.5 px per bpm.
     */
    public void setHrbs(List<HrStatisticsBean> hrbs, int averageRate, int maxRate, int minRate) {
        this.hrbs = hrbs;
        this.averageRate = averageRate;
        this.max = maxRate;
        this.min = minRate;
        eachHeight = (height - topHeight - thumbHeight - bottomTextHeight) / (max - min);
        invalidate();
    }

    /**
     * Removes any pending hold callback and drops the listener, so neither fires once the owner is
     * done with the view; the samples stay in place.
     */
    public void release() {
        if (runnable != null) {
            removeCallbacks(runnable);
        }
        listener = null;
    }

    /**
     * Reads each color by its position in the CareDayRateView styleable array, falling back to a
     * color resource when the attribute is absent, and recycles the TypedArray before anything
     * else. Fixed dp sizes are converted to pixels once here, and the paints are created with
     * their lasting settings; onDraw still changes colors, shaders, text sizes and the whole of
     * linePaint.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CareDayRateView);
        bgColor = ta.getColor(6, getResources().getColor(R.color.nor_cl_hr_bg));
        textColor = ta.getColor(15, getResources().getColor(R.color.nor_cl_hr_text));
        emptyColor = ta.getColor(8, getResources().getColor(R.color.nor_cl_hr_empty));
        lineColor = ta.getColor(11, getResources().getColor(R.color.nor_cl_hr_head_line));
        avgColor = ta.getColor(2, getResources().getColor(R.color.nor_cl_hr_avg));
        avgBgColor = ta.getColor(3, getResources().getColor(R.color.nor_cl_hr_avg_bg));
        thumbColor = ta.getColor(16, getResources().getColor(R.color.nor_cl_hr_thumb));
        thumbBgColor = ta.getColor(17, getResources().getColor(R.color.nor_cl_hr_thumb_bg));
        // Without a drawable attribute the marker falls back to a bundled drawable decoded to a
        // bitmap; a drawable attribute that is not a BitmapDrawable would fail this cast.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) ta.getDrawable(4);
        if (bitmapDrawable != null) {
            avgBitmap = bitmapDrawable.getBitmap();
        } else {
            avgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tag2);
        }

        limitColor = ta.getColor(10, getResources().getColor(R.color.nor_cl_care_hr_limit));
        anaerobicColor = ta.getColor(1, getResources().getColor(R.color.nor_cl_care_hr_anaerobic));
        aerobicColor = ta.getColor(0, getResources().getColor(R.color.nor_cl_care_hr_aerobic));
        burnFatColor = ta.getColor(7, getResources().getColor(R.color.nor_cl_care_hr_burn_fat));
        warmUpColor = ta.getColor(19, getResources().getColor(R.color.nor_cl_care_hr_warm_up));
        normalColor = ta.getColor(12, getResources().getColor(R.color.nor_cl_care_hr_normal));
        beginColor = ta.getColor(5, getResources().getColor(R.color.nor_cl_care_day_hr_begin));
        endColor = ta.getColor(9, getResources().getColor(R.color.nor_cl_care_day_hr_end));
        pointBg1 = ta.getColor(13, getResources().getColor(R.color.nor_cl_care_day_point_bg1));
        pointBg2 = ta.getColor(14, getResources().getColor(R.color.nor_cl_care_day_point_bg2));
        ta.recycle();
        touchPadding = ScreenUtil.dip2px(context, 1.5f);
        leftTextWidth = ScreenUtil.dip2px(context, 25f);
        topHeight = ScreenUtil.dip2px(context, 5f);
        bottomTextHeight = ScreenUtil.dip2px(context, 20f);
        TypedValue floatValue = new TypedValue();
        // The buoy width comes from a dimension resource read as a raw float, resolving
        // references, and then converted from dp like the other sizes.
        getResources().getValue(R.dimen.hr_month_buoys_width, floatValue, true);
        thumbWidth = ScreenUtil.dip2px(context, floatValue.getFloat());
        thumbHeight = ScreenUtil.dip2px(context, 34f);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, 2f));
        averagePaint = new Paint();
        averagePaint.setAntiAlias(true);
        averagePaint.setColor(avgBgColor);
        averagePaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        averagePaint.setStyle(Paint.Style.FILL);
        averagePaint.setStrokeWidth(ScreenUtil.dip2px(context, 1f));
        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(lineColor);
        mPaint.setStrokeWidth(ScreenUtil.dip2px(context, 0.7f));
        mPaint.setAlpha(25);
        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(thumbBgColor);
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1.3f));
        thumbTextPaint = new Paint();
        thumbTextPaint.setAntiAlias(true);
        thumbTextPaint.setColor(thumbColor);
        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);
        // One runnable instance serves every press, so removeCallbacks on it cancels whichever
        // hold callback is pending.
        runnable = new MyRunnable(this);
    }

    /**
     * Callback posted 500 ms after a press. It reaches the view through a WeakReference so a
     * queued post does not keep the view strongly reachable, and it does nothing once the view has
     * been collected.
     */
    private static class MyRunnable implements Runnable {

        private final WeakReference<CareDayRateView> reference;

        MyRunnable(CareDayRateView castRateView) {
            reference = new WeakReference<>(castRateView);
        }

        @Override
        public void run() {
            CareDayRateView castRateView = reference.get();
            if (castRateView != null) {
                castRateView.checkMove();
            }
        }
    }

    /**
     * Runs when the hold delay elapses. If the finger is still down without having left its slot,
     * dragging is enabled and the view redrawn so the buoy for touchPos appears; otherwise the
     * late callback has no effect.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    /**
     * Takes the spec sizes as they are, whatever the mode. eachWidth divides the inset plot width
     * by 143 because 144 slots have 143 gaps, which puts slot 0 at leftTextWidth + touchPadding
     * and slot 143 at width - touchPadding. Example: width 1080, leftTextWidth 75 and touchPadding
     * 4.5 give (1080 - 75 - 9) / 143, about 6.97 px per slot. Bitmap.createBitmap rejects a zero
     * width or height, so a non-zero size is required.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        eachWidth = (width - leftTextWidth - touchPadding * 2) / 143;
        eachHeight = (height - topHeight - thumbHeight - bottomTextHeight) / (max - min);
        mBitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
    }

    /**
     * Draws in this order: axis labels, the zone band straight onto the canvas, the bgColor fill
     * into the offscreen bitmap, then a layer holding the grid lines, area fills, average line,
     * buoy and finally the bitmap beneath them. Later steps depend on paint and bitmap state set
     * by earlier ones, so the order matters.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // textPaint is switched to avgColor further down for the average label, so its color is
        // restored at the start of every draw.
        textPaint.setColor(textColor);
        // The max and min labels are right-aligned 5.7 dp left of slot 0, with their baselines 4
        // dp below the top and bottom plot lines.
        canvas.drawText((int) max + "", leftTextWidth + touchPadding - textPaint.measureText((int) max + "") - ScreenUtil.dip2px(context, 5.7f), thumbHeight + topHeight + ScreenUtil.dip2px(context, 4f), textPaint);
        canvas.drawText((int) min + "", leftTextWidth + touchPadding - textPaint.measureText((int) min + "") - ScreenUtil.dip2px(context, 5.7f), height - bottomTextHeight + ScreenUtil.dip2px(context, 4f), textPaint);
        // Hour 0 is caught by the first branch before the modulo test, so only hours 0 and 23 get
        // end dots and hours 4, 8, 12, 16 and 20 get labels; hour i sits at slot i * 6.
        for (int i = 0; i < 24; i++) {
            if (i == 0) {
                canvas.drawCircle(leftTextWidth + touchPadding + ScreenUtil.dip2px(context, 1.5f), height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 4f), ScreenUtil.dip2px(context, 1.5f), textPaint);
            } else if (i == 23) {
                canvas.drawCircle(width - touchPadding - ScreenUtil.dip2px(context, 1.5f), height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 4f), ScreenUtil.dip2px(context, 1.5f), textPaint);
            } else if (i % 4 == 0) {
                String time = "";
                if (i < 10) {
                    time = "0" + i + ":00";
                } else {
                    time = i + ":00";
                }
                // Each label is centered on its slot by subtracting half its measured width.
                canvas.drawText(time, leftTextWidth + touchPadding + eachWidth * i * 6 - textPaint.measureText(time) / 2, height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 8f), textPaint);
            }
        }

        //画渐变背景
        float shaderLineWidth = width - leftTextWidth;
        // The zone band is a single vertical line whose stroke width equals the chart width right
        // of the labels, centered horizontally, so it fills that whole strip from topHeight to the
        // plot bottom. Its LinearGradient spans the same height, so position 0 is the strip's top
        // and 1 its bottom.
        bgPaint.setStrokeWidth(shaderLineWidth);
        // The outer chain picks the highest zone reached by max and each inner chain the lowest
        // reached by min, with thresholds of 195 times 0.9, 0.8, 0.7, 0.6 and 0.5, that is 175.5,
        // 156, 136.5, 117 and 97.5 bpm. Only the zones between the two get color stops, top zone
        // first.
        if (max > 195 * 0.9f) {//全段
            if (min < 195 * 0.5f) {
                int[] colors = {limitColor, anaerobicColor, aerobicColor, burnFatColor, warmUpColor, normalColor};
                // The first stop is the share of the range above 175 bpm, and each band below is
                // 20 bpm wide, so each later stop adds 20 / (max - min). Example: max 180 and min
                // 60 give 5 / 120, about 0.042, then steps of about 0.167, so stops near 0.04,
                // 0.21, 0.38, 0.54, 0.71 and 1 before FloatUtil.parser2 is applied to each share.
                float limitProportion = (max - 175) / (max - min);
                limitProportion = FloatUtil.parser2(limitProportion);
                float anaerobicProportion;
                anaerobicProportion = 20 / (max - min);
                anaerobicProportion = FloatUtil.parser2(anaerobicProportion);
                float aerobicProportion = 20 / (max - min);
                aerobicProportion = FloatUtil.parser2(aerobicProportion);
                float burnFatProportion = 20 / (max - min);
                burnFatProportion = FloatUtil.parser2(burnFatProportion);
                float warmUpProportion = 20 / (max - min);
                warmUpProportion = FloatUtil.parser2(warmUpProportion);
                // The last stop is the bottom of the range (min), so it comes after the stop
                // before it. LinearGradient expects positions in increasing
                // order.
                float[] positions = {limitProportion, limitProportion + anaerobicProportion, limitProportion + aerobicProportion * 2, limitProportion + burnFatProportion * 3, limitProportion + warmUpProportion * 4, 1f};
                // CLAMP keeps the outer stop colors beyond the first and last positions, so the
                // top limitProportion of the strip stays limitColor.
                bgPaint.setShader(new LinearGradient(leftTextWidth + shaderLineWidth / 2, topHeight, leftTextWidth + shaderLineWidth / 2, height - bottomTextHeight, colors, positions, Shader.TileMode.CLAMP));
                float startX_1 = leftTextWidth + shaderLineWidth / 2;
                float startY_1 = topHeight;
                float stopX_1 = leftTextWidth + shaderLineWidth / 2;
                float stopY_1 = height - bottomTextHeight;
                canvas.drawLine(startX_1, startY_1, stopX_1, stopY_1, bgPaint);
            } else if (min < 195 * 0.6f) {
                int[] colors = {limitColor, anaerobicColor, aerobicColor, burnFatColor, warmUpColor};
                float limitProportion = (max - 175) / (max - min);
                limitProportion = FloatUtil.parser2(limitProportion);
                float anaerobicProportion;
                anaerobicProportion = 20 / (max - min);
                anaerobicProportion = FloatUtil.parser2(anaerobicProportion);
                float aerobicProportion = 20 / (max - min);
                aerobicProportion = FloatUtil.parser2(aerobicProportion);
                float burnFatProportion = 20 / (max - min);
                burnFatProportion = FloatUtil.parser2(burnFatProportion);
                float[] positions = {limitProportion, limitProportion + anaerobicProportion, limitProportion + aerobicProportion * 2, limitProportion + burnFatProportion * 3, 1f};
                bgPaint.setShader(new LinearGradient(leftTextWidth + shaderLineWidth / 2, topHeight, leftTextWidth + shaderLineWidth / 2, height - bottomTextHeight, colors, positions, Shader.TileMode.CLAMP));
                float startX_1 = leftTextWidth + shaderLineWidth / 2;
                float startY_1 = topHeight;
                float stopX_1 = leftTextWidth + shaderLineWidth / 2;
                float stopY_1 = height - bottomTextHeight;
                canvas.drawLine(startX_1, startY_1, stopX_1, stopY_1, bgPaint);
            } else if (min < 195 * 0.7f) {
                int[] colors = {limitColor, anaerobicColor, aerobicColor, burnFatColor};
                float limitProportion = (max - 175) / (max - min);
                limitProportion = FloatUtil.parser2(limitProportion);
                float anaerobicProportion;
                anaerobicProportion = 20 / (max - min);
                anaerobicProportion = FloatUtil.parser2(anaerobicProportion);
                float aerobicProportion = 20 / (max - min);
                aerobicProportion = FloatUtil.parser2(aerobicProportion);
                float[] positions = {limitProportion, limitProportion + anaerobicProportion, limitProportion + aerobicProportion * 2, 1f};
                bgPaint.setShader(new LinearGradient(leftTextWidth + shaderLineWidth / 2, topHeight, leftTextWidth + shaderLineWidth / 2, height - bottomTextHeight, colors, positions, Shader.TileMode.CLAMP));
                float startX_1 = leftTextWidth + shaderLineWidth / 2;
                float startY_1 = topHeight;
                float stopX_1 = leftTextWidth + shaderLineWidth / 2;
                float stopY_1 = height - bottomTextHeight;
                canvas.drawLine(startX_1, startY_1, stopX_1, stopY_1, bgPaint);
            } else if (min < 195 * 0.8f) {
                int[] colors = {limitColor, anaerobicColor, aerobicColor};
                float limitProportion = (max - 175) / (max - min);
                limitProportion = FloatUtil.parser2(limitProportion);
                float anaerobicProportion;
                anaerobicProportion = 20 / (max - min);
                anaerobicProportion = FloatUtil.parser2(anaerobicProportion);
                float[] positions = {limitProportion, limitProportion + anaerobicProportion, 1f};
                bgPaint.setShader(new LinearGradient(leftTextWidth + shaderLineWidth / 2, topHeight, leftTextWidth + shaderLineWidth / 2, height - bottomTextHeight, colors, positions, Shader.TileMode.CLAMP));
                float startX_1 = leftTextWidth + shaderLineWidth / 2;
                float startY_1 = topHeight;
                float stopX_1 = leftTextWidth + shaderLineWidth / 2;
                float stopY_1 = height - bottomTextHeight;
                canvas.drawLine(startX_1, startY_1, stopX_1, stopY_1, bgPaint);
            } else if (min < 195 * 0.9f) {
                int[] colors = {limitColor, anaerobicColor};
                float limitProportion = (max - 175) / (max - min);
                limitProportion = FloatUtil.parser2(limitProportion);
                float[] positions = {limitProportion, 1f};
                bgPaint.setShader(new LinearGradient(leftTextWidth + shaderLineWidth / 2, topHeight, leftTextWidth + shaderLineWidth / 2, height - bottomTextHeight, colors, positions, Shader.TileMode.CLAMP));
                float startX_1 = leftTextWidth + shaderLineWidth / 2;
                float startY_1 = topHeight;
                float stopX_1 = leftTextWidth + shaderLineWidth / 2;
                float stopY_1 = height - bottomTextHeight;
                canvas.drawLine(startX_1, startY_1, stopX_1, stopY_1, bgPaint);
            } else {
                int[] colors = {limitColor, limitColor};
                float[] positions = {0.5f, 1f};
                bgPaint.setShader(new LinearGradient(leftTextWidth + shaderLineWidth / 2, topHeight, leftTextWidth + shaderLineWidth / 2, height - bottomTextHeight, colors, positions, Shader.TileMode.CLAMP));
                float startX_1 = leftTextWidth + shaderLineWidth / 2;
                float startY_1 = topHeight;
                float stopX_1 = leftTextWidth + shaderLineWidth / 2;
                float stopY_1 = height - bottomTextHeight;
                canvas.drawLine(startX_1, startY_1, stopX_1, stopY_1, bgPaint);
            }
        } else if (max > 195 * 0.8f) {
            if (min < 195 * 0.5f) {
                int[] colors = {anaerobicColor, aerobicColor, burnFatColor, warmUpColor, normalColor};
                float anaerobicProportion = (max - 155) / (max - min);
                anaerobicProportion = FloatUtil.parser2(anaerobicProportion);
                float aerobicProportion = 20 / (max - min);
                aerobicProportion = FloatUtil.parser2(aerobicProportion);
                float burnFatProportion = 20 / (max - min);
                burnFatProportion = FloatUtil.parser2(burnFatProportion);
                float warmUpProportion = 20 / (max - min);
                warmUpProportion = FloatUtil.parser2(warmUpProportion);
                float[] positions = {anaerobicProportion, anaerobicProportion + aerobicProportion, anaerobicProportion + burnFatProportion * 2, anaerobicProportion + warmUpProportion * 3, 1f};
                bgPaint.setShader(new LinearGradient(leftTextWidth + shaderLineWidth / 2, topHeight, leftTextWidth + shaderLineWidth / 2, height - bottomTextHeight, colors, positions, Shader.TileMode.CLAMP));
                float startX_1 = leftTextWidth + shaderLineWidth / 2;
                float startY_1 = topHeight;
                float stopX_1 = leftTextWidth + shaderLineWidth / 2;
                float stopY_1 = height - bottomTextHeight;
                canvas.drawLine(startX_1, startY_1, stopX_1, stopY_1, bgPaint);
            } else if (min < 195 * 0.6f) {
                int[] colors = {anaerobicColor, aerobicColor, burnFatColor, warmUpColor};
                float anaerobicProportion = (max - 155) / (max - min);
                anaerobicProportion = FloatUtil.parser2(anaerobicProportion);
                float aerobicProportion = 20 / (max - min);
                aerobicProportion = FloatUtil.parser2(aerobicProportion);
                float burnFatProportion = 20 / (max - min);
                burnFatProportion = FloatUtil.parser2(burnFatProportion);
                float[] positions = {anaerobicProportion, anaerobicProportion + aerobicProportion, anaerobicProportion + burnFatProportion * 2, 1f};
                bgPaint.setShader(new LinearGradient(leftTextWidth + shaderLineWidth / 2, topHeight, leftTextWidth + shaderLineWidth / 2, height - bottomTextHeight, colors, positions, Shader.TileMode.CLAMP));
                float startX_1 = leftTextWidth + shaderLineWidth / 2;
                float startY_1 = topHeight;
                float stopX_1 = leftTextWidth + shaderLineWidth / 2;
                float stopY_1 = height - bottomTextHeight;
                canvas.drawLine(startX_1, startY_1, stopX_1, stopY_1, bgPaint);
            } else if (min < 195 * 0.7f) {
                int[] colors = {anaerobicColor, aerobicColor, burnFatColor};
                float anaerobicProportion = (max - 155) / (max - min);
                anaerobicProportion = FloatUtil.parser2(anaerobicProportion);
                float aerobicProportion = 20 / (max - min);
                aerobicProportion = FloatUtil.parser2(aerobicProportion);
                float[] positions = {anaerobicProportion, anaerobicProportion + aerobicProportion, 1f};
                bgPaint.setShader(new LinearGradient(leftTextWidth + shaderLineWidth / 2, topHeight, leftTextWidth + shaderLineWidth / 2, height - bottomTextHeight, colors, positions, Shader.TileMode.CLAMP));
                float startX_1 = leftTextWidth + shaderLineWidth / 2;
                float startY_1 = topHeight;
                float stopX_1 = leftTextWidth + shaderLineWidth / 2;
                float stopY_1 = height - bottomTextHeight;
                canvas.drawLine(startX_1, startY_1, stopX_1, stopY_1, bgPaint);
            } else if (min < 195 * 0.8f) {
                int[] colors = {anaerobicColor, aerobicColor};
                float anaerobicProportion = (max - 155) / (max - min);
                anaerobicProportion = FloatUtil.parser2(anaerobicProportion);
                float[] positions = {anaerobicProportion, 1f};
                bgPaint.setShader(new LinearGradient(leftTextWidth + shaderLineWidth / 2, topHeight, leftTextWidth + shaderLineWidth / 2, height - bottomTextHeight, colors, positions, Shader.TileMode.CLAMP));
                float startX_1 = leftTextWidth + shaderLineWidth / 2;
                float startY_1 = topHeight;
                float stopX_1 = leftTextWidth + shaderLineWidth / 2;
                float stopY_1 = height - bottomTextHeight;
                canvas.drawLine(startX_1, startY_1, stopX_1, stopY_1, bgPaint);
            } else {
                int[] colors = {anaerobicColor, anaerobicColor};
                float[] positions = {0.5f, 1f};
                bgPaint.setShader(new LinearGradient(leftTextWidth + shaderLineWidth / 2, topHeight, leftTextWidth + shaderLineWidth / 2, height - bottomTextHeight, colors, positions, Shader.TileMode.CLAMP));
                float startX_1 = leftTextWidth + shaderLineWidth / 2;
                float startY_1 = topHeight;
                float stopX_1 = leftTextWidth + shaderLineWidth / 2;
                float stopY_1 = height - bottomTextHeight;
                canvas.drawLine(startX_1, startY_1, stopX_1, stopY_1, bgPaint);
            }
        } else if (max > 195 * 0.7f) {
            if (min < 195 * 0.5f) {
                int[] colors = {aerobicColor, burnFatColor, warmUpColor, normalColor};
                float aerobicProportion = (max - 135) / (max - min);
                aerobicProportion = FloatUtil.parser2(aerobicProportion);
                float burnFatProportion = 20 / (max - min);
                burnFatProportion = FloatUtil.parser2(burnFatProportion);
                float warmUpProportion = 20 / (max - min);
                warmUpProportion = FloatUtil.parser2(warmUpProportion);
                float[] positions = {aerobicProportion, aerobicProportion + burnFatProportion, aerobicProportion + warmUpProportion * 2, 1f};
                bgPaint.setShader(new LinearGradient(leftTextWidth + shaderLineWidth / 2, topHeight, leftTextWidth + shaderLineWidth / 2, height - bottomTextHeight, colors, positions, Shader.TileMode.CLAMP));
                float startX_1 = leftTextWidth + shaderLineWidth / 2;
                float startY_1 = topHeight;
                float stopX_1 = leftTextWidth + shaderLineWidth / 2;
                float stopY_1 = height - bottomTextHeight;
                canvas.drawLine(startX_1, startY_1, stopX_1, stopY_1, bgPaint);
            } else if (min < 195 * 0.6f) {
                int[] colors = {aerobicColor, burnFatColor, warmUpColor};
                float aerobicProportion = (max - 135) / (max - min);
                aerobicProportion = FloatUtil.parser2(aerobicProportion);
                float burnFatProportion = 20 / (max - min);
                burnFatProportion = FloatUtil.parser2(burnFatProportion);
                float[] positions = {aerobicProportion, aerobicProportion + burnFatProportion, 1f};
                bgPaint.setShader(new LinearGradient(leftTextWidth + shaderLineWidth / 2, topHeight, leftTextWidth + shaderLineWidth / 2, height - bottomTextHeight, colors, positions, Shader.TileMode.CLAMP));
                float startX_1 = leftTextWidth + shaderLineWidth / 2;
                float startY_1 = topHeight;
                float stopX_1 = leftTextWidth + shaderLineWidth / 2;
                float stopY_1 = height - bottomTextHeight;
                canvas.drawLine(startX_1, startY_1, stopX_1, stopY_1, bgPaint);
            } else if (min < 195 * 0.7f) {
                int[] colors = {aerobicColor, burnFatColor};
                float aerobicProportion = (max - 135) / (max - min);
                aerobicProportion = FloatUtil.parser2(aerobicProportion);
                float[] positions = {aerobicProportion, 1f};
                bgPaint.setShader(new LinearGradient(leftTextWidth + shaderLineWidth / 2, topHeight, leftTextWidth + shaderLineWidth / 2, height - bottomTextHeight, colors, positions, Shader.TileMode.CLAMP));
                float startX_1 = leftTextWidth + shaderLineWidth / 2;
                float startY_1 = topHeight;
                float stopX_1 = leftTextWidth + shaderLineWidth / 2;
                float stopY_1 = height - bottomTextHeight;
                canvas.drawLine(startX_1, startY_1, stopX_1, stopY_1, bgPaint);
            } else {
                int[] colors = {aerobicColor, aerobicColor};
                float[] positions = {0.5f, 1f};
                bgPaint.setShader(new LinearGradient(leftTextWidth + shaderLineWidth / 2, topHeight, leftTextWidth + shaderLineWidth / 2, height - bottomTextHeight, colors, positions, Shader.TileMode.CLAMP));
                float startX_1 = leftTextWidth + shaderLineWidth / 2;
                float startY_1 = topHeight;
                float stopX_1 = leftTextWidth + shaderLineWidth / 2;
                float stopY_1 = height - bottomTextHeight;
                canvas.drawLine(startX_1, startY_1, stopX_1, stopY_1, bgPaint);
            }
        } else if (max > 195 * 0.6f) {
            if (min < 195 * 0.5f) {
                int[] colors = {burnFatColor, warmUpColor, normalColor};
                // Example: max 130 and min 80 give a first stop of 15 / 50 = 0.3, and each 20 bpm
                // band below adds 20 / 50 = 0.4.
                float burnFatProportion = (max - 115) / (max - min);
                burnFatProportion = FloatUtil.parser2(burnFatProportion);
                float warmUpProportion = 20 / (max - min);
                warmUpProportion = FloatUtil.parser2(warmUpProportion);
                // The second stop here is warmUpProportion added to burnFatProportion
                // like in the other branches.
                float[] positions = {burnFatProportion, burnFatProportion + warmUpProportion, 1f};
                bgPaint.setShader(new LinearGradient(leftTextWidth + shaderLineWidth / 2, topHeight, leftTextWidth + shaderLineWidth / 2, height - bottomTextHeight, colors, positions, Shader.TileMode.CLAMP));
                float startX_1 = leftTextWidth + shaderLineWidth / 2;
                float startY_1 = topHeight;
                float stopX_1 = leftTextWidth + shaderLineWidth / 2;
                float stopY_1 = height - bottomTextHeight;
                canvas.drawLine(startX_1, startY_1, stopX_1, stopY_1, bgPaint);
            } else if (min < 195 * 0.6f) {
                int[] colors = {burnFatColor, warmUpColor};
                float burnFatProportion = (max - 115) / (max - min);
                burnFatProportion = FloatUtil.parser2(burnFatProportion);
                float[] positions = {burnFatProportion, 1f};
                bgPaint.setShader(new LinearGradient(leftTextWidth + shaderLineWidth / 2, topHeight, leftTextWidth + shaderLineWidth / 2, height - bottomTextHeight, colors, positions, Shader.TileMode.CLAMP));
                float startX_1 = leftTextWidth + shaderLineWidth / 2;
                float startY_1 = topHeight;
                float stopX_1 = leftTextWidth + shaderLineWidth / 2;
                float stopY_1 = height - bottomTextHeight;
                canvas.drawLine(startX_1, startY_1, stopX_1, stopY_1, bgPaint);
            } else {
                int[] colors = {burnFatColor, burnFatColor};
                float[] positions = {0.5f, 1f};
                bgPaint.setShader(new LinearGradient(leftTextWidth + shaderLineWidth / 2, topHeight, leftTextWidth + shaderLineWidth / 2, height - bottomTextHeight, colors, positions, Shader.TileMode.CLAMP));
                float startX_1 = leftTextWidth + shaderLineWidth / 2;
                float startY_1 = topHeight;
                float stopX_1 = leftTextWidth + shaderLineWidth / 2;
                float stopY_1 = height - bottomTextHeight;
                canvas.drawLine(startX_1, startY_1, stopX_1, stopY_1, bgPaint);
            }
        } else {
            int[] colors = {normalColor, normalColor};
            float[] positions = {0.5f, 1f};
            bgPaint.setShader(new LinearGradient(leftTextWidth + shaderLineWidth / 2, topHeight, leftTextWidth + shaderLineWidth / 2, height - bottomTextHeight, colors, positions, Shader.TileMode.CLAMP));
            float startX_1 = leftTextWidth + shaderLineWidth / 2;
            float startY_1 = topHeight;
            float stopX_1 = leftTextWidth + shaderLineWidth / 2;
            float stopY_1 = height - bottomTextHeight;
            canvas.drawLine(startX_1, startY_1, stopX_1, stopY_1, bgPaint);
        }

        // The previous draw left a DST_OVER xfermode, a path effect, caps and joins on linePaint,
        // so it is reset before serving first as a wide fill stroke and then as the eraser for the
        // curve.
        linePaint.reset();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(width - leftTextWidth);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(bgColor);
        // Refills the offscreen bitmap with bgColor from topHeight to 5 dp below the plot bottom;
        // with an opaque bgColor this covers the hole cut by the previous draw before a new one is
        // cut.
        mCanvas.drawLine(leftTextWidth + (width - leftTextWidth) / 2, topHeight, leftTextWidth + (width - leftTextWidth) / 2, height - bottomTextHeight + ScreenUtil.dip2px(context, 5f), linePaint);

        linePaint.setAntiAlias(true);
        linePaint.setPathEffect(new CornerPathEffect(20f));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, 2f));
        // DST_OUT removes destination pixels under the stroke, so stroking the curve into the
        // bitmap leaves a transparent, curve-shaped hole through which the zone band shows.
        linePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        // A layer is opened here. At the end of this method, after this frame's curve is punched
        // into the bitmap, the bitmap is drawn beneath everything drawn into the layer.
        int layer = canvas.saveLayer(0, 0, width, height, null);
        //画线
        canvas.drawLine(leftTextWidth + touchPadding, topHeight + thumbHeight, width - touchPadding, topHeight + thumbHeight, mPaint);
        // The two hairlines mark the top and bottom of the plot, drawn in lineColor at the low
        // alpha set in init.
        canvas.drawLine(leftTextWidth + touchPadding, height - bottomTextHeight, width - touchPadding, height - bottomTextHeight, mPaint);
        //画心率数据
        bgPaint.setShader(new LinearGradient(0, topHeight, 0, height - bottomTextHeight, beginColor, endColor, Shader.TileMode.CLAMP));
        // Only with data are the curve, average line and buoy drawn and the listener called;
        // otherwise the else branch writes the empty-state message.
        if (hrbs != null && hrbs.size() > 0) {
            // 最多绘制144个点（每10分钟一个）
            int size;
            if (hrbs.size() > 144) {
                size = 144;
            } else {
                size = hrbs.size();
            }
            // start and end are the slot numbers of the open segment's first and latest sample,
            // and startIndex is the list index of its first sample; -1 means no segment is open.
            // lastX/lastY and lastLastX/lastLastY hold the previous two curve points and are NaN
            // after a segment ends, which makes the loop reload them from the list.
            int start = -1;
            int startIndex = -1;
            int end = -1;
            boolean isFirst = true;
            // path gathers the stroke of every segment as separate subpaths and is drawn once
            // after the loop; fillPath follows the same points shifted down 1 dp so the area fill
            // sits just under the stroke.
            Path path = new Path();
            Path fillPath = new Path();
            float lastX = Float.NaN;
            float lastY = Float.NaN;
            float lastLastX = Float.NaN;
            float lastLastY = Float.NaN;
            touchIndex = -1;
            for (int i = 0; i < size; i++) {
                HrStatisticsBean hrb = hrbs.get(i);
                // The slot is hours * 6 + minutes / 10 in the default time zone, so 13:47 maps to
                // 78 + 4 = 82. Samples are expected in ascending time order; a later sample with
                // an earlier slot gives a negative gap and never ends a segment.
                Date date = new Date();
                date.setTime(hrb.getTime());
                end = date.getHours() * 6 + date.getMinutes() / 10;
                // touchIndex was reset before the loop, so it stays -1 when no sample falls in the
                // touched slot.
                if (end == touchPos) {
                    // If several samples share the touched slot, the last one in the list wins.
                    touchIndex = i;
                }
                int curHr = hrb.getAvgHr();
                Point curPoint = getPoint(curHr, end);
                // The first sample after a reset opens a new segment.
                if (start == -1) {
                    start = end;
                    startIndex = i;
                }
                // After a reset the previous points are rebuilt from the neighbouring list
                // entries, even when those belong to the segment just closed; at the start of the
                // list they reuse the current point.
                if (Float.isNaN(lastX)) {
                    if (i > 0) {
                        HrStatisticsBean lastHrb = hrbs.get(i - 1);
                        Date lastDate = new java.util.Date();
                        lastDate.setTime(lastHrb.getTime());
                        int lastTime = lastDate.getHours() * 6 + lastDate.getMinutes() / 10;
                        int lastHr = lastHrb.getAvgHr();
                        Point lastPoint = getPoint(lastHr, lastTime);
                        lastX = lastPoint.x;
                        lastY = lastPoint.y;
                    } else {
                        lastX = curPoint.x;
                        lastY = curPoint.y;
                    }
                }
                if (Float.isNaN(lastLastX)) {
                    if (i > 1) {
                        HrStatisticsBean lastHrb = hrbs.get(i - 2);
                        Date lastDate = new java.util.Date();
                        lastDate.setTime(lastHrb.getTime());
                        int lastTime = lastDate.getHours() * 6 + lastDate.getMinutes() / 10;
                        int lastLastHr = lastHrb.getAvgHr();
                        Point lastPoint = getPoint(lastLastHr, lastTime);
                        lastLastX = lastPoint.x;
                        lastLastY = lastPoint.y;
                    } else {
                        lastLastX = lastX;
                        lastLastY = lastY;
                    }
                }
                // The next point feeds the second control point; the last sample reuses its own
                // point and slot, so nextTime equals end there and the final segment is never
                // closed inside the loop.
                int nextTime = 0;
                float nextX = Float.NaN;
                float nextY = Float.NaN;
                if (i < size - 1) {
                    HrStatisticsBean nextHrb = hrbs.get(i + 1);
                    java.util.Date nextDate = new java.util.Date();
                    nextDate.setTime(nextHrb.getTime());
                    nextTime = nextDate.getHours() * 6 + nextDate.getMinutes() / 10;
                    int nextHr = nextHrb.getAvgHr();
                    Point nextPoint = getPoint(nextHr, nextTime);
                    nextX = nextPoint.x;
                    nextY = nextPoint.y;
                } else {
                    nextTime = end;
                    nextX = curPoint.x;
                    nextY = curPoint.y;
                }
                if (isFirst) {
                    isFirst = false;
                    //调用Path的moveTo方法，将路径起点移到当前点
                    Point point = curPoint;
                    // The path's first point only moves the pen; fillPath starts 1 dp lower to
                    // match the offset used for all its points.
                    path.moveTo(point.x, point.y);
                    fillPath.moveTo(point.x, point.y + ScreenUtil.dip2px(context, 1f));
                    lastLastY = lastY;
                } else {
                    //调用Path的cubicTo方法不断的描点，将多个点用平滑的线连接起来
                    float con_x1;
                    float con_y1;
                    float con_x2;
                    float con_y2;
                    // The curve leaves the previous point heading along the line from the point
                    // before it to the current one, and enters the current point along the line
                    // from the previous point to the next, each scaled by 0.2.
                    float startAndLast = curPoint.x - lastLastX;
                    float startAndLast2 = curPoint.y - lastLastY;
                    float lastAndNext = nextX - lastX;
                    float lastAndNext2 = nextY - lastY;
                    // Only upward caps apply: x differences are held to two slots and y
                    // differences to five bpm of height, so a wide gap or a steep fall in heart
                    // rate (y grows downward) cannot push a control point far out; negative
                    // differences stay uncapped. Example: with eachWidth 7 and points at x 100,
                    // 107, 114, next 121, con_x1 = 107 + 0.2 * 14 = 109.8 and con_x2 = 114 - 0.2 *
                    // 14 = 111.2.
                    if (startAndLast > 2 * eachWidth) {
                        startAndLast = 2 * eachWidth;
                    }
                    if (lastAndNext > 2 * eachWidth) {
                        lastAndNext = 2 * eachWidth;
                    }
                    if (startAndLast2 > 5 * eachHeight) {
                        startAndLast2 = 5 * eachHeight;
                    }
                    if (lastAndNext2 > 5 * eachHeight) {
                        lastAndNext2 = 5 * eachHeight;
                    }
                    //两个控制点坐标
                    con_x1 = lastX + 0.2f * startAndLast;
                    con_y1 = lastY + 0.2f * startAndLast2;
                    con_x2 = curPoint.x - 0.2f * lastAndNext;
                    con_y2 = curPoint.y - 0.2f * lastAndNext2;
                    path.cubicTo(con_x1, con_y1, con_x2, con_y2, curPoint.x, curPoint.y);
                    fillPath.cubicTo(con_x1, con_y1 + ScreenUtil.dip2px(context, 1f), con_x2, con_y2 + ScreenUtil.dip2px(context, 1f), curPoint.x, curPoint.y + ScreenUtil.dip2px(context, 1f));
                }
                // Shifts the history: the previous point becomes the one before it and the current
                // point becomes the previous.
                lastLastX = lastX;
                lastLastY = lastY;
                lastX = curPoint.x;
                lastY = curPoint.y;

                // 与下一个点相隔一小时及以上时，结束当前这段曲线
                if (nextTime - end >= 6) {
                    // A segment of a single slot has no area, so it is shown as a 1 dp dot in the
                    // fill gradient; a longer segment gets its fill outline closed and filled.
                    if (start != -1 && end != -1 && startIndex != -1) {
                        if (start == end) {
                            Point tempPoint = getPoint(hrbs.get(startIndex).getAvgHr(), start);
                            canvas.drawCircle(tempPoint.x, tempPoint.y, ScreenUtil.dip2px(context, 1f), bgPaint);
                        } else {
                            //将曲线封闭起来 Path
                            fillPath.lineTo(leftTextWidth + touchPadding + end * eachWidth, height - bottomTextHeight);
                            // From the end slot the outline drops to the plot bottom, runs back to
                            // the start slot, then rises along the start slot's edge, so drawPath
                            // fills the area under this segment's curve.
                            fillPath.lineTo(leftTextWidth + touchPadding + start * eachWidth, height - bottomTextHeight);

                            float paintY = topHeight + (max - hrbs.get(startIndex).getAvgHr()) * eachHeight;
                            fillPath.lineTo(leftTextWidth + touchPadding + start * eachWidth, paintY + ScreenUtil.dip2px(context, 1f));
                            canvas.drawPath(fillPath, bgPaint);
                        }
                    }
                    // Clearing these makes the next sample open a new segment and reload its
                    // previous points.
                    start = -1;
                    startIndex = -1;
                    end = -1;
                    lastX = Float.NaN;
                    lastY = Float.NaN;
                    lastLastX = Float.NaN;
                    lastLastY = Float.NaN;
                    isFirst = true;
                }
            }
            // Finishes the last open segment, which the loop always leaves unclosed because the
            // final sample's gap is zero.
            if (!isFirst) {
                if (start != -1 && end != -1 && startIndex != -1) {
                    if (start == end) {
                        Point tempPoint = getPoint(hrbs.get(startIndex).getAvgHr(), start);
                        canvas.drawCircle(tempPoint.x, tempPoint.y, ScreenUtil.dip2px(context, 1f), bgPaint);
                    } else {
                        //将曲线封闭起来 Path
                        fillPath.lineTo(leftTextWidth + touchPadding + end * eachWidth, height - bottomTextHeight);
                        fillPath.lineTo(leftTextWidth + touchPadding + start * eachWidth, height - bottomTextHeight);
                        float paintY = topHeight + (max - hrbs.get(startIndex).getAvgHr()) * eachHeight;
                        fillPath.lineTo(leftTextWidth + touchPadding + start * eachWidth, paintY + ScreenUtil.dip2px(context, 1f));
                        canvas.drawPath(fillPath, bgPaint);
                    }
                }
                // The stroke path is drawn with a DST_OUT xfermode into the offscreen bitmap,
                // which is drawn onto the canvas at the end of this pass.
                mCanvas.drawPath(path, linePaint);
            }
            //画平均线
            if (averageRate > min && averageRate < max) {
                // Drawn only when the average lies strictly between min and max. The dashes are
                // built by hand from 3 dp steps: count is the plot width in whole steps and only
                // even steps are drawn. Example: a 996 px plot at 9 px per step gives count 110
                // and 55 dashes, at the same height getPoint would give the average.
                int count = (int) (width - leftTextWidth - touchPadding * 2) / ScreenUtil.dip2px(context, 3f);
                for (int i = 0; i < count; i++) {
                    if (i % 2 == 0) {
                        canvas.drawLine(leftTextWidth + touchPadding + ScreenUtil.dip2px(context, 3f) * i, topHeight + thumbHeight + (max - averageRate) * eachHeight,
                                leftTextWidth + touchPadding + ScreenUtil.dip2px(context, 3f) * (i + 1), topHeight + thumbHeight + (max - averageRate) * eachHeight, averagePaint);
                    }
                }
                // The marker bitmap sits just left of the plot, centered on the line's height, and
                // the value follows in avgColor, right-aligned 5.7 dp left of the label strip's
                // edge.
                canvas.drawBitmap(avgBitmap, leftTextWidth + touchPadding - avgBitmap.getWidth() - ScreenUtil.dip2px(context, 3f),
                        topHeight + thumbHeight + (max - averageRate) * eachHeight - avgBitmap.getHeight() / 2f, textPaint);
                textPaint.setColor(avgColor);
                canvas.drawText(averageRate + "", leftTextWidth - textPaint.measureText(averageRate + "") - ScreenUtil.dip2px(context, 5.7f),
                        topHeight + thumbHeight + (max - averageRate) * eachHeight + ScreenUtil.dip2px(context, 4f), textPaint);
            }

            // The buoy needs both a slot in range and a sample found in it during this draw;
            // holding on an empty slot shows nothing.
            if (touchPos >= 0 && touchPos < 144) {
                if (touchIndex >= 0 && touchIndex < hrbs.size()) {
                    HrStatisticsBean bean = hrbs.get(touchIndex);
                    //画线
                    Date date = new Date();
                    date.setTime(bean.getTime());
                    // The guide line and point use the sample's own slot, which equals touchPos
                    // because that is how touchIndex was found.
                    int time = date.getHours() * 6 + date.getMinutes() / 10;
                    thumbBgPaint.setStyle(Paint.Style.FILL);
                    canvas.drawLine(leftTextWidth + touchPadding + time * eachWidth, thumbHeight, leftTextWidth + touchPadding + time * eachWidth, height - bottomTextHeight, thumbBgPaint);
                    //画心率点
                    int avHr = bean.getAvgHr();
                    Point point = getPoint(avHr, time);
                    // Two concentric circles, 3 dp in pointBg1 beneath 1.5 dp in pointBg2, form a
                    // ringed marker on the curve.
                    pointPaint.setColor(pointBg1);
                    canvas.drawCircle(point.x, point.y, ScreenUtil.dip2px(context, 3f), pointPaint);
                    pointPaint.setColor(pointBg2);
                    canvas.drawCircle(point.x, point.y, ScreenUtil.dip2px(context, 1.5f), pointPaint);
                    //画浮标
                    float left = leftTextWidth + touchPadding + time * eachWidth;
                    // The buoy's center follows the slot but is clamped so the box stays between
                    // the plot's inset edges. Example: with thumbWidth 240 px and slot 0 at x
                    // 79.5, the center moves right to 79.5 + 120 = 199.5.
                    if (left < leftTextWidth + touchPadding + thumbWidth / 2) {
                        left = leftTextWidth + touchPadding + thumbWidth / 2;
                    } else if (left > width - touchPadding - thumbWidth / 2) {
                        left = width - touchPadding - thumbWidth / 2;
                    }
                    // The box spans y 0 to thumbHeight above the plot; its dividers and text are
                    // placed at fixed dp offsets from the box's left edge.
                    RectF thumbRectF = new RectF(left - thumbWidth / 2, 0, left + thumbWidth / 2, thumbHeight);
                    thumbBgPaint.setStyle(Paint.Style.FILL);
                    canvas.drawRoundRect(thumbRectF, ScreenUtil.dip2px(context, 5.3f), ScreenUtil.dip2px(context, 5.3f), thumbBgPaint);
                    canvas.drawLine(left - thumbWidth / 2 + ScreenUtil.dip2px(context, 45.3f), ScreenUtil.dip2px(context, 10f), left - thumbWidth / 2 + ScreenUtil.dip2px(context, 45.3f), ScreenUtil.dip2px(context, 24f), thumbTextPaint);
                    canvas.drawLine(left - thumbWidth / 2 + ScreenUtil.dip2px(context, 22.7f), ScreenUtil.dip2px(context, 13f), left - thumbWidth / 2 + ScreenUtil.dip2px(context, 22.7f), ScreenUtil.dip2px(context, 21f), thumbTextPaint);
                    thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 9.6f));
                    Typeface typeface = TypeFaceUtil.getInstance(context).getDinot_medium();
                    thumbTextPaint.setTypeface(typeface);
                    // The span shown is the sample time and ten minutes later (10 * 60 * 1000 ms),
                    // each formatted by DateUtil.formatHm.
                    long time1 = hrbs.get(touchIndex).getTime();
                    String startTimeStr = DateUtil.formatHm(time1);
                    String endTimeStr = DateUtil.formatHm(time1 + 10 * 60 * 1000);
                    canvas.drawText(startTimeStr, left - thumbWidth / 2 + ScreenUtil.dip2px(context, 10f), ScreenUtil.dip2px(context, 12f), thumbTextPaint);
                    canvas.drawText(endTimeStr, left - thumbWidth / 2 + ScreenUtil.dip2px(context, 10f), ScreenUtil.dip2px(context, 28f), thumbTextPaint);


                    thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 17.6f));
                    thumbTextPaint.setTypeface(typeface);
                    // The value is drawn in large type and the unit string follows it, shifted by
                    // the value's measured width so longer numbers push the unit right.
                    String avHr_Str = "" + avHr;

                    float avHr_width = thumbTextPaint.measureText(avHr_Str);
                    canvas.drawText(avHr_Str, left - thumbWidth / 2 + ScreenUtil.dip2px(context, 55.3f), ScreenUtil.dip2px(context, 23f), thumbTextPaint);

                    thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                    thumbTextPaint.setTypeface(typeface);
                    canvas.drawText(context.getString(R.string.app_limit_unit), left - thumbWidth / 2 + avHr_width + ScreenUtil.dip2px(context, 57.3f), ScreenUtil.dip2px(context, 22f), thumbTextPaint);
                }
            }
            // The listener is called on every draw that has data, not only when the touch changes,
            // and it receives -1 when no sample falls in the touched slot.
            if (listener != null) {
                listener.onTouch(touchIndex);
            }
        } else {
            // Empty state: the message is centered horizontally and set 7 dp below the vertical
            // middle of the plot.
            String noData = context.getResources().getString(R.string.app_empty_rate);
            float textWidth = emptyPaint.measureText(noData);
            float x = width / 2 - textWidth / 2;
            float y = topHeight + thumbHeight + (height - topHeight - thumbHeight - bottomTextHeight) / 2 + ScreenUtil.dip2px(context, 7f);
            canvas.drawText(noData, x, y, emptyPaint);
        }
        // DST_OVER puts the bitmap under everything already in the layer, so fills, lines and buoy
        // stay on top while the bitmap's bgColor hides the zone band except through the
        // curve-shaped hole; restoring the layer composites the result onto the canvas.
        linePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        canvas.drawBitmap(mBitmap, 0, 0, linePaint);
        canvas.restoreToCount(layer);
    }

    /**
     * Implements press-and-hold selection: a press arms the 500 ms callback, and only after it
     * fires may a drag move the selection while the parent is kept from intercepting. Each x maps
     * to a slot by dividing its offset from slot 0 by eachWidth and clamping to 0..143. Example: x
     * 200 with slot 0 at 79.5 and 6.97 px per slot gives (int) 17.3 = 17.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchFlag = true;
            int index = (int) ((event.getX() - leftTextWidth - touchPadding) / eachWidth);
            if (index < 0) {
                index = 0;
            } else if (index > 143) {
                index = 143;
            }
            // The callback is posted only when the slot differs from the current selection;
            // touchPos changes now but nothing is redrawn until the callback fires, so a quick tap
            // shows no buoy.
            if (touchPos != index) {
                touchPos = index;
                postDelayed(runnable, 500);
            }
            // Returning true claims the gesture so the following move and up events reach this
            // view.
            super.onTouchEvent(event);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int index = (int) ((event.getX() - leftTextWidth - touchPadding) / eachWidth);
            if (index < 0) {
                index = 0;
            } else if (index > 143) {
                index = 143;
            }
            if (index != touchPos) {
                // Once the hold has fired, the selection follows the finger and the parent is told
                // not to take over the gesture.
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    touchPos = index;
                    invalidate();
                    return true;
                } else {
                    // Leaving the slot before the hold fires counts as a scroll: the flags are
                    // cleared, the parent may intercept again and the selection is dropped; the
                    // pending callback may still run later but then finds touchFlag false.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    flag = false;
                    touchFlag = false;
                    dismissBuoys();
                    return super.onTouchEvent(event);
                }
            } else {
                // Staying in the same slot keeps the parent blocked only once dragging is enabled.
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                } else {
                    return super.onTouchEvent(event);
                }
            }
        } else {
            // Any other action, such as up or cancel, ends the gesture: the parent may intercept
            // again, the pending callback is removed and the buoy is hidden.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
            return super.onTouchEvent(event);
        }
    }

    /**
     * Maps a heart rate and a slot to pixel coordinates, both truncated to int. Rates below min
     * are pinned to the plot bottom and rates above max to its top. Example: max 160, eachHeight
     * 2.5 and hr 100 give y = topHeight + thumbHeight + 60 * 2.5, which is 150 px below the plot
     * top.
     */
    private Point getPoint(int hr, int time) {
        Point point = new Point();
        point.x = (int) (leftTextWidth + touchPadding + time * eachWidth);
        if (hr < min) {
            point.y = (int) (topHeight + thumbHeight + (max - min) * eachHeight);
        } else if (hr > max) {
            point.y = (int) (topHeight + thumbHeight);
        } else {
            point.y = (int) (topHeight + thumbHeight + (max - hr) * eachHeight);
        }
        return point;
    }

    /**
     * Receives, on every onDraw that has data, the list index of the sample in the selected slot,
     * or -1 when there is none.
     */
    public interface TouchListener {
        void onTouch(int index);
    }
}
