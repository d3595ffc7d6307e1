/*
 * Draws a month chart of daily blood-oxygen ranges: a left axis labelled 70 to 100, one column
 * slot per day of the month that beginDate falls in, and for each day a capsule per interval
 * between its low and high readings, plus a floating box with one day's date, maximum and minimum.
 * setData supplies the list and recomputes slot spacing, onMeasure sets the geometry from the view
 * size, and onDraw maps values through getPoint and getY. onTouchEvent, the delayed MyRunnable,
 * checkMove and dismissBuoys share touchFlag, flag and buoysIndex: a press held 500 ms on a day
 * with data shows the box, which then follows the finger while the parent is kept from
 * intercepting.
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
import com.eltavel.fitup.health.model.Spo2IntervalBean;
import com.eltavel.fitup.health.model.Spo2StatisticsBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class Spo2MonthView extends View {
    private final Context context;
    private String tag = "RateMonthView2";

    /**
     * Default start date; setData replaces it when given a non-null date, and it sets the day
     * count and the x-axis labels.
     */
    private String beginDate = "2017-08-01";//开始绘制日期
    /**
     * Number of day columns; the 30 applies only until setData replaces it with the day count of
     * the start date's month.
     */
    private int defaultDays = 30;

    private float topHeight;//上方高度
    private float bottomHeight;//底部高度
    private float buoysHeigh;//浮标高度
    private float buoysWidth;//浮标宽度
    private float leftWidth;//左侧宽度
    private float itemWidth;//每一 个瀑布单元宽度
    /**
     * Chosen so that each slot, itemWidth + 2 * itemPadding, equals (width - leftWidth) /
     * defaultDays.
     */
    private float itemPadding;//动态计算 每个bar的padding
    /**
     * One fiftieth of the plot height between the top and bottom axis lines; getY places values in
     * whole units of it.
     */
    private float itemHeight;//动态计算每一个点刻度
    private float radius;//圆点半径
    private float height;//这里记录的是View的高度
    private float width;//View宽度

    private int textColor;//坐标轴上的文本颜色
    private int lineColor;//坐标轴上的线颜色
    private int valueColor;//柱状数据颜色
    private int avgColor;
    private int pointColor;//圆点颜色
    private int emptyColor;//空白状态下的文字
    private int thumbColor;//hrv thumb上的提示文字颜色
    private int thumbBgColor;

    private Paint textPaint;
    private Paint linePaint;
    private Paint valuePaint;
    private Paint avgPaint;
    private Paint pointPaint;
    private Paint emptyPaint;
    private Paint thumbPaint;
    private Paint thumbBgPaint;

    /**
     * Set by checkMove once a press has lasted 500 ms; only while it is true do moves drag the box
     * and keep the parent from intercepting.
     */
    private boolean flag;
    /**
     * True from ACTION_DOWN until the gesture ends or the finger leaves its first column early;
     * checkMove turns the press into a long press only if it is still true.
     */
    private boolean touchFlag;

    /**
     * -1 means no day is selected; onDraw also skips an index not below spo2s.size().
     */
    private int buoysIndex = -1;//浮标位置

    /**
     * Axis bounds: getPoint clamps values into this range and onDraw labels the top and bottom
     * lines with them.
     */
    private int max = 100;
    private int min = 70;

    private List<Spo2StatisticsBean> spo2s;

    public Spo2MonthView(Context context) {
        this(context, null);
    }

    public Spo2MonthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Spo2MonthView(Context context, AttributeSet attrs, int defStyleAttr) {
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
     * Stores the list as given and sets the day count from the month of beginDate, or of the
     * stored date when null. Spacing is recomputed from the last measured size, which is 0 before
     * the first onMeasure; onMeasure recomputes it then. Any shown box is cleared since its index
     * may not fit the new data.
     */
    public void setData(List<Spo2StatisticsBean> items, String beginDate) {
        this.spo2s = items;
        if (beginDate != null) {
            //如果提供 开始时间 那么用该时间作为开始日期
            this.beginDate = beginDate;
            this.defaultDays = DateUtil.getDayCountOfMonth(beginDate);
        } else {

            this.defaultDays = DateUtil.getDayCountOfMonth(this.beginDate);
        }
        // With width 330, leftWidth 30, itemWidth 7 and 30 days: (330 - 30 - 210) / 60 = 1.5, so
        // each slot is 7 + 3 = 10 px.
        itemPadding = (width - leftWidth - (itemWidth * defaultDays)) / (defaultDays * 2);
        //设置每一刻 高度
        itemHeight = (height - buoysHeigh - topHeight - bottomHeight) / 50;
        buoysIndex = -1;
        invalidate();
    }

    /**
     * Created once in init and reused, so removeCallbacks in onTouchEvent can cancel the exact
     * callback that was posted.
     */
    private MyRunnable runnable;

    /**
     * Holds the view only weakly so a pending post does not keep it reachable; it runs checkMove
     * only if the view still exists.
     */
    private static class MyRunnable implements Runnable {
        private final WeakReference<Spo2MonthView> reference;

        MyRunnable(Spo2MonthView customView) {
            reference = new WeakReference<>(customView);
        }

        @Override
        public void run() {
            Spo2MonthView hrvWeekView = reference.get();
            if (hrvWeekView != null) {
                hrvWeekView.checkMove();
            }
        }
    }

    /**
     * Hides the box only when no press is active, then clears touchFlag in every case, so a later
     * checkMove for this press does nothing.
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
     * Runs 500 ms after ACTION_DOWN; if the press was not cancelled, it marks the long press and
     * redraws, which draws the box at the index chosen on the down event.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }


    private void init(Context context, AttributeSet attrs) {
        // Colors come from the HrvWeekView styleable by raw index, each falling back to a color
        // resource when the attribute is absent.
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

        topHeight = ScreenUtil.dip2px(context, 5);
        leftWidth = ScreenUtil.dip2px(context, 30);
        bottomHeight = ScreenUtil.dip2px(context, 20);
        buoysHeigh = ScreenUtil.dip2px(context, 34);

        TypedValue tv = new TypedValue();
        // The box width is read as a plain float from a dimen resource and treated as dp.
        getResources().getValue(R.dimen.spo2_month_buoys_width2, tv, true);
        buoysWidth = ScreenUtil.dip2px(context, tv.getFloat());
        itemWidth = ScreenUtil.dip2px(context, 7);
        // Half the bar width, so the end circles are exactly as wide as the bar and give it round
        // caps.
        radius = itemWidth / 2;

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context,10.4f));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);

        TypedValue typedValue = new TypedValue();
        getResources().getValue(R.dimen.height_driver, typedValue, true);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, typedValue.getFloat()));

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

        runnable = new MyRunnable(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Takes the spec sizes as given, whatever the mode, and recomputes spacing so a setData
        // call made before layout still ends up with correct geometry.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        itemPadding = (width - leftWidth - (itemWidth * defaultDays)) / (defaultDays * 2);
        itemHeight = (height - buoysHeigh - topHeight - bottomHeight) / 50;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setTextSize(ScreenUtil.sp2px(context,10.4f));
        textPaint.setTypeface(null);

        //画左侧最大值、最小值刻度及横线

        canvas.drawText((max + ""), leftWidth - (textPaint.measureText((max + ""))) - ScreenUtil.dip2px(context, 5),
                topHeight + buoysHeigh + ScreenUtil.dip2px(context, 4), textPaint);
        // The top line sits at topHeight + buoysHeigh, which is exactly where getY puts 100.
        canvas.drawLine(leftWidth, topHeight + buoysHeigh,
                width,  topHeight + buoysHeigh,
                linePaint);

        canvas.drawText(min + "", leftWidth - (textPaint.measureText(min + "")) - ScreenUtil.dip2px(context, 5),
                (height - bottomHeight + ScreenUtil.dip2px(context, 4)), textPaint);
        // The 98 and 90 labels below sit at 6 and 30 units, matching getY: (100 - 98) * 3 = 6 and
        // (100 - 90) * 3 = 30.
        canvas.drawLine(leftWidth, height - bottomHeight,
                width,  height - bottomHeight,
                linePaint);

        //画98刻度
        canvas.drawText("98",
                leftWidth - (textPaint.measureText("98")) - ScreenUtil.dip2px(context, 5),
                topHeight + buoysHeigh + itemHeight * 6 + ScreenUtil.dip2px(context, 4),
                textPaint);

        //画90刻度
        canvas.drawText("90",
                leftWidth - textPaint.measureText("90") - ScreenUtil.dip2px(context, 5),
                topHeight + buoysHeigh + itemHeight * 30 + ScreenUtil.dip2px(context, 4),
                textPaint);

        //绘制x轴刻度文字
        canvas.drawText(DateUtil.getMonthDay(beginDate, 0),
                leftWidth,
                (height - bottomHeight + ScreenUtil.dip2px(context, 18)),
                textPaint);

        // Middle date is day days/2 from beginDate, placed over column days/2.
        String inTheMiddle = DateUtil.getMonthDay(beginDate, defaultDays / 2);
        // The middle label is centred on column defaultDays / 2; for 31 days that is column 15,
        // labelled with beginDate plus 15 days.
        canvas.drawText(inTheMiddle,
                leftWidth + (itemWidth) / 2 + itemPadding + ((itemWidth + itemPadding * 2) * (defaultDays / 2)) - textPaint.measureText(inTheMiddle) / 2,
                height - ScreenUtil.dip2px(context,2),
                textPaint);

        // The last label is the final day of the month, right-aligned to the view edge rather than
        // centred on its column.
        String end = DateUtil.getMonthDay(beginDate, defaultDays - 1);
        canvas.drawText(end,
                (width - textPaint.measureText(end)),
                (height - bottomHeight + ScreenUtil.dip2px(context, 18)),
                textPaint);


        // Null or empty data falls through to the empty-state message instead of bars.
        if (spo2s != null && spo2s.size() > 0) {

            // Only the first defaultDays entries are drawn, so extra entries never reach past the
            // right edge; entry i is placed in column i.
            int count = spo2s.size() > defaultDays ? defaultDays : spo2s.size();
            //绘制条状统计
            for (int i = 0; i < count; i++) {
                List<Spo2IntervalBean> values = spo2s.get(i).getValues();
                if (values != null) {
                    for (int k = 0; k < values.size(); k++) {
                        Spo2IntervalBean spo2IntervalBean = values.get(k);
                        int highValue = spo2IntervalBean.getHighValue();
                        int lowValue = spo2IntervalBean.getLowValue();
                        // Intervals with a zero or negative bound are skipped.
                        if (highValue > 0 && lowValue > 0) {
                            Point top = getPoint(i, highValue);
                            Point bottom = getPoint(i, lowValue);

                            //绘制条状数据
                            RectF rectF = new RectF(top.x - radius, top.y, bottom.x + radius, bottom.y);
                            // The rectangle spans the two clamped points and the circles at both
                            // ends round it off; when high equals low the bar reduces to a single
                            // dot.
                            canvas.drawRect(rectF, valuePaint);
                            //绘制圆点
                            canvas.drawCircle(top.x, top.y, radius, valuePaint);
                            canvas.drawCircle(bottom.x, bottom.y, radius, valuePaint);
                        }
                    }
                }
            }

            //绘制浮标
            if (buoysIndex != -1 && buoysIndex < spo2s.size()) {
                // The box shows the day's overall max and min, not its individual intervals.
                Spo2StatisticsBean rateWeek = spo2s.get(buoysIndex);
                int upperLimit = rateWeek.getMaxValue();
                int lowerLimit = rateWeek.getMinValue();


                //绘制竖直线
                canvas.drawLine(leftWidth + itemWidth / 2 + itemPadding + ((itemWidth + itemPadding * 2) * buoysIndex), buoysHeigh,
                         leftWidth + itemWidth / 2 + itemPadding + ((itemWidth + itemPadding * 2) * buoysIndex),
                        getY(upperLimit) - radius - ScreenUtil.dip2px(context, 1), thumbBgPaint);
                // With the line above, the marker is split in two, from the box down to just above
                // the top cap and from just below the bottom cap to the baseline, leaving a 1 dp
                // gap around the day's range.
                canvas.drawLine(leftWidth + itemWidth / 2 + itemPadding + ((itemWidth + itemPadding * 2) * buoysIndex),
                        getY(lowerLimit) + radius + ScreenUtil.dip2px(context, 1),
                        leftWidth + itemWidth / 2 + itemPadding + ((itemWidth + itemPadding * 2) * buoysIndex),
                        height - bottomHeight, thumbBgPaint);


                //中心x点
                float centerX = leftWidth + itemWidth / 2 + itemPadding + ((itemWidth + itemPadding * 2) * buoysIndex);

                //拿到中心点 左右溢出屏幕情况判断
                if (centerX < buoysWidth / 2 + leftWidth) {
                    //左溢出
                    centerX = buoysWidth / 2 + leftWidth;
                } else if (centerX > width - buoysWidth / 2) {
                    //右溢出
                    centerX = width - buoysWidth / 2;
                }
                //绘制浮动框
                RectF rectF = new RectF(centerX - buoysWidth / 2, 0,
                        centerX + buoysWidth / 2, buoysHeigh);

                // The box centre was pulled in so the box stays between leftWidth and width; with
                // buoysWidth 150 and leftWidth 30, a column centre of 35 becomes 105.
                canvas.drawRoundRect(rectF, ScreenUtil.dip2px(context, 6.7f),
                        ScreenUtil.dip2px(context, 6.7f), thumbBgPaint);

                thumbPaint.setTextSize(ScreenUtil.dip2px(context,8.8f));
                // Every text and divider position inside the box is a fixed dp offset from the
                // box's left edge.
                canvas.drawText(DateUtil.formatMd(DateUtil.getDate(rateWeek.getTime())),
                        centerX - buoysWidth / 2 + ScreenUtil.dip2px(context, 10),
                        ScreenUtil.dip2px(context, 21), thumbPaint);

                canvas.drawLine(centerX - buoysWidth / 2 + ScreenUtil.dip2px(context, 43.3f),
                        ScreenUtil.dip2px(context, 10),
                        centerX - buoysWidth / 2 + ScreenUtil.dip2px(context, 43.3f),
                        ScreenUtil.dip2px(context, 24), thumbPaint);

                thumbPaint.setTextSize(ScreenUtil.dip2px(context,8.8f));
                canvas.drawText(context.getString(R.string.app_hrv_max),
                        centerX - buoysWidth / 2 + ScreenUtil.dip2px(context, 53.3f),
                        ScreenUtil.dip2px(context, 12), thumbPaint);


                thumbPaint.setTextSize(ScreenUtil.dip2px(context,17.6f));
                thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                // This local max shadows the field, so the axis bounds used by getPoint are
                // unaffected; a value of 0 or less shows as "--".
                int max = rateWeek.getMaxValue();
                canvas.drawText(max > 0 ? (context.getString(R.string.app_percent_pre) + max + context.getString(R.string.app_percent_suf)) : "--",
                        centerX - buoysWidth / 2 + ScreenUtil.dip2px(context, 52.3f),
                        ScreenUtil.dip2px(context, 30), thumbPaint);

                thumbPaint.setTextSize(ScreenUtil.dip2px(context,8.8f));
                canvas.drawText(context.getString(R.string.app_hrv_min),
                        centerX - buoysWidth / 2 + ScreenUtil.dip2px(context, 106.3f),
                        ScreenUtil.dip2px(context, 12), thumbPaint);

                // The large size is set again because the label above switched thumbPaint back to
                // the small size.
                thumbPaint.setTextSize(ScreenUtil.dip2px(context,17.6f));
                thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                int min = rateWeek.getMinValue();

                canvas.drawText(min > 0 ? (context.getString(R.string.app_percent_pre) + min + context.getString(R.string.app_percent_suf)) : "--",
                        centerX - buoysWidth / 2 + ScreenUtil.dip2px(context, 105.3f),
                        ScreenUtil.dip2px(context, 30), thumbPaint);

            }
        } else {
            //绘制没有数据 文字描述
            String desc = context.getResources().getString(R.string.app_empty_spo2);
            // Centres the message horizontally and, shifted down by 7 dp, vertically within the
            // plot area.
            float v = width / 2 - emptyPaint.measureText(desc) / 2;
            float v1 = topHeight + buoysHeigh + (height - topHeight - buoysHeigh - bottomHeight) / 2;
            canvas.drawText(desc, v, v1 + ScreenUtil.dip2px(context, 7), emptyPaint);

        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {


        // On press the touched column is found at once, but the box waits for the 500 ms callback;
        // returning true keeps the rest of the gesture coming here.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            touchFlag = true;

            float x = event.getX();
            // Clamping makes presses left of the plot pick column 0; at x == width the index
            // equals the day count and is then rejected by the size check.
            if (x < leftWidth) {
                //转换x 使之在开始位置附件 能够移动到开始第一个
                x = leftWidth;
            } else if (x > width) {
                //转换x，使之移动到结束第一下 能够移动到结束最后一个
                x = width;
            }
            // With the 10 px slots above, x = 87 gives (87 - 30) / 10 = 5.7, truncated to column
            // 5.
            int index = (int) ((x - leftWidth) / (itemWidth + itemPadding * 2));
            // Days without a positive max are ignored, so the box never opens on an empty day.
            if (spo2s != null && spo2s.size() > 0 && index != buoysIndex && index < spo2s.size()) {
                //搜索
                Spo2StatisticsBean rateWeek = spo2s.get(index);
                if (rateWeek != null && rateWeek.getMaxValue() > 0) {
                    //有值
                    buoysIndex = index;
                    //延时确认长按后再显示浮标
                    postDelayed(runnable, 500);
                }
            }
            super.onTouchEvent(event);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            if (x < leftWidth) {
                //转换x 使之在开始位置附件 能够移动到开始第一个
                x = leftWidth;
            } else if (x > width) {
                //转换x，使之移动到结束第一下 能够移动到结束最后一个
                x = width;
            }
            int index = (int) ((x - leftWidth) / (itemWidth + itemPadding * 2));
            // Moving to another column before the long press ends the press: the parent may
            // intercept again and dismissBuoys clears the box, so the later callback finds
            // touchFlag false and does nothing.
            if (index != buoysIndex) {
                // After the long press the box jumps to any column with data, and the event is
                // consumed so a scrolling parent stays still.
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);

                    if (spo2s != null && spo2s.size() > 0 && index != buoysIndex && index < spo2s.size()) {
                        //搜索
                        Spo2StatisticsBean rateWeek = spo2s.get(index);
                        if (rateWeek != null && rateWeek.getMaxValue() > 0) {
                            //有值
                            buoysIndex = index;
                            invalidate();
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
                //滑动
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);

                    return true;
                } else {
                    return super.onTouchEvent(event);
                }
            }
        } else {

            // Any other action, such as up or cancel, ends the gesture: state is reset, the
            // pending callback removed and the box hidden.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns column i's centre x and the y of the value clamped to min..max; e.g. 65 is drawn at
     * 70 and 104 at 100.
     */
    private Point getPoint(int i, int part) {
        Point point = new Point();
        float itemAverage = (itemWidth / 2 + itemPadding);
        point.x = (int) (leftWidth + itemAverage + ((itemWidth + itemPadding * 2) * i));

        //把值限制在 min 到 max 之间
        int p = 0;
        if (part > max) {
            p = max;
        } else {
            if (part < min) {
                p = min;
            } else {
                p = part;
            }
        }
        point.y = getY(p);
        return point;
    }

    /**
     * Maps a percentage to y on two scales: 90 to 100 takes 3 units per point (30 units), 70 to 90
     * one unit per point (20 units). E.g. 95 sits 15 units below the top line and 80 sits 40 units
     * below. Below 70 maps to the bottom line; above 100 maps to topHeight, the top of the box
     * band rather than the plot's top line.
     */
    private int getY(int p) {
        int y;
        if (p < 70) {
            y = (int) (topHeight + buoysHeigh + itemHeight * 50);
        } else if (p > 100) {
            y = (int) (topHeight);
        } else if (p >= 90) {
            y = (int) (topHeight + buoysHeigh + (100 - p) * 3 * itemHeight);
        } else {
            y = (int) (topHeight + buoysHeigh + (120 - p) * itemHeight);
        }

        return y;

    }
}
