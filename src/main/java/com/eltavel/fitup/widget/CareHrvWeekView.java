/*
 * Draws a seven-column chart on a 0 to 210 scale, one column per day: a left scale with lines at
 * 0, 100 and 210, month-day labels starting from beginDate, and one dot for each reading of each
 * day whose average is above zero. onMeasure derives the column spacing and the pixels-per-unit
 * scale that onDraw, getPoint and onTouchEvent all share. Pressing a column with data selects it
 * and posts a MyRunnable for 500 ms. If the finger is still down then, checkMove turns on drag
 * mode and redraws, showing a callout with that day's max and min. In drag mode, moving selects
 * other columns; moving to another column before that, or lifting, clears the selection.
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

public class CareHrvWeekView extends View {
    /**
     * bottomHeight is the gap below the y where a value of 0 is plotted; bottomHeight2 is the gap
     * below the drawn "0" line, whose date labels sit 18 dp under it.
     */
    private float bottomHeight, bottomHeight2;
    /**
     * True from ACTION_DOWN until the gesture ends or leaves the pressed column before the long
     * press; checkMove only enters drag mode while it is still true.
     */
    private boolean touchFlag;
    /**
     * Used for the date labels until setData passes a non-null date.
     */
    private String beginDate = "2017-08-01";
    private float width, height;
    private int textColor, lineColor, emptyColor, valueColor, thumbColor, thumbBgColor;// 颜色值
    private float topHeight;
    private List<HrvStatisticsBean> hrvs;
    private Paint textPaint, linePaint, valuePaint, emptyPaint, thumbPaint, thumbBgPaint;
    private float leftWidth;
    private float radius;// 数据点半径
    /**
     * -1 means no column is selected and no callout is drawn.
     */
    private int buoysIndex = -1;// 浮标位置index
    /**
     * Drag mode: set by checkMove after a 500 ms hold and cleared on any action other than down or
     * move.
     */
    private boolean flag;
    private float buoysWidth, buoysHeigh;
    private MyRunnable runnable;
    private float itemWidth;
    private final Context context;
    private float itemHeight;
    private float itemPadding;

    public CareHrvWeekView(Context context) {
        this(context, null);
    }

    public CareHrvWeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CareHrvWeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init must use its own context parameter, because the final context field is only
        // assigned on the next line.
        init(context, attrs);
        this.context = context;
    }

    /**
     * 设置文字颜色
     *
     * @param textColor
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        // onDraw reads the paint, not the field, so both are set before invalidate triggers a
        // redraw.
        textPaint.setColor(textColor);
        invalidate();
    }

    /**
     * 设置线条颜色
     *
     * @param lineColor
     */
    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        linePaint.setColor(lineColor);
        invalidate();
    }

    /**
     * 设置数据结点颜色
     *
     * @param valueColor
     */
    public void setValueColor(int valueColor) {
        this.valueColor = valueColor;
        valuePaint.setColor(valueColor);
        invalidate();
    }

    /**
     * 设置无数据区域颜色
     *
     * @param emptyColor
     */
    public void setEmptyColor(int emptyColor) {
        this.emptyColor = emptyColor;
        emptyPaint.setColor(emptyColor);
        invalidate();
    }

    /**
     * 设置浮标文字颜色
     *
     * @param thumbColor
     */
    public void setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
        thumbPaint.setColor(thumbColor);
        invalidate();
    }

    /**
     * 设置浮标颜色
     *
     * @param thumbBgColor
     */
    public void setThumbBgColor(int thumbBgColor) {
        this.thumbBgColor = thumbBgColor;
        thumbBgPaint.setColor(thumbBgColor);
        invalidate();
    }

    /**
     * 设置数据，开始日期
     *
     * @param list
     * @param bDate
     */
    public void setData(List<HrvStatisticsBean> list, String bDate) {
        this.hrvs = list;
        if (bDate != null) {
            this.beginDate = bDate;
        }
        // Drops any selection so the callout is not drawn for an index of the old list.
        buoysIndex = -1;
        invalidate();
    }

    /**
     * 移除浮标
     */
    private void dismissBuoys() {
        // While the finger is still down the selection is kept; touchFlag is cleared either way,
        // so a pending checkMove will no longer enter drag mode.
        if (!touchFlag) {
            if (buoysIndex != -1) {
                buoysIndex = -1;
                invalidate();
            }
        }
        touchFlag = false;
    }

    /**
     * 检查移动
     */
    private void checkMove() {
        // Runs 500 ms after ACTION_DOWN; if the gesture ended or left the column in the meantime,
        // touchFlag is false and nothing happens.
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CareHrvWeekView);
        // Indices 0 to 5 follow the attribute order of the CareHrvWeekView styleable; each falls
        // back to a color resource when unset.
        textColor = a.getColor(2, getResources().getColor(R.color.nor_cl_hrv_care_week_text));
        lineColor = a.getColor(1, getResources().getColor(R.color.nor_cl_hrv_care_week_line));
        valueColor = a.getColor(5, getResources().getColor(R.color.nor_cl_hrv_care_week_value));
        emptyColor = a.getColor(0, getResources().getColor(R.color.nor_cl_hrv_care_week_empty));
        thumbColor = a.getColor(3, getResources().getColor(R.color.nor_cl_hrv_care_week_thumb));
        thumbBgColor = a.getColor(4, getResources().getColor(R.color.nor_cl_hrv_care_week_thumb_bg));
        a.recycle();
        topHeight = ScreenUtil.dip2px(context, 5);
        leftWidth = ScreenUtil.dip2px(context, 30);
        bottomHeight = ScreenUtil.dip2px(context, 25.f);
        bottomHeight2 = ScreenUtil.dip2px(context, 20.f);
        buoysHeigh = ScreenUtil.dip2px(context, 34);
        buoysWidth = ScreenUtil.dip2px(context, 140.3f);
        itemWidth = ScreenUtil.dip2px(context, 7.f);
        // Dots are as wide as a column, so a dot fills its column's width.
        radius = itemWidth / 2;
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.4f));
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        TypedValue type = new TypedValue();
        // The dimen is read as a raw float and then converted from dp, so the resource must hold a
        // plain dp number.
        getResources().getValue(R.dimen.height_driver, type, true);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, type.getFloat()));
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
        runnable = new MyRunnable(this);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        // Seven slots of itemWidth plus a padding on each side fill the width after leftWidth.
        // Example: width 1080, leftWidth 90, itemWidth 21 gives (1080 - 90 - 147) / 14 ≈ 60.2, so
        // each slot is about 141.4 px.
        itemPadding = (width - leftWidth - itemWidth * 7) / 14f;
        // Pixels per unit over the 210-unit range. Example: height 600, buoysHeigh 102, topHeight
        // 15, bottomHeight 75 gives 408 / 210 ≈ 1.94 px.
        itemHeight = (height - buoysHeigh - topHeight - bottomHeight) / 210f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /**
         * 画出坐标系
         */
        canvas.drawText("210", leftWidth - textPaint.measureText("210") - ScreenUtil.dip2px(context, 5), topHeight + buoysHeigh + ScreenUtil.dip2px(context, 4.f), textPaint);
        // The 210 line sits just below the callout band of height buoysHeigh, so the callout never
        // covers plotted values.
        canvas.drawLine(leftWidth, topHeight + buoysHeigh, width, topHeight + buoysHeigh, linePaint);

        // A value of 100 is 110 units below the top (210 - 100), matching getPoint; the 4 dp drop
        // on the baseline centers the label on its line.
        canvas.drawText("100", leftWidth - textPaint.measureText("100") - ScreenUtil.dip2px(context, 5), topHeight + buoysHeigh + 110 * itemHeight + ScreenUtil.dip2px(context, 4.f), textPaint);
        canvas.drawLine(leftWidth, topHeight + buoysHeigh + 110 * itemHeight, width, topHeight + buoysHeigh + 110 * itemHeight, linePaint);

        canvas.drawText("0", leftWidth - textPaint.measureText("0") - ScreenUtil.dip2px(context, 5), height - bottomHeight2 + ScreenUtil.dip2px(context, 4.f), textPaint);
        canvas.drawLine(leftWidth, height - bottomHeight2, width, height - bottomHeight2, linePaint);

        /**
         * 画底部时间
         */
        for (int i = 0; i < 7; i++) {
            String tim = DateUtil.getMonthDay(beginDate, i);
            // Centers each label under its column: column center minus half the text width.
            canvas.drawText(tim, leftWidth + itemPadding + itemWidth / 2 + (itemWidth + 2 * itemPadding) * i - textPaint.measureText(tim) / 2, height - bottomHeight2 + ScreenUtil.dip2px(context, 18.f), textPaint);
        }
        /**
         * 画出点
         */
        if (hrvs != null) {
            // Only the first seven entries are plotted, one per column; extra entries are ignored.
            int wCount = hrvs.size() > 7 ? 7 : hrvs.size();
            for (int i = 0; i < wCount; i++) {
                HrvStatisticsBean hrvStatisticsBean = hrvs.get(i);
                // Days with an average of zero or below are left blank, and onTouchEvent also
                // refuses to select them.
                if (hrvStatisticsBean.getAvgHrv() > 0) {
                    List<Integer> sbps = hrvStatisticsBean.getHrvs();
                    for (int j = 0; j < sbps.size(); j++) {
                        Point point = getPoint(i, sbps.get(j));
                        canvas.drawCircle(point.x, point.y, radius, valuePaint);
                    }
                }
            }
            // The size check keeps a stale index from reading past the end of the list.
            if (buoysIndex != -1 && buoysIndex < hrvs.size()) {
                HrvStatisticsBean hrvStatisticsBean = hrvs.get(buoysIndex);
                int sbpMax = hrvStatisticsBean.getMax();
                int sbpMin = hrvStatisticsBean.getMin();
                // The upper guide runs from the bottom of the callout to just above the max dot,
                // leaving a 1 dp gap beyond the dot radius; the next line runs from below the min
                // dot down to the value-0 y.
                canvas.drawLine(leftWidth + itemWidth / 2 + itemPadding + (itemWidth + 2 * itemPadding) * buoysIndex, buoysHeigh, leftWidth + itemWidth / 2 + itemPadding + (itemWidth + 2 * itemPadding) * buoysIndex, topHeight + buoysHeigh + (210 - sbpMax) * itemHeight - radius - ScreenUtil.dip2px(context, 1), thumbBgPaint);
                canvas.drawLine(leftWidth + itemWidth / 2 + itemPadding + (itemWidth + 2 * itemPadding) * buoysIndex, topHeight + buoysHeigh + (210 - sbpMin) * itemHeight + radius + ScreenUtil.dip2px(context, 1), leftWidth + itemWidth / 2 + itemPadding + (itemWidth + 2 * itemPadding) * buoysIndex, height - bottomHeight, thumbBgPaint);

                float hrvItemX = leftWidth + itemWidth / 2 + itemPadding + (itemWidth + 2 * itemPadding) * buoysIndex;
                // Keeps the callout inside the plot horizontally. Example: with buoysWidth 420 and
                // leftWidth 90, column 0 centered at about 160.7 is below 300, so it moves to 300
                // and the box spans 90 to 510.
                if (hrvItemX < buoysWidth / 2 + leftWidth) {
                    hrvItemX = buoysWidth / 2 + leftWidth;
                } else if (hrvItemX > width - buoysWidth / 2) {
                    hrvItemX = width - buoysWidth / 2;
                }
                canvas.drawRoundRect(new RectF(hrvItemX - buoysWidth / 2, 0, hrvItemX + buoysWidth / 2, buoysHeigh), ScreenUtil.dip2px(context, 6.7f), ScreenUtil.dip2px(context, 6.7f), thumbBgPaint);
                String unit = context.getString(R.string.app_hrv_unit);
                /**
                 * 画出最大值
                 */
                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                thumbPaint.setTypeface(null);
                canvas.drawText(context.getString(R.string.app_hrv_max), hrvItemX - buoysWidth / 2 + ScreenUtil.dip2px(context, 10f), ScreenUtil.dip2px(context, 12f), thumbPaint);
                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 17.6f));
                thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                // The unit is placed after the measured width of the number plus a 3 dp gap (13 -
                // 10 dp here, 73 - 70 dp for the min block).
                float textLen = thumbPaint.measureText(sbpMax + "");
                canvas.drawText(sbpMax + "", hrvItemX - buoysWidth / 2 + ScreenUtil.dip2px(context, 10f), ScreenUtil.dip2px(context, 30f), thumbPaint);

                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                thumbPaint.setTypeface(null);
                canvas.drawText(unit, hrvItemX - buoysWidth / 2 + textLen + ScreenUtil.dip2px(context, 13f), ScreenUtil.dip2px(context, 30f), thumbPaint);
                /**
                 * 画出最小值
                 */
                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                thumbPaint.setTypeface(null);
                // The min block starts 70 dp into the callout, the max block 10 dp, so both share
                // one box.
                canvas.drawText(context.getString(R.string.app_hrv_min), hrvItemX - buoysWidth / 2 + ScreenUtil.dip2px(context, 70f), ScreenUtil.dip2px(context, 12f), thumbPaint);
                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 17.6f));
                thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                textLen = thumbPaint.measureText(sbpMin + "");
                canvas.drawText(sbpMin + "", hrvItemX - buoysWidth / 2 + ScreenUtil.dip2px(context, 70f), ScreenUtil.dip2px(context, 30f), thumbPaint);

                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                thumbPaint.setTypeface(null);
                canvas.drawText(unit, hrvItemX - buoysWidth / 2 + textLen + ScreenUtil.dip2px(context, 73f), ScreenUtil.dip2px(context, 30f), thumbPaint);
            }
        } else {
            String noData = context.getResources().getString(R.string.app_hrv_no_data);
            // Centered horizontally at the height of the 100 line.
            canvas.drawText(noData, width / 2 - emptyPaint.measureText(noData) / 2, topHeight + buoysHeigh + 110 * itemHeight + ScreenUtil.dip2px(context, 7), emptyPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchFlag = true;
            float currentX = event.getX();
            // Clamping keeps the index from going negative; at the right edge it can reach 7,
            // which the size check below rejects.
            if (currentX < leftWidth) {
                currentX = leftWidth;
            } else if (currentX > width) {
                currentX = width;
            }
            // Column under the finger: offset into the plot divided by the slot width. Example:
            // slot 141.4 px, leftWidth 90, x 400 gives 2.19, which truncates to column 2.
            int moveIndex = (int) ((currentX - leftWidth) / (itemWidth + 2 * itemPadding));
            if (hrvs != null) {
                if (hrvs.size() > 0 && moveIndex != buoysIndex && moveIndex < hrvs.size()) {
                    HrvStatisticsBean hrvStatisticsBean = hrvs.get(moveIndex);
                    if (hrvStatisticsBean != null && hrvStatisticsBean.getAvgHrv() > 0) {
                        buoysIndex = moveIndex;
                        // No redraw happens here; the callout first shows when checkMove runs
                        // after the delay.
                        postDelayed(runnable, 500);
                    }
                }
            }
            super.onTouchEvent(event);
            // Returning true claims the gesture, so the view keeps receiving its move and up
            // events.
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float currentX = event.getX();
            if (currentX < leftWidth) {
                currentX = leftWidth;
            } else if (currentX > width) {
                currentX = width;
            }
            int moveIndex = (int) ((currentX - leftWidth) / (itemWidth + 2 * itemPadding));
            if (moveIndex != buoysIndex) {
                if (flag) {
                    // In drag mode the parent is kept from intercepting, so a scrolling container
                    // does not take horizontal drags away from the callout.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (hrvs != null) {
                        if (hrvs.size() > 0 && moveIndex != buoysIndex && moveIndex < hrvs.size()) {
                            HrvStatisticsBean hrvStatisticsBean = hrvs.get(moveIndex);
                            if (hrvStatisticsBean != null && hrvStatisticsBean.getAvgHrv() > 0) {
                                buoysIndex = moveIndex;
                                invalidate();
                            }
                        }
                    }
                    return true;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    // flag is false here, so touchFlag becomes false and dismissBuoys clears the
                    // selection; the pending checkMove then finds touchFlag false and does
                    // nothing.
                    touchFlag = flag;
                    dismissBuoys();
                    return super.onTouchEvent(event);
                }
            } else {
                // Still on the same column: keep the gesture in drag mode, otherwise let the
                // default handling run while the long press is pending.
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                } else {
                    return super.onTouchEvent(event);
                }
            }

        } else {
            // Up, cancel and any other action end the gesture: drag mode off, pending long press
            // cancelled, selection cleared.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
        }
        return super.onTouchEvent(event);
    }

    private Point getPoint(int index, int data) {
        Point point = new Point();
        point.x = (int) (leftWidth + itemWidth / 2 + itemPadding + (itemWidth + 2 * itemPadding) * index);
        // Values are clamped to 0..210 so dots outside the range are drawn on the top or bottom
        // edge rather than outside the plot.
        if (data > 210) {
            data = 210;
        } else if (data < 0) {
            data = 0;
        }
        // Higher values get smaller y. Example: itemHeight 1.94, topHeight 15, buoysHeigh 102,
        // value 100 gives 15 + 102 + 110 * 1.94 ≈ 330.
        point.y = (int) (topHeight + buoysHeigh + (210 - data) * itemHeight);
        return point;
    }

    private static class MyRunnable implements Runnable {

        /**
         * The runnable holds the view only weakly, so a pending post does not keep it reachable;
         * if the view has been collected, run does nothing.
         */
        private final WeakReference<CareHrvWeekView> reference;

        MyRunnable(CareHrvWeekView myView) {
            reference = new WeakReference<>(myView);
        }

        @Override
        public void run() {
            CareHrvWeekView view = reference.get();
            if (null != view) {
                view.checkMove();
            }
        }
    }

}
