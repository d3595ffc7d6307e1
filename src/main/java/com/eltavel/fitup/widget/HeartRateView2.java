/*
 * Draws a one-day heart-rate chart whose width is 143 ten-minute slot gaps. It shows hour labels
 * along the bottom, a vertical colour gradient whose bands depend on how max and min compare with
 * fractions of highestRate, and the readings as a line through points. setHrbs supplies the
 * readings and scale, and both it and onMeasure derive eachHeight, the pixels per beat that
 * getPoint uses to turn a rate and a slot into a point. onDraw paints the gradient straight onto
 * the view canvas, then fills an offscreen bitmap with bgColor, erases the curve and dots out of
 * it with a DST_OUT paint, and lays the bitmap on top so the gradient shows only through the
 * curve. With no list set, the bitmap covers the gradient and a centred empty-data text is drawn
 * over it.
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
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.HrStatisticsBean;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.ScreenUtil;

import java.util.Date;
import java.util.List;

/**
 * The horizontal scale is fixed by eachWidth, so the view's width does not follow the width spec;
 * the vertical scale follows the measured height and the max to min range.
 */
public class HeartRateView2 extends View {
    /**
     * Band kept below the plot for the hour labels; the plot's lower edge sits at height minus
     * this value.
     */
    private float bottomTextHeight;
    private Paint textPaint;
    private Paint bgPaint;
    private Paint linePaint;
    private Paint emptyPaint;
    private Paint shadowPaint;
    private int bgColor;
    private int textColor;
    private int emptyColor;
    /**
     * Gap kept above the plot; any rate at or above max is placed at this y.
     */
    private float topHeight;
    /**
     * Both are set in onMeasure and read by setHrbs, onDraw and getPoint; they are zero before the
     * first measure pass.
     */
    private float width;
    private float height;
    /**
     * Rate range of the vertical axis. The defaults hold until setHrbs replaces them, and max must
     * stay above min, or the eachHeight formula divides by zero.
     */
    private float max = 160;
    private float min = 40;

    /**
     * Each constructor runs init before it stores context: init works from its parameter, while
     * onDraw reads the field.
     */
    public HeartRateView2(Context context) {
        super(context);
        init(context, null);
        this.context = context;
    }

    public HeartRateView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        this.context = context;
    }

    public HeartRateView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
        this.context = context;
    }

    /**
     * Only stored: onDraw reads bgColor as the fill of the overlay bitmap, so no paint needs
     * updating here.
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    /**
     * textPaint draws both the hour labels and the two end dots, so both take the new colour.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }

    /**
     * emptyPaint is used only for the text shown when no list has been set.
     */
    public void setEmptyColor(int emptyColor) {
        this.emptyColor = emptyColor;
        emptyPaint.setColor(emptyColor);
        invalidate();
    }

    /**
     * 设置数据
     *
     * @param hrbs  心率数据
     * @param max   最大值
     * @param min   最小值
     */
    public void setHrbs(List<HrStatisticsBean> hrbs, int color, int max, int min, int highestRate) {
        // The list is kept by reference and read again on every onDraw; the color argument is not
        // stored. eachHeight follows the same formula as onMeasure, so a value computed before
        // measuring, from a zero height, is replaced on the next onMeasure.
        this.hrbs = hrbs;
        this.max = max;
        this.min = min;
        // highestRate places the zone boundaries in onDraw, at 50% to 90% of it in steps of 10%.
        this.highestRate = highestRate;
        // Example: with height 200, topHeight 15 and bottomTextHeight 60, a 40 to 160 range gives
        // (200 - 15 - 60) / 120 ≈ 1.04 px per beat.
        eachHeight = (height - topHeight - bottomTextHeight) / (this.max - this.min);
        invalidate();
    }

    private List<HrStatisticsBean> hrbs;
    /**
     * Used for the zone boundaries until setHrbs supplies another value.
     */
    private int highestRate = 195;//最大心率

    private void init(Context context, AttributeSet attrs) {
        // Colours are read by index from the HeartRateView styleable: 0 is the background, 1 the
        // empty text and 2 the labels. Each falls back to a colour resource, and the array is
        // recycled once all three are read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeartRateView);
        int defaultBgColor = getResources().getColor(R.color.nor_cl_hr_bg);
        int defaultText = getResources().getColor(R.color.nor_cl_hr_text);
        int defaultEmptyColor = getResources().getColor(R.color.nor_cl_hr_empty);
        bgColor = a.getColor(0, defaultBgColor);
        textColor = a.getColor(2, defaultText);
        emptyColor = a.getColor(1, defaultEmptyColor);
        a.recycle();
        // All sizes are converted from dp once here. eachWidth fixes the slot spacing and, through
        // onMeasure, the view's width.
        touchPadding = ScreenUtil.dip2px(context, 1.5f);
        topHeight = ScreenUtil.dip2px(context, 5);
        bottomTextHeight = ScreenUtil.dip2px(context, 20);
        eachWidth = ScreenUtil.dip2px(context, 10);
        radius = ScreenUtil.dip2px(context, 3f);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
        RectF rectF = new RectF();
        rectF.left = 0f;
        rectF.right = width;
        rectF.top = topHeight;
        rectF.bottom = height - bottomTextHeight;

        // These linePaint settings last only until the first onDraw, which resets the paint before
        // using it.
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        CornerPathEffect pathEffect = new CornerPathEffect(20);
        linePaint.setPathEffect(pathEffect);
        linePaint.setColor(getResources().getColor(R.color.colorBlack));
        linePaint.setAlpha(0);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, 2.0f));

        //平均心率画笔
        Paint heightPaint = new Paint();
        heightPaint.setAntiAlias(true);
        heightPaint.setColor(getResources().getColor(R.color.colorAverageRate));
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{5, 5}, 0);
        heightPaint.setPathEffect(dashPathEffect);
        heightPaint.setStyle(Paint.Style.FILL);
        heightPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1.0f));

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));

        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);
    }

    private float eachWidth;//每个间隔的宽度
    private float radius;//小圆点半径
    private float touchPadding;//左侧边距

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width ignores widthMeasureSpec: 143 gaps span slots 0 to 143, the 144 ten-minute
        // slots of a day. The height is the spec's size whatever its mode.
        width = 143 * eachWidth;
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        eachHeight = (this.height - topHeight - bottomTextHeight) / (max - min);//每单位心率的高度
    }

    private float eachHeight;
    private Context context;
    private Path bgPath;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text;
        //底部文字
        for (int i = 0; i < 25; i++) {
            // Hours 0 and 24 get dots and hours 1 to 23 get labels. Label i is centred on slot i *
            // 6, the same x that getPoint gives that hour. Hour 24 would fall at slot 144, past a
            // width of 143 gaps, so its dot sits just inside the right edge.
            if (i == 0) {
                canvas.drawCircle(touchPadding + ScreenUtil.dip2px(context, 1.5f), height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 4f), ScreenUtil.dip2px(context, 1.5f), textPaint);
            } else if (i == 24) {
                canvas.drawCircle(width - touchPadding - ScreenUtil.dip2px(context, 1.5f), height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 4f), ScreenUtil.dip2px(context, 1.5f), textPaint);
            } else {
                // Example: i = 7 gives "07:00", while i = 13 gives "13:00" with no padding.
                text = i < 10 ? ("0" + i + ":00") : (i + ":00");
                canvas.drawText(text, touchPadding + eachWidth * i * 6 - textPaint.measureText(text) / 2, height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 8f), textPaint);
            }
        }

        // A new ARGB_8888 bitmap the size of the view is made on every draw. Its alpha channel
        // lets DST_OUT below clear pixels to transparent, so the gradient on the view canvas shows
        // through those spots.
        Bitmap bitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(bitmap);
        // Because bgPaint's stroke width equals the view width, one vertical line at the centre x
        // paints a full-width band from y 0 down to height - bottomTextHeight + topHeight. The
        // bitmap fill below uses the same trick.
        float v = width / 2;
        bgPaint.setStrokeWidth(width);
        // stop is the rate range the gradient spans; every zone boundary is turned into a fraction
        // of it for the stops arrays.
        float stop = max - min;
        // The outer chain picks the top zone from max: above 90%, 80%, 70% or 60% of highestRate,
        // or none. Each inner chain adds one lower zone for every 10% step that min falls below,
        // down to 50%. Colours run from top to bottom and are matched by rising stops, all passed
        // through FloatUtil.parser2.
        if (max > highestRate * 0.9f) {
            if (min < highestRate * 0.5f) {
                int[] colors = {getResources().getColor(R.color.colorLimit), getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorWarmUp), getResources().getColor(R.color.colorNormal)};
                // p1 is the share of the range above 90% of highestRate; each following zone is
                // 10% of highestRate wide. With highestRate 200, max 195, min 45 and stop 150, p1
                // comes from 15 / 150 = 0.1 and normal comes from 20 / 150 ≈ 0.13.
                float p1 = FloatUtil.parser2((max - highestRate * 0.9f) / stop);
                float normal = FloatUtil.parser2(highestRate * 0.1f / stop);
                float[] stops = {p1, p1 + normal, p1 + 2 * normal, p1 + 3 * normal, p1 + 4 * normal, 1};
                LinearGradient shader = new LinearGradient(v, 0, v, height - bottomTextHeight + topHeight, colors, stops, Shader.TileMode.CLAMP);
                bgPaint.setShader(shader);
                canvas.drawLine(v, 0, v, height - bottomTextHeight + topHeight, bgPaint);
            } else if (min < highestRate * 0.6f) {
                int[] colors = {getResources().getColor(R.color.colorLimit), getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorWarmUp)};
                float limit = FloatUtil.parser2((max - highestRate * 0.9f) / stop);
                float normal = FloatUtil.parser2(highestRate * 0.1f / stop);
                float[] stops = {limit, limit + normal, limit + 2 * normal, limit + 3 * normal, 1};
                LinearGradient shader = new LinearGradient(v, 0, v, height - bottomTextHeight + topHeight, colors, stops, Shader.TileMode.CLAMP);
                bgPaint.setShader(shader);
                canvas.drawLine(v, 0, v, height - bottomTextHeight + topHeight, bgPaint);
            } else if (min < highestRate * 0.7f) {
                int[] colors = {getResources().getColor(R.color.colorLimit), getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat)};
                float limit = FloatUtil.parser2((max - highestRate * 0.9f) / stop);
                float normal = FloatUtil.parser2(highestRate * 0.1f / stop);
                float[] stops = {limit, limit + normal, limit + 2 * normal, 1};
                LinearGradient shader = new LinearGradient(v, 0, v, height - bottomTextHeight + topHeight, colors, stops, Shader.TileMode.CLAMP);
                bgPaint.setShader(shader);
                canvas.drawLine(v, 0, v, height - bottomTextHeight + topHeight, bgPaint);
            } else if (min < highestRate * 0.8f) {
                int[] colors = {getResources().getColor(R.color.colorLimit), getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAerobic)};
                float limit = FloatUtil.parser2((max - highestRate * 0.9f) / stop);
                float normal = FloatUtil.parser2(highestRate * 0.1f / stop);
                float[] stops = {limit, limit + normal, 1};
                LinearGradient shader = new LinearGradient(v, 0, v, height - bottomTextHeight + topHeight, colors, stops, Shader.TileMode.CLAMP);
                bgPaint.setShader(shader);
                canvas.drawLine(v, 0, v, height - bottomTextHeight + topHeight, bgPaint);
            } else if (min < highestRate * 0.9f) {
                int[] colors = {getResources().getColor(R.color.colorLimit), getResources().getColor(R.color.colorAnaerobic)};
                float limit = FloatUtil.parser2((max - highestRate * 0.9f) / stop);
                float[] stops = {limit, 1};
                LinearGradient shader = new LinearGradient(v, 0, v, height - bottomTextHeight + topHeight, colors, stops, Shader.TileMode.CLAMP);
                bgPaint.setShader(shader);
                canvas.drawLine(v, 0, v, height - bottomTextHeight + topHeight, bgPaint);
            } else {
                int[] colors = {getResources().getColor(R.color.colorLimit), getResources().getColor(R.color.colorLimit)};
                float[] stops = {0.5f, 1};
                LinearGradient shader = new LinearGradient(v, 0, v, height - bottomTextHeight + topHeight, colors, stops, Shader.TileMode.CLAMP);
                bgPaint.setShader(shader);
                canvas.drawLine(v, 0, v, height - bottomTextHeight + topHeight, bgPaint);
            }
        } else if (max > highestRate * 0.8f) {
            if (min < highestRate * 0.5f) {
                int[] colors = {getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorWarmUp), getResources().getColor(R.color.colorNormal)};
                // In this branch the top zone starts at 80% of highestRate, so the first stop is
                // the share of the range above it.
                float limit = FloatUtil.parser2((max - highestRate * 0.8f) / stop);
                float normal = FloatUtil.parser2(highestRate * 0.1f / stop);
                float[] stops = {limit, limit + normal, limit + 2 * normal, limit + 3 * normal, 1};
                LinearGradient shader = new LinearGradient(v, 0, v, height - bottomTextHeight + topHeight, colors, stops, Shader.TileMode.CLAMP);
                bgPaint.setShader(shader);
                canvas.drawLine(v, 0, v, height - bottomTextHeight + topHeight, bgPaint);
            } else if (min < highestRate * 0.6f) {
                int[] colors = {getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorWarmUp)};
                float limit = FloatUtil.parser2((max - highestRate * 0.8f) / stop);
                float normal = FloatUtil.parser2(highestRate * 0.1f / stop);
                float[] stops = {limit, limit + normal, limit + 2 * normal, 1};
                LinearGradient shader = new LinearGradient(v, 0, v, height - bottomTextHeight + topHeight, colors, stops, Shader.TileMode.CLAMP);
                bgPaint.setShader(shader);
                canvas.drawLine(v, 0, v, height - bottomTextHeight + topHeight, bgPaint);
            } else if (min < highestRate * 0.7f) {
                int[] colors = {getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat)};
                float limit = FloatUtil.parser2((max - highestRate * 0.8f) / stop);
                float normal = FloatUtil.parser2(highestRate * 0.1f / stop);
                float[] stops = {limit, limit + normal, 1};
                LinearGradient shader = new LinearGradient(v, 0, v, height - bottomTextHeight + topHeight, colors, stops, Shader.TileMode.CLAMP);
                bgPaint.setShader(shader);
                canvas.drawLine(v, 0, v, height - bottomTextHeight + topHeight, bgPaint);
            } else if (min < highestRate * 0.8f) {
                // Example: highestRate 200, max 170 and min 150 reach this branch. stop is 20 and
                // limit (170 - 160) / 20 = 0.5, so the band above the middle of the gradient gets
                // one colour and the band below it the other.
                int[] colors = {getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAerobic)};
                float limit = FloatUtil.parser2((max - highestRate * 0.8f) / stop);
                float[] stops = {limit, 1};
                LinearGradient shader = new LinearGradient(v, 0, v, height - bottomTextHeight + topHeight, colors, stops, Shader.TileMode.CLAMP);
                bgPaint.setShader(shader);
                canvas.drawLine(v, 0, v, height - bottomTextHeight + topHeight, bgPaint);
            } else {
                int[] colors = {getResources().getColor(R.color.colorAnaerobic), getResources().getColor(R.color.colorAnaerobic)};
                float[] stops = {0.5f, 1};
                LinearGradient shader = new LinearGradient(v, 0, v, height - bottomTextHeight + topHeight, colors, stops, Shader.TileMode.CLAMP);
                bgPaint.setShader(shader);
                canvas.drawLine(v, 0, v, height - bottomTextHeight + topHeight, bgPaint);
            }
        } else if (max > highestRate * 0.7f) {
            if (min < highestRate * 0.5f) {
                int[] colors = {getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorWarmUp), getResources().getColor(R.color.colorNormal)};
                // The first stop here is the share of the range above 70% of highestRate.
                float limit = FloatUtil.parser2((max - highestRate * 0.7f) / stop);
                float normal = FloatUtil.parser2(highestRate * 0.1f / stop);
                float[] stops = {limit, limit + normal, limit + 2 * normal, 1};
                LinearGradient shader = new LinearGradient(v, 0, v, height - bottomTextHeight + topHeight, colors, stops, Shader.TileMode.CLAMP);
                bgPaint.setShader(shader);
                canvas.drawLine(v, 0, v, height - bottomTextHeight + topHeight, bgPaint);
            } else if (min < highestRate * 0.6f) {
                int[] colors = {getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorWarmUp)};
                float limit = FloatUtil.parser2((max - highestRate * 0.7f) / stop);
                float normal = FloatUtil.parser2(highestRate * 0.1f / stop);
                float[] stops = {limit, limit + normal, 1};
                LinearGradient shader = new LinearGradient(v, 0, v, height - bottomTextHeight + topHeight, colors, stops, Shader.TileMode.CLAMP);
                bgPaint.setShader(shader);
                canvas.drawLine(v, 0, v, height - bottomTextHeight + topHeight, bgPaint);
            } else if (min < highestRate * 0.7f) {
                int[] colors = {getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorBurnFat)};
                float limit = FloatUtil.parser2((max - highestRate * 0.7f) / stop);
                float[] stops = {limit, 1};
                LinearGradient shader = new LinearGradient(v, 0, v, height - bottomTextHeight + topHeight, colors, stops, Shader.TileMode.CLAMP);
                bgPaint.setShader(shader);
                canvas.drawLine(v, 0, v, height - bottomTextHeight + topHeight, bgPaint);
            } else {
                int[] colors = {getResources().getColor(R.color.colorAerobic), getResources().getColor(R.color.colorAerobic)};
                float[] stops = {0.5f, 1};
                LinearGradient shader = new LinearGradient(v, 0, v, height - bottomTextHeight + topHeight, colors, stops, Shader.TileMode.CLAMP);
                bgPaint.setShader(shader);
                canvas.drawLine(v, 0, v, height - bottomTextHeight + topHeight, bgPaint);
            }
        } else if (max > highestRate * 0.6f) {
            if (min < highestRate * 0.5f) {
                int[] colors = {getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorWarmUp), getResources().getColor(R.color.colorNormal)};
                // The first stop here is the share of the range above 60% of highestRate.
                float limit = FloatUtil.parser2((max - highestRate * 0.6f) / stop);
                float normal = FloatUtil.parser2(highestRate * 0.1f / stop);
                float[] stops = {limit, limit + normal, 1};
                LinearGradient shader = new LinearGradient(v, 0, v, height - bottomTextHeight + topHeight, colors, stops, Shader.TileMode.CLAMP);
                bgPaint.setShader(shader);
                canvas.drawLine(v, 0, v, height - bottomTextHeight + topHeight, bgPaint);
            } else if (min < highestRate * 0.6f) {
                int[] colors = {getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorWarmUp)};
                float limit = FloatUtil.parser2((max - highestRate * 0.6f) / stop);
                float[] stops = {limit, 1};
                LinearGradient shader = new LinearGradient(v, 0, v, height - bottomTextHeight + topHeight, colors, stops, Shader.TileMode.CLAMP);
                bgPaint.setShader(shader);
                canvas.drawLine(v, 0, v, height - bottomTextHeight + topHeight, bgPaint);
            } else {
                int[] colors = {getResources().getColor(R.color.colorBurnFat), getResources().getColor(R.color.colorBurnFat)};
                float[] stops = {0.5f, 1};
                LinearGradient shader = new LinearGradient(v, 0, v, height - bottomTextHeight + topHeight, colors, stops, Shader.TileMode.CLAMP);
                bgPaint.setShader(shader);
                canvas.drawLine(v, 0, v, height - bottomTextHeight + topHeight, bgPaint);
            }
        } else {
            // max is at or below 60% of highestRate, so one flat normal colour fills the band.
            int[] colors = {getResources().getColor(R.color.colorNormal), getResources().getColor(R.color.colorNormal)};
            float[] stops = {0.5f, 1};
            LinearGradient shader = new LinearGradient(v, 0, v, height - bottomTextHeight + topHeight, colors, stops, Shader.TileMode.CLAMP);
            bgPaint.setShader(shader);
            canvas.drawLine(v, 0, v, height - bottomTextHeight + topHeight, bgPaint);
        }

        // The reset clears the DST_OUT mode, path effect and caps left from the previous draw.
        // Without it, the fill below would erase the bitmap instead of painting it.
        linePaint.reset();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(width);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(bgColor);
        // Covers the whole plot area of the bitmap with bgColor; the curve is then cut out of this
        // layer.
        canvas1.drawLine(width / 2, 0, width / 2, height - bottomTextHeight + topHeight, linePaint);
        // With no list the bitmap is drawn onto the view canvas here. With a list it is drawn
        // after the loop below has cut the curve out of it on canvas1.
        if (hrbs == null) canvas.drawBitmap(bitmap, 0, 0, null);
        // The same paint becomes the eraser: a 2dp stroke with rounded corners, joins and caps.
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setPathEffect(new CornerPathEffect(20));
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, 2.0f));

        // With DST_OUT, every pixel this paint touches on canvas1 loses its alpha, leaving holes
        // in the bgColor layer where lines and dots are drawn.
        linePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        linePaint.setStrokeJoin(Paint.Join.ROUND);    // set the join to round
        linePaint.setStrokeCap(Paint.Cap.ROUND);      // set the paint cap to round too

        LinearGradient shadowLG = new LinearGradient(0, topHeight, 0, height - bottomTextHeight, Color.parseColor("#80f03f3e"), Color.parseColor("#0df03f3e"), Shader.TileMode.CLAMP);
        shadowPaint.setShader(shadowLG);

        if (hrbs != null) {
            // At most 144 beans are used, one per ten-minute slot of a day, taken in list order;
            // later entries are ignored and the list is not sorted.
            int ll = hrbs.size() > 144 ? 144 : hrbs.size();
            // point0 and hours0 hold the previous reading's point and slot, so the next reading
            // can be joined to it.
            Point point0 = null;
            int hours0 = 0;

            for (int i = 0; i < ll; i++) {
                HrStatisticsBean hrb = hrbs.get(i);
                // Hour and minute come from the bean's time in the default time zone. Example:
                // 14:37 gives slot 14 * 6 + 37 / 10 = 87.
                Date d = new Date();
                d.setTime(hrb.getTime());
                int hour = d.getHours();
                int mins = d.getMinutes() / 10;
                int j = hour * 6 + mins;
                Point point = getPoint(hrb.getAvgHr(), j);

                // Two readings are joined only when the slot gap is under 6, that is under one
                // hour. Slot 87 after 82 is joined, but after 81 it is not. A step back in time
                // gives a negative gap and is also joined.
                if (point0 != null && j - hours0 < 6) {
                    canvas1.drawLine(point.x, point.y, point0.x, point0.y, linePaint);
                    canvas1.drawCircle(point0.x, point0.y, radius, linePaint);
                    // These 2dp dots go on the view canvas beneath the bitmap, centred inside the
                    // holes of radius cut in canvas1; bgPaint still carries the gradient shader
                    // set above.
                    bgPaint.setColor(bgColor);
                    canvas.drawCircle(point0.x, point0.y, ScreenUtil.dip2px(context, 2f), bgPaint);
                }
                canvas1.drawCircle(point.x, point.y, radius, linePaint);
                bgPaint.setColor(bgColor);
                canvas.drawCircle(point.x, point.y, ScreenUtil.dip2px(context, 2f), bgPaint);
                point0 = point;
                hours0 = j;

            }
            canvas.drawBitmap(bitmap, 0, 0, null);
        } else {
            // The text is centred horizontally, with its baseline 7dp below the middle of the plot
            // area, above the label band.
            String empty = context.getResources().getString(R.string.app_empty_rate);
            canvas.drawText(empty, width / 2 - emptyPaint.measureText(empty) / 2, (height - bottomTextHeight) / 2 + ScreenUtil.dip2px(context, 7f), emptyPaint);
        }

    }

    /**
     * Maps a rate and a slot to pixels. x is touchPadding plus j slot widths. y runs from
     * topHeight at max down to topHeight + (max - min) * eachHeight at min, and rates outside the
     * range are clamped to those edges. The int casts truncate. Example: max 160, min 40,
     * eachHeight 1, rate 100 and slot 72 give x = touchPadding + 72 * eachWidth and y = topHeight
     * + 60.
     */
    private Point getPoint(int hrbs, int j) {
        Point point = new Point();
        point.x = (int) (touchPadding + j * eachWidth);
        if (hrbs < min) {//低于最低心率，居于最底端
            point.y = (int) (this.topHeight + (this.max - this.min) * eachHeight);
        } else if (hrbs > max) {//高于最高心率，居于最顶端
            point.y = (int) this.topHeight + 0;
        } else {//中间就中间
            point.y = (int) (this.topHeight + (this.max - hrbs) * eachHeight);
        }
        return point;
    }
}
