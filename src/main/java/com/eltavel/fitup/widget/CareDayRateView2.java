/*
 * Draws a 24-hour heart-rate chart with one column per hour of the day. Each entry's individual
 * rates appear as dots, and its average rate is drawn as a hollow point joined to the previous
 * entry's point when their columns are adjacent. A dashed horizontal line marks the overall
 * average. setHrbs supplies the data and the vertical range, and onMeasure derives the pixel
 * scales from it. Holding a finger down for 500 ms turns on drag mode, in which a tooltip follows
 * the finger across hours. Each draw with data reports the selected entry index to the listener.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.HrStatisticsBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

/**
 * Hour columns run from 0 to 23 along x, with 23 gaps between them. Rates run along y between min
 * and max, and rates outside that range are pinned to the top or bottom line.
 */
public class CareDayRateView2 extends View {

   private final String tag = "HeartRateView";

    private Context context;
    private int bgColor;
    private int emptyColor;
    private int lineColor;
    private int avgColor;
    private int avgBgColor;
    private int thumbColor;
    private int thumbBgColor;
    private int valueColor;
    private int textColor;
    private Bitmap avgBitmap;
    private int limitColor;
    private int anaerobicColor;
    private int aerobicColor;
    private int burnFatColor;
    private int warmUpColor;
    private int normalColor;
    private int beginColor;
    private int endColor;
    private int pointBg1;
    private int pointBg2;


    /**
     * The average line is drawn only when this value lies strictly between min and max, so 0 hides
     * it under the default range.
     */
    private int averageRate=0; //平均心率

    /**
     * These are the vertical axis bounds in beats per minute, and setHrbs replaces them. They must
     * differ, because eachHeight divides by their difference.
     */
    private float max = 160;
    private float min = 40;

    private Paint textPaint;
    private Paint bgPaint;
    private Paint linePaint;
    private Paint averagePaint;
    private Paint emptyPaint;
    private Paint mPaint;
    private Paint thumbBgPaint;
    private Paint thumbTextPaint;
    private Paint pointPaint;
    private Paint valuePaint;

    private float width;
    private float height;
    private float leftTextWidth;
    private float bottomTextHeight;
    private float topHeight;
    /**
     * eachWidth is the pixel distance between neighbouring hour columns. eachHeight is the number
     * of pixels per beat per minute.
     */
    private float eachWidth;
    private float eachHeight;
    /**
     * thumbWidth and thumbHeight size the tooltip box, which sits in a band of thumbHeight above
     * the chart's top line.
     */
    private float thumbHeight;
    private float thumbWidth;
    private float radius;
    private float touchPadding;

    /**
     * touchPos is the selected hour column (0..23), or -1 when nothing is selected. touchIndex is
     * the hrbs index whose hour matches touchPos, recomputed on every draw.
     */
    private int touchPos = -1;
    private int touchIndex = -1;

    private List<HrStatisticsBean> hrbs;

    /**
     * touchFlag stays true from ACTION_DOWN until the gesture ends. flag turns true once the
     * delayed runnable confirms a hold, and it allows the selection to follow the finger.
     */
    private boolean touchFlag;
    private MyRunnable runnable;
    private TouchListener listener;
    private boolean flag;

    public CareDayRateView2(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public CareDayRateView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public CareDayRateView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    public void setBgColor(int color) {
        this.bgColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        invalidate();
    }

    public void setEmptyColor(int color) {
        this.emptyColor = color;
        emptyPaint.setColor(emptyColor);
        invalidate();
    }

    public void setLineColor(int color) {
        this.lineColor = color;
        mPaint.setColor(lineColor);
        invalidate();
    }

    public void setAvgColor(int color) {
        this.avgColor = color;
        invalidate();
    }

    public void setAvgBgColor(int color) {
        this.avgBgColor = color;
        averagePaint.setColor(avgBgColor);
        invalidate();
    }

    public void setThumbColor(int color) {
        this.thumbColor = color;
        thumbTextPaint.setColor(thumbColor);
        invalidate();
    }

    public void setThumbBgColor(int color) {
        this.thumbBgColor = color;
        thumbBgPaint.setColor(thumbBgColor);
        invalidate();
    }

    public void setValueColor(int color) {
        this.valueColor = color;
        valuePaint.setColor(valueColor);
        invalidate();
    }

    /**
     * The drawable must be a BitmapDrawable, because any other type fails the cast.
     */
    public void setAvgBitmap(Drawable drawable) {
        BitmapDrawable bd = (BitmapDrawable) drawable;
        this.avgBitmap = bd.getBitmap();
        invalidate();
    }

    public void setLimitColor(int color){
        this.limitColor=color;
    }

    public void setAnaerobicColor(int color){
        this.anaerobicColor=color;
    }

    public void setAerobicColor(int color){
        this.aerobicColor=color;
    }

    public void setBurnFatColor(int color){
        this.burnFatColor=color;
    }

    public void setWarmUpColor(int color){
        this.warmUpColor=color;
    }

    public void setNormalColor(int color){
        this.normalColor=color;
        invalidate();
    }

    public void setBeginColor(int color) {
        this.beginColor = color;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public void setPointBg1(int color){
        this.pointBg1=color;
    }

    /**
     * This takes effect only at the next redraw, since it does not call invalidate. onDraw uses it
     * for the dot on the selected average point.
     */
    public void setPointBg2(int color){
        this.pointBg2=color;
    }


    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    /**
     * x is the column's left offset plus hours × eachWidth. y is measured down from the chart's
     * top line (topHeight + thumbHeight) by (max − rate) × eachHeight. For example, with max 160,
     * min 40 and eachHeight 1.5, rate 100 lands 90 px below the top line, and rate 30 lands on the
     * bottom line at 180 px.
     */
    private Point getPoint(int rate, int hours) {
        Point point = new Point();
        point.x = (int) (leftTextWidth + touchPadding + eachWidth * hours);
        if (rate < min) {
            point.y = (int) (topHeight + thumbHeight + eachHeight * (max - min));
        } else if (rate > max) {
            point.y = (int) (topHeight + thumbHeight);
        } else {
            point.y = (int) (topHeight + thumbHeight + eachHeight * (max - rate));
        }
        return point;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are used as-is whatever the measure mode.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension((int) width, (int) height);
        // Dividing by 23 puts hour 0 at the plot's left edge and hour 23 at its right edge. For
        // example, with width 330, leftTextWidth 25 and touchPadding 5, eachWidth is 295 / 23 ≈
        // 12.83 px.
        eachWidth = (width - leftTextWidth - 2 * touchPadding) / 23.0f;
        eachHeight = (height - topHeight - thumbHeight - bottomTextHeight) / (max - min);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        textPaint.setColor(textColor);
        // The max and min labels are right-aligned just left of the plot, on the top and bottom
        // lines.
        canvas.drawText("" + (int) max, leftTextWidth + touchPadding - textPaint.measureText("" + (int) max) - ScreenUtil.dip2px(context, 5.7f), thumbHeight + topHeight + ScreenUtil.dip2px(context, 4), textPaint);
        canvas.drawText("" + (int) min, leftTextWidth + touchPadding - textPaint.measureText("" + (int) min) - ScreenUtil.dip2px(context, 5.7f), height - bottomTextHeight + ScreenUtil.dip2px(context, 4), textPaint);

        // Hours 0 and 23 get only a small dot. Hours 4, 8, 12, 16 and 20 get a centred label,
        // zero-padded below 10 (for example "04:00").
        for (int i = 0; i < 24; i++) {
            if (i == 0) {
                canvas.drawCircle(leftTextWidth + touchPadding + ScreenUtil.dip2px(context, 1.5f), height - bottomTextHeight / 2.0f + ScreenUtil.dip2px(context, 4), ScreenUtil.dip2px(context, 1.5f), textPaint);
            } else if (i == 23) {
                canvas.drawCircle(width - touchPadding - ScreenUtil.dip2px(context, 1.5f), height - bottomTextHeight / 2.0f + ScreenUtil.dip2px(context, 4), ScreenUtil.dip2px(context, 1.5f), textPaint);
            } else if (i % 4 == 0) {
                String str;
                if (i < 10) {
                    str = "0" + i + ":00";
                } else {
                    str = i + ":00";
                }
                float textLength = textPaint.measureText(str);
                canvas.drawText(str, leftTextWidth + touchPadding + eachWidth * i - textLength / 2.0f, height - bottomTextHeight / 2.0f + ScreenUtil.dip2px(context, 8), textPaint);
            }
        }

        // linePaint is reconfigured on every draw, so a color set through setNormalColor is picked
        // up here.
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(normalColor);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, 2));
        //画横线
        canvas.drawLine(leftTextWidth + touchPadding, topHeight + thumbHeight, width - touchPadding, topHeight + thumbHeight, mPaint);

        canvas.drawLine(leftTextWidth + touchPadding, height - bottomTextHeight, width - touchPadding, height - bottomTextHeight, mPaint);

        bgPaint.setShader(new LinearGradient(0, topHeight, 0, height - bottomTextHeight, beginColor, endColor, Shader.TileMode.CLAMP));


        if ((hrbs != null) && (hrbs.size() > 0)) {

            // At most 24 entries are drawn.
            int length = 24;
            if (hrbs.size() > 24) {
                length = 24;
            } else {
                length = hrbs.size();
            }

            valuePaint.setColor(valueColor);

            for (int i = 0; i < length; i++) {
                HrStatisticsBean hrStatisticsBean = hrbs.get(i);
                // The column comes from the hour of the entry's timestamp in the default time
                // zone, not from its list position.
                Date date=new Date();
                date.setTime(hrStatisticsBean.getTime());
                int hours = date.getHours();
                List<Integer> integerList = hrStatisticsBean.getRates();
                // Rates of 0 or below are skipped.
                for (int integer : integerList) {
                    if (integer > 0) {
                        Point point = getPoint(integer, hours);
                        canvas.drawCircle(point.x, point.y, radius, valuePaint);
                    }
                }
            }

            // prePoint is the previous entry in list order that has an average. Two points are
            // joined only if their x gap is at most 1.5 columns. For example, with eachWidth 12.8
            // the limit is 19.2, so hours 3 and 4 (gap 12.8) are joined but hours 3 and 5 (gap
            // 25.6) are not.
            Point prePoint = null;

            for (int i = 0; i < length; i++){
                HrStatisticsBean hrStatisticsBean =hrbs.get(i);
                int avgHr=hrStatisticsBean.getAvgHr();
                if(avgHr>0){
                    Date date=new Date();
                    date.setTime(hrStatisticsBean.getTime());
                    int hours=date.getHours();
                    Point avgPoint=getPoint(avgHr,hours);
                    if(prePoint!=null){
                        if(avgPoint.x-prePoint.x<=eachWidth*1.5){
                            canvas.drawLine(avgPoint.x,avgPoint.y,prePoint.x,prePoint.y,linePaint);
                        }
                        canvas.drawCircle(prePoint.x,prePoint.y,radius,linePaint);
                    }
                    canvas.drawCircle(avgPoint.x,avgPoint.y,radius,linePaint);
                    prePoint=avgPoint;
                }
            }

            // This pass draws a 2dp dot in bgColor over each average point, which makes it look
            // hollow. It also finds the selected entry, and when several entries share the touched
            // hour the last one wins.
            touchIndex = -1;
            valuePaint.setColor(bgColor);

            for (int i = 0; i < length; i++) {
                HrStatisticsBean hrStatisticsBean = hrbs.get(i);
                int avgHr = hrStatisticsBean.getAvgHr();
                if (avgHr > 0) {
                    Date date = new Date();
                    date.setTime(hrStatisticsBean.getTime());
                    int hours = date.getHours();
                    Point point = getPoint(avgHr, hours);
                    if (hours == touchPos) {
                        // touchIndex is reset before this pass, so it stays -1 when the touched
                        // hour has no entry.
                        touchIndex = i;
                    }
                    canvas.drawCircle(point.x, point.y, ScreenUtil.dip2px(context, 2.0f), valuePaint);
                }
            }


            if (averageRate > min && averageRate < max) {
                // The integer division counts the 3dp segments that fit across the plot, and only
                // the even ones are drawn. This gives 3dp dashes with 3dp gaps. For example, 295
                // px at 9 px per segment gives 32 segments and 16 dashes.
                int length2 = (int) (width - leftTextWidth - 2 * touchPadding) / (ScreenUtil.dip2px(context, 3.0f));

                //画平均线
                for (int i = 0; i < length2; i++) {
                    if (i % 2 == 0) {
                        canvas.drawLine(leftTextWidth + touchPadding + (ScreenUtil.dip2px(context, 3.0f)) * i,  topHeight + thumbHeight + eachHeight * (max - averageRate),
                                leftTextWidth + touchPadding + (ScreenUtil.dip2px(context, 3.0f)) * (i+1),  topHeight + thumbHeight + (max - averageRate) * eachHeight, averagePaint);
                    }
                }

                // The tag bitmap is centred vertically on the average line, left of the plot, and
                // the average value is drawn over it.
                canvas.drawBitmap(avgBitmap, leftTextWidth + touchPadding - avgBitmap.getWidth() - ScreenUtil.dip2px(context, 3.0f), topHeight + thumbHeight + eachHeight * (max - averageRate) - avgBitmap.getHeight() / 2.0f, textPaint);
                //画平均值文字
                textPaint.setColor(avgColor);
                canvas.drawText(averageRate + "", leftTextWidth - textPaint.measureText(averageRate + "") - ScreenUtil.dip2px(context, 5.7f), topHeight + thumbHeight + (max - averageRate) * eachHeight + ScreenUtil.dip2px(context, 4), textPaint);
            }


            // The tooltip needs both a selected column and an entry for that hour.
            if (touchPos >= 0 && touchPos < 24) {
                if ((touchIndex >= 0) && (touchIndex < hrbs.size())) {
                    HrStatisticsBean hrStatisticsBean =hrbs.get(touchIndex);
                    thumbBgPaint.setStyle(Paint.Style.FILL);
                    Date date=new Date();
                    date.setTime(hrStatisticsBean.getTime());
                    int hours=date.getHours();

                    Point point=getPoint(hrStatisticsBean.getAvgHr(),hours);

                    // The vertical guide runs from the tooltip's bottom to the bottom line. It
                    // leaves a 4dp gap above and below the selected point.
                    canvas.drawLine(leftTextWidth + touchPadding + hours * eachWidth,thumbHeight, leftTextWidth + touchPadding + eachWidth * hours,
                            point.y - ScreenUtil.dip2px(context, 4), thumbBgPaint);
                    canvas.drawLine(leftTextWidth + touchPadding + eachWidth * hours, point.y + ScreenUtil.dip2px(context, 4), leftTextWidth + touchPadding + eachWidth * hours,
                            height - bottomTextHeight, thumbBgPaint);

                    pointPaint.setColor(pointBg2);

                    canvas.drawCircle(point.x, point.y, ScreenUtil.dip2px(context, 1.0f), pointPaint);

                    float centerX = leftTextWidth + touchPadding + hours * eachWidth;

                    // The box centre is clamped so the tooltip stays inside the plot. For example,
                    // at hour 0 the centre is 30 px, and with thumbWidth 200 it becomes 30 + 100 =
                    // 130.
                    if (centerX < leftTextWidth + touchPadding + thumbWidth / 2.0f) {
                        centerX = leftTextWidth + touchPadding + thumbWidth / 2.0f;
                    } else if (centerX > width - touchPadding - thumbWidth / 2.0f) {
                        centerX = width - touchPadding - thumbWidth / 2.0f;
                    }

                    RectF rectf = new RectF(centerX - thumbWidth / 2.0f, 0, centerX + thumbWidth / 2.0f, thumbHeight);
                    thumbBgPaint.setStyle(Paint.Style.FILL);

                    canvas.drawRoundRect(rectf, ScreenUtil.dip2px(context, 5.3f), ScreenUtil.dip2px(context, 5.3f), thumbBgPaint);

                    // The divider lines and every text position below are fixed dp offsets from
                    // the box's left edge, so thumbWidth must be wide enough for the min value and
                    // its unit at about 157dp.
                    canvas.drawLine(centerX - thumbWidth / 2.0f + ScreenUtil.dip2px(context, 95.3f), ScreenUtil.dip2px(context, 10), centerX - thumbWidth / 2.0f + ScreenUtil.dip2px(context, 95.3f), ScreenUtil.dip2px(context, 24), thumbTextPaint);
                    canvas.drawLine(centerX - thumbWidth / 2.0f + ScreenUtil.dip2px(context, 72.7f), ScreenUtil.dip2px(context, 13), centerX - thumbWidth / 2.0f + ScreenUtil.dip2px(context, 72.7f), ScreenUtil.dip2px(context, 21), thumbTextPaint);
                    thumbTextPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                    canvas.drawText(context.getString(R.string.app_care_hrv_avg),
                            centerX - thumbWidth / 2.0f + ScreenUtil.dip2px(context, 10.3f),
                            ScreenUtil.dip2px(context, 12),
                            thumbTextPaint);
                    //平均心律值
                    thumbTextPaint.setTextSize(ScreenUtil.dip2px(context, 17.6f));
                    thumbTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                    canvas.drawText("" + hrStatisticsBean.getAvgHr(),
                            centerX - thumbWidth / 2.0f + ScreenUtil.dip2px(context, 9.3f),
                            ScreenUtil.dip2px(context, 30),
                            thumbTextPaint);
                    String start, end;
                    long time = hrbs.get(touchIndex).getTime();
                    start = DateUtil.formatHm(time);
                    // The end label is exactly one hour (3,600,000 ms) after the entry's time.
                    end = DateUtil.formatHm(time + 60 * 60 * 1000);
                    thumbTextPaint.setTextSize(ScreenUtil.sp2px(context, 9.6f));

                    canvas.drawText(start,
                            centerX - thumbWidth / 2.0f + ScreenUtil.dip2px(context, 60),
                            ScreenUtil.dip2px(context, 12),
                            thumbTextPaint);
                    canvas.drawText(end,
                            centerX - thumbWidth / 2.0f + ScreenUtil.dip2px(context, 60),
                            ScreenUtil.dip2px(context, 28),
                            thumbTextPaint);

                    //最大心率
                    thumbTextPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                    canvas.drawText(context.getString(R.string.app_hrv_max),
                            centerX - thumbWidth / 2.0f + ScreenUtil.dip2px(context, 103.3f),
                            ScreenUtil.dip2px(context, 12),
                            thumbTextPaint);
                    //最大心率值
                    thumbTextPaint.setTextSize(ScreenUtil.dip2px(context, 17.6f));
                    thumbTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                    // This local max shadows the axis field. A value of 0 or below shows "--", and
                    // the same applies to min below.
                    int max = hrStatisticsBean.getMax();
                    String maxStr = max > 0 ? max + "" : "--";
                    canvas.drawText(maxStr, centerX - thumbWidth / 2.0f + ScreenUtil.dip2px(context, 102.3f),
                            ScreenUtil.dip2px(context, 30), thumbTextPaint);

                    //最小心率
                    thumbTextPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                    canvas.drawText(context.getString(R.string.app_hrv_min),
                            centerX - thumbWidth / 2.0f + ScreenUtil.dip2px(context, 158.3f),
                            ScreenUtil.dip2px(context, 12),
                            thumbTextPaint);
                    //最小心率值
                    thumbTextPaint.setTextSize(ScreenUtil.dip2px(context, 17.6f));
                    thumbTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                    int min = hrStatisticsBean.getMin();
                    String minStr = min > 0 ? min + "" : "--";
                    // The unit is drawn right after the min value, offset by the value's measured
                    // width.
                    float minWidth = thumbTextPaint.measureText(minStr);
                    canvas.drawText(minStr, centerX - thumbWidth / 2.0f + ScreenUtil.dip2px(context, 157.3f),
                            ScreenUtil.dip2px(context, 30), thumbTextPaint);
                    thumbTextPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                    canvas.drawText(context.getString(R.string.app_limit_unit),
                            centerX - thumbWidth / 2.0f + minWidth + ScreenUtil.dip2px(context, 157.3f),
                            ScreenUtil.dip2px(context, 30), thumbTextPaint);


                }
            }
            // The listener is called on every draw that has data, with -1 when nothing is
            // selected. It is not called when the chart is empty.
            if(listener!=null){
                listener.onTouch(touchIndex);
            }
        } else {

            String emptyStr = context.getResources().getString(R.string.app_empty_rate);
            // The empty-data text is centred horizontally and vertically in the plot area, with
            // its baseline shifted down 7dp.
            canvas.drawText(emptyStr, width / 2.0f - emptyPaint.measureText(emptyStr) / 2.0f, topHeight + thumbHeight + (height - topHeight - thumbHeight - bottomTextHeight) / 2.0f + ScreenUtil.dip2px(context, 7), emptyPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            touchFlag=true;
            // The column is the floor of the x offset divided by eachWidth, clamped to 0..23. For
            // example, x 100 with offset 30 and eachWidth 12.8 gives 70 / 12.8 = 5.47, which is
            // column 5.
            int  i=(int)((event.getX()-leftTextWidth-touchPadding)/eachWidth);
            if(i<0){
                i=0;
            }else if(i>23){
                i=23;
            }
            // The selection is stored without redrawing. The tooltip appears only when the
            // runnable posted here fires and the finger is still down.
            if(touchPos!=i){
                touchPos=i;
                postDelayed(runnable,500);
            }
            super.onTouchEvent(event);
            return true;
        }else if(event.getAction()==MotionEvent.ACTION_MOVE){
            int  i=(int)((event.getX()-leftTextWidth-touchPadding)/eachWidth);
            if(i<0){
                i=0;
            }else if(i>23){
                i=23;
            }
            // A move to another column before the hold is confirmed hands the gesture back to the
            // parent and clears the selection. After confirmation, the parent is kept from
            // intercepting and the selection follows the finger.
            if(i!=touchPos){
                if(flag){
                    getParent().requestDisallowInterceptTouchEvent(true);
                    touchPos=i;
                    invalidate();
                    return true;
                }else{
                    getParent().requestDisallowInterceptTouchEvent(false);
                    flag=false;
                    touchFlag=false;
                    dismissBuoys();
                    return super.onTouchEvent(event);
                }
            }else{
                if(flag){
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }else{
                    return super.onTouchEvent(event);
                }
            }
        }else{
            // Up, cancel and every other action end the gesture, drop any pending hold check and
            // clear the selection.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag=false;
            touchFlag=false;
            removeCallbacks(runnable);
            dismissBuoys();
            return super.onTouchEvent(event);
        }

    }

    /**
     * Both callers set touchFlag to false first, so any existing selection is cleared and redrawn.
     */
    private void dismissBuoys() {
        if ((!touchFlag) && (touchPos != -1)) {
            touchPos = -1;
            invalidate();
        }

        touchFlag = false;
    }

    /**
     * The list is stored by reference. eachHeight is recomputed here because the range may have
     * changed since the last measure, and before the first measure onMeasure recomputes it from
     * the stored range.
     */
    public void setHrbs(List<HrStatisticsBean> list, int avg, int max, int min) {
        this.hrbs = list;
        this.averageRate = avg;
        this.max = max;
        this.min = min;
        this.eachHeight = (height - topHeight - thumbHeight - bottomTextHeight) / (max - min);
        invalidate();
    }

    /**
     * This cancels a pending hold check and drops the listener.
     */
    public void release(){
        if(runnable!=null){
            removeCallbacks(runnable);
        }
        listener=null;
    }

    private void init(Context context, AttributeSet attrs) {

        // Attributes are read by position in the styleable array, and each one falls back to a
        // color resource when absent.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CareDayRateView);
        bgColor = ta.getColor(6, getResources().getColor(R.color.nor_cl_hr_bg));
        textColor = ta.getColor(15, getResources().getColor(R.color.nor_cl_hr_text));
        emptyColor = ta.getColor(8, getResources().getColor(R.color.nor_cl_hr_empty));
        lineColor = ta.getColor(11, getResources().getColor(R.color.nor_cl_hr_head_line));
        avgColor = ta.getColor(2, getResources().getColor(R.color.nor_cl_hr_avg));
        avgBgColor = ta.getColor(3, getResources().getColor(R.color.nor_cl_hr_avg_bg));
        thumbColor = ta.getColor(16, getResources().getColor(R.color.nor_cl_hr_thumb));
        thumbBgColor = ta.getColor(17, getResources().getColor(R.color.nor_cl_hr_thumb_bg));
        valueColor = ta.getColor(18, getResources().getColor(R.color.nor_cl_hr_value));
        // If the attribute drawable is not a BitmapDrawable, the cast fails.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) ta.getDrawable(4);
        if (bitmapDrawable != null) {
            avgBitmap = bitmapDrawable.getBitmap();
        } else {
            avgBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.tag2);
        }

        limitColor = ta.getColor(10,
                getResources().getColor(R.color.nor_cl_care_hr_limit));
        anaerobicColor = ta.getColor(1, getResources().getColor(R.color.nor_cl_care_hr_anaerobic));
        aerobicColor = ta.getColor(0, getResources().getColor(R.color.nor_cl_care_hr_aerobic));
        burnFatColor = ta.getColor(7, getResources().getColor(R.color.nor_cl_care_hr_burn_fat));
        warmUpColor = ta.getColor(19, getResources().getColor(R.color.nor_cl_care_hr_warm_up));
        normalColor = ta.getColor(12, getResources().getColor(R.color.nor_cl_care_hr_normal));

        beginColor = ta.getColor(5, getResources().getColor(R.color.nor_cl_care_day_hr_begin));
        endColor = ta.getColor(9, getResources().getColor(R.color.nor_cl_care_day_hr_end));

        pointBg1=ta.getColor(13,getResources().getColor(R.color.nor_cl_care_day_point_bg1));

        pointBg2=ta.getColor(14,getResources().getColor(R.color.nor_cl_care_day_point_bg2));
        ta.recycle();
        touchPadding = ScreenUtil.dip2px(context, 5.0f);
        leftTextWidth = ScreenUtil.dip2px(context, 25);
        topHeight = ScreenUtil.dip2px(context, 5);
        bottomTextHeight = ScreenUtil.dip2px(context, 20);
        radius = ScreenUtil.dip2px(context, 3.5f);
        TypedValue value=new TypedValue();
        // The dimen resource's raw float is treated as a dp count and converted to pixels.
        getResources().getValue(R.dimen.hr_month_buoys_width2,value,true);
        thumbWidth = ScreenUtil.dip2px(context,value.getFloat());
        thumbHeight = ScreenUtil.dip2px(context, 34);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, 2.0f));

        averagePaint = new Paint();
        averagePaint.setAntiAlias(true);
        averagePaint.setColor(avgBgColor);
        averagePaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        averagePaint.setStyle(Paint.Style.FILL);
        averagePaint.setStrokeWidth(ScreenUtil.dip2px(context, 1.0f));

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(lineColor);
        mPaint.setStrokeWidth(ScreenUtil.dip2px(context, 0.7f));
        // An alpha of 25 out of 255 makes the two horizontal lines faint.
        mPaint.setAlpha(25);

        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(thumbBgColor);
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1.3f));

        thumbTextPaint = new Paint();
        thumbTextPaint.setAntiAlias(true);
        thumbTextPaint.setColor(thumbColor);

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(valueColor);

        // A single runnable is created here and reused for every delayed hold check.
        runnable=new MyRunnable(this);
    }

    /**
     * This runs 500 ms after a down that changed the selection. It turns on drag mode and shows
     * the tooltip only if the finger is still down.
     */
    private void checkMove(){
        if(touchFlag){
            flag=true;
            invalidate();
        }
    }

    /**
     * The view is held weakly, so a pending post does not keep a discarded view reachable. If the
     * view has been collected, run does nothing.
     */
    private static class MyRunnable implements Runnable{
        private final WeakReference<CareDayRateView2> reference;

        MyRunnable(CareDayRateView2 view){
            reference=new WeakReference<>(view);
        }

        @Override
        public void run() {
            CareDayRateView2 view=reference.get();
            if(view!=null){
                view.checkMove();
            }
        }
    }


    /**
     * index is a position in the list given to setHrbs, or -1 when no entry is selected.
     */
    public interface TouchListener {
        void onTouch(int index);
    }

}
