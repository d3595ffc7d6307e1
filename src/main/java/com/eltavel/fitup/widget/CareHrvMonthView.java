/*
 * Draws a month of HRV readings as a dot chart and shows a detail card for a day chosen by
 * press-and-hold. setData supplies one HrvStatisticsBean per day and sets the number of day slots;
 * onMeasure and setData turn the view size into slot and per-unit geometry; onDraw plots each
 * reading on a fixed 0–210 scale, with grid lines at 210, 100 and 0. Touch handling shares
 * buoysIndex, flag and touchFlag with a delayed MyRunnable: holding a day for 500 ms turns on drag
 * mode, and dragging then moves the card between days that have data.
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

public class CareHrvMonthView extends View {

    private Paint textPaint;
    private Paint linePaint;
    private Paint valuePaint;

    /**
     * Paints the centred "no data" text, at a larger text size than the axis labels.
     */
    private Paint emptyPaint;

    /**
     * Shared by all text and the divider inside the detail card; onDraw changes its size and
     * typeface before each piece of text, so every draw must set both first.
     */
    private Paint thumbPaint;
    private Paint thumbBgPaint;

    private float width;
    private float height;

    private int textColor;
    private int lineColor;

    /**
     * Base date for the three x-axis date labels; setData replaces it only when given a non-null
     * date.
     */
    private String beginDate = "2017-08-01";

    private int valueColor;

    /**
     * topHeight is the margin above the chart area and leftWidth the strip for the y-axis labels;
     * plot x values start at leftWidth.
     */
    private float topHeight;
    private float leftWidth;

    private float itemWidth;

    /**
     * Pixels per HRV unit, computed in onMeasure so that 210 units fill the plot height.
     */
    private float itemHeight;

    /**
     * bottomHeight sets where value 0 is plotted and where the card's lower stem ends;
     * bottomHeight2 is used for the drawn zero grid line and the date row instead.
     */
    private float bottomHeight;

    private List<HrvStatisticsBean> hrvs;

    private int emptyColor;

    /**
     * Number of day slots across the chart: the list size, or the month's day count when the list
     * is null.
     */
    private int defaultDays = 30;

    private int thumbColor;

    private float radius;

    /**
     * Height of the detail-card band at the top; the 210 grid line sits at topHeight + buoysHeigh.
     */
    private float buoysHeigh;

    /**
     * Space on each side of a dot within its slot, so one slot is itemWidth + 2 * itemPadding
     * wide.
     */
    private float itemPadding;

    /**
     * Index of the day whose card is shown, or -1 for none.
     */
    private int buoysIndex = -1;

    private float bottomHeight2;

    private float buoysWidth;

    private int thumbBgColor;

    private MyRunnable runnable;

    /**
     * Set by checkMove once a hold has lasted 500 ms; while true, moves drag the card and the
     * parent may not intercept.
     */
    private boolean flag;
    /**
     * True from ACTION_DOWN until the gesture ends or turns into an early move; checkMove only
     * turns on drag mode while it is still true.
     */
    private boolean touchFlag;
    private final Context context;


    public CareHrvMonthView(Context context) {
        this(context, null);
    }

    public CareHrvMonthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init runs before the context field is assigned, so it must use its parameter; onDraw depends
     * on the field.
     */
    public CareHrvMonthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
        this.context = context;
    }


    /**
     * Each setter updates both the stored colour and its paint, then redraws; the paints exist
     * only after init, so these work any time after construction.
     */
    public void setTextColor(int color) {
        textColor = color;
        textPaint.setColor(color);
        invalidate();
    }


    public void setLineColor(int color) {
        lineColor = color;
        linePaint.setColor(color);
        invalidate();

    }

    public void setValueColor(int color){
        valueColor = color;
        valuePaint.setColor(color);
        invalidate();
    }

    public void setEmptyColor(int color){
        emptyColor = color;
        emptyPaint.setColor(color);
        invalidate();
    }

    public void setThumbColor(int color){
        thumbColor = color;
        thumbPaint.setColor(color);
        invalidate();
    }

    public void setThumbBgColor(int color){
        thumbBgColor = color;
        thumbBgPaint.setColor(color);
        invalidate();
    }

    /**
     * 设置HRV数据和开始日期
     *
     * @param hrvs 每天的HRV统计数据，为null时按该月天数显示
     * @param date 开始日期
     */
    public void setData(List<HrvStatisticsBean> hrvs, String date) {
        this.hrvs = hrvs;
        if (hrvs == null) {
            defaultDays = DateUtil.getDayCountOfMonth(date);
        } else {
            defaultDays = hrvs.size();
        }
        // Same slot formula as onMeasure. Width is 0 before the first measure, so until onMeasure
        // runs again the padding is only provisional.
        itemPadding = (width - leftWidth - defaultDays * itemWidth) / (2.0f * defaultDays);
        if (date != null) {
            this.beginDate = date;
        }
        // Clears any selection, because an index from the old list may point to a different day or
        // fall past its end.
        buoysIndex = -1;
        invalidate();
    }

    /**
     * Holds the view only through a WeakReference, so a pending post does not keep it reachable;
     * if it has been collected, run does nothing.
     */
    private static class MyRunnable implements Runnable {

        private final WeakReference<CareHrvMonthView> reference;

        MyRunnable(CareHrvMonthView view) {
            reference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            CareHrvMonthView view = reference.get();
            if (view != null) {
                view.checkMove();
            }
        }
    }

    /**
     * Clears the card only when no press is pending, and in every case resets touchFlag, so the
     * next press starts clean.
     */
    private void dismissBuoys(){
        if (!touchFlag){
            if (buoysIndex != -1){
                buoysIndex = -1;
                invalidate();
            }
        }
        touchFlag = false;
    }

    /**
     * Runs 500 ms after a qualifying ACTION_DOWN. The card index was already set on the down
     * event, so this invalidate is what first shows it.
     */
    private void checkMove(){
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    private void init(Context context, AttributeSet attrs) {

        // Reads the six colours by raw index from the CareHrvWeekView styleable, falling back to
        // resource colours when an attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CareHrvWeekView);
        textColor = typedArray.getColor(2, getResources().getColor(R.color.nor_cl_hrv_care_week_text));
        lineColor = typedArray.getColor(1, getResources().getColor(R.color.nor_cl_hrv_care_week_line));
        valueColor = typedArray.getColor(5, getResources().getColor(R.color.nor_cl_hrv_care_week_value));
        emptyColor = typedArray.getColor(0, getResources().getColor(R.color.nor_cl_hrv_care_week_empty));
        thumbColor = typedArray.getColor(3, getResources().getColor(R.color.nor_cl_hrv_care_week_thumb));
        thumbBgColor = typedArray.getColor(4, getResources().getColor(R.color.nor_cl_hrv_care_week_thumb_bg));

        typedArray.recycle();

        // All layout sizes are fixed dp values converted to pixels once here; only itemHeight and
        // itemPadding depend on the measured size.
        topHeight = ScreenUtil.dip2px(context, 5);
        leftWidth = ScreenUtil.dip2px(context, 30);
        bottomHeight = ScreenUtil.dip2px(context, 25);
        bottomHeight2 = ScreenUtil.dip2px(context, 20);
        buoysHeigh = ScreenUtil.dip2px(context, 34);
        buoysWidth = ScreenUtil.dip2px(context, 180.3f);

        itemWidth = ScreenUtil.dip2px(context, 7);
        // Half the slot width, so each dot is exactly itemWidth across.
        radius = itemWidth / 2;

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.4f));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        TypedValue typedValue = new TypedValue();
        // The grid-line thickness comes from the height_driver dimension, read as a raw float and
        // then treated as dp.
        getResources().getValue(R.dimen.height_driver, typedValue, true);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, typedValue.getFloat()));

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(valueColor);
        valuePaint.setStyle(Paint.Style.FILL);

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

        // Created once and reused, so removeCallbacks can cancel a post made on an earlier down
        // event.
        runnable = new MyRunnable(this);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the spec sizes directly whatever the mode, so the layout must give the view
        // definite dimensions.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);

        // Each day takes one slot of itemWidth plus itemPadding on both sides, so the slots
        // exactly fill the area right of the axis labels. For example, with width 330 px,
        // leftWidth 30, itemWidth 7 and 30 days, (330 - 30 - 210) / 60 gives 1.5 px of padding and
        // a 10 px slot. setData computes it again whenever defaultDays changes.
        itemPadding = (width - leftWidth - defaultDays * itemWidth) / (2.0f * defaultDays);

        // For example, with height 200 px, buoysHeigh 34, topHeight 5 and bottomHeight 25, (200 -
        // 34 - 5 - 25) / 210 gives about 0.65 px per HRV unit.
        itemHeight = (height - buoysHeigh - topHeight - bottomHeight) / 210.0f;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        String topLabel = "210";
        // Labels are right-aligned 5 dp left of the plot edge and moved 4 dp down so they sit
        // roughly level with their lines.
        canvas.drawText(topLabel, leftWidth - textPaint.measureText(topLabel) - ScreenUtil.dip2px(context, 5), topHeight + buoysHeigh + ScreenUtil.dip2px(context, 4), textPaint);
        canvas.drawLine(leftWidth, topHeight + buoysHeigh, width,  topHeight + buoysHeigh, linePaint);

        String onehun = "100";
        // 110 units below the 210 line is the height at which getPoint places value 100.
        canvas.drawText(onehun, leftWidth - textPaint.measureText(onehun) - ScreenUtil.dip2px(context, 5), topHeight + buoysHeigh + 110 * itemHeight + ScreenUtil.dip2px(context, 4), textPaint);
        canvas.drawLine(leftWidth, topHeight + buoysHeigh + 110 * itemHeight, width,  topHeight + buoysHeigh + 110 * itemHeight, linePaint);


        String zero = "0";
        canvas.drawText(zero, leftWidth - textPaint.measureText(zero)- ScreenUtil.dip2px(context, 5), height  - bottomHeight2 + ScreenUtil.dip2px(context, 4), textPaint);
        canvas.drawLine(leftWidth, height  - bottomHeight2, width,  height  - bottomHeight2, linePaint);


        String beginDateStr = DateUtil.getMonthDay(beginDate, 0);
        canvas.drawText(beginDateStr, leftWidth, height - bottomHeight2 + ScreenUtil.dip2px(context, 18), textPaint);

        String middleDate = DateUtil.getMonthDay(beginDate, defaultDays / 2);
        // Centred under the slot at defaultDays / 2, found with the same slot-centre formula as
        // getPoint; for 30 days that is slot 15.
        canvas.drawText(middleDate, leftWidth + itemWidth / 2.0f + itemPadding + (defaultDays / 2) * (itemWidth + 2 * itemPadding) - textPaint.measureText(middleDate) / 2, height - ScreenUtil.dip2px(context, 2), textPaint);

        String endDate = DateUtil.getMonthDay(beginDate, defaultDays - 1);
        canvas.drawText(endDate, width - textPaint.measureText(endDate), height - bottomHeight2 + ScreenUtil.dip2px(context, 18), textPaint);


        if (hrvs != null) {
            // Plots at most defaultDays days, so extra entries cannot spill past the right edge.
            int size = hrvs.size() > defaultDays ? defaultDays : hrvs.size();

            for (int i = 0; i < size; i++) {
                HrvStatisticsBean bean = hrvs.get(i);

                // Days whose average is not positive are left blank, and the touch code will not
                // select them either.
                if (bean.getAvgHrv() > 0) {
                    List<Integer> values = bean.getHrvs();
                    for (Integer value : values) {
                        Point point = getPoint(i, value);
                        canvas.drawCircle(point.x, point.y, radius, valuePaint);
                    }

                }
            }

            //绘制游标
            if (buoysIndex != -1 && buoysIndex < hrvs.size()) {
                HrvStatisticsBean statisticsBean = hrvs.get(buoysIndex);
                int max = statisticsBean.getMax();
                int min = statisticsBean.getMin();

                // Upper stem of the card, from the card's bottom edge down to 1 dp above the day's
                // max dot.
                canvas.drawLine(leftWidth + itemWidth / 2.0f + itemPadding + (itemWidth + 2 * itemPadding) * buoysIndex,  buoysHeigh, leftWidth + itemWidth / 2.0f + itemPadding + (itemWidth + 2 * itemPadding) * buoysIndex, topHeight + buoysHeigh + (210.0f - max) * itemHeight - radius - ScreenUtil.dip2px(context, 1), thumbBgPaint);
                // Lower stem, from 1 dp below the min dot down to the value-0 baseline.
                canvas.drawLine(leftWidth + itemWidth / 2.0f + itemPadding + (itemWidth + 2 * itemPadding) * buoysIndex, topHeight + buoysHeigh + (210.0f - min) * itemHeight + radius + ScreenUtil.dip2px(context, 1), leftWidth + itemWidth / 2.0f + itemPadding + (itemWidth + 2 * itemPadding) * buoysIndex,  height - bottomHeight, thumbBgPaint);

                float centerX = leftWidth + itemWidth / 2.0f + itemPadding + (itemWidth + 2 * itemPadding) * buoysIndex;

                // Keeps the card inside the plot width: with buoysWidth 180 px, leftWidth 30 and
                // width 330, the centre is held between 120 and 240.
                if (centerX < leftWidth + buoysWidth / 2.0f){
                    centerX = leftWidth + buoysWidth / 2.0f;
                }else if (centerX > width - buoysWidth / 2.0f){
                    centerX = width - buoysWidth / 2.0f;
                }


                canvas.drawRoundRect(new RectF(centerX - buoysWidth / 2.0f, 0, centerX + buoysWidth / 2.0f, buoysHeigh),ScreenUtil.dip2px(context, 6.7f), ScreenUtil.dip2px(context, 6.7f), thumbBgPaint);

                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                canvas.drawText(DateUtil.formatMd(statisticsBean.getTime()), centerX - buoysWidth / 2.0f + ScreenUtil.dip2px(context, 10), ScreenUtil.dip2px(context, 21), thumbPaint);

                canvas.drawLine(centerX - buoysWidth / 2.0f +  ScreenUtil.dip2px(context, 43.3f), ScreenUtil.dip2px(context, 10), centerX - buoysWidth / 2.0f + ScreenUtil.dip2px(context, 43.3f),  ScreenUtil.dip2px(context, 24), thumbPaint);

                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                thumbPaint.setTypeface(null);
                canvas.drawText(context.getString(R.string.app_hrv_max), centerX - buoysWidth / 2.0f + ScreenUtil.dip2px(context, 53.3f), ScreenUtil.dip2px(context, 12), thumbPaint);

                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 17.6f));
                thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                // The number's measured width places the unit text 3 dp after it (56.3 - 53.3);
                // the min column uses the same offset.
                float left = thumbPaint.measureText(max + "");
                canvas.drawText(max + "", centerX - buoysWidth / 2.0f + ScreenUtil.dip2px(context, 53.3f), ScreenUtil.dip2px(context, 30), thumbPaint);

                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                thumbPaint.setTypeface(null);


                String desc = context.getString(R.string.app_hrv_unit);
                canvas.drawText(desc, centerX - buoysWidth / 2.0f + left + ScreenUtil.dip2px(context, 56.3f), ScreenUtil.dip2px(context, 30), thumbPaint);

                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                thumbPaint.setTypeface(null);
                canvas.drawText(context.getString(R.string.app_hrv_min), centerX - buoysWidth / 2.0f + ScreenUtil.dip2px(context, 113.3f), ScreenUtil.dip2px(context, 12), thumbPaint);

                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 17.6f));
                thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                float left1 = thumbPaint.measureText(min + "");
                canvas.drawText(min + "", centerX - buoysWidth / 2.0f + ScreenUtil.dip2px(context, 113.3f), ScreenUtil.dip2px(context, 30), thumbPaint);

                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                thumbPaint.setTypeface(null);
                canvas.drawText(desc, centerX - buoysWidth / 2.0f + left1 + ScreenUtil.dip2px(context, 116.3f), ScreenUtil.dip2px(context, 30), thumbPaint);

            }

        } else {
            // Shown only when the list is null; a non-null list with no readings just draws empty
            // axes.
            String desc = context.getResources().getString(R.string.app_hrv_no_data);
            canvas.drawText(desc, width / 2.0f - emptyPaint.measureText(desc) / 2.0f, topHeight + buoysHeigh + 110 * itemHeight + ScreenUtil.dip2px(context, 7), emptyPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // On press, picks the slot under the finger and arms the 500 ms hold only if that day has
        // data; returning true keeps later events coming to this view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchFlag = true;
            float x = event.getX();
            if (x < leftWidth) {
                x = leftWidth;
            } else if (x > width) {
                x = width;
            }

            // x is clamped to [leftWidth, width]. With a 10 px slot, x = 57 gives (57 - 30) / 10 =
            // index 2; x = width can give one past the last day, which the size check rejects.
            int tempIndex = (int) ((x - leftWidth) / (itemWidth + 2 * itemPadding));

            if (hrvs != null && hrvs.size() > 0) {
                if (tempIndex != buoysIndex && tempIndex < hrvs.size()){
                    HrvStatisticsBean bean = hrvs.get(tempIndex);
                    if (bean != null && bean.getAvgHrv() > 0){
                        buoysIndex = tempIndex;
                        postDelayed(runnable, 500);
                    }
                }
            }

            super.onTouchEvent(event);
            return true;
        }else if (event.getAction() == MotionEvent.ACTION_MOVE){
            float x = event.getX();
            if (x < leftWidth) {
                x = leftWidth;
            } else if (x > width) {
                x = width;
            }

            int tempIndex = (int) ((x - leftWidth) / (itemWidth + 2 * itemPadding));

            if(tempIndex != buoysIndex){
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);

                    if (hrvs != null && hrvs.size() > 0) {
                        if (tempIndex != buoysIndex && tempIndex < hrvs.size()){
                            HrvStatisticsBean bean = hrvs.get(tempIndex);
                            if (bean != null && bean.getAvgHrv() > 0){
                                buoysIndex = tempIndex;
                                invalidate();
                            }
                        }
                    }

                    return true;
                } else {
                    // Setting touchFlag to false first makes dismissBuoys clear the card, and
                    // makes the pending runnable a no-op when it fires.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touchFlag = flag;
                    dismissBuoys();
                    return super.onTouchEvent(event);
                }
            }else {
                // On the same slot an early move keeps the press pending, so small finger jitter
                // does not cancel the hold.
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                } else {
                    return super.onTouchEvent(event);
                }
            }
        }else {
            // Up, cancel and any other action end the gesture: drag mode ends, the pending hold is
            // cancelled and the card is hidden.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
            return super.onTouchEvent(event);
        }
    }

    /**
     * Maps a day index and reading to the centre of its dot, using the slot geometry shared with
     * the touch code.
     */
    private Point getPoint(int pos, int value) {

        Point point = new Point();


        point.x = (int) (leftWidth + itemWidth / 2.0f + itemPadding + (itemWidth + 2 * itemPadding) * pos);

        // Values outside 0–210 are pinned to the chart edge instead of being drawn outside the
        // plot.
        if (value > 210) {
            value = 210;
        } else if (value < 0) {
            value = 0;
        }

        // A reading of 210 lands on the top grid line; 0 lands at height - bottomHeight.
        point.y = (int) (topHeight + buoysHeigh + (210 - value) * itemHeight);


        return point;
    }
}
