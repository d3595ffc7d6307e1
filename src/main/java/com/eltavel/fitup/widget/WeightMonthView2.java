/*
 * Draws a horizontally scrollable month chart of average weights. It shows a dashed target line, a
 * smooth curve through the in-range values with a gradient fill under each unbroken run, a dashed
 * continuation curve that can enter from the left and leave to the right, and date labels under
 * the plot. setData and the max/min setters fix the vertical range, and the pixels-per-unit scale
 * is recomputed from the measured height, so it is only correct once onMeasure has run. A touch is
 * turned into a data index, and a press held for 500 ms on a positive value enters drag mode and
 * shows a buoy (a vertical line and dot). On each draw with data, onDraw reports the buoy's index,
 * weight and clamped x to the TouchListener, or -1 when no buoy is shown.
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
 * The chart has a fixed number of horizontal slots. Index i is centred half a slot plus
 * leftPadding from the left edge.
 */
public class WeightMonthView2 extends View {

    private final Context context;
    /**
     * Number of slots the screen-derived width is divided into. getScrollPos also uses it as the
     * upper clamp when no data is set.
     */
    private final int day = 30;
    //文字画笔
    private Paint textPaint;
    //文字颜色
    private int textColor;
    //虚线画笔
    private Paint linePaint;
    //线条颜色
    private int lineColor;
    //横向目标线
    private Paint targetPaint;
    //目标线颜色
    private int targetColor;
    //数据点画笔
    private Paint valuePaint;
    //数据点颜色
    private int valueColor;

    //与屏幕宽度相关
    private float sWidth;
    /**
     * Both come straight from the measure specs and are used as the drawing bounds.
     */
    private float width;
    private float height;
    //顶部留空，主要解决上下圆点
    private float topHeight;
    //底部留空，主要留给文字
    private float bottomHeight;
    //左侧留空
    private float leftPadding;
    /**
     * Half a slot, so that index 0 sits in the middle of the first slot rather than on the edge.
     */
    private float leftWidth;
    // 单位数值对应的高度
    private float itemHeight;
    // 单个点宽度
    private float itemWidth;
    // 最大值
    private float max = 75f;
    // 最小值
    private float min = 30f;
    /**
     * The dashed target line is drawn only when this lies strictly between min and max.
     */
    private float target = 50f;
    /**
     * These two are used only when greater than zero. One starts the dashed curve at x = 0, the
     * other ends it at x = width.
     */
    private float preValue; // 左侧延续值
    private float nextValue; // 右侧延续值

    //连接点画笔
    private Paint cablePaint;
    //连接点颜色
    private int cableColor;
    //空提示画笔
    private Paint emptyPaint;
    //空提示颜色
    private int emptyColor;
    //阴影画笔
    private Paint shadowPaint;
    //阴影颜色
    private int shadowColor1;
    /**
     * The shadow colours have no paint of their own; a LinearGradient is built from them on each
     * draw, so changing them only needs an invalidate.
     */
    private int shadowColor2;
    //浮标画笔
    private Paint thumbBgPaint;
    //浮标背景色
    private int thumbBgColor;
    //圆点画笔
    private Paint pointPaint;
    //圆点颜色
    private int pointColor;

    //默认的数值指示位置
    private int dIndex;
    //浮标显示的位置（包括手势移动）
    private int buoysIndex = -1;
    /**
     * Width of the host's buoy, used to centre and clamp the x reported to the listener.
     */
    private float buoysWidth;
    //ACTION_DOWN事件第一次的坐标
    private Point firstPoint;
    //是否触摸事件
    private boolean touchFlag;
    //长按后进入浮标拖动状态
    private boolean flag;
    /**
     * One entry per slot, where index i is drawn at slot i.
     */
    private List<WeightStatics> weights;

    private TouchListener listener;
    /**
     * Created once in init, so removeCallbacks in onTouchEvent cancels the same instance that
     * postDelayed queued.
     */
    private Runnable runnable;

    public WeightMonthView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    /**
     * ObjectAnimator in draw(float, float) calls setMax and setMin by property name, so renaming
     * them breaks the animation. Each call rescales itemHeight. For a 200 px plot with max 75 and
     * min 30, itemHeight = 200 / 45 ≈ 4.44 px per unit. max must differ from min for the scale to
     * be finite.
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
     * Converts the horizontal scroll offset into the index at the left edge, clamped to 0..size
     * (or 0..day without data). For example, with scrollX 300, leftWidth 14 and itemWidth 28,
     * round(286 / 28) = round(10.2) = 10.
     */
    public int getScrollPos() {
        int pos = Math.round((getScrollX() - leftWidth - leftPadding) / itemWidth);
        if (pos < 0) {
            pos = 0;
        }
        if (weights != null) {
            if (pos > weights.size()) {
                pos = weights.size();
            }
        } else {
            if (pos > day) {
                pos = day;
            }
        }
        return pos;
    }

    /**
     * Replaces the data and range in one step. Called before measuring, height is 0, which gives a
     * negative scale until onMeasure recomputes it with the real height.
     */
    public void setData(List<WeightStatics> weights, float max, float min, float target, String degree, float preValue, float nextValue) {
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
     * Animates max and min linearly from their current values to the new ones over 500 ms, with
     * both running together. Each frame goes through setMax/setMin, which rescale and invalidate,
     * so the curve stretches smoothly to the new range.
     */
    public void draw(float max, float min) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator maxAnim = ObjectAnimator.ofFloat(this, "max", this.max, max);
        maxAnim.setDuration(500);
        maxAnim.setInterpolator(new LinearInterpolator());
        ObjectAnimator minAnim = ObjectAnimator.ofFloat(this, "min", this.min, min);
        minAnim.setDuration(500);
        minAnim.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(maxAnim);
        animatorSet.playTogether(minAnim);
        animatorSet.start();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        textPaint.setColor(textColor);
        invalidate();
    }

    public void setLineColor(int color) {
        this.lineColor = color;
        linePaint.setColor(lineColor);
        invalidate();
    }

    public void setTargetColor(int color) {
        this.targetColor = color;
        targetPaint.setColor(targetColor);
        invalidate();
    }

    public void setValueColor(int color) {
        this.valueColor = color;
        valuePaint.setColor(valueColor);
        invalidate();
    }

    public void setCableColor(int color) {
        this.cableColor = color;
        cablePaint.setColor(cableColor);
        invalidate();
    }

    /**
     * Only the field changes, because onDraw builds the gradient shader from it on every draw.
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
        thumbBgPaint.setColor(thumbBgColor);
        invalidate();
    }

    public void setEmptyColor(int color) {
        this.emptyColor = color;
        emptyPaint.setColor(emptyColor);
        invalidate();
    }

    public void setPointColor(int color) {
        this.pointColor = color;
        pointPaint.setColor(pointColor);
        invalidate();
    }

    public WeightMonthView2(Context context) {
        this(context, null);
    }

    public WeightMonthView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 设置监听接口
     */
    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化参数
     */
    private void init(Context context, AttributeSet attrs) {
        // The attribute names come from the WeightWeekView styleable, and each falls back to a
        // colour resource. The TypedArray must be recycled once the values are read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WeightWeekView);
        textColor = ta.getColor(R.styleable.WeightWeekView_weightWeekTextColor, getResources().getColor(R.color.nor_cl_weight_stat_text));
        lineColor = ta.getColor(R.styleable.WeightWeekView_weightWeekLineColor, getResources().getColor(R.color.nor_cl_weight_stat_line));
        targetColor = ta.getColor(R.styleable.WeightWeekView_weightWeekTargetColor, getResources().getColor(R.color.nor_cl_weight_stat_target));
        valueColor = ta.getColor(R.styleable.WeightWeekView_weightWeekValueColor, getResources().getColor(R.color.nor_cl_weight_stat_value));
        cableColor = ta.getColor(R.styleable.WeightWeekView_weightWeekCableColor, getResources().getColor(R.color.nor_cl_weight_stat_cable));
        emptyColor = ta.getColor(R.styleable.WeightWeekView_weightWeekEmptyColor, getResources().getColor(R.color.nor_cl_weight_stat_empty));
        shadowColor1 = ta.getColor(R.styleable.WeightWeekView_weightWeekShadowColor1, getResources().getColor(R.color.nor_cl_weight_stat_shadow1));
        shadowColor2 = ta.getColor(R.styleable.WeightWeekView_weightWeekShadowColor2, getResources().getColor(R.color.nor_cl_weight_stat_shadow2));
        thumbBgColor = ta.getColor(R.styleable.WeightWeekView_weightWeekThumbBgColor, getResources().getColor(R.color.nor_cl_weight_stat_thumb_bg));
        pointColor = ta.getColor(R.styleable.WeightWeekView_weightWeekPointColor, getResources().getColor(R.color.nor_cl_weight_stat_point));
        ta.recycle();

        topHeight = ScreenUtil.dip2px(context, 10);
        bottomHeight = ScreenUtil.dip2px(context, 40);
        leftPadding = ScreenUtil.dip2px(context, 0);
        // The slot width depends on the screen width less 73 dp, not on the measured view width.
        // For example, on a 1080 px screen at density 3, (1080 - 219) / 30 = 28.7 px per slot, so
        // leftWidth is 14.35 px.
        sWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 73);
        itemWidth = sWidth / day;
        leftWidth = itemWidth / 2;

        TypedValue out = new TypedValue();
        // The dimension is read as a raw float and then converted from dp, so the resource must
        // hold a plain number.
        getResources().getValue(R.dimen.weight_buoys_width, out, true);
        buoysWidth = ScreenUtil.dip2px(context, out.getFloat());

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, 2));
        linePaint.setStyle(Paint.Style.STROKE);
        // Dashes of 20 px on and 20 px off for the continuation curve.
        DashPathEffect effects = new DashPathEffect(new float[]{20, 20}, 20);
        linePaint.setPathEffect(effects);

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

        // Holds the view only through a WeakReference, so a queued callback does not by itself
        // keep the view alive.
        runnable = new MyRunnable(this);
    }

    // 消失
    private void dismissBuoys() {
        // Hides the buoy only when no touch is in progress and one is shown. It then clears
        // touchFlag regardless, so a second call hides it.
        if (!touchFlag && buoysIndex != -1) {
            buoysIndex = -1;
            invalidate();
        }
        touchFlag = false;
    }

    // 移动
    private void checkMove() {
        // Runs 500 ms after ACTION_DOWN. touchFlag is still set only if the finger has not lifted
        // and has not moved to another index. In that case the view enters drag mode at the
        // pressed index and keeps the parent from scrolling. Otherwise the gesture is handed back
        // to the parent.
        if (touchFlag) {
            flag = true;
            buoysIndex = dIndex;
            // 让父控件不拦截滑动
            getParent().requestDisallowInterceptTouchEvent(true);
            invalidate();
        } else {
            // 让父控件拦截滑动
            getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are used whatever their mode, so with wrap_content the view takes the
        // full size its parent offers.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        itemHeight = (height - topHeight - bottomHeight) / (max - min);
        setMeasuredDimension((int) width, (int) height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 目标虚线
        if (target > min && target < max) {
            // The target line is built from 3 dp segments, drawing only the even ones. For
            // example, with width 900 px and 3 dp = 9 px, count is 100 and 50 segments of 9 px are
            // drawn with 9 px gaps.
            int count = (int) width / ScreenUtil.dip2px(context, 3);
            for (int i = 0; i < count; i++) {
                if (i % 2 != 0) {
                    continue;
                }
                float startX = ScreenUtil.dip2px(context, 3) * i;
                float startY = topHeight + ((max - target) * itemHeight);
                float stopX = ScreenUtil.dip2px(context, 3) * (i + 1);
                float stopY = topHeight + ((max - target) * itemHeight);
                canvas.drawLine(startX, startY, stopX, stopY, targetPaint);
            }
        }

        // path is the dashed curve through every in-range point and is not broken by out-of-range
        // values. cablePath and pathArea hold the solid curve and fill of the current unbroken
        // run. startPoint and lastPoint track the run's latest point, lastShadow its first point,
        // and modulePoint the dashed curve's latest point.
        Path path = null, pathArea = null;
        Path cablePath = null;
        Point startPoint = null;
        Point lastPoint = null;
        Point lastShadow = null;
        Point modulePoint = null;
        if (weights != null && weights.size() > 0) {
            boolean hasPoint = false;
            int size = weights.size();
            // 左侧延续起点
            if (preValue > 0) {
                modulePoint = new Point();
                modulePoint.x = 0;
                modulePoint.y = (int) (topHeight + ((max - preValue) * itemHeight));
                path = new Path();
                path.moveTo(modulePoint.x, modulePoint.y);
            }
            for (int i = 0; i < size; i++) {
                WeightStatics weightStatics = weights.get(i);

                // The first date is left-aligned and the last is right-aligned at the view's edge.
                // Every 7th index is centred under its point only while i + 5 < size - 1, to keep
                // it off the last label. With 30 entries, indexes 7, 14 and 21 are labelled, but
                // 28 is skipped because 33 is not below 29.
                String date = DateUtil.formatMd2(DateUtil.getDate(weightStatics.getDate()));
                if (i == 0) {
                    canvas.drawText(date, leftWidth, height - bottomHeight + ScreenUtil.dip2px(context, 18), textPaint);
                } else if (i == size - 1) {
                    float dWidth = textPaint.measureText(date);
                    canvas.drawText(date, width - dWidth, height - bottomHeight + ScreenUtil.dip2px(context, 18), textPaint);
                } else if (i % 7 == 0) {
                    if (i + 5 < size - 1) {
                        float dWidth = textPaint.measureText(date);
                        canvas.drawText(date, leftWidth + leftPadding + i * itemWidth - dWidth / 2, height - bottomHeight + ScreenUtil.dip2px(context, 18), textPaint);
                    }
                }
                float weight = weightStatics.getAvgWeight();
                // An out-of-range value ends the current run. Its curve is stroked and its fill is
                // closed down to the baseline, back to the run's first x, and up to that first
                // point. Resetting lastPoint and lastShadow stops the same fill from being closed
                // twice.
                if (weight < min || weight > max) {
                    if (cablePath != null) {
                        canvas.drawPath(cablePath, cablePaint);
                    }
                    if (pathArea != null && lastPoint != null && lastShadow != null) {
                        pathArea.lineTo(lastPoint.x, height - bottomHeight);
                        pathArea.lineTo(lastShadow.x, height - bottomHeight);
                        pathArea.lineTo(lastShadow.x, lastShadow.y);
                        shadowPaint.setShader(new LinearGradient(0, topHeight, 0, height - bottomHeight, shadowColor1, shadowColor2, Shader.TileMode.CLAMP));
                        canvas.drawPath(pathArea, shadowPaint);
                    }
                    hasPoint = false;
                    startPoint = null;
                    lastPoint = null;
                    lastShadow = null;
                    continue;
                }
                Point clPoint = getPoint(i, weight);
                if (startPoint == null) {
                    cablePath = new Path();
                    pathArea = new Path();
                    cablePath.moveTo(clPoint.x, clPoint.y);
                    pathArea.moveTo(clPoint.x, clPoint.y);
                    if (lastShadow == null) {
                        lastShadow = clPoint;
                    }
                } else {
                    // Both control points sit at the midpoint x, one at the start height and one
                    // at the end height, so the curve leaves and arrives horizontally and never
                    // overshoots vertically. For example, from (10, 100) to (40, 60) the controls
                    // are (25, 100) and (25, 60).
                    int midWidth = (startPoint.x + clPoint.x) / 2;
                    cablePath.cubicTo(midWidth, startPoint.y, midWidth, clPoint.y, clPoint.x, clPoint.y);
                    pathArea.cubicTo(midWidth, startPoint.y, midWidth, clPoint.y, clPoint.x, clPoint.y);
                }

                canvas.drawCircle(clPoint.x, clPoint.y, ScreenUtil.dip2px(context, 1.2f), valuePaint);

                if (modulePoint == null) {
                    path = new Path();
                    path.moveTo(clPoint.x, clPoint.y);
                } else {
                    int midWidth = (modulePoint.x + clPoint.x) / 2;
                    path.cubicTo(midWidth, modulePoint.y, midWidth, clPoint.y, clPoint.x, clPoint.y);
                }
                // All three names now refer to the same Point, which becomes the start of the next
                // segment for both the solid and the dashed curves.
                modulePoint = clPoint;
                lastPoint = modulePoint;
                startPoint = lastPoint;
                hasPoint = true;
            }
            // This is true only when the last value was in range, so the final run still needs
            // stroking and filling here. A run that ended on an out-of-range value was already
            // flushed inside the loop.
            if (hasPoint) {
                if (cablePath != null) {
                    canvas.drawPath(cablePath, cablePaint);
                }
                if (pathArea != null && lastPoint != null && lastShadow != null) {
                    pathArea.lineTo(lastPoint.x, height - bottomHeight);
                    pathArea.lineTo(lastShadow.x, height - bottomHeight);
                    pathArea.lineTo(lastShadow.x, lastShadow.y);
                    shadowPaint.setShader(new LinearGradient(0, topHeight, 0, height - bottomHeight, shadowColor1, shadowColor2, Shader.TileMode.CLAMP));
                    canvas.drawPath(pathArea, shadowPaint);
                }
            }
            if (path != null) {
                // A right carry-out value extends the dashed curve to the right edge with the same
                // horizontal-tangent curve.
                if (nextValue > 0 && modulePoint != null) {
                    Point point = new Point();
                    point.x = (int) width;
                    point.y = (int) (topHeight + ((max - nextValue) * itemHeight));
                    int midWidth = (modulePoint.x + point.x) / 2;
                    path.cubicTo(midWidth, modulePoint.y, midWidth, point.y, point.x, point.y);
                }
                // 根据path，绘制路径
                canvas.drawPath(path, linePaint);
            }
            // The listener is notified from inside onDraw, so it hears the buoy state on every
            // redraw. A missing or out-of-range buoy reports -1, 0, 0.
            if (buoysIndex != -1 && buoysIndex < weights.size()) {
                float weight = weights.get(buoysIndex).getAvgWeight();
                if (weight >= min && weight <= max) {
                    Point clPoint = getPoint(buoysIndex, weight);
                    canvas.drawLine(clPoint.x, 0, clPoint.x, height - bottomHeight, thumbBgPaint);
                    canvas.drawCircle(clPoint.x, clPoint.y, ScreenUtil.dip2px(context, 1), valuePaint);

                    // 是否在范围内
                    int swidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 38);
                    // This is the buoy's left edge in on-screen coordinates: the point's x minus
                    // half the buoy width minus the scroll, clamped to 0..swidth - buoysWidth. For
                    // example, a point at 300 with a 60 px buoy and scrollX 100 gives 300 - 30 -
                    // 100 = 170.
                    float pos = leftWidth + leftPadding + buoysIndex * itemWidth - buoysWidth / 2 - getScrollX();
                    if (pos < 0) {
                        pos = 0;
                    } else if (pos > (swidth - buoysWidth)) {
                        pos = swidth - buoysWidth;
                    }

                    if (listener != null) {
                        listener.onTouch(buoysIndex, weight, pos);
                    }
                } else {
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
            // Without data, the tip's baseline sits at the vertical middle of the plot area and
            // the text is centred horizontally.
            String tip = context.getString(R.string.app_no_data);
            float dWidth = emptyPaint.measureText(tip);

            canvas.drawText(tip, width / 2 - dWidth / 2, topHeight + ((height - topHeight - bottomHeight) / 2), emptyPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // x is clamped to the first slot centre and the right edge before being turned into an
        // index. The long-press callback is queued only for a new index inside the list whose
        // average weight is positive.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 让父控件不拦截事件
            getParent().requestDisallowInterceptTouchEvent(true);
            touchFlag = true;
            float nwidth = event.getX();
            float nheight = event.getY();
            if (nwidth < leftWidth + leftPadding) {
                nwidth = leftWidth + leftPadding;
            } else if (nwidth > width) {
                nwidth = width;
            }

            firstPoint = new Point((int) nwidth, (int) nheight);
            // For example, with x = 50, scrollX 0, leftWidth 14.35 and itemWidth 28.7, round(35.65
            // / 28.7) = round(1.24) = 1.
            dIndex = Math.round((nwidth + getScrollX() - leftWidth - leftPadding) / itemWidth);
            if (weights != null && weights.size() > 0 && dIndex != buoysIndex && dIndex < weights.size()) {
                WeightStatics weightStatics = weights.get(dIndex);
                if (weightStatics != null && weightStatics.getAvgWeight() > 0) {
                    postDelayed(runnable, 500);
                }
            }
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float nwidth = event.getX();
            event.getY();
            if (nwidth < leftWidth + leftPadding) {
                nwidth = leftWidth + leftPadding;
            } else if (nwidth > width) {
                nwidth = width;
            }
            // Staying on the pressed index or the current buoy keeps the gesture. In drag mode the
            // buoy follows the finger to the new index. Otherwise the gesture goes to the parent,
            // and clearing touchFlag makes a still-queued long-press callback release instead of
            // showing the buoy.
            int index = Math.round((nwidth + getScrollX() - leftWidth - leftPadding) / itemWidth);
            if (index == dIndex || index == buoysIndex) {
                // 让父控件不拦截同一范围滑动事件
                getParent().requestDisallowInterceptTouchEvent(true);
                touchFlag = true;
                return true;
            } else {
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    touchFlag = true;
                    buoysIndex = index;
                    dIndex = buoysIndex;
                    invalidate();
                    return true;
                }
                // 让父控件拦截滑动
                getParent().requestDisallowInterceptTouchEvent(false);
                touchFlag = false;
                dismissBuoys();
            }
        } else {
            // 让父控件拦截滑动事件
            getParent().requestDisallowInterceptTouchEvent(false);
            // On up, cancel and any other action the drag mode ends and the buoy is removed. The
            // long-press runnable is removed too, so it cannot fire during a later press.
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
        }
        // Reached after a move that gave the gesture away, and for up, cancel and every other
        // action.
        return super.onTouchEvent(event);
    }

    /**
     * Maps an index and a weight to pixels. A higher weight gives a smaller y, and both
     * coordinates are truncated to ints.
     */
    private Point getPoint(int i, float weight) {
        Point point = new Point();
        point.x = (int) (leftWidth + leftPadding + i * itemWidth);
        point.y = (int) (topHeight + ((max - weight) * itemHeight));
        return point;
    }

    private static class MyRunnable implements Runnable {

        /**
         * A weak reference, so the queued callback does nothing once the view has been collected.
         */
        private final WeakReference<WeightMonthView2> mView;

        MyRunnable(WeightMonthView2 view2) {
            mView = new WeakReference<>(view2);
        }

        @Override
        public void run() {
            WeightMonthView2 view2 = mView.get();
            if (view2 != null) {
                view2.checkMove();
            }
        }
    }

    /**
     * onTouch receives the buoy index, its average weight and the clamped left x for placing a
     * popup, or -1, 0, 0 when no buoy is shown.
     */
    public interface TouchListener {
        void onTouch(int index, float weight, float x);

        void onScroll(int index);
    }
}
