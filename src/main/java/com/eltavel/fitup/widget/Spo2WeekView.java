/*
 * Draws a seven-day blood-oxygen chart: a left scale from 70 to 100, a date under each of seven
 * columns, a bar with round caps for each interval of each day, and a tooltip (buoy) showing one
 * day's date, max and min. setData supplies the list and start date, onMeasure derives column
 * spacing and the unit row height, and onDraw maps values to y through getY. ACTION_DOWN picks the
 * column under the finger and posts a runnable for 500 ms later. If the finger is still down then,
 * checkMove sets flag and redraws, and later moves slide the selection while the parent is kept
 * from intercepting. Otherwise a column-changing move, an up or a cancel hides the buoy.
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

public class Spo2WeekView extends View {
    private String tag = "RateWeekView2";
    private Context context;

    //文本颜色
    private int textColor;
    //线的颜色
    private int lineColor;
    //值的颜色
    private int valueColor;
    //均值线的颜色
    private int avgColor;
    //圆点的颜色
    private int pointColor;
    //空状态颜色
    private int emptyColor;
    //浮标颜色
    private int thumbColor;
    //浮标背景色
    private int thumbBgColor;

    //顶部边距
    private float topHeight;
    //底部边距
    private float bottomHeight;
    //左侧宽度
    private float leftWidth;
    //view宽
    private float width;
    //view高
    private float height;

    //每条数据的宽高
    private float itemWidth;
    /**
     * Height of one vertical unit. The plot band (view height minus buoy area and both margins) is
     * split into 50 units, and getY spends 30 of them on 90–100 and 20 on 70–90.
     */
    private float itemHeight;
    //item的间隔
    private float itemPadding;
    //圆点半径
    private float radius;

    //画线
    private Paint linePaint;
    //画线均值线
    private Paint avgPaint;
    //画圆点
    private Paint pointPaint;

    //画文本
    private Paint textPaint;
    //画值的数据
    private Paint valuePaint;

    //画空状态
    private Paint emptyPaint;

    //画浮标及文字
    private Paint thumbPaint;
    //画浮标背景色
    private Paint thumbBgPaint;

    //开始日期
    private String beginDate = "2017-08-01";
    //数据列表
    private List<Spo2StatisticsBean> spo2s;

    //浮标展示区域高
    private float buoysHeigh;
    //浮标展示区域宽
    private float buoysWidth;
    //浮标的索引
    private int buoysIndex = -1;

    //左侧最大值
    private int max = 100;
    //左侧最小值
    private int min = 70;

    //是否有动作
    private boolean touchFlag;

    //按住一段时间后可滑动切换浮标
    private boolean flag;

    public Spo2WeekView(Context context) {
        this(context, null);
    }

    public Spo2WeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Spo2WeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
        this.context = context;
    }

    //设置文本的颜色
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);

        invalidate();
    }

    //设置线的颜色
    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        linePaint.setColor(lineColor);

        invalidate();
    }

    //设置值的颜色
    public void setValueColor(int valueColor) {
        this.valueColor = valueColor;
        valuePaint.setColor(valueColor);

        invalidate();

    }

    //设置均值线的颜色
    public void setAvgColor(int avgColor) {
        this.avgColor = avgColor;
        avgPaint.setColor(avgColor);

        invalidate();
    }

    //设置圆点的颜色
    public void setPointColor(int pointColor) {
        this.pointColor = pointColor;
        pointPaint.setColor(pointColor);

        invalidate();

    }

    //设置空状态颜色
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
     * The list is read by position, with index 0 drawn in the first column, and beginDate is kept
     * when null is passed. buoysIndex is reset so a stale selection cannot point into the new
     * list. itemHeight is recomputed from the last measured height, so before the first measure it
     * is wrong until onMeasure runs.
     */
    public void setData(List<Spo2StatisticsBean> spo2s, String beginDate) {
        this.spo2s = spo2s;
        if (beginDate != null)
            this.beginDate = beginDate;

        this.itemHeight = (this.height - buoysHeigh - topHeight - bottomHeight) / 50;
        buoysIndex = -1;

        invalidate();
    }

    /**
     * Colours come from the HrvWeekView styleable by raw index, falling back to colour resources.
     * Sizes are converted from dp and sp. Each Paint is built once here, and the colour setters
     * later only recolour it.
     */
    private void init(Context context, AttributeSet attrs) {
        //载入风格
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HrvWeekView);
        //载入文本颜色
        textColor = typedArray.getColor(4, getResources().getColor(R.color.nor_cl_hrv_week_text));
        //载入线的颜色
        lineColor = typedArray.getColor(2, getResources().getColor(R.color.nor_cl_hrv_week_line));
        //载入值的颜色
        valueColor = typedArray.getColor(7, getResources().getColor(R.color.nor_cl_hrv_week_value));
        //均值线的颜色
        avgColor = typedArray.getColor(0, getResources().getColor(R.color.nor_cl_hrv_week_avg));
        // 载入圆点的颜色
        pointColor = typedArray.getColor(3, getResources().getColor(R.color.nor_cl_hrv_week_point));
        //空状态的颜色
        emptyColor = typedArray.getColor(1, getResources().getColor(R.color.nor_cl_hrv_week_empty));
        //浮标颜色
        thumbColor = typedArray.getColor(5, getResources().getColor(R.color.nor_cl_hrv_week_thumb));
        //浮标颜色背景色
        thumbBgColor = typedArray.getColor(6, getResources().getColor(R.color.nor_cl_hrv_week_thumb_bg));
        //释放
        typedArray.recycle();

        //View的上边距
        topHeight = ScreenUtil.dip2px(context, 5);
        //View的左边距
        leftWidth = ScreenUtil.dip2px(context, 30);
        //View的下侧的边距
        bottomHeight = ScreenUtil.dip2px(context, 20);

        //浮标区域高
        buoysHeigh = ScreenUtil.dip2px(context, 34);

        //浮标宽
        TypedValue driverTyed = new TypedValue();
        // The dimension is read as a raw float resource and then converted as dp, so the resource
        // must hold a plain float value.
        this.getResources().getValue(R.dimen.spo2_month_buoys_width2, driverTyed, true);
        buoysWidth = ScreenUtil.dip2px(context, driverTyed.getFloat());

        //每条数据的宽
        itemWidth = ScreenUtil.dip2px(context, 7);

        //圆点半径
        this.radius = itemWidth / 2;

        //文本画笔
        textPaint = new Paint();
        //设置抗锯齿
        textPaint.setAntiAlias(true);
        //文本颜色
        textPaint.setColor(textColor);
        //文本大小
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.4f));

        //线画笔
        linePaint = new Paint();
        //设置抗锯齿
        linePaint.setAntiAlias(true);
        //线的颜色
        linePaint.setColor(lineColor);

        //线的粗度
        TypedValue lineTyed = new TypedValue();
        // The stroke width comes the same way: a float resource treated as dp.
        this.getResources().getValue(R.dimen.height_driver, lineTyed, true);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, lineTyed.getFloat()));

        //值
        valuePaint = new Paint();
        //设置抗锯齿
        valuePaint.setAntiAlias(true);
        //值得颜色
        valuePaint.setColor(valueColor);
        //充实
        valuePaint.setStyle(Paint.Style.FILL);

        //均值线
        avgPaint = new Paint();
        //设置抗锯齿
        avgPaint.setAntiAlias(true);
        //均值线的颜色
        avgPaint.setColor(avgColor);
        //填充
        avgPaint.setStyle(Paint.Style.FILL);
        //均值的线的粗
        avgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1.5f));

        //圆点
        pointPaint = new Paint();
        //设置抗锯齿
        pointPaint.setAntiAlias(true);
        //圆点的颜色
        pointPaint.setColor(pointColor);
        //充实
        pointPaint.setStyle(Paint.Style.FILL);

        //空状态画笔及颜色
        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));

        //浮标画笔及颜色
        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(thumbColor);

        //点击的线画笔及颜色
        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(thumbBgColor);
        thumbBgPaint.setStyle(Paint.Style.FILL);
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));

        // One runnable instance is reused so that removeCallbacks in onTouchEvent cancels exactly
        // what ACTION_DOWN posted.
        runnable = new MyRunnable(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.width = MeasureSpec.getSize(widthMeasureSpec);
        this.height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);

        // Each of the seven columns is a bar of itemWidth with itemPadding on both sides, so the
        // width right of the labels minus seven bars is split into 14 half-gaps. For example,
        // width 330, leftWidth 30 and itemWidth 7 give (330-30-49)/14 ≈ 17.9, a column pitch of
        // about 42.9.
        itemPadding = (width - leftWidth - itemWidth * 7) / 14;

        // Recomputed here as well as in setData because it depends on the measured height.
        this.itemHeight = (this.height - buoysHeigh - topHeight - bottomHeight) / 50;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //画左侧尺寸
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.4f));
        textPaint.setTypeface(null);
        // Labels are right-aligned 5dp left of the plot, with the baseline 4dp below the matching
        // grid line. The same layout is used for all four labels.
        canvas.drawText(max + "", leftWidth - textPaint.measureText(max + "") - ScreenUtil.dip2px(context, 5), topHeight + buoysHeigh + ScreenUtil.dip2px(context, 4), textPaint);
        canvas.drawLine(leftWidth, topHeight + buoysHeigh, width, topHeight + buoysHeigh, linePaint);

        canvas.drawText(min + "", leftWidth - textPaint.measureText(min + "") - ScreenUtil.dip2px(context, 5), height - bottomHeight + ScreenUtil.dip2px(context, 4), textPaint);
        canvas.drawLine(leftWidth, height - bottomHeight, width, height - bottomHeight, linePaint);

        // 98 and 90 sit at 6 and 30 units, the y values getY gives: (100-98)*3 = 6 and (100-90)*3
        // = 30.
        canvas.drawText(98 + "", leftWidth - textPaint.measureText(98 + "") - ScreenUtil.dip2px(context, 5), topHeight + buoysHeigh + 6 * itemHeight + ScreenUtil.dip2px(context, 4), textPaint);
        canvas.drawText(90 + "", leftWidth - textPaint.measureText(90 + "") - ScreenUtil.dip2px(context, 5), topHeight + buoysHeigh + 30 * itemHeight + ScreenUtil.dip2px(context, 4), textPaint);

        //画底部日期
        for (int i = 0; i < 7; i++) {
            String date = DateUtil.getMonthDay(this.beginDate, i);
            // Centre of column i is leftWidth + itemPadding + itemWidth/2 + pitch*i, the same x
            // getPoint and the buoy use, so each date is centred under its bar.
            canvas.drawText(date, leftWidth + itemPadding + itemWidth / 2 + (2 * itemPadding + itemWidth) * i - textPaint.measureText(date) / 2, height - bottomHeight + ScreenUtil.dip2px(context, 18), textPaint);
        }

        if (spo2s != null && spo2s.size() > 0) {
            // At most seven days are drawn, whatever the list length.
            int length = spo2s.size() > 7 ? 7 : spo2s.size();

            for (int i = 0; i < length; i++) {
                Spo2StatisticsBean spo2Item = spo2s.get(i);
                List<Spo2IntervalBean> intervals = spo2Item.getValues();
                if (intervals != null) {
                    for (Spo2IntervalBean interval : intervals) {
                        // The high value goes into min and the low value into max, so minPoint is
                        // the upper end (smaller y). That keeps the RectF top above its bottom.
                        // Intervals with either end at zero or below are skipped.
                        int min = interval.getHighValue();
                        int max = interval.getLowValue();
                        if (min > 0 && max > 0) {
                            Point minPoint = getPoint(i, min);
                            Point maxPoint = getPoint(i, max);
                            //画柱状
                            canvas.drawRect(new RectF(minPoint.x - radius, minPoint.y, maxPoint.x + radius, maxPoint.y), valuePaint);
                            //画圆点
                            canvas.drawCircle(minPoint.x, minPoint.y, radius, valuePaint);
                            // The two circles of radius itemWidth/2 cap the bar so it ends round
                            // at both values.
                            canvas.drawCircle(maxPoint.x, maxPoint.y, radius, valuePaint);
                        }
                    }
                }
            }

            //画浮标
            if (buoysIndex != -1 && buoysIndex < spo2s.size()) {
                Spo2StatisticsBean bean = spo2s.get(buoysIndex);
                int max = bean.getMaxValue();
                int min = bean.getMinValue();

                //画第一根线、第三根线
                canvas.drawLine(leftWidth + itemWidth / 2 + itemPadding + (2 * itemPadding + itemWidth) * buoysIndex, buoysHeigh, leftWidth + itemWidth / 2 + itemPadding + (2 * itemPadding + itemWidth) * buoysIndex, getY(max) - radius - ScreenUtil.dip2px(context, 1), thumbBgPaint);
                canvas.drawLine(leftWidth + itemWidth / 2 + itemPadding + (2 * itemPadding + itemWidth) * buoysIndex, getY(min) + radius + ScreenUtil.dip2px(context, 1), leftWidth + itemWidth / 2 + itemPadding + (2 * itemPadding + itemWidth) * buoysIndex, height - bottomHeight, thumbBgPaint);

                //画浮标的背景
                float buoysCenter = leftWidth + itemWidth / 2 + itemPadding + (2 * itemPadding + itemWidth) * buoysIndex;
                // The tooltip centre is clamped so the whole buoysWidth box stays between
                // leftWidth and the right edge. A selected first column near the labels shifts the
                // box right rather than clipping it.
                if (buoysCenter < (leftWidth + buoysWidth / 2)) {
                    buoysCenter = leftWidth + buoysWidth / 2;
                } else if (buoysCenter > (width - buoysWidth / 2)) {
                    buoysCenter = width - buoysWidth / 2;
                }
                canvas.drawRoundRect(new RectF(buoysCenter - buoysWidth / 2, 0, buoysCenter + buoysWidth / 2, buoysHeigh), ScreenUtil.dip2px(context, 6.7f), ScreenUtil.dip2px(context, 6.7f), thumbBgPaint);

                //画浮标上的日期
                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                // The date, the separator at 43.3dp, the max block at about 53dp and the min block
                // at about 106dp are all offsets from the tooltip's left edge. Changing buoysWidth
                // therefore does not move them.
                canvas.drawText(DateUtil.formatMd(DateUtil.getDate(bean.getTime())), buoysCenter - buoysWidth / 2 + ScreenUtil.dip2px(context, 10), ScreenUtil.dip2px(context, 21), thumbPaint);

                //画分隔线
                canvas.drawLine(buoysCenter - buoysWidth / 2 + ScreenUtil.dip2px(context, 43.3f), ScreenUtil.dip2px(context, 10), buoysCenter - buoysWidth / 2 + ScreenUtil.dip2px(context, 43.3f), ScreenUtil.dip2px(context, 24), thumbPaint);

                //画选中的第一个(最大)的标题
                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                canvas.drawText(context.getString(R.string.app_hrv_max), buoysCenter - buoysWidth / 2 + ScreenUtil.dip2px(context, 53.3f), ScreenUtil.dip2px(context, 12), thumbPaint);

                //画选中的第一个(最大)的值
                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 17.6f));
                thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                // A max of zero or below shows "--" instead of a percentage.
                canvas.drawText(max > 0 ? context.getString(R.string.app_percent_pre) + max + context.getString(R.string.app_percent_suf) : "--", buoysCenter - buoysWidth / 2 + ScreenUtil.dip2px(context, 52.3f), ScreenUtil.dip2px(context, 30), thumbPaint);

                //画选中的第二个(最小)的标题
                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                canvas.drawText(context.getString(R.string.app_hrv_min), buoysCenter - buoysWidth / 2 + ScreenUtil.dip2px(context, 106.3f), ScreenUtil.dip2px(context, 12), thumbPaint);

                //画选中的第二个(最小)的值
                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 17.6f));
                thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                // The min value follows the same rule, with "--" for zero or below.
                canvas.drawText(min > 0 ? context.getString(R.string.app_percent_pre) + min + context.getString(R.string.app_percent_suf) : "--", buoysCenter - buoysWidth / 2 + ScreenUtil.dip2px(context, 105.3f), ScreenUtil.dip2px(context, 30), thumbPaint);
            }

        } else {
            // The empty-state text is centred horizontally and placed in the middle of the plot
            // band, 7dp down to allow for the baseline.
            String emptyText = context.getResources().getString(R.string.app_empty_spo2);
            canvas.drawText(emptyText, width / 2 - emptyPaint.measureText(emptyText) / 2, topHeight + buoysHeigh + (height - topHeight - buoysHeigh - bottomHeight) / 2 + ScreenUtil.dip2px(context, 7), emptyPaint);
        }
    }

    private MyRunnable runnable;

    /**
     * ACTION_DOWN always returns true so the later move and up events of the gesture reach this
     * view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchFlag = true;

            float x = event.getX();
            if (x < leftWidth) {
                x = leftWidth;
            } else if (x > width) {
                x = width;
            }

            // The column index is the distance past the labels divided by the column pitch. With a
            // pitch of 42.9, x = 130 gives 100/42.9 ≈ 2.3, which is column 2.
            int tempIndex = (int) ((x - leftWidth) / ((2 * itemPadding + itemWidth)));
            //赋值
            if (tempIndex != buoysIndex && spo2s != null && spo2s.size() > 0) {
                if (tempIndex < spo2s.size()) {
                    Spo2StatisticsBean bean = spo2s.get(tempIndex);
                    // Only days with a positive max can be selected. No redraw happens here; the
                    // buoy shows when checkMove invalidates after the delay.
                    if (bean != null && bean.getMaxValue() > 0) {
                        buoysIndex = tempIndex;

                        // This posts a delayed checkMove. The buoy appears and sliding is enabled
                        // only if the press lasts 500 ms without an up, cancel or column-changing
                        // move.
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

            int tempIndex = (int) ((x - leftWidth) / ((2 * itemPadding + itemWidth)));
            //赋值
            if (tempIndex != buoysIndex) {
                //滚动
                if (flag) {
                    // After the long press the parent is kept from scrolling, so horizontal drags
                    // move the selection across days.
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                    //更新浮标
                    if (spo2s != null && spo2s.size() > 0) {
                        if (tempIndex != buoysIndex && tempIndex < spo2s.size()) {
                            Spo2StatisticsBean bean = spo2s.get(tempIndex);
                            if (bean != null && bean.getMaxValue() > 0) {
                                buoysIndex = tempIndex;

                                invalidate();
                            }
                        }
                    }
                } else {
                    // Before the long press, moving into another column counts as a scroll of the
                    // parent. Clearing touchFlag makes the pending checkMove do nothing, and
                    // dismissBuoys then clears the selection.
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                    touchFlag = flag;
                    dismissBuoys();
                    return super.onTouchEvent(event);
                }

            } else {
                // A move within the same column keeps the gesture, claiming it only if the long
                // press already happened.
                if (flag) {
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                } else {
                    return super.onTouchEvent(event);
                }
            }
        } else {
            // Up, cancel and any other action end the gesture: the pending runnable is removed,
            // both flags are cleared and the buoy is hidden.
            this.getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
            return super.onTouchEvent(event);
        }
        return true;
    }

    /**
     * x is the column centre, truncated to int, and y comes from getY.
     */
    private Point getPoint(int index, int value) {
        Point point = new Point();
        point.x = (int) (leftWidth + itemWidth / 2 + itemPadding + (2 * itemPadding + itemWidth) * index);
        point.y = getY(value);
        return point;
    }

    //计算y坐标
    private int getY(int value) {
        if (value < 70) {
            return (int) (topHeight + buoysHeigh + 50 * itemHeight);
        } else if (value > 100) {
            return (int) (topHeight);

        } else {
            return value >= 90 ? (int) (topHeight + buoysHeigh + (100 - value) * 3 * itemHeight) : (int) (topHeight + buoysHeigh + (120 - value) * itemHeight);
        }
    }

    /**
     * This runs from the runnable. touchFlag is still true only if no up, cancel or
     * column-changing move came since ACTION_DOWN.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            invalidate();
        }

    }

    /**
     * The selection clears only when touchFlag is already false, and touchFlag is reset in every
     * case, so a later call in the same gesture clears it.
     */
    private void dismissBuoys() {
        if (!touchFlag && buoysIndex != -1) {
            buoysIndex = -1;

            invalidate();
        }

        touchFlag = false;
    }

    /**
     * The view is held through a WeakReference, so a posted but not yet run callback does not
     * strongly reference it. If the view is gone, run does nothing.
     */
    private static class MyRunnable implements Runnable {
        private final WeakReference<Spo2WeekView> mActivity;

        MyRunnable(Spo2WeekView activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            Spo2WeekView activity = mActivity.get();
            if (activity != null) {
                activity.checkMove();
            }
        }
    }
}
