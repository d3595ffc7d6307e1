/*
 * Draws one week of average heart rate as a chart, and lets the user pick a day by touch. The
 * chart has max and min axis lines with labels, seven date labels built from beginDate, and a
 * vertical gradient bar for each day whose value lies within [min, max]. When no bar is selected,
 * the weekly average is shown in the top strip; otherwise a floating badge above the selected bar
 * shows its value. onTouchEvent, the delayed MyRunnable and checkMove share touchFlag, flag and
 * buoysIndex. A press held for 500 ms turns on drag selection, and any other action (such as
 * lifting the finger) resets it. onDraw reports the current selection to the listener on every
 * redraw that has data.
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
import com.eltavel.fitup.health.model.AvgRateBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 按周显示的平均心率
 */

public class RateWeekView extends View {

    // 显示的起始时间
    private String beginDate = "2017-08-01";

    /**
     * Called from onDraw on each redraw that has data, with the selected index, or -1 when nothing
     * is selected.
     */
    private  TouchListener listener;

    public interface TouchListener{
        void onTouch(int position);
    }

    /**
     * True while the finger is down and has not yet left the column where it pressed; checkMove
     * only turns on drag mode while this holds.
     */
    private boolean touchFlag;

    /**
     * Drag mode: set by checkMove after a 500 ms hold, and cleared by any action other than DOWN
     * or MOVE; while set, MOVE events change the selection.
     */
    private boolean flag;

    // 按周显示的心率集合
    private List<AvgRateBean> arbs;

    // 坐标轴文字颜色
    private int textColor;
    // 平均心率数值及单位的颜色
    private int labelColor;
    // 无数据情况的颜色
    private int emptyColor;
    // 横线的背景
    private int lineColor;
    // 渐变色起始色
    private int beginColor;
    // 渐变色终点
    private int endColor;
    // 浮层背景色
    private int thumbBgColor;
    // 浮层文字颜色
    private int thumbColor;
    // 按周平均平均心率
    private int avgRate = 0;
    // 按周显示的最大值
    private int max = 120;
    // 按周显示的最小值
    private int min = 40;

    // 最大值和最小值所占的高度
    private float topTextHeight;
    /**
     * Bottom 20dp strip holding the date labels; the min line sits at its top edge.
     */
    private float bottomTextHeight;

    // 左侧30dp不绘制图表
    private float leftTextWidth;

    // 可见区域宽高
    private float width, height;

    // 每条的宽度
    private float itemWidth;

    // 每小格子对应值 的高度
    private float itemHeight;

    // 线宽度
    private float rateWidth;

    private Context context;

    /**
     * Paints are built once in init and recolored by the setters; the text sizes and typefaces of
     * thumbPaint and buoysTextPaint are changed in onDraw before each use.
     */
    private Paint leftTextPaint, bottomTextPaint, linePaint, ratePaint, thumbPaint, emptyPaint, buoysBgPaint, buoysTextPaint;

    // 平均心率浮层高度 宽度
    private float buoysHeigh, buoysWidth;

    private MyRunnable runnable = null;

    // 浮标所在的心率条
    private int buoysIndex = -1;

    /**
     * Holds the view only through a WeakReference, so a callback still waiting in the queue does
     * not keep the view reachable.
     */
    private static class MyRunnable implements Runnable{
        private final WeakReference<RateWeekView> reference;
        MyRunnable(RateWeekView selectWeekView){
            reference = new WeakReference<>(selectWeekView);
        }

        @Override
        public void run() {
            RateWeekView theView = reference.get();
            if (theView != null){
                theView.checkMove();
            }
        }
    }

    public RateWeekView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public RateWeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public RateWeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    /**
     * Replaces the context that onDraw uses for string, dimension and typeface lookups.
     */
    public void setContext(Context context){
        this.context = context;
    }

    public void setTextColor(int textColor){
        this.textColor = textColor;
        leftTextPaint.setColor(textColor);
        bottomTextPaint.setColor(textColor);
        invalidate();
    }

    public void setLabelColor(int labelColor){
        this.labelColor = labelColor;
        thumbPaint.setColor(labelColor);
        invalidate();
    }

    public void setEmptyColor(int emptyColor){
        this.emptyColor = emptyColor;
        emptyPaint.setColor(emptyColor);
        invalidate();
    }

    public void setLineColor(int lineColor){
        this.lineColor = lineColor;
        linePaint.setColor(lineColor);
        invalidate();
    }

    /**
     * The gradient shader is rebuilt for every bar in onDraw, so a redraw is enough to apply the
     * new color.
     */
    public void setBeginColor(int beginColor){
        this.beginColor = beginColor;
        invalidate();
    }

    public void setEndColor(int endColor){
        this.endColor = endColor;
        invalidate();
    }

    public void setThumbColor(int thumbColor){
        this.thumbColor = thumbColor;
        buoysTextPaint.setColor(thumbColor);
        invalidate();
    }

    public void setThumbBgColor(int thumbBgColor){
        this.thumbBgColor = thumbBgColor;
        buoysBgPaint.setColor(thumbBgColor);
        invalidate();
    }

    public void setListener(TouchListener listener){
        this.listener = listener;
    }

    /**
     * Cancels the pending hold check and drops the listener so nothing calls back into the host
     * afterwards.
     */
    public void release(){
        if (runnable != null) {
            removeCallbacks(runnable);
        }
        listener = null;
    }

    /**
     * Hides the badge only when no touch is still active; touchFlag is cleared either way, so a
     * later checkMove cannot turn on drag mode.
     */
    private void dismissBuoys(){
        if (!touchFlag && buoysIndex != -1) {
            buoysIndex = -1;
            invalidate();
        }

        touchFlag = false;
    }

    /**
     * An empty beginDate keeps the previous start date. itemHeight is recomputed here only after
     * the view has been measured (height != 0); before that, onMeasure computes it. Any selection
     * is cleared because the indices may now point to other days.
     */
    public void setData(List<AvgRateBean> arbs, String beginDate, int avgRate, int max, int min){
        this.arbs = arbs;
        if (!beginDate.isEmpty()) {
            this.beginDate = beginDate;
        }
        this.avgRate = avgRate;
        this.max = max;
        this.min = min;
        if (height != 0) {
            itemHeight = (height - topTextHeight - buoysHeigh - bottomTextHeight) / (max - min );
        }
        buoysIndex = -1;

        invalidate();
    }

    private void init(Context context, AttributeSet attrs){
        // Colors are read by position in the styleable array, indices 0 to 7, and each falls back
        // to a color resource when the attribute is not set.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RateWeekView);
        textColor = a.getColor(5, getResources().getColor(R.color.nor_cl_hr_text2));
        labelColor = a.getColor(3, getResources().getColor(R.color.nor_cl_hr_label));
        emptyColor = a.getColor(1, getResources().getColor(R.color.nor_cl_hr_empty));
        lineColor = a.getColor(4, getResources().getColor(R.color.nor_cl_hr_line));
        beginColor = a.getColor(0, getResources().getColor(R.color.nor_cl_hr_begin));
        endColor = a.getColor(2, getResources().getColor(R.color.nor_cl_hr_end));
        thumbColor = a.getColor(6, getResources().getColor(R.color.nor_cl_hr_thumb));
        thumbBgColor = a.getColor(7, getResources().getColor(R.color.nor_cl_hr_thumb_bg));
        a.recycle();

        leftTextWidth = ScreenUtil.dip2px(context, 30);
        topTextHeight = ScreenUtil.dip2px(context, 5);
        bottomTextHeight = ScreenUtil.dip2px(context, 20);

        rateWidth = ScreenUtil.dip2px(context, 14);

        leftTextPaint = new Paint();
        leftTextPaint.setAntiAlias(true);
        leftTextPaint.setColor(textColor);
        leftTextPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        bottomTextPaint = new Paint();
        bottomTextPaint.setAntiAlias(true);
        bottomTextPaint.setColor(textColor);
        bottomTextPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        TypedValue v = new TypedValue();
        // The divider thickness is read as a raw float from a dimen resource and converted as a dp
        // value.
        getResources().getValue(R.dimen.height_driver, v, true);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, v.getFloat()));

        ratePaint = new Paint();
        ratePaint.setAntiAlias(true);
        ratePaint.setStrokeWidth(ScreenUtil.dip2px(context, 14));
        // Round caps stick out by half the stroke width at each end, which is why onDraw insets
        // bar endpoints by rateWidth / 2.
        ratePaint.setStrokeCap(Paint.Cap.ROUND);

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(labelColor);

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));

        buoysHeigh = ScreenUtil.dip2px(context, 34);
        buoysWidth = ScreenUtil.dip2px(context, 85.3f);

        buoysBgPaint = new Paint();
        buoysBgPaint.setAntiAlias(true);
        buoysBgPaint.setStyle(Paint.Style.FILL);
        buoysBgPaint.setColor(thumbBgColor);
        buoysBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));

        buoysTextPaint = new Paint();
        buoysTextPaint.setAntiAlias(true);
        buoysTextPaint.setColor(thumbColor);

        // Created once, so removeCallbacks in release and on touch end can cancel the same
        // instance that was posted.
        runnable = new MyRunnable(this);
    }

    /**
     * Runs 500 ms after a press that selected a bar; if the finger is still down in that column,
     * it turns on drag mode and redraws, which is when the badge first appears.
     */
    private void checkMove(){
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    /**
     * Uses the spec sizes as given, whatever the mode. itemWidth splits the area right of the
     * labels into 7 columns; itemHeight is pixels per bpm, e.g. height 300, top 10, badge 68,
     * bottom 40 with max 120 and min 40 gives 182 / 80 = 2.275 px per bpm.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);

        itemWidth = (width - leftTextWidth) / 7;
        itemHeight = (height - topTextHeight - buoysHeigh - bottomTextHeight) / (max - min );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // max 的 label
        String s = "" + max;
        // The max label is right-aligned 5.7dp left of the chart, with its baseline 4dp below the
        // max line so it sits level with it.
        canvas.drawText(s, leftTextWidth - leftTextPaint.measureText(s) - ScreenUtil.dip2px(context, 5.7f), buoysHeigh + topTextHeight + ScreenUtil.dip2px(context, 4), leftTextPaint);
        // max 对应的线
        canvas.drawLine(leftTextWidth, buoysHeigh + topTextHeight, width, buoysHeigh + topTextHeight, linePaint);

        // min 的 label
        s = "" + min;
        canvas.drawText(s, leftTextWidth - leftTextPaint.measureText(s) - ScreenUtil.dip2px(context, 5.7f), height - bottomTextHeight +
                ScreenUtil.dip2px(context, 4), leftTextPaint);
        // min 对应的线
        canvas.drawLine(leftTextWidth, height - bottomTextHeight , width, height - bottomTextHeight, linePaint);

        for (int i = 0; i < 7; i++){
            // Each of the 7 columns is labeled with a date from DateUtil, taken from beginDate and
            // column offset i, whether or not the day has data.
            String day = DateUtil.getMonthDay(beginDate, i);
            canvas.drawText(day, leftTextWidth + itemWidth * ( 0.5f + i) - bottomTextPaint.measureText(day) / 2,
                    height - bottomTextHeight + ScreenUtil.dip2px(context, 18), bottomTextPaint);
        }

        if (arbs != null && arbs.size() > 0) {
            // At most 7 entries are drawn; any extra ones are ignored.
            int dayCount = arbs.size() > 7 ? 7 : arbs.size();

            // The weekly average header shares the top strip with the badge, so it is drawn only
            // when no bar is selected.
            if (buoysIndex == -1) {
                // 绘制平均心率
                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 13.3f));
                s = context.getString(R.string.app_limit_unit);
                float bpmWidth = thumbPaint.measureText(s);
                // Drawn right to left: the unit is flush with the right edge, the value 4dp left
                // of it, and the label 4dp further left.
                canvas.drawText(s, width - bpmWidth, ScreenUtil.dip2px(context, 22), thumbPaint);

                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 17.1f));
                thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                s = "" + avgRate;
                float avgWidth = thumbPaint.measureText(s);
                canvas.drawText(s, width - bpmWidth - avgWidth - ScreenUtil.dip2px(context, 4), ScreenUtil.dip2px(context, 22), thumbPaint);

                thumbPaint.setTextSize(ScreenUtil.dip2px(context, 13.3f));
                s = context.getString(R.string.app_week_avg_rate);
                float avgTextWidth = thumbPaint.measureText(s);
                canvas.drawText(s, width - bpmWidth - avgWidth - avgTextWidth - ScreenUtil.dip2px(context, 8), ScreenUtil.dip2px(context, 22), thumbPaint);
            }

            if  (arbs != null && arbs.size() > 0) {
                for (int i = 0; i < dayCount; i++) {
                    float rate = arbs.get(i).getAvgRate();
                    // Zero, negative and out-of-range values get no bar, so the column stays
                    // empty.
                    if (rate > 0 && rate >= min && rate <= max) {
                        // Turned into a distance below max: a rate of 100 with max 120 gives 20,
                        // so the bar top sits 20 × itemHeight below the max line (45.5 px in the
                        // example above), plus half the stroke width for the round cap.
                        rate = max - rate;
                        ratePaint.setShader(new LinearGradient(leftTextWidth + itemWidth * (i + 0.5f), buoysHeigh + topTextHeight + itemHeight * rate + rateWidth / 2,
                                leftTextWidth + itemWidth * (i + 0.5f),  height - bottomTextHeight - rateWidth / 2 - ScreenUtil.dip2px(context, 0.5f),
                                beginColor, endColor, Shader.TileMode.CLAMP));
                        canvas.drawLine(leftTextWidth + itemWidth * (i + 0.5f), buoysHeigh + topTextHeight + itemHeight * rate + rateWidth / 2,
                                leftTextWidth + itemWidth * (i + 0.5f),  height - bottomTextHeight - rateWidth / 2 - ScreenUtil.dip2px(context, 0.5f), ratePaint);
                        // 绘制浮标
                        if (i == buoysIndex){
                            // 浮标线，从浮层底部到心率条顶端
                            canvas.drawLine(leftTextWidth + itemWidth * (i + 0.5f), buoysHeigh, leftTextWidth + itemWidth * (i + 0.5f),
                                    buoysHeigh + topTextHeight + itemHeight * rate - ScreenUtil.dip2px(context, 1), buoysBgPaint);
                            // 浮标
                            float centerX = leftTextWidth + itemWidth * (i + 0.5f);
                            // Keeps the badge inside the chart width; a bar near either edge
                            // shifts the badge sideways while its pointer line stays on the bar.
                            if (centerX < leftTextWidth + buoysWidth / 2){
                                centerX = leftTextWidth + buoysWidth / 2;
                            } else if (centerX > width - buoysWidth / 2){
                                centerX = width - buoysWidth / 2;
                            }

                            canvas.drawRoundRect(new RectF(centerX - buoysWidth / 2, 0, centerX + buoysWidth / 2, buoysHeigh),
                                    ScreenUtil.dip2px(context, 6.7f), ScreenUtil.dip2px(context, 6.7f), buoysBgPaint);

                            buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 17.6f));
                            buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                            // The value is cut to an int for display; the unit is then placed
                            // right after the measured width of that value.
                            String buoysValue = "" + (int) arbs.get(i).getAvgRate();
                            float buoysWidth2 = buoysTextPaint.measureText(buoysValue);
                            canvas.drawText(buoysValue, centerX - buoysWidth / 2 + ScreenUtil.dip2px(context, 10), ScreenUtil.dip2px(context, 23), buoysTextPaint);
                            buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                            canvas.drawText(context.getString(R.string.app_limit_unit), centerX - buoysWidth / 2 + buoysWidth2 + ScreenUtil.dip2px(context, 13), ScreenUtil.dip2px(context, 22), buoysTextPaint);
                        }
                    }
                }
            }

            if (listener != null){
                // Called from drawing, not from touch handling, so the listener also gets -1 after
                // a selection is cleared, and also on redraws that do not come from touch.
                listener.onTouch(buoysIndex);
            }
        } else {
            // 绘制无数据
            String empty = context.getResources().getString(R.string.app_empty_rate);
            // Centers the no-data text in the area between the top strip and the bottom strip,
            // with the baseline moved down 7dp.
            canvas.drawText(empty, width / 2 - emptyPaint.measureText(empty) / 2, topTextHeight + buoysHeigh + (height - topTextHeight - buoysHeigh - bottomTextHeight) / 2 + ScreenUtil.dip2px(context, 7), emptyPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchFlag = true;

            float x = event.getX();

            // The x position is clamped to the chart span before the column is worked out; e.g.
            // width 1080 and leftTextWidth 90 give itemWidth about 141.4, so x = 400 maps to (400
            // - 90) / 141.4 = 2.19, index 2.
            if (x < leftTextWidth){
                x = leftTextWidth;
            } else if (x > width){
                x = width;
            }

            index = (int) ((x - leftTextWidth) / itemWidth);

            // Only a day with a positive value can be selected. No redraw happens here; the badge
            // appears when checkMove fires after 500 ms, and lifting the finger earlier clears the
            // selection before it is ever drawn.
            if (arbs != null && arbs.size() > 0 && index != buoysIndex && index < arbs.size()) {
                AvgRateBean rb = arbs.get(index);
                if (rb!= null && rb.getAvgRate() > 0){
                    buoysIndex = index;

                    postDelayed(runnable, 500);
                }
            }

            super.onTouchEvent(event);
            // Returning true on DOWN is what makes the view receive the MOVE and UP events that
            // follow.
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();

            if (x < leftTextWidth){
                x = leftTextWidth;
            } else if (x > width){
                x = width;
            }

            index = (int) ((x - leftTextWidth) / itemWidth);

            if (index != buoysIndex) {
                // In drag mode the parent is stopped from intercepting, so sideways moves change
                // the selection instead of scrolling, and a column with no value keeps the
                // previous selection.
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (arbs != null && arbs.size() > 0 && index != buoysIndex && index < arbs.size()) {
                        AvgRateBean rb = arbs.get(index);
                        if (rb!= null && rb.getAvgRate() > 0){
                            buoysIndex = index;

                            invalidate();
                        }
                    }

                    return true;
                } else {
                    // Leaving the pressed column before the hold completes gives the gesture back
                    // to the parent and clears the selection; flag is false here, so touchFlag
                    // becomes false and the pending checkMove does nothing.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touchFlag = flag;
                    dismissBuoys();
                    return super.onTouchEvent(event);
                }
            } else if (flag) {
                getParent().requestDisallowInterceptTouchEvent(true);

                return true;
            } else {
                return super.onTouchEvent(event);
            }
        } else {
            // Any other action ends the gesture: both flags are cleared and the pending hold check
            // is removed. With touchFlag already false, dismissBuoys always hides the badge.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();

            return super.onTouchEvent(event);
        }
    }
}
