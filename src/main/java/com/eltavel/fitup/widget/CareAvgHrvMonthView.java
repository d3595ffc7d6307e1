/*
 * Draws one month of HRV readings as a chart on a 0–210 scale, where each day has a column with a
 * dot for every raw reading and a marker for the day's average, joined to the previous day that
 * has data. setData supplies the per-day list and the month start, which sets the column count.
 * onMeasure turns the view size into column padding and pixels per HRV unit, and onDraw and
 * onTouchEvent both map a day index to x through that same column geometry. Pressing a day with
 * data and holding for 500 ms arms a scrub mode through a delayed runnable. After that, moving the
 * finger slides a bubble showing that day's date and average, and lifting or cancelling hides it.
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

public class CareAvgHrvMonthView extends View {

    /**
     * Taken straight from the measure specs in onMeasure; stays 0 until the first measure pass.
     */
    private float width;
    private float height;
    /**
     * Left margin reserved for the y-axis labels; every column starts after it.
     */
    private float leftWidth;
    /**
     * topHeight plus buoysHeigh is the space above the 210 gridline, and the bubble is drawn in
     * the top buoysHeigh. bottomHeight sets where value 0 maps when scaling, while bottomHeight2
     * places the bottom gridline and the date labels.
     */
    private float topHeight, bottomHeight,bottomHeight2, buoysHeigh,buoysWidth;
    private int textColor;
    private int lineColor;
    private int valueColor;
    private int avgColor;
    private int pointColor;
    private int emptyColor;
    private int thumbColor;
    private int thumbBgColor;

    private Paint textPaint;
    private Paint linePaint;
    private Paint valuePaint;
    private Paint avgPaint;
    private Paint pointPaint;
    private Paint emptyPaint;
    private Paint thumbBgPaint, thumbPaint;
    private Context context;
    /**
     * Gap on each side of a column, so each day takes itemWidth + 2 * itemPadding px; recomputed
     * in both onMeasure and setData.
     */
    private float itemPadding;
    /**
     * itemHeight is pixels per HRV unit; radius is half a column width and sizes the dots and
     * markers.
     */
    private float itemWidth, itemHeight, radius;
    private MyRunnable runnable;
    /**
     * flag is set once the 500 ms hold completes and enables scrubbing. touchFlag is true from a
     * press until the gesture ends or the finger moves to another column before arming.
     */
    private boolean flag, touchFlag;
    private String beginDate = "2017-08-01";
    /**
     * One entry per day starting at beginDate. Null shows the no-data message, while an empty list
     * draws only the axes.
     */
    private List<HrvStatisticsBean> hrvs;
    /**
     * Column count, replaced in setData by the number of days in beginDate's month.
     */
    private int defaultDays = 30;
    /**
     * Day index whose bubble is shown, or -1 for none.
     */
    private int buoysIndex = -1;


    /**
     * init reads from its own context parameter, so it does not depend on the context field
     * assigned after it.
     */
    public CareAvgHrvMonthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
        this.context = context;
    }

    public CareAvgHrvMonthView(Context context) {
        this(context, null);
    }

    public CareAvgHrvMonthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each color setter updates both the stored color and its paint, then invalidates so the
     * change shows on the next draw.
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
     * A null beginDate keeps the previous start but still recomputes the day count. Padding uses
     * the last measured width; for example, 300 px of chart width, 31 days and 7 px columns give
     * (300 - 217) / 62 ≈ 1.34 px. The selection is cleared so no bubble is left over from the old
     * list.
     */
    public void setData(List<HrvStatisticsBean> hrvs, String beginDate) {

        this.hrvs = hrvs;
        if (beginDate != null) {
            this.beginDate = beginDate;
            this.defaultDays = DateUtil.getDayCountOfMonth(beginDate);

        } else {
            defaultDays = DateUtil.getDayCountOfMonth(this.beginDate);
        }
        itemPadding = (width - leftWidth - defaultDays * itemWidth) / (defaultDays * 2);

        buoysIndex = -1;
        invalidate();
    }

    private void init(Context context, AttributeSet set) {

        // Colors are read by position in the CareAvgHrvWeekView styleable array, and each falls
        // back to a color resource when the attribute is absent.
        TypedArray a = context.obtainStyledAttributes(set, R.styleable.CareAvgHrvWeekView);
        textColor = a.getColor(4, getResources().getColor(R.color.nor_cl_hrv_care_avg_week_text));
        lineColor = a.getColor(2, getResources().getColor(R.color.nor_cl_hrv_care_avg_week_line));
        valueColor = a.getColor(7, getResources().getColor(R.color.nor_cl_hrv_care_avg_week_value));
        avgColor = a.getColor(0, getResources().getColor(R.color.nor_cl_hrv_care_avg_week_avg));
        pointColor = a.getColor(3, getResources().getColor(R.color.nor_cl_hrv_care_avg_week_point));
        emptyColor = a.getColor(1, getResources().getColor(R.color.nor_cl_hrv_care_avg_week_empty));
        thumbColor = a.getColor(5, getResources().getColor(R.color.nor_cl_hrv_care_avg_week_thumb));
        thumbBgColor = a.getColor(6, getResources().getColor(R.color.nor_cl_hrv_care_avg_week_thumb_bg));
        a.recycle();

        topHeight = ScreenUtil.dip2px(context, 5);
        leftWidth = ScreenUtil.dip2px(context, 30);
        bottomHeight = ScreenUtil.dip2px(context, 25);
        bottomHeight2 = ScreenUtil.dip2px(context, 20);
        buoysHeigh = ScreenUtil.dip2px(context, 34);
        TypedValue value=new TypedValue();
        // The dimen is read as a plain float and then converted as dp.
        getResources().getValue(R.dimen.hrv_month_buoys_width,value,true);
        buoysWidth =ScreenUtil.dip2px(context, value.getFloat());

        itemWidth = ScreenUtil.dip2px(context, 7);
        radius = itemWidth / 2;

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context,10.4f));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);

        value=new TypedValue();
        // The divider stroke width comes from a float resource, also treated as dp.
        getResources().getValue(R.dimen.height_driver,value,true);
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
        emptyPaint.setTextSize(ScreenUtil.sp2px(context,23.1f));

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(thumbColor);

        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(thumbBgColor);
        thumbBgPaint.setStyle(Paint.Style.FILL);
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1f));

        // Created once and reused, so removeCallbacks can cancel the same pending hold check.
        runnable = new MyRunnable(this);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The spec mode is ignored, so the view takes whatever size its parent offers.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension((int) width, (int) height);
        float used = width - leftWidth;
        // With width 330, leftWidth 30, 30 days and 7 px columns: (300 - 210) / 60 = 1.5 px
        // padding, so each slot is 10 px wide.
        itemPadding = (used - defaultDays * itemWidth) / (defaultDays * 2);
        // With height 250, buoysHeigh 34, topHeight 5 and bottomHeight 25: 186 / 210 ≈ 0.886 px
        // per HRV unit.
        itemHeight = (height-buoysHeigh-topHeight-bottomHeight) / 210;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /** 画上面边上 */
        canvas.drawText("210", leftWidth - textPaint.measureText("210") - ScreenUtil.dip2px(context, 5), (topHeight + buoysHeigh + ScreenUtil.dip2px(context, 4)), textPaint);
        canvas.drawLine(leftWidth, topHeight +buoysHeigh, width, topHeight + buoysHeigh, linePaint);

        /** 绘制中间边 */
        canvas.drawText("100", leftWidth - textPaint.measureText("100") - ScreenUtil.dip2px(context, 5), (topHeight + buoysHeigh + 110 * itemHeight + ScreenUtil.dip2px(context, 4)), textPaint);
        // 110 units down from the 210 line is where value 100 falls.
        canvas.drawLine(leftWidth, topHeight + buoysHeigh + 110 * itemHeight, width, topHeight + buoysHeigh + 110 * itemHeight, linePaint);

        /** 绘制底部边 */
        canvas.drawText("0", leftWidth - textPaint.measureText("0") - ScreenUtil.dip2px(context, 5), height -bottomHeight2+ ScreenUtil.dip2px(context, 4), textPaint);
        canvas.drawLine(leftWidth, height -bottomHeight2, width, height -bottomHeight2, linePaint);

        // Dates are labeled for the first, middle and last day. The first is left-aligned at the
        // chart edge, the middle is centered on its column, and the last is right-aligned at the
        // view edge.
        String date = DateUtil.getMonthDay(beginDate, 0);
        canvas.drawText(date, leftWidth, height - bottomHeight2 +ScreenUtil.dip2px(context, 18), textPaint);
        // For 30 or 31 days this is day index 15.
        int index = defaultDays / 2;
        date = DateUtil.getMonthDay(beginDate, index);
        canvas.drawText(date, leftWidth + (itemWidth / 2 + itemPadding) + (itemWidth + itemPadding * 2) * index - textPaint.measureText(date) / 2, height  - ScreenUtil.dip2px(context, 2), textPaint);
        date = DateUtil.getMonthDay(beginDate, defaultDays - 1);
        canvas.drawText(date, width - textPaint.measureText(date), height -bottomHeight2+ ScreenUtil.dip2px(context, 18), textPaint);

        if (hrvs != null ) {

            // Entries beyond the month length are ignored, so no column is drawn past the right
            // edge.
            int length = hrvs.size() <= defaultDays ? hrvs.size() : defaultDays;
            for (int i = 0; i < length; i++) {

                HrvStatisticsBean bean = hrvs.get(i);
                // Only days with a positive average draw their raw readings; any other day counts
                // as having no data.
                if (bean.getAvgHrv() > 0) {

                    List<Integer> resultHrvs = bean.getHrvs();
                    for (Integer value : resultHrvs) {

                        Point point = getPoint(i, value);
                        canvas.drawCircle(point.x, point.y, radius, valuePaint);
                    }
                }
            }

            // prevPoint holds the previous valid day's point. Lines join consecutive
            // valid days and skip over empty days.
            Point prevPoint = null;
            // This is a second pass, so the average line and markers paint over the raw-reading
            // dots.
            for (int i = 0; i < length; i++) {
                HrvStatisticsBean bean = hrvs.get(i);
                int avgHrv = bean.getAvgHrv();
                if (avgHrv > 0) {

                    Point nowPoint = getPoint(i, avgHrv);
                    if (prevPoint != null) {

                        canvas.drawLine(nowPoint.x, nowPoint.y, prevPoint.x, prevPoint.y, avgPaint);
                        // The previous marker is drawn again after the segment so the line does
                        // not cover it.
                        canvas.drawCircle(prevPoint.x, prevPoint.y, radius, avgPaint);
                        canvas.drawCircle(prevPoint.x, prevPoint.y, ScreenUtil.dip2px(context, 2), pointPaint);
                    }
                    canvas.drawCircle(nowPoint.x, nowPoint.y, radius, avgPaint);
                    canvas.drawCircle(nowPoint.x, nowPoint.y, ScreenUtil.dip2px(context, 2), pointPaint);
                    prevPoint = nowPoint;
                }
            }

            // The bubble is drawn only for a selected index that exists in the current list.
            if(buoysIndex != -1 && buoysIndex < hrvs.size()) {

                //绘制浮标指示点
                HrvStatisticsBean nowbean = hrvs.get(buoysIndex);
                int avgHrv = nowbean.getAvgHrv();
                // Both coordinates are truncated to int, matching the marker position from
                // getPoint.
                float x = (int) (leftWidth + (itemWidth / 2 + itemPadding) + (itemWidth + itemPadding * 2) * buoysIndex);
                float y =(int) (topHeight + buoysHeigh+ (210 - avgHrv) * itemHeight);

                canvas.drawCircle(x, y,ScreenUtil.dip2px(context, 1), thumbBgPaint);

                float left=leftWidth + (itemWidth / 2 + itemPadding) + (itemWidth + itemPadding * 2) * buoysIndex;
                // The guide line runs from the bottom of the bubble to just above the marker,
                // leaving a gap of radius plus 1 dp. The next line resumes the same gap below the
                // marker.
                canvas.drawLine(left,buoysHeigh,
                        left,topHeight + buoysHeigh+ (210 - avgHrv) * itemHeight-radius-ScreenUtil.dip2px(context, 1),
                        thumbBgPaint);

                // It ends at height - bottomHeight, the y where value 0 maps.
                canvas.drawLine(leftWidth + (itemWidth / 2 + itemPadding) + (itemWidth + itemPadding * 2) * buoysIndex,topHeight + buoysHeigh+ (210 - avgHrv) * itemHeight+radius+ScreenUtil.dip2px(context, 1),
                        leftWidth + (itemWidth / 2 + itemPadding) + (itemWidth + itemPadding * 2) * buoysIndex,height-bottomHeight,
                        thumbBgPaint);

                //绘制浮标
                float startX=(leftWidth + itemWidth / 2 + itemPadding) + (itemWidth + itemPadding * 2) * buoysIndex;
                // The bubble is clamped to stay within the chart while the guide line stays on the
                // column. With buoysWidth 100, leftWidth 30 and a column center of 40, startX
                // becomes 80, so the bubble spans 30–130.
                if(startX<leftWidth+buoysWidth/2){

                    startX=leftWidth+buoysWidth/2;
                }else if(startX>width-buoysWidth/2){
                    startX=width-buoysWidth/2;
                }
                canvas.drawRoundRect(new RectF(startX- buoysWidth /2, 0, startX+buoysWidth /2, buoysHeigh), ScreenUtil.dip2px(context, 6.7f), ScreenUtil.dip2px(context, 6.7f), thumbBgPaint);


                // Text inside the bubble uses fixed dp offsets from its left edge: the date at 10,
                // a divider at 43.3 and the label at 53.3.
                thumbPaint.setTextSize(ScreenUtil.dip2px(context,8.8f));

                canvas.drawText(DateUtil.formatMd(nowbean.getTime()),startX -buoysWidth /2+ ScreenUtil.dip2px(context,10),ScreenUtil.dip2px(context,21),thumbPaint);

                canvas.drawLine(startX-buoysWidth/2+ ScreenUtil.dip2px(context,43.3f),ScreenUtil.dip2px(context,10),
                        startX-buoysWidth/2+ ScreenUtil.dip2px(context,43.3f),(ScreenUtil.dip2px(context,24)),thumbPaint);

                thumbPaint.setTextSize(ScreenUtil.dip2px(context,8.8f));
                thumbPaint.setTypeface(null);
                String avgStr= context.getString(R.string.app_care_hrv_avg);
                float avgStrWidth=thumbPaint.measureText(avgStr);
                canvas.drawText(avgStr,startX-buoysWidth/2+ScreenUtil.dip2px(context,53.3f),ScreenUtil.dip2px(context,22 ),thumbPaint);
                thumbPaint.setTextSize(ScreenUtil.dip2px(context,17.6f));
                // Only the average number uses this face. It is cleared again before the unit, so
                // later text drawn with this shared paint uses the default face.
                thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                float avgWidth=thumbPaint.measureText(avgHrv+"");
                // The value and the unit are placed after the measured widths of the label and the
                // number, with 3 dp between parts, so longer strings push the unit to the right.
                canvas.drawText(avgHrv+"",startX-buoysWidth/2+avgStrWidth+ScreenUtil.dip2px(context,56.3f),ScreenUtil.dip2px(context,23),thumbPaint);
                thumbPaint.setTextSize(ScreenUtil.dip2px(context,8.8f));
                thumbPaint.setTypeface(null);
                canvas.drawText(context.getString(R.string.app_hrv_unit),startX-buoysWidth/2+avgStrWidth+avgWidth+ScreenUtil.dip2px(context,59.3f),ScreenUtil.dip2px(context,22),thumbPaint);

            }
        } else {

            String emptyText = context.getResources().getString(R.string.app_hrv_no_data);
            // Centered horizontally and placed near the value-100 gridline.
            canvas.drawText(emptyText, width /2 - emptyPaint.measureText(emptyText)/2, topHeight + buoysHeigh+ 110 * itemHeight + ScreenUtil.dip2px(context, 7), emptyPaint);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            touchFlag = true;
            float x = event.getX();
            // Clamping keeps the slot index between 0 and defaultDays. With 10 px slots and
            // leftWidth 30, a touch at x = 57 gives (57 - 30) / 10 = 2.7, truncated to slot 2.
            if (x < leftWidth) {
                x = leftWidth;
            } else if (x > width) {
                x = width;
            }

            int tmp = (int) ((x - leftWidth) / (itemWidth + itemPadding * 2));
            if (hrvs != null && hrvs.size() > 0) {

                // A press past the list or on a day without a positive average posts no hold
                // check, so scrubbing cannot arm from it.
                if (tmp != buoysIndex && tmp < hrvs.size() ) {

                    HrvStatisticsBean bean = hrvs.get(tmp);
                    if (bean != null && bean.getAvgHrv() > 0) {

                        buoysIndex = tmp;
                        // The bubble does not appear yet. After 500 ms, checkMove sets flag and
                        // invalidates, but only if touchFlag is still true.
                        this.postDelayed(runnable, 500);
                    }
                }
            }
            super.onTouchEvent(event);
            // Returning true keeps this view receiving the rest of the gesture.
            return true;

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            float x = event.getX();
            if (x < leftWidth) {
                x = leftWidth;
            } else if (x > width) {
                x = width;
            }

            int tmp = (int) ((x - leftWidth) / (itemWidth + itemPadding * 2));
            // Moving into another column before the hold completes hands the drag back to the
            // parent. touchFlag is cleared so the pending check cannot arm.
            if (tmp != buoysIndex) {

                if (flag) {
                    // Once armed, the parent is kept from intercepting so a scrolling container
                    // does not take over the scrub.
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                    if (hrvs != null && hrvs.size() > 0) {

                        if (tmp != buoysIndex && tmp < hrvs.size() ) {

                            HrvStatisticsBean bean = hrvs.get(tmp);
                            // Days without a positive average are skipped, so the bubble stays on
                            // the last valid day.
                            if (bean != null && bean.getAvgHrv() > 0) {

                                buoysIndex = tmp;
                                invalidate();
                            }
                        }
                    }
                    return true;
                } else {

                    this.getParent().requestDisallowInterceptTouchEvent(false);
                    // flag is false here, so this clears touchFlag, and dismissBuoys then drops
                    // any selection.
                    touchFlag = flag;
                    dismissBuoys();
                    return super.onTouchEvent(event);
                }

            } else {

                // Staying in the same column keeps the gesture claimed only while scrubbing is
                // armed.
                if (flag) {
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                } else {
                    return super.onTouchEvent(event);
                }
            }
        } else {

            // Any other action, such as up or cancel, ends the gesture. Both flags reset, the
            // pending hold check is removed and the bubble is hidden.
            this.getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = flag;
            removeCallbacks(runnable);
            dismissBuoys();
            return super.onTouchEvent(event);
        }
    }


    /**
     * Hides the bubble only when touchFlag is false, then always clears touchFlag. Callers that
     * want the bubble gone clear touchFlag first.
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
     * Run by the delayed runnable. If the press is still active, it arms scrubbing and redraws so
     * the bubble chosen on press appears.
     */
    private void checkMove() {

        if (touchFlag) {

            flag = true;
            invalidate();
        }
    }

    /**
     * Maps a day index and an HRV value to a pixel center. The value is clamped to 0–210, and y
     * counts down from the 210 gridline. With a 39 px top area and itemHeight 0.886, value 100
     * gives 39 + 110 * 0.886 ≈ 136.
     */
    private Point getPoint(int index, int value) {

        Point point = new Point();
        point.x = (int) (leftWidth + (itemWidth / 2 + itemPadding) + (itemWidth + itemPadding * 2) * index);
        if (value > 210) {
            value = 210;
        } else if (value < 0) {
            value = 0;
        }
        point.y = (int) (topHeight + buoysHeigh+ (210 - value) * itemHeight);
        return point;
    }

    /**
     * Holds the view through a WeakReference, so a pending postDelayed callback does not keep the
     * view strongly reachable. Once the view is collected, run does nothing.
     */
    private static class MyRunnable implements Runnable {

        private final WeakReference<CareAvgHrvMonthView> reference;

        MyRunnable(CareAvgHrvMonthView view) {
            reference = new WeakReference<CareAvgHrvMonthView>(view);
        }

        @Override
        public void run() {

            CareAvgHrvMonthView view = reference.get();
            if (view != null) {
                view.checkMove();
            }
        }
    }

}
