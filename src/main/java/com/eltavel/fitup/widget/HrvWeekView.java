/*
 * Draws a seven-column HRV chart on a 0 to 210 scale, and lets the user press and hold a column to
 * show a bubble with that day's average. setData stores the list and the start date. onMeasure
 * derives the column spacing and the pixels per unit that onDraw and getPoint share. onDraw paints
 * the axes, the date labels, each day's readings and the line through daily averages, plus the
 * indicator and bubble when buoysIndex is set. onTouchEvent picks a column on press and posts
 * MyRunnable for 500 ms; if the finger is still down then, checkMove sets flag so later moves
 * slide the bubble across columns while the parent is kept from intercepting.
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

/**
 * 描述： 近7天HRV曲线
 */


public class HrvWeekView extends View {

    /**
     * Daily statistics, one per column from the left; at most the first seven are drawn, and a
     * null or empty list shows the no-data text instead.
     */
    private List<HrvStatisticsBean> hrvs;
    /**
     * width and height come straight from the measure spec sizes in onMeasure, whatever the spec
     * mode.
     */
    private float width;
    private float height;

    private Paint textPaint;
    private Paint linePaint;
    private Paint valuePaint;
    private Paint avgPaint;
    private Paint pointPaint;
    private Paint emptyPaint;
    private Paint thumbPaint;
    private Paint thumbBgPaint;

    private int textColor;
    private int lineColor;
    private int valueColor;
    private int avgColor;
    private int pointColor;
    private int emptyColor;
    private int thumbColor;
    private int thumbBgColor;

    private float topHeight; // 上边距
    private float leftWidth; // 左边距离
    private float bottomHeight; // 下面距离底部高度
    private float bottomHeight2; // 底线距离底部高度
    /**
     * Band at the top reserved for the bubble; the plot area starts below it plus topHeight.
     */
    private float buoysHeigh;
    private float buoysWidth;
    private float itemWidth; // 显示一个圆点宽度
    /**
     * Pixels per HRV unit, set in onMeasure.
     */
    private float itemHeight;
    private float itemPadding; // 圆点之间距离
    private float radius; // 圆半径

    /**
     * Start date handed to DateUtil.getMonthDay with offsets 0 to 6 for the column labels; kept
     * when setData receives null.
     */
    private String beginDate = "2017-08-01";

    /**
     * Column whose bubble and indicator line are drawn, or -1 for none.
     */
    private int buoysIndex = -1;

    /**
     * Created once in init and reused for every post, so removeCallbacks in onTouchEvent cancels
     * the one pending check.
     */
    private MyRunnable runnable;
    /**
     * Becomes true only when MyRunnable finds the press still held after 500 ms; before that,
     * moving to another column drops the selection.
     */
    private boolean flag; // 是否在移动
    /**
     * Lets the delayed check tell whether the press lasted; cleared by any action other than down
     * or move, and by dismissBuoys.
     */
    private boolean touchFlag; // 是否在触摸

    private final Context context;

    public HrvWeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HrvWeekView(Context context) {
        this(context, null);
    }

    public HrvWeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs before the context field is assigned, so it must use its parameter and not the
        // field.
        init(context, attrs);
        this.context = context;
    }

    /**
     * Each color setter updates both the stored color and its paint, then redraws; after init the
     * stored color fields are not read again.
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
     * 传入数据
     */
    public void setData(List<HrvStatisticsBean> hrvs, String beginDate) {
        this.hrvs = hrvs;
        if (beginDate != null) {
            this.beginDate = beginDate;
        }
        // Clears any bubble chosen for earlier data, where that index may not exist.
        buoysIndex = -1;
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        // Each color comes from the view's styled attributes, falling back to a color resource
        // when the attribute is absent.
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

        topHeight = ScreenUtil.dip2px(context, 5); // 上边距
        leftWidth = ScreenUtil.dip2px(context, 30);
        bottomHeight = ScreenUtil.dip2px(context, 25);
        bottomHeight2 = ScreenUtil.dip2px(context, 20);
        buoysHeigh = ScreenUtil.dip2px(context, 34); // 气泡高度
        TypedValue typedValue = new TypedValue();
        // The bubble width is read as a raw float from a dimension resource and then converted as
        // dp.
        getResources().getValue(R.dimen.hrv_week_buoys_width, typedValue, true);
        buoysWidth = ScreenUtil.dip2px(context, typedValue.getFloat());
        itemWidth = ScreenUtil.dip2px(context, 7); // 点宽度
        radius = itemWidth / 2;

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.4f)); //文字大小

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        // typedValue is reused here for the divider line width.
        getResources().getValue(R.dimen.height_driver, typedValue, true);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, typedValue.getFloat())); // 线宽

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(valueColor);
        valuePaint.setStyle(Paint.Style.FILL);

        avgPaint = new Paint();
        avgPaint.setAntiAlias(true);
        avgPaint.setColor(avgColor);
        avgPaint.setStyle(Paint.Style.FILL);
        avgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1.5f)); // 线宽

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(pointColor);
        pointPaint.setStyle(Paint.Style.FILL);

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f)); // 文字大小

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(thumbColor);

        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(thumbBgColor);
        thumbBgPaint.setStyle(Paint.Style.FILL);
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1.0f)); // 线宽

        runnable = new MyRunnable(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);

        // Each of the 7 columns gets itemWidth plus itemPadding on both sides. For example, width
        // 718, leftWidth 60 and itemWidth 14 give (718 - 60 - 98) / 14 = 40, so the column pitch
        // is 94.
        itemPadding = (width - leftWidth - 7 * itemWidth) / 14; // 圆点之间距离
        // Maps 210 HRV units onto the space between the bubble band and the bottom margin. For
        // example, height 400, buoysHeigh 68, topHeight 10 and bottomHeight 50 give 272 / 210,
        // about 1.3 px per unit.
        itemHeight = (height - buoysHeigh - topHeight - bottomHeight) / 210; // 单位值高度
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //刻度盘最上部线和数值
        canvas.drawText("210", leftWidth - textPaint.measureText("210") - ScreenUtil.dip2px(context, 5), topHeight + buoysHeigh + ScreenUtil.dip2px(context, 4), textPaint);
        // The top grid line is value 210.
        canvas.drawLine(leftWidth, topHeight + buoysHeigh, width, topHeight + buoysHeigh, linePaint);
        //刻度盘100处刻度尺
        canvas.drawText("100", leftWidth - textPaint.measureText("100") - ScreenUtil.dip2px(context, 5), topHeight + buoysHeigh + 110 * itemHeight + ScreenUtil.dip2px(context, 4), textPaint);
        // Value 100 sits 110 units below the 210 line.
        canvas.drawLine(leftWidth, topHeight + buoysHeigh + 110 * itemHeight, width, topHeight + buoysHeigh + 110 * itemHeight, linePaint);

        canvas.drawText("0", leftWidth - textPaint.measureText("0") - ScreenUtil.dip2px(context, 5), height - bottomHeight2 + ScreenUtil.dip2px(context, 4), textPaint);
        canvas.drawLine(leftWidth, height - bottomHeight2, width, height - bottomHeight2, linePaint);

        // Each date is centered under its column center, leftWidth + itemPadding + itemWidth / 2 +
        // pitch * i; with the numbers above, column 2 is centered at 107 + 188 = 295.
        for (int i = 0; i < 7; i++) {
            String day = DateUtil.getMonthDay(beginDate, i);
            //底部日期标识
            canvas.drawText(day, leftWidth + itemPadding + itemWidth / 2 + (itemPadding * 2 + itemWidth) * i - textPaint.measureText(day) / 2, height - bottomHeight2 + ScreenUtil.dip2px(context, 18), textPaint);
        }

        if (null != hrvs && hrvs.size() > 0) {
            // The result is min(7, hrvs.size()); both branches of the check clamp to that.
            int size = 7;
            if (hrvs.size() > 7) {
                size = 7;
            } else {
                size = hrvs.size();
            }

            for (int i = 0; i < size; ++i) {
                HrvStatisticsBean hrvStatistics = hrvs.get(i);
                // A day whose average is not above 0 counts as having no data, and its individual
                // readings are skipped.
                if (hrvStatistics.getAvgHrv() > 0) {
                    // 画hrv 点
                    for (Integer value : hrvStatistics.getHrvs()) {
                        // getPoint clamps each reading to 0 to 210, so outliers sit on the top or
                        // bottom edge.
                        Point point = getPoint(i, value);
                        canvas.drawCircle(point.x, point.y, radius, valuePaint);
                    }
                }
            }

            Point prePoint = null;
            // This second pass draws averages over the readings; days without data are skipped, so
            // the line joins each day to the nearest earlier day that has data.
            for (int i = 0; i < size; ++i) {
                int avg = hrvs.get(i).getAvgHrv();
                if (avg > 0) {
                    Point newPoint = getPoint(i, avg);
                    if (null != prePoint) {
                        canvas.drawLine(newPoint.x, newPoint.y, prePoint.x, prePoint.y, avgPaint);
                        // The previous dot is drawn again after the segment, so the line end does
                        // not cover it.
                        canvas.drawCircle(prePoint.x, prePoint.y, radius, avgPaint);
                        canvas.drawCircle(prePoint.x, prePoint.y, ScreenUtil.dip2px(context, 2), pointPaint);
                    }
                    canvas.drawCircle(newPoint.x, newPoint.y, radius, avgPaint);
                    canvas.drawCircle(newPoint.x, newPoint.y, ScreenUtil.dip2px(context, 2), pointPaint);
                    prePoint = newPoint;
                }
            }

            // Drawn last so the indicator and bubble sit above the chart.
            if (buoysIndex != -1 && buoysIndex < hrvs.size()) {
                int value = hrvs.get(buoysIndex).getAvgHrv();
                // Same x as getPoint, but the average here is used without the 0 to 210 clamp.
                int px = (int) (leftWidth + itemWidth / 2 + itemPadding + (itemPadding * 2 + itemWidth) * buoysIndex);
                int py = (int) (buoysHeigh + topHeight + (210 - value) * itemHeight);
                // The two lines below leave a gap of radius + 1dp above and below the average dot,
                // running from the bubble's bottom to the plot bottom.
                canvas.drawCircle(px, py, ScreenUtil.dip2px(context, 1), thumbBgPaint);
                // 画指示线
                canvas.drawLine(leftWidth + itemWidth / 2 + itemPadding + (itemPadding * 2 + itemWidth) * buoysIndex, buoysHeigh,
                        leftWidth + itemWidth / 2 + itemPadding + (itemPadding * 2 + itemWidth) * buoysIndex,
                        buoysHeigh + topHeight + (210 - value) * itemHeight - radius - ScreenUtil.dip2px(context, 1), thumbBgPaint);
                canvas.drawLine(leftWidth + itemWidth / 2 + itemPadding + (itemPadding * 2 + itemWidth) * buoysIndex,
                        buoysHeigh + topHeight + (210 - value) * itemHeight + radius + ScreenUtil.dip2px(context, 1),
                        leftWidth + itemWidth / 2 + itemPadding + (itemPadding * 2 + itemWidth) * buoysIndex,
                        height - bottomHeight, thumbBgPaint);

                // 画气泡背景
                float left = leftWidth + itemWidth / 2 + itemPadding + (itemPadding * 2 + itemWidth) * buoysIndex;
                // Keeps the bubble inside the plot horizontally. For example, with buoysWidth 200
                // and leftWidth 60, column 0 at 107 is moved to 160, so the bubble spans 60 to
                // 260.
                if (left < leftWidth + buoysWidth / 2) {
                    left = leftWidth + buoysWidth / 2;
                } else if (left > width - buoysWidth / 2) {
                    left = width - buoysWidth / 2;
                }
                canvas.drawRoundRect(new RectF(left - buoysWidth / 2, 0,
                        left + buoysWidth / 2, buoysHeigh), ScreenUtil.dip2px(context, 6.7f), ScreenUtil.dip2px(context, 6.7f), thumbBgPaint);
                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 10 * 0.88f));
                String text1 = context.getString(R.string.app_care_hrv_avg);
                // The measured label width positions the value text; the value's width then
                // positions the unit text, giving left-to-right placement with 10, 13 and 16 dp
                // offsets.
                float aF = thumbPaint.measureText(text1);
                canvas.drawText(text1, left - buoysWidth / 2 + ScreenUtil.dip2px(context, 10), ScreenUtil.dip2px(context, 22), thumbPaint);

                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 20 * 0.88f));
                thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                String text2 = String.valueOf(value);
                float value2F = thumbPaint.measureText(text2);
                canvas.drawText(text2, left - buoysWidth / 2 + aF + ScreenUtil.dip2px(context, 13), ScreenUtil.dip2px(context, 23), thumbPaint);

                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 10 * 0.88f));
                canvas.drawText(context.getString(R.string.app_hrv_unit), left - buoysWidth / 2 + aF + value2F + ScreenUtil.dip2px(context, 16), ScreenUtil.dip2px(context, 22), thumbPaint);

            }

        } else {
            String text = getResources().getString(R.string.app_hrv_no_data);
            // The no-data text is centered horizontally on the 100 grid line, 7dp lower.
            canvas.drawText(text, width / 2 - emptyPaint.measureText(text) / 2, topHeight + buoysHeigh + 110 * itemHeight + ScreenUtil.dip2px(context, 7), emptyPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On press, the touch is recorded, but nothing is redrawn yet; the bubble appears only
        // once checkMove confirms the hold.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchFlag = true;
            float x = event.getX();
            if (x < leftWidth) {
                x = leftWidth;
            } else if (x > width) {
                x = width;
            }
            // Column index from the clamped x. For example, x = 250 with leftWidth 60 and pitch 94
            // gives 190 / 94 = 2.
            int index = (int) ((x - leftWidth) / (itemWidth + itemPadding * 2));

            if (null != hrvs && hrvs.size() > 0) {
                if (index != buoysIndex && index < hrvs.size()) {
                    HrvStatisticsBean hrvStatistics = hrvs.get(index);
                    if (hrvStatistics != null && hrvStatistics.getAvgHrv() > 0) {
                        buoysIndex = index;
                        // The check runs after 500 ms; it has an effect only if touchFlag is still
                        // true by then.
                        postDelayed(runnable, 500);
                    }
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
            int index = (int) ((x - leftWidth) / (itemWidth + itemPadding * 2));

            // A move within the same column keeps the state; only a column change can move or drop
            // the bubble.
            if (index != buoysIndex) {
                if (flag) {
                    // After a confirmed hold, the parent may not take the gesture, so a drag
                    // slides the bubble instead of scrolling.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (null != hrvs && hrvs.size() > 0) {
                        if (index != buoysIndex && index < hrvs.size()) {
                            HrvStatisticsBean hrvStatistics = hrvs.get(index);
                            if (hrvStatistics != null && hrvStatistics.getAvgHrv() > 0) {
                                buoysIndex = index;
                                invalidate();
                            }
                        }
                    }
                    return true;
                } else {
                    // Moving to another column before the hold is confirmed hands the gesture back
                    // to the parent. Clearing touchFlag both hides the bubble and makes the
                    // pending check do nothing.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touchFlag = flag;
                    dismissBuoys();
                    return super.onTouchEvent(event);
                }
            } else {
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                } else {
                    return super.onTouchEvent(event);
                }
            }

        } else {
            // Up, cancel and other actions end the gesture: the flags reset, the pending check is
            // dropped, and the bubble is hidden.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
            return super.onTouchEvent(event);
        }
    }

    /**
     * Hides the bubble only when no touch is active, and always leaves touchFlag false.
     */
    private void dismissBuoys() {
        if (!touchFlag && buoysIndex != -1) {
            buoysIndex = -1;
            invalidate();
        }
        touchFlag = false;
    }

    /**
     * Called by MyRunnable; turns a held press into a drag that can move the bubble, and redraws
     * to show the selected column.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    /**
     * Holds the view only weakly, so a pending post does not keep a detached view from being
     * collected; run does nothing once the view is gone.
     */
    private static class MyRunnable implements Runnable {
        private final WeakReference<HrvWeekView> reference;

        MyRunnable(HrvWeekView view) {
            reference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            HrvWeekView view = reference.get();
            if (view != null) {
                view.checkMove();
            }
        }
    }

    /**
     * Converts a column and an HRV value to pixels, clamping the value to 0 to 210. For example,
     * 250 maps to the top line, and 100 maps to 110 * itemHeight below it.
     */
    private Point getPoint(int i, int value) {
        Point point = new Point();
        point.x = (int) (leftWidth + itemWidth / 2 + itemPadding + (itemPadding * 2 + itemWidth) * i);
        if (value > 210) {
            value = 210;
        } else if (value < 0) {
            value = 0;
        }
        point.y = (int) (topHeight + buoysHeigh + itemHeight * (210 - value));
        return point;
    }

}
