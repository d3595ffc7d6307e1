/*
 * Draws a month of HRV data as a chart: a left axis with 0, 100 and 210 gridlines, one slot per
 * day, a dot for every reading of each day whose average is positive, and a line joining the daily
 * averages. setData supplies the list and a start date, and the month length of that date sets the
 * slot count, which onMeasure uses to size the slots. Touch handling finds the slot under the
 * finger. A 500 ms hold, posted through MyRunnable into checkMove, turns on drag mode, in which a
 * tooltip with that day's date and average follows the finger until it lifts. flag and touchFlag
 * are shared by onTouchEvent, checkMove and dismissBuoys to track that hold.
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
import java.util.List;

public class HrvMonthView extends View {

    private int textColor, lineColor, valueColor, avgColor, pointColor, emptyColor, thumbColor, thumbBgColor;
    /**
     * Sizes are in pixels, converted from dp in init; itemPadding and itemHeight depend on the
     * view size and are set in onMeasure, and radius is half of itemWidth so a dot fills its
     * slot's width.
     */
    private float topHeight, bottomHeight, bottomHeight2, leftWidth, itemWidth, itemHeight, itemPadding, radius, buoysHeigh, buoysWidth;

    private float width, height;
    private Paint linePaint, valuePaint, avgPaint, pointPaint, emptyPaint, textPaint, thumbPaint, thumbBgPaint;
    /**
     * Entry i belongs to slot i counted from beginDate; only the first defaultDays entries are
     * drawn.
     */
    private List<HrvStatisticsBean> hrvs;
    /**
     * Used for the date labels and the slot count when setData gets a null date.
     */
    private String beginDate = "2017-08-01";
    /**
     * flag is true once a press has been held long enough to start drag mode; touchFlag is true
     * from ACTION_DOWN until the gesture ends or the finger crosses a slot before the hold
     * elapses.
     */
    private boolean flag, touchFlag;
    /**
     * Number of day slots; stays 30 until setData replaces it.
     */
    private int defaultDays = 30;
    private MyRunnable runnable;
    /**
     * Index of the day shown in the tooltip, or -1 when none is shown.
     */
    private int buoysIndex = -1;
    private final Context context;

    public HrvMonthView(Context context) {
        this(context, null);
    }

    public HrvMonthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HrvMonthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init uses its own context parameter, not the field, which is only assigned on the next
        // line.
        init(context, attrs);
        this.context = context;
    }

    /**
     * Each colour setter updates both the field and the matching Paint, since drawing reads only
     * the Paint, then redraws.
     */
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

    public void setData(List<HrvStatisticsBean> hrvs, String beginDate) {
        this.hrvs = hrvs;
        if (beginDate != null) {
            this.beginDate = beginDate;
            // The slot count follows the month of the start date; onMeasure divides the free width
            // by this count.
            defaultDays = DateUtil.getDayCountOfMonth(beginDate);
        } else {
            defaultDays = DateUtil.getDayCountOfMonth(this.beginDate);
        }
        // The old tooltip index may point at a different day in the new list, so it is cleared.
        buoysIndex = -1;
        invalidate();
    }

    /**
     * Clears the tooltip only when touchFlag is already false, so callers that want it gone reset
     * touchFlag first; it leaves touchFlag false in every case.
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

    // Called after a held press: switches to drag-selection mode
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    private void init(Context context, AttributeSet attrs) {
        // Colours are read from the styleable by position, each falling back to a colour resource
        // when the attribute is not set.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HrvWeekView);
        textColor = a.getColor(4, getResources().getColor(R.color.nor_cl_hrv_week_text));
        lineColor = a.getColor(2, getResources().getColor(R.color.nor_cl_hrv_week_line));
        valueColor = a.getColor(7, getResources().getColor(R.color.nor_cl_hrv_week_value));
        avgColor = a.getColor(0, getResources().getColor(R.color.nor_cl_hrv_week_avg));
        pointColor = a.getColor(3, getResources().getColor(R.color.nor_cl_hrv_week_point));
        emptyColor = a.getColor(1, getResources().getColor(R.color.nor_cl_hrv_week_empty));
        thumbColor = a.getColor(5, getResources().getColor(R.color.nor_cl_hrv_week_thumb));
        thumbBgColor = a.getColor(6, getResources().getColor(R.color.nor_cl_hrv_week_thumb_bg));
        a.recycle();

        topHeight = ScreenUtil.dip2px(context, 5);
        leftWidth = ScreenUtil.dip2px(context, 30);
        bottomHeight = ScreenUtil.dip2px(context, 25);
        bottomHeight2 = ScreenUtil.dip2px(context, 20);
        buoysHeigh = ScreenUtil.dip2px(context, 34);

        TypedValue value = new TypedValue();
        // The dimen is read as a raw float and treated as a dp count.
        getResources().getValue(R.dimen.hrv_month_buoys_width, value, true);
        buoysWidth = ScreenUtil.dip2px(context, value.getFloat());

        itemWidth = ScreenUtil.dip2px(context, 7);
        radius = itemWidth / 2;

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.4f));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        TypedValue value2 = new TypedValue();
        getResources().getValue(R.dimen.height_driver, value2, true);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, value2.getFloat()));

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(valueColor);
        valuePaint.setStyle(Paint.Style.FILL);

        avgPaint = new Paint();
        avgPaint.setAntiAlias(true);
        avgPaint.setColor(avgColor);
        avgPaint.setStyle(Paint.Style.FILL);
        avgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1.5f));

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(pointColor);
        pointPaint.setStyle(Paint.Style.FILL);

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(thumbColor);

        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(thumbBgColor);
        thumbBgPaint.setStyle(Paint.Style.FILL);
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));

        // One instance is kept so removeCallbacks in onTouchEvent can cancel the same callback
        // that postDelayed queued.
        runnable = new MyRunnable(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);

        // Each slot is itemWidth plus itemPadding on both sides, and the slots fill the width
        // right of the axis; e.g. width 330, leftWidth 30, itemWidth 7 and 30 days give (300 -
        // 210) / 60 = 1.5, a slot of 10 px.
        itemPadding = ((width - leftWidth) - defaultDays * itemWidth) / (defaultDays * 2f);
        // vertical scale covers HRV values 0..210
        itemHeight = (height - buoysHeigh - topHeight - bottomHeight) / 210f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Each axis label is right-aligned 5 dp left of the plot, with its baseline 4 dp below its
        // gridline so the text sits centred on it.
        canvas.drawText("210", leftWidth - textPaint.measureText("210") - ScreenUtil.dip2px(context, 5),
                topHeight + buoysHeigh + ScreenUtil.dip2px(context, 4), textPaint);
        // The 210 gridline runs along the bottom of the tooltip strip, which takes the top
        // buoysHeigh pixels.
        canvas.drawLine(leftWidth, topHeight + buoysHeigh, width, topHeight + buoysHeigh, linePaint);

        // Value 100 lies 210 - 100 = 110 units below the top line.
        canvas.drawText("100", leftWidth - textPaint.measureText("100") - ScreenUtil.dip2px(context, 5),
                topHeight + buoysHeigh + itemHeight * 110f + ScreenUtil.dip2px(context, 4), textPaint);
        canvas.drawLine(leftWidth, topHeight + buoysHeigh + itemHeight * 110f, width, topHeight + buoysHeigh + itemHeight * 110f, linePaint);

        canvas.drawText("0", leftWidth - textPaint.measureText("0") - ScreenUtil.dip2px(context, 5),
                height - bottomHeight2 + ScreenUtil.dip2px(context, 4), textPaint);
        canvas.drawLine(leftWidth, height - bottomHeight2, width, height - bottomHeight2, linePaint);

        // The first date is left-aligned at slot 0, and the last date is right-aligned to the
        // view's right edge.
        String firstDate = DateUtil.getMonthDay(beginDate, 0);
        canvas.drawText(firstDate, leftWidth, height - bottomHeight2 + ScreenUtil.dip2px(context, 18), textPaint);

        // The middle label is positioned over slot "middle" and shows that slot's date. For 30
        // days it is centred on slot 15.
        int middle = (defaultDays / 2);
        String middleDate = DateUtil.getMonthDay(beginDate, middle);
        float middleStart = leftWidth + itemWidth / 2f + itemPadding + (itemWidth + itemPadding * 2f) * middle;
        canvas.drawText(middleDate, middleStart - textPaint.measureText(middleDate) / 2f,
                height - ScreenUtil.dip2px(context, 2), textPaint);

        String endDate = DateUtil.getMonthDay(beginDate, defaultDays - 1);
        canvas.drawText(endDate, width - textPaint.measureText(endDate), height - bottomHeight2 + ScreenUtil.dip2px(context, 18), textPaint);

        if (hrvs != null && hrvs.size() > 0) {
            // Entries beyond the month's slot count are not drawn.
            int displaySize = hrvs.size() <= defaultDays ? hrvs.size() : defaultDays;

            for (int i = 0; i < displaySize; i++) {
                HrvStatisticsBean hrvStatisticsBean = hrvs.get(i);

                // A day whose average is not positive counts as empty, so its raw readings are
                // skipped too.
                if (hrvStatisticsBean.getAvgHrv() > 0) {
                    List<Integer> values = hrvStatisticsBean.getHrvs();
                    for (Integer value : values) {
                        Point point = getPoint(i, value);
                        canvas.drawCircle(point.x, point.y, radius, valuePaint);
                    }
                }
            }

            // lastPoint is set only by days with data, so a segment joins the two closest days
            // with data on either side of a gap.
            Point lastPoint = null;
            for (int i = 0; i < displaySize; i++) {
                int value = hrvs.get(i).getAvgHrv();

                if (value > 0) {
                    Point point = getPoint(i, value);
                    if (lastPoint != null) {
                        canvas.drawLine(point.x, point.y, lastPoint.x, lastPoint.y, avgPaint);
                        // The previous marker is redrawn after the segment so the line does not
                        // cover it.
                        canvas.drawCircle(lastPoint.x, lastPoint.y, radius, avgPaint);
                        canvas.drawCircle(lastPoint.x, lastPoint.y, ScreenUtil.dip2px(context, 2), pointPaint);
                    }

                    canvas.drawCircle(point.x, point.y, radius, avgPaint);
                    canvas.drawCircle(point.x, point.y, ScreenUtil.dip2px(context, 2), pointPaint);

                    lastPoint = point;
                }
            }

            // The index is checked against the list size, not the drawn slot count.
            if (buoysIndex != -1 && buoysIndex < hrvs.size()) {
                HrvStatisticsBean hrvStatisticsBean = hrvs.get(buoysIndex);
                int value = hrvStatisticsBean.getAvgHrv();
                // Same position as getPoint gives, but the value is not clamped to 0..210.
                int cx = (int) (leftWidth + itemWidth / 2f + itemPadding + (itemWidth + itemPadding * 2f) * buoysIndex);
                int cy = (int) (topHeight + buoysHeigh + itemHeight * (210f - value));
                canvas.drawCircle(cx, cy, ScreenUtil.dip2px(context, 1), thumbBgPaint);
                // This guide runs from the bottom of the tooltip box down to just above the
                // marker, leaving a gap of radius plus 1 dp; the next runs from below the marker
                // down to the value-0 line at height - bottomHeight.
                canvas.drawLine(leftWidth + itemWidth / 2f + itemPadding + (itemPadding * 2f + itemWidth) * buoysIndex,
                        buoysHeigh,
                        leftWidth + itemWidth / 2f + itemPadding + (itemWidth + itemPadding * 2f) * buoysIndex,
                        topHeight + buoysHeigh + itemHeight * (210f - value) - radius - ScreenUtil.dip2px(context, 1),
                        thumbBgPaint);
                canvas.drawLine(leftWidth + itemWidth / 2f + itemPadding + (itemWidth + itemPadding * 2f) * buoysIndex,
                        topHeight + buoysHeigh + itemHeight * (210f - value) + radius + ScreenUtil.dip2px(context, 1),
                        leftWidth + itemWidth / 2f + itemPadding + (itemWidth + itemPadding * 2f) * buoysIndex,
                        height - bottomHeight, thumbBgPaint);

                // keep the tooltip box inside the chart area
                float startX = leftWidth + itemWidth / 2f + itemPadding + (itemWidth + itemPadding * 2f) * buoysIndex;
                // e.g. with buoysWidth 120 and leftWidth 30, slot 0's centre at 35 is below 90, so
                // the box is centred at 90 and its left edge meets the axis.
                if (startX < leftWidth + buoysWidth / 2) {
                    startX = leftWidth + buoysWidth / 2;
                } else if (startX > width - buoysWidth / 2) {
                    startX = width - buoysWidth / 2;
                }

                // The box fills the top strip from y 0 to buoysHeigh, above the 210 line.
                canvas.drawRoundRect(new RectF(startX - buoysWidth / 2f, 0, startX + buoysWidth / 2f, buoysHeigh),
                        ScreenUtil.dip2px(context, 6.7f), ScreenUtil.dip2px(context, 6.7f), thumbBgPaint);

                // The size is set again on each frame because the steps below change it and the
                // Paint keeps the last setting.
                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                canvas.drawText(DateUtil.formatMd(hrvStatisticsBean.getTime()), startX - buoysWidth / 2f + ScreenUtil.dip2px(context, 10), ScreenUtil.dip2px(context, 21), thumbPaint);

                canvas.drawLine(startX - buoysWidth / 2f + ScreenUtil.dip2px(context, 43.3f), ScreenUtil.dip2px(context, 10), startX - buoysWidth / 2f + ScreenUtil.dip2px(context, 43.3f), ScreenUtil.dip2px(context, 24), thumbPaint);

                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                String hrvAvg = context.getString(R.string.app_care_hrv_avg);
                float avgStrWidth = thumbPaint.measureText(hrvAvg);
                canvas.drawText(hrvAvg, startX - buoysWidth / 2f + ScreenUtil.dip2px(context, 53.3f), ScreenUtil.dip2px(context, 22), thumbPaint);

                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 17.6f));
                thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                // The value's width is measured so the unit can be placed right after it.
                float strWidth = thumbPaint.measureText(value + "");
                // The value's x offset includes the width of the localized average label, so a
                // longer label moves the value and unit right.
                canvas.drawText(value + "", startX - buoysWidth / 2f + avgStrWidth + ScreenUtil.dip2px(context, 56.3f), ScreenUtil.dip2px(context, 23), thumbPaint);

                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                canvas.drawText(context.getString(R.string.app_hrv_unit), startX - buoysWidth / 2f + avgStrWidth + strWidth + ScreenUtil.dip2px(context, 59.3f), ScreenUtil.dip2px(context, 22), thumbPaint);
            }
        } else {
            // Drawn when the list is null or empty, centred across the view near the 100 line.
            String text = context.getResources().getString(R.string.app_hrv_no_data);
            canvas.drawText(text, width / 2f - emptyPaint.measureText(text) / 2f,
                    topHeight + buoysHeigh + itemHeight * 110f + ScreenUtil.dip2px(context, 7), emptyPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchFlag = true;

            float downX = event.getX();

            // The x is clamped to the plot; at x equal to width the index can reach the slot
            // count, which the list-size check below filters out.
            if (downX < leftWidth) {
                downX = leftWidth;
            } else if (downX > width) {
                downX = width;
            }

            // e.g. with a 10 px slot and leftWidth 30, a touch at x 57 gives (57 - 30) / 10 = 2.7,
            // truncated to slot 2.
            int index = (int) ((downX - leftWidth) / (itemWidth + itemPadding * 2f));

            if (hrvs != null && hrvs.size() > 0) {
                // A day is selected only if it differs from the current one and has a positive
                // average; buoysIndex changes without a redraw, so the tooltip appears when
                // checkMove redraws 500 ms later, provided the press is still held.
                if (index != buoysIndex) {
                    if (index < hrvs.size()) {
                        HrvStatisticsBean hrvStatisticsBean = hrvs.get(index);
                        if (hrvStatisticsBean != null && hrvStatisticsBean.getAvgHrv() > 0) {
                            buoysIndex = index;
                            postDelayed(runnable, 500);
                        }
                    }
                }
            }
            // Returning true keeps the following MOVE and UP events coming to this view.
            super.onTouchEvent(event);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float moveX = event.getX();

            if (moveX < leftWidth) {
                moveX = leftWidth;
            } else if (moveX > width) {
                moveX = width;
            }

            int index = (int) ((moveX - leftWidth) / (itemWidth + itemPadding * 2f));

            if (index != buoysIndex) {
                if (flag) {
                    // In drag mode the parent may not take the gesture (for example to scroll), so
                    // the finger keeps moving the tooltip.
                    getParent().requestDisallowInterceptTouchEvent(true);

                    if (hrvs != null && hrvs.size() > 0) {
                        if (index != buoysIndex) {
                            if (index < hrvs.size()) {
                                HrvStatisticsBean hrvStatisticsBean = hrvs.get(index);
                                if (hrvStatisticsBean != null && hrvStatisticsBean.getAvgHrv() > 0) {
                                    buoysIndex = index;
                                    invalidate();
                                }
                            }
                        }
                    }

                    return true;
                } else {
                    // Crossing into another slot before the hold ends gives the gesture back to
                    // the parent; touchFlag takes the false flag, so dismissBuoys clears the
                    // pending selection, and the queued checkMove then finds touchFlag false and
                    // does nothing.
                    getParent().requestDisallowInterceptTouchEvent(false);

                    touchFlag = flag;
                    dismissBuoys();

                    return super.onTouchEvent(event);
                }
            } else {
                // Moving inside the same slot keeps the current mode: drag mode still consumes the
                // event.
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                } else {
                    return super.onTouchEvent(event);
                }
            }
        } else {
            // UP, CANCEL and any other action end the gesture. Both flags are cleared before
            // dismissBuoys, so the tooltip is always removed, and a pending checkMove call is
            // removed, so it cannot fire during a later press.
            getParent().requestDisallowInterceptTouchEvent(false);

            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);

            dismissBuoys();
        }

        return super.onTouchEvent(event);
    }

    private Point getPoint(int index, int value) {
        Point point = new Point();
        // x is the centre of slot index; e.g. leftWidth 30, itemWidth 7 and itemPadding 1.5 put
        // slot 2 at 30 + 5 + 10 * 2 = 55.
        point.x = (int) (leftWidth + (itemWidth / 2f + itemPadding) + (itemWidth + itemPadding * 2f) * index);

        // Values are clamped to the 0..210 scale so points never fall outside the plot.
        if (value > 210) {
            value = 210;
        } else if (value < 0) {
            value = 0;
        }

        point.y = (int) (topHeight + buoysHeigh + (210 - value) * itemHeight);

        return point;
    }

    /**
     * A static nested class holds no implicit reference to the view, and the WeakReference lets a
     * view with a queued callback still be collected.
     */
    private static class MyRunnable implements Runnable {
        private final WeakReference<HrvMonthView> reference;

        MyRunnable(HrvMonthView hrvMonthView) {
            reference = new WeakReference<>(hrvMonthView);
        }

        @Override
        public void run() {
            HrvMonthView hrvMonthView = reference.get();

            // The reference is null if the view has been collected before the delay ran out.
            if (hrvMonthView != null) {
                hrvMonthView.checkMove();
            }
        }
    }
}
