/*
 * Draws one day of heart-rate samples as a wide chart that scrolls sideways, with 144 ten-minute
 * slots and hour labels along the bottom. onDraw paints a vertical colour gradient whose bands are
 * set by max and min measured against highestRate. It covers the gradient with an offscreen bitmap
 * filled with the background colour, and each sample's curve is erased out of that bitmap, so the
 * gradient shows only along the curve. onTouchEvent and onDraw share touchPos, touchIndex, flag
 * and touchFlag. A press that is held for 500 ms turns later moves into slot selection and shows a
 * bubble; a drag before that only scrolls the view. setHrbs supplies the data and value range and
 * clears any selection.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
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

/**
 * A custom View that draws the chart and handles its own scrolling and touch selection, as
 * described above.
 */
public class HeartRateLandTouchView2 extends View {
    private final String tag = "HeartRateLandTouchView2";
    private Context context;
    /**
     * 当天的心率数据
     */
    private List<HrStatisticsBean> hrbs;
    /**
     * 当天的平均心率
     */
    private float averageRate = 0;
    /**
     * Colours come from the styleable attributes in init and can be changed later through the
     * setters; the paints that use them are updated there or recoloured in onDraw.
     */
    private int bgColor, textColor, emptyColor, lineColor, avgColor, avgBgColor, thumbColor, thumbBgColor;
    /**
     * All paints are built once in init. onDraw changes several of them on every pass (shader,
     * colour, stroke width, typeface), so their state depends on the last draw.
     */
    private Paint mPaint, textPaint, bgPaint, linePaint, averagePaint, emptyPaint, shadowPaint;
    /**
     * 温馨提示的画笔
     */
    private Paint thumbBgPaint, thumbTextPaint, pointPaint;
    /**
     * 24小时
     */
    private final int all = 24;
    /**
     * These are pixel sizes. eachWidth is the width of one ten-minute slot, topHeight and
     * bottomTextHeight frame the plot area, and eachHeight is pixels per bpm, computed from max
     * and min in onMeasure and setHrbs.
     */
    private float bottomTextHeight, radius, eachWidth, width, height, eachHeight, topHeight, touchPadding;
    /**
     * 拖动相关变量
     */
    private Point firstPoint;
    /**
     * Milliseconds a press must be held before moving the finger selects slots instead of
     * scrolling.
     */
    private final int delay = 500;
    /**
     * 选中的点的位置
     */
    private int touchPos = -1, touchIndex = -1, highestRate = 195;
    /**
     * 最大心率
     */
    private float max = 160.0f;
    /**
     * 最小心率
     */
    private float min = 40.0f;
    /**
     * 温馨提示的宽度
     */
    private float thumbWidth;
    /**
     * 温馨提示的高度
     */
    private float thumbHeight;
    /**
     * 水平拖动标志位
     */
    private boolean flag;
    /**
     * 竖直拖动标志位
     */
    private boolean touchFlag;
    /**
     * Posted on ACTION_DOWN and removed on any action other than DOWN and MOVE. When it runs,
     * checkMove enables selection if the press is still active.
     */
    private MyRunnable runnable;

    /**
     * Holds the view only through a WeakReference, so a pending delayed post keeps no strong
     * reference to it; run does nothing once the view has been collected.
     */
    private static class MyRunnable implements Runnable {
        private final WeakReference<HeartRateLandTouchView2> reference;

        MyRunnable(HeartRateLandTouchView2 view) {
            this.reference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            HeartRateLandTouchView2 view = this.reference.get();
            if (view != null) {
                // Enables drag selection only if touchFlag is still true, meaning no scroll or
                // release happened during the delay.
                view.checkMove();
            }
        }
    }

    /**
     * All three constructors store the context and call init with whatever attributes they have.
     * The context is kept for dp/sp conversion and resource lookups while drawing.
     */
    public HeartRateLandTouchView2(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public HeartRateLandTouchView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public HeartRateLandTouchView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    /**
     * bgColor is only read in onDraw, where it is pushed into linePaint and bgPaint, so this
     * setter only stores the value and invalidates.
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    /**
     * textPaint takes this colour at the start of each onDraw.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    /**
     * emptyPaint draws the empty-state message, so its colour is updated right away.
     */
    public void setEmptyColor(int emptyColor) {
        this.emptyColor = emptyColor;
        this.emptyPaint.setColor(emptyColor);
        invalidate();
    }

    /**
     * mPaint draws the top and bottom border lines of the plot area.
     */
    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        this.mPaint.setColor(lineColor);
        invalidate();
    }

    public void setAvgColor(int avgColor) {
        this.avgColor = avgColor;
        invalidate();
    }

    /**
     * averagePaint draws the dashed average-rate line.
     */
    public void setAvgBgColor(int avgBgColor) {
        this.avgBgColor = avgBgColor;
        averagePaint.setColor(avgBgColor);
        invalidate();
    }

    /**
     * thumbTextPaint draws the times, the rate and the unit inside the selection bubble.
     */
    public void setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
        thumbTextPaint.setColor(thumbColor);
        invalidate();
    }

    /**
     * thumbBgPaint fills both the bubble and the vertical marker line under it.
     */
    public void setThumbBgColor(int thumbBgColor) {
        this.thumbBgColor = thumbBgColor;
        thumbBgPaint.setColor(thumbBgColor);
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        // Attribute values are read by their index within the HeartRateLandTouchView styleable;
        // when an attribute is not set, each falls back to a colour resource.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HeartRateLandTouchView);
        this.bgColor = ta.getColor(3, getResources().getColor(R.color.nor_cl_hr_bg));
        this.textColor = ta.getColor(6, getResources().getColor(R.color.nor_cl_hr_text));
        this.emptyColor = ta.getColor(4, getResources().getColor(R.color.nor_cl_hr_empty));
        this.lineColor = ta.getColor(5, getResources().getColor(R.color.nor_cl_hr_head_line));
        this.avgColor = ta.getColor(0, getResources().getColor(R.color.nor_cl_hr_avg));
        this.avgBgColor = ta.getColor(1, getResources().getColor(R.color.nor_cl_hr_avg_bg));
        this.thumbColor = ta.getColor(7, getResources().getColor(R.color.nor_cl_hr_thumb));
        this.thumbBgColor = ta.getColor(8, getResources().getColor(R.color.nor_cl_hr_thumb_bg));
        // Recycled once every colour is read, because a TypedArray must not be used after recycle.
        ta.recycle();
        touchPadding = ScreenUtil.dip2px(context, 1.5f);
        topHeight = ScreenUtil.dip2px(context, 39f);
        bottomTextHeight = ScreenUtil.dip2px(context, 57f);
        radius = ScreenUtil.dip2px(context, 3.0f);
        // The 10 dp slot width sets the whole chart width in onMeasure: 143 slot gaps plus padding
        // on both sides.
        eachWidth = ScreenUtil.dip2px(context, 10.0f);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 13.6f));
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
        RectF rect = new RectF();
        rect.left = 0;
        rect.right = width;
        rect.top = topHeight;
        rect.bottom = height - bottomTextHeight;
        // The setup here is replaced in onDraw, which calls reset on this paint before using it as
        // the fill and then the eraser for the background bitmap.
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
        TypedValue typedValue = new TypedValue();
        // The dimension is read as a raw float and then converted as dp, so the resource holds a
        // plain number rather than a dimension with a unit.
        getResources().getValue(R.dimen.height_driver, typedValue, true);
        mPaint.setStrokeWidth(ScreenUtil.dip2px(context, typedValue.getFloat()));
        averagePaint = new Paint();
        averagePaint.setAntiAlias(true);
        averagePaint.setColor(avgBgColor);
        // Dash intervals of 5 px on and 5 px off. The average line drawn in onDraw is also broken
        // into 3 dp segments by hand.
        PathEffect effects = new DashPathEffect(new float[]{5, 5}, 0);//创建虚线效果
        averagePaint.setPathEffect(effects);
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
        TypedValue typedValueThumbWidth = new TypedValue();
        // Bubble width is read the same way as the divider height, as a float in dp, and is used
        // to clamp the bubble to the visible area.
        getResources().getValue(R.dimen.hr_day_buoys_land_width, typedValueThumbWidth, true);
        thumbWidth = ScreenUtil.dip2px(context, typedValueThumbWidth.getFloat());
        thumbHeight = ScreenUtil.dip2px(context, 34f);
        thumbTextPaint = new Paint();
        thumbTextPaint.setAntiAlias(true);
        thumbTextPaint.setColor(thumbColor);
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);
        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);
        // One runnable is created per view so removeCallbacks can cancel the exact instance posted
        // on ACTION_DOWN.
        this.runnable = new MyRunnable(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width ignores the parent's spec and is always 143 slot widths plus twice touchPadding.
        // Slot pos sits at x = touchPadding + pos * eachWidth, so slot 0 touches the left padding
        // and slot 143 touches the right padding. At density 1 this is 1430 + 3 = 1433 px.
        width = eachWidth * (all * 6 - 1) + touchPadding * 2;
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        // Pixels per bpm over the plot area. For example, height 300 with topHeight 39 and
        // bottomTextHeight 57 leaves 204 px; across max 160 and min 40 that is 204 / 120 = 1.7 px
        // per bpm.
        eachHeight = (height - topHeight - bottomTextHeight) / (max - min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        textPaint.setColor(textColor);
        // A full-size bitmap is allocated on every draw. It holds the masking layer that covers
        // the gradient.
        Bitmap bgBitmap = Bitmap.createBitmap((int) width, (int) (height), Bitmap.Config.ARGB_8888);
        Canvas bgCanvas = new Canvas(bgBitmap);

        //画底部信息
        for (int i = 0; i < all + 1; i++) {
            String str;
            // The first and last hour marks are drawn as small dots at the left and right edges
            // instead of text labels.
            if (i == 0) {
                canvas.drawCircle(touchPadding + ScreenUtil.dip2px(context, 1.5f),
                        height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 4.0f), ScreenUtil.dip2px(context, 1.5f), textPaint);
            } else if (i == all) {
                canvas.drawCircle(width - touchPadding - ScreenUtil.dip2px(context, 1.5f),
                        height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 4.0f), ScreenUtil.dip2px(context, 1.5f), textPaint);
            } else {
                if (i < 10) {
                    str = "0" + i + ":" + "00";
                } else {
                    str = i + ":" + "00";
                }
                // Each hour spans all * 0.25 = 6 slots, so hour i sits at slot 6 * i. For example,
                // 03:00 is centred at touchPadding + 18 * eachWidth, and half the measured text
                // width is subtracted so the label is centred.
                canvas.drawText(str, touchPadding + eachWidth * all * 0.25f * i - textPaint.measureText(str) / 2,
                        height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 8f), textPaint);
            }
        }

        // A vertical line as wide as the view fills the whole plot rectangle between topHeight and
        // the bottom baseline with the gradient shader.
        bgPaint.setStrokeWidth(width);
        float spaceHr = max - min;
        // The outer branch chooses the top colour band by the highest 10% step of highestRate that
        // max exceeds (90% down to 60%). The inner branch adds one colour for each further step
        // down to the one that min falls below. The last stop is always 1, at the bottom of the
        // plot.
        if (max > (highestRate * 0.9f)) {
            if (min < highestRate * 0.5f) {
                int[] mColors = new int[]{getResources().getColor(R.color.colorLimit), getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorWarmUp), getResources().getColor(R.color.colorNormal)};
                // a is the fraction of the plot height above the top band edge (90% of
                // highestRate), and each band below is 10% of highestRate thick. For example, with
                // highestRate 200, max 200 and min 45, spaceHr = 155, a ≈ 0.13 and b ≈ 0.13.
                float a = FloatUtil.parser2((max - highestRate * 0.9f) / spaceHr);

                float b = FloatUtil.parser2(highestRate * 0.1f / spaceHr);
                // Continuing the example above, the stops are {0.13, 0.26, 0.39, 0.52, 0.65, 1}.
                // CLAMP keeps the first colour above a, and the colours blend between stops.
                float[] mPositions = {a, a + b, a + 2 * b, a + 3 * b, a + 4 * b, 1f};

                bgPaint.setShader(new LinearGradient(width / 2, topHeight, width / 2, height - bottomTextHeight, mColors, mPositions, Shader.TileMode.CLAMP));
                canvas.drawLine(width / 2, topHeight, width / 2, height - bottomTextHeight, bgPaint);
            } else if (min < highestRate * 0.6f) {
                int[] mColors = new int[]{getResources().getColor(R.color.colorLimit), getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorWarmUp)};
                float a = FloatUtil.parser2((max - highestRate * 0.9f) / spaceHr);

                float b = FloatUtil.parser2(highestRate * 0.1f / spaceHr);
                float[] mPositions = {a, a + b, a + 2 * b, a + 3 * b, 1f};

                bgPaint.setShader(new LinearGradient(width / 2, topHeight, width / 2, height - bottomTextHeight, mColors, mPositions, Shader.TileMode.CLAMP));
                canvas.drawLine(width / 2, topHeight, width / 2, height - bottomTextHeight, bgPaint);
            } else if (min < highestRate * 0.7f) {
                int[] mColors = new int[]{getResources().getColor(R.color.colorLimit), getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat)};
                float a = FloatUtil.parser2((max - highestRate * 0.9f) / spaceHr);

                float b = FloatUtil.parser2(highestRate * 0.1f / spaceHr);
                float[] mPositions = {a, a + b, a + 2 * b, 1f};

                bgPaint.setShader(new LinearGradient(width / 2, topHeight, width / 2, height - bottomTextHeight, mColors, mPositions, Shader.TileMode.CLAMP));
                canvas.drawLine(width / 2, topHeight, width / 2, height - bottomTextHeight, bgPaint);
            } else if (min < highestRate * 0.8f) {
                int[] mColors = new int[]{getResources().getColor(R.color.colorLimit), getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAerobic)};
                float a = FloatUtil.parser2((max - highestRate * 0.9f) / spaceHr);
                float b = FloatUtil.parser2(highestRate * 0.1f / spaceHr);
                float[] mPositions = {a, a + b, 1f};

                bgPaint.setShader(new LinearGradient(width / 2, topHeight, width / 2, height - bottomTextHeight, mColors, mPositions, Shader.TileMode.CLAMP));
                canvas.drawLine(width / 2, topHeight, width / 2, height - bottomTextHeight, bgPaint);
            } else if (min < highestRate * 0.9f) {
                int[] mColors = new int[]{getResources().getColor(R.color.colorLimit), getResources().getColor(R.color.colorAnaerobic)};
                float a = FloatUtil.parser2((max - highestRate * 0.9f) / spaceHr);
                float[] mPositions = {a, 1f};

                bgPaint.setShader(new LinearGradient(width / 2, topHeight, width / 2, height - bottomTextHeight, mColors, mPositions, Shader.TileMode.CLAMP));
                canvas.drawLine(width / 2, topHeight, width / 2, height - bottomTextHeight, bgPaint);
            } else {
                // When min is at or above 90% of highestRate, both colours are the same, so the
                // plot is one solid band colour. The later else branches work the same way for
                // their band.
                int[] mColors = new int[]{getResources().getColor(R.color.colorLimit), getResources().getColor(R.color.colorLimit)};
                float[] mPositions = {0.5f, 1f};

                bgPaint.setShader(new LinearGradient(width / 2, topHeight, width / 2, height - bottomTextHeight, mColors, mPositions, Shader.TileMode.CLAMP));
                canvas.drawLine(width / 2, topHeight, width / 2, height - bottomTextHeight, bgPaint);
            }
        } else if (max > (highestRate * 0.8f)) {
            if (min < highestRate * 0.5f) {
                int[] mColors = new int[]{getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorWarmUp), getResources().getColor(R.color.colorNormal)};
                float a = FloatUtil.parser2((max - highestRate * 0.8f) / spaceHr);
                float b = FloatUtil.parser2(highestRate * 0.1f / spaceHr);
                float[] mPositions = {a, a + b, a + 2 * b, a + 3 * b, 1f};

                bgPaint.setShader(new LinearGradient(width / 2, topHeight, width / 2, height - bottomTextHeight, mColors, mPositions, Shader.TileMode.CLAMP));
                canvas.drawLine(width / 2, topHeight, width / 2, height - bottomTextHeight, bgPaint);
            } else if (min < highestRate * 0.6f) {
                int[] mColors = new int[]{getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorWarmUp)};
                float a = FloatUtil.parser2((max - highestRate * 0.8f) / spaceHr);
                float b = FloatUtil.parser2(highestRate * 0.1f / spaceHr);
                float[] mPositions = {a, a + b, a + 2 * b, 1f};

                bgPaint.setShader(new LinearGradient(width / 2, topHeight, width / 2, height - bottomTextHeight, mColors, mPositions, Shader.TileMode.CLAMP));
                canvas.drawLine(width / 2, topHeight, width / 2, height - bottomTextHeight, bgPaint);
            } else if (min < highestRate * 0.7f) {
                int[] mColors = new int[]{getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat)};
                float a = FloatUtil.parser2((max - highestRate * 0.8f) / spaceHr);
                float b = FloatUtil.parser2(highestRate * 0.1f / spaceHr);
                float[] mPositions = {a, a + b, 1f};

                bgPaint.setShader(new LinearGradient(width / 2, topHeight, width / 2, height - bottomTextHeight, mColors, mPositions, Shader.TileMode.CLAMP));
                canvas.drawLine(width / 2, topHeight, width / 2, height - bottomTextHeight, bgPaint);
            } else if (min < highestRate * 0.8f) {
                int[] mColors = new int[]{getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAerobic)};
                float a = FloatUtil.parser2((max - highestRate * 0.8f) / spaceHr);
                float[] mPositions = {a, 1f};

                bgPaint.setShader(new LinearGradient(width / 2, topHeight, width / 2, height - bottomTextHeight, mColors, mPositions, Shader.TileMode.CLAMP));
                canvas.drawLine(width / 2, topHeight, width / 2, height - bottomTextHeight, bgPaint);
            } else {
                int[] mColors = new int[]{getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAnaerobic)};
                float[] mPositions = {0.5f, 1f};

                bgPaint.setShader(new LinearGradient(width / 2, topHeight, width / 2, height - bottomTextHeight, mColors, mPositions, Shader.TileMode.CLAMP));
                canvas.drawLine(width / 2, topHeight, width / 2, height - bottomTextHeight, bgPaint);
            }
        } else if (max > (highestRate * 0.7f)) {
            if (min < highestRate * 0.5f) {
                int[] mColors = new int[]{getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorWarmUp), getResources().getColor(R.color.colorNormal)};
                float a = FloatUtil.parser2((max - highestRate * 0.7f) / spaceHr);
                float b = FloatUtil.parser2(highestRate * 0.1f / spaceHr);
                float[] mPositions = {a, a + b, a + 2 * b, 1f};

                bgPaint.setShader(new LinearGradient(width / 2, topHeight, width / 2, height - bottomTextHeight, mColors, mPositions, Shader.TileMode.CLAMP));
                canvas.drawLine(width / 2, topHeight, width / 2, height - bottomTextHeight, bgPaint);
            } else if (min < highestRate * 0.6f) {
                int[] mColors = new int[]{getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorWarmUp)};
                float a = FloatUtil.parser2((max - highestRate * 0.7f) / spaceHr);
                float b = FloatUtil.parser2(highestRate * 0.1f / spaceHr);
                float[] mPositions = {a, a + b, 1f};

                bgPaint.setShader(new LinearGradient(width / 2, topHeight, width / 2, height - bottomTextHeight, mColors, mPositions, Shader.TileMode.CLAMP));
                canvas.drawLine(width / 2, topHeight, width / 2, height - bottomTextHeight, bgPaint);
            } else if (min < highestRate * 0.7f) {
                int[] mColors = new int[]{getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat)};
                float a = FloatUtil.parser2((max - highestRate * 0.7f) / spaceHr);
                float[] mPositions = {a, 1f};

                bgPaint.setShader(new LinearGradient(width / 2, topHeight, width / 2, height - bottomTextHeight, mColors, mPositions, Shader.TileMode.CLAMP));
                canvas.drawLine(width / 2, topHeight, width / 2, height - bottomTextHeight, bgPaint);
            } else {
                int[] mColors = new int[]{getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorAerobic)};
                float[] mPositions = {0.5f, 1f};

                bgPaint.setShader(new LinearGradient(width / 2, topHeight, width / 2, height - bottomTextHeight, mColors, mPositions, Shader.TileMode.CLAMP));
                canvas.drawLine(width / 2, topHeight, width / 2, height - bottomTextHeight, bgPaint);
            }
        } else if (max > (highestRate * 0.6f)) {
            if (min < highestRate * 0.5f) {
                int[] mColors = new int[]{getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorWarmUp), getResources().getColor(R.color.colorNormal)};
                float a = FloatUtil.parser2((max - highestRate * 0.6f) / spaceHr);
                float b = FloatUtil.parser2(highestRate * 0.1f / spaceHr);
                float[] mPositions = {a, a + b, 1f};

                bgPaint.setShader(new LinearGradient(width / 2, topHeight, width / 2, height - bottomTextHeight, mColors, mPositions, Shader.TileMode.CLAMP));
                canvas.drawLine(width / 2, topHeight, width / 2, height - bottomTextHeight, bgPaint);
            } else if (min < highestRate * 0.6f) {
                int[] mColors = new int[]{getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorWarmUp)};
                float a = FloatUtil.parser2((max - highestRate * 0.6f) / spaceHr);
                float[] mPositions = {a, 1f};

                bgPaint.setShader(new LinearGradient(width / 2, topHeight, width / 2, height - bottomTextHeight, mColors, mPositions, Shader.TileMode.CLAMP));
                canvas.drawLine(width / 2, topHeight, width / 2, height - bottomTextHeight, bgPaint);
            } else {
                int[] mColors = new int[]{getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorBurnFat)};
                float[] mPositions = {0.5f, 1f};

                bgPaint.setShader(new LinearGradient(width / 2, topHeight, width / 2, height - bottomTextHeight, mColors, mPositions, Shader.TileMode.CLAMP));
                canvas.drawLine(width / 2, topHeight, width / 2, height - bottomTextHeight, bgPaint);
            }
        } else {
            // With max at or below 60% of highestRate, the whole plot is drawn in one solid
            // colour.
            int[] mColors = new int[]{getResources().getColor(R.color.colorNormal), getResources().getColor(R.color.colorNormal)};
            float[] mPositions = {0.5f, 1f};

            bgPaint.setShader(new LinearGradient(width / 2, topHeight, width / 2, height - bottomTextHeight, mColors, mPositions, Shader.TileMode.CLAMP));
            canvas.drawLine(width / 2, topHeight, width / 2, height - bottomTextHeight, bgPaint);
        }

        // reset clears the zero alpha and corner effect from init so the fill below is opaque
        // before the same paint becomes the eraser.
        linePaint.reset();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(width);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(bgColor);
        // Fills the bitmap with bgColor from topHeight to 5 dp past the baseline, which hides the
        // gradient wherever nothing is erased.
        bgCanvas.drawLine(width / 2, topHeight, width / 2, height - bottomTextHeight + ScreenUtil.dip2px(context, 5.0f), linePaint);
        linePaint.setAntiAlias(true);
        linePaint.setPathEffect(new CornerPathEffect(20));
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, 2));

        // From here on, everything linePaint draws onto bgCanvas removes pixels (DST_OUT), so the
        // curve segments and dots become transparent holes that the gradient shows through.
        linePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);


        // With no samples the masked layer is drawn over the gradient here. With samples it is
        // drawn after the loop below has cut the curve out of bgCanvas.
        if (hrbs == null || hrbs.size() <= 0) canvas.drawBitmap(bgBitmap, 0, 0, null);

        // The border lines are drawn on the main canvas here. When there are samples the bitmap is
        // drawn over them, so they are drawn again after it.
        canvas.drawLine(touchPadding, topHeight, width - touchPadding, topHeight, mPaint);
        canvas.drawLine(touchPadding, height - bottomTextHeight, width - touchPadding, height - bottomTextHeight, mPaint);

        shadowPaint.setShader(new LinearGradient(0, topHeight, (float) 0, height - bottomTextHeight, Color.parseColor("#80f03f3e"), Color.parseColor("#0df03f3e"), Shader.TileMode.CLAMP));

        if (hrbs == null || hrbs.size() <= 0) {
            // Only the empty message is drawn in this case; no curve, average line or bubble
            // appears.
            String content = context.getResources().getString(R.string.app_empty_rate);
            canvas.drawText(content, width / 2 - emptyPaint.measureText(content) / 2, height / 2 + ScreenUtil.dip2px(context, 7.0f), emptyPaint);
        } else {
            // At most 144 samples are drawn, one for each ten-minute slot of the day.
            int length = hrbs.size() > 144 ? 144 : hrbs.size();
            Point lastPoint = null;
            int lastPos = 0;
            for (int i = 0; i < length; i++) {
                HrStatisticsBean bean = hrbs.get(i);
                Date date = new Date();
                date.setTime(bean.getTime());
                // Slot index is hours * 6 plus whole ten-minute steps, in the default time zone.
                // For example, 13:47 gives 13 * 6 + 4 = 82.
                int pos = date.getHours() * (all / 4) + date.getMinutes() / 10;
                // touchIndex is found again on every draw from the selected slot. If several
                // samples share that slot, the last one wins.
                if (pos == touchPos) {
                    touchIndex = i;
                }
                // getPoint clamps rates outside [min, max] to the plot edges, so out-of-range
                // values lie flat along the top or bottom.
                Point point = getPoint(bean.getAvgHr(), pos);

                if (null != lastPoint) {
                    // Consecutive samples are joined only when they are less than 6 slots (one
                    // hour) apart. For example, slot 82 after 77 is joined, but 84 after 78 leaves
                    // a gap in the curve.
                    if (pos - lastPos < (all / 4)) {
                        bgCanvas.drawLine(point.x, point.y, lastPoint.x, lastPoint.y, linePaint);
                        // Round 3 dp dots erased at both ends make the joints match the round
                        // caps.
                        bgCanvas.drawCircle(lastPoint.x, lastPoint.y, radius, linePaint);
                        bgPaint.setColor(bgColor);
                        // These small filled dots go on the main canvas before the bitmap is drawn
                        // over it, so only the part inside each erased dot stays visible.
                        canvas.drawCircle(lastPoint.x, lastPoint.y, ScreenUtil.dip2px(context, 2.0f), bgPaint);
                    }
                }
                bgCanvas.drawCircle(point.x, point.y, radius, linePaint);
                bgPaint.setColor(bgColor);
                canvas.drawCircle(point.x, point.y, ScreenUtil.dip2px(context, 2.0f), bgPaint);
                lastPoint = point;
                lastPos = pos;
            }
            // The masked layer goes on top of the gradient, and the gradient now shows only
            // through the erased curve.
            canvas.drawBitmap(bgBitmap, 0, 0, null);
            canvas.drawLine(touchPadding, topHeight, width - touchPadding, topHeight, mPaint);
            canvas.drawLine(touchPadding, height - bottomTextHeight, width - touchPadding, height - bottomTextHeight, mPaint);
            //画平均心率
            if ((averageRate) > min && averageRate < max) {
                // The plot width is cut into 3 dp steps, and only even steps are drawn, giving 3
                // dp dashes with 3 dp gaps. For example, 1430 dp gives 476 steps and 238 dashes at
                // y = topHeight + (max - averageRate) * eachHeight.
                int dotNum = (int) ((width - touchPadding * 2) / ScreenUtil.dip2px(context, 3.0f));
                for (int i = 0; i < dotNum; i++) {
                    if (i % 2 == 0) {
                        canvas.drawLine(touchPadding + (i) * ScreenUtil.dip2px(context, 3.0f), topHeight + (max - averageRate) * eachHeight,
                                touchPadding + (i + 1) * ScreenUtil.dip2px(context, 3.0f), topHeight + (max - averageRate) * eachHeight, averagePaint);
                    }
                }
            }

            // The bubble is drawn only when touch has set a slot and this draw's loop found a
            // sample in it.
            if (touchPos >= 0 && touchPos < (all * 6) && touchIndex >= 0 && touchIndex < hrbs.size()) {
                HrStatisticsBean bean = hrbs.get(touchIndex);
                Date date = new Date();
                date.setTime(bean.getTime());
                // The slot is worked out again from the sample's time, so the marker sits on the
                // sample's own slot.
                int pos = date.getHours() * (all / 4) + date.getMinutes() / 10;
                thumbBgPaint.setStyle(Paint.Style.FILL);
                // The vertical marker runs from the bottom of the bubble down to the baseline.
                canvas.drawLine(touchPadding + pos * eachWidth, thumbHeight, touchPadding + pos * eachWidth, height - bottomTextHeight, thumbBgPaint);
                Point point = getPoint(bean.getAvgHr(), pos);
                pointPaint.setColor(Color.parseColor("#ffffff"));
                // A white 3 dp dot with a smaller coloured dot inside marks the selected point on
                // the curve.
                canvas.drawCircle(point.x, point.y, ScreenUtil.dip2px(context, 3.0f), pointPaint);
                pointPaint.setColor(Color.parseColor("#fe5351"));
                canvas.drawCircle(point.x, point.y, ScreenUtil.dip2px(context, 1.5f), pointPaint);
                //画出角标，标记lab值以及时间段
                float showWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 40.0f);
                float pointX;
                // pointX is moved into on-screen coordinates by subtracting the scroll, clamped so
                // the whole bubble stays visible, then scroll is added back for canvas drawing.
                // For example, slot 2 with eachWidth 10, scroll 0 and thumbWidth 100 gives 21.5,
                // which is clamped to 51.5, so the bubble spans 1.5 to 101.5.
                pointX = touchPadding + pos * eachWidth - getScrollX();
                if (pointX < touchPadding + thumbWidth / 2) {
                    pointX = touchPadding + thumbWidth / 2;

                } else if (pointX > showWidth - touchPadding - thumbWidth / 2) {
                    pointX = showWidth - touchPadding - thumbWidth / 2;
                }

                thumbBgPaint.setStyle(Paint.Style.FILL);
                RectF rect = new RectF(getScrollX() + pointX - thumbWidth / 2, 0, getScrollX() + pointX + thumbWidth / 2, thumbHeight);
                canvas.drawRoundRect(rect, ScreenUtil.dip2px(context, 5.3f), ScreenUtil.dip2px(context, 5.3f), thumbBgPaint);
                thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 9.6f));
                long time = hrbs.get(touchIndex).getTime();
                String dStr = DateUtil.formatHm(time);
                // The second time is the slot's end, ten minutes after the sample time.
                String dateTime = DateUtil.formatHm(time + 10 * 60 * 1000);
                canvas.drawText(dStr, getScrollX() + pointX - thumbWidth / 2 + ScreenUtil.dip2px(context, 10.0f), ScreenUtil.dip2px(context, 12.0f), thumbTextPaint);
                canvas.drawText(dateTime, getScrollX() + pointX - thumbWidth / 2 + ScreenUtil.dip2px(context, 10.0f), ScreenUtil.dip2px(context, 28.0f), thumbTextPaint);
                // A short vertical divider 45.3 dp into the bubble separates the times from the
                // rate.
                canvas.drawLine(getScrollX() + pointX - thumbWidth / 2 + ScreenUtil.dip2px(context, 45.3f), ScreenUtil.dip2px(context, 10.0f), getScrollX() + pointX - thumbWidth / 2 + ScreenUtil.dip2px(context, 45.3f), ScreenUtil.dip2px(context, 24.0f), thumbTextPaint);
                thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 17.6f));
                thumbTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                String rate = bean.getAvgHr() + "";
                // The rate text's width places the unit right after the number at the larger text
                // size.
                float unitStartX = thumbTextPaint.measureText(rate);
                canvas.drawText(rate, getScrollX() + pointX - thumbWidth / 2 + ScreenUtil.dip2px(context, 55.3f), ScreenUtil.dip2px(context, 23.0f), thumbTextPaint);
                thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                // Setting the typeface back to null restores the default for the unit text and for
                // the next draw.
                thumbTextPaint.setTypeface(null);
                canvas.drawText(context.getString(R.string.app_limit_unit), getScrollX() + pointX - thumbWidth / 2 + unitStartX + ScreenUtil.dip2px(context, 57.3f), ScreenUtil.dip2px(context, 22.0f), thumbTextPaint);
            }
        }
    }

    /**
     * 让父容器不拦截触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Called on every event so a scrolling parent does not take over the horizontal drag or
        // selection.
        getParent().requestDisallowInterceptTouchEvent(true);
        int index;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // touchFlag marks a press that could still turn into selection when the delayed
            // runnable runs.
            touchFlag = true;
            float downX = event.getX();
            float downY = event.getY();
            firstPoint = new Point((int) downX, (int) downY);
            // The tapped slot comes from content x (touch x plus scroll) divided by slot width. It
            // is then matched against each sample's slot in hrbs.
            index = (int) ((downX + getScrollX()) / eachWidth);
            if (index < 0) {
                index = 0;
            }
            // A slot is selected only if it holds a non-null sample with a positive average. The
            // bubble shows when checkMove invalidates after the delay, since no invalidate happens
            // here.
            if (index != touchPos) {
                int sample = indexOfSlot(index);
                if (sample >= 0) {
                    HrStatisticsBean bean = hrbs.get(sample);
                    if (bean != null && bean.getAvgHr() > 0) {
                        this.touchPos = index;
                        // Each qualifying press posts once; any action other than DOWN and MOVE
                        // removes the pending callback.
                        postDelayed(runnable, delay);
                    }
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float moveX = event.getX();
            index = (int) ((moveX + getScrollX()) / eachWidth);
            if (index < 0) {
                index = 0;
            }
            // Both selection and scrolling run only when the finger's slot differs from the
            // selected slot.
            if (index != this.touchPos) {
                // flag is set by checkMove once the press has been held long enough, so the finger
                // now moves the selection from slot to slot.
                if (flag) {
                    touchFlag = true;
                    int sample = indexOfSlot(index);
                    if (sample >= 0) {
                        HrStatisticsBean bean = hrbs.get(sample);
                        if (bean != null && bean.getAvgHr() > 0) {
                            this.touchPos = index;
                            invalidate();
                        }
                    }
                } else if (null != firstPoint) {
                    // Clearing touchFlag stops a pending checkMove from enabling selection,
                    // because this press has become a scroll.
                    touchFlag = false;
                    dismissBuoys();
                    int startX = firstPoint.x;
                    int offsetX = (int) moveX;
                    // A positive dx (finger moving left) scrolls the content to the right.
                    int dx = startX - offsetX;
                    // This local width hides the field. It is the viewport, taken as the screen
                    // width minus 78 dp.
                    int width = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 78f);
                    // Maximum scroll is the content width minus the viewport, or 0 when the
                    // content is narrower. For example, a 1080 px screen at density 3 gives a
                    // viewport of 846, so a 4299 px chart allows scrolling up to 3453.
                    int maxWidth = (int) (Math.max(this.width, width) - width);
                    int scrollX = getScrollX();
                    // dx is clamped so the scroll stays within [0, maxWidth].
                    if ((scrollX + dx) > maxWidth) {
                        dx = maxWidth - scrollX;
                    } else if ((scrollX + dx) < 0) {
                        dx = -scrollX;
                    }
                    scrollBy(dx, 0);
                    // The anchor moves to the current finger x, so the next move scrolls only by
                    // the new distance.
                    firstPoint.x = offsetX;
                }
            }
        } else {
            // Up, cancel and any other action end the gesture: drag state is cleared, the pending
            // long-press is cancelled and the bubble is hidden.
            firstPoint = null;
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
        }
        // Returning true keeps the move and up events for this gesture coming to the view.
        return true;
    }

    /**
     * Replaces the data and the plot's value range. max and min become the top and bottom of the
     * plot, and highestRate sets the gradient band edges in onDraw.
     */
    public void setHrbs(List<HrStatisticsBean> hrbs, float averageRate, int max, int min, int highestRate) {
        this.hrbs = hrbs;
        this.averageRate = averageRate;
        this.max = max;
        this.min = min;
        this.highestRate = highestRate;
        // Recomputed here because max and min changed. If this runs before layout, onMeasure
        // computes it again with the real height.
        eachHeight = (height - topHeight - bottomTextHeight) / (max - min);
        // Any selection is cleared, since its slot may have no sample in the new list.
        touchPos = -1;
        touchIndex = -1;
        invalidate();
    }

    private void dismissBuoys() {
        touchPos = -1;
        touchIndex = -1;
        invalidate();
    }

    /**
     * Returns the index of the first non-null sample whose slot matches, using the same hours * 6
     * + minutes / 10 formula as onDraw, or -1 if there is no list or no match. onDraw's loop keeps
     * the last match instead.
     */
    private int indexOfSlot(int slot) {
        if (hrbs == null) return -1;
        for (int i = 0; i < hrbs.size(); i++) {
            HrStatisticsBean bean = hrbs.get(i);
            if (bean == null) continue;
            Date date = new Date(bean.getTime());
            if (date.getHours() * (all / 4) + date.getMinutes() / 10 == slot) return i;
        }
        return -1;
    }

    /**
     * Runs from the delayed runnable. A scroll or release in the meantime has already cleared
     * touchFlag, so then nothing happens.
     */
    private void checkMove() {
        if (this.touchFlag) {
            this.flag = true;
            invalidate();
        }
    }

    /**
     * Maps a rate and slot to view pixels. Since y grows downward, higher rates sit nearer
     * topHeight. For example, with max 160 and eachHeight 1.7, rate 100 gives topHeight + 60 * 1.7
     * = topHeight + 102. Rates below min sit on the baseline and rates above max sit on the top
     * line.
     */
    private Point getPoint(int rate, int pos) {
        Point point = new Point();
        point.x = (int) (touchPadding + pos * eachWidth);
        if (rate < min) {
            point.y = (int) (topHeight + (max - min) * eachHeight);
        } else if (rate > max) {
            point.y = (int) (topHeight);
        } else {
            point.y = (int) (topHeight + (max - rate) * eachHeight);
        }
        return point;
    }
}
