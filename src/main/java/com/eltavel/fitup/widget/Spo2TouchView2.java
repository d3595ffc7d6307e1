/*
 * Draws a 24-hour blood-oxygen chart: each hourly entry's low-to-high intervals become vertical
 * capsules on a scale that stretches 90–100 over the top three fifths. Touch handling picks an
 * hour slot from the finger's x. A delayed MyRunnable shows the marker only if the finger is still
 * down after 500 ms. From then on the marker follows the finger and blocks the parent from
 * intercepting. Every redraw reports the selected slot, or -1, to the Spo2TouchListener so the
 * host can place its bubble.
 */
package com.eltavel.fitup.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.Spo2IntervalBean;
import com.eltavel.fitup.health.model.Spo2StatisticsBean;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class Spo2TouchView2 extends View {

    String tag = "Spo2TouchView2";

    private final Context context;
    private float width;
    private float height;

    private int textColor;
    private int emptyColor;
    private Paint textPaint;
    private Paint linePaint;
    private Paint emptyPaint;

    private int lineColor;
    /**
     * Gap left and right of the plot; the first and last hour points sit this far in from the
     * view's edges.
     */
    private float touchPadding;//左右两侧padding
    private float leftTextWidth;
    private float topHeight;
    private float bottomTextHeight;
    /**
     * Horizontal distance between two hour points, set in onMeasure.
     */
    private float eachWidth;
    /**
     * One fiftieth of the plot height; getY expresses every value as a count of these units below
     * topHeight.
     */
    private float eachHeight;
    private float radius;
    private int spo2Color;
    private Paint spo2Paint;

    private int apneaColor;
    private Paint apneaPaint;

    private List<Spo2StatisticsBean> spo2s;
    private int shadowColor1;
    private int shadowColor2;
    private Paint shadowPaint;
    private Paint pointPaint;
    private int avgColor;
    private int avgBgColor;

    private MyRunnable runnable;
    /**
     * True while a touch gesture still owns the view; checkMove reads it when the delayed runnable
     * fires to decide whether to show the marker.
     */
    private boolean touchFlag;
    /**
     * Set once the delayed marker has appeared, letting ACTION_MOVE drag it between slots instead
     * of handing the gesture back to the parent.
     */
    private boolean flag;
    /**
     * Hour slot under the finger at the last ACTION_DOWN or accepted move, clamped to 0..23.
     */
    private int dIndex;
    /**
     * Hour slot whose marker is drawn; -1 hides it, and onDraw then reports -1 to the listener.
     */
    private int touchPos = -1;
    private Paint thumbBgPaint;
    private float buoysWidth;
    private Spo2TouchListener listener;
    private int thumbColor;
    private int thumbBgColor;

    public Spo2TouchView2(Context context) {
        this(context, null);
    }

    public Spo2TouchView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Spo2TouchView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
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

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        linePaint.setColor(lineColor);
        invalidate();
    }

    public void setSpo2Color(int spo2Color) {
        this.spo2Color = spo2Color;
        spo2Paint.setColor(spo2Color);
        invalidate();
    }

    public void setApneaColor(int apneaColor) {
        this.apneaColor = apneaColor;
        apneaPaint.setColor(apneaColor);
        invalidate();
    }

    public void setShadowColor1(int shadowColor1) {
        // onDraw builds a new gradient from both shadow colours each frame, so storing the value
        // and invalidating is enough.
        this.shadowColor1 = shadowColor1;
        invalidate();
    }

    public void setShadowColor2(int shadowColor2) {
        this.shadowColor2 = shadowColor2;
        invalidate();
    }

    public void setAvgColor(int avgColor) {
        this.avgColor = avgColor;
        invalidate();
    }

    public void setAvgBgColor(int avgBgColor) {
        this.avgBgColor = avgBgColor;
        invalidate();
    }

    public void setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
        invalidate();
    }

    public void setThumbBgColor(int thumbBgColor) {
        this.thumbBgColor = thumbBgColor;
        thumbBgPaint.setColor(thumbBgColor);
        invalidate();
    }

    public void setData(List<Spo2StatisticsBean> spo2s) {
        // Resetting touchPos keeps a marker index from the old list from selecting an entry in the
        // new one.
        this.spo2s = spo2s;
        this.touchPos = -1;
        invalidate();
    }

    public void setListener(Spo2TouchListener listener) {
        this.listener = listener;
    }

    private void dismissBuoys() {
        touchPos = -1;
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        // Attributes are read by raw index into the Spo2TouchView styleable; each falls back to a
        // colour resource when the layout leaves it unset.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Spo2TouchView);
        textColor = typedArray.getColor(10, getResources().getColor(R.color.nor_cl_spo2_text));
        emptyColor = typedArray.getColor(5, getResources().getColor(R.color.nor_cl_spo2_empty));
        lineColor = typedArray.getColor(6, getResources().getColor(R.color.nor_cl_spo2_head_line));
        spo2Color = typedArray.getColor(9, getResources().getColor(R.color.nor_cl_spo2_spo2));
        apneaColor = typedArray.getColor(0, getResources().getColor(R.color.nor_cl_spo2_apnea));
        shadowColor1 = typedArray.getColor(7, getResources().getColor(R.color.nor_cl_spo2_shadow1));
        shadowColor2 = typedArray.getColor(8, getResources().getColor(R.color.nor_cl_spo2_shadow2));
        avgColor = typedArray.getColor(1, getResources().getColor(R.color.nor_cl_spo2_avg));
        avgBgColor = typedArray.getColor(2, getResources().getColor(R.color.nor_cl_spo2_avg_bg));
        thumbColor = typedArray.getColor(11, getResources().getColor(R.color.nor_cl_spo2_thumb));
        thumbBgColor = typedArray.getColor(12, getResources().getColor(R.color.nor_cl_spo2_thumb_bg));
        typedArray.recycle();

        touchPadding = ScreenUtil.dip2px(context, 5);
        leftTextWidth = ScreenUtil.dip2px(context, 0);
        topHeight = ScreenUtil.dip2px(context, 19);
        bottomTextHeight = ScreenUtil.dip2px(context, 20);
        radius = ScreenUtil.dip2px(context, 3.5f);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        TypedValue typedValue = new TypedValue();
        // The divider height is stored as a float resource, read through TypedValue, then
        // converted from dp to pixels.
        getResources().getValue(R.dimen.height_driver, typedValue, true);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, typedValue.getFloat()));

        spo2Paint = new Paint();
        spo2Paint.setAntiAlias(true);
        spo2Paint.setStyle(Paint.Style.FILL);
        spo2Paint.setColor(spo2Color);
        spo2Paint.setStrokeWidth(ScreenUtil.dip2px(context, 2));

        apneaPaint = new Paint();
        apneaPaint.setAntiAlias(true);
        apneaPaint.setStyle(Paint.Style.FILL);
        apneaPaint.setColor(apneaColor);

        Paint avgBgPaint = new Paint();
        avgBgPaint.setAntiAlias(true);
        avgBgPaint.setColor(avgBgColor);
        PathEffect pathEffect = new DashPathEffect(new float[]{5f, 5f}, 0);
        avgBgPaint.setPathEffect(pathEffect);
        avgBgPaint.setStyle(Paint.Style.FILL);
        avgBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));

        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(thumbBgColor);
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));
        thumbBgPaint.setStyle(Paint.Style.FILL);

        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);

        TypedValue value = new TypedValue();
        getResources().getValue(R.dimen.spo2_month_buoys_width2, value, true);
        buoysWidth = ScreenUtil.dip2px(context, value.getFloat());

        // Created once so the same instance can be posted on ACTION_DOWN and removed again with
        // removeCallbacks.
        runnable = new MyRunnable(this);
    }

    /**
     * Runs 500 ms after ACTION_DOWN. If the gesture is still active, the slot touched then becomes
     * the marker and the parent is told not to intercept. Otherwise the parent may take the
     * gesture again.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            touchPos = dIndex;
            getParent().requestDisallowInterceptTouchEvent(true);
            invalidate();
        } else {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        // The 24 hour points span 23 gaps, so point 0 lands at the left padding and point 23 at
        // the right padding. For example, a width of 470 px with 5 px padding on each side gives
        // 460 / 23 = 20 px per hour.
        eachWidth = (width - leftTextWidth - touchPadding * 2) / 23f;
        // Fifty units match getY's scale: 30 units for 90–100 and 20 units for 70–90.
        eachHeight = (height - topHeight - bottomTextHeight) / 50;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setColor(textColor);
        // Two lines frame the plot: one at its top edge and one at its bottom baseline, above the
        // time labels.
        canvas.drawLine(leftTextWidth + touchPadding, topHeight, width - touchPadding, topHeight, linePaint);
        canvas.drawLine(leftTextWidth + touchPadding, height - bottomTextHeight, width - touchPadding, height - bottomTextHeight, linePaint);

        Shader verticalShader = new LinearGradient(0, topHeight, 0, height - bottomTextHeight, shadowColor1, shadowColor2, Shader.TileMode.CLAMP);
        shadowPaint.setShader(verticalShader);
        // The axis shows a dot at hour 0 and at hour 23. Every fourth hour between them is
        // labelled, so 04:00, 08:00, 12:00, 16:00 and 20:00 appear, each centred on its point.
        for (int i = 0; i < 24; i++) {
            if (i == 0) {
                canvas.drawCircle(leftTextWidth + touchPadding + ScreenUtil.dip2px(context, 1.5f),
                        height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 4), ScreenUtil.dip2px(context, 1.5f), textPaint);
            } else if (i == 23) {
                canvas.drawCircle(width - touchPadding - ScreenUtil.dip2px(context, 1.5f),
                        height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 4), ScreenUtil.dip2px(context, 1.5f), textPaint);
            } else {
                if (i % 4 == 0) {
                    String text = (i < 10) ? ("0" + i + ":00") : i + ":00";
                    canvas.drawText(text, leftTextWidth + touchPadding + i * eachWidth - (textPaint.measureText(text) / 2),
                            height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 8), textPaint);
                }
            }
        }

        if (spo2s != null && spo2s.size() > 0) {
            // Only the first 24 entries are drawn, one per hour slot.
            int size = spo2s.size() > 24 ? 24 : spo2s.size();
            for (int i = 0; i < size; i++) {
                Spo2StatisticsBean arb = spo2s.get(i);
                Logger.i(tag, "arb = " + arb.toString());
                List<Spo2IntervalBean> list = arb.getValues();
                if (list != null) {
                    for (Spo2IntervalBean bean : list) {
                        int highValue = bean.getHighValue();
                        int lowValue = bean.getLowValue();
                        // An interval is drawn only when both ends are positive. The rectangle is
                        // as wide as the circle diameter, and the circles at each end round it
                        // into a capsule.
                        if (highValue > 0 && lowValue > 0) {
                            Point pointHigh = getPoint(highValue, i);
                            Point pointLow = getPoint(lowValue, i);
                            RectF rectF = new RectF(pointHigh.x - radius, pointHigh.y, pointLow.x + radius, pointLow.y);
                            canvas.drawRect(rectF, spo2Paint);
                            canvas.drawCircle(pointHigh.x, pointHigh.y, radius, spo2Paint);
                            canvas.drawCircle(pointLow.x, pointLow.y, radius, spo2Paint);
                        }
                    }
                }
            }

            // The bounds check against the list size also hides the marker when the list is
            // shorter than the touched slot.
            if (touchPos >= 0 && touchPos < spo2s.size()) {
                Spo2StatisticsBean bean = spo2s.get(touchPos);
                if (bean != null && bean.getMaxValue() > 0) {
                    thumbBgPaint.setStyle(Paint.Style.FILL);
                    int maxValue = bean.getMaxValue();
                    int minValue = bean.getMinValue();
                    //画一条从max点到最顶部
                    canvas.drawLine(leftTextWidth + touchPadding + touchPos * eachWidth, 0, leftTextWidth + touchPadding +
                            touchPos * eachWidth, getY(maxValue) - radius - ScreenUtil.dip2px(context, 1), thumbBgPaint);
                    //画一条从min点到最底部
                    canvas.drawLine(leftTextWidth + touchPadding + touchPos * eachWidth, getY(minValue) + radius + ScreenUtil.dip2px(context, 1),
                            leftTextWidth + touchPadding + touchPos * eachWidth, height - bottomTextHeight, thumbBgPaint);

                    // The bubble is centred on the slot and then clamped to [leftTextWidth, width
                    // - buoysWidth]. For example, with buoysWidth 60 and the slot at x = 5, left
                    // is -25 and is raised to 0.
                    float left = leftTextWidth + touchPadding + touchPos * eachWidth - buoysWidth / 2;
                    left = left < leftTextWidth ? leftTextWidth : (left > (width - buoysWidth) ? (width - buoysWidth) : left);
                    // The listener is called on every redraw, not only on touch, so the host
                    // bubble tracks the marker as the view repaints.
                    if (listener != null) {
                        listener.onTouch(touchPos, bean.getTime(), bean.getMaxValue(), bean.getMinValue(), left);
                    }
                } else {
                    if (listener != null) {
                        //pos 为 -1 表示不可见
                        listener.onTouch(-1, 0, 0, 0, 0);
                    }
                }
            } else {
                if (listener != null) {
                    //pos 为 -1 表示不可见
                    listener.onTouch(-1, 0, 0, 0, 0);
                }
            }
        } else {
            String text = context.getResources().getString(R.string.app_empty_spo2);
            // The baseline sits at the vertical middle of the plot and is shifted down 7 dp, so
            // the text's body looks centred.
            float baseLine = topHeight + (height - topHeight - bottomTextHeight) / 2;
            canvas.drawText(text, width / 2 - (emptyPaint.measureText(text) / 2), baseLine + ScreenUtil.dip2px(context, 7), emptyPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //请求父View不要拦截该Touch事件
            getParent().requestDisallowInterceptTouchEvent(true);
            touchFlag = true;
            float x = event.getX();
            event.getY();
            // Integer division of the finger's x maps it to an hour slot. With 5 px padding and 20
            // px per slot, x = 47 gives slot 2; the result is then clamped to 0..23.
            int index = (int) ((x - touchPadding) / eachWidth);
            dIndex = index;
            Logger.i(tag, "dIndex = " + dIndex);

            if (dIndex < 0) {
                dIndex = 0;
            } else if (dIndex > 23) {
                dIndex = 23;
            }

            // When the finger lands on a new slot, the marker waits 500 ms. A quick swipe can then
            // still scroll the parent before the marker appears.
            if (dIndex != touchPos) {
                //延时500毫秒显示thumb
                postDelayed(runnable, 500);
            }
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int index = (int) ((event.getX() - touchPadding) / eachWidth);

            if (index < 0) {
                index = 0;
            } else if (index > 23) {
                index = 23;
            }
            // The finger has moved to another slot. If the marker is already showing, it follows
            // the finger and the parent stays blocked. If the marker is not yet showing, the
            // gesture is treated as a scroll: the parent may intercept and touchFlag is cleared.
            // The pending runnable then releases the parent instead of showing the marker.
            if (index != dIndex && index != touchPos) {
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    touchFlag = true;
                    touchPos = index;
                    dIndex = index;
                    invalidate();
                    return true;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touchFlag = false;
                    dismissBuoys();
                }
            } else {
                // While the finger stays within the current slot, the view keeps the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                touchFlag = true;
                return true;
            }
        } else {
            //允许父View拦截触摸事件
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
        }
        return super.onTouchEvent(event);
    }

    private Point getPoint(float num, int index) {
        Point point = new Point();
        point.x = (int) (leftTextWidth + touchPadding + index * eachWidth);
        point.y = getY(num);
        return point;
    }

    /**
     * Values map piecewise onto 50 height units below topHeight. From 90 to 100, each point takes
     * 3 units, so 95 sits 15 units down and 90 sits 30 units down. Below 90, each point takes one
     * unit, so 80 sits 40 units down and 70 sits 50 units down. Values under 70 are pinned to the
     * bottom baseline and values over 100 to the top.
     */
    private int getY(float num) {
        int y;
        if (num < 70) {
            y = (int) (topHeight + 50 * eachHeight);
        } else if (num > 100) {
            y = (int) topHeight;
        } else {
            if (num >= 90) {
                y = (int) (topHeight + (100 - num) * 3 * eachHeight);
            } else {
                y = (int) (topHeight + (120 - num) * eachHeight);
            }
        }
        return y;
    }

    /**
     * Static nested class holding only a weak reference, so a pending delayed post does not keep
     * the view alive. If the view has been collected, the run does nothing.
     */
    private static class MyRunnable implements Runnable {
        private final WeakReference<Spo2TouchView2> reference;

        MyRunnable(Spo2TouchView2 view) {
            this.reference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            Spo2TouchView2 view = reference.get();
            if (view != null) {
                view.checkMove();
            }
        }
    }

    public interface Spo2TouchListener {
        /**
         * pos is the selected hour slot, time/max/min come from that slot's entry, and left is the
         * clamped x for the bubble's left edge.
         */
        void onTouch(int pos, long time, int max, int min, float left);
    }

}
