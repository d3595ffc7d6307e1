/*
 * Draws a month of HRV index values as a line chart, with guide lines labelled 100, 60 and 40,
 * date labels for the first, middle and last day, and one colored dot per slot joined by lines.
 * onMeasure and setData derive the slot spacing and vertical unit that onDraw and getPoint use to
 * place points. onTouchEvent picks the slot under the finger on ACTION_DOWN and posts MyRunnable
 * for 500 ms later. If the touch is still live then, checkMove sets flag, so later moves drag a
 * bubble showing the date and value and keep the parent from intercepting. Lifting or cancelling
 * clears that state and hides the bubble.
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

public class HrvIndexMonthView extends View {
    /**
     * Measured size in pixels, set in onMeasure; both are zero until the first measure pass.
     */
    private float width, height;
    private int titleColor;
    private Paint titlePaint;
    private Paint textPaint;
    private int textColor;
    private Paint linePaint;
    private int lineColor;
    /**
     * Month start used for the axis date labels and the day count until setData supplies another
     * date.
     */
    private String beginDate = "2017-08-01";
    private Paint valuePaint;
    /**
     * Slot count across the chart, one slot per day of the month; it is also the most points
     * drawn.
     */
    private int defaultDays = 30;
    private int normalColor;
    private int lightColor;
    private int abnormalColor;
    private int cableColor;
    private Paint pointPaint;
    private int pointColor;
    private int emptyColor;
    private Paint emptyPaint;
    private List<HrvStatisticsBean> hrvs;
    /**
     * Vertical and left margins in pixels; the value-100 line sits at topHeight + topHeight2 +
     * buoysHeigh, below the bubble band.
     */
    private float topHeight, topHeight2,leftWidth, bottomHeight;
    private float buoysHeigh;
    /**
     * Selected slot for the bubble; -1 means no bubble, and onDraw shows the title only then.
     */
    private int buoysIndex = -1;
    private Paint thumbPaint;
    private int thumbColor;
    private float buoysWidth;
    private Paint thumbBgPaint;
    private float radius;
    private float itemWidth, itemPadding;
    private float itemHeight;
    /**
     * Set by checkMove once the long-press delay passes with the touch still live; while set,
     * moves drag the bubble.
     */
    private boolean flag;
    private MyRunnable runnable;
    /**
     * True from ACTION_DOWN until the touch ends or a move dismisses the bubble; checkMove and
     * dismissBuoys both read it.
     */
    private boolean touchFlag;
    private final Context context;

    public HrvIndexMonthView(Context context) {
        this(context, null, 0);
    }

    public HrvIndexMonthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HrvIndexMonthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init takes the constructor argument because the context field is only assigned after it
        // returns.
        init(context, attrs);
        this.context = context;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        titlePaint.setColor(titleColor);
        invalidate();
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

    /**
     * The band colors are applied to valuePaint and thumbBgPaint inside onDraw, so only the field
     * is stored here.
     */
    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        invalidate();
    }

    public void setLightColor(int lightColor) {
        this.lightColor = lightColor;
        invalidate();
    }

    public void setAbnormalColor(int abnormalColor) {
        this.abnormalColor = abnormalColor;
        invalidate();
    }

    public void setCableColor(int cableColor) {
        this.cableColor = cableColor;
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

    /**
     * Sets the days per slot from the month of beginDate, or of the stored date when it is null,
     * and spreads the slots over the measured width again. Clears any bubble, because the old
     * index may not match the new list.
     */
    public void setData(List<HrvStatisticsBean> hrvs, String beginDate) {
        this.hrvs = hrvs;
        if (beginDate != null) {
            this.beginDate = beginDate;
            defaultDays = DateUtil.getDayCountOfMonth(beginDate);
        } else {
            defaultDays = DateUtil.getDayCountOfMonth(this.beginDate);
        }
        // Slot width (itemWidth + 2 * itemPadding) equals the chart width split by the day count.
        // Example: width 1080, leftWidth 90, itemWidth 21 and 30 days give (990 - 630) / 60 = 6,
        // so each slot is 33 px.
        itemPadding = ((width - leftWidth) - defaultDays * itemWidth) / (defaultDays * 2f);
        buoysIndex = -1;
        invalidate();
    }

    /**
     * Hides the bubble only when no long-press touch is live, but always clears touchFlag, so a
     * pending checkMove call then does nothing.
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
     * Called by MyRunnable after the delay; if the touch has already ended or was dismissed,
     * touchFlag is false and nothing changes.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    /**
     * Colors come from the HrvIndexWeekView styleable, with color resources as fallbacks; fixed
     * sizes are converted from dp or sp to pixels.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HrvIndexWeekView);
        textColor = ta.getColor(R.styleable.HrvIndexWeekView_text_color,
                getResources().getColor(R.color.nor_cl_hrv_index_week_text));
        lineColor = ta.getColor(R.styleable.HrvIndexWeekView_line_color,
                getResources().getColor(R.color.nor_cl_hrv_index_week_line));
        normalColor = ta.getColor(R.styleable.HrvIndexWeekView_normal_color,
                getResources().getColor(R.color.nor_cl_hrv_index_week_normal));
        lightColor = ta.getColor(R.styleable.HrvIndexWeekView_light_color,
                getResources().getColor(R.color.nor_cl_hrv_index_week_light));
        abnormalColor = ta.getColor(R.styleable.HrvIndexWeekView_abnormal_color,
                getResources().getColor(R.color.nor_cl_hrv_index_week_abnormal));
        cableColor = ta.getColor(R.styleable.HrvIndexWeekView_cable_color,
                getResources().getColor(R.color.nor_cl_hrv_index_week_cable));
        pointColor = ta.getColor(R.styleable.HrvIndexWeekView_point_color,
                getResources().getColor(R.color.nor_cl_hrv_index_week_point));
        emptyColor = ta.getColor(R.styleable.HrvIndexWeekView_empty_color,
                getResources().getColor(R.color.nor_cl_hrv_index_week_empty));
        thumbColor = ta.getColor(R.styleable.HrvIndexWeekView_thumb_color,
                getResources().getColor(R.color.nor_cl_hrv_index_week_thumb));
        ta.recycle();

        topHeight = ScreenUtil.dip2px(context, 5);
        topHeight2 = ScreenUtil.dip2px(context,28);
        leftWidth = ScreenUtil.dip2px(context, 30);
        bottomHeight = ScreenUtil.dip2px(context, 20);
        buoysHeigh = ScreenUtil.dip2px(context, 34);
        buoysWidth = ScreenUtil.dip2px(context, 90.3f);
        itemWidth = ScreenUtil.dip2px(context, 7);
        // Dots have a diameter of one item width.
        radius = itemWidth / 2;

        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setColor(titleColor);
        titlePaint.setFakeBoldText(true);
        titlePaint.setTextSize(ScreenUtil.sp2px(context, 17.3f));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context,10.4f));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        // The divider stroke width is read as a float dimen value and then converted from dp.
        TypedValue height_driver = new TypedValue();
        getResources().getValue(R.dimen.height_driver, height_driver, true);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, height_driver.getFloat()));

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setStyle(Paint.Style.FILL);
        valuePaint.setStrokeWidth(ScreenUtil.dip2px(context, 1.5f));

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
        thumbBgPaint.setStyle(Paint.Style.FILL);
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));

        // Created once and reused for every postDelayed and removeCallbacks call, so removal
        // matches what was posted.
        runnable = new MyRunnable(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);

        // Same spacing formula as setData, recomputed here because width is only known after
        // measuring.
        itemPadding = ((width - leftWidth) - defaultDays * itemWidth) / (defaultDays * 2f);
        // One index unit in pixels; the chart spans values 100 down to 40, which is 60 units.
        // Example: 339 px of free height gives 5.65 px per unit.
        itemHeight = ((height - buoysHeigh - topHeight - topHeight2 -bottomHeight) / 60);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Because y = top + (100 - value) * itemHeight, the guides at 0, 40 and 60 units mark
        // values 100, 60 and 40; each label's baseline sits 4 dp below its line.
        canvas.drawText("100", leftWidth - textPaint.measureText("100") - ScreenUtil.dip2px(context,5), topHeight + topHeight2 + buoysHeigh + ScreenUtil.dip2px(context,4), textPaint);
        canvas.drawLine(leftWidth, topHeight + topHeight2 + buoysHeigh, width, topHeight + topHeight2 +buoysHeigh, linePaint);
        canvas.drawText("60", leftWidth - textPaint.measureText("60") - ScreenUtil.dip2px(context,5), topHeight + topHeight2 + buoysHeigh + 40 * itemHeight + ScreenUtil.dip2px(context,4), textPaint);
        canvas.drawLine(leftWidth, topHeight + topHeight2 +buoysHeigh + 40 * itemHeight, width, topHeight + topHeight2 +buoysHeigh + 40 * itemHeight, linePaint);
        canvas.drawText("40", leftWidth - textPaint.measureText("40") - ScreenUtil.dip2px(context,5), topHeight + topHeight2 + buoysHeigh + 60 * itemHeight + ScreenUtil.dip2px(context,4), textPaint);
        canvas.drawLine(leftWidth, topHeight + topHeight2 +buoysHeigh + 60 * itemHeight, width, topHeight + topHeight2 +buoysHeigh + 60 * itemHeight, linePaint);

        //绘制显示数据

        //时间
        canvas.drawText(DateUtil.getMonthDay(beginDate, 0), leftWidth, height - bottomHeight + ScreenUtil.dip2px(context, 18), textPaint);
        // The middle label belongs to day defaultDays / 2, for example day 15 of 30, and is
        // centered on that slot's x.
        int centerValue = defaultDays / 2;
        String centerText = DateUtil.getMonthDay(beginDate, centerValue);
        canvas.drawText(centerText, leftWidth + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * (centerValue) - textPaint.measureText(centerText) / 2, height - ScreenUtil.dip2px(context,2), textPaint);
        String endText = DateUtil.getMonthDay(beginDate, defaultDays - 1);
        canvas.drawText(endText, width - textPaint.measureText(endText), height - bottomHeight + ScreenUtil.dip2px(context, 18), textPaint);

        // The bubble is drawn in the same top band as the title, so the title appears only when no
        // slot is selected.
        if (buoysIndex == -1) {
            canvas.drawText(context.getString(R.string.app_hrv_health_index), 0, ScreenUtil.dip2px(context, 34), titlePaint);
        }

        //如果有数据最多画defaultDays个点
        if (hrvs != null && hrvs.size() > 0) {
            // Entries past defaultDays are ignored.
            int size = hrvs.size() > defaultDays ? defaultDays : hrvs.size() ;
            Point lastPoint = null;
            int lastValue = 0;
            //绘制折线
            for (int i = 0; i < size; i++) {
                int index = hrvs.get(i).getIndex();
                // Entries with an index of 0 or less are skipped, so the line joins the
                // neighbouring valid points across the gap; values below 40 are drawn on the 40
                // line.
                if (index > 0) {
                    index = index < 40 ? 40 : index;
                    Point point = getPoint(i, index);
                    // The previous dot is redrawn after the segment so the dot stays on top of the
                    // line leading into it.
                    if (lastPoint != null) {
                        valuePaint.setColor(cableColor);
                        canvas.drawLine(point.x, point.y, lastPoint.x, lastPoint.y, valuePaint);

                        // Bands: above 60 is normal, 41 to 60 is light, and otherwise abnormal;
                        // after raising values to 40, abnormal only occurs at exactly 40.
                        if (lastValue > 60) {
                            valuePaint.setColor(normalColor);
                        } else if(lastValue > 40){
                            valuePaint.setColor(lightColor);
                        } else {
                            valuePaint.setColor(abnormalColor);
                        }
                        canvas.drawCircle(lastPoint.x, lastPoint.y, radius, valuePaint);
                        canvas.drawCircle(lastPoint.x, lastPoint.y, ScreenUtil.dip2px(context, 2), pointPaint);
                    }

                    if (index > 60) {
                        valuePaint.setColor(normalColor);
                    } else if(index > 40){
                        valuePaint.setColor(lightColor);
                    } else {
                        valuePaint.setColor(abnormalColor);
                    }
                    canvas.drawCircle(point.x, point.y, radius, valuePaint);
                    canvas.drawCircle(point.x, point.y, ScreenUtil.dip2px(context,2), pointPaint);
                    lastValue = index;
                    lastPoint = point;
                }
            }

            // buoysIndex is checked against the list size because setData can replace the list;
            // the shown value is raised to 40 in the same way as the plotted point.
            if (buoysIndex != -1 && buoysIndex < hrvs.size()) {
                HrvStatisticsBean hrv = hrvs.get(buoysIndex);
                int value = hrv.getIndex();
                value =  value < 40 ?  40 : value;
                if (value > 60) {
                    thumbBgPaint.setColor(normalColor);
                } else if(value > 40){
                    thumbBgPaint.setColor(lightColor);
                } else {
                    thumbBgPaint.setColor(abnormalColor);
                }

                // Same x and y as getPoint gives for this slot.
                int dian_x = (int) (leftWidth + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * buoysIndex);
                int dian_y = (int) (topHeight + topHeight2 +buoysHeigh +(100 - value)*itemHeight);

                canvas.drawCircle(dian_x, dian_y, ScreenUtil.dip2px(context, 1), thumbBgPaint);
                // The guide line is drawn in two parts, from the bubble's bottom edge to the dot
                // and from the dot to the bottom margin, leaving a gap of radius + 1 dp around the
                // dot.
                canvas.drawLine(leftWidth + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * buoysIndex, topHeight2 + buoysHeigh, leftWidth + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * buoysIndex, buoysHeigh + topHeight + topHeight2 +(100 - value)*itemHeight - radius - ScreenUtil.dip2px(context, 1), thumbBgPaint);
                canvas.drawLine(leftWidth + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * buoysIndex, buoysHeigh + topHeight + topHeight2 +(100 - value)*itemHeight + radius + ScreenUtil.dip2px(context, 1), leftWidth + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * buoysIndex, height - bottomHeight, thumbBgPaint);


                // The bubble is centered on the slot but clamped inside the chart; for slot 0 the
                // center is only about 3.5 dp plus padding past leftWidth, so it moves to
                // leftWidth + buoysWidth / 2.
                float rect_center_x = leftWidth + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * buoysIndex;
                if(rect_center_x < leftWidth + buoysWidth / 2) {
                    rect_center_x = leftWidth + buoysWidth / 2;
                } else if(rect_center_x > width - buoysWidth / 2) {
                    rect_center_x = width - buoysWidth / 2;
                }

                RectF rectF = new RectF(rect_center_x - buoysWidth / 2, topHeight2, rect_center_x + buoysWidth / 2, topHeight2 + buoysHeigh);
                canvas.drawRoundRect(rectF, ScreenUtil.dip2px(context, 6.7f), ScreenUtil.dip2px(context, 6.7f), thumbBgPaint);

                // The text size is set on each draw because the same paint is used for the smaller
                // date and the larger value.
                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                canvas.drawText(DateUtil.formatMd(hrv.getTime()), rect_center_x - buoysWidth / 2 + ScreenUtil.dip2px(context, 10), topHeight2 + ScreenUtil.dip2px(context, 21), thumbPaint);
                // Divider between the date and the value, 43.3 dp from the bubble's left edge.
                canvas.drawLine(rect_center_x - buoysWidth / 2 + ScreenUtil.dip2px(context, 43.3f), topHeight2 + ScreenUtil.dip2px(context, 10), rect_center_x - buoysWidth / 2 + ScreenUtil.dip2px(context, 43.3f), topHeight2 + ScreenUtil.dip2px(context, 24), thumbPaint);
                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 17.6f));
                thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                canvas.drawText(""+value, rect_center_x - buoysWidth / 2 + ScreenUtil.dip2px(context, 53.3f), topHeight2 + ScreenUtil.dip2px(context, 23), thumbPaint);
            }

        } else {
            // The empty message sits 30 units below the top line, at the level of value 70, and is
            // centered horizontally.
            String no_data = context.getResources().getString(R.string.app_hrv_no_data);
            canvas.drawText(no_data, width / 2 - emptyPaint.measureText(no_data) / 2, topHeight + topHeight2 + buoysHeigh + 30 * itemHeight + ScreenUtil.dip2px(context, 7), emptyPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch x is clamped to the chart, then divided by the slot width. Example: with 33 px
        // slots, leftWidth 90 and x = 200, (200 - 90) / 33 gives slot 3.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchFlag = true;
            float x = event.getX();
            if (x < leftWidth) {
                x = leftWidth;
            } else if (x > width) {
                x = width;
            }
            int index = (int) ((x - leftWidth) / (itemWidth + itemPadding * 2));
            if (hrvs != null && hrvs.size() > 0 && index != buoysIndex && index < hrvs.size()) {
                HrvStatisticsBean hrv = hrvs.get(index);
                // Selection tests getAvgHrv, while drawing tests getIndex; slots without an
                // average cannot be picked.
                if (hrv == null || hrv.getAvgHrv() <= 0) {
                    return super.onTouchEvent(event);
                }
                // The selection is stored without a redraw; it becomes visible when the delayed
                // checkMove invalidates.
                buoysIndex = index;
                // long press: show the buoy only if the finger is still down after the delay
                postDelayed(runnable, 500);

            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            if (x < leftWidth) {
                x = leftWidth;
            } else if (x > width) {
                x = width;
            }

            int index = (int) ((x - leftWidth) / (itemWidth + itemPadding * 2));
            // The finger has crossed into another slot.
            if (index != buoysIndex) {
                // After a long press the view claims the gesture and moves the bubble; slots with
                // no average keep the previous selection.
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (hrvs != null && hrvs.size() > 0 && index != buoysIndex && index < hrvs.size()) {
                        HrvStatisticsBean hrv = hrvs.get(index);
                        if (hrv == null || hrv.getAvgHrv() <= 0) {
                            return true;
                        }
                        buoysIndex = index;
                        invalidate();
                    }
                    return true;
                }
                // Before a long press, a move to another slot releases the parent and dismisses
                // the pending selection, so the later checkMove finds touchFlag false.
                getParent().requestDisallowInterceptTouchEvent(false);
                touchFlag = flag;
                dismissBuoys();
                return super.onTouchEvent(event);
            }
            // Still on the same slot after a long press, the view keeps the parent from
            // intercepting.
            if (flag) {
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
        } else {
            // Up, cancel and any other action reset every touch state, drop the pending callback
            // and hide the bubble.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
            return super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }


    /**
     * Maps a slot and value to pixels; the value is clamped to 20..100, although onDraw already
     * raises values to at least 40.
     */
    private Point getPoint(int index, int value) {
        Point point = new Point();
        point.x = (int) (leftWidth + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * index);
        value = value > 100 ? 100 : value < 20 ? 20 : value;
        point.y = (int) (topHeight + topHeight2 + buoysHeigh +(100 - value)*itemHeight);
        return point;
    }


    /**
     * Holds the view through a WeakReference, so a posted callback does not keep the view
     * reachable; run does nothing once the reference is cleared.
     */
    private static class MyRunnable implements Runnable {

        private final WeakReference<HrvIndexMonthView> reference;

        MyRunnable(HrvIndexMonthView weekView) {
            reference = new WeakReference<>(weekView);
        }

        @Override
        public void run() {
            HrvIndexMonthView weekView = reference.get();
            if (weekView != null) {
                weekView.checkMove();
            }
        }
    }
}
