/*
 * Draws a scrollable yearly weight chart with one column per WeightStatics entry, spaced itemWidth
 * apart, and a month label under each column. Vertical scale is itemHeight, the pixels per weight
 * unit between min and max; onMeasure, setData, setMax and setMin all recompute it. onDraw draws a
 * dashed target line, a smooth curve with a gradient fill for each run of in-range values, a
 * dashed line from preValue through the values to nextValue, and an optional marker at buoysIndex.
 * A press held for 500 ms on a valued column shows the marker through MyRunnable and checkMove,
 * after which moves drag it across columns. Every draw with data reports the marker, or -1, to
 * TouchListener.onTouch.
 */
package com.eltavel.fitup.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.WeightStatics;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class WeightYearView2 extends View {

    private final Context context;

    private Paint textPaint;
    private Paint emptyPaint;

    private Point firstPoint;

    /**
     * When positive, these pin the dashed line's ends: x = 0 at preValue's height and x = width at
     * nextValue's height.
     */
    private float preValue;
    private float nextValue;

    private float width;
    private float height;
    /**
     * Plot band runs from topHeight down to height - bottomHeight; month labels sit in the bottom
     * margin.
     */
    private float topHeight;
    private float bottomHeight;
    /**
     * Fixed from the screen width, not the measured width, and split into 12 columns, so a view
     * wider than this scrolls.
     */
    private float sWidth;
    /**
     * Half a column, so column i is centred at leftWidth + leftPadding + i * itemWidth.
     */
    private float leftWidth;

    private float leftPadding;

    private float tWidth;

    private float itemWidth;
    private float itemHeight;

    private int textColor;
    private int lineColor;
    private int targetColor;
    private int valueColor;
    private int cableColor;
    private int shadowColor1;
    private int shadowColor2;

    private int thumbBgColor;
    private int emptyColor;
    private int pointColor;

    /**
     * Every y is topHeight + (max - value) * itemHeight, and itemHeight divides by max - min, so
     * max must stay above min.
     */
    private float max = 75;
    private float min = 30;
    private float target = 50;

    private List<WeightStatics> weights;

    private Paint linePaint;
    private Paint targetPaint;
    private Paint valuePaint;
    private Paint cablePaint;
    private Paint shadowPaint;
    private Paint thumbBgPaint;

    private Paint pointPaint;

    private TouchListener listener;

    /**
     * -1 means no marker is shown; otherwise this is the marked column.
     */
    private int buoysIndex = -1;

    /**
     * Set once the long-press check fires, letting ACTION_MOVE carry the marker to other columns;
     * cleared on up or cancel.
     */
    private boolean flag;

    /**
     * Width of the floating label, used to centre and clamp the x passed to the listener.
     */
    private float buoysWidth;

    /**
     * True while the finger stays on the pressed column; checkMove reads it when the delayed
     * runnable runs.
     */
    private boolean touchFlag;

    private Runnable runnable;

    /**
     * Column under the finger at ACTION_DOWN, updated while dragging the marker.
     */
    private int dIndex;

    /**
     * Also the "max" property target for the animator in draw(float, float), so itemHeight is
     * rescaled on every animation frame.
     */
    public void setMax(float max) {
        this.max = max;
        itemHeight = (height - topHeight - bottomHeight) / (max - min);
        invalidate();
    }

    /**
     * The "min" property target for draw(float, float); recomputes itemHeight the same way setMax
     * does.
     */
    public void setMin(float min) {
        this.min = min;
        itemHeight = (height - topHeight - bottomHeight) / (max - min);
        invalidate();
    }

    /**
     * Maps the horizontal scroll to the nearest column. Example: leftWidth 50, leftPadding 0,
     * itemWidth 100, scrollX 260 gives (260 - 50) / 100 = 2.1, rounded to 2. The result is clamped
     * to the last entry, or to 11 with no list; a non-null empty list gives -1.
     */
    public int getScrollPos() {
        int pos = Math.round((getScrollX() - leftWidth - leftPadding) / itemWidth);
        if (pos < 0) {
            pos = 0;
        }
        if (weights != null) {
            if (pos > weights.size() - 1) {
                pos = weights.size() - 1;
            }
        } else {
            if (pos > 11) {
                pos = 11;
            }
        }
        return pos;
    }

    /**
     * Before layout height is 0 and itemHeight comes out wrong, but onMeasure recomputes it once
     * the real height is known.
     */
    public void setData(List<WeightStatics> weights, float max, float min, float target, String unit, float preValue, float nextValue) {
        this.weights = weights;
        this.max = max;
        this.min = min;
        itemHeight = (height - topHeight - bottomHeight) / (max - min);
        this.target = target;
        this.preValue = preValue;
        this.nextValue = nextValue;
        invalidate();
    }
    /**
     * Animates the scale from the current max and min to the new ones over 500 ms at constant
     * speed, through setMax and setMin.
     */
    public void draw(float max, float min) {
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator o1 = ObjectAnimator.ofFloat(this, "max", this.max, max);
        o1.setDuration(500);
        o1.setInterpolator(new LinearInterpolator());
        ObjectAnimator o2 = ObjectAnimator.ofFloat(this, "min", this.min, min);
        o2.setDuration(500);
        o2.setInterpolator(new LinearInterpolator());

        animatorSet.playTogether(o1);
        animatorSet.playTogether(o2);
        animatorSet.start();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(this.textColor);
        invalidate();
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        linePaint.setColor(this.lineColor);
        invalidate();
    }

    public void setTargetColor(int targetColor) {
        this.targetColor = targetColor;
        targetPaint.setColor(this.targetColor);
        invalidate();
    }

    public void setValueColor(int valueColor) {
        this.valueColor = valueColor;
        valuePaint.setColor(this.valueColor);
        invalidate();
    }

    public void setCableColor(int cableColor) {
        this.cableColor = cableColor;
        cablePaint.setColor(this.cableColor);
        invalidate();
    }

    /**
     * The two shadow colours have no paint of their own; onDraw builds a new gradient from them on
     * each pass.
     */
    public void setShadowColor1(int shadowColor1) {
        this.shadowColor1 = shadowColor1;
        invalidate();
    }

    public void setShadowColor2(int shadowColor2) {
        this.shadowColor2 = shadowColor2;
        invalidate();
    }

    public void setThumbBgColor(int thumbBgColor) {
        this.thumbBgColor = thumbBgColor;
        thumbBgPaint.setColor(this.thumbBgColor);
        invalidate();
    }

    public void setEmptyColor(int emptyColor) {
        this.emptyColor = emptyColor;
        emptyPaint.setColor(this.emptyColor);
        invalidate();
    }

    public void setPointColor(int pointColor) {
        this.pointColor = pointColor;
        pointPaint.setColor(this.pointColor);
        invalidate();
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    public WeightYearView2(Context context) {
        this(context, null);
    }

    public WeightYearView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeightYearView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Colours are read by index from the WeightWeekView styleable, each falling back to a
        // colour resource when the attribute is absent.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WeightWeekView);
        textColor = ta.getColor(7, getResources().getColor(R.color.nor_cl_weight_stat_text));
        lineColor = ta.getColor(2, getResources().getColor(R.color.nor_cl_weight_stat_line));
        targetColor = ta.getColor(6, getResources().getColor(R.color.nor_cl_weight_stat_target));
        valueColor = ta.getColor(9, getResources().getColor(R.color.nor_cl_weight_stat_value));
        cableColor = ta.getColor(0, getResources().getColor(R.color.nor_cl_weight_stat_cable));
        emptyColor = ta.getColor(1, getResources().getColor(R.color.nor_cl_weight_stat_empty));
        shadowColor1 = ta.getColor(4, getResources().getColor(R.color.nor_cl_weight_stat_shadow1));
        shadowColor2 = ta.getColor(5, getResources().getColor(R.color.nor_cl_weight_stat_shadow2));
        thumbBgColor = ta.getColor(8, getResources().getColor(R.color.nor_cl_weight_stat_thumb_bg));
        pointColor = ta.getColor(3, getResources().getColor(R.color.nor_cl_weight_stat_point));
        // Recycled only after every value has been copied out of the array.
        ta.recycle();

        topHeight = ScreenUtil.dip2px(context, 10);
        bottomHeight = ScreenUtil.dip2px(context, 40);
        leftPadding = ScreenUtil.dip2px(context, 0);

        // 12 columns fill the screen width minus 73 dp, whatever width the view is measured at.
        sWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 73);
        itemWidth = sWidth / 12;

        leftWidth = itemWidth / 2;

        // The dimen is read as a raw float value through TypedValue and then passed to dip2px.
        TypedValue buoysWidthTv = new TypedValue();
        getResources().getValue(R.dimen.weight_buoys_width, buoysWidthTv, true);
        buoysWidth = ScreenUtil.dip2px(context, buoysWidthTv.getFloat());

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, 2));
        linePaint.setStyle(Paint.Style.STROKE);
        // Dash pattern of 20 px drawn, 20 px gap, phase 20, used for the line through preValue and
        // nextValue.
        DashPathEffect effect = new DashPathEffect(new float[]{20, 20}, 20);
        linePaint.setPathEffect(effect);

        targetPaint = new Paint();
        targetPaint.setAntiAlias(true);
        targetPaint.setColor(targetColor);
        targetPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(valueColor);
        valuePaint.setStyle(Paint.Style.FILL);

        cablePaint = new Paint();
        cablePaint.setAntiAlias(true);
        cablePaint.setColor(cableColor);
        cablePaint.setStyle(Paint.Style.STROKE);
        cablePaint.setStrokeWidth(ScreenUtil.dip2px(context, 2));

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));

        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);

        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(thumbBgColor);
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1.3f));
        thumbBgPaint.setStyle(Paint.Style.FILL);

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(pointColor);
        pointPaint.setStyle(Paint.Style.FILL);
        // Built once and reused for every postDelayed, so removeCallbacks in onTouchEvent can
        // cancel the pending one.
        runnable = new MyRunnable(this);
    }

    /**
     * Hides the marker only when no touch is active, then always clears touchFlag; callers clear
     * touchFlag first, so from them the marker is hidden.
     */
    private void dismissBuoys() {
        if (!touchFlag && buoysIndex != -1) {
            buoysIndex = -1;
            invalidate();
        }
        touchFlag = false;
    }

    /**
     * Holds the view only weakly, so a pending post does not keep it alive; run does nothing once
     * it is collected.
     */
    private static class MyRunnable implements Runnable {

        private final WeakReference<WeightYearView2> reference;

        MyRunnable(WeightYearView2 v) {
            reference = new WeakReference<>(v);
        }

        @Override
        public void run() {
            WeightYearView2 v = reference.get();
            if (v != null) {
                v.checkMove();
            }
        }
    }

    /**
     * Runs 500 ms after ACTION_DOWN. If the finger is still on the column, it shows the marker at
     * dIndex, sets flag to allow dragging and keeps the parent from taking the gesture; otherwise
     * it releases the gesture to the parent.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            buoysIndex = dIndex;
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
        itemHeight = (height - topHeight - bottomHeight) / (max - min);
        setMeasuredDimension((int) width, (int) height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Target line only when strictly inside the range, drawn as dashes of 3 dp on even slots
        // across the full width. Example: max 75, target 50, itemHeight 4 puts it at topHeight +
        // 100.
        if (target > min && target < max) {
            int count = (int) width / ScreenUtil.dip2px(context, 3);
            for (int i = 0; i < count; i++) {
                if (i % 2 == 0) {
                    canvas.drawLine(i * ScreenUtil.dip2px(context, 3), topHeight + (max - target) * itemHeight, (i + 1) * ScreenUtil.dip2px(context, 3), topHeight + (max - target) * itemHeight, targetPaint);
                }
            }
        }

        if (weights != null && weights.size() > 0) {
            int size = weights.size();
            // linePath runs across out-of-range values; cablePath/shadowPath restart after each gap
            Point preV = null, startV = null, endV = null;
            Path cablePath = null, shadowPath = null;
            Path linePath = null;
            // With a positive preValue the dashed line starts at the left edge, so preV is already
            // set when the first in-range point arrives.
            if (preValue > 0) {
                linePath = new Path();
                preV = new Point();
                preV.x = 0;
                preV.y = (int) (topHeight + ((max - preValue) * itemHeight));
                linePath.moveTo(preV.x, preV.y);
            }
            // Local flag, separate from the field, true while the loop is inside a run of in-range
            // values.
            boolean flag = false;
            for (int i = 0; i < size; i++) {
                WeightStatics statics = weights.get(i);

                // Month labels are drawn for every entry, in range or not, centred by half the
                // text width and 18 dp below the plot.
                long time = DateUtil.getDate(statics.getDate());
                DateUtil.getYear(time);
                int monthInt = DateUtil.getMonth(time);
                canvas.drawText(monthInt + "", leftWidth + leftPadding + i * itemWidth - textPaint.measureText(monthInt + "") / 2, height - bottomHeight + ScreenUtil.dip2px(context, 18), textPaint);
                float value = statics.getAvgWeight();
                // Inclusive range check; values outside it break the curve and fill into separate
                // runs.
                if (value >= min && value <= max) {
                    Point currV = getPoint(i, value);
                    // startV is null at the start of each run, so a fresh cable and shadow path
                    // begins here; endV keeps the run's first point for closing the fill.
                    if (startV == null) {
                        cablePath = new Path();
                        shadowPath = new Path();
                        cablePath.moveTo(currV.x, currV.y);
                        shadowPath.moveTo(currV.x, currV.y);
                        if (endV == null) {
                            endV = currV;
                        }
                    } else {
                        // Both control points sit at the horizontal midpoint, giving an S-curve
                        // that is flat at each data point.
                        cablePath.cubicTo((startV.x + currV.x) / 2, startV.y, (startV.x + currV.x) / 2, currV.y, currV.x, currV.y);
                        shadowPath.cubicTo((startV.x + currV.x) / 2, startV.y, (startV.x + currV.x) / 2, currV.y, currV.x, currV.y);
                    }
                    canvas.drawCircle(currV.x, currV.y, ScreenUtil.dip2px(context, 1.2f), valuePaint);
                    // preV is never cleared by gaps, so the dashed line spans out-of-range entries
                    // and joins every in-range point.
                    if (preV == null) {
                        linePath = new Path();
                        linePath.moveTo(currV.x, currV.y);
                    } else {
                        linePath.cubicTo((preV.x + currV.x) / 2, preV.y, (preV.x + currV.x) / 2, currV.y, currV.x, currV.y);
                    }
                    flag = true;
                    preV = startV = currV;
                } else {
                    // An out-of-range value ends the run. The curve is stroked, and the fill is
                    // closed from the last point (startV) down to the baseline, across to the
                    // first point (endV) and back up. Example: a run over columns 2 to 4 fills the
                    // area under those three points.
                    if (cablePath != null) {
                        canvas.drawPath(cablePath, cablePaint);
                    }
                    if (shadowPath != null && startV != null && endV != null) {
                        shadowPath.lineTo(startV.x, height - bottomHeight);
                        shadowPath.lineTo(endV.x, height - bottomHeight);
                        shadowPath.lineTo(endV.x, endV.y);
                        shadowPaint.setShader(new LinearGradient(0, topHeight, 0, height - bottomHeight, shadowColor1, shadowColor2, Shader.TileMode.CLAMP));
                        canvas.drawPath(shadowPath, shadowPaint);
                    }
                    flag = false;
                    startV = null;
                    endV = null;
                }
            }
            // A run still open after the last entry is closed the same way.
            if (flag) {
                if (cablePath != null) {
                    canvas.drawPath(cablePath, cablePaint);
                }
                if (shadowPath != null && startV != null && endV != null) {
                    shadowPath.lineTo(startV.x, height - bottomHeight);
                    shadowPath.lineTo(endV.x, height - bottomHeight);
                    shadowPath.lineTo(endV.x, endV.y);
                    shadowPaint.setShader(new LinearGradient(0, topHeight, 0, height - bottomHeight, shadowColor1, shadowColor2, Shader.TileMode.CLAMP));
                    canvas.drawPath(shadowPath, shadowPaint);
                }
            }
            if (linePath != null) {
                // Extends the dashed line from the last in-range point to the right edge at
                // nextValue's height.
                if (nextValue > 0 && preV != null) {
                    Point point = new Point();
                    point.x = (int) width;
                    point.y = (int) (topHeight + ((max - nextValue) * itemHeight));
                    linePath.cubicTo((preV.x + point.x) / 2, preV.y, (preV.x + point.x) / 2, point.y, point.x, point.y);
                }
                canvas.drawPath(linePath, linePaint);
            }

            // The guard against the list size covers drag indices past the last entry.
            if (buoysIndex != -1 && buoysIndex < weights.size()) {
                WeightStatics s = weights.get(buoysIndex);
                float ts = s.getAvgWeight();
                if (ts >= min && ts <= max) {
                    Point ps = getPoint(buoysIndex, ts);
                    // Vertical guide from the top of the view to the plot bottom, plus a dot on
                    // the value.
                    canvas.drawLine(ps.x, 0, ps.x, height - bottomHeight, thumbBgPaint);
                    canvas.drawCircle(ps.x, ps.y, ScreenUtil.dip2px(context, 1), valuePaint);
                    int screenWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 38);
                    // Label x is the column centre minus half the label width, shifted by the
                    // scroll. It is clamped to [0, screenWidth - buoysWidth], with screenWidth
                    // being the screen width minus 38 dp. Example: leftWidth 50, index 3,
                    // itemWidth 100, buoysWidth 120, scrollX 0 gives 290.
                    float bWidth = (leftWidth + leftPadding + (buoysIndex * itemWidth) - (buoysWidth / 2) - getScrollX());

                    if (bWidth < 0) {
                        bWidth = 0;
                    } else if (bWidth > (screenWidth - buoysWidth)) {
                        bWidth = (screenWidth - buoysWidth);
                    }
                    if (listener != null) {
                        listener.onTouch(buoysIndex, ts, bWidth);
                    }
                } else {
                    // A marker on an out-of-range value is reported as hidden with (-1, 0, 0).
                    if (listener != null) {
                        listener.onTouch(-1, 0, 0);
                    }
                }

            } else {
                if (listener != null) {
                    listener.onTouch(-1, 0, 0);
                }
            }

        } else {
            // With no data the no-data string is centred in the plot band, and the listener is not
            // called.
            String tips = context.getString(R.string.app_no_data);
            float tWidth = width / 2 - emptyPaint.measureText(tips) / 2;
            canvas.drawText(tips, tWidth, topHeight + (height - topHeight - bottomHeight) / 2, emptyPaint);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claims the gesture and clamps x into [leftWidth + leftPadding, width] before finding the
        // column. The long-press check is posted only for an existing column that differs from the
        // current marker and has a positive average weight. Returning true keeps later events
        // coming here.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
            touchFlag = true;
            float x = event.getX(), y = event.getY();
            if ((x < leftWidth + leftPadding)) {
                x = leftWidth + leftPadding;

            } else if (x > width) {
                x = width;
            }

            firstPoint = new Point((int) x, (int) y);

            dIndex = Math.round((x + getScrollX() - leftWidth - leftPadding) / itemWidth);
            if (weights != null && weights.size() > 0) {
                if (dIndex != buoysIndex && dIndex < weights.size()) {
                    WeightStatics weightStatics = weights.get(dIndex);
                    if (weightStatics != null && weightStatics.getAvgWeight() > 0) {
                        postDelayed(runnable, 500);
                    }
                }
            }
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            if (x < leftWidth + leftPadding) {
                x = leftWidth + leftPadding;
            } else if (x > width) {
                x = width;
            }
            int index = Math.round((x + getScrollX() - leftWidth - leftPadding) / itemWidth);
            // Staying on the pressed or marked column keeps the gesture.
            if (index == dIndex || index == buoysIndex) {
                getParent().requestDisallowInterceptTouchEvent(true);
                touchFlag = true;
                return true;
            } else {
                // After the long press, moving to another column drags the marker there.
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    touchFlag = true;
                    buoysIndex = index;
                    dIndex = index;
                    invalidate();
                    return true;
                } else {
                    // Without a long press, leaving the column hands the gesture to the parent and
                    // hides the marker.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touchFlag = false;
                    dismissBuoys();
                }

                return super.onTouchEvent(event);
            }

        } else {
            // Up, cancel and any other action end the touch: flags are cleared, a pending
            // long-press check is cancelled and the marker is hidden.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
            return super.onTouchEvent(event);
        }
    }

    /**
     * Maps a column and weight to pixels. Example: max 75, min 30 over a 180 px band gives
     * itemHeight 4, so value 60 lands at topHeight + 60, centred in column index.
     */
    private Point getPoint(int index, float value) {
        Point point = new Point();
        point.x = (int) (leftWidth + leftPadding + index * itemWidth);
        point.y = (int) (topHeight + ((max - value) * itemHeight));
        return point;
    }

    public interface TouchListener {
        /**
         * Called from onDraw with the marked index, its weight and the clamped label x, or with
         * (-1, 0, 0) when no marker shows.
         */
        void onTouch(int index, float value, float x);

        void onScroll(int dx);
    }
}
