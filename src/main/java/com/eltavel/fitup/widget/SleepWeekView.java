/*
 * Draws a week of sleep as stacked bars, one column per day, over an hour grid, and shows a pop-up
 * balloon with totals for a day after a long press. onMeasure sets the column width and row height
 * that onDraw and onTouchEvent both use to turn hours into y positions and touch x into a column
 * index. A press on a column with sleep posts a 500 ms callback. If the finger is still down when
 * it fires, flag is set, the balloon is drawn, and moves can then slide it between columns while
 * the parent is told not to intercept. Lifting, or moving to another column before the delay ends,
 * hides the balloon again. Every draw reports the selected index to the listener.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.SleepShortBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class SleepWeekView extends View {

    private final String tag = "SleepWeekView";
    private final Context context;
    private int textColor;//左侧与底部文字颜色
    private Paint leftTextPaint;
    private Paint bottomTextPaint;
    private Paint linePaint;
    private int lineColor;//水平线颜色
    private int lightColor;//浅睡线颜色
    private Paint lowPaint;
    private int eyeMoveColor;//眼动线颜色
    private Paint eyeMovePaint;
    private int awakeColor;//清醒线颜色
    private Paint awakePaint;
    private int deepColor;//深睡线颜色
    private Paint deepPaint;
    private int emptyColor;//无数据时文字颜色
    private Paint emptyPaint;
    /**
     * Raw spec sizes from onMeasure, in pixels. They are used as the right and bottom edges of the
     * plot.
     */
    private float width, height;

    private float itemWidth;//每个数据占的宽
    private float itemHeight;//每小时高度
    private float leftTextWidth;//左边小时数坐标所占宽度
    /**
     * The plot's top edge is topHeight + buoysHeight. The balloon is drawn in the buoysHeight
     * strip above it, so it never covers the bars.
     */
    private float topHeight;
    private float bottomTextHeight;
    private float thumbWidth;//柱子宽度
    private int thumbColor;
    private int thumbBgColor;//浮标点击背景颜色
    private float buoysWidth;//浮标宽度
    private float buoysHeight;
    private Paint buoysBgPaint;
    private Paint buoysTextPaint;
    /**
     * Entry i is drawn in column i. Its sleep values are minutes and are divided by 60 to get
     * hours on the scale.
     */
    private List<SleepShortBean> ssbs;
    /**
     * True from ACTION_DOWN until the gesture ends or is cancelled. checkMove only arms the long
     * press while this is set.
     */
    private boolean touchFlag;
    /**
     * Set by checkMove once the 500 ms long-press delay has passed with the finger still down.
     * While it is set, moves select columns instead of passing the gesture to the parent.
     */
    private boolean flag;
    /**
     * Called at the end of every onDraw with buoysIndex, so it also fires on redraws caused by
     * setters and setData, not only on touches.
     */
    private TouchListener listener;
    private String beginDate = "2017-09-10";
    /**
     * Column whose balloon is drawn, or -1 for none. ACTION_DOWN can set it before the balloon
     * becomes visible, because nothing redraws until the delayed callback fires.
     */
    private int buoysIndex = -1;
    /**
     * Hour value of the top grid line. The plot height is divided by it to get pixels per hour, so
     * it should be above zero.
     */
    private int max = 12;
    /**
     * Created once in init and reused, so removeCallbacks can cancel the exact instance that
     * postDelayed queued.
     */
    private MyRunnable runnable;

    /**
     * 设置眼动时间颜色
     */
    public void setEyeMoveColor(int eyeMoveColor) {
        this.eyeMoveColor = eyeMoveColor;
        eyeMovePaint.setColor(eyeMoveColor);
        invalidate();
    }

    /**
     * 设置清醒线颜色
     */
    public void setAwakeColor(int awakeColor) {
        this.awakeColor = awakeColor;
        awakePaint.setColor(awakeColor);
        invalidate();
    }

    /**
     * 设置浅睡线颜色
     */
    public void setLightColor(int lightColor) {
        this.lightColor = lightColor;
        lowPaint.setColor(lightColor);
        invalidate();
    }

    /**
     * 设置深睡线颜色
     */
    public void setDeepColor(int deepColor) {
        this.deepColor = deepColor;
        deepPaint.setColor(deepColor);
        invalidate();
    }

    /**
     * 设置左侧与底部文字颜色
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        leftTextPaint.setColor(textColor);
        bottomTextPaint.setColor(textColor);
        invalidate();
    }

    /**
     * 设置无数据时文字颜色
     */
    public void setEmptyColor(int emptyColor) {
        this.emptyColor = emptyColor;
        emptyPaint.setColor(emptyColor);
        invalidate();
    }

    /**
     * 设置水平线颜色
     */
    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        linePaint.setColor(lineColor);
        invalidate();
    }

    /**
     * 设置浮标文字颜色
     */
    public void setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
        buoysTextPaint.setColor(thumbColor);
        invalidate();
    }

    /**
     * 设置浮标背景颜色
     */
    public void setThumbBgColor(int thumbBgColor) {
        this.thumbBgColor = thumbBgColor;
        buoysBgPaint.setColor(thumbBgColor);
        invalidate();
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    /**
     * Hides the balloon only when no touch is in progress, and redraws only if one was showing. It
     * always clears touchFlag, so callers that have already cleared it get the hide.
     */
    private void dismissBuoys() {
        if (!touchFlag && buoysIndex != -1) {
            buoysIndex = -1;
            invalidate();
        }
        touchFlag = false;
    }

    public SleepWeekView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public SleepWeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public SleepWeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    /**
     * 传输数据
     */
    public void setData(List<SleepShortBean> ssbs, int max, int minLight, int minSleep, String beginDate) {
        this.ssbs = ssbs;
        this.max = max;
        // beginDate must not be null, since isEmpty is called on it. An empty string keeps the
        // previous start date.
        if (!beginDate.isEmpty()) {
            this.beginDate = beginDate;
        }
        // Row height is recomputed only after onMeasure has set it once. The scale then spans
        // max hours, matching the grid labels.
        if (itemHeight != 0) {
            itemHeight = (height - topHeight - buoysHeight - bottomTextHeight) / max;
        }
        invalidate();
    }

    /**
     * Cancels any pending long-press callback and drops the listener. Call this when the view is
     * done with, so no callback or listener outlives its owner.
     */
    public void release() {
        if (runnable != null)
            removeCallbacks(runnable);
        listener = null;
    }

    private void init(Context context, AttributeSet attrs) {
        // The styleable attributes are read by position (0 to 8), not by name, so these indices
        // must follow the declared attribute order. Each one falls back to a color resource when
        // unset.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SleepWeekView);
        lightColor = array.getColor(4, getResources().getColor(R.color.nor_cl_sleep_light));
        deepColor = array.getColor(1, getResources().getColor(R.color.nor_cl_sleep_deep));
        eyeMoveColor = array.getColor(3, getResources().getColor(R.color.nor_cl_sleep_eye_move));
        awakeColor = array.getColor(0, getResources().getColor(R.color.nor_cl_sleep_awake));
        textColor = array.getColor(6, getResources().getColor(R.color.nor_cl_sleep_text2));
        emptyColor = array.getColor(2, getResources().getColor(R.color.nor_cl_sleep_empty));
        lineColor = array.getColor(5, getResources().getColor(R.color.nor_cl_sleep_line));
        thumbColor = array.getColor(7, getResources().getColor(R.color.nor_cl_sleep_thumb));
        thumbBgColor = array.getColor(8, getResources().getColor(R.color.nor_cl_sleep_thumb_bg));
        array.recycle();
        // Fixed layout sizes are converted from dp once here. Example: at density 3, leftTextWidth
        // and bottomTextHeight are 90 px and topHeight is 15 px.
        leftTextWidth = ScreenUtil.dip2px(context, 30);
        topHeight = ScreenUtil.dip2px(context, 5);
        bottomTextHeight = ScreenUtil.dip2px(context, 30);
        thumbWidth = ScreenUtil.dip2px(context, 18.3f);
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
        // The divider dimen is read as a plain float and then converted as dp. The resource is
        // therefore expected to hold a float value rather than a dimension.
        TypedValue tv = new TypedValue();
        getResources().getValue(R.dimen.height_driver, tv, true);
        float f = tv.getFloat();
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, f));

        deepPaint = new Paint();
        deepPaint.setAntiAlias(true);
        deepPaint.setColor(deepColor);
        // Every sleep-stage paint uses thumbWidth as its stroke width, so a vertical drawLine
        // renders as a bar thumbWidth wide.
        deepPaint.setStrokeWidth(thumbWidth);

        lowPaint = new Paint();
        lowPaint.setAntiAlias(true);
        lowPaint.setColor(lightColor);
        lowPaint.setStrokeWidth(thumbWidth);

        eyeMovePaint = new Paint();
        eyeMovePaint.setAntiAlias(true);
        eyeMovePaint.setColor(eyeMoveColor);
        eyeMovePaint.setStrokeWidth(thumbWidth);

        awakePaint = new Paint();
        awakePaint.setAntiAlias(true);
        awakePaint.setColor(awakeColor);
        awakePaint.setStrokeWidth(thumbWidth);

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));

        buoysBgPaint = new Paint();
        buoysBgPaint.setAntiAlias(true);
        buoysBgPaint.setStyle(Paint.Style.FILL);
        buoysBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));
        buoysBgPaint.setColor(thumbBgColor);
        TypedValue tv1 = new TypedValue();
        // The balloon width comes from a float resource converted as dp, like the divider width
        // above.
        getResources().getValue(R.dimen.sleep_week_buoys_width, tv1, true);
        float f1 = tv1.getFloat();
        buoysWidth = ScreenUtil.dip2px(context, f1);
        buoysHeight = ScreenUtil.dip2px(context, 34);

        buoysTextPaint = new Paint();
        buoysTextPaint.setAntiAlias(true);
        buoysTextPaint.setColor(thumbColor);
        runnable = new MyRunnable(this);

    }

    /**
     * Static class holding the view through a WeakReference, so a queued callback does not keep
     * the view reachable. If the view has been collected, run does nothing.
     */
    private static class MyRunnable implements Runnable {

        private final WeakReference<SleepWeekView> reference;

        MyRunnable(SleepWeekView sleepWeekView) {
            reference = new WeakReference<>(sleepWeekView);
        }

        @Override
        public void run() {
            SleepWeekView view = reference.get();
            if (view != null)
                view.checkMove();
        }
    }

    /**
     * Runs 500 ms after a qualifying ACTION_DOWN. If the finger was lifted or moved to another
     * column first, touchFlag is false, so nothing happens and no balloon appears.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec size is taken whatever the measure mode is, so the view fills whatever size the
        // parent offers.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        // Column width and row height are recomputed on every measure, so a size change updates
        // them. Example: 330 px wide, 30 px labels gives (330 - 30) / 7 ≈ 42.9 px per day.
        itemWidth = (width - leftTextWidth) / 7;
        itemHeight = (height - topHeight - buoysHeight - bottomTextHeight) / max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < 4; i++) {
            int num = i * 3;
            String text = num + context.getString(R.string.app_hour_unit_short);
            canvas.drawText(text, leftTextWidth - leftTextPaint.measureText(text) - ScreenUtil.dip2px(context, 5.7f), topHeight + buoysHeight + (max - num) * itemHeight + ScreenUtil.dip2px(context, 3), leftTextPaint);
            canvas.drawLine(leftTextWidth, topHeight + buoysHeight + (max - num) * itemHeight, width, topHeight + buoysHeight + (max - num) * itemHeight, linePaint);
        }
        // The top line is labelled with max itself, so the scale's upper bound shows even when it
        // is not a multiple of 3.
        String text = max + context.getString(R.string.app_hour_unit_short);
        canvas.drawText(text, leftTextWidth - leftTextPaint.measureText(text) - ScreenUtil.dip2px(context, 5.7f), topHeight + buoysHeight + ScreenUtil.dip2px(context, 3), leftTextPaint);
        canvas.drawLine(leftTextWidth, topHeight + buoysHeight, width, topHeight + buoysHeight, linePaint);
        // Seven date labels, each centred under its column. The text comes from
        // DateUtil.getMonthDay with beginDate and offset i.
        for (int i = 0; i < 7; i++) {
            String date = DateUtil.getMonthDay(beginDate, i);
            canvas.drawText(date, leftTextWidth + (i + 0.5f) * itemWidth - bottomTextPaint.measureText(date) / 2, height - ScreenUtil.dip2px(context, 2), bottomTextPaint);
        }
        // With no data, the else branch draws a placeholder text instead of bars.
        if (ssbs != null && ssbs.size() > 0) {
            for (int i = 0; i < ssbs.size(); i++) {
                SleepShortBean ssb = ssbs.get(i);
                float lowSleep = ssb.getLowSleep() / 60f;
                float deepSleep = ssb.getDeepSleep() / 60f;
                float eyeMoveSleep = ssb.getEyeMoveSleep() / 60f;
                float totalSleep = ssb.getTotalSleep() / 60f;
                float positionX = leftTextWidth + (i + 0.5f) * itemWidth;
                // Stages stack upward from the baseline: deep, then light, then eye movement.
                // Awake fills from the top of eye movement up to the total. Example: deep 120,
                // light 180, eye 60 and total 390 minutes give segments at 0–2 h, 2–5 h, 5–6 h and
                // 6–6.5 h.
                canvas.drawLine(positionX, topHeight + buoysHeight + (max - deepSleep) * itemHeight, positionX, topHeight + buoysHeight + max * itemHeight, deepPaint);
                canvas.drawLine(positionX, topHeight + buoysHeight + (max - deepSleep - lowSleep) * itemHeight, positionX, topHeight + buoysHeight + (max - deepSleep) * itemHeight, lowPaint);
                canvas.drawLine(positionX, topHeight + buoysHeight + (max - deepSleep - lowSleep - eyeMoveSleep) * itemHeight, positionX, topHeight + buoysHeight + (max - deepSleep - lowSleep) * itemHeight, eyeMovePaint);
                canvas.drawLine(positionX, topHeight + buoysHeight + (max - totalSleep) * itemHeight, positionX, topHeight + buoysHeight + (max - deepSleep - lowSleep - eyeMoveSleep) * itemHeight, awakePaint);
                // The balloon is drawn only for the selected column, and only when it has some
                // total sleep.
                if (i == buoysIndex) {
                    if (ssb.getTotalSleep() != 0) {
                        // The connector runs from the balloon's bottom edge down to 1 dp above the
                        // bar's top.
                        canvas.drawLine(leftTextWidth + (i + 0.5f) * itemWidth, buoysHeight, leftTextWidth + (i + 0.5f) * itemWidth, topHeight + buoysHeight + (max - totalSleep) * itemHeight - ScreenUtil.dip2px(context, 1), buoysBgPaint);
                        float x = positionX;
                        // The balloon centre is clamped so the balloon stays between the plot's
                        // left edge and the view's right edge. Example: buoysWidth 160 and
                        // leftTextWidth 30 move a column centre at 50 to 110.
                        if (x < leftTextWidth + buoysWidth / 2) {
                            x = leftTextWidth + buoysWidth / 2;
                        } else if (x > width - buoysWidth / 2) {
                            x = width - buoysWidth / 2;
                        }
                        canvas.drawRoundRect(new RectF(x - buoysWidth / 2, 0, x + buoysWidth / 2, buoysHeight), ScreenUtil.dip2px(context, 6.7f), ScreenUtil.dip2px(context, 6.7f), buoysBgPaint);
                        // A divider at 76.7 dp from the balloon's left edge splits it into total
                        // sleep on the left and light and deep sleep on the right. It is drawn
                        // with the text paint, so it takes the thumb color.
                        canvas.drawLine(x - buoysWidth / 2 + ScreenUtil.dip2px(context, 76.7f), ScreenUtil.dip2px(context, 4), x - buoysWidth / 2 + ScreenUtil.dip2px(context, 76.7f), buoysHeight - ScreenUtil.dip2px(context, 4), buoysTextPaint);
                        // buoysTextPaint keeps its size and typeface between calls. Each text's
                        // size is therefore set before it is measured or drawn, so measured widths
                        // match what is drawn.
                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                        canvas.drawText(context.getString(R.string.app_total_sleep_time_short), x - buoysWidth / 2 + ScreenUtil.dip2px(context, 10), ScreenUtil.dip2px(context, 14), buoysTextPaint);
                        int totalTime = ssb.getTotalSleep();
                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 17.7f));
                        buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                        // Minutes are split into whole hours and remaining minutes. Example: 390
                        // gives "6" and "30". Each piece is drawn after the previous one's
                        // measured width, plus a 1 dp step in the offset.
                        String hourText = totalTime / 60 + "";
                        float hourWidth = buoysTextPaint.measureText(hourText);
                        canvas.drawText(hourText, x - buoysWidth / 2 + ScreenUtil.dip2px(context, 10), ScreenUtil.dip2px(context, 29), buoysTextPaint);

                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 8.3f));
                        String hourUnit = context.getString(R.string.app_hour_unit_short);
                        float hourUnitWidth = buoysTextPaint.measureText(hourUnit);
                        canvas.drawText(hourUnit, x - buoysWidth / 2 + ScreenUtil.dip2px(context, 11) + hourWidth, ScreenUtil.dip2px(context, 29), buoysTextPaint);

                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 17.7f));
                        buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                        String minuteText = totalTime % 60 + "";
                        float minuteWidth = buoysTextPaint.measureText(minuteText);
                        canvas.drawText(minuteText, x - buoysWidth / 2 + ScreenUtil.dip2px(context, 12) + hourWidth + hourUnitWidth, ScreenUtil.dip2px(context, 29), buoysTextPaint);

                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 8.3f));
                        String minuteUnit = context.getString(R.string.app_min_unit_short);
                        canvas.drawText(minuteUnit, x - buoysWidth / 2 + ScreenUtil.dip2px(context, 13) + hourWidth + hourUnitWidth + minuteWidth, ScreenUtil.dip2px(context, 29), buoysTextPaint);

                        // The right half shows light sleep on a 15 dp baseline and deep sleep on a
                        // 28 dp baseline, each as label, hours, unit, minutes, unit, starting 85
                        // dp into the balloon.
                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 8.3f));
                        String lightText = context.getString(R.string.app_low_sleep_short);
                        float lightTextWidth = buoysTextPaint.measureText(lightText);
                        canvas.drawText(lightText, x - buoysWidth / 2 + ScreenUtil.dip2px(context, 85), ScreenUtil.dip2px(context, 15), buoysTextPaint);
                        int lightTime = ssb.getLowSleep();
                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 11.3f));
                        buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                        String lightHourText = lightTime / 60 + "";
                        float lightHourWidth = buoysTextPaint.measureText(lightHourText);
                        canvas.drawText(lightHourText, x - buoysWidth / 2 + ScreenUtil.dip2px(context, 86) + lightTextWidth, ScreenUtil.dip2px(context, 15), buoysTextPaint);

                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 8f));
                        canvas.drawText(hourUnit, x - buoysWidth / 2 + ScreenUtil.dip2px(context, 87) + lightTextWidth + lightHourWidth, ScreenUtil.dip2px(context, 15), buoysTextPaint);

                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 11.3f));
                        buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                        String lightMinuteText = lightTime % 60 + "";
                        float lightMinuteWidth = buoysTextPaint.measureText(lightMinuteText);
                        // The minute position adds hourUnitWidth, which was measured earlier at
                        // 8.3 dp text size, although the unit here is drawn at 8 dp.
                        canvas.drawText(lightMinuteText, x - buoysWidth / 2 + ScreenUtil.dip2px(context, 88) + lightTextWidth + lightHourWidth + hourUnitWidth, ScreenUtil.dip2px(context, 15), buoysTextPaint);

                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 8f));
                        canvas.drawText(minuteUnit, x - buoysWidth / 2 + ScreenUtil.dip2px(context, 89) + lightTextWidth + lightHourWidth + hourUnitWidth + lightMinuteWidth, ScreenUtil.dip2px(context, 15), buoysTextPaint);

                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 8.3f));
                        String deepText = context.getString(R.string.app_deep_sleep_short);
                        float deepTextWidth = buoysTextPaint.measureText(deepText);
                        canvas.drawText(deepText, x - buoysWidth / 2 + ScreenUtil.dip2px(context, 85), ScreenUtil.dip2px(context, 28), buoysTextPaint);
                        int deepTime = ssb.getDeepSleep();
                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 11.3f));
                        buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                        String deepHourText = deepTime / 60 + "";
                        float deepHourWidth = buoysTextPaint.measureText(deepHourText);
                        canvas.drawText(deepHourText, x - buoysWidth / 2 + ScreenUtil.dip2px(context, 86) + deepTextWidth, ScreenUtil.dip2px(context, 28), buoysTextPaint);

                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 8f));
                        canvas.drawText(hourUnit, x - buoysWidth / 2 + ScreenUtil.dip2px(context, 87) + deepTextWidth + deepHourWidth, ScreenUtil.dip2px(context, 28), buoysTextPaint);

                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 11.3f));
                        buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                        String deepMinuteText = deepTime % 60 + "";
                        float deepMinuteWidth = buoysTextPaint.measureText(deepMinuteText);
                        canvas.drawText(deepMinuteText, x - buoysWidth / 2 + ScreenUtil.dip2px(context, 88) + deepTextWidth + deepHourWidth + hourUnitWidth, ScreenUtil.dip2px(context, 28), buoysTextPaint);

                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 8f));
                        canvas.drawText(minuteUnit, x - buoysWidth / 2 + ScreenUtil.dip2px(context, 89) + deepTextWidth + deepHourWidth + hourUnitWidth + deepMinuteWidth, ScreenUtil.dip2px(context, 28), buoysTextPaint);


                    }
                }
            }

        } else {
            // The placeholder is centred horizontally and placed at the plot's vertical middle,
            // shifted down 7 dp.
            String empty = context.getResources().getString(R.string.app_empty_sleep);
            float emptyWidth = emptyPaint.measureText(empty);
            canvas.drawText(empty, width / 2 - emptyWidth / 2, topHeight + buoysHeight + (height - topHeight - buoysHeight - bottomTextHeight) / 2 + ScreenUtil.dip2px(context, 7), emptyPaint);
        }
        if (listener != null)
            listener.onTouch(buoysIndex);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // ACTION_DOWN clamps x to the plot's span before turning it into a column index. It always
        // returns true, so the view keeps receiving the rest of the gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchFlag = true;
            float x = event.getX();
            if (x < leftTextWidth) {
                x = leftTextWidth;
            } else if (x > width) {
                x = width;
            }
            // Example: itemWidth 42.86 and leftTextWidth 30 map x = 120 to (120 - 30) / 42.86 =
            // 2.1, so column 2. A touch at the right edge gives index 7, which the size check
            // rejects for a 7-day list.
            int index = (int) ((x - leftTextWidth) / itemWidth);
            if (ssbs != null && ssbs.size() > 0) {
                if (index >= 0 && index < ssbs.size()) {
                    SleepShortBean ssb = ssbs.get(index);
                    if (ssb != null && ssb.getTotalSleep() != 0) {
                        // The callback is posted only when the pressed column differs from the
                        // current selection. A press on the already selected column therefore
                        // posts nothing.
                        if (index != buoysIndex) {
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
            if (x < leftTextWidth) {
                x = leftTextWidth;
            } else if (x > width) {
                x = width;
            }
            int index = (int) ((x - leftTextWidth) / itemWidth);
            if (index != buoysIndex) {
                // After the long press has armed, the parent is blocked from intercepting so the
                // drag stays with this view. Moving onto a column with data selects it and redraws
                // it. Columns without data leave the old selection.
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (ssbs != null && ssbs.size() > 0) {
                        if (index >= 0 && index < ssbs.size()) {
                            SleepShortBean ssb = ssbs.get(index);
                            if (ssb != null && ssb.getTotalSleep() != 0) {
                                if (index != buoysIndex) {
                                    buoysIndex = index;
                                    invalidate();
                                }
                            }
                        }
                    }
                    return true;
                } else {
                    // Moving to another column before the long press arms gives the gesture back
                    // to the parent and hides the balloon. The pending callback then finds
                    // touchFlag false and does nothing.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touchFlag = false;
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
            // Any other action, such as up or cancel, ends the gesture. It releases the parent,
            // clears both flags, cancels the pending callback, and hides the balloon.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Receives the selected column index, or -1, from each onDraw.
     */
    public interface TouchListener {
        void onTouch(int index);
    }
}
