/*
 * Draws a 24-hour heart-rate chart and, while a finger is down, a floating box with the touched
 * hour's figures. onMeasure sets the hour spacing and the pixels per bpm. setHrbs supplies the
 * hourly beans and the y range, and getPoint maps a rate and an hour to canvas coordinates.
 * onTouchEvent only records which hour slot is under the finger. onDraw turns that slot into a
 * list index and draws the box, so the index is always resolved during drawing. The colour setters
 * change a field or paint and then redraw.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.HrStatisticsBean;
import com.eltavel.fitup.utils.BitmapUtil;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.util.Date;
import java.util.List;

/**
 * 心率 手指点击移动查看数据
 */
public class HeartRateLandTouchView3 extends View {
    private final String tag = "HeartRateLandView";
    // 背景颜色
    private int bgColor;
    // 最大值 最小值 和标注的文字颜色
    private int textColor;
    // 空数据的颜色
    private int emptyColor;
    // 顶部横线的颜色
    private int lineColor;
    // 平均的心率颜色
    private int avgColor;
    // 平均的心率背景颜色
    private int avgBgColor;
    // 触摸的数据背景颜色文字颜色
    private int thumbColor;
    // 触摸的数据背景颜色背景颜色
    private int thumbBgColor;
    // 数据点的颜色
    private int valueColor;
    /**
     * Hour slot 0..23 under the finger, set by onTouchEvent; -1 means no touch.
     */
    private int touchPos = -1;
    /**
     * Index into hrbs of the bean for touchPos, found during onDraw; -1 when the touched hour has
     * no bean with a positive average.
     */
    private int touchIndex = -1;

    private float width;
    private float height;
    private int highestRate = 195;
    /**
     * Top and bottom of the y axis in bpm; these defaults stay in use until setHrbs replaces them.
     */
    private float max = 160, min = 40;
    private List<HrStatisticsBean> hrbs;
    private float averageRate = 0f;
    /**
     * Horizontal spacing between hour points in px, set in onMeasure; it stays 0 until the first
     * measure.
     */
    private float eachWidth ;// 每一个的宽度
    /**
     * Vertical px per bpm: plot height divided by (max - min), so max must exceed min or the
     * divisor is zero.
     */
    private float eachHeight;//格高
    private Bitmap avgBitmap;// 平均数据点的bitmap

    private float touchPadding ;// 留出边距
    private float leftTextWidth ;// 左边文字所占的宽度 40dp
    private float topHeight ;// 顶部距离 39dp
    private float bottomTextHeight;// 底部文字所占的高度 57dp
    private float radius ;//点的半径 3dp

    private Paint textPaint;
    private Paint mPaint;
    private Paint averagePaint; // 平均心率的画笔
    private Paint emptyPaint;
    private Paint linePaint; // 连接心率数据点的画笔
    private Paint valuePaint; // 心率数据点的画笔
    private Paint thumbBgPaint; //触摸时的背景画笔
    private Paint thumbTextPaint; //触摸时的文字画笔
    private Paint pointPaint;//触摸点的画笔
    private float thumbWidth;
    private float thumbHeight;
    private final Context context;

    public HeartRateLandTouchView3(Context context) {
        super(context);
        this.context = context;
        init(context,null);
    }

    public HeartRateLandTouchView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context,attrs);
    }

    public HeartRateLandTouchView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context,attrs);
    }
    /**
     * bgColor is only read when punching the centres of the average points in onDraw, not for the
     * view background.
     */
    public void setBgColor(int bgColor){
        this.bgColor = bgColor;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setEmptyColor(int emptyColor) {
        this.emptyColor = emptyColor;
        emptyPaint.setColor(emptyColor);
        invalidate();
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        mPaint.setColor(lineColor);
        invalidate();
    }

    public void setAvgColor(int avgColor) {
        this.avgColor = avgColor;
        invalidate();
    }

    public void setAvgBgColor(int avgBgColor) {
        this.avgBgColor = avgBgColor;
        averagePaint.setColor(avgBgColor);
        invalidate();
    }

    public void setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
        thumbTextPaint.setColor(thumbColor);
        invalidate();
    }

    public void setThumbBgColor(int thumbBgColor) {
        this.thumbBgColor = thumbBgColor;
        thumbBgPaint.setColor(thumbBgColor);
        invalidate();
    }

    /**
     * onDraw resets valuePaint from valueColor on every pass, because its third data pass switches
     * that paint to bgColor.
     */
    public void setValueColor(int valueColor) {
        this.valueColor = valueColor;
        valuePaint.setColor(valueColor);
        invalidate();
    }

    /**
     * The Drawable must be a BitmapDrawable; any other type fails the cast with a
     * ClassCastException.
     */
    public void setAvgBitmap(Drawable avgBitmap) {
        this.avgBitmap = ((BitmapDrawable)avgBitmap).getBitmap();
        invalidate();
    }

    /**
     * The int max and min parameters hide the fields, so eachHeight uses the new range but the
     * height from the last measure. If this runs before the first layout, height is 0 and
     * onMeasure recomputes eachHeight later. The touch state is cleared because old indices would
     * point into the previous list.
     */
    public void setHrbs(List<HrStatisticsBean> hrbs, float ave,int max,int min,int highest) {
        this.hrbs = hrbs;
        this.averageRate = ave;
        this.max = max;
        this.min = min;
        this.highestRate = highest;
        this.eachHeight = (height - topHeight - bottomTextHeight) / (max-min);
        touchPos = -1;
        touchIndex = -1;
        invalidate();
    }
    /**
     * Clears the touch state so the next onDraw draws no box; onTouchEvent calls this on UP and
     * CANCEL.
     */
    private void dismissBuoys() {
        touchPos = -1;
        touchIndex = -1;
        invalidate();
    }
    private void init(Context context, AttributeSet attrs) {
        // The numeric indices 0..9 are positions in the R.styleable.HeartRateLandTouchView array,
        // so they must match the order of its attributes. Each colour falls back to a colour
        // resource when the attribute is absent.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HeartRateLandTouchView);
        bgColor = array.getColor(3,getResources().getColor(R.color.nor_cl_hr_bg));
        textColor = array.getColor(6,getResources().getColor(R.color.nor_cl_hr_text));
        emptyColor = array.getColor(4,getResources().getColor(R.color.nor_cl_hr_empty));
        lineColor = array.getColor(5,getResources().getColor(R.color.nor_cl_hr_head_line));
        avgColor = array.getColor(0,getResources().getColor(R.color.nor_cl_hr_avg));
        avgBgColor = array.getColor(1,getResources().getColor(R.color.nor_cl_hr_avg_bg));
        thumbColor = array.getColor(7,getResources().getColor(R.color.nor_cl_hr_thumb));
        thumbBgColor = array.getColor(8,getResources().getColor(R.color.nor_cl_hr_thumb_bg));
        valueColor = array.getColor(9,getResources().getColor(R.color.nor_cl_hr_value));
        // The icon for the average line comes from attribute 2, or from R.drawable.tag when none
        // is given.
        BitmapDrawable bb  = (BitmapDrawable) array.getDrawable(2);
        if (bb != null) {
            this.avgBitmap = bb.getBitmap();
        }else {
            avgBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.tag);
        }
        // The TypedArray is recycled only after all reads, since it cannot be read after recycle.
        array.recycle();
        // All layout margins are converted from dp to px once here and reused by onMeasure, onDraw
        // and getPoint.
        touchPadding = ScreenUtil.dip2px(context,3);
        leftTextWidth = ScreenUtil.dip2px(context,40); ;
        topHeight = ScreenUtil.dip2px(context,39); ;
        bottomTextHeight = ScreenUtil.dip2px(context,57);
        radius = ScreenUtil.dip2px(context,3);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtil.sp2px(context,13.6f));

        Paint mPaintDottedLine = new Paint();
        mPaintDottedLine.setAntiAlias(true);
        mPaintDottedLine.setStyle(Paint.Style.FILL);
        RectF mRect = new RectF();
        mRect.left = leftTextWidth;
        mRect.right = width;
        mRect.top = topHeight;
        mRect.bottom = height - bottomTextHeight;

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setPathEffect(new CornerPathEffect(10));
        linePaint.setColor(getResources().getColor(R.color.colorBlack));
        linePaint.setAlpha(0);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context,5));

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(lineColor);
        TypedValue typedValue1 =new TypedValue();
        getResources().getValue(R.dimen.height_driver,typedValue1,true);
        // The divider thickness comes from a float dimen resource read as a raw value, then
        // converted with dip2px.
        mPaint.setStrokeWidth(ScreenUtil.dip2px(context,typedValue1.getFloat()));

        averagePaint = new Paint();
        averagePaint.setAntiAlias(true);
        averagePaint.setColor(avgBgColor);
        averagePaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        averagePaint.setStyle(Paint.Style.FILL);
        averagePaint.setStrokeWidth(ScreenUtil.dip2px(context,1));

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context,23.1f));

        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(thumbBgColor);
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context,1.3f));

        TypedValue typedValue =new TypedValue();
        getResources().getValue(R.dimen.hr_month_buoys_width2,typedValue,true);
        // The box width also comes from a raw dimen value. It is used in onDraw to keep the box
        // inside the plot horizontally.
        thumbWidth = ScreenUtil.dip2px(context,typedValue.getFloat());
        thumbHeight = ScreenUtil.dip2px(context,34);
        thumbTextPaint = new Paint();
        thumbTextPaint.setAntiAlias(true);
        thumbTextPaint.setColor(thumbColor);

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);

        valuePaint= new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(valueColor);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view takes whatever size its parent offers in both directions, without a
        // wrap-content fallback.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        // There are 23 gaps for 24 hour points, so hour 23 lands exactly at width - touchPadding.
        // For example, width 1000, leftTextWidth 120 and touchPadding 9 give (1000-120-18)/23 ≈
        // 37.48 px, and hour 23 sits at 129 + 23·37.48 ≈ 991.
        eachWidth = (width - leftTextWidth - 2 * touchPadding) / 23f;
        // Plot height over the bpm range. With height 600, top 117, bottom 171, max 160 and min
        // 40, this gives 312/120 = 2.6 px per bpm.
        eachHeight = (height - topHeight - bottomTextHeight) / (max-min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 画顶部和底部的文字
        textPaint.setColor(textColor);
        // The max and min labels are right-aligned to leftTextWidth minus 5.7dp, at the top and
        // bottom axis lines. textPaint's colour is reset above on every draw because the average
        // label later switches it to avgColor.
        canvas.drawText("" + (int) max, leftTextWidth - textPaint.measureText("" + (int) max) - ScreenUtil.dip2px(context,5.7f), topHeight + ScreenUtil.dip2px(context,4), textPaint);
        canvas.drawText("" + (int) min, leftTextWidth - textPaint.measureText("" + (int) min) - ScreenUtil.dip2px(context,5.7f), height - bottomTextHeight + ScreenUtil.dip2px(context,4), textPaint);

        // Hours 0 and 23 get dots instead of labels. Every fourth hour from 4 to 20 gets a centred
        // "HH:00" label, zero-padded below 10 (for example "04:00").
        for (int i = 0; i < 24; i++) {
            if (i == 0) {
                canvas.drawCircle(leftTextWidth + touchPadding + ScreenUtil.dip2px(context,1.5f), height - bottomTextHeight / 2f + ScreenUtil.dip2px(context,4), ScreenUtil.dip2px(context,1.5f), textPaint);
            } else if (i == 23) {
                canvas.drawCircle(width - touchPadding - ScreenUtil.dip2px(context,1.5f), height - bottomTextHeight / 2f + ScreenUtil.dip2px(context,4), ScreenUtil.dip2px(context,1.5f), textPaint);
            } else if (i % 4 == 0) {
                String text;
                if (i < 10){
                    text = "0"+ i +":00";
                }else {
                    text = +i +":00";
                }
                canvas.drawText(text, leftTextWidth + touchPadding + i * eachWidth - textPaint.measureText(text) / 2, height - bottomTextHeight / 2f + ScreenUtil.dip2px(context,8), textPaint);
            }
        }

        // 画坐标的两条横线
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(getResources().getColor(R.color.colorNormal));
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context,2));
        // Both horizontal axis lines use mPaint, so setLineColor controls them.
        canvas.drawLine(leftTextWidth + touchPadding, topHeight, width - touchPadding, topHeight, mPaint);
        canvas.drawLine(leftTextWidth + touchPadding, height - bottomTextHeight, width - touchPadding, height - bottomTextHeight, mPaint);

        // 画心率的数据 没有数据的时候显示空白
        if (hrbs != null && hrbs.size() > 0) {
            Point point;
            int size = 0;
            // Only the first 24 beans are plotted, one per hour slot at most.
            if (hrbs.size()> 24){
                size = 24;
            }else {
                size =  hrbs.size();
            }
            // 画数据 先画数据点
            valuePaint.setColor(valueColor);
            Point lastPoint;
            // First pass: every positive raw reading of each bean becomes a dot in valueColor at
            // the hour of the bean's timestamp. Readings of 0 or below are skipped.
            for (int i = 0; i < size; i++) {
                HrStatisticsBean hrBean = hrbs.get(i);
                Date date = new Date();
                date.setTime(hrBean.getTime());
                int hour = date.getHours();
                for (Integer v : hrBean.getRates()) {
                    if(v>0) {
                        point = getPoint(v, hour);
                        canvas.drawCircle(point.x, point.y, radius, valuePaint);
                    }
                }
            }

            // 画数据，再画连接线
            lastPoint = null;
            // Second pass joins the averages of consecutive beans that have a positive average. A
            // bean with average 0 is skipped, so the line bridges straight across the empty hour
            // instead of breaking.
            for (int i = 0; i < size; i++) {
                HrStatisticsBean hrBean  = hrbs.get(i);
                int avgRate = hrBean.getAvgHr();
                if (avgRate > 0) {
                    Date date = new Date();
                    date.setTime(hrBean.getTime());
                    int hour = date.getHours();
                    point = getPoint(avgRate, hour);
                    if (lastPoint != null) {
                        canvas.drawLine(point.x, point.y, lastPoint.x, lastPoint.y, linePaint);
                        canvas.drawCircle(lastPoint.x, lastPoint.y, radius,linePaint);
                    }
                    canvas.drawCircle(point.x, point.y, radius, linePaint);
                    lastPoint = point;
                }
            }

            // 画数据点 再画一遍 防止覆盖
            valuePaint.setColor(bgColor);
            touchIndex = -1;
            for (int i = 0; i < size; i++) {
                HrStatisticsBean hrBean = hrbs.get(i);
                int avgRate = hrBean.getAvgHr();
                if (avgRate > 0) {
                    Date date = new Date();
                    date.setTime(hrBean.getTime());
                    int hour = date.getHours();
                    point = getPoint(avgRate, hour);
                    // touchIndex is found here during drawing, not in onTouchEvent; the buoy below
                    // depends on this pass running first. If several beans share the touched hour,
                    // the last one wins. Hours whose average is 0 never set it, so touching an
                    // empty hour leaves it at -1.
                    if (hour == touchPos) {
                        touchIndex = i;//保存时间位置
                    }
                    canvas.drawCircle(point.x, point.y, ScreenUtil.dip2px(context,2), valuePaint);
                }
            }


            // 画平均心率
            if (averageRate > min&&averageRate<max) {
                // The dashes are drawn by hand as 3dp segments, and only the even ones are drawn.
                // For example, a 862 px plot with 3dp = 9 px gives 95 segments, of which 48 are
                // drawn.
                int given = (int) (width - leftTextWidth - 2 * touchPadding) / ScreenUtil.dip2px(context,3);
                for (int i = 0; i < given; i++) {
                    if (i % 2 == 0) {
                        float startX = leftTextWidth + touchPadding + ScreenUtil.dip2px(context,3) * i;
                        float startY = topHeight + (max - averageRate) *eachHeight;
                        float stopX = leftTextWidth + touchPadding + ScreenUtil.dip2px(context,3) * (i + 1);
                        float stopY = topHeight + (max - averageRate) * eachHeight;
                        canvas.drawLine(startX, startY, stopX, stopY, averagePaint);
                    }
                }
                // The average icon is scaled by 1.3, placed just left of the plot and centred on
                // the average's y. The average value is then drawn in avgColor to its left.
                Bitmap scala = BitmapUtil.resizeBitmap(avgBitmap, 1.3f);
                canvas.drawBitmap(scala, leftTextWidth - scala.getWidth() - ScreenUtil.dip2px(context,1), topHeight + ( max - averageRate) * eachHeight - scala.getHeight() / 2.0f, textPaint);
                textPaint.setColor(avgColor);
                canvas.drawText("" + (int) averageRate, leftTextWidth - textPaint.measureText("" + (int) averageRate) - ScreenUtil.dip2px(context,8.7f), topHeight + ( max - averageRate) *eachHeight + ScreenUtil.dip2px(context,4), textPaint);
            }

            // 绘制触摸事件的文字和竖线
            if (touchPos >= 0 && touchPos < 24&&touchIndex>=0&&touchIndex<hrbs.size()) {
                HrStatisticsBean statisticsBeanTp = hrbs.get(touchIndex);
                //绘制两条竖线
                thumbBgPaint.setStyle(Paint.Style.FILL);
                Date date = new Date();
                date.setTime(statisticsBeanTp.getTime());
                int hour = date.getHours();
                Point thumbPoint = getPoint(statisticsBeanTp.getAvgHr(), hour);
                // The two vertical lines run from the box's bottom edge to the baseline. They
                // leave a 4dp gap above and below the touched point so the point stays visible.
                canvas.drawLine(leftTextWidth + touchPadding + hour* eachWidth, thumbHeight, leftTextWidth + touchPadding + hour * eachWidth, thumbPoint.y - ScreenUtil.dip2px(context,4), thumbBgPaint);
                canvas.drawLine(leftTextWidth + touchPadding + hour * eachWidth, thumbPoint.y + ScreenUtil.dip2px(context,4), leftTextWidth + touchPadding + hour * eachWidth, height - bottomTextHeight , thumbBgPaint);

                //点击的点画个偏色的点
                pointPaint.setColor(Color.parseColor("#fe5351"));
                canvas.drawCircle(thumbPoint.x, thumbPoint.y, ScreenUtil.dip2px(context,1) , pointPaint);

                //假如 点击的X位置处于左右的半个矩形框，显示在最左或者右侧
                float thumbRealX = leftTextWidth + touchPadding + hour * eachWidth;
                if (thumbRealX < (leftTextWidth + touchPadding + thumbWidth / 2)) {
                    thumbRealX = leftTextWidth + touchPadding + thumbWidth / 2;
                } else if (thumbRealX > (width - touchPadding - thumbWidth / 2)) {
                    thumbRealX = width - touchPadding - thumbWidth / 2;
                }

                RectF mRect = new RectF(thumbRealX - thumbWidth / 2, 0, thumbRealX + thumbWidth / 2, thumbHeight);
                thumbBgPaint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(mRect, ScreenUtil.dip2px(context,5.3f), ScreenUtil.dip2px(context,5.3f), thumbBgPaint);
                thumbTextPaint.setTextSize(ScreenUtil.sp2px(context,9.6f));
                // The box shows the bean's start time and that time plus one hour (3600·1000 ms)
                // on two lines.
                long startTime = hrbs.get(touchIndex).getTime();
                String time1 = DateUtil.formatHm(startTime);
                String time2 = DateUtil.formatHm(startTime + (3600L * 1000));
                canvas.drawText(time1, thumbRealX - thumbWidth / 2 + ScreenUtil.dip2px(context,10f), ScreenUtil.dip2px(context,12f), thumbTextPaint);
                canvas.drawText(time2, thumbRealX - thumbWidth / 2 + ScreenUtil.dip2px(context,10f), ScreenUtil.dip2px(context,28f), thumbTextPaint);

                canvas.drawLine(thumbRealX - thumbWidth / 2 + ScreenUtil.dip2px(context,45.3f), ScreenUtil.dip2px(context,10f), thumbRealX - thumbWidth / 2 + ScreenUtil.dip2px(context,45.3f), ScreenUtil.dip2px(context,24f), thumbTextPaint);

                thumbTextPaint.setTextSize(ScreenUtil.dip2px(context,8.8f));
                canvas.drawText(context.getString(R.string.app_hrv_max), thumbRealX - thumbWidth / 2 + ScreenUtil.dip2px(context,53.3f), ScreenUtil.dip2px(context,12f), thumbTextPaint);
                thumbTextPaint.setTextSize(ScreenUtil.dip2px(context,17.6f));
                thumbTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                int maxRate = statisticsBeanTp.getMax();
                // A max or min of 0 or below is shown as "--" instead of a number.
                canvas.drawText(maxRate > 0 ? "" + maxRate : "--", thumbRealX - thumbWidth / 2 + ScreenUtil.dip2px(context,52.3f), ScreenUtil.dip2px(context,30f), thumbTextPaint);

                thumbTextPaint.setTextSize(ScreenUtil.dip2px(context,8.8f));
                canvas.drawText(context.getString(R.string.app_hrv_min), thumbRealX - thumbWidth / 2 + ScreenUtil.dip2px(context,91.3f), ScreenUtil.dip2px(context,12f), thumbTextPaint);
                thumbTextPaint.setTextSize(ScreenUtil.dip2px(context,17.6f));
                thumbTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                int minRate = statisticsBeanTp.getMin();
                canvas.drawText(minRate > 0 ? "" + minRate : "--", thumbRealX - thumbWidth / 2 + ScreenUtil.dip2px(context,90.3f), ScreenUtil.dip2px(context,30f), thumbTextPaint);

                thumbTextPaint.setTextSize(ScreenUtil.dip2px(context,8.8f));
                canvas.drawText(context.getString(R.string.app_care_hrv_avg), thumbRealX - thumbWidth / 2 + ScreenUtil.dip2px(context,129.3f), ScreenUtil.dip2px(context,12f), thumbTextPaint);
                thumbTextPaint.setTextSize(ScreenUtil.dip2px(context,17.6f));
                thumbTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                // The unit label is offset by the measured width of the average text, so it
                // follows the number however many digits it has.
                float aveWidth = thumbTextPaint.measureText(""+statisticsBeanTp.getAvgHr());
                canvas.drawText(statisticsBeanTp.getAvgHr() + "", thumbRealX - thumbWidth / 2 + ScreenUtil.dip2px(context,128.3f), ScreenUtil.dip2px(context,30f), thumbTextPaint);
                thumbTextPaint.setTextSize(ScreenUtil.dip2px(context,8.8f));
                canvas.drawText(context.getString(R.string.app_limit_unit), thumbRealX - thumbWidth / 2 + aveWidth+ ScreenUtil.dip2px(context,131.3f), ScreenUtil.dip2px(context,30f), thumbTextPaint);

            }
        } else {
            // With a null or empty list, only the centred empty-data text is drawn, with no points
            // and no box.
            String emptyTxt = context.getResources().getString(R.string.app_empty_rate);
            canvas.drawText(emptyTxt, width / 2 - emptyPaint.measureText(emptyTxt) / 2, height / 2 +  ScreenUtil.dip2px(context,7), emptyPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stops parent views from intercepting the rest of this gesture, so horizontal drags keep
        // updating the box.
        getParent().requestDisallowInterceptTouchEvent(true);
        // The int cast truncates, so each hour's point is the left edge of its touch range. For
        // example, x = 300 with an origin of 129 and spacing 37.48 gives 4.56, so hour 4.
        // Positions outside the plot are clamped to 0 or 23.
        int position = (int) ((event.getX() - leftTextWidth - touchPadding) / eachWidth);

        if (position < 0) {
            position = 0;
        } else if (position > 23) {
            position = 23;
        }
        // A redraw is requested only when the slot changes, so small moves within one hour do not
        // redraw.
        if (touchPos != position) {
            touchPos = position;
            invalidate();
        }
         if(event.getAction() ==MotionEvent.ACTION_CANCEL||event.getAction() ==MotionEvent.ACTION_UP){
             dismissBuoys();
        }
        // Every event is consumed, including ACTION_DOWN, so the MOVE and UP events of the gesture
        // keep arriving here.
        return true;
    }

    /**
     * x comes from the hour alone. y is the rate's distance below max in px, clamped to the bottom
     * line below min and to the top line above max. For example, with top 117, max 160 and 2.6
     * px/bpm, a rate of 100 gives 117 + 60·2.6 = 273.
     */
    private Point getPoint(int value, int hour) {
        Point point = new Point();
        point.x = (int) (leftTextWidth + touchPadding + hour * eachWidth);
        if (value < min) {
            point.y = (int) (topHeight + (max - min) * eachHeight);
        } else if (value > max) {
            point.y = (int) (topHeight);
        } else {
            point.y = (int) (topHeight + (max - value) * eachHeight);
        }
        return point;
    }
}
