/*
 * Draws one day of step counts as vertical bars with rounded caps. Type 1 gives one slot per hour
 * (24 slots); any other type gives one slot per half hour (48 slots). A time scale runs
 * underneath. Callers pass data through setData, then startDraw animates ypos from 0 to maxSteps,
 * and each bar is drawn at the smaller of its steps and ypos, so the bars grow over one second.
 * Touching picks a slot from the x position and shows a buoy box above it with the slot's time
 * range, steps and calorie value. Holding 500 ms lets MyRunnable set flag, after which a drag
 * moves the buoy instead of letting the parent intercept. The geometry set in onMeasure and
 * setData is read by both onDraw and onTouchEvent.
 */
package com.eltavel.fitup.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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
import android.view.animation.LinearInterpolator;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.SportStepBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

public class CareDayStepView extends View {
    private final String tag = "CareDayStepView";
    /**
     * Set by checkMove once a press has been held for 500 ms, and cleared on up or cancel. While
     * it is true, moves relocate the buoy and stop the parent from intercepting.
     */
    private boolean flag;
    private final Context context;
    private float width;
    private float height;
    private Paint textPaint;
    private float textHeight;
    /**
     * Bar stroke width in pixels: 4dp for 48 slots and 7.7dp for 24 slots.
     */
    private float eachWidth;
    /**
     * Gap chosen so that count bars and count-1 gaps fill the width exactly. For example, width
     * 1080 with 48 bars of 12px gives (1080-576)/47 ≈ 10.72px.
     */
    private float eachPadding;
    private float eachHeight;
    /**
     * 1 means hourly slots; any other value means half-hour slots.
     */
    private int type;
    /**
     * Paint for unselected bars; onDraw gives it a fresh vertical gradient for each bar.
     */
    private Paint linePaint2;
    /**
     * Paint for the selected bar, drawn solid in beginColor.
     */
    private Paint linePaint3;
    private float topHeight;
    /**
     * Value mapped to the top of the bar area, and the divisor in eachHeight.
     */
    private int maxSteps = 2000;
    private Paint thumbPaint;
    private Paint emptyPaint;

    private int thumbColor;
    private int beginColor;
    private int endColor;
    private int textColor;
    private int emptyColor;
    private int thumbBgColor;
    private int thumbTextColor;

    /**
     * linePaint3 is updated as well, because the selected bar uses this color solid. The gradient
     * is rebuilt from the fields on each draw, which is why setEndColor only needs invalidate.
     */
    public void setBeginColor(int beginColor) {
        this.beginColor = beginColor;
        linePaint3.setColor(beginColor);
        invalidate();
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }

    public void setEmptyColor(int emptyColor) {
        this.emptyColor = emptyColor;
        emptyPaint.setColor(emptyColor);
        invalidate();
    }

    /**
     * buoysBgPaint fills the buoy box and draws the connector line down to the bar.
     */
    public void setThumbBgColor(int thumbBgColor) {
        this.thumbBgColor = thumbBgColor;
        buoysBgPaint.setColor(thumbBgColor);
        invalidate();
    }

    public void setThumbTextColor(int thumbTextColor) {
        this.thumbTextColor = thumbTextColor;
        buoysTextPaint.setColor(thumbTextColor);
        invalidate();
    }

    public void setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
        thumbPaint.setColor(thumbColor);
        invalidate();
    }

    /**
     * The listener is called from onDraw on every draw that has a positive step total, including
     * every animation frame. It receives the current buoysIndex, which is -1 when no slot is
     * selected.
     */
    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    public interface TouchListener {
        public void onTouch(int type, int index);
    }

    private TouchListener listener;

    /**
     * The context is kept because onDraw converts dp and sp offsets on each frame.
     */
    public CareDayStepView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public CareDayStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public CareDayStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    /**
     * Only the first count entries are drawn. Each entry's slot comes from its timestamp, not its
     * position in the list.
     */
    private List<SportStepBean> ssbs;
    /**
     * Animated cap on the drawn bar height. It starts at 0, so until startDraw or setYpos raises
     * it, no bar is drawn, because every step is capped to 0.
     */
    private int ypos = 0;
    /**
     * Selected slot index, or -1 when there is none.
     */
    private int buoysIndex = -1;
    /**
     * True from ACTION_DOWN until up, cancel, or a non-drag move to another slot. checkMove and
     * dismissBuoys both consult it.
     */
    private boolean touchFlag;
    private float buoysWidth;
    private float buoysHeight;
    private Paint buoysBgPaint;
    private Paint buoysTextPaint;

    /**
     * Posted on a press and removed on release. It holds the view weakly, so a pending post does
     * not keep the view alive.
     */
    private MyRunnable runnable;

    /**
     * Hides the buoy only when touchFlag is false, then clears the flag. Every caller in this
     * class clears touchFlag first, so in those paths the buoy is always hidden.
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
     * Number of slots. The default of 48 matches the 4dp bar width set in init.
     */
    private int count = 48;

    /**
     * Resets the selection and resizes bars for the new type. eachPadding uses the last measured
     * width, so a call before the first measure gives padding from width 0. eachHeight is
     * recomputed here from the last measured height and the new maxSteps.
     */
    public void setData(int type, List<SportStepBean> ssbs, int maxSteps) {
        this.type = type;
        this.ssbs = ssbs;
        this.maxSteps = maxSteps;
        // The old selection is dropped, since its index may not fit the new slot layout.
        buoysIndex = -1;
        if (type == 1) {
            count = 24;
            eachWidth = ScreenUtil.dip2px(context, 7.7f);
        } else {
            count = 48;
            eachWidth = ScreenUtil.dip2px(context, 4f);
        }

        eachPadding = (width - count * eachWidth) / (count - 1);
        eachHeight = (height - buoysHeight - topHeight - textHeight) / maxSteps;

        // The bar paints follow the new bar width, so the round caps stay the same width as the
        // bars.
        if (linePaint2 != null) {
            linePaint2.setStrokeWidth(eachWidth);
        }
        if (linePaint3 != null) {
            linePaint3.setStrokeWidth(eachWidth);
        }
    }

    /**
     * Cancels a pending hold check and drops the listener, so later draws call nothing outside the
     * view.
     */
    public void release() {
        if (runnable != null) {
            removeCallbacks(runnable);
        }
        listener = null;
    }

    /**
     * The getter and setter are found by ObjectAnimator through the property name "ypos". Renaming
     * them stops the animation.
     */
    public int getYpos() {
        return ypos;
    }

    public void setYpos(int ypos) {
        this.ypos = ypos;
        invalidate();
    }

    /**
     * Animates ypos linearly from 0 to maxSteps over 1000 ms. With maxSteps 2000, at 500 ms ypos
     * is 1000, so a 1500-step bar is drawn at 1000 steps.
     */
    public void startDraw() {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "ypos", 0, maxSteps);
        animator.setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
        set.playTogether(animator);
        set.start();
    }

    private void init(Context context, AttributeSet attributeSet) {
        // The indices 0 to 6 are positions in the R.styleable.CareDayStepView array. Each color
        // falls back to a color resource when the attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CareDayStepView);
        beginColor = typedArray.getColor(0, getResources().getColor(R.color.nor_cl_care_step_begin));
        endColor = typedArray.getColor(2, getResources().getColor(R.color.nor_cl_care_step_end));
        textColor = typedArray.getColor(3, getResources().getColor(R.color.nor_cl_care_step_text));
        emptyColor = typedArray.getColor(1, getResources().getColor(R.color.nor_cl_care_step_empty));
        thumbColor = typedArray.getColor(4, getResources().getColor(R.color.nor_cl_care_step_thumb));
        thumbBgColor = typedArray.getColor(5, getResources().getColor(R.color.nor_cl_care_step_thumb_bg));
        thumbTextColor = typedArray.getColor(6, getResources().getColor(R.color.nor_cl_care_step_thumb_text));
        typedArray.recycle();
        // topHeight is a small top margin; textHeight reserves the bottom row for the time scale.
        topHeight = ScreenUtil.dip2px(context, 5);
        textHeight = ScreenUtil.dip2px(context, 30);

        eachWidth = ScreenUtil.dip2px(context, 4f);

        linePaint2 = new Paint();
        linePaint2.setStrokeWidth(eachWidth);
        linePaint2.setAntiAlias(true);
        // Round caps extend half a stroke width past each end, so onDraw moves the bar endpoints
        // inward by eachWidth/2.
        linePaint2.setStrokeCap(Paint.Cap.ROUND);

        linePaint3 = new Paint();
        linePaint3.setStrokeWidth(eachWidth);
        linePaint3.setAntiAlias(true);
        linePaint3.setStrokeCap(Paint.Cap.ROUND);
        linePaint3.setColor(beginColor);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setTextSize(ScreenUtil.dip2px(context, 11.5f));
        thumbPaint.setColor(thumbColor);

        // Reads the dimen resource's value as a float and then converts it as dp.
        TypedValue outValue = new TypedValue();
        getResources().getValue(R.dimen.step_day_buoys_width, outValue, true);
        buoysWidth = ScreenUtil.dip2px(context, outValue.getFloat());
        // The buoy box occupies the top 34dp; bar heights are measured below it.
        buoysHeight = ScreenUtil.dip2px(context, 34);
        buoysBgPaint = new Paint();
        buoysBgPaint.setAntiAlias(true);
        buoysBgPaint.setColor(thumbBgColor);
        buoysBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1.3f));

        buoysTextPaint = new Paint();
        buoysTextPaint.setAntiAlias(true);
        buoysTextPaint.setColor(thumbTextColor);
        buoysTextPaint.setStrokeWidth(ScreenUtil.dip2px(context, 0.7f));

        // Created once, so that removeCallbacks matches the exact instance passed to postDelayed.
        runnable = new MyRunnable(this);
    }

    private static class MyRunnable implements Runnable {
        private final WeakReference<CareDayStepView> reference;

        MyRunnable(CareDayStepView stepView) {
            this.reference = new WeakReference<>(stepView);
        }

        @Override
        public void run() {
            CareDayStepView view = reference.get();
            if (view != null) {
                view.checkMove();
            }
        }
    }

    /**
     * Runs 500 ms after a press. If the finger is still down, dragging is enabled.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are used as they come, for every measure mode.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);

        // Recomputed here because width is only known after measuring; setData repeats this for a
        // new count.
        eachPadding = (width - count * eachWidth) / (count - 1);
        // Pixels per step. The area below the buoy strip, the top margin and the label row maps
        // 0..maxSteps onto the bar height. It is also recomputed in setData when maxSteps
        // changes.
        eachHeight = (height - buoysHeight - topHeight - textHeight) / maxSteps;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // time scale along the bottom
        for (int i = 0; i < count; i++) {
            // The first and last slots get a dot instead of a label.
            if (i != 0 && i != (count - 1)) {
                if (type == 1) {
                    // Hourly mode labels every fourth slot: i=4 gives "04:00" and i=12 gives
                    // "12:00". Each label is centered on its bar at x =
                    // i*(eachWidth+eachPadding)+eachWidth/2.
                    if (i % 4 == 0) {
                        String hour = "";
                        if (i < 10) {
                            hour += "0" + i + ":00";
                        } else {
                            hour += i + ":00";
                        }
                        canvas.drawText(hour, i * eachWidth + i * eachPadding + eachWidth / 2 - textPaint.measureText(hour) / 2, height - textHeight + ScreenUtil.dip2px(context, 24), textPaint);
                    }
                } else {
                    // Half-hour mode labels every eighth slot, which is every four hours. i=16
                    // gives 16/2 = "08:00". Below i=20 the hour has one digit, so it gets a
                    // leading zero.
                    if (i % 8 == 0) {
                        String hour = "";
                        if (i < 20) {
                            hour += "0" + i / 2 + ":00";
                        } else {
                            hour += i / 2 + ":00";
                        }
                        canvas.drawText(hour, i * eachWidth + i * eachPadding + eachWidth / 2 - textPaint.measureText(hour) / 2, height - textHeight + ScreenUtil.dip2px(context, 24), textPaint);
                    }
                }
            } else {
                canvas.drawCircle(i * eachWidth + i * eachPadding + eachWidth / 2, height - textHeight + ScreenUtil.dip2px(context, 20), ScreenUtil.dip2px(context, 1.5f), textPaint);
            }
        }

        // step bars
        if (ssbs != null && ssbs.size() > 0) {
            int totalStep = 0;
            int tempIndex = -1;
            // At most count entries are read, so extra entries are ignored.
            int size = ssbs.size() > count ? count : ssbs.size();
            for (int i = 0; i < size; i++) {
                SportStepBean ssb = ssbs.get(i);
                Date date = new Date();
                date.setTime(ssb.getTime());
                int hour;
                // The slot comes from the entry's time in the default time zone. In half-hour
                // mode, 13:45 gives 13*2+1 = slot 27.
                if (type == 1) {
                    hour = date.getHours();
                } else {
                    hour = date.getHours() * 2;
                    hour += date.getMinutes() >= 30 ? 1 : 0;
                }

                int step = ssb.getStep();
                // The total uses uncapped steps, so the empty message depends on the data and not
                // on the animation.
                totalStep += step;
                step = step > ypos ? ypos : step;
                if (step > 0) {
                    // Maps steps to the top of the bar. With height 600, buoysHeight 100,
                    // topHeight 15, textHeight 90, maxSteps 2000 and eachWidth 12, eachHeight is
                    // 0.1975. A 1000-step bar then gets y = 115+197.5+6 = 318.5, and endY is 504.
                    float y = topHeight + buoysHeight + (maxSteps - step) * eachHeight + eachWidth / 2;
                    float endY = height - textHeight - eachWidth / 2;
                    // Steps above maxSteps push y up into the buoy strip; this line stops the cap
                    // at the top margin.
                    y = y < topHeight + eachWidth / 2 ? topHeight + eachWidth / 2 : y;
                    // Very small counts put y below endY; they are pinned 1dp above endY, so a
                    // stub still shows.
                    y = y > endY ? endY - ScreenUtil.dip2px(context, 1) : y;
                    // The selected slot is drawn solid, and tempIndex remembers its entry for the
                    // buoy. If several entries fall in one slot, the last one wins.
                    if (hour == buoysIndex) {
                        canvas.drawLine(hour * eachWidth + hour * eachPadding + eachWidth / 2, y, hour * eachWidth + hour * eachPadding + eachWidth / 2, endY, linePaint3);
                        tempIndex = i;
                    } else {
                        // The gradient always runs from topHeight to endY, so a short bar shows
                        // only the colors near endColor.
                        linePaint2.setShader(new LinearGradient(hour * eachWidth + hour * eachPadding + eachWidth / 2, topHeight, hour * eachWidth + hour * eachPadding + eachWidth / 2, endY, beginColor, endColor, Shader.TileMode.CLAMP));
                        canvas.drawLine(hour * eachWidth + hour * eachPadding + eachWidth / 2, y, hour * eachWidth + hour * eachPadding + eachWidth / 2, endY, linePaint2);
                    }
                }
            }

            // Also covers a non-empty list whose steps sum to zero or less.
            if (totalStep <= 0) {
                String str = context.getResources().getString(R.string.app_empty_step);
                canvas.drawText(str, width / 2 - emptyPaint.measureText(str) / 2, topHeight + buoysHeight + (height - topHeight - buoysHeight - textHeight) / 2 + ScreenUtil.dip2px(context, 7), emptyPaint);
            } else {
                if (buoysIndex != -1) {
                    // buoy for the selected bar
                    if (tempIndex > -1 && tempIndex < ssbs.size()) {
                        SportStepBean ssb = ssbs.get(tempIndex);
                        // Uses the uncapped step, so the connector reaches the bar's final height.
                        float y = topHeight + buoysHeight + (maxSteps - ssb.getStep()) * eachHeight + eachWidth / 2;
                        float endY = height - textHeight - eachWidth / 2;
                        y = y < topHeight + eachWidth / 2 ? topHeight + eachWidth / 2 : y;
                        y = y > endY ? endY - ScreenUtil.dip2px(context, 1) : y;
                        // The connector runs from the bottom of the box to just above the bar's
                        // round cap.
                        canvas.drawLine(buoysIndex * eachWidth + buoysIndex * eachPadding + eachWidth / 2, buoysHeight, buoysIndex * eachWidth + buoysIndex * eachPadding + eachWidth / 2, y - eachWidth / 2 - ScreenUtil.dip2px(context, 1), buoysBgPaint);


                        float left = buoysIndex * eachWidth + buoysIndex * eachPadding + eachWidth / 2 - buoysWidth / 2;
                        // Keeps the box inside the view. For slot 0 with its center at 6 and
                        // buoysWidth 300, left is -144, which becomes 0.
                        left = left < 0 ? 0 : left > width - buoysWidth ? width - buoysWidth : left;
                        canvas.drawRoundRect(new RectF(left, 0, left + buoysWidth, buoysHeight), ScreenUtil.dip2px(context, 5.3f), ScreenUtil.dip2px(context, 5.3f), buoysBgPaint);


                        // Two vertical divider lines are drawn at fixed dp offsets inside the box.
                        canvas.drawLine(left + ScreenUtil.dip2px(context, 45), ScreenUtil.dip2px(context, 7), left + ScreenUtil.dip2px(context, 45), ScreenUtil.dip2px(context, 27), buoysTextPaint);
                        canvas.drawLine(left + ScreenUtil.dip2px(context, 22.7f), ScreenUtil.dip2px(context, 13), left + ScreenUtil.dip2px(context, 22.7f), ScreenUtil.dip2px(context, 21), buoysTextPaint);
                        buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 9.6f));
                        long time = ssb.getTime();
                        String startTime = DateUtil.formatHm(time);
                        // The end time is the start plus one hour in hourly mode, or plus 30
                        // minutes otherwise.
                        long tempTime = time + (type == 1 ? 60 * 60 * 1000 : 30 * 60 * 1000);
                        String endTime = DateUtil.formatHm(tempTime);
                        canvas.drawText(startTime, left + ScreenUtil.dip2px(context, 10), ScreenUtil.dip2px(context, 12), buoysTextPaint);
                        canvas.drawText(endTime, left + ScreenUtil.dip2px(context, 10), ScreenUtil.dip2px(context, 28), buoysTextPaint);

                        buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                        // buoysTextPaint is shared by all buoy text, so each piece sets its own
                        // size and typeface. Numbers use the medium face; labels use the default
                        // (null).
                        buoysTextPaint.setTypeface(null);
                        canvas.drawText(context.getString(R.string.app_step_num), left + ScreenUtil.dip2px(context, 52.3f), ScreenUtil.dip2px(context, 12), buoysTextPaint);

                        buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 17.6f));
                        buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                        String str = ssb.getStep() + "";
                        // The width is measured at the large number size, so the unit text starts
                        // just after the number.
                        float w = buoysTextPaint.measureText(str);
                        canvas.drawText(str, left + ScreenUtil.dip2px(context, 52.3f), ScreenUtil.dip2px(context, 30), buoysTextPaint);
                        buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                        buoysTextPaint.setTypeface(null);
                        canvas.drawText(context.getString(R.string.app_setup_step_unit), left + w + ScreenUtil.dip2px(context, 54.3f), ScreenUtil.dip2px(context, 30), buoysTextPaint);

                        buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                        buoysTextPaint.setTypeface(null);
                        canvas.drawText(context.getString(R.string.app_calorie2), left + ScreenUtil.dip2px(context, 127.3f), ScreenUtil.dip2px(context, 12), buoysTextPaint);

                        buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 17.6f));
                        buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                        // The calorie value is rounded to a whole number for display.
                        String str2 = Math.round(ssb.getCalcValue()) + "";
                        float w2 = buoysTextPaint.measureText(str2);
                        canvas.drawText(str2, left + ScreenUtil.dip2px(context, 127.3f), ScreenUtil.dip2px(context, 30), buoysTextPaint);
                        buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                        buoysTextPaint.setTypeface(null);
                        canvas.drawText(context.getString(R.string.app_min_calorie_unit2), left + w2 + ScreenUtil.dip2px(context, 129.3f), ScreenUtil.dip2px(context, 30), buoysTextPaint);
                    } else {
                        // selected slot has no data: show zero values
                        canvas.drawLine(buoysIndex * eachWidth + buoysIndex * eachPadding + eachWidth / 2, buoysHeight, buoysIndex * eachWidth + buoysIndex * eachPadding + eachWidth / 2, height - textHeight, buoysBgPaint);


                        float left = buoysIndex * eachWidth + buoysIndex * eachPadding + eachWidth / 2 - buoysWidth / 2;
                        left = left < 0 ? 0 : left > width - buoysWidth ? width - buoysWidth : left;
                        canvas.drawRoundRect(new RectF(left, 0, left + buoysWidth, buoysHeight), ScreenUtil.dip2px(context, 5.3f), ScreenUtil.dip2px(context, 5.3f), buoysBgPaint);


                        canvas.drawLine(left + ScreenUtil.dip2px(context, 45), ScreenUtil.dip2px(context, 7), left + ScreenUtil.dip2px(context, 45), ScreenUtil.dip2px(context, 27), buoysTextPaint);
                        canvas.drawLine(left + ScreenUtil.dip2px(context, 22.7f), ScreenUtil.dip2px(context, 13), left + ScreenUtil.dip2px(context, 22.7f), ScreenUtil.dip2px(context, 21), buoysTextPaint);
                        buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 9.6f));
                        long startDate;
                        if (type == 1) {
                            // The slot start is the value DateUtil returns for today plus
                            // buoysIndex slots. In half-hour mode, buoysIndex 15 adds 7.5 hours.
                            startDate = DateUtil.getDate(DateUtil.getTodayDate()) + buoysIndex * 60 * 60 * 1000;
                        } else {
                            startDate = DateUtil.getDate(DateUtil.getTodayDate()) + buoysIndex * 30 * 60 * 1000;
                        }
                        String startTime = DateUtil.formatHm(startDate);
                        long tempDate = startDate + (type == 1 ? 60 * 60 * 1000 : 30 * 60 * 1000);
                        String endTime = DateUtil.formatHm(tempDate);
                        canvas.drawText(startTime, left + ScreenUtil.dip2px(context, 10), ScreenUtil.dip2px(context, 12), buoysTextPaint);
                        canvas.drawText(endTime, left + ScreenUtil.dip2px(context, 10), ScreenUtil.dip2px(context, 28), buoysTextPaint);

                        buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                        buoysTextPaint.setTypeface(null);
                        canvas.drawText(context.getString(R.string.app_step_num), left + ScreenUtil.dip2px(context, 52.3f), ScreenUtil.dip2px(context, 12), buoysTextPaint);

                        buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 17.6f));
                        buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                        String str = "0";
                        float w = buoysTextPaint.measureText(str);
                        canvas.drawText(str, left + ScreenUtil.dip2px(context, 52.3f), ScreenUtil.dip2px(context, 30), buoysTextPaint);
                        buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                        buoysTextPaint.setTypeface(null);
                        canvas.drawText(context.getString(R.string.app_setup_step_unit), left + w + ScreenUtil.dip2px(context, 54.3f), ScreenUtil.dip2px(context, 30), buoysTextPaint);

                        buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                        buoysTextPaint.setTypeface(null);
                        canvas.drawText(context.getString(R.string.app_calorie2), left + ScreenUtil.dip2px(context, 132.3f), ScreenUtil.dip2px(context, 12), buoysTextPaint);

                        buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 17.6f));
                        buoysTextPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                        String str2 = "0";
                        float w2 = buoysTextPaint.measureText(str2);
                        canvas.drawText(str2, left + ScreenUtil.dip2px(context, 132.3f), ScreenUtil.dip2px(context, 30), buoysTextPaint);
                        buoysTextPaint.setTextSize(ScreenUtil.sp2px(context, 8.8f));
                        buoysTextPaint.setTypeface(null);
                        canvas.drawText(context.getString(R.string.app_min_calorie_unit2), left + w2 + ScreenUtil.dip2px(context, 134.3f), ScreenUtil.dip2px(context, 30), buoysTextPaint);
                    }
                } else {
                    // With no selection, maxSteps is shown right-aligned at the top as the scale
                    // maximum.
                    String str = maxSteps + "";
                    canvas.drawText(str, width - thumbPaint.measureText(str), ScreenUtil.dip2px(context, 22), thumbPaint);
                }

                if (listener != null) {
                    listener.onTouch(type, buoysIndex);
                }
            }
        } else {
            // Covers a null or empty list.
            String str = context.getResources().getString(R.string.app_empty_step);
            canvas.drawText(str, width / 2 - emptyPaint.measureText(str) / 2, topHeight + buoysHeight + (height - topHeight - buoysHeight - textHeight) / 2 + ScreenUtil.dip2px(context, 7), emptyPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchFlag = true;
            float x = event.getX();
            // x is clamped to the view, then divided by the slot pitch. With a 22.72px pitch,
            // x=500 gives slot 22.
            x = x < 0 ? 0 : x > width ? width : x;
            int index = (int) (x / (eachWidth + eachPadding));
            // The hold check is posted only when the slot changes, so pressing the
            // already-selected slot does not post it again.
            if (buoysIndex != index) {
                buoysIndex = index;
                // a press held for 500 ms enables dragging the buoy
                postDelayed(runnable, 500);
            }
            // Returning true keeps the rest of the gesture coming to this view.
            super.onTouchEvent(event);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            x = x < 0 ? 0 : x > width ? width : x;
            int index = (int) (x / (eachWidth + eachPadding));
            // On a move to another slot, a drag that is already enabled keeps the gesture and
            // moves the buoy. Otherwise the gesture goes back to the parent and the buoy is
            // hidden.
            if (index != buoysIndex) {
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    buoysIndex = index;
                    invalidate();
                    return true;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    // touchFlag is cleared first so that dismissBuoys actually hides the buoy.
                    touchFlag = false;
                    dismissBuoys();
                    return super.onTouchEvent(event);
                }
            } else {
                // Within the same slot, only an enabled drag keeps the parent from intercepting.
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                } else {
                    return super.onTouchEvent(event);
                }
            }
        } else {
            // Up, cancel and any other action end the gesture. The pending hold check is removed,
            // so a late run cannot enable dragging.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
            return super.onTouchEvent(event);
        }
    }
}
