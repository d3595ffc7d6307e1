/*
 * Draws a horizontally scrollable chart of daily average weights as dots joined by lines over a
 * gradient fill, with a dashed target line, date labels under the axis and a "no data" text when
 * the list is empty. setData stores the list and value range, widens the content to fit the
 * entries and then scrolls to the right end. onMeasure fixes the size from the content width and
 * the height spec, and onDraw maps each index and weight to pixels through getPoint. Touch
 * handling has three outcomes: a 500 ms hold shows a marker that follows the finger, a horizontal
 * drag scrolls, and a vertical drag is handed to the parent. Both of the last two are reported
 * through TouchListener.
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

public class WeightMonthView extends View {

    private final Context context;

    private Paint textPaint;
    private Paint linePaint;
    private Paint targetPaint;
    private Paint valuePaint;
    private Paint cablePaint;
    private Paint emptyPaint;
    private Paint shadowPaint;
    private Paint thumbBgPaint;
    private Paint pointPaint;

    private int textColor;
    private int lineColor;
    private int targetColor;
    private int valueColor;
    private int cableColor;
    private int emptyColor;
    private int shadowColor1;
    private int shadowColor2;
    private int thumbBgColor;
    private int pointColor;

    private float width;
    private float height;

    /**
     * Width of the visible chart area: the screen width minus 78dp, so the content scrolls only
     * when it is wider than this.
     */
    private float sWidth;
    private float leftWidth;
    private float leftPadding;

    private float topHeight;
    private float bottomHeight;

    /**
     * Horizontal distance between two entries, sized so that 30 entries (29 gaps) fill sWidth;
     * e.g. with sWidth 846px and leftPadding 18px it is (846 - 36) / 29, about 27.9px.
     */
    private float itemWidth;
    private float itemHeight;//1kg

    /**
     * Width of the marker box shown to the listener, read from a dimen resource as a dp value;
     * used to centre and clamp the x passed to onTouch.
     */
    private float buoysWidth;

    /**
     * Weight range mapped to the plot height; entries outside [min, max] are not drawn, and the
     * target line is drawn only when the target lies strictly inside.
     */
    private float max = 75;
    private float min = 30;
    private float target = 50;

    /**
     * Number of entry slots that fit in one screen width; it sets itemWidth and caps getScrollPos
     * when there is no data.
     */
    private final int day = 30;
    private List<WeightStatics> weights;
    /**
     * Index of the entry under the touch marker, or -1 when no marker is shown.
     */
    private int buoysIndex = -1;

    /**
     * Full content width for the current data, set in setData; onMeasure and the last date label
     * rely on it.
     */
    private float tWidth;

    private TouchListener listener;

    public WeightMonthView(Context context) {
        this(context, null);
    }

    public WeightMonthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public WeightMonthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    /**
     * Converts the scroll offset into the index of the leftmost visible entry, the inverse of the
     * x formula in getPoint; e.g. scrollX 838 with leftPadding 18 and itemWidth 27.9 gives
     * round(29.4) = 29. The result is clamped to 0 and to the list size, or to day when there is
     * no list.
     */
    public int getScrollPos() {
        int pos = Math.round((getScrollX() - leftWidth - leftPadding) / itemWidth);
        if (pos < 0) {
            pos = 0;
        }
        if (weights != null) {
            if(pos > weights.size()) {
                pos = weights.size();
            }
        }else {
            if (pos > day) {
                pos = day;
            }
        }
        return pos;
    }

    public void setData(List<WeightStatics> data, float max, float min, float target, String custom) {
        this.weights = data;

        if (data != null && data.size() > 0) {
            // Content width is the padding plus one itemWidth per gap; 60 entries give 36 + 59 *
            // 27.9, about 1684px, so about 838px can be scrolled.
            tWidth = leftWidth + leftPadding * 2 + itemWidth * (data.size() - 1);

            float w = Math.max(sWidth, tWidth);
            // Width is updated here so that the delayed scroll below already uses the new content
            // width; onMeasure later derives the same value from tWidth.
            setMeasuredDimension((int) (width = w), (int) height);
        }

        this.max = max;
        this.min = min;

        // Pixels per weight unit; e.g. height 600, top 30 and bottom 120 with range 30 to 75 give
        // 450 / 45 = 10px. If height is still 0 before the first measure, onMeasure recomputes
        // this value.
        this.itemHeight = ((height - topHeight - bottomHeight) / (this.max - this.min));
        this.target = target;
        invalidate();

        // After 100 ms the chart scrolls to its right end so the latest days show, then reports
        // the scroll index. This runs even when data is null or empty; with null data the index
        // is only clamped at 0.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollTo((int) (width - sWidth), 0);

                // Same index formula as getScrollPos, evaluated after the jump to the right end.
                int pos = Math.round((getScrollX() - leftWidth - leftPadding) / itemWidth);
                if (pos < 0) {
                    pos = 0;
                } else if (weights != null && pos > weights.size()) {
                    pos = weights.size();
                }
                if (listener != null) {
                    listener.onScroll(pos);
                }
            }
        }, 100);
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
     * The two shadow colours are not held in a paint; onDraw builds a new gradient from them for
     * each filled segment, so invalidate alone applies the change.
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

    private void init(Context context, AttributeSet attrs) {

        // Colours are read by fixed positions in the WeightWeekView styleable, and each falls back
        // to a colour resource when the attribute is not set.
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

        ta.recycle();

        leftWidth = ScreenUtil.dip2px(context, 0);
        topHeight = ScreenUtil.dip2px(context, 10);
        bottomHeight = ScreenUtil.dip2px(context, 40);
        leftPadding = ScreenUtil.dip2px(context, 6);

        float screenWidth = ScreenUtil.getScreenWidth(context);
        // Both sWidth and itemWidth come from the screen width at construction time, not from the
        // measured view width.
        this.sWidth = screenWidth - ScreenUtil.dip2px(context, 78);
        this.itemWidth = (sWidth - leftWidth - leftPadding * 2) / (day - 1);

        TypedValue weight_buoys_width = new TypedValue();
        // The dimen is read as a raw float and converted from dp here, so the resource must hold a
        // plain number rather than a dp dimension.
        getResources().getValue(R.dimen.weight_buoys_width, weight_buoys_width, true);
        this.buoysWidth = ScreenUtil.dip2px(context, weight_buoys_width.getFloat());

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

        runnable = new MyRunnable(this);
    }

    /**
     * Posted after ACTION_DOWN to check 500 ms later whether the finger is still down. The weak
     * reference keeps a pending callback from holding the view alive, and the check is skipped if
     * the view has been collected.
     */
    private static class MyRunnable implements Runnable {

        private final WeakReference<WeightMonthView> reference;

        MyRunnable(WeightMonthView view) {
            reference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            WeightMonthView view = reference.get();
            if (view != null) {
                view.checkMove();
            }
        }
    }

    private Runnable runnable;
    /**
     * touchFlag is true while a finger is down and has not started scrolling; flag becomes true
     * once a hold has lasted 500 ms, and from then on ACTION_MOVE moves the marker instead of
     * scrolling.
     */
    private boolean touchFlag;
    private boolean flag;

    /**
     * 隐藏浮标（未处于触摸状态时）
     */
    private void dismissBuoys() {
        // A marker is cleared only when no touch is active. touchFlag is then reset so the next
        // call always clears it; the drag branch relies on this by clearing touchFlag first.
        if (!touchFlag) {
            if (buoysIndex != -1) {
                buoysIndex = -1;
                invalidate();
            }
        }
        touchFlag = false;
    }

    /**
     * 检测移动
     */
    private void checkMove() {
        // Only a touch still down when the delayed check fires turns on marker mode; invalidate
        // makes the marker index chosen on ACTION_DOWN appear.
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is ignored: the view is always as wide as the content, and at least the
        // visible width, so it can be scrolled inside itself.
        width = Math.max(sWidth, tWidth);
        height = MeasureSpec.getSize(heightMeasureSpec);

        // Recomputed here because the height is known only now; setData may have run before the
        // first measure.
        this.itemHeight = ((height - topHeight - bottomHeight) / (this.max - this.min));

        setMeasuredDimension((int) width, (int) height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The dashed line spans the whole content width in 3dp pieces, and only even pieces are
        // drawn, giving 3dp dashes with 3dp gaps.
        if (target > min && target < max) {
            //画目标线
            int w = (int) (width - leftWidth - leftPadding * 2);
            int n = w / ScreenUtil.dip2px(context, 3);
            for (int i = 0; i < n; i++) {
                if (i % 2 == 0) {
                    canvas.drawLine(leftWidth + leftPadding + ScreenUtil.dip2px(context, 3) * i,
                            topHeight + itemHeight * (max - target),
                            leftWidth + leftPadding + ScreenUtil.dip2px(context, 3) * (i + 1),
                            topHeight + itemHeight * (max - target),
                            targetPaint);
                }
            }
        }

        //画数据
        if (weights != null && weights.size() > 0) {
            int size = weights.size();
            Point lastPoint = null;
            for (int i = 0; i < size; i++) {
                Path path = new Path();
                WeightStatics statics = weights.get(i);
                long date = DateUtil.getDate(statics.getDate());
                String md = DateUtil.formatMd2(date);
                // Date labels: the first one starts at the left edge and the last one ends at
                // tWidth. Between them, every 7th index is centred under its entry.
                if (i == 0) {
                    canvas.drawText(md, leftWidth, height - bottomHeight + ScreenUtil.dip2px(context, 18), textPaint);
                } else if (i == size - 1) {
                    canvas.drawText(md, tWidth - textPaint.measureText(md), height - bottomHeight + ScreenUtil.dip2px(context, 18), textPaint);
                } else {
                    if (i % 7 == 0) {
                        // A middle label is skipped when it is within 5 entries of the last index,
                        // so it does not overlap the right-aligned last label.
                        if (i + 5 < size - 1) {
                            canvas.drawText(md, leftWidth + leftPadding + i * itemWidth - textPaint.measureText(md) / 2,
                                    height - bottomHeight + ScreenUtil.dip2px(context, 18), textPaint);
                        }
                    }
                }

                int year = DateUtil.getYear(date);
                int dayOfYear = DateUtil.getDayOfYear(date);
                // On the first day of a year, the year is written on a second row 33dp below the
                // axis, prefixed with a bar.
                if (dayOfYear == 1) {
                    String string = year + "";
                    canvas.drawText("| " + string, leftWidth + leftPadding + i * itemWidth - textPaint.measureText(md+"") / 2,
                            height - bottomHeight + ScreenUtil.dip2px(context, 33), textPaint);
                }

                float avgWeight = statics.getAvgWeight();
                // Entries outside the range are skipped, but lastPoint is kept, so the line joins
                // the nearest drawn entries across the gap.
                if (avgWeight >= min && avgWeight <= max) {
                    Point thisPoint = getPoint(i, avgWeight);

                    if (lastPoint != null) {
                        // The line is drawn before the dots of the previous point are redrawn, so
                        // the segment ends under the dot instead of across it.
                        canvas.drawLine(thisPoint.x, thisPoint.y, lastPoint.x, lastPoint.y, cablePaint);

                        canvas.drawCircle(lastPoint.x, lastPoint.y, ScreenUtil.dip2px(context, 3.7f), valuePaint);
                        canvas.drawCircle(lastPoint.x, lastPoint.y, ScreenUtil.dip2px(context, 2.5f), pointPaint);

                        //path
                        path.moveTo(lastPoint.x, lastPoint.y);
                        path.lineTo(thisPoint.x, thisPoint.y);
                        path.lineTo(thisPoint.x, height - bottomHeight);
                        path.lineTo(lastPoint.x, height - bottomHeight);
                        path.lineTo(lastPoint.x, lastPoint.y);

                        // The gradient runs from topHeight to the baseline in canvas coordinates,
                        // so every strip takes its colours from the same vertical scale and
                        // adjacent strips match.
                        LinearGradient shader = new LinearGradient(0, topHeight, 0, height - bottomHeight, shadowColor1, shadowColor2, Shader.TileMode.CLAMP);
                        shadowPaint.setShader(shader);

                        canvas.drawPath(path, shadowPaint);

                    }

                    lastPoint = thisPoint;

                    canvas.drawCircle(thisPoint.x, thisPoint.y, ScreenUtil.dip2px(context, 3.7f), valuePaint);
                    canvas.drawCircle(thisPoint.x, thisPoint.y, ScreenUtil.dip2px(context, 2.5f), pointPaint);

                }
            }

            // The marker is drawn only if its entry is inside the value range; otherwise nothing
            // is drawn and the listener is not called.
            if (buoysIndex != -1) {
                WeightStatics statics = weights.get(buoysIndex);
                float avgWeight = statics.getAvgWeight();
                if (avgWeight >= min && avgWeight <= max) {
                    Point point = getPoint(buoysIndex, avgWeight);

                    canvas.drawLine(point.x, 0, point.x, height - bottomHeight, thumbBgPaint);
                    canvas.drawCircle(point.x, point.y, ScreenUtil.dip2px(context, 1), valuePaint);

                    // l is the left edge of a buoysWidth box centred on the entry, in on-screen
                    // coordinates (the scroll offset is removed). It is clamped to start no
                    // earlier than 30dp and to end no later than the screen width minus 38dp.
                    int sw = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 38);
                    float l = leftWidth + leftPadding + buoysIndex * itemWidth - buoysWidth / 2 - getScrollX();
                    if (l < ScreenUtil.dip2px(context, 30)) {
                        l = ScreenUtil.dip2px(context, 30);
                    } else if (l > sw - buoysWidth) {
                        l = sw - buoysWidth;
                    }

                    if (listener != null) {
                        listener.onTouch(buoysIndex, avgWeight, l);
                    }
                }
            } else {
                if (listener != null) {
                    // Called on every draw without a marker, so the listener can hide its display
                    // with index -1.
                    listener.onTouch(-1, 0, 0);
                }
            }
        } else {
            String tip = context.getString(R.string.app_no_data);
            // The text is centred on the full content width and vertically within the plot area.
            float xPos = width / 2 - emptyPaint.measureText(tip) / 2;
            float yPos = topHeight + (height - topHeight - bottomHeight) / 2f;
            canvas.drawText(tip, xPos, yPos, emptyPaint);
        }
    }

    private Point firstPoint;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The parent is kept from intercepting at first, so this view can decide on the
                // gesture on the next move.
                getParent().requestDisallowInterceptTouchEvent(true);
                touchFlag = true;
                float x = event.getX();
                float y = event.getY();
                if (x < leftWidth + leftPadding) {
                    x = leftWidth + leftPadding;
                } else if (x > width) {
                    x = width;
                }
                this.firstPoint = new Point((int) x, (int) y);

                // The touch x is converted to content coordinates by adding the scroll offset,
                // then rounded to the nearest entry: the inverse of getPoint.
                int pos = Math.round((x + getScrollX() - leftWidth - leftPadding) / itemWidth);

                if (weights != null && weights.size() > 0) {
                    // Only entries with a positive weight can get a marker. The marker index is
                    // set now but is shown only when the delayed check finds the finger still
                    // down.
                    if (pos != buoysIndex && pos < weights.size()) {
                        WeightStatics statics = weights.get(pos);
                        if (statics != null && statics.getAvgWeight() > 0) {
                            buoysIndex = pos;
                            postDelayed(runnable, 500);
                        }
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                float x = event.getX();
                float y = event.getY();
                if (x < leftWidth + leftPadding) {
                    x = leftWidth + leftPadding;
                } else if (x > width) {
                    x = width;
                }
                int pos = Math.round((x + getScrollX() - leftWidth - leftPadding) / itemWidth);
                // While the finger stays over the current marker index, the gesture is not
                // classified and the parent stays blocked.
                if (pos != buoysIndex) {
                    // Once in marker mode, the marker follows the finger and skips entries that
                    // are null or have no positive weight.
                    if (flag) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        touchFlag = true;
                        if (weights != null && weights.size() > 0) {
                            if (pos < weights.size()) {
                                WeightStatics statics = weights.get(pos);
                                if (statics != null && statics.getAvgWeight() > 0) {
                                    buoysIndex = pos;
                                    invalidate();
                                }
                            }
                        }
                        return true;
                    } else {
                        if (firstPoint == null) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                            return super.onTouchEvent(event);
                        } else {
                            // The move is compared with the last recorded point. A larger vertical
                            // move releases the parent and returns to the default handling;
                            // otherwise the view scrolls.
                            float xt = Math.abs(x - firstPoint.x);
                            float yt = Math.abs(y - firstPoint.y);
                            //判断移动方向
                            if (xt < yt) {
                                firstPoint.x = (int) x;
                                firstPoint.y = (int) y;
                                getParent().requestDisallowInterceptTouchEvent(false);
                                return super.onTouchEvent(event);
                            } else {
                                getParent().requestDisallowInterceptTouchEvent(true);
                                touchFlag = false;
                                dismissBuoys();
                                int dX = firstPoint.x - (int) x;

                                // Scrolling is clamped to [0, width - sWidth]; e.g. scrollX 800,
                                // maxX 838 and dX 60 give dX = 38.
                                int maxX = (int) (width - sWidth);

                                int scrollX = getScrollX();
                                if (scrollX + dX > maxX) {
                                    dX = maxX - scrollX;
                                } else if (scrollX + dX < 0) {
                                    dX = -scrollX;
                                }
                                scrollBy(dX, 0);

                                // The new scroll index uses the same formula as getScrollPos, but
                                // with no data it is capped at 12 instead of day.
                                pos = Math.round((getScrollX() - leftWidth - leftPadding) / itemWidth);
                                if (pos < 0) {
                                    pos = 0;
                                }
                                if (weights != null) {
                                    if (pos > weights.size()) {
                                        pos = weights.size();
                                    }
                                }else {
                                    if (pos > 12) {
                                        pos = 12;
                                    }
                                }

                                if (listener != null) {
                                    listener.onScroll(pos);
                                }
                                // The reference point moves with each scroll step, so dX is the
                                // distance moved since the previous event, not since the touch
                                // began.
                                this.firstPoint.x = (int) x;
                                this.firstPoint.y = (int) y;
                                return true;
                            }
                        }
                    }
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (firstPoint != null) {
                        firstPoint.x = (int) x;
                        firstPoint.y = (int) y;
                    }
                    return true;
                }
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            default: {
                // Up, cancel and all other actions end the gesture. The pending hold check is
                // removed so a short tap never enters marker mode, and any marker is cleared.
                flag = false;
                touchFlag = false;
                removeCallbacks(runnable);
                dismissBuoys();
                return true;
            }
        }
    }

    private Point getPoint(int pos, float avgWeight) {
        Point point = new Point();
        // x is the entry index times itemWidth after the left padding; y measures down from
        // topHeight by the distance below max, e.g. 60 with max 75 and 10px per unit gives 30 +
        // 150 = 180.
        point.x = (int) (leftWidth + leftPadding + pos * itemWidth);
        point.y = (int) (topHeight + itemHeight * (max - avgWeight));
        return point;
    }

    /**
     * Receives the scroll index after setData and after each drag step, and the marker state on
     * each draw that has data.
     */
    public interface TouchListener {
        void onScroll(int pos);

        /**
         * x is the clamped left edge of the marker box relative to the visible area; -1, 0, 0
         * means no marker.
         */
        void onTouch(int pos, float avg, float x);
    }
}
