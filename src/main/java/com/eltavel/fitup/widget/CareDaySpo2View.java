/*
 * Draws a one-day blood oxygen chart: each record's 10-minute slot of the day sets x, and its
 * average value sets y on a scale that gives 90–100 three times the room per point that 70–90
 * gets. Valid records are joined into smoothed segments that break at gaps of an hour or more.
 * Multi-point segments get a vertical gradient shadow, single-point ones a dot, and apnea dots are
 * drawn on top. onMeasure sizes the slot and row units that getPoint and onDraw share, and setData
 * swaps the list and axis length. Holding a finger down for 500 ms, via MyRunnable and checkMove,
 * lets the user drag a buoy that shows the slot's time range and value, and onDraw reports that
 * selection to Spo2TouchListener on every redraw.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.eltavel.fitup.R;
import com.eltavel.fitup.health.model.Spo2StatisticsBean;
import com.eltavel.fitup.utils.DateUtil;
import com.eltavel.fitup.utils.ScreenUtil;
import com.eltavel.fitup.utils.TypeFaceUtil;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

public class CareDaySpo2View extends View {
    private final Context context;
    /**
     * Records are read in list order, and only the first 42 (or 144 when fullHour) are drawn; null
     * or empty shows the centered empty text instead of a chart.
     */
    private List<Spo2StatisticsBean> spo2s;

    private int textColor;
    private int emptyColor;
    private int lineColor;
    private int spo2Color;
    private int apneaColor;
    private int shadowColor1;
    private int shadowColor2;
    private int avgColor;
    private int avgBgColor;
    private int thumbColor;
    private int thumbBgColor;

    private Paint textPaint;
    private Paint emptyPaint;
    private Paint linePaint;
    private Paint spo2Paint;
    private Paint apneaPaint;
    private Paint shadowPaint;
    private Paint thumbPaint;
    private Paint thumbBgPaint;
    private Paint pointPaint;

    /**
     * Horizontal inset on both sides of the plot: after the left label column, and before the
     * right edge.
     */
    private float touchPadding;
    /**
     * Gap between the buoy strip and the 100 line, which is the top of the plot.
     */
    private float topHeight;
    /**
     * Strip under the plot's baseline (the 70 line) where hour labels and end dots go.
     */
    private float bottomTextHeight;
    /**
     * Buoy box size; the height also reserves the strip above the plot where the box is drawn.
     */
    private float buoysWidth;
    private float buoysHeight;
    /**
     * Column at the left holding the right-aligned 100/98/90/70 labels.
     */
    private float leftTextWidth;

    private float width, height;
    /**
     * Pixels per 10-minute slot and per vertical row; the plot height is split into 50 rows so
     * that 100→row 0, 90→row 30 and 70→row 50.
     */
    private float eachWidth, eachHeight;

    /**
     * True for a 24-hour axis of 144 slots with labels every 4 hours; false for a 42-slot axis
     * with hourly labels.
     */
    private boolean fullHour;

    /**
     * Slot under the finger, or -1 when no buoy should show; onTouchEvent clamps it to the axis
     * range.
     */
    private int touchPos = -1;
    /**
     * Index in spo2s of the valid record whose slot equals touchPos; onDraw looks it up again on
     * every draw.
     */
    private int touchIndex = -1;
    // Set while the finger is down; flag becomes true once the press has lasted long enough to drag the buoy
    private boolean touchFlag;
    private boolean flag;
    /**
     * One instance, posted 500 ms after a press lands on a new slot and removed when the gesture
     * ends.
     */
    private MyRunnable runnable;
    /**
     * Shadow outline of the segment being built; onDraw replaces it at each segment start and
     * fills it when the segment closes.
     */
    private Path bgPath;

    private Spo2TouchListener listener;

    public CareDaySpo2View(Context context) {
        this(context, null);
    }

    public CareDaySpo2View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CareDaySpo2View(Context context, AttributeSet attrs, int defStyleAttr) {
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

    /**
     * No paint is updated here because onDraw builds a new gradient shader from both shadow colors
     * on every draw.
     */
    public void setShadowColor1(int shadowColor1) {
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
        thumbPaint.setColor(thumbColor);
        invalidate();
    }

    public void setThumbBgColor(int thumbBgColor) {
        this.thumbBgColor = thumbBgColor;
        thumbBgPaint.setColor(thumbBgColor);
        invalidate();
    }

    /**
     * Clears any selection, because slot positions change with the new data and axis length.
     */
    public void setData(List<Spo2StatisticsBean> spo2s, @SuppressWarnings("unused") int avgSpo2, boolean fullHour) {
        this.spo2s = spo2s;
        this.fullHour = fullHour;
        // Slot width depends on the axis length, so it is recomputed here; before the first
        // measure width is 0, and onMeasure recomputes it anyway.
        eachWidth = (width - leftTextWidth - touchPadding * 2) / (fullHour ? 143 : 41);
        touchPos = -1;
        touchIndex = -1;
        invalidate();
    }

    public void setListener(Spo2TouchListener listener) {
        this.listener = listener;
    }

    /**
     * Hides the buoy; the next onDraw then reports -1 to the listener.
     */
    private void dismissBuoys() {
        touchPos = -1;
        touchIndex = -1;
        invalidate();
    }

    /**
     * Runs 500 ms after a press; if the finger is still down, it arms dragging and redraws so the
     * buoy appears at touchPos.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    /**
     * Reads colors, converts the fixed dp/sp sizes to pixels once and builds the paints onDraw
     * reuses; nothing here depends on the view size.
     */
    private void init(Context context, AttributeSet attrs) {
        // Each color is read by its index in the CareDaySpo2View styleable array, with a color
        // resource as the fallback.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CareDaySpo2View);
        textColor = typedArray.getColor(10, getResources().getColor(R.color.nor_cl_spo2_day_text));
        emptyColor = typedArray.getColor(5, getResources().getColor(R.color.nor_cl_spo2_day_empty));
        lineColor = typedArray.getColor(6, getResources().getColor(R.color.nor_cl_spo2_day_line));
        spo2Color = typedArray.getColor(9, getResources().getColor(R.color.nor_cl_spo2_day_spo2));
        apneaColor = typedArray.getColor(0, getResources().getColor(R.color.nor_cl_spo2_day_apnea));
        shadowColor1 = typedArray.getColor(7, getResources().getColor(R.color.nor_cl_spo2_day_shadow1));
        shadowColor2 = typedArray.getColor(8, getResources().getColor(R.color.nor_cl_spo2_day_shadow2));
        avgColor = typedArray.getColor(1, getResources().getColor(R.color.nor_cl_spo2_day_avg));
        avgBgColor = typedArray.getColor(2, getResources().getColor(R.color.nor_cl_spo2_day_avg_bg));
        thumbColor = typedArray.getColor(11, getResources().getColor(R.color.nor_cl_spo2_day_thumb));
        thumbBgColor = typedArray.getColor(12, getResources().getColor(R.color.nor_cl_spo2_day_thumb_bg));
        typedArray.recycle();

        // Layout insets in dp: the 5 dp padding on each side, the 30 dp label column, the 5 dp top
        // gap and the 20 dp bottom strip.
        touchPadding = ScreenUtil.dip2px(context, 5);
        leftTextWidth = ScreenUtil.dip2px(context, 30);
        topHeight = ScreenUtil.dip2px(context, 5);
        bottomTextHeight = ScreenUtil.dip2px(context, 20);


        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));


        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        TypedValue typedValue = new TypedValue();
        // The divider thickness comes from a dimen resource read as a raw float, then converted
        // from dp.
        getResources().getValue(R.dimen.height_driver, typedValue, true);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, typedValue.getFloat()));

        spo2Paint = new Paint();
        spo2Paint.setAntiAlias(true);
        spo2Paint.setStyle(Paint.Style.STROKE);
        spo2Paint.setColor(spo2Color);
        spo2Paint.setStrokeWidth(ScreenUtil.dip2px(context, 2f));

        apneaPaint = new Paint();
        apneaPaint.setAntiAlias(true);
        apneaPaint.setStyle(Paint.Style.FILL);
        apneaPaint.setColor(apneaColor);

        Paint avgPaint = new Paint();
        avgPaint.setAntiAlias(true);
        avgPaint.setColor(avgBgColor);
        avgPaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        avgPaint.setStyle(Paint.Style.FILL);
        avgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1f));

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(thumbColor);
        thumbPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1f));
        thumbPaint.setStyle(Paint.Style.FILL);

        thumbBgPaint = new Paint();
        thumbBgPaint.setAntiAlias(true);
        thumbBgPaint.setColor(thumbBgColor);
        thumbBgPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1f));
        thumbBgPaint.setStyle(Paint.Style.FILL);

        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);

        TypedValue typedValueBuoysWidth = new TypedValue();
        getResources().getValue(R.dimen.hr_day_buoys_width, typedValueBuoysWidth, true);
        // The buoy width comes from a dimen resource read as a raw float and converted from dp;
        // the height is a fixed 34 dp.
        buoysWidth = ScreenUtil.dip2px(context, typedValueBuoysWidth.getFloat());
        buoysHeight = ScreenUtil.dip2px(context, 34);
        runnable = new MyRunnable(this);
    }

    /**
     * Takes the spec sizes as they are, whatever the mode, then derives the slot and row units
     * from the plot area.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);
        // The plot's inner width is split into 143 or 41 intervals so that the first slot sits on
        // the left inset and the last slot on the right one.
        eachWidth = (width - leftTextWidth - touchPadding * 2) / (fullHour ? 143 : 41);
        // The plot height excludes the buoy strip, top gap and bottom strip; 50 rows span 100 down
        // to 70.
        eachHeight = (height - buoysHeight - topHeight - bottomTextHeight) / 50f;
    }

    /**
     * Draws in layers: axis labels and lines, then segment shadows, the line, apnea dots, and
     * finally the buoy, so later items cover earlier ones.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reapplied on each draw because the text paint is shared by labels and the axis end dots.
        textPaint.setColor(textColor);
        // Labels sit at rows 0, 6, 30 and 50, the same rows getPoint gives for 100, 98, 90 and 70;
        // each is right-aligned 5.7 dp left of the plot, with a 4 dp baseline shift.
        canvas.drawText("100",
                leftTextWidth - textPaint.measureText("100") - ScreenUtil.dip2px(context, 5.7f),
                buoysHeight + topHeight + ScreenUtil.dip2px(context, 4),
                textPaint);
        canvas.drawText("98",
                leftTextWidth - textPaint.measureText("98") - ScreenUtil.dip2px(context, 5.7f),
                buoysHeight + topHeight + eachHeight * 6 + ScreenUtil.dip2px(context, 4),
                textPaint);
        canvas.drawText("90",
                leftTextWidth - textPaint.measureText("90") - ScreenUtil.dip2px(context, 5.7f),
                buoysHeight + topHeight + eachHeight * 30 + ScreenUtil.dip2px(context, 4),
                textPaint);
        canvas.drawText("70",
                leftTextWidth - textPaint.measureText("70") - ScreenUtil.dip2px(context, 5.7f),
                height - bottomTextHeight + ScreenUtil.dip2px(context, 4),
                textPaint);
        // Top (100) and bottom (70) guide lines, drawn across the inset plot width.
        canvas.drawLine(leftTextWidth + touchPadding, buoysHeight + topHeight, width - touchPadding, buoysHeight + topHeight, linePaint);
        canvas.drawLine(leftTextWidth + touchPadding, height - bottomTextHeight, width - touchPadding, height - bottomTextHeight, linePaint);
        // Rebuilt each draw so it spans the current plot height, from shadowColor1 at the top to
        // shadowColor2 at the baseline.
        shadowPaint.setShader(new LinearGradient(0, buoysHeight + topHeight, 0, height - bottomTextHeight,
                shadowColor1, shadowColor2, Shader.TileMode.CLAMP));

        // Hour marks: 8 for the 42-slot axis (hours 0–7) and 24 for the full day.
        int max = 8;
        if (fullHour) {
            max = 24;
        }

        // The first and last marks are small dots at the plot edges; hour i is placed at slot 6*i.
        // On the full-day axis only 04:00, 08:00, 12:00, 16:00 and 20:00 get text.
        for (int i = 0; i < max; i++) {
            if (i == 0) {
                canvas.drawCircle(leftTextWidth + touchPadding + ScreenUtil.dip2px(context, 1.5f),
                        height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 4),
                        ScreenUtil.dip2px(context, 1.5f), textPaint);
            } else if (i == max - 1) {
                canvas.drawCircle(width - touchPadding - ScreenUtil.dip2px(context, 1.5f),
                        height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 4),
                        ScreenUtil.dip2px(context, 1.5f), textPaint);
            } else if (fullHour) {
                if (i % 4 == 0) {
                    // Zero-pads single-digit hours, e.g. 4 → "04:00".
                    String text = i < 10 ? "0" + i + ":00" : i + ":00";
                    canvas.drawText(text,
                            leftTextWidth + touchPadding + (eachWidth * 6 * i) - textPaint.measureText(text) / 2,
                            height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 8),
                            textPaint);
                }
            } else {
                String text = i < 10 ? "0" + i + ":00" : i + ":00";
                canvas.drawText(text,
                        leftTextWidth + touchPadding + (eachWidth * 6 * i) - textPaint.measureText(text) / 2,
                        height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 8),
                        textPaint);
            }
        }

        if (spo2s != null && spo2s.size() > 0) {
            // Caps the records drawn to one per slot of the axis: 42 or 144.
            int maxSize = 42;
            if (fullHour) {
                maxSize = 144;
            }
            int end = 0;
            if (spo2s.size() > maxSize) {
                end = maxSize;
            } else {
                end = spo2s.size();
            }
            // min/minIndex hold the first slot and list index of the open segment; all are -1
            // between segments.
            int min = -1;
            // time slot of the latest valid point in the current segment
            int start = -1;
            int minIndex = -1;
            Path path = new Path();
            // beforeX/Y is the previous point of the segment and beforePrevX/Y the one before it;
            // NaN marks a fresh segment that still needs seeding.
            boolean isFirst = true;
            float beforeX = Float.NaN;
            float beforeY = Float.NaN;
            float beforePrevX = Float.NaN;
            float beforePrevY = Float.NaN;
            // Cleared before the scan so a stale index from an earlier draw or data set is never
            // used.
            touchIndex = -1;
            for (int i = 0; i < end; i++) {
                Spo2StatisticsBean spo2Statistics = spo2s.get(i);
                // Records with a non-positive value get no point and no selection, but they can
                // still be used as neighbors for curve tangents and gap checks, and still get
                // apnea dots.
                if (spo2Statistics.getAvgSpo2() > 0) {
                    Date date = new Date();
                    date.setTime(spo2Statistics.getTime());
                    // Slot of the day in local time, e.g. 14:35 → 14*6 + 35/10 = 87.
                    int time = date.getHours() * 6 + date.getMinutes() / 10;
                    start = time;

                    // If several valid records share a slot, the last one becomes the selection.
                    if (time == touchPos) {
                        touchIndex = i;
                    }

                    Point point = getPoint(spo2Statistics.getAvgSpo2(), time);
                    float x = point.x;
                    float y = point.y;
                    // The first valid point of a segment records where its shadow starts.
                    if (min == -1) {
                        min = time;
                        minIndex = i;
                    }


                    // Seeds the previous point from the record just before this one (whatever its
                    // value), or from this point at index 0; for the segment's second point this
                    // seed anchors the incoming tangent.
                    if (Float.isNaN(beforeX)) {
                        if (i > 0) {
                            Spo2StatisticsBean spo2Statistics1 = spo2s.get(i - 1);
                            Date date1 = new Date();
                            date1.setTime(spo2Statistics1.getTime());
                            int time1 = date1.getHours() * 6 + date1.getMinutes() / 10;
                            Point point1 = getPoint(spo2Statistics1.getAvgSpo2(), time1);
                            beforeX = point1.x;
                            beforeY = point1.y;
                        } else {
                            beforeX = x;
                            beforeY = y;
                        }
                    }
                    if (Float.isNaN(beforePrevX)) {
                        if (i > 1) {
                            Spo2StatisticsBean spo2Statistics2 = spo2s.get(i - 2);
                            Date date2 = new Date();
                            date2.setTime(spo2Statistics2.getTime());
                            int time2 = date2.getHours() * 6 + date2.getMinutes() / 10;
                            Point point2 = getPoint(spo2Statistics2.getAvgSpo2(), time2);
                            beforePrevX = point2.x;
                            beforePrevY = point2.y;
                        } else {
                            beforePrevX = beforeX;
                            beforePrevY = beforeY;
                        }
                    }
                    int next;
                    float nextX, nextY;
                    // The following record is read whatever its value; for the last record, next
                    // equals time, so the gap test never breaks there.
                    if (i < end - 1) {
                        Spo2StatisticsBean spo2Statistics3 = spo2s.get(i + 1);
                        Date date3 = new Date();
                        date3.setTime(spo2Statistics3.getTime());
                        next = date3.getHours() * 6 + date3.getMinutes() / 10;
                        Point point3 = getPoint(spo2Statistics3.getAvgSpo2(), next);

                        nextX = point3.x;
                        nextY = point3.y;
                    } else {
                        next = time;
                        nextX = x;
                        nextY = y;
                    }

                    // A new segment starts a new subpath, so one path can hold every segment's
                    // line; the shadow path runs 1 dp below the line.
                    if (isFirst) {
                        bgPath = new Path();
                        path.moveTo(x, y);
                        bgPath.moveTo(x, y + ScreenUtil.dip2px(context, 1));
                    } else {

                        // Catmull-Rom style tangents: the previous point's tangent runs from the
                        // point before it to this one, and this point's tangent runs from the
                        // previous point to the next.
                        float preDisX = x - beforePrevX;
                        float preDisY = y - beforePrevY;
                        float nextDisX = nextX - beforeX;
                        float nextDisY = nextY - beforeY;

                        // Only positive differences are capped, at 2 slots and 5 rows. With
                        // eachWidth 4 px, a 12 px difference is capped to 8 px, giving a control
                        // offset of 8 * 0.2 = 1.6 px.
                        if (preDisX > eachWidth * 2) {
                            preDisX = eachWidth * 2;
                        }
                        if (nextDisX > eachWidth * 2) {
                            nextDisX = eachWidth * 2;
                        }
                        if (preDisY > eachHeight * 5) {
                            preDisY = eachHeight * 5;
                        }
                        if (nextDisY > eachHeight * 5) {
                            nextDisY = eachHeight * 5;
                        }
                        // Control points sit 20% of the tangent from each end, which keeps the
                        // curve close to the straight chord.
                        float controlBeforeX = beforeX + preDisX * 0.2f;
                        float controlBeforeY = beforeY + preDisY * 0.2f;
                        float controlNextX = x - nextDisX * 0.2f;
                        float controlNextY = y - nextDisY * 0.2f;
                        path.cubicTo(controlBeforeX,
                                controlBeforeY, controlNextX,
                                controlNextY, x, y);

                        bgPath.cubicTo(controlBeforeX,
                                controlBeforeY + ScreenUtil.dip2px(context, 1),
                                controlNextX,
                                controlNextY + ScreenUtil.dip2px(context, 1),
                                x, y + ScreenUtil.dip2px(context, 1));
                    }
                    // A gap of an hour or more ends the current segment
                    if (next - time >= 6) {
                        // Closes the segment because the next record's slot is 6 or more slots (an
                        // hour or more) later, e.g. slot 65 then 71.
                        if (min != -1 && time != -1 && minIndex != -1) {
                            // A segment whose first slot equals its last has no area, so a 1 dp
                            // dot is stroked instead of a shadow.
                            if (min == time) {
                                //Draw a circle
                                Spo2StatisticsBean spo2Statistics3 = spo2s.get(minIndex);
                                Point point3 = getPoint(spo2Statistics3.getAvgSpo2(), min);
                                canvas.drawCircle(point3.x, point3.y,
                                        ScreenUtil.dip2px(context, 1), spo2Paint);
                            } else {
                                // Closes the shadow by going down to the baseline under the last
                                // point, across to the baseline under the first point, then up to
                                // the first point's y.
                                bgPath.lineTo(leftTextWidth + touchPadding + (eachWidth * time), height - bottomTextHeight);
                                bgPath.lineTo(leftTextWidth + touchPadding + (eachWidth * min), height - bottomTextHeight);

                                int lastY;
                                //Beginning point
                                Spo2StatisticsBean spo2StatisticsPre = spo2s.get(minIndex);
                                int avgSpo2 = spo2StatisticsPre.getAvgSpo2();
                                // Same value-to-row mapping as getPoint, truncated to whole
                                // pixels, so the shadow closes on its starting point.
                                if (avgSpo2 < 70) {
                                    lastY = (int) (buoysHeight + topHeight + eachHeight * 50);
                                } else if (avgSpo2 <= 100) {
                                    if (avgSpo2 >= 90) {
                                        lastY = (int) (buoysHeight + topHeight + eachHeight * (100 - avgSpo2) * 3);
                                    } else {
                                        lastY = (int) (buoysHeight + topHeight + eachHeight * (120 - avgSpo2));
                                    }
                                } else {
                                    lastY = (int) (buoysHeight + topHeight);
                                }

                                bgPath.lineTo(leftTextWidth + touchPadding + (eachWidth * min), lastY + ScreenUtil.dip2px(context, 1));
                                bgPath.close();
                                canvas.drawPath(bgPath, shadowPaint);
                            }
                        }
                        // Resets everything so the next valid record starts a new segment.
                        min = -1;
                        start = -1;
                        minIndex = -1;
                        isFirst = true;
                        beforeX = Float.NaN;
                        beforeY = Float.NaN;
                        beforePrevX = Float.NaN;
                        beforePrevY = Float.NaN;
                    } else {
                        // Shifts the history window so the next cubic sees this point as previous
                        // and the old previous as the one before it.
                        isFirst = false;
                        beforePrevX = beforeX;
                        beforePrevY = beforeY;
                        beforeX = x;
                        beforeY = y;
                    }
                }
            }
            // Draws the segment still open after the loop; the line path for every segment is
            // stroked once below, after all shadows, so shadows never cover the line.
            if (!isFirst) {
                // The last segment is still open when it ended without an hour gap, for example
                // when the last valid record is the final one drawn; it is closed the same way.
                if (min != -1 && start != -1 && minIndex != -1) {
                    if (min == start) {
                        //Draw a circle
                        Spo2StatisticsBean spo2StatisticsPre = spo2s.get(minIndex);
                        Point point = getPoint(spo2StatisticsPre.getAvgSpo2(), min);
                        canvas.drawCircle(point.x, point.y,
                                ScreenUtil.dip2px(context, 1), spo2Paint);
                    } else {
                        bgPath.lineTo(leftTextWidth + touchPadding + (eachWidth * start), height - bottomTextHeight);
                        bgPath.lineTo(leftTextWidth + touchPadding + (eachWidth * min), height - bottomTextHeight);
                        int lastY;
                        //Beginning point
                        Spo2StatisticsBean spo2StatisticsPre = spo2s.get(minIndex);
                        int avgSpo2 = spo2StatisticsPre.getAvgSpo2();
                        if (avgSpo2 < 70) {
                            lastY = (int) (buoysHeight + topHeight + eachHeight * 50);
                        } else if (avgSpo2 <= 100) {
                            if (avgSpo2 >= 90) {
                                lastY = (int) (buoysHeight + topHeight + eachHeight * (100 - avgSpo2) * 3);
                            } else {
                                lastY = (int) (buoysHeight + topHeight + eachHeight * (120 - avgSpo2));
                            }
                        } else {
                            lastY = (int) (buoysHeight + topHeight);
                        }


                        bgPath.lineTo(leftTextWidth + touchPadding + (eachWidth * min), lastY + ScreenUtil.dip2px(context, 1));
                        bgPath.close();
                        canvas.drawPath(bgPath, shadowPaint);
                    }
                }
            }
            canvas.drawPath(path, spo2Paint);

            // Apnea dots are drawn after the line so they sit on top: a white 4.5 dp disc, then a
            // 3 dp dot in the apnea color.
            for (int i = 0; i < end; i++) {
                Spo2StatisticsBean spo2Statistics = spo2s.get(i);
                Date date = new Date();
                date.setTime(spo2Statistics.getTime());
                int time = date.getHours() * 6 + date.getMinutes() / 10;
                Point point = getPoint(spo2Statistics.getAvgSpo2(), time);
                if (spo2Statistics.getSumApnea() > 0) {
                    //Draw apnea points
                    apneaPaint.setColor(Color.parseColor("#ffffff"));
                    canvas.drawCircle(point.x, point.y, ScreenUtil.dip2px(context, 4.5f),
                            apneaPaint);
                    // The paint is shared, so the configured color is restored after the white
                    // ring.
                    apneaPaint.setColor(apneaColor);
                    canvas.drawCircle(point.x, point.y, ScreenUtil.dip2px(context, 3),
                            apneaPaint);
                }
            }

            // onTouchEvent already clamps touchPos below maxSize, so in practice this only
            // excludes -1.
            if (touchPos >= 0 && touchPos < maxSize) {
                // A slot with no valid record leaves touchIndex at -1: no buoy is drawn and the
                // listener gets the empty callback.
                if (touchIndex >= 0 && touchIndex < spo2s.size()) {
                    Spo2StatisticsBean spo2Statistics = spo2s.get(touchIndex);
                    thumbBgPaint.setStyle(Paint.Style.FILL);
                    Date date = new Date();
                    date.setTime(spo2Statistics.getTime());
                    int time = date.getHours() * 6 + date.getMinutes() / 10;
                    // Vertical marker from the bottom of the buoy strip to the baseline at the
                    // selected slot.
                    canvas.drawLine(
                            leftTextWidth + touchPadding + (eachWidth * time),
                            buoysHeight,
                            leftTextWidth + touchPadding + (eachWidth * time),
                            height - bottomTextHeight,
                            thumbBgPaint);
                    // Highlights the selected point with a white 3 dp disc and a 1.5 dp center in
                    // the line color.
                    Point point = getPoint(spo2Statistics.getAvgSpo2(), time);
                    //Draw a circle
                    pointPaint.setColor(Color.parseColor("#ffffff"));
                    canvas.drawCircle(point.x, point.y, ScreenUtil.dip2px(context, 3),
                            pointPaint);
                    pointPaint.setColor(spo2Color);
                    canvas.drawCircle(point.x, point.y, ScreenUtil.dip2px(context, 1.5f),
                            pointPaint);

                    // The box is centered on the slot but clamped to stay between the insets; with
                    // buoysWidth 100 px, slot 0 gives a center 50 px right of the left inset.
                    float touchWidth = leftTextWidth + touchPadding + (eachWidth * time);
                    if (touchWidth < leftTextWidth + touchPadding + buoysWidth / 2) {
                        touchWidth = leftTextWidth + touchPadding + buoysWidth / 2;
                    } else if (touchWidth > width - touchPadding - buoysWidth / 2) {
                        touchWidth = width - touchPadding - buoysWidth / 2;
                    }
                    // The box fills the buoy strip from the top of the view.
                    RectF rectF = new RectF(touchWidth - buoysWidth / 2,
                            0,
                            touchWidth + buoysWidth / 2,
                            buoysHeight);
                    thumbBgPaint.setStyle(Paint.Style.FILL);
                    canvas.drawRoundRect(rectF,
                            ScreenUtil.dip2px(context, 5.3f),
                            ScreenUtil.dip2px(context, 5.3f),
                            thumbBgPaint);

                    // Two vertical dividers in the box, at fixed dp offsets from its left edge.
                    canvas.drawLine(
                            touchWidth - buoysWidth / 2 + ScreenUtil.dip2px(context, 45.3f),
                            ScreenUtil.dip2px(context, 10),
                            touchWidth - buoysWidth / 2 + ScreenUtil.dip2px(context, 45.3f),
                            ScreenUtil.dip2px(context, 24),
                            thumbPaint);
                    canvas.drawLine(
                            touchWidth - buoysWidth / 2 + ScreenUtil.dip2px(context, 22.7f),
                            ScreenUtil.dip2px(context, 13),
                            touchWidth - buoysWidth / 2 + ScreenUtil.dip2px(context, 22.7f),
                            ScreenUtil.dip2px(context, 21),
                            thumbPaint);
                    // Set on every draw because the same paint later switches to the larger value
                    // size.
                    thumbPaint.setTextSize(ScreenUtil.sp2px(context, 9.6f));

                    long todayTime = spo2Statistics.getTime();
                    String time1 = DateUtil.formatHm(todayTime);

                    // The second line shows the slot's end, 10 minutes after the record's time.
                    String time2 = DateUtil.formatHm(todayTime + 10 * 60 * 1000L);

                    canvas.drawText(time1,
                            touchWidth - buoysWidth / 2 + ScreenUtil.dip2px(context, 10),
                            ScreenUtil.dip2px(context, 12), thumbPaint);
                    canvas.drawText(time2,
                            touchWidth - buoysWidth / 2 + ScreenUtil.dip2px(context, 10),
                            ScreenUtil.dip2px(context, 28), thumbPaint);
                    // The value text uses a larger size and typeface; the typeface stays on the
                    // paint for later draws.
                    thumbPaint.setTextSize(ScreenUtil.sp2px(context, 17.6f));
                    thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                    canvas.drawText(context.getString(R.string.app_percent_pre)
                                    + spo2Statistics.getAvgSpo2()
                                    + context.getString(R.string.app_percent_suf),
                            touchWidth - buoysWidth / 2 + ScreenUtil.dip2px(context, 55.3f),
                            ScreenUtil.dip2px(context, 23), thumbPaint);
                    // The reported x is the box's left edge, clamped between the label column and
                    // width minus the box width, with no touchPadding, unlike the drawn box.
                    float touchX = leftTextWidth + touchPadding + (eachWidth * time) - buoysWidth / 2;
                    if (touchX < leftTextWidth) {
                        touchX = leftTextWidth;
                    } else if (touchX > width - buoysWidth) {
                        touchX = width - buoysWidth;
                    }
                    // The listener is called from onDraw, so it hears about the selection on every
                    // redraw, not just when the selection changes.
                    if (listener != null) {
                        listener.onTouch(touchIndex, spo2Statistics.getTime(),
                                spo2Statistics.getAvgSpo2(),
                                spo2Statistics.getSumApnea(),
                                touchX);
                    }
                } else {
                    // Reports "no selection" as index -1 with zeroed values.
                    if (listener != null) {
                        listener.onTouch(-1,
                                0,
                                0,
                                0,
                                0);
                    }
                }
            } else {
                if (listener != null) {
                    listener.onTouch(-1,
                            0,
                            0,
                            0,
                            0);
                }
            }
        } else {
            // Centers the empty-state text horizontally and vertically within the plot area, with
            // a 7 dp baseline shift.
            String text = context.getResources().getString(R.string.app_empty_spo2);
            float textWidth = width / 2 - emptyPaint.measureText(text) / 2;
            canvas.drawText(text,
                    textWidth,
                    buoysHeight + topHeight + (height - buoysHeight - topHeight - bottomTextHeight) / 2 + ScreenUtil.dip2px(context, 7),
                    emptyPaint);
        }
    }

    /**
     * A press selects a slot and starts a 500 ms hold timer. Moving to a new slot before the timer
     * fires hands the gesture to the parent and clears the buoy; after the timer fires, moves drag
     * the buoy and the parent is kept from intercepting.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Highest slot index: one less than the slot count of the current axis.
        int max = 41;
        if (fullHour) {
            max = 143;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchFlag = true;
            // Converts x to a slot by truncation, e.g. 23 px into the plot with 5 px slots → slot
            // 4, then clamps it to the axis.
            int pos = (int) ((event.getX() - leftTextWidth - touchPadding) / eachWidth);
            if (pos < 0) {
                pos = 0;
            } else if (pos > max) {
                pos = max;
            }
            // Only a press on a new slot posts the timer; after ACTION_UP touchPos is -1, so the
            // next press normally does.
            if (touchPos != pos) {
                touchPos = pos;
                // The buoy normally appears only when checkMove fires and invalidates.
                postDelayed(runnable, 500);
            }
            super.onTouchEvent(event);
            // Consuming the down event is needed to receive the following move and up events.
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int pos = (int) ((event.getX() - leftTextWidth - touchPadding) / eachWidth);
            if (pos < 0) {
                pos = 0;
            } else if (pos > max) {
                pos = max;
            }
            if (pos != touchPos) {
                // Once the hold has armed dragging, the parent may not intercept, so the buoy
                // follows the finger slot by slot.
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    touchPos = pos;
                    invalidate();
                    return true;
                } else {
                    // Moving to another slot before the hold ends counts as a scroll: the parent
                    // may intercept again and the selection is cleared.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    flag = false;
                    touchFlag = false;
                    dismissBuoys();
                    return super.onTouchEvent(event);
                }
            } else {
                // While armed, the gesture is kept from the parent even when the finger stays in
                // the same slot.
                if (flag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                } else {
                    return super.onTouchEvent(event);
                }
            }
        } else {
            // Any other action, such as up or cancel, ends the gesture: it releases the parent,
            // drops the pending timer and hides the buoy.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
            return super.onTouchEvent(event);
        }
    }

    /**
     * A certain moment blood oxygen value corresponds to the x and y coordinates
     */
    private Point getPoint(float spo2, int time) {
        // Maps a value and slot to pixels: x = left inset + slot*eachWidth. Values from 90 to 100
        // use 3 rows per point (95 → row 15), values from 70 to 89 use 1 row per point (80 → row
        // 40), and values outside 70–100 are clamped to the baseline or the top.
        Point point = new Point();
        point.x = (int) (leftTextWidth + touchPadding + (time * eachWidth));
        if (spo2 < 70) {
            point.y = (int) (buoysHeight + topHeight + eachHeight * 50);
        } else if (spo2 > 100) {
            point.y = (int) (buoysHeight + topHeight);
        } else {
            if (spo2 >= 90) {
                point.y = (int) (buoysHeight + topHeight + eachHeight * (100 - spo2) * 3);
            } else {
                point.y = (int) (buoysHeight + topHeight + eachHeight * (120 - spo2));
            }
        }
        return point;
    }


    /**
     * Holds the view only through a weak reference; if the view has been collected, run does
     * nothing.
     */
    private static class MyRunnable implements Runnable {
        private final WeakReference<CareDaySpo2View> reference;

        MyRunnable(CareDaySpo2View temperatureDayLineView) {
            reference = new WeakReference<>(temperatureDayLineView);
        }

        @Override
        public void run() {
            CareDaySpo2View temperatureDayLineView = reference.get();
            if (temperatureDayLineView != null) {
                temperatureDayLineView.checkMove();
            }
        }
    }

    /**
     * Called from onDraw on every redraw while data is present, with the selected record or with
     * -1 and zeros when nothing is selected.
     */
    public interface Spo2TouchListener {
        /**
         * touch callback listener
         *
         * @param index   Touch point index
         * @param time    Touch point time
         * @param val     Blood oxygen value corresponding to the touch point
         * @param apnea   Touch point apnea count
         * @param touchX  x coordinate of touch text block
         */
        void onTouch(int index, long time, int val, int apnea, float touchX);
    }
}
