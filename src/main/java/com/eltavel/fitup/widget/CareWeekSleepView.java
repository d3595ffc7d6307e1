/*
 * Draws a seven-column weekly sleep chart: an hour scale on the left, one date under each column,
 * and for each day a stacked bar of deep, light, eye-move and awake time, plus a floating box with
 * one day's totals. setData supplies the per-day minutes, the hour ceiling and the first date, and
 * onMeasure turns the view size into a column width and a per-hour row height that onDraw uses for
 * every coordinate. onTouchEvent maps the finger's x to a column. A press that stays on one column
 * with sleep for 500 ms lets MyRunnable switch on drag mode, in which the box follows the finger.
 * The chosen column lives in buoysIndex, which onDraw reads and reports to the TouchListener, and
 * lifting or cancelling the gesture clears it.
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

public class CareWeekSleepView  extends View {
    private final Context context;
    private Paint leftTextPaint;
    private Paint bottomTextPaint;
    private float leftTextWidth;
    private float topHeight;
    /**
     * Hour value of the top of the chart. Bars and the left scale are measured down from this row,
     * so a day longer than max hours draws above the plot area.
     */
    private int max = 12;
    private float bottomTextHeight;
    private float buoysHeight;
    private float buoysWidth;
    private Paint buoysBgPaint;
    private Paint buoysTextPaint;
    private List<SleepShortBean> ssbs;
    private Paint deepPaint;
    private Paint lowPaint;
    private Paint eyeMovePaint;
    private Paint awakePaint;
    private Paint emptyPaint;
    private float width;
    private float height;
    /**
     * Width of one day column: the space right of the hour labels split into exactly seven parts,
     * whatever the list size.
     */
    private float itemWidth;
    /**
     * Pixels per hour. With density 1, height 300 and max 12, this is (300 - 5 - 34 - 30) / 12 =
     * 19.25.
     */
    private float itemHeight;
    /**
     * Index of the day whose box is shown, or -1 when none is.
     */
    private int buoysIndex = -1;
    private MyRunnable runnable;
    /**
     * Drag mode. MyRunnable sets it once a press has stayed on one column for 500 ms, and only the
     * end of the gesture clears it. While it is set, moves are consumed and the box follows the
     * finger.
     */
    private boolean flag;
    /**
     * True from ACTION_DOWN until the finger leaves its first column or the gesture ends.
     * checkMove enters drag mode only while it is still true.
     */
    private boolean touchFlag;
    private int lightColor;
    private int deepColor;
    private int eyeMoveColor;
    private int awakeColor;
    private int textColor;
    private int emptyColor;
    private int thumbColor;
    private int thumbBgColor;
    private TouchListener listener;

    /**
     * Each constructor stores the context for string and dimension lookups and runs init. The
     * one-argument form passes null attributes, so every color falls back to its color resource.
     */
    public CareWeekSleepView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public CareWeekSleepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public CareWeekSleepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    /**
     * Each color setter stores the color, pushes it into the paint that draws that part of the
     * chart, and invalidates so the next frame uses it. The light color goes to lowPaint. The
     * thumb color goes to buoysTextPaint, which draws both the box text and its divider line.
     */
    public void setEyeMoveColor(int eyeMoveColor) {
        this.eyeMoveColor = eyeMoveColor;
        eyeMovePaint.setColor(eyeMoveColor);
        invalidate();
    }

    public void setAwakeColor(int awakeColor) {
        this.awakeColor = awakeColor;
        awakePaint.setColor(awakeColor);
        invalidate();
    }

    public void setLightColor(int lightColor) {
        this.lightColor = lightColor;
        lowPaint.setColor(lightColor);
        invalidate();
    }

    public void setDeepColor(int deepColor) {
        this.deepColor = deepColor;
        deepPaint.setColor(deepColor);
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

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    /**
     * Hides the box only when no press is active. touchFlag is always reset afterwards. Both
     * callers clear touchFlag first, so for them the box is always hidden.
     */
    private void dismissBuoys() {
        if (!touchFlag && buoysIndex != -1) {
            buoysIndex = -1;
            invalidate();
        }
        touchFlag = false;
    }

    /**
     * beginDate is the first of the seven dates on the x axis. An empty string keeps the previous
     * date. low and height are accepted and not stored. The row height is recomputed from the new
     * max straight away.
     */
    public void setData(List<SleepShortBean> ssbs, int max, int low, int height, String beginDate) {
        this.ssbs = ssbs;
        this.max = max;
        itemHeight = (this.height - topHeight - buoysHeight - bottomTextHeight) / max;
        if (!beginDate.isEmpty()) {
            this.beginDate = beginDate;
        }
        invalidate();
    }

    /**
     * Removes a pending MyRunnable and drops the listener, so no callback reaches a screen that is
     * going away. The runnable holds the view only weakly, so a queued one does not keep the view
     * alive either.
     */
    public void release() {
        if (runnable != null) {
            removeCallbacks(runnable);
        }
        listener = null;
    }

    /**
     * Reads the eight colors from the styleable, each falling back to its color resource, and
     * recycles the array only after the last read. It then builds the paints and converts the
     * fixed dp and sp sizes to pixels. This must run before any setter, because the setters write
     * into these paints.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.CareWeekSleepView);
        lightColor = attributes.getColor(4, getResources().getColor(R.color.nor_cl_sleep_light));
        deepColor = attributes.getColor(1, getResources().getColor(R.color.nor_cl_sleep_deep));
        eyeMoveColor = attributes.getColor(3, getResources().getColor(R.color.nor_cl_sleep_eye_move));
        awakeColor = attributes.getColor(0, getResources().getColor(R.color.nor_cl_sleep_awake));
        textColor = attributes.getColor(5, getResources().getColor(R.color.nor_cl_care_sleep_text));
        emptyColor = attributes.getColor(2, getResources().getColor(R.color.nor_cl_care_sleep_empty));
        thumbColor = attributes.getColor(6, getResources().getColor(R.color.nor_cl_care_sleep_thumb));
        thumbBgColor = attributes.getColor(7, getResources().getColor(R.color.nor_cl_care_sleep_thumb_bg));
        attributes.recycle();

        leftTextWidth = ScreenUtil.dip2px(context, 30);
        topHeight = ScreenUtil.dip2px(context, 5);
        bottomTextHeight = ScreenUtil.dip2px(context, 30);
        // Used as the stroke width of the four bar paints. drawLine with these paints therefore
        // produces a bar 18.3 dp wide, centered on the column's middle.
        float rectWidth = ScreenUtil.dip2px(context, 18.3f);
        leftTextPaint = new Paint();
        leftTextPaint.setAntiAlias(true);
        leftTextPaint.setColor(textColor);
        leftTextPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        bottomTextPaint = new Paint();
        bottomTextPaint.setAntiAlias(true);
        bottomTextPaint.setColor(textColor);
        bottomTextPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        deepPaint = new Paint();
        deepPaint.setAntiAlias(true);
        deepPaint.setColor(deepColor);
        deepPaint.setStrokeWidth(rectWidth);
        lowPaint = new Paint();
        lowPaint.setAntiAlias(true);
        lowPaint.setColor(lightColor);
        lowPaint.setStrokeWidth(rectWidth);
        eyeMovePaint = new Paint();
        eyeMovePaint.setAntiAlias(true);
        eyeMovePaint.setColor(eyeMoveColor);
        eyeMovePaint.setStrokeWidth(rectWidth);
        awakePaint = new Paint();
        awakePaint.setAntiAlias(true);
        awakePaint.setColor(awakeColor);
        awakePaint.setStrokeWidth(rectWidth);
        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));

        buoysBgPaint = new Paint();
        buoysBgPaint.setAntiAlias(true);
        buoysBgPaint.setStyle(Paint.Style.FILL);
        buoysBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1.3f));
        buoysBgPaint.setColor(thumbBgColor);

        TypedValue value = new TypedValue();
        // The box width comes from a dimension resource read as a raw float with resolveRefs true,
        // then converted from dp. The box layout below places its right-hand text at fixed dp
        // offsets, so this width has to leave room for them.
        getResources().getValue(R.dimen.sleep_week_buoys_width,value,true);
        buoysWidth = ScreenUtil.dip2px(context,value.getFloat());
        buoysHeight = ScreenUtil.dip2px(context, 34);
        buoysTextPaint = new Paint();
        buoysTextPaint.setAntiAlias(true);
        buoysTextPaint.setColor(thumbColor);
        runnable = new MyRunnable(this);
    }

    /**
     * Fires 500 ms after a press picks a column. It holds the view through a weak reference and
     * does nothing if the view has already been collected.
     */
    private static class MyRunnable implements Runnable {
        private final WeakReference<CareWeekSleepView> reference;

        MyRunnable(CareWeekSleepView view) {
            this.reference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            CareWeekSleepView car = reference.get();
            if (car != null) {
                car.checkMove();
            }
        }
    }

    /**
     * First date on the x axis. onDraw passes it to DateUtil.getMonthDay with offsets 0 through 6,
     * one per column. setData replaces it only with a non-empty string.
     */
    private String beginDate = "2017-09-10";

    /**
     * Runs when the delayed runnable fires. If the finger is still down and has not left its first
     * column, it enters drag mode and redraws, which is the first frame that shows the box chosen
     * on ACTION_DOWN.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sizes are taken from the specs as given, whatever the measure mode, so the parent's
        // size decides the whole geometry.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        itemWidth = (width - leftTextWidth) / 7;
        // The same formula runs in setData, so a later change of max takes effect without waiting
        // for a new measure pass.
        itemHeight = (height - topHeight - buoysHeight - bottomTextHeight) / max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制侧边文字
        for (int i = 0; i < 4; i++) {
            String hourText = 3 * i + context.getString(R.string.app_hour_unit_short);
            canvas.drawText(hourText, leftTextWidth - leftTextPaint.measureText(hourText) - ScreenUtil.dip2px(context, 5.7f),
                    topHeight + buoysHeight + (max - 3 * i) * itemHeight + ScreenUtil.dip2px(context, 3), leftTextPaint);
        }
        // The top label always shows max, so a ceiling that is not a multiple of 3 still gets a
        // label at the top edge.
        String hourText;
        hourText = max + context.getString(R.string.app_hour_unit_short);
        canvas.drawText(hourText, leftTextWidth - leftTextPaint.measureText(hourText) - ScreenUtil.dip2px(context, 5.7f),
                topHeight + buoysHeight + ScreenUtil.dip2px(context, 3), leftTextPaint);

        //绘制底部文字
        for (int i = 0; i < 7; i++) {
            // Each date is centered under its column: with itemWidth 100 and leftTextWidth 30,
            // column 2 centers at 30 + 2.5 * 100 = 280.
            String dateText = DateUtil.getMonthDay(beginDate, i);
            canvas.drawText(dateText, leftTextWidth + (i + 0.5f) * itemWidth - bottomTextPaint.measureText(dateText) / 2.0f,
                    height - ScreenUtil.dip2px(context, 2), bottomTextPaint);
        }

        // Without any data, or when every total is zero, the chart shows the empty-sleep text
        // instead of a box. In either of those cases the listener is not called.
        if (ssbs != null && ssbs.size() > 0) {
            float total_sleep = 0f;
            for (int i = 0; i < ssbs.size(); i++) {
                //绘制某天的睡眠情况
                SleepShortBean ssb = ssbs.get(i);
                // Minutes become hours because itemHeight is pixels per hour. Deep 120, light 180,
                // eye move 60 and total 420 give segments from row 12 to 10, 10 to 7, 7 to 6, and
                // 6 to 5 when max is 12. The last, awake, segment is whatever the total has left
                // after the other three.
                float lightSleep = ssb.getLowSleep() / 60.0f;
                float deepSleep = ssb.getDeepSleep() / 60.0f;
                float eyeMoveSleep = ssb.getEyeMoveSleep() / 60.0f;
                float totalSleep = ssb.getTotalSleep() / 60.0f;
                total_sleep = total_sleep + totalSleep;
                // Segments are stacked bottom-up in the order deep, light, eye move, awake. Each
                // one starts where the previous one ended, so the whole bar reaches max -
                // totalSleep.
                float xStart = leftTextWidth + (i + 0.5f) * itemWidth;
                canvas.drawLine(xStart, topHeight + buoysHeight + (max - deepSleep) * itemHeight, xStart, topHeight + buoysHeight + max * itemHeight, deepPaint);
                canvas.drawLine(xStart, topHeight + buoysHeight + (max - deepSleep - lightSleep) * itemHeight, xStart, topHeight + buoysHeight + (max - deepSleep) * itemHeight, lowPaint);
                canvas.drawLine(xStart, topHeight + buoysHeight + (max - deepSleep - lightSleep - eyeMoveSleep) * itemHeight, xStart, topHeight + buoysHeight + (max - deepSleep - lightSleep) * itemHeight, eyeMovePaint);
                canvas.drawLine(xStart, topHeight + buoysHeight + (max - totalSleep) * itemHeight, xStart, topHeight + buoysHeight + (max - deepSleep - lightSleep - eyeMoveSleep) * itemHeight, awakePaint);
            }
            if (total_sleep <= 0) {
                //当所有数据都为空值的时候
                String empty_sleep = context.getResources().getString(R.string.app_empty_sleep);
                float xStart = width / 2.0f - emptyPaint.measureText(empty_sleep) / 2.0f;
                // Vertical middle of the plot area, between the box strip and the date row,
                // lowered 7 dp so the large text looks centered.
                float yStart = topHeight + buoysHeight + (height - topHeight - buoysHeight - bottomTextHeight) / 2.0f + ScreenUtil.dip2px(context, 7);
                canvas.drawText(empty_sleep, xStart, yStart, emptyPaint);
            } else {
                //绘制浮标,当buoysIndex位置坐标不为空的时候绘制浮标
                if (buoysIndex >= 0 && buoysIndex < ssbs.size()) {
                    SleepShortBean bean = ssbs.get(buoysIndex);
                    float sleep_total = bean.getTotalSleep() / 60.0f;
                    if (bean.getTotalSleep() != 0) {
                        // Pointer line in the column's true center, from the bottom of the box
                        // strip down to 1 dp above the top of the bar.
                        canvas.drawLine(leftTextWidth + (buoysIndex + 0.5f) * itemWidth, buoysHeight, leftTextWidth + (buoysIndex + 0.5f) * itemWidth,
                                topHeight + buoysHeight + (max - sleep_total) * itemHeight - ScreenUtil.dip2px(context, 1), buoysBgPaint);
                        float xStart = leftTextWidth + (buoysIndex + 0.5f) * itemWidth;
                        // The box is clamped so it stays between the hour labels and the right
                        // edge. Near an edge the box shifts but the pointer line does not, so the
                        // line may leave the box off-center.
                        if (xStart < leftTextWidth + buoysWidth / 2.0f) {
                            xStart = leftTextWidth + buoysWidth / 2.0f;
                        } else if (xStart > width - buoysWidth / 2.0f) {
                            xStart = width - buoysWidth / 2.0f;
                        }
                        // The box fills the whole strip above the chart, with 6.7 dp corners. The
                        // line after it splits the box 76.7 dp from its left edge: totals on the
                        // left, light and deep rows on the right.
                        canvas.drawRoundRect(new RectF(xStart - buoysWidth / 2.0f, 0, xStart + buoysWidth / 2.0f, buoysHeight), ScreenUtil.dip2px(context, 6.7f), ScreenUtil.dip2px(context, 6.7f), buoysBgPaint);
                        canvas.drawLine(xStart - buoysWidth / 2.0f + ScreenUtil.dip2px(context, 76.7f), ScreenUtil.dip2px(context, 4.0f), xStart - buoysWidth / 2.0f + ScreenUtil.dip2px(context, 76.7f), buoysHeight - ScreenUtil.dip2px(context, 4.0f), buoysTextPaint);

                        //绘制时间
                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 8.8f));
                        buoysTextPaint.setTypeface(null);
                        canvas.drawText(context.getString(R.string.app_total_sleep_time_short), xStart - buoysWidth / 2.0f + ScreenUtil.dip2px(context, 10), ScreenUtil.dip2px(context, 14), buoysTextPaint);
                        int total_sleep_minute = bean.getTotalSleep();

                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 17.7f));
                        buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                        // Integer minutes are split into hours and remaining minutes: 437 becomes
                        // "7" and "17".
                        String hours_total_text = total_sleep_minute / 60 + "";
                        float hours_total = buoysTextPaint.measureText(hours_total_text);
                        canvas.drawText(hours_total_text, xStart - buoysWidth / 2.0f + ScreenUtil.dip2px(context, 10), ScreenUtil.dip2px(context, 29), buoysTextPaint);

                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 8.3f));
                        buoysTextPaint.setTypeface(null);
                        String unit_hour = context.getString(R.string.app_hour_unit_short);
                        float hour_unit = buoysTextPaint.measureText(unit_hour);
                        // Each piece starts after the measured widths of the pieces before it,
                        // plus a gap that grows by 1 dp each step. A longer number therefore
                        // pushes its unit along instead of overlapping it.
                        canvas.drawText(unit_hour, xStart - buoysWidth / 2.0f + ScreenUtil.dip2px(context, 11) + hours_total, ScreenUtil.dip2px(context, 29), buoysTextPaint);

                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 17.7f));
                        buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                        String minutes_total_text = total_sleep_minute % 60 + "";
                        float minutes_total = buoysTextPaint.measureText(minutes_total_text);
                        canvas.drawText(minutes_total_text, xStart - buoysWidth / 2.0f + ScreenUtil.dip2px(context, 12) + hours_total + hour_unit, ScreenUtil.dip2px(context, 29), buoysTextPaint);

                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 8.3f));
                        buoysTextPaint.setTypeface(null);
                        String unit_minutes = context.getString(R.string.app_min_unit_short);
                        canvas.drawText(unit_minutes, xStart - buoysWidth / 2.0f + ScreenUtil.dip2px(context, 13) + hours_total + hour_unit + minutes_total, ScreenUtil.dip2px(context, 29), buoysTextPaint);

                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 8.3f));
                        buoysTextPaint.setTypeface(null);
                        String low_sleep_text = context.getString(R.string.app_low_sleep_short);
                        float low_sleep_width = buoysTextPaint.measureText(low_sleep_text);
                        // The right side has two rows, light sleep at 15 dp and deep sleep at 28
                        // dp from the top, both starting 85 dp into the box. Each row is label,
                        // hours, unit, minutes, unit.
                        canvas.drawText(low_sleep_text, xStart - buoysWidth / 2.0f + ScreenUtil.dip2px(context, 85), ScreenUtil.dip2px(context, 15), buoysTextPaint);

                        int low_sleep_minute = bean.getLowSleep();
                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 11.3f));
                        buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                        String low_sleep_hour_text = low_sleep_minute / 60 + "";
                        float low_sleep_hour = buoysTextPaint.measureText(low_sleep_hour_text);
                        canvas.drawText(low_sleep_hour_text, xStart - buoysWidth / 2.0f + ScreenUtil.dip2px(context, 86) + low_sleep_width, ScreenUtil.dip2px(context, 15), buoysTextPaint);

                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 8.0f));
                        buoysTextPaint.setTypeface(null);
                        // These rows reuse hour_unit, the width measured at 8.3 size, to place the
                        // minute value after an hour unit that is drawn at 8.0.
                        canvas.drawText(unit_hour, xStart - buoysWidth / 2.0f + ScreenUtil.dip2px(context, 87) + low_sleep_width + low_sleep_hour, ScreenUtil.dip2px(context, 15), buoysTextPaint);

                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 11.3f));
                        buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                        String low_sleep_minute_text = low_sleep_minute % 60 + "";
                        float low_sleep_minute_width = buoysTextPaint.measureText(low_sleep_minute_text);
                        canvas.drawText(low_sleep_minute_text, xStart - buoysWidth / 2.0f + ScreenUtil.dip2px(context, 88) + low_sleep_width + low_sleep_hour + hour_unit, ScreenUtil.dip2px(context, 15), buoysTextPaint);

                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 8.0f));
                        buoysTextPaint.setTypeface(null);
                        canvas.drawText(unit_minutes, xStart - buoysWidth / 2.0f + ScreenUtil.dip2px(context, 89) + low_sleep_width + low_sleep_hour + hour_unit + low_sleep_minute_width, ScreenUtil.dip2px(context, 15), buoysTextPaint);


                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 8.3f));
                        buoysTextPaint.setTypeface(null);
                        String deep_sleep_text = context.getString(R.string.app_deep_sleep_short);
                        float deep_sleep_width = buoysTextPaint.measureText(deep_sleep_text);
                        canvas.drawText(deep_sleep_text, xStart - buoysWidth / 2.0f + ScreenUtil.dip2px(context, 85), ScreenUtil.dip2px(context, 28), buoysTextPaint);

                        int deep_sleep_minute = bean.getDeepSleep();
                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 11.3f));
                        buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                        String deep_sleep_hour_text = deep_sleep_minute / 60 + "";
                        float deep_sleep_hour = buoysTextPaint.measureText(deep_sleep_hour_text);
                        canvas.drawText(deep_sleep_hour_text, xStart - buoysWidth / 2.0f + ScreenUtil.dip2px(context, 86) + deep_sleep_width, ScreenUtil.dip2px(context, 28), buoysTextPaint);

                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 8.0f));
                        buoysTextPaint.setTypeface(null);
                        canvas.drawText(unit_hour, xStart - buoysWidth / 2.0f + ScreenUtil.dip2px(context, 87) + deep_sleep_width + deep_sleep_hour, ScreenUtil.dip2px(context, 28), buoysTextPaint);

                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 11.3f));
                        buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                        String deep_sleep_minute_text = deep_sleep_minute % 60 + "";
                        float deep_sleep_minute_width = buoysTextPaint.measureText(deep_sleep_minute_text);
                        canvas.drawText(deep_sleep_minute_text, xStart - buoysWidth / 2.0f + ScreenUtil.dip2px(context, 88) + deep_sleep_width + deep_sleep_hour + hour_unit, ScreenUtil.dip2px(context, 28), buoysTextPaint);

                        buoysTextPaint.setTextSize(ScreenUtil.dip2px(context, 8.0f));
                        buoysTextPaint.setTypeface(null);
                        canvas.drawText(unit_minutes, xStart - buoysWidth / 2.0f + ScreenUtil.dip2px(context, 89) + deep_sleep_width + deep_sleep_hour + hour_unit + deep_sleep_minute_width, ScreenUtil.dip2px(context, 28), buoysTextPaint);
                    }
                }
                // Runs on every frame drawn with data, including while no box is shown, so the
                // listener gets -1 as well as real indexes and can be called repeatedly with the
                // same value.
                if (listener != null) {
                    listener.onTouch(buoysIndex);
                }
            }
        } else {
            //当组件数据集合为空的时候
            String empty_sleep = context.getResources().getString(R.string.app_empty_sleep);
            float xStart = width / 2.0f - emptyPaint.measureText(empty_sleep) / 2.0f;
            float yStart = topHeight + buoysHeight + (height - topHeight - buoysHeight - bottomTextHeight) / 2.0f + ScreenUtil.dip2px(context, 7);
            canvas.drawText(empty_sleep, xStart, yStart, emptyPaint);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchFlag = true;
            float x = event.getX();
            // x is clamped to the plot so the index starts at 0. With itemWidth 100 and
            // leftTextWidth 30, x 275 gives (275 - 30) / 100 = 2. At x equal to width the index is
            // 7, which the size check below rejects.
            if (x < leftTextWidth) {
                x = leftTextWidth;
            } else if (x > width) {
                x = width;
            }
            int index = (int) ((x - leftTextWidth) / itemWidth);
            if (ssbs != null && ssbs.size() > 0) {
                if (index >= 0 && index < ssbs.size()) {
                    SleepShortBean ssb = ssbs.get(index);
                    // Days with no sleep and the day already shown are ignored. A new day is only
                    // recorded here and is not drawn until the runnable confirms the press 500 ms
                    // later.
                    if (ssb != null && ssb.getTotalSleep() != 0 && index != buoysIndex) {
                        buoysIndex = index;
                        postDelayed(runnable, 500);
                    }
                }
            }
            // Returning true even when no column was picked keeps the move and up events of this
            // gesture coming to this view.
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
            // Leaving the first column before drag mode starts counts as a scroll: the parent may
            // take the gesture back, and clearing touchFlag makes the pending runnable do nothing
            // and hides the box.
            if (index != buoysIndex){
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (ssbs != null && ssbs.size() > 0) {
                        if (index >= 0 && index < ssbs.size()) {
                            SleepShortBean ssb = ssbs.get(index);
                            // In drag mode the box jumps only to days with sleep. Over an empty
                            // day the previous box stays.
                            if (ssb != null && ssb.getTotalSleep() != 0 && index != buoysIndex) {
                                buoysIndex = index;
                                invalidate();
                            }
                        }
                    }
                    return true;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touchFlag = false;
                    dismissBuoys();
                    return super.onTouchEvent(event);
                }
            } else {
                // Staying inside the current column keeps drag mode's hold on the gesture. Without
                // drag mode the event goes to the default handling.
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                } else {
                    return super.onTouchEvent(event);
                }
            }
        } else {
            // Up, cancel and any other action end the gesture. Drag mode is reset, the buoy is
            // hidden and a pending runnable is removed, so it cannot fire during a later press.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
        }
        return super.onTouchEvent(event);
    }

    public interface TouchListener {
        void onTouch(int index);
    }
}
