/*
 * Draws one month of daily temperature readings as a custom Android view. Each day with a positive
 * average gets a column of reading dots, the daily averages are joined by a polyline, and scale
 * labels plus the first, middle and last dates frame the plot. setData and onMeasure both derive
 * the slot padding and pixels-per-degree that getPoint, onDraw and onTouchEvent share. A press
 * held for 500 ms, timed by MyRunnable calling checkMove, opens a bubble over the touched day with
 * its date, max, min and average. Dragging moves the bubble, and lifting or cancelling hides it.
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

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.TempStatisticsBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.SportMathConvetUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class TempMonthView extends View {

    private int textColor;
    private int lineColor;
    private int valueColor;
    private int avgColor;
    private int pointColor;
    private int emptyColor;
    private float width;
    private float height;
    /**
     * Gap above the plot, below the bubble band of height buoysHeigh; the top scale line sits at
     * topHeight + buoysHeigh.
     */
    private float topHeight;
    /**
     * Horizontal space reserved for the max/min labels; day slots start at this x.
     */
    private float leftWidth;
    private float bottomHeight;
    /**
     * Pixels per degree, so y = topHeight + buoysHeigh + (max - value) * itemHeight.
     */
    private float itemHeight;
    private float itemWidth;
    /**
     * Can go negative when the dots are wider than a slot; only itemWidth + 2 * itemPadding, the
     * slot width, matters for spacing.
     */
    private float itemPadding ;
    private float radius;
    /**
     * Used only when setData is given a null date.
     */
    private String beginDate = "2017-08-01";
    /**
     * Number of day slots across the plot, taken from the day count of beginDate's month.
     */
    private int defaultDays = 30;
    private Paint textPaint;
    private Paint linePaint;
    private Paint valuePaint;
    private Paint avgPaint;
    private Paint pointPaint;
    private Paint emptyPaint;
    private List<TempStatisticsBean> temps;
    private float buoysHeigh;
    private Paint thumbPaint;
    private Paint thumbBgPaint;
    /**
     * Day index whose bubble is shown; -1 means no bubble.
     */
    private int buoysIndex=-1;
    /**
     * True from ACTION_DOWN until the touch ends or leaves the first slot before the long-press
     * delay; checkMove only acts while it is set.
     */
    private boolean touchFlag;
    /**
     * Set once the long-press delay has passed, enabling drag-to-move of the bubble.
     */
    private boolean flag;
    private MyRunnable runnable;
    private final Context context;
    private int thumbBgColor;
    private int thumbColor;
    /**
     * Vertical range in Celsius; non-metric labels are converted to Fahrenheit only when drawn.
     */
    private float max=45;
    private float min=0;
    private float buoysWidth;
    /**
     * True shows Celsius values and the app_temp_unit suffix; false converts them to Fahrenheit
     * with app_temp_unit2.
     */
    private boolean mertric;

    public TempMonthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init uses the context parameter, so it runs before the field is assigned; onDraw reads
        // the field later.
        init(context,attrs);
        this.context=context;
    }

    public TempMonthView(Context context) {
        this(context, null);
    }

    public TempMonthView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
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
     * Replaces the data and the range and hides any open bubble. itemHeight and itemPadding are
     * only recomputed here once the view has been measured; before that onMeasure computes them.
     */
    public void setData(List<TempStatisticsBean> temps, String beginDate,float max,float min,boolean mertric){
        this.temps = temps;
        if (beginDate!=null){
            this.beginDate = beginDate;
            // The slot count follows the month of the date given, e.g. 31 for a date in a 31-day
            // month.
            defaultDays = DateUtil.getDayCountOfMonth(beginDate);
        }else {
            defaultDays = DateUtil.getDayCountOfMonth(this.beginDate);
        }

        this.max=max;
        this.min=min;
        // Before the first measure, width and height are still 0, so these would give meaningless
        // values; onMeasure fills them in then.
        if (height>0){
            // max must be greater than min for a finite, positive scale.
            itemHeight=(height-buoysHeigh-topHeight-bottomHeight)/(max-min);
            itemPadding = ((width - leftWidth) - itemWidth * defaultDays) / ( 2f * defaultDays );
        }
        this.mertric=mertric;
        // New data may have fewer days, so an old bubble index is dropped rather than pointing
        // past the list.
        buoysIndex=-1;

        invalidate();
    }
    private void dismissBuoys() {
        //如果在有效滑动区域，不消
        if (!touchFlag) {
            //如果正在显示，消掉
            if (buoysIndex != -1) {
                buoysIndex = -1;
                invalidate();
            }
        }
        // Always cleared, so the next dismiss call removes the bubble.
        touchFlag = false;
    }
    /**
     * Runs from MyRunnable 500 ms after a press; if touchFlag was not cleared in that time, the
     * press counts as a long press and the bubble index set on ACTION_DOWN is drawn.
     */
    private void checkMove(){
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }



    private void init(Context context, AttributeSet attrs) {
        //获取自定义属性和默认值
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.HrvWeekView);
        // Colors are read by index from the HrvWeekView styleable, each falling back to a resource
        // color.
        textColor = mTypedArray.getColor(4,getResources().getColor(R.color.nor_cl_hrv_week_text));
        lineColor = mTypedArray.getColor(2, getResources().getColor(R.color.nor_cl_hrv_week_line));
        valueColor = mTypedArray.getColor(7, getResources().getColor(R.color.nor_cl_hrv_week_value));
        avgColor =  mTypedArray.getColor(0, getResources().getColor(R.color.nor_cl_hrv_week_avg));
        pointColor = mTypedArray.getColor(3, getResources().getColor(R.color.nor_cl_hrv_week_point));
        emptyColor = mTypedArray.getColor(1, getResources().getColor(R.color.nor_cl_hrv_week_empty));

        thumbColor=mTypedArray.getColor(5,getResources().getColor(R.color.nor_cl_hrv_week_thumb));
        thumbBgColor=mTypedArray.getColor(6,getResources().getColor(R.color.nor_cl_hrv_week_thumb_bg));
        mTypedArray.recycle();

        topHeight = ScreenUtil.dip2px(context,5);
        leftWidth = ScreenUtil.dip2px(context,40);
        bottomHeight = ScreenUtil.dip2px(context,20);
        buoysHeigh = ScreenUtil.dip2px(context,34);
        TypedValue typedValue = new TypedValue();
        // The bubble width is stored as a plain float resource in dp and converted to pixels here.
        getResources().getValue(R.dimen.hr_month_buoys_width2, typedValue, true);
        float buoysWidth2 = typedValue.getFloat();
        buoysWidth = ScreenUtil.dip2px(context,buoysWidth2);


        itemWidth = ScreenUtil.dip2px(context,7);
        // Dots and average circles share this radius, half the 7 dp dot width.
        radius = itemWidth / 2;
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.4f));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        TypedValue typedValue1 = new TypedValue();
        getResources().getValue(R.dimen.height_driver, typedValue1, true);
        float dimension = typedValue1.getFloat();
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context,dimension));

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(valueColor);
        valuePaint.setStyle(Paint.Style.FILL);
        avgPaint = new Paint();
        avgPaint.setAntiAlias(true);
        avgPaint.setColor(avgColor);
        avgPaint.setStyle(Paint.Style.FILL);
        avgPaint.setStrokeWidth(ScreenUtil.dip2px(context,1.5f));

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(pointColor);
        pointPaint.setStyle(Paint.Style.FILL);

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));
        thumbPaint=new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(thumbColor);
        thumbBgPaint=new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(thumbBgColor);
        thumbBgPaint.setStyle(Paint.Style.FILL);
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context,1f));
        runnable=new MyRunnable(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec size is taken as-is in every measure mode, so the view fills whatever size its
        // parent offers.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        width = widthSize;
        height = heightSize;
        setMeasuredDimension(widthSize, heightSize);
        //height - topHeight - bottomHeight 可绘制高
        //width - leftWidth 可绘制宽

        itemPadding = ((width - leftWidth) - itemWidth * defaultDays) / ( 2f * defaultDays );
        // E.g. 200 px of plot height with max 40 and min 30 gives 20 px per degree.
        itemHeight=(height-buoysHeigh-topHeight-bottomHeight)/(max-min);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //最大值
        if (mertric){
            // Labels sit right-aligned 5 dp left of the plot, just below their scale line; the top
            // line marks max and the bottom line marks min.
            String str = FloatUtil.parser1(max)+ context.getString(R.string.app_temp_unit);
            canvas.drawText(str, leftWidth - textPaint.measureText(str) - ScreenUtil.dip2px(context,5), topHeight+buoysHeigh+ ScreenUtil.dip2px(context,4), textPaint);
            canvas.drawLine(leftWidth, topHeight+buoysHeigh, width, topHeight+buoysHeigh, linePaint);
            //最小值
            String minStr = FloatUtil.parser1(min)+ context.getString(R.string.app_temp_unit);
            canvas.drawText(minStr, leftWidth - textPaint.measureText(minStr) - ScreenUtil.dip2px(context,5), height-bottomHeight+ ScreenUtil.dip2px(context,4), textPaint);
            canvas.drawLine(leftWidth, height-bottomHeight, width, height-bottomHeight, linePaint);
        }else {
            String str = SportMathConvetUtil.parseCentigrade2Fahrenheit(max)+ context.getString(R.string.app_temp_unit2);
            canvas.drawText(str, leftWidth - textPaint.measureText(str) - ScreenUtil.dip2px(context,5), topHeight+buoysHeigh+ ScreenUtil.dip2px(context,4), textPaint);
            canvas.drawLine(leftWidth, topHeight+buoysHeigh, width, topHeight+buoysHeigh, linePaint);
            //最小值
            String minStr = SportMathConvetUtil.parseCentigrade2Fahrenheit(min)+ context.getString(R.string.app_temp_unit2);
            canvas.drawText(minStr, leftWidth - textPaint.measureText(minStr) - ScreenUtil.dip2px(context,5), height-bottomHeight+ ScreenUtil.dip2px(context,4), textPaint);
            canvas.drawLine(leftWidth, height-bottomHeight, width, height-bottomHeight, linePaint);

        }
        //开始日期
        canvas.drawText(DateUtil.getMonthDay(beginDate,0), leftWidth, height - bottomHeight + ScreenUtil.dip2px(context,18), textPaint);
        //中间日期
        String midDay = DateUtil.getMonthDay(beginDate, defaultDays / 2);
        // The middle label is centred on the centre of slot defaultDays / 2, the same x that
        // getPoint gives for that day.
        canvas.drawText(midDay, leftWidth + itemWidth / 2f + itemPadding + (itemWidth + 2f * itemPadding) * (defaultDays / 2) - textPaint.measureText(midDay) / 2, height - ScreenUtil.dip2px(context,2), textPaint);
        //结束日期
        String endDay = DateUtil.getMonthDay(beginDate, defaultDays - 1);
        // The end date is right-aligned to the view edge, not to its slot.
        canvas.drawText(endDay, width - textPaint.measureText(endDay), height - bottomHeight + ScreenUtil.dip2px(context,18), textPaint);
        if (temps != null && temps.size() > 0) {
            // Only the first defaultDays entries are drawn; extra entries would fall outside the
            // plot.
            int length = temps.size() > defaultDays ? defaultDays : temps.size();
            for (int i = 0; i < length; i++) {
                TempStatisticsBean temp = temps.get(i);
                // A day whose average is not positive is treated as having no data and is skipped.
                if (temp.getAvgTemp()>0){
                    for (Float tempItem : temp.getTemps()) {
                        Point point = getPoint(i, tempItem);
                        canvas.drawCircle(point.x, point.y, radius, valuePaint);
                    }
                }
            }
            // Holds the previous drawn average, so days without data are bridged by a line from
            // the last valid day.
            Point avg = null;
            for (int i = 0; i < length; i++) {
                float avg_temp = temps.get(i).getAvgTemp();
                if (avg_temp>0){
                    Point p = getPoint(i, avg_temp);
                    if (avg != null) {
                        //正常连线
                        canvas.drawLine(p.x, p.y, avg.x, avg.y, avgPaint);
                        // The previous point's circles are repainted after the line so the line
                        // end lies under them instead of over them.
                        canvas.drawCircle(avg.x, avg.y, radius, avgPaint);
                        canvas.drawCircle(avg.x, avg.y, ScreenUtil.dip2px(context,2), pointPaint);
                    }
                    canvas.drawCircle(p.x, p.y, radius, avgPaint);
                    //内部圆点
                    canvas.drawCircle(p.x, p.y, ScreenUtil.dip2px(context,2), pointPaint);
                    avg = p;
                }
            }

            // The size check guards against an index left over from an earlier, longer list.
            if (buoysIndex!=-1&&buoysIndex<temps.size()){
                TempStatisticsBean bean = temps.get(buoysIndex);
                Logger.d("TempMonthView",new Gson().toJson(bean));
                float avgTemp=bean.getAvgTemp();
                //平均值按浮标
                canvas.drawCircle((int)(leftWidth + itemWidth / 2f + itemPadding +(itemWidth + itemPadding * 2f)*buoysIndex),(int) (buoysHeigh + topHeight + (max - avgTemp) * itemHeight),ScreenUtil.dip2px(context,1),thumbBgPaint);
                // The vertical guide runs from the bubble's bottom to just above the average
                // circle, leaving a gap of radius + 1 dp around it.
                canvas.drawLine(leftWidth + itemWidth / 2f + itemPadding + (itemPadding*2f + itemWidth)*buoysIndex, buoysHeigh ,leftWidth + itemWidth / 2f + itemPadding+ (itemWidth + itemPadding * 2f) * buoysIndex, (buoysHeigh + topHeight + (max - avgTemp) * itemHeight)-radius-ScreenUtil.dip2px(context,1),thumbBgPaint);
                canvas.drawLine(  leftWidth + itemWidth / 2f + itemPadding + (itemWidth + itemPadding * 2f) * buoysIndex,  ((buoysHeigh)+topHeight+(max-avgTemp)*itemHeight)+radius+ScreenUtil.dip2px(context,1),leftWidth + itemWidth / 2f + itemPadding + (itemWidth + itemPadding * 2f) * buoysIndex, height - bottomHeight,thumbBgPaint);

                //数据按时浮标
                float left = leftWidth + itemWidth / 2f + itemPadding + (itemWidth + itemPadding * 2f) * buoysIndex;
                // Keeps the whole bubble inside the plot width. E.g. with leftWidth 80 px and a
                // 180 px bubble, its centre cannot go left of 170 px.
                if (left < leftWidth + buoysWidth / 2f) {
                    left = leftWidth + buoysWidth / 2f;
                } else if (left > width - buoysWidth / 2f) {
                    left = width - buoysWidth / 2f;
                }
                canvas.drawRoundRect(new RectF(left - buoysWidth / 2f, 0, left + buoysWidth / 2f, buoysHeigh), ScreenUtil.dip2px(context,6.7f), ScreenUtil.dip2px(context,6.7f), thumbBgPaint);
                // thumbPaint is shared by every bubble label, so each label sets its own size
                // first.
                thumbPaint.setTextSize(ScreenUtil.dip2px(context,8.8f));
                canvas.drawText(DateUtil.formatMd(bean.getTime()), left-buoysWidth/2f+ScreenUtil.dip2px(context,10),ScreenUtil.dip2px(context,21),thumbPaint);
                //左侧日期纵向分割带
                canvas.drawLine(left-buoysWidth/2+ScreenUtil.dip2px(context,43.3f),ScreenUtil.dip2px(context,10),left-buoysWidth/2+ScreenUtil.dip2px(context,43.3f),ScreenUtil.dip2px(context,24),thumbPaint);
                //浮标:最大值
                thumbPaint.setTextSize(ScreenUtil.dip2px(context,8.8f));
                // The bubble's labels are placed at fixed dp offsets from its left edge: date at
                // 10, divider at 43.3, max near 53, min near 101, average near 148.
                canvas.drawText(context.getString(R.string.app_hrv_max),left-buoysWidth/2+ScreenUtil.dip2px(context,53.3f),ScreenUtil.dip2px(context,12),thumbPaint);
                thumbPaint.setTextSize(ScreenUtil.dip2px(context,17.6f));
                thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                float maxTemp=bean.getMax();
                canvas.drawText(mertric?""+maxTemp:""+SportMathConvetUtil.parseCentigrade2Fahrenheit(maxTemp),left-buoysWidth/2+ScreenUtil.dip2px(context,52.3f),ScreenUtil.dip2px(context,30),thumbPaint);
                //浮标:最小值
                thumbPaint.setTextSize(ScreenUtil.dip2px(context,8.8f));
                canvas.drawText(context.getString(R.string.app_hrv_min),left-buoysWidth/2+ScreenUtil.dip2px(context,101.3f),ScreenUtil.dip2px(context,12),thumbPaint);
                thumbPaint.setTextSize(ScreenUtil.dip2px(context,17.6f));
                thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                float minTemp = bean.getMin();
                canvas.drawText(mertric?""+minTemp:""+SportMathConvetUtil.parseCentigrade2Fahrenheit(minTemp),left-buoysWidth/2+ScreenUtil.dip2px(context,100.3f),ScreenUtil.dip2px(context,30),thumbPaint);

                //浮标:平均值
                thumbPaint.setTextSize(ScreenUtil.dip2px(context,8.8f));
                canvas.drawText(context.getString(R.string.app_care_hrv_avg),left-buoysWidth/2+ScreenUtil.dip2px(context,148.3f),ScreenUtil.dip2px(context,12),thumbPaint);
                thumbPaint.setTextSize(ScreenUtil.dip2px(context,17.6f));
                thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                float calWidth=0;
                String avgStr = mertric?""+avgTemp:""+ SportMathConvetUtil.parseCentigrade2Fahrenheit(avgTemp);
                // The measured width of the average value places the unit suffix just after it.
                calWidth=thumbPaint.measureText(avgStr);
                canvas.drawText(avgStr,left-buoysWidth/2+ScreenUtil.dip2px(context,148.3f),ScreenUtil.dip2px(context,30),thumbPaint);
                thumbPaint.setTextSize(ScreenUtil.dip2px(context,8.8f));
                canvas.drawText(mertric?context.getString(R.string.app_temp_unit):context.getString(R.string.app_temp_unit2),left-buoysWidth/2+calWidth+ScreenUtil.dip2px(context,151.3f),ScreenUtil.dip2px(context,24),thumbPaint);
            }

        } else {
            //空数据
            String emptyString = context.getResources().getString(R.string.app_empty_temp);
            // itemHeight * (max - min) is the full plot height, so this centres the message
            // vertically in the plot.
            canvas.drawText(emptyString, width / 2f - emptyPaint.measureText(emptyString) / 2f, topHeight+buoysHeigh + itemHeight*(max-min)/2f + ScreenUtil.dip2px(context,7), emptyPaint);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Marks a held press; a move into another slot before the delay clears it and cancels
            // the long press.
            touchFlag=true;
            float x = event.getX();
            if (x < leftWidth) {
                x = leftWidth;
            } else if (x > width) {
                x = width;
            }
            // Maps x to a day slot, e.g. x = leftWidth + 35 with a 10 px slot gives index 3.
            int index = (int) ((x - leftWidth) / (itemWidth + 2 * itemPadding));
            //如果数据为空
            if (temps == null || temps.size() <= 0) {
            }else if (index == buoysIndex) {
            }else if (index >= temps.size()) {

            } else {
                //如果数据为空
                TempStatisticsBean bean = temps.get(index);
                if (bean == null) {
                }else if (bean.getAvgTemp()<=0){

                }else {
                    // The index is stored now but only drawn once checkMove invalidates after 500
                    // ms; pressing the already selected index posts nothing.
                    buoysIndex = index;
                    //长按逻辑
                    postDelayed(runnable,500);

                }
            }
            super.onTouchEvent(event);
            // Returning true on ACTION_DOWN is needed to receive the following move and up events.
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            if (x < leftWidth) {
                x = leftWidth;
            } else if (x > width) {
                x = width;
            }
            int index = (int) ((x - leftWidth) / (itemWidth + 2 * itemPadding));
            // Moves within the same slot do not change the selection.
            if (index != buoysIndex) {
                //长按滑动区域
                if (flag) {
                    //长按之后，关闭父控件的滑动
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (temps == null || temps.size() <= 0) {
                    } else if (index >= temps.size()) {

                    } else {
                        //如果数据为空
                        TempStatisticsBean bean = temps.get(index);
                        if (bean == null) {
                        }else if (bean.getAvgTemp()<=0){

                        }else {
                            // Only days with a positive average can take the bubble; dragging over
                            // empty days leaves it where it was.
                            buoysIndex = index;
                            invalidate();
                        }
                    }


                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    // A move into another slot before the long press ends the press: touchFlag
                    // becomes false and the bubble is cleared.
                    touchFlag = flag;
                    dismissBuoys();
                    return super.onTouchEvent(event);
                }
            } else {
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return super.onTouchEvent(event);
            }
        } else {
            // Up, cancel and other actions end the gesture: parent interception is restored, the
            // pending long press is dropped and the bubble is hidden.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
            return super.onTouchEvent(event);
        }
        return true;

    }

    private Point getPoint(int pos, float data) {

        Point p = new Point();
        // Slot centre: itemWidth / 2 + itemPadding is half a slot width. E.g. with a 10 px slot,
        // pos 3 gives leftWidth + 5 + 30.
        p.x = (int) (leftWidth + ( itemWidth / 2f + itemPadding ) + (itemWidth + 2 * itemPadding) * pos);
        // Values outside the range are pinned to the top or bottom line instead of being drawn
        // outside the plot.
        if (data > max) {
            data = max;
        } else if (data < min) {
            data = min;
        }

        // E.g. with max 40 and 20 px per degree, 36.5 lands 70 px below the top line.
        p.y = (int) (topHeight+buoysHeigh + (max - data) * itemHeight);
        return p;
    }

    private static class MyRunnable implements Runnable{
        /**
         * Holds the view weakly, so the delayed callback does not keep a strong reference to it.
         */
        private final WeakReference<TempMonthView> reference;
        MyRunnable(TempMonthView view){
            reference=new WeakReference<>(view);
        }

        @Override
        public void run() {
            TempMonthView view= reference.get();
            if (view!=null){
                view.checkMove();
            }
        }
    }
}
