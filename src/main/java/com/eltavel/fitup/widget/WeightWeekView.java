/*
 * Draws a horizontally scrollable chart of weight records: a dashed target line, one dot per
 * in-range average weight joined by lines with a gradient fill beneath, and date labels along the
 * bottom. setData stores the list and range, widens the content to fit every point, and after 100
 * ms scrolls to the right end and reports the leftmost visible index through
 * TouchListener.onScroll. onMeasure and setData share the layout fields (width, height,
 * itemHeight) that onDraw and getPoint read. onTouchEvent tells a horizontal drag (which scrolls)
 * from a 500 ms hold; the hold runs checkMove through MyRunnable, and further moves then slide a
 * highlighted point whose position is reported through onTouch. touchFlag, flag, buoysIndex and
 * firstPoint carry this gesture state between events and frames.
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
 * 一周的体重分析
 */
public class WeightWeekView extends View {
    /**
     * Kept for the dp/sp conversions that onDraw repeats on every frame and for loading the
     * empty-data message.
     */
    private final Context context;
    /**
     * shadowColor1 and shadowColor2 have no paint of their own; onDraw reads them whenever it
     * builds the fill gradient.
     */
    private int textColor, lineColor, targetColor, valueColor, cableColor, emptyColor, shadowColor1, shadowColor2, pointColor, thumbBgColor;
    private Paint textPaint, linePaint, targetPaint, valuePaint, cablePaint, emptyPaint, shadowPaint, thumbBgPaint, pointPaint;
    private float leftWidth;// 左边宽度（Y轴文字宽度）
    private float topHeight;// 上边高度（Y轴第一个数字距离上边）
    private float bottomHeight;// 下边距离（X轴文字距离下边）
    private float leftPadding;// 第一个点左边距离Y轴的距离
    /**
     * Value range of the vertical axis. Because itemHeight divides by max - min, max must be
     * greater than min.
     */
    private float max = 75, min = 30, target = 50;
    private List<WeightStatics> weights;
    /**
     * True while a touch is down and has not become a drag; checkMove only switches to selection
     * mode while it is still set.
     */
    private boolean touchFlag;
    private float height;// 整个布局高度
    private float width;// 整个布局宽度
    /**
     * One sixth of the usable visible width, so seven consecutive points fit on screen at once.
     */
    private float itemWidth;// 每个数据点的间距
    private float itemHeight;// 每个刻度的高度

    /**
     * Screen width minus 78 dp, fixed in init; onMeasure never makes the view narrower than this.
     */
    private float sWidth;// 可见区域宽度
    /**
     * Full content width computed in setData; stays 0 until non-empty data arrives.
     */
    private float tWidth;// 内容总宽度
    /**
     * Index of the highlighted record, or -1 when nothing is highlighted.
     */
    private int buoysIndex = -1;
    /**
     * Position of the last handled touch event; a move compares against it to find the drag
     * direction and the scroll distance.
     */
    private Point firstPoint;
    /**
     * Set by checkMove once a touch has been held for 500 ms; while true, moves change the
     * highlighted point instead of scrolling.
     */
    private boolean flag;
    private float buoysWidth;
    private TouchListener listener;
    /**
     * Posted on ACTION_DOWN and removed on release or cancel, so only an uninterrupted hold
     * reaches checkMove.
     */
    private Runnable runnable;

    public WeightWeekView(Context context) {
        this(context, null);
    }

    public WeightWeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeightWeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    /**
     * The list is kept by reference, not copied. Example with sWidth 1000, leftWidth 0 and
     * leftPadding 18: itemWidth is (1000 - 36) / 6 ≈ 160.67, so 10 records give tWidth = 36 +
     * 160.67 × 9 ≈ 1482. A null or empty list leaves the previous tWidth and width unchanged.
     */
    public void setData(List<WeightStatics> weights, float max, float min, float target, String unit) {
        this.weights = weights;
        if (weights != null && weights.size() > 0) {
            this.tWidth = leftWidth + leftPadding * 2 + itemWidth * (weights.size() - 1);
            this.width = Math.max(sWidth, tWidth);
            setMeasuredDimension((int) width, (int) height);
        }
        this.max = max;
        this.min = min;
        // Before the first measure, height is still 0 and this scale is meaningless; onMeasure
        // recomputes it with the real height.
        this.itemHeight = (height - topHeight - bottomHeight) / (this.max - this.min);
        this.target = target;
        invalidate();
        // Runs 100 ms later, after the new size has had a chance to apply. It scrolls to the right
        // end so the newest records show, then reports how many item widths lie left of the
        // visible edge, e.g. scrollX 482 gives round(464 / 160.67) = 3.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollTo((int) (width - sWidth), 0);
                int scrollPos = Math.round((getScrollX() - leftWidth - leftPadding) / itemWidth);
                if (scrollPos < 0)
                    scrollPos = 0;
                List<WeightStatics> current = WeightWeekView.this.weights;
                if (current != null && scrollPos > current.size())scrollPos = current.size();
                if (listener != null) {
                    listener.onScroll(scrollPos);
                }
            }
        }, 100);
    }

    /**
     * Same index formula as the scroll callbacks, clamped to 0 at the bottom and to the list size
     * at the top, or to 7 when there is no list.
     */
    public int getScrollPos() {
        int scrollPos = Math.round((getScrollX() - leftWidth - leftPadding) / itemWidth);
        if (scrollPos < 0)
            scrollPos = 0;
        if (weights != null) {
            if (scrollPos > weights.size())scrollPos = weights.size();
        } else {
            if (scrollPos > 7)
                scrollPos = 7;
        }
        return scrollPos;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        this.linePaint.setColor(lineColor);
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
     * No paint update is needed, because the gradient that uses this color is rebuilt for every
     * segment in onDraw.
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
        thumbBgPaint.setColor(thumbBgColor);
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

    /**
     * onScroll gets the leftmost visible index. onTouch gets the highlighted index, its weight and
     * the callout's x within the visible area, or (-1, 0, 0) when nothing is highlighted.
     */
    public interface TouchListener {
        void onScroll(int index);

        void onTouch(int index, float value, float x);
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the view only weakly, so a pending hold timer does not keep a detached view alive; it
     * does nothing once the view is collected.
     */
    private static class MyRunnable implements Runnable {
        private final WeakReference<WeightWeekView> reference;

        MyRunnable(WeightWeekView view) {
            reference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            WeightWeekView wrView = reference.get();
            if (wrView != null)
                wrView.checkMove();
        }
    }

    /**
     * Reads colors from the styleable attributes, falling back to app color resources, then fixes
     * pixel sizes from dp and sp values, derives itemWidth from sWidth, and creates one paint per
     * element.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WeightWeekView);
        textColor = a.getColor(R.styleable.WeightWeekView_textColor, getResources().getColor(R.color.nor_cl_weight_stat_text));
        lineColor = a.getColor(R.styleable.WeightWeekView_lineColor, getResources().getColor(R.color.nor_cl_weight_stat_line));
        targetColor = a.getColor(R.styleable.WeightWeekView_targetColor, getResources().getColor(R.color.nor_cl_weight_stat_target));
        valueColor = a.getColor(R.styleable.WeightWeekView_valueColor, getResources().getColor(R.color.nor_cl_weight_stat_value));
        cableColor = a.getColor(R.styleable.WeightWeekView_cableColor, getResources().getColor(R.color.nor_cl_weight_stat_cable));
        emptyColor = a.getColor(R.styleable.WeightWeekView_emptyColor, getResources().getColor(R.color.nor_cl_weight_stat_empty));
        shadowColor1 = a.getColor(R.styleable.WeightWeekView_shadowColor1, getResources().getColor(R.color.nor_cl_weight_stat_shadow1));
        shadowColor2 = a.getColor(R.styleable.WeightWeekView_shadowColor2, getResources().getColor(R.color.nor_cl_weight_stat_shadow2));
        thumbBgColor = a.getColor(R.styleable.WeightWeekView_thumbBgColor, getResources().getColor(R.color.nor_cl_weight_stat_thumb_bg));
        pointColor = a.getColor(R.styleable.WeightWeekView_pointColor, getResources().getColor(R.color.nor_cl_weight_stat_point));
        a.recycle();

        this.leftWidth = ScreenUtil.dip2px(context, 0);
        this.topHeight = ScreenUtil.dip2px(context, 10);// 10
        this.bottomHeight = ScreenUtil.dip2px(context, 40);// 40
        this.leftPadding = ScreenUtil.dip2px(context, 6);
        this.sWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 78);
        this.itemWidth = (sWidth - leftWidth - leftPadding * 2) / 6;
        TypedValue typedValue = new TypedValue();
        getResources().getValue(R.dimen.weight_buoys_width, typedValue, true);
        // The callout width is stored as a float dimen resource in dp units and converted to
        // pixels here.
        this.buoysWidth = ScreenUtil.dip2px(context, typedValue.getFloat());

        this.textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        this.linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);

        this.targetPaint = new Paint();
        targetPaint.setAntiAlias(true);
        targetPaint.setColor(targetColor);
        targetPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        this.valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(valueColor);
        valuePaint.setStyle(Paint.Style.FILL);

        this.cablePaint = new Paint();
        cablePaint.setAntiAlias(true);
        cablePaint.setColor(cableColor);
        cablePaint.setStyle(Paint.Style.FILL);
        cablePaint.setStrokeWidth(ScreenUtil.dip2px(context, 1.5f));


        this.emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));

        this.shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);

        this.thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(thumbBgColor);
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1.3f));
        thumbBgPaint.setStyle(Paint.Style.FILL);

        this.pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(pointColor);
        pointPaint.setStyle(Paint.Style.FILL);
        runnable = new MyRunnable(WeightWeekView.this);
    }

    /**
     * Clears the highlight only when no hold is in progress, and always resets touchFlag. The drag
     * path clears touchFlag just before calling this, so a drag always removes the highlight.
     */
    private void dismissBuoys() {
        if (!touchFlag && buoysIndex != -1) {
            buoysIndex = -1;
            invalidate();
        }
        touchFlag = false;
    }

    /**
     * Fires 500 ms after ACTION_DOWN. If the finger is still down, it enters selection mode and
     * redraws so the point chosen on down appears.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.width = Math.max(sWidth, tWidth);
        this.height = MeasureSpec.getSize(heightMeasureSpec);
        this.itemHeight = (height - topHeight - bottomHeight) / (max - min);
        setMeasuredDimension((int) width, (int) height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        WeightStatics temp;
        // 1.绘制目标线
        if (target > min && target < max) {
            // The width is cut into 3 dp slices and only even slices are drawn, giving 3 dp dashes
            // with 3 dp gaps. Skipped when the target equals or falls outside the range.
            int repeatCount = (int) (width - leftWidth - leftPadding * 2) / ScreenUtil.dip2px(context, 3);// 目标线重复划线次数
            for (int i = 0; i < repeatCount; i++) {
                if (i % 2 == 0) {
                    canvas.drawLine(leftWidth + leftPadding + ScreenUtil.dip2px(context, 3) * i, topHeight + (max - target) * itemHeight, leftWidth + leftPadding + ScreenUtil.dip2px(context, 3) * (i + 1), topHeight + (max - target) * itemHeight, targetPaint);
                }
            }
        }
        if (weights != null && weights.size() > 0) {
            // 2.绘制底部X轴刻度
            Point lastPoint = null, point;
            int size = weights.size();
            Path path;
            for (int i = 0; i < size; i++) {
                path = new Path();
                temp = weights.get(i);
                long time = DateUtil.getDate(temp.getDate());
                String date = DateUtil.formatMd2(time);
                // The first label is left-aligned and the last is right-aligned to tWidth so
                // neither is clipped at the content edges; the others are centred under their
                // point.
                if (i == 0) {
                    canvas.drawText(date, leftWidth, height - bottomHeight + ScreenUtil.dip2px(context, 18), textPaint);
                } else if (i == size - 1) {
                    canvas.drawText(date, tWidth - textPaint.measureText(date), height - bottomHeight + ScreenUtil.dip2px(context, 18), textPaint);
                } else
                    canvas.drawText(date, leftWidth + leftPadding + i * itemWidth - textPaint.measureText(date) / 2, height - bottomHeight + ScreenUtil.dip2px(context, 18), textPaint);

                int year = DateUtil.getYear(time);
                int doy = DateUtil.getDayOfYear(time);
                // On the first day of a year, the year is added on a second row below that date.
                if (doy == 1) {
                    canvas.drawText("| " + year, leftWidth + leftPadding + i * itemWidth - textPaint.measureText("" + date) / 2, height - bottomHeight + ScreenUtil.dip2px(context, 33), textPaint);
                }
                float value = temp.getAvgWeight();

                // Out-of-range values are neither plotted nor connected, but lastPoint keeps the
                // previous plotted point, so the line bridges across them.
                if (value >= min && value <= max) {
                    point = getPoint(i, value);// 获取各个圆点坐标
                    // Each segment draws the connecting line, redraws the previous dot over the
                    // line's end, then fills the quadrilateral from both points down to the
                    // baseline at height - bottomHeight.
                    if (lastPoint != null) {
                        canvas.drawLine(point.x, point.y, lastPoint.x, lastPoint.y, cablePaint);// 绘制线
                        canvas.drawCircle(lastPoint.x, lastPoint.y, ScreenUtil.dip2px(context, 3.7f), valuePaint);// 画点
                        canvas.drawCircle(lastPoint.x, lastPoint.y, ScreenUtil.dip2px(context, 2.5f), pointPaint);// 画点

                        path.moveTo(lastPoint.x, lastPoint.y);// 得到坐标
                        path.lineTo(point.x, point.y);
                        path.lineTo(point.x, height - bottomHeight);
                        path.lineTo(lastPoint.x, height - bottomHeight);
                        path.lineTo(lastPoint.x, lastPoint.y);

                        // The gradient is vertical, from the top margin to the baseline, so every
                        // segment shares the same color scale.
                        shadowPaint.setShader(new LinearGradient(0, topHeight, 0, height - bottomHeight, shadowColor1, shadowColor2, Shader.TileMode.CLAMP));
                        canvas.drawPath(path, shadowPaint);
                    }
                    canvas.drawCircle(point.x, point.y, ScreenUtil.dip2px(context, 3.7f), valuePaint);// 画点
                    canvas.drawCircle(point.x, point.y, ScreenUtil.dip2px(context, 2.5f), pointPaint);// 画点
                    lastPoint = point;
                }
            }
            // 3.绘制浮标
            if (buoysIndex != -1) {
                float value = weights.get(buoysIndex).getAvgWeight();
                if (value >= min && value <= max) {
                    point = getPoint(buoysIndex, value);
                    // 画浮标线
                    canvas.drawLine(point.x, 0, point.x, height - bottomHeight, thumbBgPaint);
                    canvas.drawCircle(point.x, point.y, ScreenUtil.dip2px(context, 1), valuePaint);// 画中间点

                    int screenWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 38);
                    float bx = (leftWidth + leftPadding + buoysIndex * itemWidth - buoysWidth / 2 - getScrollX());
                    if (bx < ScreenUtil.dip2px(context, 30)) {
                        bx = ScreenUtil.dip2px(context, 30);
                    } else if (bx > screenWidth - buoysWidth) {
                        bx = screenWidth - buoysWidth;
                    }
                    if (listener != null) {
                        listener.onTouch(buoysIndex, value, bx);
                    }
                }
            } else {
                if (listener != null) {
                    listener.onTouch(-1, 0, 0f);
                }
            }
        } else {
            // 无数据
            String msg = context.getString(R.string.app_no_data);
            // Centred horizontally across the full content width and vertically within the plot
            // area.
            canvas.drawText(msg, (width / 2 - emptyPaint.measureText(msg) / 2), topHeight + (height - topHeight - bottomHeight) / 2, emptyPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Takes the gesture from the parent, clamps x to the plotted area, and remembers the start
        // point. If the nearest record has a positive weight, it becomes the pending highlight and
        // the 500 ms hold timer starts.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
            touchFlag = true;
            float x = event.getX();
            float y = event.getY();
            if (x < leftWidth + leftPadding) {
                x = leftWidth + leftPadding;
            } else if (x > width)
                x = width;
            this.firstPoint = new Point((int) x, (int) y);

            // Because x is clamped to at least leftWidth + leftPadding and scrollX is not
            // negative, the index is never below 0. Example: x 300, scrollX 482, leftPadding 18,
            // itemWidth 160.67 gives round(4.75) = 5.
            int index = Math.round((x + getScrollX() - leftWidth - leftPadding) / itemWidth);
            if (weights != null && weights.size() > 0 && index != buoysIndex && index < weights.size()) {
                WeightStatics weight = weights.get(index);
                if (weight != null) {
                    float d = weight.getAvgWeight();
                    if (d > 0) {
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
            } else if (x > width)
                x = width;
            int index = Math.round((getScrollX() + x - leftWidth - leftPadding) / itemWidth);
            // Crossing into another record's slot either moves the highlight (after a hold) or is
            // treated as a drag. Staying in the same slot only updates the reference point.
            if (index != buoysIndex) {// 是否移到了其他点
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    touchFlag = true;
                    if (weights != null && weights.size() > 0 && index < weights.size()) {
                        WeightStatics weight = weights.get(index);
                        if (weight != null) {
                            float d = weight.getAvgWeight();
                            if (d > 0) {
                                buoysIndex = index;
                                invalidate();
                            }
                        }
                    }
                } else {
                    if (firstPoint == null) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return super.onTouchEvent(event);
                    }
                    // A mostly vertical move returns the gesture to the parent so an enclosing
                    // vertical scroller can take it.
                    if (Math.abs(x - firstPoint.x) < Math.abs(y - firstPoint.y)) {
                        firstPoint.x = (int) x;
                        firstPoint.y = (int) y;
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return super.onTouchEvent(event);
                    }
                    // Scrolls horizontally by the finger's movement since the last event, clamped
                    // to the range [0, width - sWidth]. Example: width 1482, sWidth 1000, scrollX
                    // 450 and a 60 px delta are cut to 32.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    touchFlag = false;
                    dismissBuoys();
                    int dx = firstPoint.x - (int) x;
                    int maxScrollX = (int) (width - sWidth);
                    int maxScroll = getScrollX() + dx;
                    if (maxScroll > maxScrollX) {
                        dx = maxScrollX - getScrollX();
                    } else if (maxScroll < 0) {
                        dx = 0 - getScrollX();
                    }
                    scrollBy(dx, 0);
                    int scrollPos = Math.round((getScrollX() - leftWidth - leftPadding) / itemWidth);
                    if (scrollPos < 0)
                        scrollPos = 0;
                    if (weights != null) {
                        if (scrollPos > weights.size())scrollPos = weights.size();
                    } else {
                        // Without data, the reported index is capped at 12 here but at 7 in
                        // getScrollPos.
                        if (scrollPos > 12)
                            scrollPos = 12;
                    }
                    if (listener != null) {
                        listener.onScroll(scrollPos);
                    }
                    firstPoint.x = (int) x;
                    firstPoint.y = (int) y;
                }
            } else {
                getParent().requestDisallowInterceptTouchEvent(true);
                if (firstPoint != null) {
                    firstPoint.x = (int) x;
                    firstPoint.y = (int) y;
                }
            }
        } else {
            // Release, cancel or any other action ends both modes, cancels a pending hold and
            // clears the highlight.
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
        }
        // Every event is consumed, so later events of the gesture keep arriving at this view.
        return true;
    }

    /**
     * 获取圆点的坐标位置
     */
    private Point getPoint(int pos, float value) {
        // Converts a record index and weight to content pixels, truncated to int. A value equal to
        // max lands at topHeight, and one equal to min lands on the baseline at height -
        // bottomHeight.
        Point point = new Point();
        point.x = (int) (leftWidth + leftPadding + pos * itemWidth);
        point.y = (int) (topHeight + (max - value) * itemHeight);
        return point;
    }

}
