/*
 * Draws a month of sleep as one stacked vertical bar per day, with hour labels on the left, three
 * date labels underneath and a rounded buoy box above the bars showing one day's totals. setData
 * stores the day list, the hour scale and the start date, and onDraw turns minutes into hours and
 * hours into pixels using the measured size. onTouchEvent picks the slot under the finger and
 * posts MyRunnable for 500 ms; if the press is still held then, checkMove sets the long-press flag
 * and redraws, so the buoy shows and later moves drag it across days. buoysIndex, touchFlag, flag
 * and itemWidth are shared by these paths, and itemWidth is computed in onDraw and reused to map
 * touch x to a slot. Each draw with nonzero sleep reports buoysIndex to the TouchListener.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.SleepShortBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 月睡眠柱状图
 */
public class CareMonthSleepView extends View {
    //左侧字宽度
    private float leftTextWidth;
    //下部字区域高度
    private float bottomTextHeight;
    //顶部留白高度
    private float topHeight;


    /**
     * Raw sizes taken from the measure specs in onMeasure; onDraw lays everything out from them
     * and onTouchEvent clamps touch x to width.
     */
    private float width;
    private float height;
    //浮标
    private float buoysWidth;
    /**
     * Fixed 34dp band at the top reserved for the buoy box; every vertical position in the plot is
     * offset by topHeight plus this, so bars never run under the box.
     */
    private float buoysHeight;

    private Paint leftTextPaint;
    private Paint bottomTextPaint;

    /**
     * One paint per sleep stage; the shared 9dp stroke width set in init is what turns each
     * drawLine into a bar.
     */
    private Paint deepPaint;
    private Paint lowPaint;
    private Paint eyeMovePaint;
    private Paint awakePaint;

    private Paint emptyPaint;

    /**
     * Fill style draws the rounded box; the 1.3dp stroke width only affects the connector line
     * from the box down to the bar.
     */
    private Paint buoysBgPaint;
    /**
     * Shared by every text run in the buoy; onDraw changes its size and typeface between runs, so
     * each run sets both itself before drawing.
     */
    private Paint buoysTextPaint;

    private int eyeMoveColor;
    private int awakeColor;
    private int lightColor;

    //开始日期
    private String beginDate = "2017-09-01";

    //显示天数（默认一个月）
    private int defaultDays = 30;

    //选中位置（-1为不显示浮标）
    private int buoysIndex = -1;

    //是否处于按下状态
    private boolean touchFlag;
    //长按后进入拖动浮标状态
    private boolean flag;
    /**
     * One instance for every press, so removeCallbacks in onTouchEvent and release can cancel
     * whichever check is pending.
     */
    private MyRunnable runnable;
    //最大值
    private int max = 12;

    private int deepColor;
    private int textColor;
    private int emptyColor;
    private int thumbColor;
    private int thumbBgColor;

    /**
     * Kept for string resources and dp conversions during drawing.
     */
    private final Context context;

    public CareMonthSleepView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public CareMonthSleepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public CareMonthSleepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    /**
     * Each color setter updates both the stored color and the paint that uses it, then
     * invalidates; drawing reads only the paint.
     */
    public void setEyeMoveColor(int color) {
        eyeMoveColor = color;
        eyeMovePaint.setColor(eyeMoveColor);
        invalidate();
    }

    public void setAwakeColor(int color) {
        awakeColor = color;
        awakePaint.setColor(awakeColor);
        invalidate();
    }

    public void setLightColor(int color) {
        lightColor = color;
        lowPaint.setColor(lightColor);
        invalidate();
    }

    public void setDeepColor(int color) {
        deepColor = color;
        deepPaint.setColor(deepColor);
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        leftTextPaint.setColor(textColor);
        bottomTextPaint.setColor(textColor);
        invalidate();
    }

    public void setEmptyColor(int color) {
        emptyColor = color;
        emptyPaint.setColor(emptyColor);
        invalidate();
    }

    /**
     * The thumb color goes to the buoy text paint, which also draws the divider line inside the
     * box.
     */
    public void setThumbColor(int color) {
        thumbColor = color;
        buoysTextPaint.setColor(color);
        invalidate();
    }

    public void setThumbBgColor(int color) {
        thumbBgColor = color;
        buoysBgPaint.setColor(color);
        invalidate();
    }

    /**
     * Called from onDraw rather than onTouchEvent, so it fires on each redraw that has nonzero
     * sleep.
     */
    private TouchListener listener;

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    /**
     * Hides the buoy only when no press is active; both callers clear touchFlag first, so here it
     * always hides a visible buoy, then leaves touchFlag false for the next press.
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
     * monthDay must not be null: isEmpty is called on it, and an empty string keeps the previous
     * beginDate. With a null or empty list, the day count comes from monthDay's month. Otherwise
     * the list length sets the number of slots. max must be nonzero, because the bar height
     * divides by it.
     */
    public void setData(List<SleepShortBean> ssbs, int max, int year, int month, String monthDay) {
        this.ssbs = ssbs;
        this.max = max;
        if (!monthDay.isEmpty()) {
            beginDate = monthDay;
        }
        if (ssbs == null || ssbs.isEmpty()) {
            defaultDays = DateUtil.getDayCountOfMonth(monthDay);
        } else {
            // One slot per entry: bar i sits in slot i, and the bottom labels count days from
            // beginDate with the same offsets.
            defaultDays = ssbs.size();
        }
        invalidate();
    }

    /**
     * Cancels a pending long-press check and drops the listener; the view still draws and takes
     * touches, and setListener can attach a listener again.
     */
    public void release() {
        if (runnable != null) {
            removeCallbacks(runnable);
        }
        listener = null;
    }

    /**
     * Stored as passed to setData; null or empty makes onDraw show the empty message and makes
     * every touch select nothing.
     */
    private List<SleepShortBean> ssbs;

    //x轴每份宽度
    private float itemWidth;

    private void init(Context context, AttributeSet attrs) {
        // Colors are read by raw index, so these indexes must match the attribute order of the
        // CareMonthSleepView styleable; an absent attribute falls back to the color resource.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CareMonthSleepView);
        lightColor = typedArray.getColor(4, getResources().getColor(R.color.nor_cl_sleep_light));
        deepColor = typedArray.getColor(1, getResources().getColor(R.color.nor_cl_sleep_deep));
        eyeMoveColor = typedArray.getColor(3, getResources().getColor(R.color.nor_cl_sleep_eye_move));
        awakeColor = typedArray.getColor(0, getResources().getColor(R.color.nor_cl_sleep_awake));
        textColor = typedArray.getColor(5, getResources().getColor(R.color.nor_cl_care_sleep_text));
        emptyColor = typedArray.getColor(2, getResources().getColor(R.color.nor_cl_care_sleep_empty));
        thumbColor = typedArray.getColor(6, getResources().getColor(R.color.nor_cl_care_sleep_thumb));
        thumbBgColor = typedArray.getColor(7, getResources().getColor(R.color.nor_cl_care_sleep_thumb_bg));
        typedArray.recycle();

        //左侧字宽度
        leftTextWidth = ScreenUtil.dip2px(context, 30);
        //顶部留白高度
        topHeight = ScreenUtil.dip2px(context, 5);
        bottomTextHeight = ScreenUtil.dip2px(context, 30);
        // Bar thickness, shared by the four stage paints.
        float lineWidth = ScreenUtil.dip2px(context, 9);

        leftTextPaint = new Paint();
        leftTextPaint.setAntiAlias(true);
        leftTextPaint.setColor(textColor);
        leftTextPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));


        bottomTextPaint = new Paint();
        bottomTextPaint.setAntiAlias(true);
        bottomTextPaint.setColor(textColor);
        bottomTextPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));


        deepPaint = new Paint();
        deepPaint.setAntiAlias(true);
        deepPaint.setColor(deepColor);
        deepPaint.setStrokeWidth(lineWidth);

        lowPaint = new Paint();
        lowPaint.setAntiAlias(true);
        lowPaint.setColor(lightColor);
        lowPaint.setStrokeWidth(lineWidth);

        eyeMovePaint = new Paint();
        eyeMovePaint.setAntiAlias(true);
        eyeMovePaint.setColor(eyeMoveColor);
        eyeMovePaint.setStrokeWidth(lineWidth);

        awakePaint = new Paint();
        awakePaint.setAntiAlias(true);
        awakePaint.setColor(awakeColor);
        awakePaint.setStrokeWidth(lineWidth);

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));

        buoysBgPaint = new Paint();
        buoysBgPaint.setAntiAlias(true);
        buoysBgPaint.setStyle(Paint.Style.FILL);
        buoysBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1.3f));
        buoysBgPaint.setColor(thumbBgColor);

        TypedValue typedValue = new TypedValue();
        // getFloat reads the value's data as a plain float, then it is converted as dp, so this
        // resource has to hold a float value.
        getResources().getValue(R.dimen.sleep_month_buoys_width, typedValue, true);
        buoysWidth = ScreenUtil.dip2px(context, typedValue.getFloat());

        buoysHeight = ScreenUtil.dip2px(context, 34);

        buoysTextPaint = new Paint();
        buoysTextPaint.setAntiAlias(true);
        buoysTextPaint.setColor(thumbColor);

        runnable = new MyRunnable(this);
    }

    /**
     * Runs 500 ms after a qualifying press through MyRunnable. If the finger is still down it sets
     * flag, which turns later moves into buoy drags, and redraws so the slot chosen on press
     * shows; a released press has cleared touchFlag, so a short tap never shows the buoy.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Spec sizes are taken whatever the mode, so the view always reports exactly the size the
        // parent offers.
        int wsize = MeasureSpec.getSize(widthMeasureSpec);
        int hsize = MeasureSpec.getSize(heightMeasureSpec);
        width = wsize;
        height = hsize;
        setMeasuredDimension(wsize, hsize);
    }

    //plot
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bar slot width: the plot area right of the axis labels split evenly over defaultDays.
        // Example: width 330px, leftTextWidth 30px, 30 days gives 10px per day.
        itemWidth = (width - leftTextWidth) / defaultDays;
        // Pixels per hour: plot height between the buoy band and the date labels divided by max.
        // Example: height 300, top 5, buoy 34 and bottom 30 leave 231px; with max 12 each hour is
        // 19.25px.
        float itemHeight = (height - topHeight - buoysHeight - bottomTextHeight) / max;
        // Ticks are 0, 3, 6 and 9 hours whatever max is, each placed (max - val) hours below the
        // plot top, right-aligned 5.7dp left of the plot edge; the 3dp shift lowers the baseline
        // toward the tick.
        for (int i = 0; i < 12 / 3; i++) {
            int val = i * 3;
            String leftText = val + context.getString(R.string.app_hour_unit_short);
            canvas.drawText(leftText, leftTextWidth - leftTextPaint.measureText(leftText) - ScreenUtil.dip2px(context, 5.7f), topHeight + buoysHeight + (max - val) * itemHeight + ScreenUtil.dip2px(context, 3), leftTextPaint);
        }
        // The max label sits at the top edge of the plot; with max 12 it completes a 0-3-6-9-12
        // scale.
        String leftText = max + context.getString(R.string.app_hour_unit_short);
        canvas.drawText(leftText, leftTextWidth - leftTextPaint.measureText(leftText) - ScreenUtil.dip2px(context, 5.7f), topHeight + buoysHeight + ScreenUtil.dip2px(context, 3), leftTextPaint);

        //draw xTime
        String first = DateUtil.getMonthDay(beginDate, 0);
        // First date at offset 0, left-aligned to the plot edge.
        canvas.drawText(first, leftTextWidth, height - ScreenUtil.dip2px(context, 2), bottomTextPaint);
        // The middle label is day half-1 centered under its slot, whose center is half-0.5 slots
        // from the left. Example: 30 days give half 15, offset 14, centered at 14.5 slots.
        int half = defaultDays / 2;
        String second = DateUtil.getMonthDay(beginDate, half - 1);
        canvas.drawText(second, leftTextWidth + (half - 0.5f) * itemWidth - bottomTextPaint.measureText(second) / 2, height - ScreenUtil.dip2px(context, 2), bottomTextPaint);
        String third = DateUtil.getMonthDay(beginDate, defaultDays - 1);
        // The last date is right-aligned to the view edge, under the last slot.
        canvas.drawText(third, width - bottomTextPaint.measureText(third), height - ScreenUtil.dip2px(context, 2), bottomTextPaint);

        if (ssbs != null && ssbs.size() > 0) {
            // Hours summed over all days, used only to tell whether every day is zero.
            float sum = 0;
            for (int i = 0; i < ssbs.size(); i++) {
                SleepShortBean info = ssbs.get(i);
                // Stage values are minutes, turned into hours to match itemHeight.
                float lightTime = info.getLowSleep() / 60f;
                float deepTime = info.getDeepSleep() / 60f;
                float fastTime = info.getEyeMoveSleep() / 60f;
                float totalTime = info.getTotalSleep() / 60f;
                sum += totalTime;

                float top = 0;
                float bottom = 0;
                float x = leftTextWidth + (i + 0.5f) * itemWidth;

                // Segments stack upward from the baseline at max hours: deep, then light, then eye
                // movement, and awake fills up to the total. Example: deep 120, light 180, eye
                // movement 60 and total 420 minutes give 2h, 3h, 1h and an awake segment from 6h
                // to 7h.
                top = topHeight + buoysHeight + (max - deepTime) * itemHeight;
                bottom = topHeight + buoysHeight + max * itemHeight;
                canvas.drawLine(x, top, x, bottom, deepPaint);
                top = topHeight + buoysHeight + (max - deepTime - lightTime) * itemHeight;
                bottom = topHeight + buoysHeight + (max - deepTime) * itemHeight;
                canvas.drawLine(x, top, x, bottom, lowPaint);
                top = topHeight + buoysHeight + (max - deepTime - lightTime - fastTime) * itemHeight;
                bottom = topHeight + buoysHeight + (max - deepTime - lightTime) * itemHeight;
                canvas.drawLine(x, top, x, bottom, eyeMovePaint);
                top = topHeight + buoysHeight + (max - totalTime) * itemHeight;
                bottom = topHeight + buoysHeight + (max - deepTime - lightTime - fastTime) * itemHeight;
                canvas.drawLine(x, top, x, bottom, awakePaint);
            }
            //draw empty
            if (sum <= 0) {
                // When every day totals zero, the same centered message as for no data is drawn
                // over the flat bars, and the listener is not called.
                String string = context.getResources().getString(R.string.app_empty_sleep);
                canvas.drawText(string, width / 2 - emptyPaint.measureText(string) / 2, topHeight + buoysHeight + (height - topHeight - buoysHeight - bottomTextHeight) / 2 + ScreenUtil.dip2px(context, 7), emptyPaint);
            } else {
                // The range check also rejects -1, the hidden state.
                if (buoysIndex >= 0 && buoysIndex < ssbs.size()) {
                    //draw buoy
                    SleepShortBean info = ssbs.get(buoysIndex);
                    float totalTime = info.getTotalSleep() / 60f;
                    // A zero-total day draws no buoy even when selected; touch handling refuses
                    // such days as well.
                    if (info.getTotalSleep() != 0) {
                        // Connector from the bottom of the buoy band to 1dp above the bar top, at
                        // the bar's own x, so it stays on the bar even when the box below is
                        // clamped.
                        canvas.drawLine(leftTextWidth + (buoysIndex + 0.5f) * itemWidth, buoysHeight, leftTextWidth + (buoysIndex + 0.5f) * itemWidth, topHeight + buoysHeight + (max - totalTime) * itemHeight - ScreenUtil.dip2px(context, 1), buoysBgPaint);
                        float buoysCenterX = leftTextWidth + (buoysIndex + 0.5f) * itemWidth;
                        // Keeps the box inside the plot horizontally. Example: buoysWidth 160,
                        // leftTextWidth 30 and a bar center at 50 move the box center to 110, so
                        // the box spans 30 to 190 while the connector stays at 50.
                        if (buoysCenterX < leftTextWidth + buoysWidth / 2) {
                            buoysCenterX = leftTextWidth + buoysWidth / 2;
                        } else if (buoysCenterX > width - buoysWidth / 2) {
                            buoysCenterX = width - buoysWidth / 2;
                        }
                        canvas.drawRoundRect(new RectF(buoysCenterX - buoysWidth / 2, 0, buoysCenterX + buoysWidth / 2, buoysHeight), ScreenUtil.dip2px(context, 6.7f), ScreenUtil.dip2px(context, 6.7f), buoysBgPaint);
                        // Divider 86.7dp from the box's left edge, between the date and total
                        // column and the light and deep column, drawn with the text paint's
                        // current settings.
                        canvas.drawLine(buoysCenterX - buoysWidth / 2 + ScreenUtil.dip2px(context, 86.7f), ScreenUtil.dip2px(context, 4), buoysCenterX - buoysWidth / 2 + ScreenUtil.dip2px(context, 86.7f), buoysHeight - ScreenUtil.dip2px(context, 4), buoysTextPaint);

                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 9.6f));
                        String date = DateUtil.formatMd(DateUtil.getDate(info.getDate()));
                        float textWidth1 = buoysTextPaint.measureText(date);
                        // Left column, first row at baseline 14dp: the date, then the total label
                        // right after its measured width.
                        canvas.drawText(date, buoysCenterX - buoysWidth / 2 + ScreenUtil.dip2px(context, 10), ScreenUtil.dip2px(context, 14), buoysTextPaint);
                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                        buoysTextPaint.setTypeface(null);
                        canvas.drawText(context.getString(R.string.app_total_sleep_time_short), buoysCenterX - buoysWidth / 2 + ScreenUtil.dip2px(context, 10) + textWidth1, ScreenUtil.dip2px(context, 14), buoysTextPaint);

                        // Second row at baseline 29dp: hours and minutes of the total as number
                        // and unit pairs, numbers in the larger medium typeface and units in the
                        // default one, each placed after the measured widths before it plus
                        // growing 1dp steps. Example: 425 minutes print 7 and 5.
                        int totalTimes = info.getTotalSleep();
                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 17.7f));
                        buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                        String str1 = totalTimes / 60 + "";
                        float textWidth2 = buoysTextPaint.measureText(str1);
                        canvas.drawText(str1, buoysCenterX - buoysWidth / 2 + ScreenUtil.dip2px(context, 10), ScreenUtil.dip2px(context, 29), buoysTextPaint);
                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 8.3f));
                        buoysTextPaint.setTypeface(null);

                        String str2 = context.getString(R.string.app_hour_unit_short);
                        float textWidth3 = buoysTextPaint.measureText(str2);
                        canvas.drawText(str2, buoysCenterX - buoysWidth / 2 + ScreenUtil.dip2px(context, 11) + textWidth2, ScreenUtil.dip2px(context, 29), buoysTextPaint);

                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 17.7f));
                        buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                        String str3 = totalTimes % 60 + "";
                        float textWidth4 = buoysTextPaint.measureText(str3);
                        canvas.drawText(str3, buoysCenterX - buoysWidth / 2 + ScreenUtil.dip2px(context, 12) + textWidth2 + textWidth3, ScreenUtil.dip2px(context, 29), buoysTextPaint);
                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 8.3f));
                        buoysTextPaint.setTypeface(null);

                        String str4 = context.getString(R.string.app_min_unit_short);
                        canvas.drawText(str4, buoysCenterX - buoysWidth / 2 + ScreenUtil.dip2px(context, 13) + textWidth2 + textWidth3 + textWidth4, ScreenUtil.dip2px(context, 29), buoysTextPaint);

                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                        buoysTextPaint.setTypeface(null);
                        // Right column starts 90dp from the box edge: light sleep on baseline 15dp
                        // and deep sleep on 28dp, each label followed by hours and minutes in the
                        // same pattern.
                        String date1 = context.getString(R.string.app_low_sleep_short);
                        float textWidth6 = buoysTextPaint.measureText(date1);
                        canvas.drawText(date1, buoysCenterX - buoysWidth / 2 + ScreenUtil.dip2px(context, 90), ScreenUtil.dip2px(context, 15), buoysTextPaint);

                        //浅睡
                        int mintimes = info.getLowSleep();
                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 11.3f));
                        buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                        String str5 = mintimes / 60 + "";
                        float textWidth7 = buoysTextPaint.measureText(str5);
                        canvas.drawText(str5, buoysCenterX - buoysWidth / 2 + ScreenUtil.dip2px(context, 96) + textWidth6, ScreenUtil.dip2px(context, 15), buoysTextPaint);

                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 8f));
                        buoysTextPaint.setTypeface(null);
                        canvas.drawText(str2, buoysCenterX - buoysWidth / 2 + ScreenUtil.dip2px(context, 97) + textWidth6 + textWidth7, ScreenUtil.dip2px(context, 15), buoysTextPaint);

                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 11.3f));
                        buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                        String str7 = mintimes % 60 + "";
                        float textWidth9 = buoysTextPaint.measureText(str7);
                        // The gap after the hour unit reuses textWidth3, the unit measured at
                        // 8.3dp, not the 8dp unit just drawn.
                        canvas.drawText(str7, buoysCenterX - buoysWidth / 2 + ScreenUtil.dip2px(context, 98) + textWidth6 + textWidth7 + textWidth3, ScreenUtil.dip2px(context, 15), buoysTextPaint);

                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 8f));
                        buoysTextPaint.setTypeface(null);
                        canvas.drawText(str4, buoysCenterX - buoysWidth / 2 + ScreenUtil.dip2px(context, 99) + textWidth6 + textWidth7 + textWidth3 + textWidth9, ScreenUtil.dip2px(context, 15), buoysTextPaint);

                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                        buoysTextPaint.setTypeface(null);
                        String date2 = context.getString(R.string.app_deep_sleep_short);
                        float textWidth11 = buoysTextPaint.measureText(date2);
                        canvas.drawText(date2, buoysCenterX - buoysWidth / 2 + ScreenUtil.dip2px(context, 95), ScreenUtil.dip2px(context, 28), buoysTextPaint);

                        //深睡
                        int deeps = info.getDeepSleep();
                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 11.3f));
                        buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                        String str9 = deeps / 60 + "";
                        float textWidth12 = buoysTextPaint.measureText(str9);
                        canvas.drawText(str9, buoysCenterX - buoysWidth / 2 + ScreenUtil.dip2px(context, 96) + textWidth11, ScreenUtil.dip2px(context, 28), buoysTextPaint);

                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 8f));
                        buoysTextPaint.setTypeface(null);
                        canvas.drawText(str2, buoysCenterX - buoysWidth / 2 + ScreenUtil.dip2px(context, 97) + textWidth11 + textWidth12, ScreenUtil.dip2px(context, 28), buoysTextPaint);

                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 11.3f));
                        buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                        String str10 = deeps % 60 + "";
                        float textWidth13 = buoysTextPaint.measureText(str10);
                        canvas.drawText(str10, buoysCenterX - buoysWidth / 2 + ScreenUtil.dip2px(context, 98) + textWidth11 + textWidth12 + textWidth3, ScreenUtil.dip2px(context, 28), buoysTextPaint);

                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 8f));
                        buoysTextPaint.setTypeface(null);
                        canvas.drawText(str4, buoysCenterX - buoysWidth / 2 + ScreenUtil.dip2px(context, 99) + textWidth11 + textWidth12 + textWidth3 + textWidth13, ScreenUtil.dip2px(context, 28), buoysTextPaint);
                    }
                }
                // Reports on every draw with nonzero sleep, including -1 once the buoy is hidden.
                if (listener != null) {
                    listener.onTouch(buoysIndex);
                }
            }
        } else {
            // Null or empty list: only axes, dates and the empty message are drawn.
            String string = context.getResources().getString(R.string.app_empty_sleep);
            canvas.drawText(string, width / 2 - emptyPaint.measureText(string) / 2, topHeight + buoysHeight + (height - topHeight - buoysHeight - bottomTextHeight) / 2 + ScreenUtil.dip2px(context, 7), emptyPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down selects the slot under the finger but does not redraw; the buoy appears only when
        // the delayed check finds the press still held. Returning true claims the gesture so move
        // and up events arrive here.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchFlag = true;
            float x = event.getX();
            // Clamping keeps the index from going negative; x equal to width maps to index
            // defaultDays, which the size check rejects. Example: x 75, leftTextWidth 30 and
            // itemWidth 10 give index 4.
            if (x < leftTextWidth) {
                x = leftTextWidth;
            } else if (x > width) {
                x = width;
            }
            int index = (int) ((x - leftTextWidth) / itemWidth);
            if (ssbs != null && ssbs.size() > 0 && index >= 0 && index < ssbs.size()) {
                SleepShortBean info = ssbs.get(index);
                // Days with no sleep cannot be selected, and the already selected slot posts no
                // new check.
                if (info != null && info.getTotalSleep() != 0 && index != buoysIndex) {
                    buoysIndex = index;
                    postDelayed(runnable, 500);
                }
            }
            super.onTouchEvent(event);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            if (x < leftTextWidth) {
                x = leftTextWidth;
            } else if (x > width) {
                x = width;
            }
            int index = (int) ((x - leftTextWidth) / itemWidth);
            // Leaving the slot before the long press counts as a scroll: the parent may intercept
            // again and the buoy is hidden; the pending check still runs but finds touchFlag
            // cleared. After the long press, moving to another nonzero day moves the buoy and
            // keeps the parent from intercepting.
            if (index != buoysIndex) {
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (ssbs != null && ssbs.size() > 0 && index >= 0 && index < ssbs.size()) {
                        SleepShortBean info = ssbs.get(index);
                        if (info != null && info.getTotalSleep() != 0) {
                            buoysIndex = index;
                            invalidate();
                        }
                    }
                    return true;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touchFlag = false;
                    dismissBuoys();
                    return super.onTouchEvent(event);
                }
            } else {
                // Staying in the same slot keeps the drag claimed after the long press; before it,
                // the event gets the default handling.
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                } else {
                    return super.onTouchEvent(event);
                }
            }
        } else {
            // Any other action, such as up or cancel, ends the gesture: both flags are cleared,
            // the pending check is removed and the buoy hidden.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
            return super.onTouchEvent(event);
        }
    }

    /**
     * Holds the view only weakly; if the view is gone when the delay ends, run does nothing.
     */
    private static class MyRunnable implements Runnable {
        private final WeakReference<CareMonthSleepView> reference;

        MyRunnable(CareMonthSleepView view) {
            this.reference = new WeakReference<CareMonthSleepView>(view);
        }

        @Override
        public void run() {
            CareMonthSleepView view = reference.get();
            if (view != null) {
                view.checkMove();
            }
        }
    }

    /**
     * Receives the selected slot index, or -1, from onDraw.
     */
    public interface TouchListener {
        void onTouch(int buoysIndex);
    }
}
