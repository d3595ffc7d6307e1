/*
 * Draws a monthly step-count chart as a custom view: one column per day from a start date, a
 * smooth curve through the daily step totals up to today, a gradient fill under it, and dots on
 * each elapsed day. setData supplies the list, the start date and the full-scale step value, and
 * each color setter updates a paint and redraws. onMeasure fixes the size and margins that onDraw
 * turns into per-day x spacing and per-step y scale, and getPoint and the touch code reuse those
 * same scales to map between days and pixels. Holding a finger on a day for 500 ms (MyRunnable
 * calling checkMove) shows a popup with that day's date, steps and calories, which then follows
 * the finger until release.
 */
package com.eltavel.fitup.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.StepCountBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class CareMonthStepView extends View {

    private final Context context;
    private Paint textPaint;//文字画笔
    private Paint bgPaint;//背景
    private Paint pointPaint;//节点
    private Paint pointPaint2;//节点

    private int textColor;//数字颜色
    private int labelColor;

    /**
     * Full measured height in pixels, set in onMeasure; the plot area is this minus the top and
     * bottom margins.
     */
    private float height;
    /**
     * Top margin in pixels; a day whose steps equal thumb is drawn exactly at this y.
     */
    private float topThumbHeight;
    /**
     * Bottom margin for the date labels; zero steps lands at height minus this value, which is the
     * chart's baseline.
     */
    private float bottomThumbHeight;
    /**
     * Pixels per step, recomputed each draw as plot height over thumb; a 390 px plot with thumb
     * 20000 gives 0.0195, so 10000 steps sit 195 px below the top margin.
     */
    private float itemHeight;

    /**
     * Popup width in pixels; the popup center is clamped by half of it so the box stays between
     * the side paddings.
     */
    private float buoysWidth;
    private int emptyColor;
    private Paint emptyPaint;

    private int thumbColor;
    private int thumbBgColor;
    private Paint thumbPaint;
    private Paint buoysTextPaint;
    private Paint buoysBgPaint;
    /**
     * Bottom edge of the popup box (34 dp); the selection line under the popup starts here.
     */
    private float buoysHeight;
    /**
     * 基准步数
     */
    private int thumb = 20000;
    /**
     * Horizontal insets in pixels; day 0 sits at leftPadding and the last day at width minus
     * rightPadding.
     */
    private float leftPadding;
    private float rightPadding;
    private int pathColor;
    private Paint pathPaint;
    private int beginColor;
    private int endColor;
    private int inColor;
    private int outColor;
    /**
     * Start date passed to DateUtil for the three axis labels; setData replaces it only with a
     * non-empty value.
     */
    private String beginDate = "2017-08-01";
    /**
     * Number of day columns; setData sets it to the list size, or to the day count of the given
     * date's month when the list is null.
     */
    private int defaultDays = 30;
    private float width;
    /**
     * Pixel gap between days, recomputed each draw as the inner width over defaultDays minus one,
     * so the first and last days touch the paddings; 1056 px over 30 days gives about 36.4 px.
     */
    private float itemWidth;
    private List<StepCountBean> scbs;
    /**
     * Index of the day whose popup is shown, or -1 for none; while it is -1 the thumb value is
     * drawn at the top right instead.
     */
    private int buoysIndex = -1;
    /**
     * Posted 500 ms after a touch down to confirm a long press; built once in init and reused for
     * every gesture.
     */
    private MyRunnable runnable;
    /**
     * True from finger down until the gesture ends, or until the finger reaches another day before
     * the long press is confirmed.
     */
    private boolean touchFlag;
    /**
     * Set by checkMove once the hold delay passes; while true, moves drag the popup and the parent
     * is kept from taking the gesture.
     */
    private boolean flag;
    private TouchListener listener;

    /**
     * Each constructor keeps the context for the later dp and sp conversions and resource lookups,
     * then builds every paint through init.
     */
    public CareMonthStepView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public CareMonthStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public CareMonthStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    /**
     * 数字颜色
     */
    public void setTextColor(int color) {
        // onDraw reads only the paints, so each setter must push the color into its paint; this
        // one colors the three axis date labels.
        textColor = color;
        textPaint.setColor(color);
        invalidate();
    }

    /**
     * 文字颜色
     */
    public void setLabelColor(int color) {
        // The label color goes to thumbPaint, which draws the thumb value at the top right.
        labelColor = color;
        thumbPaint.setColor(color);
        invalidate();
    }

    /**
     * 空白颜色
     */
    public void setEmptyColor(int color) {
        emptyColor = color;
        emptyPaint.setColor(emptyColor);
        invalidate();
    }

    /**
     * 当前阈值颜色
     */
    public void setThumbColor(int color) {
        // Popup text color: date, divider, labels and values all use buoysTextPaint.
        thumbColor = color;
        buoysTextPaint.setColor(color);
        invalidate();
    }

    /**
     * 当前阈值背景颜色
     */
    public void setThumbBgColor(int color) {
        // Fills the popup box and draws the selection lines above and below the chosen dot.
        thumbBgColor = color;
        buoysBgPaint.setColor(color);
        invalidate();
    }

    /**
     * 线条颜色
     */
    public void setPathColor(int color) {
        pathColor = color;
        pathPaint.setColor(color);
        invalidate();
    }

    public void setBeginColor(int beginColor) {
        // Only stored, as the gradient is rebuilt from beginColor and endColor on every draw.
        this.beginColor = beginColor;
        invalidate();
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
        invalidate();
    }

    public void setInColor(int inColor) {
        this.inColor = inColor;
        // Inner 2 dp dot of each day.
        pointPaint2.setColor(inColor);
        invalidate();
    }


    public void setOutColor(int outColor) {
        this.outColor = outColor;
        // Outer 3 dp dot of each day, and the 1 dp center mark on the selected day.
        pointPaint.setColor(outColor);
        invalidate();
    }

    /**
     * 设置监听
     */
    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the popup only when no touch is active, and redraws only if one was shown; touchFlag
     * is cleared in either case, so callers that clear touchFlag first always remove the popup.
     */
    private void dismissBuoys() {
        if (!touchFlag) {
            if (buoysIndex != -1) {
                buoysIndex = -1;
                invalidate();
            }
        }
        touchFlag = false;
    }

    /**
     * 设置数据
     */
    public void setData(List<StepCountBean> scbs, String beginDate, int thumb) {
        // beginDate must be non-null, since isEmpty is called on it; when scbs is null the day
        // count comes from the passed date, not the stored one. thumb sets the value drawn at the
        // plot's top edge, and steps above it land above the top margin.
        this.scbs = scbs;
        if (!beginDate.isEmpty()) {
            this.beginDate = beginDate;
        }
        if (scbs == null) {
            defaultDays = DateUtil.getDayCountOfMonth(beginDate);
        } else {
            defaultDays = scbs.size();
        }
        this.thumb = thumb;
        invalidate();
    }

    /**
     * 销毁
     */
    public void release() {
        // Cancels a pending long-press check and drops the listener; the runnable itself is kept,
        // so later touches still post it.
        if (runnable != null) {
            removeCallbacks(runnable);
        }
        listener = null;
    }

    private void init(Context context, AttributeSet attrs) {
        // Each color is read by its styleable index, falling back to its color resource when the
        // attribute is absent; the array is recycled once all ten are read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CareMonthStepView);
        textColor = ta.getColor(7, getResources().getColor(R.color.nor_cl_care_stat_text));
        labelColor = ta.getColor(3, getResources().getColor(R.color.nor_cl_care_stat_label));
        emptyColor = ta.getColor(1, getResources().getColor(R.color.nor_cl_care_stat_empty));
        thumbColor = ta.getColor(8, getResources().getColor(R.color.nor_cl_care_stat_thumb));
        thumbBgColor = ta.getColor(9, getResources().getColor(R.color.nor_cl_care_stat_thumb_bg));
        pathColor = ta.getColor(4, getResources().getColor(R.color.nor_cl_care_stat_path));
        beginColor = ta.getColor(0, getResources().getColor(R.color.nor_cl_care_stat_begin));
        endColor = ta.getColor(2, getResources().getColor(R.color.nor_cl_care_stat_end));
        outColor = ta.getColor(6, getResources().getColor(R.color.nor_cl_care_stat_point_out));
        inColor = ta.getColor(5, getResources().getColor(R.color.nor_cl_care_stat_point_in));

        ta.recycle();
        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setTextSize(ScreenUtil.sp2px(context, 11.5f));
        thumbPaint.setColor(labelColor);
        //线条画笔
        pathPaint = new Paint();
        pathPaint.setAntiAlias(true);
        pathPaint.setStrokeWidth(ScreenUtil.dip2px(context, 2f));
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setColor(pathColor);

        //背景
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(outColor);

        pointPaint2 = new Paint();
        pointPaint2.setAntiAlias(true);
        pointPaint2.setStyle(Paint.Style.FILL);
        pointPaint2.setColor(inColor);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        textPaint.setColor(textColor);

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));

        //阈值背景画笔
        buoysBgPaint = new Paint();
        buoysBgPaint.setAntiAlias(true);
        buoysBgPaint.setStyle(Paint.Style.FILL);
        buoysBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1f));
        buoysBgPaint.setColor(thumbBgColor);

        // The popup width resource holds a plain float, so it is read raw through TypedValue and
        // then converted from dp to pixels.
        TypedValue typedValue = new TypedValue();
        getResources().getValue(R.dimen.step_month_buoys_width, typedValue, true);
        float buoysWidthFactor = typedValue.getFloat();
        buoysWidth = ScreenUtil.dip2px(context, buoysWidthFactor);
        buoysHeight = ScreenUtil.dip2px(context, 34f);

        buoysTextPaint = new Paint();
        buoysTextPaint.setAntiAlias(true);
        buoysTextPaint.setColor(thumbColor);

        runnable = new MyRunnable(this);
    }

    /**
     * Runs from MyRunnable 500 ms after a down; if the finger still counts as down it confirms the
     * long press and redraws, so the day preselected in onTouchEvent now gets its popup.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are taken as given whatever the mode, so the view fills what the parent
        // offers; margins are converted to pixels here for onDraw.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        width = widthSize;
        height = heightSize;
        setMeasuredDimension((int) width, (int) height);

        topThumbHeight = ScreenUtil.dip2px(context, 40f);
        bottomThumbHeight = ScreenUtil.dip2px(context, 30f);

        leftPadding = ScreenUtil.dip2px(context, 4);
        rightPadding = ScreenUtil.dip2px(context, 4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both scales are rebuilt here before any drawing because getPoint, the dots and the touch
        // mapping all read them.
        itemHeight = (height - topThumbHeight - bottomThumbHeight) / thumb;
        itemWidth = (width - leftPadding - rightPadding) / (defaultDays -1);
        // The thumb value is hidden while a popup is shown; it is right-aligned with its baseline
        // at 30 dp.
        if (buoysIndex == -1){
            canvas.drawText(thumb + "",width - thumbPaint.measureText(thumb + ""),ScreenUtil.dip2px(context,30),thumbPaint);
        }
        //左文字
        String beginD = DateUtil.getMonthDay(beginDate, 0);
        // Left label is the start date; the middle label uses offset defaultDays / 2 - 1, which
        // for 30 days is column 14, centered on that column's x.
        if (!beginD.isEmpty()) {
            canvas.drawText(beginD, 0, height-bottomThumbHeight/3, textPaint);
        }
        //中间文字
        String middleD = DateUtil.getMonthDay(beginDate, defaultDays / 2 - 1);
        if (!middleD.isEmpty()) {
            canvas.drawText(middleD, (leftPadding + itemWidth * (defaultDays / 2 - 1)) - textPaint.measureText(middleD) / 2, height-bottomThumbHeight/3, textPaint);
        }

        //右文字
        String endD = DateUtil.getMonthDay(beginDate, defaultDays - 1);
        if (!middleD.isEmpty()) {
            canvas.drawText(endD, width - textPaint.measureText(endD), height-bottomThumbHeight/3, textPaint);
        }

        if (scbs != null && scbs.size() > 0) {
            // Draws no more than min(defaultDays, list size) days.
            int count = defaultDays;
            if (scbs.size() <= defaultDays) {
                count = scbs.size();
            }
            Path path = new Path();
            Path pathBg = new Path();
            int lastIndex = 0;
            int sum = 0;
            // Each elapsed day adds a cubic segment to the next day's point with both control
            // points at the horizontal midpoint, the first at the start height and the second at
            // the end height, so the curve leaves and enters each point flat; for (12,315) to
            // (48,200) the controls are (30,315) and (30,200). pathBg follows the same curve 1 dp
            // lower.
            for (int index = 0; index < count; index++) {
                StepCountBean stepCountBean = scbs.get(index);
                if (DateUtil.getDate(stepCountBean.getDate()) < DateUtil.getDate(DateUtil.getTodayDate())) {
                    sum += stepCountBean.getStepSum();
                    Point point = getPoint(stepCountBean.getStepSum(), index);
                    Point point2 = point;
                    // For the last column point2 stays equal to point, giving a zero-length
                    // segment.
                    if (index != count - 1) {
                        point2 = getPoint(scbs.get(index + 1).getStepSum(), index + 1);
                    }
                    Point middle1 = new Point();
                    Point middle2 = new Point();
                    middle1.x = (point.x + point2.x) / 2;
                    middle1.y = point.y;
                    middle2.x = middle1.x;
                    middle2.y = point2.y;
                    // Only index 0 starts the paths; later days continue from the end of the
                    // previous segment, which is already their own point.
                    if (index == 0) {
                        path.moveTo(point.x, point.y);
                        pathBg.moveTo(point.x, point.y + ScreenUtil.dip2px(context, 1));
                    }
                    path.cubicTo(middle1.x, middle1.y, middle2.x, middle2.y, point2.x, point2.y);
                    pathBg.cubicTo(middle1.x, middle1.y + ScreenUtil.dip2px(context, 1), middle2.x, middle2.y + ScreenUtil.dip2px(context, 1), point2.x, point2.y + ScreenUtil.dip2px(context, 1));
                } else if (DateUtil.getDate(stepCountBean.getDate()) == DateUtil.getDate(DateUtil.getTodayDate())) {
                    sum += stepCountBean.getStepSum();
                    Point point = getPoint(stepCountBean.getStepSum(), index);
                    Point middle1 = new Point();
                    middle1.x = (point.x + point.x) / 2;
                    middle1.y = point.y;
                    Point middle2 = new Point();
                    middle2.x = middle1.x;
                    middle2.y = point.y;
                    if (index == 0) {
                        path.moveTo(point.x, point.y);
                        pathBg.moveTo(point.x, point.y + ScreenUtil.dip2px(context, 1));
                    }
                    path.cubicTo(middle1.x, middle1.y, middle2.x, middle2.y, point.x, point.y);
                    pathBg.cubicTo(middle1.x, middle1.y + ScreenUtil.dip2px(context, 1), middle2.x, middle2.y + ScreenUtil.dip2px(context, 1), point.x, point.y + ScreenUtil.dip2px(context, 1));
                } else {
                    // 遇到未来日期时，背景闭合到该位置
                    lastIndex = index;
                    // The first future day ends the loop with lastIndex on that day; the previous
                    // segment already runs to its point, so the fill closes there.
                    break;
                }
                lastIndex = index;
            }
            // When the drawn days sum to zero steps the empty message is shown instead, centered
            // in the plot and shifted 7 dp down, and the method returns before the listener is
            // called.
            if (sum <= 0) {
                String str = context.getResources().getString(R.string.app_empty_step);
                canvas.drawText(str, width / 2 - emptyPaint.measureText(str) / 2,
                        topThumbHeight + (height - topThumbHeight - bottomThumbHeight) / 2 + ScreenUtil.dip2px(context, 7),
                        emptyPaint);
                return;
            }

            // Closes the fill: straight down at lastIndex to the baseline, back along it to
            // leftPadding, then up to 1 dp below day 0's point.
            pathBg.lineTo(leftPadding + itemWidth * lastIndex, height - bottomThumbHeight);
            pathBg.lineTo(leftPadding, height - bottomThumbHeight);
            pathBg.lineTo(leftPadding, topThumbHeight + (thumb - scbs.get(0).getStepSum()) * itemHeight + ScreenUtil.dip2px(context, 1));

            // Vertical gradient from the top margin (beginColor) to the baseline (endColor),
            // clamped beyond them; built each draw so color setters take effect.
            LinearGradient linearGradient = new LinearGradient(0, topThumbHeight, 0, height - bottomThumbHeight, beginColor, endColor, Shader.TileMode.CLAMP);
            bgPaint.setShader(linearGradient);
            canvas.drawPath(pathBg, bgPaint);
            canvas.drawPath(path, pathPaint);
            // Dots go only on days up to today; future columns stay bare.
            for (int index = 0; index < count; index++) {
                StepCountBean stepCountBean = scbs.get(index);
                if (DateUtil.getDate(stepCountBean.getDate()) <= DateUtil.getDate(DateUtil.getTodayDate())) {
                    canvas.drawCircle(leftPadding + itemWidth * index, topThumbHeight + (thumb - stepCountBean.getStepSum()) * itemHeight, ScreenUtil.dip2px(context, 3), pointPaint);
                    canvas.drawCircle(leftPadding + itemWidth * index, topThumbHeight + (thumb - stepCountBean.getStepSum()) * itemHeight, ScreenUtil.dip2px(context, 2), pointPaint2);
                    if (index == buoysIndex) {
                        //画线
                        canvas.drawLine(leftPadding + itemWidth * index,
                                buoysHeight,
                                leftPadding + itemWidth * index,
                                topThumbHeight + (thumb - scbs.get(index).getStepSum()) * itemHeight - ScreenUtil.dip2px(context, 4),
                                buoysBgPaint);
                        // The upper line stops 4 dp above the dot; the lower line is drawn only
                        // for nonzero steps and only when 4 dp below the dot is still above the
                        // baseline.
                        if (stepCountBean.getStepSum() != 0 && topThumbHeight + (thumb - stepCountBean.getStepSum()) * itemHeight +
                                ScreenUtil.dip2px(context, 4) < height - bottomThumbHeight) {
                            canvas.drawLine(leftPadding + itemWidth * index, topThumbHeight + (thumb - stepCountBean.getStepSum()) * itemHeight +
                                    ScreenUtil.dip2px(context, 4), leftPadding + itemWidth * index, height - bottomThumbHeight, buoysBgPaint);
                        }
                        canvas.drawCircle(leftPadding + itemWidth * index, topThumbHeight + (thumb - stepCountBean.getStepSum()) * itemHeight, ScreenUtil.dip2px(context, 1), pointPaint);
                        // The popup center is the day's x clamped inside the paddings; with
                        // leftPadding 12 and buoysWidth 540 px, day 0 at x 12 moves to 282, so the
                        // box spans 12 to 552.
                        float x = leftPadding + index * itemWidth;
                        float right;
                        float left;
                        if (x < leftPadding + buoysWidth / 2) {
                            x = leftPadding + buoysWidth / 2;
                        } else if (x > width - rightPadding - buoysWidth / 2) {
                            x = width - rightPadding - buoysWidth / 2;
                        }
                        right = x + buoysWidth / 2;
                        left = x - buoysWidth / 2;
                        //画背景
                        canvas.drawRoundRect(new RectF(left, ScreenUtil.dip2px(context, 1), right, buoysHeight), ScreenUtil.dip2px(context, 5.3f), ScreenUtil.dip2px(context, 5.3f), buoysBgPaint);
                        //画文字
                        buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 9.6f));
                        // Popup contents are placed at dp offsets from the box's left edge: date
                        // at 10, divider at 43, steps at 52.3, calories at 137.3, with labels on a
                        // 12 dp baseline and values on 30 dp.
                        canvas.drawText(DateUtil.formatMd(DateUtil.getDate(stepCountBean.getDate())) + "", x - buoysWidth / 2 + ScreenUtil.dip2px(context, 10), ScreenUtil.dip2px(context, 21), buoysTextPaint);
                        //画竖线
                        canvas.drawLine(x - buoysWidth / 2 + ScreenUtil.dip2px(context, 43),
                                ScreenUtil.dip2px(context, 10),
                                x - buoysWidth / 2 + ScreenUtil.dip2px(context, 43),
                                ScreenUtil.dip2px(context, 24),
                                buoysTextPaint);
                        //步数
                        buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                        // buoysTextPaint is shared by all popup texts, so each one sets both size
                        // and typeface: default face for labels, the medium face for numbers.
                        buoysTextPaint.setTypeface(null);
                        canvas.drawText(context.getString(R.string.app_step_num), x - buoysWidth / 2 + ScreenUtil.dip2px(context, 52.3f), ScreenUtil.dip2px(context, 12), buoysTextPaint);
                        buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 17.6f));
                        buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                        canvas.drawText(stepCountBean.getStepSum() + "", x - buoysWidth / 2 + ScreenUtil.dip2px(context, 52.3f), ScreenUtil.dip2px(context, 30), buoysTextPaint);
                        // The unit follows the measured width of the step number plus 2 dp, since
                        // it starts at 54.3 dp against the number's 52.3 dp.
                        float stepSumWidth = buoysTextPaint.measureText(stepCountBean.getStepSum() + "");
                        buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                        buoysTextPaint.setTypeface(null);
                        canvas.drawText(context.getString(R.string.app_setup_step_unit), x - buoysWidth / 2 + stepSumWidth + ScreenUtil.dip2px(context, 54.3f), ScreenUtil.dip2px(context, 30), buoysTextPaint);
                        buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                        buoysTextPaint.setTypeface(null);
                        canvas.drawText(context.getString(R.string.app_calorie2), x - buoysWidth / 2 + ScreenUtil.dip2px(context, 137.3f), ScreenUtil.dip2px(context, 12), buoysTextPaint);
                        buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 17.6f));
                        buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                        // Calories are rounded to a whole number, and the unit is placed after its
                        // measured width the same way as for steps.
                        canvas.drawText(Math.round(stepCountBean.getCalcSum()) + "", x - buoysWidth / 2 + ScreenUtil.dip2px(context, 137.3f), ScreenUtil.dip2px(context, 30), buoysTextPaint);
                        float evNumWidth = buoysTextPaint.measureText(Math.round(stepCountBean.getCalcSum()) + "");
                        buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                        buoysTextPaint.setTypeface(null);
                        canvas.drawText(context.getString(R.string.app_min_calorie_unit2), x - buoysWidth / 2 + evNumWidth + ScreenUtil.dip2px(context, 139.3f), ScreenUtil.dip2px(context, 30), buoysTextPaint);
                    }
                }
            }
            // Called after every draw that has data, not only on touch, so it gets -1 when no
            // popup is shown and the same index on repeated redraws.
            if (listener != null) {
                listener.onTouch(buoysIndex);
            }
        } else {
            // Null or empty list shows the empty message in the plot center.
            String str = context.getResources().getString(R.string.app_empty_step);
            canvas.drawText(str, width / 2 - emptyPaint.measureText(str) / 2,
                    topThumbHeight + (height - topThumbHeight - bottomThumbHeight) / 2 + ScreenUtil.dip2px(context, 7),
                    emptyPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Long press flow: down preselects a day and schedules the check, moves after confirmation
        // drag the selection, and any other action clears it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchFlag = true;
                // x is clamped to the view width before mapping it to a day.
                float x = event.getX();
                if (x < 0) {
                    x = 0;
                } else if (x > width) {
                    x = width;
                }
                // Touch x is mapped to the nearest day slot by rounding, after subtracting
                // leftPadding as getPoint adds it.
                int index = Math.round((x - leftPadding) / itemWidth);
                // With leftPadding 12 and itemWidth 36.4, a touch at x 100 gives 88 / 36.4 = 2.42,
                // which rounds to day 2.
                if (scbs != null && scbs.size() > 0) {
                    // Only listed days up to today can be picked; buoysIndex is set without a
                    // redraw, so nothing shows until checkMove confirms the hold.
                    if (index != buoysIndex && index < scbs.size()) {
                        StepCountBean stepCountBean = scbs.get(index);
                        if (stepCountBean != null && DateUtil.getDate(stepCountBean.getDate()) <= DateUtil.getDate(DateUtil.getTodayDate())) {
                            buoysIndex = index;
                            postDelayed(runnable, 500);
                        }
                    }
                }
                // Returning true keeps the rest of the gesture coming to this view.
                super.onTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                x = event.getX();
                if (x < 0) {
                    x = 0;
                } else if (x > width) {
                    x = width;
                }
                index = Math.round((x - leftPadding) / itemWidth);
                if (index != buoysIndex) {
                    // Confirmed drag: the parent may not intercept, and the popup moves to the new
                    // day if it is not in the future.
                    if (flag) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        if (scbs != null && scbs.size() > 0) {
                            if (index < scbs.size()) {
                                StepCountBean stepCountBean = scbs.get(index);
                                if (stepCountBean != null && DateUtil.getDate(stepCountBean.getDate()) <= DateUtil.getDate(DateUtil.getTodayDate())) {
                                    buoysIndex = index;
                                    invalidate();
                                }
                            }
                        }
                        return true;
                    } else {
                        // Reaching another day before the hold is confirmed counts as a scroll:
                        // the parent may intercept, and clearing touchFlag makes the pending
                        // checkMove do nothing and lets dismissBuoys clear the preselected day.
                        getParent().requestDisallowInterceptTouchEvent(false);
                        touchFlag = false;
                        dismissBuoys();
                    }
                } else {
                    // On the same day a confirmed hold keeps the parent from intercepting.
                    if (flag) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                }
                break;
            // Up, cancel and every other action reset both flags, cancel the pending check and
            // remove the popup; touchFlag is cleared first so dismissBuoys always clears it.
            default:
                getParent().requestDisallowInterceptTouchEvent(false);
                flag = false;
                touchFlag = false;
                removeCallbacks(runnable);
                dismissBuoys();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Maps a step count and day index to pixels with the scales from onDraw, truncating to int;
     * 10000 steps at day 2 with the sample scales gives (84, 315).
     */
    private Point getPoint(int step, int index) {
        Point point = new Point();
        point.y = (int) (topThumbHeight + (thumb - step) * itemHeight);
        point.x = (int) (leftPadding + index * itemWidth);
        return point;
    }

    /**
     * Holds the view weakly, so a post still queued does not keep it strongly reachable; once
     * cleared, run does nothing.
     */
    private static class MyRunnable implements Runnable {

        private final WeakReference<CareMonthStepView> reference;

        MyRunnable(CareMonthStepView careMonthStepView) {
            this.reference = new WeakReference<>(careMonthStepView);
        }

        @Override
        public void run() {
            CareMonthStepView careMonthStepView = reference.get();
            if (careMonthStepView != null) {
                careMonthStepView.checkMove();
            }
        }
    }

    /**
     * Receives buoysIndex from onDraw, -1 when no day is selected.
     */
    public interface TouchListener {
        void onTouch(int index);
    }

}
