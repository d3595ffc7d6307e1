/*
 * Draws a horizontally scrollable chart of monthly average weights: a dashed target line, a line
 * through each in-range month with a gradient fill under every segment, month labels with a year
 * mark under January, and a vertical marker at the selected month while a press is held. setData
 * stores the list, the content width and the vertical scale, then after 100 ms scrolls to the
 * right end and reports the leftmost visible column through onScroll. Touch handling shares state
 * with drawing. ACTION_DOWN picks a column and posts MyRunnable for 500 ms later. If the press is
 * still held then and no scroll has begun, drag selection turns on; otherwise horizontal moves
 * scroll the content and vertical moves go back to the parent. Each onDraw reports the current
 * selection and a clamped on-screen x for the buoy through onTouch.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.WeightStatics;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * WeightYearView是一个自定义的View，用于展示一年中每个月的体重数据和目标体重线。
 */
public class WeightYearView extends View {

    /**
     * max是纵轴的最大值
     */
    private float max = 75;
    /**
     * min是纵轴的最小值
     */
    private float min = 30;
    /**
     * target是目标体重
     */
    private float target = 50;

    /**
     * Width reserved left of the first column. init sets it to 0 dp, but every x formula still
     * includes it.
     */
    private float leftWidth;

    /**
     * Gap above the chart area; the weight max is drawn at this y.
     */
    private float topHeight;

    /**
     * Inset before the first column and after the last, so tWidth and itemWidth both count it
     * twice.
     */
    private float leftPadding;

    /**
     * Pixels per weight unit, (height - topHeight - bottomHeight) / (max - min). Both onMeasure
     * and setData recompute it, and it stays finite only while max is greater than min.
     */
    private float itemHeight;

    /**
     * Index into weights of the selected month, or -1 for none. It is set only for entries whose
     * average weight is above 0.
     */
    private int buoysIndex = -1;

    /**
     * Receives the selection from onDraw and scroll positions; every call checks it for null, so
     * it is optional.
     */
    private TouchListener listener;

    private Paint textPaint;

    private Paint linePaint;

    private Paint targetPaint;

    private Paint valuePaint;

    private Paint cablePaint;

    private Paint emptyPaint;

    private Paint pointPaint;

    private List<WeightStatics> weights;


    /**
     * Set by checkMove when a press outlasts the 500 ms delay; while true, ACTION_MOVE changes the
     * selection instead of scrolling. Any action other than down or move clears it.
     */
    private boolean flag;

    /**
     * One MyRunnable instance, so removeCallbacks on release can cancel the pending long-press
     * check.
     */
    private Runnable runnable;
    /**
     * width是View的总宽度
     */
    private float width;
    /**
     * height是View的高度
     */
    private float height;

    private Paint shadowPaint;
    /**
     * shadowColor1是阴影颜色1
     */
    private int shadowColor1;
    /**
     * shadowColor2是阴影颜色2
     */
    private int shadowColor2;

    private Paint thumbBgPaint;
    /**
     * thumbBgColor是触摸点的背景颜色
     */
    private int thumbBgColor;

    /**
     * Last touch position in view coordinates, the reference for the next move's direction and
     * scroll distance. It is distinct from the local of the same name in onDraw.
     */
    private Point firstPoint;

    /**
     * True while a press is held that may still become drag selection. Release and horizontal
     * scrolling clear it, which makes the delayed checkMove do nothing.
     */
    private boolean touchFlag;

    /**
     * Space below the chart for month and year labels; it sets the y of the weight min and the
     * bottom of the fill.
     */
    private float bottomHeight;
    /**
     * valueColor是体重数据的颜色
     */
    private int valueColor;
    /**
     * cableColor是体重数据的线段颜色
     */
    private int cableColor;
    /**
     * targetColor是目标体重的线段颜色
     */
    private int targetColor;
    /**
     * textColor是文本的颜色
     */
    private int textColor;
    /**
     * lineColor是分割线的颜色
     */
    private int lineColor;
    /**
     * emptyColor是无数据时显示的颜色
     */
    private int emptyColor;
    /**
     * pointColor是数据点的颜色
     */
    private int pointColor;
    /**
     * itemWidth是每个月的宽度
     */
    private float itemWidth;

    /**
     * Visible chart width: screen width minus 78 dp. Content narrower than this is widened to it.
     */
    private float sWidth;

    /**
     * Content width for the current data, set by setData. It stays 0 until then, so onMeasure
     * falls back to sWidth.
     */
    private float tWidth;

    /**
     * Width of the buoy, read from a dimension resource as a dp float; it is used to centre and
     * clamp the x passed to onTouch.
     */
    private float buoysWidth;
    /**
     * context是View所在的上下文
     */
    private final Context context;

    public WeightYearView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    /**
     * Both shorter constructors end in the three-argument one, so init runs once on every creation
     * path.
     */
    public WeightYearView(Context context) {
        this(context, null);
    }

    public WeightYearView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 获取滚动位置
     * @return 返回滚动的位置
     */
    public int getScrollPos() {
        // Converts the scroll offset to the index of the leftmost visible column. With leftPadding
        // 20, itemWidth 80 and scrollX 960: (960 - 20) / 80 = 11.75, which rounds to 12.
        int pos = Math.round((getScrollX() - leftWidth - leftPadding) / itemWidth);
        if (pos < 0) {
            pos = 0;
        }
        // The index is clamped to the last data index, or to 11 (twelve columns) when there is no
        // data; an empty list yields -1.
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
     * 设置数据和目标的分段值
     * @param datas 体重数据列表
     * @param max 最大值
     * @param min 最小值
     * @param target 目标值
     * @param weightWeekStatics 未使用
     */
    public void setData(List<WeightStatics> datas, float max, float min, float target, String weightWeekStatics) {
        this.weights = datas;
        // datas must not be null. Columns sit itemWidth apart with leftPadding at both ends, so n
        // entries need n - 1 gaps; with itemWidth 80 and leftPadding 20, 24 months give 40 + 80 *
        // 23 = 1880.
        this.tWidth = leftWidth + leftPadding * 2 + itemWidth * (weights.size() - 1);
        this.width = Math.max(sWidth, tWidth);
        // Applies the new width at once; onMeasure computes the same value at the next layout.
        setMeasuredDimension((int) width, (int) height);
        this.max = max;
        this.min = min;
        // Uses the max and min just assigned, and the height from the last measure.
        this.itemHeight = (height - topHeight - bottomHeight) / (max - min);
        this.target = target;
        this.invalidate();
        // Runs 100 ms later on the UI thread and scrolls to width - sWidth, so the newest columns
        // sit at the right edge. With width 1880 and sWidth 920 that offset is 960, which is
        // reported as column 12.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollTo((int) (width - sWidth), 0);
                int pos = Math.round((getScrollX() - leftWidth - leftPadding) / itemWidth);
                if (pos < 0) {
                    pos = 0;
                }
                // Clamped to the last index only; weights is read when the task runs, not when it
                // was posted.
                if (pos > weights.size() - 1) {
                    pos = weights.size() - 1;
                }
                if (listener != null) {
                    listener.onScroll(pos);
                }
            }
        }, 100);
    }

    /**
     * 设置体重文本的颜色
     * @param textColor 体重文本的颜色
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }

    /**
     * 设置分割线的颜色
     * @param lineColor 分割线的颜色
     */
    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        linePaint.setColor(lineColor);
        invalidate();
    }

    /**
     * 设置目标线的颜色
     * @param targetColor 目标线的颜色
     */
    public void setTargetColor(int targetColor) {
        this.targetColor = targetColor;
        targetPaint.setColor(targetColor);
        invalidate();
    }

    /**
     * 设置体重分段值的颜色
     * @param valueColor 体重分段值的颜色
     */
    public void setValueColor(int valueColor) {
        this.valueColor = valueColor;
        valuePaint.setColor(valueColor);
        invalidate();
    }

    /**
     * 设置线绳颜色的值
     * @param cableColor 线绳颜色的值
     */
    public void setCableColor(int cableColor) {
        this.cableColor = cableColor;
        cablePaint.setColor(cableColor);
        invalidate();
    }

    /**
     * 设置阴影颜色1的值
     * @param color 阴影颜色1的值
     */
    public void setShadowColor1(int color) {
        // The colour is only stored. onDraw builds a fresh LinearGradient from both shadow colours
        // for every segment, so the change shows on the next draw.
        shadowColor1 = color;
        invalidate();
    }

    /**
     * 设置阴影颜色2的值
     * @param color 阴影颜色2的值
     */
    public void setShadowColor2(int color) {
        shadowColor2 = color;
        invalidate();
    }

    /**
     * 设置动点颜色的值
     * @param thumbBgColor 动点颜色的值
     */
    public void setThumbBgColor(int thumbBgColor) {
        this.thumbBgColor = thumbBgColor;
        thumbBgPaint.setColor(thumbBgColor);
        invalidate();
    }

    /**
     * 设置无数据文本的颜色
     * @param emptyColor 无数据文本的颜色
     */
    public void setEmptyColor(int emptyColor) {
        this.emptyColor = emptyColor;
        emptyPaint.setColor(emptyColor);
        invalidate();
    }

    /**
     * 设置体重点的颜色
     * @param pointColor 体重点的颜色
     */
    public void setPointColor(int pointColor) {
        this.pointColor = pointColor;
        pointPaint.setColor(pointColor);
        invalidate();
    }

    /**
     * 设置触摸监听
     * @param listener 触摸监听
     */
    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    private void init(Context context, AttributeSet attrs) {
        // 属性索引对应 R.styleable.WeightWeekView
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WeightWeekView);
        // Each colour falls back to its colour resource when the attribute is not given.
        textColor = typedArray.getColor(7, getResources().getColor(R.color.nor_cl_weight_stat_text));
        lineColor = typedArray.getColor(2, getResources().getColor(R.color.nor_cl_weight_stat_line));
        targetColor = typedArray.getColor(6, getResources().getColor(R.color.nor_cl_weight_stat_target));
        valueColor = typedArray.getColor(9, getResources().getColor(R.color.nor_cl_weight_stat_value));
        cableColor = typedArray.getColor(0, getResources().getColor(R.color.nor_cl_weight_stat_cable));
        emptyColor = typedArray.getColor(1, getResources().getColor(R.color.nor_cl_weight_stat_empty));
        shadowColor1 = typedArray.getColor(4, getResources().getColor(R.color.nor_cl_weight_stat_shadow1));
        shadowColor2 = typedArray.getColor(5, getResources().getColor(R.color.nor_cl_weight_stat_shadow2));
        thumbBgColor = typedArray.getColor(8, getResources().getColor(R.color.nor_cl_weight_stat_thumb_bg));
        pointColor = typedArray.getColor(3, getResources().getColor(R.color.nor_cl_weight_stat_point));
        // Recycled once all values are read; the array must not be used after this.
        typedArray.recycle();
        leftWidth = ScreenUtil.dip2px(context, 0);
        topHeight = ScreenUtil.dip2px(context, 10);
        bottomHeight = ScreenUtil.dip2px(context, 40);
        leftPadding = ScreenUtil.dip2px(context, 6);
        // The visible width is fixed from the screen width, not from the measured width.
        sWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 78);
        // Eleven gaps make twelve columns fill sWidth exactly; with sWidth 920 and leftPadding 20,
        // (920 - 40) / 11 = 80.
        itemWidth = (sWidth - leftWidth - leftPadding * 2) / 11;
        TypedValue typedValue = new TypedValue();
        // The dimension is read as a raw float and then converted from dp.
        getResources().getValue(R.dimen.weight_buoys_width, typedValue, true);
        buoysWidth = ScreenUtil.dip2px(context, typedValue.getFloat());
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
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
        cablePaint.setStyle(Paint.Style.FILL);
        cablePaint.setStrokeWidth(ScreenUtil.dip2px(context, 1.5f));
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
        // Created once so the same instance can be both posted and removed.
        runnable = new MyRunnable(this);
    }
    /**
     * 隐藏浮标
     */
    private void dismissBuoys() {
        // Clears the selection only when no press is held. touchFlag is reset either way, so a
        // later call always clears the selection.
        if (!touchFlag && buoysIndex != -1) {
            buoysIndex = -1;
            this.invalidate();
        }
        touchFlag = false;
    }
    /**
     * 触摸仍在继续时进入拖动选择状态
     */
    private void checkMove() {
        // Runs 500 ms after a selecting ACTION_DOWN. touchFlag is still true only if the finger
        // stayed down and no scroll began.
        if (touchFlag) {
            flag = true;
            this.invalidate();
        }
    }
    /**
     * 设置View的总宽高
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width ignores widthMeasureSpec and is the larger of the visible width and the data
        // width.
        width = Math.max(sWidth, tWidth);
        // Height takes the spec size whatever the mode.
        height = MeasureSpec.getSize(heightMeasureSpec);
        // The scale is rebuilt here because height can change with each measure.
        itemHeight = (height - topHeight - bottomHeight) / (max - min);
        setMeasuredDimension((int) width, (int) height);
    }

    /**
     * Draws in order: target dashes; then, for each month, its label, line segment, fill and
     * points; then the selection marker. A null or empty list draws only the no-data text, centred
     * in the chart area.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制目标值虚线
        if (target > min && target < max) {
            // Dashes are 3 dp long and start every 3 dp, and only even steps draw, giving equal
            // dash and gap. The float width is cast to int before the division by the int step.
            // Dashes appear only when target lies strictly inside (min, max).
            int num = (int) (width - leftWidth - leftPadding * 2) / ScreenUtil.dip2px(context, 3);
            for (int i = 0; i < num; i++) {
                if (i % 2 == 0) {
                    canvas.drawLine(leftWidth + leftPadding + i * ScreenUtil.dip2px(context, 3), topHeight + (max - target) * itemHeight, leftWidth + leftPadding + (i + 1) * ScreenUtil.dip2px(context, 3), topHeight + (max - target) * itemHeight, targetPaint);
                }
            }
        }
        if (weights != null && weights.size() > 0) {
            int size = weights.size();
            Point firstPoint = null;
            for (int i = 0; i < size; i++) {
                Path path = new Path();
                WeightStatics weightStatics = weights.get(i);
                // Month and year come from each entry's date string through DateUtil; the label is
                // centred under the column x.
                long date = DateUtil.getDate(weightStatics.getDate());
                int calendarYear = DateUtil.getYear(date);
                int calendarMonth = DateUtil.getMonth(date);
                canvas.drawText(calendarMonth + "", leftWidth + leftPadding + itemWidth * i - textPaint.measureText(calendarMonth + "") / 2, height - bottomHeight + ScreenUtil.dip2px(context, 18), textPaint);
                if (calendarMonth == 1) {
                    canvas.drawText("| " + calendarYear, leftWidth + leftPadding + itemWidth * i - textPaint.measureText(calendarMonth + "") / 2, height - bottomHeight + ScreenUtil.dip2px(context, 33), textPaint);
                }
                float weight = weightStatics.getAvgWeight();
                // Out-of-range months are skipped. The loop's firstPoint keeps the last drawn
                // point, so the line bridges the gap to the next in-range month.
                if (weight >= min && weight <= max) {
                    Point point = getPoint(i, weight);
                    if (firstPoint != null) {
                        // Each segment draws the line, redraws the previous point's circles, then
                        // fills the area down to the chart bottom. The gradient spans the whole
                        // chart height, from shadowColor1 at topHeight to shadowColor2 at the
                        // bottom.
                        canvas.drawLine(point.x, point.y, firstPoint.x, firstPoint.y, cablePaint);
                        canvas.drawCircle(firstPoint.x, firstPoint.y, ScreenUtil.dip2px(context, 3.7f), valuePaint);
                        canvas.drawCircle(firstPoint.x, firstPoint.y, ScreenUtil.dip2px(context, 2.5f), pointPaint);
                        path.moveTo(firstPoint.x, firstPoint.y);
                        path.lineTo(point.x, point.y);
                        path.lineTo(point.x, height - bottomHeight);
                        path.lineTo(firstPoint.x, height - bottomHeight);
                        path.lineTo(firstPoint.x, firstPoint.y);
                        shadowPaint.setShader(new LinearGradient(0, topHeight, 0, height - bottomHeight, shadowColor1, shadowColor2, Shader.TileMode.CLAMP));
                        canvas.drawPath(path, shadowPaint);
                    }
                    // An outer 3.7 dp circle in valueColor, then an inner 2.5 dp dot in
                    // pointColor.
                    canvas.drawCircle(point.x, point.y, ScreenUtil.dip2px(context, 3.7f), valuePaint);
                    canvas.drawCircle(point.x, point.y, ScreenUtil.dip2px(context, 2.5f), pointPaint);
                    firstPoint = point;
                }
            }
            // Selection marker: a line through the point from the top of the view to the chart
            // bottom, plus a 1 dp dot.
            if (buoysIndex != -1) {
                float weight = weights.get(buoysIndex).getAvgWeight();
                if (weight >= min && weight <= max) {
                    Point point = getPoint(buoysIndex, weight);
                    canvas.drawLine(point.x, 0, point.x, height - bottomHeight, thumbBgPaint);
                    canvas.drawCircle(point.x, point.y, ScreenUtil.dip2px(context, 1), valuePaint);
                    // Buoy x is in screen coordinates: column x minus half the buoy width minus
                    // the scroll offset, kept between 30 dp and the screen width minus 38 dp minus
                    // buoysWidth. With column x 1140, buoysWidth 60 and scrollX 960: 1140 - 30 -
                    // 960 = 150.
                    int outSide = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 38);
                    float anInt = leftWidth + leftPadding + buoysIndex * itemWidth - buoysWidth / 2 - getScrollX();
                    if (anInt < ScreenUtil.dip2px(context, 30)) {
                        anInt = ScreenUtil.dip2px(context, 30);
                    } else if (anInt > (outSide - buoysWidth)) {
                        anInt = outSide - buoysWidth;
                    }
                    // Called on every draw while a selection exists. It is not called when the
                    // selected weight lies outside the range.
                    if (listener != null) {
                        listener.onTouch(buoysIndex, weight, anInt);
                    }
                }
            } else {
                // With no selection, onTouch(-1, 0, 0) is sent on every draw.
                if (listener != null) {
                    listener.onTouch(-1, 0f, 0f);
                }
            }
        } else {
            String drawText = context.getString(R.string.app_no_data);
            canvas.drawText(drawText, width / 2 - emptyPaint.measureText(drawText) / 2, topHeight + (height - topHeight - bottomHeight) / 2, emptyPaint);
        }
    }

    /**
     * Returns true on every path except vertical moves, which fall back to View's handling and let
     * the parent intercept again.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Stops the parent from intercepting, so moves reach this view until a vertical
            // gesture releases it.
            getParent().requestDisallowInterceptTouchEvent(true);
            touchFlag = true;
            float x = event.getX();
            float y = event.getY();
            // x is kept between the first column and the content width before it is mapped to a
            // column.
            if (x < leftWidth + leftPadding) {
                x = leftWidth + leftPadding;
            } else if (x > width) {
                x = width;
            }
            firstPoint = new Point((int) x, (int) y);
            // Maps the touch to the nearest column in content coordinates. With scrollX 960, x
            // 100, leftPadding 20 and itemWidth 80: (100 + 960 - 20) / 80 = 13.
            int index = Math.round((x + getScrollX() - leftWidth - leftPadding) / itemWidth);
            // Only in-range, non-null entries with a positive average are selected, and the
            // long-press check is posted only then. buoysIndex is set without invalidate, so it
            // first appears when checkMove redraws.
            if (weights != null && weights.size() > 0 && index != buoysIndex && index < weights.size()) {
                WeightStatics weightStatics = weights.get(index);
                if (weightStatics != null) {
                    if (weightStatics.getAvgWeight() > 0) {
                        buoysIndex = index;
                        postDelayed(runnable, 500);
                    }
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            float y = event.getY();
            if (x < leftWidth + leftPadding) {
                x = leftWidth + leftPadding;
            } else if (x > width) {
                x = width;
            }
            int index = Math.round((x + getScrollX() - leftWidth - leftPadding) / itemWidth);
            // Moves that stay in the selected column only refresh the reference point.
            if (index != buoysIndex) {
                // Drag selection: the marker follows the finger to any column with a positive
                // average.
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    touchFlag = true;
                    if (weights != null && weights.size() > 0 && index < weights.size()) {
                        WeightStatics weightStatics = weights.get(index);
                        if (weightStatics != null) {
                            if (weightStatics.getAvgWeight() > 0) {
                                buoysIndex = index;
                                invalidate();
                            }
                        }
                    }
                } else {
                    if (firstPoint != null) {
                        // Movement that is more vertical than horizontal since the last point
                        // hands the gesture to the parent.
                        if (Math.abs(x - firstPoint.x) < Math.abs(y - firstPoint.y)) {
                            firstPoint.x = (int) x;
                            firstPoint.y = (int) y;
                            getParent().requestDisallowInterceptTouchEvent(false);
                            return super.onTouchEvent(event);
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(true);
                            // Horizontal movement scrolls. touchFlag is cleared first so that
                            // dismissBuoys removes the selection and the pending checkMove does
                            // nothing.
                            touchFlag = false;
                            dismissBuoys();
                            // Scrolls by the finger's travel, kept inside [0, width - sWidth]. For
                            // example, scrollX 950, maxX 960 and disX 30 become disX 10.
                            int disX = firstPoint.x - ((int) x);
                            int maxX = (int) (width - sWidth);
                            int scrollX = getScrollX();
                            if (scrollX + disX > maxX) {
                                disX = maxX - scrollX;
                            } else if (scrollX + disX < 0) {
                                disX = -scrollX;
                            }
                            scrollBy(disX, 0);
                            // Reports the leftmost visible column, computed as in getScrollPos and
                            // clamped at 0 below.
                            int pos = Math.round((getScrollX() - leftWidth - leftPadding) / itemWidth);
                            if (pos < 0) {
                                pos = 0;
                            }
                            if (weights != null) {
                                if (pos > weights.size()) {
                                    pos = weights.size();
                                }
                            } else {
                                if (pos > 12) {
                                    pos = 12;
                                }
                            }
                            if (listener != null) {
                                listener.onScroll(pos);
                            }
                            // The reference point moves with the finger, so the next move scrolls
                            // only by the new distance.
                            firstPoint.x = (int) x;
                            firstPoint.y = (int) y;
                            return true;
                        }
                    } else {
                        // firstPoint is null only when no ACTION_DOWN has reached this view.
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return super.onTouchEvent(event);
                    }
                }
            } else {
                getParent().requestDisallowInterceptTouchEvent(true);
                if (firstPoint != null) {
                    firstPoint.x = (int) x;
                    firstPoint.y = (int) y;
                }
            }
        } else {
            // Any other action, such as up or cancel, ends drag selection, cancels the pending
            // check and clears the selection.
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
        }
        return true;
    }
    /**
     * 根据数据索引和体重值计算点的坐标
     * @param x 数据索引
     * @param y 体重值
     * @return 点的坐标
     */
    private Point getPoint(int x, float y) {
        // Column index maps to x at itemWidth spacing, and weight maps to y with max at topHeight
        // and min at height - bottomHeight, truncated to int. With topHeight 30, itemHeight 10 and
        // max 75, weight 50 gives y = 30 + 25 * 10 = 280.
        Point point = new Point();
        point.x = (int) (leftWidth + leftPadding + x * itemWidth);
        point.y = (int) (topHeight + (max - y) * itemHeight);
        return point;
    }

    /**
     * MyRunnable是一个Runnable的实现类，用于在触摸事件中处理长按操作。
     */
    private static class MyRunnable implements Runnable {

        /**
         * Weak, so a posted callback does not keep the view reachable; run does nothing once the
         * view is collected.
         */
        private final WeakReference<WeightYearView> reference;

        MyRunnable(WeightYearView weightView) {
            this.reference = new WeakReference<>(weightView);
        }

        @Override
        public void run() {
            WeightYearView weightYearView = reference.get();
            if (weightYearView != null) {
                weightYearView.checkMove();
            }
        }
    }

    /**
     * TouchListener接口，用于处理触摸事件。
     */
    public interface TouchListener {
        /**
         * 触摸事件的回调方法
         * “showIndex” 表示选中的位置索引，“weight” 表示选中数据点的体重值。
         * 索引为-1时表示没有选中的数据点。
         *
         * @param showIndex 选中位置索引
         * @param weight 选中数据点的体重值
         * @param x 浮标的横坐标
         */
        void onTouch(int showIndex, float weight, float x);
        /**
         * 移动事件的回调方法
         *
         * @param showIndex 移动位置的索引
         */
        void onScroll(int showIndex);
    }
}
