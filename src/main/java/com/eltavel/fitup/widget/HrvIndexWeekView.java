/*
 * Draws a seven-column HRV index line chart with guide lines at 100, 60 and 40, a date label under
 * each column, colour-coded points and a value bubble that follows a press-and-hold. setData
 * supplies the entries and the first date, and onMeasure derives the column and per-unit sizes
 * that onDraw, getPoint and onTouchEvent all share. onTouchEvent records a tentative column in
 * buoysIndex and posts MyRunnable; if the finger is still down 500 ms later, checkMove sets flag
 * and the bubble appears. While flag is set, the view keeps the gesture from its parent and the
 * selection follows the finger; release or cancel clears all three fields.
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
 * Description：自定义HRV指数周折线图
 */
public class HrvIndexWeekView extends View {

    /**
     * Unlike the other paints, valuePaint and thumbBgPaint get their colour at draw time, chosen
     * from the value being drawn.
     */
    private Paint titlePaint, textPaint, linePaint, valuePaint, pointPaint, thumbBgPaint, emptyPaint, thumbPaint;

    private float width;
    private float height;
    //左右内边距
    private float itemPadding;
    //圆圈宽度
    private float itemWidth;
    //高度间距
    private float itemHeight;
    //顶部增加高度
    private float topHeight;
    //顶部增加高度
    private float topHeight2;
    //左侧空位预留宽度
    private float leftWidth;
    //底部预留高度
    private float bottomHeight;


    //悬浮球宽度
    private float buoysWidth;
    //悬浮球高度
    private float buoysHeigh;
    //按下时选中日期
    private int buoysIndex = -1;
    //hrv值圆圈半径
    private float radius;

    /**
     * Posted on ACTION_DOWN and removed on release, so the same instance serves every press.
     */
    private MyRunnable runnable;
    /**
     * Set only by checkMove after a 500 ms hold; while true, moves update the selection instead of
     * letting the parent scroll.
     */
    private boolean flag;
    /**
     * True from ACTION_DOWN until the press is released or turned into a cross-column move;
     * checkMove and dismissBuoys both test it.
     */
    private boolean touchFlag;

    /**
     * Only the first seven entries are plotted, one per column; entries whose index is zero or
     * less are skipped.
     */
    private List<HrvStatisticsBean> hrvs;

    /**
     * Kept when setData is given null, so the date labels keep the last start date.
     */
    private String beginDate = "2017-08-01";

    public HrvIndexWeekView(Context context) {
        this(context, null);
    }

    public HrvIndexWeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors delegate here, so every instance goes through init.
     */
    public HrvIndexWeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
        this.context = context;
    }

    private int titleColor;
    private int textColor;
    private int lineColor;
    private int normalColor;
    private int lightColor;
    private int abnormalColor;
    private int cableColor;
    private int pointColor;
    private int emptyColor;
    private int thumbColor;

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        titlePaint.setColor(this.titleColor);
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(this.textColor);
        invalidate();
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        linePaint.setColor(this.lineColor);
        invalidate();
    }

    /**
     * This setter and the next three only store the colour, because onDraw picks one of them for
     * valuePaint or thumbBgPaint per point.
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
        pointPaint.setColor(this.pointColor);
        invalidate();
    }

    public void setEmptyColor(int emptyColor) {
        this.emptyColor = emptyColor;
        emptyPaint.setColor(this.emptyColor);
        invalidate();
    }

    public void setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
        thumbPaint.setColor(this.thumbColor);
        invalidate();
    }

    /**
     * Clears any bubble, since the old column index may not match the new list.
     */
    public void setData(List<HrvStatisticsBean> hrvs, String beginDate) {
        this.hrvs = hrvs;
        if (beginDate != null) {
            this.beginDate = beginDate;
        }
        buoysIndex = -1;
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        // Colours are read by raw index into the HrvIndexWeekView styleable, and each falls back
        // to an app colour resource when the attribute is absent.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HrvIndexWeekView);
        titleColor = array.getColor(10, getResources().getColor(R.color.nor_cl_health_info_title));
        textColor = array.getColor(7, getResources().getColor(R.color.nor_cl_hrv_index_week_text));
        lineColor = array.getColor(4, getResources().getColor(R.color.nor_cl_hrv_index_week_line));
        normalColor = array.getColor(5, getResources().getColor(R.color.nor_cl_hrv_index_week_normal));
        lightColor = array.getColor(3, getResources().getColor(R.color.nor_cl_hrv_index_week_light));
        abnormalColor = array.getColor(0, getResources().getColor(R.color.nor_cl_hrv_index_week_abnormal));
        cableColor = array.getColor(1, getResources().getColor(R.color.nor_cl_hrv_index_week_cable));
        pointColor = array.getColor(6, getResources().getColor(R.color.nor_cl_hrv_index_week_point));
        emptyColor = array.getColor(2, getResources().getColor(R.color.nor_cl_hrv_index_week_empty));
        thumbColor = array.getColor(8, getResources().getColor(R.color.nor_cl_hrv_index_week_thumb));
        array.recycle();

        // The vertical stack from the top is topHeight, topHeight2, the bubble band buoysHeigh,
        // the plot, and then bottomHeight for the date labels.
        topHeight = ScreenUtil.dip2px(context, 5);
        topHeight2 = ScreenUtil.dip2px(context, 28);
        leftWidth = ScreenUtil.dip2px(context, 30);
        bottomHeight = ScreenUtil.dip2px(context, 20);

        buoysHeigh = ScreenUtil.dip2px(context, 34);
        buoysWidth = ScreenUtil.dip2px(context, 48.3f);
        itemWidth = ScreenUtil.dip2px(context, 7);
        // The same radius is used for the point circles and for the gap left in the selection line
        // around the selected point.
        radius = itemWidth / 2;

        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setColor(titleColor);
        titlePaint.setFakeBoldText(true);
        titlePaint.setTextSize(ScreenUtil.sp2px(context, 17.3f));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.4f));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        // The divider thickness is stored as a plain float in dp and converted to pixels here.
        TypedValue defaultColor = new TypedValue();
        getResources().getValue(R.dimen.height_driver, defaultColor, true);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, defaultColor.getFloat()));

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setStyle(Paint.Style.FILL);
        valuePaint.setStrokeWidth(ScreenUtil.dip2px(context, 1.5f));

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(pointColor);

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(thumbColor);

        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setStyle(Paint.Style.FILL);
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));

        // Holds the view only through a WeakReference, so a pending post does not keep the view
        // reachable.
        runnable = new MyRunnable(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sizes are taken straight from the specs, whatever the measure mode.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        // Each of the seven columns is itemWidth + 2 * itemPadding wide, so the columns fill
        // exactly width - leftWidth; for example, 630 px width, 90 px left and 21 px items give an
        // itemPadding of (630 - 90 - 147) / 14 ≈ 28 px.
        itemPadding = (width - leftWidth - itemWidth * 7) / 14;
        // The plot covers the value range 100 to 40, which is 60 units, so one unit of HRV index
        // is itemHeight pixels.
        itemHeight = (height - buoysHeigh - topHeight - topHeight2 - bottomHeight) / 60;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Axis labels sit 5 dp left of the plot, and the 4 dp shift lines their text roughly up
        // with each guide line.
        canvas.drawText("100", leftWidth - textPaint.measureText("100") - ScreenUtil.dip2px(context, 5), topHeight + topHeight2 + buoysHeigh + ScreenUtil.dip2px(context, 4), textPaint);
        canvas.drawLine(leftWidth, topHeight + topHeight2 + buoysHeigh, width, topHeight + topHeight2 + buoysHeigh, linePaint);

        canvas.drawText("60", leftWidth - textPaint.measureText("60") - ScreenUtil.dip2px(context, 5), topHeight + topHeight2 + buoysHeigh + 40 * itemHeight + ScreenUtil.dip2px(context, 4), textPaint);
        // The 60 line lies 40 units below the 100 line, and the 40 line lies 60 units below it.
        canvas.drawLine(leftWidth, topHeight + topHeight2 + buoysHeigh + 40 * itemHeight, width, topHeight + topHeight2 + buoysHeigh + 40 * itemHeight, linePaint);

        canvas.drawText("40", leftWidth - textPaint.measureText("40") - ScreenUtil.dip2px(context, 5), topHeight + topHeight2 + buoysHeigh + 60 * itemHeight + ScreenUtil.dip2px(context, 4), textPaint);
        canvas.drawLine(leftWidth, topHeight + topHeight2 + buoysHeigh + 60 * itemHeight, width, topHeight + topHeight2 + buoysHeigh + 60 * itemHeight, linePaint);

        String bottomData;
        //底部日期
        for (int i = 0; i < 7; i++) {
            // Each label is centred under column i, using the same x formula as getPoint.
            bottomData = DateUtil.getMonthDay(beginDate, i);
            canvas.drawText(bottomData, leftWidth + itemPadding + itemWidth / 2 + i * (itemWidth + itemPadding * 2)
                    - textPaint.measureText(bottomData) / 2, height - bottomHeight + ScreenUtil.dip2px(context, 18), textPaint);
        }

        //标题
        if (buoysIndex == -1) {
            // The title shares the band at the top with the bubble, so it is hidden while a column
            // is selected.
            canvas.drawText(context.getString(R.string.app_hrv_health_index), 0, ScreenUtil.dip2px(context, 34), titlePaint);
        }

        if (hrvs != null && hrvs.size() > 0) {
            // Entries after the seventh have no column, so they are ignored.
            int size = hrvs.size() > 7 ? 7 : hrvs.size();
            int tempHrv = 0;
            Point tempPoint = null;
            for (int i = 0; i < size; i++) {
                int hrv = hrvs.get(i).getIndex();
                if (hrv > 0) {
                    // Readings below 40 are drawn on the 40 line and coloured abnormal; for
                    // example, 25 becomes 40. Because of this, getPoint's lower clamp of 20 is
                    // never reached from here.
                    hrv = hrv < 40 ? 40 : hrv;
                    Point point = getPoint(i, hrv);
                    // Because non-positive entries are skipped, the segment joins the nearest
                    // earlier drawn point and bridges any gap. The previous circle is then
                    // repainted so the segment's end stays hidden under it.
                    if (tempPoint != null) {
                        valuePaint.setColor(cableColor);
                        canvas.drawLine(point.x, point.y, tempPoint.x, tempPoint.y, valuePaint);
                        if (tempHrv > 60) {
                            valuePaint.setColor(normalColor);
                        } else if (tempHrv > 40) {
                            valuePaint.setColor(lightColor);
                        } else {
                            valuePaint.setColor(abnormalColor);
                        }
                        // Each circle is a coloured disc with a 2 dp centre dot in pointColor
                        // drawn on top.
                        canvas.drawCircle(tempPoint.x, tempPoint.y, radius, valuePaint);
                        canvas.drawCircle(tempPoint.x, tempPoint.y, ScreenUtil.dip2px(context, 2), pointPaint);
                    }

                    // Colour bands are: above 60 is normal, 41 to 60 is light, and 40 (including
                    // any clamped lower value) is abnormal; for example, 61 is normal, 60 is light
                    // and 40 is abnormal.
                    if (hrv > 60) {
                        valuePaint.setColor(normalColor);
                    } else if (hrv > 40) {
                        valuePaint.setColor(lightColor);
                    } else {
                        valuePaint.setColor(abnormalColor);
                    }
                    canvas.drawCircle(point.x, point.y, radius, valuePaint);
                    canvas.drawCircle(point.x, point.y, ScreenUtil.dip2px(context, 2), pointPaint);

                    tempPoint = point;
                    tempHrv = hrv;
                }
            }

            // The size check keeps a stale selection from indexing past a shorter list.
            if (buoysIndex != -1 && buoysIndex < hrvs.size()) {
                // Touch selection is allowed on getAvgHrv() > 0, but the bubble shows getIndex(),
                // clamped up to 40 as in the plot.
                int buoysHrvValue = hrvs.get(buoysIndex).getIndex();
                buoysHrvValue = buoysHrvValue < 40 ? 40 : buoysHrvValue; //最小值
                if (buoysHrvValue > 60) {
                    thumbBgPaint.setColor(normalColor);
                } else if (buoysHrvValue > 40) {
                    thumbBgPaint.setColor(lightColor);
                } else {
                    thumbBgPaint.setColor(abnormalColor);
                }
                int centerX = (int) (leftWidth + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * buoysIndex);
                int centerY = (int) (buoysHeigh + topHeight + topHeight2 + (100 - buoysHrvValue) * itemHeight);
                canvas.drawCircle((float) centerX, (float) centerY, ScreenUtil.dip2px(context, 1), thumbBgPaint);
                // The selection line is split in two: it runs from the bottom of the bubble band
                // to just above the point, then from just below the point to the bottom of the
                // plot. This leaves a gap of radius + 1 dp on each side of the selected point.
                canvas.drawLine(leftWidth + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * buoysIndex, buoysHeigh,
                        leftWidth + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * buoysIndex,
                        buoysHeigh + topHeight + topHeight2 + (100 - buoysHrvValue) * itemHeight - radius - ScreenUtil.dip2px(context, 1), thumbBgPaint);
                canvas.drawLine(leftWidth + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * buoysIndex,
                        buoysHeigh + topHeight + topHeight2 + (100 - buoysHrvValue) * itemHeight + radius + ScreenUtil.dip2px(context, 1),
                        leftWidth + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * buoysIndex, height - bottomHeight, thumbBgPaint);
                float buoysCenterX = leftWidth + itemWidth / 2 + itemPadding + (itemWidth + itemPadding * 2) * buoysIndex;
                // The bubble centre is clamped so the bubble stays between the axis labels and the
                // right edge; for example, with leftWidth 90 and buoysWidth 145, a column centred
                // at 120 gets a bubble centred at 162.5.
                if (buoysCenterX < leftWidth + buoysWidth / 2) {
                    buoysCenterX = leftWidth + buoysWidth / 2;
                } else if (buoysCenterX > width - buoysWidth / 2) {
                    buoysCenterX = width - buoysWidth / 2;
                }
                // The bubble occupies the band from topHeight2 down to topHeight2 + buoysHeigh, in
                // the same colour as the selection line.
                canvas.drawRoundRect(new RectF(buoysCenterX - buoysWidth / 2, topHeight2, buoysCenterX + buoysWidth / 2, topHeight2 + buoysHeigh), ScreenUtil.dip2px(context, 6.7f), ScreenUtil.dip2px(context, 6.7f), thumbBgPaint);

                String buoysValue = buoysHrvValue + "";
                // Size and typeface are set on every draw, and the size is converted with dip2px,
                // not sp2px.
                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 17.6f));
                thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                float tempWidth = thumbPaint.measureText(buoysValue);
                canvas.drawText(buoysValue, buoysCenterX - tempWidth / 2, topHeight2 + ScreenUtil.dip2px(context, 23), thumbPaint);
            }

        } else {
            String info = context.getResources().getString(R.string.app_hrv_index_no_data);
            // The empty-state text is placed 30 units below the top line, midway between the 100 and 40 lines.
            canvas.drawText(info, width / 2 - emptyPaint.measureText(info) / 2, topHeight + topHeight2 + buoysHeigh + 30 * itemHeight + ScreenUtil.dip2px(context, 7), emptyPaint);
        }
    }


    /**
     * Assigned in the constructor only after init returns, so init must use its context parameter
     * and not this field.
     */
    private final Context context;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchFlag = true;
            float touchX = event.getX();
            // The x position is clamped into the plot area so the column index never goes
            // negative.
            touchX = touchX < leftWidth ? leftWidth : (touchX > width ? width : touchX);
            // The index is the x offset divided by the column width and truncated; for example,
            // with leftWidth 90 and a 61 px column, x = 215 gives 125 / 61 → column 2.
            int index = (int) ((touchX - leftWidth) / (itemWidth + itemPadding * 2));
            if (hrvs != null && hrvs.size() > 0 && index != buoysIndex && index < hrvs.size()) {
                HrvStatisticsBean hrvStatisticsBean = hrvs.get(index);
                if (hrvStatisticsBean != null && hrvStatisticsBean.getAvgHrv() > 0) {
                    buoysIndex = index;
                    // No redraw happens here, so the bubble only shows when the delayed runnable
                    // finds touchFlag still set; a tap released sooner is cleared again on the
                    // release path.
                    postDelayed(runnable, 500);
                }
            }
            // The result depends on the View base handling, so later events of the gesture only
            // arrive if that returns true.
            return super.onTouchEvent(event);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float touchX = event.getX();
            touchX = touchX < leftWidth ? leftWidth : (touchX > width ? width : touchX);
            int index = (int) ((touchX - leftWidth) / (itemWidth + itemPadding * 2));
            // A move to another column either moves the selection, once the hold has completed, or
            // counts as a scroll that cancels the pending selection.
            if (index != buoysIndex) {
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (hrvs != null && hrvs.size() > 0 && index != buoysIndex && index < hrvs.size()) {
                        HrvStatisticsBean hrvStatisticsBean = hrvs.get(index);
                        if (hrvStatisticsBean != null && hrvStatisticsBean.getAvgHrv() > 0) {
                            buoysIndex = index;
                            invalidate();
                        }
                    }
                    return true;
                } else {
                    // The parent is allowed to intercept again. touchFlag becomes false, so
                    // dismissBuoys drops the tentative column, and the still-pending runnable's
                    // checkMove finds touchFlag false and does nothing.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touchFlag = flag;
                    dismissBuoys();
                    return super.onTouchEvent(event);
                }
            } else {
                // Staying in the same column keeps the gesture from the parent only once the hold
                // has completed.
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return super.onTouchEvent(event);
            }
        } else {
            // Release, cancel and any other action end the gesture: all state is reset, the
            // pending hold check is removed, and the bubble is cleared.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
            return super.onTouchEvent(event);
        }
    }

    /**
     * Clears the selection only when no hold is in progress, and always leaves touchFlag false, so
     * a later call does clear it.
     */
    private void dismissBuoys() {
        if (!touchFlag && buoysIndex != -1) {
            buoysIndex = -1;
            invalidate();
        }
        touchFlag = false;
    }

    /**
     * Runs 500 ms after a press; if the press is still held, it switches to selection mode and
     * redraws to show the bubble for buoysIndex.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    private static class MyRunnable implements Runnable {
        /**
         * run does nothing once the view has been garbage-collected.
         */
        private final WeakReference<HrvIndexWeekView> reference;

        MyRunnable(HrvIndexWeekView hrvIndexWeekView) {
            reference = new WeakReference<HrvIndexWeekView>(hrvIndexWeekView);
        }


        @Override
        public void run() {
            HrvIndexWeekView hrvIndexWeekView = reference.get();
            if (hrvIndexWeekView != null) {
                hrvIndexWeekView.checkMove();
            }
        }
    }

    /**
     * The x position uses the same column formula as the date labels and the bubble. For y, a
     * value of 100 sits on the top guide line, and each unit below 100 moves down itemHeight
     * pixels.
     */
    private Point getPoint(int index, int value) {
        Point point = new Point();
        point.x = (int) (leftWidth + itemWidth / 2 + itemPadding + index * (itemWidth + itemPadding * 2));
        // Values above 100 are drawn on the top line and values below 20 at 20; for example, with
        // itemHeight 5 px, a value of 70 lands 150 px below the 100 line.
        value = value > 100 ? 100 : (value < 20 ? 20 : value);
        point.y = (int) (topHeight + topHeight2 + buoysHeigh + (100 - value) * itemHeight);
        return point;
    }
}
