/*
 * Draws a seven-day heart-rate-variability chart: a 0–210 value scale with gridlines, a date label
 * under each day column, a dot for each of that day's readings, a line joining the days' average
 * values, and a tooltip bubble for one selected day. setData supplies the day list and start date;
 * onMeasure derives the column spacing and the pixels per value unit that onDraw and getPoint use.
 * onTouchEvent picks the day under the finger. A delayed MyRunnable turns a held press into a drag
 * that keeps the parent from intercepting, so the bubble follows the finger across days.
 * Releasing, or moving to another day before the delay runs out, hides the bubble.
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

public class CareAvgHrvWeekView extends View {

    private Paint textPaint, linePaint, valuePaint, avgPaint, pointPaint, emptyPaint, thumbPaint, thumbBgPaint;
    /**
     * Pixel sizes. itemPadding and itemHeight stay unset until onMeasure, and every drawing and
     * hit-test position is built from them.
     */
    private float topHeight, leftWidth, itemWidth, itemPadding, height, bottomHeight, bottomHeight2, width, itemHeight, radius, buoysHeigh, buoysWidth;
    private int textColor, lineColor, valueColor, avgColor, pointColor, emptyColor, thumbBgColor, thumbColor;
    private final Context context;
    private List<HrvStatisticsBean> hrvs;
    private String beginDate = "2017-08-01";

    public CareAvgHrvWeekView(Context context) {
        this(context, null);
    }

    public CareAvgHrvWeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init must use the parameter context because the context field is only assigned after it
     * returns.
     */
    public CareAvgHrvWeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
        this.context = context;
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
     * Clears any selected day so a bubble index from the old list is not drawn against the new
     * one. A null beginDate keeps the previous start date.
     */
    public void setData(List<HrvStatisticsBean> hrvs, String beginDate) {
        this.hrvs = hrvs;
        if(beginDate != null) {
            this.beginDate = beginDate;
        }
        buoysIndex = -1;
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        // Colours are read by position in the CareAvgHrvWeekView styleable array, so reordering
        // that attribute declaration changes which colour each field receives.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.CareAvgHrvWeekView);
        textColor = t.getColor(4, getResources().getColor(R.color.nor_cl_hrv_care_avg_week_text));
        lineColor = t.getColor(2, getResources().getColor(R.color.nor_cl_hrv_care_avg_week_line));
        valueColor = t.getColor(7, getResources().getColor(R.color.nor_cl_hrv_care_avg_week_value));
        avgColor = t.getColor(0, getResources().getColor(R.color.nor_cl_hrv_care_avg_week_avg));
        pointColor = t.getColor(3, getResources().getColor(R.color.nor_cl_hrv_care_avg_week_point));
        emptyColor = t.getColor(1, getResources().getColor(R.color.nor_cl_hrv_care_avg_week_empty));
        thumbColor = t.getColor(5, getResources().getColor(R.color.nor_cl_hrv_care_avg_week_thumb));
        thumbBgColor = t.getColor(6, getResources().getColor(R.color.nor_cl_hrv_care_avg_week_thumb_bg));
        t.recycle();

        topHeight = ScreenUtil.dip2px(context, 5f);
        leftWidth = ScreenUtil.dip2px(context, 30f);
        bottomHeight = ScreenUtil.dip2px(context, 25f);
        bottomHeight2 = ScreenUtil.dip2px(context, 20f);
        buoysHeigh = ScreenUtil.dip2px(context, 34f);
        // The bubble width is a float dimen resource read raw and then converted from dp, so it is
        // not scaled twice.
        TypedValue typedValue = new TypedValue();
        getResources().getValue(R.dimen.hrv_week_buoys_width, typedValue, true);
        buoysWidth = ScreenUtil.dip2px(context, typedValue.getFloat());
        itemWidth = ScreenUtil.dip2px(context, 7f);
        // Each dot's radius is half a column width, so a dot spans its column exactly.
        radius = itemWidth / 2;

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.4f));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        TypedValue tvDriver = new TypedValue();
        getResources().getValue(R.dimen.height_driver, tvDriver, true);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, tvDriver.getFloat()));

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

        runnable = new MyRunnable(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        // The width right of the axis holds seven columns, each with itemPadding on both sides.
        // For example, width 1000, leftWidth 90 and itemWidth 21 give itemPadding = (1000 - 90 -
        // 147) / 14 ≈ 54.5 and a slot 130 wide.
        itemPadding = (width - leftWidth - itemWidth * 7) / 14;
        // values 0..210 are mapped onto the chart area
        itemHeight = (height - buoysHeigh - topHeight - bottomHeight) / 210;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Top gridline for value 210. Its label baseline sits 4dp below the line, and the label is
        // right-aligned 5dp left of the plot.
        canvas.drawText("210", leftWidth - textPaint.measureText("210")-ScreenUtil.dip2px(context, 5f), topHeight + buoysHeigh+ScreenUtil.dip2px(context, 4f), textPaint);
        canvas.drawLine(leftWidth, topHeight + buoysHeigh, width, topHeight + buoysHeigh, linePaint);

        // Value 100 lies 210 - 100 = 110 units below the top, the same row getPoint gives a
        // reading of 100.
        canvas.drawText("100", leftWidth - textPaint.measureText("100")-ScreenUtil.dip2px(context, 5f), topHeight + buoysHeigh + itemHeight*110+ScreenUtil.dip2px(context, 4f), textPaint);
        canvas.drawLine(leftWidth, topHeight + buoysHeigh + itemHeight*110, width, topHeight + buoysHeigh + itemHeight*110, linePaint);


        // The zero line uses bottomHeight2, while the value scale in onMeasure subtracts
        // bottomHeight.
        canvas.drawText("0", leftWidth - textPaint.measureText("0")-ScreenUtil.dip2px(context, 5f), height - bottomHeight2 + ScreenUtil.dip2px(context, 4f), textPaint);
        canvas.drawLine(leftWidth, height - bottomHeight2, width, height - bottomHeight2, linePaint);


        // Each date label is centred on its column centre: leftWidth + itemPadding + itemWidth/2 +
        // i slots.
        for (int i = 0; i < 7; i++) {
            String monthDay = DateUtil.getMonthDay(beginDate, i);
            canvas.drawText(monthDay, leftWidth + itemPadding + itemWidth / 2 + i * (itemWidth + 2 * itemPadding) - textPaint.measureText(monthDay) / 2, height - bottomHeight2 + ScreenUtil.dip2px(context, 18f), textPaint);
        }

        if(hrvs != null) {
            // At most seven days are drawn, whatever the list length.
            int size = hrvs.size() > 7 ? 7 : hrvs.size();
            for (int i = 0; i < size; i++) {
                HrvStatisticsBean statisticsBean = hrvs.get(i);
                // Days with an average of zero or below count as empty, and their individual
                // readings are not plotted.
                if(statisticsBean.getAvgHrv() > 0) {
                    for (Integer num : statisticsBean.getHrvs()) {
                        Point point = getPoint(i, num);
                        canvas.drawCircle(point.x, point.y, radius, valuePaint);
                    }
                }
            }

            Point point1 = null;

            // Joins consecutive days that have a positive average. Empty days are skipped, so the
            // segment runs from the last valid day straight to the next one.
            for (int i = 0; i < size; i++) {
                int avgHrv = hrvs.get(i).getAvgHrv();
                if(avgHrv > 0) {
                    Point point2 = getPoint(i, avgHrv);
                    if (point1 != null) {
                        canvas.drawLine(point2.x, point2.y, point1.x, point1.y, avgPaint);
                        // The previous marker is drawn again after the segment so that the line
                        // does not cover it.
                        canvas.drawCircle(point1.x, point1.y, radius, avgPaint);
                        canvas.drawCircle(point1.x, point1.y, ScreenUtil.dip2px(context, 2f), pointPaint);
                    }
                    canvas.drawCircle(point2.x, point2.y, radius, avgPaint);
                    canvas.drawCircle(point2.x, point2.y, ScreenUtil.dip2px(context, 2f), pointPaint);
                    point1 = point2;
                }
            }


            // Bubble for the selected day. It draws a guide line above and below that day's
            // average marker, then a rounded box at the top of the view holding the average label,
            // the value and the unit.
            if(buoysIndex != -1 && buoysIndex < hrvs.size()) {

                int i = hrvs.get(buoysIndex).getAvgHrv();

                // currentX and currentY are the column centre and the average's row, computed as
                // in getPoint but without clamping the value.
                int currentX = (int)(leftWidth + itemWidth / 2 + itemPadding + (itemWidth + 2 * itemPadding) * buoysIndex);
                int currentY = (int)(topHeight + buoysHeigh + itemHeight * (210-i));

                canvas.drawCircle(currentX, currentY, ScreenUtil.dip2px(context, 1f), thumbBgPaint);
                // The two vertical lines stop radius + 1dp short of the marker on each side,
                // leaving a gap around it.
                canvas.drawLine(leftWidth + itemWidth / 2 + itemPadding + (2 * itemPadding + itemWidth) * buoysIndex, buoysHeigh, leftWidth + itemWidth / 2 + itemPadding + (itemWidth + 2 * itemPadding) * buoysIndex, topHeight + buoysHeigh + itemHeight*(210 - i) - radius -ScreenUtil.dip2px(context, 1f), thumbBgPaint);
                canvas.drawLine(leftWidth + itemWidth / 2 + itemPadding + (itemWidth + 2 * itemPadding) * buoysIndex, topHeight + buoysHeigh + itemHeight*(210 - i)+radius+ScreenUtil.dip2px(context, 1f), leftWidth + itemWidth / 2 + itemPadding + (itemWidth + 2 * itemPadding) * buoysIndex, height - bottomHeight, thumbBgPaint);

                // Keeps the bubble inside [leftWidth, width]. A column centre closer than half a
                // bubble width to either edge is pushed inwards.
                float buoysX = leftWidth + itemWidth / 2 + itemPadding + (itemWidth + 2 * itemPadding) * buoysIndex;
                if(buoysX < leftWidth + buoysWidth/2){
                    buoysX = leftWidth + buoysWidth/2;
                }else if(buoysX > width - buoysWidth/2){
                    buoysX = width - buoysWidth/2;
                }

                canvas.drawRoundRect(new RectF(buoysX - buoysWidth/2, 0, buoysX + buoysWidth/2, buoysHeigh), ScreenUtil.dip2px(context, 6.7f), ScreenUtil.dip2px(context, 6.7f), thumbBgPaint);

                // thumbPaint's size and typeface are set again before each piece of text, because
                // measureText uses the current state and each later x offset adds the widths
                // measured before it.
                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                thumbPaint.setTypeface(null);
                String avgStr = context.getString(R.string.app_care_hrv_avg);
                float avgWidth = thumbPaint.measureText(avgStr);
                canvas.drawText(avgStr, buoysX - buoysWidth/2 + ScreenUtil.dip2px(context, 10f), ScreenUtil.dip2px(context, 22f), thumbPaint);

                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 17.6f));
                thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                String hrvStr = i+"";
                float hrvWidth = thumbPaint.measureText(hrvStr);
                canvas.drawText(hrvStr, buoysX - buoysWidth/2 + avgWidth + ScreenUtil.dip2px(context, 13f), ScreenUtil.dip2px(context, 23f), thumbPaint);

                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                thumbPaint.setTypeface(null);
                canvas.drawText(context.getString(R.string.app_hrv_unit), buoysX - buoysWidth/2 + avgWidth + hrvWidth + ScreenUtil.dip2px(context, 16f), ScreenUtil.dip2px(context, 22f), thumbPaint);
            }

        } else {
            // Shown only when no list has been set. A non-null empty list draws just the axes. The
            // message is centred horizontally at the height of the 100 gridline.
            String str = context.getResources().getString(R.string.app_hrv_no_data);
            canvas.drawText(str, width/2 - emptyPaint.measureText(str)/2, topHeight + buoysHeigh + 110*itemHeight + ScreenUtil.dip2px(context, 7f), emptyPaint);
        }
    }

    /**
     * touchFlag is true from ACTION_DOWN until the touch ends or moves to another day before the
     * hold delay. flag becomes true only when the delayed runnable fires while touchFlag is still
     * set.
     */
    private boolean touchFlag, flag;
    /**
     * Index of the day whose bubble is shown; -1 means none.
     */
    private int buoysIndex = -1;
    private MyRunnable runnable;
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Pressing on a day with a positive average records it, but draws nothing yet. The bubble
        // only appears when the runnable calls checkMove 500 ms later, if the touch is still held.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            touchFlag = true;

            float x = event.getX();
            if(x < leftWidth){
                x = leftWidth;
            } else if(x > width){
                x = width;
            }
            // The slot is found by integer division of the clamped x. With the sizes in
            // onMeasure's example, x = 300 gives (300 - 90) / 130 = 1.6, so day 1.
            int index = (int)((x - leftWidth)/(itemWidth + 2*itemPadding));
            if(hrvs != null && hrvs.size() > 0 && index != buoysIndex && index < hrvs.size()){
                HrvStatisticsBean statisticsBean = hrvs.get(index);
                if(statisticsBean != null) {
                    if(statisticsBean.getAvgHrv() > 0) {
                        buoysIndex = index;
                        postDelayed(runnable, 500);
                    }
                }
            }

            super.onTouchEvent(event);
            return true;
        }else if(event.getAction() == MotionEvent.ACTION_MOVE){
            float x = event.getX();
            if(x < leftWidth){
                x = leftWidth;
            } else if(x > width){
                x = width;
            }
            int index = (int)((x - leftWidth)/(itemWidth + 2*itemPadding));
            if(index != buoysIndex){
                if(flag){
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if(hrvs != null && hrvs.size() > 0 && index != buoysIndex && index < hrvs.size()){
                        HrvStatisticsBean statisticsBean = hrvs.get(index);
                        if(statisticsBean != null) {
                            if(statisticsBean.getAvgHrv() > 0) {
                                buoysIndex = index;
                                invalidate();
                            }
                        }
                    }

                    return true;
                }else {
                    // Clearing touchFlag first makes dismissBuoys clear the index, and makes a
                    // pending runnable do nothing when it fires.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touchFlag = false;
                    dismissBuoys();
                    return super.onTouchEvent(event);
                }
            } else {
                if(flag){
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                } else {
                    return super.onTouchEvent(event);
                }
            }
        }else{
            // Any other action, such as up or cancel, ends the gesture: it resets both flags,
            // drops the pending runnable and hides the bubble.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
            return super.onTouchEvent(event);
        }
    }

    /**
     * Clears the selection only when no press is active, then clears touchFlag in both cases.
     */
    private void dismissBuoys(){
        if(!touchFlag) {
            if(buoysIndex != -1){
                buoysIndex = -1;
                invalidate();
            }
        }
        touchFlag = false;
    }

    /**
     * Runs after the hold delay. It marks the drag as started and redraws, so the index stored on
     * ACTION_DOWN finally appears.
     */
    private void checkMove(){
        if(touchFlag){
            flag = true;
            invalidate();
        }
    }

    /**
     * Holds the view through a weak reference, so a pending post does not keep the view reachable.
     * If the view has been collected, run does nothing.
     */
    private static class MyRunnable implements Runnable {
        private final WeakReference<CareAvgHrvWeekView> reference;

        MyRunnable(CareAvgHrvWeekView view){
            reference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            CareAvgHrvWeekView careAvgHrvWeekView = reference.get();
            if(careAvgHrvWeekView != null){
                careAvgHrvWeekView.checkMove();
            }
        }
    }

    /**
     * Maps day index and value to pixels. The value is clamped to 0–210 and measured down from the
     * top gridline; 250 lands on the 210 line and -5 on the 0 row.
     */
    private Point getPoint(int index, int value) {
        Point point = new Point();
        point.x = (int) (leftWidth + itemWidth/2 + itemPadding + index * (itemWidth + 2 *itemPadding));
        if(value > 210) {
            value = 210;
        } else if(value < 0) {
            value = 0;
        }
        point.y = (int) (topHeight + buoysHeigh + (210 - value) * itemHeight);
        return point;
    }
}
