/*
 * Draws a one-day temperature chart on a grid of 48 half-hour columns, with hour labels along the
 * bottom and a dashed line for the average. setData stores the readings and the vertical range.
 * onMeasure derives the column spacing and the pixels per degree, and onDraw plots every reading
 * as a dot, outlines the selected item and reports the selection to the TouchListener on each
 * redraw. On a touch, holding for 500 ms selects the pressed column through MyRunnable and
 * checkMove and stops the parent from intercepting; once that has fired, moving the finger slides
 * the selection, and lifting it clears the selection.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.TempStatisticsBean;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

/***
 * 体温图
 */
public class TempTouchView extends View {
    private String tag = TempTouchView.class.getSimpleName();
    private final Context context;
    private Paint emptyPaint;
    private Paint textPaint;
    private Paint linePaint;
    private Paint averagePaint;
    private Paint hrvPaint;
    private Paint thumbBgPaint;
    private List<TempStatisticsBean> hrvs;
    private float topHeight;
    private float bottomHeight;
    private float itemPadding;
    private float leftPadding;

    /**
     * Column index computed at the last press, or the last column the selection slid to; checkMove
     * copies it into touchPos when the delayed press fires.
     */
    private int dIndex;
    private float itemWidth;
    private float width;
    private float height;
    /**
     * Index into hrvs of the highlighted item, or -1 when nothing is selected.
     */
    private int touchPos = -1;
    private int textColor;
    private int lineColor;
    private int valueColor;
    private int valueColor2;
    private int avgBgColor;
    private int thumbBgColor;
    private int emptyColor;
    private int valueRadius;
    private TouchListener listener;
    /**
     * When false, the max, min and average passed to the listener are converted from Celsius to
     * Fahrenheit; the plotted dots are not converted.
     */
    private boolean mertric;

    /**
     * Stays true while the finger is down and this view keeps the gesture; checkMove and
     * dismissBuoys both read it.
     */
    private boolean touchFlag;
    /**
     * Set once the delayed press has fired, so later moves slide the selection instead of handing
     * the gesture to the parent.
     */
    private boolean flag;

    public interface TouchListener {
        /**
         * Receives -1 and zeros when nothing is selected; otherwise x is the left edge of a marker
         * of width buoysWidth, clamped to the screen.
         */
        void onTouch(int index, long date, float rate, float max, float min, float x);
    }

    /**
     * Top and bottom of the vertical scale in degrees, defaulting to 0 to 45 until setData
     * replaces them.
     */
    private float max = 45;
    private float min = 0;
    private float averageRate = 0;
    /**
     * Pixels per degree, the plot height divided by max minus min.
     */
    private float itemHeight;

    /**
     * If called before the first measure, height is still 0 and itemHeight stays 0 until onMeasure
     * recomputes it; a max equal to min makes the float division infinite or NaN.
     */
    public void setData(List<TempStatisticsBean> hrvs, float max, float min, float averageRate, boolean mertric) {
        this.hrvs = hrvs;
        this.max = max;
        this.min = min;
        this.averageRate = averageRate;
        this.mertric = mertric;
        this.itemHeight = (height - topHeight - bottomHeight) / (max - min);
        invalidate();
    }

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

    public void setAvgBgColor(int color) {
        avgBgColor = color;
        averagePaint.setColor(avgBgColor);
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

    public TouchListener getListener() {
        return listener;
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    public TempTouchView(Context context) {
        this(context, null);
    }

    public TempTouchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TempTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Colours are read by position within the HrvTouchView styleable, so these indices must
        // match that attribute order.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HrvTouchView);
        textColor = typedArray.getColor(3, getResources().getColor(R.color.nor_cl_hrv_touch_text));
        lineColor = typedArray.getColor(2, getResources().getColor(R.color.nor_cl_hrv_touch_line));

        valueColor = typedArray.getColor(6, getResources().getColor(R.color.nor_cl_hrv_touch_value));
        // Second dot colour, used for readings above 37.2.
        valueColor2 = typedArray.getColor(7, getResources().getColor(R.color.nor_cl_hrv_touch_value));

        avgBgColor = typedArray.getColor(0, getResources().getColor(R.color.nor_cl_hr_avg_bg));
        thumbBgColor = typedArray.getColor(5, getResources().getColor(R.color.nor_cl_hrv_touch_thumb_bg));
        emptyColor = typedArray.getColor(1, getResources().getColor(R.color.nor_cl_hrv_touch_empty));

        typedArray.recycle();

        // Margin above the top grid line; the bottom margin below holds the hour labels.
        topHeight = ScreenUtil.dip2px(context, 19);

        bottomHeight = ScreenUtil.dip2px(context, 20);

        itemWidth = ScreenUtil.dip2px(context, 8);
        leftPadding = ScreenUtil.dip2px(context, 2);
        // Initial value only; onMeasure replaces it with a width-based value.
        itemPadding = ScreenUtil.dip2px(context, 4);

        valueRadius = ScreenUtil.dip2px(context, 4);
        averagePaint = new Paint();
        averagePaint.setAntiAlias(true);
        averagePaint.setColor(avgBgColor);
        averagePaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        averagePaint.setStyle(Paint.Style.FILL);
        averagePaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        TypedValue heightDriver = new TypedValue();
        // The dimension is read as a plain float and converted from dp, so height_driver must be
        // stored as a float resource.
        getResources().getValue(R.dimen.height_driver, heightDriver, true);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, heightDriver.getFloat()));

        hrvPaint = new Paint();
        hrvPaint.setAntiAlias(true);
        hrvPaint.setColor(valueColor);
        hrvPaint.setStyle(Paint.Style.FILL);

        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(thumbBgColor);
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context , 1));
        thumbBgPaint.setStyle(Paint.Style.FILL);

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));


        TypedValue lEmptyW = new TypedValue();
        getResources().getValue(R.dimen.hr_day_buoys_width2, lEmptyW, true);
        // Marker width used only to clamp the x position reported to the listener.
        buoysWidth = ScreenUtil.dip2px(context, lEmptyW.getFloat());

        // A single instance is kept so removeCallbacks in onTouchEvent cancels the same Runnable
        // that postDelayed queued.
        runnable = new MyRunnable(this);
    }


    private MyRunnable runnable;

    /**
     * Holds the view weakly so a pending delayed post does not keep it alive; if the view has been
     * collected, run does nothing.
     */
    private static class MyRunnable implements Runnable {
        private final WeakReference<TempTouchView> reference;

        MyRunnable(TempTouchView hrvTouchView) {
            reference = new WeakReference<>(hrvTouchView);
        }

        @Override
        public void run() {
            TempTouchView hrvTouchView = reference.get();
            if (hrvTouchView != null) {
                hrvTouchView.checkMove();
            }
        }
    }

    private float buoysWidth;

    /**
     * Clears the selection only when no finger is holding the gesture, and redraws only if
     * something was actually selected.
     */
    private void dismissBuoys() {
        if (!touchFlag) {
            if (touchPos != -1) {
                touchPos = -1;
                invalidate();
            }
        }
    }

    /**
     * Runs 500 ms after a press: if the finger is still down, it selects the pressed column and
     * keeps the parent from intercepting; otherwise it only releases the parent.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            touchPos = dIndex;
            getParent().requestDisallowInterceptTouchEvent(true);
            invalidate();
        } else {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        int measureWidth = (int) width;
        int measureHeight = (int) height;
        setMeasuredDimension(measureWidth, measureHeight);
        // The column pitch, itemWidth plus twice itemPadding, works out to the usable width
        // divided by 48: with width 1080, leftPadding 4 and itemWidth 16, itemPadding is (1072 /
        // 48 - 16) / 2 ≈ 3.17, giving a pitch of ≈ 22.33.
        itemPadding = ((width - leftPadding * 2) / 48 - itemWidth) / 2;
        // With height 300, margins 57 and 60, max 45 and min 0, this gives 183 / 45 ≈ 4.07 px per
        // degree.
        itemHeight = (height - topHeight - bottomHeight) / (max - min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /**画线**/
        canvas.drawLine(0, topHeight, width, topHeight, linePaint);
        canvas.drawLine(0, height - bottomHeight, width, height - bottomHeight, linePaint);

        // Each hour spans two half-hour columns, so the label for hour i sits at the centre of
        // column 2·i; hours 0 and 23 get small dots at the edges instead, and every fourth hour
        // gets a text label.
        for (int i = 0; i < 24; i++) {
            if (i == 0) {
                canvas.drawCircle(leftPadding + itemPadding, height - bottomHeight / 2 + ScreenUtil.dip2px(context, 4), ScreenUtil.dip2px(context, 1.5f), textPaint);
            } else if (i == 23) {
                canvas.drawCircle(width - leftPadding - itemPadding, height - bottomHeight / 2 + ScreenUtil.dip2px(context, 4), ScreenUtil.dip2px(context, 1.5f), textPaint);
            } else if (i % 4 == 0) {
                String text;
                if (i < 10) {
                    text = "0" + i + ":00";
                } else {
                    text = i + ":00";
                }
                canvas.drawText(text, leftPadding + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * 2 * i - textPaint.measureText(text) / 2, height - bottomHeight / 2 + ScreenUtil.dip2px(context, 8), textPaint);
            }
        }
        if (hrvs != null && hrvs.size() > 0) {
            for (int i = 0; i < hrvs.size(); i++) {
                TempStatisticsBean item = hrvs.get(i);
                Date lDate = new Date();
                lDate.setTime(item.getTime());
                // Half-hour slot in the device's default time zone: 14:45 gives 14 · 2 + 45 / 30 =
                // 29.
                int index = lDate.getHours() * 2 + lDate.getMinutes() / 30;
                for (Float key : item.getTemps()) {
                    // The paint colour is switched for each reading, so the dots above 37.2 and
                    // the others share one Paint.
                    if (key > 37.2f) {
                        hrvPaint.setColor(valueColor2);
                    } else {
                        hrvPaint.setColor(valueColor);
                    }
                    Point point = getPoint(index, key);
                    canvas.drawCircle(point.x, point.y, valueRadius, hrvPaint);
                }
                // The selection lines are placed by list position i rather than by the time slot,
                // and stop one dot radius plus 1 dp short of the item's max and min, leaving the
                // dots uncovered.
                if (i == touchPos) {
                    canvas.drawLine(leftPadding + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * i,
                            0f,
                            leftPadding + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * i,
                            topHeight + itemHeight * (max - item.getMax()) - valueRadius - ScreenUtil.dip2px(context, 1), thumbBgPaint);
                    canvas.drawLine(leftPadding + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * i,
                            topHeight + itemHeight * (max - item.getMin()) + valueRadius + ScreenUtil.dip2px(context, 1),
                            leftPadding + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * i,
                            height - bottomHeight, thumbBgPaint);
                }
            }

            // Drawn only when the average lies strictly inside the range, as 3 dp segments with
            // every other one skipped: 1072 px at 9 px per segment gives 119 slots, of which the
            // 60 even ones are drawn.
            if (averageRate > min && averageRate < max) {
                int count = (int) (width - leftPadding * 2) / ScreenUtil.dip2px(context, 3);
                for (int i = 0; i < count; i++) {
                    if (i % 2 == 0) {
                        canvas.drawLine(leftPadding + i * ScreenUtil.dip2px(context, 3), topHeight + (max - averageRate) * itemHeight,
                                leftPadding + (i + 1) * ScreenUtil.dip2px(context, 3), topHeight + (max - averageRate) * itemHeight,
                                averagePaint);
                    }
                }
            }

            // The listener is notified on every draw, so each invalidate reports the current
            // selection, including -1 when none is selected.
            if (touchPos < 0) {
                if (listener != null) {
                    listener.onTouch(-1, 0, 0, 0, 0, 0);
                }
            } else if (touchPos < hrvs.size()) {
                TempStatisticsBean item = hrvs.get(touchPos);
                // Both the 38 dp and 19 dp offsets assume 19 dp of space on each side of the view;
                // a computed x of -5 becomes 0, and anything past screenW minus buoysWidth is
                // pulled back.
                int screenW = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 38);
                float x = ScreenUtil.dip2px(context, 19) + itemWidth / 2 + itemPadding + touchPos * (itemWidth + itemPadding * 2) - buoysWidth / 2 - getScrollX();
                if (x < 0) {
                    x = 0;
                } else if (x > screenW - buoysWidth) {
                    x = screenW - buoysWidth;
                }
                if (listener != null) {
                    // These locals shadow the max and min fields, holding the selected item's own
                    // values.
                    float max = item.getMax();
                    float min = item.getMin();
                    float avg = item.getAvgTemp();
                    if (!mertric) {
                        max = SportMathConvetUtil.parseCentigrade2Fahrenheit(max);
                        min = SportMathConvetUtil.parseCentigrade2Fahrenheit(min);
                        avg = SportMathConvetUtil.parseCentigrade2Fahrenheit(avg);
                    }
                    listener.onTouch(touchPos, item.getTime(), avg, max, min, x );
                }
            } else {
                if (listener != null) {
                    listener.onTouch(-1, 0, 0, 0, 0, 0);
                }
            }
        } else {
            String emptyTxt = context.getResources().getString(R.string.app_empty_temp);
            // Centres the empty-state text horizontally, with its baseline 7 dp below the middle
            // of the plot area.
            float x = width / 2 - emptyPaint.measureText(emptyTxt) / 2;
            float y = topHeight + (height - topHeight - bottomHeight) / 2 + ScreenUtil.dip2px(context,7);
            canvas.drawText(emptyTxt, x, y, emptyPaint);

        }
    }

    /**
     * x is the column centre truncated to an int; the value is clamped to the range 0 to max
     * before it is converted to a y position.
     */
    private Point getPoint(int index, float v) {
        Point point = new Point();
        point.x = (int) (leftPadding + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * index);
        if (v > max) {
            v = max;
        } else if (v < 0) {
            v = 0;
        }
        point.y = (int) (topHeight + (max - v) * itemHeight);
        return point;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
            touchFlag = true;
            float x = event.getX();
            event.getY();
            // Column under the finger, counting the scroll offset: x 100 with no scroll and a
            // pitch of 22.33 gives column 4.
            dIndex = (int) ((x + getScrollX()) / (itemWidth + itemPadding * 2));
            if (dIndex < 0) {
                dIndex = 0;
            }
            // The delayed selection is queued only for a new column whose item has a positive max
            // and a positive min.
            if (dIndex != touchPos) {
                if (hrvs != null && hrvs.size() > 0 && dIndex < hrvs.size()) {
                    TempStatisticsBean item = hrvs.get(dIndex);
                    if (item != null && item.getMax() > 0 && item.getMin() > 0) {
                        postDelayed(runnable, 500);
                    }
                }
            }
            // Returning true keeps the move and up events coming to this view.
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int index = (int) ((event.getX() + getScrollX()) / (itemWidth + itemPadding * 2));
            if (index < 0) {
                index = 0;
            }
            // A move into a column that is neither the pressed one nor the selected one either
            // slides the selection, once the press has fired, or gives the gesture up before it
            // fires.
            if (index != dIndex && index != touchPos) {
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    touchFlag = true;
                    if (hrvs != null && hrvs.size() > 0 && index < hrvs.size()) {
                        TempStatisticsBean item = hrvs.get(index);
                        if (item != null && item.getMax() > 0 && item.getMin() > 0) {
                            // Only items with a positive max and min can take the selection; any
                            // other column leaves it where it is.
                            touchPos = index;
                            dIndex = index;
                            invalidate();
                        }
                    }
                    return true;
                } else {
                    /** 当自己处理不了的时候交给父级处理  **/
                    getParent().requestDisallowInterceptTouchEvent(false);
                    // Clearing touchFlag first lets dismissBuoys clear the selection and lets a
                    // pending checkMove release the parent.
                    touchFlag = false;
                    dismissBuoys();
                    return super.onTouchEvent(event);
                }
            } else {
                // Movement within the same column keeps the gesture in this view.
                getParent().requestDisallowInterceptTouchEvent(true);
                touchFlag = true;
                return true;
            }
        } else {
            /** 当自己处理不了的时候交给父级处理  **/
            getParent().requestDisallowInterceptTouchEvent(false);
            // Up, cancel and any other action reset both flags and cancel the pending Runnable, so
            // a tap shorter than 500 ms never selects anything.
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
            return super.onTouchEvent(event);
        }
    }
}
