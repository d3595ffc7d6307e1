/*
 * Draws a one-week weight chart: a dashed horizontal target line, a date label under each day
 * slot, smooth curve segments through the daily averages that fall inside [min, max] with a
 * gradient fill under each segment, and a dashed trend line that runs from the previous period's
 * value through every in-range point to the next period's value. Weights map to pixels through
 * itemHeight, the pixels per weight unit between the top margin and the label band; it is
 * recomputed whenever max, min or the measured height change. Holding a finger 500 ms on a day
 * with a positive average starts a selection (the buoy), and later moves drag it from day to day.
 * Each redraw reports the selected index, weight and a clamped horizontal offset to the
 * TouchListener, or index -1 when nothing is selected. Until setData supplies a non-empty list,
 * only the no-data text is drawn.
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

/**
 * onDraw reads all the fields below, while onTouchEvent and the delayed runnable drive flag,
 * touchFlag, dIndex and buoysIndex.
 */
public class WeightWeekView2 extends View {
   /**
    * Each paint carries the int color field with the same prefix, and the public color setters
    * update both.
    */
   private Paint textPaint, linePaint, targetPaint, valuePaint, cablePaint, emptyPaint, shadowPaint, thumbBgPaint, pointPaint;
    private float width, height;
    /**
     * These defaults act as the weight range until setData, setMax or setMin replace them.
     */
    private float max = 75;
    private float min = 30;
    private float target = 50;
    /**
     * Top and bottom margins in pixels; the bottom margin holds the date labels, and its upper
     * edge is the baseline that shadows fill down to.
     */
    private float topHeight, bottomHeight;
    private int textColor, lineColor, targetColor, valueColor, cableColor, emptyColor, shadowColor1, shadowColor2, thumbBgColor, pointColor;
    /**
     * itemHeight is pixels per weight unit and itemWidth is one seventh of sWidth; leftWidth is
     * half a slot, so slot i is centred at leftWidth + leftPadding + i * itemWidth.
     */
    private float itemHeight, itemWidth, leftWidth, leftPadding, sWidth, tWidth;
    /**
     * buoysWidth is used only to clamp the reported offset; preValue and nextValue anchor the
     * trend line at x 0 and x width, and a value of 0 or less leaves that end out.
     */
    private float buoysWidth, preValue, nextValue;
    private List<WeightStatics> weights;
    /**
     * flag becomes true once the long press fires and stays true until the gesture ends; touchFlag
     * is true while the finger is considered down on this view.
     */
    private boolean flag, touchFlag;
    private Point firstPoint;
    /**
     * -1 means no day is selected.
     */
    private int buoysIndex = -1;
    /**
     * Slot under the finger at the last down or drag step; checkMove copies it into buoysIndex.
     */
    private int dIndex;
    private Runnable runnable;

    private final Context context;
    private TouchListener listener;


    public WeightWeekView2(Context context) {
        this(context, null);
    }

    public WeightWeekView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeightWeekView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    /**
     * Also the setter that draw() animates through the "max" property name, so each animation
     * frame rescales and redraws; if max equals min, the divisor is zero and the float scale
     * becomes infinite or NaN.
     */
    public void setMax(float max) {
        this.max = max;
        itemHeight = (height - topHeight - bottomHeight) / (max - min);
        invalidate();
    }

    public void setMin(float min) {
        this.min = min;
        itemHeight = (height - topHeight - bottomHeight) / (max - min);
        invalidate();
    }

    /**
     * Converts the horizontal scroll into a slot index, e.g. itemWidth 100, leftWidth 50,
     * leftPadding 0 and scrollX 260 give round(210 / 100) = 2; the result is clamped to 0..size,
     * or 0..7 when there is no data.
     */
    public int getScrollPos() {
        int index = Math.round((getScrollX() - leftWidth - leftPadding) / itemWidth);
        if (index < 0) index = 0;
        if (weights != null) {
            if (index > weights.size()) index = weights.size();
        } else {
            if (index > 7) index = 7;
        }
        return index;
    }

    /**
     * Replaces the data and the range in one step; last and next become the trend line's end
     * values, and unit is not read here.
     */
    public void setData(List<WeightStatics> weights, float max, float min, float target, String unit, float last, float next) {
        this.weights = weights;
        this.max = max;
        this.min = min;
        // Before the first measure, height is 0, so this scale is only provisional; onMeasure
        // recomputes it.
        itemHeight = (height - topHeight - bottomHeight) / (max - min);
        this.target = target;
        this.preValue = last;
        this.nextValue = next;
        invalidate();
    }

    /**
     * Animates max and min together over 500 ms with a linear interpolator; the property names
     * must match setMax and setMin, which each frame calls to rescale and invalidate.
     */
    public void draw(float max, float min) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "max", this.max, max);
        anim.setDuration(500);
        anim.setInterpolator(new LinearInterpolator());
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(this, "min", this.min, min);
        anim1.setDuration(500);
        anim1.setInterpolator(new LinearInterpolator());
        set.playTogether(anim);
        set.playTogether(anim1);
        set.start();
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

    public void setTargetColor(int targetColor) {
        this.targetColor = targetColor;
        targetPaint.setColor(targetColor);
        invalidate();
    }

    public void setValueColor(int valueColor) {
        this.valueColor = valueColor;
        valuePaint.setColor(valueColor);
        invalidate();
    }

    public void setCableColor(int cableColor) {
        this.cableColor = cableColor;
        cablePaint.setColor(cableColor);
        invalidate();
    }

    /**
     * The shadow colors have no paint of their own; onDraw reads them each time it builds the fill
     * gradient.
     */
    public void setShadowColor1(int color) {
        this.shadowColor1 = color;
        invalidate();
    }

    public void setShadowColor2(int color) {
        this.shadowColor2 = color;
        invalidate();
    }

    public void setThumbBgColor(int color) {
        this.thumbBgColor = color;
        thumbBgPaint.setColor(color);
        invalidate();
    }

    public void setEmptyColor(int emptyColor) {
        this.emptyColor = emptyColor;
        emptyPaint.setColor(emptyColor);
        invalidate();
    }

    public void setPointColor(int pointColor) {
        this.pointColor = pointColor;
        pointPaint.setColor(pointColor);
        invalidate();
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    /**
     * Attribute colors are read by raw index from the WeightWeekView styleable, falling back to
     * color resources, and the array is recycled only after every read.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WeightWeekView);
        textColor = typedArray.getColor(7,
                getResources().getColor(R.color.nor_cl_weight_stat_text));
        lineColor = typedArray.getColor(2,
                getResources().getColor(R.color.nor_cl_weight_stat_line));
        targetColor = typedArray.getColor(6,
                getResources().getColor(R.color.nor_cl_weight_stat_target));
        valueColor = typedArray.getColor(9,
                getResources().getColor(R.color.nor_cl_weight_stat_value));
        cableColor = typedArray.getColor(0,
                getResources().getColor(R.color.nor_cl_weight_stat_cable));
        emptyColor = typedArray.getColor(1,
                getResources().getColor(R.color.nor_cl_weight_stat_empty));
        shadowColor1 = typedArray.getColor(4,
                getResources().getColor(R.color.nor_cl_weight_stat_shadow1));
        shadowColor2 = typedArray.getColor(5,
                getResources().getColor(R.color.nor_cl_weight_stat_shadow2));
        thumbBgColor = typedArray.getColor(8,
                getResources().getColor(R.color.nor_cl_weight_stat_thumb_bg));
        pointColor = typedArray.getColor(3,
                getResources().getColor(R.color.nor_cl_weight_stat_point));
        typedArray.recycle();
        topHeight = ScreenUtil.dip2px(context, 10);
        bottomHeight = ScreenUtil.dip2px(context, 40);
        leftPadding = ScreenUtil.dip2px(context, 0);
        // Slot width comes from the screen width less 73dp, not from the view width, e.g. a 1080
        // px screen at density 3 gives sWidth 861, itemWidth 123 and leftWidth 61.5.
        sWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 73);
        itemWidth = sWidth / 7;
        leftWidth = itemWidth / 2;

        TypedValue value = new TypedValue();
        // The dimension resource is read as a raw float and treated as dp before conversion to
        // pixels.
        getResources().getValue(R.dimen.weight_buoys_width, value, true);
        buoysWidth = ScreenUtil.dip2px(context, value.getFloat());

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, 2f));
        linePaint.setStyle(Paint.Style.STROKE);
        // Dashes of 20 px on and 20 px off, with a phase of 20, for the trend line.
        DashPathEffect pathEffect = new DashPathEffect(new float[]{20, 20}, 20);
        linePaint.setPathEffect(pathEffect);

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
        cablePaint.setStrokeWidth(ScreenUtil.dip2px(context, 2f));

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
        // A single instance is created so that removeCallbacks in onTouchEvent cancels exactly the
        // runnable that postDelayed queued.
        runnable = new MyRunnable(this);
    }

    /**
     * Holds the view weakly, so a long-press callback still in the queue does not keep the view
     * reachable; if the view has been collected, run does nothing.
     */
    private static class MyRunnable implements Runnable {
        private final WeakReference<WeightWeekView2> reference;

        MyRunnable(WeightWeekView2 view) {
            reference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            WeightWeekView2 view = reference.get();
            if (view != null) {
                view.checkMove();
            }
        }
    }

    /**
     * Clears the selection only when the finger is not down, and always resets touchFlag; callers
     * set touchFlag false first, so the call does clear the buoy.
     */
    private void dismissBuoys() {
        if (!touchFlag && buoysIndex != -1) {
            buoysIndex = -1;
            invalidate();
        }
        touchFlag = false;
    }

    // Called after a long press: shows the buoy at the pressed index if the finger is still down
    private void checkMove() {
        // If the finger has lifted or moved to another day before the delay ends, no selection is
        // made and touch handling goes back to the parent.
        if (touchFlag) {
            flag = true;
            buoysIndex = dIndex;
            // Keeps a scrolling parent from taking the drag that now moves the buoy.
            getParent().requestDisallowInterceptTouchEvent(true);
            invalidate();
        } else {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are used as they are, whatever the measure mode, so the view fills
        // whatever size the parent offers.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        itemHeight = (height - topHeight - bottomHeight) / (max - min);
        setMeasuredDimension((int) width, (int) height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // dashed target line
        if (target > min && target < max) {
            // The target line is drawn as 3dp pieces, with only even pieces drawn, e.g. width 1080
            // and 3dp = 9 px give 120 pieces and 60 dashes.
            int num = ((int) width / ScreenUtil.dip2px(context, 3));
            for (int i = 0; i < num; i++) {
                if (i % 2 == 0) {
                    // With max 75, target 50, height 500, topHeight 30 and bottomHeight 120,
                    // itemHeight is 350 / 45 ≈ 7.78 and y = 30 + 25 * 7.78 ≈ 224.
                    canvas.drawLine(ScreenUtil.dip2px(context, 3) * i, topHeight + (max - target) * itemHeight, ScreenUtil.dip2px(context, 3) * (i + 1), topHeight + (max - target) * itemHeight, targetPaint);
                }
            }
        }
        if (this.weights != null && weights.size() > 0) {
            int size = weights.size();
            Point prePoint = null, nextPoint = null, firstPoint = null;
            Path line = null;
            // The trend line starts at the left edge at the previous period's value; otherwise it
            // starts at the first in-range point.
            if (preValue > 0) {
                line = new Path();
                prePoint = new Point();
                prePoint.x = 0;
                prePoint.y = (int) (topHeight + (max - preValue) * itemHeight);
                line.moveTo(prePoint.x, prePoint.y);
            }

            // This local flag shadows the field and only records that a curve segment is open when
            // the loop ends.
            boolean flag = false;
            // Last point of the open segment; null means the next in-range point starts a new
            // segment.
            Point secondPoint = null;
            Path path = null, shadowPath = null;
            for (int i = 0; i < size; i++) {
                WeightStatics weight = weights.get(i);
                String text = DateUtil.formatMd2(DateUtil.getDate(weight.getDate()));
                // Each label is centred on its slot, 18dp below the plot's lower edge.
                canvas.drawText(text, leftWidth + leftPadding + i * itemWidth - textPaint.measureText(text) / 2, height - bottomHeight + ScreenUtil.dip2px(context, 18), textPaint);
                float value = weight.getAvgWeight();
                // Out-of-range values break the curve and its shadow into separate segments, but
                // the trend line still joins the points on either side of the gap.
                if (value >= min && value <= max) {
                    Point point = getPoint(i, value);
                    if (secondPoint == null) {
                        path = new Path();
                        shadowPath = new Path();
                        path.moveTo(point.x, point.y);
                        shadowPath.moveTo(point.x, point.y);
                        // Start of the current segment, reset when a segment closes, so the shadow
                        // can close back to it.
                        if (firstPoint == null) {
                            firstPoint = point;
                        }
                    } else {
                        // Both control points sit at the horizontal midpoint, one at each end's
                        // height, e.g. (100, 200) to (200, 300) uses controls (150, 200) and (150,
                        // 300), so the curve is flat at each data point.
                        path.cubicTo((secondPoint.x + point.x) / 2, secondPoint.y,
                                (secondPoint.x + point.x) / 2, point.y,
                                point.x, point.y);
                        shadowPath.cubicTo((secondPoint.x + point.x) / 2, secondPoint.y,
                                (secondPoint.x + point.x) / 2, point.y,
                                point.x, point.y);
                    }
                    canvas.drawCircle(point.x, point.y, ScreenUtil.dip2px(context, 1.2f), valuePaint);
                    // prePoint is never reset by an out-of-range value, so the trend line bridges
                    // gaps the segment curve leaves open.
                    if (prePoint == null) {
                        line = new Path();
                        line.moveTo(point.x, point.y);
                    } else {
                        line.cubicTo((prePoint.x + point.x) / 2, prePoint.y,
                                (prePoint.x + point.x) / 2, point.y,
                                point.x, point.y);
                    }
                    prePoint = point;
                    secondPoint = prePoint;
                    flag = true;
                } else {
                    // value out of range: close the current segment
                    if (path != null) {
                        canvas.drawPath(path, cablePaint);
                    }
                    if (shadowPath != null && secondPoint != null && firstPoint != null) {
                        // Drops from the segment's last point to the baseline, runs back under its
                        // first point and up again, closing the area under the curve.
                        shadowPath.lineTo(secondPoint.x, height - bottomHeight);
                        shadowPath.lineTo(firstPoint.x, height - bottomHeight);
                        shadowPath.lineTo(firstPoint.x, firstPoint.y);
                        // The gradient runs vertically from the top of the plot to the baseline,
                        // fading from shadowColor1 to shadowColor2.
                        LinearGradient gradient = new LinearGradient(0, topHeight, 0, height - bottomHeight,
                                shadowColor1, shadowColor2, Shader.TileMode.CLAMP);
                        shadowPaint.setShader(gradient);
                        canvas.drawPath(shadowPath, shadowPaint);
                    }
                    flag = false;
                    secondPoint = null;
                    firstPoint = null;
                }
            }
            // A segment that is still open after the last day has not been drawn yet.
            if (flag) {
                if (path != null) {
                    canvas.drawPath(path, cablePaint);
                }
                if (shadowPath != null && secondPoint != null && firstPoint != null) {
                    shadowPath.lineTo(secondPoint.x, height - bottomHeight);
                    shadowPath.lineTo(firstPoint.x, height - bottomHeight);
                    shadowPath.lineTo(firstPoint.x, firstPoint.y);
                    LinearGradient gradient = new LinearGradient(0, topHeight, 0, height - bottomHeight,
                            shadowColor1, shadowColor2, Shader.TileMode.CLAMP);
                    shadowPaint.setShader(gradient);
                    canvas.drawPath(shadowPath, shadowPaint);
                }
            }
            // trend line extended to the next period's value
            if (line != null) {
                if (nextValue > 0 && prePoint != null) {
                    nextPoint = new Point();
                    // The trend line ends at the right edge of the view at the next period's
                    // value.
                    nextPoint.x = (int) width;
                    nextPoint.y = (int) (topHeight + (max - nextValue) * itemHeight);
                    line.cubicTo((prePoint.x + nextPoint.x) / 2, prePoint.y,
                            (prePoint.x + nextPoint.x) / 2, nextPoint.y,
                            nextPoint.x, nextPoint.y);
                }
                canvas.drawPath(line, linePaint);
            }
            // The selected day gets a vertical guide line and a smaller dot, but only if its
            // weight is inside the range.
            if (buoysIndex != -1 && buoysIndex < weights.size()) {
                float weight = weights.get(buoysIndex).getAvgWeight();
                if (weight >= min && weight <= max) {
                    Point point = getPoint(buoysIndex, weight);
                    canvas.drawLine(point.x, 0, point.x, height - bottomHeight, thumbBgPaint);
                    canvas.drawCircle(point.x, point.y, ScreenUtil.dip2px(context, 1f), valuePaint);
                    // part is the screen width less 38dp and bounds the offset, so the buoy never
                    // extends past the right edge.
                    int part = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 38);
                    // The offset is the slot centre minus half the buoy width, adjusted for
                    // scroll, e.g. leftWidth 61.5, itemWidth 123, index 2, buoysWidth 90 and
                    // scroll 0 give 262.5 before clamping.
                    float offset = leftWidth + leftPadding + buoysIndex * itemWidth - buoysWidth / 2 - getScrollX();
                    if (offset < 0) offset = 0;
                    else if (offset > part - buoysWidth) offset = part - buoysWidth;
                    // The listener is called on every redraw, not only when the selection changes.
                    if (listener != null) {
                        listener.onTouch(buoysIndex, weight, offset);
                    }
                } else if (listener != null) {
                    listener.onTouch(-1, 0, 0);
                }
            } else if (listener != null) {
                listener.onTouch(-1, 0, 0);
            }
        } else {
            // Shown when the list is null or empty.
            String text = context.getString(R.string.app_no_data);
            canvas.drawText(text, width / 2 - emptyPaint.measureText(text) / 2,
                    topHeight + (height - topHeight - bottomHeight) / 2, emptyPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down claims the gesture, clamps x into the slot area and schedules the long press only
        // for a day other than the selected one that lies inside the data and has a positive
        // average.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
            touchFlag = true;
            float x = event.getX();
            float y = event.getY();
            if (x < leftWidth + leftPadding) {
                x = leftWidth + leftPadding;
            } else if (x > width) {
                x = width;
            }
            firstPoint = new Point((int) x, (int) y);
            // With x 200, scroll 0, leftWidth 61.5 and itemWidth 123, this gives round(138.5 /
            // 123) = 1.
            dIndex = Math.round((x + getScrollX() - leftWidth - leftPadding) / itemWidth);
            if (weights != null && weights.size() > 0 && dIndex != buoysIndex && dIndex < weights.size()) {
                WeightStatics weight = weights.get(dIndex);
                if (weight != null && weight.getAvgWeight() > 0) {
                    postDelayed(runnable, 500);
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
            // Staying on the same day keeps the finger state without redrawing or disturbing a
            // pending long press.
            if (index == dIndex || index == buoysIndex) {
                getParent().requestDisallowInterceptTouchEvent(true);
                touchFlag = true;
                return true;
            }
            // Once the long press has fired, moving to another day moves the buoy there.
            if (flag) {
                getParent().requestDisallowInterceptTouchEvent(true);
                touchFlag = true;
                buoysIndex = index;
                dIndex = index;
                invalidate();
                return true;
            } else {
                // Before the long press fires, moving to another day hands the gesture back to the
                // parent; the queued runnable then sees touchFlag false and selects nothing.
                getParent().requestDisallowInterceptTouchEvent(false);
                touchFlag = false;
                dismissBuoys();
            }
        } else {
            // Up, cancel and any other action end the gesture. A still-queued long press is
            // removed, so it cannot fire during a later press.
            getParent().requestDisallowInterceptTouchEvent(false);
            // Ending the gesture leaves selection mode, so the next press needs a new long press.
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
        }
        // Only non-captured actions reach here: up, cancel, and moves that give the gesture back.
        return super.onTouchEvent(event);
    }

    /**
     * Maps a slot and weight to pixels, truncating to int, e.g. i 2, value 60, leftWidth 61.5,
     * itemWidth 123, max 75, top 30 and itemHeight 7.78 give (307, 146).
     */
    private Point getPoint(int i, float value) {
        Point point = new Point();
        point.x = (int) (leftWidth + leftPadding + i * itemWidth);
        point.y = (int) (topHeight + (max - value) * itemHeight);
        return point;
    }

    public interface TouchListener {
        /**
         * index is the selected day or -1 with zero weight and offset; xTrans is the clamped left
         * offset for the buoy.
         */
        void onTouch(int index, float weight, float xTrans);

        void onScroll(int pos);
    }
}
