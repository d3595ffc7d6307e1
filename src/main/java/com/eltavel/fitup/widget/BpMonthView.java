/*
 * Draws a month of daily blood-pressure readings as vertical bars on a value scale that runs from
 * 30 at the bottom up to a configurable max, over shaded reference bands and divider lines.
 * setData supplies the readings, the start date and the averages, and fixes the day count.
 * onMeasure and setData turn the size into per-day and per-unit pixel steps, which onDraw and
 * onTouchEvent both use. A press held for 500 ms starts a delayed runnable that turns on drag
 * selection. The selected index then drives a popup above the chart until the finger lifts, and
 * each redraw with data reports that index to the listener.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.AvgBpBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 *  Blood pressure monthly
 */

public class BpMonthView extends View {
    /**
     * Each paint is created once in init. The color setters change them later, and onDraw changes
     * text size, typeface, stroke width and shader on some of them while drawing.
     */
    private Paint leftTextPaint, bottomTextPaint, bgPaint1, bgPaint2, pointPaint1, pointPaint2, driverPaint, linePaint, emptyPaint
            , thumbPaint, buoysBgPaint, buoysTextPaint;
    /**
     * The sizes in pixels. itemWidth is the width of one day column, and itemHeight is the pixels
     * per unit of pressure. buoysHeigh is the strip at the top that holds the popup, and
     * bottomHeight is the row for the date labels.
     */
    private float itemWidth, itemHeight, width, height, leftTextWidth, topHeight, bottomHeight,
            buoysHeigh,  buoysWidth;
    /**
     * Created in init. onTouchEvent posts it on ACTION_DOWN, and gesture end and release() remove
     * it.
     */
    private MyRunnable runnable;
    private final Context context;
    /**
     * A buoysIndex of -1 means no day is selected. Any other value is an index into bps and is
     * drawn with the popup. max is the value shown at the top edge of the plot.
     */
    private int avgHigh = 0, avgLow = 0, buoysIndex = -1, max = 180;

    /**
     * Each element is one day column, in list order. Null beans and beans with a non-positive high
     * or low are skipped when drawing and cannot be selected.
     */
    private List<AvgBpBean> bps;
    private String beginDate = "2017-08-01";
    /**
     * These colors are read from XML attributes or resource defaults in init. highColor2 and
     * lowColor2 are also read directly in onDraw as the gradient ends, so they must stay in step
     * with their paints.
     */
    private int highColor,
            lowColor,
            highColor2,
            lowColor2,
            textColor,
            labelColor,
            emptyColor,
            lineColor,
            thumbColor,
            thumbBgColor;
    private TouchListener listener;
    /**
     * Sets the number of columns. It is the list size when there is data, or else the length of
     * the month of the given date. It divides the plot width, so it must stay above zero.
     */
    private int days = 30;
    /**
     * Set by checkMove once a press has been held for 500 ms, and cleared when the gesture ends.
     * While it is true, ACTION_MOVE drags the selection and keeps the parent from intercepting.
     */
    private boolean flag;


    /**
     * Every constructor stores the context and runs init before returning. The setters and onDraw
     * depend on the paints that init creates.
     */
    public BpMonthView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }


    public BpMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }


    public BpMonthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    public void setHighColor(int highColor) {
        this.highColor = highColor;
        bgPaint1.setColor(highColor);
        invalidate();
    }

    public void setLowColor(int lowColor) {
        this.lowColor = lowColor;
        bgPaint2.setColor(lowColor);
        invalidate();
    }

    /**
     * Along with the top cap paint, this changes the stored color that each bar's gradient starts
     * from. The next draw picks up both.
     */
    public void setHighColor2(int highColor2) {
        this.highColor2 = highColor2;
        pointPaint1.setColor(highColor2);
        invalidate();
    }

    public void setLowColor2(int lowColor2) {
        this.lowColor2 = lowColor2;
        pointPaint2.setColor(lowColor2);
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        leftTextPaint.setColor(textColor);
        bottomTextPaint.setColor(textColor);
        invalidate();
    }

    /**
     * The label paint draws the average figures and their caption. Those appear only while no day
     * is selected.
     */
    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
        thumbPaint.setColor(labelColor);
        invalidate();
    }

    public void setEmptyColor(int emptyColor) {
        this.emptyColor = emptyColor;
        emptyPaint.setColor(emptyColor);
        invalidate();
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        driverPaint.setColor(lineColor);
        invalidate();
    }

    /**
     * This color is used for the popup's date, values and the short separator line drawn between
     * them.
     */
    public void setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
        buoysTextPaint.setColor(thumbColor);
        invalidate();
    }

    public void setThumbBgColor(int thumbBgColor) {
        this.thumbBgColor = thumbBgColor;
        buoysBgPaint.setColor(thumbBgColor);
        invalidate();
    }

    /**
     * The listener is called from onDraw, not from the touch handler. It receives the current
     * selection, or -1, on every redraw that has data.
     */
    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    /**
     * Set on ACTION_DOWN. It is cleared when a move leaves the pressed column before the long
     * press fires, and when the gesture ends. checkMove reads it to decide whether the press is
     * still held.
     */
    private boolean touchFlag;

    /**
     * Clears the selection only when no press is active. Callers clear touchFlag first, so a
     * lifted finger or an early move hides the popup. touchFlag is left false in every case.
     */
    private void dismissBuoys() {
        if (!touchFlag && buoysIndex != -1) {
            buoysIndex = -1;
            invalidate();
        }
        touchFlag = false;
    }


    /**
     * An empty date keeps the previous beginDate for the labels, but the empty-list branch still
     * counts days from the date passed in. Any earlier selection is dropped, because its index may
     * not fit the new list.
     */
    public void setData(List<AvgBpBean> bps, String date, int avgHigh, int avgLow, int max) {
        this.bps = bps;
        if (!date.isEmpty()) {
            beginDate = date;
        }
        // With a null or empty list, the axis still spans the whole month of date, and the
        // empty-data text is drawn.
        if (bps != null && !bps.isEmpty()) {
            days = bps.size();
        } else {
            days = DateUtil.getDayCountOfMonth(date);
        }

        // Before the first measure, width is 0 and this is skipped. onMeasure then computes both
        // steps from the values stored here.
        if (width != 0) {
            itemWidth = (width - leftTextWidth) / days;
        }

        this.max = max;
        // itemHeight maps the range from 30 to max onto the plot height. For example, a height of
        // 300 px with 15 px top, 102 px popup strip and 75 px bottom leaves 108 px. With max 180
        // that is 108 / 150 = 0.72 px per unit.
        if (height != 0) {
            itemHeight = (height - topHeight - buoysHeigh - bottomHeight) / (max - 30f);
        }

        this.avgHigh = avgHigh;
        this.avgLow = avgLow;

        buoysIndex = -1;
        invalidate();

    }

    /**
     * Cancels a pending long-press check and drops the listener. After this, redraws report to
     * nobody.
     */
    public void release() {
        if (runnable != null) {
            removeCallbacks(runnable);
        }
        this.listener = null;
    }

    /**
     * Reads the ten colors by their position in the styleable array, and each falls back to a
     * color resource when the attribute is absent. It then builds every paint and fixes the layout
     * sizes in dp.
     */
    private void init(Context context, AttributeSet set) {

        TypedArray array = context.obtainStyledAttributes(set, R.styleable.BpMonthView);


        highColor = array.getColor(1,
                getResources().getColor(R.color.nor_cl_bp_stat_high));
        lowColor = array.getColor(5,
                getResources().getColor(R.color.nor_cl_bp_stat_low));

        highColor2 = array.getColor(2,
                getResources().getColor(R.color.nor_cl_bp_high2));
        lowColor2 = array.getColor(6,
                getResources().getColor(R.color.nor_cl_bp_low2));

        textColor = array.getColor(7,
                getResources().getColor(R.color.nor_cl_bp_text2));

        labelColor = array.getColor(3,
                getResources().getColor(R.color.nor_cl_bp_label));

        emptyColor = array.getColor(0,
                getResources().getColor(R.color.nor_cl_bp_empty));
        lineColor = array.getColor(4,
                getResources().getColor(R.color.nor_cl_bp_line));

        thumbColor = array.getColor(8,
                getResources().getColor(R.color.nor_cl_bp_thumb));
        thumbBgColor = array.getColor(9,
                getResources().getColor(R.color.nor_cl_bp_thumb_bg));
        // The TypedArray is recycled only after all ten colors have been read from it.
        array.recycle();

        // The left 30 dp column holds the value labels, and the plot and touch mapping start at
        // its right edge. 5 dp sits above the top divider, and 25 dp at the bottom holds the date
        // labels.
        leftTextWidth = ScreenUtil.dip2px(context, 30);
        topHeight = ScreenUtil.dip2px(context, 5);

        bottomHeight = ScreenUtil.dip2px(context, 25);

        leftTextPaint = new Paint();
        leftTextPaint.setAntiAlias(true);
        leftTextPaint.setColor(textColor);
        leftTextPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        driverPaint = new Paint();
        driverPaint.setAntiAlias(true);
        driverPaint.setColor(lineColor);
        TypedValue value = new TypedValue();
        getResources().getValue(R.dimen.height_driver, value, true);
        driverPaint.setStrokeWidth(ScreenUtil.dip2px(context, value.getFloat()));

        bottomTextPaint = new Paint();
        bottomTextPaint.setAntiAlias(true);
        bottomTextPaint.setColor(textColor);
        bottomTextPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        bgPaint1 = new Paint();
        bgPaint1.setAntiAlias(true);
        bgPaint1.setColor(highColor);
        bgPaint1.setStyle(Paint.Style.FILL);

        bgPaint2 = new Paint();
        bgPaint2.setAntiAlias(true);
        bgPaint2.setColor(lowColor);
        bgPaint2.setStyle(Paint.Style.FILL);

        pointPaint1 = new Paint();
        pointPaint1.setAntiAlias(true);
        pointPaint1.setColor(highColor2);
        pointPaint1.setStyle(Paint.Style.FILL);
        pointPaint1.setStrokeWidth(ScreenUtil.dip2px(context, 1));

        pointPaint2 = new Paint();
        pointPaint2.setAntiAlias(true);
        pointPaint2.setColor(lowColor2);
        pointPaint2.setStyle(Paint.Style.FILL);
        pointPaint2.setStrokeWidth(ScreenUtil.dip2px(context, 1));

        // This paint draws each day's bar. It is given a new vertical gradient shader for every
        // bar in onDraw, and its 9 dp stroke is the bar width.
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setAlpha(127);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, 9));

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(labelColor);

        // 34 dp is the height of the strip above the plot where the popup appears. The popup width
        // comes from a dimension resource in dp.
        buoysHeigh = ScreenUtil.dip2px(context, 34);
        TypedValue value1 = new TypedValue();
        getResources().getValue(R.dimen.bp_month_buoys_width, value1, true);
        buoysWidth = ScreenUtil.dip2px(context, value1.getFloat());


        buoysBgPaint = new Paint();
        buoysBgPaint.setAntiAlias(true);
        buoysBgPaint.setStyle(Paint.Style.FILL);
        buoysBgPaint.setColor(thumbBgColor);
        buoysBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));

        buoysTextPaint = new Paint();
        buoysTextPaint.setAntiAlias(true);
        buoysTextPaint.setColor(thumbColor);

        // The runnable holds the view only weakly. A post still pending after the view is
        // discarded therefore does not keep the view reachable.
        runnable = new MyRunnable(this);


    }

    /**
     * Runs 500 ms after a press on a valid day. If touchFlag is still set, the press counts as
     * held, drag mode starts, and the redraw shows the popup for the index chosen on ACTION_DOWN.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    /**
     * Takes the spec sizes as the view size whatever the measure mode is, so the parent must
     * supply real bounds.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        // Both are recomputed on every measure, so they follow the current size.
        itemWidth = (width - leftTextWidth) / days;
        itemHeight = (height - topHeight - buoysHeigh - bottomHeight) / (max - 30f);
    }

    /**
     * Every y position is buoysHeigh + topHeight + (max - value) * itemHeight. With the numbers
     * from setData and max 180, the value 120 lands at 117 + 60 * 0.72 = 160.2 px. The draw order
     * is bands, labels, dividers and dates, then either the bars and popup or the empty text.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //draw background
        bgPaint1.setStrokeWidth(itemHeight * 50);
        // A line whose stroke is 50 units wide, centered on 105, fills the band from 80 to 130.
        // The second band is 20 units wide, centered on 70, and covers 60 to 80.
        canvas.drawLine(leftTextWidth, buoysHeigh + topHeight + (max - 105f) * itemHeight, width,
                buoysHeigh + topHeight + (max - 105f) * itemHeight,
                bgPaint1);

        bgPaint2.setStrokeWidth(itemHeight * 20);
        canvas.drawLine(leftTextWidth, buoysHeigh + topHeight + (max - 70f) * itemHeight, width,
                buoysHeigh + topHeight + (max - 70f) * itemHeight,
                bgPaint2);

        // The value labels are right-aligned 5 dp short of the plot's left edge. They sit 4 dp
        // below their divider so the text centers on the line.
        canvas.drawText("" + max, leftTextWidth - leftTextPaint.measureText("" + max) - ScreenUtil.dip2px(context, 5),
                buoysHeigh + topHeight + ScreenUtil.dip2px(context, 4), leftTextPaint);

        canvas.drawText("120", leftTextWidth - leftTextPaint.measureText("120") - ScreenUtil.dip2px(context, 5),
                buoysHeigh + topHeight + itemHeight * (max - 120f) + ScreenUtil.dip2px(context, 4), leftTextPaint);
        canvas.drawText("80", leftTextWidth - leftTextPaint.measureText("80") - ScreenUtil.dip2px(context, 5),
                buoysHeigh + topHeight + itemHeight * (max - 80f) + ScreenUtil.dip2px(context, 4), leftTextPaint);
        canvas.drawText("60", leftTextWidth - leftTextPaint.measureText("60") - ScreenUtil.dip2px(context, 5),
                buoysHeigh + topHeight + itemHeight * (max - 60f) + ScreenUtil.dip2px(context, 4), leftTextPaint);
        canvas.drawText("30", leftTextWidth - leftTextPaint.measureText("30") - ScreenUtil.dip2px(context, 5),
                buoysHeigh + topHeight + itemHeight * (max - 30f) + ScreenUtil.dip2px(context, 4), leftTextPaint);

        //draw driver line
        canvas.drawLine(leftTextWidth, buoysHeigh + topHeight, width, buoysHeigh + topHeight, driverPaint);
        canvas.drawLine(leftTextWidth, buoysHeigh + topHeight + (max - 120f) * itemHeight, width,
                buoysHeigh + topHeight + (max - 120f) * itemHeight,
                driverPaint);
        canvas.drawLine(leftTextWidth, buoysHeigh + topHeight + (max - 80f) * itemHeight, width,
                buoysHeigh + topHeight + (max - 80f) * itemHeight,
                driverPaint);
        canvas.drawLine(leftTextWidth, buoysHeigh + topHeight + (max - 60f) * itemHeight, width,
                buoysHeigh + topHeight + (max - 60f) * itemHeight,
                driverPaint);
        canvas.drawLine(leftTextWidth, buoysHeigh + topHeight + (max - 30f) * itemHeight, width,
                buoysHeigh + topHeight + (max - 30f) * itemHeight,
                driverPaint);

        //draw bottom date
        canvas.drawText(DateUtil.getMonthDay(beginDate, 0), leftTextWidth, height - ScreenUtil.dip2px(context, 2),
                bottomTextPaint);
        // With 30 days, middle is 15, so the label shows day offset 14. Its center sits at
        // leftTextWidth + 14.5 * itemWidth, which is the center of column 14.
        int middle =days / 2;
        String middleD = DateUtil.getMonthDay(beginDate, middle -1);
        canvas.drawText(middleD,
                leftTextWidth + (middle - 0.5f) * itemWidth -
                        bottomTextPaint.measureText(middleD) / 2,
                height - ScreenUtil.dip2px(context, 2), bottomTextPaint);
        // The last date is right-aligned to the view's right edge, not centered on its column.
        String last = DateUtil.getMonthDay(beginDate, days -1);
        canvas.drawText(last,
                width - bottomTextPaint.measureText(last),
                height - ScreenUtil.dip2px(context, 2), bottomTextPaint);

        // The bar loop runs only when the list has entries. Otherwise the else branch draws the
        // empty-data text in the middle of the plot.
        if (bps != null && bps.size() > 0) {
            int size = bps.size();
            // The average and its caption take the popup strip only when nothing is selected. The
            // caption sits to the left of the average with a 3 dp gap.
            if (buoysIndex == -1) {
                thumbPaint.setTextSize(ScreenUtil.sp2px(context, 17.1f));
                thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                String avg = avgHigh + "/" + avgLow;
                float width1 = thumbPaint.measureText(avg);
                canvas.drawText(avg,
                        width - width1,
                        ScreenUtil.dip2px(context, 24), thumbPaint);
                thumbPaint.setTextSize(ScreenUtil.sp2px(context, 13.3f));
                thumbPaint.setTypeface(null);
                String highBp = context.getString(R.string.app_avg_bp2);
                float width2 = thumbPaint.measureText(highBp);
                canvas.drawText(highBp,
                        width - width1 - width2 - ScreenUtil.dip2px(context, 3),
                        ScreenUtil.dip2px(context, 24), thumbPaint);
            }

            for (int i = 0; i < size; i++) {
                AvgBpBean bean = bps.get(i);
                // Applies the same skip rule that onTouchEvent uses, so a day that cannot be
                // selected also draws nothing.
                if (bean == null || bean.getHighPressure() <= 0 || bean.getLowPressure() <= 0) {
                    continue;
                }
                int high = bean.getHighPressure();
                int low = bean.getLowPressure();
                // Clamping keeps the bar inside the plot. Readings above max end at the top
                // divider, and readings below 30 end at the bottom divider. The popup still shows
                // the raw readings.
                if (high > max) {
                    high = max;
                }
                if(low < 30){
                    low = 30;
                }
                // The gradient runs from the high point to the low point of this bar only, so each
                // bar gets a new shader with its own endpoints. Both ends are pulled in 2.5 dp to
                // sit inside the caps.
                LinearGradient mShader =
                        new LinearGradient(leftTextWidth + itemWidth *(i +0.5f),
                                buoysHeigh + topHeight + itemHeight * (max - high ) + ScreenUtil.dip2px(context, 2.5f),
                                leftTextWidth + itemWidth *(i+0.5f),
                                buoysHeigh + topHeight +itemHeight * (max -  low) - ScreenUtil.dip2px(context, 2.5f),
                                highColor2, lowColor2,
                                Shader.TileMode.CLAMP);
                linePaint.setShader(mShader);

                canvas.drawLine(leftTextWidth + itemWidth * (i + 0.5f),
                        buoysHeigh + topHeight + itemHeight * (max - high) + ScreenUtil.dip2px(context, 2.5f),
                        leftTextWidth + itemWidth * (i + 0.5f),
                        buoysHeigh + topHeight +itemHeight * (max -  low) - ScreenUtil.dip2px(context, 2.5f),
                        linePaint);



                // The high cap is a 9 dp by 5 dp rounded rectangle that hangs down from the high
                // value. The low cap below mirrors it and rises up from the low value.
                RectF rectF = new RectF();
                rectF.left = leftTextWidth + itemWidth * (i + 0.5f) - ScreenUtil.dip2px(context, 4.5f);
                rectF.top = buoysHeigh + topHeight + itemHeight * (max - high);
                rectF.right = leftTextWidth + itemWidth * (i + 0.5f) + ScreenUtil.dip2px(context, 4.5f);
                rectF.bottom = buoysHeigh + topHeight + itemHeight * (max - high) + ScreenUtil.dip2px(context, 5);

                canvas.drawRoundRect(rectF, ScreenUtil.dip2px(context, 1.3f),
                        ScreenUtil.dip2px(context, 1.3f), pointPaint1);


                RectF rectF2 = new RectF();
                rectF2.left = leftTextWidth + itemWidth * (i + 0.5f) - ScreenUtil.dip2px(context, 4.5f);
                rectF2.top = buoysHeigh + topHeight + itemHeight * (max - low) - ScreenUtil.dip2px(context, 5);
                rectF2.right = leftTextWidth + itemWidth * (i + 0.5f) + ScreenUtil.dip2px(context, 4.5f);
                rectF2.bottom = buoysHeigh + topHeight + itemHeight * (max - low);

                canvas.drawRoundRect(rectF2, ScreenUtil.dip2px(context, 1.3f),
                        ScreenUtil.dip2px(context, 1.3f), pointPaint2);

                // For the selected day, a guide line in the popup color runs from the strip down
                // to 1 dp above the high cap. A second runs from 1 dp below the low cap to the
                // bottom of the plot.
                if (i == buoysIndex) {
                    canvas.drawLine(leftTextWidth + itemWidth * (i + 0.5f), buoysHeigh,
                            leftTextWidth + itemWidth * (i + 0.5f),
                            buoysHeigh + topHeight + itemHeight * (max - high) - ScreenUtil.dip2px(context, 1),
                            buoysBgPaint);

                    canvas.drawLine(leftTextWidth + itemWidth * (i + 0.5f),
                            buoysHeigh + topHeight +itemHeight * (max -  low) + ScreenUtil.dip2px(context, 1),
                            leftTextWidth + itemWidth * (i + 0.5f),
                            height - bottomHeight,
                            buoysBgPaint);

                    // The popup is centered on the column but kept within the plot. For example,
                    // with leftTextWidth 90 and a popup 450 px wide, a column center at 106.5 is
                    // moved to 315.
                    float tx = leftTextWidth + itemWidth * (i + 0.5f);
                    if (tx < leftTextWidth + buoysWidth / 2) {
                        tx = leftTextWidth + buoysWidth / 2;
                    } else if (tx > width - buoysWidth / 2) {
                        tx = width - buoysWidth / 2;
                    }
                    canvas.drawRoundRect(new RectF(
                                    tx - buoysWidth / 2,
                                    0,
                                    tx + buoysWidth / 2,
                                    buoysHeigh),
                            ScreenUtil.dip2px(context, 6.7f),
                            ScreenUtil.dip2px(context, 6.7f), buoysBgPaint);



                    buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                    // The parts of the popup are placed at fixed dp offsets from its left edge:
                    // the date at 10 and a separator line at 42. After that come the high caption
                    // and value and the low caption and value, each pushed right by the measured
                    // widths of the text before it.
                    canvas.drawText(DateUtil.formatMd(DateUtil.getDate(bean.getDate())),
                            tx - buoysWidth / 2 + ScreenUtil.dip2px(context, 10),
                            ScreenUtil.dip2px(context, 21), buoysTextPaint);
                    canvas.drawLine(tx - buoysWidth / 2 + ScreenUtil.dip2px(context, 42),
                            ScreenUtil.dip2px(context, 10),
                            tx - buoysWidth / 2 + ScreenUtil.dip2px(context, 42),
                            ScreenUtil.dip2px(context, 24),
                            buoysTextPaint);


                    // Text size and typeface are set again before each part, because the paint
                    // keeps whatever the previous part left on it.
                    buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 9.6f));
                    buoysTextPaint.setTypeface(null);
                    String highBp = context.getString(R.string.app_high_bp);
                    float width2 = buoysTextPaint.measureText(highBp);
                    canvas.drawText(highBp,
                            tx - buoysWidth / 2 + ScreenUtil.dip2px(context, 52),
                            ScreenUtil.dip2px(context,22), buoysTextPaint);
                    buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 19.6f));
                    buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());

                    // This uses the unclamped reading, so the popup can show a value above max
                    // even though the bar stops at the top.
                    String bp = bean.getHighPressure()+"";
                    float width1 = buoysTextPaint.measureText(bp);
                    canvas.drawText(bp,
                            tx - buoysWidth / 2 + width2 + ScreenUtil.dip2px(context, 53),
                            ScreenUtil.dip2px(context,23), buoysTextPaint);

                    buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                    buoysTextPaint.setTypeface(null);
                    String lowBp = context.getString(R.string.app_low_bp);
                    float width3 = buoysTextPaint.measureText(lowBp);
                    canvas.drawText(lowBp,
                            tx - buoysWidth / 2 + width2  + width1 + ScreenUtil.dip2px(context, 70),
                            ScreenUtil.dip2px(context, 22), buoysTextPaint);
                    buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 19.6f));
                    buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());

                    canvas.drawText(bean.getLowPressure() + "",
                            tx - buoysWidth / 2 + width2  + width1 + width3 + ScreenUtil.dip2px(context, 71),
                            ScreenUtil.dip2px(context, 23), buoysTextPaint);

                }


            }

            // Runs on every draw that has data, including redraws not caused by touch. The
            // listener therefore sees each change to the selection, and -1 after it is cleared.
            if (listener != null) {
                listener.onTouch(buoysIndex);
            }


        } else {
            // The text is centered in the view's width, and sits 7 dp below the vertical middle of
            // the plot.
            String text = context.getResources().getString(R.string.app_empty_bp);
            canvas.drawText(text, width / 2 - emptyPaint.measureText(text) / 2,
                    topHeight + buoysHeigh + (height - topHeight - buoysHeigh - bottomHeight) / 2 + ScreenUtil.dip2px(context, 7),
                    emptyPaint);
        }

    }

    /**
     * Flow: ACTION_DOWN picks a day and arms a 500 ms check. Moving to another column before that
     * check fires hands the gesture back to the parent and clears the selection. After it fires,
     * moves drag the selection and block parent interception. Any other action ends the gesture
     * and hides the popup.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchFlag = true;

            float x = event.getX();
            if (x < leftTextWidth) {
                x = leftTextWidth;
            } else if (x > width) {
                x = width;
            }
            // x is clamped to the plot first, so index is never negative. For example, with
            // leftTextWidth 90 and itemWidth 33, x = 200 gives (200 - 90) / 33 = 3.33, so index 3.
            // A touch at the right edge gives index days, which the bounds check rejects.
            int index = (int) ((x - leftTextWidth) / itemWidth);

            // Pressing the day that is already selected does not arm the long press again. A day
            // with no valid reading consumes the event without selecting anything.
            if (bps != null && bps.size() > 0 && index != buoysIndex && index < bps.size()) {
                AvgBpBean bean = bps.get(index);
                if (bean == null || bean.getHighPressure() <= 0 || bean.getLowPressure() <= 0) {
                    super.onTouchEvent(event);
                    return true;
                }

                // The selection is stored here, but nothing redraws until checkMove runs after the
                // delay. The popup therefore appears only if the press is still held.
                buoysIndex = index;

                // a press held long enough turns on drag selection
                postDelayed(runnable, 500);

            }

            // Returning true keeps the ACTION_MOVE and ACTION_UP events that follow coming to this
            // view.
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

            if (index != buoysIndex) {
                // In drag mode, a new column becomes the selection only if it holds a valid
                // reading. Otherwise the popup stays on the last valid day, and the event is still
                // consumed.
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (bps != null && bps.size() > 0 && index < bps.size()) {
                        AvgBpBean bean = bps.get(index);
                        if (bean != null && bean.getHighPressure() > 0 && bean.getLowPressure() > 0) {
                            buoysIndex = index;
                            invalidate();
                        }

                    }
                    return true;
                } else {
                    // An early move to another column cancels the gesture. touchFlag becomes false
                    // so dismissBuoys clears the selection, and the pending check then finds
                    // touchFlag false and does nothing.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touchFlag = flag;
                    dismissBuoys();
                    return super.onTouchEvent(event);
                }

            } else {
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                } else {
                    return super.onTouchEvent(event);
                }

            }

        } else {
            // Covers ACTION_UP, ACTION_CANCEL and any other action. All touch state is reset, so
            // the popup never outlives the gesture.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
        }
        return super.onTouchEvent(event);
    }

    /**
     * onTouch receives the selected index into the data list, or -1 when no day is selected.
     */
    public interface TouchListener {
        void onTouch(int index);
    }

    private static class MyRunnable implements Runnable {
        private final WeakReference<BpMonthView> reference;
        MyRunnable(BpMonthView view){
            this.reference = new WeakReference<BpMonthView>(view);
        }

        @Override
        public void run() {
            // If the view has already been collected, the delayed check does nothing.
            BpMonthView view = reference.get();
            if( view != null){
                view.checkMove();
            }
        }
    }
}
