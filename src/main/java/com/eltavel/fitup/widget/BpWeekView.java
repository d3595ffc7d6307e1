/*
 * Draws a seven-column weekly blood pressure chart, and a long press picks one day to show its
 * values in a floating box above the plot. onMeasure and setData turn the view size and the
 * max..min value range into per-column and per-unit pixel steps, and onDraw uses these for every
 * coordinate. onDraw paints fixed reference bands, axis labels, grid lines and dates, then one
 * gradient bar for each valid day, and then either the week's average or the selected day's box.
 * onTouchEvent, a delayed MyRunnable and checkMove share touchFlag, flag and buoysIndex, so a
 * selection is shown only after the finger stays down for 500 ms.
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
 * Callers supply data through setData and may register a TouchListener. release drops the pending
 * long-press callback and the listener.
 */
public class BpWeekView extends View {
    /**
     * Entry i is drawn in column i, counting from beginDate, so only the first seven entries fall
     * inside the view's width. Drawing and touch both skip null entries and entries with a
     * non-positive high or low.
     */
    private List<AvgBpBean> bps;

    private int highColor;
    private int lowColor;
    private int textColor;
    private int labelColor;
    private int emptyColor;
    private int thumbColor;

    private Paint leftTextPaint;   //左侧数字的
    private Paint driverPaint;  //横向分割线
    private Paint bottomTextPaint;  //底部日期
    private Paint bgPaint1; //高的bar
    private Paint bgPaint2; //低的bar
    private Paint pointPaint1; //高最高点
    private Paint pointPaint2; //低最低点
    private Paint linePaint;

    private Paint emptyPaint;
    private Paint thumbPaint;

    /**
     * Width of the axis-label gutter on the left. Columns, grid lines and touch positions all
     * start at this x.
     */
    private float leftTextWidth;
    private float itemWidth; //每一列的宽度
    private float width;
    private float height;
    /**
     * Margin between the top strip and the first grid line, while bottomHeight is the row kept for
     * the date labels.
     */
    private float topHeight;
    private float bottomHeight;

    /**
     * A value v is drawn at y = buoysHeigh + topHeight + itemHeight × (max − v), so max sits on
     * the top grid line and larger values sit higher.
     */
    private float itemHeight;


    private Paint buoysBgPaint; //浮标背景
    private Paint buoysTextPaint; //浮标文字
    private int lineColor;
    /**
     * While this is -1 the header shows the average text instead of a selection box.
     */
    private int buoysIndex = -1;//浮标索引
    /**
     * Height of the top strip that holds the selection box or the average text. The plot starts
     * below it.
     */
    private float buoysHeigh;
    private float buoysWidth;
    private int thumbBgColor;
    private int highColor2;
    private int lowColor2;

    /**
     * First day of the week. For each date label it is passed to DateUtil.getMonthDay with that
     * column's offset.
     */
    private String beginDate = "2017-08-01";
    private int avgHigh = 0;
    private int avgLow = 0;
    /**
     * Value range of the plot: setData can change max, but min stays 30. The axis labels and grid
     * lines sit at the fixed values 120, 80, 60 and 30 inside it.
     */
    private int max = 180;
    private int min = 30;
    private final Context context;

    /**
     * Each color setter stores the value, pushes it into the paint that uses it and invalidates,
     * so the change shows on the next draw. This one colors the upper reference band.
     */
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
     * Colors the top cap. onDraw also reads the field as the top end of each day's gradient.
     */
    public void setHighColor2(int highColor2) {
        this.highColor2 = highColor2;
        pointPaint1.setColor(highColor2);
        invalidate();
    }

    /**
     * Colors the bottom cap and the bottom end of each day's gradient.
     */
    public void setLowColor2(int lowColor2) {
        this.lowColor2 = lowColor2;
        pointPaint2.setColor(lowColor2);
        invalidate();
    }

    /**
     * The axis labels and the date labels share this color.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        leftTextPaint.setColor(textColor);
        bottomTextPaint.setColor(textColor);
        invalidate();
    }

    /**
     * Colors the average text and its caption in the header through thumbPaint.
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
     * Colors the text inside the selection box.
     */
    public void setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
        buoysTextPaint.setColor(thumbColor);
        invalidate();
    }

    /**
     * Colors both the selection box and the guide lines above and below the selected bar.
     */
    public void setThumbBgColor(int thumbBgColor) {
        this.thumbBgColor = thumbBgColor;
        buoysBgPaint.setColor(thumbBgColor);
        invalidate();
    }


    /**
     * All three constructors end in init, which needs the context for attributes, resources and dp
     * conversions.
     */
    public BpWeekView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public BpWeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public BpWeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    /**
     * Reads colors from styled attributes, with color resources as fallbacks, then builds every
     * Paint and the dp-based sizes. The Paints are created only here; later code only recolors or
     * restyles them.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BpWeekView);

        // indices into R.styleable.BpWeekView
        highColor = ta.getColor(1, getResources().getColor(R.color.nor_cl_bp_stat_high));
        lowColor = ta.getColor(5, getResources().getColor(R.color.nor_cl_bp_stat_low));
        highColor2 = ta.getColor(2, getResources().getColor(R.color.nor_cl_bp_high2));
        lowColor2 = ta.getColor(6, getResources().getColor(R.color.nor_cl_bp_low2));
        textColor = ta.getColor(7, getResources().getColor(R.color.nor_cl_bp_text2));
        labelColor = ta.getColor(3, getResources().getColor(R.color.nor_cl_bp_label));
        emptyColor = ta.getColor(0, getResources().getColor(R.color.nor_cl_bp_empty));
        lineColor = ta.getColor(4, getResources().getColor(R.color.nor_cl_bp_line));
        thumbColor = ta.getColor(8, getResources().getColor(R.color.nor_cl_bp_thumb));
        thumbBgColor = ta.getColor(9, getResources().getColor(R.color.nor_cl_bp_thumb_bg));

        // Recycled after the last read; the array must not be used after this.
        ta.recycle();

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
        TypedValue typedValue = new TypedValue();
        // height_driver is read as a raw float and then converted as a dp value, so the resource
        // must hold a plain float.
        getResources().getValue(R.dimen.height_driver, typedValue, true);
        driverPaint.setStrokeWidth(ScreenUtil.dip2px(context, typedValue.getFloat()));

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

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setAlpha(127);
        // The 9 dp stroke matches the 9 dp width (±4.5 dp) of the caps drawn at each end of a
        // day's bar.
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, 9));

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(labelColor);


        buoysHeigh = ScreenUtil.dip2px(context, 34);
        TypedValue buoysValue = new TypedValue();
        // The selection box width also comes from a float dimension in dp, and onDraw uses it to
        // keep the box inside the plot's horizontal span.
        getResources().getValue(R.dimen.bp_week_buoys_width, buoysValue, true);
        buoysWidth = ScreenUtil.dip2px(context, buoysValue.getFloat());


        buoysBgPaint = new Paint();
        buoysBgPaint.setAntiAlias(true);
        buoysBgPaint.setStyle(Paint.Style.FILL);
        buoysBgPaint.setColor(thumbBgColor);
        buoysBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));


        buoysTextPaint = new Paint();
        buoysTextPaint.setAntiAlias(true);
        buoysTextPaint.setColor(thumbColor);

        // A single instance is created here so that onTouchEvent and release post and remove the
        // same object.
        runnable = new MyRunnable(this);
    }

    /**
     * True while a press that may become a long press is in progress. A column change before the
     * delay, or the end of the gesture, clears it, and then checkMove does nothing.
     */
    private boolean touchFlag;
    private Runnable runnable;
    /**
     * Set by checkMove after the 500 ms delay. While it is true, moves change the selection
     * instead of handing the gesture back to the parent.
     */
    private boolean flag;

    /**
     * Runs from MyRunnable 500 ms after ACTION_DOWN. If the press is still active, it arms
     * dragging and invalidates, so the index chosen on ACTION_DOWN is drawn for the first time.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }


    /**
     * Receives the current buoysIndex each time the chart is drawn with data, or -1 when nothing
     * is selected.
     */
    public interface TouchListener {
        void onTouch(int index);
    }

    private TouchListener listener;

    /**
     * Clears the selection only when no press is active, and always ends the press by resetting
     * touchFlag. To have the box removed, callers set touchFlag to false first.
     */
    private void dismissBuoys() {
        if (!touchFlag && buoysIndex != -1) {
            buoysIndex = -1;
            invalidate();
        }

        touchFlag = false;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);

        // Recomputed on every measure, so a size change updates the column width.
        itemWidth = (width - leftTextWidth) / 7;

        // Like itemWidth, this is recomputed on every measure. setData also refreshes it, for
        // example after a change of max. It maps one value unit to pixels over the plot area
        // between the buoy strip plus top margin and the date row. For example, with a 300 px
        // height, a 5 px top, a 34 px buoy strip, a 25 px bottom, max 180 and min 30, this gives
        // 236 / 150 ≈ 1.57 px per unit. A value of 120 then lands at 39 + 1.57 × 60 ≈ 133 px. max
        // must stay above min or the division breaks.
        itemHeight = (height - topHeight - buoysHeigh - bottomHeight) / (max - min);
    }

    /**
     * onDraw calls the listener, so it runs on the UI thread on every redraw that has data.
     */
    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the data and the range, clears any selection and redraws. An empty beginDate keeps
     * the previous one.
     */
    public void setData(List<AvgBpBean> bps, String beginDate, int avgHigh, int avgLow, int max) {
        this.bps = bps;
        if (!beginDate.isEmpty()) {
            this.beginDate = beginDate;
        }

        this.avgHigh = avgHigh;
        this.avgLow = avgLow;
        buoysIndex = -1;
        // Before the first measure, width and height are 0 and onMeasure computes both steps, so
        // they are refreshed here only once a size is known.
        if (width != 0) {
            itemWidth = (width - leftTextWidth) / 7;
        }

        // Assigned before the recompute below, which divides by the new range.
        this.max = max;
        if (height != 0) {
            itemHeight = (height - topHeight - buoysHeigh - bottomHeight) / (max - min);
        }
        invalidate();
    }

    /**
     * Removes a pending long-press callback and drops the listener, so neither runs once the owner
     * is done with the view.
     */
    public void release() {
        if (runnable != null) {
            removeCallbacks(runnable);
        }
        listener = null;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Lines are stroked centered on their path, so a 50-unit stroke centered at 105 fills the
        // value band from 80 to 130.
        bgPaint1.setStrokeWidth(itemHeight * 50);
        canvas.drawLine(leftTextWidth, buoysHeigh + topHeight + itemHeight * ((max - 105)), width, buoysHeigh + topHeight + itemHeight * (max - 105), bgPaint1);

        // In the same way, a 20-unit stroke centered at 70 fills the band from 60 to 80.
        bgPaint2.setStrokeWidth(itemHeight * 20);
        canvas.drawLine(leftTextWidth, buoysHeigh + topHeight + itemHeight * (max - 70), width, buoysHeigh + topHeight + itemHeight * (max - 70), bgPaint2);

        // Axis labels are right-aligned 5 dp left of the plot and moved 4 dp down to sit roughly
        // level with their grid lines. The top label shows the current max.
        canvas.drawText(max + "", leftTextWidth - leftTextPaint.measureText(max + "") - ScreenUtil.dip2px(context, 5), buoysHeigh + topHeight + ScreenUtil.dip2px(context, 4), leftTextPaint);
        canvas.drawText(120 + "", leftTextWidth - leftTextPaint.measureText(120 + "") - ScreenUtil.dip2px(context, 5), buoysHeigh + topHeight + itemHeight * (max - 120) + ScreenUtil.dip2px(context, 4), leftTextPaint);
        canvas.drawText(80 + "", leftTextWidth - leftTextPaint.measureText(80 + "") - ScreenUtil.dip2px(context, 5), buoysHeigh + topHeight + itemHeight * (max - 80) + ScreenUtil.dip2px(context, 4), leftTextPaint);
        canvas.drawText(60 + "", leftTextWidth - leftTextPaint.measureText(60 + "") - ScreenUtil.dip2px(context, 5), buoysHeigh + topHeight + itemHeight * (max - 60) + ScreenUtil.dip2px(context, 4), leftTextPaint);
        canvas.drawText(30 + "", leftTextWidth - leftTextPaint.measureText(30 + "") - ScreenUtil.dip2px(context, 5), buoysHeigh + topHeight + itemHeight * (max - 30) + ScreenUtil.dip2px(context, 4), leftTextPaint);

        // Grid lines at max, 120, 80, 60 and 30, matching the labels above.
        canvas.drawLine(leftTextWidth, buoysHeigh + topHeight, width, buoysHeigh + topHeight, driverPaint);
        canvas.drawLine(leftTextWidth, buoysHeigh + topHeight + itemHeight * (max - 120), width, buoysHeigh + topHeight + itemHeight * (max - 120), driverPaint);
        canvas.drawLine(leftTextWidth, buoysHeigh + topHeight + itemHeight * (max - 80), width, buoysHeigh + topHeight + itemHeight * (max - 80), driverPaint);
        canvas.drawLine(leftTextWidth, buoysHeigh + topHeight + itemHeight * (max - 60), width, buoysHeigh + topHeight + itemHeight * (max - 60), driverPaint);
        canvas.drawLine(leftTextWidth, buoysHeigh + topHeight + itemHeight * (max - 30), width, buoysHeigh + topHeight + itemHeight * (max - 30), driverPaint);


        // Seven dates are drawn even without data, each centered in its column and 2 dp above the
        // bottom. With leftTextWidth 90 and itemWidth 141.4, column 2 is centered at 90 + 2.5 ×
        // 141.4 ≈ 443.6.
        for (int i = 0; i < 7; i++) {
            String dateStr = DateUtil.getMonthDay(beginDate, i);
            canvas.drawText(dateStr, leftTextWidth + (i + 0.5f) * itemWidth - bottomTextPaint.measureText(dateStr) / 2f, height - ScreenUtil.dip2px(context, 2), bottomTextPaint);
        }

        if (bps != null && bps.size() > 0) {
            int size = bps.size();
            // The header shows the average only when no day is selected, because the selection box
            // uses the same strip.
            if (buoysIndex == -1) {
                thumbPaint.setTextSize(ScreenUtil.sp2px(context, 17.1f));
                thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                String title = avgHigh + "/" + avgLow;
                float titleWidth = thumbPaint.measureText(title);
                // The average is right-aligned to the view edge on a 24 dp baseline, and its
                // caption is placed 3 dp to its left using the measured width.
                canvas.drawText(title, width - titleWidth, ScreenUtil.dip2px(context, 24), thumbPaint);
                thumbPaint.setTextSize(ScreenUtil.sp2px(context, 13.3f));
                // The typeface is reset because thumbPaint is reused for the caption at a
                // different size.
                thumbPaint.setTypeface(null);
                String title2 = context.getString(R.string.app_avg_bp2);
                float title2Width = thumbPaint.measureText(title2);
                canvas.drawText(title2, width - titleWidth - title2Width - ScreenUtil.dip2px(context, 3), ScreenUtil.dip2px(context, 24), thumbPaint);
            }
            for (int i = 0; i < size; i++) {
                AvgBpBean bpBean = bps.get(i);
                // A day with no entry, or with a zero or negative value, is skipped and its column
                // stays empty.
                if (bpBean != null && bpBean.getHighPressure() > 0 && bpBean.getLowPressure() > 0) {
                    int high = bpBean.getHighPressure();
                    int low = bpBean.getLowPressure();
                    // Values are clamped to max and min only for drawing; the selection box below
                    // prints the raw values.
                    if (high > max) {
                        high = max;
                    }
                    if (low < min) {
                        low = min;
                    }

                    // The gradient runs from highColor2 at the top to lowColor2 at the bottom,
                    // with both ends inset 2.5 dp so the bar meets the middle of each 5 dp cap.
                    // With max 180, itemHeight 1.57, high 140 and low 90, the ends sit near 39 +
                    // 1.57 × 40 ≈ 102 and 39 + 1.57 × 90 ≈ 180 before the insets.
                    LinearGradient lg = new LinearGradient(leftTextWidth + itemWidth * (i + 0.5f), buoysHeigh + topHeight + itemHeight * (max - high) + ScreenUtil.dip2px(context, 2.5f),
                            leftTextWidth + itemWidth * (i + 0.5f), buoysHeigh + topHeight + itemHeight * (max - low) - ScreenUtil.dip2px(context, 2.5f),
                            highColor2, lowColor2, Shader.TileMode.CLAMP);

                    linePaint.setShader(lg);
                    canvas.drawLine(leftTextWidth + itemWidth * (i + 0.5f), buoysHeigh + topHeight + itemHeight * (max - high) + ScreenUtil.dip2px(context, 2.5f),
                            leftTextWidth + itemWidth * (i + 0.5f), buoysHeigh + topHeight + itemHeight * (max - low) - ScreenUtil.dip2px(context, 2.5f), linePaint);

                    // Top cap: a 9 dp by 5 dp rounded box whose top edge sits at the high value.
                    RectF rectF = new RectF();
                    rectF.left = leftTextWidth + itemWidth * (i + 0.5f) - ScreenUtil.dip2px(context, 4.5f);
                    rectF.top = buoysHeigh + topHeight + itemHeight * (max - high);
                    rectF.right = leftTextWidth + itemWidth * (i + 0.5f) + ScreenUtil.dip2px(context, 4.5f);
                    rectF.bottom = buoysHeigh + topHeight + itemHeight * (max - high) + ScreenUtil.dip2px(context, 5);
                    canvas.drawRoundRect(rectF, ScreenUtil.dip2px(context, 1.3f), ScreenUtil.dip2px(context, 1.3f), pointPaint1);

                    // Bottom cap: the same size, with its bottom edge at the low value.
                    rectF = new RectF();
                    rectF.left = leftTextWidth + itemWidth * (i + 0.5f) - ScreenUtil.dip2px(context, 4.5f);
                    rectF.top = buoysHeigh + topHeight + itemHeight * (max - low) - ScreenUtil.dip2px(context, 5);
                    rectF.right = leftTextWidth + itemWidth * (i + 0.5f) + ScreenUtil.dip2px(context, 4.5f);
                    rectF.bottom = buoysHeigh + topHeight + itemHeight * (max - low);
                    canvas.drawRoundRect(rectF, ScreenUtil.dip2px(context, 1.3f), ScreenUtil.dip2px(context, 1.3f), pointPaint2);

                    if (i == buoysIndex) {
                        // The guide lines stop 1 dp short of each cap. One rises to the bottom of
                        // the top strip and the other falls to the top of the date row.
                        canvas.drawLine(leftTextWidth + itemWidth * (i + 0.5f), buoysHeigh, leftTextWidth + itemWidth * (i + 0.5f), buoysHeigh + topHeight + itemHeight * (max - high) - ScreenUtil.dip2px(context, 1), buoysBgPaint);
                        canvas.drawLine(leftTextWidth + itemWidth * (i + 0.5f), buoysHeigh + topHeight + itemHeight * (max - low) + ScreenUtil.dip2px(context, 1), leftTextWidth + itemWidth * (i + 0.5f), height - bottomHeight, buoysBgPaint);
                        // The box is centered on the column but clamped to stay within the plot's
                        // horizontal span. With leftTextWidth 90, itemWidth 141 and buoysWidth
                        // 300, column 0's center at 160.5 moves to 240.
                        float leftTemp = leftTextWidth + i * itemWidth + itemWidth * 0.5f;
                        if (leftTemp < leftTextWidth + buoysWidth / 2f) {
                            leftTemp = leftTextWidth + buoysWidth / 2f;
                        } else if (leftTemp > width - buoysWidth / 2f) {
                            leftTemp = width - buoysWidth / 2f;
                        }

                        canvas.drawRoundRect(new RectF(leftTemp - buoysWidth / 2f, 0, leftTemp + buoysWidth / 2f, buoysHeigh), ScreenUtil.dip2px(context, 6.7f), ScreenUtil.dip2px(context, 6.7f), buoysBgPaint);

                        buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                        buoysTextPaint.setTypeface(null);
                        // The left half shows the high caption in small text on a 22 dp baseline,
                        // followed by the raw value in larger type. The right half, starting at
                        // the box center, does the same for the low value.
                        String title = context.getString(R.string.app_high_bp);
                        float titleWidth = buoysTextPaint.measureText(title);
                        canvas.drawText(title, leftTemp - buoysWidth / 2f + ScreenUtil.dip2px(context, 10), ScreenUtil.dip2px(context, 22), buoysTextPaint);
                        buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 19.6f));
                        buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                        canvas.drawText(bpBean.getHighPressure() + "", leftTemp - buoysWidth / 2f + titleWidth + ScreenUtil.dip2px(context, 11), ScreenUtil.dip2px(context, 23), buoysTextPaint);


                        // Size and typeface are set again because the paint was just switched to
                        // the large value style.
                        buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                        buoysTextPaint.setTypeface(null);
                        String title2 = context.getString(R.string.app_low_bp);
                        float title2Width = buoysTextPaint.measureText(title2);
                        canvas.drawText(title2, leftTemp + ScreenUtil.dip2px(context, 10), ScreenUtil.dip2px(context, 22), buoysTextPaint);
                        buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 19.6f));
                        buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                        canvas.drawText(bpBean.getLowPressure() + "", leftTemp + title2Width + ScreenUtil.dip2px(context, 11), ScreenUtil.dip2px(context, 23), buoysTextPaint);
                    }
                }
            }

            // The current selection, including -1, is reported on every draw with data; nothing is
            // reported while the empty message is shown.
            if (listener != null) {
                listener.onTouch(buoysIndex);
            }
        } else {
            // With no data, the empty message is centered horizontally in the plot area, 7 dp
            // below its vertical middle to allow for the baseline.
            String title = context.getResources().getString(R.string.app_empty_bp);
            canvas.drawText(title, width / 2f - emptyPaint.measureText(title) / 2, topHeight + buoysHeigh + (height - topHeight - buoysHeigh - bottomHeight) / 2f + ScreenUtil.dip2px(context, 7), emptyPaint);
        }
    }

    /**
     * A selection needs a press held for 500 ms. ACTION_DOWN picks a column and posts MyRunnable.
     * Moves before the delay either keep waiting or return the gesture to the parent, and moves
     * after it drag the selection. Any other action ends the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Parent interception is blocked from the start so a scrolling parent cannot take the
            // press before the long-press delay ends.
            getParent().requestDisallowInterceptTouchEvent(true);
            touchFlag = true;
            float x = event.getX();
            // x is clamped to the plot before the division. With leftTextWidth 90 and itemWidth
            // 141.4, x = 400 gives (400 − 90) / 141.4 ≈ 2.19, which is column 2.
            if (x < leftTextWidth) {
                x = leftTextWidth;
            } else if (x > width) {
                x = width;
            }
            int index = (int) ((x - leftTextWidth) / (itemWidth));

            // The index is stored now but not drawn until checkMove invalidates after the delay.
            // An invalid day leaves the old index in place and posts nothing.
            if (bps != null && bps.size() > 0 && index != buoysIndex && index < bps.size()) {
                AvgBpBean bpBean = bps.get(index);
                if (bpBean != null && bpBean.getHighPressure() > 0 && bpBean.getLowPressure() > 0) {
                    buoysIndex = index;
                    postDelayed(runnable, 500);
                }
            }
            // Returning true keeps this view receiving the rest of the gesture.
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            if (x < leftTextWidth) {
                x = leftTextWidth;
            } else if (x > width) {
                x = width;
            }
            int index = (int) ((x - leftTextWidth) / (itemWidth));

            // Only a change of column matters; a move inside the current column leaves the state
            // as it is.
            if (index != buoysIndex) {
                if (flag) {
                    // After the long press, the parent stays blocked and the selection follows the
                    // finger onto any valid day. Invalid days keep the last selection.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (bps != null && bps.size() > 0 && index != buoysIndex && index < bps.size()) {
                        AvgBpBean bpBean = bps.get(index);
                        if (bpBean != null && bpBean.getHighPressure() > 0 && bpBean.getLowPressure() > 0) {
                            buoysIndex = index;
                            invalidate();
                        }
                    }
                    return true;
                } else {
                    // Before the delay, a column change counts as scrolling: the parent may
                    // intercept again. Setting touchFlag to false stops the pending checkMove from
                    // arming and lets dismissBuoys clear the index set on ACTION_DOWN.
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
            // UP, CANCEL and any other action reset both flags, cancel the pending callback and
            // clear the selection.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
            return super.onTouchEvent(event);
        }
    }


    /**
     * Holds the view weakly, so a callback that is posted but not yet run does not keep the view
     * reachable. If the view is gone, run does nothing.
     */
    private static class MyRunnable implements Runnable {
        private final WeakReference<BpWeekView> reference;

        MyRunnable(BpWeekView view) {
            reference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            BpWeekView view = reference.get();
            if (view != null) {
                view.checkMove();
            }
        }
    }
}
