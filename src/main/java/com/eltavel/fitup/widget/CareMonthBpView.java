/*
 * Draws a month of daily blood-pressure pairs as vertical bars on a scale from 30 to max, with
 * shaded reference bands, axis labels, start, middle and end dates, and a floating bubble that
 * shows one day's values. setData supplies the list and the scale, and both setData and onMeasure
 * derive the column width and pixels-per-unit that every drawing and hit-test step uses. A press
 * on a day with positive readings selects it and posts a 500 ms check. If the finger has not left
 * that column by then, the bubble is drawn and dragging moves it while the parent is kept from
 * intercepting. Lifting or cancelling clears the selection, and release drops the pending check
 * and the listener.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.AvgBpBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class CareMonthBpView extends View {

    private final String tag = "BpMonthView";

    /**
     * Measured view size in pixels, taken straight from the measure specs in onMeasure.
     */
    private float width;
    private float height;
    /**
     * Width of one day's column, (width - leftTextWidth) / days, so day i is centred at
     * leftTextWidth + itemWidth * (i + 0.5).
     */
    private float itemWidth;
    /**
     * Pixels per unit of pressure, so a value v is drawn at y = topHeight + buoysHeigh +
     * itemHeight * (max - v); max lands at the plot top and 30 at its bottom.
     */
    private float itemHeight;

    private float leftTextWidth;
    private float topHeight;
    private float bottomHeight;
    /**
     * Number of columns; it stays 30 until setData replaces it with the list size or the month
     * length.
     */
    private int days = 30;
    /**
     * Top of the vertical scale; the bottom is fixed at 30, so max must be above 30 for itemHeight
     * to be a usable number.
     */
    private int max = 180;

    private int textColor;
    private int emptyColor;
    private int highColor;
    private int lowColor;
    private int highLineColor;
    private int lowLineColor;
    private int highBgColor;
    private int lowBgColor;
    private int thumbColor;
    private int thumbBgColor;

    //画笔
    private Paint leftTextPaint;
    private Paint bottomTextPaint;
    private Paint bgPaint1;
    private Paint bgPaint2;
    private Paint linePaint;
    private Paint pointPaint1;
    private Paint pointPaint2;
    private Paint emptyPaint;
    private Paint buoysBgPaint;
    private Paint buoysTextPaint;

    /**
     * Height of the bubble strip reserved above the plot; every plot y coordinate is shifted down
     * by it.
     */
    private float buoysHeigh;
    private float buoysWidth;

    private List<AvgBpBean> bps;

    private String beginDate = "2017-08-01";//开始日期

    /**
     * Index into bps of the day shown in the bubble, or -1 when no bubble is shown.
     */
    private int buoysIndex = -1;

    /**
     * Set by the delayed check once a press has been held on one column; while it is set, moves
     * drag the bubble instead of being handed to the parent.
     */
    private boolean flag;
    private final Context context;

    private MyRunnable runnable;
    /**
     * True from ACTION_DOWN until the finger moves to another column without a confirmed hold, or
     * until the gesture ends; checkMove only confirms a hold while it is still true.
     */
    private boolean touchFlag;

    public CareMonthBpView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public CareMonthBpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public CareMonthBpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    public void setHighColor(int highColor) {
        this.highColor = highColor;
        pointPaint1.setColor(highColor);
        invalidate();
    }

    public void setLowColor(int lowColor) {
        this.lowColor = lowColor;
        pointPaint2.setColor(lowColor);
        invalidate();
    }

    /**
     * Only the field is updated because onDraw builds a fresh gradient from highLineColor and
     * lowLineColor for every bar.
     */
    public void setHighLineColor(int highLineColor) {
        this.highLineColor = highLineColor;
        invalidate();
    }

    public void setLowLineColor(int lowLineColor) {
        this.lowLineColor = lowLineColor;
        invalidate();
    }

    public void setHighBgColor(int highBgColor) {
        this.highBgColor = highBgColor;
        bgPaint1.setColor(highBgColor);
        invalidate();
    }

    public void setLowBgColor(int lowBgColor) {
        this.lowBgColor = lowBgColor;
        bgPaint2.setColor(lowBgColor);
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        leftTextPaint.setColor(textColor);
        bottomTextPaint.setColor(textColor);
        invalidate();
    }

    public void setEmptyColor(int emptyColor) {
        this.emptyColor = emptyColor;
        emptyPaint.setColor(emptyColor);
        invalidate();
    }

    public void setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
        buoysTextPaint.setColor(thumbColor);
        invalidate();
    }

    public void setThumbBgColor(int thumbBgColor) {
        this.thumbBgColor = thumbBgColor;
        buoysBgPaint.setColor(thumbBgColor);
        invalidate();
    }

    /**
     * Receives the selected day index; onDraw calls it on every frame that has data, passing -1
     * when no day is selected.
     */
    public interface TouchListener {
        void onTouch(int index);
    }

    private TouchListener listener;

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    /**
     * 隐藏浮标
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
     * @param bps       数据
     * @param beginDate 开始日期
     * @param max       纵坐标最大值
     */
    public void setData(List<AvgBpBean> bps, String beginDate, int max) {
        this.bps = bps;
        // An empty date keeps the previous start date; the field starts as a default month start.
        if (!beginDate.isEmpty()) {
            this.beginDate = beginDate;
        }
        //月的天数
        if (bps != null && !bps.isEmpty()) {
            days = bps.size();
        } else {
            days = DateUtil.getDayCountOfMonth(beginDate);
        }
        this.max = max;
        // itemWidth and itemHeight depend on days and max, so they are recomputed here.
        itemWidth = (width - leftTextWidth) / days;
        itemHeight = (height - topHeight - buoysHeigh - bottomHeight) / (max - 30f);
        invalidate();
    }

    /**
     * Cancels a pending hold check and drops the listener; the view keeps its data and can still
     * be drawn.
     */
    public void release() {
        //清除回调
        if (runnable != null) {
            removeCallbacks(runnable);
        }
        listener = null;
    }

    private void init(Context context, AttributeSet attrs) {
        // Each colour is read by its position in the CareMonthBpView styleable array, falling back
        // to a colour resource when the attribute is not set in the layout.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CareMonthBpView);
        textColor = typedArray.getColor(7, getResources().getColor(R.color.nor_cl_care_bp_text));
        emptyColor = typedArray.getColor(0, getResources().getColor(R.color.nor_cl_care_bp_empty));
        highColor = typedArray.getColor(1, getResources().getColor(R.color.nor_cl_care_bp_high));
        lowColor = typedArray.getColor(4, getResources().getColor(R.color.nor_cl_care_bp_low));
        highLineColor = typedArray.getColor(3, getResources().getColor(R.color.nor_cl_care_bp_line_high));
        lowLineColor = typedArray.getColor(6, getResources().getColor(R.color.nor_cl_care_bp_line_low));
        highBgColor = typedArray.getColor(2, getResources().getColor(R.color.nor_cl_care_bp_high_bg));
        lowBgColor = typedArray.getColor(5, getResources().getColor(R.color.nor_cl_care_bp_low_bg));
        thumbColor = typedArray.getColor(8, getResources().getColor(R.color.nor_cl_care_bp_thumb));
        thumbBgColor = typedArray.getColor(9, getResources().getColor(R.color.nor_cl_care_bp_thumb_bg));
        typedArray.recycle();

        // Fixed margins for the left axis labels, the gap above the plot and the date row below
        // it.
        leftTextWidth = ScreenUtil.dip2px(context, 25);
        topHeight = ScreenUtil.dip2px(context, 5);
        bottomHeight = ScreenUtil.dip2px(context, 20);

        //左边文字画笔
        leftTextPaint = new Paint();
        leftTextPaint.setAntiAlias(true);
        leftTextPaint.setColor(textColor);
        leftTextPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        //底部文字画笔
        bottomTextPaint = new Paint();
        bottomTextPaint.setAntiAlias(true);
        bottomTextPaint.setColor(textColor);
        bottomTextPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        //范围梯度
        bgPaint1 = new Paint();
        bgPaint1.setAntiAlias(true);
        bgPaint1.setColor(highBgColor);
        bgPaint1.setStyle(Paint.Style.FILL);
        bgPaint2 = new Paint();
        bgPaint2.setAntiAlias(true);
        bgPaint2.setColor(lowBgColor);
        bgPaint2.setStyle(Paint.Style.FILL);

        //数据点画笔
        pointPaint1 = new Paint();
        pointPaint1.setAntiAlias(true);
        pointPaint1.setColor(highColor);
        pointPaint1.setStyle(Paint.Style.FILL);
        pointPaint1.setStrokeWidth(ScreenUtil.dip2px(context, 1));
        pointPaint2 = new Paint();
        pointPaint2.setAntiAlias(true);
        pointPaint2.setColor(lowColor);
        pointPaint2.setStyle(Paint.Style.FILL);
        pointPaint2.setStrokeWidth(ScreenUtil.dip2px(context, 1));
        //线画笔
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        // The 9 dp stroke makes each day's vertical line a thick bar; its colour comes from a
        // gradient shader set per bar in onDraw.
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, 9));
        //内容为空时的文字画笔
        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));


        //浮标布局
        buoysHeigh = ScreenUtil.dip2px(context, 34);
        TypedValue typedValue = new TypedValue();
        // The bubble width is stored as a plain float number of dp, read here as a raw value and
        // converted to pixels.
        getResources().getValue(R.dimen.bp_month_buoys_width, typedValue, true);
        buoysWidth = ScreenUtil.dip2px(context, typedValue.getFloat());
        //浮标布局背景画笔
        buoysBgPaint = new Paint();
        buoysBgPaint.setAntiAlias(true);
        buoysBgPaint.setStyle(Paint.Style.FILL);
        buoysBgPaint.setColor(thumbBgColor);
        buoysBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1.3f));
        //浮标文字布局画笔
        buoysTextPaint = new Paint();
        buoysTextPaint.setAntiAlias(true);
        buoysTextPaint.setColor(thumbColor);

        //延迟检查长按
        runnable = new MyRunnable(this);
    }

    /**
     * Runs 500 ms after a press on a valid day; if the press is still tracked it confirms the hold
     * and redraws so the bubble appears.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //宽度高度设置是 等于父容器宽度高度
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        itemWidth = (width - leftTextWidth) / days;
        // For example, a plot area 300 px tall with max 180 gives 300 / 150 = 2 px per unit.
        itemHeight = (height - topHeight - buoysHeigh - bottomHeight) / (max - 30f);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //----------------范围颜色----start----
        bgPaint1.setStrokeWidth(itemHeight * 50);
        canvas.drawLine(leftTextWidth, topHeight + buoysHeigh + itemHeight * (max - 105f),
                width, topHeight + buoysHeigh + itemHeight * (max - 105f), bgPaint1);

        // Likewise 20 units centred at 70 shade values 60 to 80, directly under the upper band.
        bgPaint2.setStrokeWidth(itemHeight * 20);
        canvas.drawLine(leftTextWidth, topHeight + buoysHeigh + itemHeight * (max - 70f),
                width, topHeight + buoysHeigh + itemHeight * (max - 70f), bgPaint2);
        //----------------范围颜色----end----

        //左边文字
        canvas.drawText(max + "",
                leftTextWidth - leftTextPaint.measureText(max + "") - ScreenUtil.dip2px(context, 5),
                topHeight + buoysHeigh + ScreenUtil.dip2px(context, 4), leftTextPaint);
        // Labels are right-aligned 5 dp left of the plot, and the 4 dp added to the baseline moves
        // the text down toward its tick.
        canvas.drawText("120",
                leftTextWidth - leftTextPaint.measureText("120") - ScreenUtil.dip2px(context, 5),
                topHeight + buoysHeigh + itemHeight * (max - 120f) + ScreenUtil.dip2px(context, 4), leftTextPaint);
        canvas.drawText("80",
                leftTextWidth - leftTextPaint.measureText("80") - ScreenUtil.dip2px(context, 5),
                topHeight + buoysHeigh + itemHeight * (max - 80f) + ScreenUtil.dip2px(context, 4), leftTextPaint);
        canvas.drawText("60",
                leftTextWidth - leftTextPaint.measureText("60") - ScreenUtil.dip2px(context, 5),
                topHeight + buoysHeigh + itemHeight * (max - 60f) + ScreenUtil.dip2px(context, 4), leftTextPaint);
        canvas.drawText("30",
                leftTextWidth - leftTextPaint.measureText("30") - ScreenUtil.dip2px(context, 5),
                topHeight + buoysHeigh + itemHeight * (max - 30f) + ScreenUtil.dip2px(context, 4), leftTextPaint);

        //底部日期
        String startDate = DateUtil.getMonthDay(beginDate, 0);
        canvas.drawText(startDate, leftTextWidth,
                height - bottomHeight + ScreenUtil.dip2px(context, 18), bottomTextPaint);

        // The middle date is the day at offset xZongLine - 1, centred under that column; with 31
        // days xZongLine is 15, so the 15th day is centred at leftTextWidth + itemWidth * 14.5.
        int xZongLine = days / 2;
        String centerDate = DateUtil.getMonthDay(beginDate, xZongLine - 1);
        canvas.drawText(centerDate, leftTextWidth + itemWidth * (xZongLine - 0.5f)
                - bottomTextPaint.measureText(centerDate) / 2f, height - bottomHeight + ScreenUtil.dip2px(context, 18), bottomTextPaint);

        // The last date is right-aligned to the view edge rather than centred under its column.
        String endDate = DateUtil.getMonthDay(beginDate, days - 1);
        canvas.drawText(endDate, width - bottomTextPaint.measureText(endDate),
                height - bottomHeight + ScreenUtil.dip2px(context, 18), bottomTextPaint);

        //点和线
        //是否全部为空的标志
        int sum = 0;
        if (bps != null && bps.size() > 0) {
            int size = bps.size();
            for (int i = 0; i < size; i++) {
                AvgBpBean weatherBean = bps.get(i);
                int high = weatherBean.getHighPressure();
                int low = weatherBean.getLowPressure();
                sum += high + low;
                // A day is drawn only when both readings are non-zero; a day with just one reading
                // adds to sum but gets no bar.
                if (high != 0 && low != 0) {
                    // Values beyond the scale are pinned to its ends so the bar and caps stay
                    // inside the plot.
                    if (high > max) {
                        high = max;
                    }
                    if (low < 30) {
                        low = 30;
                    }
                    //线
                    linePaint.setShader(new LinearGradient(leftTextWidth + itemWidth * (i + 0.5f),
                            topHeight + buoysHeigh + itemHeight * (max - high) + ScreenUtil.dip2px(context, 2.5f),
                            leftTextWidth + itemWidth * (i + 0.5f),
                            topHeight + buoysHeigh + itemHeight * (max - low) - ScreenUtil.dip2px(context, 2.5f),
                            highLineColor, lowLineColor, Shader.TileMode.CLAMP));
                    // The bar runs from 2.5 dp below the top of the high cap to 2.5 dp above the
                    // bottom of the low cap, so its ends sit under the caps; the shader set just
                    // before fades over exactly this span.
                    canvas.drawLine(leftTextWidth + itemWidth * (i + 0.5f),
                            topHeight + buoysHeigh + itemHeight * (max - high) + ScreenUtil.dip2px(context, 2.5f),
                            leftTextWidth + itemWidth * (i + 0.5f),
                            topHeight + buoysHeigh + itemHeight * (max - low) - ScreenUtil.dip2px(context, 2.5f), linePaint);

                    //高点
                    RectF rectF1 = new RectF();
                    // The high cap is a 9 dp by 5 dp rounded box hanging down from the high
                    // value's y.
                    rectF1.left = leftTextWidth + itemWidth * (i + 0.5f) - ScreenUtil.dip2px(context, 4.5f);
                    rectF1.top = topHeight + buoysHeigh + itemHeight * (max - high);
                    rectF1.right = leftTextWidth + itemWidth * (i + 0.5f) + ScreenUtil.dip2px(context, 4.5f);
                    rectF1.bottom = topHeight + buoysHeigh + itemHeight * (max - high) +
                            ScreenUtil.dip2px(context, 5);
                    canvas.drawRoundRect(rectF1, ScreenUtil.dip2px(context, 1.3f),
                            ScreenUtil.dip2px(context, 1.3f), pointPaint1);

                    //低点
                    RectF rectF2 = new RectF();
                    rectF2.left = leftTextWidth + itemWidth * (i + 0.5f) - ScreenUtil.dip2px(context, 4.5f);
                    // The low cap is the same box sitting just above the low value's y.
                    rectF2.top = topHeight + buoysHeigh + itemHeight * (max - low) -
                            ScreenUtil.dip2px(context, 5);
                    rectF2.right = leftTextWidth + itemWidth * (i + 0.5f) +
                            ScreenUtil.dip2px(context, 4.5f);
                    rectF2.bottom = topHeight + buoysHeigh + itemHeight * (max - low);
                    canvas.drawRoundRect(rectF2, ScreenUtil.dip2px(context, 1.3f),
                            ScreenUtil.dip2px(context, 1.3f), pointPaint2);
                }
            }
            if (sum <= 0) {
                //没有数据
                String data = context.getResources().getString(R.string.app_empty_bp);
                canvas.drawText(data, width / 2f - emptyPaint.measureText(data) / 2f,
                        topHeight + buoysHeigh +
                                (height - topHeight - buoysHeigh - bottomHeight) / 2f + ScreenUtil.dip2px(context, 7), emptyPaint);
            } else {
                //画浮标
                if (buoysIndex >= 0 && buoysIndex < bps.size()) {
                    AvgBpBean bean = bps.get(buoysIndex);
                    int high = bean.getHighPressure();
                    int low = bean.getLowPressure();
                    //浮标连线
                    canvas.drawLine(leftTextWidth + itemWidth * (buoysIndex + 0.5f), buoysHeigh,
                            leftTextWidth + itemWidth * (buoysIndex + 0.5f),
                            topHeight + buoysHeigh + itemHeight * (max - high) - ScreenUtil.dip2px(context, 1),
                            buoysBgPaint);
                    canvas.drawLine(leftTextWidth + itemWidth * (buoysIndex + 0.5f),
                            topHeight + buoysHeigh + itemHeight * (max - low) + ScreenUtil.dip2px(context, 1),
                            leftTextWidth + itemWidth * (buoysIndex + 0.5f), height - bottomHeight,
                            buoysBgPaint);
                    float x = leftTextWidth + itemWidth * (buoysIndex + 0.5f);
                    // The bubble is centred on the column but clamped to stay within the plot;
                    // with leftTextWidth 50 px and buoysWidth 200 px, a column at x 60 is moved to
                    // 150, so the bubble spans 50 to 250.
                    if (x < leftTextWidth + buoysWidth / 2f) {
                        x = leftTextWidth + buoysWidth / 2f;
                    } else if (x > width - buoysWidth / 2f) {
                        x = width - buoysWidth / 2f;
                    }

                    //背景
                    RectF rectF = new RectF(x - buoysWidth / 2f, 0, x + buoysWidth / 2f, buoysHeigh);
                    canvas.drawRoundRect(rectF, ScreenUtil.dip2px(context, 6.7f),
                            ScreenUtil.dip2px(context, 6.7f), buoysBgPaint);

                    // buoysTextPaint is shared by all bubble text, so its size and typeface are
                    // set again before each piece; positions are fixed dp offsets from the
                    // bubble's left edge.
                    buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                    //日期
                    canvas.drawText(DateUtil.formatMd(DateUtil.getDate(bean.getDate())), x - buoysWidth / 2f + ScreenUtil.dip2px(context, 10),
                            ScreenUtil.dip2px(context, 21), buoysTextPaint);
                    //线
                    canvas.drawLine(x - buoysWidth / 2f + ScreenUtil.dip2px(context, 42),
                            ScreenUtil.dip2px(context, 10),
                            x - buoysWidth / 2f + ScreenUtil.dip2px(context, 42),
                            ScreenUtil.dip2px(context, 24), buoysTextPaint);
                    //high bp
                    buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 9.6f));
                    buoysTextPaint.setTypeface(null);
                    String highS = context.getString(R.string.app_high_bp);
                    float hLength = buoysTextPaint.measureText(highS);
                    canvas.drawText(highS, x - buoysWidth / 2f + ScreenUtil.dip2px(context, 52),
                            ScreenUtil.dip2px(context, 22), buoysTextPaint);
                    buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 19.6f));
                    buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                    // Each value is placed after its label, using the label width measured at the
                    // label's own text size.
                    canvas.drawText(bean.getHighPressure() + "", x - buoysWidth / 2f + hLength + ScreenUtil.dip2px(context, 53),
                            ScreenUtil.dip2px(context, 23), buoysTextPaint);
                    //low bp
                    buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                    buoysTextPaint.setTypeface(null);
                    String lowS = context.getString(R.string.app_low_bp);
                    float lLength = buoysTextPaint.measureText(lowS);
                    canvas.drawText(lowS, x - buoysWidth / 2f + ScreenUtil.dip2px(context, 132),
                            ScreenUtil.dip2px(context, 22), buoysTextPaint);
                    buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 19.6f));
                    buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                    canvas.drawText(bean.getLowPressure() + "", x - buoysWidth / 2f + lLength + ScreenUtil.dip2px(context, 133),
                            ScreenUtil.dip2px(context, 23), buoysTextPaint);
                }
                // Reached on every frame with data, so the listener also hears -1 after the
                // selection is cleared.
                if (listener != null) {
                    listener.onTouch(buoysIndex);
                }
            }

        } else {
            //暂无数据
            String data = context.getResources().getString(R.string.app_empty_bp);
            canvas.drawText(data, width / 2f - emptyPaint.measureText(data) / 2f,
                    topHeight + buoysHeigh +
                            (height - topHeight - buoysHeigh - bottomHeight) / 2f +
                            ScreenUtil.dip2px(context, 7), emptyPaint);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On press the touched column is found and, if its day has positive readings, selected
        // silently; the bubble appears only after the 500 ms check confirms the hold.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchFlag = true;
            //手指按下
            float x = event.getX();
            // Clamping keeps the index at 0 or above; a touch at the right edge gives index ==
            // days, which the size check rejects.
            if (x < leftTextWidth) {
                x = leftTextWidth;
            } else if (x > width) {
                x = width;
            }

            // For example, with leftTextWidth 50 px and itemWidth 10 px, a touch at x 83 falls in
            // column (83 - 50) / 10 = 3.
            int index = (int) ((x - leftTextWidth) / itemWidth);
            if (bps != null && bps.size() > 0) {
                if (index != buoysIndex && index < bps.size()) {

                    AvgBpBean bean = bps.get(index);
                    if (bean != null && bean.getHighPressure() > 0 && bean.getLowPressure() > 0) {
                        buoysIndex = index;
                        postDelayed(runnable, 500);
                    }

                }
            }
            // The down is taken even though the view is not clickable, so the later MOVE and UP
            // events arrive.
            super.onTouchEvent(event);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            float x = event.getX();
            if (x < leftTextWidth) {
                x = leftTextWidth;
            } else if (x > width) {
                x = width;
            }
            int index = (int) ((x - leftTextWidth) / itemWidth);

            // Moving into another column before the hold is confirmed is treated as a scroll: the
            // parent may intercept again and the tentative selection is cleared.
            if (index != buoysIndex) {
                if (!flag) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touchFlag = false;
                    dismissBuoys();
                    return super.onTouchEvent(event);
                } else {
                    // After a confirmed hold the parent is blocked from intercepting, and the
                    // bubble follows the finger to any day with positive readings; empty days
                    // leave it where it was.
                    getParent().requestDisallowInterceptTouchEvent(true);

                    if (bps != null && bps.size() > 0) {
                        if (index < bps.size()) {

                            AvgBpBean bean = bps.get(index);
                            if (bean != null && bean.getHighPressure() > 0 && bean.getLowPressure() > 0) {
                                buoysIndex = index;
                                invalidate();
                            }
                        }
                    }
                    return true;
                }
            } else {
                // Within the same column a confirmed hold keeps consuming moves; otherwise they go
                // to the default handling.
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                } else {
                    return super.onTouchEvent(event);
                }
            }
        } else {
            // Every other action, such as up or cancel, ends the gesture: interception is allowed
            // again, both flags are cleared, the pending check is removed and the bubble is
            // hidden.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
            return super.onTouchEvent(event);
        }
    }

    /**
     * Holds the view weakly, so a pending post does not keep it reachable; run does nothing once
     * the view has been collected.
     */
    private static class MyRunnable implements Runnable {

        private final WeakReference<CareMonthBpView> reference;

        MyRunnable(CareMonthBpView view) {
            reference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            CareMonthBpView view = reference.get();
            if (view != null) {
                view.checkMove();
            }
        }
    }
}
