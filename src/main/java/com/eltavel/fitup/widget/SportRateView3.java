/*
 * Draws a sport heart-rate chart of up to 96 columns, each a vertical strip of dots for the
 * positive samples it covers, and shows a bubble with average, start and end time, maximum and
 * minimum for a column picked by a held press. setData splits the sample array into those columns,
 * and onMeasure sets the horizontal pitch and vertical scale that onDraw and getPoint use to place
 * dots. onTouchEvent maps a touch x to a column, and a MyRunnable posted for 500 ms turns a held
 * press into drag selection. Each onDraw reports the current selection, or -1, to the
 * TouchListener.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.HrvStatisticsBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 运动心率折线图
 */
public class SportRateView3 extends View {
    private final String tag = "SportRateView3";

    /**
     * One entry per chart column, built by setData. It is null until the first setData call and
     * left empty when fewer than 90 samples are given; in both cases onDraw draws nothing.
     */
    private List<HrvStatisticsBean> hrvs;

    private float width; //控件宽度
    private float height; //控件高度

    private Paint textPaint;
    private Paint linePaint;
    private Paint hrvPaint;
    private Paint thumbBgPaint;
    private Paint emptyPaint;
    private int textColor;
    private int lineColor;
    private int valueColor;
    private int thumbBgColor;
    private int emptyColor;

    private final Context context;

    private float itemWidth; //柱状宽度
    /**
     * Bubble size in pixels. The bubble sits between topHeight and topHeight + thumbHeight, and
     * the dot area starts below it.
     */
    private float thumbWidth;
    private float thumbHeight;
    private float leftPadding; //左边距
    /**
     * Dot radius in pixels, also used as the gap between a selected column's dots and its guide
     * lines.
     */
    private int valueRadius;
    private float topHeight;
    private float bottomHeight;
    private float itemHeight;
    /**
     * Space on each side of a column, so a column's pitch is itemWidth + 2 * itemPadding; set in
     * onMeasure.
     */
    private float itemPadding;

    /**
     * Index of the selected column in hrvs, or -1 when none is selected; onDraw draws the bubble
     * for it and reports it.
     */
    private int touchPos = -1;

    /**
     * True while the current gesture is held by this view; checkMove and dismissBuoys read it to
     * decide whether the timer or a hide takes effect.
     */
    private boolean touchFlag;
    /**
     * Set by checkMove once a press has lasted 500 ms. While set, moving the finger moves the
     * selection; it is cleared when the gesture ends.
     */
    private boolean flag;

    private MyRunnable runnable;

    /**
     * Rate range mapped to the plot height; getPoint clamps values outside it.
     */
    private int max = 120;
    private int min = 0;
    /**
     * Samples in a regular column; setData sets it to rates.length / 96, and some columns hold
     * count + 1.
     */
    private int count = 10;


    public SportRateView3(Context context) {
        this(context, null);
    }

    public SportRateView3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SportRateView3(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }


    /**
     * Each color setter updates both the stored color and its paint, then redraws, replacing the
     * color read in init.
     */
    public void setTextColor(int color) {
        textColor = color;
        textPaint.setColor(textColor);
        invalidate();
    }

    public void setLineColor(int color) {
        lineColor = color;
        linePaint.setColor(lineColor);
        invalidate();
    }

    public void setValueColor(int color) {
        valueColor = color;
        hrvPaint.setColor(valueColor);
        invalidate();
    }

    public void setThumbBgColor(int color) {
        thumbBgColor = color;
        thumbBgPaint.setColor(thumbBgColor);
        invalidate();
    }

    public void setEmptyColor(int color) {
        emptyColor = color;
        emptyPaint.setColor(emptyColor);
        invalidate();
    }

    /**
     * Splits rates into 96 columns in three segments of 32. The remainder cou = rates.length % 96
     * is shared out as first extra samples in segments one and three and second in segment two,
     * each going to that segment's last columns, so every sample lands in exactly one column.
     * Example: 1000 samples give count 10, cou 40, first 13, second 14; columns 0..18 hold 10,
     * 19..31 hold 11, 32..49 hold 10, 50..63 hold 11, 64..82 hold 10 and 83..95 hold 11, ending at
     * sample 1000.
     */
    public void setData(int[] rates, long date, int max, int min) {
        hrvs = new ArrayList<>();
        this.max = max;
        this.min = min;
        // Uses the last measured height; onMeasure recomputes it with the same formula.
        itemHeight = (height - topHeight - thumbHeight - bottomHeight) / (max - min);
        // Below 90 samples hrvs stays empty. From 90 to 95 samples count is 0, so the regular
        // columns get no samples and only the widened columns hold one sample each.
        if (rates.length >= 90) {
            count = rates.length / 96;
            int cou = rates.length % 96;
            int first = Math.round(cou / 3f);
            int second = cou - 2 * first;
            for (int i = 0; i < 96; i++) {
                HrvStatisticsBean b = new HrvStatisticsBean();
                List<Integer> list = new ArrayList<>();
                // maxHr starts at 0 and minHr at -1 as no-value markers. Only positive rates
                // update them, the sum and cc, while every sample, zero or negative included, goes
                // into list, so its size is the column's sample count.
                int maxHr = 0;
                int minHr = -1;
                int cc = 0;
                int sum = 0;

                // Segment one, regular columns, starting at sample i * count.
                if (i < 32 - first) {
                    for (int j = 0; j < count; j++) {
                        int pos = i * count + j;
                        if (pos < rates.length) {
                            int rate = rates[pos];
                            if (rate > 0) {
                                sum += rate;
                                ++cc;
                                minHr = minHr == -1 ? rate : Math.min(rate, minHr);
                                maxHr = Math.max(rate, maxHr);
                            }
                            list.add(rate);
                        }
                    }
                    b.setMax(maxHr);
                    b.setMin(minHr);
                    // The average is integer division and is only set when the column has a
                    // positive sample; onTouchEvent selects only columns whose average is above 0.
                    if (cc > 0)
                        b.setAvgHrv(sum / cc);
                    b.setHrvs(list);
                    // Time of the column's first sample: date plus 1000 per sample index.
                    b.setTime(date + i * count * 1000L);
                    hrvs.add(b);
                } else if (i <= 31) {
                    for (int j = 0; j < count + 1; j++) {
                        // This offset starts the widened columns right after the count-sized ones.
                        // For example, with count 10 and first 13, column 19 starts at 19*11 - 19
                        // = 190, which is 19*10. This keeps the columns contiguous, so changing it
                        // changes which samples land in which column.
                        int pos = (i * (count + 1)) - (32 - first) + j;
                        if (pos < rates.length) {
                            int rate = rates[pos];
                            if (rate > 0) {
                                sum += rate;
                                ++cc;
                                if (minHr == -1) {
                                    minHr = rate;
                                } else {
                                    minHr = Math.min(rate, minHr);
                                }
                                maxHr = Math.max(rate, maxHr);
                            }
                            list.add(rate);
                        }
                    }
                    b.setMax(maxHr);
                    b.setMin(minHr);
                    if (cc > 0)
                        b.setAvgHrv(sum / cc);
                    b.setHrvs(list);
                    b.setTime(date + ((i * (count + 1)) - (32 - first)) * 1000L);
                    hrvs.add(b);
                } else if (i < 64 - second) {
                    int a = count * 32 + first;
                    for (int j = 0; j < count; j++) {
                        int pos = a + (i - 32) * count + j;
                        if (pos < rates.length) {
                            int rate = rates[pos];
                            if (rate > 0) {
                                sum += rate;
                                ++cc;
                                if (minHr == -1) {
                                    minHr = rate;
                                } else {
                                    minHr = Math.min(rate, minHr);
                                }
                                maxHr = Math.max(rate, maxHr);
                            }
                            list.add(rate);
                        }
                    }
                    b.setMax(maxHr);
                    b.setMin(minHr);
                    if (cc > 0)
                        b.setAvgHrv(sum / cc);
                    b.setHrvs(list);
                    b.setTime(date + (count * 32 + first) * 1000L + count * (i - 32) * 1000L);
                    hrvs.add(b);
                } else if (i <= 63) {
                    int a = count * 32 + first;
                    for (int j = 0; j < count + 1; j++) {
                        int pos = a + ((i - 32) * (count + 1)) - (32 - second) + j;
                        if (pos < rates.length) {
                            int rate = rates[pos];
                            if (rate > 0) {
                                sum += rate;
                                ++cc;
                                if (minHr == -1) {
                                    minHr = rate;
                                } else {
                                    minHr = Math.min(rate, minHr);
                                }
                                maxHr = Math.max(rate, maxHr);
                            }
                            list.add(rate);
                        }
                    }
                    b.setMax(maxHr);
                    b.setMin(minHr);
                    if (cc > 0)
                        b.setAvgHrv(sum / cc);
                    b.setHrvs(list);
                    b.setTime(date + (count * 32 + first) * 1000L + ((i - 32) * (count + 1) - (32 - second)) * 1000L);
                    hrvs.add(b);
                } else if (i < 96 - first) {
                    int a = count * 64 + first + second;
                    for (int j = 0; j < count; j++) {
                        int pos = a + (i - 64) * count + j;
                        if (pos < rates.length) {
                            int rate = rates[pos];
                            if (rate > 0) {
                                sum += rate;
                                ++cc;
                                if (minHr == -1) {
                                    minHr = rate;
                                } else {
                                    minHr = Math.min(rate, minHr);
                                }
                                maxHr = Math.max(rate, maxHr);
                            }
                            list.add(rate);
                        }
                    }
                    b.setMax(maxHr);
                    b.setMin(minHr);
                    if (cc > 0)
                        b.setAvgHrv(sum / cc);
                    b.setHrvs(list);
                    b.setTime(date + (count * 64 + first + second) * 1000L + (i - 64) * count * 1000L);
                    hrvs.add(b);
                } else if (i <= 95) {
                    int a = count * 64 + first + second;
                    for (int j = 0; j < count + 1; j++) {
                        int pos = a + ((i - 64) * (count + 1)) - (32 - first) + j;
                        if (pos < rates.length) {
                            int rate = rates[pos];
                            if (rate > 0) {
                                sum += rate;
                                ++cc;
                                if (minHr == -1) {
                                    minHr = rate;
                                } else {
                                    minHr = Math.min(rate, minHr);
                                }
                                maxHr = Math.max(rate, maxHr);
                            }
                            list.add(rate);
                        }
                    }
                    b.setMax(maxHr);
                    b.setMin(minHr);
                    if (cc > 0)
                        b.setAvgHrv(sum / cc);
                    b.setHrvs(list);
                    b.setTime(date + (count * 64 + first + second) * 1000L + ((i - 64) * (count + 1) - (32 - first)) * 1000L);
                    hrvs.add(b);
                }
            }
        }
        invalidate();
    }

    private TouchListener touchListener;

    public TouchListener getListener() {
        return touchListener;
    }

    public void setListener(TouchListener listener) {
        touchListener = listener;
    }


    /**
     * Reads the five colors from the CareDayHrvTouchView attributes by fixed index, falling back
     * to color resources, converts fixed dp and sp sizes to pixels, and builds the paints. It runs
     * before any measure, so sizes that depend on width and height are left to onMeasure.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CareDayHrvTouchView);

        textColor = a.getColor(2, getResources().getColor(R.color.nor_cl_hrv_day_touch_text));
        lineColor = a.getColor(1, getResources().getColor(R.color.nor_cl_hrv_day_touch_line));
        valueColor = a.getColor(4, getResources().getColor(R.color.nor_cl_hrv_day_touch_value));
        thumbBgColor = a.getColor(3, getResources().getColor(R.color.nor_cl_hrv_day_touch_thumb_bg));
        emptyColor = a.getColor(0, getResources().getColor(R.color.nor_cl_hrv_day_touch_empty));

        a.recycle();

        TypedValue typedValue = new TypedValue();
        // The dimen resource is read as a plain float and treated as dp, then converted to pixels.
        getResources().getValue(R.dimen.hr_month_buoys_width2, typedValue, true);
        thumbWidth = ScreenUtil.dip2px(context, typedValue.getFloat());
        thumbHeight = ScreenUtil.dip2px(context, 34f);

        topHeight = ScreenUtil.dip2px(context, 31f);
        bottomHeight = ScreenUtil.dip2px(context, 2f);
        itemWidth = ScreenUtil.dip2px(context, 2.3f);
        leftPadding = ScreenUtil.dip2px(context, 5f);
        valueRadius = ScreenUtil.dip2px(context, 1.2f);

        //文字画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        //垂直线画笔
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        typedValue = new TypedValue();
        getResources().getValue(R.dimen.height_driver, typedValue, true);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, typedValue.getFloat()));

        //数值点画笔
        hrvPaint = new Paint();
        hrvPaint.setAntiAlias(true);
        hrvPaint.setColor(valueColor);
        hrvPaint.setStyle(Paint.Style.FILL);

        //气泡背景色画笔
        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(thumbBgColor);
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1f));
        thumbBgPaint.setStyle(Paint.Style.FILL);

        //为空阴影
        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 15.5f));

        //检测移动
        runnable = new MyRunnable(this);
    }

    /**
     * Hides the bubble only when no gesture holds the view and a column is selected, and skips the
     * redraw otherwise.
     */
    private void dismissBuoys() {
        if (!touchFlag && touchPos != -1) {
            touchPos = -1;
            invalidate();
        }
    }

    /**
     * Runs 500 ms after a press that selected a column; if the finger is still down it enables
     * drag selection and redraws, which is when the bubble first appears for that press.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    /**
     * Takes the spec sizes as given whatever the mode. The width between the two leftPadding
     * margins is split into 96 equal slots, and itemPadding is half of what a slot leaves beside
     * the column; for example 1080 px wide with 15 px margins and 7 px columns gives 10.9375 px
     * slots and about 1.97 px padding.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension((int) width, (int) height);
        itemPadding = ((width - 2 * leftPadding) / 96f - itemWidth) / 2f;

        // This is pixels per unit of rate in the plot area below the bubble. It is computed at
        // measure time and again in setData when a new max or min is given. If max equals min,
        // this divides by zero.
        itemHeight = (height - topHeight - thumbHeight - bottomHeight) / (max - min);
    }

    /**
     * Draws one dot per positive sample of every column, then the guide lines and bubble for the
     * selected column, then reports the selection to the listener.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null != hrvs && hrvs.size() > 0) {
            for (int i = 0; i < hrvs.size(); i++) {
                HrvStatisticsBean bean = hrvs.get(i);
                List<Integer> list = bean.getHrvs();
                for (Integer val : list) {
                    if (val > 0) {
                        Point p1 = getPoint(i, val);
                        canvas.drawCircle(p1.x, p1.y, valueRadius, hrvPaint);
                    }
                }

                // The selected column's guide line is split into a part above the maximum dot and
                // a part below the minimum dot, each leaving a gap of valueRadius plus 1 dp.
                if (i == touchPos) {
                    bean = hrvs.get(touchPos);
                    //垂直线
                    canvas.drawLine(leftPadding + itemWidth / 2f + itemPadding + i * (itemWidth + 2 * itemPadding), topHeight + thumbHeight, leftPadding + itemWidth / 2f + itemPadding + i * (itemWidth + 2 * itemPadding), topHeight + thumbHeight + (max - bean.getMax()) * itemHeight - valueRadius - ScreenUtil.dip2px(context, 1f), thumbBgPaint);
                    canvas.drawLine(leftPadding + itemWidth / 2f + itemPadding + i * (itemWidth + 2 * itemPadding), topHeight + thumbHeight + (max - bean.getMin()) * itemHeight + valueRadius + ScreenUtil.dip2px(context, 1f),
                            leftPadding + itemWidth / 2f + itemPadding + i * (itemWidth + 2 * itemPadding), height - bottomHeight, thumbBgPaint);
                    //气泡
                    float dd = leftPadding + touchPos * (itemWidth + itemPadding);
                    // Clamps the bubble center so the bubble stays inside the leftPadding margins
                    // on both sides.
                    if (dd < leftPadding + thumbWidth / 2f)
                        dd = leftPadding + thumbWidth / 2f;
                    else if (dd > width - leftPadding - thumbWidth / 2f)
                        dd = width - leftPadding - thumbWidth / 2f;
                    RectF rectFBubble = new RectF(dd - thumbWidth / 2f, topHeight, dd + thumbWidth / 2f, topHeight + thumbHeight);
                    thumbBgPaint.setStyle(Paint.Style.FILL);
                    canvas.drawRoundRect(rectFBubble, ScreenUtil.dip2px(context, 5.3f), ScreenUtil.dip2px(context, 5.3f), thumbBgPaint);

                    // Two short vertical separators between the bubble's text groups, drawn with
                    // textPaint at fixed dp offsets from the bubble's left edge.
                    canvas.drawLine(dd - thumbWidth / 2f + ScreenUtil.dip2px(context, 105.3f), topHeight + ScreenUtil.dip2px(context, 10),
                            dd - thumbWidth / 2f + ScreenUtil.dip2px(context, 105.3f), topHeight + ScreenUtil.dip2px(context, 24),
                            textPaint);
                    canvas.drawLine(dd - thumbWidth / 2f + ScreenUtil.dip2px(context, 83.7f), topHeight + ScreenUtil.dip2px(context, 13),
                            dd - thumbWidth / 2f + ScreenUtil.dip2px(context, 83.7f), topHeight + ScreenUtil.dip2px(context, 21),
                            textPaint);

                    // textPaint's size and typeface are changed for each text below and are not
                    // restored afterwards.
                    textPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                    canvas.drawText(context.getString(R.string.app_care_hrv_avg), dd - thumbWidth / 2f + ScreenUtil.dip2px(context, 10.3f),
                            topHeight + ScreenUtil.dip2px(context, 12), textPaint);
                    textPaint.setTextSize(ScreenUtil.dip2px(context, 17.6f));
                    textPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                    canvas.drawText(bean.getAvgHrv() + "", dd - thumbWidth / 2f + ScreenUtil.dip2px(context, 9.3f),
                            topHeight + ScreenUtil.dip2px(context, 30), textPaint);//平均

                    textPaint.setTextSize(ScreenUtil.sp2px(context, 9.6f));
                    long time = hrvs.get(touchPos).getTime();
                    String t2 = DateUtil.formatHms(time);
                    // The end time adds 1000 per sample held by the column, using the list of the
                    // column being drawn, which is the selected one here.
                    String t1 = DateUtil.formatHms(time + list.size() * 1000);
                    canvas.drawText(t2,
                            dd - thumbWidth / 2f + ScreenUtil.dip2px(context, 66),
                            topHeight + ScreenUtil.dip2px(context, 12), textPaint);//开始时间
                    canvas.drawText(t1,
                            dd - thumbWidth / 2f + ScreenUtil.dip2px(context, 66),
                            topHeight + ScreenUtil.dip2px(context, 28), textPaint);//结束时间

                    textPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                    canvas.drawText(context.getString(R.string.app_hrv_max), dd - thumbWidth / 2f + ScreenUtil.dip2px(context, 113.3f),
                            topHeight + ScreenUtil.dip2px(context, 12), textPaint);
                    textPaint.setTextSize(ScreenUtil.dip2px(context, 17.6f));
                    textPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                    // A maximum of 0 means the column had no positive sample and is shown as --;
                    // the minimum uses the same test, since it stays -1 then.
                    String hrvStr = bean.getMax() > 0 ? bean.getMax() + "" : "--";
                    canvas.drawText(hrvStr, dd - thumbWidth / 2f + ScreenUtil.dip2px(context, 112.3f),
                            topHeight + ScreenUtil.dip2px(context, 30), textPaint);//最大

                    textPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                    canvas.drawText(context.getString(R.string.app_hrv_min), dd - thumbWidth / 2f + ScreenUtil.dip2px(context, 168.3f),
                            topHeight + ScreenUtil.dip2px(context, 12), textPaint);
                    textPaint.setTextSize(ScreenUtil.dip2px(context, 17.6f));
                    textPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                    hrvStr = bean.getMin() > 0 ? bean.getMin() + "" : "--";
                    // The unit label is placed right after the minimum value by measuring its
                    // width at the 17.6 dp size.
                    float nextX = textPaint.measureText(hrvStr);
                    canvas.drawText(hrvStr, dd - thumbWidth / 2f + ScreenUtil.dip2px(context, 167.3f),
                            topHeight + ScreenUtil.dip2px(context, 30), textPaint);//最小
                    textPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                    canvas.drawText(context.getString(R.string.app_limit_unit), dd - thumbWidth / 2f + nextX + ScreenUtil.dip2px(context, 167.3f),
                            topHeight + ScreenUtil.dip2px(context, 30), textPaint);
                }
            }

            // The listener is called on every draw: with -1 and zeros when nothing is selected or
            // the index is past hrvs, otherwise with the column's time, max, min and an x offset.
            if (touchPos < 0) {
                if (touchListener != null)
                    touchListener.onTouch(-1, 0, 0, 0, 0);
            } else if (touchPos < hrvs.size()) {
                HrvStatisticsBean bean = hrvs.get(touchPos);
                // dotX is the bubble's left edge: a fixed 49 dp offset plus the column center
                // minus half the bubble width, shifted by the scroll, then clamped between 30 dp
                // and the screen width less 38 dp less the bubble width.
                int screenWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 38f);
                float dotX = ScreenUtil.dip2px(context, 49f) + itemWidth / 2f + itemPadding + (itemWidth + 2 * itemPadding) * touchPos - thumbWidth / 2f;//气泡x
                dotX -= getScrollX();
                if (dotX < ScreenUtil.dip2px(context, 30f))
                    dotX = ScreenUtil.dip2px(context, 30f);
                else if (dotX > screenWidth - thumbWidth)
                    dotX = screenWidth - thumbWidth;
                if (touchListener != null)
                    touchListener.onTouch(touchPos, bean.getTime(),bean.getMax(),bean.getMin(), dotX);
            } else {
                if (touchListener != null)
                    touchListener.onTouch(-1, 0, 0, 0, 0);
            }
        }
    }

    /**
     * Places a dot at the column's center x, at a height where max maps to the top of the plot
     * area, after clamping the rate to [min, max]. Example: max 120, min 0 and itemHeight 2 put
     * rate 90 at 60 px below the bubble's bottom.
     */
    private Point getPoint(int pos, int rate) {
        Point p = new Point();
        p.x = (int) (leftPadding + (itemWidth / 2f + itemPadding) + pos * (itemWidth + 2 * itemPadding));
        int max = this.max;
        if (rate > max) {
            rate = max;
        } else if (rate < this.min) {
            rate = this.min;
        }
        p.y = (int) (topHeight + thumbHeight + (max - rate) * itemHeight);
        return p;
    }

    /**
     * Maps touch x plus scroll to a column by dividing by the column pitch, clamped at 0. A press
     * on a column with an average above 0 selects it but shows nothing until MyRunnable fires 500
     * ms later; lifting earlier clears the selection, so only a held press shows the bubble.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if(event.getAction() == MotionEvent.ACTION_DOWN){
            getParent().requestDisallowInterceptTouchEvent(true);
            touchFlag = true;
            float x = event.getX();
            int pos = (int) ((x + getScrollX()) / (itemWidth + 2 * itemPadding));
            pos = pos > 0 ? pos : 0;
            // Pressing the already selected column does not restart the timer.
            if (pos != touchPos && hrvs != null && hrvs.size() > 0 && pos < hrvs.size()) {
                HrvStatisticsBean item = hrvs.get(pos);
                if (item != null && item.getAvgHrv() > 0) {
                    touchPos = pos;
                    postDelayed(runnable, 500);
                }
            }
        }else if(event.getAction() == MotionEvent.ACTION_MOVE){
            int pos = (int) ((event.getX() + getScrollX()) / (itemWidth + 2 * itemPadding));
            pos = pos > 0 ? pos : 0;

            // Staying on the selected column keeps the gesture; this is checked before flag, so
            // small moves within that column never release it.
            if (pos == touchPos) {
                getParent().requestDisallowInterceptTouchEvent(true);
                touchFlag = true;
                return true;
            }
            // After the long press, dragging moves the selection to any column with data; columns
            // without data leave the previous one selected.
            if (flag) {
                getParent().requestDisallowInterceptTouchEvent(true);
                touchFlag = true;
                if (hrvs != null && hrvs.size() > 0 && pos < hrvs.size()) {
                    HrvStatisticsBean item = hrvs.get(pos);
                    if (item != null && item.getAvgHrv() > 0) {
                        touchPos = pos;
                        invalidate();
                    }
                }
                return true;
            } else {
                // Moving to another column before the long press hands the gesture back to the
                // parent and hides any selection; the pending timer then finds touchFlag false and
                // does nothing.
                getParent().requestDisallowInterceptTouchEvent(false);
                touchFlag = false;
                dismissBuoys();
                return super.onTouchEvent(event);
            }
        }else {
            // Up, cancel and any other action end the gesture, cancel the timer and hide the
            // bubble.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
            return super.onTouchEvent(event);
        }
        // Consumes the down event so this view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Holds the view through a WeakReference, so a pending post does not keep it strongly
     * reachable; if the view is gone, run does nothing.
     */
    private static class MyRunnable implements Runnable {
        private final WeakReference<SportRateView3> reference;

        MyRunnable(SportRateView3 view) {
            reference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            SportRateView3 view = reference.get();
            if (view != null) {
                view.checkMove();
            }
        }
    }

    /**
     * Receives the selected column's index, start time, maximum and minimum and the bubble's x
     * offset, or -1 with zeros when nothing is selected.
     */
    public interface TouchListener {
        void onTouch(int pos, long date, int max, int min, float offsetX);
    }
}
