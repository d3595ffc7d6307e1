/*
 * Draws a month of heart-health index readings as a chart: a left scale with guide lines at 100,
 * 60 and 40, one slot per day across the width, a coloured dot for each day with data joined by
 * lines, and date labels under the first, middle and last slots. setData supplies the list and the
 * month's first date, which sets the slot count. onMeasure sizes the slots and the vertical scale.
 * onDraw and onTouchEvent map between a list position and a slot's x with the same slot-width
 * formula. Holding a slot with data for 500 ms, timed by MyRunnable, shows a tooltip bubble that
 * follows the finger, and lifting the finger hides it.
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
 * 心健康指的年月视图
 */
public class CareIndexMonthView extends View {

    /**
     * Measured size in pixels, taken straight from the measure spec sizes in onMeasure; both stay
     * 0 until the first measure.
     */
    private float width;
    private float height;

    private int emptyColor;
    private Paint emptyPaint;

    private int textColor;
    private Paint textPaint;

    private int lineColor;
    private Paint linePaint;

    private int pointColor;
    private Paint pointPaint;

    //点击、滑动效果
    private List<HrvStatisticsBean> hrvs;
    /**
     * Position in hrvs of the day whose tooltip is shown, or -1 for none. Touch sets it only for
     * entries with a positive average HRV, and setData and dismissBuoys reset it.
     */
    private int buoysIndex = -1;
    /**
     * Becomes true once a press has lasted 500 ms, through MyRunnable and checkMove. While it is
     * true, moves drag the tooltip and keep the parent from intercepting. It is reset when the
     * gesture ends.
     */
    private boolean flag;
    /**
     * Posted on a press that picks a new slot and removed when the gesture ends. It holds only a
     * weak reference, so the pending message does not keep the view reachable.
     */
    private MyRunnable runnable;
    /**
     * True from ACTION_DOWN until the gesture ends, or until the finger leaves the slot before the
     * delay. checkMove only arms dragging while it is true, and dismissBuoys leaves the tooltip
     * alone while it is true.
     */
    private boolean touchFlag;

    /**
     * 上下左右面板与边框的空白高度
     */
    private float topHeight;
    private float leftWidth;
    private float bottomHeight;
    /**
     * Height of the tooltip band at the top; the chart area starts at topHeight plus this height.
     */
    private float buoysHeigh;
    private float buoysWidth;

    /**
     * Pixels per index point. The chart area spans 60 points, from 100 at its top down to 40 at
     * height minus bottomHeight, which is why onMeasure divides by 60.
     */
    private float itemHeight;
    private float itemWidth;
    /**
     * Gap on each side of a bar inside its slot, so one slot is itemWidth + 2 * itemPadding wide.
     */
    private float itemPadding;

    /**
     * 点的绘画空间，不包含圈
     */
    private float radius;

    /**
     * No colour is set here, because onDraw picks one for each dot and line from the band colour
     * fields below.
     */
    private Paint valuePaint;
    private int lightColor;
    private int normalColor;
    private int abnormalColor;
    /**
     * Colour of the segments joining consecutive plotted days.
     */
    private int cableColor;

    /**
     * First day of the displayed month. The day labels are offsets from it, and its month length
     * sets defaultDays.
     */
    private String beginDate = "2017-08-01";
    /**
     * Number of day slots across the chart; list entries beyond this count are not drawn.
     */
    private int defaultDays = 30;

    /**
     * Used by onDraw for unit conversions and resources. It is assigned after init, which uses its
     * own parameter instead.
     */
    private final Context context;

    //彩色区域
    private int thumbColor;
    private Paint thumbPaint;
    /**
     * Fill for the tooltip bubble, its guide lines and its marker dot, coloured by the selected
     * value's band.
     */
    private Paint thumbBgPaint;


    public CareIndexMonthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
        this.context = context;
    }

    public CareIndexMonthView(Context context) {
        this(context, null);
    }

    public CareIndexMonthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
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
     * Only stores the colour: valuePaint and thumbBgPaint are recoloured from these fields in
     * every onDraw, so invalidate is enough.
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

    public void setThumbColor(int ThumbColor) {
        this.thumbColor = ThumbColor;
        thumbPaint.setColor(thumbColor);
        invalidate();
    }

    /**
     * Replaces the data and the month. Entry i of hrvs is drawn in slot i, which is labelled with
     * beginDate plus i days. Any shown tooltip is dropped, and the padding is recomputed from the
     * current width for the new slot count. Before the first measure that width is 0, and
     * onMeasure computes the padding again anyway.
     */
    public void setData(List<HrvStatisticsBean> hrvs, String beginDate) {
        this.hrvs = hrvs;
        if (beginDate != null) {
            this.beginDate = beginDate;
            // When beginDate is null, the stored date stays as it was and gives the day count.
            defaultDays = DateUtil.getDayCountOfMonth(beginDate);
        } else {
            defaultDays = DateUtil.getDayCountOfMonth(this.beginDate);
        }
        buoysIndex = -1;
        itemPadding = (width - leftWidth - (itemWidth * defaultDays)) / (defaultDays * 2f);
        invalidate();
    }

    /**
     * Hides the tooltip unless a press is still marked active, then always clears that mark, so a
     * second call does hide it.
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
     * Runs from MyRunnable 500 ms after a press picked a slot. If the finger is still down,
     * dragging starts and the buoysIndex chosen on ACTION_DOWN is drawn for the first time.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    /**
     * Reads each colour from the layout attributes, falling back to a colour resource, then
     * recycles the array. Sizes are given in dp and converted to pixels once here. The paints are
     * created once and only recoloured later.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CareHrvIndexWeekView);
        textColor = array.getColor(R.styleable.CareHrvIndexWeekView_hrviw_textColor, getResources().getColor(R.color.nor_cl_care_index_week_text));
        lineColor = array.getColor(R.styleable.CareHrvIndexWeekView_hrviw_lineColor, getResources().getColor(R.color.nor_cl_care_index_week_line));
        normalColor = array.getColor(R.styleable.CareHrvIndexWeekView_hrviw_normalColor, getResources().getColor(R.color.nor_cl_care_index_week_normal));
        lightColor = array.getColor(R.styleable.CareHrvIndexWeekView_hrviw_lightColor, getResources().getColor(R.color.nor_cl_care_index_week_light));
        abnormalColor = array.getColor(R.styleable.CareHrvIndexWeekView_hrviw_abnormalColor, getResources().getColor(R.color.nor_cl_care_index_week_abnormal));
        cableColor = array.getColor(R.styleable.CareHrvIndexWeekView_hrviw_cableColor, getResources().getColor(R.color.nor_cl_care_index_week_cable));
        pointColor = array.getColor(R.styleable.CareHrvIndexWeekView_hrviw_pointColor, getResources().getColor(R.color.nor_cl_care_index_week_point));
        emptyColor = array.getColor(R.styleable.CareHrvIndexWeekView_hrviw_emptyColor, getResources().getColor(R.color.nor_cl_care_index_week_empty));
        thumbColor = array.getColor(R.styleable.CareHrvIndexWeekView_hrviw_thumbColor, getResources().getColor(R.color.nor_cl_care_index_week_thumb));
        array.recycle();

        topHeight = ScreenUtil.dip2px(context, 5);
        leftWidth = ScreenUtil.dip2px(context, 30);
        bottomHeight = ScreenUtil.dip2px(context, 20);
        buoysHeigh = ScreenUtil.dip2px(context, 34);
        buoysWidth = ScreenUtil.dip2px(context, 90.3F);
        itemWidth = ScreenUtil.dip2px(context, 7);
        // Dots are circles whose diameter equals a bar's width, so they fit the slot without its
        // padding.
        radius = itemWidth / 2F;

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.4F));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        TypedValue typedValue = new TypedValue();
        // The divider thickness comes from a resource read as a plain float and converted as dp.
        getResources().getValue(R.dimen.height_driver, typedValue, true);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, typedValue.getFloat()));

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setStyle(Paint.Style.FILL);
        valuePaint.setStrokeWidth(ScreenUtil.dip2px(context, 1.5F));

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(pointColor);
        pointPaint.setStyle(Paint.Style.FILL);

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1F));

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(thumbColor);

        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setStyle(Paint.Style.FILL);
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));


        runnable = new MyRunnable(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        // Spreads the bars over the width right of the label column: each day takes itemWidth plus
        // itemPadding on both sides. Example: width 330, leftWidth 30, itemWidth 7, 30 days gives
        // (330-30-210)/60 = 1.5 px of padding per side. defaultDays is read here, and setData
        // recomputes the padding when it changes the month length.
        itemPadding = (width - leftWidth - (itemWidth * defaultDays)) / (defaultDays * 2f);
        // Example: height 200, tooltip band 34, top 5 and bottom 20 leave 141 px, or 2.35 px per
        // point. The 60 line then lies 40 points, 94 px, below the chart top.
        itemHeight = (height - buoysHeigh - topHeight - bottomHeight) / 60f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.4F));

        // Scale labels sit 5 dp left of the chart edge, right-aligned by their measured width,
        // with the baseline 4 dp below their guide line. The 100 line is the chart top.
        int y = 100;//满值
        String text = "" + y;//画左边文字刻度
        canvas.drawText(text, leftWidth - textPaint.measureText(text) - ScreenUtil.dip2px(context, 5), topHeight + buoysHeigh + ScreenUtil.dip2px(context, 4), textPaint);
        canvas.drawLine(leftWidth, topHeight + buoysHeigh, width, topHeight + buoysHeigh, linePaint);

        y = 60;//中值
        text = "" + y;//画左边文字刻度
        canvas.drawText(text, leftWidth - textPaint.measureText(text) - ScreenUtil.dip2px(context, 5), topHeight + buoysHeigh + (100 - y) * itemHeight + ScreenUtil.dip2px(context, 4), textPaint);
        canvas.drawLine(leftWidth, topHeight + buoysHeigh + (100 - y) * itemHeight, width, topHeight + buoysHeigh + (100 - y) * itemHeight, linePaint);

        y = 40;//低值
        text = "" + y;//画左边文字刻度
        canvas.drawText(text, leftWidth - textPaint.measureText(text) - ScreenUtil.dip2px(context, 5), topHeight + buoysHeigh + (100 - y) * itemHeight + ScreenUtil.dip2px(context, 4), textPaint);
        canvas.drawLine(leftWidth, topHeight + buoysHeigh + (100 - y) * itemHeight, width, topHeight + buoysHeigh + (100 - y) * itemHeight, linePaint);

        // Day labels: the first slot's label starts at the chart edge, the last slot's ends at the
        // view's right edge, and the middle one is centred on its slot.
        String bottomText = DateUtil.getMonthDay(beginDate, 0);
        canvas.drawText(bottomText, leftWidth, height - bottomHeight + ScreenUtil.dip2px(context, 18), textPaint);

        // The middle label sits at slot n and shows day n. For a 30-day month that means slot 15
        // is labelled with the 16th day.
        int n = defaultDays / 2;
        bottomText = DateUtil.getMonthDay(beginDate, n);
        canvas.drawText(bottomText, leftWidth + itemWidth / 2f + itemPadding + (itemWidth + itemPadding * 2) * n - textPaint.measureText(bottomText) / 2f, height - ScreenUtil.dip2px(context, 2), textPaint);

        bottomText = DateUtil.getMonthDay(beginDate, defaultDays - 1);
        canvas.drawText(bottomText, width - textPaint.measureText(bottomText), height - bottomHeight + ScreenUtil.dip2px(context, 18), textPaint);


        if (hrvs != null) {
            // Only as many entries as there are slots are drawn. Values of 0 or below are skipped,
            // and lastPoint survives the skip, so the line bridges days without data.
            int s = hrvs.size() <= defaultDays ? hrvs.size() : defaultDays;
            Point lastPoint = null;
            int lastData = 0;
            for (int i = 0; i < s; i++) {
                int index = hrvs.get(i).getIndex();
                if (index > 0) {//0代表无数据
                    // Values under 40 are raised to 40 so they rest on the bottom line; getPoint's
                    // own 20 to 100 clamp then only limits values above 100.
                    if (index < 40) {
                        index = 40;
                    }
                    Point point = getPoint(i, index);
                    // The segment is drawn first, and then the previous dot is painted again over
                    // it, so the line ends under both dots instead of crossing the earlier one.
                    if (lastPoint != null) {
                        valuePaint.setColor(cableColor);
                        canvas.drawLine(point.x, point.y, lastPoint.x, lastPoint.y, valuePaint);

                        // Band colours: above 60 is normal, 41 to 60 is light, and 40 (any reading
                        // at or below 40 after the clamp) is abnormal.
                        if (lastData > 60) {
                            valuePaint.setColor(normalColor);
                        } else if (lastData > 40) {
                            valuePaint.setColor(lightColor);
                        } else {
                            valuePaint.setColor(abnormalColor);
                        }//画上一个球的彩色圈
                        canvas.drawCircle(lastPoint.x, lastPoint.y, radius, valuePaint);
                        // Inner 2 dp dot in pointColor, drawn on top of the coloured circle.
                        canvas.drawCircle(lastPoint.x, lastPoint.y, ScreenUtil.dip2px(context, 2), pointPaint);
                    }
                    if (index > 60) {
                        valuePaint.setColor(normalColor);
                    } else if (index > 40) {
                        valuePaint.setColor(lightColor);
                    } else {
                        valuePaint.setColor(abnormalColor);
                    }//画当前球的彩色圈
                    canvas.drawCircle(point.x, point.y, radius, valuePaint);
                    canvas.drawCircle(point.x, point.y, ScreenUtil.dip2px(context, 2), pointPaint);
                    lastPoint = point;
                    lastData = index;
                }

            }
            // Tooltip for the selected day. The size check guards the list read, and the value is
            // clamped to 40 as for the dots, so it picks the bubble colour and the number shown.
            if (buoysIndex != -1 && buoysIndex < hrvs.size()) {
                HrvStatisticsBean indexEntity = hrvs.get(buoysIndex);

                int index = hrvs.get(buoysIndex).getIndex();
                if (index < 40) {
                    index = 40;
                }
                if (index > 60) {
                    thumbBgPaint.setColor(normalColor);

                } else if (index > 40) {
                    thumbBgPaint.setColor(lightColor);

                } else {
                    thumbBgPaint.setColor(abnormalColor);
                }
                canvas.drawCircle((int) (leftWidth + itemWidth / 2f + itemPadding + (itemWidth + itemPadding * 2) * buoysIndex), (int) (topHeight + buoysHeigh + (100 - index) * itemHeight), ScreenUtil.dip2px(context, 1F), thumbBgPaint);
                // Vertical guide running from the bubble's bottom to just above the dot, and from
                // just below the dot to the chart bottom. It leaves a gap of radius plus 1 dp
                // around the dot.
                canvas.drawLine(leftWidth + itemWidth / 2f + itemPadding + (itemWidth + itemPadding * 2) * buoysIndex, buoysHeigh
                        , leftWidth + itemWidth / 2f + itemPadding + (itemWidth + itemPadding * 2) * buoysIndex, topHeight + buoysHeigh + (100 - index) * itemHeight - radius - ScreenUtil.dip2px(context, 1F)
                        , thumbBgPaint);//中心线
                canvas.drawLine(leftWidth + itemWidth / 2f + itemPadding + (itemWidth + itemPadding * 2) * buoysIndex, topHeight + buoysHeigh + (100 - index) * itemHeight + radius + ScreenUtil.dip2px(context, 1F)
                        , leftWidth + itemWidth / 2f + itemPadding + (itemWidth + itemPadding * 2) * buoysIndex, height - bottomHeight
                        , thumbBgPaint);//底线
                // The bubble's centre follows the slot but is clamped, so the bubble stays between
                // the chart's left edge and the view's right edge. Example: leftWidth 30,
                // buoysWidth 90 and slot centre 35 give a centre of 75, so the bubble spans 30 to
                // 120.
                float buoysLeftX = leftWidth + itemWidth / 2f + itemPadding + (itemWidth + itemPadding * 2) * buoysIndex;
                if (buoysLeftX < leftWidth + buoysWidth / 2F) {
                    buoysLeftX = leftWidth + buoysWidth / 2F;
                } else if (buoysLeftX > width - buoysWidth / 2F) {
                    buoysLeftX = width - buoysWidth / 2F;
                }
                canvas.drawRoundRect(new RectF(buoysLeftX - buoysWidth / 2F, 0, buoysLeftX + buoysWidth / 2F, buoysHeigh), ScreenUtil.dip2px(context, 6.7F), ScreenUtil.dip2px(context, 6.7F), thumbBgPaint);

                // Text size is set before each tooltip text. The typeface set below stays on
                // thumbPaint, so later frames draw the date with it too.
                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 8.8F));
                canvas.drawText(DateUtil.formatMd(indexEntity.getTime()), buoysLeftX - buoysWidth / 2F + ScreenUtil.dip2px(context, 10F), ScreenUtil.dip2px(context, 21F), thumbPaint);//日期
                canvas.drawLine(buoysLeftX - buoysWidth / 2F + ScreenUtil.dip2px(context, 43.3F), ScreenUtil.dip2px(context, 10F)
                        , buoysLeftX - buoysWidth / 2F + ScreenUtil.dip2px(context, 43.3F), ScreenUtil.dip2px(context, 24)
                        , thumbPaint);

                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 17.6F));
                thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                canvas.drawText(index + ""
                        , buoysLeftX - buoysWidth / 2F + ScreenUtil.dip2px(context, 53.3F), ScreenUtil.dip2px(context, 23F), thumbPaint);//当前值
            }
        } else {
            String str = context.getResources().getString(R.string.app_hrv_index_no_data);
            canvas.drawText(str, width / 2F - emptyPaint.measureText(str) / 2F, topHeight + buoysHeigh + itemHeight * 50 + ScreenUtil.dip2px(context, 7F), emptyPaint);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // On down, x is clamped to the chart and divided by the slot width to get a slot. Example:
        // with 10 px slots from x 30, a touch at 67 gives (67 - 30) / 10 = 3.7, which is slot 3. A
        // new slot whose entry has a positive average HRV is recorded but not drawn until
        // MyRunnable fires. Returning true keeps the later events of the gesture coming here.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchFlag = true;
            float x = event.getX();
            if (x < leftWidth) {
                x = leftWidth;
            } else if (x > width) {
                x = width;
            }
            int index = (int) ((x - leftWidth) / (itemWidth + itemPadding * 2));

            if (hrvs != null && hrvs.size() > 0) {
                if (index != buoysIndex) {//只有点击位置发生改变才记录,滑动时才会设置
                    if (index < hrvs.size()) {
                        HrvStatisticsBean indexEntity = hrvs.get(index);
                        if (indexEntity != null && indexEntity.getAvgHrv() > 0) {

                            buoysIndex = index;
                            postDelayed(runnable, 500);

                        }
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
            if (index != buoysIndex) {//只有点击位置发生改变才记录,滑动时才会设置
                if (flag) {
                    //强制外部的scrollvie不进行拦截，直接由自己处理
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (hrvs != null && hrvs.size() > 0) {
                        if (index != buoysIndex) {//只有点击位置发生改变才记录,滑动时才会设置
                            if (index < hrvs.size()) {
                                HrvStatisticsBean indexEntity = hrvs.get(index);
                                if (indexEntity != null && indexEntity.getAvgHrv() > 0) {

                                    buoysIndex = index;
                                    invalidate();

                                }
                            }
                        }
                    }
                    //强制外部的scrollvie不进行拦截，直接由自己处理
                    return true;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    // flag is false here, so this clears touchFlag and lets dismissBuoys hide the
                    // tooltip.
                    touchFlag = flag;
                    dismissBuoys();
                }
            } else if (flag) {
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }

        } else {
            // Any other action ends the gesture. That covers up and cancel, and also
            // secondary-pointer actions, because getAction is compared without masking out the
            // pointer index. The pending timer is removed and the tooltip is hidden.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns the centre of slot i in x, and a y for the value clamped to 20 to 100, measured down
     * from the chart top at 100. Example: itemWidth 7, padding 1.5 and leftWidth 30 put slot 3 at
     * 30 + 3.5 + 1.5 + 10 * 3 = 65.
     */
    private Point getPoint(int i, int index) {
        Point point = new Point();
        point.x = (int) (leftWidth + itemWidth / 2f + itemPadding + (itemWidth + itemPadding * 2) * i);
        if (index > 100) {
            index = 100;
        } else if (index < 20) {
            index = 20;
        }
        point.y = (int) (topHeight + buoysHeigh + (100 - index) * itemHeight);
        return point;
    }

    /**
     * Long-press timer: it calls checkMove only if the view has not been collected.
     */
    private static class MyRunnable implements Runnable {
        private final WeakReference<CareIndexMonthView> reference;

        MyRunnable(CareIndexMonthView view) {
            this.reference = new WeakReference<CareIndexMonthView>(view);

        }

        @Override
        public void run() {
            CareIndexMonthView view = reference.get();
            if (view != null) {
                view.checkMove();
            }
        }
    }

}
