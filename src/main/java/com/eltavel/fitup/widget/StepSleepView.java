/*
 * Draws a round dashboard: a sleep sector made from a masked bitmap, a gradient ring for step or
 * calorie progress, and centred value and unit labels. init reads colours and bitmaps from styled
 * attributes, falling back to app resources, and the setters can replace them later. onMeasure
 * sets the centre and radius that onDraw relies on, so drawing needs measurement to have run.
 * onDraw scales every size from the view's smaller side, and showKcal picks which progress value,
 * colours and unit are shown. The init methods animate a value up from zero by calling the
 * matching setter through its property name.
 */
package com.eltavel.fitup.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.eltavel.fitup.R;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

/**
 * 描述:自定义步数睡眠view
 */
public class StepSleepView extends View {
    private final String tag = "StepSleepView";
    private Bitmap thumbBg;
    private Bitmap thumbFt;
    private Bitmap sleepIc;
    private int sleepCircleBgColor;
    private int sleepCircleBgColor2;
    private int sleepCircleFtBeginColor;
    private int sleepCircleFtEndColor;
    private int sleepCircleFtBeginColor2;
    private int sleepCircleFtEndColor2;
    private int valueColor;
    private int unitColor;
    private int height;
    private int width;
    private Paint thumbPaint;
    private Paint circlePaint;
    private Paint outCirclePaint;
    private Paint textPaint;
    private Paint textPaint2;
    /**
     * Half the smaller measured side; the progress ring is drawn inset from it.
     */
    private int circleRadius;
    private int centerX;
    private int centerY;
    /**
     * Divisor for the step ratio in onDraw. setTargetStep keeps it positive, so the division never
     * uses zero.
     */
    private int targetStep = 10 * 1000;
    private int targetKcal = 1000;
    private int step = 0;
    private int kcal = 0;
    /**
     * Already truncated to one decimal by setSleep. 12 hours fills the whole sector.
     */
    private float sleepHour = 0;
    private Context context;
    /**
     * Read in onDraw to choose between kcal and step for the ring colours, the ratio and the
     * centre labels.
     */
    private boolean showKcal;

    public void setThumbBg(Drawable thumbBg) {
        // The drawable must be a BitmapDrawable, because it is cast. Its bitmap is rescaled on
        // every draw.
        this.thumbBg = ((BitmapDrawable) thumbBg).getBitmap();
        invalidate();
    }

    public void setThumbFt(Drawable thumbFt) {
        this.thumbFt = ((BitmapDrawable) thumbFt).getBitmap();
        invalidate();
    }

    public void setSleepCircleBgColor(int sleepCircleBgColor) {
        this.sleepCircleBgColor = sleepCircleBgColor;
        invalidate();
    }

    public void setSleepCircleBg2Color(int color) {
        this.sleepCircleBgColor2 = color;
        invalidate();
    }

    public void setSleepCircleBgColor2(int sleepCircleBgColor2) {
        this.sleepCircleBgColor2 = sleepCircleBgColor2;
        invalidate();
    }

    public void setSleepCircleFtBeginColor(int sleepCircleFtBeginColor) {
        this.sleepCircleFtBeginColor = sleepCircleFtBeginColor;
        invalidate();
    }

    public void setSleepCircleFtEndColor(int sleepCircleFtEndColor) {
        this.sleepCircleFtEndColor = sleepCircleFtEndColor;
        invalidate();
    }

    public void setSleepCircleFtBeginColor2(int sleepCircleFtBeginColor2) {
        this.sleepCircleFtBeginColor2 = sleepCircleFtBeginColor2;
        invalidate();
    }

    public void setSleepCircleFtEndColor2(int sleepCircleFtEndColor2) {
        this.sleepCircleFtEndColor2 = sleepCircleFtEndColor2;
        invalidate();
    }

    public void setValueColor(int valueColor) {
        this.valueColor = valueColor;
        if (textPaint != null) {
            textPaint.setColor(valueColor);
        }
        invalidate();
    }

    public void setUnitColor(int unitColor) {
        this.unitColor = unitColor;
        if (textPaint2 != null) {
            textPaint2.setColor(unitColor);
        }
        invalidate();
    }

    public void setSleepIc(Drawable sleepIc) {
        this.sleepIc = ((BitmapDrawable) sleepIc).getBitmap();
        invalidate();
    }

    public void setStep(int step) {
        this.step = step;
        invalidate();
    }

    public void setKcal(int kcal) {
        this.kcal = kcal;
        invalidate();
    }


    public void setShowKcal(boolean show){
        this.showKcal = show;
    }

    public void setTargetStep(int step) {
        // Zero or a negative value falls back to 10000, so the ratio never divides by zero.
        if (step > 0) {
            this.targetStep = step;
        } else {
            this.targetStep = 10 * 1000;
        }
    }

    public void setTargetKcal(int kcal) {
        // Zero or a negative value falls back to 1000, for the same divide-by-zero reason as the
        // step target.
        if (kcal > 0) {
            this.targetKcal = kcal;
        } else {
            this.targetKcal = 1000;
        }
    }

    public void setSleep(float sleepHour) {
        // The value is stored truncated, so 7.86 is kept and shown as 7.8.
        this.sleepHour = convert(sleepHour);
        invalidate();
    }



    public void initStep(int value) {
        AnimatorSet animatorSet = new AnimatorSet();
        // ObjectAnimator finds setStep from the property name "step", so each frame stores the
        // value and redraws. An animation from 0 to 5000 passes through about 2500 after 500 ms.
        ObjectAnimator valueAnimator = ObjectAnimator.ofInt(this, "step", 0, value);
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(valueAnimator);
        animatorSet.start();
    }

    public void initKcal(int value) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator valueAnimator = ObjectAnimator.ofInt(this, "kcal", 0, value);
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(valueAnimator);
        animatorSet.start();
    }

    public void initSleep(float value) {
        AnimatorSet animatorSet = new AnimatorSet();
        // The property name "sleep" maps to setSleep, so every animated frame is also truncated to
        // one decimal.
        ObjectAnimator valueAnimator = ObjectAnimator.ofFloat(this, "sleep", 0, value);
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(valueAnimator);
        animatorSet.start();
    }

    public StepSleepView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }


    public StepSleepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public StepSleepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        // The indexes used below follow the order of attributes in the StepSleepView styleable.
        // Some colours are read out of their order, for example index 6 for the end colour before
        // index 5.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StepSleepView);
        // A drawable set here must be a BitmapDrawable, because it is cast. A missing attribute
        // yields null and the bundled resource is used instead.
        BitmapDrawable d1 = (BitmapDrawable) typedArray.getDrawable(0);
        if (d1 != null) {
            thumbBg = d1.getBitmap();
        } else {
            thumbBg = BitmapFactory.decodeResource(getResources(), R.drawable.home_sleepcircle_grey);
        }
        BitmapDrawable d2 = (BitmapDrawable) typedArray.getDrawable(1);
        if (d2 != null) {
            thumbFt = d2.getBitmap();
        } else {
            thumbFt = BitmapFactory.decodeResource(getResources(), R.drawable.home_sleepcircle);
        }
        sleepCircleBgColor = typedArray.getColor(2, getResources().getColor(R.color.nor_cl_home_pager_circle_bg));
        sleepCircleBgColor2 = typedArray.getColor(3, getResources().getColor(R.color.nor_cl_home_pager_circle_bg2));
        sleepCircleFtBeginColor = typedArray.getColor(4, getResources().getColor(R.color.nor_cl_home_pager_circle_begin));
        sleepCircleFtEndColor = typedArray.getColor(6, getResources().getColor(R.color.nor_cl_home_pager_circle_end));
        sleepCircleFtBeginColor2 = typedArray.getColor(5, getResources().getColor(R.color.nor_cl_home_pager_circle_begin2));
        sleepCircleFtEndColor2 = typedArray.getColor(7, getResources().getColor(R.color.nor_cl_home_pager_circle_end2));
        valueColor = typedArray.getColor(9, getResources().getColor(R.color.nor_cl_home_pager_value));
        unitColor = typedArray.getColor(8, getResources().getColor(R.color.nor_cl_home_pager_unit));
        BitmapDrawable d = (BitmapDrawable) typedArray.getDrawable(10);
        if (d != null) {
            sleepIc = d.getBitmap();
        } else {
            sleepIc = BitmapFactory.decodeResource(getResources(), R.drawable.ic_home_sleep_normal);
        }
        // The TypedArray is recycled only after every index has been read.
        typedArray.recycle();

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setAntiAlias(true);

        outCirclePaint = new Paint();
        outCirclePaint.setStyle(Paint.Style.STROKE);
        outCirclePaint.setAntiAlias(true);
        // A round cap gives the progress arc rounded ends.
        outCirclePaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint();
        textPaint.setColor(valueColor);
        textPaint.setAntiAlias(true);
        Typeface fontFamily = TypeFaceUtil.getInstance(context).getDinot_medium();
        textPaint.setTypeface(fontFamily);

        textPaint2 = new Paint();
        textPaint2.setColor(unitColor);
        textPaint2.setAntiAlias(true);


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both spec sizes are used as they are, whatever the measure mode. A 600×400 spec gives a
        // centre of (300, 200) and a radius of 200.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        centerX = width / 2;
        centerY = height / 2;
        circleRadius = Math.min(width, height) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Layout was designed for a 226.7dp square; everything scales from that
        float scale = Math.min(width, height) / (float) ScreenUtil.dip2px(context, 226.7f);
        // A resized copy is made on every draw.
        Bitmap resizeBgSh = BitmapUtil.resizeBitmap(thumbBg, scale);
        canvas.drawBitmap(resizeBgSh, centerX - resizeBgSh.getWidth() / 2, centerY - resizeBgSh.getHeight() / 2, thumbPaint);
        RectF rectF0 = new RectF();
        rectF0.left = centerX - resizeBgSh.getWidth() / 2;
        rectF0.right = centerX + resizeBgSh.getWidth() / 2;
        // The top and bottom also use the bitmap width, so the arc bounds are a square around the
        // centre.
        rectF0.top = centerY - resizeBgSh.getWidth() / 2;
        rectF0.bottom = centerY + resizeBgSh.getWidth() / 2;
        // Sleep sector (12 h = full circle) is used as a mask for the foreground bitmap
        int layers = canvas.saveLayer(rectF0.left, rectF0.top, rectF0.right, rectF0.bottom, null, Canvas.ALL_SAVE_FLAG);
        thumbPaint.setFilterBitmap(false);
        // The sector starts at the top (-90°) and sweeps clockwise: 6 hours gives 180°. Canvas
        // draws the full oval when the sweep reaches 360° or more.
        canvas.drawArc(rectF0, -90, sleepHour / 12 * 360, true, thumbPaint);
        // With SRC_IN, the foreground bitmap shows only where the sector was painted in this
        // layer.
        thumbPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Bitmap resizeThumbFt = BitmapUtil.resizeBitmap(thumbFt, scale);
        canvas.drawBitmap(resizeThumbFt, centerX - resizeThumbFt.getWidth() / 2, centerY - resizeThumbFt.getHeight() / 2, thumbPaint);
        // The xfermode is cleared before the layer is restored, because thumbPaint is reused later
        // for normal drawing.
        thumbPaint.setXfermode(null);
        canvas.restoreToCount(layers);

        RectF rectF2 = new RectF();
        // The ring centre line sits 18.7dp·scale inside circleRadius, so the 12dp-wide stroke
        // stays inside the view.
        rectF2.left = centerX - (circleRadius - ScreenUtil.dip2px(context, 18.7f) * scale);
        rectF2.right = centerX + (circleRadius - ScreenUtil.dip2px(context, 18.7f) * scale);
        rectF2.top = centerY - (circleRadius - ScreenUtil.dip2px(context, 18.7f) * scale);
        rectF2.bottom = centerY + (circleRadius - ScreenUtil.dip2px(context, 18.7f) * scale);

        int[] colors;
        if (showKcal){
            circlePaint.setColor(sleepCircleBgColor2);
            // Begin, end, end, begin makes the gradient symmetric, so its colours match where 0°
            // meets 360° and no seam appears at the top.
            colors = new int[]{sleepCircleFtBeginColor2, sleepCircleFtEndColor2, sleepCircleFtEndColor2, sleepCircleFtBeginColor2};
        }else{
            circlePaint.setColor(sleepCircleBgColor);
            colors = new int[]{sleepCircleFtBeginColor, sleepCircleFtEndColor, sleepCircleFtEndColor, sleepCircleFtBeginColor};
        }
        SweepGradient sweepGradient = new SweepGradient(centerX, centerY, colors, null);
        Matrix localMatrix = new Matrix();
        // SweepGradient starts at 3 o'clock; rotating it by -90° lines its start up with the arc,
        // which starts at 12 o'clock.
        localMatrix.setRotate(-90, centerX, centerY);
        sweepGradient.setLocalMatrix(localMatrix);
        outCirclePaint.setStrokeWidth(ScreenUtil.dip2px(context, 12) * scale);
        outCirclePaint.setShader(sweepGradient);
        float ratio;
        if (showKcal){
             ratio = (float) kcal / targetKcal;
        }else{
             // For 2500 of 10000 steps the ratio is 0.25, which gives a 90° arc.
             ratio = (float) step / targetStep;
        }
        // Only the background track is drawn at zero. Ratios of 1 or more are clamped to one full
        // turn.
        if (ratio == 0) {
            circlePaint.setStrokeWidth(ScreenUtil.dip2px(context, 12) * scale);
            canvas.drawCircle(centerX, centerY, circleRadius - ScreenUtil.dip2px(context, 18.7f) * scale, circlePaint);
        } else if (ratio >= 1) {
            circlePaint.setStrokeWidth(ScreenUtil.dip2px(context, 12) * scale);
            canvas.drawCircle(centerX, centerY, circleRadius - ScreenUtil.dip2px(context, 18.7f) * scale, circlePaint);
            canvas.drawArc(rectF2, -90, 360, false, outCirclePaint);
        } else {
            circlePaint.setStrokeWidth(ScreenUtil.dip2px(context, 12) * scale);
            canvas.drawCircle(centerX, centerY, circleRadius - ScreenUtil.dip2px(context, 18.7f) * scale, circlePaint);
            canvas.drawArc(rectF2, -90, ratio * 360, false, outCirclePaint);
        }

        TypedValue value = new TypedValue();
        getResources().getValue(R.dimen.size_home_ss_value, value, true);
        // The dimension resource is read as a raw float and converted from sp. Only the value text
        // is then multiplied by scale.
        float valueSize = ScreenUtil.sp2px(context, value.getFloat());
        textPaint.setTextSize(valueSize * scale);
        TypedValue value2 = new TypedValue();
        getResources().getValue(R.dimen.size_home_ss_unit, value2, true);
        float unitSize = ScreenUtil.sp2px(context, value2.getFloat());
        textPaint2.setTextSize(unitSize);
        String stepStr;
        if (showKcal){
            stepStr = kcal + "";
            // Text is centred horizontally by subtracting half its measured width. The value
            // baseline sits 12dp·scale above the centre and the unit baseline 5dp·scale below it.
            canvas.drawText(stepStr, centerX - textPaint.measureText(stepStr) / 2, centerY - ScreenUtil.dip2px(context, 12) * scale, textPaint);
            stepStr = context.getString(R.string.app_min_calorie_unit2);
            canvas.drawText(stepStr, centerX - textPaint2.measureText(stepStr) / 2, centerY + ScreenUtil.dip2px(context, 5) * scale, textPaint2);
        }else{
            stepStr = step + "";
            canvas.drawText(stepStr, centerX - textPaint.measureText(stepStr) / 2, centerY - ScreenUtil.dip2px(context, 12) * scale, textPaint);
            stepStr = context.getString(R.string.app_max_step_unit);
            canvas.drawText(stepStr, centerX - textPaint2.measureText(stepStr) / 2, centerY + ScreenUtil.dip2px(context, 5) * scale, textPaint2);
        }


        // sleepHour is truncated, so this usually shows one decimal place, such as "7.8".
        String sleepStr = sleepHour + "";
        canvas.drawText(sleepStr, centerX - textPaint.measureText(sleepStr) / 2, centerY + ScreenUtil.dip2px(context, 55) * scale, textPaint);
        String sleepUnit = context.getString(R.string.app_hour_unit);
        float width1 = sleepIc.getWidth();
        float width2 = textPaint2.measureText(sleepUnit);
        float space = ScreenUtil.dip2px(context, 7);
        // Sleep icon and hour unit are centred together as one row
        canvas.drawBitmap(sleepIc, centerX - (width1 + width2 + space) / 2, centerY + ScreenUtil.dip2px(context, 59.5f) * scale, textPaint2);
        canvas.drawText(sleepUnit, centerX - (width1 + width2 + space) / 2 + width1 + space, centerY + ScreenUtil.dip2px(context, 72) * scale, textPaint2);

    }


    // Truncates to one decimal place
    private float convert(float sleepHour) {
        // floor rounds toward negative infinity: 7.86 becomes floor(78.6)/10 = 7.8, and -1.25
        // becomes -1.3.
        return ((float) Math.floor(sleepHour * 10)) / 10;
    }
}
