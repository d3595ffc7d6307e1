/*
 * Draws a seven-column weekly chart of rate readings, scaled between min and max, with labelled
 * top, middle and bottom grid lines and a date under each column. setData supplies the list, start
 * date, weekly average and scale. onMeasure derives column spacing and pixels per unit, and onDraw
 * maps values through getPoint to place each day's readings as dots and join the daily averages
 * with a line. Holding a press for 500 ms on a column with a valid average goes through the posted
 * MyRunnable and checkMove to show a floating panel with that day's max, min and average. The
 * panel then follows the finger across columns until the gesture ends, with flag, touchFlag and
 * buoysIndex carrying that state between onTouchEvent, checkMove, dismissBuoys and onDraw.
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
import com.eltavel.fitup.health.model.AvgRateBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class RateWeekView2 extends View {
    private String tag = RateWeekView2.class.getSimpleName();

    private MyRunnable runnable;
    /**
     * Posted with postDelayed from onTouchEvent as the long-press timer; it holds the view only
     * weakly, so a pending callback does nothing once the view has been collected.
     */
    private static class MyRunnable implements Runnable{
        private final WeakReference<RateWeekView2> reference;
        MyRunnable(RateWeekView2 view){
            reference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            RateWeekView2 view = reference.get();
            if(view != null){
                view.checkMove();
            }
        }
    }

    /**
     * True once the long press has fired in checkMove; while true, moves drag the panel and the
     * parent is kept from intercepting. Only the end of the gesture clears it.
     */
    private boolean flag;
    /**
     * True from ACTION_DOWN until the finger leaves its starting column or the gesture ends;
     * checkMove confirms a long press only while it is still true.
     */
    private boolean touchFlag;

    //View的宽高
    private float width;
    private float height;

    //String String的其实日期
    private String beginDate = "2017-08-01";
    /**
     * Only the first seven entries are drawn, entry w in column w, whose date label is beginDate
     * plus w days.
     */
    private List<AvgRateBean> arbs;
    /**
     * Shown in the top-right header only when positive and no panel is open.
     */
    private int avgRate = 0;

    /**
     * Top of the vertical scale; values above it are pinned to the top line by getPoint, just as
     * values below min are pinned to the bottom line.
     */
    private int max = 120;
    private int min = 40;

    //每个item的宽高
    private float itemWidth;
    /**
     * itemHeight is pixels per one unit of rate, not a column height; itemWidth is both the column
     * body width and the dot diameter.
     */
    private float itemHeight;

    //左边padding 顶部padding 底部padding
    private float leftWidth;
    private float topHeight;
    private float bottomHeight;

    //悬浮球的高度
    private float buoysHeigh;
    //悬浮球的宽度
    private float buoysWidth;

    //每个item两侧的间距
    private float itemPadding;

    //点的半径
    private float radius;

    //悬浮球所在的下标
    private int buoysIndex = -1;

    private Paint textPaint;
    private int textColor;

    private Paint linePaint;
    private int lineColor;

    private Paint valuePaint;
    private int valueColor;

    private Paint avgPaint;
    private int avgColor;

    private Paint pointPaint;
    private int pointColor;
    private Paint emptyPaint;

    private int emptyColor;

    private Paint thumbPaint;
    private int thumbColor;

    private int thumbBgColor;
    private Paint thumbBgPaint;

    public RateWeekView2(Context context) {
        this(context, null);
    }

    public RateWeekView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init runs before the context field is assigned, so init has to use its parameter rather than
     * the field.
     */
    public RateWeekView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
        this.context = context;
    }

    private final Context context;

    /**
     * Each color setter updates both the stored color and its paint, then invalidates so the
     * change appears on the next frame.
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

    //设置数据
    public void setData(List<AvgRateBean> arbs, String beginDate, int avgRate, int max, int min) {
        // The list is kept by reference, so later changes to it show up on the next redraw.
        this.arbs = arbs;
        if(beginDate != null){
            this.beginDate = beginDate;
        }
        this.avgRate = avgRate;
        this.max = max;
        this.min = min;
        // Recomputed because max and min may have changed. Before the first measure, height is
        // still zero, and onMeasure then recomputes it with the real height. For example, a 400 px
        // plot area with max 120 and min 40 gives 5 px per unit.
        itemHeight = (height - buoysHeigh - topHeight - bottomHeight)/(max - min);
        // Resetting to -1 hides any open panel, since the old index may not fit the new list.
        buoysIndex = -1;
        invalidate();
    }

    /**
     * Hides the panel only when no touch is active, and clears touchFlag afterwards either way;
     * both callers set touchFlag to false first so the panel is hidden.
     */
    private void dismissBuoys(){
        if(!touchFlag && buoysIndex != -1){
            buoysIndex = -1;
            invalidate();
        }
        touchFlag = false;
    }

    /**
     * Runs 500 ms after ACTION_DOWN. The index was set then without a redraw, so this invalidate
     * is what first shows the panel.
     */
    private void checkMove(){
        if(touchFlag){
            flag = true;
            invalidate();
        }
    }

    private void init(Context context, AttributeSet attrs) {
        // Colors are read by their index in the HrvWeekView styleable, each falling back to a
        // color resource; the array is recycled once all are read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HrvWeekView);
        textColor = array.getColor(4, getResources().getColor(R.color.nor_cl_hrv_week_text));
        lineColor = array.getColor(2, getResources().getColor(R.color.nor_cl_hrv_week_line));
        valueColor = array.getColor(7, getResources().getColor(R.color.nor_cl_hrv_week_value));
        avgColor = array.getColor(0, getResources().getColor(R.color.nor_cl_hrv_week_avg));
        pointColor = array.getColor(3, getResources().getColor(R.color.nor_cl_hrv_week_point));
        emptyColor = array.getColor(1, getResources().getColor(R.color.nor_cl_hrv_week_empty));
        thumbColor = array.getColor(5, getResources().getColor(R.color.nor_cl_hrv_week_thumb));
        thumbBgColor = array.getColor(6, getResources().getColor(R.color.nor_cl_hrv_week_thumb_bg));
        array.recycle();

        topHeight = ScreenUtil.dip2px(context, 5);
        leftWidth = ScreenUtil.dip2px(context, 30);
        bottomHeight = ScreenUtil.dip2px(context, 20);
        // buoysHeigh is the strip reserved above the chart for the panel, so the plot starts at
        // topHeight + buoysHeigh.
        buoysHeigh = ScreenUtil.dip2px(context, 34);

        TypedValue buoysW = new TypedValue();
        // The dimen is read as a raw float and converted from dp here, so the resource has to hold
        // a plain float value.
        getResources().getValue(R.dimen.hr_week_buoys_width2, buoysW, true);
        buoysWidth = ScreenUtil.dip2px(context, buoysW.getFloat());

        itemWidth = ScreenUtil.dip2px(context, 7);
        // Dots are as wide as a column body, so their radius is half of itemWidth.
        radius = itemWidth / 2.0f;


        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.4f));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        TypedValue value = new TypedValue();
        getResources().getValue(R.dimen.height_driver, value, true);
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
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(thumbColor);

        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(thumbBgColor);
        thumbBgPaint.setStyle(Paint.Style.FILL);
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1f));
        // Created once and reused so that removeCallbacks in onTouchEvent cancels the same
        // instance that was posted.
        runnable = new MyRunnable(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are used as given whatever the mode, so the view takes all the space its
        // parent offers.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        // The space right of leftWidth is split into seven columns, each itemWidth wide with
        // itemPadding on both sides: 14 paddings plus 7 widths. E.g. width 1080 px, leftWidth 90
        // px and itemWidth 21 px give (1080 - 90 - 147) / 14 ≈ 60.2 px, and column 0 is centred at
        // 90 + 60.2 + 10.5 ≈ 160.7 px.
        itemPadding = (width - leftWidth - itemWidth * 7) / 14;
        itemHeight = (height - buoysHeigh - topHeight - bottomHeight)/(max - min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制最大值
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.4f));
        // The average header changes this paint's size and typeface, so both are reset at the
        // start of every frame before drawing the axis labels.
        textPaint.setTypeface(null);
        // Axis labels are right-aligned 5 dp left of the plot, with the baseline 4 dp below their
        // grid line.
        canvas.drawText(max + "", leftWidth - textPaint.measureText(max + "") - ScreenUtil.dip2px(context, 5), topHeight + buoysHeigh + ScreenUtil.dip2px(context, 4), textPaint);
        canvas.drawLine(leftWidth, topHeight + buoysHeigh, width, topHeight + buoysHeigh, linePaint);

        //绘制最小值
        canvas.drawText(min + "", leftWidth - textPaint.measureText(min + "") - ScreenUtil.dip2px(context, 5), height - bottomHeight + ScreenUtil.dip2px(context, 4), textPaint);
        canvas.drawLine(leftWidth, height - bottomHeight, width, height - bottomHeight, linePaint);

        //绘制中间值
        canvas.drawText((max + min)/2 + "", leftWidth - textPaint.measureText((max + min)/2 + "") - ScreenUtil.dip2px(context, 5), topHeight + buoysHeigh + itemHeight*(max - ((max + min)/2f)) + ScreenUtil.dip2px(context, 4), textPaint);
        canvas.drawLine(leftWidth, topHeight + buoysHeigh + (max - ((max + min)/2f)) * itemHeight, width, topHeight + buoysHeigh + (max - ((max + min)/2f))*itemHeight, linePaint);

        //绘制月份
        for(int w = 0;w < 7;w++){
            // All seven dates are drawn whether or not a day has data, each centred under its
            // column.
            String monthDay = DateUtil.getMonthDay(beginDate, w);
            canvas.drawText(monthDay, leftWidth + itemPadding + itemWidth/2 + (itemPadding * 2 + itemWidth) * w - textPaint.measureText(monthDay)/2, height - bottomHeight + ScreenUtil.dip2px(context, 18), textPaint);
        }


        // With no data this whole block is skipped and only the empty message is drawn.
        if(arbs != null && arbs.size() > 0){
            int size;
            // Entries beyond the seventh are ignored because there are only seven columns.
            if(arbs.size() > 7){
                size = 7;
            }else{
                size = arbs.size();
            }

            //画平均值
            if(avgRate > 0 && buoysIndex == -1){
                textPaint.setTextSize(ScreenUtil.dip2px(context, 13.3f));
                textPaint.setTypeface(null);
                String string = context.getString(R.string.app_limit_unit);
                float unitWidth = textPaint.measureText(string);
                canvas.drawText(string, width - unitWidth, ScreenUtil.dip2px(context, 22), textPaint);
                textPaint.setTextSize(ScreenUtil.dip2px(context, 17.1f));
                textPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());

                String string1 = avgRate + "";
                float avgRateWidth = textPaint.measureText(string1);
                canvas.drawText(string1,width - unitWidth - avgRateWidth - ScreenUtil.dip2px(context, 4), ScreenUtil.dip2px(context, 22), textPaint);

                textPaint.setTextSize(ScreenUtil.dip2px(context, 13.3f));
                textPaint.setTypeface(null);
                String string2 = context.getString(R.string.app_week_avg_rate);
                float avgWidth = textPaint.measureText(string2);
                canvas.drawText(string2,width - unitWidth - avgRateWidth - avgWidth - ScreenUtil.dip2px(context, 8), ScreenUtil.dip2px(context, 22), textPaint);
            }

            for(int p = 0;p < size;p++){
                AvgRateBean bean = arbs.get(p);
                int avg = (int) bean.getAvgRate();
                // A day whose truncated average is zero or not above min gets no dots at all, even
                // if it has readings.
                if(avg > 0 && avg > min){
                    List<Integer> rates = bean.getRates();
                    if(rates != null){
                        for(Integer rat : rates){
                            Point point = getPoint(p, rat);
                            canvas.drawCircle(point.x, point.y, radius, valuePaint);
                        }
                    }
                }
            }
            //绘制平均值
            Point lastPoint = null;
            Point thisPoint;
            // lastPoint carries over skipped days, so the average line bridges a gap straight to
            // the next valid day.
            for(int a = 0;a < size;a++){
                int avgRat = (int) arbs.get(a).getAvgRate();
                if(avgRat > 0 && avgRat > min){
                    thisPoint = getPoint(a, avgRat);
                    if(lastPoint != null){
                        canvas.drawLine(thisPoint.x, thisPoint.y, lastPoint.x, lastPoint.y, avgPaint);
                        // The previous point's circles are drawn again on top of the new segment
                        // so the line ends under the dot rather than across it.
                        canvas.drawCircle(lastPoint.x, lastPoint.y, radius, avgPaint);
                        canvas.drawCircle(lastPoint.x, lastPoint.y, ScreenUtil.dip2px(context, 2), pointPaint);
                    }
                    canvas.drawCircle(thisPoint.x, thisPoint.y, radius, avgPaint);
                    canvas.drawCircle(thisPoint.x, thisPoint.y, ScreenUtil.dip2px(context, 2), pointPaint);
                    lastPoint = thisPoint;
                }
            }


            //绘制悬浮球
            if(buoysIndex != -1 && buoysIndex < arbs.size()){
                AvgRateBean bean = arbs.get(buoysIndex);
                int avg = (int) bean.getAvgRate();
                // The 1 dp dot marks the day's average, and the two vertical lines stop radius + 1
                // dp above and below it to leave a gap around that point.
                int buoysLeft = (int) (leftWidth + itemWidth/2 + itemPadding + (itemPadding*2 + itemWidth)* buoysIndex);
                int buoysTop = (int) (buoysHeigh + topHeight + (max - avg) * itemHeight );
                canvas.drawCircle(buoysLeft, buoysTop, ScreenUtil.dip2px(context, 1), thumbBgPaint);
                canvas.drawLine(leftWidth + itemWidth/2 + itemPadding + (itemPadding * 2 + itemWidth) * buoysIndex, buoysHeigh, leftWidth + itemWidth/2 + itemPadding + (itemWidth + itemPadding*2)*buoysIndex, buoysHeigh + topHeight + (max - avg)*itemHeight - radius - ScreenUtil.dip2px(context, 1), thumbBgPaint);
                canvas.drawLine(leftWidth + itemWidth/2 + itemPadding + (itemWidth + itemPadding*2)*buoysIndex, buoysHeigh + topHeight + (max - avg) * itemHeight + radius + ScreenUtil.dip2px(context, 1), leftWidth + itemWidth/2 + itemPadding + (itemWidth + itemPadding * 2)*buoysIndex, height - bottomHeight, thumbBgPaint);

                //绘制buoys
                float buoysLeftCenter = leftWidth + itemWidth/2 + itemPadding + (itemWidth + itemPadding*2)*buoysIndex;
                // The panel is centred on its column but kept between leftWidth and the right
                // edge, so panels for the outer columns are pushed inward.
                if(buoysLeftCenter < leftWidth + buoysWidth/2){
                    //超出左边
                    buoysLeftCenter = leftWidth + buoysWidth/2;
                }else if(buoysLeftCenter > width - buoysWidth/2){
                    buoysLeftCenter = width - buoysWidth/2;

                }

                RectF rectF = new RectF(buoysLeftCenter - buoysWidth/2, 0, buoysLeftCenter+buoysWidth/2, buoysHeigh);
                canvas.drawRoundRect(rectF, ScreenUtil.dip2px(context,6.7f), ScreenUtil.dip2px(context, 6.7f),thumbBgPaint);
                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                // The max, min and average fields start at fixed offsets of 10, 63 and 116 dp from
                // the panel's left edge, so whether they fit depends on buoysWidth.
                canvas.drawText(context.getString(R.string.app_hrv_max), buoysLeftCenter - buoysWidth/2 + ScreenUtil.dip2px(context, 10), ScreenUtil.dip2px(context, 12), thumbPaint);

                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 17.6f));
                thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                int maxRate = bean.getMaxRate();
                // A max or min of zero or less is shown as "--".
                canvas.drawText(maxRate > 0 ? (maxRate + "") : "--", buoysLeftCenter - buoysWidth/2 + ScreenUtil.dip2px(context, 9), ScreenUtil.dip2px(context, 30), thumbPaint);

                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                canvas.drawText(context.getString(R.string.app_hrv_min), buoysLeftCenter - buoysWidth / 2 + ScreenUtil.dip2px(context, 63), ScreenUtil.dip2px(context, 12), thumbPaint);

                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 17.6f));
                thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                int minRate = bean.getMinRate();
                canvas.drawText(minRate > 0 ? (minRate + "") : "--", buoysLeftCenter - buoysWidth / 2 + ScreenUtil.dip2px(context, 62), ScreenUtil.dip2px(context, 30), thumbPaint);

                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                canvas.drawText(context.getString(R.string.app_care_hrv_avg), buoysLeftCenter - buoysWidth / 2 + ScreenUtil.dip2px(context, 116), ScreenUtil.dip2px(context, 12), thumbPaint);

                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 17.6f));
                thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                // The measured width of the value places the unit just after it.
                float avgRateWidth = thumbPaint.measureText(avg+"");
                canvas.drawText(avg+"", buoysLeftCenter - buoysWidth / 2 + ScreenUtil.dip2px(context, 115), ScreenUtil.dip2px(context, 30), thumbPaint);

                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                canvas.drawText(context.getString(R.string.app_limit_unit), buoysLeftCenter - buoysWidth / 2 + avgRateWidth + ScreenUtil.dip2px(context, 118), ScreenUtil.dip2px(context, 30), thumbPaint);
            }
        }else{
            //绘制空值
            String s = context.getResources().getString(R.string.app_empty_rate);
            float emptyWidth = emptyPaint.measureText(s)/2;
            // The message is centred horizontally and placed near the middle of the plot area
            // below the panel strip.
            canvas.drawText(s, width/2 - emptyWidth,(topHeight + buoysHeigh) + (height - topHeight - buoysHeigh - bottomHeight)/2 + ScreenUtil.dip2px(context, 7), emptyPaint);

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {//按下
            touchFlag = true;
            float x = event.getX();
            if(x < leftWidth){
                x = leftWidth;
            }else if(x > width){
                x = width;
            }
            // The clamped x is divided by the column pitch. E.g. with 60.2 px padding and a 21 px
            // item the pitch is about 141.4 px, so x = 400 gives (400 - 90) / 141.4 → column 2.
            int index = (int) ((x - leftWidth)/(itemPadding*2+itemWidth));
            // Only a day whose average is above min can be picked; otherwise buoysIndex stays
            // unchanged and no timer is posted.
            if(arbs != null && arbs.size() > 0 && index != buoysIndex && index < arbs.size()){
                AvgRateBean bean = arbs.get(index);
                if(bean != null && bean.getAvgRate() > min ){
                    buoysIndex = index;

                    // This starts the long-press timer. The gesture's end removes the callback,
                    // and checkMove relies on touchFlag to ignore a press that moved away.
                    postDelayed(runnable, 500);
                }
            }
            super.onTouchEvent(event);
            // Returning true from ACTION_DOWN is what makes this view receive the later move and
            // up events of the gesture.
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {//移动
            float x = event.getX();
            if(x < leftWidth){
                x = leftWidth;
            }else if(x > width){
                x = width;
            }
            int index = (int) ((x - leftWidth)/(itemPadding*2+itemWidth));
            // Moving to another column before the long press fires hands the gesture back to the
            // parent and hides the panel; after it fires, the panel follows the finger to any
            // column with a valid average.
            if(index != buoysIndex){
                if(flag){
                    // Keeps a scrolling parent from taking over the gesture while the panel is
                    // being dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if(arbs != null && arbs.size() > 0 && index != buoysIndex && index < arbs.size()){
                        AvgRateBean bean = arbs.get(index);
                        if(bean != null && bean.getAvgRate() > min ){
                            buoysIndex = index;
                            invalidate();
                        }
                    }
                    return true;
                }else{
                    getParent().requestDisallowInterceptTouchEvent(false);
                    // flag is false in this branch, so this clears touchFlag and lets dismissBuoys
                    // reset buoysIndex and redraw.
                    touchFlag = flag;
                    dismissBuoys();
                    return super.onTouchEvent(event);
                }
            }else{
                // Within the same column nothing changes, and touchFlag stays set so a finger held
                // still can still complete the long press.
                if(flag){
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }else{
                    return super.onTouchEvent(event);
                }
            }
        }else{
            // Any other action, such as up or cancel, ends the gesture: both flags are cleared,
            // the pending timer is cancelled and the panel is hidden.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
            return super.onTouchEvent(event);
        }
    }

    /**
     * x is the column centre and y is measured down from the max line at itemHeight per unit. E.g.
     * with max 120, itemHeight 5 and a top offset of 117 px, rate 100 gives y = 117 + 20 × 5 =
     * 217; rates outside min..max land on the edge lines.
     */
    private Point getPoint(int index, int rate){
        Point point = new Point();
        point.x = (int) (leftWidth + itemWidth/2 + itemPadding + (itemWidth + itemPadding * 2) * index);
        if(rate > max){
            rate = max;
        }else if(rate < min){
            rate = min;
        }
        point.y = (int) (topHeight + buoysHeigh + (max - rate) * itemHeight);
        return point;
    }
}
