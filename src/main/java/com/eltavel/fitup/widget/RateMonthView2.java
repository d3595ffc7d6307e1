/*
 * Draws a one-month heart-rate chart: a left scale with max, min and middle lines, start, middle
 * and end dates along the bottom, a dot for every reading of each day, and a line joining the
 * daily averages. setData supplies the list and the scale and recomputes the column and unit sizes
 * that onMeasure also derives from the measured size. getPoint turns a day index and a rate into
 * the centre of that day's column at the matching height. Pressing a day selects it, and holding
 * for 500 ms arms dragging through MyRunnable and checkMove, so onDraw then shows a tooltip with
 * that day's date, max, min and average in the top band. Releasing, cancelling or moving to
 * another column before the hold has armed clears the selection.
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
import com.eltavel.fitup.health.model.AvgRateBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class RateMonthView2 extends View {

    private String tag = "RateMonthView2";

    private float width, height;
    /**
     * itemPadding is the gap on each side of a column, so one day spans itemWidth + 2 *
     * itemPadding; itemHeight is the number of pixels per unit of rate.
     */
    private float itemWidth, itemHeight, itemPadding;
    /**
     * The plot runs vertically from topHeight + buoysHeigh down to height - bottomHeight; the
     * buoysHeigh band above it holds the tooltip or the average header, and leftWidth is the strip
     * left of the plot used by the scale labels.
     */
    private float leftWidth, topHeight, bottomHeight, buoysHeigh, buoysWidth;
    private Paint avgPaint, valuePaint, emptyPaint;
    private int emptyColor, avgColor, valueColor;
    private int textColor, lineColor;
    private Paint textPaint, linePaint;
    private Paint pointPaint;
    private int pointColor;
    private int thumbColor, thumbBgColor;
    private Paint thumbPaint, thumbBgPaint;
    private List<AvgRateBean> arbs;
    private String beginDate = "2017-08-01";
    private int defaultDays = 30;
    /**
     * Index of the selected day in arbs, or -1 when nothing is selected; onDraw draws the tooltip,
     * and hides the average header, only when it is not -1.
     */
    private int buoysIndex = -1;

    /**
     * touchFlag is true while a finger is down and the gesture has not been handed to the parent;
     * flag becomes true once the 500 ms hold passes with touchFlag still set, and from then on
     * moves drag the selection.
     */
    private boolean touchFlag;
    private boolean flag;
    private MyRunnable runnable;
    private final Context context;

    private int avgRate = 0;
    /**
     * max and min bound the vertical scale; max - min divides the plot height, so max must exceed
     * min or itemHeight becomes infinite or not a number.
     */
    private int max = 120;
    private int min = 40;
    private float radius;

    public RateMonthView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
        // The field is set only after init runs, which is why init takes the context as a
        // parameter; onDraw reads this field.
        this.context = context;
    }

    public RateMonthView2(Context context) {
        this(context, null);
    }

    public RateMonthView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        linePaint.setColor(lineColor);
        invalidate();
    }

    public void setValueColor(int valueColor) {
        this.valueColor = valueColor;
        valuePaint.setColor(valueColor);
        invalidate();
    }

    public void setAvgColor(int avgColor) {
        this.avgColor = avgColor;
        avgPaint.setColor(avgColor);
        invalidate();
    }

    public void setPointColor(int pointColor) {
        this.pointColor = pointColor;
        pointPaint.setColor(pointColor);
        invalidate();
    }

    public void setEmptyColor(int emptyColor) {
        this.emptyColor = emptyColor;
        emptyPaint.setColor(emptyColor);
        invalidate();
    }

    public void setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
        thumbPaint.setColor(thumbColor);
        invalidate();
    }

    public void setThumbBgColor(int thumbBgColor) {
        this.thumbBgColor = thumbBgColor;
        thumbBgPaint.setColor(thumbBgColor);
        invalidate();
    }

    /**
     * Entry i is plotted in column i, counted from the start date, and onDraw ignores entries past
     * the day count. itemPadding and itemHeight are recomputed here because they depend on
     * defaultDays, max and min, not only on the size onMeasure sees. Any previous selection is
     * cleared.
     */
    public void setData(List<AvgRateBean> arbs, String beginDate, int avgRate, int max, int min) {
        this.arbs = arbs;
        if (beginDate != null) {
            // A non-null date replaces the start date and sets the column count to the number of
            // days in its month.
            this.beginDate = beginDate;
            defaultDays = DateUtil.getDayCountOfMonth(beginDate);
        } else {
            defaultDays = DateUtil.getDayCountOfMonth(beginDate);
        }
        this.avgRate = avgRate;
        this.max = max;
        this.min = min;
        // Example: a 360 px width, 30 px leftWidth, 7 px itemWidth and 30 days give (330 - 210) /
        // 60 = 2 px padding, an 11 px column pitch, and columns that exactly fill the 330 px right
        // of the scale.
        itemPadding = ((width - leftWidth) - defaultDays * itemWidth) / (2 * defaultDays);
        // The plot height is split into max - min units, so a rate of max lands on the top line of
        // the plot and a rate of min on its bottom line.
        itemHeight = (height - buoysHeigh - topHeight - bottomHeight) / (max - min);
        buoysIndex = -1;
        invalidate();
    }

    /**
     * Clears the selection and redraws only when no touch is active; both callers set touchFlag to
     * false first, so for them it always clears. touchFlag is left false either way.
     */
    private void dismissBuoys() {
        if(!touchFlag && buoysIndex!=-1) {
            buoysIndex = -1;
            invalidate();
        }
        touchFlag = false;
    }

    /**
     * Runs from MyRunnable 500 ms after a press; if the finger is still down it arms dragging and
     * redraws, which shows any day chosen on the press.
     */
    private void checkMove() {
        if(touchFlag) {
            flag = true;
            invalidate();
        }
    }

    /**
     * Reads eight colours from the HrvWeekView styleable by index, falling back to colour
     * resources, converts fixed dp sizes to pixels, and builds one Paint per chart element.
     */
    private void init(Context mContext, AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.HrvWeekView);
        textColor = typedArray.getColor(4, getResources().getColor(R.color.nor_cl_hrv_week_text));
        lineColor = typedArray.getColor(2, getResources().getColor(R.color.nor_cl_hrv_week_line));
        valueColor = typedArray.getColor(7, getResources().getColor(R.color.nor_cl_hrv_week_value));
        avgColor = typedArray.getColor(0, getResources().getColor(R.color.nor_cl_hrv_week_avg));
        pointColor = typedArray.getColor(3, getResources().getColor(R.color.nor_cl_hrv_week_point));
        emptyColor = typedArray.getColor(1, getResources().getColor(R.color.nor_cl_hrv_week_empty));
        thumbColor = typedArray.getColor(5, getResources().getColor(R.color.nor_cl_hrv_week_thumb));
        thumbBgColor = typedArray.getColor(6, getResources().getColor(R.color.nor_cl_hrv_week_thumb_bg));
        typedArray.recycle();

        topHeight = ScreenUtil.dip2px(mContext, 5);
        leftWidth = ScreenUtil.dip2px(mContext, 30);
        bottomHeight = ScreenUtil.dip2px(mContext, 20);
        buoysHeigh = ScreenUtil.dip2px(mContext, 34);
        TypedValue width = new TypedValue();
        // The tooltip width is stored as a float value and converted from dp here, so buoysWidth
        // is in pixels like the other sizes.
        getResources().getValue(R.dimen.hr_month_buoys_width2, width, true);
        buoysWidth = ScreenUtil.dip2px(mContext, width.getFloat());
        itemWidth = ScreenUtil.dip2px(mContext, 7);
        // Half the column width, so each reading dot and average marker is as wide as its column.
        radius = itemWidth / 2;

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(mContext, 10.4f));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        TypedValue lineWidth = new TypedValue();
        getResources().getValue(R.dimen.height_driver, lineWidth, true);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(mContext, lineWidth.getFloat()));

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(valueColor);
        valuePaint.setStyle(Paint.Style.FILL);

        avgPaint = new Paint();
        avgPaint.setAntiAlias(true);
        avgPaint.setColor(avgColor);
        avgPaint.setStyle(Paint.Style.FILL);
        avgPaint.setStrokeWidth(ScreenUtil.dip2px(mContext, 1.5f));

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(pointColor);
        pointPaint.setStyle(Paint.Style.FILL);

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(mContext, 23.1f));

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(thumbColor);

        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(thumbBgColor);
        thumbBgPaint.setStyle(Paint.Style.FILL);
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(mContext, 1));

        // One runnable is built here and reused; onTouchEvent posts it on press and removes it on
        // release or cancel.
        runnable = new MyRunnable(this);
    }

    /**
     * Takes the spec sizes whatever the mode, then derives the same column padding and unit height
     * as setData, so the layout holds before any data arrives.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        itemPadding = ((width - leftWidth) - defaultDays * itemWidth) / (2 * defaultDays);
        itemHeight = (height - buoysHeigh - topHeight - bottomHeight) / (max - min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //画刻度,最大值刻度
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.4f));
        // Size and typeface are reset at the start of each draw because the average header below
        // changes both on this same paint.
        textPaint.setTypeface(null);
        // Each scale label is right-aligned 5 dp left of the plot edge, with its baseline 4 dp
        // below its grid line so the text sits roughly centred on it.
        canvas.drawText(max + "", leftWidth - textPaint.measureText(max + "") - ScreenUtil.dip2px(context, 5), topHeight + buoysHeigh + ScreenUtil.dip2px(context, 4), textPaint);
        canvas.drawLine(leftWidth, topHeight + buoysHeigh, width, topHeight + buoysHeigh, linePaint);
        //画刻度,最小值刻度
        canvas.drawText(min + "", leftWidth - textPaint.measureText(min + "") - ScreenUtil.dip2px(context, 5), height - bottomHeight + ScreenUtil.dip2px(context, 4), textPaint);
        canvas.drawLine(leftWidth, height - bottomHeight, width, height - bottomHeight, linePaint);
        //画刻度,平均值刻度
        canvas.drawText((min + max) / 2 + "", leftWidth - textPaint.measureText((min + max) / 2 + "") - ScreenUtil.dip2px(context, 5), topHeight + buoysHeigh + itemHeight * ((max) - (min + max) / 2.0f) + ScreenUtil.dip2px(context, 4), textPaint);
        // The middle line sits halfway between the max and min lines: with max 120 and min 40 it
        // is 40 units below the top, labelled 80.
        canvas.drawLine(leftWidth, topHeight + buoysHeigh + (max - (min + max) / 2.0f) * itemHeight, width, topHeight + buoysHeigh + (max - (min + max) / 2.0f) * itemHeight, linePaint);
        //画X轴的日期
        canvas.drawText(DateUtil.getMonthDay(beginDate, 0), leftWidth, height - bottomHeight + ScreenUtil.dip2px(context, 18), textPaint);
        // The middle label is centred over column mindex and uses the same date offset. For
        // 30 days that is column 15 labelled with offset 15.
        int mindex = defaultDays / 2;
        String mtime = DateUtil.getMonthDay(beginDate, mindex);
        canvas.drawText(mtime, leftWidth + itemWidth / 2 + itemPadding + (itemWidth + 2 * itemPadding) * mindex -
                textPaint.measureText(mtime) / 2, height - ScreenUtil.dip2px(context, 2), textPaint);
        // The last label is right-aligned to the view's edge and names the day at offset
        // defaultDays - 1, the final column.
        String time = DateUtil.getMonthDay(beginDate, defaultDays - 1);
        canvas.drawText(time, width - textPaint.measureText(time),
                height - bottomHeight + ScreenUtil.dip2px(context, 18), textPaint);


        // Everything below needs data; a null or empty list shows only the empty-state text
        // centred over the plot.
        if (arbs != null && arbs.size() > 0) {
            int count = arbs.size() <= defaultDays ? arbs.size() : defaultDays; //防止传入数据过多，先做简单处理
            //绘制平均心率文字
            if (avgRate > 0 && buoysIndex == -1) {
                // The header is laid out right to left from the right edge: the unit, then the
                // number in the medium typeface ending 4 dp left of it, then the label ending
                // another 4 dp further left. It shares the top band with the tooltip, hence it is
                // skipped while a day is selected.
                textPaint.setTextSize(ScreenUtil.dip2px(context, 13.3f));
                textPaint.setTypeface(null);
                String str = context.getString(R.string.app_limit_unit);
                float rateUnitWidth = textPaint.measureText(str);
                canvas.drawText(str, width - rateUnitWidth, ScreenUtil.dip2px(context, 22), textPaint);

                textPaint.setTextSize(ScreenUtil.dip2px(context, 17.1f));
                textPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                String rate = avgRate + "";
                float rateWidth = textPaint.measureText(rate);
                canvas.drawText(rate, width - rateUnitWidth - rateWidth - ScreenUtil.dip2px(context, 4), ScreenUtil.dip2px(context, 22), textPaint);

                textPaint.setTextSize(ScreenUtil.dip2px(context, 13.3f));
                textPaint.setTypeface(null);
                String preStr = context.getString(R.string.app_week_avg_rate);
                float preWidth = textPaint.measureText(preStr);
                canvas.drawText(preStr, width - rateUnitWidth - rateWidth - preWidth - ScreenUtil.dip2px(context, 8),
                        ScreenUtil.dip2px(context, 22), textPaint);
            }
            // The previous average marker drawn; only the second loop uses it.
            Point lastPoint = null;
            for (int i = 0; i < count; i++) {
                AvgRateBean bean = arbs.get(i);
                int rate = (int) bean.getAvgRate();
                // This first pass draws every individual reading as a dot, but only for days whose
                // average is above min; readings outside the scale are clamped to the top or
                // bottom line by getPoint.
                if (rate > 0) {
                    if (rate > min) {
                        List<Integer> rates = bean.getRates();
                        if(rates!=null) {
                            for (Integer itTate : rates) {
                                Point point = getPoint(i, itTate);
                                canvas.drawCircle(point.x, point.y, radius, valuePaint);
                            }
                        }
                    }
                }

            }
            //绘制平均值
            for (int i = 0; i < count; i++) {
                AvgRateBean bean = arbs.get(i);
                int rate = (int) bean.getAvgRate();
                if (rate > 0) {
                    if (rate > min) {
                        // Days with an average of min or less are skipped without resetting
                        // lastPoint, so the line joins straight across them to the next qualifying
                        // day.
                        Point point = getPoint(i, rate);
                        if (lastPoint != null) {
                            // The segment is drawn before the previous marker is redrawn so the
                            // line does not cover that marker; the current marker gets the same
                            // redraw on the next pass.
                            canvas.drawLine(point.x, point.y, lastPoint.x, lastPoint.y, avgPaint);
                            canvas.drawCircle(lastPoint.x, lastPoint.y, radius, avgPaint);
                            canvas.drawCircle(lastPoint.x, lastPoint.y, ScreenUtil.dip2px(context, 2), pointPaint);
                        }
                        //画点
                        canvas.drawCircle(point.x, point.y, radius, avgPaint);
                        // Each marker is an average-coloured circle of column radius with a 2 dp
                        // dot of the point colour at its centre.
                        canvas.drawCircle(point.x, point.y, ScreenUtil.dip2px(context, 2), pointPaint);
                        lastPoint = point;
                    }
                }
            }
            if (buoysIndex != -1 && buoysIndex < arbs.size()) {
                //绘制最大最小
                AvgRateBean bean = arbs.get(buoysIndex);
                int rate = (int) bean.getAvgRate();
                // A 1 dp dot marks the selected average, and the vertical guide runs from the
                // bottom of the tooltip band to the baseline, broken radius + 1 dp above and below
                // the marker so the marker stays clear.
                canvas.drawCircle((int) (leftWidth + itemWidth / 2 + itemPadding +
                        (itemWidth + 2 * itemPadding) * buoysIndex), (int) (buoysHeigh + topHeight +
                        (max - rate) * itemHeight), ScreenUtil.dip2px(context, 1), thumbBgPaint);
                canvas.drawLine(leftWidth + itemWidth / 2 + itemPadding + (itemWidth + 2 * itemPadding) * buoysIndex,
                        buoysHeigh, leftWidth + itemWidth / 2 + itemPadding + (itemWidth + 2 * itemPadding) * buoysIndex,
                        topHeight + buoysHeigh + (max - rate) * itemHeight - radius - ScreenUtil.dip2px(context, 1), thumbBgPaint);
                canvas.drawLine(leftWidth + itemWidth / 2 + itemPadding + (itemWidth + 2 * itemPadding) * buoysIndex,
                        topHeight + buoysHeigh + (max - rate) * itemHeight + radius + ScreenUtil.dip2px(context, 1),
                        leftWidth + itemWidth / 2 + itemPadding + (itemWidth + 2 * itemPadding) * buoysIndex,
                        height - bottomHeight, thumbBgPaint);
                //画矩形
                float cx = leftWidth + itemWidth / 2 + itemPadding + (itemWidth + 2 * itemPadding) * buoysIndex;
                // The box is centred on the column but clamped to stay between the scale and the
                // right edge; with buoysWidth 200 and leftWidth 30, column 0 at 35.5 gives cx 130
                // and a box from 30 to 230.
                if (cx < leftWidth + buoysWidth / 2) {
                    cx = leftWidth + buoysWidth / 2;
                } else if (cx > width - buoysWidth / 2) {
                    cx = width - buoysWidth / 2;
                }
                // The rounded box fills the top band from y 0 to buoysHeigh, and its contents sit
                // at fixed dp offsets from its left edge: the date, a divider at 43.3 dp, then the
                // max, min and average columns.
                canvas.drawRoundRect(new RectF(cx - buoysWidth / 2, 0, cx + buoysWidth / 2, buoysHeigh),
                        ScreenUtil.dip2px(context, 6.7f),
                        ScreenUtil.dip2px(context, 6.7f), thumbBgPaint);

                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                canvas.drawText(DateUtil.formatMd(DateUtil.getDate(bean.getDate())), cx - buoysWidth / 2 + ScreenUtil.dip2px(context, 10), ScreenUtil.dip2px(context, 21), thumbPaint);
                canvas.drawLine(cx - buoysWidth / 2 + ScreenUtil.dip2px(context, 43.3f), ScreenUtil.dip2px(context, 10), cx - buoysWidth / 2 + ScreenUtil.dip2px(context, 43.3f), ScreenUtil.dip2px(context, 24), thumbPaint);
                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                canvas.drawText(context.getString(R.string.app_hrv_max), cx - buoysWidth / 2 + ScreenUtil.dip2px(context, 53.3f), ScreenUtil.dip2px(context, 12), thumbPaint);
                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 17.6f));
                // The medium typeface set here stays on thumbPaint, so the later labels in this
                // box, and the date and labels of later frames, are drawn with it too.
                thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                // These locals shadow the scale fields max and min for the rest of the block; a
                // value of 0 or less shows as "--".
                int max = bean.getMaxRate();
                String maxP = "--";
                if (max > 0) {
                    maxP = max + "";
                }
                canvas.drawText(maxP, cx - buoysWidth / 2 + ScreenUtil.dip2px(context, 52.3f), ScreenUtil.dip2px(context, 30), thumbPaint);
                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                canvas.drawText(context.getString(R.string.app_hrv_min), cx - buoysWidth / 2 + ScreenUtil.dip2px(context, 106.3f), ScreenUtil.dip2px(context, 12), thumbPaint);
                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 17.6f));
                thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                int min = bean.getMinRate();
                String minP = "--";
                if (min > 0) {
                    minP = min + "";
                }
                canvas.drawText(minP, cx - buoysWidth / 2 + ScreenUtil.dip2px(context, 105.3f), ScreenUtil.dip2px(context, 30), thumbPaint);

                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                canvas.drawText(context.getString(R.string.app_care_hrv_avg), cx - buoysWidth / 2 + ScreenUtil.dip2px(context, 158.3f), ScreenUtil.dip2px(context, 12), thumbPaint);
                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 17.6f));
                thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                // The average number's measured width places the unit 3 dp after it (161.3 dp
                // minus 158.3 dp).
                float avgWidth = thumbPaint.measureText(rate + "");
                canvas.drawText(rate + "", cx - buoysWidth / 2 + ScreenUtil.dip2px(context, 158.3f), ScreenUtil.dip2px(context, 30), thumbPaint);

                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                canvas.drawText(context.getString(R.string.app_limit_unit), cx - buoysWidth / 2 + avgWidth + ScreenUtil.dip2px(context, 161.3f), ScreenUtil.dip2px(context, 30), thumbPaint);
            }
        } else {
            String text = context.getResources().getString(R.string.app_empty_rate);
            // The empty text is centred horizontally at the vertical middle of the plot area, its
            // baseline 7 dp lower so the glyphs sit about centred.
            canvas.drawText(text, (width / 2) - emptyPaint.measureText(text) / 2, topHeight + buoysHeigh + (height - topHeight - buoysHeigh - bottomHeight) / 2 + ScreenUtil.dip2px(context, 7), emptyPaint);
        }


    }

    /**
     * A press selects the day under the finger if its average is above min and posts the hold
     * check; moves either drag the selection once armed or hand the gesture to the parent; any
     * other action ends everything.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchFlag = true;
            float x = event.getX();
            // Clamping x keeps the index from going negative; at the right edge it can reach the
            // column count, which the index < arbs.size() test rejects when the list is no longer
            // than that. With leftWidth 30 and an 11 px pitch, x 100 gives index 6.
            if (x < leftWidth) {
                x = leftWidth;
            } else if (x > width) {
                x = width;
            }
            int index = (int) ((x - leftWidth) / (itemWidth + 2 * itemPadding));
            if (arbs != null && arbs.size() > 0
                    && index != buoysIndex
                    && index < arbs.size()) {
                AvgRateBean bean = arbs.get(index);
                if (bean != null) {
                    if (bean.getAvgRate() > min) {
                        buoysIndex = index;
                        // Selection happens at once, but the 500 ms delay only arms dragging. A
                        // short tap that lifts first removes the delayed checkMove, so it does
                        // nothing.
                        postDelayed(runnable, 500);
                    }
                }
            }
            // Returning true after the default handling keeps this view receiving the moves and
            // release of the gesture.
            super.onTouchEvent(event);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            if (x < leftWidth) {
                x = leftWidth;
            } else if (x > width) {
                x = width;
            }
            int index = (int) ((x - leftWidth) / (itemWidth + 2 * itemPadding));
            // Moving to another column before the hold has armed dragging lets the parent
            // intercept, for example to scroll, and clears the selection; touchFlag is then false,
            // so the pending hold check does nothing.
            if (index != buoysIndex) {
                if (flag) {
                    // Once armed, the parent is asked not to intercept so horizontal drags stay
                    // with the chart; a column whose average is min or less keeps the previous
                    // selection.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (arbs != null && arbs.size() > 0
                            && index != buoysIndex
                            && index < arbs.size()) {
                        AvgRateBean bean = arbs.get(index);
                        if (bean != null) {
                            if (bean.getAvgRate() > min) {
                                buoysIndex = index;
                                invalidate();
                            }
                        }
                    }
                    return true;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touchFlag = flag;
                    dismissBuoys();
                    return super.onTouchEvent(event);
                }
            } else {
                // Staying on the same column while armed keeps claiming the gesture; unarmed, it
                // falls back to the default handling.
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                } else {
                    return super.onTouchEvent(event);
                }
            }
        } else {
            // Release, cancel and any other action end the gesture: both flags drop, the pending
            // hold check is removed, and the tooltip is cleared.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
            return super.onTouchEvent(event);
        }
    }

    /**
     * x is the centre of column i, 35.5 px for column 0 with the setData example; y clamps the
     * rate to min..max, so with a 160 px plot, max 120 and min 40 (2 px per unit) a rate of 100
     * lands 40 px below the plot top. Both are truncated to int.
     */
    private Point getPoint(int i, int rate) {
        Point point = new Point();
        point.x = (int) (leftWidth + itemWidth / 2 + itemPadding +
                (itemWidth + 2 * itemPadding) * i);
        if (rate > max) {
            rate = max;
        } else if (rate < min) {
            rate = min;
        }
        point.y = (int) (topHeight + buoysHeigh + (max - rate) * itemHeight);
        return point;
    }

    /**
     * Posted with a delay to call checkMove; it is static and holds the view weakly, so a pending
     * post does not keep the view alive, and it does nothing once the view is gone.
     */
    private static class MyRunnable implements Runnable {

        private final WeakReference<RateMonthView2> reference;

        MyRunnable(RateMonthView2 view) {
            this.reference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            RateMonthView2 view = reference.get();
            if (view != null) {
                view.checkMove();
            }
        }
    }
}
