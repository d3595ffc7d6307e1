/*
 * Draws a chart of per-entry values on a 0–80 scale across 42 ten-minute slots (slot = hour*6 +
 * minute/10 of each entry's local time), with hour labels, colored value bands, a smoothed curve
 * and a gradient fill under each run of points. setData stores the list and invalidates; onMeasure
 * derives the slot width, the unit height and an offscreen bitmap; onDraw rebuilds everything from
 * the list on each pass. The curve is cut out of a bgColor-filled offscreen bitmap, which is then
 * composited under a saved layer. A touch picks a slot; a press held 500 ms (via MyRunnable and
 * checkMove) turns on drag mode, which shows a detail box for that slot until the finger lifts.
 */
package com.eltavel.fitup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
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

/**
 * 血氧微运动曲线控件
 */
public class Spo2SportView extends View {
    /**
     * Selected slot, 0 to 41, set by touch; -1 means no selection, which also lets the title show.
     */
    private int touchPos = -1;

    /**
     * Taken straight from the measure spec size in onMeasure, whatever the spec mode.
     */
    private float width;

    private float height;

    /**
     * Horizontal inset on each side of the plot, between the label column and the right edge.
     */
    private float touchPadding;

    /**
     * Width of the left column that holds the 80/50/20/0 value labels.
     */
    private float leftTextWidth;

    /**
     * Gap between the selection box strip and the plot's top line (value 80).
     */
    private float topHeight;

    /**
     * Strip at the bottom that holds the hour labels; the plot's baseline (value 0) sits at height
     * minus this.
     */
    private float bottomTextHeight;

    private float thumbWidth;

    /**
     * Height of the strip at the top reserved for the selection box; every plot y coordinate is
     * offset by it.
     */
    private float thumbHeight;

    /**
     * bgColor fills the offscreen bitmap; bgColor1, bgColor2 and bgColor3 are the bands for values
     * 80–50, 50–20 and 20–0, drawn below the layer.
     */
    private int bgColor, bgColor1, bgColor2, bgColor3;
    //标题
    private int titleColor;
    //文字颜色
    private int textColor;
    //空数据文字颜色
    private int emptyColor;
    //分割线颜色
    private int lineColor;
    //阴影颜色
    private int shadowColor1, shadowColor2;
    //指示器颜色
    private int thumbColor;
    //指示器背景色
    private int thumbBgColor;
    //点颜色
    private int pointBg1, pointBg2;
    /**
     * bgPaint paints the bands and the dots for single-point runs; valuePaint is reset and
     * reconfigured twice on every draw.
     */
    private Paint titlePaint, textPaint, bgPaint, linePaint, valuePaint, emptyPaint, thumbPaint, thumbBgPaint, shadowPaint, pointPaint;

    /**
     * Pixels per ten-minute slot; slot 41 lands on the plot's right edge.
     */
    private float itemWidth;

    /**
     * Index into spo2s whose slot equals touchPos, found during the last draw; -1 if none matched.
     */
    private int touchIndex = -1;

    /**
     * Pixels per value unit on the 0–80 scale.
     */
    private float itemHeight;

    /**
     * Drag mode: true once a press has stayed down 500 ms, so later moves change the selection
     * instead of dismissing it.
     */
    private boolean flag;

    /**
     * True from ACTION_DOWN until the gesture ends or a move cancels it; checkMove only turns on
     * drag mode while it holds.
     */
    private boolean touchFlag;

    /**
     * Offscreen bitmap the curve is cut out of; recreated on each measure and drawn at the end of
     * onDraw.
     */
    private Bitmap mBitmap;
    private Canvas mCanvas;

    /**
     * Read on every draw; run breaks come from comparing each entry's slot with the next entry's,
     * so list order decides where the curve splits.
     */
    private List<Spo2StatisticsBean> spo2s;

    private final Context context;

    /**
     * Given touchIndex at the end of every draw that has data.
     */
    private CareDayRateView.TouchListener listener;

    private MyRunnable runnable;

    /**
     * Setters that own a paint update it here; the band, shadow and point colors are read in
     * onDraw, so storing the field and invalidating is enough for them.
     */
    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        titlePaint.setColor(titleColor);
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

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        linePaint.setColor(lineColor);
        invalidate();
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    public void setBgColor1(int bgColor1) {
        this.bgColor1 = bgColor1;
        invalidate();
    }

    public void setBgColor2(int bgColor2) {
        this.bgColor2 = bgColor2;
        invalidate();
    }

    public void setBgColor3(int bgColor3) {
        this.bgColor3 = bgColor3;
        invalidate();
    }

    public void setShadowColor1(int shadowColor1) {
        this.shadowColor1 = shadowColor1;
        invalidate();
    }

    public void setShadowColor2(int shadowColor2) {
        this.shadowColor2 = shadowColor2;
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

    public void setPointBg1(int pointBg1) {
        this.pointBg1 = pointBg1;
        invalidate();
    }

    public void setPointBg2(int pointBg2) {
        this.pointBg2 = pointBg2;
        invalidate();
    }

    public Spo2SportView(Context context) {
        this(context, null);
    }

    public Spo2SportView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Spo2SportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The numeric indices are positions in the R.styleable.Spo2SportView array; each color
        // falls back to a color resource when the attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Spo2SportView);
        titleColor = a.getColor(13,
                getResources().getColor(R.color.nor_cl_spo2_chart_label));
        textColor = a.getColor(8,
                getResources().getColor(R.color.nor_cl_spo2_chart_text));
        emptyColor = a.getColor(4,
                getResources().getColor(R.color.nor_cl_spo2_chart_empty));

        lineColor = a.getColor(5,
                getResources().getColor(R.color.nor_cl_spo2_chart_line));
        bgColor = a.getColor(0,
                getResources().getColor(R.color.nor_cl_spo2_chart_sport_bg));
        bgColor1 = a.getColor(1,
                getResources().getColor(R.color.nor_cl_spo2_chart_sport_bg1));
        bgColor2 = a.getColor(2,
                getResources().getColor(R.color.nor_cl_spo2_chart_sport_bg2));
        bgColor3 = a.getColor(3,
                getResources().getColor(R.color.nor_cl_spo2_chart_sport_bg3));

        shadowColor1 = a.getColor(6,
                getResources().getColor(R.color.nor_cl_spo2_chart_sport_shadow1));
        shadowColor2 = a.getColor(7,
                getResources().getColor(R.color.nor_cl_spo2_chart_sport_shadow2));
        thumbColor = a.getColor(9,
                getResources().getColor(R.color.nor_cl_spo2_chart_sport_thumb));
        thumbBgColor = a.getColor(10,
                getResources().getColor(R.color.nor_cl_spo2_chart_sport_thumb_bg));

        pointBg1 = a.getColor(11,
                getResources().getColor(R.color.nor_cl_spo2_chart_sport_thumb_point_bg1));
        pointBg2 = a.getColor(12,
                getResources().getColor(R.color.nor_cl_spo2_chart_sport_thumb_point_bg2));
        // Recycled once all colors are read, so no attribute can be read after this line.
        a.recycle();

        touchPadding = ScreenUtil.dip2px(context, 5);
        leftTextWidth = ScreenUtil.dip2px(context, 30);
        topHeight = ScreenUtil.dip2px(context, 5);
        bottomTextHeight = ScreenUtil.dip2px(context, 20);
        TypedValue workoutValue = new TypedValue();
        // The thumb width dimen is read as a plain float and then converted from dp to pixels.
        getResources().getValue(R.dimen.hr_day_buoys_width, workoutValue, true);
        thumbWidth = ScreenUtil.dip2px(context, workoutValue.getFloat());
        thumbHeight = ScreenUtil.dip2px(context, 34);

        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setColor(titleColor);
        titlePaint.setTextSize(ScreenUtil.dip2px(context, 14.3f));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        TypedValue typedValue = new TypedValue();
        // The divider thickness is likewise read as a float and converted from dp.
        getResources().getValue(R.dimen.height_driver, typedValue, true);
        linePaint.setStrokeWidth(ScreenUtil.dip2px(context, typedValue.getFloat()));

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setStyle(Paint.Style.STROKE);
        valuePaint.setStrokeWidth(ScreenUtil.dip2px(context, 2));

        emptyPaint = new Paint();
        emptyPaint.setAntiAlias(true);
        emptyPaint.setColor(emptyColor);
        emptyPaint.setTextSize(ScreenUtil.sp2px(context, 23.1f));

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(thumbColor);
        thumbPaint.setStrokeWidth(ScreenUtil.dip2px(context, 1));
        thumbPaint.setStyle(Paint.Style.FILL);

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
        // The runnable holds the view only weakly, so a pending post does not keep it reachable.
        runnable = new MyRunnable(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a 1000 px width with 90 px of label column and 15 px padding gives (1000 - 90 -
        // 30) / 41 ≈ 21.5 px per slot.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) width, (int) height);

        // Divided by 41 rather than 42 so slot 0 sits on the left plot edge and slot 41 on the
        // right edge.
        itemWidth = (width - leftTextWidth - touchPadding * 2) / 41f;
        // Divided by 80 because values are plotted on a 0–80 scale; the top strip, gap and label
        // strip are removed first.
        itemHeight = (height - topHeight - thumbHeight - bottomTextHeight) / 80f;
        // A new offscreen bitmap is made on every measure, sized to the view. Each side is at
        // least 1 px, since createBitmap rejects 0.
        mBitmap = Bitmap.createBitmap(Math.max(1, (int) width), Math.max(1, (int) height), Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //画左边数值
        textPaint.setTextSize(ScreenUtil.sp2px(context, 10.6f));
        // Labels are right-aligned 5.7 dp left of the plot; "80", "50" and "20" sit at 0, 30 and
        // 60 units below the top, and "0" sits at the baseline, each 4 dp lower to line up with
        // its divider.
        canvas.drawText("80", leftTextWidth + touchPadding - textPaint.measureText("80") - ScreenUtil.dip2px(context, 5.7f), thumbHeight + topHeight + ScreenUtil.dip2px(context, 4), textPaint);
        canvas.drawText("50", leftTextWidth + touchPadding - textPaint.measureText("50") - ScreenUtil.dip2px(context, 5.7f), thumbHeight + topHeight + itemHeight * 30 + ScreenUtil.dip2px(context, 4), textPaint);
        canvas.drawText("20", leftTextWidth + touchPadding - textPaint.measureText("20") - ScreenUtil.dip2px(context, 5.7f), thumbHeight + topHeight + itemHeight * 60 + ScreenUtil.dip2px(context, 4), textPaint);
        canvas.drawText("0", leftTextWidth + touchPadding - textPaint.measureText("0") - ScreenUtil.dip2px(context, 5.7f), height - bottomTextHeight + ScreenUtil.dip2px(context, 4), textPaint);
        //画正下方文字
        for (int i = 0; i < 8; i++) {
            // Hour 0 and hour 7 get small dots at the plot's left and right edges instead of text.
            if (i == 0) {
                canvas.drawCircle(leftTextWidth + touchPadding + ScreenUtil.dip2px(context, 1.5f), height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 4), ScreenUtil.dip2px(context, 1.5f), textPaint);
            } else if (i == 7) {
                canvas.drawCircle(width - touchPadding - ScreenUtil.dip2px(context, 1.5f), height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 4), ScreenUtil.dip2px(context, 1.5f), textPaint);
            } else {
                String text;
                if (i < 10) {
                    text = "0" + i + ":00";
                } else {
                    text = i + ":00";
                }
                // Each label is centered under slot 6*i; for example, i = 3 gives "03:00" at 18
                // slot widths from the plot start.
                canvas.drawText(text, leftTextWidth + touchPadding + itemWidth * 6 * i - textPaint.measureText(text) / 2, height - bottomTextHeight / 2 + ScreenUtil.dip2px(context, 8), textPaint);
            }
        }
        //画底部背景色
        bgPaint.setStrokeWidth(width - leftTextWidth);
        // With the stroke as wide as the plot area, each vertical line through its center fills a
        // whole horizontal band; the bands sit outside the layer, so they show wherever the layer
        // is left transparent.
        bgPaint.setColor(bgColor1);
        canvas.drawLine(leftTextWidth + (width - leftTextWidth) / 2, thumbHeight, leftTextWidth + (width - leftTextWidth) / 2, thumbHeight + topHeight + itemHeight * 30, bgPaint);
        bgPaint.setColor(bgColor2);
        canvas.drawLine(leftTextWidth + (width - leftTextWidth) / 2, thumbHeight + topHeight + itemHeight * 30, leftTextWidth + (width - leftTextWidth) / 2, (thumbHeight + topHeight + itemHeight * 60), bgPaint);
        bgPaint.setColor(bgColor3);
        canvas.drawLine(leftTextWidth + (width - leftTextWidth) / 2, (thumbHeight + topHeight + itemHeight * 60), leftTextWidth + (width - leftTextWidth) / 2, (height - bottomTextHeight) + ScreenUtil.dip2px(context, 5), bgPaint);

        //画数值
        valuePaint.reset();
        valuePaint.setAntiAlias(true);
        valuePaint.setStrokeWidth(width - leftTextWidth);
        valuePaint.setStyle(Paint.Style.FILL);
        valuePaint.setColor(bgColor);
        // The offscreen bitmap is filled with bgColor by the same wide-stroke trick, so the curve
        // cut later shows the bands underneath.
        mCanvas.drawLine(leftTextWidth + (width - leftTextWidth) / 2, thumbHeight, leftTextWidth + (width - leftTextWidth) / 2, (height - bottomTextHeight) + ScreenUtil.dip2px(context, 5), valuePaint);

        valuePaint.reset();
        valuePaint.setAntiAlias(true);
        // Corners of the curve path are rounded with a 20 px radius on top of the cubic smoothing.
        valuePaint.setPathEffect(new CornerPathEffect(20));
        valuePaint.setStyle(Paint.Style.STROKE);
        valuePaint.setStrokeWidth(ScreenUtil.dip2px(context, 2));
        // DST_OUT clears the bitmap wherever the curve stroke lands rather than painting color.
        valuePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        valuePaint.setStrokeJoin(Paint.Join.ROUND);
        valuePaint.setStrokeCap(Paint.Cap.ROUND);
        // A layer is opened here. At the end of this method, after the curve is cut into the
        // bitmap, the bitmap is drawn beneath everything drawn into the layer.
        int layer = canvas.saveLayer(0, 0, width, height, null);

        //画横向分隔线
        canvas.drawLine(leftTextWidth + touchPadding, thumbHeight + topHeight, width - touchPadding, thumbHeight + topHeight, linePaint);
        canvas.drawLine(leftTextWidth + touchPadding, thumbHeight + topHeight + itemHeight * 30, width - touchPadding, thumbHeight + topHeight + itemHeight * 30, linePaint);
        canvas.drawLine(leftTextWidth + touchPadding, thumbHeight + topHeight + itemHeight * 60, width - touchPadding, thumbHeight + topHeight + itemHeight * 60, linePaint);
        canvas.drawLine(leftTextWidth + touchPadding, height - bottomTextHeight, width - touchPadding, height - bottomTextHeight, linePaint);
        //初始化阴影
        shadowPaint.setShader(new LinearGradient(0, thumbHeight + topHeight, 0, height - bottomTextHeight, shadowColor1, shadowColor2, Shader.TileMode.CLAMP));
        //标题点击清空才显示
        if (touchPos == -1)
            canvas.drawText(context.getString(R.string.app_spo2_sleep_sport), ScreenUtil.dip2px(context, 5), ScreenUtil.dip2px(context, 17), titlePaint);
        if (spo2s != null && spo2s.size() > 0) {
            int size;
            // At most 42 entries are drawn, one per slot.
            if (spo2s.size() > 42) {
                size = 42;
            } else {
                size = spo2s.size();
            }
            Path path = new Path();
            Path shadowPath = new Path();
            // Cleared each pass; if several entries fall in the selected slot, the last one wins.
            touchIndex = -1;
            int hour = -1;
            // move is true at the start of a run, so the next point starts a new subpath instead
            // of joining the previous one.
            boolean move = true;
            int firstHour = -1;
            // firstX/firstY hold the previous point and lastX/lastY the one before it; NaN marks
            // them as not yet known after a run break.
            int firstIndex = -1;
            //前一个点
            float firstX = Float.NaN;
            //前面第二个点
            float lastX = Float.NaN;
            float firstY = Float.NaN;
            float lastY = Float.NaN;
            for (int index = 0; index < size; index++) {
                Spo2StatisticsBean bean = spo2s.get(index);
                int sumSport = bean.getSumSport();
                Date date = new Date();
                date.setTime(bean.getTime());
                // Slot index, for example 03:25 gives 3*6 + 25/10 = 20.
                hour = date.getHours() * 6;
                hour = hour + date.getMinutes() / 10;
                //获取touch值
                if (hour == touchPos)
                    touchIndex = index;

                // getPoint clamps the value to 0–80 and maps it to pixels.
                Point point = getPoint(bean.getSumSport(), hour);
                float x = point.x;
                float y = point.y;
                //处理首点
                if (firstHour == -1) {
                    // Remembers where the current run began, used later to close its fill back to
                    // the baseline.
                    firstIndex = index;
                    firstHour = hour;
                }
                //处理前一个点
                if (Float.isNaN(firstX)) {
                    // At a run start the previous point is taken from the list entry before this
                    // one, even if it lies across the gap.
                    if (index > 0) {
                        Spo2StatisticsBean bean1 = spo2s.get(index - 1);
                        Date date1 = new Date();
                        date1.setTime(bean1.getTime());
                        int hour1 = date1.getHours() * 6;
                        hour1 = hour1 + date1.getMinutes() / 10;
                        Point point1 = getPoint(bean1.getSumSport(), hour1);
                        firstX = point1.x;
                        firstY = point1.y;
                    } else {
                        firstX = x;
                        firstY = y;
                    }
                }
                //处理前面两个点
                if (Float.isNaN(lastX)) {
                    // With fewer than two earlier entries, the point two back falls back to the
                    // previous point.
                    if (index > 1) {
                        Spo2StatisticsBean bean1 = spo2s.get(index - 2);
                        Date date1 = new Date();
                        date1.setTime(bean1.getTime());
                        int hour1 = date1.getHours() * 6;
                        hour1 = hour1 + date1.getMinutes() / 10;
                        Point point1 = getPoint(bean1.getSumSport(), hour1);
                        lastX = point1.x;
                        lastY = point1.y;
                    } else {
                        lastX = firstX;
                        lastY = firstY;
                    }
                }
                //处理后面一个点
                float nextX = x;
                float nextY = y;
                int nextHour = hour;
                // For a zero value the first control point lands on the previous point and the
                // next point is the current one, so no neighbor bends the step into a zero, and
                // nextHour staying equal to hour means a zero never ends a run by itself.
                if (sumSport == 0) {
                    lastX = x;
                    lastY = y;
                } else if (index < size - 1) {
                    Spo2StatisticsBean bean1 = spo2s.get(index + 1);
                    Date date1 = new Date();
                    date1.setTime(bean1.getTime());
                    nextHour = date1.getHours() * 6;
                    nextHour = nextHour + date1.getMinutes() / 10;
                    Point point1 = getPoint(bean1.getSumSport(), nextHour);
                    nextX = point1.x;
                    nextY = point1.y;
                }
                float x1;
                float y1;
                float x2;
                float y2;
                float x3;
                float y3;
                if (move) {
                    // The fill path runs 1 dp below the curve so it starts just under the stroke.
                    path.moveTo(x, y);
                    shadowPath.moveTo(x, y + ScreenUtil.dip2px(context, 1));
                } else {
                    // Control points follow a tangent scaled by 0.2: the first from (two back →
                    // current), the second from (previous → next); positive differences are capped
                    // at 2 slots across and 5 units down.
                    x1 = x - lastX;
                    y1 = y - lastY;
                    x2 = nextX - firstX;
                    y2 = nextY - firstY;
                    if (x1 > itemWidth * 2) {
                        x1 = itemWidth * 2;
                    }

                    if (x2 > itemWidth * 2) {
                        x2 = itemWidth * 2;
                    }

                    if (y1 > itemHeight * 5) {
                        y1 = itemHeight * 5;
                    }
                    if (y2 > itemHeight * 5) {
                        y2 = itemHeight * 5;
                    }
                    // Example with 10 px slots: two back at x=90, previous at 100, current at 110
                    // gives x1 = 20 (not over the cap), so x3 = 100 + 4 = 104.
                    x3 = firstX + x1 * 0.2f;
                    y3 = firstY + y1 * 0.2f;
                    float x4 = x - x2 * 0.2f;
                    float y4 = y - y2 * 0.2f;
                    path.cubicTo(x3, y3, x4, y4, x, y);
                    shadowPath.cubicTo(x3, y3 + ScreenUtil.dip2px(context, 1), x4, y4 + ScreenUtil.dip2px(context, 1), x, y + ScreenUtil.dip2px(context, 1));
                }

                //一个时间段结束,根据首时间段和尾时间段，去算
                if (nextHour - hour >= 6) {
                    // Reached when the next entry is one hour (6 slots) or more later, which ends
                    // the current run.
                    if (firstHour != -1 && hour != -1 && firstIndex != -1) {
                        // A run of one slot has no area, so it is marked with a 1 dp dot in
                        // bgPaint's last color, bgColor3.
                        if (firstHour == hour) {
                            Spo2StatisticsBean bean1 = spo2s.get(firstIndex);
                            Point point1 = getPoint(bean1.getSumSport(), firstHour);
                            canvas.drawCircle(point1.x, point1.y, ScreenUtil.dip2px(context, 1), bgPaint);
                        } else {
                            // Closes the fill: down to the baseline under the last point, across
                            // to the run's first slot, then up to 1 dp below the first point's
                            // value.
                            float endY = height - bottomTextHeight;
                            float endX = leftTextWidth + touchPadding + itemWidth * hour;
                            shadowPath.lineTo(endX, endY);
                            float firstx = leftTextWidth + touchPadding + itemWidth * firstHour;
                            shadowPath.lineTo(firstx, endY);

                            int firstsum = spo2s.get(firstIndex).getSumSport();
                            // Clamped to 0–80 as in getPoint, so the closing edge meets the
                            // curve's start.
                            if (firstsum > 80) {
                                firstsum = 80;
                            } else if (firstsum < 0) {
                                firstsum = 0;
                            }
                            float firstX1 = leftTextWidth + touchPadding + itemWidth * firstHour;
                            float firstY1 = topHeight + thumbHeight + itemHeight * (80 - firstsum) + ScreenUtil.dip2px(context, 1);
                            shadowPath.lineTo(firstX1, firstY1);
                            shadowPath.close();
                            canvas.drawPath(shadowPath, shadowPaint);
                        }
                    }
                    // Resets run state so the next entry opens a new subpath and reloads its
                    // neighbors.
                    move = true;
                    hour = -1;
                    firstIndex = -1;
                    firstHour = -1;
                    firstX = Float.NaN;
                    lastX = Float.NaN;
                    firstY = Float.NaN;
                    lastY = Float.NaN;
                } else {
                    //前面的点依次后移
                    lastX = firstX;
                    // Shifts the neighbor window: previous becomes two back and the current point
                    // becomes previous.
                    lastY = firstY;
                    firstX = x;
                    firstY = y;
                    move = false;
                }
            }
            //最后一个点也是结束点
            if (!move) {
                // Closes the fill of the final run, which no gap has ended.
                if (firstHour != -1 && hour != -1 && firstIndex != -1) {
                    if (firstHour == hour) {
                        Spo2StatisticsBean bean1 = spo2s.get(firstIndex);
                        Point point1 = getPoint(bean1.getSumSport(), firstHour);
                        canvas.drawCircle(point1.x, point1.y, ScreenUtil.dip2px(context, 1), bgPaint);
                    } else {
                        float endY = height - bottomTextHeight;
                        float endX = leftTextWidth + touchPadding + itemWidth * hour;
                        shadowPath.lineTo(endX, endY);
                        float firstx = leftTextWidth + touchPadding + itemWidth * firstHour;
                        shadowPath.lineTo(firstx, endY);
                        int firstsum = spo2s.get(firstIndex).getSumSport();
                        if (firstsum > 80) {
                            firstsum = 80;
                        } else if (firstsum < 0) {
                            firstsum = 0;
                        }
                        float firstX1 = leftTextWidth + touchPadding + firstHour * itemWidth;
                        float firstY1 = topHeight + thumbHeight + itemHeight * (80 - firstsum) + ScreenUtil.dip2px(context, 1);
                        shadowPath.lineTo(firstX1, firstY1);
                        shadowPath.close();
                        canvas.drawPath(shadowPath, shadowPaint);
                    }
                }
                // The curve is drawn with DST_OUT into the offscreen bitmap, which punches it out
                // of the bgColor fill there. That bitmap is drawn onto the canvas at the end of
                // this pass.
                mCanvas.drawPath(path, valuePaint);
            }

            //点击处理
            if (touchPos >= 0 && touchPos < 42 && touchIndex >= 0 && touchIndex < spo2s.size()) {
                // Only drawn when a slot is selected and an entry in that slot was found during
                // this pass.
                Spo2StatisticsBean bean = spo2s.get(touchIndex);
                Date date = new Date();
                date.setTime(bean.getTime());
                // Same slot formula as the loop, so h equals touchPos here.
                int h = date.getHours() * 6;
                int min = date.getMinutes() / 10;
                h = h + min;

                //画选中的点
                thumbBgPaint.setStyle(Paint.Style.FILL);
                // Vertical marker from the top strip's bottom edge down to the baseline at the
                // selected slot.
                canvas.drawLine(leftTextWidth + touchPadding + h * itemWidth, thumbHeight, leftTextWidth + touchPadding + h * itemWidth, height - bottomTextHeight, thumbBgPaint);

                // Two concentric dots, 3 dp and 1.5 dp, mark the selected value on the curve.
                Point point = getPoint(bean.getSumSport(), h);
                pointPaint.setColor(pointBg1);
                canvas.drawCircle(point.x, point.y, ScreenUtil.dip2px(context, 3), pointPaint);
                pointPaint.setColor(pointBg2);
                canvas.drawCircle(point.x, point.y, ScreenUtil.dip2px(context, 1.5f), pointPaint);

                //画显示框
                float x = leftTextWidth + touchPadding + h * itemWidth;
                // Keeps the box inside the plot; for example, with a 100 px box and the plot
                // starting at 35 px, x is held at 85 px or more.
                if (x < leftTextWidth + touchPadding + thumbWidth / 2) {
                    x = leftTextWidth + touchPadding + thumbWidth / 2;
                } else if (x > width - touchPadding - thumbWidth / 2) {
                    x = width - touchPadding - thumbWidth / 2;
                }
                // The box spans the full top strip, from y = 0 to thumbHeight.
                RectF rect = new RectF(x - thumbWidth / 2, 0, x + thumbWidth / 2, thumbHeight);
                thumbBgPaint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(rect, ScreenUtil.dip2px(context, 5.3f), ScreenUtil.dip2px(context, 5.3f), thumbBgPaint);
                // Two thin separators inside the box split the time range text from the value.
                canvas.drawLine(x - thumbWidth / 2 + ScreenUtil.dip2px(context, 45.3f), ScreenUtil.dip2px(context, 10), x - thumbWidth / 2 + ScreenUtil.dip2px(context, 45.3f), ScreenUtil.dip2px(context, 24), thumbPaint);
                canvas.drawLine(x - thumbWidth / 2 + ScreenUtil.dip2px(context, 22.7f), ScreenUtil.dip2px(context, 13), x - thumbWidth / 2 + ScreenUtil.dip2px(context, 22.7f), ScreenUtil.dip2px(context, 21), thumbPaint);
                thumbPaint.setTextSize(ScreenUtil.sp2px(context, 9.6f));
                // The box shows the slot's start time and the time ten minutes later.
                long time = spo2s.get(touchIndex).getTime();
                String text1 = DateUtil.formatHm(time);
                String text2 = DateUtil.formatHm(time + 10 * 60 * 1000);
                canvas.drawText(text1, x - thumbWidth / 2 + ScreenUtil.dip2px(context, 10), ScreenUtil.dip2px(context, 12), thumbPaint);
                canvas.drawText(text2, x - thumbWidth / 2 + ScreenUtil.dip2px(context, 10), ScreenUtil.dip2px(context, 28), thumbPaint);
                // The text size set here stays on thumbPaint until the time labels set it again on
                // the next draw.
                thumbPaint.setTextSize(ScreenUtil.sp2px(context, 17.6f));
                thumbPaint.setTypeface(TypeFaceUtil.getInstance(context).getDinot_medium());
                canvas.drawText("" + bean.getSumSport(), x - thumbWidth / 2 + ScreenUtil.dip2px(context, 55.3f), ScreenUtil.dip2px(context, 23), thumbPaint);
            }

            // touchIndex is -1 when nothing is selected or no entry falls in the selected slot.
            if (listener != null)
                listener.onTouch(touchIndex);
        } else {
            String text = context.getResources().getString(R.string.app_no_data);
            // With no data, a centered message sits in the middle of the plot area.
            float x = (width / 2 - emptyPaint.measureText(text) / 2);
            canvas.drawText(text, x, topHeight + thumbHeight + (height - topHeight - thumbHeight - bottomTextHeight) / 2 + ScreenUtil.dip2px(context, 7), emptyPaint);
        }
        // DST_OVER puts the bitmap behind everything already drawn into the layer, so the cut-out
        // curve lets the bands below the layer show through.
        valuePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        canvas.drawBitmap(mBitmap, 0, 0, valuePaint);
        // Composites the layer, bitmap included, onto the bands drawn before saveLayer.
        canvas.restoreToCount(layer);
    }

    /**
     * Keeps the list as given and reads it on every draw, so later changes to it show on the next
     * redraw.
     */
    public void setData(List<Spo2StatisticsBean> spo2s) {
        this.spo2s = spo2s;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press records its slot but does not redraw; the selection appears only when the
        // delayed runnable turns on drag mode.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchFlag = true;
            // Example: a touch 25 px into the plot with 10 px slots gives slot 2; results are
            // clamped to 0–41.
            int position = (int) ((event.getX() - leftTextWidth - touchPadding) / itemWidth);
            if (position < 0) {
                position = 0;
            } else if (position > 41) {
                position = 41;
            }
            if (touchPos != position) {
                touchPos = position;
                // If the finger is still down after 500 ms, checkMove turns on drag mode.
                postDelayed(runnable, 500);
            }
            super.onTouchEvent(event);
            // Returning true keeps the later events of this gesture coming to this view.
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int position = (int) ((event.getX() - leftTextWidth - touchPadding) / itemWidth);
            if (position < 0) {
                position = 0;
            } else if (position > 41) {
                position = 41;
            }
            // A move into another slot either drags the selection (drag mode) or, before 500 ms,
            // cancels the press and hands the gesture back.
            if (position != touchPos) {
                if (flag) {
                    // Stops a scrolling parent from taking the gesture while dragging.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    touchPos = position;
                    invalidate();
                    return true;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    flag = false;
                    // touchFlag is cleared first so dismissBuoys clears the selection and the
                    // still-pending runnable does nothing.
                    touchFlag = false;
                    dismissBuoys();
                    return super.onTouchEvent(event);
                }
            } else {
                if (flag) {
                    // Within the same slot, drag mode still keeps the parent from intercepting.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                } else {
                    return super.onTouchEvent(event);
                }
            }
        } else {
            // Any other action, including UP and CANCEL, ends the gesture: the pending runnable is
            // dropped and the selection cleared.
            getParent().requestDisallowInterceptTouchEvent(false);
            flag = false;
            touchFlag = false;
            removeCallbacks(runnable);
            dismissBuoys();
            return super.onTouchEvent(event);
        }
    }

    /**
     * Clears the selection only once touchFlag is false; every caller clears it first, and
     * touchFlag is reset either way.
     */
    private void dismissBuoys() {
        if (!touchFlag && touchPos != -1) {
            touchPos = -1;
            invalidate();
        }
        touchFlag = false;
    }

    /**
     * Runs 500 ms after a press; if the press has not ended, drag mode starts and the selection is
     * drawn.
     */
    private void checkMove() {
        if (touchFlag) {
            flag = true;
            invalidate();
        }
    }

    /**
     * Maps a value and slot to pixels; values above 80 pin to the top line and values below 0 to
     * the baseline, for example value 50 lands 30 units below the top.
     */
    private Point getPoint(int value, int hour) {
        Point point = new Point();
        point.x = (int) (leftTextWidth + touchPadding + hour * itemWidth);
        if (value < 0) {
            point.y = (int) (height - bottomTextHeight);
        } else if (value > 80) {
            point.y = (int) (topHeight + thumbHeight);
        } else {
            point.y = (int) (topHeight + thumbHeight + (80 - value) * itemHeight);
        }
        return point;
    }

    /**
     * Drops any pending long-press check and the listener.
     */
    public void release() {
        if (runnable != null) {
            removeCallbacks(runnable);
        }
        listener = null;
    }

    /**
     * Posted for the long-press delay; holds the view weakly and does nothing if it is gone.
     */
    private static class MyRunnable implements Runnable {
        private final WeakReference<Spo2SportView> reference;

        MyRunnable(Spo2SportView view) {
            this.reference = new WeakReference<Spo2SportView>(view);
        }

        @Override
        public void run() {
            Spo2SportView view = reference.get();

            if (view != null)
                view.checkMove();
        }
    }

    public interface TouchListener {
        void onTouch(int index);
    }
}
