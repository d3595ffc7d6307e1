/*
 * Draws a touchable chart of HRV samples over 21 columns of 20 minutes each, seven hours in all.
 * Each column holds dots for the values of one HrvStatisticsBean on a 0..210 vertical scale, under
 * a grid and hour labels. onMeasure derives the column pitch and the pixels per unit from the view
 * size, and onDraw places every dot through getPoint. A press on a column whose bean has a
 * positive max and min posts MyRunnable with a 500 ms delay; if touchFlag is still set when it
 * runs, checkMove selects that column, and later moves drag the selection. onDraw paints the
 * selection as a vertical marker and reports it, or its absence, to the TouchListener with a
 * clamped buoy x; lifting or cancelling clears it through the shared touchPos, dIndex, flag and
 * touchFlag state.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.HrvStatisticsBean;
import com.eltavel.fitup.utils.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

public class HrvTouchView extends View {

    private String tag = HrvTouchView.class.getSimpleName();
    private Context context;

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

    /**
     * In pixels, top is where value 210 is drawn, bottom is the space kept under value 0, and
     * bottom2 is the height of the label strip under the lowest guide line.
     */
    private float top;
    private float bottom;
    private float bottom2;
    /**
     * Width of the buoy the listener positions; used only to centre and clamp the x passed to
     * onTouch.
     */
    private float buoysWidth;

    private float width, height;
    private float leftPadding;
    /**
     * Each column is itemWidth wide with itemPadding on both sides, so the pitch is itemWidth + 2
     * * itemPadding; the itemPadding set in init is replaced in onMeasure.
     */
    private float itemWidth, itemPadding;
    /**
     * Pixels per HRV unit, set in onMeasure.
     */
    private float itemHeight;
    private int valueRadius;

    private List<HrvStatisticsBean> hrvs;

    /**
     * List position of the selected bean, -1 when none; drives the marker in onDraw and the
     * listener report.
     */
    private int touchPos = -1;
    /**
     * Column under the finger when pressed or last dragged to, computed from x plus the scroll
     * offset; checkMove selects it.
     */
    private int dIndex;
    /**
     * Set once the long-press check has fired while the press is held; lets ACTION_MOVE drag the
     * selection until the gesture ends.
     */
    private boolean flag;
    private MyRunnable runnable;

    /**
     * True while the press counts as held on the view; checkMove and dismissBuoys read it to
     * decide between selecting and clearing.
     */
    private boolean touchFlag;

    private TouchListener listener;

    public HrvTouchView(Context context) {
        this(context, null);
    }

    public HrvTouchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so init runs once with the XML attributes, if any.
     */
    public HrvTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    /**
     * The list is stored without copying and the selection is left as it is; onDraw reports no
     * selection if touchPos no longer fits the new list.
     */
    public void setData(List<HrvStatisticsBean> hrvs) {
        this.hrvs = hrvs;
        invalidate();
    }

    /**
     * Each colour setter updates both the stored value and its paint, then redraws, since drawing
     * reads only the paint.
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
        hrvPaint.setColor(valueColor);
        invalidate();
    }

    public void setThumbBgColor(int thumbBgColor) {
        this.thumbBgColor = thumbBgColor;
        thumbBgPaint.setColor(thumbBgColor);
        invalidate();
    }

    public void setEmptyColor(int emptyColor) {
        this.emptyColor = emptyColor;
        emptyPaint.setColor(emptyColor);
        invalidate();
    }

    public TouchListener getListener() {
        return listener;
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    private void init(Context context, AttributeSet attrs) {
        // Colours come from the HrvTouchView styleable, falling back to resource colours when an
        // attribute is absent; the TypedArray is recycled straight after.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HrvTouchView);
        textColor = ta.getColor(R.styleable.HrvTouchView_hvtvTextColor, getResources().getColor(R.color.nor_cl_hrv_touch_text));
        lineColor = ta.getColor(R.styleable.HrvTouchView_hvtvLineColor, getResources().getColor(R.color.nor_cl_hrv_touch_line));
        valueColor = ta.getColor(R.styleable.HrvTouchView_hvtvValueColor, getResources().getColor(R.color.nor_cl_hrv_touch_value));
        thumbBgColor = ta.getColor(R.styleable.HrvTouchView_hvtvThumbBgColor, getResources().getColor(R.color.nor_cl_hrv_touch_thumb_bg));
        emptyColor = ta.getColor(R.styleable.HrvTouchView_hvtvEmptyColor, getResources().getColor(R.color.nor_cl_hrv_touch_empty));

        ta.recycle();

        top = ScreenUtil.dip2px(context, 19);
        bottom = ScreenUtil.dip2px(context, 25);
        bottom2 = ScreenUtil.dip2px(context, 20);

        itemWidth = ScreenUtil.dip2px(context, 8);
        leftPadding = ScreenUtil.dip2px(context, 0);
        itemPadding = ScreenUtil.dip2px(context, 4);

        valueRadius = ScreenUtil.dip2px(context, 4);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        TypedValue typedValue = new TypedValue();
        // The divider stroke width and buoysWidth are stored as raw floats in dimen resources and
        // converted from dp here.
        getResources().getValue(R.dimen.height_driver, typedValue, true);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, typedValue.getFloat()));

        hrvPaint = new Paint();
        hrvPaint.setAntiAlias(true);
        hrvPaint.setColor(valueColor);
        hrvPaint.setStyle(Paint.Style.FILL);

        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(thumbBgColor);
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, (float) 1));
        thumbBgPaint.setStyle(Paint.Style.FILL);

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));
        typedValue = new TypedValue();
        getResources().getValue(R.dimen.hrv_day_buoys_width, typedValue, true);
        buoysWidth = ScreenUtil.dip2px(context, typedValue.getFloat());

        // A single runnable instance is kept so removeCallbacks in onTouchEvent can cancel the
        // pending long-press check.
        runnable = new MyRunnable(this);
    }

    /**
     * Clears the selection only when no press is held and something is selected, so a redraw, and
     * with it a -1 report to the listener, happens once per clear.
     */
    private void dismissBuoys() {
        if (!touchFlag && touchPos != -1) {
            touchPos = -1;
            invalidate();
        }
    }

    // Called after a long press: selects the pressed column and enables dragging.
    private void checkMove() {
        // When touchFlag was cleared because the press moved to another column before the delay
        // ran, nothing is selected and the parent may intercept again.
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
        // Uses the spec sizes regardless of measure mode.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);

        // 21 columns across the width, values scaled over a 0..210 range
        itemPadding = ((width - leftPadding * 2) / 21 - itemWidth) / 2;

        // Value 210 maps to y = top and value 0 to y = height - bottom. At density 1, a width of
        // 315 gives a 15 px pitch and 3.5 px padding, and a height of 249 leaves 205 px for about
        // 0.976 px per unit.
        itemHeight = (height - top - bottom) / 210;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Guide lines at value 210, at value 100 (110 units below the top) and at the top of the
        // label strip.
        canvas.drawLine(0, top, width, top, linePaint);
        canvas.drawLine(0, top + 110 * itemHeight, width, top + 110 * itemHeight, linePaint);
        canvas.drawLine(0, height - bottom2, width, height - bottom2, linePaint);

        // Eight axis marks: a dot at each end and labels 01:00 to 06:00 centred on columns 3, 6,
        // ..., 18, three columns per hour.
        for(int i = 0 ; i < 8 ; i++) {
            if(i == 0) {
                canvas.drawCircle(leftPadding + itemPadding, height - bottom2 / 2 + ScreenUtil.dip2px(context, 4), ScreenUtil.dip2px(context, 1.5f), textPaint);
            } else if(i == 7) {
                canvas.drawCircle(width - leftPadding - itemPadding, height - bottom2 / 2 + ScreenUtil.dip2px(context, 4), ScreenUtil.dip2px(context, 1.5f), textPaint);
            } else {
                String hStr = null;
                if(i < 10) {
                    hStr = "0" + i + ":00";
                } else {
                    hStr = i + ":00";
                }
                // x is the centre of column 3 * i minus half the text width; with a 15 px pitch
                // and 3.5 px padding, i = 2 centres on 7.5 + 6 * 15 = 97.5.
                canvas.drawText(hStr, leftPadding + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * 3 * i - textPaint.measureText(hStr) / 2,
                        height - bottom2 / 2 + ScreenUtil.dip2px(context, 8), textPaint);
            }
        }

        // With data, dots and the selection are drawn; null or empty data draws only the no-data
        // text and makes no listener call.
        if(hrvs != null && hrvs.size() > 0) {
            for(int i = 0 ; i < hrvs.size() ; i++) {
                HrvStatisticsBean bean = hrvs.get(i);
                // The column comes from the timestamp read in the default time zone: 02:45 gives 2
                // * 3 + 45 / 20 = 8, while times from 07:00 on give 21 or more, past the last
                // column.
                Date date = new Date();
                date.setTime(bean.getTime());
                // one column per 20 minutes
                int index = date.getHours() * 3 + date.getMinutes() / 20;
                // Every value of the bean is drawn as a dot in the same column, so a column shows
                // the spread of its samples.
                for(Integer value : bean.getHrvs()) {
                    Point point = getPoint(index, value);
                    canvas.drawCircle(point.x, point.y, valueRadius, hrvPaint);
                }

                // The marker uses the list position i as its column, whereas the dots use the
                // time-derived index. It has two segments, from the top edge to just above the max
                // dot and from just below the min dot to the value-0 line, leaving a gap of radius
                // plus 1 dp around the dot range.
                if(i == touchPos) {
                    canvas.drawLine(leftPadding + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * i, 0,
                            leftPadding + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * i,
                            top + itemHeight * (210 - bean.getMax()) - valueRadius - ScreenUtil.dip2px(context, (float) 1), thumbBgPaint);
                    canvas.drawLine(leftPadding + itemWidth / 2 * 1 + itemPadding * 1 + (itemWidth * 1 + itemPadding * 2) * i,
                            top + itemHeight * (210 - bean.getMin()) + valueRadius + ScreenUtil.dip2px(context, (float) 1),
                            leftPadding + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * i,
                            height - bottom, thumbBgPaint);
                }
            }

            // The listener hears the selection state on every draw, with -1 and zeros meaning
            // none.
            if(touchPos < 0) {
                if(listener != null) {
                    listener.onTouch(-1, 0, 0, 0, 0);
                }
            } else {
                // touchPos can exceed the list after setData with a shorter list, which is
                // reported as no selection.
                if(touchPos < hrvs.size()) {
                    HrvStatisticsBean bean = hrvs.get(touchPos);
                    // bux is the buoy's left edge: the column centre plus a 19 dp offset, minus
                    // half the buoy width and the scroll, clamped to 0..buRight - buoysWidth. At
                    // density 1, column 0 centred at 7.5 with a 60 px buoy gives 19 + 7.5 - 30 =
                    // -3.5, clamped to 0.
                    int buRight = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 38);
                    float bux = ScreenUtil.dip2px(context, 19) + itemWidth / 2 + itemPadding + touchPos * (itemWidth + itemPadding * 2) - buoysWidth / 2
                            - getScrollX();
                    if(bux < 0) {
                        bux = 0;
                    } else if(bux > buRight - buoysWidth) {
                        bux = buRight - buoysWidth;
                    }
                    if(listener != null) {
                        listener.onTouch(touchPos, bean.getTime(), bean.getMax(), bean.getMin(), bux);
                    }
                } else {
                    if(listener != null) {
                        listener.onTouch(-1, 0, 0, 0, 0);
                    }
                }
            }
        } else {
            String hStr = context.getResources().getString(R.string.app_hrv_no_data);
            canvas.drawText(hStr, width / 2 - emptyPaint.measureText(hStr) / 2,
                    top + (height - top - bottom) / 2 + ScreenUtil.dip2px(context, 7), emptyPaint);
        }
    }

    /**
     * Values are clamped to 0..210, so outliers sit on the plot edge, and both coordinates are
     * truncated to int. With index 8, value 100, a 15 px pitch, top 19 and 0.976 px per unit this
     * gives x = 127 and y = 19 + 110 * 0.976, about 126.
     */
    private Point getPoint(int index, int value) {
        Point point = new Point();
        point.x = (int) (leftPadding + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * index);
        if(value > 210) {
            value = 210;
        } else if(value < 0) {
            value = 0;
        }
        point.y = (int) (top + (210 - value) * itemHeight);
        return point;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down claims the gesture from the parent and finds the pressed column from x plus scroll;
        // x 100 with a 15 px pitch gives column 6. The long-press check is scheduled only for a
        // column other than the selected one whose bean has a positive max and min; otherwise the
        // press is consumed without selecting.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
            touchFlag = true;
                float x = event.getX();
                dIndex = (int) ((x + getScrollX()) / (itemWidth + itemPadding * 2));
                if(dIndex < 0) {
                    dIndex = 0;
                }
                if(dIndex != touchPos && hrvs != null && hrvs.size() > 0 && dIndex < hrvs.size()) {
                    HrvStatisticsBean bean = hrvs.get(dIndex);
                    if(bean != null && bean.getMax() > 0 && bean.getMin() > 0) {
                        postDelayed(runnable, 500);
                    }
                }

            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int index = (int) ((event.getX() + getScrollX()) / (itemWidth + itemPadding * 2));
            if(index < 0) {
                index = 0;
            }
            // On a column other than the pressed and selected ones: after the long press the
            // selection follows the finger, skipping beans without a positive max and min; before
            // it, the gesture goes back to the parent so it can scroll and the selection is
            // dropped.
            if(index != dIndex && index != touchPos) {
                if(flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    touchFlag = true;
                    if(hrvs != null && hrvs.size() > 0 && index < hrvs.size()) {
                        HrvStatisticsBean bean = hrvs.get(index);
                        if(bean != null && bean.getMax() > 0 && bean.getMin() > 0) {
                            touchPos = index;
                            dIndex = index;
                            invalidate();
                        }
                    }

                    return true;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    // Clearing touchFlag makes a still-pending long-press check do nothing but
                    // release the parent.
                    touchFlag = false;
                    dismissBuoys();
                    return super.onTouchEvent(event);
                }
            } else {
                // Still on the pressed or selected column, so the gesture stays with this view.
                getParent().requestDisallowInterceptTouchEvent(true);
                touchFlag = true;
                return true;
            }
        } else {
            // Up, cancel and any other action end the drag and clear the selection. A pending
            // runnable is removed here, so it cannot fire during a later press.
            getParent().requestDisallowInterceptTouchEvent(false);
            // Resetting flag means the next press needs a new long press before it can drag.
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
            return super.onTouchEvent(event);
        }
    }

    /**
     * onDraw passes the selected list position, its time, max, min and the clamped buoy x; index
     * -1 with zeros means nothing is selected.
     */
    public interface TouchListener {
        void onTouch(int index, long time, int max, int min, float x);
    }

    /**
     * Delayed long-press callback that holds the view only weakly and does nothing once the view
     * has been collected.
     */
    private static class MyRunnable implements Runnable {

        private final WeakReference<HrvTouchView> mTouchView;

        MyRunnable(HrvTouchView view) {
            mTouchView = new WeakReference<>(view);
        }

        @Override
        public void run() {
            HrvTouchView view = mTouchView.get();
            if (view != null) {
                view.checkMove();
            }
        }
    }
}
