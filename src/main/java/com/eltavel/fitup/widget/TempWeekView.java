/*
 * Draws a one-week temperature chart: seven day columns with a scatter of each day's readings, a
 * line joining the daily averages, and, after a held touch, a tooltip above the chart with that
 * day's max, min and average. setData supplies the readings, the first date and the vertical
 * range. onMeasure turns the view size into column spacing and pixels per degree, which onDraw and
 * getPoint share. Touch handling picks a column from x and arms the tooltip through a delayed
 * MyRunnable after 500 ms; after that the finger can slide between columns while the parent is
 * kept from taking the gesture. Values are treated as Celsius and converted to Fahrenheit for
 * display when mertric is false.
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
import com.eltavel.fitup.health.model.TempStatisticsBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class TempWeekView extends View {

    private final Context context;

    public TempWeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
        // Set only after init has run, so init uses its own parameter; this field is still null
        // while init runs.
        this.context = context;
    }

    public TempWeekView(Context context) {
        this(context, null);
    }

    public TempWeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private int textColor;
    private int lineColor;
    private int valueColor;
    private int avgColor;
    private int pointColor;
    private int emptyColor;

    private int thumbColor;
    private int thumbBgColor;

    /**
     * Each color setter keeps the stored value and its paint in step and then redraws; the paints
     * exist because init runs in the constructor.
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

    /**
     * Index 0 is the day at beginDate, one column per day; entries past the seventh are never
     * drawn.
     */
    private List<TempStatisticsBean> hrvs;
    private String beginDate = "2017-08-01";
    /**
     * Column whose tooltip is selected, or -1 for none; set on touch and reset by dismissBuoys and
     * setData.
     */
    private int buoysIndex = -1;

    /**
     * Vertical range: max maps to the top axis line and min to the bottom one; getPoint clamps
     * readings outside it onto those lines.
     */
    private float max = 45f;
    private float min = 0f;
    /**
     * True draws values as given with R.string.app_temp_unit; false converts each through
     * parseCentigrade2Fahrenheit and uses R.string.app_temp_unit2.
     */
    private boolean mertric;

    /**
     * A null beginDate keeps the previous date. itemHeight is recomputed here only once the view
     * has been measured; before that, onMeasure derives it from the new range. Any selected
     * tooltip is cleared.
     */
    public void setData(List<TempStatisticsBean> hrvs, String beginDate, float max, float min, boolean mertric) {
        this.hrvs = hrvs;
        if (beginDate != null) {
            this.beginDate = beginDate;
        }

        this.max = max;
        this.min = min;
        if(height>0){
            itemHeight = (height - buoysHeigh - topHeight - bottomHeight) / (max - min);
        }
        this.mertric = mertric;
        buoysIndex = -1;
        invalidate();
    }

    /**
     * Hides the tooltip only when no held touch is active, then always clears touchFlag, so a
     * MyRunnable that fires later finds touchFlag false and does not arm the tooltip.
     */
    private void dismissBuoys() {
        if (!touchFlag && buoysIndex != -1) {
            buoysIndex = -1;
            invalidate();
        }
        touchFlag = false;
    }

    /**
     * True from ACTION_DOWN until the gesture ends or the finger leaves the column before the hold
     * is armed; checkMove reads it to decide whether the 500 ms hold succeeded.
     */
    private boolean touchFlag;

    private void init(Context context, AttributeSet attrs) {
        // indices into the HrvWeekView styleable
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HrvWeekView);
        textColor = typedArray.getColor(4, getResources().getColor(R.color.nor_cl_hrv_week_text));
        lineColor = typedArray.getColor(2, getResources().getColor(R.color.nor_cl_hrv_week_line));
        valueColor = typedArray.getColor(7, getResources().getColor(R.color.nor_cl_hrv_week_value));
        avgColor = typedArray.getColor(0, getResources().getColor(R.color.nor_cl_hrv_week_avg));
        pointColor = typedArray.getColor(3, getResources().getColor(R.color.nor_cl_hrv_week_point));
        emptyColor = typedArray.getColor(1, getResources().getColor(R.color.nor_cl_hrv_week_empty));

        thumbColor = typedArray.getColor(5, getResources().getColor(R.color.nor_cl_hrv_week_thumb));
        thumbBgColor = typedArray.getColor(6, getResources().getColor(R.color.nor_cl_hrv_week_thumb_bg));
        typedArray.recycle();

        // Layout bands in pixels: a top margin, a left column for the axis labels, a bottom band
        // for the dates and a top band that holds the tooltip.
        topHeight = ScreenUtil.dip2px(context, 5);
        leftWidth = ScreenUtil.dip2px(context, 40);
        bottomHeight = ScreenUtil.dip2px(context, 20);
        buoysHeigh = ScreenUtil.dip2px(context, 34);
        TypedValue btValue = new TypedValue();
        // The tooltip width comes from a dimen read as a raw float and converted as dp.
        getResources().getValue(R.dimen.hr_week_buoys_width2, btValue, true);
        buoysWidth = ScreenUtil.dip2px(context, btValue.getFloat());
        // radius is half the column width, so each dot spans the full width of its column.
        itemWidth = ScreenUtil.dip2px(context, 7);
        radius = itemWidth / 2;

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.4f));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        TypedValue value = new TypedValue();
        getResources().getValue(R.dimen.height_driver, value, true);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, value.getFloat()));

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
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1f));

        // The same runnable is posted on every touch, so the single removeCallbacks in
        // onTouchEvent cancels whichever post is pending.
        runnable = new MyRunnable(this);
    }

    private Paint textPaint;
    private Paint linePaint;
    private Paint valuePaint;
    private Paint avgPaint;
    private Paint pointPaint;
    private Paint emptyPaint;
    private Paint thumbPaint;
    private Paint thumbBgPaint;

    private float topHeight; // 5
    private float leftWidth; // 40
    private float bottomHeight; // 20
    private float buoysHeigh; // 34
    private float buoysWidth;
    /**
     * Gap on each side of a column; one column's full stride is itemWidth + 2 * itemPadding.
     */
    private float itemPadding;
    private float itemWidth;
    /**
     * Pixels per degree between the two axis lines.
     */
    private float itemHeight;

    private float width;
    private float height;
    private float radius;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        // Seven columns, each padded on both sides, fill the width right of leftWidth. At density
        // 1 with width 360: (360 - 40 - 49) / 14 ≈ 19.36, so the stride is about 45.7 px and the
        // first column centre is 40 + 19.36 + 3.5 ≈ 62.9.
        itemPadding = (width - leftWidth - itemWidth * 7) / 14;
        // Plot height divided by the range: a height of 200 leaves 200 - 34 - 5 - 20 = 141 px, so
        // with max 45 and min 0 each degree is about 3.13 px.
        itemHeight = (height - buoysHeigh - topHeight - bottomHeight) / (max - min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The top line sits at the bottom of the tooltip band and the bottom line just above the
        // date band; each label is right-aligned 5 dp left of leftWidth, with a 4 dp baseline
        // shift so it sits level with its line.
        if (mertric) {
            String maxV = FloatUtil.parser1(max) + context.getString(R.string.app_temp_unit);
            canvas.drawText(maxV, leftWidth - textPaint.measureText(maxV) - ScreenUtil.dip2px(context, 5), (topHeight + buoysHeigh) + ScreenUtil.dip2px(context, 4), textPaint);
            canvas.drawLine(leftWidth, (topHeight + buoysHeigh), width, (topHeight + buoysHeigh), linePaint);
            String minV = FloatUtil.parser1(min) + context.getString(R.string.app_temp_unit);
            canvas.drawText(minV, leftWidth - textPaint.measureText(minV) - ScreenUtil.dip2px(context, 5), (height - bottomHeight) + ScreenUtil.dip2px(context, 4), textPaint);
            canvas.drawLine(leftWidth, (height - bottomHeight), width, (height - bottomHeight), linePaint);
        } else {
            String maxV = SportMathConvetUtil.parseCentigrade2Fahrenheit(max) + context.getString(R.string.app_temp_unit2);
            canvas.drawText(maxV, leftWidth - textPaint.measureText(maxV) - ScreenUtil.dip2px(context, 5), (topHeight + buoysHeigh) + ScreenUtil.dip2px(context, 4), textPaint);
            canvas.drawLine(leftWidth, (topHeight + buoysHeigh), width, (topHeight + buoysHeigh), linePaint);
            String minV = SportMathConvetUtil.parseCentigrade2Fahrenheit(min) + context.getString(R.string.app_temp_unit2);
            canvas.drawText(minV, leftWidth - textPaint.measureText(minV) - ScreenUtil.dip2px(context, 5), (height - bottomHeight) + ScreenUtil.dip2px(context, 4), textPaint);
            canvas.drawLine(leftWidth, (height - bottomHeight), width, (height - bottomHeight), linePaint);
        }

        // data
        for (int i = 0; i < 7; i++) {
            // The seven dates are drawn even when there is no data, each centred under its column
            // 18 dp below the bottom line.
            String weekDate = DateUtil.getMonthDay(beginDate, i);
            canvas.drawText(weekDate, leftWidth + itemPadding + itemWidth / 2 + (itemWidth + itemPadding * 2) * i - textPaint.measureText(weekDate) / 2, (height - bottomHeight) + ScreenUtil.dip2px(context, 18), textPaint);
        }

        if (hrvs != null && hrvs.size() > 0) {
            int length;
            if (hrvs.size() > 7) {
                length = 7;
            } else {
                length = hrvs.size();
            }
            for (int i = 0; i < length; i++) {
                TempStatisticsBean bean = hrvs.get(i);
                // A day whose avgTemp is zero or less counts as missing: it gets no dots here and
                // no point on the average line.
                if (bean.getAvgTemp() > 0) {
                    List<Float> temps = bean.getTemps();
                    for (Float temp : temps) {
                        Point point = getPoint(i, temp);
                        canvas.drawCircle(point.x, point.y, radius, valuePaint);
                    }
                }
            }

            // Joins each valid average to the previous valid one, so a missing day is bridged by a
            // straight segment. The previous marker is redrawn after its segment so the line does
            // not cover it.
            Point lastPoint = null;
            for (int i = 0; i < length; i++) {
                TempStatisticsBean bean = hrvs.get(i);
                float avgTemp = bean.getAvgTemp();
                if (avgTemp > 0) {
                    Point nowPoint = getPoint(i, avgTemp);
                    if (lastPoint != null) {
                        canvas.drawLine(nowPoint.x, nowPoint.y, lastPoint.x, lastPoint.y, avgPaint);
                        canvas.drawCircle(lastPoint.x, lastPoint.y, radius, avgPaint);
                        canvas.drawCircle(lastPoint.x, lastPoint.y, ScreenUtil.dip2px(context, 2), pointPaint);
                    }
                    canvas.drawCircle(nowPoint.x, nowPoint.y, radius, avgPaint);
                    canvas.drawCircle(nowPoint.x, nowPoint.y, ScreenUtil.dip2px(context, 2), pointPaint);
                    lastPoint = nowPoint;
                }
            }

            // 交互动画
            if (buoysIndex != -1 && buoysIndex < hrvs.size()) {
                TempStatisticsBean bean = hrvs.get(buoysIndex);
                float avgTemp = bean.getAvgTemp();
                // Marks the average with a 1 dp dot whose y, unlike getPoint, is not clamped to
                // the range. The two vertical lines run from the tooltip down to the bottom axis
                // and leave a gap of radius + 1 dp above and below the average marker.
                canvas.drawCircle((int) (leftWidth + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * buoysIndex), (int) (buoysHeigh + topHeight + (max - avgTemp) * itemHeight), ScreenUtil.dip2px(context, 1), thumbBgPaint);
                //距离圈的线
                canvas.drawLine(leftWidth + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * buoysIndex, buoysHeigh, leftWidth + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * buoysIndex, buoysHeigh + topHeight + (max - avgTemp) * itemHeight - radius - ScreenUtil.dip2px(context, 1), thumbBgPaint);
                canvas.drawLine(leftWidth + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * buoysIndex, buoysHeigh + topHeight + (max - avgTemp) * itemHeight + radius + ScreenUtil.dip2px(context, 1), leftWidth + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * buoysIndex, height - bottomHeight, thumbBgPaint);
                // The tooltip is centred on the column but clamped to stay between leftWidth and
                // the right edge; for example, a first column centred at 62.9 with a 150 px
                // tooltip moves its centre to 40 + 75 = 115.
                float buoysLeft = leftWidth + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * buoysIndex;
                if (buoysLeft < buoysWidth / 2 + leftWidth) {
                    buoysLeft = leftWidth + buoysWidth / 2;
                } else if (buoysLeft > width - buoysWidth / 2) {
                    buoysLeft = width - buoysWidth / 2;
                }
                //浮标
                canvas.drawRoundRect(new RectF(buoysLeft - buoysWidth / 2, 0, buoysLeft + buoysWidth / 2, buoysHeigh), ScreenUtil.dip2px(context, 6.7f), ScreenUtil.dip2px(context, 6.7f), thumbBgPaint);
                // The three label and value pairs start at fixed 10, 58 and 106 dp offsets from
                // the tooltip's left edge; the text size switches between 8.8 dp labels and 17.6
                // dp values before each draw.
                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                canvas.drawText(context.getString(R.string.app_hrv_max), buoysLeft - buoysWidth / 2 + ScreenUtil.dip2px(context, 10), ScreenUtil.dip2px(context, 12), thumbPaint);
                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 17.6f));
                thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                // This local max, and the local min below, shadow the axis-range fields for the
                // rest of the block, so here they hold the day's own extremes.
                float max = bean.getMax();
                canvas.drawText(mertric ? "" + max : "" + SportMathConvetUtil.parseCentigrade2Fahrenheit(max), buoysLeft - buoysWidth / 2 + ScreenUtil.dip2px(context, 9), ScreenUtil.dip2px(context, 30), thumbPaint);
                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                canvas.drawText(context.getString(R.string.app_hrv_min), buoysLeft - buoysWidth / 2 + ScreenUtil.dip2px(context, 58), ScreenUtil.dip2px(context, 12), thumbPaint);
                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 17.6f));
                thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                float min = bean.getMin();
                canvas.drawText(mertric ? "" + min : "" + SportMathConvetUtil.parseCentigrade2Fahrenheit(min), buoysLeft - buoysWidth / 2 + ScreenUtil.dip2px(context, 57), ScreenUtil.dip2px(context, 30), thumbPaint);

                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                canvas.drawText(context.getString(R.string.app_care_hrv_avg), buoysLeft - buoysWidth / 2 + ScreenUtil.dip2px(context, 106), ScreenUtil.dip2px(context, 12), thumbPaint);
                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 17.6f));
                thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                String value = mertric ? avgTemp + "" : SportMathConvetUtil.parseCentigrade2Fahrenheit(avgTemp) + "";
                // The value's width is measured so the unit can follow right after it, starting 3
                // dp past the value's 105 dp offset.
                float measureText = thumbPaint.measureText(value);
                canvas.drawText(value, buoysLeft - buoysWidth / 2 + ScreenUtil.dip2px(context, 105), ScreenUtil.dip2px(context, 30), thumbPaint);

                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                String unit = mertric ? context.getString(R.string.app_temp_unit) : context.getString(R.string.app_temp_unit2);
                canvas.drawText(unit, buoysLeft - buoysWidth / 2 + measureText + ScreenUtil.dip2px(context, 108), ScreenUtil.dip2px(context, 24), thumbPaint);

            }

        } else {
            // With no entries, the chart shows only the axes, the dates and this message.
            String empty = context.getResources().getString(R.string.app_empty_temp);
            // Places the empty text midway between the top and bottom lines, using the current
            // itemHeight.
            canvas.drawText(empty, width / 2 - emptyPaint.measureText(empty)/2, (topHeight + buoysHeigh) + itemHeight * (max - min) / 2 + ScreenUtil.dip2px(context, 7), emptyPaint);
        }
    }

    /**
     * True once a touch has been held for 500 ms; while set, ACTION_MOVE slides the tooltip
     * between columns and keeps the parent from intercepting.
     */
    private boolean flag;
    private MyRunnable runnable;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN is always consumed, so this view receives the rest of the gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchFlag = true;
            float x = event.getX();
            if (x < leftWidth) {
                x = leftWidth;
            } else if (x > width) {
                x = width;
            }
            // Maps the clamped x to a column by the stride; with the earlier numbers, x = 150
            // gives (150 - 40) / 45.7 ≈ 2.4, truncated to column 2. The index is taken only for a
            // column with data, and the delayed post decides whether the tooltip appears.
            int i = (int) ((x - leftWidth) / (itemWidth + itemPadding * 2));
            if (hrvs != null && hrvs.size() > 0 && i != buoysIndex && i < hrvs.size()) {
                TempStatisticsBean bean = hrvs.get(i);
                if (bean != null && bean.getAvgTemp() > 0) {
                    buoysIndex = i;
                    postDelayed(runnable, 500);
                }
            }
            super.onTouchEvent(event);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            if (x < leftWidth) {
                x = leftWidth;
            } else if (x > width) {
                x = width;
            }
            int i = (int) ((x - leftWidth) / (itemWidth + itemPadding * 2));
            // While staying in the same column, an armed hold keeps the gesture from the parent.
            if (i == buoysIndex) {
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return super.onTouchEvent(event);
            } else {
                // When armed, moving to another column moves the tooltip there if that column has
                // data; a column without data leaves it where it was.
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (hrvs != null && hrvs.size() > 0 && i != buoysIndex && i < hrvs.size()) { // 0 - 6
                        TempStatisticsBean bean = hrvs.get(i);
                        if (bean != null && bean.getAvgTemp() > 0) {
                            buoysIndex = i;
                            invalidate();
                        }
                    }
                    return true;
                }
                // Moving to another column before the hold is armed gives up the gesture: the
                // parent may intercept again, touchFlag becomes false so the pending runnable does
                // nothing, and the tooltip index is reset.
                getParent().requestDisallowInterceptTouchEvent(false);
                touchFlag = flag;
                dismissBuoys();
                return super.onTouchEvent(event);
            }
        } else {
            // Up, cancel and every other action end the gesture: parent interception is allowed
            // again, both flags reset, the pending post is dropped and the tooltip hidden.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
            return super.onTouchEvent(event);
        }
    }

    /**
     * x is the column centre; y clamps t into [min, max]. With the earlier numbers, 36.5 gives 5 +
     * 34 + (45 - 36.5) * 3.13 ≈ 65.6, truncated to 65.
     */
    private Point getPoint(int i, float t) {
        Point point = new Point();
        point.x = (int) (leftWidth + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * i);
        if (t > max) {
            t = max;
        } else if (t < min) {
            t = min;
        }
        point.y = (int) (topHeight + buoysHeigh + (max - t) * itemHeight);
        return point;
    }

    /**
     * Runs 500 ms after ACTION_DOWN and arms the hold with a redraw, but only while the finger is
     * still down and has not left its column.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    /**
     * Holds the view through a WeakReference, so a pending post does not keep it reachable; once
     * the view is collected, run does nothing.
     */
    private static class MyRunnable implements Runnable {
        private final WeakReference<TempWeekView> reference;

        MyRunnable(TempWeekView view) {
            reference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            TempWeekView value = reference.get();
            if (value != null) {
                value.checkMove();
            }
        }
    }
}
